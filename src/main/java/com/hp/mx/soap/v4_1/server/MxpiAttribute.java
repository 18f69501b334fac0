package com.hp.mx.soap.v4_1.server;

import java.io.Serializable;

/**
 * One name/value pair of the SOAP API (an extended attribute of a node, for instance).
 * The fields are public and also reachable through the accessors; the value may be null
 * when no value is known for the name.
 */
public class MxpiAttribute implements Serializable
{
    /**
     * The fields are public, so a serializer may set them directly or through the setters; both
     * hold the same values.
     */
    public String name;
    public String value;

    /**
     * Default constructor for serialization
     */
    public MxpiAttribute()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue( String value )
    {
        this.value = value;
    }
}
