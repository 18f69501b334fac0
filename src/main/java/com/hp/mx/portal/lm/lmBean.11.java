package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean { 
	public static DebugSubsystem debugSubsystem = new DebugSubsystem( lmBean.class$com$hp$mx$portal$lm$lmBean == null
			? ( lmBean.class$com$hp$mx$portal$lm$lmBean = class$( "com.hp.mx.portal.lm.lmBean" ) )
			: lmBean.class$com$hp$mx$portal$lm$lmBean, "LicenseManager" );
    
	public class certRow
	{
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
	    public certRow(){
	    	deviceKey = -1;
	    	deviceType = "";
	    	deviceIP = "";
	    	deviceSN = " ";
	    	nodeName = " ";
	    	licenseKey = "";
	    	licenseKeyVer = "";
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
	private Vector certList = new Vector();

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
		public fullKey (){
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
	
	// Doubles single quotes so a value can be placed inside a SQL string literal.
	private static String escapeSqlLiteral(String value)
	{
		// String.valueOf turns a null value into the text "null" instead of throwing. A null field
		// is therefore stored as that four-letter word.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * insert or update the deviceLicenseInfo row for a certificate
	 * @param certrow  Certificate data for the row to be entered
	 * @return  int -- error code
	 * 			int=3  -- DB errors
	 */	
    public int updateDeviceLicenseInfo(certRow certrow)
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        DebugOutput.log( debugSubsystem, 20, "****** lm *** updateDeviceLicenseInfo" );
        // This default timestamp expression is spliced into the SQL unquoted. PostgreSQL and
        // Oracle replace it with their own syntax. Any new database needs its own branch here, or
        // the update and insert will fail.
        String dateStr = "getDate()";
		try 
		{		    
		    if ( MxCMS.isPostgreSQL() ) 
		    {
		        dateStr = "current_timestamp";
	        }
		    else if ( MxCMS.isOracle() ) 
		    {		        		        
		        // Oracle: pass the local time with zone as text and convert it with TO_TIMESTAMP_TZ
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z");
		        String tsStr = sdf.format(new Date());
		        dateStr = "TO_TIMESTAMP_TZ('" + tsStr + "','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";		        		        		        
		    }
            String lic;
			String sLicenseType = "";
            // Type code "999" is stored as the literal code. All other codes are decoded and then
            // looked up as a resource key, with the decoded text as the fallback.
            if (certrow.licenseTypeCode.trim().equals("999")){
            	sLicenseType = certrow.licenseTypeCode.trim();
            }else{
            	lic = decodeLicType(certrow.licenseTypeCode.trim());
            	sLicenseType = getResString( lic, lic );
            }
            String certDate = getResString( "MSG_UNKNOWN", "Unknown" );
            String expireDate = getResString( "MSG_UNKNOWN", "Unknown" );
            // Only type code "3" takes its dates from the decoded key; every other type uses the
            // row's certificateDate. The type "3" branch relies on decodeKey returning 0 for
            // success and filling keydetail.transdate and keydetail.daysPermitted.
            if (certrow.licenseTypeCode.trim().equalsIgnoreCase("3")){
            	fullKey keydetail = new fullKey();
            	keydetail.licenseKey = certrow.licenseKey;
            	if (0 == decodeKey(keydetail)){       
            		int idatecode = 0;
            		try{idatecode = Integer.parseInt(keydetail.transdate);
            		}catch ( NumberFormatException ex ){DebugOutput.log( debugSubsystem, 10,"****** lm *** SIMdatedifEx, parseInt( transdate ) exception "+keydetail.transdate );}
            		// The decoded transdate is shifted down by 32 before it is used as a date
            		// code. For example, a transdate of "132" gives the code "100". If transdate
            		// is not numeric, idatecode stays 0 and the code becomes "-32".
            		String datecode = Integer.toString(idatecode -32);
            		certDate = SIMdate(datecode);
            		expireDate = SIMexpiredate (datecode, keydetail.daysPermitted);
            	}
            }else{
            	certDate = SIMdate(certrow.certificateDate);
            	// Types 8, 4 and 2 get an expiry date, but only once seats have been used. A
            	// seatsUsed of "0" leaves the expiry blank and overwrites certrow.status with the
            	// "not yet used" message.
            	if ( certrow.licenseTypeCode.trim().equalsIgnoreCase("8")||certrow.licenseTypeCode.trim().equalsIgnoreCase("4")||certrow.licenseTypeCode.trim().equalsIgnoreCase("2")){
            		if (!certrow.seatsUsed.equalsIgnoreCase("0")){
            			expireDate = SIMexpiredate (certrow.certificateDate, certrow.daysMax);
            		}else{
            			certrow.status = getResString( "STATUS_EXPIRE_DATE", "No expire date as key not yet used." );
            			expireDate = "";
            		}
            	}
            	else{
            		expireDate = "";
            	}
            }
            String seatsMaxDesc = certrow.seatMax;
            // A zero seat maximum is shown as "no seat limit" only for types 8, 3 and 2. For other
            // types the "0" is stored as it is. Unlike the type checks above, these comparisons do
            // not trim the code.
            if (certrow.seatMax.trim().equalsIgnoreCase("0") && (certrow.licenseTypeCode.equalsIgnoreCase("8") || certrow.licenseTypeCode.equalsIgnoreCase("3")|| certrow.licenseTypeCode.equalsIgnoreCase("2"))){
            	seatsMaxDesc = getResString( "MSG_UNLIMITED", "No seat limit" );
            }
		  DebugOutput.log( debugSubsystem, 20, "****** lm *** updateDeviceLicenseInfo "+certrow.nodeName+" "+certrow.source ); 
		  myConnection = DatabaseManager.getDefaultDatabase().getConnection("updateDeviceLicenseInfo()");
		  myStatement = myConnection.createStatement();
		  // A device/key pair has at most one row that matters. If a row exists it is updated in
		  // place; otherwise a new row is inserted.
		  myResultSet = myStatement.executeQuery("select * from deviceLicenseInfo where deviceKey = " + certrow.deviceKey + " and licKey = '" + escapeSqlLiteral(certrow.licenseKey) +"'");		  
		  if (myResultSet.next())
		    {	 
			  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfo cmd, UPDATE ="+ "update deviceLicenseInfo set  "+ 
			            " numberLicPurchased='"+ seatsMaxDesc +"'"+
			            ",numberLicUsed='"+ certrow.seatsUsed +"'"+
			            ",keyVer='"+ certrow.licenseKeyVer +"'"+
			            ",productName='"+ certrow.productName +"'"+
			            ",productVer='"+ certrow.productVersion +"'"+
			            ",licType='"+ certrow.licenseType +"'"+
			            ",licDate='"+ certDate +"'"+
			            ",expirationDate='"+ expireDate +"'"+
			            ",collectDate="+ dateStr +
			            " ,licStatus='"+ certrow.status +"'"+
			            ",licSRC='"+ certrow.source +"'"+
			            " where deviceKey="+ certrow.deviceKey + " " + 
			            " and licKey ='"+ certrow.licenseKey +"'" );
			  
	    	  // The result set and statement are closed before a new statement is created, so only
	    	  // one open statement is held on the pooled connection at a time.
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();
		    myStatement.executeUpdate("update deviceLicenseInfo set  "+ 
		            " numberLicPurchased='"+ escapeSqlLiteral(seatsMaxDesc) +"'"+
		            ",numberLicUsed='"+ escapeSqlLiteral(certrow.seatsUsed) +"'"+
		            ",keyVer='"+ escapeSqlLiteral(certrow.licenseKeyVer) +"'"+
		            ",productName='"+ escapeSqlLiteral(certrow.productName) +"'"+
		            ",productVer='"+ escapeSqlLiteral(certrow.productVersion) +"'"+
		            ",licType='"+ escapeSqlLiteral(certrow.licenseType) +"'"+
		            ",licDate='"+ escapeSqlLiteral(certDate) +"'"+
		            ",expirationDate='"+ escapeSqlLiteral(expireDate) +"'"+
		            ",collectDate="+ dateStr +
		            " ,licStatus='"+ escapeSqlLiteral(certrow.status) +"'"+
		            ",licSRC='"+ certrow.source +"'"+
		            " where deviceKey="+ certrow.deviceKey + " " + 
		            " and licKey ='"+ escapeSqlLiteral(certrow.licenseKey) +"'" );		    
		    } 
            else{		            	
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();
		  // Before inserting, any placeholder row for the same key stored under deviceKey -1 is
		  // removed. This moves the key to the real device instead of leaving it listed twice.
		  myResultSet = myStatement.executeQuery("select * from deviceLicenseInfo where deviceKey = -1 " + " and licKey = '" + escapeSqlLiteral(certrow.licenseKey) +"'");
		  if (myResultSet.next())
		    {
			  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfolcmd, UPDATE = " + "delete from deviceLicenseInfo where deviceKey=-1 and licKey='"+ certrow.licenseKey.trim() +"'" );
			  // This statement replaces the one whose result set is still open. That earlier
			  // statement is never closed explicitly; only the new statement is closed below.
			  myStatement = myConnection.createStatement();
			  myStatement.execute("delete from deviceLicenseInfo where deviceKey=-1 and licKey='" + escapeSqlLiteral(certrow.licenseKey.trim()) + "'");
		    }		            	
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();

	    	  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfolcmd, insert into deviceLicenseInfo " +
		            "(deviceKey,  licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, " +
		            "licType, licDate, expirationDate, collectDate, licStatus, licSRC) values(" +
		            certrow.deviceKey +
		            ", '"+ certrow.licenseKey +"'"+
		            ", '"+ seatsMaxDesc +"'"+
		            ", '"+ certrow.seatsUsed +"'"+
		            ", '"+ certrow.licenseKeyVer +"'"+
		            ", '"+ certrow.productName +"'" +
		            ", '"+ certrow.productVersion +"'" +
		            ", '"+ certrow.licenseType +"'" +
		            ", '"+ certDate +"'" +
		            ", '"+ expireDate +"'" +
		            ",  "+ dateStr +
		            " , '"+ certrow.status +"'" +
		            ", '"+ certrow.source +"'" +
		            " )");                		    
		    // licSRC is an int and deviceKey is an int, so only these two values go in unescaped.
		    // Every string value passes through escapeSqlLiteral.
		    myStatement.executeUpdate( "insert into deviceLicenseInfo " +
		            "(deviceKey,  licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, " +
		            "licType, licDate, expirationDate, collectDate, licStatus, licSRC) values(" +
		            certrow.deviceKey +
		            ", '"+ escapeSqlLiteral(certrow.licenseKey) +"'"+
		            ", '"+ escapeSqlLiteral(seatsMaxDesc) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.seatsUsed) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.licenseKeyVer) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.productName) +"'" +
		            ", '"+ escapeSqlLiteral(certrow.productVersion) +"'" +
		            ", '"+ escapeSqlLiteral(certrow.licenseType) +"'" +
		            ", '"+ escapeSqlLiteral(certDate) +"'" +
		            ", '"+ escapeSqlLiteral(expireDate) +"'" +
		            ",  "+ dateStr +
		            " , '"+ escapeSqlLiteral(certrow.status) +"'" +
		            ", '"+ certrow.source +"'" +
		            " )");
		    }
		}	
		catch ( SQLException myException )
		{
			DebugOutput.log( debugSubsystem, 10, "failed to update devicelicenseinfo table." + myException );
		    return 3;
		}
		finally
		{
			// Cleanup always runs. Close failures are ignored so that the return code reflects the
			// main operation. The connection is returned to the pool rather than closed.
			if ( myResultSet != null )
			{
				try
				{
                    myResultSet.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myStatement != null )
			{
				try
				{
                    myStatement.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myConnection != null )
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
				}
				catch ( SQLException myException )
				{
				}
			}
		}
		return 0; 	
    }
	
	/**
	 * read the licensed certificate information from the DB into the given certificate
	 * @param cert  Certificate with nodeName and licenseKey filled in; filled from the first matching row
	 * @return int -- error code
	 * 			int=0 certificate found
	 * 			int=7 no certificate table entry found
	 */
	public int lmReadCertificate(Certificate cert)
	{
		List certlist = new Vector();
		certRow certrow = new certRow();
		certrow.licenseKey = cert.getLicenseKey();
		certrow.nodeName = cert.getNodeName();
		DebugOutput.log( debugSubsystem, 20, "****** lm *** lmReadCertificate" );
		// Query mode 4 looks up by node name and license key. A null list means the lookup failed
		// and is reported the same way as no match.
		certlist = readCertListRow(certrow, 4);
		if (certlist == null)
			return 7;
		ListIterator li = certlist.listIterator(0);
		while ( li.hasNext() )
        {
            // Only the first returned row is copied into cert. The loop always exits on its first
            // pass.
            certrow = ( certRow ) li.next();
            
        	cert.setDaysMax(certrow.daysMax);
    		cert.setDaysUsed(certrow.daysUsed);
    		cert.setLicenseKey(certrow.licenseKey);
    		cert.setLicenseKeyVer(certrow.licenseKeyVer);
    		cert.setLicType(certrow.licenseType);
    		cert.setLicenseTypeCode(certrow.licenseTypeCode);
    		cert.setNodeName(certrow.nodeName);
    		cert.setNodeSN(certrow.certificateSN);
    		cert.setProductCode(certrow.productCode);
    		cert.setProductName(certrow.productName);
    		cert.setProductVcode(certrow.productVcode);
    		cert.setProductVersion(certrow.productVersion);
    		cert.setSeatsMax(certrow.seatMax);
    		cert.setSeatsUsed(certrow.seatsUsed);
    		cert.setStatus(certrow.status);
    		return 0;
        }
		return 7;
	}


	/**
	 * remove a licensed certificate row from the DB
	 * @param cert  Certificate data for the row to be deleted
	 * @return  int -- error code
	 * 			int=0 remove certificate success 
	 * 			int=3 sql error
	 * 			int=4 bad parameter
	 *              int=16 row still present after removing
	 */
	public int lmRemoveCertificate(Certificate cert)
	{
		DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate: "+cert.nodeName+","+
				cert.licenseKey+","+cert.productCode+","+cert.productVcode);
		Statement myStatement = null;
		Connection myConnection = null;
		String sqlcmd = null;
		String sqlcmd2 = null;
		int cnt = 0;
		// All four identifying fields are required, because each one becomes a term of the DELETE
		// condition.
		if (null == cert.nodeName || null == cert.licenseKey || null == cert.productCode || null == cert.productVcode )
		{
			DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate bad parameter");
		  return 4;
		}
		else
		{
			// A non-blank key that decodes must name the requested product code and version in one
			// of its three product slots. A key that does not decode, or a blank key, skips this
			// check and is deleted by exact match.
			if (0 != cert.licenseKey.length()) //check parameter if key is not blank
			{
				fullKey keydetail = new fullKey();
				keydetail.licenseKey = cert.licenseKey;
				if (0 == decodeKey(keydetail))
				{
				    if ((keydetail.productCode1.equalsIgnoreCase(cert.productCode) && keydetail.productVersion1.equalsIgnoreCase(cert.productVcode)) || 
				       (keydetail.productCode2.equalsIgnoreCase(cert.productCode) && keydetail.productVersion2.equalsIgnoreCase(cert.productVcode)) ||
				       (keydetail.productCode3.equalsIgnoreCase(cert.productCode) && keydetail.productVersion3.equalsIgnoreCase(cert.productVcode))) {
				    	
				    	DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate: ");				    
				    }
				    else
				    {
				        DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate bad parameter");
				        return 4;
				    }
				}
				else
				{
					DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate, possible foreign key ");
				}
			}
			else
			{
				DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate, no key ");
			}
		  try
	      {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmRemoveCertificate");
			myStatement = myConnection.createStatement(); 
			sqlcmd = "DELETE FROM LMCertificateList WHERE nodeName='"+escapeSqlLiteral(cert.nodeName.trim())+"'"+
			" AND licenseKey='"+ escapeSqlLiteral(cert.licenseKey.trim())+"'"+
			" AND productCode='"+ escapeSqlLiteral(cert.productCode.trim())+"'"+
			" AND productVcode='"+ escapeSqlLiteral(cert.productVcode.trim())+"'";			
			myStatement.executeUpdate(sqlcmd);
			// verify that the row is gone
			sqlcmd2 = "select COUNT(*) as CHK from LMCertificateList WHERE nodeName='"+escapeSqlLiteral(cert.nodeName.trim())+"'"+
			" AND licenseKey='"+ escapeSqlLiteral(cert.licenseKey.trim())+"'"+
			" AND productCode='"+ escapeSqlLiteral(cert.productCode.trim())+"'"+
			" AND productVcode='"+ escapeSqlLiteral(cert.productVcode.trim())+"'";
			ResultSet rs = myStatement.executeQuery(sqlcmd2);
		    while (rs.next())
		    {
		        cnt = rs.getInt("CHK");
		    }
		    rs.close();
		    rs = null;		    
	      }
	      catch ( SQLException myException )
	      {
			DebugOutput.log( debugSubsystem, 10, "****** lm *** lmRemoveCertificate: delete row sql exception, sqlcmd="+sqlcmd);
			return 3;
	      }

	      finally
		  {
			if ( myStatement != null )
			{
				try
				{
                    myStatement.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myConnection != null )
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
				}
				catch ( SQLException myException )
				{
				}
			}
		  }
		  DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate: cnt="+cnt);
		  	if (  0 == cnt )
		  	{
		  		return 0;
		  	}
		  	else
		  	{	  		
		  		return 16;
		  	}
		}
	}	

	/**
	 * check if system is validated, looking up certificates by node name
	 * @param sNodeName The node name
	 * @param sNodeGUID The node GUID string
	 * @param sPcode product code
	 * @param sPver product version
	 * @param sPname product name
	 * @param sPvername product version name
	 * @param sUseSeats number of seats used for checking back up requirement of the system
	 * @return int -- error code
	 * 			result of cIsLicensed, or
	 * 			int=7 no certificate table entry found
	 * 			int=8 node name invalid or device lookup failed
	 * 			int=14 host not known
	 */
	public int sIsLicensed(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats,
			String sKeyDisp, String sLock, String sAcceptKeyType)
	{
		if (null == sNodeName || 0 == sNodeName.length())
		{
		  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, nodeName invalid");
		  return 8;
		}
		DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1 "+sNodeName+", pcode="+sPcode+", sPver="+sPver);
		
	       Statement myStatement = null;
	       Connection myConnection = null;
	       int keyStatus = -1;
	       // Any pending replacement certificates are moved first, so the lookups below can see
	       // them.
	       moveRepToCert();
	       int retval = 0;
	       int count = 0;
	       certRow cert = new certRow();
	       cert.nodeName = sNodeName;
	       cert.productCode = sPcode;
	       cert.productVcode = sPver;
         String deviceSN = " ";
	       // The lookups fall back in order: by node name (mode 8), then by the device's key (mode
	       // 9), then by the device's serial number (mode 7). Each later lookup runs only if the
	       // earlier one found nothing.
	       List certList = readCertListRow(cert, 8);
	       if (null == certList || certList.isEmpty())
	       {
	          MxNode theDevice = null;
	          try
	          {
	             theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(cert.nodeName);
	          }
	          catch(MxException e)
	          {
	        	  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, device lookup exception, host not knonw.");
	        	  return 14;
	          }
	          
	          // If the host lookup finds no device, the empty or null list goes on to cIsLicensed
	          // unchanged.
	          if (theDevice != null)
	          {
	            try
	            {
	               cert.deviceKey = theDevice.getDeviceKey();
	               certList = readCertListRow(cert, 9);
	               if (null == certList || certList.isEmpty())
	               {
                   // get serial from device.
                   cert.deviceSN = theDevice.getSerialNumber();
	                 // A device without a serial number cannot use the serial lookup, so the
	                 // result is "no certificate" (7).
	                 if (null == cert.deviceSN || 0 == cert.deviceSN.length())
	                 {
	                  DebugOutput.log( debugSubsystem, 20, "****** lm *** sIsLicensed1, no cert table entries found.");
	                  return 7;
	                 }
	                 certList = readCertListRow(cert, 7);
	               }
	            }
	            catch (Exception e)
	            {
	              DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, SN, deviceKey exception");
	              return 8;
	            }
	          }
	       }
	       DebugOutput.log( debugSubsystem, 30, "****** lm *** sIsLicensed1, cert table entries found");
	       return cIsLicensed(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp, sLock, sAcceptKeyType, certList);
	}

	
	/**
	 * check if system is validated, looking up certificates by serial number
	 * @param sNodeName The node name
	 * @param sNodeGUID The node GUID string
	 * @param sPcode product code
	 * @param sPver product version
	 * @param sPname product name
	 * @param sPvername product version name
	 * @param sUseSeats number of seats used for checking back up requirement of the system
	 * @return int -- error code
	 * 			result of cIsLicensed, or
	 * 			int=8 node GUID invalid
	 */
	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats,
			String sKeyDisp, String sLock, String sAcceptKeyType)
	{
		if (null == sNodeGUID || 0 == sNodeGUID.length())
		{
		  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensedbySN1, node GUID invalid");
		  return 8;
		}
		DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensedbySN1 "+sNodeName+", pcode="+sPcode+", sPver="+sPver);
		
	       Statement myStatement = null;
	       Connection myConnection = null;
	       int keyStatus = -1;
	       int retval = 0;
	       int count = 0;
	       certRow cert = new certRow();
	       cert.nodeName = sNodeName;
	       cert.deviceSN = sNodeGUID;
	       cert.productCode = sPcode;
	       cert.productVcode = sPver;
	       // The lookup is by GUID only, used as the serial number, with no fallback. The list is
	       // passed to cIsLicensed even when it is empty or null.
	       List certList = readCertListRow(cert, 7);
	       DebugOutput.log( debugSubsystem, 30, "****** lm *** sIsLicensedbySN1, cert table entries found");
	       return cIsLicensed(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp, sLock, sAcceptKeyType, certList);
	}

}
