/*
 * A node of the menu tree that cannot be changed once built: a name, its parent, the page it opens
 * and a colour scheme name. AustinContext builds chains of these from the page registry, following
 * parents up to a root that has none.
 */
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;

/**
 * A node of the menu tree that the page registry describes.
 */
public class TopMenu2
{
    private final String name;
    private final TopMenu2 parentMenu;
    private final int mainPageId;
    private final String colorSchemeName;

    public TopMenu2(final String name, final TopMenu2 parentMenu, final int mainPageId, final String colorSchemeName)
    {
        this.name = name;
        this.parentMenu = parentMenu;
        this.mainPageId = mainPageId;
        this.colorSchemeName = colorSchemeName;
    }

    public String getName()
    {
        return name;
    }

    // null at the root
    public TopMenu2 getParentMenu()
    {
        return parentMenu;
    }

    public int getMainPageId()
    {
        return mainPageId;
    }

    public String getMainPageName(final AustinContext ctx)
    {
        // Looks the title up in the context's page registry on each call; the node does not store
        // it.
        return ctx.getPageTitle(mainPageId);
    }

    public String getColorSchemeName()
    {
        return colorSchemeName;
    }
}
