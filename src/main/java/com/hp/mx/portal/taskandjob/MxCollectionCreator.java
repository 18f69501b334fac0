/*
 * Creates, fills and deletes management collections, and builds dynamic queries from flattened
 * node sets, through one of two backends chosen at construction. The login-bean constructor fills
 * the client fields and the transaction constructor fills the controller fields. Each private
 * helper uses its client when that client is non-null, and otherwise calls the matching controller
 * with myTransaction. The public setters change state shared across calls: the parent name and ID,
 * the personal flag, the edit flags and the default view, all of which createCollection reads when
 * it adds a collection and its members. createDynamicQuery expands members through the group node
 * lookup, gathers node IDs in a set and hands them to MxSystemListCreator to save.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * This class is responsible for creation of collections.
 * <BR>Depending on how the object is constructed,
 * <BR><ol><li>Either MxTransaction is used directly to do management of collections 
 * related activities.
 * <li>Or collectionClient API is used as the primary means of doing management of 
 * collections related activities.</ol>
 *
 */
public class MxCollectionCreator implements MxCollectionConstants_t{


  private MxLoginBean myLoginBean = null;
  /**
   * Set only by the transaction constructor, and passed as the first argument of every controller
   * call.
   */
  private MxTransaction myTransaction = null;
  private Locale myLocale = null;	


  /**
   * A non-null client selects the client path in the helpers. These stay null for
   * transaction-built instances, so every helper falls through to the controller fields below.
   */
  private MxCollectionClient myCollectionClient = null;
  private MxQueryClient 	 myQueryClient = null;
  private MxNodeClient		 myNodeClient = null;
  private MxGroupClient		 myGroupClient = null;

  /**
   * Filled only by the transaction constructor. If one of the lookups throws, the error is ignored
   * and the fields after it stay null.
   */
  private MxCollectionController myCollectionController = null;
  private MxQueryController		 myQueryController = null;
  private MxNodeController		 myNodeController = null;
  private MxGroupController		 myGroupController = null;

  /**
   * Both are built from the same login bean or transaction as this instance, so expansion and list
   * saving use the same backend.
   */
  private MxCollectionExpander myCollectionExpander = null;
  private MxSystemListCreator  mySystemListCreator = null;

  /**
   * Parent under which createCollection adds new collections. setPersonal, setParent and
   * setParentCollection keep the name and the ID in step.
   */
  private String myParentCollectionName = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION; // initially
  /**
   * Null when the parent name cannot be resolved, because getCollectionOID returns null in that
   * case.
   */
  private MxObjectID  myParentCollectionID = null;
  /**
   * Chooses the private rather than the shared lists root, both as the default parent and as the
   * root for the ancestry check in isValidCollectionOID.
   */
  private boolean myPersonalCollection = false;
  /**
   * Passed unchanged as the edit flags of each new collection and of each added member.
   */
  private int myEditFlags = 0;

  /**
   * setDefaultView accepts only "treeview" or "none", ignoring case, so any other string leaves
   * this value as it is.
   */
  private String myDefaultView  = "treeview";  // could also be "none"
  private MxCollectionUIUtil	myCollUIUtil = null;

  /**
   * All four clients must be set before getCollectionOID runs, because its lookup picks the
   * backend by whether myCollectionClient is null.
   */
  public MxCollectionCreator(MxLoginBean loginBean) throws NullPointerException {
	if (loginBean == null) throw new NullPointerException();

	myLoginBean = loginBean;
	myLocale = myLoginBean.getLocale();		

	myCollectionClient = myLoginBean.getCollectionClient();
	myQueryClient = myLoginBean.getQueryClient();
	myNodeClient  = myLoginBean.getNodeClient();
	myGroupClient = myLoginBean.getGroupClient();	

	myCollectionExpander = new MxCollectionExpander(myLoginBean);
	mySystemListCreator = new MxSystemListCreator(myLoginBean);

	myParentCollectionID = this.getCollectionOID(myParentCollectionName);
	myCollUIUtil = new MxCollectionUIUtil(myLoginBean);	
 }

 /**
  * The controllers are fetched before getCollectionOID runs, because with no collection client the
  * lookup goes through myCollectionController.
  */
 public MxCollectionCreator(MxTransaction transaction) throws NullPointerException {
	if (transaction == null) throw new NullPointerException();

	myTransaction = transaction;
	myLocale = myTransaction.getLocale();

	try{
      myCollectionController = MxCollectionController.getDefaultCollectionController(); 
 	  myQueryController = MxQueryController.getDefaultController();	
	  myNodeController = MxNodeController.getDefaultController();
	  myGroupController = MxGroupController.getDefaultController();
	}catch(Throwable t){
			
	}

	myCollectionExpander = new MxCollectionExpander(myTransaction);
	mySystemListCreator = new MxSystemListCreator(myTransaction);
	myParentCollectionID = this.getCollectionOID(myParentCollectionName); 	
  }


//------------------------------------COLLECTION methods ---------------------

