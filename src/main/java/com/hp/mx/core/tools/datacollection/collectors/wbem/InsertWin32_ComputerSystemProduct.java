/*
 * Maps each CIM instance carried by a WbemWriteDatabase onto a new CIM_Chassis DataBean and writes
 * it, collecting the attributes of failed writes. insert walks the instance vector; for each
 * mapped column it takes the raw property value, passes it through the DataMapper under the
 * column's first original attribute name, and loads the result into the bean. Before each write,
 * loadSpecialCaseValues fills CreationClassName and Tag from this node's stored chassis row, or
 * from defaults. The WbemWriteDatabase is kept in a field so that the helper can read the node ID.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * <p>Title: InsertWin32_ComputerSystemProduct</p>
 * <p>Description: This insert class writes data into the following databaseBeans:
 * 		CIM_Chassis
 *      <br>Each column in a DatabaseBean has an entry in the PropertyList which specifies the associated database column in the 
 *      CIM_Chassis table.
 *      <br>Values collected from the CIM instances are processed using the dataMapper and written to the database.
 */
public class InsertWin32_ComputerSystemProduct extends InsertCIMData
{
	public static DebugSubsystem dbg = DcGlobals.detDbug;
	/**
	 * One shared instance; insert replaces uncollectedAttributes and myWbemWriteDatabase on every
	 * call, so concurrent calls on it would mix their results.
	 */
	public static InsertWin32_ComputerSystemProduct current = new InsertWin32_ComputerSystemProduct();
	
	public InsertWin32_ComputerSystemProduct()
	{
		super();
		uncollectedAttributes = new Vector(10, 10);
	}
    
