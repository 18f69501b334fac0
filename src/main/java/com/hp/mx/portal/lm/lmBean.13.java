package com.hp.mx.portal.lm;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean
{
	public static DebugSubsystem debugSubsystem= new DebugSubsystem(lmBean.class,"LicenseManager");// Debug subsystem
   
	/** Holds certificate objects used for searching */
	private Vector certList = new Vector(); // List of certificates to search
   
    	/**
    	 * Class certRow: holds all the fields from a row of the LMCertificateList table.
    	 */
       public class certRow
       {
    		public int	deviceKey = -1;  // Key from LMCertificateList database table
    		public String deviceType = "";
    		public String deviceIP = "";
    		public String deviceSN = " "; // Device serial number
    		public String nodeName = " "; // Node name
    		public String licenseKey = ""; // License key (password)
    		public String licenseKeyVer = ""; // Version key of the license key
    		public String licenseType = getResString("Other", "Other") ; // Human readable value for the license type code
    		public String licenseTypeCode = ""; // Numeric indicator of license type
    		public String certificateDate = ""; // Date of the certificate
    		public String certificateVersion = ""; // Version of the certificate format
    		public String certificateSN = " "; // Certificate serial number
    		public String productCode = ""; // Product code for this product
    		public String productVcode = ""; // Product version code (the version is encoded as a number that increases with new versions)
    		public String productName = ""; // Product name
    		public String productVersion = ""; // Product version in human readable format
    		public String seatMax = "0"; // Maximum seats permitted
    		public String seatsUsed = "0"; // Number of seats currently used
    		public String daysMax = "0"; // Maximum days permitted
    		public String daysUsed = "0"; // Days used
    		public String	status = "";
    		public String collectDate = ""; // Date this data was collected (NOT the certificate date)
            	public int source = 0;
    	} 

       /**
	* Class keyListRow: holds the data for the results of a consolidated view
	*
	*/
	private class keyListRow 
	{
		public String  productCode = "0"; // used for making the unique key
		public String  productName = ""; // Product name text
		public String  productVersion = ""; // Product version text
		public String  licenseTypeCode = "0"; // used for making the unique key
		public String licenseType = "0"; // License type text
		public String  seatsPermitted = "0";
		public String  seatsUsed = "0";
		public String  daysPermitted = "0";
		public String  daysUsed = "0";
		public String licenseKey = "0"; // used for making the unique key
		public String  keyver = "0";
		public String status = ""; 
		public String certificateDate = ""; // NOT used for consolidation
		public String collectDate = ""; // NOT used for consolidation
	} 
        
	
        
    /**
	 * Attempts to license the node identified by its GUID.
	 *
	 * @param sNodeName a string containing the name of the node being licensed
         * @param sNodeGUID a string containing GUID of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 * @param sPname a string containing the name of the requesting module product
	 * @param sPversion a string containing the version number of the requesting module product in text format
	 * @param sUseSeats a string containing the number of seats requested for the node
	 * @param sKeyDisp a numeric string passed on to the key assignment
	 * @param sLock a string that determines if the license should be locked
	 * @param sAcceptKeyType is used to determine whether to accept demo license keys
	 *
	 * @return 8 if the node GUID is null or empty, otherwise the result of sLicenseNode
	 */
	
	public int sLicenseNodebySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType)
    	{
    	// A null or empty GUID is rejected with 8 before any database work.
    	if (((null != sNodeGUID) && (0 != sNodeGUID.length())))
    	  return (sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType));
    	  else
    	{
    		DebugOutput.log(debugSubsystem,10,
    			"****** lm *** sLicenseNodebySN, node GUID invalid");
    		return 8;
    	}
        }    	
    	
    	public int sLicenseNode(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType)
    		{
    /*
		This routine checks each entitlement in the LMCertificateList table to see if there
		are seats available to license the request.
	    */
    		
	if ((null == sNodeName) || (0 == sNodeName.length()))
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1, node name invalid");
		return 8;
	   }
	else
	  DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1 " + sNodeName);
		
	int nodeState = 0;		
	Statement myStatement = null;
	Connection myConnection = null;

	//
	// Validate other parameters
	//
	int iPver = 0;
	int iUseSeats = 0;
	int iKeyDisp = 0;
	try
	 {
	   // int conversions
	   iPver = Integer.parseInt(sPver);
	   iUseSeats = Integer.parseInt(sUseSeats);
	   iKeyDisp = Integer.parseInt(sKeyDisp);
	  }
	 catch (NumberFormatException e)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 exception, parseInt(iPver,Useseats, keyDisp");
		return 8;
	    }

        // This local list shadows the field of the same name; only rows for the requested product
        // code are collected into it.
        Vector certList = new Vector();
        int retval = 0;
        int count = 0;
        String sqlcmd = 
        	"select deviceKey," +	// 1
    		" deviceType," +  	// 2
    		" deviceIP," +  	// 3
    		" deviceSN," +  	// 4
    		" nodeName," +  	// 5
    		" licenseKey," +  	// 6
    		" licenseKeyVer," +  	// 7
    		" licenseType," +  	// 8
    		" licenseTypeCode," +  	// 9
    		" certificateDate," +  	// 10
    		" certificateVersion," +  	// 11
    		" certificateSN," +  	// 12
    		" productCode," +  	// 13
    		" productVcode," +  	// 14
    		" productName," +  	// 15
    		" productVersion," +  	// 16
    		" seatsMax," +  	// 17
    		" seatsUsed," +  	// 18
    		" daysMax," +  	// 19
    		" daysUsed," + 		// 20
    		" status," + 		// 21
    		" collectDate" + 		// 22
		" from LMCertificateList" +
		"  where productCode=?";
	try
	{
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode1");
	PreparedStatement myPrepared = myConnection.prepareStatement(sqlcmd);
	myStatement = myPrepared;
	// The product code is bound as a parameter rather than joined into the SQL text.
	myPrepared.setString(1, sPcode);
        ResultSet rs = myPrepared.executeQuery();
        
        while(rs.next()){
        	
		certRow entry = new certRow();

		entry.deviceKey = rs.getInt("deviceKey");
		// Every column is trimmed, so a null column value throws here; that exception is not a
		// SQLException and is not caught by this method.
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
                count++;
        }

	    rs.close();
            rs = null;
  	}
    	
    	catch(SQLException myException)
        {	
		DebugOutput.log(debugSubsystem,10,
			 "****** lm *** sLicenseNode1 sql exception, sqlcmd=" + sqlcmd);
            // Any database error ends the call with 3, before any key is tried.
            return (3);
         }

	finally
	{
	  // The statement is closed and the connection returned to the pool on every exit path,
	  // including the early return with 3.
	  if (myStatement != null)
		   try { myStatement.close(); } catch (SQLException myException) {}
	  // The connection goes back through releaseConnection on the same default database it was
	  // taken from.
	  if (myConnection != null)
		   try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
	}
		
	DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1, cert table entries found = " + count);
	
	//
	// Build a unique rowset list so that we can check validate using combined seat and day keys
	//
	String hashKey = "";
	keyListRow keyrow;
        Hashtable hash = new Hashtable(200);
	ListIterator li = certList.listIterator();
	certRow certrow;
	int iPverCertEntry = 0;
	count = 0;
	int i = 0;
	while(li.hasNext()){
	  certrow = (certRow)li.next();
 	
	  //
	  // Next, we need to make sure that the product version is valid to be used with the requesting product version.
	  // We do that by comparing the (numeric) product version code.
	  // If the cert product entry version is less than our requesting version, we don't use it.
	  //
	  try
	   {
	    iPverCertEntry = Integer.parseInt(certrow.productVcode);
	   }
	   catch (NumberFormatException e)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 exception, parseInt(product version code)");
	    }
   	  
 	  // Only certificates whose version code is at least the requested one are used. If the code
 	  // fails to parse, the value left from the previous row (or 0 for the first row) is compared
 	  // instead.
 	  if (iPverCertEntry >= iPver)
 	   {
		// Rows sharing product code, license key and type code are merged into one entry, so seats
		// are summed across certificates. For example, two rows of the same key using 3 and 4
		// seats give one entry with 7 seats used.
		hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();

		if (hash.containsKey(hashKey))
		{ // add to total seats used
                  keyrow = new keyListRow();
                  keyrow = (keyListRow)hash.get(hashKey);
	          //
		  // update seats used
		  //
	 	  try
	          {
		    int seatsUsed = Integer.parseInt(certrow.seatsUsed);
		    // Seats used add up across merged rows, while the permitted seats stay those of the
		    // first row seen for the key.
		    seatsUsed += Integer.parseInt(keyrow.seatsUsed);
		    keyrow.seatsUsed = Integer.toString(seatsUsed);
		  }
	   	  catch (NumberFormatException e)
	   	  {
	   		DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(seatsUsed)");
	   	  }	

		   
	 	  //
		  // update days used, selects the greater value
		  //
		  try
	          {
		    // Days used keep the largest value among merged rows, not the sum; for example, rows
		    // with 10 and 25 days used give 25.
		    int daysUsed = Integer.parseInt(certrow.daysUsed);
		    int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
                    if (daysUsed > daysUsed2)
			keyrow.daysUsed = Integer.toString(daysUsed);
		    
 		  }
	   	  catch (NumberFormatException e)
	   	  {
	   		DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(daysUsed)");
	   	  }
		  // Update the entry
		      	
		  hash.remove(hashKey);
		  hash.put(hashKey,keyrow);
		}

		else
		{ // new unique key
			
		  keyrow = new keyListRow();
		  count++;
		    	
		  keyrow.licenseKey = certrow.licenseKey.trim();
		  keyrow.keyver = certrow.licenseKeyVer.trim();
		  keyrow.productCode = certrow.productCode.trim();
		  keyrow.productName = certrow.productName.trim();
		  keyrow.productVersion = certrow.productVersion.trim();
		  // Permitted seats and days are copied without trimming, unlike the other fields.
		  keyrow.seatsPermitted = certrow.seatMax;
		  keyrow.seatsUsed = certrow.seatsUsed.trim();
		  keyrow.daysPermitted = certrow.daysMax;
		  keyrow.daysUsed = certrow.daysUsed.trim();
		  keyrow.licenseType = certrow.licenseType.trim();
		  keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
		 		    		
		  // Add the new entry 
		  hash.put(hashKey, keyrow);
		}
	  }
  	 i++;
	 }// end while all entries	
	DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1, unique keys found = " + count);
		
	//
	// Look for a seats key (type 7, 1 or 5) or a days key (type 8) whose remaining seats or days
	// allow the request, and try to assign it. Any result other than 7 is returned at once.
	//
		
	Enumeration e = hash.elements();
        keyListRow keydetail;
        // These counters are shared across iterations and are not reset per key.
        int iSeats=0;
        int iSeatsUsed=0;
        int iDays=0;
        int iDaysUsed=0;
        boolean licensed = false;
        while(e.hasMoreElements()){
          keydetail = new keyListRow();
	  keydetail = (keyListRow)e.nextElement();   
	    if  ((keydetail.licenseTypeCode.equalsIgnoreCase("7")) || (keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5")))
	    {
	    	// this is a Seats key
	    		    	try
		    	{
                            // If either value fails to parse, iSeats and iSeatsUsed keep whatever
                            // the previous key left in them, so the seat check runs on stale
                            // numbers.
                            iSeats = Integer.parseInt(keydetail.seatsPermitted);
                            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	    	        }
	    		catch (NumberFormatException ex)
	    		{
	   	  	DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(seats, seatsUsed)");
	    		}
	    		
										    
	 	// The request fits if the seats already used plus the seats asked for stay within the
	 	// permitted count; for example, 8 used plus 2 requested against 10 permitted passes, but
	 	// plus 3 does not.
	 	if (iSeatsUsed + iUseSeats <= iSeats)   // enough seats?
                {
		  // found a valid seat key; assign it
		    nodeState = sAssignKey( sNodeName,  sNodeGUID, sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);
				 
	 	  // A result of 7 means this key could not be used, so the search moves to the next key;
	 	  // any other result, success or failure, ends the call at once.
	 	  if (7 != nodeState)
	         	    return nodeState;
		 }
	     }
		// This check is separate from the seats test, so type codes 7, 1, 5 and 8 never overlap.
		if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
		{ // this is a days key
		    	try
		    	{
                            iSeats = Integer.parseInt(keydetail.seatsPermitted);
                            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	    	        }
	    		catch (NumberFormatException ex)
	    		{
	   	  		DebugOutput.log(debugSubsystem,10,
					"****** lm *** sLicenseNode1 SL exception, parseInt(seats, seatsUsed)");
	    			}
	    		try
	    		    	{
	                            iDays = Integer.parseInt(keydetail.daysPermitted);
                                    iDaysUsed = Integer.parseInt(keydetail.daysUsed);
	    	                }
	    		        catch (NumberFormatException ex)
	    		        {
	   	  		DebugOutput.log(debugSubsystem,10,
					"****** lm *** sLicenseNode1 SL exception, parseInt(days, daysUsed)");
				// Days are reset to zero on a parse failure, so iDaysUsed < iDays fails and this
				// days key is skipped.
				iDaysUsed = 0;
				iDays =0;
	    			}
	    		
	 		 // A days key with zero permitted seats skips the seat check, so only remaining days
	 		 // decide; with seats set, both the seat count and the days must allow the request.
	 		 if (((0 == iSeats) || (iSeatsUsed + iUseSeats <= iSeats)) && // enough seats?
	               	    	iDaysUsed < iDays)  // remaining days?
           			{
		  // found a valid days key; assign it
			nodeState = sAssignKey( sNodeName,  sNodeGUID,  sPcode, 
	    		 sPver,  sPname,  sPversion,  sUseSeats,   sKeyDisp,  keydetail);
			if (7 != nodeState)
	         	    return nodeState; 
			 }
	    	
		    }//end days key
		}//end while all keys

		     
	// Trial and demo keys (types 4, 6, 2, 3) are only tried when the caller passes "1"; any other
	// value ends the search with 7. A null value here throws instead.
	if (sAcceptKeyType.equalsIgnoreCase("1") == false)	
	    return 7;
	
        //
        // We didn't find a permanent license, so let's see about trial or demo licenses
        //
        e = hash.elements();

        while(e.hasMoreElements()){
          keydetail = new keyListRow();
	  keydetail = (keyListRow)e.nextElement();   
	  //
	  // Determine what kind of license this is.
	  //
	  try
	  {
            iSeats = Integer.parseInt(keydetail.seatsPermitted);
            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	   }
	   catch (NumberFormatException ex)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 demo exception, parseInt(seats, seatsUsed)");
	   }
	    		
	    try
	    		    	{
                            iDays = Integer.parseInt(keydetail.daysPermitted);
	                            iDaysUsed = Integer.parseInt(keydetail.daysUsed);
	    	   }
	    		catch (NumberFormatException ex)
	    		{
	   	  	DebugOutput.log(debugSubsystem,10,
				"****** lm ***sUseDeployedKeybySN1 demo exception, parseInt(days, daysUsed)");
				// Zero days mean no type 3 key can pass the days check, though a type 2 key is
				// still assigned.
				iDaysUsed = 0;
				iDays =0;
	    		}
	    
          // Types 4 and 6 are checked only against seats, with no days limit.
          if ((keydetail.licenseTypeCode.equalsIgnoreCase("4")) || (keydetail.licenseTypeCode.equalsIgnoreCase("6")))
	    {
	    	if (iSeatsUsed + iUseSeats <= iSeats)	// enough seats?
                  {
	    	 	nodeState = sAssignKey( sNodeName,  sNodeGUID,  sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);  
	 	  if (7 != nodeState)
	         	    return nodeState;   
	         }
	    }
	  //
	  // Trial or Demo Key
	  //
	  else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
	  {
	    	// A type 2 key is assigned whatever its day counts; a type 3 key needs days left.
	    	if ((iDaysUsed < iDays) || (keydetail.licenseTypeCode.equalsIgnoreCase("2")))	// days left, or type 2 key
                 {
                       nodeState = sAssignKey( sNodeName,  sNodeGUID, sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);
		   if (7 != nodeState)
	         	    return nodeState;
					    
	         }
 	    }
	   }
	 
         // No key of any kind could be assigned, so 7 is returned.
         return 7;
   	}


	/**
	 * Checks whether the node is licensed for the product, with the lock flag set to "1".
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 *
	 * @return the status code from sIsLicensed
	 */
	
	public int isLicensed(String sNodeName, String sPcode, String sPver)
			{
         DebugOutput.log(debugSubsystem,10,
			"****** lm *** islicensed and lock");
	 // This overload always passes "1" as the lock flag.
	 return sIsLicensed(sNodeName, sPcode, sPver, "1");
    	    		
        }


	/**
	 * Checks whether the node is licensed for the product.
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
         * @param sLock a string that determines if license should be locked
	 *
	 * @return the status code from sIsLicensed
	 */


	public int isLicensed(String sNodeName, String sPcode, String sPver, String sLock)
			{

         DebugOutput.log(debugSubsystem,10,
			"****** lm *** islicensed");
	 return sIsLicensed(sNodeName, sPcode, sPver, sLock);

        }
	
	
	/**
	 * Checks whether the node is licensed for the product, with the lock flag set to "1".
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 *
	 * @return the status code from sIsLicensed
	 */
	
	public int sIsLicensed(String sNodeName, String sPcode, String sPver)
			{

         DebugOutput.log(debugSubsystem,10,
			"****** lm *** sIslicensed and lock");
	 return sIsLicensed(sNodeName, sPcode, sPver, "1");
    	    		
        }

	public int sIsLicensed(String sNodeName, String sPcode, String sPver, String sLock)
			{
	 // Every argument except the node name, product code, version and lock comes from the bean's
	 // getters.
	 return sIsLicensed(sNodeName, getSGUID(), sPcode, sPver,  getPName(), getPVersion(), getRSeats(), getPDisp(), sLock, getPKeyType());
	 }		

	// Use SerialNumber as key
	public int isLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** islicensedbySN and lock");

    	// The serial-number form always passes "1" as the lock flag.
    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, "1");
    	}
	
	// Use SerialNumber as key
	public int isLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sLock)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** islicensedbySN");

    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, sLock);
    	}
  
    	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** sIslicensedbySN and lock");

    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, "1");
    	}

}
