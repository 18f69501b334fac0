package com.hp.mx.core.nodemanager;

import java.io.Serializable;

/**
 * One association between two nodes, as read from the repository by
 * NodeAssociationsRepositoryManager.getNodeRelationships: the names of the two nodes and
 * the association type that links them.
 */
public class MxNodeRelationship implements Serializable
{
    /**
     * Fields start as empty strings, so an unset part reads as "" rather than null. The setters do
     * not check for null, so a null passed in is returned as given.
     */
    private String myNode1 = "";
    private String myNode2 = "";
    private String myRelationship = "";

    /**
     * @return the name of the first node of the association.
     */
    public String getNode1()
    {
        return myNode1;
    }

    /**
     * @param node1 the name of the first node of the association.
     */
    public void setNode1(String node1)
    {
        myNode1 = node1;
    }

    /**
     * @return the name of the second node of the association.
     */
    public String getNode2()
    {
        return myNode2;
    }

    /**
     * @param node2 the name of the second node of the association.
     */
    public void setNode2(String node2)
    {
        myNode2 = node2;
    }

    /**
     * @return the association type that links the two nodes.
     */
    public String getRelationship()
    {
        return myRelationship;
    }

    /**
     * @param relationship the association type that links the two nodes.
     */
    public void setRelationship(String relationship)
    {
        myRelationship = relationship;
    }
}
