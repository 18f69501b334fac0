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
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * License management functions.
 */

public class lmBean 
	{

	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class,"LicenseManager");

 	public Vector keyList = new Vector();
 	public Vector productList = new Vector();
 	public Vector statusList = new Vector();
 	
 	public String avail ="";
 	public String avail2 ="";	
   
   //  	row data of one license certificate. 
    public class certRow
      {
        public int    deviceKey       = -1;
        public String deviceType      = "";	
        public String deviceIP 	   = "";
        public String deviceSN        = " ";
        public String nodeName        = " ";
        
        public String licenseKey      = "";
        public String licenseKeyVer   = "";
        public String licenseType     = getResString("Other","Other");
        public String licenseTypeCode = "";		
        public String certificateDate = "";
        public String certificateVersion = "";
        
        public String certificateSN   = " ";
        public String productCode     = "";
        public String productVcode    = "";
        public String productName     = "";
        public String productVersion  = "";
        public String seatMax = "0";
        public String seatsUsed = "0";
        public String daysMax = "0";
        public String daysUsed = "0";
        public String status = "";
        public String collectDate = "";		
        public int    source = 0;				
      }
      


// $
//      Method Name: 
//      saveTokenizedCertRow
// $
/**
 *  This method will parse a license certificate and 
 *  insert the records for a node that is previously 
 *  collect.
 *
 * @param nodeName   node's nodeName.
 * @param sCert      one license certificate, 13 fields separated by '|'.
 * @return
 * <pre class="code-example">
 *
 *	0	 successful.
 *  11 the certificate does not hold 13 fields
 *  otherwise the code returned by sRegisterProduct
 *
 * </pre>
 */
