/*
 * Keeps one user's screen state: a forward URL with its parameter map, the current sub-menu
 * number, and the Look the pages are drawn with. The constructor builds the default look at once,
 * so getLook returns an object from the start. Colour schemes are not stored: a new one is built
 * for each request.
 */
package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.jspTools.Look;
import com.ibm.ccd.common.menu.ColorScheme;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.util.Configuration;

import java.util.HashMap;

/**
 * The user's screen state: where to forward next, the current sub-menu and the look.
 */
public class GUIContext
{
    /**
     * Null until set; isJSPForwardSet reports exactly whether it is non-null.
     */
    private String jspForwardURL;
    /**
     * Returned by reference, so callers fill it in place.
     */
    private final HashMap jspForwardParams = new HashMap();
    private int currentSubMenu;
    private Look look;

    public GUIContext()
    {
        buildLook(null);
    }

    public String getJSPForwardURL()
    {
        return jspForwardURL;
    }

    public void setJSPForwardURL(final String url)
    {
        jspForwardURL = url;
    }

    public boolean isJSPForwardSet()
    {
        return jspForwardURL != null;
    }

    public HashMap getJSPForwardParams()
    {
        return jspForwardParams;
    }

    public void setCurrentSubMenu(final int subMenu)
    {
        currentSubMenu = subMenu;
    }

    // the look of that name; null builds the default look
    public void buildLook(final String name)
    {
        look = new Look(name == null ? Configuration.getValue("default_look") : name);
    }

    public Look getLook()
    {
        return look;
    }

    public IColorScheme getColorScheme(final String name)
    {
        return new ColorScheme(name);
    }
}