  private MxCollection getMxCollection(Object nameID) throws Throwable{
	// A String is looked up by name, and anything else is cast to MxObjectID. Callers that catch
	// Throwable treat any exception, including a bad cast, as a failed lookup.
	MxCollection collection = null;
	if (myCollectionClient != null){
		if (nameID instanceof String) 
			collection = myCollectionClient.getCollection((String)nameID);
		else 
			collection = myCollectionClient.getCollection((MxObjectID)nameID);
	}else {
		if (nameID instanceof String) 
			collection = myCollectionController.getCollection(myTransaction, (String)nameID);
		else
			collection = myCollectionController.getCollection(myTransaction, (MxObjectID)nameID);
	}
    return collection;
  }

  /**
   * Lets the backend's exception through unchanged, including MxUndefinedCollectionException,
   * which deleteCollection rethrows to its caller.
   */
  private void deleteMxCollection(MxObjectID collectionID) throws Throwable{
	if (myCollectionClient != null)
		myCollectionClient.deleteCollection(collectionID);
	else 
		myCollectionController.deleteCollection(myTransaction, collectionID);
  }

  /**
   * createCollection always passes hidden as false. It gets a hidden collection by switching the
   * parent to the tools collection instead.
   */
  private MxCollection addMxCollection(MxObjectID parentID, 
									MxGroupName name,
									String defaultView,
									boolean hidden,
									int editFlags ) throws Throwable{
	MxCollection collection = null;
	if (myCollectionClient != null )
		collection = myCollectionClient.addCollection(parentID, name, defaultView,
								hidden, editFlags, 0x3);
	else 
		collection = myCollectionController.addCollection(myTransaction, parentID, name, defaultView,
							hidden, editFlags, 0x3);
	return collection;
  }

  /**
   * Adds an existing object, given by ID and a type string ("COLLECTION", "QUERY" or "NODE" as
   * createCollection passes), under the collection parentID.
   */
  private void addMemberToMxCollection(MxObjectID parentID,
                MxObjectID memberID,
                String memberType,
                boolean hidden,
                int displayStatus,
                int editFlags,
                String defaultView ) throws Throwable{
	if (myCollectionClient != null)
		myCollectionClient.addMemberToCollection(parentID, memberID, memberType, hidden, 
					displayStatus, editFlags, defaultView);
	else 
		myCollectionController.addMemberToCollection(myTransaction,parentID, memberID, memberType, hidden, 
					displayStatus, editFlags, defaultView);
 }


//-------------------------------QUERY methods -------------------------------
 private Query getMxQuery(int queryID) throws Throwable{
	// Queries are looked up by an integer key: callers pass either a parsed MxObj GUID or the key
	// of an object ID.
	Query query = null;
	if (myQueryClient != null)
		query = myQueryClient.getQuery(queryID);
	else 
		query = myQueryController.getQuery(myTransaction,queryID);

	return query;
 }


//---------------------------- NODE methods ----------------------------------------
 private Set getMxNodes(MxObjectID groupID) throws Throwable{
	// Called with both collection and query IDs. createDynamicQuery casts each element of the
	// returned set to MxNode.
	Set nodes = null;
	if (myGroupClient != null)
		nodes = myGroupClient.getNodes(groupID);
	else 
		nodes = myGroupController.getNodes(myTransaction,groupID);
		
	return nodes;
 }


//-------------------------- Misc Methods --------------------------
  private MxObjectID getCollectionOID(String name){
	// Returns null instead of throwing when the name cannot be resolved, so a bad parent name
	// leaves myParentCollectionID null.
	MxObjectID oID = null;
	try{
		oID =  getMxCollection(name).getObjectID();
	} catch (Throwable e){
		System.out.println("failed to get oID for --> " + name);
	}
	return oID;
  }

