package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * The base class for all exception events.  MxExceptionEvents are used when there is a
 * a need to fire an exception as an event.
 *
 * @see MxEvent
 * @see MxEventType_t
 */
public class MxExceptionEvent
    extends MxEvent
    implements MxEventType_t.Values {

    /**
    * The tracer object for outputting debugging statements in DEBUG mode.
    */
    private static final String TRACER_NAME = "MxExceptionEvent";         // The tracer name.
    private static final MxTracer DEBUG = new MxTracer ( MxExceptionEvent.class );   // The tracer object.


    /**
     * Public constants for the MxExceptionEvent class.
     */
    public static final String FATAL_PREFIX     = "Fatal Exception Event: ";
    public static final String NONFATAL_PREFIX  = "Non-Fatal Exception Event: ";

    /**
     * Creates a MxExceptionEvent with the specified source and Throwable.
     *
     * @param source The source object of this events of type Object
     *               which should not be null
     * @param throwable The Throwable describing this exception
     *
     * @see java.util.EventObject
     */
    public MxExceptionEvent( Object source, Throwable throwable ) {
        super( source, NONFATAL_EXCEPTION_EVENT, throwable );
        final String METHOD_NAME = "MxExceptionEvent(Object,Throwable)";
        DEBUG.enter( METHOD_NAME );
        
        // The assert runs only when assertions are enabled. Otherwise a null throwable is accepted
        // and causes a NullPointerException later in getMessage or toString.
        assert throwable != null;

        DEBUG.exit( METHOD_NAME );
    }


    /**
     * Creates a MxExceptionEvent with the specified source, throwable,
     * and MxEventType.
     *
     * @param source The source object of this events of type Object
     *               which should not be null
     * @param throwable The Throwable describing this exception
     * @param eventType The event type index must be FATAL_EXCEPTION_EVENT
     *        or NONFATAL_EXCEPTION_EVENT
     *
     * @see java.util.EventObject
     */
    public MxExceptionEvent( Object source, Throwable throwable, MxEventType_t eventType ) {
        super( source, eventType, throwable );
        final String METHOD_NAME = "MxExceptionEvent(Object,Throwable,MxEventType_t)";
        DEBUG.enter( METHOD_NAME );
        
        // A null eventType throws NullPointerException here only when assertions are enabled. If
        // assertions are off, it is caught later, during tracing or in toString.
        assert eventType.equals( FATAL_EXCEPTION_EVENT ) || eventType.equals( NONFATAL_EXCEPTION_EVENT );
        assert throwable != null;

        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Returns the formatted message contents of the event.
     *
     * @return A String containing the message for the exception that occured
     */
    public String getMessage( ) {
        final String METHOD_NAME = "getMessage()";
        DEBUG.enter( METHOD_NAME );

        Throwable t = getThrowable();
        // This returns the throwable's localized message, which may be null. toString uses
        // getMessage instead.
        final String message = t.getLocalizedMessage();

        DEBUG.exit( METHOD_NAME );

        return message;
    }

    /**
     * Gets the payload of the event
     *
     * @return The event payload as an Throwable exception
     */
    public Throwable getThrowable( ) {
        final String METHOD_NAME = "getThrowable()";
        DEBUG.enter( METHOD_NAME );

        DEBUG.exit( METHOD_NAME );
        // The cast relies on the payload always being the Throwable passed to a constructor.
        return (Throwable)this.getPayload();
    }

    /**
     * Gets a String representation of the exception event.
     *
     * @return A String representation of the exception event
     */
    public String toString( ) {
        final String METHOD_NAME = "toString()";
        DEBUG.enter( METHOD_NAME );

        String strval = null;
        Throwable t = getThrowable();

        // Any event type other than FATAL_EXCEPTION_EVENT gets the non-fatal prefix.
        if ( myEventType.equals( MxEventType_t.Values.FATAL_EXCEPTION_EVENT ) ) {
            strval = FATAL_PREFIX + t.getMessage();
        }
        else {
            strval = NONFATAL_PREFIX + t.getMessage();
        }
        
        DEBUG.exit( METHOD_NAME );

        return strval;
    }
    
}
