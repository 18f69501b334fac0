package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxClientAttributesMap;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MxUser
    extends MxSubject
{
    /**
     * The class object is loaded once and cached in userClass. If the class cannot be found,
     * loadClass throws NoClassDefFoundError.
     */
    private static final MxTracer DEBUG = new MxTracer(
            MxUser.userClass == null ? (MxUser.userClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")) : MxUser.userClass);

    /**
     * The names of the attributes that are persisted.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
        "PersistedName",
        "FullName",
        "TelephoneNumber",
        "EmailAddress",
        "PagerInfoArray",
        "IPLoginInclusionRanges",
        "IPLoginExclusionRanges",
        "Hidden",
        "GroupBased",
        "UserAssignedUserGroups" };


    static final long serialVersionUID = -2093866440512484583L;
    private static final String CATEGORY_NAME = "hpmxUser";

    /**
     * Well-known name for the Handyman user.
     */
    public static final String HANDYMAN_NAME = "handyman";

    /**
     * Well-known name for the Administrator user.
     */
    public static final String ADMINISTRATOR_NAME = "administrator";

    /**
     * Default name for the MxAdmin user.
     */
    public static final String DEFAULT_ADMINISTRATOR_USER_NAME = "mxadmin";

    /**
     * Maximum length allowed for a phone number String.
     */
    public static final int MAX_PHONE_NUMBER_LENGTH = 80;

    /**
     * Maximum length allowed for an e-mail String.
     */
    public static final int MAX_EMAIL_ADDRESS_LENGTH = 80;

    /**
     * Default user name used to apply full rights to the server on Unix.
     * Applies to full-rights users.
     */
    static final String DEFAULT_FULL_RIGHTS_UNIX_USER_NAME = "root";

    /**
     * Default user name used to apply full rights to the server on Windows.
     * Applies to full-rights users.
     */
    static String DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME = null;

    /**
     * Parameter used to identifiy A member.
     */
    public static final String SPECIAL_A_NAME = "a";

    /**
     * Parameter used to identifiy O member.
     */
    public static final String SPECIAL_O_NAME = "o";

    /**
     * Parameter used to identifiy U member.
     */
    public static final String SPECIAL_U_NAME = "u";

    static
    {
        // Falls back to "Administrator" when the setting is missing or empty.
        String windowsAdminUserName = GlobalSettings.getProperty("WindowsAdminUserName", "Administrator");

        if (windowsAdminUserName != null && windowsAdminUserName.length() > 0)
            DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME = windowsAdminUserName;
        else
            DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME = "Administrator";
    }

    private String myTelephoneNumber;
    private String myEmailAddress;
    private String myCopyAuthSrc = "original";
    private MxPagerInfo myPagerInfo;
    private boolean myHidden = false;
    private boolean myGroupBased = false;
    private Set myUserAssignedUserGroups = null;

    private static final int NUM_USER_GROUP_DEFAULT = 10;

    private Boolean myGroupChange = new Boolean(false);

    /** Cached class object used for the tracer. */
    static Class userClass;

    /** No arg constructor. */
    public MxUser()
    {
        // All the shorter constructors delegate to this six-argument form, so the group set is
        // always created.
        this(null, null, MxSubjectPrivilege.NO_RIGHTS, null, null, null);
    }

    /**
     * Constructs a new unprivileged MxUser
     */
    public MxUser(MxUserName userName)
    {
        this(userName, null, MxSubjectPrivilege.NO_RIGHTS, null, null, null);
    }


    /**
     * Constructs a new unprivileged MxUser
     */
    public MxUser(MxUserName userName, String description)
    {
        this(userName, description, MxSubjectPrivilege.NO_RIGHTS, null, null, null);
    }

    /**
     * Constructs a new MxUser and assigns to the groups, if provided.
     */
    public MxUser(MxUserName userName, MxObjectID[] userGroups)
    {
        this(userName, null, MxSubjectPrivilege.NO_RIGHTS, null, null, null);
        // setGroups also marks the user group-based and raises the group-change flag unless the
        // IDs match the empty initial set.
        setGroups(userGroups);
    }

    /**
     * Constructs a new MxUser with the given privilege
     * @param userName MxUserName - name of user
     * @param description String -  description of user
     * @param privilege MxSubjectPrivilege - authorization rights
     */
    public MxUser(MxUserName userName, String description, MxSubjectPrivilege privilege)
    {
        this(userName, description, privilege, null, null, null);
    }

    /**
     * Constructs a new MxUser with the given attributes
     */
    public MxUser(MxUserName userName, String description, MxSubjectPrivilege privilege,
                  MxPagerInfo pagerInfo, String inclusionRanges, String exclusionRanges)
    {
        super(userName, privilege, description);

        // The name is set again through this class's setName so that the change is traced.
        setName(userName);

        setPagerInfo(pagerInfo);
        setIPLoginInclusionRanges(inclusionRanges);
        setIPLoginExclusionRanges(exclusionRanges);

        // The set is created after the super call. setGroups and the other group methods lock on
        // it, so it must not be null.
        myUserAssignedUserGroups = new HashSet(NUM_USER_GROUP_DEFAULT);
    }

    /**
     * Get the telephone number String.
     */
    public String getTelephoneNumber()
    {
        return myTelephoneNumber;
    }

    /**
     * Set the telephone number String.
     */
    public void setTelephoneNumber(String aTelephoneNumber)
    {
        myTelephoneNumber = aTelephoneNumber;
    }

    /**
     * Get the e-mail address String.
     */
    public String getEmailAddress()
    {
        return myEmailAddress;
    }

    /**
     * Set the e-mail address String.
     */
    public void setEmailAddress(String emailAddress)
    {
        myEmailAddress = emailAddress;
    }

    /**
     * Get the copy authorization source String.
     */
    public String getFtwCopyAuthSrc()
    {
        return myCopyAuthSrc;
    }

    /**
     * Set the copy authorization source String.
     */
    public void setFtwCopyAuthSrc(String CopyAuthSrc)
    {
        myCopyAuthSrc = CopyAuthSrc;
    }

    public MxPagerInfo getPagerInfo()
    {
        return myPagerInfo;
    }

    /**
     * Returns an array with zero or one element, mirroring the single pager field.
     */
    public MxPagerInfo[] getPagerInfoArray()
    {
        MxPagerInfo[] results;
        if (null == myPagerInfo) {
            results = new MxPagerInfo[0];
        } else {
            results = new MxPagerInfo[1];
            results[0] = myPagerInfo;
        }
        return results;
    }

    public void setPagerInfo(MxPagerInfo pagerInfo)
    {
        myPagerInfo = pagerInfo;
    }

    /** Returns the name kept in the repository (column PersistedName). */
    public String getPersistedName()
    {
        return getNameString();
    }

    /** Sets the name read from the repository (column PersistedName). */
    public void setPersistedName(String name) throws MxInvalidObjectNameException
    {
        setName(name);
    }

    /**
     * Only the first element is kept. An empty array clears the pager info, and a null array
     * throws NullPointerException.
     */
    public void setPagerInfoArray(MxPagerInfo[] pagerInfo)
    {
        myPagerInfo = null;
        if (pagerInfo.length > 0) {
            myPagerInfo = pagerInfo[0];
        }
    }

    public void setName(MxUserName newName)
    {
        final String METHOD_NAME = "setName(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        super.setObjectName(newName);

        DEBUG.log("Setting user name: " + newName);
        DEBUG.exit(METHOD_NAME);
    }

    public void setName(String newName) throws MxInvalidObjectNameException
    {
        final String METHOD_NAME = "setName(String)";
        DEBUG.enter(METHOD_NAME);

        MxUserName userName = new MxUserName(newName);
        setName(userName);

        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Returns the LUID of this user as an int.
     */
    public int getUserId()
    {
        // The LUID is narrowed to int, so only its low 32 bits are kept.
        return (int)getGUID().getLUID();
    }

    /**
     * Value ignored.
     */
    public void setUserId(int userID)
    {
    }


    public boolean isPagingUser()
    {
        boolean result;
        if (myPagerInfo == null) {
            result = false;
        } else {
            result = myPagerInfo.isPagingUser();
        }
        return result;
    }

    /**
     * Return true if the user is hidden.
     */
    public boolean isHidden()
    {
        return myHidden;
    }

    /**
     * Hide the user if true is passed.
     */
    public void setHidden(boolean hidden)
    {
        myHidden = hidden;
    }

    /**
     * Determine if this user should get update info from assigned user groups
     */
    public boolean isGroupBased()
    {
        return myGroupBased;
    }

    /**
     * Set indication that this user should get updated info from assigned user groups
     */
    public void setGroupBased(boolean groupbased)
    {
        myGroupBased = groupbased;
    }

    /**
     * Revoke the group-based nature of the user and remove all
     * assigned user groups.
     */
    public void clearGroupBased()
    {
        final String METHOD_NAME = "clearGroupBased()";
        DEBUG.enter(METHOD_NAME);

        myGroupBased = false;
        // An empty array, not null, is passed so that the assigned groups are actually cleared.
        replaceUserGroups( new MxObjectID[0] );

        DEBUG.exit(METHOD_NAME);
    }

    public MxObjectID[] getGroups()
    {
        MxObjectID[] usergroupIDList = null;

        // The group set is locked so the array is taken from a consistent snapshot.
        synchronized (myUserAssignedUserGroups) {
            usergroupIDList = (MxObjectID[])(myUserAssignedUserGroups.toArray(new MxObjectID[0]));
        }

        return usergroupIDList;
    }

    /**
     * Flag that the group association of this user has changed.
     */
    public void setGroupChange()
    {
        // The lock is taken on the Boolean object currently held, and that object is then
        // replaced.
        synchronized (myGroupChange) {
            myGroupChange = Boolean.TRUE;
        }
    }

    /**
     * Return the group-change flag and clear it.
     */
    public boolean processGroupChange()
    {
        boolean process = false;

        synchronized (myGroupChange) {
            process = myGroupChange.booleanValue();
            myGroupChange = Boolean.FALSE;
        }

        return process;
    }

    public void setGroups(MxObjectID[] newGroups)
    {
        final String METHOD_NAME = "setGroups(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        // Skips all work, including the recalculation and the group-change flag, when the new IDs
        // match the current set. In that case the user's group-based flag is left as it was.
        if ( equalsGroups(newGroups) ) {
            // Groups are unchanged, nothing to update.
            return;
        }

        // The groups must be replaced before calculateGroupBasedData runs, because that method
        // reads them back through getGroups.
        replaceUserGroups(newGroups);

        // Now that we assign groups to user,
        // we need to get data from group and set it to the user.
        calculateGroupBasedData();

        setGroupBased(true);

        // Indicate a group-based association happenened
        setGroupChange();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Recomputes privilege and IP login ranges from every assigned group and stores them on this
     * user. Privileges are combined as a union, so two groups granting different rights give the
     * user both. Groups are read in the order getGroups returns them. The first group that cannot
     * be read stops the loop.
     */
    private void calculateGroupBasedData()
    {
        final String METHOD_NAME = "calculateGroupBasedData()";
        DEBUG.enter(METHOD_NAME);

        MxObjectID[] groupIDs = getGroups();
        MxSubjectPrivilege myPriv = MxSubjectPrivilege.NO_RIGHTS;
        String loginExc = "";
        String loginInc = "";
        boolean readError = false;
        for (int g = 0; g < groupIDs.length; g++) {
            MxUserGroup newGroup = null;
            try {
                newGroup = MxUserGroupManager.getDefaultManager().read(groupIDs[g]);
            }
            catch (MxUserPersistenceException ex) {
                newGroup = null;
                DEBUG.exception(ex);
                DEBUG.severe("MxUserPersistenceException reading user group");
                readError = true;
                break;
            }
            catch (MxUndefinedUserGroupException ex) {
                newGroup = null;
                DEBUG.exception(ex);
                DEBUG.severe("MxUndefinedUserGroupException reading user group");
                readError = true;
                break;
            }

            if (newGroup != null) {
                // Update privilege

                // The OR at this level has the value of a UNION across groups.
                myPriv = myPriv.union(newGroup.getPrivilege());

                // Perform an aggregation of IP Login exclusions
                loginExc = MxIPRangeList.addRanges(loginExc,
                                                   newGroup.getIPLoginExclusionRanges());

                // Perform an aggregation of IP Login inclusions
                loginInc = MxIPRangeList.addRanges(loginInc,
                                                   newGroup.getIPLoginInclusionRanges());

            }
        }

        // Ranges are stored only when every group was read. On a read error the privilege drops to
        // NO_RIGHTS, so a partial union is never applied, but the IP login ranges keep their
        // earlier values.
        if (!readError) {
            setPrivilege(myPriv);
            setIPLoginExclusionRanges(loginExc);
            setIPLoginInclusionRanges(loginInc);
        }
        else {
            setPrivilege(MxSubjectPrivilege.NO_RIGHTS);
        }

        DEBUG.exit(METHOD_NAME);
    }

    public boolean isMemberOfGroup(MxObjectID groupID)
    {
        // The group set is created by every constructor, so this check only matters if the set was
        // never initialised.
        if (myUserAssignedUserGroups != null) {
            return myUserAssignedUserGroups.contains(groupID);
        }

        return false;
    }

    /**
     * Return whether the input group ID array contains the same
     * exact set as the current definition.
     * @param testGroupIDs List of groups to compare to this user
     * @return True if there is an exact match
     */
    public boolean equalsGroups(MxObjectID[] testGroupIDs)
    {
        final String METHOD_NAME = "equalsGroups(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        // getGroups always builds an array, so myGroupIDs is never null. A null argument therefore
        // yields true only through the first branch, which cannot be reached, and otherwise yields
        // false.
        boolean groupsAreEqual = false;
        MxObjectID[] myGroupIDs = getGroups();
        if ( (myGroupIDs == null) && (testGroupIDs == null) ) {
            DEBUG.fine("No groups to change");
            groupsAreEqual = true;
        } else if ( (myGroupIDs != null) && (testGroupIDs != null) &&
                    (myGroupIDs.length == testGroupIDs.length) ) {
            boolean match = true;
            for (int my = 0; my < myGroupIDs.length; my++) {
                match = false;
                for (int test = 0; test < testGroupIDs.length; test++) {
                    if ( testGroupIDs[test].equals(myGroupIDs[my]) ) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    break;
                }
            }

            if (match) {
                groupsAreEqual = true;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return groupsAreEqual;
    }

    /**
     * Return whether the current user is part of the input groups either as
     * a proper subset or exact set.
     * @param testGroupIDs List of groups to compare to this user
     * @return True if there is an exact match or this user is a proper subset
     *         of the input groups
     */
    public boolean isSubsetOfGroups(MxObjectID[] testGroupIDs)
    {
        final String METHOD_NAME = "isSubsetOfGroups(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        boolean isSubset = false;
        MxObjectID[] myGroupIDs = getGroups();
        if ( (myGroupIDs == null) && (testGroupIDs == null) ) {
            DEBUG.fine("No groups to compare.");
            isSubset = true;
        } else if ( (myGroupIDs != null) && (testGroupIDs != null) &&
            (testGroupIDs.length >= myGroupIDs.length) ) {
            boolean match = false;
            for (int my = 0; my < myGroupIDs.length; my++) {
                match = false;
                for (int test = 0; test < testGroupIDs.length; test++) {
                    if ( testGroupIDs[test].equals(myGroupIDs[my]) ) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    break;
                }
            }

            if (match) {
                isSubset = true;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return isSubset;
    }

    /**
     * Returns a copy of the list of user-assigned user groups in this user
     */
    public MxAssignedUserGroup[] getUserAssignedUserGroups()
    {
        final String METHOD_NAME = "getUserAssignedUserGroups()";
        DEBUG.enter(METHOD_NAME);

        MxAssignedUserGroup[] usergroupsList = null;
        // The size and the iteration happen under the same lock, so the array is filled exactly.
        synchronized (myUserAssignedUserGroups) {
            int arraySize = myUserAssignedUserGroups.size();
            usergroupsList = new MxAssignedUserGroup[arraySize];

            int i = 0;
            Iterator iter = myUserAssignedUserGroups.iterator();
            while ( iter.hasNext() ) {
                MxObjectID usergroupID = (MxObjectID) iter.next();
                DEBUG.log("Get Assigned UserGroup: " + i + " ID: " + usergroupID);
                MxAssignedUserGroup assignedUserGroup = new MxAssignedUserGroup(usergroupID);
                usergroupsList[i] = assignedUserGroup;
                i++;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return usergroupsList;
    }

    /**
     * Replaces the user-assigned user groups with the given list.
     */
    public void setUserAssignedUserGroups(MxAssignedUserGroup[] usergroupsList)
    {
        final String METHOD_NAME = "setUserAssignedUserGroups(MxAssignedUserGroup[])";
        DEBUG.enter(METHOD_NAME);

        // The length of the argument is read here, so a null argument throws NullPointerException.
        // That differs from replaceUserGroups, which accepts null.
        MxObjectID[] usergroupsIDList = new MxObjectID[usergroupsList.length];
        DEBUG.log("Assigning this number of usergroups: " + usergroupsList.length);
        for (int i = 0; i < usergroupsList.length; i++) {
            usergroupsIDList[i] = usergroupsList[i].getUserGroupID();
        }
        replaceUserGroups(usergroupsIDList);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * The set holds the groups, so duplicate IDs in the input collapse to one entry. An empty
     * array clears all groups, while null changes nothing.
     */
    private void replaceUserGroups(MxObjectID[] newUserGroups)
    {
        final String METHOD_NAME = "replaceUserGroups(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        // A null list leaves the current groups unchanged.
        if (null != newUserGroups) {
            synchronized (myUserAssignedUserGroups) {
                myUserAssignedUserGroups.clear();

                List newUserGroupList = Arrays.asList(newUserGroups);
                myUserAssignedUserGroups.addAll(newUserGroupList);
            }
            DEBUG.log("The number of user groups is: " + myUserAssignedUserGroups.size());
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns -1 when the ID was not assigned, and otherwise the number of groups left, which can
     * be 0. Group data is recomputed and the change flag raised only on an actual removal.
     */
    public int removeGroup(MxObjectID groupID)
    {
        boolean removed = false;
        int numGroupsLeft = -1;
        synchronized (myUserAssignedUserGroups) {
            removed = myUserAssignedUserGroups.remove(groupID);
            if (removed)
                numGroupsLeft = myUserAssignedUserGroups.size();
        }

        if (removed) {
            calculateGroupBasedData();
            setGroupChange();
        }

        return numGroupsLeft;
    }

    /**
     * Apply any changes to basic info for this user caused by a modification
     * to the user group.
     */
    public void modifyGroup(MxObjectID groupID)
    {
        // A group the user is not assigned to is ignored.
        if (isMemberOfGroup(groupID))
            calculateGroupBasedData();
    }

    /**
     * Preferences are stored as client attributes, so adding and updating behave the same and
     * overwrite any existing value.
     */
    public void addUserPreference(String property, String value)
    {
        final String METHOD_NAME = "addUserPreference";
        DEBUG.enter( METHOD_NAME + "('" + property + "', '" + value + "')" );

        setClientAttribute(property, value);

        DEBUG.exit(METHOD_NAME);
    }

    public void updateUserPreference(String property, String value)
    {
        final String METHOD_NAME = "updateUserPreference";
        DEBUG.enter( METHOD_NAME + "('" + property + "', '" + value + "')" );

        setClientAttribute(property, value);

        DEBUG.exit(METHOD_NAME);
    }

    public String getUserPreference(String property)
    {
        final String METHOD_NAME = "getUserPreference";
        DEBUG.enter( METHOD_NAME + "('" + property + "')" );

        String value = getClientAttribute(property);

        DEBUG.exit(METHOD_NAME);
        return value;
    }

    public void deleteUserPreference(String property)
    {
        final String METHOD_NAME = "deleteUserPreference";
        DEBUG.enter( METHOD_NAME + "('" + property + "')" );

        removeClientAttribute(property);

        DEBUG.exit(METHOD_NAME);
    }

    public void clearAllUserPreferences()
    {
        final String METHOD_NAME = "clearAllUserPreferences";
        DEBUG.enter( METHOD_NAME + "()" );

        // Clears preferences by replacing the whole attribute map with an empty one.
        setClientAttributesMap(new MxClientAttributesMap());

        DEBUG.exit(METHOD_NAME);
    }

	/** {@inheritDoc} */
    public Object clone()
    {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        // The pager info is deep-copied with clone. The range strings and the group IDs are copied
        // through the setters. Group IDs go through setUserAssignedUserGroups, which rebuilds the
        // copy's set from this user's IDs.
        MxUser copy = (MxUser )super.clone();
        copy.myUserAssignedUserGroups = new HashSet(NUM_USER_GROUP_DEFAULT);
        if ( null != getPagerInfo() ) {
            copy.setPagerInfo( (MxPagerInfo)getPagerInfo().clone() );
        }
        if ( null != getIPLoginInclusionRanges() ) {
            copy.setIPLoginInclusionRanges( getIPLoginInclusionRanges() );
        }
        if ( null != getIPLoginExclusionRanges() ) {
            copy.setIPLoginExclusionRanges( getIPLoginExclusionRanges() );
        }
        if ( null != getUserAssignedUserGroups() ) {
            copy.setUserAssignedUserGroups( getUserAssignedUserGroups() );
        }
        copy.setGroupBased( isGroupBased() );

        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /** {@inheritDoc} */
    public boolean isEquivalent(MxObject obj)
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        // A different object is cast to MxUser, so passing any other MxObject type throws
        // ClassCastException.
        if ( this == obj ) {
            results = true;
        } else {
            MxUser user = (MxUser )obj;

            MxUserName userName = user.getName();
            if ( getObjectName().equals(userName) ) {
                results = super.isEquivalent(obj);
            }
            // Pager info and IP ranges are compared only when this user has a value. A null here
            // is treated as matching whatever the other user has.
            if ( (results) && (null != getPagerInfo()) && !getPagerInfo().equals(user.getPagerInfo()) ) {
                results = false;
            }
            if ( results ) {
                String inRanges = getIPLoginInclusionRanges();
                String exRanges = getIPLoginExclusionRanges();

                if ( ((null != inRanges) &&
                      !inRanges.equals(user.getIPLoginInclusionRanges())
                     ) ||
                     (((null != exRanges) &&
                       !exRanges.equals(user.getIPLoginExclusionRanges())
                      )
                     )
                   ) {
                    results = false;
                }
            }
            if ( results ) {
                if ( isGroupBased() != user.isGroupBased() ) {
                    results = false;
                } else if ( isGroupBased() ) {
                    if ( (myUserAssignedUserGroups.size() != user.myUserAssignedUserGroups.size()) ||
                         !myUserAssignedUserGroups.containsAll(user.myUserAssignedUserGroups) ) {
                        results = false;
                    }
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Limits are 128 characters for full name, 80 for e-mail and 80 for telephone. The middle
     * argument of the exception marks the field: 0 is full name, 1 is e-mail, 2 is telephone.
     */
    public void validate() throws MxInvalidUserException
    {
        String userName = getNameString();

        if ( null != getFullName() ) {
            if ( getFullName().length() > 128 ) {
                throw( new MxInvalidUserException(userName, 0, 128) );
            }
        }
        if ( null != myEmailAddress ) {
            if ( myEmailAddress.length() > MxUser.MAX_EMAIL_ADDRESS_LENGTH ) {
                throw( new MxInvalidUserException(userName, 1, MxUser.MAX_EMAIL_ADDRESS_LENGTH) );
            }
        }
        if ( null != myTelephoneNumber ) {
            if ( myTelephoneNumber.length() > MxUser.MAX_PHONE_NUMBER_LENGTH ) {
                throw( new MxInvalidUserException(userName, 2, MxUser.MAX_PHONE_NUMBER_LENGTH) );
            }
        }
        if ( null != myPagerInfo ){
        myPagerInfo.validate(userName);
        }

        // A group-based user must have at least one assigned group.
        if ( isGroupBased() ) {
            MxObjectID[] groupIDs = getGroups();
            if ( (null == groupIDs) || (groupIDs.length <= 0) ) {
                throw new MxInvalidUserException(userName, null);
            }
        }
    }

    /**
     * A fixed class identifier used by persistence. Changing it affects stored records.
     */
    public int getClassID()
    {
        return(USER_CLASS_ID);
    }

    public String getClassIndexId()
    {
        return(USER_CLASS_ID_STR);
    }

    public String[] getPersistentAttrs()
    {
        return(PERSISTENT_ATTRIBUTES);
    }

    public String getCategoryName()
    {
        return(CATEGORY_NAME);
    }


    static Class loadClass(String className)	{
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
