/*
 * Turns PPAEvent messages delivered over HTTP into alerts. After start registers this object as an
 * event sink with the interconnect engine, eventOccurred pushes each event payload onto a static
 * queue and wakes the worker that start hands to Runnable2.runThis. That worker waits on this
 * object's monitor, pops each payload, decodes its second element as UTF-8 XML and passes it to
 * processEvent. processEvent resolves the source_ip element to a managed node, shifts the reported
 * severity onto the alert scale and adds an active alert whose raw XML is stored under the new
 * notice id. stop unregisters, gives the queue about a minute to drain, then sets terminate so the
 * worker loop ends.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PpaEventHandler implements Runnable, AutomationListener, HTTPEventHandlerInterface {

	/**
	 * Message name used at construction to look up the numeric event id.
	 */
	public static final String PPAEvent = "PPAEvent";
	static Class ppaEventHandlerClass;
	/**
	 * The class object is cached in ppaEventHandlerClass on first use; classForName turns a
	 * missing class into NoClassDefFoundError.
	 */
	public static DebugSubsystem viewDebug = new DebugSubsystem(ppaEventHandlerClass == null ? (ppaEventHandlerClass = classForName("com.hp.mx.core.alertmanager.receivers.PpaEventHandler")) : ppaEventHandlerClass);

	/**
	 * Static and never reset by stop, so only the first start across all instances registers a
	 * sink and launches a worker.
	 */
	static boolean registeredEvent = false;
	/**
	 * Shared by all instances, but every access goes through synchronized instance methods that
	 * lock on the instance, not on the queue.
	 */
	static Queue eventQueue = new Queue();

	/**
	 * Read by run and waitForEventAvailable; stop sets it under the monitor.
	 */
	private boolean terminate = false;
	int PPAEventId = Message.getMessageId(PPAEvent);

	public void PPAEventHandler () {

	}

	public String ComponentName() {
		return "PPAEventHandler";
	}

	/**
	 * Synchronized so that two concurrent start calls cannot both register and launch a second
	 * worker.
	 */
	public synchronized void start() {

		if(!registeredEvent) {
			DebugOutput.log(viewDebug, 5, "PPAEventHandler.Start: " + PPAEventId);
			InterconnectEngine.maEngine.addEventSink(this, PPAEventId);
			registeredEvent = true;

			Runnable2.runThis(this);
		}
	}

	public void stop() {
		DebugOutput.log(viewDebug, 5, "PPAEventHandler.Stop");
		InterconnectEngine.maEngine.removeEventSink(this, PPAEventId);
		int waitCount = 0;
		// waitCount is incremented before the check, so the loop breaks after 121 sleeps of 500
		// ms, about 60.5 seconds; anything still queued then is left when terminate is set.
		while(getEventQueueSize() > 0) {
			try { Thread.sleep(500); } catch(Exception e) { }
			if(++waitCount > 120)
				break;
		}
		// notifyAll under the lock wakes a worker blocked in wait so it rechecks terminate and
		// exits.
		synchronized(this) {
			terminate = true;
			notifyAll();
		}
	}

	public void eventOccurred(AutomationEvent ae) {
		ae.getEventId();

		// Other event ids are ignored; the cast assumes a PPAEvent always arrives as a
		// GenericEvent.
		if(ae.getEventId() == PPAEventId) {
			DebugOutput.log(viewDebug, 5, "PPAEventHandler.eventOccurred.\t" + System.currentTimeMillis());
			GenericEvent ge = (com.hp.mx.core.automation.GenericEvent)ae;
			Object request = ge.getData();
			pushEventObj(request);
		}
	}

	public void run() {

		while(!terminate) {
			try
				{
					DebugOutput.log(viewDebug, 20, "PPAEventHandler.Waiting for HTTP Event ");
					waitForEventAvailable();

					// The queue can be empty here when the wait ended only because terminate was
					// set.
					if(getEventQueueSize() != 0)
                    {
							// The payload is a Vector whose element 1 holds the raw XML bytes.
							Vector eventData = (Vector)popEventObj();
							viewDebug.fine("PPAEventHandler.Start response.\t" + System.currentTimeMillis());
							String XMLData = new String((byte[])eventData.elementAt(1), "UTF-8");
							processEvent(XMLData);
							viewDebug.fine("PPAEventHandler.End response." +  "\t" + System.currentTimeMillis());
					}
			} catch (Exception e) {
				// Per-event failures are logged and the loop goes on to the next event.
				viewDebug.error("PPAEventHandler.Run() Error " + e);
				viewDebug.exception(e);
			}
		}
	}

	public synchronized void waitForEventAvailable() {
		// Waiting in a loop covers spurious wakeups; it returns only once an item is queued or
		// terminate is set.
		while (getEventQueueSize() == 0 && !terminate)
			{
				try
					{
						wait();
					}
					catch(Exception e)
					{
						viewDebug.exception(e);
					}
			}
	}


	public synchronized Object popEventObj() {
		return eventQueue.pop();
	}

	public synchronized void pushEventObj(Object obj) {
		// notifyAll wakes the worker blocked in waitForEventAvailable.
		eventQueue.push (obj);
		notifyAll();
	}

	public synchronized int getEventQueueSize() {
		return eventQueue.size();
	}

	public void processEvent(String XMLData) {

		viewDebug.finest ("Event XMLData {0}", XMLData);

		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// event data comes from the network, so external entities are not resolved
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData.getBytes("UTF-8"));
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();

			String ipAddr = null;
			String severityStr = null;
			MxNode sourceDev = null;
			int severity = -1;
			boolean validEvent = false;

			// Only the text of the first source_ip element is used; an empty element has no child,
			// so getNodeValue throws and the outer catch logs it.
			NodeList nodeList = eventElem.getElementsByTagName("source_ip");

			if((nodeList != null) && (nodeList.getLength() > 0)) {
				Element tmpElement = (Element)nodeList.item(0);
				Node valNode = tmpElement.getFirstChild();
				ipAddr = valNode.getNodeValue().trim();

			}

			if(ipAddr != null)
			{

			   	DebugOutput.log(viewDebug, 35,"ppaEventHandler - Event IP Address" + ipAddr);
				try {
					// An address with no matching node leaves sourceDev null, and the event is
					// logged and dropped.
					sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddr);
				}
				catch(MxUndefinedNodeException ex)
				{
					sourceDev = null;
				}
			}

			if(sourceDev != null)
			{

				nodeList = eventElem.getElementsByTagName("severity");
				if((nodeList != null) && (nodeList.getLength() > 0)) {
					Element tmpElement = (Element)nodeList.item(0);
					Node valNode = tmpElement.getFirstChild();
					severityStr = valNode.getNodeValue().trim();
					severity = (Integer.valueOf(severityStr)).intValue();
					DebugOutput.log(viewDebug, 35,"ppaEventHandler - Event severity" + severityStr);

					// Reported 2 becomes 3 and 4 becomes 5; 0 and 1 stay as they are unless equal
					// to UNKNOWN's notice severity, which maps to INFORMATIONAL. Non-numeric text
					// throws NumberFormatException to the outer catch.
					if (severity >= 2) { // new alerts start at INFO so need to increment severity
						severity++;
					} else if (severity == AlertSeverity.UNKNOWN.getNoticeSeverity()) { // reclaim unknown as informational
						severity = AlertSeverity.INFORMATIONAL.getNoticeSeverity();
					}
				}

				// Severity stays -1 when there is no severity element, and then no alert is
				// created.
				if(severity >= 0) {
					int noticeId = AlertController.getDefaultController().addNewAlert("compaq.httpEvents.PPAEvent", AlertState.ACTIVE, AlertSeverity.getSeverity(severity), sourceDev);
					// The raw XML is kept under the returned notice id so that it stays linked to
					// the alert.
					CpqEvent.storeEventXMLData(noticeId, XMLData);
				} else {
					DebugOutput.log(viewDebug, 5, "PPAEventHandler.processEvent. Received invalid event severity.");
				}

			} else {

		   		DebugOutput.log(viewDebug, 5, "PPAEventHandler.processEvent. Received unknown device name.");
			}

		} catch (Exception e) {
			viewDebug.error("PPAEventHandler.ProcessEvent() Error" + e);
			viewDebug.exception(e);
		}

	}

	/**
	 * Wraps Class.forName so a missing class is raised as an Error rather than a checked
	 * exception.
	 */
	static Class classForName(java.lang.String name) {
		try {
			return (Class)Class.forName(name);
		} catch (ClassNotFoundException ex){
			throw new NoClassDefFoundError (ex.getMessage());
		}
	}


}
