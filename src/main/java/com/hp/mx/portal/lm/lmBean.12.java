package com.hp.mx.portal.lm;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Checks product licenses against certificate rows. Every answer is an int code: 7 means not
 * licensed and 8 means a parameter error. The other codes are listed in the method docs.
 */
public class lmBean {
    //~ Inner Classes

    public class certRow {
        public int      deviceKey           = -1;
        public String   deviceType          = "";
        public String   deviceIP            = "";
        public String   deviceSN            = " ";
        public String   nodeName            = " ";
        public String   licenseKey          = "";
        public String   licenseKeyVer       = "";
        public String   licenseType         = getResString("Other", "Other");
        public String   licenseTypeCode     = "";
        public String   certificateDate     = "";
        public String   certificateVersion  = "";
        public String   certificateSN       = " ";
        public String   productCode         = "";
        public String   productVcode        = "";
        public String   productName         = "";
        public String   productVersion      = "";
        public String   seatMax             = "0";
        public String   seatsUsed           = "0";
        public String   daysMax             = "0";
        public String   daysUsed            = "0";
        public String   status              = "";
        public String   collectDate         = "";
        public int      source              = 0;
    }

    /**
     * One entry per distinct product, key and type after cUseDeployedKey merges rows. seatsUsed
     * holds the sum over the merged rows and daysUsed holds the largest value seen.
     */
    private class keyListRow {
        public String productCode = "0";
        public String productName = "";
        public String productVersion ="";
        public String licenseTypeCode = "0";
        public String licenseType = "0";
        public String seatsPermitted = "0";
        public String seatsUsed = "0";
        public String daysPermitted = "0";
        public String daysUsed = "0";
        public String licenseKey = "0";
        public String keyver = "0";
        public String status = "";
        public String certificateDate = "";
        public String collectDate = "";
    }

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");
    private       Vector         certList       = new Vector();



    /**
     * Public method to check if a system is properly licensed.
     * The routine checks the certificate list passed in for the product.
     * If a license is found and it is valid for the product, a
     * success code will be returned. If the calling routine requested a lock,
     * sLicenseNode is asked to acquire a seat.
     * <BR>
     * Success codes are:<BR>
     * 31 = No Limit<BR>
     * 32 = Beta, No chakd<BR> 
     * 33 = Beta, chakd deadline<BR> 
     * 34 = Demo_limit<BR>
     * 35 = Use OK<BR>
     * 36 = Eval License acquired<BR>
     * 37 = Enter license but not needed<BR>
     * 38 = Short lic<BR>
     * 42 = Beta Licensed No CHAKD<BR>
     * 43 = Beta Licensed, CHAKD deadline exceeded<BR>
     * 44 = Unlicensed Demo<BR>
     * 46 = Unlicensed Node-Locked<BR>
     * <BR>
     * Failure codes are:<BR>
     * 7 = Product not licensed.<BR>
     * <BR>
     * 
     * 
     * @param sNodeName Name of the node.
     * @param sNodeGUID Unique SN of the node.
     * @param sPcode   Models the product code in the product table.
     * @param sPver    Models the product version code in the product table.
     * @param sPvername The product version name.
     * @param sUseSeats Number of seats needed, passed on to sLicenseNode.
     * @param sKeyDisp  passed on to sLicenseNode.
     * @param sLock  Lock a seat.
     * @param sAcceptKeyType 0 accepts no demo, eval or beta licenses.
     * @return Returns a success level.
     */
    public int cIsLicensed(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername,
                           String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType, java.util.List certList) {
       // A null or empty list returns 7 straight away, so the loops below never run on it.
       if ((null == certList) || (certList.isEmpty())) {
          DebugOutput.log(debugSubsystem, 20, "****** lm *** cIsLicensed, incoming cert list empty.");
          return 7;
       }
        String hashKey = "";

       Hashtable hash  = new Hashtable(200);
       int iPverCertEntry = 0;
       int iSeatsUsed = 0;
       int iSeatsPaid = 0;
       int iUseSeats = 0;

       // convert parameters
       try {
          // The seat count comes from getRSeats(), not from sUseSeats. sUseSeats is only passed on
          // to sLicenseNode. If the value does not parse, one seat is assumed.
          iUseSeats = Integer.parseInt(getRSeats())      ;       
       }
       catch (java.lang.NumberFormatException nfe1) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed1 exception, parseInt(UseSeats)");
          iUseSeats = 1;		//setting default on error.
       }