  /**
   * Returns true only if oID resolves to a collection and appears as a nested collection member
   * somewhere below the shared root, or below the private root in personal mode. The root itself
   * never matches, and any lookup failure yields false.
   */
  private boolean isValidCollectionOID(MxObjectID oID){
  	try{
		getMxCollection(oID);  // check if oID is valid, could throw exception
	} catch (Throwable e) {
		return false;
	}
  // now check if this oID is a descendent of SYSLISTS_SHARED/PRIVATE_COLLECTION
  	MxCollection parent = null;
  	boolean status = true;
  	String parentCollection = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION;
  	if (myPersonalCollection)
   		parentCollection = MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION;

  	try{
  		parent  = getMxCollection(parentCollection);
  		status = isOIDFoundInParentCollection(oID,parent);
  		if (!status)
  			return false;
  		else 
  			return true;
  	}catch (Throwable t){
   		return false;
  	}
  }

  /**
   * Searches depth first, comparing only members whose type is collection; node and query members
   * are neither compared nor descended into. Example: for root -> A -> B and a search for B, A is
   * compared first and does not match, then the search recurses into A and finds B.
   */
  private boolean isOIDFoundInParentCollection(MxObjectID oID, MxCollection parent){
  // need to recurse to find if oID is indeed a descendent of parent
  // if yes then return true else return false

  	MxCollectionMember[] members = parent.getMembers();
  	MxCollection coll = null;

  	for (int i=0; i< members.length; i++){
  		MxCollectionMember member = members[i];
  		// The type string comparison ignores case.
  		if (member.getObjectType().equalsIgnoreCase("COLLECTION")){
  			if (member.getMemberObjectID().equals(oID))
  				return true;
  			else {
  			// now recurse 
  				coll = (MxCollection)this.getMemberObject(member.getMemberObjectID());
  				if (this.isOIDFoundInParentCollection(oID,coll)) return true;
  		  	}
  		}
  	}
  return false;
  }



//------------------------Public methods (API) ---------------------------

  public void setPersonal(boolean set){
	// Switches the default parent between the private and shared roots and resolves its ID at
	// once, replacing any parent chosen earlier through setParentCollection.
	myPersonalCollection = set;
	if (myPersonalCollection)
		myParentCollectionName = MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION;
	else 
		myParentCollectionName = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION;
	myParentCollectionID = this.getCollectionOID(myParentCollectionName);
  }

  /**
   * A null name restores the root for the current personal mode. createCollection uses this to
   * switch to the tools collection and back.
   */
  private void setParent(String name){
	if (name == null){
		if (myPersonalCollection)
			myParentCollectionName = MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION;
		else 
			myParentCollectionName = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION;	
	}
	else {
		myParentCollectionName = name;
	}
	myParentCollectionID = this.getCollectionOID(myParentCollectionName);
  }

	

 
  /**
   * Accepts oID only when isValidCollectionOID passes. Otherwise, or on any error, the current
   * parent is kept and nothing is reported. The stored name is the display name in myLocale.
   */
  public void setParentCollection(MxObjectID oID){
  // get parentCollection for this MxObjectID
	try {
		if (isValidCollectionOID(oID)) { // also ensures if this object is a collection
			myParentCollectionName = getMxCollection(oID).getDisplayName(myLocale);
			myParentCollectionID = oID;
		}
	} catch (Throwable t){
			return;
	}
  }

  /**
   * Resolves the name to an ID and then applies the same checks as the ID overload. A name that
   * cannot be resolved leaves the parent unchanged without any report.
   */
  public void setParentCollection(String name){
  // get parentCollection for this name string
	MxObjectID oID = null;
	try {
		oID = getMxCollection(name).getObjectID();
		this.setParentCollection(oID);
	}catch (Throwable t){
		return;
	}
  }

  /**
   * Affects only collections and members added by later createCollection calls.
   */
  public void setEditFlags(int flags){
	myEditFlags = flags;
  }

  public void setDefaultView(String defaultView){
	if (defaultView == null) return;
	if (defaultView.equalsIgnoreCase("treeview") ||
		defaultView.equalsIgnoreCase("none")) 
		myDefaultView = defaultView;
  }

  /**
   * Only MxUndefinedCollectionException reaches the caller. Any other backend failure is printed
   * and reported as false.
   */
  public boolean deleteCollection(MxObjectID oID)throws MxUndefinedCollectionException, NullPointerException{

	if (oID == null) throw new NullPointerException();

	boolean success = false;
	try{
		this.deleteMxCollection(oID);
		success = true;
	}
	catch (MxUndefinedCollectionException uce){
		throw uce;
	}
	catch (Throwable e){
		System.out.println("deleteCollection() - " + e);
	}
	return success;
  }

