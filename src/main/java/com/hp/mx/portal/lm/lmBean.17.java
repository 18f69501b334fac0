package com.hp.mx.portal.lm;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean {

    public static DebugSubsystem debugSubsystem =
            new DebugSubsystem(lmBean.class, "LicenseManager");

    //
    // certificate row structure
    //
    public class certRow {
        // node information..
        public int deviceKey = -1; // device ID
        public String deviceType = ""; // device type
        public String deviceIP = ""; // this device or real device if not discovered
        public String deviceSN = " "; // nodeSN
        public String nodeName = " "; // nodeName
        // license information..
        public String licenseKey = ""; // license key
        public String licenseKeyVer = ""; // license key version
        public String licenseType = getResString("Other","Other"); // license type (i18n)
        public String licenseTypeCode = "";

        public String certificateDate = ""; // certinfo: certificate issue date
        public String certificateVersion = ""; // certinfo: certificate version
        public String certificateSN = " "; // certinfo: certificate serial number
        // product info
        public String productCode = ""; // product code
        public String productVcode = ""; // product version code
        public String productName = ""; // product name
        public String productVersion = ""; // product version
        // counters
        public String seatMax = "0"; // units covered
        public String seatsUsed = "0"; // units used
        public String daysMax = "0"; // max. days allowed
        public String daysUsed = "0"; // days used to date
        // status
        public String status = ""; // current status as reported by the device
        public String collectDate = ""; // date of last collection process
        public int source = 0; // source of the certificate, 0=unknown, 5=incoming from a partner
    }


    /******************/
    /* DEMO check     */
    /******************/
    public int demoCheck(String sNodeName, String sProductCode, String sProductVersion) {
        // The empty list is replaced at once by the result of the lookup; it only matters as a
        // declared type.
        List certlist = new Vector();
        // A throwaway row that carries only the three search keys for action 8 of readCertListRow.
        certRow certrow = new certRow();
        certrow.nodeName = sNodeName;
        certrow.productCode = sProductCode;
        certrow.productVcode = sProductVersion;

        // Action 8 matches nodeName, productCode and productVcode together; a blank node name is
        // turned into a single space first so it matches rows stored the same way.
        certlist = readCertListRow(certrow, 8); // lookup by node name, product code and product version code

        // A null result means either no matching row or a database error, and both are reported as
        // code 7.
        if (null==certlist) return 7; // no license or ANY obstruction..

        // check if used
        int iSeatsUsed=0;
        int iSeatsPaid=0;
        int maxdays=0;
        int dif=0;
        ListIterator li= certlist.listIterator();
        // Only the first matching row is judged; any further rows for the same node and product
        // are ignored.
        if (!li.hasNext()) return 7;
        certrow=(certRow)li.next();

        // If seatsUsed fails to parse, both counters stay 0 and the method falls through to code
        // 7. If only seatMax fails, the parsed seatsUsed is kept.
        try {
            iSeatsUsed=Integer.parseInt(certrow.seatsUsed);
            iSeatsPaid=Integer.parseInt(certrow.seatMax);
        }
        catch (NumberFormatException ee) {
            // illegal format, assume OK
            DebugOutput.log(debugSubsystem, 10, "****** lm *** updateKeyTableList exception, parseInt(seatsUsed)");
        }
        // The return codes follow one pattern: 30 plus the type code means in use, 40 plus the
        // type code means expired. For example, type "2" past its day limit gives 42, and type "7"
        // gives 37. A row with no seats used, or a type code not listed here, gives 7.
        if ( 0 < iSeatsUsed ) {
            // license types 4, 2 and 3 are limited in days
            if (certrow.licenseTypeCode.equalsIgnoreCase("4") || certrow.licenseTypeCode.equalsIgnoreCase("2") || certrow.licenseTypeCode.equalsIgnoreCase("3") ) {
                // The limit is compared in whole days: with daysMax "30", a difference of 30 is
                // still in use and 31 is expired.
                try {                  
                    maxdays=Integer.parseInt(certrow.daysMax);
                    // The elapsed days come from SIMdatedif for this row, not from the stored
                    // daysUsed value.
                    dif=SIMdatedif(certrow);
                    if (dif>maxdays) {
                        if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                            return 44; // demo key expired
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                            return 42; // eval demo expired
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                            return 43; // eval compliance expired
                        }

                    }
                    else {// within the limit
                        if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                            return 34; // demo key in use
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                            return 32; // eval key in use
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                            return 33; // eval compliance in use
                        }
                    }
                }
                catch ( NumberFormatException ee ) {
                    // illegal format, no limit found, assume the worst
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception");
                    // An unparsable daysMax cannot show the key is valid, so it is treated the
                    // same as having no key.
                    return 7; // no visible key
                }
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                return 31; // no limit work ok
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
                return 38;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                return 35;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                return 37;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {
                return 36;
            }

        }

        return 7; // no visible key
    }



    /*************************/
    /*   readCertListRow     */
    /*   Reads the rows of   */
    /*   the certificate     */
    /*   table that match    */
    /*   the search selected */
    /*   by action; null if  */
    /*   none match or on    */
    /*   error               */
    /*************************/

    public List readCertListRow(certRow certrow, int action) {

        // The method makes two round trips: it first runs a COUNT(*) query with the same filter,
        // and it only runs the full select if that count is non-zero.
        Statement myStatement = null;
        Connection myConnection = null;
        String sqlcmd = "";
        Vector certList = new Vector();
        int retval = 0;
        int count = 0;

        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** readCertListRow, action=")
                .append(action)
                .toString());

        // Blank serial numbers and node names are stored as a single space (see
        // lmWriteCertificate), so an empty search key is mapped the same way or it would never
        // match.
        if (0 == certrow.deviceSN.length()) certrow.deviceSN = " ";
        if (0 == certrow.nodeName.length()) certrow.nodeName = " ";

        // The action numbers select the filter: 0 and 6 read all rows; 1 uses licenseKey; 2 uses
        // nodeName; 3 uses productCode; 4 uses nodeName and licenseKey; 5 uses nodeName and
        // source; 7 uses deviceSN and product; 8 uses nodeName and product; 9 uses deviceKey and
        // product; 10 uses product only. Any other value returns null before the database is
        // touched. The where clauses of the two passes must stay the same.
        if (0 == action)
            sqlcmd = ("select COUNT(*) as CHK from LMCertificateList");
        else if (1 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (2 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .toString();
        else if (3 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .toString();
        else if (4 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (5 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and source=")
                    .append(certrow.source)
                    .toString();
        else if (6 == action)
            sqlcmd = ("select COUNT(*) as CHK from LMCertificateList");
        else if (7 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where deviceSN='")
                    .append(sqlQuoteValue(certrow.deviceSN))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (8 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (9 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where deviceKey=")
                    .append(certrow.deviceKey)
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (10 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else
        return null;

        // cnt keeps the CHK value of the last row read. A plain COUNT(*) returns exactly one row.
        int cnt = 0;

        try {
            myConnection = DatabaseManager.getDefaultDatabase()
                    .getConnection("readCertListRow");
            myStatement = myConnection.createStatement();
            ResultSet rs = myStatement.executeQuery(sqlcmd);
      
            while (rs.next()) // could be multiples
            {
                cnt = rs.getInt("CHK");
            }


            rs.close();
            rs = null;
        } catch (SQLException myException) {
            // On any SQL failure the caller gets null, which it cannot tell apart from "no rows".
            myException.printStackTrace();
            DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                    .append("****** lm *** readCertListRow sql exception, count=")
                    .append(cnt)
                    .append(", sqlcmd=")
                    .append(sqlcmd)
                    .toString());
            return null;
        } finally {
            //Make sure the statement is cleaned up!
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {}
            }
      
            //Make sure the connection is cleaned up!
            if (myConnection != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                } catch (SQLException myException) {}
            }
        }
    
    
        DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                .append("****** lm *** readCertListRow count=")
                .append(cnt)
                .toString());                      
    
        // if no records found with the current keys
        // get out now
        if (0 == cnt) {
            return null;
        }

        // records exist
        // now get into the loop
    
        if (0 == action)
            sqlcmd = ("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList");
        else if (1 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList where licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (2 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .toString();
        else if (3 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .toString();
        else if (4 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (5 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and source=")
                    .append(certrow.source)
                    .toString();
        else if (6 == action)
            sqlcmd = ("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList");
        else if (7 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where deviceSN='")
                    .append(sqlQuoteValue(certrow.deviceSN))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (8 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (9 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where deviceKey=")
                    .append(certrow.deviceKey)
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (10 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else
        return null;

        // This is a new connection from the pool. The first one was released in the finally block
        // above.
        try {
            myConnection = DatabaseManager.getDefaultDatabase()
                    .getConnection("readCertListRow1");
            myStatement = myConnection.createStatement();
            ResultSet row = myStatement.executeQuery(sqlcmd);

            // The list can differ from the earlier count if rows change between the two queries.
            // The returned list is always built from this second pass.
            count= 0;
            while (row.next()) { // could be multiples
   
                certRow entry = new certRow();
                // Every column is trimmed, so the single-space placeholders come back as empty
                // strings in the returned rows.
                entry.deviceType = row.getString("deviceType").trim();
                entry.deviceIP = row.getString("deviceIP").trim();
                entry.deviceSN = row.getString("deviceSN").trim();
                entry.nodeName = row.getString("nodeName").trim();
                entry.licenseKey = row.getString("licenseKey").trim();
                entry.licenseKeyVer = row.getString("licenseKeyVer").trim();
                entry.licenseType = row.getString("licenseType").trim();
                entry.licenseTypeCode = row.getString("licenseTypeCode").trim();
                entry.certificateDate = row.getString("certificateDate").trim();
                entry.certificateVersion = row.getString("certificateVersion").trim();
                entry.certificateSN = row.getString("certificateSN").trim();
                entry.productCode = row.getString("productCode").trim();
                entry.productVcode = row.getString("productVcode").trim();
                entry.productName = row.getString("productName").trim();
                entry.productVersion = row.getString("productVersion").trim();
                // The column is named seatsMax, but the field it fills is named seatMax.
                entry.seatMax = row.getString("seatsMax").trim();
                entry.seatsUsed = row.getString("seatsUsed").trim();
                entry.daysMax = row.getString("daysMax").trim();
                entry.daysUsed = row.getString("daysUsed").trim();
                entry.status = row.getString("status").trim();
                entry.collectDate = row.getString("collectDate").trim();

                certList.add(entry);
                count++;
            }

            row.close();
            row = null;
        } catch (SQLException myException) {
            myException.printStackTrace();
            DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                    .append("****** lm *** readCertListRow sql exception1, count=")
                    .append(count)
                    .append(", sqlcmd=")
                    .append(sqlcmd)
                    .toString());
            return null;
        } finally {
            //Make sure the statement is cleaned up!
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {}
            }
      
            //Make sure the connection is cleaned up!
            if (myConnection != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                } catch (SQLException myException) {}
            }
        }
      
        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** readCertListRow complete, count=")
                .append(count)
                .toString());
      
        return certList;
      
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String sqlQuoteValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

      
    /* *********************** */
    /*     WriteCertificate    */
    /*                         */
    /* *********************** */
      
    public int lmWriteCertificate(certRow certrow) {
        //Check passed element
        if (null==certrow) {
            // Code 8 means the row is missing or a required product field is empty. Code 5 means
            // the license key or the license type code is missing.
            return 8;
        }

        // key elements
        certrow.deviceKey = 0;
        if ( null==certrow.deviceType || 0==certrow.deviceType.length()) certrow.deviceType = "";
        if ( null==certrow.deviceIP   || 0==certrow.deviceIP.length()  ) certrow.deviceIP   = "";
        // Blank serial numbers and node names are stored as a single space, matching the padding
        // in readCertListRow.
        if ( null==certrow.deviceSN   || 0==certrow.deviceSN.length()  ) certrow.deviceSN = " ";
        if ( null==certrow.nodeName   || 0==certrow.nodeName.length()  ) certrow.nodeName = " ";
    
        // at least the license key needs to be there
        if (null==certrow.licenseKey|| 0==certrow.licenseKey.length()) {
            return 5;
        }

        // license information
        if (null==certrow.licenseKeyVer|| 0==certrow.licenseKeyVer.length()) certrow.licenseKeyVer = "";
        if ( null==certrow.licenseTypeCode|| 0==certrow.licenseTypeCode.length()) {
            return 5;
        }
    
        // cert information
        if (null==certrow.certificateDate|| 0==certrow.certificateDate.length()) certrow.certificateDate = lmGetToday();
        if (null==certrow.certificateVersion|| 0==certrow.certificateVersion.length()) certrow.certificateVersion = "1";
        if (null==certrow.certificateSN|| 0==certrow.certificateSN.length()) certrow.certificateSN = " ";
    
        // product info
        if ( null==certrow.productCode|| 0==certrow.productCode.length()) {
            return 8;
        }
        if ( null==certrow.productVcode|| 0==certrow.productVcode.length()) {
            return 8;
        }
        if ( null==certrow.productName|| 0==certrow.productName.length()) {
            return 8;
        }

        if ( null==certrow.productVersion|| 0==certrow.productVersion.length()) certrow.productVersion = "no version";
        // Missing counters default to one seat covered, one seat used and no day limit.
        if ( null==certrow.seatMax|| 0==certrow.seatMax.length()) certrow.seatMax = "1";
        if ( null==certrow.seatsUsed|| 0==certrow.seatsUsed.length()) certrow.seatsUsed = "1";
        if ( null==certrow.daysMax|| 0==certrow.daysMax.length()) certrow.daysMax = "0";
        if ( null==certrow.daysUsed|| 0==certrow.daysUsed.length()) certrow.daysUsed = "0";

        // collect date, info
        if ( null==certrow.collectDate|| 0==certrow.collectDate.length()) certrow.collectDate = lmGetToday();

        // certificate source
        if ( 0 > certrow.source || certrow.source > 5) certrow.source = 0;

        // status
        if ( null==certrow.status|| 0==certrow.status.length()) certrow.status = "";
        // The checks above only fill in defaults or reject the row. The actual insert or update
        // happens in processcertrow.
        return (processcertrow(certrow));
    }
       
       
    /**************************************/
    /* Handle incoming certificate from   */
    /* a partner                          */
    /**************************************/
    public int lmProcessCertificate(Certificate cert) {
        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** lmProcessCertificate from partner, node=")
                .append(cert.getNodeName())
                .toString());
        
        MxNode theDevice=null;
        
        certRow certrow=new certRow();
        
        // These device fields start blank; they are filled only if the node lookup below finds a
        // device.
        certrow.deviceKey = -1;
        certrow.deviceType = ""; // device type
        certrow.deviceIP = ""; // this device or real device if not discovered
        certrow.deviceSN = " ";
    
        
        // look up device in the node list
        if ( null!=certrow.nodeName && 0!=certrow.nodeName.length() ) {
  
            try {
                // A failed lookup is only logged, and the certificate is still processed without
                // device data.
                theDevice = MxNodeController.getDefaultControllerNoEx()
                        .getNodeByNodeOrHostName(certrow.nodeName);
            } catch (MxException ex) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** lmProcessCertificate, device lookup exception, host not knonw.");
            }
        
            if (theDevice != null) {

                // Each device field is read in its own try block, so one failing getter blanks
                // only its own field.
                try {
                    certrow.deviceKey = theDevice.getDeviceKey();
                    certrow.nodeName = theDevice.getNameString();
                } catch (Exception ex08) {
                    certrow.deviceKey = -1;
                    certrow.nodeName = " ";
                }

                try {
                    certrow.deviceIP = theDevice.getWorkingAddress().trim();
                } catch (Exception ex08c) {
                    certrow.deviceIP = "";
                }

                try {
                    certrow.deviceType = theDevice.getDeviceType().trim();
                } catch (Exception ex08a) {
                    certrow.deviceType = "";
                }

                try {
                    certrow.deviceSN = theDevice.getSerialNumber().trim();
                } catch (Exception ex08b) {
                    certrow.deviceSN = " ";
                }
            }
        }
        // Whatever name and serial number the lookup set, the values from the partner certificate
        // replace them here.
        certrow.nodeName = cert.getNodeName().trim();
        certrow.deviceSN = cert.getNodeSN().trim();

        // cert elements
        certrow.licenseKey = cert.getLicenseKey().trim(); // license key
        certrow.licenseKeyVer = cert.getLicenseKeyVer().trim(); // license key version
        certrow.licenseType = cert.getLicType(); // license type (i18n)
        certrow.licenseTypeCode = cert.getLicenseTypeCode();
        // Both the issue date and the collect date are set to the day of arrival, not to dates
        // sent by the partner.
        certrow.certificateDate = lmGetToday(); // certinfo: certificate issue date
        certrow.certificateVersion = "1"; // certinfo: certificate version
        certrow.certificateSN = " "; // certinfo: certificate serial number
    
        // product info
        certrow.productCode = cert.getProductCode(); // product code
        certrow.productVcode = cert.getProductVcode(); // product version code
        certrow.productName = cert.getProductName(); // product name
        certrow.productVersion = cert.getProductVersion(); // product version

        // counters
        certrow.seatMax = cert.getSeatsMax(); // units covered
        certrow.seatsUsed = cert.getSeatsUsed(); // units used
        certrow.daysMax = cert.getDaysMax(); // max. days allowed
        certrow.daysUsed = cert.getDaysUsed(); // days used to date
        // status
        certrow.status = cert.getStatus(); // current status as reported by the device
        certrow.collectDate = lmGetToday(); // date of last collection process
        // Source 5 marks the row as received from a partner. readCertListRow action 5 can select
        // rows by this value.
        certrow.source = 5; // incoming from a partner
        
        return(processcertrow(certrow));
    }



}
