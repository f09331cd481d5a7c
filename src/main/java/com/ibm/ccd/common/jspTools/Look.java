package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.util.StringUtils;

/**
 * A look of the pages by name: its style sheet /css/looks/NAME.css, its paragraph boxes and its
 * bottom row.
 */
public class Look
{
    private final String name;

    public Look(final String name)
    {
        this.name = name;
    }

    public String getStyleSheet()
    {
        // The name is HTML-escaped, so a quote in it cannot end the href.
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"/css/looks/" + StringUtils.escapeForHTML(name) + ".css\">";
    }

    // opens a box with a title; a width of -1 takes the whole line
    public String startParagraph(final int page, final String title, final int width)
    {
        // Any width other than -1 is printed as given; for example, 400 gives width='400'. The
        // title is inserted as given, so it must already be HTML.
        return "<table class='paragraph' cellspacing='0' cellpadding='3' border='0' width='" + (width == -1 ? "100%" : String.valueOf(width)) + "'><tr><th class='paragraphTitle' align='left'>" + title + "</th></tr><tr><td>";
    }

    public String endParagraph()
    {
        return "</td></tr></table>";
    }

    public String displayBottomRow(final int page)
    {
        return "<table class='bottomRow' width='100%'><tr><td>&nbsp;</td></tr></table>";
    }
}
