package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *	Node URL manager - handles the CRUD operations
 *
 *	Keeps a cache of device urls per node, keyed by device key and url type, and mirrors
 *	changes into the repository.
 *
 *	A url whose name starts with the name of a base url type followed by "." (such as
 *	FF.status for FF) can be looked up through getDeviceUrlByBase.
 */

public class NodeUrlManager
{
	private HashMap ourHashOfAllNodeUrls = null;
	private static NodeUrlManager ourNodeUrlManager = null;
	private NodeUrlRepositoryManager myRepositoryManager = null;
	private static boolean ourDebugRepositoryDisabled = false;
	/**
	 * The class literal is resolved by name through loadClass and cached in nodeUrlManagerClass; a
	 * missing class surfaces as NoClassDefFoundError during class initialization.
	 */
	private final static DebugSubsystem myDebugLevel = new DebugSubsystem(
		NodeUrlManager.nodeUrlManagerClass==null ? (NodeUrlManager.nodeUrlManagerClass=loadClass("com.hp.mx.core.nodemanager.NodeUrlManager")) : NodeUrlManager.nodeUrlManagerClass);
	static Class nodeUrlManagerClass;
		
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Static method which returns the default NodeUrlManager instance
	 *
	 */
	public static synchronized NodeUrlManager getDefaultManager()
	{
		// Synchronized, so only one instance is ever built; after a failed construction it stays
		// null and the next call tries again.
		if (null == ourNodeUrlManager)
		{
			try
			{
				ourNodeUrlManager = new NodeUrlManager();
			}
			catch (NodeUrlPersistenceException e)
			{
				ourNodeUrlManager = null;
				myDebugLevel.log( 5, "Error getting the default NodeUrlManager " +e);
			}
		}
		return ourNodeUrlManager;
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Private constructor since NodeUrlManager is a singleton
	 *
	 * @throws NodeUrlPersistenceException
	 */
	private NodeUrlManager()
		throws NodeUrlPersistenceException
	{
		this.myRepositoryManager = new NodeUrlRepositoryManager();
		initializeCache();
	}

	////////////////////////////////////////////////////////////////////////////////////

	protected void initializeCache()
		throws NodeUrlPersistenceException
	{
		////////////////////////////////////////////////
		if ( isDebugRepositoryDisabled() )  return;
		////////////////////////////////////////////////

		List allDevices = null;
		try
		{
			allDevices = MxNodeController.getDefaultControllerNoEx().getNodeIDs( new MxCoreTransaction() );
		}
        catch (MxInvalidTransactionException ex)
        {
            myDebugLevel.log( 5, "Error loading node IDs " + ex);
            throw new NodeUrlPersistenceException( null, 0 );
        }
		
		// When the node-ID query throws MxInvalidTransactionException, the load is aborted with
		// NodeUrlPersistenceException, so no manager is created and getDefaultManager can retry.
		if (allDevices.size()  > 100)
		{
			// The table is sized to the device count, but never below 100 buckets, so small
			// installations still get the same starting capacity.
			ourHashOfAllNodeUrls = new HashMap( allDevices.size());
		}
		else
		{
			ourHashOfAllNodeUrls = new HashMap( 100);
		}
		Iterator iter = allDevices.iterator();

		while (iter.hasNext())
		{
			MxObjectID nodeId = (MxObjectID) iter.next();
			HashMap allUrlsForDev = null;

			try
			{
				allUrlsForDev = this.myRepositoryManager.getAllUrlsForDevice( nodeId.getKey());
				if (myDebugLevel.check(5))
				{
					myDebugLevel.log(5, "Loading urls for Device ID "+nodeId.getKey() + " got "+allUrlsForDev);
				}
			}
			catch (MxDBOperationFailedException e)
			{
				myDebugLevel.log( 5, "Error loading status from repository node ID " + nodeId.getKey() + " " + e);
				// A database failure on any single device aborts the whole load, so no manager is
				// created; other exceptions are only logged and loading goes on.
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 0 );
				throw npe;
			}
			catch (Exception ex)
			{
				myDebugLevel.log( 5, "Error loading status from repository node ID " + nodeId.getKey() + " " + ex);

			}
			// A device whose load failed with a non-database exception is still stored, mapped to
			// null, so readers treat it the same as a device that has no entry at all.
			ourHashOfAllNodeUrls.put( new Integer(nodeId.getKey()), allUrlsForDev);

		}

	}

