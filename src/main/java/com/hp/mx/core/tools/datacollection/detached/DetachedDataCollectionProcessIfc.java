package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;

/**
 * Remote interface of a detached data collection process ("DetachedRO-WBEM..." or
 * "DetachedRO-DMI..." in the RMI registry).  A client signs its user name and a time stamp
 * and gets a session manager for that user.
 */
public interface DetachedDataCollectionProcessIfc extends MxRemotableServiceIfc
{
    /**
     * Binds the process in the RMI registry and starts the threads that watch it.
     * @param roName the kind of collector: "-WBEM" or "-DMI"
     * @param collTimeS the time stamp the process was started with
     */
    public void startRMI(String roName, String collTimeS)
        throws RemoteException;

    /**
     * Authenticates the request (when authentication is on) and creates a session manager for
     * the user.
     * @param userName the user of the session.
     * @param timeStamp the time at which the signature was made.
     * @param digest the signature of the user name and the time.
     * @return the session manager of the new session.
     */
    public DcSessionManagerIfc getSessionMgrIfcRMI(String userName, long timeStamp, byte[] digest)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidObjectNameException;
}
