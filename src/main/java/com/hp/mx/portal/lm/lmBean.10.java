package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;

public class lmBean {

	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");

	/**
	 * One row of LMCertificateList. Counts and dates are kept as decimal strings and parsed where
	 * needed. Unknown node and serial values are a single space rather than empty, so they match
	 * the blank rows already stored.
	 */
	public class certRow {
/**
 *		certRow - bean for db transactions - LMCertificateList
*/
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

	/**
	 * Holds the fields filled in by decodeKey. Product and type codes default to "0" rather than
	 * empty.
	 */
	public class fullKey {
		public String licenseKey = "";
		public String licenseKeyVer = "";
		public String licenseTypeCode = "0";
		public String productCode1 = "0";
		public String productName1 = "";
		public String productVersion1 = "";
		public String productCode2 = "0";
		public String productName2 = "";
		public String productVersion2 = "";
		public String productCode3 = "0";
		public String productName3 = "";
		public String productVersion3 = "";
		public String licenseType = "0";
		public String seatsPermitted = "0";
		public String seatsUsed = "0";
		public String daysPermitted = "0";
		public String daysUsed = "0";
		public String transdate = "0";
	}

	/**
	 * Normalises one collected certificate row, derives its status, replaces any stored row with
	 * the same node name, license key, product code and product version code, then inserts it.
	 * Returns 3 on any database error; otherwise it returns the result of writecertrowraw.
	 */
	public int processcertrow(certRow certrow) {
/**
 * 
 * processcertrow - public - process a raw record packet - does not look for a change of certificate ID
 * 
*/
		PreparedStatement myStatement = null;
  		Connection myConnection = null;
  		int retval = 0;
		int dupcnt = 0;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow");
		
//		default to OK status
		certrow.status = getResString("STATUS_OK", "OK");

// reset device identification
		certrow.deviceKey = -1;
		certrow.deviceIP = "";
		certrow.deviceType = "";
		certrow.deviceSN = " ";
//
		MxNode theDevice = null;
//
// defaults now set, pickup device attributes from node lookup
//
		if (null != certrow.nodeName && 0 != certrow.nodeName.length()) {
			try {
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
			} catch (MxException ex) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow, device lookup exception, host not knonw.");
			}
			if (theDevice != null) {
				// Each device attribute is read separately, so one failing getter only blanks its
				// own field.
				try {
					certrow.deviceKey = theDevice.getDeviceKey();
					certrow.nodeName = theDevice.getNameString();
				} catch(Exception ex) {
					certrow.deviceKey = -1;
					certrow.nodeName = " ";
				}
				try {
					certrow.deviceIP = theDevice.getWorkingAddress().trim();
				} catch(Exception ex) {
					certrow.deviceIP = "";
				}
				try {
					certrow.deviceType = theDevice.getDeviceType().trim();
				} catch(Exception ex) {
					certrow.deviceType = "";
				}
				try {
					certrow.deviceSN = theDevice.getSerialNumber().trim();
				} catch(Exception ex) {
					certrow.deviceSN = " ";
				}
			}
		} else {
			certrow.nodeName = " ";
		}
		//
		// try pulling full decode from the license key
		//
		fullKey keydetail = new fullKey();
		
		keydetail.licenseKey = certrow.licenseKey;
		keydetail.licenseTypeCode = certrow.licenseTypeCode;
		// A result of 0 means the key decoded. Its type code, days and seats then replace the
		// values that came in with the row.
		if (0 == decodeKey(keydetail)) {
			certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
			certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
			certrow.licenseType = decodeLicType(certrow.licenseTypeCode.trim());
			certrow.daysMax = keydetail.daysPermitted.trim();
			certrow.seatMax = keydetail.seatsPermitted.trim();
		}
//
// seat counts, parsed from their decimal strings
		int seatsUsed = 0;
		int seatsMax = 0;
//
		try {
			// If either value fails to parse, seatsUsed becomes 0 and the stored seatsUsed becomes
			// empty. seatsMax stays 0 when seatMax is the one that fails.
			seatsUsed = Integer.parseInt(certrow.seatsUsed);
			seatsMax = Integer.parseInt(certrow.seatMax);
		} catch( NumberFormatException e) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid seats exception");
			certrow.seatsUsed = "";
			seatsUsed = 0;
		} 
//	types 8, 2, 3 and 4 in use audit days used; all others only check seats used vs. seats purchased
		if (  (certrow.licenseTypeCode.equalsIgnoreCase("8"))
			|| (certrow.licenseTypeCode.equalsIgnoreCase("2"))
			|| (certrow.licenseTypeCode.equalsIgnoreCase("3"))
			|| ((certrow.licenseTypeCode.equalsIgnoreCase("4") && (0 < seatsUsed)))
			) {
//
//	seat overuse for types 8 and 4
			if ((((certrow.licenseTypeCode.equalsIgnoreCase("8")) && ( 0 < seatsMax) || (certrow.licenseTypeCode.equalsIgnoreCase("4")))) && (0 < seatsMax)) {
				if (seatsUsed > seatsMax) {
					certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
				}
			}
//
//	audit days used for time based licenses
//	
			try {
				int maxdays = Integer.parseInt(certrow.daysMax);
				int dif = SIMdatedif(certrow);
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: days used: " + dif);
				// Days used are recorded only for a positive difference, and only for type 3 or
				// when seats are in use.
				if (0 < dif) {
					if ((certrow.licenseTypeCode.equalsIgnoreCase("3")) || (0 < seatsUsed)) {
						certrow.daysUsed = Integer.toString(dif);
					}
				}
//
				if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
					if ((dif > maxdays) && (0 < seatsUsed)) {
						certrow.status = getResString("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
					} else if ((0 < seatsMax) && (seatsUsed > seatsMax)) {
						certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");					
					}
				} else {
					if (dif > maxdays) {
						if ((certrow.licenseTypeCode.equalsIgnoreCase("3"))) {
							certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
						} else if (0 < seatsUsed) {
							certrow.status = getResString("STATUS_EXPIRED", "License trial period has expired.");
						}
					}					
				}
				// A negative day difference overrides any status set above.
				if (0 > dif) {
					certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
				}
			} catch( NumberFormatException e) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception");
				certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
				certrow.daysMax = "";
				certrow.daysUsed = "";
			} 
		} else {
			// With seatMax "0", any use counts as overuse. For example, seatsUsed "1" against
			// seatMax "0" is over subscribed.
			if (seatsUsed > seatsMax) {
				certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
			}
			certrow.daysUsed = "";
		}

