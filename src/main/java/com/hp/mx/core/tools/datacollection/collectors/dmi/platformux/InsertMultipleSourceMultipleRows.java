package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementContentDMI;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementDMI;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/* Insert.MultipleSourceMultipleRows -- implements the algorithm for using multiple data sources 
                and inserting multiple rows in a table.
*/
public class InsertMultipleSourceMultipleRows extends InsertDMIData{

public static DebugSubsystem dbg = DcGlobals.detDbug;
/**
 * One shared instance is kept; insert() resets uncollectedAttributes and dmiWriteDatabase on every
 * call, so concurrent calls on it would share that state.
 */
public static InsertMultipleSourceMultipleRows current = new InsertMultipleSourceMultipleRows ();
/*
* This method performs inserting data into the database. 
* Returns a Vector with Collector Items that could not be collected.
*/
public Vector insert (DMIGatherAndWriteDatabase dmiWriteDatabase) {
                DmiTable table = null;
                CollectionListElementDMI currentCLEDmi  = dmiWriteDatabase.currentDmiCLE;
            // the above is coming from the calling method and should not be reinstantiated
                DataBean cimObject = null;
                // Holds the bean for row index i at position i across all groups.
                ArrayList cimObjects = new ArrayList();
                this.dmiWriteDatabase = dmiWriteDatabase;

                String targetTableName = currentCLEDmi.getTargetTableName (); // get a handle on the table name
                // Reset on each call so items left uncollected by an earlier insert are not
                // returned again.
                uncollectedAttributes = new Vector(10,10);                      

                String currentComponentName = currentCLEDmi.getComponentName();
                String categoryName = currentCLEDmi.getCategoryName();
                        
                //the call to getUniqueGroupNames returns a unique array list of groups
                //that requires a DMI call
                ArrayList currentGroupNames = currentCLEDmi.getUniqueGroupNames();
                Iterator groupIterator = currentGroupNames.iterator();
                String currentGroupName;
                String currentPropertyValue;
                int[] currentIds;
                // This is the principal loop in extracting data from  Ground level table
                // through a DMI Call and then populating the CIM data access objects
                // that are abstractions for the database table 
                // One DMI call is placed for each group; its result is a tabular
                // data structure (DmiTable) from which the data of each column is extracted.
                // The attributes of one row are gathered into one DataBean object,
                // which is then written to the database.
                String[][] tabularData;
                ArrayList originalAttributes;
                String targetColumnName;
                String parsedPropertyValue;
                CollectionListElementContentDMI currentCLEContentDmi;
                ArrayList ids;
                // Any failure below returns at once. Beans filled by earlier groups are then never
                // written, and the whole element content is reported as uncollected.
                while (groupIterator.hasNext()){
                        currentGroupName  = (String) groupIterator.next();
                        ids = currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);  // for validity check
                        // currentIds is used only in the log messages.
                        currentIds = convertIdstoArray(ids);
                        
                        dbg.finest ("InsertMultipleSourceMultipleRows.insert() -- Placing DMICall for {0}",new Object[]{currentGroupName});
                        
                        try{
                                table = dmiWriteDatabase.dmi.getInformation (currentComponentName, currentGroupName);
                        }catch(CollectorException ex){
                                // something has gone wrong with the DMI request 
                                //so we place all the Attributes on the un collected list
                                putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                                dbg.warning ("exited  InsertMultipleSourceMultipleRows.insert() -- {0} while placing DMICall for component {1}, group {2}, ids {3}"
                                                        ,new Object[]{ex.getMessage(), currentComponentName, currentGroupName, currentIds});
                                return uncollectedAttributes;
                        }
                        
                        if(table == null) {
                                putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                                dbg.fine ("exited  InsertMultipleSourceMultipleRows.insert() -- no data available for component {0}, group {1}, ids {2}"
                                                ,new Object[]{currentComponentName, currentGroupName, currentIds});
                                return uncollectedAttributes;
                        } // if(table
                         
                        dbg.finest(" InsertMultipleSourceMultipleRows.insert() -- Entering DMI Processing");
                        tabularData = table.tableData;
                        currentPropertyValue = null;
                        dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- total number of rows are {0}",new Object[]{new Integer(tabularData.length)});
                        for ( int i = 0 ; i < tabularData.length ; i ++) {
                                cimObject = null;
                                // Takes the bean row i got from an earlier group. remove(i) shifts
                                // later beans down by one, and add(i) further below puts this one
                                // back, so indexes stay aligned. The exception only means no
                                // earlier group had that many rows, as happens throughout the
                                // first group.
                                try{
                                        cimObject = (DataBean) cimObjects.remove(i);
                                }catch(IndexOutOfBoundsException ex){
                                        cimObject = null; 
                                }
                                if(cimObject == null){ //index i doesnt have a cimObject; create new 
                                        try {
                                                dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- get cimObject #{0}",new Object[]{new Integer(i)});
                                                // The bean class is found by name, so
                                                // targetTableName must match a class in the databean
                                                // package.
                                                cimObject = (DataBean) Class.forName("com.hp.mx.core.persistence.databean." + targetTableName).newInstance();
                                        } catch (Exception ex) {
                                                dbg.error (" InsertMultipleSourceMultipleRows.insert() -- Cannot get an instance of class {0}{1} due to {2}",new Object[]{"com.hp.mx.core.persistence.databean.", targetTableName, ex.getMessage()});
                                                // This row is skipped for this group only. A later
                                                // group with the same row count will try to create
                                                // the bean again.
                                                continue;
                                        }
                                }
                                // Columns are matched to ids one-based. Column 0 is id "1", column
                                // 2 is id "3". Columns without a listed id are ignored.
                                for ( int j=0;j<tabularData[i].length;j++){  // j <- j th column in the ith row
                                        // get data only where ids exist
                                        if(ids.contains(String.valueOf(j+1))){
                                                if(tabularData[i][j] != null){
                                            currentPropertyValue = tabularData[i][j].trim(); //data obtained from the ith row and jth column-- value
                                            currentCLEContentDmi = currentCLEDmi.lookup(currentGroupName, String.valueOf(j+1));//lookups based one id
                                            targetColumnName = currentCLEContentDmi.getTargetColumnName();//the target column for a this id
                                            originalAttributes = currentCLEContentDmi.getOriginalAttributes();//read from the CollectionList the original Attributes that satisfies id
                                                    
                                            // continue goes to the next column. The bean for this
                                            // row is still kept.
                                            if(originalAttributes == null)continue; // no original attributes for this id
                                                else {  // null check
                                                        dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- the original attr list is {0}",new Object[]{originalAttributes});
                                                        Iterator attributeIt = originalAttributes.iterator();
                                                        if(attributeIt.hasNext()){ // only the first original attribute is considered
                                                                String attribute = (String) attributeIt.next(); // DataMapper expects a String
                                                                // The raw value is trimmed before mapping. A null
                                                                // result leaves the column unset instead of writing
                                                                // null.
                                                                parsedPropertyValue = getValueFromDataMapper(dmiWriteDatabase.dataMapper, attribute,currentPropertyValue, categoryName);
                                                                dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- calling DataMapper for column {0}, attr {1}, with raw value=\"{2}\"",new Object[]{targetColumnName, attribute, currentPropertyValue});
                                                                if (parsedPropertyValue != null) {
                                                                        // set the value to the bean
                                                                        cimObject.populateBean(targetColumnName, parsedPropertyValue);
                                                                } // end if parsedPropertyValue != null
                                                        } // end if hasNext
                                                } // end null check
                                        }else{
                                                dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- Skipped Null at {0} admidst getting DMI data",new Object[]{new Integer(j+1)});
                                        }
                                        }
                                } // end for j
                                // Add the populatedBean for a given row to an Array that has all beans
                                //which has to be written to databases 
                                dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- Adding the object at location {0}, current size is {1}",new Object[]{new Integer(i), new Integer(cimObjects.size())});
                                // Reinserting at i relies on rows being visited in ascending
                                // order. Positions 0..i-1 are already filled, so the index is
                                // always in range.
                                cimObjects.add(i, cimObject);
                                cimObject = null; // make the cimObject null ; but keep the array alive
                        } // end for i
                        // Cleared so a later group's null result from getInformation is not hidden
                        // by this group's table.
                        table = null;
                } // while(iterator
                
                dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- the cimObjects array size is {0}",new Object[]{new Integer(cimObjects.size())});
                Iterator cimobjectIterator = cimObjects.iterator();
                
                // With writeToDB false every bean is skipped. The beans are still built, and
                // nothing is marked uncollected.
                while (cimobjectIterator.hasNext()){
                        cimObject = (DataBean)cimobjectIterator.next();
                        // write cimObject into database 
                        if (!dmiWriteDatabase.writeToDB) {
                                dbg.finer (" InsertMultipleSourceMultipleRows.insert() -- data NOT needed to be written to the database");
                            continue;
                        }
                        dbg.finest (" InsertMultipleSourceMultipleRows.insert() -- Writing  DataBean {0}", new Object[]{targetTableName});
                        int retWrite = write(cimObject);
                        if(retWrite < 0){
                                // Each failed bean adds the whole element content again. Several
                                // failures therefore repeat the same items in the returned Vector.
                                putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());   
                        }
                } // end while
                return uncollectedAttributes;   
        }// end insert
}
