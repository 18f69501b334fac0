package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.database.ClusterDeviceCMX;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.datacolector.Dc;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcSyntaxErrorException;
import com.hp.clustermonitor.datacolector.SubscribeIdNotPresentException;
import com.hp.clustermonitor.identification.ClusterConfigChangeObj;
import com.hp.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Base of the cluster monitor components (CMX). A CMX watches one kind of resource (CPU, disk,
 * MSCS cluster) on every device that the clusterDeviceCmx table lists for its CMX name: it
 * subscribes each device to the data collector, evaluates each reply with the thresholds of its
 * properties, keeps the last data and status of each device, reports the status of the device
 * under the status source "compaq.hmma.CM_" + its name, and answers the data viewer pages.
 *
 * A CMX runs as a component of a construction: start() calls registerEvents() of the subclass,
 * which creates the properties and calls startListening(); the events listened to are passed to
 * eventOccurred() and then handled by processEvents() from determineOutputState(). The watched
 * devices are kept per CMX name beyond the component, so a construction unloaded while idle and
 * read again goes on with the same subscriptions.
 *
 * Events: "compaq.clustermonitor.cmx.data." + name (GenericEvent from the data collector with a
 * DcReply), "compaq.clustermonitor." + name (NetAutomationEventRequest with a DataViewerRequest),
 * "compaq.clustermonitor.configChanged" (GenericEvent with a ClusterConfigChangeObj, fired by the
 * cluster identification when the nodes or the CMXs of a known cluster changed) and
 * "compaq.clustermonitor.QueryUpdate" (GenericEvent with a ClusterQueryList, fired when a cluster,
 * new or known, has been identified).
 */
public abstract class ClusterCmx extends ManagementAutomatableAdapter implements CmxApi
{
    static final long serialVersionUID = -7160815094126532190L;

    /** Prefix of the event on which the data collector sends the replies of a CMX. */
    public final static String DATA_EVENT = "compaq.clustermonitor.cmx.data.";
    /** Prefix of the event on which the data viewers send their requests to a CMX. */
    public final static String DATA_VIEWER_EVENT = "compaq.clustermonitor.";
    /** Event fired by the cluster identification when a cluster's nodes or CMXs changed. */
    public final static String CONFIG_CHANGED_EVENT = "compaq.clustermonitor.configChanged";
    /** Event fired by the cluster identification when a cluster has been identified. */
    public final static String CLUSTER_UPDATE_EVENT = "compaq.clustermonitor.QueryUpdate";
    /** Prefix of the status source under which a CMX reports the status of a device. */
    public final static String STATUS_SOURCE = "compaq.hmma.CM_";

    public static DebugSubsystem cmxDebug = DebugOutput.getDebugSubsystem("CmCMX");

    /** Name of the CMX, as in the CMX_Name column of the cmxType table. */
    protected String cmxName;
    /** 1 for a CMX of a cluster, 2 for a CMX of the nodes. */
    protected int cmxType;
    /** The oids polled, '#'-separated groups of "oid[id]," entries (see Dc.MakeReplyObject). */
    protected String asnNumber;
    /** The request types, one per '#'-separated group of asnNumber. */
    protected String requestType;
    /** The properties of the CMX; set by registerEvents of the subclass. */
    protected transient CmxProperties prop;
    /** The polling interval in seconds. */
    protected int pollingInterval;

    /**
     * The watched devices of each CMX: CMX name to a Hashtable of context id (the device key as
     * text) to Monitor. It outlives the component, because a construction that has not run for a
     * while is unloaded and read again when the next event (a poll reply) arrives: the polling goes
     * on meanwhile, and the CMX read again takes over the devices, their last data and status.
     */
    private static Hashtable allMonitors = new Hashtable();

    public abstract void setAsnNumber(String asnNumber);

    public abstract String getAsnNumber();

    public abstract void setRequestType(String requestType);

    public abstract String getRequestType();

