/*
 * Holds the session's current locale, starting from the default_locale setting. It rebuilds the
 * list of supported locales from configuration on every call, so a changed system property of that
 * name shows up in the next list.
 */
package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.locale.AustinLocale;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locales the program supports, and the session's current one.
 */
public class LocaleContext
{
    private Locale locale = LocaleUtils.toLocale(Configuration.getValue("default_locale"));

    // the locales that the supported_locales setting lists
    public List getLocales()
    {
        final List<AustinLocale> locales = new ArrayList<AustinLocale>();
        // Each comma-separated name becomes one locale, in setting order: "en_US,fr_FR" gives
        // en-US, then fr-FR.
        for (final String name : Configuration.getValue("supported_locales").split(","))
        {
            locales.add(new AustinLocale(LocaleUtils.toLocale(name)));
        }
        return locales;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(final Locale locale)
    {
        this.locale = locale;
    }
}
