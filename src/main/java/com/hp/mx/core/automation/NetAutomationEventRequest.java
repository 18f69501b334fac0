package com.hp.mx.core.automation;

/**
 * A request sent from an applet to the server (or within a process); it is answered
 * by a {@link NetAutomationEventReply}.
 */
public class NetAutomationEventRequest extends NetAutomationEvent {

    static final long serialVersionUID = -5590215432180862034L;

    /**
     * The session stays null here until setSession attaches one.
     */
    public NetAutomationEventRequest(Object source, int eventId, Object data) {
        super(source, eventId, data);
    }

    public NetAutomationEventRequest(Object source, String messageId, Object data) {
        super(source, messageId, data);
    }
}
