/*
 * Backs the portal's device page for a single managed node. initialize resolves the node from a
 * GUID string and checks that the session user may run the "System Page" tool on it. It then
 * caches the node, its device key, the status and URL managers, its links split into agent and web
 * lists, and its associations split into management-processor and other lists. Most other methods
 * read these cached fields, so they are meant to be called only after initialize has returned 0.
 * Other methods build tool launch URLs by matching tool GUIDs against the session's permitted
 * tools, turn status values into icons, and query persisted CIM and partition beans keyed by
 * device key with snapshot id -1.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.nodemanager.components.DeviceListUrlGenerator;
import com.hp.mx.core.nodemanager.components.DeviceListUrlGeneratorIfc;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_PhysicalPackage;
import com.hp.mx.core.persistence.databean.CIM_PortController;
import com.hp.mx.core.persistence.databean.CIM_Product;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.persistence.databean.HP_NParCabinet;
import com.hp.mx.core.persistence.databean.HP_NParCell;
import com.hp.mx.core.persistence.databean.HP_NParComplex;
import com.hp.mx.core.persistence.databean.HP_NParIOChassis;
import com.hp.mx.core.persistence.databean.HP_NParPartition;
import com.hp.mx.core.persistence.util.storage.CIM_ProductComparator;
import com.hp.mx.core.persistence.util.storage.Common;
import com.hp.mx.core.persistence.util.storage.Debug;
import com.hp.mx.core.persistence.util.storage.GenericSMIData;
import com.hp.mx.core.persistence.util.storage.SoftwareIdentity;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.view.tableview.UrlObject;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.soap.v5_0.server.MxpiPEUtil;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * Every call to initialize overwrites the cached node fields and resets clusterNode, so an
 * instance describes one node at a time, the last one initialized.
 */
public class MxDeviceBean
{

   /**********************************************************************
    * Debug switch 
    **********************************************************************/
    private static final DebugSubsystem myDebug = new DebugSubsystem(
                                                      MxDeviceBean.mxDeviceBeanClass == null ? 
                                                      (mxDeviceBeanClass = com.hp.mx.portal.device.MxDeviceBean.class$("com.hp.mx.portal.device.MxDeviceBean"))
                                                      :
                                                      MxDeviceBean.mxDeviceBeanClass, "This debug is for Device Page");

    /**
     * Stored by setActionList and returned by getActionList; buildMoreInfoLinks works on its own
     * actionList parameter, not on this field.
     */
    private MxActionList                  actionList;
    /**
     * Overwritten by buildMoreInfoLinks with the cascade under the tool-info action. initialize,
     * getPropertyPageUrl and canRunTool declare local variables of the same name that shadow this
     * field.
     */
    private MxActionList                  toolList;
    /**
     * Set to "/mxportal" at the start of every initialize call, before anything can fail, and
     * returned unchanged by getUrlBase.
     */
    private       String                  szUrlBase;
    /**
     * The node resolved in initialize. Most getters dereference it without a null check, so they
     * depend on initialize having got past the getNode call.
     */
    private       MxNode                  node;
    private       MxNode                  oldNode;
    /**
     * Cluster node cached by isMemberOfServiceguardCluster on its first successful lookup;
     * initialize sets it back to null so the next node's cluster is fetched again.
     */
    private       MxNode                  clusterNode;
    /**
     * Integer key of the current node, and the lookup key for its URLs, status values,
     * associations and every persisted bean query in this class.
     */
    private       int                     deviceKey;
    /**
     * Written by isMemberOfServiceguardCluster; 0 there means the node has no NodeToCluster
     * association.
     */
    private       int                     clusterKey;
    /**
     * Default managers, fetched in initialize only after the access check passes; the status and
     * link getters use them.
     */
    private       NodeStatusSourceManager nodeStatusSourceManager;
    private       NodeStatusManager       nodeStatusManager;
    private       NodeUrlManager          nodeUrlManager;
    /**
     * Node client taken from the login bean, used to resolve associated, management-processor and
     * cluster nodes by key.
     */
    private       MxNodeClient            myNodeClient;
    private       MxGUID                  myNodeId;
    /**
     * Session user whose privileges decide whether the edit-properties and suspend/resume actions
     * are offered; it is also passed to the software-status and VMM URL generators.
     */
    private       MxUser                  user;
    /**
     * Associations of the current node, filled by getNodeAssociations. It is null when the manager
     * has none or the lookup throws; getSlot reads the slot number and blade width from it.
     */
    private       NodeAssociations        nodeAssociations =null;
    /**
     * Links whose trimmed URL name contains the agent prefix tested in getLinkList, excluding the
     * proxy entry.
     */
    private       List                    agentLinkList;
    /**
     * All remaining device links, in the order the URL manager returned them.
     */
    private       List                    webLinkList;
    /**
     * Classification and product data read for SMI devices in initialize. It is null for other
     * devices and null when getGenericStorageData finds zero or several matching systems.
     */
    private       GenericSMIData          storageData      = null;
    /**
     * Set only as a side effect of getManagementProtocol, so hasWbem reports the result of the
     * latest call to that method and is false before any call.
     */
    private       boolean                 isWbem=false;
    /**
     * Locale of the login session, used for every localized type, subtype, URL description and
     * date string.
     */
    private       Locale                  myLocal          = null;
    /*******************************
     * NPAR member variables
     ******************************/
    private       Vector  listAssociations = new Vector();
    /**
     * Associations whose type contains "MgmtProcToServer"; getNodeAssociations puts every other
     * association into listAssociations.
     */
    private       Vector  MPListAssociations = new Vector();
    /**
     * Partition rows loaded by getComplexPartition. It stays null until that method succeeds, and
     * getComplexSize, getNParLabel and getNParKey index into it.
     */
    private       Object [] complexPartitionArray = null;
    /******************************
     * End of NPAR member variables
     *****************************/
    private final int     DO_NOT_REMOVE = Integer.MIN_VALUE;
    /**
     * Passed as linkType to getPropertyPageUrl to select the "Properties for Status" tool; any
     * other value, PROPERTY_TOP included, selects the plain "Properties" tool.
     */
    private final int     PROPERTY_STATUS = 1;
    private final int     PROPERTY_TOP = 2;

    /**
     * Selectors for getComplexProductDescription; shouldDisplayGroup probes all seven to decide
     * whether the complex product group is shown.
     */
    public final int     COMPLEX_NAME = 1;
    public final int     COMPLEX_SERIAL_NUMBER = 2;
    public final int     COMPLEX_PRODUCT_NAME = 3;
    public final int     COMPLEX_CURRENT_PN = 4;
    public final int     COMPLEX_ORIGINAL_PN = 5;
    public final int     COMPLEX_PROFILE_REVISION = 6;
    public final int     COMPLEX_UUID = 7;

    /**
     * Selectors for getCabinet: IO_CABINET counts cabinets of type 6, COM_CABINET counts all other
     * cabinets.
     */
    public final int     IO_CABINET = 1;
    public final int     COM_CABINET = 2;

    /**
     * Selectors for getnParBootPath, each choosing one boot path field of the first partition row.
     */
    public final int     PRIMARY_BOOT_PATH = 1;
    public final int     HA_ALT_BOOT_PATH = 2;
    public final int     ALT_BOOT_PATH = 3;

    /**
     * Plug-in selectors shared by getPlugInApplicationStatusUrl and getPlugInApplicationStatus;
     * any other value yields null from both.
     */
    public final int     PERFORMANCE = 1;
    public final int     ANHINGA = 2;
    public final int     VMM = 3;
    

    /////////////////////////////////////////
    // Reason for being unable to initialize
    /////////////////////////////////////////
    public final int     UNDEFINED_NODE = 1;
    public final int     FAILED_AUTHENTICATION = 2;
    public final int     LOCKED_NODE = 3;
    /**
     * These are initialize's failure codes, all non-zero because 0 means success; UNKNOWN_ERROR
     * covers any exception not caught by a more specific clause.
     */
    public final int     UNKNOWN_ERROR = 4;

    /**
     * number of seconds to wait for a query that runs too long
     */
    public final static int QUERY_TIMEOUT = 5;

    // cached class reference used by the debug subsystem
    static Class mxDeviceBeanClass;
    
    /**********************************************************************
     * Get the current node 
     **********************************************************************/

     public int initialize(String nodeId, MxLoginBean loginBean )
     {
         // Assigned before the try block, so it is set even when initialize fails.
         szUrlBase  = "/mxportal";
         try
         {
             //Populate the following node attributes
             myNodeClient = loginBean.getNodeClient();
             // The user and locale are taken from the login bean before the node lookup, so they
             // are set even when the node turns out to be undefined or locked.
             user = loginBean.getMxUser();
             myLocal = loginBean.getLocale();

             // Any exception from building the GUID from the string falls through to the generic
             // catch and gives UNKNOWN_ERROR.
             myNodeId = new MxGUID(nodeId);

             // Get 2 local variable for the check if the user
             // can have access to this system page
             MxObjectID nodeObject = new MxObjectID ( myNodeId ); 
             // When the node is undefined or locked, the matching catch clause below turns that
             // into UNDEFINED_NODE or LOCKED_NODE.
             node = myNodeClient.getNode(nodeObject,false);
             
             MxToolClient myToolClient = loginBean.getToolClient();
             ArrayList nodeList = new ArrayList();
             nodeList.add(nodeObject);
             // Access check: the tools the session user may run on this one node are compared with
             // the "System Page" tool. The node is fetched first because its MxObjectID is built
             // from the same GUID.
             List toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
             MxToolName toolName = new MxToolName ( "System Page" );
             MxObjectID myObjectID = new MxObjectID ( toolName );
             MxTool myTool = myToolClient.getTool(myObjectID);
             // A user without the tool gets FAILED_AUTHENTICATION, and none of the fields below
             // are updated, so deviceKey and the lists keep values from any earlier initialize.
             if ( !toolList.contains(myTool) )
                throw new MxFailedAuthenticationException();

             // The device key must be set before getLinkList and getNodeAssociations run, because
             // both query by it.
             deviceKey = node.getDeviceKey();
             nodeStatusManager = NodeStatusManager.getDefaultManager();
             nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager() ;
             nodeUrlManager = NodeUrlManager.getDefaultManager();
             // Cleared so isMemberOfServiceguardCluster cannot reuse the cluster node of a
             // previously initialized device.
             clusterNode                      = null;

             // Runs after nodeUrlManager is assigned above, which getLinkList depends on;
             // getNodeAssociations catches its own failures, so it never aborts initialize.
             getLinkList(); 
             getNodeAssociations();
             
             // Get generic stroage data from CIMdb
             if ( isDeviceSMI() )                                    
             {
                // Only SMI-subtyped devices get storage data; getGenericStorageData may still
                // return null.
                storageData = getGenericStorageData();    
             }    
             else
             {
                storageData = null; 
             }
             // 0 is the only success code, and callers use it to decide whether the rest of the
             // bean can be used.
             return 0;
         }
         catch (MxUndefinedNodeException e)
         {
            // The specific catches come before the Exception catch so that each known failure
            // keeps its own return code.
            return UNDEFINED_NODE;
         }
         catch ( MxFailedAuthenticationException e )
         {
            return FAILED_AUTHENTICATION;
         }
         catch ( MxNodeIsLockedException e )
         {
            return LOCKED_NODE;
         }
         catch ( Exception e )
         {
            // Any other exception, runtime ones included, maps to UNKNOWN_ERROR; fields assigned
            // before the failure keep their new values.
            return UNKNOWN_ERROR;
         }
     }

    /** 
     * Read Common Information Model data for this device to find the generic classification data.
     * @return GenericSMIData object
     */
    private GenericSMIData getGenericStorageData()
    {
        //Get the classification and product information
        GenericSMIData storageData = new GenericSMIData();

        // get the common debugger
        DebugSubsystem ds = Debug.getDebugSubsystem(); 

        // Totals the installed-software entries plus the physical packages and products seen; it
        // only decides whether the "no data" message is logged.
        int count = 0;
            
        // Logged through the shared storage debugger, unlike this class's own exceptions, which go
        // to myDebug.
        ds.fine( "getGenericStorageData() Detected a SMI device ["+node.getDurableName()+"]; attempting to retreive generic storage data...");

        // Used as a query template: readArray matches on the node id, durable name and snapshot id
        // set below.
        CIM_ComputerSystem cs = new CIM_ComputerSystem();
            
        // set the primary key for the node
        cs.setNodeID(new Long((long) deviceKey));
            
        // The durable name is part of the key, so a node whose durable name changed finds no
        // stored system.
        cs.setName( node.getDurableName() );

        // set the snapshot id to NULL (-1)
        cs.setSnapshotID(new Long(-1));

        // Declared outside the try so the finally block can close it.
        DataOperations dop = null;
        try
        {
            // Opened inside the try so that a failing constructor is caught and logged rather than
            // thrown from this method.
            dop = new DataOperations(true);

            //Set the query time out to QUERY_TIMEOUT
            //time to wait before the database gives up
            //and throws an exception
            dop.setQueryTimeout(QUERY_TIMEOUT);
         
            // attempt to read the records from the database
            Object[] csArray = dop.readArray(cs);

            // Confirm that there is data
            // If there is data, only one item should be there
            if (csArray.length == 0)
            {   
                // With no matching system the method returns null, and the finally block still
                // closes the data operations first.
                ds.error( "getGenericStorageData(): No data found for device with durableName ["+cs.getName()+", " + "id ["+cs.getNodeID()+"].");
                return null;
            }
            else if (csArray.length == 1)
            {
                // The template is replaced by the loaded bean so its related software, controllers
                // and packages can be walked. Software classifications are inserted before product
                // data.
                cs = (CIM_ComputerSystem) csArray[0];
                count += insertSoftwareClassifications ( cs, storageData );
                // Product data comes from the sorted first product across all physical packages.
                count += insertProductData( cs, storageData );
            }
                
            else
            {
                // How'd we manage to get here?
                ds.error( "getGenericStorageData(): for device with durableName ["+cs.getName()+", " + "id ["+cs.getNodeID()+"]:" +" Array length is an unexpected value (" + csArray.length + ")");
                    
                // This code shouldn't be here!  But if we ever get here, something is wrong.
                return null;
            }
                
        }
        catch ( DataAccessException e )
        {
              // After a caught exception the method goes on to return storageData holding whatever
              // was inserted before the failure, not null.
              myDebug.exception(e);
        }
        catch ( Exception e )
        {
           // Catches anything else, including a failure inside insertProductData, with the same
           // partial-result behaviour.
           myDebug.exception(e);
        }
            finally
            {
                try 
                { 
                    // Runs on every path, including the early null returns above.
                    dop.close(); 
                }
                catch ( DataAccessException e )
                {
                    // Really should never get this exception
                  myDebug.exception(e);
                }
            }

            // A count of zero only adds a log line; the empty GenericSMIData object is still
            // returned.
            if ( count == 0 )
                ds.fine( "No generic storage data found." );

            return storageData;
    }

