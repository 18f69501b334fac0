package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This class extends the &lt;MxPropertyFile&gt; class by specifying
 * the "path.properties" property file.  It defines a static method for obtaining
 * the expanded path in File format for a given path type (e.g., "CONFIG", "LIB", "DOC", etc.), implemented via a
 * static HashMap cache.
 *
 * @see MxPropertyFile
 * @see MxPropertyConfiguration
 */
public class MxPathProperty extends MxPropertyFile implements MxPathPropertyIfc
{
    // cached class reference used to create the tracer
    static Class pathPropertyClass;

    // Create the tracer
    private static final MxTracer DEBUG = new MxTracer (pathPropertyClass == null?
                                                        pathPropertyClass = classForName ("com.hp.mx.utilities.MxPathProperty") :
                                                        pathPropertyClass);


    /**
     * The properties file name is resolved against the directory that the CONFIG key expands to,
     * so path.properties itself cannot move its own location.
     */
    private static final String  PROPERTY_FILE = "path.properties";
    /**
     * This key goes through getExpandedProperty in the constructor, not through the path cache,
     * because the cache depends on this instance existing.
     */
    private static final String  PATH_PROPERTY = CONFIG_EXP;


    // define the default path root values for the product
    public static final String  DEFAULT_MX_BASE_DIR  = "/";
    // the following 5 defaults are changed to windows values
    // by the constructor of the singleton instance
    // if we are running on windows
    // note:  "static final" keyword should not be used for these 5 defaults!
    public static String  DEFAULT_MX_BASE_ETC_DIR  = "/etc/opt/mx";
    /**
     * An empty Windows value makes a "%MX_BASE_DIR%/%MX_BASE_ETC_DIR%/..." pattern lose that
     * segment, so the path collapses onto the base directory.
     */
    public static final String  DEFAULT_MX_BASE_ETC_DIR_WIN  = "";
    /**
     * Not final because the singleton constructor overwrites it on Windows, and patterns expanded
     * later see the changed value.
     */
    public static String  DEFAULT_MX_BASE_VAR_DIR  = "/var/opt/mx";
    public static final String  DEFAULT_MX_BASE_VAR_DIR_WIN  = "";
    /**
     * The OPT, VAR and ETC roots are the middle segment of most DEFAULT_* patterns below, so
     * changing one moves every directory built on it.
     */
    public static String  DEFAULT_MX_BASE_OPT_DIR  = "/opt/mx";
    public static final String  DEFAULT_MX_BASE_OPT_DIR_WIN  = "";
    /**
     * This is a separate root from the OPT directory, so the web application, portal and
     * certificate paths do not follow MX_BASE_OPT_DIR.
     */
    public static String  DEFAULT_MX_BASE_WEBADMIN_DIR  = "/opt/hpwebadmin";
    /**
     * This Windows value has no leading slash, unlike its Unix value, so on Windows it is joined
     * as a relative segment.
     */
    public static final String  DEFAULT_MX_BASE_WEBADMIN_DIR_WIN  = "hpwebadmin";
    public static String  DEFAULT_MX_BASE_SOAPADMIN_DIR  = "/opt/mx/hpsoapadmin";
    public static final String  DEFAULT_MX_BASE_SOAPADMIN_DIR_WIN  = "hpsoapadmin";

