/*
 * Turns SNMP disk readings for a cluster node into a graded disk status. extractDiskDataObject
 * reads a DcReply made of a revision check plus five disk-table columns into a DiskData of
 * DiskElem rows keyed by index. getStatus and createStatusObject then grade each disk's percent
 * used against per-disk thresholds, with hysteresis, into a CmxStatus. Cloned problems from the
 * previous status are merged with this poll's problems through CmxProblemUtil. eventOccurred
 * stores the latest AutomationEvent in a transient field, and determineOutputState later hands
 * that stored event to processEvents.
 */
package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class Implements the ClusterCmx for Disk component
 * containing#
 *      asnNo & Description/index values & decimalpoint
 *              	.11.1.1.0[revMajor],
 *                      .11.1.2.0[revMinor],
 * 			.11.2.4.1.1.1[DiskIndex],.11.2.4.1.1.2[DiskDesc],
 * 			.11.2.4.1.1.3[DiskSize],.11.2.4.1.1.4[DiskUsed],
 *                      .11.2.4.1.1.5[DiskPercUsed],
 *
 */
public class DiskCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface {

    static final long serialVersionUID = 5589178924212625837L;

    /**
     * Component ASNNumber values list. (Column method).
     */
    private final static String ASN_NUMBER =
        ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#.11.2.4.1.1.1[DiskIndex],.11.2.4.1.1.2[DiskDesc],.11.2.4.1.1.3[DiskSize],.11.2.4.1.1.4[DiskUsed],.11.2.4.1.1.5[DiskPercUsed]";

    /**
     * Split on '#', this gives the same number of groups as ASN_NUMBER, so position pairs them.
     * The revision pair goes with SNMP_GET and the disk columns go with SNMP_GETCOLUMN.
     */
    private final static String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";

    /**
     * Not serialized. It holds only the most recent event from eventOccurred, and
     * determineOutputState reads it, so each new event replaces the last before it is processed.
     */
    transient AutomationEvent event;

    /**
     * Constructor of DiskCmx
     */
    public DiskCmx() {
        // Fills inherited fields. The bracketed names inside ASN_NUMBER are the ids that
        // extractDiskDataObject later passes to getResponseWithId.
        cmxName = "Disk";
        cmxType = 2;
        asnNumber = ASN_NUMBER;
        requestType = REQUEST_TYPE;
    }

    @Override
	public String ComponentName() {
        return cmxName; // Disk
    }

    @Override
	public void setAsnNumber(String asnNo) {
        // A replacement string must still carry the ids revMajor, revMinor, DiskIndex, DiskDesc,
        // DiskSize, DiskUsed and DiskPercUsed, because extractDiskDataObject looks responses up by
        // exactly those names.
        this.asnNumber = asnNo;
    }

    @Override
	public String getAsnNumber() {
        return asnNumber;
    }

    @Override
	public void setRequestType(String requestType) {
        // The '#'-separated groups here pair by position with the groups of the ASN number, so
        // changing one without the other breaks that pairing.
        this.requestType = requestType;
    }

    @Override
	public String getRequestType() {
        return requestType;
    }

