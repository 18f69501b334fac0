package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * This class serves as a specific Insert to the DB class
 */
public class InsertCIM_Processor extends InsertCIMData {
    // Static variables
    //<editor-fold defaultstate="collapsed" desc=" S t a t i c   V a r i a b l e s ">
    
    public static DebugSubsystem dbg = DcGlobals.detDbug;
    
    public static InsertCIM_Processor current = new InsertCIM_Processor();
    //</editor-fold>
    
    // Member variables
    // member variables are defined in the super class: InsertCIMData
    
    // Constructors
    //<editor-fold defaultstate="collapsed" desc=" C o n s t r u c t o r s ">
    
    public InsertCIM_Processor() {
        // initialize the return Vector for uncollected attributes
        uncollectedAttributes = new Vector(10,10);
    }
    //</editor-fold>
    
    // Logic
    //<editor-fold defaultstate="collapsed" desc=" L o g i c ">
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {

        String parsedPropertyValue = "";
        String propertyValue = "";
        String currentProperty = "";

        CollectionListElementContent currentCLEContent = null;
        CollectionListElement currentCollectionListElement = null;
        CIM_Processor cimObject = null;

        myWbemWriteDatabase = wbemWriteDatabase;

        String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

        dbg.fine("InsertCIM_Processor.insert()-- processing {0}, which contains {1}  CIM Instances", 
                new Object[] {
                targetTableName, 
                new Integer(myWbemWriteDatabase.myCimInstanceVector.size())
            }
        );

        //***** initialize the return array for failed attributes ******
        uncollectedAttributes = new Vector(10,10);

        final boolean dbg_finest = dbg.check(40);
        dbg.check(20);

        Iterator instanceIterator = myWbemWriteDatabase.myCimInstanceVector.iterator();
        CIMInstance currentInstance;

        while (instanceIterator.hasNext()) {
            // fetch the next CIM Instance
            currentInstance = (CIMInstance)instanceIterator.next();

            // get the SystemName and Name attributes
            String systemName = null;
            String name = null;
            String deviceID = null;

            currentProperty = "SystemName";
            systemName = extractValueFromInstance(currentInstance, currentProperty);

            currentProperty = "Name";
            name = extractValueFromInstance(currentInstance, currentProperty);
            // keep track of which category we are importing
            currentCollectionListElement = myWbemWriteDatabase.myMappingControl;
            ArrayList properties = currentCollectionListElement.getElementContent();
            String categoryName = currentCollectionListElement.getCategoryName();

            // loop through the mapped properties, getting property and property value
            // then use that information to set values
            if (dbg_finest)
                dbg.finest("InsertCIM_Processor.insert()-- There are {0} properties available; nodeId={1}",
                new Object[] {
                new Integer(currentInstance.getProperties().size()), 
                myWbemWriteDatabase.getNodeID()
            }
            );

            cimObject = new CIM_Processor();
            Iterator propertyIterator = properties.iterator();
            while (propertyIterator.hasNext()) {
                currentCLEContent = (CollectionListElementContent)propertyIterator.next();
                currentProperty = currentCLEContent.getCollectionAttribute().getPropertyname().trim();
                propertyValue = extractValueFromInstance(currentInstance, currentProperty);
  
                // Keeps a Name read directly above; the mapped value fills in only when that
                // lookup gave null.
                if((currentProperty.equalsIgnoreCase("Name"))&& (name == null)){
                 name = propertyValue;
               }
                 // DeviceID is taken from the mapped properties only, so it stays null unless the
                 // mapping includes a DeviceID property.
                 if((currentProperty.equalsIgnoreCase("DeviceID"))){
                       deviceID=propertyValue;
                  }

                if (dbg_finest)
                    dbg.finest("InsertCIM_Processor.insert()-- value={0} for property {1}", new Object[] {propertyValue, currentProperty});

                String targetColumnName = currentCLEContent.getTargetColumnName();
                ArrayList originalAttributes = currentCLEContent.getOriginalAttributes();
                // Unlike the physical-memory version, a null attribute list is tolerated here;
                // only the first entry is used as the mapper code.
                if (originalAttributes != null) {
                    if (dbg_finest)
                        dbg.finest("InsertCIM_Processor.insert()-- the original list is {0}", new Object[] {originalAttributes});
                    Iterator attribIterator = originalAttributes.iterator();

                    if (attribIterator.hasNext()) {
                        String mapperCode = (String)attribIterator.next();
                        parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, propertyValue, categoryName);

                        if (parsedPropertyValue != null) {
                            if (dbg_finest)
                                dbg.finest("InsertCIM_Processor.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
                                    new Object[] {
                                    targetColumnName, 
                                    mapperCode,                                     
                                    propertyValue, 
                                    parsedPropertyValue
                                }
                                );
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);                            
                        } else {
                            if (dbg_finest)
                                dbg.finest("InsertCIM_Processor.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                                    new Object[] {
                                    targetColumnName, 
                                    mapperCode,                                     
                                    propertyValue
                                }
                                );
                        }
                        
                    } // end if an original attribute exists

                }
                // lets be very nice to the garbage collector
                originalAttributes = null;
                propertyValue = null;
                currentProperty = null;

            }
            if (!myWbemWriteDatabase.isWriteToDB()) {
                if (dbg_finest)
                    dbg.finest("InsertCIM_Processor.insert() -- data NOT needed to be written to the database");
            } else {
                if (dbg_finest)
                    dbg.finest("InsertCIM_Processor.insert() -- Writing DataBean {0}", new Object[] {targetTableName});

                // treat CIM_Processor special
                loadSpecialCaseValues(cimObject, name, deviceID, systemName);
                int retWrite = write(cimObject);
                if (retWrite < 0) {
                    // A failed write marks every mapped attribute of the element as uncollected
                    // for the caller.
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }
                cimObject = null;
            }

        } // end while for each CIM Instance

        return uncollectedAttributes;
    }

    // Matches the collected processor against the existing rows for this node (snapshot_id "-1").
    // Without a match the Name property is used for "DeviceID" & "Name" in the databean;
    // with a match the stored values are carried over and the old row is deleted.
    private void loadSpecialCaseValues(CIM_Processor cimObject, String name, String deviceID, String systemName) {

        DataOperations dataOperations = new DataOperations();
        CIM_Processor cim_Processor = new CIM_Processor();
        cim_Processor.setNodeID(myWbemWriteDatabase.getNodeID());
        cim_Processor.setSnapshotID(new Long(-1));
        // Stays true when no stored row matches, or when a row with null name and null
        // ArchitectureRevision is hit first.
        boolean newEntry = true;

        try { 
            
            Object[] results = dataOperations.readArray(cim_Processor); 
            if (results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    // get a database row's worth of information
                    cim_Processor = (CIM_Processor) results[i];
dbg.finest((new StringBuffer("  InsertCIM_Processor.loadSpecialCaseValues() searchname,n searchname1, DeviceID, Name ")).append(name).append(", ").append(deviceID).append(" ").append(cim_Processor.getDeviceID()).append(" ").append(cim_Processor.getName()).append(" ").append(cim_Processor.getArchitectureRevision()).toString());
                    // With a null name, rows are not matched by identity; a row lacking
                    // ArchitectureRevision ends the search as a new entry.
                    if((name == null) || (cim_Processor.getName() == null)){
                        // if name is not found then check for architecturerevision is null or not
                        if(cim_Processor.getArchitectureRevision() == null){    
                            newEntry = true;
                            break;
                        }

                    }else {
                        // if name is there
                        if (cim_Processor.getDeviceID().equals(deviceID) || cim_Processor.getName().equals(name) ||
                           cim_Processor.getDeviceID().equals(name)) {
                            // found
                            newEntry = false;
                            break;
                        }
                    }
                }
            }

            if (newEntry) {
                cimObject.setNodeID(myWbemWriteDatabase.getNodeID());
                cimObject.setSnapshotID(new Long(-1));
                cimObject.setCreationClassName("CIM_Processor");
                // New entries use the collected Name for both DeviceID and Name, replacing any
                // mapped DeviceID.
                deviceID = name;

                dbg.finest((new StringBuffer("  InsertCIM_Processor.loadSpecialCaseValues()-- setting cim_Processor.Name to \"{0}\" ")).append("due to no existing row entry").toString(), new Object[] {name});
                cimObject.setDeviceID(deviceID);
                cimObject.setName(deviceID);
            } else {
                dbg.finest("  InsertCIM_Processor.loadSpecialCaseValues()-- setting cim_Processor.Tag to \"{0}\" of " + "existing row entry", new Object[] {cim_Processor.getSystemName()});
                // Carries stored identifying fields into the new bean so data from earlier
                // collections survives the replace.
                cimObject.setCreationClassName(cim_Processor.getCreationClassName());
                cimObject.setArchitectureRevision(cim_Processor.getArchitectureRevision());
                cimObject.setFirmwareRevision(cim_Processor.getFirmwareRevision());
                cimObject.setOtherIdentifyingInfo(cim_Processor.getOtherIdentifyingInfo());
                cimObject.setProcessorLocation_CellNumber(cim_Processor.getProcessorLocation_CellNumber());
                cimObject.setSystemName(systemName);
                // DeviceID gets the collected Name, while Name keeps the stored value, so later
                // runs still match by either.
                cimObject.setDeviceID(name);
                cimObject.setName(cim_Processor.getName());

                // delete this overwritten version of cim_Processor
                // before adding the new values
                dataOperations.delete(cim_Processor);
            }
        } catch(Exception ex) {
            // On failure nothing is deleted or overridden and the caller still writes the mapped
            // bean, which may duplicate a stored row.
            dbg.error((new StringBuffer("  InsertCIM_Processor.loadSpecialCaseValues()-- Exception ")).append("{0} accessing cim_Processor").toString(), new Object[] {ex.getMessage()});
            dbg.exception(ex);
        }
    } //end loadSpecialCases
    //</editor-fold>
}
