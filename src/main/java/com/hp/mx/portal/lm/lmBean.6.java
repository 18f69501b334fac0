package com.hp.mx.portal.lm;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * License manager bean. Holds the license-table update logic and the routine
 * that moves device reporting rows into the certificate table, together with
 * the row and key holder types they use.
 */
public class lmBean
{
     // Used to enable logging under the MXDebug utility so MXDebug can enable
     // or disable messages from the file.
     public static DebugSubsystem debugSubsystem =
      new DebugSubsystem(class$com$hp$mx$portal$lm$lmBean == null ? (class$com$hp$mx$portal$lm$lmBean = class$("com.hp.mx.portal.lm.lmBean")) : class$com$hp$mx$portal$lm$lmBean,
                         "LicenseManager");

     /**
      * UI rows built by updateKeyListTable. This list grows on each call because it is never
      * cleared here.
      */
     public Vector keyTableRows = new Vector();

 	protected List licRepList = new Vector();

     /**
      * One reported license row per device, before it is moved into the certificate table.
      */
     private class reportingRow 
     {
          // --- Columns in database table LMClientReportingList
          public int deviceKey = -1;            // integer
          public String licenseKey = "";        // string
          public String licenseTypeCode   = "";      // string from key decode
          
          public String numberLicPurch   = "";
          public String numberLicUsed    = "";
          public String keyVer    = "0";  
             // '0' = a fixed key, no decode.
             // 999 is coded internally as an unknown key decode.
          public String productCode = "";
          public String productName = "";
          public String productVer = "";
          public String licType  = "";
          public String licDate  = "";
          public String expireDate  = "";
          public String collectDate  = "";
          public String status  = "";
     }


     /**
      * One row of LMCertificateList. Seat and day counts are held as strings and parsed where they
      * are compared.
      */
     public class certRow
     {
          // --- Columns in database table LMCertificateList
          public int deviceKey = -1;            // integer
          public String deviceType = "";        // string
          public String deviceIP = "";          // string
          public String deviceSN = " ";         // string
          public String nodeName = " ";

          public String licenseKey = "";        // string
          public String licenseKeyVer = "";     // string
          /**
           * Rows that are never given a type show the localized Other label.
           */
          public String licenseType = getResString("Other", "Other"); // string
          public String licenseTypeCode   = "";      // string
          public String certificateDate = "";
          public String certificateVersion = ""; // string
          public String certificateSN = " ";    // string
          public String productCode = "";       // string
          public String productVcode = "";      // string
          public String productName = "";       // string
          public String productVersion = "";    // string
          public String seatMax = "0";         // integer number held as string
          public String seatsUsed = "0";        // integer number held as string
          public String daysMax = "0";         // integer days
          public String daysUsed = "0";        // integer days held as string
          public String status = "";            // string - localized
          public String collectDate = "";
          public int source = 0;
     }

     /**
      * One summed UI row for each product, license key and type code combination.
      */
     private class keyListRow {
          public String productCode = "0";
          public String productName = "";
          public String productVersion = ""; 
          public String licenseTypeCode   = "0";
          public String licenseType   = "0";
          public String seatsPermitted = "0";
          public String seatsUsed = "0";
          public String daysPermitted = "0";
          public String daysUsed = "0";
          public String licenseKey = "0";
          public String keyver = "0";
          public String status = "";
          public String certificateDate = "";
          public String collectDate  = "";
     
     }

