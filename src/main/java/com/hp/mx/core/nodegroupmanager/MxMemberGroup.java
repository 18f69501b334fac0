package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <BR>
 * MxMemberGroup class is the mapping instance for schema class hpmxNodeGroupSubGroups. The <code>hpmxNodeGroupSubGroups</code>
 * is an auxiliary class used to represent an association between <code>MxNodeGroup</code> and other <code>MxNodeGroup</code>'s.
 * It also represents group to group associations that make it possible to have hierarchical groups.
 * <P>
 * attribute information : ObjectID ObjectName
 */

public class MxMemberGroup extends MxObject
{
    // ------- hpmxNodeGroupSubGroups	
    private static final String KEY_NAME = "NodeGroupLUID";
    /**
     * Order matters only to whatever maps these names to schema attributes; the array is not
     * final, so any holder of the returned reference can change it for every instance.
     */
    private static String[] PERSISTENT_ATTRS = new String[]  {"ObjectID",
                                                             "ObjectName"};

    private static final String CATEGORY_NAME = "hpmxNodeGroupSubGroups";

    /**
     * Starts as an empty ID, so the default constructor leaves an object whose name is read from
     * that empty ID rather than from null.
     */
    private MxObjectID myGroupObjectID = new MxObjectID();
    
    private static final String TRACER_NAME = "MxMemberGroup";
    static Class memberGroupClass;
    /**
     * The class is resolved by name on first use and cached in memberGroupClass; a missing class
     * surfaces as NoClassDefFoundError during class initialisation.
     */
    private static final MxTracer DEBUG = new MxTracer
        (memberGroupClass == null ? memberGroupClass = 
         classForName("com.hp.mx.core.nodegroupmanager.MxMemberGroup") : memberGroupClass);
                
    /**
     * constructor for object model instance, this object is derived from <code>MxObject</code>
     *<p>
     *@param objectID the objectID associated with this object
     */
    public MxMemberGroup(MxObjectID objectID)
    {
	final String METHOD_NAME = "MxMemberGroup(MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	
        // The given ID is stored as is, not copied; a null argument makes getObjectName throw
        // later.
        this.myGroupObjectID = objectID;

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Default Constructor.
     *<p>
     */
    public MxMemberGroup()
    {
	final String METHOD_NAME = "MxMemberGroup()";
	DEBUG.enter(METHOD_NAME);
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * from EntryObject abstract interface
     */
    public int getClassID()
    {
        // Class IDs differ per type in this package (group 2, member node 6, member group 7);
        // changing one alters how stored entries are told apart.
        return MEMBER_GROUP_CLASS_ID;
    }

    /**
     * from MxObject abstract interface
     */
    public String getClassIndexId()
    {
	// The class index ID is the same text as the tracer name.
	return TRACER_NAME;
    }

    /**
     * from MxObject abstract interface
     */
    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRS;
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
     * gets the object name for this object.
     *<p>
     * @return The objectName for this object
     */
    public MxObjectName getObjectName()
    {
        // The name is always derived from the held ID, which is why setObjectName ignores its
        // argument.
        return myGroupObjectID.getObjectName();
    }
    
    /**
     * Does nothing; the object name is not local to this object
     * but is taken from its objectID.
     *<p>
     * @param objectName ignored
     */
    public void setObjectName( MxObjectName objectName )
    {
	return;
    }

    /**
     * gets the objectID for this object.  The objectID is local to this object.
     *<p>
     * @return The objectID for this object
     */     
    public MxObjectID getObjectID()
    {
        return myGroupObjectID;
    }

    /**
     * sets the objectID for this object.  The objectID is local to this object
     *<p>
     * @param objectID the object ID for this object
    */     
    public void setObjectID(MxObjectID objectID)
    {
	myGroupObjectID = objectID;
    }
    
    /**
     * Wraps the checked ClassNotFoundException so it can be used in a static field initialiser.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
