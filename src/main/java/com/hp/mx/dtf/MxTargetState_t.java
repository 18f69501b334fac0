/*
 * Defines a fixed set of target states, each with a display name, an integer value given in
 * declaration order, and two flags: whether nothing further will happen and whether that end is
 * not success. States compare by value, and fromValue maps a stored integer back to its shared
 * constant.
 */
package com.hp.mx.dtf;

import java.io.Serializable;

public class MxTargetState_t implements Serializable
{
    static final long serialVersionUID = 5806426686582722600L;

    private String      myName;
    private int         myValue;
    private boolean     myTerminal;
    private boolean     myAbnormalEnd;


    /**
     * Starts at 0 and is bumped by each constructor call as the constants below are built in
     * textual order, so PENDING gets 0, COPYING 1, RUNNING 2, up to SKIPPED 8; moving or inserting
     * a constant shifts the values of every constant after it.
     */
    private static int ourNextValue;


    public  static final MxTargetState_t PENDING   =
            new MxTargetState_t("Pending", false, false);


    public static final MxTargetState_t COPYING   =
            new MxTargetState_t("Copying", false, false);


    public static final MxTargetState_t RUNNING   =
            new MxTargetState_t("Running", false, false);


    /**
     * The only terminal state that is not an abnormal end; PENDING, COPYING and RUNNING are
     * neither, and every other state is both.
     */
    public static final MxTargetState_t COMPLETE =
            new MxTargetState_t("Complete", true, false);


    public static final MxTargetState_t FAILED   =
            new MxTargetState_t("Failed",  true, true);


    public static final MxTargetState_t CANCELLED =
            new MxTargetState_t("Cancelled", true, true );
    
    
    public static final MxTargetState_t KILLED =
            new MxTargetState_t("Killed", true, true );
    
    
    public static final MxTargetState_t ABORTED =
            new MxTargetState_t("Aborted", true, true );
    
    public static final MxTargetState_t SKIPPED =
        new MxTargetState_t("Skipped", true, true );


    /**
     * Does not advance ourNextValue and gives value -1, which no constant holds, so fromValue(-1)
     * returns null.
     */
    private MxTargetState_t()
    {
        myName   = "bogus";
        myValue  = -1;
    }


    private MxTargetState_t( String name, boolean terminal, boolean abEnd )
    {
        myName        = name;
        myValue       = ourNextValue;
        myTerminal    = terminal;  /* Nothing further will happen */
        myAbnormalEnd = abEnd;     /* End is not the same as success */

        ++ourNextValue;
    }


    public boolean equals( Object obj )
    {
        boolean result = false;
        
        if ( obj instanceof MxTargetState_t )
        {
            MxTargetState_t sObj = ( MxTargetState_t )obj;
            // Compared by value, not identity, so a deserialized copy equals the matching
            // constant; hashCode is overridden to match.
            result = myValue == sObj.myValue;
        }
        
        return result;
    }


    public int hashCode()
    {
        return myValue;
    }


    public String toString()
    {
        return myName;
    }


    public int getValue()
    {
        return myValue;
    }

    /**
     * Compares against each constant's value in turn and returns the shared instance, so callers
     * get the same object that identity checks elsewhere expect; any value outside 0 through 8
     * falls through every branch and yields null.
     */
    public static MxTargetState_t fromValue( int value )
    {
        MxTargetState_t result = null;

        if ( PENDING.getValue() == value )
        {
            result = PENDING;
        }
        else if ( COMPLETE.getValue() == value )
        {
            result = COMPLETE;
        }
        else if ( FAILED.getValue() == value )
        {
            result = FAILED;
        }
        else if ( COPYING.getValue() == value )
        {
            result = COPYING;
        }
        else if ( RUNNING.getValue() == value )
        {
            result = RUNNING;
            
        }
        else if ( KILLED.getValue() == value )
        {
            result = KILLED;
        }
        else if ( CANCELLED.getValue() == value )
        {
            result = CANCELLED;
        }
        else if ( ABORTED.getValue() == value )
        {
            result = ABORTED;
        }
        else if ( SKIPPED.getValue() == value )
        {
            result = SKIPPED;
        }

        return result;
    }


    public boolean isTerminal()
    {
        return myTerminal;
    }


    public boolean isAbnormalEnd()
    {
        return myAbnormalEnd;
    }
    

}
