package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DbVerificationException;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The class to save the MX repository.
 *
 */
public class MxRepositorySave implements MxCLIOptions {

    /**
     * The connection to the repository.
     */
    private static Connection ourConnection = null;

    /**
     * Our persistent data manager.
     */
    private static MxSQLPersistentDataManager ourManager = null;

    /**
     * The name of this CLI command
     */
    private static final String COMMAND_NAME = "mxrepositorysave";

    /**
     * The string used to name the tracer.
     */
    private static final String TRACER_NAME =
            "MxRepositorySave";

    /**
     * The leading colon ':' makes getopt return ':' for a missing
     * argument instead of reporting the error itself.
     */
    private static final String GETOPT_OPTSTRING =
            "-" + String.valueOf(':') +
            String.valueOf('f') + ":";

    /**
     * Cached class object used to name the tracer.
     */
    static Class repositorySaveClass;

    /**
     * Our trace log
     */
    private static final MxTracer DEBUG =
            new MxTracer((repositorySaveClass == null) ?
                          repositorySaveClass =
                                  loadClass(
                                          "com.hp.mx.core.repository.MxRepositorySave")
                              :
                                  repositorySaveClass);

    /** These are the return values for this command's exit() */
    private static final int SUCCESS = 0; // Success
    private static final int FAILURE = 1; // Any type of failure

    /**
     * The resource bundle for the command.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
             "com.hp.mx.core.repository.repositoryText");


    /**
     * Open the repository.
     *
     * @exception MxConnectionException         knows that the connection failed
     */
    static void openRepository()
        throws MxConnectionException {
            final String METHOD_NAME = "openRepository()";
            DEBUG.enter(METHOD_NAME);

            try {
                // Closing later goes through ourManager, so it must be set here along with
                // ourConnection; if construction fails, both keep their earlier values.
                ourManager = new MxSQLPersistentDataManager(false);
                ourConnection = ourManager.getConnection();
            }
            catch (MxConnectionException ex) {
                // The trace is exited before rethrowing, so the enter/exit pairs stay balanced on
                // the failure path as well.
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }
            DEBUG.exit(METHOD_NAME);
    }