    // define the subdirectory names for paths below the mx base directory
    public static final String  DEFAULT_MX_LBIN_SUBDIR  = "/lbin";
    /**
     * Every subdirectory constant keeps its own leading slash, and the patterns also put "/"
     * before each token, so expanded strings can hold doubled separators such as "//".
     * java.io.File normalises these when the cache builds its File.
     */
    public static final String  DEFAULT_MX_BIN_SUBDIR   = "/bin";
    public static final String  DEFAULT_MX_JRE_SUBDIR   = "/j2re";
    public static final String  DEFAULT_MX_CONFIG_SUBDIR = "/config";
    /**
     * This is the only subdirectory name without a leading slash, so it is not interchangeable
     * with DEFAULT_MX_CONFIG_SUBDIR.
     */
    public static final String  DEFAULT_CONFIG_SUBDIR = "config";
    public static final String  DEFAULT_MX_LOG_SUBDIR    = "/logs";
    /**
     * This uses the same "/logs" value as the log subdirectory, so DEBUG and LOG expand to the
     * same directory by default.
     */
    public static final String  DEFAULT_MX_DEBUG_SUBDIR  = "/logs";
    /**
     * These OpenSSL locations are plain absolute paths with a trailing slash, and the Windows
     * branch of the constructor never adjusts them.
     */
    public static String  DEFAULT_OPENSSL_DIR_HPUX      = "/opt/apache/ssl/bin/";
    public static String  DEFAULT_OPENSSL_DIR_LINUX     = "/usr/bin/";
    // the following 3 defaults are changed to windows values
    // by the constructor of the singleton instance
    // if we are running on windows
    // note:  "static final" keyword should not be used for these 3 defaults!
    public static String  DEFAULT_MX_SSLSHARE_DIR       = "/etc/opt/hp/sslshare";
    public static final String  DEFAULT_MX_SSLSHARE_DIR_WIN = "/hp/sslshare";
    /**
     * Not final, for the same reason as the sslshare directory: the constructor replaces it on
     * Windows.
     */
    public static String  DEFAULT_MX_ELM_DIR            = "/var/spool/compaq/wbem";
    public static final String  DEFAULT_MX_ELM_DIR_WIN      = "/Compaq/WBEM";
    /**
     * Not final, for the same reason as the sslshare directory: the constructor replaces it on
     * Windows.
     */
    public static String  DEFAULT_MX_CLEANSWEEP_DIR     = "/opt/hp/hpsmh";
    public static final String  DEFAULT_MX_CLEANSWEEP_DIR_WIN  = "/hp/hpsmh";

    /**
     * The DTD and XSD subdirectories sit under the OPT root, not the VAR root.
     */
    public static final String  DEFAULT_MX_DTD_SUBDIR   = "/dtd";
    public static final String  DEFAULT_MX_XSD_SUBDIR   = "/xsd";
    public static final String  DEFAULT_MX_TOOL_SUBDIR  = "/tools";
    public static final String  DEFAULT_MX_OUTPUT_SUBDIR = "/output";
    public static final String  DEFAULT_MX_ACTION_SUBDIR = "/actions";
    public static final String  DEFAULT_MX_NODE_SUBDIR   = "/mxnode";
    public static final String  DEFAULT_MX_SETUP_SUBDIR  = "/setup";
    public static final String  DEFAULT_MX_REMOVE_SUBDIR = "/remove";
    public static final String  DEFAULT_MX_PATCH_SUBDIR  = "/patch";
    public static final String  DEFAULT_MX_COLLECTORS_SUBDIR = "/collectors";
    public static final String  DEFAULT_MX_DISCOVERY_SUBDIR = "/discovery";
    public static final String  DEFAULT_MX_IDENTIFICATION_SUBDIR = "/identification";
    public static final String  DEFAULT_MX_XMLRES_SUBDIR  = "/res";
    public static final String  DEFAULT_MX_SECURITY_SUBDIR  = "/security";
    public static final String  DEFAULT_MX_SQL_SUBDIR    = "/sql";
    public static final String  DEFAULT_MX_WEBAPP_SUBDIR = "/webapps";
    public static final String  DEFAULT_MX_ROOT_SUBDIR =   "/ROOT";
    public static final String  DEFAULT_MX_MXPORTAL_SUBDIR = "/mxportal";
    /**
     * This has the same "/security" value as DEFAULT_MX_SECURITY_SUBDIR, but it is placed under a
     * different root in DEFAULT_CERTIFICATES.
     */
    public static final String  DEFAULT_MX_CERTIFICATES_SUBDIR = "/security";
    public static final String  DEFAULT_MX_WEBBIN_SUBDIR = "/bin";
    public static final String  DEFAULT_MX_NEWCONFIG_SUBDIR = "/newconfig";
    public static final String  DEFAULT_MX_SSHTOOLS_SUBDIR = "/sshtools";

    /**
     * WORKDIR uses "/data" under the VAR root.
     */
    public static final String  DEFAULT_MX_WORK_SUBDIR = "/data";
    public static final String  DEFAULT_MX_CERTSTOR_SUBDIR = "/certstor";

