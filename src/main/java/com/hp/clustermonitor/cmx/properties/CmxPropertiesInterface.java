package com.hp.clustermonitor.cmx.properties;

/**
 * Implemented by the properties of each CMX type: gives the thresholds a CMX evaluates the data of
 * a node with.
 */
public interface CmxPropertiesInterface
{
    /**
     * @param clusterName the name of the cluster
     * @param nodeName the name of the node
     * @return the thresholds of the node (e.g. a NodeThresholds), or null when the CMX has none
     */
    public Object getProperties(String clusterName, String nodeName);
}
