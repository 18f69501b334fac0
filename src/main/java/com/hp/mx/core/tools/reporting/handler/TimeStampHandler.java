/*
 * Report column handler that formats epoch millisecond strings as localized date and time text.
 * mapping and convertBootupTime both parse the string with Long.parseLong, wrap the Date in
 * MxDateAndTime for the locale and return its SIM-format string; mapping logs the result and any
 * error to the Reports subsystem, while convertBootupTime drops errors silently. The table-name
 * overload always returns an empty string.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Date;
import java.util.Locale;

public class TimeStampHandler implements mappingIfc {    
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public TimeStampHandler() {
    }

    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        return "";
    }

    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }

    
    public String mapping(String colName, String key, Locale locale) {
        String timeString = "";
        try {
            if (key != null && key.length() > 0) {
                // The key is milliseconds since the epoch, so "0" formats the epoch start; a
                // non-numeric key such as "12a" throws, is caught, and the method returns an empty
                // string.
                long lStr = Long.parseLong(key);
                Date myDate = new Date(lStr);
                MxDateAndTime dat = new MxDateAndTime(locale,myDate);
                timeString =
                    dat.getDateTimeStringSIMFormat();
                    DebugOutput.log (Reports,
                             25  ,
                             "TimeStampHandler/mapping string =" 
                              + timeString);
            }
            

        } catch (Exception e) {        
            DebugOutput.log (Reports,
                             25  ,
                             "TimeStampHandler/mapping error =" +e.getMessage());
        }
        return timeString;
    }
    
    public String convertBootupTime(String str, Locale locale) {
        String timeString = "";
        try {
            // Null, empty or unparsable input yields an empty string with no log entry.
            if (str != null && str.length() > 0) {
                long lStr = Long.parseLong(str);
                Date myDate = new Date(lStr);
                MxDateAndTime dat = new MxDateAndTime(locale, myDate);
                timeString =
                    dat.getDateTimeStringSIMFormat();
            }
            

        } catch (Exception e) {        
        }
        return timeString;
    }

}
