/*
 * Runs the mxdtf daemon: main sets the locale, loads the native library and signing keys, installs
 * an RMI security manager, binds the log manager, then builds one MxDTFImpl, binds it and starts
 * its watcher thread. Job calls (run, cancel, kill, permission) go unchanged to the shared MxDTF
 * instance. Password and server-id calls go unchanged to the shared SSH client. Server
 * registration and the three host key operations first check a signed, timestamped request and
 * call the SSH client only if that check passes.
 */
package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.core.logmanager.MxLogManagerImpl;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxSshClientImpl;
import com.hp.mx.dtf.sshClient.MxSshConnectionMgr;
import com.hp.mx.dtf.sshClient.MxSshFailedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.io.IOException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Locale;

public class MxDTFImpl extends MxRemotableServiceImpl implements MxDTFIfc {

	private MxDaemonDebugImpl myManagerDebugImpl;

	/**
	 * Final so every thread in getDebugIfc synchronizes on the same object.
	 */
	private final Object myAcquireDebugLock = new Object();

	/**
	 * Fixed serialization id for this remotable class.
	 */
	static final long serialVersionUID = 1978183084925846640L;

	public static final String DAEMON_NAME = "mxdtf";

	private static final String DTF_DEBUG_FILENAME = "DTFServer";

	private static final String TRACER_NAME = "MxDTFImpl";
	private static String ourDebugPath;

	static {
		// Runs when the class initializes, before main or the constructor, so DEBUG is ready for
		// every method that calls enter or exit.
		initializeDebugging();
	}
	
	/**
	 * Must keep no initializer: a static initializer here would run after the static block above
	 * and replace the tracer it assigned.
	 */
	static MxTracer DEBUG;

	private static MxLogManagerImpl ourLogServer;

	private static MxLogSessionClient ourLogSession;

	private MxDTF myDTF;

	private MxSshClientIfc mySshClient;

	/**
	 * Static reference to the instance that main binds, held for the life of the class.
	 */
	private static MxDTFImpl ourDTFImpl;

	private static MxServerProperty ourMxProps;

	private static String ourCMSHostname;
	
	private MxSshConnectionMgr mySshConnectionMgr = null;

	/**
	 * Process exit status used by main when startup fails.
	 */
	private static final int EXIT_CODE_FAILED = 1;
	
	/**
	 * The constructor gives each authenticator its own name, and each verifying method uses only
	 * its matching authenticator.
	 */
	private MxAuthenticator myServerRegisterAuthenticator;
	private MxAuthenticator myRemoveHostkeyAuthenticator;
	private MxAuthenticator myAddHostkeyAuthenticator;
	private MxAuthenticator myListHostkeyAuthenticator;
	
	/**
	 * Cache for the class object, filled on first use by the conditional expression in
	 * initializeDebugging.
	 */
	static Class dtfImplClass;
	
	/**
	 * MxSshFailedException from here reaches main, which logs it and exits with status 1.
	 */
	protected MxDTFImpl() throws RemoteException, MxSshFailedException {
		super(SERVICE_NAME);
		String METHOD_NAME = "MxDTFImpl()";
		DEBUG.enter(METHOD_NAME);

		// get a MxDTF instance
		myDTF = MxDTF.getInstance();
		
		mySshClient = MxSshClientImpl.getInstance();
		mySshConnectionMgr = MxSshConnectionMgr.getInstance();
		
		// Initialize Authenticators here.
		myRemoveHostkeyAuthenticator = new MxAuthenticator("removekey");
		myAddHostkeyAuthenticator = new MxAuthenticator("addkey");
		myListHostkeyAuthenticator = new MxAuthenticator("listkey");
		myServerRegisterAuthenticator = new MxAuthenticator("serverRegister");
		DEBUG.exit(METHOD_NAME);
		
	}

	public static void main(String[] args) {
		String METHOD_NAME = "main(String[])";
		DEBUG.enter(METHOD_NAME);

		// Setup the default locale for the VM.
		Locale cmsLocale = MxCMS.getCMSLocale();
		// Set first, so everything created later in the VM that uses the default locale gets the
		// CMS locale.
		Locale.setDefault(cmsLocale);

		// Load the native library.
		System.loadLibrary("MxFileUtil");

		// Set the Mx signing keys
		MxAuthenticate.setKeys();

		// Create an instance of the DTF object and register it with RMI.
		try {
			// Installed before any binding, so the RMI calls below run under it.
			System.setSecurityManager(new RMISecurityManager());

			// The log server is bound before the DTF service is created; if this throws
			// RemoteException, no DTF instance is made.
			ourLogServer = MxLogManagerImpl.getInstance();
			ourLogServer.bind();
			
			ourDTFImpl = new MxDTFImpl();
			ourDTFImpl.bind();
			// Runs only after both binds have succeeded.
			ourDTFImpl.startWatcherThread();
		} catch (MxSshFailedException e) {
			// Only this exception and RemoteException are caught; any other exception leaves main
			// uncaught.
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdtf(error):Received a ssh exception:"+e.getMessage());
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			System.exit(EXIT_CODE_FAILED);
		} catch (RemoteException e) {
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdtf(error): Received a remote exception while binding to the RMI registry.");
			DEBUG.log("Got a RemoteException in binding to RMIregistry.");
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			System.exit(EXIT_CODE_FAILED);
		}

		DEBUG.exit(METHOD_NAME);
	}
	
