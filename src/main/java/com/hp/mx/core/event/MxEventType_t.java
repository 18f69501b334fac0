package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * Definition of event types.  Each event type is assigned a distinct single-bit ID,
 * up to 64 event types; any further event types share the ID 0.
 *
 * @see MxEvent
 */
public final class MxEventType_t implements Serializable, Comparable {
    private static final String TRACER_NAME = "MxEventType_t";            // The tracer name.
    private static final MxTracer DEBUG = new MxTracer ( MxEventType_t.class );   // The tracer object.

    /**
     * Fields for implementing management of 64 event types.
     */
    private static final int  MAX_EVENT_TYPES = 64;         // Maximum number of event types definable.
    /**
     * These counters are static and unsynchronized. Type IDs are assigned in the order the
     * constructor runs, which is class-initialization order for the constants in Values.
     */
    private static int    ourDefinedEventTypeCount = 0;   // Number of event types registered so far.
    private static long   ourNextEventTypeID       = 1;   // The next registered event type ID to be assigned.

    /**
     * Field storing the bitmap for this type of event.
     */
    private Long myTypeID;

    /**
     * myName - Name of the event type.
     */
    private String myName;

    /**
     * myToString - Cached String representation of the event type.
     */
    private String myToString = null;


    /**
     * Constructs a new MxEventType_t with the next free single-bit event type value.
     * Once all 64 values are used, the non-unique value 0 is assigned, so any such
     * event type will be equal to any other with a 0 event type value.
     *
     * @param name The name of the event type.
     */
    private MxEventType_t( String name ) {

        final String METHOD_NAME = "MxEventType_t(String)";
        DEBUG.enter( METHOD_NAME );

        myName = name;
        if ( ( ourDefinedEventTypeCount  < MAX_EVENT_TYPES ) ) {
            myTypeID = new Long( ourNextEventTypeID );
            // The IDs double each time: 1, 2, 4 and so on. The 64th shift moves the bit into the
            // sign, so that type's ID is Long.MIN_VALUE. This is negative and sorts before the
            // other types.
            ourNextEventTypeID = ourNextEventTypeID << 1;
            ourDefinedEventTypeCount = ourDefinedEventTypeCount + 1;
        }
        else {
            // No distinct IDs left; fall back to the shared ID 0.
            myTypeID = new Long( 0 );
        }

        DEBUG.log("Created event name: " + myName + " type ID: " + myTypeID);

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Gets the custom index value for this type of event.
     *
     * @returns ID of event type.
     */
    public long getTypeID( ) {
        final String METHOD_NAME = "getTypeID()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        return myTypeID.longValue();
    }

    /**
     * Gets the name of the event type.
     *
     * @returns Name of event type.
     */
    public String getName( ) {
        final String METHOD_NAME = "getName()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        return myName;
    }


    /**
     * Gets a String representation of the event type.
     *
     * @return String representation of the object.
     */
    public String toString( ) {
        final String METHOD_NAME = "toString()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        // The cached string can be computed twice by racing threads, but both results are
        // identical, so the race is harmless.
        if ( myToString == null ) {
            myToString = new StringBuffer(this.getClass().getName())
                         .append("[").append(myName).append(":").append(myTypeID)
                         .append("]")
                         .toString();
        }
        return myToString;
    }


    /**
     * Compares two MxEventTypes for logical equality.  Two event types are logically equal
     * if they have the same type ID.
     *
     * @param eventType An object to compare to this one.
     */
    public boolean equals( Object eventType ) {

        final String METHOD_NAME = "equals(Object)";
        DEBUG.log("Visiting: " + METHOD_NAME);

        // Types with the shared ID 0 are all equal to each other. A null argument or one of
        // another class is not equal.
        if ( !( eventType instanceof MxEventType_t ) ) {
            return false;
        }
        return (0 == compareTo(eventType));
    }


    /**
     * Compares fully qualified event type with another one and determines
     * which is of a higher ranking.
     *
     * @param eventType The object to compare.
     *
     * @return java.lang.Long.compareTo() value.
     *         Less than 0 if this has a smaller index then argument.
     *         0 if this is the same as the argument.
     *         Greater than 0 if this has a higher index then the argument.
     */
    public int compareTo( Object eventType ) {

        final String METHOD_NAME = "compareTo(Object)";
        DEBUG.log("Visiting: " + METHOD_NAME);

        // Ordering is by numeric ID and not by name.
        return this.myTypeID.compareTo(((MxEventType_t)eventType).myTypeID);
    }

    /**
     * Returns the hash value of this MxEventType_t. 
     * 
     * @return The hash value of this MxEventType_t
     */
    public int hashCode( ) {
        final String METHOD_NAME = "hashCode()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        // The hash is derived from the ID alone, which keeps it consistent with equals.
        return  myTypeID.hashCode();
    }

    /**
     * -----------------------------------------
     * Constants definitions for MxEvent types.
     * -----------------------------------------
     */
    public interface Values {
        /**
         * The order of these declarations fixes each constant's ID. Reordering them changes the
         * IDs, and any stored or remote peer that relies on those numbers would no longer match.
         */
        public final static MxEventType_t OBJECT_ADDED_EVENT = new MxEventType_t( "OBJECT_ADDED_EVENT" );

        public final static MxEventType_t OBJECT_MODIFIED_EVENT = new MxEventType_t( "OBJECT_MODIFIED_EVENT" );

        public final static MxEventType_t OBJECT_REMOVED_EVENT = new MxEventType_t( "OBJECT_REMOVED_EVENT" );

        public final static MxEventType_t DATA_CHANGED_EVENT = new MxEventType_t( "DATA_CHANGED_EVENT" );

        public final static MxEventType_t NONFATAL_EXCEPTION_EVENT = new MxEventType_t( "NONFATAL_EXCEPTION_EVENT" );

        public final static MxEventType_t FATAL_EXCEPTION_EVENT = new MxEventType_t( "FATAL_EXCEPTION_EVENT" );

        public final static MxEventType_t LEASE_EXTENDED_EVENT = new MxEventType_t( "LEASE_EXTENDED_EVENT" );

        public final static MxEventType_t LEASE_EXPIRED_EVENT = new MxEventType_t( "LEASE_EXPIRED_EVENT" );

        public final static MxEventType_t SESSION_ENDED_EVENT = new MxEventType_t( "SESSION_ENDED_EVENT" );

        public final static MxEventType_t TASK_STATUS_EVENT = new MxEventType_t( "TASK_STATUS_EVENT" );

        public final static MxEventType_t GENERIC_MESSAGE_EVENT = new MxEventType_t( "GENERIC_MESSAGE_EVENT" );

        public final static MxEventType_t TARGET_STATUS_EVENT = new MxEventType_t( "TARGET_STATUS_EVENT" );

        public final static MxEventType_t DATA_COLLECTION_EVENT = new MxEventType_t( "DATA_COLLECTION_EVENT" );

        public final static MxEventType_t INIT_STATUS_EVENT = new MxEventType_t( "INIT_STATUS_EVENT" );

         public final static MxEventType_t OBJECT_RENAMED_EVENT = new MxEventType_t( "OBJECT_RENAMED_EVENT" );
    }
}
