package com.hp.mx.core.objectmodel;

import java.io.Serializable;

/**
 * One name and value of the client attributes of an object (see
 * {@link MxClientAttributesMap#toArray()}), with its position among them.
 */
public class MxNameValuePair implements Serializable
{
    static final long serialVersionUID = 3364185170381926014L;

    private final String myName;

    private final String myValue;

    private int myIndex;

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

    public String getValue()
    {
        return myValue;
    }

    /**
     * Sets the position of the pair among the attributes.
     */
    public void setIndex(int index)
    {
        myIndex = index;
    }

    public String toString()
    {
        return myName + "[" + myIndex + "]=" + myValue;
    }
}
