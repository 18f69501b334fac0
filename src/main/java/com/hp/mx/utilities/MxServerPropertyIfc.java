package com.hp.mx.utilities;

/**
 * Interface to specify the keys for the MxServerProperty class.
 */
public interface MxServerPropertyIfc {
	
	/** The property's name (MX_PORT). */
	public static final String MX_PORT = "MX_PORT";
	
	/** The property's name (MX_SOAP_PORT). */
	public static final String MX_SOAP_PORT = "MX_SOAP_PORT";
	
	/** The property's name (MX_SOAP_SSO_PORT). */
	public static final String MX_SOAP_SSO_PORT = "MX_SOAP_SSO_PORT";
	
	/** The property's name (MX_SOAP_HTTP_PORT). */
	public static final String MX_SOAP_HTTP_PORT = "MX_SOAP_HTTP_PORT";
	
	/** The property's name (MX_AGENT_RETRY_TIME). */
	public static final String MX_AGENT_RETRY_TIME = "MX_AGENT_RETRY_TIME";
	
	/** The property's name (MX_AGENT_RETRY_COUNT). */
	public static final String MX_AGENT_RETRY_COUNT = "MX_AGENT_RETRY_COUNT";
	
	/** The property's name (MX_SSH_ADD_UNKNOWN_HOSTS). */
	public static final String MX_SSH_ADD_UNKNOWN_HOSTS = "MX_SSH_ADD_UNKNOWN_HOSTS";
	
	/** Property name for setting the MacAddress value of a DNIC node. */
	public static final String MX_MAC_ADDRESS = "MX_MAC_ADDRESS";
	
    /** Property name for setting the amount of time to cache completed jobs. */
	public static final String MX_JOB_CACHE_TIME_COMPLETED_JOBS = "MX_JOB_CACHE_TIME_COMPLETED_JOBS";
	
	/** Property name for setting the maximum age that a completed job may be, in days, before being deleted. */
	public static final String MX_JOB_MAX_COMPLETED_JOB_AGE = "MX_JOB_MAX_COMPLETED_JOB_AGE";
	
    /** Property name for the max number of completed jobs to preserve per task.  */
	public static final String MX_JOB_MAX_COMPLETED_JOBS_PER_TASK = "MX_JOB_MAX_COMPLETED_JOBS_PER_TASK";

    /** Property name for setting the maximum hours a job can verbosely keep running status. */
	public static final String MX_JOB_KEEP_RUN_HOW_HOURS = "MX_JOB_KEEP_RUN_HOW_HOURS";

    /** Property name for the minimum number of completed jobs to preserve per task.  */
	public static final String MX_JOB_MIN_COMPLETED_JOBS_PER_TASK = "MX_JOB_MIN_COMPLETED_JOBS_PER_TASK";
	
    /** Property name to enable or disable Authentication on CLI */
	public static final String MX_AUTH_ENABLED_CLI = "MX_AUTH_ENABLED_CLI";

    /** Property name for setting the session time out. */
	public static final String MX_SESSION_LEASE_PERIOD = "MX_SESSION_LEASE_PERIOD";
	
    /** Property name for the debug tracer level. */
	public static final String MX_DEBUG_TRACE = "MX_DEBUG_TRACE";
	
    /** Property name for disabling repository functions. */
	public static final String MX_DEBUG_REPOSITORY_DISABLED = "MX_DEBUG_REPOSITORY_DISABLED";
	
    /** Property name for disabling node manager node lookup. */
	public static final String MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED = "MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED";

    /** Property name for the maximum number of threads that can run identification requests. */
	public static final String MX_NODE_IDENTIFICATION_MAX_THREADS = "MX_NODE_IDENTIFICATION_MAX_THREADS";
	
    /** Property name for the timeout (in minutes) to automatically abort a node identification request. */
	public static final String MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES = "MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES";
	
	/** Enables/Disables mib compilations in SNMP. */
	public static final String MX_MIB_COMPILE = "MX_MIB_COMPILE";

    /** Property name for the timeout (in minutes) sessions for SOAP services should be maintained. */
    public static final String MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES = "MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES";

    /** Property name for the SSH timeout (in ms) sessions for SSH transactions should be maintained. */
    public static final String MX_SSH_TIMEOUT = "MX_SSH_TIMEOUT";

    /** Property name for the SSH Port which can be assigned. */
    public static final String MX_SSH_PORT = "MX_SSH_PORT";

    /** Property name for the node update timeout (in seconds). */
    public static final String MX_NODE_UPDATE_TIMEOUT_SECONDS = "MX_NODE_UPDATE_TIMEOUT_SECONDS";

    /** Property name for the repository backup file specification. */
    public static final String MX_REPO_BACKUP_FILESPEC = "MX_REPO_BACKUP_FILESPEC";
}
