package com.ibm.ccd.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream line by line in the pages' character set.
 */
public class AustinReader
{
    private final BufferedReader reader;

    public AustinReader(final InputStream in) throws IOException
    {
        // Decodes as UTF-8, the character set of every page. Nothing here closes the stream, so
        // the caller keeps that duty.
        reader = new BufferedReader(new InputStreamReader(in, Const.CHARSET_VALUE));
    }

    // the next line without its end, or null at the end of the stream
    public String readLine() throws IOException
    {
        return reader.readLine();
    }
}
