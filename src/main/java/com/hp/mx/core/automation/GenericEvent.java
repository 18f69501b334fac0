/*
 * An AutomationEvent whose constructors take the event id either as a number or as a message name,
 * which Message.getMessageId turns into an id; the data object is optional.
 */
package com.hp.mx.core.automation;

/**
 * An event with an id and any data object.
 */
public class GenericEvent extends AutomationEvent {

    static final long serialVersionUID = -2384176311524208773L;

    public GenericEvent(Object source, int eventId) {
        super(source, eventId);
    }

    public GenericEvent(Object source, String messageId) {
        super(source, Message.getMessageId(messageId));
    }

    public GenericEvent(Object source, int eventId, Object data) {
        super(source, eventId);
        setData(data);
    }

    public GenericEvent(Object source, String messageId, Object data) {
        super(source, Message.getMessageId(messageId));
        setData(data);
    }

    /**
     * A reply event: see {@link AutomationEvent#AutomationEvent(Object, int, AutomationEvent)}.
     */
    protected GenericEvent(Object source, int eventId, AutomationEvent request, Object data) {
        // Passing the request lets the superclass mark this event as a reply and copy the
        // request's identifier and location; the data is set after that.
        super(source, eventId, request);
        setData(data);
    }
}