public int saveTokenizedCertRow(String nodeName, String sCert ) {

   Statement myStatement = null; 
   Connection myConnection = null;
   int status  = 0; 

   // split the certificate into its fields
   StringTokenizer cs;
   cs = new StringTokenizer(sCert,"|");
   // The check needs exactly 13 '|'-separated fields; StringTokenizer merges adjacent separators,
   // so an empty field lowers the count and the certificate is rejected with 11.
   if (13 != cs.countTokens()) {
      	return 11;
   }
 		certRow certrow = new certRow();
        certrow.nodeName = nodeName.trim();
	  // Token 2, the product family code
      certrow.productCode = cs.nextToken().trim();
      // Product family code "900" also sets the license type code to "900"; other codes leave it
      // empty.
      if (certrow.productCode.equals("900"))
        certrow.licenseTypeCode= "900"; 
      // Token 3, the product version code 
      certrow.productVcode  = cs.nextToken().trim();
      // skip 4
      cs.nextToken().trim();
      // Token 5, the product family name
      certrow.productName  = cs.nextToken().trim();
      //  Token 6, product version.   
		certrow.productVersion = cs.nextToken().trim();
		// skip 7 
        cs.nextToken().trim();
        //  Token 8, certificate version 
        certrow.certificateVersion = cs.nextToken().trim();
        // Token 9, license key and version code 
        certrow.licenseKey = cs.nextToken().trim();
        // skip 10 
        cs.nextToken().trim();
        //  Token 11, certificate serial number; only a 12 character one is kept.
        certrow.certificateSN  = cs.nextToken().trim();
        // Only a serial number of exactly 12 characters is kept; any other length becomes a single
        // space, which later counts as "no serial number" in the host comparison.
        if (12 == certrow.certificateSN.length()) {
        	certrow.certificateSN = certrow.certificateSN.substring(0);
		} else {
        	certrow.certificateSN = " ";
        }
		// max seats are not in the certificate
        certrow.seatMax = "0";
        //  Token 12, seats used 
        certrow.seatsUsed    = cs.nextToken().trim();
		certrow.daysMax = "0";
		certrow.daysUsed = "0";
		// Token 13, certificate date
        certrow.certificateDate  = cs.nextToken().trim();
        // The raw date code goes through convertCertDate, so a non-numeric code is stored as "0"
        // and codes above 32 are reduced by 32.
        certrow.certificateDate  = convertCertDate(certrow.certificateDate);
        // The last field is the collection status; only "0" counts as a good key further down.
        certrow.status      = cs.nextToken().trim();
        // Source 2 marks rows built from a collected certificate.
        certrow.source      = 2; 
        certrow.collectDate = lmGetToday();
		certrow.deviceKey = -1; 
		certrow.deviceIP  = "";
		certrow.deviceType ="";
		certrow.deviceSN = " ";


	   MxNode theDevice = null;	  
       try
       {
         // The lookup may return null or throw; in both cases the row keeps the empty device
         // fields set above.
         theDevice =  
         			MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
       }
       catch(MxException ex)
       {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** saveTokenizedCertRow, device lookup exception, host not knonw.");
       }	
		if( theDevice  != null )	
		{
          // Each device attribute is read in its own try so that one failing getter only resets
          // its own field and the others are still filled in.
          try{
            certrow.deviceKey = theDevice.getDeviceKey();
	        certrow.nodeName = theDevice.getNameString();
          }catch (Exception ex) {
	      	certrow.deviceKey = -1;
	      	certrow.nodeName = " ";
          }	
          try{
          	certrow.deviceIP = theDevice.getWorkingAddress().trim();
          }catch (Exception ex) {
	      	certrow.deviceIP = "";
          }
	      try{
			certrow.deviceType = theDevice.getDeviceType().trim();
          }catch (Exception ex) {
	      	certrow.deviceType = "";
          }
	      try{
			certrow.deviceSN = theDevice.getSerialNumber().trim();
          }catch (Exception ex) {
	      	certrow.deviceSN = " ";
          }
         }
        
        
///////////////////////  all data are ready, check the key 
        if (certrow.certificateSN.trim().equals("no SSN")) {
			certrow.certificateSN = " ";
        }
        
        DebugOutput.log(debugSubsystem, 20, "****** lm *** collectKeys '"+certrow.deviceSN+"' '"+certrow.certificateSN+"'");

        String displayStatus = "0";
        if (certrow.status.equals("0")) 
          {
             displayStatus = getResString("MSG_COLLECTKEY_00","Key collected successfully.");
             certrow.status = displayStatus; 
        	 // The host is compared only when both serial numbers are present; a blank on either
        	 // side leaves the status as collected successfully.
        	 if (0 != certrow.certificateSN.trim().length() && 0 != certrow.deviceSN.trim().length()) {
                    if ( !certrow.certificateSN.trim().equals(certrow.deviceSN.trim())) 
                    {
                      // displayStatus gets the red-flagged text for the status list, while
                      // certrow.status keeps the plain localized text that is stored.
                      displayStatus = redFlag("STATUS_BAD_HOST","Wrong Host Equipment.");
                      certrow.status = getResString("STATUS_BAD_HOST","Wrong Host Equipment.");
                    }
          	 }
          } else {
                  displayStatus = redFlag("STATUS_INVALID","Invalid license certificate.");
                  certrow.status = getResString("STATUS_INVALID","Invalid license certificate.");
               }  
      	  
      
      // The row is processed before the lists are filled; a zero result shows the success message
      // even if the certificate was flagged above.
      status = processcertrow(certrow);

      // The three lists grow together, one entry per certificate, so entries at the same index
      // belong to the same key.
      keyList.add(certrow.licenseKey);
      productList.add(certrow.productName);	
      if (0 == status) 
         { statusList.add(getResString("MSG_COLLECTKEY_00","Key collected successfully."));     
      	 		
      	 } else { statusList.add(displayStatus);}
      				
      
      int retcode = sRegisterProduct(certrow.productCode, certrow.productVcode, 
      						certrow.productName, certrow.productVersion);
	  // sRegisterProduct returning 12 counts as success here; any other code is passed back to the
	  // caller, even after the row was processed.
	  if (retcode != 12)
	    return retcode; 
  	      
      return 0;

   } // end of saveTokenizedCertRow



// $
//      Method Name: convertCertDate
// $
/**
 *<p>
 * Convert the certificate date code; codes above 32 are reduced by 32.
 * @param sdatecode    string of datecode. 
 *
 * @return String   the converted date code, "0" if it is not a number
 * 
 */
