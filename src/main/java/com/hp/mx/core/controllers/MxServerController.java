package com.hp.mx.core.controllers;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.systypmgr.MxSTMEventListener;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxServerPropertyIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.axis.configuration.EngineConfigurationFactoryFinder;
import org.apache.catalina.startup.Catalina;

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
     * The servlet container (Tomcat) of conf/server.xml while it runs in this JVM.
     */
    private Catalina myTomcat;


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
        // Only getDefaultController constructs this class, so the system type manager listener is
        // registered once per instance.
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
        // The method is synchronized, so concurrent first calls cannot build two instances, each
        // registering the listener again.
        if (null == ourController) {
            ourController = new MxServerController();
        }
        DEBUG.exit(METHOD_NAME);
        return ourController;
    }

    /**
     * Stop the Tomcat engine that startTomcat started in this JVM.
     *
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void stopTomcat() throws RemoteException {
        String METHOD_NAME = "stopTomcat()";
        DEBUG.enter(METHOD_NAME);
        // This null check makes stop a no-op when nothing was started or the engine was already
        // stopped.
        if (null != myTomcat) {
            myTomcat.stop();
            // Clearing the field lets a later startTomcat create and load a new Catalina.
            myTomcat = null;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Start the Tomcat engine on the configured port (MX_SOAP_HTTP_PORT).
     *
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void startTomcat() throws RemoteException {
        String METHOD_NAME = "startTomcat()";
        DEBUG.enter(METHOD_NAME);
        // The port is read from the server properties at each start.
        startTomcat(new MxServerProperty().getProperty(MxServerPropertyIfc.MX_SOAP_HTTP_PORT));
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Start the Tomcat engine in this JVM, so that the portal's pages reach this server's
     * controllers: conf/server.xml of the installation (MX_BASE_OPT_DIR) with the web application
     * WEBAPP/ROOT, its compiled pages in WORKDIR/tomcat.
     *
     * @param myPort String Tomcat's server port #
     * @throws RemoteException communication errors are reported via a RemoteException
     */
    public synchronized void startTomcat(String myPort) throws RemoteException {
        String METHOD_NAME = "startTomcat()";
        DEBUG.enter(METHOD_NAME);
        // While an engine is running, a second start does nothing. stopTomcat clears myTomcat,
        // which allows a fresh Catalina to be built here.
        if (null == myTomcat) {
            // catalina.base must be set before load(), which reads conf/server.xml under that base
            // directory. The mx.* properties are also set before load(), so they are already
            // present when that configuration is read.
            System.setProperty("catalina.base", MxPathProperty.getExpandedPath(MxPathProperty.MX_BASE_OPT_DIR).getAbsolutePath());
            System.setProperty("mx.http.port", myPort);
            System.setProperty("mx.webapps", MxPathProperty.getExpandedPath(MxPathProperty.WEBAPP_EXP).getAbsolutePath());
            System.setProperty("mx.webwork", MxPathProperty.getExpandedFilePath(MxPathProperty.WORKDIR_EXP, "tomcat").getAbsolutePath());
            myTomcat = new Catalina();
            // the daemon's own naming (JMS) stays as it is
            myTomcat.setUseNaming(false);
            // Axis, of the daemon's class path, keeps the class loaders of its first look-up of its
            // configuration: the daemon's, not those of a web application that a stop ends
            EngineConfigurationFactoryFinder.newFactory();
            // Called after the Axis look-up above, so that look-up happens before load() and
            // start() bring up any web application.
            myTomcat.load();
            myTomcat.start();
        }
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
