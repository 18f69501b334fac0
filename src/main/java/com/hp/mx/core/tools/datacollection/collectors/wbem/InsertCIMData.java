/*
 * Provides the shared steps that subclasses use to turn collected CIM property values into data
 * beans and write them as database rows. A subclass reads values with extractValueFromInstance or
 * the DataMapper helpers, fills a DataBean and calls write. write adds default values and the node
 * and snapshot IDs, checks the required fields, asks insertOrUpdateDataBean whether a matching row
 * exists and hands that answer to storeInDB. When the snapshot ID is zero or positive, write
 * repeats the lookup and store under the current-snapshot ID, so a second row is kept. Attributes
 * that cannot be parsed are gathered in the shared uncollectedAttributes vector, which must be
 * assigned a Vector before any helper adds to it, since it starts as null.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.DefaultTableValues;
import com.hp.mx.core.tools.datacollection.collectors.KeyValuePair;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

/**
 * This is the generic class (parent class) for writing collected CIM data
 * into data beans and storing them in the database.
 *
 * It works with CIMInstances, CIMValue and CIMProperty.
 */

public abstract class InsertCIMData {

    /** package prefix for all the data beans */
    public final String dataBeanPath = "com.hp.mx.core.persistence.databean.";

    /** constant for updating */
    public final int UPDATE_BEAN = 1;

    /** constant for inserting */
    public final int INSERT_BEAN = 0;

    /* constant for DB write success */
    public final int DB_WRITE_SUCCESS = 0;

    /* constant for error in write check */
    public final int ERROR_IN_WRITE_CHECK = -1;

    /* constant for error in write to data base */
    public final int ERROR_IN_DBWRITE = -2;

    /**
     * Pointer to the WbemWriteDatabase object, used to access the mapping
     * control, node ID and snapshot ID
     */
    protected WbemWriteDatabase myWbemWriteDatabase;

    /** A vector of uncollected attributes to be processed */
    protected Vector uncollectedAttributes = null;

    /** Declare an instance of the debug subsystem */
    public static DebugSubsystem dbg = DcGlobals.detDbug;


    /**
     * Constructor for the class.
     */
    public InsertCIMData() {
    }


    /**
     * Default implementation; returns null.
     *
     * @param wbemWriteDatabase
     *            the WbemWriteDatabase object
     * @return null
     */
    public  Vector insert(WbemWriteDatabase wbemWriteDatabase) {
         // Base behaviour collects nothing; subclasses override this to gather and store their
         // data, and the null return gives callers no vector to read.
         return null;
    }


    /**
     * This method will try to extract a value from a CIMInstance and return it
     * on success.
     *
     * Note that we do try-catch to handle a NullPointerException that can
     * occur.
     *
     * @param currentInstance
     *            the current CIMInstance
     * @param currentProperty
     *            the current attribbute being processed
     * @return a String representation of the value
     */

    public String extractValueFromInstance(CIMInstance currentInstance,
            String currentProperty) {
        // Declare objects to hold the current property and value
        CIMProperty currentCIMPropertyValue;
        // Stays null for an absent property, a null CIMValue, a null wrapped value or a caught
        // NullPointerException, so null is the single no-value signal callers must test for.
        String currentPropertyValue = null;

        // Extract the CIMProperty information from the CIMInstance
        currentCIMPropertyValue = currentInstance.getProperty(currentProperty);

        // An absent property is logged with its class and property name and yields null without
        // any value being read.
        if (currentCIMPropertyValue == null) {
            dbg.warning("InsertCIMData.extractValueFromInstance: Warning: expected property not present: "
                    + currentInstance.getClassName()
                    + "."
                    + currentProperty);
            return null;
        }

        dbg.finest(
                "InsertCIMData.extractValueFromInstance()-- current property= {0}, value={1}",
                new Object[] { currentProperty, currentCIMPropertyValue });

        try {
                CIMValue valProp = currentCIMPropertyValue.getValue();
                // Both the CIMValue wrapper and the object it holds are checked, because a present
                // property may carry no value.
                if (valProp == null || valProp.getValue() == null) {
                    currentPropertyValue = null;
                } else {
                    // The value's string form is trimmed, so a property whose text is "  abc  "
                    // yields "abc".
                    currentPropertyValue = valProp.toString().trim();
                }

        } catch (NullPointerException nex) {
            // Only a warning is logged here; the exception is raised before currentPropertyValue
            // is assigned, so the method returns null.
            dbg.warning(
                    "InsertCIMData.extractValueFromInstance()-- NullPointerException handling property= {0}, value={1}",
                    new Object[] { currentProperty, currentCIMPropertyValue });
        }

        return currentPropertyValue;
    }


