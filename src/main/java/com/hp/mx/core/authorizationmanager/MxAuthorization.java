package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Associates a user with a toolbox.
 */
public class MxAuthorization extends MxObject {

    /**
     * Also returned by getClassIndexId(), so this value acts as the class index ID as well as a
     * name.
     */
    private static final String TRACER_NAME = "MxAuthorization";

    private static final MxTracer DEBUG = new MxTracer(MxAuthorization.class);

    /**
     * Delimiter for building the name of an authorization.
     */
    public static final String FIELD_DELIMITER = ":";

    /**
     * A number issued by the compiler to keep track of different MxAuthorizations whosedefinitions
     * may have changed.
     */
    static final long serialVersionUID = -5058650265031599229L;

    /**
     * The name of the MxAuthorization object.
     */
    private String myName;

    private MxObjectID myUserID;

    private MxObjectID myToolBoxID;

    /**
     * Indicates if the authorization can become stale or not
     */
    private volatile boolean myPermanent;

    private static String CATEGORY_NAME = "hpmxAuthorization";

    /**
     * A list of the depict object's persistent attributes names, used to access a
     * depict object's delegate.
     */
    private static String[] PERSISTENT_ATTRIBUTES = {
            "UserID", "ToolBoxID"
    };

    public MxAuthorization() { /* nothing */
    }

    /**
     * Creates a MxAuthorization object.
     * 
     * @param theUserID
     *            the id of the user
     * @param theToolBoxID
     *            the id of the toolbox
     */
    protected MxAuthorization(MxObjectID theUserID, MxObjectID theToolBoxID) {
        super();
        final String METHOD_NAME = "MxAuthorization(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        setUserID(theUserID);
        setToolBoxID(theToolBoxID);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the user name this object is associated with
     * 
     * @return the name of the user for whom this object is applied
     */
    public MxUserName getUserName() {
        MxUserName name;

        // A user ID that has not been set yields a null name rather than an exception; toString()
        // prints that case as "null".
        if (myUserID != null)
            name = (MxUserName) myUserID.getObjectName();
        else
            name = null;

        return name;
    }

    /**
     * Returns the id of the user this object is associated with
     * 
     * @return the id of the user for whom this object is applied
     */
    public MxObjectID getUserID() {
        return myUserID;
    }

    /**
     * Returns the toolbox name this object is associated with
     * 
     * @return the toolbox name for this authorization
     */
    public MxToolBoxName getToolBoxName() {
        MxToolBoxName name;

        if (myToolBoxID != null)
            name = (MxToolBoxName) myToolBoxID.getObjectName();
        else
            name = null;

        return name;
    }

    /**
     * Returns the id of the toolbox this object is associated with
     * 
     * @return the toolbox id for this authorization
     */
    public MxObjectID getToolBoxID() {
        return myToolBoxID;
    }

    /**
     * Sets the id of the user this object is associated with
     * 
     * @param theUserID
     *            the given user id
     */
    public void setUserID(MxObjectID theUserID) {
        myUserID = theUserID;
    }

    /**
     * Sets the toolbox id this authorization is associated with
     * 
     * @param theToolBoxID
     *            the given toolbox id
     */
    public void setToolBoxID(MxObjectID theToolBoxID) {
        myToolBoxID = theToolBoxID;
    }

    /**
     * Returns true if the authorization is permanent and can not become stale
     * 
     * @return true if the authorization is permanent and can not become stale
     */
    public boolean isPermanent() {
        return myPermanent;
    }

    /**
     * Marks the authorization as permanent and will not become stale
     * 
     * @param isPermanent
     *            should the authorization be marked permanent
     */
    public void setPermanent(boolean isPermanent) {
        myPermanent = isPermanent;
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
        // Two authorizations are equal when user ID and toolbox ID match, whatever the permanent
        // flag says; the flag is not part of identity.
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (null == obj) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            MxAuthorization auth = (MxAuthorization) obj;
            // Unlike hashCode(), this dereferences myUserID and myToolBoxID, so comparing an
            // instance whose IDs are unset throws NullPointerException.
            result = myUserID.equals(auth.myUserID) && myToolBoxID.equals(auth.myToolBoxID);
        }
        return result;
    }

    public int hashCode() {
        int hashCode = 1;
        // The same 31-multiplier fold is extended in MxNodeAuthorization; with both IDs null the
        // result is 31*(31*1+0)+0 = 961.
        hashCode = 31 * hashCode + ((myUserID == null) ? 0 : myUserID.hashCode());
        hashCode = 31 * hashCode + ((myToolBoxID == null) ? 0 : myToolBoxID.hashCode());
        return hashCode;
    }

    public int compareTo(Object obj) {
        // Any sort or sorted collection that calls this fails, because authorizations define no
        // ordering.
        throw new UnsupportedOperationException(
            "Authorizations do not currently support the concept of ordering.");
    }

    /**
     * Overrides Object toString method
     * 
     * @return the string representation of the object
     */
    public String toString() {
        final String METHOD_NAME = "toString";
        DEBUG.enter(METHOD_NAME);
        // Produces "user:toolbox", using FIELD_DELIMITER, or "null" for any part that is unset;
        // MxNodeAuthorization appends ":node" to it.
        StringBuffer sb = new StringBuffer();
        if (this.getUserName() != null) {
            sb.append(this.getUserName().toString());
        } else {
            sb.append("null");
        }
        sb.append(MxAuthorization.FIELD_DELIMITER);
        if (this.getToolBoxName() != null) {
            sb.append(this.getToolBoxName().toString());
        } else {
            sb.append("null");
        }
        DEBUG.log("MxAuthorization.toString = " + sb.toString());
        DEBUG.exit(METHOD_NAME);
        return sb.toString();

    }

    /**
     * @see com.hp.mx.core.objectmodel.MxObject#getClassID()
     */
    public int getClassID() {
        // A fixed class identifier; subclasses that do not override it report the same value.
        return AUTHORIZATION_CLASS_ID;
    }

    /**
     * @see com.hp.mx.core.objectmodel.MxObject#getClassIndexId()
     */
    public String getClassIndexId() {
        return TRACER_NAME;
    }

    public String[] getPersistentAttrs() {
        // The shared static array itself is returned, so a caller that writes into it changes it
        // for every instance.
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
