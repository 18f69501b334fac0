package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.core.utilities.wbem.MxWBEMException;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public class IdentifyHPSGMembers extends BaseIdentifier implements MxWBEMConstants_t
{
private static DebugSubsystem debugOut = new DebugSubsystem(IdentifyHPSGMembers.class);
	
private static String SGClusterVirtualNodeNameOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.2");
private static String SGClusterTypeOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.3");
private static String SGClusterStateOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.6");
private static String SGClusterPrimaryNodeNameOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.9");
private static String SGClusterMemberInfoNodeNameTableOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.2.1.1.2");
private static String SGClusterUniqueIdOid = new String("1.3.6.1.4.1.11.2.3.1.6.3.1.1.1.2.0");
	

private static String SG_CLUSTER_TYPE_SERVICEGUARD_VALUE = new String("1.3.6.1.4.1.11.2.3.1.6.2.1");
private static String SG_CLUSTER_TYPE_LOCKMANAGER_VALUE = new String("1.3.6.1.4.1.11.2.3.1.6.2.4");

private static Integer SG_CLUSTER_TYPE = new Integer(1101);

private static int SG_CLUSTER_STATE_UNKNOWN = -1;
private static int SG_CLUSTER_STATE_DOWN = 0;
private static int SG_CLUSTER_STATE_UP = 1;

private static String SysDescrOid = new String("1.3.6.1.2.1.1.1.0");   // well-known Oid for sys-description

  
    
    //**************************   WBEM Identification code    ******************************************
    
private boolean isAllPreconditionMetForWBEM(MxNode node)
    {       
        /* --- FIRST PRECONDITION --- WBEM must be enabled                          */
        
        String wbemEnabled = GlobalSettings.getProperty("wbemEnableState","enabled");    // obtain config database setting for whether WBEM is enabled
        // WBEM is on only when the setting is exactly "enabled", and the setting defaults to that
        // when absent. The SNMP check below uses the same rule with "checked".
        if (!wbemEnabled.equals("enabled"))  // global setting for WBEM is not set to enabled  
            return false;
        
        /* --- SECOND PRECONDITION -- Protocol support for this node is enabled.    */
         
        if(!node.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO))    // WBEM is not being tried for this node
            return false;
        
        return true;
    } 
    
private Enumeration getAssociationInstance(MxWBEMConnect mxWbemConnect, MxWBEMUtils mxWbemUtils,
									String strNameSpace, String strWbemClass)
	{
    Enumeration enumCIMInstance = null;
		
	String strWmiIPFormatNS = mxWbemUtils.getNameSpaceWithProxy(mxWbemConnect.getManagedSystem(), strNameSpace, 
																mxWbemConnect.getProxy());
	CIMObjectPath cimObjectPath = new CIMObjectPath(strWbemClass,strWmiIPFormatNS);
	
	try
		{
		enumCIMInstance = mxWbemConnect.getConnectHandle().enumerateInstances(cimObjectPath, true, false, true, 
		false, null);
											   
		// A null or empty enumeration is folded into null, so callers only need a single null
		// check before calling nextElement.
		if (enumCIMInstance == null)
		    return null;
		    
		if (!enumCIMInstance.hasMoreElements())
			return null;
			}
			
		catch (CIMException cimException)
			{
			debugOut.error("\nIdentifyHPSGMembers::getAssociationInstance - CIMException\n"
						 + "\tWBEM class = " + strWbemClass + "\n");
				
			return null;
			}
			
    return enumCIMInstance;
	}
	
private String getMemberNameFromSGWbem(Enumeration enumCIMInstance, MxWBEMConnect mxWbemConnect, MxWBEMUtils mxWbemUtils)
	{
	String strMemberName = null;
	CIMInstance cimInstance;
	CIMProperty cimProperty;
	CIMValue cimValue;
	CIMObjectPath cimObjectPath;
	
	
	// Only the first HP_SGNodeIdentity instance is read. Its SystemElement reference is then
	// followed to the member system's instance.
	cimInstance = (CIMInstance) enumCIMInstance.nextElement();
	if (cimInstance == null)
	    return null;
	    
	cimProperty = cimInstance.getProperty("SystemElement");
	
	try	
		{
		cimValue = cimProperty.getValue();  // the value is an object path embedded in the value
		cimObjectPath = (CIMObjectPath) cimValue.getValue();  // must cast the value into an object path
		
		// now use the ObjectPath found to retrieve an actual member of the Cluster
		cimInstance = mxWbemConnect.getConnectHandle().getInstance(cimObjectPath, false, false, false, null);
		
		strMemberName = mxWbemUtils.getStringProperty(cimInstance, "Name");
		if (strMemberName == null)
		    return null;
			}
			
		catch (CIMException cimException)
			{
			debugOut.error("\nIdentifyHPSGMembers::getMemberNameFromSGWbem - CIMException\n"
						 + "\tnode name = "+ mxWbemConnect.getManagedSystem() +"\n");
				
			return null;
			}
	
	return strMemberName;
	}
    
