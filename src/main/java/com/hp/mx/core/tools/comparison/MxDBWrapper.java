/*
 * Runs SQL queries on the default database from DatabaseManager through one connection and one
 * statement held in static fields, so every instance shares them and a release by one caller
 * affects all. openConnection fills the connection only while it is null. sqlExecute copies the
 * rows into a CachedRowSet and then releases. read keeps the statement open and hands back its
 * live ResultSet, which stays readable only until the next query or releaseConnection closes or
 * re-executes that statement.
 */
package com.hp.mx.core.tools.comparison;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 *
 *  Class to read records of the database
 */

public class MxDBWrapper {

    private static final MxTracer DEBUG = new MxTracer(MxDBWrapper.class);

    /**
     * The pooled handle that releaseConnection gives back to DatabaseManager; ourConnection is the
     * JDBC connection taken from it.
     */
    private static MapleConnection ourMapleConnection = null;
    private static Connection ourConnection = null;
    /**
     * Closing or re-executing this statement also closes any ResultSet it produced, which ties the
     * result returned by read to this statement's lifetime.
     */
    private static Statement ourStmt = null;

    /**
     *  Constructor
     */

    public MxDBWrapper() {
        String METHOD_NAME = "MxDBWrapper()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME );
    }

    /**
     *
     *  Open a database connection
     *
     * @throws java.sql.SQLException
     */
    private void openConnection() throws java.sql.SQLException  {
        String METHOD_NAME = "openConnection()";
        DEBUG.enter(METHOD_NAME);

        // A non-null connection is reused as is, so the pool is asked again only after
        // ourConnection has been cleared.
        if (null == ourConnection) {
            try {
                ourMapleConnection = (MapleConnection) DatabaseManager.getDefaultDatabase().getConnection(
                        "com.hp.mx.core.tools.MxDBWrapper");
                ourConnection = ourMapleConnection.getConnection();
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                // Set to null on failure so that the next call tries to open again.
                ourConnection = null;
                throw ex;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }



    /**
     *
     *  Execute the input SQL script and release the connection
     *
     * @param sSQL String   SQL script
     *
     * @return ResultSet
     */
    ResultSet sqlExecute(String sSQL) {
        String METHOD_NAME = "SqlExecute(String)";
        DEBUG.enter(METHOD_NAME);

        ResultSet rs = null;
        sSQL = sSQL + ";";

        if (sSQL.length() < 1) {
            DEBUG.log("No SQL script is passed");

            DEBUG.exit(METHOD_NAME);
            return null;
        }

        if (null == ourConnection) {
            try {
                openConnection();
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                return null;
            }
        }

        try {
            // Reuses a statement that read left open; executing a new query on it closes the
            // ResultSet that read returned earlier.
            if (ourStmt == null)
                ourStmt = ourConnection.createStatement();

            rs = ourStmt.executeQuery(sSQL);

            // The rows are copied before the release closes the statement and with it rs.
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            // Reads every row into memory, so the returned set stays usable after the statement
            // closes, but it holds the whole result at once.
            rows.populate(rs);

            DEBUG.log("Running script: " + sSQL);
            DEBUG.exit(METHOD_NAME);
            releaseConnection();

            return rows;
        } catch (SQLException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // Released on failure too, so a failed query does not keep the shared statement or
            // connection.
            releaseConnection();

            return null;
        }

    }


    /**
     *
     * Release the connection
     *
     */
    public void releaseConnection()
    {
        String METHOD_NAME = "releaseConnection()";
        DEBUG.enter(METHOD_NAME);

        if (ourStmt != null) {
            try {
                ourStmt.close();
            } catch (Exception e) {}   // purposely left blank
            // Cleared so that sqlExecute and read create a fresh statement next time.
            ourStmt = null;
        }

        if (null != ourMapleConnection) {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(ourMapleConnection);
                // Only the JDBC field is cleared here; openConnection tests ourConnection, so the
                // next query acquires a new pooled connection.
                ourConnection = null;
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                ourMapleConnection = null;
                ourConnection = null;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Run an sql script on the database
     *
     * @param sqlScript      the sql script to be run on the database
     * @return ResultSet     result set for the script, null may be returned if the query failed
     *
     */
    public ResultSet read(String sqlScript) throws Exception {
        String METHOD_NAME = "read(String)";
        DEBUG.enter(METHOD_NAME);

        // Unlike sqlExecute, a failure to open reaches the caller as the thrown SQLException
        // rather than as a null result.
        if (ourConnection == null) {
            DEBUG.log("open connection");
            try {
                openConnection();
            } catch (SQLException ex) {
                DEBUG.log("Open repository failed");
                DEBUG.exception(ex);
                throw ex;
            }
        }

        ResultSet rs = null;


        try {
            DEBUG.log("Run script: " + sqlScript);

            if (ourStmt != null) {
                try {
                    ourStmt.close();
                } catch (SQLException e) {}     // purposely left blank
            }

            // Creates a new statement for each read after closing the old one, so each call
            // invalidates the ResultSet returned by the previous call.
            ourStmt = ourConnection.createStatement();
            rs = ourStmt.executeQuery(sqlScript);
        } catch (SQLException ex) {
            // A failed query is only logged; rs stays null and null is returned.
            DEBUG.exception(ex);
        }


        if (rs == null)
            DEBUG.log("The Result is null");
        else {
            // does not check if it is empty or not
            DEBUG.log("The Result is NOT null, but could be empty");
        }

        DEBUG.exit(METHOD_NAME);
        // The caller must finish reading before the next read, sqlExecute or releaseConnection,
        // since each of them closes or re-executes the statement behind this result.
        return rs;

    }

}
