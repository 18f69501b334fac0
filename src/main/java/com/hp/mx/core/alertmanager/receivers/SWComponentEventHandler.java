/*
 * Receives software-deployment notifications that managed devices send as HTTP XML events, queues
 * them, and processes them one at a time on a background loop. start registers this object as an
 * event sink and hands it to Runnable2.runThis; eventOccurred pushes each matching event's data
 * onto a shared static queue, and run pops it, decodes it and passes it to processEvent.
 * processEvent parses the XML, finds the sending node and branches on the id element: task status,
 * download or install completion, or a repository change. Status results replace the device's row
 * in the SWComponentEvents table, can raise the related alert's severity, and mark the job target
 * complete once the status is terminal.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentComponent;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxDefaultUser;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * This class is used to handle device event notification sent from managed device about the software deployment status.
 * It will Only update the status to database and update software component/application's status when there is update failure/install complete.
 */
public class SWComponentEventHandler implements Runnable, AutomationListener, HTTPEventHandlerInterface {

    // HTTP eventxml id //
    public static final String SWComponentEventId = "VCAGENT";
    /**
     * Second event name this object subscribes to; eventOccurred accepts an event whose numeric id
     * matches either this name or SWComponentEventId, both resolved through Message.getMessageId.
     */
    public static final String VCRMEventId = "Version Control Repository Manager";

    /**
     * Debug channel for every log call here; the levels passed to DebugOutput.log run from 5 for
     * notable outcomes up to 30 for full XML dumps.
     */
    public static DebugSubsystem viewDebug = new DebugSubsystem(SWComponentEventHandler.class, "SoftwareDeployment");

    // DVC event status code //
    public static final int ERROR = 0;
    /**
     * Result codes are read from the result attribute of the taskStatus element; isTerminalStatus
     * treats every code except INPROGRESS and IN_QUEUE as final.
     */
    public static final int SUCCESS = 1;
    public static final int REBOOT_SUCCESS = 2;
    public static final int INPROGRESS = 3;
    public static final int BUSY_REJECT = 4;
    public static final int TIMEOUT_ERROR = 99;

    /**
     * In getStatusReportValue, TIMEOUT_ERROR, FAILED_WAKEUP, DEVICE_REMOVED, NO_DEVICE_ADDRESS,
     * HTTP_DISABLED, HTTP_NOT_ON_AGENT and AGENT_NOT_ON_DEVICE collapse to ERROR, BUSY_REJECT and
     * TASK_CANCELLED to MINOR_ERROR, while MINOR_ERROR and SIM_RESTARTED keep their own value.
     */
    public static final int IN_QUEUE = 98;
    public static final int MINOR_ERROR = 97;
    public static final int FAILED_WAKEUP = 96;
    public static final int TASK_CANCELLED = 95;
    public static final int DEVICE_REMOVED = 94;
    public static final int NO_DEVICE_ADDRESS = 93;
    public static final int HTTP_DISABLED = 92;
    public static final int HTTP_NOT_ON_AGENT = 91;
    public static final int AGENT_NOT_ON_DEVICE = 90;
    public static final int SIM_RESTARTED = 89;
    // pavilion switch result code.  //
    public static final int SWITCH_TOO_MANY_COMPONENTS = 200;
    /**
     * These switch codes fall into getStatusReportValue's default branch and, being below 1001,
     * keep their value, so updateNotice computes OK severity for them and does not raise the
     * alert.
     */
    public static final int SWITCH_NOT_SWITCH_COMPONENT = 201;
    public static final int SWITCH_ERROR_RETRIEVING_COMPONENT = 202;
    /**
     * Equal to HTTP_INTERNAL_ERROR_GENERAL; the test status > 1000 in getStatusReportValue is
     * strict, so 1000 itself is reported unchanged while 1001 and above become ERROR.
     */
    public static final int HTTP_ERROR = 1000;

    /* Automation executable failure code */
    public final static int HTTP_INTERNAL_ERROR_GENERAL = 1000;
    /**
     * Codes 1001 to 1003 exceed 1000, so getStatusReportValue maps each to ERROR and updateNotice
     * raises the alert to MAJOR.
     */
    public final static int HTTP_INTERNAL_ERROR_BAD_URL = 1001;
    public final static int HTTP_INTERNAL_ERROR_EXEC = 1002;
    public final static int HTTP_INTERNAL_ERROR_NULL_USER = 1003;

