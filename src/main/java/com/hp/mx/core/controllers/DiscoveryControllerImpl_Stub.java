/*
 * Client-side proxy for the discovery controller. Each interface method packs its arguments into
 * an Object array, boxing the booleans, and passes them with a cached reflective Method to
 * RemoteRef.invoke, which carries the call to the exported server object. The static initializer
 * resolves all five Method objects once, when the class loads, looking up the interface classes by
 * name and caching them in static fields. A runtime exception, a RemoteException or a declared
 * exception from the call is rethrown as is; any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DiscoveryControllerImpl_Stub
    extends RemoteStub
    implements DiscoveryControllerIfc, Remote
{
    /**
     * A fixed serialization version, so that a stub serialized on one side deserializes against a
     * matching class on the other.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * The Method fields are filled in the static block and passed to invoke to name the remote
     * method. The listener methods are looked up on MxControllerIfc; the other three are looked up
     * on DiscoveryControllerIfc.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    
    private static java.lang.reflect.Method $method_discoverASystem_1;
    
    private static java.lang.reflect.Method $method_discoverASystem_2;
    
    private static java.lang.reflect.Method $method_identifyASystem_3;
    
    private static java.lang.reflect.Method $method_removeListener_4;
    
    /* Class objects, looked up lazily by name. */
    static Class mxControllerIfcClass;
    
    /**
     * Each Class field starts null. The ternaries in the static block fill it on first use and
     * reuse it after that, so DiscoveryControllerIfc, MxTransaction and MxNode are resolved by
     * name only once, although they appear in several lookups.
     */
    static Class mxRemoteEventListenerClass;
    
    static Class discoveryControllerIfcClass;
    
    static Class mxTransactionClass;
    
    static Class mxNodeClass;
    
    static Class stringClass;
    
    static Class automationEventClass;
    
    static {
	// If any lookup fails, the class cannot initialize. Because NoSuchMethodError is an Error, it
	// leaves the initializer as itself and is not wrapped in ExceptionInInitializerError.
	try {
	    $method_addListener_0 = (( mxControllerIfcClass != null ? mxControllerIfcClass : ( mxControllerIfcClass = classForName( "com.hp.mx.core.controllers.MxControllerIfc" ) ) ))
			.getMethod("addListener", new Class[] {
		( mxRemoteEventListenerClass != null ? mxRemoteEventListenerClass : ( mxRemoteEventListenerClass = classForName( "com.hp.mx.core.event.MxRemoteEventListener" ) ) )
	    });
	    // getMethod matches exact parameter types, so this array must list MxTransaction, MxNode,
	    // boolean, String, boolean in declaration order. Primitives are given as boolean.class.
	    $method_discoverASystem_1 = (( discoveryControllerIfcClass != null ? discoveryControllerIfcClass : ( discoveryControllerIfcClass = classForName( "com.hp.mx.core.controllers.DiscoveryControllerIfc" ) ) ))
			.getMethod("discoverASystem", new Class[] {
		( mxTransactionClass != null ? mxTransactionClass : ( mxTransactionClass = classForName( "com.hp.mx.core.daemon.MxTransaction" ) ) ),
		( mxNodeClass != null ? mxNodeClass : ( mxNodeClass = classForName( "com.hp.mx.core.nodemanager.MxNode" ) ) ),
		( boolean.class ),
		( stringClass != null ? stringClass : ( stringClass = classForName( "java.lang.String" ) ) ),
		( boolean.class )
	    });
	    // This is the seven-parameter overload: three booleans, then AutomationEvent, then String.
	    // If the order here differed from the interface, getMethod would throw and stub loading
	    // would fail.
	    $method_discoverASystem_2 = (( discoveryControllerIfcClass != null ? discoveryControllerIfcClass : ( discoveryControllerIfcClass = classForName( "com.hp.mx.core.controllers.DiscoveryControllerIfc" ) ) ))
			.getMethod("discoverASystem", new Class[] {
		( mxTransactionClass != null ? mxTransactionClass : ( mxTransactionClass = classForName( "com.hp.mx.core.daemon.MxTransaction" ) ) ),
		( mxNodeClass != null ? mxNodeClass : ( mxNodeClass = classForName( "com.hp.mx.core.nodemanager.MxNode" ) ) ),
		( boolean.class ),
		( boolean.class ),
		( boolean.class ),
		( automationEventClass != null ? automationEventClass : ( automationEventClass = classForName( "com.hp.mx.core.automation.AutomationEvent" ) ) ),
		( stringClass != null ? stringClass : ( stringClass = classForName( "java.lang.String" ) ) )
	    });
	    $method_identifyASystem_3 = (( discoveryControllerIfcClass != null ? discoveryControllerIfcClass : ( discoveryControllerIfcClass = classForName( "com.hp.mx.core.controllers.DiscoveryControllerIfc" ) ) ))
			.getMethod("identifyASystem", new Class[] {
		( mxTransactionClass != null ? mxTransactionClass : ( mxTransactionClass = classForName( "com.hp.mx.core.daemon.MxTransaction" ) ) ),
		( mxNodeClass != null ? mxNodeClass : ( mxNodeClass = classForName( "com.hp.mx.core.nodemanager.MxNode" ) ) ),
		( boolean.class )
	    });
	    $method_removeListener_4 = (( mxControllerIfcClass != null ? mxControllerIfcClass : ( mxControllerIfcClass = classForName( "com.hp.mx.core.controllers.MxControllerIfc" ) ) ))
			.getMethod("removeListener", new Class[] {
		( mxRemoteEventListenerClass != null ? mxRemoteEventListenerClass : ( mxRemoteEventListenerClass = classForName( "com.hp.mx.core.event.MxRemoteEventListener" ) ) )
	    });
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * RemoteStub keeps this reference in the inherited ref field, which every method below uses to
     * make its call.
     */
    public DiscoveryControllerImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    
    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	try {
	    // The final long argument is the method hash that RemoteRef.invoke sends so the server can
	    // pick the method. It must match the value the server side computes for the same
	    // signature.
	    ref.invoke(this, $method_addListener_0, new Object[] {
		$param_MxRemoteEventListener_1
	    }, -3990389701516753315L);
	} catch (RuntimeException e) {
	    // RuntimeException is caught first so unchecked failures reach the caller unchanged
	    // instead of falling into the generic Exception branch below.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the static
     * initializer only has to catch NoSuchMethodException.
     */
    static java.lang.Class classForName(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(
		e.getMessage());
	}
    }
    
    public void discoverASystem(MxTransaction $param_MxTransaction_1,
				MxNode $param_MxNode_2,
				boolean $param_boolean_3,
				String $param_String_4,
				boolean $param_boolean_5)
	throws MxInvalidTransactionException, MxInvalidIPAddressException,
	       MxInvalidNodeNameException, RemoteException
    {
	try {
	    // The booleans are boxed because invoke takes an Object array. The element order must
	    // match the parameter list resolved for $method_discoverASystem_1.
	    ref.invoke(this, $method_discoverASystem_1, new Object[] {
		$param_MxTransaction_1, $param_MxNode_2, new Boolean(
								     $param_boolean_3),
		$param_String_4, new Boolean($param_boolean_5)
	    }, -4977831923382664904L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidIPAddressException e) {
	    throw e;
	} catch (MxInvalidNodeNameException e) {
	    throw e;
	} catch (Exception e) {
	    // The declared exceptions are caught above this branch, so they pass through unchanged.
	    // For example, an MxInvalidNodeNameException from the server reaches the caller as itself,
	    // while an undeclared checked exception arrives here and is wrapped.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void discoverASystem(MxTransaction $param_MxTransaction_1,
				MxNode $param_MxNode_2,
				boolean $param_boolean_3,
				boolean $param_boolean_4,
				boolean $param_boolean_5,
				AutomationEvent $param_AutomationEvent_6,
				String $param_String_7)
	throws MxInvalidTransactionException, MxInvalidIPAddressException,
	       MxInvalidNodeNameException, RemoteException
    {
	try {
	    // Seven elements, with the booleans boxed at positions three to five, in the same order as
	    // the seven-parameter Method lookup.
	    ref.invoke(this, $method_discoverASystem_2, new Object[] {
		$param_MxTransaction_1, $param_MxNode_2, new Boolean(
								     $param_boolean_3),
		new Boolean($param_boolean_4),
		new Boolean($param_boolean_5), $param_AutomationEvent_6,
		$param_String_7
	    }, -798659182872475813L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidIPAddressException e) {
	    throw e;
	} catch (MxInvalidNodeNameException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void identifyASystem(MxTransaction $param_MxTransaction_1,
				MxNode $param_MxNode_2,
				boolean $param_boolean_3)
	throws MxInvalidTransactionException, MxInvalidNodeNameException,
	       RemoteException
    {
	try {
	    // identifyASystem declares no MxInvalidIPAddressException, so that exception, if raised
	    // remotely, would reach the final catch and be wrapped in UnexpectedException.
	    ref.invoke(this, $method_identifyASystem_3, new Object[] {
		$param_MxTransaction_1, $param_MxNode_2,
		new Boolean($param_boolean_3)
	    }, 3744481088237056203L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidNodeNameException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	try {
	    // Like addListener, this method declares only RemoteException, so any checked exception
	    // that comes back is wrapped.
	    ref.invoke(this, $method_removeListener_4, new Object[] {
		$param_MxRemoteEventListener_1
	    }, 2909321251539056444L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
