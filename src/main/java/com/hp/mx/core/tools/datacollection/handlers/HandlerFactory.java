package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.tools.datacollection.DataCollectorHandlerInterface;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

/**
 * Locator/factory class for handlers requested by the rest
 * of the data collection subsystem
 * 
 */
public class HandlerFactory {
    /**
     * Handlers are cached by class name and shared between all callers of this factory; the map is
     * not synchronized.
     */
    private HashMap recycleBin = null;
    /**
     * Static but reassigned by every constructor.
     */
    private static DebugSubsystem dbg;
    private int calls = 0;
    private int creates = 0;

    /**
     * Default constructor for a factory object.  Creates
     * a required recycle bin map as well as a reference
     * to the debug subsystem.
     */
    public HandlerFactory() {
        recycleBin = new HashMap(127); 
        dbg = TopLevelDataCollector.dataCollectionDebug;
    }

    /**
     * Looks for the specified class object in the handler
     * recycle list, and creates it if it doesn't exist there
     * already.
     * @param className name of the object to retrieve from the recycle bin
     * @return DataCollectorHandlerInterface object suitable for use by 
     * any handler module
     */
    public DataCollectorHandlerInterface getHandler(String className) {
        calls++;
        Object newClass;
        DataCollectorHandlerInterface handlerClass = 
                (DataCollectorHandlerInterface)recycleBin.get(className);
        // A class that is not a handler is stored as null, so every later request retries the
        // lookup and counts as another create.
        if (handlerClass == null) {
            // not found in the recycle bin - create it
            Class c = null;
            try {
                newClass = null;
                c = Class.forName(className);
                if (DataCollectorHandlerInterface.class.isAssignableFrom(c)) {
                    newClass = c.newInstance();
                    handlerClass = (DataCollectorHandlerInterface)newClass;
                }
                // add it to the recycle bin
                recycleBin.put(className, handlerClass);
                creates++;
            } catch (Exception e) {
                dbg.error("HandlerFactory.getHandler exception on class create: " + e);
                // Unknown or uninstantiable classes give null; callers must check.
                handlerClass = null;
            }
        }
        return handlerClass;
    }

    /**
     * String version of the handler statistics
     * @return stats formatted as a String
     */
    public String toString() {
        return "HandlerFactory: " + calls + " calls and " + creates + " creates";
    }
}
