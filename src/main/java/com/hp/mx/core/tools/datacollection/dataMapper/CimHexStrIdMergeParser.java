package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * Parser that merges a set of raw numeric values into a single hex string id,
 * two hex digits per value.
 */
public class CimHexStrIdMergeParser extends CimBasicParser {
    public static DebugSubsystem dbg = DataMapper.dbg;

    /**
     * method that performs the sanity check on the parsedValue; this datatype
     * needs no check.
     * 
     * @param attrName
     * @param parsedData
     * 
     * @return always 0
     * 
     */
    public int sanityCheck(String attrName, ParsedDetachedData parsedData) {
        // No check is needed here; mergeRawData has already set the final value, and merge
        // failures are reported by its rc.
        return 0;
    }

    /**
     * method that merges all raw values into one hex string, choosing the
     * merge routine by the class of the first raw value.
     * 
     * @param attrName
     * @param rawValues
     * @param op
     * @param parsedData
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        // need to merge all data into one value outcome
        int rc = 0;
        StringBuffer sb = new StringBuffer();
        // The first element is read without a length check; an empty collection throws inside the
        // try and is turned into code 7.
        Object[] rawVals = rawValues.toArray();

        try {
            // The type is chosen from the first element only; a later element of another class
            // causes a ClassCastException, which the catch reports as code 7.
            if (0 <= rawVals[0].getClass().getName().indexOf("java.lang.Byte")) {
                rc = mergeRawBytes(rawVals, sb);
            } else if (0 <= rawVals[0].getClass().getName().indexOf("java.lang.Short")) {
                rc = mergeRawShorts(rawVals, sb);
            } else if (0 <= rawVals[0].getClass().getName().indexOf("java.lang.Integer")) {
                rc = mergeRawIntegers(rawVals, sb);
            } else if (0 <= rawVals[0].getClass().getName().indexOf("java.lang.StringBuffer")) {
                rc = mergeRawStringBuffers(rawVals, sb);
            } else if (0 <= rawVals[0].getClass().getName().indexOf("java.lang.String")) {
                rc = mergeRawStrings(rawVals, sb);
            } else {
                //// catch-all for unknown type
                if (dbg.check(5)) {
                    dbg.error("  CimHexStrIdMergeParser.mergeRawData() -- rawValues={0} is NOT Bytes, Shorts, Integers, Strings, or StringBuffers <== please FIX!", new Object[] { rawValues });
                }
                return 7;
            }
        } catch (Exception e) {
            if (dbg.check(5)) {
                dbg.error("  CimHexStrIdMergeParser.mergeRawData() -- rawValues={0} caused {1} <== please FIX!", new Object[] { rawValues, e.getMessage() });
                dbg.exception(e);
            }
            return 7;
        }

        // The parsed value is set only after every element has been converted, so no partial
        // string is ever stored.
        parsedData.setParsedValue(sb.toString());

        return rc;
    }

    /**
     * method called by mergeRawData to process the case where these data are in the form of
     * a Java.lang.Byte.  Each byte is written as two hex digits, low nibble first,
     * and the results are concatenated one after another.
     * 
     * @param rawVals data that each needs to be "concatenated" with all others in the list
     * @param parsedVal the StringBuffer that will ultimately contain the complete concatenated value
     * @return  rc for operation
     */
    public int mergeRawBytes(Object[] rawVals, StringBuffer parsedVal) {
        int rc = 0;
        int count = rawVals.length;


        for (int i = 0; i < count; i++) {
            byte b = ((Byte) rawVals[i]).byteValue();
            
            // Digits are written low nibble first, so byte 0x1F gives "f1", not "1f".
            parsedVal.append(Integer.toHexString(b & 0xF));   // // low nibble
        	// b is a sign-extended int, so it is masked to its low byte before the shift;
        	// for example 0xAB gives "b" and then "a", that is "ba". Every byte produces
        	// exactly two digits.
        	parsedVal.append(Integer.toHexString((b & 0xFF) >>> 4));  // // high nibble
        }

        return rc;
    }

