package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * The node is not known to or not reachable by the DMI service provider.
 */
public class DmispInvalidNodeException extends DmispException {

	/**
	 * Fixed default text, the same as the class description.
	 */
	public DmispInvalidNodeException() {
		super("The node is not known to or not reachable by the DMI service provider");
	}

	public DmispInvalidNodeException(String message) {
		super(message);
	}
}
