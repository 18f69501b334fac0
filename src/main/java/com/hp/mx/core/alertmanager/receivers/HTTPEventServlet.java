package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The events that agents post over HTTP: a post to /HTTPEvent/&lt;event name&gt; (WEEvent, PPAEvent,
 * VCAGENT, CPQ_Services, ...) is fired as a GenericEvent of that message, whose data holds the
 * address of the sender and the posted bytes, for the receivers that registered for it; the
 * receivers of HTTPEventHandlerInterface are started with the servlet.
 */
public class HTTPEventServlet extends HttpServlet {

	/**
	 * The container calls init before any post, so the handlers register before the first event is
	 * fired.
	 */
	public void init() {
		new weEventHandler().start();
		new PpaEventHandler().start();
		new SWComponentEventHandler().start();
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Vector data = new Vector(2);
		data.addElement(request.getRemoteAddr());
		// Receivers read the vector by position: index 0 the sender address, index 1 the body
		// bytes.
		data.addElement(request.getInputStream().readAllBytes());
		// substring(1) drops the leading slash, so /WEEvent fires the message WEEvent.
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, request.getPathInfo().substring(1), data));
	}
}
