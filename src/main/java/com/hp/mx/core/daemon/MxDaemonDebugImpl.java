/*
 * Exposes tracer control over RMI. Callers can switch named tracers on or off, ask whether one is
 * on, list tracer names, and reset indentation or toggle tracing through MxTraceBase. Each call
 * for a single tracer looks the name up with MxTraceBase.findTracer and throws
 * MxInvalidTracerNameException when no tracer matches.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxInvalidTracerNameException;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class MxDaemonDebugImpl extends UnicastRemoteObject implements MxDaemonDebugIfc
{
    static final public String TRACER_NAME="MxDaemonDebugImpl";
    
    private static final MxTracer DEBUG = new MxTracer(MxDaemonDebugImpl.daemonDebugImplClass == null ? (MxDaemonDebugImpl.daemonDebugImplClass = classForName("com.hp.mx.core.daemon.MxDaemonDebugImpl")) : MxDaemonDebugImpl.daemonDebugImplClass);
    
    /**
     * The UnicastRemoteObject superclass exports the object when it is created, which is why this
     * constructor can throw RemoteException.
     */
    public MxDaemonDebugImpl() throws RemoteException
    {
    }
    
    public void enableTracer(String tracerName, boolean val)
	    throws RemoteException, MxInvalidTracerNameException
    {
        DEBUG.enter("enableTracer");
		DEBUG.log("tracerName: '" + tracerName + "'  val: '" + val + "'");
		// A name with no matching tracer is logged and rejected; no tracer is created for it.
		MxTracer tracerObj = MxTraceBase.findTracer(tracerName);
		if (null == tracerObj) {
			MxInvalidTracerNameException e = new MxInvalidTracerNameException
			    ("Yucky tracer name: " + tracerName);
            DEBUG.exception(e);
            DEBUG.exit("enableTracer");
			throw e;
		}
		// On maps to level 1 and off maps to level 0, so any other level the tracer had is
		// replaced.
		if (val) {
			tracerObj.setLevel(1);
		} else {
			tracerObj.setLevel(0);
		}
        DEBUG.exit("enableTracer");
    }


    public boolean isTracerOn (String tracerName)
        throws RemoteException, MxInvalidTracerNameException
    {
        DEBUG.enter("isTracerOn");
        
		boolean val;
		MxTracer tracerObj = MxTraceBase.findTracer(tracerName);
        // Unlike enableTracer, this method throws for an unknown name without logging the
        // exception first.
        if (null == tracerObj) {
            DEBUG.exit("isTracerOn");
            throw new MxInvalidTracerNameException
                ("Yucky tracer name: " + tracerName);            
        }
        int tracerLevel = tracerObj.getLevel();
        // Any nonzero level counts as on, so a tracer set elsewhere to a level other than 1 still
        // reports true.
        if (0 == tracerLevel) {
            val = false;
        } else {
            val = true;
        }
        DEBUG.exit("isTracerOn");
        return val;
    }


    public String[] listTracers()
        throws RemoteException
    {
        DEBUG.enter("listTracers");
        // Returns the array from MxTraceBase to the remote caller as it is.
        String[] retStrTracers =
            MxTraceBase.getTracerNames();
        DEBUG.exit("listTracers");
        return retStrTracers;
    }


    public void resetIndent()
        throws RemoteException
    {
        DEBUG.enter("resetIndent");
        MxTraceBase.resetIndent();
        DEBUG.exit("resetIndent");
        return;
    }


    public void traceOff()
        throws RemoteException
    {
        DEBUG.enter("traceOff");
        // Acts on MxTraceBase as a whole, not on one named tracer.
        MxTraceBase.turnOff();
        DEBUG.exit("traceOff");
        return;
    }


    public void traceOn()
        throws RemoteException
    {
        DEBUG.enter("traceOn");
        MxTraceBase.turnOn();
        DEBUG.exit("traceOn");
        return;
    }
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class daemonDebugImplClass;
}
