/*
 * Manages user and user-group records for callers holding a session transaction, adding, reading,
 * listing, modifying and deleting them through the user, group and subject managers. Most
 * transactional methods follow one pattern: check parameters, verify the transaction (with
 * SUBJECT_MODIFICATION_PRIVILEGE for writes), fill an audit log entry, act on a manager, and on a
 * caught exception write a failure entry and rethrow, otherwise update the session. Writes keep
 * related data in step through the authorization, task and group controllers, for example copying
 * authorizations onto a new subject, or re-saving and deleting the member users of a deleted
 * group. Overloads without a transaction read the stores directly, with no session check and no
 * log entry. A single instance is built lazily by getDefaultController, listens to the user and
 * group managers, and receives their events in processEvent.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxSubjectManager;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserGroupManager;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.List;

public class MxUserController
    extends MxController
{
    /**
     * Runs during class initialization, while userControllerClass still holds its default null, so
     * the conditional takes the loadClass branch and fills that cache field as a side effect.
     */
    private static final MxTracer            DEBUG       = new MxTracer( MxUserController.userControllerClass == null ?
                                                                         ( MxUserController.userControllerClass = loadClass( "com.hp.mx.core.controllers.MxUserController" ) ) :
                                                                         MxUserController.userControllerClass );
    /**
     * The one shared instance; it is assigned and cleared only inside getDefaultController, which
     * holds the class lock while doing so.
     */
    private static MxUserController          ourController;
    /**
     * These three stores hold user records, group records, and subjects of either kind; all are
     * fetched once in the constructor, and the user and group stores also send their events back
     * to this controller.
     */
    private MxUserManager                    myManager;
    private MxUserGroupManager               myGroupManager;
    private MxSubjectManager                 mySubjectManager;
    /**
     * This field and the task and group controller references are null until
     * initControllerReferences runs, so adding, modifying and deleting subjects depend on the
     * instance having come from getDefaultController.
     */
    private MxAuthController                 myAuthController;
    private MxAuthorizationManager           myAuthManager;
    private TaskController                   myTaskController;
    /**
     * Validates each transaction, returning the session user, and is told through updateSession
     * after each successful transactional call.
     */
    private MxSessionManager                 mySessionManager;
    private MxGroupController                myGroupController;
    
    /**
     * Only getDefaultController constructs the instance; a persistence failure from any default
     * manager propagates before ourController is assigned, so nothing is kept.
     */
    private MxUserController() 
        throws MxObjectPersistenceException
    {
        String                  METHOD_NAME = "MxUserController()";
        DEBUG.enter( METHOD_NAME );
        mySessionManager = MxSessionManager.getDefaultManager();
        myManager = MxUserManager.getDefaultManager();
        myGroupManager = MxUserGroupManager.getDefaultManager();
        mySubjectManager = MxSubjectManager.getDefaultManager();
        myAuthManager = MxAuthorizationManager.getDefaultManager();
        // From here on, events raised by the user and group stores reach processEvent.
        myManager.addListener( this );
        myGroupManager.addListener( this );

        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Runs only after ourController has been assigned; since getDefaultController holds a
     * reentrant lock and the field is already set, any of these controllers that calls
     * MxUserController.getDefaultController during its own setup gets this instance rather than
     * building a second one.
     */
    private void initControllerReferences() throws MxObjectPersistenceException
    {
        myAuthController = MxAuthController.getDefaultController();
        myTaskController = TaskController.getDefaultController();
        myGroupController = MxGroupController.getDefaultController();
    }

    /** 
     * Get the default MxUserController.
     */
    public synchronized static MxUserController getDefaultController() 
        throws MxObjectPersistenceException
    {
        // The first caller builds and wires the instance under the class lock, and every later
        // caller gets that same object.
        if ( null == ourController ) {
            ourController = new MxUserController();
            try {
                ourController.initControllerReferences();
            } catch ( MxObjectPersistenceException e ) {
                // Discarding the half-wired instance makes the next call construct afresh instead
                // of returning an object whose controller references are null.
                ourController = null;
                throw e;
            }
        }
        
        return ourController;
    }
    
    /**
     * Untransacted add that dispatches on the runtime type: a user goes to the user store and then
     * has its group-derived authorizations updated by the auth controller, a group goes only to
     * the group store, and any other MxSubject subclass passes through with no effect. No session
     * check or audit entry happens here; the transactional overloads wrap those around this call.
     */
    private void addSubject( MxSubject userObject )
        throws MxDuplicateUserException, MxInvalidUserException,
               MxInvalidUserGroupException, MxObjectPersistenceException {
        String  METHOD_NAME = "addSubject(MxSubject)";
        DEBUG.enter( METHOD_NAME );
        // The user class name is passed as the expected-type label for parameter 0, even when the
        // subject is a group.
        verifyParameter
            ( userObject, METHOD_NAME, 0, getMxUserClass().getName() );
        try {
            if ( userObject instanceof MxUser ) {
                myManager.add( (MxUser)userObject );
                // Runs only after the store has accepted the user, so the authorization update
                // works on a user the store already holds; a rejected add throws first and skips
                // it.
                myAuthController.updateAuthorizationsForGroupUser( (MxUser)userObject );
            } else if ( userObject instanceof MxUserGroup ) {
                myGroupManager.add( (MxUserGroup)userObject );
            }
        } finally {
            // In finally, so the trace exit line is written even when the store rejects the
            // subject.
            DEBUG.exit( METHOD_NAME );
        }
    }
    
    /**
     * Transactional add: the session must hold SUBJECT_MODIFICATION_PRIVILEGE, and the session
     * user's name is stamped as both creator and last modifier before the untransacted add runs.
     * On a caught exception a failure entry is written and the same exception rethrown; on success
     * a success entry is written and then the session updated.
     */
    private void addSubject( MxTransaction transaction, MxSubject userObject )
        throws MxInvalidTransactionException, MxDuplicateUserException, MxInvalidUserException,
               MxInvalidUserGroupException, MxObjectPersistenceException {
        String  METHOD_NAME = "addSubject(MxTransaction,MxSubject)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( userObject, METHOD_NAME, 1, getMxUserClass().getName() );
    
        MxObjectID      sessionUSerID = transaction.getSessionUserID();
        MxUser          sessionUser;

        // The log object exists before verification, so a rejected transaction can still be
        // recorded as a failed add.
        MxLog log = createDefaultLogObject( MxLogAction_t.MX_ADD, MxLogType_t.MX_USER );
        try {
            // verifyTransaction both rejects a transaction without the required privilege and
            // returns the session user whose name is used for the log and the stamps; when it
            // throws, no later step runs.
            sessionUser = 
                mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( userObject.getObjectID().logString() );
            userObject.setCreatedBy( sessionUser.getNameString() );
            userObject.setModifiedBy( sessionUser.getNameString() );
            userObject.setTransaction( transaction );
            this.addSubject( userObject );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxDuplicateUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserGroupException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxObjectPersistenceException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }

        // Reached only when the add returned normally; the session is touched last, after the
        // success entry.
        this.logSuccessfulResult( log, transaction );
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Adds a subject, then gives it the authorizations of an existing subject. On success the same
     * log object yields two entries: the add under MX_USER, then, after its type is switched to
     * MX_AUTH, the authorization copy. An exception raised after the add is written as a failure
     * under MX_AUTH, while the add has already been logged as successful.
     */
    private void addSubject( MxTransaction transaction, MxSubject newUserObject,
                             MxObjectID authSourceUserID )
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserException, MxInvalidUserGroupException, MxUndefinedObjectException
    {
        String  METHOD_NAME = "addSubject(MxTransaction,MxSubject,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( newUserObject, METHOD_NAME, 1, getMxUserClass().getName() );
        verifyParameter
            ( authSourceUserID, METHOD_NAME, 2, getMxObjectIDClass().getName() );
        
        DEBUG.log( new StringBuffer().append( "Adding user: " ).append( newUserObject.getName() ).toString() );
        DEBUG.log( new StringBuffer().append( "Copying auths of user: " ).append( authSourceUserID.logString() ).toString() );
        
        
        MxObjectID          sessionUserID = transaction.getSessionUserID();
        MxUser              sessionUser;

        MxLog log = createDefaultLogObject( MxLogAction_t.MX_ADD, MxLogType_t.MX_USER );
        try {
            sessionUser =
                mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE );
            
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( newUserObject.getObjectID().logString() );
            newUserObject.setCreatedBy( sessionUser.getNameString() );
            newUserObject.setModifiedBy( sessionUser.getNameString() );
            newUserObject.setTransaction( transaction );
            this.addSubject( newUserObject );
            this.logSuccessfulResult( log, transaction );

            // From here the log object records the authorization step, so both the second success
            // entry and any later failure entry carry MX_AUTH.
            log.setLogType( MxLogType_t.MX_AUTH );
            // The subject itself serves as the type hint, so readSubject reads the stored record
            // from the user or group store according to its class; the object read back gets the
            // transaction before authorizations are copied onto it.
            newUserObject = this.readSubject( newUserObject.getObjectID(), newUserObject );
            newUserObject.setTransaction( transaction );

            // A null type hint makes readSubject use the generic subject store, so the source may
            // be either a user or a group.
            MxSubject existingUser = this.readSubject( authSourceUserID, null );
            myAuthController.copyAuthorizationsForUser( newUserObject, existingUser );
            this.logSuccessfulResult( log, transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxObjectPersistenceException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxDuplicateUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserGroupException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedObjectException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
        
        // The session is updated once, only after both the add and the authorization copy have
        // succeeded.
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Untransacted user add; an MxInvalidUserGroupException from addSubject is only traced, and
     * the method then returns normally.
     */
    public void addUser( MxUser userObject )
        throws MxDuplicateUserException, MxInvalidUserException, MxObjectPersistenceException
    {
        String  METHOD_NAME = "addUser(MxUser)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( userObject );
        } catch ( MxInvalidUserGroupException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Transactional user add; MxInvalidUserGroupException is traced instead of passed on, and
     * every other declared exception reaches the caller.
     */
    public void addUser( MxTransaction transaction, MxUser newUserObject )
        throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxDuplicateUserException, MxInvalidUserException
    {
        String  METHOD_NAME = "addUser(MxTransaction,MxUser)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( transaction, newUserObject );
        } catch ( MxInvalidUserGroupException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Adds a user and copies authorizations from authSourceSubjectID, which may name a user or a
     * group because the source is read without a type hint.
     */
    public void addUser( MxTransaction transaction, MxUser newUserObject,
                         MxObjectID authSourceSubjectID )
        throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserException, MxUndefinedObjectException
    {
        String  METHOD_NAME = "addUser(MxTransaction,MxUser,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( transaction, newUserObject, authSourceSubjectID );
        } catch ( MxInvalidUserGroupException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Group counterpart of addUser: here it is MxInvalidUserException that is traced and
     * swallowed.
     */
    public void addUserGroup( MxUserGroup userObject )
        throws MxDuplicateUserException, MxInvalidUserGroupException,
               MxObjectPersistenceException {
        String  METHOD_NAME = "addUserGroup(MxUserGroup)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( userObject );
        } catch ( MxInvalidUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Transactional group add through the same path as addUser; the audit entry is still typed
     * MX_USER.
     */
    public void addUserGroup( MxTransaction transaction, MxUserGroup newUserGroupObject )
        throws java.rmi.RemoteException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserGroupException {
        String  METHOD_NAME = "addUserGroup(MxTransaction,MxUserGroup)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( transaction, newUserGroupObject );
        } catch ( MxInvalidUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Adds a group and copies the source subject's authorizations onto it through the same
     * three-argument path that addUser uses.
     */
    public void addUserGroup( MxTransaction transaction, MxUserGroup newUserGroupObject,
                         MxObjectID authSourceSubjectID )
        throws java.rmi.RemoteException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserGroupException, MxUndefinedObjectException {
        String  METHOD_NAME = "addUserGroup(MxTransaction,MxUserGroup,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.addSubject( transaction, newUserGroupObject, authSourceSubjectID );
        } catch ( MxInvalidUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * The empty MxUser only tells getSubject to read from the user store; the result is the
     * localized user with the transaction attached, or null if MxUndefinedUserGroupException was
     * swallowed.
     */
    public MxUser getUser( MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedUserException {
        String  METHOD_NAME = "getUser(MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        MxUser  userObject = null;
        try{
            userObject = (MxUser)this.getSubject
                        ( new MxUser(), transaction, userID );
        } catch ( MxUndefinedUserGroupException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }
    
    /**
     * The empty MxUserGroup sends getSubject to the group store; a swallowed
     * MxUndefinedUserException leaves the result null.
     */
    public MxUserGroup getUserGroup( MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedUserGroupException {
        String  METHOD_NAME = "getUserGroup(MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        MxUserGroup groupObject = null;
        try{
            groupObject = (MxUserGroup)this.getSubject
                            ( new MxUserGroup(), transaction, userID );
        } catch ( MxUndefinedUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
        return groupObject;
    }
    
    /**
     * Transactional single read. Any valid session may read, no success entry is written, and the
     * caller receives what getLocalizedCopy yields for the transaction's locale, with the
     * transaction attached.
     */
    private MxSubject getSubject( MxSubject subjectType, MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedUserException,
               MxUndefinedUserGroupException
    {
        String  METHOD_NAME = "getSubject(MxSubject,MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( userID, METHOD_NAME, 1, getMxObjectIDClass().getName() );

        DEBUG.log( new StringBuffer().append( "Requesting Subject: " )
                                     .append( userID.logString() )
                                     .toString() );
        MxSubject userObject;
        MxLog log = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
        MxObjectID sessionUserID = transaction.getSessionUserID();   
        try {
            // A null privilege means no particular right is required, but verification still
            // rejects a transaction the session manager does not accept.
            MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( userID.logString() );
                
            // Only the hint's runtime class picks the store; anything that is not an MxUserGroup
            // is read as a user.
            if (subjectType instanceof MxUserGroup)
            {
                userObject = this.getUserGroup( userID );
                // Localizing follows the read, so the locale applied is that of the requesting
                // transaction, not of whoever stored the record.
                userObject = (MxUserGroup)userObject.getLocalizedCopy( transaction.getLocale() );
            }
            else 
            {
                userObject = this.getUser( userID );
                userObject = (MxUser)userObject.getLocalizedCopy( transaction.getLocale() );
            }
            userObject.setTransaction( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }

        // Updated only after the read and localization have succeeded.
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }

    /**
     * Get the default administrator user.
     */
    public MxUser getDefaultAdminUser( MxTransaction transaction )
        throws MxInvalidTransactionException 
    {
        // Reads the user named mxadmin by name from the user store; any valid session may call
        // this, and as with other reads only a failure is logged.
        String      METHOD_NAME = "getDefaultAdminUser(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
    
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        DEBUG.log( "Requesting the default admininistrator user" );
        MxUser                  userObject = null;
        MxLog                   log = createDefaultLogObject
                                            ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
        MxObjectID              userID;
    
        userID = transaction.getSessionUserID();
    
        try {
            MxUser                  sessionUser = mySessionManager.verifyTransaction
                                                        ( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( "mxadmin" );
                
            // Read the user object.
            try {
                // The name is a fixed literal, so an invalid-name exception is treated as
                // impossible and checked only through assert false.
                MxUserName adminUserName = new MxUserName( "mxadmin" );
                userObject = (MxUser)myManager.readObject( adminUserName );
            } catch ( MxInvalidObjectNameException ex ) {
                assert false;
            }

            // Get the localized copy of the object.
            userObject = (MxUser)userObject.getLocalizedCopy( transaction.getLocale() );
            userObject.setTransaction( transaction );
            // The session update sits inside the try here, so it runs only after a successful
            // read, matching the readers that update after their try.
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
    
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }

    /**
     * Get the user object of the default user with full rights.
     * @param transaction - The MxTransaction object
     * @exception MxInvalidTransactionException - The transaction object
     *  is invalid or expired.
     * @return MxUser - The user object of the default user with full rights.
     */
    public MxUser getDefaultFullRights( MxTransaction transaction )
        throws MxInvalidTransactionException 
    {
        // Same flow as getDefaultAdminUser, except that the name comes from
        // MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME and that constant also becomes the log
        // entry's type name.
        String      METHOD_NAME = "getDefaultFullRights(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
    
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        DEBUG.log( "Requesting the default full rights user" );
        MxUser                  userObject = null;
        MxLog                   log = createDefaultLogObject
                                            ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
        MxObjectID              userID;
    
        userID = transaction.getSessionUserID();
    
        try {
            MxUser                  sessionUser = mySessionManager.verifyTransaction
                                                        ( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME );
                
            // Read the user object.
            try {
                MxUserName adminUserName = new MxUserName( MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME );
                userObject = (MxUser)myManager.readObject( adminUserName );
            } catch ( MxInvalidObjectNameException ex ) {
                assert false;
            }

            // Get the localized copy of the object.
            userObject = (MxUser)userObject.getLocalizedCopy( transaction.getLocale() );
            userObject.setTransaction( transaction );
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
    
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }

    /**
     * Get the user by the given key.
     * @param transaction - The MxTransaction object
     * @param key - The key for the user
     * @exception MxInvalidTransactionException - The transaction object
     *  is invalid or expired.
     * @exception MxUndefinedUserException - The user does not exist in the directory.
     * @return MxUser - The MxUser for the given key.
     */
    public MxUser getUserByKey( MxTransaction transaction, int key )
        throws MxInvalidTransactionException, MxUndefinedUserException
    {
        String      METHOD_NAME = "getUserByKey(MxTransaction,int)";
        DEBUG.enter( METHOD_NAME );
    
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        DEBUG.log( new StringBuffer().append( "Requesting User with key: " ).append( key ).toString() );
        MxUser                  userObject = null;
        MxLog                   log = createDefaultLogObject
                                            ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
        MxObjectID              userID;
    
        userID = transaction.getSessionUserID();
    
        try {
            MxUser                  sessionUser = mySessionManager.verifyTransaction
                                                        ( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            // The log type name records the key rather than an object ID, e.g. key 42 gives "User
            // key: 42".
            log.setTypeName( new StringBuffer().append ( "User key: " ).append( key ).toString() );
                
            // Read the user object.
            try {
                // The empty MxUser tells readObject which kind of record the integer key refers
                // to.
                userObject = (MxUser)myManager.readObject( new MxUser(), key );
            } catch ( MxUndefinedObjectException ex ) {
                // The store's generic not-found exception becomes the user-specific one, carrying
                // the key in decimal (key 42 gives "42"); because this is inside the outer try,
                // the catch below logs it as a failure and rethrows it.
                MxUndefinedUserException e = new MxUndefinedUserException( Integer.toString( key ) );
                throw e;
            }
            // Get the localized copy of the object.
            userObject = (MxUser)userObject.getLocalizedCopy( transaction.getLocale() );
            userObject.setTransaction( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
    
        // Runs only when the read, conversion and localization all succeeded.
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }

    /** 
     * Get a list of all user objects.
     */
    public List getUsers( MxTransaction transaction )
        throws MxInvalidTransactionException {
        
        String      METHOD_NAME = "getUsers(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
    
        // The empty MxUser selects the user store; no hidden-user filtering happens on this path,
        // unlike getUsers(transaction, false).
        List sortedList = getSubjects( new MxUser(), transaction );
        
        DEBUG.exit( METHOD_NAME );
        return sortedList;
    }
   
    /** 
     * Get a list of all user group objects.
     */
    public List getUserGroups( MxTransaction transaction )
        throws MxInvalidTransactionException {
        
        String      METHOD_NAME = "getUserGroups(MxTransaction)";

        DEBUG.enter( METHOD_NAME );
    
        List sortedList = getSubjects( new MxUserGroup(), transaction );

        DEBUG.exit( METHOD_NAME );
        return sortedList;
    }
    
    /**
     * Lists every user or every group, depending on the hint's runtime class, after a session
     * check that needs no privilege. Each element is overwritten in place with its localized
     * object, so the List returned is the same instance that getUsers() or getUserGroups()
     * produced, now holding localized objects with the transaction attached.
     */
    private List getSubjects( MxSubject subjectType, MxTransaction transaction )
            throws MxInvalidTransactionException {
        String       METHOD_NAME = "getSubjects(MxSubject,MxTransaction)";
        DEBUG.enter( METHOD_NAME );

        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );

        List                    userList;
        int                     listSize;
        MxSubject               userObject;
        MxLog               log = createDefaultLogObject
                                    ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                            ( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );

            if (subjectType instanceof MxUserGroup)
                userList = getUserGroups();
            else
                userList = getUsers();  

            listSize = userList.size();
            // listSize is read once before the loop; the loop only replaces elements, so the size
            // cannot change while it runs.
            for ( int counter = 0; counter < listSize; counter++ ) {
                userObject = (MxSubject)userList.get( counter );
                userObject = userObject.getLocalizedCopy( transaction.getLocale() );
                // The localized object is put into the list first and then given the transaction,
                // so the object that stays in the list carries it.
                userList.set( counter, userObject );
                userObject.setTransaction( transaction );
            }
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }

        mySessionManager.updateSession( transaction );
        
        DEBUG.exit( METHOD_NAME );
        return userList;
    }

    /** 
     * Get a list of all user objects.
     * @param transaction The session object.
     * @param hidden (boolean) If false no hidden users will be returned.
     *                         if true hidden users users will be returned.
     */
    public List getUsers( MxTransaction transaction, boolean hidden ) 
        throws MxInvalidTransactionException
    {
        // With hidden false, users whose isHidden() is true are dropped into a new list before
        // localizing; with hidden true the store's list is used as is. For example, five users of
        // which two are hidden give three entries when hidden is false and all five when it is
        // true.
        String      METHOD_NAME = "getUsers(MxTransaction,boolean)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        if ( hidden ) {
            DEBUG.log( "Requesting hidden users" );
        }
        List                    userList;
        int                     listSize;
        MxUser                  userObject;
        MxLog               log = createDefaultLogObject
                                    ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
    
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                            ( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            userList = getUsers();
            
            // remove hidden users if they may not be listed.
            if ( !hidden ) {
                listSize = userList.size();
                // A new ArrayList holds the visible users, so the localizing loop below rewrites
                // only the entries that will be returned.
                List visibleUsers = new ArrayList();
                for ( int counter = 0; counter < listSize; counter++ ) {
                    userObject = (MxUser)userList.get( counter );
                    if ( !userObject.isHidden() ) {
                        visibleUsers.add( userObject );
                    }
                }
                userList = visibleUsers;
            }
            // listSize is read again because filtering may have shortened the list.
            listSize = userList.size();
            for ( int counter = 0; counter < listSize; counter++ ) {
                userObject = (MxUser)userList.get( counter );
                userObject = (MxUser)userObject.getLocalizedCopy( transaction.getLocale() );
                userList.set( counter, userObject );
                userObject.setTransaction( transaction );
            }
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }

        mySessionManager.updateSession( transaction );
        
        DEBUG.exit( METHOD_NAME );
        return userList;
    }

    /**
     * Checks a name against the user store only, after a session check that needs no privilege.
     * The answer is traced after the try, so a rejected transaction yields a failure entry and no
     * trace line.
     */
    public boolean isDefinedUserName( MxTransaction transaction, MxUserName userName )
        throws MxInvalidTransactionException {
        String      METHOD_NAME = "isDefinedUserName(MxTransaction, MxUserName)";
        DEBUG.enter( METHOD_NAME );

        verifyParameter( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter( userName, METHOD_NAME, 1, getMxUserNameClass().getName() );

        boolean                 answer;
        MxLog             log = createDefaultLogObject
                                    ( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );

        try {
            MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
            log.setUser( sessionUser );
            log.setTransaction( transaction );

            // Only the user store is asked, so a name held only by a group is reported as not
            // defined.
            answer = myManager.isDefined( userName );
            
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }

        DEBUG.log( new StringBuffer().append( userName.toString() ).append( " defined: " ).append( answer ).toString() );
        DEBUG.exit( METHOD_NAME );
        
        return( answer );
    }
    
    /** 
     * Modify only users. The function calls modifySubject to do the actual work.
     * @param transaction The transaction object.
     * @param userObject The user object to modify.
     */
    public void modifyUser( MxTransaction transaction, MxUser userObject )
        throws MxInvalidTransactionException, MxUndefinedUserException,
               MxInvalidUserException, MxInvalidOperationException,
               MxDuplicateUserException, MxObjectPersistenceException
    {
        // The two group-related exceptions from modifySubject are traced and swallowed, so the
        // method returns normally when either occurs.
        String      METHOD_NAME = "modifyUser(MxTransaction,MxUser)";
        DEBUG.enter( METHOD_NAME );
    
        try {
            this.modifySubject( transaction, userObject );
        } catch ( MxInvalidUserGroupException ex ) {
            DEBUG.exception( ex );
        } catch ( MxUndefinedUserGroupException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }

    public void modifyUserGroup( MxTransaction transaction, MxUserGroup groupObject )
        throws MxInvalidTransactionException, MxUndefinedUserGroupException,
               MxInvalidUserGroupException, MxInvalidOperationException,
               MxDuplicateUserException, MxObjectPersistenceException
    {
        // Group counterpart; MxUndefinedUserException and MxInvalidUserException are traced and
        // swallowed, including any raised while the member users of the group are re-saved.
        String      METHOD_NAME = "modifyUserGroup(MxTransaction,MxUserGroup)";
        DEBUG.enter( METHOD_NAME );

        try {
            this.modifySubject( transaction, groupObject );
        } catch ( MxUndefinedUserException ex ) {
            DEBUG.exception( ex );
        } catch ( MxInvalidUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Transactional modify requiring SUBJECT_MODIFICATION_PRIVILEGE, with the session user stamped
     * as last modifier. A user is written to the user store and its group-derived authorizations
     * updated; a group is written to the group store, after which each member user gets
     * modifyGroup for that group ID and is saved again. Only exceptions of the five caught types
     * write a failure entry here.
     */
    private void modifySubject( MxTransaction transaction, MxSubject userObject )
        throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedUserGroupException,
               MxInvalidUserException, MxInvalidUserGroupException, MxInvalidOperationException,
               MxDuplicateUserException, MxObjectPersistenceException
    {
        String      METHOD_NAME = "modifySubject(MxTransaction,MxSubject)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( userObject, METHOD_NAME, 1, getMxUserClass().getName() );

        MxObjectID                  sessionUserID;
        MxLog                       log;
        
        sessionUserID = transaction.getSessionUserID();
        log = createDefaultLogObject( MxLogAction_t.MX_MODIFY, MxLogType_t.MX_USER );
        try {
            MxUser                      sessionUser = mySessionManager.verifyTransaction
                                                        ( transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE );
                
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( userObject.getObjectID().logString() );
                
            userObject.setModifiedBy( sessionUser.getNameString() );
            userObject.setTransaction( transaction );

            if (userObject instanceof MxUserGroup)
            {
                myGroupManager.modify( (MxUserGroup)userObject );
                //also need to modify the modifystamp of the groups of the users in that group
                 List groupMembers = this.getUserMembersOfGroup( userObject.getObjectID() );
                 for ( int i = 0; i < groupMembers.size(); i++)
                 { 
                    MxUser member = (MxUser)groupMembers.get( i );
                    member.modifyGroup( userObject.getObjectID() );
                    this.modifyUser( transaction, member );
                 }
            }    
            else    
            {
                myManager.modify( (MxUser)userObject );
                // As in the add path, authorizations are updated only after the store has accepted
                // the user.
                myAuthController.updateAuthorizationsForGroupUser( (MxUser)userObject );
            }
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidOperationException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxObjectPersistenceException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
            
        // Written only after the store write and, for a group, all member saves have completed.
        this.logSuccessfulResult( log, transaction );
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Lets any valid session change its own user record without the modification privilege, under
     * three checks that each raise MxInvalidTransactionException with code 7: the submitted
     * object's GUID must equal the session's, its name must be unchanged, and its privilege must
     * equal the session user's. Creator, creation time and object ID are then copied from the
     * stored session user, so only the remaining fields come from the caller's object.
     */
    public void modifySessionUser( MxTransaction transaction, MxUser userObject )
        throws MxInvalidTransactionException, MxUndefinedUserException,
               MxInvalidUserException, MxInvalidOperationException,
               MxDuplicateUserException, MxObjectPersistenceException
    {
        String       METHOD_NAME = "modifySessionUser(MxTransaction,MxUser)";
        
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( userObject, METHOD_NAME, 1, getMxUserClass().getName() );

        MxLog                       log;
        MxObjectID                  sessionUserID = transaction.getSessionUserID();

        log = createDefaultLogObject( MxLogAction_t.MX_MODIFY, MxLogType_t.MX_USER );
        try {
            MxUser                      sessionUser = mySessionManager.verifyTransaction( transaction, null );
                
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( userObject.getObjectID().logString() );
                
            MxObjectID                  newUserID = userObject.getObjectID();
                
            // Compared against the transaction's session ID, not against anything else in the
            // submitted object, so the submitted object must describe the session's own user.
            if ( newUserID.getGUID().equals( sessionUserID.getGUID() ) == false ) {
                throw new MxInvalidTransactionException
                                ( 7,
                                  sessionUserID.logString() );
            }
            /* Can't change a user object's name */
            if ( newUserID.getObjectName().equals( sessionUserID.getObjectName() ) == false ) {
                throw new MxInvalidTransactionException
                                ( 7,
                                  sessionUserID.logString() );
            }
            /* Cannot change a session user's privilege. */
            if ( userObject.getPrivilege().equals( sessionUser.getPrivilege() ) == false ) {
                throw new MxInvalidTransactionException
                                ( 7,
                                  sessionUser.getName().toString().toString() );
            }
            /* The create user, create time and object ID are taken from the session user. */
            userObject.setCreatedBy( sessionUser.getCreatedBy() );
            userObject.setCreatedTime( sessionUser.getCreatedTime() );
            userObject.setObjectID( sessionUser.getObjectID() );
            userObject.setModifiedBy( sessionUser.getName().toString() );

            userObject.setTransaction( transaction );

            // Written through the user store only; unlike modifySubject, no authorization update
            // for the user's groups follows.
            myManager.modify( userObject );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidOperationException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxObjectPersistenceException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
            
        this.logSuccessfulResult( log, transaction );
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
    }

    /** 
     * Delete the specified user from the directory.
     */
    public void deleteUser( MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedObjectException,
               MxObjectPersistenceException, MxInvalidOperationException,
               MxInvalidJobIDException
    {
        // Transactional user delete through deleteSubject; MxInvalidUserException and
        // MxDuplicateUserException are traced and swallowed, which also applies when deleteSubject
        // calls this for a group member left with no groups.
        String      METHOD_NAME = "deleteUser(MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        try {
            this.deleteSubject( new MxUser(), transaction, userID );
        } catch ( MxInvalidUserException ex ) {
            DEBUG.exception( ex );
        } catch ( MxDuplicateUserException ex ) {
            DEBUG.exception( ex );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /** 
     * Delete the specified user group from the directory.
     */
    public void deleteUserGroup( MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedObjectException,
               MxObjectPersistenceException, MxInvalidOperationException,
               MxInvalidJobIDException, MxInvalidUserException, MxDuplicateUserException {
        // Unlike deleteUser, passes every exception from deleteSubject on to the caller.
        String      METHOD_NAME = "deleteUserGroup(MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        this.deleteSubject( new MxUserGroup(), transaction, userID );
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Transactional delete requiring SUBJECT_MODIFICATION_PRIVILEGE. The stored record is read
     * first and its own object ID is used for every later step, verifyRemovable must pass before
     * anything is changed, and authorizations are deleted before the record itself. The nested
     * modify and delete calls made for group members each verify the transaction, log and update
     * the session on their own.
     */
    private void deleteSubject( MxSubject subjectType, MxTransaction transaction, MxObjectID userID )
        throws MxInvalidTransactionException, MxUndefinedObjectException,
               MxObjectPersistenceException, MxInvalidOperationException, MxInvalidJobIDException, 
               MxDuplicateUserException, MxInvalidUserException {
        String                  METHOD_NAME = "deleteSubject(MxSubject,MxTransaction,MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );
        verifyParameter
            ( userID, METHOD_NAME, 1, getMxObjectIDClass().getName() );

        assert userID != null;
        DEBUG.log( new StringBuffer().append( "Delete subject: " ).append( userID.logString() ).toString() );
        MxObjectID              sessionUserID = transaction.getSessionUserID();
        MxLog                   log;

        log = createDefaultLogObject( MxLogAction_t.MX_DELETE, MxLogType_t.MX_USER );
        
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                    ( transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE );
        
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            log.setTypeName( userID.logString() );

            // The test is reversed from getSubject: any hint that is not an MxUser, not only an
            // MxUserGroup, takes the group branch.
            if (!(subjectType instanceof MxUser) ){
                MxUserGroup group = myGroupManager.read( userID );
                // resolvedGroupID, taken from the stored group, is what verifyRemovable, the
                // authorization delete and each user's removeGroup receive.
                MxObjectID resolvedGroupID = group.getObjectID();

                myGroupManager.verifyRemovable( resolvedGroupID );
                // The modifier stamp here is the session ID's log string, whereas add and modify
                // stamp the session user's name.
                group.setModifiedBy( sessionUserID.logString() );
                group.setModifiedTime( System.currentTimeMillis() );
            
                group.setTransaction( transaction );

                // The group's authorizations are removed before the group record is deleted.
                myAuthController.deleteAuthorizationsForUser( transaction, resolvedGroupID );
                myGroupManager.delete( group );

                //also need to modify the users that had this group

                List       userList = myManager.listObjects();
                // Every stored user is scanned after the group record has been deleted; a
                // removeGroup result of zero or more marks a user who had the group, and a
                // negative result is skipped.
                int        userListSize = userList.size();
                for ( int counter = 0; counter < userListSize; counter++ ) {
                    MxUser user = (MxUser)userList.get( counter );
                    int numGroupsLeft = user.removeGroup( resolvedGroupID );
                    if (numGroupsLeft >= 0)// user had this group 
                    {
                        // Example: a user in groups A and B gets 1 back when A is deleted and is
                        // re-saved through modifyUser; a user only in A gets 0 and is deleted
                        // through deleteUser, which runs the user branch of this method with its
                        // task, query and collection handling.
                        if (numGroupsLeft == 0) //last group, so need to delete user            
                        {
                            DEBUG.fine( new StringBuffer().append( "No more groups for user; deleting " )
                                                      .append( user.getNameString() ).toString() );
                            // deleteUser swallows its invalid and duplicate exceptions, so those
                            // do not stop the scan; any other exception ends it with the group
                            // already deleted and the remaining users unchanged.
                            this.deleteUser( transaction, user.getObjectID()); 
                        }
                        else    
                        {
                            DEBUG.fine( new StringBuffer().append( "Reduced groups for user; modifying " )
                                                      .append( user.getNameString() ).toString() );
                            this.modifyUser( transaction, user );
                        }
                    }    
                }    
            } else {
                // The stored user, not the caller's ID, supplies resolvedUserID and is the object
                // passed to the task and group controllers.
                MxUser user = myManager.read( userID );
                MxObjectID              resolvedUserID = user.getObjectID();
                myManager.verifyRemovable( resolvedUserID );
                user.setModifiedBy( sessionUserID.logString() );
                user.setModifiedTime( System.currentTimeMillis() );
                user.setTransaction( transaction );

                // delete authorizations and tasks, reassign queries and collections to the session user and delete the user.
                myAuthController.deleteAuthorizationsForUser( transaction, resolvedUserID );
                myTaskController.deleteAllTasksForUser( transaction, user );
                // The session user performing the delete becomes the recipient of the user's
                // queries and collections, and the user record is deleted only after this.
                myGroupController.reassignQueriesAndCollectionsForUser( transaction, user, sessionUser );
                myManager.delete( user );
            }
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxUndefinedUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxObjectPersistenceException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxInvalidOperationException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        } catch ( MxDuplicateUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;            
        } catch ( MxInvalidUserException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;                        
        }
            
        // The success entry and session update come after all nested member operations have
        // finished.
        this.logSuccessfulResult( log, transaction );
        mySessionManager.updateSession( transaction );
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Untransacted read straight from the user store: no session check, no audit entry and no
     * localization. getSubject builds its transactional read on this.
     */
    public MxUser getUser( MxObjectID userID )
        throws MxUndefinedUserException {
        String      METHOD_NAME = "getUser(MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( userID, METHOD_NAME, 0, getMxObjectIDClass().getName() );
        
        MxUser              userObject;

        userObject = myManager.read( userID );
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }

    /**
     * Untransacted group read with no session check, log entry or localization; getSubject calls
     * it for group hints.
     */
    public MxUserGroup getUserGroup( MxObjectID userID )
        throws MxUndefinedUserGroupException {
        String      METHOD_NAME = "getUserGroup(MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( userID, METHOD_NAME, 0, getMxObjectIDClass().getName() );
        
        MxUserGroup              userObject;

        userObject = myGroupManager.read( userID );
        DEBUG.exit( METHOD_NAME );
        return userObject;
    }
    
    /* 
     * Get a list of all user objects.
     */
    public List getUsers()
    {
        // Returns the user store's listObjects result directly; getSubjects and
        // getUsers(transaction, hidden) call it and then replace or filter its elements.
        String      METHOD_NAME = "getUsers()";
        DEBUG.enter( METHOD_NAME );
        
        List                    userList;
        userList = myManager.listObjects();

        DEBUG.exit( METHOD_NAME );
        return userList;
    }

    /**
     * Returns the group store's list directly, with no session check; getSubjects localizes its
     * elements in place.
     */
    public List getUserGroups()
    {
        String      METHOD_NAME = "getUserGroups()";
        DEBUG.enter( METHOD_NAME );
        List                    userList;

        userList = myGroupManager.listObjects();
        DEBUG.exit( METHOD_NAME );
        return userList;
    }

    /**
     * Membership query handed to the group store with no session check; modifySubject uses it to
     * find the users to re-save after a group changes.
     */
    public List getUserMembersOfGroup( MxObjectID userGroupID )
        throws MxUndefinedUserGroupException
    {
        String      METHOD_NAME = "getUserMembersOfGroup(MxObjectID)";
        DEBUG.enter( METHOD_NAME );
        
        List                    groupUsers;
        groupUsers = myGroupManager.getUserMembersOfGroup( userGroupID );
                
        DEBUG.exit( METHOD_NAME );

        return groupUsers;
    }
    
    /**
     * Returns true if the given user name has been defined, meaning a
     * user object with the userName exists in the database.
     *
     * @return boolean (true if the userName is defined.)
     */
    public boolean isDefinedUserName( MxUserName userName )
    {
        // Untransacted variant that asks the user store directly, with no session verification or
        // log entry.
        String      METHOD_NAME = "isDefinedUserName(MxUserName)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( userName, METHOD_NAME, 0, getMxUserNameClass().getName() );

        boolean                 answer = myManager.isDefined( userName );
        
        DEBUG.exit( METHOD_NAME );
        
        return( answer );
    }
    
    /**
     * Returns the administrator template ID wrapped in a new MxObjectID built from the store's
     * value; any valid session may ask, and only a failed verification is logged.
     */
    public MxObjectID getAdministratorTemplateID( MxTransaction transaction )
        throws MxInvalidTransactionException 
    {
        String      METHOD_NAME = "getAdministratorTemplateID(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );

        MxObjectID      adminTemplate;
        
        MxLog log = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
    
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                    ( transaction, null );
        
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            // The ID is built before updateSession, so the session is touched only once the value
            // exists.
            adminTemplate = new MxObjectID( myManager.getAdministratorTemplateID() );
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
        DEBUG.exit( METHOD_NAME );
        return adminTemplate;
    }
    
    /**
     * Same flow as getAdministratorTemplateID, using the store's operator template value.
     */
    public MxObjectID getOperatorTemplateID( MxTransaction transaction )
        throws MxInvalidTransactionException 
    {
        String      METHOD_NAME = "getOperatorTemplateID(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );

        MxObjectID      operatorTemplate;
    
        MxLog log = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
    
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                    ( transaction, null );
        
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            operatorTemplate = new MxObjectID( myManager.getOperatorTemplateID() );
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
        DEBUG.exit( METHOD_NAME );
        return operatorTemplate;
    }
    
    /**
     * Same flow as getAdministratorTemplateID, using the store's user template value.
     */
    public MxObjectID getUserTemplateID( MxTransaction transaction )
        throws MxInvalidTransactionException 
    {
        String      METHOD_NAME = "getUserTemplateID(MxTransaction)";
        DEBUG.enter( METHOD_NAME );
        verifyParameter
            ( transaction, METHOD_NAME, 0, getMxTransactionClass().getName() );

        MxObjectID      userTemplate;
    
        MxLog log = createDefaultLogObject( MxLogAction_t.MX_LIST, MxLogType_t.MX_USER );
    
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction
                                                    ( transaction, null );
        
            log.setUser( sessionUser );
            log.setTransaction( transaction );
            userTemplate = new MxObjectID( myManager.getUserTemplateID() );
            mySessionManager.updateSession( transaction );
        } catch ( MxInvalidTransactionException e ) {
            this.logFailedResult( log, transaction, e, METHOD_NAME );
            throw e;
        }
        DEBUG.exit( METHOD_NAME );
        return userTemplate;
    }
    
    /**
     * Untransacted read chosen by the hint: an MxUser reads the user store, an MxUserGroup the
     * group store, any other non-null hint returns null without reading, and a null hint reads the
     * generic subject store, letting a caller fetch an ID without knowing whether it is a user or
     * a group. The three-argument addSubject uses both the typed and the null form.
     */
    public MxSubject readSubject( MxObjectID objectID, MxSubject subjectType )
        throws MxUndefinedUserException, MxUndefinedUserGroupException
    {
        String                  METHOD_NAME = "readSubject(MxObjectID,MxSubject)";
        DEBUG.enter( METHOD_NAME );
        MxSubject                theSubject = null;
        
        if (subjectType != null)
            if (subjectType instanceof MxUser) 
                theSubject = myManager.read(objectID);
            else if (subjectType instanceof MxUserGroup) 
                theSubject = myGroupManager.read(objectID);
            else
                theSubject = null;
        else
            theSubject = mySubjectManager.read(objectID);
            
        DEBUG.exit( METHOD_NAME );
        return ( theSubject );
    }

    /*
     * Name: processEvent
     * Description: 
     * The controller to process an MxEvent type.
     * On a rename event the authorization info is remapped; events with a
     * user payload are passed on to the superclass.
     */
    public void processEvent( MxEvent event )
    {
        String                  METHOD_NAME = "processEvent(MxEvent)";
        DEBUG.enter( METHOD_NAME );

        MxEventType_t type = event.getEventType();
        // A rename triggers a full authorization refresh whatever the payload is, groups included.
        if (type.equals( MxEventType_t.Values.OBJECT_RENAMED_EVENT))
        {
            // Remap auth info to reflect new name.
            myAuthManager.updateAuthorizationInfo();
            DEBUG.log( "User rename event" );
        }
        // Only events whose payload is an MxUser reach the superclass handler; group events stop
        // here, apart from the rename refresh above.
        if ( event.getPayload() instanceof MxUser ) {
            super.processEvent( event );
        }
        DEBUG.exit( METHOD_NAME );
    }

    // Cached class objects.
    static Class userControllerClass;
    static Class mxUserClass;
    static Class transactionClass;
    static Class objectIdClass;
    static Class userNameClass;
    
    /**
     * Each getter loads its class on the first call and returns the cached Class after that; the
     * names passed to loadClass must match the imported types, since verifyParameter receives
     * getName() of the result.
     */
    static Class getMxUserClass () {	
	return mxUserClass == null ? ( mxUserClass = loadClass( "com.hp.mx.core.subjects.usermanager.MxUser" ) ) : mxUserClass;
    } ;
    static Class getMxTransactionClass () {
	return transactionClass == null ? ( transactionClass = loadClass( "com.hp.mx.core.daemon.MxTransaction" ) ) : transactionClass;
    }
    static Class getMxObjectIDClass() {
	return objectIdClass == null ? ( objectIdClass = loadClass( "com.hp.mx.core.objectmodel.MxObjectID" ) ) : objectIdClass;
    }
    static Class getMxUserNameClass() {
	return userNameClass == null ? ( userNameClass = loadClass( "com.hp.mx.core.subjects.usermanager.MxUserName" ) ) : userNameClass;
    }
    // Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError.
    static Class loadClass ( String className ) {
	try {
	    return Class.forName( className );
	} catch ( java.lang.ClassNotFoundException e ) {
	    // NoClassDefFoundError is unchecked, so the DEBUG initializer and the getters can call
	    // loadClass without declaring or catching ClassNotFoundException.
	    throw new NoClassDefFoundError( e.getMessage() );
	}
    }    
}