  public boolean deleteCollection(String name) throws MxUndefinedCollectionException, NullPointerException{
	if (name == null) throw new NullPointerException();

	boolean success = false;
	MxObjectID oID = null;
	try{
		// If the lookup by name throws an MxUndefinedCollectionException, it is rethrown like a
		// failure of the delete. Any other lookup failure yields false.
		oID = getMxCollection(name).getObjectID();
		success = this.deleteCollection(oID); // Now delete the collection
	}
	catch (MxUndefinedCollectionException uce){
		throw uce;
	}
	catch (Throwable e){
		System.out.println("deleteCollection() - " + e);
	}
	return success;
  
 }

  /**
   * A null or empty list leaves newMembers null, and the overload below then creates a collection
   * with no members.
   */
  public MxObjectID createCollection(String name, List members, boolean hidden, boolean displayStatus) 
							throws MxInvalidGroupNameException, MxDuplicateCollectionException, NullPointerException{
	   if (name == null) throw new NullPointerException();

	   MxObjList newMembers = null;
	   if (members != null && members.size() > 0)
			newMembers = createMemberList(members);

	   return this.createCollection(name, newMembers, hidden, displayStatus);
  }


  /**
   * Returns null when the expander cannot take the ID as its collection. Otherwise the
   * collection's members are converted to MxObj and flattened by the overload below.
   */
  public MxObjectID createDynamicQuery(MxObjectID collectionID){
  // given an object that is a collection, expand all members and save the 
  // individual node IDs into a Dynamic Query and return the ID of this Query

	MxObjectID oID = null;
  	// get member objects of this collection as MxObj and call another convenience
  	// method 
  	if (myCollectionExpander.setCollection(collectionID))
  		oID = createDynamicQuery(myCollectionExpander.getCollectionMembersObjList());

  return oID;

  }

  /**
   * Node IDs go into a HashSet, so a node reached through several members is saved once. Example:
   * a node listed directly and also inside a member collection yields one ID. A member whose
   * lookup fails is printed and skipped, and the rest are still processed.
   */
  public MxObjectID createDynamicQuery(MxObjList members) {

	MxObjectID oID = null;
	HashSet nodes = new HashSet();
	Query query = null;
	MxObj obj = null;
	Object[] nodeIDs = null;
	List objectIDs = null;
	Set querySet = null;
	Object[] queryKeys = null;
	Set collectionSet = null;
	Object[] collectionKeys = null;
	
	// now expand each member to get the full list of Nodes
	for (int i=0; i< members.size(); i++){
		obj = members.get(i);
		switch (obj.getType()){
			// A collection member is expanded to its nodes through the group backend, using the
			// collection's object ID.
			case MxObj.TYPE_COLLECTION: // collection
					collectionSet = null;
					try{
						collectionSet = getMxNodes(obj.getMxCollection().getObjectID());
					}catch(Throwable t){
						System.out.println("createDynamicQuery failed to getNodes: "+t);
						continue;
					}
					// If getMxNodes threw, the member was skipped above.
					collectionKeys = collectionSet.toArray();
					for (int j = 0; j< collectionKeys.length; j++)
						nodes.add (((MxNode)collectionKeys[j]).getObjectID());
                    
             		break;
			case MxObj.TYPE_QUERY: // query
					try{
            			// The GUID is parsed as an integer query ID. A non-numeric GUID throws
            			// inside this try, so that member is skipped.
            			query = getMxQuery(Integer.parseInt(obj.getGuid()));
            			querySet = null;
						}
					catch (Throwable t){
           				System.out.println("createDynamicQuery failed to get Query ID#"+ obj.getGuid() + " "
						 + t);	
            			continue;
          			}
					try{
          				querySet = getMxNodes(query.getObjectID());		
		  			}catch(Throwable t){
						System.out.println("createDynamicQuery failed to getNodes: "+t);
            			continue;
						}
					queryKeys = querySet.toArray();
          			for (int j = 0; j< queryKeys.length; j++)
                    	nodes.add (((MxNode)queryKeys[j]).getObjectID());
             
					break;

			case MxObj.TYPE_NODE: // node
             		// A node member needs no lookup; its own ID is added.
             		nodes.add(obj.getMxNode().getObjectID());
	     			break;	

			// Members of any other type add nothing.
			default: break;
		}
	}

	// now make the list of ids
	nodeIDs = nodes.toArray();
	// The copy into a Vector gives saveSystemsToDynamicListOID a List. The order follows the
	// HashSet and is unspecified.
	objectIDs = new Vector();
	for (int i =0; i< nodeIDs.length; i++)
		objectIDs.add(nodeIDs[i]);

	//now save the objects as Dynamic Query
	oID = mySystemListCreator.saveSystemsToDynamicListOID(objectIDs);
  	return oID;
  }
  
