package com.hp.mx.core.alertmanager.receivers;

/**
 * A receiver of the events that agents post over HTTP: it registers for its message
 * with the InterconnectEngine when started, and turns each event into alerts.
 */
public interface HTTPEventHandlerInterface
{
	/**
	 * @return the name of the handler
	 */
	public String ComponentName();

	/**
	 * Registers for the events and starts handling them.
	 */
	public void start();

	/**
	 * Stops handling the events, after those queued are done.
	 */
	public void stop();
}
