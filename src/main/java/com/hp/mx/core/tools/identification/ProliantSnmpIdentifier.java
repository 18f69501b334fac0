/*
 * Identifies SNMP-reachable devices of one hardware family by reading a MIB status array and then
 * specific scalar OIDs, and resolves a GUID that names a device apart from its address.
 * identifyNode checks the global and per-node SNMP gates, fetches the status array, and chooses a
 * server or desktop path from one bit in it. Each path records type, model, subtype and serial
 * data into the DeviceIdentificationData. When neither path classifies the device as MgmtProc, the
 * OS fields are then filled from further MIB reads. One SnmpRequest per identification is reused
 * for each get by giving it a new OID list before every SnmpGet, while
 * getUniqueIdentifierFromSystem and isThisDeviceVirtual serve the discovery resolver that the
 * constructor registers with.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.discovery.DiscoverySystemResolver;
import com.hp.mx.core.tools.discovery.VirtualDeviceInterface;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * dbgIdStr is inherited and assigned at the start of identifyNode; every helper's log lines read
 * it, so it labels whichever device this instance identified last.
 */
public class ProliantSnmpIdentifier extends BaseIdentifier implements VirtualDeviceInterface
{
	/**
	 * Default model kept when the product-name OID yields nothing usable; it is then recorded with
	 * medium (server path) or low (desktop path) confidence.
	 */
	public static final String UNKNOWN_CPQ_DEVICE = "Unknown HP SNMP Device";
	private static DebugSubsystem debugLogger = new DebugSubsystem( ProliantSnmpIdentifier.class );

	/**
	 * Read by getGuidFromSNMP in the same get as SNMPSYSNAME_OID and looked up by this OID string.
	 */
	private static String GUIDOID_STR = "1.3.6.1.4.1.232.11.2.10.3.0";
	private static String SNMPSYSNAME_OID = "1.3.6.1.2.1.1.5.0";
	/**
	 * This value and EMPTY_GUID_STR2 are compared after trimming in getGuidFromSNMP, which returns
	 * null for either, so such a device gets no unique identifier.
	 */
	private static String EMPTY_GUID_STR = "00000000000000000000000000000000";
	private static String EMPTY_GUID_STR2 = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	/**
	 * Queried by getIsRibBoardFromSnmp; the same OID also appears inline with a [1] id tag in
	 * proliantSnmpServerId and getRibLoc.
	 */
	private static String RIBCARD_OIDSTR = "1.3.6.1.4.1.232.9.2.2.10.0";
	/**
	 * Read by getIsIntegrityServerFromSnmp, where a value of 2 or 3 selects the HPIntegrity
	 * subtype.
	 */
	private static String INTEGRITY_SERVER_ID = "1.3.6.1.4.1.232.11.2.15.1.0";

	/**
	 * Read and set only inside the constructor's lock, so registration with
	 * DiscoverySystemResolver happens for the first instance only.
	 */
	private static boolean hasRegisteredVirtualDev = false;

	/**
	 * Public version strings; the version folding in getProliantOsDataFromMibs produces "4.0" and
	 * "5.0" through literals rather than through these fields.
	 */
	public static final String WindowsVer40 = "4.0";
	public static final String WindowsVer50 = "5.0";
	public static final String WindowsVer51 = "5.1";

	/**
	 * the constructor registers itself as a virtual device using the discovery subsystem
	 */
	public ProliantSnmpIdentifier(){
		// Locks on the static EMPTY_GUID_STR string so the test and set of the flag act as one
		// step; without the lock two concurrent constructors could both register.
		synchronized(EMPTY_GUID_STR){
			if(!hasRegisteredVirtualDev){
				hasRegisteredVirtualDev = true;
				// getClass() gives the runtime class, so whichever class is constructed first is
				// the name registered.
				DiscoverySystemResolver.RegisterVirtualDevicePartnerClass(
																							 getClass().getName());
			}
		}
	}


