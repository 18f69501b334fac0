package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMConstants_t;
import com.hp.mx.core.utilities.wbem.MxWBEMException;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.core.wmiproxymanager.MpoCIMOMProfiles_t;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

/**
 * Implements device WBEM identification using a rule based system. Uses the rules
 * loaded from the identification XML files to query devices using WBEM.
 *
 */
public class MxWBEMRuleBasedIdentifier extends BaseIdentifier
                                       implements MxWBEMConstants_t, MpoCIMOMProfiles_t
{
    /**
     * Log all debug from this class to the "WBEM/WMI debugs " subsystem.
     *
     */
    private static DebugSubsystem DEBUG =
        new DebugSubsystem( MxWBEMRuleBasedIdentifier.class, "WBEM/WMI debugs " );

    /**
     * Attribute names.
     */
    private static final String OS_DESCRIPTION_ATTR = "OSDescription";
    private static final String DEVICE_NAME_ATTR = "DeviceName";
    private static final String CSPATH_ATTR = "CsPath";

    /**
     * Instance variables.
     */
    private final String WBEMVERSION = "1.0";
    private final String WBEM_IDENTIFICAION_XML_DIR = "wbemstm";

    private static int m_wbemTimeout = 180;
    private static final String WBEMQUERY = "wbemquery";
    private static Boolean m_isInitialized = Boolean.FALSE;

    private MxWBEMConnect m_curwbemconnect = null;

    private MxWBEMUtils m_wbemutils = null;
    private List m_credList = null;  // default wbem cred, need for proxies
    private boolean m_globalNonSSLSupport = false;
    private String m_hostOrIP = null;
    private static Vector m_combinedWBEMQueries = null;
    private List m_proxyList = null;
    private Map m_wbemconnects = null;  // key -> port, value-> MxWBEMConnect obj
    private Map m_CSClassNameMap = null; // key -> namespace,value-> classname
    private Map m_profilesMap = null; // key-> namespace, value -> Vector containing profiles str
    private List m_cimomsOnHostList;

    // device data
    private String m_devType = null;
    private Vector m_devSubTypes = null;
    private String m_devModel = null;
    private String m_devSN= null;
    private String m_devUUID = null;
    private String m_devChassis = null;
    private DeviceIdentificationData m_myDevState = null;
    private String m_devName = null;
    private Map m_uniqueIdentList = null;

    // Query flag
    boolean m_bQueryEnd = false;


    /**
     * Hardware Attribute Names.
     */
    private static final String HW_SERIALNUMBER_ATTR = "SerialNumber";


    // constant defines
    private static final String CHASSISTYPES = "ChassisTypes";
    private static final String IDENTIFYINGNUMBER = "IdentifyingNumber";
    private static final String WINIDENTIFYINGNUMBER = "WinIdentifyingNumber";

    private static final String WIN_UUID = "WIN_UUID";
    private static final String UUID = "UUID";
    private static final String IS_IN_COMPLEX_STR = "IsInComplex";
    public static final String WIN_IDENT_STR = "mswin.identifyingnumber";
    public static final String ZERO_UUID = "00000000-0000-0000-0000-000000000000" ;
    public static final String UNSET_UUID = "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF" ;


    /**
     * The main algorithms starts here.
     * Logical devices (complexes, storage, vpar monitors etc.) are skipped.
     * For the rest of the devices:
     *      need to check if there is a cimom running on the system
     *        if there is, check to see if it can connect to a local cimom
     *        then check with the WMI proxies
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:identifyNode()";
        DEBUG.enter(METHOD_NAME);

        String wbemEnabled =
              GlobalSettings.getProperty("wbemEnableState", "enabled");
        // Any value other than exactly "enabled" disables WBEM identification entirely.
        if(!wbemEnabled.equals("enabled"))
        {
            DEBUG.finer("WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  "
                                        + dbgIdStr);
            return;
        }
        if( isALogicalDevice( deviceObject ) )
        {
            return;
        }

        m_myDevState = stateObject;

        // first check to see if there is a cimom running
        // if there is check to see if it can connect to a local cimom,
        // then check with the WMI proxy
        m_hostOrIP = deviceObject.getWorkingAddress();
        // The standard device name is used when the node has no working address.
        if( null == m_hostOrIP || m_hostOrIP.length() <= 0 )
        {
            m_hostOrIP = deviceObject.getDeviceNameStandard();
        }
        DEBUG.fine( "In MxWBEMRuleBasedIdentifier,Got the device IP or DNS name = " + m_hostOrIP );

        initialization();

        // first we need to set mananged system setting to CIM client
        m_curwbemconnect.setManagedSystem( m_hostOrIP );

        // in case there is data in the table
        checkManagementPathObj( deviceObject );

        doIdentification( deviceObject );

        /**
         * put the unique identifiers that were discovered while setting
         * the hardware attributes into the stateobject's attibutes
         */
        manageUniqueIdentifiers();

        // finally disconnet the current connection
        if ( m_curwbemconnect != null ){
            m_curwbemconnect.disconnect();
        }
        // The per-node state is cleared so that one instance can identify the next node.
        m_curwbemconnect = null;
        m_myDevState = null;

        DEBUG.exit( METHOD_NAME );

    } // end of identifyNode


    /**
     * This method check to see if there is cimom running on the system
     * and if there is any data in table MxManagementPathObjects
     * if there is, then put it into corresponding data structure
     */
    private void checkManagementPathObj( MxNode curNode )
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:checkManagementPathObj()";
        DEBUG.enter( METHOD_NAME );

        List mroList = null;    // list of mro for a device
        boolean cimomOnHost = false;
        MpoController mpocontroller = null;
        boolean ret = false;
        try{
            mpocontroller = MpoController.getDefaultController();
            m_cimomsOnHostList = mpocontroller.getListofManagementPathsHosted
                          (new MxCoreTransaction(), curNode.getGUID());

            if( null != m_cimomsOnHostList && m_cimomsOnHostList.size() > 0 )
            {
                cimomOnHost = true;
            }
            else
            {
                cimomOnHost = false;
                DEBUG.fine("-----> no CIMOM on host for host="+m_hostOrIP);
            }
        }
        catch(MxException e)
        {
            DEBUG.exception(e);
            DEBUG.error(" something is wrong in getListOfManagementPathsHosted()");
            return;
        }

        if( cimomOnHost )
        {
            checkLocalMAOsAndSaveConnectionObjs( curNode, m_cimomsOnHostList );
        }

        // next check if any cimoms can be connected by WMI mapper proxies
        if( null != m_proxyList && !m_proxyList.isEmpty() )
        {
            checkProxiesAndSaveConnectionObjs( curNode );
        } // end if m_proxyList

        DEBUG.exit( METHOD_NAME );
    } //end of checkManagementPathObj



    /**
     * Goes through all the local cimom information and if the credential works, saves the connection objects
     */
    private void checkLocalMAOsAndSaveConnectionObjs( MxNode curNode, List cimomsOnHost )
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:checkAndCreateMRO()";
        DEBUG.enter( METHOD_NAME );
        Iterator iter = cimomsOnHost.iterator();
        CIMOMMAO cimommao = null;
        while( iter.hasNext() )
        {
            cimommao = (CIMOMMAO)iter.next();
            MxCredential nodeCred = cimommao.getNodeCredential();
            if( null != nodeCred )
            {
                checkAndSaveConnectionObjs( curNode, cimommao, nodeCred.getUsername(),
                                            nodeCred.getPassword(), false );
            }
            else
            {
                // node credential from cimommao is null, skip it
                DEBUG.panic( " ????---???? Node credential gets back from MRO is NULL!" );
            }
        } // end while loop

        DEBUG.exit( METHOD_NAME );
    } // end of checkLocalMAOsAndSaveConnectionObjs

    /**
     * check with user and port to see if that works
     * if so save a copy of the connection object keyed by port
     */
    private void checkAndSaveConnectionObjs( MxNode curNode, CIMOMMAO cimommaoObj,
                                             String curUser, String curPasswd, boolean isWMIMapper )
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:checkAndSaveConnectionObjs()";
        DEBUG.enter(METHOD_NAME);

        MxWBEMConnect savewbemconnect = null;

        String protocolStr = cimommaoObj.getProtocol();
        // Plain http CIMOMs are skipped unless WBEMnonSSLEnabled is set.
        if( protocolStr.equals( "http" ) && !m_globalNonSSLSupport )
        {
            DEBUG.fine( " found non-SSL port, global nonSSLSupport flag sets to false, continue" );
            return;
        }

        m_curwbemconnect.setManagedSystem( m_hostOrIP );
        m_curwbemconnect.setUser( curUser );
        m_curwbemconnect.setPasswd( curPasswd );

        // A CIMOM hosted on the node itself is reached directly. Any other hosting node is used as
        // a proxy, and only a WMI_MAPPER counts as a true proxy.
        if( cimommaoObj.getNodeLUID() == curNode.getLUID() )
        {
            // there is no proxy
            m_curwbemconnect.setProxy( null );
            DEBUG.fine( "   no proxy for node="+m_hostOrIP );
        }
        else
        {
            String cimommaoIP = cimommaoObj.getIPAddress();
            m_curwbemconnect.setProxy( cimommaoIP );
            String cimomType = cimommaoObj.getMaoType();
            DEBUG.fine( "   proxy = "+cimommaoIP+" for node="+m_hostOrIP);
            // if it's one of Mx proxy (i.e type = WMI_MAPPER)
            // flag the connection as a true proxy
            if( cimomType.equals( "WMI_MAPPER" ) )
            {
                m_curwbemconnect.setIsTrueProxy( true );
            }
            else
            {
                m_curwbemconnect.setIsTrueProxy( false);
            }
        }

        // get port information from the cimommao
        int portNumber = cimommaoObj.getPortNumber();
        m_curwbemconnect.setPort( portNumber, cimommaoObj.getProtocol() );
        m_curwbemconnect.setNamespace( "root/cimv2" );
        m_curwbemconnect.setTimeout( m_wbemTimeout );
        DEBUG.fine("  trying to get instance for namespace="+"root/cimv2"+ " port="+
                            Integer.toString(portNumber)+ " for dev="+m_hostOrIP );
        try{
          m_curwbemconnect.checkClassNames( "root/cimv2",
                                            "CIM_ComputerSystem"  );
          DEBUG.fine( "   wbem enumerated okay  for dev="+ m_hostOrIP + "namespace=" +
                      "root/cimv2"+ " on port" +Integer.toString(portNumber));


              // A clone is saved because m_curwbemconnect is reused and reconfigured for every
              // later CIMOM and proxy.
              savewbemconnect = (MxWBEMConnect)m_curwbemconnect.clone();
              String modPortStr = Integer.toString( portNumber );
              if( isWMIMapper )
              {
                   // The "-proxied" suffix keeps a proxied connection from replacing a local one
                   // on the same port number in m_wbemconnects.
                   modPortStr = modPortStr + "-proxied";
              }

              m_wbemconnects.put( modPortStr, savewbemconnect );
              DEBUG.fine("   ----> put portstr="+modPortStr+" to m_wbemconnects" );
        } // end try
        catch( MxWBEMException e )
        {
            DEBUG.fine("   MxWBEMException - namespace="+"root/cimv2"+
                       " is not supported  for user" +
                       m_curwbemconnect.getUser() + " for node="+m_hostOrIP);
        }

        DEBUG.exit( METHOD_NAME );
    } // end checkAndSaveConnectionObjs




    /**
     * check with all proxies using the node credentials or the default wbem credentials
     */
    private void checkProxiesAndSaveConnectionObjs( MxNode curNode )
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:checkProxiesAndCreateMRO()";
        DEBUG.enter(METHOD_NAME);

        MxWMIProxy curProxy = null;
        MxNode curProxyNode = null;
        CIMOMMAO cimommao = null;
        boolean connectToCIMOM = false;
        List nodeCredList = null;
        MxCredential nodeCred = null;
        MxCredential nodeCredWithPort = null;

        Iterator iter = m_proxyList.iterator();

        while( iter.hasNext() )
        {
            curProxy = (MxWMIProxy)iter.next();
            int proxyPort = curProxy.getPort();

            // if the node is the WMI mapper proxy, we should't overwrite it
            // stop checking the proxies
            if( m_wbemutils.sameWMIProxy( curProxy, curNode ) )
            {
                DEBUG.fine( " -------->>>> node="+m_hostOrIP+ " is the WMIMapper proxy" );
                break;
            }

            m_curwbemconnect.setPort( proxyPort, "https" );
            m_curwbemconnect.setNamespace( "root/cimv2" );
            m_curwbemconnect.setIsTrueProxy( true );

            // get node credential using only DNS or IP
            nodeCred = m_wbemutils.getNodeWBEMCredential( curNode, null );

            try {
                if( null != nodeCred )
                {
                    DEBUG.fine( "<---> Using node name only to get credential" );
                    nodeCredList = new ArrayList();
                    nodeCredList.add( nodeCred );
                    connectToCIMOM = m_wbemutils.connectToCIMOM(
                        curNode, m_curwbemconnect, curProxy, nodeCredList,
                                  "enumerateClassNames", "CIM_ComputerSystem");

                }

                if( !connectToCIMOM )
                {
                    // try the node plus portnumber to see if we can get credential
                    nodeCredWithPort = m_wbemutils.getNodeWBEMCredential(
                                               curNode, Integer.toString(proxyPort) );

                    if( null != nodeCredWithPort )
                    {
                        DEBUG.fine( "<---> Using node plus port string to get credential" );

                        nodeCredList = new ArrayList();
                        nodeCredList.add( nodeCredWithPort );


                        connectToCIMOM = m_wbemutils.connectToCIMOM( curNode,
                                                        m_curwbemconnect, curProxy,
                                                        nodeCredList,
                                                        "enumerateClassNames",
                                                        "CIM_ComputerSystem" );
                    }

                }

                if( !connectToCIMOM )
                {
                    // fall back to the default wbem credentials
                    connectToCIMOM = m_wbemutils.connectToCIMOM( curNode,
                                                                 m_curwbemconnect, curProxy,
                                                                 m_credList,
                                                                 "enumerateClassNames",
                                                                 "CIM_ComputerSystem" );
                }
            } // end try
            catch( MxWBEMException e )
            {
                DEBUG.fine("<---> connection timed out or can't get certification, bail out ="+
                           m_hostOrIP + " proxy="+curProxy.getWmiProxyIP()+" on port="+
                           proxyPort);
                // A timeout or credential failure on one proxy moves on to the next proxy. The
                // loop keeps the first proxy that connects.
                continue;
            } // check against other proxies

            catch( CIMException e )
            {
                DEBUG.fine("<---> connection timed out from checkAuthorization, bail out ="+
                           m_hostOrIP + " proxy="+curProxy.getNameString()+" on port="+
                           proxyPort);
                continue;
            } // check against other proxies

            if( connectToCIMOM )
            {
                DEBUG.fine( "  -> connect to proxy succesully with user"+m_curwbemconnect.getUser()+
                            " for node ="+m_hostOrIP+" proxy=" + curProxy.getNameString() +
                            " on port="+proxyPort );
                break;
            }
            else
            {
                DEBUG.fine(" ---> can't connect to proxy="+curProxy.getNameString()+" on host="+
                           m_hostOrIP+ " with user="+m_curwbemconnect.getUser()+
                           " on port="+proxyPort);
            }
        } // end while

        // After the loop, curProxy is the proxy that connected, because the successful iteration
        // breaks out of the loop.
        if( connectToCIMOM )
        {
            cimommao = m_wbemutils.getCIMOMMAO( curProxy,
                                                m_curwbemconnect.getPort() );
            if( null != cimommao )
            {
                DEBUG.fine( "  --->using user="+m_curwbemconnect.getUser()+" to create MRO"+" for node="+m_hostOrIP );
                if( null == m_cimomsOnHostList )
                {
                    m_cimomsOnHostList = new ArrayList();
                }
                // add to CIMOMs on host list
                m_cimomsOnHostList.add( cimommao );
                checkAndSaveConnectionObjs( curNode, cimommao, m_curwbemconnect.getUser(),
                                            m_curwbemconnect.getPasswd(), true );
            }
            else
            {
                DEBUG.error( "   <????>proxy cimommao is null; needs to do manual discovery for the proxy node." );
            }
        }
        else
        {
            DEBUG.fine(" -----> can't connect to any proxies on host="+m_hostOrIP+ " on host="+m_hostOrIP+
                       " with user="+m_curwbemconnect.getUser() );
        }
        DEBUG.exit( METHOD_NAME );
    } // end of checkProxiesAndSaveConnectionObjs()


    /**
     * This method is the core identification process which uses info from XML tags.
     * two possible cases: CIMOM on host or WMI proxy
     */
    private void doIdentification(MxNode curNode)
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:doIdentification()";
        DEBUG.enter( METHOD_NAME );

        long start = System.currentTimeMillis();
        CIMOMMAO curmao = null;

        // connect to host or proxy for each namespace
        if( null != m_wbemconnects && m_wbemconnects.size() >= 1 )
        {
             // Each saved connection (one per port key) is identified separately. The
             // per-namespace maps are cleared so that results from one CIMOM do not leak into the
             // next.
             Set portSet  = m_wbemconnects.keySet();
             Iterator itr = portSet.iterator();
             while( itr.hasNext() )
             {
                 // clear namespace hashtables
                 if( null != m_CSClassNameMap )
                 {
                     m_CSClassNameMap.clear();
                 }

                 if( null != m_profilesMap )
                 {
                     m_profilesMap.clear();
                 }

                 String portStr = itr.next().toString();
                 m_curwbemconnect = (MxWBEMConnect)m_wbemconnects.get( portStr );

                 // get CIMOM MAO and pass it through all the methods
                 String proxyIP = m_curwbemconnect.getProxy();
                 if( null != proxyIP )
                 {
                     if( !proxyIP.equals("") )
                     {
                         // proxyip and port
                         curmao = m_wbemutils.getCIMOMMAO( proxyIP, m_curwbemconnect.getPort() );
                     }
                     else  // proxy's ip is empty
                     {
                         // local cimom and port
                         curmao = m_wbemutils.getCIMOMMAO( m_hostOrIP, m_curwbemconnect.getPort() );
                     }
                 } // end if null != proxyIP
                 else
                 {
                     // local cimom and port
                     curmao = m_wbemutils.getCIMOMMAO( m_hostOrIP, m_curwbemconnect.getPort() );
                 }

                 // This check comes after m_curwbemconnect has already been dereferenced above, so
                 // a null entry would fail earlier.
                 if( null == m_curwbemconnect )
                 {
                     DEBUG.log(" ------->root/cimv2 on node="+m_hostOrIP+" for port="+portStr+
                               " doesn't respond, no need to do WBEMRuleBasedIdentifier." );
                     continue;
                 }

                 try {

                    // initialize device data directives
                    initDeviceParameters();
                    // The device fields are reset for each connection, and setDeviceParameters
                    // adds a separate identification entry for each port.
                    m_bQueryEnd = false;

                    searchAndQuery( curNode, m_combinedWBEMQueries );

                    // get the device information
                    setDeviceParameters();

                    // handle management profiles
                    manageMROs( curNode, curmao );

                    DEBUG.log(  "  -->wbem rule-based identification is DONE for device="+m_hostOrIP+
                                " on port="+portStr +" with user="+m_curwbemconnect.getUser()+
                                ";totaltime=" + (System.currentTimeMillis()-start)+"(msec)" );
                 }
                 catch(Exception e)
                 {
                    DEBUG.severe(" xxxxx---xxxxxwbem rule-based identification FAILED on device="+m_hostOrIP+
                                 " on port="+ portStr +
                                 " exception="+ e.getMessage() );
                    DEBUG.exception(e);
                 }

            } // end while loop for portset collection
            DEBUG.exit( METHOD_NAME );
        } // end if collection
        else
        {
            DEBUG.fine("-------> Can't connect to any CIMOM; no need to continue for host=" + m_hostOrIP );
            return;
        }
    } // end of doIdentification


    /**
     * run before the Identification, allocate necessary stuff
     */
    private void initialization()
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:initialization()";
        DEBUG.enter( METHOD_NAME);

        m_curwbemconnect = new MxWBEMConnect();

        m_wbemutils = new MxWBEMUtils();

        m_wbemconnects = new Hashtable();
        m_CSClassNameMap = new Hashtable();
        m_devSubTypes = new Vector();
        m_profilesMap = new Hashtable();
        m_uniqueIdentList = new Hashtable();

        // get default wbem credentials for each managemnt node
        m_credList = m_wbemutils.getDefaultCredentials( "wbem" );

        // get the list of proxies
        try{
            MxWMIProxyController wmproxyCtlr = MxWMIProxyController.getDefaultController();
            m_proxyList = wmproxyCtlr.getWMIProxyList();
        }
        catch( MxObjectPersistenceException e )
        {
            DEBUG.log(15, "something is wrong getting list of WMIProxies");
            DEBUG.exception( e );
            // On this path the rule files are not loaded, and the non-SSL flag and timeout are not
            // read. Any earlier m_wbemTimeout value stays in force.
            return;
        }

        // This block guards the one-time load of the rule files shared by all instances. It locks
        // on the class, so every instance uses the same lock.
        synchronized ( MxWBEMRuleBasedIdentifier.class )
        {
            if( m_isInitialized.equals( Boolean.FALSE ) )
            {
                DEBUG.fine( "  Initialization WBEM ID thread: loading pluginXMLFiles()");
                Vector wbemqueries = null;
                // The flag is set before loading. If loadPluginXMLFiles fails partway, later calls
                // still see TRUE and keep whatever queries were added up to that point.
                m_isInitialized = Boolean.TRUE;
                m_combinedWBEMQueries = new Vector();
                loadPluginXMLFiles();
            }
            else
            {
                DEBUG.fine( "  Initialization WBEM ID thread: pluginXMLFiles is already loaded");
            }

        }

        String str = GlobalSettings.getProperty( "WBEMnonSSLEnabled",
                                                 "false" ); // setting from database
        if( str.trim().equalsIgnoreCase( "false" ) )
        {
            m_globalNonSSLSupport = false;
            m_curwbemconnect.setNonSSLEnabledFlag( false );
        }
        else
        {
            m_globalNonSSLSupport = true;
            m_curwbemconnect.setNonSSLEnabledFlag( true );
        }

        // get timeout value - default setting is 180, the timeout used is 3 times the setting
        int timeoutvalue = GlobalSettings.getPropertyAsInt( "WBEMTimeOut",
                                                       180 );

        String timeoutStr = Integer.toString( timeoutvalue );
        // The configured WBEMTimeOut is tripled; with the default of 180 the connection timeout
        // becomes 540 seconds. The round trip through a string leaves the value unchanged.
        m_wbemTimeout = 3 *  Integer.parseInt( timeoutStr ) ;

        DEBUG.log(10, "MxWBEMRuleBasedIdentifier:isInitialized="+m_isInitialized+
                         "; WBEMTimeOut="+ m_wbemTimeout +"(sec)");

        m_curwbemconnect.setTimeout( m_wbemTimeout );
        DEBUG.exit( METHOD_NAME);
    }

    /**
     * run before the device specific identification, allocate necessary stuff
     */
    private void initDeviceParameters()
    {
        m_devType = null;
        m_devSubTypes.clear();
        m_devModel = null;
        m_devUUID = null;
        m_devChassis = null;
        m_devName = null;
    }

    /**
     * manage WBEM management profiles, create new entries for the profile to the database and save them
     */
    private void manageMROs( MxNode curNode, CIMOMMAO curmao )
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:manageProfiles(curnode)";
        DEBUG.enter( METHOD_NAME );

        String profileStr = null;
        CIMOMMRO tmpMROObj = null;
        Enumeration ciminsts = null;
        boolean isPersistentOk = false;
        String tmpNameSpace = null;
        String tmpCSClassName = null;

        boolean isNewMRO = false;

        // iterate over a copy of the map
        Map tmpCSPathMap = new Hashtable();
        tmpCSPathMap.putAll( m_CSClassNameMap );

        Set tmpCSPathSet = tmpCSPathMap.keySet();

        Iterator iter2 = tmpCSPathSet.iterator();

        while( iter2.hasNext() )
        {
            tmpNameSpace = (String)iter2.next();

            DEBUG.fine(" ---> In manageMRO(), namespace="+tmpNameSpace );

            // find profiles for current namespace
            Vector tmpProfiles = (Vector)m_profilesMap.get( tmpNameSpace );

            if( null == tmpProfiles || tmpProfiles.isEmpty() )
            {
                DEBUG.fine( "   manageMRO(), tmpprofiles is null or empty for namespace="+tmpNameSpace +
                            " for node=" + m_hostOrIP + " no need to create MRO" );
                continue;
            }

            // find corresponding classCSname for the current namespace
            tmpCSClassName = (String)m_CSClassNameMap.get( tmpNameSpace );
            if( tmpCSClassName == null )
            {

                DEBUG.fine( "   manageMRO(), classCsPath is null or empty for namespace="+tmpNameSpace +
                            " for node=" + m_hostOrIP + " no need to create MRO" );
                //  we need to have classCSPath to proceed
                continue;
            }
            DEBUG.fine(" ---> In manageMRO(), CSClassName="+tmpCSClassName );


            // data structure CIMOMMRO set up
            tmpMROObj = m_wbemutils.getCIMOMMRO( curNode, tmpNameSpace, curmao );
            if( null == tmpMROObj )   // new MRO
            {
                tmpMROObj = new CIMOMMRO();
                isNewMRO = true;
            }
            else
            {
                isNewMRO = false;
            }

            // credential of the current connection for the MRO
            MxCredential mrocred = new MxCredential( curNode.getDeviceNameStandard(),
                                                         "wbem",
                                                         m_curwbemconnect.getUser(),
                                                         m_curwbemconnect.getPasswd() );
            DEBUG.fine(" ---> In manageMRO(), user="+m_curwbemconnect.getUser() );
            tmpMROObj.setNodeLUID( curNode.getLUID() );
            tmpMROObj.setNodeCredential( mrocred );


            // The managing type is always set to 1 for MROs created here.
            tmpMROObj.setManagingType( CIMOMMRO.MPO_MANAGE_TYPE_MANAGING );

            tmpMROObj.setMao( curmao );
            tmpMROObj.setNameSpace( tmpNameSpace );

            // loop through the current namespace profiles and add them to profile lists
            // foreach namespace, there is a profiles vector
            Iterator itr = tmpProfiles.iterator();
            while( itr.hasNext() )
            {
                // add profile object to mro obj
                String tmpProfile = (String)itr.next();
                tmpMROObj.addProfile( tmpProfile );
            }

            // need to get the CS's instance and set cimCSPath to MRO's db cimCSPath attribute
            if( tmpCSClassName != null)
            {
                 CIMObjectPath cimObjPath = null;
                 DEBUG.fine("  wbem timeout value="+ m_wbemTimeout);

                 try
                 {
                     // the query times out after m_wbemTimeout sec
                     // if it times out, we will have to continue the identification progress
                     ciminsts = m_curwbemconnect.getInstances( tmpNameSpace, tmpCSClassName,
                                                               m_wbemTimeout*1000   );
                     if( null != ciminsts )
                     {
                         cimObjPath = m_curwbemconnect.getCIMObjectPath();
                     }

                 }
                 catch( CIMException e )
                 {
                     DEBUG.exception(e);
                     DEBUG.severe(" >>>????>>> get CIMException from getInstances() e="+
                                   e.getMessage()+ " on dev="+m_hostOrIP );

                 }
                 catch( MxWBEMException e )
                 {
                     DEBUG.exception(e);
                     DEBUG.severe(" >>>????>>> get MxWBEMException from getInstances() e="+
                                   e.getMessage()+ " on dev="+m_hostOrIP );
                 }

                 if( null == cimObjPath )
                 {
                     DEBUG.severe(  " >>>????>>> CIMObjPath is null on dev="+ m_hostOrIP );
                 }
                 else
                 {
                      DEBUG.fine("  cimObjPath.getObjectName= "+ cimObjPath.getObjectName() +
                                  " toString="+cimObjPath.toString() );

                      // use the toString() method to set to DB, for Mx usage
                      tmpMROObj.setCimCSPath( cimObjPath.toString() );
                 }

            } // end tmpCSClassName
            else
            {
                DEBUG.log("  no cimCSClassName for namespace=" + tmpNameSpace);
            }

            // now ready to do the operations of save obj to the database
            if( isNewMRO )
            {
                isPersistentOk = m_wbemutils.manageManagementPathObject( tmpMROObj, "add" );
            }
            else
            {
                isPersistentOk = m_wbemutils.manageManagementPathObject( tmpMROObj, "modify" );
            }

        } // end while

        // The status is only logged when the last persistence attempt failed and no UUID or name
        // was found. Otherwise node updates proceed even if some MRO saves failed, since
        // isPersistentOk reflects only the last namespace.
        if (   !isPersistentOk && null == m_devUUID && null == m_devName )
        {
            // only log some messages here
            // some data are in core database already
            DEBUG.fine( " -->adding/modifying MROs for " +m_hostOrIP +  " failed" );
        }
        else
        {
            // set wbem enabled boolean to true
            if( isPersistentOk )
            {
                curNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, WBEMVERSION);
                DEBUG.fine("    ---> set wbem enabled to true for node="+m_hostOrIP);
            }

            if( null != m_devUUID  )
            {
                curNode.setClientAttribute( "IdentificationNumber", m_devUUID );
                DEBUG.fine("    ---> set uuid="+m_devUUID+" for node="+m_hostOrIP);
            }

            if( null != m_devName  )
            {
                try{
                    curNode.setPreferredNodeName( m_devName );
                    DEBUG.fine("    ---> set device name ="+m_devName+" for node="+m_hostOrIP);
                }
                catch( MxInvalidObjectNameException e )
                {
                    // A rejected preferred name is dropped. The node keeps its existing name, and
                    // the rest of the save continues.
                    m_devName = null;
                }
            }


            // last set the mxmanagednode object to database
            try {
                // set MXS ID on current node
                String curproxyIP = m_curwbemconnect.getProxy() ;
                if( null != curproxyIP )
                {
                    if( !curproxyIP.equals("") )
                    {
                        // The WMI proxy ID is recorded only for proxied connections; an empty or
                        // null proxy means a local CIMOM.
                        MxNode curProxy = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress( curproxyIP );
                        curNode.setWmiProxyID( curProxy.getGUID().getLUID() );
                        DEBUG.fine("    ---> set WMIMapperProxyID="+curproxyIP+" for node="+m_hostOrIP);
                    }
                }
            }
            catch( MxException ex1 )
            {
                DEBUG.exception( ex1 );
                DEBUG.severe("   setwmiproxyid for node "+m_hostOrIP+" failed");
            }

            try{
                MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(),
                                                                     curNode, false );
                DEBUG.fine("---->Node attributes saved to db successfully, and set wbemenabled to true for " +m_hostOrIP );

                DEBUG.fine("---->successfully created/modified MRO for node"+m_hostOrIP );
            }
            catch( MxException ex1 )
            {
                DEBUG.exception( ex1 );
                DEBUG.severe("   modify current node failed");
            }
        }

        DEBUG.exit( METHOD_NAME );
    } // end of manageMROs()




    /**
     * In the case for a given host that has unique identifier(s) which don't make it into the
     * device model, like WIN's SYSTEM Identifying Number which doesn't make it into the node's model,
     * the identifier is saved in the device state unless the node is a member of a complex.
     */
    private void manageUniqueIdentifiers()
    {
        // The Windows identifying number is added as an id attribute only for nodes outside a
        // complex. This relies on the IsInComplex attribute possibly set earlier by the rules.
        if( !isInComplex() )
        {
            // looking for the unique identifiers to determine whether we
            // need to make the attribute to add to the map
            if( m_uniqueIdentList.containsKey( WINIDENTIFYINGNUMBER) )
            {
                String winIdentValue;
                winIdentValue = (String)m_uniqueIdentList.get( WINIDENTIFYINGNUMBER );
                m_myDevState.addIdAttribute( WIN_IDENT_STR, winIdentValue ) ;
                DEBUG.fine("  -----> set ms.identifyingnumber attribute=" +
                            winIdentValue + "  for " + m_hostOrIP );
            }
            else
            {
                DEBUG.fine(
                    "  -----> server is not in complex, but it's not a Windows machine, didn't set ms.identifyingnumber for "
                                                                             + m_hostOrIP );
            }
        }
        else
        {
            // need not add the unique identifiers in the case of
            // node being in complex
            DEBUG.fine(
                "  -----> server is in complex, no need to set the temparary ms.identifyingnumber attribute for "
                                                                     + m_hostOrIP );

        }

    } // end of manageUniqueIdentifiers()

    /**
     * set the collected data to the Device state
     */
    private void setDeviceParameters( )
    {
        if (m_devType != null)
        {
            DEBUG.fine( "MxWBEMRuleBasedIdentifier:type=" + m_devType +" for " + m_hostOrIP);
        } else if (m_devChassis != null)
        {
            // there is chassis data but no device type, use the chassis type
            DEBUG.fine("MxWBEMRuleBasedIdentifier:ChassisType=" + m_devChassis +
                       " overwrite devicetype for device="+m_hostOrIP);
            // With no explicit device type, the chassis type is used as the type.
            m_devType = m_devChassis;
        }
        else
        {
            m_devType = "";
            DEBUG.fine("MxWBEMRuleBasedIdentifier:type = NULL for " + m_hostOrIP);
        }

        if (m_devSubTypes.size() > 0)
        {
              Iterator iter = m_devSubTypes.iterator();
              while( iter.hasNext() )
              {
                  String tmpDevSubType = (String)iter.next();
                  DEBUG.fine( "MxWBEMRuleBasedIdentifier:subtype=" + tmpDevSubType +" for " + m_hostOrIP );
              }

        } else {

            DEBUG.fine("MxWBEMRuleBasedIdentifier:subtype = NULL for " + m_hostOrIP);
        }


        if (m_devModel != null)
        {
            DEBUG.fine("MxWBEMRuleBasedIdentifier:model=" + m_devModel +" for " + m_hostOrIP);
        } else
        {
            m_devModel = "";
            DEBUG.fine("MxWBEMRuleBasedIdentifier:model = NULL for " + m_hostOrIP);
        }

        // set identification level
        DeviceIdentificationData devState = this.m_myDevState;
        int conferenceLevel = 0;
        // overall state for calculating the identification level
        if ((m_devType.length() > 0) && (m_devModel.length() > 0))
        {
            DeviceIdentificationData devStateRef = this.m_myDevState;
            conferenceLevel = DeviceIdentificationData.ID_CONFIDENCE_HIGH;
        }
        else if (m_devType.length() > 0)
        {
            DeviceIdentificationData devStateRef = this.m_myDevState;
            conferenceLevel = DeviceIdentificationData.ID_CONFIDENCE_MEDIUM;
        }
        else if (m_devModel.length() > 0)
        {
            DeviceIdentificationData devStateRef = this.m_myDevState;
            conferenceLevel = DeviceIdentificationData.ID_CONFIDENCE_LOW;
        }

        DEBUG.fine("MxWBEMRuleBasedIdentifier:AddIdStateInfo(), conference level=" + conferenceLevel +
                    " for " + m_hostOrIP );

        DeviceIdentificationData devStateRef = this.m_myDevState;
        if (conferenceLevel > 0)
        {
            String tmpDevSubType = "";
            if( !m_devSubTypes.isEmpty() )
            {
                Iterator iter = m_devSubTypes.iterator();
                // One identification entry is added for each subtype, all sharing the same type,
                // model and level. With no subtypes, a single entry is added with an empty
                // subtype.
                while( iter.hasNext() )
                {
                    tmpDevSubType = (String)iter.next();
                    this.m_myDevState.addIdStateInfo(m_devType,
                                                     tmpDevSubType,
                                                     m_devModel,
                                                     conferenceLevel,
                                                     true);
                    DEBUG.fine("MxWBEMRuleBasedIdentifier:AddIdStateInfo(), type=" + m_devType +
                               " subtype=" +tmpDevSubType +" for " + m_hostOrIP );
                }
            }
            else
            {
                this.m_myDevState.addIdStateInfo(m_devType,
                                                 tmpDevSubType,
                                                 m_devModel,
                                                 conferenceLevel,
                                                 true);
                DEBUG.fine("MxWBEMRuleBasedIdentifier:AddIdStateInfo(), type=" + m_devType +
                           " subtype is empty"+ " model=" +m_devModel +" for " + m_hostOrIP );
            }
        }
    } // end setDeviceParameters


    /**
     * searchAndQuery - runs the WBEM queries of the given elements and their related
     * elements, and sets the attributes for the node from the results.
     */
    private void searchAndQuery( MxNode curNode, Vector wbemElmts )
    {

        String wbemvalue = null;
        String namespace=null;
        String classname = null;
        String propertyname = null;
        Vector propvalues = null;
        String nobracketstr = null;
        CIMClient cc = null;
        String savedClassString = null;
        boolean isClassExist = false;

        // go through one by one element and query wbem inforamtion
        Iterator itr = wbemElmts.iterator();

        DEBUG.fine( "    <--------------------- "+ "Search and Query begin"+
                    "-------------------->");
        while( itr.hasNext() )
        {
            boolean isConnected = false;
            Vector relatedElmts = null; // related elements for a parent
            MxWBEMCollectorValue val = new MxWBEMCollectorValue();

            MxWBEMQuery wbemquery = null;
            MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
            if( DEBUG.check( 20 ) )
            {
                DEBUG.finer( "  <<<<<  dumping wbem elements   >>>>>" );
                wbemElmt.dump();
                DEBUG.finer( "  <<<<<done dumping wbem elements>>>>> " );
            }

            // get condition/attribute/property etc
            wbemquery = wbemElmt.getWBEMQuery();
            namespace =  wbemquery.getNameSpace();


            wbemvalue = null;

            // connect to CIMOM using current user CimClient
            isConnected = m_curwbemconnect.changeNamespace( namespace );

            // need to check connection first
            if( !isConnected )
            {
                DEBUG.log(5, "MxWBEMRuleBasedIdentifier:searchAndQuery namespace="+namespace+
                             " connect=" + isConnected + " device=" + m_hostOrIP );
                continue; // connection failed
            }

             // get the property infromation
             classname = wbemquery.getClassName();
             propertyname = wbemquery.getPropertyName();
             int propatindx = wbemquery.getPropertyAtIndex();

             DEBUG.fine( "MxWBEMRuleBasedIdentifier:searchAndQuery namespace="+namespace+
                         " class="+classname+" propertyname="+propertyname+
                         " propertindx="+Integer.toString(propatindx)+ " device="+m_hostOrIP );


            // query WBEM and get value, currently only handle
            // classname and property name
            cc = m_curwbemconnect.getConnectHandle();

            // use the client's actual namespace to check class existence
            String realNS = cc.getNameSpace().getNameSpace();

            DEBUG.fine( "MxWBEMRuleBasedIdentifier:searchAndQuery cimclient.namespace="+realNS+
                        "user="+m_curwbemconnect.getUser() + " device="+m_hostOrIP );

           // The result of the class-existence check is cached against the last class name
           // checked. Consecutive elements that query the same class reuse the earlier answer
           // instead of asking the CIMOM again. Recursion into related elements starts with a
           // fresh cache.
           if( null == savedClassString ) // first time
           {
               savedClassString = classname;
               DEBUG.fine( "   ---> saved class string="+savedClassString );
               isClassExist = val.isClassExist( cc, realNS, classname );
           }
           else   // not the first time
           {
               // saved string exists
               if( classname.equals( savedClassString ) )
               {
                   DEBUG.fine( "  ----> saved class string="+savedClassString+
                                " is the same as the classname" );
               }
               else
               {
                   // new class name
                   savedClassString = classname;
                   DEBUG.fine( "  ----> saved class string="+savedClassString+
                                    " is the different than the classname="+classname+
                                    " check isClassExist" );
                   isClassExist = val.isClassExist( cc, realNS, classname );
               }
           } // end else


           // A class that does not exist skips this element and also its related elements, because
           // the recursion further down is never reached.
           if( !isClassExist )
           {
               DEBUG.fine( "   ---> class name= "+classname+ " doesn't exist, continue" );
               continue;

           }
           else
           {
              DEBUG.fine( "   ---> class name= "+classname + " exists, get property value" );
           }


           // A property index of -1 means the whole property value is read. Any other index
           // selects one entry of a multi-valued property.
           if( propatindx != -1 )
           {
                 propvalues = val.getPropertyValues( m_curwbemconnect.getConnectHandle(),
                                                      realNS, classname, propertyname );
                 if( propvalues.size() > propatindx )
                 {
                     // The index is checked against the size before indexing.
                     wbemvalue = (String)propvalues.elementAt( propatindx );
                     DEBUG.fine("    propatindx ="+propatindx+ ", wbemvalue="+wbemvalue);
                     // When the value contains "[", its first and last characters are removed. For
                     // example "[3]" becomes "3". This assumes the brackets wrap the value.
                     if( wbemvalue.indexOf("[") != -1)
                     {
                         nobracketstr = wbemvalue.substring(1,wbemvalue.length() -1 );
                         wbemvalue = nobracketstr;
                         DEBUG.fine("    removed braces for propatindx ="+propatindx+
                                    ", wbemvalue="+wbemvalue);
                     }
                 }
                 else   // size is zero
                 {
                     // property index is not right
                     DEBUG.fine("   propatindx="+propatindx+ ", but size is zero, let get the property value anyway");
                     wbemvalue = val.getPropertyValue( m_curwbemconnect.getConnectHandle(),
                                                       realNS, classname, propertyname );
                 }
           }
           else  // does not have property at index
           {
              wbemvalue = val.getPropertyValue( m_curwbemconnect.getConnectHandle(),
                                                realNS, classname, propertyname );

           }


           // now try to set property to node object
           if( wbemvalue != null )
           {
               DEBUG.fine( "    <-->wbem value = "+ wbemvalue+" for device="+m_hostOrIP );
               synchronized( wbemElmt )
               {
                   wbemElmt.setQueryResult( wbemvalue );
                   getAndSetNodeAttrs( curNode, wbemElmt  );
               }
           }
           else
           {
               DEBUG.fine( "    <-->wbemvalue is null for dev="+m_hostOrIP );
           }


           // if wbemElmt has related elements, query them the same way
           relatedElmts = wbemElmt.getRelatedElements();
           // Related elements are queried recursively with the same connection, after their
           // parent's result has been applied.
           if( relatedElmts.size() > 0 )
           {
               DEBUG.fine("     <<<<<starting parent element has related elements for " +classname+ ">>>>>" );
               searchAndQuery( curNode, relatedElmts );
               DEBUG.fine("     <<<<end related elements>>>>>");
           }

        } // end while
        DEBUG.fine( "    <--------------------- "+ "Search and Query end  "+
                  "-------------------->");
    } // end of searchAndQuery


    /**
     * getAndSetNodeAttrs - Gets the mapped attributes, checks to see if there is a value to match
     * against the query result. If there is none or it matches, then it
     * sets the corresponding mx attribute.
     * @param curNode -the node being identified
     * @param wbemElmt -the element holding the mapped attributes and the query result
     */
    private void getAndSetNodeAttrs( MxNode curNode, MxWBEMCollectorElement wbemElmt )
    {

        String attrvalue = null;
        String matchedvalue = null;
        String queryresult = wbemElmt.getQueryResult();

        MxWBEMQuery wbemquery = wbemElmt.getWBEMQuery();
        String ppname = wbemquery.getPostProcessClassName(); // post process class
        String postdata = null;

        Iterator it = wbemElmt.getMappedAttrs().iterator();
        while (it.hasNext()) {
            MxCollectorMappedAttr mat = (MxCollectorMappedAttr)it.next();
            matchedvalue = mat.getMatchedValue();
            DEBUG.finer("MxWBEMRuleBasedIdentifier:getAndSetNodeAttrs qresult=" + queryresult +
                         " mvalue= " + matchedvalue + " device=" + m_hostOrIP);

            // With no matched value, every mapped attribute is applied using the raw or
            // post-processed query result. With a matched value, only the first mapped attribute
            // that matches is applied, because of the breaks below.
            if((matchedvalue == null) || (matchedvalue.equals("")))
            {
              if( ppname != null )
              {
                  // When post-processing returns null, that mapped attribute is skipped instead of
                  // falling back to the raw result.
                  postdata = wbemquery.postProcessQueryResult( queryresult, m_hostOrIP );
                  if( postdata != null )
                  {
                     setNodeAttr( curNode, postdata, wbemElmt, mat );
                  }
              }
              else
              {
                  setNodeAttr(curNode, queryresult, wbemElmt, mat);
              }
            }
            else
            {
              // check to see if the query result contains the attibute's matched
              // attribute
              Integer matchedInt = null;
              Integer queryInt = null;
              boolean bMatchedInt = false;
              // The numeric comparison is used only when both strings parse as integers. For
              // example "03" matches "3" here, whereas the substring test would not.
              if (((matchedInt = IsInteger(matchedvalue)) != null) &&
                  ((queryInt = IsInteger(queryresult)) != null))
              {
                 bMatchedInt = true;
              }
              if (bMatchedInt)
              {
                 if (matchedInt.compareTo(queryInt) == 0)
                 {
                    // found a match so set the value
                    setNodeAttr(curNode, matchedvalue, wbemElmt, mat);
                    break;
                 }
              }
              else
              {
                    // A non-integer match is a case-insensitive substring test. For example a
                    // matched value "linux" matches the query result "Red Hat Linux".
                    String qrytmp = queryresult.toLowerCase().trim();
                    String tmp = matchedvalue.toLowerCase().trim();
                    if( qrytmp.indexOf( tmp ) != -1 )
                    {
                        setNodeAttr( curNode, matchedvalue, wbemElmt, mat );
                          break;
                    }
                    else
                    {
                        DEBUG.fine("MxWBEMRuleBasedIdentifier:getAndSetNodeAttrs no match for qresult="
                                    + queryresult + " mvalue= " + matchedvalue + " device=" + m_hostOrIP);
                    }
               }
            }
        }
    } // end getAndSetNodeAttrs

    private void setNodeAttr( MxNode curNode, String attrvalue, MxWBEMCollectorElement wbemElmt,
                              MxCollectorMappedAttr mat )
    {
        String attrname = null;
        String mappedattrvalue = null;
        int attrtype = 0;
        String csName = null; // class name string for class csname
        String nameSpace = null;

        // go through list of node attributes
        Iterator it = mat.getNodeAttrs().iterator();
        while (it.hasNext()) {
            MxCollectorNodeAttr nattr = (MxCollectorNodeAttr)it.next();
            attrname = nattr.getAttrName();
            attrtype = nattr.getAttrType();

            // Only the first configured value is used; firstElement throws if the list is empty. A
            // non-empty mapped value replaces the query result for every remaining node attribute
            // in this loop, not just the current one.
            mappedattrvalue = (String)nattr.getAttrValues().firstElement();
            DEBUG.fine("MxWBEMRuleBasedIdentifier: attrib =" + attrname +
                       "type=" + attrtype + " Map=" + mappedattrvalue +
                       " for " + curNode.getDeviceName());

            // we need to have classname for CsPath
            if( attrname.equals( CSPATH_ATTR ) )
            {
                csName = wbemElmt.getWBEMQuery().getClassName();
                nameSpace = wbemElmt.getWBEMQuery().getNameSpace();
                m_CSClassNameMap.put( nameSpace, csName );
                DEBUG.fine( " --> saved CS Classname = "+ csName+ " for namespace="+nameSpace );
            }

            // if there is a value from the mappers, then set that attribute
            if( mappedattrvalue != null && !mappedattrvalue.equals("") )
            {
                attrvalue = mappedattrvalue;
            } // all other cases set the get result value

            // An attribute type of 1 is routed to the software attributes and 2 to the hardware
            // attributes. Any other type is ignored.
            if (1 == attrtype)
            {
              try
              {
                // profiles are collected per namespace
                if( attrname.equals( "Profile" ) )
                {
                    nameSpace = wbemElmt.getWBEMQuery().getNameSpace();
                    Vector profiles = (Vector)m_profilesMap.get( nameSpace );
                    if( null == profiles )
                    {
                        Vector tmpProfiles = new Vector();
                        tmpProfiles.add( attrvalue );
                        m_profilesMap.put( nameSpace, tmpProfiles );
                        DEBUG.fine( "  <<<<>>>>In Profile, get namespace="+nameSpace+
                                    " new profile="+attrvalue );
                    }
                    else
                    {
                        // The profile list is rebuilt as a fresh Vector after each update.
                        // Duplicate profile strings are never stored for a namespace.
                        Vector tmpProfiles = new Vector();
                        if( !profiles.contains( attrvalue ) )
                        {
                            profiles.add( attrvalue ); // add to the profiles
                            DEBUG.fine( "  <<<<>>>>In Profile, get namespace="+nameSpace+
                                        " new profile="+attrvalue+" is added to the existing profiles" );
                        }
                        else  // profile is already in
                        {
                            DEBUG.fine( "  <<<<>>>>In Profile, get namespace="+nameSpace+
                                        " profile="+attrvalue+" already exists in profiles" );
                        }
                        tmpProfiles.addAll( profiles);
                        m_profilesMap.put( nameSpace, tmpProfiles );
                    }
                }
                else  // other sw attributes
                {
                    setSWAttribute( curNode, attrname, attrvalue);
                    DEBUG.fine("MxWBEMRuleBasedIdentifier:setNodeAttr sw name=" + attrname +
                                " value=" + attrvalue + " for " + curNode.getDeviceName() );
                } // end else

              }
              catch(MxException e)
              {
                 DEBUG.exception("MxWBEMRuleBasedIdentifier:setNodeAttr " + e.getMessage());
              }
            }

            else if (2 == attrtype)
            {
                try
                {
                  setHWAttribute(attrname, attrvalue);
                  DEBUG.fine("MxWBEMRuleBasedIdentifier:setNodeAttr hw name =" + attrname +
                             " value=" + attrvalue + " device=" + curNode.getDeviceName());
                }
                catch(MxException e)
                {
                  DEBUG.exception("MxWBEMRuleBasedIdentifier:setNodeAttr Set HW attrname =" +
                                   attrname + " attrvalue=" + attrvalue + " failed");
                }
            }
        } // while Obect loop
    } // end setNodeAttr


    /**
     * setSWAttribute method - sets the software metric value for the node.
     * @param curNode MxNode the node for the software metric
     * @param name String the metric name
     * @param value String the metric value
     * @exception MxInvalidNodeNameException if an error occurs
     */
    private void setSWAttribute(MxNode curNode, String name, String value)
                                                throws MxInvalidNodeNameException
    {
      if (null == name)
      {
        DEBUG.finest("MxWBEMRuleBasedIdentifier:setSWAttribute SWname is null");
        return;
      }

      if (null == value)
      {
        DEBUG.finest("MxWBEMRuleBasedIdentifier:setSWAttribute SWname=" + name +
                    " value is null");
        return;
      }

      if (value.trim().length() == 0)
      {
        DEBUG.finest("MxWBEMRuleBasedIdentifier:setHWAttribute SWname=" + name +
                    " value is blank");
        return;
      }

      // case when node value retrieved from mapped value
      // with extra space
      value = value.trim();

      DEBUG.finest("MxWBEMRuleBasedIdentifier:setSWAttribute SWname=" + name +
                    " value=" + value +" for " + m_hostOrIP );



      if ("OSName".equals(name))
      {
        // store the enumerated OS type
        m_myDevState.setOSType(value);
      }
      else if ("OSNameStr".equals(name))
      {
          // set the simple OS name
          m_myDevState.setOSName(value);
      }
      else if ("OSVendor".equals(name))
      {
          // set the OS Vendor
          m_myDevState.setOSVendor(value);
      }
      else if( "OSRevision".equals(name)  )
      {
          // set the version
          m_myDevState.setOSVersion( value );
      }

      else if( "OSRevisionText".equals( name ) )
      {
           // set the desription
           m_myDevState.setOSDescription( value );
      }
      else
      {
            try
            {
                // ProtocolSupport is ignored here.
                if(!"ProtocolSupport".equals(name))
                {
                    if (name.equals("EnclosureSerialNumber"))
                    {
                        // store the enclosure's serial as the node's
                        // associated serial

                         String nodeAssoSerial =
                              "compaq.devices.associatedserialnumber";
                         // EnclosureSerialNumber is stored as the node's associated serial number
                         // instead of as a client attribute.
                         curNode.setSWAttribute( nodeAssoSerial, value );

                    }
                    else
                    {
                        // store values in m_clientAttrs map
                        curNode.setClientAttribute(name, value);
                    }

                }

            }
            catch(MxException e)
            {
                DEBUG.exception( e.getLocalizedMessage() );
            }
        }
     } // end of setSWAttribute


     /**
      * setHWAttribute method - sets the hardware metric value for the node.
      * @param name String the name of the hardware metric
      * @param value String the value of the metric
      */
    private void setHWAttribute(String name, String value) throws MxInvalidNodeNameException
    {
      if (null == name)
      {
        DEBUG.fine("MxWBEMRuleBasedIdentifier:setHWAttribute HWname is null");
        return;
      }

      if (null == value)
      {
        DEBUG.fine("MxWBEMRuleBasedIdentifier:setHWAttribute HWname=" + name +
                    " value is null");
        return;
      }

      if (value.trim().length() == 0)
      {
        DEBUG.fine("MxWBEMRuleBasedIdentifier:setHWAttribute HWname=" + name +
                    " value is blank");
        return;
      }
      // just incase we get extra whitespace - check and trim
      value = value.trim();
      // console the HWMetric to debug
      DEBUG.finest("MxWBEMRuleBasedIdentifier:setHWAttribute HWname=" + name +
                "; value=" + value +" for device=" + m_hostOrIP);

      if ( "DeviceType".equals(name))
      {
         // DeviceType, Model, OverallStatus, UUID and ChassisTypes keep the first non-blank value.
         // Later rules cannot overwrite it until initDeviceParameters clears the fields.
         if (m_devType == null || m_devType.length() < 1)
        {
          m_devType = value;
        }
      }
      else if( "DeviceSubType".equals( name )  )
      {
          m_devSubTypes.add( value );
      }
      else if ("Model".equals(name))
      {
        if (m_devModel == null || m_devModel.length() < 1)
        {
          m_devModel= value;
        }
      }
      else if ("OverallStatus".equals(name))
      {
        // OverallStatus is stored into m_devSN. That field is not cleared by initDeviceParameters,
        // so it carries over from one port to the next.
        if (m_devSN == null || m_devSN.length() < 1)
        {
          m_devSN = value;
        }
      }
      else if (name.equals(UUID) || name.equals(WIN_UUID))
      {
        // zero and unset UUIDs are not kept
         if (( m_devUUID == null || m_devUUID.length() < 1)
            && !value.equals(ZERO_UUID)
            && !value.equals(UNSET_UUID))
        {
          m_devUUID = value;
          // add WIN_UUID to the map
          if (name.equals(WIN_UUID))
          {
              m_uniqueIdentList.put( WIN_UUID, value );
          }
        }
      }
      else if (CHASSISTYPES.equals(name))
      {
        if ( m_devChassis == null || m_devChassis.length() < 1)
        {
          m_devChassis = value;
        }
      }
      else if (IDENTIFYINGNUMBER.equals(name) || WINIDENTIFYINGNUMBER.equals(name))
      {
            /**
             * A zero or unset value cannot be treated as unique,
             * in which case we should not be setting this value
             * to the attributes map
             */
            if(!value.equals( ZERO_UUID ) && !value.equals( UNSET_UUID ))
            {
                /**
                 * Setting it to attribute map
                 */
                m_myDevState.setSerialNumber(value );

                // add it to the list
                m_uniqueIdentList.put( WINIDENTIFYINGNUMBER, value );

            }
      }
      else if (HW_SERIALNUMBER_ATTR.equals(name))
      {
        //now put the serial number into the state
        m_myDevState.setSerialNumber(value) ;
      }
      else if (DEVICE_NAME_ATTR.equals(name))
      {
        m_devName = value;
      }

      // for setting the data
      else if(IS_IN_COMPLEX_STR.equals( name ) )
      {
          m_myDevState.addIdAttribute( IS_IN_COMPLEX_STR, value );
      }
      else
      {
        DEBUG.fine( " Hardware Name="+ name + " did get set.");
      }
    } // end of setHWAttribute


    /**
     * Loads the xml files, parses them and adds their queries to the combined WBEM queries.
     */
    private void loadPluginXMLFiles()
    {
        final String METHOD_NAME = "MxWBEMRuleBasedIdentifier:loadPluginXMLFiles()";
        DEBUG.enter(METHOD_NAME);

        Vector wbemqueries=null;

        try {

            File identifyDir = MxPathProperty.getExpandedPath("IDENTIFICATION");
            File identifyXMLDir = new File( identifyDir, WBEM_IDENTIFICAION_XML_DIR );

            // fall back to a fixed location
            if (!identifyXMLDir.exists()) {
              DEBUG.fine("-- Trying to Load cimclient.properties from non standard location");
              identifyXMLDir = new File( "c:\\etc\\opt\\mx\\config\\identification\\wbemstm" );
            }

            FilenameFilter filter = new MxXMLFilenameFilter();
            File[] xmlFiles = identifyXMLDir.listFiles( filter );
            // listFiles returns null when the directory is missing or unreadable; in that case no
            // rules load. Any parse exception stops loading the remaining files, but the queries
            // already added are kept.
            if (xmlFiles != null) {
                for (int i = 0; i < xmlFiles.length; i++) {
                    DEBUG.fine("File Name : " + xmlFiles[i].toString());
                    MxWBEMCollectorParser collectParser = new MxWBEMCollectorParser( xmlFiles[i].toString() );
                    collectParser.parseAndBuild(collectParser.getRootElement(),
                                                WBEMQUERY,
                                                collectParser.getWbemQueries());

                    wbemqueries = collectParser.getWbemQueries();

                    Iterator itr = wbemqueries.iterator();
                    while( itr.hasNext() )
                    {
                        MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
                        m_combinedWBEMQueries.add( wbemElmt );
                    }

                }
            }

        }catch (Exception ioe) {
            DEBUG.log(10, "Error loading Identification Rule files"+ ioe);
        }

        DEBUG.exit( METHOD_NAME );
    } // end loadXMLFiles()


    /**
     * This checks to see if a Device is a logical system and if they system
     * should NOT have WBEM queries run against it.  Computer Systems with
     * sub-types that are NON physical systems should not have WBEM queries run.
     * These sub-types are Storage(smi), basestorage, ServiceGuard, and VPAR Monitoring
     * @param deviceObject
     * @return boolean true if it is a logical system otherwise false
     */
    private boolean isALogicalDevice( MxNode deviceObject )
    {
        String devType = null;

        devType = deviceObject.getDeviceType();

        // Complex and Storage devices, and devices with the ServiceGuard or vPar monitor subtypes,
        // are never queried. SMI and storage subtypes are also skipped unless the type is Server,
        // Unmanaged, Workstation or Desktop.
        if( devType.equals("Complex") ) {
            DEBUG.fine("dev=" + m_hostOrIP + " is a complex; no need to get host information");
            return true;
        }
        else
        {
            if( devType.equals( "Storage" ) ) {
                DEBUG.fine("dev=" + m_hostOrIP + " is a storage device; no need to get host information");
                return true;
            }
            else
            {
                // if it is storage smi tyep, skip those type
                List devSubTypes = deviceObject.getDeviceSubTypes();
                if(devSubTypes.contains( NodeSubTypeMapper.SVCGRD_SUBTYPE.toString() ) ||
                   devSubTypes.contains( NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString() ) )
                {
                  DEBUG.fine("dev=" + m_hostOrIP + " is a vpar monitor; no need to get host information");
                  return true;
                }

                // skip base storage subtype
                if( (devSubTypes.contains( NodeSubTypeMapper.SMI_SUBTYPE.toString() ) ||
                     devSubTypes.contains( NodeSubTypeMapper.STORAGE_SUBTYPE.toString() )) &&
                     !devType.equals("Server") && !devType.equals( "Unmanaged") &&
                     !devType.equals( "Workstation" ) && !devType.equals("Desktop" ) )
                {
                   DEBUG.fine("dev=" + m_hostOrIP +
                              " is a storage/smi device; no need to get host information");
                   return true;
                }
            }
         }
         return false;
    } // end isLogicalDevice()


    /**
     * the in complex state is kept in the IsInComplex id attribute of the device state
     */
    private boolean isInComplex() {

        boolean isInComplex = false;
        String value= null;
        value = m_myDevState.getIdAttribute( IS_IN_COMPLEX_STR );
        // Only the exact string "yes" counts as being in a complex.
        if( value != null && value.equals( "yes" ) )
        {
            isInComplex = true;
        }
        return isInComplex;
    }


    /**
     *  IsInteger does a valueof the string value, if the value of returns a
     *  Integer Object then it is an integer so IsInteger returns a Integer
     *  object back, if it is not an Integer object IsInteger returns null
     *  and do not throw any exceptions.
     *  @param value String value.
     *  @return Integer if the string is a Integer
     */
    private Integer IsInteger(String value) {
        Integer iRet = null;
        try
        {
             // Integer.valueOf throws NumberFormatException for null or non-numeric input. That
             // exception is swallowed here, so the method returns null.
             iRet = Integer.valueOf(value);
        }
        catch (NumberFormatException like_a_rolling_stone)
        {
        } // do nothing here
        return iRet;
    }


    public String getUniqueIdentifierFromSystem(MxNode deviceObject) {
        return null;
    }

    public void gatherBasicDataFromSystem(MxNode deviceObject) {
        return;
    }

    public void setThreadIdentifier(String id) {
        myThreadIdentifier = id;
    }

}
