package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.logmanager.MxLogManagerImpl;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Starts the DTF agent daemon.
 */
public class MxAgentDaemon {

    // Data Members.

	/**
	 * This is a reference to the Ssh client.
	 */
    private static MxSshClientImpl ourSshClient;

	/**
	 * This is a reference to the log server.
	 */
    private static MxLogManagerImpl ourLogServer;

	/**
	* The name of this daemon.
	*/
	public static final String DAEMON_NAME = "mxagent";

	/**
	* The Agent debug filename.
	*/
	private static final String AGENT_DEBUG_FILENAME = "Agent";

	/**
	* The debug tracer for this class.
	*/
    private static final MxTracer DEBUG = new MxTracer(MxAgentDaemon.mxAgentDaemonClass == null ? (MxAgentDaemon.mxAgentDaemonClass = loadClass("com.hp.mx.dtf.sshClient.MxAgentDaemon")) : MxAgentDaemon.mxAgentDaemonClass);

    // Methods.

    /**
     * Entry point for the DTF daemon process.
     * Starts the log manager server and gets the Ssh client; exits with status 1 if that fails.
     * @param args The command line arguments (not used).
     */    
	public static void main(String args[]) 
	{
		final String METHOD_NAME = "main";

		DEBUG.enter (METHOD_NAME);
		 
		Locale cmsLocale = MxCMS.getCMSLocale();
		// The CMS locale becomes the JVM default before any tracer or syslog output, so later
		// messages are formatted under it.
		Locale.setDefault(cmsLocale);
		MxManagerInitialization.initDebug(AGENT_DEBUG_FILENAME);
		// Debug must be initialised with the Agent file name before tracing starts; thread tracing
		// is switched on for the whole daemon.
		MxTraceBase.setThread(true);
        
        // Set the security manager.
		System.setSecurityManager (new RMISecurityManager());

		// The order matters: the log server is bound and its watcher started before the Ssh client
		// is fetched, so a bind failure exits before any client exists.
		try {
			// Start running the log manager server.

			// Create the log manager implementation.
			ourLogServer = MxLogManagerImpl.getInstance();

			// Bind to the local RMI registry.
			ourLogServer.bind();

			// Create and start the watcher thread.
			ourLogServer.startWatcherThread();

			// Get an instance of the Ssh client.
			ourSshClient = MxSshClientImpl.getInstance();

		}
		catch(RemoteException re) {
			// A RemoteException here means the registry bind failed; it is caught ahead of the
			// general Exception handler so it gets its own syslog text.
			MxOS.syslog(MxSyslog_t.LOG_ERR, "AgentDaemon (error): Received a remote exception while binding to the RMI registry.");

			DEBUG.log("Got a RemoteException in binding to RMIregistry.");
			DEBUG.exception(re);
			
			// Since we were not able to get the log server started starting up
			// the Agent daemon would be pointless.
			System.exit(1);
		}
		catch (Exception e) {
			MxOS.syslog(MxSyslog_t.LOG_ERR, "AgentDaemon (error): Received an exception");

			DEBUG.log("Got a Exception .");
			DEBUG.exception(e);
			
			// Since we were not able to get the log server started starting up
			// the Agent daemon would be pointless.
			System.exit(1);
		}  
		finally {
			// This runs even when System.exit is reached in a handler only if exit has not yet
			// halted the JVM; on the success path it always records the exit.
			DEBUG.exit(METHOD_NAME);
		}
	
	} // end of main

	/* Loads the named class; used in place of a class literal. */
	static Class loadClass(String className) {
		try {
			// A missing class is rethrown as NoClassDefFoundError, so a failure surfaces while
			// DEBUG is being initialised rather than as a checked exception.
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * This is filled lazily by the DEBUG initialiser and stays null until then.
	 */
	static Class mxAgentDaemonClass;
} // end of MxAgentDaemon