    /**
     * Find the top level product of the system
     */
    private int insertProductData ( CIM_ComputerSystem cs, GenericSMIData storageData )
    {
        // Counts physical packages and their products together. For example, two packages holding
        // three products each give 2 + 6 = 8.
        int count=0;
        // Get the contained physical packages
        ArrayList physicalPackages = new ArrayList ( cs.getPhysicalPackages() );

        // collect the products of every physical package
        ArrayList products = new ArrayList();
        // Walks a copy of the package set so the products can be collected into one flat list for
        // sorting.
        Iterator it = physicalPackages.iterator();
        while ( it.hasNext() )
        {
            CIM_PhysicalPackage pp = (CIM_PhysicalPackage) it.next();
            count++;
            // Get the products for this physical package
            ArrayList packageProducts = new ArrayList ( pp.getProducts()  );

            Iterator it2 = packageProducts.iterator();
            while ( it2.hasNext() )
            {
                count++;
                CIM_Product p = (CIM_Product) it2.next();
                products.add( p );
            }
        }

        // sort the resulting products
        Collections.sort( products, new CIM_ProductComparator() );
        // After sorting with CIM_ProductComparator, the first product is taken as the system's
        // top-level product. With no products, get(0) throws IndexOutOfBoundsException, which
        // getGenericStorageData catches and logs.
        CIM_Product p = (CIM_Product) products.get(0);

        // Only this one product is written into the storage data; the other products are counted
        // but not inserted.
        Common.insertCIMProductData( p, storageData );

        // Returned to getGenericStorageData, which only tests whether the total is zero.
        return count;
    }

    /**
     * Add the installed software of the system, its controllers and port controllers
     */
    private int insertSoftwareClassifications(CIM_ComputerSystem cs, GenericSMIData storageData)
    {
        // Sums the installed-software entries found on this system, its nested controllers and its
        // port controllers.
        int count = 0;

        //
        // Get stock items
        //
        Set installedSoftware = cs.getInstalledSoftware();
        // The system's own installed software is added first, before any controller's.
        count += insertInstalledSoftware( installedSoftware, storageData );
            
        //
        // Process Controllers
        //
        Iterator it = cs.getControllers().iterator();
        // Each controller is itself a CIM_ComputerSystem, so the recursive call also walks the
        // controller's own controllers and port controllers.
        while ( it.hasNext() )
        {
            CIM_ComputerSystem controller = (CIM_ComputerSystem) it.next();
            // Example: a system with 2 software entries and one controller with 3 entries
            // contributes 2 + 3 = 5 before port controllers are added.
            count += insertSoftwareClassifications( controller, storageData );
        }
            
        // 
        // Process PortControllers
        //
        it = cs.getPortControllers().iterator();
        // Port controllers are not recursed into; only their own installed software is added.
        while( it.hasNext() )
        {
            CIM_PortController portController = (CIM_PortController) it.next();
            // A port controller with one software entry adds 1, so the example above totals 6.
            count += insertInstalledSoftware( portController.getInstalledSoftware(), storageData );
        }

        // Returned up the recursion so the top-level caller gets the full count.
        return count;
    }

    /** 
     * Add data to the software classification list
     * @param installedSoftware a set of CIM_SoftwareIdentity objects
     */
    private int insertInstalledSoftware(Set installedSoftware, GenericSMIData storageData)
    {
        // Ends equal to the number of elements in the set, one per CIM_SoftwareIdentity inserted.
        int count=0;
        Iterator it = installedSoftware.iterator();
        while ( it.hasNext() )
        {
            count++;
            CIM_SoftwareIdentity si = (CIM_SoftwareIdentity) it.next();
            // Each bean is wrapped in a SoftwareIdentity before insertion, and every wrapped entry
            // is passed on without filtering.
            Common.insertSoftwareClassificationData( new SoftwareIdentity( si ), storageData );
        }
        
        return count;
    }

   /**********************************************************************
    * returns the current deviceKey 
    **********************************************************************/

     public int getDeviceKey()
     {
        return deviceKey;
     }

   /**********************************************************************
    * returns the current nodeId 
    **********************************************************************/

     public MxGUID getNodeId()
     {
        return myNodeId;
     }

     public MxNode getMxNode()
     {
        // Returns the node cached by initialize; if getNode threw, this is whatever node an
        // earlier call left, or null.
        return node;
     }
   /**********************************************************************
     * get agent list and web link list  
    **********************************************************************/

     // Devide deviceUrl (Agent Links, Web Links
     private void getLinkList()
     {
        // Fresh lists on every call, so repeating initialize does not pile up links from an
        // earlier node.
        agentLinkList = new ArrayList();
        webLinkList = new ArrayList();
        
        // Populate list of links sorted by agent or web
        List listUrl = nodeUrlManager.getAllUrlsForANode ( deviceKey );
        // Links keep the URL manager's order within each list, which is the index order
        // getDeviceUrl uses.
        Iterator itr = listUrl.iterator();
        while(itr.hasNext())
        {
           DeviceUrl deviceUrl = (DeviceUrl)itr.next();
           // The proxy entry is matched exactly on the untrimmed name and kept out of both lists.
           if ( deviceUrl.getUrlName().equals("compaq.hmmo.Proxy") )
              continue;

           // Any trimmed name containing the agent prefix goes to the agent list; every other name
           // is a web link.
           if ( deviceUrl.getUrlName().trim().indexOf("compaq.hmmo") != -1 )
           {
              agentLinkList.add(deviceUrl);
           }
           else
           {
              webLinkList.add(deviceUrl);
           }
        }
     }

     ////////////////////////////////////////
     // get the list of device associations 
     ///////////////////////////////////////
     public void getNodeAssociations()
     {
         // Both association lists are rebuilt below; nodeAssociations is kept in a field because
         // getSlot reads from it later.
         NodeAssociationsManager nodeAssociationManager = null;
         Vector orgListAssociations;

         // New vectors before the lookup mean that a failing lookup leaves empty lists rather than
         // the previous node's associations.
         listAssociations = new Vector();
         MPListAssociations = new Vector();
         try
         {
             nodeAssociationManager = NodeAssociationsManager.getDefaultManager();
			 // Cleared before the lookup so a throwing manager leaves it null instead of stale.
			 nodeAssociations = null;
             nodeAssociations = nodeAssociationManager.getNodeAssociations ( deviceKey );
             // A null result means no associations, and both lists stay empty.
             if ( nodeAssociations != null )
             {
                // The manager's vector is only read, never modified, while its entries are sorted
                // into the two lists.
                orgListAssociations = nodeAssociations.getAssociations ();
                for (int i=0; i< orgListAssociations.size(); i++ )
                {
                    DeviceAssociationObject oneAssociation = (DeviceAssociationObject) orgListAssociations.elementAt(i);
		            String szAssociationType = oneAssociation.getAssociationType();
		            // Substring test: a type that contains "MgmtProcToServer" anywhere goes to the
		            // management-processor list, and all other types, "MgmtProcToDesktop"
		            // included, go to listAssociations.
		            if ( szAssociationType.indexOf ("MgmtProcToServer") >= 0 )
		            {
		                MPListAssociations.add ( oneAssociation );
		            }
		            else
		            {
		                listAssociations.add ( oneAssociation );
		            }
                }
             }
         }
         catch ( Throwable e )
         {
            // Throwable is caught so the page still renders, but the lists may be partly filled if
            // the failure happened mid-loop.
            myDebug.exception(e);
         }
         return;
     }

     /////////////////////////////////
     // get the needed association info
     /////////////////////////////////
     public String getAssociationInfo ( String type, int associationKey, String associationType, MxResourceBean deviceBundle )
     {
        // Every branch needs the associated node, so it is resolved first; if that fails, the
        // catch returns null.
        try
        {
            // Resolved on every call; the page pays one node lookup per association cell.
            MxNode associationNode = myNodeClient.getNodeByKey(associationKey, false);
            // "ASSOCIATION_TYPE" returns the localized device type of the associated node.
            if ( type.equals("ASSOCIATION_TYPE") )
            {
                String deviceType = associationNode.getDeviceType();
                NodeTypeMapper nodeTypeMapper = NodeTypeMapper.getDefaultMapper ();
                // The type string is localized with the session locale through the default type
                // mapper.
                return nodeTypeMapper.getLocalizedDisplayString( deviceType, myLocal );
            }
            // "ASSOCIATION_TYPE_NAME" picks a resource label from the association type and the
            // associated node's subtypes, falling back to the device type.
            if ( type.equals("ASSOCIATION_TYPE_NAME") )
            {
               String deviceType = associationNode.getDeviceType();
               List deviceSubtype = associationNode.getDeviceSubTypes();

               // The special cases are tried in order and the first match wins; with no
               // association type, only the device-type fallback applies.
               if ( associationType != null )
               {
                    // Special case for Virtual Partition - Host and Guest
                    
                    if ( associationType.equals("vParGuestTovParHost") && 
                       deviceSubtype.contains(NodeSubTypeMapper.VPAR_SUBTYPE.toString()) )
                    {
                      // A vParGuestTovParHost association to a node with the vPar subtype is
                      // labelled VPAR_NAME.
                      return deviceBundle.getString("VPAR_NAME");
                    }
                    if ( associationType.equals("vParGuestTovParHost") && 
                       deviceSubtype.contains(NodeSubTypeMapper.VMGUEST_SUBTYPE.toString()) )
                    {
                      // The same association type with a VM guest subtype gets the generic guest
                      // label instead.
                      return deviceBundle.getString("GUEST_NAME");
                    }        
                      
                    // && binds tighter than ||, so each association type is tested together with
                    // its own subtype.
                    if ( associationType.equals("HPVMGuestToHPVMHost") &&
                          deviceSubtype.contains(NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString()) 
                         || associationType.equals("VMGuestToVMHost") &&
                         deviceSubtype.contains(NodeSubTypeMapper.VMGUEST_SUBTYPE.toString()) )
                    {
                      // Guest label for virtual-machine guests reached through either VM
                      // association type.
                      return deviceBundle.getString("GUEST_NAME");
                    }
                    
                    // Host-side subtypes on either end of a guest-to-host association get the
                    // HOSTED_BY label.
                    if ( associationType.equals("vParGuestTovParHost") &&
                         deviceSubtype.contains(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString()) 
                         || associationType.equals("HPVMGuestToHPVMHost") &&
                         deviceSubtype.contains(NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString()) 
                         || associationType.equals("VMGuestToVMHost") &&
                         deviceSubtype.contains(NodeSubTypeMapper.VMHOST_SUBTYPE.toString()) )
                    {
                      // HOSTED_BY is returned for all three host-side combinations tested above.
                      return deviceBundle.getString("HOSTED_BY");
                    }
                     
               }

               // Fallback: the device type in upper case is the resource key, so a type of
               // "server" looks up "SERVER".
               if (deviceType != null)
               {
                  String tempType = deviceType.toUpperCase();
                  return deviceBundle.getString(tempType);
               }
               else 
               {
                  // Without a device type there is no key to look up, so null is returned.
                  return null;
               }
            }
            // "ASSOCIATION_NAME" returns the associated node's name, not HTML-encoded.
            if ( type.equals("ASSOCIATION_NAME") )
            {
                return associationNode.getNameString();
            }
        }
        catch ( Throwable ex )
        {
            // Any failure, including a missing resource key or an unknown node key, is logged and
            // yields null.
            myDebug.exception ( ex );
            return null;
        }
        // Reached for any type string other than the three handled above.
        return null;
     }

     ///////////////////////////////////////
     // get size of the list of associations  
     ///////////////////////////////////////
     public int    getAssociationSize()
     {
        // Counts only the non-management-processor associations; valid indices for
        // getAssociationKey, getAssociationType, isAnPar and isAClusterMember run from 0 to this
        // size minus one.
        if ( listAssociations != null )
          return listAssociations.size();
        else
          return 0;
     }

