package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * The DMI service provider call ran out of memory or was given a null argument.
 */
public class DmispMemoryException extends DmispException {

	/**
	 * Fixed default text, the same as the class description.
	 */
	public DmispMemoryException() {
		super("The DMI service provider call ran out of memory or was given a null argument");
	}

	public DmispMemoryException(String message) {
		super(message);
	}
}
