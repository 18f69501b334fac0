package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Provides an interface for MxServer authentication control at the client.
 */
public class MxAuthClientImpl extends MxClientImpl 
        implements MxAuthClient { 

    // tracer to use in the class
    private static final String TRACER_NAME = "MxAuthClientImpl";

    // cached class object used to create the tracer
    static Class mxAuthClientImplClass;

    /**
     * Static initializers run in textual order, so the cache field above is still null here and
     * classForName always loads the class. A missing class surfaces as NoClassDefFoundError while
     * this class initializes.
     */
    private static final MxTracer DEBUG = 
        new MxTracer(mxAuthClientImplClass == null 
                     ? ( mxAuthClientImplClass = classForName("com.hp.mx.core.client.MxAuthClientImpl"))
                     : mxAuthClientImplClass);
    
    //////////////////////////////////////////////////////////////////////

    /**
     * Reference to the remote authentication controller.
     */
    protected MxAuthControllerIfc myController;

    /**
     * The <tt>MxSessionClientImpl</tt> with which this object is associated.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Instantiates the interface to the 
     * authentication controller of the server.
     * 
     * @param sessionManager the connected client session with which this
     * authentication controller context should be associated.
     * @param authController the authentication controller of the server.
     */
    public MxAuthClientImpl(final MxSessionClientImpl sessionManager,
    		                final MxAuthControllerIfc authController) {

        // The superclass keeps its own reference to the same controller, which it uses only for
        // event listener registration. The authorization calls below go through myController.
        super( authController );

        // The traced name is only a label for enter and exit records. It does not have to match
        // the constructor signature.
        final String METHOD_NAME = "MxAuthControllerImpl(MxSessionManager,MxAuthControllerIfc)";
        DEBUG.enter( METHOD_NAME );

        // The session is kept rather than a fixed transaction, because every remote call below
        // asks it for a fresh transaction at call time.
        mySession = sessionManager;
        myController = authController;
        
        DEBUG.exit( METHOD_NAME );
    }

	/**
	 * Adds an authorization entry to the list of authorizations known to the
     * server.
	 *
     * @param	authorization The new authorization to be added.
     * <p><b>
     * The values of the attributes in this authorization must be specified <br>
     * by the following rules: <br>
     * 1.	The manager must be indicated. <br> 
     * 2.	One and only one of the attributes authorizationGroup or user <br>
     *	    must be indicated. <br>  
     * 3.	Either one or both of the attributes toolbox or tool must be <br>
     *  	indicated. <br>    
     * 4.	If the attribute tool is indicated then the user or the group <br>
     *  	must be able to run the tool. If they cannot then an <br>
     *  	MxUnauthorizedUserException is thrown by the method.</b></p>
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the authentication 
     * information used to establish this session was incorrect, and if the session 
     * has since been closed.
     * 
     * @exception MxInvalidTransactionException is thrown if the current session is 
     * invalid
     * 
     * @exception MxUndefinedNodeException will be thrown if the security manager
     * is aware of the authorization's owner Node.
     * 
     * @exception MxUndefinedUserException will be thrown if the security 
     * manager is aware of the authorization's owner User.
     * 
     * @exception MxObjectPersistenceException may be thrown if the object 
     * repositories are corrupted.
     * 
     * @exception MxUndefinedNodeGroupException will be thrown if the security
     * manager is aware of the authorization's owner NodeGroup.
     * 
     * @exception MxInvalidUserException will be thrown if the security manager
     * is aware of the authorization's Authorization Group.
     * 
     * @exception MxUndefinedToolBoxException will be thrown if the security 
     * manager is aware of the authorization's toolbox.
     * 
     * @exception MxInvalidAuthorizationOperationException will be thrown if the security
     * manager is aware of the inclusion of a NodeGroup in a Group manager's
     * scope.
	 */
	public void addAuthorization( final MxAuthorization authorization )
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedNodeException,
               MxUndefinedUserException,
               MxObjectPersistenceException,
               MxUndefinedNodeGroupException,
               MxInvalidUserException,
               MxUndefinedToolBoxException,
               MxInvalidAuthorizationOperationException {
        
        // Every remote method in this class follows the same pattern. It traces entry, asks the
        // session for the next transaction, forwards the call, and turns a RemoteException into
        // MxSessionClosedException.
        final String METHOD_NAME = "addAuthorization(MxAuthorization)";
        DEBUG.enter( METHOD_NAME );

        try {
            // nextTransaction() is evaluated before the remote call starts, so a transaction is
            // taken even when the call then fails. The server-side checked exceptions in the
            // throws clause pass through unchanged, and no exit trace is written for them.
            myController.addAuthorization( mySession.nextTransaction(), 
                                           authorization );
        } catch ( RemoteException e ) {
            // The exit trace is written here by hand because the throw below leaves the method
            // before the trailing exit call. Dropping it would leave an unmatched enter record in
            // the trace.
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            // MxSessionClosedException is thrown without appearing in any throws clause, so it is
            // unchecked. The original RemoteException is recorded only in the tracer and is not
            // attached as a cause.
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Adds authorizations to the list of authorizations known to
     * the server.
	 * 
	 * @param authorizationList List of authorization entries to be added
     * into the namespace.
     * 
     * <p><b>
     * The values of the attributes in each authorization must be specified <br>
     * by the following rules: <br>
     * 1.   The attribute manager must be indicated. <br> 
     * 2.   One and only one of the attributes authorizationGroup or user <br>
     *      must be indicated. <br>  
     * 3.   Either one or both of the attributes toolbox or tool must be <br>
     *      indicated. <br>    
     * 4.   If the attribute tool is indicated then the user or the group <br>
     *      must be able to run the tool. If they cannot then an <br>
     *      MxUnauthorizedUserException is thrown by the method.</b></p>
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the
     * authentication data for the session is incorrect.
     * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
	 * 
     * @exception MxUndefinedNodeException is thrown by getOwner if the security 
     * manager is aware that the node authorization owner used in this authorization 
     * should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedNodeGroupException is thrown by getOwner if the 
     * security manager is aware that the NodeGroup authorization owner used in 
     * this authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedToolBoxException is thrown by getTemplate if the
     * security manager is aware that the ToolBox template used by this 
     * authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedUserException is thrown by getOwner if the security
     * manager is aware that the User authorization owner used in this authorization
     * should be an object but it doesn't have a copy of it.
	 */
	public void addAuthorizations( final MxAuthorization[] authorizationList )
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxUndefinedNodeException, 
			   MxUndefinedUserException,
			   MxUndefinedToolBoxException,
               MxObjectPersistenceException, 
               MxUndefinedNodeGroupException,
               MxInvalidUserException,
               MxInvalidAuthorizationOperationException {

        // The whole array goes to the server in one call under a single transaction. Whether
        // partial success is possible depends only on the controller.
        final String METHOD_NAME = "addAuthorizations(MxAuthorization[])";
        DEBUG.enter( METHOD_NAME );

        try {
            // The array is passed as given. Null or empty arrays get no local check and reach the
            // controller unchanged.
            myController.addAuthorizations( mySession.nextTransaction(), 
                                            authorizationList );
        } catch ( RemoteException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            // Any transport failure is reported as a closed session, whatever caused it.
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
    }

	/**
	 * Removes an authorization entry from the list of authorizations known 
     * to the server.  The client should have an authorization for the change 
     * it intends to make.
	 * 
	 * @param authorization The authorization to be removed.
     * 
     * <p><b>
     * The values of the attributes in this authorization must be specified
     * by the following rules: <br>
     * 1.   The attribute manager must be indicated. <br> 
     * 2.   One and only one of the attributes authorizationGroup or user <br>
     *      must be indicated. <br>  
     * 3.   Either one or both of the attributes toolbox or tool must be <br>
     *      indicated. <br>    
     * 4.   If the attribute tool is indicated then the user or the group <br>
     *      must be able to run the tool. If they cannot then an <br>
     *      MxUnauthorizedUserException is thrown by the method.</b></p>
     * 
     *   @exception MxFailedAuthenticationException is thrown if the
     * authentication data for the session is incorrect.
     * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
     * @exception MxInvalidUserException is thrown by getAuthorizationGroup
     * if the manager of the Client is not a Manager User.
     * 
     * @exception MxUndefinedNodeException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxInvalidAuthorizationOperationException is thrown by getManager if
     * the client is not authorized to see objects in the security manager of
     * the Authorization being deleted (indicated in the authorization 
     * structure).
     * 
     * @exception MxUndefinedNodeGroupException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxUndefinedToolBoxException is thrown if the toolBox object
     * associated with the Authorization is not in the namespace.
     * 
     * @exception MxUndefinedUserException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxObjectPersistenceException may be thrown in the case of a server I/O error.
	 */
	public void deleteAuthorization( final MxAuthorization authorization )
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
               MxInvalidUserException,
			   MxUndefinedNodeException,
               MxUndefinedNodeGroupException,
               MxUndefinedToolBoxException,
               MxUndefinedUserException,
               MxObjectPersistenceException, 
               MxInvalidAuthorizationOperationException {

        // This overload sends a full authorization object. The MxObjectID overload below sends
        // only the identifier.
        final String METHOD_NAME = "deleteAuthorization(MxAuthorization)";
        DEBUG.enter( METHOD_NAME );

        try {

            // One transaction is taken per deletion request.
            myController.deleteAuthorization( mySession.nextTransaction(), 
                                              authorization );
        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            // The remote failure is reported as a closed session. Server-side checked exceptions
            // propagate without an exit trace.
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Removes an authorization entry from the list of authorizations known 
     * to the server.  The client should have an authorization for the change 
     * it intends to make.
	 * 
	 * @param authID The ID of the Authorization to be removed.
     * 
	 * @exception MxFailedAuthenticationException is thrown if the
     * authentication data for the session is incorrect.
     * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
     * @exception MxInvalidUserException is thrown by getAuthorizationGroup
     * if the manager of the Client is not a Manager User.
     * 
     * @exception MxUndefinedNodeException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxInvalidAuthorizationOperationException is thrown by getManager if
     * the client is not authorized to see objects in the security manager of
     * the Authorization being deleted (indicated in the authorization 
     * structure).
     * 
     * @exception MxUndefinedNodeGroupException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxUndefinedToolBoxException is thrown if the toolBox object
     * associated with the Authorization is not in the namespace.
     * 
     * @exception MxUndefinedUserException is thrown by getOwner if the security
     * manager in the Authorization is aware that the manager should be an object,
     * but it isn't aware of it.
     * 
     * @exception MxObjectPersistenceException may be thrown in the case of a server I/O error.
	 */
	public void deleteAuthorization( final MxObjectID authID )
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
               MxInvalidUserException,
			   MxUndefinedNodeException,
               MxUndefinedNodeGroupException,
               MxUndefinedToolBoxException,
               MxUndefinedUserException,
               MxObjectPersistenceException, 
               MxInvalidAuthorizationOperationException {

        // This sends only the identifier, so the server has to resolve the authorization itself.
        final String METHOD_NAME = "deleteAuthorization(MxObjectID)";
        DEBUG.enter( METHOD_NAME );

        try {

            // The ID is forwarded with no local null check.
            myController.deleteAuthorization( mySession.nextTransaction(), 
                                              authID );
        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Removes authorizations from the list of authorizations known to
     * the server. It is not ordinarily possible to delete an authorization 
     * the client does not own.
	 * 
	 * @param authorizationList List of authorization entries to be removed
     * from the namespace.
     * 
     * <p><b>
     * The values of the attributes in each authorization must be specified <br>
     * by the following rules: <br>
     * 1.   The attribute manager must be indicated. <br> 
     * 2.   One and only one of the attributes authorizationGroup or user <br>
     *      must be indicated. <br>  
     * 3.   Either one or both of the attributes toolbox or tool must be <br>
     *      indicated. <br>    
     * 4.   If the attribute tool is indicated then the user or the group <br>
     *      must be able to run the tool. If they cannot then an <br>
     *      MxUnauthorizedUserException is thrown by the method.</b></p>
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the
     * authentication data for the session is incorrect.
     * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
	 * 
     * @exception MxUndefinedNodeException is thrown by getOwner if the security 
     * manager is aware that the node authorization owner used in this authorization 
     * should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedNodeGroupException is thrown by getOwner if the 
     * security manager is aware that the NodeGroup authorization owner used in 
     * this authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedToolBoxException is thrown by getTemplate if the
     * security manager is aware that the ToolBox template used by this 
     * authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedUserException is thrown by getOwner if the security
     * manager is aware that the User authorization owner used in this authorization
     * should be an object but it doesn't have a copy of it.
     * 
     * @exception MxObjectPersistenceException may be thrown in the case of a server I/O error.
	 */
	public void deleteAuthorizations( final MxAuthorization[] authorizationList )
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxUndefinedNodeException, 
			   MxUndefinedNodeGroupException,
               MxUndefinedToolBoxException,
               MxUndefinedUserException,
               MxObjectPersistenceException, 
               MxInvalidUserException,
               MxInvalidAuthorizationOperationException {

        // This is a batch deletion under one transaction. Element validation happens only on the
        // controller side.
        final String METHOD_NAME = "deleteAuthorizations(MxAuthorization[])";
        DEBUG.enter( METHOD_NAME );

        try {

            // The array reference is passed through, so an empty or null array is handled by the
            // controller alone.
            myController.deleteAuthorizations( mySession.nextTransaction(), 
                                               authorizationList );
        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Removes authorizations from the list of authorizations known to
     * the server. It is not ordinarily possible to delete an authorization 
     * the client does not own.
	 * 
	 * @param authIDList Collection of ObjectIDs which contain the object
	 * ID values of authorizations to be removed.
     * 
	 * @exception MxFailedAuthenticationException is thrown if the
     * authentication data for the session is incorrect.
     * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
     * @exception MxUndefinedNodeException is thrown by getOwner if the security 
     * manager is aware that the node authorization owner used in this authorization 
     * should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedNodeGroupException is thrown by getOwner if the 
     * security manager is aware that the NodeGroup authorization owner used in 
     * this authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedToolBoxException is thrown by getTemplate if the
     * security manager is aware that the ToolBox template used by this 
     * authorization should be an object but it doesn't have a copy of it.
     * 
     * @exception MxUndefinedUserException is thrown by getOwner if the security
     * manager is aware that the User authorization owner used in this authorization
     * should be an object but it doesn't have a copy of it.
     * 
     * @exception MxObjectPersistenceException may be thrown in the case of a server I/O error.
	 */
	public void deleteAuthorizations( final Collection authIDList )
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxUndefinedNodeException, 
			   MxUndefinedUserException,
               MxUndefinedToolBoxException,
               MxObjectPersistenceException, 
               MxUndefinedNodeGroupException,
               MxInvalidUserException,
               MxInvalidAuthorizationOperationException {

        // The collection is raw, with no element type enforced here. The documentation expects
        // object IDs, but any contents are forwarded unchanged.
        final String METHOD_NAME = "deleteAuthorizations(Collection)";
        DEBUG.enter( METHOD_NAME );

        try {

            // The Collection overload is chosen at compile time by the argument's static type, not
            // at run time.
            myController.deleteAuthorizations( mySession.nextTransaction(), 
                                               authIDList );
        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Returns a list of authorizations known to the server. The super
     * username always has access to the complete list of authorizations.
     * Generally, the authorization list for a user has a list of the authorizations 
     * to which the user has manage, read, and run permissions.
	 * 
	 * @return List of MxAuthorization objects.
	 * 
	 * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
     * @exception MxFailedAuthenticationException is thrown if the server detects
     * that the session authentication information is incorrect after the 
     * client has established the session, given the cached server 
     * authentication service on each client.
	 */
	public List getAuthorizations()
        throws MxFailedAuthenticationException, 
               MxInvalidTransactionException {

        // The local variable starts as null and is assigned only by a successful remote call. The
        // catch block always throws, so the null value is never returned because of a transport
        // failure.
        final String METHOD_NAME = "getAuthorizations()";
        DEBUG.enter( METHOD_NAME );

        List auths = null;

        try {

            // The returned list is whatever the controller produced. This method does no copying
            // or filtering of its own.
            auths = myController.getAuthorizations( mySession.nextTransaction() );

        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
        
        // This may be null only if the controller itself returned null.
        return auths;
	}

	/**
	 * Returns the authorization specified by the object ID.
     * 
	 * @param	authId The ID for the authorization to be obtained.
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the server detects
     * that the session authentication information is incorrect after the 
     * client has established the session, given the cached server 
     * authentication service on each client.
	 * 
	 * @exception MxUndefinedAuthorizationException is thrown if the server did 
     * not find the requested authorization in the namespace.
	 * 
	 * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
	 */
	public MxAuthorization getAuthorization( final MxObjectID authId )
		throws MxFailedAuthenticationException, 
               MxUndefinedAuthorizationException, 
               MxInvalidTransactionException {

        // A missing authorization arrives as MxUndefinedAuthorizationException from the server,
        // not as a null result from this code.
        final String METHOD_NAME = "getAuthorization(MxObjectID)";
        DEBUG.enter( METHOD_NAME );

        MxAuthorization auth = null;

        try {

            // The auth ID is forwarded unchanged.
            auth = myController.getAuthorization( mySession.nextTransaction(), 
                                                  authId );

        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );

        // The result is the controller's return value as is.
        return auth;
	}

	/**
	 * Returns a list of authorizations that the user can see in the 
     * security manager. This list may differ from the authorization list, 
     * since a super user can possibly have access to more authorizations than other
     * users.<p>
     * 
     * Note that this method does not take into account the visibility of the IDs which may be 
     * listed in the authorization. Authorizations which are found as 
     * <code>visible</code> in this method are still subject to IDs that 
     * may <b>NOT</b> be visible to the authorization owner.
     * 
     * @return List of MxAuthorization objects.
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the server detects
     * that the session authentication information is incorrect after the 
     * client has established the session, given the cached server 
     * authentication service on each client.
	 * 
	 * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
	 */
	public List getVisibleAuthorizations()
		throws MxFailedAuthenticationException, 
               MxInvalidTransactionException {
        
        // This calls a different controller operation from getAuthorizations(). The two lists can
        // differ in content.
        final String METHOD_NAME = "getVisibleAuthorizations()";
        DEBUG.enter( METHOD_NAME );

        List auths = null;

        try {

            // This takes one transaction per query, like the other reads.
            auths = myController.getVisibleAuthorizations( mySession.nextTransaction() );

        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );
        
        return auths;
	}

	/**
	 * Returns filtered list of authorizations known to the server. The super
     * username always has access to the complete list of authorizations.
     * Generally, the authorization list for a user has a list of the authorizations 
     * to which the user has manage, read, and run permissions. The filter is
     * the mechanism by which the client requests a selective list of
     * authorizations. There is a predefined set of attributes which can 
     * be used in the filter for choosing the optional set of authorizations.
	 * 
	 * @param filter MxAuthFilter which allows selective inclusion of 
     * authorizations  in the list.
	 * 
	 * @return List of MxAuthorization objects which are designated by the 
     * filter. The list may be empty if the filter does not match anything.
	 * 
	 * @exception MxFailedAuthenticationException is thrown if the server detects
     * that the session authentication information is incorrect after the 
     * client has established the session, given the cached server 
     * authentication service on each client.
	 * 
     * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
	 * @exception MxUndefinedObjectException is thrown by this method if it determines that
     * the filter operates on an object not associated with the authorization
     * namespace and whose class has not been exported by the security manager.
	 */
	public List getAuthorizations(final MxAuthFilter filter)
        throws MxFailedAuthenticationException, 
               MxInvalidTransactionException,
               MxUndefinedObjectException {

        // The filter is applied on the server. A null filter is not rejected here.
        final String METHOD_NAME = "getAuthorizations(MxAuthFilter)";
        DEBUG.enter( METHOD_NAME );

        List auths = null;

        try {

            // Java overload resolution picks the filtered controller method because of the second
            // argument.
            auths = myController.getAuthorizations( mySession.nextTransaction(), 
                                                    filter );

        } catch ( RemoteException e ) {

            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );
        
        // The result is an empty list when nothing matches, per the contract. The code itself does
        // not check for this.
        return auths;
	}

	/**
	 * Given an MxRunnableTask object, validates that the user is able to run
     * the task specified within the object. This mechanism can possibly be 
     * used by any headless GUI applications which does not require user-interface 
     * for disabling certain controls.<p>
     * 
     * The MxRunnableTask is a data object which can be empty (consider it as 
     * an empty envelope). Before invoking the method to see if the task is 
     * runnable, the client must fill the empty envelope with the necessary 
     * contents, specifically the <code>toolbox</code> and <code>tool</code> 
     * elements must be filled. The actual mechanism is described in a sample 
     * below.
     * 
     * @param runnableTask MxRunnableTask structure which is filled by the calling
     * client. It should contain the tool and toolbox which are intended be
     * run but its contents remain untouched.
     * 
     * Example: <br>
     * <pre>
     * // assume (mxSession is an active MxSession object)
     * runnableTask = null;
     * runnableTask = (MxRunnableTask)mxSession.instantiateObject( MxRunnableTask.class );
     * 
     * // if optional template element is desired to be used then includes
     * //
     * MxObjectID localToolBox = null;
     * 
     * localToolBox = (MxObjectID)mxSession.instantiateObject( MxToolBox.class );
     * 
     * // ...at this point, this GUI application needs to know which toolbox it intends to 
     * //  execute and fills the 'localToolBox'.
     * //
     * runnableTask.setObjectAttribute("template", localToolBox );
     * 
     * // ...at this point, this GUI application has permission to use the toolBox (assuming)
     * //  the calling client has run access), and continues to fill the 'runnableTask' object 
     * //  to indicate which tool in the toolpack the GUI application intends to perform.
     * //
     * runnableTask.setStringAttribute("tool", "sys.tool.Dummy" );
     * 
     * // At this point, the client ready to authenticate if the user is able to run
     * //  the specified tool in the toolbox. if an exception is not thrown, then
     * //  the GUI should know that the user is able to run this tool. 
     * //
     * mxSession.isToolRunnable( runnableTask );
     * </pre>
     * 
	 * @exception MxFailedAuthenticationException is thrown if the server detects
     * that the session authentication information is incorrect after the 
     * client has established the session, given the cached server 
     * authentication service on each client.
     * 
	 * @exception MxInvalidTransactionException is thrown if the transaction's
     * session ID is invalid.
     * 
	 * @exception MxInvalidUserException if the client attempting to perform 
     * this method does not have the ability to use this method.
     * 
	 * @exception MxUnauthorizedUserException if the current user is unauthorized to
     * run the tool indicated in the toolpack attribute of the current object.<br>
     * The client will be notified through an exception instead of a return 
     * value in order to determine which of the three possible problems occurred.
     * 
	 * @exception MxUndefinedUserException is thrown if the user indicated in 
     * the client Session is not a valid User.
	 */
	public void isToolRunnable( final MxRunnableTask runnableTask )
        throws MxFailedAuthenticationException, 
               MxInvalidUserException,
               MxUnauthorizedUserException,
               MxUndefinedUserException,
               MxInvalidTransactionException {

        // This method returns nothing. A successful return means the tool may be run, and refusal
        // arrives only as an exception.
        final String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
        DEBUG.enter( METHOD_NAME );

        try {

            // The task is passed without local validation of its toolbox or tool attributes.
            myController.isToolRunnable( mySession.nextTransaction(), 
                                         runnableTask );
        } catch ( RemoteException e ) {

            // No exit trace is written here, because the finally block below writes it.
            DEBUG.exception( e );
            throw new MxSessionClosedException();

        } finally {

            // The finally block writes exactly one exit record on every path. That covers a normal
            // return, this method's MxSessionClosedException, and the checked exceptions thrown by
            // the server.
            DEBUG.exit( METHOD_NAME );
        }
    }

    /**
     * Helper method for loading a class by name. We catch the exception because
     * we don't expect it to happen and convert it to an Error if it does.
     * 
     * @param className the name of the class that we need to load.
     * @return the class that we loaded
     */
    static Class classForName(String className) {
        // This converts the checked ClassNotFoundException into an Error, so it can be called from
        // a static field initializer, which cannot throw checked exceptions.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message is carried over. The original exception is not chained.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
