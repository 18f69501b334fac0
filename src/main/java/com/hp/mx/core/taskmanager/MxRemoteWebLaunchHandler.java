package com.hp.mx.core.taskmanager;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the web launch handler of a client session, which the server calls to
 * launch a web-launch job on the client.
 */
public interface MxRemoteWebLaunchHandler extends Remote
{
    /**
     * Launches the task on the client.
     *
     * @throws MxFailedWebLaunchException if the launch fails
     * @throws RemoteException if the call to the client fails
     */
    public void runTool(MxRunnableWebLaunchTask runnableTool)
        throws MxFailedWebLaunchException, RemoteException;
}
