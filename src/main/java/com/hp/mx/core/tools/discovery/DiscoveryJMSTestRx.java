/*
 * Receives discovery-done messages from the same topic name the publisher uses, and logs each one.
 * Its factory is looked up under "ConnectionFactory", not the publisher's
 * "java:/ConnectionFactory". setupPubSub builds a static connection, session and subscriber once,
 * behind a null check inside a synchronized method, and later calls reuse them. run() loops
 * without end, taking one message per pass and pausing one second between passes.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.utilities.DebugSubsystem;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DiscoveryJMSTestRx implements Runnable {

    /**
     * Same topic name as DiscoveryJMSPublisher.DISCOVERY_JMS_TOPIC, held as its own constant.
     */
    public static final String DISCOVERY_JMS_TOPIC = "topic/nodeDiscoveryComplete";
    private static TopicConnection conn = null;
    private static TopicSession session = null;
    private static Topic topic = null;
    private static TopicSubscriber subscriber = null;
    public static DebugSubsystem discoveryDebug = new DebugSubsystem(DiscoveryJMSTestRx.class);

    /**
     * Once conn is set, later calls do nothing. Because conn is assigned last, the finally block
     * closes the new connection if any step before it threw.
     */
    private synchronized static void setupPubSub() throws JMSException, NamingException {
        if (conn == null) {
            InitialContext iniCtx = new InitialContext();
            Object tmp = iniCtx.lookup("ConnectionFactory");
            TopicConnectionFactory tcf = (TopicConnectionFactory) tmp;
            TopicConnection tmpConn = tcf.createTopicConnection();
            try {
                session = tmpConn.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
                topic = (Topic) iniCtx.lookup(DISCOVERY_JMS_TOPIC);
                subscriber = session.createSubscriber(topic);
                tmpConn.start();
                conn = tmpConn;
            } finally {
                if (conn != tmpConn) {
                    try {
                        tmpConn.close();
                    } catch (JMSException ignored) {
                    }
                }
            }
        }
    }

    public static void rxDiscoveryDoneMsg() {
        try {
            setupPubSub();
            // One subscriber is made at setup and reused, so messages between calls are kept.
            TopicSubscriber sub = subscriber;
            // receive() with no timeout blocks until a message arrives. A non-ObjectMessage, or a
            // message holding another type, throws ClassCastException, which the generic handler
            // logs.
            ObjectMessage tm = (ObjectMessage) sub.receive();
            DiscoveryDoneJMSMessageBody msg = (DiscoveryDoneJMSMessageBody) tm.getObject();
            discoveryDebug.fine(
                new StringBuffer().append(" Got discovery message ").append(msg).toString());
        } catch (NamingException ex) {
            discoveryDebug.exception(ex);
        } catch (JMSException ex) {
            discoveryDebug.exception(ex);

        } catch (Exception ex) {
            discoveryDebug.exception(ex);

        }

    }

    /**
     * The loop has no exit, and an interrupt during sleep is ignored. Each pass waits for one
     * message, then sleeps 1000 ms.
     */
    public void run() {
        while (true) {
            rxDiscoveryDoneMsg();
            try {
                Thread.currentThread().sleep(1000);
            } catch (InterruptedException ex) {
            }
        }
    }
}
