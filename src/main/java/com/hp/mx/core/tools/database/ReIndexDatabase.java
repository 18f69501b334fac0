/*
 * Rebuilds the indexes of a fixed list of tables, choosing the SQL for whichever database engine
 * is in use. reIndex borrows one connection and one statement from the default database. On MS SQL
 * or PostgreSQL it first shortens the lock or statement timeout, then re-indexes each table in
 * turn. On Oracle it looks up each table's indexes through JDBC metadata and rebuilds them one at
 * a time. A table that throws SQLException is logged and skipped, which makes the result false,
 * and the finally block restores the timeout and returns the connection.
 */
package com.hp.mx.core.tools.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Run SQL re-indexing on tables
 */

public class ReIndexDatabase {

    DebugSubsystem DebugSetting = null;

    /**
     * default constructor to setup the debug subsystem
     */
    public ReIndexDatabase( ) {
        // The Class object is looked up once and cached in the static reIndexDatabaseClass, so
        // later instances reuse it; loadClass turns a ClassNotFoundException into
        // NoClassDefFoundError.
        DebugSetting = new DebugSubsystem( reIndexDatabaseClass == null ? (reIndexDatabaseClass = loadClass( "com.hp.mx.core.tools.database.ReIndexDatabase")):reIndexDatabaseClass);
    }

/**
 * Re-indexes the main tables on MS SQL, PostgreSQL and Oracle.
 */
public synchronized boolean reIndex() {

    Connection c = null;
    Statement s = null;
    boolean status = true;
    DatabaseMetaData dmd = null;
    ResultSet rs = null;
    String indexName = null;
    // Stays -1 if the MS SQL query returns no row, and that value is what finally restores; on MS
    // SQL, -1 means wait without limit.
    int origTime = -1;
    String tables[] = { "devices",
                         "DB_DeviceCpu",
                         "DB_DeviceInfo",
                         "DB_DeviceInfoEx",
                         "DC_DeviceDCState",
                         "devContainerAndRole",
                         "deviceLicenseInfo",
                         "deviceNames",
                         "deviceProperties",
                         "deviceSnmpSettings",
                         "deviceStatusResults",
                         "deviceStatusValue",
                         "DeviceUrls",
                         "deviceUrlTypes",
                         "IPAddress",
                         "IPXAddress",
                         "notices",
                         "stringResource",
                         "stringTableLarge",
                         "hpmxJob",
                         "hpmxTargetStatus",
                         "CIM_Chassis",
                         "CIM_ComputerSystem",
                         "CIM_FileSystem",
                         "CIM_IPRoute",
                         "CIM_LogicalDevice",
                         "CIM_LogicalDisk",
                         "CIM_OperatingSystem",
                         "CIM_PhysicalElement",
                         "CIM_Process",
                         "CIM_Sensor",
                         "CIM_SoftwareElement",
                         };
    try {
        //Connect with default user
        c = DatabaseManager.getDefaultDatabase().getConnection("ReIndexDatabase.reIndex()");
        s = c.createStatement();
        if (MxCMS.isMsSQL()) {
            // Saves the session's current lock timeout so finally can put it back before the
            // connection is returned to the pool.
            rs = s.executeQuery("select @@lock_Timeout");
            if (rs.next()) {
                origTime = rs.getInt(1);
            }
            rs.close();
            // A 10000 ms lock wait makes a table held by other work fail on its own instead of
            // stalling the whole loop.
            s.executeUpdate("SET LOCK_TIMEOUT "+10000);
        } else if (MxCMS.isPostgreSQL()) {
            s.executeUpdate("SET statement_timeout to 10000");
        }
        if (MxCMS.isOracle()) {
            // Fetched only for Oracle; dmd stays null otherwise, which is fine because only the
            // Oracle branch reads it.
            dmd = c.getMetaData();
        }
        for ( int index = 0;index < tables.length; index++)
        {
            try
            {
                DebugSetting.fine("Re-index table " + tables[index]);
                if (MxCMS.isMsSQL()) {
                    // An empty index name with fill factor 0 asks SQL Server to rebuild every
                    // index on the table, keeping its existing fill factor.
                    s.executeUpdate("DBCC DBREINDEX (" + tables[index] + ",' ',0)");
                } else if (MxCMS.isPostgreSQL()) {
                    s.executeUpdate("REINDEX TABLE " + tables[index]);
                } else if (MxCMS.isOracle()) {
                    // For oracle, check if indexes exist. If yes, ALTER INDEX .. REBUILD.
                    try {
                        // Schema and table are upper-cased because Oracle stores unquoted
                        // identifiers that way. unique=false returns all indexes, not just unique
                        // ones.
                        rs = dmd.getIndexInfo(null, dmd.getUserName().toUpperCase(), tables[index].toUpperCase(), false, false);
                        while (rs.next()) {
                            // Column 6 is INDEX_NAME, which is null for table-statistics rows, so
                            // those rows are skipped.
                            indexName = rs.getString(6);
                            if (indexName != null) {
                                try {
                                    // A failed rebuild should not stop the thread. So put in try-catch
                                    s.executeUpdate("ALTER INDEX " + indexName + " REBUILD ONLINE");
                                }
                                catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            catch (SQLException sqle)
            {
                // status doubles as a first-failure flag: e.g. if tables 3 and 7 fail, table 3 is
                // logged with the header at level 1 and table 7 alone at level 2.
                if (status) {
                    DebugOutput.log(DebugSetting, 1,
                        "[ReIndexDatabase] Error reIndexing the folowing tables: \n   "
                        + tables[index]);

                //Only the first failure gets the header line; later failed
                //tables are listed one per line below it.
                   status = false;
                } else {
                    DebugOutput.log(DebugSetting, 2,
                          "   "
                          + tables[index]);
                }
                DebugOutput.log(DebugSetting, 10,
                            "[ReIndexDatabase] SQL error: " + sqle);
            }
        }
    } catch (SQLException sqle) { //outer exception
        // Covers failures before or outside the loop, such as getting the connection or setting
        // the timeout; status is not changed here.
        DebugOutput.log(DebugSetting, 1,
                        "[ReIndexDatabase] SQL error: " + sqle);
    } finally {
        try {
            if ( s!=null) {
                // The timeout is reset before close so the pooled connection goes back with its
                // original setting.
                if (MxCMS.isMsSQL()) {
                    s.executeUpdate("SET LOCK_TIMEOUT "+origTime);
                } else if (MxCMS.isPostgreSQL()) {
                    s.executeUpdate("SET statement_timeout to default ");
                }
                s.close();
            }
        } catch(SQLException sqle) {
            DebugSetting.exception(sqle);
        }
        try {
            if ( c!=null) {
            DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
        } catch(SQLException sqle) { // assume if cannot release connection, can live with this
        }
    }
    return status;
}
    static Class reIndexDatabaseClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
