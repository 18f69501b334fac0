package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxGroup;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;

import java.util.Collection;
import java.util.Iterator;

/**
 * The class represents the MX Node Group object.  Node Groups have a unique name within 
 * the list of MX node groups, and a description.  
 * Node Group consists of an unordered set of node ID's.
 */

public class MxNodeGroup extends MxGroup
{
    // HPMX_NODE_GROUP
    protected static final String CATEGORY_NAME = "hpmxNodeGroup";
    /**
     * Fixed so serialised instances stay compatible while the field layout is unchanged.
     */
    static final long serialVersionUID = 934646460797333839L;
    /**
     * Names of the state saved for a group; assocCollLuid is held here but member IDs and name
     * come from MxGroup.
     */
    private static final String [] PERSISTENT_ATTRIBUTES = new String [] {"PersistedName", 
									  "MemberNodes", 
				   					  "AssocCollLuid"};
									  

    public static final String ALL_NODES_GROUP_NAME = "All Managed Systems";
    public static final String ALL_NODES_GROUP_DESCRIPTION = "All Managed Systems Group";
    public static final String CMS_GROUP_NAME = "CMS";
    public static final String CMS_GROUP_DESCRIPTION = "Central Management Server System Group";

    private long assocCollLuid = 0L;

    /**
     * Constructor with type...
     *<p>
     */
    public MxNodeGroup()
    {
        // A null name is accepted here, but validate rejects such a group until a name is set.
        this(null);
    }

    /**
     * Constructor with type and Name
     *<p>
     * @param name  the name of a node group
     */
    public MxNodeGroup(MxNodeGroupName name)
    {
        super(name, CATEGORY_NAME);
        // Object type 1 and specification manner 1 are both set on every group by construction.
        setObjectType(OBJECT_TYPE_NODE);
           
        /**
         * The specification manner determines how objects are put into the object collection.
         */
        setSpecificationManner(SPECIFICATION_MANNER_ENUMERATION);

    }

