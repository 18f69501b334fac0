package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.DefaultTableValues;
import com.hp.mx.core.tools.datacollection.collectors.KeyValuePair;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementContentDMI;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base for DMI writers: fills a DataBean with defaults and load keys, checks its keys, then
 * decides insert or update by reading matching rows. Subclasses must set dmiWriteDatabase and
 * uncollectedAttributes before calling write or the uncollected helpers.
 */
public abstract class InsertDMIData {

	public final String dataBeanPath   = "com.hp.mx.core.persistence.databean.";
	/**
	 * UPDATE_BEAN and INSERT_BEAN are the non-negative results of insertOrUpdateDataBean; callers
	 * treat any negative code as failure.
	 */
	public final int    UPDATE_BEAN    = 1;
	public final int    INSERT_BEAN    = 0;
	public final int    DB_WRITE_SUCCESS = 0;
	public final int    ERROR_IN_WRITE_CHECK = -1;        // Error while checking if database needs insert or update
	public final int    ERROR_IN_DBWRITE = -2;            // Error occured during write operation
	protected Vector    uncollectedAttributes = null;
	protected DMIGatherAndWriteDatabase dmiWriteDatabase; // The data processor that called this class
	
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	/**
	 * The insert method should be called to insert (inserts or deletes subclasses) to
	 * insert the dmi data into the database. This is the entry point into this class
	 * from all its subclasses.
	 */
	public Vector insert(DMIGatherAndWriteDatabase dmiWriteDatabase) {
		// This base version collects nothing and returns null; subclasses override it and return
		// the uncollected attribute names.
		return null;
	}
	
	/**
	 * checkKeysForDataBean
	 * This method looks through all the keys affiliated with a particular DataBean 
	 * (which includes primary keys, alternate keys and not null fields) and checks to 
	 * make sure that all of them are populated (non-null). Keys ending in "_LUID" are skipped.
	 * 
	 * A descendant class may override this method if this check does not 
	 * sufficiently validate the DMI data collection. 
	 */
	public boolean checkKeysForDataBean(DataBean cimObject) {

		dbg.finest("entered InsertDMIData.checkKeysForDataBean()");
		
		// Primary, alternate and not-null names are merged into one list, so a name in several
		// lists is checked more than once; that only repeats work.
		ArrayList keys = new ArrayList(10);
		String    attributeName = null;
		String	  attributeValue = null;
	
		// Primary keys are added without a null check, unlike the other two lists, so
		// getPrimaryKeys must not return null.
		keys.addAll(cimObject.getPrimaryKeys());
		if (cimObject.getAlternateKeys() != null) keys.addAll(cimObject.getAlternateKeys());
		if (cimObject.getNotNullFields() != null) keys.addAll(cimObject.getNotNullFields());
		
		Iterator keyIterator = keys.iterator();
		while(keyIterator.hasNext()) {
			attributeName = null;
			attributeValue = null;
			attributeName = (String) keyIterator.next();
			// Columns ending in "_LUID" are skipped because the generated key is filled by the
			// database on insert, or copied from the matching row on update.
			if (attributeName.endsWith("_LUID")) continue;
			attributeValue = cimObject.getValueFromBean(attributeName);
			if (attributeValue == null) {
				dbg.warning("exited  InsertDMIData.checkKeysForDataBean() -- missing key attr {0}",
					new Object[] {attributeName});
				return false;
			}
		}
		
		dbg.finest("exited  InsertDMIData.checkKeysForDataBean() -- All keys persent");
		return true;
	}
	/**
	 * loadDefaultValues
	 * Populates the bean with the default values and the DMI set key values of the table
	 */

