package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * MxServerProperty contains the SMx configuration parameters.  All 
 * properties are String objects.  This class provides the following features:
 * <ul>
 * <li>Store and retrieve parameters.
 * </ul>
 */
public class MxServerProperty
        extends MxPropertyFile
        implements MxServerPropertyIfc {

    /** The Tracer's name. */
    public static final String TRACER_NAME = "MxServerProperty";

    /**
     * The tracer is built during static initialization, so ownClass is filled in lazily here
     * rather than read as a plain class literal. A missing class surfaces as NoClassDefFoundError
     * from loadClass.
     */
    private static final MxTracer DEBUG = new MxTracer(MxServerProperty.ownClass == null ? (MxServerProperty.ownClass = loadClass("com.hp.mx.utilities.MxServerProperty")) : MxServerProperty.ownClass);

    /** The property's file name (mx.properties). */
    private static final String PROPERTY_FILE = "mx.properties";

    /** The property's path name (CONFIG). */
    private static final String PROPERTY_PATH = "CONFIG";

    /** The default value of {@link #MX_PORT} */
    public static final String DEFAULT_MX_PORT = "2367";

    /** The default value of {@link #MX_SOAP_PORT} */
    public static final String DEFAULT_MX_SOAP_PORT = "50001";

    /** The default value of {@link #MX_SOAP_SSO_PORT} */
    public static final String DEFAULT_MX_SOAP_SSO_PORT = "50002";
    
    /** The default value of {@link #MX_SOAP_HTTP_PORT} */
    public static final String DEFAULT_MX_SOAP_HTTP_PORT = "50003";
    
    /** The default value of {@link #MX_SSH_ADD_UNKNOWN_HOSTS} */
    public static final String DEFAULT_MX_SSH_ADD_UNKNOWN_HOSTS = "always";

    /** The default value of {@link #MX_MAC_ADDRESS} */
    public static final String DEFAULT_MX_MAC_ADDRESS = "0000000000000000";
    
    /** The default amount of time to cache completed jobs */
    public static final String DEFAULT_MX_JOB_CACHE_TIME_COMPLETED_JOBS = "30";
    
    /** The default maximum completed job age */
    public static final String DEFAULT_MX_JOB_MAX_COMPLETED_JOB_AGE = "30";
    
    /** The default maximum job keep running hours */
    public static final String DEFAULT_MX_JOB_KEEP_RUN_HOW_HOURS = "24";

    /** The default maximum number of completed jobs per task */
    public static final String DEFAULT_MX_JOB_MAX_COMPLETED_JOBS_PER_TASK = "10";
    
    /** The default value of {@link #MX_JOB_MIN_COMPLETED_JOBS_PER_TASK} */
    public static final String DEFAULT_MX_JOB_MIN_COMPLETED_JOBS_PER_TASK = "1";
    
    /** The default value of {@link #MX_AUTH_ENABLED_CLI} */
    public static final String DEFAULT_MX_AUTH_ENABLED_CLI = "true";

    /** The default value of {@link #MX_SESSION_LEASE_PERIOD} */
    public static final String DEFAULT_MX_SESSION_LEASE_PERIOD = "1200000";
    
    /** The default value of {@link #MX_DEBUG_TRACE} */
    public static final String DEFAULT_MX_DEBUG_TRACE = "false";

    /** The default value of {@link #MX_DEBUG_REPOSITORY_DISABLED} */
    public static final String DEFAULT_MX_DEBUG_REPOSITORY_DISABLED = "0";
    
    /** The default value of {@link #MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED} */
    public static final String DEFAULT_MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED = "false";

    /** The default value of {@link #MX_NODE_IDENTIFICATION_MAX_THREADS} */
    public static final String DEFAULT_MX_NODE_IDENTIFICATION_MAX_THREADS = "100";
    
    /** The default value of {@link #MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES} */
    public static final String DEFAULT_MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES = "5";
    
    /** The default value of {@link #MX_MIB_COMPILE} */
    public static final String DEFAULT_MX_MIB_COMPILE = "true";

    /** The default value of {@link #MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES} */
    public static final String DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES = "30";

    /** The default value of {@link #MX_SSH_TIMEOUT} */
    public static final String DEFAULT_MX_SSH_TIMEOUT = "30000";

    /** The default value of {@link #MX_SSH_PORT} */
    public static final String DEFAULT_MX_SSH_PORT = "22";

    /** The default value of {@link #MX_NODE_UPDATE_TIMEOUT_SECONDS} */
    public static final String DEFAULT_MX_NODE_UPDATE_TIMEOUT_SECONDS = "600";

    /** The default value of {@link #MX_REPO_BACKUP_FILESPEC} */
    public static final String DEFAULT_MX_REPO_BACKUP_FILESPEC = MxPathProperty.getExpandedFilePath("LOG", "mxrepo.bak").getAbsolutePath();
    
    /**
     * Caches the Class object for DEBUG. It is package-visible and non-final, so it is assigned at
     * first use, and any later write replaces it.
     */
    static Class ownClass;

    /** Creates a new instance of MxServerProperty. */
    public MxServerProperty() {
        DEBUG.enter("MxServerProperty()");
        // Set before setFile so that the secure-Windows mode is already in effect when the file is
        // attached.
        setSecureWindows(true);

        // The CONFIG path is expanded on every construction, so each instance resolves
        // mx.properties against the location current at that moment.
        File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
        File file = new File(path, PROPERTY_FILE);

        // The file is only bound here and never read, so property values appear only once the base
        // class loads them.
        setFile(file);

        DEBUG.exit("MxServerProperty()");
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error, letting this call sit inside a static
     * field initializer without a try block. Only the message is kept and the original cause is
     * dropped.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // An Error here propagates out of static initialization, so the whole class then fails
            // to initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
