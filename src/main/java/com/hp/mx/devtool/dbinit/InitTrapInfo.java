package com.hp.mx.devtool.dbinit;

import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Fills the reference tables that the MIB compiler and the trap parser read the SMI keywords
 * from: the syntax types, access types and status types of MIB variables, and the trap
 * severities. The keywords are stored in upper case, as MibVariable compares them; the syntax
 * OBJECT IDENTIFIER is stored as OBJECT_IDENTIFIER, which MibVariable turns back. A row whose id
 * is already stored is left as it is.
 */
public class InitTrapInfo
{
    private static DebugSubsystem initDbDebug = new DebugSubsystem(InitTrapInfo.class, "initdb");

    /**
     * The stored id is the array position plus one, so reordering or inserting entries changes
     * what existing ids mean; only appending keeps them. "OCTET STRING" keeps its space, unlike
     * OBJECT_IDENTIFIER.
     */
    private static final String[] SYNTAX_TYPES = {
        "INTEGER", "OCTET STRING", "OBJECT_IDENTIFIER", "NULL", "IPADDRESS", "COUNTER",
        "GAUGE", "TIMETICKS", "OPAQUE", "NETWORKADDRESS", "COUNTER32", "GAUGE32", "COUNTER64",
        "UNSIGNED32", "INTEGER32", "BITS"
    };

    private static final String[] ACCESS_TYPES = {
        "READ-ONLY", "READ-WRITE", "WRITE-ONLY", "NOT-ACCESSIBLE", "ACCESSIBLE-FOR-NOTIFY",
        "READ-CREATE"
    };

    private static final String[] STATUS_TYPES = {
        "MANDATORY", "OPTIONAL", "OBSOLETE", "DEPRECATED", "CURRENT"
    };

    /**
     * Trap severities by stored id: MibTrapCore maps 1 to critical, 2 to major, 3 to minor, 5 to
     * warning and any other id to informational.
     */
    private static final String[] SEVERITY_TYPES = {
        "CRITICAL", "MAJOR", "MINOR", "INFORMATIONAL", "WARNING"
    };

    /**
     * Stores the default rows; ids are numbered from 1 in the order of the lists above.
     *
     * @param c the database connection to use
     */
    public static void RegisterDefaultTrapInfo(Connection c)
    {
        try
        {
            // One try covers all four tables: an SQLException in one table skips the tables after
            // it.
            register(c, "trapSyntaxTypes", "syntax_id", "syntax_type", SYNTAX_TYPES);
            register(c, "trapAccessTypes", "access_id", "access_type", ACCESS_TYPES);
            register(c, "trapStatusTypes", "status_id", "status_type", STATUS_TYPES);
            // Severity ids follow the array: CRITICAL 1, MAJOR 2, MINOR 3, INFORMATIONAL 4,
            // WARNING 5, matching the ids that MibTrapCore maps.
            register(c, "trapSeverityTypes", "severity_id", "severity_type", SEVERITY_TYPES);
        }
        catch (SQLException e)
        {
            initDbDebug.exception(e);
            System.out.println("Error registering the default trap parsing info " + e);
        }
    }

    private static void register(Connection c, String table, String idColumn,
                                 String typeColumn, String[] types)
        throws SQLException
    {
        PreparedStatement select = null;
        PreparedStatement insert = null;
        try
        {
            // Table and column names are joined into the SQL text, so they must be the constant
            // names passed above; only the id and type are bound.
            select = c.prepareStatement("select " + idColumn + " from " + table
                                        + " where " + idColumn + " = ?");
            insert = c.prepareStatement("insert into " + table + " (" + idColumn + ", "
                                        + typeColumn + ") values (?, ?)");
            for (int i = 0; i < types.length; i++)
            {
                select.setInt(1, i + 1);
                ResultSet rs = select.executeQuery();
                boolean exists = rs.next();
                // Closed on each pass because the same select is run again for the next id.
                rs.close();
                // A row whose id exists is never updated, even if its stored type differs from the
                // array.
                if (!exists)
                {
                    insert.setInt(1, i + 1);
                    insert.setString(2, types[i]);
                    insert.executeUpdate();
                }
            }
        }
        finally
        {
            // The statements are closed even when a query fails; the SQLException still reaches
            // the caller.
            if (null != select)
                select.close();
            if (null != insert)
                insert.close();
        }
    }
}