	public void loadDefaultValues(DataBean cimObject, String tableName) {

		StringBuffer sb = new StringBuffer("InsertDMIData.loadDefaultValues(");
		sb.append(tableName);
		sb.append(")");
		dbg.finest("entered {0}", new Object[] {sb});
		
		// Table defaults are loaded first and DMI set keys after, so a DMI set key overrides a
		// default with the same name.
		ArrayList listOfValues = DefaultTableValues.getInstance().getDefaultKeyValue(tableName);
		if (listOfValues == null) {
			dbg.warning("exited  {0}-- The list of default values is null!", new Object[] {sb});
			// With no default list the method returns early, so DMI set keys are not loaded for
			// that table either.
			return;
		}
		
		Iterator listIterator = listOfValues.iterator();
		while (listIterator.hasNext()) {
			KeyValuePair kvp = (KeyValuePair) listIterator.next();
			dbg.finest(" {0}-- value for key attr \"{1}\" is \"{2}\"", new Object[] {sb, kvp.getKey(), kvp.getValue()});
			cimObject.populateBean(kvp.getKey(), kvp.getValue());
		}
		
		listOfValues = null;
		
		listOfValues = DefaultTableValues.getInstance().getDMIsetKeyValue(tableName);
		
		if (listOfValues == null) {
			dbg.warning("exited  {0}-- The list of DMI set key values is null", new Object[] {sb});
			return;
		}
		
		Iterator listIterator1 = listOfValues.iterator();
		while (listIterator1.hasNext()) {
			KeyValuePair kvp = (KeyValuePair) listIterator1.next();
			dbg.finest(" {0}-- value for DMI set key attr \"{1}\" is \"{2}\"", 
				new Object[] {sb, kvp.getKey(), kvp.getValue()});
			cimObject.populateBean(kvp.getKey(), kvp.getValue());
		}
		
		dbg.finest("exited  {0}", new Object[] {sb});
	}

	/**
	 * loadKeysForDataBeans
	 * This method, given a DataBean and the target table name it represents, will 
	 * look up what values to use from the attribute name and copy the value from the
	 * appropriate attribute in the DMILoadKey object.
	 */

	public void loadKeysForDataBeans(DataBean cimObject, String tableName) {

		dbg.finest("entered InsertDMIData.loadKeysForDataBeans()");
		
		ArrayList listOfValues = DefaultTableValues.getInstance().getDMILoadKeyValue(tableName);
		if (listOfValues == null) {
			dbg.warning("exited  InsertDMIData.loadKeysForDataBeans() -- The list of default key values is null");
			return;
		}

		Iterator listIterator = listOfValues.iterator();
		while (listIterator.hasNext()) {
			String columnName = (String) listIterator.next();

			// Column names match without regard to case. "Name" is taken from the load key only
			// for CIM_Processor; any other unlisted column stays unset.
			if(columnName.equalsIgnoreCase("SystemName")) {
				cimObject.populateBean(columnName, dmiWriteDatabase.dmiLoadKeyValue.getSystemName());
			}

			else if(columnName.equalsIgnoreCase("CSName")) {
				cimObject.populateBean(columnName, dmiWriteDatabase.dmiLoadKeyValue.getCSName());
			}
			else if(columnName.equalsIgnoreCase("OSName")) {
				cimObject.populateBean(columnName, dmiWriteDatabase.dmiLoadKeyValue.getOSName());
			}
			else if(columnName.equalsIgnoreCase("Name") && tableName.equalsIgnoreCase("CIM_Processor")) {
				cimObject.populateBean(columnName, dmiWriteDatabase.dmiLoadKeyValue.getCIM_Processor_Name());
			}
			else if(columnName.equalsIgnoreCase("CurrentClockSpeed")) {
				cimObject.populateBean(columnName, dmiWriteDatabase.dmiLoadKeyValue.getCurrentClockSpeed());
			}
		}
		dbg.finest("exited  InsertDMIData.loadKeysForDataBeans()");
	}
	

