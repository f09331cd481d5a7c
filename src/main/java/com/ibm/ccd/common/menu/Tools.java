package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;

/**
 * Thin lookups in the page registry; a page that is not registered throws NullPointerException.
 */
public class Tools
{
    // the page's URL from the page registry
    public static String getURL(final AustinContext ctx, final int page)
    {
        return ctx.getPageURL(page);
    }

    // the page's title, for the title bar
    public static String displayTitle(final AustinContext ctx, final int page)
    {
        return ctx.getPageTitle(page);
    }
}
