/*
 * Publishes discovery-done messages to a JMS topic, using a connection, session and topic shared
 * by all callers through static fields. The first publish runs setupPubSub, and so does the first
 * publish after the connection's exception listener clears the connection. setupPubSub looks up
 * the factory and topic in JNDI and opens a new connection. Failures are logged and never thrown
 * to the caller.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.utilities.DebugSubsystem;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DiscoveryJMSPublisher {

    public static final String DISCOVERY_JMS_TOPIC = "topic/nodeDiscoveryComplete";
    private static TopicConnection jmsConnection = null;
    private static TopicSession session = null;
    private static Topic topic = null;
    public static DebugSubsystem discoveryDebug = new DebugSubsystem(DiscoveryJMSPublisher.class);

    /**
     * jmsConnection is assigned last, so the finally block closes the new connection whenever any
     * earlier step threw, and the next publish tries setup again.
     */
    private static synchronized void setupPubSub() throws JMSException, NamingException {
        InitialContext iniCtx = new InitialContext();
        TopicConnectionFactory tcf = (TopicConnectionFactory) iniCtx.lookup("java:/ConnectionFactory");
        TopicConnection connection = tcf.createTopicConnection();
        try {
            connection.setExceptionListener(new JMSExceptionListener());
            session = connection.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            topic = (Topic) iniCtx.lookup(DISCOVERY_JMS_TOPIC);
            connection.start();
            jmsConnection = connection;
        } finally {
            if (jmsConnection != connection) {
                try {
                    connection.close();
                } catch (JMSException ignore) {
                }
            }
        }
    }

    /**
     * A new publisher is created and closed per call. Only the connection is checked for null, so setup runs
     * again after the listener clears it.
     */
    public static void setAyncJMSDiscoveryDoneMsg(DiscoveryDoneJMSMessageBody msgBody) {
        try {
            if (jmsConnection == null) {
                setupPubSub();
            }
            TopicPublisher publisher = session.createPublisher(topic);
            try {
                // The body is sent as an ObjectMessage, so it must be serializable and receivers
                // need its class to read it.
                ObjectMessage tm = session.createObjectMessage(msgBody);
                publisher.publish(tm);
            } finally {
                // Closed in finally so a failed publish does not leave the publisher open on the
                // shared session.
                publisher.close();
            }

        } catch (NamingException ex) {
            discoveryDebug.exception(ex);

        } catch (JMSException ex) {
            discoveryDebug.exception(ex);

        } catch (Exception ex) {
            discoveryDebug.exception(ex);
        }
    }

    private static class JMSExceptionListener implements ExceptionListener {

        public void onException(JMSException e) {
            discoveryDebug.exception(e);
            // Called by the JMS provider when the connection fails; clearing the field makes the
            // next publish run setup again.
            jmsConnection = null;
        }
    }
}
