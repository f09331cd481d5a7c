package com.ibm.ccd.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils
{
    // languages written right to left
    private static final List<String> bidiLanguages = Arrays.asList("ar", "fa", "he", "iw", "ur", "yi", "ji");

    public static boolean isBidiRegion(final Locale locale)
    {
        return bidiLanguages.contains(locale.getLanguage());
    }
}
