package com.hp.mx.core.automation;

import com.hp.mx.portal.session.UserSession;

import java.io.Serializable;

/**
 * An event that travels between an applet and the server. On the server it
 * carries the user session it came from (or goes back to); the session itself is
 * never sent over the wire.
 */
public abstract class NetAutomationEvent extends GenericEvent {

    static final long serialVersionUID = 1850627726203397187L;

    /**
     * Transient, so the session is never serialized: an event read from the wire has a null
     * session until setSession is called.
     */
    private transient UserSession session;

    protected NetAutomationEvent(Object source, int eventId, Object data) {
        super(source, eventId, data);
    }

    protected NetAutomationEvent(Object source, String messageId, Object data) {
        super(source, messageId, data);
    }

    protected NetAutomationEvent(Object source, int eventId, AutomationEvent request, Object data) {
        super(source, eventId, request, data);
    }

    /**
     * @return the user session of this event, or null if it did not come from (or goes to) an applet
     */
    public UserSession getSession() {
        return session;
    }

    /**
     * @param session the UserSession the event belongs to
     */
    public void setSession(Object session) {
        // Anything but a UserSession or null fails with ClassCastException here. Null clears the
        // session.
        this.session = (UserSession) session;
    }

    /**
     * @return the data of the event, as sent over the wire
     */
    public Serializable getParameterSet() {
        // Data that is not Serializable fails this cast. Null data is returned as null.
        return (Serializable) getData();
    }
}
