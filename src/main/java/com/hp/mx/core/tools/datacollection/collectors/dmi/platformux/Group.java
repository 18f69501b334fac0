package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * A group of a DMI component as listed by the native DMI service provider
 * library, with its attributes.
 */
public class Group {

	private int id;
	private String name;
	/**
	 * Null until setAttributes is called. The constructor does not fill it, and the getter returns
	 * the array itself.
	 */
	private Attribute[] attributes;

	public Group(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	public void setAttributes(Attribute[] attributes) {
		this.attributes = attributes;
	}

	public String toString() {
		return "Group " + id + " " + name;
	}
}
