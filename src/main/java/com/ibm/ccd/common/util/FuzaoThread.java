/*
 * Maps each request thread to the page it serves. Registering again replaces the entry, and the
 * entry stays until unregisterThread runs on that thread.
 */
package com.ibm.ccd.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which page each request thread serves.
 */
public class FuzaoThread
{
    private static final Map<Thread, String> pages = new ConcurrentHashMap<Thread, String>();

    public static void registerJSP(final String page)
    {
        pages.put(Thread.currentThread(), page);
    }

    public static void unregisterThread()
    {
        pages.remove(Thread.currentThread());
    }
}
