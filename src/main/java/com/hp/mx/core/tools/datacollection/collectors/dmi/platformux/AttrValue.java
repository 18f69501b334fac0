package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * The value of a single DMI attribute as returned by the native DMI service
 * provider library.
 */
public class AttrValue {

	private String value;

	public AttrValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		// Returns the value unchanged, so it is null when the value is null.
		return value;
	}
}
