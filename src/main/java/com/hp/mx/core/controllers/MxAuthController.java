package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeGroupFilter;
import com.hp.mx.core.authorizationmanager.MxAuthToolBoxFilter;
import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogBundle_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxSubjectManager;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Interface to the authorization information in MX.  This information includes
 *  the relationship between nodes, users, and tools.
 */
public class MxAuthController extends MxController {

	/**
	 * Tracer is keyed to this class; the class object is loaded once through loadClass and cached
	 * in authControllerClass.
	 */
	private static final MxTracer DEBUG =
		new MxTracer((MxAuthController.authControllerClass == null)? (MxAuthController.authControllerClass = loadClass("com.hp.mx.core.controllers.MxAuthController")):MxAuthController.authControllerClass);

	/**
	 * Set once by getDefaultController and never cleared, so every caller shares one instance and
	 * one set of manager references.
	 */
	private static MxAuthController ourController;   // Singleton instance
	private MxAuthorizationManager myAuthorizationManager;
	private MxUserManager myUserManager;
	private MxSubjectManager mySubjectManager;
	private MxToolBoxManager myToolBoxManager;
	private MxNodeGroupManager myNodeGroupManager;
	private MxToolManager myToolManager;
	private MxSessionManager mySessionManager;
	private String myNodeLogName;
	private String myNodeGroupLogName;

	// Lazily loaded class references used for parameter verification messages
	static Class authControllerClass;
	static Class transactionClass;
	static Class authorizationClass;
	static Class objectIDClass;
	static Class guidClass;
	static Class collectionClass;
	static Class authFilterClass;
	static Class runnableTaskClass;

	/** Private constructor - only construct once - "There can be only one!"
	 * @param none
	 */
	private MxAuthController()
	throws MxObjectPersistenceException {
		// The constructor does no wiring, so an instance is not usable until
		// initControllerReferences has run.
		final String METHOD_NAME = "MxAuthController()";
		DEBUG.enter( METHOD_NAME );

		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Initializes the pointers to the MX Managers and add this controller
	 * as a listener for these managers.
	 * @param none
	 * @return void
	 */
	private void initControllerReferences()
	    throws MxObjectPersistenceException {

		final String METHOD_NAME = "initControllerReferences()";
		DEBUG.enter( METHOD_NAME );

		mySessionManager = MxSessionManager.getDefaultManager();
		myAuthorizationManager = MxAuthorizationManager.getDefaultManager();
		myUserManager = MxUserManager.getDefaultManager();
		mySubjectManager = MxSubjectManager.getDefaultManager();
		myToolBoxManager = MxToolBoxManager.getDefaultManager();
		myNodeGroupManager = MxNodeGroupManager.getDefaultManager();
		myToolManager = MxToolManager.getDefaultManager();
		// From here on this controller is a listener of the authorization manager.
		myAuthorizationManager.addListener( this );

		// Initialize to save looking up frequently
		final MxLogBundle_t logBundle = new MxLogBundle_t();
		{
			myNodeLogName =
				logBundle.toLocaleMessage(
					MxLogType_t.MX_NODE.toString() );
					// Node authorization
		}
		{
			myNodeGroupLogName =
				logBundle.toLocaleMessage(
					MxLogType_t.MX_NODE_GROUP.toString() );
					// Node group authorization
		}

		DEBUG.exit( METHOD_NAME );
	}

    /** Constructs or returns a Controller instance.
     *  @param none
     */
	public static synchronized MxAuthController getDefaultController()
			throws MxObjectPersistenceException {
		if( null == ourController ) {
			ourController = new MxAuthController();
			try {
				ourController.initControllerReferences();
			} catch( MxObjectPersistenceException e ) {
				ourController = null;
				throw e;
			}
		}
		return ourController;
	}

	/** this is used to add authorization object
	 * @param MxTransaction Transaction instance
	 * @param MxAuthorization Authorizatoin instance
	 * @return void
	 * @when the transaction is invalid or One or more of the input is null
	 */
	public void addAuthorization(
		final MxTransaction transaction,
		final MxAuthorization authorization )
		throws MxInvalidTransactionException,
			MxUndefinedNodeException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxObjectPersistenceException,
			MxUndefinedNodeGroupException,
			MxInvalidAuthorizationOperationException,
			MxInvalidUserException {

		final String METHOD_NAME = "addAuthorization(MxTransaction,MxAuthorization)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authorization,
			METHOD_NAME,
			1,
			((authorizationClass == null)? (authorizationClass = loadClass("com.hp.mx.core.authorizationmanager.MxAuthorization")):authorizationClass).getName() );

		MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_ADD,
			MxLogType_t.MX_AUTH );
		try {
			// Privilege check comes first so nothing on the authorization is changed for an
			// unauthorized caller.
			MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 8 );
			authorization.setCreatedBy( sessionUser.getNameString() );
			authorization.setModifiedBy( sessionUser.getNameString() );
			// The transaction stored on the authorization is the one later passed to
			// updateUserGroupMemberAuthorizations, so group members are updated under this
			// caller's transaction.
			authorization.setTransaction( transaction );
			addAuthorization( authorization, logObject );
			logSuccessfulResult( logObject, transaction );

