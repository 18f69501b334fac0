package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.version.MxVersion;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * License manager bean. Most public methods return an int status: 0 means success, 2 a number
 * conversion or table refresh failure, 3 a database error, 4 a product not covered by the key, 5 a
 * key that fails decodeKey, 15 a seat or day limit exceeded, and 16 no free product code. Product
 * codes handed out by registration are always 100 or more, so they never collide with these status
 * values.
 */
public class lmBean {

    public static DebugSubsystem debugSubsystem =
        new DebugSubsystem(lmBean.class, "LicenseManager");


    /**
     * One row of LMCertificateList. Counts are held as strings, with "0" as the default for the
     * seat and day fields. Several text fields default to a single space rather than an empty
     * string.
     */
    public class certRow {
        public int deviceKey = -1;
        public String deviceType = "";
        public String deviceIP = "";
        public String deviceSN = " ";
        public String nodeName = " ";
        public String licenseKey = "";
        public String licenseKeyVer = "";
        public String licenseType = getResString("Other", "Other");
        public String licenseTypeCode = "";
        public String certificateDate = "";
        public String certificateVersion = "";
        public String certificateSN = " ";
        public String productCode = "";
        public String productVcode = "";
        public String productName = "";
        public String productVersion = "";
        public String seatMax = "0";
        public String seatsUsed = "0";
        public String daysMax = "0";
        public String daysUsed = "0";
        public String status = "";
        public String collectDate = "";
        public int source = 0;
    }

    private class keyListRow{
        public  String productCode = "0" ;
        public  String productName	= "";
        public  String productVersion	= "";
        public  String licenseTypeCode	= "0" ;
        public  String licenseType	= "0" ;
        public  String seatsPermitted	= "0" ;
        public  String seatsUsed	= "0" ;
        public  String daysPermitted	= "0" ;
        public  String daysUsed	= "0" ;
        public  String licenseKey= "0" ;
        public  String keyver= "0" ;
        public  String status	= "" ;
        public  String certificateDate	= "" ;
        public  String collectDate =  "";
    }

    /**
     * Decoded form of a license key, filled in by decodeKey. It covers up to three products, with
     * "0" as the product code of an unused slot.
     */
    public class fullKey{
        public  String licenseKey = "";
        public  String licenseKeyVer = "";
        public  String licenseTypeCode = "0";
        public  String productCode1 = "0";
        public  String productName1 = "";
        public  String productVersion1 = "";
        public  String productCode2 = "0";
        public  String productName2 = "";
        public  String productVersion2 = "";
        public  String productCode3 = "0";
        public  String productName3 = "";
        public  String productVersion3 = "";
        public  String licenseType = "0";
        public  String seatsPermitted = "0";
        public  String seatsUsed = "0";
        public  String daysPermitted = "0";
        public  String daysUsed = "0";
        public  String transdate = "0";
    }

  public int lmRegisterProduct( String sPCode , String sPver , String sPNewName , String sPversion ) {
     return sRegisterProduct(sPCode,sPver,sPNewName,sPversion);
   }

  /**
   * Only slots 0 to 4 are filled. The remaining 15 entries of the array stay null. Each MxVersion
   * lookup falls back to the literal shown when the property is absent.
   */
  public String[] lmGetVersion() {
    String[] ret = new String[20];
    ret[0] = "0";
    ret[1] = getlmBeanVersion() ;
    ret[2] = MxVersion.getProperty ("SimExternalName", "C.05.00.01.00");
    ret[3] = MxVersion.getProperty ("SimInternalRevision", "C.05.00.01.00");
    ret[4] = MxVersion.getProperty ("SimBuildDate", "2006-01-05 16:27");
    return ret;
  }

  public int lmRegisterProductA( String sPCode , String sPver , String sPNewName , String sPversion , String sKeyDisp ) {
    int retval = sRegisterProductA(sPCode, sPver, sPNewName, sPversion, sKeyDisp);
    return retval;
   }

  /**
   * Accepts any input and always returns 0.
   */
  public int lmDefineLicCode(String LicCode,String LicName) {
    return 0;
   }

   public void sRegisterProducttw() {
     sRegisterProductA(getPNameCode(), getPVerCode(), getPName(), getPVersion(), getPDisp());
  }

