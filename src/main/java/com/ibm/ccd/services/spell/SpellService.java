/*
 * Rebuilds the spell checker's lexicon list on every call, turning each name in a setting into a
 * CCDLexicon of that locale.
 */
package com.ibm.ccd.services.spell;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class SpellService
{
    // the lexicons that the spell_lexicons setting lists, in its order
    public static List getLexiconList()
    {
        final List<CCDLexicon> lexicons = new ArrayList<CCDLexicon>();
        // "de_DE, en_US" gives de-DE, then en-US, because toLocale trims each name and turns "_"
        // into "-".
        for (final String name : Configuration.getValue("spell_lexicons").split(","))
        {
            lexicons.add(new CCDLexicon(LocaleUtils.toLocale(name)));
        }
        return lexicons;
    }
}
