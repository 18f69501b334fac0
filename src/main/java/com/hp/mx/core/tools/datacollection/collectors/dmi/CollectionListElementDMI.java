/*
 * Holds one target table's share of a DMI collection run: the table name, category and component,
 * plus an ordered list of content entries that each pair a DMI collection attribute with a target
 * column. Callers can walk the groups with getUniqueGroupNames(), take each group's ids with
 * getALLIdsinArrayForGroup(), and find a single entry with lookup().
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionListElementDMI {

 	/* The name of the target table */
 	private String targetTableName;
 	private String categoryName;
 	
 	/* Array of categoryElementContent's contained in each CollectionListElementDMI */
 	private ArrayList elementContent;
 	/**
 	 * Despite the singular name this is a list; setGroupName() appends to it instead of replacing
 	 * a value.
 	 */
 	private ArrayList groupName;
 	private String componentName;
 	
	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;
	
	public CollectionListElementDMI() {
		this.elementContent= new ArrayList();
		this.groupName = new ArrayList();
	}
	
	public String getCategoryName() {
		return this.categoryName;
	}
	
	public ArrayList getElementContent() {
		return this.elementContent;
	}
	
	public String getTargetTableName() {
		return this.targetTableName;
	}
	
	public void setCategoryName(String value) {
		this.categoryName = value;
	}
	
	public void setTargetTableName(String value) {
		this.targetTableName = value;
	}
	
	public void addElementContent(CollectionListElementContentDMI value) {
		CollectionListElementContentDMI colListElemCon = value;
		dbg.finer(" CollectionListElementDMI.addElementContent() -- the collectionListElementContents are \"{0}\"", new String[] { colListElemCon.getTargetColumnName() });
		this.elementContent.add(value);
	}

	/**
	 * Uses ArrayList.contains, so the match is by equals() and is case-sensitive, unlike the
	 * case-insensitive group matching in getALLIdsinArrayForGroup() and lookup().
	 */
	public void setGroupName(String value) {
		// Only unique group names are kept
		if (!this.groupName.contains(value)) {
			this.groupName.add(value);
		}
	}

	public ArrayList getUniqueGroupNames() {
		return this.groupName;
	}
	
	/**
	 * Collects ids in insertion order from entries whose group matches ignoring case, so entries
	 * with groups A, b, B and ids 1, 2, 3 queried with "B" give [2, 3]; the result is an empty
	 * list, not null, when nothing matches.
	 */
	public ArrayList getALLIdsinArrayForGroup(String group) {
		ArrayList idList = new ArrayList();
		CollectionListElementContentDMI c;
		for(Iterator iter = elementContent.iterator(); iter.hasNext(); ) {
		    c = (CollectionListElementContentDMI) iter.next();
		    if (c.getDmiCollectionAttribute().getGroup().equalsIgnoreCase(group)) {
		    	idList.add(c.getDmiCollectionAttribute().getId());
		    	dbg.finer(" CollectionListElementDMI.getALLIdsinArrayForGroup() -- adding group \"{0} : {1}\"", new String[] { group, c.getDmiCollectionAttribute().getId() });
		    }
		}
		return idList;
	}
	
	public String getComponentName() {
		return this.componentName;
	}
	
	public void setComponentName(String value) {
		this.componentName = value;
	}
	
	/**
	 * Returns the matching content, or null when no content matches.
	 */
	public CollectionListElementContentDMI lookup(String group, String id)
	{
		CollectionListElementContentDMI c = null;
		
		// Returns the first match in insertion order, so a later entry with the same group and id
		// is never returned.
		for (Iterator i = elementContent.iterator();i.hasNext();) {
			c = (CollectionListElementContentDMI)i.next();
			if (
				(c.getDmiCollectionAttribute().getGroup().equalsIgnoreCase(group))
				&& (c.getDmiCollectionAttribute().getId().equalsIgnoreCase(id))
				)
			{
				return c;
			}
		}
		return null;
	}
	
}
