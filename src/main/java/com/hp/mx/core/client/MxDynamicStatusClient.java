package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 * The client interface for the mx.core dynamic status controller. Implementation is in
 * MxDynamicStatusClientImpl.
 *
 * @see com.hp.mx.core.client.MxDynamicStatusClientImpl
 */
public interface MxDynamicStatusClient extends MxClient {

    /**
     * The GUID is passed in its string form. Only authentication and transaction failures are
     * declared.
     */
    public int getStatusValueForGuidString(String aGuidString) throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
