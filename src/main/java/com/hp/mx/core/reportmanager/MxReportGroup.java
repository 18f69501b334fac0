/*
 * Models a report group as a persistent object. It holds display, edit, creator, plugin, order and
 * privilege settings, and keeps a validated group name in the inherited object name.
 * setName(String) builds an MxReportGroupName, whose constructor checks the text, and hands it to
 * setName(MxReportGroupName) to store. getName, isEquivalent and toString read the stored name
 * back. The class id, index id, category and persistent attribute list supply what
 * MxObjectInterface asks for.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;

/** 
 Class used to represent a named group of reports with its display settings.
 */
public class MxReportGroup extends MxObject implements reportConstant 
{
	private static DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem("MxReportGroupManager");
	/**
	 * Plain string separate from the validated object name; setGroupName does not change what
	 * getName returns, and setName does not change this field.
	 */
	private String groupName = "";
	private String displayName = "";
 	private String displayLocale = "en_US";
	private int displayFlag = 1;
	private int editFlag = 1;
	private int creatorId = 1;
	private int plugin = 10;
	/**
	 * Groups default to order 1, while MxReport defaults to 99999.
	 */
	private int displayOrder = 1;
	private int privilege = 0;
	private static final String CATEGORY_NAME = "reportGroup";

    /**
     * Nine attribute names, handed out as this shared array by getPersistentAttrs; "Name" is
     * listed but the groupName field is not.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = { 
        "Name", "DisplayFlag", "EditFlag", "CreatorId", "Plugin",
		  "DisplayOrder", "DisplayName", "DisplayLocale", "Privilege"
    };

    static final long serialVersionUID = 0;


    /**
     * Default Constructor.
     */
	public MxReportGroup() {
		super();
	}

    /**
     * Always returns an empty string.
     */
	public String getLocalizedDisplayName(MxReportGroupName name, Locale locale) {
		return "";
    }
    
    /**
     * True for the same instance, or when the GUIDs match and this group's name equals the other's
     * by MxReportGroupName equality, not the case-insensitive string test MxReport uses. obj must
     * be a non-null MxReportGroup because of the unchecked cast. This group must already have a
     * name, since equals is called on it.
     */
    public boolean isEquivalent(MxObject obj) {
		final String METHOD_NAME = "isEquivalent(MxObject)";
		DEBUG.enter(METHOD_NAME);
		boolean results = false;
		if (this == obj) {
			results = true;
		} else {
			MxReportGroup group = (MxReportGroup) obj;
			MxReportGroupName groupName = group.getName();
			
			if ((super.getObjectName().equals(groupName)) 
				&& (getGUID().equals (obj.getGUID()))){
				results = true;
			}
			
		}
        DEBUG.exit(METHOD_NAME);
		return results;

	}
    
    /** Returns a String representation of this MxReportGroup object.  <p>
		
		This String representation is composed of the String form of the 
		group name, plus the modifier and modification time, separated by
		colons.  <p>
	   	
		@return    the String representation of this report group.  <p> 
	 */
	    public String toString() {
	        // Needs a name to be set first, since toString is called on the stored name object.
	        StringBuffer sb = new StringBuffer();
	
	        sb.append( super.getObjectName().toString());
	        sb.append(":");
	        sb.append(getModifiedBy());
	        sb.append(":" );
	        sb.append(getModifiedTime());
	        return sb.toString();
	    }
	    
	    
    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getClassID()
     */
    public int getClassID() {
        return MXREPORTGROUP_CLASS_ID;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getClassIndexId()
     */
    public String getClassIndexId() {
        return "MxReportGroup";
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getPersistentAttrs()
     */
    public String[] getPersistentAttrs() {
        // Callers get the static array itself and must not change it.
        return PERSISTENT_ATTRIBUTES;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.objectmodel.MxObjectInterface#getCategoryName()
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Setter and Getter methods
     * 
     */
    
    public int getDisplayFlag() {
        return this.displayFlag;
    }
    public void setDisplayFlag(int flag) {
        this.displayFlag = flag;
    }
    public int getEditFlag() {
        return this.editFlag;
    }
    public void setEditFlag(int flag) {
        this.editFlag = flag;
    }
    public int getCreatorId() {
        return this.creatorId;
    }
    public void setCreatorId(int flag) {
        this.creatorId = flag;
    }

   	public int getPlugin() {
    	return this.plugin;
   	}
   	
   	public void setPlugin(int flag) {
        this.plugin = flag;
   	}
   	public int getPrivilege() {
    	return privilege;
   	}
   	
   	public void setPrivilege(int flag) {
        privilege = flag;
   	}
   	public String getGroupName() {
    	return groupName;
   	}

   	public void setGroupName(String iName) {
    	groupName = iName;
  	}
   	public String getDisplayName() {
    	return displayName;
   	}

   	public void setDisplayName(String str) {
    	displayName = str;
   	}
   	public String getDisplayLocale() {
    	return displayLocale;
   	}

   	public void setDisplayLocale(String locale) {
    	this.displayLocale = locale;
   	}
   	public int getDisplayOrder() {
    	return this.displayOrder;
   	}
   	public void setDisplayOrder(int order) {
    	this.displayOrder = order;
   	}

   	/**
   	 * Casts the inherited name; this holds as long as names are stored through setName.
   	 */
   	public MxReportGroupName getName() {
		return (MxReportGroupName)super.getObjectName();
    }
   	
   	/**
   	 * If the MxReportGroupName constructor throws MxInvalidReportGroupNameException, the stored
   	 * name is left untouched.
   	 */
   	public void setName(String newName) throws MxInvalidReportGroupNameException {
		final String METHOD_NAME = "setName(String)";
		DEBUG.enter(METHOD_NAME);
		// the ctor checks the validity for us and
		// throws an exception if necessary
		MxReportGroupName groupName = new MxReportGroupName (newName);
		setName(groupName);
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Stores an already built MxReportGroupName unchanged; its validity rests on that object's own
	 * construction.
	 */
	public void setName(MxReportGroupName newName) {
		final String METHOD_NAME = "setName(MxItemName)";
		DEBUG.enter(METHOD_NAME);
		super.setObjectName (newName);  
		DEBUG.log("Setting item name: " + newName);
		DEBUG.exit(METHOD_NAME);
	}
	
}