       // status the product for a valid cert list; 
       int maxdays = 0;
       int dif = 0;
       int i = 0;
       int count = 0;
       // First pass: purchased types 1, 5 and 7, then short type 8, in list order. The first row
       // that gives a result ends the whole call, so list order decides which code is returned.
       ListIterator li = certList.listIterator();
       for (i=0; li.hasNext() ; i++) {
          certRow certrow = (certRow) li.next();
      
          try {
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                iSeatsPaid = Integer.parseInt(certrow.seatMax);
          }
          catch (java.lang.NumberFormatException nfe1) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, parseInt(seatsUsed,seatsPaid)");
                // A row whose seat counts do not parse is skipped. The rows after it are still
                // checked.
                continue;
          }

          // check for a purchased license (number of seats)
	      DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, key="+certrow.licenseKey+","+certrow.licenseTypeCode);
          // For types 1, 5 and 7 the row is accepted when its used count is at least the seats
          // needed. For example, seatsUsed "2" with one seat needed passes.
          if ((certrow.licenseTypeCode.equalsIgnoreCase("5")) ||
              (certrow.licenseTypeCode.equalsIgnoreCase("7")) ||
              (certrow.licenseTypeCode.equalsIgnoreCase("1"))) {
             if (iSeatsUsed >= iUseSeats) {
                //*** check for a locked host        
                if ((0 < (certrow.deviceSN.length())) && (0 < sNodeGUID.length())) {
                   if (!certrow.deviceSN.equalsIgnoreCase(sNodeGUID)) {
                      DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensed, wrong host equipment.");
                      return 46;
                   }
                }
                if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                   return 31;
                }
                else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                   return 35;
                }
                else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                   return 37;
                }
             }
             // sLock must not be null. Only "1" (in any case) asks sLicenseNode for a seat. Any
             // result other than 7 counts as success, and the code for this row's type is
             // returned.
             if (sLock.equalsIgnoreCase("1")) {
                int state = 7;
                state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
                if (7 != state) {
                   if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                      return 31;
                   }
                   else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                      return 35;
                   }
                   else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                      return 37;
                   }
                }
             }
          }

          // Short license. The seat values are parsed again so that this block stands on its own.
          if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {    //short
             try {
                   iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                   iSeatsPaid = Integer.parseInt(certrow.seatMax);
             }
             catch (java.lang.NumberFormatException nfe2) {
                   DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, SL parseInt(seatsUsed, seatsPaid)");
                   continue;
             }
             try {
                   maxdays = Integer.parseInt(certrow.daysMax) ;
                   // If daysMax does not parse, maxdays keeps the value from an earlier row, or 0
                   // on the first row, and dif is set to 0.
                   dif = SIMdatedif(certrow);
             }
             catch (java.lang.NumberFormatException nfe3) {
                   //ignore
                   dif = 0;
             }
	         DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SLdif="+maxdays+","+dif);
             // When the row is within its day limit, both seat branches give the same result: 38
             // once seatsUsed is at least the seats needed.
             if (dif <= maxdays) {        //within days case
                if ( iSeatsPaid > 0 ) {
                   if (iSeatsUsed >= iUseSeats) {
				  	    DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SL ok");
                        return 38;
                   }
                } else {
                    DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SL ok1");
                    if (iSeatsUsed >= iUseSeats) {
                        return 38;
                    }
                }
             }
             // try to locate a license record and lock it.
             if (sLock.equalsIgnoreCase("1")) {
                 DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed lock");
                int state = 7;
                state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                         sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
                if (7 != state) {
                   return 38;
                }
             }
          }
       }        // end of certrow for loop 

       // With "0", no demo, eval or beta row is looked at. A caller that gets 7 here got it before
       // any of those rows was checked.
       if (sAcceptKeyType.equalsIgnoreCase("0")) {
          // no demo licenses accepted
          return 7;
       }        // end of 0 = choose no demo licenses

	   DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed check demo");
       // check for a demo license if one was not found to match above
       li = certList.listIterator();
       i = 0;
       // Second pass over the same list: only demo 4, eval 6 and beta 2 and 3 rows enter this
       // block.
       for (i=0; li.hasNext() ; i++) {
          certRow certrow = (certRow) li.next();

          if ((certrow.licenseTypeCode.equalsIgnoreCase("4")) ||     // demo
              (certrow.licenseTypeCode.equalsIgnoreCase("6")) ||     // eval
              (certrow.licenseTypeCode.equalsIgnoreCase("2")) ||     // beta
              (certrow.licenseTypeCode.equalsIgnoreCase("3"))) {     // beta
    	      DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed process demo");

             try {
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                iSeatsPaid = Integer.parseInt(certrow.seatMax);
             }
             catch (java.lang.NumberFormatException nfe5) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, parseInt(seatsUsed,, seatsPaid)");
                continue;
             }
 
             try {
                   maxdays = Integer.parseInt(certrow.daysMax) ;
                   dif = SIMdatedif(certrow);
             }
             catch (java.lang.NumberFormatException nfe6) {
                   //ignore
                   dif = 0;
             }

             // Demo with enough seats: 34 while within the day limit, 44 once it is past.
             if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
	               DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,demo");
                 if (iSeatsUsed >= iUseSeats) {
                    if (dif <= maxdays) {
                       return 34;
                    }
                    else {
                       return 44;
                    }
                 }
            }
            else  if ((certrow.licenseTypeCode.equalsIgnoreCase("2")) || 
                       (certrow.licenseTypeCode.equalsIgnoreCase("3"))) {     //BETA
	               DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,demotime, beta");
                // Every beta path returns from here, so a beta row never reaches the seat lock
                // below. Within the date, type 2 gives 32 and type 3 gives 33. Past the date, type
                // 3 gives 43. Type 2 gives 42 if it has used seats, and 32 if not.
                if (dif <= maxdays) {                    // within date
                    if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                       return 32;
                    else
                       return 33;
                } 
                // beta date is up
                else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                       return 43;
                } else {
                    if (iSeatsUsed > 0)
                       return 42;
                    else
                       return 32;
                }
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {     //eval
                 DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,eval");
                try {
                    iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                }
                catch (java.lang.NumberFormatException nfe3) {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN1 exception, parseInt(seatsUsed)");
                    iSeatsUsed = 0;
                }
                // An eval row with enough seats returns 36. With too few seats it falls through to
                // the lock step.
                if (iSeatsUsed >= iUseSeats) {
                    if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {
                        return 36; // lic acquired
                    }
                }
            }
            else {
                // question
    	        DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,QUESTIOM");
                return 7;
            }
            // else its a demo, determine if can run and whether to grab a seat

            if (sLock.equalsIgnoreCase("0")) {
               return 7;
            }
	        DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, lock seat");
            // try to locate a license record and lock it.
            int state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                     sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
            // After the lock succeeds, the code for this row's type is returned.
            if (7 != state) {
               if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                  return 34;
               }
               if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                  return 32;
               }
               if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                  return 33;
               }
               else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {     //eval
                  return 36;
               }
            }
          }
       }        // end of certrow for

       return 7;
    }        // cIsLicensed



    /**
     * Method to use a deployment key.
     * Reads the certificate entries for the node and product; if any exist,
     * they are checked by cUseDeployedKey.
     * <BR>
     * Return values are:<BR>
     * 7 = Don't use the product<BR>
     * 8 = param error
     * 48 = Short license expired.
     * @param sNodeName Name of the node.
     * @param sNodeGUID Unique SN of the node.
     * @param sPcode Models the product table.
     * @param sPver  Models the product table.
     * @param sPname The product name.
     * @param sPversion The product module version name.
     * @param sUseSeats Number of seats needed.
     * @param sKeyDisp passed on to sAssignKey.
     * @param sLock Lock a seat.
     * @param sAcceptKeyType 1 also accepts demo, eval and beta keys.
     */
   public int sUseDeployedKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType) {

      // This version looks rows up by node name, so the name is required. The serial may be empty.
      if ((null == sNodeName) || (0 == sNodeName.length()) ) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1, node Name invalid");
         return 8;
      }

      DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 "+sNodeName);

      int retval = 0;
      int count = 0;
      certRow cert = new certRow();
      cert.nodeName     = sNodeName;
      cert.deviceSN     = sNodeGUID;
      cert.productCode  = sPcode;
      cert.productVcode = sPver;

      // The 8 picks the lookup mode used by readCertListRow. The by-serial version passes 7.
      List certList  = readCertListRow(cert, 8);
      if ((null == certList) || (certList.isEmpty())) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1, no cert table entries found.");
         return 7;
      }
  
      return cUseDeployedKey(sNodeName, sNodeGUID,sPcode,sPver,sPname,sPversion,sUseSeats,sKeyDisp,sLock,sAcceptKeyType, certList);
  }   // sUseDeployedKey 


   /**
    * Method to use a deployment key.
    * Reads the certificate entries for the node SN and product; if any exist,
    * they are checked by cUseDeployedKey.
    * <BR>
    * Return values are:<BR>
    * 7 = Don't use the product<BR>
    * 8 = param error<BR>
    * 
    * @param sNodeName Name of the node.
    * @param sNodeGUID Unique SN of the node.
    * @param sNodeIP IP address of the node.
    * @param sPcode   Models the product table.
    * @param sPver    Models the product table.
    * @param sPname The product name.
    * @param sPversion The product module version name.
    * @param sUseSeats Number of seats needed.
    * @param sKeyDisp passed on to sAssignKey.
    * @param sLock Lock a seat.
    * @param sAcceptKeyType 1 also accepts demo, eval and beta keys.
    */
   public int sUseDeployedKeybySN(String sNodeName, String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType) {

      // This version looks rows up by serial number, so the serial is required. sNodeIP is not
      // used.
      if ((null == sNodeGUID) || (0 == sNodeGUID.length()) ){
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, SN invalid");
         return 8;
      }
      DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 "+sNodeName);

      certRow cert = new certRow();
      cert.nodeName     = sNodeName;
      cert.deviceSN     = sNodeGUID;
      cert.productCode  = sPcode;
      cert.productVcode = sPver;

      List certList  = readCertListRow(cert, 7);
      if ((null == certList) || (certList.isEmpty())) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, cert table no entries found.");
         return 7;
      }
 
      return cUseDeployedKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,sLock,sAcceptKeyType,certList);
  }   // sUseDeployedKeybySN



   /**
    * Method to use a deployment key with a certificate list passed in
    * Return values:
    * 7 failed match
    * 8 param error
    *
    * @param sNodeName Name of the node.
    * @param sNodeGUID Unique SN of the node.
    * @param sPcode Models the product table.
    * @param sPver  Models the product table.
    * @param sPname The product name.
    * @param sPversion The product module version name.
    * @param sUseSeats Number of seats needed.
    * @param sKeyDisp passed on to sAssignKey.
   */
   public int cUseDeployedKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType, java.util.List certList) {
      // certList must not be null; the size log below reads it. Both public callers pass only
      // non-empty lists. sPver, sUseSeats and sKeyDisp must parse as ints, or the result is 8.
      Statement   myStatement  = null;
      Connection  myConnection = null;
      int         iPver        = 0;
      int         iUseSeats    = 0;
      int         iDays        = 0;
      int         iDaysUsed    = 0;
      int         iKeyDisp     = 0;

      DebugOutput.log(debugSubsystem, 10, "****** lm *** cUseDeployedKey, cert table entries found "+certList.size());

       //convert parameters
      try {
         iPver = Integer.parseInt(sPver);
         iUseSeats = Integer.parseInt(sUseSeats);
         iKeyDisp = Integer.parseInt(sKeyDisp);
      }
      catch (java.lang.NumberFormatException nfe1) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(iPver, useseats, keyDisp)");
         return 8;
      }

      int retval = 0;
      int count = 0;
      String hashKey = "";
      Hashtable hash = new Hashtable(200);
      ListIterator li = certList.listIterator();
      int iPverCertEntry = 0;
      int k = 0;
      // Rows whose version code is below the requested one are dropped. A version code that does
      // not parse counts as 0, so that row is kept only when sPver is 0 or less.
      for (k=0; li.hasNext() ; k++) {
         certRow certrow = (certRow) li.next();

         try {
            iPverCertEntry = Integer.parseInt(certrow.productVcode);
         }
         catch (java.lang.NumberFormatException nfe3) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt( product version code)");
            iPverCertEntry = 0;
         }
   
         if (iPverCertEntry >= iPver) {
            // Rows are grouped by trimmed product, key and type. For example, "P1|K1|5" joins
            // every row that has the same key for that product and type.
            hashKey = certrow.productCode.trim() +"|"+certrow.licenseKey.trim()+"|"+ certrow.licenseTypeCode.trim();
        
            if (hash.containsKey(hashKey)) {
               keyListRow keyrow = new keyListRow();
               keyrow  = (keyListRow) hash.get(hashKey);
               try {
                  // Seats add up across the grouped rows, for example 2 + 3 gives "5". Days keep
                  // the larger value, for example 10 and 4 give "10". If a value does not parse,
                  // that field of the group is left as it was.
                  int seatsUsed = Integer.parseInt(certrow.seatsUsed);
                  seatsUsed += Integer.parseInt(keyrow.seatsUsed);
                  keyrow.seatsUsed = Integer.toString(seatsUsed);
               }
               catch (java.lang.NumberFormatException nfe3) {
                  DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(seatsUsed)");
               }
               try {
                  int daysUsed1 = Integer.parseInt(certrow.daysUsed);
                  int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
                  if (daysUsed1 > daysUsed2)
                     keyrow.daysUsed = Integer.toString(daysUsed1);
               }
               catch (java.lang.NumberFormatException nfe4) {
                  DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(daysUsed)");
               }
               hash.remove(hashKey);
               hash.put(hashKey, keyrow);
            }
            else {
               // not found in hash, add
               count++;
               keyListRow keyrow = new keyListRow();
               keyrow.licenseKey      = certrow.licenseKey.trim();
               keyrow.keyver          = certrow.licenseKeyVer.trim();
               keyrow.productCode     = certrow.productCode.trim();
               keyrow.productName     = certrow.productName.trim();
               keyrow.productVersion  = certrow.productVersion.trim();
               // seatsPermitted and daysPermitted are not trimmed. parseInt does not accept
               // surrounding spaces, so padded values fail to parse later.
               keyrow.seatsPermitted  = certrow.seatMax;
               keyrow.seatsUsed       = certrow.seatsUsed.trim();
               keyrow.daysPermitted   = certrow.daysMax;
               keyrow.daysUsed        = certrow.daysUsed.trim();
               keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

               hash.put(hashKey, keyrow);
            }
         }
      }

      DebugOutput.log(debugSubsystem, 30, "****** lm *** sUseDeployedKeybySN1, unique keys found = "+count);
      // analyze deployed keys
      Enumeration e = hash.elements();
      int iSeats = 0;
      int iSeatsUsed = 0;
      boolean licensed = false;
      while (e.hasMoreElements()) {
         keyListRow keydetail = new keyListRow();
         keydetail = (keyListRow) e.nextElement();
         if ((keydetail.licenseTypeCode.equalsIgnoreCase("7")) ||
             (keydetail.licenseTypeCode.equalsIgnoreCase("1")) ||
             (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
            // If a parse fails, iSeats and iSeatsUsed keep the values from the previous key, or 0
            // at first.
            try {
               iSeats = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(seats, seatsUsed)");
            }
            // usage not exceded ?
            if (iSeatsUsed >= iUseSeats) {
               if (keydetail.licenseTypeCode.equalsIgnoreCase("1")) {
                  return 31;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                  return 37;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("5")) {
                  return 35;
               }
            }
            else if ((iSeatsUsed + iUseSeats) <= iSeats) {
               // yes, try to reserve a seat
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }
         if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {   //SL
            try {
               iSeats     = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 demo exception, parseInt(seats, seatsUsed)");
            }
            try {
               iDays = Integer.parseInt(keydetail.daysPermitted);
               iDaysUsed = Integer.parseInt(keydetail.daysUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 demo exception, parseInt(days, daysUsed)");
               iDaysUsed = 0;
               iDays = 0;
            }
            // For short licenses, 0 permitted seats means no seat limit. When enough is used or
            // there is no limit, the result is 48 if days used is above days permitted, otherwise
            // 38. Equal days still gives 38.
            if (0 == iSeats || (0 < iSeats && iSeatsUsed >= iUseSeats)) {
               if ((iDaysUsed > iDays) && keydetail.licenseTypeCode.equalsIgnoreCase("8") ) {    //SL
                  return 48;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                  return 38;
               }
            }
            // usage not exceded ?
            if (0 == iSeats || (iSeatsUsed + iUseSeats) <= iSeats) {
               // yes, try to reserve a seat
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }        // SL
      }        // end of dupe hash while

      // The demo pass runs only for "1". Any other value, including null-free strings like "0",
      // ends with 7 once the purchased keys fail.
      if (sAcceptKeyType.equalsIgnoreCase("1")) {
         // check for demo use
         e = hash.elements();
         while (e.hasMoreElements()) {
            keyListRow keydetail = new keyListRow();
            keydetail = (keyListRow) e.nextElement();
            try {
               iSeats = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe1) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 demo exception, parseInt(seats, seatsUsed)");
            }
            // If the days do not parse, both are set to 0. A type 3 key then fails its check below
            // (0 >= 0) and is skipped.
            try {
               iDays = Integer.parseInt(keydetail.daysPermitted);
               iDaysUsed = Integer.parseInt(keydetail.daysUsed);
            }
            catch (java.lang.NumberFormatException nfe2) {
               DebugOutput.log(debugSubsystem, 10, "****** lm ***sUseDeployedKeybySN1 demo exception, parseInt(days, daysUsed)");
               iDaysUsed = 0;
               iDays = 0;
            }
            if (keydetail.licenseTypeCode.equalsIgnoreCase("4") ||
                keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
               // usage not exceded ?
               if ((iSeatsUsed + iUseSeats) <= iSeats) {
                  // yes, try to reserve a seat
                  int state = 7;
                  state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                     keydetail);
                  if (7 != state) {
                     return state;
                  }
               }
            }
            else {
               if (!keydetail.licenseTypeCode.equalsIgnoreCase("2") &&
                   !keydetail.licenseTypeCode.equalsIgnoreCase("3")) {
                  continue;
               }
               // beta time exceeded and not simply continuation
               if (iDaysUsed >= iDays && !keydetail.licenseTypeCode.equalsIgnoreCase("2")) {
                  continue;
               }
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }      // end of while elements
      }     // end of 1 = use demo if keys are all used
      return 7;
   }     // cUseDeployedKey
}
