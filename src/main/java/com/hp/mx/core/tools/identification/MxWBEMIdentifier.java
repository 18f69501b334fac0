/*
 * Discovers WBEM CIM object managers on a node and records each one it can log in to as a CIMOMMAO
 * that MxWBEMUtils stores with "add" or "modify". identifyNode reads global settings and calls
 * initialization, which builds the per-call connection, utilities, default credential list and SLP
 * port map and reloads the shared port list. It then runs checkSLP, when SLP is enabled, followed
 * by checkWBEMPorts; the port scan skips ports that checkSLP already saved. Credentials are tried
 * in a fixed order: node name only, node name plus port, the global default list, and a blank
 * user/password on the port-scan paths when the StorageEssentialsConnectorInstalled setting is on.
 * Each saved MAO also marks the node with WBEM protocol support through the node controller.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.core.utilities.wbem.MxWBEMException;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.slp.Attributes;
import com.hp.slp.Probe;
import com.hp.slp.Service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.snia.wbem.cim.CIMException;

/**
 * Entry point is identifyNode. Its instance fields hold the state of one identification and are
 * overwritten by each call, while the port list and the init flag are static and shared by all
 * instances.
 */
public class MxWBEMIdentifier extends BaseIdentifier implements MxWBEMConstants_t
{
    /**
     * One debug logger shared by every instance; each method logs its own enter and exit through
     * it.
     */
    public static DebugSubsystem DEBUG = new DebugSubsystem(MxWBEMIdentifier.class,"WBEM/WMI debugs ");

    /**
     * checkWBEMPorts records this as the MAO version and as the node's WBEM protocol version.
     * checkSLP passes the literal "1.0" for the protocol and stores the SLP ProtocolVersion as the
     * MAO version.
     */
    public static final String WBEMVERSION = "1.0";

    /**
     * Looked up inside the directory resolved from the IDENTIFICATION path property.
     */
    private static final String WBEM_PORTLIST_XML = "wbemportlist.xml";
    /**
     * Each port element carries an "id" attribute with the port number and may carry a "protocol"
     * attribute.
     */
    private static final String ID_ATTRIBUTE = "id";
    private static final String PROTOCOL_ATTRIBUTE = "protocol";
    /**
     * Attribute read from each interopnamespace child element of a port element.
     */
    private static final String NAME_ATTRIBUTE = "name";
    private static final String EMPTY_STR = "";
    /**
     * Guards the one-time WBEM config-file setup and timeout read; it is shared by all instances
     * and flips to TRUE on the first initialization.
     */
    private static Boolean m_isInitialized = Boolean.FALSE;
    /**
     * Default of 60 seconds is replaced from the WBEMTimeOut setting on the first initialization
     * and then applied to every new m_wbemconnect.
     */
    private static int m_wbemTimeout = 60; // in seconds
    /**
     * Connection reused for every port in checkWBEMPorts; only its port and namespace change
     * between ports. It is rebuilt by initialization and disconnected and cleared at the end of a
     * successful identifyNode.
     */
    private MxWBEMConnect m_wbemconnect = null;
    private MxWBEMUtils m_wbemutils = null;
    /**
     * Default "wbem" credentials, tried after the node-specific ones on every path.
     */
    private List m_credList = null;
    /**
     * Trimmed working address of the node, or its standard device name when that address is empty.
     */
    private String m_hostOrIP = null;
    /**
     * True when getWMIProxy found a proxy for the node; it makes each saved MAO type "WMI_MAPPER"
     * instead of "WBEM_CIMOM".
     */
    private boolean m_isWMIMapperProxy = false;
    /**
     * Rebuilt by every initialization under the class lock. checkWBEMPorts iterates a copy taken
     * under the same lock, so a reload started by another instance does not disturb an iteration
     * in progress.
     */
    private static List m_portList = null;
    /**
     * Maps port string to protocol for each port checkSLP saved. Keys are the port alone, so a
     * saved "5989" also skips any configured entry for port 5989 with a different protocol.
     */
    private Hashtable m_slpProtocolPortsMap = null;
    /**
     * Short names matched against each SLP RegisteredProfilesSupported entry. A match replaces the
     * entry in the profile list with that name.
     */
    private static final String[] asProfiles = {
        "Array",
        "Switch",
        "Storage Library",
        "FC HBA",
        "Server"
    };
    
 
    /**
     * Set from WBEMnonSSLEnabled: any trimmed value other than "false" (case-insensitive) turns it
     * on. When it is off, http services from SLP and http ports from the port list are skipped.
     */
    private boolean m_globalNonSSLSupport = false;
    
    /**
     * Gates the blank-credential attempt in checkWBEMPorts and getInteropNamespace.
     */
    private boolean m_storageEssentialEnabled = false;
    /**
     * Overwritten on each identifyNode call by doSLPDiscovery, whose default is off, so this
     * initial true has no effect on the checks.
     */
    private boolean m_slpEnabled = true;
    private boolean m_hasCIMOMInstalled = false;
    
