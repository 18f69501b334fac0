package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxControllerIfc;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side base that forwards event listener registration to a
 * server controller.
 */
public class MxClientImpl implements MxClient { 
    
    // tracer to use in the class
    private static final String TRACER_NAME = "MxClientImpl";

    // cached class object used to create the tracer
    static Class mxClientImplClass;

    /**
     * This runs when MxClientImpl is initialized, which happens before any subclass's static
     * initializers. The cache field is still null at this point.
     */
    private static final MxTracer DEBUG = 
        new MxTracer(mxClientImplClass == null 
                     ? (mxClientImplClass = classForName("com.hp.mx.core.client.MxClientImpl"))
                     : mxClientImplClass);
    
    /**
     * Reference to the controller in question. This may be an in-process
     * only (singleton) controller, or a remote interface to it.
     */
    private MxControllerIfc myRemoteController = null;
    /**
     * The dispatcher is created lazily by the first addListener. It stays null whenever nothing is
     * registered with the controller.
     */
    private MxRemoteEventProxyIfc  myEventDispatcher = null;
    /**
     * This is meaningful only while myEventDispatcher is non-null. It is reset to 0 each time a
     * new dispatcher is created.
     */
    private int myListenerCount;
    /**
     * Listeners added to the current dispatcher, one entry per successful addListener.
     */
    private final List myListeners = new ArrayList();
    
    /**
     * Creates the client for the given controller of the server.
     * 
     * @param authController the remote controller for this session.
     */
    protected MxClientImpl(final MxControllerIfc authController) {
        
        final String METHOD_NAME = "MxControllerImpl()";
        DEBUG.enter( METHOD_NAME );
        
        // The check is active only when assertions are enabled. Otherwise a null controller is
        // accepted and fails later on first use.
        assert authController != null;
        myRemoteController = authController;
        
        DEBUG.exit( METHOD_NAME );
    }
   
    /**
     * Start listening for events represented by MxEvents.
     * The first listener creates an MxRemoteEventProxyImpl and registers
     * it with the controller.
     * 
     * @param listener the listener who will receive the events.
     */
    public void addListener( final MxEventListener listener ) {
        
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        
        assert null != listener;
        assert null != myRemoteController;
        
        try {
            
            // The dispatcher is registered with the controller before the listener is added, so
            // the controller knows the proxy by the time the proxy can deliver events.
            if (null == myEventDispatcher) {

                myEventDispatcher = new MxRemoteEventProxyImpl();
                myRemoteController.addListener( myEventDispatcher );
                // The count is reset because a previous dispatcher may have been dropped without
                // the count going back to zero.
                myListenerCount = 0;
                myListeners.clear();
            }
            
            myEventDispatcher.addListener( listener );
            myListenerCount++;
            myListeners.add( listener );
            
        } catch ( RemoteException e ) {
            
            // Clearing the dispatcher makes the next addListener create and register a fresh one,
            // instead of reusing a proxy whose registration may not have completed.
            myEventDispatcher = null;
            DEBUG.exception( e );
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Removes MxEvent listeners for this Session. If no event dispatcher
     * exists, then nothing happens. When the last listener is removed,
     * the dispatcher is unregistered from the controller.
     * 
     * @param listener the listener to remove.
     */
    public void removeListener( final MxEventListener listener ) {
        
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        
        assert listener != null;
        
        // With no dispatcher, this is a no-op, as documented, apart from the tracing.
        if (null != myEventDispatcher) {
            
            try {
               
                myEventDispatcher.removeListener( listener );
                
                // Each removal of an added listener decrements the count by one. For example, two
                // adds followed by two removes bring it back to 0 and trigger unregistration.
                if (myListeners.remove( listener )) {
                    myListenerCount--;
                }
                if (myListenerCount <= 0) {
                    
                    // Reaching zero unregisters the dispatcher from the controller. The next
                    // addListener then starts over with a new proxy.
                    removeAllListeners();
                }
                
            } catch ( RemoteException e ) {
                
                DEBUG.exception( e );
                DEBUG.exit(METHOD_NAME);
                
                throw new MxSessionClosedException();
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Removes all of the listeners that were attached.
     * 
     * Unregisters this proxy with the server. Any attempt to notify a
     * listener in the future (if not re-registered) will fail.
     * 
     * Calling this command effectively kills the event stream, as well as
     * all listeners that were previously attached to this session.
     * 
     */
    public void removeAllListeners() {
        
        final String METHOD_NAME = "removeAllListeners()";
        DEBUG.enter( METHOD_NAME );
        
        if (null != myEventDispatcher) {
            
            try {
                // The dispatcher is cleared only after unregistration succeeds on this path.
                myRemoteController.removeListener( myEventDispatcher );
                
                myEventDispatcher = null;
                
            } catch ( RemoteException e ) {
                
                // The dispatcher is cleared even on failure, so a later addListener does not reuse
                // a proxy that the server may no longer hold.
                myEventDispatcher = null;
                DEBUG.exception( e );
                DEBUG.exit(METHOD_NAME);
                
                throw new MxSessionClosedException();
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Helper method for loading a class by name. We catch the exception because
     * we don't expect it to happen and convert it to an Error if it does.
     * 
     * @param className the name of the class that we need to load.
     * @return the class that we loaded
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
