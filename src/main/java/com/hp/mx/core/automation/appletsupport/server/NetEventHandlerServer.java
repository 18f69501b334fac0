package com.hp.mx.core.automation.appletsupport.server;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * Server component used to forward AutomationEvents between an applet-based
 * client and the server implementation of components. This handler is
 * registered as an event forwarder with the InterconnectEngine and executes in
 * the server process.
 */
public class NetEventHandlerServer implements AutomationListener {

	public static final DebugSubsystem myDebug = new DebugSubsystem(
			NetEventHandlerServer.class,
			"For the server to applet communications ");

	/** The shared instance of this class. */
	public static NetEventHandlerServer NetHandler = new NetEventHandlerServer();

	/**
	 * Default constructor. Registers as an event forwarder with the
	 * InterconnectEngine, if one exists.
	 */
	public NetEventHandlerServer() {
		// Any events to be forwarded for the network are registered with
		// the engine.

		if (InterconnectEngine.maEngine != null) {
			InterconnectEngine.maEngine.addEventForwarder(this);
		}
	}

	/**
	 * Notification that an AutomationEvent was routed to the event forwarder.
	 * Reply events are queued in their user session.
	 * 
	 * @param event
	 *            an <code>AutomationEvent</code> value
	 */
	public void eventOccurred(AutomationEvent event) {

		// Only NetAutomationEventReply events are queued. A reply without a session is dropped.
		if (event instanceof NetAutomationEventReply) {
			if (myDebug.check(5)) {
				myDebug.log(5, "NetEventHandlerServer: received reply event="
						+ event.getEventId() + " location:"
						+ event.getLocation());
			}

			// Extract the session from the reply
			NetAutomationEventReply reply = (NetAutomationEventReply) event;
			UserSession session = reply.getSession();
			if (session != null)
				session.addResponse(reply);
		}

	}

	/**
	 * Used by the HTTP binding to return any results to the client.
	 * 
	 * @param session
	 *            a <code>UserSession</code> value
	 * @return Vector of replyevent structures.
	 */
	public Vector getQueuedItems(UserSession session) {
		// Returns session.getResponses() as is; the servlet treats size 0 as nothing to send.
		Vector v = session.getResponses();

		return v;
	}

	// Calling this forces the class to load and create the shared instance.

	public static final void touch() {
	}

}
