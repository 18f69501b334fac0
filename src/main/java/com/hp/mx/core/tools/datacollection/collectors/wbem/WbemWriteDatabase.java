package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 *
 * This class selects an insertion strategy (Strategy pattern); the various strategies of inserting 
 * data into the corresponding database are specified in the respective InsertCIMData classes.
 *
 */
public class WbemWriteDatabase {

	/**
	 * the mapping control element
	 */
	public CollectionListElement myMappingControl;

	/**
	 * Vector of cimInstance objects of the source classname
	 */
	public Vector myCimInstanceVector;

	/**
	 * DataMapper set via setDataMapper
	 */

	public DataMapper myDataMapper;

	/**
	 * sasid to be set for the host
	 */
	private Long nodeID;

	/**
	 * unsasid to be set for this mx crawl execution
	 */
	private Long snapshotID = null;

	/**
	 * boolean to denote whether insertion should be attempted or not
	 */
	private boolean writeToDB;

	public static DebugSubsystem dbg = DcGlobals.detDbug;

	// attributes missed by the last insertion; null until populateAndStoreCIMData runs
	private Vector missedAttributes;


	/**
	 * WbemWriteDatabase Constructor
	 * 
	 * @param nodeID long value of the nodeID
	 * @param snapshotID long  value snapshotID	
	 * @param toBeWritten boolean indicating whether to write into DB 
	 */
	public WbemWriteDatabase(Long nodeID, Long snapshotID,boolean toBeWritten){		
		this.nodeID = nodeID;
		this.snapshotID = snapshotID;
		this.writeToDB = toBeWritten;
	}

	/**
	 * Returns missedAttributes List
	 * 
	 * @return the missedAttributes
	 */
	public Vector getMissedAttributes() {
		// Returns null until populateAndStoreCIMData has run at least once.
		return missedAttributes;
	}		

	/**
	 * Uses the strategy pattern to store the data into MX datastore
	 * 
	 * @param cimInstanceVector the Vector containing Cim Instance objects
	 * @param clElement the matching element in the activeMappings Repository
	 */
	public void populateAndStoreCIMData(Vector cimInstanceVector, CollectionListElement clElement) {		
		//since the pattern is repetitive, so setting the variables accessible to the strategy 
		//classes 
		this.myMappingControl = clElement;
		// Both fields must be assigned before the strategy runs, because insert receives this
		// object and reads the mapping and instances from it.
		this.myCimInstanceVector = cimInstanceVector;
		// A new strategy object is created on every call, and its result replaces the missed
		// attributes from any earlier call.
		this.missedAttributes = getInsertionStrategy().insert(this);		
	}

	/**
	 * Depending upon the target table name and source table name, it will 
	 * choose the corresponding insertion strategy 
	 * 
	 * @return InsertCIMData
	 */
	private InsertCIMData getInsertionStrategy(){

		InsertCIMData ret;


		// Both names are read from the current mapping control, so populateAndStoreCIMData must
		// set myMappingControl first; a null source class name throws here.
		String srcClassName = myMappingControl.getSourceClassName();
		String tgtClassName = myMappingControl.getTargetTableName();


		// Branch order matters: the first matching test wins, and source-class tests are mixed
		// with target-table tests, so a source class listed higher takes precedence over a target
		// table listed lower. All comparisons ignore case.
		if(srcClassName.equalsIgnoreCase("PG_UnixProcessStatisticalInformation")){
			ret = new InsertPG_UnixProcessStatisticalInformation();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for PG_UnixProcessStatisticalInformation, tgtClass={0}",
					new Object[]{tgtClassName});

		}else if(srcClassName.equalsIgnoreCase("Win32_ComputerSystemProduct")){
			ret = new InsertWin32_ComputerSystemProduct();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for Win32_ComputerSystemProduct, tgtClass={0}",
					new Object[]{tgtClassName});

		}else if(tgtClassName.equalsIgnoreCase("CIM_LogicalDisk")){
			ret = new InsertCIM_LogicalDisk();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for CIM_LogicalDisk, srcClass={0}",
					new Object[]{srcClassName});

		}else if(tgtClassName.equalsIgnoreCase("CIM_OperatingSystem")){
			ret = new InsertCIM_OperatingSystem();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for CIM_OperatingSystem, srcClass={0}",
					new Object[]{srcClassName});

		}else if(tgtClassName.equalsIgnoreCase("CIM_PhysicalMemory")){
			ret = new InsertCIM_PhysicalMemory();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for CIM_PhysicalMemory, srcClass={0}",
					new Object[]{srcClassName});

		}else if(srcClassName.equalsIgnoreCase("HP_ProcessorLocation")||
				srcClassName.equalsIgnoreCase("HPUX_ProcessorLocation")){
			ret = new InsertHP_ProcessorLocation();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for HP_ProcessorLocation");

		}else if(srcClassName.equalsIgnoreCase("HP_ProcessorChip")){
			ret = new InsertHP_ProcessorChip();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for HP_ProcessorChip");


		}else if(tgtClassName.equalsIgnoreCase("CIM_Processor")){
			ret = new InsertCIM_Processor();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for CIM_Processor");

		} else if(srcClassName.equalsIgnoreCase("HP_EtherNetPort")){
			ret = new InsertHP_EthernetPort();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for HP_EthernetPort");

		}   else if(srcClassName.equalsIgnoreCase("HP_LANEndPoint")){
			ret = new InsertHP_LANEndPoint();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for HP_LANEndPoint");

		}  else if(tgtClassName.equalsIgnoreCase("CIM_NetworkAdapter")){
			ret = new InsertCIM_NetworkAdapter();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Strategy Implementation for CIM_IPProtocolEndPoint, srcClass={0}",
					new Object[]{srcClassName});

		}   else {
			ret = new InsertDefault();
			dbg.finest("WbemWriteDatabase.getInsertionStrategy()-- Default Strategy Implementation, srcClass={0}, tgtClass={1}",
					new Object[]{srcClassName,tgtClassName});
		}

		return ret;
	}

	/**
	 * @return the nodeID
	 */
	public Long getNodeID() {
		return this.nodeID;
	}

	/**
	 * @return the snapshotID
	 */
	public Long getSnapshotID() {
		return this.snapshotID;
	}

	/**
	 * @param nodeID the nodeID to set
	 */
	public void setNodeID(Long nodeID) {
		this.nodeID = nodeID;
	}

	/**
	 * @param snapshotID the snapshotID to set
	 */
	public void setSnapshotID(Long snapshotID) {
		this.snapshotID = snapshotID;
	}


	/**
	 * @param writeToDB the writeToDB to set
	 */
	public void setWriteToDB(boolean writeToDB) {
		this.writeToDB = writeToDB;
	}

	/**
	 * @return the writeToDB
	 */
	public boolean isWriteToDB() {
		return this.writeToDB;
	}



	/**
	 * Set the DataMapper Instance to this class
	 * @param dataMapper
	 */
	public void setDataMapper(DataMapper dataMapper) {
		this.myDataMapper = dataMapper;
	}

}
