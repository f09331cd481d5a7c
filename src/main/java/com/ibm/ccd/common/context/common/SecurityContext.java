package com.ibm.ccd.common.context.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Who is logged in, under which company, and which object actions the user is granted.
 */
public class SecurityContext
{
    private boolean valid = false;
    private int userId;
    private int companyId;
    private int effCompanyId;
    private int logFlag;
    private boolean systemCompany;
    private final Set<Integer> grants = new HashSet<Integer>();

    // logs the user in when the password and company code match the database
    public void validate(final String user, final String password, final String companyCode) throws SQLException
    {
        // Reset first, so a failed attempt leaves the user logged out with no grants, even after
        // an earlier success.
        valid = false;
        grants.clear();
        // Uses a connection of its own, closed when the block ends, rather than the context's.
        try (Connection c = DBContext.open())
        {
            PreparedStatement ps = c.prepareStatement("SELECT u.usr_id, u.usr_log_flag, c.cmp_id, c.cmp_system FROM sec_user u JOIN company c ON c.cmp_id = u.usr_cmp_id WHERE u.usr_login = ? AND u.usr_password = ? AND c.cmp_code = ?");
            ps.setString(1, user);
            ps.setString(2, password);
            ps.setString(3, companyCode);
            ResultSet rs = ps.executeQuery();
            // The user name, password and company code must all match one row; otherwise valid
            // stays false.
            if (!rs.next())
            {
                return;
            }
            userId = rs.getInt(1);
            logFlag = rs.getInt(2);
            companyId = rs.getInt(3);
            // The effective company starts as the user's own until setEffCmpUsingCode changes it.
            effCompanyId = companyId;
            systemCompany = rs.getBoolean(4);
            ps = c.prepareStatement("SELECT uac_oac_id FROM sec_user_action WHERE uac_usr_id = ?");
            ps.setInt(1, userId);
            rs = ps.executeQuery();
            while (rs.next())
            {
                grants.add(rs.getInt(1));
            }
            // Set last, so an SQLException while reading the grants leaves the user logged out.
            valid = true;
        }
    }

    public boolean isValid()
    {
        return valid;
    }

    // true when the user is granted the object action
    public boolean hasAccess(final int objectActionId)
    {
        // The grants are empty before a successful validate(), so every check is false until then.
        return grants.contains(objectActionId);
    }

    public int getUserId()
    {
        return userId;
    }

    // the user's own company
    public int getCompanyId()
    {
        return companyId;
    }

    public int getEffCompanyId()
    {
        return effCompanyId;
    }

    public boolean isSystemCompany()
    {
        return systemCompany;
    }

    // bit 1: log each page visit into the activity table
    public int getLogFlag()
    {
        return logFlag;
    }

    // makes the company of that code the effective one; an unknown code changes nothing
    public void setEffCmpUsingCode(final String companyCode) throws SQLException
    {
        // Opens and closes a connection of its own on each call.
        try (Connection c = DBContext.open())
        {
            final PreparedStatement ps = c.prepareStatement("SELECT cmp_id FROM company WHERE cmp_code = ?");
            ps.setString(1, companyCode);
            final ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                effCompanyId = rs.getInt(1);
            }
        }
    }
}
