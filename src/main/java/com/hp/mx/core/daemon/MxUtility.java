/*
 * Static helpers that fetch remote interfaces by their RMI binding names (the secure session
 * manager, the DTF server and the log manager) through MxRMIUtil, tracing entry and exit with one
 * shared tracer. To fetch a session manager, the code rereads the authentication property through
 * getAuthenticationFlag. When it is on, signTheThang signs the user name and current time, and
 * that name, time and signature go to the secure RMI object. The session manager and DTF lookups
 * rethrow their failures. A bound object of the wrong type becomes a RemoteException. The log
 * manager lookups swallow failures and return null.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

public class MxUtility {

	private static final String TRACER_NAME = "MxUtility";
	/**
	 * Must be declared before DEBUG: when DEBUG is initialized this field is still null, so the
	 * ternary loads the class through classForName and stores it here.
	 */
	static Class daemonUtilityClass;
	private static final MxTracer DEBUG =
		new MxTracer(daemonUtilityClass == null ? (daemonUtilityClass = classForName("com.hp.mx.core.daemon.MxUtility")) : daemonUtilityClass);
	/**
	 * Overwritten on every getAuthenticationFlag call, so it only holds the result of the latest
	 * read.
	 */
	private static boolean ourAuthenticationEnabledFlag;
	
	private static MxServerProperty ourMxProps = new MxServerProperty();

	/**
	 * Returns only after the remote session manager's blockUntilSetupComplete returns, so callers
	 * get an interface whose setup has finished.
	 */
	public static MxSessionManagerIfc getSessionMgrIfc(String userName, Locale sessionLocale)
		throws RemoteException, MxFailedAuthenticationException, MxObjectPersistenceException, MxInvalidObjectNameException, MxUndefinedUserException, NotBoundException, MxNonexistentFileException
	{
		String METHOD_NAME = "getSessionMgrIfc(String)";
		DEBUG.enter(METHOD_NAME);
		
		MxSessionManagerIfc sessionMgrRemoteIfc = null;

		try {

			String serverName = "secureRMI";

			DEBUG.log("Asking for secure RMI object " + serverName);
			MxSecureRMIIfc secureRMIIfc = (MxSecureRMIIfc)MxRMIUtil.getIfc(serverName);
			DEBUG.log("Got it!");	

			// the digest is only signed when authentication is enabled
			byte digest[] = new byte[1];
			// With authentication off, the one-element array declared above is sent unsigned. The
			// same timeStamp must reach both signTheThang and the remote call, because the
			// signature covers its decimal text.
			long timeStamp = System.currentTimeMillis();
			if (true == getAuthenticationFlag()) {
				digest = signTheThang("Domain Manager", userName, timeStamp);
			}

			sessionMgrRemoteIfc = secureRMIIfc.getSessionMgrIfc(userName, timeStamp, digest, sessionLocale);
			DEBUG.log("Authenticated with Secure RMI server.  Retrieved Session Manager Inteface. Yahoo!!");
			DEBUG.log(userName + "," + timeStamp + "," + digest);

			// Waits here, inside the try, so a RemoteException raised while waiting goes through
			// the same trace-and-rethrow path.
			sessionMgrRemoteIfc.blockUntilSetupComplete();

		} catch (MxFailedAuthenticationException ex)  {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;	

		} catch (MxInvalidObjectNameException ex)  {
			DEBUG.exception(ex);
			throw ex;	

		} catch (MxObjectPersistenceException ex)  {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;	

		} catch (MxUndefinedUserException ex)  {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;	

		} catch (RemoteException ex) {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;

		} catch (NotBoundException ex) {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;

		} catch (ClassCastException ex) {
				DEBUG.exception(ex);
				DEBUG.exit(METHOD_NAME);
			throw new RemoteException();

		}

		DEBUG.log("sessionMgrRemoteIfc: " + sessionMgrRemoteIfc);
		DEBUG.exit(METHOD_NAME);
		return sessionMgrRemoteIfc;

	}

	/**
	 * Looks up the MX_DTFServer binding with no signing step, unlike getSessionMgrIfc.
	 */
	public static MxDTFIfc getDTFIfc(String userName) throws RemoteException, NotBoundException,
			MxUndefinedPropertyException, MxFailedAuthenticationException, 
			UnknownHostException { 

		String METHOD_NAME = "getDTFIfc(String)";
		DEBUG.enter(METHOD_NAME);

		MxDTFIfc dtfIfc = null;

		try {
			String serverName = "MX_DTFServer";

			DEBUG.log("Asking for secure RMI object " + serverName);
			dtfIfc = (MxDTFIfc)MxRMIUtil.getIfc(serverName);
			DEBUG.log("Got it!");	

		} catch (RemoteException ex) {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;

		} catch (NotBoundException ex) {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw ex;

		} catch (ClassCastException ex) {
				DEBUG.exception(ex);
				DEBUG.exit(METHOD_NAME);
			throw new RemoteException();

		}

		DEBUG.exit(METHOD_NAME);
		return dtfIfc;
	}


	//
	//  Provide a log manager interface that does not have an explicit user name/password
	//  associated with the interface.
	//  

	public static MxLogManagerIfc getLogMgrIfc(String hostName)
	{
		String METHOD_NAME = "getLogMgrIfc(String,String,String)";
		DEBUG.enter(METHOD_NAME);

		MxLogManagerIfc logMgrRemoteIfc = null;

		try {
			String serverName = "logRMI";

			DEBUG.log("Asking for secure RMI object " + serverName);
			// Unlike the other lookups, this one names the target host and passes a third argument
			// of 20 to getIfc.
			logMgrRemoteIfc = (MxLogManagerIfc)MxRMIUtil.getIfc(serverName, hostName, 20);
			DEBUG.log("Got it!");	

		} catch (RemoteException ex) {
			DEBUG.exception(ex);
			// Failures are logged and turned into a null result instead of an exception, so
			// callers must check for null.
			logMgrRemoteIfc = null;

		} catch (NotBoundException ex) {
			DEBUG.exception(ex);
			logMgrRemoteIfc = null;

		} catch (ClassCastException ex) {
				DEBUG.exception(ex);
			logMgrRemoteIfc = null;

		} 

		DEBUG.exit(METHOD_NAME);
		return logMgrRemoteIfc;

	}

	//
	//  Provide a log manager interface for the local host that does not have an
	//  explicit user name/password associated with the interface.
	//  

	public static MxLogManagerIfc getLogMgrIfc()
	{
		String METHOD_NAME = "getLogMgrIfc()";
		DEBUG.enter(METHOD_NAME);

		// Resolves the local host name and delegates to the host-specific overload.
		String hostName = MxGetHostName.getHostname();
		MxLogManagerIfc logMgrRemoteIfc = getLogMgrIfc(hostName);

		DEBUG.exit(METHOD_NAME);
		return logMgrRemoteIfc;

	}

	/**
	 * Feeds the bytes of userName, then the bytes of the timestamp's decimal string, into the
	 * signer from MxAuthenticate and returns the signature. For example, user "admin" at time 1700
	 * signs the bytes of "admin" followed by "1700". Both getBytes calls use the platform default
	 * charset.
	 */
	private static byte[]  signTheThang(String who, String userName, long timeStamp) throws MxFailedAuthenticationException{

		String METHOD_NAME = "signTheThang(String,String,long)";
		DEBUG.enter(METHOD_NAME);

		byte[] digest = null;
		String stringValueOfTimeStamp;

		// this thing better be there.
		Signature signer = MxAuthenticate.getSignCMS();
		DEBUG.log("signer: " + signer);
		// Asserts are checked only when the JVM runs with assertions enabled.
		assert(null != signer);
	
		try {

			assert(null != userName);
			signer.update(userName.getBytes());
			stringValueOfTimeStamp = String.valueOf(timeStamp);
			DEBUG.log("stringValueOfTimeStamp: " + stringValueOfTimeStamp);
			signer.update(stringValueOfTimeStamp.getBytes());
			DEBUG.log("Updated with timestamp and user");
			digest = signer.sign(); 
			DEBUG.log("Sign the signature");

	
		} catch (SignatureException ex) {
		
			DEBUG.exception(ex);
		    	// The message key is paired with the caller-supplied label and the signer's error
		    	// text, and the result is thrown as an authentication failure.
		    	String[] messageContext = {who, ex.getMessage()};
    		    	MxFailedAuthenticationException x = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", messageContext);
    		    	DEBUG.exit(METHOD_NAME);
    		    	throw x;

		}
		DEBUG.exit(METHOD_NAME);
		return digest;

	}

	/*
	**
	** method used by MxUtility to query the server properties for the authentication ON/OFF flag
	** Default value = Auth OFF
	** Possible values = "on", "off", "true", "false"
	** Values are case-insensitive
	** If a bad/no value is given, default (auth off) is used
	*/
	public static boolean getAuthenticationFlag() {

		String METHOD_NAME = "getAuthenticationFlag()";
		DEBUG.enter(METHOD_NAME);

		// The property is read fresh on each call, so a change is seen by the next lookup. For
		// example, "TRUE" gives true, while "yes" or a missing property gives false.
		String authflag = ourMxProps.getProperty("MX_AUTH_ENABLED_CLI");
		if (null == authflag) {
			DEBUG.log("Property flag does not exist, set it to false");
			ourAuthenticationEnabledFlag = false;
		}
		else if (authflag.equalsIgnoreCase("on") || authflag.equalsIgnoreCase("true")) {
			DEBUG.log("Flag is on set it to true");
			ourAuthenticationEnabledFlag = true;
		}
		else if (authflag.equalsIgnoreCase("off") || authflag.equalsIgnoreCase("false")) {
			DEBUG.log("Flag is off set it to false");
			ourAuthenticationEnabledFlag = false;
		}
		else {
			DEBUG.log("Flag is set to something else");
			ourAuthenticationEnabledFlag = false;
		}
		DEBUG.exit(METHOD_NAME);
		return ourAuthenticationEnabledFlag;
	}

	/**
	 * Converts the checked ClassNotFoundException into an Error so this can run inside a static
	 * field initializer, which cannot throw checked exceptions.
	 */
	static Class classForName(String  className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException  e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
