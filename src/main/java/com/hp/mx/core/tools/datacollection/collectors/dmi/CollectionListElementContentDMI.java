package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;

/**
 * One mapped column of a CollectionListElementDMI: the DMI component, group
 * and id it is read from, the column of the target table it is written to,
 * and the original attribute names it stands for.
 */
public class CollectionListElementContentDMI {
	/**
	 * All fields stay null until their setters are called; no constructor fills them.
	 */
	private DMICollectionAttribute dmiCollectionAttribute;
	private String targetColumnName;
	private String attributeName;
	private ArrayList originalAttributes;

	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	public DMICollectionAttribute getDmiCollectionAttribute() {
		return this.dmiCollectionAttribute;
	}

	public void setDmiCollectionAttribute(DMICollectionAttribute value) {
		this.dmiCollectionAttribute = value;
	}

	public String getTargetColumnName() {
		return this.targetColumnName;
	}

	public void setTargetColumnName(String value) {
		this.targetColumnName = value;
	}

	public String getAttributeName() {
		return this.attributeName;
	}

	public void setAttributeName(String value) {
		this.attributeName = value;
	}

	/**
	 * Returns the original attribute names this column stands for (the live list).
	 */
	public ArrayList getOriginalAttributes() {
		return this.originalAttributes;
	}

	public void setOriginalAttributes(ArrayList value) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// through the getter.
		this.originalAttributes = value;
	}
}
