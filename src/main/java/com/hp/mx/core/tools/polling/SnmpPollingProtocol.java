package com.hp.mx.core.tools.polling;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

public class SnmpPollingProtocol implements HardwareStatusPollingIfc {
    // Status sources for MIB II and Insight Agents, looked up on the first poll
    public static DeviceStatusSource statusSrcMIBII = null;
    public static DeviceStatusSource statusSrcISAgents = null;

    public DebugSubsystem devicePollingDebug = new DebugSubsystem(SnmpPollingProtocol.class,
            "This is for " + "SNMP Status polling tasks");

    /**
     * Default constructor.
     */
    public SnmpPollingProtocol() {
    }

    /**
     * Nothing to initialize.
     */
    @Override
    public void initializePlugIn() {
    }

    /**
     * Start polling.
     */
    @Override
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {

        devicePollingDebug.fine("About to run SNMP status polling");

        String productType = device.getDeviceType();

        try {
        	
            // Both sources are looked up lazily and kept in static fields shared by every
            // instance. A lookup that returns null is retried on the next poll.
            if (statusSrcMIBII == null) {
                statusSrcMIBII = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.SNMPStatus");
            }
            if (statusSrcISAgents == null) {
                statusSrcISAgents = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.InsightAgentStatus");
            }
            
            // A cluster must not support SNMP/Pingable. Hence explicit
            // snmp status polling for cluster disabled.
            if (productType.equals("Cluster")) {
                // in case an older cluster as this.
                // Clear the status we may have for this DeviceStatusSource
                NodeStatus nodeStatus1 =
                    NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                // Only remove when something is stored, so clusters polled repeatedly don't issue
                // redundant removals.
                if (nodeStatus1 != null && nodeStatus1.getStatusValues().size() > 0) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus1);
                }

                // in case an older cluster as this.
                // Clear the status we may have for this DeviceStatusSource
                nodeStatus1 = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (nodeStatus1 != null && nodeStatus1.getStatusValues().size() > 0) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus1);
                }
                return;

            } 

            // Devices that cannot be polled should not carry SNMP statuses.
            // remove any old SnmpStatuses
            if (device.canDeviceBePolled() == false) {
                // A fresh NodeStatus keyed to both sources with null values asks the manager to
                // drop both entries in one call, without reading the current status first.
                NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                nodeStatus.getStatusValues().clear();
                nodeStatus.getStatusValues().put(statusSrcISAgents, null);
                nodeStatus.getStatusValues().put(statusSrcMIBII, null);
                NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                return;
            }

            // If snmp has been globally or locally disabled, stop polling

            // Added this code to not poll a device if SNMP has been globally disabled
            String snmp_globally_enabled = GlobalSettings.getProperty("snmp_check_state", "checked");

            // if snmp is enabled on the device, and snmp is enabled
            // globally poll the device.
            if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) || !snmp_globally_enabled.equalsIgnoreCase("checked")) {
                // If the status was not null and there wasn't already an empty map
                // Clear the status we may have for this DeviceStatusSource
                NodeStatus nodeStatus1 =
                    NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (nodeStatus1 != null && !nodeStatus1.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus1);
                }

                // Clear the status we may have for this DeviceStatusSource
                nodeStatus1 = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                if (nodeStatus1 != null && !nodeStatus1.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus1);
                }

                if (devicePollingDebug.check(15)) {
                    DebugOutput.log(devicePollingDebug, 10, "SNMP Status polling: " + "SNMP has been\t" + "globally disabled or no\t"
                            + "snmp on\t" + "device,\t" + "ping only");
                }

                nodeStatus1 = new NodeStatus(device.getDeviceKey());

                return;
            }

            /* Device is snmp pingable, and snmp status is enabled. */

            /*
             * Since this function gets called so many times it makes the attached debug files huge
             */
            String pollAddr = null;
            if (devicePollingDebug.check(15)) {
                devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: Beginning on device ").append(
                        device.getDeviceName()).toString());
            }
            pollAddr = device.getWorkingAddress();
            if (devicePollingDebug.check(15)) {
                devicePollingDebug.fine(new StringBuffer()
                        .append("SNMP Status Polling: Working address for ")
                        .append(device.getDeviceName()).append(" is ")
                        .append(pollAddr).toString());
            }

            // Without a working address no request can be sent, so MIB II is marked UNKNOWN.
            // Insight Agents is marked UNKNOWN only if a status already exists, so devices that
            // never had agents don't gain one.
            if (pollAddr == null) {
                // no working address, so the status is unknown
                NodeStatus devStatus = new NodeStatus(device.getDeviceKey());
                devStatus.getStatusValues().put(statusSrcMIBII, DeviceStatusType.UNKNOWN);
                NodeStatus nodeStatus2 =
                    NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {

                    devStatus.getStatusValues().put(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                }
                // if we are here it is because this device is no longer active, only update the status
                // no Trap
                NodeStatusManager.getDefaultManager().update(devStatus);
                if (devicePollingDebug.check(15)) {
                    devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: ").append(device.getDeviceName()).append(
                            " has no working address").toString());
                }
                return;
            }

            // Varbind ids "1", "2" and "3" are the keys later passed to findById to pick each
            // answer from the response.
            SnmpRequest reqObj = new SnmpRequest(device);
            reqObj.clearSnmpReqInfo();
            reqObj.addSnmpGetVarbind("1.3.6.1.2.1.1.3.0", "1"); /* sysUpTime */
            reqObj.SnmpGet();

            SnmpResponse curResp = reqObj.getResponseVarbinds();
            SnmpResponseVarBind vb = null;
            if (curResp != null) {
                vb = curResp.findById(1);
            }

            // A missing varbind or a timeout means no SNMP answer at all. Any other SNMP error
            // still counts as an answer and falls through to the Insight Agent query.
            if ((vb == null) || (vb.isError()
                    && (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR))) {
                // Couldn't contact, see if pingable
                // Check Status according to ping, don't just
                // assume critical
                if (!NodePinger.Ping(device)) {
                    NodeStatus devStatus = new NodeStatus(device.getDeviceKey());
                    NodeStatus nodeStatus2 =
                        NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                    if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {
                        devStatus.getStatusValues().put(statusSrcMIBII, DeviceStatusType.UNKNOWN);                
                    }

                    nodeStatus2 = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                    if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {
                        devStatus.getStatusValues().put(statusSrcISAgents, DeviceStatusType.UNKNOWN);                
                    }
                    // if we are here it is because this device is no longer active, only update the status
                    // no Trap
                    NodeStatusManager.getDefaultManager().update(devStatus);
                    if (devicePollingDebug.check(15)) {
                        devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: ").append(device)
                                .append(" is not pingable").toString());
                    }
                    return;
                }

                // If snmp is not enabled clear all SNMP status for 
                // these devices
                if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
                    NodeStatus nodeStatus2 =
                        NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                    if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {
                        NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus2);
                    }

                    nodeStatus2 = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                    if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {
                        NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus2);
                    }
                }

                if (devicePollingDebug.check(15)) {
                    devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: No Snmp response from ").append(device)
                            .toString());
                }

                // The device is pingable but gave no SNMP response.
                // Update the node so its system object id is refreshed, just in case it changed.

                try {
                    // Modifying the node with a new transaction refreshes device data such as its
                    // system object id; a failure here is logged and the poll still ends without a
                    // status update.
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
                } catch (MxException ex1) {
                    devicePollingDebug.exception(ex1);
                }

                return;
            }

            // The request object is reused, so the earlier sysUpTime varbind must be cleared
            // before adding the Insight Agent queries.
            reqObj.clearSnmpReqInfo();
            reqObj.addSnmpGetVarbind("1.3.6.1.4.1.232.11.2.10.1.0", "2");
            reqObj.addSnmpGetVarbind("1.3.6.1.4.1.232.11.2.7.1.0", "3");
            reqObj.SnmpGet();

            curResp = reqObj.getResponseVarbinds();
            String SNMPMibStatusValue = null;
            // curResp is not null-checked here; a null second response throws and is only logged
            // by the outer catch, so no status is updated.
            vb = curResp.findById(2);
            DeviceStatusType cpqStatus = null;
            
            if ((vb == null) || (vb.isError()) || (vb.getValue() == null)) {
                // no response means no insight agents

                // clear the insight agent status, if we find the status map non-null and with status,
                // we need to clear it out here.
                NodeStatus nodeStatus2 =
                    NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                // No usable agent value means no agents, so any previously stored Insight Agent
                // status is removed instead of being left stale.
                if (nodeStatus2 != null && !nodeStatus2.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus2);
                }

                if (devicePollingDebug.check(15)) {
                    devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: No Insight Agents on ").append(
                            device.getDeviceName()).toString());
                }
            } else {
                SNMPMibStatusValue = vb.getValue();
                // The raw status string is stored on the device before parsing, so it is kept even
                // if parsing fails below.
                device.setMibStatusArray(SNMPMibStatusValue);

                try {
                    // A value shorter than 4 characters throws StringIndexOutOfBoundsException,
                    // caught below; cpqStatus then stays null and no Insight Agent status is
                    // written this poll.
                    String val = SNMPMibStatusValue.substring(2, 4);
                    int thisValue = 0;
                    try {
                        // The MIB status string is read as hex text; characters 2-3 hold the
                        // overall status byte, e.g. "0002..." gives val "02" and thisValue 2
                        // (NORMAL). A parse failure leaves thisValue at 0, which maps to UNKNOWN.
                        thisValue = Integer.valueOf(val, 16).intValue();
                    } catch (NumberFormatException e) {
                        System.out.println(e);
                    }

                    if (devicePollingDebug.check(15)) {
                        devicePollingDebug.fine(new StringBuffer().append("StatusPolling: Insight Agents ").append(
                                device.getDeviceName()).toString());
                    }

                    switch (thisValue) {
                    case 0: 
                        cpqStatus = DeviceStatusType.UNKNOWN;
                        break;
                    case 1: // other
                        cpqStatus = DeviceStatusType.UNKNOWN;
                        break;
                    case 2: // ok
                        cpqStatus = DeviceStatusType.NORMAL;
                        break;
                    case 3: // warning
                        cpqStatus = DeviceStatusType.MINOR;
                        break;
                    case 4: // failed
                        cpqStatus = DeviceStatusType.MAJOR;
                        break;
                    default:
                        cpqStatus = DeviceStatusType.UNKNOWN;
                    }

                    // The substring(0, 8) here also throws if the value has fewer than 8
                    // characters, and that lands in the same catch after cpqStatus has already
                    // been set.
                    if (devicePollingDebug.check(15)) {
                        devicePollingDebug.fine(new StringBuffer().append("SNMP Status Polling: ").append(device.getDeviceName()).append(
                                " has Insight Agents, overall status array ").append(SNMPMibStatusValue.substring(0, 8)).toString());
                    }

                } catch (StringIndexOutOfBoundsException e) {
                    devicePollingDebug.warning(new StringBuffer().append("SNMP Status Polling: bad data ").append(
                            device.getDeviceName()).toString());
                }
            }

            // update MIB II status
            DeviceStatusType mibIIStatus = DeviceStatusType.NORMAL;
            // Reaching this point means sysUpTime answered, so MIB II is always NORMAL; Insight
            // Agents is added only when its status was parsed.
            NodeStatus devStatus = new NodeStatus(device.getDeviceKey());
            HashMap<DeviceStatusSource, DeviceStatusType> valueMap = new HashMap<DeviceStatusSource, DeviceStatusType> (3);
                 
            if (cpqStatus != null) {
                valueMap.put(statusSrcISAgents, cpqStatus);
            }
            valueMap.put(statusSrcMIBII, mibIIStatus);

            devStatus.setStatusValues(valueMap);
            NodeStatusManager.getDefaultManager().update(devStatus);
        } catch (Exception e) {
            devicePollingDebug.error(new StringBuffer().append("EXCEPTION in STATUS POLLING ").append(e).toString());
            devicePollingDebug.exception(e);
        }
    }
}
