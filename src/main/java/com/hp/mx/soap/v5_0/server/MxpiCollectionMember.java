package com.hp.mx.soap.v5_0.server;

import java.io.Serializable;

public class MxpiCollectionMember implements Serializable
{
	private String		m_memberObjectName;	// object/collection MxName's fqn2Str
	private String		m_objectType;		// enumerated typed represented in string form, i.e. COLLECTION, NODE, etc..
	private boolean		m_isHidden = false;	// hidden from GUI native UIs
	private int			m_displayStatus = 0;   // for groups, its a boolean, for things with status, i.e NODEand RULE, status is recorded
	private int			m_editFlags = 0;    // this is a bitwise OR of management operations not permitted
												// on this member; 0 = nothing prohibited
	private String		m_defaultView = "none"; // this represents the collection member's default view (a tool!!)

	public MxpiCollectionMember()
	{
		m_isHidden = false;
		m_displayStatus = 0;
		m_editFlags = 0;	// add later: get the editable flags for this collection
		m_defaultView = "none"; // add later: need default GUI symbol
	}
	
	public MxpiCollectionMember(String name, String objectType)
	{
		// "usedefault" makes the constructor pick a view from objectType.
		this(name, objectType, false, false, 0, "usedefault");
	}

	/**
	 * objectType must not be null, or it throws NullPointerException. A null or "usedefault" view
	 * maps COLLECTION to treeview, QUERY to tableview and NODE to nodedrilldown. Any other type
	 * keeps the "none" field default.
	 */
	public MxpiCollectionMember(String name, String objectType,
										boolean hidden, boolean displayStatusFlag, int editFlags, String defaultView)
	{
		m_memberObjectName = name;
		m_objectType = objectType;

		m_isHidden = hidden;
		m_editFlags = editFlags;
		if (defaultView == null) defaultView = "usedefault";
		
		if (defaultView.equalsIgnoreCase("usedefault"))	// if we have usedefault or null, set the default known view here.
		{
			if (objectType.equals("COLLECTION"))
			{
				m_defaultView = "treeview";
			}
			else if (objectType.equals("QUERY"))
			{
				m_defaultView = "tableview";
			}
			else if (objectType.equals("NODE"))
			{
				m_defaultView = "nodedrilldown";
			}
		}
		else
		{
			m_defaultView = defaultView;
		}

		// COLLECTION members always get -1, whatever displayStatusFlag says. Others get 1 or 0.
		if (objectType.equals("COLLECTION"))   // use -1 for COLLECTION type, so that the Native UI
											   // knows to omit displaying STATUS
		{
			m_displayStatus = -1;
		}
		else if (displayStatusFlag)
		{
			m_displayStatus = 1;
		}
		else
		{
			m_displayStatus = 0;
		}
	}

    // Accessor methods

	public String getMemberObjectName()
	{
		return m_memberObjectName;
	}

	// if this member is a hidden member of a folder (members not hidden default to false)
	public boolean getIsHidden()
	{
		return m_isHidden;
	}

	public String getObjectType()
	{
		return m_objectType;
	}

	public void setObjectType(String objectType)
	{
		m_objectType = objectType;
	}

	public void setIsHidden(boolean hidden)
	{
		m_isHidden = hidden;
	}

	public void setMemberObjectName(String objectName)
	{
		m_memberObjectName = objectName;
	}

	public String getDefaultView()
	{
		return m_defaultView;
	}
	
	public void setDefaultView(String defaultView)
	{
		m_defaultView = defaultView;
	}

    public int getDisplayStatus()
    {
        return m_displayStatus;
    }

	/**
	 * True only for 1. The COLLECTION value -1 and any other value read as false.
	 */
	public boolean isDisplayStatusFlag()
	{
		boolean ret = false;
		if (m_displayStatus == 1)
		{
			ret = true;
		}
		else if (m_displayStatus ==0)
		{
			ret = false;
		}
		else  // meaning -1 is returned, which means we have a member of COLLECTION type
		{
			  // so we don't want to display this at all
			ret = false;
		}
		return ret;
	}

	/**
	 * Stores the raw int, so -1 or other values can be set directly.
	 */
	public void setDisplayStatusFlag(int displayStatusFlag)
	{
		m_displayStatus = displayStatusFlag;
	}

    public int getEditFlags()
    {
        return m_editFlags;
    }

	public void setEditFlags(int editFlags)
	{
		m_editFlags = editFlags;
	}
}