//  		
//		look for an old record to delete
//
		String sNodeName = certrow.nodeName;
		
		String sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?" +
				" and licenseKey=?" +
				" and productCode=?" +
				" and productVcode=?";
//

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowcount");
			myStatement = myConnection.prepareStatement(sqlcmd);
			myStatement.setString(1, sNodeName.trim());
			myStatement.setString(2, certrow.licenseKey.trim());
			myStatement.setString(3, certrow.productCode.trim());
			myStatement.setString(4, certrow.productVcode.trim());
  			ResultSet rs = myStatement.executeQuery();
			// COUNT(*) yields a single row, so this loop reads one value.
			while (rs.next()) {
				dupcnt = rs.getInt("DUPCHK");			
			}
			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: count=" + dupcnt);
			rs.close();
			rs = null;
  		} catch (SQLException myException) {
  			DebugOutput.log(debugSubsystem, 20,
  					"****** lm *** processcertrow: count sql exception, sqlcmd=" + sqlcmd);
  			return 3;
		} finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException myException) {
				}
			}
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: dupcnt1=" + dupcnt);
		// No row matched the resolved node name, so look for a row stored under the blank node
		// name " ". sNodeName keeps that blank, so the delete below removes the blank-named row.
		if (dupcnt == 0) {
			sNodeName = " ";
			sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?" +
					" and licenseKey=?" +
					" and productCode=?" +
					" and productVcode=?";
//
			try {
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowcount");
				myStatement = myConnection.prepareStatement(sqlcmd);
				myStatement.setString(1, sNodeName);
				myStatement.setString(2, certrow.licenseKey.trim());
				myStatement.setString(3, certrow.productCode.trim());
				myStatement.setString(4, certrow.productVcode.trim());
  				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: " + sqlcmd);
  				ResultSet rs = myStatement.executeQuery();
				while (rs.next()) {
					dupcnt = rs.getInt("DUPCHK");
				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow:count=" + dupcnt);
				}
				rs.close();
				rs = null;
  			} catch (SQLException myException) {
  				DebugOutput.log(debugSubsystem, 10,
  	  					"****** lm *** processcertrow:count sql exception, sqlcmd=" + sqlcmd);
  				return 3;
			} finally {
				if (myStatement != null) {
					try {
						myStatement.close();
					} catch (SQLException myException) {
					}
				}
				if (myConnection != null) {
					try {
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
					} catch (SQLException myException) {
					}
				}
			}
		}
  		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: dupcnt2=" + dupcnt);
		// The existing row is deleted before the insert, so at most one copy remains per key. Each
		// step opens and releases its own connection.
		if (0 != dupcnt) {
  			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: deleting old record");
  			if (0 == sNodeName.length()) {
  				sNodeName = " ";
			}
			sqlcmd = "DELETE FROM LMCertificateList WHERE nodeName=?" +
				" AND licenseKey=?" +
				" AND productCode=?" +
				" AND productVcode=?";
			try {
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowdelete");
				myStatement = myConnection.prepareStatement(sqlcmd);
				myStatement.setString(1, sNodeName);
				myStatement.setString(2, certrow.licenseKey.trim());
				myStatement.setString(3, certrow.productCode.trim());
				myStatement.setString(4, certrow.productVcode.trim());
				myStatement.executeUpdate();
				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: delete rows " + sqlcmd);
			} catch (java.sql.SQLException myException) {
				DebugOutput.log(debugSubsystem, 10,
	  					"****** lm *** processcertrow: delete row sql exception, sqlcmd=" + sqlcmd);
				return 3;
			} finally {
				if (myStatement != null) {
					try {
						myStatement.close();
					} catch (SQLException myException) {
					}
				}
				if (myConnection != null) {
					try {
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
					} catch (SQLException myException) {
					}
				}
			}
  		}
