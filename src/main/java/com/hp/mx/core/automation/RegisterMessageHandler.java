/*
 * Answers the message-id requests that Message.getMessage sends, backed by the registeredMessages
 * database table. The constructor loads every stored name and id into a new table, hands it to
 * Message.setMessageList and subscribes to events of type 30. eventOccurred then answers each
 * request with a type 31 reply holding the id and the full table. When the name is unknown, it
 * first assigns a new id and stores it. New ids come from a static counter seeded with the highest
 * stored id, and never below 300.
 */
package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class RegisterMessageHandler implements AutomationListener {
    /**
     * Static, so only the first instance in the process loads the table and subscribes; later
     * constructors return before addEventSink.
     */
    private static boolean initted = false;
    /**
     * Highest id handed out so far. It starts at 300 and is raised to the largest id read in the
     * constructor, so new ids always lie above every stored one.
     */
    private static int ourMaxMsgId = 300;
    /**
     * Guards ourMaxMsgId so that concurrent requests for new names get distinct ids.
     */
    private static Object ourLockObj = new Object();


    public RegisterMessageHandler() {

        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;

        if (initted) {
            System.out.println("messages were already loaded...");
            return;
        }

        // Set before the load, so a load that fails with SQLException is not retried by later
        // instances.
        initted=true;
        try {
            Hashtable allmessages = new Hashtable();

            myConnection =
                    DatabaseManager.getDefaultDatabase().getConnection("Automation.RegisterMessageHandler:73");
            stmt = myConnection.createStatement();
            rs = stmt.executeQuery("select * from registeredMessages");

            while (rs.next() == true) {
                // Column 1 is the name, trimmed to match the trimmed lookups in Message and
                // eventOccurred; column 2 is its id. If a name appears in two rows, the id from
                // the later row wins.
                String messageId = rs.getString(1).trim();
                int msgId = rs.getInt(2);
                allmessages.put(messageId, new Integer(msgId));
                if(msgId>ourMaxMsgId) ourMaxMsgId=msgId;
            }

            // Skipped on SQLException, in which case Message keeps whatever table it already had.
            Message.setMessageList(allmessages);


        } catch (SQLException sqle) {
            // a failed load is ignored; the handler is still registered below
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception excp) {
                // don't care about exceptions at this point
            }
            try {
                if (myConnection != null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);

                }
            } catch (Exception excp) {
                // don't care about exceptions at this point
            }
        }

        // Reached even when the load failed, so requests are still answered; if no row was read,
        // new ids start at 301.
        InterconnectEngine.maEngine.addEventSink(this, 30);


    }


    public void eventOccurred(AutomationEvent e) {
        NetAutomationEventRequest rm = (NetAutomationEventRequest)e;
        String messageId = (String)rm.getData();
        AutomationEvent reply = null;
        messageId = messageId.trim();
        if(DebugOutput.debugEnabled) DebugOutput.log(Message.debug,5, "Message being requested " + messageId);
        // For a known name, the reply carries the stored id and the whole shared table, which the
        // requester merges into its own.
        Object o = Message.getAllMessages().get(messageId);
        if (o != null) {
            Integer i = (Integer)o;
            Vector response = new Vector(2);
            response.addElement(i);
            response.addElement(Message.getAllMessages());

            reply = new NetAutomationEventReply(this, 31, response, rm, null);
            InterconnectEngine.maEngine.fireEvent(reply);
            if(DebugOutput.debugEnabled) DebugOutput.log(Message.debug,5, "We have message  " + messageId + " " + i);
        } else {
            Connection myConnection = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                int msgId = 300;
                myConnection =
                        DatabaseManager.getDefaultDatabase().getConnection("Automation.RegisterMessageHandler:145");
                stmt = myConnection.prepareStatement("insert into registeredMessages values (?,?)");

                // The increment and the read happen under one lock. For example, with the counter
                // at 412, two racing requests get 413 and 414, never the same id.
                synchronized(ourLockObj) {
                    ourMaxMsgId++;
                    msgId = ourMaxMsgId;
                }
                stmt.setString(1, messageId);
                stmt.setInt(2, msgId);
                // The row is written before any reply is built. If this throws, no reply is fired,
                // so the waiting Message.getMessage receives null and throws
                // IllegalStateException; the counter stays incremented.
                stmt.executeUpdate();
                Vector response = new Vector(2);
                response.addElement(new Integer(msgId));
                response.addElement(Message.getAllMessages());
                reply = new NetAutomationEventReply(this, 31, response, rm, null);
                if(DebugOutput.debugEnabled) DebugOutput.log(Message.debug,5, "We don't have message  " + messageId + " " + msgId);
                InterconnectEngine.maEngine.fireEvent(reply);
                // Added to the shared table only after the reply has gone out. Message.getMessage
                // adds the returned id on its own side, so the requester does not rely on this
                // step.
                Message.addMessage(messageId, msgId);
            } catch (SQLException sqle) {
                ErrorLogger.logError("AUTOMATION", "REGISTERING_MESSAGE",
                        sqle.toString());
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception excp) {
                    // don't care about exceptions at this point
                }
                try {
                    if (myConnection != null) {
                        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);

                    }
                } catch (Exception excp) {
                    // don't care about exceptions at this point
                }

            }
        }
    }
}