    /**
     * Sets up the disk properties and starts listening for events.
     */
    @Override
	public void registerEvents() {
        // Order matters: the properties object must exist before its polling interval is read and
        // before this instance is added as a listener for property changes.
        prop = new DiskCmxProperties(this);// initiate property
        pollingInterval = prop.getPollingInterval();
        prop.addGlobalPropertyChangeListener(this);
        try {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 10, "DiskCmx.registerEvents: Calling startListening");
            // A CmxPropertyNotSetException is only printed, so registerEvents returns normally
            // even when listening did not start.
            startListening();
        } catch (CmxPropertyNotSetException cmes) {
            cmes.printStackTrace();
        }
    }

    @Override
	public boolean determineOutputState(boolean internal) {

        // The internal flag is ignored and the result is always true. An UnknownRequestException
        // from processing the stored event is printed and swallowed.
        try {
            processEvents(event);
        } catch (UnknownRequestException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
	public void eventOccurred(com.hp.mx.core.automation.AutomationEvent request) {

        // Only the reference is kept. Processing happens later, when determineOutputState runs.
        event = request;
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 20, "DiskCmx.eventOccurred: Got an Event");
    }

    /**
     * create and store the status for this cmx
     *
     * @param values -
     *            the object containing the disk specific data
     * @param threshold -
     *            the object containing all thresholds belonging to the
     *            component
     * @param prevStatus -
     *            object containing the previous status messages
     * @param req - the request object for this short poll
     * @return the new object for the cmx status
     */
    @Override
	public CmxStatus getStatus(Object values, Object threshold,
            CmxStatus prevStatus, CmxRequest req) {

        // Both casts throw ClassCastException if the caller passes anything other than a DiskData
        // and a NodeThresholds.
        DiskData diskdata = (DiskData) values;

        NodeThresholds diskInfo = (NodeThresholds)threshold;

        // process parsing data
        CmxStatus tempStatus = createStatusObject(diskdata, diskInfo,
                prevStatus, req);

        return tempStatus;
    }

    /**
     * instantiate the object for the cmx status containing the parsing data and
     * the problems of all disks whose usage crosses the thresholds or is unknown
     *
     * @param d -
     *            object containing the current data
     * @param thresholds -
     *            object containing all thresholds for this cmx
     * @param oldStatus -
     *            object containing the previous status
     * @param req - the request object for this short poll
     * @return a CmxStatus object
     */
    private CmxStatus createStatusObject(DiskData d,
            NodeThresholds thresholds, CmxStatus oldStatus,
            CmxRequest req) {
        // The overall status starts at NORMAL and the per-disk loops only ever raise it to MINOR
        // or MAJOR. MINOR never overwrites MAJOR, and a disk graded UNKNOWN sets only its own
        // entry, not the overall status.
        DiskData data = d;
        CmxStatus newStatus = null;
        boolean statusChanged = false;
        int status = DeviceStatusType.NORMAL.getStatusNumValue();

        // newProblemList collects this poll's problems, and tempProbList holds clones of the
        // previous ones. mapNewProbToProblemlist fills updateProbList, which becomes the status's
        // problem vector, and updateNewProbList, which feeds the new-problem vector and the event
        // descriptions.
        Vector updateNewProbList = new Vector();
        Vector updateProbList = new Vector();
        Vector newProblemList = new Vector();

        DiskProblem diskProb = null;

        Vector list;
        Vector tempProbList = new Vector();

        // Extract the oldProbList from the oldStatus Containter
        if ((oldStatus != null)) {
            list = oldStatus.getProbObjectVector();
            if (list != null) {
                if (list.size() != 0) {
                    for (int i = 0; i <= list.size() - 1; i++) {
                        /*
                         * changed to clone because we want to change the
                         * elements in this CmxProblem vector
                         */
                        diskProb = (DiskProblem) list.elementAt(i);


                        tempProbList.addElement(diskProb.clone());

                    }
                }
            }
        }


        // The new status carries the sample's date, and the last-change time is copied forward so
        // it survives a poll where nothing changes.
        newStatus = new CmxStatus(data.getDate());

        if (oldStatus != null) newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());

        //Check for errors
        if (data.getError() != 0) {
            //Found Error so create a single problem and break out

            if (oldStatus != null) { 	//Check for unknown in old status
                // Any nonzero extraction error skips per-disk grading and yields a single
                // component-wide problem. If the old status was UNKNOWN, it stays UNKNOWN with the
                // change flag false. Otherwise it becomes CRITICAL and is flagged changed only
                // when the old status was not already CRITICAL. For example, old MINOR with error
                // 3 gives CRITICAL and changed true, while old CRITICAL gives CRITICAL and the
                // flag is not set here.
                if (oldStatus.getStatus() == DeviceStatusType.UNKNOWN
                        .getStatusNumValue()) //old status unknown
                {
                    newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue()); //set to unknown
                    diskProb = new DiskProblem(data,
                            DeviceStatusType.UNKNOWN
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                            updateProbList, updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    DiskProblem.cmxStatusUnknown(newStatus,
                            oldStatus, diskProb,
                            req.getLocale());
                    newStatus.setStatusChanged(false);
                } else //old status not unknown so set to critical
                {
                    newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
                    diskProb = new DiskProblem(data,
                            DeviceStatusType.CRITICAL
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                            updateProbList, updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    DiskProblem.cmxStatusCritical(
                            newStatus, oldStatus,
                            diskProb,
                            req.getLocale());
                    // When the old status was already CRITICAL, the change flag is left as the new
                    // CmxStatus holds it.
                    if (oldStatus.getStatus() !=
                        DeviceStatusType.CRITICAL.getStatusNumValue())
                    {
                        newStatus.setStatusChanged(true);
                    }
                }
            }
            else //invoked for the first time, so use the initial status of the request
            {
                // On the first call with an error, the request's initial status decides the
                // outcome: CRITICAL if it asks for critical, UNKNOWN for any other value. Either
                // way the status is marked changed.
                if (req.getInitStatus() == DeviceStatusType.CRITICAL.getStatusNumValue()) {
                    newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue()); // set to critical
                    diskProb = new DiskProblem(data,
                            DeviceStatusType.CRITICAL
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                            updateProbList, updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    DiskProblem.cmxStatusCritical(newStatus,
                            oldStatus, diskProb,
                            req.getLocale());
                } else {
                    newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue()); // set to unknown
                    diskProb = new DiskProblem(data,
                            DeviceStatusType.UNKNOWN
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                            updateProbList, updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    DiskProblem.cmxStatusUnknown(newStatus,
                            oldStatus, diskProb,
                            req.getLocale());
                }
                newStatus.setStatusChanged(true);
            }

            // This early return sets no tooltip, dialog, event or data-viewer descriptions, unlike
            // the normal path below.
            return newStatus;
        }


        Enumeration diskElements;
        String diskName;
        DiskElem nextDiskElement;

        // On the first call there is no previous per-disk state, so plain thresholds apply without
        // hysteresis, and the status counts as changed whatever the grades are.
        if (oldStatus == null) {
            // invoked for the first time
            statusChanged = true;
            diskElements = data.getDiskElements();
            while (diskElements.hasMoreElements()) {
                nextDiskElement = (DiskElem) diskElements.nextElement();
                diskName = nextDiskElement.getDriveLetter();
                // Rows whose drive letter is a single space get no per-disk status and no problem.
                if (diskName.equals(" ")) continue;

                int percentUsed = nextDiskElement.getPercentUsed();

                // A value of -1 is what extractDiskDataObject stores when the percent cell does
                // not parse as hex, so the disk is graded UNKNOWN.
                if (percentUsed == -1) {
                    // created unknown problem
                    newStatus.setStatusFor(diskName, DeviceStatusType.UNKNOWN
                            .getStatusNumValue());
                    diskProb = new DiskProblem(data,
                            nextDiskElement,
                            DeviceStatusType.UNKNOWN
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                } else if (percentUsed >= thresholds.getCritical(diskName)) {
                    // created major problem
                    newStatus.setStatusFor(diskName, DeviceStatusType.MAJOR
                            .getStatusNumValue());
                    // The critical threshold yields MAJOR, not CRITICAL; CRITICAL is used only in
                    // the error branch. With critical 90 and warning 80, 95 gives MAJOR, 85 gives
                    // MINOR and 50 gives NORMAL, since both tests are inclusive.
                    diskProb = new DiskProblem(data,
                            nextDiskElement,
                            DeviceStatusType.MAJOR
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    status = DeviceStatusType.MAJOR.getStatusNumValue();

                } else if (percentUsed >= thresholds.getWarning(diskName)) {
                    // created minor problem
                    newStatus.setStatusFor(diskName, DeviceStatusType.MINOR
                            .getStatusNumValue());
                    diskProb = new DiskProblem(data,
                            nextDiskElement,
                            DeviceStatusType.MINOR
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    if (status != DeviceStatusType.MAJOR.getStatusNumValue())
                        status = DeviceStatusType.MINOR.getStatusNumValue();

                } else // none of the above - normal
                    newStatus.setStatusFor(diskName, DeviceStatusType.NORMAL
                            .getStatusNumValue());
            } // next disk
        } else {
            // compare each disk against its previous state
            Enumeration enumOfDisks;

            enumOfDisks = data.getDiskElements();
            while (enumOfDisks.hasMoreElements()) {

                nextDiskElement = (DiskElem) enumOfDisks.nextElement();
                diskName = nextDiskElement.getDriveLetter();
                if (diskName.equals(" ")) continue;

                // The disk's grade from the previous poll selects which threshold block applies.
                // An old state outside NORMAL, UNKNOWN, CRITICAL, MINOR and MAJOR matches no
                // block, so that disk gets no entry and no problem.
                int oldState = oldStatus.getStatusFor(diskName);

                int percentUsed = nextDiskElement.getPercentUsed();

                if (percentUsed == -1) {
                    // created unknown problem
                    newStatus.setStatusFor(diskName, DeviceStatusType.UNKNOWN
                            .getStatusNumValue());
                    diskProb = new DiskProblem(data,
                            nextDiskElement,
                            DeviceStatusType.UNKNOWN
                            .getStatusNumValue(), req);
                    newProblemList.addElement(diskProb.clone());
                    // An unknown reading is flagged as a change only when the disk was not already
                    // UNKNOWN. The continue skips every threshold block.
                    if (oldState != DeviceStatusType.UNKNOWN.getStatusNumValue()) statusChanged = true;
                    continue;
                }

                // From NORMAL, UNKNOWN or CRITICAL, the set thresholds apply with inclusive
                // comparisons. Each move up to MAJOR or MINOR from these states counts as a
                // change.
                if ((oldState == DeviceStatusType.NORMAL.getStatusNumValue()) ||
                        (oldState == DeviceStatusType.UNKNOWN.getStatusNumValue()) ||
                        (oldState == DeviceStatusType.CRITICAL.getStatusNumValue())) {
                    if (percentUsed >= thresholds.getCritical(diskName)) {
                        // created major problem
                        newStatus.setStatusFor(diskName, DeviceStatusType.MAJOR.getStatusNumValue());
                        diskProb = new DiskProblem(data,
                                nextDiskElement,
                                DeviceStatusType.MAJOR.getStatusNumValue(), req);
                        newProblemList.addElement(diskProb.clone());
                        statusChanged = true;
                        status = DeviceStatusType.MAJOR.getStatusNumValue();
                        continue;
                    }

                    if (percentUsed >= thresholds.getWarning(diskName)) {
                        // created minor problem
                        newStatus.setStatusFor(diskName, DeviceStatusType.MINOR.getStatusNumValue());
                        diskProb = new DiskProblem(data, nextDiskElement,
                                DeviceStatusType.MINOR.getStatusNumValue(), req);
                        newProblemList.addElement(diskProb.clone());
                        statusChanged = true;
                        if (status != DeviceStatusType.MAJOR.getStatusNumValue()) status = DeviceStatusType.MINOR.getStatusNumValue();
                        continue;
                    }

                    // A disk that stays NORMAL is not a change. Returning to NORMAL from UNKNOWN
                    // or CRITICAL is.
                    newStatus.setStatusFor(diskName, DeviceStatusType.NORMAL.getStatusNumValue());

                    if ((oldState == DeviceStatusType.UNKNOWN.getStatusNumValue()) || (oldState == DeviceStatusType.CRITICAL.getStatusNumValue())) 
                    	statusChanged = true;
                } // end if old state normal

                // Hysteresis: once MINOR, a disk stays MINOR while above the warning reset even if
                // it is below the warning threshold. With warning 80 and warning reset 75, a
                // reading of 77 stays MINOR and 75 drops to NORMAL, because the test is strictly
                // greater. Reaching the critical threshold still escalates to MAJOR.
                if (oldState == DeviceStatusType.MINOR.getStatusNumValue()) {
                    if (percentUsed >= thresholds.getCritical(diskName)) {
                        // created major problem
                        newStatus.setStatusFor(diskName, DeviceStatusType.MAJOR.getStatusNumValue());
                        diskProb = new DiskProblem(data, nextDiskElement,
                                DeviceStatusType.MAJOR.getStatusNumValue(), req);
                        newProblemList.addElement(diskProb.clone());
                        statusChanged = true;
                        status = DeviceStatusType.MAJOR.getStatusNumValue();
                        continue;
                    }

                    if (percentUsed > thresholds.getWarningReset(diskName)) {
                        newStatus.setStatusFor(diskName, DeviceStatusType.MINOR.getStatusNumValue());
                        diskProb = new DiskProblem(data, nextDiskElement,
                                DeviceStatusType.MINOR.getStatusNumValue(), req);
                        newProblemList.addElement(diskProb.clone());
                        // Staying MINOR adds the problem again but does not set the change flag.
                        if (status != DeviceStatusType.MAJOR.getStatusNumValue()) status = DeviceStatusType.MINOR.getStatusNumValue();
                        continue;
                    }

                    newStatus.setStatusFor(diskName, DeviceStatusType.NORMAL.getStatusNumValue());
                    statusChanged = true;
                } // end if old state = minor

                // Once MAJOR, a disk stays MAJOR while above the critical reset, steps down to
                // MINOR while above the warning reset, and otherwise returns to NORMAL. With
                // critical reset 85 and warning reset 75, readings of 87, 82 and 70 give MAJOR,
                // MINOR and NORMAL, and only the last two count as changes.
                if (oldState == DeviceStatusType.MAJOR.getStatusNumValue()) {
                    if (percentUsed > thresholds.getCriticalReset(diskName)) {
                        newStatus.setStatusFor(diskName, DeviceStatusType.MAJOR.getStatusNumValue());
                        diskProb = new DiskProblem(data, nextDiskElement,
                                DeviceStatusType.MAJOR.getStatusNumValue(),
                                req);
                        newProblemList.addElement(diskProb.clone());
                        status = DeviceStatusType.MAJOR.getStatusNumValue();
                        continue;
                    }
                    if (percentUsed > thresholds.getWarningReset(diskName)) {
                        newStatus.setStatusFor(diskName, DeviceStatusType.MINOR.getStatusNumValue());
                        diskProb = new DiskProblem(data, nextDiskElement, DeviceStatusType.MINOR.getStatusNumValue(), req);
                        newProblemList.addElement(diskProb.clone());
                        statusChanged = true;
                        if (status != DeviceStatusType.MAJOR.getStatusNumValue()) status = DeviceStatusType.MINOR.getStatusNumValue();
                        continue;
                    }

                    newStatus.setStatusFor(diskName, DeviceStatusType.NORMAL.getStatusNumValue());
                    statusChanged = true;
                } // end if old state major
            }
        }
        // The overall status is the worst of the MINOR and MAJOR disk grades. For example, one
        // disk MINOR and another MAJOR gives MAJOR, while disks that are all NORMAL or UNKNOWN
        // leave it NORMAL.
        newStatus.setStatusChanged(statusChanged);
        newStatus.setStatus(status);
        // The merge runs once, after every disk is graded, so old and new problems are reconciled
        // against the full set from this poll.
        CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList,
                updateProbList, updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);

        // The problem CmxProblemUtil picks for the tooltip must be a DiskProblem. Its count,
        // format, bundle name and parameters are copied so the tooltip can be rendered later; with
        // no pick, the tooltip text is cleared.
        CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList);
        if (cttp != null) {
            DiskProblem cp = (DiskProblem) cttp.getCmxProblem();
            newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));
            newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
            newStatus.setResourceBundleName(cp.getResourceBundleName());
            newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
        } else
            newStatus.setToolTipText(null);


        // Dialog and data-viewer data come from the full merged list, while the new-problem dialog
        // data and event descriptions come only from the newly raised list.
        newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData
                (updateProbList));
        newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData
                (updateNewProbList));
        newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData
                (updateNewProbList));
        newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData
                (updateProbList));

        return newStatus;
        
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override 
    public void destroy() {
    	// Do nothing
    }
    
    /**
     * extract all data from the component parsing values
     *
     * @param reply object containing the snmpget/column method values
     * @return the DiskData object
     */
    @Override
	public Object extractValueObject (DcReply reply) {
        // Returned as Object so the base class can pass it back into getStatus, where it is cast
        // to DiskData.
        return extractDiskDataObject (reply);
    }

    /**
     * The error codes are: 1 when a response reports error 1 or on an InvalidParameterException or
     * NumberFormatException; 2 when the major revision is not 1; 3 for a null reply, missing or
     * null values, an unknown row index, a minor revision below 4, or a NullPointerException. Data
     * filled before the failure is returned with it, and createStatusObject treats any nonzero
     * code the same way.
     */
    public DiskData extractDiskDataObject(DcReply reply) {

        DiskData data = null;

        // A NullPointerException while constructing DiskData is logged and rethrown, because there
        // is no object yet to carry an error code.
        try {
            data = new DiskData();

        } catch (NullPointerException ne) {

            DebugOutput
            .log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
                    new StringBuffer().append(
            "DiskCmx.extractDiskDataObject: Exception").append(ne)
            .toString());
            ne.printStackTrace();
            throw ne;
        }

        // A missing reply is reported through the data object as error 3 rather than thrown.
        if (reply == null) {
            data.setError(3);
            return data;
        }

        DcResponse resp;
        DcValue value;
        Enumeration e;
        String tempString;
        int tempint;

        try {
            // If no response carries this id and null comes back, the getError call throws a
            // NullPointerException, which the catch below turns into error 3.
            resp = reply.getResponseWithId("revMajor");

            if (resp.getError() == 1) {
                data.setError(1);
                return data;
            }

            tempString = resp.getFirstValue();

            if (tempString == null) {
                data.setError(3);
                return data;
            }

            // Revision values are parsed as hex, so "1" gives 1 and "0A" gives 10. Text that is
            // not hex throws NumberFormatException and ends the method with error 1.
            tempint = Integer.valueOf(tempString, 16).intValue();
            data.setRevMajor(tempint);
            if (tempint != 1) {
                data.setError(2);
                DebugOutput
                .log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
                        0,
                "DiskCmx.extractDiskDataObject: Wrong Major Version number");
                return data;
            }


            resp = reply.getResponseWithId("revMinor");

            if (resp.getError() == 1) {
                data.setError(1);
                return data;
            }
            tempString = resp.getFirstValue();
            if (tempString == null) {
                data.setError(3);
                return data;
            }

            tempint = Integer.valueOf(tempString, 16).intValue();
            data.setRevMinor(tempint);

            // A minor revision below 4 is reported as error 3, not the error 2 used for the major
            // revision.
            if (tempint < 4) {
                data.setError(3);
                DebugOutput
                .log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
                        0,
                "DiskCmx.extractDiskDataObject: Wrong Minor Version number");
                return data;
            }

            // The index column must be read first: it creates one DiskElem per value, keyed by the
            // value parsed as hex, and every later column finds its row by that key.
            resp = reply.getResponseWithId("DiskIndex");
            
            e = resp.getValues();
            DiskElem disk;

            boolean diskInfoFound = false;
            if (e == null) {
                data.setError(3);
                return data;
            }

            String tempString1;


            while (e.hasMoreElements()) {
                // added this to make sure we found the disk information.
                diskInfoFound = true;
                tempString = ((DcValue) e.nextElement()).getValue();

                if (tempString == null) {
                    data.setError(3);
                    return data;
                }
                tempint = Integer.valueOf(tempString, 16).intValue();
                disk = new DiskElem(tempint);
                data.addDisk(tempint, disk);
            }
            // An empty index column is treated as missing data.
            if (diskInfoFound == false) {
                data.setError(3);
                return data;
            }

            resp = reply.getResponseWithId("DiskDesc");
            e = resp.getValues();
            if (e == null) {
                data.setError(3);
                return data;
            }

            while (e.hasMoreElements()) {
                value = (DcValue) e.nextElement();
                tempString1 = value.getAsnNumber();
                // The row key is the last dotted part of the cell's ASN number, parsed as decimal,
                // unlike the hex cell values. For example, a suffix ".10" gives 10, which matches
                // the disk created from an index value "0A".
                tempint = tempString1.lastIndexOf('.') + 1;
                tempString1 = tempString1.substring(tempint);
                tempint = Integer.valueOf(tempString1).intValue();

                disk = data.getDiskAt(tempint);

                // A row whose index was not listed in the index column fails the whole extraction
                // with error 3.
                if (disk == null) {
                    data.setError(3);
                    return data;
                }

                tempString = value.getValue();
                if (tempString == null) {
                    data.setError(3);
                    return data;
                }

                disk.setDiskDesc(value.getValue());
            }

            resp = reply.getResponseWithId("DiskSize");
            e = resp.getValues();
            if (e == null) {
                data.setError(3);
                return data;
            }
            while (e.hasMoreElements()) {
                value = (DcValue) e.nextElement();

                tempString1 = value.getAsnNumber();
                tempint = tempString1.lastIndexOf('.') + 1;
                tempString1 = tempString1.substring(tempint);
                tempint = Integer.valueOf(tempString1).intValue();

                disk = data.getDiskAt(tempint);

                if (disk == null) {
                    data.setError(3);
                    return data;
                }

                // Size, used and percent cells that do not parse, including null values, become -1
                // instead of failing the extraction. In the percent column, that -1 later grades
                // the disk UNKNOWN.
                try{
                    tempint = Integer.parseInt(value.getValue(), 16);
                }catch (NumberFormatException ne){
                    tempint = -1;
                }

                disk.setDiskSize(tempint);
            }

            resp = reply.getResponseWithId("DiskUsed");
            e = resp.getValues();
            if (e == null) {
                data.setError(3);
                return data;
            }
            while (e.hasMoreElements()) {
                value = (DcValue) e.nextElement();

                tempString = value.getAsnNumber();
                tempint = tempString.lastIndexOf('.') + 1;
                tempString = tempString.substring(tempint);
                tempint = Integer.valueOf(tempString).intValue();

                disk = data.getDiskAt(tempint);

                if (disk == null) {
                    data.setError(3);
                    return data;
                }

                try {
                    tempint = Integer.parseInt(value.getValue(), 16);
                }catch (NumberFormatException ne){
                    tempint = -1;
                }
                disk.setDiskUsed(tempint);
            }

            resp = reply.getResponseWithId("DiskPercUsed");
            e = resp.getValues();
            if (e == null) {
                data.setError(3);
                return data;
            }
            while (e.hasMoreElements()) {
                value = (DcValue) e.nextElement();

                tempString = value.getAsnNumber();

                tempint = tempString.lastIndexOf('.') + 1;

                tempString = tempString.substring(tempint);

                tempint = Integer.valueOf(tempString).intValue();

                disk = data.getDiskAt(tempint);

                if (disk == null) {
                    data.setError(3);
                    return data;
                }

                try {

                    tempint = Integer.parseInt(value.getValue(), 16);
                } catch (NumberFormatException ne) {
                    tempint = -1;
                }
                disk.setPercentUsed(tempint);
            }
            // At debug level 50 the whole parsed DiskData is logged through its string form.
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 50,
                    new String(new StringBuffer().append(
            "DiskCmx.extractDiskDataObject: Data is \n").append(
                    data).toString()));

        } catch (InvalidParameterException e1) {
            DebugOutput
            .log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
                    new StringBuffer().append(
            "DiskCmx.extractDiskDataObject: Exception").append(
                    e1).toString());
            e1.printStackTrace();
            // Each catch records an error code and falls through to return the partially filled
            // data instead of rethrowing.
            data.setError(1);

        } catch (NullPointerException ne) {
            DebugOutput
            .log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
                    new StringBuffer().append(
            "DiskCmx.extractDiskDataObject: Exception").append(
                    ne).toString());
            ne.printStackTrace();
            data.setError(3);
        } catch (NumberFormatException ne) {
            DebugOutput
            .log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,
            "DiskCmx.extractDiskDataObjects - translation from String to Int failed on Disk Snmp parsing");
            // Only hex or decimal parses outside the per-cell guards reach this catch, namely the
            // revisions, the index values and the ASN-number suffixes.
            data.setError(1);
        }


        return data;

    }
    

}
