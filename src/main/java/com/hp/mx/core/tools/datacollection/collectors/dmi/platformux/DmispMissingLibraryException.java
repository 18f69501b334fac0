package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * The native DMI wrapper library or one of its methods is missing.
 */
public class DmispMissingLibraryException extends DmispException {

	/**
	 * Fixed default text, the same as the class description.
	 */
	public DmispMissingLibraryException() {
		super("The native DMI wrapper library or one of its methods is missing");
	}

	public DmispMissingLibraryException(String message) {
		super(message);
	}
}
