package com.hp.mx.core.objectmodel;

import com.hp.mx.core.repository.MxPersistentObjectIfc;

import java.io.Serializable;

/**
 * One name and value of the client attributes of an object (see
 * {@link MxClientAttributesMap#toArray()}), with its position among them. The repository keeps
 * the pairs of an object in the table "hpmxClientAttributes", keyed by the object's LUID.
 */
public class MxNameValuePair implements MxPersistentObjectIfc, Serializable
{
    static final long serialVersionUID = 3364185170381926014L;

    /**
     * Each name matches a getter and setter pair of this class, for example "Index" matches
     * getIndex and setIndex.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = { "Name", "Value", "Index" };

    private String myName;

    private String myValue;

    /**
     * Stays 0 for pairs made by the two-argument constructor until setIndex is called.
     */
    private int myIndex;

    /**
     * Makes an empty pair, which the repository fills.
     */
    public MxNameValuePair()
    {
    }

    /**
     * Makes a pair.
     *
     * @param name the name.
     * @param value the value.
     */
    public MxNameValuePair(String name, String value)
    {
        myName = name;
        myValue = value;
    }

    public String getName()
    {
        return myName;
    }

    public void setName(String name)
    {
        myName = name;
    }

    public String getValue()
    {
        return myValue;
    }

    public void setValue(String value)
    {
        myValue = value;
    }

    public int getIndex()
    {
        return myIndex;
    }

    /**
     * Sets the position of the pair among the attributes.
     */
    public void setIndex(int index)
    {
        // MxObject.setClientAttributes sorts by this index, so it fixes the order of the values of
        // a list attribute.
        myIndex = index;
    }

    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName()
    {
        return "hpmxClientAttributes";
    }

    public String getKeyName()
    {
        // Rows are keyed by the owning object's LUID and not by the name, because one list
        // attribute gives several pairs with the same name.
        return "ObjectLUID";
    }

    public String toString()
    {
        return myName + "[" + myIndex + "]=" + myValue;
    }
}
