package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * A class containing convenience methods providing get access to and simple methods for the Storage Related Pages
 * debug / logging tool.
 *
 */
public class Debug
{
    private static DebugSubsystem tracer = null;

    static
    {
        // Created once when the class loads and shared by all storage page classes.
        tracer = DebugOutput.getDebugSubsystem ("StorageRelatedPages", "");
    }
    
    public static void trace (String msg)
    {
        // Messages are logged at fine level only.
        Debug.tracer.fine (msg);
    }

    public static DebugSubsystem getDebugSubsystem ()
    {
        return tracer;
    }
}