    /**
     * Works out the status of a device from the data of a poll.
     *
     * @param values the data extracted from the reply by extractValueObject
     * @param thresholds the thresholds of the device (from the properties), may be null
     * @param oldStatus the status of the previous poll, null for the first one
     * @param req the device polled
     * @return the new status
     */
    public abstract CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus,
                                        CmxRequest req);

    /**
     * Builds the data of the CMX from a reply of the data collector.
     */
    public abstract Object extractValueObject(DcReply reply);

    public String getCmxName()
    {
        return cmxName;
    }

    /**
     * Registers the events of the CMX with its construction and starts polling the devices that
     * the database lists for it.
     *
     * @exception CmxPropertyNotSetException if the properties were not created first
     */
    protected void startListening() throws CmxPropertyNotSetException
    {
        // This is checked before any event sink is added, so a CMX without properties registers no
        // events and polls nothing.
        if (prop == null)
            throw new CmxPropertyNotSetException(new StringBuffer()
                .append("Properties of CMX ").append(cmxName).append(" are not set").toString());
        addEventSink(this, DATA_EVENT + cmxName);
        addEventSink(this, DATA_VIEWER_EVENT + cmxName);
        addEventSink(this, CONFIG_CHANGED_EVENT);
        addEventSink(this, CLUSTER_UPDATE_EVENT);
        // Subscribing comes after the sinks are added, so the first replies of the new
        // subscriptions already have a sink to arrive at.
        updateMonitors();
    }

    /**
     * Handles an event passed to the CMX: a poll reply, a data viewer request, or a change of the
     * cluster configuration or an identified cluster, after which the devices to poll are read
     * again. A null event (none received yet) is ignored.
     *
     * @exception UnknownRequestException if the event carries anything else
     */
    protected void processEvents(AutomationEvent event) throws UnknownRequestException
    {
        // Returning here keeps a construction that has no event yet from throwing
        // UnknownRequestException.
        if (event == null)
        {
            DebugOutput.log(cmxDebug, 20, "ClusterCmx.processEvents: no event for " + cmxName);
            return;
        }
        Object data = event.getData();
        if (data instanceof DcReply)
            processReply((DcReply) data);
        else if (data instanceof DataViewerRequest)
            processDataViewerRequest(event, (DataViewerRequest) data);
        else if (data instanceof ClusterConfigChangeObj)
        {
            DebugOutput.log(cmxDebug, 10, new StringBuffer().append("ClusterCmx.processEvents: ")
                .append(cmxName).append(" configuration changed for clusters ")
                .append(((ClusterConfigChangeObj) data).getChangeList()).toString());
            // The change list is only logged. The whole device list of this CMX is read again,
            // whichever clusters changed.
            updateMonitors();
        }
        else if (data instanceof ClusterQueryList)
            updateMonitors();
        else
            throw new UnknownRequestException(new StringBuffer().append("CMX ").append(cmxName)
                .append(" cannot handle ").append(event).toString());
    }

    /**
     * Called when the properties were saved: an Integer is the new polling interval in seconds;
     * a threshold change makes every watched device be evaluated again with its last data.
     */
    public void propertiesChanged(Object newProp)
    {
        // An Integer means only the interval changed. Any other value is taken as a threshold
        // change, and the devices are evaluated again without a new poll.
        if (newProp instanceof Integer)
        {
            changePollingInterval(((Integer) newProp).intValue());
            return;
        }
        DebugOutput.log(cmxDebug, 10, "ClusterCmx.propertiesChanged: thresholds of " + cmxName + " changed");
        // This takes the same lock as evaluate and processReply, so a poll reply cannot interleave
        // with the re-evaluation.
        synchronized (this)
        {
            Enumeration e = getMonitors().elements();
            while (e.hasMoreElements())
            {
                Monitor m = (Monitor) e.nextElement();
                // A device with no reply yet has no data to evaluate. It gets its first status
                // from its first reply.
                if (m.values != null)
                    evaluate(m, m.values);
            }
        }
    }

    /**
     * Makes the data collector poll every watched device at the new interval.
     *
     * @param newPollingInterval the interval in seconds
     */
    public synchronized void changePollingInterval(int newPollingInterval)
    {
        DebugOutput.log(cmxDebug, 10, new StringBuffer().append("ClusterCmx.changePollingInterval: ")
            .append(cmxName).append(" polls every ").append(newPollingInterval).append(" s").toString());
        // The interval is stored first, so devices started after this subscribe at the new
        // interval.
        pollingInterval = newPollingInterval;
        Enumeration e = getMonitors().elements();
        while (e.hasMoreElements())
        {
            Monitor m = (Monitor) e.nextElement();
            try
            {
                Dc.dataCollector.changePollingInterval(m.subscribeId, newPollingInterval);
            }
            catch (SubscribeIdNotPresentException ex)
            {
                // The device stays in the table with its old subscription id. A later reply with
                // another id is then treated as stale.
                DebugOutput.log(cmxDebug, 5, "ClusterCmx.changePollingInterval: no subscription "
                    + m.subscribeId + " for device " + m.req.getNodeName());
            }
        }
    }

    /**
     * Polls a device once, synchronously.
     *
     * @param nodeName the name of the device
     * @param nodeIp its address; the working address of the device is used when it is null or
     *        empty
     * @return the data extracted from the reply, or null when the device is unknown or has no
     *         address
     */
    public Object extractNumDevices(String nodeName, String nodeIp)
    {
        MxNode device = findDevice(nodeName, nodeIp);
        if (device == null)
        {
            DebugOutput.log(cmxDebug, 5, "ClusterCmx.extractNumDevices: unknown device " + nodeName);
            return null;
        }
        // An address given by the caller wins over the working address of the device. A null or
        // blank one falls back to the working address.
        if (nodeIp == null || nodeIp.trim().length() == 0)
            nodeIp = device.getWorkingAddress();
        if (nodeIp == null)
            return null;
        try
        {
            return extractValueObject(Dc.dataCollector.SynchGetData(requestType, nodeIp, asnNumber, device));
        }
        catch (DcSyntaxErrorException e)
        {
            // A syntax error in the request type or the oids gives null, as an unknown device
            // does.
            DebugOutput.log(cmxDebug, 0, "ClusterCmx.extractNumDevices: " + cmxName + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A device is supported when it answers SNMP and a poll of the CMX oids gives usable data.
     */
    public boolean isDeviceSupported(ClusterTypeProfile clusterType, CMXProfile cmx, MxNode device)
    {
        // Devices without SNMP are never polled.
        if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
            return false;
        Object values = extractNumDevices(device.getDeviceName(), device.getWorkingAddress());
        // A null result, a result that is not CmxData, or a nonzero error code all count as
        // unsupported.
        return (values instanceof CmxData) && ((CmxData) values).getError() == 0;
    }

    // ------------------------------------------------------------------------------------
    // watched devices
    // ------------------------------------------------------------------------------------

    /**
     * @return the watched devices of this CMX: context id to Monitor
     */
    private Hashtable getMonitors()
    {
        // This table is shared by every instance of every CMX, so the per-name table is looked up
        // and created under its lock. Without the lock, two instances could each create one and
        // lose subscriptions.
        synchronized (allMonitors)
        {
            Hashtable monitors = (Hashtable) allMonitors.get(cmxName);
            if (monitors == null)
            {
                monitors = new Hashtable();
                allMonitors.put(cmxName, monitors);
            }
            return monitors;
        }
    }

    /**
     * Polls the devices the database now lists for this CMX and no others.
     */
    private synchronized void updateMonitors()
    {
        Vector keys = ClusterDeviceCMX.getDeviceKeysForCmx(cmxName);
        // The list is copied because stopMonitor removes entries from the table while it is
        // walked.
        Vector all = new Vector(getMonitors().values());
        for (int i = 0; i < all.size(); i++)
        {
            Monitor m = (Monitor) all.elementAt(i);
            // The database keys are Integers while the table is keyed by their text. The check
            // therefore builds an Integer and relies on Integer equality.
            if (!keys.contains(new Integer(m.req.getDeviceKey())))
                stopMonitor(m);
        }
        for (int i = 0; i < keys.size(); i++)
        {
            Integer key = (Integer) keys.elementAt(i);
            // A device whose subscribe failed never entered the table, so the next update tries it
            // again.
            if (!getMonitors().containsKey(key.toString()))
                startMonitor(key);
        }
    }

    private void startMonitor(Integer deviceKey)
    {
        MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(deviceKey);
        // Unknown and deleted devices are skipped and not put in the table, so each update tries
        // them again.
        if (device == null || device.isDeviceDeleted())
        {
            DebugOutput.log(cmxDebug, 10, "ClusterCmx.startMonitor: " + cmxName + ": no device " + deviceKey);
            return;
        }
        String nodeName = device.getDeviceName();
        String clusterName = nodeName;
        // A node takes the name of its (first) cluster; a cluster device is its own cluster.
        Vector clusters = ClusterNodeInfo.getClusterNodeInfoListForNode(deviceKey);
        // A node in several clusters takes the name of the first one only. If that cluster device
        // is unknown, the node keeps its own name.
        if (clusters != null && !clusters.isEmpty())
        {
            MxNode cluster = MxNodeController.getDefaultControllerNoEx()
                .getNodeByKey(((ClusterNodeInfo) clusters.firstElement()).getClusterDeviceKey());
            if (cluster != null)
                clusterName = cluster.getDeviceName();
        }
        CmxRequest req = new CmxRequest(clusterName, nodeName, deviceKey.intValue(),
                                        getReportedStatus(deviceKey.intValue()), Locale.getDefault());
        // The context id is the device key as text, for example key 42 gives "42". processReply
        // and stopMonitor find the Monitor by the same text.
        String contextId = deviceKey.toString();
        try
        {
            int subscribeId = Dc.dataCollector.subscribe(DATA_EVENT + cmxName, contextId, requestType,
                                                         device, asnNumber, pollingInterval);
            // The Monitor is put only after subscribe returned an id, so every entry has a
            // subscription.
            getMonitors().put(contextId, new Monitor(req, subscribeId, device.getWorkingAddress()));
            DebugOutput.log(cmxDebug, 10, new StringBuffer().append("ClusterCmx.startMonitor: ")
                .append(cmxName).append(" polls ").append(nodeName).append(" of cluster ")
                .append(clusterName).toString());
        }
        catch (DcSyntaxErrorException e)
        {
            DebugOutput.log(cmxDebug, 0, "ClusterCmx.startMonitor: " + cmxName + ": " + e.getMessage());
        }
    }

    private void stopMonitor(Monitor m)
    {
        // The entry is removed whether or not unsubscribe succeeds, so the device is no longer
        // watched either way.
        getMonitors().remove(String.valueOf(m.req.getDeviceKey()));
        try
        {
            Dc.dataCollector.unsubscribe(m.subscribeId);
        }
        catch (SubscribeIdNotPresentException e)
        {
            DebugOutput.log(cmxDebug, 20, "ClusterCmx.stopMonitor: no subscription " + m.subscribeId);
        }
        DebugOutput.log(cmxDebug, 10, "ClusterCmx.stopMonitor: " + cmxName + " stops polling " + m.req.getNodeName());
    }

    private synchronized void processReply(DcReply reply)
    {
        Monitor m = (Monitor) getMonitors().get(reply.getContextId());
        // An unknown context id means the device is no longer watched. A known id with another
        // subscribe id is a reply of an earlier subscription of the same device. Either
        // subscription is ended so it stops polling.
        if (m == null || m.subscribeId != reply.getSubscribeId())
        {
            // a subscription no device is watched by any more: end it
            DebugOutput.log(cmxDebug, 20, "ClusterCmx.processReply: " + cmxName + ": reply for a device no longer polled");
            try
            {
                Dc.dataCollector.unsubscribe(reply.getSubscribeId());
            }
            catch (SubscribeIdNotPresentException e)
            {
                DebugOutput.log(cmxDebug, 20, "ClusterCmx.processReply: no subscription " + reply.getSubscribeId());
            }
            return;
        }
        // The data collector sends a reply without address for a deleted device.
        if (reply.getDeviceAddress() == null)
        {
            // The device is dropped here, but it comes back on the next updateMonitors if the
            // database still lists it for this CMX.
            stopMonitor(m);
            return;
        }
        evaluate(m, extractValueObject(reply));
    }

    /**
     * Works out the status of a device from its data, reports it when it changed and sends the
     * data to the data viewers of the device.
     */
    private synchronized void evaluate(Monitor m, Object values)
    {
        // The old status goes to getStatus and is tested for null before it is replaced. Swapping
        // the order would lose both the comparison and the first-poll report.
        CmxStatus newStatus = getStatus(values, getThresholds(m.req), m.status, m.req);
        boolean first = (m.status == null);
        m.values = values;
        m.status = newStatus;
        // The first evaluation is always reported, so the status source gets a value. After that,
        // only changes are reported.
        if (first || newStatus.isStatusChanged())
            reportStatus(m.req.getDeviceKey(), newStatus.getStatus());
        for (int i = 0; i < m.viewers.size(); i++)
            sendData((AutomationEvent) m.viewers.elementAt(i), m.values, m.status);
    }

    private Object getThresholds(CmxRequest req)
    {
        if (prop instanceof CmxPropertiesInterface)
            return ((CmxPropertiesInterface) prop).getProperties(req.getClusterName(), req.getNodeName());
        return null;
    }

    /**
     * @return the status number last reported for the device under the status source of this
     *         CMX, UNKNOWN when there is none
     */
    private int getReportedStatus(int deviceKey)
    {
        try
        {
            // The CMX name is upper-cased, for example "Cpu" gives "compaq.hmma.CM_CPU".
            // reportStatus must build the same name.
            DeviceStatusSource src = NodeStatusSourceManager.getDefaultManager()
                .getDeviceStatusSource(STATUS_SOURCE + cmxName.toUpperCase());
            if (src != null)
            {
                DeviceStatusType type = NodeStatusManager.getDefaultManager().getNodeStatusType(deviceKey, src);
                if (type != null)
                    return type.getStatusNumValue();
            }
        }
        catch (Exception e)
        {
            DebugOutput.log(cmxDebug, 5, "ClusterCmx.getReportedStatus: " + e);
        }
        // Any failure while reading the status, including an exception, gives UNKNOWN.
        return DeviceStatusType.UNKNOWN.getStatusNumValue();
    }

    /**
     * Stores the status of the device under the status source of this CMX.
     */
    private void reportStatus(int deviceKey, int status)
    {
        try
        {
            DeviceStatusSource src = NodeStatusSourceManager.getDefaultManager()
                .getDeviceStatusSource(STATUS_SOURCE + cmxName.toUpperCase());
            DeviceStatusType type = DeviceStatusType.getStatusTypeByNumVal(status);
            // A status number that maps to no DeviceStatusType is not stored.
            if (src == null || type == null)
            {
                DebugOutput.log(cmxDebug, 5, new StringBuffer().append("ClusterCmx.reportStatus: ")
                    .append(cmxName).append(": no status source or status ").append(status).toString());
                return;
            }
            NodeStatus nodeStatus = new NodeStatus(deviceKey);
            // The NodeStatus carries only this CMX's source, so other sources of the device are
            // not part of this update.
            nodeStatus.getStatusValues().put(src, type);
            NodeStatusManager.getDefaultManager().update(nodeStatus);
            DebugOutput.log(cmxDebug, 10, new StringBuffer().append("ClusterCmx.reportStatus: ")
                .append(cmxName).append(" status of device ").append(deviceKey).append(" is ")
                .append(type).toString());
        }
        catch (Exception e)
        {
            // Exceptions are logged and not thrown, so evaluate still sends the data to the
            // viewers.
            DebugOutput.log(cmxDebug, 0, "ClusterCmx.reportStatus: " + e);
        }
    }

    // ------------------------------------------------------------------------------------
    // data viewers
    // ------------------------------------------------------------------------------------

    /**
     * GetData: sends the last data of the device named in the request (polled now when it is not
     * watched) and keeps sending it after each poll; StopData ends this for the user.
     */
    private synchronized void processDataViewerRequest(AutomationEvent event, DataViewerRequest dvr)
        throws UnknownRequestException
    {
        // The device is matched by name or address, whichever is given in the request.
        Monitor m = findMonitor(dvr.getClusterName(), dvr.getClusterAddress());
        if (DataViewerRequest.GET_DATA.equals(dvr.getRequest()))
        {
            if (m == null)
            {
                // An unwatched device is polled once. Its viewer is not kept and its status is not
                // stored.
                sendUnwatchedData(event, dvr);
                return;
            }
            // Removing first means a repeated GetData from the same user and response id replaces
            // the viewer instead of adding it twice.
            removeViewer(m, dvr);
            m.viewers.addElement(event);
            // Without data yet, the viewer gets its first data after the next poll.
            if (m.values != null)
                sendData(event, m.values, m.status);
        }
        else if (DataViewerRequest.STOP_DATA.equals(dvr.getRequest()))
        {
            // A StopData for a device that is not watched is ignored.
            if (m != null)
                removeViewer(m, dvr);
        }
        else
            throw new UnknownRequestException(new StringBuffer().append("CMX ").append(cmxName)
                .append(" has no data viewer request ").append(dvr.getRequest()).toString());
    }

    private void sendUnwatchedData(AutomationEvent event, DataViewerRequest dvr)
    {
        MxNode device = findDevice(dvr.getClusterName(), dvr.getClusterAddress());
        if (device == null)
        {
            DebugOutput.log(cmxDebug, 5, "ClusterCmx.sendUnwatchedData: " + cmxName + ": unknown device " + dvr.getClusterName());
            return;
        }
        Object values = extractNumDevices(device.getDeviceName(), device.getWorkingAddress());
        if (values == null)
            return;
        CmxRequest req = new CmxRequest(dvr.getClusterName(), device.getDeviceName(), device.getDeviceKey(),
                                        dvr.getInitStatus(), Locale.getDefault());
        // A null old status makes getStatus treat this as a first poll. The result goes to the
        // viewer only and is never reported.
        sendData(event, values, getStatus(values, getThresholds(req), null, req));
    }

    private void removeViewer(Monitor m, DataViewerRequest dvr)
    {
        // The loop walks backwards, so removing an element does not skip the one after it.
        for (int i = m.viewers.size() - 1; i >= 0; i--)
        {
            DataViewerRequest old = (DataViewerRequest) ((AutomationEvent) m.viewers.elementAt(i)).getData();
            // A viewer is the same only when both the response id and the user name match.
            if (old.getResponseId().equals(dvr.getResponseId()) && old.getUserName().equals(dvr.getUserName()))
                m.viewers.removeElementAt(i);
        }
    }

    private void sendData(AutomationEvent request, Object values, CmxStatus status)
    {
        DataViewerRequest dvr = (DataViewerRequest) request.getData();
        StringBuffer problems = new StringBuffer();
        // The texts are joined with newlines, for example ["a", "b"] gives "a\nb". A status with
        // no texts sends "".
        Vector descs = status.getDataViewerDesc();
        for (int i = 0; i < descs.size(); i++)
        {
            if (i > 0)
                problems.append("\n");
            problems.append(descs.elementAt(i));
        }
        DataViewerResponse response = new DataViewerResponse(values, problems.toString());
        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventReply(this, dvr.getResponseId(), response, request, null));
    }

    /**
     * @return the watched device with this name or address, or null
     */
    private Monitor findMonitor(String name, String address)
    {
        Enumeration e = getMonitors().elements();
        while (e.hasMoreElements())
        {
            Monitor m = (Monitor) e.nextElement();
            // The name is compared ignoring case and the address exactly. The first match wins, in
            // an order that Hashtable does not fix.
            if ((name != null && m.req.getNodeName().equalsIgnoreCase(name))
                || (address != null && address.equals(m.address)))
                return m;
        }
        return null;
    }

    /**
     * @return the device with this name, else the device with this address, or null
     */
    private static MxNode findDevice(String name, String address)
    {
        MxNode device = null;
        if (name != null)
            device = MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);
        // The name wins. The trimmed address is tried only when no device has that name.
        if (device == null && address != null && address.trim().length() > 0)
        {
            try
            {
                device = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(address.trim());
            }
            catch (MxUndefinedNodeException e)
            {
                device = null;
            }
        }
        return device;
    }

    // ------------------------------------------------------------------------------------
    // date formats
    // ------------------------------------------------------------------------------------

    /**
     * @return the date and time in the medium format of the default locale
     */
    public static String getNimbusDateAndTimeFormat(Date date)
    {
        return getNimbusDateAndTimeFormat(date, Locale.getDefault());
    }

    /**
     * @return the date and time in the medium format of the locale
     */
    public static String getNimbusDateAndTimeFormat(Date date, Locale locale)
    {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(date);
    }

    public static String getCurrentTimeDate(GregorianCalendar time)
    {
        return getNimbusDateAndTimeFormat(time.getTime());
    }

    public static String getCurrentTimeDate(GregorianCalendar time, Locale locale)
    {
        return getNimbusDateAndTimeFormat(time.getTime(), locale);
    }

    /**
     * A watched device: what is polled, its subscription, its last data and status and the data
     * viewer requests (events) its data is sent to after each poll.
     */
    private static class Monitor
    {
        CmxRequest req;
        int subscribeId;
        /**
         * This is the working address at subscribe time. findMonitor matches requests against it.
         */
        String address;
        Object values = null;
        CmxStatus status = null;
        /**
         * These are the events of GetData requests, each with a DataViewerRequest as data. Replies
         * are addressed through them.
         */
        Vector viewers = new Vector();

        Monitor(CmxRequest req, int subscribeId, String address)
        {
            this.req = req;
            this.subscribeId = subscribeId;
            this.address = address;
        }
    }
}
