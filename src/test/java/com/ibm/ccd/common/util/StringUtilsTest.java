/*
 * Checks StringUtils: HTML escaping escapes the ampersand of an existing entity again, and integer
 * parsing falls back to its default when there is no number.
 */
package com.ibm.ccd.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest
{
    @Test
    public void escapeForHTMLEscapesAmpersandsOnce()
    {
        assertEquals("&amp;lt; &lt;a href=&quot;x&#39;&gt;", StringUtils.escapeForHTML("&lt; <a href=\"x'>"));
    }

    @Test
    public void checkIntFallsBackOnMissingOrNoNumber()
    {
        assertEquals(1800, StringUtils.checkInt(null, 1800));
        assertEquals(1800, StringUtils.checkInt("30m", 1800));
        // Spaces around the number are trimmed before parsing, so 600 comes back.
        assertEquals(600, StringUtils.checkInt(" 600 ", 1800));
    }
}
