package com.ibm.ccd.common.context.common;

/**
 * What the user is doing now: the page being served.
 */
public class LocalContext
{
    /**
     * The page being served, as a registry id.
     */
    private int page;

    public void setPage(final int page)
    {
        this.page = page;
    }
}
