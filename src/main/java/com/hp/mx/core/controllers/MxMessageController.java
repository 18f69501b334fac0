package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.MxGenericMessage;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * MxMessageController handles the generic messages.
 *
 */
public abstract class MxMessageController extends MxController implements
        MxEventType_t.Values {

    private static final String TRACER_NAME = "MxMessageController";
    private static final MxTracer DEBUG = new MxTracer(MxMessageController.class);
    private static MxMessageController ourController;
    /**
     * Obtained in the constructor alongside the session manager so both are ready before any
     * message call.
     */
    private MxAuthController myAuthController;

    /**
     * MxMessageController constructor.
     *
     * @exception MxObjectPersistenceException If unable to create the session
     *            manager or the authorization controller.
     */
    public MxMessageController()
            throws MxObjectPersistenceException {

        String METHOD_NAME = "MxMessageController()";
        DEBUG.enter(METHOD_NAME);

        // Both defaults are fetched before MxGenericMessage.init, so a failure there stops
        // construction before the message store is initialized.
        mySessionManager = MxSessionManager.getDefaultManager();
        myAuthController = MxAuthController.getDefaultController();

        MxGenericMessage.init();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Update the generic message properties. Send an event to all the
     * listeners that the message has been updated.
     *
     * @param updateProps Properties to be updated.
     *
     * @exception RemoteException The call could not be invoked or returned.
     */
    public synchronized void updateMessage(Properties updateProps)
            throws RemoteException {

        String METHOD_NAME = "updateMessage(updateprops)";
        DEBUG.enter(METHOD_NAME);
        // Update the props
        MxGenericMessage.updateProps(updateProps);
        // Send an event to all the listeners
        MxEvent event = new MxEvent(this,
                GENERIC_MESSAGE_EVENT,
                updateProps);
        // Dispatch runs inside the synchronized method, so concurrent updates reach listeners in
        // the order they were applied.
        myEventDispatcher.dispatchEvent(event);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Get the current generic message properties.
     *
     * @return The message properties.
     *
     * @exception RemoteException The call could not be invoked or returned.
     */
    public synchronized Properties getMessage()
            throws RemoteException {

        String METHOD_NAME = "getMessage()";
        DEBUG.enter(METHOD_NAME);
        // Get a new copy of the properties
        Properties newProps = MxGenericMessage.getProps();
        DEBUG.exit(METHOD_NAME);

        return newProps;
    }

}
