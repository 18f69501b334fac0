package com.hp.mx.core.taskmanager;

import java.rmi.RemoteException;

/**
 * Launches the main URL of a web-launch task on the client side: in a browser page, or from the
 * command line. MxRemoteWebLaunchHandlerProxy makes a handler callable from the server.
 */
public interface MxWebLaunchHandler
{
    /**
     * Launches the task, whose strings have been expanded.
     *
     * @throws MxFailedWebLaunchException if the launch fails
     * @throws RemoteException if the call to a remote handler fails
     */
    public void runTool(MxRunnableWebLaunchTask runnableTool)
        throws MxFailedWebLaunchException, RemoteException;
}
