/*
 * Holds three lists of node IDs describing a node group change, set through the constructor or
 * setters and returned unchanged by getters. The class does no computing itself, and each list
 * reference is kept as given, so later edits to a caller's list show here.
 */
package com.hp.mx.core.nodegroupmanager;

import java.io.Serializable;
import java.util.List;

public class NodeGroupComputedChanges implements Serializable {

    /**
     * These fields are package-private and never checked, so each may be null. Serializing this
     * object succeeds only if the stored lists and their elements are serializable.
     */
    List nodeIdsNoLongerUsed;    
    List nodeIdsOnlyInCollection;
    
    List nodesNotChanging;    
    
    public NodeGroupComputedChanges(List nodeIdsNoLongerUsed, List nodeIdsOnlyInCollection, List nodesNotChanging)
    {
        this.nodeIdsNoLongerUsed = nodeIdsNoLongerUsed;
        this.nodeIdsOnlyInCollection = nodeIdsOnlyInCollection;        
        this.nodesNotChanging = nodesNotChanging;        
    }
    
    public List getNodeIdsNoLongerUsed() 
    {
        return nodeIdsNoLongerUsed;
    }

    public List getNodeIdsOnlyInCollection() 
    {
        return nodeIdsOnlyInCollection;
    }

    public List getNodesNotChanging() 
    {
        return nodesNotChanging;
    }

    public void setNodeIdsNoLongerUsed(List nodeIdsNoLongerUsed) 
    {
        this.nodeIdsNoLongerUsed = nodeIdsNoLongerUsed;
    }

    public void setNodeIdsOnlyInCollection(List nodeIdsOnlyInCollection) 
    {
        this.nodeIdsOnlyInCollection = nodeIdsOnlyInCollection;
    }
    
    public void setNodesNotChanging(List nodesNotChanging) 
    {
        this.nodesNotChanging = nodesNotChanging;
    }
}
