/*
 * Creates, upgrades, empties and removes the repository schema by replaying the commands that
 * MxSchemaFile.readScripts parses from configured schema files against the default database.
 * setupRepository, cleanRepository and unsetupRepository each open a pooled connection into the
 * two connection fields, run all work through one Statement, commit and release the connection.
 * Those fields are instance state shared by every method here. The operator passed to
 * setupRepository decides, for each object, whether it is dropped before it is created, which
 * objects are created and whether the version row is rewritten. For updates, the version stored in
 * hpmxSchemaVersion selects which upgrade files run. Failures on single SQL commands are mostly
 * traced and skipped rather than aborting the run.
 */
package com.hp.mx.core.repository;

import com.hp.mx.config.MxUpgradeIndex;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DbVerificationException;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Since the MX can be configured for many different repositories,
 * there is a need to utilize repository specific operators when configuring or unconfiguring the
 * mx software.  This class represents the configuration operations that can be done to the
 * different repositories.
 */
public class MxSetupRepository
{
  /**
   * The tracer is keyed by this class object. It is looked up once through loadClass and cached in
   * mxSetupRepositoryClass, so a missing class surfaces as NoClassDefFoundError during class
   * initialization.
   */
  private static final MxTracer DEBUG =
      new MxTracer(MxSetupRepository.mxSetupRepositoryClass == null
                   ? (mxSetupRepositoryClass =
                      loadClass("com.hp.mx.core.repository.MxSetupRepository"))
                   : MxSetupRepository.mxSetupRepositoryClass);

  /**
   * Raw JDBC connection that openRepository unwraps from myMapleConnection; every statement in
   * this class is created from it.
   */
  private Connection myConnection;

  /**
   * Pooled wrapper obtained from the default database. closeRepository hands it back and nulls it,
   * so a non-null value means a connection is currently held.
   */
  private MapleConnection myMapleConnection;

  public static final String SCHEMA_VERSION_TABLE = "hpmxSchemaVersion";
  public static final String SCHEMA_VERSION_STRING = "schemaVersion";
  public static final String SIM_VERSION_STRING = "SIMVersion";
  /**
   * A schemaVersion value of 1 in hpmxSchemaVersion identifies a C.04.01 schema;
   * getSchemaUpgradeIndex tests for it.
   */
  private static final int SCHEMA_VERSION_41 = 1;

  static Class mxSetupRepositoryClass;

  /**
   * Only traces; no connection is taken here, because each operation opens and releases its own.
   */
  public MxSetupRepository() throws MxConnectionException
  {
    String METHOD_NAME = "MxSetupRepository";

    DEBUG.enter(METHOD_NAME);

    DEBUG.exit(METHOD_NAME);

  }

