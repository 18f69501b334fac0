package com.hp.mx.core.objectmodel;

import java.io.Serializable;

/**
 * The identity of an object of the object model: its globally unique identifier
 * ({@link MxGUID}) and its name ({@link MxObjectName}). Either may be missing: a caller that
 * knows only the name of an object makes an ID from the name, and the object's manager resolves
 * it to the full ID. Two IDs are equal when both have GUIDs and these are equal, or, when one
 * lacks a GUID, when their names are equal.
 */
public class MxObjectID implements Serializable, Cloneable, Comparable
{
    static final long serialVersionUID = -8516021787347315523L;

    /** The GUID of the object, or null. */
    private MxGUID myGUID;

    /** The name of the object, or null. */
    private MxObjectName myObjectName;

    /**
     * Makes an empty ID, of no object yet.
     */
    public MxObjectID()
    {
    }

    /**
     * Makes the ID of the object with the given GUID.
     *
     * @param guid the GUID.
     */
    public MxObjectID(MxGUID guid)
    {
        myGUID = guid;
    }

    /**
     * Makes the ID of the object with the given name.
     *
     * @param name the name.
     */
    public MxObjectID(MxObjectName name)
    {
        myObjectName = name;
    }

    /**
     * Makes the ID of the object with the given name and GUID.
     *
     * @param name the name.
     * @param guid the GUID.
     */
    public MxObjectID(MxObjectName name, MxGUID guid)
    {
        myObjectName = name;
        myGUID = guid;
    }

    /**
     * Makes the ID of the object of the given object's class that has the given key, on this
     * system.
     *
     * @param object an object of the class (only its class ID is used).
     * @param key the key of the object.
     */
    public MxObjectID(MxIdentifiable object, int key)
    {
        // Only the class ID of object is read. The GUID is built from it and from key.
        myGUID = new MxGUID(key, object.getClassID());
    }

    /**
     * Makes a copy of an ID.
     *
     * @param objectID the ID to copy.
     */
    public MxObjectID(MxObjectID objectID)
    {
        // The copy shares the GUID and name objects with the original; they are not duplicated.
        myGUID = objectID.myGUID;
        myObjectName = objectID.myObjectName;
    }

    /**
     * @return the GUID, or null if it is not known.
     */
    public MxGUID getGUID()
    {
        return myGUID;
    }

    public void setGUID(MxGUID guid)
    {
        myGUID = guid;
    }

    /**
     * @return the name, or null if it is not known.
     */
    public MxObjectName getObjectName()
    {
        return myObjectName;
    }

    public void setObjectName(MxObjectName name)
    {
        myObjectName = name;
    }

    /**
     * @return the key of the GUID; 0 if the GUID is not known yet (an object not yet added).
     */
    public int getKey()
    {
        return (myGUID == null) ? 0 : myGUID.getKey();
    }

    /**
     * @return the ID as it should appear in logs and messages: the name if it is known, else
     *         the GUID.
     */
    public String logString()
    {
        if (myObjectName != null) {
            return myObjectName.toString();
        }
        // With neither a name nor a GUID, this gives "null".
        return String.valueOf(myGUID);
    }

    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MxObjectID)) {
            return false;
        }
        MxObjectID other = (MxObjectID) obj;
        // When both IDs have GUIDs, the names are not compared: the same GUID under different
        // names counts as equal.
        if (myGUID != null && other.myGUID != null) {
            return myGUID.equals(other.myGUID);
        }
        if (myObjectName != null && other.myObjectName != null) {
            return myObjectName.equals(other.myObjectName);
        }
        // Reached when no part is known on both sides, for example one ID with only a GUID and the
        // other with only a name. Such IDs are never equal.
        return false;
    }

    /**
     * The same for all IDs: an ID without GUID equals an ID of the same name whatever its GUID,
     * and an ID without name equals an ID of the same GUID whatever its name, so no hash of the
     * GUID or of the name agrees with equals.
     */
    public int hashCode()
    {
        return 0;
    }

    /**
     * Orders IDs by GUID when both have one, else by name (an ID without name first), so
     * that IDs can be kept in sorted sets, as the members of a group are.
     */
    public int compareTo(Object obj)
    {
        // An argument that is not an MxObjectID throws ClassCastException, and null throws
        // NullPointerException.
        MxObjectID other = (MxObjectID) obj;
        if (myGUID != null && other.myGUID != null) {
            return myGUID.compareTo(other.myGUID);
        }
        if (myObjectName == null || other.myObjectName == null) {
            // Two IDs that both lack a name, and do not both have a GUID, compare as 0.
            return (myObjectName == null) ? ((other.myObjectName == null) ? 0 : -1) : 1;
        }
        return myObjectName.compareTo(other.myObjectName);
    }

    public Object clone()
    {
        try {
            // This is a shallow copy; the clone shares the GUID and name objects.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Not reached, since this class implements Cloneable.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * @return the GUID as its string (what new MxGUID(String) reads back, as the portal's URLs and
     *         selections hand it on), or the name of an ID without GUID.
     */
    public String toString()
    {
        // An ID with neither a GUID nor a name gives "null".
        return (myGUID != null) ? myGUID.toString() : String.valueOf(myObjectName);
    }
}