	/**
	 * Populate temp DataBean with available keys and do a read from the database to have 
	 * a list to check for duplicates. More than one matching row is reported as an error.
	 */
	public int insertOrUpdateDataBean(DataBean cimObject, String targetTableName) {
		dbg.finest("entered InsertDMIData.insertOrUpdateDataBean()");
		DataBean tempCimObject = null;
		Object[] objArray = null;
		ArrayList keys = new ArrayList(10);
		
		try {
			// The bean class is found by appending the table name to dataBeanPath, so each target
			// table name must match a DataBean class name exactly.
			tempCimObject = (DataBean) Class.forName(dataBeanPath + targetTableName).newInstance();
		} catch (Exception ex) { // Exception handler for creating dataBean
			dbg.warning("exited  InsertDMIData.insertOrUpdateDataBean() -- " +
				"Cannot create temp bean for insert / update check, due to {0}", new Object[] {ex.getMessage()});
			return ERROR_IN_WRITE_CHECK;
		}

		String attributeName = null;
		String attributeValue = null;
		// The probe bean holds only key and not-null fields, so readArray matches on those alone,
		// null values included, and ignores the other data columns.
		keys.addAll(cimObject.getPrimaryKeys());
		if (cimObject.getAlternateKeys() != null) keys.addAll(cimObject.getAlternateKeys());
		if (cimObject.getNotNullFields() != null) keys.addAll(cimObject.getNotNullFields());

		Iterator keyIterator = keys.iterator();
		while(keyIterator.hasNext()) {
			attributeName = null;
			attributeValue = null;
			attributeName = (String) keyIterator.next();
			attributeValue = cimObject.getValueFromBean(attributeName);
			tempCimObject.populateBean(attributeName, attributeValue);
		}
		
		DataOperations dataOperations = new DataOperations();
		
		try {
			objArray = dataOperations.readArray(tempCimObject);
			dbg.finest(" InsertDMIData.insertOrUpdateDataBean() -- objArray (size={0}) is: {1}", 
				new Object[] {new Integer(objArray.length), objArray});
		} catch (Exception ex1) {
			dbg.warning(" InsertDMIData.insertOrUpdateDataBean() -- {0} while reading objArray", 
				new Object[] {ex1.getMessage()});
		}

		if (objArray == null) {
			dbg.warning("exited  InsertDMIData.insertOrUpdateDataBean() -- objArray is null (current row ignored)");
			return ERROR_IN_WRITE_CHECK;
		} else if (objArray.length == 0) {
			objArray = null;
			// no matching row, so the data needs to be inserted in to the table
			dbg.warning("exited  InsertDMIData.insertOrUpdateDataBean() -- objArray is blank (a row will be inserted)");
			return INSERT_BEAN;
		}
		else if (objArray.length == 1) {
			// No duplicates, the function found one record that matches all keys, do an update
			tempCimObject = (DataBean)objArray[0];
			String luidname = cimObject.generatedKeyField();
		
			cimObject.populateBean(luidname, tempCimObject.getValueFromBean(luidname));
			dbg.finest("exited  InsertDMIData.insertOrUpdateDataBean() -- A row will be updated for {0}, LUID={1}", 
				new Object[] {targetTableName, tempCimObject.getValueFromBean(luidname)});
			return UPDATE_BEAN;
		}
		// Reached when two or more rows match; the row is neither inserted nor updated.
		dbg.finest("exited  InsertDMIData.insertOrUpdateDataBean()");
		return ERROR_IN_WRITE_CHECK;
	} 

	/**
	 * For all CollectionListElementContentDMI entries in properties, collect all the original
	 * attribute names and add them to the uncollected attribute list.
	 */
	public void putAllAttributesInUncollectedList(ArrayList properties) {

		dbg.finest("entered InsertDMIData.putAllAttributesInUncollectedList()");

		CollectionListElementContentDMI currentCLEContent = null;
		ArrayList          originalList= new ArrayList();

		Iterator propertyIterator = properties.iterator();

		while(propertyIterator.hasNext()) {
			currentCLEContent = (CollectionListElementContentDMI)propertyIterator.next();
			// Each element of properties must be a CollectionListElementContentDMI; any other type
			// throws ClassCastException.
			originalList      = currentCLEContent.getOriginalAttributes();

			Iterator it = originalList.iterator();
			while(it.hasNext()) {
				addUncollectedAttributeWithCheck((String)it.next());
			}
		}
		dbg.finest("exited  InsertDMIData.putAllAttributesInUncollectedList()");
	}
	
