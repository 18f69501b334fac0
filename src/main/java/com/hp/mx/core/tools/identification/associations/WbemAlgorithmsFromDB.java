/*
 * Reads every row of a table named by the caller and turns each row into an object holding an
 * algorithm class name and a sequence number. The static loader takes a connection from the
 * default database, builds one object per row through the private ResultSet constructor, then
 * closes the statement and releases the connection. It returns an empty Vector for a null table
 * name and null when a SQLException occurs. Rows keep the order the query returns them in, because
 * nothing sorts them.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class WbemAlgorithmsFromDB implements Serializable, Cloneable {
    private static DebugSubsystem debugOut = new DebugSubsystem(WbemAlgorithmsFromDB.class);
    /**
     * Filled only by the ResultSet constructor; stays null for objects made with the public
     * constructor.
     */
    private String m_strAlgorithmClassName = null;
    private Integer m_aIntegerSequence = null;

    public WbemAlgorithmsFromDB() {
        this.m_strAlgorithmClassName = null;
        this.m_aIntegerSequence = null;
    }

    /**
     * Reads the columns by name, trimming the class name; a SQL NULL in Sequence becomes 0, since
     * getInt returns 0 for NULL.
     */
    private WbemAlgorithmsFromDB(ResultSet rSet) throws SQLException {
        this.m_strAlgorithmClassName = rSet.getString("WBEMAlgorithmClassName").trim();
        this.m_aIntegerSequence = new Integer(rSet.getInt("Sequence"));
    }

    public static Vector getAllWBEMAlgoritmsFromDB(String strDBTable) {
        Vector algorithmTypesFromDB = new Vector();
        Connection aConnection = null;
        Statement aStatement = null;
        ResultSet aResultSet = null;
        String strSQLSelect = null;
        if (strDBTable == null) {
            return algorithmTypesFromDB;
        }
        // The table name is inserted into the SQL text as given, and the query has no ORDER BY
        // clause.
        strSQLSelect = new String("select * from " + strDBTable);
        try {
            DebugOutput.log(debugOut, 20, "WbemAlgorithmFromDB::getAllWBEMAlgorithmsFromDB - attempting to get data from DB.");
            aConnection = DatabaseManager.getDefaultDatabase().getConnection("WbemAlgorithmFromDB::getAllWBEMAlgorithmsFromDB");
            aStatement = aConnection.createStatement();
            aResultSet = aStatement.executeQuery(strSQLSelect);
            while (aResultSet.next()) {
                algorithmTypesFromDB.addElement(new WbemAlgorithmsFromDB(aResultSet));
            }
            aResultSet.close();
            aStatement.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(aConnection);
            return algorithmTypesFromDB;
        } catch (SQLException aSqlException) {
            DebugOutput.log(debugOut, 20, "WBemAlgorithmsFromDB::getAllWEMAlgrithmsFromDB - SQL Exception: " + aSqlException);
            // Null rather than an empty Vector, so callers can tell a failed query from an empty
            // table.
            algorithmTypesFromDB = null;
            try {
                if (aResultSet != null) {
                    aResultSet.close();
                }
                if (aStatement != null) {
                    aStatement.close();
                }
                if (aConnection != null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(aConnection);
                    return algorithmTypesFromDB;
                }
                return algorithmTypesFromDB;
            } catch (Exception ex) {
                return algorithmTypesFromDB;
            }
        }
    }

    public Integer getSequence() {
        return this.m_aIntegerSequence;
    }

    public String getAlgorithmClassName() {
        return this.m_strAlgorithmClassName;
    }
}