    // define the default path names for the specific directories
    // that can be queried for within mx
    public static final String DEFAULT_LBIN          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_LBIN_SUBDIR%";
    /**
     * Each %NAME% token names another property key. For example, %MX_BASE_OPT_DIR% is the key
     * MX_BASE_OPT_DIR in MxPathPropertyIfc, so renaming a key breaks every pattern that uses it.
     */
    public static final String DEFAULT_BIN          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_BIN_SUBDIR%";
    public static final String DEFAULT_JRE          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_JRE_SUBDIR%";
    /**
     * Unlike DEFAULT_JRE, this pattern has no %MX_BASE_DIR% prefix, so it expands relative to the
     * OPT root alone.
     */
    public static final String LINUX_JRE          = "%MX_BASE_OPT_DIR%/%MX_JRE_SUBDIR%";
    public static final String DEFAULT_LOG          = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_LOG_SUBDIR%";
    public static final String DEFAULT_DEBUG        = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_DEBUG_SUBDIR%";
    public static final String DEFAULT_DTD          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_DTD_SUBDIR%";
    public static final String DEFAULT_XSD          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_XSD_SUBDIR%";
    public static final String DEFAULT_TOOL         = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_TOOL_SUBDIR%";
    public static final String DEFAULT_OUTPUT       = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_OUTPUT_SUBDIR%";
    public static final String DEFAULT_ACTION       = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_ACTION_SUBDIR%";
    public static final String DEFAULT_SQL          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_SQL_SUBDIR%";
    /**
     * Many patterns below start with %CONFIG%, so they nest inside whatever this pattern expands
     * to.
     */
    public static final String DEFAULT_CONFIG       = "%MX_BASE_DIR%/%MX_BASE_ETC_DIR%/%MX_CONFIG_SUBDIR%";

    /**
     * The jboss path segments are literal here, not tokens, so only the base and OPT roots can
     * relocate them.
     */
    public static final String DEFAULT_JBOSS_CONFIG_TOMCAT = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/jboss/server/hpsim/deploy/jbossweb-tomcat50.sar";
    public static final String DEFAULT_JBOSS_CONFIG  = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/jboss/server/hpsim/conf";
    public static final String DEFAULT_JBOSS_DEPLOY  = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/jboss/server/hpsim/deploy";
    public static final String DEFAULT_WORKDIR      = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_WORK_SUBDIR%";
    /**
     * This is built on %CONFIG%, so it moves together with the configuration directory and not
     * with the OPT root.
     */
    public static final String DEFAULT_SSHTOOLS     = "%CONFIG%" +
                                                      "/" +
                                                      "%MX_SSHTOOLS_SUBDIR%";
	/**
	 * This pattern uses VCONFIG, the configuration directory under the VAR root, while SSHTOOLS
	 * uses CONFIG under the ETC root. The shared subdirectory name therefore ends up in two
	 * different trees.
	 */
	public static final String DEFAULT_SSHTMP       = "%VCONFIG%" +
                                                      "/" +
                                                      "%MX_SSHTOOLS_SUBDIR%";

