package com.ibm.ccd.perf.common;

/**
 * Measures one span, from its creation to stop(), in milliseconds.
 */
public class AustinTimer
{
    private final long start = System.currentTimeMillis();
    private long stop;

    public void stop()
    {
        stop = System.currentTimeMillis();
    }

    public long getDiff()
    {
        // Before stop() the result is negative, because stop is still 0.
        return stop - start;
    }
}
