package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * <br> Class: <b>CimHexNumberParser</b> <br> <br> This is the specific
 * subclass of {@link CimBasicParser} that supports parsing of hex numbers.
 * A value with a "0x" prefix or an "h" suffix, a value starting with '0', or
 * a value containing non-decimal chars is interpreted as hex and converted
 * to its decimal form. <br>
 *  
 */
public class CimHexNumberParser extends CimBasicParser {
    public static DebugSubsystem dbg = DataMapper.dbg;

    /**
     * method that performs the correct sanity or type-checking methods on the
     * parsedValue according to the meaning of this datatype.
     * 
     * @param attrName
     * @param parsedData
     * 
     * @return 0 on success, else the error code also set on parsedData
     * 
     */
    public int sanityCheck(String attrName, ParsedDetachedData parsedData) {
        // The finer-trace flag is read on each call, unlike the class-level flags in
        // CimDateTimeMapper.
        boolean trFiner = dbg.check(20);

        // // all target values of this type must be hex, so just convert
        // according to that interpretation
        int rc = 0;
        String s = parsedData.getParsedValue();

        // Null and empty values are both rejected with code 9, which is stored on parsedData and
        // also returned.
        if (null == s) {
            if (trFiner) {
                dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- parsedVal is null!", new Object[] { attrName });
            }
            rc = 9;
            parsedData.setErrorCode(rc);
            return rc;
        }
        int len = s.length();
        if (0 == s.length()) {
            if (trFiner) {
                dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- parsedVal is empty!", new Object[] { attrName });
            }
            rc = 9;
            parsedData.setErrorCode(rc);
            return rc;
        }

        String hexStr = null;
        // The "0x" prefix is matched without regard to case, so "0X1F" becomes "1F".
        if (s.regionMatches(true, 0, "0x", 0, 2)) {
            hexStr = s.substring(2, len);
        } else if ('h' == s.charAt(--len)) {
            hexStr = s.substring(0, len);
        } else {
            // neither "0x" prefix nor "h" suffix
            if (numStrContainsNonDecimalChars(s) || ('0' == s.charAt(0))) {
                // // string contains at least one non-decimal char or
                // first-char is '0' -- must be hex
                if (trFiner) {
                    dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- treating parsedVal \"{1}\" as hex, as it either starts with '0' or contains non-decimal chars!", new Object[] { attrName,
                            s });
                }
                hexStr = s;
            } else {
                // // pure decimal integer value not starting with '0' -- not
                // treated as hex
                if (trFiner) {
                    dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- parsedVal \"{1}\" is not hex!", new Object[] { attrName, s });
                }
                // A pure decimal value without a leading '0' is an error for this type, not passed
                // through.
                rc = 9;
                parsedData.setErrorCode(rc);
                return rc;
            }
        }

        try {
            // Parsing uses a signed long, so anything above 7FFFFFFFFFFFFFFF, or an empty hexStr such as
            // the result of "0x" or "h", throws and ends with code 7. For example "0x1F" gives
            // "31".
            String val = Long.toString(Long.parseLong(hexStr, 16));
            parsedData.setParsedValue(val);
            if (trFiner) {
                dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- parsedVal \"{1}\" = {2} in hex", new Object[] { attrName, s, val });
            }
        } catch (NumberFormatException e) {
            if (trFiner) {
                dbg.finer("  CimHexNumberParser.sanityCheck()--{0}-- NumberFormatException when attempting to treat target string \"{1}\" as hex", new Object[] { attrName, s });
            }
            // Code 7 separates "not valid hex" from code 9, "missing value or not hex-shaped".
            rc = 7;
            parsedData.setErrorCode(rc);
            return rc;
        }

        return rc;
    }

    /**
     * method that determines whether the given <tt>String</tt> contains a
     * non-decimal char.
     * 
     * @param numStr
     * 
     * @return true if numStr does not parse as a decimal int
     * 
     */
    public boolean numStrContainsNonDecimalChars(String numStr) {
        try {
            // Any value that is not a decimal int returns true, including values too large for an
            // int, a sign alone, or whitespace, and not only values with letters.
            Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            if (dbg.check(40)) {
                dbg.finest("   CimHexNumberParser.numStrContainsNonDecimalChars({0})-- rtn true!", new Object[] { numStr });
            }
            return true;
        }
        return false;
    }

    /**
     * method that supports the parsing of raw WMI data for hex numbers.
     * 
     * @param attrName
     * @param rawValue
     * @param isAKeyAttr
     * 
     * @return rc for operation
     * 
     */
    public int parseRawWmiData(String catName, String attrName, String rawValue, String method, boolean isAKeyAttr, ParsedDetachedData parsedData) {
        // The superclass parse must succeed before the hex conversion replaces the parsed value.
        int rc = super.parseRawWmiData(catName, attrName, rawValue, method, isAKeyAttr, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that supports the parsing of raw WBEM data for hex numbers from a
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

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that supports the parsing of raw WBEM data for hex numbers from a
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

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that supports the parsing of raw WBEM data for hex numbers from a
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

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that supports the parsing of raw WBEM data for hex numbers.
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

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that supports the parsing of raw HPUX-DMI data for hex numbers from a
     * system with DMI data.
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

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WMI data for hex numbers.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawWmiData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawWmiData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for hex numbers from an HPUX
     * system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawHpuxWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawHpuxWbemData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for hex numbers from a
     * Linux system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawLinuxWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawLinuxWbemData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for hex numbers from a
     * NSK system.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawNskWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawNskWbemData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw WBEM data for hex numbers.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawWbemData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawWbemData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

    /**
     * method that merges a set of raw HPUX DMI data for hex numbers from
     * any system with HPUX-DMI data.
     * 
     * @param attrName
     * @param rawValues
     * 
     * @return rc for operation
     * 
     */
    public int mergeRawHpuxDmiData(String catName, String attrName, Collection rawValues, String method, ParsedDetachedData parsedData) {
        int rc = super.mergeRawHpuxDmiData(catName, attrName, rawValues, method, parsedData);

        if (0 == rc) {
            rc = sanityCheck(attrName, parsedData);
        }

        return rc;
    }

}
