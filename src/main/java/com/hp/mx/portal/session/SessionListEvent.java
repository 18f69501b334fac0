package com.hp.mx.portal.session;

import java.util.EventObject;

/**
 * An event of the session list: its source is the UserSession concerned and its id
 * tells what happened to it (70 session added, 72 session logged out, 73 session
 * authenticated).
 */
public class SessionListEvent extends EventObject
{
	private int eventId;

	/**
	 * The session becomes the event source; getSource() returns it.
	 */
	public SessionListEvent(Object session, int eventId)
	{
		super(session);
		this.eventId = eventId;
	}

	public int getEventId()
	{
		return eventId;
	}
}
