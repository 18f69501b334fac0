package com.hp.mx.portal.lm;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean {

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");

    /**
     * One merged row per license key in sEnumerateKeys; all counts are held as text and parsed
     * only when merging.
     */
    private class keyListRow {

        public String productCode;
        public String productName;
        public String productVersion;
        public String licenseTypeCode;
        public String licenseType;
        public String seatsPermitted;
        public String seatsUsed;
        public String daysPermitted;
        public String daysUsed;
        public String licenseKey;
        public String keyver;
        public String status;
        public String certificateDate;
        public String collectDate;

        public keyListRow() {

            productCode = "0";
            productName = "";
            productVersion = "";
            licenseTypeCode = "0";
            licenseType = "0";
            seatsPermitted = "0";
            seatsUsed = "0";
            daysPermitted = "0";
            daysUsed = "0";
            licenseKey = "0";
            keyver = "0";
            status = "";
            certificateDate = "";
            collectDate = "";

        }
    }

    public class certRow {

        public int deviceKey;
        public String deviceType;
        public String deviceIP;
        public String deviceSN;
        public String nodeName;
        public String licenseKey;
        public String licenseKeyVer;
        public String licenseType;
        public String licenseTypeCode;
        public String certificateDate;
        public String certificateVersion;
        public String certificateSN;
        public String productCode;
        public String productVcode;
        public String productName;
        public String productVersion;
        public String seatMax;
        public String seatsUsed;
        public String daysMax;
        public String daysUsed;
        public String status;
        public String collectDate;
        public int source;

        public certRow() {

            deviceKey = -1;
            deviceType = "";
            deviceIP = "";
            deviceSN = " ";
            nodeName = " ";
            licenseKey = "";
            licenseKeyVer = "";
            // The default type is looked up as a resource string, falling back to "Other"; rows
            // read from the database overwrite it.
            licenseType = getResString("Other", "Other");
            licenseTypeCode = "";
            certificateDate = "";
            certificateVersion = "";
            certificateSN = " ";
            productCode = "";
            productVcode = "";
            productName = "";
            productVersion = "";
            seatMax = "0";
            seatsUsed = "0";
            daysMax = "0";
            daysUsed = "0";
            status = "";
            collectDate = "";
            source = 0;

        }
    }

    public class fullKey {

        public String licenseKey;
        public String licenseKeyVer;
        public String licenseTypeCode;
        public String productCode1;
        public String productName1;
        public String productVersion1;
        public String productCode2;
        public String productName2;
        public String productVersion2;
        public String productCode3;
        public String productName3;
        public String productVersion3;
        public String licenseType;
        public String seatsPermitted;
        public String seatsUsed;
        public String daysPermitted;
        public String daysUsed;
        public String transdate;

        public fullKey() {

            licenseKey = "";
            licenseKeyVer = "";
            licenseTypeCode = "0";
            productCode1 = "0";
            productName1 = "";
            productVersion1 = "";
            productCode2 = "0";
            productName2 = "";
            productVersion2 = "";
            productCode3 = "0";
            productName3 = "";
            productVersion3 = "";
            licenseType = "0";
            seatsPermitted = "0";
            seatsUsed = "0";
            daysPermitted = "0";
            daysUsed = "0";
            transdate = "0";

        }
    }

    /**
     * Decodes one key and returns a fixed 20-slot array: slot 0 is "0" on success or "5" when
     * decodeKey returns nonzero, slots 1 to 18 hold the key fields in the order assigned below,
     * and slot 19 stays null.
     */
    public String[] sDecodeKey(String sKey)
    {
        DebugOutput.log(debugSubsystem, 20, "****** lm *** sDecodeKey");

        String[] ret;
        ret = new String[20];

///////////////////////////////////////////////////////
//  decode  key here
///////////////////////////////////////////////////////

        fullKey keydetail = new fullKey();
        keydetail.licenseKey =  sKey;
        // These values are what the caller sees for any field decodeKey leaves untouched, for
        // example after a failed decode.
        keydetail.licenseKeyVer = "-1";
        keydetail.licenseTypeCode = "";
        keydetail.licenseType = "";
        keydetail.productCode1 = "";
        keydetail.productCode2 = "";
        keydetail.productCode3 = "";
        keydetail.productVersion1 = "";
        keydetail.productVersion2 = "";
        keydetail.productVersion3 = "";
        keydetail.productName1 = "";
        keydetail.productName2 = "";
        keydetail.productName3 = "";
        keydetail.seatsPermitted = "0";
        keydetail.seatsUsed = "0";
        keydetail.daysPermitted = "0";
        keydetail.daysUsed = "0";
        keydetail.transdate = "0";

        int status = decodeKey(keydetail);

        if (0 != status) {
          ret[0] = "5";
              DebugOutput.log(debugSubsystem, 20, "****** lm *** sDecodeKey ERROR");
        } else {
          ret[0] = "0";
        }
        ret[1] = keydetail.licenseKey;
        ret[2] = keydetail.licenseKeyVer;
        ret[3] = keydetail.licenseTypeCode;
        ret[4] = keydetail.licenseType;
        ret[5] = keydetail.productCode1;
        ret[6] = keydetail.productCode2;
        ret[7] = keydetail.productCode3;
        ret[8] = keydetail.productName1;
        ret[9] = keydetail.productName2;
        ret[10] = keydetail.productName3;
        ret[11] = keydetail.productVersion1;
        ret[12] = keydetail.productVersion2;
        ret[13] = keydetail.productVersion3;
        ret[14] = keydetail.seatsPermitted;
        ret[15] = keydetail.seatsUsed;
        ret[16] = keydetail.daysPermitted;
        ret[17] = keydetail.daysUsed;
        ret[18] = keydetail.transdate;

        return ret;
    }

    /**
     * Lists the distinct license keys found in the certificate table for one product code and
     * version code, one pipe-separated row per key: key, key version, name, version, days used,
     * seats used, type code, days permitted, seats permitted.
     */
    public String[] sEnumerateKeys(String sPcode, String sPver)
    {

      PreparedStatement myStatement = null;
      Connection myConnection = null;

      DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumberateKeys");

      String[] ret;
      ret = new String[20];

      Vector<certRow> certList = new Vector<certRow>();

      // The key list table is refreshed before each query, so every call pays for that update.
      updateKeyListTable();


        int retval = 0;
        int count = 0;

        String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
                + " where productCode=?" +  " and" + " productVcode=?";

        try {
          myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsenumeratekeys");
          myStatement = myConnection.prepareStatement(sqlcmd);
          myStatement.setString(1, sPcode);
          myStatement.setString(2, sPver);

          ResultSet rs = myStatement.executeQuery();

          while (rs.next()) {


            certRow entry = new certRow();
            // getString returns null for a SQL NULL column, so a NULL in any of these columns
            // throws NullPointerException here, which the SQLException handler does not catch.
            entry.deviceType = rs.getString("deviceType").trim();
            entry.deviceIP = rs.getString("deviceIP").trim();
            entry.deviceSN = rs.getString("deviceSN").trim();
            entry.nodeName = rs.getString("nodeName").trim();
            entry.licenseKey = rs.getString("licenseKey").trim();
            entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
            entry.licenseType = rs.getString("licenseType").trim();
            entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
            entry.certificateDate = rs.getString("certificateDate").trim();
            entry.certificateVersion = rs.getString("certificateVersion").trim();
            entry.certificateSN = rs.getString("certificateSN").trim();
            entry.productCode = rs.getString("productCode").trim();
            entry.productVcode = rs.getString("productVcode").trim();
            entry.productName = rs.getString("productName").trim();
            entry.productVersion = rs.getString("productVersion").trim();
            entry.seatMax = rs.getString("seatsMax").trim();
            entry.seatsUsed = rs.getString("seatsUsed").trim();
            entry.daysMax = rs.getString("daysMax").trim();
            entry.daysUsed = rs.getString("daysUsed").trim();
            entry.status = rs.getString("status").trim();
            entry.collectDate = rs.getString("collectDate").trim();



            certList.add(entry);
            count = count + 1;
          }
          rs.close();
          rs = null;

        }
        catch (SQLException myException) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumeratekeys sql exception, sqlcmd=" + sqlcmd);
          ret[0] = Integer.toString(3);
          return ret;
        }
    finally {
      // The statement and connection are released on every path, including the early return from
      // the catch block, since finally runs before that return completes.
      if (myStatement != null) {
        try{
          myStatement.close();
        }
        catch(SQLException myException) {}
      }
      if (myConnection != null) {
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch(SQLException myException) {}
      }
    }

      // When no certificate matches, the status "7" is returned in slot 0 and the other slots stay
      // null; an SQL error gives "3" the same way.
      if (0 == count) {
          ret[0] = Integer.toHexString(7);
          return ret;
      }

      Vector<keyListRow> keyVector = new Vector<keyListRow>();
      String hashKey = "";
      Hashtable keyStore = new Hashtable<String, keyListRow>(200);
      int iKeyVer = 0;

// merge certificate entries by license key

      ListIterator<certRow> li = certList.listIterator();
      int i = 0;
        while (li.hasNext()) {
          certRow certrow =  li.next();


        int iSeatsUsed;

        // Rows are merged by the trimmed license key. Later certificates of a key already stored
        // add their seatsUsed to the running total and keep the larger daysUsed, so a key seen on
        // three nodes with 1, 2 and 1 seats used shows 4 seats.
        if(!keyStore.isEmpty() && keyStore.containsKey(certrow.licenseKey)) {    //   key already seen: accumulate usage
          iSeatsUsed = 0;


          keyListRow keydetail = new keyListRow();

          keydetail = (keyListRow) keyStore.get(certrow.licenseKey);
          try {
            iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
          }
          catch (NumberFormatException parseException) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateKeys:= invalid certificate seatsUsed, key=" + certrow.licenseKey);
            iSeatsUsed = 0;
          }

          try {
            // If the stored seatsUsed is not a number (for example the "Unknown" text set for a
            // bad key), this sum fails and the stored text is kept unchanged; the certificate's
            // seats are then not counted.
            iSeatsUsed = iSeatsUsed + Integer.parseInt(keydetail.seatsUsed);    // sum seats over all certificates of the key
            keydetail.seatsUsed  = Integer.toString(iSeatsUsed);
          }
          catch (NumberFormatException parseException) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateKeys:= invalid certificate seatsUsed, key=" + keydetail.licenseKey);
          }

          // keep the larger days used value
          int iNodeUsed1 = 0;
          int iNodeUsed2 = 0;
          try {
            iNodeUsed1 = Integer.parseInt(certrow.daysUsed);
          }
          catch (NumberFormatException parseException) {
            iNodeUsed1 = 0;
          }
          try {
            iNodeUsed2 = Integer.parseInt(keydetail.daysUsed);
          }
          catch (NumberFormatException parseException) {
            iNodeUsed2 = 0;
          }
          if (iNodeUsed1>iNodeUsed2) {
              keydetail.daysUsed = Integer.toString(iNodeUsed1);
              } else {
              keydetail.daysUsed = Integer.toString(iNodeUsed2);
              }

          DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumerateKeys: " + certrow.licenseKey + " key ver= " + certrow.licenseKeyVer);

          
          // The stored row was changed in place, so removing and putting it back leaves the same
          // object under the same key.
          keyStore.remove(certrow.licenseKey);
          keyStore.put(certrow.licenseKey, keydetail);
        }
        else {      // unique key, new entry
          keyListRow keyrow = new keyListRow();
          keyrow.licenseKey = certrow.licenseKey.trim();
          keyrow.keyver = certrow.licenseKeyVer.trim();
          keyrow.productName = certrow.productName.trim();     // cert values
          keyrow.productVersion = certrow.productVersion.trim();


          keyrow.daysUsed = certrow.daysUsed.trim();
          keyrow.seatsUsed = certrow.seatsUsed.trim();
          keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();


// decode key data
          fullKey keydetail = new fullKey();
          keydetail.licenseKey = certrow.licenseKey.trim();

          // The key is decoded again here, not read from the table; only a zero return is trusted,
          // and each key is decoded once, for its first certificate, since later certificates of
          // the same key take the merge branch above.
          if (0 == lmBean.this.decodeKey(keydetail))
          {
            iKeyVer = 0;
            try {
              iKeyVer = Integer.parseInt(keyrow.keyver.trim());
            }
            catch (NumberFormatException e) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumeratekyes exception, parseInt(keyrow.keyver)");
              iKeyVer = 99;
            }

            // Key version 0 grants one seat and no day limit whatever the decoded key says;
            // version 1 takes the limits from the decoded key; any other version, including one
            // that is not a number (set to 99 above), is shown as unknown with zero limits.
            if (0 == iKeyVer) {
                keyrow.productName = certrow.productName.trim();
                keyrow.productVersion = certrow.productVersion.trim();
                keyrow.seatsPermitted = "1";
                keyrow.daysPermitted = "0";
              } else if (1 == iKeyVer) {
                keyrow.seatsPermitted = keydetail.seatsPermitted.trim();
                keyrow.daysPermitted = keydetail.daysPermitted.trim();
              } else {    //  BAD KEY VERSION
                // For an unknown version the licenseType field is set, but the output row below
                // carries licenseTypeCode, so the certificate's type code is still shown here.
                keyrow.productName = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.productVersion = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.daysUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.licenseType = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsPermitted = "0";
                keyrow.daysPermitted = "0";

              }
          } else   //  BAD KEY
          {
                // For a key that fails to decode the type code itself is set to the unknown text,
                // so the output row shows it in that column.
                keyrow.productName = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.productVersion = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.daysUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.licenseTypeCode = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsPermitted = "0";
                keyrow.daysPermitted = "0";
          }

          
          DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumerateKeys:= " + certrow.licenseKey + " key ver " + certrow.licenseKeyVer);
          keyStore.put(certrow.licenseKey, keyrow);
        }
          i = i + 1;
        }
    
        // The Hashtable gives rows in no fixed order, so callers must not rely on the order of the
        // keys in the result.
        Enumeration  keylist = keyStore.elements();
        // Slot 0 holds the status code "0" and each later slot one pipe-separated key row, so the
        // array length is the number of distinct keys plus one.
        String[] keyArray = new String[keyStore.size()+1];
        keyArray[0] = "0";
        int index = 1;

        while(keylist.hasMoreElements()){
           keyListRow keyrow =  (keyListRow) keylist.nextElement();
// create pipe-separated rows
            String row = keyrow.licenseKey.trim();
            row = row +"|"+ keyrow.keyver.trim();
            row = row +"|"+ keyrow.productName.trim();
            row = row +"|"+ keyrow.productVersion.trim();
            row = row +"|"+ keyrow.daysUsed.trim();
            row = row +"|"+ keyrow.seatsUsed.trim();
            row = row +"|"+ keyrow.licenseTypeCode.trim();
            row = row +"|"+ keyrow.daysPermitted.trim();
            row = row +"|"+ keyrow.seatsPermitted.trim();

            keyArray[index++] = row;
        }

       return keyArray;
    }
    
  /**
   * Same result as sEnumerateKeys under another name.
   */
  public String[] lmEnumerateKeys(String sPcode, String sPver) 
  {
      
      return sEnumerateKeys(sPcode, sPver);
      
  }  
    /**
     * Lists every certificate for one key, product code and version code, one pipe-separated row
     * per node: node name, serial, IP, type code, collect date, certificate date, days used, seats
     * used, days max, seats max.
     */
    public String[] sEnumerateNodesbyKey(String sKey, String sPcode, String sPver) {

      PreparedStatement myStatement = null;
      Connection myConnection = null;

      DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumberateNodesbyKey");

      String[] ret;
      ret = new String[20];

      Vector<certRow> certList = new Vector<certRow>();

      updateKeyListTable();

    // The parsed product code is not used after this; a code that is not a number is only logged,
    // and the query still uses the string as given.
    int iPNindex = 0;
    try {
      iPNindex = Integer.parseInt(sPcode);
    }
    catch (NumberFormatException parseException) {
        DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateNodesbyKey exception, parseInt invalid pcode");
        iPNindex = 0;
      }

    int retval = 0;
    int count = 0;

    String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
            + " where licenseKey=?" + " and productCode=?" + " and productVcode=?";

    try {
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsenumerateNodesbyKey");
      myStatement = myConnection.prepareStatement(sqlcmd);
      myStatement.setString(1, sKey);
      myStatement.setString(2, sPcode);
      myStatement.setString(3, sPver);

      ResultSet rs = myStatement.executeQuery();

      while(rs.next()) {


        certRow entry = new certRow();
            entry.deviceType = rs.getString("deviceType").trim();
            entry.deviceIP = rs.getString("deviceIP").trim();
            entry.deviceSN = rs.getString("deviceSN").trim();
            entry.nodeName = rs.getString("nodeName").trim();
            entry.licenseKey = rs.getString("licenseKey").trim();
            entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
            entry.licenseType = rs.getString("licenseType").trim();
            entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
            entry.certificateDate = rs.getString("certificateDate").trim();
            entry.certificateVersion = rs.getString("certificateVersion").trim();
            entry.certificateSN = rs.getString("certificateSN").trim();
            entry.productCode = rs.getString("productCode").trim();
            entry.productVcode = rs.getString("productVcode").trim();
            entry.productName = rs.getString("productName").trim();
            entry.productVersion = rs.getString("productVersion").trim();
            entry.seatMax = rs.getString("seatsMax").trim();
            entry.seatsUsed = rs.getString("seatsUsed").trim();
            entry.daysMax = rs.getString("daysMax").trim();
            entry.daysUsed = rs.getString("daysUsed").trim();
            entry.status = rs.getString("status").trim();
            entry.collectDate = rs.getString("collectDate").trim();



            certList.add(entry);
            count = count + 1;
          }
          rs.close();
          rs = null;

        }
        catch (SQLException myException) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateNodesbyKey sql exception, sqlcmd=" + sqlcmd);
          ret[0] = Integer.toString(3);
          return ret;
        }
    finally {
      if (myStatement != null) {
        try{
          myStatement.close();
        }
        catch(SQLException myException) {}
      }
      if (myConnection != null) {
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch(SQLException myException) {}
      }
    }

      // No matching certificate gives status "14" in slot 0, with the other slots null.
      if (0 == count) {
          ret[0] = Integer.toString(14);
          return ret;
      }


      // One row per certificate, not merged, so the same node can appear more than once if it
      // holds several certificates for the key.
      String[] keyArray = new String[count+1];
      keyArray[0] = Integer.toString(0);
      int index = 1;

      ListIterator<certRow> li = certList.listIterator();
      int i = 0;

        while (li.hasNext())
            {
                certRow entry = li.next();

// create pipe-separated rows
                String row = entry.nodeName.trim();
                row = row +"|"+ entry.deviceSN.trim();
                row = row +"|"+ entry.deviceIP.trim();
                row = row +"|"+ entry.licenseTypeCode.trim();
                row = row +"|"+ entry.collectDate.trim();
                row = row +"|"+ entry.certificateDate.trim();
            row = row +"|"+ entry.daysUsed.trim();
                row = row +"|"+ entry.seatsUsed.trim();
            row = row +"|"+ entry.daysMax.trim();
                row = row +"|"+ entry.seatMax.trim();

                keyArray[index++] = row;
                i = i + 1;
            }

        return keyArray;
    }
            
}
