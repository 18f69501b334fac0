package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Comparator;

/**
 * The comparator for allowing sorting of event objects.
 *
 * @see MxEvent
 * @see Comparator
 */
public class MxEventDescComparator 
    implements Comparator {

    /**
    * The tracer object for outputting debugging statements in DEBUG mode.
    */
    private final String TRACER_NAME = "MxEventDescComparator";              // The tracer name.
    private final MxTracer DEBUG = new MxTracer ( MxEventDescComparator.class );  // The tracer object.

    /**
     * Default constructor.
     */
    public MxEventDescComparator( ) {
        final String METHOD_NAME = "MxEventDescComparator()";
        DEBUG.enter( METHOD_NAME );
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Compares two objects in descending order.  MxEvents are compared by
     * creation time, other objects by their String representation.
     *
     * @param obj1 First object to compare.
     * @param obj2 Second object to compare.
     * @return -1 if obj1 is greater then obj2, 0 if equal, otherwise 1.
     */
    public int compare( Object obj1, Object obj2 ) {
        final String METHOD_NAME = "compare( Object, Object )";
        DEBUG.enter( METHOD_NAME );
        int compareVal = 0;

        if ( obj1 instanceof MxEvent ) {
            // Return the negative of an ascending comparison.
            compareVal = -(( MxEvent )obj1).compareTo( obj2 );
        }
        else {
            // Return the negative of an ascending comparison.
            compareVal = -(obj1.toString() ).compareTo( obj2.toString() );
        }

        DEBUG.exit( METHOD_NAME );
        return compareVal;
    }

    /**
     * Compares this comparator with another object by class name.
     *
     * @param object The object to compare.
     * @return boolean Set to true if equal, false otherwise.
     */
    public boolean equals( Object object ) {
        final String METHOD_NAME = "equals( Object )";
        DEBUG.enter( METHOD_NAME );
        boolean equivalent= false;

        // Any two instances of this comparator are equal, because it carries no state. A null
        // argument throws NullPointerException.
        if ( getClass( ).getName( ).equals( object.getClass( ).getName( ) ) ) {
            equivalent = true;
        }

        DEBUG.exit( METHOD_NAME );
        return equivalent;
    }

}
