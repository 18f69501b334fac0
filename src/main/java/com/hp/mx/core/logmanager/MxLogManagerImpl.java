package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.rmi.RemoteException;

/**
 *  MxLogManagerImpl.
 *   This class is the Daemon of the Log Manager Subsystem. It returns the reference to the Daemon 
 *   and also passes the messages passed by the remote processes to the Log Manager that resides inside 
 *   the machine. This is a singleton class and the method getInstance() should be used to get the reference
 *   to it.
 *   
 */
public class MxLogManagerImpl extends MxRemotableServiceImpl implements MxLogManagerIfc
{
    /**
     * Created lazily by getInstance().
     */
    private static MxLogManagerImpl   ourLogManagerImpl;
    
    /**
     * Obtaining it forces MxLogManager's class initialization, which creates the queue and starts
     * the deque thread.
     */
    private MxLogManager    myLogManagerObj;
    private MxDaemonDebugImpl myManagerDebugImpl;
    private Object myacquireDebugLock = new Object();
    
    public static final String TRACER_NAME = "MxLogManagerImpl"; 
    
    private static final MxTracer        DEBUG = 
                  new MxTracer(classForName("com.hp.mx.core.logmanager.MxLogManagerImpl"));

    private MxAuthenticator myLogItAuthenticator;
    
    /** 
     * getInstance
     *   returns a pointer to the instance of the class
     */
    public static synchronized MxLogManagerImpl getInstance()
    {
        // If the constructor throws, the error is logged and null is returned. The next call tries
        // again.
        if ( null == ourLogManagerImpl )
        {
            try
            {
                ourLogManagerImpl = new MxLogManagerImpl();
            }
            catch (Exception e)
            {
				DEBUG.error("Error: unable to retrieve Log Manager reference");
				DEBUG.exception(e);
            }
        }
        return ourLogManagerImpl;
    }
	
	/**
	 *  Constructor
	 *   Registers the service under its service name.
	 *   
	 */	
    public MxLogManagerImpl() throws RemoteException
    {
		super(MxLogManagerIfc.SERVICE_NAME);
		myLogItAuthenticator = new MxAuthenticator("logIt");
		// default logging manager
		myLogManagerObj = MxLogManager.getDefaultManager();
    }
   
	/**
	 *  logIt
	 *  This method is called by the MxLog Object to log an activity
	 *  into the logging queue.
    * @param logObject object to be logged
    * @param sig The signature of this log object
    * @exception RemoteException If there is a problem in the network or the authentication fails.
	 *   
	 */
    public void logIt(MxLog logObject, byte[] sig) throws RemoteException
    {
    	// Pass on the logObject to the Log Manager, which copies it
    	if ( MxAuthenticate.isAuthenticationEnabled() )
			{
    		// Verification runs only when authentication is enabled; otherwise sig is never
    		// checked and may be null. The verified bytes are the message's toString() in the
    		// platform default charset, and they must match what the caller signed.
    		try
      	{
      		DEBUG.log("Authenticate logIt call");
      		MxAuthenticator.Verifier ver = myLogItAuthenticator.newVerifier();
      		ver.update(logObject.getMessage().toString().getBytes());
      		ver.checkSig(sig, MxAuthenticate.getVerifyCMS());
      		DEBUG.log("logIt call is authentic");
      	}
      	catch (MxFailedAuthenticationException mfae)
      	{
      		// The remote caller gets a RemoteException with the authentication failure as its
      		// cause, and nothing is enqueued.
      		RemoteException rexc = new RemoteException("Failed authentication", mfae);
      		DEBUG.panic(mfae);
      		DEBUG.exit("logIt");
      		throw rexc;
      	}
    	}
    	// MxLogManager.logIt queues a clone and ignores sig.
    	MxLogManager.logIt(logObject,sig); 		
    }
 
   /**
	 *  startLogTransaction.
	 *   remote interface that calls MxLogManager::startLogTransaction
	 *   
	 */
    public void startLogTransaction() throws RemoteException
    {
    			MxLogManager.startLogTransaction();
    }
   
   /**
	 *  endLogTransaction
	 *   remote interface that calls MxLogManager::endLogTransaction
	 *   
	 */
    public void endLogTransaction() throws RemoteException
    {
    			MxLogManager.endLogTransaction();
    }

    /** 
     * getDebugIfc      interface.
     *
     * return Interface to the Logmanager debug implementation
     */
	public MxDaemonDebugIfc getDebugIfc() throws RemoteException 
	{
		// The lock ensures the debug implementation is created at most once per instance, on first
		// request.
		synchronized (myacquireDebugLock)
		{
			if ( null == myManagerDebugImpl )
			{
				myManagerDebugImpl = new MxDaemonDebugImpl();
			}
		}
		return myManagerDebugImpl;
	}

  static Class classForName(String className) {
      try {
          return Class.forName (className); 
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
