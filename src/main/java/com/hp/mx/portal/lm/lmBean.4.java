package com.hp.mx.portal.lm;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class lmBean {
    public static DebugSubsystem debugSubsystem = new DebugSubsystem (
        lmBean.class, "LicenseManager" );

    /** Returns the default WBEM node credentials list, or null if it cannot be read.
     */    
    public static List getDefaultWbwmCredentials() {
        // Any failure to obtain the access controller or its list yields null, so callers must
        // check for null as well as for an empty list.
        MxNodeAccessControllerFactory nacf = null;
        MxNodeAccessController nac = null;
        try {
            nacf = new MxNodeAccessControllerFactory ();
            nac = nacf.getNodeAccessController ();
        } catch ( MxProtocolException e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- no wbem credential defined in the nodesecurity.xml file --\n"
                    );
            return null;
        } catch ( Exception e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- exception --\n"
                    );
            return null;
        }

        // The empty list is replaced by the controller's result; it is never returned on its own.
        List defWbemCredentials = new ArrayList ();
        try {
            defWbemCredentials = nac.getDefaultNodeCredentialList ( "wbem" );
            return defWbemCredentials;
        } catch ( MxProtocolException e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials --  -- no wbem credential defined in the nodesecurity.xml file -- "
                    + e
            );
            return null;
        } catch ( Exception e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- exception --\n"
                    );
            return null;
        }
    }
    /**
	 * Returns today's date encoded as (year - 2001) * 12 * 32 + (month - 1) * 32 + (day - 1),
	 *   where month is 0-11, in a String.
	 */	
	public String lmGetToday()
	{
		// The date code packs each year into 12 * 32 = 384 slots and each month into 32. For 15
		// March 2005 (month 2): temp1 = 4 * 384 = 1536, temp2 = (2 - 1) * 32 = 32, temp3 = 14,
		// giving 1582.
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		int day = cal.get(Calendar.DAY_OF_MONTH); 	// day is 1-31
		int month = cal.get(Calendar.MONTH);		// month is 0-11
		int year = cal.get(Calendar.YEAR);
		
		int temp1 = (year - 2001) * 12 * 32;
		int temp2 = (month - 1) * 32;
		int temp3 = day - 1;
		DebugOutput.log ( debugSubsystem, 50,
		        "****** lm ***  lmGetToday "
		        + temp1 +" "+ temp2 +" "+ temp3 );
		int datecode = temp1 + temp2 + temp3;
		
		DebugOutput.log ( debugSubsystem, 50,
		        "****** lm ***  lmGetToday "
		        + datecode +" "+ month +" "+ day +" "+ year);
		// Returned as a String because certificate rows hold certificateDate and collectDate as
		// text; makeDate reads this format back.
		return Integer.toString(datecode);
	}

    /**
	* Returns a date string (day, month name and year run together), given
	*   a date code as made by lmGetToday.
	*/	
	public String makeDate(String sDatecode)
	{
	    String [] sMonth = { getResString ( "January", "January" ),
                    getResString ( "February", "February" ),
                    getResString ( "March", "March" ),
                    getResString ( "April", "April" ),
                    getResString ( "May", "May" ),
                    getResString ( "June", "June" ),
                    getResString ( "July", "July" ),
                    getResString ( "August", "August" ),
                    getResString ( "September", "September" ),
                    getResString ( "October", "October" ),
                    getResString ( "November", "November" ),
                    getResString ( "December", "December" )
               };

		// A code that does not parse is treated as 0, which yields month 0, day 1, year 0, month 2
		// and so the string "1February2001" rather than an exception.
		int datecode = 0;
		try {
			datecode = Integer.parseInt(sDatecode);
		} catch ( NumberFormatException e ) {
			datecode = 0;
		}
		// Reverses lmGetToday. For 1582: month = 49, day = 1582 - 1568 + 1 = 15, year = 4, month =
		// 49 - 48 + 2 = 3, and year becomes 2005, so the result is "15March2005".
		int month = datecode / 32;
		int day = datecode - (month * 32) + 1;
		int year = month / 12;
		// The extra + 1 matches the (month - 1) offset lmGetToday applied to a 0-11 month, so the
		// result here is 1-12 for indexing sMonth[month-1].
		month = month - (year * 12) + 1 + 1;
		
		if (year < 2000)
			year += 2001;
		else {
			day--;
			year++;
		}
		// Day, month name and year are joined with no separator, e.g. "15March2005".
		String sDate = new String (Integer.toString(day) +
				sMonth[month-1] + Integer.toString(year));

		DebugOutput.log ( debugSubsystem, 20,
				"****** lm *** makeDate, datecode=" + sDatecode +
				", date string: " + sDate);
		return(sDate);
    }
		
    /**
     * Adds the key returned by getKeyString to the database.
     */
    public int createKey() {
        // getKeyString is called twice here; both calls are expected to return the same key.
        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: single new key input " + getKeyString () );
 
        //add it to the database
        lmBean.fullKey keydetail = new lmBean.fullKey ();
        keydetail.licenseKey = getKeyString ();
        // Source 2 and an FFQL status of 0, so a type 7 key entered this way is written as valid.
        return ( addNewKey ( keydetail, 2, 0) );
    }

    /**
     * Adds the key returned by getKeyString to the database if it is a version 1 key
     *   that holds the given product code and version; otherwise returns 19.
     */
    public int createKeySimple(String sPcode, String sVcode) {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: product simple single new key input " + getKeyString () );
 
        //add it to the database
        int retcode = 0;

        fullKey keydetail = new fullKey();
        keydetail.licenseKey = getKeyString ();
        // The key is decoded here only to check its products; addNewKey decodes it again before
        // writing.
        retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            // Any decode failure is reported as 5 regardless of the decodeKey code.
            return( 5 ); // invalid key
        }

        // a version 1 key must contain the right product
        if (keydetail.licenseKeyVer.trim().equals("1") && (
                           (keydetail.productCode1.trim().equals(sPcode)  && keydetail.productVersion1.trim().equals(sVcode)) ||
                           (keydetail.productCode2.trim().equals(sPcode)  && keydetail.productVersion2.trim().equals(sVcode)) ||
                           (keydetail.productCode3.trim().equals(sPcode)  && keydetail.productVersion3.trim().equals(sVcode)))) {
            return( addNewKey ( keydetail, 2, 0) );
        } else
            return( 19 );  // 19 -- That isn't a valid key for this product
    }

    /**
     * Adds the key returned by getKeyString to the database if it is a version 1 key
     *   that holds either of the given products; otherwise returns 19.
     */
    public int createKeyTwo(String sPcode, String sVcode,
    					String sPcode2, String sVcode2) {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: product simple single new key input " + getKeyString () );
 
        //add it to the database
        int retcode = 0;

        fullKey keydetail = new fullKey();
        keydetail.licenseKey = getKeyString ();
        retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            return( 5 ); // invalid key
        }

        // a version 1 key must contain one of the right products
        if (keydetail.licenseKeyVer.trim().equals("1")) {
            // The first product pair is tried before the second; either match leads to the same
            // addNewKey call, so the order only affects which test succeeds first.
            if ( (keydetail.productCode1.trim().equals(sPcode)  && keydetail.productVersion1.trim().equals(sVcode)) ||
                 (keydetail.productCode2.trim().equals(sPcode)  && keydetail.productVersion2.trim().equals(sVcode)) ||
                 (keydetail.productCode3.trim().equals(sPcode)  && keydetail.productVersion3.trim().equals(sVcode))) {
                return( addNewKey ( keydetail, 2, 0) );

            } else if ( (keydetail.productCode1.trim().equals(sPcode2)  && keydetail.productVersion1.trim().equals(sVcode2)) ||
                    (keydetail.productCode2.trim().equals(sPcode2)  && keydetail.productVersion2.trim().equals(sVcode2)) ||
                    (keydetail.productCode3.trim().equals(sPcode2)  && keydetail.productVersion3.trim().equals(sVcode2))) {
                return( addNewKey ( keydetail, 2, 0) );

            }
        }
        return( 19 );  // 19 -- That isn't a valid key for this product
    }

    /**
     * Check the database to find out how many times a passed key is used.
     * If the useage is zero, return false, otherwise return true.
     */
    public boolean dbCheckKey(String key)  {

        PreparedStatement myStatement = null;
        Connection myConnection = null;
        int dupcnt = 0;

        String sqlcmd = new String (
                "select COUNT(*) as DUPCHK " +
                "from LMCertificateList "+
                "where licenseKey=?" );

        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection ( "lmdbcheckkey" );
            myStatement = myConnection.prepareStatement ( sqlcmd );
            myStatement.setString ( 1, key );
            ResultSet rs = myStatement.executeQuery ();
            // COUNT(*) gives one row; the loop keeps the last value read.
            while ( rs.next () ) {
                dupcnt = rs.getInt ( "DUPCHK" );
            }
            rs.close (); rs = null;
        } catch ( SQLException myException ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm *** dbCheckKey: sql exception, sqlcmd=" + sqlcmd);
            // A database error counts as "in use", so a caller that refuses used keys stays on the
            // refusing side.
            return true;
        } finally {
            // Statement and connection are closed in finally so they are released on both success
            // and error; failures while closing are ignored.
            if ( myStatement != null )
                try {
                    myStatement.close ();
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
            if ( myConnection != null )
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection ( myConnection );
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
        }

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** dbCheckKey: useage: " +  Integer.toString(dupcnt) );
        if ( 0 == dupcnt )
            return false;
        else
            return true;
    };

    /**
     * Check the database to find out if the passed license key is registered for
     *   the passed product code.  Return true if the key is not there, otherwise false.
     */
    public boolean noKey(String key, String pCode)  {

        PreparedStatement myStatement = null;
        Connection myConnection = null;
        int dupcnt = 0;

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** noKey: check for duplicates." );

        String sqlcmd = new String (
                "select COUNT(*) as DUPCHK " +
                "from LMCertificateList "+
                "where licenseKey=? and productCode=?" );

        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection ( "lmdbcheckkey" );
            myStatement = myConnection.prepareStatement ( sqlcmd );
            myStatement.setString ( 1, key );
            myStatement.setString ( 2, pCode );
            ResultSet rs = myStatement.executeQuery ();
            while ( rs.next () ) {
                dupcnt = rs.getInt ( "DUPCHK" );
            }
            rs.close (); rs = null;
        } catch ( SQLException myException ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm *** noKey: sql exception, sqlcmd=" + sqlcmd);
            // A database error reports the key as present, so addNewKey writes no row for that
            // product and may return 9 instead of an error.
            return false;
        } finally {
            if ( myStatement != null )
                try {
                    myStatement.close ();
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
            if ( myConnection != null )
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection ( myConnection );
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
        }

        if ( 0 == dupcnt )
            return true;
        else
            return false;
    };


    /**
     * Decodes the key in keydetail and writes a certificate row for each product
     *   it holds that is not registered yet.  Returns 0 if a row was added, 9 if
     *   all were duplicates, 5 for a bad key, or the error code of the write.
     */
    public int addNewKey(lmBean.fullKey keydetail, int iSource, int FFQLstatus)
    {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** addNewKey, key: " + keydetail.licenseKey + "  iSource="+iSource);

        int retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            return( 5 ); // invalid key
        }

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** addNewKey, daysPermitted: " + keydetail.seatsPermitted);

        // add it to the certificate table
        int	pCode1 = 0;
        int	pCode2 = 0;
        int	pCode3 = 0;
        int	retCode;
        boolean keyAdded = false;

        // Only an exact "1" takes the multi-product path; any other version, including one padded
        // with spaces, writes a single row from product 1.
        if (keydetail.licenseKeyVer.equals("1")) {
	        // A license type of 7 is written only when FFQLstatus is 0; otherwise nothing is
	        // written for a version 1 key and the method falls through to return 9.
	        if (!keydetail.licenseTypeCode.trim().equalsIgnoreCase("7")  ||
	        		(keydetail.licenseTypeCode.trim().equalsIgnoreCase(   // lt = 7 must be FFQL
	        				"7") && (0 == FFQLstatus)) ) {        // to write as valid lic

                // version 1 key: one row per product code
	        	try {
	    			// If a parse fails, the codes parsed before it keep their values and the rest
	    			// stay 0, so the check below decides whether the key is still accepted.
	    			pCode1 = Integer.parseInt(keydetail.productCode1.trim());
	    			pCode2 = Integer.parseInt(keydetail.productCode2.trim());
	    			pCode3 = Integer.parseInt(keydetail.productCode3.trim());
	    		} catch (NumberFormatException e) {
	    			DebugOutput.log ( debugSubsystem, 10,
	    					"****** lm *** addNewKey: exception, parseInt(seatsUsed)");
	    			e.printStackTrace();
	    			}
	    		// Product 1 is required and products must be filled in order: a third product
	    		// without a second is rejected as a bad key.
	    		if (0 == pCode1 || ((0 == pCode2) && (0 != pCode3))) {
	    			DebugOutput.log ( debugSubsystem, 10,
	    					"****** lm *** addNewKey: bad key");
	    			return (5);  //bad key
	    		}

                // One row object is reused for every product; only the product fields are
                // overwritten between writes, so all rows share the same key, type, seat, day and
                // date values.
                certRow certrow = new certRow();
		    	certrow.deviceKey = -1;
		    	certrow.deviceType = "";
		    	certrow.deviceIP = "";
		    	certrow.deviceSN = " ";
		    	certrow.nodeName = " ";
		    	certrow.certificateDate = lmGetToday();
		    	certrow.certificateVersion = "";
		    	certrow.certificateSN = " ";
		    	certrow.licenseKey = keydetail.licenseKey;
		    	certrow.licenseKeyVer = keydetail.licenseKeyVer;
		    	certrow.licenseType = decodeLicType(keydetail.licenseTypeCode);
		    	certrow.licenseTypeCode = keydetail.licenseTypeCode;
		    	certrow.productCode = keydetail.productCode1;
		    	certrow.productVcode = keydetail.productVersion1;
		    	certrow.productName = keydetail.productName1;
		    	certrow.productVersion = "";
		    	certrow.seatMax = keydetail.seatsPermitted;
		    	certrow.seatsUsed = keydetail.seatsUsed;
		    	certrow.daysMax = keydetail.daysPermitted;
		    	certrow.daysUsed = keydetail.daysUsed;
		    	certrow.source = iSource;
		    	certrow.collectDate = lmGetToday();
		    	certrow.status = getResString ( "STATUS_OK", "OK" );

		    	// A product already registered under this key is skipped rather than treated as an
		    	// error, which lets a key be re-entered to add only its missing products.
		    	if ( noKey(certrow.licenseKey, certrow.productCode) ) {
                    retCode = writecertrowraw ( certrow );
                    // Rows written for earlier products stay in the table when a later write
                    // fails; the write's error code is returned as is.
                    if ( 0 != retCode )
                        return retCode;  // return with error here.
                    keyAdded = true;
                }

		    	if (0 != pCode2) {
		    	    certrow.productCode = keydetail.productCode2;
		    	    certrow.productVcode = keydetail.productVersion2;
		    	    certrow.productName = keydetail.productName2;
		    	    certrow.productVersion = "";
	                if ( noKey(certrow.licenseKey, certrow.productCode )) {
	                    retCode = writecertrowraw(certrow);
                        if ( 0 != retCode )
                            return retCode;  // return with error here.
	                    keyAdded = true;
	                }
					// The third product is looked at only when a second one exists, which matches
					// the ordering rule checked above.
					if (0 != pCode3) {
		    	    	certrow.productCode = keydetail.productCode3;
		    	    	certrow.productVcode = keydetail.productVersion3;
		    	    	certrow.productName = keydetail.productName3;
		    	    	certrow.productVersion = "";
	                    if ( noKey(certrow.licenseKey, certrow.productCode )) {
	                        retCode = writecertrowraw(certrow);
	                        if ( 0 != retCode )
	                            return retCode;  // return with error here.
	                        keyAdded = true;
	                    }
		    	    }
		    	}
	        }
		} else {
            // other key versions: a single row
            certRow certrow = new certRow();
            certrow.deviceKey = -1;
            certrow.deviceType = "";
            certrow.deviceIP = "";
            certrow.deviceSN = " ";
            certrow.nodeName = " ";
            certrow.certificateDate = lmGetToday();
            certrow.certificateVersion = "";
            certrow.certificateSN = " ";
            certrow.licenseKey = keydetail.licenseKey;
            certrow.licenseKeyVer = keydetail.licenseKeyVer;
            certrow.licenseType = decodeLicType(keydetail.licenseTypeCode);
            certrow.licenseTypeCode = keydetail.licenseTypeCode;
            certrow.productCode = keydetail.productCode1;
            certrow.productVcode = keydetail.productVersion1;
            certrow.productName = keydetail.productName1;
            certrow.productVersion = "";
            certrow.seatMax = keydetail.seatsPermitted;
            certrow.seatsUsed = keydetail.seatsUsed;
            certrow.daysMax = keydetail.daysPermitted;
            certrow.daysUsed = keydetail.daysUsed;
            // This path records the source as 2 whatever iSource was passed.
            certrow.source = 2;
            certrow.collectDate = lmGetToday();
            certrow.status = getResString ( "STATUS_OK", "OK" );
            if ( noKey(certrow.licenseKey, certrow.productCode) ) {
                retCode = writecertrowraw(certrow);
                if ( 0 != retCode )
                    return retCode;  // return with error here.
                keyAdded = true;
            }
        }

        // 9 means the key decoded but every product it holds was already registered (or, for type
        // 7, nothing was to be written).
        if (keyAdded)
            return 0;
        else {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey: duplicate key");
            return 9;
        }
    }

        /**
         * One row of LMCertificateList. Defaults use " " for serial numbers and node name and "0"
         * for the seat and day counts, so unset text fields are never null.
         */
        public class certRow {
        public int      deviceKey;    /* unique integer identifier for each device */
        public String   deviceType;   /* i.e. SPNode, WBEMNode, Other, etc.        */
        public String   deviceIP;     /* node IP address, if available             */
        public String   deviceSN;     /* device serial number, if available        */
        public String   nodeName;     /* fully qualified node name                 */
        public String   licenseKey;   /* license key, if available                 */
        public String   licenseKeyVer;   /* license key version code               */
        public String   licenseType;  /* fixed,  float, site, virtual, shell, etc..*/
        public String   licenseTypeCode;   /* license type code                    */
        public String   certificateDate;   /* date of last collection this row     */  
        public String   certificateVersion;   /* certificate versiondate, when available*/
        public String   certificateSN;	/* certificate serial number, if available*/
        public String   productCode;  /* product code set by CA or resolved       */
        public String   productVcode;    /* product version code          	 	 */
        public String   productName;  /* name of product                   	 	 */
        public String   productVersion;  /* version of product, if available  	 */
        public String   seatMax;      /* max # licensed Seat instances, if avail */
        public String   seatsUsed;    /* max # seats ever used                     */ 
        public String   daysMax;      /* days permitted if applicable, otherwise 0 */
        public String   daysUsed;     /* days used, if available                   */
        public String   status;       /* status of cert (Master, wrong key, bfs)   */
        public String   collectDate;  /* last collect date of master               */
        public int	source;       /* indicates if from CR, Key or SP           */
        public certRow()
        {
                deviceKey = -1;
                deviceType = "";
                deviceIP = "";
                deviceSN = " ";
                nodeName = " ";
                licenseKey = "";
                licenseKeyVer = "";
                // The license type default comes from the resource lookup, so it may differ from
                // "Other" by locale.
                licenseType = getResString ( "Other", "Other" );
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
    /**
     * Fields filled by decodeKey. Product codes default to "0", which addNewKey reads as "no
     * product" for slots 2 and 3 and as a bad key for slot 1.
     */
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
    public fullKey()
        {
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
}
