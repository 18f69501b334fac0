package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.databean.CIM_Process;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 *
 * <p>Title: InsertPG_UnixProcessStatisticalInformation</p>
 * <p>Description: This insert class writes data into the following DataBeans:
 * 		CIM_Process
 *      <br>Each column in a DataBean has an entry in the PropertyList which specifies the associated database column in the 
 *      CIM_Process table.
 *      <br>Values collected from the CIM instances are processed using the DataMapper and written to the database.
 * </p>
 */
public class InsertPG_UnixProcessStatisticalInformation extends InsertCIMData
{
	public static DebugSubsystem dbg = DcGlobals.detDbug;
	/**
	 * Shared instance; insert() rebinds myWbemWriteDatabase and uncollectedAttributes on every
	 * call, so concurrent calls on this object would overwrite each other's state.
	 */
	public static InsertPG_UnixProcessStatisticalInformation current = new InsertPG_UnixProcessStatisticalInformation();
	
	public InsertPG_UnixProcessStatisticalInformation()
	{
		super();
		uncollectedAttributes = new Vector(10, 10);
	}
    
	/**
	 * Builds one CIM_Process bean per CIM instance and writes it unless writing is disabled.
	 * Returns the attributes of every bean whose write returned a negative code; an empty instance
	 * vector returns an empty Vector.
	 */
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
		CIM_Process cim_process=null;
		boolean debug;
		Iterator CIMInstanceVectorIterator;
		String value2="";
		myWbemWriteDatabase = wbemWriteDatabase;
		String dbName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
		dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert()-- processing {0}, which contains {1}  CIM Instances", new Object[]{dbName, new Integer(myWbemWriteDatabase.myCimInstanceVector.size())});
		// Reset per call so attributes from an earlier call are not returned again.
		uncollectedAttributes = new Vector(10, 10);
		// Level checks are done once here so the per-property loops skip building log arguments
		// when finest or finer logging is off.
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
				dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert()-- There are {0} properties available; nodeId={1}", new Object[]{new Integer(myCIMInstance.getProperties().size()), myWbemWriteDatabase.getNodeID()});
			}
			// A fresh bean per instance keeps column values from one process out of the next row.
			cim_process = new CIM_Process();
			
			for (currentCLElementContentIterator = elementContent.iterator(); currentCLElementContentIterator.hasNext();) 
			{
				currentCollectionListElementContent = (CollectionListElementContent) currentCLElementContentIterator.next();
				propertyname = currentCollectionListElementContent.getCollectionAttribute().getPropertyname().trim();
				// which column?
				value = extractValueFromInstance(myCIMInstance, propertyname);
		
				if (debug) 
				{
					dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert()-- value={0} for property {1}", new Object[]{value, propertyname});
				}
				
			
				columnName = currentCollectionListElementContent.getTargetColumnName();
				
				originalAttributes = currentCollectionListElementContent.getOriginalAttributes();
				// Properties with no original-attribute list are read but never mapped or stored
				// on the bean.
				if (originalAttributes != null) 
				{
					if (debug) {dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert()-- the original list is {0}", new Object[]{originalAttributes});}
				
					// only the first original attribute is used
					for (originalAttributesIterator = originalAttributes.iterator(); originalAttributesIterator.hasNext(); ) 
					{	
		
						String attr = (String) originalAttributesIterator.next(); 
						// project the raw value using the DataMapper stored on the WbemWriteDatabase object
						value2 = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, attr, value, categoryName);
						// A null mapper result leaves the column unset on the bean rather than
						// writing null.
						if (value2 != null) 
						{
							if (debug) {dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}", new Object[]{columnName, attr, value, value2});
						}
							// Load parsed value into the CIM_Process DataBean
							cim_process.populateBean(columnName, value2);
							
							
						}  
						else 
						{
							if (debug) {dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL", new Object[]{columnName, attr, value});}
						}
						value2 = null;
						// Stops after the first entry, so any further original attributes are
						// ignored.
						break;
					}
				}
				originalAttributes = null;
				value = null;
				propertyname = null;
			}
			// When writing is disabled the bean is built and then discarded, and
			// loadSpecialCaseValues is skipped.
			if (!myWbemWriteDatabase.isWriteToDB())
		    {
		          if (dbg_finer) {dbg.finer("InsertPG_UnixProcessStatisticalInformation.insert() -- data NOT needed to be written to the database");}
		      }
		
				else
				{			if (debug) {dbg.finest("InsertPG_UnixProcessStatisticalInformation.insert() -- Writing  DataBean {0}", new Object[]{dbName});}
			// populate the special-case columns
			loadSpecialCaseValues(cim_process, myWbemWriteDatabase.myDataMapper, myCIMInstance, categoryName);
		    // Special-case values are set just before the write so they replace anything
		    // populateBean put in those columns.
		    int retWrite = write(cim_process);
		    if (retWrite < 0) 
			{
				// On a failed write every attribute of the mapping goes into the uncollected list,
				// even ones that did get a value.
				putAllAttributesInUncollectedList(myCollectionListElement.getElementContent());
			}
			// dump databean since data written to db
					cim_process = null;
				}
		}
			// return the vector and its attributes-- where nothing was written to the database
		return uncollectedAttributes;
	}
	
	
	/**
	 * Sets CSName, Handle and OSName on the CIM_Process DataBean.
	 */
	private void loadSpecialCaseValues(CIM_Process cim_process, DataMapper myMapper, CIMInstance _cimInstance, String cat)
	{
		// CSName comes from the mapper's device name, not the instance; Handle and OSName are read
		// from the instance and passed through the mapper under their CIM_Process names.
		dbg.finest("entered InsertPG_UnixProcessStatisticalInformation.loadSpecialCaseValues()");
		
		cim_process.setCSName(myMapper.getDevName());
	
		
		String rawVal = "";
		String parsedVal = "";
		
		rawVal = extractValueFromInstance(_cimInstance, "Handle");
		parsedVal = getValueFromDataMapper( myMapper, "CIM_Process.Handle", rawVal, cat);
		cim_process.setHandle(parsedVal);
		
		//set the value for OSName from the Instance itself....
		rawVal = extractValueFromInstance(_cimInstance, "OSName");
		// rawVal may hold whatever extractValueFromInstance returns for a missing property; the
		// mapper result is stored even if null.
		parsedVal = getValueFromDataMapper( myMapper, "CIM_Process.OSName", rawVal, cat);
		cim_process.setOSName(parsedVal);
		
		dbg.finest("exited  InsertPG_UnixProcessStatisticalInformation.loadSpecialCaseValues()");

	}// end method loadSpecialCaseValues
	
	

}
