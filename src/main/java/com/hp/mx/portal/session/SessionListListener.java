package com.hp.mx.portal.session;

import java.util.EventListener;

/**
 * Receives the events of the session list.
 *
 * @see SessionList#addSessionListListener(SessionListListener)
 */
public interface SessionListListener extends EventListener
{
	/**
	 * Called with each event of the session list; getSource() is the UserSession concerned.
	 */
	public void eventOccurred(SessionListEvent e);
}
