/*
 * Wraps one user-group ID in an MxObject subclass, whose overridden getters supply a fixed
 * category name, key name and one-entry persistent attribute list. The ID can be set by the
 * constructor or later through setUserGroupID, and a tracer logs entry and exit of each
 * constructor.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAssignedUserGroup extends MxObject
{
    private static final String KEY_NAME = "UserLUID";

    /**
     * getPersistentAttrs returns this same array without copying, so a change made through it is
     * seen by every instance.
     */
    private static String[] PERSISTENT_ATTRS = {
                                                    "UserGroupID"
                                               };

    private static final String CATEGORY_NAME = "hpmxUserAssignedUserGroups";

    private MxObjectID myID;

    private static final String TRACER_NAME = "MxAssignedUserGroup";
    static Class mxAssignedUserGroupClass;
    /**
     * The class is looked up by name only while the package-visible cache is null; a missing class
     * surfaces as NoClassDefFoundError from classForName.
     */
    private static final MxTracer DEBUG = new MxTracer(mxAssignedUserGroupClass == null ?
                                                       mxAssignedUserGroupClass = classForName("com.hp.mx.core.subjects.usermanager.MxAssignedUserGroup") :
                                                       mxAssignedUserGroupClass);


    public MxAssignedUserGroup(MxObjectID usergroupID)
    {
        final String METHOD_NAME = "MxAssignedUserGroup(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        myID = usergroupID;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Leaves myID null until setUserGroupID is called.
     */
    public MxAssignedUserGroup()
    {

        final String METHOD_NAME = "MxAssignedUserGroup()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }


    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRS;
    }

    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    public String getKeyName()
    {
        return KEY_NAME;
    }

    public MxObjectID getUserGroupID()
    {
        return myID;
    }
    public void setUserGroupID(MxObjectID usergroupID)
    {
        myID = usergroupID;
    }
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