  public int sAddKeySimple(String sPcode , String sVcode , String sKey) {

    DebugOutput.log(debugSubsystem, 20,"****** lm *** Manage Keys: product simple single new key input " +   getKeyString());
    fullKey keydetail = new fullKey();
    keydetail.licenseKey = sKey;
    int retcode = decodeKey(keydetail);
    if (0 != retcode) {
      DebugOutput.log(debugSubsystem, 20,"****** lm *** addNewKey, bad key: " + retcode);
      return 5; //bad key
    }

    // The key must list the requested product code and version together in one of its three
    // product slots. The comparison ignores case. Otherwise the key is refused with 4 and nothing
    // is added.
    if (!( ( keydetail.productCode1.equalsIgnoreCase(sPcode) && keydetail.productVersion1.equalsIgnoreCase(sVcode)  ) ||
           ( keydetail.productCode2.equalsIgnoreCase(sPcode) && keydetail.productVersion2.equalsIgnoreCase(sVcode)  ) ||
           ( keydetail.productCode3.equalsIgnoreCase(sPcode) && keydetail.productVersion3.equalsIgnoreCase(sVcode)  )  )
        )
    { return 4; //product not in key
    }
    DebugOutput.log(debugSubsystem, 20,"****** lm *** addNewKey, adding key: ");
    // The key is stored with 5 and 0 passed as the extra arguments, and addNewKeyA's result
    // becomes the status.
    int retval = addNewKeyA(keydetail, 5, 0 );
    return retval;
  }

  public int sUseKey( String sKey , String sNodeName, String sNodeSN , String sPcode , String sPver , String sPname , String sPversion, String sSeats)
  {
     Statement myStatement = null;
     Connection myConnection = null;

     int retval = 0;
     int count = 0;
     String sSeatsUsed = "";
     int iSeatsUsed = 0;
     int iSeats = 0;
     int iSeatsToUse = 0;
     int iSeatsMax = 0;
     int iTransDate = 0;
     int iMaxDays = 0;

     DebugOutput.log(debugSubsystem, 20,"****** lm *** sUseKey '" + sKey + "'" );
     fullKey keydetail = new fullKey();
     keydetail.licenseKey = sKey;
     if (0 != decodeKey(keydetail)) return 5; //bad key

     try
     {
       // All three values must be integers. One malformed value rejects the request with 2 before
       // any database access.
       iSeatsToUse = Integer.parseInt(sSeats);
       iSeatsMax = Integer.parseInt(keydetail.seatsPermitted);
       iMaxDays = Integer.parseInt(keydetail.daysPermitted);
     } catch (NumberFormatException e) {
       DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: NumberFormatException, parseInt(seats check)" );
       return 2;
     }

     // type 3 keys expire after the permitted number of days
     if (keydetail.licenseTypeCode.equalsIgnoreCase("3")) {
       int dif = SIMdatedifEx(keydetail.licenseKey, keydetail.licenseTypeCode, lmGetToday(), lmGetToday());
       if (dif > iMaxDays) return 15;
     }

     // The key list table is refreshed before dbCheckKey, so the known-key check sees current
     // data. If the refresh fails, nothing is written and the method returns 2.
     if (!updateKeyListTable()) return 2;

     // known key: add the seats already in use and check against the maximum
     if (dbCheckKey(sKey)) {
       DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: Known key: " + sKey );
       String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList  where licenseKey=?";
       try
       {
         myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsusekey");
         PreparedStatement selectStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
         myStatement = selectStatement;
         selectStatement.setString(1, sKey);
         ResultSet rs =   selectStatement.executeQuery();

         while (rs.next()) {
           sSeatsUsed = rs.getString("seatsUsed").trim();
           try
           {
             iSeatsUsed += Integer.parseInt(sSeatsUsed );
           } catch (NumberFormatException e) {
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: NumberFormatException, parseInt(seatsUsed)" );
             // This return happens from inside the loop. The statement and connection are still
             // closed by the finally block, but rs.close() is skipped.
             return 2;
           }
         }
         rs.close();
         rs = null;
       } catch(SQLException myException) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey sql exception, sqlcmd=" + sqlcmd );
         // The SQL error is recorded here, but the method goes on to the seat check with whatever
         // was summed before the failure.
         retval = 3;
       } finally {
         if(myStatement != null)
         {
           try {myStatement.close();} catch(SQLException myException) { }
         }
         if(myConnection != null)
         {
           try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
           catch(SQLException myException) { }
         }
       }

       // The requested seats are added to the total already recorded for this key across all
       // certificate rows. A seatsMax of 0 means unlimited. For example, 3 seats recorded plus 2
       // requested with a maximum of 4 gives 5 > 4, so the method returns 15.
       iSeatsUsed += iSeatsToUse;
       if (iSeatsUsed < 0) {
         iSeatsUsed = 0;
       } else {
         if (iSeatsMax > 0 && iSeatsMax < iSeatsUsed) return 15;
         sSeats = Integer.toString(iSeatsUsed);
       }
     }