    /**
     * This pattern nests the %SETUP% key, so it expands to a full SETUP path inserted below
     * newconfig.
     */
    public static final String DEFAULT_NEWCONFIGSETUP = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_NEWCONFIG_SUBDIR%/%SETUP%";
    /**
     * VCONFIG shares DEFAULT_MX_CONFIG_SUBDIR with CONFIG but sits under the VAR root instead of
     * the ETC root.
     */
    public static final String DEFAULT_VCONFIG = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_CONFIG_SUBDIR%";
    public static final String DEFAULT_SETUP       = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_SETUP_SUBDIR%";
    public static final String DEFAULT_REMOVE      = "%MX_BASE_DIR%/%MX_BASE_VAR_DIR%/%MX_REMOVE_SUBDIR%";
    public static final String DEFAULT_PATCH       = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_PATCH_SUBDIR%";
    /**
     * All of the following %CONFIG% patterns depend on the CONFIG key expanding first.
     */
    public static final String DEFAULT_MXNODE       = "%CONFIG%/%MX_NODE_SUBDIR%";
    public static final String DEFAULT_COLLECTORS       = "%CONFIG%/%MX_COLLECTORS_SUBDIR%";
    public static final String DEFAULT_SECURITY     = "%CONFIG%/%MX_SECURITY_SUBDIR%";
    /**
     * Web paths hang off MX_BASE_WEBADMIN_DIR. On Windows that value is the relative segment
     * "hpwebadmin".
     */
    public static final String DEFAULT_WEBAPP        = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBAPP_SUBDIR%";
    public static final String DEFAULT_PORTAL        = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBAPP_SUBDIR%/%MX_ROOT_SUBDIR%/%MX_MXPORTAL_SUBDIR%";
    /**
     * The %MX_DATA_SUBDIR% token in this pattern is a property key with no DEFAULT_* constant in
     * this class.
     */
    public static final String DEFAULT_WEBDATA        = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_DATA_SUBDIR%";
    public static final String DEFAULT_WEBBIN        = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBBIN_SUBDIR%";
    public static final String DEFAULT_DISCOVERY       = "%CONFIG%/%MX_DISCOVERY_SUBDIR%";
    public static final String DEFAULT_IDENTIFICATION   =    "%CONFIG%/%MX_IDENTIFICATION_SUBDIR%";
    public static final String DEFAULT_XMLRES           =    "%CONFIG%/%MX_XMLRES_SUBDIR%";

    // define the subdirectory names for paths below the mx base directory for new directory maintenence
    public static final String  DEFAULT_MX_LIB_SUBDIR   = "/lib";
    public static final String  DEFAULT_MX_DOC_SUBDIR   = "/doc";
    public static final String  DEFAULT_MX_WEBADMIN_SUBDIR = "/hpwebadmin";
    public static final String  DEFAULT_MX_MIB_SUBDIR   = "/mibs";
    public static final String  DEFAULT_MX_MIBUPLOAD_SUBDIR   = "/upload";
    public static final String  DEFAULT_MX_REPORTS_SUBDIR = "/reports";
    public static final String  DEFAULT_MX_CONSTRUCTION_SUBDIR =  "/construction";
    public static final String  DEFAULT_MX_HTTPEVENTS_SUBDIR =  "/httpevent";
    public static final String  DEFAULT_MX_SWMAINT_SUBDIR =  "/swmaint";
    public static final String  DEFAULT_MX_DATACOL_SUBDIR =  "/datacol";
    public static final String  DEFAULT_MX_CLUSTERMON_SUBDIR =  "/clustermon";
    public static final String  DEFAULT_MX_TEMP_SUBDIR =  "/temp";
    public static final String  DEFAULT_MX_POLLING_SUBDIR =  "/polling";
    public static final String  DEFAULT_MX_NODERELATIONSHIP_SUBDIR = "/noderelationships";

    /**
     * The default path name for the a HP System Insight Manager 'lib' (library) folder.
     * @see #MX_BASE_OPT_DIR
     */
    public static final String DEFAULT_LIB           = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_LIB_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'doc' (documentation) folder.
     * @see #MX_BASE_OPT_DIR
     */
    public static final String DEFAULT_DOC           = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_DOC_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'hpwebadmin' folder.
     * @see #MX_BASE_WEBADMIN_DIR
     */
    public static final String DEFAULT_WEBADMIN      = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%";

    /**
     * The default path name for the a HP System Insight Manager 'mibs' folder.
     * @see #MX_BASE_OPT_DIR
     */
    public static final String DEFAULT_MIBS          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_MIB_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'mibs/upload' folder.
     * @see #MX_BASE_OPT_DIR
     */
    public static final String DEFAULT_MIBUPLOAD          = "%MX_BASE_DIR%/%MX_BASE_OPT_DIR%/%MX_MIB_SUBDIR%/" +
                                                            "%MX_MIBUPLOAD_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'reports' folder under the web application directory.
     * @see #WEBAPP_EXP
     */
    public static final String DEFAULT_REPORTS       = "%WEBAPP%/%MX_ROOT_SUBDIR%/" + 
                                                        "%MX_MXPORTAL_SUBDIR%/%MX_REPORTS_SUBDIR%";
	
