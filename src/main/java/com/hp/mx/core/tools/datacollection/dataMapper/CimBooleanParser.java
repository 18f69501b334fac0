package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

/**
 * <br>
 *  Class:	<b>CimBooleanParser</b>
 *<br> 
 *<br>
 * Parser for string-local-data-type CIM data -- the type for the CIMOM
 * being <tt>boolean</tt>. This parser works by doing the parsing functions
 * of its superclass {@link CimBasicParser}, and then doing a sanity check.
 * <br>
 */
public class CimBooleanParser extends CimBasicParser {

	/**
	 * method that normalizes a weakly typed boolean value. <br>
	 * null, empty and "0" become "false"; "1" becomes "true", and any
	 * non-false value of CIM_IPRoute.IsStatic becomes "true". Other values are left as they are.
	 * 
	 * @param attrName
	 * @param parsedData
	 * 
	 * @return always 0
	 * 
	 */
	public int sanityCheck(String attrName, ParsedDetachedData parsedData) {
		// The value is read back from parsedData, so whatever the superclass parse or merge left
		// there is what gets normalized; nothing here looks at rawValue directly.
		String parsedVal = parsedData.getParsedValue();

		// Null and empty are checked first so the equalsIgnoreCase calls below never run on a null
		// value.
		if((null == parsedVal) || (0 == parsedVal.length())) {
			parsedData.setParsedValue("false");
		} else if (parsedVal.equalsIgnoreCase("0")) {
			parsedData.setParsedValue("false");
		} else if (attrName.equalsIgnoreCase("CIM_IPRoute.IsStatic") && !parsedVal.equalsIgnoreCase("false")) {
			parsedData.setParsedValue("true");
		} else if (parsedVal.equalsIgnoreCase("1")) {
			parsedData.setParsedValue("true");
		}

		// Normalization never fails, so callers that chain on rc always see success from this
		// step.
		return 0;
	}

	/**
	 * method that supports the parsing of raw WMI data for CIM boolean.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawWmiData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		// The sanity check runs only when the superclass parse returned 0; a nonzero rc is passed
		// back untouched and the value is not normalized.
		int rc = super.parseRawWmiData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if(0 == rc ) {
			// On success rc becomes 0 again, since sanityCheck always returns 0.
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}

	/**
	 * method that supports the parsing of raw WBEM data for CIM boolean from a
	 * HPUX system.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawHpuxWbemData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		int rc = super.parseRawHpuxWbemData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}

	/**
	 * method that supports the parsing of raw WBEM data for CIM boolean from a
	 * Linux system.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawLinuxWbemData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		int rc = super.parseRawLinuxWbemData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if( 0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that supports the parsing of raw WBEM data for CIM boolean from a
	 * NSK system.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawNskWbemData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		int rc = super.parseRawNskWbemData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that supports the parsing of raw WBEM data for CIM boolean.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawWbemData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		int rc = super.parseRawWbemData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}

	/**
	 * method that supports the parsing of raw HPUX-DMI data for CIM boolean.
	 * 
	 * @param attrName
	 * @param rawValue
	 * @param isAKeyAttr
	 * 
	 * @return rc for operation
	 * 
	 */
	public int parseRawHpuxDmiData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
		int rc = super.parseRawHpuxDmiData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that merges a set of raw WMI data for CIM boolean. 
	 * 
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawWmiData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		// Same pattern for merges: the merged value from the superclass is normalized only if the
		// merge reported success.
		int rc = super.mergeRawWmiData(catName, attrName, rawValues, method, parsedData);

		if( 0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}

	/**
	 * method that merges a set of raw WBEM data for CIM boolean from 
	 * an HPUX system.
	 * 
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawHpuxWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		int rc = super.mergeRawHpuxWbemData(catName, attrName, rawValues, method, parsedData);

		if( 0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that merges a set of raw WBEM data for CIM boolean from 
	 * a Linux system.
	 * 
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawLinuxWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		int rc = super.mergeRawLinuxWbemData(catName, attrName, rawValues, method, parsedData);

		if( 0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that merges a set of raw WBEM data for CIM boolean from 
	 * a NSK system.
	 * 
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawNskWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		int rc = super.mergeRawNskWbemData(catName, attrName, rawValues, method, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}

		return rc;
	}

	/**
	 * method that supports the parsing of a set of raw WBEM data for CIM boolean. <br>
	 * CIM boolean values are not always returned as real booleans, so the
	 * merged value is normalized by sanityCheck().
	 * <br>
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		int rc = super.mergeRawWbemData(catName, attrName, rawValues, method, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}

	/**
	 * method that merges a set of raw HPUX DMI data for CIM boolean from 
	 * a system with DMI data.
	 * 
	 * @param attrName
	 * @param rawValues
	 * 
	 * @return rc for operation
	 * 
	 */
	public int mergeRawHpuxDmiData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
		int rc = super.mergeRawHpuxDmiData(catName, attrName, rawValues, method, parsedData);

		if(0 == rc ) {
			rc = sanityCheck(attrName, parsedData);
		}
		
		return rc;
	}


}