     ///////////////////////////////////////
     // get associate key 
     ///////////////////////////////////////
     public int   getAssociationKey(int index)
     {
        // The index must be valid; elementAt throws ArrayIndexOutOfBoundsException otherwise.
        DeviceAssociationObject oneAssociation = (DeviceAssociationObject) listAssociations.elementAt(index);    
        // The current node's subtypes and type decide which end of the association is returned.
        List subtype = node.getDeviceSubTypes();
        String type = node.getDeviceType();
        // When the page shows the complex or cluster itself, the association's device key is
        // returned rather than its associated key.
        if ( ( oneAssociation.getAssociationType().equals("NodeToComplex") && 
               type.compareToIgnoreCase(NodeTypeMapper.COMPLEX_TYPE.toString()) == 0 ) ||
             ( oneAssociation.getAssociationType().equals("NodeToCluster") &&
               type.compareToIgnoreCase("Cluster") == 0 )
            )
        {
           return oneAssociation.getDeviceKey();
        }
        
        // Special case for Virtual Partition - vPar Guest
        if ( oneAssociation.getAssociationType().equals("vParGuestTovParHost") && 
             subtype.contains(NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString()) 
             || oneAssociation.getAssociationType().equals("HPVMGuestToHPVMHost") && 
             subtype.contains(NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString()) 
             || oneAssociation.getAssociationType().equals("VMGuestToVMHost") &&
             subtype.contains(NodeSubTypeMapper.VMHOST_SUBTYPE.toString()) )
             
        {
           // On a host whose subtype marks it as the host side of a vPar or VM association, the
           // association's device key is returned.
           return oneAssociation.getDeviceKey();
        }
        else
        {
           // In every other case the associated device key is the one returned.
           return oneAssociation.getAssociatedDeviceKey();
        }
      }
     ///////////////////////////////////////
     // get associate type 
     ///////////////////////////////////////
     public String getAssociationType(int index)
     {
        // Raw association type string, untrimmed, at the given index of listAssociations.
        DeviceAssociationObject oneAssociation = (DeviceAssociationObject) listAssociations.elementAt(index);
        return oneAssociation.getAssociationType();
     }

     // get the parent associate key from the input key
     public int    getOneLevelUpAssociationKey(int childKey)
     {
         // Returns 0 when the child has no associations, has no parent, or its parent is this
         // page's node, so 0 means "no distinct parent".
         try
         {
             // The child's associations are fetched afresh by key rather than taken from the
             // cached field.
             NodeAssociationsManager nodeAssociationManager = NodeAssociationsManager.getDefaultManager();
             NodeAssociations childNodeAssociations = nodeAssociationManager.getNodeAssociations ( childKey );
             if ( childNodeAssociations == null )
                return 0;
             MxNode parentNode = childNodeAssociations.getParent();
             if ( parentNode == null )
                return 0;
             else if ( parentNode.getDeviceKey() == deviceKey )
                return 0;
             else 
                return parentNode.getDeviceKey();
         }
         catch ( Throwable e )
         {
            // Failures are logged and also give 0, which cannot be told apart from "no parent".
            myDebug.exception(e);
            return 0;
         }
     }
     ///////////////////////////////////////
     // Is this association of type NodeToComplex 
     ///////////////////////////////////////
     public boolean isAnPar(int index)
     {
        // The type is trimmed and compared exactly to "NodeToComplex".
        DeviceAssociationObject oneAssociation = (DeviceAssociationObject) listAssociations.elementAt(index);
        if ( oneAssociation.getAssociationType().trim().equals("NodeToComplex") )
          return true;
        else
          return false;
     }

     ///////////////////////////////////////
     // Is this association of type NodeToCluster
     ///////////////////////////////////////
     public boolean isAClusterMember(int index)
     {
        // Same pattern as isAnPar, for "NodeToCluster".
        DeviceAssociationObject oneAssociation = (DeviceAssociationObject) listAssociations.elementAt(index);
        if ( oneAssociation.getAssociationType().trim().equals("NodeToCluster") )
          return true;
        else
          return false;
     }

    /**
     * Is the current device instance an nPar partition.
     * 
     * @return <code>true</code> if the device is NPAR.
     */
    public boolean isDeviceNPar()
    {
        // Looks the partition subtype up among the node's subtype strings.
        return deviceHasSubtype( NodeSubTypeMapper.NPAR_SUBTYPE.toString() );
    }

    /**
     * Is the current device instance a SMI device.
     * 
     * @return <code>true</code> if the device is an SMI device.
     */
    public boolean isDeviceSMI()
    {
        // Checked by initialize to decide whether storage data is read.
        return deviceHasSubtype( NodeSubTypeMapper.SMI_SUBTYPE.toString() );
    }

    /**
     * Is the current device instance a Storage Essentials device.
     * 
     * @return <code>true</code> if the device is an Storage Essentials.
     */
    public boolean isDeviceStorageEssentials()
    {
        // Used with isDeviceSMI to choose the storage help topics.
        return deviceHasSubtype( NodeSubTypeMapper.STORAGE_ESSENTIALS_SUBTYPE.toString() );
    }

    /**
     * Does the current device have the given subtype.
     * @param subtype
     */
    public boolean deviceHasSubtype(String subtype)
    {
        // Case-sensitive exact match on each subtype string; a null subtype list gives false.
        List subTypes = node.getDeviceSubTypes(); 
        if (subTypes != null)
        {
           for (int i=0; i<subTypes.size(); i++)
           {
              String oneSubtype = (String)subTypes.get(i);
              if (oneSubtype.equals(subtype))
                  return true;
           }
           return false;
        }
        return false;
    }

    /////////////////////////////////////////////
    // get the device status of association device
    /////////////////////////////////////////////
    public String getAssociationStatus(int associationKey)
    {
       // Reads the overall-status source and looks up the associated node's status for it; the
       // numeric value then goes through getStatusIcon, which maps unlisted values to the
       // unmanaged icon.
       DeviceStatusSource source = nodeStatusSourceManager.getDeviceStatusSource ( "compaq.hmma.OverallStatus");
       DeviceStatusType    statusType = nodeStatusManager.getNodeStatusType ( associationKey, source );
       return getStatusIcon( statusType.getStatusNumValue() );
    }
   /**********************************************************************
    * get the key of the management processor related to this node 
    **********************************************************************/
    public int hasMPRelation()
    {
         // The manager is fetched even for nodes that are neither MP, server nor workstation;
         // those fall through and get 0.
         NodeAssociationsManager nodeAssociationManager = null;
         int                     mpKey=0;

         try
         {
             nodeAssociationManager = NodeAssociationsManager.getDefaultManager();
	     // For a management-processor page, the key returned is the server or desktop the MP is
	     // associated with.
	     if ( isMP() )
             {
                mpKey = 0;
                // mpKey stays 0 when no entry in the MP list matches either type.
                for (int i=0; i<MPListAssociations.size(); i++ )
                {
                    DeviceAssociationObject oneAssociation = (DeviceAssociationObject) MPListAssociations.elementAt(i);
		    String szAssociationType = oneAssociation.getAssociationType();
		    if ( szAssociationType.indexOf ("MgmtProcToServer") >= 0 )
		    {
		        // The first matching entry wins; later associations are not examined.
		        mpKey=oneAssociation.getAssociatedDeviceKey();
		        return mpKey;
		    }
		    else
		    if ( szAssociationType.indexOf ("MgmtProcToDesktop") >= 0 )
		    {
		        mpKey=oneAssociation.getAssociatedDeviceKey();
		        return mpKey;
		    }
                }
             }
	     else
		     if ( isServer() || isWorkStation() )
             {
                // For a server or workstation, the reverse lookup lists associations held by other
                // devices with this node, and the MP is the owning device.
                Vector AssociationVec = nodeAssociationManager.getDevicesThatHaveAssociations ( deviceKey, true );
                mpKey                  = 0;
		        for (int i=0; i<AssociationVec.size(); i++ )
                {
		            DeviceAssociationObject oneAssociation = (DeviceAssociationObject) AssociationVec.elementAt(i);
		            String associationType = oneAssociation.getAssociationType();
		            // Prefix tests here, whereas the MP branch above uses substring tests.
		            if ( associationType.startsWith ("MgmtProcToDesktop") ||
		                 associationType.startsWith ("MgmtProcToServer" ) )
		            {
		                // The association's own device key is the MP's key, the reverse of the MP
		                // branch, which returns the associated key.
		                mpKey = oneAssociation.getDeviceKey ();
		                return mpKey; 
		            }
                }
             }
         }
         catch ( Throwable e )
         {
            // Errors also yield 0, so callers cannot tell a failure from "no management
            // processor".
            myDebug.exception(e);
            return 0;
         }
         return 0;
    }

    ////////////////////////////////////
    // get the MP information
    ////////////////////////////////////
    public String getMPInfo ( String type, int mpKey )
    {
        // Starts empty, so an unrecognised type returns an encoded empty string rather than null.
        String  szReturn   = "";

        try
        {
            // Resolved for every call; any failure, including an unknown key, returns null.
            MxNode mpNode = myNodeClient.getNodeByKey(mpKey, false);
            if ( type.equals("MP_NAME") )
            {
                szReturn = mpNode.getNameString ();
            }
            // IP addresses are joined with ", ", and null entries are skipped without advancing
            // the separator counter.
            if ( type.equals("MP_IPADDRESS") )
            {
                // IP Addresses 
                List IPList = mpNode.getIPAddressList();
                Iterator itr = IPList.iterator();
                int i=0;
                while(itr.hasNext())
                {
                    String tempString = (String)itr.next();
                    if ( tempString == null)
                       continue;
                    if ( i > 0 )
                       szReturn = szReturn + ", " + tempString; 
                    else
                       szReturn = szReturn + tempString; 
                    i++;
                }

                // Updated IPX addresses
                IPList = mpNode.getIPXAddressList();
                // The counter i carries on from the IP loop, so IPX entries follow with a
                // separator; IP [a, b] and IPX [c] give "a, b, c".
                itr = IPList.iterator();
                while(itr.hasNext())
                {
                    String tempString = (String)itr.next();
                    if ( i > 0 )
                       szReturn = szReturn + ", " + tempString; 
                    else
                       szReturn = szReturn + tempString; 
                    i++;
                }
            }
            if ( type.equals("MP_MODEL") )
            {
                // A null model falls through to the null check at the end and yields null.
                szReturn = mpNode.getModel();

            }
            if ( type.equals("MP_TYPE") )
            {
                NodeTypeMapper nodeTypeMapper = NodeTypeMapper.getDefaultMapper ();
                szReturn = mpNode.getDeviceType();
                // The raw device type is replaced by its localized display string for the session
                // locale.
                szReturn = nodeTypeMapper.getLocalizedDisplayString( szReturn, myLocal );
            }
        }
        catch ( Throwable e )
        {
            myDebug.exception(e);
            return null;
        }
        // Every non-null result is HTML-encoded, including those from the name and type branches.
        if ( szReturn != null )
          return MxHtmlUtil.encodeHtmlEntities(szReturn);
        else
          return null;
    }


