package com.ibm.ccd.common.util;

/**
 * Escapes text for the places the pages print it, and reads request values with a fallback.
 */
public class StringUtils
{
    // escapes text for a single- or double-quoted JavaScript string; null gives ""
    public static String escapeForJS(final String text)
    {
        if (text == null)
        {
            return "";
        }
        // Leaves room for sixteen escapes before the buffer grows.
        final StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                // For example, it's becomes it\'s, and a line break becomes \n, so the string
                // stays on one line.
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // escapes text for HTML markup and attribute values
    public static String escapeForHTML(final String text)
    {
        // "&" goes first, so the entities added after it are not escaped again
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // the value, or the fallback when it is missing or blank
    public static String checkString(final String value, final String fallback)
    {
        // Whitespace-only counts as blank, but a value with content is returned untrimmed.
        return (value == null || value.trim().length() == 0) ? fallback : value;
    }

    // the value as a number, or the fallback when it is missing or no number
    public static int checkInt(final String value, final int fallback)
    {
        try
        {
            // RuntimeException covers null (NullPointerException) and text that is no number or
            // overflows (NumberFormatException). For example, " 42 " gives 42 and "4.2" gives the
            // fallback.
            return Integer.parseInt(value.trim());
        }
        catch (final RuntimeException e)
        {
            return fallback;
        }
    }
}