	public static String getCMSHostname() {
		return ourCMSHostname;
	}

	/**
	 * Starts up the given runnable command task on the DTF server.
	 * 
	 * @param runnableTool
	 * @param dtfJob
	 * @param dateTime
	 * @param sig
	 * @throws RemoteException
	 * @throws MxInvalidTargetException
	 * @throws MxFailedAuthenticationException
	 */
	public void runATool(MxRunnableCommandTask runnableTool, MxDTFJobIfc dtfJob, long dateTime, byte[] sig)
			throws RemoteException, MxFailedAuthenticationException, MxInvalidTargetException {
		// All four arguments pass unchanged to MxDTF, which does the work and may throw the
		// declared exceptions.
		myDTF.runATool(runnableTool, dtfJob, dateTime, sig);
	}

	public boolean hasPermission() throws RemoteException {
		return myDTF.hasPermission();
	}

	/**
	 * Sends a cancel signal to the running command.
	 * 
	 * @param jobID
	 * @param dateTime
	 * @param sig
	 * @throws MxInvalidJobIDException
	 * @throws MxFailedAuthenticationException
	 * @throws RemoteException
	 */
	public void cancelJob(String jobID, long dateTime, byte[] sig) throws MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException {

		myDTF.cancelJob(jobID, dateTime, sig);

	}

	/**
	 * Sends a kill signal to the given job.
	 * 
	 * @param jobID
	 * @param dateTime
	 * @param sig
	 * @throws MxInvalidJobIDException
	 * @throws MxFailedAuthenticationException
	 * @throws RemoteException
	 */
	public void killJob(String jobID, long dateTime, byte[] sig) throws MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException {

		myDTF.killJob(jobID, dateTime, sig);

	}

	/**
	 * Lazily create a debug implementation for the mxdtf daemon.
	 * 
	 * @return MxDaemonDebugIfc
	 */
	public MxDaemonDebugIfc getDebugIfc() throws RemoteException {
		// The lock makes sure concurrent remote callers create only one MxDaemonDebugImpl; later
		// calls return that same instance.
		synchronized (myAcquireDebugLock) {
			if (null == myManagerDebugImpl) {
				myManagerDebugImpl = new MxDaemonDebugImpl();
			}
		}
		return myManagerDebugImpl;
	}

	private static void initializeDebugging() {
		MxManagerInitialization.initDebug(DTF_DEBUG_FILENAME);
		MxTraceBase.setThread(true);
		// Looks the class up by name once and stores it in dtfImplClass; a failed lookup surfaces
		// as NoClassDefFoundError from classForName.
		DEBUG = new MxTracer(dtfImplClass == null ? (dtfImplClass = classForName("com.hp.mx.dtf.MxDTFImpl")) : dtfImplClass);
		DEBUG.log("Debugging Starting...");

	}
	
	/** Gets the server id string for the given hostname **/
	public String getServerIdString(String node) throws java.rmi.RemoteException {
		// This method and the password methods below forward straight to the SSH client and take
		// no time or signature argument.
		return mySshClient.getServerIdString(node);
	}
	
	/** encodePW **/
	public String encodePW(String argPW) throws RemoteException 
	{
		return mySshClient.encodePW(argPW);
    }
	
	/** getPW **/
	public String getPW(String argKeyPW) throws RemoteException 
	{
		return mySshClient.getPW(argKeyPW);
    }
	
	/** getPWEx **/
	public String getPWEx(String argKeyPW) throws RemoteException 
	{
		return mySshClient.getPWEx(argKeyPW);
    }
	
	/** Removes the keyed password table entry with the given key **/
	public void removePW(String argKeyPW) throws RemoteException 
	{
		mySshClient.removePW(argKeyPW);
    }
	
	public boolean serverRegister(String node, String user, String password, boolean bHostAuthentication,long time, byte[] sig)	throws RemoteException, MxFailedAuthenticationException, MxSshFailedException, IOException, MxInvalidObjectNameException 
	{
    	String	METHOD_NAME = "serverRegister(node,user,passord,bHostAuthentication, time,sig)";
    	DEBUG.enter(METHOD_NAME);

        // Verify the signature of the request. 
        long now = System.currentTimeMillis();
        // The server's clock is read once, and the replay check compares it with the time the
        // caller signed.
        try{			
        	MxAuthenticator.Verifier verifier = myServerRegisterAuthenticator.newVerifier();
        	// The signer must supply the same bytes in this order: the node name, then time as
        	// decimal text (e.g. node "h1", time 1700 gives "h1" then "1700"); user, password and
        	// the flag are not in the signed data.
        	verifier.update(node.getBytes());
        	verifier.update(String.valueOf(time).getBytes());
        	verifier.checkForReplayAttack(time, now);
        	verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
        }catch (MxFailedAuthenticationException e){
        	MxOS.syslog(MxSyslog_t.LOG_WARNING, "mxdtf(warning): Received a failed authentication exception in serverRegister(node,user,passord,bHostAuthentication, time,sig)!\n" + e.getMessage());
        	DEBUG.exception(e);
        	DEBUG.exit(METHOD_NAME);
        	// Rethrown after logging, so registration below is skipped and the caller sees the
        	// failure.
        	throw e;
        }
        DEBUG.log("Passed authentication.");
		
    	// Returns whatever the SSH client reports for the registration.
    	boolean bRet = mySshClient.serverRegister(node, user, password, bHostAuthentication);
        DEBUG.exit(METHOD_NAME);
		return bRet;
	}
	
