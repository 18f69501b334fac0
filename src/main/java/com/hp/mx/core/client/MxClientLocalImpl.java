package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxController;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Client side access that registers event listeners directly with an
 * in-process controller.
 */
public class MxClientLocalImpl implements MxClient { 
    
    // tracer to use in the class
    private static final String TRACER_NAME = "MxClientLocalImpl";

    // cached class object used to create the tracer
    static Class mxClientLocalImplClass;

    /**
     * Class initialization runs in textual order, so the cache field is null here and the class is
     * loaded by name.
     */
    private static final MxTracer DEBUG = 
        new MxTracer(mxClientLocalImplClass == null
                     ? (mxClientLocalImplClass = classForName("com.hp.mx.core.client.MxClientLocalImpl"))
                     : mxClientLocalImplClass);
    
    /**
     * Reference to the controller in question. This may be an in-process
     * only (singleton) controller, or a remote interface to it.
     */
    private MxController myLocalController = null;
    
    /**
     * Creates the client for the given local controller.
     * 
     * @param authController the local controller for this session.
     */
    protected MxClientLocalImpl(final MxController authController) {
        
        // This is a trace label only.
        final String METHOD_NAME = "MxControllerImpl()";
        DEBUG.enter( METHOD_NAME );
        
        // The check is enforced only with assertions enabled.
        assert authController != null;
        myLocalController = authController;
        
        DEBUG.exit( METHOD_NAME );
    }
   
    /**
     * Start listening for events represented by MxEvents.
     * 
     * @param listener the listener who will receive the events.
     */
    public void addListener( final MxEventListener listener ) {
        
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        
        assert null != listener;
        assert null != myLocalController;
        
        // The listener is registered directly with the in-process controller, with no proxy and no
        // count. Duplicate adds are handled however the controller treats them.
        myLocalController.addListener( listener );
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Removes an MxEvent listener from the local controller.
     * 
     * @param listener the listener to remove.
     */
    public void removeListener( final MxEventListener listener ) {
        
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        
        assert listener != null;
        
        // Removal is delegated as is. There is no local check that the listener was added.
        myLocalController.removeListener( listener );
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Does nothing; listeners registered with the local controller stay
     * attached.
     */
    public void removeAllListeners() {
        
        // Unlike the remote client, this keeps no list of its own listeners, so there is nothing
        // here to detach.
        final String METHOD_NAME = "removeAllListeners()";
        DEBUG.enter( METHOD_NAME );
        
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
            // A lookup failure here becomes an Error during static initialization of the class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
