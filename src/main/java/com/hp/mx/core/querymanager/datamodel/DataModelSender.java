package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

/**
 * Base of the objects that send the changes of a data model to the client of one user session:
 * each update goes into the session's response queue as an event 40, which the client's
 * DataModelReceiver for the model takes.
 */
public abstract class DataModelSender
{
    /** the session whose client is sent the updates */
    protected UserSession session;

    /** set once the client has its copy of the model and can take updates */
    protected boolean clientIsReady = false;

    /** set by close; no more updates are sent */
    protected boolean closed = false;

    protected DataModelSender(UserSession session)
    {
        this.session = session;
    }

    public UserSession getUserSession()
    {
        return session;
    }

    /**
     * Queues the update for the client of the session, unless the sender is closed.
     */
    public void sendChanges(DataModelUpdate update)
    {
        // With no session, or after close, the update is dropped without notice: nothing is queued
        // and nothing is logged.
        if (closed || session == null)
        {
            return;
        }
        if (DebugOutput.debugEnabled)
        {
            DebugOutput.log(DataModelReceiver.dataModel, 35, "Sending " + update + " to session " + session.getId());
        }
        // The update is only queued on the session here. The sender goes along as the event's
        // source, with 40 as the event number the client listens for.
        session.addResponse(new NetAutomationEventRequest(this, 40, update));
    }

    /**
     * Stops sending.
     */
    public void close()
    {
        // Only sendChanges looks at this flag. The session stays referenced and clientIsReady
        // keeps its value.
        closed = true;
    }
}
