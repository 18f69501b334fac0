package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementDMI;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *   Gathers DMI data for each collection list element and hands it to the
 *   insertion strategy chosen for its target table, accumulating the
 *   attributes that could not be collected.
 */
public class DMIGatherAndWriteDatabase implements UXDMIConstants {

private ArrayList missedAttributes=new ArrayList();
public  DataMapper dataMapper;
public DmiCall dmi;
public  CollectionListElementDMI currentDmiCLE;
public   DMILoadKeyValue dmiLoadKeyValue= new DMILoadKeyValue();
public Long nodeID;
public Long snapshotID;
public boolean writeToDB; //specifies whether writing to Database is warranted

public DMIGatherAndWriteDatabase(Long nodeID,Long snapshotID,boolean toBeWritten )
{
	super();
	this.nodeID=nodeID;
	this.snapshotID=snapshotID;
	writeToDB=toBeWritten;
}

public ArrayList getMissedAttributes(){
	return missedAttributes;
}

public void setDataMapper(DataMapper dataMapper){
	this.dataMapper=dataMapper;
}
public static DebugSubsystem dbg = DcGlobals.detDbug;

public void collectAndStoreDMIData(DmiCall dmi,ArrayList collectionArray){
        dbg.finest("entered DMIGatherAndWriteDatabase.collectAndStoreDMIData()");
        Iterator it;
        Vector missingAttributes = null; //list of attributes not loaded
		InsertDMIData insertDMIData=null;
        this.dmi=dmi;
        DmiTable csTable=null;
		// A null list returns before the key values are loaded, so dmiLoadKeyValue keeps whatever
		// an earlier call left in it.
		if(collectionArray==null) return;
		//initialize dmiLoadKeyValue
		dmiLoadKeyValue.load(dmi);
        dbg.finest(" DMIGatherAndWriteDatabase.collectAndStoreDMIData() -- DMI Default Keys loaded correctly");

		//retrieving attributes from each collection list element
		it= collectionArray.iterator();
		 while(it.hasNext()){
			 // Strategies receive this object rather than the element, so currentDmiCLE must be
			 // set before insert is called.
			 currentDmiCLE=(CollectionListElementDMI) it.next();
			 insertDMIData=getInsertionStrategy(currentDmiCLE.getTargetTableName());
			 if (insertDMIData!=null){
				 // missingAttributes is not reset per element, so when no strategy is returned the
				 // previous element's list is still added; the duplicate check keeps this from
				 // growing the result.
				 missingAttributes = insertDMIData.insert(this);
			 }
			 //adding not found attributes to the local missedAttributes list
			 if (missingAttributes != null && missingAttributes.size() > 0) {
				 addUncollectedAttributesWithCheck(missingAttributes);
			 }
			 dbg.finest(" DMIGatherAndWriteDatabase.collectAndStoreDMIData() -- Uncollected Attributed have been accumulated for DMI on HPUX");

			 //reset the strategy before the next element
			 insertDMIData=null;
		}
        dbg.finest("exited  DMIGatherAndWriteDatabase.collectAndStoreDMIData()");
}

/**
 * Based on the table name of the current table is decided which
 * insertion stratergy will be used
 * @param tableName
 * @return instance of InsertDMIData
 */
private InsertDMIData getInsertionStrategy(String tableName){
	// Both CIM_ComputerSystem and CIM_OperatingSystem share the multiple-source single-row
	// strategy; matching ignores case, and a null table name throws NullPointerException.
	InsertDMIData insertDMIData;
        if (tableName.equalsIgnoreCase("CIM_ComputerSystem") )
		{
			insertDMIData=InsertMultipleSourceSingleRow.current;
        dbg.finest("DMIGatherAndWriteDatabase.getInsertionStrategy() -- Implementation for CIM_ComputerSystem");
		}
        else if (tableName.equalsIgnoreCase("CIM_OperatingSystem") )
		{
			insertDMIData=	InsertMultipleSourceSingleRow.current;
        dbg.finest("DMIGatherAndWriteDatabase.getInsertionStrategy() -- Implementation for CIM_OperatingSystem");
		}
		else
		{
			insertDMIData=InsertDefault.current;
        dbg.finest("DMIGatherAndWriteDatabase.getInsertionStrategy() -- Default Implementation for {0}",
				new Object[] { tableName });
		}
	return insertDMIData;
}

/**
 * The contains check is a linear scan, so each added attribute costs time proportional to the list
 * size; the order of first appearance is preserved.
 */
private void addUncollectedAttributeWithCheck(String originalAttribute){
 //_______________________don´t duplicate the collected missed attributes

        if (!missedAttributes.contains(originalAttribute)){
			missedAttributes.add(originalAttribute);
        dbg.fine("DMIGatherAndWriteDatabase.addUncollectedAttributeWithCheck()" +
				" -- added {0} to uncollected list",new Object[] { originalAttribute });
		}

}
/**
 * adds new attributes to the uncollected attributes list
 * @param list
 */
private void addUncollectedAttributesWithCheck(Collection list){
	// Every element must be a String, or the cast throws ClassCastException.
	Iterator it=list.iterator();
	while (it.hasNext()){
		addUncollectedAttributeWithCheck((String)it.next());
	}
}
}
