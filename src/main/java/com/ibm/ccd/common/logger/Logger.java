/*
 * Maps the program's debug, info and error calls onto the java.util.logging levels FINE, INFO and
 * SEVERE. Each getLogger call makes a new wrapper, but java.util.logging shares the underlying
 * logger of a name.
 */
package com.ibm.ccd.common.logger;

import java.util.logging.Level;

/**
 * A named logger over java.util.logging.
 */
public class Logger
{
    private final java.util.logging.Logger logger;

    private Logger(final String name)
    {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(final String name)
    {
        return new Logger(name);
    }

    public void debug(final String message, final Exception e)
    {
        // FINE is below the default INFO threshold, so these messages are hidden unless the level
        // is lowered.
        logger.log(Level.FINE, message, e);
    }

    public void info(final String message)
    {
        logger.info(message);
    }

    public void error(final String message)
    {
        logger.severe(message);
    }

    public void error(final String message, final Throwable t)
    {
        logger.log(Level.SEVERE, message, t);
    }
}
