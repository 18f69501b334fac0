/*
 * Keeps every managed network node in memory and keeps those caches in step with the node
 * repository as nodes are added, modified, renamed and deleted. The node list is loaded from the
 * repository when the singleton is first built. A group of static maps index the same node objects
 * by key, name, host name, agent UUID, world wide name, durable name, IP and IPX address, while a
 * map of clones keyed by node key holds each node's last cached state so updateCaches can work out
 * which old index entries to drop. Cache reads and writes lock on the inherited myObjectCache, and
 * add, modify, rename and delete dispatch their object event only after that locked section ends.
 * getDefaultManager must be called before any instance method; it inspects the call stack for an
 * allowed caller and then builds or returns the singleton. The class also filters nodes by
 * attribute values, hands out user-defined field slots and renders its caches as HTML table rows.
 */
package com.hp.mx.core.nodemanager;

import com.hp.clustermonitor.identification.ClusterIdentification;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.event.MxEventSupport;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectCache;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

// Node manager class
//
//========================================================================
public class MxNodeManager extends MxObjectManager implements MxNodeUserFields_t {

	/**
	 * The tracer needs this class's Class object while static initialization is still running, so
	 * classForName resolves it and stores it in nodeManagerClass. At that point nodeManagerClass
	 * is still null, so the lookup branch is always the one taken here.
	 */
	private static final MxTracer ourDebugLogger = new MxTracer(MxNodeManager.nodeManagerClass == null ? MxNodeManager.nodeManagerClass = classForName("com.hp.mx.core.nodemanager.MxNodeManager") : MxNodeManager.nodeManagerClass);
	/**
	 * Built lazily by getDefaultManager. If construction fails it is set back to null, so a later
	 * call tries again.
	 */
	private static MxNodeManager ourNodeManager;
	/**
	 * Fetched once by the first constructor run that finds it null. It stays null if the factory
	 * throws, because that failure is only logged.
	 */
	private static MxNodeAccessController ourNodeAccessController = null;

	//Hash table of clones of our nodes by their assigned internal key
	private static HashMap ourClonedNodeByKeyHash;

	//Hash table of all of our nodes by their assigned internal key
	private static HashMap ourNodeByKeyHash;

	//Hash table of all of our nodes by their MX Node Name
	private static HashMap ourNodeNameHash;

	//Hash table of all of our nodes by their agent UUID
	private static HashMap ourAgentUUIDHash;

	//Hash table of all of our nodes by their Hostname
	private static HashMap ourHostNameHash;

	// Hash table of all our nodes by their IP addresses
	private static HashMap ourIpAddressHash;

	// Hash table of all our nodes by their IPX addresses
	private static HashMap ourIpxAddressHash;

	// Hash table of all of our nodes by their WorldWide Name
	private static HashMap ourWorldWideNameHash;

	// Hash table of all our nodes by their Durable Name
	private static HashMap ourDurableNameHash;

	// Map of the registered user field codes
	private static HashMap ourRegisteredUserFields;

	
	/**
	 * The pool of 20 internal user-field slots. registerForCustomerValueId hands out the first
	 * slot in this array order that no plugin attribute already maps to.
	 */
	String allInternalFieldIds[] = {"FIELD1","FIELD2","FIELD3","FIELD4","FIELD5","FIELD6","FIELD7","FIELD8","FIELD9","FIELD10","FIELD11","FIELD12","FIELD13","FIELD14","FIELD15","FIELD16","FIELD17","FIELD18","FIELD19","FIELD20"};
	
	// Node manager repository associated with this manager
	private MxNodeRepositoryManager nodeRepoManager = null;

	/**
	 * Replaced with a new dispatcher each time the constructor runs.
	 */
	protected static MxEventSupport myEventDispatcher;

    /**
     * Has no initializer, so the value stored during the tracer's static initialization is not
     * overwritten afterwards.
     */
    static Class nodeManagerClass;

	//------------------------------------------------------------------------
	//
	//  Private constructor
	//
	//------------------------------------------------------------------------
   private MxNodeManager() throws MxObjectPersistenceException {
		final String METHOD_NAME = "MxNodeManager";
		
		ourDebugLogger.enter(METHOD_NAME);
		
		// The repository manager has to exist before initializeCache runs, because initializeCache
		// loads every node through it.
		nodeRepoManager = new MxNodeRepositoryManager();
		
		// A failure here is logged and construction goes on, so the manager can work with a null
		// access controller.
		if(ourNodeAccessController == null){			
			try{				
				new MxNodeAccessControllerFactory();
				ourNodeAccessController =  MxNodeAccessControllerFactory.getNodeAccessController();
			}catch(MxProtocolException pex){
				//there is no credential defined in the nodesecurity.xml.
				ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" + pex) ;
				ourDebugLogger.exception(pex);
			}catch(Exception ex){			
				ourDebugLogger.error(" -- exception --\n" + ex);
				ourDebugLogger.exception(ex);
			}
		}

		//Create all the caching
		initializeCache ();

		// Created only after the caches are filled, so nodes loaded at startup produce no events.
		myEventDispatcher = new MxEventSupport();
		
		ourDebugLogger.exit(METHOD_NAME);
	}


	/**
	 * Get an instance of our default node manager 
	 */
   public synchronized static MxNodeManager getDefaultManager()
      throws MxObjectPersistenceException, MxInvalidNodeOperationException {

		final String METHOD_NAME = "getDefaultManager( )";
		// Becomes true when any one of the substring checks below finds a match in the stack text.
		boolean callerIsOk = false;
		
		ourDebugLogger.enter(METHOD_NAME);

		// Built only to capture the current call stack. When the caller is rejected, this same
		// exception is the one thrown.
		MxInvalidNodeOperationException exForStack = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.INVALID_CALLER);

		StringWriter err = new StringWriter();
		PrintWriter out = new PrintWriter(err);
				
		// Printing the trace into the StringWriter produces the whole stack as text, with the
		// class and method name of every frame.
		exForStack.printStackTrace(out);
		
		String val = err.toString();
		
		// Each check is a plain substring search over the whole trace. A single frame anywhere on
		// the stack is enough to pass, for example any class whose name contains NodeController.
		if (val.indexOf("NodeController") != -1){
			callerIsOk = true;
		}
		if (val.indexOf("MxAuthorizationManager") != -1){
			callerIsOk = true;
		}
		
		if (val.indexOf("MxToolManager") != -1){
			callerIsOk = true;
		}
		
		if (val.indexOf("MxNodeGroupManager") != -1){
			callerIsOk = true;
		}

		// This matches any method named cacheInfo, whatever class it belongs to.
		if (val.indexOf(".cacheInfo") != -1){
			callerIsOk = true;
		}	

		// On rejection the full stack text goes to the log at severe level before the exception is
		// thrown.
		if (!callerIsOk){
			ourDebugLogger.severe("Invalid caller to the NodeManager " + val);
			throw exForStack;						
		}		
		
		//If our singleton manager hasn't been instantiated yet, then
		//do it here.
		if (null == ourNodeManager) {
			// The method is synchronized, so only one thread can reach this construction at a
			// time.
			try {
				ourNodeManager = new MxNodeManager();
			}
			catch (MxObjectPersistenceException e) {
				// Cleared so the next getDefaultManager call rebuilds the manager rather than
				// seeing a half-built one.
				ourNodeManager = null;
				ourDebugLogger.exception(e);
				ourDebugLogger.exit(METHOD_NAME);
				throw e;
			}
		}

