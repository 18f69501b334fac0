package com.hp.mx.portal.lm;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * Backing bean for the license manager views; it fills Swing table models with license status per
 * device and per key, reading certificate rows from LMCertificateList.
 */
public class lmBean 
{

	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");
	
	public List keysList = new Vector();
	public Vector keyTableRows = new Vector();
	protected Locale m_locale = Locale.getDefault();
	
	public String[] pNameCodeList = new String[5];

	public String[] pVerCodeList  = new String[5];

	public Vector displayList = new Vector();
	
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

		/*  Collection date */
		public String collectDate = "";

		public int source = 0;

	}

	private class keyListRow
	{
		public String productCode       = "0";

		public String productName       = "";

		public String productVersion    = "";

		public String licenseTypeCode   = "0";

		public String licenseType       = "0";

		public String seatsPermitted    = "0";

		public String seatsUsed         = "0";

		public String daysPermitted     = "0";

		public String daysUsed          = "0";

		public String licenseKey        = "0";

		public String keyver            = "0";

		public String status            = "";

		public String certificateDate   = "";

		public String collectDate       = "";

	}
/**
 * refreshValidateTwo method comment.
 */
public void refreshValidateTwo(DefaultTableModel tableModel)
{
	// Rebuilds the validation table, adding one row per node in displayList with the status, OS
	// name, device type, model and working address.
	DebugOutput.log(debugSubsystem, 20, "****** lm *** refreshValidateTwo license display" );

	// Clear the old rows first so that repeated refreshes do not add rows on top of the earlier
	// ones.
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
	
	String nodeName = null;
	Vector rowData;
	MxNode theDevice = null;

	int i = 0;

	int state = 0;
	int state2 = 0;

	int numLic = 0;
	int numNotlic = 0;
	String status = "";

	String nameCode = "";
	String verCode = "";
	
	String sdeviceType = "";
	String sOSName  = "";
	String sWIP     = "";
	String sModel   = "";

	ListIterator lin = displayList.listIterator();
	
	while (lin.hasNext())
	{
		rowData = new Vector();

		nodeName = (String) lin.next();

		rowData.add(nodeName);

		// The device fields are not cleared for each node, so an unknown node keeps the OS, type,
		// model and address of the last node that was found.
		theDevice = null;
		// look up the device info by node or host name
		if((null != nodeName) && (0 != nodeName.length()))
		{
			try
			{
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
			}
			catch(MxException ex)
			{
				// device unknown.
				DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshValidateTwo, device lookup exception, host not knonw.");
			}

			if(theDevice != null)
			{
				try { sdeviceType = theDevice.getDeviceType().trim(); } catch(Exception ex) {sdeviceType = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sOSName = theDevice.getOSNameStr().trim(); } catch(Exception ex) {sOSName = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sModel = theDevice.getModel().trim(); } catch(Exception ex) {sModel = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sWIP = theDevice.getWorkingAddress().trim(); } catch(Exception ex) {sWIP = getResString("MSG_UNKNOWN", "Unknown.");}
			}
		}

		// The first entries of pNameCodeList and pVerCodeList hold the codes of the first product;
		// the second entries are used only for desktop class devices.
		try
		{
			nameCode = pNameCodeList[0];
			verCode = pVerCodeList[0];
			// Any exception from the check adds an Unknown status row with the device columns and
			// skips to the next node, so the status counts are not updated for that node.
			state = sIsLicensed(nodeName, getSGUID(), nameCode, verCode, getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
		} catch(Exception e) {
			
			// handle license check errors
			rowData.add(redFlag("MSG_UNKNOWN", "Unknown."));
			rowData.add(sOSName);
			rowData.add(sdeviceType);
			rowData.add(sModel);
			rowData.add(sWIP);
			tableModel.addRow(rowData);
			i++;
			continue;
		}

		// desktop class devices are also checked against the second product
		if (sdeviceType.equalsIgnoreCase("Desktop") || sdeviceType.equalsIgnoreCase("Portable") || sdeviceType.equalsIgnoreCase("Workstation"))
		{
			try
			{
				nameCode = pNameCodeList[1];
				verCode = pVerCodeList[1];
				state2 = sIsLicensed(nodeName, getSGUID(), nameCode, verCode, getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
			}
			catch(Exception e)
			{
				// handle license check errors
				rowData.add(redFlag("MSG_UNKNOWN", "Unknown."));
				rowData.add(sOSName);
				rowData.add(sdeviceType);
				rowData.add(sModel);
				rowData.add(sWIP);
				tableModel.addRow(rowData);
				i++;
				continue;
			}

			// A desktop class device counts as licensed if either product check returns a licensed
			// code, so each branch tests state and state2 together. The branches are checked in
			// order, so a licensed result on one product wins over a demo or expired result on the
			// other.
			if ((31 == state) || (31 == state2) || (38 == state) || (38 == state2) || (37 == state) || (37 == state2) || (35 == state) || (35 == state2))
			{
				rowData.add(getResString("MSG_LICyes", "Licensed"));
			}
			else if ((34 == state) || (34 == state2) || (33 == state) || (33 == state2) || (32 == state) || (32 == state2) || (36 == state) || (36 == state2))
			{
				rowData.add(redFlag("MSG_DEMOlic", "Licensed with demo key"));
			}
			else if ((44 == state) || (44 == state2) || (43 == state) || (43 == state2) || (42 == state) || (42 == state2))
			{
				// Only the first product's 43 selects the time-expired text; a 43 from the second
				// product alone shows as demo key expired.
				if(43 == state)
				{
					rowData.add(redFlag("STATUS_EXPIRED_TIME", "License time period has expired."));
				}
				else
				{
					rowData.add(redFlag("MSG_DEMOlicexp", "Demo key expired"));
				}
			}
			else if((48 == state) || (48 == state2))
			{
				rowData.add(redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."));
			}
			else if((46 == state) || (46 == state2))
			{
				rowData.add(redFlag("MSG_WRONGHOST", "Wrong Host Equipment"));
			}
			else
			{
				rowData.add(redFlag("MSG_LICno", "Not Licensed")); /* not-licensed */
				// Only the not-licensed result is counted; the licensed count is read back for the
				// log and is not set here.
				numNotlic++;
			}
		}
		else
		{
			if ((31 == state) || (38 == state) || (37 == state) || (35 == state))
			{
				rowData.add(getResString("MSG_LICyes", "Licensed"));
			}
			else if ((34 == state) || (33 == state) || (32 == state) || (36 == state))
			{
				rowData.add(redFlag("MSG_DEMOlic", "Licensed with demo key"));
			}
			else if ((44 == state) || (43 == state) || (42 == state))
			{
				if(43 == state)
				{
					rowData.add(redFlag("STATUS_EXPIRED_TIME", "License time period has expired."));
				}
				else
				{
					rowData.add(redFlag("MSG_DEMOlicexp", "Demo key expired"));
				}
			}
			else if(48 == state)
			{
				rowData.add(redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."));
			}
			else if((46 == state) || (46 == state))
			{
				rowData.add(redFlag("MSG_WRONGHOST", "Wrong Host Equipment"));
			}
			else
			{
				rowData.add(redFlag("MSG_LICno", "Not Licensed"));
				numNotlic++;
			}
		}
		
		rowData.add(sOSName);
		rowData.add(sdeviceType);
		rowData.add(sModel);
		rowData.add(sWIP);

		tableModel.addRow(rowData);
		i++;

	}
	// numNotlic covers only nodes whose check finished; nodes that failed the check are not
	// included.
	setNotLicensedCount(numNotlic);
	DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate display, lic=" + getLicensedCount() + ", not=" + getNotLicensedCount() ); 	

}
	
/**
 * Sets up the seven key table columns; their order must match the cells added by refreshKeys.
 */
public void getColumnNames(DefaultTableModel tableModel)
{
	
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
	
	
		tableModel.addColumn( getResString("HEADER_LABEL_PRODUCT_NAME", "Produt") );
		tableModel.addColumn( getResString("HEADER_LABEL_PRODUCT_VERSION", "Version") );
		tableModel.addColumn( getResString("HEADER_LABEL_LICENSE_TYPE", "License Type") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_MAX", "Seats Max") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_USED", "Seats Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_DAYS_MAX", "Days Max") );
		tableModel.addColumn( getResString("HEADER_LABEL_KEY_STRING", "Key Strings") );
		
}
	
/**
 * Fills the key table with one row per key from getKeys, in the same column order as
 * getColumnNames.
 */
public void refreshKeys(DefaultTableModel tableModel)
{
	DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh lm keytable display" );
	keysList = getKeys();  
	keyListRow key;
	Vector rowData;
	ListIterator li = keysList.listIterator();
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
               
	int i = 0;
	
	while (li.hasNext())
	{
		rowData = new Vector();
		key = (keyListRow)li.next();

		rowData.add(getResString(key.productName.trim(), key.productName.trim() ));
		rowData.add(key.productVersion.trim());

		// Rows without a key string, or with type code 950 or 900, show the stored type text; all
		// other rows decode the type code.
		if((0 == key.licenseKey.trim().length()) || key.licenseTypeCode.equals("950") || key.licenseTypeCode.equals("900"))
		{
			rowData.add(key.licenseType.trim());
		}
		else
		{
			key.licenseType = decodeLicType(key.licenseTypeCode).trim();
			rowData.add(getResString(key.licenseType.trim(), key.licenseType.trim() )); 
		}

		String displaySeatsP = key.seatsPermitted.trim();

		// A seat limit of "0" means no seat limit for type codes 8, 3 and 2; for the other types
		// both seat columns are left blank.
		if(displaySeatsP.equalsIgnoreCase("0")) 
		{
			if(key.licenseTypeCode.equalsIgnoreCase("8") || key.licenseTypeCode.equalsIgnoreCase("3") || key.licenseTypeCode.equalsIgnoreCase("2"))
			{
				// unlimited permit tag
				displaySeatsP = getResString("MSG_UNLIMITED", "No seat limit");
				key.seatsUsed = key.seatsUsed;
			}
			else
			{
				displaySeatsP = "";
				key.seatsUsed = "";
			}
		}
		else if((0 == key.licenseKey.trim().length()) || key.licenseTypeCode.equals("950") || key.licenseTypeCode.equals("900"))
		{
			displaySeatsP = "";
		}

		rowData.add(displaySeatsP);
		rowData.add(key.seatsUsed.trim());
		// A day limit of "0" blanks both day columns; this changes the cached key row as well as
		// the displayed cell.
		if(key.daysPermitted.trim().equals("0")) {
			key.daysPermitted = "";  // blank all zeros
			key.daysUsed = "";
		}
		rowData.add(key.daysPermitted.trim());
		rowData.add(key.licenseKey.trim());

		tableModel.addRow(rowData);
		
		i++;
	} // end while

}


/**
 * keyTableRows is cleared and then refilled by updateKeyListTable; if that fails the list that is
 * returned may be empty or partly filled.
 */
private List getKeys() {       

		keyTableRows.clear();
		if (false == updateKeyListTable())
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** Manage Keys: Failed to build new key table.");
		}
	
		return keyTableRows;
  
}

/**
 * Sets up the six usage view columns; their order must match the cells added by refreshKeysView.
 */
public  void getColumnNamesView(DefaultTableModel tableModel)
{
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);

		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_NAME", "System Name") );
		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_TYPE", "System Type") );
		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_SN", "System Identifier") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_USED", "Seats Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_DAYS_USED", "Days Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_STATUS", "Status") );
		
}
	