    /**
     * Shutdown the repository.
     */
    private static void closeRepository() {
        final String METHOD_NAME = "closeRepository()";
        DEBUG.enter(METHOD_NAME);

        try {
            // The close is skipped when the open never succeeded, so a failed start leaves nothing
            // to shut down and no NullPointerException from ourConnection.
            if ( (null != ourConnection) &&
                 (!ourConnection.isClosed()) ) {
                    ourManager.closeRepository();
            }
        }
        catch (SQLException ex) {
            // A failure while checking the connection is only traced, and the command carries on
            // to its exit code.
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Print out the correct usage for this command to the console.
     */
    private static void displayUsage() {
        String USAGE = rb.getString("usage") + " " +
                COMMAND_NAME + " -" + 'f' + " <filename>";

        System.out.println(USAGE);
    }

    /**
     * The main method used to extract data
     * into a file that can subsequently be loaded with mxrepositoryload.
     *
     * @param args the arguments to the application
     */
    public static void main(String[] args) {
        final String procName = "MxRepositorySave.main";
        String filename = null;


        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(procName);

        Getopt getOpts = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Getopt reports nothing itself; bad options reach the switch as '?' or ':' and the usage
        // text is printed there.
        getOpts.setOpterr(false);
        int getopt = 0;

        // Parse the command-line options using GNU's Getopt class.
        while ( (getopt = getOpts.getopt()) != -1) {

            switch (getopt) {
                case 'f':
                    filename = getOpts.getOptarg();
                    break;
                // Getopt returns 1 for a non-option argument because the option string starts with
                // '-'. This case falls through to the usage error.
                case 1:
                    // This is a non-option parameter; treat it as an
                    //  invalid option.

                case '?':
                case ':':
                    DEBUG.exit(procName);
                    displayUsage();
                    // System.exit does not return, so the break after it is never reached.
                    System.exit(FAILURE);
                    break;
            }
        }

        // The -f option is the only required input; without it the command stops before reading
        // the database properties.
        if (null == filename) {
            // Can't continue if they don't give me the file name.
            DEBUG.log("File name must be given.");
            displayUsage();
            System.exit(FAILURE);
        }

        DatabaseManagerInfo myDBInfo = null;
        try {
             // If this throws, System.exit stops the command, so myDBInfo is never null when the
             // schema file list is read below.
             myDBInfo = new DatabaseManagerInfo("database.props", false, false);
        }
        catch (DbVerificationException e) {
             DEBUG.log("ERROR:   Unable to load database properties file. ");
             DEBUG.exception(e);
             DEBUG.exit(procName);
             System.exit(FAILURE);
        }


        // get the schema files.
        Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
        Enumeration fileNames = schemaFiles.elements();


        try {
            openRepository();

        }

        catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            System.out.println(rb.getString("connectionFailure"));
            System.exit(FAILURE);
        }

        try {
            // An existing file of this name is truncated. Opening it happens after the repository
            // is open, so a connection failure leaves the file untouched.
            PrintWriter outfile =
               new PrintWriter(
                    new FileOutputStream(filename));

            DEBUG.log("Totally there are several number of schema files: " +
                        schemaFiles.size());
           while (fileNames.hasMoreElements() ) {
                 String schemaFile = (String) fileNames.nextElement();
                 DEBUG.log("Reading the schema file: "+schemaFile);

                 Vector schemaScripts = null;
                 try {
                    schemaScripts =
                                MxSchemaFile.readScripts(schemaFile);
                 }
                 catch (IOException ex) {
                    DEBUG.exception(ex);
                    DEBUG.exit(procName);
                    // Rethrowing hands the error to the outer IOException handler, which prints
                    // backupFileErr and exits with FAILURE; no later schema file is read.
                    throw ex;
                 }

                 for (int schemaIndex=0; schemaIndex <schemaScripts.size();schemaIndex++) {
                     MxSchemaObj schemaObj =
                                 (MxSchemaObj)schemaScripts.get(schemaIndex);
                     String tableName = schemaObj.getObjectName();
                     DEBUG.log("tableName: " + tableName);
                     // The version table and tables whose names start with "none_table" (any case)
                     // are not written to the save file.
                     if (tableName.equals("hpmxSchemaVersion") ||
                         tableName.toLowerCase().startsWith("none_table")
                        )
                     continue;

                     // The table name comes from the schema file and is joined into the SQL as it
                     // is.
                     String selectData =
                            "Select * from " + tableName;

                     DEBUG.log("Saving data in table: " + tableName);

                     Statement stmt = null;
                     try {
                         // A scrollable statement is requested because writeTableOut calls
                         // beforeFirst() on the result, and a forward-only result set may reject
                         // that call.
                         stmt =
                           ourConnection.createStatement(
                              ResultSet.TYPE_SCROLL_SENSITIVE,
                              ResultSet.CONCUR_READ_ONLY
                              );
                     }
                     catch (SQLException e) {
                         DEBUG.exception(e);
                         DEBUG.exit(procName);
                         System.exit(FAILURE);
                     }

                     // An SQL error on a single table is traced and the loop moves on, so the save
                     // file can leave out some tables and the command still reports success.
                     try {
                          ResultSet mydata =
                            stmt.executeQuery(
                                selectData);
                          writeTableOut(mydata, outfile, tableName);

                     }
                     catch (SQLException e) {
                          DEBUG.exception(e);
                         // Continue with the other tables.

                     }
                     finally {
                         // The statement is closed and the work committed after every table,
                         // whether it succeeded or not. An SQLException thrown here goes to the
                         // outer handler and ends the run.
                         stmt.close();
                         ourConnection.commit();
                     }


                    DEBUG.log("Add data of table : " + tableName);
                 } // end for


            } // end while hasmoreElements
            // The writer is closed only on the normal path. On an exit through the catch blocks
            // the file is left unflushed.
            outfile.close();

        }
        catch (SQLException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println(rb.getString("backupFailure"));
            System.exit(FAILURE);

        }
        catch (IOException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println(rb.getString("backupFileErr"));
            System.exit(FAILURE);

        }
        finally {
             // This finally block does not run when a catch above calls System.exit, so the
             // repository is closed only when the loop finishes normally.
             closeRepository();
        }

        // Reaching here means every schema file was read; tables that failed on their own were
        // only traced.
        System.out.println(rb.getString("repositorySaved") + " " + filename);
        System.exit(SUCCESS);

        // Never reached, because System.exit(SUCCESS) comes first.
        DEBUG.exit(procName);

    }   // end main()

    /**
     * Writes a comment header and then one INSERT statement per row, for example "Insert into T",
     * "  (ID,NAME)", "  VALUES(3,'O\'Neil');". A null column is left out of that row's
     * column list.
     */
    private static void writeTableOut(
            ResultSet theData,
            PrintWriter outfile,
            String tableName
        )
    throws SQLException,
           IOException   {

        ResultSetMetaData metadata = theData.getMetaData();
        // Despite its name, this holds the number of columns, and it bounds the 1-based loop over
        // each row.
        int numRow =  metadata.getColumnCount();

        outfile.println();
        outfile.println("#");
        outfile.println(
            "# Save the data in the table: " +
            tableName
            );
        outfile.println("#");

        // Position the result set before the first row so that
        // the first call to next() moves to the first row.
        theData.beforeFirst();
        while(theData.next())  {
            StringBuffer nameString = new StringBuffer("(");
            StringBuffer valueString = new StringBuffer("VALUES(");
            for (int i=1;i <= numRow; i++) {

                int type;
                long value;

                String colName  =  metadata.getColumnName(i);
                DEBUG.log("Got column: " + colName);
                type = metadata.getColumnType(i);


                // Integer types are written without quotes. Every other type, dates included, goes
                // through getString and is quoted.
                if (type == Types.INTEGER ||  //integer
                     type == Types.SMALLINT ||    // short
                    type == Types.TINYINT
                    ) {

                    // integer
                    int ivalue = theData.getInt(colName);
                    DEBUG.log("Got integer attribute value: " + ivalue);
                    if (theData.wasNull()) {
                        continue;
                    }
                    // A length above 1 means something has already followed "(", so a comma is
                    // needed before this column.
                    if (nameString.length() > 1) {
                        nameString.append(",");
                        valueString.append(",");
                    }

                    nameString.append(colName);
                    valueString.append(ivalue);
                } // end if integer
                else if (type == Types.BIGINT) { //big integer
                    // big integer - use long
                    value = theData.getLong(colName);
                    DEBUG.log("Got long attribute value: " + value);
                    if (theData.wasNull()) {
                        continue;
                    }
                    if (nameString.length() > 1) {
                        nameString.append(",");
                        valueString.append(",");
                    }

                    nameString.append(colName);
                    valueString.append(value);
                } // end if big int
                else {
                    // String
                    String attributeValue =
                        theData.getString(colName);
                    DEBUG.log("Got String attribute value: " +
                                attributeValue);
                    if (null != attributeValue) {

                        if (nameString.length() > 1) {
                            nameString.append(",");
                            valueString.append(",");
                        }
                        nameString.append(colName);
                        valueString.append("'");
                        if (attributeValue.length() > 0) {
                            StringBuffer valueBuffer =
                                    new StringBuffer(attributeValue);
                            // Escape single quotation marks within the value.
                            // Do the same thing for double quotation and for the backslash.
                            int index = 0;
                            while (index < valueBuffer.length()) {
                                // The restore reads backslash escapes, so a backslash of the value
                                // is doubled too. After the insert, index points back at the
                                // character.
                                if (
                                    valueBuffer.charAt(index) == '\'' ||
                                    valueBuffer.charAt(index) == '"' ||
                                    valueBuffer.charAt(index) == '\\'
                                ) {
                                    DEBUG.log(
                                    "Found one quot char, replace it.");
                                    valueBuffer.insert(index,'\\');
                                    index++;
                                }
                                // Put the two characters
                                // slash and n   '\' and 'n'
                                // before a new line in the text file.
                                if (valueBuffer.charAt(index) == '\n' )  {
                                        // The "\n" text goes in front of the newline, and the
                                        // newline itself stays. Moving index by 2 plus the
                                        // increment below steps past both so the newline is not
                                        // matched again. For example "a\nb" becomes "a\\n\nb",
                                        // with the real line break kept.
                                        valueBuffer.insert(index,"\\n");
                                        index = index + 2;
                                 }


                                index++;
                            } // end while
                            valueString.append(valueBuffer.toString());
                        }
                        valueString.append("'");

                    }

                } // end else



             }   // end for


             // A row whose columns were all null strings gives "()" and "VALUES();".
             nameString.append(")");
             valueString.append(");");
             outfile.println(
                 "Insert into " + tableName);
             outfile.println(
                    "  " + nameString.toString());
             outfile.println(
                    "  " + valueString.toString());
        }
    }


    /**
     * Method to access the passed class.
     *
     * @param className the class to load
     * @return the class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
