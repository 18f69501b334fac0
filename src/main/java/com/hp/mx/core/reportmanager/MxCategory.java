package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/*
* This class provides few functions to handle a MxCategory object.
* The class provides means to get data from MxCategory properties.
*/
public class MxCategory extends MxObject implements reportConstant {
	/**
	 * MxObject holding one report category with its display, source and group settings.
	 */
	private static DebugSubsystem reportDbg =  DebugOutput.getDebugSubsystem("MxCategoryManager");
	private int categoryId = 0;
	private String catName;
	private int displayFlag = 1;
	private int queryType = 0;
	private int editFlag = 1;
	private int plugin = 10;
	/**
	 * Default display order is high so unordered categories sort after ordered ones.
	 */
	private int displayOrder = 99999;

	private String displayName;
	private String displayLocale = "en_US";
	private String dbViewName;

	private int sourceType = 0;
	private String source;
	private long dbType = 1L;
	private String sourceHandler;

	private int creatorId = 1;
	private int privilege = 0;

	/**
	 * Stores the LUID of the category group.
	 */
	private long		groupLUID;

	private String groupName;
	private String groupLocale = "en_US";

	/**
	 * Stores the list of items.
	 */
	private List itemList;

	/**
	 * Names of the attributes persisted for a category; kept in step with the getters and setters.
	 */
	private final static String [] PERSISTENT_ATTRIBUTES = {
		"CategoryId",
		"Name",
		"Plugin",
		"DisplayFlag",
		"QueryType",
		"EditFlag",
		"DisplayOrder",
		"DisplayName",
		"DisplayLocale",
		"DbViewName",
		"SourceType",
		"Source",
		"SourceHandler",
		"CreatorId",
		"Privilege",
		"GroupLUID"};

