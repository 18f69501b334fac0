package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.config.MxRC;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;

public class MxPgSQLRestore implements MxCLIOptions
{
    // Used for tracing  and getopt processing
    private static final String COMMAND_NAME     = "mxrepositoryrestore";
    private static final String TRACER_NAME      = "MxPgsqlRestore";
    private static final String PGSQL_SCRIPTS    = MxPathProperty.getExpandedPath( "SQL" )
                                                   + "/pgsql_script";

    private static ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.core.repository.repositoryText");
    private static final String USAGE = rb.getString("usage") + " " + COMMAND_NAME
                                        + " -" + 'f' + " " + rb.getString("dirFile");

    /**
     * The attributes of GETOPT_OPTSTRING string signify:<br>
     *      - means that non-option arguments are returned as option 1
     *      : (leading) means that a missing argument is reported as ':'
     *      : (after a letter) means that an argument must follow the option character.
     *
     * @see <code>gnu.getopt.Getopt</code>
     */
    private static final String GETOPT_OPTSTRING = new StringBuffer()
        .append("-")
        .append(':')
        .append('f')
        .append(":")
        .toString();

    private static final MxTracer DEBUG = new MxTracer(MxPgSQLRestore.class);

    private static final int    SUCCESS    = 0;
    private static final int    FAILURE    = 1;
    private static final boolean isPgSQL   = MxCMS.isPostgreSQL();



/**
 * Restore MPE repository
 *
 */
    public static void main(String[] args)
    {
        String METHOD_NAME = "MxPgSQLRestore.main";
        String filename = null;

        // Set up debug print
        MxManagerInitialization.initDebug( TRACER_NAME );
        DEBUG.enter(METHOD_NAME);

        //only support PgSQL mx repository!
        if(!isPgSQL){
	        System.out.println(rb.getString("onlyPgSQL"));
 	        System.exit(FAILURE);
 	    }

        Getopt getOpts  = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Getopt's own messages are turned off; unknown options, missing arguments and stray
        // non-option words are all reported as usage below.
        getOpts.setOpterr(false);  // we'll report errors!
        int opt;
        while ((opt = getOpts.getopt()) != -1)
        {
            switch (opt)
            {
                case 'f':
                    filename = getOpts.getOptarg();
                    break;

                // Code 1 comes from the leading '-' in the option string and marks a non-option
                // argument, which this command does not accept.
                case 1:
                case ':':
                case '?':
                    DEBUG.exit(METHOD_NAME);
                    System.out.println(USAGE);
                    System.exit(FAILURE);
                    break;

                default:
                    break;
            }
        }
        // -f is the only required option; without it there is nothing to restore.
        if (null == filename)
        {
            DEBUG.log("File name must be given.");
            System.out.println(USAGE);
            System.exit(FAILURE);
        }

        /* find the PgSQL CLI utilities */

        DEBUG.log("Check for PgSQL CLI");
        String errMsg;
        String command = "psql";
        // A null result means psql could not be located; the restore cannot run without it.
        File file = MxPgSQLPath.getFullPgSQLPath(command);
        if(null == file){
            errMsg = rb.getString("noPgSQLcmd");
            System.out.println(errMsg);
            DEBUG.log("The script file doesn't exist");
            DEBUG.exit("MxPgSQLRestore.main");
            System.exit(FAILURE);
        }
        DatabaseManagerInfo dBInfo = DatabaseManager.getDefaultDatabase().getDbManagerInfo();
        String userName = dBInfo.getDbUser();
        String dbName = dBInfo.getDbName();
        String hostname = dBInfo.getHostname();	
        boolean dbProblem = false; 	
        String commandStr = "";
        
        try{
	        String pwd = dBInfo.getDbPwd();
       
	        DEBUG.log("Generate PgSQL restore script: " + PGSQL_SCRIPTS);
	        PrintStream sqlScript = new PrintStream( new FileOutputStream ( PGSQL_SCRIPTS ));

	        String logFile = MxPathProperty.getExpandedPath("LOG")
	                         + "/mxrepositoryrestore.log"; 
	        String fullName = null;	
	        
	        try{
	            // Check for file existance and get full path name
	            fullName = getFullPath(filename);
	       }
	        catch (MxFileNotFoundException e){
	            String emsg = rb.getString("noBackupFile") + " " + filename;
	            System.out.println(emsg);
	            DEBUG.log(emsg);
		
	            DEBUG.exit("MxPgSQLRestore.main");
	            System.exit(FAILURE);
	        }
		
	        System.out.println(rb.getString("desc1"));
	        System.out.println(rb.getString("desc2"));  
	        System.out.println(rb.getString("desc3"));
	        System.out.println(rb.getString("desc4"));
	        System.out.println(rb.getString("desc5"));
	        System.out.println(rb.getString("desc6"));
	        System.out.println(rb.getString("desc7"));
	        System.out.println(rb.getString("restoreQuestion"));
		
	        try {
	            int answer = System.in.read();
	            // Only 'Y' (89) or 'y' (121) as the first character read goes on; any other answer
	            // exits with SUCCESS because declining is not an error. A failed read falls
	            // through and the restore proceeds.
	            if (answer != 89 && answer != 121) {
	                DEBUG.log("User select not continue");
	                DEBUG.exit("MxPgSQLRestore.main");
	                System.exit(SUCCESS);
	            }
	        }	
	        catch (IOException ioe) {
	            // If reading the answer fails, continues...
	        }
		
		//generate restore script

	        sqlScript.println("#!/bin/sh");
	        // The script exits with status 1 if the backup file is gone by the time it runs,
	        // before any psql command is issued.
	        sqlScript.println("if [ ! -e " + shellQuote(fullName) + " ]");
	        sqlScript.println("then");
	        sqlScript.println("exit 1");
	        sqlScript.println("fi");  	
	        // The password reaches psql through the PGPASSWORD environment variable so the script
	        // can run without a prompt; it is written into the script file, which is deleted
	        // once the script has run.
	        sqlScript.println("export PGPASSWORD=" + shellQuote(pwd));
	        String hostNameString = "";
	        // The -h option is added only for a host other than localhost, compared
	        // case-insensitively, so a local database is reached through psql's default
	        // connection.
	        if (!hostname.equalsIgnoreCase("localhost"))
		        hostNameString = " -h " + hostname;
            	// compute the vacuum command
	        String vacuumCommand = "";
	        vacuumCommand = file.getAbsolutePath()
			+ hostNameString
			+ " -c " + "'vacuum analyze'"
			+ " -U " + userName + " " + dbName
			+ " > /dev/null 2>&1";
	        
	        // A name ending in .gz is decompressed on the fly; any other file is piped to psql
	        // unchanged. Both forms send psql output to the restore log that is scanned
	        // afterwards.
	        if (fullName.endsWith(".gz")) {
		    commandStr =  "gunzip -c " + shellQuote(fullName) + " | "
                          + file.getAbsolutePath() + hostNameString
                          + " -U " + userName + " " + dbName
                          + " > " + logFile 
                          + " 2>&1";
                } else {
 		    commandStr =  "cat " + shellQuote(fullName) + " | "
                          + file.getAbsolutePath() + hostNameString
			  + " -U " + userName + " " + dbName
                          + " > " + logFile 
                          + " 2>&1";
		}

	        sqlScript.println(commandStr);
	        // Vacuum analyze runs after the restore so the statistics reflect the reloaded data;
	        // its output is discarded.
	        sqlScript.println(vacuumCommand);
      	
	        sqlScript.println("exit 0");
	        sqlScript.close();

                // stop the server
                
                System.out.println(rb.getString("wait"));

 	        // The server is stopped before the repository is reconfigured, so no connection is
 	        // using the database while it is rebuilt.
 	        MxRC.daemonAction( "stop", MxRC.SERVER );

                // Wait for database connections to terminate.

                waitForOpComplete(180000);

                System.out.println(rb.getString("stopped"));
	        try{
	            // Repsitory set up during restore operation 
     	        DEBUG.log("Reconfig the database during restore, all data is lost.");
	            // Reconfiguration wipes the existing repository data; a failure here exits before
	            // the restore script runs, leaving the server stopped.
	            MxConfigRepository.configRepository(MxConfigOperator_t.OPERATOR_CONFIG, null, false);
	        }
	        catch(Exception e){
	            DEBUG.log("Repsitory reconfiguration failed when restore");
	            DEBUG.exception(e);
	            System.out.println(rb.getString("connectionFailure"));
	            new File(PGSQL_SCRIPTS).delete();
	            System.exit(FAILURE);
	        }
		
	        // Restore is executed using the script.
	        DEBUG.log("Run script : " + PGSQL_SCRIPTS);
	        Runtime rt = Runtime.getRuntime();
	        // The generated script is run to completion before its log is checked, so the
	        // log is complete when it is read.
	        new File(PGSQL_SCRIPTS).setExecutable(true);
	        Process p = rt.exec(PGSQL_SCRIPTS);
	        while (!isProcessComplete(p))
	            waitForOpComplete(1000);
		
                if (checkDbRestoreLogForProblem(logFile))
                   dbProblem = true;

	        File f = new File(PGSQL_SCRIPTS);
	        f.delete();
 	      }
	catch(IOException se){
	    DEBUG.log("ERROR:   Unable to execute: '" + commandStr + "'.");
	    DEBUG.exception(se);
	    new File(PGSQL_SCRIPTS).delete();
	    DEBUG.exit("MxPgSQLRestore.main");
	    System.exit(FAILURE);
	    return;
	}
	
	// The restart happens only after the restore path ran without an IOException; an I/O failure
	// exits earlier and leaves the server stopped.
	System.out.println(rb.getString("restoreRestart"));

	// Restartrepository.

	MxRC.daemonAction( "start", MxRC.ALL );

        // Wait for database connections to start up.

        waitForOpComplete(180000);

	System.out.println(rb.getString("restoreRestarted"));

        // Notify user if db connection trouble was reported
        // in the log.

        if (dbProblem) {
	   DEBUG.log("mxrepositoryrestore.log indicated DB conncetion problem!");
           System.exit(FAILURE);
        }

	DEBUG.exit("MxPgSQLRestore.main");
	System.exit(SUCCESS);
   }

/**
 * Return the fully qualified pathnme of the given file.
 *
 * @param   fileName    The file to prefix.
 *
 * @return  <code>Qualified file name</code>
 */
    private static String getFullPath(String fileName)
        throws MxFileNotFoundException
    {
        String METHOD_NAME = "getFullPath(String)";

        DEBUG.enter(METHOD_NAME);
        // Only names without a leading '/' are treated as relative and resolved against the
        // working directory, e.g. backup.gz becomes <user.dir>/backup.gz.
        if (!fileName.startsWith("/"))
        {
            DEBUG.log("File has no directory prefix");
            fileName = System.getProperty("user.dir") + File.separatorChar + fileName;
            DEBUG.log("Got full-path name: " + fileName);
        }

        File backupFile = new File(fileName);
        // Existence is checked here so a wrong name fails before the server is stopped; the
        // generated script checks again when it runs.
        if (!backupFile.exists())
        {
            DEBUG.log("No backup file");
            throw new MxFileNotFoundException(fileName);
        }
        backupFile = null;


        DEBUG.exit(METHOD_NAME);
        return fileName;
    }

