/*
 * Keeps one shared manager of report items on top of the generic object manager. It mirrors the
 * stored items in static hashtables keyed by numeric item id, GUID LUID and "view.column" name,
 * plus tables of per-column operation names and handlers. getDefaultManager creates the instance
 * once, and its initialization loads the store, seeds the id counter from the database maximum and
 * fills the tables. Adds and deletes change the store first and then the tables, while holding a
 * lock on the id table, so lookups by id, LUID or column stay in step with the store. The other
 * methods filter items by privilege and category, or translate comma-separated item lists between
 * id, GUID, column and name forms.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The constructor is private, so instances come only from getDefaultManager; the lookup tables and
 * the id counter are static.
 */
public class MxItemManager extends MxObjectManager implements reportConstant {

	static public DebugSubsystem DEBUG = new DebugSubsystem(MxItemManager.class);

	/**
	 * Cache size handed to the superclass initialize.
	 */
	public static int INITIAL_CACHE_SIZE = 20;

	/**
	 * Highest item id seen or handed out. initialize seeds it from the database, InitialHashtables
	 * raises it to the largest loaded id, and getNewItemId bumps it for each added item.
	 */
	private static int maxItemId = 0;

	/**
	 * Static lookup tables, created once by InitialHashtables and kept in step with the store by
	 * addItem2Hashtables and removeItemFromHashtables: id (Integer) to item, LUID (Long) to item,
	 * "view.column" to item, "view.column.op" to operation name and to handler, and id to
	 * "view.column". The id table also serves as the lock for adds and deletes.
	 */
	private static Hashtable hItemIDToObject = null;
	private static Hashtable hItemLUIDToObject = null;
	private static Hashtable hItemColToObject = null;
	private static Hashtable hItemOpName = null;
	private static Hashtable hItemOpHandler = null;
	private static Hashtable hIDToViewCol = null;
	private static Hashtable hIDToViewColDispName = null;
	/**
	 * The single instance, set only by getDefaultManager.
	 */
	private static MxItemManager myItemManager;

	/**
	 * Builds the singleton lazily under the class lock, so concurrent first calls create one
	 * instance. A persistence failure leaves the field null and is rethrown, so a later call tries
	 * again. Any other exception also leaves it null, and that null is returned unless assertions
	 * are enabled.
	 */
	public synchronized static MxItemManager getDefaultManager() throws MxObjectPersistenceException {
		final String METHOD_NAME = "MxItemManager.getDefaultManager()";
		DEBUG.enter(METHOD_NAME);

		if (null == myItemManager) {
			try {
				myItemManager = new MxItemManager();
			} catch (MxObjectPersistenceException pde) {
				myItemManager = null;
				DEBUG.exception(pde);
				DEBUG.exit(METHOD_NAME);
				throw pde;
			} catch (Exception e) {
				myItemManager = null;
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				assert false;
			}
		}

		DEBUG.exit(METHOD_NAME);
		return myItemManager;
	}

	/**
	 * Loads the items into the superclass cache and wraps a store failure in
	 * MxItemPersistenceException. The finally block runs even on that failure, so the id counter
	 * is seeded from the highest stored itemId and the tables are built before the exception
	 * reaches the caller.
	 */
	private void initialize() throws MxItemPersistenceException {
		DEBUG.enter("initialize");
		try {
			super.initialize(new MxItem(), INITIAL_CACHE_SIZE);
		} catch (MxPersistentDataException e) {
			MxItemPersistenceException rpe = new MxItemPersistenceException(e, 0);
			throw rpe;
		} finally {
			maxItemId = MxReportManager.getMaxId("hpmxItem", "itemId");
			InitialHashtables();
		}
		DEBUG.exit("initialize");

	}

	private MxItemManager() throws MxObjectPersistenceException {
		DEBUG.enter("MxItemManager");
		initialize();
		DEBUG.exit("MxItemManager");
	}

	/**
	 * Checks for a case-insensitive duplicate name, gives the item the next id, stores it and then
	 * indexes it, all under the id-table lock. This keeps two adds from taking the same id or both
	 * passing the duplicate check. A duplicate reported by the store becomes
	 * MxDuplicateItemException and a store error becomes MxItemPersistenceException; in both cases
	 * the tables stay untouched because indexing comes last.
	 */
	public void add(MxItem theItem) throws MxDuplicateItemException,
			MxInvalidItemOperationException, MxItemPersistenceException {
		final String METHOD_NAME = "add(MxItem)";
		DEBUG.enter(METHOD_NAME);

		try {
			synchronized (hItemIDToObject) {
				DEBUG.finer("add item =" + theItem.getNameString());
				validate(theItem);
				// The id must be set before super.add, so that it is persisted and so that
				// addItem2Hashtables keys the item by it.
				theItem.setItemId(getNewItemId());
				super.add(theItem);
				addItem2Hashtables(theItem);
			}

		} catch (MxDuplicateObjectException e) {
			DEBUG.log(5,
					"MxItemManager.add: duplicate item : "
							+ theItem.getNameString());
			MxDuplicateItemException e1 = new MxDuplicateItemException(theItem
					.getItemName());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;

		} catch (MxPersistentDataException e) {

			DEBUG.log(5,
					"MxItemManager.add: persistent layer error - "
							+ theItem.getNameString());
			MxItemPersistenceException rpe = new MxItemPersistenceException(e,
					3, theItem
							.getItemName());
			DEBUG.exception(rpe);
			DEBUG.exit(METHOD_NAME);
			throw rpe;
		}
		DEBUG.exit(METHOD_NAME);
		return;
	}