    /**
     * At 1007 this also counts as ERROR for alert severity and, like every code other than
     * INPROGRESS and IN_QUEUE, as terminal.
     */
    public final static int CANNOT_UPDATE_CIM7_DEVICE = 1007;

    /**
     * Values for the statusType column; processTaskStatusEvent passes STATUS as the type for every
     * row it writes.
     */
    public final static int UNKNOWN = 100;
    public final static int STATUS = 101;
    public final static int DOWNLOAD = 102;
    public final static int INSTALLATION = 103;
    public final static int INVENTORY = 104;

    // defined event type //
    public final static String taskStatusEvent = "GetTaskStatus";
    /**
     * Values of the id element that processEvent dispatches on, compared ignoring case;
     * GetTaskStatus only records status, while DownloadComplete and InstallComplete also fire an
     * event before recording it.
     */
    public final static String downloadCompleteEvent = "DownloadComplete";
    public final static String installCompleteEvent = "InstallComplete";
    /**
     * This id value triggers a repository refresh for the node named in the devname element
     * instead of a status update.
     */
    public final static String vcrmUpdateEvent = "Automatic Update";

    /**
     * Static, so only the first start call across all instances registers the sinks and starts the
     * loop; later calls do nothing, and stop does not reset it.
     */
    static boolean registeredEvent = false;

    // event queue //
    static Queue eventQueue = new Queue();

    /**
     * Set by stop under this object's monitor and read by run and waitForEventAvailable; once
     * true, run leaves its loop after the event in hand.
     */
    private boolean terminate = false;
    /**
     * Both ids are resolved once per instance from the event names, so eventOccurred compares
     * integers rather than strings.
     */
    int SWCEventId = Message.getMessageId(SWComponentEventId);
    int VCRMEventIdNum = Message.getMessageId(VCRMEventId);

    Integer SynchObj = new Integer(1);

    public void SWComponentEventHandler() {
    }

    public String ComponentName() {
        return "SWComponentEventHandler";
    }

    /**
     * Synchronized together with the registeredEvent check so two concurrent start calls on this
     * instance cannot both register; the sinks are added before the loop is started.
     */
    public synchronized void start() {
        if (!registeredEvent) {
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.Start");
            InterconnectEngine.maEngine.addEventSink(this, SWComponentEventId);
            InterconnectEngine.maEngine.addEventSink(this, VCRMEventId);
            registeredEvent = true;
            Runnable2.runThis(this);
        }
    }

    /**
     * Detaches from SWComponentEventId events first so no new ones are queued, then lets the loop
     * drain the queue for a bounded time before setting terminate.
     */
    public void stop() {
        DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.Stop");
        InterconnectEngine.maEngine.removeEventSink(this, SWComponentEventId);
        int waitCount = 0;

        // Each pass sleeps 500 ms and the loop breaks when waitCount reaches 121, so stop waits
        // roughly 60 seconds at most for a queue that never empties.
        while (getEventQueueSize() > 0) {
            try {
                // Interruptions are swallowed; the count still advances, so the wait stays
                // bounded.
                Thread.sleep(500);
            } catch (Exception e) {
            }

            waitCount++;

            if (waitCount > 120) break;
        }
        // The run loop reads this flag between events; the notify wakes it if it waits on an
        // empty queue.
        synchronized (this) {
            terminate = true;
            notifyAll();
        }
    }

    /**
     * Runs on the caller's thread and only enqueues, so XML parsing and database work happen in
     * run. The cast assumes each event with one of these two ids is a GenericEvent, and run
     * expects its data to be a Vector of the sender address and payload bytes.
     */
    public void eventOccurred(AutomationEvent ae) {
        int eventId = ae.getEventId();

        if ((eventId == SWCEventId) || (eventId == VCRMEventIdNum)) {
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.eventOccurred.\t" + System.currentTimeMillis());
            GenericEvent ge = (GenericEvent) ae;
            Object request = ge.getData();
            pushSWCEventObj(request);
        }
    }

