/*
 * Receives CPQ_Services automation events, queues their payloads, and on a worker thread parses
 * each payload's XML into a ServStatusObject that is re-fired as a compaq.ServiceStatusUpdate
 * event. start registers this listener and launches run through Runnable2. eventOccurred pushes
 * each payload onto the queue and wakes the worker, which blocks in waitForEventAvailable, pops an
 * entry and calls processEvent. The queue and the registration flag are static, so every instance
 * shares them, while the locking uses each instance's own monitor. stop unregisters, waits up to a
 * minute for the queue to drain, then sets terminate, which run checks at the top of each pass.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ServiceEventHandler implements Runnable, AutomationListener {
    public static final String ServiceEventId = "CPQ_Services";
    public static DebugSubsystem Services = new DebugSubsystem(
            ServiceEventHandler.class, "Services");

    /**
     * Static, so only the first start call across all instances registers the sink and starts a
     * worker thread.
     */
    static boolean registeredEvent = false;
    /**
     * Shared by all instances; it is read and written only inside this instance's synchronized
     * methods.
     */
    static Queue eventQueue = new Queue();

    /**
     * Checked only at the top of the run loop, so a worker blocked in wait does not see it until
     * another event wakes it.
     */
    private boolean terminate = false;

    /**
     * The numeric id for CPQ_Services, resolved once per instance and compared against each
     * incoming event.
     */
    int ServEventId = Message.getMessageId(ServiceEventId);
    /* This is simply an object that we can synchronize on. */
    Integer SynchObj = new Integer(1);

    public void ServiceEventHandler() {
    }

    public String ComponentName() {
        return "ServiceEventHandler";
    }

    // Called when the ServiceEventHandler is started.
    public synchronized void start() {
        if (!registeredEvent) {
            DebugOutput.log(Services, 5,
                    "ServiceEventHandler: Start");
            // Registration comes before the worker starts, so events that arrive early are queued
            // and not lost.
            InterconnectEngine.maEngine.addEventSink(this, ServiceEventId);
            registeredEvent = true;
            Runnable2.runThis(this);
        }
    }

    // Called when the ServiceEventHandler needs to be stopped.
    public void stop() {
        DebugOutput.log(Services, 5,
                "ServiceEventHandler: Stop");

        InterconnectEngine.maEngine.removeEventSink(this, ServiceEventId);

        // Wait for all the events in the XMLDataPacket Object Queue. Maximum
        // of 60 Seconds. It is not clear this is needed or not
        // but it is far better if we empty the event queue before stopping.
        int waitCount = 0;
        // Polls every 500 ms and gives up after 120 polls, so the wait is at most about 60 seconds
        // even if the worker stalls.
        while (getEventQueueSize() > 0) {
            try {
                Thread.sleep(500); // wait 500 millisecond
            } catch (Exception ignore) {
            }
            if (++waitCount > 120)
                break; // wait 1 minute to process Events
        }
        terminate = true;
    }

    // Called when a ServiceEventId has occurred.
    public void eventOccurred(AutomationEvent ae) {
        int ID = ae.getEventId();
        // Other event ids are ignored. The data of a matching event is expected to be a Vector
        // holding the device address string at index 0 and the XML bytes at index 1, which is how
        // run reads it.
        if (ae.getEventId() == ServEventId) {
            // Send XML Status Data to ServiceEventHandler Object on the other
            // Thread
            DebugOutput.log(Services, 5,
                    "ServiceEventHandler: eventOccurred.\t"
                            + System.currentTimeMillis());
            GenericEvent ge = (GenericEvent) ae;
            Object request = ge.getData();
            pushServEventObj(request);
        }
    }

    // Called when the run() method is invoked.
    public void run() {
        // Any exception, such as a ClassCastException from a payload of the wrong shape, is
        // printed and the loop goes on to the next event.
        while (terminate == false) {
            try {
                DebugOutput.log(Services, 20,
                        "ServiceEventHandler: Waitting for HTTP Event ");
                waitForEventAvailable();
                // Checked again after the wait returns, so a pop is only attempted on a non-empty
                // queue.
                if (getEventQueueSize() != 0) {
                    Vector eventData = (Vector) popServEventObj();
                    DebugOutput.log(Services, 10,
                            "ServiceEventHandler: Start response.\t"
                                    + System.currentTimeMillis());
                    String devIpAddr = (String) eventData.elementAt(0);
                    byte XMLData[] = (byte[]) eventData.elementAt(1);

                    processEvent(devIpAddr, XMLData);
                    DebugOutput.log(Services, 10,
                            "ServiceEventHandler: End response.\t"
                                    + System.currentTimeMillis());
                }
            } catch (Exception e) {
                System.out.println("ServiceEventHandler: Run() Errorr " + e);
            }
        }
    }

    // Blocks until there is an Event available in the Queue
    public synchronized void waitForEventAvailable() {
        // wait releases the monitor so pushServEventObj can enter. The loop re-tests the size
        // after each wakeup, so a wakeup with nothing queued just waits again.
        while (getEventQueueSize() == 0) {
            try {
                wait();
            } catch (Exception e) {
                System.out.println("ServiceEventHandler: IsEventAvailable Error " + e);
            }
        }
    }

    // Called to POP the Event of the Data packet containing XML file
    public synchronized Object popServEventObj() {
        return eventQueue.pop();
    }

    // Called by eventOccurred( AutomationEvent ae ) to push the event to the
    // XMLDataPacket Object Queue.
    public synchronized void pushServEventObj(Object obj) {
        eventQueue.push(obj);
        // Wakes the worker blocked in waitForEventAvailable on this same instance.
        notifyAll();
    }

    public synchronized int getEventQueueSize() {
        return eventQueue.size();
    }

    public void processEvent(String devIpAddr, byte[] XMLData) {

        try {
            DebugOutput.log(Services, 25,
                    "ServiceEventHandler:**Event XMLData = " + XMLData + "\n");

            DocumentBuilderFactory docFactory = DocumentBuilderFactory
                    .newInstance();
            // Do not resolve external entities or DTDs from the received data
            try {
                // If the parser does not recognise one of these features, the exception is
                // swallowed and parsing still goes ahead.
                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException ignore) {
            }
            docFactory.setExpandEntityReferences(false);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData);

            Document doc = docBuilder.parse(xmlStream);
            Element eventElem = doc.getDocumentElement();
            ServStatusObject ServEvent = new ServStatusObject(this);
            // A false result means a field failed to parse. No event is fired then, and only the
            // error is logged.
            if (getServiceStatusInfo(eventElem, ServEvent) == true) {

                ServEvent.setServiceDBStatus(Service.SERVICENOTICEUPDATE);
                // The status object is passed as both the event source and its data, tagged for
                // the database as a notice update.
                GenericEvent e = new GenericEvent(ServEvent, "compaq.ServiceStatusUpdate", ServEvent);
                InterconnectEngine.maEngine.fireEvent(e);
                DebugOutput
                .log(Services, 10, "ServiceEventHandler:Fire compaq.ServiceStatusUpdate.\n");
            } else {
                DebugOutput
                .log(Services, 10, "ServiceEventHandler:Error: Parse XML in ServiceEventHandler 1.\n");
            }

        } catch (Exception e) {
            DebugOutput.log(Services, 10,
                    "ServiceEventHandler:Error: Parse XML in ServiceEventHandler."
                            + e.getMessage());
        }
    }

    /**
     * Copies each tag that is present and non-empty into Serv. A number that fails to parse, for
     * example NoticeID "abc", throws, the catch returns false, and any fields set before the
     * failure stay set on Serv.
     */
    public boolean getServiceStatusInfo(Element elem, ServStatusObject Serv) {
        String Str = null;
        boolean bRet = false;
        // Stays at nSERVICEINIT when ServiceStatus is missing or empty, which sends the next step
        // down the undelivered-URL branch.
        int nStatus = Service.nSERVICEINIT;

        try {
            Str = getNodeValue(elem, "NoticeID");
            if ( (Str != null) && (Str.length() > 0))
                Serv.setNoticeID(Integer.parseInt(Str));

            Str = getNodeValue(elem, "ServiceID");
            if ( (Str != null) && (Str.length() > 0))
                Serv.setServiceID(Str);

            Str = getNodeValue(elem, "ServiceStatus");
            if ( (Str != null) && (Str.length() > 0)) {
                nStatus = Integer.parseInt(Str);
                Serv.setServiceStatus(nStatus);
            }

            // For an init or rejected status the URL comes from Service and not from the XML, so
            // an EventURL tag is ignored in those cases.
            if ( (nStatus == Service.nSERVICEINIT) ||
                    (nStatus == Service.nREJECTED)) {
                Str = Service.getUndeliveredEventURL();
            } else {
                Str = getNodeValue(elem, "EventURL");
            }
            if ( (Str != null) && (Str.length() > 0))
                Serv.setEventURL(Str);

            Str = getNodeValue(elem, "SequenceNumber");
            if ( (Str != null) && (Str.length() > 0))
                Serv.setSeqNumber(Long.parseLong(Str));

            bRet = true;
        }
        catch (Exception e) {}

        return bRet;
    }

    /**
     * Returns the trimmed text of the first descendant with this tag, for example " 7 " becomes
     * "7", or "" when the tag is absent or its first child is not text. A missing tag makes
     * item(0) null, and the resulting exception is caught and gives "".
     */
    public String getNodeValue(Element elem, String tagName) {
        String Str = "";

        try {
            NodeList nl = elem.getElementsByTagName(tagName);
            if (nl != null) {
                Node nd = nl.item(0);
                if (nd.getNodeType() == Node.ELEMENT_NODE) {}
                NodeList ndc = nd.getChildNodes();
                if ( (ndc.getLength() > 0)
                        && (ndc.item(0).getNodeType() == Node.TEXT_NODE)) {
                    String Value = ((Text) ndc.item(0)).getData();
                    if (Value != null)
                        Str = Value.trim();
                }
            }
        } catch (Exception e) {
        }

        return Str;
    }
}
