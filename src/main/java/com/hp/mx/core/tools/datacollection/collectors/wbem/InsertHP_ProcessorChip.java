/*
 * Turns each collected CIM instance into a cim_Processor bean and merges it into the row that the
 * processor location insert left for the same slot. insert walks the instances held by the
 * WbemWriteDatabase and fills a fresh bean through the mapping control and the data mapper. When
 * writing is enabled, loadSpecialCaseValues finds the waiting row by slot number, copies its
 * stored columns into the bean, deletes that row, and hands the merged bean to write. The location
 * rows for this node must already be stored before insert runs; otherwise the bean gets
 * placeholder identity values.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/* Note:  Be sure the hp_processorLocation mapping list is populated before the 
          hp_processorChip list ! because it opens CIM Processor first.
*/
public class InsertHP_ProcessorChip extends InsertCIMData
{
  public static DebugSubsystem dbg = DcGlobals.detDbug;
  /**
   * Shared instance: insert keeps its argument and its result in instance fields, so each call
   * overwrites what the previous call left there.
   */
  public static InsertHP_ProcessorChip current = new InsertHP_ProcessorChip();

  public InsertHP_ProcessorChip()
  {
    uncollectedAttributes = new Vector(10,10);
  }

  /** Insert a cim_Processor row for each CIMInstance, returning the attributes that could not be collected */
  public Vector insert(WbemWriteDatabase wbemWriteDatabase)
  {
    ArrayList aList = null; ArrayList<CollectionListElementContent> lceList = null;
    String originalProperty = "";
    String originalPropertyValue = ""; String prop = ""; String parsedPropertyValue = "";
    // Declared outside the instance loop and set only when a mapped property is named SlotNumber,
    // so an instance without that mapping reuses the previous instance's slot (or a single space
    // for the first instance).
    String slotNumber = " ";
    CIM_Processor myChip = null;
    String targetTableName = ""; String targetColumnName = ""; String mapperCode = "";
    CollectionListElement myMappingControl = null;
    CollectionListElementContent myMappingControlAttributes = null;

    myWbemWriteDatabase = wbemWriteDatabase;
    targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
    dbg.fine("InsertHP_ProcessorChip.insert()-- processing {0}, which contains {1}  CIM Instances",
    		 new Object[]{targetTableName, new Integer(myWbemWriteDatabase.myCimInstanceVector.size()) });
    // Reset on each call so the returned vector holds only the attributes that failed during this
    // call.
    this.uncollectedAttributes = new Vector(10,10);
    boolean dbg_finest = dbg.check(40);

    Iterator thisItr = myWbemWriteDatabase.myCimInstanceVector.iterator();
    while ( thisItr.hasNext() )
    {
      CIMInstance cIN = (CIMInstance)thisItr.next();
      // The Tag value later becomes the DeviceID of the merged row; it is the slot number, not
      // this value, that finds the row.
      String uniqueID = extractValueFromInstance(cIN, prop="Tag");
      dbg.finest("InsertHP_ProcessorChip.insert()- UniqueID"+uniqueID+" "+cIN);

      myMappingControl = myWbemWriteDatabase.myMappingControl;        
      lceList = myMappingControl.getElementContent();
     
      String categoryName  = myMappingControl.getCategoryName(); // used by DataMapper
      
      StringBuffer s = null;
      if (dbg_finest)
      {
        s = new StringBuffer("InsertHP_ProcessorChip.insert()-- There are {0} properties available; nodeId={1}");
        dbg.finest(s.toString(), new Object[]{ new Integer(cIN.getProperties().size()), myWbemWriteDatabase.getNodeID() });
      }

      myChip = new CIM_Processor();

      // populate the new cim_Processor object

      for ( Iterator lceItr = lceList.iterator(); lceItr.hasNext(); ) 
      {
        myMappingControlAttributes = (CollectionListElementContent)lceItr.next();
        originalProperty = myMappingControlAttributes.getCollectionAttribute().getPropertyname(); 
        String propName = originalProperty.trim();
        // The value is read before the mapper-code check below, so SlotNumber is captured even
        // when its column has no mapper code and is skipped.
        originalPropertyValue = extractValueFromInstance(cIN, propName);
        // remember the slot number of this instance
        if (propName.equalsIgnoreCase("SlotNumber"))
          slotNumber = originalPropertyValue;
        
        if (dbg_finest)
          dbg.finest("InsertHP_ProcessorChip.insert()-- value={0} for property {1}",
                        	new Object[]{ originalPropertyValue, propName });

        targetColumnName = myMappingControlAttributes.getTargetColumnName(); 

        // no mapper codes for this column
        if ((myMappingControlAttributes.getOriginalAttributes())==null) 
        {
          continue;
        } 

        aList = myMappingControlAttributes.getOriginalAttributes(); 
        if (dbg_finest) dbg.fine("InsertHP_ProcessorChip.insert()-- the original list is {0}",new Object[]{aList});

        // only the first mapper code is used
        Iterator aItr = aList.iterator();
        if ( aItr.hasNext() ) 
        {
          mapperCode = (String)aItr.next();

          // A null result leaves the column unset in the bean; the instance is still written and
          // nothing is added to uncollectedAttributes here.
          parsedPropertyValue = 
          getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, originalPropertyValue, categoryName);

          if (parsedPropertyValue!=null) 
          {
            if (dbg_finest)
              dbg.finest("InsertHP_ProcessorChip.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
                       	new Object[]{targetColumnName, mapperCode, originalPropertyValue, parsedPropertyValue});

            // put the value in the bean
            myChip.populateBean(targetColumnName, parsedPropertyValue);

          } else if (dbg_finest)
            dbg.finest("InsertHP_ProcessorChip.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
                       	new Object[]{targetColumnName, mapperCode, originalPropertyValue});
        }

        parsedPropertyValue = null; aList=null; originalPropertyValue =null; originalProperty=null;
        prop=null;
      } // end foreach CollectionElementContent
        
      // Data is set in the DataBean, so write it to the database; clean up
      if (!myWbemWriteDatabase.isWriteToDB())
      {
        if (dbg_finest)
          dbg.finest("InsertHP_ProcessorChip.insert() -- data NOT needed to be written to the database");
      } else {
        if (dbg_finest)
          dbg.finest("InsertHP_ProcessorChip.insert() -- Writing DataBean {0}", new Object[]{targetTableName});

        // Must run after the mapping loop. It overwrites the identity and copied columns on the
        // filled bean and deletes the matched row, so write then stores one merged row in place of
        // that row.
        loadSpecialCaseValues(myChip, uniqueID, slotNumber);
        int retWrite = write(myChip);
        // if write returns a negative value, then all attributes in this CollectionListElementContent should
        // be added to the main failure list
        if (retWrite<0) 
          putAllAttributesInUncollectedList(myMappingControl.getElementContent()); 
        myChip = null;
      } 
    } 

