package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * An MxAuthorization that is also bound to a node group: the user may use the toolbox on
 * every node of the group.
 */
public class MxNodeGroupAuthorization extends MxAuthorization
{
    public final static String TRACER_NAME = "MxNodeGroupAuthorization";
    private final static MxTracer DEBUG = new MxTracer(MxNodeGroupAuthorization.class);

    /**
     * Starts null when the no-argument constructor is used.
     */
    private MxObjectID myNodeGroupID = null;

    private static String CATEGORY_NAME = "hpmxNodeGroupAuthorization";

    /**
     * A list of the depict object's persistent attributes names, used to access a
     * depict object's delegate.
     */
    private static String[] PERSISTENT_ATTRIBUTES = {
        "NodeGroupID"
    };

    /**
     * A number issued by the compiler to keep track of different MxNodeGroupAuthorization
     * definitions that may have changed.
     */
    static final long serialVersionUID = -1716331547911468862L;

    /**
     * Leaves the node group ID null until setNodeGroupID is called; until then getNodeGroupName
     * returns null and toString shows "null".
     */
    public MxNodeGroupAuthorization() {
        super();
    }

    /**
     * Create a MxNodeGroupAuthorization object.
     *
     * @param theUserID
     *            The id of the user for this authorization
     * @param thetoolboxID
     *            The id of the toolbox for this authorization
     * @param theNodeGroupID
     *            the id of the node group for this authorization object
     */
    public MxNodeGroupAuthorization(MxObjectID theUserID, MxObjectID thetoolboxID, MxObjectID theNodeGroupID) {
        super(theUserID, thetoolboxID);
        // Goes through setNodeGroupID, so the same null assertion applies as for later changes.
        setNodeGroupID(theNodeGroupID);
    }

    /**
     * Sets the given node group ID that this authorization is associated with
     *
     * @param theNodeGroupID
     *            node group ID that this authorization is attached to
     */
    public void setNodeGroupID(MxObjectID theNodeGroupID) {
        final String METHOD_NAME = "setNodeGroupID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // Checked only when assertions are enabled; otherwise a null ID is stored as given.
        assert theNodeGroupID != null;
        myNodeGroupID = theNodeGroupID;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the node group name this object is associated with
     *
     * @return MxNodeGroupName
     */
    public MxNodeGroupName getNodeGroupName() {
        MxNodeGroupName name;
        if (myNodeGroupID != null)
            name = (MxNodeGroupName) myNodeGroupID.getObjectName();
        else
            name = null;
        return name;
    }

    /**
     * Returns the node group ID for this authorization object
     *
     * @return MxObjectID
     */
    public MxObjectID getNodeGroupID() {
        return myNodeGroupID;
    }

    /**
     * @return the name String for this object, of the form "user:toolbox:nodegroup"
     */
    public String getNameString() {
        // Built from toString, so the result follows the current object names held by the IDs.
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
        // objects are MxNodeGroupAuthorization.
        boolean result = super.equals(obj);
        if (result) {
            MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization) obj;
            // Node groups are compared by ID, not by name, so a renamed group still matches.
            result = myNodeGroupID.equals(auth.myNodeGroupID);
        }
        return result;
    }

    public int hashCode() {
        int hashCode = super.hashCode();
        // Consistent with equals: equal authorizations have equal group IDs and hence equal
        // hashes. For example, a superclass hash of 7 and a group hash of 3 give 31 * 7 + 3 = 220.
        hashCode = 31 * hashCode + ((myNodeGroupID == null) ? 0 : myNodeGroupID.hashCode());
        return hashCode;
    }

    /**
     * @see java.lang.Object#toString
     * @return a string representation of an MxNodeGroupAuthorization
     */
    public String toString() {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // The node group part follows the superclass fields after the shared delimiter, giving
        // user:toolbox:nodegroup.
        sb.append(MxAuthorization.FIELD_DELIMITER);
        MxNodeGroupName nodeGroupName = this.getNodeGroupName();
        if (nodeGroupName != null) {
            sb.append(nodeGroupName.toString());
        } else {
            // The literal "null" keeps the same number of fields when no group is set.
            sb.append("null");
        }
        DEBUG.log("MxNodeGroupAuthorization.toString = " + sb.toString());
        DEBUG.exit(METHOD_NAME);
        return sb.toString();
    }

    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
