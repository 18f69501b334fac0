package com.hp.mx.core.protocol.snmp.mibmgr.db;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Runs the named SQL statements of the MIB manager. The statements are kept by name in
 * DbSqlStatements.properties beside this class, with a ? for each parameter; a query
 * hands its result set to retrieveResults with the handler code of the caller, which
 * subclasses override to read the rows they asked for.
 */
public class DbSql
{
    public static DebugSubsystem dbSqlDebug = new DebugSubsystem(DbSql.class, "MibDb");

    /**
     * This is loaded on first use and then kept for the life of the class, even if it is empty.
     */
    private static Properties ourStatements = null;

    /**
     * @return the text of the named statement
     * @throws SQLException if there is no statement of that name
     */
    private static synchronized String getStatement(String sqlName) throws SQLException
    {
        // A missing or unreadable properties file leaves an empty set. That set is cached, so
        // every later name fails with SQLException and the load is not tried again.
        if (ourStatements == null) {
            Properties statements = new Properties();
            try {
                InputStream in = DbSql.class.getResourceAsStream("DbSqlStatements.properties");
                if (in != null) {
                    try {
                        statements.load(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                dbSqlDebug.exception(e);
            }
            ourStatements = statements;
        }
        String sql = ourStatements.getProperty(sqlName);
        if (sql == null) {
            throw new SQLException("No SQL statement named " + sqlName);
        }
        return sql;
    }

    /**
     * JDBC parameters count from 1. A null is bound as a VARCHAR null, an Integer as an int, and
     * any other object, a Long included, as its toString text.
     */
    private static void setParameters(PreparedStatement stmt, Vector params) throws SQLException
    {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            Object p = params.elementAt(i);
            if (p == null) {
                stmt.setNull(i + 1, java.sql.Types.VARCHAR);
            } else if (p instanceof Integer) {
                stmt.setInt(i + 1, ((Integer) p).intValue());
            } else {
                stmt.setString(i + 1, p.toString());
            }
        }
    }

    /**
     * The result set is closed first, then the statement, then the connection. The connection is
     * released even when closing the others fails.
     */
    private static void close(Connection con, PreparedStatement stmt, ResultSet rs)
    {
        try {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
        } catch (SQLException se) {
            // nothing more can be done with them
        }
        try {
            if (con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } catch (SQLException se) {
            // the connection is dropped anyway
        }
    }

    /**
     * Runs a named statement. The result set of a query goes to retrieveResults with the
     * handler code; a statement that changes rows has no result set.
     *
     * @param sqlName the name of the statement
     * @param params the parameters, in order (Integer, or any object taken as text); may be null
     * @param handlerCode tells retrieveResults what the rows are
     * @return false if the statement failed
     */
    public boolean performQuery(String sqlName, Vector params, int handlerCode)
    {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql = getStatement(sqlName);
            con = DatabaseManager.getDefaultDatabase().getConnection("mibmgr.db.DbSql." + sqlName);
            stmt = con.prepareStatement(sql);
            setParameters(stmt, params);
            // execute returns true only when the statement produced a result set; an update count
            // is not looked at.
            if (stmt.execute()) {
                rs = stmt.getResultSet();
                // The value retrieveResults returns is ignored, so this still reports success when
                // the handler read nothing.
                retrieveResults(rs, handlerCode);
            }
            return true;
        } catch (SQLException se) {
            DebugOutput.log(dbSqlDebug, 5, "Statement " + sqlName + " failed: " + se);
            dbSqlDebug.exception(se);
            return false;
        } finally {
            close(con, stmt, rs);
        }
    }

    /**
     * Reads the rows of a query; DbSql itself reads none.
     *
     * @param rs the result set
     * @param handlerCode the code given to performQuery
     * @return true if the rows were read
     */
    public boolean retrieveResults(ResultSet rs, int handlerCode)
    {
        return false;
    }

    /**
     * @return the int column of the first row of the named query, or -1 if there is none
     */
    public int performIntQuery(String sqlName, Vector params, String column)
    {
        // -1 stands for no row, a NULL first value and a failed query alike, so a stored -1 cannot
        // be told apart from them.
        Vector values = queryColumn(sqlName, params, column, true);
        if (values == null || values.size() == 0 || values.elementAt(0) == null) {
            return -1;
        }
        return ((Integer) values.elementAt(0)).intValue();
    }

    /**
     * @return the text column of the first row of the named query, trimmed, or null if there is none
     */
    public String performStrQuery(String sqlName, Vector params, String column)
    {
        Vector values = queryColumn(sqlName, params, column, false);
        if (values == null || values.size() == 0) {
            return null;
        }
        // A NULL first value also gives null.
        return (String) values.elementAt(0);
    }

    /**
     * @return the text column of every row of the named query, trimmed (empty if there are no
     *         rows), or null if the query failed
     */
    public Vector performVectorStrQuery(String sqlName, Vector params, String column)
    {
        return queryColumn(sqlName, params, column, false);
    }

    private Vector queryColumn(String sqlName, Vector params, String column, boolean asInt)
    {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Vector values = new Vector();
        try {
            String sql = getStatement(sqlName);
            con = DatabaseManager.getDefaultDatabase().getConnection("mibmgr.db.DbSql." + sqlName);
            stmt = con.prepareStatement(sql);
            setParameters(stmt, params);
            // executeQuery throws SQLException if the statement gives no result set, and that ends
            // here as a null result.
            rs = stmt.executeQuery();
            while (rs.next()) {
                if (asInt) {
                    int v = rs.getInt(column);
                    // wasNull keeps a NULL from being read as 0. Null elements stay in the vector,
                    // so its size is the row count.
                    values.addElement(rs.wasNull() ? null : new Integer(v));
                } else {
                    String v = rs.getString(column);
                    values.addElement(v == null ? null : v.trim());
                }
            }
            return values;
        } catch (SQLException se) {
            DebugOutput.log(dbSqlDebug, 5, "Query " + sqlName + " failed: " + se);
            dbSqlDebug.exception(se);
            return null;
        } finally {
            close(con, stmt, rs);
        }
    }
}