	/**
	 * Static and synchronized, so concurrent callers share one cached session and never create two
	 * at once.
	 */
	static synchronized MxLogSessionClient getLogSession(boolean bInit) {
		String METHOD_NAME = "getLogSession";
		DEBUG.enter(METHOD_NAME);

		// Passing true drops the cached session, so a fresh MxLogSessionClientImpl is always built
		// and cached.
		if (bInit)
			ourLogSession = null;
		
		if (null == ourLogSession) {
			ourLogSession = new MxLogSessionClientImpl();			
		}
		
		DEBUG.exit(METHOD_NAME);
		return ourLogSession;
	}

	public void addHostKey(String hostname, String hostkey, long time, byte[] sig) 
		throws RemoteException, MxSshFailedException, IOException, MxFailedAuthenticationException {
		String	METHOD_NAME = "addHostKey(hostname,key, time,sig)";
		DEBUG.enter(METHOD_NAME);
		
        // Verify the signature of the request. 
		long now = System.currentTimeMillis();
		try{
			MxAuthenticator.Verifier verifier = myAddHostkeyAuthenticator.newVerifier();
			// Hostname and key are signed as one string joined by a single space (e.g. "h1" and
			// "k" give "h1 k"), followed by the time text.
			verifier.update((hostname + " " + hostkey).getBytes());
			verifier.update(String.valueOf(time).getBytes());			
			verifier.checkForReplayAttack(time, now);
			verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
		}catch (MxFailedAuthenticationException e){
			MxOS.syslog(MxSyslog_t.LOG_WARNING, "mxdtf(warning): Received a failed authentication exception in addHostKey(hostname,key, time,sig)!\n" + e.getMessage());
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}    	
		// Reached only when signature and replay checks both pass.
		mySshClient.addHostKey(hostname, hostkey);
		DEBUG.exit(METHOD_NAME);
	}

	public void removeHostKey(String hostname, long time, byte[] sig) 
		throws IOException, RemoteException, MxFailedAuthenticationException {

		String	METHOD_NAME = "MxDTFImpl:removeHostKey(hostname, time,sig)";
		DEBUG.enter(METHOD_NAME);

        // Verify the signature of the request. 
		long now = System.currentTimeMillis();
		try{
			MxAuthenticator.Verifier verifier = myRemoveHostkeyAuthenticator.newVerifier();
			// Only the hostname and time are signed for removal.
			verifier.update(hostname.getBytes());
			verifier.update(String.valueOf(time).getBytes());			
			verifier.checkForReplayAttack(time, now);
			verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
		}catch (MxFailedAuthenticationException e){
			MxOS.syslog(MxSyslog_t.LOG_WARNING, "mxdtf(warning): Received a failed authentication exception in MxDTFImpl:removeHostKey(hostname, time,sig)!\n" + e.getMessage());
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		mySshClient.removeHostKey(hostname);
		DEBUG.exit(METHOD_NAME);
		
	}

	/** Returns the known host keys as a string **/
	public String listHostKey(long time, byte[] sig) throws RemoteException, MxFailedAuthenticationException {

		String	METHOD_NAME = "MxDTFImpl:listHostKey(time,sig)";
		DEBUG.enter(METHOD_NAME);

        // Verify the signature of the request. 
		long now = System.currentTimeMillis();
		try{
			MxAuthenticator.Verifier verifier = myListHostkeyAuthenticator.newVerifier();
			// Listing takes no arguments besides the signature, so the time text is the only
			// signed content.
			verifier.update(String.valueOf(time).getBytes());
			verifier.checkForReplayAttack(time, now);
			verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
		}catch (MxFailedAuthenticationException e){
			MxOS.syslog(MxSyslog_t.LOG_WARNING, "mxdtf(warning): Received a failed authentication exception in MxDTFImpl:listHostKey(time,sig)!\n" + e.getMessage());
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		// The key list is returned exactly as the SSH client produces it.
		String retVal = mySshClient.listHostKey();
		DEBUG.exit(METHOD_NAME);
		return retVal;
	}
	
	/** Makes the SSH client re-read its Mx properties **/
	public void refreshSshProperty() throws RemoteException 
	{
		// Takes no signature; the SSH client re-reads its Mx properties on every call.
		mySshClient.reReadMxProperty();
    }

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Converts the checked exception to an unchecked error, so the lookup can be used
			// inside the static initialization expression.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} // end class MxDTFImpl
