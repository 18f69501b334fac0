package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * RawNParDataHelper assists in the selection of nPar pertinent data which is collected.
 *
 */
public class RawNParDataHelper {
   
   /** Debug Subsystem for Data Collection */
   public static DebugSubsystem dbg = DcGlobals.detDbug;

	/** stash-away this nPar complex CellAssignments array (of int)  */
	private int myCplxCellAssignments[] = null;

	/** <P> the nPar partition is (internally) identified by myPartitionID which is 
    *  the value stored in myCplxCellAssignments[] for each cell of that partition.
    *      e.g.   nPar partition 0 will be identified by myPartitionID=0 </P>
    */
   private int myPartitionID = -1;

	/** the number of cells assigned to the currently identified nPar partition.
    * This field is assigned when setPartitionSlots() is invoked
    */
   private int myPartitionCellCount = 0;

	/** holds relevant cell indices (which correspond also to cell SlotIDs).
    * This field is assigned when setPartitionSlots() is invoked.
    */
	private int[] myPartitionCellIDs = null;

	/**
	 * No-arg form leaves myCplxCellAssignments null, so setCellAssignments() or recycle() must run
	 * before setPartitionSlots() can compute anything.
	 */
	public RawNParDataHelper() {

	};//constructor

	public RawNParDataHelper(CIMInstance nparComplexInstance) {

    	// A null instance only logs an error here, leaving the cell assignments null and every
    	// later trim call returning null.
    	setCellAssignments(nparComplexInstance);

	};//constructor


   public int[] getCellAssignments()
   {
      // Returns the stored array itself, so a caller changing its elements changes what
      // setPartitionSlots() matches against.
      return myCplxCellAssignments;
   }//method

    /** stash-away pertinent HP_NParComplex data (for later use)
     */
    public void setCellAssignments(CIMInstance nparComplexInstance)
    {
      // On null input the previous assignments are kept, not cleared; recycle() with null
      // therefore reuses the old complex data.
      if (null == nparComplexInstance) {
         if (dbg.check(5))
           dbg.error("  RawNParDataHelper.setCellAssignments()-- input nparComplexInstance is NULL!");
      }//if
      else {
         // Index i of this array is the cell slot, and its value is the partition owning that
         // cell; setPartitionSlots() depends on that layout.
         myCplxCellAssignments = RawCIMProperty.intArray(nparComplexInstance, "CellAssignments");

         if (dbg.check(40))
            dbg.finest("  Exit RawNParDataHelper.setCellAssignments()");
      }//else

    }//method


   /** reinitialize for another potential round of data collection
    */
   public void recycle(CIMInstance nparComplexInstance) {

      // Partition state is reset after the new assignments are stored, so -1 again marks "no
      // partition found" until trimIrrelevantPartitions() runs.
      setCellAssignments(nparComplexInstance);

   	myPartitionID = -1;
   	myPartitionCellCount = 0;
   	myPartitionCellIDs = null;

   };//recycle

	/** determines ID of local nPar partition (which this DC considers/relevant)
    *    from the input nparPartitionInstanceList and then computes its cells.
    *
    * @return the CIM instance last examined, which is the local nPar partition
    *         when one was found
    */ 
   public CIMInstance trimIrrelevantPartitions(List nparPartitionInstanceList)
   {
     // Debug levels are checked once up front so each loop iteration avoids repeated level
     // lookups.
     boolean trError = dbg.check(5);
     // Null and empty lists are treated alike and leave myPartitionID and the cell list untouched.
     if ((null == nparPartitionInstanceList) || (nparPartitionInstanceList.isEmpty())) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantPartitions()-- rtn NULL due to input nparPartitionInstanceList is NULL or EMPTY!");
			return null;
     }//if
      
