package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Reboot population strategy whose hook methods all do nothing, so each step of the base sequence
 * is a no-op here.
 */
public class MxRebootStrategy extends MxDBPopulationStrategy
{
    /**
     * The name of the tracer object associated with this class.
     */
    public static String TRACER_NAME = "MxRebootStrategy";

    /**
     * Debug tracer.
     */
    private static MxTracer DEBUG = new MxTracer(MxRebootStrategy.class);


    /**
     * Any preperation work should happen here
     * following population of the IndependantDatabase
     */

    void preSynchronize(){

    }

    /**
     * Any post work should happen here
     */

    void postIndependantObjects(){

    }

    /**
     * Things that must happen after synchronization should be done here
     */
    void postSynchronize(){

    }

    /**
     * At this point, the DB population logic is officially complete
     */
    void lastThing(){

    }

    /**
     * Retrieve the named class.
     *
     * @param className
     */
    static Class classForName(String className)
    {
        // A missing class is rethrown as an Error, so callers need no checked exception handling.
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
