package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerImpl;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.rmi.MxRMIUtil;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.Signature;
import java.security.SignatureException;

/**
 * The RMI object of a detached data collection process.  It is bound in the local RMI
 * registry under its server name, kept bound by a DcRMIWatcher, watched by a DcWatchDogThread,
 * and hands out session managers to authenticated clients.
 */
public class DetachedDataCollectionProcessImpl extends MxRemotableServiceImpl
    implements DetachedDataCollectionProcessIfc
{
    private static final String TRACER_NAME = "DetachedDataCollectionProcessImpl";

    public static DebugSubsystem dbg = DcGlobals.roDebug;

    private DcRMIWatcher myRMIWatcher;
    private DcWatchDogThread myWatchDog;

    /**
     * Creates the RMI object of the process.
     * @param serverName the name under which it is bound in the RMI registry
     * @throws RemoteException if the object cannot be exported
     */
    public DetachedDataCollectionProcessImpl(String serverName) throws RemoteException
    {
        super(serverName);
        // the watchers rebind this object themselves
        setAllowOverbind(true);
    }

    /**
     * Binds the process in the RMI registry and starts the threads that keep it bound and
     * watch the process.
     */
    public void startRMI(String roName, String collTimeS) throws RemoteException
    {
        final String METHOD_NAME = "DetachedDataCollectionProcessImpl.startRMI()";
        dbg.enter(METHOD_NAME);

        bind();
        dbg.fine(METHOD_NAME + " bound " + getRmiServiceName() + " for " + roName + " " + collTimeS);

        myRMIWatcher = new DcRMIWatcher(this);
        myRMIWatcher.start();

        // the watchdog unbinds through java.rmi.Naming, which takes the name as a URL
        String serverURL = "//127.0.0.1:" + MxRMIUtil.getPort() + "/" + getRmiServiceName();
        myWatchDog = new DcWatchDogThread(roName, serverURL, this);
        myWatchDog.setRoName(roName);
        myWatchDog.start();

        dbg.exit(METHOD_NAME);
    }

    /**
     * Tells whether this object is bound in the local RMI registry and answers there.
     * @return true if the registry holds a live binding of this object's name
     * @throws RemoteException if the registry cannot be reached
     */
    public boolean isBound() throws RemoteException
    {
        Registry reg = LocateRegistry.getRegistry("127.0.0.1", MxRMIUtil.getPort());
        try {
            MxRemotableServiceIfc service = (MxRemotableServiceIfc) reg.lookup(getRmiServiceName());
            service.ping();
            return true;
        } catch (NotBoundException e) {
            return false;
        }
    }

    /**
     * Authenticates the request (when authentication is on) and creates a session manager for
     * the user.
     */
    public DcSessionManagerIfc getSessionMgrIfcRMI(String userName, long timeStamp, byte[] digest)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidObjectNameException
    {
        final String METHOD_NAME = "DetachedDataCollectionProcessImpl.getSessionMgrIfcRMI()";
        dbg.enter(METHOD_NAME);
        dbg.log(10, "userName: '" + userName + "' dateTime: " + timeStamp);

        if (DcUtility.getAuthenticationFlag())
        {
            authenticateRequest(userName, timeStamp, digest);
        }
        DcSessionManagerIfc sessionManager = new DcSessionManagerImpl(userName);

        dbg.exit(METHOD_NAME);
        return sessionManager;
    }

    /**
     * Checks that the time stamp is recent and the signature of the user name and time stamp with
     * the CMS key.
     */
    private void authenticateRequest(String userName, long timeStamp, byte[] digest)
        throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "authenticateRequest(String,long,byte[])";
        dbg.enter(METHOD_NAME);

        if (digest == null)
        {
            MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw e;
        }
        new MxAuthenticator(METHOD_NAME).newVerifier().checkForReplayAttack(timeStamp, System.currentTimeMillis());
        Signature verifier = MxAuthenticate.getVerifyCMS();
        if (verifier == null)
        {
            MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw e;
        }
        try
        {
            verifier.update(userName.getBytes());
            verifier.update(String.valueOf(timeStamp).getBytes());
            if (!verifier.verify(digest))
            {
                MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw e;
            }
        }
        catch (SignatureException se)
        {
            dbg.exception(se);
            MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            dbg.exit(METHOD_NAME);
            throw e;
        }
        dbg.exit(METHOD_NAME);
    }
}
