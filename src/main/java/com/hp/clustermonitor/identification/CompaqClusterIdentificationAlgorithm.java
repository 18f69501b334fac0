package com.hp.clustermonitor.identification;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.Vector;

/**
 * A cluster identification algorithm, named by class in the clusterAlgorithm table. The cluster
 * identification asks each algorithm in sequence whether a device is a cluster or a member of one;
 * the first that says yes then gives the details of the cluster.
 */
public interface CompaqClusterIdentificationAlgorithm
{
    /**
     * @return true if the device is a cluster this algorithm knows
     */
    public boolean isThisACluster(MxNode clusterDevice);

    /**
     * @return true if the device is a member of a cluster this algorithm knows
     */
    public boolean isThisAMember(MxNode memberDevice);

    /**
     * These getters describe the device of the last isThisACluster or isThisAMember call that
     * returned true. Call them only after such a call.
     */
    public String getClusterName();

    /**
     * @return the cluster type, as in the clusterType table
     */
    public Integer getClusterType();

    /**
     * @return the IP addresses (Strings) of the cluster
     */
    public Vector getClusterIpAddresses();

    public String getClusterVendor();

    public String getClusterProdName();

    public String getDescription();

    public String getClusterProdId();

    /**
     * @return the names (Strings) of the members of the cluster
     */
    public Vector getMemberNames();

    /**
     * @return the IP addresses (Strings) of the member, "0.0.0.0" when unknown
     */
    public Vector getMemberAddresses(String memberName);
}
