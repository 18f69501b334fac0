package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * MxEventSupport implements the event support interfaces associated with the Mx event model. 
 * It supports both local and remote events, as well as capabilities to notify a set of listeners
 * of an event.  It is used to implement event firing.
 * 
 * @see MxEventDispatcher
 * @see MxEventType_t
 * @see MxEvent
 * @see MxExceptionEvent
 * @see MxEventListener
 * @see MxRemoteEventListener
 */
public class MxEventSupport 
    implements MxEventDispatcher {

    /**
    * The tracer object for outputting debugging statements in DEBUG mode.
    */
    private static final String TRACER_NAME = "MxEventSupport";           // The tracer name.
    private static final MxTracer DEBUG = new MxTracer ( MxEventSupport.class );   // The tracer object.

    /**
     *  The list of registered event listeners.
     */
    private List   myLocalEventListenerList;
    private List   myRemoteEventListenerList;
    
    /**
     * MxEventFilter used to filter events before processing
     */
    private MxEventFilter myEventFilter;

    /**
     * Lock guarding myEventFilter, private to this instance.
     */
    private final Object myFilterLock = new Object();
    
    /**
     * Creates a MxEventSupport instance with a default List for event listeners 
     * and a null MxEventFilter.
     */
    public MxEventSupport( ) {
        final String METHOD_NAME = "MxEventSupport()";
        DEBUG.enter( METHOD_NAME );
        // Both lists are synchronized wrappers. Iterating over them still needs a lock on the list
        // itself, which the notify methods take.
        myLocalEventListenerList  = Collections.synchronizedList( new ArrayList() );
        myRemoteEventListenerList = Collections.synchronizedList( new ArrayList() );
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * adds a MxEvent listener to the list.
     *
     * @param listener MxEventListener to be added
     */
    public void addListener( MxEventListener listener ) {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        // Remote listeners are kept apart so that a listener whose call fails with RemoteException
        // can be dropped. Adding the same listener twice makes it receive each event twice.
        if ( listener instanceof MxRemoteEventListener ) {
            myRemoteEventListenerList.add( listener ); 
        }
        else {
            myLocalEventListenerList.add( listener );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * removes a MxEvent listener from the list.
     *
     * @param listener MxEventListener to be removed
     */
    public void removeListener( MxEventListener listener ) {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter( METHOD_NAME );
        if ( listener instanceof MxRemoteEventListener ) {
            myRemoteEventListenerList.remove( listener ); 
        }
        else {
            myLocalEventListenerList.remove( listener );
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Notifies registered listeners of an event.
     * 
     * @param event MxEvent to send
     */
    public void dispatchEvent( MxEvent event ) {
        final String METHOD_NAME = "dispatchEvent(MxEvent)";
        DEBUG.enter( METHOD_NAME );
        
        notifyListeners( event );
        
        DEBUG.exit( METHOD_NAME );
    }
 
    /**
     * Returns the currently set MxEventFilter for the MxEventSupport instance.
     * 
     * @return The MxEventFilter used to filter events.  Note that if a null
     *         filter is returned, then no events are filtered.
     */
    public MxEventFilter getEventFilter( ) {
        return myEventFilter;
    }
    
    /**
     * Sets a new MxEventFilter for the event support object.
     * 
     * @param filter The new MxEventFilter to set.
     */
    public void setEventFilter( MxEventFilter filter ) {
        final String METHOD_NAME = "setEventFilter()";
        DEBUG.enter( METHOD_NAME );
        // This locks on a private per-instance object, so filter updates serialize only
        // within this MxEventSupport instance.
        synchronized ( myFilterLock ) {
            myEventFilter = filter;
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Notifies listeners of an event.
     * The event is first passed through the event filter, if any, and
     * then sent to the local and the remote listeners.
     * 
     * @param event MxEvent to be sent to the notified listeners.
     */
    protected void notifyListeners( MxEvent event ) {
        final String METHOD_NAME = "notifyListeners(MxEvent)";
        DEBUG.enter( METHOD_NAME );
        
        DEBUG.log("Inside thread: " + Thread.currentThread().getName()); 
        
        // See if we need to filter the event prior to processing.
        synchronized ( myFilterLock ) {
            if ( null != myEventFilter ) {
                // The filter may replace the event or return null. A null result suppresses
                // delivery to every listener.
                event = myEventFilter.filterEvent( event );
            }
        }

        if ( null != event ) {
        
            // All local listeners are notified before any remote one, and each list is notified in
            // the order the listeners were registered.
            notifyLocalEventListeners( event );
            notifyRemoteEventListeners( event );
            
        } // if the event filter gave us a valid event to work with

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Notifies all local event listeners of an event.  
     * 
     * @param event The MxEvent to notify the local listeners of.
     */
    private void notifyLocalEventListeners( MxEvent event ) {

        final String METHOD_NAME = "notifyLocalEventListeners(MxEvent)";
        DEBUG.enter( METHOD_NAME );

        // The list lock is held for the whole loop, so a listener that adds or removes listeners
        // on another thread blocks until dispatch ends.
        synchronized ( myLocalEventListenerList ) {
            // Notify all local listeners
            try {
                Iterator iter = new ArrayList( myLocalEventListenerList ).iterator();
                while (iter.hasNext()) {
                    MxEventListener listener = (MxEventListener)iter.next();
                    listener.processEvent( event );
                }
            }
            catch ( RemoteException e ) {
                // Ignored for local listeners.
            }
            catch ( ConcurrentModificationException e ) {
                DEBUG.exception( e );
            }
        }

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Notifies all remote event listeners of an event.  
     * 
     * @param event The MxEvent to notify the remote listeners of.
     */
    private void notifyRemoteEventListeners( MxEvent event ) {

        final String METHOD_NAME = "notifyRemoteEventListeners(MxEvent)";
        DEBUG.enter( METHOD_NAME );

        synchronized ( myRemoteEventListenerList ) {
            Iterator  iter = new ArrayList( myRemoteEventListenerList ).iterator();
            while ( iter.hasNext() ) {
                MxRemoteEventListener listener = (MxRemoteEventListener)iter.next();
                try {
                    // The try block is inside the loop, so one failing remote listener does not
                    // stop delivery to the others.
                    listener.processEvent( event );
                }
                catch ( RemoteException e ) {
                    // Remove the listener since it does not exist.
                    DEBUG.exception( e );
                    // A listener whose call throws RemoteException is unregistered after a single
                    // failure.
                    myRemoteEventListenerList.remove( listener );
                }
                catch ( ConcurrentModificationException e ) {
                    DEBUG.exception( e );
                }
            }
        }
               
        DEBUG.exit( METHOD_NAME );
    }

}
