/*
 * Client-side proxy for the authorization controller. Each public method packs its arguments into
 * an Object array and passes them to the RemoteRef inherited from RemoteStub, together with a
 * reflected Method and a fixed long operation hash. That RemoteRef carries the call to the remote
 * object and hands back its result or exception. The Method handles are resolved once, in the
 * static initializer, from MxAuthControllerIfc, or from MxControllerIfc for the two listener
 * methods, and are shared by all instances; if any lookup fails, the class cannot initialise.
 * Every method sorts exceptions the same way: unchecked exceptions, RemoteException and each
 * checked exception it declares reach the caller unchanged, and any other Exception is wrapped in
 * UnexpectedException. Query methods cast the returned Object to MxAuthorization or List, and the
 * void methods ignore it.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.List;

// Referenced classes of package com.hp.mx.core.controllers:
//            MxControllerIfc, MxAuthControllerIfc

public final class MxAuthControllerImpl_Stub extends RemoteStub
    implements MxAuthControllerIfc, Remote
{

    /**
     * Takes the RemoteRef that every method below calls through; RemoteStub stores it in its
     * protected ref field, which the invoke calls read.
     */
    public MxAuthControllerImpl_Stub(RemoteRef remoteref)
    {
        // No other per-instance state is set, because the Method handles are static and were
        // filled when the class initialised.
        super(remoteref);
    }

    /**
     * Adds one authorization under the given transaction. Nothing is returned, so the caller
     * learns the result only from whether the call completes or throws one of the declared
     * exceptions.
     */
    public void addAuthorization(MxTransaction mxtransaction, MxAuthorization mxauthorization)
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // addAuthorizationMethod is the (MxTransaction, MxAuthorization) lookup, and the long
            // is the operation hash that RemoteRef.invoke takes to identify the method; both
            // belong to this exact signature. The array order must match the interface parameter
            // order.
            ref.invoke(this, addAuthorizationMethod, new Object[] {
                mxtransaction, mxauthorization
            }, -8759723810966519166L);
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions are caught first so that the closing catch of Exception does
            // not wrap them in UnexpectedException; they reach the caller as thrown.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException covers failures of the call itself as well as remote exceptions
            // reported by the other side, and the throws clause allows it, so it passes through
            // unchanged.
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            // This and each following catch up to the last one rethrow a checked exception the
            // method declares. The caller can therefore catch the specific type; these catches
            // must stay ahead of the Exception catch or they would never run.
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            // Any checked exception outside the throws clause cannot be rethrown as is. It is
            // wrapped in java.rmi.UnexpectedException, itself a RemoteException, with the original
            // kept as the cause. Errors are not Exceptions and are not caught here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Array form of addAuthorization. The whole array travels as one argument, so an empty or null
     * array is forwarded as is, and its meaning is left to the remote method.
     */
    public void addAuthorizations(MxTransaction mxtransaction, MxAuthorization amxauthorization[])
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // addAuthorizationsMethod was looked up with the MxAuthorization[] array class, so
            // this reaches the array-typed interface method as one call, not one call per element.
            ref.invoke(this, addAuthorizationsMethod, new Object[] {
                mxtransaction, amxauthorization
            }, -628587135911793771L);
        }
        catch(RuntimeException runtimeexception)
        {
            // Rethrown before the Exception catch, so, for example, a NullPointerException raised
            // while sending is not turned into UnexpectedException.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            // Example: a checked exception of a type missing from the throws clause ends here and
            // surfaces to the caller as UnexpectedException, which callers catching
            // RemoteException will also receive.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Registers a remote event listener. This operation comes from MxControllerIfc, which is why
     * its Method handle is resolved from that interface rather than from MxAuthControllerIfc.
     */
    public void addListener(MxRemoteEventListener mxremoteeventlistener)
        throws RemoteException
    {
        try
        {
            // Only RemoteException is declared, so every other checked exception from this call
            // falls through to the UnexpectedException branch.
            ref.invoke(this, addListenerMethod, new Object[] {
                mxremoteeventlistener
            }, -3990389701516753315L);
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
            // Unlike the authorization methods there are no domain exceptions to pass through, so
            // this branch catches every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    // Resolves a class by name for the method lookups in the static initializer
    static Class class$(String s)
    {
        Class class1;
        try
        {
            // Class.forName(String) loads and initialises the named class through the caller's
            // loader. It accepts plain binary names and the "[L...;" form used for the array
            // parameter type.
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A static initializer cannot let a checked ClassNotFoundException escape, so it
            // becomes the unchecked NoClassDefFoundError. Only the message text is kept; the
            // original exception and its stack trace are dropped.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

    /**
     * Deletes one authorization given as an object. The overload below takes an MxObjectID
     * instead, and each reaches its own remote method through a separate Method handle and hash.
     */
    public void deleteAuthorization(MxTransaction mxtransaction, MxAuthorization mxauthorization)
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // deleteAuthorizationMethod is the (MxTransaction, MxAuthorization) lookup. Swapping
            // it with deleteAuthorizationByIdMethod would pair the argument array with the wrong
            // parameter types.
            ref.invoke(this, deleteAuthorizationMethod, new Object[] {
                mxtransaction, mxauthorization
            }, 3668155305543099218L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            // Same wrapping rule as the other mutating methods: only the nine declared exception
            // types, RemoteException included, and unchecked exceptions escape unwrapped.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Deletes by object ID. Java picks this overload or the one above from the static type of the
     * second argument at the call site.
     */
    public void deleteAuthorization(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // deleteAuthorizationByIdMethod was resolved with MxObjectID as the second parameter
            // type, which is what separates it from deleteAuthorizationMethod.
            ref.invoke(this, deleteAuthorizationByIdMethod, new Object[] {
                mxtransaction, mxobjectid
            }, -6403410614631575394L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Bulk delete taking any Collection. Element types are not checked here, so whatever the
     * collection holds is sent as is; the collection and its contents must be marshalable by RMI,
     * or the call fails with a RemoteException.
     */
    public void deleteAuthorizations(MxTransaction mxtransaction, Collection collection)
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // deleteAuthorizationsMethod was resolved with java.util.Collection as the parameter
            // type, so a List or a Set argument maps to the same remote method.
            ref.invoke(this, deleteAuthorizationsMethod, new Object[] {
                mxtransaction, collection
            }, -4335456743684305533L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Array form of the bulk delete. It is a separate remote operation from the Collection form,
     * with its own handle and hash, even though both share a name.
     */
    public void deleteAuthorizations(MxTransaction mxtransaction, MxAuthorization amxauthorization[])
        throws MxInvalidAuthorizationOperationException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, MxUndefinedToolBoxException, RemoteException
    {
        try
        {
            // deleteAuthorizationsArrayMethod was looked up with the MxAuthorization[] class, the
            // same parameter class used for addAuthorizationsMethod.
            ref.invoke(this, deleteAuthorizationsArrayMethod, new Object[] {
                mxtransaction, amxauthorization
            }, 1447597721407105296L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxInvalidAuthorizationOperationException mxinvalidauthorizationoperationexception)
        {
            throw mxinvalidauthorizationoperationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxUndefinedNodeGroupException mxundefinednodegroupexception)
        {
            throw mxundefinednodegroupexception;
        }
        catch(MxUndefinedNodeException mxundefinednodeexception)
        {
            throw mxundefinednodeexception;
        }
        catch(MxObjectPersistenceException mxobjectpersistenceexception)
        {
            throw mxobjectpersistenceexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(MxUndefinedToolBoxException mxundefinedtoolboxexception)
        {
            throw mxundefinedtoolboxexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Fetches one authorization by object ID. The value is whatever the remote call returned, cast
     * to MxAuthorization.
     */
    public MxAuthorization getAuthorization(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxUndefinedAuthorizationException, MxInvalidTransactionException, RemoteException
    {
        MxAuthorization mxauthorization;
        try
        {
            // invoke returns the unmarshalled return value as a plain Object, so the
            // caller-visible type comes only from the cast that follows.
            Object obj = ref.invoke(this, getAuthorizationMethod, new Object[] {
                mxtransaction, mxobjectid
            }, 366959499074203633L);
            // The cast sits inside the try, so a ClassCastException, being a RuntimeException, is
            // rethrown by the first catch rather than wrapped. A null result casts to null and is
            // returned as null.
            mxauthorization = (MxAuthorization)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxUndefinedAuthorizationException mxundefinedauthorizationexception)
        {
            // MxUndefinedAuthorizationException is declared by this method only, among those here,
            // and passes through unchanged.
            throw mxundefinedauthorizationexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        // Reached only when invoke returned normally, since every catch above ends in a throw.
        return mxauthorization;
    }

    /**
     * Returns the List from the remote getAuthorizations that takes the transaction alone. The raw
     * List type carries no element type, so callers cast the elements themselves.
     */
    public List getAuthorizations(MxTransaction mxtransaction)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            Object obj = ref.invoke(this, getAuthorizationsMethod, new Object[] {
                mxtransaction
            }, -1078692808780857928L);
            // A null result stays null. A non-List result raises ClassCastException, which the
            // first catch rethrows unchanged.
            list = (List)obj;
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
        return list;
    }

    /**
     * Filtered overload of getAuthorizations. Unlike the unfiltered one, it also declares
     * MxUndefinedObjectException, which is passed through.
     */
    public List getAuthorizations(MxTransaction mxtransaction, MxAuthFilter mxauthfilter)
        throws MxInvalidTransactionException, MxUndefinedObjectException, RemoteException
    {
        List list;
        try
        {
            // getAuthorizationsWithFilterMethod was resolved with MxAuthFilter as the second
            // parameter, keeping this call apart from the one-argument getAuthorizations.
            Object obj = ref.invoke(this, getAuthorizationsWithFilterMethod, new Object[] {
                mxtransaction, mxauthfilter
            }, 2193647024667758628L);
            list = (List)obj;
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
        catch(MxUndefinedObjectException mxundefinedobjectexception)
        {
            // Only this method declares MxUndefinedObjectException; for every other method here,
            // that type would end in UnexpectedException.
            throw mxundefinedobjectexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return list;
    }

    /**
     * Forwards the transaction and object ID to the remote getAuthorizationsForNode and returns
     * its List. Only MxInvalidTransactionException and RemoteException are declared, so any other
     * checked exception is wrapped.
     */
    public List getAuthorizationsForNode(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            // The MxObjectID is sent as the second argument, matching the (MxTransaction,
            // MxObjectID) lookup for getAuthorizationsForNodeMethod.
            Object obj = ref.invoke(this, getAuthorizationsForNodeMethod, new Object[] {
                mxtransaction, mxobjectid
            }, -8231978911697229431L);
            list = (List)obj;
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
        return list;
    }

    /**
     * Same shape as getAuthorizationsForNode, but bound to the remote
     * getAuthorizationsForNodeGroup through its own handle and hash. The two share a parameter
     * list, so only the Method handle tells them apart.
     */
    public List getAuthorizationsForNodeGroup(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            // Picking getAuthorizationsForNodeMethod here instead would silently call the other
            // remote method with identical argument types.
            Object obj = ref.invoke(this, getAuthorizationsForNodeGroupMethod, new Object[] {
                mxtransaction, mxobjectid
            }, -7245490419055481113L);
            list = (List)obj;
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
        return list;
    }

    /**
     * Sends the transaction and object ID to the remote getNodeAuthorizationsForUser and returns
     * its List cast from Object.
     */
    public List getNodeAuthorizationsForUser(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            Object obj = ref.invoke(this, getNodeAuthorizationsForUserMethod, new Object[] {
                mxtransaction, mxobjectid
            }, -7680721620754822568L);
            list = (List)obj;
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
        return list;
    }

    /**
     * Counterpart of getNodeAuthorizationsForUser with the same parameters, routed to
     * getNodeGroupAuthorizationsForUser by its own Method handle.
     */
    public List getNodeGroupAuthorizationsForUser(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            Object obj = ref.invoke(this, getNodeGroupAuthorizationsForUserMethod, new Object[] {
                mxtransaction, mxobjectid
            }, 8470978024341774348L);
            list = (List)obj;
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
        return list;
    }

    /**
     * Takes only the transaction and returns the List from the remote getVisibleAuthorizations.
     * Its lookup uses the same single MxTransaction parameter as getAuthorizationsMethod but a
     * different name.
     */
    public List getVisibleAuthorizations(MxTransaction mxtransaction)
        throws MxInvalidTransactionException, RemoteException
    {
        List list;
        try
        {
            Object obj = ref.invoke(this, getVisibleAuthorizationsMethod, new Object[] {
                mxtransaction
            }, 8346898973140638307L);
            list = (List)obj;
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
        return list;
    }

    /**
     * Returns nothing, so the caller learns the remote method's outcome only from whether it
     * completes or throws. For example, MxUnauthorizedUserException is rethrown unchanged.
     */
    public void isToolRunnable(MxTransaction mxtransaction, MxRunnableTask mxrunnabletask)
        throws MxUnauthorizedUserException, MxInvalidTransactionException, MxInvalidUserException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // The MxRunnableTask is sent as the second argument. The handle was resolved with
            // MxRunnableTask as that parameter's type, so a subtype argument still maps here.
            ref.invoke(this, isToolRunnableMethod, new Object[] {
                mxtransaction, mxrunnabletask
            }, -1185908456952861844L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(MxUnauthorizedUserException mxunauthorizeduserexception)
        {
            // Kept ahead of the Exception catch so that this outcome reaches the caller as its own
            // type and is not wrapped.
            throw mxunauthorizeduserexception;
        }
        catch(MxInvalidTransactionException mxinvalidtransactionexception)
        {
            throw mxinvalidtransactionexception;
        }
        catch(MxInvalidUserException mxinvaliduserexception)
        {
            throw mxinvaliduserexception;
        }
        catch(MxUndefinedUserException mxundefineduserexception)
        {
            throw mxundefineduserexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the listener to the remote removeListener of MxControllerIfc. Like addListener, it
     * declares only RemoteException.
     */
    public void removeListener(MxRemoteEventListener mxremoteeventlistener)
        throws RemoteException
    {
        try
        {
            // removeListenerMethod, like addListenerMethod, was resolved on MxControllerIfc with
            // MxRemoteEventListener as the only parameter.
            ref.invoke(this, removeListenerMethod, new Object[] {
                mxremoteeventlistener
            }, 2909321251539056444L);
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
     * Fixes the serialization version of this stub class. A serialised stub whose stream carries a
     * different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One Method handle per remote operation, resolved once by the static initializer and shared
     * by every instance. invoke needs the handle to name the method being called.
     */
    private static Method addAuthorizationMethod;
    private static Method addAuthorizationsMethod;
    private static Method addListenerMethod;
    /**
     * Two handles for the two deleteAuthorization overloads; only their second parameter type,
     * MxAuthorization or MxObjectID, differs.
     */
    private static Method deleteAuthorizationMethod;
    private static Method deleteAuthorizationByIdMethod;
    /**
     * Two handles for the deleteAuthorizations overloads, one taking a Collection and one taking
     * an MxAuthorization array.
     */
    private static Method deleteAuthorizationsMethod;
    private static Method deleteAuthorizationsArrayMethod;
    private static Method getAuthorizationMethod;
    /**
     * Two handles for the getAuthorizations overloads: one with the transaction only, and one that
     * adds an MxAuthFilter.
     */
    private static Method getAuthorizationsMethod;
    private static Method getAuthorizationsWithFilterMethod;
    private static Method getAuthorizationsForNodeMethod;
    private static Method getAuthorizationsForNodeGroupMethod;
    private static Method getNodeAuthorizationsForUserMethod;
    private static Method getNodeGroupAuthorizationsForUserMethod;
    private static Method getVisibleAuthorizationsMethod;
    private static Method isToolRunnableMethod;
    private static Method removeListenerMethod;
    /**
     * Cached Class objects for the types named in the lookups. Each stays null until the static
     * initializer first needs it and calls class$, and is reused after that.
     */
    static Class class$com$hp$mx$core$controllers$MxAuthControllerIfc;
    static Class class$com$hp$mx$core$daemon$MxTransaction;
    static Class class$com$hp$mx$core$authorizationmanager$MxAuthorization;
    /**
     * Caches the array class MxAuthorization[], used as a parameter type for addAuthorizations and
     * the array form of deleteAuthorizations.
     */
    static Class class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization;
    /**
     * Caches MxControllerIfc, the interface on which addListener and removeListener are looked up.
     */
    static Class class$com$hp$mx$core$controllers$MxControllerIfc;
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static Class class$java$util$Collection;
    static Class class$com$hp$mx$core$authorizationmanager$MxAuthFilter;
    static Class class$com$hp$mx$core$taskmanager$MxRunnableTask;

    // Looks up the remote interface methods invoked through this stub
    static 
    {
        // All lookups share one try, so the first missing method stops the remaining assignments
        // and the class fails to initialise.
        try
        {
            // Each operand first reads its cached Class field and calls class$ only while it is
            // null, assigning the result inside the expression. For example, MxTransaction is
            // resolved on this line and read from the cache on every later one.
            addAuthorizationMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("addAuthorization", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$authorizationmanager$MxAuthorization != null ? class$com$hp$mx$core$authorizationmanager$MxAuthorization : (class$com$hp$mx$core$authorizationmanager$MxAuthorization = class$("com.hp.mx.core.authorizationmanager.MxAuthorization"))
            });
            // The second parameter type is the array class, named in the "[L...;" form that
            // Class.forName takes for arrays. Naming the element class instead would make
            // getMethod find no such method.
            addAuthorizationsMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("addAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization != null ? class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization : (class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization = class$("[Lcom.hp.mx.core.authorizationmanager.MxAuthorization;"))
            });
            // getMethod is called on MxControllerIfc here, since addListener is looked up in that
            // interface rather than in MxAuthControllerIfc.
            addListenerMethod = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {
                class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener"))
            });
            deleteAuthorizationMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("deleteAuthorization", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$authorizationmanager$MxAuthorization != null ? class$com$hp$mx$core$authorizationmanager$MxAuthorization : (class$com$hp$mx$core$authorizationmanager$MxAuthorization = class$("com.hp.mx.core.authorizationmanager.MxAuthorization"))
            });
            // Same name as the previous lookup. getMethod matches parameter classes exactly, so
            // the MxObjectID in the array selects the other overload.
            deleteAuthorizationByIdMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("deleteAuthorization", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // java.util.Collection goes through the same cache-then-class$ pattern as the project
            // types, resolved by name like them.
            deleteAuthorizationsMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("deleteAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))
            });
            // Reuses the array class cached by the addAuthorizations lookup, so class$ is not
            // called again for it.
            deleteAuthorizationsArrayMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("deleteAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization != null ? class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization : (class$Lcom$hp$mx$core$authorizationmanager$MxAuthorization = class$("[Lcom.hp.mx.core.authorizationmanager.MxAuthorization;"))
            });
            getAuthorizationMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getAuthorization", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // getMethod matches the parameter list exactly, so this one-element array finds only
            // getAuthorizations(MxTransaction), not the filtered form resolved next.
            getAuthorizationsMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))
            });
            // MxAuthFilter is first resolved here; the two getAuthorizations handles differ only
            // by this extra parameter.
            getAuthorizationsWithFilterMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$authorizationmanager$MxAuthFilter != null ? class$com$hp$mx$core$authorizationmanager$MxAuthFilter : (class$com$hp$mx$core$authorizationmanager$MxAuthFilter = class$("com.hp.mx.core.authorizationmanager.MxAuthFilter"))
            });
            getAuthorizationsForNodeMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getAuthorizationsForNode", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // Same parameter classes as the node lookup above. The method name alone decides which
            // interface method is bound.
            getAuthorizationsForNodeGroupMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getAuthorizationsForNodeGroup", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            getNodeAuthorizationsForUserMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getNodeAuthorizationsForUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            getNodeGroupAuthorizationsForUserMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getNodeGroupAuthorizationsForUser", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))
            });
            // The single MxTransaction parameter matches getAuthorizationsMethod's list; only the
            // name getVisibleAuthorizations separates them.
            getVisibleAuthorizationsMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("getVisibleAuthorizations", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))
            });
            // MxRunnableTask is used in this lookup only, so its cache field is filled here and
            // nowhere else.
            isToolRunnableMethod = (class$com$hp$mx$core$controllers$MxAuthControllerIfc != null ? class$com$hp$mx$core$controllers$MxAuthControllerIfc : (class$com$hp$mx$core$controllers$MxAuthControllerIfc = class$("com.hp.mx.core.controllers.MxAuthControllerIfc"))).getMethod("isToolRunnable", new Class[] {
                class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$taskmanager$MxRunnableTask != null ? class$com$hp$mx$core$taskmanager$MxRunnableTask : (class$com$hp$mx$core$taskmanager$MxRunnableTask = class$("com.hp.mx.core.taskmanager.MxRunnableTask"))
            });
            // Pairs with the addListener lookup: both use MxControllerIfc and
            // MxRemoteEventListener, which are already cached by this point.
            removeListenerMethod = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {
                class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener"))
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // NoSuchMethodException is checked and cannot leave a static initializer, so it
            // becomes NoSuchMethodError and its detail is dropped. Being an Error, it propagates
            // without an ExceptionInInitializerError wrapper, and later uses of the class fail
            // with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