private boolean ableToIdentifyViaWBEM(MxNode node)
    {
	

    /*  ------------------------------------------------------------------------------
        ---- DETERMINE IF ALL PRECONDITIONS FOR IDENTIFYING VIA WBEM ARE MET.
        ---- IN MORE DETAIL, THESE ARE THE PRECONDITIONS FOR IDENTIFICATION VIA WBEM.
        ----     CHECK TO SEE IF ALL NEEDED PRECONDITIONS ARE MET.         
        ----
        ----           1)  The global setting in the configuration database must have WBEM enabled.
        ----           2)  The node must support WBEM. Protocol support for this node must be enabled.
        ---------------------------------------------------------------------------------*/
        
		if (!isAllPreconditionMetForWBEM(node))
			return false;

    /*  --------------------------------------------------------------------------------
        ----  ALL NECESSARY PRECONDITIONS HAVE BEEN MET.  BEGIN ACTUAL IDENTIFICATION
        -------------------------------------------------------------------------------*/
        
	// attempt to connect via WBEM to the node
	
	MxWBEMUtils mxWbemUtils =  new MxWBEMUtils();			// used to execute WBEM calls, and manipulate WBEM data
	MxWBEMConnect mxWbemConnect = new MxWBEMConnect();
	
	// connect to current node, as specified by node parameter passed
	boolean isConnectionOK = mxWbemUtils.connectToCIMOMByMRO(node, "root/cimv2", mxWbemConnect);
	
	// The connection is closed on every exit path, including a failed connect and the CIM and WBEM
	// exceptions below, which otherwise end as a plain false.
	if (isConnectionOK == false) 
		{
        // unable to connect via WBEM
        DebugOutput.log(debugOut, 20, 
                    "\nIdentifyHPSGMembers::IdentifyNode: error\n"
                         +"Attempt to connect vai WBEM failed\n"
                         +"\tnode name  = " + node.getDeviceNameStandard() + "\n"
                         +"\tnode IP    = " + node.getWorkingAddress()
                         );
                         		
		mxWbemConnect.disconnect();
		return false;
		}
		
	try
		{
		// is HP SGCluster WBEM class present on this node?
		Enumeration enumCIMInstance = mxWbemConnect.getInstances("root/cimv2","HP_SGCluster",0);
		
		if (enumCIMInstance == null)
			{
			mxWbemConnect.disconnect();
			return false;
			}
			
		CIMInstance cimInstance = (CIMInstance) enumCIMInstance.nextElement();
		if (cimInstance == null)
			{
			mxWbemConnect.disconnect();
			return false;
			}
			
		if (mxWbemUtils.getStringProperty(cimInstance,"Name") == null)
			{
			mxWbemConnect.disconnect();
			return false;
			}
		
		// now we see if the node's name and members names match
		
		enumCIMInstance = getAssociationInstance(mxWbemConnect, mxWbemUtils, "root/cimv2",
					 					         "HP_SGNodeIdentity");
		if (enumCIMInstance == null)
			{
			mxWbemConnect.disconnect();
			return false;
			}
					
		String strMemberName = getMemberNameFromSGWbem(enumCIMInstance, mxWbemConnect, mxWbemUtils);
		if (strMemberName == null)
			{
			mxWbemConnect.disconnect();
			return false;
			}			
	
		// A member name matches the node if it equals either the device name or the first IP
		// address, ignoring case. Only the first member returned by the association is checked.
		if (strMemberName.compareToIgnoreCase(node.getDeviceNameStandard()) == 0)
			{
			mxWbemConnect.disconnect();
			return true;
			}
		
		if (strMemberName.compareToIgnoreCase(node.getIPAddress(0)) == 0)
			{
			mxWbemConnect.disconnect();
			return true;
			}
			
		// now compare (lc) the node strings

		String sMemNodeL = strMemberName.toLowerCase();
		String sNodeL = node.getDeviceNameStandard().toLowerCase();
			
			
		// This check passes when the member name appears anywhere inside the device name, ignoring
		// case. For example, member "srv1" matches device "srv1.lab" and also "xsrv12". An empty
		// member name matches every device.
		if (sNodeL.indexOf(sMemNodeL) > -1)
			{
			mxWbemConnect.disconnect();
			return true;
			}
		
		
		// no name match was found

		}

	catch (CIMException cimException)
		{
						
		}
	catch (MxWBEMException mxWbemEx)
		{
				
		}
	
	mxWbemConnect.disconnect();
	
	return false;
    }
    
    //**************************   SNMP Identification code    ******************************************
    
