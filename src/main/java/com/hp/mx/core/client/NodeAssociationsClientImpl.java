/*
 * Client-side queries about device containment and alert association types: each method takes a
 * new transaction from the session, passes it with the arguments to NodeAssociationsControllerIfc,
 * and returns what the controller gives back. The session and controller are fixed by the
 * constructor. A RemoteException is traced and replaced by MxSessionClosedException. Exit tracing
 * sits in a finally block, so it runs on every path, including the controller's own exceptions.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.NodeAssociationsControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeAssociationsClientImpl extends MxClientImpl implements NodeAssociationsClient {
    protected NodeAssociationsControllerIfc myController;
    protected MxSessionClientImpl mySession;
    static Class nodeAssociationsClientImplClass;
    /**
     * The tracer for this class
     */
    private static final MxTracer DEBUG = new MxTracer(nodeAssociationsClientImplClass == null ? (nodeAssociationsClientImplClass = loadClass("com.hp.mx.core.client.NodeAssociationsClientImpl")) : nodeAssociationsClientImplClass);
    
    /**
     * Class constructor
     * @param sessionManager the session manager that spawned this object
     * @param controller the node associations controller that created this object
     */
    public NodeAssociationsClientImpl(MxSessionClientImpl sessionManager, NodeAssociationsControllerIfc controller) {
        // The base class receives the same controller that is stored in myController.
        super(controller);
        
        final String METHOD_NAME = "NodeAssociationsClientImpl(MxSessionManager,MxQueryControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        
        mySession = sessionManager;
        myController = controller;
        
        DEBUG.exit(METHOD_NAME);
    }
    
    public DefaultMutableTreeNode getContainerDeviceTree(int deviceKey)throws MxInvalidTransactionException, MxFailedAuthenticationException {
        
        final String METHOD_NAME = "getContainerDeviceTree(int DeviceKey)";
        DEBUG.enter(METHOD_NAME);
        DefaultMutableTreeNode containerNode = null;
        
        try {
            // The tree is built by the controller; this method returns it unchanged.
            containerNode =myController.getContainerDeviceTree(mySession.nextTransaction(),deviceKey);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // The finally block below writes the exit trace, so this path does not call DEBUG.exit
            // itself.
            throw new MxSessionClosedException();
        }finally{
            DEBUG.exit(METHOD_NAME);
        }
        
        return containerNode;
        
    }
    public String getUIStringToDisplayInList(String associationType,String language)throws MxInvalidTransactionException, MxFailedAuthenticationException{
        
        final String METHOD_NAME = "getContainerDeviceTree(int DeviceKey)";
        DEBUG.enter(METHOD_NAME);
        // The empty string is never returned, because the call either assigns the controller's
        // string or the method throws.
        String  valueToReturn ="";
        
        
        try {
            valueToReturn =myController.getUIStringToDisplayInList(mySession.nextTransaction(),associationType,language);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        }finally{
            DEBUG.exit(METHOD_NAME);
        }
        
        return valueToReturn;
        
    }
    public boolean shouldBeInList(String associationType)throws MxInvalidTransactionException, MxFailedAuthenticationException{
        
        final String METHOD_NAME = "getContainerDeviceTree(int DeviceKey)";
        DEBUG.enter(METHOD_NAME);
        
        // Left unassigned on purpose: the compiler accepts the return below because the catch
        // block always throws.
        boolean shouldBeInList;
        try {
            shouldBeInList =myController.shouldBeInList(mySession.nextTransaction(),associationType);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        }finally{
            DEBUG.exit(METHOD_NAME);
        }
        
        return shouldBeInList;
    }
    
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so that the static DEBUG initializer
     * can use it without handling a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
