package com.ibm.ccd.perf.common;

import com.ibm.ccd.common.context.AustinContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named timings of one page, written to the performance table by dump().
 */
public class PerfLog
{
    private final AustinContext ctx;
    // name -> {begin, end} in ms; end is 0 while the span is open
    private final Map<String, long[]> spans = new LinkedHashMap<String, long[]>();

    public PerfLog(final AustinContext ctx)
    {
        this.ctx = ctx;
    }

    public void reset()
    {
        spans.clear();
    }

    public void begin(final String name)
    {
        // Beginning a name again restarts its span; the name keeps its first place in the order.
        spans.put(name, new long[] {System.currentTimeMillis(), 0});
    }

    public void end(final String name)
    {
        // Ending a name that was never begun is ignored.
        final long[] span = spans.get(name);
        if (span != null)
        {
            span[1] = System.currentTimeMillis();
        }
    }

    // writes each ended span through the context's connection, in its transaction if one is open
    public void dump() throws SQLException
    {
        final PreparedStatement ps = ctx.getDBContext().getConnection().prepareStatement("INSERT INTO perf_log (pfl_usr_id, pfl_name, pfl_begin, pfl_ms) VALUES (?, ?, ?, ?)");
        for (final Map.Entry<String, long[]> entry : spans.entrySet())
        {
            // Open spans, whose end is 0, are skipped and stay in the map until reset().
            if (entry.getValue()[1] != 0)
            {
                // Logged under the current user id, which is 0 before any login.
                ps.setInt(1, ctx.getSecurityContext().getUserId());
                ps.setString(2, entry.getKey());
                ps.setTimestamp(3, new Timestamp(entry.getValue()[0]));
                // The duration in ms; for example, a begin of 1000 and an end of 1250 store 250.
                ps.setLong(4, entry.getValue()[1] - entry.getValue()[0]);
                ps.executeUpdate();
            }
        }
        ps.close();
    }
}
