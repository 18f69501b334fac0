package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.protocol.ipx.IpxSapRequest;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IpxSaper implements Runnable
	{
	private String timeout;
	private String sapService;
	private MxTransaction myTransaction = null;
	private DiscoveryStatusDisplay discoveryStatus;

	private static DebugSubsystem discoveryDebug = new DebugSubsystem(IpxSaper.class);
	private static DebugSubsystem ipxTestDebug = new DebugSubsystem("TestIPX", "Only enable to 100 to force discovery of a single dummpy ipx node");

	public IpxSaper()
		{
		super();
		// Timeout and SAP service are kept as strings from settings, defaulting to "5" and "4",
		// and are passed to IpxSapRequest unchanged.
		this.timeout = GlobalSettings.getProperty("IpxTimeout", "5");
		this.sapService = GlobalSettings.getProperty("IpxSapService", "4");
		} // constructor //

	/**
	 * @param time
	 */
	public void setTimeout(String time)
		{
		this.timeout = time;
		} // setTimeout //


	/**
	 * @return String
	 */
	public String getTimeout()
		{
		return this.timeout;
		} // getTimeout //

	/**
	 * 
	 * Set the transaction used when passing nodes to discovery
	 * @param transaction
	 */
	public void setTransaction(MxTransaction transaction)
		{
		this.myTransaction = transaction;
		} // setTransaction //

	/**
	 * @param service
	 */
	public void setSapService(String service)
		{
		this.sapService = service;
		} // setSapService //


	/**
	 * @return String
	 */
	public String getSapService()
		{
		return this.sapService;
		} // getSapService //

	public void setDiscoveryStatus(DiscoveryStatusDisplay curStatusObj)
	{
		this.discoveryStatus = curStatusObj;
	}

	public void run()
		{
		// Create the Ipx SAPs request object
		IpxSapRequest ipxSap = new IpxSapRequest(this.sapService, this.timeout);

		// Open the Ipx socket with the stack .. ask it for access
		int sapInitState = ipxSap.OpenSapConnection();
		// A failed open is logged and the count zeroed, but the send and response read still go
		// ahead.
		if (sapInitState != 0)
			{
			discoveryDebug.log(10, "Unable to open IPX SAP socket!");
			MxOS.syslog(MxSyslog_t.LOG_ERR, "Unable to access IPX protocol.");
			this.discoveryStatus.setIPXdevCount(0);
			} // if
		ipxSap.Send();
		String response = ipxSap.getResponse();

		// At debug level 100 the real SAP response is replaced by one fixed sample device, so
		// discovery can be tested without IPX traffic.
		if (ipxTestDebug.check(100))
		{
			ipxTestDebug.warning("Note, used ipx discovery test, bypassed sap request");
			response =  "Type=5\nName[4]=fred\nNet=123456780000\nNode=22113344";

		}
		// process the response
		if ((response != null) && (response.length() != 0))
			{
			processSapResponse(response);
			}
		else
			{
			discoveryDebug.log(10, "No response to IPX SAP request!");
			this.discoveryStatus.setIPXdevCount(0);
			}
		// release the socket - go away ...
		ipxSap.CloseSapConnection();
		} // run //

	/**
	 * @param response
	 * @return boolean
	 */
	private boolean processSapResponse(String response)
		{
		List sapResponseList = new ArrayList();
		IpxDevice ipxDevice = null;
		StringReader fReader = new StringReader(response);
		BufferedReader in = new BufferedReader(fReader);
		String dataStr;
		String wrkStr;
		int nStrLen;
		char wrkChar;
		try
			{
			while ((dataStr = in.readLine()) != null)
				{
				nStrLen = dataStr.length();

				// Look for the start of an Ipx device entry
				if (dataStr.startsWith("Type="))
					{
					// Put the current device into the response list
					if (ipxDevice != null)
						{
						sapResponseList.add(ipxDevice);
						} // if

					// begin a new ipx device - its just a data object
					ipxDevice = new IpxDevice();
					wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceType(wrkStr);
					}
				// Look for the start of Device name
				else if (dataStr.startsWith("Name["))
					{
					// Devie name is inside the brackets so scan for it
					int j;
					// Finds the closing bracket; the name starts two characters after it, so
					// "Name[4]=fred" gives "fred" by skipping "]=".
					for (j = 0; j < nStrLen; j++)
						{
						wrkChar = dataStr.charAt(j);
						if (wrkChar == ']')
							{ break; }
						} // for
					wrkStr = dataStr.substring(j + 2, nStrLen);
					// A Name, Net, Node, Sock or Hop line before any Type line finds no device;
					// the NullPointerException ends parsing in the general catch below.
					ipxDevice.setDeviceName(wrkStr);
					}
				// Look for the start of a Net address
				else if (dataStr.startsWith("Net="))
					{
					wrkStr = dataStr.substring(4, nStrLen);
					ipxDevice.setDeviceNetwork(wrkStr);
					}
				// Look for the start of a Node address
				else if (dataStr.startsWith("Node="))
					{
					wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceNode(wrkStr);
					}
				// Look for the start of a Socket address
				else if (dataStr.startsWith("Sock="))
					{
					wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceIpxSocket(wrkStr);
					}
				// Look for the start of an Broadcast hop count
				else if (dataStr.startsWith("Hop="))
					{
					wrkStr = dataStr.substring(4, nStrLen);
					ipxDevice.setDeviceHopCount(wrkStr);
					}
				} // while

			// add the last device to the response list
			if (ipxDevice != null)
				{
				sapResponseList.add(ipxDevice);
				} // if

			int nResponseCount = sapResponseList.size();
			discoveryDebug.log(10, "Processed IPX response have count of " + nResponseCount );
			// The count covers every parsed device, including ones that later fail and are counted
			// as will-not-identify.
			this.discoveryStatus.setIPXdevCount(nResponseCount);
			// report each device to the status object and pass it on to discovery
			Iterator iter = sapResponseList.iterator();
			while (iter.hasNext()) {
			ipxDevice = (IpxDevice) iter.next();
			// Marked done before any validation, so every device counts once in the status even if
			// it is skipped below.
			this.discoveryStatus.doneOne(true);
			// The IPX address is built as network:node, for example "123456780000:22113344".
			wrkStr = ipxDevice.getDeviceNetwork() + ":";
			wrkStr += ipxDevice.getDeviceNode();
			MxNode aIpxNode = new MxNode();
			aIpxNode.addIPXAddress(wrkStr);
			aIpxNode.setHostName(ipxDevice.getDeviceName());
			//then let's throw it over the fence to the automatic discovery at discovery controller,
			try {
				// A device name rejected as a node name skips the device; the hostname set above
				// has no further effect.
				aIpxNode.setName(new MxNodeName(ipxDevice.getDeviceName()));
			}
			catch (MxInvalidNodeNameException ex1)
			{
				discoveryDebug.exception(ex1);
				discoveryStatus.incrWillNotIdentifyCount();
				continue;
			}

			discoveryDebug.log(15, "IPX node being sent to discovery "+ ipxDevice.getDeviceName());
			try {
				DiscoveryController.getDefaultController().discoverASystem(myTransaction,
						aIpxNode,
						true,
						false,
						false,
						null,
						 "IPX SAP",
						 discoveryStatus );

				}
			catch (MxInvalidIPAddressException ex)
			{
				discoveryDebug.exception(ex);
				discoveryStatus.incrWillNotIdentifyCount();
				continue;
			}
			catch (MxInvalidTransactionException ex)
			{
				discoveryDebug.exception(ex);
				discoveryStatus.incrWillNotIdentifyCount();
				continue;
			}
			catch (MxInvalidNodeNameException ex)
			{
				discoveryDebug.exception(ex);
				discoveryStatus.incrWillNotIdentifyCount();
				continue;
			}
			catch (Exception ex) {
				discoveryDebug.exception(ex);
				discoveryStatus.incrWillNotIdentifyCount();
				continue;
			}
			}
			} // try
		catch (IOException ioException)
			{
			discoveryDebug.exception(ioException);
			this.discoveryStatus.setIPXdevCount(0);
			return false;

			} // catch
		catch (Exception ex)
			{
			discoveryDebug.exception(ex);
			this.discoveryStatus.setIPXdevCount(0);
			return false;
			} // catch


		return false;
		} // processSapResponse //

	/**
	 * This class defines an IPX device by type, name
	 *  and address (the device address will contain network, node,
	 *  socket, and hops count)
	 */
	private class IpxDevice
		{
		String deviceType = null;
		String deviceName = null;
		String deviceNetwork = null;
		String deviceNode = null;
		String deviceIpxSocket = null;
		String deviceHopCount = null;

		public IpxDevice()
			{
			super();
			} // IpxDevice //

		/**
		 * @param type
		 */
		void setDeviceType(String type)
			{
			this.deviceType = type;
			} // setDeviceType //

		/**
		 * @return String
		 */
		String getDeviceType()
			{
			return this.deviceType;
			} // getDeviceType //

		/**
		 * @param name
		 */
		void setDeviceName(String name)
			{
			this.deviceName = name;
			} // setDeviceName //

		/**
		 * @return String
		 */
		String getDeviceName()
			{
			return this.deviceName;
			} // getDeviceName //

		/**
		 * @param net
		 */
		void setDeviceNetwork(String net)
			{
			this.deviceNetwork = net;
			} // setDeviceNetwork //

		/**
		 * @return String
		 */
		String getDeviceNetwork()
			{
			return this.deviceNetwork;
			} // getDeviceNetwork //

		/**
		 * @param node
		 */
		void setDeviceNode(String node)
			{
			this.deviceNode = node;
			} // setDeviceNode //

		/**
		 * @return String
		 */
		String getDeviceNode()
			{
			return this.deviceNode;
			} // getDeviceNode //

		/**
		 * @param socket
		 */
		void setDeviceIpxSocket(String socket)
			{
			this.deviceIpxSocket = socket;
			} // setDeviceIpxSocket //

		/**
		 * @return String
		 */
		String getDeviceIpxSocket()
			{
			return this.deviceIpxSocket;
			} // getDeviceIpxSocket //

		/**
		 * @param hops
		 */
		void setDeviceHopCount(String hops)
			{
			this.deviceHopCount = hops;
			} // setDeviceHopCount //

		/**
		 * @return String
		 */
		String getDeviceHopCount()
			{
			return this.deviceHopCount;
			} // getDeviceHopCount //
		} // inner class IpxDevice //
	} // class IpxSaper //
