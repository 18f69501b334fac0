package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;

/*
* This class provides few functions to handle a MxCategoryGroup object.
* The class provides means to get data from MxCategoryGroup properties.
*/
public class MxCategoryGroup extends MxObject implements reportConstant {
	/**
	 * MxObject for a category group; its display order sorts groups through MxCatGrpComparator.
	 */
	private static DebugSubsystem reportDbg =  DebugOutput.getDebugSubsystem("MxCategoryGroupManager");

	/**
	 * Stores the group name.
	 */
	private String groupName = "";


	/**
	 * Stores the display name.
	 */
	private String displayName = "";

	/**
	 * Stores the group display locale (default en_US).
	 */
	private String displayLocale = "en_US";

	/**
	 * Stores the group display flag (default 1).
	 */
	private int displayFlag = 1;

	/**
	 * Stores the group edit flag (default 1).
	 */
	private int editFlag = 1;

	/**
	 * Stores the group creator (default 1).
	 */
	private int creatorId = 1;

	/**
	 * Stores the group plugin flag (default 10).
	 */
	private int plugin = 10;

	/**
	 * Stores the group display order (default 1).
	 */
	private int displayOrder = 1;

	/**
	 * Stores the group privilege (default 0).
	 */
	private int privilege = 0;

	/**	Not implemented for this object.
	 *	@return An empty string.
	*/
	public String getLocalizedDisplayName(MxCategoryGroupName name, Locale locale) {
        // Always returns an empty string, whatever name or locale is given.
        String strRet = "";
        // Implementation Omitted for this MxObject
        return strRet;
    }

	private static final String CATEGORY_NAME =	"categoryGroup";

	/**
	 * Persisted group attributes; GroupName is not among them.
	 */
	private final static	String [] PERSISTENT_ATTRIBUTES	= {
			"Name",
			"DisplayFlag",
			"EditFlag",
			"CreatorId",
			"Plugin",
			"DisplayOrder",
			"DisplayName",
			"DisplayLocale",
			"Privilege"
	};

	static final long serialVersionUID		= 0;

	/**
	 * True for the same reference, or when name and GUID both match.
	 */
	public boolean isEquivalent(MxObject obj) {
		final String METHOD_NAME =	 "isEquivalent(MxObject)";
		reportDbg.enter(METHOD_NAME);
		boolean results	= false;
		if (this ==	obj) {
			/* Same reference */
			results	= true;
		}
		else {
			/* Look at the attributes */
			MxCategoryGroup group = (MxCategoryGroup) obj;
			MxCategoryGroupName groupName = group.getName();
			if (super.getObjectName().equals(groupName) &&
					getGUID().equals(obj.getGUID()))
				results = true;
		}
		reportDbg.exit(METHOD_NAME);
		return results;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getObjectName().
						toString());
		// Format is name:modifiedBy:modifiedTime.
		sb.append(':').append(getModifiedBy());
		sb.append(':').append(getModifiedTime());
		return sb.toString();
	}

	/**
	 * Class id 705 separates groups from categories, which use 702.
	 */
	public int getClassID() {
		return MXCATEGORYGROUP_CLASS_ID;
	}

	public String getClassIndexId() {
		return "MxCategoryGroup";
	}

	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	/**
	 * Return the persistent category name.
	 */
	public String getCategoryName(){
		return MxCategoryGroup.CATEGORY_NAME;
	}


	/**
	 * Getter for displayFlag
	 * @returns	int	the display flag of this group.
	 */
	public int getDisplayFlag() {
		return displayFlag;
	}

	/**
	 * Setter for displayFlag
	 * @param	flag		The display flag value to set for this group flag.
	 */
	public void setDisplayFlag(int flag) {
		displayFlag = flag;
	}

	/**
	 * Getter for editFlag
	 * @returns	int	the edit flag of this group.
	 */
	public int getEditFlag() {
		return editFlag;
	}

	/**
	 * Setter for editFlag
	 * @param	flag		The edit flag value to set for this group.
	 */
	public void setEditFlag(int flag) {
		editFlag = flag;
	}

	/**
	 * Getter for creatorId
	 * @returns	int	the creator id of this group.
	 */
	public int getCreatorId() {
		return creatorId;
	}

	/**
	 * Setter for creatorId
	 * @param	flag		The creator id to set for this group.
	 */
	public void setCreatorId(int flag) {
		creatorId = flag;
	}

	/**
	 * Getter for plugin id
	 * @returns	int	the plugin id of this group.
	 */
	public int getPlugin() {
		return plugin;
	}

	/**
	 * Setter for plugin id
	 * @param	flag		The plugin id to set for this group.
	 */
	public void setPlugin(int flag) {
		plugin = flag;
	}

	/**
	 * Getter for privilege
	 * @returns	int	the privilege of this group.
	 */
	public int getPrivilege() {
		return privilege;
	}

	/**
	 * Setter for privilege
	 * @param	flag		The privilege to set for this group.
	 */
	public void setPrivilege(int flag) {
		privilege = flag;
	}

	/**
	 * This group name field is separate from the object name that getName returns.
	 */
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String iName) {
		groupName = iName;
	}

	/**
	 * Return the group display name.
	 * @return	string	the display name.
	*/

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * set the group display name.
	 * @param	str	the display name.
	*/
	public void setDisplayName(String str) {
		displayName = str;
	}

	/**
	 * get the group display locale.
	 * @return	string	the group's locale
	*/
	public String getDisplayLocale() {
		return displayLocale;
	}

	/**
	 * set the group display locale.
	 * @param	locale	the group's locale
	*/
	public void setDisplayLocale(String locale) {
		displayLocale = locale;
	}

	/**	Returns this group's Display order.
	*  @return	int Group Display order.
	*/
	public int getDisplayOrder() {
		return displayOrder;
	}
	/**	Sets this group's Display order.
	*  @param	order Group Display order.
	*/
	public void setDisplayOrder(int order) {
		displayOrder = order;
	}
	/**
	 * Return the group name.
	 * @return	<code>MxCategoryGroupName</code> the name that identifies the group.
	 */
	public MxCategoryGroupName getName() {
		// Throws ClassCastException if the stored object name is not an MxCategoryGroupName.
		return (MxCategoryGroupName)super.getObjectName();
	}

	/**
	 * Sets the group name from a string.
	 * @param	newName	the new group name.
	 */
	public void setName(String newName)
				throws MxInvalidCategoryGroupNameException {
		final String METHOD_NAME = "setName(String)";
		reportDbg.enter(METHOD_NAME);
		// Invalid names throw here before the stored name changes.
		MxCategoryGroupName groupName = new MxCategoryGroupName(newName);
		setName(groupName);
		reportDbg.exit(METHOD_NAME);
	}

	public void setName(MxCategoryGroupName newName) {
		final String METHOD_NAME = "setName(MxItemName)";
		reportDbg.enter(METHOD_NAME);
		super.setObjectName(newName);
		reportDbg.log("Setting item name: " + newName);
		reportDbg.exit(METHOD_NAME);
	}

}
