package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Management Route Object that represents a WBEM route to device in network
 * 
 */

public class CIMOMMRO extends ManagementRouteObject implements java.io.Serializable {

    static final long serialVersionUID = 2392231374893543779L;

    /**
     * This logger is created for CIMOMMAO.class, not CIMOMMRO, so its traces appear under the
     * agent class name.
     */
    private static DebugSubsystem myDebugLogger = new DebugSubsystem(CIMOMMAO.class);

	/**
	 * NameSpace of data to be pulled for this management route
	 */
	private String nameSpace = "";
	
	/**
	 * This collection contains that list of Profiles we wish to manage. Profile in this
	 * list will also be persistent.
	 */
	private List profiles;

    /**
     * cim qualifier set path to which this OID managed.
     */
    private String cimCSPath = "";

    /**
	 * Names of all of the persistent attributes in this class.
	 * Take note of the case of these entries when updating
	 * this array.
	 */
	private static final String[] PERSISTENT_ATTRIBUTES = {
		"NameSpace", "CimCSPath", "Profiles" 
	};

	/**
	 * The name of the category this object contains attributes for.
	 */
	private static final String CATEGORY_NAME = "hpmxCimomMro";
	
	/**
	 * Creates a CIMOMMRO object and initializes.
	 */
	public CIMOMMRO() {
        // Starts as an empty list so that the add, remove and array getters work before any setter
        // is called.
        profiles = new ArrayList();
        setNodeCredentialProtocol("wbem");
	}

	/**
	 * Set Name Space of this management route
	 */
	public void setNameSpace(String aNameSpace) {
		nameSpace = aNameSpace;
	}

    /**
     * Set cim qualifier set path for this management route element
     */
    public void setCimCSPath(String aCimCSPath) {
        cimCSPath = aCimCSPath;
    }

    /**
     * Get Name Space of this management route
     */
    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * Get cim qualifier set path for this management route
     */
    public String getCimCSPath() {
        return cimCSPath;
    }

	/**
	 * This returns the list of Profiles objects associated with this route.
	 */
	public List getProfileList() {
		return profiles;
	}

	/**
	 * This sets the list of Profile objects associated with this route.
	 *
	 * @param profileList Profile list to add to profile list for the route.
	 */
	public void setProfileList(List profileList) {
		// The null check only runs when assertions are enabled. The list is then kept by
		// reference, not copied.
		assert profileList != null;

		profiles = profileList;
	}

	/**
	 * Adds a single Profile object to route.
	 *
	 * @param profile  profile to be added to the Profile list.
	 */
	public void addProfile(String profile) {
		// Keeps the route's profile names free of duplicates.
		if ( !profiles.contains( profile ) ) {
			profiles.add(profile);
		}
	}

	/**
	 * Remove a single Profile object to route.
	 *
	 * @param profile   profile to be removed from Profile list.
	 */
	public void removeProfile(String profile) {
		if ( profiles.contains( profile )) {
			profiles.remove(profile);
		}
	}

	/**
	 * This returns array of Profile objects associated with this route.
	 */
	public MgmtPathProfile[] getProfiles() {
		MgmtPathProfile[] list = new MgmtPathProfile[profiles.size()];
		Iterator iter = profiles.iterator();
		int i=0;

		while (iter.hasNext()) {
			list[i] = new MgmtPathProfile((String) iter.next());
			i++;
		}
		return list;
	}

	/**
	 * This sets the list of Profile objects associated with this route.
	 *
	 * @param profileArray Profile array to add to vector.
	 */
	public void setProfiles(MgmtPathProfile[] profileArray) {
		// Only the profile names are stored. getProfiles() builds new wrapper objects from those
		// names.
		profiles = new ArrayList(profileArray.length);

		for (int i=0; i < profileArray.length; i++) {
			profiles.add(profileArray[i].getProfileName());
		}
	}