	/**
	 * addUncollectedAttributeWithCheck
	 * This method adds an attribute to the vector of uncollected attributes as long as it is not already in the vector
	 */
	public void addUncollectedAttributeWithCheck(String originalAttribute) {
		// uncollectedAttributes must be set first; it is null until a subclass assigns it.
		if(!uncollectedAttributes.contains(originalAttribute)) { // To prevent doubly collected attributes
			uncollectedAttributes.addElement(originalAttribute);
		}
	}
	
	/**
	 * getValueFromDataMapper
	 *
	 * This method returns the first parsed value fetched from the datamapper
	 * that carries no error code 3, 6 or 7, or null when there is none.
	 */

	public String getValueFromDataMapper(DataMapper datamapper, String mapperCode, String currentPropertyValue,
		String categoryName) {

		dbg.finest("entered InsertDMIData.getValueFromDataMapper()");

		String parsedPropertyValue = null;
	
		Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(), currentPropertyValue);
	
		Iterator it = results.iterator();
		while (it.hasNext()) {
			ParsedDetachedData parsedData = (ParsedDetachedData) it.next();
			// Error codes 3, 6 and 7 reject a parsed value; any other code, zero included, is
			// accepted, and the first accepted value wins.
			if(parsedData.getErrorCode() != 3
				&& parsedData.getErrorCode() != 6
				&& parsedData.getErrorCode() != 7) {
				parsedPropertyValue = parsedData.getParsedValue();

				dbg.finer("exited  InsertDMIData.getValueFromDataMapper() -- result={0}",
					new Object[] {parsedData.getParsedValue()});
				return parsedPropertyValue; 
			}
			dbg.warning(" InsertDMIData.getValueFromDataMapper() -- result contains error: {0}", 
				new Object[] {new Integer(parsedData.getErrorCode())});
			// Each rejected result adds mapperCode to the uncollected list, even if a later result
			// in the collection succeeds.
			addUncollectedAttributeWithCheck(mapperCode);
		}
		