	/**
	 * Adds the list's items in order under one lock and records each one that succeeds. If the
	 * store reports a duplicate or a persistence error, deleteItemList removes the items already
	 * added in this call, and the error names the failing item. For example, with items A, B, C
	 * and a store error on C, A and B are removed before the exception is thrown.
	 */
	public void add(List list) throws MxDuplicateItemException,
			MxInvalidItemOperationException, MxItemPersistenceException {
		final String METHOD_NAME = "add(List)";
		DEBUG.enter(METHOD_NAME);
		Iterator itr = list.iterator();
		List itemAddedList = new ArrayList();
		MxItem itemObj = null;
		try {
			synchronized (hItemIDToObject) {
				while (itr.hasNext()) {
					itemObj = (MxItem) itr.next();
					validate(itemObj);
					itemObj.setItemId(getNewItemId());
					super.add(itemObj);
					addItem2Hashtables(itemObj);
					itemAddedList.add(itemObj);
				}
			}
		} catch (MxDuplicateObjectException e) {
			deleteItemList(itemAddedList);
			MxDuplicateItemException e1 = new MxDuplicateItemException(
					itemObj.getItemName());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		} catch (MxPersistentDataException e) {
			deleteItemList(itemAddedList);
			MxItemPersistenceException rpe = new MxItemPersistenceException(e,
					3, itemObj
							.getItemName());
			DEBUG.exception(rpe);
			DEBUG.exit(METHOD_NAME);
			throw rpe;
		}

		DEBUG.exit(METHOD_NAME);
		return;
	}

	/**
	 * Removes an item by object id while locking both this manager and the id table. The id is
	 * resolved first because its GUID is needed afterwards: once the store no longer knows the
	 * item, the LUID is what finds the cached object so it can be dropped from every table.
	 * Undefined ids, refused deletions and store errors are mapped to the item-specific
	 * exceptions.
	 */
	public synchronized void delete(MxObjectID theItemID)
			throws MxUndefinedItemException, MxInvalidItemOperationException,
			MxItemPersistenceException {
		final String METHOD_NAME = "delete(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert null != theItemID;

		DEBUG.log("Deleting MxItem: " + theItemID.logString());
		MxObjectID resolvedItemID = null;
		try {
			synchronized (hItemIDToObject) {
				resolvedItemID = resolveObjectID(theItemID);
				MxGUID guid = resolvedItemID.getGUID();
				super.remove(theItemID);
				// With no GUID there is no LUID to look up, so only the store entry is removed.
				if (guid != null) {
					MxItem itemObj = (MxItem) hItemLUIDToObject
							.get(new Long(guid.getLUID()));
					if (itemObj != null) {
						removeItemFromHashtables(itemObj);
					}
				}
			}
		} catch (MxUndefinedObjectException e) {
			MxUndefinedItemException e1 = new MxUndefinedItemException(
					theItemID.logString());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		} catch (MxInvalidOperationException e) {
			MxInvalidItemOperationException ure = new MxInvalidItemOperationException(
					MxInvalidItemOperationException.INVALID_DELETION_OPERATION);
			DEBUG.exception(ure);
			DEBUG.exit(METHOD_NAME);
			throw ure;
		} catch (MxPersistentDataException e) {
			MxItemPersistenceException e1 = new MxItemPersistenceException(e,
					5, theItemID
							.logString());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		}
		DEBUG.exit(METHOD_NAME);
		return;
	}

	/**
	 * Finds the item by name through read, which throws MxUndefinedItemException for an unknown
	 * name, then deletes it by its object id.
	 */
	public synchronized void delete(String itemName)
			throws MxUndefinedItemException, MxInvalidItemOperationException,
			MxItemPersistenceException, MxInvalidItemNameException {
		final String METHOD_NAME = "delete(String)";
		DEBUG.enter(METHOD_NAME);

		assert null != itemName;
		MxItemName iName = new MxItemName(itemName);
		MxItem item = read(new MxObjectID(iName));
		MxObjectID itemId = item.getObjectID();
		delete(itemId);
		DEBUG.exit(METHOD_NAME);
		return;
	}

