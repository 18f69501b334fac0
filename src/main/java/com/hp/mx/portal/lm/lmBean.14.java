package com.hp.mx.portal.lm;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class lmBean
{
	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");
	private Vector certList = new Vector();

	public class certRow
	{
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


	private class keyListRow
	{
		public String productCode = "0";
		public String productName = "";
		public String productVersion = "";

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

	/**
	 * Reports how the node is licensed for the product. It returns 8 with no serial number, 7 when
	 * nothing applies, 46 when a used seat key is bound to another serial number, 3x codes for a
	 * live key of type x and 4x codes for an expired one. With sLock "1" it also tries to assign a
	 * key through sLicenseNode.
	 */
	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sLock)
	{
		if (null == sNodeGUID || 0 == sNodeGUID.length())
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, SN invalid");
			return 8;
		}

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN " + sNodeName + ", pcode=" + sPcode + ", sPver=" + sPver);

		int retval = 0;
		int count = 0;
		certRow cert = new certRow();
		cert.nodeName = sNodeName;
		cert.deviceSN = sNodeGUID;
		cert.productCode = sPcode;
		cert.productVcode = sPver;

		List certList = this.readCertListRow(cert, 7);
		if (null == certList || certList.isEmpty())
		{
			DebugOutput.log(debugSubsystem, 40, "****** lm *** sIsLicensedbySN, cert table no entries found.");
			return 7;   //no entries in cert list
		}
		DebugOutput.log(debugSubsystem, 40, "****** lm *** sIsLicensedbySN, cert table entries found = " + certList.size());

		String hashKey = "";
		Hashtable hash = new Hashtable(200);
		int iPverCertEntry = 0;
		int iSeatsUsed = 0;
		int iSeatsPaid = 0;
		int iUseSeats = 0;
		try
		{
			// The seats this node asks for come from getRSeats(); if that is not a number, 1 seat
			// is assumed.
			iUseSeats = Integer.parseInt(getRSeats());
		}
		catch (NumberFormatException e)
		{         //default 1
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
			iUseSeats = 1;
		}

		int maxdays = 0;
		int dif = 0;
		count = 0;
		ListIterator li = certList.listIterator();     //certList loaded above
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();
			// Seat-counted types 1, 5 and 7 and type 8 are checked before the regular types, so a
			// match here decides the result even if a regular key also exists.
			if (certrow.licenseTypeCode.equalsIgnoreCase("5") ||
					certrow.licenseTypeCode.equalsIgnoreCase("7") ||
					certrow.licenseTypeCode.equalsIgnoreCase("1"))
			{ //numbers of seats
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
					continue;  //try next
				}
				// A key that already holds at least the requested seats counts as in use. It is
				// reported under its type unless it is bound to another serial number.
				if (iSeatsUsed >= iUseSeats)
				{
					//entry belongs to another device serial number
					if (0 < certrow.deviceSN.length() && 0 < sNodeGUID.length() && !certrow.deviceSN.equalsIgnoreCase(sNodeGUID))
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN, wrong host equipment.");
						return 46;
					}

					if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
					{
						return 31;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
					{
						return 35;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
					{
						return 37;
					}
				}
				//not assigned yet, see if can assign, for locked items
				if (sLock.equalsIgnoreCase("1"))
				{
					// Assignment is attempted with the bean's own product values rather than
					// sPcode and sPver. Any result other than 7 is read as the key now covering
					// this node.
					int state = this.sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
					if (7 != state)
					{   //could not use key
						if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
						{
							return 31;
						}
						if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
						{
							return 35;
						}
						if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
						{
							return 37;
						}
					}
				}
			}
			if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
			{
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensed exception, parseInt(seatsUsed)");
					continue;   //try next
				}
				try
				{
					maxdays = Integer.parseInt(certrow.daysMax);
					// A daysMax that fails to parse sets dif to 0 but leaves maxdays at the
					// previous row's value.
					dif = this.SIMdatedif(certrow);
				}
				catch (NumberFormatException e)
				{
					dif = 0;
				}

				if (iSeatsUsed > 0)
				{   //used, check exp
					// dif equal to maxdays still counts as in date; only dif greater than maxdays
					// gives the expired code.
					if (dif <= maxdays)
					{
						return 38;
					}
					else
					{
						return 48;
					}
				}
				//not assigned yet, see if can assign, for locked items
				if (sLock.equalsIgnoreCase("1"))
				{
					int state = sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
					if (7 != state)
					{   //could not use key
						return 38;
					}
				}
			}
		}
		// With product key type "0", only types 1, 5, 7 and 8 are considered, so the regular
		// search is skipped.
		if (getPKeyType().equalsIgnoreCase("0"))
		{
			return 7;
		}

		//search regular list
		li = certList.listIterator();
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();

			if (certrow.licenseTypeCode.equalsIgnoreCase("4")
					|| certrow.licenseTypeCode.equalsIgnoreCase("6")
					|| certrow.licenseTypeCode.equalsIgnoreCase("2")
					|| certrow.licenseTypeCode.equalsIgnoreCase("3"))
			{
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
					continue;  //get next
				}
				try
				{
					maxdays = Integer.parseInt(certrow.daysMax);
					dif = this.SIMdatedif(certrow);
				}
				catch (NumberFormatException e)
				{
					dif = 0;
				}

				if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
				{
					if (iSeatsUsed > 0)
					{   //used, check exp
						if (dif <= maxdays)
						{
							return 34;
						}
						else
						{
							return 44;
						}
					}
				}   //4 - w/seats
				else if (certrow.licenseTypeCode.equalsIgnoreCase("2")
						|| certrow.licenseTypeCode.equalsIgnoreCase("3"))
				{ //2, time

					// An expired type 3 gives 43 and an expired type 2 gives 42 only if seats are
					// used. Otherwise type 2 reports 32 whether expired or not.
					if (dif > maxdays)
					{ //date expired
						if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
						{
							return 43;
						}
						if (iSeatsUsed > 0)
						{
							return 42;
						}
						return 32;
					}
					else
					{ //date not exp
						if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
						{
							return 33;
						}
						return 32;
					}
				} //time
				else if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
				{
					try
					{
						iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					}
					catch (NumberFormatException e)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
						iSeatsUsed = 0;
					}

					if (iSeatsUsed > 0 && certrow.licenseTypeCode.equalsIgnoreCase("6"))
					{
						return 36;
					}
				}

				//not used, check lock
				if (sLock.equalsIgnoreCase("0"))
				{
					//not locked, done here
					return 7;
				}

				int state = sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
				if (7 != state)
				{   //could not use key
					if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
					{
						return 33;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
					{
						return 34;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
					{
						return 32;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
					{
						return 36;
					}
				}
			}   //type
		}
		return 7;  //no license found
	}

	/**
	 * Reads every certificate row for sPcode, merges rows per key, then tries to assign a key to
	 * the node. It returns 8 for bad input, 3 for a database error, 38 or 48 for a type 8 key
	 * already in use, 7 when no key could be assigned, or else whatever sAssignKey returns.
	 */
	public int sLicenseNode(
			String sNodeName,
			String sNodeGUID,
			String sPcode,
			String sPver,
			String sPname,
			String sPversion,
			String sUseSeats,
			String sKeyDisp)
	{
		if (null == sNodeName || 0 == sNodeName.length())
		{
			DebugOutput.log(debugSubsystem, 30, "****** lm *** sLicenseNode, nodeName invalid");
			return 8;
		}

		DebugOutput.log(debugSubsystem, 30, "****** lm *** sLicenseNode " + sNodeName);
		Connection myConnection = null;
		PreparedStatement myStatement = null;
		ResultSet rs = null;
		String sqlcmd = "";
		int iPver = 0;
		int iUseSeats = 0;
		int iKeyDisp = 0;
		try
		{
			// The version, seat count and key disposition must all be numeric; any bad one gives 8
			// before the database is touched.
			iPver = Integer.parseInt(sPver);
			iUseSeats = Integer.parseInt(sUseSeats);
			iKeyDisp = Integer.parseInt(sKeyDisp);
		}
		catch (NumberFormatException e)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
			return 8;
		}

		Vector certList = new Vector();
		int retval = 0;
		int count = 0;
		sqlcmd = "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer,"
				+ " licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN,"
				+ " productCode, productVcode, productName, productVersion,"
				+ " seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
				+ " where productCode=?";

		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode");
			myStatement = myConnection.prepareStatement(sqlcmd);
			myStatement.setString(1, sPcode);
			rs = myStatement.executeQuery();
			while (rs.next())
			{
				certRow entry = new certRow();
				entry.deviceKey = rs.getInt("deviceKey");
				// Every column is trimmed without a null check, so a NULL column in
				// LMCertificateList throws NullPointerException out of this method.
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
		catch (SQLException myException)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode sql exception, sqlcmd=" + sqlcmd);
			// 3 reports a database read failure. The finally block still closes the statement and
			// releases the pooled connection.
			return 3;
		}       //DB error
		finally
		{
			if (null != myStatement)
			{
				try
				{
					myStatement.close();
				}
				catch (SQLException myException)
				{
				}
			}
			if (null != myConnection)
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch (SQLException myException)
				{
				}
			}
		}

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode, cert table entries found = " + count);

		String hashKey = "";
		Hashtable hash = new Hashtable(200);

		int iPverCertEntry = 0;
		count = 0;
		ListIterator li = certList.listIterator();
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();
			try
			{
				iPverCertEntry = Integer.parseInt(certrow.productVcode);
			}
			catch (NumberFormatException e)
			{
				DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
			}

			// Only certificates for the asked version or a higher one count. A productVcode that
			// fails to parse leaves iPverCertEntry at the previous row's value, starting from 0.
			if (iPverCertEntry < iPver)
			{
				continue;
			} //only for same or higher versions available
			// Rows sharing product, license key and type code are folded into one entry. Their
			// seats are summed and the largest daysUsed kept, e.g. two rows with seats 2 and 3,
			// days 10 and 40 give seats 5, days 40.
			hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|"
					+ certrow.licenseTypeCode.trim();

			if (hash.containsKey(hashKey))
			{
				keyListRow keyrow = new keyListRow();
				keyrow = (keyListRow) hash.get(hashKey);
				try
				{
					int seatsUsed = Integer.parseInt(certrow.seatsUsed);
					seatsUsed = seatsUsed + Integer.parseInt(keyrow.seatsUsed);
					keyrow.seatsUsed = Integer.toString(seatsUsed);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}

				try
				{
					int daysUsed1 = Integer.parseInt(certrow.daysUsed);
					int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
					if (daysUsed1 > daysUsed2)
					{
						keyrow.daysUsed = Integer.toString(daysUsed1);
					}
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}
				// The remove is not needed to update the entry. keyrow is the same object already
				// stored, so it is changed in place and re-put under the same key.
				hash.remove(hashKey);
				hash.put(hashKey, keyrow);
			}
			else
			{
				count++;
				keyListRow keyrow = new keyListRow();
				keyrow.licenseKey = certrow.licenseKey.trim();
				keyrow.keyver = certrow.licenseKeyVer.trim();
				keyrow.productCode = certrow.productCode.trim();
				keyrow.productName = certrow.productName.trim();
				keyrow.productVersion = certrow.productVersion.trim();
				keyrow.seatsPermitted = certrow.seatMax;
				keyrow.seatsUsed = certrow.seatsUsed.trim();
				keyrow.daysPermitted = certrow.daysMax;
				keyrow.daysUsed = certrow.daysUsed.trim();
				keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
				hash.put(hashKey, keyrow);
			}
		}   //end loop

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode, unique keys found = " + count);

		// Hashtable order is unspecified, so which key gets picked first among several that fit is
		// not fixed. Each loop hands out the first key whose sAssignKey result is not 7.
		Enumeration e = hash.elements();
		int iSeats = 0;
		int iSeatsUsed = 0;
		int iDays = 0;
		int iDaysUsed = 0;
		boolean licensed = false;
		while (e.hasMoreElements())
		{
			keyListRow keydetail = new keyListRow();
			keydetail = (keyListRow) e.nextElement();

			if ( keydetail.licenseTypeCode.equalsIgnoreCase("7") ||
					keydetail.licenseTypeCode.equalsIgnoreCase("1") ||
					keydetail.licenseTypeCode.equalsIgnoreCase("5") )
			{
				try
				{
					// A row that fails to parse keeps iSeats and iSeatsUsed from the previous row,
					// because these locals are not reset on each pass.
					iSeats = Integer.parseInt(keydetail.seatsPermitted);
					iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}

				// A seat key is handed out only when the seats asked for still fit, e.g. permitted
				// 5, used 3, asking 2 fits, asking 3 does not.
				if (iSeatsUsed + iUseSeats <= iSeats)
				{
					int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
					if (7 != state)
					{
						return state;
					}
				}
			}
			if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
			{
				if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
				{
					try
					{
						iSeats = Integer.parseInt(keydetail.seatsPermitted);
						iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)");
					}
					try
					{
						iDays = Integer.parseInt(keydetail.daysPermitted);
						iDaysUsed = Integer.parseInt(keydetail.daysUsed);
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)");
						iDaysUsed = 0;
						iDays = 0;
					}
					// Reached only for type 8. iSeats 0 means no seat limit, so an unlimited key,
					// or one already holding the requested seats, reports 38, or 48 when iDaysUsed
					// is past iDays, and is never assigned again.
					if (0 == iSeats || (0 < iSeats && iSeatsUsed >= iUseSeats))
					{
						if (iDaysUsed > iDays && keydetail.licenseTypeCode.equalsIgnoreCase("8"))
						{
							return 48;
						}    //if was used but expired
						if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
						{
							return 38;
						}
					}
				}
				// Parsed as (0 != iSeats && used + wanted > iSeats) || iDaysUsed >= iDays, so a
				// key is skipped when seats run out or its days are used up. With iDays 0 and
				// iDaysUsed 0 the day test alone skips it.
				if (0 != iSeats && iSeatsUsed + iUseSeats > iSeats || iDaysUsed >= iDays)
				{
					continue;   //next key
				}
				// sAssignKey returning 7 means this key could not be used, so the search goes on
				// to the next key.
				int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
				if (7 != state)
				{
					return state;
				}
			}
		}
		// Regular keys of types 2, 3, 4 and 6 are only tried when the product key type is "1".
		// Otherwise the call returns 7 after the 1, 5, 7 and 8 pass.
		if (getPKeyType().equalsIgnoreCase("1"))
		{
			//search all regular licenses, for those that are available
			e = hash.elements();
			while (e.hasMoreElements())
			{
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();
				try
				{
					iSeats = Integer.parseInt(keydetail.seatsPermitted);
					iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(seatsUsed)");
				}
				try
				{
					iDays = Integer.parseInt(keydetail.daysPermitted);
					iDaysUsed = Integer.parseInt(keydetail.daysUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(daysUsed)");
					iDaysUsed = 0;
					iDays = 0;
				}
				// Types 2 and 3 are time based. Type 3 is skipped once its days are used up, while
				// type 2 is tried even when expired. Any other type except 4 and 6 is skipped.
				// Types 4 and 6 fall through to the seat check.
				if (!keydetail.licenseTypeCode.equalsIgnoreCase("4") && !keydetail.licenseTypeCode.equalsIgnoreCase("6"))
				{
					if (keydetail.licenseTypeCode.equalsIgnoreCase("2") || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
					{
						if (iDaysUsed >= iDays && !keydetail.licenseTypeCode.equalsIgnoreCase("2"))
						{
							continue;
						} //expired and not type 2
						int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
						if (7 != state)
						{
							return state;
						}
					}
					continue;
				}
				//check seats
				if (iSeatsUsed + iUseSeats <= iSeats)
				{
					int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
					if (7 != state)
					{
						return state;
					}
				}
			}   //enumerate
			return 7;
		}
		return 7;
	}//end sLicenseNode

}
