package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The stub class for MxLogManagerIfc.
 */
public final class MxLogManagerImpl_Stub
	extends RemoteStub
	implements MxLogManagerIfc, Remote
{

	/**
	 * Stubs are sent in serialized form, so client and server must have the same value here.
	 */
	private static final long serialVersionUID = 2L;

	// Operation array
	private static Method methodEndLogTransaction;
	/**
	 * Filled once by the static block below and shared by all stub instances.
	 */
	private static Method methodGetDebugIfc;
	private static Method methodLogIt;
	private static Method methodPing;
	private static Method methodStartLogTransaction;

  // Cached class references used to look up the methods
  static Class mxLogManagerIfcClass;
  static Class mxLogClass;
  static Class byteArrayClass;
  /**
   * Cached Class objects, so the lookups below resolve each class only once.
   */
  static Class remotableServiceIfcClass;

	// Initializer of method array
	static {
		// If the interface no longer has a method with a name and parameters looked up here, class
		// initialization fails with NoSuchMethodError and the stub cannot be used.
		try
		{
			methodEndLogTransaction =
				(mxLogManagerIfcClass!=null ? mxLogManagerIfcClass : (mxLogManagerIfcClass=classForName("com.hp.mx.core.logmanager.MxLogManagerIfc"))).getMethod(
					"endLogTransaction");
			methodGetDebugIfc =
				(mxLogManagerIfcClass!=null ? mxLogManagerIfcClass : (mxLogManagerIfcClass=classForName("com.hp.mx.core.logmanager.MxLogManagerIfc"))).getMethod("getDebugIfc");
			// "[B" is the binary class name of byte[]. It must match logIt's second parameter.
			methodLogIt =
				(mxLogManagerIfcClass!=null ? mxLogManagerIfcClass : (mxLogManagerIfcClass=classForName("com.hp.mx.core.logmanager.MxLogManagerIfc"))).getMethod(
					"logIt",
					new Class[] {
						(mxLogClass!=null ? mxLogClass : (mxLogClass=classForName("com.hp.mx.core.logmanager.MxLog"))),
                  (byteArrayClass!=null ? byteArrayClass : (byteArrayClass=classForName("[B")))});
			// ping is declared on MxRemotableServiceIfc, so it is looked up there rather than on
			// MxLogManagerIfc.
			methodPing =
				(remotableServiceIfcClass!=null ? remotableServiceIfcClass : (remotableServiceIfcClass=classForName("com.hp.mx.utilities.rmi.MxRemotableServiceIfc"))).getMethod("ping");
			methodStartLogTransaction =
				(mxLogManagerIfcClass!=null ? mxLogManagerIfcClass : (mxLogManagerIfcClass=classForName("com.hp.mx.core.logmanager.MxLogManagerIfc"))).getMethod(
					"startLogTransaction");
		}
		catch (NoSuchMethodException e)
		{
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	// Constructor
	public MxLogManagerImpl_Stub(RemoteRef ref)
	{
		super(ref);
	}

  static Class classForName(String className) {
      try {
          return Class.forName (className); 
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

	// Methods from remote interface MxLogManagerIfc
	/**
	 * This method is used for enqueuing log objects on to the Vector. 
	 * @param logObject The MxLog object to be enqueued
    * @param sig The signature of this log object
	 * @exception RemoteException If there is any error in the Remote communication.
	 */
	public void logIt(MxLog logObject, byte[] sig)
		throws RemoteException
	{
  		try
		{
			// The long is the method hash the server uses to pick the method. It belongs to this
			// method's signature and must change with it.
			ref.invoke(this, methodLogIt, new Object[] { logObject,sig }, -941587805492475980L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Only RemoteException is declared, so any other checked exception is wrapped in
			// UnexpectedException. Runtime and remote exceptions pass through unchanged.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method is used for logging the beginning of a count.
	 * @exception RemoteException If there is any error in the Remote communication.
	 */
	public void startLogTransaction()
		throws RemoteException
	{
		try
		{
			// No parameters, so null is passed as the argument array.
			ref.invoke(this, methodStartLogTransaction, null, -5318222130322890383L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * This method is used for logging the ending of a count.
	 * @exception RemoteException If there is any error in the Remote communication.
	 */
	public void endLogTransaction()
		throws RemoteException
	{
		try
		{
			ref.invoke(this, methodEndLogTransaction, null, -3732473479918779454L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
	}

	/**
	 *  getDebugIfc      interface.
	 *
	 * return Interface to the Logmanager debug implementation
	 * @exception RemoteException If there is a problem in the network.
	 */
	public MxDaemonDebugIfc getDebugIfc()
		throws RemoteException
	{
		try
		{
			Object ret =
				ref.invoke(this, methodGetDebugIfc, null, 5096789827214834096L);
			// A result of any other type fails here with ClassCastException.
			return (MxDaemonDebugIfc) ret;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// Methods from remote interface MxRemotableServiceIfc
	/* 
	 * This method is for testing whether the remote service is up.
	 * @exception RemoteException If there is a problem in the network.
	 */
	public String ping()
		throws RemoteException
	{
		try
		{
			Object ret = ref.invoke(this, methodPing, null, -5977121354941433790L);
			return (String) ret;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