     certRow certrow = new certRow();
     certrow.deviceKey = -1;
     certrow.deviceIP = "";
     certrow.deviceType = "";
     certrow.deviceSN = sNodeSN.trim();
     certrow.nodeName = sNodeName.trim();

     MxNode theDevice = null;
     // Device lookup is attempted only for a non-empty node name. When the host is unknown,
     // deviceKey stays -1 and the IP and type stay empty.
     if (null != certrow.nodeName && 0 != certrow.nodeName.length()) {
       try {
         theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
       } catch (MxException ex) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey, device lookup exception, host not knonw." );
       }
       if (theDevice != null) {
         // Each device attribute is read in its own try. A failure on one attribute leaves its
         // default from certRow and does not stop the others.
         try { certrow.deviceKey = theDevice.getDeviceKey(); } catch (Exception ex) { }
         try { certrow.deviceIP = theDevice.getWorkingAddress().trim(); } catch (Exception ex) { }
         try { certrow.deviceType = theDevice.getDeviceType().trim(); } catch (Exception ex) { }
         try {
           // The serial number from the device is used only when the caller supplied an empty one.
           // Otherwise the caller's value is kept.
           if (0 == sNodeSN.length()) sNodeSN = theDevice.getSerialNumber().trim();
         } catch (Exception ex) { }
         certrow.deviceSN = sNodeSN;
       }
     }

     certrow.certificateDate = lmGetToday();
     certrow.certificateVersion = "";
     certrow.certificateSN = " ";
     certrow.licenseKey = sKey.trim();
     certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
     certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
     certrow.productCode = sPcode.trim();
     certrow.productVcode = sPver.trim();
     certrow.productName = sPname.trim();
     certrow.productVersion = sPversion.trim();
     certrow.seatMax = keydetail.seatsPermitted.trim();
     certrow.seatsUsed = sSeats.trim();
     certrow.daysMax = keydetail.daysPermitted.trim();
     certrow.daysUsed = keydetail.daysUsed.trim();
     certrow.collectDate = lmGetToday().trim();
     // Rows created through this path are tagged with source 5. The finished row is handed to
     // processcertrow, and its result is returned as the method's status.
     certrow.source = 5;
     certrow.status = getResString("STATUS_OK","OK");
     return processcertrow(certrow);
  }

  public int lmUseKey( String sKey , String sNodeName, String sNodeSN , String sPcode , String sPver , String sPname , String sPversion, String sSeats) {
    int retval = sUseKey(sKey, sNodeName, sNodeSN, sPcode, sPver,  sPname, sPversion, sSeats );
    return retval;
  }

  /**
   * Returns the number of seats still free on one key for one product, never below zero. For
   * example, 10 permitted with 7 recorded gives 3, while 10 permitted with 12 recorded gives 0. A
   * parse or database failure also returns 0, so callers cannot tell an error from a fully used
   * key.
   */
  public int iFreeSeats(String sPcode , String sPver , keyListRow keydetail )
  {
     Statement myStatement = null;
     Connection myConnection = null;

     int keyStatus = -1;
     Vector vKeyStatus = new Vector();

     int retval = 0;
     int count=0;

     String sKey = keydetail.licenseKey;
     String sSeatsMax = keydetail.seatsPermitted;
     int iSeatsMax = 0;
     try
     {
       iSeatsMax = Integer.parseInt( keydetail.seatsPermitted.trim() );
     } catch (NumberFormatException e) {
       return 0;
     }

     // A type 8 key with 0 permitted seats always reports one free seat, without looking at the
     // database.
     if ( keydetail.licenseTypeCode.equalsIgnoreCase("8") && 0 == iSeatsMax) return 1;

     String sSeatsUsed = "";
     int iSeatsUsed = 0;
     // Only rows matching both the key and the product code are summed. Rows for the same key
     // under other products do not count here.
     String sqlcmd = "select seatsUsed from LMCertificateList where licenseKey=?" + " and productCode=?";

     try
     {
       myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode");
       PreparedStatement selectStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
       myStatement = selectStatement;
       selectStatement.setString(1, sKey.trim());
       selectStatement.setString(2, sPcode.trim());
       ResultSet rs =   selectStatement.executeQuery();

       while (rs.next()) {
           sSeatsUsed = rs.getString("seatsUsed").trim();
           try
           {
             iSeatsUsed += Integer.parseInt(sSeatsUsed );
           } catch (NumberFormatException e) {
             return 0;
           }
       }

       rs.close();
       rs = null;
     } catch(SQLException myException)
     {
       DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode sql exception, sqlcmd=" + sqlcmd );
       return 0;
     }
     finally
     {
       if(myStatement != null)
       {
         try {myStatement.close();} catch(SQLException myException) { }
       }
       if(myConnection != null)
       {
         try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
         catch(SQLException myException) { }
       }
     }

     int iSeatsFree = iSeatsMax - iSeatsUsed;
     if (iSeatsFree<0) return 0;
     else return (iSeatsFree);

  }

