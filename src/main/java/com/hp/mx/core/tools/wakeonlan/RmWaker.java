package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Remote wake up of a device: sends a magic packet to every network interface of the device
 * whose MAC address data collection stored (the IPAddress table's MACaddr, IPsubnetMask and
 * IFType columns, see RmWakerDcComp).
 *
 * wakeSys returns:
 * <ul>
 * <li>0 when a packet went out for every stored interface
 * <li>20 when packets went out for some of the stored interfaces only
 * <li>30 when a packet went out for every stored interface, and at least one, stored with a MAC
 *     address but no IP address, went to the device's working address
 * <li>-1 when the device is not known
 * <li>-2 when no MAC address is stored for the device
 * <li>else the error code of MagicPacket.sendIt for the last interface tried
 * </ul>
 */
public class RmWaker
{
	public static final int WAKE_SENT = 0;
	public static final int WAKE_SENT_PARTLY = 20;
	public static final int WAKE_SENT_TO_WORKING_ADDRESS = 30;
	public static final int WAKE_NO_DEVICE = -1;
	public static final int WAKE_NO_DATA = -2;

	private static DebugSubsystem RmWkr = new DebugSubsystem(RmWaker.class);

	public RmWaker()
	{
	}

	/**
	 * Sends the magic packets that wake the device.
	 * @param deviceKey the key of the device
	 * @return the result code, see the class comment
	 */
	public int wakeSys(int deviceKey)
	{
		MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));
		if (device == null)
		{
			DebugOutput.log(RmWkr, 5, "RmWaker -- no device for key " + deviceKey);
			return WAKE_NO_DEVICE;
		}

		Vector magPacData = new Vector();
		// Each element is a String[] holding the IP address, MAC address and subnet mask at places
		// 0, 1 and 2.
		MxNodeController.getDefaultControllerNoEx().getMagPacData(device, magPacData);

		int tried = 0;
		int sent = 0;
		int rc = WAKE_NO_DATA;
		boolean usedWorkingAddress = false;
		for (Enumeration em = magPacData.elements(); em.hasMoreElements();)
		{
			String[] data = (String[]) em.nextElement();
			String ipAddr = data[0];
			String macAddr = data[1];
			String ipMask = data[2];
			// Rows without a MAC address are skipped and not counted as tried, so they cannot make
			// the result partial.
			if (macAddr == null || macAddr.trim().length() == 0)
			{
				continue;
			}
			// a MAC address stored without an IP address is sent to the device's working address
			if (ipAddr == null || ipAddr.trim().length() == 0)
			{
				ipAddr = device.getWorkingAddress();
				if (ipAddr == null || ipAddr.trim().length() == 0)
				{
					// When there is no working address either, the row is skipped and not counted.
					continue;
				}
				usedWorkingAddress = true;
			}
			if (ipMask == null)
			{
				// A missing mask is passed to sendIt as "".
				ipMask = "";
			}
			tried++;
			rc = new MagicPacket().sendIt(ipAddr, macAddr, ipMask);
			DebugOutput.log(RmWkr, 20, "RmWaker -- magic packet to " + ipAddr + " (" + macAddr + ") for "
				+ device.getDeviceName() + " returned " + rc);
			if (rc == 0)
			{
				sent++;
			}
		}

		if (tried == 0)
		{
			DebugOutput.log(RmWkr, 5, "RmWaker -- no wake data for " + device.getDeviceName());
			return WAKE_NO_DATA;
		}
		if (sent == 0)
		{
			// Every packet that was tried failed, so the code of the last sendIt call is returned,
			// and it is never 0.
			return rc;
		}
		// A partial result takes precedence over the working address code. For example, 3 tried
		// and 2 sent gives 20 even if the working address was used.
		if (sent < tried)
		{
			return WAKE_SENT_PARTLY;
		}
		return usedWorkingAddress ? WAKE_SENT_TO_WORKING_ADDRESS : WAKE_SENT;
	}
}