	/**
	 * Best-effort removal used to roll back a failed batch add. Each item is removed from the
	 * store and the tables, and an exception for one item is swallowed so the rest are still
	 * removed.
	 */
	public synchronized void deleteItemList(List list) {
		final String METHOD_NAME = "deleteItemList(List)";
		DEBUG.enter(METHOD_NAME);
		assert null != list;
		Iterator itr = list.iterator();
		List itemAddedList = new ArrayList();
		MxItem itemObj = null;
		synchronized (hItemIDToObject) {
		while (itr.hasNext()) {
			try {
				itemObj = (MxItem) itr.next();
				super.remove(itemObj.getObjectID());
				removeItemFromHashtables(itemObj);
			} catch (Exception e) {

			}
		}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Same best-effort removal as deleteItemList, except that each failure is logged as a warning
	 * before the next item is tried.
	 */
	public synchronized void deleteItemObjects(List list) {
		final String METHOD_NAME = "deleteItemList(List)";
		DEBUG.enter(METHOD_NAME);
		assert null != list;
		Iterator itr = list.iterator();
		List itemAddedList = new ArrayList();
		MxItem itemObj = null;
		synchronized (hItemIDToObject) {
		while (itr.hasNext()) {
			try {
				itemObj = (MxItem) itr.next();
				super.remove(itemObj.getObjectID());
				removeItemFromHashtables(itemObj);
			} catch (MxUndefinedItemException e) {
				DEBUG.warning("deleteItemObjects: item is undefined or is deleted.");
			} catch (MxInvalidItemOperationException e) {
				DEBUG.warning("deleteItemObjects: operation is invalid on this item.");
			}
			catch (Exception e) {
				DEBUG.warning("deleteItemObjects: exception " + e.getMessage());
			}
		}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Reads through the superclass cache and turns an undefined-object error into
	 * MxUndefinedItemException naming the id.
	 */
	public MxItem read(MxObjectID itemID) throws MxUndefinedItemException {
		final String METHOD_NAME = "MxItem.read(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert null != itemID;
		boolean found = false;
		MxItem retItemObj = null;
		try {
			retItemObj = (MxItem) readObject(itemID);
		} catch (MxUndefinedObjectException e) {
			DEBUG.exception(e);
			MxUndefinedItemException e2 = new MxUndefinedItemException(itemID
					.logString());
			DEBUG.exit(METHOD_NAME);
			throw e2;
		}

		DEBUG.exit(METHOD_NAME);
		return retItemObj;
	}

	/**
	 * Looks only in the id table. An id of zero or less, or one not in the table, gives null
	 * instead of an exception.
	 */
	public MxItem read(long id) throws MxUndefinedItemException {
		final String METHOD_NAME = "MxItem.read(long)";
		DEBUG.enter(METHOD_NAME);
		MxItem obj = null;
		if (id > 0) {
			// the id table is keyed by Integer
			Integer ID = Integer.valueOf((int) id);
			obj = (MxItem) hItemIDToObject.get(ID);
		}
		DEBUG.exit(METHOD_NAME);
		return obj;
	}

	/**
	 * Looks only in the LUID table. A LUID of zero or less, or an unknown one, gives null.
	 */
	public MxItem readByLUID(long luid) throws MxUndefinedItemException {
		final String METHOD_NAME = "MxItem.read(luid)";
		DEBUG.enter(METHOD_NAME);
		MxItem obj = null;
		if (luid > 0) {
			Long ID = new Long(luid);
			obj = (MxItem) hItemLUIDToObject.get(ID);
		}
		DEBUG.exit(METHOD_NAME);
		return obj;
	}

	/**
	 * Joins the GUIDs of all items, in comparator order, with commas and strips the final comma.
	 * With no items the result is an empty string, because lastIndexOf finds no comma.
	 */
	public String getAllItemsGUID() {
		String tmp = null;

		List list = listObjects();
		Iterator itr = list.iterator();
		StringBuffer buf = new StringBuffer("");

		while (itr.hasNext()) {

			MxItem item = (MxItem) itr.next();
			buf.append(item.getGUID().toString());
			buf.append(",");
		}

		tmp = buf.toString();
		int index = tmp.lastIndexOf(",");
		if (index != -1)
			tmp = tmp.substring(0, index);

		return tmp;
	}

	/**
	 * Same join as getAllItemsGUID but with numeric ids; items with ids 3 and 7 build "3,7," and
	 * return "3,7".
	 */
	public String getAllItemsID() {
		String tmp = null;

		List list = listObjects();
		Iterator itr = list.iterator();
		StringBuffer buf = new StringBuffer("");

		while (itr.hasNext()) {

			MxItem item = (MxItem) itr.next();
			buf.append(item.getItemId());
			buf.append(",");
		}

		tmp = buf.toString();
		int index = tmp.lastIndexOf(",");
		if (index != -1)
			tmp = tmp.substring(0, index);

		return tmp;
	}

	/**
	 * Thin wrappers over getItemListInCategory: type 0 asks for item objects, type 1 for names,
	 * and a null category means no category filter.
	 */
	public List getItemList(int userPrivilege) {
		return getItemListInCategory(null, null, userPrivilege,
				0);

	}

	public List getItemNameList(Locale locale, int userPrivilege) {
		return getItemListInCategory(null, locale, userPrivilege,
				1);

	}

	/**
	 * Category-scoped wrappers: names for type 1, item objects for type 0, both filtered by
	 * privilege.
	 */
	public List getItemNameListInCategory(MxCategory cat, Locale locale,
			int userPrivilege) {
		return getItemListInCategory(cat, locale, userPrivilege,
				1);
	}

	public List getItemObjectListInCategory(MxCategory cat, Locale locale,
			int userPrivilege) {
		return getItemListInCategory(cat, locale, userPrivilege,
				0);
	}

	// type 1 returns item names (localized when a locale is given); any other type returns the item objects
	public List getItemListInCategory(MxCategory cat, Locale locale,
			int userPrivilege, int type) {
		// The unsorted list is enough because filterList sorts what it keeps. A null category
		// gives LUID 0, which filterList treats as every category. With a locale each name goes
		// through the itemName resource bundle; without one the raw name string is kept.
		List list = listObjects(false);

		long catLuid = 0;
		if (cat != null)
			catLuid = cat.getLUID();

		list = filterList(list, catLuid, userPrivilege);


		List nameList = new ArrayList();
		if (type == 1) {
			Iterator itr = list.iterator();
			MxResourceBean res = null;
			if (locale != null)
				res = new MxResourceBean(locale, "com.hp.mx.core.res.itemName");

			while (itr.hasNext()) {

				MxItem item = (MxItem) itr.next();
				int itemPrivilege = item.getPrivilege();
				String str = null;

				str = item.getNameString();
				if (locale != null)
					str = res.getItemDisplayName(str);

				if (cat == null) {
					nameList.add(str);

				}

				else {
					nameList.add(str);
				}
			}
			return nameList;
		} else {
			nameList = list;
		}

		return nameList;
	}

	/**
	 * Keeps each item whose privilege is at most the user's and, when luid is nonzero, only items
	 * in that category, then sorts the result with MxItemComparator. For example, a user with
	 * privilege 2 keeps an item of privilege 2 and loses one of privilege 3.
	 */
	private List filterList(List list, long luid, int userP) {
		List itemList = new ArrayList();
		Iterator itr = list.iterator();

		while (itr.hasNext()) {
			MxItem item = (MxItem) itr.next();
			int itemPrivilege = item.getPrivilege();

			if (itemPrivilege <= userP) {
				if (luid == 0)
					itemList.add(item);
				else if (luid == item.getCategoryLUID())
					itemList.add(item);
			}

		}


		if (itemList.size() > 0)
			Collections.sort(itemList, new MxItemComparator());

		return itemList;
	}

	/**
	 * Matches the category exactly, with no privilege check; items keep the comparator order from
	 * listObjects.
	 */
	public List getItemObjectsInCategory(long luid) {
		List list = listObjects();
		List objList = new ArrayList();

		Iterator itr = list.iterator();

		while (itr.hasNext()) {
			MxItem item = (MxItem) itr.next();

			if (luid == item.getCategoryLUID())
				objList.add(item);

		}
		return objList;
	}


	/**
	 * Splits the report's comma-separated item list and resolves each token by the report's list
	 * type: column name through the column table, GUID through the store, or numeric id through
	 * the id table. An item the user lacks privilege for is skipped with a log line. A token that
	 * resolves to nothing throws MxUndefinedItemException naming it, so one bad entry fails the
	 * whole list. With a locale the localized names are returned, otherwise the items.
	 */
	public List getItemListInReport(MxReport report,
			Locale locale, int userPrivilege) throws MxUndefinedItemException {
		List list = null;
		String itemListStr = report.getItemList();
		int type = report.getItemListType();
		assert null != itemListStr;

		StringTokenizer token = new StringTokenizer(itemListStr, ",");
		list = new ArrayList();
		MxResourceBean res = null;
		if (locale != null)
			res = new MxResourceBean(locale, "com.hp.mx.core.res.itemName");

		while (token.hasMoreTokens()) {

			String str = token.nextToken();
			MxItem item = null;
			if (type == TYPE_VIEWCOL_STR) {
				item = (MxItem) hItemColToObject.get(str);
			} else if (type == TYPE_MXGUID_STR) {
				item = (MxItem) readObject(new MxGUID(str));
			} else if (type == TYPE_ITEMID_INT) {
				item = (MxItem) hItemIDToObject.get(Integer.valueOf(str));
			}
			if (item != null) {
				if (userPrivilege >= item.getPrivilege()) {
					if (locale != null) {
						String tmp = item.getNameString();
						list.add(res.getItemDisplayName(tmp));
					} else
						list.add(item);
				} else {
					DEBUG.finer("acess dennied - user privilege ");

				}
			} else {
				MxUndefinedItemException e = new MxUndefinedItemException(
						str);
				throw e;

			}
		}
		return list;
	}

	/**
	 * Parses ";"-separated entries, each with three comma-separated fields for itemOperation, so
	 * "a,b,c;d,e,f" gives two entries in that order. An entry with fewer than three fields makes
	 * the array access throw. A null or empty string returns null, not an empty list.
	 */
	public List getItemOperation(String itemOpList) {
		List list = null;

		if (itemOpList != null && itemOpList.length() > 0) {
			list = new ArrayList();

			StringTokenizer token = new StringTokenizer(itemOpList, ";");
			int i = 0;
			while (token.hasMoreTokens()) {
				String tmpStr = token.nextToken();
				String[] operation = tmpStr.split(",");
				itemOperation itemOp = new itemOperation(operation[0], operation[1], operation[2]);
				list.add(i++, itemOp);
			}
			return list;
		}
		return list;
	}

	/**
	 * Sorts the list from the superclass with MxItemComparator before returning it; a null list is
	 * returned as is.
	 */
	public List listObjects() {
		List list = super.listObjects();
		if (list != null) {
			Collections.sort(list, new MxItemComparator());
		}

		return list;
	}

	/**
	 * Sorts only on request; callers that just scan or filter pass false to skip the sort.
	 */
	public List listObjects(boolean bSort) {
		List list = super.listObjects();

		if (bSort && list != null) {
			Collections.sort(list, new MxItemComparator());
		}
		return list;
	}

	/**
	 * Scans every managed item for a name equal ignoring case, so "Disk" and "DISK" collide, and a
	 * match throws MxDuplicateItemException. The add methods call it under the id-table lock, so
	 * the check and the add happen together.
	 */
	private void validate(MxItem theItem) throws MxDuplicateItemException {
		boolean bFound = false;
		String name = theItem.getNameString();
		List objList = listObjects(false);
		Iterator iter = objList.iterator();

		while (iter.hasNext()) {
			MxItem tmpObj = (MxItem) iter.next();

			if (name.equalsIgnoreCase(tmpObj.getNameString())) {
				bFound = true;
				break;
			}

		}
		if (bFound) {
			DEBUG.log(5,
					"MxItemManager.validated: duplicate item : " + name);
			MxDuplicateItemException e = new MxDuplicateItemException(theItem
					.getNameString());
			throw e;
		}

	}

	/**
	 * Resolves each comma-separated token by list type, as getItemListInReport does, and returns
	 * the GUIDs of those found, joined by commas. Tokens that resolve to nothing are only logged
	 * and skipped, so the result is null when none resolve. Any exception during lookup, such as a
	 * non-numeric token for the id type, becomes MxUndefinedItemException naming the token being
	 * processed.
	 */
	public String isItemNameListValid(String strItemList, int listType)
			throws MxUndefinedItemException {

		StringBuffer itemGUIDList = new StringBuffer("");
		String strRet = null;
		StringTokenizer token = new StringTokenizer(strItemList, ",");
		String str = "undefined";
		MxItem item = null;
		try {
			while (token.hasMoreTokens()) {
				str = token.nextToken();
				item = null;
				if (listType == TYPE_VIEWCOL_STR) {
					item = (MxItem) hItemColToObject.get(str);
				} else if (listType == TYPE_MXGUID_STR) {
					item = (MxItem) readObject(new MxGUID(str));
				} else if (listType == TYPE_ITEMID_INT) {
					item = (MxItem) hItemIDToObject.get(Integer.valueOf(str));
				}
				if (item != null) {
					itemGUIDList.append(item.getGUID()
							.toString());
					itemGUIDList.append(",");
				} else
					DEBUG
							.log(5,
									"MxItemManager.isItemNameListValid: can't find item : "
											+ str);

			}

			if (itemGUIDList.length() > 0) {

				int index = itemGUIDList.toString().lastIndexOf(",");
				if (index != -1) {
					strRet = itemGUIDList.toString().substring(0, index);
				} else
					strRet = itemGUIDList.toString();

			}

		}
		catch (Exception e) {
			DEBUG
					.log(5,
							"MxItemManager.isItemNameListValid: general error on item : "
									+ str);
			MxUndefinedItemException ee = new MxUndefinedItemException(
					str);
			throw ee;
		}
		return strRet;
	}

	/**
	 * Treats every token as a numeric item id and renders it by listType: the stored "view.column"
	 * string, the GUID, or the item name; any other type appends an empty field. For the GUID and
	 * name forms, an id missing from the id table leaves item null, and the resulting exception is
	 * reported as MxUndefinedItemException for that token.
	 */
	public String convertItemIDsToStringList(String strItemList,
			int listType) throws MxUndefinedItemException {

		StringBuffer strList = new StringBuffer("");
		String strRet = null;
		StringTokenizer token = new StringTokenizer(strItemList, ",");
		String str = "undefined";
		MxItem item = null;
		try {
			while (token.hasMoreTokens()) {
				str = token.nextToken();
				String tmp = "";
				item = null;

				if (listType == TYPE_VIEWCOL_STR) {

					tmp = (String) hIDToViewCol.get(Integer.valueOf(str));
				} else if (listType == TYPE_MXGUID_STR) {

					item = (MxItem) hItemIDToObject.get(Integer.valueOf(str));
					tmp = item.getGUID().toString();
				} else if (listType == TYPE_VIEWCOLNAMESTRING_STR) {

					item = (MxItem) hItemIDToObject.get(Integer.valueOf(str));
					tmp = formDBItemColNameString(item);
				}

				strList.append(tmp);
				strList.append(",");

			}

			if (strList.length() > 0) {

				int index = strList.toString().lastIndexOf(",");
				if (index != -1) {
					strRet = strList.toString().substring(0, index);
				} else
					strRet = strList.toString();

			}

		}
		catch (Exception e) {
			DEBUG
					.log(5,
							"MxItemManager.isItemNameListValid: general error on item : "
									+ str);
			MxUndefinedItemException ee = new MxUndefinedItemException(
					str);
			throw ee;
		}

		return strRet;
	}

	/**
	 * Returns the input unchanged, without checking its entries, when the two types match.
	 * Otherwise each token is resolved to an item by inType and written out by outType, and the
	 * results are joined with commas. For example, with inType id and outType GUID, "3,7" becomes
	 * the GUIDs of items 3 and 7. Any failure, such as an unknown entry, becomes
	 * MxUndefinedItemException naming that entry.
	 */
	public String convertTypeForItemList(String strItemList, int inType,
			int outType) throws MxUndefinedItemException {

		StringBuffer strList = new StringBuffer("");
		String strRet = null;
		StringTokenizer token = new StringTokenizer(strItemList, ",");
		String str = "undefined";
		MxItem item = null;
		try {
			if (inType == outType) {

				return strItemList;
			}

			while (token.hasMoreTokens()) {
				str = token.nextToken();
				String tmp = "";
				item = null;

				if (inType == TYPE_ITEMID_INT) {

					item = (MxItem) hItemIDToObject.get(Integer.valueOf(str));
				} else if (inType == TYPE_MXGUID_STR) {

					item = (MxItem) readObject(new MxGUID(str));
					tmp = item.getGUID().toString();
				} else if (inType == TYPE_VIEWCOL_STR) {

					item = (MxItem) hItemColToObject.get(str);
					tmp = formDBItemColNameString(item);
				}

				// Text set in the inType branches above is replaced here whenever outType is one
				// of the four known types.
				if (outType == TYPE_ITEMID_INT) {

					tmp = java.lang.Integer.toString(item.getItemId());
				} else if (outType == TYPE_MXGUID_STR) {

					tmp = item.getGUID().toString();
				} else if (outType == TYPE_VIEWCOL_STR) {

					tmp = formDBItemColName(item);
				} else if (outType == TYPE_VIEWCOLNAMESTRING_STR) {

					tmp = formDBItemColNameString(item);
				}

				strList.append(tmp);
				strList.append(",");

			}

			if (strList.length() > 0) {

				int index = strList.toString().lastIndexOf(",");
				if (index != -1) {
					strRet = strList.toString().substring(0, index);
				} else
					strRet = strList.toString();

			}

		}
		catch (Exception e) {
			DEBUG
					.log(5,
							"MxItemManager.isItemNameListValid: general error on item : "
									+ str);
			MxUndefinedItemException ee = new MxUndefinedItemException(
					str);
			throw ee;
		}

		return strRet;
	}

	/**
	 * Each token must be a GUID the store knows, and each is replaced by its numeric item id. Any
	 * failure becomes MxUndefinedItemException naming the token, and empty input gives null.
	 */
	public String convertItemGUIDToIDsString(String strItemList)
			throws MxUndefinedItemException {
		StringBuffer strList = new StringBuffer("");
		String strRet = null;
		StringTokenizer token = new StringTokenizer(strItemList, ",");
		String str = "undefined";
		MxItem item = null;
		try {
			while (token.hasMoreTokens()) {
				str = token.nextToken();
				MxGUID guid = new MxGUID(str);
				item = (MxItem) readObject(guid);
				String tmp = java.lang.Integer.toString(item.getItemId());
				strList.append(tmp);
				strList.append(",");
			}
			if (strList.length() > 0) {
				int index = strList.toString().lastIndexOf(",");
				if (index != -1) {
					strRet = strList.toString().substring(0, index);
				} else
					strRet = strList.toString();
			}

		}
		catch (Exception e) {
			DEBUG
					.log(5,
							"MxItemManager.convertItemGUIDToIDsString: general error on item : "
									+ str);
			MxUndefinedItemException ee = new MxUndefinedItemException(
					str);
			throw ee;
		}
		return strRet;
	}

	/**
	 * Resolves each GUID through the store and returns "view.column" names for type 1 or item
	 * names for any other type, joined by commas. Unlike the other converters, empty input returns
	 * an empty string, and an unknown GUID fails the whole call with MxUndefinedItemException.
	 */
	public String isItemGUIDListValid(String strItemList, int type)
			throws MxUndefinedItemException {
		StringBuffer itemNameList = new StringBuffer("");
		String strRet = "";
		StringTokenizer token = new StringTokenizer(strItemList, ",");
		String str = "undefined";

		try {
			while (token.hasMoreTokens()) {
				str = token.nextToken();
				MxGUID guid = new MxGUID(str);
				MxItem item = (MxItem) readObject(guid);
				if (item != null) {
					if (type == 1)
						itemNameList.append(formDBItemColName(item));
					else if (type == 3) {
						itemNameList.append(item.getNameString());
					} else
						itemNameList.append(item.getNameString());

					itemNameList.append(",");
				} else {
					DEBUG
							.log(5,
									"MxItemManager.isItemGUIDListValid: can't find item GUID: "
											+ str);
					MxUndefinedItemException e = new MxUndefinedItemException(
							str);
					throw e;
				}
			}
			if (itemNameList.length() > 0) {
				int index = itemNameList.toString().lastIndexOf(",");
				if (index != -1) {
					strRet = itemNameList.toString().substring(0, index);
				} else
					strRet = itemNameList.toString();
			}

		}
		catch (Exception e) {
			DEBUG
					.log(5,
							"MxItemManager.isItemGUIDListValid: general error on item GUID: "
									+ str);
			MxUndefinedItemException ee = new MxUndefinedItemException(
					str);
			throw ee;
		}
		return strRet;

	}

	/**
	 * Creates each table only if it is still null, then indexes every item now in the store. It
	 * also raises maxItemId to the largest id found, so getNewItemId continues above every loaded
	 * id. Returns the id table.
	 */
	public Hashtable InitialHashtables() {
		if (hItemIDToObject == null) {

			hItemIDToObject = new Hashtable();
		}

		if (hItemLUIDToObject == null) {

			hItemLUIDToObject = new Hashtable();
		}

		if (hItemColToObject == null) {
			hItemColToObject = new Hashtable();
		}

		if (hItemOpName == null) {
			hItemOpName = new Hashtable();
		}

		if (hItemOpHandler == null) {
			hItemOpHandler = new Hashtable();
		}

		if (hIDToViewCol == null) {
			hIDToViewCol = new Hashtable();
		}

		if (hIDToViewColDispName == null) {
			hIDToViewColDispName = new Hashtable();
		}

		List objList = listObjects(false);
		Iterator iter = objList.iterator();

		while (iter.hasNext()) {
			MxItem tmpObj = (MxItem) iter.next();
			addItem2Hashtables(tmpObj);

			if (maxItemId < tmpObj.getItemId())
				maxItemId = tmpObj.getItemId();

		}
		return hItemIDToObject;
	}

	/**
	 * Drops everything up to and including the first dot: "VIEW.COL" gives "COL", "a.b.c" gives
	 * "b.c", and a string with no dot comes back unchanged.
	 */
	public static String stripOffItemViewName(String viewCol) {
		String rStr = viewCol;
		int index = viewCol.indexOf(".");
		if (index != -1) {
			rStr = viewCol.substring(index + 1);
		}

		return rStr;
	}

	/**
	 * Builds the "view.column" key used by the column table and the id-to-column table.
	 */
	public static String formDBItemColName(MxItem tmpObj) {

		StringBuffer buf = new StringBuffer(tmpObj.getDbViewName());

		buf.append(".");
		buf.append(tmpObj.getDbViewColName());

		return buf.toString();
	}

	public static String formDBItemColNameString(MxItem tmpObj) {
		return tmpObj.getNameString();
	}

	/**
	 * Builds the "view.column.op" key for the operation tables; "V", "C", "sort" give "V.C.sort".
	 */
	public static String formItemOpName(String dbView, String dbCol, String op) {

		StringBuffer buf = new StringBuffer(dbView);

		buf.append(".");
		buf.append(dbCol);
		buf.append(".");
		buf.append(op);

		return buf.toString();
	}

	/**
	 * Parses the item's ";"-separated operation list and registers each entry; lists and entries
	 * shorter than two characters are skipped.
	 */
	public void constructOperations(MxItem tmpObj) {
		String str = tmpObj.getOperationList();
		if (str != null && str.length() > 1) {

			StringTokenizer token = new StringTokenizer(str, ";");
			String opStr = null;

			String dbView = tmpObj.getDbViewName();
			String dbCol = tmpObj.getDbViewColName();
			while (token.hasMoreTokens()) {
				opStr = token.nextToken();

				if (opStr != null && opStr.length() > 1) {

					constructOperation(dbView, dbCol, opStr);

				}

			}

		}
		return;

	}

	/**
	 * Reads an entry of up to three comma-separated fields: operation, display name and handler.
	 * The operation builds the key, and the name and handler are stored under it only when
	 * present, so "sort,Sort" stores a name but no handler.
	 */
	public void constructOperation(String dbView, String dbCol, String opStr) {
		String op, opName, opHandler;

		StringTokenizer tk = new StringTokenizer(opStr, ",");

		if (tk.hasMoreTokens()) {
			op = tk.nextToken();
			if (op != null && op.length() > 0 ) {

				String itemOpStr = formItemOpName(dbView, dbCol, op);

				if (tk.hasMoreTokens()) {
					opName = tk.nextToken();
					if (opName != null && opName.length() > 0 )
						hItemOpName.put(itemOpStr, opName);

				}

				if (tk.hasMoreTokens()) {
					opHandler = tk.nextToken();
					if (opHandler != null && opHandler.length() > 0)
						hItemOpHandler.put(itemOpStr, opHandler);

				}

			}

		}

		return;

	}

	/**
	 * Undoes constructOperations by walking the same list with the same skip rules, so each
	 * registered key is found again.
	 */
	public void removeOperations(MxItem tmpObj) {
		String str = tmpObj.getOperationList();
		if (str != null &&  str.length() > 1) {

			String dbView = tmpObj.getDbViewName();
			String dbCol = tmpObj.getDbViewColName();
			StringTokenizer token = new StringTokenizer(str, ";");
			String opStr = null;

			while (token.hasMoreTokens()) {
				opStr = token.nextToken();

				if (opStr != null && opStr.length() > 1)
					removeOperation(dbView, dbCol, opStr);

			}

		}
		return;

	}

	/**
	 * Drops the name for the operation key, and drops the handler only when a second field follows
	 * the operation.
	 */
	public void removeOperation(String dbView, String dbCol, String opStr) {
		String op;

		StringTokenizer tk = new StringTokenizer(opStr, ",");

		if (tk.hasMoreTokens()) {
			op = tk.nextToken();
			String itemOpStr = formItemOpName(dbView, dbCol, op);
			if (op != null && op.length() > 0)

				hItemOpName.remove(itemOpStr);

			if (tk.hasMoreTokens())
				hItemOpHandler.remove(itemOpStr);
		}

		return;

	}

	public static int getMaxItemId() {
		return maxItemId;
	}

	/**
	 * Increments the shared counter and returns the new value, so 41 becomes 42; the add methods
	 * call it while holding the id-table lock.
	 */
	public int getNewItemId() {
		maxItemId++;
		return maxItemId;
	}

	/**
	 * Indexes an item in the id, LUID, column and id-to-column tables and registers its
	 * operations; an entry already under the same key is replaced.
	 */
	public void addItem2Hashtables(MxItem itemObj) {
		String str = formDBItemColName(itemObj);

		Integer ID = new Integer(itemObj.getItemId());

		hItemIDToObject.put(ID, itemObj);

		hItemLUIDToObject.put(new Long(itemObj.getGUID().getLUID()), itemObj);

		hIDToViewCol.put(ID, str);

		hItemColToObject.put(str, itemObj);

		constructOperations(itemObj);

	}

	/**
	 * Reverses addItem2Hashtables. The keys are rebuilt from the item's current fields, so those
	 * fields must still match the values the item was added with.
	 */
	public void removeItemFromHashtables(MxItem itemObj) {
		String str = formDBItemColName(itemObj);

		Integer ID = new Integer(itemObj.getItemId());

		hItemIDToObject.remove(ID);

		hIDToViewCol.remove(ID);

		hItemLUIDToObject.remove(new Long(itemObj.getGUID().getLUID()));

		hItemColToObject.remove(str);

		removeOperations(itemObj);

	}

	/**
	 * Returns the live static table itself, so changes a caller makes show up in the manager's own
	 * lookups.
	 */
	public static Hashtable getHItemIDToObject() {
		return hItemIDToObject;
	}

	public static Hashtable getHItemLUIDToObject() {
		return hItemLUIDToObject;
	}

	public static Hashtable getHItemColToObject() {
		return hItemColToObject;
	}

	public static Hashtable getHItemOpName() {
		return hItemOpName;
	}

	public static Hashtable getHItemOpHandler() {
		return hItemOpHandler;
	}

}