public String convertCertDate(String sdatecode) 
 	{
  	// A code that does not parse stays 0, so "abc" gives "0".
  	int idatecode=0;
	try {        
	   	idatecode = Integer.parseInt(sdatecode);
    } catch ( NumberFormatException e) { 
    }
  
    // Values above 32 are reduced by 32, e.g. "45" gives "13" and "32" stays "32".
    if (idatecode > 32) {
    	idatecode = idatecode - 32;
    } 	
	
	return Integer.toString( idatecode) ;
 	}


// $
//      Method Name: decodePName
// $
/**
 *  This method reads the LMProductNameList table and decodes
 *  the product code into a readable product name. 
 *
 * @param sPCode    a product code with leading zeros.
 * @return String localized Product Name, or "Not Registered(xxx)"
 */
public String decodePName(String sPCode) {
		String sMethodName = "lmdecodepname" ;
       	Statement myStatement = null; 
       	Connection myConnection = null;
   		
        String sPName = "";
       	int iCount =0;
		String sqlcmd = "";
        sPCode = sPCode.trim();
        // This default is returned when the code is not a number, is zero, has no row, or the
        // query fails, e.g. "007" with no row gives "Not Registered(7)".
        sPName = getResString("MSG_UNREG", "Not Registered")  +"("+ sPCode+")" ;
  	  	
        DebugOutput.log(debugSubsystem, 20, "****** lm *** decodePName pcode='"+sPCode+"'");
		int iPNindex=0;
		try {        
		   	iPNindex = Integer.parseInt(sPCode);
	    } catch ( NumberFormatException e) { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** decodePName exception, parseInt invalid pcode");
			iPNindex=0;
        }
 		// Zero is never looked up; non-numeric codes also end here because they parse to 0.
 		if ( 0 == iPNindex ) {
	       return sPName;
	    }

        sqlcmd = "select productName "
        		+" from LMProductNameList"
        		+" where nameIndex='" + iPNindex + "' ";
      try
         {
       	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
       	myStatement  = myConnection.createStatement();
 		// Read the product name list 
          ResultSet rs = myStatement.executeQuery(sqlcmd);

// 		  retrieve the product name
          while (rs.next())
          {
            sPName = rs.getString("productName");
            iCount = iCount + 1;
           }// while (rs.next())

         rs.close();
         rs = null ; 

      }
      catch ( SQLException myException)
      {
		 DebugOutput.log(debugSubsystem, 10, "****** lm *** "+sMethodName+" sql exception, sqlcmd="+sqlcmd);  
         // The finally block still closes the statement and releases the connection before this
         // value is returned.
         return sPName;
      }
      finally
      {
         if (myStatement != null)
         {
            try
            {
               myStatement.close();
            }
            catch ( SQLException myException){}
         }

         // Don't forget to return that connection!
         if (myConnection != null)
         {
            try
            {
               DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch ( SQLException myException){}
         }
      }
      //  Localized the Product name.
      sPName = getResString(sPName.trim(),sPName.trim()); 
       DebugOutput.log(debugSubsystem, 20, "****** lm *** decodePName pname='"+sPName+"'");
      return sPName.trim();
	
	}// end of the decodePName

/**
 * Returns the keyDispose value of the product in LMProductNameList; 0 when the code is not a
 * positive number, has no row, or the query fails.
 */
public int getProductMgmtCode(String sPCode) {
		
		String sMethodName = "lmgetProductMgmtCode" ;
       	Statement myStatement = null; 
       	Connection myConnection = null;
   		
        int iPmgmt = 0;		
		String sqlcmd = "";
        sPCode = sPCode.trim();
  	  	
        DebugOutput.log(debugSubsystem, 20, "****** lm *** getProductMgmtCode, pcode='"+sPCode+"'");
		int iPNindex=0;
		try {        
		   	iPNindex = Integer.parseInt(sPCode);
	    } catch ( NumberFormatException e) { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** getProductMgmtCode exception, parseInt(sPCode)");  
			iPNindex=0;
        }
 		if ( 0 == iPNindex ) {
	       return iPmgmt;
	    }

        sqlcmd = "select keyDispose "
        		+" from LMProductNameList"
        		+" where nameIndex='" + iPNindex + "' ";
      try
         {
       	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
       	myStatement  = myConnection.createStatement();
 		// Read the product name list 
          ResultSet rs = myStatement.executeQuery(sqlcmd);

// 		  retrieve the key disposition code
          while (rs.next())
          {
            // When several rows match, the last one wins.
            iPmgmt = rs.getInt("keyDispose");
           }// while (rs.next())

         rs.close();
         rs = null ; 

      }
      catch ( SQLException myException)
      {
		 DebugOutput.log(debugSubsystem, 10, "****** lm *** getProductMgmtCode sql exception, sqlcmd="+sqlcmd); 		 
         return 0;
      }
      finally
      {
         if (myStatement != null)
         {
            try
            {
               myStatement.close();
            }
            catch ( SQLException myException){}
         }

         // Don't forget to return that connection!
         if (myConnection != null)
         {
            try
            {
               DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch ( SQLException myException){}
         }
      }
      DebugOutput.log(debugSubsystem, 20, "****** lm *** getProductMgmtCode, pmgmtcode='"+iPmgmt+"'");  		 
       
      return iPmgmt;
	
	}// end of the getProductMgmtCode




/**
 * Returns the localized license type name from LMLicenseTypeList; null gives "Unknown".
 */
public String decodeLicType(String sLicTypeCode) {
	String sMethodName = "lmdecodelictype" ;

   	Statement myStatement = null; 
   	Connection myConnection = null;
		
	String sqlcmd = "";
	
	DebugOutput.log(debugSubsystem, 20, "****** lm *** decodeLicType '"+sLicTypeCode+"'");				
	int iLicIndex=0;
	if (null == sLicTypeCode ) {
      return getResString("MSG_UNKNOWN","Unknown"); 
	}
    sLicTypeCode = sLicTypeCode.trim();
	try {        
	   	iLicIndex = Integer.parseInt(sLicTypeCode);
    } catch ( NumberFormatException e) {
	    DebugOutput.log(debugSubsystem, 10, "****** lm *** decodeLicType exception, parseInt(sLicType) sLicType='"+sLicTypeCode+"'");			    
		// A non-numeric code queries index 0 and, without a row, falls back to the text "License
		// Type ".
		sLicTypeCode = "";	
    }
	// This text is the fallback when no row matches, e.g. "3" gives "License Type 3".
	sLicTypeCode = "License Type "+sLicTypeCode;

    sqlcmd = "select licenseType "
    		+"from LMLicenseTypeList"
    		+" where lictypIndex='" + iLicIndex + "' ";

   try
   {
   	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
   	myStatement  = myConnection.createStatement();
	// Read the licenseType table 
         ResultSet rs = myStatement.executeQuery(sqlcmd);

	 //  retrieve the license type name
      while (rs.next())
      {
       	sLicTypeCode = rs.getString("licenseType");
      }// while (rs.next())

     rs.close();
     rs = null ; 

   }
   catch ( SQLException myException)
   {
		DebugOutput.log(debugSubsystem, 10, "****** lm *** decodeLicType sql exception, sqlcmd="+sqlcmd); 
     return sLicTypeCode;
   }
   finally
   {
     if (myStatement != null)
     {
        try
        {
           myStatement.close();
        }
        catch ( SQLException myException){}
     }

     // Don't forget to return that connection!
     if (myConnection != null)
     {
        try
        {
           DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch ( SQLException myException){}
     }
   }
	// The name is used as a resource key and falls back to itself when no translation exists.
	sLicTypeCode = getResString(sLicTypeCode.trim(),sLicTypeCode.trim());
 
	return sLicTypeCode.trim();
	
	}// end of the decodeLicType




// $
//      Method Name: sLicenseNodeTwo
// $
/**
 *  Licenses a node, trying the client product first for desktops,
 *  portables and workstations and then the regular product.
 *
 * @param nodeName  The node name 
 * @return 
 * <pre class="code-example">
 *
 *	8, invalid node name
 *	7, no license was assigned
 *	otherwise the code returned by sLicenseNode
 * </pre>
 */
public int sLicenseNodeTwo(String nodeName) 
{


 DebugOutput.log(debugSubsystem, 50, "****** lm *** sLicenseNodeTwo, "+nodeName);

 
	if ( null == nodeName || 0 == nodeName.length() ) {
 	   DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, nodeName invalid");
 		return 8;
 	}
	
	MxNode theDevice = null;
	String  sdeviceType = "";	  
	      try
	       {
	      		theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
	       }
	       catch(MxException ex)
	       {
	       	DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, device lookup exception, host not known.");
	       }	
			if( theDevice  != null )	
			{
	          try{
	          	sdeviceType = theDevice.getDeviceType().trim();
	          }catch (Exception ex) {
		      	sdeviceType = "";
	          }
	         }

			// Desktops, portables and workstations try the client product first, but only while
			// avail2 is not "0"; a result of 7 falls through to the regular product.
			if ( (sdeviceType.equalsIgnoreCase("Desktop")  
				 	|| sdeviceType.equalsIgnoreCase("Portable") 
				 	|| sdeviceType.equalsIgnoreCase("Workstation") )  
					&& !avail2.equalsIgnoreCase("0") ) {
		
				// process client license
				int ret = sLicenseNode(nodeName, getSGUID2(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
				if ( 7 != ret ) {
		        		return ret;
			     }
			     DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, desktop, failed client license."); 		
			}
			// The regular product is tried only while avail is not "0", so it must be set by
			// sLicenseAccountTwo beforehand.
			if ( !avail.equalsIgnoreCase("0") ) {
				// process regular license
				int ret = sLicenseNode(nodeName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
				if ( 7 != ret ) {
					return ret;
				}
		     }
			   
			// 7 also results when the node cannot be found and no regular seats are free.
			return 7;
		      
}
 
 
    
// @
//      Method Name: sLicenseAccountTwo
// $
/**
 *
 *  Reads the license accounts of the regular and the client product
 *  and sets the number of free seats of each.
 *
 * @return 0
 */
public int sLicenseAccountTwo()
{

   String  nameCode;
   String 	verCode ;

	String[] Status = null;

	int owned   = 0;
	int used    = 0;
	int free =0;

		nameCode = getPNameCode();
		verCode = getPVerCode();
		
		String[] ret = sLicenseAccount(nameCode, verCode);
		
		try {
			// Key type "1" reads the totals from fields 8 and 9; other types add fields 4 and 2
			// for owned and fields 5 and 3 for used.
			if ( "1".equals(getPKeyType()) ) {
			 	owned = Integer.parseInt(ret[8].trim());
				used  = Integer.parseInt(ret[9].trim());
			} else {		
			 	owned = Integer.parseInt(ret[4].trim()) + Integer.parseInt(ret[2].trim());
				used  = Integer.parseInt(ret[5].trim()) + Integer.parseInt(ret[3].trim());
			}
			// Field 10 equal to "1" means unlimited seats, shown as "99999".
			if (ret[10].equalsIgnoreCase("1")) {
					avail="99999".trim();
			} else {
				free = owned - used;
				
				// A negative balance, when more seats are used than owned, is shown as "0".
				if ( free <= 0 ) {
					setAvail("0".trim());
					
				} else {
					setAvail(Integer.toString(free));		
				}
			}
		} catch ( NumberFormatException e) { 
			setAvail("0".trim());
			setAvailAll("0".trim());
		}
		
											
		nameCode = getPNameCode2();
		verCode = getPVerCode2();
		
		ret = sLicenseAccount(nameCode, verCode);
		
		try {
			 
			// The client product branch checks the key type of the regular product, getPKeyType,
			// not getPKeyType2.
			if ( "1".equals(getPKeyType()) ) {
			 	owned = Integer.parseInt(ret[8].trim());
				used  = Integer.parseInt(ret[9].trim());
			} else {						
			 	owned = Integer.parseInt(ret[4].trim()) + Integer.parseInt(ret[2].trim());
				used  = Integer.parseInt(ret[5].trim()) + Integer.parseInt(ret[3].trim());
			} 
			free = owned - used; 					
			
			if (ret[10].equalsIgnoreCase("1")) {
				setAvail2("99999");
			} else {
				free = owned - used;
				if ( free <= 0 ) {
					setAvail2("0".trim());					
				} else {
					setAvail2(Integer.toString(free));		
				}
			}
			
			
		} catch ( NumberFormatException e) { 
			setAvail2("0".trim());
			setAvailAll2("0".trim());
		}
		
		return 0;			

}  // end of the sLicenseAccountTwo

}
