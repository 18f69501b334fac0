package com.hp.mx.core.controllers;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.systypmgr.MxSTMEventListener;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Singleton server controller built on MxMessageController.
 */
public class MxServerController extends MxMessageController {

    private static final String TRACER_NAME = "MxServerController";
    private static final MxTracer DEBUG =
            new MxTracer(MxServerController.class);


    /**
     * The singleton MxServerController instance.
     */
    private static MxServerController ourController;

    private MxAuthController myAuthController;


    /**
     * Private indirect construction of MxServerController.
     *
     * @throws MxObjectPersistenceException
     */
    private MxServerController() throws MxObjectPersistenceException {
        String METHOD_NAME = "MxServerController()";
        DEBUG.enter(METHOD_NAME);

        // Register the system type manager event listener.

        addListener(MxSTMEventListener.getDefaultSTMListener());
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Get the default instance of the MxServerController.  This class is a Singleton.
     *
     * @return the MxServerController object
     * @throws MxObjectPersistenceException
     */
    public static synchronized MxServerController getDefaultController() throws MxObjectPersistenceException {
        String METHOD_NAME = "MxServerController getDefaultController()";
        DEBUG.enter(METHOD_NAME);
        if (null == ourController) {
            ourController = new MxServerController();
        }
        DEBUG.exit(METHOD_NAME);
        return ourController;
    }

    /**
     * Stop Tomcat engine; currently only traces entry and exit.
     *
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void stopTomcat() throws RemoteException {
        String METHOD_NAME = "stopTomcat()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Start Tomcat engine; currently only traces entry and exit.
     *
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void startTomcat() throws RemoteException {
        String METHOD_NAME = "startTomcat()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Start Tomcat engine; currently only traces entry and exit.
     *
     * @param myPort String Tomcat's server port #
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void startTomcat(String myPort) throws RemoteException {
        String METHOD_NAME = "startTomcat()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Update server properties.
     *
     * @param updateProps containing updates
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public void updateMessage(Properties updateProps) throws RemoteException {
        String METHOD_NAME = "updateMessage()";
        DEBUG.enter(METHOD_NAME);
        // Apply update to the inherited context.
        super.updateMessage(updateProps);
        DEBUG.exit(METHOD_NAME);
    }
}
