/*
 * Registers the license reporting algorithm classes by inserting their fully qualified names into
 * the LicenseReportingAlgorithms table. Initialize_32 is the public entry point and delegates to
 * the private insert routine. That routine takes a connection from the default database and hands
 * it back in the finally block.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * InitLicensing - This class inserts the known license reporting algorithms into the database table.
 *
 */
public class InitLicensing {


    public static DebugSubsystem debugSubsystem = new DebugSubsystem (InitLicensing.class);

/**
  * PUBLIC METHODS
  */

/**
  * Initialize_32() - This method sets up initial values in the license reporting algorithm table
  */
    public void Initialize_32 ()
    {

      InsertAlgorithmsIntoTable_32();

    }


   /**
    * PRIVATE METHODS
    */

    private void InsertAlgorithmsIntoTable_32()
    {

      Statement stat = null;
      Connection conn = null;

      try
      {
          // Both inserts share one try block, so a failure on the first skips the second; nothing
          // checks for rows already present, and a SQLException is only logged.
          conn = DatabaseManager.getDefaultDatabase().getConnection("InitLicensing.InsertAlgorithmsIntoTable_32()");
          stat = conn.createStatement();
          stat.executeUpdate("insert into LicenseReportingAlgorithms (AlgorithmName) values('com.hp.mx.core.tools.licensing.GrommitLicenseReportingAlgorithm')");
          stat.close();

          stat = conn.createStatement();
          stat.executeUpdate("insert into LicenseReportingAlgorithms (AlgorithmName) values('com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm')");
          stat.close();
      }
      catch (SQLException myException)
      {
          DebugOutput.log(debugSubsystem, 10, new StringBuffer().append("failed to update license data ").append(myException).toString());
      }
      finally
      {
        // stat may already have been closed in the try block; closing a closed JDBC Statement has
        // no effect, and any error here is ignored.
        if (stat != null)
        {
          try
          {
              stat.close();
          }
          catch (SQLException innerException)
          {
          }
        }
        if (conn != null)
        {
          try
          {
            // The connection is returned through DatabaseManager's releaseConnection rather than
            // being closed directly.
            DatabaseManager.getDefaultDatabase().releaseConnection(conn);
          }
          catch (SQLException e) { }
        }
      }

    }

}
