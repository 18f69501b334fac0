/*
 * Client-side proxy for dynamic status lookups. Each call takes the next transaction from the
 * shared MxSessionClientImpl and forwards it to the remote controller. Any RemoteException is
 * turned into MxSessionClosedException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

public class MxDynamicStatusClientImpl extends MxClientImpl implements MxDynamicStatusClient {
    /**
     * Resolves the class through loadClass and caches it in clientClass. Because clientClass is
     * declared later without an initializer, the value set here is not overwritten when static
     * initialization reaches that field.
     */
    private static final MxTracer DEBUG = new MxTracer(MxDynamicStatusClientImpl.clientClass == null ? (MxDynamicStatusClientImpl.clientClass = loadClass("com.hp.mx.core.client.MxDynamicStatusClientImpl")) : MxDynamicStatusClientImpl.clientClass);

    protected MxDynamicStatusControllerIfc myController;

    protected MxSessionClientImpl mySession;

    public MxDynamicStatusClientImpl(MxSessionClientImpl aSession, MxDynamicStatusControllerIfc aController) {
        super(aController);
        final String METHOD_NAME = "MxDynamicStatusClientImpl(MxSessionManager,MxDynamicStatusControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = aSession;
        myController = aController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * The finally block traces exit on every path. A RemoteException is traced and then replaced
     * by MxSessionClosedException, while the declared checked exceptions pass through unchanged.
     */
    public int getStatusValueForGuidString(String aGuidString) throws MxFailedAuthenticationException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getStatusValueForGuidString(String)";
        DEBUG.enter(METHOD_NAME);
        int retVal;
        try {
            retVal = myController.getStatusValueForGuidString(mySession.nextTransaction(), aGuidString);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return retVal;
    }

    static Class clientClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error. A failed lookup therefore
     * aborts static initialization of this class.
     */
    static Class loadClass(String aClassName) {
        try {
            return Class.forName(aClassName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
