package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <BR>
 * MxMemberNode class is the mapping instance for schema class hpmxNodeGroupObjects. The <code>hpmxNodeGroupObjects</code>
 * is an auxiliary class used to represent an association between <code>MxNodeGroup</code> and <code>MxNode</code>'s.
 * <P>
 * attribute information : NodeID
 */

public class MxMemberNode extends MxObject 
{
    // ------- hpmxNodeGroupObjects	
    private static final String KEY_NAME = "NodeGroupLUID";
    /**
     * Shared with PERSISTENT_ATTRS and getSecondaryKeyName, so renaming the attribute changes both
     * at once.
     */
    private static final String SECONDARY_KEY_NAME = "NodeID";
    /**
     * Only NodeID is listed as persistent; the NodeGroupLUID key is returned separately by
     * getKeyName.
     */
    private static String[] PERSISTENT_ATTRS = new String[]  {SECONDARY_KEY_NAME};
    private static final String CATEGORY_NAME = "hpmxNodeGroupObjects";

    /**
     * Defaults to an empty ID so getNodeName does not throw on a default-constructed instance.
     */
    private MxObjectID myNodeObjectID = new MxObjectID();

    private static final String TRACER_NAME = "MxMemberNode";
    static Class memberNodeClass;
    /**
     * Same lazy class lookup as MxMemberGroup; failure to find the class throws
     * NoClassDefFoundError while loading this class.
     */
    private static final MxTracer DEBUG = new MxTracer
        (memberNodeClass == null ? memberNodeClass = 
         classForName("com.hp.mx.core.nodegroupmanager.MxMemberNode") : memberNodeClass);
                
    /**
     * constructor for object model instance, this object is derived from <code>MxObject</code>
     *<p>
     *@param objectID the objectID associated with this object
     */
    public MxMemberNode(MxObjectID objectID)
    {
	final String METHOD_NAME = "MxMemberNode(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

        // Stored by reference; callers sharing the ID see later changes to it.
        myNodeObjectID = objectID;

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Default Constructor.
     *<p>
     */
    public MxMemberNode()
    {
	final String METHOD_NAME = "MxMemberNode()";
	DEBUG.enter(METHOD_NAME);
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * from EntryObject abstract interface
     */
     public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRS;
    }

    /**
     * from EntryObject abstract interface
     */
    public int getClassID()
    {
        // Must stay distinct from the IDs of the other object types in this package.
        return MEMBER_NODE_CLASS_ID;
    }

    /**
     * from MxObject abstract interface
     */
    public String getClassIndexId()
    {
	return TRACER_NAME;
    }

    /**
     * from MxObject abstract interface
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    /**
     * from MxObject abstract interface
     */
    public String getKeyName()
    {
        return KEY_NAME;
    }

    /**
     * gets the object name for this member node.
     *<p>
     * @return The objectName for this object
     */
    public MxObjectName getNodeName()
    {
        return myNodeObjectID.getObjectName();
    }
    
    /**
     * gets the objectID associated with this object's owner.
     *<p>
     * @return The objectID for this object
     */
    public MxObjectID getNodeID()
    {
	return myNodeObjectID;
    }

    /**
     * sets the objectID associated with this object's owner.
     *<p>
     * @param objectID The objectID for this object
     */
    public void setNodeID( MxObjectID objectID )
    {
	myNodeObjectID = objectID;
    }

    /**
     * gets the key name stored in this object's persistent attributes.
     *<p>
     */
    public static String getSecondaryKeyName()
    {
        // Static so callers can learn the persisted attribute name without an instance.
        return SECONDARY_KEY_NAME;
    }
    
    /**
     * gets the node group LUID; always 0 for this object.
     *<p>
     */
    public long getNodeGroupLUID()
    {
        // Always 0; the owning group is not recorded in this object.
        return 0;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
