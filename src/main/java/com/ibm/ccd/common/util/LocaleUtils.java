package com.ibm.ccd.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils
{
    // languages written right to left
    private static final List<String> bidiLanguages = Arrays.asList("ar", "fa", "he", "ur", "yi");

    public static boolean isBidiRegion(final Locale locale)
    {
        // Only the language is checked; for example, ar_EG and ar both count.
        return bidiLanguages.contains(locale.getLanguage());
    }

    // the locale that a setting names as language_COUNTRY
    public static Locale toLocale(final String name)
    {
        // For example, "en_US" becomes the tag en-US.
        return Locale.forLanguageTag(name.trim().replace('_', '-'));
    }
}
