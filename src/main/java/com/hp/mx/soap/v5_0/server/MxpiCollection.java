package com.hp.mx.soap.v5_0.server;

import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

public class MxpiCollection implements Serializable
{
	static Class MxpiCollectionClass;

	/**
	 * Resolves the class by name once and caches it in MxpiCollectionClass for the debug
	 * subsystem. A missing class raises NoClassDefFoundError during class initialization.
	 */
	private static final DebugSubsystem DEBUG = new DebugSubsystem((MxpiCollectionClass == null) ? (MxpiCollectionClass = classForName("com.hp.mx.soap.v5_0.server.MxpiCollection")) : MxpiCollectionClass);

    private long        m_creatorLUID;
    private String      m_name;
    private String      m_defaultView;
	private boolean     m_isHidden = false;     // hidden from GUI Native UIs
	private int			m_editFlags = 0;                // bitwise OR of management operations not permitted on this collection; 0 = nothing prohibited
	private String		m_collTypeStr;        // a string that represents the collection's type
	
    
    // no-arg constructor
    public MxpiCollection()
    {
        // Defaults: creator -1, no name, and the "system" type.
        this(-1, null, null, false, 0, "system" );
    }

    // most common constructor
    public MxpiCollection( long creatorLUID, String name, String collType )
    {
        this( creatorLUID, name, "treeview", false, 0, collType );  // add later: need more arguments to ctor?
    }

    // most general constructor
    public MxpiCollection( long creatorLUID, String name,
    									String defaultView, boolean isHidden, int editFlags, String collType)
    {
        m_creatorLUID = creatorLUID;
        m_name = name;
        // NPE safety: make default value for m_collTypeStr be "system"
        if(null == collType)
        {
        	m_collTypeStr = "system";
        }
        // if they don't have one of these two types, set type to "system"
        else if(! (collType.equalsIgnoreCase("system") || collType.equalsIgnoreCase("event")) )
        {
        	m_collTypeStr = "system";
        }
        else
        {
        	m_collTypeStr = collType;
        }

		m_defaultView = "treeview"; // add later: need to get default GUI UI
		m_editFlags = 0;	// add later: need control over client management operations that are not allowed for a particular collection
		m_isHidden = false;		// should only hide workspace cols
    }

    // Accessor methods

    public long getCreatorLUID()
    {
        return m_creatorLUID;
    }

    public void setCreatorLUID(long creatorLUID)
    {
        m_creatorLUID = creatorLUID;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public void setDefaultView(String defaultView)
    {
        m_defaultView = defaultView;
    }

    public String getDefaultView()
    {
        return m_defaultView;
    }

    public int getEditFlags()
    {
        return m_editFlags;
    }

    public void setEditFlags(int editFlags)
    {
        m_editFlags = editFlags;
    }

    // returns a string representing the collection's type
    public String getCollTypeStr()
	{
		return m_collTypeStr;
	}

    /**
     * Unlike the constructor, this stores any value unchecked, including null.
     */
    public void setCollTypeStr(String type)
    {
    	m_collTypeStr = type;
    }

    public boolean getIsHidden()
    {
        return m_isHidden;
    }

    public void setIsHidden(boolean isHidden)
    {
        m_isHidden = isHidden;
    }

	/**
	 * Turns a missing class into NoClassDefFoundError so static initialization can call it without
	 * a checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
