package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * Writes one row per CIM instance into the bean class named after the mapping's target table; rows
 * that fail to write are reported through the uncollected list.
 */
public class InsertDefault extends InsertCIMData {
	public static DebugSubsystem dbg = DcGlobals.detDbug;
	public InsertDefault current;

	/**
	 * Creates empty instance.
	 **/

	public InsertDefault() {
		uncollectedAttributes = new Vector(10, 10);
	}

	/**
	 * Replaces the stored current instance on every call, so each caller gets a fresh object with
	 * its own empty uncollected list.
	 */
	public InsertDefault getCurrentInstance() {
		this.current = new InsertDefault();
		return (this.current);
	}

	/**
	 * This method is invoked by a WbemWriteDatabase instance after it obtains a list of target WBEM class instances.
	 * 
	 * It iterates over the CIMInstances and collections properties, adds each to a new bean (represents one row of info to be 
	 * written to the DB, but has multiple properties per row). For each CIMInstance in the collection, it will call write method in its superclass (InsertCIMData).
	 * 
	 * @param wbemWriteDatabase
	 * @return Uncollected elements.
	 */
	public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
		String parsedPropertyValue = "";
		String value = "";
		DataBean cimObject = null;

		this.myWbemWriteDatabase = wbemWriteDatabase;

		Vector myInstanceVector = myWbemWriteDatabase.myCimInstanceVector;

		// targetTableName is the DB table name such as TCpuId.
		String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
		dbg.finest("wbem.InsertDefault.insert()-- processing {0}, which contains {1}  CIM Instances", new Object[] { targetTableName,
				new Integer(myInstanceVector.size()) });
		// Debug levels are checked once here so the per-property loops skip building message
		// arrays when logging is off.
		boolean dbg_finest = dbg.check(40);
		boolean dbg_finer = dbg.check(20);
		boolean dbg_warning = dbg.check(10);

		for (Iterator ci = myInstanceVector.iterator(); ci.hasNext();) {
			CIMInstance ce = (CIMInstance) ci.next();
			// The mapping control must be a CollectionListElement; any other type throws
			// ClassCastException on the first instance, before anything is written.
			CollectionListElement cle = myWbemWriteDatabase.myMappingControl;
			ArrayList elements = cle.getElementContent();
			String categoryName = cle.getCategoryName();
			if (dbg_finest)
				dbg.finest("wbem.InsertDefault.insert()-- There are {0} properties available; nodeId={1}", new Object[] { new Integer(ce.getProperties().size()), myWbemWriteDatabase.getNodeID() });
	
			try {

				// Create a Bean for the table name, Call value of table name
				// In theory cannot test for class. This approach will catch
				// fatal tablenames and discard

				cimObject = (DataBean) Class.forName("com.hp.mx.core.persistence.databean." + targetTableName).newInstance(); // empty bean

			} catch (Exception e) {
				if (dbg_warning)
					dbg.warning("wbem.InsertDefault.insert()-- Cannot create a new cimObject during wbem data population for {0}{1}", new Object[] { "com.hp.mx.core.persistence.databean.",
							targetTableName });
				//ignore this table & go to next instance
				continue;
			}
			/*
			 * Convert each mapped property to its DB value, invoking the DataMapper where necessary, and add it to the bean.
			 */

			for (Iterator j = elements.iterator(); j.hasNext();) {
				CollectionListElementContent e = (CollectionListElementContent) j.next();
				String property = e.getCollectionAttribute().getPropertyname().trim();
				value = extractValueFromInstance(ce, property); 	// raw WBEM value which may need conv 
				if (dbg_finest)
					dbg.finest("wbem.InsertDefault.insert()-- value={0} for property {1}", new Object[] { value, property });

				String targetColumnName = e.getTargetColumnName();
				ArrayList original = e.getOriginalAttributes();
				
				if (original != null) {
					if (dbg_finest) dbg.finest("wbem.InsertDefault.insert()-- the original list is {0}", new Object[] { original });
					// only the first original attribute is mapped
					Iterator oi = original.iterator();
					// An empty original list leaves the column unset; a null mapper result does
					// the same, so the bean keeps its default for that column.
					if (oi.hasNext()) {
						String key = (String) oi.next();
						parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, key, value, categoryName);
						if (parsedPropertyValue != null) {
							if (dbg_finest)
								dbg.finest("wbem.InsertDefault.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}", new Object[] {targetColumnName, key, value, parsedPropertyValue });
							cimObject.populateBean(targetColumnName, parsedPropertyValue);
						} else
							if (dbg_finest)
								dbg.finest("wbem.InsertDefault.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL", new Object[]{ targetColumnName, key, value});							
					}
				}
				original = null;
				value = null;
				property = null;
	
			} // for over attributes

			// With writing turned off the bean is built and discarded, and the returned list stays
			// as it was.
			if (!myWbemWriteDatabase.isWriteToDB()){
				if (dbg_finer) dbg.finer("wbem.InsertDefault.insert() -- data NOT needed to be written to the database");
			} else {
				if (dbg_finest) dbg.finest("wbem.InsertDefault.insert() -- Writing  DataBean {0}",new Object[] {targetTableName});
				int retWrite = write(cimObject);

				// A negative write result marks every mapped attribute of this element as
				// uncollected, not only the ones that failed.
				if (retWrite < 0) putAllAttributesInUncollectedList(cle.getElementContent());
				cimObject = null; // post write
			}
		} // iterator of instances
		// The list is created once in the constructor and never cleared here, so repeated calls on
		// one object keep adding to it.
		return uncollectedAttributes;
	}

}
