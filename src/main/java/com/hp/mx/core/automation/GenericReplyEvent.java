package com.hp.mx.core.automation;

/**
 * The reply to a GenericEvent: it wakes the caller that waits for the request in
 * {@link InterconnectEngine#waitForEvent}, and reaches every listener of its own id.
 */
public class GenericReplyEvent extends GenericEvent {

    static final long serialVersionUID = 6001829117042235520L;

    /**
     * @param source the object that fires the reply
     * @param messageId the message name of the reply
     * @param request the event this one answers
     * @param data the result carried back
     */
    public GenericReplyEvent(Object source, String messageId, AutomationEvent request, Object data) {
        // The request's identifier becomes the source event id, which pairs this reply with its
        // waiter.
        super(source, Message.getMessageId(messageId), request, data);
    }
}
