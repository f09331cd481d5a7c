package com.ibm.ccd.common.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings, read once from common.properties on the class path. A system property
 * of the same name overrides a setting.
 */
public class Configuration
{
    private static final Properties settings = new Properties();

    static
    {
        // A missing file gives a null stream; load() then throws and the class cannot initialize.
        try (InputStream in = Configuration.class.getResourceAsStream("/common.properties"))
        {
            settings.load(in);
        }
        catch (final Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    // the setting, or null when there is none
    public static String getValue(final String key)
    {
        return getValue(key, null);
    }

    public static String getValue(final String key, final String fallback)
    {
        // The system property is read on every call, so setting one at runtime takes effect at
        // once. The fallback applies only when neither source has the key.
        return System.getProperty(key, settings.getProperty(key, fallback));
    }
}
