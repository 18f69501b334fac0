package com.hp.mx.soap.v5_0.server;

import java.io.Serializable;

/**
 * A node as the SOAP API hands it out and takes it in: its name, host name and GUID, and its
 * attributes as name/value pairs. The fields are public and also reachable through the accessors;
 * the attribute array is stored by reference.
 */
public class MxpiEZNode implements Serializable
{
    public String name;
    public String hostname;
    public String guid;
    public MxpiAttribute[] attributes;

    /**
     * Default constructor for serialization
     */
    public MxpiEZNode()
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

    public String getHostname()
    {
        return hostname;
    }

    public void setHostname( String hostname )
    {
        this.hostname = hostname;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid( String guid )
    {
        this.guid = guid;
    }

    public MxpiAttribute[] getAttributes()
    {
        return attributes;
    }

    public void setAttributes( MxpiAttribute[] attributes )
    {
        this.attributes = attributes;
    }
}
