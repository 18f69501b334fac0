/*
 * Turns each CIM instance held by the WbemWriteDatabase into a CIM_NetworkAdapter bean and writes
 * it. Every mapped property goes through the DataMapper into the bean. When writing is enabled,
 * loadSpecialCaseValues then reads this node's stored adapter rows (snapshot -1) and sets the key
 * fields. It copies them from the row whose DeviceID equals the instance's Name, or takes them
 * from the instance's Name and SystemName when no row matches. insert must set myWbemWriteDatabase
 * before loadSpecialCaseValues runs, because that method reads the node ID from it. A negative
 * write result adds the mapping's attributes to uncollectedAttributes, and insert returns that
 * list.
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

public class InsertHP_EthernetPort extends InsertCIMData {
   
   public static DebugSubsystem dbg = DcGlobals.detDbug;
   /**
    * Shared instance created when the class loads; each insert call on it replaces its
    * uncollectedAttributes vector, so results from an earlier call are not kept.
    */
   public static InsertHP_EthernetPort current = new InsertHP_EthernetPort();
   
   
   /**
    * Creates empty instance.
    */
   public InsertHP_EthernetPort() {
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
      dbg.finer("InsertHP_EthernetPort.insert()-- processing {0}, which contains {1}  CIM Instances",
                new Object[]{targetTableName,new Integer(myWbemWriteDatabase.myCimInstanceVector.size())});

      // Loop over all the CIM_EthernetPort instances

      uncollectedAttributes = new Vector(10,10);
      // Caches the finest-level check once per call so the per-property logging below costs only a
      // boolean test.
      boolean dbg_finest = dbg.check(40);
      // The result of this check is discarded, so the finer message in the no-write branch is
      // issued without a level guard.
      dbg.check(20);

      for (Iterator ci = myWbemWriteDatabase.myCimInstanceVector.iterator();ci.hasNext(); ){
         CIMInstance ce = (CIMInstance)ci.next();

         // This is CIM_EthernetPort name

         String prop = "Name";
         // Name and SystemName are read before the mapping loop because loadSpecialCaseValues uses
         // them to match and key the stored adapter row, whatever columns the mapping defines.
         String searchName=extractValueFromInstance(ce,prop);
    
         prop = "SystemName";
         String systemName=extractValueFromInstance(ce,prop);

         dbg.finest("InsertHP_EthernetPort.insert()- SystemName,Name"+systemName+" "+searchName);
		
         CollectionListElement cle = myWbemWriteDatabase.myMappingControl;
		
         ArrayList elements = cle.getElementContent();
         String categoryName = cle.getCategoryName();
         if (dbg_finest) dbg.finest("InsertHP_EthernetPort.insert()-- There are {0} properties available; nodeId={1}",new Object[]{new Integer(ce.getProperties().size()),myWbemWriteDatabase.getNodeID()});
         // A fresh bean per instance keeps column values from the previous instance from leaking
         // into this row.
         cimObject = new CIM_NetworkAdapter();

         for (Iterator j = elements.iterator(); j.hasNext();){
            CollectionListElementContent e = (CollectionListElementContent)j.next();		      
            String property = e.getCollectionAttribute().getPropertyname().trim();
            value = extractValueFromInstance(ce,property);       // WBEM value
            if (dbg_finest) dbg.finest("InsertHP_EthernetPort.insert()-- value={0} for property {1}",new Object[]{value,property});

            String targetColumnName = e.getTargetColumnName();
            ArrayList original = e.getOriginalAttributes();        // equivalent original attributes (from WBEM) may be more than one or none
            if (original != null){
               if (dbg_finest) dbg.finest("InsertHP_EthernetPort.insert()-- the original list is {0}",new Object[]{original});
               // only the first original attribute is mapped
               Iterator oi = original.iterator();
               // Only the first original attribute is passed to the DataMapper; an empty list
               // leaves this column unset. The raw value given is the one read for the mapped
               // property name, not for the key.
               if (oi.hasNext()) {
                  String key = (String)oi.next();
                  parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,key, value, categoryName);
                  // A null from the DataMapper leaves the column at the bean's default rather than
                  // writing a null.
                  if (parsedPropertyValue != null){
                     if (dbg_finest)
                     dbg.finest("InsertHP_EthernetPort.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",new Object[]{targetColumnName, key, value, parsedPropertyValue});
                     cimObject.populateBean(targetColumnName, parsedPropertyValue);
                  } else
                  if (dbg_finest)
                  dbg.finest("InsertHP_EthernetPort.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",new Object[]{targetColumnName,key,value});
               }
            }
            original=null;
            value=null;
		   property=null;
         } // For over Collection

         // With writing disabled the bean is built and then dropped; the stored-row lookup is
         // skipped too, so no database read happens.
         if (!myWbemWriteDatabase.isWriteToDB()){
            dbg.finer("InsertHP_EthernetPort.insert() -- data NOT needed to be written to the database");
         } else {
            if (dbg_finest) dbg.finest("InsertHP_EthernetPort.insert() -- Writing DataBean {0}",new Object[]{targetTableName});
            
            // We need to find the network adapter entry with a matching
            // device ID and load its values into cimObject

            loadSpecialCaseValues(cimObject,searchName,systemName);

            // The special-case values must be loaded first so the key fields are set before the
            // row is written.
            int retWrite = write(cimObject);

            if (retWrite < 0)
               putAllAttributesInUncollectedList(cle.getElementContent());
            cimObject = null; // post write
         }   
      } // for over instances
      return uncollectedAttributes;
   }
   
   // The EthernetPort data is stored as CIM_NetworkAdapter
   
   private void loadSpecialCaseValues(CIM_NetworkAdapter cimObject,
                                      String searchName,
                                      String systemName){
      // Load the existing cim_NetworkAdapter rows of this node
      DataOperations dataOperations = new DataOperations();
      // Lookup template for readArray, carrying only this node's ID and snapshot -1.
      CIM_NetworkAdapter cim_NetworkAdapter = new CIM_NetworkAdapter();
      cim_NetworkAdapter.setNodeID(myWbemWriteDatabase.getNodeID());
      cim_NetworkAdapter.setSnapshotID(new Long(-1));
      boolean newEntry = true;
      try {
         Object[] results = dataOperations.readArray(cim_NetworkAdapter);
         // An empty result skips the scan and leaves newEntry true, so the bean is keyed from the
         // instance alone.
         if (results.length > 0) {
            for (int i = 0; i < results.length; i++) {
               cim_NetworkAdapter = (CIM_NetworkAdapter) results[i];
               dbg.finest("  InsertHP_EthernetPort.loadSpecialCaseValues() name "+searchName+" "+cim_NetworkAdapter.getDeviceID());
			dbg.finest("  InsertHP_EthernetPort.loadSpecialCaseValues() name "+searchName+" "+cim_NetworkAdapter.getDeviceID());
               // A stored row with a null DeviceID throws here; the catch below ends the lookup
               // and leaves the bean with only its mapped values.
               if (cim_NetworkAdapter.getDeviceID().equals(searchName)) {
                  newEntry = false;
                  break;
               }
            }
            // On a match, the stored row's identity, octet counts, duplex and LAN endpoint values
            // replace whatever the DataMapper put into those columns. For example, Name "eth0"
            // matching a row with DeviceID "eth0" carries that row's OctetsReceived forward.
            if (!newEntry){
               // carry the values of the matching existing row forward
               cimObject.setCreationClassName(cim_NetworkAdapter.getCreationClassName());
               String name = cim_NetworkAdapter.getName();
               String deviceID = cim_NetworkAdapter.getDeviceID();
               
               cimObject.setSystemName(cim_NetworkAdapter.getSystemName());
               cimObject.setDeviceID(deviceID);
               cimObject.setName(cim_NetworkAdapter.getName());
               cimObject.setOctetsReceived(cim_NetworkAdapter.getOctetsReceived());
               cimObject.setOctetsTransmitted(cim_NetworkAdapter.getOctetsTransmitted());
               cimObject.setR_Duplex(cim_NetworkAdapter.getR_Duplex());
               cimObject.setLANEndpoint_ProtocolType(cim_NetworkAdapter.getLANEndpoint_ProtocolType());
               cimObject.setLANEndpoint_OperationalStatus(cim_NetworkAdapter.getLANEndpoint_OperationalStatus());
               
               dbg.finer("  InsertHP_EthernetPort.loadSpecialCaseValues()-- setting cim_NetworkAdapter.DeviceID to \"{0}\" of existing row entry",
                         new Object[]{deviceID});
            }
            else {
               // No row matched, so cim_NetworkAdapter holds the last row scanned. Its SystemName
               // is set here but then overwritten by the new-entry block below, which also sets
               // DeviceID and Name again.
               cimObject.setSystemName(cim_NetworkAdapter.getSystemName());
               cimObject.setDeviceID(searchName);
               cimObject.setName(searchName);
            }
         } else {
            // First time through
            newEntry =true;
         }
         // Runs both when the node has no rows and when none matched. It sets the node, snapshot
         // -1 and a fixed CreationClassName so the write creates a new row keyed by the instance's
         // Name.
         if (newEntry){
            // New entry for cim_NetworkAdapter

             cimObject.setNodeID(myWbemWriteDatabase.getNodeID());
             cimObject.setSnapshotID(new Long(-1));
             cimObject.setCreationClassName("CIM_NetworkAdapter");
             String name = searchName;
             String deviceID = searchName;
             cimObject.setSystemName(systemName);
             cimObject.setDeviceID(deviceID);
             cimObject.setName(name);

             dbg.finest("  InsertHP_EthernetPort.loadSpecialCaseValues()-- setting cim_NetworkAdapter.DeviceID to \"{0}\" due to no existing row entry",
                        new Object[]{deviceID});
         }
      
      } catch (Exception ex) {
			// Any failure in the read or the copying is logged and swallowed; insert still writes
			// the bean with whatever fields were set before the exception.
			dbg.error("  InsertHP_EthernetPort.loadSpecialCaseValues()-- Exception {0} accessing cim_NetworkAdapter", new Object[] {ex.getMessage(),});
			dbg.exception(ex);
		}
   }
   
}
