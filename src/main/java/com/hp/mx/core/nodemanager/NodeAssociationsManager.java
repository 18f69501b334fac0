/*
 * Keeps a process-wide cache of NodeAssociations keyed by device key, and builds each entry by
 * creating, through reflection, the association data handler classes whose descriptors match a
 * device's type, subtype and model. The single instance is created lazily by getDefaultManager;
 * its constructor loads the relationship types and handler descriptors from
 * RelationshipsPlugInParser into static fields that every later lookup reads. getNodeAssociations
 * fills the cache from handler memory or from the database, update writes through to the
 * repository and then to the cache, and deleteDeviceAssociations and resetDeviceAssociations evict
 * entries. Most persistence queries pass straight to NodeAssociationsRepositoryManager, and each
 * handler is built through a constructor that takes a single MxNode.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.associations.AssociationDataHandlerIfc;
import com.hp.mx.core.tools.identification.associations.RelationshipsPlugInParser;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public  class NodeAssociationsManager {

	/**
	 * Sole instance, assigned once by getDefaultManager and never cleared afterwards.
	 */
	private static NodeAssociationsManager ourNodeAssociationsManager = null;

	/**
	 * Set by the static initializer from the MX_DEBUG_REPOSITORY_DISABLED server property and read
	 * through isDebugRepositoryDisabled.
	 */
	private static boolean ourDebugRepositoryDisabled = false;

	/**
	 * The class object is resolved through loadClass and kept in nodeAssociationsManagerClass; the
	 * help text gives level 20 for simple container output and 40 or more for detailed output.
	 */
	private static DebugSubsystem myDebugLevel = new DebugSubsystem(NodeAssociationsManager.nodeAssociationsManagerClass == null ? (NodeAssociationsManager.nodeAssociationsManagerClass = loadClass("com.hp.mx.core.nodemanager.NodeAssociationsManager")) : NodeAssociationsManager.nodeAssociationsManagerClass,
																		 "Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");

	/**
	 * Maps an Integer device key to its NodeAssociations; every read and write of this map in this
	 * class synchronizes on the map itself.
	 */
	private static HashMap ourObjectCache = new HashMap();

	/**
	 * DeviceAssociationObject descriptors from the plug-in parser, each carrying a product type,
	 * subtype, model, handler class name and association type; replaced each time the constructor
	 * runs and read without locking.
	 */
	private static List nodeRelationshipDataHandlers;

	private static Hashtable nodeRelationshipTypes;

	/**
	 * Target of the many delegating methods below; created once per manager instance.
	 */
	private NodeAssociationsRepositoryManager myRepositoryManager = null;


	// Demo Mode
      
	private static boolean ourDemoMode = false;

	/**
	 * Static but created in the constructor, so isWriteLockForAssociationsAvailable and
	 * releaseWriteLock need getDefaultManager to have run first or they dereference null.
	 */
	private static Semaphore writeLockForAssociations;

	// shared entry point for create or get of sole manager instance
	public synchronized static NodeAssociationsManager getDefaultManager() throws NodeAssociationsPersistenceException {
		// Runs under the class lock, so concurrent first callers create only one instance; if the
		// constructor throws, the field stays null and the next call tries again.
		if (null == ourNodeAssociationsManager) {
			// Read once, at first creation; any value other than "enabled", compared ignoring
			// case, leaves demo mode off, and a missing setting defaults to "disabled".
			ourDemoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
			ourNodeAssociationsManager = new NodeAssociationsManager();
		}

		return ourNodeAssociationsManager;
	}

	static {
		// Runs when the class loads, so the repository flag is set before any instance exists.
		initializeRepositoryFlag();
	}

    private NodeAssociationsManager() throws NodeAssociationsPersistenceException {
    	writeLockForAssociations = new Semaphore(0, 1);
        myRepositoryManager = new NodeAssociationsRepositoryManager();

		// Both plug-in loads write static fields that getNodeAssociations, update and
		// startDeviceAssociations later iterate.
		initializeAssociationTypes();

		initializeAssociationDataHandlers();
    }

    /**
     * sets up the list of associations that can be shown
     */
	protected void initializeAssociationTypes() throws NodeAssociationsPersistenceException {
		RelationshipsPlugInParser rpiu = RelationshipsPlugInParser.getDefaultManager();
		nodeRelationshipTypes = rpiu.getRelationshipTypes();
	}

    /**
     * sets up the defined handlers for various types of devices
     */
	protected void initializeAssociationDataHandlers() throws NodeAssociationsPersistenceException {
		RelationshipsPlugInParser rpiu = RelationshipsPlugInParser.getDefaultManager();
		nodeRelationshipDataHandlers = rpiu.getRelationshipTypeDataHandlers();

	}

	protected static boolean isDebugRepositoryDisabled() {
		return ourDebugRepositoryDisabled;
	}

	/**
	 * The flag is reset to false first, and any exception while reading the property is swallowed,
	 * so only an exact value of "1" disables the repository.
	 */
	private static void initializeRepositoryFlag() {

		ourDebugRepositoryDisabled = false;
		try {
			MxServerProperty properties = new MxServerProperty();
			String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");

			if (value != null) {
				if (value.equals("1")) {
					ourDebugRepositoryDisabled = true;
				}
			}
		}
		catch(Exception e) {

		}

	}

    /**
     * Returns the string to display for an association in the association list.
     */
    public String getUIStringToDisplayInList(String associationType, Locale locale) {
    	return ("");
    }

    /**
     * This determines if an association should appear in the list.
     */
	public boolean shouldBeInList(String associationType) {
		return true;
	}

	/**
	 * Chooses the load mode from the cache: a miss loads from the database. Because the
	 * two-argument form returns a cached entry as it is, the false branch builds from handler
	 * memory only if the entry is evicted between the check and the call.
	 */
	public NodeAssociations getNodeAssociations(int deviceKey) {
		if (isNodeInCache(deviceKey))
			return (getNodeAssociations(deviceKey,false));
		else
			return (getNodeAssociations(deviceKey,true));
	}

	/**
	 * On a cache miss, filters the handler descriptors for the device, creates each matching
	 * handler and keeps the result of the last one that succeeds. For example, with matching
	 * handlers A then B, B's result is returned. An undefined node gives null with nothing cached.
	 * With loadingFromDB false, nothing is put in the cache. With loadingFromDB true and no
	 * handler matching, the empty placeholder is returned.
	 */
	public NodeAssociations getNodeAssociations(int deviceKey, boolean loadingFromDB) {
		NodeAssociations foundNodeAssociations = null;

		synchronized(ourObjectCache) {
			try {

				NodeAssociations curNodeAssociations = (NodeAssociations) ourObjectCache.get(new Integer(deviceKey));

				//
				// If curNodeAssociations is not in the cache, we've got to load it up...
				//
				if (curNodeAssociations == null) {
					MxNode nodeObject = null;
					try
					{
						// An undefined device key is treated as absent rather than as an error, so
						// the method returns null.
						nodeObject = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey);
					} catch (MxUndefinedNodeException ex) {
						nodeObject = null;
					}
					if (nodeObject != null) {
						String productType = nodeObject.getDeviceType();
						String productName = nodeObject.getModel();

						// Handler class names in descriptor order, which is also the order the
						// handlers run in.
						ArrayList v = new ArrayList();
						Iterator iter = nodeRelationshipDataHandlers.iterator();

						while (iter.hasNext()) {
							DeviceAssociationObject dao = (DeviceAssociationObject) iter.next();

							if (passesFilter(dao, productType, productName, nodeObject.getDeviceSubTypes()))
								v.add(dao.getHandlerName());
						}

						myDebugLevel.fine("In Start Device Associations for " + nodeObject);

						Class[] paramTypes = new Class[1];
						// Constructor signature shared by every handler: one MxNode argument. The
						// class object is loaded once and kept in mxNodeClass.
						paramTypes[0] = mxNodeClass == null ? (mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass;

						Object[] initArgs = new Object[1];
						initArgs[0] = nodeObject;

						iter = v.iterator();

						if ( loadingFromDB == true ) {
							// The placeholder goes into the cache before any handler runs. Because
							// the lock is reentrant, any lookup of the same key made while the
							// handlers run, even from this thread, finds this entry instead of
							// starting another load.
							curNodeAssociations = new NodeAssociations(deviceKey);
							ourObjectCache.put(new Integer(deviceKey), curNodeAssociations);
						}

						while (iter.hasNext()) {
							try {
								Class t = Class.forName( (String) iter.next());

								myDebugLevel.fine("ASSOCIATION Data Handler Name : " + t.toString());

								Constructor constr = t.getDeclaredConstructor(paramTypes);
								AssociationDataHandlerIfc adh = (AssociationDataHandlerIfc) constr.newInstance(initArgs);
								// False asks the handler for its in-memory associations; true has
								// it read them from the database for the node.
								if ( loadingFromDB == false )
									curNodeAssociations = adh.getNodeAssociations();
								else {
									curNodeAssociations = adh.loadAssociationDataFromDb(nodeObject);
								}
							}
							catch (Exception e) {
								// A failing handler is reported and skipped, and
								// curNodeAssociations keeps the value from the previous handler.
								DebugSubsystem.getPanicDebugSystem().panic(e);
							}
						}
					}
				}
				foundNodeAssociations = curNodeAssociations;
			}
			catch (Exception e) {
				// An unexpected failure before the assignment above leaves the result null.
				myDebugLevel.exception(e);
			}
		}
		return foundNodeAssociations;
	}

	/**
	 * Returns the name of the device property that holds the associated serial number.
	 */
	public String getAssociatedSerialNumberDevicePropertyString() {
		// Association Data - location for linking a device to another (rack, for instance, or management processor)
		return "compaq.devices.associatedserialnumber";
	}

	/**
	 * Looks up the relationships of the given nodes in the repository.
	 */
	public Object [] getNodeRelationships(String [] nodeNames, String [] relationships) {
		return(myRepositoryManager.getNodeRelationships(nodeNames,relationships));
	}

	/**
	 * Evicts cached associations for every device sharing the device's top-most container, removes
	 * the device from that container's topology tree, evicts devices associated with it in both
	 * directions and then the device itself, and finally notifies views. A null device does
	 * nothing. Lookups made along the way may reload entries into the cache, which is why the
	 * device's own eviction comes last.
	 */
	public void deleteDeviceAssociations(MxNode device)
	{

		try {
			synchronized(ourObjectCache) {

				//
				// look up through the association and get the container device
				//
				MxNode rootContainer = null;
				NodeAssociations tmpNode = null;
				MxNode curParent = null;

				if (device != null)
				{

					// This lookup may load the device's entry from the database and cache it; the
					// final reset removes it again.
					tmpNode = getNodeAssociations(device.getDeviceKey());
					if (tmpNode != null)
					{
						curParent = tmpNode.getParent();
					}
					// Climbs the parent chain to the top-most container. When a parent has no
					// associations, the climb stops at that parent.
					while (curParent != null)
					{
						// For example, blade to enclosure to rack leaves rootContainer set to the
						// rack, since the rack has no parent.
						rootContainer = curParent;
						tmpNode = getNodeAssociations(curParent.getDeviceKey());
						if (tmpNode != null)
							curParent = tmpNode.getParent();
						else
							curParent = null;
					}


					//
					// if this is part of a container, should reset the association data on everything in the container because containers
					// have data based on all the devices in the container.
					//
					if (rootContainer == null)
					{
						//
						// 	this is a blade perhaps so we need to get the fancy logic for finding a container
						//
						tmpNode = getNodeAssociations(device.getDeviceKey());
						// Used only when there is no parent chain: a device marked as in a
						// container is matched to a Rack first, and to an Enclosure if no Rack is
						// found.
						boolean inContainer = false;
						if (tmpNode != null)
						{
							inContainer = tmpNode.inContainer();
						}
						if (inContainer == true)
						{
							rootContainer = MxNodeController.getDefaultControllerNoEx().getContainerDev(device, "Rack");
							if (rootContainer == null)
								rootContainer = MxNodeController.getDefaultControllerNoEx().getContainerDev(device, "Enclosure");

						}
					}

					if (rootContainer != null)
					{
						// Every other device in the container is evicted, since container data
						// depends on all members; the device's own entry is handled at the end.
						Vector listofDevKeys = myRepositoryManager.getAllDevsInContainer(rootContainer.getDeviceKey());
						if (listofDevKeys != null)
						{
							Enumeration dke = listofDevKeys.elements();
							while (dke.hasMoreElements())
							{
								Integer relatedDevKey = (Integer) dke.nextElement();
								if (relatedDevKey.intValue() != device.getDeviceKey())
									this.resetDeviceAssociations(relatedDevKey.intValue());
							}
						}

						// If the root's entry was evicted in the loop above, this lookup reloads
						// it before the device is removed from its tree.
						NodeAssociations na = getNodeAssociations(rootContainer.getDeviceKey());
						if (na != null)
						{
							na.removeDeviceFromTopologyTree(new Integer(device.getDeviceKey()));
						}
					}

					// Devices the repository lists as associated with this device.
					Vector assocDevices = myRepositoryManager.getAssociatedDevices(device.getDeviceKey());

					for(int i = 0; i < assocDevices.size(); i++) {
						DeviceAssociationObject dao = (DeviceAssociationObject) assocDevices.elementAt(i);

						int myDeviceKey = dao.getDeviceKey();

						resetDeviceAssociations(myDeviceKey);

						myDebugLevel.finer("Remove association for device " + myDeviceKey);

					}

					// The reverse direction: devices whose associations point at this device,
					// including management server association objects.
					assocDevices = getDevicesThatHaveAssociations(device.getDeviceKey(),true);

					for(int i = 0; i < assocDevices.size(); i++) {
						DeviceAssociationObject dao = (DeviceAssociationObject) assocDevices.elementAt(i);

						int myDeviceKey = dao.getDeviceKey();

						resetDeviceAssociations(myDeviceKey);

						myDebugLevel.finer("Remove association for device " + myDeviceKey);

					}

					resetDeviceAssociations(device.getDeviceKey());

					// Make sure the view updates when we remove an association!
					TableModelHandler.notifyViewTopoHasChanged();
				}
			}
		}
		catch (Exception ex)
		{
			// Errors are logged at level 5 and swallowed, so evictions made before the failure
			// stay in effect.
			myDebugLevel.log(5,"Error clearing device associations");
			myDebugLevel.exception(ex);
		}




	}

	/**
	 * After eviction, the next one-argument getNodeAssociations call sees a miss and rebuilds from
	 * the database; evicting a missing key only logs.
	 */
	public void resetDeviceAssociations(int deviceKey) {
		synchronized(ourObjectCache) {
			Object returnValue = ourObjectCache.remove(new Integer(deviceKey));

			if (returnValue != null)
				myDebugLevel.fine("SUCCESSFULLY deleted from node associations cache ",returnValue);
			else
				myDebugLevel.fine("Device NOT SUCCESSFULLY deleted from node associations cache",returnValue);
		}
	}

	public void reLoadDeviceAssociations(int deviceKey) {
		resetDeviceAssociations(deviceKey);
		// The entry was just evicted, so this lookup takes the load-from-database path and caches
		// the result.
		getNodeAssociations(deviceKey);
	}

    public void removeBladeFromTopology(int deviceKey) {
        // The three association type names are fixed here; only the device key varies.
        myRepositoryManager.removeBladeFromTopology(deviceKey,"ServerToEnclosure",
                                                    "MgmtProcToServer_Ilo", "MgmtProcToEnclosure");
    }

    /**
     * Returns true only when waitForSingleObject returns 0. No release happens here;
     * releaseWriteLock, which releases a count of one, is the matching call.
     */
    public static boolean isWriteLockForAssociationsAvailable()
	{
		if (writeLockForAssociations.waitForSingleObject() == 0)
			return true;
		else
			return false;
	}

	public static void releaseWriteLock()
	{
		writeLockForAssociations.releaseSemaphore(1);
	}

    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber) {
        return (myRepositoryManager.getAssociatedDeviceKey(associatedDeviceSerialNumber));
    }

    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber, int productType) {
        return (myRepositoryManager.getAssociatedDeviceKey(associatedDeviceSerialNumber, productType));
    }

    public int getAssociatedDeviceKey(int deviceKey, String associationType) {
        return (myRepositoryManager.getAssociatedDeviceKey(deviceKey, associationType));
    }

	public Vector getDevicesThatHaveAssociations(int deviceKey2, boolean includeMgmtServerAssocObjects) {
        return (myRepositoryManager.getDevicesThatHaveAssociations(deviceKey2,includeMgmtServerAssocObjects));
    }

 	public Vector getAllDevsInContainer(int devKey)
 	{
 		return (myRepositoryManager.getAllDevsInContainer(devKey));
    }

 	/**
 	 * Walks parent links recursively and returns the nearest ancestor whose device type equals
 	 * deviceType exactly, or null when the chain ends first. For example, server to enclosure to
 	 * rack with "Rack": the enclosure does not match, so the search continues from it and returns
 	 * the rack. The source node must have associations, or the getParent call fails.
 	 */
 	public MxNode getTopMostContainerDevice(MxNode sourceNode, String deviceType)
 	{

 		MxNode containerDevice = null;

 		//
 		// look up through the association and get the container device
 		//
 		NodeAssociations currentDevNA = this.getNodeAssociations(sourceNode.getKey());
 		containerDevice = currentDevNA.getParent();

 		if (containerDevice != null)
 		{
 	 		if (containerDevice.getDeviceType().equals(deviceType) == false)
 	 		{
 	 			containerDevice = getTopMostContainerDevice(containerDevice, deviceType);
 	 		}
 		}

 		return(containerDevice);
    }

	public void releaseConnections(Connection myConnection,Statement myStatement, ResultSet myResultSet)
	{
		myRepositoryManager.releaseConnections(myConnection, myStatement, myResultSet);
	}

 	public NodeAssociations loadDeviceDimensionInfo(int deviceKey, NodeAssociations na)
 	{
 		return(myRepositoryManager.loadDeviceDimensionInfo(deviceKey, na));
	}
    
    public void setNewRack(int deviceKey, int rackId)
    {
    	myRepositoryManager.setNewRack(deviceKey, rackId);
    }

    /**
     * True when any association of the device has a type starting with "MgmtProc", case-sensitive;
     * for example "MgmtProcToServer_Ilo" matches, as does "MgmtProcToEnclosure".
     */
    public boolean hasMPToServerAssociation(NodeAssociations na)
    {
    boolean found = false;
    Vector v = getDevicesThatHaveAssociations(na.getDeviceKey(), true);

    Iterator iter = v.iterator();
    while (iter.hasNext()) {
        DeviceAssociationObject dao = (DeviceAssociationObject) iter.next();
        if (dao.getAssociationType().startsWith("MgmtProc"))
        {
            found = true;
            break;
        }
    }
    return(found);
    }
    /**
     * Only SOAP updates are handled. Matching handlers rebuild the container tree in turn, each
     * taking the previous handler's result as its input, and each result is written through to the
     * repository and the cache. Handlers that do not match are checked for stale data on the
     * device and may clean it up.
     */
    public void update(NodeAssociations na,MxNode node1,MxNode node2,boolean updatedViaSoap) {
        
        // only the SOAP case is handled here
        if (updatedViaSoap)
        {

            MxNode nodeObject = null;
            try
            {
                nodeObject = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(na.getDeviceKey());
            } catch (MxUndefinedNodeException ex) {
                nodeObject = null;
            }
            if (nodeObject != null)
            {
               String productType    = nodeObject.getDeviceType();
               String productName    = nodeObject.getModel();

               ArrayList v = new ArrayList();
               Set associationType = new HashSet();
               Iterator iter = nodeRelationshipDataHandlers.iterator();

               while (iter.hasNext()) {
                   DeviceAssociationObject dao = (DeviceAssociationObject) iter.next();

                   if (passesFilter(dao,productType,productName, nodeObject.getDeviceSubTypes()))
                   {
                       v.add(dao.getHandlerName());
                       associationType.add(dao.getAssociationType());                       
                   }
                   else
                   { 
                       // A handler that no longer fits this device may still hold data for it;
                       // cleanup runs only if no associated device still matches that handler.
                       checkRemoteEndpointForcleanUpAssociations(dao.getHandlerName(),nodeObject);
                   }
               }

               myDebugLevel.fine("In update for " + nodeObject);

               Class[] paramTypes = new Class[1];
               paramTypes[0] = mxNodeClass == null ? (mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass;

               Object[] initArgs = new Object[1];
               initArgs[0] = nodeObject;

               iter = v.iterator();

               while (iter.hasNext()) {
                   try {
                        Class t = Class.forName((String) iter.next());
                        myDebugLevel.finer("ASSOCIATION Data Handler Name : " + t.toString());

                        Constructor constr = t.getDeclaredConstructor(paramTypes);
                        AssociationDataHandlerIfc adh = (AssociationDataHandlerIfc) constr.newInstance(initArgs);
                        na = adh.buildContainerTree(na,node1,node2);
                        // Persisted after every handler, so a later handler's failure does not
                        // undo the trees already stored.
                        this.update(na);
                    }
                    catch (Exception e) {
                        DebugSubsystem.getPanicDebugSystem().panic(e);
                    }
                }
                // Views are notified once after all handlers, even when none matched or all
                // failed.
                TableModelHandler.notifyViewTopoHasChanged();
            }
        }
    }

    /**
     * A null argument is ignored. The repository is written first, so if that write throws, the
     * cache is not updated.
     */
    public void update(NodeAssociations na) {
        if (na == null)
            return;
            
        myDebugLevel.fine("In NodeAssociationsManager update, about to update in repository");
        myRepositoryManager.update(na);
        myDebugLevel.fine("After NodeAssociationsManager update, finished updating in repository");

        synchronized(ourObjectCache) {
            ourObjectCache.put(new Integer(na.getDeviceKey()), na);
        }
    }

    public void deleteBothEntriesForThisDeviceAndAssocType(int deviceKey, String associationType) {
        myRepositoryManager.deleteBothEntriesForThisDeviceAndAssocType(deviceKey, associationType);
    }

    public Vector getAssociatedDevicesUsingATNs(String associationType) {
        return myRepositoryManager.getAssociatedDevicesUsingATNs(associationType);
    }

    public Vector getAssociatedDevicesUsingATNs(int deviceKey, String associationType) {
        return myRepositoryManager.getAssociatedDevicesUsingATNs(deviceKey,associationType);
    }
    public void deleteDimensionInformation(int deviceKey, String objId) {
        myRepositoryManager.deleteDimensionInformation(deviceKey, objId);
    }

    public void removeEnclosureFromTopology(int enclosureDeviceKey) {
        myRepositoryManager.removeEnclosureFromTopology(enclosureDeviceKey);
    }

    /**
     * Device type must match ignoring case. If the descriptor has a real subtype (not null, "None"
     * or ""), the device's subtype list must contain it exactly. Otherwise, if it has a real
     * model, the device model must contain it ignoring case; for example, model "x200" passes
     * "Model X200 Gen". Otherwise the type match alone passes.
     */
    private boolean passesFilter(DeviceAssociationObject dao, String productType, String productName, List productSubTypes) {
        if (productType.equalsIgnoreCase(dao.getProductType())) {
            if ((dao.getProductSubType() != null) && !(dao.getProductSubType().equalsIgnoreCase("None")) && !dao.getProductSubType().equalsIgnoreCase("")) {
                if (productSubTypes.contains(dao.getProductSubType()))
                    return true;
                else
                    return false;
                }
            else {
                if ((dao.getProductModel() != null) && !(dao.getProductModel().equalsIgnoreCase("None")) && !dao.getProductModel().equalsIgnoreCase("")) {
                    if ((productName != null) && (productName.toLowerCase().indexOf(dao.getProductModel().toLowerCase())!= -1))
                        return true;
                    else
                        return false;
                }
                else
                    return true;
                }
            }
        else
            return false;
    }

	/**
	 * Discovery entry point: each matching handler receives its association type and gathers
	 * association data from the identification data, and non-matching handlers get the remote
	 * endpoint cleanup check. The cache is not touched. Views are notified unless the device is
	 * undefined, in which case the method returns early.
	 */
	public void startDeviceAssociations(int deviceKey, DeviceIdentificationData theIdInfoData) {
		MxNode nodeObject = null;
        try
		{
            nodeObject = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey);
        } catch (MxUndefinedNodeException ex) {
            nodeObject = null;
        }

        if (nodeObject == null)
            return;

        String productType    = nodeObject.getDeviceType();
        String productName    = nodeObject.getModel();

        ArrayList v = new ArrayList();
        List associationType = new ArrayList();
        Iterator iter = nodeRelationshipDataHandlers.iterator();

        while (iter.hasNext()) {
            DeviceAssociationObject dao = (DeviceAssociationObject) iter.next();

            if (passesFilter(dao,productType,productName, nodeObject.getDeviceSubTypes()))
            {
                v.add(dao.getHandlerName());
                associationType.add(dao.getAssociationType());
            }
            else
            {
               checkRemoteEndpointForcleanUpAssociations(dao.getHandlerName(),nodeObject);
            }
        }

        myDebugLevel.fine("In Start Device Associations for " + nodeObject);

        Class[] paramTypes = new Class[1];
        paramTypes[0] = mxNodeClass == null ? (mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass;

        Object[] initArgs = new Object[1];
        initArgs[0] = nodeObject;

        iter = v.iterator();
        // Association types are drawn from a list kept in step with the handler list. Pairing is by
        // position, so each handler receives the association type it was listed with.
        Iterator iter2 = associationType.iterator();
        String assName = null;

       while (iter.hasNext())
       {
           try
           {
               Class t        = Class.forName((String) iter.next());
               myDebugLevel.finer("ASSOCIATION Data Handler Name : "+ t.toString());
	           Constructor constr = t.getDeclaredConstructor(paramTypes);
               AssociationDataHandlerIfc adh = (AssociationDataHandlerIfc) constr.newInstance(initArgs);
               assName = (String) iter2.next();
               adh.setAssociationType(assName);
               adh.getAssociationData(nodeObject, theIdInfoData);
           }
           catch (Exception e)
           {
               DebugSubsystem.getPanicDebugSystem().panic(e);
           }
       }
       TableModelHandler.notifyViewTopoHasChanged();
   }

    /**
     * Cleans a handler's data from d unless one of d's associated devices still fits that handler.
     * Fitting here means the handler name and the exact, case-sensitive product type match, and
     * the descriptor model is empty or null, the remote model is null, or the remote model starts
     * with the descriptor model ignoring case. For example, model "abc" keeps "ABC 100". A null
     * association list leads straight to cleanup.
     */
    public void checkRemoteEndpointForcleanUpAssociations(String handlerName, MxNode d) {
        Vector remoteDevs = myRepositoryManager.getAssociatedDevices(d.getDeviceKey());

        if (remoteDevs != null) {
            Enumeration e = remoteDevs.elements();
            while (e.hasMoreElements()) {
                DeviceAssociationObject da = (DeviceAssociationObject) e.nextElement();
                MxNode assocDev = null;
                try {
                    assocDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(da.getDeviceKey());
                } catch (MxUndefinedNodeException ex) {
                    assocDev = null;
                }
                // Associated keys that no longer resolve to a device cannot keep the handler's
                // data, so they are skipped.
                if ( assocDev == null )
                    continue;
                String productType = assocDev.getDeviceType();
                String productSubType = assocDev.getDeviceSubType();
                String productName = assocDev.getModel();

                Iterator iter = nodeRelationshipDataHandlers.iterator();       
                while (iter.hasNext()) {
                    DeviceAssociationObject curHandler = (DeviceAssociationObject) iter.next();
                    // Detailed comparison output is built only at debug level 40 or above.
                    if (myDebugLevel.check(40)) {
                        myDebugLevel.finest("Check remote dev " + da.getDeviceKey() + " cur handler " + curHandler.getHandlerName());
                        DebugOutput.log(myDebugLevel,55, "clean check : Product Name : >" + productName + "< prd type : " + productType + " prd subtype : " + productSubType);
                        DebugOutput.log(myDebugLevel,55, "clean check : Handler Prod Name : >" + curHandler.getProductModel() + "<  type : " + curHandler.getProductType() + " prd subtype : " + curHandler.getProductSubType());
                    }

                    if (curHandler.getHandlerName().equals(handlerName) && productType.equals(curHandler.getProductType())) {
                            if ((curHandler.getProductModel() == null) || (curHandler.getProductModel().length() == 0) || (productName == null) || productName.toLowerCase().startsWith(curHandler.getProductModel().toLowerCase())) {
                                myDebugLevel.finer("won't clean for " + handlerName + " since it has a remote enpoint on this node " + da.getDeviceKey());
                                // The return leaves the whole method, so one surviving endpoint is
                                // enough to skip cleanup.
                                return;
                            }
                    }
               }
            }
        }
        cleanUpAssociations(handlerName,d);
    }

    /**
     * Creates the named handler for d and has it remove its association data; failures such as an
     * unknown class or a missing MxNode constructor are logged and not thrown.
     */
    public void cleanUpAssociations(String handlerName, MxNode d) {
        Class[] paramTypes = new Class[1];
        paramTypes[0] = mxNodeClass == null ? (mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")) : mxNodeClass;

        Object[] initArgs = new Object[1];
        initArgs[0] = d;


        try {
            DebugOutput.log(myDebugLevel,15,"Cleaning old association data for handler " + handlerName + " on " + d.getDeviceName());
            Class t = Class.forName(handlerName);
            Constructor constr = t.getDeclaredConstructor(paramTypes);
            AssociationDataHandlerIfc adh = (AssociationDataHandlerIfc) constr.newInstance(initArgs);
            adh.cleanUpAssociationData(d);
        }
        catch (Exception e) {
            myDebugLevel.exception(e);
        }
    }

    /**
     * Checked under the cache lock, but the answer can be stale once the lock is released.
     */
    public boolean isNodeInCache(int deviceKey) {
        NodeAssociations nodeAssociations = null;
        boolean result = false;

        synchronized(ourObjectCache) {
            try {
                nodeAssociations = (NodeAssociations) ourObjectCache.get(new Integer(deviceKey));
                if (nodeAssociations != null)
                    result = true;
                else
                    result = false;
            } catch (Exception e) { myDebugLevel.exception(e);}
        }
        return result;
    }

    /**
     * Filled lazily by the conditional expressions above, so each class is looked up by name only
     * once.
     */
    static Class nodeAssociationsManagerClass;
    static Class mxNodeClass;
    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        }
        catch( java.lang.ClassNotFoundException e ) {
            throw new java.lang.NoClassDefFoundError( e.getMessage() );
        }
    }
}
