package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Where one attribute is read from over DMI: the component, the group of
 * that component and the attribute id within the group.
 */
public class DMICollectionAttribute {
	private String component;
	private String group;
	private String id;

	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	/**
	 * There are no setters, so component, group and id are fixed once built.
	 */
	public DMICollectionAttribute(String component, String group, String id) {
		this.component = component;
		this.group = group;
		this.id = id;
		// Logged at finest level on every construction; the argument array is built even when that
		// level is off.
		dbg.finest("DMICollectionAttribute() -- component={0}, group={1}, id={2}", new Object[] { component, group, id });
	}

	public String getComponent() {
		return this.component;
	}

	public String getGroup() {
		return this.group;
	}

	public String getId() {
		return this.id;
	}

	public String toString() {
		return component + " : " + group + " : " + id;
	}
}
