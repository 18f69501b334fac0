/*
 * Post-processes parsed values for two kinds of CIM attribute after the CimBasicParser step. Each
 * of the twelve parseRaw and mergeRaw overrides calls the superclass method. Only when that
 * returns 0 does it pass the field name and the shared ParsedDetachedData to sanityCheck, whose
 * code becomes the result. sanityCheck either maps the NIS server type through DCEnumMapper or
 * turns a free-space fraction into a whole used-space percentage, writing the new value back.
 * Values of any other attribute are left as they are.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 *  Extends CimBasicParser with post-processing of parsed values
 *  for a few specific CIM attributes.
 */
public class CimMergeParser extends CimBasicParser {
	/**
	 * Holds the same DebugSubsystem instance as DataMapper.dbg, so messages go through that
	 * subsystem.
	 */
	public static DebugSubsystem dbg = DataMapper.dbg;
	/**
	 * perform final sanity checks etc. on parsed results
	 *@param attrName the triplet<Class>.<Attribute>.<OperatingSystemName>
	 *@param parsedData the result string wrapped with a String result code
	 * <br/> handled attrNames:
	 *   HPUX_NISServerService.ServerType.HPUXDMI
	 *   names containing dc_PercentSpaceUsed
	 *@return result code
	 */
	public int sanityCheck(String attrName, ParsedDetachedData parsedData){
		// attrName must not be null, because equalsIgnoreCase is called on it directly. The result
		// is 7 only when the percentage conversion throws, and 0 for every other path, including
		// names that match neither test.
		String parsedValue = parsedData.getParsedValue();

		if (attrName.equalsIgnoreCase("HPUX_NISServerService.ServerType.HPUXDMI")) {
			// The literal name, not attrName, is passed as the lookup key, so a name differing
			// only in case still looks up the canonical spelling; "0" is passed as the third
			// argument for every value.
			String mergedValue = DCEnumMapper.lookup("HPUX_NISServerService.ServerType.HPUXDMI", parsedValue, "0");
			parsedData.setParsedValue(mergedValue);

		} else if (-1 < attrName.indexOf("dc_PercentSpaceUsed")){
			try {
				// convert the free-space fraction to a used-space percentage
				float parsed = Float.parseFloat(parsedValue);
				// For "0.25", 100 * (1 - 0.25) gives 75.0 and "75" is stored. intValue truncates,
				// so "0.333" gives 66.7 and is stored as "66".
				Float result = new Float(100f * (1f - parsed));
				String parsedIntVal = String.valueOf((result.intValue()));
				parsedData.setParsedValue(parsedIntVal);

				dbg.finer("  CimMergeParser.sanityCheck()-- for dc_PercentSpaceUsed, "
					+"parsedVal (was \"{0}\") parsed to {1}", new Object[]{parsedValue, parsedIntVal});				
			} catch(Exception e){
				if (dbg.check(5)) {
					dbg.error("  CimMergeParser.sanityCheck() -- parsedVal={0} caused {1} <== please FIX!",
						new Object[]{parsedValue, e.getMessage()});
					dbg.exception(e);
				}
				// A null value (NullPointerException) or a non-numeric one (NumberFormatException)
				// ends here; parsedData keeps its old value.
				return 7;
			}
		}

		return 0;
	}
	
	public int parseRawWmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA, ParsedDetachedData parsedData){
		int retVal = super.parseRawWmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		// Unlike CimMacAddrParser, only code 0 leads to the check; every other superclass code is
		// returned unchanged.
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawLinuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawLinuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawNskWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawNskWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxDmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxDmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	/**
	 * The merge variants follow the same rule, checking whatever the superclass merge leaves in
	 * parsedData.
	 */
	public int mergeRawWmiData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWmiData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawLinuxWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawLinuxWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawNskWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawNskWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxDmiData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxDmiData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}
}
