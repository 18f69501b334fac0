/*
 * Cleans up the physical package tag after the CimBasicParser step. Each of the twelve parseRaw
 * and mergeRaw overrides calls the superclass method. Only when that returns 0 does it call
 * sanityCheck with a fixed protocol number: 3 for HpuxDmi, 4 for Wmi, 5 for HpuxWbem, 6 for
 * LinuxWbem, 7 for NskWbem and 8 for Wbem. sanityCheck rewrites the value only for
 * CIM_PhysicalElement.Tag.CIM_PhysicalPackage with protocol 7, so only parseRawNskWbemData and
 * mergeRawNskWbemData can change it. Whenever sanityCheck completes, it returns 0.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 *  Extends CimBasicParser with post-processing of the physical package
 *  tag for data fetched from NSK systems.
 */
public class CimNSKTagParser extends CimBasicParser {
	/**
	 * Holds the same DebugSubsystem instance as DataMapper.dbg, so messages go through that
	 * subsystem.
	 */
	public static DebugSubsystem dbg = DataMapper.dbg;

	/**
	 * perform final sanity checks etc. on parsed data
	 *@param attrName the triplet<Class>.<Attribute>.<OperatingSystemName>
	 *@param protocol the protocol used to fetch the data; only 7 is processed
	 *@param parsedData the result string wrapped with a String result code
	 * <br/> known attrNames:
	 * CIM_PhysicalElement.Tag.CIM_PhysicalPackage
	 *@return result code
	 */
	public int sanityCheck(String attrName, int protocol, ParsedDetachedData parsedData){
		// The value is lowercased before any check, so the stored tag comes out lowercase.
		// A null value is left null for the null test below.
		String s = parsedData.getParsedValue();
		// Lowercasing happens before the attribute test, but s is written back only inside the
		// matching branch, so other attributes keep their original case.
		if (null != s) s = s.toLowerCase();

		if (attrName.equalsIgnoreCase("CIM_PhysicalElement.Tag.CIM_PhysicalPackage")
			&& 7 == protocol) {
			if (null != s && ! s.equals("")) {

				// Names look like "disk g0w0.10.drawer1.slot4 (...)":
				// strip the leading "disk " and any trailing parenthesised part.
				dbg.finest(new StringBuffer().append("InsertCIM_PhysicalElement.insert()1-- ").append(s).toString());
				if (s.startsWith("Disk",0) || s.startsWith("disk",0)) {
					// substring(5) drops "disk" and the character after it, e.g. "Disk G0W0.10
					// (x)" lowercases to "disk g0w0.10 (x)" and becomes "g0w0.10 (x)". A value of
					// exactly "disk" is shorter than 5 characters, so substring throws and the
					// exception leaves sanityCheck.
					s = s.substring(5,s.length());
					dbg.finest(new StringBuffer().append("InsertCIM_PhysicalElement.insert()2-- ").append(s).toString());

					// The test needs a "(" after position 0, so a value without one, or starting
					// with one, is kept whole. No trim follows, so "g0w0.10 (x)" becomes "g0w0.10
					// " with its trailing space.
					if (0 < s.indexOf("("))
					{
						s = s.substring(0,s.indexOf("("));
						dbg.finest(new StringBuffer().append("InsertCIM_PhysicalElement.insert()3-- ").append(s).toString());
					}
				}
			} else {
				// A null or empty value is replaced by the literal "ERROR", which is stored in
				// uppercase like any parsed tag.
				s = "ERROR";

			}

			// Values that do not start with "disk" still reach here and are stored lowercased.
			parsedData.setParsedValue(s);
		}

		return 0;
	}
	public int parseRawWmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA, ParsedDetachedData parsedData){
		int retVal = super.parseRawWmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if (0 == retVal){
			// Wmi results pass protocol 4, which sanityCheck never acts on, so this path leaves
			// the value untouched.
			retVal = this.sanityCheck(field, 4, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 5, parsedData);
		}
		return retVal;
	}

	public int parseRawLinuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawLinuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 6, parsedData);
		}
		return retVal;
	}

	public int parseRawNskWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawNskWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			// 7 is the only protocol sanityCheck acts on, so this and mergeRawNskWbemData are the
			// only paths that rewrite the tag.
			retVal = this.sanityCheck(field, 7, parsedData);
		}
		return retVal;
	}

	public int parseRawWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 8, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxDmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxDmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 3, parsedData);
		}
		return retVal;
	}

	/**
	 * The merge variants pass the same protocol number as the parse variant for the same source.
	 */
	public int mergeRawWmiData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWmiData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 4, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxWbemData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxWbemData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 5, parsedData);
		}
		return retVal;
	}

	public int mergeRawLinuxWbemData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawLinuxWbemData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 6, parsedData);
		}
		return retVal;
	}

	public int mergeRawNskWbemData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawNskWbemData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 7, parsedData);
		}
		return retVal;
	}

	public int mergeRawWbemData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWbemData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 8, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxDmiData(String clazz, String field, Collection rawDataCollection, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxDmiData(clazz, field, rawDataCollection, detailedData, parsedData);
		if(0 == retVal){
			retVal = this.sanityCheck(field, 3, parsedData);
		}
		return retVal;
	}
}
