package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_PhysicalMemory;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * This class serves as a specific Insert to the DB class.
 */
public class InsertCIM_PhysicalMemory extends InsertCIMData {
   // Static variables 
   //<editor-fold defaultstate="collapsed" desc=" S t a t i c   V a r i a b l e s ">
   
   public static DebugSubsystem dbg = DcGlobals.detDbug;
   
   /**
    * Shared instance; insert() keeps per-call state (myWbemWriteDatabase, uncollectedAttributes)
    * in fields, so concurrent calls on it would interfere.
    */
   public static InsertCIM_PhysicalMemory current = new InsertCIM_PhysicalMemory();
   //</editor-fold>
   
   // Member variables
   // member variables are defined in the super class InsertCIMData
   
   // Constructors
   //<editor-fold defaultstate="collapsed" desc=" C o n s t r u c t o r s ">
           
   public InsertCIM_PhysicalMemory() {
      uncollectedAttributes = new Vector(10,10);
   }
   //</editor-fold>
   
   public Vector insert(WbemWriteDatabase wbemWriteDatabase) {

      final boolean trFinest = dbg.check(40);
      final boolean trFiner  = dbg.check(20);

      String parsedPropVal  = "";

      CollectionListElementContent curCLEContent = null;
      CollectionListElement curCollectListElem = null;
      CIM_PhysicalMemory cimObj = null;
      CIMInstance curInstance;

      myWbemWriteDatabase = wbemWriteDatabase;

      String tgtTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

      Vector cimInstances = myWbemWriteDatabase.myCimInstanceVector;
      int cimInstanceCount = cimInstances.size();
      if (trFinest)
         dbg.finest("InsertCIM_PhysicalMemory.insert()-- table {0} conains {1} CIM Instances",
            new Object[] {tgtTableName, new Integer(cimInstanceCount)}
         );

      //***** initialize the return array for failed attributes ******
      uncollectedAttributes = new Vector(10,10);
     
      for(int i=0; i < cimInstanceCount; i++) {
         // A fresh bean per instance, so values from one instance never leak into the next.
         cimObj = new CIM_PhysicalMemory();
         curInstance = (CIMInstance) cimInstances.get(i);
         String className = curInstance.getClassName();
         
         curCollectListElem = myWbemWriteDatabase.myMappingControl;
         ArrayList props = curCollectListElem.getElementContent();
         int propCount = props.size();
         String catName = curCollectListElem.getCategoryName();

         for(int j = 0; j < propCount; j++) {
            curCLEContent = (CollectionListElementContent) props.get(j);
            
            String curProp = curCLEContent.getCollectionAttribute().getPropertyname().trim();
            String curPropVal = extractValueFromInstance(curInstance, curProp);

            if (trFinest)
               dbg.finest("InsertCIM_PhysicalMemory.insert()" + "-- value of property: {0} is {1}",
                  new Object[] {curProp, curPropVal}
               );
            
            String tgtColumnName = curCLEContent.getTargetColumnName();
            ArrayList origAttrs = curCLEContent.getOriginalAttributes();
            int origAttrCount = origAttrs.size();


            // if we need to set the Tag value, we need to use this
            // conditional branch to do some further logic
            // (only the first original mapper code is used)
            if (tgtColumnName.equalsIgnoreCase("Tag")) {
               // Only the first original attribute is used as the mapper code; with none, the
               // column is skipped and the bean field stays unset.
               if (origAttrCount > 0) {
                  String mapperCode = (String)origAttrs.get(0);
                  parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, curPropVal, catName);

                  if (parsedPropVal != null) {
                     cimObj.setTag(parsedPropVal);
                     if (trFinest)
                        dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}", 
                           new Object[] {tgtColumnName, mapperCode, curPropVal, parsedPropVal}
                        );                  
                     
                     // Only HP_PhysicalMemory instances look up the stored CreationClassName;
                     // other classes keep whatever the mapping gave.
                     if (className.equals("HP_PhysicalMemory")) {
                        prepDataBeanForAuxClass1(cimObj, parsedPropVal);
                     }
                  } else if (trFinest) {
                     dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL", 
                        new Object[] {tgtColumnName, mapperCode, curPropVal}
                     );
                  }
               } // end if an original mapper code exists

