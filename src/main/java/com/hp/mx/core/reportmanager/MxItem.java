package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class represents ITEM object in Report Manager database.
 */
public class MxItem extends MxObject implements reportConstant
{
	/**
	 * Shares the "MxItemManager" debug subsystem with MxItemComparator.
	 */
	private static DebugSubsystem reportDbg = DebugOutput.getDebugSubsystem("MxItemManager");

	/**
	 * Defaults for a new item: itemId 0, displayFlag 1, locale "en_US" and privilege 0.
	 */
	private int itemId = 0;
	private String itemName;
    private int displayFlag = 1;
    private String displayName;
    private String displayLocale = "en_US";
    private String dbViewName;
    private String dbViewColName;
    private long categoryLUID;
    private String operationList;
    private int displayOrder;
    private int privilege = 0;

	/**
	 * op, opName and operation are not part of PERSISTENT_ATTRIBUTES.
	 */
	private String op;
	private String opName;
	private String operation;

	/**
	 * Attribute names returned by getPersistentAttrs(); their spelling must match the accessor
	 * names, for example "Name" for getName and setName.
	 */
	private static final String[] PERSISTENT_ATTRIBUTES =
	{
        "ItemId",
        "Name",
        "DisplayFlag",
        "DisplayName",
        "DisplayLocale",
        "DbViewName",
        "DbViewColName",
        "OperationList",
        "DisplayOrder",
        "Privilege",
        "CategoryLUID"
	};

	/**
	 * Returned by getCategoryName(); this is unrelated to the categoryLUID field.
	 */
	private static final String CATEGORY_NAME = "hpmxItem";

	static final long serialVersionUID = 0L;

    /** Comparisons are based on name and GUID.
     * This may be different than the persistence/equivalence policy.
     * @param obj
     * 		The object to compare this to
     * @return
     *  	true if this object represents the same instance as obj
     */
    public boolean isEquivalent(MxObject obj)
    {
        // Items match when they are the same instance, or when both the name and the GUID are
        // equal.
        String METHOD_NAME = "isEquivalent(MxObject)";
        reportDbg.enter(METHOD_NAME);

		boolean results = false;

		if (this == obj)
        {
			results = true;
		}
		else
        {
			// The cast throws ClassCastException when obj is not an MxItem, and a null obj fails
			// with NullPointerException.
			MxItem item = (MxItem)obj;
			MxItemName itemName = item.getName();

			// The stored object name's equals decides the name match; a null GUID on this item
			// throws NullPointerException.
			if(super.getObjectName().equals(itemName) &&
			   this.getGUID().equals(obj.getGUID()))
            {
				results = true;
			}
		}

        reportDbg.exit(METHOD_NAME);

		return results;
    }



    /**
     * Format is name:modifiedBy:modifiedTime. It throws NullPointerException when no name has been
     * set.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getObjectName().toString());
        sb.append(":");
        sb.append(getModifiedBy());
        sb.append(":");
        sb.append(getModifiedTime());
        return sb.toString();
    }


	/**
	 * The fixed class id 703 identifies MxItem; it must not be shared with any other class.
	 */
	public int getClassID()
	{
		return MXITEM_CLASS_ID;
	}

	public String getClassIndexId()
	{
		return "MxItem";
	}


