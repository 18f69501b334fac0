/*
 * Checks whether one device answers a ping and records the result as a status value under a shared
 * ping status source. startPolling looks that source up once and keeps it in a static field. It
 * then records UNKNOWN for a device that cannot be polled. A device with no IP address gets its
 * stored ping status removed if it has management paths, or UNKNOWN if it has none. Any other
 * device gets CRITICAL or NORMAL from the ping result. Each outcome is written by building a
 * NodeStatus keyed by the device key and passing it to NodeStatusManager.update, and any exception
 * is logged rather than passed to the caller.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

public class PingPollingProtocol implements HardwareStatusPollingIfc {

    /**
     * Looked up on the first startPolling call and shared by every instance; each status value
     * this class writes or removes is keyed by this source.
     */
    public static DeviceStatusSource statusSrcPING = null;
	/**
	 * Messages go out at levels 5, 10 and 15, and check(n) keeps the message text from being built
	 * when that level is off.
	 */
	public DebugSubsystem devicePollingDebug = new DebugSubsystem(PingPollingProtocol.class, "HW Status polling");

	public PingPollingProtocol() {

	}

	public void initializePlugIn() {

	}

	public void startPolling(MxNode device,	HardwareStatusPollingTaskModel theDataModel) {
		DebugOutput.log(devicePollingDebug, 10,
				"About to run Ping status polling");
		try {

            // The lookup runs only while the field is null, so later polls reuse the same source
            // object.
            if (statusSrcPING == null) {
                statusSrcPING = NodeStatusSourceManager.getDefaultManager().
                        getDeviceStatusSource("compaq.hmma.PingStatus");
            }

            // A device that must not be polled is never pinged; it is reported UNKNOWN and the
            // method ends.
            if (!device.canDeviceBePolled()) {
                NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.UNKNOWN);
                NodeStatusManager.getDefaultManager().update(nodeStatus);
				return ;
			}

            NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());

            // With no address to ping, the outcome depends on whether the device has management
            // paths.
            if (device.getIPAddressCount() == 0) {

				List existingMgmtPaths = MpoController.getDefaultController().getListofManagementPaths(new MxCoreTransaction(), device.getGUID());
				if (existingMgmtPaths.size() > 0) {
					// This replaces the fresh NodeStatus with the stored one for the ping source,
					// and removal happens only when that holds values, so such a device is left
					// with no ping status at all rather than UNKNOWN.
					nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcPING);
					if (nodeStatus != null
							&& nodeStatus.getStatusValues().size() > 0) {
						NodeStatusManager.getDefaultManager().removeDeviceStatus(
								nodeStatus);
					}
					devicePollingDebug.finer("Ping polling, node {0} has no addresses bug does have MROs skipped ",device.getDeviceName());
					return;
				}

                // No address and no management paths: UNKNOWN is recorded instead of a ping
                // result.
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.UNKNOWN);
                NodeStatusManager.getDefaultManager().update(nodeStatus);

				if (devicePollingDebug.check(5)) {
					DebugOutput.log(devicePollingDebug, 5,
							"Ping Status\tPolling: " + device.getDeviceName() + "\thas no ip address");
				}

				return;
			}

			// A false result from NodePinger.Ping records CRITICAL, and a true result records
			// NORMAL.
			if (!NodePinger.Ping(device)) {
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.CRITICAL);
				NodeStatusManager.getDefaultManager().update(nodeStatus);
				
				if (devicePollingDebug.check(5)) {
					DebugOutput.log(devicePollingDebug, 5,
							"Ping Status\tPolling: " + device.getDeviceName() + "\tis not pingable");
				}
			} else {
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.NORMAL);
				NodeStatusManager.getDefaultManager().update(nodeStatus);
				
				if (devicePollingDebug.check(15)) {
					DebugOutput.log(devicePollingDebug, 15,
							"Ping Status\tPolling: " + device.getDeviceName() + "\tis pingable");
				}
			}

		} catch (Exception e) {
			// Catching Exception here means a failure for one device is only logged, and the
			// caller carries on with other devices.
			devicePollingDebug.error("EXCEPTION in STATUS POLLING " + e);
			devicePollingDebug.exception(e);

		}

	}

}