            // if we need to set MemoryLocation_LocationIdentifiers value, we need
            // to use this conditional branch to do some further logic
            } else if (tgtColumnName.equalsIgnoreCase("MemLoc_LocationIdentifiers")) {
               if (origAttrCount > 0) {
                  String mapperCode = (String)origAttrs.get(0);
                  parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, curPropVal, catName);

                  if (parsedPropVal != null) {
                     cimObj.setMemoryLocation_LocationIdentifiers(parsedPropVal);
                     if (trFinest)
                        dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}", 
                           new Object[] {tgtColumnName, mapperCode, curPropVal, parsedPropVal}
                        );                  

                     // Only HP_MemoryLocation instances derive the Tag from location identifiers
                     // and match against stored rows.
                     if (className.equals("HP_MemoryLocation")) {
                        String tmpVal = cimObj.getTag();
                        // Only derive the Tag from LocationIdentifiers when no earlier Tag column
                        // set one, so a mapped Tag always wins.
                        if ((null == tmpVal) || tmpVal.equals("")) {
                           tmpVal = parsedPropVal;

                           // A comma marks an array value; a single value has no comma, so indexOf
                           // returns -1 and the first branch runs.
                           int index = tmpVal.indexOf(",");

                           if (0 > index) {
                              // value is NOT an array
                              tmpVal = tmpVal.substring(1, (tmpVal.length()-1));
                              tmpVal = tmpVal.replaceAll(" ", "");                              
                           } else {
                              tmpVal = tmpVal.replaceAll("\\[", "");
                              tmpVal = tmpVal.replaceAll("\\]", "");
                              // Builds the Tag from the array elements, e.g. "[1, 4]" becomes
                              // "DIMM::1::4".
                              tmpVal = "DIMM::" + tmpVal.replaceAll(", ", "::");
                              dbg.finest(" InsertCIM_PhysicalMemory.insert()" + "-tmpVal " + tmpVal);
                           }

                           cimObj.setTag(tmpVal);
                        } // end if Tag has NOT been set
                        if (trFinest)
                           dbg.finest(" InsertCIM_PhysicalMemory.insert()-- set Tag to \"{0}\", based on HP_MemoryLocation.LocationIdentifiers=\"{1}\"", 
                              new Object[] {tmpVal, parsedPropVal}
                           );                  
                        // Runs whether or not the Tag was just derived; tmpVal is then the
                        // existing Tag, so matching uses whatever Tag the bean carries.
                        prepDataBeanForAuxClass2(cimObj, tmpVal);
                     } // end if adding AuxClassData2 properties

                  } else if (trFinest) {
                     dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL", 
                        new Object[] {tgtColumnName, mapperCode, curPropVal}
                     );
                  }
               } // end if an original mapper code exists

            } else {
               if (origAttrCount > 0) {
                  String mapperCode = (String)origAttrs.get(0);
                  parsedPropVal = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, curPropVal, catName);

                  if (parsedPropVal != null) {
                     cimObj.populateBean(tgtColumnName, parsedPropVal);
                     if (trFinest)
                        dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal={3}", 
                           new Object[] {tgtColumnName, mapperCode, curPropVal, parsedPropVal}
                        );                  
                  } else if (trFinest) {
                     dbg.finest(" InsertCIM_PhysicalMemory.insert()-- column {0}, attr {1} (rawVal=\"{2}\"), DataMapper parsedVal=NULL", 
                        new Object[] {tgtColumnName, mapperCode, curPropVal}
                     );
                  }
               } // end if an original mapper code exists
            } // end compare of tgtColumnName to "Tag"

         } // end for each property

         // With writing off, beans are built and discarded, so the returned list stays empty.
         if (!myWbemWriteDatabase.isWriteToDB()) {
            if (trFiner)
               dbg.finer(" InsertCIM_PhysicalMemory.insert()-- data NOT needed to be written to the database");
         } else {
            if (trFinest)
               dbg.finest(" InsertCIM_PhysicalMemory.insert()-- Writing DataBean {0}", new Object[] {tgtTableName});
            // A negative result marks every mapped attribute of this element as uncollected; the
            // list is the method's return value and grows over all instances.
            int result = write(cimObj);
            if (result < 0) {
               putAllAttributesInUncollectedList(props);               
            }          
         }

      } // end for each CIM Instance

      return uncollectedAttributes;
   } // end insert()

   private void prepDataBeanForAuxClass2(CIM_PhysicalMemory cimObj, String propVal) {
      final boolean trFiner = dbg.check(20);

      CIM_PhysicalMemory databean = new CIM_PhysicalMemory();
      DataOperations dataOperations = new DataOperations();

      String matchContent = propVal;
      String tmpStr = null;

      // create new CIM_PhysicalMemory DataBean to initiate a query
      // all querys will be associated with this node, and snapshotID = -1
      databean.setNodeID(myWbemWriteDatabase.getNodeID());
      // Snapshot -1 selects the current rows for this node; the query reads all of them and
      // filtering is done in memory.
      databean.setSnapshotID(new Long(-1));

      try { 
         // read all matching records of the database
         Object[] existingDatabeans = dataOperations.readArray(databean); 
         int n = existingDatabeans.length;

         if (n > 0) {
            // check each entry in the data bean for a match on the Tag
            for (int i = 0; i < n; i++) {
               // get a database row's worth of information
               databean = (CIM_PhysicalMemory) existingDatabeans[i];

               // check if the two strings match
               tmpStr = databean.getTag();
               // Match on whole "::"-separated parts in either direction, so "DIMM::1" matches a
               // stored "DIMM::1::4" and vice versa, but not "DIMM::12"; the first such row wins.
               // A stored row with a null Tag makes concat throw, which the catch below only logs.
               String delimTag = "::" + tmpStr.concat("::");
               String delimMatch = "::" + matchContent + "::";
               if ((-1 < delimTag.indexOf(delimMatch)) || (-1 < delimMatch.indexOf(delimTag))) {
                  cimObj.setCreationClassName(databean.getCreationClassName());
                  // Adopts the stored Tag so the new row keys the same as the existing one.
                  cimObj.setTag(databean.getTag());

                  if (trFiner)
                        dbg.finer("  InsertCIM_PhysicalMemory.prepDataBeanForAuxClass2()-- matched auxClass.propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"", 
                           new Object[] {propVal, new Integer(i), tmpStr}
                        );
                  return;
               }
            }
         } else {
            cimObj.setCreationClassName("CIM_PhysicalMemory");

            if (trFiner)
                  dbg.finer("  InsertCIM_PhysicalMemory.prepDataBeanForAuxClass()-- set CIM_PhysicalMemory.CreationClassName to \"CIM_PhysicalMemory\", due to no existing row entry");                  
         }
      } catch(Exception ex) {
         // Errors are only logged; cimObj is then written with whatever CreationClassName it had.
         dbg.exception(ex);
      }
   } // end prepDataBeanForAuxClass2()

   private void prepDataBeanForAuxClass1(CIM_PhysicalMemory cimObj, String propVal) {
      final boolean trFiner = dbg.check(20);

      CIM_PhysicalMemory databean = new CIM_PhysicalMemory();
      DataOperations dataOperations = new DataOperations();

      String matchContent = propVal;
      String tmpStr = null;

      // create new CIM_PhysicalMemory DataBean to initiate a query
      // all querys will be associated with this node, and snapshotID = -1
      databean.setNodeID(myWbemWriteDatabase.getNodeID());
      databean.setSnapshotID(new Long(-1));

      try { 
         // read all matching records of the database
         Object[] existingDatabeans = dataOperations.readArray(databean); 
         int n = existingDatabeans.length;

         if (n > 0) {
            // check each entry in the data bean for a match on the Tag
            for (int i = 0; i < n; i++) {
               // get a database row's worth of information
               databean = (CIM_PhysicalMemory) existingDatabeans[i];

               // check if the two strings match
               tmpStr = databean.getTag();
               // Same two-way match on whole "::"-separated parts as prepDataBeanForAuxClass2, but
               // only CreationClassName is carried over; the Tag stays as collected.
               String delimTag = "::" + tmpStr.concat("::");
               String delimMatch = "::" + matchContent + "::";
               if ((-1 < delimTag.indexOf(delimMatch)) || (-1 < delimMatch.indexOf(delimTag))) {
                  cimObj.setCreationClassName(databean.getCreationClassName());

                  if (trFiner)
                        dbg.finer("  InsertCIM_PhysicalMemory.prepDataBeanForAuxClass1()-- matched auxClass.propVal=\"{0}\", to databean[{1}].correspondingVal=\"{2}\"", 
                           new Object[] {propVal, new Integer(i), tmpStr}
                        );
                  return;
               }
            }
         } else {
            // CreationClassName is defaulted only when the node has no rows at all; with rows but
            // no match it is left unset.
            cimObj.setCreationClassName("CIM_PhysicalMemory");
         }
      } catch(Exception ex) {
         // Errors are only logged; insert() still writes the bean.
         dbg.exception(ex);
      }
   } // end prepDataBeanForAuxClass1()
}
