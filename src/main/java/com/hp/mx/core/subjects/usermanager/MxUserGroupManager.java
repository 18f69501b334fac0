package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * MxUserGroupManager is the manager class for user groups. It provides:
 * <ul>
 * <li>management of user groups by providing methods to add, modify, delete and
 * read MxUserGroups. 
 * <li>checks on each userGroup operation, such as 
 * add, modify or delete.
 * <li> the interface for storing and retrieving UserGroups.
 * </ul>
 * 
 *	Note: This class and the MxUserManager are heavily dependent upon each other.
 * 
 */
public class MxUserGroupManager extends MxObjectManager {
    /**
     * The class object is looked up once and cached in userGroupManagerClass.
     */
    private static final MxTracer DEBUG = new MxTracer(MxUserGroupManager.userGroupManagerClass == null ?
		(MxUserGroupManager.userGroupManagerClass = classForName("com.hp.mx.core.subjects.usermanager.MxUserGroupManager")) : MxUserGroupManager.userGroupManagerClass);
	/**
	 * Initial table size handed to the object manager in initialize.
	 */
	private static final int INITIAL_USERGROUP_TABLE_SIZE = 25;
	private static MxUserGroupManager ourUserGroupManager;

	/**
	 * Private constructor; the shared instance comes only from getDefaultManager.
	 */
	private MxUserGroupManager() throws MxUserPersistenceException {
	    final String METHOD_NAME = "MxUserGroupManager()";
	    DEBUG.enter(METHOD_NAME);
		initialize();
	    DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * The Default Manager is a class to handle all of the object instances stored in
	 * the default store.
	 * 
	 * @return MxUserGroupManager
	 */
	static synchronized public MxUserGroupManager getDefaultManager() throws MxUserPersistenceException {
	    // Synchronized lazy singleton. If construction fails, the field stays null and the
	    // exception is rethrown, so a later call tries again.
	    final String METHOD_NAME = "getDefaultManager()";
	    DEBUG.enter(METHOD_NAME);
		
		if (null == ourUserGroupManager) {
			try {
				ourUserGroupManager = new MxUserGroupManager();
			} catch (MxUserPersistenceException e) {
				ourUserGroupManager = null;
			    DEBUG.exception(e);
			    DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}
		
	    DEBUG.exit(METHOD_NAME);
		return ourUserGroupManager;
	}
	
	public void add(MxUserGroup userGroup) throws  MxDuplicateUserException, 
												MxInvalidUserGroupException, 
												MxUserPersistenceException {
	    // Validation runs before the cache lock is taken, so a group with an over-long full name
	    // never reaches super.add.
	    final String METHOD_NAME = "add(MxUserGroup)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroup != null;

	    DEBUG.log("Adding: " + userGroup.getObjectID().logString());
	    
	    validateUserGroup(userGroup);
		
		try {        	
			// Only super.add runs under the cache lock. A duplicate ID surfaces as
			// MxDuplicateUserException and a storage failure as MxUserPersistenceException with
			// code 3.
			synchronized (myObjectCache) {    		
				super.add(userGroup);
			}
		} catch (MxDuplicateObjectException e) {
			MxDuplicateUserException e1 = new MxDuplicateUserException(userGroup.getObjectID().logString());
		    DEBUG.exception(e1);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		} catch (MxPersistentDataException e) {
			MxUserPersistenceException e1 = new MxUserPersistenceException(e,3,userGroup.getObjectID().logString());
		    DEBUG.exception(e);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		}
		
	    DEBUG.exit(METHOD_NAME);
	}
	
	public void modify(MxUserGroup userGroupObj) 	throws MxUndefinedUserGroupException, 
													MxInvalidUserGroupException, 
													MxInvalidOperationException, 
													MxDuplicateUserException, 
													MxUserPersistenceException {
	    // Steps in order: validate, read the stored group (throws if absent), fill in a missing
	    // GUID, reject a GUID mismatch, check a rename for a name clash, guard the last
	    // full-rights user, then store.
	    final String METHOD_NAME = "modify(MxUserGroup)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroupObj != null;
		
		validateUserGroup(userGroupObj);
		
	    DEBUG.log("Modifying user group: " + userGroupObj.getObjectID().logString());
	    
		try {
			// read returns a copy, so currUser reflects the stored state, not userGroupObj.
			MxUserGroup currUser = read(userGroupObj.getObjectID());
			
			// Take the stored GUID when none was given
			if (null == userGroupObj.getGUID()) {
				userGroupObj.setGUID(currUser.getGUID());
			}
			
			// A caller-supplied GUID that differs from the stored one is refused with code 2.
			if (!userGroupObj.getGUID().equals(currUser.getGUID())) {
				MxInvalidUserGroupOperationException e = new MxInvalidUserGroupOperationException(MxInvalidUserGroupOperationException.USERGROUP_INVALID_MODIFY_OPERATION);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			} 
			else if (!userGroupObj.getName().equals(currUser.getName())) {
				// For a rename, a successful read of the new name means it is taken. Only
				// MxUndefinedUserGroupException means the name is free.
				try {
					read(new MxObjectID(userGroupObj.getName()));
					MxDuplicateUserException e = new MxDuplicateUserException(userGroupObj.getNameString());
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				} catch (MxUndefinedUserGroupException mxo) {
					// The rename event is dispatched here, before the rights check and
					// super.modify, so it is sent even if either of those later throws.
					dispatchEvent(MxEventType_t.Values.OBJECT_RENAMED_EVENT, userGroupObj);
				}
			}
			// This check reads the stored group by ID. The change is refused with code 1 only when
			// the stored group holds the last full-rights user and the new version has neither
			// full nor debug rights.
			if (containsLastFullRightsUser(userGroupObj.getObjectID())) {
				if (false == userGroupObj.hasFullRights() && false == userGroupObj.hasDebugRights())
				{
					MxInvalidUserGroupOperationException e2 = new MxInvalidUserGroupOperationException(MxInvalidUserGroupOperationException.USERGROUP_LAST_FULL_RIGHTS_USER_MODIFICATION);
				    DEBUG.exception(e2);
				    DEBUG.exit(METHOD_NAME);
					throw e2;
				}
			}
			
			
			super.modify(userGroupObj);
		} catch (MxInvalidObjectException e) {
			MxInvalidUserGroupException e1 = new MxInvalidUserGroupException(userGroupObj.getObjectID().logString());
		    DEBUG.exception(e1);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		} catch (MxUndefinedObjectException e) {
			MxUndefinedUserGroupException e2 = new MxUndefinedUserGroupException(userGroupObj.getObjectID().logString());
		    DEBUG.exception(e2);
		    DEBUG.exit(METHOD_NAME);
		    throw e2;
		} catch (MxPersistentDataException e) {
			MxUserPersistenceException e1 = new MxUserPersistenceException(e,4,userGroupObj.getObjectID().logString());
		    DEBUG.exception(e1);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		}
		
	    DEBUG.exit(METHOD_NAME);
	}

	/**
	 * This method reads a user group to a clone of the internal object.  
	 * 
	 * Callers should first consider using getReadOnlyUserGroup.
	 * 
	 * @param userGroupID
	 * @return MxUserGroup
	 * @throws MxUndefinedUserGroupException
	 */
	public MxUserGroup read(MxObjectID userGroupID) throws MxUndefinedUserGroupException {
		
	    // Returns a copy per the method contract. Both an undefined-object exception and a null
	    // result become MxUndefinedUserGroupException.
	    final String METHOD_NAME = "read(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroupID != null;
	    DEBUG.log("Reading user group: " + userGroupID.logString());
	    MxUserGroup readUserGroup = null;
		try {
			readUserGroup = (MxUserGroup) readObject(userGroupID);
		} catch (MxUndefinedObjectException e) {
		    DEBUG.exception(e);
		}
		
		if (null == readUserGroup) {
			MxUndefinedUserGroupException e = new MxUndefinedUserGroupException(userGroupID.logString());
		    DEBUG.exception(e);
		    DEBUG.exit(METHOD_NAME);
			throw e;
		}

	    DEBUG.exit(METHOD_NAME);
		return readUserGroup;
	}

	/**
	 * This method reads a user group to a reference to the internal object.  
	 * 
	 * CAUTION!!! Callers of this method should not make any changes to the 
	 * reference object.
	 *
	 * @param userGroupID
	 * @return MxUserGroup
	 * @throws MxUndefinedUserGroupException
	 */  
	public MxUserGroup getReadOnlyUserGroup(MxObjectID userGroupID) throws MxUndefinedUserGroupException {
		
	    // Returns the cached instance itself, so changes by the caller alter the managed object
	    // directly.
	    final String METHOD_NAME = "getReadOnlyUserGroup(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroupID != null;
	    DEBUG.log("Reading user group: " + userGroupID.logString());
	    MxUserGroup readUserGroup = null;
		try {
			readUserGroup = (MxUserGroup) readObjectNoClone(userGroupID);
		} catch (MxUndefinedObjectException e) {
		    DEBUG.exception(e);
		}
		
		if (null == readUserGroup) {
			MxUndefinedUserGroupException e = new MxUndefinedUserGroupException(userGroupID.logString());
		    DEBUG.exception(e);
		    DEBUG.exit(METHOD_NAME);
			throw e;
		}

	    DEBUG.exit(METHOD_NAME);
		return readUserGroup;
	}



	/**
	 * The delete method deletes the user group defined in the argument from the data
	 * store.
	 * @param userGroupObj
	 */
	public void delete(MxUserGroup userGroupObj) throws MxUndefinedUserGroupException, MxInvalidOperationException, MxUserPersistenceException {
	    // On Windows the name is widened to its fully qualified form before removal. If that form
	    // is not a valid name, removal proceeds with the current name.
	    final String METHOD_NAME = "delete(MxUserGroup)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroupObj != null;
	    // if the OS is Windows, make sure the object uses the fully qualified name.
	    if (MxCMS.isWindows()) {
	    	MxObjectID userGroupID = userGroupObj.getObjectID();
	    	MxUserName userGroupName = (MxUserName) userGroupID.getObjectName();
	    	if (userGroupName != null) {
	    		String userGroupString = MxUserName.getFullyQualifiedName(userGroupName.toString());
	    		if (!userGroupName.equals(userGroupString)) {
	    			try {
	    				MxUserName newUserGroupName = new MxUserName(userGroupString);
	    				// set userGroupObj to the fully qualified name
	    				userGroupObj.setName(newUserGroupName);
	    			} catch (MxInvalidObjectNameException e) {
	    				// keep the current name
	    			}
	    		}
	    	}
	    }
	   
	    DEBUG.log("Deleting user group: " + userGroupObj.getObjectID().logString());
	    
	    try {
			// A storage failure becomes MxUserPersistenceException with code 5.
			super.remove(userGroupObj);
		} catch (MxPersistentDataException e) {
			MxUserPersistenceException e1 = new MxUserPersistenceException(e,5,userGroupObj.getObjectID().logString());
		    DEBUG.exception(e1);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		}
	    
	    DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Cycles through users and returns list of those belonging to the defined userGroup.
	 * This method returns the user objects.
	 * 
	 * NOTE/TODO: This should be updated to use a lower level users mgr method that can get
	 * direct set of membership members.
	 *
	 * @param userGroupID
	 * @return List
	 * @throws MxUndefinedUserGroupException
	 */
	public List getUserMembersOfGroup(MxObjectID userGroupID) throws MxUndefinedUserGroupException {
	    // The group is read first, so an unknown ID throws MxUndefinedUserGroupException. If the
	    // user manager cannot be obtained, the result is an empty list, not an error.
	    final String METHOD_NAME = "getUserMembersOfGroup(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    
	    List groupMembers = new ArrayList();
	    
	    MxUserManager userMgr = null;
	    
		try {
			userMgr = MxUserManager.getDefaultManager();
		} catch (MxUserPersistenceException ex) {
			DEBUG.exception( ex );
		}
	    
	    /*
	     * Read group to verify it exists.
	     */
	    MxUserGroup theGroup = read(userGroupID);
	    
	    if (userMgr != null && theGroup != null) {
		    List userList = userMgr.listObjects();
		    int userListSize = userList.size();
		    for (int i=0;i<userListSize; i++) {
		    	MxUser user = (MxUser)userList.get(i);
				if (user.isMemberOfGroup(userGroupID)) {
					groupMembers.add(user);
				}
		    }
	    }
	    DEBUG.exit(METHOD_NAME);
	    return groupMembers;
	}

	/**
	 * Cycles through users and returns list of those belonging to the defined userGroup.
	 * This method returns the user objectIDs of qualifying members.
	 * 
	 * NOTE/TODO: This should be updated to use a lower level users mgr method that can get
	 * direct set of membership members.
	 *
	 * @param userGroupID 		is object ID for group to gather membership.
	 * @return List				is of user ID's of the members of qualifying users.
	 * @throws MxUndefinedUserGroupException
	 */
	public List getUserMemberIDsOfGroup(MxObjectID userGroupID) throws MxUndefinedUserGroupException {
	    // Same scan as getUserMembersOfGroup but collects object IDs. Gives an empty list when the
	    // user manager is unavailable.
	    final String METHOD_NAME = "getUserMembersOfGroup(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    
	    List groupMemberIDs = new ArrayList();
	    
	    MxUserManager userMgr = null;
	    
		try {
			userMgr = MxUserManager.getDefaultManager();
		} catch (MxUserPersistenceException ex) {
			DEBUG.exception( ex );
		}
	    
	    /*
	     * Read group to verify it exists.
	     */
	    MxUserGroup theGroup = read(userGroupID);
	    
	    if (userMgr != null && theGroup != null) {
		    List userList = userMgr.listObjects();
		    int userListSize = userList.size();
		    for (int i=0;i<userListSize; i++) {
		    	MxUser user = (MxUser)userList.get(i);
				if (user.isMemberOfGroup(userGroupID)) {
					groupMemberIDs.add(user.getObjectID());
				}
		    }
	    }
	    DEBUG.exit(METHOD_NAME);
	    return groupMemberIDs;
	}

	/**
	 * Ensures that specified group is removable. 
	 * 
	 * If this is a group that contains the last user with full rights, we cannot 
	 * remove the group and leave the system without a way
	 * to "get in".
	 * 
	 * @param userGroupID
	 * @throws MxInvalidOperationException
	 */
	public void verifyRemovable(MxObjectID userGroupID) throws MxInvalidOperationException {
	    // Refuses with code 0 when the group holds the last full-rights user; otherwise returns
	    // silently.
	    final String METHOD_NAME = "verifyRemovable(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    assert userGroupID != null;

	    MxInvalidUserGroupOperationException e = null;
		
		if (containsLastFullRightsUser(userGroupID)) {
			e = new MxInvalidUserGroupOperationException(MxInvalidUserGroupOperationException.USERGROUP_LAST_FULL_RIGHTS_USER_DELETION);			
		}				

		if (e != null) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

	    DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * No user group specific verification.
	 * 
	 * @param userGroupID
	 * @throws MxInvalidOperationException
	 */
	protected void verifyModifyable(MxObjectID userGroupID) throws MxInvalidOperationException {
	    // Overrides the base check with no group-specific restriction.
	    final String METHOD_NAME = "verifyModifyable(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    
	    DEBUG.exit(METHOD_NAME);
	}
	
	
	/**
	 * Checks whether the specified group holds the last visible users with full
	 * or debug rights.
	 * 
	 * The group itself must have full or debug rights. Every visible user with full
	 * or debug rights must then be group based and a member of this group, and must
	 * not belong to any other group with full or debug rights.
	 * 
	 * @param groupID
	 * @return boolean is true when we DO have the last user with full rights in the 
	 * 			system.
	 */
	public boolean containsLastFullRightsUser(MxObjectID groupID) {
	    final String METHOD_NAME = "containsLastFullRightsUser(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);
	    assert groupID != null;
	    DEBUG.log("Checking group name: " + groupID.logString());
	    
	    // The result starts true once the group itself has full or debug rights. Any visible
	    // rights holder who keeps those rights without this group clears it and ends the scan.
	    // Hidden users are ignored.
	    boolean returnVal = false;
		try {
			MxUserGroup group = read(groupID);
			if (group.hasFullRights() || group.hasDebugRights()) {
	            returnVal = true;
				List userList=MxUserManager.getDefaultManager().listObjects();
				for(int u=0;u<userList.size();u++)
				{
					MxUser tmpUser=(MxUser)userList.get(u);
					if(tmpUser.isHidden() == false) {
						if ((tmpUser.hasFullRights() || tmpUser.hasDebugRights())) {
							// We have a full rights user somewhere at user layer or group layer. 
							// Check whether it keeps its rights without this group.
			                
							if (tmpUser.isGroupBased() && tmpUser.isMemberOfGroup(groupID)) {
								boolean hasOtherFullRightsGroup=false;
								MxObjectID[] allUserGroupIDsOfMember=tmpUser.getGroups();
								if(allUserGroupIDsOfMember.length>1) {
									for(int g=0;g<allUserGroupIDsOfMember.length;g++) {
										if(allUserGroupIDsOfMember[g].equals(groupID) == false) {
											// The no-copy read is enough here because the other
											// group is only inspected, never changed.
											MxUserGroup otherUserGroupRO=getReadOnlyUserGroup(allUserGroupIDsOfMember[g]);
											if(otherUserGroupRO.hasFullRights() || otherUserGroupRO.hasDebugRights()) {
												hasOtherFullRightsGroup=true;
												break;
											}
										}
									}
									if(hasOtherFullRightsGroup) {
										returnVal=false;
										break;
									}
								}
							} else {
								// We found a full rights user that IS NOT member of the group removed.
								returnVal = false;
			                    break;
							}
						}
					}
				}
			}
		} catch (MxUndefinedUserGroupException e) {
				
			DEBUG.exception(e);
			// An unknown group, or a failure to obtain the user manager, is reported as false, so
			// callers allow the operation.
			returnVal = false;
		} catch (MxUserPersistenceException e) {
			DEBUG.exception(e);
			returnVal = false;
		}

		DEBUG.fine("Results: " + returnVal);
		
	    DEBUG.exit(METHOD_NAME);
		return returnVal;
	}
	
	private void validateUserGroup(MxUserGroup userGroupObj) throws MxInvalidUserGroupException {
	    final String METHOD_NAME = "validateUserGroup()";
	    DEBUG.enter(METHOD_NAME);
	    
		userGroupObj.validate();
		
	    DEBUG.exit(METHOD_NAME);
	}
		
	private void initialize() throws MxUserPersistenceException {
	    final String METHOD_NAME = "initialize()";
	    DEBUG.enter(METHOD_NAME);
	    
		try {
			// The empty MxUserGroup serves as the template for the store. A storage failure is
			// reported with code 0.
			super.initialize(new MxUserGroup(),INITIAL_USERGROUP_TABLE_SIZE);
		} catch (MxPersistentDataException e) {
			MxUserPersistenceException e1 = new MxUserPersistenceException(e,0);
		    DEBUG.exception(e1);
		    DEBUG.exit(METHOD_NAME);
		    throw e1;
		}
	    
	    DEBUG.exit(METHOD_NAME);
	}
    static Class userGroupManagerClass;
    static Class classForName(String className)
    {
        try { return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
