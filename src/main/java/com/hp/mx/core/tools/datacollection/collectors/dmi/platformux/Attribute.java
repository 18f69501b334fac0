package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * An attribute of a DMI group as listed by the native DMI service provider
 * library: its id, its name and whether it is a key of the group's table.
 */
public class Attribute {

	private int id;
	private String name;
	private boolean key;

	public Attribute(int id, String name, boolean key) {
		this.id = id;
		this.name = name;
		this.key = key;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isKey() {
		return key;
	}

	public String toString() {
		// For example, id 3, name Size and key true print as "(3) Size [key]".
		return "(" + id + ") " + name + (key ? " [key]" : "");
	}
}
