package com.hp.mx.core.client;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The client interface for the mx.core server controller. Implementation is in
 * MxServerClientImpl.
 *
 * @see com.hp.mx.core.client.MxServerClientImpl
 */
public interface MxServerClient extends MxClient {

    /**
     * Every method here declares RemoteException, so callers must handle remote failures
     * themselves.
     */
    public void updateMessage(Properties updateProps) throws RemoteException;

    public Properties getMessage() throws RemoteException;

    public void stopTomcat() throws RemoteException;

    public void startTomcat() throws RemoteException;

    /**
     * The port is given as a String. The overload without it passes no port.
     */
    public void startTomcat(String myPort) throws RemoteException;
}