    /**
     * Returns true only when every primary, alternate and not-null field has a non-null value,
     * skipping names ending in "_LUID"; write uses it to refuse a bean before any lookup. LUID
     * fields are skipped because a new bean gets its LUID only later, copied from a matching row
     * by insertOrUpdateDataBean.
     */
    public boolean checkKeysForDataBean(DataBean cimObject) {
        ArrayList keys = new ArrayList(10);
        String attributeName = null;
        String attributeValue = null;

        // getPrimaryKeys is added without the null check the two lists below get, so every bean
        // must return a primary-key list.
        keys.addAll(cimObject.getPrimaryKeys());

        if (cimObject.getAlternateKeys() != null)
            keys.addAll(cimObject.getAlternateKeys());

        if (cimObject.getNotNullFields() != null)
            keys.addAll(cimObject.getNotNullFields());


        // A field named in more than one list is simply checked again; the first null value ends
        // the loop with false, so later missing fields are not logged.
        for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
            attributeName = null;
            attributeValue = null;

            attributeName = (String) keyIterator.next();


            if (attributeName.endsWith("_LUID")) {
                continue;
            }

            attributeValue = cimObject.getValueFromBean(attributeName);
            if (attributeValue == null) {
                if (dbg.check(10))
                    dbg.warning("exited  InsertCIMData.checkKeysForDataBean() -- missing key attr {0}",
                            new Object[] { attributeName });
                return false;
            }
        }

