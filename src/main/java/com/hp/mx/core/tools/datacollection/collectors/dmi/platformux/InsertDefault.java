/*
 * Reads DMI data for the current collection list element one group at a time, turns each returned
 * table row into a data bean of the target table, fills the selected columns with values parsed by
 * the data mapper, and writes each bean through the inherited write method when writing is
 * enabled. The method sets the inherited dmiWriteDatabase and uncollectedAttributes fields first,
 * because write, getValueFromDataMapper and putAllAttributesInUncollectedList read them. It
 * returns the vector of original attribute names that could not be collected.
 */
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

public class InsertDefault extends InsertDMIData {

	public static DebugSubsystem  dbg = DcGlobals.detDbug;
	/**
	 * Shared instance; each insert call overwrites its dmiWriteDatabase and uncollectedAttributes
	 * fields.
	 */
	public static InsertDefault current = new InsertDefault();

	/**
	 * The insert method is called to insert the dmi data into the database
	 */
	
	@Override
	public Vector insert(DMIGatherAndWriteDatabase dmiWriteDatabase) {
		dbg.finest("entered InsertDefault.insert()");

		DmiTable table = null;
		CollectionListElementDMI currentCLEDmi = dmiWriteDatabase.currentDmiCLE;
		DataBean cimObject = null;
		this.dmiWriteDatabase = dmiWriteDatabase;
		String targetTableName = currentCLEDmi.getTargetTableName();
		// A fresh vector per call, so names reported by an earlier call are not returned again.
		uncollectedAttributes = new Vector(10, 10);
		String currentComponentName = currentCLEDmi.getComponentName();
		String categoryName = currentCLEDmi.getCategoryName();
		ArrayList  currentGroupNames= currentCLEDmi.getUniqueGroupNames();
		
		/**
		 * Start collecting information for the CLE from the dmi 
		 */
		Iterator groupIterator = currentGroupNames.iterator();
		while(groupIterator.hasNext()) {
			String currentGroupName = (String)groupIterator.next();
			ArrayList ids           = currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);
			// Parses each id with Integer.parseInt, so a non-numeric id throws
			// NumberFormatException; the sorted ints are used only in the warning message.
			int       currentIds[]  = convertIdstoArray(ids);

			dbg.finest(" InsertDefault.insert() -- Placing DMICall for component {0}, group {1}", 
				new Object[] {currentComponentName, currentGroupName});
			
			// ask DMI for data for componentName, groupName
			try {
				// On a CollectorException every attribute of the element is reported uncollected
				// and the method returns at once, so any remaining groups are not queried.
				table = dmiWriteDatabase.dmi.getInformation(currentComponentName, currentGroupName);
			} catch( CollectorException ex) {
				putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
				dbg.warning("exited  InsertDefault.insert() -- Exception in DMICall for component {0}, group {1}, ids (2)",
					new Object[] { currentComponentName, currentGroupName, currentIds});
				return uncollectedAttributes;
			}

			// A null table is handled like a failed call: every attribute is reported and later
			// groups are skipped.
			if( table == null ) {
				// put unretrieved attributes in uncollectedAttributes
				putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
				return uncollectedAttributes;
			}
			
			dbg.finest(" InsertDefault.insert() -- Entering DMI Processing for UX DMI Data Collection");
			
			String[][] data = table.tableData;
			String currentPropertyValue = null;
			
			for(int i=0; i < data.length; i++) {

				try {
					// One new bean per row, so values from one row never carry into the next.
					cimObject = (DataBean)Class.forName(dataBeanPath + targetTableName).newInstance();
				} catch (Exception ex) {
					dbg.error(" InsertDefault.insert() -- Cannot get an instance of class {0}{1} due to {2}",
						new Object[]{dataBeanPath, targetTableName, ex.getMessage()});
					// A row whose bean cannot be created is skipped without being reported as
					// uncollected.
					continue;
				}
				
				for( int j=0; j < data[i].length; j++) {
					// Ids are 1-based column numbers kept as strings, so column index j=0 matches
					// id "1" and index 2 matches "3".
					if(ids.contains(String.valueOf(j + 1))) {
						if( data[i][j] != null) {
	
							/**
							 * find the raw data from table.tableData
							 */
							currentPropertyValue = data[i][j].trim();

							/**
							 * Get a CollectionListElementContentDMI Object and get the original attribute name
							 */
							CollectionListElementContentDMI currentCLEContentDmi = 
								currentCLEDmi.lookup(currentGroupName, String.valueOf(j + 1));
				
								String targetColumnName = currentCLEContentDmi.getTargetColumnName();
							
								ArrayList originalAttributes = currentCLEContentDmi.getOriginalAttributes();

							if (originalAttributes != null) {
								dbg.finest(" InsertDefault.insert() -- the original list is {0}", 
									new Object[] {originalAttributes});
								Iterator attribIterator = originalAttributes.iterator();

								if(attribIterator.hasNext()) {
									// Only the first original attribute is passed to the mapper as
									// its code.
									String mapperCode = (String) attribIterator.next(); 
									String parsedPropertyValue = getValueFromDataMapper(dmiWriteDatabase.dataMapper, 
										mapperCode, 
										currentPropertyValue, 
										categoryName);
			
									dbg.finest(" InsertDefault.insert() -- calling DataMapper for column {0}, attr {1}, with raw value=\"{2}\"",
										new Object[] { targetColumnName, mapperCode, currentPropertyValue
										});
									// On a null result the column is left unset; any mapper error
									// code has already added mapperCode to the uncollected list.
									if (parsedPropertyValue != null) {
										cimObject.populateBean(targetColumnName, parsedPropertyValue);
									}	
								}
							}
						}	else
							dbg.finest(" InsertDefault.insert() -- Skipped Null at {0} admidst getting DMI data",
								new Object[] { new Integer(j+1)});
						
					}
				}

				// Write dataBean
				if(!dmiWriteDatabase.writeToDB) {
					dbg.finer(" InsertDefault.insert() -- data NOT needed to be written to the database");
				} else {
					dbg.finest(" InsertDefault.insert() -- Writing  DataBean {0}", new Object[]{targetTableName});
					int retWrite = write(cimObject);
					// A failed write returns a negative code, so every attribute of the element is
					// reported even if other rows were stored.
					if (retWrite < 0) {
						// the write failed, so report the attributes as not collected
						putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
					}
				}
			}

			table = null;
		}

		dbg.finest("exited  InsertDefault.insert()");
		return uncollectedAttributes;
	}
	
}
