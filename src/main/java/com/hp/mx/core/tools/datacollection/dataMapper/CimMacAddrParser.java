/*
 * Normalises a MAC address value after the inherited CimBasicParser step has produced it. Each of
 * the twelve parseRaw and mergeRaw overrides first calls the superclass method with the same
 * arguments. Only when that returns 0 or 9 does it pass the shared ParsedDetachedData to
 * sanityCheck, whose code then becomes the result. sanityCheck strips a two-character hex prefix
 * and, when no colon is present, has addDelimeters rebuild the value as colon-separated pairs,
 * which it writes back.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 *  Parses MAC address values for CIM Elements and Properties.
 *
 * <ol>
 * <li>A null or empty value is reported and returned with result code 6.</li>
 * <li>A "0x" (or "0X") in the value causes the first two characters to be stripped.</li>
 * <li>If the value has no colons, colon delimiters are added every two characters.</li>
 * </ol>
 */
public class CimMacAddrParser extends CimBasicParser {
	/**
	 * Holds the same DebugSubsystem instance as DataMapper.dbg, so this parser logs through that
	 * subsystem and its level checks.
	 */
	public static DebugSubsystem dbg = DataMapper.dbg;
	/**
	 * Returns 6 when the value is null or empty, or cannot be split into pairs, and 0 otherwise;
	 * parsedData is written only when colons are added.
	 */
	public int sanityCheck(String attrName, ParsedDetachedData parsedData){
		String s1 = parsedData.getParsedValue();
		StringBuffer msg = new StringBuffer(" CimMacAddrParser.sanityCheck("
			+ attrName + ", ) -- MACaddr=" + s1);

		// The null test must come first, since calling equalsIgnoreCase on a null value would
		// throw.
		if (null == s1 || s1.equalsIgnoreCase("")){
			dbg.warning("{0}, problem encountered, just return incoming s1={1}", new Object[]{msg, s1});
			return 6;
		}

		boolean hasLeading0x = false;
		// indexOf matches at any position, and either match removes the first two characters, e.g.
		// "0x001122334455" becomes "001122334455"; a match implies at least two characters, so
		// substring(2) stays in range.
		int ix1 = s1.indexOf("0x");
		int ix2 = s1.indexOf("0X");
		String s2;
		if (0 <= ix1 || 0 <= ix2) {
			s2 = s1.substring(2);
			hasLeading0x = true;
		} else {
			s2 = s1;
		}

		// Only add delimiters when none are present yet
		if (0 > s2.indexOf(":")) {
			String s3 = addDelimeters(s2);
			// addDelimeters returns its input unchanged when splitting fails and when the value is
			// only two characters long, so equality means no colon was added. For example "abc"
			// (odd length) or "a" both come back as given and yield 6.
			if (s3.equalsIgnoreCase(s2)){
				dbg.warning("{0}, problem encountered, just return incoming s1={1}", new Object[]{msg, s1});
				return 6;
			} else {
				// s3 is built from s2, so on this path the prefix is gone from the stored value
				// too: "0x001122334455" is stored as "00:11:22:33:44:55".
				parsedData.setParsedValue(s3);
				dbg.finer("{0}, replaced by {1}", new Object[]{msg, s3});
			}
		} else if(hasLeading0x){
			dbg.finer("{0}, parsed to {1}", new Object[]{msg, s2});
		} else {
			dbg.finest("{0}, needs no further processing", new Object[]{msg});
		}
		return 0;
	}

	/**
	 * Add delimeters to a MAC Address of the form xxxxxxxxxxxx.
	 *
	 *@param machMacAddr  MAC Address obtained from remote machines.
	 *@return MAC Address of the form xx:xx:xx:xx:xx:xx.
	 */
	 public String addDelimeters(String machMacAddr) {

		// s, i and j are declared outside the try so the catch block can log how far the split
		// got.
		String s = "";
		int i=2; int j=4;

		try {
			s = machMacAddr.substring(0,2);
				// j always stays i + 2, so each pass appends ":" plus the next pair. For an odd
				// length the last substring runs past the end and throws; a length under 2 already
				// throws at the first substring.
				for (i=2, j=4; i < machMacAddr.length(); i=i+2, j=j+2) {
				s = s + ":" + machMacAddr.substring(i, j);
			}
			return s;

		} catch (Exception e) {
			if (dbg.check(5)) {
				dbg.error("  CimMacAddrParser.addDelimeters({0})-- "
					+"{1} -- s={2}, i={3}, j={4} -- just rtn incoming machMacAddr as is",
					new Object[]{machMacAddr, e.getMessage(), s, new Integer(i), new Integer(j)});
				dbg.exception(e);
			}
			// Whether or not dbg.check(5) lets the error be logged, failure returns the input as
			// is, which sanityCheck detects by comparison.
			return machMacAddr;
		}
	}

	/**
	 * Codes 0 and 9 both lead to sanityCheck, whose 0 or 6 replaces the superclass code, so a 9
	 * never leaves this method; other codes skip the check.
	 */
	public int parseRawWmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA, ParsedDetachedData parsedData){
		int retVal = super.parseRawWmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawLinuxWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawLinuxWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawNskWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawNskWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawWbemData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawWbemData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int parseRawHpuxDmiData(String clazz, String field, String rawData, String detailedData, boolean isBSA,
		ParsedDetachedData parsedData){
		int retVal = super.parseRawHpuxDmiData(clazz, field, rawData, detailedData, isBSA, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	/**
	 * The merge variants take a collection of raw values but apply the same post-check to whatever
	 * the superclass merge leaves in parsedData.
	 */
	public int mergeRawWmiData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWmiData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawLinuxWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawLinuxWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawNskWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawNskWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawWbemData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawWbemData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}

	public int mergeRawHpuxDmiData(String clazz, String field, Collection rawData, String detailedData,
		ParsedDetachedData parsedData){
		int retVal = super.mergeRawHpuxDmiData(clazz, field, rawData, detailedData, parsedData);
		if(0 == retVal || 9 == retVal){
			retVal = this.sanityCheck(field, parsedData);
		}
		return retVal;
	}
}