	public Vector insert(WbemWriteDatabase wbemWriteDatabase) 
	{
		String value;
		
		CollectionListElementContent currentCollectionListElementContent;
		ArrayList elementContent;
		Iterator currentCLElementContentIterator;
		Iterator originalAttributesIterator;
		ArrayList originalAttributes;
		CollectionListElement myCollectionListElement;
		String propertyname;
		String columnName;
		String categoryName;
		CIMInstance myCIMInstance;
		CIM_Chassis cim_chassis=null;
		boolean debug;
		Iterator CIMInstanceVectorIterator;
		String value2="";
		
		// Stored in the inherited field because loadSpecialCaseValues reads the node ID from it
		// rather than taking it as a parameter.
		myWbemWriteDatabase = wbemWriteDatabase;
		String dbName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
		dbg.finest("InsertWin32_ComputerSystemProduct.insert()-- processing {0}, which contains {1}  CIM Instances", new Object[]{dbName, new Integer(myWbemWriteDatabase.myCimInstanceVector.size())});
		// Replaced on every call so the returned vector holds only the attributes whose writes
		// failed in this call.
		uncollectedAttributes = new Vector(10, 10);
		
		// Both debug level checks are made once per call, not once per instance or column.
		debug = dbg.check(40);
		boolean dbg_finer = dbg.check(20);
				
		CIMInstanceVectorIterator = myWbemWriteDatabase.myCimInstanceVector.iterator();
		while (CIMInstanceVectorIterator.hasNext()) 
		{
			myCIMInstance = (CIMInstance) CIMInstanceVectorIterator.next();
			myCollectionListElement = myWbemWriteDatabase.myMappingControl;
			elementContent = myCollectionListElement.getElementContent();
			categoryName = myCollectionListElement.getCategoryName();
			if (debug) {
				dbg.finest("InsertWin32_ComputerSystemProduct.insert()-- There are {0} properties available; nodeId={1}", new Object[]{new Integer(myCIMInstance.getProperties().size()), myWbemWriteDatabase.getNodeID()});
			}
			// A fresh bean per instance, so no column value carries over from the previous
			// instance.
			cim_chassis = new CIM_Chassis();
			
			for (currentCLElementContentIterator = elementContent.iterator(); currentCLElementContentIterator.hasNext();) 
			{
				currentCollectionListElementContent = (CollectionListElementContent) currentCLElementContentIterator.next();
				propertyname = currentCollectionListElementContent.getCollectionAttribute().getPropertyname().trim();
				// which column?
				value = extractValueFromInstance(myCIMInstance, propertyname);

				if (debug) 
				{
					dbg.finest("InsertWin32_ComputerSystemProduct.insert()-- value={0} for property {1}", new Object[]{value, propertyname});
				}
				
			
				columnName = currentCollectionListElementContent.getTargetColumnName();
				
				originalAttributes = currentCollectionListElementContent.getOriginalAttributes();
				// With no original attributes the column is skipped and stays unset in the bean.
				if (originalAttributes != null) 
				{
					if (debug) {dbg.finest("InsertWin32_ComputerSystemProduct.insert()-- the original list is {0}", new Object[]{originalAttributes});}
				
					// only the first original attribute is used
					for (originalAttributesIterator = originalAttributes.iterator(); originalAttributesIterator.hasNext(); ) 
					{	
		
						String attr = (String) originalAttributesIterator.next(); 
						// project the raw value using the DataMapper stored on the WbemWriteDatabase object
						value2 = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, attr, value, categoryName);
						// A null mapper result leaves the column unset instead of writing null
						// into the bean.
						if (value2 != null) 
						{
							if (debug) {dbg.finest("InsertWin32_ComputerSystemProduct.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}", new Object[]{columnName, attr, value, value2});
						}	
							cim_chassis.populateBean(columnName, value2);
							
							
						}  
						else 
						{
							if (debug) {dbg.finest("InsertWin32_ComputerSystemProduct.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL", new Object[]{columnName, attr, value});}
						}
						value2 = null;
						// Leaves the loop after its first pass, so only the first original
						// attribute is used, whether or not it mapped to a value.
						break;
					}
				}
				originalAttributes = null;
				value = null;
				propertyname = null;

			}
			// When no database write is wanted, the bean is built and then dropped, and nothing is
			// added to the uncollected list.
			if (!myWbemWriteDatabase.isWriteToDB())
		    {
		          if (dbg_finer) {dbg.finer("InsertWin32_ComputerSystemProduct.insert() -- data NOT needed to be written to the database");}
		      }
		
				else
				{
					if (debug) {dbg.finest("InsertWin32_ComputerSystemProduct.insert() -- Writing DataBean {0}", new Object[]{dbName});}
				// populate the special-case columns
				loadSpecialCaseValues(cim_chassis);
				
			    int retWrite = write(cim_chassis);
			    // On a negative write result every attribute of the mapping element is marked
			    // uncollected, not just the ones that mapped to values.
			    if (retWrite < 0) 
				{
					putAllAttributesInUncollectedList(myCollectionListElement.getElementContent());
				}
				// dump databean since data written to db
				cim_chassis = null;
				}
			}
			// return the vector and its attributes-- where nothing was written to the database
		return uncollectedAttributes;
	}
	
	
	/**
	 * Sets CreationClassName and Tag from the existing CIM_Chassis row of this node, or defaults if there is none.
	 * @param cim_chassis
	 */
	private void loadSpecialCaseValues(CIM_Chassis cim_chassis)
	{
		DataOperations myDO = new DataOperations();
		CIM_Chassis key_cim_chassis = new CIM_Chassis();
		key_cim_chassis.setNodeID(myWbemWriteDatabase.getNodeID());
		// The lookup key is this node's ID with snapshot ID -1.
		key_cim_chassis.setSnapshotID(new Long(-1L));
	
		try
		{
			Object[] or =  myDO.readArray(key_cim_chassis);
			String strTag = null;
			// If several rows match, only the first one returned is used.
			if (or.length > 0)
			{
				key_cim_chassis = (CIM_Chassis)or[0];
				cim_chassis.setCreationClassName(key_cim_chassis.getCreationClassName());
				strTag = key_cim_chassis.getTag();
				dbg.finest("  InsertWin32_ComputerSystemProduct.loadSpecialCaseValues()-- setting cim_chassis.Tag to \"{0}\" of existing row entry", new Object[]{strTag});
			}
			else
			{
				// Defaults used when this node has no stored chassis row yet.
				cim_chassis.setCreationClassName("CIM_Chassis");
				strTag = "System Enclosure 0";
				dbg.finest("  InsertWin32_ComputerSystemProduct.loadSpecialCaseValues()-- setting cim_chassis.Tag to \"{0}\" due to no existing row entry", new Object[]{strTag});
			}
			cim_chassis.setTag(strTag);
		}
		catch(Exception ex)
		{
			// The exception is only logged; CreationClassName and Tag stay unset and insert still
			// goes on to write the bean.
			dbg.error("  InsertWin32_ComputerSystemProduct.loadSpecialCaseValues()-- Exception {0} accessing CIM_Chassis", new Object[]{ex.getMessage()});
			dbg.exception(ex);
		}
		
	}// end method loadSpecialCaseValues

}//end of class
