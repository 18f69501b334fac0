package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * GatherLicenseData - runs the license reporting algorithms listed in the
 * LicenseReportingAlgorithms table against one device and stores the licenses they report in
 * the deviceLicenseInfo table.
 *
 * A row is kept per device and license key. When an algorithm reports licenses, the rows of
 * the same license source for the device whose key it no longer reports are removed. An
 * algorithm that fails or reports nothing leaves the stored rows as they are.
 */
public class GatherLicenseData
{
  /**
   * Debug output for license gathering.
   */
  public static DebugSubsystem debugSubsystem = new DebugSubsystem (GatherLicenseData.class);

  /**
   * The algorithm class names, read from the database on first use.
   */
  private static List ourAlgorithmClassNames = null;

  public GatherLicenseData()
  {
  }

  /**
   * Gathers and stores the license data of the device.
   * @param device the device to get the license data of
   */
  public void run(MxNode device)
  {
    // The names come in the order the query returns them, which no ORDER BY fixes.
    Iterator iter = getAlgorithmClassNames().iterator();
    while (iter.hasNext())
    {
      String className = (String) iter.next();
      HPLicenseReportingAlgorithm algorithm = null;
      try
      {
        // Throwable is caught so that a missing class, a linkage error or a class of the wrong
        // type skips only this entry. Each run creates a new instance.
        algorithm = (HPLicenseReportingAlgorithm) Class.forName(className).newInstance();
      }
      catch (Throwable e)
      {
        DebugOutput.log(debugSubsystem, 10, "cannot load license reporting algorithm " + className + " " + e);
        continue;
      }

      Vector licenses = null;
      try
      {
        // The check is inside the try, so an exception from it also skips just this algorithm.
        if (!algorithm.isDeviceValidForSchema(device))
        {
          continue;
        }
        if (DebugOutput.debugEnabled)
        {
          DebugOutput.log(debugSubsystem, 20, "Getting license data of " + device.getDeviceName() + " with " + className);
        }
        licenses = algorithm.getLicenseInformation(device, Locale.getDefault());
      }
      catch (Exception e)
      {
        DebugOutput.log(debugSubsystem, 10, "failed to get license data of " + device.getDeviceName() + " with " + className + " " + e);
        continue;
      }

      if (licenses != null && licenses.size() > 0)
      {
        storeLicenses(device, licenses);
      }
    }
  }

  /**
   * Reads the algorithm class names once; a read failure leaves the list empty until the next
   * call tries again.
   */
  private static synchronized List getAlgorithmClassNames()
  {
    // The cache is set only after a complete read. The cached list is returned itself and shared
    // by every caller.
    if (ourAlgorithmClassNames != null)
    {
      return ourAlgorithmClassNames;
    }

    List names = new ArrayList();
    Connection conn = null;
    PreparedStatement stat = null;
    ResultSet rs = null;
    try
    {
      conn = DatabaseManager.getDefaultDatabase().getConnection("GatherLicenseData.getAlgorithmClassNames()");
      stat = conn.prepareStatement("select AlgorithmName from LicenseReportingAlgorithms");
      rs = stat.executeQuery();
      while (rs.next())
      {
        String name = rs.getString("AlgorithmName");
        // Names are trimmed, and blank names and duplicates are dropped; " a.B " and "a.B" give
        // one entry.
        if (name != null && name.trim().length() > 0 && !names.contains(name.trim()))
        {
          names.add(name.trim());
        }
      }
      // Not reached when the read fails partway, so a partial list is returned this once and the
      // next call reads again.
      ourAlgorithmClassNames = names;
    }
    catch (SQLException e)
    {
      DebugOutput.log(debugSubsystem, 10, "failed to read the license reporting algorithms " + e);
    }
    finally
    {
      close(conn, stat, rs);
    }
    return names;
  }