	/**
	 * methedo to get the indentity of a pc specificly a Compaq pc
	 *
	 * this methedo does use the OID to find if the device responds to any compaq
	 * oid and thesn checks for specific ones.
	 *
	 * @param deviceObject a Mx NODE object details to use when trying to ping and id the device
	 * @param stateObject the details of the devices hardware are stored here
	 */
	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject){
		String mibStatusArray=null;
		// Must be set before any helper runs, since each helper logs with this label.
		dbgIdStr = "ID#" + myThreadIdentifier + " " +  deviceObject.getDeviceName();
		SnmpRequest snmpReq = new SnmpRequest(deviceObject);
		// Any value other than exactly "checked" (case-sensitive here, unlike
		// getUniqueIdentifierFromSystem, which ignores case) ends identification with nothing
		// recorded.
		String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
		if ( ! snmpEnabled.equals("checked")) {
			//we skip this all together
			debugLogger.fine("Proliant SNMP Device Identification skipped (SNMP DISABLED GLOBALLY) on " +dbgIdStr);
			return;
		}


		// Without an address or detected SNMP support no request is sent and the state object is
		// left untouched.
		if(deviceObject.getWorkingAddress() == null){
			debugLogger.fine("Proliant SNMP  Device Identification skiped no address for "+dbgIdStr);
			return;
		}
		if(! deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)){
			//we skip this all together
			debugLogger.fine("SNMP proliant Device Identification skiped snmp not detected on "+dbgIdStr);
			return;
		}
		debugLogger.fine("Starting Proliant SNMP Device Identification on "+dbgIdStr);

		// The [1] suffix tags the OID with id 1 so its varbind can be fetched with findById(1);
		// each later step sets a new OID list on this same request object.
		snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.11.2.10.1.0[1]");
		snmpReq.SnmpGet();
		SnmpResponse curResp = snmpReq.getResponseVarbinds();
		SnmpResponseVarBind vb = curResp.findById(1);
		// No varbind means the device gave no answer for this OID, and nothing is recorded.
		if(vb==null){
			debugLogger.fine("SNMP proliant Device Identification: Proliant not detected "+dbgIdStr);
			return;
		}
		else if( vb.isError() || vb.getValue()==null || vb.getValue().length()==0 ){
			// Only a timeout is flagged on the state object, letting callers tell an unreachable
			// agent from a device that lacks this MIB; empty values and other errors just end
			// identification.
			if( vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
				stateObject.setTimeOutOccurred(true);
			}
			debugLogger.fine("SNMP proliant Device Identification: Proliant not detected "+dbgIdStr);
			return;
		}
		// A non-empty status array came back, so the vendor-family flag is set before any further
		// reads.
		stateObject.setIsCompaqAndHpDevice(true);
		mibStatusArray = vb.getValue();

		if(debugLogger.check(10))
			debugLogger.fine(
				"the device " + dbgIdStr + " supports the Mib status array " + mibStatusArray);

		// The raw array is stored on the node as well, not only on the state object.
		deviceObject.setMibStatusArray(mibStatusArray);
		// Characters 4-5 are the third two-character hex pair (octet 2 counting from 0), parsed as
		// one byte. Example: an array starting "0A0B03" gives "03", parsed to 3.
		String bitsVal = mibStatusArray.substring(4,6);
		debugLogger.finer("Value from OCtet 2 : " + bitsVal);
		int bitsValue =0;
		try{
			// A pair that is not hex leaves bitsValue at 0, which routes the device to the server
			// path.
			bitsValue = Integer.valueOf(bitsVal, 16).intValue();
		} catch( NumberFormatException e){
			debugLogger.error("SNMP DEV ID REQ error " + e);
		}

		// Bit 0 of that byte picks the path: 3 & 1 = 1 goes to the desktop path, 2 & 1 = 0 to the
		// server path. Dividing by 1 leaves the value unchanged.
		int isDesktop = (bitsValue & 1)/1;
		boolean foundMp=false;
		if(isDesktop==1)
			foundMp= proliantSnmpDesktopId( deviceObject, mibStatusArray, stateObject, snmpReq);
		else foundMp= proliantSnmpServerId(deviceObject, mibStatusArray, stateObject, snmpReq);

			// Both paths return true only when they classified the device as MgmtProc; otherwise
			// the OS fields are read from the OS MIB OIDs.
			if (foundMp == false) {
				//  oks they did not get all the os info above lets get it again in a more complete fashion
				getProliantOsDataFromMibs(deviceObject, stateObject, snmpReq);
			}

	}


	/**
	* Reads the OS name, version and description from the HP MIBs and stores them in the state object.
	*/
	private void getProliantOsDataFromMibs(MxNode deviceObject, DeviceIdentificationData stateObject, SnmpRequest snmpReq) {
		// Four OIDs in one get, tagged 1 to 4; only ids 1 to 3 (name, version, description) are
		// read below.
		snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.11.2.2.1.0[1],1.3.6.1.4.1.232.11.2.2.2.0[2],1.3.6.1.4.1.232.11.2.2.3.0[3],1.3.6.1.4.1.232.11.2.2.4.0[4]");
		snmpReq.SnmpGet();
		SnmpResponse curResp = snmpReq.getResponseVarbinds();
		//	first os name and check for os type
		String osName = getSimpleStringVal(curResp, 1);
		if (osName != null) {
			stateObject.setOSName(osName);
			// Substring tests on the lowercased name run in order and the first hit wins: a name
			// containing both "windows" and "linux" is typed WINNT, and "red linux" gets vendor
			// RedHat because "red" is tested before "linux".
			String osNameLc=osName.toLowerCase();
			if (osNameLc.indexOf("windows")!=-1) {
				stateObject.setOSVendor("Microsoft");
				stateObject.setOSType("WINNT");
			} else if (osNameLc.indexOf("red")!=-1) {
				stateObject.setOSVendor("RedHat");
				stateObject.setOSType("LINUX");
			} else if (osNameLc.indexOf("debian")!=-1) {
				stateObject.setOSVendor("Debian");
				stateObject.setOSType("LINUX");
			} else if (osNameLc.indexOf("united")!=-1) {
				stateObject.setOSVendor("United");
				stateObject.setOSType("LINUX");
			} else if (osNameLc.indexOf("linux")!=-1) {
				stateObject.setOSType("LINUX");
			} else if (osNameLc.indexOf("novel")!=-1) {
				stateObject.setOSVendor("Novel");
				stateObject.setOSType("NOVEL");
			} else if (osNameLc.indexOf("tru64")!=-1) {
				stateObject.setOSVendor("HP");
				stateObject.setOSType("Tru64");
			} else if (osNameLc.indexOf("nsk")!=-1) {
				// The NSK, VMS, UNIX and OS2 types come from MxOsNames_t codes rather than
				// literals.
				stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_NSK.getOsCode());
				stateObject.setOSVendor("HP");
			}
			else if (osNameLc.indexOf("open-vms")!=-1) {
				stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_VMS.getOsCode());
			}
			else if (osNameLc.indexOf("linux")!=-1){
				stateObject.setOSType("LINUX");
			}
			else if (osNameLc.indexOf("netware")!=-1) {
				stateObject.setOSVendor("Novel");
				stateObject.setOSType("NOVEL");
			}
			else if (osNameLc.indexOf("unixware")!=-1) {
				stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNIX.getOsCode());
			}
			else if (osNameLc.indexOf("sco-unix")!=-1) {
				stateObject.setOSVendor("SCO");
				stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNIX.getOsCode());
			}
			else if (osNameLc.indexOf("os-2")!=-1) {
				stateObject.setOSVendor("IBM");
				stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_OS2.getOsCode());

			}
			else if (osNameLc.indexOf("compaq")!=-1) {
				stateObject.setOSVendor("HP");
				stateObject.setOSType(osName);
			}
			else if (osNameLc.indexOf("hp")!=-1) {
				stateObject.setOSVendor("HP");
				stateObject.setOSType(osName);
			}
			else {
				stateObject.setOSType(osName);
			}
		}
		// The version is trimmed, then the listed spellings of 4 and 5 fold to "4.0" and "5.0";
		// for example " V5 " becomes "5.0", while "5.2" is stored trimmed but otherwise unchanged.
		String osVers = getSimpleStringVal(curResp, 2);
		if (osVers != null) {
			osVers=osVers.trim();
			if (osVers.equals("4.00")) osVers="4.0";
			else if (osVers.equals("V4.0")) osVers="4.0";
			else if (osVers.equals("4.0")) osVers="4.0";
			else if (osVers.equals("V4")) osVers="4.0";
			else if (osVers.equals("4")) osVers="4.0";
			else if (osVers.equals("5.00")) osVers="5.0";
			else if (osVers.equals("V5.0")) osVers="5.0";
			else if (osVers.equals("5.0")) osVers="5.0";
			else if (osVers.equals("V5")) osVers="5.0";
			else if (osVers.equals("5")) osVers="5.0";

			stateObject.setOSVersion(osVers);
		}
		// The description falls back to the OS name when the description OID gave nothing usable;
		// if both are missing neither is set.
		String osDesc = getSimpleStringVal(curResp, 3);
		if (osDesc != null) {
			stateObject.setOSDescription(osDesc);
		} else if (osName !=null) {
			stateObject.setOSDescription(osName);
		}
	}

	/**
	 *	this methedo checks out a compaq server to find the right server and model type
	 *	of this device, it then sets the apropriate values in the device OBJ
	 */
	private boolean proliantSnmpServerId(MxNode deviceObject, String mibStatusArray, DeviceIdentificationData stateObject, SnmpRequest snmpReq){

		// exactMatch becomes true only when the product-name OID returns a non-empty string, and
		// it decides both confidence and whether the subtype is recorded at the end.
		String productType = "Server";
		String productModel = UNKNOWN_CPQ_DEVICE;
		String productSubType = null;
		boolean exactMatch = false;

		// A non-zero slot 9 in the status array enables the board-location read below.
		boolean hasARib = checkMibStatusArrayForMib( mibStatusArray, 9);
		if(debugLogger.check(20))
			debugLogger.finer("SNMP ID " + dbgIdStr	+ " Is a Compaq Device, Check for RIB " +hasARib);

		snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.4.2.0[1]");
		snmpReq.SnmpGet();
		SnmpResponse curResp = snmpReq.getResponseVarbinds();

		SnmpResponseVarBind vb = curResp.findById(1);
		if(vb==null ){
			if(debugLogger.check(10)){
				debugLogger.warning("SNMP ID " + dbgIdStr	+ " no product name in response ");
			}
		}else if( vb.isError() ){
			// A timeout returns false at once with no state entry; identifyNode then still runs
			// the OS MIB reads.
			if( vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
				stateObject.setTimeOutOccurred(true);
				return false;
			}
			else if( vb.getIntValue() ==  SnmpResponseVarBind.NO_SUCH_NAME_ERROR && debugLogger.check(10) ){
				debugLogger.warning("Proliant SNMP ID " + dbgIdStr	+ " no product name ");
			}
		}
		else if( vb.getValue()!=null && vb.getValue().length()>0){
			productModel = vb.getValue();
			exactMatch = true;
		}

		if(debugLogger.check(20))
			debugLogger.finer("Proliant SNMP ID " + dbgIdStr + " Is a Proliant server or mgmt proc, Device model name: " +productModel);

		int ribLoc = 0;
		// A node already typed Cluster, or with the isThisACluster attribute "yes", skips the
		// board and serial lookups and is recorded as Cluster.
		String isThisACluster = deviceObject.getSWAttribute("isThisACluster");
		if (deviceObject.getDeviceType().equals("Cluster") || (isThisACluster!=null && isThisACluster.equals("yes"))) {
			productType = "Cluster";
		}
		else {
			//hey, if there is a rib mib
			if( hasARib){
				snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.9.2.2.10.0[1]");
				snmpReq.SnmpGet();
				curResp = snmpReq.getResponseVarbinds();
				vb = curResp.findById(1);

				// A missing varbind or a no-such-name error leaves the location at 0. Other error
				// codes fall through and are read as an int location.
				if( vb != null && vb.isError() ){
					// As with the product name, a timeout here returns false before any state
					// entry is added.
					if( vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
						stateObject.setTimeOutOccurred(true);
						return false;
					}
					else if( vb.getIntValue() ==  SnmpResponseVarBind.NO_SUCH_NAME_ERROR){
						debugLogger.finer("Proliant SNMP ID " + dbgIdStr + " no RIB location data,  ");
						vb = null;
					}
				}

				// Locations above 1 make the device MgmtProc; 0 or 1 keep Server. Location 4 gives
				// the fixed Integrated Administrator model, while 2, 3 and higher read the model
				// code from the board.
				ribLoc = (vb == null) ? 0 : vb.getIntValue();
				if ( ribLoc > 1) {
					productType="MgmtProc";
					// Fixed OS values are written here, which is why a MgmtProc result returns
					// true and identifyNode skips the OS MIB reads.
					stateObject.setOSName(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
					stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
					stateObject.setOSDescription("");
					stateObject.setOSVersion("");
					stateObject.setOSVendor("HP");

					// this is a mgmt proc

						if (ribLoc==4) {
							productModel = "Proliant BL e-Class Integrated Administrator";
							String theCpqSiSysSerialNo = null;
							theCpqSiSysSerialNo = SnmpHelperMethods.getStringValueFromMib(
									"1.3.6.1.4.1.232.2.2.2.1.0[1]", deviceObject, snmpReq);
							if(theCpqSiSysSerialNo!=null && theCpqSiSysSerialNo.trim().length()>0) {
								stateObject.setSerialNumber(theCpqSiSysSerialNo);
							}
						}
						else {
						// get serial number from rib card
						String theRibSerialNo = null;
							theRibSerialNo = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.232.9.2.2.15.0[1]",deviceObject,snmpReq);
							if(theRibSerialNo!=null && theRibSerialNo.trim().length()>0){
								stateObject.setSerialNumber(theRibSerialNo);
							}

							// get model info from rib
							productModel = "";
							int  modelEnum = SnmpHelperMethods.getIntValueFromMib(
									"1.3.6.1.4.1.232.9.2.2.21.0[1]", deviceObject, snmpReq);
							switch(modelEnum){
							case 1 :
									productModel = "Remote Insight";
									break;
							case 2 :
									productModel = "Remote Insight";
									break;
							case 3 :
									productModel = "Remote Insight Lights-Out Edition";
									break;
							case 4 :
									productModel = "Remote Insight Lights-Out Edition";
									break;
							case 5 :
									productModel = "Integrated Lights-Out";
									break;
							case 6 :
									productModel = "Remote Insight Lights-Out Edition II";
									break;
							default:
									productModel = "Integrated Lights-Out";
							}
						}
				}
			}

			// not a mgt proc so get serial no of chassis
			if (productType.equals("Server")) {
				String theCpqSiSysSerialNo = null;
				theCpqSiSysSerialNo = SnmpHelperMethods.getStringValueFromMib(
							"1.3.6.1.4.1.232.2.2.2.1.0[1]", deviceObject, snmpReq);
				if(theCpqSiSysSerialNo!=null)
					stateObject.setSerialNumber(theCpqSiSysSerialNo);
				// Sends a separate request; a value of 2 or 3 gives HPIntegrity, anything else,
				// including a failed read, HPProLiant.
				if (getIsIntegrityServerFromSnmp(deviceObject)) {
					productSubType = "HPIntegrity";
				}
				else {
					productSubType = "HPProLiant";
				}
			}

			if(debugLogger.check(20)){
				debugLogger.finer("Proliant SNMP ID " + dbgIdStr + " deviceType "+ productType + " rib " + ribLoc + " name " + productModel);
			}
		}

		if(debugLogger.check(15)){
			debugLogger.fine("After Proliant server ID : " + dbgIdStr + " type " + productType + " Model " +productModel);
		}

		// Tests the node's stored type, not productType, so a cluster known only by attribute
		// still takes this branch, recorded as Cluster with a null subtype.
		if(! deviceObject.getDeviceType().equals("Cluster")){
			if(debugLogger.check(10)){
				debugLogger.warning("Proliant SNMP ID DONE " + dbgIdStr + " Product Type set to >" +
														productType+"< Model="+productModel );
			}

		        // The subtype is passed only with a high-confidence match; a default model goes in
		        // at medium confidence with no subtype.
		        if (exactMatch) {
				stateObject.addIdStateInfo(productType, productSubType, productModel, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
			} else {
				stateObject.addIdStateInfo(productType, null, productModel, DeviceIdentificationData.ID_CONFIDENCE_MEDIUM);
			}

			// Models containing "BL" in any case get blade subtypes: Integrated Administrator
			// names are not tagged blade, a model ending in lowercase "e" is tagged e-class,
			// otherwise location 1 tags p-class. Example: "Proliant BL e-Class Integrated
			// Administrator" with location 4 ends in "r" and gets no subtype.
			if (productModel.toUpperCase().indexOf("BL")!=-1) {
				if (productModel.indexOf("Integrated Administrator")==-1)
					stateObject.addSubType(NodeSubTypeMapper.BLADE_SUBTYPE.toString());
				if (productModel.endsWith ("e"))
					stateObject.addSubType(NodeSubTypeMapper.ECLASS_SUBTYPE.toString());
				else if (ribLoc==1)
					stateObject.addSubType(NodeSubTypeMapper.PCLASS_SUBTYPE.toString());
			}

		}
		else {
			if(debugLogger.check(15))
				debugLogger.fine("Proliant SNMP ID DONE " + dbgIdStr + " Product Type is currently cluster, will not change ");
			// A node already typed Cluster is recorded at high confidence whether or not a model
			// was read.
			stateObject.addIdStateInfo(productType, null, productModel, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
		}

		// True tells identifyNode the OS fields were already filled.
		if(productType.equals("MgmtProc")) {
			return true;
		}



		return false;
	}


	/**
	 * Returns -1 for a missing varbind, a timeout (also flagged on the state object) or
	 * no-such-name; any other error code falls through and its int value is returned as the
	 * location.
	 */
	private int getRibLoc(DeviceIdentificationData stateObject, SnmpRequest snmpReq) {
		//hey, if there is a rib mib
		SnmpResponse curResp=null;
		SnmpResponseVarBind vb=null;
		int ribLoc = 0;

		snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.9.2.2.10.0[1]");
		snmpReq.SnmpGet();
		curResp = snmpReq.getResponseVarbinds();
		vb = curResp.findById(1);

		if (vb == null) {
			return -1;
		}
		if (vb.isError()) {
			if (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
				stateObject.setTimeOutOccurred(true);
				return -1;
			}
			else if( vb.getIntValue() ==  SnmpResponseVarBind.NO_SUCH_NAME_ERROR){
				debugLogger.finer("Proliant SNMP ID " + dbgIdStr + " no RIB location data,  ");
				return -1;
			}
		}

		ribLoc = vb.getIntValue();
		return ribLoc;
	}

	/**
	 *	this methedo checks out a compaq printer, hub or workstation and to find the
	 *	exact model type of this device, it then sets the apropriate values in the device OBJ
	 */
	private boolean proliantSnmpDesktopId(MxNode deviceObject, String mibStatusArray, DeviceIdentificationData stateObject, SnmpRequest snmpReq){
		// Starts as Desktop of unknown model; unlike the server path, an unread model ends at low
		// confidence.
		String productType="Desktop"; //default  product type
		String productModel = UNKNOWN_CPQ_DEVICE;
		boolean exactMatch = false;

		// Slot 2 of the status array gates the form-factor read, slot 9 the board-location read.
		boolean hasAFormFactor  = checkMibStatusArrayForMib( mibStatusArray, 2);
		boolean hasARib  = checkMibStatusArrayForMib( mibStatusArray, 9);
		if(debugLogger.check(15))
			debugLogger.fine("SNMP ID " + dbgIdStr + " Is a Compaq Device, Check for FORM FACTOR " + hasAFormFactor);

		// get rib
		if (hasARib) {
			int ribLoc = getRibLoc( stateObject, snmpReq);
			debugLogger.fine("desktop Proliant ID, has rib loc is "+ribLoc);
			// -1, 0 and 1 leave productType as Desktop, so the octet-based typing below still
			// runs.
			if ( ribLoc != -1) {
			 if (ribLoc > 1) {
				 productType="MgmtProc";
				 stateObject.setOSName(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
				 stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_MGMTPROC.toString());
				 stateObject.setOSDescription("");
				 stateObject.setOSVersion("");
				 stateObject.setOSVendor("HP");
				 if (ribLoc==4) {
					 productModel = "Proliant BL e-Class Integrated Administrator";
					 String theCpqSiSysSerialNo = null;
					 theCpqSiSysSerialNo = SnmpHelperMethods.getStringValueFromMib(
							 "1.3.6.1.4.1.232.2.2.2.1.0[1]", deviceObject, snmpReq);
					 if(theCpqSiSysSerialNo!=null && theCpqSiSysSerialNo.trim().length()>0) {
						 stateObject.setSerialNumber(theCpqSiSysSerialNo);
					 }
				 }
				 else {
					 // get serial number from rib card
					 String theRibSerialNo = null;
					 theRibSerialNo = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.232.9.2.2.15.0[1]",deviceObject,snmpReq);
					 if(theRibSerialNo!=null && theRibSerialNo.trim().length()>0){
						 stateObject.setSerialNumber(theRibSerialNo);
					 }

					 // get model info from rib
					 productModel = "";
					 int  modelEnum = SnmpHelperMethods.getIntValueFromMib(
							 "1.3.6.1.4.1.232.9.2.2.21.0[1]", deviceObject, snmpReq);
					 // exactMatch is set before the model code is read, so a board-derived
					 // MgmtProc on this path is recorded at high confidence even when the code
					 // falls to the default name.
					 exactMatch = true;
					 switch(modelEnum){
					 case 1 :
							 productModel = "Remote Insight";
							 break;
					 case 2 :
							 productModel = "Remote Insight";
							 break;
					 case 3 :
							 productModel = "Remote Insight Lights-Out Edition";
							 break;
					 case 4 :
							 productModel = "Remote Insight Lights-Out Edition";
							 break;
					 case 5 :
							 productModel = "Integrated Lights-Out";
							 break;
					 case 6 :
							 productModel = "Remote Insight Lights-Out Edition II";
							 break;
					 default:
							 productModel = "Integrated Lights-Out";
					 }

				 }
			 }
			}
		}


		// not a mgmt proc
		if (!productType.equals("MgmtProc")) {

			// Characters 6-7 are the fourth hex pair; its low five bits (mask 0x1f, range 0 to 31)
			// choose the type. Example: "27" is 39, and 39 & 0x1f = 7 gives Printer; a pair that
			// is not hex gives 0, Desktop.
			String octetThreeVal = mibStatusArray.substring(6,8);
			debugLogger.finer("Value from Octet 3: " + octetThreeVal);
			int octetThreeBitsValue =0;
			try{
				octetThreeBitsValue = Integer.valueOf(octetThreeVal, 16).intValue();
			} catch (NumberFormatException e) {
				debugLogger.error("SNMP DEV ID REQ error " + e);
			}
			debugLogger.finer("Value from Octet 3: OctetThreeBitsValue " + octetThreeBitsValue);

			int tempPrdType = octetThreeBitsValue& 0x1f;

			// Values 0 to 18 map to named types and 19 to 31 to Unmanaged. Value 12 yields
			// MgmtProc without the fixed OS values, yet the method still returns true and
			// identifyNode skips the OS MIB reads.
			switch (tempPrdType)
			{
			case 0:
				productType="Desktop";
				break;
			case 1:
				productType="Server";
				break;
			case 2:
				productType="Desktop";
				break;
			case 3:
				productType="Workstation";
				break;
			case 4:
				productType="Portable";
				break;
			case 5:
				productType="Router";
				break;
			case 6:
				productType="Cluster";
				break;
			case 7:
				productType="Printer";
				break;
			case 8:
				productType="Switch";
				break;
			case 9:
				productType="Hub";
				break;
			case 10:
				productType="RAS";
				break;
			case 11:
				productType="Unknown";
				break;
			case 12:
				productType="MgmtProc";
				break;
			case 13:
				productType="Rack";
				break;
			case 14:
				productType="Enclosure";
				break;
			case 15:
				productType="KVM";
				break;
			case 16:
				productType="UPS";
				break;
			case 17:
				productType="PDU";
				break;
			case 18:
				productType="Env";
				break;
			default:
				productType="Unmanaged";
				break;
			}

			debugLogger.finer("Proliant ID, PRODUCT TYPE WITH New Octet info : " + dbgIdStr + " " + productType);

			// Same product-name read as the server path; a non-empty value sets high confidence.
			snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.4.2.0[1]");
			snmpReq.SnmpGet();
			SnmpResponse curResp = snmpReq.getResponseVarbinds();
			SnmpResponseVarBind vb = curResp.findById(1);
			if(vb==null ){
				if(debugLogger.check(10)){
					debugLogger.warning("SNMP ID " + dbgIdStr	+ " no product name in response ");
				}
			}else if( vb.isError() ){
				if( vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
					stateObject.setTimeOutOccurred(true);
					return false;
				}
				else if( vb.getIntValue() ==  SnmpResponseVarBind.NO_SUCH_NAME_ERROR && debugLogger.check(10) ){
					debugLogger.warning("SNMP ID " + dbgIdStr	+ " no product name ");
				}
			}
			else if( vb.getValue()!=null && vb.getValue().length()>0){
				productModel = vb.getValue();
				exactMatch = true;

				// A model containing "P BLADE" in any case gets both blade and p-class subtypes at
				// once, before the final state entry is added.
				if (productModel.toUpperCase().indexOf("P BLADE")!=-1) {
					stateObject.addSubType (NodeSubTypeMapper.BLADE_SUBTYPE.toString());
					stateObject.addSubType (NodeSubTypeMapper.PCLASS_SUBTYPE.toString());
				}
			}

			if(debugLogger.check(15))
				debugLogger.fine("SNMP ID " + dbgIdStr + " Is a HP proliant (desktop flag)  Device model"+productModel);



			int FormFactorValue = 0;
			// Form factor 2 or 3 overrides the octet type with Portable; a timeout returns false
			// with no state entry, while no-such-name or any other error keeps the octet type.
			if( hasAFormFactor){
				snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.2.2.0[1]");
				snmpReq.SnmpGet();
				curResp = snmpReq.getResponseVarbinds();
				vb = curResp.findById(1);
				if( vb!=null ){
					if( vb.isError() ){
						if( vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
							stateObject.setTimeOutOccurred(true);
							return false;
						}
						else if( vb.getIntValue() ==  SnmpResponseVarBind.NO_SUCH_NAME_ERROR){
							//no actual form factor data use default answer
						}
					}else {
						FormFactorValue = vb.getIntValue();
						if(FormFactorValue ==2 || FormFactorValue ==3) {
							productType = "Portable";
						}
					}
				}

			}

		}

		if(debugLogger.check(15))
			debugLogger.fine("SNMP ID DONE " + deviceObject.getDeviceName()	+ " Product Type set to  " +	productType +
						" Model "+productModel);
		// No subtype is passed on this path; blade subtypes come only from the addSubType calls
		// above.
		if (exactMatch) {
			stateObject.addIdStateInfo(productType, null, productModel, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
		} else {
			stateObject.addIdStateInfo(productType, null, productModel, DeviceIdentificationData.ID_CONFIDENCE_LOW);
		}

		if(productType.equals("MgmtProc")) {
			return true;
		}
		return false;
	}

	/**
	 *   This methedo is used to get a string param out of the response object that holds all the
	 *   snmp data for a MGMT device like a compaq
	 */
	private String getSimpleStringVal(SnmpResponse curResp, int pos){
		// Returns null for a missing varbind, an error, a binary value, or a null or empty value;
		// only the missing and error cases are logged.
		SnmpResponseVarBind vb = curResp.findById(pos);
		if( vb==null ){
			if(debugLogger.check(10)){
				debugLogger.warning("SNMP ID " + dbgIdStr	+ " no simple string at " +pos);
			}
			return null;
		}

		if( vb.isError() ){
			if(debugLogger.check(10)){
				debugLogger.warning("SNMP ID " + dbgIdStr	+ " no simple string at " +pos);
			}
		}else if ( vb.isBinary() ){
			return null;
		}
		else if( vb.getValue()!=null && vb.getValue().length()>0){
			return vb.getValue();
		}
		return null;
	}

	/**
	*   check Mib State Array for a given MIB thet is on or off for a give mib ID this returns true if the mib is supported
	*	@param cpqMibStatusArray A array in ASCI hex, 8 chars per MIB id
	*   @param cpqMibId  the oid node number of the cpqMIB
	*/
	private boolean checkMibStatusArrayForMib( String cpqMibStatusArray , int cpqMibId){

		boolean retVal=false;
		if( cpqMibStatusArray==null){
			return false;
		}
		try{
			// Each MIB id owns eight characters starting at id*8. Example: id 9 reads characters
			// 72 to 79 and needs a length of at least 80; a shorter array counts as unsupported,
			// and any slot other than "00000000" counts as supported.
			int desiredPos = cpqMibId*8;
			if ( cpqMibStatusArray.length() < desiredPos+8) { return false;}
			String mibStr = cpqMibStatusArray.substring( desiredPos, desiredPos+8 );
			if( !mibStr.equals("00000000") ) {
				debugLogger.finer("Device = " + dbgIdStr	+ " supports MIB id "+ cpqMibId + " mibStr "+  mibStr);
				retVal=true;
			}

		}catch( Exception ex ){
			// Any exception while slicing is logged and the MIB is reported as unsupported.
			debugLogger.error("Checking MibStatArray for MIB ID " + cpqMibId + " ex " + ex);
		}
		return retVal;

	}
/**
* getUniqueIdentifierFromSystem looks for a UUID or some other id that will uniquely identify this device that does not depend on the ip address
*
*/
	public String getUniqueIdentifierFromSystem(MxNode deviceToResolve, DeviceIdentificationData stateObject)
	{
		// Always true, so the inner test depends only on canPing, which the outer test already
		// required.
		boolean isSNMPForDeviceEnabled = true;
		String theGUID=null;
		// Virtual devices and clusters return null before any ping and so never get a GUID;
		// isThisDeviceVirtual may itself send an SNMP get.
		if(isThisDeviceVirtual(deviceToResolve)){
			debugLogger.fine("Note, ProLiant SNMP ID, get unique ID has a virtual device (eg mgmt proc) ");
			return null;
		}
		if(deviceToResolve.getDeviceType().equals("Cluster")){
			debugLogger.fine("Note, ProLiant SNMP ID, get unique ID has a cluster device won't get uuid ");
			return null;
		}
		boolean canPing = NodePinger.Ping(deviceToResolve);
		debugLogger.finer("Proliant unique ID code: Ping state " + canPing + " For " + deviceToResolve.getWorkingAddress());
		// A failed ping or no SNMP support returns null.
		if ( canPing &&  deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
			debugLogger.finer("Proliant unique ID code: Ping state " + canPing + " For " + deviceToResolve.getWorkingAddress());
			if ( canPing && isSNMPForDeviceEnabled) //if so, then any device with SNMP found, we try SNMP
			{
				String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
				// The global switch is compared ignoring case here.
				if ( !snmpGloballyEnabled.equalsIgnoreCase("checked") )
				{
					debugLogger.warning("Discovery Resolver proliant plugin: " +
							"SNMP has been globally disabled");
					return null;
				}
					// The cluster attribute is only logged; it does not change whether the GUID is
					// read.
					String devProp = deviceToResolve.getSWAttribute("isThisACluster");
					if (devProp !=null && devProp.equals("yes"))
					{
						debugLogger.warning("isThisACluster property value : yes");
					}
					else
					{
						debugLogger.finer("isThisACluster property value : no or don't know");
					}
					// Besides returning the GUID, this stores the value read at SNMPSYSNAME_OID on
					// the node as its device name.
					theGUID = getGuidFromSNMP(deviceToResolve);
					debugLogger.finer("Discovery Resolver: made request from " + deviceToResolve.getWorkingAddress() + " GUID is " + theGUID);

				return theGUID;
			}
			else
				return null;
		}
		else   /*we can't Ping(so the device is down, or any device withou SNMP) */
		{
			return null;
		}
	}
	/**
	* call getIsRibBoardFromSnmp
	*/
	public boolean isThisDeviceVirtual(MxNode deviceToResolve)
	{
		boolean isThisDeviceVirtual = false;
		//check for mgmt proc type first, quicker than the RIB board check
		if(deviceToResolve.getDeviceType().equals("MgmtProc"))
			return true;  
			
		// Uses its own request and gives 0 when unreadable; only 2 or more counts as virtual,
		// matching the above-1 test for MgmtProc in the identification paths.
		int devRibLocation = getIsRibBoardFromSnmp(deviceToResolve);
		if (devRibLocation >= 2)
		{
			debugLogger.fine("Discovery Resolver: This device is a RIB board "+ deviceToResolve.getWorkingAddress());
			isThisDeviceVirtual = true;
		}

		return isThisDeviceVirtual;
	}

	/**
	* Checks the Proliant Ribboard Table value for the target
	* device. Returns 0 when the value can not be read.
	*/
	private int getIsRibBoardFromSnmp(MxNode deviceToResolve)
	{
		// Builds a fresh request with addSnmpGetVarbind and finds the answer by OID string with
		// findResponse; no SNMP support, a missing or error varbind, or any exception leave the
		// result at 0.
		SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
		int ribLocation = 0;

		if ( deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) )
		{
			try
			{
				reqObj.setRequestType(SnmpRequest.GET_REQUEST);
				reqObj.addSnmpGetVarbind(RIBCARD_OIDSTR);
				reqObj.SnmpGet();
				SnmpResponse curResp = reqObj.getResponseVarbinds();
				SnmpResponseVarBind vb = curResp.findResponse( RIBCARD_OIDSTR );

				if (  vb!=null   &&   !vb.isError() )
				{
					ribLocation = vb.getIntValue();
				}
			}catch(Exception ex){
				debugLogger.error("Error on get rib card "+ex);
			}
		}

		return ribLocation;
	}



	/**
	 * Returns true only when the value at INTEGRITY_SERVER_ID reads without error as 2 or 3; no
	 * SNMP support, a missing or error varbind, or any exception give false.
	 */
	private boolean getIsIntegrityServerFromSnmp(MxNode deviceToResolve) {
		SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
		boolean isIntegrity = false;

		if ( deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) )
		{
			try
			{
				reqObj.setRequestType(SnmpRequest.GET_REQUEST);
				reqObj.addSnmpGetVarbind(INTEGRITY_SERVER_ID );
				reqObj.SnmpGet();
				SnmpResponse curResp = reqObj.getResponseVarbinds();

				SnmpResponseVarBind vb = curResp.findResponse( INTEGRITY_SERVER_ID );

				if (  vb!=null   &&   !vb.isError() )  {
					int val = vb.getIntValue();
					if ( val == 2 || val == 3)
					{
						isIntegrity = true;
					}
				}
			}catch(Exception ex){
				debugLogger.error("Error on get integrity test "+ex);
			}
		}

		return isIntegrity;
	}





	/**
	* Stores the SNMP sysName as device name and returns the HP GUID of the device,
	* or null when it is missing, in error or empty.
	*/
	private String getGuidFromSNMP(MxNode deviceToResolve)
	{
		String theCpqGuid=null;
		SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
		if ( deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) )
		{
			try
			{
				// sysName and GUID come back from one get and are read by OID string.
				reqObj.setRequestType(SnmpRequest.GET_REQUEST);  //now get just the GUID and SNMP SysName
				reqObj.addSnmpGetVarbind(SNMPSYSNAME_OID );
				reqObj.addSnmpGetVarbind(GUIDOID_STR );
				reqObj.SnmpGet();
				SnmpResponse curResp = reqObj.getResponseVarbinds();

				SnmpResponseVarBind vb = curResp.findResponse( SNMPSYSNAME_OID );

				// A good sysName is stored with the first argument 1; a timed-out sysName returns
				// null without reading the GUID, while a missing one or another error still goes
				// on to the GUID.
				if (  vb!=null   )
				{
					if(!vb.isError()){
						String devSnmpSysName =  vb.getValue();
						deviceToResolve.setDeviceName( 1 ,devSnmpSysName);
					}
					else if( vb.getErrorCode() ==  SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
						return null;
					}
				}

			// A missing or error GUID varbind returns null; otherwise the value is trimmed, a null
			// or literal "ERROR" returns null, and either placeholder constant leaves the result
			// null.
			vb = curResp.findResponse( GUIDOID_STR );
				if(vb==null)
					return null;
				if ( vb.isError() ) {
					debugLogger.warning("Error Value from SNMP Get : " + vb.getErrorCode() + " for " + deviceToResolve.getWorkingAddress() );
					return null;
				}
				else {
					String temp = vb.getValue();
					if( temp!=null )
						theCpqGuid = temp.trim();
					debugLogger.fine("Value of proliant GUID : (" + theCpqGuid + ")") ;
					if( theCpqGuid==null || theCpqGuid.compareTo("ERROR")==0) {
						return null;
					}
					else if( theCpqGuid.compareTo(EMPTY_GUID_STR)==0 || theCpqGuid.compareTo(EMPTY_GUID_STR2)==0){
						theCpqGuid = null;
					}

				}

			}catch(Exception e){
				// Any exception during the request or lookups is logged and yields null.
				debugLogger.error("getGUIDFromSNMP : " + e.getMessage());
				return null;
			}

		}

		return theCpqGuid;
	}
}
