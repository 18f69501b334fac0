/*
 * Turns each collected CIM instance into a cim_Processor row keyed on its SlotNumber, which is the
 * row that the processor chip insert later finds by slot. insert fills a fresh bean for each
 * instance through the mapping control and the data mapper. When writing is enabled,
 * loadSpecialCaseValues either adopts the identity of an existing row for that slot that has no
 * cell number, deleting that row, or gives the bean the slot as DeviceID and Name. write then
 * stores the bean. A failed write puts the whole mapping's attributes into the returned
 * uncollected list.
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

public class InsertHP_ProcessorLocation extends InsertCIMData
{
	  public static DebugSubsystem dbg = DcGlobals.detDbug;
	  /**
	   * Shared instance: insert stores its argument and its result in instance fields, so each
	   * call overwrites the previous call's state.
	   */
	  public static InsertHP_ProcessorLocation current = new InsertHP_ProcessorLocation();

	  public InsertHP_ProcessorLocation()
	  {
	    uncollectedAttributes = new Vector(10,10);
	  }

	  /** Insert a cim_Processor row for each CIMInstance, returning the attributes that could not be collected */
	  public Vector insert(WbemWriteDatabase wbemWriteDatabase)
	  {
	    ArrayList aList = null; ArrayList<CollectionListElementContent> lceList = null;
	    String originalProperty = "";
	    String originalPropertyValue = ""; String prop = ""; String parsedPropertyValue = "";
	    CIM_Processor myChip = null;
	    String targetTableName = ""; String targetColumnName = ""; String mapperCode = "";
	    CollectionListElement myMappingControl = null;
	    CollectionListElementContent myMappingControlAttributes = null;

	    myWbemWriteDatabase = wbemWriteDatabase;
	    targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
	    dbg.finer("InsertHP_ProcessorLocation.insert()-- processing {0}, which contains {1}  CIM Instances",
	    		 new Object[]{targetTableName, new Integer(myWbemWriteDatabase.myCimInstanceVector.size()) });
	    // Reset on each call so the returned vector lists only this call's failures.
	    this.uncollectedAttributes = new Vector(10,10);
	    boolean dbg_finest = dbg.check(40);
	    // Both log checks are taken once per call and gate the costlier log calls inside the
	    // loops.
	    boolean dbg_finer = dbg.check(20);

	    Iterator thisItr = myWbemWriteDatabase.myCimInstanceVector.iterator();
	    while ( thisItr.hasNext() )
	    {
	      CIMInstance cIN = (CIMInstance)thisItr.next();
	      // The slot number is the key: it is passed on as the DeviceID to match against or to
	      // create.
	      String uniqueID = extractValueFromInstance(cIN, prop="SlotNumber");
	      dbg.finest("InsertHP_ProcessorChip.insert()- slotNumber"+uniqueID+" "+cIN);

	      myMappingControl = myWbemWriteDatabase.myMappingControl;        
	      lceList = myMappingControl.getElementContent();
	     
	      String categoryName  = myMappingControl.getCategoryName(); // used by DataMapper
	      
	      StringBuffer s = null;
	      if (dbg_finest)
	      {
	        s = new StringBuffer("InsertHP_ProcessorLocation.insert()-- There are {0} properties available; nodeId={1}");
	        dbg.finest(s.toString(), new Object[]{ new Integer(cIN.getProperties().size()), myWbemWriteDatabase.getNodeID() });
	      }

	      myChip = new CIM_Processor();

	      // populate the new cim_Processor object

	      for ( Iterator lceItr = lceList.iterator(); lceItr.hasNext(); ) 
	      {
	        myMappingControlAttributes = (CollectionListElementContent)lceItr.next();
	        originalProperty = myMappingControlAttributes.getCollectionAttribute().getPropertyname(); 
	        String propName = originalProperty.trim();
	        originalPropertyValue = extractValueFromInstance(cIN, propName);
	        
	        if (dbg_finest)
	          dbg.finest("InsertHP_ProcessorLocation.insert()-- value={0} for property {1}",
	                        	new Object[]{ originalPropertyValue, propName });

	        // Content entries with no mapper-code list are skipped after their property has been
	        // read, so their column stays unset in the bean.
	        targetColumnName = myMappingControlAttributes.getTargetColumnName(); 

	        // no mapper codes for this column
	        if ((myMappingControlAttributes.getOriginalAttributes())==null) 
	        {
	          continue;
	        } 

	        aList = myMappingControlAttributes.getOriginalAttributes(); 
	        if (dbg_finest) dbg.finest("InsertHP_ProcessorLocation.insert()-- the original list is {0}",new Object[]{aList});

	        // only the first mapper code is used
	        Iterator aItr = aList.iterator();
	        if ( aItr.hasNext() ) 
	        {
	          mapperCode = (String)aItr.next();

	          // Only the first code in the list reaches the data mapper; a null result just leaves
	          // the column unset.
	          parsedPropertyValue = 
	          getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode, originalPropertyValue, categoryName);

	          if (parsedPropertyValue!=null) 
	          {
	            dbg.finer("InsertHP_ProcessorLocation.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue={3}",
	                       	new Object[]{targetColumnName, mapperCode, originalPropertyValue, parsedPropertyValue});

	            // put the value in the bean
	            myChip.populateBean(targetColumnName, parsedPropertyValue);

	          } else if (dbg_finest)
	            dbg.finest("InsertHP_ProcessorLocation.insert() -- DataMapper for column {0}, attr {1}, and raw value=\"{2}\" returned parsedValue=NULL",
	                       	new Object[]{targetColumnName, mapperCode, originalPropertyValue});
	        }

	        parsedPropertyValue = null; aList=null; originalPropertyValue =null; originalProperty=null;
	        prop=null;
	      } // end foreach CollectionElementContent
	        
	      // Data is set in the DataBean, so write it to the database; clean up
	      if (!myWbemWriteDatabase.isWriteToDB())
	      {
	        if (dbg_finer)
	          dbg.finer("InsertHP_ProcessorLocation.insert() -- data NOT needed to be written to the database");
	      } else {
	        if (dbg_finest)
	          dbg.finest("InsertHP_ProcessorLocation.insert () -- Writing DataBean {0}", new Object[]{targetTableName});
	        // Runs after the mapping loop and before write. It sets the identity columns on the
	        // filled bean and deletes any matched row, so write leaves one row for an adopted
	        // slot.
	        loadSpecialCaseValues(myChip, uniqueID );
	        int retWrite = write(myChip);
	        // One failed write marks every attribute of this mapping as uncollected, not just a
	        // single column.
	        if (retWrite<0) 
	          putAllAttributesInUncollectedList(myMappingControl.getElementContent()); 
	        myChip = null;
	      } 
	    } 

	    return this.uncollectedAttributes;
	  } 
	  // -----------------------------------------------------------------------------------
	  private void loadSpecialCaseValues(CIM_Processor myChip, String slotNumber)
	  {
	    DataOperations dOp = new DataOperations();
	    CIM_Processor loadChip = new CIM_Processor();
	    loadChip.setNodeID(myWbemWriteDatabase.getNodeID());
	    // This template bean selects this node's rows with snapshot ID -1, the same pair given to
	    // new rows below.
	    loadChip.setSnapshotID(new Long(-1));
	    String sysName = "default";
	    boolean insertMode = true;

	    //select then delete the processor data
	    try
	    {
	      Object[] locBeans = dOp.readArray ( loadChip );    
	      if (locBeans.length > 0) {
	        for (int i = 0; i < locBeans.length; i++)
	        {  
	          loadChip = (CIM_Processor)locBeans[i]; 
	          dbg.finest("  InsertHP_Location.loadSpecialCaseValues() deviceID  "+
	          			  loadChip.getDeviceID()+ " " +slotNumber);
	   
	          // A row counts as waiting only if its DeviceID equals the slot and its cell number
	          // is still null. A row for the slot whose cell number is already set is not reused,
	          // so a new row for the slot is inserted beside it.
	          if (loadChip.getDeviceID().equals(slotNumber)
	              && loadChip.getProcessorLocation_CellNumber() == null)
	          { insertMode = false; 
	            break;
	          }
	        }
	      } else {
	        insertMode = true;
	      }

	      if (insertMode)
	      {
	        // No waiting row: the slot becomes both DeviceID and Name. For example, slot "3" gives
	        // DeviceID "3" and Name "3", which is the DeviceID the chip insert compares with its
	        // slot number.
	        myChip.setNodeID(myWbemWriteDatabase.getNodeID());
	        myChip.setSnapshotID(new Long(-1));
	        myChip.setCreationClassName ("CIM_Processor");
	        sysName = "default";
	        myChip.setSystemName(sysName);
	        myChip.setDeviceID(slotNumber);
	        myChip.setName(slotNumber);
	        dbg.finest("  InsertHP_ProcessorLocation.loadSpecialCaseValues()-- setting cim_Processor.DeviceID to \"{0}\" due to no existing row entry",
	      		          new Object[]{ slotNumber });
	      }
	      else {
	        // Only these four identity columns carry over; every other column of the deleted row
	        // is replaced by what the mappings put in myChip.
	        myChip.setCreationClassName (loadChip.getCreationClassName());
	        dbg.finer("  InsertHP_ProcessorLocation.loadSpecialCaseValues()-- setting cim_Processor.DeviceID to \"{0}\" of existing row entry",
	        		new Object[]{  loadChip.getDeviceID() });
	        myChip.setSystemName (loadChip.getSystemName());     
	        myChip.setDeviceID (loadChip.getDeviceID());
	        myChip.setName (loadChip.getName());
	        // The row is deleted before write so the adopted identity is stored once, not twice.
	        dOp.delete(loadChip);
	      }
	    } catch (Exception jException) {
	    	// Errors are logged and not rethrown; insert still writes the bean with whatever
	    	// identity had been set before the failure.
	    	dbg.error("  InsertHP_ProcessorLocation.loadSpecialCaseValues()-- Exception {0} accessing cim_Processor", 
	    			   new Object[]{ jException.getMessage() });
	    	dbg.exception(jException);
	    }
	  } //loadSpecial
}
