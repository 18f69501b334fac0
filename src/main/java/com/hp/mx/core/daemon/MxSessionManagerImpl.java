/*
 * Serves one remote client as its RMI entry point for a management session. The constructor
 * registers a session for the given user and locale with the shared default MxSessionManager, and
 * the client then takes that session exactly once through getSession. Lease, session user, session
 * removal and listener calls are passed straight to the shared manager and hold no lock on this
 * object. Each controller getter first has the shared manager verify the caller's transaction,
 * then builds its controller on first use and returns that same cached instance on every later
 * call. The getters and getSession are synchronized on this object, so concurrent remote calls
 * cannot create a controller twice or take the session twice.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.config.MxInit;
import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.AlertControllerImpl;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerImpl;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.FolderControllerImpl;
import com.hp.mx.core.controllers.MpoControllerIfc;
import com.hp.mx.core.controllers.MpoControllerImpl;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerImpl;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerImpl;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerImpl;
import com.hp.mx.core.controllers.MxGroupControllerIfc;
import com.hp.mx.core.controllers.MxGroupControllerImpl;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerImpl;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerImpl;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerImpl;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerImpl;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerImpl;
import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.controllers.MxReportControllerImpl;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerImpl;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerImpl;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerImpl;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerImpl;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerImpl;
import com.hp.mx.core.controllers.NodeAssociationsControllerIfc;
import com.hp.mx.core.controllers.NodeAssociationsControllerImpl;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.controllers.TaskControllerImpl;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

/**
 *  The MxSessionManagerImpl implements the MxSessionManagerIfc.
 *
 */