     /**
      * Holds a license key together with the fields filled in from decoding it. transdate is a day
      * code in the same 32-day month coding used for license dates.
      */
     public class fullKey {
          public String licenseKey = "";
          public String licenseKeyVer = "";
          public String licenseTypeCode   = "0";
          public String productCode1 = "0";
          public String productName1 = "";
          public String productVersion1 = ""; 
          public String productCode2 = "0";
          public String productName2 = "";
          public String productVersion2 = ""; 
          public String productCode3 = "0";
          public String productName3 = "";
          public String productVersion3 = "";
          public String licenseType   = "0";
          public String seatsPermitted = "0";
          public String seatsUsed = "0";
          public String daysPermitted = "0";
          public String daysUsed = "0";
          public String transdate = "0";
     }

// ---------------------------------------------------------------------------------
// ---- updateKeyListTable ---- Builds up the UI list: reads all of the entries from the
// ----                         certificate table, sums up the total for each key and
// ----                         builds a new table for the UI.
     public boolean updateKeyListTable(  )
     {
          DebugOutput.log(debugSubsystem, 10,
                "****** lm *** updateKeyListTable");

          String sqlcmd = "";
          ResultSet rs = null;
          Statement myStatement = null;
          Connection myConnection = null;
          certRow certrow;
          keyListRow keyrow;
          Vector certList = new Vector();

          // Move the reported license info into the certificate table
          moveRepToCert();

          // Read-in the table of all certificate lines and fill a vector of detailed rows both devices and license.
          int retval = 0;
          int count = 0;

          sqlcmd = "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate, source from LMCertificateList ";

          try {
               myConnection = DatabaseManager.getDefaultDatabase().getConnection ("lmupdatekeylisttable");
               myStatement = myConnection.createStatement();
               // This read covers every certificate row, including rows just pushed by
               // moveRepToCert.
               rs = myStatement.executeQuery (sqlcmd);

               while (rs.next ()) {
                    certRow entry = new certRow();
                    entry.deviceKey = rs.getInt("deviceKey" );
                    // Each string column is trimmed directly, so these columns are expected to
                    // hold no nulls.
                    entry.deviceType = rs.getString("deviceType" ).trim();
                    entry.deviceIP = rs.getString("deviceIP" ).trim();
                    entry.deviceSN = rs.getString("deviceSN" ).trim();
                    entry.nodeName = rs.getString("nodeName" ).trim();
                    entry.licenseKey = rs.getString("licenseKey" ).trim();
                    entry.licenseKeyVer = rs.getString("licenseKeyVer" ).trim();
                    entry.licenseType = rs.getString("licenseType" ).trim();
                    entry.licenseTypeCode = rs.getString("licenseTypeCode" ).trim();
                    entry.certificateDate = rs.getString("certificateDate" ).trim();
                    entry.certificateVersion = rs.getString("certificateVersion" ).trim();
                    entry.certificateSN = rs.getString("certificateSN" ).trim();
                    entry.productCode = rs.getString("productCode" ).trim();
                    entry.productVcode = rs.getString("productVcode" ).trim();
                    entry.productName = rs.getString("productName" ).trim();
                    entry.productVersion = rs.getString("productVersion" ).trim();
                    entry.seatMax = rs.getString("seatsMax" ).trim();
                    entry.seatsUsed = rs.getString("seatsUsed" ).trim();
                    entry.daysMax = rs.getString("daysMax" ).trim();
                    entry.daysUsed = rs.getString("daysUsed" ).trim();
                    entry.status = rs.getString("status" ).trim();
                    entry.collectDate = rs.getString("collectDate" ).trim();
                    entry.source = rs.getInt("source" );
                    certList.add(entry);
            	    count ++;
               }
               rs.close();
               rs = null;
     
          } catch ( SQLException myException )  {
               DebugOutput.log(debugSubsystem, 10,
                "****** lm *** updateKeyListTable sql exception, sqlcmd="+sqlcmd);
              // On a read failure the method returns before touching keyTableRows, so the UI list
              // keeps its previous contents.
              return false;
    
          } finally {
             if (myStatement != null) {
               try {
                  myStatement.close ();
              } catch ( SQLException m ) {}
             }
             if (myConnection != null) {
               try {
                  DatabaseManager.getDefaultDatabase().releaseConnection (myConnection);
                 } catch ( SQLException m ) {}
             }
          }
          DebugOutput.log(debugSubsystem, 50,
                "****** lm *** updateKeyListTable"+" record count="+count);
          // ---- read main cert table and build UI table ----
          String hashKey = "";
          Hashtable hash = new Hashtable(200);
          ListIterator li = certList.listIterator();
          int i = 0;
          while( li.hasNext() ){ 
               certrow = (certRow) li.next();

            // --- time is days for temporary type keys only ---
               if( certrow.licenseTypeCode.equalsIgnoreCase("8") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("4") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("2") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("3")){
                      UpdateTimeKeyStatus( certrow);
             }

               updateDeviceLicenseInfo( certrow);

            // --- read update table and add new sum items if not already there ---
               hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
               // For a repeated key, seats used are summed across devices, while days used keeps
               // the largest value seen.
               if( hash.containsKey(hashKey)){      // Add to subtotal seats, days
                  keyrow = new keyListRow();
                  keyrow = (keyListRow)hash.get(hashKey);
                  int seatsUsed = 0;
                  try {
                      // If this row's seat count does not parse, it adds 0, so the stored subtotal
                      // is kept.
                      seatsUsed = Integer.parseInt (certrow.seatsUsed);
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(seatsUsed), seatsUsed "+certrow.seatsUsed );
                    }
                  try {
                      // If the stored subtotal does not parse, keyrow.seatsUsed is left unchanged.
                      seatsUsed = seatsUsed + Integer.parseInt (keyrow.seatsUsed);
                      keyrow.seatsUsed = Integer.toString(seatsUsed);
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(seatsUsed), seatsUsed "+certrow.seatsUsed );
                    }

                  try {
                      int daysUsed1 = Integer.parseInt (certrow.daysUsed);
                      // If either day count does not parse, the stored days used stays as it was.
                      int daysUsed2 = Integer.parseInt (keyrow.daysUsed);
                      if( daysUsed1  > daysUsed2){
                          keyrow.daysUsed = Integer.toString(daysUsed1);
                      }else{
                          keyrow.daysUsed = Integer.toString(daysUsed2);
                      }
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(dayssUsed)");
                    }
                  hash.remove( hashKey);
                  hash.put( hashKey, keyrow);
               }else{
                   keyrow = new keyListRow(); // populate the UI rows
                   keyrow.licenseKey = certrow.licenseKey.trim();
                   keyrow.keyver = certrow.licenseKeyVer.trim();
                   keyrow.productCode = certrow.productCode.trim();
                   keyrow.productName = certrow.productName.trim();
                   keyrow.productVersion = certrow.productVersion.trim();
                   keyrow.seatsPermitted = certrow.seatMax.trim();
                   keyrow.seatsUsed = certrow.seatsUsed.trim();
                   keyrow.daysPermitted = certrow.daysMax.trim();

                   keyrow.daysUsed = certrow.daysUsed.trim();
                   keyrow.certificateDate = certrow.certificateDate.trim();
                   keyrow.collectDate = certrow.collectDate.trim();
                   keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
                   keyrow.licenseType = certrow.licenseType.trim();

                  // ---- Add the first license item to the UI table hashtable ----
            
                   int iPverCertEntry = 0;
                   int iSeatsUsed = 0;
                   int iSeatsPaid = 0;
                   int maxdays = 0;
                   int dif = 0;
                   count = 0;       
                   try {
                     iSeatsUsed = Integer.parseInt (certrow.seatsUsed);
                     // seatsUsed is parsed first, so if it fails, iSeatsPaid also stays 0.
                     iSeatsPaid = Integer.parseInt (certrow.seatMax);
                   } catch ( NumberFormatException e )
                   {
                     DebugOutput.log(debugSubsystem,10,
                                     "****** lm 22 *** updateKeyTableList exception, parseInt(seatsUsed)");
                   }
                  // ---- time is days for temporary type certs only ----
                  if( certrow.licenseTypeCode.equalsIgnoreCase("8") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("4") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("2") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("3")){
                      try {
                           // When daysMax does not parse, maxdays stays 0, so any positive day
                           // difference counts as past the limit.
                           maxdays = Integer.parseInt (certrow.daysMax); // detect garbage
                      } catch ( NumberFormatException e )
                      {
                           DebugOutput.log(debugSubsystem, 10,
                              "****** lm *** updateKeyTableList: invalid date exception");
                           certrow.daysMax = "0";
                           certrow.daysUsed = "0";
                      }
                      dif = SIMdatedif(certrow);

                      DebugOutput.log(debugSubsystem,10,
                                     "****** lm *** updateKeyTableList days used: "+maxdays+","+dif);
                      if( dif > 0 ){
                         if( certrow.licenseTypeCode.equalsIgnoreCase("3") ||
                             iSeatsUsed > 0){
                             // Days used are overwritten only for a positive difference, and only
                             // for resource type 3 or when seats are in use.
                             certrow.daysUsed = Integer.toString(dif);
                         }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("8")) {
                          // The expiry check comes before the overuse check, so an expired type 8
                          // row is never also marked overused. Overuse for type 8 also needs more
                          // than zero paid seats.
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
                          }else if( iSeatsPaid > 0 && iSeatsUsed > iSeatsPaid ){
                              certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }else if( iSeatsUsed > iSeatsPaid ){
                              certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                          // Resource type 3 expires on days alone, whatever the seat count.
                          if( ( dif > maxdays)){ // consumption resource has no seatsUsed check
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }
                      }
                      // This check runs last, so a negative day difference replaces any status set
                      // above with the invalid-certificate status.
                      if( 0 > dif ) {
                            certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
                      }
                   } else if( iSeatsPaid < iSeatsUsed ){
                        certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                   }
                  // The status is written to certrow, while keyrow, copied before these checks, is
                  // what enters the UI table.
                  hash.put( hashKey, keyrow);
               }
            i++;
          }
           // Fill the UI runtime table with all the certificate data
           Enumeration e = hash.elements();
           while( e.hasMoreElements()) {
               keyListRow keydetail = new keyListRow();
               keydetail = (keyListRow) e.nextElement();
               // Rows are appended without clearing first, so every call adds another full set to
               // keyTableRows.
               keyTableRows.add(keydetail);
          }
      return true;
     }


