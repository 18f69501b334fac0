/*
 * Backs up the PostgreSQL repository by writing a temporary shell script that runs pg_dump with
 * the stored database credentials, running that script and reporting the result. main checks the
 * database type, parses the -f option, turns the target into a full path with getFullPath (adding
 * a generated file name when a directory is given) and locates pg_dump through MxPgSQLPath. It
 * then writes the script, quoting the password and output path with shellQuote, runs it while
 * holding a lock on a shared object, and deletes it afterwards or on failure. Each path through
 * main ends the JVM with System.exit(0) or System.exit(1).
 */
package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.ResourceBundle;

/**
 * 
 * This is a command line tool to "back up" system
 * repository by using PostgreSQL's "pg_dump" command.
 *
 */
public class MxPgSQLBackup implements MxCLIOptions
{

    /**
     * Used both in the usage text and as the program name handed to Getopt.
     */
    private static final String COMMAND_NAME = "mxrepositorysave";
    private static final String TRACER_NAME = "MxPgsqlBackup";

    /**
     * A fixed path under the SQL directory; each run deletes and rewrites this same file.
     */
    private static final String BACKUP_SCRIPT =
            MxPathProperty.getExpandedPath("SQL") + "/" +"pgsql_script";


    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.hp.mx.core.repository.repositoryText");


    /**
     * Joins localized pieces into one line of the form "<usage> mxrepositorysave -f <dirFile>".
     */
    private static final String USAGE =
            rb.getString("usage")
            + " "
            + COMMAND_NAME
            + " "
            + "-"
            + 'f'
            + " "
            + rb.getString("dirFile");

    /**
     * Builds "-:f:": the leading '-' makes Getopt return 1 for a non-option argument, the ':'
     * after it makes a missing value return ':' instead of '?', and "f:" declares that -f takes a
     * value.
     */
    private static final String GETOPT_OPTSTRING =
            "-"
            + ":"
            + 'f'
            + ":";

    private static final MxTracer DEBUG = new MxTracer(MxPgSQLBackup.pgSQLBackupClass==null?(MxPgSQLBackup.pgSQLBackupClass=loadClass("com.hp.mx.core.repository.MxPgSQLBackup")):MxPgSQLBackup.pgSQLBackupClass);

    private static final int SUCCESS = 0;

    private static final int FAILURE = 1;

    private static final Object ourObject = new Object();


    /**
     * Read once when the class loads; main stops with FAILURE before parsing options when it is
     * false.
     */
    private static final boolean isPgSQL = MxCMS.isPostgreSQL();

