/*
 * Client-side proxy for a remote controller of users, user groups and event listeners. Each
 * interface method packs its arguments into an Object array and passes them to the RemoteRef given
 * at construction, together with a cached reflective Method and a fixed long method hash; the
 * RemoteRef performs the remote call. Results come back as Object and are cast to the declared
 * return type, and the boolean result is unwrapped from a Boolean. Runtime, remote and declared
 * checked exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException. The static initializer must fill all twenty-two Method fields before the
 * first call, because every remote method reads one of them.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Declared final, so no subclass can change how calls map onto remote operations. Extending
 * RemoteStub makes each instance serializable, so the stub can be passed between JVMs. The
 * inherited protected ref field carries every call.
 */
public final class MxUserControllerImpl_Stub extends RemoteStub implements MxUserControllerIfc, Remote
{

	/**
	 * The superclass stores the reference in the inherited ref field, and every method below reads
	 * that field. A stub built around a null reference would throw NullPointerException on its
	 * first call rather than here.
	 */
	public MxUserControllerImpl_Stub(RemoteRef remoteref)
    {
        // Nothing else is set up per instance, because the Method objects and Class objects are
        // static and shared by all stubs of this class.
        super(remoteref);
    }

	/**
	 * Registers a listener through the remote controller. The interface declares no domain
	 * exceptions for this call, so only RuntimeException and RemoteException pass through
	 * unchanged. Any other checked exception becomes UnexpectedException.
	 */
	public void addListener(MxRemoteEventListener mxremoteeventlistener)
        throws RemoteException
    {
        try
        {
            // The long value is the method hash that RemoteRef.invoke sends so the server can tell
            // which method is meant. It must match the hash the server computes for the same
            // signature. If the interface changes and the two no longer match, the server cannot
            // resolve the call.
            ref.invoke(this, $method_addListener_0, new Object[] {
                mxremoteeventlistener
            }, -3990389701516753315L);
            // The remote method is void, so whatever invoke returns is not read.
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // This catch must come before the general Exception catch. Otherwise server-side or
            // transport runtime exceptions would be wrapped instead of rethrown as they are.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Connection, marshalling and other RMI failures reach the caller unchanged as
            // RemoteException.
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Only a checked exception the method does not declare ends up here.
            // UnexpectedException is itself a RemoteException, so the caller still sees only the
            // declared throws list.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Two-argument form of addUser. The transaction travels with the user on every call, and the
	 * server may report an invalid transaction, a persistence failure, a duplicate or an invalid
	 * user. Each of these gets its own catch, so it reaches the caller as its own type.
	 */
	public void addUser(MxTransaction transaction, MxUser mxuser)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, RemoteException
    {
        try
        {
            // The argument order, transaction then user, must match the parameter types used to
            // look up $method_addUser_1 in the static initializer.
            ref.invoke(this, $method_addUser_1, new Object[] {
                transaction, mxuser
            }, -8389081895325142837L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            // Each declared domain exception is caught by its own type so it skips the
            // UnexpectedException wrapper at the end of the chain.
            throw mxinvalidtransactionexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Three-argument overload of addUser that also sends an MxObjectID. It adds
	 * MxUndefinedObjectException to the declared failures of the two-argument form. The two
	 * overloads share a name, so a different Method field and a different hash keep them apart.
	 */
	public void addUser(MxTransaction transaction, MxUser mxuser, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxDuplicateUserException, 
               MxInvalidUserException, RemoteException
    {
        try
        {
            // The array now holds three entries, in the order transaction, user, id, matching the
            // three-parameter lookup stored in $method_addUser_2.
            ref.invoke(this, $method_addUser_2, new Object[] {
                transaction, mxuser, mxobjectid
            }, 6195923509925648596L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxUndefinedObjectException mxundefinedobjectexception)
        {
            // This catch exists only in the overload that takes an object id, because only that
            // form declares this exception.
            throw mxundefinedobjectexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Adds a user group within the given transaction. Its declared failures mirror those of
	 * addUser, except that an invalid group is reported through MxInvalidUserGroupException. A
	 * duplicate is still reported through MxDuplicateUserException.
	 */
	public void addUserGroup(MxTransaction transaction, MxUserGroup mxusergroup)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserGroupException, 
               RemoteException
    {
        try
        {
            // The group object is sent as the second array element, matching the (MxTransaction,
            // MxUserGroup) lookup that fills $method_addUserGroup_3.
            ref.invoke(this, $method_addUserGroup_3, new Object[] {
                transaction, mxusergroup
            }, -5498214303913680073L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserGroupException mxinvalidusergroupexception)
        {
            throw mxinvalidusergroupexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Overload of addUserGroup that also sends an MxObjectID and can additionally fail with
	 * MxUndefinedObjectException.
	 */
	public void addUserGroup(MxTransaction transaction, MxUserGroup mxusergroup, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxDuplicateUserException, 
               MxInvalidUserGroupException, RemoteException
    {
        try
        {
            // Uses $method_addUserGroup_4 and its own hash, so the server dispatches to the
            // three-parameter signature and not to the two-parameter one.
            ref.invoke(this, $method_addUserGroup_4, new Object[] {
                transaction, mxusergroup, mxobjectid
            }, 8510286815474993953L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxUndefinedObjectException mxundefinedobjectexception)
        {
            throw mxundefinedobjectexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserGroupException mxinvalidusergroupexception)
        {
            throw mxinvalidusergroupexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Resolves a class by name with Class.forName. Within this class, only the static initializer
	 * calls it, to fill the cached Class fields. A missing class becomes NoClassDefFoundError,
	 * which is an Error. It therefore escapes the initializer's NoSuchMethodException catch and
	 * stops the class from initializing. Only the exception message is carried over, not the
	 * original exception.
	 */
	static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

	/**
	 * Deletes a user identified by an MxObjectID within a transaction. The declared throws list
	 * includes an exception from the sshClient package, which is rethrown as its own type like the
	 * others.
	 */
	public void deleteUser(MxTransaction transaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxUndefinedObjectException, 
               MxInvalidJobIDException, RemoteException
    {
        try
        {
            // Only the id is sent, not a user object. This matches the (MxTransaction, MxObjectID)
            // lookup for $method_deleteUser_5.
            ref.invoke(this, $method_deleteUser_5, new Object[] {
                transaction, mxobjectid
            }, 5752936020254374817L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidOperationException mxinvalidoperationexception)
        {
            throw mxinvalidoperationexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxUndefinedObjectException mxundefinedobjectexception)
        {
            throw mxundefinedobjectexception;
        }
        catch(MxInvalidJobIDException mxinvalidjobidexception)
        {
            throw mxinvalidjobidexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Deletes a user group identified by an MxObjectID. Its throws list is the longest here: seven
	 * domain exceptions plus RemoteException, including the user-level duplicate and invalid-user
	 * exceptions. Each has a dedicated catch below.
	 */
	public void deleteUserGroup(MxTransaction transaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxUndefinedObjectException, 
               MxDuplicateUserException, MxInvalidUserException, MxInvalidJobIDException, RemoteException
    {
        try
        {
            // This call has the same parameter types as deleteUser. Only the Method field and the
            // hash tell the server which operation is requested.
            ref.invoke(this, $method_deleteUserGroup_6, new Object[] {
                transaction, mxobjectid
            }, -3706161371764627574L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidOperationException mxinvalidoperationexception)
        {
            throw mxinvalidoperationexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxUndefinedObjectException mxundefinedobjectexception)
        {
            throw mxundefinedobjectexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxInvalidJobIDException mxinvalidjobidexception)
        {
            throw mxinvalidjobidexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Asks the server for an MxObjectID and returns it after a cast. The only declared domain
	 * failure is an invalid transaction.
	 */
	public MxObjectID getAdministratorTemplateID(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAdministratorTemplateID_7, new Object[] {
                transaction
            }, 2072917144805343129L);
            // The cast happens inside the try. If the server returns another type, the
            // ClassCastException is a RuntimeException and is rethrown unchanged by the first
            // catch rather than wrapped.
            return (MxObjectID)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Fetches an MxUser from the server using only the transaction. The returned object is the
	 * deserialized copy that invoke produces, and it is cast to MxUser.
	 */
	public MxUser getDefaultAdminUser(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getDefaultAdminUser_8, new Object[] {
                transaction
            }, 6705368129397449184L);
            return (MxUser)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Same call shape as getAdministratorTemplateID: one transaction argument, an MxObjectID
	 * result, and only an invalid transaction declared. The two differ only in Method field and
	 * hash.
	 */
	public MxObjectID getOperatorTemplateID(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getOperatorTemplateID_9, new Object[] {
                transaction
            }, -6246234388933489034L);
            return (MxObjectID)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Looks up one user by MxObjectID. An unknown id comes back as MxUndefinedUserException, which
	 * the caller receives as that type.
	 */
	public MxUser getUser(MxTransaction transaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // The result is read into obj and then cast. A null from the server passes the cast
            // and is returned as null.
            Object obj = ref.invoke(this, $method_getUser_10, new Object[] {
                transaction, mxobjectid
            }, -2140869126159520158L);
            return (MxUser)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedUserException mxundefinedusrexception)
        {
            throw mxundefinedusrexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Looks up a user by an int key. The key has to be boxed because the argument array holds only
	 * objects.
	 */
	public MxUser getUserByKey(MxTransaction transaction, int i)
        throws MxInvalidTransactionException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // Example: getUserByKey(t, 7) sends the array {t, Integer(7)}. The Method looked up
            // with Integer.TYPE tells RMI that the parameter is the primitive int.
            Object obj = ref.invoke(this, $method_getUserByKey_11, new Object[] {
                transaction, new Integer(i)
            }, -1677168595896180425L);
            return (MxUser)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedUserException mxundefinedusrexception)
        {
            throw mxundefinedusrexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Looks up one user group by MxObjectID. A missing group is reported as
	 * MxUndefinedUserGroupException, not as the user-level exception used by getUser.
	 */
	public MxUserGroup getUserGroup(MxTransaction transaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxUndefinedUserGroupException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getUserGroup_12, new Object[] {
                transaction, mxobjectid
            }, -7852810259991625662L);
            return (MxUserGroup)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedUserGroupException undefinedusergroupexception)
        {
            throw undefinedusergroupexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Returns the server's group list as a raw List. Nothing here checks the element types, so a
	 * caller that casts elements finds out about a mismatch only when it reads them.
	 */
	public List getUserGroups(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getUserGroups_13, new Object[] {
                transaction
            }, 5446239902371190336L);
            return (List)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Third of the template-id getters. It has the same shape as the administrator and operator
	 * variants, with its own Method field and hash.
	 */
	public MxObjectID getUserTemplateID(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getUserTemplateID_14, new Object[] {
                transaction
            }, -1462349600395618205L);
            return (MxObjectID)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * One-argument overload of getUsers. It returns a raw List of whatever the server sends.
	 */
	public List getUsers(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            // Uses $method_getUsers_15, which was looked up with the single MxTransaction
            // parameter. That keeps this overload separate from the boolean one below.
            Object obj = ref.invoke(this, $method_getUsers_15, new Object[] {
                transaction
            }, 2995408663727340319L);
            return (List)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Overload of getUsers that also passes a boolean flag to the server. How the flag affects the
	 * result is decided entirely on the server.
	 */
	public List getUsers(MxTransaction transaction, boolean flag)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            // The flag is boxed, so getUsers(t, true) sends {t, Boolean(true)}. Boolean.TYPE in
            // the matching lookup marks the parameter as primitive.
            Object obj = ref.invoke(this, $method_getUsers_16, new Object[] {
                transaction, new Boolean(flag)
            }, 5264950584970536928L);
            return (List)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Asks the server whether a user name is defined and returns a primitive boolean.
	 */
	public boolean isDefinedUserName(MxTransaction transaction, MxUserName mxusername)
        throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_isDefinedUserName_17, new Object[] {
                transaction, mxusername
            }, 108880389279807546L);
            // invoke returns the result as an Object, so it is cast to Boolean and unwrapped. A
            // null result would make the unwrapping throw NullPointerException, which the
            // RuntimeException catch rethrows.
            return ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Updates a user through a separate remote operation from modifyUser. It has the same
	 * parameters and the same six declared domain exceptions; only $method_modifySessionUser_18
	 * and the hash differ.
	 */
	public void modifySessionUser(MxTransaction transaction, MxUser mxuser)
        throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, 
               MxUndefinedUserException, RemoteException
    {
        try
        {
            // The order transaction then user must match the lookup that fills
            // $method_modifySessionUser_18.
            ref.invoke(this, $method_modifySessionUser_18, new Object[] {
                transaction, mxuser
            }, 7385188045374724551L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidOperationException mxinvalidoperationexception)
        {
            throw mxinvalidoperationexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefinedusrexception)
        {
            throw mxundefinedusrexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Updates an existing user. Besides the failures that addUser can report, the server may
	 * report an invalid operation or an undefined user.
	 */
	public void modifyUser(MxTransaction transaction, MxUser mxuser)
        throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, 
               MxUndefinedUserException, RemoteException
    {
        try
        {
            // The hash and Method field select modifyUser on the server, not modifySessionUser,
            // even though the argument arrays look the same.
            ref.invoke(this, $method_modifyUser_19, new Object[] {
                transaction, mxuser
            }, -3313293739175419241L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidOperationException mxinvalidoperationexception)
        {
            throw mxinvalidoperationexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefinedusrexception)
        {
            throw mxundefinedusrexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Updates a user group. Group validation and lookup failures use the group-specific exception
	 * types, while a duplicate is still reported through MxDuplicateUserException.
	 */
	public void modifyUserGroup(MxTransaction transaction, MxUserGroup mxusergroup)
        throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserGroupException, 
               MxUndefinedUserGroupException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_modifyUserGroup_20, new Object[] {
                transaction, mxusergroup
            }, -8091796706545957636L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidOperationException mxinvalidoperationexception)
        {
            throw mxinvalidoperationexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxDuplicateUserException mxduplicateuserexception)
        {
            throw mxduplicateuserexception;
        }
        catch(MxInvalidUserGroupException mxinvalidusergroupexception)
        {
            throw mxinvalidusergroupexception;
        }
        catch(MxUndefinedUserGroupException undefinedusergroupexception)
        {
            // Last of the group-specific catches. A failure not listed above falls through to the
            // UnexpectedException wrapper.
            throw undefinedusergroupexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Counterpart of addListener. It is looked up on MxControllerIfc rather than on the
	 * user-controller interface, and it declares only RemoteException.
	 */
	public void removeListener(MxRemoteEventListener mxremoteeventlistener)
        throws RemoteException
    {
        try
        {
            // The same listener object given to addListener is sent here. Whether the server
            // matches the two is decided on the server.
            ref.invoke(this, $method_removeListener_21, new Object[] {
                mxremoteeventlistener
            }, 2909321251539056444L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Identifies the serialized form of this stub. A stub serialized with a different value fails
	 * to deserialize here, so the value must change only together with the stub's serialized form.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Each Method field holds the reflective handle for one remote operation. The numeric suffix
	 * equals the slot in the static initializer's array that fills the field. All of these fields
	 * stay null until the static initializer runs.
	 */
	private static Method $method_addListener_0;

	private static Method $method_addUser_1;

	/**
	 * Index 2 is the three-parameter addUser. Swapping it with index 1 would send the two-argument
	 * array under the wrong signature.
	 */
	private static Method $method_addUser_2;

	private static Method $method_addUserGroup_3;

	private static Method $method_addUserGroup_4;

	private static Method $method_deleteUser_5;

	private static Method $method_deleteUserGroup_6;

	private static Method $method_getAdministratorTemplateID_7;

	private static Method $method_getDefaultAdminUser_8;

	private static Method $method_getOperatorTemplateID_9;

	private static Method $method_getUser_10;

	private static Method $method_getUserByKey_11;

	private static Method $method_getUserGroup_12;

	private static Method $method_getUserGroups_13;

	private static Method $method_getUserTemplateID_14;

	private static Method $method_getUsers_15;

	/**
	 * Index 16 is the getUsers overload that takes a boolean. Index 15 holds the transaction-only
	 * overload.
	 */
	private static Method $method_getUsers_16;

	private static Method $method_isDefinedUserName_17;

	private static Method $method_modifySessionUser_18;

	private static Method $method_modifyUser_19;

	private static Method $method_modifyUserGroup_20;

	/**
	 * Last slot, index 21. The initializer's counter must reach this field after exactly
	 * twenty-two assignments.
	 */
	private static Method $method_removeListener_21;

	// Class objects cached on first use by the static initializer
	static Class class$com$hp$mx$core$controllers$MxControllerIfc;

	/**
	 * These Class fields start null. Each is loaded through loadClass the first time an
	 * initializer expression needs it and is read directly after that.
	 */
	static Class class$com$hp$mx$core$event$MxRemoteEventListener;

	/**
	 * This Class is loaded by the first lookup that needs it, methods[1], and is reused by the
	 * twenty lookups made against MxUserControllerIfc.
	 */
	static Class class$com$hp$mx$core$controllers$MxUserControllerIfc;

	static Class class$com$hp$mx$core$daemon$MxTransaction;

	static Class class$com$hp$mx$core$subjects$usermanager$MxUser;

	static Class class$com$hp$mx$core$objectmodel$MxObjectID;

	static Class class$com$hp$mx$core$subjects$usermanager$MxUserGroup;

	static Class class$com$hp$mx$core$subjects$usermanager$MxUserName;

	/**
	 * Runs once, when the class is initialized and before any stub method can run. It resolves
	 * each remote method to a Method object by interface and exact parameter types.
	 */
	static 
    {
        try
        {
            // One slot per remote operation: twenty-two in all, matching the twenty-two Method
            // fields.
            Method methods[] = new Method[22];
            // addListener is looked up on MxControllerIfc. getMethod needs the exact parameter
            // class, here MxRemoteEventListener, or it throws NoSuchMethodException.
            methods[0] = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {
                class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))
            });
	
            // This is the first use of the MxUserControllerIfc field. The ternary loads the class
            // here, stores it, and returns the stored value on every later lookup.
            methods[1] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? 
            		class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUser != null ? class$com$hp$mx$core$subjects$usermanager$MxUser : (class$com$hp$mx$core$subjects$usermanager$MxUser = loadClass("com.hp.mx.core.subjects.usermanager.MxUser"))
            });
            // Differs from methods[1] only by the extra MxObjectID parameter type. That is how
            // getMethod tells the two addUser overloads apart.
            methods[2] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUser != null ? class$com$hp$mx$core$subjects$usermanager$MxUser : (class$com$hp$mx$core$subjects$usermanager$MxUser = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });

            // Looks up addUserGroup by its (MxTransaction, MxUserGroup) parameters and loads the
            // MxUserGroup class on first use.
            methods[3] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUserGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUserGroup != null ? class$com$hp$mx$core$subjects$usermanager$MxUserGroup : (class$com$hp$mx$core$subjects$usermanager$MxUserGroup = loadClass("com.hp.mx.core.subjects.usermanager.MxUserGroup"))
            });
            methods[4] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUserGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUserGroup != null ? class$com$hp$mx$core$subjects$usermanager$MxUserGroup : (class$com$hp$mx$core$subjects$usermanager$MxUserGroup = loadClass("com.hp.mx.core.subjects.usermanager.MxUserGroup")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // deleteUser and deleteUserGroup are looked up with identical parameter lists. Only
            // the method name separates them.
            methods[5] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("deleteUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            methods[6] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("deleteUserGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // Like the next two getters, getAdministratorTemplateID takes only the transaction, so
            // a single-element type array is enough.
            methods[7] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getAdministratorTemplateID", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });
            methods[8] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getDefaultAdminUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });

            methods[9] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getOperatorTemplateID", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });

            // Looks up getUser with MxObjectID as the second parameter type. The same Class object
            // is shared with the delete and modify lookups.
            methods[10] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // Integer.TYPE is the Class for primitive int. Integer.class would not match an int
            // parameter, and getMethod would then fail.
            methods[11] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserByKey", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), Integer.TYPE
            });

            methods[12] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // Lookup for getUserGroups with just the transaction type. It fills slot 13.
            methods[13] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserGroups", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });
            methods[14] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserTemplateID", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });
            // The one-parameter getUsers lands in slot 15. The next lookup adds a boolean to reach
            // the other overload.
            methods[15] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUsers", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction"))
            });
            // Boolean.TYPE stands for primitive boolean, matching the flag parameter of the second
            // getUsers overload.
            methods[16] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUsers", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), Boolean.TYPE
            });
            // Loads MxUserName only for this lookup. No other Method in the array uses that type.
            methods[17] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("isDefinedUserName", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUserName != null ? class$com$hp$mx$core$subjects$usermanager$MxUserName : (class$com$hp$mx$core$subjects$usermanager$MxUserName = loadClass("com.hp.mx.core.subjects.usermanager.MxUserName"))
            });
            // modifySessionUser and modifyUser are looked up with the same parameter types. Their
            // names alone keep slots 18 and 19 distinct.
            methods[18] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("modifySessionUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUser != null ? class$com$hp$mx$core$subjects$usermanager$MxUser : (class$com$hp$mx$core$subjects$usermanager$MxUser = loadClass("com.hp.mx.core.subjects.usermanager.MxUser"))
            });
            methods[19] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("modifyUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUser != null ? class$com$hp$mx$core$subjects$usermanager$MxUser : (class$com$hp$mx$core$subjects$usermanager$MxUser = loadClass("com.hp.mx.core.subjects.usermanager.MxUser"))
            });
            // The last lookup on MxUserControllerIfc. It fills slot 20 for modifyUserGroup.
            methods[20] = (class$com$hp$mx$core$controllers$MxUserControllerIfc != null ? class$com$hp$mx$core$controllers$MxUserControllerIfc : (class$com$hp$mx$core$controllers$MxUserControllerIfc = loadClass("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("modifyUserGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$subjects$usermanager$MxUserGroup != null ? class$com$hp$mx$core$subjects$usermanager$MxUserGroup : (class$com$hp$mx$core$subjects$usermanager$MxUserGroup = loadClass("com.hp.mx.core.subjects.usermanager.MxUserGroup"))
            });

            // Goes back to MxControllerIfc for removeListener, reusing the Class objects loaded
            // for methods[0].
            methods[21] = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {
                class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))
            });
            
            // The counter walks the array in order. The first assignment reads methods[0] into the
            // addListener field and leaves i at 1. After the twenty-second assignment i is 22, so
            // the order of these lines must match the array indices above.
            int i = 0;
            $method_addListener_0 = methods[i++];
            $method_addUser_1 = methods[i++];
            $method_addUser_2 = methods[i++];
            $method_addUserGroup_3 = methods[i++];
            
            $method_addUserGroup_4 = methods[i++];
            $method_deleteUser_5 = methods[i++];
            $method_deleteUserGroup_6 = methods[i++];
            $method_getAdministratorTemplateID_7 = methods[i++];
            
            $method_getDefaultAdminUser_8 = methods[i++];
            $method_getOperatorTemplateID_9 = methods[i++];
            $method_getUser_10 = methods[i++];
            $method_getUserByKey_11 = methods[i++];
            
            $method_getUserGroup_12 = methods[i++];
            $method_getUserGroups_13 = methods[i++];
            $method_getUserTemplateID_14 = methods[i++];
            $method_getUsers_15 = methods[i++];
            
            $method_getUsers_16 = methods[i++];
            $method_isDefinedUserName_17 = methods[i++];
            $method_modifySessionUser_18 = methods[i++];
            $method_modifyUser_19 = methods[i++];
            
            $method_modifyUserGroup_20 = methods[i++];
            // The final assignment reads methods[21] for removeListener and leaves i at 22, one
            // past the last slot.
            $method_removeListener_21 = methods[i++];
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // A missing method ends class initialization with an Error, and the original
            // exception's details are not kept. After that, the JVM reports NoClassDefFoundError
            // whenever it tries to use this class again.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
