package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * This class extends the MxPropertyFile class by specifying the portal.properties
 * property file.
 * @see MxPropertyFile
 * @see MxPropertyConfiguration
 */
public class MxPortalProperty extends MxPropertyFile
{
    /** The tracer name that is used for this class. */
    public static final String TRACER_NAME = "MxPortalProperty";

    // cached class reference used to create the tracer
    static Class portalPropertyClass;

    // Create the tracer
    private static final MxTracer DEBUG = new MxTracer (portalPropertyClass == null?
                                                        portalPropertyClass = classForName ("com.hp.mx.utilities.MxPortalProperty") :
                                                        portalPropertyClass);


    /**
     * The portal properties file sits next to path.properties, in the expanded CONFIG directory.
     */
    private static final String  PROPERTY_FILE = "portal.properties";
    private static final String  PATH_PROPERTY = MxPathPropertyIfc.CONFIG_EXP;

    /**
    *    Creates a MxPortalProperty object for the portal.properties file
    *     in the configuration directory.
    */
    public MxPortalProperty() {
        DEBUG.enter ("<init>MxPortalProperty()");

        // This goes through the shared path cache, so it loads MxPathProperty and its singleton on
        // first use. A later removeCacheProperty on CONFIG does not affect instances that are
        // already built.
        File path = MxPathProperty.getExpandedPath(PATH_PROPERTY);      // get the path
        File file = new File(path, PROPERTY_FILE);
        setFile(file); // set the file

        DEBUG.exit ("<init>MxPortalProperty()");
    }

    // resolves a class by name for the tracer
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Converting the exception to an Error makes a failed class lookup abort the static
            // tracer initialisation.
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
};
