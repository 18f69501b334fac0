/*
 * Handles WEEvent messages by recording the certificates they carry and keeping a lockdown status
 * row per device. After start registers this object as an event sink, eventOccurred queues each
 * payload and wakes the worker that start hands to Runnable2.runThis. The worker pops payloads in
 * turn and passes the raw XML bytes in element 1 to processEvent. processEvent parses the XML and
 * saves every non-empty certificate under the devname value through lmBean. If source_ip matches a
 * managed node and the severity is valid, it then inserts or updates that node's lockdownStatus
 * row. stop unregisters, waits about a minute for the queue to drain, then sets terminate so the
 * worker exits.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class weEventHandler implements Runnable, AutomationListener, HTTPEventHandlerInterface {

	/**
	 * Message name resolved to WEEventId at construction.
	 */
	public static final String WEEvent = "WEEvent";

	/**
	 * Static and never cleared by stop, so only the first start across all instances registers and
	 * launches a worker.
	 */
	static boolean registeredEvent = false;

	/**
	 * Shared by all instances; it is reached only through synchronized methods that lock on the
	 * instance.
	 */
	static Queue eventQueue = new Queue();
	private boolean terminate = false;
	int WEEventId = Message.getMessageId(WEEvent);

	public void weEventHandler() {
	}

	public String ComponentName() {
		return "WEEventHandler";
	}

	/**
	 * Synchronized so that concurrent start calls cannot register twice.
	 */
	public synchronized void start() {
		if (!registeredEvent) {
			InterconnectEngine.maEngine.addEventSink(this, WEEventId);
			registeredEvent = true;
			Runnable2.runThis(this);
		}
	}

	public void stop() {
		InterconnectEngine.maEngine.removeEventSink(this, WEEventId);
		int waitCount = 0;

		// Breaks after 121 sleeps of 500 ms, about 60.5 seconds, even if events remain queued.
		while (getEventQueueSize() > 0) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			if (++waitCount > 120)
				break;
		}
		// Setting terminate and notifying under the lock releases a worker blocked in
		// waitForEventAvailable.
		synchronized (this) {
			terminate = true;
			notifyAll();
		}
	}

	public void eventOccurred(AutomationEvent ae) {
		ae.getEventId();

		// Events with any other id are ignored; the cast assumes a GenericEvent.
		if (ae.getEventId() == WEEventId) {
			GenericEvent ge = (com.hp.mx.core.automation.GenericEvent) ae;
			Object request = ge.getData();
			pushEventObj(request);
		}
	}

	public void run() {

		while (!terminate) {
			try {
				waitForEventAvailable();

				// The wait can end with an empty queue when it was woken only for termination.
				if (getEventQueueSize() != 0) {
					Vector eventData = (Vector) popEventObj();
					// read and parse XML data and store alert and cert tags
					byte[] XMLData = (byte[]) eventData.elementAt(1);
					processEvent(XMLData);
				}
			} catch (Exception e) {
				// Errors are logged per event and the loop continues.
				ourDebugLogger.error("WEEventHandler.Run() Error " + e);
				ourDebugLogger.exception(e);
			}
		}
	}

	public synchronized void waitForEventAvailable() {
		// Rechecks after each wakeup; it returns once an item is present or terminate is set.
		while (getEventQueueSize() == 0 && !terminate) {
			try {
				wait();
			} 
			catch (Exception e) {
				ourDebugLogger.error("WEEventHandler.IsEventAvailable Error " + e);
			}
		}
	}

	public synchronized Object popEventObj() {
		return eventQueue.pop();
	}

	public synchronized void pushEventObj(Object obj) {
		eventQueue.push(obj);
		// Wakes the worker waiting on this monitor.
		notifyAll();
	}

	public synchronized int getEventQueueSize() {
		return eventQueue.size();
	}

	public void processEvent(byte[] XMLData) {

		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			// event data comes from the network, so external entities are not resolved
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// A new bean is created for each event; it writes the certificate rows.
			lmBean lmbean = new lmBean();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData);
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();
			Connection con = null;

			String ipAddr = null;
			String devname = null;
			String sCert = null;
			MxNode sourceDev = null;
			int severity = -1;
			boolean validEvent = false;

			// Only the first source_ip element's text is used; an element with no child throws
			// into the outer catch.
			NodeList nodeList = eventElem.getElementsByTagName("source_ip");

			if ((nodeList != null) && (nodeList.getLength() > 0)) {
				Element tmpElement = (Element) nodeList.item(0);
				Node valNode = tmpElement.getFirstChild();
				ipAddr = valNode.getNodeValue().trim();
			}

			if (ipAddr != null) {
				try {
					// An unknown address leaves sourceDev null, which later skips the lockdown
					// update.
					sourceDev = MxNodeController.getDefaultControllerNoEx()
							.getNodeByIPAddress(ipAddr);
				} catch (MxUndefinedNodeException ex) {
					sourceDev = null;
				}
			}

			
			// the device name is extracted from the event data
			nodeList = eventElem.getElementsByTagName("devname");
			// devname stays null when the tag is absent and is passed on to saveTokenizedCertRow
			// as is.
			if ((nodeList != null) && (nodeList.getLength() > 0)) {
				Element tmpElement = (Element) nodeList.item(0);
				Node valNode = tmpElement.getFirstChild();
				devname = valNode.getNodeValue().trim();
			}
		
			
			// there may be one or more certificate tags to be processed
			nodeList = eventElem.getElementsByTagName("certificate");

			// Certificates are saved before the node check, so they are stored even when source_ip
			// is missing or unmatched.
			if ((nodeList != null) && (nodeList.getLength() > 0)) {

				for (int index = 0; index < nodeList.getLength(); index++) {
					Element tmpElement = (Element) nodeList.item(index);
					Node valNode = tmpElement.getFirstChild();
					// An empty certificate element has no child; the null guard skips it instead
					// of throwing.
					sCert = (valNode == null) ? null : valNode.getNodeValue().trim();
					// non-empty certificate values are stored into the DB tokenized
					if (null != sCert && 0 != sCert.length()) {
						lmbean.saveTokenizedCertRow(devname,sCert);
					}
				}
			}

			if (sourceDev != null) {

				nodeList = eventElem.getElementsByTagName("severity");

				if ((nodeList != null) && (nodeList.getLength() > 0)) {
					Element tmpElement = (Element) nodeList.item(0);
					Node valNode = tmpElement.getFirstChild();
					String severityStr = valNode.getNodeValue().trim();
					severity = (Integer.valueOf(severityStr)).intValue();

					// Reported 2 is stored as 3 and 4 as 5; 0 and 1 stay unless equal to UNKNOWN's
					// notice severity, which becomes INFORMATIONAL.
					if (severity >= 2) { // new alerts start at INFO so need to increment severity
						severity++;
					} else if (severity == AlertSeverity.UNKNOWN
							.getNoticeSeverity()) { // reclaim unknown as informational
						severity = AlertSeverity.INFORMATIONAL
								.getNoticeSeverity();
					}
				}

				// Severity stays -1 when no severity element exists, and then no row is written.
				if (severity >= 0) {

					// The string passed to getConnection is a label for the caller.
					con = DatabaseManager.getDefaultDatabase().getConnection(
							"weEventHander.processEvent:304");
					try {
						Statement sqlStmt = con.createStatement();

						// does deviceKey row in lockdownStatus exist?
						StringBuffer sqlStr = new StringBuffer(
								"select ldStatus from lockdownStatus where deviceKey=");
						sqlStr.append((new Integer(sourceDev.getDeviceKey()))
								.toString());
						// A found row leads to an update and none to an insert, which keeps at
						// most one row per deviceKey from this path. Example: deviceKey 17 with
						// shifted severity 3 gives "update lockdownStatus set ldStatus=3 where
						// deviceKey=17".
						ResultSet rs = sqlStmt.executeQuery(sqlStr.toString());

						if (null != rs && rs.next()) {
							// yes
							// update existing row with new status
							sqlStmt.close();
							// A fresh statement is used for the write after the query's statement
							// is closed.
							sqlStmt = con.createStatement();
							sqlStr = new StringBuffer(
									"update lockdownStatus set ldStatus=");
							sqlStr.append(severity);
							sqlStr.append(" where deviceKey=");
							sqlStr.append((new Integer(sourceDev.getDeviceKey()))
									.toString());
							sqlStmt.executeUpdate(sqlStr.toString());
						} else {

							// no
							// create this row
							sqlStmt.close();
							sqlStmt = con.createStatement();
							sqlStr = new StringBuffer(
									"insert into lockdownStatus (deviceKey, ldStatus) values (");
							sqlStr.append((new Integer(sourceDev.getDeviceKey()))
									.toString());
							sqlStr.append(", ");
							sqlStr.append(severity);
							sqlStr.append(")");
							sqlStmt.executeUpdate(sqlStr.toString());
						}

						sqlStmt.close();
						sqlStmt = null;
					} finally {
						// released also when a statement throws; the release closes the open statement
						if (con != null) {
							try {
								DatabaseManager.getDefaultDatabase()
										.releaseConnection(con);
							} catch (SQLException sqle) {
							}
						}
					}
				} else {
					// Reached when the severity is absent or negative after mapping.
					ourDebugLogger
							.error("WEEventHandler.processEvent. Received invalid event severity.");
				}

			} else {
				// Logged both when source_ip is missing and when it matches no node.
				ourDebugLogger.warning("WEEventHandler.processEvent. Received invalid device name.");
			}

		} catch (Exception e) {
			ourDebugLogger.error("WEEventHandler.ProcessEvent() Error" + e);
			ourDebugLogger.exception(e);
		}

	}

	static Class classForName(java.lang.String name) {
		try {
			return (Class) Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * The class object is cached in weEventHandlerClass; that field has no initializer, so the
	 * value set here stays during later static initialization.
	 */
	private static final DebugSubsystem ourDebugLogger = new DebugSubsystem(
				weEventHandler.weEventHandlerClass == null ? (weEventHandler.weEventHandlerClass = classForName("com.hp.mx.core.alertmanager.receivers.weEventHandler")): 
				weEventHandler.weEventHandlerClass);

	static Class weEventHandlerClass;

}
