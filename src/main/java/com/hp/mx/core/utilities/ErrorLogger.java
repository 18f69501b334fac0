/*
 * Static helpers that join their string arguments with single spaces and write the result to the
 * debug log at level 0 under this class's debug subsystem; the private constructor prevents
 * instances.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/** 
 *  This is an error logger.
 */
public class ErrorLogger {
    
    private static DebugSubsystem dbg = new DebugSubsystem(ErrorLogger.class);
    
    private ErrorLogger() {
    }
    
    public static void logError(String s) {
        DebugOutput.log(dbg, 0, s);
    }
    
    public static void logError(String errorClass, String errorIndex) {
        logError(errorClass+" "+errorIndex);
    }
    
    public static void logError(String errorClass, String errorIndex, String info) {
        logError(errorClass+" "+errorIndex+" "+info);
    }
}
