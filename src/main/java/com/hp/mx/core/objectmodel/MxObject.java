package com.hp.mx.core.objectmodel;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.exceptions.MxException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The base class of the objects of the object model (users, tools, toolboxes, nodes, ...).
 * An object has an ID ({@link MxObjectID}: GUID and name), the times and users of its creation
 * and last modification, and client attributes (named values that clients may attach). Its
 * manager ({@link MxObjectManager}) caches it and stores it in the repository; there each
 * object has a row in the table "hpmxObject", keyed by its LUID, besides the row of its own
 * class, and its client attributes rows in "hpmxClientAttributes".
 */
public class MxObject implements MxIdentifiable, MxPersistentObjectIfc, Serializable, Cloneable,
    Comparable
{
    static final long serialVersionUID = 6602306624893271742L;

    private static final String CATEGORY_NAME = "hpmxObject";

    private static final String KEY_NAME = "LUID";

    private static final String[] PERSISTENT_ATTRIBUTES = {
        "GUID", "CreatedBy", "CreatedTime", "ModifiedBy", "ModifiedTime", "ClientAttributes"
    };

    /** The ID of the object. */
    private MxObjectID myObjectID = new MxObjectID((MxGUID) null);

    private long myCreatedTime;

    private long myModifiedTime;

    private String myCreatedBy;

    private String myModifiedBy;

    /** The transaction of the change in progress; not kept when the object is stored. */
    private transient MxTransaction myTransaction;

    private MxClientAttributesMap myClientAttributes = new MxClientAttributesMap();

    /**
     * Makes an object without ID; its manager assigns the GUID when it is added.
     */
    public MxObject()
    {
    }

    // ------------------------------------------------------------------ identity

    public MxObjectID getObjectID()
    {
        return myObjectID;
    }

    public void setObjectID(MxObjectID objectID)
    {
        myObjectID = objectID;
    }

    public MxGUID getGUID()
    {
        return myObjectID.getGUID();
    }

    public void setGUID(MxGUID guid)
    {
        myObjectID.setGUID(guid);
    }

    /**
     * @return the LUID (class ID and key) of the GUID, the key of the object in the repository;
     *         0 if the object has no GUID yet.
     */
    public long getLUID()
    {
        MxGUID guid = getGUID();
        // 0 stands for "no GUID yet".
        return (guid == null) ? 0 : guid.getLUID();
    }

    /**
     * Sets the GUID of the object on this system from its LUID.
     */
    public void setLUID(long luid)
    {
        setGUID(new MxGUID(luid));
    }

    /**
     * @return the key of the GUID.
     */
    public int getKey()
    {
        // Unlike getLUID, this throws NullPointerException before a GUID is assigned.
        return getGUID().getKey();
    }

    public MxObjectName getObjectName()
    {
        return myObjectID.getObjectName();
    }

    public void setObjectName(MxObjectName name)
    {
        myObjectID.setObjectName(name);
    }

    /**
     * @return the name of the object as a string, or "" if it has no name.
     */
    public String getNameString()
    {
        MxObjectName name = getObjectName();
        // Unnamed objects give "", so compareTo sorts them before all named ones.
        return (name == null) ? "" : name.toString();
    }

    /**
     * @see MxIdentifiable#getClassID()
     */
    public int getClassID()
    {
        return UNINITIALIZED_CLASS_ID;
    }

    /**
     * @see MxIdentifiable#getClassIndexId()
     */
    public String getClassIndexId()
    {
        // Example: "com.hp.mx.core.objectmodel.MxObject" gives "MxObject". With no package,
        // lastIndexOf gives -1 and the whole name is kept. A nested class keeps its "Outer$Inner"
        // form.
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    /**
     * @return the class index ID, which names the kind of the object.
     */
    public String getClassType()
    {
        return getClassIndexId();
    }

    // ------------------------------------------------------------------ history

    public long getCreatedTime()
    {
        return myCreatedTime;
    }

    public void setCreatedTime(long createdTime)
    {
        myCreatedTime = createdTime;
    }

    public long getModifiedTime()
    {
        return myModifiedTime;
    }

    public void setModifiedTime(long modifiedTime)
    {
        myModifiedTime = modifiedTime;
    }

    public String getCreatedBy()
    {
        return myCreatedBy;
    }

    public void setCreatedBy(String createdBy)
    {
        myCreatedBy = createdBy;
    }

    public String getModifiedBy()
    {
        return myModifiedBy;
    }

    public void setModifiedBy(String modifiedBy)
    {
        myModifiedBy = modifiedBy;
    }

    public MxTransaction getTransaction()
    {
        return myTransaction;
    }

    public void setTransaction(MxTransaction transaction)
    {
        myTransaction = transaction;
    }

    // ------------------------------------------------------------------ client attributes

    /**
     * @see MxClientAttributesMap#get(String)
     */
    public String getClientAttribute(String name)
    {
        return myClientAttributes.get(name);
    }

    /**
     * @see MxClientAttributesMap#put(String, String)
     */
    public void setClientAttribute(String name, String value)
    {
        myClientAttributes.put(name, value);
    }

    /**
     * @see MxClientAttributesMap#add(String, String)
     */
    public void addClientAttribute(String name, String value)
    {
        myClientAttributes.add(name, value);
    }

    /**
     * @see MxClientAttributesMap#remove(String)
     */
    public void removeClientAttribute(String name)
    {
        myClientAttributes.remove(name);
    }

    /**
     * @see MxClientAttributesMap#removeList(String)
     */
    public List removeClientAttributeList(String name)
    {
        return myClientAttributes.removeList(name);
    }

    /**
     * @see MxClientAttributesMap#getList(String)
     */
    public List getClientAttributeList(String name)
    {
        return myClientAttributes.getList(name);
    }

    /**
     * @see MxClientAttributesMap#putList(String, List)
     */
    public void setClientAttributeList(String name, List values)
    {
        myClientAttributes.putList(name, values);
    }

    /**
     * @return all client attributes, a list value as one pair per value.
     */
    public MxNameValuePair[] getClientAttributes()
    {
        return myClientAttributes.toArray();
    }

    /**
     * Sets all client attributes from pairs such as getClientAttributes gives, in the order of
     * their indexes, so that the values of a list come in their order.
     */
    public void setClientAttributes(MxNameValuePair[] pairs)
    {
        // The caller's array is sorted in place. The sort is stable, so pairs with equal indexes
        // keep their given order. A null array throws NullPointerException.
        Arrays.sort(pairs, Comparator.comparingInt(MxNameValuePair::getIndex));
        // A new map, so attributes missing from the pairs are dropped rather than kept from
        // before.
        myClientAttributes = new MxClientAttributesMap();
        myClientAttributes.fromArray(pairs);
    }

    public void setClientAttributesMap(MxClientAttributesMap map)
    {
        // The map is kept as given, so later changes to it show in this object.
        myClientAttributes = map;
    }

    // ------------------------------------------------------------------ persistence

    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    public String getKeyName()
    {
        return KEY_NAME;
    }

    // ------------------------------------------------------------------ comparison

    /**
     * Checks that the object can be stored: it must have an ID. Subclasses check their own
     * attributes, and throw their own kind of exception.
     *
     * @throws MxException if the object is not valid.
     */
    public void validate() throws MxException
    {
        // Only a null ID is rejected. An ID without GUID passes, since the manager assigns the
        // GUID when the object is added.
        if (myObjectID == null) {
            throw new MxInvalidObjectException();
        }
    }

    /**
     * Tells whether another object holds the same data; here, whether it is of the same class
     * and has the same ID. Subclasses compare their own attributes.
     *
     * @param obj the other object.
     * @return true if the objects hold the same data.
     */
    public boolean isEquivalent(MxObject obj)
    {
        return obj != null && getClass() == obj.getClass()
            && myObjectID.equals(obj.myObjectID);
    }

    /**
     * Tells whether another object is the same object of the model: of the same class, with an
     * equal ID ({@link MxObjectID#equals}), as two reads of one stored object are. Its data may
     * differ; {@link #isEquivalent} compares that.
     */
    public boolean equals(Object obj)
    {
        // getClass is compared instead of instanceof, so a subclass object never equals a
        // base-class object, which keeps equals symmetric. An object with a null ID equals only
        // itself.
        return this == obj || (obj != null && getClass() == obj.getClass() && getObjectID() != null
            && getObjectID().equals(((MxObject) obj).getObjectID()));
    }

    /**
     * The hash code of the ID.
     */
    public int hashCode()
    {
        // Matches equals: objects with equal IDs get equal codes, and a null ID gives 0.
        return (getObjectID() == null) ? 0 : getObjectID().hashCode();
    }

    /**
     * Orders objects by name.
     */
    public int compareTo(Object obj)
    {
        // Objects with the same name compare as 0 even when their IDs differ, so a sorted set
        // keyed by them keeps only one. A non-MxObject argument throws ClassCastException.
        return getNameString().compareTo(((MxObject) obj).getNameString());
    }

    /**
     * Copies the object; the copy has its own ID and client attributes, so it can be changed
     * without changing this object.
     */
    public Object clone()
    {
        try {
            // super.clone shares every field. The ID and the attribute map are replaced with
            // copies, so setGUID, setObjectName or attribute changes on the copy leave this object
            // alone. The transaction reference stays shared.
            MxObject copy = (MxObject) super.clone();
            copy.myObjectID = (MxObjectID) myObjectID.clone();
            copy.myClientAttributes = (MxClientAttributesMap) myClientAttributes.clone();
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new InternalError(e.getMessage());
        }
    }

    public String toString()
    {
        return getClassIndexId() + ":" + myObjectID.logString();
    }
}