	private static final String CATEGORY_NAME =	"hpmxCategory";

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
			MxCategory cat = (MxCategory) obj;
			MxCategoryName catName = cat.getName();
			if (super.getObjectName().equals(catName) &&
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
	 * Class id 702 separates categories from groups, which use 705.
	 */
	public int getClassID() {
		return MXCATEGORY_CLASS_ID;
	}

	public String getClassIndexId() {
		return "MxCategory";
	}

	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	public String getCategoryName(){
		return MxCategory.CATEGORY_NAME;
	}

	public MxCategoryName getName() {
		// Throws ClassCastException if the stored object name is not an MxCategoryName.
		return (MxCategoryName)super.getObjectName();
	}
	public void setName(String newName)
				throws MxInvalidCategoryNameException {
		final String METHOD_NAME = "setName(String)";
		reportDbg.enter(METHOD_NAME);
		// Invalid names throw here before the stored name changes.
		MxCategoryName catName = new MxCategoryName(newName);
		setName(catName);
		reportDbg.exit(METHOD_NAME);
	}

	public void setName(MxCategoryName newName) {
		final String METHOD_NAME = "setName(MxCategoryName)";
		reportDbg.enter(METHOD_NAME);
		super.setObjectName(newName);
		reportDbg.log("Setting category name: " + newName);
		reportDbg.exit(METHOD_NAME);
	}


	/**	Creates items for this category.
	*  @param	itemList	List of items that need to be added to the category.
	*/
	public void createItems(List itemList) {
		// A null list throws NullPointerException here, before the manager is reached.
		itemList.size();
		try {
			MxItemManager itemMgr = MxItemManager.getDefaultManager();
			itemMgr.add(itemList);
		} catch (MxObjectPersistenceException e) {
			reportDbg.log("Failed to create items: " + e);
		} catch (MxDuplicateItemException e) {
			reportDbg.log("Failed to create items: " + e);
		} catch (MxInvalidItemOperationException e) {
			reportDbg.log("Failed to create items: " + e);
		}
	}

	/**	Returns this category's name.
	*  @return	Category name.
	*/
	public String getCatName() {
		return catName;
	}

	/**	Sets this category's name.
	*  @param	cName Category name.
	*/
	public void setCatName(String cName) {
		catName = cName;
	}

	/**	Returns this category's group LUID.
	*  @return	Category group LUID.
	*/
	public long getGroupLUID() {
		return groupLUID;
	}

	/**	Sets this category's group LUID.
	*  @param	groupLUID Category group LUID.
	*/
	public void setGroupLUID(long groupLUID) {
		this.groupLUID = groupLUID;
	}

	/**	Returns this category's display locale.
	*  @return	Category display locale.
	*/
	public String getDisplayLocale() {
		return displayLocale;
	}
	/**	Sets this category's display locale.
	*  @param	dispLocale Category display locale.
	*/
	public void setDisplayLocale(String dispLocale) {
		displayLocale = dispLocale;
	}

	/**	Returns this category's display name.
	*  @return	Category display name.
	*/
	public String getDisplayName() {
		return displayName;
	}
	/**	Sets this category's display name.
	*  @param	dispName Display name string.
	*/
	public void setDisplayName(String dispName) {
		displayName = dispName;
	}

	/**	Returns this category's db view name.
	*  @return	Category DB view name.
	*/
	public String getDbViewName() {
		return dbViewName;
	}
	/**	Sets this category's db view name.
	*  @param	DbViewName Db view name string.
	*/
	public void setDbViewName(String DbViewName) {
		dbViewName = DbViewName;
	}

	/**	Returns this category's Display Flag.
	*  @return	Category display flag.
	*/
	public int getDisplayFlag() {
		return displayFlag;
	}
	/**	Sets this category's Display flag.
	*  @param	dispFlag display flag.
	*/
	public void setDisplayFlag(int dispFlag) {
		displayFlag = dispFlag;
	}

	/**	Returns this category's Edit Flag.
	*  @return	Category Edit flag.
	*/
	public int getEditFlag() {
		return editFlag;
	}
	/**	Sets this category's Edit flag.
	*  @param	flag Edit flag.
	*/
	public void setEditFlag(int flag) {
		editFlag = flag;
	}

	/**	Returns this category's Plugin Flag.
	*  @return	Category Plugin flag.
	*/
	public int getPlugin() {
		return plugin;
	}
	/**	Sets this category's Plugin flag.
	*  @param	flag Plugin flag.
	*/
	public void setPlugin(int flag) {
		plugin = flag;
	}

	/**	Returns this category's int Id.
	*  @return	Category Id.
	*/
	public int getCategoryId() {
		return categoryId;
	}
	/**	Sets this category's Id.
	*  @param	cId Category Id.
	*/
	public void setCategoryId(int cId) {
		categoryId = cId;
	}

	/**	Returns this category's display order.
	*  @return	Category display order.
	*/
	public int getDisplayOrder() {
		return displayOrder;
	}
	/**	Sets this category's display order.
	*  @param	order Category display order.
	*/
	public void setDisplayOrder(int order) {
		displayOrder = order;
	}

	/**	Returns this category's Source Type.
	*  @return	Category Source Type.
	*/
	public int getSourceType() {
		return sourceType;
	}
	/**	Sets this category's Source Type.
	*  @param	sType.
	*/
	public void setSourceType(int sType) {
		sourceType = sType;
	}

	/**	Returns this category's Query Type.
	*  @return	Category Query Type.
	*/
	public int getQueryType() {
		return queryType;
	}
	/**	Sets this category's Query Type.
	*  @param	sType.
	*/
	public void setQueryType(int sType) {
		queryType = sType;
	}

	/**	Returns this category's Source.
	*  @return	Category Source.
	*/
	public String getSource() {
		return source;
	}
	/**	Sets this category's Source.
	*  @param	sName.
	*/
	public void setSource(String sName) {
		source = sName;
	}

	/**	Returns this category's DB Type.
	*  @return	Category DB Type.
	*/
	public long getDbType() {
		return dbType;
	}
	/**	Sets this category's DB Type.
	*  @param	type DB Type.
	*/
	public void setDbType(long type) {
		dbType = type;
	}

	/**	Returns this category's Source Handler.
	*  @return	Category Source Handler.
	*/
	public String getSourceHandler() {
		return sourceHandler;
	}
	/**	Sets this category's Source Handler.
	*  @param	sHandler.
	*/
	public void setSourceHandler(String sHandler) {
		sourceHandler = sHandler;
	}
	/**	Returns this category's Creator.
	*  @return	Category Creator.
	*/
	public int getCreatorId() {
		return creatorId;
	}
	/**	Sets this category's Creator.
	*  @param	devFlag;
	*/
	public void setCreatorId(int devFlag) {
		creatorId = devFlag;
	}

	/**	Returns this category's Item List.
	*  @return	Category Items List.
	*/
	public List getItemList() {
		return itemList;
	}
	/**	Sets this category's Item List.
	*  @param	itemList;
	*/
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	/**	Returns this category's Privilege.
	*  @return	int Category privilege.
	*/
	public int getPrivilege() {
		return privilege;
	}
	/**	Sets this category's Privilege.
	*  @param	privilege Category privilege;
	*/
	public void setPrivilege(int privilege) {
		this.privilege = privilege;
	}

	/**	Returns this category's group name.
	*  @return	Category group name.
	*/
	public String getGroupName() {
		return groupName;
	}
	/**	Sets this category's group name.
	*  @param	gName Category group name;
	*/
	public void setGroupName(String gName) {
		groupName = gName;
	}
	/**	Returns this category's group locale.
	*  @return	Category group locale.
	*/
	public String getGroupLocale() {
		return groupLocale;
	}
	/**	Sets this category's group locale.
	*  @param	gLocale Category group locale;
	*/
	public void setGroupLocale(String gLocale) {
		groupLocale = gLocale;
	}

    /**
     * Always returns 0 for any name.
     */
    public long findGroupLUID(String gName) {
        long lRet = 0;
        // Implementation Omitted for this MxObject
        return lRet;
    }

    /**
     * Always returns null for any LUID.
     */
    public String findGroupName(long gLuid) {
        String strRet = null;
        // Implementation Omitted for this MxObject
        return strRet;
    }
	/**
	 * Returns a short description of this category for debugging.
	 * @return	String describing name, plugin, group, source and items.
	 */

	public String myString() {
		// Null source and handler are left blank; a null group name or item list prints as "null".
		StringBuffer sb =	new	StringBuffer("category: Name=");
		sb.append(getNameString());
		sb.append( "; plugin=");
		sb.append(plugin);
		sb.append( "; groupName=");
		sb.append(groupName);
		sb.append( "; source=");
		if (source != null)
			sb.append(source);
		sb.append( "; sourceHandler=");
		if (sourceHandler != null)
			sb.append(sourceHandler);
		sb.append( "; itemList=");
		sb.append(itemList);
		return sb.toString();
	}
}
