package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxPgSQLPath
{
    private static final MxTracer DEBUG = new MxTracer(MxPgSQLPath.pgSQLPathClass==null?(MxPgSQLPath.pgSQLPathClass=loadClass("com.hp.mx.core.repository.MxPgSQLPath")):MxPgSQLPath.pgSQLPathClass);
    ///
    /// Scan PgSQL installtion dir to find the position of PgSQL Command Line Interface.
    ///
    /// @param command name of the command to look for
    /// @return abstract path of the PgSQL command, or null if not found
    //--------------------------------------------------------------------------
    static File getFullPgSQLPath(String command)
    {
       final String METHOD_NAME = "getFullPgSQLPath(String)";
       DEBUG.enter(METHOD_NAME);

       // The directories are searched in array order and the first existing file wins, so the
       // bundled install takes precedence over /usr/bin and /usr/local/bin.
       File PGSQL_DIR= new File("/opt/hpsmdb/pgsql/bin/");
       File PGSQL_LINUX_DIR= new File("/usr/bin/");
       File PGSQL_LINUX_DIR2= new File("/usr/local/bin/");

       File[] PGSQL_DIRS = new File[]{PGSQL_DIR, PGSQL_LINUX_DIR, PGSQL_LINUX_DIR2};
       final int len = PGSQL_DIRS.length;

       File file = null;
       for (int i = 0; i < len; i++) {
         File tmp = new File(PGSQL_DIRS[i], command);
         // Only existence is tested, so a file that is there but not executable is still returned.
         if(tmp.exists()) {
             file = tmp;
             DEBUG.log("Get the scripts: "+file.getAbsolutePath());
             break;
         }
       }

       DEBUG.exit(METHOD_NAME);

       return file;
   }
   ///
    /// Scan the database installation dir or conf dir to find the scripts for running MX on PostgreSQL.
    ///
    /// @param command name of the script to look for
    /// @return abstract path of the script, or null if not found
    //-------------------------------------------------------------------------//
    static File getFullPgSQLScript(String command)
    {
        final String METHOD_NAME ="getFullPgSQLScript()";
        DEBUG.enter(METHOD_NAME);

        File configDir = MxPathProperty.getExpandedPath("CONFIG");
        File sqlDir = MxPathProperty.getExpandedPath("SQL");

        // The SQL directory is searched before the config directory, so a script in SQL hides one
        // with the same name in CONFIG.
        File[] dirs = new File[]{sqlDir, configDir};
        final int len = dirs.length;

        File file = null;
        for (int i = 0; i < len; i++) {
            File tmp = new File(dirs[i], command);
            if(tmp.exists()) {
               file = tmp;
               DEBUG.log("Get the scripts: "+file.getAbsolutePath());
               break;
            }
         }
         DEBUG.exit(METHOD_NAME);

         return file;
    }
   // Loads a class by name, turning a missing class into NoClassDefFoundError.
   static Class loadClass(String className)
   {
       try
       {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }
   static Class pgSQLPathClass = null;
}