private boolean isAllPreconditionMetForSNMP(MxNode node)
	{   
        /* --- FIRST PRECONDITION --- SNMP check state must be checked        */

        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state","checked");    // obtain config database setting for whether SNMP is checked
        if (!snmpEnabled.equals("checked"))     // global setting for SNMP is not set to checked
            return false;
        
		/* --- SECOND PRECONDITION begins --- The node must support SNMP.                             */

		if 	(!node.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))  // if SNMP is not being tried for this node
			return false;

		//  SNMP is indicated on this node
		//  next step is to determine what community string will be used 
		//  to query the node via SNMP.  

		String strCommunityString = MxNodeSecurityHandler.getSnmpMonitorCommunityString(node);
		// Without a monitor community string the node cannot be queried, so SNMP identification is
		// skipped entirely.
		if (strCommunityString == null)
			return false;  // can't query this node via SNMP because no community string was found 
	
		return true;
	}
	
private boolean isSG_SNMPAgentInstalled(MxNode node, SnmpRequest snmpRequest)
    {
    SnmpResponse snmpResponse = null;
	SnmpResponseVarBind snmpResponseVarBind = null;
	int i = 0;


   /*  ------------------------------------------------------------------------------------------------- 
        ------------------------------------------------------------------------------------------------- 
        --------------  SNMP STEP #1    IS THE SNMP AGENT FOR SERVICEGUARD INSTALLED ON THIS NODE?
        -------------------------------------------------------------------------------------------------
        ------------------------------------------------------------------------------------------------- */

	// query the cluster type and cluster state OIDs of the ServiceGuard agent
	snmpRequest.setAsn1Numbers(SGClusterTypeOid + "," + SGClusterStateOid);
	snmpRequest.SnmpGetNext();
	
	if ((snmpResponse = snmpRequest.getResponseVarbinds()) != null && snmpResponse.getIsError() != true)
		{
		snmpResponseVarBind = snmpResponse.getFirst();
		// Exactly two varbinds are walked because two OIDs were requested. A missing varbind is
		// skipped rather than failing, so a short response with no error still passes as
		// installed.
		for (i = 0; i < 2; i++)  // two OIDs were requested
			{
			try
				{
				if (snmpResponseVarBind != null)
					{
					// A get-next returns the OID that follows the one asked for, so the returned
					// OID is matched by prefix against the requested base. Anything outside both
					// prefixes means the agent does not serve that column.
					if (snmpResponseVarBind.getOid().startsWith(SGClusterTypeOid))  // base OID is returned for cluster type
						{
						if (snmpResponseVarBind.isError()==true) // query for cluster type could not complete
							return false;
							
						// Both the ServiceGuard and the lock manager cluster types count as a
						// ServiceGuard node. Any other type value ends the SNMP check.
						if (SG_CLUSTER_TYPE_SERVICEGUARD_VALUE.equals(snmpResponseVarBind.getOidValue())==false &&
							SG_CLUSTER_TYPE_LOCKMANAGER_VALUE.equals(snmpResponseVarBind.getOidValue())==false)
							return false;  // the OID of the cluster type does not indicate a ServiceGuarded node
						}
					else if (snmpResponseVarBind.getOid().startsWith(SGClusterStateOid))  // base OID is returned for cluster state
						{
						if (snmpResponseVarBind.isError()==true)  // query for the cluster state could not complete
							return false;
							
						// Only the up state (1) is accepted, so down (0), unknown (-1) and any
						// other value all fail identification.
						if (snmpResponseVarBind.getIntValue() != SG_CLUSTER_STATE_UP)
							return false;  // the cluster is not reported as up
						}
					else
						{
						// state and type OID's were not returned
						// and should have been returned instead of this OID  -- so we fail
						return false;
						}
					}  // end if valid varbind
				}  // end of try block
				
			catch (Exception e)
				{
				// Any exception while reading a varbind, such as a value that is not an integer,
				// counts as the agent not being present.
				return false;
				}
				
			snmpResponseVarBind = snmpResponse.getNext();
			}  // end of for loop over the varbinds
		}
		
	else  // snmpResponse can not be obtained, or indicates an error
		return false;
		
	return true;
    }
        