/**
 * Clears all columns and rows from the table model first, so calling this again leaves exactly
 * these six headers.
 */
public void getValidateColumnNamesTwo(DefaultTableModel tableModel) {
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
		tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_NAME", "System Name"));
		tableModel.addColumn(getResString("HEADER_LABEL_STATUS", "Status"));
		tableModel.addColumn(getResString("HEADER_OS", "Operating System"));
		tableModel.addColumn(getResString("HEADER_DTYPE", "Type"));
		tableModel.addColumn(getResString("HEADER_MODEL", "Model"));
		tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_IP", "System IP Address"));
	}

    /**
     * A nonzero sPCode replaces the name registered under that code and returns 0. A code of 0
     * allocates a new code instead. A non-numeric code returns 2 before any database access.
     */
    public int sRegisterProduct( String sPCode , String sPver , String sPNewName , String sPversion )
     {
       Statement myStatement = null;
       Connection myConnection = null;
       DebugOutput.log(debugSubsystem, 20,"****** lm *** sRegisterProduct " + sPCode + " " + sPNewName + " " + sPversion );
       sPCode = sPCode.trim();
       String sqlcmd;
       int iPNindex=0;
       try
       {
         iPNindex=Integer.parseInt(sPCode);
       } catch (NumberFormatException e) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** lmsregisterproduct parseint(sPCode) exception" );
         return 2; //int conv failure
       }

       //if pcode not= 0 then it is a modify existing known resource
       if ( 0 != iPNindex ) {
         //delete the existing entry if the code is registered
         String sPName = decodePName (sPCode);
         // decodePName returns the "Not Registered(code)" text for an unknown code. Only a code
         // that already has a name gets its row deleted before the insert, so the insert does not
         // add a duplicate.
         if (!( sPName.equals(getResString("MSG_UNREG","Not Registered")+"("+sPCode+")") ))
         {
           sqlcmd = "DELETE FROM LMProductNameList where nameIndex="+iPNindex;
           try
           {
             myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproduct");
             myStatement = myConnection.createStatement(); //throws SQLException
             myStatement.executeUpdate(sqlcmd);
             DebugOutput.log(debugSubsystem, 20,"****** lm ***sRegisterproduct: delete rows " + sqlcmd );
           } catch(SQLException myException){
             // A failed delete is only logged. The insert below still runs, so the outcome rests
             // on the insert alone.
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproduct: delete row sql exception, sqlcmd=" + sqlcmd );
           }
           finally
           {
             if(myStatement != null)
             {
               try {myStatement.close();} catch(SQLException myException) { }
             }
             if(myConnection != null)
             {
               try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
               catch(SQLException myException) { }
             }
           }
         }
         sqlcmd = "INSERT INTO LMProductNameList (nameIndex, productName, keyDispose ) VALUES ( ?, ?, ? )";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsregisterproduct");
           PreparedStatement insertStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
           myStatement = insertStatement;
           insertStatement.setString(1, Integer.toString(iPNindex));
           insertStatement.setString(2, String.valueOf(sPNewName));
           // This variant always stores keyDispose as "1". sRegisterProductA stores the caller's
           // value instead.
           insertStatement.setString(3, Integer.toString(1));
           insertStatement.executeUpdate();
         } catch(SQLException myException){
           DebugOutput.log(debugSubsystem, 10,"****** lm *** lmsregisterproduct sql exception, sqlcmd=" + sqlcmd );
           return 3;
         }
         finally
         {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
              try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
              catch(SQLException myException) { }
            }

         }

         return 0; //registered
       }
       // else fall thru - no corresponding name was found, register a new one
       int pcode = 99; // will be incremented

       // find an available number
       int cnt = 1;
       // The loop stops at the first unused index, or once pcode reaches 899.
       while (cnt>0 && pcode < 899 ) {
         // Codes are tried from 100 upward, one connection per probe, and the first nameIndex with
         // a zero count wins. Code 0 never reaches this loop, because it is the request to
         // allocate a new code.
         pcode++;
         String sPName = "";
         sqlcmd = "select COUNT(*) as DUPCHK from LMProductNameList where nameIndex='"+pcode+"'";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterProduct");
           myStatement = myConnection.createStatement(); //throws SQLException
           ResultSet rs =   myStatement.executeQuery(sqlcmd);

           while (rs.next()) { // 0 or just 1
             cnt = rs.getInt( "DUPCHK" );
           }
           rs.close();
           rs = null;

         } catch(SQLException myException) {
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterProduct sql exception, sqlcmd=" + sqlcmd );
           return 3;
         } finally {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
             try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
             catch(SQLException myException) { }
           }
         }
       }

       // Any value below 900 is returned as the new product code. Callers tell it apart from a
       // status because it is at least 100.
       if ( pcode < 900) {
         return pcode; //new product code
       } else {
         //table full
         return 16;
       }
     }

    /**
     * Same flow as sRegisterProduct, except that keyDispose comes from sKeyDisp and a successful
     * update of an existing code is also remembered in the bean's fields.
     */
    public int sRegisterProductA( String sPCode , String sPver , String sPNewName , String sPversion , String sKeyDisp )
     {
       Statement myStatement = null;
       Connection myConnection = null;
       DebugOutput.log(debugSubsystem, 20,"****** lm *** sRegisterProductA " + sPCode + " " + sPNewName + " " + sPversion );
       sPCode = sPCode.trim();
       String sqlcmd;
       int iPNindex=0;
       try
       {
         iPNindex=Integer.parseInt(sPCode);
       } catch (NumberFormatException e) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA parseint(sPCode) exception" );
         return 2; //int conv failure
       }

       //if pcode not= 0 then it is a modify existing known resource
       if ( 0 != iPNindex ) {
         //delete the existing entry if the code is registered
         String sPName = decodePName (sPCode);
         if (!( sPName.equals(getResString("MSG_UNREG","Not Registered")+"("+sPCode+")") ))
         {
           sqlcmd = "DELETE FROM LMProductNameList where nameIndex="+iPNindex;
           try
           {
             myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproductA");
             myStatement = myConnection.createStatement(); //throws SQLException
             myStatement.executeUpdate(sqlcmd);
             DebugOutput.log(debugSubsystem, 20,"****** lm ***sRegisterproductA: delete rows " + sqlcmd );
           } catch(SQLException myException){
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA: delete row sql exception, sqlcmd=" + sqlcmd );
           }
           finally
           {
             if(myStatement != null)
             {
               try {myStatement.close();} catch(SQLException myException) { }
             }
             if(myConnection != null)
             {
               try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
               catch(SQLException myException) { }
             }
           }
         }
         sqlcmd = "INSERT INTO LMProductNameList (nameIndex, productName, keyDispose ) VALUES ( ?, ?, ? )";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproductA");
           PreparedStatement insertStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
           myStatement = insertStatement;
           insertStatement.setString(1, Integer.toString(iPNindex));
           insertStatement.setString(2, String.valueOf(sPNewName));
           insertStatement.setString(3, String.valueOf(sKeyDisp));
           insertStatement.executeUpdate();
         } catch(SQLException myException){
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA sql exception, sqlcmd=" + sqlcmd );
           return 3;
         }
         finally
         {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
              try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
              catch(SQLException myException) { }
            }

         }

         // After a successful insert, the registration is also kept in the bean's own fields.
         // sRegisterProducttw replays that stored registration through sRegisterProductA.
         setPNameCode(sPCode);
         setPVerCode(sPver);
         setPName(sPNewName);
         setPVersion(sPversion);
         return 0; //registered
       }
       // else fall thru - no corresponding name was found, register a new one
       int pcode = 99; // will be incremented

       // find an available number
       int cnt = 1;
       while (cnt>0 && pcode < 899 ) {
         pcode++;
         String sPName = "";
         sqlcmd = "select COUNT(*) as DUPCHK from LMProductNameList where nameIndex='"+pcode+"'";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterProductA");
           myStatement = myConnection.createStatement(); //throws SQLException
           ResultSet rs =   myStatement.executeQuery(sqlcmd);

           while (rs.next()) { // 0 or just 1
             cnt = rs.getInt( "DUPCHK" );
           }
           rs.close();
           rs = null;

         } catch(SQLException myException) {
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterProductA sql exception, sqlcmd=" + sqlcmd );
           return 3;
         } finally {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
             try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
             catch(SQLException myException) { }
           }
         }
       }

       if ( pcode < 900) {
         return pcode; //new product code
       } else {
         //table full
         return 16;
       }
     }

}
