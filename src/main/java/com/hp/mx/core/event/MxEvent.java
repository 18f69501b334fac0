package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.text.SimpleDateFormat;
import java.util.EventObject;

/**
 * The base class for all MxEvents.  The model builds on standard JavaBeans Events to implement event notification.
 *
 * @see MxExceptionEvent
 * @see java.beans.BeanInfo
 */
public class MxEvent extends EventObject implements Comparable {

    /**
    * The tracer object for outputting debugging statements in DEBUG mode.
    */
    private static final String TRACER_NAME = "MxEvent";                 // The tracer name.
    private static final MxTracer DEBUG = new MxTracer ( MxEvent.class );  // The tracer object.

    /**
     * Create a event date formatter once for logging
     */
    protected static final SimpleDateFormat DATE_FORMAT  = new SimpleDateFormat( "yyyy.MMMMM.dd hh:mm:ssz" );

    /*===[ PROTECTED CLASS MEMBERS ]===================================*/

    /**
     * Event type member variable
     */
    protected MxEventType_t  myEventType;

    /**
     * Creation time stamp
     */
    protected long myCreationTime;

    /**
     * myPayload - Used to store data associated with the event.
     */
    private Object  myPayload;

    /**
     * Creates a MxEvent with the specified source, event type and payload.
     *
     * @param source The source object that generated this events of type Object.
     * @param eventType The event type index of this event.
     * @param payload An object that represents the data associated with this event.
     *
     * @see java.util.EventObject
     */
    public MxEvent( Object source, MxEventType_t eventType, Object payload ) {
        super( source );
        final String METHOD_NAME = "MxEvent(Object,MxEventType_t,Object)";
        DEBUG.enter( METHOD_NAME );
        // The creation time in milliseconds is the only key used by compareTo and equals, so two
        // events created within the same millisecond count as equal even when their types or
        // payloads differ.
        myCreationTime = System.currentTimeMillis( );
        myEventType    = eventType;
        myPayload      = payload;
        // The guard keeps the string from being built when tracing is off. It also means a null
        // event type throws NullPointerException only when this trace level is enabled.
        if ( DEBUG.check ( 15 ) ) {
            DEBUG.fine("Created event type of " + myEventType.toString() );
        }
        DEBUG.exit( METHOD_NAME );
    }


    /**
     * Gets the event type.
     *
     * @return The event type of this event.
     */
    public MxEventType_t getEventType( ) {
        final String METHOD_NAME = "getEventType()";
        DEBUG.enter( METHOD_NAME );
        DEBUG.exit( METHOD_NAME );
        return myEventType;
    }

    /**
     * Gets the long timestamp details indicating the event creation time.
     *
     * @return The long event creation
     */
    public long getCreationTime( ) {
        final String METHOD_NAME = "getCreationTime()";
        DEBUG.enter( METHOD_NAME );
        DEBUG.exit( METHOD_NAME );
        return myCreationTime;
    }


    /**
     * Sets the event source.
     * @param source New source of the event
     *
     */
    public void setSource( Object source ) {
        final String METHOD_NAME = "setSource()";
        DEBUG.enter( METHOD_NAME );

        // This writes the protected source field inherited from EventObject, so the source can be
        // changed after construction. toString and listeners will see the new value.
        this.source = source;

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Returns the formatted message contents of the event.
     *
     * @return A formatted String representation of this event.
     */
    public String getMessage( ) {
        final String METHOD_NAME = "getMessage()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        // Subclasses that override toString change this message as well, unless they also override
        // getMessage.
        return toString();
    }


    /**
     * Compares two MxEvents for logical equality.  Two events are logically equal
     * if they have the same creation time.
     *
     * @param obj An object to compare to this one.
     * @returns A boolean indicating whether or not the two objects are equal.
     */
    public boolean equals( Object obj ) {
        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter( METHOD_NAME );
        boolean result = false;

        // Equality follows compareTo, so it throws ClassCastException for a non-MxEvent argument
        // and NullPointerException for null, instead of returning false. hashCode is not
        // overridden, so equal events can still hash differently.
        if ( ( compareTo( obj ) == 0 ) ) {
            result = true;
        }

        DEBUG.exit( METHOD_NAME );

        return result;
    }

    /**
     * Compares the creation time of this event with that of another event.
     *
     * @param obj The object to compare with this event.
     * @return int The return value of the comparison:  -1 if this event is less
     *         then the compared object, 0 if equal to, otherwise 1.
     *  @exception ClassCastException Thrown for an input parameter which cannot be cast
     *             to a MxEvent.
     */
    public int compareTo( Object obj ) {
        final String METHOD_NAME = "compareTo( Object )";
        DEBUG.enter( METHOD_NAME );
        int compareVal = 0;

        // Cast the incoming parameter to a MxEvent...
        MxEvent event = null;
        // A null argument fails at the next getCreationTime call, and a non-MxEvent argument fails
        // here.
        event = ( MxEvent )obj;

        // Simple long comparison
        if ( myCreationTime < event.getCreationTime( ) ) {
            compareVal = -1;
        }
        else if ( myCreationTime > event.getCreationTime( ) ) {
            compareVal = 1;
        }
        else {
            compareVal = 0;
        }

        DEBUG.exit( METHOD_NAME );
        return compareVal;
    }

    /**
     * Gets the payload of the event
     *
     * @return The event payload as an Object
     * @see #MxEvent( Object, MxEventType_t, Object )
     */
    public Object getPayload( ) {
        final String METHOD_NAME = "getPayload()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        return myPayload;
    }


    /**
     * Gets a String representation of the event.
     *
     * @return The String representation of the event.
     */
    public String toString( ) {
        final String METHOD_NAME = "toString()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        final String nullValue   = "null";
        final String fieldSep    = ":";
        // The output has the form "class:source:type:payload", and any null part prints as "null".
        // For example, an event with no payload ends in ":null".
        StringBuffer returnValue = new StringBuffer( getClass().getName() );
        returnValue.append(fieldSep);

        if ( null == source ) {
            returnValue.append(nullValue);
        } else {
            returnValue.append( source.toString() );
        }
        returnValue.append(fieldSep);

        if ( null == myEventType ) {
            returnValue.append(nullValue);
        } else {
            returnValue.append( myEventType.toString() );
        }
        returnValue.append(fieldSep);

        if ( null == myPayload ) {
            returnValue.append(nullValue);
        } else {
            returnValue.append( myPayload.toString() );
        }

        return returnValue.toString();
    }

}