  //////////////////////////////////////////////////////////////////////////////////////////
  //
  // Connection specific methods
  //
  //////////////////////////////////////////////////////////////////////////////////////////
  /**
   * This method connects to the repository so that the various services
   * can be supported.
   */
  void openRepository() throws MxConnectionException
  {
    String METHOD_NAME = "openRepository()";
    DEBUG.enter(METHOD_NAME);
    try
    {
      // The string passed is a label that identifies the requester to the database manager.
      myMapleConnection = (MapleConnection)
          DatabaseManager.getDefaultDatabase().getConnection(
          "com.hp.mx.core.repository.MxSetupRepository()");

      // When the manager returns null, no exception is raised and myConnection is left as it was.
      if (myMapleConnection != null)
      {
        myConnection = myMapleConnection.getConnection();
      }
    }
    catch (Exception ex)
    {
      // Both fields are cleared so that a failed open leaves no half-held connection. The original
      // exception is only traced and is not attached to the MxConnectionException.
      myMapleConnection = null;
      myConnection = null;
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);
      MxConnectionException e = new MxConnectionException();
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * This method closes the repository.
   */
  private void closeRepository()
  {
    String METHOD_NAME = "closeRepository()";
    DEBUG.enter(METHOD_NAME);
    try
    {
      if ( (null != myMapleConnection))
      {
        // Only the wrapper is released; myConnection is obtained from it and is not closed
        // separately. A release failure is traced and swallowed, so cleanup never throws.
        DatabaseManager.getDefaultDatabase().releaseConnection(myMapleConnection);
        myMapleConnection = null;
      }
    }
    catch (SQLException ex)
    {
      DEBUG.exception(ex);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Runs the recovery dependence check on a freshly opened connection. Every exception, including
   * a failed open, is swallowed, so callers get neither a result nor an error.
   */
  void checkDBDependence()
  {
    try
    {
      openRepository();

      MxRepositoryRecovery dbRec = new MxRepositoryRecovery();

      dbRec.checkDependence(myConnection);

      closeRepository();

    }
    catch (Exception ex)
    {}
  }

  /**
   * Same sequence as checkDBDependence but calls fixDependence; failures are likewise swallowed.
   */
  void fixDBDependence()
  {
    try
    {
      openRepository();

      MxRepositoryRecovery dbRec = new MxRepositoryRecovery();

      dbRec.fixDependence(myConnection);

      closeRepository();

    }
    catch (Exception ex)
    {}
  }

  /**
   * Replays the schema files according to op. SETUP and CONFIG drop and recreate each named
   * object. UPDATE runs the upgrade files picked from the stored version and drops only non-table
   * objects before recreating. UPDATE_VIEW drops and recreates views only. An unreadable file
   * throws IOException, a failed statement creation throws MxConnectionException, and other
   * unexpected errors throw MxDBOperationFailedException(11).
   */
  void setupRepository(MxConfigOperator_t op) throws
      MxDBOperationFailedException, MxConnectionException, IOException
  {

    String METHOD_NAME = "setupRepository(MxConfigOperator_t)";
    DEBUG.enter(METHOD_NAME);

    openRepository();

    DatabaseManagerInfo myDBInfo = DatabaseManager.getDefaultDatabase().getDbManagerInfo();
    Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
    Statement stmt = null;
    try
    {
      // This one statement serves every drop, create, delete and insert of the run and is closed
      // only at the end.
      stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                          ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException e)
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch (SQLException ex)
        {}
      }

      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxConnectionException();
    }

    // Stays null when there is nothing to run; a null value skips both the file loop and the
    // version-row rewrite below.
    Enumeration fileNames;

    // Support update here
    if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
    {
      try
      {
        Vector upgSchemaFiles = myDBInfo.getDbSchemaUpgradeFileNames();
        Vector upgFiles = new Vector(0);

        // The index is derived from the version currently stored in hpmxSchemaVersion; 0 means the
        // full schema files run instead of the upgrade files.
        int upgIdx = getSchemaUpgradeIndex(stmt);
        switch (upgIdx)
        {
          case 0:
            fileNames = schemaFiles.elements();
            break;

          // Case 1 has no break and falls into case 2. So index 1 runs upgrade files 0, 1 and 2,
          // index 2 runs files 1 and 2, index 3 runs only file 2, and any other index runs
          // nothing.
          case 1:
            upgFiles.addElement(upgSchemaFiles.elementAt(0));
          case 2:
            upgFiles.addElement(upgSchemaFiles.elementAt(1));
            upgFiles.addElement(upgSchemaFiles.elementAt(2));
            fileNames = upgFiles.elements();
            break;

          case 3:
            upgFiles.addElement(upgSchemaFiles.elementAt(2));
            fileNames = upgFiles.elements();
            break;

          default:
            fileNames = null;
            break;
        }
      }
      // no upgrade to do
      catch (ArrayIndexOutOfBoundsException e)
      {
        // An upgrade list shorter than the chosen case needs, for example two entries with index
        // 2, throws here and is treated as nothing to upgrade.
        fileNames = null;
      }
    }
    else
    {
      fileNames = schemaFiles.elements();
    }

    // The count logged is the size of the full schema list, even when an update runs upgrade
    // files.
    DEBUG.log(new StringBuffer().append("Totally there are several ").append(
        "number of schema files: ").append(schemaFiles.size()).toString());

    /****************************************************************/
    String schemaFile;
    Vector schemaScripts;

    while (null != fileNames && fileNames.hasMoreElements())
    {

        schemaFile = (String) fileNames.nextElement();

        DEBUG.log(new StringBuffer().append("Reading the schema file: ").append(
          schemaFile).toString());
      try
      {
        // Each file is parsed into MxSchemaObj entries in file order; unnamed commands come back
        // with a null type and a none_table name.
        schemaScripts = MxSchemaFile.readScripts(schemaFile);

      }
      catch (IOException ex)
      {
        DEBUG.exception(ex);

        DEBUG.exit(METHOD_NAME);

        throw ex;
      }

      try
      {
        String msg = null;
        if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
        {
            msg = new StringBuffer().append("Updating schema '").append(schemaFile)
                    .append("' ...").toString();

        }
        else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
        {
            msg = new StringBuffer().append("Creating view '").append(schemaFile)
                    .append("' ...").toString();
        }
        else
        {
            msg = new StringBuffer().append("Creating schema '").append(schemaFile)
                    .append("' ...").toString();
        }
        DEBUG.log(msg);
        // The progress line goes to standard output as well as the trace, so an interactive run
        // shows which file is being applied.
        System.out.println(msg);

        for (int i = 0; i < schemaScripts.size(); i++)
            {
            MxSchemaObj schemaObj = (MxSchemaObj) schemaScripts.get(i);
            String objectName = schemaObj.getObjectName();
            String objectType = schemaObj.getObjectType();
            String objectSchema = schemaObj.getObjectSchema();

            DEBUG.log(new StringBuffer().append("objectName: ").append(objectName).
                      toString());

            String sqlCmd = objectSchema;

            try
            {

              // A null type marks an unnamed command from the parser; such commands are never
              // dropped, only executed below.
              if (null != objectType)
              {
                // Setup and config drop every named object before creating it, so an existing
                // table loses its rows.
                if ((op.equals(MxConfigOperator_t.OPERATOR_SETUP)) ||
                    (op.equals(MxConfigOperator_t.OPERATOR_CONFIG)))
                {
                  String dropCmd = new StringBuffer().append("Drop ").append(
                      objectType).append(" ").
                      append(objectName).append(";").toString();

                    DEBUG.log(new StringBuffer().append("Dropping object first: ").
                            append(dropCmd).toString());

                  stmt.executeUpdate(dropCmd);
                }
                else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
                {
                  // Update keeps tables and their rows in place and drops only views and
                  // procedures, so that their new definitions can be created below.
                  if (!objectType.equalsIgnoreCase(MxSchemaFile.TABLE))
                  {
                    String dropCmd = new StringBuffer().append("Drop ").append(
                        objectType).append(" ").
                        append(objectName).append(";").toString();

                    DEBUG.log(new StringBuffer().append("Dropping none table object: ").
                            append(dropCmd).toString());

                    stmt.executeUpdate(dropCmd);
                  }

                }

                else if (op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
                {
                  // View update touches only views and leaves tables and procedures alone. Each
                  // view is recreated right here, because the shared create step below is skipped
                  // for this operator.
                  if (objectType.equalsIgnoreCase(MxSchemaFile.VIEW))
                  {
                    try
                    {
                      String dropCmd = new StringBuffer().append("Drop ").
                          append(
                          objectType).append(" ").
                          append(objectName).append(";").toString();

                      DEBUG.log(new StringBuffer().append("Dropping view object: ").
                                append(dropCmd).toString());

                      // A failed drop, for example of a view that does not exist yet, is ignored
                      // so the recreate still runs.
                      stmt.executeUpdate(dropCmd);
                    }
                    catch (Exception e)
                    {}

                    DEBUG.log(new StringBuffer().append("Recreate view:").append(
                        sqlCmd).toString());
                    try
                    {
                      stmt.executeUpdate(sqlCmd);
                    }
                    catch (SQLException ex)
                    {
                      DEBUG.exception(ex);
                      System.out.println("*** WARNING: FAILED the following SQL command:" +
                        "\n====\n" + sqlCmd + "\n====\n" + ex);
                    }
                  }
                }
              }
            }
            catch (Exception e)
            {}

            // Drop failures land in the empty catch above, so this create step runs whether or not
            // the old object existed.
            try
            {
                // Runs every script entry, named or unnamed, except under view update, where views
                // were already recreated above.
                if (!op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW))
              {

                  DEBUG.log(new StringBuffer().append("Creating object: ").append(
                    sqlCmd).toString());

                stmt.executeUpdate(sqlCmd);
              }
            }
            catch (SQLException e)
            {

              DEBUG.exception(e);

              e.toString();

              // Under update, tables were not dropped, so a failed create is only traced. Other
              // operators print a warning and continue with the next command.
              if (!op.equals(MxConfigOperator_t.OPERATOR_UPDATE))
              {

                  System.out.println("*** WARNING: FAILED the following SQL command:" +
                    "\n====\n" + sqlCmd + "\n====\n" + e);
              }
            }
          } // for (i < schemaScripts.size())

        } // try
        catch (Exception ex)
        {
          DEBUG.exception(ex);
          DEBUG.exit(METHOD_NAME);
          // SQL errors are caught per command above, so only other runtime failures reach here.
          // They abort the whole run with code 11 before the version row is written.
          throw new MxDBOperationFailedException(11);
        }
      } // while (fileNames.hasMoreElements())
    /****************************************************************/
    //Setup most recent revision string

    if ( (null != fileNames) && (!op.equals(MxConfigOperator_t.OPERATOR_UPDATE_VIEW)))
    {
      try
      {
        // The version table is emptied first so that it holds only the row inserted below.
        StringBuffer deleteString = new StringBuffer("Delete from ");

        deleteString.append(SCHEMA_VERSION_TABLE);
        stmt.executeUpdate(deleteString.toString());
      }
      catch (SQLException e)
      {
        DEBUG.exception(e);
      }
      String revision = new String("C.05.00.01.00");

      // Characters 2 and 3 give the major number: "C.05.00.01.00" yields "05", which parses to 5.
      int revMajor = Integer.parseInt(revision.substring(2, 4));
      /**
       * Setup the Maple Schema Version String.
       */
      try
      {
        // The values are positional, so the row becomes ('5','C.05.00.01.00') in the table's
        // column order. A failed insert is traced and the run continues.
        StringBuffer insertString = new StringBuffer("Insert into ");

        insertString.append(SCHEMA_VERSION_TABLE);
        insertString.append(" VALUES('");
        insertString.append(revMajor);
        insertString.append("','");
        insertString.append(revision);
        insertString.append("')");

        stmt.executeUpdate(insertString.toString());
      }
      catch (SQLException e)
      {
        DEBUG.exception(e);
      }
    }

    //close statement objects
    try
    {
      // Close and commit share one try, so a commit failure is only traced and the connection is
      // still released below.
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch (SQLException ex)
        {}
      } //if
      // Commit follows the statement close; any work the connection has not already committed is
      // committed here.
      myConnection.commit();
    }
    catch (SQLException ex)
    {
      DEBUG.exception(ex);
    }
    closeRepository();
    DEBUG.exit(METHOD_NAME);

  } // setupRepository(MxConfigOperator_t)

