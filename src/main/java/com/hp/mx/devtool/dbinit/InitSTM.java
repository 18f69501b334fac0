package com.hp.mx.devtool.dbinit;

import com.hp.mx.cli.executors.MxSTMCLIExecutor;
import com.hp.mx.core.tools.identification.DmiDeviceIdentifyTable;
import com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * MxSTM DB static initializer to process/add the supplied STM rules to the
 * Mx database.
 */
public class InitSTM
{
    /* name the debug subsystem for this class */
    final protected static DebugSubsystem myDebug = new DebugSubsystem(
        InitSTM.class, "Identification");
    // Rule files, looked up in the CONFIG directory
    private static String SNMP_RULES_FILE = "stmrules_snmp.xml";
    /**
     * Read only on Windows; see importRules.
     */
    private static String DMI_RULES_FILE = "stmrules_dmi.xml";

    /**
     * Set only after a fully successful import, so a failed run can be tried again in the same
     * JVM.
     */
    private static boolean bDone = false;

    /**
     * Import the STM rules files. The caller needs to provide a database connection.
     *
     * @param myConnection
     *            the database connection to use
     * @return true if the operation was successful
     */
    public static boolean importRules(Connection myConnection) {
        // Passes empty names because the overload ignores them and always reads the fixed CONFIG
        // files.
        return InitSTM.importRules(myConnection, "", "");
    }



    /**
     * Import the SNMP rules file, and on Windows the DMI rules file, from the
     * CONFIG directory, then build the in-memory identification tables.
     * The caller needs to provide a database connection.
     *
     * @param myConnection
     *            the database connection to use
     * @param snmpRulesXMLFile
     *            not used
     * @param dmiRulesXMLFile
     *            not used
     * @return true if the operation was successful
     */
    public static boolean importRules(Connection myConnection, String snmpRulesXMLFile, String dmiRulesXMLFile) {

        //only want to do this one time.
        if (bDone)
            return true;

        // ensure we're not duplicating any rules when rerunning this method
        removeOldRules(myConnection);

        // Old system rules are deleted before the add; if the add fails they stay deleted and
        // false is returned.
        try {
            // Using the same stm cli executor, add system rules for SNMP and DMI
            MxSTMCLIExecutor  stmExec = new MxSTMCLIExecutor(97);
            // The PrintWriters wrap System.out and System.err without auto-flush and are never
            // flushed here, so their output may not appear.
            stmExec.addFromFile(MxPathProperty.getExpandedFilePath("CONFIG", SNMP_RULES_FILE).getAbsolutePath(), new PrintWriter(System.out), new PrintWriter(System.err));

            // For Windows, add the DMI rules
            if (MxCMS.isWindows()) {
                // The DMI rules are loaded and their table built only on Windows, matching the
                // check further down.
                stmExec.addFromFile(MxPathProperty.getExpandedFilePath("CONFIG", DMI_RULES_FILE).getAbsolutePath(), new PrintWriter(System.out), new PrintWriter(System.err));
            }

        } catch (com.hp.mx.exceptions.MxException ex) {
            myDebug.exception(ex);
            return false;
        }

        // build the in-memory identification table
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();

        // build the in-memory DMI table, only on Windows
        if (MxCMS.isWindows()) {
            // The tables are built only once the rule files have loaded, so they read the new
            // rules.
            DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();
        }

        bDone = true;

        return true;
    }


    /**
     * Remove the old rules for Snmp and Dmi. We don't know if the user
     * is running the cli or upgrading the system - we don't want 2 of the same rules in the DB.
     *
     * @param myConnection
     *            the database connection to use
     * @return true if the operation was successful
     */
    public static boolean removeOldRules(Connection myConnection) {

        // Deletes only rules with modified_by_user_flag 'N'; rules users changed survive and are
        // not duplicated by the import.
        Statement stmt = null;
        try {
            stmt = myConnection.createStatement();

            // if you are upgrading, ensure that this system rule is not duplicated
            stmt.executeUpdate("delete from stm_rules_snmp where modified_by_user_flag='N'");
            stmt.executeUpdate("delete from stm_rules_dmi where modified_by_user_flag='N'");
            // Set to null after closing so the finally block does not close it a second time.
            stmt.close();
            stmt = null;
        } catch (SQLException ex) {
            // The failure is only logged; importRules ignores this result and keeps importing.
            myDebug.exception(ex);
            return false;
        } finally {
            if (stmt != null)
                try { stmt.close(); } catch (SQLException ex)
                    { myDebug.exception(ex); }
        }

        return true;
    }
}
