package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * Base exception of the DMI service provider (Dmisp) calls; also thrown by
 * the native library for failures with no more specific kind.
 */
public class DmispException extends Exception {

	/**
	 * Leaves the message null; the subclasses pass their own default text.
	 */
	public DmispException() {
		super();
	}

	public DmispException(String message) {
		super(message);
	}
}
