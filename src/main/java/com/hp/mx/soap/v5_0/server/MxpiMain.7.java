package com.hp.mx.soap.v5_0.server;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.portal.ui.MxPopups;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MxpiMain {

    /**
     * Checks the token before the privilege, so an invalid token fails there first; only then are
     * events changed, and only for callers with FULL_RIGHTS.
     */
    public void clearEvents(String logonToken, int[] eventIDs) throws Exception {
        MxUser user = validateLogonToken(logonToken).getMxUser();
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        clearEvents(user, eventIDs);
    }

    /**
     * A null or empty ID array returns before any session is opened. Otherwise every ID must
     * resolve: the first unknown ID throws, and events already cleared earlier in the loop stay
     * cleared.
     */
    private void clearEvents(MxUser user, int[] eventIDs) throws Exception {

        if (eventIDs == null || eventIDs.length == 0)
            return;

        MxSessionClientImpl        sessionClient = new MxSessionClientImpl();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        try {
            AlertClient alertClient = sessionClient.getAlertClient();

            int clearedStateId = AlertState.CLEARED.getEventStateId();

            AlertObject a;

            for (int i = 0; i < eventIDs.length; i++) {
                a = alertClient.getAlert(eventIDs[i]);
                if (a == null) {
                    throw new Exception("Failed to find event with identifier: " + eventIDs[i]);
                }
                // Events already in the cleared state are skipped, so no update is sent for them
                // and repeated IDs in the array cost only a lookup.
                if (a.getState() != clearedStateId)
				{
	                a.setState(clearedStateId);
		            alertClient.updateAlert(a);
				}
            }
        } 
        finally {
            // The finally block ends the session whether the loop finishes or throws on a missing
            // event.
            endSession(sessionClient);
        }
    }

	/**
	 * Returns null for a null collection, so callers' result arrays can hold null entries.
	 */
	private MxpiCollection convertCollectionToMxpiCollection(MxCollection collection)
	{
    	MxpiCollection mxpiCollection = null;
		if (collection != null)
		{
			mxpiCollection = new MxpiCollection();
            mxpiCollection.setName(collection.getName());
            mxpiCollection.setDefaultView(collection.getDefaultView());
            mxpiCollection.setIsHidden(collection.getIsHidden());
            mxpiCollection.setEditFlags(collection.getEditFlags());
			int collType = collection.getType();
			// The type string comes from the collection's own getTypeString, given its numeric
			// type.
			mxpiCollection.setCollTypeStr(collection.getTypeString(collType));
		}
        return mxpiCollection;
	}

	/**
	 * A null or empty name array means all collections visible to the user. Otherwise one lookup
	 * per name, kept in input order, so duplicate names give duplicate entries.
	 */
	public MxpiCollection[] getCollections(String logonToken, 
                                            String[]       collectionNames) throws Exception  {
        MxpiCollection[]        retCollections = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionList = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        if (null != collectionNames && collectionNames.length != 0) {
            collectionList = new ArrayList();

            for (int j = 0; j < collectionNames.length; j++) {
                // Whatever getCollection returns for a name is added as is; a null there turns
                // into a null element in the returned array.
                collectionList.add(collectionClient.getCollection(collectionNames[j]));
            }
        }
        else {
            collectionList = collectionClient.getCollections();
        }
        
        endSession(sessionClient);

        // An empty result is returned as null, not as an empty array, so callers must check for
        // null.
        if ((null != collectionList)
            && (0 != collectionList.size())) {
                retCollections = new MxpiCollection[collectionList.size()];
    
            Iterator              iter = collectionList.iterator();
            MxCollection tmpCollection;
            int index = 0;
    
            while (iter.hasNext()) {
                tmpCollection = (MxCollection) iter.next();

                retCollections[index++] = convertCollectionToMxpiCollection(tmpCollection);
    
            }
        }
        else {
            return null;
        }
        
        return retCollections;
    }

	/**
	 * Any failure from the lookup is rethrown with a prefix and CRLF appended to its message. An
	 * empty result is returned as null, as in getCollections.
	 */
	public MxpiCollection[] getCollectionsByAttribute(String logonToken, 
                String attrName, String attrValue) throws Exception {
        String  retStatus = null;
        MxpiCollection[]        retCollections = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionList = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            collectionList = collectionClient.getCollectionsByAttribute(attrName, attrValue);
        } catch (Exception e) {
			retStatus = "Error in getCollectionsByAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
        endSession(sessionClient);

        if ((null != collectionList)
            && (0 != collectionList.size())) {
                retCollections = new MxpiCollection[collectionList.size()];
    
            Iterator              iter = collectionList.iterator();
            MxCollection tmpCollection;
            int index = 0;
    
            while (iter.hasNext()) {
                tmpCollection = (MxCollection) iter.next();

                retCollections[index++] = convertCollectionToMxpiCollection(tmpCollection);
    
            }
        }
        else {
            return null;
        }
        
        return retCollections;
    }

	/**
	 * Returns the attribute value as the collection client gives it; failures are rethrown with a
	 * prefixed message.
	 */
	public String getCollectionAttribute(String logonToken, 
                                    String collName,
                                    String attrName) throws Exception {
        String retStatus = null;
        MxCollectionClient      collectionClient = null;
        String                 attrValue = null;
        MxCollection           collection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            attrValue = collectionClient.getCollectionAttribute(collName, attrName);
        } catch (Exception e) {
			retStatus = "Error in getCollectionAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
        endSession(sessionClient);

        return attrValue;

    }

	/* 
	 *  Sets collection attribute (name,value) for the given collection
	 */
	public String setCollectionAttribute(String logonToken, String collName, String attrName, String attrValue) throws Exception 
   	{
		// The success text is built before the call and returned only if the call does not throw;
		// on failure the same variable carries the error text into the thrown exception.
		String retStatus = "Successfully set collection attribute for collection=" + collName + " attribute=" + attrName + " attrValue=" + attrValue;
		MxCollectionClient      collectionClient = null;
		MxCollection            collection = null;
	
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();

		sessionClient.startSession(user.getName(), Locale.getDefault());

		collectionClient = sessionClient.getCollectionClient();
	
		try {
        	collectionClient.setCollectionAttribute(collName, attrName, attrValue);
		} catch (Exception e) {
			retStatus = "Error in setCollectionAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
		endSession(sessionClient);
		
		return retStatus;
   	}

	/**
	 * Throws if the name matches no collection, since the object ID is read from the lookup result
	 * without a check. An empty member list is returned as null.
	 */
	public MxpiCollectionMember[] getCollectionMembers(String logonToken, String collectionName) throws Exception {
        MxpiCollectionMember[]        retCollectionMembers = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionMembers = new ArrayList();

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

     	MxCollection collection = collectionClient.getCollection(collectionName);

        collectionMembers = collectionClient.getCollectionMembers(collection.getObjectID());
    
        endSession(sessionClient);

		if (collectionMembers != null && collectionMembers.size() != 0)
		{
			retCollectionMembers = new MxpiCollectionMember[collectionMembers.size()];
			
			int index = 0;
			// Element i of the list maps to slot i of the array, so member order is kept.
			for(int i=0; i < collectionMembers.size(); i++)
			{
        		MxCollectionMember collectionMember = (MxCollectionMember)collectionMembers.get(i);
				MxpiCollectionMember mxpiCollectionMember = new MxpiCollectionMember();
			
				mxpiCollectionMember.setIsHidden(collectionMember.getIsHidden());
				mxpiCollectionMember.setMemberObjectName(collectionMember.getMemberObjectName());
				mxpiCollectionMember.setObjectType(collectionMember.getObjectType());
				mxpiCollectionMember.setDisplayStatusFlag(collectionMember.getDisplayStatusFlag());
				mxpiCollectionMember.setEditFlags(collectionMember.getEditFlags());
				retCollectionMembers[i] = mxpiCollectionMember;
			}
		}
		else 
		{
			return null;
		}

        return retCollectionMembers;
    }

    /**
     * Shorthand for the six-argument form with a "treeview" default view, not hidden and edit
     * flags 0. The created collection is dropped and a fixed success text is returned.
     */
    public String addCollection(String logonToken, 
                                String parentCollectionName,
                                String collectionName)
            throws Exception  {
        String                  retStatus = 
                "Successfully added collection";
        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

	    MxpiCollection newColl = null;

		try {
			// The six-argument form checks the token and opens its own session again, so this call
			// runs with two sessions open.
			newColl = addCollection(logonToken, parentCollectionName, collectionName, "treeview", false, 0);
		} catch (Exception e) {
			throw e;
		}
	
		endSession(sessionClient);
	
		return retStatus;
	}
	
	/**
	 * The parent is found in this order: the PRIVATE_STR name maps to the user's private
	 * collection, null maps to the shared system lists collection, and any other name is looked up
	 * directly. Returns null if the client returns no collection.
	 */
	public MxpiCollection addCollection(String logonToken, 
                                String parentCollectionName,
                                String collectionName,
								String defaultView,
								boolean isHidden,
								int editFlags)
            throws Exception  {
        String                  retStatus = 
                "Successfully added collection=" +
                collectionName +
                " to parent coll=" +
                parentCollectionName +
				" defaultview=" +
				defaultView;

       	MxObjectID              parentCollectionId = null;
        MxCollection            collection = null;
        MxCollectionClient      collectionClient = null;
		MxpiCollection          mxpiCollection = null;
		MxCollection            parentCollection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            if (parentCollectionName != null) {
				if (parentCollectionName.equals(MxCollectionConstants_t.PRIVATE_STR)) {
                parentCollection = collectionClient.getUserPrivateCollection(
                            user.getObjectID(), "system"); // System PrivCollection
                } else {
                	parentCollection = collectionClient.getCollection(parentCollectionName);
				}
			}
            else {
                parentCollection =
                        collectionClient.getCollection
                        (MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
            }
           	// An unknown parent name fails here and comes back as the wrapped "Error in
           	// addCollection()" exception.
           	parentCollectionId = parentCollection.getObjectID();
            collection = collectionClient.addCollection
                    (parentCollectionId,
                    new MxGroupName(collectionName),
                    defaultView, isHidden,
                    editFlags, 1);
        }
        catch (Exception e) {
			retStatus = "Error in addCollection() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
        }
		
        endSession(sessionClient);

		if (collection != null)
		{
			mxpiCollection = convertCollectionToMxpiCollection(collection);
		}

        return mxpiCollection;
    }

	/*
	 *  Adds a collection, node or query member to the given parent collection.
	 */
	public String addMemberToCollection(String logonToken, String parentCollName, 
			        MxpiCollectionMember mxpiCollectionMember) throws Exception
   	{
		String retStatus = "Successfully added collection member";

        MxCollectionClient collectionClient = null;
        MxNodeClient nodeClient = null;
        MxQueryClient queryClient = null;
		
		MxObjectID parentCollID = null;
		MxCollection parentCollection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();
        queryClient = sessionClient.getQueryClient();
		
		try {
        if (parentCollName != null) {
			if (parentCollName.equals(MxCollectionConstants_t.PRIVATE_STR)) {
				parentCollection =
					collectionClient.getUserPrivateCollection(user.getObjectID(),
							MxCollectionConstants_t.SYS_PRIVATE_FOR_USER);
			} else {
				parentCollection = collectionClient.getCollection(parentCollName);
			}
		} else {
			parentCollection =
				collectionClient.getCollection
				(MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
		}
		
		parentCollID = parentCollection.getObjectID();
		
		String objectType = mxpiCollectionMember.getObjectType();
		boolean hidden = mxpiCollectionMember.getIsHidden();
		int displayStatusFlag = mxpiCollectionMember.getDisplayStatus();
		int editFlags = mxpiCollectionMember.getEditFlags();
		String defaultView = mxpiCollectionMember.getDefaultView();
		
		MxObjectID memObjID = null;
		
		if (mxpiCollectionMember.getObjectType().equals("COLLECTION")) {

			// Null and empty views both become "treeview" for collection members. Any other
			// supplied view is kept.
			if (null == defaultView) {
				defaultView = "treeview";
			}
			else if (defaultView.equals("")) {
				defaultView = "treeview";
			}

			MxCollection tmpCollection = 
			collectionClient.getCollection(mxpiCollectionMember.getMemberObjectName());

			if ( tmpCollection != null ) {
                 memObjID = tmpCollection.getObjectID();
			} 
		} else if (mxpiCollectionMember.getObjectType().equals("NODE")) {
			// Node members always get "nodedrilldown" as their view, whatever the caller supplied.
			defaultView = "nodedrilldown";
			MxNode node = nodeClient.getNodeByNodeOrHostName(mxpiCollectionMember.getMemberObjectName(), false);
			if ( node != null ) {
				memObjID = node.getObjectID();
			}
		} else if (mxpiCollectionMember.getObjectType().equals("QUERY")) {

			// Null or empty views become "tableview" for query members.
			if (null == defaultView) {
				defaultView = "tableview";
			}
			else if (defaultView.equals("")) {
				defaultView = "tableview";
			}

			Query query = queryClient.getQuery(mxpiCollectionMember.getMemberObjectName());
			if ( query != null ) {
				memObjID = query.getObjectID();
 			}
		} else {
			retStatus = "Error adding member to collection " + parentCollName + ". Invalid member type.";
			throw new Exception(retStatus);
		}

		// A member name that does not resolve leaves memObjID null and throws. The catch below
		// then wraps it, so the message gets the prefix twice.
		if ( memObjID == null ) {
			retStatus = "Error adding member to collection " + parentCollName + ". Cannot find member object.";
			throw new Exception(retStatus);
		}
		
       	collectionClient.addMemberToCollection( parentCollID, memObjID,objectType, hidden, 
							displayStatusFlag, editFlags, defaultView);
       	}
		catch (Exception e) {
			retStatus = "Error adding member to collection " + e.getLocalizedMessage();
			throw new Exception(retStatus);
       	}
       	endSession(sessionClient);

		return retStatus;
	}

	/**
	 * Builds a member from name and type with preset flags. Type matching here ignores case, but
	 * the stored type string is not normalised, so a lower-case "node" passes here and is then
	 * rejected by the exact match in the other overload.
	 */
	public String addMemberToCollection(String logonToken, 
			                            String parentCollName, 
			                            String memberObjName, 
			                            String memObjType)
			                            throws Exception {
        String      retStatus = "Successfully added collection member";
		MxpiCollectionMember collMem = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

		try {
			collMem = new MxpiCollectionMember(memberObjName, memObjType);
			collMem.setEditFlags(0);
			collMem.setIsHidden(false);
			if ( memObjType.equalsIgnoreCase("COLLECTION")) {
				collMem.setDefaultView("treeview");
				// Collections get display flag -1; queries and nodes get 0.
				collMem.setDisplayStatusFlag(-1);
			} 
			else if ( memObjType.equalsIgnoreCase("QUERY")) {
				collMem.setDefaultView("tableview");
				collMem.setDisplayStatusFlag(0);
			}
			else if ( memObjType.equalsIgnoreCase("NODE")) {
				// The "none" view set here is replaced with "nodedrilldown" by the overload it
				// calls.
				collMem.setDefaultView("none");
				collMem.setDisplayStatusFlag(0);
			} else {
				// Any unrecognised type is treated as a collection and its type is rewritten to
				// "COLLECTION".
				collMem.setObjectType("COLLECTION");
				collMem.setDefaultView("treeview");
				collMem.setDisplayStatusFlag(-1);
			}
       		// The overload checks the token and opens its own session again, so two sessions are
       		// open during this call.
       		retStatus = addMemberToCollection(logonToken, parentCollName, collMem);
		}
		catch (Exception e) {
			throw e;
		}

		endSession(sessionClient);

        return retStatus;
	}

    public String deleteCollection(String logonToken, 
                                    String collectionName)  throws Exception {
        String                  retStatus = 
                "Successfully deleted collection = " 
                + collectionName;
        MxObjectID              collectionId = null;
        MxCollectionClient      collectionClient = null;
        MxCollection            collection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        // A null name throws only after the session has been started, and endSession is not
        // reached on that path.
        if (null == collectionName) {
            retStatus = "Error deleting collection - collection name is null \r\n";
            throw new Exception(retStatus);
        }
        try {
            // An unknown name fails when its object ID is read, and the error comes back wrapped
            // with the "Error deleting collection" text.
            collection = collectionClient.getCollection(collectionName);
            collectionId = collection.getObjectID();
            collectionClient.deleteCollection(collectionId);
        }
        catch (Exception e) {
            retStatus = "Error deleting collection - error message=" + e.getMessage();
            throw new Exception(retStatus);
        }
        endSession(sessionClient);

        return retStatus;
    }

	/*
     * remove member from the parent collection provided
	 */
	public String removeMemberFromCollection(String logonToken, String parentCollName, MxpiCollectionMember member) throws Exception
   	{
		String retStatus = "Successfully removed collection member";
        MxObjectID parentCollID = null;
        MxCollectionClient collectionClient = null;
        MxQueryClient queryClient = null;
		MxCollection parentCollection = null;
        MxNodeClient nodeClient = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();
        queryClient = sessionClient.getQueryClient();

		if ( null == member ) {
           	retStatus = "Error removing collection; member can not be null\r\n";
            throw new Exception(retStatus);
		}

        try {
           if ( null == parentCollName ) {
               retStatus = "Error removing collection; parent collection cannot be null";
               Exception e = new Exception(retStatus);
               throw e;
           }
			if ( parentCollName.equals(MxCollectionConstants_t.PRIVATE_STR) ) {
				parentCollection = collectionClient.getUserPrivateCollection(user.getObjectID(),
							MxCollectionConstants_t.SYS_PRIVATE_FOR_USER);
			} else {
				parentCollection = collectionClient.getCollection(parentCollName);
			}
			parentCollID = parentCollection.getObjectID();
		
		MxObjectID memObjID = null;
		// Type matching is exact and case-sensitive; COLLECTION, NODE and QUERY are the only types
		// accepted.
		if (member.getObjectType().equals("COLLECTION"))
		{
			MxCollection tmpCollection = collectionClient.getCollection(member.getMemberObjectName());
			memObjID = tmpCollection.getObjectID();
		}
		else if (member.getObjectType().equals("NODE"))
		{
			MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
			memObjID = node.getObjectID();
		}
		else if (member.getObjectType().equals("QUERY"))
		{
			Query query = queryClient.getQuery(member.getMemberObjectName());
			memObjID = query.getObjectID();
		}
		else
		{
			retStatus = "Error removing member from collection; invalid object type";
			Exception e = new Exception(retStatus);
			throw e;
		}

			// Its result is ignored; the call only stands before the removal, which runs next.
			collectionClient.getCollectionMember(parentCollID, memObjID);
			collectionClient.removeMemberFromCollection(parentCollID, memObjID);
        } catch (Exception e) {
			// Only the cause's message is kept, so errors lose their type and stack trace.
			retStatus = e.getMessage();
            Exception newe = new Exception(retStatus);
            throw newe;
        }
        endSession(sessionClient);

        return retStatus;
	}

   	/**
   	 * Wraps name and type into a member without changing the type string, so the type must already
   	 * be an exact upper-case match.
   	 */
   	public String removeMemberFromCollection(String logonToken, 
			                                    String parentCollName, 
			                                    String memObjName, 
				                                String memObjType)
			                                    throws Exception {
                        String        retStatus = "Successfully removed collection member";
    		MxpiCollectionMember collMem = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

		try {
			collMem = new MxpiCollectionMember(memObjName, memObjType);
               retStatus = removeMemberFromCollection(logonToken, parentCollName, collMem);
		}
		catch (Exception e) {
			throw e;
		}

		endSession(sessionClient);

        return retStatus;
	}

	/**
	 * Only COLLECTION and NODE members are resolved. A QUERY member, an unknown type or an
	 * unresolved name all give a null result, not an empty array. Throws if member is null.
	 */
	public String[] getCollectionsForObject(String logonToken, MxpiCollectionMember member) throws Exception
	{
		String[] collections = null;
        MxCollectionClient collectionClient = null;
        MxNodeClient nodeClient = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();

        MxObjectID id = null;
		
		if (member.getObjectType().equals("COLLECTION"))
		{
			MxCollection tmpCollection = collectionClient.getCollection(member.getMemberObjectName());
			if ( tmpCollection != null ) {
                id = tmpCollection.getObjectID();
			} 
		}
		else if (member.getObjectType().equals("NODE"))
		{
			MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
			if ( node != null ) {
				id = node.getObjectID();
			}
		}
		
		if (id != null) {
			List parentCollections = collectionClient.getCollectionsForObject(id);
			// A non-null but empty parent list gives an empty array, unlike the null returned when
			// the member cannot be found.
			if(parentCollections != null) {
				collections = new String[parentCollections.size()];
				for( int i=0; i < parentCollections.size(); i++ ) {
					MxCollection collection = (MxCollection)parentCollections.get(i);
					collections[i] = collection.getName();
				}
			}
		}
       	
       	endSession(sessionClient);
		
		return collections;
	}
	
	/**
	 * Requires a valid token and FULL_RIGHTS. The popup registry is changed directly, with no
	 * session opened.
	 */
	public void enablePartnerPopup(String logonToken, 
				String popupName, boolean enable) 
				throws Exception {
 			
		validateLogonToken(logonToken);
		checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
	
		if (enable) { 
			MxPopups.addPopup( popupName );
		} else { 
			MxPopups.removePopup( popupName );
		}
       }	
	
   	   /** 
		 * Retrieve the tool revision
		 */
	   public String getToolRevision(String logonToken, String toolName)
				  throws Exception {
	   	MxUser user = validateLogonToken(logonToken).getMxUser();

	   	 MxSessionClient sessionClient = new MxSessionClientImpl();
		 sessionClient.startSession(user.getName(), Locale.getDefault());
		 // Throws if the tool client returns no tool, since getRevision is called without a null
		 // check.
		 MxTool tool = sessionClient.getToolClient().getTool(new MxObjectID(new MxToolName(toolName)));
		 String revision = tool.getRevision();
		 endSession(sessionClient);
		 return revision;
	   }
	
}
