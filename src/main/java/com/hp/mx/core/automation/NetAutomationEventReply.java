package com.hp.mx.core.automation;

/**
 * The reply to a request: it goes back to the location and user session of the
 * request, where the waiting caller or the applet receives it.
 */
public class NetAutomationEventReply extends NetAutomationEvent {

    static final long serialVersionUID = 2769012246731830546L;

    /**
     * @param source the object that replies
     * @param eventId the id of the reply
     * @param data the result
     * @param request the event this one answers
     * @param session the user session to send the reply to; null for the session of the request
     */
    public NetAutomationEventReply(Object source, int eventId, Object data, AutomationEvent request, Object session) {
        super(source, eventId, request, data);
        // A session passed in wins. Otherwise the reply takes the session of the request, so it
        // goes back where the request came from.
        if (session != null) {
            setSession(session);
        } else if (request instanceof NetAutomationEvent) {
            // A request that is not a NetAutomationEvent leaves the reply with a null session.
            setSession(((NetAutomationEvent) request).getSession());
        }
    }

    public NetAutomationEventReply(Object source, String messageId, Object data, AutomationEvent request, Object session) {
        // The message name is turned into its numeric id, and the reply is then built as the int
        // form builds it.
        this(source, Message.getMessageId(messageId), data, request, session);
    }
}
