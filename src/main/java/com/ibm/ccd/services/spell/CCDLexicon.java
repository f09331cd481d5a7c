package com.ibm.ccd.services.spell;

import java.util.Locale;

/**
 * A dictionary of one language that the spell checker offers.
 */
public class CCDLexicon
{
    private final Locale locale;

    /**
     * A lexicon is identified only by its locale.
     */
    public CCDLexicon(final Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
