/*
 * Adds each timed page visit to that page's running totals, which all threads share.
 */
package com.ibm.ccd.perf.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-page totals of the server time: page -> {visits, milliseconds}.
 */
public class AustinPerformance
{
    private static final Map<Integer, long[]> totals = new ConcurrentHashMap<Integer, long[]>();

    public static void update(final int page, final long ms)
    {
        final long[] total = totals.computeIfAbsent(page, p -> new long[2]);
        // computeIfAbsent gives every thread the same array for a page, and locking that array
        // keeps the two updates together.
        synchronized (total)
        {
            total[0]++;
            total[1] += ms;
        }
    }
}