/**
 * This returns the text before the first dot, or the whole string when there is no dot. For
 * example, "host.dom.com" gives "host" and "host" gives "host". A null input gives null.
 */
private String getSimpleName(String strDNSFormattedName)
	{
	String strSimpleName = null;
	
	if (strDNSFormattedName == null)
	    return null;
	
	int domainIndex = 0;
	
	try
	    {
	    domainIndex = strDNSFormattedName.indexOf(".");
	    if (domainIndex!=-1)
	        strSimpleName = new String(strDNSFormattedName.substring(0, domainIndex));
	    }
	
	catch (Exception e)
	    {
	      
	    }
	
	return strSimpleName != null ? strSimpleName : strDNSFormattedName;
	}

private boolean isThisNodeAMemberofCluster(MxNode node, SnmpRequest snmpRequest)
    {
    SnmpResponse snmpResponse;
	SnmpResponseVarBind snmpResponseVarBind;
	String nextMemberIndexOid = new String();
	String strOneMemberName = null;
	String nodeSimpleName;
	String currentMembersSimpleName;


   /*  -------------------------------------------------------------------------------------------------
        ----------------  SNMP STEP #2    IS THE CALLING NODE A MEMBER OF THE CLUSTER?
        -------------------------------------------------------------------------------------------------
        ------------------------------------------------------------------------------------------------- */

	//  now get the member names of the cluster and verify this entity is among the members
	//  if the accurate return value is not obtained, assume not being used  

	// convert the current nodes name to the simple form, and compare with the names of the members of the cluster
	nodeSimpleName = getSimpleName(node.getDeviceNameStandard());
	
	snmpRequest.setAsn1Numbers(SGClusterMemberInfoNodeNameTableOid);
	
	String lastOid = SGClusterMemberInfoNodeNameTableOid;  // initialize the last oid to the base table of nodes OID
												   // for comparison with nextmemberindexOid
	
	while (true)  // for ever
		{
		snmpRequest.SnmpGetNext();
		
		if ((snmpResponse = snmpRequest.getResponseVarbinds()) == null || snmpResponse.getIsError() == true)
		    return false;
	
		snmpResponseVarBind = snmpResponse.getFirst();	// the result is a single OID with a single value
		if (snmpResponseVarBind == null || snmpResponseVarBind.isError() == true)
		    return false;

		if (snmpResponseVarBind.getOid().startsWith(SGClusterMemberInfoNodeNameTableOid) == true)  // we have OID of another name
			{  // store off the OID index for next call
			nextMemberIndexOid = snmpResponseVarBind.getOid();
			
			// An agent that returns the same OID again would keep this loop from advancing. Only
			// consecutive repeats are caught, so the walk relies on the agent moving through the
			// table in increasing order.
			if (nextMemberIndexOid.equals(lastOid))  // the same OID index was returned twice 
			    {
			    return false;  // prevent an infinite loop
			    }
		
			lastOid = nextMemberIndexOid;  // store to compare on the next loop
			}
		else  // the OID retrieved is no longer a member of the node fields table
			return false;  // can not find the current node in the list

		strOneMemberName = new String(snmpResponseVarBind.getValue());
		if (strOneMemberName == null)
		    return false;
		
		// start examining this node passed in - make the search case insensitive.
		
		currentMembersSimpleName = getSimpleName(strOneMemberName);
		
		// Names are compared in their short host form, so "node1.example.com" matches a member
		// reported as "node1". nodeSimpleName comes from getDeviceNameStandard, and the code
		// assumes it is never null.
		if (currentMembersSimpleName != null && nodeSimpleName.compareToIgnoreCase(currentMembersSimpleName)==0)
	        return true;
	        
	    // no, neither are the same - so check the next entry (if any exist)
    		
		snmpRequest.setAsn1Numbers(nextMemberIndexOid);
		}
    }

