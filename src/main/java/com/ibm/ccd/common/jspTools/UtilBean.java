package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.StringUtils;

/**
 * HTML pieces that the pages share.
 */
public class UtilBean
{
    public static String getHeadFont()
    {
        return "<style>body, td, th {font-family: Arial, Helvetica, sans-serif;}</style>";
    }

    public static String getAppFont(final AustinContext ctx)
    {
        return "<style>body, td, th {font-size: 9pt;}</style>";
    }

    public static String getToolbarPos(final AustinContext ctx)
    {
        return "<script>var toolbarPos = 'top';</script>";
    }

    // the message in a red box
    public static String showError(final AustinContext ctx, final String message)
    {
        // The message is escaped, so it shows as plain text even when it holds markup.
        return "<table class='error' width='100%'><tr><td><font color='#cc0000'><b>" + StringUtils.escapeForHTML(message) + "</b></font></td></tr></table>";
    }

    // an image button that submits the named form, after the given script if there is one
    public static String getSubmitButton(final AustinContext ctx, final String image, final String formName, final boolean enabled, final String onClick)
    {
        final String img = "<img src='" + image + "' border='0'>";
        if (!enabled)
        {
            // A disabled button is the bare image, with no link.
            return img;
        }
        // The onClick script runs before the submit, in the same javascript: URL. It sits inside a
        // double-quoted attribute, so it may contain single quotes only.
        return "<a href=\"javascript:" + (onClick == null ? "" : onClick + ";") + "document." + formName + ".submit();\">" + img + "</a>";
    }
}
