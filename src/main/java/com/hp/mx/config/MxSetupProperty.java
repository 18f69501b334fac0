package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Read/Write property file for tracking setup.
 *
 */
public class MxSetupProperty extends MxPropertyFile
{
    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(MxSetupProperty.class);

    /**
     * Name of this property file.
     */
    private static final String PROPERTY_FILE = "setup.properties";

    /**
     * Path of property file.
     */
    private static final String PROPERTY_PATH = "CONFIG";

    /**
     * Comment header for property file.
     */
    private static final String PROPERTY_HEADER = "--- Do NOT edit ---";

    // KEYWORDS..........................................................//
    /**
     * Boolean True.
     */
    public static final String TRUE = "1";

    /**
     * Boolean False.
     */
    public static final String FALSE = "0";

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_CONFIGURED_AGENT = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_CONFIGURED_SERVER = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_START_AGENT = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_START_SERVER = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_INSTALLED_WITH_REBOOT = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_CONFIGURED_MYSQL = FALSE;

    /**
     * Default value.
     */
    public static final String DEFAULT_MX_CONFIGURED_TOMCAT = FALSE;
    // PROPERTY NAMES.....................................................//
    /**
     * Automatic start server daemons.
     */
    public static final String SERVER_START = "MX_START_SERVER";

    /**
     * Automatic start agent daemons.
     */
    public static final String AGENT_START = "MX_START_AGENT";

    /**
     * Indicates that this host has setup SERVER daemons.
     */
    public static final String SERVER_SETUP = "MX_CONFIGURED_SERVER";

    /**
     * Indicates that this host has setup the daemons.
     */
    public static final String AGENT_SETUP = "MX_CONFIGURED_AGENT";

    /**
     * Property value.
     */
    public static final String PREVIOUS_VERSION = "MX_PREVIOUS_VERSION";

    /**
     * Property value.
     */
    public static final String INSTALL_VERSION = "MX_INSTALL_VERSION";

    /**
     * Property Value.
     */
    public static final String INSTALL_REBOOT = "MX_INSTALLED_WITH_REBOOT";

    /**
     * Property Value.
     */
    public static final String MYSQL_SETUP = "MX_CONFIGURED_MYSQL";

    /**
     * Property Value.
     */
    public static final String TOMCAT_SETUP = "MX_CONFIGURED_TOMCAT";

    /**
     * Constructor.
     */
    public MxSetupProperty()
    {
        DEBUG.enter("<init>MxSetupProperty()");
        setSecureWindows(true);  // Require admin priviledges to alter file

        File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
        File file = new File(path, PROPERTY_FILE);
        setFile(file);

        DEBUG.exit("<init>MxSetupProperty()");
    }

    /**
     * Determine if the property represents a boolean true value.
     * 
     * @param property request property.
     * @return true if and only if the named property is defined with the value TRUE.
     */
    public boolean isTrue(String property)
    {
        String retval = FALSE;
        try
        {
            retval = getProperty(property);
        }
        catch (MxUndefinedPropertyException e)
        {
            // an undefined property is treated as false
        }
        return (retval.equals(TRUE));
    }


    /**
     * Retrieve the named class.
     *
     * @param className
     */
    static Class classForName(String className)
    {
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