  /**
   * This method truncates all the core tables.  The user may have their own tables added into the repository,
   * and this method should not be performing any database operations for non-core mx tables.
   *
   */
  public void cleanRepository() throws MxDBOperationFailedException,
      MxConnectionException, IOException
  {
    String METHOD_NAME = "cleanRepository()";
    DEBUG.enter(METHOD_NAME);
    openRepository();

    DatabaseManagerInfo myDBInfo = DatabaseManager.getDefaultDatabase().getDbManagerInfo();
    Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
    Enumeration fileNames = schemaFiles.elements();
    Statement stmt = null;
    try
    {
      stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                          ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxConnectionException();
    }
    String schemaFile;
    Vector schemaScripts;
    DEBUG.log(new StringBuffer().append("Totally there are several ").append(
        "number of schema files: ").append(schemaFiles.size()).toString());
    /****************************************************************/
    while (fileNames.hasMoreElements())
    {

      schemaFile = (String) fileNames.nextElement();
      DEBUG.log(new StringBuffer().append("Reading the schema file: ").append(
          schemaFile).toString());

      try
      {
        schemaScripts = MxSchemaFile.readScripts(schemaFile);

      }
      catch (IOException ex)
      {
        DEBUG.exception(ex);
        DEBUG.exit(METHOD_NAME);

        throw ex;
      }
      for (int i = 0; i < schemaScripts.size(); i++)
      {
        MxSchemaObj schemaObj = (MxSchemaObj) schemaScripts.get(i);
        String objectName = schemaObj.getObjectName();
        String objectType = schemaObj.getObjectType();
        String objectSchema = schemaObj.getObjectSchema();
        DEBUG.log(new StringBuffer().append("Object type: ").append(objectType).
                  append(" objectName: ").append(objectName).toString());
        String sqlCmd = objectSchema;
        try
        {
          if (null != objectType)
          {
            // Tables mibOSToVCOS and FolderQueryStatusPolicy are skipped and keep their rows.
            // Views, procedures and unnamed commands are never touched.
            if ( (objectType.equalsIgnoreCase(MxSchemaFile.TABLE)) &&
                  (!objectName.equalsIgnoreCase("mibOSToVCOS")) &&
                  (!objectName.equalsIgnoreCase("FolderQueryStatusPolicy"))) {
                // Built as "truncate table <name>;". A failed truncate, for example for a missing
                // table, is ignored and the next table is tried.
                String clearCmd = new StringBuffer().append("truncate ").append(
                        objectType).append(" ").
                        append(objectName).append(";").toString();
                DEBUG.log(new StringBuffer().append("Truncate table: ").append(
                        clearCmd).toString());
                try {
                    stmt.executeUpdate(clearCmd);
                } catch (SQLException ex) {}
            }
          }
        } //try
        catch (Exception e)
        {
          DEBUG.exception(e);
        }
      }
    } //while
    DEBUG.log("Close statements");
    //close statement objects
    try
    {
      // stmt cannot be null here, because a failed creation has already thrown above.
      stmt.close();
      myConnection.commit();
    }
    catch (SQLException ex)
    {
      DEBUG.exception(ex);
    }
    closeRepository();
    DEBUG.exit(METHOD_NAME);

  } //cleanRepository()

