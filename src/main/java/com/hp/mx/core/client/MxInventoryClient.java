package com.hp.mx.core.client;

import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * The client interface for the mx.core inventory controller. Implementation is in
 * MxInventoryClientImpl.
 *
 * @see com.hp.mx.core.client.MxInventoryClientImpl
 */
public interface MxInventoryClient extends MxClient {

    /**
     * Returns the snapshots of one node.
     *
     * @param nodeLUID the key of the node.
     * @param nodeName the name of the node.
     * @return the snapshots of the node.
     */
    public List getNodeSnapshots(long nodeLUID, String nodeName)
        throws MxFailedAuthenticationException;

    /**
     * Removes the snapshot comparison reports of one portal session.
     *
     * @param sessionID the portal session whose reports are removed.
     */
    public void removeReports(int sessionID);
}