    /**
     * method called by mergeRawData to process the case where these data are in the form of
     * a Java.lang.Short.  The low byte of each short is written as two hex digits,
     * low nibble first, and the results are concatenated one after another.
     * 
     * @param rawVals data that each needs to be "concatenated" with all others in the list
     * @param parsedVal the StringBuffer that will ultimately contain the complete concatenated value
     * @return  rc for operation
     */
    public int mergeRawShorts(Object[] rawVals, StringBuffer parsedVal) {
        int rc = 0;
        int count = rawVals.length;


        for (int i = 0; i < count; i++) {
        	// Only the low byte of the short is kept; for example 0x1234 gives "43".
        	byte b = ((Short) rawVals[i]).byteValue();
            
            parsedVal.append(Integer.toHexString(b & 0xF));   // // low nibble
        	parsedVal.append(Integer.toHexString((b & 0xFF) >>> 4));  // // high nibble
        }

        return rc;
    }

    /**
     * method called by mergeRawData to process the case where these data are in the form of
     * a Java.lang.Integer.  The low byte of each int is written as two hex digits,
     * low nibble first, and the results are concatenated one after another.
     * 
     * @param rawVals data that each needs to be "concatenated" with all others in the list
     * @param parsedVal the StringBuffer that will ultimately contain the complete concatenated value
     * @return  rc for operation
     */
    public int mergeRawIntegers(Object[] rawVals, StringBuffer parsedVal) {
        int rc = 0;
        int count = rawVals.length;


        for (int i = 0; i < count; i++) {
        	// Only the low byte of the int is kept, so 300 (0x12C) is encoded as 44 (0x2C), giving
        	// "c2".
        	byte b = ((Integer)rawVals[i]).byteValue();
            
            parsedVal.append(Integer.toHexString(b & 0xF));   // // low nibble
        	parsedVal.append(Integer.toHexString((b & 0xFF) >>> 4));  // // high nibble
       }

        return rc;
    }

    /**
     * method called by mergeRawData to process the case where these data are in the form of
     * a Java.lang.String.  Each String is parsed as a decimal integer whose low byte is
     * written as two hex digits, low nibble first, and the results are concatenated one after another.
     * 
     * @param rawVals data that each needs to be "concatenated" with all others in the list
     * @param parsedVal the StringBuffer that will ultimately contain the complete concatenated value
     * @return  rc for operation
     */
    public int mergeRawStrings(Object[] rawVals, StringBuffer parsedVal) {
        int rc = 0;
        int count = rawVals.length;


        for (int i = 0; i < count; i++) {
        	// Each String must be a decimal integer; for example "31" gives byte 0x1F and then
        	// "f1". A non-numeric string throws and the whole merge ends with code 7.
        	byte b = new Integer((String)rawVals[i]).byteValue();
            
            parsedVal.append(Integer.toHexString(b & 0xF));   // // low nibble
        	parsedVal.append(Integer.toHexString((b & 0xFF) >>> 4));  // // high nibble
        }

        return rc;
    }

    /**
     * method called by mergeRawData to process the case where these data are in the form of
     * a Java.lang.StringBuffer.  Each StringBuffer is parsed as a decimal integer whose low byte is
     * written as two hex digits, low nibble first, and the results are concatenated one after another.
     * 
     * @param rawVals data that each needs to be "concatenated" with all others in the list
     * @param parsedVal the StringBuffer that will ultimately contain the complete concatenated value
     * @return  rc for operation
     */
    public int mergeRawStringBuffers(Object[] rawVals, StringBuffer parsedVal) {
        int rc = 0;
        int count = rawVals.length;


        for (int i = 0; i < count; i++) {
        	byte b = new Integer(((StringBuffer)rawVals[i]).toString()).byteValue();
            
            parsedVal.append(Integer.toHexString(b & 0xF));   // // low nibble
        	parsedVal.append(Integer.toHexString((b & 0xFF) >>> 4));  // // high nibble
        }

        return rc;
    }

    /**
     * method that merges a set of raw WMI data for CimHexStrId.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawWmiData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        // The superclass merge is bypassed; every platform variant shares this hex merge, followed
        // by the check that always returns 0.
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for CimHexStrId from an HP-UX
     * system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawHpuxWbemData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for CimHexStrId from a Linux
     * system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawLinuxWbemData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for CimHexStrId from a NSK
     * system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawNskWbemData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for CimHexStrId.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawWbemData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw HPUX DMI data for CimHexStrId.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawHpuxDmiData(String catName, String attrName, Collection rawValues, String op, ParsedDetachedData parsedData) {
        int rc = mergeRawData(catName, attrName, rawValues, op, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }
}
