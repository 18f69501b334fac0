package com.hp.mx.portal.lm;

import com.hp.mx.core.tools.licensing.LicenseReportingInfo;
import com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class lmBean {
	public static DebugSubsystem debugSubsystem =
		new DebugSubsystem(
			(class$com$hp$mx$portal$lm$lmBean == null
				? (class$com$hp$mx$portal$lm$lmBean =
					class$("com.hp.mx.portal.lm.lmBean"))
				: class$com$hp$mx$portal$lm$lmBean),
			"LicenseManager");

	/**
	 * holder class for collections data
	 */
	private class reportingRow {
		public int deviceKey = -1;
		public String licenseKey = "";
		public String licenseTypeCode = "";
		public String numberLicPurch = "";
		public String numberLicUsed = "";
		public String keyVer = "0";
		public String productCode = "";
		public String productName = "";
		public String productVer = "";
		public String licType = "";
		public String licDate = "";
		public String expireDate = "";
		public String collectDate = "";
		public String status = "";
	};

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
	};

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
	};

	public boolean pushRepToCertTable(reportingRow rep) {
		/*******************************************************************
		 *
		 *	Accept reported license data, decode it and add it to the
		 *	certificate table.
		 *
		 ******************************************************************/
		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		String myDeviceName = "";
		String myDeviceSN = " ";
		String myDeviceWA = "";
		String myDeviceType = "";

		// A device key of 0 skips the node lookup, leaves the device name empty and makes the
		// method return false below.
		if (0 != rep.deviceKey) {

			com.hp.mx.core.nodemanager.MxNode theDevice = null;

			try {
				theDevice =
					com
						.hp
						.mx
						.core
						.controllers
						.MxNodeController
						.getDefaultControllerNoEx()
						.getNodeByKey(
						new Integer(rep.deviceKey));
			} catch (Exception ex) {

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** pushRepToCertTable, device lookup exception, host not knonw.");

			} // catch

			if (null != theDevice) {

				try {
					myDeviceName = theDevice.getNameString().trim();
				} catch (Exception ex) {
				} // catch
				try {
					// When getSerialNumber returns null, trim throws first, so the catch sets the
					// single space; the null test after trim can never be true.
					myDeviceSN = theDevice.getSerialNumber().trim();
					if (null == myDeviceSN)
						myDeviceSN = "";
				} catch (Exception ex) {
					myDeviceSN = " ";
				} // catch
				try {
					myDeviceWA = theDevice.getWorkingAddress().trim();
				} catch (Exception ex) {
				} // catch
				try {
					myDeviceType = theDevice.getDeviceType().trim();
				} catch (Exception ex) {
				} // catch

			} //  if

		} //  if

		// Rows are only written for devices whose node name resolves; a failed lookup or a blank
		// name ends here with false.
		if (0 == myDeviceName.length()) {

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** pushRepToCertTable:Stop, no device name.");
			return false;

		} // if
		DebugOutput.log(
			debugSubsystem,
			20,
			"****** lm *** pushRepToCertTable");

		certRow cert = new certRow();

		// Update the object with all the device data
		cert.deviceKey = rep.deviceKey;
		cert.deviceType = myDeviceType.trim();
		cert.deviceIP = myDeviceWA.trim();
		cert.deviceSN = myDeviceSN.trim();
		cert.nodeName = myDeviceName.trim();

		// Now figure out what type of key was received: v0, v1 or unknown.

		cert.licenseKey = rep.licenseKey.trim();
		cert.licenseKeyVer = rep.keyVer.trim();

		// Version 0 keys keep the reported type text; any other version maps its type code through
		// decodeLicType.
		if (cert.licenseKeyVer.trim().equalsIgnoreCase("0"))
			cert.licenseType = rep.licType.trim();
		else
			cert.licenseType = decodeLicType(rep.licenseTypeCode.trim());

		cert.licenseTypeCode = rep.licenseTypeCode.trim();

		cert.certificateDate = rep.licDate.trim();
		cert.certificateVersion = "0";
		cert.certificateSN = " ";

		cert.productCode = rep.productCode.trim();
		cert.productVcode = rep.productVer.trim();
		cert.productName = rep.productName.trim();
		cert.productVersion = rep.productVer.trim();

		cert.seatMax = rep.numberLicPurch.trim();
		cert.seatsUsed = rep.numberLicUsed.trim();

		cert.daysMax = "0";
		cert.daysUsed = "0";

		cert.collectDate = rep.collectDate.trim();

		cert.status = rep.status.trim();

		// Source 1 marks rows built from reported data; getDeviceLicenseInfo deletes these and the
		// read queries skip them.
		cert.source = 1;

		// Version 0 keys are written as reported, with no decoding of the key string.
		if (rep.keyVer.equals("0")) {

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** pushRepToCertTable: write ilo v0 key");
			if (0 == writecertrowraw(cert))
				return true;
			else
				return false;

		} else if (rep.keyVer.equals("1")) {

			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** pushRepToCertTable V1 key received");
			int pCode1 = 0;
			int pCode2 = 0;
			int pCode3 = 0;

			fullKey keydetail = new fullKey();
			keydetail.licenseKey = rep.licenseKey.trim();

			// For a key reported as version 1 the key is decoded again, and the decoded values
			// replace the reported type code, seat limit and day limit; any decode failure returns
			// false without writing.
			if (0 == decodeKey(keydetail)) {

				if (keydetail.licenseKeyVer.equals("1")) {
					cert.licenseTypeCode = keydetail.licenseTypeCode;
					cert.seatMax = keydetail.seatsPermitted;
					cert.daysMax = keydetail.daysPermitted;
					cert.licenseKeyVer = keydetail.licenseKeyVer;

					int seatsMax = 0;
					int seatsUsed = 0;

					// seatsMax and seatsUsed are parsed only for the log on failure; their values
					// are never used below, and a bad number does not stop the write.
					try {
						seatsMax =
							Integer.parseInt(keydetail.seatsPermitted.trim());
						seatsUsed = Integer.parseInt(rep.numberLicUsed.trim());
					} catch (NumberFormatException e) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: exception, parseInt( seatsUsed )");
						e.printStackTrace();
					}

					// A decoded version 1 key always gets the OK status, overriding the status
					// reported by the device.
					cert.status = getResString("STATUS_OK", "OK");

					try {
						pCode1 = Integer.parseInt(keydetail.productCode1.trim());
						pCode2 = Integer.parseInt(keydetail.productCode2.trim());
						pCode3 = Integer.parseInt(keydetail.productCode3.trim());
					} catch (NumberFormatException e) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: exception, parseInt( pCode )");
						e.printStackTrace();
					}

					// A missing first product code, or a third product without a second, rejects
					// the key. If parsing failed above, the unparsed codes stay 0, so a bad first
					// code lands here as well.
					if (0 == pCode1 || (0 == pCode2 && 0 != pCode3)) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: bad key");
						return false;
					}

					cert.productCode = keydetail.productCode1;
					cert.productVcode = keydetail.productVersion1;
					cert.productName = keydetail.productName1;
					cert.productVersion = keydetail.productVersion1;

					// the next product is only tried when the previous write did not succeed
					if (0 == writecertrowraw(cert))
						return true;

					// Products 2 and 3 are tried only after the earlier product's write failed;
					// the first successful write ends the method with true, so one row is written
					// per key at most.
					if (0 != pCode2) {

						cert.productCode = keydetail.productCode2;
						cert.productVcode = keydetail.productVersion2;
						cert.productName = keydetail.productName2;
						cert.productVersion = keydetail.productVersion2;

						if (0 == writecertrowraw(cert))
							return true;

						if (0 != pCode3) {

							cert.productCode = keydetail.productCode3;
							cert.productVcode = keydetail.productVersion3;
							cert.productName = keydetail.productName3;
							cert.productVersion = keydetail.productVersion3;

							if (0 == writecertrowraw(cert))
								return true;
							else
								return false;

						} // if

					} // if
					return false;

				} // if
				else
					return false; // decode key

			} // if
			else
				return false; // decode key

		} // else if
		else {
			// Unknown license key format, write the data with type code 999

			if (0 != rep.licenseKey.length()) {

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** lmpushreptocerttable unknown key received");

				// A key of unknown version is still stored, tagged with type code 999 so later
				// reads can skip type decoding for it.
				cert.licenseTypeCode = "999";

				if (0 == writecertrowraw(cert))
					return true;

			} // if
			else

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** lmpushreptocerttable unknown");

		} // else

		return false;

	} // pushRepToCertTable

	// Delete the reported rows (source 1) from LMCertificateList and read the
	// reported license data from deviceLicenseInfo.

	public java.util.List getDeviceLicenseInfo() {
		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;

		// All reported rows are cleared before the reported data is read again, so they are
		// rebuilt on each run rather than added to. A failure here is only logged and the read
		// still runs.
		String sqlcmd = "DELETE FROM LMCertificateList where source=1";

		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetDeviceLicenseInfo");
			myStatement = myConnection.createStatement();
			myStatement.executeUpdate(sqlcmd);

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** getDeviceLicenseInfo: delete rows " + sqlcmd);

		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** getDeviceLicenseInfo: delete row sql exception, sqlcmd="
					+ sqlcmd);
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
				} // catch
			} // if
		}

		// A read failure returns the rows gathered so far, possibly none; retval records the
		// failure but is never returned.
		java.util.Vector entrys = new java.util.Vector();

		sqlcmd =
			"select licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, licType, licDate, expirationDate, collectDate, licStatus, deviceKey from deviceLicenseInfo where licSRC='1'";
		int retval = 0;
		int count = 0;
		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetDeviceLicenseInfo");
			myStatement = myConnection.createStatement();

			java.sql.ResultSet rs = myStatement.executeQuery(sqlcmd);

			while (rs.next()) {
				reportingRow entry = new reportingRow();
				entry.licenseKey = rs.getString("licKey");
				entry.numberLicPurch = rs.getString("numberLicPurchased");
				entry.numberLicUsed = rs.getString("numberLicUsed");
				entry.keyVer = rs.getString("keyVer");
				entry.productName = rs.getString("productName");
				entry.productVer = rs.getString("productVer");
				entry.licType = rs.getString("licType");

				entry.licDate = rs.getString("licDate");
				entry.expireDate = rs.getString("expirationDate");
				entry.collectDate = rs.getString("collectDate");
				entry.status = rs.getString("licStatus");
				// getInt returns 0 for a SQL NULL deviceKey, and pushRepToCertTable then rejects
				// that row.
				entry.deviceKey = rs.getInt("deviceKey");

				entrys.add(entry);

				count++;
			} //while
			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** getDeviceLicenseInfo sql exception, sqlcmd="
					+ sqlcmd);
			retval = -1;
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
				} // catch
			} // if
		} // finally

		DebugOutput.log(
			debugSubsystem,
			20,
			"****** lm getDeviceLicenseInfo *** lic report count " + count);

		return entrys;
	} // getDeviceLicenseInfo

	// Check whether LMCertificateList already holds license rows for the device
	// that did not come from the reported data (source 1).

	public boolean lmIsDeviceValidForSchema(
		com.hp.mx.core.nodemanager.MxNode device) {

		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		String sqlcmd = "";
		String nodeName = "";

		// A device with a null or empty name never matches, so the check returns false.
		nodeName = device.getDeviceName();

		if ((nodeName == null) || (nodeName.length() == 0))
			return false;

		DebugOutput.log(
			debugSubsystem,
			20,
			"checking for lm based license data for: " + nodeName);

		// Only rows from sources other than 1 are counted, so reported data alone never makes the
		// device valid.
		sqlcmd =
			"SELECT COUNT(*) AS DUPCHK FROM LMCertificateList WHERE nodeName=?"
				+ " AND source<>'1'";

		int dupcnt = 0;
		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmisdevicevalidforschema2");
			java.sql.PreparedStatement myPrepared =
				myConnection.prepareStatement(sqlcmd);
			myStatement = myPrepared;
			myPrepared.setString(1, nodeName);

			java.sql.ResultSet rs = myPrepared.executeQuery();

			while (rs.next())
				dupcnt = rs.getInt("DUPCHK");

			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** lmisdevicevalidforschema2 "
					+ nodeName
					+ " sql exception, sqlcmd="
					+ sqlcmd);

		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
					// Returning from finally drops the count already read, so a failed connection
					// release reports no license rows.
					return false;
				} // catch
			} // if
		} // finally

		if (dupcnt > 0)
			return true;
		else
			return false;

	} // lmIsDeviceValidForSchema

	// Pull out licensing data from LMCertificateList

	public java.util.Vector lmGetLicenseInformation(
		com.hp.mx.core.nodemanager.MxNode device,
		java.util.Locale locale) {

		lmLicenseReportingAlgorithm lmLic = new lmLicenseReportingAlgorithm();
		LicenseReportingInfo licInfoRec = new LicenseReportingInfo();

		java.util.Vector certList = new java.util.Vector();
		// The bundle is loaded for the default locale; the locale argument is not used.
		java.util.ResourceBundle labels =
			java.util.ResourceBundle.getBundle(
				"com.hp.mx.core.portal.res.LicenseManager",
				java.util.Locale.getDefault());

		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		java.util.Vector listOfLicenses = new java.util.Vector();

		String sqlcmd =
			"select deviceKey, "
				+ "deviceType, "
				+ "deviceIP, "
				+ "deviceSN, "
				+ "nodeName, "
				+ "licenseKey, "
				+ "licenseKeyVer, "
				+ "licenseTypeCode, "
				+ "certificateDate, "
				+ "certificateVersion, "
				+ "certificateSN, "
				+ "productCode, "
				+ "productVcode, "
				+ "productName, "
				+ "productVersion, "
				+ "seatsMax, "
				+ "seatsUsed, "
				+ "daysMax, "
				+ "daysUsed, "
				+ "status, "
				+ "collectDate "
				+ "from LMCertificateList "
				+ " where nodeName=?"
				+ " and"
				+ " source<>'"
				+ 1
				+ "'";

		String certDate;
		String expireDate;
		String sLicenseTypeCode;
		int count = 0;
		int change = 0;

		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetlicenseinformation");
			java.sql.PreparedStatement myPrepared =
				myConnection.prepareStatement(sqlcmd);
			myStatement = myPrepared;
			myPrepared.setString(1, device.getDeviceName());

			java.sql.ResultSet rs = myPrepared.executeQuery();

			while (rs.next()) {

				certRow entry = new certRow();

				entry.deviceKey = rs.getInt("deviceKey");
				// Every column is trimmed, so a NULL in any of them throws NullPointerException,
				// which the SQLException catch does not take. A product name missing from the
				// bundle throws MissingResourceException in the same way.
				entry.deviceType = rs.getString("deviceType").trim();
				entry.deviceIP = rs.getString("deviceIP").trim();
				entry.deviceSN = rs.getString("deviceSN").trim();
				entry.nodeName = rs.getString("nodeName").trim();
				entry.licenseKey = rs.getString("licenseKey").trim();
				entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
				entry.licenseTypeCode =
					rs.getString("licenseTypeCode").trim();
				entry.certificateDate =
					rs.getString("certificateDate").trim();
				entry.certificateVersion =
					rs.getString("certificateVersion").trim();
				entry.certificateSN = rs.getString("certificateSN").trim();
				entry.productCode = rs.getString("productCode").trim();
				entry.productVcode = rs.getString("productVcode").trim();
				entry.productName =
					labels.getString(rs.getString("productName").trim());
				entry.productVersion =
					rs.getString("productVersion").trim();
				entry.seatMax = rs.getString("seatsMax").trim();
				entry.seatsUsed = rs.getString("seatsUsed").trim();
				entry.daysMax = rs.getString("daysMax").trim();
				entry.daysUsed = rs.getString("daysUsed").trim();
				entry.status = rs.getString("status").trim();
				entry.collectDate = rs.getString("collectDate").trim();

				certList.add(entry);
				count++;
			} //while
			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** lmgetlicenseinformation sql exception, sqlcmd="
					+ sqlcmd);
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
					DebugOutput.log(
						debugSubsystem,
						10,
						"****** lm *** lmgetlicenseinformation sql exception");
				}
			} // if
		} // finally

		java.util.ListIterator li = certList.listIterator();
		int i = 0;

		while (li.hasNext()) {

			certRow entry = (certRow) li.next();

			// Type codes 8, 4, 3 and 2 carry time limits, so their status is refreshed before the
			// row is used.
			if (entry.licenseTypeCode.equalsIgnoreCase("8")
				|| entry.licenseTypeCode.equalsIgnoreCase("4")
				|| entry.licenseTypeCode.equalsIgnoreCase("3")
				|| entry.licenseTypeCode.equalsIgnoreCase("2")) {
				UpdateTimeKeyStatus(entry);

			} // if
			// ensure that the node data is in sync with the device
			if (entry.nodeName.length() > 0) {

				// Take the device key and name from the current node
				entry.deviceKey = device.getDeviceKey();
				entry.nodeName = device.getNameString();

				// Are other items maybe out of sync
				if (!entry.deviceType.equals(device.getDeviceType())) {
					try {
						entry.deviceType = device.getDeviceType();
						change = 1;
					} catch (Exception e) {
					}
				}
				if (!entry.deviceIP.equals(device.getWorkingAddress())) {
					try {
						entry.deviceIP = device.getWorkingAddress();
						change = 1;
					} catch (Exception e) {
					}
				}
				if (!entry.deviceSN.trim().equals(
					(device.getSerialNumber().trim()))) {
					try {
						entry.deviceSN = device.getSerialNumber();
						change = 1;
					} catch (Exception e) {
						entry.deviceSN = " ";
					}
				} // if

				// change is never reset, so once one row differs every later row in the loop is
				// also written back.
				if (1 == change) {

					DebugOutput.log(
						debugSubsystem,
						20,
						"****** lm *** lmgetlicenseinformation update LMCertificateList");

					sqlcmd =
						"UPDATE LMCertificateList SET deviceKey ="
							+ "?"
							+ ","
							+ "    deviceType="
							+ "?"
							+ ","
							+ "    deviceIP="
							+ "?"
							+ ","
							+ "    deviceSN="
							+ "?"
							+ " "
							+ "WHERE nodeName="
							+ "?"
							+ " "
							+ "AND   licenseKey="
							+ "?";

					try {
						myConnection =
							com
								.hp
								.mx
								.database
								.DatabaseManager
								.getDefaultDatabase()
								.getConnection(
								"lmaddnewkey");
						java.sql.PreparedStatement myPrepared =
							myConnection.prepareStatement(sqlcmd);
						myStatement = myPrepared;
						myPrepared.setInt(1, entry.deviceKey);
						myPrepared.setString(2, entry.deviceType.trim());
						myPrepared.setString(3, entry.deviceIP.trim());
						myPrepared.setString(4, entry.deviceSN.trim());
						myPrepared.setString(5, entry.nodeName.trim());
						myPrepared.setString(6, entry.licenseKey.trim());

						myPrepared.executeUpdate();
					}
					catch (java.sql.SQLException myException) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** lmgetlicenseinformation sql exception, sqlcmd="
								+ sqlcmd);
						// A failed write-back abandons the whole result and returns null instead
						// of the list.
						return null;
					}
					finally {
						if (myStatement != null) {
							try {
								myStatement.close();
							} catch (java.sql.SQLException myException) {
							}
						}
						if (myConnection != null) {
							try {
								com
									.hp
									.mx
									.database
									.DatabaseManager
									.getDefaultDatabase()
									.releaseConnection(
									myConnection);
							} catch (java.sql.SQLException myException) {
							} // catch
						} // if
					} // finally

				} // if
				// source is never read from the result set and stays 0, so this test always passes
				// for these rows.
				if (entry.source != 1) {

					sLicenseTypeCode = "";

					// Type 999 marks an unknown key; its code is shown as is because decodeLicType
					// would not map it.
					if (entry.licenseTypeCode.trim().equals("999"))
						sLicenseTypeCode = entry.licenseTypeCode.trim();
					else {
						sLicenseTypeCode =
							labels.getString(
								decodeLicType(entry.licenseTypeCode.trim()).trim());
					} // else

					licInfoRec = new LicenseReportingInfo();

					certDate = getResString("MSG_UNKNOWN", "Unknown");
					expireDate = getResString("MSG_UNKNOWN", "Unknown");

					// type 3 keys carry their date code in the key itself
					if (entry.licenseTypeCode.trim().equalsIgnoreCase("3")) {

						fullKey keydetail = new fullKey();
						keydetail.licenseKey = entry.licenseKey;
						if (0 == decodeKey(keydetail)) {

							int idatecode = 0;
							try {
								idatecode = Integer.parseInt(keydetail.transdate);
							} catch (NumberFormatException e) {
								DebugOutput.log(
									debugSubsystem,
									10,
									"****** lm *** SIMdatedifEx, parseInt( transdate ) exception "
										+ keydetail.transdate);
							}

							// The decoded date code is offset by 32 before formatting; for
							// example, a transdate of 132 gives a date code of 100. A transdate
							// that does not parse counts as 0 and becomes -32.
							String datecode = Integer.toString(idatecode - 32);
							certDate = SIMdate(datecode);
							expireDate =
								SIMexpiredate(datecode, keydetail.daysPermitted);
						} // if
					} // if
					else {

						certDate = SIMdate(entry.certificateDate);

						if (entry.licenseTypeCode.trim().equalsIgnoreCase("8")
							|| entry.licenseTypeCode.trim().equalsIgnoreCase(
								"4")
							|| entry.licenseTypeCode.trim().equalsIgnoreCase("2")) {

							// Time-limited types show an expiry only once seats are in use; with
							// no seats used the expiry is left blank.
							if (!entry.seatsUsed.equals("0"))
								expireDate =
									SIMexpiredate(entry.certificateDate, entry.daysMax);
							else
								expireDate = "";

						} // if

					} // else

					licInfoRec =
						lmLic.updateDeviceLicenseData(
							entry.deviceKey,
							entry.licenseKeyVer,
							entry.licenseKey,
							sLicenseTypeCode,
							certDate,
							expireDate,
							entry.productName,
							entry.productVersion,
							entry.seatMax,
							entry.seatsUsed,
							entry.status);

					listOfLicenses.add(licInfoRec);

					count++;
				} // if

			} // if

			i++;
		} // while

		return listOfLicenses;
	} // lmGetLicenseInformation

} // lmBean
