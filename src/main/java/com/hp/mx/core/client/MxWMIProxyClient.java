/*
 * Declares read-only access to WMI proxies: one proxy by MxObjectID or by long, or the whole list.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * The client interface for the mx.core WMI proxy controller. Implementation is in
 * MxWMIProxyClientImpl.
 *
 * @see com.hp.mx.core.client.MxWMIProxyClientImpl
 */
public interface MxWMIProxyClient extends MxClient {

    public MxWMIProxy getWMIProxy(MxObjectID wmiproxyID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

    /**
     * Overload keyed by a long; an int argument also resolves here by widening.
     */
    public MxWMIProxy getWMIProxy(long wmiproxyID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

    public List getWMIProxyList() throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