  //////////////////////////////////////////////////////////////////////////////////////////
  //
  // Unconfiguring methods
  //
  //////////////////////////////////////////////////////////////////////////////////////////
  /**
   * This method drops the  database tables from the mx repository.
   *
   * @exception MxDBOperationFailedException is generated if the database properties cannot be loaded
   */
  void unsetupRepository() throws MxDBOperationFailedException,
      MxConnectionException, IOException
  {
    String METHOD_NAME = "unsetupRepository()";
    DEBUG.enter(METHOD_NAME);

    openRepository();
    DatabaseManagerInfo myDBInfo = null;
    try
    {
      // The properties are loaded afresh from database.props rather than taken from the default
      // database manager. A load failure throws MxDBOperationFailedException with code 10 and the
      // cause attached.
      myDBInfo = new DatabaseManagerInfo("database.props", false, false);
    }
    catch (DbVerificationException e)
    {
      String msg = "ERROR:   Unable to load database properties file. ";
      DEBUG.log(msg);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxDBOperationFailedException(10, e);
    }
    Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
    Enumeration fileNames = schemaFiles.elements();
    Statement stmt = null;
    try
    {
      stmt = myConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                          ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      // A statement creation failure here releases the connection and reports the failure
      // without dropping anything.
      closeRepository();
      throw new MxConnectionException();
    }

    String schemaFile;
    Vector schemaScripts;

    /****************************************************************/
    while (fileNames.hasMoreElements())
    {

      schemaFile = (String) fileNames.nextElement();
      try
      {
        schemaScripts = MxSchemaFile.readScripts(schemaFile);

      }
      catch (IOException ex)
      {
        DEBUG.exception(ex);

        DEBUG.exit(METHOD_NAME);

        throw ex;
      }
      // Printed once for each schema file, before that file's drops.
      System.out.println("Dropping core schema...");
      for (int i = 0; i < schemaScripts.size(); i++)
      {
        MxSchemaObj schemaObj = (MxSchemaObj) schemaScripts.get(i);
        String objectName = schemaObj.getObjectName();
        String objectType = schemaObj.getObjectType();
        // Unnamed commands have no object type or real name to drop, so they are skipped.
        if (objectName.startsWith("none_table"))
        {
          continue;
        }
        //drop table statement
        String dropTable = new StringBuffer().append("Drop ").
            append(objectType).append(" ").
            append(objectName).append(";").toString();

        DEBUG.log(dropTable);

        try
        {
          DEBUG.log(new StringBuffer().append("Executing script: ").append(
              dropTable).toString());
          // Drops run in file order; each failure, for example an object that is already gone, is
          // traced and the next drop is tried.
          stmt.executeUpdate(dropTable);
        }
        catch (SQLException e)
        {
          DEBUG.exception(e);
        }
      } //for
    } //while

    // Runs once after all files, through the same statement; a failure is only traced.
    if (MxCMS.isPostgreSQL())
    {
      //Run vacuum to reclaim the space
      String vacuumStr = "vacuum;";
      try
      {
        stmt.executeUpdate(vacuumStr);
      }
      catch (SQLException e)
      {
        DEBUG.exception(e);
      }
    } //pg

    //close statement objects
    try
    {
      stmt.close();
      myConnection.commit();
    }
    catch (SQLException ex)
    {
      DEBUG.exception(ex);
    }
    closeRepository();
    DEBUG.exit(METHOD_NAME);
  } //unsetupRepository()