    return this.uncollectedAttributes;
  } 
  // -----------------------------------------------------------------------------------
  private void loadSpecialCaseValues(CIM_Processor myChip, String deviceID, String slotNumber)
  {
    // Reads this node's cim_Processor rows using a template bean with the node ID and snapshot ID
    // -1, the same pair that new rows receive below.
    DataOperations dOp = new DataOperations();
    CIM_Processor loadChip = new CIM_Processor();
    loadChip.setNodeID(myWbemWriteDatabase.getNodeID());
    loadChip.setSnapshotID(new Long(-1));

    boolean insertMode = true;

    //select then delete the processor data
    try
    {
      Object[] locBeans = dOp.readArray ( loadChip );    
      if (locBeans.length > 0) {
        for (int i = 0; i < locBeans.length; i++)
        {  
          loadChip = (CIM_Processor)locBeans[i]; 
          dbg.finest("  InsertHP_ProcessorChip.loadSpecialCaseValues()device,  name  "+
          			  loadChip.getDeviceID()+loadChip.getName());
          // The row of this chip's slot (the location insert keys it on the slot number) with no
          // ArchitectureRevision is taken as the one waiting for chip data; it relies on the
          // location insert having created it first.
          if (loadChip.getArchitectureRevision() == null && loadChip.getDeviceID().equals(slotNumber))
          { insertMode = false; 
            // Stops at the first match, so loadChip points at that row; only the update branch
            // reads it.
            break;
          }
        }
      } else {
        insertMode = true;
      }
      if (insertMode)
      {
        // No waiting row: the Tag value is not used, and SystemName, DeviceID and Name all become
        // "default", so every unmatched chip of a node gets the same identity.
        myChip.setNodeID(myWbemWriteDatabase.getNodeID());
        myChip.setSnapshotID(new Long(-1));
        myChip.setCreationClassName ("CIM_Processor");
        dbg.finest("  InsertHP_ProcessorChip.loadSpecialCaseValues()-- setting cim_Processor.DeviceID to \"{0}\" due to no existing row entry", new Object[]{ "default" });
        myChip.setSystemName ("default");
        myChip.setDeviceID ("default");
        myChip.setName ("default");
      }
      else {
        // Identity comes from the matched row except DeviceID, which becomes the Tag value. For
        // example, a location row with DeviceID "3" and Name "3" merged with Tag "X" is stored as
        // DeviceID "X", Name "3", and no longer matches slot "3" for a later chip.
        myChip.setCreationClassName (loadChip.getCreationClassName());
        myChip.setSystemName (loadChip.getSystemName());
        myChip.setDeviceID (deviceID); 
        myChip.setName (loadChip.getName());
        // These six setters run after the mapping loop, so for these columns the stored row's
        // values replace any mapped ones, including nulls.
        myChip.setOtherIdentifyingInfo(loadChip.getOtherIdentifyingInfo());
        myChip.setProcessorLocation_CellNumber(loadChip.getProcessorLocation_CellNumber());
        myChip.setCurrentClockSpeed(loadChip.getCurrentClockSpeed());
        myChip.setFamily(loadChip.getFamily());
        myChip.setDataWidth(loadChip.getDataWidth());
        myChip.setUniqueID(loadChip.getUniqueID());
        // The row is deleted before insert calls write, so the merged bean replaces it rather than
        // sitting beside it.
        dOp.delete(loadChip);
        dbg.finest("  InsertHP_ProcessorChip.loadSpecialCaseValues()-- setting cim_Processor.DeviceIDto \"{0}\" of existing row entry", new Object[]{ deviceID });
      }
    } catch (Exception jException) {
    	// Errors are logged and not rethrown; insert still writes the bean with whatever fields
    	// were set before the failure.
    	dbg.error("  InsertHP_ProcessorChip.loadSpecialCaseValues()-- Exception {0} accessing cim_Processor", 
    			   new Object[]{ jException.getMessage() });
    	dbg.exception(jException);
    }
  }
}
