package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * An MxAuthorization that is also bound to a node.
 */
public class MxNodeAuthorization extends MxAuthorization
{

    public final static String TRACER_NAME = "MxNodeAuthorization";

    private final static MxTracer DEBUG = new MxTracer(MxNodeAuthorization.class);

    /**
     * Starts null when the no-argument constructor is used; only setNodeID() asserts non-null, and
     * only when assertions are enabled.
     */
    private MxObjectID myNodeID = null;

    private static String CATEGORY_NAME = "hpmxNodeAuthorization";

    /**
     * A list of the depict object's persistent attributes names, used to access a
     * depict object's delegate.
     */
    private static String[] PERSISTENT_ATTRIBUTES = {
        "NodeID"
    };

    /**
     * A number issued by the compiler to keep track of different MxNodeAuthorization definitions
     * that may have changed.
     */
    static final long serialVersionUID = 4400834514443043485L;

    public MxNodeAuthorization() {
        super();
    };

    /**
     * Create a MxNodeAuthorization object.
     * 
     * @param theUserID
     *            The id of the user for this authorization
     * @param thetoolboxID
     *            The id of the toolbox for this authorization
     * @param theNodeID
     *            the id of the node for this authorization object
     */
    public MxNodeAuthorization(MxObjectID theUserID, MxObjectID thetoolboxID, MxObjectID theNodeID) {
        // The superclass sets user and toolbox first; the node ID is added afterwards and takes
        // part in equals() and hashCode().
        super(theUserID, thetoolboxID);
        setNodeID(theNodeID);
    }

    /**
     * Sets the given node ID that this authorization is associated with
     * 
     * @param theNodeID
     *            node ID that this authorization is attached to
     */
    public void setNodeID(MxObjectID theNodeID) {
        final String METHOD_NAME = "setNodeID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert theNodeID != null;
        myNodeID = theNodeID;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the node name this object is associated with
     * 
     * @return MxNodeName
     */
    public MxNodeName getNodeName() {
        MxNodeName name;

        if (myNodeID != null)
            name = (MxNodeName) myNodeID.getObjectName();
        else
            name = null;

        return name;
    }

    /**
     * Returns the node ID for this authorization object
     * 
     * @return MxObjectID
     */
    public MxObjectID getNodeID() {
        return myNodeID;
    }

    /**
     * @return the name String for this object
     */
    public String getNameString() {
        // Both name methods return toString(), so the object name has the form "user:toolbox:node"
        // and changes whenever any of the three IDs changes.
        return this.toString();
    }

    /**
     * @return the name of this object
     */
    public String getName() {
        return this.toString();
    }

    /**
     * @return true if theObject is the same as this authorization
     */
    public boolean isEquivalent(MxObject obj) {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = equals(obj);
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    public boolean equals(Object obj) {
        // The superclass check already compares getClass(), so the cast below only runs when both
        // objects are MxNodeAuthorization.
        boolean result = super.equals(obj);
        if (result) {
            MxNodeAuthorization auth = (MxNodeAuthorization) obj;
            // Throws NullPointerException when this instance's node ID is unset, even though
            // hashCode() allows a null node ID.
            result = myNodeID.equals(auth.myNodeID);
        }
        return result;
    }

    public int hashCode() {
        int hashCode = super.hashCode();
        // Folds in the node ID so that two authorizations differing only by node hash differently,
        // which keeps this consistent with equals().
        hashCode = 31 * hashCode + ((myNodeID == null) ? 0 : myNodeID.hashCode());
        return hashCode;
    }

    /**
     * @see java.lang.Object#toString
     * @return a string representation of an MxNodeAuthorization
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(MxAuthorization.FIELD_DELIMITER);
        MxNodeName nodeName = this.getNodeName();
        if (nodeName != null) {
            sb.append(this.getNodeName().toString());
        } else {
            sb.append("null");
        }
        DEBUG.log("MxNodeAuthorization.toString = " + sb.toString());
        DEBUG.exit(METHOD_NAME);
        return sb.toString();

    }

    /**
     * Lists only "NodeID"; the user and toolbox attributes are named by the superclass array,
     * which this one replaces here.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
