/*
 * Models a user group subject holding a name, a privilege, a description and two IP login range
 * strings. Every constructor hands these to the five-argument constructor. Persistence code reads
 * and writes the properties listed in PERSISTENT_ATTRIBUTES; PersistedName goes through
 * setName(String), then setName(MxUserName) and setObjectName. clone and isEquivalent extend the
 * superclass versions with the range strings. The tracer's class is looked up once by name and
 * cached in userGroupClass.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.debug.MxTracer;

public class MxUserGroup extends MxSubject {
	
    /**
     * On first use, classForName fills userGroupClass, and the tracer is built from it.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxUserGroup.userGroupClass == null ? 
    		(MxUserGroup.userGroupClass = classForName("com.hp.mx.core.subjects.usermanager.MxUserGroup")) : MxUserGroup.userGroupClass);

    /**
     * PersistedName is served by getPersistedName and setPersistedName, which wrap the object
     * name.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = new String[]
        { "PersistedName", "FullName", "IPLoginInclusionRanges", "IPLoginExclusionRanges" };
        
    private static final String CATEGORY_NAME = "hpmxUserGroup";
    
	public MxUserGroup() {
		// A nameless group with NO_RIGHTS and no ranges; MxUserGroupManager.initialize passes one
		// of these to its superclass.
		this(null,null,MxSubjectPrivilege.NO_RIGHTS, null, null);
	}

	public MxUserGroup(MxUserName userName) {
		this(userName,null,MxSubjectPrivilege.NO_RIGHTS, null, null);
	}

	public MxUserGroup(MxUserName userName, String description) {
		this(userName,description,MxSubjectPrivilege.NO_RIGHTS, null, null);
	}
	
	public MxUserGroup(MxUserName userName, String description, MxSubjectPrivilege privilege) {
		this(userName,description,privilege, null, null);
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

	public MxUserGroup(MxUserName userGroupName, String description, MxSubjectPrivilege privilege, String inclusionRanges, String exclusionRanges) {
		super(userGroupName, privilege, description);
		setName(userGroupName);
		// Null ranges are stored as given; clone and isEquivalent both treat a null range as
		// absent.
		setIPLoginInclusionRanges(inclusionRanges);
		setIPLoginExclusionRanges(exclusionRanges);
	}	

	public void setName(MxUserName newName) {
	    final String METHOD_NAME = "setName(MxUserName)";
	    DEBUG.enter(METHOD_NAME);
		super.setObjectName(newName);
		DEBUG.log("Setting user name: " + newName);
	    DEBUG.exit(METHOD_NAME);
	}

	public void setName(String newName) throws MxInvalidObjectNameException {
	    final String METHOD_NAME = "setName(String)";
	    DEBUG.enter(METHOD_NAME);
		// If the string is not a valid name, MxUserName throws before setName runs, so the old
		// name stays.
		MxUserName userName = new MxUserName(newName);
		setName(userName);
	    DEBUG.exit(METHOD_NAME);
	}

	public Object clone() {
	    final String METHOD_NAME = "clone()";
	    DEBUG.enter(METHOD_NAME);
		MxUserGroup copy = (MxUserGroup)super.clone();
		// A range is copied onto the clone only when this group has one.
		if (null != getIPLoginInclusionRanges()) {
			copy.setIPLoginInclusionRanges(getIPLoginInclusionRanges());
		}
		if (null != getIPLoginExclusionRanges()) {
			copy.setIPLoginExclusionRanges(getIPLoginExclusionRanges());
		}
	    DEBUG.exit(METHOD_NAME);
		return copy;
	}
	
	public boolean isEquivalent(MxObject obj) {
	    final String METHOD_NAME = "isEquivalent(MxObject)";
	    DEBUG.enter(METHOD_NAME);
		boolean results = false;
		if (this == obj) {
			results = true;
		} else {
			MxUserGroup userGroup = (MxUserGroup) obj;
			MxUserName userGroupName = userGroup.getName();
			// Names must match before the superclass comparison is consulted.
			if (getObjectName().equals(userGroupName)) {
				results = super.isEquivalent(obj);
			}
			
			if (results) {
				String inRanges = getIPLoginInclusionRanges();
				String exRanges = getIPLoginExclusionRanges();
				// Only ranges set on this side are compared: this null and obj "R" stays
				// equivalent, while this "R" and obj null fails.
				if ((null != inRanges && (false == inRanges.equals(userGroup.getIPLoginInclusionRanges())))
					||
					(null != exRanges && (false == exRanges.equals(userGroup.getIPLoginExclusionRanges())))) {
					results = false;
				}
			}
		}
	    DEBUG.exit(METHOD_NAME);
		return results;
	}
	
	public void validate() throws MxInvalidUserGroupException {
		
		String userName = getNameString();
		// A null full name passes; 128 characters pass; 129 characters throw.
		if ( (getFullName() != null) && (getFullName().length() > 128))
			throw new MxInvalidUserGroupException(userName,0,128);

	}
	
	public int getClassID() {
		return USERGROUP_CLASS_ID;
	}

	public String getClassIndexId() {
		return USERGROUP_CLASS_ID_STR;
	}

	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	public String getCategoryName() {
		return CATEGORY_NAME;
	}
    static Class userGroupClass;
    static Class classForName(String className)
    {
        // ClassNotFoundException is checked, so it is turned into an Error that a static
        // initializer can raise.
        try { return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }

}
