/*
 * Prints database connection settings for the command line. The option letter passed to the
 * constructor selects the output: 'a' prints every setting as label=value lines with labels from a
 * resource bundle, and the other letters print a single raw value. Settings come from a
 * DatabaseManagerInfo loaded from "database.props". The database type label is chosen by the MxCMS
 * type checks. Install paths are filled in only when MxCMS.isHPUX() is true. assignArgumentValue
 * stores nothing, so output depends only on the constructor option.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DbVerificationException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

public class MxGetDBInfoCLIExecutor
  extends MxCLIExecutor
{
  /**
   * Created on the first getResString call and reused afterward.
   */
  private MxResourceBean res = null;
  
    //-------------------------------------------------------------------------
    // Local declarations.
    //-------------------------------------------------------------------------
    private static final MxTracer
      DEBUG = new MxTracer( MxGetDBInfoCLIExecutor.class );
    
    public static int EXIT_FAILURE = -1;
    public static int EXIT_SUCCESS = 0;
    public static int EXIT_WARNING = 1;
  
    /**
     * Fixed at construction; it selects the switch case in execute() and is the letter reported in
     * every exception raised here.
     */
    private int option;

    /**
     * These path pairs are used only when MxCMS.isHPUX() is true;
     * MxConfigRepository.isHPUX_ixPostgreSQL() chooses which pair applies.
     */
    public static final String HPUX_SYMGMTDB_BINPATH = "/opt/hpsmdb/pgsql/bin";
    public static final String HPUX_SYMGMTDB_DATPATH = "/var/opt/hpsmdb/pgsql";
    public static final String HPUX_IXPGSQL_BINPATH = "/opt/iexpress/postgresql/bin";
    public static final String HPUX_IXPGSQL_DATPATH = "/var/opt/iexpress/postgresql";
  
    public MxGetDBInfoCLIExecutor(int option)
    {
      this.option = option;
    }
  
    /**
     * Accepts and ignores any option and value, so command-line arguments never change what
     * execute() prints.
     */
    public void assignArgumentValue( int option, String optionArgumentValue )
    throws MxException
    {
      final String METHOD_NAME = "assignArgumentValue(int,String)";
      DEBUG.enter( METHOD_NAME );
      DEBUG.exit( METHOD_NAME );
    }
  
    /**
     * @see MxCLIExecutor#execute
     */
    public void execute() throws MxException
    {
      final String METHOD_NAME = "execute()";
      DEBUG.enter( METHOD_NAME );
  
      //-------------------------------------------------------------------------
      // Read the database connection settings.
      //-------------------------------------------------------------------------
      String host = "";
      // Every value starts empty. binpath and datpath stay empty unless the HPUX branch below sets
      // them.
      String port = "";
      String dbname = "";
      String user = "";
      String dbtype = "";
      String binpath = "";
      String datpath = "";
      
      try
      {
        DatabaseManagerInfo ourDatabaseInfo = 
          new DatabaseManagerInfo("database.props", false, false);
  
        host = ourDatabaseInfo.getHostname();
        // The port comes straight from the properties, defaulting to an empty string when the key
        // is absent.
        port = ourDatabaseInfo.getProps().getString("hp.Database.portNumber", "");
        dbname = ourDatabaseInfo.getDbName();
        user = ourDatabaseInfo.getDbUser();
        // The first true check wins; if none match, the type is the TXT_NOT_KNOWN label.
        if (MxCMS.isMsSQL())
          dbtype = getResString("TXT_SQL_SERVER");
        else if (MxCMS.isPostgreSQL())
          dbtype = getResString("TXT_POSTGRESQL");
        else if (MxCMS.isOracle())
          dbtype = getResString("TXT_ORACLE");
        else
          dbtype = getResString("TXT_NOT_KNOWN");
        if (MxCMS.isHPUX()) {
          if (MxConfigRepository.isHPUX_ixPostgreSQL()) {
            binpath = HPUX_IXPGSQL_BINPATH;
            datpath = HPUX_IXPGSQL_DATPATH;
          } else {
            binpath = HPUX_SYMGMTDB_BINPATH;
            datpath = HPUX_SYMGMTDB_DATPATH;
          }
        }
      }
      catch ( DbVerificationException ex )
      {
        // A verification failure is reported to the caller as an invalid-option error for this
        // executor's letter; the original exception goes only to the tracer.
        MxInvalidOptionException e =
          new MxInvalidOptionException( ( char )option );
  
        DEBUG.exception( ex );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }
  
      switch ( option )
      {
        case 'a':
        {
          // Example: a host value of dbhost prints the TXT_HOSTNAME label, then "=dbhost"; a
          // missing label prints "MISSING TXT_HOSTNAME:=dbhost".
          myOutPrintWriter.println( getResString("TXT_HOSTNAME") + "=" + host );
          myOutPrintWriter.println( getResString("TXT_PORTNUMBER") + "=" + port );
          myOutPrintWriter.println( getResString("TXT_DBNAME") + "=" + dbname );
          myOutPrintWriter.println( getResString("TXT_USERNAME") + "=" + user );
          myOutPrintWriter.println( getResString("TXT_DBTYPE") + "=" + dbtype );
          // The two path lines appear in the 'a' output only when MxCMS.isHPUX() is true.
          if (MxCMS.isHPUX()) {
            myOutPrintWriter.println( getResString("TXT_DBBINPATH") + "=" + binpath );
            myOutPrintWriter.println( getResString("TXT_DBDATPATH") + "=" + datpath );
          }
          break;
        }
        case 'h':
        {
          myOutPrintWriter.println( host );
          break;
        }
        case 'p':
        {
          myOutPrintWriter.println( port );
          break;
        }
        case 'd':
        {
          myOutPrintWriter.println( dbname );
          break;
        }
        case 'u':
        {
          myOutPrintWriter.println( user );
          break;
        }
        case 't':
        {
          myOutPrintWriter.println( dbtype );
          break;
        }
        case 'b':
        {
          // 'b' and 'r' are valid only when MxCMS.isHPUX() is true; elsewhere they fail as invalid
          // options even though the settings were read successfully.
          if (MxCMS.isHPUX())
            myOutPrintWriter.println( binpath );
          else            
          {
            MxInvalidOptionException e =
              new MxInvalidOptionException( ( char )option );
    
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;            
          }
          break;
        }
        case 'r':
        {
          if (MxCMS.isHPUX())         
            myOutPrintWriter.println( datpath );
          else
          {
            MxInvalidOptionException e =
              new MxInvalidOptionException( ( char )option );
    
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
          }
          break;
        }
        default:
        {
          // Any letter outside a, h, p, d, u, t, b and r is rejected.
          MxInvalidOptionException e =
            new MxInvalidOptionException( ( char )option );
    
          DEBUG.exception( e );
          DEBUG.exit( METHOD_NAME );
          throw e;
        }
      }
      DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Returns the string from the resource bundle for the specified key.
     *
     * @param resString the key to look up
     * @return 
     *     the resource string, or a marker naming the key if it could not be
     *     read
     */
    protected String getResString( String resString )
    {
        // The bundle is bound to myLocale at the first lookup; later changes to myLocale do not
        // affect it.
        if ( res == null)
            res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxGetDBInfo");
      
        try
        {
            return res.getString( resString );
        }
        catch ( Exception e )
        {
            // Any lookup failure yields a marker instead of an exception, so missing key
            // TXT_DBNAME gives "MISSING TXT_DBNAME:".
            return "MISSING " + resString + ":";
        }
    }
  }