		dbg.finest("exited  InsertDMIData.getValueFromDataMapper()");
		return parsedPropertyValue;
	}
	
	/**
	 * storeInDB
	 *
	 * This method does a database write (or update)
	 */
		
	public int storeInDB(int writeCheck, DataBean cimObject, String targetTableName) {
		dbg.finest("entered InsertDMIData.storeInDB()");

		DataOperations dataOperations = new DataOperations();
		// The result starts as a failure, so a writeCheck that is neither UPDATE_BEAN nor
		// INSERT_BEAN, such as ERROR_IN_WRITE_CHECK, returns ERROR_IN_DBWRITE without touching the
		// database.
		int resultCode = ERROR_IN_DBWRITE;
		
		if (writeCheck == UPDATE_BEAN) {
			try {
				dataOperations = new DataOperations();
				dataOperations.update(cimObject);
				
				dbg.finest(" InsertDMIData.storeInDB() -- Updated {0}", new Object[] {targetTableName});
				resultCode = DB_WRITE_SUCCESS;
			} catch (Exception ex1) {
				dbg.warning(" InsertDMIData.storeInDB() -- {0} while updating {1}", 
					new Object[] {ex1.getMessage(), targetTableName});
			}
		} else if (writeCheck == INSERT_BEAN) {
			try {
				dataOperations = new DataOperations();
				dataOperations.insert(cimObject, cimObject.generatedKeyField());
				
				dbg.finest(" InsertDMIData.storeInDB() -- Inserted {0}", new Object[] {targetTableName});
				resultCode = DB_WRITE_SUCCESS;
			} catch (Exception ex1) {
				dbg.warning(" InsertDMIData.storeInDB() -- {0} while inserting {1}", 
					new Object[] {ex1.getMessage(), targetTableName});
			}
		}
		dbg.finest("exited  InsertDMIData.storeInDB()");
		return resultCode;
	}
	
	
	/**
	 * write
	 *
	 * This method does a database write (or update)
	 * Pre-write functions are performed here
	 */
	
	public int write(DataBean cimObject) {

		dbg.finest("entered InsertDMIData.write()");

		String targetTableName = dmiWriteDatabase.currentDmiCLE.getTargetTableName();
		// Order matters: defaults, then load keys, then NodeID and SnapshotID, with later values
		// overriding earlier ones, and all of it before the key check.
		loadDefaultValues(cimObject, targetTableName);
		loadKeysForDataBeans(cimObject, targetTableName);
		cimObject.populateBean("NodeID", dmiWriteDatabase.nodeID.toString());
		cimObject.populateBean("SnapshotID", dmiWriteDatabase.snapshotID.toString());

		dbg.finest("InsertDMIData.write()-- all values populated (default values and data)");
			
		/**
		 * Make sure all the keys for the database table we are going to write in to are populated
		 */

		if(!checkKeysForDataBean(cimObject)) {
			dbg.warning("exited  InsertDMIData.storeInDB() -- Keys are not correctly populated for {0}",
				new Object[] {targetTableName});
			return ERROR_IN_WRITE_CHECK;
		}
		dbg.finest("InsertDMIData.write()-- Passed check keys, the databean has all the correct keys");

		int writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);
		int resultcode = storeInDB(writeCheck, cimObject, targetTableName);
		
		if( resultcode != DB_WRITE_SUCCESS) {
			dbg.warning("exited  InsertDMIData.storeInDB() -- Cannot insert/update {0}", 
				new Object[] {targetTableName});
			return ERROR_IN_WRITE_CHECK;
		}

		dbg.finest(" InsertDMIData.storeInDB() -- Completed Inserting/Updating {0}",
				new Object[] {targetTableName});
		
		/**
		 * In historical data collection run, current snapshot need to be written to the database.
		 */
		
		if(dmiWriteDatabase.snapshotID < 0) {
			dbg.finest("exited  InsertDMIData.write()");
			return DB_WRITE_SUCCESS;
		}
	
		dbg.finest(" InsertDMIData.storeInDB() -- This is historical collection and now current snapshot will be written for {0}",
				new Object[] {targetTableName});
		// The generated key from the first write is cleared so the -1 row gets its own key, or the
		// key of its existing matching row, and does not overwrite the historical row.
		cimObject.resetBeanAttribute(cimObject.generatedKeyField());
		cimObject.populateBean("SnapshotID", "-1");
		
		writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);
		resultcode = storeInDB(writeCheck, cimObject, targetTableName);
		if( resultcode != DB_WRITE_SUCCESS) {
			dbg.warning("exited  InsertDMIData.storeInDB() -- Cannot insert/update {0}", 
				new Object[] {targetTableName});
			return ERROR_IN_WRITE_CHECK;
		}

		
		dbg.finest("exited  InsertDMIData.write()");
		return DB_WRITE_SUCCESS;
	}

	/**
	 * Method to convert arrayList to a sorted int array
	 */

	public int[] convertIdstoArray(ArrayList ids) {

		dbg.finest("entered InsertDMIData.convertIdstoArray()");
		
		int size = ids.size();

		dbg.finest(" InsertDMIData.convertIdstoArray() -- the dmi collection list (size={0}) is \"{1}\"",
			new Object[] {new Integer(ids.size()), ids});

		int [] returnArray = new int[size];

		for(int i = 0; i < ids.size(); i++) {
				// Every id must be a decimal integer string; otherwise parseInt throws
				// NumberFormatException. Example: ["10","2"] becomes [2, 10].
				returnArray[i] = Integer.parseInt((String)ids.get(i));
		}

		Arrays.sort(returnArray);
		dbg.finest("exited  InsertDMIData.convertIdstoArray() -- Completed conversion to int array {0}",
			new Object[] {returnArray});

		return returnArray;
	}
}