	/**
     * The default path name for the a HP System Insight Manager 'reports' folder under the configuration directory.
     * @see #CONFIG_EXP
     */															
	public static final String DEFAULT_REPORTS_XML    = "%CONFIG%/%MX_REPORTS_SUBDIR%";
    
    /**
     * The default status configuration directory for status tables.
     */
    public static final String  DEFAULT_STATUS_CONFIG = "%MX_BASE_DIR%/%MX_BASE_ETC_DIR%/%MX_CONFIG_SUBDIR%/status";
    
     /**
     * The default path name for the a HP System Insight Manager 'reports' folder under jboss http 
     * documentation diretory.
     */
    public static final String DEFAULT_REPORTS_WEBSERVER = "%MX_MXPORTAL_SUBDIR%/%MX_REPORTS_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'construction' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_CONSTRUCTION       = "%CONFIG%/%MX_CONSTRUCTION_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'httpevent' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_HTTPEVENTS       = "%CONFIG%/%MX_HTTPEVENTS_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'swmaint' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_SWMAINT       = "%CONFIG%/%MX_SWMAINT_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'datacol' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_DATACOL       = "%CONFIG%/%MX_DATACOL_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'clustermon' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_CLUSTERMON        = "%CONFIG%/%MX_CLUSTERMON_SUBDIR%";

    /**
     * The default temporary directory for dump files and test data files.
     */
    public static final String  DEFAULT_TEMP = "%MX_BASE_DIR%/%MX_TEMP_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'polling' directory.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_POLLING        = "%CONFIG%/%MX_POLLING_SUBDIR%";

    /**
     * The default path name for the a HP System Insight Manager 'noderelationships' directory below 'identification'.
     * @see #CONFIG_EXP
     */
    public static final String DEFAULT_NODERELATIONSHIP = "%CONFIG%/%MX_IDENTIFICATION_SUBDIR%/%MX_NODERELATIONSHIP_SUBDIR%";

	/**
	 * This places certificates under the web portal tree, while DEFAULT_SECURITY places security
	 * files under CONFIG.
	 */
	public static final String  DEFAULT_CERTIFICATES = "%MX_BASE_DIR%/%MX_BASE_WEBADMIN_DIR%/%MX_WEBAPP_SUBDIR%/%MX_ROOT_SUBDIR%/%MX_MXPORTAL_SUBDIR%/%MX_CERTIFICATES_SUBDIR%";

	/**
	 * CERTSTOR is under CONFIG, which keeps it apart from the web-served CERTIFICATES directory.
	 */
	public static final String  DEFAULT_CERTSTOR = "%CONFIG%/%MX_CERTSTOR_SUBDIR%";

// only here for path caching support
    private static MxPathProperty ourSingleton = new MxPathProperty();
    /**
     * This cache is keyed by property name and holds absolute File objects. Static fields
     * initialise in declaration order, so this map does not exist yet while the singleton above is
     * being constructed, and the constructor must not touch it.
     */
    private static Map ourPathCache = new HashMap();  // manage the path cache with a hashmap
// only here for path caching support

