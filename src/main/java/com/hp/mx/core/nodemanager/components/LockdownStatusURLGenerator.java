/*
 * Fills a URL object with the lockdown status page link for one device. It starts from an error
 * link that opens in a separate browser and loads the node for the user's transaction. It then
 * reads the device's rows in the lockdownStatus table. Only when every step succeeds does it swap
 * in a link carrying the device key, the lockdown state and the device name, opened in the same
 * browser.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.applet.view.tableview.UrlObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class LockdownStatusURLGenerator {

	protected static void getLockdownStatusURL(MxNode device, UrlObject uo, MxUser user) {
		int IsPVMLicensed = -1;
		int pvmState = 0;

		GlobalSettings.getProperty("LockdownModuleURL", "/mxportal/VPM/column/vpmColMain.jsp");
		device.getDeviceLinkName();
		String ErrorURL = "/mxportal/VPM/column/vpmColMain.jsp?Error=1";

		MxCoreTransaction myTransaction = null;
		MxNode MyNode = null;

		Connection myConnection = null;
		Statement myStatement = null;
		ResultSet myResultSet = null;

		// This needs to get the integer key from th four tuple ID.. we can't
		// assume they are the same.

		try {
			

			// Set first, so any failure below leaves the error link and separate-browser mode in
			// place.
			uo.url = ErrorURL;
			uo.displayMode = UrlObject.SEPARATE_BROWSER;

			myTransaction = new MxCoreTransaction(user.getObjectID());

			// A failure here is caught by the outer handler, so the database is never queried.
			MyNode = MxNodeController.getDefaultController().getNode(myTransaction, device.getObjectID(), false);

			int count = 0;
			try {
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("VPM clicks");
				myStatement = myConnection.createStatement();
				myResultSet = myStatement
						.executeQuery("select COUNT(*) as PVMCHK from lockdownStatus where DeviceKey="
								+ device.getDeviceKey());
				// COUNT(*) yields a single row, so count ends up as that row's value.
				while (myResultSet.next()) {
					count = myResultSet.getInt("PVMCHK");
				}
				if (0 < count) {
					// Running a second query on the same statement closes the first result set,
					// which has already been read. With a matching row pvmState takes the first
					// row's ldstatus; with none it is set to 100.
					myResultSet = myStatement.executeQuery("select ldstatus from lockdownStatus where deviceKey="
							+ device.getDeviceKey());
					if (myResultSet.next())
						pvmState = myResultSet.getInt("ldstatus");

				} else {
					// unknown state because we haven't seen the device in HP
					// Insight Lockdown Manager
					pvmState = 100;
				}
				// For device key 42 with ldstatus 3 this gives
				// /mxportal/VPM/column/vpmColMain.jsp?devID=42&pvmState=3&devName= followed by the
				// device name.
				uo.url = new String("/mxportal/VPM/column/vpmColMain.jsp?devID=" + device.getDeviceKey()) + "&pvmState="
						+ pvmState + "&devName=" + device.getDeviceName();
				uo.displayMode = UrlObject.SAME_BROWSER;
			} catch (Exception e) {
				System.out
						.println("in LockdownStatusURLGenerator.getLockdownStatusUrl - error getting db connection: "
								+ e);
			} finally {
				// Releases the result set, statement and connection whether or not the queries
				// succeeded.
				SWComponentEventHandler.closeConnection(myConnection, myStatement, myResultSet);
			}

		}

		catch (Exception e) {
			System.out.println("in LockdownStatusURLGenerator.getLockdownStatusUrl - error retrieving node: " + e);
		}

	}

}
