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

/* Insert.MultipleSourceSingleRow -- implements the algorithm for using multiple data sources 
                and inserting a single row in a table.
*/
public class InsertMultipleSourceSingleRow extends InsertDefault{
/**
 * One shared instance is kept; insert() resets uncollectedAttributes and dmiWriteDatabase on every
 * call, so concurrent calls on it would share that state.
 */
public static InsertMultipleSourceSingleRow current = new InsertMultipleSourceSingleRow();
public static DebugSubsystem dbg = DcGlobals.detDbug;
/*
* This method performs insertion into the database. 
* Returns a Vector with Uncollected Items that could not be collected.
*/
public Vector insert (DMIGatherAndWriteDatabase dmiWriteDatabase) {
                DmiTable table = null;
                CollectionListElementDMI currentCLEDmi  = dmiWriteDatabase.currentDmiCLE;
            // the above is coming from the calling method and should not be reinstantiated
            DataBean cimObject = null;

            this.dmiWriteDatabase = dmiWriteDatabase;
                
            String targetTableName = currentCLEDmi.getTargetTableName (); // get a handle on the table name
            // Reset on each call so items left uncollected by an earlier insert are not returned
            // again.
            uncollectedAttributes = new Vector(10,10);                      

                String currentComponentName = currentCLEDmi.getComponentName();
                String currentGroupName;
                String categoryName = currentCLEDmi.getCategoryName();
                String currentPropertyValue;
                int[] currentIds;
                // This is the principal loop in extracting data from  Ground level table
                // through a DMI Call and then populting the CIM data access objects
                // that are abstractions for the database table 
                //the call to getUniqueGroupNames returns a unique array list of groups
                // that require a DMI call
                ArrayList currentGroupNames = currentCLEDmi.getUniqueGroupNames();
                Iterator groupIterator;
                //DMI is called once for a  component-group combination
                // But then it needs to break it into the table of raw data
                // and then extract the data of each column 
                String[][] tabularData;
                ArrayList originalAttributes;
                String targetColumnName;
                String parsedPropertyValue;
                CollectionListElementContentDMI currentCLEContentDmi;
                ArrayList ids;
                // create a bean for the group of components to line up into the next level : Database
                try {
                        // Created before any DMI call, so an unknown table class fails fast and no
                        // DMI requests are placed.
                        cimObject = (DataBean) Class.forName("com.hp.mx.core.persistence.databean." + targetTableName).newInstance();
                } catch (Exception ex) {
                        putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                        dbg.error ("InsertMultipleSourceSingleRow.insert() -- Cannot get an instance of class {0}{1} due to {2}",new Object[]{"com.hp.mx.core.persistence.databean.", targetTableName, ex.getMessage()});
                        return uncollectedAttributes;
                } // end catch
                // bean creation successful and ready to use
                
                if(cimObject == null){ 
                        putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                        return uncollectedAttributes;
                }
                            
                groupIterator = currentGroupNames.iterator();
                // Any failure in a group returns at once. Values already set on the bean from
                // earlier groups are not written.
                while (groupIterator.hasNext()){
                        currentGroupName  = (String) groupIterator.next();
                        ids = null;
                        ids = currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);
                        // currentIds is used only in the log messages.
                        currentIds = convertIdstoArray(ids);
                        
                        dbg.finest ("InsertMultipleSourceSingleRow.insert() -- Placing DMICall for {0}",new Object[]{currentGroupName});
                        
                        try{
                                        table = dmiWriteDatabase.dmi.getInformation (currentComponentName, currentGroupName);
                        }catch(CollectorException ex){
                                // something has gone wrong with the DMI request 
                                //so we place all the Attributes on the un collected list
                                putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                                dbg.warning ("exited  InsertMultipleSourceSingleRow.insert() -- {0} while placing DMICall for component {1}, group {2}, ids {3}"
                                                        ,new Object[]{ex.getMessage(), currentComponentName, currentGroupName, currentIds});
                            return uncollectedAttributes;
                        }

                    // One missing group discards the whole row, not just that group's columns.
                    if(table == null){
                        //this means that a group data was not available from the DMI call 
                        // let's move all the attributes onto the uncollected list
                        // the attributes that were collected and that are stored in the databean are not written to the database
                        putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
                      return uncollectedAttributes;
                    }

                        dbg.finest(" InsertMultipleSourceSingleRow.insert() -- Entering DMI Processing");
                        tabularData = table.tableData;
                        currentPropertyValue = null;
                        // Only row 0 is read, and any further rows are ignored. The table must
                        // hold at least one row, because tabularData[0] is read unchecked.
                        for ( int i = 0 ; i < 1; i ++) { // single row in a given group
                                for ( int j=0;j<tabularData[i].length;j++){  // j <- j th column in the ith row
                                        // get data only where ids exist
                                        if(ids.contains(String.valueOf(j+1))) {
                                                if(tabularData[i][j] != null){

                                                currentPropertyValue = tabularData[i][j].trim(); //data obtained from the ith row and jth column-- value
                                                currentCLEContentDmi = currentCLEDmi.lookup(currentGroupName, String.valueOf(j+1));//lookups based one id
                                                targetColumnName = currentCLEContentDmi.getTargetColumnName();//the target column for a this id
                                                originalAttributes = currentCLEContentDmi.getOriginalAttributes();//read from the CollectionList the original Attributes that satisfies id
                                                        // continue goes to the next column of the same row.
                                                        if(originalAttributes == null)continue; // no original attributes for this id
                                                        else {  // null check
                                                                dbg.finest (" InsertMultipleSourceSingleRow.insert() -- the original attr list is {0}",new Object[]{originalAttributes});
                                                                Iterator attributeIt = originalAttributes.iterator();
                                                                if(attributeIt.hasNext()){ // only the first original attribute is considered
                                                                        String attribute = (String) attributeIt.next(); // DataMapper expects a String
                                                                        // The raw value is trimmed before mapping. A null
                                                                        // result leaves the column unset, so a later group
                                                                        // mapping the same target column can still set it.
                                                                        parsedPropertyValue = getValueFromDataMapper(dmiWriteDatabase.dataMapper,attribute, currentPropertyValue, categoryName);
                                                                        dbg.finest (" InsertMultipleSourceSingleRow.insert() -- calling DataMapper for column {0}, attr {1}, with raw value=\"{2}\"",new Object[]{targetColumnName, attribute, currentPropertyValue});
                                                                        if (parsedPropertyValue != null) {
                                                                                // set the value to the bean
                                                                                cimObject.populateBean(targetColumnName, parsedPropertyValue);
                                            } // end if parsedPropertyValue != null
                                                                } // end if hasNext
                                        } // end null check
                                                }else
                                                        dbg.finest (" InsertMultipleSourceSingleRow.insert() -- Skipped Null at {0} admidst getting DMI data",new Object[]{new Integer(j+1)});
                                   } // end if contains                         
                                } // end for j
                        } // end for i
                        // Cleared so a later group's null result is not hidden by this group's
                        // table.
                        table = null;
                } // end while
                // The bean is filled but not written. No items are marked uncollected in this
                // case.
                if (!dmiWriteDatabase.writeToDB) {
                                dbg.finer (" InsertMultipleSourceSingleRow.insert() -- data NOT needed to be written to the database");
                        return uncollectedAttributes;
                }
                dbg.finest (" InsertMultipleSourceSingleRow.insert() -- Writing  DataBean {0}", new Object[]{targetTableName});
                int retWrite = write(cimObject);
                if(retWrite < 0){
                        // A failed write reports every attribute of the element, including the
                        // ones that were mapped successfully.
                        putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());   
                }     
                return uncollectedAttributes;
                
        }// end insert
}
