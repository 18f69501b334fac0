package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.utilities.DebugSubsystem;

/**
 *   Holds key values that are looked up at runtime before collection:
 *   the CS name, <code>HPUX_OSName</code>, <code>HPUX_SystemName</code>,
 *   the processor name and the processor clock speed.
 */
public class DMILoadKeyValue implements UXDMIConstants {
    private String CSName;
    private String OSName;
    private String systemName;
    private String currentClockSpeed;
    private String CIM_Processor_Name;
    public static DebugSubsystem dbg = DcGlobals.detDbug;

    /**
     * loads KEY attributes Information from the collected Tables
     */
    public void load(DmiCall dmi) {
        dbg.finest("entered DMILoadKeyValue.load()");
        DmiTable csTable = null;
		String value=null;

		//retrieving the key value for HPUX_CSName
		try{
			// A failed call is only logged, so csTable stays null and the key below is stored as
			// null rather than aborting the load.
			csTable=dmi.getInformation("HP-UX Standard Groups Definition","General Information");
		}
		catch (CollectorException ex){
        dbg.error(" DMILoadKeyValue.load() -- error while placing DMI DC call for HPUX_HW_GENERAL_INFORMATION_NAME: {0}"
					,new Object[] { ex.getCause() });
		}
		if (csTable!= null){
			String data[][] = csTable.tableData;
			// Only the first row is read; an empty table throws ArrayIndexOutOfBoundsException,
			// and a null cell throws NullPointerException on trim.
			value =data[0][0].trim();
		}
		CSName=value;
		// The system name is always the same value as the CS name.
		systemName = value;
        dbg.finer(" DMILoadKeyValue.load() --  CSName is {0}",new Object[] { CSName });
		
		// Both are reset so a failed lookup cannot reuse the previous table or value.
		value=null;
		csTable=null;
		//retrieving the key value for HPUX_OSName
		try{
			csTable=dmi.getInformation("HP-UX Standard Groups Definition","Operating System");
		}
		catch (CollectorException ex){
        dbg.error(" DMILoadKeyValue.load() -- error while placing DMI DC call for HPUX_HW_OPERATING_SYSTEM_NAME: {0}"
,new Object[] { ex.getCause() });
		}
		if (csTable!= null){
			String data[][] = csTable.tableData;
			value =data[0][1].trim();
		}
		OSName=value;
        dbg.finer(" DMILoadKeyValue.load() --  OSName is {0}",new Object[] { OSName });

		value=null;
		csTable=null;
		//retrieving the key values for Processor Name and Clock Speed
		try{
			csTable=dmi.getInformation("HP-UX Standard Groups Definition","Host System");
		}
		catch (CollectorException ex){
        dbg.error(" DMILoadKeyValue.load() -- error while placing DMI DC call for HPUX_HW_HOST_SYSTEM_NAME: {0}"
,new Object[] { ex.getCause() });
		}
		// When the table is missing, the processor name and clock speed keep their values from any
		// earlier load instead of being cleared.
		if (csTable!= null){
			String data[][] = csTable.tableData;
			// Columns 8 and 15 of the first row are read, so the Host System table must have at
			// least 16 columns.
			CIM_Processor_Name =data[0][8].trim();
			currentClockSpeed =data[0][15].trim();
		}
        dbg.finer(" DMILoadKeyValue.load() --  CIM_Processor_Name is {0}",new Object[] { CIM_Processor_Name });
        dbg.finer(" DMILoadKeyValue.load() --  currentClockSpeed is {0}",new Object[] { currentClockSpeed });
		dbg.finest("exited  DMILoadKeyValue.load()");
	}

    /**
     * Returns the CSName
     * @return
     */
    public String getCSName() {
        return CSName;
    }


	/**
	 * Returns the OSName
	 * @return
	 */
	public String getOSName()	{
		return OSName;
	}

	/**
	 * Returns the Sysname
	 * @return
	 */
	public String getSystemName()	{
		return systemName;
	}

	/**
	 * Returns the Processor Clock Speed
	 * @return
	 */
	public String getCurrentClockSpeed()	{
		return currentClockSpeed;
	}

	/**
	 * Returns the Processor Name
	 * @return
	 */
	public String getCIM_Processor_Name()	{
		return CIM_Processor_Name;
	}

}//end class
