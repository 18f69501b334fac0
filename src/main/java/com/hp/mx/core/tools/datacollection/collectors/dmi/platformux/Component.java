package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/**
 * A DMI component (a MIF installed on the node) as listed by the native
 * DMI service provider library, with the groups it holds.
 */
public class Component {

	private int id;
	private String name;
	/**
	 * Null until setGroups is called. The constructor does not fill it, and the getter returns the
	 * array itself.
	 */
	private Group[] groups;

	public Component(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Group[] getGroups() {
		return groups;
	}

	public void setGroups(Group[] groups) {
		this.groups = groups;
	}

	public String toString() {
		return "Component " + id + " " + name;
	}
}
