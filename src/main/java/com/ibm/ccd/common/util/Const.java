package com.ibm.ccd.common.util;

/**
 * These values are read once, when the class is first loaded.
 */
public class Const
{
    // the character set of every page
    public static final String CHARSET_VALUE = "UTF-8";

    // the program's top folder, ending in "/"
    public static final String TOP = Configuration.getValue("top_dir");
}