    /**
     * Quote a value as a single literal word for the generated shell script.
     */
    private static String shellQuote(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
        // quote, reopen), so a path like a'b.sql becomes 'a'\''b.sql' and stays one shell word.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * check if process is complete
     * @return   true if the process has exited, false if no exit code is available yet
     */
    private static boolean isProcessComplete(Process p){
        boolean  result = false;
        try {
            p.exitValue(); 
   	        result = true;
        }
        catch( IllegalThreadStateException itse ) {
	        // ignore - exit code not available yet
        	result = false;
        }
        return result; 
    }

    /**
     * Any interruption during the sleep is swallowed, so the wait may end early without notice.
     */
    private static void waitForOpComplete(int waitTime){
        try {
            Thread.sleep(waitTime);
        } catch (Exception ex) {
        }
    }

   /**
    * Sleeps two minutes for the restore before reading the log, then 90 seconds more after
    * reading. Returns true if either termination message appears or the log cannot be read.
    */
   private static boolean checkDbRestoreLogForProblem(String logFile)
   {

       System.out.println(rb.getString("moreWait"));

       // Wait for database restore to finish.

       waitForOpComplete(120000);

       boolean dbProblem = false;

       // Look for abnormal termination in the restore
       // log.

       try {
            BufferedReader infile = new BufferedReader(new FileReader(logFile));
            String line;

            while ((line = infile.readLine()) != null)
            {
                  String inputString = line.trim();
                  if (inputString.length() == 0) continue;


                  // Each matching line prints its own notice, so several matches give several
                  // messages, but the result is simply true.
                  if ((-1 < inputString.indexOf("server closed the connection unexpectedly")) ||
                      (-1 < inputString.indexOf("the server terminated abnormally")))
                  {
                      System.out.println(rb.getString("abnormalTermination"));
                      dbProblem = true;
                  }

            }
            infile.close();
     } catch (Exception e) {
             DEBUG.log("Repsitory restore log access problem!");
             DEBUG.exception(e);
             // An unreadable or missing log counts as a problem, because success cannot be
             // confirmed.
             dbProblem = true;
     }

     // Allow time for termination, if any.

     waitForOpComplete(90000);

     if (dbProblem){
         System.out.println(rb.getString("errRepository"));
     }
     else {
         System.out.println(rb.getString("restoreComplete"));
     }

     return dbProblem;

   }
}
