package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * The DMI service provider refused the call for security reasons.
 */
public class DmispSecurityException extends DmispException {

	/**
	 * Fixed default text, the same as the class description.
	 */
	public DmispSecurityException() {
		super("The DMI service provider refused the call for security reasons");
	}

	public DmispSecurityException(String message) {
		super(message);
	}
}
