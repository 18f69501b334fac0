package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class is responsible for invoking the correct static method
 * on DCDateTimeHelper and converting the return value to a String.
 *  
 */

public class CimDateTimeMapper {
    public static DebugSubsystem dbg = DataMapper.dbg;

    /**
     * The trace flags are read once when the class loads, so later changes to the debug level do
     * not affect this class's logging.
     */
    public static boolean tr10 = dbg.check(10);

    public static boolean tr20 = dbg.check(20);

    /**
     * This method returns the result of calling the
     * DCDateTimeHelper method identified by methodName.
     * Either the converted value, "-12345" on a
     * NumberFormatException, or the rawValue will
     * be returned by this method.
     * 
     * @param methodName The name of the method to be obtained from DCDateTimeHelper
     * @param rawValue The value to be parsed by methodName
     * @return The return value of methodName or rawValue if methodName is not recognized.
     */
    public static String map(String methodName, String rawValue) {

        // The message prefix is built on every call, even when tracing is off, and a null rawValue
        // is appended as "null".
        StringBuffer m = new StringBuffer(" CimDateTimeMapper.map(");
        m.append(methodName);
        m.append(", ");
        m.append(rawValue);
        m.append(", )-- ");
        // A null or empty method name is a pass-through, not an error; rawValue is returned as is,
        // possibly null.
        if ((null == methodName) || methodName.equalsIgnoreCase("")) {
            // // No method is specified -- rtn rawValue -- no method is invoked
            if (tr10) {
                dbg.warning("{0} bad methodName -- rtn rawValue", new Object[] { m });
            }
            return rawValue;
        }
        // Method names are matched without regard to case, and the first match wins.
        if (methodName.equalsIgnoreCase("ElapsedSecondsToEpochTime")) {
            try {
                // rawValue must be a decimal long; for example "3600" parses and is handed on,
                // while "1h" or null ends in the catch below.
                long rawLong = Long.parseLong(rawValue);
                long timeLong = DCDateTimeHelper.ElapsedSecondsToEpochTime(rawLong);
                return Long.toString(timeLong);
            } catch (NumberFormatException e) {
                // bad rawValue or bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rawValue or bad rtnValue from DCDateTimeHelper.ElapsedSecondsToEpochTime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                // "-12345" is the in-band marker for a failed conversion; callers receive it as an
                // ordinary string, so it must not clash with a real result.
                return "-12345";
            }
        }
        // For this and the following methods only NumberFormatException is caught; any other
        // exception from DCDateTimeHelper reaches the caller.
        if (methodName.equalsIgnoreCase("DMIDateToEpochTime")) {
            try {
                // // rawValue is now assumed to be a DMI date
                long timeLong = DCDateTimeHelper.DMIDateToEpochTime(rawValue);
                return Long.toString(timeLong);
            } catch (NumberFormatException e) {
                // bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rtnValue from DCDateTimeHelper.DMIDateToEpochTime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                return "-12345";
            }
        }
        if (methodName.equalsIgnoreCase("CIMdatetimeToEpochTime")) {
            try {
                // // rawValue is now assumed to be a CIM date
                long timeLong = DCDateTimeHelper.CIMdatetimeToEpochTime(rawValue);
                return Long.toString(timeLong);
            } catch (NumberFormatException e) {
                // bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rtnValue from DCDateTimeHelper.CIMdatetimeToEpochTime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                return "-12345";
            }
        }
        if (methodName.equalsIgnoreCase("TimezoneFromCIMdatetime")) {
            try {
                // // rawValue is assumed to be a CIM date
                short timezone = DCDateTimeHelper.TimezoneFromCIMdatetime(rawValue);
                // The timezone is a short, so the result is its decimal text, for example "-300".
                return Short.toString(timezone);
            } catch (NumberFormatException e) {
                // bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rtnValue from DCDateTimeHelper.TimezoneFromCIMdatetime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                return "-12345";
            }
        }
        if (methodName.equalsIgnoreCase("HPUXTimestrToEpochTime")) {
            try {
                // // rawValue is assumed to be a HPUX date
                long epochTime = DCDateTimeHelper.HPUXTimestrToEpochTime(rawValue);
                return Long.toString(epochTime);
            } catch (NumberFormatException e) {
                // bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rtnValue from DCDateTimeHelper.HPUXTimestrToEpochTime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                return "-12345";
            }
        }
        if (methodName.equalsIgnoreCase("HPUXTimestampToEpochTime")) {
            try {
                // // rawValue is assumed to be a HPUX date
                long epochTime = DCDateTimeHelper.HPUXTimestampToEpochTime(rawValue);
                return Long.toString(epochTime);
            } catch (NumberFormatException e) {
                // bad rtnValue from DCDateTimeHelper
                if (tr10) {
                    dbg.warning("{0} bad rtnValue from DCDateTimeHelper.HPUXTimestampToEpochTime() -- rtn a conspicuosly unlikely value of -12345", new Object[] { m });
                    dbg.exception(e);
                }
                return "-12345";
            }
        }

        // // No recognized method is specified -- rtn rawValue -- no method is invoked
        if (tr10) {
            dbg.warning("{0} unrecognized methodName -- rtn rawValue", new Object[] { m });
        }
        // An unrecognized method name is treated like a missing one and returns rawValue
        // unchanged.
        return rawValue;
    }
}
