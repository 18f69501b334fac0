package com.hp.mx.core.automation.appletsupport.server;

import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.automation.appletsupport.NetSupportPacket;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that is used to forward the AutomationEvents between an applet-based
 * client and the server implementation. It receives a serialized vector of
 * packets and serializes back another vector. The user session is taken from
 * the XEUtil attribute of the HTTP session. Any problems are logged to the
 * debug subsystem. The remaining data in the stream is deserialized and the
 * Reply event structures are returned in the response stream.
 */
public class MxNetInterfacePostByte extends HttpServlet {

	protected static Vector empty = new Vector(0);

	MxUserController myUserController = null;

	public static final DebugSubsystem myDebug = new DebugSubsystem(
			MxNetInterfacePostByte.class,
			"For the server to applet communications ");

	/**
	 * Synchronized on the servlet instance, so requests are handled one at a time, including the
	 * lazy set of myUserController below.
	 */
	public synchronized void doPost(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		myDebug.fine("Got post serialized request ");

		// Need to send data back (if there is data to send)
		Vector Events = empty;
		Vector Packets = new Vector(1);

		Object inputObj = null;
		UserSession session = null;
		OutputStream out = null;

		// Check to see we can create a NetEventHandlerServer
		NetEventHandlerServer.touch(); // just to create an instance of the
										// thing

		HttpSession curHttpSession = request.getSession();
		GuaranteeSender gs = null;

		// If there is no HTTP session, no XEUtil attribute or no user session, the request is
		// logged and returns with no body written.
		if (curHttpSession != null) {

			if (myDebug.check(10)) // debugging
			{
				Enumeration allAttribs = curHttpSession.getAttributeNames();
				while (allAttribs.hasMoreElements()) {
					String atrName = (String) allAttribs.nextElement();
					myDebug.log(10, "session attrib name is " + atrName
							+ " val " + curHttpSession.getAttribute(atrName));
				}
			}

			XeJspUtil jspUtil = null;
			jspUtil = (XeJspUtil) curHttpSession.getAttribute("XEUtil");

			if (jspUtil != null) {
				session = jspUtil.getUserSession();

				if (session == null) {
					myDebug
							.severe("ERROR no xe util has no session for post serialized data request ");
					return;
				}
				session.touched();

				// The check and the set happen under the session lock, so the session keeps a
				// single GuaranteeSender that every later request reuses.
				session.lock();

				// Make sure this session has a guarentee sender
				// before any packets are processed.
				gs = (GuaranteeSender) session.getNetsupport();
				if (gs == null) {
					myDebug.severe("Created new guarentee sender for this session ");

					gs = new GuaranteeSender();
					session.setNetsupport(gs);
				}

				session.unlock();

				// Refresh the user held by the session
				try {
					if (myUserController == null) {
						myUserController = MxUserController
								.getDefaultController();
					}

					MxUser sessionUser = myUserController.getUser(session
							.getUser().getObjectID());
					session.setUser(sessionUser);

				} catch (MxUndefinedUserException ex) {
					myDebug.exception(ex);
				} catch (MxObjectPersistenceException ex) {
					myDebug.exception(ex);
				}

				// Any failure while reading or handling packets is logged and swallowed, so queued
				// events are still returned with whatever packets were collected so far.
				try {

					// Every class in the body is checked by name before it is resolved. Anything
					// outside the accepted prefixes throws InvalidClassException, which stops
					// packet reading.
					ObjectInputStream objIn = new ObjectInputStream(request
							.getInputStream()) {
						protected Class resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							if (!isAcceptedClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(),
										"Unexpected class in packet stream");
							}
							return super.resolveClass(desc);
						}

						// A dynamic proxy is accepted only if every one of its interfaces passes
						// the same name check.
						protected Class resolveProxyClass(String[] interfaces)
								throws IOException, ClassNotFoundException {
							for (int i = 0; i < interfaces.length; i++) {
								if (!isAcceptedClass(interfaces[i])) {
									throw new InvalidClassException(interfaces[i],
											"Unexpected class in packet stream");
								}
							}
							return super.resolveProxyClass(interfaces);
						}
					};

					// The request body is a serialized vector of packets
					inputObj = objIn.readObject();

					// A body that is not a Vector of NetSupportPacket fails its cast here and is
					// handled by the catch below.
					Vector packets = (Vector) inputObj;

					Enumeration e = packets.elements();

					NetSupportPacket packet = null;

					while (e.hasMoreElements()) {

						packet = (NetSupportPacket) e.nextElement();
						// Packets produced for each received packet are appended to the reply in
						// arrival order.
						Vector packetstosend = gs.receivedPacket(packet,
								session.getId(), session, false);

						for (int i = 0; i < packetstosend.size(); i++) {
							Packets.addElement(packetstosend.elementAt(i));
						}
					}

					objIn.close();
				} catch (Exception e) {
					myDebug.severe("Exception occured processing packets. "
							+ e);
				} // Ignore.. continue on..

				Events = NetEventHandlerServer.NetHandler.getQueuedItems(session);

				// Send the queued events, or the empty packet if there are none
				if (Events.size() != 0) {
					NetSupportPacket packet = gs.sendingPacket(Events);
					Packets.addElement(packet);
				} else {
					Packets.addElement(gs.buildEmpty());
					myDebug.log(15, "packets = 0");
				}

				out = response.getOutputStream();

				try {
					response.setContentType("application/octet-stream");

					// serialize the vector to a byte[] first
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream(
							8096);
					ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
					objOut.writeObject(Packets);

					// The flush moves the object stream's buffered data into byteOut; without it,
					// toByteArray can miss the tail.
					objOut.flush();

					byte[] dataToWrite = byteOut.toByteArray();
					out.write(dataToWrite);

					if (myDebug.check(15)) {
						myDebug.log(15, "Wrote serialized data back. "

						+ "packet size " + Packets.size()

						+ " data size is " + dataToWrite.length);
					}
				} catch (Throwable t) {
					myDebug.exception(t);
				}
			} else {
				myDebug
						.severe("ERROR no xe util bean for post serialized data request ");
				return;
			}

		} else {
			myDebug.severe("ERROR no session for post serialized data request ");
			return;
		}
	}

	public synchronized void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		doPost(request, response);
	}

	/**
	 * Accepts only names starting with "java." or "com.hp.mx.". Array names are unwrapped first:
	 * "[[Ljava.lang.String;" becomes "java.lang.String" and passes. A primitive array such as "[I"
	 * passes because a type letter follows the brackets. A name made only of brackets, such as
	 * "[", is rejected.
	 */
	private static boolean isAcceptedClass(String name) {
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[') {
			i++;
		}
		if (i > 0) {
			if (i < name.length() && name.charAt(i) == 'L'
					&& name.endsWith(";")) {
				name = name.substring(i + 1, name.length() - 1);
			} else {
				return i < name.length();
			}
		}
		return name.startsWith("java.") || name.startsWith("com.hp.mx.");
	}

}
