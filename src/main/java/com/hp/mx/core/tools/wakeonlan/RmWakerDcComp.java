/*
 * Collects a device's network-interface data through a data-collection run for the Remote WakeUp
 * category and stores each interface's MAC address, IP address, mask and type through the node
 * controller. determineOutputState runs the DcCoordinator synchronously into a local Vector, then
 * groups the returned polled items into per-interface slots by matching index strings and the
 * index values that link the interface and IP tables. It then chooses what to save: a lone MAC,
 * one repeated MAC with no IP data, or every slot that has a MAC, a type and an IP address. It
 * returns false only for a null or deleted device.
 */
package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

public class RmWakerDcComp
{
	public static DebugSubsystem RmWkr =
		new DebugSubsystem(RmWakerDcComp.class);
	/**
	 * Initial capacity of the result Vector; the read loop also stops once ecount reaches this
	 * value, so at most 29 responses are read.
	 */
	private final int STG_SIZE = 30;
	/**
	 * Maximum number of interface slots; the parallel arrays below are sized by it.
	 */
	private final int BREAKER = 10;

   	public boolean determineOutputState(MxNode device)
   	{
		// Key and name only feed the log label, so a null device still gets a printable label
		// before the early return.
		int devKey = (device == null) ? 0 : device.getDeviceKey();
		String devId = "device " + (device == null ? null : device.getDeviceName()) +
					" (devKey=" + devKey + ")";
		if (device == null  ||  device.isDeviceDeleted())
		{
			DebugOutput.log(RmWkr, 5, "RmWakerDC cancelled for " +
					devId + " due to null or deleted device ..");
			return false;
		}
		Vector RmWkrStg = new Vector(STG_SIZE);
		DCCategories dcCat = DCCategories.findCategoryByName("Remote WakeUp");
		Integer dcCatId = new Integer(dcCat.getClassId());
		Vector dcCatList = new Vector(1);
		dcCatList.addElement(dcCatId);

		DebugOutput.log(RmWkr, 60, "\nRmWakerDC -- setup for category " +
				dcCat.getClassName() +
				" (classId=" + dcCatId.intValue() + ")" +
				" for " + devId);

		DcCoordinator theDc = new DcCoordinator();
		// Cleared before configuring so no earlier settings carry into this run.
		theDc.clear();
		theDc.setDevice(device);
		theDc.setCollectSNMPDataState(true);
		theDc.setCollectDMIDataState(true);
		theDc.setCollectHistoricalDataState(false);
		theDc.setCategoryList(dcCatList);
		// run() fills this Vector with PolledDataResponse objects; the loop below reads them only
		// after run() returns.
		theDc.setUserStorage(RmWkrStg);
		theDc.setTellReportingToRefresh(false);
		theDc.setUpdateCimTables(false);

		theDc.run();

		DebugOutput.log(RmWkr, 20,
			"RmWakerDC --  process data after returning from DcCoordinator.run()" +
						" for " + devId );

		// Poll ids are looked up once and compared against each response's poll id to route its
		// value into the right array.
		int idIFIndex =
			DCPolledItems.findPolledItemByDesc("IFIndex").getPollId();
		int idIFType =
			DCPolledItems.findPolledItemByDesc("IFType").getPollId();
		int idIFMacAddr =
			DCPolledItems.findPolledItemByDesc("IFMacAddr").getPollId();
		int idIPAddr =
			DCPolledItems.findPolledItemByDesc("IPAddr").getPollId();
		int idIPSubnetMask =
			DCPolledItems.findPolledItemByDesc("IPSubnetMask").getPollId();
		int idIPIndex =
			DCPolledItems.findPolledItemByDesc("IPAddrIndex").getPollId();
		int idDmiMacAddr =
			DCPolledItems.findPolledItemByDesc("DmiMacAddr").getPollId();

		// Parallel arrays: slot j holds one interface's attributes. index1 keeps the IFIndex row's
		// index string and index2 keeps the IPAddrIndex row's index string.
		String IfIndex[] = new String[BREAKER];
		String IfType[] = new String[BREAKER];
		String MacAddr[] = new String[BREAKER];
		String IpAddr[] = new String[BREAKER];
		String IpMask[] = new String[BREAKER];
		String IpIndex[] = new String[BREAKER];
		int proto[] = new int[BREAKER];
		String index1[] = new String[BREAKER];
		String index2[] = new String[BREAKER];

		int j, count = 0, ecount = 0;
		Enumeration e = RmWkrStg.elements();
		while (e.hasMoreElements()  &&  STG_SIZE != ++ecount)
		{
			PolledDataResponse parsedResp = (PolledDataResponse)e.nextElement();

			// IMPORTANT: instances of multiple interfaces per system have
			// unique indexes (e.g. 1, 2, 3...for each relate IFType), but
			// indices between different sets are likely to be the SAME (e.g.
			// 2 for IFType and 2 for IF MAC address and 2 for IP address).
			// Therefore, all the indices for each parameter must be compared
			// as the new data arrives in order to correctly and accurately
			// match the set of attributes for each interface.
			int idPR = parsedResp.getPolledItem().getPollId();
			String x = parsedResp.getIndexString(),
				tmpStr = parsedResp.getParsedResponseString();
					// Finds the slot for this response. For example, an IFIndex response with
					// index "2" and value "2" fills slot 0 with index1[0]="2". A later IPAddrIndex
					// response with index "a" and value "2" matches IfIndex[0] and joins slot 0,
					// setting index2[0]="a". An IPAddr response with index "a" then matches
					// index2[0].
					for (j=0; j < count  &&  j < BREAKER; j++)
					{
						boolean b;
						if (x.equals(index1[j])  ||  x.equals(index2[j]))
						{
							break;
						}
						else if (idPR == idIFIndex)
						{
							b = (null != IpIndex[j]  &&  tmpStr.equals(IpIndex[j]));
							if (b)
							{
								break;
							}
						}
						else if (idPR == idIPIndex)
						{
							b = (null != IfIndex[j]  &&  tmpStr.equals(IfIndex[j]));
							if (b)
							{
								break;
							}
						}
					}

					// No slot matched, so j equals count and a new slot opens. When count reaches
					// BREAKER, the read stops before anything is stored, so slot 9 stays empty.
					if (count == j)
					{
						if (BREAKER <= ++count)
						{
							DebugOutput.log(RmWkr, 5,
								"RmWakerDC -**-  parsedResp PolledItem count (" +
								count + ") reached or exceeded BREAKER value of " + BREAKER +
									" for " + devId);
							break;
						}
					}
					if (idPR == idIFIndex)
					{
						IfIndex[j] = tmpStr;
						index1[j] = x;
					}
					else if (idPR == idIFType)
					{
						IfType[j] = tmpStr;
					}
					else if (idPR == idIFMacAddr  ||  idPR == idDmiMacAddr)
					{
						MacAddr[j] = tmpStr;
						proto[j] = parsedResp.getProtocolType();
						if (DCPolledItems.DC_PROTO_DMI == proto[j])
						{
							// keep DMI entries out of index matching
							index1[j] = "skip";
							index2[j] = "skip";
						}
						DebugOutput.log(RmWkr, 55,
							"RmWakerDC -**-  got MacAddr=" + tmpStr +
							", proto=" + proto[j] +
							", for " + devId);
					}
					else if (idPR == idIPAddr)
					{
						IpAddr[j] = tmpStr;
					}
					else if (idPR == idIPSubnetMask)
					{
						IpMask[j] = tmpStr;
					}
					else if (idPR == idIPIndex)
					{
						IpIndex[j] = tmpStr;
						index2[j] = x;
					}
			}

		// An empty result still counts as success.
		if (0 == count)
		{
			DebugOutput.log(RmWkr, 20, "RmWakerDC --  RmWkrStg empty for " + devId);
			return true;
		}

		// A single slot holding only a MAC, as from a DMI-only reply, is saved with blank IP, mask
		// and type.
		if (1 == count )
		{
			if (null != MacAddr[0]  &&  null == IpAddr[0]  &&  null == IpMask[0]
					&&  null == IfType[0])
			{
				DebugOutput.log(RmWkr, 20,
					"\nRmWakerDC --    calling NodeController.saveMagPacData(\" \", " +
					MacAddr[0] + ", \" \", \" \")" +
					", for " + devId +
					" -- (protocal=" + proto[0] + ")\n");
				MxNodeController ctlr = MxNodeController.getDefaultControllerNoEx();
				ctlr.saveMagPacData(
						device, " ", MacAddr[0], " ", " ");
				return true;
			}
		}
		// Reached only after the slot limit stopped the read.
		if (count >= BREAKER )
		{
			DebugOutput.log(RmWkr, 5,
					"RmWakerDC -**-       MacAddr[0]=" + MacAddr[0] +
					", IpAddr[0]=" + IpAddr[0] +
					", IpMask[0]=" + IpMask[0] +
					", proto[0]=" + proto[0] +
					", for " + devId);
			if (null != MacAddr[0]  &&  null == IpAddr[0]  &&  null == IpMask[0])
			{
				boolean bSaveMacAddr = true;
				// Checks slots 1 through count-2. The last slot is skipped because the BREAKER
				// stop leaves it empty. Any differing MAC or any IP data cancels the single-MAC
				// save.
				for (int i=1; i < count-1; i++) {
					if (!MacAddr[0].equals(MacAddr[i])  || 
							null != IpAddr[i] || null != IpMask[i])
					{
						DebugOutput.log(RmWkr, 5,
								"RmWakerDC -**-  i=" + i +
								": MacAddr[i]=" + MacAddr[i] +
								", IpAddr[i]=" + IpAddr[i] +
								", IpMask[i]=" + IpMask[i] +
								", proto[i]=" + proto[i] +
								", for " + devId);
						bSaveMacAddr = false;
						break;
					}
				}
				if (bSaveMacAddr)
				{
					DebugOutput.log(RmWkr, 20,
						"\nRmWakerDC --    calling NodeController.saveMagPacData(\" \", " +
							MacAddr[0] + ", \" \", " + IfType[0] + "), for " + devId + ", "
							+ "proto[0]=" + proto[0] + "\n");
					MxNodeController ctlr = MxNodeController.getDefaultControllerNoEx();
					ctlr.saveMagPacData(
							device, " ", MacAddr[0], " ", IfType[0]);
					return true;
				}
			}
		}

		int i;
		for (i=0; i < count; i++)
		{
			DebugOutput.log(RmWkr, 50,
				"RmWakerDC --   " + i +
				": IFType=" + IfType[i] +
				", MacAddr=" + MacAddr[i] +
				", IpAddr=" + IpAddr[i] +
				", IpMask=" + IpMask[i] +
				", IpIndex=" + IpIndex[i] +
				", IFIndex=" + IfIndex[i] +
				", proto=" + proto[i] +
				", index1=" + index1[i] +
				", index2=" + index2[i]);
			// Slots missing a MAC or an interface type are logged and skipped.
			if (null == MacAddr[i]  ||  IfType[i] == null )
			{
				DebugOutput.log(RmWkr, 20,
					"RmWakerDC --    " + IpAddr[i] +
					" discarded due to null MacAddr for " + devId);
			}
			else
			{
				// Only slots that also have an IP address are saved. Each one makes its own
				// saveMagPacData call, so one device can get several records.
				if (null == IpAddr[i])
				{
					DebugOutput.log(RmWkr, 20,
						"RmWakerDC --    IpAddr=" + IpAddr[i] +
							" discarded for " + devId);
				}
				else
				{
					DebugOutput.log(RmWkr, 20,
						"RmWakerDC --    calling NodeController.saveMagPacData(" +
							IpAddr[i] + ", " + MacAddr[i] + ", " + IpMask[i] +
							", " + IfType[i] + ")" +
							", for " + devId);
					MxNodeController ctlr = MxNodeController.getDefaultControllerNoEx();
					ctlr.saveMagPacData(
							device, IpAddr[i], MacAddr[i], IpMask[i],
							IfType[i]);
				}
			}
		}
        DebugOutput.log(RmWkr, 30,
			"RmWakerDC --    completed for " + devId + "\n\n");
		// Partial saves still return true.
		return true;
	}
}