  /**
   * Inserts or updates one row per reported license, then removes the rows of the same sources
   * for this device whose license key was not reported.
   */
  private void storeLicenses(MxNode device, Vector licenses)
  {
    int deviceKey = device.getDeviceKey();
    // The date function goes into the SQL text, not a parameter, because the database must
    // evaluate it. getDate() is used for every other database.
    String collectDateStr = "getDate()";
    if (MxCMS.isPostgreSQL() || MxCMS.isOracle()) collectDateStr = "current_timestamp";

    Connection conn = null;
    PreparedStatement stat = null;
    ResultSet rs = null;
    // license source -> the keys reported for it
    java.util.Map reportedKeys = new java.util.HashMap();
    try
    {
      conn = DatabaseManager.getDefaultDatabase().getConnection("GatherLicenseData.storeLicenses()");
      Iterator iter = licenses.iterator();
      while (iter.hasNext())
      {
        LicenseReportingInfo info = (LicenseReportingInfo) iter.next();
        // A null key is stored as "", so rows written here never have a null licKey.
        String licKey = (info.getLicenseKey() == null) ? "" : info.getLicenseKey();
        String licSRC = info.getLicSRC();
        Set keys = (Set) reportedKeys.get(licSRC);
        if (keys == null)
        {
          keys = new HashSet();
          reportedKeys.put(licSRC, keys);
        }
        keys.add(licKey);

        // The lookup ignores licSRC, so a key already stored under another source is updated and
        // moved to this source.
        stat = conn.prepareStatement("select deviceKey from deviceLicenseInfo where deviceKey = ? and licKey = ?");
        stat.setInt(1, deviceKey);
        stat.setString(2, licKey);
        rs = stat.executeQuery();
        boolean exists = rs.next();
        rs.close();
        rs = null;
        stat.close();
        stat = null;

        if (exists)
        {
          stat = conn.prepareStatement("update deviceLicenseInfo set numberLicPurchased=?, numberLicUsed=?, keyVer=?, productName=?, productVer=?, "
                 + "licType=?, licDate=?, expirationDate=?, collectDate=" + collectDateStr + ", licStatus=?, licSRC=? "
                 + "where deviceKey=? and licKey=?");
          // Parameters 1 to 10 hold the license values; deviceKey is 11 and licKey is 12. In the
          // insert, collectDate is literal text and takes no position.
          int pos = setLicenseValues(stat, info);
          stat.setInt(pos++, deviceKey);
          stat.setString(pos, licKey);
        }
        else
        {
          stat = conn.prepareStatement("insert into deviceLicenseInfo (numberLicPurchased, numberLicUsed, keyVer, productName, productVer, "
                 + "licType, licDate, expirationDate, collectDate, licStatus, licSRC, deviceKey, licKey) "
                 + "values (?, ?, ?, ?, ?, ?, ?, ?, " + collectDateStr + ", ?, ?, ?, ?)");
          int pos = setLicenseValues(stat, info);
          stat.setInt(pos++, deviceKey);
          stat.setString(pos, licKey);
        }
        // An SQLException ends the loop: the remaining licenses are not written and the stale-row
        // removal is skipped.
        stat.executeUpdate();
        stat.close();
        stat = null;
      }

      // drop the licenses that the sources no longer report for this device
      Iterator srcIter = reportedKeys.keySet().iterator();
      while (srcIter.hasNext())
      {
        String licSRC = (String) srcIter.next();
        Set keys = (Set) reportedKeys.get(licSRC);
        // Keys are collected first and deleted only after the result set is closed.
        List staleKeys = new ArrayList();
        stat = conn.prepareStatement("select licKey from deviceLicenseInfo where deviceKey = ? and licSRC = ?");
        stat.setInt(1, deviceKey);
        stat.setString(2, licSRC);
        rs = stat.executeQuery();
        while (rs.next())
        {
          String licKey = rs.getString("licKey");
          // A null key in the table matches a reported "" key.
          if (!keys.contains(licKey == null ? "" : licKey))
          {
            staleKeys.add(licKey);
          }
        }
        rs.close();
        rs = null;
        stat.close();
        stat = null;

        Iterator staleIter = staleKeys.iterator();
        while (staleIter.hasNext())
        {
          String licKey = (String) staleIter.next();
          // "= ?" never matches a null column in SQL, so a null key needs "is null".
          if (licKey == null)
          {
            stat = conn.prepareStatement("delete from deviceLicenseInfo where deviceKey = ? and licSRC = ? and licKey is null");
          }
          else
          {
            stat = conn.prepareStatement("delete from deviceLicenseInfo where deviceKey = ? and licSRC = ? and licKey = ?");
            stat.setString(3, licKey);
          }
          stat.setInt(1, deviceKey);
          stat.setString(2, licSRC);
          stat.executeUpdate();
          stat.close();
          stat = null;
        }
      }
    }
    catch (SQLException e)
    {
      DebugOutput.log(debugSubsystem, 10, "failed to update license data of " + device.getDeviceName() + " " + e);
    }
    finally
    {
      close(conn, stat, rs);
    }
  }

  /**
   * Sets the license values in the order both statements of storeLicenses use, and returns the
   * position of the next parameter.
   */
  private int setLicenseValues(PreparedStatement stat, LicenseReportingInfo info) throws SQLException
  {
    // This order must match the column lists of both the update and the insert.
    int pos = 1;
    stat.setString(pos++, info.getNumberOfLicensesPurchased());
    stat.setString(pos++, info.getNumberOfLicensesUsed());
    stat.setString(pos++, info.getKeyVersion());
    stat.setString(pos++, info.getProductName());
    stat.setString(pos++, info.getProductVersion());
    stat.setString(pos++, info.getLicenseType());
    stat.setString(pos++, info.getFirstActivationDate());
    stat.setString(pos++, info.getExpirationDate());
    stat.setString(pos++, info.getLicenseStatus());
    stat.setString(pos++, info.getLicSRC());
    return pos;
  }

  /**
   * Close failures are ignored. The connection is handed back to the DatabaseManager instead of
   * being closed.
   */
  private static void close(Connection conn, PreparedStatement stat, ResultSet rs)
  {
    if (rs != null)
    {
      try { rs.close(); } catch (SQLException e) { }
    }
    if (stat != null)
    {
      try { stat.close(); } catch (SQLException e) { }
    }
    if (conn != null)
    {
      try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection(conn);
      }
      catch (SQLException e) { }
    }
  }
}
