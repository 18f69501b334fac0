/*
 * Declares the group queries a client can run. These check a proposed group name, list member
 * names, and return a group's nodes, node IDs, node keys or node names by group ID or, for some,
 * by name. MxGroupClientImpl implements each method by forwarding it to a remote group controller.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;
import java.util.Set;

public interface MxGroupClient extends MxClient {
    /**
     * Returns a boolean yet also declares MxInvalidGroupNameException and
     * MxDuplicateGroupException. Callers must handle both a false result and these exceptions.
     */
    boolean isNewGroupValid(String name) throws MxFailedAuthenticationException, MxInvalidGroupNameException,
            MxInvalidTransactionException, MxDuplicateGroupException;

    List getMembersNames(MxObjectID objID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxInvalidGroupException, MxUndefinedGroupException;

    Set getNodeIDs(MxObjectID groupObjID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;

    /**
     * Same signature as getNodeIDs, differing only in name.
     */
    Set getNodeIDsNoAuth(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException;

    /**
     * Looks up by group name. The overload below takes the group object ID instead.
     */
    Set getNodes(String groupName) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;

    Set getNodes(MxObjectID groupObjID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;

    Set getNodeKeys(MxObjectID groupObjID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;

    Set getNodeKeys(String groupName) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;

    Set getNodeNames(MxObjectID groupObjID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedGroupException;
}
