package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Persistant storage for HP Systems Insight Manager Status Codes
 * <p><b>Description:</b></p><br>
 * Contains a set of string properties that define the known HP
 * Systems Insight Manager codes that are used to keep track of initialization
 * status.
 *<br>
 * @see     MxPropertyFile
 */
public class MxInitStatusProperty extends MxPropertyFile
{
    /**
     * The tracer name assigned for debugging purposes
     **/
    public static final String TRACER_NAME =
        "MxInitStatusProperty";

    /**
     * The debugger object used to send trace messages to.
     **/
    private static final MxTracer DEBUG = new MxTracer( MxInitStatusProperty.class );

    // HARDCODE
    ////////////////////

    /**
     * The file name of the properties file.
     **/
    public static final String PROPERTY_FILE = "init.status";

    /**
     * The property name of the config directory, which is stored in the
     * MxPathProperty class.
     **/
    public static final String PROPERTY_PATH = "CONFIG";

    /**
     * The property header for the status file.
     */
    private static final String PROPERTY_HEADER = "--- Do NOT edit ---";

    // Defaults
    ////////////////////

    public static final String DEFAULT_MX_INIT_PERCENT_COMPLETE = "0";

    public static final String DEFAULT_MX_IS_INIT_COMPLETED     = "false";

    public static final String DEFAULT_MX_CONFIGURED_VERSION    = "Unknown";

    // KEYS
    ////////////////////

    public static final String MX_INIT_PERCENT_COMPLETE = "MX_INIT_PERCENT_COMPLETE";

    public static final String MX_INIT_PROGRESS         = "MX_INIT_PROGRESS";

    public static final String MX_INIT_TIMESTAMP        = "MX_INIT_TIMESTAMP";

    public static final String MX_IS_INIT_COMPLETED     = "MX_IS_INIT_COMPLETED";

    public static final String MX_CONFIGURED_VERSION    = "MX_CONFIGURED_VERSION";

    // Constructors
    ////////////////////

    /**
     * The default constructor since no logical defaults exist.
     **/
    public MxInitStatusProperty()
    {
        DEBUG.enter( "<init>MxInitStatusProperty()" );

        setSecureWindows( true );
        setUseCachedFile( false );

        File path = MxPathProperty.getExpandedPath( MxInitStatusProperty.PROPERTY_PATH );

        File file = new File( path, MxInitStatusProperty.PROPERTY_FILE );

        setFile( file );

        // No logical defaults.

        DEBUG.exit( "<init>MxInitStatusProperty()" );
    }

}
