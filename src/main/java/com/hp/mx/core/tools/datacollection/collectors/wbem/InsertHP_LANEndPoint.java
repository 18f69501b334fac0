/*
 * Turns each LAN endpoint CIM instance into a CIM_NetworkAdapter bean, merging it with the node's
 * stored adapter row, and writes it. The mapped properties are filled through the DataMapper. When
 * writing is enabled, loadSpecialCaseValues then matches the instance's Name against stored
 * DeviceIDs for this node at snapshot -1. On a match, only CreationClassName and Name come from
 * the stored row, and SystemName and DeviceID come from the instance. insert must set
 * myWbemWriteDatabase before that lookup runs. Negative write results add the mapping's attributes
 * to the returned uncollectedAttributes.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

public class InsertHP_LANEndPoint extends InsertCIMData {
   
   public static DebugSubsystem dbg = DcGlobals.detDbug;
   /**
    * Shared instance; each insert call replaces its uncollectedAttributes vector.
    */
   public static InsertHP_LANEndPoint current = new InsertHP_LANEndPoint();
   
   /**
    * Creates empty instance.
    */
   public InsertHP_LANEndPoint() {
      uncollectedAttributes = new Vector(10,10);
   }
   
   /**
    * This method is invoked by a WbemWriteDatabase instance after it obtains a list
    * of target WBEM class instances.
    *
    * It iterates over the CIMInstances and collections properties, adds each to a new CIM_NetworkAdapter bean.
    * It will call write method in its superclass (InsertCIMData).
    */
   public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
      String parsedPropertyValue = "";
      String value = "";

      CIM_NetworkAdapter cimObject = null;
      myWbemWriteDatabase = wbemWriteDatabase;

      String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
      dbg.finer("InsertHP_LANEndPoint.insert()-- processing {0}, which contains {1}  CIM Instances",
                new Object[]{targetTableName,new Integer(myWbemWriteDatabase.myCimInstanceVector.size())}
          );

      // This is a merge between CIM_NetworkAdapter and CIM_LANEndPoint

      uncollectedAttributes = new Vector(10,10);
      // Log levels are checked once per call and reused inside the loops.
      boolean dbg_finest = dbg.check(40);
      boolean dbg_finer = dbg.check(20);

      for (Iterator ci = myWbemWriteDatabase.myCimInstanceVector.iterator();ci.hasNext(); ){
         CIMInstance ce = (CIMInstance)ci.next();

         // Name and SystemName are read up front as the keys used to find and label the stored
         // adapter row.
         String prop = "Name";
         String searchName=extractValueFromInstance(ce,prop);
         // The whole CIM instance is appended to this message, so its text depends on the
         // instance's string form.
         dbg.finest("InsertHP_LANEndPort.insert()- Name"+searchName+" "+ce);
    
         prop = "SystemName";
         String systemName=extractValueFromInstance(ce,prop);
         dbg.finest("InsertHP_LANEndPort.insert()- SystemName"+systemName+" "+ce);

         CollectionListElement cle = myWbemWriteDatabase.myMappingControl;

         ArrayList elements = cle.getElementContent();
         String categoryName = cle.getCategoryName();
         if (dbg_finest) dbg.finest("InsertHP_LANEndPoint.insert()-- There are {0} properties available; nodeId={1}",new Object[]{new Integer(ce.getProperties().size()),myWbemWriteDatabase.getNodeID()});
         // A new bean per instance so no columns carry over between instances.
         cimObject = new CIM_NetworkAdapter();

         for (Iterator j = elements.iterator(); j.hasNext();){
            CollectionListElementContent e = (CollectionListElementContent)j.next();		      
            String property = e.getCollectionAttribute().getPropertyname().trim();
            value = extractValueFromInstance(ce,property);       // WBEM value
            if (dbg_finest) dbg.finest("InsertHP_LANEndPoint.insert()-- value={0} for property {1}",new Object[]{value,property});

            String targetColumnName = e.getTargetColumnName();
            ArrayList original = e.getOriginalAttributes();        // equivalent original attributes (from WBEM) may be more than one or none
            if (original != null){
               if (dbg_finest) dbg.finest("InsertHP_LANEndPoint.insert()-- the original list is {0}",new Object[]{original});
               // only the first original attribute is mapped
               Iterator oi = original.iterator();
               // Only the first original attribute is mapped; an empty list leaves the column
               // unset.
               if (oi.hasNext()) {
                  String key = (String)oi.next();
                  parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,key, value, categoryName);
                  // A null mapped value leaves the column at the bean's default.
                  if (parsedPropertyValue != null){
                     if(dbg_finest)
	              dbg.finest("InsertHP_LANEndPoint.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
                           new Object[]{targetColumnName,key,value,parsedPropertyValue});
                     cimObject.populateBean(targetColumnName, parsedPropertyValue);
                  } else
                  if (dbg_finest)
	           dbg.finest("InsertHP_LANEndPoint.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                        new Object[]{targetColumnName,key,value});
               }
            }
            original=null;
            value=null;
		   property=null;
         } // For over Collection

         // With writing disabled, neither the stored-row lookup nor the write happens.
         if (!myWbemWriteDatabase.isWriteToDB()){
            if (dbg_finer) dbg.finer("InsertHP_LANEndPoint.insert() -- data NOT needed to be written to the database");
         } else {
            if (dbg_finer) dbg.finer("InsertHP_LANEndPoint.insert() -- Writing DataBean {0}",new Object[]{targetTableName});

            // Combine the CIM_LANEndPoint values into CIM_NetworkAdapter

            loadSpecialCaseValues(cimObject,searchName,systemName);

            // Key fields have been set by loadSpecialCaseValues just before this write.
            int retWrite = write(cimObject);
            if (retWrite < 0)
               putAllAttributesInUncollectedList(cle.getElementContent());
            cimObject = null; // post write
         }   
      } // for over instances
      return uncollectedAttributes;
   }
   
   private void loadSpecialCaseValues(CIM_NetworkAdapter cimObject,String searchName, String systemName){
      // Read the existing CIM_NetworkAdapter rows of this node
      // and fill in the key values of cimObject
      DataOperations dataOperations = new DataOperations();
      // Lookup template for readArray, carrying this node's ID and snapshot -1.
      CIM_NetworkAdapter cim_NetworkAdapter = new CIM_NetworkAdapter();
      cim_NetworkAdapter.setNodeID(myWbemWriteDatabase.getNodeID());
      cim_NetworkAdapter.setSnapshotID(new Long(-1));
      boolean newEntry = true;
      try {
         Object[] results = dataOperations.readArray(cim_NetworkAdapter);
         dbg.finest("  InsertHP_LANEndPoint.loadSpecialCaseValues() name "+searchName+" "+systemName);
         // No stored rows means newEntry stays true and the bean is keyed from the instance.
         if (results.length > 0) {
            for (int i = 0; i < results.length; i++) {
               cim_NetworkAdapter = (CIM_NetworkAdapter) results[i];
               dbg.finest("  InsertHP_LANEndPoint.loadSpecialCaseValues() name "+searchName+" "+cim_NetworkAdapter.getDeviceID());
				
			// A null Name or a null stored DeviceID stops the scan with newEntry still true. For
			// example, an instance without Name makes the first row end the loop and yields a new
			// entry whose DeviceID and Name are null.
			if (searchName == null ||  cim_NetworkAdapter.getDeviceID() == null ) {
				     break;
                               }

                	   // A match stops the scan with cim_NetworkAdapter left on the matching row,
                	   // which the else branch below copies from.
                	   if (cim_NetworkAdapter.getDeviceID().equals(searchName)) {
                  		newEntry = false;
                  		break;
               		}


            }
         }
         // Covers no rows, no match and the null stop. The fixed CreationClassName and the
         // instance's Name as DeviceID make the write target a row keyed by this instance.
         if (newEntry) { // New entry for CIM_NetworkAdapter
               cimObject.setNodeID(myWbemWriteDatabase.getNodeID());
               cimObject.setSnapshotID(new Long(-1));
               cimObject.setCreationClassName("CIM_NetworkAdapter");
               cimObject.setSystemName(systemName);
               cimObject.setDeviceID(searchName);
               cimObject.setName(searchName);

               dbg.finest("  InsertHP_LANEndPoint.loadSpecialCaseValues()--  ",new Object[]{systemName});
         }
         else { // No new entry, carry data forward From CIM_NetworkAdapter
               // On a match, DeviceID set from searchName equals the stored one, while SystemName
               // is taken from the instance rather than from the stored row.
               cimObject.setCreationClassName(cim_NetworkAdapter.getCreationClassName());
               cimObject.setSystemName(systemName);
               cimObject.setDeviceID(searchName);
               cimObject.setName(cim_NetworkAdapter.getName());
               
               dbg.finest("  InsertHP_LANEndPoint.loadSpecialCaseValues()-- no match -update of existing row entry",new Object[]{systemName});
         }
         
      }catch (Exception ex) {
			// Failures in the read are logged and swallowed; insert still writes the bean with the
			// fields set before the exception.
			dbg.error("  InsertHP_LANEndPoint.loadSpecialCaseValues()-- Exception {0} accessing cim_PhsycialMemory", new Object[] {ex.getMessage(),});
			dbg.exception(ex);
		}
   }
}