  /**
   * Members given as MxObjectID are resolved through getMemberObject first. IDs that cannot be
   * resolved and objects of other types are dropped, so the result can be shorter than the input.
   */
  private MxObjList createMemberList(List members){
	MxObjList newMembers = new MxObjList();
	MxObj obj = null;

	for (int i=0; i<members.size(); i++){
		Object member = members.get(i);
		obj = null;
		if (member instanceof MxObjectID){
		// get the object reference first
		  member = this.getMemberObject((MxObjectID)member);
		  if (member == null) continue; //cannot add
		}
		if (member instanceof MxCollection)
          obj = new MxObj((MxCollection) member);

        else if (member instanceof Query)
          obj = new MxObj(((Query)member).getQueryId(), MxObj.TYPE_QUERY);

        else if (member instanceof MxNode)
          obj = new MxObj((MxNode)member);

		else continue;
		newMembers.add(obj);
	}
	return newMembers;
  }

  /**
   * Tries the ID as a collection, then as a query by its key, then as a node. It returns the first
   * non-null result, or null when all three fail, so an ID that resolves as a collection is never
   * tried as a query or a node.
   */
  private Object getMemberObject(MxObjectID oID){
 // try getting this object as Collection or Query or Node
	Object object = null;
    // check if this oID is of Collection type
    try{
        object = getMxCollection(oID);
    }catch (Throwable t) {
        // entity represented by this oID is not Collection
    }
    if (object != null) return object;

    try{
        object = getMxQuery(oID.getKey());
    }catch (Throwable e) {
        // entity represented by this oID is not Query
    }
    if (object != null) return object;

    try{
	    if (myNodeClient != null)
            object = myNodeClient.getNode(oID, false);
	    else 
			object = myNodeController.getNode(myTransaction, oID, false);
    }catch (Throwable e) {
    }
	return object;
  }
    // This method creates the collection and adds its members to it
  public MxObjectID createCollection(String name,MxObjList members,boolean hidden,boolean displayStatus)
                    throws MxInvalidGroupNameException, MxDuplicateCollectionException,NullPointerException {
   	
	if (name == null) throw new NullPointerException();

	// The finally block below restores the parent even when an exception is rethrown. It restores
	// the personal or shared root, not a parent set through setParentCollection.
	if (hidden) this.setParent(MxCollectionConstants_t.TOOLS_COLLECTION);

	if (members == null)
		members = new MxObjList();
    
	MxCollection collection = null;
	MxObjectID oID = null;
	// Example: displayStatus true gives a flag of 1, which is passed for every member added.
	int displayStatusFlag = 0;	
	if (displayStatus)
	 	displayStatusFlag = 1;

	try{
            	//first create a collection
		MxGroupName groupName = new MxGroupName(name); //may throw MxInvalidGroup...
        MxObj obj = null;

            	// The collection is created first because its new ID is needed to add members. If
            	// a later member fails, the catch below removes the partly filled collection and
            	// returns null.
            	collection = this.addMxCollection(myParentCollectionID, groupName, myDefaultView, false, myEditFlags);
            	oID = collection.getObjectID(); 

				// now populate with the members
        		for (int i = 0; i < members.size(); i++){
					MxObjectID memberID = null;
					String memberType = null;
          			obj = members.get(i);
          			// Each member gives an object ID and a type string for
          			// addMemberToMxCollection.
          			switch (obj.getType()){
               			case MxObj.TYPE_COLLECTION: // collection
                    			memberID = obj.getMxCollection().getObjectID();
                  				memberType = "COLLECTION";
		  					break;

               			case MxObj.TYPE_QUERY: // query
				  					Query query = null;
				  					try{
										query = getMxQuery(Integer.parseInt(obj.getGuid()));
                   					}catch(Throwable t){
				  					}
									memberID = query.getObjectID();
                  					memberType = "QUERY";
                                    break;

               			case MxObj.TYPE_NODE: // node
                    			memberID = obj.getMxNode().getObjectID();
                  				memberType = "NODE";
								break;

               			default: break;
          			}
          			this.addMemberToMxCollection(oID,memberID, memberType,false,displayStatusFlag,myEditFlags,myDefaultView);
       		 }
		} catch (MxInvalidGroupNameException ing){
			throw ing;
		} catch (MxDuplicateCollectionException dce){
			throw dce;
		} catch (Throwable t){
			System.out.println("createCollection() --> " + t);
			if (oID != null) {
				// Errors from the deletion itself are ignored, so the original failure still
				// decides the null result.
				try {
					this.deleteMxCollection(oID);
				} catch (Throwable e) {
				}
			}
			oID = null;
		} finally {
			if (hidden) this.setParent(null);
		}
	return oID;
	}
}