    /**
     * 
     * Entry point.
     *
     * @param args of type String[]; The command line arguments.
     * 
     */
    public static void main(String[] args)
    {

        final String METHOD_NAME ="MxPgSQLBackup.main";

        String filename = null;
        StringBuffer fullName = null;

        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(METHOD_NAME);

        if (!isPgSQL) {
            System.out.println(rb.getString("onlyPgSQL"));
            System.exit(FAILURE);
        }


        /*
         * Parse options.
         */

        Getopt getOpts =
                new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Stops Getopt printing its own error messages, so the user sees only USAGE.
        getOpts.setOpterr(false);

        for (;;) // ever
        {
            int getopt = getOpts.getopt();

            if (getopt == -1)
            {
                break;
            }

            switch (getopt)
            {
	        // Code 1 is a stray non-option argument, ':' is -f given without a value and '?' is an
	        // unknown option; each prints usage and exits with 1.
	        case 1:
	        case ':':
	        case '?':
		{
                    DEBUG.exit(METHOD_NAME);
		    System.out.println( USAGE );
		    System.exit( FAILURE );
		} break;

                // If -f is given more than once, the last value wins.
                case 'f':
                {
                   filename = getOpts.getOptarg();
                } break;

	        default: ;
            }
        }

        // user did not use -f option so print out usage and exit
        if (null == filename) {
            DEBUG.log("File name must be given.");
            System.out.println(USAGE);
            System.exit(FAILURE);
        }


        // The user, database name and host of the default database go straight into the pg_dump
        // command line built below.
        DatabaseManagerInfo dBInfo= DatabaseManager.getDefaultDatabase().getDbManagerInfo();
        String userName = dBInfo.getDbUser();
        String dbName = dBInfo.getDbName();
        String hostname = dBInfo.getHostname();

        String command = "pg_dump";

        // Returns the first existing pg_dump in a fixed list of directories, or null when none has
        // it.
        File file = MxPgSQLPath.getFullPgSQLPath(command);
        if (null == file) {
             // there is a problem!
             DEBUG.log("The CLI for PgSQL is not found.");
             DEBUG.exit(METHOD_NAME);
             System.out.println(rb.getString("noPgSQLcmd"));
             System.exit(FAILURE);
        }

        String commandStr = "";

        // Serializes writing and running the shared script file, but only among threads of this
        // JVM.
        synchronized(ourObject)
        {
            try {
                     // The password is written into the script file, which is readable by its
                     // owner only and is removed once it has run.
                     String pwd = dBInfo.getDbPwd();

                     File scriptFile = new File(BACKUP_SCRIPT);
                     // Deleting first means createNewFile makes a fresh empty file; the permission
                     // calls then drop read and write for everyone and give them back to the owner
                     // only, before the password is written.
                     scriptFile.delete();
                     scriptFile.createNewFile();
                     scriptFile.setReadable(false, false);
                     scriptFile.setReadable(true, true);
                     scriptFile.setWritable(false, false);
                     scriptFile.setWritable(true, true);
                     PrintStream sqlScript =
                             new PrintStream(new FileOutputStream(BACKUP_SCRIPT));

                     /////
                     // Get a unique full path name
                     ////
                     try {
                          // A name without a leading "/" is resolved against the working
                          // directory.
                          fullName = new StringBuffer(getFullPath(filename));

                          File testFile = new File(fullName.toString());

                          // if directory name passed then create unique file name
                          if (testFile.isDirectory()) {

                             // Timestamp.toString starts with the date, a space and hours:minutes,
                             // so the first 16 characters keep the time to the minute; the space
                             // is then turned into an underscore, giving a name like
                             // sim_backup_<date>_<hh:mm>.gz.
                             String dateTime = (new Timestamp(System.currentTimeMillis())).toString();

                             fullName.append(java.io.File.separator ); // add appropriate char
                             fullName.append("sim_backup_");
                             fullName.append(dateTime.substring(0,16));
                             fullName.append(".gz");

                             // replace any space with an underscore
                             for (int index = 0; index < fullName.length(); index++) {
                                 if (fullName.charAt(index) == (char)32)
                                     fullName.setCharAt(index, (char)95 );
                             }
                          }

                          // create the file if it does not exist
                          if (!testFile.exists()) {
                              // When a directory was given, testFile is that directory and already
                              // exists, so the generated file is created later by the script's
                              // output redirection.
                              try {
                                  testFile.createNewFile();  // may throw SecurityException
                              }
                              catch (Exception e) {
                                  String emsg = rb.getString("noFile") + " " + fullName;
                                  System.out.println(emsg);
                                  DEBUG.log(emsg);
                                  DEBUG.exit(METHOD_NAME);
                                  System.out.println(rb.getString("noBckupFile") + " " + fullName);
                                  System.exit(FAILURE);
                              }
                          }
                     }
                     catch ( Exception ex ) {
                          String emsg = rb.getString("fileErr") + " " + filename;
                          System.out.println(emsg);
                          DEBUG.log(emsg);
                          DEBUG.exit(METHOD_NAME);
                          System.exit(FAILURE);
                     }


                     // default is uncompressed
                     String fileFormat = " > ";

                     // indication for compressed; a failed dump stops the script so its status is
                     // not lost in the pipe
                     String dumpStart = "";
                     // Example: for "/b/x.gz" the dump line becomes "{ <pg_dump> -U <user> <db> ||
                     // kill $$; } | gzip > '/b/x.gz'", and for "/b/x" it becomes "<pg_dump> -U
                     // <user> <db> > '/b/x'".
                     if(fullName.toString().endsWith(".gz")) {
                         dumpStart = "{ ";
                         fileFormat = " || kill $$; } | gzip > ";
                     }
        
                     // line one
                     sqlScript.println("#!/bin/sh");


                     // line 2
                     sqlScript.println("export PGPASSWORD=" + shellQuote(pwd));

                        // line 3
                        if (hostname.equalsIgnoreCase("localhost")) {
                            // For localhost no -h is passed, so pg_dump uses its default local
                            // connection; any other host is passed with -h.
                            commandStr = dumpStart + file.getAbsolutePath() +  " -U "
                                      + userName  + " " + dbName + fileFormat +  shellQuote(fullName.toString());
                        }
                        else {
                            commandStr = dumpStart + file.getAbsolutePath() + " -h " + hostname + " -U "
                                      + userName  + " " + dbName + fileFormat +  shellQuote(fullName.toString());
                        }

                       // put statement in script file
                       sqlScript.println(commandStr);


                    // exit script
                    sqlScript.println("exit $?");
                
                    // Closing flushes the script to disk before it is made executable and run.
                    sqlScript.close();

                    // sleep longer to allow file to flush
                     try {
                       // A fixed two-second pause before the script is run.
                       Thread.sleep(2000);
                     }
                      catch (Exception ex ) {}   // catch all

                    System.out.println(rb.getString("warnWait")); 

                    DEBUG.log("Run script : "+ BACKUP_SCRIPT);

                    Runtime rt = Runtime.getRuntime();
                    // The execute bit lets rt.exec run the script path directly; its first line
                    // selects /bin/sh.
                    new File(BACKUP_SCRIPT).setExecutable(true);
                    Process process = rt.exec(BACKUP_SCRIPT);

                    // sleep longer to allow script to run
                     try {
                       // A fixed three-second pause; waitFor below still blocks until the script
                       // finishes.
                       Thread.sleep(3000);
                     }
                      catch (Exception ex ) {}   // catch all

                    // The exit status is checked, so a failed pg_dump ends with exit code 1.
                    process.waitFor();

                    // Read only after waitFor, so it is the script's own exit status, passed
                    // through by its closing "exit $?".
                    int exitStatus = process.exitValue();

                    File tempFile = new File(BACKUP_SCRIPT);
                    // The script, which holds the password, is removed before the status is
                    // checked, so it is gone on both the success and the failure paths.
                    tempFile.delete();

                    // Any non-zero status, from pg_dump, gzip or the kill, is reported as a failed
                    // backup and the tool exits with 1.
                    if (exitStatus != SUCCESS) {
                        DEBUG.log("ERROR:   Script returned " + exitStatus + " for: '"+commandStr+"'.");
                        DEBUG.exit(METHOD_NAME);
                        System.out.println(rb.getString("noBckupFile") + " " + fullName);
                        System.exit(FAILURE);
                    }

                }
                catch (IOException ioe)
                {
                    // Covers failures creating or writing the script file and failures starting
                    // the process.
                    DEBUG.log("ERROR:   Unable to execute: '"+commandStr+"'.");
                    DEBUG.exception(ioe);
                    DEBUG.exit(METHOD_NAME);
                    // Each handler deletes the script as well, so a failed run does not leave the
                    // password file behind.
                    new File(BACKUP_SCRIPT).delete();
                    System.out.println(rb.getString("noBckupFile") + " " + fullName);
                    System.exit(FAILURE);
                }
                catch (InterruptedException ie)
                {
                    DEBUG.exception(ie);
                    DEBUG.exit(METHOD_NAME);
                    new File(BACKUP_SCRIPT).delete();
                    System.out.println(rb.getString("noBckupFile") + " " + fullName);
                    System.exit(FAILURE);
                }
                catch( Exception e )
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    new File(BACKUP_SCRIPT).delete();
                    System.out.println(rb.getString("noBckupFile") + " " + fullName);
                    System.exit(FAILURE);
                }
            }