  /**
   * Reads the stored version and maps it to an upgrade index through MxUpgradeIndex. A
   * schemaVersion of 1 gives "C.04.01"; otherwise the SIMVersion string is used, so the row
   * ('5','C.05.00.01.00') written by setupRepository yields "C.05.00.01.00". If both reads fail or
   * find no row, "C.04.00" is the string that gets mapped.
   */
  private int getSchemaUpgradeIndex(Statement stmt)
  {
      String versionString = "C.04.00";
      int schemaUpgradeIndex = 0;

      ResultSet rs;
      StringBuffer schemaVer = new StringBuffer("Select ");
      schemaVer.append(SCHEMA_VERSION_STRING);
      schemaVer.append(" from ");
      schemaVer.append(SCHEMA_VERSION_TABLE);

      try
      {
          rs = stmt.executeQuery(schemaVer.toString());
          if (rs.next())
          {
              // Only the first row is examined; any other value falls through to the SIMVersion
              // lookup.
              int curVersion = rs.getInt(1);
              if (curVersion == SCHEMA_VERSION_41)
                  versionString = "C.04.01";
          }
          try
          {
              if (rs != null)
              {
                  rs.close();
                  rs = null;
              }
          }
          catch (Exception ex) {}
      }
      catch (SQLException e)
      {
          DEBUG.exception(e);
      }

      if (!versionString.equals("C.04.01"))
      {
          StringBuffer simVer = new StringBuffer("Select ");
          simVer.append(SIM_VERSION_STRING);
          simVer.append(" from ");
          simVer.append(SCHEMA_VERSION_TABLE);

          try
          {
              rs = stmt.executeQuery(simVer.toString());
              // Only the first row's SIMVersion is taken; an empty table keeps the default string.
              if (rs.next())
                  versionString = rs.getString(1);
              try
              {
                  if (rs != null)
                  {
                      rs.close();
                      rs = null;
                  }
              }
              catch (Exception ex) {}
          }
          catch (SQLException e)
          {
              DEBUG.exception(e);
          }
      }

      MxUpgradeIndex upgradeIndexClass = new MxUpgradeIndex();
      schemaUpgradeIndex = upgradeIndexClass.getDBTableUpgradeIndex(versionString);
      return schemaUpgradeIndex;
  }

/**
 * Turns a failed lookup into NoClassDefFoundError so that it can be thrown while the static DEBUG
 * field is initialized.
 */
static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
