package com.hp.mx.core.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 * Discovery entry points for a node. Each call is forwarded to a controller under a new session
 * transaction, and the call blocks until the controller returns or throws.
 */
public interface DiscoveryClient extends MxClient {
    /**
     * @param node
     * @param b
     * @throws MxInvalidNodeNameException
     * @throws MxUndefinedUserException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidIPAddressException 
     */
    void discoverASystem(MxNode node, boolean b, String discSource, boolean bSync) throws MxInvalidNodeNameException,MxUndefinedUserException, MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidIPAddressException;

    /**
     * @param node
     * @param repeatable
     * @param event
     * @param invocationReason
     * @throws MxInvalidNodeNameException
     * @throws MxUndefinedUserException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidIPAddressException 
     */
    void discoverASystem(MxNode node, boolean getAuths, boolean isEventBased, boolean repeatable,
        AutomationEvent event, String invocationReason) throws MxInvalidNodeNameException,
        MxUndefinedUserException, MxInvalidTransactionException, 
        MxFailedAuthenticationException, MxInvalidIPAddressException;

    /**
     * @param node
     * @param skipIdentifiers
     * @throws MxInvalidNodeNameException 
     * @throws MxInvalidTransactionException 
     * @throws MxFailedAuthenticationException 
     */
    void identifyASystem(MxNode node, boolean skipIdentifiers) throws MxInvalidNodeNameException, MxInvalidTransactionException, MxFailedAuthenticationException;
}
