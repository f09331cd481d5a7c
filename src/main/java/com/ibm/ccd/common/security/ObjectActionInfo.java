package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.common.DBContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The object actions that can be granted, such as "NO_PRIVILEGE__view".
 */
public class ObjectActionInfo
{
    // the action's id, or -1 when there is no action of that name
    public static int getObjectActionId(final String name) throws SQLException
    {
        // Opens and closes a connection of its own on each call.
        try (Connection c = DBContext.open())
        {
            final PreparedStatement ps = c.prepareStatement("SELECT oac_id FROM sec_object_action WHERE oac_name = ?");
            ps.setString(1, name);
            final ResultSet rs = ps.executeQuery();
            // Only the first row is read if several rows share the name.
            return rs.next() ? rs.getInt(1) : -1;
        }
    }
}
