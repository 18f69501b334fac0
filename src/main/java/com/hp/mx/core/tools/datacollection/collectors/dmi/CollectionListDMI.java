package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class has the method(s) to create the CollectionListsDMI in a single formate which is suitable for the DMIGatherAndWriteDatabase
 * Used to create the list of items to be collected depending on the profile list, which in turn is
 * generated from the CategoryiesList.
 * Class Does:
 * -> For each target table make a collection list element (by calling CollectionListElementDMI())
 * -> For each target column in a particular table of above, get DMICollectionAttr 
 *    from the DmiCollectionTableDMI.
 * -> Store the original attribute name, target table and column names. etc.
**/
public class CollectionListDMI {
	private ArrayList collectionList = null;
	private ArrayList uncollectedList = null;
	
	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	public CollectionListDMI() {
		collectionList = new ArrayList(30);
		uncollectedList = new ArrayList();
	}
	
	/**
	 * Create a vector of DMICollectionListElements after looking up the DMICollectionTableDMI for
	 * each attribute in the collectorControls DCItemList (category attributes).
	 * @param collectorControls
	 * @return ArrayList
	**/
	public ArrayList create(CollectorControls collectorControls) {
		dbg.enter("CollectionListDMI.create()");
		Vector cimTableAttributes = new Vector(5,2);
		String categoryName;
		String attribName;
		
		Collection dcItemList = collectorControls.getDcItemList();
		DMICollectionAttribute collectionAttribute = null;
		ArrayList originalAttributes = null;
		
		CollectionListElementDMI cle = null;
		CollectionListElementContentDMI cleContent = null;
		DMICollectionTable ca = DMICollectionTable.getInstance();
		
		dbg.fine( "CollectionListDMI.create() -- processing Collection Table \"{0}\"", new Object[] { ca });
		Iterator ItemIterator = dcItemList.iterator();
		Iterator ItemIterator2 = null;
		while (ItemIterator.hasNext()) {
			// Each item must be a DcAttribute; anything else fails the cast with a
			// ClassCastException.
			DcAttribute dcAttribute = (DcAttribute) ItemIterator.next();
			cimTableAttributes = dcAttribute.getCimTableEntries();
			categoryName = dcAttribute.getCatName();
			attribName = dcAttribute.getAttribName();
			// A fresh list for every attribute, because the same list object is shared by all
			// content entries built for that attribute below.
			originalAttributes = new ArrayList();
			// When duplicate names exist they stand in for the attribute name; otherwise the list
			// holds just the attribute name, so it is never empty here.
			if (dcAttribute.getDupAttrNames() != null) {
				if (dcAttribute.getDupAttrNames().size() > 0) {
					originalAttributes.addAll(dcAttribute.getDupAttrNames());
				} else {
					originalAttributes.add(attribName);
				}
			} else {
				originalAttributes.add(attribName);
			}
			dbg.finer( "CollectionListDMI.create() -- added \"{0}\" to originalAttributes, whose resulting size = {1}", new Object[] { attribName, new Integer(originalAttributes.size()) });

			// The lookup key is the attribute name, which the table trims before matching.
			collectionAttribute = ca.getCollectionAttribute(attribName);
			
			// Attributes missing from the table are recorded as uncollected under every original
			// name, and no table entry is created for them.
			if (collectionAttribute == null) {
				if (!originalAttributes.isEmpty()) {
					uncollectedList.addAll(originalAttributes);
					dbg.fine( "CollectionListDMI.create() -- added \"{0}\" to uncollectedList, whose resulting size = {1}", new Object[] { originalAttributes, new Integer(uncollectedList.size()) });
				}
				dbg.warning("CollectionListDMI.create() -- cannot collect \"{0}\"", new String[] { attribName });
				continue;
			}
			ItemIterator2 = cimTableAttributes.iterator();
			while (ItemIterator2.hasNext()) {
				DcAttrCimTableEntry cimTableEntry = null;
				cimTableEntry = (DcAttrCimTableEntry) ItemIterator2.next();
				String tableName = cimTableEntry.getCimTableName();
				String tableColumnName = cimTableEntry.getCimTableCol();
				// Tables match case-insensitively, so "Disk" and "DISK" share one element.
				cle = searchList(tableName);
				dbg.finest("CollectionListDMI.create() -- Table and Column are \"{0} : {1}\"", new String[] { tableName, tableColumnName });
								
				// Category and component come from the first attribute that creates the element;
				// later attributes for the same table do not change them.
				if (cle == null) {
					cle = new CollectionListElementDMI();
					cle.setTargetTableName(tableName);
					cle.setCategoryName(categoryName);
					cle.setComponentName(collectionAttribute.getComponent());
					dbg.finest("CollectionListDMI.create() -- Adding an Element");
				} else {
					// The element is removed and added again at the end, so collectionList holds
					// each table once, ordered by the most recent update.
					collectionList.remove(cle);
					dbg.finest("CollectionListDMI.create() -- Updating an Element");
				}
				cleContent = new CollectionListElementContentDMI();
				cleContent.setDmiCollectionAttribute(collectionAttribute);
				cleContent.setTargetColumnName(tableColumnName);
				cleContent.setOriginalAttributes(originalAttributes);
                cleContent.setAttributeName(attribName);
				cle.addElementContent(cleContent);
				// Group names are kept unique by the element, so repeating a group adds nothing.
				cle.setGroupName(collectionAttribute.getGroup());
				collectionList.add(cle);
				
				cle = null; cleContent = null; tableName = null; tableColumnName = null;
			} // while ends.
		}
		dbg.finer( "CollectionListDMI.create() -- returning collectionList \"{0}\"", new Object[] { collectionList });
		dbg.exit("CollectionListDMI.create()");
		// The list is a field and is not cleared, so a second call on the same instance adds to
		// the earlier results.
		return collectionList;
	}
	
	/**
	 * Returns the first element whose table name equals tableName ignoring case, or null if there
	 * is none; tableName must not be null.
	 */
	private CollectionListElementDMI searchList(String tableName) {
		CollectionListElementDMI element = null;
		for (Iterator it = collectionList.iterator(); it.hasNext();) {
			element = (CollectionListElementDMI) it.next();
			if (tableName.equalsIgnoreCase(element.getTargetTableName())) {
				dbg.finer( "CollectionListDMI.searchList() -- found element \"{0}\"", new String[] { tableName });
				return element;
			}
		}
		dbg.fine("CollectionListDMI.searchList() -- element \"{0}\" NOT FOUND", new String[] { tableName });
		return null;
	}
	
	/**
	 * Holds names in the order added, duplicates included across attributes; callers remove
	 * duplicates themselves.
	 */
	public ArrayList getUncollectedList() {
		return uncollectedList;
	}
}
