/*
 * Client-side proxy for the group controller. Each interface method packs its arguments into an
 * Object array and hands it to the inherited RemoteRef, together with a reflected Method and a
 * fixed long identifier, and the RemoteRef performs the remote call. The static initializer
 * resolves all eleven Method objects once, when the class loads. It uses the class$ helper and a
 * set of static Class fields so that each type name is looked up only once. Results come back as
 * Object and are cast to the declared return type. Declared and unchecked exceptions are rethrown
 * unchanged, while any other checked exception is wrapped in UnexpectedException, so callers only
 * see what each method's throws clause allows.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Set;

/**
 * Extends RemoteStub, so the inherited ref field carries the remote reference, and implements
 * MxGroupControllerIfc, so callers can hold the stub wherever that interface is expected.
 */
public final class MxGroupControllerImpl_Stub 
	extends RemoteStub 
	implements MxGroupControllerIfc, Remote {
	/**
	 * Fixed serial version, used when the stub itself is serialized, for example when it is passed
	 * as an argument or return value of another remote call.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * There is one cached Method per remote operation, filled in by the static initializer. The
	 * numeric suffix keeps the two getNodeKeys overloads and the two getNodes overloads apart.
	 * Each field is the second argument to ref.invoke in the matching method.
	 */
	private static Method $method_addListener_0;
	private static Method $method_getMembersNames_1;
	private static Method $method_getNodeIDs_2;
	private static Method $method_getNodeIDsNoAuth_3;
	private static Method $method_getNodeKeys_4;
	private static Method $method_getNodeKeys_5;
	private static Method $method_getNodeNames_6;
	private static Method $method_getNodes_7;
	private static Method $method_getNodes_8;
	private static Method $method_isNewGroupValid_9;
	private static Method $method_removeListener_10;
	/**
	 * These fields form a lazily filled Class cache. Each lookup expression below checks the field
	 * for null and only calls class$ on first use, so each of the six names is resolved once even
	 * though it appears many times.
	 */
	static java.lang.Class class$mxControllerIfc;
	static java.lang.Class class$mxRemoteEventListener;
	static java.lang.Class class$mxGroupControllerIfc;
	static java.lang.Class class$mxTransaction;
	static java.lang.Class class$mxObjectID;
	static java.lang.Class class$string;
	static {
		// Only NoSuchMethodException is caught here. A missing class has already been turned into
		// NoClassDefFoundError by class$, so either kind of failure stops class initialization.
		try {
			// addListener is looked up on MxControllerIfc rather than MxGroupControllerIfc.
			// getMethod matches exact parameter types, so a change to the listener parameter type
			// in the interface makes this lookup fail.
			$method_addListener_0 = (class$mxControllerIfc != null	
				? class$mxControllerIfc	
				: (class$mxControllerIfc =
					class$("com.hp.mx.core.controllers.MxControllerIfc")))
								.getMethod(
						"addListener",
						new java.lang.Class[] {
							(class$mxRemoteEventListener != null
								? class$mxRemoteEventListener
								: (class$mxRemoteEventListener =
									class$(
										"com.hp.mx.core.event.MxRemoteEventListener")))});
			// From here on, lookups target MxGroupControllerIfc with MxTransaction as the first
			// parameter. Whichever expression runs first for a given type fills its cache field,
			// and the later ones reuse it.
			$method_getMembersNames_1 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getMembersNames",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodeIDs_2 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodeIDs",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodeIDsNoAuth_3 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodeIDsNoAuth",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodeKeys_4 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodeKeys",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			// This second getNodeKeys lookup is told apart from $method_getNodeKeys_4 only by its
			// String second parameter. Each stub method must pass the field that matches its own
			// parameter list.
			$method_getNodeKeys_5 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodeKeys",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$string != null
							? class$string
							: (class$string = class$("java.lang.String")))});
			$method_getNodeNames_6 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodeNames",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodes_7 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodes",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$mxObjectID != null
							? class$mxObjectID
							: (class$mxObjectID =
								class$("com.hp.mx.core.objectmodel.MxObjectID")))});
			// Same split as getNodeKeys: this getNodes field is looked up with a String parameter,
			// while $method_getNodes_7 uses MxObjectID.
			$method_getNodes_8 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"getNodes",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$string != null
							? class$string
							: (class$string = class$("java.lang.String")))});
			$method_isNewGroupValid_9 =
				(class$mxGroupControllerIfc != null
					? class$mxGroupControllerIfc
					: (class$mxGroupControllerIfc =
						class$("com.hp.mx.core.controllers.MxGroupControllerIfc")))
										.getMethod(
					"isNewGroupValid",
					new java.lang.Class[] {
						(class$mxTransaction != null
							? class$mxTransaction
							: (class$mxTransaction =
								class$("com.hp.mx.core.daemon.MxTransaction"))),
						(class$string != null
							? class$string
							: (class$string = class$("java.lang.String")))});
			$method_removeListener_10 = (class$mxControllerIfc != null	
				? class$mxControllerIfc	
				: (class$mxControllerIfc =
					class$("com.hp.mx.core.controllers.MxControllerIfc")))
								.getMethod(
						"removeListener",
						new java.lang.Class[] {
							(class$mxRemoteEventListener != null
								? class$mxRemoteEventListener
								: (class$mxRemoteEventListener =
									class$(
										"com.hp.mx.core.event.MxRemoteEventListener")))});
		} catch (java.lang.NoSuchMethodException $ee) {
					// Thrown from the static initializer, this error aborts class initialization.
					// Because it is an Error it propagates as is, and any later use of the class
					// fails with NoClassDefFoundError.
					throw new java.lang.NoSuchMethodError("stub class initialization failed");
				}
	}

	
	// constructors
	public MxGroupControllerImpl_Stub(RemoteRef $ref) {
		// Stores the reference in the inherited ref field, which every method below calls invoke
		// on.
		super($ref);
	}
	

	// methods from remote interfaces
	// implementation of addListener(MxRemoteEventListener)
	public void addListener(MxRemoteEventListener listener)
		throws RemoteException {
		try {
			// The long identifier travels with the Method for this exact signature and must stay
			// paired with $method_addListener_0. Because the method is void, invoke's return value
			// is ignored.
			ref.invoke(this, $method_addListener_0, new java.lang.Object[] { listener }, -3990389701516753315L);
		} catch (RuntimeException e) {
					// Unchecked exceptions are rethrown first so that the final catch of Exception
					// does not wrap them.
					throw e;
				} catch (RemoteException e) {
					// RemoteException is checked, so it needs its own clause ahead of Exception to
					// reach the caller unwrapped.
					throw e;
				} catch (Exception e) {
					// Anything left is a checked exception that addListener does not declare. It
					// is wrapped so the method can still only throw what its signature lists.
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	
	// implementation of getMembersNames(MxTransaction, MxObjectID)
	public java.util.List getMembersNames(
		MxTransaction transaction,
		MxObjectID object)
		throws MxInvalidTransactionException,
			MxInvalidGroupException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			Object $result =
				ref.invoke(this, $method_getMembersNames_1, new java.lang.Object[] { transaction, object }, 6631017682913903547L);
			// invoke returns Object, and the cast expects a List. Any other type raises
			// ClassCastException, which the RuntimeException clause passes straight through.
			return ((java.util.List) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					// Each declared application exception gets its own rethrow clause.
					// getMembersNames is the only method here that also declares
					// MxInvalidGroupException.
					throw e;
				} catch (MxInvalidGroupException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodeIDs(MxTransaction, MxObjectID)
	public java.util.Set getNodeIDs(
		MxTransaction $a_transaction,
		MxObjectID $a_group)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			Object $result =
				ref.invoke(this, $method_getNodeIDs_2, new java.lang.Object[] { $a_transaction, $a_group }, 1185937481925086604L);
			// Same shape as getMembersNames, but the result is cast to Set rather than List. Only
			// the exceptions in this method's own throws clause are rethrown unwrapped.
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodeIDsNoAuth(MxTransaction, MxObjectID)
	public java.util.Set getNodeIDsNoAuth(
		MxTransaction $a_transaction,
		MxObjectID $a_group)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			// Same parameter and result types as getNodeIDs. Only the Method field and the long
			// identifier passed to invoke differ between the two calls.
			Object $result =
				ref.invoke(this, $method_getNodeIDsNoAuth_3, new java.lang.Object[] { $a_transaction, $a_group }, -5076094067068385307L);
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodeKeys(MxTransaction, MxObjectID)
	public java.util.Set getNodeKeys(MxTransaction $a_transaction, MxObjectID id)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			// This overload is keyed by MxObjectID, so it passes $method_getNodeKeys_4, whose
			// lookup used the MxObjectID parameter type.
			Object $result = ref.invoke(this, $method_getNodeKeys_4, new java.lang.Object[] { $a_transaction, id }, 2642989146255259052L);
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodeKeys(MxTransaction, String)
	public java.util.Set getNodeKeys(
		MxTransaction $a_transaction,
		java.lang.String name)
		throws
			MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			// This overload is keyed by a String name, so it passes $method_getNodeKeys_5, whose
			// lookup used java.lang.String.
			Object $result = ref.invoke(this, $method_getNodeKeys_5, new java.lang.Object[] { $a_transaction, name }, 7645366427085859454L);
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodeNames(MxTransaction, MxObjectID)
	public java.util.Set getNodeNames(
		MxTransaction transaction,
		MxObjectID group)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			Object $result =
				ref.invoke(this, $method_getNodeNames_6, new java.lang.Object[] { transaction, group }, -4801174337667733182L);
			// Returns a Set, whereas getMembersNames returns a List, even though both take the
			// same argument types.
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodes(MxTransaction, MxObjectID)
	public java.util.Set getNodes(MxTransaction $a_contex, MxObjectID group)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			// $a_contex is the transaction argument and goes first in the array. That matches the
			// MxTransaction-first parameter order used in the lookup for $method_getNodes_7.
			Object $result = ref.invoke(this, $method_getNodes_7, new java.lang.Object[] { $a_contex, group }, -1561372600674629367L);
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	// implementation of getNodes(MxTransaction, String)
	public java.util.Set getNodes(
		MxTransaction $a_transaction,
		java.lang.String name)
		throws MxInvalidTransactionException,
			MxUndefinedGroupException,
			RemoteException {
		try {
			// String overload of getNodes, paired with $method_getNodes_8.
			Object $result = ref.invoke(this, $method_getNodes_8, new java.lang.Object[] { $a_transaction, name }, 2417266587780635884L);
			return ((java.util.Set) $result);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxUndefinedGroupException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}

	/* (non-Javadoc)
					* @see com.hp.mx.core.controllers.MxGroupControllerIfc#isNewGroupValid(com.hp.mx.core.daemon.MxTransaction, java.lang.String)
					*/
	// implementation of isNewGroupValid(MxTransaction, String)
	public boolean isNewGroupValid(MxTransaction $a_transaction, String name)
		throws
			MxInvalidTransactionException,
			MxDuplicateGroupException,
			MxInvalidGroupNameException,
			RemoteException {
		try {
			// Declares MxDuplicateGroupException and MxInvalidGroupNameException instead of
			// MxUndefinedGroupException, so its catch clauses differ from the getters above.
			Object $result =
				ref.invoke(this, $method_isNewGroupValid_9, new java.lang.Object[] { $a_transaction, name }, 
				                                               		-5872656705459152879L);
			// invoke can only return an Object, so the boolean result arrives boxed as a Boolean
			// and is unboxed here.
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (MxInvalidTransactionException e) {
					throw e;
				} catch (MxDuplicateGroupException e) {
					throw e;
				} catch (MxInvalidGroupNameException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}
	
	// implementation of removeListener(MxRemoteEventListener)
	public void removeListener(MxRemoteEventListener listener)
		throws RemoteException {
		try {
			// Mirror of addListener, using $method_removeListener_10, which was also looked up on
			// MxControllerIfc. The result of invoke is ignored because the method is void.
			ref.invoke(this, $method_removeListener_10, new java.lang.Object[] { listener }, 2909321251539056444L);
		} catch (RuntimeException e) {
					throw e;
				} catch (RemoteException e) {
					throw e;
				} catch (Exception e) {
					throw new UnexpectedException("undeclared checked exception", e);
				}
	}
	
	/**
	 * Resolves a class by name to fill the static initializer's cache fields.
	 */
	static java.lang.Class class$(java.lang.String $className) {
		try {
			return java.lang.Class.forName($className);
		} catch (java.lang.ClassNotFoundException $ex) {
			// Converts the checked ClassNotFoundException into an unchecked error, keeping only
			// its message. This lets the helper be called inside the field-assignment expressions
			// of the static initializer.
			throw new java.lang.NoClassDefFoundError($ex.getMessage());
		}
	}
}
