package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Defines methods required to view accociations between nodes in a Alert tree
 */
public interface NodeAssociationsClient extends MxClient {
    
    /**
     * This Method accepts device key and returns a tree of the device in the form of Default Mutable Tree Node.
     */
    public DefaultMutableTreeNode getContainerDeviceTree(int deviceKey) throws MxInvalidTransactionException, MxFailedAuthenticationException;
    
    /**
     * This method accepts the association type  and language and returns the UI String to be dispayed in the List
     * based on the accociation type
     **/
    public String getUIStringToDisplayInList(String associationType, String language)throws MxInvalidTransactionException, MxFailedAuthenticationException;
    /**
     * this method accepts the assocaition type from the alerts and returns true if the association type has to be displayed
     * in the alerts list.
     **/
    public boolean shouldBeInList(String associationType)throws MxInvalidTransactionException, MxFailedAuthenticationException;
}
