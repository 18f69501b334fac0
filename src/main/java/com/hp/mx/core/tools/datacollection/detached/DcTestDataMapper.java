/*
 * Runs a fixed series of DataMapper parse and merge calls against one device's collection controls
 * and writes every result to the debug tracer as a diagnostic aid. sanityCheck picks a protocol
 * code from the controls, builds a DataMapper and feeds it literal class names, attribute names
 * and raw values. log prints each returned ParsedDetachedData, while mergelog prints them and also
 * gathers their parsed values into a shared Vector that is then handed to parseMergeSetValues.
 * Nothing is returned, and exceptions raised inside the checks are traced rather than thrown.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Vector;

/**
 * This class tests some of the things for the DataMapper
 */

public class DcTestDataMapper {
    
    /**
     * Shared tracer taken from DcGlobals; it is public, static and not final, so every method here
     * writes through whatever instance the field holds when it runs, including one assigned from
     * elsewhere.
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;

	/**
	 * The class holds no instance state and all of its methods are static, so an instance is never
	 * needed to run the checks.
	 */
	public DcTestDataMapper() {
	}
	
    /**
     * Runs DataMapper sanity checks, only at debug level 40 and only for
     * the single watched device IP address.
     */
    public static void sanityCheck(DcParameters dcParams, CollectorControls dcCtls) {
        
		// The whole check is skipped unless the tracer is enabled at level 40, so in normal runs
		// this method costs only that test before returning.
		if( dbg.check(40)) {

		      // Only one device address, compared ignoring case, is checked, and every other
		      // device returns here. The address is read before the try, so an exception from
		      // reading it is not caught by the handler at the end of this method.
		      if ( !dcCtls.getDevIpAddr().equalsIgnoreCase("203.0.113.52")) {
		    	  
		    	  return;
		      }
			
			try {

				int protocol;
				int devKey = dcCtls.getDevKey();
		        // HP-UX DMI takes precedence: if both DMI and WBEM collection are enabled,
		        // protocol 3 is chosen and the CIMOM profile is never read. For WBEM the profile
		        // is matched exactly and case-sensitively, so a value such as "linux" falls
		        // through to the generic code 8.
		        if (dcCtls.getCollectHpuxDmi()) {
		            protocol = 3; // HP-UX DMI
				} else if (dcCtls.getCollectWbem()) {
		            String cimomProfile = dcCtls.getCimomProfile();
		            if (cimomProfile.equals("Windows")) {
		                protocol = 4; // Windows WBEM
					} else if (cimomProfile.equals("HP-UX")) {
		                protocol = 5; // HP-UX WBEM
					} else if (cimomProfile.equals("Linux")) {
		                protocol = 6; // Linux WBEM
					} else if (cimomProfile.equals("NonStop")) {
		                protocol = 7; // NonStop WBEM
					} else { 
		                protocol = 8; // generic WBEM
		            }	
				} else {
	                // With neither protocol enabled, no DataMapper is built and none of the checks
	                // below run.
	                dbg.finest("  EXIT DcTestDataMapper.sanityCheck()-- no protocol set!");
	                return;
				}
			
				// The mapper is built from the controls' own user storage and update object list,
				// together with the device key and the chosen protocol code.
				DataMapper dm =
				    new DataMapper(devKey, protocol, dcCtls.getUserStorage(), dcCtls.getUpdateObjList());
			
				// Each parseValue call passes a class name, an attribute name that may carry a
				// #number or a dotted suffix, and a literal raw value. The returned collection is
				// printed by log, which also handles a null or empty result.
				log(dm.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.Name#11", "HP-UX"));
				log(dm.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.Name#580", "Microsoft Windows 2000 Professional|C:\\WINNT|\\Device\\Harddisk0\\Partition2"));
				log(dm.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.MaxNumberOfProcesses", "4294967295"));
	
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.CreationClassName", "Win32_NetworkAdapter"));
			
				dbg.finest("** DcTestDataMapper.sanityCheck()-- about to call CIM_NetworkAdapter.PermanentAddresses#7 "
                        + "with 12:34:46:78:90:AB, 11AA22BB33CC, 0x123456789ABC & 1");
				
				// The same attribute is parsed with colon-separated, 0x-prefixed, plain hex and
				// single-digit inputs, so their results appear next to each other in the trace.
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.PermanentAddress#7", "12:34:46:78:90:AB"));			    
				
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.PermanentAddress#7", "0x123456789ABC")); //hex w/0x			    
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.PermanentAddress#7", "11AA22BB33CC")); //hex w/o 0x
				
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.PermanentAddress#7", "1"));

				// test for #ovwrSysName
				dbg.finest("** DcTestDataMapper.sanityCheck()-- about to call CIM_Chassis.dc_SystemName to test OVERWRITE_WITH_DEVNAME");
				
				// This call runs before setDevName and the one after it runs with a device name
				// set, so the two traces show the attribute's output without and with a name on
				// the mapper. The name set here stays on dm for every later call.
				log(dm.parseValue("CIM_Chassis", "CIM_Chassis.dc_SystemName", "bogus:-)"));

				dm.setDevName("bogus.bogussite.boguscorp.example");
				log(dm.parseValue("CIM_Chassis", "CIM_Chassis.dc_SystemName", "bogus1"));
				
				log(dm.parseValue("CIM_LogicalDisk", "CIM_LogicalDisk.SystemName", "bogus2"));
				
				log(dm.parseValue("CIM_IPRoute", "CIM_IPRoute.SystemName", "bogus3"));
				
				log(dm.parseValue("CIM_MediaAccessDevice", "CIM_MediaAccessDevice.SystemName", "bogus4"));
				log(dm.parseValue("CIM_NetworkAdapter", "CIM_NetworkAdapter.SystemName", "bogus5"));
				log(dm.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.CSName", "bogus6"));
				
				log(dm.parseValue("CIM_PowerSupply", "CIM_PowerSupply.SystemName", "bogus7"));
				log(dm.parseValue("CIM_Process", "CIM_Process.CSName", "bogus8"));
				log(dm.parseValue("CIM_Processor", "CIM_Processor.SystemName", "bogus9"));
				log(dm.parseValue("CIM_Sensor", "CIM_Sensor.SystemName.PG_SMARTStateSensor", "bogus10"));
				log(dm.parseValue("CIM_Sensor", "CIM_Sensor.SystemName.CIM_Tachometer", "bogus11"));
				log(dm.parseValue("CIM_Sensor", "CIM_Sensor.SystemName.CIM_TemperatureSensor", "bogus12"));
				log(dm.parseValue("CIM_Sensor", "CIM_Sensor.SystemName.CIM_VoltageSensor", "bogus13"));
				log(dm.parseValue("CIM_Sensor", "CIM_Sensor.SystemName.PG_DiskUsageSensor", "bogus14"));
				log(dm.parseValue("HPUX_DNSService", "HPUX_DNSService.SystemName", "bogus15"));
				log(dm.parseValue("HPUX_NISServerService", "HPUX_NISServerService.SystemName", "bogus16"));
				log(dm.parseValue("HPUX_NTPService", "HPUX_NTPService.SystemName", "bogus17"));
				log(dm.parseValue("CIM_Chassis", "CIM_Chassis.SerialNumber#58", "0123456789ABCDEF"));
				
				log(dm.parseValue("CIM_Chassis", "CIM_Chassis.OtherIdentifyingInfo#60", ":-)"));
				
				log(dm.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.Name#3", ":-)"));
				
				log(dm.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.Description#1", ":-)"));
				log(dm.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4.HPUXDMI", ":-)"));				
				log(dm.parseValue("CIM_ComputerSystem", "CIM_ComputerSystem.PrimaryOwnerContact#2", ":-)"));
				log(dm.parseValue("CIM_OperatingSystem", "CIM_OperatingSystem.TotalVisibleMemorySize#162", "1000"));
				log(dm.parseValue("CIM_Processor", "CIM_Processor.CurrentClockSpeed#161", "111"));
				log(dm.parseValue("CIM_Processor", "CIM_Processor.OtherIdentifyingInfo#2160", ":-("));
				log(dm.parseValue("CIM_Processor", "CIM_Processor.Name#2160", ":-O"));
				log(dm.parseValue("CIM_Rack", "CIM_Rack.Name#437", "labhost.example")); //arbitrary contents
				log(dm.parseValue("CIM_SoftwareElement", "CIM_SoftwareElement.Version#164", ":-)"));
				
				// -- setIngrRas entries for CimMerge
				log(dm.parseTmpSetIngrValue("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4[1/2].LINUXWBEM", ":-O"));				
				// v collects parsed ingredient values in the order mergelog adds them. It is then
				// passed to parseMergeSetValues under the attribute name without the [n/2] part.
				Vector v = new Vector();
				mergelog(v, dm.parseTmpSetIngrValue("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4[1/2].LINUXWBEM", ":-O"));				
				mergelog(v, dm.parseTmpSetIngrValue("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4[2/2].LINUXWBEM", ":-|"));
				// -- mergeSetRas entries for CimMerge
				log(dm.parseMergeSetValues("CIM_ComputerSystem", "CIM_ComputerSystem.dc_SystemLocation#4.LINUXWBEM", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = \":-O, :-|\", when DC_attribute.xml is intentionally added "
	                        + "with the \"#wmi:,,; \" operation\n");
				// v is emptied after each merge so that the next merge sees only its own two
				// ingredients.
				v.removeAllElements();
				
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_LogicalVolume","HPUX_LogicalVolume.LogicalExtentSize[1/2].HPUXWBEM","12345"));
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_LogicalVolume", "HPUX_LogicalVolume.LogicalExtentSize[2/2].HPUXWBEM", "54321"));
				log(dm.parseMergeSetValues("HPUX_LogicalVolume", "HPUX_LogicalVolume.LogicalExtentSize.HPUXWBEM", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 670592745, when DC_attribute.xml is intentionally "
	                        + "added with the \"#wmi:*1; \" operation\n");
				v.removeAllElements();
				
				dbg.finest("  DcTestDataMapper.sanityCheck()-- next entry is intentional error, with cap 'o' rawValue instead of zero ('0'), to activate eroor handling --");
				// The three ServerType groups differ only in their raw values (O then 0, 0 then 0,
				// 2 then 4), so their traces can be compared side by side.
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "O"));
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "0"));
				log(dm.parseMergeSetValues("HPUX_NISServerService", "HPUX_NISServerService.ServerType.HPUXDMI", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are "
	                        + "intentionally added with the \"#wmi\" operation in the set "
	                        + "as well as the ingredientAttrib's, the result is actually from CimMergeParser.sanityCheck()"
	                        + "catching lookup failure for \"-12335\"\n");
				v.removeAllElements();
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "0"));
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "0"));
				log(dm.parseMergeSetValues("HPUX_NISServerService", "HPUX_NISServerService.ServerType.HPUXDMI", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are "
	                        + "intentionally added with the \"#wmi\" operations in the set "
	                        + "as well as the ingredientAttrib's, the result is actually from CimMergeParser.sanityCheck()," 
	                        + " which looks up \"10\" for \"0\"\n");
				v.removeAllElements();
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[1/2].HPUXDMI", "2"));
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_NISServerService", "HPUX_NISServerService.ServerType[2/2].HPUXDMI", "4"));
				log(dm.parseMergeSetValues("HPUX_NISServerService", "HPUX_NISServerService.ServerType.HPUXDMI", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 0, when DC_attribute.xml & dcEnumMappings.xml are "
	                        + "intentionally added with the \"#wmi\" operations in the set "
	                        + "as well as the ingredientAttrib's, however, the result is actually from CimMergeParser.sanityCheck() "
	                        + "catching lookup failure for \"7\"\n");
				v.removeAllElements();
				
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_PhysicalVolume", "HPUX_PhysicalVolume.PhysicalExtentSize[1/2].HPUXWBEM", "6789"));
				mergelog(v, dm.parseTmpSetIngrValue("HPUX_PhysicalVolume", "HPUX_PhysicalVolume.PhysicalExtentSize[2/2].HPUXWBEM", "3210"));	
				log(dm.parseMergeSetValues("HPUX_PhysicalVolume", "HPUX_PhysicalVolume.PhysicalExtentSize.HPUXWBEM", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 9999, when DC_attribute.xml is intentionally "
	                        + "added with the \"#wmi:+1; \" operation\n");
				v.removeAllElements();
				
				mergelog(v, dm.parseTmpSetIngrValue("CIM_LogicalDisk", "CIM_LogicalDisk.dc_SpaceUsed#20[1/2].WMI", "6789"));
				mergelog(v, dm.parseTmpSetIngrValue("CIM_LogicalDisk", "CIM_LogicalDisk.dc_SpaceUsed#20[2/2].WMI", "3210"));
					
				log(dm.parseMergeSetValues("CIM_LogicalDisk", "CIM_LogicalDisk.dc_SpaceUsed#20.WMI", v));
				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 3579\n");
				v.removeAllElements();
		
				// The raw values here are in the reverse order of the dc_SpaceUsed group above, so
				// v holds the parsed 3210 first and the parsed 6789 second. Because v keeps
				// insertion order, swapping these two lines changes what parseMergeSetValues
				// receives.
				mergelog(v, dm.parseTmpSetIngrValue("CIM_LogicalDisk", "CIM_LogicalDisk.dc_PercentSpaceUsed#21[1/2].WMI", "3210"));
				
				mergelog(v, dm.parseTmpSetIngrValue("CIM_LogicalDisk", "CIM_LogicalDisk.dc_PercentSpaceUsed#21[2/2].WMI", "6789"));
				
				log(dm.parseMergeSetValues("CIM_LogicalDisk", "CIM_LogicalDisk.dc_PercentSpaceUsed#21.WMI", v));

				dbg.finest("  DcTestDataMapper.sanityCheck()-- expected result = 52.72%\n");
			 
				}
				catch (Exception e) {
					// An exception from protocol selection, mapper construction or any parse call
					// ends the remaining checks. It is traced and not rethrown, so the caller
					// never sees it.
					dbg.finest("  DcTestDataMapper.sanityCheck()-- EXCEPTION in DC DataMapper -- ");
					dbg.exception(e);
		    	}
			}
	}
	
	/**
	 * Prints each element of a parse result as one trace line, filling the {0} to {4} placeholders
	 * with attribute name, raw value, parsed value, index string and error code. A null or empty
	 * collection prints a single message instead. Every element must be a ParsedDetachedData; any
	 * other element throws a ClassCastException, which is traced and stops the remaining elements.
	 */
	public static void log(Collection c) {

		try {
			if ( null == c || c.isEmpty() ) {
				dbg.finest("  DcTestDataMapper.sanityCheck() -- parsedVals is null or empty");
	    	    return;
		    }
	        // The elements are read from the array made by toArray, in the collection's iteration
	        // order.
	        Object[] o =  c.toArray();
		    int n = o.length;
		    for( int i=0; i<n; i++) {
	        	ParsedDetachedData parsedData = (ParsedDetachedData) o[i];
	        	// The error code is boxed in an Integer because the trace arguments are passed as
	        	// an Object array.
	        	dbg.finest("  DcTestDataMapper.sanityCheck()-- AttrName={0}, rawVal=\"{1}\", parsedVal=\"{2}\", parsedIndex={3}, errorCode={4}\n", 
	        			new Object[] {parsedData.getAttrName(), parsedData.getRawValue(), parsedData.getParsedValue(), parsedData.getIndexString(), new Integer(parsedData.getErrorCode())} );
			}
			}		 
			catch (Exception e) {
				dbg.finest("  DcTestDataMapper.sanityCheck() -- EXCEPTION in DC DataMapper -- ");
				dbg.exception(e);
	    	}
		
	}	

	/**
	 * Does what log does and also appends each element's parsed value, which may be null, to v in
	 * the collection's order. For a null or empty c nothing is added, so the following merge
	 * receives fewer ingredients. If an element fails partway, the values added before it stay in
	 * v.
	 */
	public static void mergelog(Collection v, Collection c) {

		try {
			if ( null == c || c.isEmpty() ) {
				dbg.finest("  DcTestDataMapper.sanityCheck() -- parsedVals is null or empty");
	    	    return;
		    }
	        Object[] o =  c.toArray();
		    int n = o.length;
		    for( int i=0; i<n; i++) {
	        	ParsedDetachedData parsedData = (ParsedDetachedData) o[i];
	        	String parsedVal = parsedData.getParsedValue();
	        	v.add(parsedVal);
	        	dbg.finest("  DcTestDataMapper.sanityCheck()-- AttrName={0}, rawVal=\"{1}\", parsedVal=\"{2}\", parsedIndex={3}, errorCode={4}\n", 
	        			new Object[] {parsedData.getAttrName(), parsedData.getRawValue(), parsedVal, parsedData.getIndexString(), new Integer(parsedData.getErrorCode())} );
			}
			}		 
			catch (Exception e) {
				dbg.finest("  DcTestDataMapper.sanityCheck() -- EXCEPTION in DC DataMapper -- ");
				dbg.exception(e);
	    	}
		
	}
}