        return true;
    }

    /**
     *     Load the default key/value pairs for the table into the bean.
     */
    public void loadDefaultValues(DataBean cimObject, String tableName) {
    	ArrayList listOfValues = null;
    	// Defaults are looked up by target table name in the DefaultTableValues singleton; a table
    	// with no list gets a warning and the bean is left unchanged.
    	listOfValues = DefaultTableValues.getInstance().getDefaultKeyValue(tableName);

        if (listOfValues == null) {
    		dbg.warning("exited  InsertCIMData.loadDefaultValues() -- The list of default values is null");    	
            return;
        }
        
        KeyValuePair kvp = null;
        for (Iterator listIterator = listOfValues.iterator(); listIterator
                .hasNext();) {
        	kvp = null;
            kvp = (KeyValuePair) listIterator.next();

            if (dbg.check(40))
                dbg.finest(
                        " InsertCIMData.loadDefaultValues() -- value for key attr {0} is {1}",
                        new Object[] { kvp.getKey(), kvp.getValue() });
            
            // Each pair goes through populateBean in list order; write calls this before setting
            // NodeID and SnapshotID, so in write those two are set after any defaults.
            cimObject.populateBean(kvp.getKey(), kvp.getValue());     
        }

    }
    
   /**
    *    The set values are different by platform. The method populates the bean with set attributes based on the
    * given protocol.
    */ 
    public void loadPlatformSpecificSetValues(DataBean cimObject, String tableName, int protocol) {
    	// Only the four protocol codes below select a list; any other code leaves listOfValues
    	// null and ends at the warning without touching the bean.
    	ArrayList listOfValues = null;
        // protocol codes: 4 = WMI, 5 = UX WBEM, 6 = LIN WBEM, 7 = NSK WBEM
        if(protocol == 4){
        	listOfValues = DefaultTableValues.getInstance().getWMIsetKeyValue(tableName);
        }else if(protocol == 5){
        	listOfValues = DefaultTableValues.getInstance().getUXWBEMsetKeyValue(tableName);
        }else if(protocol == 6){
        	listOfValues = DefaultTableValues.getInstance().getLINWBEMsetKeyValue(tableName);
        }else if(protocol == 7){
        	listOfValues = DefaultTableValues.getInstance().getNSKWBEMsetKeyValue(tableName);
        }
       

        if (listOfValues == null) {
    		dbg.warning("exited  InsertCIMData.loadPlatformSpecificSetValues() -- The list of set values is null");
            return;
        }
        
        KeyValuePair kvp = null;
        for (Iterator listIterator = listOfValues.iterator(); listIterator.hasNext();) {
        	kvp = null;
            kvp = (KeyValuePair) listIterator.next();

            if (dbg.check(40)) {
                dbg.finest(
                        " InsertCIMData.loadPlatformSpecificSetValues() -- value for set attr {0} is {1}",
                        new Object[] { kvp.getKey(), kvp.getValue() });
            }
            
            cimObject.populateBean(kvp.getKey(), kvp.getValue());     
        }

    }
    
    
    /**
     * Decides whether cimObject becomes a new row or an update, returning INSERT_BEAN (0),
     * UPDATE_BEAN (1) or ERROR_IN_WRITE_CHECK (-1). It builds an empty bean of the table's class
     * that holds only the key and not-null values, reads the matching rows and maps zero, one or
     * several results to those codes. In the update case it also fills cimObject from the stored
     * row, so the later update keeps the existing values.
     */
    public int insertOrUpdateDataBean(DataBean cimObject,
            String targetTableName) {

        // write the bean to the database
        DataBean tempCimObject = null;
        DataOperations dataOperations;
        Object[] objArray = null;
        ArrayList keys = new ArrayList(10);

        try {
            // The bean class is found by name: table "CIM_SoftwareIdentity" loads
            // com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity, so each target table needs
            // a bean class of exactly that name with an accessible no-argument constructor.
            tempCimObject = (DataBean) Class.forName(
                    dataBeanPath + targetTableName).newInstance();
        } catch (Exception ex) {
            dbg.warning("exited  InsertCIMData.insertOrUpdateDataBean() -- Cannot create temp bean for insert / update check, due to {0}",
                            new Object[] {ex.getMessage()});
            return ERROR_IN_WRITE_CHECK;
        }

        String attributeName = null;
        String attributeValue = null;

        keys.addAll(cimObject.getPrimaryKeys());

        if (cimObject.getAlternateKeys() != null)
            keys.addAll(cimObject.getAlternateKeys());

        if (cimObject.getNotNullFields() != null)
            keys.addAll(cimObject.getNotNullFields());


        // Unlike checkKeysForDataBean, fields ending in "_LUID" are not skipped here; every listed
        // field value, null included, is copied into the lookup bean.
        for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
            attributeName = null;
            attributeValue = null;

            attributeName = (String) keyIterator.next();

            attributeValue = cimObject.getValueFromBean(attributeName);
            tempCimObject.populateBean(attributeName, attributeValue);
        }

        //check to see if the keys already exist
        dataOperations = new DataOperations();

        try {
            // readArray receives the partly filled lookup bean; a failure is only logged, which
            // leaves objArray null and turns into ERROR_IN_WRITE_CHECK below.
            objArray = dataOperations.readArray(tempCimObject);
            dbg.finest(
                    " InsertCIMData.insertOrUpdateDataBean() -- objArray (size={0}) is: {1}",
                    new Object[] {new Integer(objArray.length),objArray});
        } catch (Exception ex1) {
            dbg.warning(
                    " InsertCIMData.insertOrUpdateDataBean() -- {0} while reading objArray",
                    new Object[] {ex1.getMessage()});
        }

        if (objArray == null) {

            // The lookup bean's attributes are dumped before the warning, to show which key values
            // produced no result.
            tempCimObject.dumpAttributes();
            dbg.warning(
                    "exited  InsertCIMData.insertOrUpdateDataBean() -- objArray is null (current row ignored for {0})",
                    new Object[] {targetTableName});

            return ERROR_IN_WRITE_CHECK;

        }

        // Zero matches means these key values are not stored yet, so the caller inserts a new row.
        if (objArray.length == 0) {
        	objArray = null;
            dbg.warning(
                    "exited  InsertCIMData.insertOrUpdateDataBean() -- objArray is blank (a row will be inserted for {0})",
                    new Object[] {targetTableName});

            return INSERT_BEAN;
        } else if (objArray.length == 1) {

    		// exactly one matching row exists, so it will be updated

            tempCimObject = (DataBean) objArray[0];

             // now copy over the LUID from the current object
             String luidname = cimObject.generatedKeyField();
             // The stored row's generated key is copied into cimObject so the later update targets
             // that row. copyBeanValues then fills only the fields cimObject left null, so
             // collected values win: a field stored as "A" and collected as null ends as "A",
             // while one collected as "B" stays "B".
             cimObject.populateBean(luidname, tempCimObject.getValueFromBean(luidname));
             // now copy over all the other eistsing values, unless a new value
             // has been supplied
             copyBeanValues(tempCimObject,cimObject);

             dbg.finest(
                    "exited  InsertCIMData.insertOrUpdateDataBean() -- A row will be updated in {0}, LUID={1}",
                    new Object[] {targetTableName,tempCimObject.getValueFromBean(luidname)});
             return UPDATE_BEAN;
        } else {
            // more than one matching row for the keys is an error
            return ERROR_IN_WRITE_CHECK;
        }
    }


    /**
     * This method adds all the "properties" from a CollectionListElementContent
     * object to the uncollectedAttbutes Vector.
     *
     * @param properties
     *            an ArrayList of CollectionListElementContent objects
     */
    public void putAllAttributesInUncollectedList(ArrayList properties) {
        Iterator propertyIterator;
        CollectionListElementContent currentCLEContent;
        ArrayList originalList = new ArrayList();

        // Every original attribute of every element is marked uncollected;
        // addUncollectedAttributeWithCheck drops repeats across elements, so each name appears
        // once.
        for (propertyIterator = properties.iterator(); propertyIterator
                .hasNext();) {
            currentCLEContent = (CollectionListElementContent) propertyIterator
                    .next();


            originalList = currentCLEContent.getOriginalAttributes();
            for(Iterator it = originalList.iterator();it.hasNext();){
            	addUncollectedAttributeWithCheck((String)it.next());
            }

        }

    }


    /**
     * Add an attribute to the UncollectedAttbutes list, if it's not already
     * present.
     *
     * @param originalAttribute
     *            the attribute to be added
     */
    public void addUncollectedAttributeWithCheck(String originalAttribute) {
        // Vector.contains compares with equals, so names that differ only in case are both kept;
        // this fails if uncollectedAttributes was never assigned, since it starts as null.
        if (!uncollectedAttributes.contains(originalAttribute))
            uncollectedAttributes.addElement(originalAttribute);

    } // addUncollectedAttributeWithCheck


    /**
     * Passes the trimmed category and mapper code with the raw value to the DataMapper and returns
     * the first parsed value whose error code is not 3, 6 or 7. Each result with one of those
     * codes marks mapperCode uncollected and is skipped. Example: results with codes 6 then 1 mark
     * mapperCode uncollected and return the second result's parsed value.
     */
    public String getValueFromDataMapper(DataMapper datamapper, String mapperCode, String currentPropertyValue, String categoryName) {
        String parsedPropertyValue = null;

        ParsedDetachedData parsedData;

        // categoryName and mapperCode are trimmed before the call, so a null for either throws
        // NullPointerException here.
        Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(), currentPropertyValue);
        Iterator it=results.iterator();

        while (it.hasNext()){
            parsedData = (ParsedDetachedData)it.next();

            if ((parsedData.getErrorCode()==3) || (parsedData.getErrorCode()==6)  || (parsedData.getErrorCode()==7))  {
                if (dbg.check(10))
                    dbg.warning  (  " InsertCIMData.getValueFromDataMapper() -- result contains error: {0}", new Object[] {new Integer(parsedData.getErrorCode())});

                addUncollectedAttributeWithCheck(mapperCode);
            }
            else {
                if (dbg.check(20))  dbg.finer  ("exited  InsertCIMData.getValueFromDataMapper() -- result={0}", new Object[] {parsedData.getParsedValue()});
                parsedPropertyValue = parsedData.getParsedValue();
                return parsedPropertyValue;
            }
        }
        // Reached only when the results are empty or all carry codes 3, 6 or 7, so null is
        // returned.
        return parsedPropertyValue;

    }

    /**
     * Same selection as the overload above, but a collection of values is passed to
     * parseMergeSetValues instead of a single value to parseValue.
     */
    public String getValueFromDataMapper(DataMapper datamapper, String mapperCode, Collection currentPropertyValues, String categoryName) {
        String parsedPropertyValue = null;

        ParsedDetachedData parsedData;

        Collection results = datamapper.parseMergeSetValues(categoryName.trim(), mapperCode.trim(), currentPropertyValues);
        Iterator it=results.iterator();

        while (it.hasNext()){
            parsedData = (ParsedDetachedData)it.next();

            if ((parsedData.getErrorCode()==3) || (parsedData.getErrorCode()==6) || (parsedData.getErrorCode()==7))  {
                if (dbg.check(10))
                    dbg.warning  (  " InsertCIMData.getValueFromDataMapper() -- result contains error: {0}", new Object[] {new Integer(parsedData.getErrorCode())});

                addUncollectedAttributeWithCheck(mapperCode);
            }
            else {
                if (dbg.check(20))  dbg.finer  ("exited  InsertCIMData.getValueFromDataMapper() -- result={0}", new Object[] {parsedData.getParsedValue()});
                parsedPropertyValue = parsedData.getParsedValue();
                return parsedPropertyValue;
            }
        }
        return parsedPropertyValue;

    }

    /**
     * Collects the parsed value of every result whose code is not 3, 6 or 7, in result order, and
     * marks mapperCode uncollected for each rejected result.
     */
    public ArrayList getValuesFromDataMapper(DataMapper datamapper, String mapperCode, String currentPropertyValue, String categoryName) {
        String parsedPropertyValue = null;

        ParsedDetachedData parsedData;

        Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(), currentPropertyValue);
        ArrayList returnResults=new ArrayList();
        Iterator it=results.iterator();

        while (it.hasNext()){
            parsedData = (ParsedDetachedData)it.next();

            if ((parsedData.getErrorCode()==3) || (parsedData.getErrorCode()==6) || (parsedData.getErrorCode()==7))  {
                if (dbg.check(10))
                    dbg.warning  (  " InsertCIMData.getValueFromDataMapper() -- result contains error: {0}", new Object[] {new Integer(parsedData.getErrorCode())});

                addUncollectedAttributeWithCheck(mapperCode);
            }
            else {
                if (dbg.check(20)) dbg.finer   (" InsertCIMData.getValueFromDataMapper() -- result={0}", new Object[] {parsedData.getParsedValue()});
                parsedPropertyValue = parsedData.getParsedValue();
                returnResults.add(parsedPropertyValue);
            }
        }
        // A list is returned only when it holds two or more values; with one or none the method
        // warns and returns null, so a single usable value is dropped. Example: codes 1, 7, 1 give
        // a two-value list, while codes 1, 7 give null.
        if (returnResults.size() > 1)
            return returnResults;
        else{
            dbg.warning(" InsertCIMData.getValueFromDataMapper()-- result from DataMapper contains only one value when there should be more");
            return null;
        }

    }


    /**
     * Runs the write chosen by insertOrUpdateDataBean: UPDATE_BEAN calls update, and INSERT_BEAN
     * calls insert with the bean's generated key field name. Returns DB_WRITE_SUCCESS only when
     * that call returns normally; a thrown exception is logged and gives ERROR_IN_DBWRITE.
     */
    public int storeInDB(int writeCheck, DataBean cimObject, String targetTableName) {
        DataOperations dataOperations = new DataOperations();
        // Starting from ERROR_IN_DBWRITE means any other writeCheck, such as ERROR_IN_WRITE_CHECK
        // (-1), returns -2 without touching the database.
        int resultCode = ERROR_IN_DBWRITE;

        if (writeCheck == UPDATE_BEAN) {
            //update the table
            try {
                dataOperations = new DataOperations();
                dataOperations.update(cimObject);
                dbg.finest(" InsertCIMData.storeInDB() -- Updated {0}",
                        new Object[] {targetTableName});
                resultCode = DB_WRITE_SUCCESS;
            } catch (Exception ex1) {
                dbg.warning(" InsertCIMData.storeInDB() -- {0} while updating {1}", new Object[] {ex1.getMessage(), targetTableName});
            }
        } else if (writeCheck == INSERT_BEAN) {
            //insert into the table
            try {
                dataOperations = new DataOperations();
                dataOperations.insert(cimObject, cimObject.generatedKeyField());
                dbg.finest(" InsertCIMData.storeInDB() -- Inserted {0}", new Object[] {targetTableName});
                resultCode = DB_WRITE_SUCCESS;
            } catch (Exception ex1) {
                dbg.warning(" InsertCIMData.storeInDB() -- {0} while inserting {1}", new Object[] {ex1.getMessage(), targetTableName});
            }

        }
        return resultCode;
    }

    
    /**
     * Needs myWbemWriteDatabase to be set, since it supplies the target table, node ID and
     * snapshot ID. Returns DB_WRITE_SUCCESS (0) or ERROR_IN_WRITE_CHECK (-1): a failed key check,
     * lookup or store all report -1, and a failure on the first row stops before the
     * current-snapshot row.
     */
    public int write(DataBean cimObject) {

        dbg.finest("entered InsertCIMData.write()");

        int resultcode;

        // The table name selects the default values and the bean class used for the lookup, and it
        // appears in each log message.
        String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

        // load default values, if any, then the node and snapshot IDs.
        loadDefaultValues(cimObject, targetTableName);
        // NodeID and SnapshotID are stored in their string form, after the defaults have been
        // loaded.
        cimObject.populateBean("NodeID", myWbemWriteDatabase.getNodeID().toString());
        cimObject.populateBean("SnapshotID", myWbemWriteDatabase.getSnapshotID().toString());
        
        // CIM_SoftwareElement and CIM_SoftwareIdentity use SnapshotID -2 in place of -1
        if ((cimObject instanceof CIM_SoftwareElement || cimObject instanceof CIM_SoftwareIdentity) && myWbemWriteDatabase.getSnapshotID().longValue() == -1l) {
        	// For these two bean types a snapshot of -1 is stored as "-2"; the test below reads
        	// the ID from myWbemWriteDatabase, so such a bean still writes only one row.
        	cimObject.populateBean("SnapshotID", "-2");
        }

        dbg.finest("InsertCIMData.write()-- all values populated (default values and data)");

    	// A bean missing any required value stops here with -1, before any database read.
    	if (!(checkKeysForDataBean(cimObject))) {

    		dbg.warning("exited  InsertCIMData.storeInDB() -- Keys are not correctly populated for {0}",
                            new Object[] {targetTableName});
    		return ERROR_IN_WRITE_CHECK;
    	} else {

    	    dbg.finest("InsertCIMData.write()-- Passed check keys, the databean has all the correct keys");
    	}

        int writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);

        // store it in db

        resultcode = storeInDB(writeCheck, cimObject, targetTableName);

        // Every storeInDB failure code is reported to the caller as ERROR_IN_WRITE_CHECK.
        if (resultcode != DB_WRITE_SUCCESS) {
            dbg.warning("exited  InsertCIMData.storeInDB() -- Cannot insert/update {0}",
                            new Object[] {targetTableName});
            return ERROR_IN_WRITE_CHECK;
        } else {
            dbg.finest(" InsertCIMData.storeInDB() -- Completed Inserting/Updating {0}",
                            new Object[] {targetTableName});
        }

        // a negative snapshot ID needs no further row; otherwise the current snapshot row is written as well.
        if (myWbemWriteDatabase.getSnapshotID() < 0) {

            // Example: snapshot -1 ends here after one row, while snapshot 7 writes its row above
            // and then continues to write the current-snapshot row.
            dbg.finest("exited  InsertCIMData.write()");

            return DB_WRITE_SUCCESS;
        }

        dbg.finest(" InsertCIMData.storeInDB() -- This is historical collection and now current snapshot will be written for {0}",
                            new Object[] {targetTableName});

        // clear the generated key so the current snapshot row is looked up and written on its own.
        cimObject.resetBeanAttribute(cimObject.generatedKeyField());
        // The second row reuses all bean values, including those filled from the stored row by
        // copyBeanValues; only the generated key and SnapshotID change.
        cimObject.populateBean("SnapshotID", "-1");
        
        // CIM_SoftwareElement and CIM_SoftwareIdentity have SnapshotID = -2 for current snapshot
        if (cimObject instanceof CIM_SoftwareElement || cimObject instanceof CIM_SoftwareIdentity) {
        	// Software element and identity beans use -2 instead, matching the rule applied to the
        	// first row.
        	cimObject.populateBean("SnapshotID", "-2");
        }
        
        // A fresh lookup under the new SnapshotID decides on its own whether the current row is
        // inserted or updated, and on update it copies that row's LUID.
        writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);
        resultcode = storeInDB(writeCheck, cimObject, targetTableName);

        if (resultcode != DB_WRITE_SUCCESS) {
            dbg.warning("exited  InsertDMIData.storeInDB() -- Cannot insert/update {0}",
                            new Object[] {targetTableName});
            return ERROR_IN_WRITE_CHECK;
        }

        dbg.finest("exited  InsertDMIData.write()");
        return DB_WRITE_SUCCESS;

    }


    /**
     * Copies each field declared directly on the source's class into the destination, but only
     * where the source value is non-null and the destination value is null, so values already in
     * the destination are never overwritten. Inherited fields are not visited, because
     * getDeclaredFields lists only the class's own fields.
     */
    private void copyBeanValues(DataBean beanSrc, DataBean beanDst){
        Object valueObject = null;

        try {
            Class c = beanSrc.getClass();
            // Beans of different classes are left untouched after a severe log, since a Field of
            // one class cannot be read from an object of another.
            if (c != beanDst.getClass()) {
                dbg.severe("Error: InserCimData.copyBeanValues with different bean types" );
                return;
            }
            Field[] fields = c.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                // setAccessible lets private bean fields be read and written.
                fields[i].setAccessible(true);

                // get value of field in source bean; if set, use it in
                // dest bean
                valueObject = fields[i].get(beanSrc);
                if (valueObject != null) {
                    Object dstValueObject = fields[i].get(beanDst);
                    if (dstValueObject == null ) {
                        fields[i].set(beanDst, valueObject);
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure stops the copy at that field, so earlier fields stay copied and
            // later ones stay unchanged.
            dbg.severe("Exception in InsertCimData.copyBeanValues: " + e);
        }
    }
}
