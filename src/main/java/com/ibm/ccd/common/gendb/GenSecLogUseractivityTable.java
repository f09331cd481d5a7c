/*
 * Writes one user-activity row through the context's own connection, so the insert takes part in
 * any transaction that useTransaction opened on it.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The user-activity log table.
 */
public class GenSecLogUseractivityTable
{
    public static void insert(final AustinContext ctx, final GenSecLogUseractivity row) throws SQLException
    {
        final PreparedStatement ps = ctx.getDBContext().getConnection().prepareStatement("INSERT INTO sec_log_useractivity (lua_usr_id, lua_cmp_id, lua_page, lua_date) VALUES (?, ?, ?, ?)");
        ps.setInt(1, row.userId);
        ps.setInt(2, row.companyId);
        ps.setInt(3, row.page);
        // The row's Date becomes a SQL timestamp with the same milliseconds.
        ps.setTimestamp(4, new Timestamp(row.date.getTime()));
        ps.executeUpdate();
        ps.close();
    }
}