     boolean trFine = dbg.check(40);
     CIMInstance curCimInst = null;
     boolean isLocalPartition;
     final String IS_PARTITION_LOCAL = "IsLocalPartition";
     final String PARTITION_ID = "PartitionID";
     int cimInstCount = nparPartitionInstanceList.size();
     // Only the first instance flagged local is used; any later local instance is never read.
     for (int i=0; i<cimInstCount; i++) {
         // A failure reading one instance is logged and the loop moves on, so one bad instance
         // does not stop the search.
         try {
           curCimInst = (CIMInstance) nparPartitionInstanceList.get(i);
					isLocalPartition = RawCIMProperty.booleanValue(curCimInst, IS_PARTITION_LOCAL);
           if (isLocalPartition) {
	            myPartitionID = RawCIMProperty.intValue(curCimInst, PARTITION_ID);

               if (trFine) {
                 dbg.fine("  RawNParDataHelper.trimIrrelevantPartitions()-- myPartitionID={0}", new Object[] {new Integer(myPartitionID)});
					}//if
                 
                 //skip the remaining input instances, they are from other (remote) nPar partitions
	               break;
           }//if
         }
         catch (Exception e) {
            boolean trWarn = dbg.check(10);
            if (trWarn)
              dbg.warning("  RawNParDataHelper.trimIrrelevantPartitions()-- EXCEPTION when handling current curCimInst={0}", new Object[] {curCimInst});

            if (trError)
              dbg.exception(e);
         }//catch
     }//for

	   // Runs even when no local partition was found; then myPartitionID stays -1 (unless set
	   // earlier) and setPartitionSlots() only logs an error.
	   setPartitionSlots();
       
