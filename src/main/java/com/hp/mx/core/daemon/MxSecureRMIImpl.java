/*
 * Starts the core server process and exposes a remote object that hands out session managers.
 * startupHPSIMCore first sets the default locale, the security manager and system properties, and
 * loads keys. It then exports and binds the remote object and logs product details. Last, it runs
 * setup and startup while holding a shared lock. When authentication is on, each session request
 * must carry a signature over the user name and signature creation time, and the signature is
 * verified before a session manager is built. The static flag myIsStartingUp is true from the
 * start of startup until setup and startup return, and getIsStartingUp reads it.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.config.MxInit;
import com.hp.mx.config.MxInitStatus;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.CopyRestartFiles;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;
import com.hp.mx.utilities.version.MxVersion;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

/**
 * This class represents a secure remote object.  It is a service that
 * can return a session manager.
 */
public class MxSecureRMIImpl extends MxRemotableServiceImpl implements MxSecureRMIIfc  
{
    public final static String TRACER_NAME = "MxSecureRMIImpl";

    public final static String DAEMON_NAME ="mxdomainmgr";

    private final static String DOMAIN_MGR_DEBUG_FILENAME = "DomainManager";
    /**
     * Static initializers run in textual order, so this sets up the debug server named by
     * DOMAIN_MGR_DEBUG_FILENAME before the DEBUG tracer below is created.
     */
    static
    {
        MxManagerInitialization.initDebugServer(DOMAIN_MGR_DEBUG_FILENAME);
    }

    /**
     * secureRMIImplClass is still null when this runs, so classForName loads the class and caches
     * it in that field; the field's later declaration has no initializer and does not clear it.
     */
    private final static MxTracer DEBUG = new MxTracer( MxSecureRMIImpl.secureRMIImplClass == null ? (MxSecureRMIImpl.secureRMIImplClass = classForName("com.hp.mx.core.daemon.MxSecureRMIImpl")) : MxSecureRMIImpl.secureRMIImplClass);

    static
    {
        DEBUG.log("Debugging Starting...");
    }

    /**
     * Cleared only after both MxInit.setup and InsightXE.startUp return; if either throws, it
     * stays true.
     */
    private static boolean myIsStartingUp = false;
    /**
     * Wall-clock time in milliseconds, recorded when startup begins.
     */
    private static long myStartTime = 0;

    /**
     * Private, so bindToRMI is the only place an instance is created; the name "secureRMI" is
     * handed to the remotable base class.
     */
    private MxSecureRMIImpl()
		throws RemoteException
    {   
        super("secureRMI");
    }

    /**
     * When the authentication flag is set, a failed check throws before any session manager
     * exists; when it is clear, the signature is not examined at all. Each successful call builds
     * a new MxSessionManagerImpl for the given user and locale.
     */
    public MxSessionManagerIfc getSessionMgrIfc(String aUserName,
		long aSignatureCreationTime,
        byte[] aSignature,
        Locale sessionLocale)
	    throws RemoteException, MxFailedAuthenticationException, MxObjectPersistenceException,
        MxInvalidObjectNameException, MxUndefinedUserException
    {
        final String METHOD_NAME = "getSessionMgrIfc(String,long,byte[])";
        DEBUG.enter(METHOD_NAME);
        MxSessionManagerImpl aSessionManagerImpl = null;

        DEBUG.log("userName: '" + aUserName + "' dateTime: " + aSignatureCreationTime);
 
        if (true == MxUtility.getAuthenticationFlag())
        {
            authenticateRequest(aUserName,
                aSignatureCreationTime,
                aSignature);
        }
            
        DEBUG.log("Initializing the Session Manager Server");
        aSessionManagerImpl = new MxSessionManagerImpl(aUserName, sessionLocale);
        DEBUG.log("Done.");

        DEBUG.exit(METHOD_NAME);
        return aSessionManagerImpl;
    }

    /**
     * Returns the percent status as an int.
     */
    public int getInitStatusPercentComplete()
        throws RemoteException
    {
        // Reads the shared init-status singleton, so callers can poll startup progress remotely
        // while setup is still running.
        MxInitStatus stat = MxInitStatus.getInstance();
        return stat.getPercentComplete();
    }

    /**
     * Returns normally only when a verifier exists and the signature checks out. A null signature,
     * a failed verify, a SignatureException or a missing verifier each log and throw
     * MxFailedAuthenticationException.
     */
    private void authenticateRequest(String aUserName,
            long aSignatureCreationTime,
            byte[] aSignature)
    throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "authenticateRequest(String,long,byte[])";

        DEBUG.enter(METHOD_NAME);

