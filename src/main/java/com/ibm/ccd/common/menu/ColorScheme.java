package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;

/**
 * A colour scheme by name; its images lie under /images/schemes/NAME/.
 */
public class ColorScheme implements IColorScheme
{
    private final String name;

    public ColorScheme(final String name)
    {
        this.name = name;
    }

    public String getSeparatorImgTag(final AustinContext ctx)
    {
        // The single-quoted attributes let the tag sit inside a double-quoted string.
        return "<img src='/images/schemes/" + name + "/separator.gif' border='0'>";
    }
}
