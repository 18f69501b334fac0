package com.hp.mx.core.client;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MpoControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxGroupControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.NodeAssociationsControllerIfc;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManagerFailedConnectionException;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Implementation of the MxSessionClient. Using a remote interface of the
 * MxSessionManager for creating a session.
 */
public class MxSessionClientImpl
    implements  MxSessionClient
{
    //============================================================
    //  constants
    //============================================================
    private final static String TRACER_NAME = "MxSessionClientImpl";
    /**
     * Every method pairs DEBUG.enter with DEBUG.exit, and each early throw calls DEBUG.exit first
     * so the trace stays balanced on error paths as well as normal returns.
     */
    private final static MxTracer DEBUG =
        new MxTracer(MxSessionClientImpl.class);

    //============================================================
    // Session Fields
    //============================================================
    protected MxSessionManagerIfc mySessionManager = null;  // remote interface to the session manager
    /**
     * Null means no open session: getUserName, nextTransaction and nextLocalTransaction throw
     * MxSessionClosedException in that state, and the manager-backed methods below skip their
     * remote call instead. Set only by startSession and cleared only by endSession.
     */
    protected MxClientSession mySession = null;     // the session itself
    /**
     * The single proxy that is registered with the session manager as its listener; every
     * MxEventListener passed to addListener is attached to this proxy instead. Null until the
     * first addListener and reset to null by removeAllListeners, including on its failure path;
     * read and written only inside myEventSemaphore.
     */
    private MxRemoteEventProxyIfc myEventDispatcher = null;
    /**
     * Counts addListener calls, not distinct listeners, so adding the same listener twice counts
     * 2. It is set back to 0 whenever a new proxy is created, and removeListener treats any value
     * at or below zero as the signal to detach the proxy.
     */
    private int myListenerCount;                    // number of listeners "registered" with remote event 
                                                    // dispatcher (so that it can be removed if count is decremented to zero)
    
    // messages
    protected final static String CONNECTION_FAILED =
        "Lost the connection with the database.";

    protected final static String NOT_IMPLEMENTED =
        "This method has not yet been implemented: ";

    // ==========================================================
    // Instance Fields
    // ==========================================================

    // a MxSessionClient keeps one and only one user name
    // a "logout" is done when this one set again
    protected MxUserName myCurrentUserName = null;

    // the client controllers will all be created
    // when the 'get'-method is called with a transaction.
    // Then it simply will be returned without more
    // RMI traffic.
    protected MxDynamicStatusClient myDynamicStatusClient = null;
    /**
     * Each cached wrapper is built from this instance plus the controller interface, and all of
     * them are set back to null in endSession so the next session gets new wrappers.
     */
    protected MxUserClient myUserClient = null;
    protected MxQueryClient myQueryClient = null;
    protected FolderClient myFolderClient = null;
    protected MxNodeClient myNodeClient = null;
    protected MxNodeGroupClient myNodeGroupClient = null;
    protected MxServerClient myServerClient = null;
    protected MxAuthClient myAuthClient = null;
    protected MxInventoryClient myInventoryClient = null;
    protected MxToolClient myToolClient = null;
    protected MxToolBoxClient myToolBoxClient = null;

    /**
     * The job and task wrappers, like the tool wrapper above, come from an in-process default
     * controller when isLocal is true and from a remote controller interface otherwise; the choice
     * is fixed at first creation for the life of the session.
     */
    protected MxJobClient myJobClient = null;
    protected TaskClient myTaskClient = null;

    /**
     * endSession calls removeAllListeners on the other cached wrappers but only sets these two to
     * null, with no listener cleanup call on them.
     */
    protected DiscoveryClient myDiscoveryClient = null;
    protected AlertClient myAlertClient = null;
    // WMI
    protected MxWMIProxyClient myWmiProxyClient = null;

    // Node Collection Client
    protected MxCollectionClient myCollectionClient = null;
    // Reports
    protected MxReportClient myMxReportClient = null;
    
    /**
     * Group wrapper, built lazily in getGroupClient like the others and detached and cleared in
     * endSession.
     */
    protected MxGroupClient myGroupClient = null;
    
    // MPO Client
    protected MpoClient myMpoClient = null;
    
    // Node Associations Client
    protected NodeAssociationsClient myNodeAssocClient = null;

    // ==========================================================
    // Local JVM Connection
    // ==========================================================
    private boolean isLocal = false;

    /**
     * Set whether the client is connected to daemon running in same jvm
     */
    public void setIsLocalJvm(boolean localState) {
        // Only read when the job, task or tool wrapper is first built, so it must be set before
        // those getters run; once cached, changing the flag has no effect until endSession clears
        // the wrappers.
        isLocal = localState;
    }
    
    // ==========================================================
    // package instance methods
    // ==========================================================

    /**
     * gets the user name of the session
     */
    MxUserName getUserName()
    {
        final String METHOD_NAME = "getUserName()";
        DEBUG.enter(METHOD_NAME);

        // Guards against use before startSession or after endSession; throws instead of returning
        // null so callers cannot mistake a closed session for an unnamed user.
        if (null == mySession)
        {
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        // The session's user ID object name is cast to MxUserName; an object name of any other
        // type would make this cast throw ClassCastException.
        MxUserName username = (MxUserName) mySession.getUserID().getObjectName();

        DEBUG.exit(METHOD_NAME);
        return username;
    }

    /**
     * gets the next transaction object
     *
     * @return the Next transaction object
     */
    MxTransaction nextTransaction() throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "nextTransaction()";
        DEBUG.enter(METHOD_NAME);

        // With no session there is no source of transactions, so every getter and manager call
        // that needs one fails here with MxSessionClosedException before any remote request is
        // made.
        if (null == mySession)
        {
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        // A new transaction is requested on each call; callers pass it straight into one manager
        // call each, and nothing here caches or reuses it.
        MxTransaction transaction = mySession.getNextTransaction();

        DEBUG.exit(METHOD_NAME);
        return transaction;
    }   // end of next transaction

    /**
     * gets the next local transaction object
     *
     * @return the Next local transaction object
     */
    MxTransaction nextLocalTransaction() throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "nextTransaction()";
        DEBUG.enter(METHOD_NAME);

        // Same closed-session guard and trace pairing as nextTransaction, but the transaction
        // comes from the session's local-transaction call.
        if (null == mySession)
        {
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        // The session decides how a local transaction differs from a normal one; this method only
        // forwards the request.
        MxTransaction transaction = mySession.getNextLocalTransaction();

        DEBUG.exit(METHOD_NAME);
        return transaction;
    }   // end of next local transaction

    /**
     * Returns the field as is, without the closed-session check used by getUserName, so callers
     * get null before startSession and after endSession.
     */
    public MxClientSession getSession()
    {
        return this.mySession;
    }

    // ==========================================================
    // MxSessionClient instance methods
    // ==========================================================
    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#startSession(com.hp.mx.core.subjects.usermanager.MxUserName, java.util.Locale)
     */
    public void startSession(MxUserName userName, Locale sessionLocale)
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedUserException,
            MxSessionManagerFailedConnectionException
    {
        final String METHOD_NAME = "startSession()";
        DEBUG.enter(METHOD_NAME);

        // Only checked when assertions are enabled; otherwise a null userName reaches
        // myCurrentUserName.toString() below and fails with NullPointerException.
        assert(null != userName);

        // if the session manager has existing session, log out before logging in by another user
        if (null != myCurrentUserName)
            endSession();

        // Stored before the connection attempt. Only the null-manager branch resets it, so after
        // any other failure it stays set, and the next startSession first runs endSession, which
        // copes with a null manager and session.
        myCurrentUserName = userName;

        try
        {
            // Set auth keys if authentication is not enabled yet
            if (!MxAuthenticate.isAuthenticationEnabled())
              MxAuthenticate.setKeys();
                
            // The manager lookup is keyed by the user name string and the requested locale; a null
            // locale is passed on unchanged.
            mySessionManager = MxUtility.getSessionMgrIfc(myCurrentUserName.toString(), sessionLocale);
            // A null interface is treated as a failed connection: the user name is cleared so a
            // retry does not run endSession first, and the checked exception is thrown directly,
            // not wrapped.
            if (null == mySessionManager)
            {
            	MxSessionManagerFailedConnectionException e = new MxSessionManagerFailedConnectionException();
                DEBUG.log("Failed to get Session Manager");
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                myCurrentUserName = null;
                throw e;
            }
            // Once mySession is set, nextTransaction works, so the getters and manager calls below
            // become usable from this point.
            mySession = mySessionManager.getSession();
        }
        catch (MxFailedAuthenticationException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // Authentication failures are rethrown unchanged so callers can tell bad credentials
            // apart from connection problems, which are reported as MxSessionClosedException.
            throw e;
        }
        catch (MxNonexistentFileException e)
        {
            // A missing file during key setup or lookup is reported as a closed session with the
            // no-argument exception, and myCurrentUserName stays set.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        catch(NotBoundException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // RMI registry and transport failures use the int-argument form of
            // MxSessionClosedException, unlike the file and name cases above, so callers can tell
            // these two kinds of failure apart.
            throw new MxSessionClosedException(1);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException(1);
        }

        DEBUG.exit(METHOD_NAME);

    } // end of startSession()

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#endSession()
     */
    public void endSession()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException
    {
        final String METHOD_NAME = "endSession()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // Remote teardown needs both references. Without them only the local wrapper cleanup
            // and the reference reset below run, which makes endSession harmless to call twice.
            if(null != mySessionManager && null != mySession)
            {
                // Send End Session Event 
                synchronized (myEventSemaphore) 
                {
                    if (null != myEventDispatcher)
                    {
                        // The end-of-session event carries this class name, the
                        // SESSION_ENDED_EVENT type and the session ID boxed as a Long. It is
                        // dispatched through the proxy before removeAllListeners detaches it
                        // below.
                        MxEvent event = new MxEvent(this.getClass().getName(), 
                                                    MxEventType_t.Values.SESSION_ENDED_EVENT,
                                                    new Long(mySession.getSessionID()));
                        try 
                        {
                            // A RemoteException while sending the end event is swallowed, so
                            // teardown continues to the detach and removeSession steps whether or
                            // not the event was delivered.
                            myEventDispatcher.dispatchEvent(event);
                        }
                        catch (RemoteException e) 
                        {
                        }
                    }
                }
                
                // detach the event dispatcher from the session manager
                removeAllListeners();
                
                // removeAllListeners throws MxSessionClosedException if detaching fails; the outer
                // catch logs it, which skips removeSession and the wrapper cleanup, but every
                // reference is still cleared afterwards.
                try
                {
                    // nextTransaction must run while mySession is still set, which is why
                    // removeSession comes before the references are nulled. An invalid transaction
                    // here means the server already ended the session, so it is ignored.
                    mySessionManager.removeSession(nextTransaction());
                }
                catch(MxInvalidTransactionException e)
                {
                    // Session is already ended.
                }
            }

            // Only wrappers that were actually fetched in this session are non-null; each one
            // removes its own listeners before the references below are dropped.
            if(null != myUserClient)
                myUserClient.removeAllListeners();
            if(null != myNodeClient)
                myNodeClient.removeAllListeners();
            if(null != myNodeGroupClient)
                myNodeGroupClient.removeAllListeners();
            if(null != myAuthClient)
                myAuthClient.removeAllListeners();
            if(null != myDynamicStatusClient)
                myDynamicStatusClient.removeAllListeners();
            if(null != myToolClient)
                myToolClient.removeAllListeners();
            if(null != myJobClient)
                myJobClient.removeAllListeners();
            if(null != myTaskClient)
                myTaskClient.removeAllListeners();
            if(null != myWmiProxyClient)
            	myWmiProxyClient.removeAllListeners();
            if(null != myMxReportClient)
            	myMxReportClient.removeAllListeners();
            if(null != myFolderClient)
                myFolderClient.removeAllListeners();
            if(null != myQueryClient)
                myQueryClient.removeAllListeners();
            if(null != myServerClient)
                myServerClient.removeAllListeners();
            if(null != myInventoryClient)
                myInventoryClient.removeAllListeners();
            if(null != myToolBoxClient)
                myToolBoxClient.removeAllListeners();
            if(null != myCollectionClient)
                myCollectionClient.removeAllListeners();
            if(null != myGroupClient)
                myGroupClient.removeAllListeners();
            if(null != myMpoClient)
                myMpoClient.removeAllListeners();
            if(null != myNodeAssocClient)
                myNodeAssocClient.removeAllListeners();
        }

        catch(MxSessionClosedException e)
        {
            // We will not throw this exception because if the session is closed
            // we have nothing to clean up
            DEBUG.exception(e);
        }
        catch(RemoteException e)
        {
            // remote errors during cleanup are only logged
            DEBUG.exception(e);
        }

        // release references
        myCurrentUserName = null;
        // Dropping every reference forces the getters to build new wrappers against the next
        // session, and the cleared myCurrentUserName stops the next startSession from calling
        // endSession again. myEventDispatcher is not touched here; removeAllListeners above
        // handles it.
        mySessionManager = null;
        mySession = null;
        myUserClient = null;
        myNodeClient = null;
        myNodeGroupClient = null;
        myAuthClient = null;
        myDynamicStatusClient = null;
        myToolClient = null;
        myJobClient = null;
        myTaskClient = null;
        myDiscoveryClient = null;
        myWmiProxyClient = null;
        myAlertClient = null;
        myMxReportClient = null;
        myFolderClient = null;
        myQueryClient = null;
        myServerClient = null;
        myInventoryClient = null;
        myToolBoxClient = null;
        myCollectionClient = null;
        myGroupClient = null;
        myMpoClient = null;
        myNodeAssocClient = null;
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
	 * Sets the Session's locale
	 * @param localeToUse the new locale to set.
	 */
    public void setSessionLocale(Locale localeToUse)
    {
    	// Assertions are only active when enabled; the call also requires an open session, since
    	// mySession is used with no null check.
    	assert (localeToUse != null);		
		mySession.setLocale(localeToUse);	
    }
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getLeasePeriod()
     */
    public long getLeasePeriod()
    {
        final String METHOD_NAME = "getLeasePeriod()";
        DEBUG.enter(METHOD_NAME);

        // Stays 0 when no session is open, so callers get 0 rather than an exception in that
        // state.
        long leasePeriod = 0;

        try
        {
            if(null != mySessionManager && null != mySession)
            {
                // Unlike renewLease and getSessionUser, the lease period is read from the manager
                // without passing a transaction.
                leasePeriod = mySessionManager.getLeasePeriod();
            }
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
        return leasePeriod;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getSessionUser()
     */
    public MxUser getSessionUser()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException
    {
        final String METHOD_NAME = "getSessionUser()";
        DEBUG.enter(METHOD_NAME);

        // Stays null when no session is open; a remote failure is reported as
        // MxSessionClosedException.
        MxUser user = null;

        try
        {
            if(null != mySessionManager && null != mySession)
            {
                user = mySessionManager.getSessionUser(nextTransaction());
            }
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
        return user;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#renewLease()
     */
    public void renewLease()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException
    {
        final String METHOD_NAME = "renewLease()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            if(null != mySessionManager && null != mySession)
            {
                // Uses a fresh transaction for the renewal and does nothing, without an error,
                // when no session is open.
                mySessionManager.renewLease(nextTransaction());
            }
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getFolderClient()
     */
    public FolderClient getFolderClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getFolderClient()";
        DEBUG.enter(METHOD_NAME);

        // On the first call the folder controller interface is fetched with a fresh transaction
        // and wrapped; later calls return the cached wrapper with no remote traffic until
        // endSession clears it.
        if(null == myFolderClient)
        {
            FolderControllerIfc folderIfc;
            try
            {
                // Argument evaluation runs nextTransaction first, so before startSession this
                // throws MxSessionClosedException. Only RemoteException is converted;
                // authentication and transaction exceptions propagate as declared.
                folderIfc = mySessionManager.getFolderControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            // The wrapper gets this session client as well as the interface, so it can presumably
            // draw further transactions from the same session.
            myFolderClient = new FolderClientImpl(this, folderIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myFolderClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getAuthClient()
     */
    public MxAuthClient getAuthClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getAuthClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myAuthClient)
        {
            MxAuthControllerIfc authIfc;
            try
            {
                // Same lazy pattern for the auth controller: one remote lookup per session, and
                // the result is cached in myAuthClient.
                authIfc = mySessionManager.getAuthControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            // The cached auth wrapper is the one whose listeners endSession removes before
            // clearing it.
            myAuthClient = new MxAuthClientImpl(this, authIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myAuthClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getNodeClient()
     */
    public MxNodeClient getNodeClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getNodeClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myNodeClient)
        {
            MxNodeControllerIfc nodeIfc;
            try
            {
                // Fetched once per session; after a RemoteException myNodeClient stays null, so
                // the next call tries the lookup again.
                nodeIfc = mySessionManager.getNodeControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myNodeClient = new MxNodeClientImpl(this, nodeIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myNodeClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getNodeGroupClient()
     */
    public MxNodeGroupClient getNodeGroupClient()
        throws MxFailedAuthenticationException,
        	   MxInvalidTransactionException,
          	   MxObjectPersistenceException 
    {
        final String METHOD_NAME = "getNodeGroupClient()";
        DEBUG.enter(METHOD_NAME);

        if (null == myNodeGroupClient)
        {
            MxNodeGroupControllerIfc nodeGroupIfc;
            try
            {
                // The node-group controller is looked up with its own fresh transaction, the same
                // way as the node controller above.
                nodeGroupIfc = mySessionManager.getNodeGroupControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myNodeGroupClient = new MxNodeGroupClientImpl(this, nodeGroupIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myNodeGroupClient;
    }
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getJobClient()
     */
    public MxJobClient getJobClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getJobClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myJobClient)
        {
            // In local mode the job wrapper is built on the in-process default controller and
            // makes no session-manager call and uses no transaction.
            if(isLocal)
            {
                try
                {
                    // Obtaining the default controller can itself fail with RMI errors, which are
                    // mapped to MxSessionClosedException like the remote branch, while
                    // authentication and persistence failures are rethrown unchanged.
                    myJobClient = new MxJobClientLocalImpl(this,MxJobController.getDefaultController());
                }
                catch (RemoteException ex)
                {
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                catch (NotBoundException ex)
                {
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                catch (MxFailedAuthenticationException ex)
                {
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw ex;
                }
                catch (MxObjectPersistenceException ex)
                {
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw ex;
                }
            }
            else
            {

                MxJobControllerIfc jobIfc;
                try
                {
                    // The remote job lookup can also report NotBoundException, which is treated
                    // the same as a RemoteException.
                    jobIfc = mySessionManager.
                        getJobControllerIfc(nextTransaction());
                }
                catch (NotBoundException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                catch (RemoteException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                // Only reached when the lookup succeeded; on any exception myJobClient stays null,
                // so the next call tries again.
                myJobClient = new MxJobClientImpl(this, jobIfc);
            }            
            
        }

        DEBUG.exit(METHOD_NAME);
        return myJobClient;
    }
        
    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getTaskClient()
     */
    public TaskClient getTaskClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getTaskClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myTaskClient)
        {
            if(isLocal)
            {
                // There is no try block here, so anything the default task controller throws goes
                // straight to the caller as declared.
                myTaskClient = new TaskClientLocalImpl(this, TaskController.getDefaultController());
            }
            else
            {
                TaskControllerIfc taskIfc;
                try
                {
                    // Remote branch: NotBoundException and RemoteException both become
                    // MxSessionClosedException, as for jobs.
                    taskIfc = mySessionManager.
                        getTaskControllerIfc(nextTransaction());
                }
                catch (NotBoundException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                catch (RemoteException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                myTaskClient = new TaskClientImpl(this, taskIfc);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return myTaskClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getServerClient()
     */
    public MxServerClient getServerClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getServerClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myServerClient)
        {
            MxServerControllerIfc serverIfc = null;
            try
            {
                // The transaction is taken before the lookup and held in a local variable; the
                // effect is the same as passing nextTransaction() inline in the other getters.
                MxTransaction trans = nextTransaction();
                serverIfc = mySessionManager.getServerControllerIfc(trans);
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myServerClient = new MxServerClientImpl(this, serverIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myServerClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getToolClient()
     */
    public MxToolClient getToolClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getToolClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myToolClient)
        {
            if(isLocal)
            {
                // Local tool wrapper on the in-process default controller; as with tasks, no
                // exceptions are caught here.
                myToolClient = new MxToolClientLocalImpl(this,MxToolController.getDefaultController());            
            }
            else
            {
                MxToolControllerIfc toolIfc;
                try
                {
                    // Remote branch only handles RemoteException, unlike the job and task lookups,
                    // which also catch NotBoundException.
                    toolIfc = mySessionManager.getToolControllerIfc(nextTransaction());
                }
                catch (RemoteException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
                myToolClient = new MxToolClientImpl(this, toolIfc);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return myToolClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getInventoryClient()
     */
    public MxInventoryClient getInventoryClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getInventoryClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myInventoryClient)
        {
            MxInventoryControllerIfc inventoryIfc;
            try
            {
                // One inventory controller lookup per session; the wrapper is then reused.
                inventoryIfc = mySessionManager.getInventoryControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myInventoryClient = new MxInventoryClientImpl(this, inventoryIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myInventoryClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getToolBoxClient()
     */
    public MxToolBoxClient getToolBoxClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getToolBoxClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myToolBoxClient)
        {
            MxToolBoxControllerIfc toolboxIfc;
            try
            {
                // One toolbox controller lookup per session, cached in myToolBoxClient and cleared
                // by endSession.
                toolboxIfc = mySessionManager.getToolBoxControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myToolBoxClient = new MxToolBoxClientImpl(this, toolboxIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myToolBoxClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getUserClient()
     */
    public MxUserClient getUserClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getUserClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myUserClient)
        {
            MxUserControllerIfc userIfc;
            try
            {
                // The user controller is fetched with a fresh transaction; the wrapper is cached
                // and has its listeners removed at endSession.
                userIfc = mySessionManager.getUserControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myUserClient = new MxUserClientImpl(this, userIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myUserClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getQueryClient()
     */
    public MxQueryClient getQueryClient()
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getQueryClient()";
        DEBUG.enter(METHOD_NAME);

        if(null == myQueryClient)
        {
            MxQueryControllerIfc queryIfc;
            try
            {
                // One query controller lookup per session; the result is reused until endSession.
                queryIfc = mySessionManager.getQueryControllerIfc(nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myQueryClient = new MxQueryClientImpl(this, queryIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myQueryClient;
    }

    /**
     * Returns the discovery client reference relevant to a client session.
     *
     * @return the discovery client
     * @exception MxFailedAuthenticationException
     * @exception MxInvalidTransactionException
     * @exception MxObjectPersistenceException
     * @see com.hp.mx.core.client.DiscoveryClient
     */
    public DiscoveryClient getDiscoveryClient() throws
        MxFailedAuthenticationException,
        MxInvalidTransactionException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getDiscoveryClient()";
	    DEBUG.enter( METHOD_NAME );

		if( null == myDiscoveryClient )
		{
			DiscoveryControllerIfc discoveryIfc;
			try
			{
				// The discovery wrapper is cached like the others, but endSession only clears the
				// reference and does not remove its listeners first.
				discoveryIfc = mySessionManager.getDiscoveryControllerIfc(
						nextTransaction() );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw new MxSessionClosedException();
			}

			myDiscoveryClient = new DiscoveryClientImpl( this, discoveryIfc );

		}   // end of if discovery Client is null

        DEBUG.exit( METHOD_NAME );
		return myDiscoveryClient;
    } // end of get Discovery Client

    /**
     * Returns the dynamic status client reference relevant to a client session.
     *
     * @return the dynamic status client
     * @exception MxFailedAuthenticationException
     * @exception MxInvalidTransactionException
     * @exception MxObjectPersistenceException
     * @see com.hp.mx.core.client.MxDynamicStatusClient
     */
    public MxDynamicStatusClient getDynamicStatusClient() 
    		throws MxFailedAuthenticationException, 
    			   MxInvalidTransactionException, 
    			   MxObjectPersistenceException 
    {
        final String METHOD_NAME = "getDynamicStatusClient()";
	    DEBUG.enter( METHOD_NAME );

		if( null == myDynamicStatusClient )
		{
			MxDynamicStatusControllerIfc dynamicStatusIfc;
			try
			{
				// Fetched on first use only; a failed lookup leaves the field null so a later call
				// retries.
				dynamicStatusIfc = mySessionManager.getDynamicStatusControllerIfc(
						nextTransaction() );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw new MxSessionClosedException();
			}

			myDynamicStatusClient = new MxDynamicStatusClientImpl( this, dynamicStatusIfc );

		}   // end of if dynamicStatus Client is null

        DEBUG.exit( METHOD_NAME );
		return myDynamicStatusClient;
    } // end of get DynamicStatus Client            
    
    /**
     * Returns a reference to the WMI Proxy Client
     */
    public MxWMIProxyClient getWmiProxyClient() throws
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxObjectPersistenceException
    {
        final String METHOD_NAME = "getWmiProxyClient()";
        DEBUG.enter(METHOD_NAME);

        if (null == myWmiProxyClient)
        {
            MxWMIProxyControllerIfc wmiproxyIfc;
            try
            {
                // Same lazy lookup for the proxy controller; RemoteException becomes
                // MxSessionClosedException.
                wmiproxyIfc = mySessionManager.getWmiProxyControllerIfc
                        (nextTransaction());
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
            myWmiProxyClient = new MxWMIProxyClientImpl(this, wmiproxyIfc);
        }

        DEBUG.exit(METHOD_NAME);
        return myWmiProxyClient;
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#getReportClient()
     */
    public MxReportClient getReportClient()
     throws MxFailedAuthenticationException,
             MxInvalidTransactionException,
             MxObjectPersistenceException
	{
    final String METHOD_NAME = "getReportClient()";
    DEBUG.enter(METHOD_NAME);

    if (null == myMxReportClient)
    {
        MxReportControllerIfc reportIfc;
        try
        {
            // The report controller is fetched with its own transaction on the first call and
            // cached in myMxReportClient.
            reportIfc = mySessionManager.getReportControllerIfc(nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        myMxReportClient = new MxReportClientImpl(this, reportIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myMxReportClient;

	}
    /**
     * Returns a reference to the Alert client
     */
    public AlertClient getAlertClient() throws
                    MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxObjectPersistenceException
    {
            final String METHOD_NAME = "getAlertClient()";
            DEBUG.enter(METHOD_NAME);

            if (null == myAlertClient) {
                    AlertControllerIfc alertIfc;
                    try {
                            // As with discovery, the alert wrapper is only cleared at endSession
                            // and gets no listener cleanup call there.
                            alertIfc = mySessionManager.getAlertControllerIfc(nextTransaction());
                    } catch (RemoteException e) {
                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);
                        throw new MxSessionClosedException();
                    }
                    myAlertClient = new AlertClientImpl(this, alertIfc);
            }

            DEBUG.exit(METHOD_NAME);
            return myAlertClient;
    }

    /**
     * Returns the node collection wrapper, built from the manager's collection controller on the
     * first call.
     */
    public MxCollectionClient getCollectionClient() 
    									throws MxFailedAuthenticationException, 
           									   MxInvalidTransactionException, 
           									   MxObjectPersistenceException
    {
        final String METHOD_NAME = "getCollectionClient()";
        DEBUG.enter( METHOD_NAME );

		// This cached client is cleared by endSession, so a new startSession builds a fresh one.
		if( null == myCollectionClient )
		{
			MxCollectionControllerIfc collectionIfc;
			try
			{
				// RemoteException during the lookup is reported as a closed session;
				// authentication and transaction exceptions propagate.
				collectionIfc = mySessionManager.getCollectionControllerIfc(
						nextTransaction() );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw new MxSessionClosedException();
			}

			myCollectionClient = new MxCollectionClientImpl( this, collectionIfc );

		}   // end of if collectionClient is null

        DEBUG.exit( METHOD_NAME );
		return myCollectionClient;
    } // end of get CollectionClient

    
    /**
	 * @see com.hp.mx.core.client.MxSessionClient#getGroupClient()
	 */
    public MxGroupClient getGroupClient() 
    		throws MxFailedAuthenticationException, 
    			   MxInvalidTransactionException, 
    			   MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getGroupClient()";
		DEBUG.enter( METHOD_NAME );

		// Cleared by endSession, so each session builds its own instance.
		if( null == myGroupClient )
		{
			MxGroupControllerIfc groupIfc;
			try
			{
				// One group controller lookup per session, using a fresh transaction.
				groupIfc = mySessionManager.getGroupControllerIfc(
						nextTransaction() );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw new MxSessionClosedException();
			}

			myGroupClient = new MxGroupClientImpl( this, groupIfc );

		}   // end of if GroupClient is null

		DEBUG.exit( METHOD_NAME );
		return myGroupClient;
	}
    
    
    /**
	 * @see com.hp.mx.core.client.MxSessionClient#getMpoClient()
	 */
    public MpoClient getMpoClient() 
    		throws MxFailedAuthenticationException, 
    			   MxInvalidTransactionException, 
    			   MxObjectPersistenceException 
	{
		final String METHOD_NAME = "getMpoClient()";
		DEBUG.enter( METHOD_NAME );

		// Cached until endSession resets it.
		if( null == myMpoClient )
		{
			MpoControllerIfc mpoIfc;
			try
			{
				// A successful lookup is wrapped once; after a failure the field stays null and
				// the next call retries.
				mpoIfc = mySessionManager.getMpoControllerIfc(
						nextTransaction() );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw new MxSessionClosedException();
			}

			myMpoClient = new MpoClientImpl(this, mpoIfc);

		}   // end of if MpoClient is null

		DEBUG.exit( METHOD_NAME );
		return myMpoClient;
	}
    
  /**
   * @see com.hp.mx.core.client.MxSessionClient#getNodeAssociationsClient()
   */
  public NodeAssociationsClient getNodeAssociationsClient() 
    throws MxFailedAuthenticationException, 
           MxInvalidTransactionException, 
           MxObjectPersistenceException 
  {
    final String METHOD_NAME = "getNodeAssociationspClient()";
    DEBUG.enter( METHOD_NAME );

    // Cached until endSession resets it.
    if( null == myNodeAssocClient )
    {
      NodeAssociationsControllerIfc nodeAssocIfc;
      try
      {
        // The node associations controller is fetched with a fresh transaction; the cached wrapper
        // gets listener cleanup at endSession.
        nodeAssocIfc = mySessionManager.getNodeAssociationsControllerIfc(
           nextTransaction() );
      }
      catch ( RemoteException e )
      {
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw new MxSessionClosedException();
      }

      myNodeAssocClient = new NodeAssociationsClientImpl( this, nodeAssocIfc );

    }   // end of if NodeAssociationsClient is null

    DEBUG.exit( METHOD_NAME );
    return myNodeAssocClient;
  }


    // guards the event dispatcher and the listener count
    private Object myEventSemaphore = new Object();
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#addListener(com.hp.mx.core.event.MxEventListener)
     */
    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert (null != listener);
        // Only checked with assertions enabled; without it a null manager fails here only when the
        // proxy is first created, as a NullPointerException.
        assert (null != mySessionManager);

        synchronized (myEventSemaphore)
        {
            try
            {
                // One proxy per session, registered with the manager once; later listeners are
                // only added to the proxy, so each extra listener costs no manager registration.
                if (null == myEventDispatcher)
                {
                    myEventDispatcher = new MxRemoteEventProxyImpl();
                    mySessionManager.addListener(myEventDispatcher);
                    myListenerCount = 0;
                }
                
                // Example: adding A then B leaves count 2; removing A drops it to 1 and the proxy
                // stays; removing B drops it to 0 and detaches the proxy; the next addListener
                // creates a new proxy and resets the count to 0 before counting to 1.
                myEventDispatcher.addListener(listener);
                myListenerCount++;
            }
            catch (RemoteException e)
            {
                // Whichever step failed, the proxy reference is dropped so the next addListener
                // builds and registers a fresh proxy with the count reset.
                myEventDispatcher = null;
                
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#removeListener(com.hp.mx.core.event.MxEventListener)
     */
    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert (listener != null);

        synchronized (myEventSemaphore)
        {
            // With no proxy the call does nothing: the count is not changed and no exception is
            // thrown.
            if (null != myEventDispatcher)
            {
                try
                {
                    myEventDispatcher.removeListener(listener);
                    
                    myListenerCount--;
                    // Zero or below means no counted listeners remain. removeAllListeners takes
                    // the same monitor again, which works because Java monitors are reentrant for
                    // the thread already holding them.
                    if (myListenerCount <= 0) {
                        // no listeners left, so remove listeners
                        this.removeAllListeners();
                    }
                }
                catch (RemoteException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.client.MxSessionClient#removeAllListeners()
     */
    public void removeAllListeners()
    {
        final String METHOD_NAME = "removeAllListeners()";
        DEBUG.enter(METHOD_NAME);

        synchronized (myEventSemaphore)
        {
            // Does nothing when no proxy exists, so calling it repeatedly, or after removeListener
            // already detached the proxy, is harmless.
            if (null != myEventDispatcher)
            {
                try
                {
                    // Only the proxy's registration with the manager is removed; listeners
                    // attached to the proxy go with it, and myListenerCount is not reset here but
                    // at the next proxy creation.
                    mySessionManager.removeListener(myEventDispatcher);
                    myEventDispatcher = null;
                }
                catch (RemoteException e)
                {
                    // Cleared on failure too, so later calls do not try to detach the same proxy
                    // again, and the caller sees MxSessionClosedException.
                    myEventDispatcher = null;
                    
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw new MxSessionClosedException();
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
    }
}
