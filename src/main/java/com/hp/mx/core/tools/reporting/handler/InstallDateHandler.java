/*
 * Report column handler that turns a CIM datetime string into localized date and time text. The
 * three-argument mapping converts the key to epoch milliseconds with DCDateTimeHelper, wraps it in
 * MxDateAndTime for the given locale and returns its SIM-format string, logging each stage to the
 * Reports subsystem. The table-name overload always returns an empty string and getDisplayName
 * returns the default unchanged.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Date;
import java.util.Locale;

public class InstallDateHandler implements mappingIfc {    

    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public InstallDateHandler() {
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
            // A null or empty key skips conversion and returns an empty string.
            if (key != null && key.length() > 0) {
                DebugOutput.log (Reports,
                   25  ,
                     "InstallDateHandler/mapping starts key = " 
                     + key + "\n"  );
                long timeLong = DCDateTimeHelper.CIMdatetimeToEpochTime(key);
                Date myDate = new Date(timeLong);
                MxDateAndTime dat = new MxDateAndTime(locale,myDate);
                DebugOutput.log (Reports,
                         25  ,
                          "InstallDateHandler/mapping timeLong = " 
                          + timeLong + " date = " + myDate.toString()
                          + "mxDateandTime=" + dat.toString() );
                timeString =
                    dat.getDateTimeStringSIMFormat();
                    DebugOutput.log (Reports,
                             25  ,
                              "InstallDateHandler/mapping string =" 
                              + timeString);
            }
            

        } catch (Exception e) {        
            // Any failure in parsing or formatting is logged, and the method returns timeString,
            // still empty unless the failure came after it was set.
            DebugOutput.log (Reports,
                             25  ,
                              "nstallDateHandler/mapping error =" +e.getMessage());
        }
        return timeString;
    }

}