public class MxSessionManagerImpl extends UnicastRemoteObject
	implements MxSessionManagerIfc
{
	private static final String TRACER_NAME = "MxSessionManagerImpl";
    /**
     * One tracer shared by all instances of this class; the enter, exit and log calls below write
     * through it to trace the flow of remote calls.
     */
    private static final MxTracer DEBUG = new MxTracer(
		MxSessionManagerImpl.class);
	/**
	 * Process-wide manager fetched in the constructor; every delegating method and every
	 * transaction check in the controller getters goes through it.
	 */
	private MxSessionManager mySessionManager;
	/**
	 * Session that addSession created for this user and locale; it is kept here only until
	 * getSession hands it out.
	 */
	private MxClientSession myClientSession;
	/**
	 * True from a successful constructor until the first getSession call; nothing in this class
	 * sets it back to true, so the session is handed out at most once per object.
	 */
	private boolean myClientSessionAvailable;
	/**
	 * Each controller field starts null, the constructor does not touch it, and only its own
	 * getter assigns it, on the first call with a valid transaction; later calls on this object
	 * return that same instance.
	 */
	private FolderControllerImpl myFolderControllerImpl;
    private MxAuthControllerImpl myAuthControllerImpl;
    private MxDynamicStatusControllerImpl myDynamicStatusControllerImpl;
	private MxServerControllerImpl myServerControllerImpl;
	private MxNodeControllerImpl myNodeControllerImpl;
	private MxNodeGroupControllerImpl myNodeGroupControllerImpl;
	private MxJobControllerImpl myJobControllerImpl;
	private MxQueryControllerImpl myQueryControllerImpl;
	private TaskControllerImpl myTaskControllerImpl;
	private MxToolControllerImpl myToolControllerImpl;
	private MxToolBoxControllerImpl myToolBoxControllerImpl;
	private MxUserControllerImpl myUserControllerImpl;
    private MxInventoryControllerImpl myInventoryControllerImpl;
    private DiscoveryControllerImpl myDiscoveryControllerImpl;
    private MxWMIProxyControllerImpl myWmiProxyControllerImpl;
    private MxReportControllerImpl myMxReportControllerImpl;
	/**
	 * Built lazily by getDebugIfc, which, unlike the controller getters, does not verify a
	 * transaction first.
	 */
	private MxDaemonDebugImpl myManagerDebugImpl;
	private AlertControllerImpl 	myAlertControllerImpl;
	private MxCollectionControllerImpl myCollectionControllerImpl;
	private MxGroupControllerImpl myGroupControllerImpl;
	private MpoControllerImpl myMpoControllerImpl;
	private NodeAssociationsControllerImpl myNodeAssocControllerImpl;
	/**
	 *  The constructor
	 * @param sessionLocale The language locale for this user session.
	 * @param userName User name
	 */
	public MxSessionManagerImpl ( String userName, Locale sessionLocale)
		throws MxFailedAuthenticationException, MxObjectPersistenceException,
			   MxInvalidObjectNameException, MxUndefinedUserException,RemoteException  
	{
	    // The RMI export happens in the UnicastRemoteObject superclass constructor before this
	    // body runs, which is one reason RemoteException is declared here.
	    DEBUG.enter("contructor");
		// Every instance uses the same default manager, so sessions from different clients are all
		// registered with one shared object.
		mySessionManager = MxSessionManager.getDefaultManager();
	    DEBUG.log("after getting manager");
		// If addSession throws an authentication, persistence, name or user exception, the
		// constructor fails with it and the caller gets no instance, so a half-built object with
		// no session never reaches a client.
		myClientSession = 
			mySessionManager.addSession( userName, sessionLocale );
	    DEBUG.log("after getting client session");
		// Set only after addSession has returned, so getSession cannot report a session as
		// available before registration is done.
		myClientSessionAvailable = true;
	    DEBUG.exit("contructor");
	}

	/**
	 * Hands out the client session; it can be taken only once.
	 */
	public synchronized MxClientSession getSession ()
		throws RemoteException
	{
		final String METHOD_NAME = "getSession()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		// Check and clear happen under this object's lock; for example, two clients calling at
		// once get one session and one MxUnavailableClientSessionError, never two copies.
		if(myClientSessionAvailable) {
			myClientSessionAvailable = false;
			return myClientSession;
		}
		// Reached on every call after the first one that succeeded; the same session object is
		// never returned a second time.
		throw new MxUnavailableClientSessionError();
	}

	public long getLeasePeriod()
		throws RemoteException
	{
		final String METHOD_NAME = "getLeasePeriod()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		// No lease value is stored here; each call asks the shared manager again, so it always
		// reflects the manager's current setting.
		return mySessionManager.getLeasePeriod();
	}

	public MxUser getSessionUser(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException 
	{
		final String METHOD_NAME = "getSessionUser()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		// The user is looked up from the transaction by the shared manager, which is where
		// MxInvalidTransactionException comes from for a transaction it does not accept.
		return mySessionManager.getSessionUser( transaction );
	}
	/**
	 * remove the session associate to this client
	 * @param transaction the transaction of the session
	 */
	public void removeSession( MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException
	{
		final String METHOD_NAME = "removeSession(MxTransaction)";
		DEBUG.log("Visiting: " + METHOD_NAME);
		// Only the manager's record is removed; the cached controllers, the debug interface and
		// the availability flag of this object are left as they are.
		mySessionManager.removeSession( transaction );
	}
	/**
	 *  Renews the lease period of this session.
	 */
	public void renewLease(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException 
	{
		final String METHOD_NAME = "renewLease(MxTransaction)";
		DEBUG.log("Visiting: " + METHOD_NAME);
		// Delegates the renewal entirely to the shared manager; no field of this object changes.
		mySessionManager.renewLease(transaction);
	}
	/** 
	 * get the Controller object
	 * @param transaction the transaction of the session
	 * @return FolderControllerIfc
	 */
	public synchronized FolderControllerIfc getFolderControllerIfc(
			MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException, 
			   MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getFolderControllerIfc(MxTransaction)";
		DEBUG.enter( "getFolderControllerIfc(MxTransaction)" );
		
		// Verification comes before the lazy creation, so a transaction that is rejected throws
		// here and leaves myFolderControllerImpl as it was, never creating a controller for an
		// invalid caller.
		mySessionManager.verifyTransaction(transaction,null);
		// Lazy creation under the method lock: the first valid call builds the controller and
		// every later call returns the same one; for example, three calls yield one
		// FolderControllerImpl.
		if (null == myFolderControllerImpl) {
			myFolderControllerImpl = new FolderControllerImpl();
		}
		DEBUG.exit( "getFolderControllerIfc(MxTransaction)" );
		return myFolderControllerImpl;
	}
	/** 
	 * get the Controller object
	 * @param transaction the transaction of the session
	 * @return MxAuthControllerIfc
	 */
	public synchronized MxAuthControllerIfc getAuthControllerIfc(
				MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getAuthControllerIfc(MxTransaction)";
		DEBUG.enter( "getAuthControllerIfc(MxTransaction)" );
		
		// Same order as the other getters: a rejected transaction throws before the auth
		// controller can be built.
		mySessionManager.verifyTransaction( transaction, null );
		if (null == myAuthControllerImpl) {
			myAuthControllerImpl = new MxAuthControllerImpl();
		}
		DEBUG.exit( "getAuthControllerIfc(MxTransaction)" );
		return myAuthControllerImpl;
	}

	/** 
	 * get the Dynamic Status Controller object
	 * @param transaction the transaction of the session
	 * @return MxDynamicStatusControllerIfc
	 */
	public synchronized MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(
				MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getDynamicStatusControllerIfc(MxTransaction)";
		DEBUG.enter( "getDynamicStatusControllerIfc(MxTransaction)" );
		
		// The status controller is created only once a transaction has passed verification.
		mySessionManager.verifyTransaction( transaction, null );
		if (null == myDynamicStatusControllerImpl) {
			myDynamicStatusControllerImpl = new MxDynamicStatusControllerImpl();
		}
		DEBUG.exit( "getDynamicStatusControllerIfc(MxTransaction)" );
		return myDynamicStatusControllerImpl;
	}
	
	/**
	 * Get the Node controller
	 */
    public synchronized MxNodeControllerIfc getNodeControllerIfc(
			MxTransaction transaction)
    throws RemoteException, MxInvalidTransactionException,
    MxObjectPersistenceException
    {
        final String METHOD_NAME = "getNodeControllerIfc(MxTransaction)";
        DEBUG.enter( "getNodeControllerIfc(MxTransaction)" );
        //verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Reached only if the verification call above did not throw; the node controller is then
        // built once and cached.
        if (null == myNodeControllerImpl) {
            myNodeControllerImpl = new MxNodeControllerImpl();
        }
        DEBUG.exit( "getNodeControllerIfc(MxTransaction)" );
        return myNodeControllerImpl;
    }

    public synchronized MxServerControllerIfc getServerControllerIfc(
			MxTransaction transaction)
    throws RemoteException, MxInvalidTransactionException,
    MxObjectPersistenceException
    {
        final String METHOD_NAME = "getServerControllerIfc(MxTransaction)";
        DEBUG.enter( "getServerControllerIfc(MxTransaction)" );
        //verifying transaction
    try{
        // Unlike the other getters, verification and creation run inside a try block so that any
        // failure in either step is logged before it leaves this method.
        mySessionManager.verifyTransaction( transaction, null );

        if (null == myServerControllerImpl) {
            myServerControllerImpl = new MxServerControllerImpl();
        }

    }
    catch(Exception e)
    {
    	// Logs the exception text through the class tracer; the exit trace below is skipped on
    	// this path.
    	DEBUG.log("EXCEPTION = "+ e);
    	// Java's precise rethrow lets e, though caught as Exception, be rethrown under the
    	// narrower throws clause; the caller receives the original exception unchanged, just as it
    	// would from the other getters.
    	throw e;
    }
        DEBUG.exit( "getServerControllerIfc(MxTransaction)" );
        // Reached only when no exception was thrown, so the returned server controller is never
        // null here unless its constructor yields null, which Java does not allow.
        return myServerControllerImpl;
    }

	/**
	 * Get the Nodegroup controller
	 */
    public synchronized MxNodeGroupControllerIfc getNodeGroupControllerIfc(
			MxTransaction transaction)
    throws RemoteException, MxInvalidTransactionException,
    MxObjectPersistenceException
    {
        final String METHOD_NAME = "getNodeGroupControllerIfc(MxTransaction)";
        DEBUG.enter( "getNodeGroupControllerIfc(MxTransaction)" );
        //verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Built only after the transaction has passed verification on the line above; later valid
        // calls reuse it.
        if (null == myNodeGroupControllerImpl) {
            myNodeGroupControllerImpl = new MxNodeGroupControllerImpl();
        }
        DEBUG.exit( "getNodeGroupControllerIfc(MxTransaction)" );
        return myNodeGroupControllerImpl;
    }

	/**
	 * Get the Query controller
	 */
    public synchronized MxQueryControllerIfc getQueryControllerIfc(
			MxTransaction transaction)
    throws RemoteException, MxInvalidTransactionException,
    MxObjectPersistenceException
    {
        final String METHOD_NAME = "getQueryControllerIfc(MxTransaction)";
        DEBUG.enter( "getQueryControllerIfc(MxTransaction)" );
        //verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Reached only after a successful verification; the query controller is shared by all
        // later calls on this object.
        if (null == myQueryControllerImpl) {
            myQueryControllerImpl = new MxQueryControllerImpl();
        }
        DEBUG.exit( "getQueryControllerIfc(MxTransaction)" );
        return myQueryControllerImpl;
    }

	/**
	 * Get the ToolBox controller
	 */
    public synchronized MxToolBoxControllerIfc getToolBoxControllerIfc(
			MxTransaction transaction)
    throws RemoteException, MxInvalidTransactionException,
    MxObjectPersistenceException
    {
        final String METHOD_NAME = "getToolBoxControllerIfc(MxTransaction)";
        DEBUG.enter( "getToolBoxControllerIfc(MxTransaction)" );
        //verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Same lazy pattern: one toolbox controller per instance, created on the first valid call.
        if (null == myToolBoxControllerImpl) {
            myToolBoxControllerImpl = new MxToolBoxControllerImpl();
        }
        DEBUG.exit( "getToolBoxControllerIfc(MxTransaction)" );
        return myToolBoxControllerImpl;
    }

    /**
     * Declares more exception types than most getters; whatever verification or the job controller
     * constructor throws propagates unchanged to the remote caller.
     */
    public synchronized MxJobControllerIfc getJobControllerIfc(
			MxTransaction transaction)
    throws  MxInvalidTransactionException, 
    		MxFailedAuthenticationException, MxObjectPersistenceException,
    		NotBoundException, RemoteException
    {
        final String METHOD_NAME = "getJobControllerIfc(MxTransaction)";
        DEBUG.enter( "getJobControllerIfc(MxTransaction)" );

        // verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        if (null == myJobControllerImpl)
        {
            // If this constructor throws, the field stays null and the exception propagates, so
            // the next valid call tries to create the controller again instead of returning a
            // broken one.
            myJobControllerImpl = new MxJobControllerImpl();
        }

        DEBUG.exit( "getJobControllerIfc(MxTransaction)" );
        return myJobControllerImpl;
    }

    public synchronized TaskControllerIfc getTaskControllerIfc(
			MxTransaction transaction)
    throws  MxInvalidTransactionException, 
    		MxFailedAuthenticationException, MxObjectPersistenceException,
    		NotBoundException, RemoteException 
    {
        final String METHOD_NAME = "getTaskControllerIfc(MxTransaction)";
        DEBUG.enter( "getTaskControllerIfc(MxTransaction)" );

        // verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        if (null == myTaskControllerImpl)
        {
            // As with the job controller, a failed construction leaves the field null so a later
            // call retries it.
            myTaskControllerImpl = new TaskControllerImpl();
        }

        DEBUG.exit( "getTaskControllerIfc(MxTransaction)" );
        return myTaskControllerImpl;
    }

    public synchronized DiscoveryControllerIfc getDiscoveryControllerIfc(
			MxTransaction transaction)
    throws  MxInvalidTransactionException, RemoteException, 
    		MxObjectPersistenceException
    {
        final String METHOD_NAME = "getDiscoveryControllerIfc(MxTransaction)";
        DEBUG.enter( "getDiscoveryControllerIfc(MxTransaction)" );
        // verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Reached only after a successful verification; the discovery controller is created once
        // and shared by later calls.
        if (null == myDiscoveryControllerImpl)
        {
            myDiscoveryControllerImpl = new DiscoveryControllerImpl();
        }
        DEBUG.exit( "getDiscoveryControllerIfc(MxTransaction)" );
        return myDiscoveryControllerImpl;
    }

    public synchronized  AlertControllerIfc getAlertControllerIfc(MxTransaction transaction)
        throws MxInvalidTransactionException,RemoteException,MxObjectPersistenceException
    {
        final String METHOD_NAME = "getAlertControllerIfc(MxTransaction)";
        DEBUG.enter( "getAlertControllerIfc(MxTransaction)" );
        // verifying transaction
        mySessionManager.verifyTransaction( transaction, null );
        // Without braces only the assignment depends on the null check; the exit trace and the
        // return always run.
        if (null == myAlertControllerImpl)
            myAlertControllerImpl = new AlertControllerImpl();
        DEBUG.exit( "getAlertControllerIfc(MxTransaction)" );
        return myAlertControllerImpl;
    }


	 /** 
	  * get the ToolController object
	  * @param transaction the transaction of the session
	  * @return MxToolController
	  */
	 public synchronized MxToolControllerIfc getToolControllerIfc(
			 MxTransaction transaction)
		 throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException 
	 {
		 final String METHOD_NAME = "getToolControllerIfc(MxTransaction)";
		 DEBUG.enter( "getToolControllerIfc(MxTransaction)" );
		 
		 // The transaction is checked before the tool controller is looked at or created.
		 mySessionManager.verifyTransaction(transaction,null);
		 if (null == myToolControllerImpl) {
			 myToolControllerImpl = new MxToolControllerImpl();
		 }
		 DEBUG.exit( "getToolControllerIfc(MxTransaction)" );
		 return myToolControllerImpl;
	 }

	/** 
	 * get the UserController object
	 * @param transaction the transaction of the session
	 * @return MxUserController
	 */
	public synchronized MxUserControllerIfc getUserControllerIfc(
			MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getUserControllerIfc(MxTransaction)";
		DEBUG.enter( "getUserControllerIfc(MxTransaction)" );
		
		mySessionManager.verifyTransaction(transaction,null);
		// The user controller is created on the first valid call and reused afterwards; a failed
		// verification above leaves it untouched.
		if (null == myUserControllerImpl) {
			myUserControllerImpl = new MxUserControllerImpl();
		}
		DEBUG.exit( "getUserControllerIfc(MxTransaction)" );
		return myUserControllerImpl;
	}

    public synchronized MxInventoryControllerIfc getInventoryControllerIfc(
            MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getInventoryControllerIfc(MxTransaction)";
        DEBUG.enter( "getInventoryControllerIfc(MxTransaction)" );
        
        mySessionManager.verifyTransaction(transaction,null);
        // One inventory controller per instance, built under the method lock only after
        // verification passes.
        if (null == myInventoryControllerImpl) {
            myInventoryControllerImpl = new MxInventoryControllerImpl();
        }
        DEBUG.exit( "getInventoryControllerIfc(MxTransaction)" );
        return myInventoryControllerImpl;
    }

    /** 
    * get the WmiProxyController object
    * @param transaction the transaction of the session
    * @return MxWMIProxyControllerIfc
    */
    public synchronized MxWMIProxyControllerIfc getWmiProxyControllerIfc(
            MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getWmiProxyControllerIfc(MxTransaction)";
        DEBUG.enter( "getWmiProxyControllerIfc(MxTransaction)" );
        
        mySessionManager.verifyTransaction(transaction,null);
        // Same lazy pattern as the getters above: verification first, then one shared WMI proxy
        // controller per instance.
        if (null == myWmiProxyControllerImpl) {
            myWmiProxyControllerImpl = new MxWMIProxyControllerImpl();
        }
        DEBUG.exit( "getWmiProxyControllerIfc(MxTransaction)" );
        return myWmiProxyControllerImpl;
    }

    /* Get a reportControllerIfc */
    public synchronized MxReportControllerIfc getReportControllerIfc(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getReportControllerIfc(MxTransaction)";
        DEBUG.enter("getReportControllerIfc(MxTransaction)");
            
        //verify transaction
        mySessionManager.verifyTransaction(transaction, null);
        // The report controller is built on the first call whose transaction passes verification.
        if(null == myMxReportControllerImpl)
        {
        	myMxReportControllerImpl = new MxReportControllerImpl();
        }
        DEBUG.exit("getReportControllerIfc(MxTransaction)");
        return myMxReportControllerImpl;
    }
    public synchronized MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException{
    	final String METHOD_NAME = "getCollectionControllerIfc(MxTransaction)";
        DEBUG.enter("getCollectionControllerIfc(MxTransaction)");
        
        //verify transaction
        mySessionManager.verifyTransaction(transaction, null);
        // The collection controller is built only after the transaction passes verification; the
        // synchronized method keeps two concurrent first calls from creating two.
        if(null == myCollectionControllerImpl)
        {
        	myCollectionControllerImpl = new MxCollectionControllerImpl();
        }
        DEBUG.exit("getCollectionControllerIfc(MxTransaction)");
        return myCollectionControllerImpl;
    }


    public synchronized MxGroupControllerIfc getGroupControllerIfc(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException{
    	final String METHOD_NAME = "getGroupControllerIfc(MxTransaction)";
        DEBUG.enter("getGroupControllerIfc(MxTransaction)");
        
        //verify transaction
        mySessionManager.verifyTransaction(transaction, null);
        // Once created, the same group controller is returned for the life of this object.
        if(null == myGroupControllerImpl)
        {
        	myGroupControllerImpl = new MxGroupControllerImpl();
        }
        DEBUG.exit("getGroupControllerIfc(MxTransaction)");
        return myGroupControllerImpl;
    }
    
    
    public synchronized MpoControllerIfc getMpoControllerIfc(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException{
    	final String METHOD_NAME = "getMpoControllerIfc(MxTransaction)";
        DEBUG.enter("getMpoControllerIfc(MxTransaction)");
        
        //verify transaction
        mySessionManager.verifyTransaction(transaction, null);
        // Created lazily once per instance after a successful verification.
        if(null == myMpoControllerImpl)
        {
        	myMpoControllerImpl = new MpoControllerImpl();
        }
        DEBUG.exit("getMpoControllerIfc(MxTransaction)");
        return myMpoControllerImpl;
    }
    
    public synchronized NodeAssociationsControllerIfc getNodeAssociationsControllerIfc(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException{
    	final String METHOD_NAME = "getNodeAssociationsControllerIfc(MxTransaction)";
        DEBUG.enter("getNodeAssociationsControllerIfc(MxTransaction)");
        //verify transaction
        mySessionManager.verifyTransaction(transaction, null);
        // The association controller follows the same verify-then-create order as the other
        // getters.
        if(null == myNodeAssocControllerImpl)
        {
        	myNodeAssocControllerImpl = new NodeAssociationsControllerImpl();
        }
        DEBUG.exit("getNodeAssociationsControllerIfc(MxTransaction)");
        return myNodeAssocControllerImpl;
    }
	 /**
	  *  Get the debug operations interface. 
	  *  @return An MxDaemonDebugIfc The debug interface.
	  *
	  *  @throws RemoteException If any communications problems occur.
	  */
	 public synchronized MxDaemonDebugIfc getDebugIfc()
		 throws RemoteException
	 {
		 final String METHOD_NAME = "getDebugIfc()";
		 DEBUG.enter( "getDebugIfc()" );

		 // No transaction parameter and no verification: the debug interface is created on the
		 // first call and returned to every caller of this object.
		 if (null == myManagerDebugImpl) {
		     myManagerDebugImpl = new MxDaemonDebugImpl();
		 }
		 DEBUG.exit( "getDebugIfc()" );
		 return myManagerDebugImpl;
	 }
	 
	 public void addListener(MxRemoteEventListener listener) 
	 	throws RemoteException {
		 
	     // The listener is registered with the shared manager rather than kept in this object, so
	     // its registration does not depend on which cached controllers exist here.
	     mySessionManager.addListener(listener);
	 }
	 /**
	  *  Remove a listener for this component.
	  *
	  *  @param listener The listener to remove.
	  *
	  *  @exception RemoteException If a communications error occurs.
	  */
	 public void removeListener(MxRemoteEventListener listener)
	 		throws RemoteException {
		 
		 // Removal is also done by the shared manager; this object keeps no list of listeners.
		 mySessionManager.removeListener(listener);
	 }

	 public void blockUntilSetupComplete() throws RemoteException {

		 // Entering and at once leaving the empty synchronized block on MxInit.ourSetupLock makes
		 // this thread wait while another thread holds that monitor; if no thread holds it at the
		 // moment of the call, the block is entered at once and the method returns without
		 // waiting.
		 DEBUG.enter( "blockUntilSetupComplete()" );
		 // Waits until the setup code releases its lock.
		 synchronized (MxInit.ourSetupLock)
		 {

		 }
		 // Logged only after the setup monitor has been obtained and released, so this trace line
		 // marks the moment the wait ended.
		 DEBUG.exit( "blockUntilSetupComplete()" );
	 }	 
}