			// Update the transaction.
			mySessionManager.updateSession( transaction );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		DEBUG.exit( METHOD_NAME );
	}

	/** used to add authorization objects
	 * @param MxTransaction Transaction object
	 * @param MxAuthorization[] Array of authorization objects
	 * @return void
	 * @when the transaction is invalid or One or more of the input is null
	 */
	public void addAuthorizations(
		final MxTransaction transaction,
		final MxAuthorization[] authorizationObjects )
		throws MxInvalidTransactionException,
			MxUndefinedNodeException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxObjectPersistenceException,
			MxUndefinedNodeGroupException,
			MxInvalidAuthorizationOperationException,
			MxInvalidUserException {

		final String METHOD_NAME = "addAuthorizations(MxTransaction,MxAuthorization[])";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authorizationObjects,
			METHOD_NAME,
			1,
			"com.hp.mx.core.authorizationmanager.MxAuthorization[]" );

		DEBUG.log(
			"Number of authorization objects: " +
			authorizationObjects.length );

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_ADD,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 8 );
			// A null element throws NullPointerException at the first setter, after the earlier
			// elements have been stored.
			for( int k = 0; k < authorizationObjects.length; k ++ ) {
				final MxAuthorization authorization =
					authorizationObjects[ k ];

				authorization.setCreatedBy( sessionUser.getNameString() );
				authorization.setModifiedBy( sessionUser.getNameString() );
				authorization.setTransaction( transaction );
				addAuthorization( authorization, logObject );
				// Success is logged once per element, each time with the same log object.
				logSuccessfulResult( logObject, transaction );
			}

			// Update the transaction.
			mySessionManager.updateSession( transaction );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		DEBUG.exit( METHOD_NAME );
	}

	/** used to get all authorization objects
	 * @param MxTransaction Transaction instance
	 * @return List of authorization objects
	 * @when the method is invoked with no valid MxTransaction instance
	 */
	public List getAuthorizations(
		final MxTransaction transaction )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getAuthorizations(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );

		List authorizationList = null;

		// Verify transaction
		try {
			// Passing a null privilege means the transaction is checked without requiring a
			// particular privilege.
			mySessionManager.verifyTransaction( transaction, null );
			authorizationList = myAuthorizationManager.listAuthorizations();

		} catch( MxInvalidTransactionException exception ) {
			DEBUG.exception( exception );
			DEBUG.exit( METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get an authorization object given a id
	 * @param MxTransaction Transaction instance
	 * @param MxObjectID Authorization object id
	 * @return MxAuthorization Authorization object
	 * @when the transction is invalid or the objectid is not present
	 */
	public MxAuthorization getAuthorization(
		final MxTransaction transaction, final MxObjectID authID )
		throws MxInvalidTransactionException,
			MxUndefinedAuthorizationException {

		final String METHOD_NAME = "getAuthorization(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		MxAuthorization authorization = null;

		// Verify input parameters
		assert( null != transaction );
		assert( null != authID );
		assert( null != authID.getGUID());

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );

			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			final MxGUID guid = authID.getGUID();
			authorization = myAuthorizationManager.getAuthorization( guid );
			if( null == authorization ) {
				// This exception is outside the catch below, so a missing authorization is neither
				// logged as a failure nor followed by a session refresh.
				throw new MxUndefinedAuthorizationException( authID.logString());
			}

			// Log success
			logSuccessfulResult( logObject, transaction );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorization;
	}

    /**
     * used to get all authorization objects whose user is not hidden
     * @param MxTransaction Transation instance
     * @return List of authorization objects
     * @when the transaction is invlaid
     */
	public List getVisibleAuthorizations( final MxTransaction transaction )
        throws MxInvalidTransactionException {

        final String METHOD_NAME = "getVisibleAuthorizations(MxTransaction)";
        DEBUG.enter( METHOD_NAME );

        verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );

        List authorizationList = null;
        List visibleList = new ArrayList();
        try {
            mySessionManager.verifyTransaction( transaction, null );
			authorizationList = myAuthorizationManager.listAuthorizations();

			int listSize = authorizationList.size();
			for ( int i = 0 ; i < listSize ; i++ ) {

			    MxAuthorization authorization =
			        ( MxAuthorization )authorizationList.get( i );

			    MxObjectID userID = authorization.getUserID();
			    MxObjectID usergroup = authorization.getObjectID();

			    MxUser user = null;
			    try {
			        // Group-owned authorizations reach the catch below through
			        // MxUndefinedUserException, so that catch is the only path that includes them.
			        user = myUserManager.read( userID );
			        if ( !user.isHidden() ) {
			            visibleList.add( authorization );
			        }
			    } catch ( MxUndefinedUserException ex ) {
			        // Not a user: the authorization belongs to a user group
			        MxUserGroup userGroup =
			            new MxUserGroup( (MxUserName)usergroup.getObjectName() );
			        visibleList.add( authorization );
			    }
			}
        } catch( MxInvalidTransactionException exception ) {
			DEBUG.exception( exception );
			DEBUG.exit( METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

        DEBUG.exit( METHOD_NAME );
        return visibleList;
    }


	/** used to delete an authorization object
	 * @param MxTransaction instance
	 * @param MxAuthorization authoriztaion instance
	 * @return void
	 * @when the transaction is invalid or the authorization object is not found
	 */
	public void deleteAuthorization(
		final MxTransaction transaction,
		final MxAuthorization authorization )
		throws MxInvalidTransactionException,
			MxUndefinedToolBoxException,
			MxInvalidUserException,
			MxUndefinedNodeException,
			MxUndefinedNodeGroupException,
			MxUndefinedUserException,
			MxObjectPersistenceException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorization(MxTransaction,MxAuthorization)";
		DEBUG.enter( METHOD_NAME );

		deleteAuthorization( transaction, authorization, true );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete an authorization object
	 * @param MxTransaction instance
	 * @param MxAuthorization Authorization object
	 * @return void
	 * @when the transaction is invalid or the authorization object is not found
	 */
	public void deleteAuthorization(
		final MxTransaction transaction,
		final MxAuthorization authorization,
		final boolean deleteNodeGroup )
		throws MxInvalidTransactionException,
			MxUndefinedToolBoxException,
			MxInvalidUserException,
			MxUndefinedNodeException,
			MxUndefinedNodeGroupException,
			MxUndefinedUserException,
			MxObjectPersistenceException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorization(MxTransaction,MxAuthorization,boolean)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authorization,
			METHOD_NAME,
			1,
			((authorizationClass == null)? (authorizationClass = loadClass("com.hp.mx.core.authorizationmanager.MxAuthorization")):authorizationClass).getName() );

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_DELETE,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );

			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 9 );


			authorization.setTransaction( transaction );
			// The private delete has already added user, toolbox and node or node group contexts
			// to this log object; the lines below add the same three values again before the
			// success entry is written.
			deleteAuthorization( authorization, logObject, deleteNodeGroup );

			// Log success
			logObject.setMessageCode( 9 );

			// Get parameters for logging
			logObject.addContext( authorization.getUserID().logString() );
			logObject.addContext( authorization.getToolBoxID().logString() );
			// Anything other than a node authorization is cast to MxNodeGroupAuthorization. Any
			// other subtype would throw ClassCastException after the delete has already happened.
			if( authorization instanceof MxNodeAuthorization ) {
				logObject.addContext((
					(MxNodeAuthorization)authorization ).
					getNodeID().logString() );
			} else {
				logObject.addContext((
					(MxNodeGroupAuthorization)authorization ).
					getNodeGroupID().logString() );
			}

			logSuccessfulResult( logObject, transaction );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeGroupException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidAuthorizationOperationException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
	}


	/** used to delete an authorization object identified by the id passed
	 * @param MxTransaction instance
	 * @param MxObjectID Authorization object id
	 * @return void
 	 * @when the transaction is not valid or One or more of the input is null
	 */
	public void deleteAuthorization(
		final MxTransaction transaction, final MxObjectID authID )
		throws MxInvalidTransactionException,
			MxUndefinedToolBoxException,
			MxInvalidUserException,
			MxUndefinedNodeException,
			MxUndefinedNodeGroupException,
			MxUndefinedUserException,
			MxObjectPersistenceException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorization(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );
		// The GUID is checked as parameter index 2 even though it is part of authID.
		verifyParameter(
			authID.getGUID(),
			METHOD_NAME,
			2,
			((guidClass == null)? (guidClass = loadClass("com.hp.mx.core.objectmodel.MxGUID")):guidClass).getName() );

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_DELETE,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );

			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 9 );
			final MxGUID guid = authID.getGUID();
			final MxAuthorization authorization =
				myAuthorizationManager.getAuthorization( guid );
			if( null != authorization ) {
				authorization.setTransaction( transaction );
				deleteAuthorization(
					authorization,
					logObject );

				logSuccessfulResult( logObject, transaction );
			}
		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeGroupException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidAuthorizationOperationException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete authorization object
	 * @param MxTransaction instance
	 * @param MxAuthorization[] Array of aothorization objects
	 * @return void
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public void deleteAuthorizations(
		final MxTransaction transaction,
		final MxAuthorization[] authorizationObjects )
		throws MxInvalidTransactionException,
			MxUndefinedNodeException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxObjectPersistenceException,
			MxUndefinedNodeGroupException,
			MxInvalidUserException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorizations(MxTransaction,MxAuthorization[])";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authorizationObjects,
			METHOD_NAME,
			1,
			"com.hp.mx.core.authorizationmanager.MxAuthorization[]" );

		DEBUG.log(
			"Number of authorization objects: " +
			authorizationObjects.length );


		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_DELETE,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );

			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 9 );

			for( int i = 0; i < authorizationObjects.length; i ++ ) {
				final MxAuthorization authorization =
					authorizationObjects[ i ];
				authorization.setTransaction( transaction );
				deleteAuthorization( authorization, logObject );
				logSuccessfulResult( logObject, transaction );
			}
		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidAuthorizationOperationException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}


		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete authorization object identified by the id passed
	 * @param MxTransaction instance
	 * @param Collection Collection of MxObjectIDs for authorization objects
	 * @return void
 	 * @when the transaction is not valid or One or more of the input is null
	 */
	public void deleteAuthorizations(
		final MxTransaction transaction, final Collection authIDList )
		throws MxInvalidTransactionException,
			MxUndefinedNodeException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxObjectPersistenceException,
			MxUndefinedNodeGroupException,
			MxInvalidUserException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorizations(MxTransaction,Collection)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			authIDList,
			METHOD_NAME,
			1,
			((collectionClass == null)? (collectionClass = loadClass("java.util.Collection")):collectionClass).getName() );

		DEBUG.log(
			"Number of authorization objects: " +
			authIDList.size() );

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_DELETE,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction,
				MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );

			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setMessageCode( 9 );
			final Iterator iter = authIDList.iterator();
			while( iter.hasNext() ) {
				final MxObjectID authID = ( MxObjectID )iter.next();
				final MxGUID guid = authID.getGUID();
				final MxAuthorization authorization =
					myAuthorizationManager.getAuthorization( guid );
				if( null != authorization ) {
					authorization.setTransaction( transaction );
					deleteAuthorization(
						authorization,
						logObject );
					logSuccessfulResult( logObject, transaction );
				}
			}
		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedNodeException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxUndefinedToolBoxException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxObjectPersistenceException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidUserException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} catch( MxInvalidAuthorizationOperationException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to get all authorization objects based on the criteria
	 * @param MxTransaction instance
	 * @param MxAuthFilter instance
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getAuthorizations(
		final MxTransaction transaction, final MxAuthFilter filter )
		throws MxInvalidTransactionException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "getAuthorizations(MxTransaction,MxAuthFilter)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			filter,
			METHOD_NAME,
			1,
			((authFilterClass == null)? (authFilterClass = loadClass("com.hp.mx.core.authorizationmanager.MxAuthFilter")):authFilterClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.listAuthorizations( filter );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all node authorization objects for a particular user
	 * @param MxTransaction instance
	 * @param MxObjectID ID of a particluar user
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getNodeAuthorizationsForUser(
		final MxTransaction transaction, final MxObjectID userID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getNodeAuthorizationsForUser(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			userID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.readNodeAuthorizationsForUser(
					userID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all node group authorization objects for a particular user
	 * @param MxTransaction instance
	 * @param MxObjectID ID of a particluar user
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getNodeGroupAuthorizationsForUser(
		final MxTransaction transaction, final MxObjectID userID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getNodeGroupAuthorizationsForUser(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			userID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.readNodeGroupAuthorizationsForUser(
					userID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all node auhtorization objects for a particular toolbox
	 * @param MxTransaction instance
	 * @param MxObjectID toolbox ID
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getNodeAuthorizationsForToolBox(
		final MxTransaction transaction,
		final MxObjectID toolboxID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getNodeAuthorizationsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			toolboxID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.readNodeAuthorizationsForToolBox(
					toolboxID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all node group authorization objects for a particular toolbox
	 * @param MxTransaction instance
	 * @param MxObjectID toolbox ID
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getNodeGroupAuthorizationsForToolBox(
		final MxTransaction transaction,
		final MxObjectID toolboxID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getNodeGroupAuthorizationsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			toolboxID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.
					readNodeGroupAuthorizationsForToolBox(
						toolboxID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all node authorization objects for a particular node
	 * @param MxTransaction instance
	 * @param MxObjectID node ID
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getAuthorizationsForNode( final MxTransaction transaction, final MxObjectID nodeID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getAuthorizationsForNode(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			nodeID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		DEBUG.log( "nodeName: " + nodeID.logString());

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.readNodeAuthorizationsForNode(
					nodeID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/** used to get all authorization objects for a particular node group
	 * @param MxTransaction instance
	 * @param MxObjectID node group ID
	 * @return List of authorization objects
	 * @when the transaction is not valid or One or more of the input is null
	 */
	public List getAuthorizationsForNodeGroup(
		final MxTransaction transaction,
		final MxObjectID nodeGroupID )
		throws MxInvalidTransactionException {

		final String METHOD_NAME = "getAuthorizationsForNodeGroup(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// Verify input parameters
		verifyParameter(
			transaction,
			METHOD_NAME,
			0,
			((transactionClass == null)? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName() );
		verifyParameter(
			nodeGroupID,
			METHOD_NAME,
			1,
			((objectIDClass == null)? (objectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):objectIDClass).getName() );

		List authorizationList = null;

		final MxLog logObject = createDefaultLogObject(
			MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			authorizationList =
				myAuthorizationManager.
					readNodeGroupAuthorizationsForNodeGroup(
						nodeGroupID );

		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception, METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}

		// Update the transaction.
		mySessionManager.updateSession( transaction );

		DEBUG.exit( METHOD_NAME );
		return authorizationList;
	}

	/**
	 * This is the public version of isTaskRunnable.
	 *
	 * @param transaction   A running MX transaction
	 * @param runnableTask  The task to be run
	 *
	 * @exception MxInvalidUserException         The transaction user is not valid or not found
	 * @exception MxUnauthorizedUserException    The user is not authorized to run the task
	 * @exception MxUndefinedUserException       The user associated with task is undefined
	 * @exception MxInvalidTransactionException  The transaction is not valid or not running
	 */
	public void isTaskRunnable( final MxTransaction transaction, final MxRunnableTask runnableTask )
			throws MxInvalidUserException, MxUnauthorizedUserException,
			MxUndefinedUserException, MxInvalidTransactionException {
		// The method name recorded in traces reads isToolRunnable, not isTaskRunnable; search logs
		// by that string.
		String METHOD_NAME = "isToolRunnable(MxTransaction,MxRunnableTask)";
		DEBUG.enter(METHOD_NAME);
		verifyParameter(transaction,METHOD_NAME,0,((transactionClass == null) ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):transactionClass).getName());
		verifyParameter(runnableTask,METHOD_NAME,1,((runnableTaskClass == null) ? (runnableTaskClass = loadClass("com.hp.mx.core.taskmanager.MxRunnableTask")):runnableTaskClass).getName());
		// Log to the log subsystem.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			// A refusal surfaces as an exception from the manager; this method has no return value
			// to inspect.
			myAuthorizationManager.isTaskRunnable(runnableTask);
		}
		catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception, METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		}
		finally {
			// Update the transaction.
			mySessionManager.updateSession( transaction );
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** used to check authorization of a user for tool on a transaction
	 * @param transaction Transaction object
	 * @param aTool Tool object
	 * @param aUser User object
	 * @return void
	 * @when the user is not authorized for the given tool
	 */
	public void isUserAuthorizedForTool( final MxTransaction transaction,
		final MxTool aTool, final MxUser aUser )
		throws MxInvalidUserException, MxUnauthorizedUserException,
			MxUndefinedUserException, MxInvalidTransactionException {
		final String METHOD_NAME = "isUserAuthorizedForTool(MxTransaction,MxTool,MxUser)";
		DEBUG.enter( METHOD_NAME );
		assert( null != transaction );
		assert( null != aTool );
		assert( null != aUser );

		// Log to the log subsystem.
		final MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			if( !myAuthorizationManager.isUserAuthorizedForTool(
				aTool, aUser ) ) {
				// Only an invalid transaction is logged as a failure; a refusal propagates without
				// an audit entry.
				final MxUnauthorizedUserException unauthEx =
					new MxUnauthorizedUserException( aUser.getName() );
				throw unauthEx;
			}
		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} finally {

			// Update the transaction.
			mySessionManager.updateSession( transaction );
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to check authorization of a user on a transaction
	 * @param transaction Transaction object
	 * @param aUser User object
	 * @param theNode Node object
	 * @return void
	 * @when the user is not authorized on the transaction for the given node
	 */
	public void isUserAuthorizedForNode( final MxTransaction transaction,
		final MxUser aUser, final MxNode theNode )
		throws MxInvalidUserException, MxUnauthorizedUserException,
			MxUndefinedUserException, MxInvalidTransactionException {
		final String METHOD_NAME = "isUserAuthorizedForNode(MxTransaction,MxNode,MxUser)";
		DEBUG.enter( METHOD_NAME );
		assert( null != transaction );
		assert( null != theNode );
		assert( null != aUser );

		// Log to the log subsystem.
		final MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
			MxLogType_t.MX_AUTH );
		try {
			final MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			if( !myAuthorizationManager.isUserAuthorizedForNode(
				aUser, theNode ) ) {
				final MxUnauthorizedUserException unauthEx =
					new MxUnauthorizedUserException( aUser.getName() );
				throw unauthEx;
			}
		} catch( MxInvalidTransactionException exception ) {
			logFailedResult( logObject, transaction, exception,
				METHOD_NAME );
			// Rethrow so client knows
			throw exception;
		} finally {

			// Update the transaction.
			mySessionManager.updateSession( transaction );
		}
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Does the access level checking against the user and the task.
	 *
	 * @param runnableTask The task to run
	 *
	 * @exception MxInvalidUserException         The transaction user is not valid or not found
	 * @exception MxUnauthorizedUserException    The user is not authorized to run the task
	 * @exception MxUndefinedUserException       The user associated with task is undefined
	 */
	void isTaskRunnable( final MxRunnableTask runnableTask )
			throws MxInvalidUserException, MxUnauthorizedUserException,
			MxUndefinedUserException {
		String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
		DEBUG.enter(METHOD_NAME);
		assert( null != runnableTask );
		myAuthorizationManager.isTaskRunnable(runnableTask);
		DEBUG.exit(METHOD_NAME);
	}

	/** used to get the list of node names associated with a user
	 * @param userID User id
	 * @return List of node names
	 * @when The supplied parameter for user id is invalid
	 */
	List getNodeNamesForUser(
		final MxObjectID userID ) {
		final String METHOD_NAME = "getNodeNamesForUser(MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );

		final List nodeNameList =
			myAuthorizationManager.listNodeNamesForUser( userID );

		DEBUG.exit( METHOD_NAME );
		return nodeNameList;
	}

    /** used to get the list of node names associated with a user and tool
     * @param userID User ID
     * @param toolID Tool ID
     * @return List of node names
     * @when The supplied parameter for user id or tool id  is invalid
     */
	public List getNodeNamesForUserAndTool(
		final MxObjectID userID,
		final MxObjectID toolID )
		throws MxUndefinedToolException {

		final String METHOD_NAME = "getNodeNamesForUserAndTool(MxObjectID,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );
		assert( null != toolID );

        final MxTool toolObject = myToolManager.read( toolID );

        DEBUG.log( "userName: " + userID.logString() +
            " toolName: " + toolObject.getName().toString() );
		List nodeNameList = null;
		final List toolboxesAssignedToTool = toolObject.getEnabledToolBoxes();
		final MxObjectID masterToolBox =
            myToolBoxManager.getMasterToolBoxID();

		//  Always include the master toolbox
		if( !toolboxesAssignedToTool.contains( masterToolBox ) ) {
			// Adds the master toolbox to the list returned by getEnabledToolBoxes, so it is
			// queried even when the tool has no toolbox of its own. It is added only once.
			toolboxesAssignedToTool.add( masterToolBox );
		}

		final int toolboxesAssignedSize = toolboxesAssignedToTool.size();
		DEBUG.log( "This tool has " + toolboxesAssignedSize +
			" toolboxes assigned to it" );
		final Set uniqueNodeNames = new HashSet();
		for( int i = 0; i < toolboxesAssignedSize; i ++ ) {
			final MxObjectID toolboxID =
				( MxObjectID )toolboxesAssignedToTool.get( i );
			DEBUG.log( "theToolBoxName: " + toolboxID.logString());
			final List nodeNames =
				myAuthorizationManager.listNodeNamesForUserByToolBox(
					userID, toolboxID );
			uniqueNodeNames.addAll( nodeNames );
		}

		DEBUG.exit( METHOD_NAME );
		// Copied into a fresh ArrayList, so callers may modify the result without touching the
		// set.
		return new ArrayList( uniqueNodeNames );
	}

	/** used to get list of toolbox IDs associated with a user
	 * @param userID User id
	 * @return List of ToolBox Ids
	 * @when the supplied user id is invalid
	 */
	List getToolBoxIDsForUser(
		final MxObjectID userID ) {
		final String METHOD_NAME = "getToolBoxIDsForUser(MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );

		final List toolboxIDList =
			myAuthorizationManager.listToolBoxIDsForUser( userID );

		DEBUG.exit( METHOD_NAME );
		return toolboxIDList;
	}

	/** used to get the list of toolbox names associated with a user
	 * @param userID User id
	 * @return List of Toolbox names
	 * @when the supplied user id is invalid
	 */
	List getToolBoxNamesForUser(
		final MxObjectID userID ) {
		final String METHOD_NAME = "getToolBoxNamesForUser(MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );

		final List toolboxNameList =
			myAuthorizationManager.listToolBoxNamesForUser( userID );

		DEBUG.exit( METHOD_NAME );
		return toolboxNameList;
	}

	/** used to get list of toolbox IDs associated with a user and node
	 * @param userID User id
	 * @param nodeID Node id
	 * @return List of ToolBox Ids
	 * @when the supplied user id or node id is invalid
	 */
	List getToolBoxIDsForUserAndNode(
		final MxObjectID userID, final MxObjectID nodeID ) {
		final String METHOD_NAME = "getToolBoxIDsForUserAndNode(MxObjectID,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );
		assert( null != nodeID );

		final List toolboxIDList =
			myAuthorizationManager.listToolBoxIDsForUserByNode(
				userID, nodeID );

		DEBUG.exit( METHOD_NAME );
		return toolboxIDList;
	}

	/** used to get the list of toolbox names associated with a user and node
	 * @param userID User id
	 * @param nodeID Node id
	 * @return List of Toolbox names
	 * @when the supplied user id or node id is invalid
	 */
	List getToolBoxNamesForUserAndNode(
		final MxObjectID userID, final MxObjectID nodeID ) {
		final String METHOD_NAME = "getToolBoxNamesForUserAndNode(MxObjectID,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );
		assert( null != nodeID );

		final List toolboxNameList =
			myAuthorizationManager.listToolBoxNamesForUserByNode(
				userID, nodeID );

		DEBUG.exit( METHOD_NAME );
		return toolboxNameList;
	}


	/** used to copy all the authorizations obtained from user1 to the user2
	 * @param newUser User to whom the authorizations need to be added
	 * @param authSourceUser User from which the authorizations need to be copied
	 * @when The method is invoked with Invalid user
	 */
	void copyAuthorizationsForUser(
		final MxSubject newUser, final MxSubject authSourceUser )
		throws MxObjectPersistenceException,
			MxInvalidUserException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "copyAuthorizationsForUser(MxUser,MxUser)";
		DEBUG.enter( METHOD_NAME );
		assert( null != newUser );
		assert( null != authSourceUser );

		MxAuthUserFilter authFilter = new MxAuthUserFilter( authSourceUser.getObjectID() );
		List authList = myAuthorizationManager.listAuthorizations( authFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {

			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			// This mutates the objects returned by the manager; the copy depends on the fields
			// changed here, so keep all three setters together.
			authorization.setUserID( newUser.getObjectID() );
			authorization.setObjectID( new MxObjectID( authorization.getObjectID()) );
			authorization.setGUID( null );

			DEBUG.log( "New authorization: " + authorization.toString());
			try {
				addAuthorization( newUser.getTransaction(), authorization );
			} catch( MxInvalidTransactionException iteException ) {

				// This should not occur
				assert( false );
			} catch( MxInvalidAuthorizationOperationException iaoException ) {

				// Skipped authorization; the remaining ones are still copied.
				DEBUG.exception( iaoException );
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to copy all the authorizations obtained from a toolbox1 to the toolbox2
	 * @param newToolBox Toolbox to whom the authorizations need to be added
	 * @param authSourceToolBox Toolbox from which the authorizations need to be copied
	 * @when The method is invoked with Invalid toolbox
	 */
	void copyAuthorizationsForToolBox( final MxToolBox newToolBox, final MxToolBox authSourceToolBox )
			throws MxObjectPersistenceException, MxInvalidUserException, MxUndefinedObjectException {

		final String METHOD_NAME = "copyAuthorizationsForToolBox(MxToolBox,MxToolBox)";
		DEBUG.enter( METHOD_NAME );
		assert( null != newToolBox );
		assert( null != authSourceToolBox );

		MxAuthFilter toolboxFilter = new MxAuthToolBoxFilter( authSourceToolBox.getObjectID() );
		List authList = myAuthorizationManager.listAuthorizations( toolboxFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {

			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			authorization.setToolBoxID( newToolBox.getObjectID() );
			authorization.setObjectID( new MxObjectID( authorization.getObjectID()) );
			authorization.setGUID( null );

			DEBUG.log( "New authorization: " + authorization.toString());
			try {
				addAuthorization( newToolBox.getTransaction(), authorization );
			} catch( MxInvalidTransactionException iteException ) {

				// This should not occur
				assert( false );
			} catch( MxInvalidAuthorizationOperationException iaoException ) {

				DEBUG.exception( iaoException );
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to copy all the authorizations from a node1 to the node2
	 * @param newNode Node to whom the authorizations need to be added
	 * @param authSourceNode Node from which the authorizations need to be copied
	 * @when The method is invoked with Invalid node
	 */
	void copyAuthorizationsForNode(
		final MxNode newNode, final MxNode authSourceNode )
		throws MxObjectPersistenceException,
			MxInvalidUserException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "copyAuthorizationsForNode(MxNode,MxNode)";
		DEBUG.enter( METHOD_NAME );
		assert( null != newNode );
		assert( null != authSourceNode );

		MxAuthNodeFilter nodeFilter = new MxAuthNodeFilter( authSourceNode.getObjectID() );
		List authList = myAuthorizationManager.listAuthorizations( nodeFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {

			MxNodeAuthorization authorization =
				( MxNodeAuthorization )authList.get( i );
			authorization.setNodeID( newNode.getObjectID() );
			authorization.setObjectID( new MxObjectID( authorization.getObjectID()) );
			authorization.setGUID( null );

			DEBUG.log( "New authorization: " + authorization.toString());
			try {
				addAuthorization( newNode.getTransaction(), authorization );
			} catch( MxInvalidTransactionException iteException ) {

				// This should not occur
				assert( false );
			} catch( MxInvalidAuthorizationOperationException iaoException ) {

				DEBUG.exception( iaoException );
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to copy all the authorizations from a node group 1 to the node group 2
	 * @param newNodeGroup Node group to whom the authorizations need to be added
	 * @param authSourceNodeGroup Node group from which the authorizations need to be copied
	 * @when The method is invoked with Invalid node group
	 */
	void copyAuthorizationsForNodeGroup(
		final MxNodeGroup newNodeGroup, final MxNodeGroup authSourceNodeGroup )
		throws MxObjectPersistenceException,
			MxInvalidUserException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "copyAuthorizationsForNodeGroup(MxNodeGroup,MxNodeGroup)";
		DEBUG.enter( METHOD_NAME );
		assert( null != newNodeGroup );
		assert( null != authSourceNodeGroup );

		MxAuthFilter nodeGroupFilter = new MxAuthNodeGroupFilter( authSourceNodeGroup.getObjectID() );
		List authList = myAuthorizationManager.listAuthorizations( nodeGroupFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {

			MxNodeGroupAuthorization authorization =
				( MxNodeGroupAuthorization )authList.get( i );
			authorization.setNodeGroupID( newNodeGroup.getObjectID() );
			authorization.setObjectID( new MxObjectID( authorization.getObjectID()) );
			authorization.setGUID( null );

			DEBUG.log( "New authorization: " + authorization.toString());
			try {
				addAuthorization( newNodeGroup.getTransaction(), authorization );
			} catch( MxInvalidTransactionException iteException ) {

				// This should not occur
				assert( false );
			} catch( MxInvalidAuthorizationOperationException iaoException ) {

				DEBUG.exception( iaoException );
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete all the authorizations obtained from user
	 * @param transaction Transaction instance
	 * @param userID User id whose authorizations need to be deleted
	 * @when The method is invoked with Invalid user id or there is no authorization for the given user
	 */
	void deleteAuthorizationsForUser(
		final MxTransaction transaction,
		final MxObjectID userID )
		throws MxObjectPersistenceException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "deleteAuthorizationsForUser(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != userID );

		DEBUG.log( "userName: " + userID.logString());

		MxAuthFilter authFilter = new MxAuthUserFilter( userID );
		List authList = myAuthorizationManager.listAuthorizations( authFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {
			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			try {
				// The two-argument public delete removes node groups that become empty.
				deleteAuthorization( transaction, authorization );
			} catch( MxException exception ) {
				// Ignored; continue with the remaining authorizations
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete all the authorizations obtained from the toolbox
	 * @param transaction Transaction instance
	 * @param toolboxID Toolbox id whose authorizations need to be deleted
	 * @when The method is invoked with Invalid toolbox id or there is no authorization for the given toolbox
	 */
	void deleteAuthorizationsForToolBox(
		final MxTransaction transaction,
		final MxObjectID toolboxID )
		throws MxUndefinedObjectException, MxObjectPersistenceException {

		final String METHOD_NAME = "deleteAuthorizationsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != toolboxID );

		DEBUG.log( "toolboxName: " + toolboxID.logString());

		MxAuthFilter toolboxFilter = new MxAuthToolBoxFilter( toolboxID );
		List authList = myAuthorizationManager.listAuthorizations( toolboxFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {
			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			try {
				deleteAuthorization( transaction, authorization );
			} catch( MxException exception ) {
				// Ignored; continue with the remaining authorizations
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete all the authorizations obtained from a node
	 * @param transaction Transaction instance
	 * @param nodeID Node id whose authorizations need to be deleted
	 * @when The method is invoked with Invalid node id or there is no authorization for the given node
	 */
	void deleteAuthorizationsForNode(
		final MxTransaction transaction,
		final MxObjectID nodeID )
		throws MxObjectPersistenceException,
			MxUndefinedObjectException {

		final String METHOD_NAME = "deleteAuthorizationsForNode(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		assert( null != transaction );
		assert( null != nodeID );

		DEBUG.log( "nodeName: " + nodeID.logString());

		MxAuthFilter authFilter = new MxAuthNodeFilter( nodeID );
		List authList = myAuthorizationManager.listAuthorizations( authFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {
			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			try {
				deleteAuthorization( transaction, authorization );
			} catch( MxException exception ) {
				// Ignored; continue with the remaining authorizations
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete all the authorizations obtained from node group
	 * @param transaction Transaction instance
	 * @param nodeGroupID Node group id whose authorizations need to be deleted
	 * @when The method is invoked with Invalid node group id or there is no authorization for the given node group
	 */
	void deleteAuthorizationsForNodeGroup( MxTransaction transaction, MxObjectID nodeGroupID )
			throws MxUndefinedObjectException, MxObjectPersistenceException {
		final String METHOD_NAME = "deleteAuthorizationsForNodeGroup(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		// Defaults to deleting the node group once its last authorization is gone.
		deleteAuthorizationsForNodeGroup( transaction, nodeGroupID, true );
		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete all the authorizations obtained from node group
	 * @param transaction Transaction instance
	 * @param nodeGroupID Node group id whose authorizations need to be deleted
	 * @param deleteNodeGroup Indicates whether the node group should also be deleted
	 * @when The method is invoked with Invalid node group id or there is no authorization for the given node group
	 */
	void deleteAuthorizationsForNodeGroup(
		final MxTransaction transaction,
		final MxObjectID nodeGroupID,
		final boolean deleteNodeGroup )
		throws MxUndefinedObjectException,
			MxObjectPersistenceException {

		final String METHOD_NAME = "deleteAuthorizationsForNodeGroup(MxTransaction,MxObjectID,boolean)";
		DEBUG.enter( METHOD_NAME );
		assert( null != nodeGroupID );

		DEBUG.log( "nodeGroupName: " + nodeGroupID.logString());

		MxAuthFilter authFilter = new MxAuthNodeGroupFilter( nodeGroupID );
		List authList = myAuthorizationManager.listAuthorizations( authFilter );

		int authListSize = authList.size();
		for ( int i = 0; i < authListSize; i++ ) {
			MxAuthorization authorization = ( MxAuthorization ) authList.get( i );
			try {
				deleteAuthorization(
					transaction,
					authorization,
					deleteNodeGroup );
			} catch( MxException exception ) {
				// Ignored; continue with the remaining authorizations
			}
		}
		DEBUG.exit( METHOD_NAME );
	}

	/** used to add authorization object
	 * @param MxAuthorization Authorizatoin instance
	 * @param MxLog object
	 * @return void
	 * @when One or more of the input is null
	 */
	private void addAuthorization(
		final MxAuthorization authorization,
		final MxLog logObject )
		throws MxUndefinedNodeException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxObjectPersistenceException,
			MxUndefinedNodeGroupException,
			MxInvalidAuthorizationOperationException,
			MxInvalidUserException {

		final String METHOD_NAME = "addAuthorization(MxAuthorization,MxLog)";
		DEBUG.enter( METHOD_NAME );
		assert( null != authorization );
		assert( null != logObject );

		final MxObjectID userID = authorization.getUserID();
		if( null == userID ) {
			// The empty message reflects that there is no ID to report.
			final MxUndefinedUserException e = new MxUndefinedUserException( "" );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
		final MxObjectID toolboxID = authorization.getToolBoxID();
		if( null == toolboxID ) {
			final MxUndefinedToolBoxException e = new MxUndefinedToolBoxException( "" );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}

		MxNodeAuthorization nodeAuth;
		MxNodeGroupAuthorization nodeGroupAuth;

		// Non-node authorizations are cast to MxNodeGroupAuthorization; these are the only two
		// kinds this method handles.
		if( authorization instanceof MxNodeAuthorization ) {

			// Set information for log
			nodeAuth = ( MxNodeAuthorization )authorization;

			// Perform the update
			myAuthorizationManager.addAuthorization( nodeAuth );

			// Prepare information for addition to log
			logObject.setTypeName( myNodeLogName );
			logObject.addContext( nodeAuth.getUserID().logString());
			logObject.addContext( nodeAuth.getToolBoxID().logString());
			logObject.addContext( nodeAuth.getNodeID().logString());
		} else {

			// Set information for log
			nodeGroupAuth = ( MxNodeGroupAuthorization )authorization;

			// Perform the update
			myAuthorizationManager.addAuthorization( nodeGroupAuth );

			// Prepare information for addition to log
			logObject.setTypeName( myNodeGroupLogName );
			logObject.addContext( nodeGroupAuth.getUserID().logString());
			logObject.addContext( nodeGroupAuth.getToolBoxID().logString());
			logObject.addContext( nodeGroupAuth.getNodeGroupID().logString());
		}
		// if the userID is a groupName then all the members of this group
		// need to get this new authorization added as well
		updateUserGroupMemberAuthorizations( authorization.getTransaction(), userID );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete an authorization object
	 * @param MxAuthorization Authorization object
	 * @param MxLog Log object
	 * @return void
	 * @when the authorization object is not found
	 */
	private void deleteAuthorization(
		final MxAuthorization authorization,
		final MxLog logObject )
		throws MxUndefinedToolBoxException,
			MxInvalidUserException,
			MxUndefinedNodeException,
			MxUndefinedNodeGroupException,
			MxUndefinedUserException,
			MxObjectPersistenceException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorization(MxAuthorization,MxLog)";
		DEBUG.enter( METHOD_NAME );

		deleteAuthorization( authorization, logObject, true );

		DEBUG.exit( METHOD_NAME );
	}

	/** used to delete an authorization object
	 * @param authorization MxAuthorization object
	 * @param logObject MxLog instance
	 * @param deleteNodeGroup Boolean value indicating if node group is to be deleted
	 * @return void
	 * @when the authorization object is not found
	 */
	private void deleteAuthorization(
		final MxAuthorization authorization,
		final MxLog logObject,
		final boolean deleteNodeGroup )
		throws MxUndefinedToolBoxException,
			MxInvalidUserException,
			MxUndefinedNodeException,
			MxUndefinedNodeGroupException,
			MxUndefinedUserException,
			MxObjectPersistenceException,
			MxInvalidAuthorizationOperationException {

		final String METHOD_NAME = "deleteAuthorization(MxAuthorization,MxLog,boolean)";
		DEBUG.enter( METHOD_NAME );
		assert( null != authorization );
		assert( null != logObject );

		final MxObjectID userID = authorization.getUserID();
		if( null == userID ) {
			final MxUndefinedUserException e = new MxUndefinedUserException( "" );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}
		final MxObjectID toolboxID = authorization.getToolBoxID();
		if( null == toolboxID ) {
			final MxUndefinedToolBoxException e = new MxUndefinedToolBoxException( "" );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}

		MxNodeAuthorization nodeAuth;
		MxNodeGroupAuthorization nodeGroupAuth;

		if( authorization instanceof MxNodeAuthorization ) {
			// Set information for log
			nodeAuth = ( MxNodeAuthorization )authorization;

			// Perform the update
			myAuthorizationManager.deleteAuthorization( nodeAuth );

			// Prepare information for addition to log
			logObject.setTypeName( myNodeLogName );
			logObject.addContext( nodeAuth.getUserID().logString());
			logObject.addContext( nodeAuth.getToolBoxID().logString());
			logObject.addContext( nodeAuth.getNodeID().logString());
		} else {

			// Set information for log
			nodeGroupAuth = ( MxNodeGroupAuthorization )authorization;

			// Captured before the delete so the remaining-authorization lookup below uses the ID
			// of the group just affected.
			final MxObjectID nodeGroupID = nodeGroupAuth.getNodeGroupID();

			// Perform the update
			myAuthorizationManager.deleteAuthorization(
				nodeGroupAuth );

			// Delete the node group once it has no authorizations left
			if( deleteNodeGroup ) {
				final List authList =
					myAuthorizationManager.
						readNodeGroupAuthorizationsForNodeGroup(
							nodeGroupID );

				// The group is removed only when this deletion took away its last authorization;
				// other authorizations keep it alive.
				if( authList.isEmpty()) {
					final MxNodeGroup
						nodeGroupToDelete
							= myNodeGroupManager.read( nodeGroupID );
					try {
						myNodeGroupManager.delete(
							nodeGroupToDelete );
					} catch( MxInvalidOperationException exception ) {
						// Refusal to delete the node group is traced and ignored, so the
						// authorization deletion still counts as a success.
						DEBUG.exception( exception );
					}

				}
			}

			// Prepare information for addition to log
			logObject.setTypeName( myNodeGroupLogName );
			logObject.addContext( nodeGroupAuth.getUserID().logString());
			logObject.addContext( nodeGroupAuth.getToolBoxID().logString());
			logObject.addContext( nodeGroupAuth.getNodeGroupID().logString());
		}

		// if the userID is a groupName then all the members of this group
		// need to get this new authorization revoked as well
		updateUserGroupMemberAuthorizations( authorization.getTransaction(), userID );

		DEBUG.exit( METHOD_NAME );
		return;
	}

	/** used to update the authorization object of a user based on the group
	 * @param user User whose authorizations needs to be updated
	 * @return void
	 * @when the user is of type user group
	 */
	void updateAuthorizationsForGroupUser( final MxUser groupBasedUser ) {

		// Check to see if the user is based on usergroup
		if( groupBasedUser.isGroupBased() &&
				groupBasedUser.processGroupChange()) {
			try {
				MxObjectID userID = groupBasedUser.getObjectID();

				// Get the current set of MxAuthorization Objects
				MxAuthFilter authFilter = new MxAuthUserFilter( userID );
				List currentAuths =
					myAuthorizationManager.listAuthorizations( authFilter );

				// Now get all the authorizations for the group
				MxObjectID[] usergroups = groupBasedUser.getGroups();
				// Sized from the current count as a guess only; it grows as needed.
				HashSet newAuths = new HashSet( currentAuths.size());

				MxUserGroup usergroup;
				MxAuthorization authorization;
				MxUserController userCtlr =
					MxUserController.getDefaultController();

				for( int i=0; i < usergroups.length; i++)
				{
					usergroup = userCtlr.getUserGroup( usergroups[i]);
					userID = usergroup.getObjectID();
					authFilter = new MxAuthUserFilter( userID );
					List groupAuthList =
						myAuthorizationManager.listAuthorizations( authFilter );
					for(int j=0; j<groupAuthList.size(); j++){
						authorization = (MxAuthorization)groupAuthList.get(j);
						// Each group authorization is rewritten as belonging to this user with a
						// new object ID and a null GUID, so the set and the list comparisons below
						// decide by MxAuthorization equality. Authorizations that are equal across
						// several groups collapse to one in the HashSet.
						authorization.setUserID(groupBasedUser.getObjectID());
						authorization.setObjectID(
						new MxObjectID( authorization.getObjectID()));
						authorization.setGUID(null);
					}
					newAuths.addAll( groupAuthList );
				}

				// Now start the comparision.  We know that the things to
				// remove are the things that are left over from the currentAuths
				// and the things to add are the new Auths that are not in the
				// current Auths.
				Iterator iterCurrentAuths = currentAuths.iterator();
				MxAuthorization currentAuth;
				while( iterCurrentAuths.hasNext()) {
					currentAuth = (MxAuthorization) iterCurrentAuths.next();

					// See if this authorization is being carried forward
					if( !newAuths.contains( currentAuth )) {

						// The authorization is not being carried forward
						deleteAuthorization(
							groupBasedUser.getTransaction(),
							currentAuth );
					}
				}

				// So now for the newAuths we will add each account
				// that was not in the current Auths list.
				Iterator iterNewAuths = newAuths.iterator();
				MxAuthorization newAuth;
				while( iterNewAuths.hasNext()) {
					newAuth = (MxAuthorization) iterNewAuths.next();

					// Only authorizations the user does not already have are added, which avoids
					// re-adding unchanged ones.
					if( !currentAuths.contains( newAuth )) {

						// This auth needs to be added
						addAuthorization(
							groupBasedUser.getTransaction(),
							newAuth );
					}
				}
			} catch( MxInvalidAuthorizationOperationException ex ) {
				DEBUG.exception( ex );
			} catch( MxInvalidUserException ex ) {
				DEBUG.exception( ex );
			} catch( MxInvalidTransactionException ex ) {
				DEBUG.exception( ex );
			} catch( MxObjectPersistenceException ex ) {
				DEBUG.exception( ex );
			} catch( MxUndefinedObjectException ex ) {
				DEBUG.exception( ex );
			}
		}
	}

	/** used to update the authorization object of user based on the user group
	 * @param transaction MxTransaction Object
	 * @param groupID ObjectID
	 * @return void
	 * @when the transaction or userid is not valid
	 */
	private void updateUserGroupMemberAuthorizations(
	MxTransaction transaction, MxObjectID groupID)
		throws MxInvalidUserException,
		MxUndefinedUserException,
		MxObjectPersistenceException {

		// The trace name is updateUserGroupAuths, not the method's own name.
		final String METHOD_NAME = "updateUserGroupAuths(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );
		MxSubject subject = mySubjectManager.read(groupID);
		if(subject instanceof MxUserGroup) {

			try {
			MxUserController userCtlr =MxUserController.getDefaultController();
				List groupUsers = userCtlr.getUserMembersOfGroup(groupID);
				Iterator iter = groupUsers.iterator();
				while( iter.hasNext() ) {
					MxUser user = (MxUser)iter.next();
					// Without this flag processGroupChange would presumably skip the member, so it
					// must be set before the call below.
					user.setGroupChange();
					user.setTransaction(transaction);
					updateAuthorizationsForGroupUser(user);
				}
			} catch(MxUndefinedUserGroupException ex) {
				DEBUG.exception( ex );
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error, so callers need no checked
	 * exception handling. It is used only with class names written in this file.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