    /**
    *    Creates the MxPathProperty object for the path.properties file
    *     in the configuration directory.
    *  Note: This is a singleton object per VM.
    */
    private MxPathProperty() {
        // DEBUG is declared above ourSingleton, so it is already initialised when class loading
        // runs this constructor.
        DEBUG.enter ("MxPathProperty()");

        // adjust paths if on windows
        String os = java.lang.System.getProperty( "os.name" );
        // This must run before getExpandedProperty below, so that expansion picks up the Windows
        // roots instead of the Unix ones.
        if (os.toUpperCase().startsWith("WINDOWS")) {
           // set default paths accordingly
           DEFAULT_MX_BASE_ETC_DIR = DEFAULT_MX_BASE_ETC_DIR_WIN;
           DEFAULT_MX_BASE_VAR_DIR = DEFAULT_MX_BASE_VAR_DIR_WIN;
           DEFAULT_MX_BASE_OPT_DIR = DEFAULT_MX_BASE_OPT_DIR_WIN;
           DEFAULT_MX_BASE_WEBADMIN_DIR = DEFAULT_MX_BASE_WEBADMIN_DIR_WIN;
           DEFAULT_MX_BASE_SOAPADMIN_DIR = DEFAULT_MX_BASE_SOAPADMIN_DIR_WIN;

           // use drive from user home to set each of *_WIN directories correctly
           String path = System.getProperty( "user.home" );
           // The first character of user.home is taken as the drive letter. For example,
           // "D:\Users\a" gives "D".
           StringBuffer fn = new StringBuffer(path.substring(0,1));
           if (fn != null) {
              fn.append(":/");
              DEFAULT_MX_SSLSHARE_DIR = fn.toString() + DEFAULT_MX_SSLSHARE_DIR_WIN;
              DEFAULT_MX_ELM_DIR = fn.toString() + DEFAULT_MX_ELM_DIR_WIN;
              DEFAULT_MX_CLEANSWEEP_DIR = fn.toString() + DEFAULT_MX_CLEANSWEEP_DIR_WIN;
           } else {
             // in case we couldn't get the drive somehow ...
              DEFAULT_MX_SSLSHARE_DIR = DEFAULT_MX_SSLSHARE_DIR_WIN;
              DEFAULT_MX_ELM_DIR = DEFAULT_MX_ELM_DIR_WIN;
              DEFAULT_MX_CLEANSWEEP_DIR = DEFAULT_MX_CLEANSWEEP_DIR_WIN;
           }
       }

       // This expands CONFIG directly rather than through getExpandedPath, which would call
       // getInstance while the singleton is still being built.
       String path = getExpandedProperty(PATH_PROPERTY);      // get the path

        // path.properties is read from the expanded CONFIG directory.
        File file = new File(path, PROPERTY_FILE);
        setFile(file); // set the file

        DEBUG.exit ("MxPathProperty()");
    }


// only here for path caching support
    /** Impelemented to ensure that there is only one MxPathProperty value in memory for each VM.  */
    public static synchronized MxPathProperty getInstance() {
        // This branch runs only if ourSingleton is null. Static initialisation normally creates
        // the instance already, so it is usually returned as is.
        if (null == ourSingleton)
            ourSingleton = new MxPathProperty();
        return ourSingleton;
    }


    /** Static method for accessing the desired pathname File object through the path cache mechanism. */
    public static File getExpandedPath( String property) {
        // Locking on the map makes the containsKey/get/put sequence atomic, so concurrent first
        // lookups of the same key store one entry.
        synchronized( ourPathCache ) {
            File path;
            // A cached entry is returned even if the property file has changed since. Only
            // removeCacheProperty forces the key to be expanded again.
            if ( ourPathCache.containsKey(property) )    // use cached value
            {
                path = (File)ourPathCache.get( property );
            }
            else    // retrieve and cache from pathProperty
            {
                // get the pathProperty object that has the expanded values for everything
                MxPathProperty prop = getInstance();

                // expand out this property and store the resulting Path object in the cache
                String pathStr = new File( prop.getExpandedProperty(property) ).getAbsolutePath();
                // getAbsolutePath resolves a relative expansion against the process working
                // directory at first lookup, and that result then stays in the cache. On Windows,
                // for example, a "hpwebadmin/webapps" expansion becomes
                // "<cwd>\hpwebadmin\webapps".
                path = new File( pathStr );

                    // cache the path
                    ourPathCache.put(property, path);
                }
                return path;
            }
     }

    /** Static method for accessing the desired pathname + filename pair specified for a File object through the
        specified property for the pathname, and the actual filename name
    */
    public static File getExpandedFilePath(String property, String filename) {
            // The directory part comes from the cache, and only the filename is joined fresh on
            // each call.
            File path = getExpandedPath(property);
            return new File(path, filename);
            }


// manage the path cache
    /** Static method for removing the specified cache entry. */
    public static void removeCacheProperty(String property)
    {
        // This takes no lock on ourPathCache, unlike getExpandedPath. The next getExpandedPath
        // call for the property expands it again.
        ourPathCache.remove( property );
    }

    // resolves a class by name for the tracer
    static Class classForName(String className) {
        try {
            // A missing class is rethrown as an Error, which makes static initialisation of the
            // tracer fail outright.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

};
