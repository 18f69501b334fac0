package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 >Polling task for associated devices
 >This will:
 >	find all associated devices with the given relationship type
 >set an associated device's status to be the same as the master device's status
 **/

public class AssociatedDevicePollingProtocol implements HardwareStatusPollingIfc {
    /**
     * These sources are static, so they are looked up once and then shared by every instance and
     * every polling run.
     */
    public static DeviceStatusSource statusSrcMIBII = null;
    public static DeviceStatusSource statusSrcISAgents = null;
    public static DeviceStatusSource statusSrcDMI = null;
    /**
     * Only associations of this relationship type are followed when looking for the device to copy
     * status to.
     */
    public String relationshipType = "VMGuestToHost";
    public DebugSubsystem devicePollingDebug = new DebugSubsystem(com.hp.mx.core.tools.polling.AssociatedDevicePollingProtocol.class, "This is for SNMP Status polling tasks");

    public AssociatedDevicePollingProtocol() {
    }

    public void initializePlugIn() {
    }

    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {
        DebugOutput.log(devicePollingDebug, 10, "About to run Associated Device status polling");

        // Make sure that this device has subtype VMHost, otherwise it will not have associated devices
        if(!device.getDeviceSubTypes().contains(NodeSubTypeMapper.VMHOST_SUBTYPE.toString()))
            return;

        try
        {
            // Get the current status and propegate it to associated devices
            if(statusSrcMIBII == null)
                statusSrcMIBII = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.SNMPStatus");
            if(statusSrcISAgents == null)
                statusSrcISAgents = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.InsightAgentStatus");
            if(statusSrcDMI == null)
                statusSrcDMI = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.DMIStatus");

            // Find the associated virtual machines for the physical host
            NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
            // The Vector holds Integer device keys; the cast in the loop below fails with a
            // ClassCastException if it holds anything else.
            Vector v = nam.getAssociatedDevicesUsingATNs(device.getDeviceKey(), relationshipType);

            // Each associated device in turn gets the status of the physical device
            int associatedDeviceKey = 0;
            for(int i = 0; i < v.size(); ++i)
            {
                associatedDeviceKey = ((Integer)v.get(i)).intValue();

                // If an associated device was found, set it's status to the status of the physical device
                if(associatedDeviceKey != 0)
                {
                    // The host's stored values of the three sources are copied onto the associated
                    // device.
                    NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getGUID());
                    NodeStatus associatedDeviceStatus = new NodeStatus(associatedDeviceKey);

                    associatedDeviceStatus.getStatusValues().put(statusSrcDMI, nodeStatus.getStatusValue(statusSrcDMI));

                    associatedDeviceStatus.getStatusValues().put(statusSrcMIBII, nodeStatus.getStatusValue(statusSrcMIBII));
                    associatedDeviceStatus.getStatusValues().put(statusSrcISAgents, nodeStatus.getStatusValue(statusSrcISAgents));
                    // a source that the physical device has no value of is left as it is
                    associatedDeviceStatus.getStatusValues().values().removeIf(value -> value == null);

                    // One update writes the copied values for the associated device together.
                    NodeStatusManager.getDefaultManager().update(associatedDeviceStatus);
                }
            }
        }
        catch (Exception e)
        {
            devicePollingDebug.error("EXCEPTION in STATUS POLLING " + e);
            devicePollingDebug.exception(e);
        }
    }
}