    public String [] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }


    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }


    /**
     * This method gets the item name.
     * @return the item name.
     */
	public String getItemName()
	{
		return itemName;
	}

    /**
     * This method sets the item name.
     * @param iName the item name.
     */
	public void setItemName(String iName)
	{
		itemName = iName;
	}

	/**
	 * This method gets the display name of the item column.
     * @return the display name of  item column.
	 */
	public String getDbViewColName()
	{
		return dbViewColName;
	}

	/**
	 * This method sets the display name of the item column.
     * @param DbViewColName the display name.
	 */
	public void setDbViewColName(String DbViewColName)
	{
		dbViewColName = DbViewColName;
	}

	/**
	 * This method gets the display name local.
     * @return the display name local.
	 */
	public String getDisplayLocale()
	{
		return displayLocale;
	}

	/**
	 * This method sets the display name local.
     * @param dispLocale the display name local.
	 */
	public void setDisplayLocale(String dispLocale)
	{
		displayLocale = dispLocale;
	}

	/**
	 * This method gets the display name of the item.
     * @return the display name of the item.
	 */
	public String getDisplayName()
	{
		return displayName;
	}



	/**
	 * This method sets the display name of the item.
     * @param dispName item display name.
	 */
	public void setDisplayName(String dispName)
	{
		displayName = dispName;
	}

	/**
	 * This method gets the database view name which the item bind.
     * @return the database view name which the item bind.
	 */
	public String getDbViewName()
	{
		return dbViewName;
	}

	/**
	 * This method sets the database view name which the item bind.
     * @param DbViewName the database view name.
	 */
	public void setDbViewName(String DbViewName)
	{
		dbViewName = DbViewName;
	}

	/**
	 * This method gets the category LUID which the item belongs.
     * @return the category LUID.
	 */
	public long getCategoryLUID()
	{
		return categoryLUID;
	}

	/**
	 * This method sets the category LUID which the item belongs.
     * @param luid category luid.
	 */
	public void setCategoryLUID(long luid)
	{
		categoryLUID = luid;
	}

	/**
	 * This method gets the item id.
     * @return the item id.
	 */
	public int getItemId()
	{
		return itemId;
	}

	/**
	 * This method sets the item id.
     * @param iId the item id.
	 */
	public void setItemId(int iId)
	{
		itemId = iId;
	}

	/**
	 * This method gets the display order of the item in item list.
     * @return the display order of the item in item list.
	 */
	public int getDisplayOrder()
	{
		return displayOrder;
	}



	/**
	 * This method sets the display order of the item in item list.
     * @param position the display order of the item.
	 */
	public void setDisplayOrder(int position)
	{
		displayOrder = position;
	}

	/**
	 * This method gets the item is show in category or not.
     * @return the item is show in category or not.
	 */
	public int getDisplayFlag()
	{
		return displayFlag;
	}

	/**
	 * This method sets the item is show in category or not.
     * @param dispFlag the show flag.
	 */
	public void setDisplayFlag(int dispFlag)
	{
		displayFlag = dispFlag;
	}

	/**
	 * This method gets the item refer to which category role operation list.
     * @return the item refer to which category role operation list.
	 */
	public String getOperationList()
	{
		return operationList;
	}

	/**
	 * This method sets the item refer to which category role operation list.
     * @param opList the category role operation list.
	 */
	public void setOperationList(String opList)
	{
		operationList = opList;
	}



    /**
     * This method gets the item privilege.
     * @return the item privilege.
     */
    public int getPrivilege()
	{
		return privilege;
	}

    /**
     * This method sets the item privilege.
     * @param privilege the item privilege.
     */
	public void setPrivilege(int privilege)
	{
		this.privilege = privilege;
	}


	/**
     * Get the name of this item.
     * @return The name of <code>this</code> item.
     */
    public MxItemName getName()
    {
        // The cast assumes the name was set through one of the setName methods, which only store
        // an MxItemName.
        return (MxItemName) super.getObjectName();
    }


    /**
     * Change the name of this item.
     * @param newName
     * 		The new name of <code>this</code> item.
     */
    public void setName(String newName) throws MxInvalidItemNameException
    {
        String METHOD_NAME = "setName(String)";
        reportDbg.enter(METHOD_NAME);

        // The MxItemName constructor can throw MxInvalidItemNameException; in that case the
        // current name is left unchanged.
        MxItemName catName = new MxItemName(newName);


        this.setName(catName);
        reportDbg.exit(METHOD_NAME);
    }



    /**
     * change the name of this item.
     * @param newName
     * 		The new name of <code>this</code> item.
     */
    public void setName(MxItemName newName)
    {
        String METHOD_NAME = "setName(MxItemName)";
        reportDbg.enter(METHOD_NAME);

        super.setObjectName(newName);

        reportDbg.log("Setting item name: " + newName);
        reportDbg.exit(METHOD_NAME);
    }

}
