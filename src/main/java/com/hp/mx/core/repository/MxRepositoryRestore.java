package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.config.MxRC;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

/**
 * <code>MxRepositoryRestore</code> sets up the MX repository and
 * restores data in it from a specified file of SQL statements.
 *
 */
public class MxRepositoryRestore implements MxCLIOptions {

    /**
     * Static state shared by openRepository, main and closeRepository. The tool runs once per
     * process.
     */
    private static Connection ourConnection;
    private static MxSQLPersistentDataManager ourManager;

    private static final String COMMAND_NAME = "mxrepositoryrestore";

    // MxTracer
    private static final String TRACER_NAME = "MxRepositoryRestore";

    private static final char FILE_COMMENT_CHARACTER = '#';
    private static final char SQL_END_CHARACTER = ';';
    private static final char SPACE_CHARACTER = ' ';

    /**
     * The leading '-' makes Getopt return non-option arguments as code 1, and ':' makes a missing
     * argument return ':' instead of '?'. The result is "-:f:".
     */
    private static final String GETOPT_OPTSTRING = "-" +
        String.valueOf(':') +
        String.valueOf('f') + ":";

    // cached class object for the tracer
    static Class restoreClass;

    private static final MxTracer DEBUG = new MxTracer(restoreClass ==
        null ? (restoreClass = classForName(
        "com.hp.mx.core.repository.MxRepositoryRestore")) : restoreClass);

    // exit code
    private final static int SUCCESS = 0;
    private final static int FAILURE = 1;

    // resource bundle
    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.hp.mx.core.repository.repositoryText");

    /**
     * <code>openRepository</code> acquires a database connection from 
     * the data manager.
     *
     * @throws MxConnectionException if connection cannot be acquired
     */
    static void openRepository() throws MxConnectionException {

        final String procName = "openRepository()";
        DEBUG.enter(procName);

        try {
            // Autocommit is on, so each restored statement commits by itself. A failure partway
            // through leaves earlier rows in place.
            ourManager = new MxSQLPersistentDataManager(false);
            ourConnection = ourManager.getConnection();
            ourConnection.setAutoCommit(true);
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            throw ex; 
        } catch (SQLException ex) {
            DEBUG.exception(ex);
        }

        DEBUG.exit(procName);
    }

    /**
     * <code>closeRepository</code> closes the connection to the database.
     */
    private static void closeRepository() {

        final String procName = "closeRepository()";
        DEBUG.enter(procName);

        try {
            if (null != ourConnection && !ourConnection.isClosed()) {
                ourManager.closeRepository();
            }
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
        }

        DEBUG.exit(procName);
    }

    /**
     * <code>displayUsage</code> prints the usage string.
     */
    private static void displayUsage() {
        String USAGE =  rb.getString("usage") + " " + COMMAND_NAME + " -" +
            String.valueOf('f') +
            " <filename>";
        System.out.println(USAGE);
    }

    /**
     * <code>main</code> is the <code>mxrepositoryrestore</code> command line
     * interface.  After processing the command line arguments, it
     * retrieves the data file name and runs the MX Repository restore.
     *
     * @param args Associated arguments
     */
    public static void main(String[] args) {
        final String procName = "MxRepositoryRestore.main";
        String filename = null;

        // initialize debugging
        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(procName);

        Getopt getOpts = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        getOpts.setOpterr(false);

        int getopt;
        while ((getopt = getOpts.getopt()) != -1) {
            switch (getopt) {
            case 'f':
                filename = getOpts.getOptarg();
                break;
            // No break follows. System.exit does not return, so falling through into the default
            // case is never reached.
            case 1: /* Handle non-option arguments */
            case '?':
            case ':':
                DEBUG.exit(procName);
                displayUsage();
                System.exit(FAILURE);
            default:
                break;
            }
        }
         
        if (null == filename) {
            DEBUG.log("File name must be given");
            DEBUG.exit(procName);
            displayUsage();
            System.exit(FAILURE);
        }

        File datafile = new File(filename);
        if (! datafile.exists()) {
            System.out.println(rb.getString("noFileName") + " " + filename);
            System.exit(FAILURE);
        }

        // Stop the server before touching the repository
        MxRC.daemonAction("stop", MxRC.SERVER);

        try {
            openRepository();
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println(rb.getString("connectionFailure"));
            System.exit(FAILURE);
        }

        // set up the repository
        try {
            MxSetupRepository setRepo = new MxSetupRepository();
            // The repository is set up before data is loaded, so the file is expected to hold data
            // statements against an existing schema.
            setRepo.setupRepository(MxConfigOperator_t.OPERATOR_SETUP);
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println(rb.getString("repositoryError"));
            System.exit(FAILURE);
        }

        try {
            BufferedReader infile = new BufferedReader(new FileReader(
                filename));
            Statement stmt = ourConnection.createStatement(
                ResultSet.TYPE_SCROLL_SENSITIVE, 
                ResultSet.CONCUR_READ_ONLY);
            // The save file escapes quotes with a backslash (MxRepositorySave), as PostgreSQL
            // reads string constants with standard_conforming_strings off.
            if (MxCMS.isPostgreSQL()) {
                stmt.execute("set standard_conforming_strings = off");
            }

            String s;
            StringBuffer oneData = new StringBuffer();
            while ( (s = infile.readLine()) != null) {
                String inputString = s.trim();
                // Only whole lines that start with '#' after trimming are comments. A trailing '#'
                // on a SQL line is kept as part of the statement.
                if (0 == inputString.length() ||
                    FILE_COMMENT_CHARACTER == inputString.charAt(0)) {
                    continue;
                }
                // Lines are joined with a space so that tokens split across lines do not run
                // together.
                oneData.append(SPACE_CHARACTER);
                oneData.append(inputString);
                // A statement ends only at a line whose last character is ';', and the ';' is
                // passed on to the driver. Text left after the final ';' at end of file is
                // silently dropped.
                if (SQL_END_CHARACTER == 
                    inputString.charAt(inputString.length() - 1) ) {
                    DEBUG.log(oneData.toString());

                    // try to run the sql query
                    try {
                        // Each statement runs on its own, so a bad row is only traced and the
                        // restore goes on with the next one.
                        stmt.executeUpdate(oneData.toString());
                        oneData = new StringBuffer();
                    } catch (SQLException e) {
                        // a single data failure won't stop us from restoring
                        // the rest of data, so don't report to the screen
                        DEBUG.log("WARING: Got data Exception when restore");
                        DEBUG.exception(e);
                        oneData = new StringBuffer();
                    }
                }
            } // while file has data
            infile.close();
            stmt.close();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println(rb.getString("restoreFailure"));
            System.exit(FAILURE);
        } catch (IOException ex) {
                DEBUG.exception(ex);
                DEBUG.exit(procName);
                System.out.println(rb.getString("fileError"));
                System.exit(FAILURE);
        } finally {
            // Runs on both the success path and the failure paths; System.exit inside the catch
            // blocks stops it from running there.
            closeRepository();
        }

        // restart the server after the restore
        MxRC.daemonAction("start", MxRC.SERVER);

        System.out.println(rb.getString("restoreFrom") + " " + filename);
        System.exit(SUCCESS);
        // Never reached, because System.exit does not return.
        DEBUG.exit(procName);
    }

    /**
     * <code>classForName</code> Assist in exception handling when the class
     * is not found.
     *
     * @param className  <code>String</code> is the class name
     *
     * @return <code>Class</code>
     *
     */
    static Class classForName( String className ) {
        Class classObject;

        try { 
            classObject = Class.forName( className );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
        
        return classObject;
    }	
}