		ourDebugLogger.exit(METHOD_NAME);
        return ourNodeManager;
	}


	//------------------------------------------------------------------------
	//
	// 	Finally, load all nodes into memory
	//
	//------------------------------------------------------------------------
    private void initializeCache() throws MxNodePersistenceException {
		final String METHOD_NAME = "initializeCache()";
	        // Set to the number of nodes loaded, and used as the starting capacity of the cache
	        // and of every index map.
	        int localCacheSize;
		ourDebugLogger.enter(METHOD_NAME);

		try {
			/* UPON STARTUP - LOAD ALL NODES INTO MEMORY */
			long st = System.currentTimeMillis();
   			// Reads every stored node in a single pass. The elapsed time is logged just below.
   			List nodeList = nodeRepoManager.loadAllNodesFromDB();
			localCacheSize = nodeList.size();
		
			ourDebugLogger.fine("Loaded " + localCacheSize + " nodes from db in " + (System.currentTimeMillis() - st));
	
			// myObjectCache is inherited. It is created here only if it does not exist yet, sized
			// to the number of loaded nodes.
			if (null == myObjectCache) {
				myObjectCache = new MxObjectCache(localCacheSize);
			}
            // All index maps are rebuilt under the cache lock, so no lookup can see a partly
            // filled set of maps.
            synchronized (myObjectCache) {
		        ourNodeByKeyHash = new HashMap(localCacheSize);
   		        ourNodeNameHash = new HashMap(localCacheSize);
				ourAgentUUIDHash = new HashMap(localCacheSize);
				ourHostNameHash  = new HashMap(localCacheSize);
				ourIpAddressHash = new HashMap(localCacheSize);
				ourIpxAddressHash = new HashMap(localCacheSize);			
				ourClonedNodeByKeyHash = new HashMap(localCacheSize);
				ourWorldWideNameHash = new HashMap(localCacheSize);
				ourDurableNameHash = new HashMap(localCacheSize);
						
				// A temporary empty map. Once the node loop finishes it is replaced by the stored
				// mapping from the repository.
				ourRegisteredUserFields = new HashMap(30);
			    Iterator nodeIter = nodeList.iterator();

			    while (nodeIter.hasNext()) {
				    MxNode node = (MxNode)nodeIter.next();
					try{
						// Each node's discovered-device notice id is fetched from the alert
						// controller. If the fetch fails, the error is logged and the node is
						// still cached.
						int discDevId = AlertController.getDefaultController().getDiscoveredDeviceNotice(node.getKey());
						node.setDiscoveredDeviceEventId(discDevId);
					}catch(MxException ex){
						ourDebugLogger.exception(ex);
					}
					
				// A duplicate reported for one node is logged and the loop goes on to the next
				// node, so one bad row does not stop startup.
				try{
				    updateCaches(node,null);
				}catch(MxDuplicateNodeException dex) {
					ourDebugLogger.error("Error on startup, duplicate node, will remove ");
					ourDebugLogger.exception(dex);					
				}
			    }
			}
			ourRegisteredUserFields = nodeRepoManager.loadUserDefAttributeMap();
		}
		catch (Exception e) {
			ourDebugLogger.exception(e);
			// Every failure, including a repository failure, is wrapped as an unchecked
			// RuntimeException. It therefore passes through getDefaultManager's
			// persistence-exception handler, and the singleton is still left unset because the
			// assignment never completes.
			throw new RuntimeException(e);
		}
		
		ourDebugLogger.exit(METHOD_NAME);
    }
	//------------------------------------------------------------------------
	//
	// 	Update the various in-memory caches
	//
	//------------------------------------------------------------------------
	private void updateCaches(MxNode nodeToAddOrModify,MxNode origNode) throws MxDuplicateNodeException {

		// Every index map changes under this one lock, so readers never see a node indexed by some
		// of its identifiers and not by others.
		synchronized (myObjectCache) {
			// The earlier state is always read from the clone stored under the node's key, and
			// that replaces the origNode argument. A node with no clone yet is new to the cache
			// and takes the add branch.
			origNode = (MxNode)ourClonedNodeByKeyHash.get(new Integer(nodeToAddOrModify.getKey()));
			if(origNode != null) {
			ourDebugLogger.fine("update node in cache {0} orig node {1} ", new Object[] {nodeToAddOrModify, origNode});
				// For each of the elements, remove them only if they have changed
				removeFromLocalCache(origNode);
				// An old entry is removed only when the old value was non-empty and has changed.
				// Unchanged keys are simply overwritten by the puts below. Example: host "a"
				// becomes "b", so "a" is removed here and "b" is put later.
				if(origNode.getName().length() >0 && !nodeToAddOrModify.getName().equals(origNode.getName()))
					ourNodeNameHash.remove(origNode.getNameString());
				
				// The same changed-value rule applies to host name, agent UUID, world wide name
				// and durable name.
				if(origNode.getHostName().length() >0 && !nodeToAddOrModify.getHostName().equals(origNode.getHostName()))
					ourHostNameHash.remove(origNode.getHostName());

				if(origNode.getAgentUUID().length() >0 && !nodeToAddOrModify.getAgentUUID().equals(origNode.getAgentUUID()))
					ourAgentUUIDHash.remove(origNode.getAgentUUID());
			
				if(origNode.getWorldWideName().length() >0 && !nodeToAddOrModify.getWorldWideName().equals(origNode.getWorldWideName()))
					ourWorldWideNameHash.remove(origNode.getWorldWideName());
			
				if(origNode.getDurableName().length() >0 && !nodeToAddOrModify.getDurableName().equals(origNode.getDurableName()))
					ourDurableNameHash.remove(origNode.getDurableName());
				
				// Now loop thru the addresses in the list and remove only those that don't match the new addresses
				List oldIps = origNode.getIPAddressList();
				// Copy the entire list into an array list
				oldIps = (List)((ArrayList)oldIps).clone();
				// Any address still in the new list is taken off the copied old list. Example: old
				// [A, B] and new [B] leave [A], and only A is dropped from the IP map.
				Iterator iter = nodeToAddOrModify.getIPAddressList().iterator();
						
				while( iter.hasNext() ) {
					// Remove the address if it matches with the new list
					oldIps.remove(iter.next());
				}
				// Now remove the addresses that are no longer used by the node
				iter = oldIps.iterator();
				while( iter.hasNext() ) {
					// Remove from the iplist
					ourIpAddressHash.remove(iter.next());
				}

				// These are the addresses the node recorded as removed. Each one is dropped only
				// while the IP map still points at this node, so an address another node has taken
				// over keeps its entry. Reading them also clears them from the node.
				List oldIpsFromNode = nodeToAddOrModify.getAndClearRemovedAddresses(); 
				if(oldIpsFromNode != null){
					iter = oldIpsFromNode.iterator();
					while( iter.hasNext() ) {
						// Remove from the iplist only if it still points to this node
						String addr = (String)iter.next();
						MxNode foundNode = (MxNode)ourIpAddressHash.get(addr);
						if((foundNode != null) && (foundNode.equals(nodeToAddOrModify)))
							ourIpAddressHash.remove(addr);
					}					
				}	

			
				// The IPX addresses go through the same copy-and-diff step as the IP addresses.
				// The cast again assumes the clone holds an ArrayList.
				List oldIpxs = origNode.getIPXAddressList();
				// Copy the entire list into an array list
				oldIpxs = (List)((ArrayList)oldIpxs).clone();
				iter = nodeToAddOrModify.getIPXAddressList().iterator();
						
				while( iter.hasNext() ) {
					// Remove the address if it matches with the new list
					oldIpxs.remove(iter.next());
				}
				// Now remove the addresses that are no longer used by the node
				iter = oldIpxs.iterator();
				while( iter.hasNext() ) {
					// Remove from the ipx list
					ourIpxAddressHash.remove(iter.next());
				}
			}
			else {
				ourDebugLogger.fine("Adding node to cache {0}", new Object[] {nodeToAddOrModify});	
			}			
			// Both the new-node and the changed-node branches end in the same puts.
			addToLocalCache(nodeToAddOrModify);
			
			ourNodeByKeyHash.put(new Integer(nodeToAddOrModify.getKey()), nodeToAddOrModify);
			// Storing a clone means the next update compares against this snapshot. Comparing
			// against the live object would fail, because callers may already have changed it.
			ourClonedNodeByKeyHash.put(new Integer(nodeToAddOrModify.getKey()), nodeToAddOrModify.clone());
			// The name is put with no emptiness check, unlike the optional identifiers below.
			ourNodeNameHash.put(nodeToAddOrModify.getNameString(), nodeToAddOrModify);

			// Empty identifiers are never indexed, so nodes that lack a host name, UUID or similar
			// value never collide on an empty key.
			if (nodeToAddOrModify.getHostName().length()>0)
				ourHostNameHash.put(nodeToAddOrModify.getHostName(), nodeToAddOrModify);			

			if (nodeToAddOrModify.getAgentUUID().length()>0)
				ourAgentUUIDHash.put(nodeToAddOrModify.getAgentUUID(), nodeToAddOrModify);

			if (nodeToAddOrModify.getDurableName().length()>0)
				ourDurableNameHash.put(nodeToAddOrModify.getDurableName(), nodeToAddOrModify);

			if (nodeToAddOrModify.getWorldWideName().length()>0)
				ourWorldWideNameHash.put(nodeToAddOrModify.getWorldWideName(), nodeToAddOrModify);

			// Each address is mapped to this node and replaces whatever node held it before, so
			// the most recent update owns a shared address.
			Iterator iter = nodeToAddOrModify.getIPAddressList().iterator();
			while( iter.hasNext() ) {
				// Add to the ip list
				ourIpAddressHash.put((String)iter.next(), nodeToAddOrModify);
			}

			iter = nodeToAddOrModify.getIPXAddressList().iterator();
			while( iter.hasNext() ) {
				// Add to the ipx list
				ourIpxAddressHash.put((String)iter.next(), nodeToAddOrModify);
			}			
		}
	}

	//------------------------------------------------------------------------
	//
	// 	Remove from the memory caches
	//
	//------------------------------------------------------------------------
	private void removeFromCaches(MxNode nodeToRemove) {
		
		// Every key removed here comes from the current values of nodeToRemove. Keys the node held
		// in an earlier state stay behind, which is why delete repeats the removal for any node
		// still found by its identifiers.
		synchronized (myObjectCache) {
			
			removeFromLocalCache(nodeToRemove);
			
			ourNodeByKeyHash.remove(new Integer(nodeToRemove.getKey()));
			ourNodeNameHash.remove(nodeToRemove.getNameString());
			if (nodeToRemove.getHostName().length()>0)
				ourHostNameHash.remove(nodeToRemove.getHostName());
			
			if (nodeToRemove.getAgentUUID().length()>0)
				ourAgentUUIDHash.remove(nodeToRemove.getAgentUUID());			

			if (nodeToRemove.getWorldWideName().length()>0)
				ourWorldWideNameHash.remove(nodeToRemove.getWorldWideName());			

			if (nodeToRemove.getDurableName().length()>0)
				ourDurableNameHash.remove(nodeToRemove.getDurableName());			
			
			// Each address key is removed whichever node it points to now.
			Iterator iter = nodeToRemove.getIPAddressList().iterator();
			while( iter.hasNext() ) {
				// Remove from IP list
				ourIpAddressHash.remove((String)iter.next());
			}

			iter = nodeToRemove.getIPXAddressList().iterator();
			while( iter.hasNext() ) {
				// Remove from IPX list
				ourIpxAddressHash.remove((String)iter.next());
			}			
		}
	}

	//------------------------------------------------------------------------
	//
	// 	Find a node based on as many identifiers as possible.
	//
	//	All the browser objects have one or more IDs associated with them
	//	(e.g. MAC addresses, nodename, etc). This method will scan thru
	//	them until it finds the first one that matches. Note that it stops
	//	at the first one that matches.
	//
	//	This method takes a MxNode as an arguement. The called node has
	//	all ids filled in. This method will pull the ips num addrs, etc out of
	//	the called-node object and test them one by one against the caches.
	//
	//------------------------------------------------------------------------

	public MxNode findNodeByAnyID(MxNode nodeToFind) {
		// Used by modify and renameNode as a fallback when the object-id lookup fails, and by
		// delete to hunt down leftover cache entries.
		MxNode foundNode = null;
		
		//
		// This method does the search against the caches defined here
		//
		synchronized (myObjectCache) {

			// A key of 0 means no key has been assigned, so the key map is skipped. prepareForAdd
			// treats 0 the same way.
			if( nodeToFind.getKey() != 0 ) {
				foundNode = (MxNode)ourNodeByKeyHash.get(new Integer(nodeToFind.getKey()));
				if (foundNode != null) {
					ourDebugLogger.error("Found BY KEY " );					
					return foundNode;
				}
			}
			// Identifiers are checked in a fixed order: key, name, agent UUID, host name, world
			// wide name, durable name, then addresses. The first hit wins. Example: if the name
			// maps to node N1 and the first IP maps to N2, N1 is returned.
			if ((nodeToFind.getNameString() != null) && (nodeToFind.getNameString().length() > 0)){
				foundNode = (MxNode)ourNodeNameHash.get(nodeToFind.getNameString());
				if (foundNode != null) {
					ourDebugLogger.error("Found BY NodeName " );					
					return foundNode;
				}
			}
			if ((nodeToFind.getAgentUUID() != null) && (nodeToFind.getAgentUUID().length() > 0)){
				foundNode = (MxNode)ourAgentUUIDHash.get(nodeToFind.getAgentUUID());
				if (foundNode != null) {
					ourDebugLogger.error("Found BY Agent UUID " );					
					return foundNode;
				}
			}
			// This will be the same hostname caches that the node by hostname method inspects
			if ((nodeToFind.getHostName() != null) && (nodeToFind.getHostName().length() > 0)){
				foundNode = (MxNode)ourHostNameHash.get(nodeToFind.getHostName());
				if (foundNode != null) {
					ourDebugLogger.error("Found BY Agent UUID " );					
					return foundNode;
				}
			}
			if ((nodeToFind.getWorldWideName() != null) && (nodeToFind.getWorldWideName().length() > 0)){
				foundNode = (MxNode)ourWorldWideNameHash.get(nodeToFind.getWorldWideName());
				if (foundNode != null) {
					ourDebugLogger.error("Found BY WorldWide Name " );					
					return foundNode;
				}
			}

			if ((nodeToFind.getDurableName() != null) && (nodeToFind.getDurableName().length() > 0)){
				foundNode = (MxNode)ourDurableNameHash.get(nodeToFind.getDurableName());
				if (foundNode != null) {
					ourDebugLogger.error("Found BY Durable Name " );					
					return foundNode;
				}
			}

		    // Addresses are tried in list order, and the first one that is cached decides the
		    // result.
		    Iterator iter = nodeToFind.getIPAddressList().iterator();
			
			while (iter.hasNext() ) {
				String curIP = (String)iter.next();
				foundNode = (MxNode) ourIpAddressHash.get(curIP);
				if (foundNode != null){
					ourDebugLogger.error("Found BY Agent IP " );					
					return foundNode;
				}
			}
		    iter = nodeToFind.getIPXAddressList().iterator();
			
			while (iter.hasNext() ) {
				String curIPX = (String)iter.next();
				foundNode = (MxNode) ourIpxAddressHash.get(curIPX);
				if (foundNode != null){
					ourDebugLogger.error("Found BY Agent IPX " );					
					return foundNode;
				}
			}
			
			
		}
		
		// A miss returns null rather than throwing, so every caller must check for null.
		return null;
	}

	/* 
	 * Function to filter set of nodes
	 */
	 public List getFilterNodes(List filters){
		final String METHOD_NAME = "getFilterNodes(List)";

		// Only checked when assertions are enabled. A null list otherwise fails on the size call
		// just below.
		assert (filters != null);
		ourDebugLogger.enter(METHOD_NAME);
		ourDebugLogger.fine("Get list allNodes based on filters");

		// An empty filter list matches nothing, not everything.
		if (filters.size() == 0) {
			ourDebugLogger.exit(METHOD_NAME);
			return new ArrayList();
		}else{
			// Filters run against a list of every cached node taken once, before any filter is
			// applied.
			List allNodes = listObjects();
			HashSet allMatchedNodes = new HashSet();

			// Process each part in list
			for (int listIndex = 0; listIndex < filters.size(); ++listIndex) {
				HashSet matchedNodes = new HashSet();
				List subFilters = (List)filters.get(listIndex);
				
				// For each subFilter
				for (int filterIndex = 0; filterIndex < subFilters.size(); filterIndex++){
					MxNameValueOperator filter = (MxNameValueOperator)subFilters.get(filterIndex);
					MxFilterOperator_t filterType = filter.getOperator();
					String filterName = filter.getName();
					// The filter value is lower-cased once per filter. filterMatches compares it
					// without case for EQ and lower-cases the node value for substring tests.
					String filterValue = filter.getValue().toLowerCase();
					// Only the first filter of a group can add nodes. Every later filter can only
					// remove the nodes that fail it, which gives the AND.
					boolean shouldAdd = (filterIndex == 0);
					boolean shouldRemove = (filterIndex != 0);
					
					Iterator nodeIter = allNodes.iterator();
					while(nodeIter.hasNext()){
						MxNode node = (MxNode)nodeIter.next();
						// An attribute can be a String, a List of values, or anything else,
						// including a missing value. Each case is handled in its own branch.
						Object nodeValue = node.getAttribute(filterName);

						if (nodeValue instanceof String){
							filterNode(filterType, filterValue, (String)nodeValue, shouldAdd, 
								shouldRemove,matchedNodes, node);
						}else if (nodeValue instanceof List){
							List l = (List)nodeValue;
							// An empty list never matches. It is never added by the first filter,
							// and a later filter removes the node.
							if (l.size() == 0){
								if (shouldRemove) {
									matchedNodes.remove(node);
								}
								continue;
							}
							
							boolean matched = false;
							for (int j = 0; j < l.size(); ++j) {
								Object value = l.get(j);
								if (value instanceof String) {
									// Removal is turned off per element, so one non-matching
									// element cannot remove a node that another element matches.
									// Removal is decided once the loop is done.
									matched = filterNode(filterType, filterValue, (String)value, shouldAdd, 
										false,matchedNodes, node);
								}
								if (matched) {
									break;
								}
							}
		
							// After a list attribute is scanned, a later filter removes the node
							// only if none of its elements matched.
							if (shouldRemove && !matched) {
								matchedNodes.remove(node);
							}
							
						}else {
							// A missing or non-string attribute counts as a miss. It can remove a
							// node but can never add one.
							if (shouldRemove) {
								matchedNodes.remove(node);
							}
						}
					}
				}

				// Now we have a subset of nodes
				allMatchedNodes.addAll(matchedNodes);
			}	
			ourDebugLogger.exit(METHOD_NAME);
			// The set drops nodes matched by more than one group. The order of the result is not
			// defined.
			return new ArrayList(allMatchedNodes);
		}
	 }

	 /**
	  * Adds the node on a match when adding is allowed and removes it on a miss when removing is
	  * allowed. It returns the match so the list branch can stop at the first matching element.
	  */
	 private boolean filterNode(MxFilterOperator_t filterType, String filterValue, 
		String nodeValue, boolean shouldAdd, boolean shouldRemove, HashSet matchedNodes, MxNode node){
		boolean matched = filterMatches(filterType, filterValue, nodeValue);
			
		if (shouldAdd && matched) {
			matchedNodes.add(node);
		} else if (shouldRemove && !matched) {
			matchedNodes.remove(node);
		}
		return matched;
	 }

	//------------------------------------------------------------------------
	//
	//  filterMatches
	//
	//------------------------------------------------------------------------
	private boolean filterMatches (MxFilterOperator_t filterType, String filterValue, String nodeValue) {
		// Operators other than EQ, INCLUDES and CONTAINS always give false, so they never add a
		// node and always remove it in a later filter.
		boolean result = false;
		
		if (MxFilterOperator_t.OPERATOR_EQ == filterType) {
			result = filterValue.equalsIgnoreCase(nodeValue);
		}else if (MxFilterOperator_t.OPERATOR_INCLUDES == filterType || 
				MxFilterOperator_t.OPERATOR_CONTAINS == filterType) {
			// INCLUDES and CONTAINS both mean a case-insensitive substring test. Example: filter
			// "web" against "WebServer01" gives "webserver01".indexOf("web") = 0, which is a
			// match.
			result = (nodeValue.toLowerCase().indexOf(filterValue) > -1);
		}

		return result;
	}
		
	//------------------------------------------------------------------------
	//
	//  resolveNodeIdentifiers()
	//
	//------------------------------------------------------------------------
	public void resolveNodeIdentifiers(MxNode nodeToAddOrModify,MxNode origNode){
		assert (origNode != null);
		assert (nodeToAddOrModify != null);
   }

	//------------------------------------------------------------------------
	//
	// 	Add a new network node to our list of managed nodes
	//
	//------------------------------------------------------------------------
   public void add(MxNode theNode)
       throws MxDuplicateNodeException, MxInvalidNodeNameException,
        MxObjectPersistenceException {
		final String METHOD_NAME = "add(MxNode)";
		
		ourDebugLogger.enter(METHOD_NAME);

		//Extract the node name from the object
		MxNodeName theNodeName = theNode.getName();
		// The name string is used for the log messages and also goes into the duplicate exception
		// raised below.
		String theNameStr = theNodeName.toString();

		ourDebugLogger.fine("Adding node: {0} ", new Object[] {theNameStr});

		// A node already marked deleted is skipped quietly, with no exception.
		if (theNode.isDeviceDeleted()) {
			ourDebugLogger.fine
				("Deleted node not added {0} ", new Object[] {theNameStr});
			return;
		}

		//Now add it to the repository and the caches
		try {

			// The duplicate check, the repository write and the cache update share one lock, so no
			// other thread can add the same identifiers in between.
			synchronized (myObjectCache) {
				try {
					// On a collision prepareForAdd throws before it sets timestamps, GUID, type or
					// timeouts. A pending node ignores the collision and goes on without those
					// defaults, and its cache entries then replace the other node's entries for
					// the shared identifiers.
					prepareForAdd(theNode);
				} catch(MxDuplicateObjectException dex) {
					// If the device already exists then only fail on the error
					// if the node is not pending  
					if(!theNode.isDevicePending()) {
						throw dex;
					}
				}
			
				// The device state moves to being-added before the repository write and to
				// in-database only after the caches are updated.
				theNode.setDeviceBeingAddedToDB();
				ourDebugLogger.fine("Adding Node to repository {0} id {1}", 
					new Object[] {theNameStr, theNode.getGUID()});

				addToRepository(theNode);
				
				updateCaches(theNode,null);

				theNode.setDeviceInDb();
				
				try {
					// Associate the protocols using the NodeUrlManager
					NodeUrlManager.getDefaultManager().insertAllUrls(theNode.getDeviceKey());
				}catch(MxException nupe) {
					ourDebugLogger.warning("Error adding the url " + nupe);
				}

			}
			// Listeners are told after the lock is released, so they can call back into this
			// manager without blocking.
			dispatchEvent(MxEventType_t.Values.OBJECT_ADDED_EVENT, theNode);
		}
		catch (MxDuplicateObjectException e) {
			ourDebugLogger.exception(e);
			MxDuplicateNodeException e1 = new MxDuplicateNodeException(theNameStr);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
		ourDebugLogger.log("Added node: " + theNode.getName().toString());
		ourDebugLogger.exit(METHOD_NAME);		
	}

    protected void prepareForAdd(MxObject obj) throws MxDuplicateObjectException {

		// The cast means only MxNode objects can be prepared here.
		MxNode theNode = (MxNode)obj;
        // The duplicate check runs first, so a collision leaves the node unchanged.
        checkForDuplicateNode(theNode);
        // Created and modified times get the same instant. modify later compares both with the
        // cached copy.
        long currentTimeMillis = System.currentTimeMillis();
        obj.setCreatedTime(currentTimeMillis);
        obj.setModifiedTime(currentTimeMillis);

        // Fix up the GUID in case it hadn't been assigned yet.
        if (theNode.getGUID() == null || theNode.getKey() == 0){
			theNode.setGUID( MxGUID.getNewInstance(obj) );
		}
		
		// Make sure the node type is known
		try{
			// The lookup is used only as a check and its result is discarded. An exception means
			// the type label is unknown.
			NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType());
		}catch(Exception ex){
			ourDebugLogger.exception(ex);
			// Only an empty type is replaced with "Unmanaged". An unknown non-empty type is kept
			// as it is.
			if (theNode.getDeviceType().length() == 0){
				ourDebugLogger.error("Did not have a node type set, set to unmanaged");
				theNode.setDeviceType("Unmanaged");
			}
		}
		
		// Make sure I/O Timeouts are set;
		
		if (theNode.getIcmpTimeOut() == 0){
			Integer i = new Integer(GlobalSettings.getProperty("IcmpTimeout", "5"));
			theNode.setIcmpTimeOut(i);
		}

		if (theNode.getSnmpTimeOut() == 0){
			Integer i = new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));			
			theNode.setSnmpTimeOut(i);
		}
    }


	/**
	 * Each non-empty identifier is checked in order: host name, node name, agent UUID, durable
	 * name, world wide name. A hit that belongs to another GUID throws at once. A hit with the
	 * same GUID is the node itself.
	 */
	private void checkForDuplicateNode(MxNode theNode) throws MxDuplicateNodeException {
		// Hostname check
        String hostname = theNode.getHostName();
        if(null != hostname && hostname.length() > 0) {			
         	try {
				MxNode nodeByHostname = getNodeByHostname(hostname);
				// A miss comes back as MxUndefinedNodeException, which is caught below and treated
				// as no conflict.
				if (!nodeByHostname.getGUID().equals(theNode.getGUID())) {					
					throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname);
				}
	       	} catch (MxUndefinedNodeException e) { // If we did not find a dup node that's ok
			}
		}		

		// Nodename check
		String nodeName = theNode.getNameString();
   		if(null != nodeName && nodeName.length() > 0) {        	
			try {
				// The name is checked through the object cache by object id rather than through
				// the name map.
				MxObjectID tmpId = new MxObjectID( theNode.getName() );
				MxNode nodeByNodename = readNoClone( tmpId );
				if (!nodeByNodename.getGUID().equals(theNode.getGUID())) {
					throw new MxDuplicateNodeException(nodeByNodename.getNameString(), nodeName); 
                }
			} catch (MxUndefinedNodeException e) {
				// If we did not find a dup node that's ok
			}
          }

		// Agent UUID Check
		String nodeAgentUUID = theNode.getAgentUUID();
		if(null != nodeAgentUUID && nodeAgentUUID.length() > 0) {        	
			try {
				MxNode nodeBySomeId = getNodeByAgentUUID(nodeAgentUUID);
				if((nodeBySomeId != null) && (!nodeBySomeId.getGUID().equals(theNode.getGUID()))) {
                	throw new MxDuplicateNodeException(nodeBySomeId.getNameString(), nodeAgentUUID); 
                }
			} catch (MxUndefinedNodeException e) {
				// If we did not find a dup node that's ok
	        }
        }

		// Durable Name check
		String nodeDurableName = theNode.getDurableName();
		if(null != nodeDurableName && nodeDurableName.length() > 0) {        	
			try {
				MxNode nodeBySomeId = getNodeByDurableName(nodeDurableName);
				if((nodeBySomeId != null) && (!nodeBySomeId.getGUID().equals(theNode.getGUID()))) {
                	throw new MxDuplicateNodeException(nodeBySomeId.getNameString(), nodeDurableName); 
                }
			} catch (MxUndefinedNodeException e) {
				// If we did not find a dup node that's ok
	        }
        }

		// WorldWide Name Check
		String nodeWWName = theNode.getWorldWideName();
			if(null != nodeWWName && nodeWWName.length() > 0) {        	
				try {
					MxNode nodeBySomeId = getNodeByWorldWideName(nodeWWName);
					if((nodeBySomeId != null) && (!nodeBySomeId.getGUID().equals(theNode.getGUID()))) {
                	throw new MxDuplicateNodeException(nodeBySomeId.getNameString(), nodeWWName); 
                }
			} catch (MxUndefinedNodeException e) {
				// If we did not find a dup node that's ok
	        }
        }
	}	

	//------------------------------------------------------------------------
	//
	// 	Add a new network node to our local caches
	//
	//	This is a simpler version of add(MxNode) that does not write
	//	the node to the repository.
	//
	//------------------------------------------------------------------------
   public void addToCachesForDiscovery(MxNode nodeObject)
       throws MxDuplicateNodeException, MxInvalidNodeNameException,
        MxObjectPersistenceException {
		// Does the locked part of add without the repository write, the deleted check, the state
		// flags, the URL insertion or the event.
		final String METHOD_NAME = "addToCachesForDiscovery(MxNode)";
		
		ourDebugLogger.enter(METHOD_NAME);

		//Extract the node name from the object
		MxNodeName theNodeName = nodeObject.getName();
		String theNameStr = theNodeName.toString();

		//Now add it to our hashes and caches
		ourDebugLogger.fine("Adding node to caches: {0} Id {1}", 
			new Object[] {theNameStr, nodeObject.getGUID()});
		
		try {
			synchronized (myObjectCache) {
				// Unlike add, a duplicate always fails here, pending node or not.
				prepareForAdd(nodeObject);
				updateCaches(nodeObject,null);
			}
		}
		catch (MxDuplicateObjectException e) {
			ourDebugLogger.exception(e);
			MxDuplicateNodeException e1 = new MxDuplicateNodeException(theNameStr);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
		ourDebugLogger.log("Node now in caches: " + nodeObject.getName().toString());
		ourDebugLogger.exit(METHOD_NAME);		
	}

    private void addToRepository(MxNode obj) {
    	nodeRepoManager.add(obj);
    }

    private void modifyInRepository(MxNode obj) {
    	nodeRepoManager.modify(obj);
    }

    private void removeFromRepository(MxNode obj) {
    	nodeRepoManager.delete(obj);
    }

   public void markDeviceInfoAsChanged(MxNode theNode) {
      // Deleted and pending nodes are skipped, and so are nodes not yet written to the database,
      // so only stored nodes are flagged in the repository.
      if ( theNode.isDeviceDeleted() || theNode.isDevicePending() ) {
         return;
      }

      if ( !theNode.isDeviceInDB() ) {
         return;
	   }

      nodeRepoManager.markDeviceInfoAsChanged(theNode);
      return;

	}
	//------------------------------------------------------------------------
	//
	//  Modify an existing node in the repository and the caches
	//
	//------------------------------------------------------------------------
   public void modify(MxNode nodeToModify)
      throws MxDuplicateNodeException, MxInvalidNodeOperationException,
         MxUndefinedNodeException, MxObjectPersistenceException {
		final String METHOD_NAME = "modify(MxNode)";
		
		ourDebugLogger.enter(METHOD_NAME);

		assert null != nodeToModify;

		// Pending and deleted nodes return quietly, and nothing is written.
		if (nodeToModify.isDevicePending()) {
			ourDebugLogger.warning("Pending node not modified ");
				return;
		}

		if (nodeToModify.isDeviceDeleted()) {
			ourDebugLogger.warning("Deleted node not modified ");
				return;
		}	

		assert null != nodeToModify.getGUID();
		String nameString = nodeToModify.getObjectID().logString();

		// When no table-changed flag is set there is nothing to write, so the method returns
		// before touching the repository or the caches.
		if (nodeToModify.getTableChangedFlags() == 0) {
			ourDebugLogger.warning("node was unchanged, will not modify in db " + nameString);			
			return;
		} else {
			ourDebugLogger.log("Modifying node: " + nameString);
		}

		if (nodeToModify.getTableChangedFlag(MxNode.CHANGED_NAME_FIELDS)){
			ourDebugLogger.error("Modifying node with name changed " );
			new MxInvalidNodeOperationException(MxInvalidNodeOperationException.MODIFY_FAILED);
		}

		try {
			synchronized (myObjectCache) {
				MxNode currNode = null;
				// The node is first looked up by object id. If that fails, any matching identifier
				// is tried, so a node whose name entry no longer matches can still be modified.
				// The original exception is rethrown when both lookups fail.
				try {
					currNode = readNoClone(nodeToModify.getObjectID());
				}catch (MxUndefinedNodeException unf){
					// Trap this error an handle it much more gracefully
					currNode = findNodeByAnyID(nodeToModify);
					
					if (currNode == null)
						throw unf;
					
				ourDebugLogger.warning("Modifying node found only by other IDs " );
				}				
				
				// Runs against the live caches before anything is written, so a conflicting
				// identifier stops the modify.
				checkForDuplicateNode(nodeToModify);
				
				// Make sure the id's match
				if (!nodeToModify.getGUID().equals(currNode.getGUID())) {
					MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.MODIFY_FAILED);
					ourDebugLogger.exit(METHOD_NAME);
					throw e;
				}
				// A timestamp mismatch is only logged and does not stop the modify.
				if (nodeToModify.getCreatedTime() != currNode.getCreatedTime()){
					ourDebugLogger.error("Modifying node error create times differ " );					
				}

				if (nodeToModify.getModifiedTime() != currNode.getModifiedTime()){
					ourDebugLogger.error("Modifying node error mod times differ " );					
				}

				// Its result is passed on to updateCaches, which still takes the previous state
				// from the clone map.
				MxNode oldNode = (MxNode)prepareForModify(nodeToModify);
				
				// modify in the repository				
				modifyInRepository(nodeToModify);
				updateCaches(nodeToModify,oldNode);				
			}			
			// The event is sent after the lock is released, just as in add.
			dispatchEvent(MxEventType_t.Values.OBJECT_MODIFIED_EVENT, nodeToModify);
		}
		catch (MxUndefinedObjectException e) {
			ourDebugLogger.exception(e);
			MxInvalidNodeOperationException e1 = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.MODIFY_FAILED);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
        catch (MxInvalidObjectException e) {
            ourDebugLogger.exception(e);
            MxUndefinedNodeException e1 = new MxUndefinedNodeException(nameString);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
        }        
		catch (MxDuplicateObjectException e) {
			MxDuplicateNodeException e1 = new MxDuplicateNodeException(nameString);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
		catch (MxInvalidOperationException e) {
			// Only logged, the modify does not fail here
			ourDebugLogger.exception(e);
		}

		ourDebugLogger.log("Modified node: " + nameString);
		ourDebugLogger.exit(METHOD_NAME);
	}

	//------------------------------------------------------------------------
	//
	//  renameNode
	//
	//------------------------------------------------------------------------
   public void renameNode(MxNode origNode,MxNode nodeToModify)
      throws MxDuplicateNodeException, MxInvalidNodeOperationException,
         MxUndefinedNodeException, MxObjectPersistenceException {
		final String METHOD_NAME = "renameNode(MxNode)";
		
		ourDebugLogger.enter(METHOD_NAME);

		assert null != nodeToModify;
		assert null != nodeToModify.getGUID();
		String nameString = nodeToModify.getObjectID().logString();

		// For a pending node only the caches are refreshed. There is no repository write and no
		// event.
		if (nodeToModify.isDevicePending()) {
			ourDebugLogger.warning("Pending node not renamed, fixup cache though " + nameString);
			updateCaches(nodeToModify, origNode);				
			return;
		}

		if (nodeToModify.isDeviceDeleted()) {
			ourDebugLogger.warning("Deleted node not renamed " +  nameString);
			return;
		}	

		ourDebugLogger.log("renameNode node: " + nameString);
		
		try {
			synchronized (myObjectCache) {
				
				// The new host name must not belong to another node's GUID.
				String hostname = nodeToModify.getHostName();
				if(null != hostname && hostname.length() > 0) {
		        	
		           try {
		               MxNode nodeByHostname = getNodeByHostname(hostname);
		               if (!nodeByHostname.getGUID().equals(nodeToModify.getGUID())) { 
		                	throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname); 
		                }
		           } catch (MxUndefinedNodeException e) {
						// If we did not find a dup node that's ok
					}
		       } 

		   
				// The new node name is checked against the host-name map, so a name equal to
				// another node's host name is rejected as a duplicate.
				String nodeName = nodeToModify.getNameString();
		   		if(null != nodeName && nodeName.length() > 0) {
		        	
		           try {
		               MxNode nodeByHostname = getNodeByHostname(nodeName);
		               if (!nodeByHostname.getGUID().equals(nodeToModify.getGUID())) { 
		                	throw new MxDuplicateNodeException(nodeByHostname.getNameString(), nodeName); 
		                }
		           } catch (MxUndefinedNodeException e) {
						// If we did not find a dup node that's ok
					}
		          }

				MxNode currNode = null;
				// Uses the same fallback as modify, and also passes both nodes to
				// resolveNodeIdentifiers when the node was found by another identifier.
				try {
					currNode = readNoClone(nodeToModify.getObjectID());
				}catch (MxUndefinedNodeException unf){
					// Trap this error an handle it much more gracefully
					currNode = findNodeByAnyID(nodeToModify);
					
					if (currNode == null)
						throw unf;
					
				ourDebugLogger.log("Rename node found only by other IDs " );
				resolveNodeIdentifiers(nodeToModify,currNode);
				}				

				// Make sure the id's match
				if (!nodeToModify.getGUID().equals(origNode.getGUID())) {
					MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.MODIFY_FAILED);
					ourDebugLogger.exception(e);				
					ourDebugLogger.exit(METHOD_NAME);
					throw e;
				}				
				// As in modify, a timestamp mismatch is only logged.
				if (nodeToModify.getCreatedTime() != currNode.getCreatedTime()){
					ourDebugLogger.error("Rename node error create times differ " );					
				}

				if (nodeToModify.getModifiedTime() != currNode.getModifiedTime()){
					ourDebugLogger.error("Rename node error mod times differ " );					
				}
				
				prepareForModify(nodeToModify);
				
				// modify in the repository				
				modifyInRepository(nodeToModify);
				// updateCaches drops index keys whose values differ from the cached clone, so the
				// old name entry goes away and the new one is added.
				updateCaches(nodeToModify, origNode);
				
			}
			
			// The rename event is dispatched only when the repository write and the cache update
			// both succeed.
			dispatchEvent(MxEventType_t.Values.OBJECT_RENAMED_EVENT, nodeToModify);
		}
		catch (MxUndefinedObjectException e) {
			ourDebugLogger.exception(e);
			MxInvalidNodeOperationException e1 = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.MODIFY_FAILED);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
        catch (MxInvalidObjectException e) {
            ourDebugLogger.exception(e);
            MxUndefinedNodeException e1 = new MxUndefinedNodeException(nameString);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
        }        
		catch (MxDuplicateObjectException e) {
			MxDuplicateNodeException e1 = new MxDuplicateNodeException(nameString);
			ourDebugLogger.exit(METHOD_NAME);
			throw e1;
		}
		catch (MxInvalidOperationException e) {
			// Only logged, the rename does not fail here
			ourDebugLogger.exception(e);
		}

		ourDebugLogger.log("Renamed node: " + nameString);
		ourDebugLogger.exit(METHOD_NAME);
	}

	//------------------------------------------------------------------------
	//
	//  Delete an existing node.
	//
	//------------------------------------------------------------------------
    public void delete(MxNode node) 
        throws MxUndefinedNodeException, MxObjectPersistenceException, MxNodeDeleteException{
		final String METHOD_NAME = "delete(MxObjectID)";
		
		ourDebugLogger.enter(METHOD_NAME);
		
		assert node != null;

		int delState = 0;

		ourDebugLogger.fine("Delete node " +node.getDebugString());

		// Captured before the node is marked deleted, to decide whether repository and cluster
		// cleanup are needed.
		boolean wasNodeInDb = node.isDeviceInDB();
			
		// The node is flagged deleted before any removal. Lookups that check the flag on this same
		// object then treat it as gone.
		node.setDeviceDeleted();

		// Extract the node name from the object
		String theNameStr = node.getObjectID().logString();

		try {
			synchronized (myObjectCache) {
				MxNode theNode = read( node.getObjectID());

				// The caller's transaction is carried over to the cached node before it is removed
				// from the repository.
				theNode.setTransaction( node.getTransaction() );

				// The repository delete and the cluster cleanup run only for nodes that were
				// stored in the database.
				if (wasNodeInDb)  {
					removeFromRepository(theNode);			
					
					// Remove if this is the only node in the cluster.
					ClusterIdentification clusterIdent = new ClusterIdentification();
					clusterIdent.deleteCluster(node);
				}
				MxNode origNode = null;

				// Remove every cached entry that still resolves to this node
				origNode = findNodeByAnyID(node);
				removeFromCaches(node);
				for (int cnt = 0; (origNode != null) && (cnt < 20); ++cnt){
					removeFromCaches(origNode);
					origNode = findNodeByAnyID(node);
					// The first pass is expected. Finding the node again on any later pass is
					// logged as a warning.
					if (cnt > 0){
						ourDebugLogger.warning("Got node still is cache on delete " + node.getDebugString());			
					}
				}				
			}
	
			dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, node);
		}
		catch (MxUndefinedObjectException e) {
			ourDebugLogger.exception(e);
			removeFromCaches(node);
			if (wasNodeInDb) {
				MxUndefinedNodeException e1 = new MxUndefinedNodeException(theNameStr);
				ourDebugLogger.exit(METHOD_NAME);
				throw e1;
			}
			ourDebugLogger.exit(METHOD_NAME);
			return;
		}
		catch (Exception e) {
			ourDebugLogger.exception(e);
			ourDebugLogger.exit(METHOD_NAME);
			throw new MxNodeDeleteException(MxNodeDeleteException.DELETE_FAILED);
		}
		
		ourDebugLogger.exit(METHOD_NAME);
		return;	
	}

	//------------------------------------------------------------------------
	//
	//  listObjects
	//
	//------------------------------------------------------------------------
    public Collection listObjects(Collection nodeIDList) {		
		final String METHOD_NAME = "listObjects(Collection)";
		ourDebugLogger.enter(METHOD_NAME);
		assert nodeIDList != null;

		// The lookup is left to the inherited object manager. The asserted non-null list is passed
		// straight through.
		Collection objectList = super.listObjectsByID(nodeIDList);

		ourDebugLogger.exit(METHOD_NAME);
		return objectList;
	}


	/**
	 * Get the collection of all the node keys in the node cache ...
	 */
    public static List getAllNodeKeys() {
    	// Returns a copy of the keys, so callers can keep it while the map changes. The map is
    	// null until the singleton has been built.
    	List allKeysList = new ArrayList(ourNodeByKeyHash.size());
		synchronized (ourNodeByKeyHash) {
			Iterator iter = ourNodeByKeyHash.keySet().iterator();
	    	while( iter.hasNext() ) {
	    		allKeysList.add( (Integer)iter.next() );
	    	}
		}
		return allKeysList;		
    }

	//------------------------------------------------------------------------
	//
	//  Retrieve a node object from the cache
	//
	//------------------------------------------------------------------------
    public MxNode read(MxObjectID nodeID)
        throws MxUndefinedNodeException {

		final String METHOD_NAME = "read(MxObjectID)";
		ourDebugLogger.enter(METHOD_NAME);

		assert nodeID != null;
	    MxNode theNode = null;

	    try {
			synchronized (myObjectCache) {

				// Goes through the inherited readObject, while the readNoClone variants use
				// readObjectNoClone.
				theNode = (MxNode)super.readObject(nodeID);

				// Do a quick sanity check to see if node was marked as deleted.
				if (theNode.isDeviceDeleted()) {
					ourDebugLogger.error("Have node by nodeID that was marked as deleted in the cache " + theNode.getDebugString());					
				}					
			}
	    }
	    catch (MxUndefinedObjectException e) {
	    	ourDebugLogger.finer("Node node found " + nodeID.logString());
	        MxUndefinedNodeException e2 = new MxUndefinedNodeException(nodeID.logString());
		    ourDebugLogger.exit(METHOD_NAME);
	    	throw e2;
	    }

	    // A null from the cache is reported the same way as a lookup failure.
	    if (null == theNode) {
	    	ourDebugLogger.finer("Node node found " + nodeID.logString());
	        MxUndefinedNodeException e = new MxUndefinedNodeException(nodeID.logString());
		    ourDebugLogger.exit(METHOD_NAME);
	    	throw e;
	    }

		ourDebugLogger.exit(METHOD_NAME);
		return theNode;
	}

	//------------------------------------------------------------------------
	//
	//  Retrieve a node object from the cache but don't clone it
	//
	//------------------------------------------------------------------------
    public MxNode readNoClone(MxObjectID nodeID)
        throws MxUndefinedNodeException {

		final String METHOD_NAME = "readNoClone(MxObjectID)";
		ourDebugLogger.enter(METHOD_NAME);

		assert nodeID != null;
	    MxNode theNode = null;

	    try {
			synchronized (myObjectCache) {
				// Uses the inherited readObjectNoClone. add's duplicate check and modify both
				// depend on this lookup.
				theNode = (MxNode)super.readObjectNoClone(nodeID);
			}
	    }
	    catch (MxUndefinedObjectException e) {
	    	ourDebugLogger.finer("Node not found " + nodeID.logString());
	        MxUndefinedNodeException e2 = new MxUndefinedNodeException(nodeID.logString());
		    ourDebugLogger.exit(METHOD_NAME);
	    	throw e2;
	    }

		// As in read, a deleted flag is only logged and the node is still returned.
		if (theNode != null){
			// Do a quick sanity check to see if node was marked as deleted.
			if (theNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by id that was marked as deleted in the cache " + theNode.getDebugString());					
			}			
		}
			
	    if (null == theNode) {
	    	ourDebugLogger.finer("Node node found " + nodeID.logString());
	        MxUndefinedNodeException e = new MxUndefinedNodeException(nodeID.logString());
		    ourDebugLogger.exit(METHOD_NAME);
	    	throw e;
	    }

		ourDebugLogger.exit(METHOD_NAME);
		return theNode;
	}

	//------------------------------------------------------------------------
	//
	//  Retrieve a node object from the cache by GUID without cloning it
	//
	//------------------------------------------------------------------------
    public MxNode readNoClone(MxGUID nodeID) {

		final String METHOD_NAME = "readNoClone(MxGUID)";
		ourDebugLogger.enter(METHOD_NAME);

		assert nodeID != null;
	    MxNode theNode = null;

		synchronized (myObjectCache) {
			// Unlike the object-id variant, a miss returns null rather than throwing.
			theNode = (MxNode)super.readObjectNoClone(nodeID);			
		}

		if (theNode != null){
			// Do a quick sanity check to see if node was marked as deleted.
			if (theNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by guid that was marked as deleted in the cache " + theNode.getDebugString());					
			}			
		}
			
	    if (null == theNode) {
	    	ourDebugLogger.finer("Node node found " + nodeID.toString());
		}

		ourDebugLogger.exit(METHOD_NAME);
		return theNode;
	}	

	//------------------------------------------------------------------------
	//
	//  getNodeByHostname(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByHostname(String hostname)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByHostname(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert hostname != null;
		MxNode retNode = null;
		ourDebugLogger.fine("Requested Node for hostname: {0}", new String[] {hostname});
		// Only the map read is locked. The removal below happens outside the lock.
		synchronized (myObjectCache) {
   	        retNode = (MxNode)ourHostNameHash.get(hostname);
		}

		// A hit on a deleted node removes that entry and is reported as not found, so stale host
		// names clean themselves up. The world wide name, durable name and UUID lookups do the
		// same.
		if (retNode != null){
			if (retNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by hostname that was marked as deleted in the cache " + retNode.getDebugString());					
				ourHostNameHash.remove(hostname);
				retNode = null;
			}
		}
		
		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(hostname);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);
		return retNode;
	}	

	//------------------------------------------------------------------------
	//
	//  getNodeByWorldWideName(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByWorldWideName(String wwName)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByWorldWideName(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert wwName != null;
		MxNode retNode = null;
		ourDebugLogger.finer("Requested Node for wwName: {0}", wwName);
		synchronized (myObjectCache) {
   	        retNode = (MxNode)ourWorldWideNameHash.get(wwName);
		}
		
		if (retNode != null){
			if (retNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by ww name that was marked as deleted in the cache " + retNode.getDebugString());					
				ourWorldWideNameHash.remove(wwName);
				retNode = null;
			}
		}

		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(wwName);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);
		return retNode;
	}	

	//------------------------------------------------------------------------
	//
	//  getNodeByDurableName(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByDurableName(String durableName)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByDurableName(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert durableName != null;
		MxNode retNode = null;
		
		ourDebugLogger.finer("Requested Node for durable: {0}", durableName);
		synchronized (myObjectCache) {
   	        retNode = (MxNode)ourDurableNameHash.get(durableName);
		}
		
		if (retNode != null){
			if (retNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by durable name that was marked as deleted in the cache " + retNode.getDebugString());					
				ourDurableNameHash.remove(durableName);
				retNode = null;
			}
		}
	
		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(durableName);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);
		return retNode;
	}	

	//------------------------------------------------------------------------
	//
	//  getNodeByAgentUUID(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByAgentUUID(String agentUUID)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByAgentUUID(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert agentUUID != null;
		MxNode retNode = null;
		
		ourDebugLogger.fine("Requested Node for UUID: {0}", new String[] {agentUUID});
		synchronized (myObjectCache) {
   	        retNode = (MxNode)ourAgentUUIDHash.get(agentUUID);
		}
		
		if (retNode != null){
			if (retNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by uuid that was marked as deleted in the cache " + retNode.getDebugString());					
				ourAgentUUIDHash.remove(agentUUID);
				retNode = null;
			}
		}
	
		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(agentUUID);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);
		return retNode;
	}	
	//------------------------------------------------------------------------
	//
	//  getNodeByIPAddress(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByIPAddress(String ipAddress)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByIPAddress(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert ipAddress != null;
		MxNode retNode = null;
		ourDebugLogger.fine("Requested Node for IP ADDRESS: {0}", new String[] {ipAddress});
		synchronized (myObjectCache) {
	        retNode = (MxNode)ourIpAddressHash.get(ipAddress);
		}
			
		if (retNode != null){
			// Unlike the name lookups, a deleted node found by IP address is only logged and is
			// still returned.
			if (retNode.isDeviceDeleted()) {
				ourDebugLogger.error("Have node by address that was marked as deleted in the cache " + retNode.getDebugString());
			}
		}
	
		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(ipAddress);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);
		return retNode;
	}

	//------------------------------------------------------------------------
	//
	//  getNodeByIPXAddress(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByIPXAddress(String ipxAddress)
        throws MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeByIPXAddress(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert ipxAddress != null;
		MxNode retNode = null;
		ourDebugLogger.fine("Requested Node for IPX ADDRESS: {0}", new String[] {ipxAddress});

		synchronized (myObjectCache) {
	        retNode = (MxNode)ourIpxAddressHash.get(ipxAddress);
		}
			
		// This lookup has no deleted check, and a miss is logged as an exception before it is
		// thrown.
		if (retNode == null) {
			MxUndefinedNodeException e =
		    		new MxUndefinedNodeException(ipxAddress);
		    ourDebugLogger.exception(e);
		    ourDebugLogger.exit(METHOD_NAME);
			throw e;
		}

		ourDebugLogger.exit(METHOD_NAME);

		return retNode;
	}

	//------------------------------------------------------------------------
	//
	//  getNodeByNodeOrHostName(String)
	//
	//------------------------------------------------------------------------
	public MxNode getNodeByNodeOrHostName(String nodeorhostname,boolean enableDnsLookup)
        throws MxInvalidNodeNameException, MxUndefinedNodeException {	
        final String METHOD_NAME = "getNodeByNodeOrHostName(String)";
	
		ourDebugLogger.enter(METHOD_NAME);

		assert nodeorhostname != null;
		ourDebugLogger.log("Requested Node for node or hostname: " + nodeorhostname);
		MxNode node=null;

		// Tries in order: node name through the object cache, then the host-name map, then, if
		// enabled, the canonical name from a DNS lookup in the host-name map. A MxNodeName that
		// cannot be built throws MxInvalidNodeNameException straight to the caller.
		try{			
			synchronized (myObjectCache) {
				// Try nodename
				MxNodeName name = new MxNodeName(nodeorhostname);
				MxObjectID id = new MxObjectID(name);					
				node = readNoClone(id);
			}
		}catch(MxUndefinedNodeException e){
			try{
				// Fallback to hostnames
				node = getNodeByHostname(nodeorhostname);
			}catch(MxUndefinedNodeException e2){
				// With DNS lookup disabled, the host-name miss is the one that propagates.
				if(!enableDnsLookup) {
					ourDebugLogger.exit(METHOD_NAME);
					throw e2;
				}
					
				// Now try a name lookup
				String canonicalName = MxGetHostName.getHostname(nodeorhostname);
				
				// When the canonical name equals the input, a second lookup would find nothing
				// new, so the earlier miss is thrown.
				if(canonicalName.equals(nodeorhostname)) {
					ourDebugLogger.exit(METHOD_NAME);
					throw e2;
				} else {
					// A miss on the canonical name throws its own MxUndefinedNodeException, naming
					// the canonical name.
					node = getNodeByHostname(canonicalName);
					ourDebugLogger.fine("Found by lookup ");
				}													
			}			
		}
		ourDebugLogger.exit(METHOD_NAME);

		return node;
	}
	
	//------------------------------------------------------------------------
	//
	//  getListOfNodesThatHaveThisProperty
	//
	//------------------------------------------------------------------------
	public List getListOfNodesThatHaveThisProperty(String propName,String propVal) {
		// Goes to the repository through a static call, not to the in-memory caches.
		return MxNodeRepositoryManager.getListOfNodesThatHaveThisProperty(propName,propVal);
    }

	/**
	 * Check for any mismatch/conflict in the node db
	 */
	public void verifyNodeDbIntegrity() {
		nodeRepoManager.verifyNodeDbIntegrity();
    }

	//------------------------------------------------------------------------
	//
	//  saveMagPacData
	//
	//------------------------------------------------------------------------
	public void saveMagPacData(MxNode theNode,String IpAddr,String MacAddr,String IpSubnetMask,String IfType)	{
		 // Passes the node and its address data straight to the repository manager, which stores
		 // them.
		 nodeRepoManager.saveMagPacData(theNode,IpAddr,MacAddr,IpSubnetMask,IfType);
    }
	
	//------------------------------------------------------------------------
	//
	//  getMagPacData
	//
	//------------------------------------------------------------------------
	public void getMagPacData(MxNode theNode,Vector MPdat) {
		// The repository manager fills the caller's Vector, and nothing is returned.
		nodeRepoManager.getMagPacData(theNode,MPdat);
	}

	//------------------------------------------------------------------------
	//
	//  getMACAddresses
	//
	//------------------------------------------------------------------------
	public List getMACAddresses(MxNode theNode)	{
		// Read from the repository rather than from the node caches.
		return nodeRepoManager.getMACAddresses(theNode);
	}
	//------------------------------------------------------------------------
	//
	//  registerForCustomerValueId
	//
	//------------------------------------------------------------------------
	public synchronized String registerForCustomerValueId(String pluginAttibuteId) 
	throws MxInvalidCustomAttributeException
	{
		// A plugin attribute that is already registered gets its existing slot back, so
		// registering twice is harmless.
		String curVal = (String)ourRegisteredUserFields.get(pluginAttibuteId);
			
		if (curVal != null)
		{
			return curVal;
		}
		
		int i = 0;
		boolean found = false;
		
		// Takes the first slot that no attribute maps to yet. Example: with FIELD1 and FIELD2
		// taken, FIELD3 is stored in the repository and then in the map.
		for (i=0; i<allInternalFieldIds.length;i++)
		{
			curVal = allInternalFieldIds[i];
				
			if (!ourRegisteredUserFields.containsValue(curVal))
			{
				found = true;
				nodeRepoManager.addUserDefAttributeMap (pluginAttibuteId, curVal );
				ourRegisteredUserFields.put(pluginAttibuteId,curVal);
				break;
			}
		}	
		
		// All 20 slots are in use.
		if (!found)
		{
			throw new MxInvalidCustomAttributeException();
		}

		return curVal;
	}

	//------------------------------------------------------------------------
	//
	//  unRegisterForCustomerValueId
	//
	//------------------------------------------------------------------------
	public synchronized String unRegisterForCustomerValueId(String pluginAttibuteId) 
	throws MxInvalidCustomAttributeException
	{
		// Unregistering an attribute that has no slot throws.
		String curVal = (String)ourRegisteredUserFields.get(pluginAttibuteId);
			
		if (curVal == null)
		{
			throw new MxInvalidCustomAttributeException();
		}
		
		// Only the in-memory map changes here. The freed slot can be handed out by the next
		// registration.
		ourRegisteredUserFields.remove(pluginAttibuteId);

		return curVal;
	}

	//------------------------------------------------------------------------
	//
	// Writes the contents of the selected cache as HTML table rows
	// to the given JspWriter.
	//
	//------------------------------------------------------------------------

	public void getNodeHash(int type, JspWriter out) {

		// Codes 1 and 2 are passed to the object cache. Codes 3 to 8 each pick one index map. Any
		// other code writes nothing.
		switch (type) {
			case 1:
			case 2:
				myObjectCache.getNodeHash(type, out);
				break;

			case 3:
				convertHashToHtml(ourAgentUUIDHash, out);
				break;

			case 4:
				convertHashToHtml(ourNodeNameHash, out);
				break;
			case 5:
				convertHashToHtml(ourIpAddressHash, out);
				break;
			case 6:
				convertHashToHtml(ourIpxAddressHash, out);
				break;
						
			case 7:
				convertHashToHtml(ourNodeByKeyHash, out);
				break;

			case 8:
				convertHashToHtml(ourHostNameHash, out);
				break;
				
		}

	}
	
	/**
	 * Uses the same code mapping as getNodeHash and returns 0 for unknown codes.
	 */
	public int getNodeHashCount(int type) {
		int cnt = 0;
		
		switch (type) {
			case 1:
			case 2:
				cnt = myObjectCache.count();
				break;

			case 3:
				cnt = ourAgentUUIDHash.size();
				break;

			case 4:
				cnt = ourNodeNameHash.size();
				break;
			case 5:
				cnt = ourIpAddressHash.size();
				break;
			case 6:
				cnt = ourIpxAddressHash.size();
				break;
						
			case 7:
				cnt = ourNodeByKeyHash.size();
				break;

			case 8:
				cnt = ourHostNameHash.size();
				break;
				
		}

		return cnt;
	}


	protected static void convertHashToHtml(HashMap h, JspWriter out) {

		MxNode d;
		// The map is iterated without taking the cache lock.
		Set hKeys = h.keySet();
		Iterator iter = hKeys.iterator();
		
		try{
			// A count row comes first. Any write failure is ignored quietly.
			out.write("<tr><td>count is </td><td>");
			out.write("" + h.size());
			out.write("</td></tr>");			
		}catch (IOException ex1){
		}
		
		while( iter.hasNext() ) {
			Object keyObj = iter.next();
			// Values are cast to MxNode. A failure on one entry skips only that row, and the loop
			// goes on.
			d = (MxNode) h.get(keyObj);
				
			try{
			    out.write("<tr><td>");
			    // Keys and debug strings are escaped so that markup characters show as text in the
			    // table.
			    out.write(escapeHtml(keyObj.toString()));
			    out.write("</td><td>");
				out.write(escapeHtml(d.getDebugString()));
			    out.write("</td></tr>");
			
			}catch (Exception ex){
			}		
		}
	}

	/**
	 * Null gives an empty string; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		// Sized to the input length. The buffer grows when a character expands into an entity.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// Single quotes are escaped too, so the text can also sit inside a single-quoted
				// attribute value.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
	 * the method can be called from a static field initializer.
	 */
	static Class classForName(String className){
		   try{
			 return Class.forName(className);
		   }catch(ClassNotFoundException e){
			 throw new NoClassDefFoundError(e.getMessage());
		   }
	}

}