        //make sure request is signed
        if (aSignature == null)
        {
            MxFailedAuthenticationException anException = new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            DEBUG.exception(anException);
            DEBUG.exit(METHOD_NAME);
            throw anException;
        }
        //make sure request was signed recently
        new MxAuthenticator(METHOD_NAME).newVerifier().checkForReplayAttack(aSignatureCreationTime, System.currentTimeMillis());
        Signature cmsVerify;
        //get the signature object
        cmsVerify = MxAuthenticate.getVerifyCMS();
        // A null verifier skips this block and falls through to the failure at the end of the
        // method.
        if (cmsVerify != null)
        {
            try
            {
                //set the signature object state from the user name and signature time
                cmsVerify.update(aUserName.getBytes());
                // The signed data is the user-name bytes followed by the decimal text of the time,
                // e.g. "admin" then "1000" for a time of 1000; the signer must feed the same bytes
                // in the same order.
                String tmpString = String.valueOf(aSignatureCreationTime);
                cmsVerify.update(tmpString.getBytes());
                //verify signature and check
                if (false == cmsVerify.verify(aSignature))
                {
                    MxFailedAuthenticationException anException = new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                    DEBUG.exception(anException);
                    DEBUG.exit(METHOD_NAME);
                    throw anException;
                }
            }
            catch (SignatureException anException)
            {
                DEBUG.exception(anException);
                // Rewrapped so that callers see a single authentication exception type for every
                // failure.
                MxFailedAuthenticationException myException = new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
                DEBUG.exception(myException);
                DEBUG.exit(METHOD_NAME);
                throw myException;
            }
            DEBUG.exit(METHOD_NAME);
            return;
        }
        MxFailedAuthenticationException anException = new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
        DEBUG.exception(anException);
        DEBUG.exit(METHOD_NAME);
        throw anException;
    }
    
    public static void startupHPSIMCore(String[] args)
	{
        // Use the CMS locale as the default locale.
		Locale cmsLocale = MxCMS.getCMSLocale();
		Locale.setDefault(cmsLocale);
		
        myIsStartingUp = true;
        myStartTime = System.currentTimeMillis();

        // RMI Requires a security manager.
        System.setSecurityManager(new RMISecurityManager());
        // Prefer IPv4 for network traffic.
        System.setProperty("java.net.preferIPv4Stack", "true");
		// Mark this process as the core process.
		System.setProperty("com.hp.hpsim.coreProcess", "true");
        
        // Keys are loaded before the object is bound, ahead of any remote call.
        MxAuthenticate.setKeys();

        bindToRMI();

        // Log the product name, version and build.
        DEBUG.panic("HP Systems Insight Manager Product Name: "
            + MxVersion.getProperty
            ("SimExternalName", "HP Systems Insight Manager"));
        DEBUG.panic("HP Systems Insight Manager Version "
            + MxVersion.getProperty
            ("SimInternalRevision", "C.05.00.01.00"));
        DEBUG.panic("HP Systems Insight Manager Build "
            + MxVersion.getProperty
            ("SimBuildDate", "2006-01-05 16:27"));
         
        new CopyRestartFiles();

        DEBUG.fine("Locking Session Manager");

        // Other code synchronizing on MxInit.ourSetupLock waits here until setup and startup both
        // finish and the starting-up flag is cleared.
        synchronized (MxInit.ourSetupLock)
        {
            MxInit.setup(args);
            InsightXE.startUp(args);
            myIsStartingUp = false;
        }
        // Runs after the lock is released, once startup has completed.
        DiscoverTheCMSLocalHost.verifyXeHostIdState();
	}
    
    /**
     * Delegates the orderly shutdown to InsightXE with a fixed reason text.
     */
    public static void shutdownHPSIMCore()
    {
        InsightXE.shutdown("Orderly shutdown requested");
    }    

    /**
     * Indicates whether this process is still initializing its
     * state or has finished starting up.
     */
    public static boolean getIsStartingUp()
    {
        return myIsStartingUp;
    }

    /**
     * A RemoteException from construction, binding or starting the watcher is written to syslog
     * and stderr, and the process exits with status 1.
     */
    private static void bindToRMI()
    {
        try
        {
            MxSecureRMIImpl secRMIObj = new MxSecureRMIImpl();

            // register the secureRMI service
            secRMIObj.bind();

            // start the server watcher thread
            secRMIObj.startWatcherThread();

        }
        catch (RemoteException x)
        {
            MxOS.syslog(MxSyslog_t.LOG_ERR,
                        "mxdomainmgr(error): Received remote exception: "
                        + x.getMessage()
                        + ".");
            System.err.println(x.getMessage());
            System.exit(1);
        }
    }

    /**
     * The entry point does nothing beyond passing its arguments to startupHPSIMCore.
     */
    public static void main (String[] args)
    {
	   startupHPSIMCore(args);
    }
    /**
     * Turns the checked ClassNotFoundException into an Error, so the call can sit in a static
     * field initializer.
     */
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class secureRMIImplClass;
}
