package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The MxRemoteEventProxyImpl object which can be exported to a remote server.
 * 
 * This MxEventProxy is for use with Mx servers.  It forwards received events
 * to its MxEventDispatcher.
 * 
 * @see  MxRemoteEventProxyIfc
 */
public class MxRemoteEventProxyImpl
    extends UnicastRemoteObject
    implements MxRemoteEventProxyIfc {
    
    /**
    * The tracer object for outputting debugging statements in DEBUG mode.
    */
    private static final String TRACER_NAME = "MxRemoteEventProxyImpl";   // The tracer name.
    private static final MxTracer DEBUG = new MxTracer ( MxRemoteEventProxyImpl.class );   // The tracer object.

    
    /**
     * MxEventDispatcher implementation used to trigger notification 
     * to remote subscribing listeners
     */
    MxEventDispatcher myEventDispatcher = null;

    /**
     * Constructor which constructs an event proxy with an internal/local MxEventSupport implementation.
     */
    public MxRemoteEventProxyImpl( ) throws RemoteException {
        final String METHOD_NAME = "MxRemoteEventProxyImpl()";
        DEBUG.enter( METHOD_NAME );
        // The default dispatcher is a fresh local MxEventSupport that is owned by this proxy
        // alone.
        myEventDispatcher = new MxEventSupport();
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Constructor which constructs an event proxy with a provided MxEventDispatcher implementation.
     * 
     * @param manager The MxEventDispatcher implementation to use.
     */
    public MxRemoteEventProxyImpl( MxEventDispatcher manager ) throws RemoteException {
        final String METHOD_NAME = "MxRemoteEventProxyImpl(MxEventDispatcher)";
        DEBUG.enter( METHOD_NAME );
        // The dispatcher is not checked for null. A null dispatcher only fails when the first
        // method is called.
        myEventDispatcher = manager;
        DEBUG.exit( METHOD_NAME );
    }

    /**  Invoked by remote objects to broadcast an event to subscribing clients.
     * @param event the event.
     * @exception RemoteException
     */
    public void processEvent( MxEvent event )
        throws RemoteException {
        final String METHOD_NAME = "processEvent(MxEvent)";
        DEBUG.enter( METHOD_NAME );
        // Events received from a remote server are passed straight through to the dispatcher. Any
        // filter and listener rules that apply are the dispatcher's own.
        dispatchEvent( event );
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Adds a listener to send events to.
     *
     * @param listener MxEventListener to be added
     * @throws RemoteException if there are any remote exceptions.
     */
    public void addListener( MxEventListener listener )
           throws RemoteException {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );

        myEventDispatcher.addListener( listener );

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Removes a listener from the proxy.
     *
     * @param listener MxEventListener to be removed
     * @throws RemoteException if there are any remote exceptions.
     */
    public void removeListener( MxEventListener listener )
           throws RemoteException {
        final String METHOD_NAME = "removeListener(MxEventListener listener)";
        DEBUG.enter( METHOD_NAME );

        myEventDispatcher.removeListener( listener );

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Dispatches an event to all registered clients on the proxy.
     * 
     * @param event  The event to dispatch to remote listeners.
     * @throws RemoteException if there are any remote exceptions.
     */
    public void dispatchEvent( MxEvent event )
           throws RemoteException {
        final String METHOD_NAME = "dispatchEvent(MxEvent)";
        DEBUG.enter( METHOD_NAME );
        myEventDispatcher.dispatchEvent( event );
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Sets a new MxEventFilter for the event support object.
     * 
     * @param filter The new MxEventFilter to set.
     * @throws RemoteException if there are any remote exceptions.
     */
    public void setEventFilter( MxEventFilter filter ) 
        throws RemoteException {
        final String METHOD_NAME = "setEventFilter(MxEventFilter)";
        DEBUG.enter( METHOD_NAME );

        myEventDispatcher.setEventFilter( filter );
        
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Returns the currently set MxEventFilter for the MxEventSupport instance.
     * 
     * @return The MxEventFilter used to filter events.  Note that if a null
     *         filter is returned, then no events are filtered.
     * @throws RemoteException if there are any remote exceptions.
     */
    public MxEventFilter getEventFilter( )
        throws RemoteException {    
        return myEventDispatcher.getEventFilter();  
    }
}