    // Routes are equal when they share the MAO LUID and the CIM CS path
    public boolean equals(Object someObject) {
		if(someObject == this) {
			return true;
		}
		else {
			// A null argument or an object of another type is never equal to this route.
			if (!(someObject instanceof CIMOMMRO)) {
				return false;
			}
			CIMOMMRO otherObj = (CIMOMMRO)someObject;

      		// Uses != on the LUID, so this test compares by identity, or by value only if
      		// getMaoLUID() returns a primitive.
      		if (otherObj.getMaoLUID() != getMaoLUID()) {
                return false;
            }
			// If either path is null, the path check is skipped and routes on the same agent count
			// as equal. hashCode therefore uses only the agent LUID.
			if ( (otherObj.getCimCSPath() != null) && ( cimCSPath != null) &&
			      ! otherObj.getCimCSPath().equals( cimCSPath )) {
					return false;
			}

            return true;
        }
    }

    // Consistent with equals: equal routes always share the same MAO LUID
    public int hashCode() {
        return String.valueOf(getMaoLUID()).hashCode();
    }


	/**
     * Method that is used to compare devices by this device's attributes:
	 * CIM CS path, name space, version and management agent.
	 *
	 * @param obj Object we will use to compare with this object.
     *
     * @return true/false depending up on whether it's the same node.
	 */
	public boolean isEquivalent(MxObject obj) {

		final String METHOD_NAME = "isEquivalent(MxObject)";
		myDebugLogger.enter( METHOD_NAME );

		boolean results = true;

		if (this == obj) {
			return results;
		}

		CIMOMMRO otherObj = (CIMOMMRO)obj;

		// Compares path, name space, version and agent in that order, and stops at the first
		// mismatch. A null in any of them on this object throws NullPointerException.
		if (! cimCSPath.equals(otherObj.cimCSPath)) {
			results = false;
		} else if (! getNameSpace().equals( otherObj.getNameSpace()) ) {
		    results = false;
        } else if (! getVersion().equals( otherObj.getVersion()) ) {
		    results = false;
        } else if (! getMao().equals( otherObj.getMao()) ) {
		    results = false;
        }
		myDebugLogger.exit( METHOD_NAME );
		return results;
	}

	/**
	 * Returns a String representation of the class.
	 *
	 * @return String this object is represented by.
	 */

	public  String toString() {

		final String METHOD_NAME = "toString()";
		myDebugLogger.enter( METHOD_NAME );

		StringBuffer sb = new StringBuffer();

        sb.append(super.toString());
		sb.append( ", namespace = " );
		sb.append( nameSpace );
		sb.append( ", cim CS path =" );
        sb.append( cimCSPath );

		myDebugLogger.exit( METHOD_NAME );
		return sb.toString();
	}

	/**
	 * In this class, there are not any items to validate.
	 */
	public void validate()
	{
		final String METHOD_NAME = "validate()";
		myDebugLogger.enter( METHOD_NAME );

        myDebugLogger.exit( METHOD_NAME );
	}

	/**
	 * Clones current object and returns a copy of it.
	 *
	 * This class currently uses the shallow copy for simple attributes and has
	 * it's own deep-copy logic for all attributes which are complex (objects or
	 * containers).
	 *
	 * @return Cloned copy of object.
	 */
	public Object clone() {
        final String METHOD_NAME =  "clone()";
        myDebugLogger.enter(METHOD_NAME);

		// Only the profile list needs a fresh container. The namespace and path are immutable
		// Strings that can be shared.
		CIMOMMRO copy = (CIMOMMRO) super.clone();

		// Perform deep copy for container attributes

		copy.profiles = new ArrayList(profiles.size());

		Iterator iter = profiles.iterator();
		while (iter.hasNext()) {
			String profile = (String)iter.next();
			copy.profiles.add(profile);
		}
		return copy;
	}

	/**
	 * Used to get the names of the attributes in this class which are to be
	 * persisted.
	 *
	 * @return String[]  Names of database-backed attributes.
	 */
	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	/**
	 * Returns name of database category associated with this object.
	 */
	public String getCategoryName() {
		return CATEGORY_NAME;
	}

	/**
	 * Returns unique ID that classifies this object.
	 */
	public int getClassID() {
		// Returns the same class ID as CIMOMMAO and ManagementAgentObject.
		return MGMTPATH_CLASS_ID;
	}

	/**
	 * Returns index ID of rows that will contain the responses for this device.
	 */
	public String getClassIndexId() {
		return MGMTPATH_CLASS_ID_STR;
	}
}
