/*
 * Wraps one Locale as an entry of the supported-locale list that LocaleContext builds.
 */
package com.ibm.ccd.common.locale;

import java.util.Locale;

/**
 * A locale the program supports.
 */
public class AustinLocale
{
    private final Locale locale;

    public AustinLocale(final Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
