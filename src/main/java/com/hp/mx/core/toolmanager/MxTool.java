package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.filter.MxFilterType_t;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MxTool  extends MxObject  
{

	//BEGIN TRACING
    private static final String TRACER_NAME = "MxTool";
	
	/**
	 * These are the default target constants that a tool can name as its default target.
	 */
	public static final String DEFAULT_TARGET_CMS = "CMS";
	
	public static final String DEFAULT_TARGET_ALL = "ALL";
	
	
	/**
	 * The tracer uses the class object looked up by name. That object is cached in mxToolClass, so
	 * the lookup happens only once.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxTool.mxToolClass == null
			? (MxTool.mxToolClass = class$("com.hp.mx.core.toolmanager.MxTool")) : MxTool.mxToolClass);

	
	//END TRACING
	

	/** The max number of parameters that a tool can have. */
    public static final int MAX_NUM_PARAMS          = 9;

    /** The maximum string length of the revision */
    public static final int MAX_REVISION_LENGTH = 20;
    
   
    // The names of all the attributes that can be set
    private static final String[] PERSISTENT_ATTRIBUTES = { "Name",
                                                            "OwnedByID",
                                                            "Description",
                                                            "Comment_",
                                                            "ExecutedBy",
                                                            "DisplayHandler",
                                                            "ToolGroup",
                                                            "Parameters",
                                                            "Revision",
                                                            "ToolBoxEnabled",
                                                            "DefaultTarget",
                                                            "ToolType",
                                                            "MaxTargets",
                                                            "Visible",
                                                            "JobLogEnabled",
        
                                                            "Schedulable",
                                                            "IncludeFilterArray",
        
                                                            "ToolAssignedToolBoxes",
                                                          "AcceptsTargets" };
                                                            
    static final long serialVersionUID = 229474894758379008L;
    
    /** The category name used by the MxSqlEngine to identify this class. */    
    private static final String CATEGORY_NAME       = "hpmxTool";    
    

    public static final String DEFAULT_TOOL_GROUP   = "Local Tools";

    /** The tool's description */
    private String              myDescription;
    private String              myComment;
    private String 				myRevision;
    private String              myToolType;
    private String              myExecutedBy;
    private String              myDisplayHandler;
    private MxToolGroupName     myCategory;
    private boolean             myToolBoxesEnabled;
    private boolean             myVisible;
    private boolean             mySchedulable;
    private boolean             myJobLogEnabled;
    private int                 myMaxTargets;
    
    /** This is the set of real toolboxes that are assigned to a tool */
    private Set                 myToolAssignedToolBoxes;
    
    /** This is a list of toolboxes that have not yet been resolved to point to real 
     *  toolboxobjects.  
     */
    private List                myUnresolvedToolBoxList;

    
    /** A tool's parameters, cached as an array; rebuilt from the set when null */
    private MxParameter[]       myParameters;
    
    /** A tool's parameters */
    private Set                 myParameterSet;
    
    /** The ID of the user who created or took ownership of the tool. */
    private MxObjectID          myOwnedByID;
    
    private String              myDefaultTarget;

    
    /** The include filters, kept separately by filter type. */
    private MxToolFilter        myIncludeOSFilter;
    
    private MxToolFilter        myIncludeHardwareFilter;
    
    private MxToolFilter        myIncludeProtocolFilter;
    
    private MxToolFilter        myIncludeOtherFilter;
    
    private boolean             myAcceptsTargets;
	static Class mxToolClass;

    

    /**
     * Creates a tool with no name and no owner.
     */
    public MxTool()
    {
        this(null, null);
    }

    public MxTool(MxToolName toolName, MxObjectID ownerID)
    {
        final String METHOD_NAME = "MxTool(MxToolName,MxGUID,MxUserName)";
        DEBUG.enter(METHOD_NAME);
       
    	// Initialize data
        myDescription = new String();
        myComment     = new String();
        myRevision    = new String();
        
        myToolBoxesEnabled = true;

        myVisible     = true;
        mySchedulable = true;
        myJobLogEnabled = true;
        // Zero means the tool accepts one or more targets with no upper limit.
        myMaxTargets  = 0;
        // Text fields start as empty strings, not null. Methods such as toString and isEquivalent
        // call length() and equals() on them without null checks.
        myDefaultTarget = new String();
        myAcceptsTargets = true;
        
        // Set the tool name
        setName(toolName);
        
        // Set the tool group (category) to be "Local Tools"
        try
        {
        	// If the default group name is rejected, myCategory stays null. getToolGroup would
        	// then throw on toString.
        	myCategory = new MxToolGroupName(DEFAULT_TOOL_GROUP);
        }
        catch(MxInvalidGroupNameException e)
        {
        	//Nothing we can do if this happens - we'll have to live with the default value.
        }

        // Set the multiuser field
        setOwnedByID(ownerID);

        // Initialize toolbox list
        myToolAssignedToolBoxes = new HashSet(32);

        // Initialize the parameter set
        myParameterSet = new TreeSet();
        
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Sets the object name. Overriding the base class to ensure the name 
     * is of type MxToolName
     * 
     * @param toolName
     *            the new name for this object
     */
    public void setName(MxToolName toolName)
    {
    	final String METHOD_NAME = "setName(MxToolName)";
    	DEBUG.enter(METHOD_NAME);
    
    	super.setObjectName(toolName);
    
    	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Creates MxToolName object and validates name by way of the MxToolname constructor
     * 
     * @param toolName
     *            the new name for this object
     */
    public void setName(String toolName) throws MxInvalidToolNameException 
    {
    	final String METHOD_NAME = "setName(String)";
    	DEBUG.enter(METHOD_NAME);
    
    	// A null name throws NullPointerException here, before MxToolName can reject it.
    	DEBUG.log("Tool name: " + toolName.toString());
    	
    	// The MxToolName constructor validates the name, and MxInvalidToolNameException comes from
    	// it. When it throws, the current name is kept.
    	MxToolName name = new MxToolName(toolName);
    	
    	setName(name);
    	
    	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Return the name of the tool
     *
     * @return the tool name
     */
    public MxToolName getName()
    {
        return (MxToolName)super.getObjectName();
    }

    
    /**
     * Sets a flag indicating if this tool is to be enabled for toolboxes.
     * 
     * @param enabledFlag the value of the flag to set
     */
    public void setToolBoxEnabled(boolean enabledFlag)
  
    {
        final String METHOD_NAME = "setToolBoxEnabled(boolean)";
        DEBUG.enter(METHOD_NAME);
        
        DEBUG.log("New toolbox enabled flag value: " + enabledFlag);

        myToolBoxesEnabled = enabledFlag;
        
        DEBUG.exit(METHOD_NAME);
    }
   
    
    /**
     * Get the enabled flag for toolboxes.
     *
     * @return returns true if this object is enabled for toolboxes, else false
     */
    public boolean getToolBoxEnabled()
    {
       return myToolBoxesEnabled;
    }

    
    /**
     * Sets the description of the tool
     *
     * @param description the description of the tool
     */
    public void setDescription(String description)
    {
        final String METHOD_NAME = "setDescription(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != description;

        // remove any leading/trailing whitespace
        description = description.trim();

        DEBUG.log("New description: " + description);

        // Make sure the description is not too big
        int descriptionLength = description.length();
        // Descriptions are trimmed first and then cut to at most 1024 characters. For example, a
        // 1500-character input keeps only its first 1024 characters.
        if (1024 < descriptionLength)
        {
            this.myDescription = description.substring(0, 1024);
        }
        else
        {
            this.myDescription = description;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Returns the description of the tool
     *
     * @return the description of the tool
     */
    public String getDescription()
    {
        return this.myDescription;
    }


    /**
     * Sets the comment of the tool
     *
     * @param comment the comment of the tool
     */
    public void setComment_(String comment)
    {
        final String METHOD_NAME = "setComment(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != comment;

        comment = comment.trim();

        DEBUG.log("New comment: " + comment);

        this.myComment = comment;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Returns the comment of the tool
     *
     * @return the comment of the tool
     */
    public String getComment_()
    {
        return this.myComment;
    }


    /**
     * Set the tool type
     *
     * @param toolType the type of the tool
     */
    public void setToolType(String toolType)
    {
        final String METHOD_NAME = "setToolType(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != toolType;

        toolType = toolType.trim();

        DEBUG.log("New Tool Type: " + toolType);

        myToolType = toolType;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Get the tool type
     *
     * @return the tool type for this tool
     */
    public String getToolType()
    {
        return this.myToolType;
    }



    /**
     * Sets the revision of the tool
     *
     * @param revision the revision of the tool to set
     */
    public void setRevision(String revision)
    {
        final String METHOD_NAME = "setRevision(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != revision;

        revision = revision.trim();

        DEBUG.log("New revision: " + revision);

        myRevision = revision;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Returns the revision of the tool
     *
     * @return the revision of the tool
     */
    public String getRevision()
    {
        return this.myRevision;
    }


    /**
     * Sets the ownedBy Object ID field to specify current ownership of the object.
     *
     * @param ownerID the ID of the user who now owns the object
     */
    public void setOwnedByID(MxObjectID ownerID)
    {
        final String METHOD_NAME = "setOwnedByID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        myOwnedByID = ownerID;
        
        // The owner and the toolbox flag are linked. Assigning an owner turns toolbox use off, and
        // clearing the owner turns it back on. Any earlier setToolBoxEnabled value is overwritten,
        // so call setToolBoxEnabled after this method if a different value is wanted. The
        // constructor also relies on this method to set the initial flag.
        if(null != ownerID)
        {
        	// Turn off toolbox enabled so its only available to the one person
        	// who can use it
        	myToolBoxesEnabled = false;
        	
        }
        // Turn on toolbox enabled so the tool is available to everyone who
        // can use it
        else
        {
        	myToolBoxesEnabled = true;
        	
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Sets the ownedBy Object ID field to specify current ownership of the object.
     *
     * @param ownerName the name of the user who now owns the object
     */
    public void setOwnedByName(MxUserName ownerName)
    {
        final String METHOD_NAME = "setOwnedByName(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        MxObjectID ownerID = null;
        
        // A null user name clears the owner, and setOwnedByID then turns toolbox use back on.
        if (null != ownerName)
        	ownerID = new MxObjectID(ownerName);
        
        setOwnedByID(ownerID);

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Gets the object id of the user who owns this tool.
     *
     * @return the user id of the owner
     */
    public MxObjectID getOwnedByID()
    {
        return myOwnedByID;
    }

    /**
     * Gets the name of the user who owns this tool.
     *
     * @return the user name of the owner, or null if there is no owner
     */
    public MxUserName getOwnedByName()
    {
        MxUserName userName = null;
        
        // There is no owner when the ID is null, and null is returned in that case.
        if (null != myOwnedByID)
        {
        	userName = (MxUserName)myOwnedByID.getObjectName();
        }
        
        return userName;
    }

    /**
     * Set the name of the user that should execute this tool. If it is
     * null, then the user who runs the tool executes it.
     *
     * @param userName the name of the user that should execute.
     */
    public void setExecutedBy(String userName)
    {
        final String METHOD_NAME = "setExecutedBy(String)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("New executed by user name: " + userName);

        myExecutedBy = userName;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Get the executed by user name.
     *
     * @return the executed by user name. Could be null if not set
     */
    public String getExecutedBy()
    {
        return this.myExecutedBy;
    }


    /**
     * Sets the name of the display handler class to use for job log display.
     *
     * @param handlerName the name of the display handler class that knows how
     *             to display the output of this tool.
     */
    public void setDisplayHandler(String handlerName)
    {
        final String METHOD_NAME = "setDisplayHandler(String)";
        DEBUG.enter(METHOD_NAME);

        // null display handlers are allowed
        myDisplayHandler = handlerName;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Gets the name of the display handler
     *
     * @return the name of the display handler
     */
    public String getDisplayHandler()
    {
        return myDisplayHandler;
    }


    /**
     * Set the maximum number of targets a tool can be executed on.
     *
     * @param number the number of targets the tool can be executed on,0 means 1 or more
     */
    public void setMaxTargets(int number)
    {
        this.myMaxTargets = number;
    }


    /**
     * Get the max number of targets that this tool can be executed. 0 means, 1 or more
     *
     * @return the max number of targets for this tool. 0 means, 1 or more
     */
    public int getMaxTargets()
    {
        return this.myMaxTargets;
    }


    /**
     * Sets the Visible flag which determines whether the tool should
     * be visible to the caller.
     *
     * @param visible Flag indicating whether the tool should be visible
     */
    public void setVisible(boolean visible)
    {
        this.myVisible = visible;
    }


    /**
     * Gets the value of the visible flag.
     *
     * @return the value of the flag
     */
    public boolean getVisible()
    {
        return this.myVisible;
    }


    /**
     * Sets the schedulable flag.
     *
     * @param schedulable Flag indicating whether the tool can be scheduled
     */
    public void setSchedulable(boolean schedulable)
    {
        this.mySchedulable = schedulable;
    }


    /**
     * Returns the value of the schedulable flag.
     *
     * @return the value of the flag
     */
    public boolean isSchedulable()
    {
        return this.mySchedulable;
    }

    /**
     * Sets the jobLogEnabled flag.
     *
     * @param jobLogEnabled Flag indicating whether the tool will create a joblog 
     */
    public void setJobLogEnabled(boolean jobLogEnabled)
    {
        this.myJobLogEnabled = jobLogEnabled;
    }
    

    /**
     * Returns the value of the jobLogEnabled flag.
     *
     * @return the value of the flag
     */
    public boolean isJobLogEnabled()
    {
        return this.myJobLogEnabled;
    }




    /**
     * Add a toolbox to the list.
     *
     * @param newToolBox ID of ToolBox to add
     */
    public void addToolBox(MxObjectID newToolBox)
    {
        final String METHOD_NAME = "addToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Add toolbox: " + newToolBox);
        
        synchronized(myToolAssignedToolBoxes)
        {
	        myToolAssignedToolBoxes.add(newToolBox);
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Add an unresolved ToolBox name to ToolBox list 
     *
     * @param newToolBox ToolBoxName to add to list
     */
    public void addToolBox(MxToolBoxName newToolBox)
    {
        final String METHOD_NAME = "addToolBox(MxToolBoxName)";
        DEBUG.enter(METHOD_NAME);


        // The unresolved list is created on first use, so getUnresolvedToolBoxList returns null
        // until a name has been added or a list has been set.
        if(null == myUnresolvedToolBoxList)
        {
            myUnresolvedToolBoxList = new ArrayList();
        }
        myUnresolvedToolBoxList.add(newToolBox);
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Returns the list of unresolved toolboxes
     *
     * @return return list of names of unresolved toolboxes
     */
    public List getUnresolvedToolBoxList()
    {
    	return myUnresolvedToolBoxList;
    }
    
    /**
     * Set the list of unresolved toolboxes.
     *
     * @param unresolvedToolBoxList list of unresolved ToolBox names
     */
    public void setUnresolvedToolBoxList(List unresolvedToolBoxList)
    {
        myUnresolvedToolBoxList = unresolvedToolBoxList;
    }

    /**
     * Replace all the current toolbox associations with the 
     * specified list.
     *
     * @param newToolBoxes list of ToolBoxes to replace existing
     * toolbox associations.
     */
    public void replaceToolBoxes(MxObjectID[] newToolBoxes)
    {
        
    	final String METHOD_NAME = "replaceToolBoxes(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        // If the new list is null, then just ignore this
        if (null != newToolBoxes)
        {
        	synchronized(myToolAssignedToolBoxes)
        	{
	        	// Remove previous toolboxes
	        	myToolAssignedToolBoxes.clear();
	        	// Add the new list
	        	List newToolBoxList = Arrays.asList(newToolBoxes);
	        	myToolAssignedToolBoxes.addAll(newToolBoxList);
        	}
        	DEBUG.log("The number of toolboxes is: " + myToolAssignedToolBoxes.size());
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    public void mergeToolBoxes(MxObjectID[] newToolBoxes)
    {
        
        final String METHOD_NAME = "replaceToolBoxes(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        // If the new list is null, then just ignore this
        if (null != newToolBoxes)
        {
        	// Add the new list
        	List newToolBoxList = Arrays.asList(newToolBoxes);
        	
        	synchronized(myToolAssignedToolBoxes)
        	{
	        	myToolAssignedToolBoxes.addAll(newToolBoxList);
        	}
        	
        	DEBUG.log("The number of toolboxes is: " + myToolAssignedToolBoxes.size());
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * Add a list of toolboxes to the existing association list
     *
     * @param newToolBoxes the list of toolboxes to add
     */
    public void addToolBoxes(MxObjectID[] newToolBoxes)
    {
        final String METHOD_NAME = "addToolBoxes(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        if (null != newToolBoxes)
        {
        	List newToolBoxList = Arrays.asList(newToolBoxes);
        	synchronized(myToolAssignedToolBoxes)
        	{
        		myToolAssignedToolBoxes.addAll(newToolBoxList);
        	}
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Return a boolean indicating whether the specified toolbox is
     * assigned to this tool.
     *
     * @param toolbox the id of the toolbox to check for
     * @return true if the toolbox is assigned, but false if the tool
     * is not enabled for toolboxes
     */
    public boolean hasToolBox(MxObjectID toolbox)
    {
        final String METHOD_NAME = "hasToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        boolean result = false;

        // When toolboxes are disabled this returns false even if the ID is in the set. The
        // assignments themselves are kept, so re-enabling the flag restores the earlier answers.
        if(myToolBoxesEnabled == true)
        {
        	synchronized(myToolAssignedToolBoxes)
        	{
        		result = myToolAssignedToolBoxes.contains(toolbox);
        	}
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }


    /**
     * Remove a toolbox from the association list, if the toolbox exists in the
     * list.
     *
     * @param toolbox ToolBox to remove
     * @exception MxAbsentToolBoxException if the toolbox to be removed doesn't
     * match anything in the list
     */
    public void removeToolBox(MxObjectID toolbox) throws MxAbsentToolBoxException
    {
        final String METHOD_NAME = "removeToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        boolean successful = false;
        
        synchronized(myToolAssignedToolBoxes)
        {
        	// Removing an ID that is not assigned throws MxAbsentToolBoxException instead of
        	// returning quietly. Only the set update is locked; the exception is thrown after the
        	// lock is released.
        	successful = myToolAssignedToolBoxes.remove(toolbox);
        }
        
        if (false == successful)
        {
            MxAbsentToolBoxException e = new MxAbsentToolBoxException(toolbox.toString());
            DEBUG.log("ToolBox was not removed successfully. Throwing exception");
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

    }


    /**
     * Return the list of toolboxes associated with this tool
     *
     * @return the list of all toolboxes associated with this tool
     */
    public MxObjectID[] getToolBoxes()
    {
        final String METHOD_NAME = "getToolBoxes()";
        DEBUG.enter(METHOD_NAME);

        MxObjectID[] toolboxList = null;
        
        synchronized(myToolAssignedToolBoxes)
        {        	
	        toolboxList = (MxObjectID[])myToolAssignedToolBoxes.toArray(new MxObjectID[0]);
        }

        DEBUG.exit(METHOD_NAME);

        return toolboxList;

    }


    /**
     * Return the list of toolboxes associated with this tool
     *
     * @return the list of all toolboxes associated with this tool, or an
     * empty list if the tool is not enabled for toolboxes
     */
    public List getEnabledToolBoxes()
    {
        final String METHOD_NAME = "getEnabledToolBoxes()";
        DEBUG.enter(METHOD_NAME);
        
        
        List toolboxesList = new ArrayList();
       
        // When toolboxes are disabled the result is an empty list, not null. Callers can therefore
        // iterate over it without a null check.
        if (myToolBoxesEnabled)
        {
        	// Add the new list
        	toolboxesList.addAll(myToolAssignedToolBoxes);
        	
        }

        DEBUG.exit(METHOD_NAME);

        return toolboxesList;

    }
    
    /**
     * Return the list of toolboxes associated with this tool
     * 
     * @return the list of all toolboxes associated with this tool
     */
    public MxAssignedToolBox[] getToolAssignedToolBoxes()
    {
    	final String METHOD_NAME = "getAssignedToolBoxes()";
    	DEBUG.enter(METHOD_NAME);

    	MxAssignedToolBox[] toolboxesList = null;
    	synchronized (myToolAssignedToolBoxes)
    	{
    		// The array is sized and filled under the same lock. The set's size therefore cannot
    		// change between allocation and the iteration, and every slot gets a value.
    		int arraySize = myToolAssignedToolBoxes.size();
    		toolboxesList = new MxAssignedToolBox[arraySize];
    	
    		int i = 0;
    	
    		Iterator iter = myToolAssignedToolBoxes.iterator();
    		while(iter.hasNext())
    		{
    			MxObjectID toolboxID = (MxObjectID) iter.next();
    			DEBUG.log("Get Assigned ToolBox: " + i + " ID: " + toolboxID);

    			MxAssignedToolBox assignedToolBox = new MxAssignedToolBox(toolboxID);
    		
    			toolboxesList[i] = assignedToolBox;
    		
    			i++;
    		}
    	}

    	DEBUG.exit(METHOD_NAME);

    	return toolboxesList;
    }    

    /**
     * Set the list of toolboxes associated with this tool
     * 
     * @param toolboxesList the list of assigned toolboxes to assign to this
     *            tool
     */
    public void setToolAssignedToolBoxes(MxAssignedToolBox[] toolboxesList)
    {
    	final String METHOD_NAME = "setToolAssignedToolBoxes(MxAssignedToolBox[])";
    	DEBUG.enter(METHOD_NAME);

    	// The array must not be null here, because its length is read at once. Each element's
    	// toolbox ID is copied, and the whole assignment then replaces the current one.
    	MxObjectID[] toolboxIDList = new MxObjectID[toolboxesList.length];
    	
    	DEBUG.log("Assigning this number of toolboxes: " + toolboxesList.length);

    	for (int i = 0; i < toolboxesList.length; i++)
    	{
    		toolboxIDList[i] = toolboxesList[i].getToolBoxID();
    	}
    	
    	// Add the AssignedToolBoxes
    	replaceToolBoxes(toolboxIDList);
    	
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Set the category name for the tool. If this is an empty string,
     * then default it to a pre-defined value.
     *
     * @param group the category name to use
     */
    public void setToolGroup(String group) throws MxInvalidGroupNameException
    {
        final String METHOD_NAME = "setToolGroup(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != group;

        DEBUG.log("New tool group is: " + group);

        // Handle special cases

        if (0 == group.length())
        {
            DEBUG.log("New tool group is <empty>, setting to default");
            group = DEFAULT_TOOL_GROUP;
        }

        myCategory = new MxToolGroupName(group);

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Get the category name for the tool.
     *
     * @return Category name for the tool.
     */
    public String getToolGroup()
    {
        return myCategory.toString();
    }


    /**
     * Get the parameters of the tool as an array, built from the
     * parameter set on first use.
     *
     * @return the parameter array
     */
    public MxParameter[] getParameters()
    {
        String METHOD_NAME = "getParameters()";
        DEBUG.enter(METHOD_NAME);


        // The array is built lazily from the set and cached. Every method that changes
        // myParameterSet must set myParameters back to null so the next call rebuilds it.
        // setParameters, addParameter and clone all do this.
        if(null == myParameters)
        {
        	synchronized(myParameterSet)
        	{
        		myParameters = (MxParameter[])myParameterSet.toArray(new MxParameter[0]);
        	}
        }


        DEBUG.exit(METHOD_NAME);

        return myParameters;
    }
    

    /**
     * Returns the value of the private flag for the parameter at the specified index position.
     * 
     * @param paramPos index of the parameter
     * @return true if the parameter at paramPos is private, otherwise false
     */
    public boolean isParamPrivate(int paramPos)
    {
        boolean result = false;
        MxParameter[] parameters = getParameters();
        // A position at or beyond the array length reports false instead of throwing. A negative
        // position is not guarded against.
        if( paramPos < parameters.length )
        {
            result = parameters[paramPos].isPrivate();
        }
        return result;
    }
    

    /**
     * Set the parameter set
     *
     * @param parameterArray the parameter set to set this tool to have
     */
    public void setParameters(MxParameter[] parameterArray)
    {
        String METHOD_NAME = "setParameters(MxParameter)";
        DEBUG.enter(METHOD_NAME);

        assert null != parameterArray;
        
        synchronized(myParameterSet)
        {
        	// Clearing and refilling happen under one lock, and the cached array is invalidated
        	// inside the same lock. A concurrent getParameters therefore never caches a
        	// half-filled array.
        	myParameterSet.clear();
        	
        	myParameterSet.addAll(Arrays.asList(parameterArray));
        	myParameters = null;
        }
        
        DEBUG.log("New parameter set contains - " + parameterArray.length + " elements.");

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Add a parameter to this tool's parameter list
     *
     * @param parameter The parameter to be added to the parameter set.
     */
    public void addParameter(MxParameter parameter)
    {
        String METHOD_NAME = "addParameter(MxParameter)";
        DEBUG.enter(METHOD_NAME);

        assert null != parameter;
        
        // Duplicates are decided by the TreeSet's ordering, not by identity. A parameter that
        // compares equal to an existing one is dropped silently. A clone is stored, so later
        // changes to the caller's object do not reach the set.
        if (!myParameterSet.contains(parameter))
        {
        	myParameterSet.add(parameter.clone());
        	myParameters = null;
        }

        DEBUG.log("Added parameter: " + parameter.toString());

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Set the default target to execute this tool on.
     *
     * @param target the targetName to use
     */
    public void setDefaultTarget(String target)
    {
        String METHOD_NAME = "setDefaultTarget(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != target;

        target = target.trim();

        DEBUG.log("New default target: " + target);

        myDefaultTarget = target;

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Get the default target for this tool.
     *
     * @return the default target for this tool
     */
    public String getDefaultTarget()
    {
        return this.myDefaultTarget;
    }

    /**
     * Set whether the tool accepts targets.
     * 
     * @param acceptsTargets
     */
	public void setAcceptsTargets(boolean acceptsTargets)
	{
		this.myAcceptsTargets = acceptsTargets;
	}


	public boolean getAcceptsTargets() 
	{
		return this.myAcceptsTargets;
	}
	
	public MxToolFilter getIncludeOSFilter()
	{
		return myIncludeOSFilter;
	}
	
    public void setIncludeOSFilter(MxToolFilter filter) 
    	throws MxInvalidFilterException
    {

    	// A null argument clears this filter, and a non-null one must pass validate() before it is
    	// stored. If validation throws, the previous filter is kept.
    	if( filter != null ) 
    	{
        	filter.validate();
    	}
        myIncludeOSFilter = filter;    	

    }

	public MxToolFilter getIncludeHardwareFilter()
	{
		return myIncludeHardwareFilter;
	}

	
    public void  setIncludeHardwareFilter(MxToolFilter filter) 
    	throws MxInvalidFilterException
    {
  
    	if( filter != null ) 
    	{
        	filter.validate();
    	}

    	this.myIncludeHardwareFilter = filter;

    }

	public MxToolFilter getIncludeProtocolFilter() 
	{
		return myIncludeProtocolFilter;
	}
	

	public void  setIncludeProtocolFilter(MxToolFilter filter) 
	throws MxInvalidFilterException
	{
	  
	    	if( filter != null ) 
	    	{
	        	filter.validate();
	    	}
	
	    	this.myIncludeProtocolFilter = filter;

	}


	public MxToolFilter getIncludeOtherFilter() 
	{
		return myIncludeOtherFilter;
	}

	public void  setIncludeOtherFilter(MxToolFilter filter) 
	throws MxInvalidFilterException
	{

    	if( filter != null ) 
    	{
        	filter.validate();
    	}

    	this.myIncludeOtherFilter = filter;

	}

	public void  setIncludeFilter(MxToolFilter filter) 
	throws MxInvalidFilterException
	{
		// A filter is routed by its own type to one of four slots, and it replaces whatever that
		// slot held. Any type that is not OS, hardware or protocol goes to the "other" slot. A
		// null filter changes nothing.
		if( filter != null ) 
		{
			//dont validate, its validated in called filter setters

			//separate filters by type
			MxFilterType_t type = filter.getFilterType();
			
			if( type.equals(MxFilterType_t.FILTER_OS) )
			{
				setIncludeOSFilter(filter);
			}
			else if( type.equals(MxFilterType_t.FILTER_HARDWARE) )
			{
				setIncludeHardwareFilter(filter);
			}
			else if( type.equals(MxFilterType_t.FILTER_PROTOCOL) )
			{
				setIncludeProtocolFilter(filter);
			}
			else
			{
				setIncludeOtherFilter(filter);
			}
		
		}
	}

	
	public List getIncludeFilterList()
	{
		List filterList = new ArrayList();
		if( myIncludeOSFilter != null )
		{
			filterList.add(myIncludeOSFilter);
		}

		if( myIncludeHardwareFilter != null)
		{
			filterList.add(myIncludeHardwareFilter);
		}
		
		if( myIncludeProtocolFilter != null)
		{
			filterList.add( myIncludeProtocolFilter );
		}
		if( myIncludeOtherFilter != null )
		{
			filterList.add( myIncludeOtherFilter);
		}
		
		return filterList;
		
	}


	    /** 
	     * Returns the components of all the include filters combined
	     * into a single array.
	     * 
	     * @return the combined filter components
	     */
	    public MxNameValueOperator[] getIncludeFilterArray() 
	    {
			int os = 0;
			int hw = 0;
			int pro = 0;
			int other = 0;
	
			if (this.myIncludeOSFilter != null) 
			{
				MxNameValueOperator[] includeOSFilter = myIncludeOSFilter.asArray();
				os = includeOSFilter.length;
			}
	
			if (this.myIncludeHardwareFilter != null) 
			{
				MxNameValueOperator[] includeHWFilter = this.myIncludeHardwareFilter.asArray();
				hw = includeHWFilter.length;
			}
	
			if (this.myIncludeProtocolFilter != null) 
			{
				MxNameValueOperator[] includeProtFilter = myIncludeProtocolFilter.asArray();
				pro = includeProtFilter.length;
			}
	
			if (this.myIncludeOtherFilter != null) 
			{
				MxNameValueOperator[] includeOtherFilter = this.myIncludeOtherFilter.asArray();
				other = includeOtherFilter.length;
			}
			
			// The combined array keeps a fixed order: OS, then hardware, then protocol, then
			// other. For example, with 2 OS components, no hardware filter, 1 protocol component
			// and 3 others, the result has 6 entries: OS in positions 0–1, protocol in 2, and
			// others in 3–5.
			MxNameValueOperator[] result = new MxNameValueOperator[os + hw + pro + other];
	
			int next = 0;
			if (myIncludeOSFilter != null) 
			{
				System.arraycopy(myIncludeOSFilter.asArray(), 0, result, next, os);
				next += os;
			}
	
			if (myIncludeHardwareFilter != null) 
			{
				System.arraycopy(myIncludeHardwareFilter.asArray(), 0, result, next, hw);
				next += hw;
			}
	
			if (myIncludeProtocolFilter != null) 
			{
				System.arraycopy(myIncludeProtocolFilter.asArray(), 0, result, next, pro);
				next += pro;
			}
	
			if (myIncludeOtherFilter != null) 
			{
				System.arraycopy(myIncludeOtherFilter.asArray(), 0, result, next, other);
			}
			
			return result;
	    }
    

		/**
		 * Selects the filter components of the given type.
		 *
		 * @param filter the filter components to select from
		 * @param type the filter type to select
		 * @return the components of the given type
		 */
		private MxNameValueOperator[] selectFilterComponents(MxNameValueOperator[] filter, MxFilterType_t type)
		{

			int resultLength = 0;
			int filterLength = filter.length;

			//count the components of the given type
	        for(int i = 0; i < filterLength; i++)
	        {
				// Two passes are needed: the first counts matches so the result array can be
				// allocated at the exact size, and the second fills it. Types are compared by
				// reference, so this relies on MxFilterType_t values being shared constants.
				if( type == filter[i].getFilterType() )
				{
					resultLength++;
				}
				
	        }
	        MxNameValueOperator[] result = new MxNameValueOperator[resultLength];
	        
	        int next = 0;
	        for(int i = 0; i < filterLength; i++)
	        {
	        	MxNameValueOperator nvo = filter[i];
				if( type == nvo.getFilterType() )
				{
					result[next++] = nvo;
				}
	        }
			
			return result;
		}
	        
	    public void  setIncludeFilterArray(MxNameValueOperator[] filter) 
	    throws MxInvalidFilterException
	    {
	    	MxNameValueOperator[] osFilter		     = selectFilterComponents(filter, MxFilterType_t.FILTER_OS);
	    	MxNameValueOperator[] hwFilter		     = selectFilterComponents(filter, MxFilterType_t.FILTER_HARDWARE);
	    	MxNameValueOperator[] protoFilter 		 = selectFilterComponents(filter, MxFilterType_t.FILTER_PROTOCOL);
	    	MxNameValueOperator[] otherFilter 		 = selectFilterComponents(filter, MxFilterType_t.FILTER_OTHER);
	    	    
		    // Each slot is rebuilt from the incoming components, and a type with no components
		    // clears its slot to null. Unlike the single-filter setters, these filters are not
		    // validated. Components whose type is none of the four selected types are dropped.
		    if( osFilter.length > 0 )
		    {
		    	this.myIncludeOSFilter = new MxToolFilter(osFilter);
		    }
		    else
		    {
		    	this.myIncludeOSFilter = null;
		    }
	
		    if( hwFilter.length > 0 )
		    {
		    	this.myIncludeHardwareFilter = new MxToolFilter(hwFilter);
		    }
		    else
		    {
		    	this.myIncludeHardwareFilter = null;
		    }
	    	
		    if( protoFilter.length > 0 )
		    {
		    	this.myIncludeProtocolFilter = new MxToolFilter(protoFilter);
		    }
		    else
		    {
		    	this.myIncludeProtocolFilter = null;
		    }
		    
			if( otherFilter.length > 0 )
			{

				this.myIncludeOtherFilter = new MxToolFilter(otherFilter);
			}
			else
			{
				this.myIncludeOtherFilter = null;
			}
			
	    }
    
    
	    /**
	     * Determine if two tools are the same tool. Two tools are determined to be
	     * the same if and only if they have the same ID.
	     *
	     * @param obj the object to compare this one with.
	     * @return a boolean indicating equality or non-equality
	     */
	    public boolean equals(Object obj)
	    {
	        boolean result = false;
	        if (obj instanceof MxTool)
	        {
				MxTool specifiedObject = (MxTool) obj;
				
				MxObjectID thisId = getObjectID();
		        result = thisId.equals(specifiedObject.getObjectID());

	        } else {
	            // Null or any other type is never equal to a tool
	            result = false;
	        }

	        return result;
	    }


    /**
     * Determine if two objects are equivalent. DO NOT use the object's unique IDs for
     * the comparison, because any child object's ID may have been reset and hence won't
     * match.
     *
     * @param obj the object to compare this one with.
     * @return a boolean indicating whether the object is equivalent.
     */
    public boolean isEquivalent(MxObject obj)
    {
        String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;
        
        // The same instance is always equivalent to itself. The method returns before any field
        // comparison, so nulls in that object's fields cannot cause a failure on this path.
        if (this == obj)
        {
        	return true;
        }
        
        if (!(obj instanceof MxTool))
        {
            DEBUG.exit(METHOD_NAME);
            return false;
        }
    	MxTool tool = (MxTool)obj;
				
		// Equivalence compares content, not object IDs. Parameter and toolbox sets count as equal
		// when they have the same size and one contains all of the other. Nullable fields count as
		// equal when both are null or both are equal. Any other MxObject subtype, or null, is not
		// equivalent.
		if
		(
				   (myCategory.equals(tool.myCategory)) &&
				   (null == myToolType && null == tool.myToolType || 
						   null != myToolType && null != tool.myToolType && myToolType.equals(tool.myToolType)) &&

				   (getName().equals(tool.getName())) &&

				   (myParameterSet.size() == tool.myParameterSet.size())&&
				   (myParameterSet.containsAll(tool.myParameterSet)) &&

				   (myToolAssignedToolBoxes.size() == tool.myToolAssignedToolBoxes.size()) &&
				   (myToolAssignedToolBoxes.containsAll(tool.myToolAssignedToolBoxes)) &&

				   (myToolBoxesEnabled == tool.myToolBoxesEnabled) &&

				   (myMaxTargets == tool.myMaxTargets) &&
				   (myVisible == tool.myVisible) &&
				   (null == myExecutedBy && null == tool.myExecutedBy || 
						   null != myExecutedBy && null != tool.myExecutedBy && myExecutedBy.equals(tool.myExecutedBy)) &&
				   (null == myOwnedByID && null == tool.myOwnedByID || 
						   null != myOwnedByID && null != tool.myOwnedByID && myOwnedByID.equals(tool.myOwnedByID)) &&
				   (null == getName() && null == tool.getName() || null != getName() && null != tool.getName() && getName().equals(tool.getName())) &&
				   (myDefaultTarget.equals(tool.myDefaultTarget))&&
				   (myAcceptsTargets == tool.myAcceptsTargets) &&

				   
				   //Target Filter List
				   (null == myIncludeOSFilter && null == tool.myIncludeOSFilter || 
						   null != myIncludeOSFilter && null != tool.myIncludeOSFilter && myIncludeOSFilter.isEquivalent(tool.myIncludeOSFilter)) &&
				   (null == myIncludeHardwareFilter && null == tool.myIncludeHardwareFilter || 
						   null != myIncludeHardwareFilter && null != tool.myIncludeHardwareFilter && myIncludeHardwareFilter.isEquivalent(tool.myIncludeHardwareFilter)) &&
				   (null == myIncludeProtocolFilter && null == tool.myIncludeProtocolFilter || 
						   null != myIncludeProtocolFilter && null != tool.myIncludeProtocolFilter &&myIncludeProtocolFilter.isEquivalent( tool.myIncludeProtocolFilter)) &&
    			   (null == myIncludeOtherFilter && null == tool.myIncludeOtherFilter || 
						   null != myIncludeOtherFilter && null != tool.myIncludeOtherFilter && myIncludeOtherFilter.isEquivalent(tool.myIncludeOtherFilter))
						   
		)
		{
			  results = true;
		}


        DEBUG.exit(METHOD_NAME);

        return results;    			
   }



    /**
     * Generate a string representation of this tool
     *
     * @return the string representation of this tool
     */
    public String toString()
    {
        String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String nullString  = "<null>";
        final String emptyString = "<empty>";

        StringBuffer toolBuffer = new StringBuffer();

        // Generate the name
        toolBuffer.append("Name:\t");
        if (null == getName())
        {
            // Null and empty names are shown with distinct markers, so the two cases can be told
            // apart in trace output.
            toolBuffer.append(nullString);
        }
        else
        {
            if (0 == getName().length())
            {
                toolBuffer.append(emptyString);
            }
            else
            {
                toolBuffer.append(getName().toString());
            }
        }


        // Generate the description
        toolBuffer.append("\nDescription:\t");
        if (0 == myDescription.length())
        {
            toolBuffer.append(emptyString);
        }
        else
        {
            toolBuffer.append(myDescription);
        }

        // Generate the owner
        if (null != this.myOwnedByID && null != myOwnedByID.getObjectName())
        {
        	toolBuffer.append("\nowner:\t" + myOwnedByID.getObjectName().toString());
        }

        // Generate the created date value
        Date gotCreatedDate = new Date(getCreatedTime());
        String gotCreatedDateString = DateFormat.getDateTimeInstance().format(gotCreatedDate);
        toolBuffer.append("\nCreated time:\t" + gotCreatedDateString);

        // Generate the modified by value
        toolBuffer.append("\nModified by:\t" + getModifiedBy());

        // Generate the modified date value
        Date gotModifiedDate = new Date(getModifiedTime());
        String gotModifiedDateString = DateFormat.getDateTimeInstance().format(gotModifiedDate);
        toolBuffer.append("\nModified time:\t" + gotModifiedDateString);

        // Generate the execution user
        toolBuffer.append("\nExecution user:\t");
        // A null executing user means the tool runs as the user who started it.
        if (null == myExecutedBy)
        {
            toolBuffer.append("user who ran tool");
        }
        else
        {
            toolBuffer.append(myExecutedBy);
        }

        // Generate the tool group
        toolBuffer.append("\nTool group:\t");
        // A null category is shown as "<null>", followed by the text that appending a null object
        // produces.
        if (null == myCategory)
        {
            toolBuffer.append(nullString);
        }
        else
        {
            if (0 == myCategory.length())
            {
                toolBuffer.append(emptyString);
            }
        }
        toolBuffer.append(myCategory);

        // Generate the comment value
        toolBuffer.append("\nComment:");
        if (0 == myComment.length())
        {
            toolBuffer.append(emptyString);
        }
        else
        {
            toolBuffer.append("\n" + myComment);
        }


        // Generate the parameters
        if (0 != myParameterSet.size())
        {
        	Iterator iter = myParameterSet.iterator();
            
        	while(iter.hasNext())
        	{
               	MxParameter tmpParameter = (MxParameter)iter.next();
               	toolBuffer.append("\nparam: " + tmpParameter.toString());
           	}
        }
        else
        {
            toolBuffer.append("\nparam:\t" + nullString);
        }

        toolBuffer.append("\nRevision:\t");
        if (0 == myRevision.length())
        {
            toolBuffer.append(emptyString);
        }
        else
        {
            toolBuffer.append(myRevision);
        }

        toolBuffer.append("\ntoolbox enabled:\t" + myToolBoxesEnabled);

        // Toolbox list
        int listSize = myToolAssignedToolBoxes.size();

        Iterator iter = myToolAssignedToolBoxes.iterator();
        while(iter.hasNext())
        {
            toolBuffer.append("\ntoolbox:\t" + iter.next().toString());
        }

        toolBuffer.append("\ndefault target:\t");
        if (0 == myDefaultTarget.length())
        {
            toolBuffer.append(emptyString);
        }
        else
        {
            toolBuffer.append(myDefaultTarget);
        }
        toolBuffer.append("AcceptsTargets: ");
        toolBuffer.append(myAcceptsTargets);
        
        DEBUG.exit(METHOD_NAME);

        return toolBuffer.toString();
    }


    /**
     * Validate the tool
     *
     * @exception MxInvalidToolException if the object is not valid
     */
    public void validate()
        throws MxInvalidToolException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Is there a name set?
        if (null == getName())
        {
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.REQUIRED_FIELD_MISSING);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }


        // Check to make sure each argument has an ordering
        MxParameter[] parameterArray = getParameters();
        // Parameter indices are one-based and must be contiguous in set order: the element at
        // array position 0 must report index 1, position 1 index 2, and so on. For example, three
        // parameters with indices 1, 2 and 4 fail at position 2, because 4 is not 3. The array
        // follows the TreeSet's ordering, so this check relies on MxParameter sorting by index.
        for (int i=0; i<parameterArray.length; i++)
        {
            MxParameter parameter = parameterArray[i];

            if (parameter.getIndex() != i+1)
            {
                MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.INVALID_PARAMETER_INDEX);
           
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }


        // An empty or whitespace-only revision defaults to "1.0" before the length check. A tool
        // with no revision therefore always passes that check, and the object is changed as a side
        // effect of validation.
        if (null == getRevision() || getRevision().trim().length() <= 0)
        {
            setRevision("1.0");
        }
        // Make sure the revision isn't too big
        if (getRevision().trim().length() >= MAX_REVISION_LENGTH + 1)
        {
            MxInvalidToolException e = new MxInvalidToolException(MxInvalidToolException.TEXT_FIELD_TOO_LONG,
                getName().toString(),
                MxInvalidToolException.REVISION,
                MAX_REVISION_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }


        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Creates a clone of this object.
     *
     * @return Object the clone of this object
     */
    public Object clone()
    {
        String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        MxTool copy = (MxTool) super.clone();
 
        int numberOfParams = myParameterSet.size();

        // Parameters are deep-copied so the copy can change them independently. The cached array
        // is reset so the copy rebuilds it from its own set.
        copy.myParameterSet = new TreeSet();
        Iterator iter = myParameterSet.iterator();
        while(iter.hasNext())
        {
        	MxParameter parameter = (MxParameter) iter.next();
            copy.myParameterSet.add(parameter.clone());
        }
        copy.myParameters = null;

        int myToolAssignedToolBoxesSize = myToolAssignedToolBoxes.size();

        // The toolbox set is new, but its ID objects are shared with the original rather than
        // cloned.
        copy.myToolAssignedToolBoxes = new HashSet(myToolAssignedToolBoxesSize);

        iter = myToolAssignedToolBoxes.iterator();
        while(iter.hasNext())
        {
        	copy.myToolAssignedToolBoxes.add(iter.next());
        }

        DEBUG.exit(METHOD_NAME);

        // The filter fields hold MxToolFilter objects, which must be cloned as well
        
        if( this.myIncludeOSFilter != null )
        {
        	copy.myIncludeOSFilter = (MxToolFilter)this.myIncludeOSFilter.clone();
        }
        if( this.myIncludeHardwareFilter != null )
        {
        	copy.myIncludeHardwareFilter = (MxToolFilter)this.myIncludeHardwareFilter.clone();
        }
        if( this.myIncludeProtocolFilter != null )
        {
        	copy.myIncludeProtocolFilter = (MxToolFilter)this.myIncludeProtocolFilter.clone();
        }
        if( this.myIncludeOtherFilter!= null )
        {
        	copy.myIncludeOtherFilter = (MxToolFilter)this.myIncludeOtherFilter.clone();
        }
      
        return copy;
    }


    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }


    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    public int getClassID()
    {
        // This class ID is the fixed value the object model reports for tools.
        return TOOL_CLASS_ID;
    }   
    
    public String getClassIndexId()
    {
    	return TRACER_NAME;
    }
    
    /**
     * The class is resolved by name. A missing class is rethrown as NoClassDefFoundError, which is
     * unchecked, so static initialisation needs no try block.
     */
    static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
}
