package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

/**
 DmiPollingProtocol polls a DMI-aware device and retrieves the current overall health, 
 performs the necessary inferencing and sets the inferred DeviceStatus.
 */

public class DmiPollingProtocol implements HardwareStatusPollingIfc {

    /**
     * Static and filled lazily on the first poll, so every instance shares the same DMI status
     * source.
     */
    public static DeviceStatusSource statusSrcDMI = null;
    public DebugSubsystem devicePollingDebug = new DebugSubsystem(DmiPollingProtocol.class, "com.hp.mx.core.tools.polling");

    public void initializePlugIn() {
    }

    /**
     * Writes or removes the DMI status value for one device, depending on its type, its OS, its
     * address, the ping result, the global setting and DMI support.
     */
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {
        // get the generic DMI status source
        if(statusSrcDMI == null)
            statusSrcDMI = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.DMIStatus");

        // Cluster devices never get a DMI value; any stored one is removed and polling ends here.
        if(device.getDeviceType().equals("Cluster"))
        {
            try
            {
                // remove the generic DMI health status for cluster devices
                NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcDMI);
                if(nodeStatus != null)
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
            }
            catch(NodeStatusPersistenceException ex)
            {
                ex.printStackTrace();
            }
            return;
        }

        // Device must be a Windows node
        if (MxCMS.isWindows() && device.getOSType().equalsIgnoreCase("WINNT"))
        {
            devicePollingDebug.fine("About to run DMI status polling");

            String response = "";

            // The value may be changed while running, so it is checked every time.
            // set here to the global setting
            boolean isDmiGloballyEnabled = true;

            // Read on every run so that a change to the setting takes effect on the next poll. Any
            // value other than "checked", in any case, disables DMI.
            String dmiGloballyEnabled =  GlobalSettings.getProperty("dmi_check_state", "checked");
            if (!dmiGloballyEnabled.equalsIgnoreCase("checked"))
            {
                devicePollingDebug.fine("DMI Status polling: DMI has been globally disabled, ping only");
                isDmiGloballyEnabled = false;
            }

            try
            {
                if (devicePollingDebug.check(15))
                    devicePollingDebug.fine("DMI Status Polling: Beginning on device " + device.getDeviceName());

                // if the node has no working address, don't poll
                String address = device.getIPAddress(0);
                // With no first address the device cannot be polled, so its stale DMI data is
                // cleared instead.
                if(address == null)
                {
                    // it looks like this device doesn't support DMI anymore!
                    // update their status to inform who ever is looking that they can't be polled!
                    NodeStatus nodeStatus = new NodeStatus();
                    nodeStatus.setDeviceKey(device.getDeviceKey());
                    // This NodeStatus has only a device key set and no status values before it is
                    // passed to update.
                    NodeStatusManager.getDefaultManager().update(nodeStatus);

                    // if this device has at least one valid status source,
                    // remove the generic health status source value from the
                    // its NodeStatus OBJECT (NOT THE STATUS SOURCE VALUE!)

                    // get their current status
                    nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcDMI);
                    // if they are not null and have at least one status source
                    // remove the generic health status source for all status sources
                    // to filter out deprecated values
                    if(nodeStatus != null && !nodeStatus.getStatusValues().isEmpty())
                    {
                        // Removed only when a record exists and holds values; otherwise there is
                        // nothing to clear.
                        NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                    }

                    // if the device protocol is supported, remove it.
                    // this should be the very last thing we do
                    // because if we start checking polling eligbility of a device
                    // by looking at its DMI support flag and we can remove it only
                    // by running the polling task, then we should remove it at the
                    // very end so the next run of the polling code will make sure
                    // that all necessary cleanup has been done, i.e. we clear out the
                    // device's previous status values
                    device.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);

                    if (devicePollingDebug.check(15))
                        devicePollingDebug.fine("DMI Status Polling: No working address for device " + device.getDeviceName());

                    return;
                }

                // Ping the device.
                if (NodePinger.Ping(device) == true)
                {
                    NodeStatus nodeStatus = null;
                    nodeStatus = new NodeStatus(device.getDeviceKey());

                    if (devicePollingDebug.check(15))
                        devicePollingDebug.fine("DMI Status Polling, ping OK: global state = " + isDmiGloballyEnabled);

                    // When DMI is globally off, the stored DMI value is removed even though the
                    // device answered the ping.
                    if (!isDmiGloballyEnabled)
                    {
                        // Remove DMI status when DMI is globally disabled
                        nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcDMI);
                        if(nodeStatus != null && !nodeStatus.getStatusValues().isEmpty())
                            NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);