	////////////////////////////////////////////////////////////////////////////////////

	protected static boolean isDebugRepositoryDisabled()
	{
		return ourDebugRepositoryDisabled;
	}

	////////////////////////////////////////////////////////////////////////////////////

	private static void initializeRepositoryFlag()
	{
		// Only the exact value "1" disables the repository; a missing property or any read error
		// leaves it enabled.
		ourDebugRepositoryDisabled = false;
		try
		{
			MxServerProperty properties = new MxServerProperty();
			String value = properties.getProperty( "MX_DEBUG_REPOSITORY_DISABLED");
			if (value != null && value.equals("1") )
			{
				ourDebugRepositoryDisabled = true;
			}
		}
		catch (Exception ex)
		{
		}
	}
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets all urls for the node based upon the device key
	 *
	 * @param deviceKey The device key
	 *
	 * @return List of DeviceUrl objects for this node
	 *
	 */
	public List getAllUrlsForANode( int deviceKey)
	{
		HashMap urlsForDevice = null;
		List nodes = null;
		ArrayList nodeList = null;
		// The outer map lock is held only for the lookup; each per-device map is then locked
		// separately, so callers on different devices do not block each other.
		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKey));
		}
		if (urlsForDevice == null)
		{
			nodeList = new ArrayList();
			return nodeList;
		}

		synchronized( urlsForDevice)
		{
			Iterator iter = null;
			// The returned list is a new copy, so callers can change it without touching the
			// cache; its order follows the hash map and is not defined.
			nodeList = new ArrayList( urlsForDevice.size());

			iter = urlsForDevice.keySet().iterator();
			while (iter.hasNext())
			{
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( urlType);
				nodeList.add( curUrl);
			}
			return nodeList;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Copies every url defined for device A to device B. Urls of the same type that
	 * already exist for device B are replaced.
	 *
	 * @param deviceKeyA  the device key URLs FROM this device are copied
	 * @param deviceKeyB  the device key URLs TO this device are copied
	 */
	public void mergeAllUrlsForNodeAtoNodeB( int deviceKeyA, int deviceKeyB)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		List nodes = null;
		ArrayList nodeList = null;

		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKeyA));
		}
		if (urlsForDevice == null)
		{
			return;
		}

		ArrayList targetUrls = new ArrayList();
		synchronized( urlsForDevice)
		{
			Iterator iter = null;
			iter = urlsForDevice.keySet().iterator();
			while (iter.hasNext())
			{
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( urlType);
				// Each url is cloned before its device key is changed, so device A keeps its own
				// entries. The copies are added to device B after A's lock is released.
				DeviceUrl targetUrl = (DeviceUrl) curUrl.clone();
				targetUrl.setDeviceKey( deviceKeyB);
				targetUrls.add( targetUrl);
			}
		}
		for (int i = 0; i < targetUrls.size(); i++)
		{
			addDeviceUrl( (DeviceUrl) targetUrls.get( i));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the device url to the cache and the repository, or updates it if
	 * one of the same type already exists.
	 *
	 * @param newDeviceUrl  the device url to add
	 */
	public void addDeviceUrl( DeviceUrl newDeviceUrl)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		if (newDeviceUrl ==  null  || newDeviceUrl.getUrlType() == null)
		{
			return;
		}

		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( newDeviceUrl.getDeviceKey()));
			if (urlsForDevice == null)
			{
				urlsForDevice = new HashMap( 5);
				ourHashOfAllNodeUrls.put( new Integer( newDeviceUrl.getDeviceKey()), urlsForDevice);
			}
		}
		DeviceUrl oldUrl = null;
		synchronized( urlsForDevice)
		{
			// The cache is updated before the repository; if the insert or update then fails, the
			// cache keeps the new url anyway.
			oldUrl = (DeviceUrl) urlsForDevice.put(newDeviceUrl.getUrlType(), newDeviceUrl);
		}
		// The value returned by put decides between insert and update: null means no url of this
		// type was cached for the device.
		if (oldUrl == null)
		{
			try
			{
				myRepositoryManager.insertNodeUrl(newDeviceUrl);
			}
			catch (MxDBOperationFailedException e)
			{
				myDebugLevel.log( 5, "Error inserting url information in repository " + e );
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 3 );
				throw npe;
			}
		}
		else
		{
			// entry already existed, need to update this info
			try
			{
				myRepositoryManager.updateNodeUrl( newDeviceUrl);
			}
			catch (MxDBOperationFailedException e)
			{
				myDebugLevel.log( 5, "Error  updating url information in repository " + e );
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 4 );
				throw npe;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Stores the modified device url in the cache and the repository, inserting it
	 * if no url of the same type exists yet.
	 *
	 * @param modDeviceUrl  the device url to modify
	 */
	public void modifyDeviceUrl( DeviceUrl modDeviceUrl)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		if (modDeviceUrl ==  null  || modDeviceUrl.getUrlType() == null)
		{
			return;
		}

		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( modDeviceUrl.getDeviceKey()));
			if (urlsForDevice == null)
			{
				urlsForDevice = new HashMap( 5);
				ourHashOfAllNodeUrls.put( new Integer( modDeviceUrl.getDeviceKey()), urlsForDevice);
			}
		}
		DeviceUrl oldUrl = null;
		// As in addDeviceUrl, this put is done while locking the per-device map.
		synchronized( urlsForDevice)
		{
			oldUrl = (DeviceUrl) urlsForDevice.put(modDeviceUrl.getUrlType(), modDeviceUrl);
		}
		if (oldUrl == null)
		{
			try
			{
				myRepositoryManager.insertNodeUrl(modDeviceUrl);
			}
			catch (MxDBOperationFailedException e)
			{
				myDebugLevel.log( 5, "Error inserting url information in repository " + e );
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 3 );
				throw npe;
			}
		}
		else
		{
			// entry already existed, need to update this info
			try
			{
				myRepositoryManager.updateNodeUrl( modDeviceUrl);
			}
			catch (MxDBOperationFailedException e)
			{
				myDebugLevel.log( 5, "Error updating url information in repository " + e );
				NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 4 );
				throw npe;
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Inserts all cached urls of the device into the repository.
	 * If the device has no cache entry yet, an empty one is created.
	 *
	 * @param deviceKey  the device key
	 */
	public void insertAllUrls( int deviceKey)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKey));
			if (urlsForDevice == null)
			{
				urlsForDevice = new HashMap( 5);
				ourHashOfAllNodeUrls.put( new Integer( deviceKey), urlsForDevice);
				// A device with no cache entry gets an empty map and the method returns, so
				// nothing is written to the repository.
				return;
			}
		}


		synchronized( urlsForDevice)
		{
			Iterator iter = urlsForDevice.keySet().iterator();
			while (iter.hasNext())
			{
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get(urlType);
				try
				{
					// Urls are inserted in hash order; a failure stops the loop, leaving the
					// earlier ones stored and the later ones not.
					myRepositoryManager.insertNodeUrl(curUrl);
					myDebugLevel.log( 15, "inserting url information in repository "+curUrl);
				}
				catch (MxDBOperationFailedException e)
				{
					myDebugLevel.log( 5, "Error inserting url information in repository " + e );
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 3 );
					throw npe;
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * removes ALL values that are associated with the node, from the cache and the repository
	 *
	 * @param deviceKey  the device key
	 */
	public void removeAllUrls( int deviceKey)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		synchronized (ourHashOfAllNodeUrls)
		{
			// The device entry is taken out of the cache before any repository delete, so a
			// failure part way leaves rows in the repository that the cache no longer lists.
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.remove( new Integer( deviceKey));
			if (urlsForDevice == null)
			{
				return;
			}
		}

		synchronized( urlsForDevice)
		{
			Iterator iter = urlsForDevice.keySet().iterator();
			while (iter.hasNext())
			{
				Object urlType = iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get(urlType);
				try
				{
					myRepositoryManager.removeNodeUrl(curUrl);
				}
				catch (MxDBOperationFailedException e)
				{
					myDebugLevel.log( 5, "Error removing url information in repository " + e );
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 5 );
					throw npe;
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets a device url  for the node based upon object id and urlType into the hash table
	 *
	 * @param deviceKey  the device key
	 * @param urlType the url type which is used as key
	 *
	 * @return The DeviceUrl, if any for the node with the given object id  and urlType
	 */
	public DeviceUrl getDeviceUrl( int deviceKey, DeviceUrlType urlType)
	{
		HashMap urlsForDevice = null;
		DeviceUrl returnUrl = null;
		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKey));
			if (urlsForDevice == null)
			{
				return null;
			}
		}

		synchronized( urlsForDevice)
		{
			returnUrl = (DeviceUrl) urlsForDevice.get(urlType);
		}
		return returnUrl;
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets a device url for the node based upon object id and urlType into the hash table. If no exact match is found
	 * for the given url type (e.g. "follow.db") then the hash is iterated and a url whose name starts with the base
	 * name followed by "." is searched, such as "follow.db.1".  If more than one is found the first one found is
	 * returned.
	 *
	 * @param deviceKey  the device key
	 * @param urlType the  base url type which is used as key
	 *
	 * @return The DeviceUrl, if any for the node with the given object id  and extended urlType
	 */
	public DeviceUrl getDeviceUrlByBase( int deviceKey, DeviceUrlType urlType)
	{
		HashMap urlsForDevice = null;
		DeviceUrl returnUrl = null;
		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKey));
			if (urlsForDevice == null)
			{
				return null;
			}
		}

		synchronized( urlsForDevice)
		{
			// An exact match on the type takes precedence; the prefix scan runs only when that
			// lookup finds nothing.
			returnUrl = (DeviceUrl) urlsForDevice.get(urlType);

			Iterator iter = urlsForDevice.keySet().iterator();

			// The trailing dot keeps a base such as "follow.db" from matching "follow.dbx" while
			// still matching "follow.db.1". When several match, hash order decides which one is
			// returned.
			String searchUrlName = urlType.getUrlName() + ".";
			while (returnUrl == null && iter.hasNext())
			{
				DeviceUrlType curType = (DeviceUrlType) iter.next();
				DeviceUrl curUrl = (DeviceUrl) urlsForDevice.get( curType);
				if (curUrl.getUrlName().startsWith( searchUrlName))
				{
					returnUrl = curUrl;
					break;
				}
			}

		}
		return returnUrl;
	}
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * removes a value from the cache and the repository
	 *
	 * @param deviceKey  the device key
	 * @param urlType  the type of url being removed
	 */
	public void removeDeviceUrl( int deviceKey, DeviceUrlType urlType)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( deviceKey));
			if (urlsForDevice == null)
			{
				return;
			}
		}

		synchronized( urlsForDevice)
		{
			// The cache entry is removed first; if the repository delete fails, the url is gone
			// from the cache but still stored.
			DeviceUrl curUrl = (DeviceUrl) urlsForDevice.remove(urlType);
			if (curUrl != null)
			{
				try
				{
					myRepositoryManager.removeNodeUrl(curUrl);
				}
				catch (MxDBOperationFailedException e)
				{
					myDebugLevel.log( 5, "Error removing url information in repository " + e );
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 5 );
					throw npe;
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * removes a value from the cache and the repository
	 *
	 * @param urlToRemove  the device url being removed
	 */
	public void removeDeviceUrl( DeviceUrl urlToRemove)
		throws NodeUrlPersistenceException
	{
		HashMap urlsForDevice = null;
		if (urlToRemove ==  null  || urlToRemove.getUrlType() == null)
		{
			return;
		}

		synchronized (ourHashOfAllNodeUrls)
		{
			urlsForDevice = (HashMap) ourHashOfAllNodeUrls.get( new Integer( urlToRemove.getDeviceKey()));
			if (urlsForDevice == null)
			{
				return;
			}
		}

		synchronized( urlsForDevice)
		{
			DeviceUrl curUrl = (DeviceUrl) urlsForDevice.remove(urlToRemove.getUrlType());
			if (curUrl != null)
			{
				try
				{
					myRepositoryManager.removeNodeUrl(curUrl);
				}
				catch (MxDBOperationFailedException e)
				{
					myDebugLevel.log( 5, "Error removing url information in repository " + e );
					NodeUrlPersistenceException npe = new NodeUrlPersistenceException( e, 5 );
					throw npe;
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets all of the nodes associated with the session user that have a
	 * url associated with the key
	 *
	 * @param transaction The current transaction
	 * @param urlType The url type we are looking for
	 *
	 * @return List of MxNode objects owned by the calling session user
	 *			 which have the given url
	 */
	public List getNodesWithUrl( MxTransaction transaction, DeviceUrlType urlType)
	{
		List allDevicesIds = null;
		try
		{
			allDevicesIds = MxNodeController.getDefaultController().getNodeIDsForSessionUser( transaction);
		}
		catch (Exception e)
		{
			myDebugLevel.log( 1, "in NodeUrlManager.getNodesWithUrl - error retrieving session user nodes: " + e);
			myDebugLevel.exception( e);
			// On failure this returns null rather than an empty list, so callers must check for
			// null.
			return allDevicesIds;
		}

		// Nodes that fail to load are skipped without logging, so the list can be shorter than the
		// set of nodes that have the url.
		List devsWithUrl  = new ArrayList(1);
		Iterator iter = allDevicesIds.iterator();
		while (iter.hasNext())
		{
			MxObjectID tmpNodeID = (MxObjectID) iter.next();
			int devKey = tmpNodeID.getKey();
			////// if getUrl returns null, then this node does not have the given url type, so it is not included in the list
			if (getDeviceUrl(devKey, urlType) != null)
			{
				MxNode tmpNode = null;
				try
				{
					tmpNode = MxNodeController.getDefaultController().getNode( transaction, tmpNodeID, false);
					devsWithUrl.add( tmpNode);
				}
				catch (MxObjectPersistenceException ex)
				{
				}
				catch (MxNodeIsLockedException ex)
				{
				}
                catch (MxUndefinedNodeException ex)
                {
                }
                catch (MxInvalidTransactionException ex)
                {
                }
            }
		}
		return devsWithUrl;
	}

	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets all of the nodes in the db that have the given url
	 * 
	 * @param urlType THe url type we are searching for
     *
     *
     * @return A list of MxNodes which have the given Url
     *
	 */
	public List getNodesWithUrl( DeviceUrlType urlType)
	{
		List allDevices = null;
        try
        {
            allDevices = MxNodeController.getDefaultControllerNoEx().getNodeIDs( new MxCoreTransaction());
        }
        catch (MxInvalidTransactionException ex)
        {
            myDebugLevel.exception( ex);
        }

		List devsWithUrl  = new ArrayList(1);
		// If the node-ID query failed, allDevices is still null here and the loop throws
		// NullPointerException.
		Iterator iter = allDevices.iterator();
		while (iter.hasNext())
		{
			MxObjectID objId = (MxObjectID) iter.next();
			if (getDeviceUrl( objId.getKey(), urlType) != null)
			{
				MxNode node = null;
				try
				{
					node = MxNodeController.getDefaultController().getNode( objId);
					devsWithUrl.add( node);
				}
				catch (MxException e)
				{
					node = null;
					myDebugLevel.log( 1, "in NodeUrlManager.getNodesWithUrl - error retrieving session user nodes: " + e);
					myDebugLevel.exception( e);
				}
			}
		}
		return devsWithUrl;
    }
 	//////////////////////////////////////////////////////////////////////////////////////
    
    static Class loadClass(String className) {
        try {
            return  Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) { 
            // A missing class is rethrown as an Error, so callers do not have to handle a checked
            // exception.
            throw new java.lang.NoClassDefFoundError(e.getMessage()); 
        }
    }
           
}
