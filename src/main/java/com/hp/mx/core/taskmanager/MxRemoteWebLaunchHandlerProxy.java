/*
 * Exposes a local web-launch handler to remote callers over RMI. Constructing the object exports
 * it as a remote object. Each remote runTool call is traced and then handed to the wrapped
 * handler, whose exceptions travel back to the remote caller.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class MxRemoteWebLaunchHandlerProxy extends UnicastRemoteObject implements MxRemoteWebLaunchHandler {
	private static final String TRACER_NAME = "MxRemoteWebLaunchHandlerProxy";
 
	/**
	 * The class is loaded by name once and cached in handlerProxyClass. That field is still null
	 * while static fields are being initialized, and loadClass turns a missing class into
	 * NoClassDefFoundError.
	 */
	private static final MxTracer DEBUG = new MxTracer((MxRemoteWebLaunchHandlerProxy.handlerProxyClass==null)?(MxRemoteWebLaunchHandlerProxy.handlerProxyClass=loadClass("com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy")):MxRemoteWebLaunchHandlerProxy.handlerProxyClass);

	MxWebLaunchHandler myWebLaunchHandler= null;
	
	static Class handlerProxyClass;

	/**
	 * Only reachable from inside the class; an instance built this way has no handler to delegate
	 * to.
	 */
	private MxRemoteWebLaunchHandlerProxy() throws RemoteException{}
	
	public MxRemoteWebLaunchHandlerProxy(MxWebLaunchHandler webLaunchHandler) throws RemoteException {
		final String METHOD_NAME = "MxRemoteWebLaunchHandlerProxy(MxWebLaunchHandler)";
		DEBUG.enter(METHOD_NAME);
	
		myWebLaunchHandler = webLaunchHandler;
			
		DEBUG.exit(METHOD_NAME);
	}
 
	public void runTool(MxRunnableWebLaunchTask runnableTool) throws MxFailedWebLaunchException, RemoteException  {
		final String METHOD_NAME = "runTool(MxRunnableWebLaunchTask)";
		DEBUG.enter(METHOD_NAME);
		// If the handler throws, the exit trace is skipped and the exception propagates unchanged.
		myWebLaunchHandler.runTool(runnableTool);
		DEBUG.exit(METHOD_NAME);
	}

	static Class loadClass( java.lang.String className ) {
		try {
			return Class.forName(className);
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError(ex.getMessage());
		}  
	}
}