        // Reached only when the script exited with 0; System.exit ends the JVM, so the trace exit
        // call after it does not run.
        System.out.println(rb.getString("repositorySaved") + " "+fullName);
        System.exit(SUCCESS);
        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////

     private static String getFullPath(String fileName)
     {
        final String METHOD_NAME ="getFullPath(String)";
        DEBUG.enter(METHOD_NAME);

        // get the path name where the command was executed
        if (!fileName.startsWith("/"))  {
              // Only a leading "/" counts as absolute; for example "backups/db.gz" run from
              // /home/u becomes "/home/u/backups/db.gz".
              DEBUG.log("File has no directory prefix");
              fileName = System.getProperty("user.dir") + File.separatorChar
                             + fileName;
              DEBUG.log("Got full-path name: " + fileName);
       }

       DEBUG.exit(METHOD_NAME);

       return fileName;
     }

    // Wraps a value in single quotes so the shell takes it literally.
    private static String shellQuote(String value)
    {
        // Closes the quote, adds an escaped quote and reopens it, so ab'c becomes 'ab'\''c';
        // String.valueOf turns a null value into the text null.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(String className)
    {
        // Used by the DEBUG initializer to obtain this class's Class object by name.
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Holds the Class object that the DEBUG initializer passes to the tracer.
     */
    static Class pgSQLBackupClass = null;
}