    /**
     * gets the MX object name for this Node Group.
     *<p>
     * @return The object name for this node group 
     */
    public MxNodeGroupName getName()
    {
        // Assumes the stored name is always an MxNodeGroupName; setting any other name type
        // through the base class makes this cast throw.
        return (MxNodeGroupName) super.getObjectName(); 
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

    /**
     * sets the MX object name for this node group from a string.
     *<p>
     * @param newName The new name for this node group 
     */     
    public void setName(String newName)
        throws MxInvalidObjectNameException
    {
        MxNodeGroupName nodeGroupName = 
	    new MxNodeGroupName(newName);
        setName(nodeGroupName);
    }

    /**
     * returns the name of this MxNodeGroup as a String.  Note that this name is not
     * necessarily unique.
     *
     * @return The name of this node group
     */
    public String getNameString()
    {
        // Throws NullPointerException when no name has been set.
        return super.getObjectName().toString();
    }

    /**
     * returns the member node objects of this node group.
     *
     * @return The array of member node objects
     */
    public MxMemberNode[] getMemberNodes()
    {
        // Size is taken once; the curr bound stops an index overflow if the set grows while
        // iterating, leaving extra IDs out.
        int memberNodeSize = myMemberObjects.size();
        MxMemberNode[] memberNodes = new MxMemberNode[memberNodeSize];
        int curr = 0;
        Iterator itr = myMemberObjects.iterator();
        while( itr.hasNext() ) {
            MxObjectID objectID = (MxObjectID)itr.next();
            if( curr < memberNodeSize ) {
                // Each call builds new MxMemberNode wrappers, so changing them does not change the
                // group.
                memberNodes[curr] = new MxMemberNode( objectID );
            }
            curr++;
        }
        return memberNodes;
	}

    /**
     * Get a string array of additional data
     *<p>
     * @return The array of additional data java.lang.String array
     */
    public String[] getAdditionalData()
    {
	// Assumes every element of myAdditionalData is a String; any other type throws
	// ArrayStoreException.
	return (String[])myAdditionalData.toArray (new String[0]);
    }

    /**
     * sets the MxNodeGroupName for this node group
     *<p>
     * @param groupName The MX name for this Node Group
     */
    public synchronized void setName(MxNodeGroupName groupName)
    {
        super.setObjectName(groupName);

        return;
    }


    /**
     * sets the MxMemberNode objects list for this node group  (takes an array of objects)
     *<p>
     * @param memberObjects The list of MxMemberNode objects
     */
    public synchronized void setMemberNodes(MxMemberNode[] memberObjects)
    {
        // Assertions may be disabled, so a null array then fails with NullPointerException after
        // nothing has been cleared.
        assert (memberObjects != null);
        
        // Existing members are dropped before adding, so a null element partway through leaves the
        // group holding only the earlier entries.
        myMemberObjects.clear();
        
        for (int i = 0; i < memberObjects.length; i++) {
            MxObjectID objectID = memberObjects[i].getNodeID();
            addMemberObject( objectID );
        }

        // TODO:  should this throw an exception or do we just assume the parameter is valid in all cases

        return;
    }

    /**
     * sets the MxObjectID member node objects list for this node group (uses Collection)
     *<p>
     * @param memberObjects The list of MxObjectID member node objects
     */
    public synchronized void setMemberObjects(Collection memberObjects)
    {
        assert (memberObjects != null);
        
        myMemberObjects.clear();
        // Elements are expected to be MxObjectID, since getMemberNodes casts each one.
        myMemberObjects.addAll(memberObjects);

        // TODO:  should this throw an exception or do we just assume the parameter is valid in all cases

        return;
    }

    /**
     * sets the additional data for this object
     *<p>
     * @param additionalData The array of additional data for this object
     */
    public void setAdditionalData(String[] additionalData)
    {
        assert (additionalData != null);
        
        // Replaces rather than merges; an empty array clears all additional data.
        myAdditionalData.clear();
        
        for (int i = 0; i < additionalData.length; i++) {
            addAdditionalData( additionalData[i] );
        }

        return;
    }

    /**
     * adds the objectID to the MxMemberNode objects list for this node group
     *<p>
     * @param newMemberNode The new MxMemberNode to be added to this Node Group
     */
    public void addMemberObject(MxObjectID newMemberNode)
    {
        super.addMemberObject(newMemberNode);
        
        return;
    }

    /**
     * removes the MxMemberNode objects from this node group
     *<p>
     * @param memberNode The MxMemberNode to be removed from this Node Group
     */
    public void removeMemberObject(MxObjectID memberNode)
    {
        super.removeMemberObject(memberNode);
        
        return;
    }

    /**
     * Check if the collection that represents this group is valid
     *<p>
     * @throws MxInvalidNodeGroupException  exception on invalid node group data
     */
    public void validate()
	throws MxInvalidNodeGroupException
    {
	// Only the name is checked; a group with no members is still valid.
	if (this.getName() == null)
	{
	    throw new MxInvalidNodeGroupException();
	}
	return;
    }

    /**
     * returns true if the two objects are logically equivalent.
     *<p>
     * @param obj   the object to test equivalence against
     * @return  true if they are equivalent, false otherwise
     */
    public boolean isEquivalent(MxObject obj)
    {
        // A non-MxNodeGroup argument throws ClassCastException here before the base comparison
        // runs.
        MxNodeGroup group = (MxNodeGroup)obj;
        
        boolean results = super.isEquivalent(obj);
        
        return results;
    }


    /**
     * returns a String representation of the MxNodeGroup, with one piece of data per line
     *<p>
     * @return  a String representation of the MxNodeGroup
     */
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("    Name:             ");
        buffer.append(getName());
        buffer.append("\n");

        buffer.append("    Description:      ");
        buffer.append(getDescription());
        buffer.append("\n");

        buffer.append("    CreatedTime:      ");
        buffer.append(getCreatedTime());
        buffer.append("\n");

        buffer.append("    CreatedBy:        ");
        buffer.append(getCreatedBy());
        buffer.append("\n");

        buffer.append("    ModifiedTime:     ");
        buffer.append(getModifiedTime());
        buffer.append("\n");

        buffer.append("    ModifiedBy:       ");
        buffer.append(getModifiedBy());
        buffer.append("\n");

        buffer.append("    MemberObjects:    ");
        MxMemberNode[] memberList = getMemberNodes();
        if(memberList.length != 0) {
            buffer.append(memberList[0].getNodeName());
            for(int i = 1; i < memberList.length; i++) {
                buffer.append(", ");
                buffer.append(memberList[i].getNodeName());
            }
            buffer.append("\n");
        }else {
            buffer.append("<none>\n");
        }

        return buffer.toString();
    }
    
    public int getClassID() 
    {
        return NODE_GROUP_CLASS_ID;
    }

    public String getClassIndexId()
    {
	return NODE_GROUP_CLASS_STR;
    }

    /**
     * @return Array of attributes that contribute to the persistent state of this object.
     * 
     * Note that the attribute is represented as 
     * a String for each attribute.  
     */
    
    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }

    /** 
     * @return Category for an object.
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    /**
     * Not synchronised, unlike the name and member setters.
     */
    public void setAssocCollLuid(long assocColLuid) {
        this.assocCollLuid = assocColLuid;
    }

    public long getAssocCollLuid() {
        return assocCollLuid;
    }

    static Class nodeGroupClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
