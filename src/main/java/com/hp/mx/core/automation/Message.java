/*
 * Keeps a process-wide table from message name strings to integer ids and fills it on demand.
 * getMessageId trims the name and answers from the table. On a miss, getMessage sends an event of
 * type 30 through InterconnectEngine.maEngine, waits for the reply, and merges the returned id and
 * the replier's whole name table into the local one. The static block runs init, so the table
 * exists from class load; after destroy, lookups throw NullPointerException until init runs again.
 */
package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Message {
    public static DebugSubsystem debug = new DebugSubsystem(Message.class, "registeredMessages");
    /**
     * Shared by every static method; it is null only after destroy, and setMessageList replaces it
     * wholesale.
     */
    private static Hashtable allMessages;
    private static int location;

    static {
        init();
    }

    private Message() {
    }

    public static synchronized Hashtable getAllMessages() {
        return allMessages;
    }

    public static int getLocation() {
        return location;
    }

    public static int getMessage(String messageId) {
        if (DebugOutput.debugEnabled) {
            debug.fine("Registering message " + messageId);
        }

        AutomationEvent e, replyM;

        e = new NetAutomationEventRequest(allMessages,
                30,
                messageId);

        // A null return means no reply came within the wait of 30000 passed here. The cast expects
        // the reply to be a NetAutomationEventReply.
        replyM = (NetAutomationEventReply) InterconnectEngine.maEngine.waitForEvent(e, 30000);

        if (replyM == null) {
            Thread.dumpStack();
            System.out.println("No response to get message ID of " + messageId);
            throw new IllegalStateException("Operation timed out");
        }

        // The reply data is a two-element Vector: the Integer id for messageId, then a Hashtable
        // mapping every name the replier knows to its Integer id. Both are merged here, so later
        // lookups of those names need no round trip.
        Vector data = (Vector)replyM.getData();
        Integer eId = (Integer)data.elementAt(0);

        if (DebugOutput.debugEnabled) {
            debug.fine("Message:" + messageId + " is "+eId.intValue());
        }

        addMessage(messageId,eId);

        Hashtable h = (Hashtable) data.elementAt(1);
        Enumeration e1 = h.keys();
        while (e1.hasMoreElements()) {
            String o = (String)e1.nextElement();
            Integer i = (Integer)h.get(o);
            addMessage(o,i);
        }

        return eId;
    }

    public static final synchronized void setMessageList(Hashtable messages) {
        allMessages=messages;
    }

    public static final int getMessageId(String messageId) throws IllegalStateException {
        Object o;
        if (debug.check(5))
            debug.fine("Requesting message "+messageId);

        // Trimmed before both the lookup and the remote request, matching the trimmed names the
        // replier stores, so " foo " and "foo" share one id.
        messageId = messageId.trim();
        o = allMessages.get(messageId);
        if (o !=null) {
          Integer i = (Integer)o;
          if (debug.check(5))
              debug.fine("got messageID "+i);
          return i.intValue();
        }

        int msg = 0;
        msg = getMessage(messageId);

        if (debug.check(5))
            debug.fine("got messageID "+msg);
        return msg;
    }

    public static final void addMessage(String message, int id) {
        allMessages.put(message,new Integer(id));
    }

    /**
     * @bgXMethod
     * @bgDescr [Automation] Initialize the messages for this process.
     * @bgMethod
     *    name=init
     *
     **/
    public static void init() {

        // A repeated init keeps the existing table, so ids already learned are not lost.
        if (allMessages != null) {
            return;
        }

        allMessages = new Hashtable();
    }

    /**
     * @bgMethod
     *   name=destroy
     */
    public static void destroy() {
        allMessages = null;
    }
}
