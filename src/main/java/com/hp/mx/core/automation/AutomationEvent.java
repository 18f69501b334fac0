package com.hp.mx.core.automation;

import java.util.EventObject;

/**
 * Base of every event passed through the InterconnectEngine.
 * An event carries its numeric event id (see {@link Message} for the mapping of
 * message names to ids), an optional data object, and what is needed to pair a
 * reply with the request it answers: each event gets an identifier unique in this
 * process, and a reply carries the identifier of its request as source event id,
 * along with the location (the session) the request came from.
 * Events are serializable so that they can be sent between an applet and the server;
 * the source is not sent.
 */
public abstract class AutomationEvent extends EventObject {

    /**
     * Events travel between applet and server; keep this value while both sides must read each
     * other's events.
     */
    static final long serialVersionUID = 4211735360342781529L;

    /**
     * Identifiers start at 1, so a source event id of 0 never names a real request. The counter is
     * static and not serialized, so it is unique only in one process.
     */
    private static int nextIdentifier = 1;

    private int eventId;
    private Object data;
    private int eventIdentifier;
    private int sourceEventId = 0;
    private boolean responseToEvent = false;
    private boolean waitOnResponse = false;
    private int location = 0;

    /**
     * Synchronized so two threads never get the same identifier.
     */
    private static synchronized int newIdentifier() {
        return nextIdentifier++;
    }

    /**
     * @param source the object that fires the event
     * @param eventId the numeric event id
     */
    protected AutomationEvent(Object source, int eventId) {
        super(source);
        this.eventId = eventId;
        this.eventIdentifier = newIdentifier();
    }

    /**
     * Builds a reply: it answers the given request, and goes back to the location the
     * request came from.
     * @param source the object that fires the reply
     * @param eventId the numeric id of the reply
     * @param request the event this one answers
     */
    protected AutomationEvent(Object source, int eventId, AutomationEvent request) {
        this(source, eventId);
        // With a null request the event is an ordinary one: not a reply, source event id 0,
        // location 0.
        if (request != null) {
            responseToEvent = true;
            sourceEventId = request.getEventIdentifier();
            // Copying the location sends the reply back to the session the request came from.
            location = request.getLocation();
        }
    }

    public int getEventId() {
        return eventId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * @return the identifier of this event, unique in the process that made it
     */
    public int getEventIdentifier() {
        return eventIdentifier;
    }

    /**
     * @return for a reply, the identifier of the request it answers
     */
    public int getSourceEventId() {
        return sourceEventId;
    }

    /**
     * @return true if this event is a reply to another event
     */
    public boolean getResponseToEvent() {
        return responseToEvent;
    }

    /**
     * Marks this event as a request whose sender waits for the reply.
     */
    public void setWaitOnResponse() {
        waitOnResponse = true;
    }

    /**
     * @return the location (session id) the event belongs to; 0 for the local process
     */
    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String toString() {
        return getClass().getName() + "[id=" + eventId + " identifier=" + eventIdentifier
            + (responseToEvent ? " replyTo=" + sourceEventId : "")
            + " location=" + location + "]";
    }
}
