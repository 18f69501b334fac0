package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A container (rack, enclosure or cluster) that devices are associated with, as a value of the
 * container criteria: its device key, name, id, product type (13 rack, 14 enclosure, 6 cluster)
 * and, for an enclosure, the key and name of the rack that holds it.
 */
public class RackEnclosureObject implements Serializable
{
    /**
     * There is no equals or hashCode, so two objects for the same container compare by identity.
     * Only the parent key and name can change after construction.
     */
    private Integer myContainerKey;
    private String myContainerName;
    private String myContainerId;
    private Integer myContainerType;
    private Integer myParentKey;
    private String myParentName;

    public RackEnclosureObject(Integer containerKey, String containerName, String containerId,
                               Integer containerType, Integer parentKey, String parentName)
    {
        myContainerKey = containerKey;
        myContainerName = containerName;
        myContainerId = containerId;
        myContainerType = containerType;
        myParentKey = parentKey;
        myParentName = parentName;
    }

    public Integer getContainerKey()
    {
        return myContainerKey;
    }

    public String getContainerName()
    {
        return myContainerName;
    }

    public String getContainerId()
    {
        return myContainerId;
    }

    public Integer getContainerType()
    {
        return myContainerType;
    }

    public Integer getParentKey()
    {
        return myParentKey;
    }

    public void setParentKey(Integer parentKey)
    {
        myParentKey = parentKey;
    }

    public String getParentName()
    {
        return myParentName;
    }

    public void setParentName(String parentName)
    {
        myParentName = parentName;
    }

    /**
     * @return the container name
     */
    public String toString()
    {
        // A container without a name shows as null.
        return myContainerName;
    }

    static final long serialVersionUID = 6235917741023480312L;
}