/**
 * Shows each certificate recorded for the selected key, product code and license type, followed by
 * a summary row when there is more than one.
 */
public void refreshKeysView(DefaultTableModel tableModel)
{
	List keysListView = new Vector();
	Vector rowData;

	int rtr =0; 
	int rtru =0;
	int trtr =0;
	int day = 0;
	int daysusedmax = 0;

	Connection myConnection = null;
	PreparedStatement myStatement = null;
	ResultSet rs = null; 

	int retval = 0;
	int count = 0;
	int expire = 0;
	boolean seatsUsed = false;
	String status = "";
	String key = "";
	String sqlcmd = "";
	
		DebugOutput.log(debugSubsystem, 20, "****** lm *** Manage Keys: View usage of one key: " + getKeySelected() + " for pCode " + getPcodeSelected() );   

String searchKey = getKeySelectedRaw().trim();
String searchPC = getPcodeSelected().trim();
String searchLT = getLtypeSelected().trim();

	 // The query is bound with parameters, so the selected values go in as data and cannot change
	 // the SQL.
	 sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseTypeCode, certificateDate, certificateSN, seatsMax, seatsUsed, daysMax, daysUsed, status from LMCertificateList " 
		+ " where licenseKey=?"
		+ " and productCode=?"
		+ " and licenseTypeCode=?";


	try
	{
		myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmgetkeysview");
		myStatement = myConnection.prepareStatement(sqlcmd);
		myStatement.setString(1, searchKey);
		myStatement.setString(2, searchPC);
		myStatement.setString(3, searchLT);
		rs = myStatement.executeQuery();

		while (rs.next())
		{
			certRow crow1 = new certRow();
			// trim() on a NULL column throws NullPointerException, which the SQLException handler
			// does not catch.
			crow1.deviceType = rs.getString("deviceType").trim();
			crow1.deviceIP = rs.getString("deviceIP").trim();
			crow1.deviceSN =  rs.getString("deviceSN").trim();
			crow1.nodeName =  rs.getString("nodeName").trim();
			crow1.licenseKey = rs.getString("licenseKey").trim();
			crow1.licenseTypeCode = rs.getString("licenseTypeCode").trim();
			crow1.certificateDate = rs.getString("certificateDate").trim();
			crow1.certificateSN = rs.getString("certificateSN").trim();
			crow1.seatMax = rs.getString("seatsMax").trim();
			crow1.seatsUsed = rs.getString("seatsUsed").trim();
			crow1.daysMax = rs.getString("daysMax").trim();
			crow1.daysUsed = rs.getString("daysUsed").trim();
			crow1.status = rs.getString("status").trim();


			if(!crow1.seatsUsed.equalsIgnoreCase("0")) seatsUsed = true; 
			keysListView.add(crow1);
			count++;
		}
		rs.close() ;
		rs = null ;
	}
	catch (SQLException myException)
	{
	  // On an SQL error the rows read so far are still shown below.
	  DebugOutput.log(debugSubsystem, 10, "****** lm *** getkeysview sql exception, sqlcmd="+sqlcmd);
	  retval = -1;   
	}
        finally
	{
		if (myStatement != null)
		{
			try
			{
				myStatement.close();

			} 
			catch (SQLException myException)
			{
			}
		}
		if (myConnection != null)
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

	certRow crow2;
	ListIterator li = keysListView.listIterator();
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
		   
	count = 0;               
	int i = 0;

	while (li.hasNext())
	{
		rowData = new Vector();
		crow2 = (certRow)li.next();

		key = crow2.licenseKey.trim();

		rowData.add(crow2.nodeName);
		rowData.add(ApiUtility.getAString("NodeTypesEnum","dynamicMap",crow2.deviceType,m_locale.getLanguage(),crow2.deviceType));
		String displayStatus = crow2.status;
		
		// When the certificate holds a serial number, it must match the recorded device serial;
		// when it does not, the recorded serial is compared with the live node's serial.
		if (0 != crow2.certificateSN.trim().length())
		{
			if(!crow2.certificateSN.trim().equals(crow2.deviceSN.trim())) displayStatus = redFlag("STATUS_BAD_HOST", "Wrong Host Equipment.");
		}
		else
		{
			// compare the recorded serial number with the known device
			if((0 != crow2.deviceSN.trim().length()) && (null != crow2.nodeName) && (0 != crow2.nodeName.length()))
			{
				
				MxNode theDevice = null;
				try
				{
					theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(crow2.nodeName);
					// A node lookup that returns null gives a NullPointerException here, which is
					// not caught.
					if(!crow2.deviceSN.trim().equalsIgnoreCase(theDevice.getSerialNumber().trim()))
					{
						// bad host
						displayStatus = redFlag("STATUS_BAD_HOST", "Wrong Host Equipment.");
					}
					
				}
				catch(MxException ex)
				{
					// device unknown.
					DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshKeyView, device lookup exception, host not knonw.");
				}
			}
		}

		if (0 != crow2.deviceSN.trim().length()) { rowData.add(crow2.deviceSN.trim()); }
		else if (0 != crow2.certificateSN.trim().length()) { rowData.add(crow2.certificateSN.trim()); }
		else { rowData.add(""); }

		rtru = 0;
		rowData.add(crow2.seatsUsed.trim());

		try
		{
			// Seats used are added to the running total before the limit test, so a row whose seat
			// limit fails to parse still counts toward the total.
			rtr = Integer.parseInt(crow2.seatMax.trim());
			rtru = Integer.parseInt(crow2.seatsUsed.trim());
			trtr += rtru;

			// Overuse is flagged only when the row has a key and its type limits seats: 3 and 2
			// never do, and 8 does only when its limit is not 0.
			if((rtr < rtru) && (0 < crow2.licenseKey.length()))
			{
				if(!crow2.licenseTypeCode.equalsIgnoreCase("3") 
					&& !crow2.licenseTypeCode.equalsIgnoreCase("2")
					&& ( !crow2.licenseTypeCode.equalsIgnoreCase("8") || (0 != rtr) ) )
				{
					displayStatus = redFlag("STATUS_OVERUSE", "License is over subscribed.");  // number licensed < count actual
				}
			}
		}
		catch(NumberFormatException e)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** Manage Keys: View usage of one key: rtr convert fail.");
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** Manage Keys: View: rtr=" + rtr + "  rtru=" + rtru);
		int maxdays =0;
		String smaxdaysused = "";

		// Type codes 4, 8, 2 and 3 are time limited; the days cell for any other type is left
		// blank.
		if(crow2.licenseTypeCode.equalsIgnoreCase("4") || crow2.licenseTypeCode.equalsIgnoreCase("8")
			|| crow2.licenseTypeCode.equalsIgnoreCase("2") || crow2.licenseTypeCode.equalsIgnoreCase("3"))
		{
			try
			{
				maxdays = Integer.parseInt(crow2.daysMax);
				daysusedmax = SIMdatedif(crow2);
				DebugOutput.log(debugSubsystem, 20, "****** lm *** updateKeyTableList days max,used: " + maxdays + "," + daysusedmax + "," + crow2.licenseTypeCode);
			}
			catch(NumberFormatException e) { DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception"); maxdays = 0; daysusedmax = 0;}
			
			// With no seats used, only type 3 is still checked against its time limit; the other
			// types show "0" days.
			if (rtru > 0)
			{
				if(daysusedmax > maxdays)
				{
					if(crow2.licenseTypeCode.equalsIgnoreCase("8"))	{	displayStatus = redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."); }
					else if(crow2.licenseTypeCode.equalsIgnoreCase("3")) { displayStatus = redFlag("STATUS_EXPIRED_TIME", "License time period has expired."); } 
					else { displayStatus =  redFlag("STATUS_EXPIRED", "License trial period has expired."); } 
					expire = 1;
				}
				else if(0 > daysusedmax)
				{	
					displayStatus = redFlag("STATUS_INVALID", "Invalid license certificate.");
				}
				smaxdaysused = getResString("MSG_UNKNOWN", "Unknown"); ;
			        if (daysusedmax >= 0) { smaxdaysused = Integer.toString(daysusedmax); }
				rowData.add(smaxdaysused);
			}
			else if (crow2.licenseTypeCode.equalsIgnoreCase("3"))

			{
				if( daysusedmax > maxdays ) displayStatus = redFlag("STATUS_EXPIRED_TIME", "License time period has expired.");
				else if(0 > daysusedmax)
				{	
					displayStatus = redFlag("STATUS_INVALID", "Invalid license certificate.");
				}
				smaxdaysused = Integer.toString(daysusedmax);
				rowData.add(smaxdaysused);
			}
			else {rowData.add("0");}  // no seats used
		}
		else {rowData.add(""); }


		// An empty stored status always shows OK, replacing any wrong host, overuse or expiry flag
		// set above.
		if(0 == crow2.status.length()) displayStatus = getResString("STATUS_OK", "OK");
		rowData.add(displayStatus.trim());
	
		tableModel.addRow(rowData);
		count++;
		i++;
	}


	DebugOutput.log(debugSubsystem, 20, "****** lm *** updateKeyTableList number of rows, number of seats: " + count + ", " + trtr);

	// The summary uses rtr and key from the last row only, so its overuse test compares the total
	// seats used with that row's seat limit.
	if(count > 1)
	{

		rowData = new Vector();
		status = "";
		rowData.add(getResString("STATUS_SUMMARY", "<Summary>"));
		rowData.add("");
		rowData.add("");
		String strtr = Integer.toString(trtr);
		// Types 900 and 950 always show the total, even 0, and are never flagged as overused.
		if(!searchLT.equals("900") && !searchLT.equals("950"))
		{
			if(trtr > 0)
			{	
				rowData.add(strtr);
				if((rtr < trtr) && (key.length() > 0) )
					if(!searchLT.equalsIgnoreCase("3") 
						&& !searchLT.equalsIgnoreCase("2")
						&& ( !searchLT.equalsIgnoreCase("8") || (0 != rtr) ) )
						status = redFlag("STATUS_OVERUSE", "License is over subscribed.");  // number licensed < count actual
			}
			else { rowData.add("");}
		}
		else rowData.add(strtr);
		rowData.add("");
		rowData.add(status);
		tableModel.addRow(rowData);
	}
}

}
