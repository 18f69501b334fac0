package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxInvalidTracerNameException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface through which the tracing of a daemon is turned on and off while it runs.
 *
 * @see MxDaemonDebugImpl
 */
public interface MxDaemonDebugIfc extends Remote
{
    /**
     * Turns one tracer on or off.
     * @param tracerName the name of the tracer.
     * @param val true to turn it on.
     */
    public void enableTracer(String tracerName, boolean val)
        throws RemoteException, MxInvalidTracerNameException;

    /**
     * @param tracerName the name of the tracer.
     * @return true if the tracer is on.
     */
    public boolean isTracerOn(String tracerName)
        throws RemoteException, MxInvalidTracerNameException;

    /**
     * @return the names of the tracers of the daemon.
     */
    public String[] listTracers()
        throws RemoteException;

    /**
     * Resets the indentation of the trace output.
     */
    public void resetIndent()
        throws RemoteException;

    /**
     * Turns all tracing off.
     */
    public void traceOff()
        throws RemoteException;

    /**
     * Turns all tracing on.
     */
    public void traceOn()
        throws RemoteException;
}