     // ------------------------------------------------------------------------
     // moveRepToCert -- Iterate to move the reported license info
     // ------------------------------------------------------------------------
     // This method is taking one of 3 actions on the raw usage data
     // 1. Make a row for an individual or intrinsic key, no decode
     // 2. Make a row for a v0 key coded common types -- like ilo.
     // 3. Make a row from a key decode, or an unknown key row when decoding fails.
     public boolean moveRepToCert( )
     {
          DebugOutput.log(debugSubsystem, 50, "****** lm *** moveRepToCert");
         // The reporting list is replaced on every call, not appended to.
         licRepList = getDeviceLicenseInfo( );
         ListIterator li = licRepList.listIterator();
         int i = 0;
         while (li.hasNext()) {
             reportingRow rep = (reportingRow) li.next();
             DebugOutput.log(debugSubsystem, 50, "****** lm *** moveRepToCert: "+rep.licType);
            // ---- Detect unit fixed unenciphered codes, and set the cert type for all ---- 
            
             fullKey keydetail = new fullKey();
             int keyver = 0;
             // Individual and intrinsic keys skip the version parse, so keyver stays 0 and they
             // always take the v0 branch below.
             if( !rep.licType.trim().equalsIgnoreCase( "INDIVIDUAL") &&
                 !rep.licType.trim().equalsIgnoreCase( "INTRINSIC")){
                 try {
                     keyver = Integer.parseInt( rep.keyVer.trim());
                     keydetail.licenseKeyVer = rep.keyVer.trim();
                 }catch (NumberFormatException e) {
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert key version not 0 or 1" );
                     // 999 is non-zero, so a key with an unparseable version goes to the decode
                     // branch when the key is not empty.
                     keyver = 999; // unknown key decode result
                 }
             } else {  // special case for individual and intrinsic keys
                 rep.keyVer = "0";
             }
             try {
                 keydetail.licenseKey = rep.licenseKey.trim();
             } catch (NullPointerException e) {
                 DebugOutput.log(debugSubsystem, 10, 
                     "****** lm *** moveRepToCert - null v0 key" );
                 rep.licenseKey = "";
                 keydetail.licenseKey = "";
             }
             
             // ---- Convert a month/day/year date stamp to a day code
             StringTokenizer st = new StringTokenizer(rep.licDate, "/");
             // The date is converted only when it has exactly three slash-separated parts. Any
             // other shape, or a part that is not a number, leaves licDate as reported.
             if ( 3 == st.countTokens()){  
                 int day = 0;
                 int month = 0;
                 int year = 0;
                 int datecode = 0;
                 try {
                     month = Integer.parseInt( st.nextToken( ));
                     day = Integer.parseInt( st.nextToken( ));
                     year = Integer.parseInt( st.nextToken( ));
                     // Only years above 2000 are reduced, so both 2005 and 5 give year 5. A year
                     // of exactly 2000 is left as 2000.
                     if( year > 2000 ) year = year - 2000;
                     // Packs the date into a day code with 32 days per month and 12 months per
                     // year, counting from zero. For example, 3/15/2005 becomes year 5, giving (4
                     // * 384) + (1 * 32) + 14 = 1582. The month term subtracts 2, so month 1 gives
                     // a negative month part.
                     datecode = (( year-1) * 32 * 12) + (( month-1 -1 ) * 32 ) + ( day -1 );
                     rep.licDate = Integer.toString(datecode);
                     DebugOutput.log(debugSubsystem, 50, 
                         "****** lm *** moveRepToCert - date from code " + SIMdate( rep.licDate));
                 }
                 catch (NumberFormatException e) {
                 }
             }
             // Every v0 row is pushed, even one with an empty license key.
             if( 0  == keyver ) { // v0 format, people and ilo
                 String ilo = decodePName( "900").trim();
                 if( ilo.equals( rep.productName.trim())){
                     rep.productCode = "900";
                     rep.productVer = "0";
                     // A non-empty license type is stored as type code 900. Without one, the row
                     // is coded 950 and its type and date are cleared.
                     if(( rep.licType.length() != 0 ) && (rep.licType != null)) {
                         rep.licenseTypeCode = "900";
                     } else {
                         rep.licenseTypeCode = "950";  // coded only
                         rep.licType = "";
                         rep.licDate = "0"; // days
                     }
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - ilo" );
                     pushRepToCertTable( rep);
                 } else {
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add unknown v0 key" );
                     pushRepToCertTable( rep);
                 }

             } else if ( 0 != rep.licenseKey.length()) {
                 // A return of 0 from decodeKey is taken as a successful decode. Any other value
                 // stores the row as unknown, with version and type code 999.
                 if( 0 == decodeKey( keydetail)) {
                     rep.keyVer = keydetail.licenseKeyVer;
                     rep.licenseTypeCode = keydetail.licenseTypeCode;

                     // --- fill in the fields from the key decode ---
                     rep.productCode = "1";
                     // Resource type 3 takes its expiry from the key's transaction date, not from
                     // the reported license date.
                     if( rep.licenseTypeCode.trim().equalsIgnoreCase("3")){ // computed from transdate
                         int idatecode = 0;
                         try {
                                // If transdate does not parse, idatecode stays 0 and the expiry is
                                // computed from -32.
                                idatecode = Integer.parseInt( keydetail.transdate);
                            } catch ( NumberFormatException e )
                            {
                                DebugOutput.log(debugSubsystem,10,
                                    "****** lm *** SIMdatedifEx, parseInt( transdate ) exception "+keydetail.transdate  );
                           }
                         // Subtracting 32 moves the transaction day code back one month under the
                         // 32-day month coding. For example, a transdate of 1582 gives 1550.
                         String datecode = Integer.toString( idatecode - 32);
                         rep.expireDate = SIMexpiredate( datecode, keydetail.daysPermitted); // override for resource
                     } else if( rep.licenseTypeCode.trim().equalsIgnoreCase("8") ||
                                rep.licenseTypeCode.trim().equalsIgnoreCase("4") || 
                                rep.licenseTypeCode.trim().equalsIgnoreCase("2") ){
                         rep.expireDate = SIMexpiredate( rep.licDate, keydetail.daysPermitted);
                     } else {
                         // All other type codes get no expiry date.
                         rep.expireDate = "";
                     }
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add v1 key" );
                     pushRepToCertTable( rep);
                 } else {
                     rep.keyVer = Integer.toString( 999); // unknown key decode result
                     rep.licenseTypeCode = "999"; // coded only
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add unknown key" );
                     pushRepToCertTable( rep);
                 }
             } // an empty key is ignored
             i++;
         }
         return true;
     }

}
