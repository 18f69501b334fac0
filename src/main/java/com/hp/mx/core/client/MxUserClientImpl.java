package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Client-side user and user-group operations. Each method forwards to the user controller under a
 * fresh transaction from the owning session and traces entry and exit. A RemoteException from the
 * controller surfaces to callers as MxSessionClosedException. Because that exception is thrown
 * without being declared, it must be unchecked, so callers are not forced by the compiler to
 * handle a lost connection.
 */
public class MxUserClientImpl extends MxClientImpl implements MxUserClient
{
    // TRACER-related items.
    //
    private static final String TRACER_NAME = "MxUserClientImpl";

    /**
     * The tracer's class comes from the cached static field, or is looked up by name and cached on
     * first use. The field is declared further down, but static fields start out null, so the
     * first branch always runs while the class is being initialised.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxUserClientImpl.userClientImplClass == null ?
        (MxUserClientImpl.userClientImplClass =
            classForName("com.hp.mx.core.client.MxUserClientImpl"))
            : MxUserClientImpl.userClientImplClass);

    /**
     * The same object is also passed to the superclass constructor; both references are set once
     * at construction.
     */
    protected MxUserControllerIfc myController;
    /**
     * This session supplies the transaction token for every call, so all operations share its
     * authentication and authorization.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Base constructor.
     *
     * @param sessionManager the session manager to be associated
     * @param userController the controller implementation to be associated
     */
    public MxUserClientImpl(MxSessionClientImpl sessionManager,
                            MxUserControllerIfc userController)
    {
        // The superclass must be built first; the controller is handed to it before this class
        // keeps its own typed reference.
        super(userController);

        final String METHOD_NAME =
            "MxUserControllerImpl(MxSessionManager,MxUserControllerIfc)";
        DEBUG.enter(METHOD_NAME);

        mySession = sessionManager;
        myController = userController;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds a new management server user.
     *
     * @param newUser a fully-defined server user (including credentials)
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxDuplicateUserException Ths user already exists.
     * @exception MxInvalidUserException The specified user is not appropriate.
     */
    public void addUser(MxUser newUser)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserException
    {
        final String METHOD_NAME = "addUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // A new transaction is taken per call, so a failed call never reuses a token from an
            // earlier one.
            myController.addUser(mySession.nextTransaction(), newUser);
        }
        catch (RemoteException e)
        {
            // Remote failures are traced and then reported as a closed session, which drops the
            // RemoteException's own type. The controller's checked exceptions are not caught here
            // and reach the caller unchanged.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // addUser

    /**
     * Adds a new management server user.
     *
     * @param newUser a fully-defined server user (including credentials)
     * @param authSourceUserID the object identifier of the authoritative source
     *
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxDuplicateUserException Ths user already exists.
     * @exception MxInvalidUserException The specified user is not appropriate.
     * @exception MxUndefinedObjectException Reference to a non-existent object.
     */
    public void addUser(MxUser newUser, MxObjectID authSourceUserID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserException, MxUndefinedObjectException
    {
        final String METHOD_NAME = "addUser(MxUser,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // The authoritative source ID is passed through as given; any check that it exists
            // happens on the controller side, which is why MxUndefinedObjectException is declared.
            myController.addUser(mySession.nextTransaction(), newUser,
                                 authSourceUserID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // addUser

    /**
     * Adds a new management server user subject.
     *
     * @param newUser a fully-defined server user (including credentials)
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxDuplicateUserException Ths user already exists.
     * @exception MxInvalidUserGroupException The specified group is not appropriate.
     */
    public void addUserGroup(MxUserGroup newUser)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserGroupException
    {
        final String METHOD_NAME = "addUserGroup(MxUserGroup)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.addUserGroup(mySession.nextTransaction(), newUser);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // addUserGroup

    /**
     * Adds a new management server user subject.
     *
     * @param newUser a fully-defined server user (including credentials)
     * @param authSourceUserID the object identifier of the authoritative source
     *
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxDuplicateUserException Ths user already exists.
     * @exception MxInvalidUserGroupException The specified group is not appropriate.
     * @exception MxUndefinedObjectException Reference to a non-existent object.
     */
    public void addUserGroup(MxUserGroup newUser,
                             MxObjectID authSourceUserID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxObjectPersistenceException, MxDuplicateUserException,
               MxInvalidUserGroupException, MxUndefinedObjectException
    {
        final String METHOD_NAME = "addUserGroup(MxUserGroup,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.addUserGroup(mySession.nextTransaction(), newUser,
                                      authSourceUserID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // addUserGroup

    /**
     * Deletes an existing management server user.
     *
     * @param userID the management server user object identifier to be deleted
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxInvalidOperationException Cannot delete existing administrative user.
     * @exception MxInvalidJobIDException A pre-requisite for a real-time configuration job has not been satisfied.
     * @exception MxUndefinedObjectException Reference to a non-existent object.
     */
    public void deleteUser(MxObjectID userID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedObjectException, MxObjectPersistenceException,
               MxInvalidOperationException, MxInvalidJobIDException
    {
        final String METHOD_NAME = "deleteUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // Per the documented contract, the controller refuses to delete the existing
            // administrative user and reports it as MxInvalidOperationException.
            myController.deleteUser(mySession.nextTransaction(), userID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // deleteUser

    /**
     * Deletes an existing management server user subject.
     *
     * @param userID the management server user object identifier to be deleted
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxObjectPersistenceException Failure to persist the user.
     * @exception MxInvalidOperationException Cannot delete existing administrative user.
     * @exception MxInvalidJobIDException A pre-requisite for a real-time configuration job has not been satisfied.
     * @exception MxInvalidUserException The associated template user could not be deleted.
     * @exception MxDuplicateUserException The subject group cannot be deleted until all member users are deleted.
     * @exception MxUndefinedObjectException Reference to a non-existent object.
     */
    public void deleteUserGroup(MxObjectID userID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedObjectException, MxObjectPersistenceException,
               MxInvalidOperationException, MxInvalidJobIDException,
               MxInvalidUserException, MxDuplicateUserException
    {
        final String METHOD_NAME = "deleteUserGroup(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // Per the documented contract, a group that still has member users is reported as
            // MxDuplicateUserException, not as an invalid operation.
            myController.deleteUserGroup(mySession.nextTransaction(), userID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // deleteUserGroup

    /**
     * Determines if the specified user name is already defined as a user
     * object.
     *
     * @param userName the persisted user name for a desired user object
     * @return <b>true</b> if the specified user name is already defined;
     *         <b>false</b> if not
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     */
    public boolean isDefinedUserName(MxUserName userName)
        throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "isDefinedUserName(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        // This default only satisfies definite assignment. On a remote failure the method throws
        // instead of returning false.
        boolean isDefined = false;

        try
        {
            isDefined = myController.isDefinedUserName(mySession.nextTransaction(),
                                                       userName);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (isDefined);
    } // isDefinedUserName

    /**
     * Modifies an existing management server user.
     *
     * @param modifiedUser the previously-retrieved user and updated.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserException Reference to a non-existent management server user.
     * @exception MxInvalidUserException Invalid user detected.
     * @exception MxInvalidOperationException attempting to change UID, Administrators authorization, session user, objectID.
     * @exception MxDuplicateUserException Duplicate user detected.
     * @exception MxObjectPersistenceException Failure to persist the user.
     */
    public void modifyUser(MxUser modifiedUser)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedUserException, MxInvalidUserException,
               MxInvalidOperationException, MxDuplicateUserException,
               MxObjectPersistenceException
    {
        final String METHOD_NAME = "modifyUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.modifyUser(mySession.nextTransaction(), modifiedUser);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // modifyUser

    /**
     * Modifies an existing management server user group.
     *
     * @param modifiedUser the previously-retrieved user and updated.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserGroupException Reference to a non-existent management server user subject.
     * @exception MxInvalidUserGroupException Invalid user subject detected.
     * @exception MxInvalidOperationException attempting to change UID, Administrators authorization, session user, objectID.
     * @exception MxDuplicateUserException Duplicate user detected.
     * @exception MxObjectPersistenceException Failure to persist the user.
     */
    public void modifyUserGroup(MxUserGroup modifiedUser)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedUserGroupException,
               MxInvalidUserGroupException,
               MxInvalidOperationException,
               MxDuplicateUserException,
               MxObjectPersistenceException
    {
        final String METHOD_NAME = "modifyUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.modifyUserGroup(mySession.nextTransaction(), modifiedUser);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // modifyUserGroup

    /**
     * Modifies an existing session user.
     *
     * @param modifiedUser the previously-retrieved session user and updated.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserException Reference to a non-existent management server user.
     * @exception MxInvalidUserException Invalid user detected.
     * @exception MxInvalidOperationException attempting to change UID, Administrators authorization, session user, objectID.
     * @exception MxDuplicateUserException Duplicate user detected.
     * @exception MxObjectPersistenceException Failure to persist the user.
     */
    public void modifySessionUser(MxUser modifiedUser)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedUserException, MxInvalidUserException,
               MxInvalidOperationException, MxDuplicateUserException,
               MxObjectPersistenceException
    {
        final String METHOD_NAME = "modifySessionUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // This goes to a separate controller entry point from modifyUser, so edits to the
            // signed-in user's own record follow the session-user path.
            myController.modifySessionUser(mySession.nextTransaction(), modifiedUser);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
    } // modifySessionUser

    /**
     * Retrieves an existing user by object identifier.
     *
     * @param userID the object identifier of the desired user object to be retrieved
     * @return the identified user object
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserException Reference to a non-existent management server user.
     */
    public MxUser getUser(MxObjectID userID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedUserException
    {
        final String METHOD_NAME = "getUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // A null return is possible only if the controller itself returns null; a remote failure
        // throws instead.
        MxUser user = null;

        try
        {
            user = myController.getUser(mySession.nextTransaction(), userID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (user);
    } // getUser

    /**
     * Retrieves an existing user subject by object identifier.
     *
     * @param userID the object identifier of the desired user object to be retrieved
     * @return the identified user subject
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserGroupException Reference to a non-existent management server user group.
     */
    public MxUserGroup getUserGroup(MxObjectID userID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedUserGroupException
    {
        final String METHOD_NAME = "getSubject(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxUserGroup userGroup = null;

        try
        {
            userGroup =
                myController.getUserGroup(
                    mySession.nextTransaction(),
                    userID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (userGroup);
    } // getUserGroup

    /**
     * Gets the user object for the default administrative account.
     *
     * @return a user object for the default administrative account
     */
    public MxUser getDefaultAdminUser() throws MxFailedAuthenticationException,
                                               MxInvalidTransactionException
    {
        final String METHOD_NAME = "getDefaultAdminUser()";
        DEBUG.enter(METHOD_NAME);

        MxUser user = null;

        try
        {
            // The trace exit here sits in finally, so it runs on success, on the remote failure
            // and on any checked exception from the controller. The catch block therefore does not
            // log the exit itself.
            user = myController.getDefaultAdminUser(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            throw (new MxSessionClosedException());
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }

        return (user);
    } // getDefaultAdminUser

    /**
     * Retrieves a management server user by UID.
     *
     * @param key user UID
     * @return the management server user object with that UID
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     * @exception MxUndefinedUserException Reference to a non-existent management server user.
     */
    public MxUser getUserByKey(int key) throws MxFailedAuthenticationException,
                                               MxInvalidTransactionException,
                                               MxUndefinedUserException
    {
        final String METHOD_NAME = "getUserByKey(int)";
        DEBUG.enter(METHOD_NAME);

        MxUser user = null;

        try
        {
            // The key is the user's numeric UID, not its object ID; an unknown UID is reported as
            // MxUndefinedUserException.
            user = myController.getUserByKey(mySession.nextTransaction(),
                                             key);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (user);
    } // getUserByKey

    /**
     * Gets all defined user objects, except those with hidden access.
     *
     * @return the identified user objects
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     */
    public List getUsers() throws MxFailedAuthenticationException,
                                  MxInvalidTransactionException
    {
        final String METHOD_NAME = "getUsers()";
        DEBUG.enter(METHOD_NAME);

        List users = null;

        try
        {
            // This overload leaves out users with hidden access. Use getUsers(true) to include
            // them.
            users = myController.getUsers(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (users);
    } // getUsers

    /**
     * Gets all defined user subjects.
     * @return the identified user groups.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException   Insufficient team/authorization levels held.
     */
    public List getUserGroups()
        throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "getUserGroups()";
        DEBUG.enter(METHOD_NAME);

        List userGroups = null;

        try
        {
            userGroups = myController.getUserGroups(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (userGroups);
    }

    /**
     * Gets all defined user, including those with hidden access.
     *
     * @param hidden <b>true</b> if hidden users are to be included;
     *               <b>false</b> if limited to non-hidden.
     * @return the identified user objects
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     * @exception MxInvalidTransactionException Insufficient team/authorization levels held.
     */
    public List getUsers(boolean hidden)
        throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "getUsers(boolean)";
        DEBUG.enter(METHOD_NAME);

        List users = null;

        try
        {
            // With hidden set to false, this should give the same set as getUsers().
            users = myController.getUsers(mySession.nextTransaction(),
                                          hidden);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (users);
    }

    /**
     * Gets a formatted list of member group names.
     */
    public String translateMemberGroupsForDisplay(
        MxObjectID[] memberGroups)
        throws MxFailedAuthenticationException, MxInvalidTransactionException,
               MxUndefinedUserGroupException
    {
        final String METHOD_NAME =
            "translateMemberGroupsForDisplay(MxObjectID[])";
        DEBUG.enter(METHOD_NAME);

        StringBuffer display = new StringBuffer("");

        if ((memberGroups != null) && (memberGroups.length > 0))
        {
            try
            {
                // Each group is fetched with its own transaction, so an array of n IDs makes n
                // separate controller calls.
                for (int i = 0; i < memberGroups.length; i++)
                {
                    MxUserGroup currentGroup = null;

                    currentGroup = myController.getUserGroup(
                        mySession.nextTransaction(), memberGroups[i]);
                    String groupName = currentGroup.getNameString();
                    if ((groupName != null) && (groupName.length() > 0))
                    {
                        // The separator is written before each name except the first one kept, so
                        // there is never a leading or trailing "; ".
                        if (display.length() > 0)
                        {
                            display.append("; ");
                        } // if
                        display.append(currentGroup.getNameString());
                    } // if
                } // for
            }
            catch (MxUndefinedUserGroupException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw (e);
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw (new MxSessionClosedException());
            }
        }

        // The result is logged even when empty, so a trace shows that the method ran for a null or
        // empty array.
        DEBUG.log("member groups: " + display.toString());
        DEBUG.exit(METHOD_NAME);
        return (display.toString());
    } // translateMemberGroupsForDisplay

    /**
     * Obtains the user object ID for the "master" administrator template.
     * @return the object ID of the user template
     * @exception MxInvalidTransactionException   Insufficient team/authorization levels held.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     */
    public MxObjectID getAdministratorTemplateID()
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getAdministratorTemplateID()";
        DEBUG.enter(METHOD_NAME);

        MxObjectID adminTemplate = null;

        try
        {
            // The administrator, operator and user template getters differ only in which
            // controller method they call; each returns an object ID, not the template user
            // itself.
            adminTemplate = myController.getAdministratorTemplateID(
                mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (adminTemplate);
    } // getAdministratorTemplateID

    /**
     * Obtains the user object ID for the "master" operator template.
     * @return the object ID of the user template
     * @exception MxInvalidTransactionException   Insufficient team/authorization levels held.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     */
    public MxObjectID getOperatorTemplateID()
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getOperatorTemplateID()";
        DEBUG.enter(METHOD_NAME);

        MxObjectID operatorTemplate = null;

        try
        {
            operatorTemplate = myController.getOperatorTemplateID(
                mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (operatorTemplate);
    } // getOperatorTemplateID

    /**
     * Obtains the user object ID for the "master" user template.
     * @return the object ID of the user template
     * @exception MxInvalidTransactionException   Insufficient team/authorization levels held.
     * @exception MxFailedAuthenticationException Failure to provide valid credentials.
     */
    public MxObjectID getUserTemplateID()
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getUserTemplateID()";
        DEBUG.enter(METHOD_NAME);

        MxObjectID userTemplate = null;

        try
        {
            userTemplate = myController.getUserTemplateID(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (new MxSessionClosedException());
        }

        DEBUG.exit(METHOD_NAME);
        return (userTemplate);
    } // getUserTemplateID

    /**
     * Cache for the tracer's class lookup above. Package-private and unsynchronised; it is written
     * during class initialisation, which the JVM runs only once.
     */
    static Class userClientImplClass;

    /**
     * Looks up a class by name for the tracer. A ClassNotFoundException becomes
     * NoClassDefFoundError, an Error, so it can be thrown from a static initializer without being
     * declared. The original message is kept, but the cause is not attached.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} // MxUserClientImpl
