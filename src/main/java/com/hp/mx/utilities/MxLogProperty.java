/*
 * Locates the log settings: the constructor takes the directory MxPathProperty.getExpandedPath
 * returns for "CONFIG" and passes log.properties within it to the inherited setFile. The public
 * constants supply default values for the log file name, extensions, file size and queue size.
 */
package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxLogProperty extends MxPropertyFile implements MxLogPropertyIfc
{
    private static final MxTracer DEBUG = new MxTracer(
        MxLogProperty.cachedClass != null ?
        MxLogProperty.cachedClass : 
        (MxLogProperty.cachedClass = loadClass("com.hp.mx.utilities.MxLogProperty"))
        );

    static {
       // Runs once at class load, after DEBUG has been created, to set this class's tracer level.
       DEBUG.setLevel(DebugSubsystem.DEBUG_LEVEL_PANIC);
    }
    
    private static final String PROPERTY_FILE = "log.properties";

    private static final String PATH_PROPERTY = "CONFIG";


    public static final String DEFAULT_MX_LOG_FILENAME = "mx";

    public static final String DEFAULT_MX_LOG_FILEEXT = "log";

    public static final String DEFAULT_MX_LOG_ROLLFILEEXT = "old";

    public static final String DEFAULT_MX_LOG_FILESIZE = "20";

    public static final String DEFAULT_MX_LOG_QUEUESIZE = "300";

    public MxLogProperty()
    {
        DEBUG.enter("<init>MxLogProperty()");

        File path = MxPathProperty.getExpandedPath(PATH_PROPERTY);
        File file = new File(path, PROPERTY_FILE);
        setFile(file);

        DEBUG.exit("<init>MxLogProperty()");
    }
    /**
     * Works like MxGetHostName.loadClass: ClassNotFoundException becomes NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class cachedClass;
}