                        return;
                    }

                    // check to see if DMI device support is available
                    if(device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))
                    {
                        // Closed in the finally below, so the connection is released on success,
                        // on failure and on an early exit from the try.
                        DmiRequest reqObj = new DmiRequest();
                        try {
                            // Poll the attribute requested from System MIF
                            reqObj.setNetAddress(address);
                            reqObj.setRpcType("dce");
                            reqObj.setTransportType("ncacn_ip_tcp");

                            // Send DMI request to the device.
                            reqObj.connect();
                            // The first query asks only the Compaq PC Systems MIF for Current
                            // Error Status; the generic query below is used if this gives no
                            // usable value.
                            reqObj.addDmiAttribute("Compaq PC Systems MIF", "DMTF|Operational State|*", "", "Current Error Status", true);

                            if (devicePollingDebug.check(15))
                                devicePollingDebug.fine(" DMI Status polling for " + reqObj + " on " + device.getDeviceName());

                            reqObj.Send();
                            response = reqObj.getResponse();
                            DmiResponse statResp = reqObj.parseResponseData();

                            if (devicePollingDebug.check(20))
                                devicePollingDebug.finer(" DMI Status poll response " + response);

                            // if the response from the DMI layer wasn't an error
                            // and has at least one response, parse it
                            if(!statResp.getIsError() && statResp.getFirst() != null)
                            {
                                if (devicePollingDebug.check(15))
                                {
                                    devicePollingDebug.fine("DMI Status Polling: Got response from device " + device.getDeviceName() + " at " + address);
                                    DebugOutput.log(devicePollingDebug, 15 ,"DMI response: " + response);
                                }

                                // In case we can't determine the device health,
                                // we'll ask for the system's generic error status
                                // as part of a fallback mechanism.

                                // if requested for a fallback to generic error status
                                String genRespErrStat = null;
                                // Set when any parsed value is 0 or more but never read
                                // afterwards.
                                boolean bCompaqDmi = false;

                                // if there is a valid response
                                boolean bValidResponse = false;

                                // for holding the attribute's value (the error status)
                                int status = 0;

                                // initial state for the system
                                DeviceStatusType statusEntry = DeviceStatusType.NORMAL;

                                // the least severe state possible
                                DeviceStatusType worstStatus = DeviceStatusType.NORMAL;

                                // retrieve the response object
                                DmiResponseAttr curResp = statResp.getFirst();

                                // Make sure it's an error status table
                                if(curResp.getIsTable())
                                {
                                    // hold a reference to the current item
                                    DmiResponseAttr attrRespVal = null;

                                    // iterate through the table
                                    for (attrRespVal = curResp.getFirstTableItem(); attrRespVal != null; attrRespVal = curResp.getNextTableItem())
                                    {
                                        // if there is a non-empty error status value in this response
                                        if(!attrRespVal.getValue().equalsIgnoreCase(""))
                                        {
                                            try
                                            {
                                                // get the error status
                                                status = Integer.parseInt(attrRespVal.getValue());
                                                if (devicePollingDebug.check(15))
                                                    devicePollingDebug.fine("DMI poll Value of attrRespVal " + attrRespVal.getValue());

                                                // if the error status is legitimate
                                                // mark this response as validated
                                                if(status >= 0)
                                                    bCompaqDmi = true;

                                                // legal values for DMI health are 3 and greater
                                                if(status >= 3)
                                                    bValidResponse = true;

                                                // switch on the health status
                                                switch(status)
                                                {
                                                    // Values 1, 2 and 3 all map to NORMAL, 4 to MINOR, 5
                                                    // and 6 to MAJOR; anything else, such as 0, 7 or
                                                    // negative values, maps to UNKNOWN.
                                                    case 1:	 // other
                                                        statusEntry = DeviceStatusType.NORMAL;
                                                        break;
                                                    case 2:	 // unknown
                                                        statusEntry = DeviceStatusType.NORMAL;
                                                        break;
                                                    case 3:	 // ok
                                                        statusEntry = DeviceStatusType.NORMAL;
                                                        break;
                                                    case 4:	// non-critical
                                                        statusEntry = DeviceStatusType.MINOR;
                                                        break;
                                                    case 5:	// critical
                                                        statusEntry = DeviceStatusType.MAJOR;
                                                        break;
                                                    case 6:	// non-recoverable
                                                        statusEntry = DeviceStatusType.MAJOR;
                                                        break;
                                                    default: // error
                                                        statusEntry = DeviceStatusType.UNKNOWN;
                                                        break;
                                                }

                                                // if the severity of this status is > worst status so far
                                                if(statusEntry.greaterThanOverall(worstStatus))
                                                {
                                                    // set it as the new worst status
                                                    worstStatus = statusEntry;
                                                }
                                            }
                                            catch (java.lang.NumberFormatException nfe)
                                            {
                                                if (devicePollingDebug.check(10))
                                                {
                                                    devicePollingDebug.warning(" DMI Status polling nfe on " + device.getDeviceName() + " " + nfe);
                                                    devicePollingDebug.exception(nfe);
                                                }
                                            }
                                            catch (java.lang.StringIndexOutOfBoundsException stre)
                                            {
                                                if (devicePollingDebug.check(5))
                                                {
                                                    DebugOutput.log(devicePollingDebug, 5, " DMI Status polling stre on " + device.getDeviceName() + " " + stre);
                                                    devicePollingDebug.exception(stre);
                                                }
                                            }
                                        }
                                    }
                                }

                                // if the firs attempt to parse hasn't succeeded
                                if(!bValidResponse)
                                {
                                    // clear previous stuff from the request object
                                    reqObj.clearRequest();

                                    // resend for generic error status
                                    reqObj.addDmiAttribute("*", "DMTF|Operational State|*", "", "Current Error Status", true);
                                    if (devicePollingDebug.check(15))
                                        DebugOutput.log(devicePollingDebug, 15, " DMI Status poll2 request " + reqObj);

                                    reqObj.Send();
                                    genRespErrStat = reqObj.getResponse();
                                    if (devicePollingDebug.check(15))
                                        DebugOutput.log(devicePollingDebug, 15," DMI Status poll2 response " + genRespErrStat);
                                    response = reqObj.getResponse();
                                    statResp = reqObj.parseResponseData();
                                    if (devicePollingDebug.check(15))
                                        DebugOutput.log(devicePollingDebug, 15, "2nd Generic DMI Status poll response " + response + " from " + device.getDeviceName());

                                    // if the response from the DMI layer wasn't null
                                    // not a "Bad DB Handle" error, and has a least
                                    // one response, parse the response now
                                    if(!statResp.getIsError() && statResp.getFirst() != null && !statResp.getFirst().isEmpty())
                                    {
                                        if (devicePollingDebug.check(15))
                                            DebugOutput.log(devicePollingDebug, 15, "DMI Status Polling: Parsing generic Error Status" + " on " + device.getDeviceName() + " at " + address);

                                        // worstStatus is carried over from the first pass, so a
                                        // severity found there is kept even if the generic rows
                                        // are milder.
                                        curResp = statResp.getFirst();
                                        if(curResp.getIsTable())
                                        {
                                            // hold a reference to the current item
                                            DmiResponseAttr attrRespVal = null;
                                            // Unlike the first loop, this one stops at the first
                                            // blank value instead of skipping it, so rows after a
                                            // blank are never read.
                                            for (attrRespVal = curResp.getFirstTableItem(); attrRespVal != null && attrRespVal.getValue().trim().length() > 0; attrRespVal = curResp.getNextTableItem())
                                            {
                                                try
                                                {
                                                    // if there is a valid status for this device
                                                    status = Integer.parseInt(attrRespVal.getValue());
                                                    // The result is written only if this flag is set
                                                    // by one of the two passes.
                                                    if(status >= 3)
                                                    {
                                                        // mark it as valid response
                                                        bValidResponse = true;
                                                    }

                                                    // switch on the status found here
                                                    switch(status)
                                                    {
                                                        case 1:	 // other
                                                            statusEntry = DeviceStatusType.NORMAL;
                                                            break;
                                                        case 2:	 // unknown
                                                            statusEntry = DeviceStatusType.NORMAL;
                                                            break;
                                                        case 3:	 // ok
                                                            statusEntry = DeviceStatusType.NORMAL;
                                                            break;
                                                        case 4:	// non-critical
                                                            statusEntry = DeviceStatusType.MINOR;
                                                            break;
                                                        case 5:	// critical
                                                            statusEntry = DeviceStatusType.MAJOR;
                                                            break;
                                                        case 6:	// non-recoverable
                                                            statusEntry = DeviceStatusType.MAJOR;
                                                            break;
                                                        default: // error
                                                            statusEntry = DeviceStatusType.UNKNOWN;
                                                            break;
                                                    }

                                                    // compare it with previous worst status
                                                    if(statusEntry.greaterThanOverall(worstStatus))
                                                    {
                                                        // if this one is worse, use it
                                                        worstStatus = statusEntry;
                                                    }
                                                }
                                                catch (java.lang.NumberFormatException nfe)
                                                {
                                                    if (devicePollingDebug.check(5))
                                                    {
                                                        DebugOutput.log(devicePollingDebug, 5, " DMI Status polling NFE on " + device.getDeviceName() + " " + nfe);
                                                        devicePollingDebug.exception(nfe);
                                                    }
                                                }
                                                catch (java.lang.StringIndexOutOfBoundsException stre)
                                                {
                                                    if (devicePollingDebug.check(5))
                                                    {
                                                        DebugOutput.log(devicePollingDebug, 5, " DMI Status polling stre on " + device.getDeviceName() + " " + stre);
                                                        devicePollingDebug.exception(stre);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // clear the error status reference
                                        genRespErrStat = null;
                                    }
                                }
                                // A fresh NodeStatus carries only the DMI value, which is replaced
                                // on every successful poll.
                                if(bValidResponse)
                                {
                                    nodeStatus = new NodeStatus(device.getDeviceKey());
                                    nodeStatus.getStatusValues().put(statusSrcDMI, worstStatus);
                                    NodeStatusManager.getDefaultManager().update(nodeStatus);
                                }
                            }
                            else
                            {
                                // Reached when the first response is an error or holds no
                                // attribute; the stale DMI value is removed so it cannot affect
                                // the device's overall status.
                                nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcDMI);
                                // if they are not null and not empty
                                // remove the generic health status source for all status sources
                                // to filter out deprecated values
                                if(nodeStatus != null && !nodeStatus.getStatusValues().isEmpty())
                                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);

                                if (devicePollingDebug.check(15))
                                    devicePollingDebug.fine("DMI Status Polling: No DMI response from device " + device.getDeviceName() + " at " + address);
                            }
                        }
                        catch (Exception ex1) {
                            if (devicePollingDebug.check(5))
                            {
                                DebugOutput.log(devicePollingDebug, 5, " DMI Status polling ex1 on " + device.getDeviceName() + " " + ex1);
                                devicePollingDebug.exception(ex1);
                            }
                        }
                        finally
                        {
                            // close the request object
                            reqObj.close();
                        }
                    }
                    else
                    {
                        // remove any status data for this task
                        // this is still needed in case we remove the custom Device Group flag
                        // we must make sure these values are removed because the existence of
                        // this status source's data will make a call to this device's method
                        // getOverallStatus() return a wrong value because in that case, it takes
                        // MNIMUM not the WORST status of all the STATUS SOURCES, both old ones
                        // this should be the very last thing added
                        // with these final statements, we are guaranteed that no deprecated status
                        // value can be be returned when getOverallStatus is called on a given node
                        // i.e. we support old status values without explicitly accessing the old status source
                        // the only way we'll see an old status source is the value is supplied by the legacy tool
                        nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcDMI);

                        // if they are not null
                        // remove the generic health status source for all status sources
                        // to filter out deprecated values
                        if(nodeStatus != null && !nodeStatus.getStatusValues().isEmpty())
                        {
                            NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                        }
                    }
                }
            }
            catch (Exception e) {
                if (DebugOutput.debugEnabled)
                {
                    DebugOutput.log(devicePollingDebug, 1, "DMI Status Polling: Unhandled exception on device " + device.getDeviceName());
                    DebugOutput.log(devicePollingDebug, 1, "  Exception: " + e);
                }
            }
        }
    }
}