private boolean ableToIdentifyViaSNMP(MxNode node)
{
SnmpRequest snmpRequest;


    /*  --------------------------------------------------------------------------------------------------
        -------------------------  DETERMINE IF ALL PRECONDITIONS FOR IDENTIFYING VIA SNMP ARE MET.
        -------------------------  IN MORE DETAIL, THESE ARE THE PRECONDITIONS FOR IDENTIFICATION VIA SNMP.
        -------------------------  CHECK TO SEE IF ALL NEEDED PRECONDITIONS ARE MET.
        ----     
        ----           1)  The global setting in the configuration database must have SNMP check state enabled.
        ----           2)  The node must support SNMP. Protocol support for this node must be enabled.
        ----           3)  A community string must be available to query this node.
        ----
        --------------------------------------------------------------------------------------------------*/
        
	if (!isAllPreconditionMetForSNMP(node))  // at least one precondition is not met
	    return false;
	
    /*  --------------------------------------------------------------------------------------------------
        -------------------------  ALL NECESSARY PRECONDITIONS HAVE BEEN MET.  
        -------------------------  BEGIN ACTUAL IDENTIFICATION  PROCEDURE.
        --------------------------------------------------------------------------------------------------*/
        
        snmpRequest = new SnmpRequest(node);
	
	
	/*  -------------------- is the SNMP agent for ServiceGuard installed? --------------------- */
	
	if (!isSG_SNMPAgentInstalled(node, snmpRequest))  // answer is the agent is NOT installed
	    return false;


	/*  -------------------- is this node a member of the cluster -----------------------------  */

	
	if (!isThisNodeAMemberofCluster(node, snmpRequest))  // this node is not currently a member of the cluster
	    return false;

	
   /*  --------------------------------------------------------------------------------------------------
        -------------------------  CAN GET HERE ONLY IF THE CURRENT NODE IS A MEMBER OF THE CLUSTER
        --------------------------------------------------------------------------------------------------*/

	return true;
}

    //*************************  End of SNMP Identification code   *******************************************
    
private boolean areAllGeneralPreconditionsMet(MxNode node, DeviceIdentificationData stateObject)
	{
	// verify node has a valid working address and is working on a compatible operating system
	

	// verify node has an IP address

	String m_ipAddr = node.getWorkingAddress();

	if (m_ipAddr == null)
		{
		DebugOutput.log(debugOut, 20, 
                    "\nIdentifyHPSGMembers::areAllGeneralPreconditionsMet()\n"
                     + "IP Address is null\n"
							 + "\tnode name = " + node.getDeviceNameStandard() + "\n"
							 + "\tnode IP   = " + node.getWorkingAddress() 
							 + "\n\n"
							);
		return false;
		}
		
	// verify node is using HP-UX or Linux
	
	if (!((stateObject.getOSType() == null) || (stateObject.getOSType().equals("")) || 
			stateObject.getOSType().equalsIgnoreCase("HPUX") || stateObject.getOSType().equalsIgnoreCase("HP-UX")
			|| stateObject.getOSType().equalsIgnoreCase("LINUX")))
		{
        // HP SG Cluster Members may only be located on HP-UX or Linux nodes
        DebugOutput.log(debugOut, 20, 
                        "\nIdentifyHPSGMembers::areAllGeneralPreconditionsMet()\n"
                        + "node OS is NOT HP-UX or Linux\n"
                        + "\tnode name = " + node.getDeviceNameStandard() + "\n"
                        + "\tnode IP   = " + node.getWorkingAddress() 
                        + "\n\n"
                        );
		return false;															
		}
		
	return true;  // all preconditions were met. 
	}

public void identifyNode(MxNode node, DeviceIdentificationData stateObject)
	{

    /*  -------------------------------------------------
        -------------------------------------------------
        ----   IS ALL NECESSARY DATA FOR IDENTIFICATION AVAILABLE
        -------------------------------------------------
        -------------------------------------------------    */

	// first, look for preconditions to all remaining identification techniques
	
	if (!areAllGeneralPreconditionsMet(node, stateObject))
		return;

	/* --------------------------------------------------------------------------
		--------------------------------------------------------------------------
		------------------        WBEM IDENTIFICATION 
		--------------------------------------------------------------------------
		-------------------------------------------------------------------------- */

	if (ableToIdentifyViaWBEM(node) == true)
		{
        stateObject.addSubType((NodeSubTypeMapper.HPSGCLUSTERMEMBER_SUBTYPE).toString());
		return;
		}
	
	/* --------------------------------------------------------------------------
		--------------------------------------------------------------------------
		------------------        SNMP IDENTIFICATION 
		--------------------------------------------------------------------------
		-------------------------------------------------------------------------- */
		
	// perform identification via SNMP	
	if (ableToIdentifyViaSNMP(node))
		{
        stateObject.addSubType((NodeSubTypeMapper.HPSGCLUSTERMEMBER_SUBTYPE).toString());
		return;
		}
	
    return;
	}
}