    ///
    /// Method:        getHomePageUrl
    /// Description:   This method checks if the user has the privilege to access
    ///                the management pack of the node, and also returns the drilldown
    ///                URL used to access the management pack of the node.
    /// Inputs:        loginBean   the Login Bean of the device page.
    /// Outputs:       String   the URL destination.
    ///
    public String getHomePageUrl(MxLoginBean loginBean)
    {
        // A one-node target list, so the session tool list covers only what this user may run on
        // this node.
        ArrayList nodeList = new ArrayList();
        nodeList.add(new MxObjectID ( myNodeId ));

        String drillDownURL = null;
        MxToolClient myToolClient = loginBean.getToolClient();
        try
        {
            // Tools the session may run on this node; the homepage tool must appear in it to get a
            // URL.
            List sessionToolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);

            MxToolName toolName = new MxToolName ( "System Management Homepage" );
            MxObjectID myObjectID = new MxObjectID ( toolName );
            // Resolved by name and then matched by GUID, so two tool objects for the same tool
            // still match.
            MxTool myTool = myToolClient.getTool(myObjectID);

            // Linear search; the first GUID match builds the URL and returns it.
            for ( int j=0; j<sessionToolList.size(); j++)
            {

                MxTool tempTool = (MxTool)sessionToolList.get(j);
                if ( tempTool.getGUID().compareTo(myTool.getGUID()) == 0 )
                {
                    // The launch task targets only this node and is passed through the task
                    // client's previewTool to obtain its URL.
                    MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)myTool);
                    runnableTask.addRawTarget(new MxObjectID(myNodeId));

                    runnableTask = (MxRunnableWebLaunchTask)loginBean.getTaskClient().previewTool(runnableTask);
                    // The main URL of the previewed task is returned unencoded.
                    drillDownURL = runnableTask.getMainURL( 2 );
                    return drillDownURL;
                }
            }
        }
        catch (Throwable e)
        {
            myDebug.exception(e);
            // Any failure, including the cast to MxWebLaunchTool, is logged and yields null.
            return null;
        }
        // Reached when the user may not run the homepage tool on this node.
        return null;

    }

    ///////////////////////////////////////////////////
    // Get the device link 
    ///////////////////////////////////////////////////
    public int    getWebLinkSize()
    {
       // Size of the web link list built by getLinkList; getDeviceUrl accepts indices below it.
       return webLinkList.size();
    }
    public int    getAgentLinkSize()
    {
        DeviceUrl deviceUrl;
        for (int i=0; i<agentLinkList.size(); i++)
        {
            deviceUrl =  (DeviceUrl) agentLinkList.get(i);
        }
       // Size of the agent link list; getDeviceUrl accepts indices below it with type "AGENT".
       return agentLinkList.size();
    }
     /**
      * type "AGENT" picks the agent list and any other value the web list; urlOrder "description"
      * returns the localized description and any other value the URL.
      */
     public String    getDeviceUrl ( int index, String type, String urlOrder )
     {
        DeviceUrl deviceUrl=null;

        if ( type.equals("AGENT") )
           deviceUrl = (DeviceUrl)agentLinkList.get(index);
        else        
           deviceUrl = (DeviceUrl)webLinkList.get(index);
        MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer( deviceKey ));
        // The proxy entry yields null even if it were present in a list.
        if ( deviceUrl.getUrlName().equals("compaq.hmmo.Proxy") )
		   return null;
        if (urlOrder.equals("description") )
        {
           // Description text is localized with the session locale and HTML-encoded.
           return MxHtmlUtil.encodeHtmlEntities(deviceUrl.getUrlDescription(myLocal) );
        }
        else
        {
           String devUrl = null;
           if ( type.equals("AGENT") )
              devUrl = deviceUrl.getUrl(false,true);
           else
           {
              // System type manager links use their info URL when it is an http URL
              if (deviceUrl.getUrlName().equalsIgnoreCase("hp.systemTypeManager"))
              {
                 // System-type-manager links use their info URL when it starts with "http" in any
                 // case, which also covers "https".
                 devUrl = deviceUrl.getUrlInfo();
                 if (!devUrl.toLowerCase().startsWith("http"))
                    devUrl = null;
              }
              // Non-http info URLs, and all other web links, fall back to the plain URL.
              if (devUrl==null)
                 devUrl = deviceUrl.getUrl();
        	   }
           // A bare "/" counts as no link.
           if ( devUrl.equals("/") )
              return null;
           else
              return MxHtmlUtil.encodeHtmlEntities(devUrl);
        }
     }

    ///
    /// Method:        getPropertyPageUrl
    /// Description:   This method checks if the user has the privilege to access
    ///                the properties page of the node, and also returns the drilldown
    ///                URL used to access the properties page of the node.
    /// Inputs:        loginBean   the Login Bean of the device page.
    /// Outputs:       String   the URL destination.
    ///
     public String getPropertyPageUrl(MxLoginBean loginBean, int linkType)
     throws MxUndefinedToolException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxInvalidToolNameException

     {
         // Stays null when the launch below throws, which is what the method then returns.
         String drillDownURL = null;
         
         MxToolName toolName = null;
         MxToolClient myToolClient = loginBean.getToolClient();
         // The status variant of the properties tool is used by getHWStatusUrl.
         if (linkType == PROPERTY_STATUS)
         {
               toolName = new MxToolName( "Properties for Status" );
         }
         else
         {
               toolName = new MxToolName( "Properties" );
         }

         MxObjectID myObjectID = new MxObjectID ( toolName );
         // getTool errors are not caught here; they propagate through the declared exceptions.
         MxTool myTool = myToolClient.getTool(myObjectID);

         // Determine if the user/session is able to execute this tool.                
         ///////////////////////////////////////////////////////////////////////////
         // Make sure the user has the sufficient priviledges to perform this task
         ///////////////////////////////////////////////////////////////////////////
         ArrayList nodeList = new ArrayList();
         nodeList.add(new MxObjectID ( myNodeId ));
         // Permission check for this user and node; an unpermitted tool returns null before
         // anything is launched.
         List  toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
         // Relies on MxTool equality for contains, unlike getHomePageUrl's GUID comparison.
         if ( !toolList.contains(myTool) )
            return null;

         // Launch the Properties tool for this node
         MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)myTool);
         runnableTask.addRawTarget(new MxObjectID( myNodeId) );
		
         try{
              // Run through the login bean's web launcher rather than previewed via the task
              // client as in getHomePageUrl.
              runnableTask = loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);
              drillDownURL = runnableTask.getMainURL( 2 );
         }
         catch (Throwable e) { }

         // Null when the launch failed; the exception is discarded without logging.
         return drillDownURL;
     }

    /*
     *  Create a list of links 
     */

    public ArrayList buildMoreInfoLinks ( MxLoginBean loginBean, MxActionList actionList, MxResourceBean deviceBundle ) 
    throws MxUndefinedToolException,
           MxFailedAuthenticationException,
           MxInvalidTransactionException,
           MxInvalidToolNameException
    {
        // The links keep the order of the tool-info cascade, filtered to tools the session may
        // run.
        ArrayList listLink = new ArrayList();
        MxTool       oneTool     = null;
        ArrayList nodeList = new ArrayList();
        nodeList.add(new MxObjectID ( myNodeId ));
        MxToolClient myToolClient = loginBean.getToolClient();
        // Permitted tools for this user and node, searched once for each cascade entry.
        List sessionToolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
        // Takes the first action whose label equals the localized TOOL_INFO string; an empty
        // result makes the [0] index throw.
        MxAction tempToolList = (MxAction)(actionList.findCascade(deviceBundle.getString("TOOL_INFO")))[0];
        // Stored in the toolList field, replacing any earlier cascade.
        toolList = tempToolList.getCascade();
        int j=0;
        // For cascade [A, B, C] where the session permits visible A and C, the result is [A, C].
        for (int k = 0; k < toolList.size(); k++)
        {
           MxAction oneAction = toolList.get(k);
           oneTool    = oneAction.getMxTool();
           for (int i=0; i<sessionToolList.size(); i++)
           {
        	  MxTool tempTool = (MxTool)sessionToolList.get(i);
              // Tools must be both visible and permitted; the first GUID match ends the inner
              // search.
              if ( tempTool.getVisible() && tempTool.getGUID().compareTo(oneTool.getGUID()) == 0 )
              {
              	 // Inserting at j, which always equals the list size, appends in cascade order.
              	 listLink.add(j, tempTool);
                 j++;
                 break;
              }
           }
         }
         // Holds the session's MxTool objects, not the cascade's actions.
         return listLink;
     }

     public String getMoreInfoLinks ( MxTool    myTool,  MxLoginBean loginBean )
     {
        String                     drillDownURL = null;
        try
        {
            // The tool must be a web-launch tool; a failed cast is caught and logged like a launch
            // failure.
            MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)myTool);
            runnableTask.addRawTarget(new MxObjectID( myNodeId) );
            runnableTask = loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);
            // Main URL of the launched task, returned unencoded; callers pair it with entries from
            // buildMoreInfoLinks.
            drillDownURL = runnableTask.getMainURL( 2 );
        }
        catch (Throwable e) 
        {
            myDebug.error("Unable to get the tool launch URL "+e);
            return null;
        }
        return drillDownURL;
     }
     public String    getDisplayToolName( MxTool  myTool )
     {
        // Localized tool name for the session locale.
        MxTool_i18n tempTool_i18n = new MxTool_i18n(myTool, myLocal);
        return tempTool_i18n.getName();
     }
     /////////////////////////////////////////////////////////////////////
     // canRunTool
     /////////////////////////////////////////////////////////////////////
     public boolean canRunTool(String szToolName, MxLoginBean loginBean )
     throws MxUndefinedToolException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxInvalidToolNameException

     {
         String drillDownURL = null;
         
         MxToolClient myToolClient = loginBean.getToolClient();
         MxToolName   toolName = new MxToolName( szToolName );       
         MxObjectID myObjectID = new MxObjectID ( toolName );
         // Resolved by name; lookup errors propagate through the declared exceptions.
         MxTool myTool = myToolClient.getTool(myObjectID);

         // Determine if the user/session is able to execute this tool.                
         ///////////////////////////////////////////////////////////////////////////
         // Make sure the user has the sufficient priviledges to perform this task
         ///////////////////////////////////////////////////////////////////////////
         ArrayList nodeList = new ArrayList();
         nodeList.add(new MxObjectID( myNodeId) );
         List  toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
         // Equality-based membership in the tools permitted for this user and node.
         if ( !toolList.contains(myTool) )
            return false;
         else
            return true;
     }

     ////////////////////////////////////////////////////////
     // Certain Actions are available only for Administrator
     // Editing the system level property is one of them
     ////////////////////////////////////////////////////////
     public String getEditSystemPropertyURL (MxActionMgr actionMgr, String type )
     {
         // Only the administrator and the guru can have this action
         if ( user.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS) ||
              user.hasPrivilege(MxSubjectPrivilege.DEBUG_RIGHTS) )
         {
            // Only users with full or debug rights reach this; the action may be missing from the
            // manager, which gives null. A type of "URL" returns the action's main URL and
            // anything else its name.
            MxAction myAction = actionMgr.getById("EDIT_SYSTEM_PROPERTIES"); 
            if ( myAction == null )
               return null; 
            if ( type.equals("URL") )
               return myAction.getUrlMain(); 
            else
               return myAction.getName(); 
         }
         else
            return null;   
     }
     /////////////////////////////////////////////////////////////////////
     // Certain Actions are available only for Administrator
     // Suspending and resuming the system is one of them
     ////////////////////////////////////////////////////////
     public String getSuspendURL (MxActionMgr actionMgr, String type )
     {
         // Nodes that are never polled or are undeployed get no suspend/resume action, whatever
         // the user's rights.
         if ( node.getSnoozeTimeLeft() == MxNode.SNOOZE_NEVER_POLL || node.getSnoozeTimeLeft() == MxNode.SNOOZE_UNDEPLOYED )
           return null; 
         // Only the administrator and the guru can have this action
         if ( user.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS) ||
              user.hasPrivilege(MxSubjectPrivilege.DEBUG_RIGHTS) )
         {
            // Same privilege rule and type handling as getEditSystemPropertyURL, for the
            // suspend/resume action.
            MxAction myAction = actionMgr.getById("SUSPEND_RESUME_PROPERTIES"); 
            if ( myAction == null )
               return null; 
            if ( type.equals("URL") )
               return myAction.getUrlMain(); 
            else
               return myAction.getName(); 
         }
         else
            return null;   
     }
    public String getUrlBase()
    {
        return szUrlBase;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////
    // To drive the status
    //////////////////////////////////////////////////////////////////////////////////////
    private String getStatusIcon ( int iStatus )
    {
        // Maps a numeric status to its icon by comparing it with DeviceStatusType's values in
        // turn; a value matching none, for example 99, gets the unmanaged icon.
        if ( iStatus == DeviceStatusType.UNKNOWN_INT_VAL )
        {
            return DeviceStatusType.UNKNOWN.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.NORMAL_INT_VAL )
        {
            return DeviceStatusType.NORMAL.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.WARNING_INT_VAL )
        {
            return DeviceStatusType.WARNING.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.MINOR_INT_VAL )
        {
            return DeviceStatusType.MINOR.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.MAJOR_INT_VAL )
        {
            return DeviceStatusType.MAJOR.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.CRITICAL_INT_VAL )
        {
            return DeviceStatusType.CRITICAL.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.UNMANAGED_INT_VAL )
        {
            return DeviceStatusType.UNMANAGED.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.TESTING_INT_VAL )
        {
            return DeviceStatusType.TESTING.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.RESTRICTED_INT_VAL )
        {
            return DeviceStatusType.RESTRICTED.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.DISABLED_INT_VAL )
        {
            return DeviceStatusType.DISABLED.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.NOSTATUS_INT_VAL )
        {
            return DeviceStatusType.NOSTATUS.getIcon();
        }
        else
        if ( iStatus == 11 )
        {
            // Values 11 to 14 are compared as literals rather than through named constants.
            return DeviceStatusType.SW_NOTRUST.getIcon();
        }
        else
        if ( iStatus == 12 )
        {
            return DeviceStatusType.SW_NOVCA.getIcon();
        }
        else
        if ( iStatus == 13 )
        {
            return DeviceStatusType.SW_NOPOLLDATA.getIcon();
        }
        else
        if ( iStatus == 14 )
        {
            return DeviceStatusType.SW_SWITCH.getIcon();
        }
        else
        if ( iStatus == DeviceStatusType.ENABLED_INT_VAL )
        {
            // ENABLED is tested last, after the literal values.
            return DeviceStatusType.ENABLED.getIcon();
        }
        else
            return DeviceStatusType.UNMANAGED.getIcon();
    }
    //////////////////////////////////////////////////////////////////////////////////////
    // To drive the status
    //////////////////////////////////////////////////////////////////////////////////////
    public String getSnoozeTime()
    {
        // No wake-up time for never-polled, undeployed or indefinitely snoozed nodes.
        if ( node.getSnoozeTimeLeft() == MxNode.SNOOZE_NEVER_POLL || node.getSnoozeTimeLeft() == MxNode.SNOOZE_UNDEPLOYED || node.getSnoozeTimeLeft() == MxNode.SNOOZE_TIME_INFINITE)
          return null;

        // Compute the wake-up time from the minutes left
        long currentTime = System.currentTimeMillis();
        // Minutes left become milliseconds added to now: 30 minutes left adds 30 * 60 * 1000 =
        // 1,800,000 ms.
        long wakeUpTime = currentTime + ((node.getSnoozeTimeLeft()) * 60  * 1000);

        // Formatted in the session locale.
        MxDateAndTime wakeUpDate = new MxDateAndTime(myLocal, wakeUpTime );

        return wakeUpDate.getDateTimeStringSIMFormat();
    }

    public boolean isSnooze()
    {
       // A node counts as snoozed whenever it cannot currently be polled.
       return !node.canDeviceBePolled ();
    }
    public String   getHWStatus()
    {
       // Overall-status source; the icon comes straight from the status type, not through
       // getStatusIcon.
       DeviceStatusSource source = nodeStatusSourceManager.getDeviceStatusSource ( "compaq.hmma.OverallStatus");
       DeviceStatusType    statusType = nodeStatusManager.getNodeStatusType ( deviceKey, source );
       return statusType.getIcon();
    }
    // We check if there is a URL for hardware status
    // There are rules for hardware status
    // For MP, go with the management process address attached to a node  
    // For a node supporting SMH, go to SMH if the user can run it
    // Otherwise go with the Properties page
    public boolean isThereHWStatusUrl ( MxLoginBean loginBean )
    {
        MxToolName toolName = null;
        MxObjectID myObjectID = null;
        MxTool myTool = null; 
	ArrayList nodeList = new ArrayList();
        nodeList.add(new MxObjectID( myNodeId) );     
        MxToolClient myToolClient = loginBean.getToolClient();
	// Must follow the same branch order as getHWStatusUrl: MP URL first, then the SMH tool, then
	// the properties page.
	if ( isMP() && (getMPUrl(deviceKey) != null ) )
	{
       	    return true; 
	}
        // Nodes supporting the SMH protocol have a hardware status URL only if the session may run
        // the homepage tool on them.
        if ( node.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO) )
        {
            // SMH is available as a tool
            try
            {
                 List sessionToolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
                 toolName = new MxToolName ( "System Management Homepage" );
                 myObjectID = new MxObjectID ( toolName );
                 myTool = myToolClient.getTool(myObjectID);
                 for ( int j=0; j<sessionToolList.size(); j++)
                 {
                     MxTool tempTool = (MxTool)sessionToolList.get(j);
                     // GUID match against the permitted tools, as in getHomePageUrl.
                     if ( tempTool.getGUID().compareTo(myTool.getGUID()) == 0 )
                     {
                        return true;
                     }
                 }
                 // SMH nodes whose user lacks the homepage tool get false; there is no fallback to
                 // the properties page here.
                 return false;
            }
            catch (Throwable e)
            {
                // Errors in either branch are logged and reported as no URL.
                myDebug.error("MxDeviceBean::isThereHWStatusUrl "+e.getLocalizedMessage());
		        myDebug.exception(e);
                return false;
            }
        } 
        else
        {
            // SMH is not available, go with Properties page
            try
            {
                 toolName = new MxToolName ( "Properties" );
                 myObjectID = new MxObjectID ( toolName );
                 myTool = myToolClient.getTool(myObjectID);
        	         // Rebuilds the same one-node target list used above.
        	         nodeList = new ArrayList();
                 nodeList.add(new MxObjectID( myNodeId) );
                 List  toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
                 // Checks the plain "Properties" tool, while getHWStatusUrl launches "Properties
                 // for Status", so the two can disagree.
                 if ( !toolList.contains(myTool) )
		              return false;
                 else
                     return true;
            }
            catch (Throwable e)
            {
                myDebug.error("MxDeviceBean::isThereHWStatusUrl "+e.getLocalizedMessage());
		        myDebug.exception(e);
                return false;
            }
        }
    }
    ////////////////////////////////////////////////////////////////
    // To get the hardware status url 
    ////////////////////////////////////////////////////////////////
    public String   getHWStatusUrl ( MxLoginBean loginBean )
    {
	   // An MP page with its own MP URL links straight to it; getMPUrl is called a second time to
	   // produce the value.
	   if ( isMP() && (getMPUrl(deviceKey) != null ) )
       {
              return getMPUrl(deviceKey);
           }
       
           // SMH-capable nodes go to the homepage URL, which is null when the user lacks the tool.
           if ( node.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO) )
           {
              // Return SMH home page URL
              return getHomePageUrl(loginBean);
           }
           else
           {
              // Return the Properties page Url
              String szReturn=null;
              try
              {
                  // The status variant of the properties tool; its declared exceptions are caught
                  // and turned into null.
                  szReturn = getPropertyPageUrl ( loginBean, PROPERTY_STATUS ) ;
              }
              catch ( Throwable e )
              {
                 myDebug.exception(e);
                 szReturn = null;
              }
              return szReturn;
        }
    }
    ////////////////////////////////////////////////////////////////
    // get the software status icon
    ////////////////////////////////////////////////////////////////
    public String   getSWStatus()
    {
      int statusValue=0;
      // Software-status source; a null status type yields null, unlike getHWStatus.
      DeviceStatusSource source = nodeStatusSourceManager.getDeviceStatusSource ( "compaq.hmma.swStatus");
      DeviceStatusType    statusType = nodeStatusManager.getNodeStatusType ( deviceKey, source );

      if ( statusType == null )
         return null;
      return statusType.getIcon();
    }
    ////////////////////////////////////////////////////////////////
    // get the software status url
    ////////////////////////////////////////////////////////////////
    public String   getSWStatusUrl()
    {
        // The generator fills this holder, and its url field is read afterwards.
        UrlObject uo = new UrlObject();
       
        Integer dKey = new Integer( deviceKey );
        // Looks the node up fresh through the controller rather than using the cached node.
        MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(dKey);
      
        if ( device == null)
           return null;
       
        // HTTP and secure-link settings derived from the node are passed to the software-status
        // URL generator.
        boolean httpEnabled = DeviceListUrlGenerator.getIsHttpEnabled( device );
        boolean useSecureLinks = DeviceListUrlGenerator.getUseSecureLinks(device);
        DeviceListUrlGenerator.getSoftwareStatusUrl ( device, httpEnabled, useSecureLinks, uo, user );
        
        String hpurl = uo.url;
        // No URL from the generator means no link.
        if (hpurl == null) 
        {
           return null;
        }
        return MxHtmlUtil.encodeHtmlEntities(hpurl);
    }
    
    
    ////////////////////////////////////////////////////////////////
    // get plug in affplication status url
    ////////////////////////////////////////////////////////////////
    public String   getPlugInApplicationStatusUrl( int plugInType )
    {
        // Stays null when plugInType matches none of the three branches.
        String szReturnUrl=null;
        
        if ( plugInType == PERFORMANCE )
        {
           // The path comes from a global setting, with "/pmp/impf.htm" as the default.
           String PerfUrlStr = GlobalSettings.getProperty("PerformanceModuleURL", "/pmp/impf.htm");
           // The local management server's node supplies the host name and the device key used for
           // single sign-on.
           MxNode im7ServerNode = DiscoverTheCMSLocalHost.getTheXeDevice();
           String im7ServerLinkName = im7ServerNode.getDeviceLinkName();
           // Builds an https URL from the server link name, the port returned by
           // SsoSteSupport.mapSslPort, the path and query parameters for this device's key, name
           // and serial number.
           StringBuffer sb = new StringBuffer(250);
           // Build the destination url
           sb.append("https://");
           sb.append(im7ServerLinkName);
           sb.append(SsoSteSupport.mapSslPort(2301));
           sb.append(PerfUrlStr);
           sb.append("?deviceKey=");             
           sb.append(deviceKey);
           sb.append("&deviceName=");
           // getSystemName returns an HTML-encoded name, so that form is what goes into the query
           // string.
           sb.append(getSystemName());
           sb.append("&deviceSerialNumber=");
           sb.append(getSerialNumber());
           // The assembled URL is wrapped by the SSO manager for the management server's device
           // key.
           szReturnUrl = SsoManager.createXePageSsoUrl(sb.toString(), im7ServerNode.getDeviceKey());
        }
        if ( plugInType == ANHINGA )
        {
            // pvmState is read from lockdownStatus when a row exists for the device, otherwise set
            // to the fixed value 100.
            int count=0;
            int pvmState=0;
            Statement myStatement = null;
            ResultSet myResultSet = null;
            Connection myConnection = null;

            try
            {
                myConnection = DatabaseManager.getDefaultDatabase().getConnection( "VPM clicks" );
                myStatement = myConnection.createStatement();
                // The device key is an int concatenated into the SQL text.
                myResultSet = myStatement.executeQuery(
                            "select COUNT(*) as PVMCHK from lockdownStatus where DeviceKey=" +
        			    deviceKey);
                // COUNT(*) returns one row, so count holds the number of lockdown rows.
                while ( myResultSet.next() )
                {
                    count = myResultSet.getInt("PVMCHK");
                }
                if (count > 0)
                {
                   // Re-executing on the same Statement closes its previous ResultSet, as JDBC
                   // specifies.
                   myResultSet = myStatement.executeQuery("select ldstatus from lockdownStatus where deviceKey=" +
                                                         deviceKey);
                   // Only the first row's ldstatus is used.
                   if (myResultSet.next())
                   {
                       pvmState = myResultSet.getInt("ldstatus");
         			}
                }
                else
                   pvmState = 100;
                
                // devName carries getIPAddress's HTML-encoded, comma-joined address list.
                szReturnUrl = "/mxportal/VPM/column/vpmColMain.jsp?devID=" + deviceKey + "&pvmState=" + pvmState+
                               "&devName=" + getIPAddress();
                // Closing happens only on success; the finally block releases the connection on
                // every path.
                myResultSet.close();
                myStatement.close();
            }
            catch ( Throwable e )
            {
                myDebug.error("Plug-In Application Status Icon:: "+e.getLocalizedMessage());
		        myDebug.exception(e);
                // Any failure is logged and gives null; the finally block still runs.
                return null;
            }
            finally
            {
                try
                {
                    // Release errors are ignored.
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException ex1)
                {}
            }
        }
        
        if ( plugInType == VMM )
        {
		  try 
		  {
           // The generator class is loaded by name at run time; if it is absent or does not
           // implement DeviceListUrlGeneratorIfc, the catch returns null.
           Class    t = Class.forName("com.hp.mx.vmm.hpsim.statusurlgenerator.VmmStatusURLGenerator");
           DeviceListUrlGeneratorIfc dlugi = (DeviceListUrlGeneratorIfc) t.newInstance();
           // The generator returns a holder whose url field becomes the result; a null holder
           // leaves szReturnUrl null.
           UrlObject tmpUrlObject=dlugi.getStatusUrl(node, user);
           if (tmpUrlObject != null )
              szReturnUrl = tmpUrlObject.url;
          }
          catch (Throwable ex)
          {
             myDebug.error("Get VMM Url:: "+ ex.getLocalizedMessage());
		     myDebug.exception(ex);
             return null;
          }
        }
        return szReturnUrl;
    }
   
    ////////////////////////////////////////////////////////////////
    // get device status
    ////////////////////////////////////////////////////////////////
    public String   getPlugInApplicationStatus( int plugInType )
    {
        // -1 means no status was found, and the method then returns null.
        int statusValue=-1;
        if ( plugInType == PERFORMANCE )
        {
           // Reads a single integer column for this device.
           statusValue = DatabaseUtils.getOneInteger("select perfStatus from ppaStatus where deviceKey="+deviceKey);
        }
        if ( plugInType == ANHINGA )
        {
            try
            {
                // Element 0 of the returned array is tested for 0, and element 2 is then parsed as
                // the status.
                String[] anhingaStatus = MxpiPEUtil.PEgetldStatusColumnStatebyID ( deviceKey );
                // A non-zero element 0 leaves statusValue at -1.
                if ( Integer.parseInt(anhingaStatus[0]) == 0 )
                {
                    statusValue = Integer.parseInt( anhingaStatus[2]);
                }
            }   
            catch ( Throwable e )
            {
                // Parse or lookup failures are logged and leave statusValue at -1.
                myDebug.error("Anhinga Status::"+e.getLocalizedMessage());
		        myDebug.exception(e);
            }
        }
        if ( plugInType == VMM )
        {
           statusValue = DatabaseUtils.getOneInteger("select vmmStatus from vmmStatus where deviceKey="+deviceKey);
        }
        if ( statusValue == -1)
             return null;
        // All three plug-ins share the status icon mapping.
        return getStatusIcon(statusValue);
    }

    ////////////////////////////////////////
    // Get the IP address 
    ///////////////////////////////////////
    public String  getIPAddress()
    {
        // Starts empty, so a node without addresses is encoded from "" rather than null.
        String  szReturn   = "";

        // IP Addresses 
        List IPList = node.getIPAddressList();
        // Joins with ", " like getMPInfo, but null entries are not skipped here.
        Iterator itr = IPList.iterator();
        int i=0;
        while(itr.hasNext())
        {
            String tempString = (String)itr.next();
            if ( i > 0 )
               szReturn = szReturn + ", " + tempString; 
            else
               szReturn = szReturn + tempString; 
            i++;
        }
        // IPX Addresses 
        IPList = node.getIPXAddressList();
        // The counter carries over, so IPX addresses follow the IP ones with a separator.
        itr = IPList.iterator();
        while(itr.hasNext())
        {
            String tempString = (String)itr.next();
            if ( i > 0 )
               szReturn = szReturn + ", " + tempString; 
            else
               szReturn = szReturn + tempString; 
            i++;
        }

        // Format the output
        return MxHtmlUtil.encodeHtmlEntities(szReturn); 
    }

   /**********************************************************************
    * get all the node information 
    **********************************************************************/
    //////////////////////////////////////////////
    public String  getSystemName()
    {
         // A missing node gives the literal "unknown node", not null.
         if ( node == null )
            return "unknown node";
         else
            return MxHtmlUtil.encodeHtmlEntities(node.getNameString().trim());
    }

    //////////////////////////////////////////////
    public String  getNetworkName()
    {
         // Same fallback text as getSystemName.
         if ( node == null )
            return "unknown node";
         else
            return MxHtmlUtil.encodeHtmlEntities(node.getNetworkName().trim());
    }

    ////////////////////////////////////////////////////////////////
    public String  getDNSName()
    {
         // The host name is trimmed, then encoded.
         if ( node == null )
           return "unknown";
         else
           return MxHtmlUtil.encodeHtmlEntities(node.getHostName().trim());
    }

    /////////////////////////////////////////////////////////////////////
    public String  getManagementProtocol()
    {
        // Joins the node's protocol names with ", " and updates isWbem on the way.
        String  szReturn   = "";
        String  szPtc=null;
        List protocolList = node.getProtocolSupportList();
        int i=0;
        // Reset on every call, so hasWbem reflects only the latest call.
        isWbem=false;
        Iterator itr = protocolList.iterator();
        while(itr.hasNext())
        {
           // regionMatches with ignoreCase compares the first four characters, so "wbem-https"
           // counts but "x-WBEM" does not.
           szPtc = (String)itr.next();
           // A protocol name that starts with "WBEM", in any case, marks the node as WBEM capable.
           if ( szPtc.regionMatches(true, 0, "WBEM", 0, 4) )
              isWbem=true;
           if ( i > 0 )
              szReturn = szReturn + ", " + szPtc; 
           else
              szReturn = szReturn + szPtc; 
           i++;
        }
        // No protocols gives null rather than an empty string.
        if ( szReturn == null || szReturn.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }
    // Does the system support a WBEM protocol
    public boolean hasWbem()
    {
        // False until getManagementProtocol has run.
        return isWbem;
    }
    ////////////////////////////////////////////////////////////////
    public String  getSystemType()
    {
       NodeTypeMapper nodeTypeMapper = NodeTypeMapper.getDefaultMapper ();
       // The type is trimmed before lookup and then localized for the session locale.
       String type = node.getDeviceType().trim();

       if (type != null)
       {
           String szReturn = nodeTypeMapper.getLocalizedDisplayString( type,myLocal );
           return MxHtmlUtil.encodeHtmlEntities(szReturn);
       }
       else 
       {
           return null;
       }
    }

    ////////////////////////////////////////////////////////////////
    // Comma separated list of the localized subtypes
    public String  getSystemSubtype()
    {
       // Joins the localized subtypes with ", ", skipping any that map to null or to "none" in any
       // case.
       NodeSubTypeMapper nodeSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();
       String szReturn = null;
       List subTypes = node.getDeviceSubTypes();
       if (subTypes != null)
       {
           boolean firstSubtype = true;
           for (int i=0; i<subTypes.size(); i++)
           {
              String oneSubtype = (String)subTypes.get(i);
              // Subtypes [A, X, B] where X maps to "None" give "A, B".
              String localSubtype = nodeSubTypeMapper.getLocalizedDisplayString(oneSubtype, myLocal);
              if (localSubtype!=null && localSubtype.compareToIgnoreCase("none")!=0)
              {
                 if (firstSubtype)
                 {
                     firstSubtype = false;
                     szReturn = localSubtype;
                 } 
                 else 
                 {
                     String tempStr = ", "+localSubtype;
                     szReturn = szReturn + tempStr;
                 }
              }
           }
           // All subtypes skipped gives null.
           if (szReturn==null)
              return null;
           else
              return MxHtmlUtil.encodeHtmlEntities(szReturn);
       }
       else 
       {
           return null;
       }
    }

    ////////////////////////////////////////////////////////////////
    public String  getProductModel()
    {
        if ( node == null )
           return null;
        else
        if ( node.getModel().trim() == null || node.getModel().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getModel());
    }
    ////////////////////////////////////////////////////////////////
    public String  getHWStatusFailCount()
    {
       // A fail time of -1 means none and gives null; 0 gives "0".
       int nFailTime =  node.getHwStatusFailTime();
       if (nFailTime == -1)
        return null;
       else
        return (new Integer(nFailTime)).toString();
    }

    ////////////////////////////////////////////////////////////////
    public String  getComments()
    {
        // Blank comments give null; non-blank ones are encoded untrimmed.
        if ( node.getComments().trim() == null || node.getComments().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getComments());
    }

    ////////////////////////////////////////////////////////////////
    public String  getCurrentApp()
    {
        // Same blank-to-null rule, for the applications string.
        if ( node.getApplications().trim() == null || node.getApplications().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getApplications());
    }

    ////////////////////////////////////////////////////////////////
    public String  getHardwareDesc()
    {
        String      szReturn=null;

        // Trimmed before the blank test and encoded trimmed.
        szReturn = node.getSysDescription().trim();
        if ( szReturn == null || szReturn.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    ////////////////////////////////////////////////////////////////
    public String  getOSName()
    {
        // Not trimmed; only null or an empty string gives null.
        String OSNameString=node.getOSNameStr();
        if ( OSNameString == null || OSNameString.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(OSNameString);
    }
    public String  getOSNameType()
    {
        // The OS type is trimmed before the test and the encoding.
        String OSType = node.getOSType().trim();
        if ( OSType == null || OSType.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(OSType);
    }

    ////////////////////////////////////////////////////////////////
    public String  getOSVersion()
     {
       // Trimmed OS revision, with blank giving null.
       String OSVersion = node.getOSRevision().trim();
       if ( OSVersion == null || OSVersion.length()==0 )
           return null;
       else
           return MxHtmlUtil.encodeHtmlEntities(OSVersion);
     }

    ////////////////////////////////////////////////////////////////
    public String  getOSDescription()
     {
       // Trimmed revision text, same rule.
       String OSDescription = node.getOSRevisionText().trim();
       if ( OSDescription == null || OSDescription.length()==0 )
           return null;
       else
           return MxHtmlUtil.encodeHtmlEntities(OSDescription);
     }

    ////////////////////////////////////////////////////////////////
    public String  getAdministrator()
    {
        // Guards against a missing node, unlike the OS getters above.
        if ( node == null )
           return null;

        String      szAdministrator;

        szAdministrator = node.getSysAdministrator().trim();
        if ( szAdministrator == null || szAdministrator.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szAdministrator);
    }

    ////////////////////////////////////////////////////////////////
    public String  getContact()
    {
        if ( node == null )
           return null;

        String      szContact;

        szContact = node.getContact().trim();
        if ( szContact == null || szContact.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szContact);
    }

    ////////////////////////////////////////////////////////////////
    public String  getDepartment()
    {
        if ( node == null )
           return null;

        String      szDepartment;

        szDepartment = node.getSysDepartment().trim();
        if ( szDepartment == null || szDepartment.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szDepartment);
    }

    ////////////////////////////////////////////////////////////////
    public String  getLocation()
    {
        // A missing node gives "", unlike the other contact getters, which give null.
        if ( node == null )
           return "";

        String      szLocation;

        szLocation = node.getLocation().trim();
        if ( szLocation == null || szLocation.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(szLocation);
    }

    ////////////////////////////////////////////////////////////////
    public String  getSerialNumber()
    {
        // Blank serial numbers give null; others are encoded untrimmed.
        if ( node.getSerialNumber().trim() == null || node.getSerialNumber().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getSerialNumber());
    }

     ////////////////////////////////////////////////////////////////
    public String getUUID()
    {
        // Returned without HTML encoding, unlike the neighbouring getters.
        if ( node.getAgentUUID().trim() == null || node.getAgentUUID().trim().length()==0 )
           return null;
        else
           return node.getAgentUUID();
    }

    ////////////////////////////////////////////////////////////////
    public String  getProductID()
    {
        if ( node.getProductId().trim() == null || node.getProductId().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getProductId());
    }

    ////////////////////////////////////////////////////////////////
    public String getAssetNumber()
    {
        if ( node == null )
           return null;

        // Trimmed value, with blank giving null.
        String assetNumber = node.getAssetNumber().trim();

        if ( assetNumber == null || assetNumber.length() == 0 )
            return null;
        else
            return MxHtmlUtil.encodeHtmlEntities(assetNumber);
    }

    ////////////////////////////////////////////////////////////////
    public String  getAssetType()
    {
        // The asset, service and supplier getters below share the rule: null when blank after
        // trimming, otherwise the raw value encoded.
        if ( node.getAssetType().trim() == null || node.getAssetType().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getAssetType());
    }

    ////////////////////////////////////////////////////////////////
    public String  getAssetClass()
    {
        if ( node.getAssetClass().trim() == null || node.getAssetClass().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getAssetClass());
    }

    ////////////////////////////////////////////////////////////////
    public String  getPurchaseDate()
    {
        if ( node.getPurchaseDate().trim() == null || node.getPurchaseDate().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getPurchaseDate());
    }

    ////////////////////////////////////////////////////////////////
    public String  getPurchasePrice()
    {
        if ( node.getPurchasePrice().trim() == null || node.getPurchasePrice().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getPurchasePrice());
    }

    ////////////////////////////////////////////////////////////////
     public String  getServiceContract()
    {
        if ( node.getServiceContract().trim() == null || node.getServiceContract().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getServiceContract());
    }

    /////////////////////////////////////////////////////////////////
    public String  getServiceContact()
    {
        if ( node.getServiceContact().trim() == null || node.getServiceContact().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getServiceContact());
    }

    /////////////////////////////////////////////////////////////////
    public String  getServiceDate()
    {
        if ( node.getServiceDate().trim() == null || node.getServiceDate().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getServiceDate());
    }

    /////////////////////////////////////////////////////////////////
    public String  getSupplier()
    {
        if ( node.getSysSupplier().trim() == null || node.getSysSupplier().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getSysSupplier());
    }

    /////////////////////////////////////////////////////////////////
    public String  getWarranty()
    {
        if ( node.getWarrantyText().trim() == null || node.getWarrantyText().trim().length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(node.getWarrantyText());
    }

     //////////////////////////////////////////
    // isSwitch 
    //////////////////////////////////////////
    public boolean  isSwitch()
    {
        // Compares the trimmed device type ignoring case; the type checks below work the same way
        // against their own type names.
        String szType = node.getDeviceType().trim(); 
        if ( szType.equalsIgnoreCase("Switch") )
          return true;
        else
          return false;
     }
    //////////////////////////////////////////
    // isMP 
    //////////////////////////////////////////
    public boolean  isMP()
    {
        String szType = node.getDeviceType().trim(); 
        // "MgmtProc" decides both hasMPRelation's branch and the hardware-status URL choice.
        if ( szType.equalsIgnoreCase("MgmtProc") )
          return true;
        else
          return false;
     }
   //////////////////////////////////////////
    // is Complex 
    //////////////////////////////////////////
    public boolean  isComplex()
    {
        String szType = node.getDeviceType().trim(); 
        // Compared with the complex type constant's string, ignoring case.
        if ( szType.compareToIgnoreCase(NodeTypeMapper.COMPLEX_TYPE.toString()) == 0 )
          return true;
        else
          return false;
    }
   //////////////////////////////////////////
    // is Cluster 
    //////////////////////////////////////////
    public boolean  isCluster()
    {
        String szType = node.getDeviceType().trim(); 
        if ( szType.compareToIgnoreCase("Cluster") == 0 )
          return true;
        else
          return false;
    }
    //////////////////////////////////////////
    // is Server 
    //////////////////////////////////////////
   
     public boolean  isServer()
    {
        String szType = node.getDeviceType().trim(); 
        if ( szType.compareToIgnoreCase("Server") == 0 )
          return true;
        else
          return false;
    }

    //////////////////////////////////////////
    // is WorkStaion
    //////////////////////////////////////////
   
     public boolean  isWorkStation()
    {
        String szType = node.getDeviceType().trim(); 
        if ( szType.compareToIgnoreCase("Workstation") == 0 )
          return true;
        else
          return false;
    }
    //////////////////////////////////////////
    // is Storage Arrary
    //////////////////////////////////////////
   
     public boolean  isStorageArrary()
    {
        String szType = node.getDeviceType().trim(); 
        if ( szType.compareToIgnoreCase("Storage") == 0 )
          return true;
        else
          return false;
    }
    //////////////////////////////////////////
    // is Tape Library 
    //////////////////////////////////////////
   
     public boolean  isTapeLibrary()
    {
        String szType = node.getDeviceType().trim(); 
        if ( szType.compareToIgnoreCase("TapeLibrary") == 0 )
          return true;
        else
          return false;
    }


    ////////////////////////////////////////////////////////////////
    // Server role
    ////////////////////////////////////////////////////////////////
    public String getServerRole()
    {
        if ( node == null )
           return null;

        String      serverRole;

        // Trimmed server role, with blank giving null.
        serverRole = node.getServerRole().trim();
        if ( serverRole == null || serverRole.length()==0 )
           return null;
        else
           return MxHtmlUtil.encodeHtmlEntities(serverRole);
    }

    //////////////////////////////////////////////////////////////////
    // Get MP url
    /////////////////////////////////////////////////////////////////
    public String  getMPUrl(int mpKey)
    {
        // The management-processor URL type is looked up by name.
        NodeUrlTypeManager nodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();
        DeviceUrlType  urlType = nodeUrlTypeManager.getUrlTypeByName("compaq.hmmd.MANAGEMENTPROCESSOR");
        // URL of that type for the given key; a missing URL gives null.
        DeviceUrl dUrl = nodeUrlManager.getDeviceUrlByBase ( mpKey, urlType );
        if ( dUrl == null)
           return null;
        String urlString = dUrl.getUrl().trim();
        return MxHtmlUtil.encodeHtmlEntities(urlString);
    }

    //////////////////////////////////
    // get MP status
    //////////////////////////////////
    public String  getMPStatus(int mpKey)
    {
        // Overall status icon for another node's key, read directly from the status type.
        DeviceStatusSource source = nodeStatusSourceManager.getDeviceStatusSource ( "compaq.hmma.OverallStatus");
        DeviceStatusType    statusType = nodeStatusManager.getNodeStatusType ( mpKey, source );
        return statusType.getIcon();
    }

    /**
     * Is this node a MC/SG Cluster Node.
     * 
     * @return <code>True</code> if this node is a SG node.
     */
    public boolean isMemberOfServiceguardCluster() throws MxUndefinedNodeException,MxNodeIsLockedException,MxInvalidTransactionException,MxFailedAuthenticationException,NodeStatusPersistenceException,NodeAssociationsPersistenceException
    {
        // 0 means no NodeToCluster association, and then the result is false.
        clusterKey = NodeAssociationsManager.getDefaultManager().getAssociatedDeviceKey(deviceKey, "NodeToCluster");
        if ( clusterKey != 0 )
        {
            // Once fetched, the cluster node is reused on later calls until initialize clears it.
            if ( clusterNode == null )
                clusterNode = myNodeClient.getNodeByKey(clusterKey, false);
            // Compares the cluster's single subtype string, trimmed and ignoring case.
            if ( clusterNode.getDeviceSubType().trim().equalsIgnoreCase ( NodeSubTypeMapper.SVCGRD_SUBTYPE.toString() ) )
                    return true;
        }
        return false;
    }
    /**
     * Return if this is a Virtual Node or not 
     */
    public boolean isVirtualNode()
    {
        // Applies the same subtype test to this node itself.
        if ( node.getDeviceSubType().trim().equalsIgnoreCase ( NodeSubTypeMapper.SVCGRD_SUBTYPE.toString() ))
            return true;
        return false;
    }

    /**
     * Return the slot number of this node
     */
    public String getSlot(int associationKey) throws MxUndefinedNodeException,MxNodeIsLockedException,MxInvalidTransactionException,MxFailedAuthenticationException,NodeStatusPersistenceException,NodeAssociationsPersistenceException
    {
        String  szReturn = null;

        NodeAssociationsManager enclosureAssManager = NodeAssociationsManager.getDefaultManager();
        // The enclosure's associations; none gives null.
        NodeAssociations enclosureAsso = enclosureAssManager.getNodeAssociations ( associationKey );
        if( enclosureAsso == null )
          return szReturn;
        // The enclosure's capacity decides whether slot numbers may be shown as letters.
        int numberOfSlot = enclosureAsso.getMaxNumItems();
        // The slot of this node, read from the associations cached by initialize; -1 means
        // unplaced.
        int slotNumber = nodeAssociations.getSlotNumber();
        if (slotNumber == -1)
          return szReturn;
        // For capacities 8, 16 or an unreported 0, slot 0 is shown as "A " and slot 9 or 9999 as
        // "B ".
        if ( numberOfSlot == 8 || numberOfSlot == 0 || numberOfSlot == 16 )
        {
        	   if ( slotNumber == 0 )
        	   {
        		  szReturn ="A ";
        	   }
               else
               if ( slotNumber == 9 || slotNumber == 9999 )
               {
               	  szReturn ="B ";
               }
               else
               {
                  // A blade spanning several slots shows a range: slot 3 spanning 2 gives "3-4"; a
                  // single slot gives "3 " with a trailing space.
                  int nBlade = nodeAssociations.getNumBladeSlotsUsedXDir();
                  if ( nBlade > 1 )
                  {
                  	  int endBlade = slotNumber+nBlade-1;
                  	  szReturn = slotNumber + "-" + endBlade;
                  }  
                  else
          	     szReturn = slotNumber+" ";
               }
        }
        else
        {   
               // Other capacities always show numbers, so slot 0 there gives "0 ".
               int nBlade = nodeAssociations.getNumBladeSlotsUsedXDir();
               if ( nBlade > 1 )
             	  {
                  	  int endBlade = slotNumber+nBlade-1;
                  	  szReturn = slotNumber + "-" + endBlade;
                  }  
                  else
          	         szReturn = slotNumber+" ";
        }
        if ( szReturn != null )
        {
           // The label is HTML-encoded before it is returned.
           return MxHtmlUtil.encodeHtmlEntities(szReturn);
        }
        else
        {
           return null;
         }
    }

    /**
     * Return the slot dimension 
     */
     public String getDimension(int associationKey) throws MxUndefinedNodeException,MxNodeIsLockedException,MxInvalidTransactionException,MxFailedAuthenticationException,NodeStatusPersistenceException,NodeAssociationsPersistenceException
     {
            String  szReturn = null;

            NodeAssociationsManager enclosureAssManager = NodeAssociationsManager.getDefaultManager();
            // Re-fetches this device's own associations into a local variable that shadows the
            // field.
            NodeAssociations nodeAssociations = enclosureAssManager.getNodeAssociations( deviceKey );
            int   height = nodeAssociations.getMmHeight();
            int   width = nodeAssociations.getMmWidth();
            int   depth = nodeAssociations.getMmDepth();
            // A height of 0 or -1 gives null; width and depth are not checked. 440, 600 and 700
            // give "440mm 600mm 700mm".
            if ( height != 0 && height != -1)
            { 
                szReturn = height+ "mm " + width+ "mm " + depth+ "mm";
                return MxHtmlUtil.encodeHtmlEntities(szReturn);
            }
            else
            {
                return null;
            }
     } 
    public boolean    shouldDisplayGroup( String groupType )
    throws MxUndefinedNodeException,MxNodeIsLockedException,MxInvalidTransactionException,MxFailedAuthenticationException,NodeAssociationsPersistenceException
    {
       MxNode msNode = null;
       // Computed up front for every group type; only the four MP-related groups use msNode.
       int    msKey = hasMPRelation ();
       if ( msKey != 0 )
       {
           // Lookup failures propagate through the declared exceptions.
           msNode = myNodeClient.getNodeByKey(msKey, false);
       }

       // Each group is shown when any of its getters returns non-null, and the checks stop at the
       // first hit.
       if ( groupType.equals("GROUPID_IDENTIFICATION") ||
            groupType.equals("GROUPID_CLUSTER_IDENTIFICATION")) 
       {
           if ( getIPAddress() != null )
              return true;
           if ( getSystemName() != null )
              return true;
           if ( getNetworkName() != null )
              return true;
           if ( getUUID() != null )
              return true;
           if ( getSerialNumber() != null )
              return true;
           // The partition getters each run their own database read.
           if ( getnParPartitionName() != null )
              return true;
           if ( getnParPartitionNumber() != null )
              return true;
           return false;
       }
       else
       if ( groupType.equals("GROUPID_PD") || groupType.equals("GROUPID_CLUSTER_PD") )
       {
           // Product description group; getManagementProtocol here also refreshes isWbem.
           if ( getProductID() != null )
              return true;
           if ( getSystemType() != null )
              return true;
           if ( getSystemSubtype() != null )
              return true;
           if ( getProductModel() != null )
              return true;
           if ( getHardwareDesc() != null )
              return true;
           if ( getOSName() != null )
              return true;
           if ( getOSDescription() != null )
              return true;

           if ( getOSVersion() != null )
              return true;
           if ( getManagementProtocol() != null )
              return true;
           if ( getServerRole() != null )
              return true;
           if ( getHWStatusFailCount() != null )
              return true;
           if ( getComments() != null )
              return true;
           if ( getCurrentApp() != null )
              return true;
           if (  getnParCPUArchitecture () != null )
              return true;
           if (  getnParFirmwareRevision () != null )
              return true;
           if ( getnParBootPath(PRIMARY_BOOT_PATH) != null )
              return true;
           if (getnParBootPath(HA_ALT_BOOT_PATH) != null )
              return true;
           if (getnParBootPath(ALT_BOOT_PATH) != null )
              return true;
           return false;
       }
       else
       if ( groupType.equals("GROUPID_COMPLEX_PD") )
       {
           // Complex group; each probe re-reads the complex row.
           if ( getComplexProductDescription(COMPLEX_NAME) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_PRODUCT_NAME) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_SERIAL_NUMBER) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_UUID) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_CURRENT_PN) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_ORIGINAL_PN) != null )
              return true;
           if ( getComplexProductDescription(COMPLEX_PROFILE_REVISION) != null )
              return true;
           if ( getActiveServiceLocation() != null )
              return true;
           return false;
       }
       else
       if ( groupType.equals("GROUPID_CONTACTINFO") || groupType.equals("GROUPID_CLUSTER_CI") )
       {
           // getLocation returns "" for a missing node, which counts as present here.
           if ( getLocation() != null )
              return true;
           if ( getAdministrator() != null )
              return true;
           if ( getDepartment() != null )
              return true;
           return false;
       }
       else
       if ( groupType.equals("GROUPID_ASSETINFO") || groupType.equals("GROUPID_CLUSTER_ASSETINFO") )
       {
           // Asset group probes in the order listed.
           if ( getAssetType() != null )
              return true;
           if ( getAssetNumber() != null )
              return true;
           if ( getAssetClass() != null )
              return true;
           if ( getPurchaseDate() != null )
              return true;
           if ( getPurchasePrice() != null )
              return true;
           if ( getServiceContract() != null )
              return true;
           if ( getServiceContact() != null )
              return true;
           if ( getServiceDate() != null )
              return true;
           if ( getSupplier() != null )
              return true;
           return false;
       }
       else 
       if ( groupType.equals("GROUPID_MP") )
       {
          // Shown when the related node found by hasMPRelation is a management processor, that is,
          // on a server or workstation page.
          if ( msNode == null )
             return false;
           if ( msNode.getDeviceType().equalsIgnoreCase("MgmtProc") )
              return true;
          else
              return false;
       }
       else 
       if ( groupType.equals("GROUPID_SERVERFORMP") )
       {
          // Shown on an MP page whose associated node is a server; the next two groups test for
          // workstation and desktop.
          if ( msNode == null )
            return false;
          if ( msNode.getDeviceType().equalsIgnoreCase("Server") )
              return true;
          else
              return false;
       }
       else 
       if ( groupType.equals("GROUPID_WORKSTATIONFORMP") )
       {
          if ( msNode == null )
            return false;
          if ( msNode.getDeviceType().equalsIgnoreCase("Workstation") )
              return true;
          else
              return false;
       }
       else 
       if ( groupType.equals("GROUPID_DESKTOPFORMP") )
       {
          if ( msNode == null )
            return false;
          if ( msNode.getDeviceType().equalsIgnoreCase("Desktop") )
              return true;
          else
              return false;
       }
       else
       if ( groupType.equals ( "GROUPID_ASSOCIATIONS" ) )
       {
          // Only non-MP associations count.
          if ( listAssociations == null )
            return false;
          if ( listAssociations.size() > 0 )
              return true;
          else
              return false;
       }
       else 
          return true;
    } 

    /**
     * Get the complex information
     *
     */
    public String  getComplexProductDescription ( int type )
    {
        // Template bean keyed by device key and snapshot id -1.
        HP_NParComplex complex = new HP_NParComplex();

        // Set the search key
        complex.setNodeID(new Long((long) deviceKey));
        complex.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        try
        {
            // Only the first complex row is used.
            Object[] complexArray = dop.readArray( complex ); 
            // No complex row gives null for every selector, COMPLEX_NAME included.
            if ( complexArray.length == 0 )
            {
               return null;
            }
            HP_NParComplex oneComplex = (HP_NParComplex) complexArray[0];
            if ( type == COMPLEX_NAME )
            {
               // The name comes from the node rather than the complex row, but a row must still
               // exist.
               return getSystemName();
            }
            else            
            if ( type == COMPLEX_PRODUCT_NAME )
            {
               return oneComplex.getOEMProductName();
            }    
            else            
            if ( type == COMPLEX_SERIAL_NUMBER )
            {
               // The OEM serial number is preferred; the creator's serial number is used when it
               // is null.
               String szSerialNumnber = oneComplex.getOEMSerialNumber();     
               if ( szSerialNumnber != null )
                  return szSerialNumnber;
               szSerialNumnber  = oneComplex.getCreatorSerialNumber();
               return szSerialNumnber;
            }    
            else            
            if ( type == COMPLEX_CURRENT_PN )
            {
               return oneComplex.getCurrentProductOrderNumber();
            }    
            else            
            if ( type == COMPLEX_ORIGINAL_PN )
            {
               return oneComplex.getOriginalProductOrderNumber();
            }    
            else            
            if ( type == COMPLEX_PROFILE_REVISION )
            {
               return oneComplex.getRevisionString();
            }    
            else            
            if ( type == COMPLEX_UUID )
            {
               return oneComplex.getUUID();
            }    
            else
               return null;
        }
        catch ( Throwable e )
        {
           // Any read or cast failure is logged and gives null.
           myDebug.error("getComplexProductDescription:: "+e.getLocalizedMessage());
           myDebug.exception(e);
           return null;
        }
    }

     /**
     * Get the service processor location 
     *
     */
    public String    getActiveServiceLocation()
    {
        HP_NParCabinet    cabinet = new HP_NParCabinet();

        int i,k;

        // Set the search key
        cabinet.setNodeID(new Long((long) deviceKey));
        cabinet.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            // Cabinets are scanned in the order read.
            Object[] cabinetArray = dop.readArray( cabinet ); 
            if ( cabinetArray.length == 0 )
               return null;
            for (i=0; i<cabinetArray.length; i++)
            {
                HP_NParCabinet oneCabinet = (HP_NParCabinet)cabinetArray[i];
                // The first cabinet with a non-zero processor count is the only one examined.
                if ( Integer.parseInt(oneCabinet.getServiceProcessorCount()) != 0 )
                {
                    // only the first cabinet with service processors is examined
                    String oneProcessorStatus = oneCabinet.getServiceProcessorStatus();
                    // Statuses are comma-separated and locations semicolon-separated, paired by
                    // position: status "1,2" with location "c0;c1" gives "c1".
                    String[] szPS = oneProcessorStatus.split(",");
                    String oneProcessorLocation = oneCabinet.getServiceProcessorLocation();
                    String[] szPL = oneProcessorLocation.split(";");
                    for (k=0; k<szPS.length; k++)
                    {
                        if ( szPS[k].equals("2") )
                           return szPL[k]; 
                    }
                    // No matching status gives null without examining later cabinets.
                    return null;
                }
            }
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
        return null;
    }
    /**
     * Return the number of I/O and complex cabinet
     *
     */
    public String   getCabinet(int cabinetType)
    {
        HP_NParCabinet    cabinet = new HP_NParCabinet();

        int i;
        int count=0;

        // Set the search key
        cabinet.setNodeID(new Long((long) deviceKey));
        cabinet.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cabinetArray = dop.readArray( cabinet ); 
            if ( cabinetArray.length == 0 )
            {
               return null;
            }
            // Counts cabinets by type: types [6, 0, 6] give 2 for IO_CABINET and 1 for
            // COM_CABINET; any other selector gives "0".
            for ( i=0; i<cabinetArray.length; i++)
            {
                HP_NParCabinet oneCabinet = (HP_NParCabinet) cabinetArray[i];
                // cabinet type 6 is an I/O chassis cabinet
                if ( oneCabinet.getCabinetType().intValue() == 6 )
                {
                   if ( cabinetType == IO_CABINET )
                      count++;
                }
                else
                {
                    if  ( cabinetType == COM_CABINET )
                       count++;
                }
            }
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
        return (new Integer(count)).toString();
    }

    /**
     * Read the partitions of this complex
     *
     */
    public void    getComplexPartition()
    {
        HP_NParPartition        partition = new HP_NParPartition();
        partition.setNodeID(new Long((long) deviceKey));
        partition.setSnapshotID(new Long(-1));
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        try
        {
            // On failure the array keeps its earlier value, initially null.
            complexPartitionArray = dop.readArray( partition ); 
        }
        catch ( Throwable e )
        {
           myDebug.error("getComplexSize::"+e.getLocalizedMessage());
           myDebug.exception(e);
        }
    }
     /**
     * Return the partition size 
     *
     */
    public  int    getComplexSize()
    {
        // Needs getComplexPartition to have run successfully first.
        return complexPartitionArray.length;
    }

     /**
     * Return the partition label 
     *
     */
    public String  getNParLabel(int index)
    {
        // Label of the partition at the index, from the array loaded by getComplexPartition.
        HP_NParPartition onePartition = (HP_NParPartition) complexPartitionArray[index];
        return onePartition.getPartitionNameLabel();
    }
    /**
     * Get the NPAR device key by using the name as the key  
     *
     */
    public int     getNParKey(int index, MxLoginBean loginBean)
    {
        try
        {
            // The partition name is used as a node or host name to find the partition's node.
            HP_NParPartition  onePartition = (HP_NParPartition) complexPartitionArray[index];
            String parName     = onePartition.getPartitionName();
            MxNodeClient nodeClient = loginBean.getNodeClient();
            MxNode parNode = nodeClient.getNodeByNodeOrHostName(parName, false);

            return parNode.getDeviceKey();
        }
        catch ( Throwable e )
        {
           myDebug.error("MxDeviceBean::getNParKey "+e.getLocalizedMessage());
           // Failures, including an index out of range, give -1.
           return -1;
        }
    }
    /**
     * Return the number of cell in this NPAR
     *
     */
    public String   getComplexCell()
    {
        HP_NParCell cell        = new HP_NParCell();

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            // Zero cells give null, not "0".
            Object[] cellArray = dop.readArray( cell ); 
            if ( cellArray.length == 0 )
            {
               return null;
            }

            return new Integer(cellArray.length).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Return the total number of CPU in this NPAR
     *
     */
    public String   getCPUCount()
    {
        HP_NParCell cell        = new HP_NParCell();

        int  count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell =  (HP_NParCell)cellArray[i];
                // Sums the CPU counts of all cells.
                count = count +  oneCell.getcpuCount().intValue();
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Return the total number of populated DIMM slots in this NPAR
     *
     */
    public String   getDIMMCount()
    {
        HP_NParCell cell        = new HP_NParCell();

        int count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell = (HP_NParCell)cellArray[i];
                // Entries are comma-separated and an entry counts when "true" appears after its
                // first character: "0:true,1:false,2:true" gives 2.
                String DIMMstr = oneCell.getDIMMSlotPopulated();
                if ( DIMMstr != null )
                {
                   String[] szDIMM = DIMMstr.split(",");
                   for (int j=0; j<szDIMM.length; j++)
                   {
                      if ( szDIMM[j].indexOf("true") > 0 )
                        count++;
                   } 
                }
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

     /**
     * Return the total number of Memory in this NPAR
     *
     */
    public String   getMemoryCount()
    {
        HP_NParCell cell        = new HP_NParCell();

        long  count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell =  (HP_NParCell)cellArray[i];
                // Sums the cells' installed memory into a long.
                count = count +  oneCell.getTotalMemoryInstalled();
            }
            return new Long(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

     /**
     * Return the IO Chassis in this NPAR
     *
     */
    public String   getIOChassisCount()
    {
        HP_NParCell cell        = new HP_NParCell();

        int  count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell = (HP_NParCell)cellArray[i];
                // Counts the cells connected to an I/O chassis.
                if ( oneCell.getConnectedToIOChassis() )
                   count++;
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }
     /**
     * Return the IO Cards in this NPAR
     *
     */
    public String   getIOCardsCount()
    {
        HP_NParIOChassis chassis = new HP_NParIOChassis();

        int  count=0;

        // Set the search key
        chassis.setNodeID(new Long((long) deviceKey));
        chassis.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {   
            Object[] chassisArray = dop.readArray( chassis ); 
             if ( chassisArray.length == 0 )
               return null;
            for (int i=0; i<chassisArray.length; i++)
            {
                HP_NParIOChassis oneChassis = (HP_NParIOChassis) chassisArray[i];
                // Sums the populated PCI slots across all chassis.
                count = count +  oneChassis.getPopulatedPCISlotCount().intValue();
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }
    /**
     * Return the active cell count 
     *
     */
    public String getnParActiveCell()
    {
        HP_NParCell cell        = new HP_NParCell();

        int  count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell = (HP_NParCell)cellArray[i];
                // component status 5 marks an active cell
                if ( oneCell.getComponentStatus().intValue() == 5 )
                   count++;
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Return the inactive cell count 
     *
     */
    public String getnParInactiveCell()
    {
        HP_NParCell cell        = new HP_NParCell();

        int  count=0;

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));

        // Call to retrieve the data
        DataOperations dop = new DataOperations();

        try
        {
            Object[] cellArray = dop.readArray( cell ); 
             if ( cellArray.length == 0 )
               return null;
            for (int i=0; i<cellArray.length; i++)
            {
                HP_NParCell oneCell =  (HP_NParCell)cellArray[i];
                // Counts every status other than 5, so active plus inactive equals the cell count.
                if ( oneCell.getComponentStatus().intValue() != 5 )
                   count++;
            }
            return new Integer(count).toString();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Get cpu architecture 
     *
     */
    public String    getnParCPUArchitecture()
    {
        HP_NParCell cell        = new HP_NParCell();

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));
        
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        
        try
        {
            Object[] cellArray = dop.readArray( cell ); 
            if ( cellArray.length == 0 )
            {
               return null;
            }
            HP_NParCell oneCell = (HP_NParCell) cellArray[0];
            // Uses the first cell only; codes outside 0 to 3 fall through to null.
            switch ( oneCell.getCellArchitecture().intValue() )
            {
               case 0:
                    return "Unknown";
               case 1:
                    return "Other";
               case 2:
                    return "PA_RISC";
               case 3:
                    return "Itanium-based";
            }
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
        return null;
    }
    /**
     * Get firmware revision 
     *
     */
    public String    getnParFirmwareRevision()
    {
        HP_NParCell cell        = new HP_NParCell();

        // Set the search key
        cell.setNodeID(new Long((long) deviceKey));
        cell.setSnapshotID(new Long(-1));
        
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        
        try
        {
            Object[] cellArray = dop.readArray( cell ); 
            if ( cellArray.length == 0 )
            {
               return null;
            }
            HP_NParCell oneCell = (HP_NParCell) cellArray[0];
            // Firmware revision of the first cell.
            return oneCell.getFirmwareRevision();
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Get boot path 
     *
     */
    public String    getnParBootPath(int type)
    {
        HP_NParPartition partition        = new HP_NParPartition();

        // Set the search key
        partition.setNodeID(new Long((long) deviceKey));
        partition.setSnapshotID(new Long(-1));
        
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        
        try
        {
            Object[] partitionArray = dop.readArray( partition ); 
            if ( partitionArray.length == 0 )
            {
               return null;
            }
            // The first partition row is used; an unknown selector gives null.
            HP_NParPartition onePartition = (HP_NParPartition) partitionArray[0];
            if ( type == PRIMARY_BOOT_PATH )
               return onePartition.getPrimaryBootPath();
            else
            if ( type == HA_ALT_BOOT_PATH )
               return onePartition.getHAAlternateBootPath();
            else
            if ( type == ALT_BOOT_PATH )
               return onePartition.getAlternateBootPath();
            else
               return null;
        }
        catch ( Throwable e )
        {
           myDebug.exception(e);
           return null;
        }
    }
    /**
     * get npar partition name 
     *
     */
    public String    getnParPartitionName()
    {
        HP_NParPartition partition = new HP_NParPartition();
        // Set the search key
        partition.setNodeID(new Long((long) deviceKey));
        partition.setSnapshotID(new Long(-1));
        
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        try
        {
            Object[] partitionArray = dop.readArray( partition ); 
            if ( partitionArray.length == 0 )
            {
               return null;
            }
            HP_NParPartition onePartition = (HP_NParPartition)partitionArray[0];
            // Name of the first partition row.
            return onePartition.getPartitionName();
        }
        catch ( Throwable e )
        {
           myDebug.error("getnParPartitionName::"+e.getLocalizedMessage());
           myDebug.exception(e);
           return null;
        }
    }
    /**
     * get npar partition number 
     *
     */
    public String    getnParPartitionNumber()
    {
        HP_NParPartition partition = new HP_NParPartition();
        // Set the search key
        partition.setNodeID(new Long((long) deviceKey));
        partition.setSnapshotID(new Long(-1));
        
        // Call to retrieve the data
        DataOperations dop = new DataOperations();
        try
        {
            Object[] partitionArray = dop.readArray( partition ); 
            if ( partitionArray.length == 0 )
            {
               return null;
            }
            HP_NParPartition onePartition = (HP_NParPartition) partitionArray[0];
            // Partition id of the first row as text; the error message reuses the name method's
            // label.
            return onePartition.getPartitionID().toString();
        }
        catch ( Throwable e )
        {
           myDebug.error("getnParPartitionName::"+e.getLocalizedMessage());
           myDebug.exception(e);
           return null;
        }
    }

    /**
     * Get the readonly reference to the generic SMI data 
     * 
     */
    public GenericSMIData getGenericSMIData()
    {
        // Null unless initialize read storage data for an SMI device.
        return storageData;
    }
    /**
     * Set the action list 
     * 
     */
    public void setActionList (MxActionList actionList )
    {
        // Kept only so getActionList can return it.
        this.actionList = actionList;    
    }
    /**
     * return the action list
     * 
     */
    public MxActionList getActionList ( )
    {
        return this.actionList;    
    }

    public String getIdentityPageHelpTopic ()
    {
        // Returns a help topic wrapped in literal double quotes. The first match wins in this
        // order: complex, cluster, storage (switch, tape library, array, otherwise host), server
        // (partition or server), MP, otherwise server.
        if ( isComplex() )
           return "\"useTools_systemPage_identity_complex\"";
        else
        if ( isCluster() ) 
           return "\"useTools_systemPage_identity_cluster\"";
        else
        if ( isDeviceSMI() || isDeviceStorageEssentials() )
        {
          if ( isSwitch() )
              return "\"useTools_systemPage_identity_storageSwitch\"";
          else
          if ( isTapeLibrary() )
              return "\"useTools_systemPage_identity_tapeLibrary\"";
          else
          if ( isStorageArrary() )
              return "\"useTools_systemPage_identity_storageArray\"";
          else
              return "\"useTools_systemPage_identity_storageHost\"";
        } else if ( isServer() ) 
        {
           if ( isDeviceNPar() )
               return "\"useTools_systemPage_identity_partition\"";
            else
               return "\"useTools_systemPage_identity_server\"";
        }
       else
       if ( isMP()  ) 
          return "\"useTools_systemPage_identity_MP\"";
       else
          return "\"useTools_systemPage_identity_server\"";
    }
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError. The
     * myDebug initializer calls it once, while mxDeviceBeanClass is still null, and caches the
     * result there.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
