/*
 * Client-side access to WMI proxy records: each public method takes a new transaction from the
 * session given at construction, passes it with the caller's arguments to the WMI proxy
 * controller, and returns the controller's result unchanged. The session and controller are set
 * once in the constructor and shared by every call, so each call uses exactly one nextTransaction.
 * A RemoteException from the controller is traced and replaced by MxSessionClosedException, while
 * the controller's declared exceptions pass through to the caller. Each method is bracketed by
 * enter/exit tracing on one tracer shared by the class.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Holds no state of its own beyond the session and controller, so a new transaction is taken on
 * every call.
 */
public class MxWMIProxyClientImpl extends MxClientImpl implements MxWMIProxyClient {

    private static final String TRACER_NAME = "MxWMIProxyClientImpl";
    /**
     * Caches this class's Class object; the DEBUG initializer below fills it the first time it
     * runs.
     */
    static Class mxWMIProxyClientImplClass;
    /**
     * The tracer is keyed by this class: if the cache is still null, loadClass resolves the class
     * by name and stores it in the cache, otherwise the cached value is reused.
     */
    private static final MxTracer DEBUG= new MxTracer(mxWMIProxyClientImplClass == null ? (mxWMIProxyClientImplClass = loadClass("com.hp.mx.core.client.MxWMIProxyClientImpl")) : mxWMIProxyClientImplClass);

    /**
     * Target of every forwarded call; the same object is also handed to the base class.
     */
    protected MxWMIProxyControllerIfc myController ;
    /**
     * Supplies a fresh transaction for each call through nextTransaction.
     */
    protected MxSessionClientImpl mySession ;

    public MxWMIProxyClientImpl(MxSessionClientImpl sessionManager,
            MxWMIProxyControllerIfc wmiproxyController){

        // The base class is given the controller as well, so it keeps its own reference apart from
        // myController.
        super(wmiproxyController) ;
        final String METHOD_NAME = "MxWMIProxyControllerImpl(MxSessionManager,MxWMIProxyControllerIfc)" ;
        DEBUG.enter(METHOD_NAME) ;

        mySession = sessionManager ;
        myController = wmiproxyController ;

        DEBUG.exit(METHOD_NAME) ;
    }



    public void addWMIProxy(MxWMIProxy newWmiProxy)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxObjectPersistenceException,MxDuplicateWMIProxyException,
        MxInvalidWMIProxyException,
        MxInvalidOperationException
    {
        final String METHOD_NAME = "addWMIProxy(MxWMIProxy)" ;
        DEBUG.enter(METHOD_NAME);

        try{
            // The transaction is taken before the controller is called, so if nextTransaction
            // throws, the controller is never reached.
            myController.addWMIProxy(mySession.nextTransaction(), newWmiProxy) ;
        }catch(RemoteException e){
            // On a RemoteException the exit trace is written before throwing, so enter and exit
            // stay paired; the RemoteException itself appears only in the trace.
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
    }

    public void deleteWMIProxy(MxObjectID wmiproxyID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedObjectException, MxObjectPersistenceException, MxInvalidOperationException{

        final String METHOD_NAME = "deleteWMIPRoxy(MxObjectID)" ;
        DEBUG.enter(METHOD_NAME);

        try{
            // Deletion by identifier; the overload below passes the whole proxy object to the
            // controller instead.
            myController.deleteWMIProxy(mySession.nextTransaction(), wmiproxyID) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
    }



    public void deleteWMIProxy(MxWMIProxy wmiproxy)throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedObjectException, MxObjectPersistenceException, MxInvalidOperationException{
        final String METHOD_NAME = "deleteWMIProxy(MxObjectID)" ;
        DEBUG.enter(METHOD_NAME);

        try{
            // Deletion by object, forwarded to the controller's overload that takes an MxWMIProxy.
            myController.deleteWMIProxy(mySession.nextTransaction(), wmiproxy) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
    }



    public boolean isDefinedWMIProxyName(MxWMIProxyName wmiproxyName)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException {

        final String METHOD_NAME = "isDefinedWMIPRoxyName(MxWMIProxyName)" ;
        DEBUG.enter(METHOD_NAME);

        // This initial false is never returned: the controller call either assigns the result or
        // the method throws.
        boolean isDefined = false ;

        try{
            // The answer comes entirely from the controller; nothing is cached on the client.
            isDefined = myController.isDefinedWMIProxyName(mySession.nextTransaction(), wmiproxyName) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
        return isDefined ;
    }

    public void modifyWMIProxy(MxWMIProxy modifiedWmiProxy)
        throws
        MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedWMIProxyException, MxInvalidWMIProxyException,
        MxInvalidOperationException,MxDuplicateWMIProxyException, MxObjectPersistenceException {

        final String METHOD_NAME = "modifyWMIProxy(modifiedWmiProxy)" ;
        DEBUG.enter(METHOD_NAME) ;

        try{
            myController.modifyWMIProxy(mySession.nextTransaction(), modifiedWmiProxy) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
    }



    public MxWMIProxy getWMIProxy(MxObjectID wmiproxyID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedWMIProxyException{

        final String METHOD_NAME = "getWMIProxy(MxObjectID)" ;
        DEBUG.enter(METHOD_NAME) ;

        // Likewise, null is only a placeholder, because the method either assigns the controller's
        // result or throws.
        MxWMIProxy wmiproxy = null ;

        try{
            wmiproxy = myController.getWMIProxy(mySession.nextTransaction(), wmiproxyID) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
        return wmiproxy ;
    }
    
    
    
    /**
     * Same as the MxObjectID overload, but the raw long key is passed unchanged to the
     * controller's long overload.
     */
    public MxWMIProxy getWMIProxy(long wmiproxyID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedWMIProxyException{

        final String METHOD_NAME = "getWMIProxy(MxObjectID)" ;
        DEBUG.enter(METHOD_NAME) ;

        MxWMIProxy wmiproxy = null ;

        try{
            wmiproxy = myController.getWMIProxy(mySession.nextTransaction(), wmiproxyID) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
        return wmiproxy ;
    }



    public List getWMIProxyList() throws MxFailedAuthenticationException, MxInvalidTransactionException {

        final String METHOD_NAME = "getWMIProxyList()" ;
        DEBUG.enter(METHOD_NAME) ;

        List wmiproxyList = null ;

        try{
            // The list is returned exactly as the controller produced it; the client neither
            // filters nor copies it.
            wmiproxyList = myController.getWMIProxyList(mySession.nextTransaction()) ;
        }catch(RemoteException e){
            DEBUG.exception(e) ;
            DEBUG.exit(METHOD_NAME) ;
            throw new MxSessionClosedException() ;
        }

        DEBUG.exit(METHOD_NAME) ;
        return wmiproxyList ;
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so that the DEBUG static
     * initializer can call this even though it cannot throw checked exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
