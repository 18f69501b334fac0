package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.nodemanager.MxNodeRelationship;

import java.io.Serializable;

/**
 * An association between two nodes as the SOAP API hands it out and takes it in: the names (or
 * host names) of the two nodes and the association type that links them. The fields are public
 * and also reachable through the accessors.
 */
public class MxpiNodeRelationship implements Serializable
{
    public String nodeName1;
    public String nodeName2;
    public String relationship;

    /**
     * Default constructor for serialization
     */
    public MxpiNodeRelationship()
    {
    }

    /**
     * Copies the node names and the association type of a relationship read from the repository.
     */
    public MxpiNodeRelationship( MxNodeRelationship nodeRelationship )
    {
        nodeName1 = nodeRelationship.getNode1();
        nodeName2 = nodeRelationship.getNode2();
        relationship = nodeRelationship.getRelationship();
    }

    public String getNodeName1()
    {
        return nodeName1;
    }

    public void setNodeName1( String nodeName1 )
    {
        this.nodeName1 = nodeName1;
    }

    public String getNodeName2()
    {
        return nodeName2;
    }

    public void setNodeName2( String nodeName2 )
    {
        this.nodeName2 = nodeName2;
    }

    public String getRelationship()
    {
        return relationship;
    }

    public void setRelationship( String relationship )
    {
        this.relationship = relationship;
    }
}
