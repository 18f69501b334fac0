package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * No connection to the DMI service provider could be made or the connection handle is unset.
 */
public class DmispConnectionException extends DmispException {

	/**
	 * Fixed default text, the same as the class description.
	 */
	public DmispConnectionException() {
		super("No connection to the DMI service provider could be made or the connection handle is unset");
	}

	public DmispConnectionException(String message) {
		super(message);
	}
}