	   // When no instance is local this is the last list element, not a local partition, so
	   // callers cannot tell the two cases apart from the return value.
	   return (curCimInst);

   };//trimIrrelevantPartitions

   
	/** computes the Cell SlotIDs within the local nPar partition and 
    *    assigns them to this.myPartitionCellIDs[]
    *
    *  Precondition: myPartitionID and myCplxCellAssignments[] must have been
    *                setup/assigned prior to invoking this method.
    *          @see this.setCellAssignments(CIMInstance nparComplexInstance)
    */ 
	public void setPartitionSlots() 
	{
     boolean trError = dbg.check(5);
     // Both early returns leave myPartitionCellIDs and myPartitionCellCount as they were, so the
     // trim methods may see values from a previous round.
     if (null == myCplxCellAssignments) {
        if (trError)
          dbg.error("   RawNParDataHelper.setPartitionCells()-- myCplxCellAssignments is NULL!");

			return;
     }
     else if (-1 == myPartitionID) {
        if (trError)
          dbg.error("   RawNParDataHelper.setPartitionCells()-- myPartitionID is not yet set!");

			return;
     }//if
      
     boolean trFiner = dbg.check(40);
     try {
        StringBuffer sb = new StringBuffer();
        int n = myCplxCellAssignments.length;
        // Sized to the whole complex because, at most, every cell belongs to this partition; only
        // the first myPartitionCellCount entries are valid.
        myPartitionCellIDs = new int[n];
        myPartitionCellCount = 0;
        for (int i=0; i<n; i++) {
           // Example: assignments {0,1,0,-1} with myPartitionID=0 give myPartitionCellIDs starting
           // {0,2} and myPartitionCellCount=2.
           if (myCplxCellAssignments[i] == myPartitionID) {
              myPartitionCellIDs[myPartitionCellCount] = i;
              myPartitionCellCount++;

              if (trFiner)
                sb.append(i).append(" ");
           }//if
        }//for

        if (trFiner)
          dbg.finer("   Exit RawNParDataHelper.setPartitionCells()-- myPartitionCellIDs=[ {0}], myPartitionCellCount={1}", new Object[] {sb, new Integer(myPartitionCellCount)});
    }catch (Exception e) { if (trError) dbg.exception(e); }

  };//setPartitionSlots


   /** discards all the Cells which do NOT belong to this local nPar partition.
    * I.e. only the Cells which are pertinent to the local nPar partition
    *  (i.e. myPartitionID) will be retained.
    *
    * @param nparCellInstanceList a list of all HP_NParCell instances collected 
    * @return a Vector containing (only) the HP_NParCell (CIM) instances which are pertinent 
    *          (i.e. belong) to the local nPar partition.
	 */
   public Vector trimIrrelevantCells(List nparCellInstanceList)
   {
     boolean trError = dbg.check(5);
     if ((null == nparCellInstanceList) || (nparCellInstanceList.isEmpty())) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantCells()-- rtn NULL due to input nparCellInstanceList is NULL or EMPTY!");
		  return null;
     }//if

	  // A count of zero means setPartitionSlots() found no cells or never ran, so no cell can
	  // match and null is returned instead of an empty Vector.
	  if (0>=myPartitionCellCount) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantCells()-- rtn NULL due to myPartitionCellCount={0}!", new Object[] {new Integer(myPartitionCellCount)});
		  return null;
     }//if
     
     boolean trFiner = dbg.check(20);
     CIMInstance curCimInst = null;
     final String CELL_SLOT_ID = "SlotID";
     Vector okCimInstList = new Vector(5);

		 int cimInstCount = nparCellInstanceList.size();
		 for (int i=0; i<cimInstCount; i++) {
           try {
              curCimInst = (CIMInstance) nparCellInstanceList.get(i);

    		    // The cell's SlotID is compared with the cell indices stored from CellAssignments.
    		    int curCellID = RawCIMProperty.intValue(curCimInst, CELL_SLOT_ID);
		        // Linear scan over the partition's cells; the break keeps an instance from being
		        // added twice.
		        for (int j=0; j<myPartitionCellCount; j++) {
			         if (myPartitionCellIDs[j] == curCellID) {
                    okCimInstList.add(curCimInst);
                    
      	            if (trFiner)
                       dbg.finer("  RawNParDataHelper.trimIrrelevantCells()-- retain HP_NParCell instance with SlotID={0}", new Object[] {new Integer(curCellID)});

	                 break;
    		      }//if
		        }//for
           }//try
           catch (Exception e) {
              boolean trWarn = dbg.check(10);
              if (trWarn)
                dbg.warning("  RawNParDataHelper.trimIrrelevantCells()-- EXCEPTION when handling current curCimInst={0}", new Object[] {curCimInst});

              if (trError)
                dbg.exception(e);
           }//catch
		 }//for

      // The exit summary is gated on a different level than the per-instance lines.
      trFiner = dbg.check(15);
      if (trFiner)
        dbg.fine("  Exit RawNParDataHelper.trimIrrelevantCells()-- rtn okCimInstList.size={0}, corresponding to myPartitionCellCount={1}", new Object[] {new Integer(okCimInstList.size()), new Integer(myPartitionCellCount)});
       
      return okCimInstList;

	};//trimIrrelevantCells


   /** discards all the IO chassis which are connected to Cells other than to those considered
    *    as local nPar partition. 
    *    All the I/O chassis which are connected to Cells of the local nPar
    *    partition will be retained.
    *
    * @param nparIOChassisInstanceList a list of all relevant HP_NParIOChassis (CIM) instances
    *           which are for trimming.
    * @return a Vector containing only the HP_NParIOChassis (CIM) instances which
    *         are retained and are pertinent for the nPar local partition.
	 */
   public Vector trimIrrelevantIOChassis(List nparIOChassisInstanceList)
   {
     boolean trError = dbg.check(5);
     if ((null == nparIOChassisInstanceList) || (nparIOChassisInstanceList.isEmpty())) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantIOChassis()-- rtn NULL due to input nparIOChassisInstanceList is NULL or EMPTY!");
		  return null;
     }//if

	  if (0>=myPartitionCellCount) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantIOChassis()-- rtn NULL due to myPartitionCellCount={0}!", new Object[] {new Integer(myPartitionCellCount)});
		  return null;
     }//if
     
     boolean trFiner = dbg.check(20);
     CIMInstance curCimInst = null;
     final String CONNECTED_CELL_ID = "ConnectedCellID";
     Vector okCimInstList = new Vector(5);

		 int cimInstCount = nparIOChassisInstanceList.size();
		 for (int i=0; i<cimInstCount; i++) {
           try {
              curCimInst = (CIMInstance) nparIOChassisInstanceList.get(i);
    		    // Chassis are kept by the cell they connect to, not by their own slot number.
    		    int curConnectedCellID = RawCIMProperty.intValue(curCimInst, CONNECTED_CELL_ID);
		        for (int j=0; j<myPartitionCellCount; j++) {
			         if (myPartitionCellIDs[j] == curConnectedCellID) {
                    okCimInstList.add(curCimInst);
      	            if (trFiner)
                       dbg.finer("  RawNParDataHelper.trimIrrelevantIOChassis()-- retain HP_NParIOChassis instance with ConnectedCellID={0}", new Object[] {new Integer(curConnectedCellID)});

	                 break;
    		      }//if
		        }//for
           }//try
           catch (Exception e) {
              boolean trWarn = dbg.check(10);
              if (trWarn)
                dbg.warning("  RawNParDataHelper.trimIrrelevantIOChassis()-- EXCEPTION when handling current curCimInst={0}", new Object[] {curCimInst});

              if (trError)
                dbg.exception(e);
           }//catch
		 }//for

      trFiner = dbg.check(15);
      if (trFiner)
        dbg.fine("  Exit RawNParDataHelper.trimIrrelevantIOChassis()-- rtn okCimInstList.size={0}, corresponding to myPartitionCellCount={1}", new Object[] {new Integer(okCimInstList.size()), new Integer(myPartitionCellCount)});
       
      return okCimInstList;

	};//trimIrrelevantIOChassis


   /** discards all the IO chassis Slots whose ID does not match a Cell of the
    *    local nPar partition. 
    *    All the I/O chassis Slots whose ID matches a Cell of the local nPar
    *    partition will be retained.
    *
    * @param nparIOChassisSlotInstanceList a list of all relevant HP_NParIOChassisSlot (CIM) instances
    *           which are for trimming.
    * @return a Vector containing only the HP_NParIOChassisSlot (CIM) instances which
    *         are retained and are pertinent for the nPar local partition.
	 */
   public Vector trimIrrelevantIOChassisSlot(List nparIOChassisSlotInstanceList)
   {
     boolean trError = dbg.check(5);
     if ((null == nparIOChassisSlotInstanceList) || (nparIOChassisSlotInstanceList.isEmpty())) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantIOChassis()-- rtn NULL due to input nparIOChassisInstanceList is NULL or EMPTY!");
		  return null;
     }//if

	  if (0>=myPartitionCellCount) {
        if (trError)
          dbg.error("  RawNParDataHelper.trimIrrelevantIOChassis()-- rtn NULL due to myPartitionCellCount={0}!", new Object[] {new Integer(myPartitionCellCount)});
		  return null;
     }//if
     
     boolean trFiner = dbg.check(20);
     CIMInstance curCimInst = null;
     final String ID = "ID";
     Vector okCimInstList = new Vector(5);

		 int cimInstCount = nparIOChassisSlotInstanceList.size();
		 for (int i=0; i<cimInstCount; i++) {
           try {
              curCimInst = (CIMInstance) nparIOChassisSlotInstanceList.get(i);
    		    // Slot instances are matched on their ID property against the partition's cell
    		    // indices, the same way cells are matched on SlotID.
    		    int curID = RawCIMProperty.intValue(curCimInst, ID);
		        for (int j=0; j<myPartitionCellCount; j++) {
			         if (myPartitionCellIDs[j] == curID) {
                    okCimInstList.add(curCimInst);
      	            if (trFiner)
                       dbg.finer("  RawNParDataHelper.trimIrrelevantIOChassis()-- retain HP_NParIOChassis instance with ConnectedCellID={0}", new Object[] {new Integer(curID)});

	                 break;
    		      }//if
		        }//for
           }//try
           catch (Exception e) {
              boolean trWarn = dbg.check(10);
              if (trWarn)
                dbg.warning("  RawNParDataHelper.trimIrrelevantIOChassis()-- EXCEPTION when handling current curCimInst={0}", new Object[] {curCimInst});

              if (trError)
                dbg.exception(e);
           }//catch
		 }//for

      trFiner = dbg.check(15);
      if (trFiner)
        dbg.fine("  Exit RawNParDataHelper.trimIrrelevantIOChassis()-- rtn okCimInstList.size={0}, corresponding to myPartitionCellCount={1}", new Object[] {new Integer(okCimInstList.size()), new Integer(myPartitionCellCount)});
       
      return okCimInstList;

	};//trimIrrelevantIOChassisSlot

};//RawNParDataHelper