    /**
     * Identify a node via wbem
     */
    public void identifyNode(MxNode deviceObject,DeviceIdentificationData stateObject)
    {
        String METHOD_NAME = "MxWBEMIdentifier:identifyNode()";
        DEBUG.enter(METHOD_NAME);

    	// A missing setting counts as "enabled". Any other value returns before initialization, so
    	// none of the per-call state is built.
    	String wbemEnabled = GlobalSettings.getProperty("wbemEnableState", "enabled");
    	long startTime = 0;
    	if (!wbemEnabled.equalsIgnoreCase("enabled")) {
    		DEBUG.fine("WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  "+dbgIdStr);
            return;
    	}
    	
        // The working address is trimmed first, and only an empty result falls back to the
        // standard device name.
        m_hostOrIP = deviceObject.getWorkingAddress().trim();
        if (m_hostOrIP == null || m_hostOrIP.length() <=0)
            m_hostOrIP = deviceObject.getDeviceNameStandard();
        
        DEBUG.finer("In MxWBEMIdentifier,Got the device IP or DNS name = "+m_hostOrIP);
        
        // Must run before the flag calls below, because it creates m_wbemconnect and m_wbemutils.
        // On a fresh instance both are still null before this call.
        initialization();
        
        DEBUG.log(" WBEM Identification: get cimom property file  = "+
                System.getProperty("org.snia.wbem.cimom.properties"));
        
        DEBUG.log(" WBEM Identification: get trust store file="+System.getProperty("javax.net.ssl.trustStore"));
        System.getProperties();
        
        
        // Same rule as isStorageEssentialInstalled: only "false" turns non-SSL support off. The
        // flag is copied into the field used by both checks and into the shared connection.
        if(!GlobalSettings.getProperty("WBEMnonSSLEnabled","false").trim().equalsIgnoreCase("false"))
        {
            m_globalNonSSLSupport = true;
            m_wbemconnect.setNonSSLEnabledFlag(true);
        }
        else
        {
            m_globalNonSSLSupport = false;
            m_wbemconnect.setNonSSLEnabledFlag(false);
        }
        
        // 1. check if Storage Essential is installed
        m_storageEssentialEnabled = isStorageEssentialInstalled();
        
        // 2. check if SLP discovery is enabled
        m_slpEnabled = doSLPDiscovery();
        
		// Only written to the debug log below.
		startTime = System.currentTimeMillis();

        MxWMIProxy nodeProxy = null;
        
        // A non-null proxy means the node is reached through a WMI mapper, which decides the MAO
        // type saved by both checks.
        nodeProxy = m_wbemutils.getWMIProxy(deviceObject);
        
        if(null != nodeProxy)
        {
            m_isWMIMapperProxy = true;
        }
        else
        {
            m_isWMIMapperProxy = false;
        }

        DEBUG.log(10,"MxWBEMIdentifier:identifyNode device="+m_hostOrIP+
                    ": starttime="+startTime);

        // Managed system is set once here. checkWBEMPorts then changes only port and namespace,
        // and checkSLP builds its own connections instead.
        m_wbemconnect.setManagedSystem(m_hostOrIP);
        
		
        try
        {
            // SLP runs first so that the ports it saves fill m_slpProtocolPortsMap before
            // checkWBEMPorts consults it.
            if(m_slpEnabled)
                checkSLP(deviceObject);
            
            checkWBEMPorts(deviceObject);
            
            if(m_wbemconnect != null)
                m_wbemconnect.disconnect();
            
            m_wbemconnect = null;
        } catch (Exception e)
        {
            DEBUG.severe(" <<<--->>>wbem identification FAILED on device="+
                    m_hostOrIP+
                    " exception="+e.getMessage());
            DEBUG.exception(e);
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * check SLP for WBEM 
     * 
     */
    private void checkSLP(MxNode curNode)
    {
        String METHOD_NAME = "MxWBEMIdentifier:checkSLP()";
        DEBUG.enter(METHOD_NAME);
        
        String slpURL = null;
        String slpType = null;
        boolean isPersistentOk = false;
        boolean isNew = false;
        boolean hasInteropNamespace = false;
        String portStr = null;
        String protocolStr = null;
        String profiles = null;
        String functionProfiles = null;
        String interopNamespace = null;
        String[] tmpStrs = null;
        String protocolVersion = null;
        // These lists are created again for each service, so every MAO gets its own profiles.
        List profilesList = new ArrayList();
        List functionProfilesList = new ArrayList();
        MxCredential nodeCred = null;
        MxCredential nodeCredWithPort = null;
        List nodeCredList = null;
        
        // Probes the host for "service:wbem" advertisements. A null result means nothing answered,
        // and the method returns with no MAO saved.
        Probe probe = new Probe("service:wbem");
        
        ArrayList slpServices = probe.probe(m_hostOrIP);
        
        if(null == slpServices)
        {
            DEBUG.fine("<=======> No SLP found for node="+m_hostOrIP);
            return;
        }

        DEBUG.fine("<=======> Found SLP for node="+m_hostOrIP);

        // Each advertised service is handled on its own. A failed login or save moves on to the
        // next service instead of ending the probe.
        for(int serviceIndex = 0;serviceIndex < slpServices.size();serviceIndex ++)
        {
            // Per-service state is reset so flags and profile lists from the previous service do
            // not leak into this MAO.
            isPersistentOk = false;
            isNew = false;
            hasInteropNamespace = false;
            profilesList = new ArrayList();
            functionProfilesList = new ArrayList();
        
            CIMOMMAO tmpCIMOMMAO = null;
            
            Service aService = (Service) slpServices.get(serviceIndex);
            
            DEBUG.fine("  probe list ["+serviceIndex+"]"+aService.getURL());
            slpURL = aService.getURL();
            slpType = aService.getType();
            
            DEBUG.fine(" URL="+aService.getURL()+" Type ="+aService.getType());
            
            // get portNumber, protocol, Interop namespace from SLP
            
            Attributes srvAttributes = aService.getAttributes();
            
            tmpStrs = slpURL.split(":");
            
            protocolStr = tmpStrs[2];
            
            // Accepts http or https in any case. Anything else is replaced with https, so the
            // connection defaults to SSL.
            if("https".equals(protocolStr.toLowerCase()) || "http".equals(protocolStr.toLowerCase()))
            {
            }
            else
            {
                // for safety, default to use SSL port, if the protocolStr is not right
                DEBUG.warning("Something is wrong here, can't get the protocol string");
                protocolStr="https";
            }

            // Unencrypted services are dropped unless non-SSL support is on.
            if(protocolStr.equals("http") && m_globalNonSSLSupport == false)
            {
                DEBUG.fine("   ===?found non-SSL port, global nonSSLSupport flag sets to false, continue");
                continue;
            }
            
            portStr = tmpStrs[tmpStrs.length-1]; 
            
            DEBUG.fine("   port Str = "+portStr+" protocol Str = "+protocolStr);

            // get interop namespace
            
            interopNamespace                    = srvAttributes.getAttribute("InteropSchemaNamespace");
            
            // Namespace comes from the InteropSchemaNamespace SLP attribute and may be null. It is
            // the namespace every login attempt below checks against.
            DEBUG.fine("   interop name space = "+interopNamespace);
            // create a MxWBEMConnect
            MxWBEMConnect curWbemConnect = null;
            // A fresh connection per service keeps this probe from changing the port and namespace
            // of the shared m_wbemconnect used by the port scan.
            curWbemConnect = new MxWBEMConnect();
            
            curWbemConnect.setManagedSystem(m_hostOrIP);
            
            curWbemConnect.setPort(Integer.parseInt(portStr),protocolStr);
            curWbemConnect.setNamespace(interopNamespace);
            
            try 
            {
            	// 1. try credential whose credstring only contains hostname
                nodeCred = m_wbemutils.getNodeWBEMCredential( curNode, null);
                
                if(null != nodeCred)
                {
                    DEBUG.fine("  <---> Using node only string to get credential for node="+m_hostOrIP);
                    nodeCredList = new ArrayList();
                    nodeCredList.add(nodeCred);
                    // Login test calls checkAuthorization for CIM_ComputerSystem in the interop
                    // namespace. A true result means this credential was accepted and left on the
                    // connection.
                    hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,nodeCredList,"checkAuthorization","CIM_ComputerSystem");
                }

                // 2. if didn't work, using credential whose credstring contains hostname:port
                if (hasInteropNamespace == false)
                {
                    // Second attempt looks up a credential stored under the node name plus this
                    // service's port string.
                    nodeCredWithPort = m_wbemutils.getNodeWBEMCredential( curNode, portStr);
                
                    if(null != nodeCredWithPort)
                    {
                        DEBUG.fine("<---> Using node + port to get credential for node="+m_hostOrIP);
                        nodeCredList = new ArrayList();
                        nodeCredList.add(nodeCredWithPort);
                        hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,nodeCredList,"checkAuthorization","CIM_ComputerSystem");
                    }
                }
                
                // 3. try credential from global list
                if (hasInteropNamespace == false)
                {
                    DEBUG.fine("<---> Using default credentials to get credential for node="+m_hostOrIP);
                    // Last attempt walks the global default list through connectToCIMOM. There is
                    // no blank-credential fallback on the SLP path.
                    hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,m_credList,"checkAuthorization","CIM_ComputerSystem");
                }                
                
                // Till now, we can't get interopnamespace using credential on this node.
                if (hasInteropNamespace == false)
                {
                    // No credential was accepted for this service's interop namespace, so no MAO
                    // is written for it.
                    DEBUG.warning("  cannot connect to interopnamespace all the credentials defined for node="+m_hostOrIP);
                    continue; // continue with next service in the list
                }
            }
            catch (MxWBEMException e)
            {
            	// A timeout or certificate failure during any login attempt abandons only this
            	// service.
            	DEBUG.fine("<---> connection timed out or can't get certification, bail out ="+m_hostOrIP);
            	continue;
            }
            catch (CIMException e)
            {
            	DEBUG.fine("<---> connection timed out from checkAuthorization, bail out ="+m_hostOrIP);
            	continue;
            }

            // the credential that authorized the connection is saved in the MAO
            String nodeUser = curWbemConnect.getUser();
            String nodePasswd = curWbemConnect.getPasswd();
            
            // Registered profiles are read from the SLP attributes, not queried from the CIMOM as
            // checkWBEMPorts does.
            profiles                            = srvAttributes.getAttribute("RegisteredProfilesSupported");
            
            if(null != profiles)
            {
			    DEBUG.fine("   <---> found interop namespace for node="+m_hostOrIP+
					       " user="+nodeUser+
					       " storage profiles = "+profiles);
			    
			    // Each comma-separated entry is compared with every asProfiles name by prefix or
			    // suffix, and the last name that matches wins. For example "SNIA:FC HBA" becomes
			    // "FC HBA".
			    tmpStrs = profiles.split(",");
			    for (int i = 0; i < tmpStrs.length; i++) {
			    	String trimmedStr = null;
			    	
			    	for (int j = 0; j < asProfiles.length; j++) {
			    		if(tmpStrs[i].endsWith(asProfiles[j]) || tmpStrs[i].startsWith(asProfiles[j])) {
			    			trimmedStr = asProfiles[j];
			    			DEBUG.fine("     ------> trimmed profile="+trimmedStr);
			    		}
			    	}
			    	
			    	// An entry that matches no asProfiles name still adds a null element, so the
			    	// list keeps one element per SLP entry.
			    	profilesList.add(trimmedStr);
                }
            }
            
            functionProfiles                    = srvAttributes.getAttribute("FunctionalProfilesSupported");
            
            if(null != functionProfiles)
            {
                DEBUG.fine("   function profiles = "+functionProfiles);
                // Functional profiles are kept verbatim, unlike registered profiles, which are
                // shortened.
                tmpStrs = functionProfiles.split(",");
                for (int i = 0; i < tmpStrs.length; i++)
                {
                    functionProfilesList.add(tmpStrs[i]);
                }
            }
            
            // ProtocolVersion attribute may be null and is stored as the MAO version.
            protocolVersion                     = srvAttributes.getAttribute("ProtocolVersion");
			    DEBUG.fine("   protocol version = "+protocolVersion);
			    
                // An existing MAO for this node and port is updated in place. Otherwise a new one
                // tied to the node's LUID is created, and isNew later selects "add" over "modify".
                tmpCIMOMMAO = m_wbemutils.getCIMOMMAO(
                                curNode,
                                Integer.parseInt(portStr));
                if(null == tmpCIMOMMAO)
                {
                    // brand new CIMOM MAO
                    tmpCIMOMMAO = new CIMOMMAO();
                    tmpCIMOMMAO.setNodeLUID(curNode.getLUID());
                    isNew = true;
                }
			    
			    if(m_isWMIMapperProxy)
			    {
			        tmpCIMOMMAO.setMaoType("WMI_MAPPER");
			    }
			    else
			    {
			        tmpCIMOMMAO.setMaoType("WBEM_CIMOM");
			    }
                // Credential is filed under the node's standard device name with the user and
                // password that passed the login test.
                tmpCIMOMMAO.setNodeCredential(
                        new MxCredential(curNode.getDeviceNameStandard(),
                                            "wbem",
                                            nodeUser,
                                            nodePasswd));
			    // Trimmed host string is stored, which may be the device name when the node had no
			    // working address.
			    tmpCIMOMMAO.setIPAddress(m_hostOrIP.trim());
			    tmpCIMOMMAO.setManagingType(CIMOMMAO.MPO_MANAGE_TYPE_HOSTED_ON);
	            tmpCIMOMMAO.setPortNumber(Integer.parseInt(portStr));
	            tmpCIMOMMAO.setProtocol(protocolStr);
	            tmpCIMOMMAO.setProfileList(profilesList);
	            tmpCIMOMMAO.setFunctionalProfileList(functionProfilesList);
			    tmpCIMOMMAO.setInteropNameSpace(interopNamespace);
			    /* this is actually not the wbem version !!! */
			    tmpCIMOMMAO.setVersion(protocolVersion);

			    // The "add" or "modify" mode follows from whether getCIMOMMAO found an existing
			    // object for this port.
			    if(isNew)
                {
                    isPersistentOk = m_wbemutils.manageManagementPathObject(tmpCIMOMMAO,"add");
                }
                else
                {
                    isPersistentOk = m_wbemutils.manageManagementPathObject(tmpCIMOMMAO,"modify");
                }

                // Only a saved MAO marks the node as WBEM-capable and records the port for the
                // port scan to skip.
                if(isPersistentOk)
                {
                    curNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO,"1.0");

                    try
                    {
                    	// A failed node update is only logged. The port is still put in
                    	// m_slpProtocolPortsMap afterwards, so checkWBEMPorts will not probe it
                    	// again.
                    	MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),
								curNode,
								false);
                    }
                    catch (MxException ex1)
                    {
                    	DEBUG.exception(ex1);
                    	DEBUG.severe("   set wbemenabled to true failed");
                    }
                    //add the port number:protocol to the map
                    m_slpProtocolPortsMap.put(portStr,protocolStr);
                    
                    DEBUG.log(5,"<<<=====>>>SMI-S CIMOM found from SLP on node="+
                                m_hostOrIP+" on port="+portStr+" with user="+nodeUser+
                                " interopnamespace="+interopNamespace+
                                " created/saved MAO to db successfully, and set wbemenabled to true");
                    
                    
                }
                else
                {
                    // A failed save leaves the port out of the map, so checkWBEMPorts probes it
                    // again if the port list includes it.
                    DEBUG.error(" --> Saving MAO to db failed for dev="+m_hostOrIP+" in checkSLP()");
                }
        }	  
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * check the registered ports (except the ones that are discovered from SLP)
     */
    private void checkWBEMPorts(MxNode curNode)
    {
        String METHOD_NAME = "MxWBEMIdentifier:checkWBEMPorts()";
        DEBUG.enter(METHOD_NAME);
        boolean isCIMOMOnPort = false;
        boolean isPersistentOk = false;
        boolean isNew = false;
        List profilesList = null;
        MxCredential nodeCredential = null;
        String interopNamespace = null;
        MxWBEMPort wbemPort = null;
        
        MxCredential nodeCred = null;
        MxCredential nodeCredWithPort = null;
        // Empty user and password keyed to the host string. It is tried only when the
        // StorageEssentialsConnectorInstalled setting is on.
        MxCredential blankCred = new MxCredential(m_hostOrIP, "wbem", "", "");
        List nodeCredList = null;

        Iterator iter;
        // Copies the shared list under the class lock, so a concurrent initialization that
        // rebuilds m_portList cannot disturb this iteration.
        synchronized (MxWBEMIdentifier.class) {
            iter = new ArrayList(m_portList).iterator();
        }
                
        while(iter.hasNext())
        {
            // initialize this block for each port
            wbemPort = (MxWBEMPort) iter.next();
            // Reset for each port so a success on one port does not carry into the next.
            isNew = false;
            isPersistentOk = false;
            interopNamespace = null;
            isCIMOMOnPort = false;
            
            String portStr    = Integer.toString(wbemPort.getPort());
            String protocolStr = wbemPort.getProtocol();
            
            DEBUG.fine("<==========> LOOPING port="+portStr+" on dev="+m_hostOrIP); 
            // Ports saved by checkSLP for this node are not probed a second time.
            if(m_slpProtocolPortsMap.containsKey(portStr) == true)
            {
                DEBUG.fine("    <+++++> found port="+portStr+" in slpProtocolPortsMap for dev="+m_hostOrIP+" no need to do it again");
                continue;
    
            }
            
            // Configured http ports are skipped unless non-SSL support is on, as on the SLP path.
            if(protocolStr.equals("http") && m_globalNonSSLSupport == false)
            {
                DEBUG.fine(" found non-SSL port, global nonSSLSupport flag sets to false, continue");
                continue;
            }
            
            // The shared connection is pointed at this port and at root/cimv2, where
            // enumerateClassNames tests whether any CIMOM answers.
            m_wbemconnect.setPort(Integer.parseInt(portStr),protocolStr);
            m_wbemconnect.setNamespace("root/cimv2");
            
            DEBUG.fine("   <----->MxWBEMIdentifier:checkWBEMPort(), try to connect to port="+
                    portStr+" protocol="+protocolStr+" namespace="+"root/cimv2"+" on device="+m_hostOrIP);
            
            try
            {
            	// 1. try credential whose credstring only contains hostname
                nodeCred = m_wbemutils.getNodeWBEMCredential( curNode, null);
                
                if(null != nodeCred)
                {
                    DEBUG.fine("     <---> Using node only to get credential for node="+m_hostOrIP);
                    nodeCredList = new ArrayList();
                    nodeCredList.add(nodeCred);
                    // enumerateClassNames with no class name is the probe used here. Success means
                    // a CIMOM accepted this credential on the port.
                    isCIMOMOnPort = m_wbemutils.connectToCIMOM(curNode,m_wbemconnect,null,nodeCredList,"enumerateClassNames",null);
                }
            	
            	// 2. credential whose credstring contains hostname:port
                if (isCIMOMOnPort == false)
                {
                    // Credential is looked up under the node name plus this port's number.
                    nodeCredWithPort = m_wbemutils.getNodeWBEMCredential( curNode, portStr);
                    if(null != nodeCredWithPort)
                    {
                        DEBUG.fine("     <---> Using node plus port to get credential for node="+m_hostOrIP);
                        nodeCredList = new ArrayList();
                        nodeCredList.add(nodeCredWithPort);
                        isCIMOMOnPort = m_wbemutils.connectToCIMOM(curNode,m_wbemconnect,null,nodeCredList,"enumerateClassNames",null);
                    }
                }
                
                // 3. try credential from global list
    			if (isCIMOMOnPort == false)
    			{
    			    // try the global list in order
    			    DEBUG.fine("     <---> Using default credentias for node="+m_hostOrIP);
    			    // Falls back to the shared default credential list, tried through
    			    // connectToCIMOM.
    			    isCIMOMOnPort = m_wbemutils.connectToCIMOM(curNode,m_wbemconnect,null,m_credList,"enumerateClassNames",null);
    			}
    			
    			// 4. For Etna Boxes, try without any credential
    			if (isCIMOMOnPort == false && m_storageEssentialEnabled == true)
    			{
    				DEBUG.fine("     <---> Using blank credentials to get credential for node="+m_hostOrIP);
    				nodeCredList = new ArrayList();
    				nodeCredList.add(blankCred);
    				// Blank-credential attempt runs only after every stored credential has failed.
    				isCIMOMOnPort = m_wbemutils.connectToCIMOM(curNode,m_wbemconnect,null,nodeCredList,"enumerateClassNames",null);
    			}
    			
    			if(isCIMOMOnPort == true)
    			{
    			    // connectToCIMOM() function sets the username and password
    			    // inside the m_wbemconnect if the authorization worked
    			    nodeCredential = new MxCredential(curNode.getDeviceNameStandard(),"wbem",m_wbemconnect.getUser(),m_wbemconnect.getPasswd());
    			    DEBUG.fine(" found CIMOM on port="+portStr+" on dev"+m_hostOrIP+
    			                " credential saved");
    			}
    			
    			// look for an SMI-S CIMOM on the configured interop namespaces
    			Vector allInteropNSs = wbemPort.getInteropNameSpaces();
	            // Runs even when root/cimv2 refused every credential. It switches m_wbemconnect's
	            // namespace and, on success, leaves the authorizing user on it, which later code
	            // reads.
	            interopNamespace = getInteropNamespace(curNode,m_wbemconnect,allInteropNSs);
	            
            } catch (MxWBEMException e)
            {
            	// A timeout or certificate failure from the root/cimv2 attempts skips this port.
            	// getInteropNamespace catches its own failures and returns null instead.
            	DEBUG.fine("<---> connection timed out or can't get certification, bail out ="+m_hostOrIP);
            	continue;
            }
            catch (CIMException e)
            {
            	DEBUG.fine("<---> connection timed out from checkAuthorization, bail out ="+m_hostOrIP);
            	continue;
            }
            
            // A port is kept when either root/cimv2 or an interop namespace accepted a login. It
            // is dropped only when both failed.
            if (isCIMOMOnPort == false && null == interopNamespace)
            {
                continue;
            }
            
            CIMOMMAO tmpCIMOMMAO = null;
            
            DEBUG.fine("  <+++++>Found CIMOM on Host using user = "+m_wbemconnect.getUser()+
                    " for node="+m_hostOrIP+
                    " on port="+portStr);
            
            tmpCIMOMMAO = m_wbemutils.getCIMOMMAO(
	                        curNode,
	                        Integer.parseInt(portStr));
            if(null == tmpCIMOMMAO)
            {
                // brand new CIMOM MAO
                tmpCIMOMMAO = new CIMOMMAO();
                tmpCIMOMMAO.setNodeLUID(curNode.getLUID());
                isNew = true;
            }
            
            // With no interop namespace, the previous check guarantees root/cimv2 succeeded on
            // this port, so nodeCredential was set for this port and is not null.
            if(null == interopNamespace)
            {
                tmpCIMOMMAO.setNodeCredential(nodeCredential);
                DEBUG.fine("    <++++> using the user="+nodeCredential.getUsername()+
                	    					" on node="+m_hostOrIP+
                	    					" on port="+portStr);
            }
            else
            {
                // Credential is re-read from the connection because getInteropNamespace may have
                // been authorized by a different user than the root/cimv2 attempt.
                nodeCredential = new MxCredential(curNode.getDeviceNameStandard(),"wbem",m_wbemconnect.getUser(),m_wbemconnect.getPasswd());
                tmpCIMOMMAO.setNodeCredential(nodeCredential);
            	DEBUG.fine("   <++++> using the interopnamespace authorized user="+m_wbemconnect.getUser()+
                        					" on node="+m_hostOrIP+
                        					" on port="+portStr);

                // Profiles are queried live through the connection handle. setProfileList is
                // called only for a non-empty result.
                profilesList = m_wbemutils.getRegisteredProfiles(m_wbemconnect.getConnectHandle());
                
                if(null != profilesList && profilesList.size() > 0)
                {
                    DEBUG.fine(" <<---->> Got profilesList");
                    Iterator iter2 = profilesList.iterator();
                    while(iter2.hasNext())
                    {
                        String tmpProfile = (String)iter2.next();
                        DEBUG.fine("       ====> profile="+tmpProfile);
                    }
                    tmpCIMOMMAO.setProfileList(profilesList);
                }
            }

            // Null is also stored when only root/cimv2 answered.
            tmpCIMOMMAO.setInteropNameSpace(interopNamespace);
            if(m_isWMIMapperProxy)
            {
                tmpCIMOMMAO.setMaoType("WMI_MAPPER");
            }
            else
            {
                tmpCIMOMMAO.setMaoType("WBEM_CIMOM");
            }
            // IP comes from the node's trimmed working address, whereas checkSLP stores
            // m_hostOrIP.
            tmpCIMOMMAO.setIPAddress(curNode.getWorkingAddress().trim());
            
            tmpCIMOMMAO.setManagingType(CIMOMMAO.MPO_MANAGE_TYPE_HOSTED_ON);
            tmpCIMOMMAO.setPortNumber(Integer.parseInt(portStr));
            tmpCIMOMMAO.setProtocol(protocolStr);
            tmpCIMOMMAO.setVersion(WBEMVERSION);
	        // As in checkSLP, whether getCIMOMMAO found an object decides between "add" and
	        // "modify".
	        if(isNew)
	        {
	            isPersistentOk = m_wbemutils.manageManagementPathObject(tmpCIMOMMAO,"add");
	        }
	        else
	        {
	            isPersistentOk = m_wbemutils.manageManagementPathObject(tmpCIMOMMAO,"modify");
	        }

	        if(isPersistentOk)
	        {
        	    // add wbem protocol support
                curNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO,WBEMVERSION);
                
                try
                {
                	// A failed node update is only logged. The MAO save already done for this port
                	// stands.
                	MxNodeController.getDefaultControllerNoEx().modifyNode(
						new MxCoreTransaction(),
						curNode,
						false);
                }
                catch (MxException ex1)
                {
                	DEBUG.exception(ex1);
                	DEBUG.severe("   set wbemenabled to true failed");
                }	    		            
	            if(interopNamespace == null)
	            {
	                DEBUG.log(5,"  <<<===>>>successfully added MAO for node= with user="+
	                        nodeCredential.getUsername()+
	                        " interopnamespace=null"+
	                        m_hostOrIP+" in checkWBEMPorts() on port="+portStr);
	            }
	            else
	            {
	                DEBUG.log(5,"  <<<===>>>successfully added MAO for node="+m_hostOrIP+
	                        " with user="+nodeCredential.getUsername()+
	                        " interopnamespace="+interopNamespace+
	                        " in checkWBEMPorts() on port="+portStr);
	            }
	        }
	        else
	        {
	            // A failed save is logged, and the loop carries on with the next configured port.
	            DEBUG.error(" --> Saving MAO to db failed for dev="+m_hostOrIP+" in checkWBEMPorts() on port="+portStr);
	        }
        }
        DEBUG.exit(METHOD_NAME);
        return;
    }
    
    /**
     * get the interop namespace
     */
    
    private String getInteropNamespace(MxNode            curNode,
                                       MxWBEMConnect     curWbemConnect,
                                       Vector            interopNameSpaces)
    {
        String METHOD_NAME  = "MxWBEMIdentifier:getInteropNamespace()";
        DEBUG.enter(METHOD_NAME);
        String interopNS = null;
        String tmpInteropNS = null;
        boolean hasInteropNamespace = false;
        MxCredential nodeCred = null;
        MxCredential nodeCredWithPort = null;
        MxCredential blankCred = null;
        List nodeCredList = null;
        boolean firsttime = true;
        
        // Namespaces are tried in the order listed for the port, and the first one that accepts a
        // login is returned at once.
        Iterator iter                   = interopNameSpaces.iterator();
		
        while(iter.hasNext())
		{
            hasInteropNamespace = false;
			tmpInteropNS = (String)iter.next();

			DEBUG.fine("     <+++++++>LOOPING interopNameSpace="+tmpInteropNS);
    		curWbemConnect.setNamespace(tmpInteropNS);

    		// Credentials are looked up only on the first namespace and reused for the rest, since
    		// node and port do not change inside this loop.
    		if (firsttime == true)
    		{
    		    // 1. credential whose credstring only contains hostname
    	        nodeCred = m_wbemutils.getNodeWBEMCredential( curNode, null);
    		    if(null != nodeCred)
        		{
    		        DEBUG.fine("  <<<-->>> found credential for node only string for node="+m_hostOrIP);
        		}

    			// 2. credential whose credstring contains hostname:port
    		    nodeCredWithPort = m_wbemutils.getNodeWBEMCredential(curNode, Integer.toString(curWbemConnect.getPort()));
        		if(null != nodeCredWithPort)
        		{
        		    DEBUG.fine("  <<<-->>> found credential for <node>:<port> string for node="+m_hostOrIP);
        		}
        		
        	    // 3. credential for blank username and password (used by ETNA)
        		if (null == blankCred)
        		{
        		    blankCred = new MxCredential(m_hostOrIP, "wbem", "", "");
        		}
        		
        		firsttime = false;
    		}
			
	        try {
	        	
	        	// 4. try credential whose credstring only contains hostname
        		if(null != nodeCred)
        		{
        			nodeCredList = new ArrayList();
        			nodeCredList.add(nodeCred);
        			DEBUG.fine("  <--> using node only to get interopnamespace for node="+m_hostOrIP);
        			// checkAuthorization for CIM_ComputerSystem inside the candidate namespace
        			// decides whether that namespace is usable.
        			hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,nodeCredList,"checkAuthorization","CIM_ComputerSystem");
        		}
    			
        		// 5. try credential whose credstring contains hostname:port
    			if (hasInteropNamespace == false && null != nodeCredWithPort)
    			{
        			DEBUG.fine("  <--> using node+port to get interopnamespace for node="+m_hostOrIP);
        			nodeCredList = new ArrayList();
        			nodeCredList.add(nodeCredWithPort);
        			// Runs only when the node-only credential was missing or refused.
        			hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,nodeCredList,"checkAuthorization","CIM_ComputerSystem");
    			}
    			
    			// 6. try credential from global list
    			if (hasInteropNamespace == false)
    			{
        			DEBUG.fine("  <--> using global credential list to get interopnamespace for node="+m_hostOrIP);
    			    // Default list is tried even when both node-specific credentials were found
    			    // but refused.
    			    hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,m_credList,"checkAuthorization","CIM_ComputerSystem");
    			}
    			
    			// 7. For Etna Boxes, try without any credential
    			if (hasInteropNamespace == false && m_storageEssentialEnabled == true)
    			{
    				DEBUG.fine("  <--> storage essential is installed on node="+ m_hostOrIP +" using blank credential to get interopnamespace");
    				nodeCredList = new ArrayList();
    				nodeCredList.add(blankCred);
    				hasInteropNamespace = m_wbemutils.connectToCIMOM(curNode,curWbemConnect,null,nodeCredList,"checkAuthorization","CIM_ComputerSystem");
	    		}
                
	        } catch (MxWBEMException e)
            {
            	DEBUG.fine("<---> in getting interopnamespace, connection timed out or can't get certification, bail out ="+m_hostOrIP);
            	// A timeout or certificate failure stops the whole search, so the remaining
            	// namespaces are not tried and null is returned.
            	break;
            }
            catch (CIMException e)
            {
            	DEBUG.fine("<---> in getting interopnamespace,connection timed out from checkAuthorization, bail out ="+m_hostOrIP);
            	break;
            }
	        
            if(hasInteropNamespace == true)
            {
                // The connection keeps this namespace and the authorizing user, which
                // checkWBEMPorts reads after the call.
                interopNS = tmpInteropNS;
                DEBUG.fine(" <+++++++>Found the interopnamespace="+interopNS+
                        " on dev="+m_hostOrIP+
                        " using user="+curWbemConnect.getUser());
                return interopNS;
            }
            else
            {
                DEBUG.fine(" <<->> no interopnamespace "+tmpInteropNS+" for node="+m_hostOrIP);
            }
		}
        // Also reached for an empty namespace list, in which case the loop never runs and the
        // logged name is null.
        DEBUG.fine("     <-----> End of LOOPING interopNameSpace, no interopnamespace found"+tmpInteropNS+" for node="+m_hostOrIP);
        DEBUG.exit(METHOD_NAME);
        return null;
    }
    

    
    /**
     * take care of all the initializations here, 
     * m_isInitialized is the flag to make sure it 
     * will do once for the first run
     */
    
    private void initialization()
    {
        String METHOD_NAME = "MxWBEMIdentifier:initialization()";
        DEBUG.enter(METHOD_NAME);

        synchronized (m_isInitialized){
            // Config-file setup and the timeout read run only on the first call in the process.
            // Later calls keep the stored timeout.
            if (m_isInitialized.equals(Boolean.FALSE)){
                // the WBEM initialization
                MxWBEMConnect.initializeWBEMConfigFile();
            	m_isInitialized = Boolean.TRUE;
            	// read the timeout setting
                int timeoutvalue = GlobalSettings.getPropertyAsInt("WBEMTimeOut",60);
                String str = Integer.toString(timeoutvalue);

                m_wbemTimeout = Integer.parseInt(str);
            }
        }
    	DEBUG.log(10,"MxWBEMIdentifier:isInitialized="+m_isInitialized+"; WBEMTimeOut="+m_wbemTimeout+"(sec)");
    	
        

        // Unlike the block above, the port list is cleared and reloaded from the XML file on every
        // call, under the same lock that checkWBEMPorts copies it with.
        synchronized (MxWBEMIdentifier.class) {
            m_portList = new ArrayList();
        
            loadPortListXMLFile();
        }

        /* do it for wbem connect */
        m_wbemconnect = new MxWBEMConnect();
        m_wbemconnect.setTimeout(m_wbemTimeout);
        m_wbemutils = new MxWBEMUtils();
        // A fresh map means ports saved by SLP for a previous node do not suppress probing on this
        // one.
        m_slpProtocolPortsMap = new Hashtable();

        // Default credentials are fetched again on every call, so changes to them apply to the
        // next identification.
        m_credList = m_wbemutils.getDefaultCredentials("wbem");
        
                        
        DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * getUniqueIdentifier from system
     */
    
    public String getUniqueIdentifierFromSystem(MxNode deviceObject)
    {
        
        // Always returns null, so no identifier is produced from WBEM.
        String identifier = null;
        
        return identifier;
    }
    
    /**
     * Set the identification thread identitifer
     */
    
    public void setThreadIdentifier(String id)
    {
        // Stores the identifier in myThreadIdentifier, a field declared in BaseIdentifier.
        myThreadIdentifier = id;
    }
    
    /**
     * Get the node name from the system
     */
    
    public void gatherBasicDataFromSystem(MxNode deviceObject)
    {
        
    }
    
    /**
     * check if Storage Essential(Etna) is enabled or not
     * if StorageEssentialsConnectorInstalled is false;
     * return false
     * else return true
     * 
     * 
     */
    private boolean isStorageEssentialInstalled()
    {
        String METHOD_NAME = "MxWBEMIdentifier:isEtnaEnabled()";
        DEBUG.enter(METHOD_NAME);
        
        boolean etnaEnabled = false;
        
        // A missing setting defaults to "false". Any other trimmed value counts as installed, so
        // "yes" or "true" both return true.
        if (GlobalSettings.getProperty("StorageEssentialsConnectorInstalled","false").trim().equalsIgnoreCase("false"))
        {
            DEBUG.fine(" <<<<<--->>>>> Etna is not installed on CMS");
            etnaEnabled = false;
        }
        else
        {
            DEBUG.fine(" <<<<<--->>>>> Etna is installed on CMS");
            etnaEnabled = true;
        }
        
        return etnaEnabled;
    }

    /**
     * check if SLP discovery is enabled or not
     * 
     */
    private boolean doSLPDiscovery()
    {
        String METHOD_NAME = "MxWBEMIdentifier:doSLPDiscovery()";
        DEBUG.enter(METHOD_NAME);
        
        boolean doSLP = false;
        
        // The default here is "false", so SLP probing runs only when WBEMSLPEnabled is set to
        // something other than "false".
        if(GlobalSettings.getProperty("WBEMSLPEnabled","false").trim().equalsIgnoreCase("false"))
        {
            DEBUG.fine(" <<<<<--->>>>> WBEMSLPEnabled sets to false; no SLP discovery on node="+m_hostOrIP);
            doSLP = false;
        }
        else
        {
            DEBUG.fine(" <<<<<--->>>>> WBEMSLPEnabled sets to true; do SLP discovery on node="+m_hostOrIP);
            doSLP = true;
        }
        
        return doSLP;
    }
    
    /**
     * load wbemportlist.xml from the identification directory
     * 
     *  
     */
    
    private void loadPortListXMLFile()
    {
        Element rootElement = null;
        SAXBuilder saxBuilder = null;
        File wbemPortListFile = null;
        Document portListDocument = null;
        
        // Directory is resolved from the IDENTIFICATION path property, and the port list file name
        // is joined to it.
        File identifyDir = MxPathProperty.getExpandedPath("IDENTIFICATION");
        wbemPortListFile = new File(identifyDir, WBEM_PORTLIST_XML);
        // Without the file, the list holds only port 5989 over https with interop namespace
        // "root". The parse and read failures below fall back to the same single entry.
        if (!wbemPortListFile.exists()) {
            DEBUG.warning("-- "+WBEM_PORTLIST_XML+" doesn't exist");
            // create a wbemportlist object with default
            MxWBEMPort wbemPort = null;
            wbemPort = new MxWBEMPort(5989,"https");
            wbemPort.addInteropNameSpace("root");
            m_portList.add(wbemPort);
            return;
        }

        saxBuilder = new SAXBuilder();

        try
        {
            // Throws JDOMException for malformed XML and IOException for read errors, and each is
            // handled by its own fallback.
            portListDocument = saxBuilder.build(wbemPortListFile);
            rootElement = portListDocument.getRootElement();
        }
        catch (JDOMException e)
        {
            DEBUG.panic(WBEM_PORTLIST_XML+ " is not a well formed XML document.");
            // create a wbemportlist object with default
            MxWBEMPort wbemPort = null;
            wbemPort = new MxWBEMPort(5989,"https");
            wbemPort.addInteropNameSpace("root");
            m_portList.add(wbemPort);
            return;
        }
        catch (IOException e)
        {
            DEBUG.panic("error reading from "+WBEM_PORTLIST_XML);
            // create a wbemportlist object with default
            MxWBEMPort wbemPort = null;
            wbemPort = new MxWBEMPort(5989,"https");
            wbemPort.addInteropNameSpace("root");
            m_portList.add(wbemPort);
            return;
        }
        
        // Every child of the root element is treated as a port entry, whatever its element name.
        List ports = rootElement.getChildren();
        
        String portStr = null;
        String protocolStr = null;
        String interopNS = null;
        
        try
        {
	        Iterator i = ports.iterator();
	        while(i.hasNext())
	        {
	            // parse the wbemportlist.xml
	            // get all the ports
	            MxWBEMPort wbemPort = null;
	            Element portElm = (Element)i.next();
	            // A missing or non-numeric id makes parseInt throw, and the outer catch then stops
	            // loading. Ports added before that stay in the list, while later ones are dropped.
	            portStr = portElm.getAttributeValue(ID_ATTRIBUTE);
	            protocolStr = portElm.getAttributeValue(PROTOCOL_ATTRIBUTE);
	            
	            // A port without a protocol attribute is treated as https.
	            if(null == protocolStr)
	            {
	                protocolStr = "https";
	            }
	            
	            wbemPort = new MxWBEMPort(Integer.parseInt(portStr),protocolStr);
        
	            // JDOM returns an empty list when there are no interopnamespace children. Such a
	            // port is added with no interop namespaces, so getInteropNamespace tries none.
	            List interopNSList = portElm.getChildren("interopnamespace");
	            
	            if(null == interopNSList)
	            {
	                wbemPort.addInteropNameSpace("root");
	                //add the wbemPort to the portslist
	                m_portList.add(wbemPort);
	                continue;
	            }
	            
	            Iterator iterator = interopNSList.iterator();
	            interopNSList.size();
	            while(iterator.hasNext())
	            {
	                Element interopNSElm = (Element)iterator.next();
	                // Namespaces are added in document order, which is the order
	                // getInteropNamespace tries them.
	                interopNS = interopNSElm.getAttributeValue(NAME_ATTRIBUTE);

	                wbemPort.addInteropNameSpace(interopNS);
	            }
	            m_portList.add(wbemPort);
	            // Only the last namespace read for this port appears in the log line.
	            DEBUG.fine("==>port="+wbemPort.getPort()+" protocol="+wbemPort.getProtocol()+" for namespace="+interopNS+" is loaded");
	            
	        }
        } catch (Exception ex)
        {
            // Any failure while walking the elements ends parsing. The port list keeps whatever
            // was added so far.
            DEBUG.panic(ex);
            DEBUG.severe("Exception while processing "+WBEM_PORTLIST_XML+ex.getMessage());
        }
        return;
        
    }
}