// 
//		create a date for this action - default is today, used as the collection date;
//		type 8 keys reuse the first valid certificate date already stored
// 
		String sRecDate = lmGetToday();		
		
		// Type 8 rows reuse the first parseable certificateDate already stored for this
		// certificate. This keeps the date fixed across repeated collections. If none parses,
		// today is used.
		if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: SL key, get date");
			List certlist = readCertListRow(certrow, 1);
			int iRecDate = 0;
			int iCurDate = 0;
//
			try {
				iRecDate = Integer.parseInt(sRecDate);
			} catch(NumberFormatException e) {
		  		  DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: inconsistent bad today datecode");
			}
			if (null != certlist) {
				ListIterator li = certlist.listIterator();
				while (li.hasNext()) {
					certRow cert = (certRow)li.next();
					try {
						iCurDate = Integer.parseInt(cert.certificateDate);
						iRecDate = iCurDate;
						sRecDate = cert.certificateDate;
						DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: SL, using " + sRecDate + "  from " + cert.nodeName);
						break;
					} catch(NumberFormatException e) {
			  		  DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: inconsistent bad date code");
					}
				}
			}
		}
		// The certificate date and the collection date are both set to the same value.
		certrow.certificateDate = sRecDate;
		certrow.collectDate = sRecDate;
		// The certificate serial number takes the device serial unless the product management code
		// is 1.
		if (1 != getProductMgmtCode(certrow.productCode)) {
			certrow.certificateSN = certrow.deviceSN;
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: write");
		return writecertrowraw(certrow);
	}

	/**
	 * Inserts the row exactly as given. Returns 3 on a SQL error; otherwise it returns the result
	 * of updateDeviceLicenseInfo.
	 */
	public int writecertrowraw(certRow certrow) {
//		
//		write the row as it comes in
//
		PreparedStatement myStatement = null;
  		Connection myConnection = null;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** writecertrowraw");
//
//		create the database row
// 
		String sqlcmd = "INSERT INTO LMCertificateList (" +
		    "deviceKey,deviceType,deviceIP,deviceSN,nodeName,licenseKey,licenseKeyVer,licenseType,licenseTypeCode," +
		    "certificateDate,certificateVersion,certificateSN," +
		    "productCode,productVcode,productName,productVersion," +
		    "seatsMax,seatsUsed,daysMax,daysUsed,status,collectDate,source) VALUES ( " +
		    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";
		
		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmwritecertlistrow");
			myStatement = myConnection.prepareStatement(sqlcmd);
			// The integer deviceKey and source are bound as strings.
			myStatement.setString(1, String.valueOf(certrow.deviceKey));
			myStatement.setString(2, certrow.deviceType);
			myStatement.setString(3, certrow.deviceIP);
			myStatement.setString(4, certrow.deviceSN);
			myStatement.setString(5, certrow.nodeName);

			myStatement.setString(6, certrow.licenseKey);
			myStatement.setString(7, certrow.licenseKeyVer);
			myStatement.setString(8, certrow.licenseType);
			myStatement.setString(9, certrow.licenseTypeCode);

			myStatement.setString(10, certrow.certificateDate);
			myStatement.setString(11, certrow.certificateVersion);
			myStatement.setString(12, certrow.certificateSN);

			myStatement.setString(13, certrow.productCode);
			myStatement.setString(14, certrow.productVcode);
			myStatement.setString(15, certrow.productName);
			myStatement.setString(16, certrow.productVersion);

			myStatement.setString(17, certrow.seatMax);
			myStatement.setString(18, certrow.seatsUsed);
			myStatement.setString(19, certrow.daysMax);
			myStatement.setString(20, certrow.daysUsed);
			myStatement.setString(21, certrow.status);
			myStatement.setString(22, certrow.collectDate);
			myStatement.setString(23, String.valueOf(certrow.source));
			myStatement.executeUpdate();
		} catch (SQLException myException) {
  			DebugOutput.log(debugSubsystem, 10, 
  					"****** lm *** writecertlistrowraw sql exceptions, sqlcmd=" + sqlcmd);
	  		return 3;
		} finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException myException) {
				}
			}
		}
		DebugOutput.log(debugSubsystem, 10, "****** lm *** writecertlistrowraw node source=" + certrow.nodeName + " " + certrow.source);
//		apply other updates as product may indicate
		return updateDeviceLicenseInfo(certrow);
	}

}
