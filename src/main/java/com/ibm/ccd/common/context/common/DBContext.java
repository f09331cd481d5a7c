package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.util.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A context's database connection, opened when first asked for and released by cleanUp().
 */
public class DBContext
{
    /**
     * Shared by all contexts and guarded by the class lock of open().
     */
    private static boolean created = false;
    private Connection connection;

    // a new connection to the database named in the settings; the first one runs schema.sql
    public static synchronized Connection open() throws SQLException
    {
        final Connection c = DriverManager.getConnection(Configuration.getValue("db_url"), Configuration.getValue("db_user"), Configuration.getValue("db_password"));
        // The schema script runs only on the first connection opened since the class loaded. If it
        // fails, created stays false and the next open() runs it again.
        if (!created)
        {
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
            created = true;
        }
        return c;
    }

    public Connection getConnection() throws SQLException
    {
        // The connection is opened when first needed and then reused until cleanUp().
        if (connection == null)
        {
            connection = open();
        }
        return connection;
    }

    // the statements that follow run in one transaction, until commit() or rollback()
    public void useTransaction() throws SQLException
    {
        getConnection().setAutoCommit(false);
    }

    public void commit() throws SQLException
    {
        // A connection must already be open; before one is, this throws NullPointerException.
        connection.commit();
    }

    public void rollback() throws SQLException
    {
        if (connection != null)
        {
            connection.rollback();
        }
    }

    // releases the connection, if one is open
    public void cleanUp() throws SQLException
    {
        if (connection != null)
        {
            connection.close();
            // Cleared so the next getConnection() opens a fresh connection.
            connection = null;
        }
    }
}