    /**
     * Each pass waits for data, pops one entry and processes it; any exception is printed and the
     * loop continues, so one malformed event does not stop later ones.
     */
    public void run() {
        while (!terminate) {
            try {
                DebugOutput.log(viewDebug, 20, "SWComponentEventHandler.Waitting for HTTP Event ");
                waitForEventAvailable();

                // Reached when the wait ended because terminate was set while nothing was queued;
                // continue returns to the terminate check and the loop exits.
                if (getEventQueueSize() == 0) continue;

                // Get the event data
                Vector eventData = (Vector) popSWCEventObj();
                DebugOutput.log(viewDebug, 10, "SWComponentEventHandler.Start response.\t" + System.currentTimeMillis());
                // process the event data
                String devIpAddr = (String) eventData.elementAt(0);
                String XMLData = new String((byte[]) eventData.elementAt(1), "UTF-8");

                processEvent(devIpAddr, XMLData);
                DebugOutput.log(viewDebug, 10, "SWComponentEventHandler.End response.\t" + System.currentTimeMillis());

            } catch (Exception e) {
                // Printing here keeps the loop alive; the failed event is not requeued.
                System.out.println("SWComponentEventHandler.Run() Errorr " + e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Blocks on this object's monitor until pushSWCEventObj or stop calls notifyAll. The while loop
     * guards against wakeups that find the queue still empty and the loop not stopped.
     */
    public synchronized void waitForEventAvailable() {
        while (getEventQueueSize() == 0 && !terminate) {
            try {
                wait();
            } catch (Exception e) {
                // An interrupt is only logged; the loop re-tests the condition and waits again.
                System.out.println("SWComponentEventHandler.IsEventAvailable Error " + e);
            }
        }
    }

    /**
     * Precondition: the queue is not empty; run checks getEventQueueSize first, and both calls use
     * this object's monitor like push does.
     */
    public synchronized Object popSWCEventObj() {
        return eventQueue.pop();
    }

    /**
     * notifyAll wakes the loop blocked in waitForEventAvailable, which holds the same monitor
     * while it tests the queue size.
     */
    public synchronized void pushSWCEventObj(Object obj) {
        eventQueue.push(obj);
        notifyAll();
    }

    public synchronized int getEventQueueSize() {
        return eventQueue.size();
    }

    /**
     * Events from an address that matches no known node are dropped, through the null check or
     * MxUndefinedNodeException. The id element chooses the branch; taskid is read here for the
     * completion branch, while processTaskStatusEvent reads it again for itself.
     */
    public void processEvent(String devIpAddr, String XMLData) {
        DebugOutput.log(viewDebug, 25, "Event XMLData\n" + new String(XMLData));
        try {
            MxNodeController mxNodeController = MxNodeController.getDefaultControllerNoEx();
            MxNode dev = mxNodeController.getNodeByIPAddress(devIpAddr);

            if (dev == null) {
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Received HTTP event from undiscovery device (" + devIpAddr + ")");
                return; // throw away the event
            }

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // the XML comes from the device, so external entities and DTDs are not resolved
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // The string is encoded back to UTF-8 bytes for the parser, matching the UTF-8
            // decoding done in run.
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData.getBytes("UTF-8"));
            Document doc = docBuilder.parse(xmlStream);
            Element e = doc.getDocumentElement();

            String eventId = null;
            String eventType = null;
            boolean validEvent = false;
            NodeList nl;
            Node tmpNode;
            Element tmpElement;
            // Only the first id element anywhere under the root counts; an id element with no
            // child text makes getFirstChild return null, and the resulting exception ends in the
            // generic catch below.
            nl = e.getElementsByTagName("id");
            if (nl != null && nl.getLength() > 0) {
                tmpElement = (Element) nl.item(0);
                Node valNode = tmpElement.getFirstChild();
                eventType = valNode.getNodeValue().trim();
            }

            // Invalid eventType data.  Just return without any processing.
            if (eventType == null) {
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Received invalid event type. No id tag.");
                return;
            }

            // Get the taskId value out of the XMLData. This will tell us what
            // update task this event is asynchronously reporting status on.
            nl = e.getElementsByTagName("taskid");
            if (nl != null && nl.getLength() > 0) {
                tmpNode = nl.item(0);
                Node valNode = tmpNode.getFirstChild();
                eventId = valNode.getNodeValue().trim();
            }

            // Case-insensitive, so GETTASKSTATUS or gettaskstatus also match.
            if (eventType.equalsIgnoreCase(taskStatusEvent)) {
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Status event from device " + dev.getDeviceName());
                processTaskStatusEvent(e, dev, XMLData);
            } else if (eventType.equalsIgnoreCase(vcrmUpdateEvent)) {
                // This is just an indication that something has changed on the VCR.

                String devName = null;
                // The repository host is named by devname, not by the sender's address; without
                // that tag devName stays null and is passed to the lookup as is.
                nl = e.getElementsByTagName("devname");
                if (nl != null && nl.getLength() > 0) {
                    tmpElement = (Element) nl.item(0);
                    Node valNode = tmpElement.getFirstChild();
                    devName = valNode.getNodeValue().trim();
                }

                // One fresh transaction supplies the context and locale for both the node lookup
                // and the forced repository refresh.
                MxCoreTransaction coreTransaction = new MxCoreTransaction();
                VCRepositoryController vcRepositoryController = VCRepositoryController.getDefaultController();
                MxNode reposNode = MxNodeController.getDefaultController().getNodeByNodeOrHostName(coreTransaction, devName, false);
                vcRepositoryController.forceRepositoryUpdate(coreTransaction, reposNode, coreTransaction.getLocale());

                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. VCR change event from device " + dev.getDeviceName());
            }
            // Status indicates that an update or download completed.
            else if (eventType.equalsIgnoreCase(installCompleteEvent) ||
                     eventType.equalsIgnoreCase(downloadCompleteEvent)) {
                // Both completion types share the steps below; only InstallComplete also marks the
                // job target complete.
                boolean installCompleted = false;

                if (eventType.equalsIgnoreCase(installCompleteEvent)) {
                    DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Install complete event from device " + dev.getDeviceName());
                    installCompleted = true;
                } else {
                    DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Download completed from device " + dev.getDeviceName());
                }

                // If this isn't reasonable data or, in other words, the tag
                // didn't have a value then don't issue the DownloadCompleteEvent
                // or update the database.
                if (eventId != null) {

                    // Fire an event for the plug-ins listening for the DownloadCompleteEvent.
                    Vector data = new Vector(2);
                    // The data is the taskid as an Integer and the device key. A non-numeric
                    // taskid throws NumberFormatException here, skipping the event and the status
                    // update, and is logged by the outer catch.
                    data.addElement(new Integer(eventId));
                    data.addElement(new Integer(dev.getDeviceKey()));
                    // DownloadComplete and InstallComplete fire the same downLoadCompletedEvent
                    // with the same data shape, so listeners cannot tell them apart from it.
                    GenericEvent swdEvent = new GenericEvent(this, SWDeploymentComponent.downLoadCompletedEvent, data);
                    InterconnectEngine.maEngine.fireEvent(swdEvent);

                    // The result is recorded before the install step, so the table row and alert
                    // severity are updated even if the alert or job lookup below fails.
                    processTaskStatusEvent(e, dev, XMLData);

                    if (installCompleted) {
                        DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. installCompleteEvent update SW status on " + dev.getDeviceName());
                        // update the notice task status
                        AlertController alertController = AlertController.getDefaultController();
                        // The taskid doubles as the alert id; the alert's related job id names the
                        // job whose target for this device is set to COMPLETE whatever the result
                        // code was, so a terminal result can update the same target twice.
                        AlertObject alert = alertController.getAlert(Integer.parseInt(eventId));
                        String jobId = alert.getRelatedJobId();
                        updateTargetJobStatus(jobId, dev, MxTargetState_t.COMPLETE);
                    }
                } else {
                    DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. DownloadComplete received invalid taskId tag (null).");
                }

            } else { // event id is not supported.
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Received invalid event type " + eventType + " on device " + dev.getDeviceName());
            }

        } catch (MxUndefinedNodeException ex) {
            // Some lookups report an unknown node by throwing instead of returning null; both
            // outcomes drop the event the same way.
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processEvent. Received HTTP event from undiscovery device (" + devIpAddr + ")");
            return;

        } catch (Exception e) {
            // Parse failures, bad numbers and controller errors all end here; the event is logged
            // and lost.
            viewDebug.error("SWComponentEventHandler.ProcessEvent() Error" + e);
        }
    }

    /**
     * Reads the job's target status for this device, sets the new state and stores a clone on the
     * job, then sends another clone to the automation job interface, which also refreshes the job
     * status once the job state is terminal. Last, it refreshes the device's software inventory
     * for the user who ran the task.
     */
    public static void updateTargetJobStatus(String jobId, MxNode dev, MxTargetState_t status) {
        try {
            MxJobIfc jobIfc = MxJobManager.getJobIfc(jobId);
            MxJob job = jobIfc.getJob();
            MxUser user = null;
            if (job != null) {
                // The job's run-by name becomes a user object id to find the MxUser passed to the
                // inventory refresh; user stays null when job is null.
                String userStr = job.getTaskRunBy();
                MxUserName uName = new MxUserName(userStr);
                MxObjectID uID = new MxObjectID(uName);

                MxUserController muc = MxUserController.getDefaultController();
                user = muc.getUser(uID);
            }
            MxTargetStatus stat = job.getTargetStatus(dev.getObjectID());
            stat.setState(status);
            // Separate clones go to the job and to the automation interface, so neither shares the
            // stat object with the other or with this method.
            job.addTargetStatus((MxTargetStatus) stat.clone());

            try {
                // The cast throws for a job interface that is not an automation job; that is
                // logged here so the inventory refresh below still runs.
                MxAutomationJobIfc automationJobIfc = (MxAutomationJobIfc) jobIfc;
                automationJobIfc.updateTargetStatus((MxTargetStatus) stat.clone());
                if (job.getState().isTerminal()) {
                    automationJobIfc.updateJobStatus(job);
                }
            } catch (Exception ex) {
                viewDebug.exception(ex);
            }

            // Runs after the target update whether or not the automation step succeeded.
            SWDeploymentDcComp.updateDeviceSWInventoryStatus(dev, user);

        } catch (Exception e) {
            // Any failure before this point, such as a job id with no job, is printed and the
            // inventory refresh is skipped.
            System.out.println("in SWComponentEventHander.updateTaskStatus - " + e);
            e.printStackTrace();
        }
    }

    /*
     * Parse the taskStatus events and update the events status in the DB.
     * This is done for GetTaskStatus, DownloadCompleted and InstallComplete
     * events coming from the device.
     */
    private static void processTaskStatusEvent(Element e, MxNode dev, String XMLData) {
        String eventId = null;
        String taskStat = null;
        String logUrl = null;
        NodeList nl;
        Node tmpNode;
        Element tmpElement;
        // get the task id //
        nl = e.getElementsByTagName("taskid");
        // Same first-match rule as processEvent: only the first taskid element under the root is
        // used.
        if (nl != null && nl.getLength() > 0) {
            tmpNode = nl.item(0);
            Node valNode = tmpNode.getFirstChild();
            eventId = valNode.getNodeValue().trim();
        }
        // get the task status //
        nl = e.getElementsByTagName("taskStatus");
        // Reads the result and loghref attributes of the first taskStatus element; taskStat stays
        // null only when no taskStatus element exists.
        if (nl.getLength() > 0) {
            tmpElement = (Element) nl.item(0);
            taskStat = tmpElement.getAttribute("result");
            logUrl = tmpElement.getAttribute("loghref");
        }

        DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processTaskStatusEvent. Received " + taskStatusEvent + " Event on task " + eventId + " status " + taskStat);

        // Proceed if have valid data //
        if ((eventId != null) && (taskStat != null)) {
            DebugOutput.log(viewDebug, 10, "SWComponentEventHandler.processEvent. Update task " + eventId + ". TaskStatus:" + taskStat);

            // A non-numeric result throws NumberFormatException, which is not caught here and ends
            // in processEvent's catch.
            Integer eventStatus = new Integer(taskStat);
            // Update this task's entry in database, so that UI can show the correct status.
            updateSWCEventTable(eventId, dev.getDeviceKey(), STATUS, eventStatus.intValue(), logUrl, XMLData);
        } else {
            // Logs the whole XML so the incomplete event can be examined; nothing is written to
            // the database.
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.processTaskStatusEvent. Received Invalid " + taskStatusEvent + " Event on task " + eventId + " status " + taskStat + "\nXML data:" + XMLData);
        }
    }

    /**
     * Replaces the device's row for the alert's job: it deletes by deviceKey and jobId and, only
     * when a row was deleted, inserts a new one holding the status and raw XML. Oracle inserts the
     * content first and sets the status columns with a separate update; the other databases write
     * everything in one insert. Afterwards a terminal status completes the job target, and the
     * status can raise the alert's severity.
     */
    private static void updateSWCEventTable(String noticeStr, int deviceKey, int statusType, int status, String logUrl, String eventContent) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        PreparedStatement prepStatement = null;
        int deletedRows, noticeId = 0;
        String dateStr = "getDate()"; // This is a SQL server syntax, PostgreSQL expects current_timestamp

        // Chooses the timestamp expression placed in the SQL: current_timestamp on PostgreSQL, a
        // TO_TIMESTAMP_TZ literal of the current local time on Oracle, getDate() otherwise.
        if (MxCMS.isPostgreSQL()) {
            dateStr = "current_timestamp";
        } else if (MxCMS.isOracle()) {
            // The Java pattern and the Oracle mask match field by field: 12-hour clock with AM/PM
            // marker, milliseconds as FF3, and a zone offset of the form -0500 read by TZHTZM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z", Locale.ENGLISH);
            String tsStr = sdf.format(new Date());
            dateStr = "TO_TIMESTAMP_TZ('" + tsStr + "','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";
        }

        try {
            DebugOutput.log(viewDebug, 30, "SWComponentEventHandler.updateSWCEventTable eventContent:\n" + new String(eventContent));
            // The taskid text is the alert id; the alert's related job id, not the alert id, keys
            // the delete.
            noticeId = (new Integer(noticeStr)).intValue();
            AlertController alertController = AlertController.getDefaultController();
            AlertObject notice = alertController.getAlert(noticeId);
            String jobId = notice.getRelatedJobId();

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentEventHandler.updateSWCEventTable1");
            stmt = myConnection.createStatement();

            // If the row already exists, remove it.
            deletedRows = stmt.executeUpdate("delete from SWComponentEvents where deviceKey=" +
                                             deviceKey + " AND jobId='" + jobId + "'");
            // Closed at once because the same connection is then used for prepared statements;
            // setting it to null keeps the finally block from closing it again.
            stmt.close();
            stmt = null;

            // If nothing was deleted, then the database doesn't know anything about this noticeId.  It must be
            // a stale event.  Don't do anything.
            if (deletedRows > 0) {
                // Only when an earlier row existed do the job and alert updates below run; a stale
                // event changes neither.
                try {
                    // building the XML content
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    outStream.write(eventContent.getBytes("UTF-8"));

                    // update the event content
                    int contentIndex = 1;
                    // contentIndex is the position of the content placeholder: 2 after the log URL
                    // on PostgreSQL and SQL Server, 1 on Oracle, where the insert has only that
                    // placeholder.
                    if (!MxCMS.isOracle()) {
                        prepStatement = myConnection.prepareStatement("insert into SWComponentEvents " +
                                                                      "(deviceKey,statusType, statusValue, logUrl, updateTime, jobId, noticeId, xmlContent)  " +
                                                                      "Values(" + deviceKey + "," + statusType + "," + status + ",?," + dateStr + ", '" + jobId + "'," + noticeId + ",?)");
                        // the log URL is sent by the device, so it is bound as a parameter
                        prepStatement.setString(1, logUrl);
                        contentIndex = 2;

                    } else {
                        prepStatement = myConnection.prepareStatement("insert into SWComponentEvents " +
                                                                      "(deviceKey, noticeId, xmlContent) values (" + deviceKey + ", " + noticeId + ", ?)");
                    }
                    // The length given is the UTF-8 byte count, not the string length; any
                    // multi-byte character makes the two differ.
                    prepStatement.setBinaryStream(contentIndex, new ByteArrayInputStream(outStream.toByteArray()), outStream.size());
                    prepStatement.executeUpdate();
                    prepStatement.clearParameters();
                    prepStatement.close();
                    prepStatement = null;

                    // On Oracle the remaining columns are filled by an update keyed on deviceKey
                    // and noticeId, which selects the row just inserted.
                    if (MxCMS.isOracle()) {
                        // update the event status details
                        prepStatement = myConnection.prepareStatement("update SWComponentEvents set statusType=" + statusType + ", statusValue=" + status +
                                                                      ", logUrl= ?, jobId='" + jobId + "', " +
                                                                      "updateTime=" + dateStr + " where deviceKey=" + deviceKey +
                                                                      " and noticeId=" + noticeId);
                        prepStatement.setString(1, logUrl);
                        prepStatement.executeUpdate();
                        prepStatement.close();
                        prepStatement = null;
                    }

                    DebugOutput.log(viewDebug, 10, "SWComponentEventHandler.updateSWCEventTable. Update event status to noticeId=" + noticeId + " deviceKey=" + deviceKey);
                } catch (SQLException e) {
                    // An insert failure is only logged; the job and alert updates below still run.
                    DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateSWCEventTable. insert Error " + e);
                    e.printStackTrace();
                }
                // We have a terminal status here, tell the AutomationManager it is done.
                if (isTerminalStatus(status)) {
                    MxNodeController mxNodeController = MxNodeController.getDefaultControllerNoEx();
                    // The node is fetched again by key because this method receives only the
                    // device key.
                    MxNode dev = mxNodeController.getNodeByKey(new Integer(deviceKey));
                    updateTargetJobStatus(jobId, dev, MxTargetState_t.COMPLETE);
                }
                // Runs for every status, including in-progress ones, which map to OK and so leave
                // severity unchanged.
                updateNotice(noticeId, status);

            } else { // Invalid record
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateSWCEventTable- Invalid record on deviceKey=" + deviceKey + " noticeId=" + noticeId);
            }
        } catch (Exception sqle) {
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateSWCEventTable. Error " + sqle);
            sqle.printStackTrace();
        } finally {
            // Closes a prepared statement left open when an exception interrupted the steps above,
            // before the connection is released.
            if (prepStatement != null) {
                try {
                    prepStatement.close();
                    prepStatement = null;
                } catch (SQLException sqle) {
                }
            }
            closeConnection(myConnection, stmt, rSet);
        }
    }

    /**
     * Sets statusValue and the update time on the existing rows for the device and the alert's job
     * without touching the stored XML, then applies the same terminal and severity steps as
     * updateSWCEventTable. It does not look at how many rows changed, so those steps run even when
     * no row matched.
     */
    public static void updateSWComponentEventStatus(int deviceKey, int noticeId, int status) {
        String dateStr = "getDate()"; // This is a SQL server syntax, PostgreSQL expects current_timestamp
        if (MxCMS.isPostgreSQL()) {
            dateStr = "current_timestamp";
        } else if (MxCMS.isOracle()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z", Locale.ENGLISH);
            String tsStr = sdf.format(new Date());
            dateStr = "TO_TIMESTAMP_TZ('" + tsStr + "','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";
        }
        DebugOutput.log(viewDebug, 15, "SWComponentEventHandler.updateSWComponentEventStatus. Update noticeId " + noticeId + " Status " + status);
        Connection myConnection = null;
        Statement stmt = null;
        try {
            AlertController alertController = AlertController.getDefaultController();
            AlertObject notice = alertController.getAlert(noticeId);
            String jobId = notice.getRelatedJobId();

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentEventHandler.updateSWCEventTable");
            stmt = myConnection.createStatement();

            // update the event status
            stmt.executeUpdate("update SWComponentEvents set statusValue='" + status + "', UpdateTime = " + dateStr + " where DeviceKey=" + deviceKey + " and jobId='" + jobId + "'");

            // Same terminal rule as updateSWCEventTable, so callers get the job completion
            // whichever method records the status.
            if (isTerminalStatus(status)) {
                // We have a terminal status here, tell the AutomationManager it is done and
                // update the notice severity since this job might have failed.
                MxNodeController mxNodeController = MxNodeController.getDefaultControllerNoEx();
                MxNode dev = mxNodeController.getNodeByKey(new Integer(deviceKey));
                updateTargetJobStatus(jobId, dev, MxTargetState_t.COMPLETE);
            }
            updateNotice(noticeId, status);
        } catch (Exception se) {
            // Errors are logged without a stack trace, and any steps after the failure are not
            // done.
            DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateSWComponentEventStatus. Error " + se);
        } finally {
            closeConnection(myConnection, stmt, null);
        }
    }

    /**
     * Every code other than IN_QUEUE (98) and INPROGRESS (3) is final, including codes not defined
     * here; for example 1 (SUCCESS) and 0 (ERROR) both return true.
     */
    public static boolean isTerminalStatus(int status) {
        boolean retval = true;
        switch (status) {
            case IN_QUEUE:
            case INPROGRESS:
                retval = false;
                break;
            default:
                break;
        }
        return retval;
    }

    /**
     * Maps a raw result to the value updateNotice grades: 99 returns ERROR (0), 95 returns
     * MINOR_ERROR (97), 1002 returns ERROR through the above-1000 rule, and 1 stays 1.
     */
    public static int getStatusReportValue(int status) {
        int reportStat = status;
        // convert the error result code //
        switch (status) {
            case DEVICE_REMOVED:
            case NO_DEVICE_ADDRESS:
            case FAILED_WAKEUP:
            case AGENT_NOT_ON_DEVICE:
            case HTTP_NOT_ON_AGENT:
            case HTTP_DISABLED:
            case TIMEOUT_ERROR:
                reportStat = ERROR;
                break;
            case BUSY_REJECT:
            case TASK_CANCELLED:
                reportStat = MINOR_ERROR;
                break;
            default:
                // all soft fault error will be treated as fatal error //
                if (status > 1000) reportStat = ERROR;
        }
        return reportStat;
    }

    /*
     * Update the master notice status according to the latest notice status
     */
    public static void updateNotice(int masterNoticeId, int taskStatus) {
        // Severity only rises: ERROR maps to MAJOR, MINOR_ERROR to MINOR, everything else to OK,
        // and the alert is written back only when the new severity is greater than its current
        // one.
        DebugOutput.log(viewDebug, 15, "SWComponentEventHandler.updateNotice. Update Notice " + masterNoticeId + " status to " + taskStatus);
        AlertObject taskNotice = null;
        AlertController myAlertController = null;
        try {
            myAlertController = AlertController.getDefaultController();
            // If the alert cannot be loaded the exception is discarded, taskNotice stays null and
            // nothing changes.
            taskNotice = myAlertController.getAlert(masterNoticeId);
        } catch (Exception ex) {
        }

        if (taskNotice != null) {
            AlertSeverity curSeverity = AlertSeverity.OK;
            int curNoticeStat = getStatusReportValue(taskStatus);

            // update from the task status intead of job status //
            switch (curNoticeStat) {
                case ERROR:
                    curSeverity = AlertSeverity.MAJOR;
                    break;
                case MINOR_ERROR:
                    curSeverity = AlertSeverity.MINOR;
                    break;
                default:
                    break;
            }

            // For example, a MINOR alert that receives 99 (mapped to ERROR) becomes MAJOR, while a
            // later 1 (SUCCESS) computes OK and leaves it MAJOR.
            if (curSeverity.isGreaterThan(taskNotice.getSeverity())) {
                DebugOutput.log(viewDebug, 5, "SWComponentEventHandler.updateNotice. Update Notice "
                                              + masterNoticeId + " to " + curSeverity + " from " +
                                              taskNotice.getSeverity());

                taskNotice.setSeverity(curSeverity);
                try {
                    myAlertController.updateAlert(taskNotice);
                } catch (MxException ex) {
                    // A failed write is only logged; the in-memory alert already carries the new
                    // severity.
                    viewDebug.exception(ex);
                }
            }
        }
    }

    /**
     * Resolves the user who ran the job linked to the given alert id, using a transaction for the
     * default full-rights user for the job lookup. Returns null when any step fails; if the admin
     * user cannot be loaded, coreTransaction stays null and is passed to getJob as is.
     */
    public static MxUser getNoticeUser(String noticeId) {
        MxUser user = null;

        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        try {

            // create an administrative transaction
            MxCoreTransaction coreTransaction = null;
            try {
                MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
                coreTransaction = new MxCoreTransaction(defaultAdminUser.getObjectID());
            } catch (Throwable ex) {
                System.out.println("SWComponentEventHander.getNoticeUser() - error retrieving admin user: " + ex);
            }

            MxJob job;
            AlertObject alert;
            String jobId;
            String jobUser;
            AlertController alertController = AlertController.getDefaultController();
            // The alert id arrives as text and is converted here; a non-numeric value throws and
            // yields null.
            alert = alertController.getAlert(new Integer(noticeId));
            jobId = alert.getRelatedJobId();
            job = MxJobController.getDefaultController().getJob(coreTransaction, jobId);
            jobUser = job.getTaskRunBy();

            MxObjectID userObjectId = new MxObjectID(new MxUserName(jobUser));
            user = MxUserController.getDefaultController().getUser(userObjectId);

        } catch (Exception e) {
            DebugOutput.log(viewDebug, 5, "SWComponentStatusPolling.getNoticeUser. Error " + e);
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Closes the result set and statement when given, then releases the connection to the default
     * database in finally, so the release is attempted even if a close throws; null is accepted
     * for the result set and statement, and release errors are ignored.
     */
    public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet) {
        try {
            // clean up
            if (rSet != null) {
                rSet.close();
                rSet = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        } catch (SQLException sqle) {
            DebugOutput.log(viewDebug, 5, "SWDeploymentDcComp.Close connection error " + sqle);
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }
        }
    }
}
