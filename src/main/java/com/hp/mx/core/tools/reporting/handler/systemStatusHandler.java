/*
 * Report column handler that renders a numeric device status as an HTML fragment: an img tag for
 * the status icon followed by the status name localized through the DeviceStatusType resource
 * bundle. Resource beans are created once per locale and cached in the static ourResourceBeans map
 * under a lock on that map. The table-name overload always returns an empty string.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Locale;

public class systemStatusHandler implements mappingIfc {
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public systemStatusHandler() {
    }

    public String mapping(String colName, String str, Locale locale) {

        String val = "";

        // str must be a decimal integer; null or non-numeric input throws NumberFormatException
        // out of the method, since nothing here catches it.
        int sVal = Integer.parseInt(str);
        DeviceStatusType statusType =
            DeviceStatusType.getStatusTypeByNumVal(sVal);
        DebugOutput.log (Reports,
                         25,
                         "systemStatusHandler/mapping input = " + str
                         + " status type = " + statusType.toString() + "\n");
        MxResourceBean theResourceBean;
        synchronized (ourResourceBeans) {
        theResourceBean =
            (MxResourceBean)ourResourceBeans.get(locale);
        if (theResourceBean == null) {
            theResourceBean =
                            new MxResourceBean(locale, "DeviceStatusType");
            ourResourceBeans.put(locale, theResourceBean);
        }
        }

        // The status name is passed as both the key and the second argument of getString.
        String localeString =
            theResourceBean.getString(statusType.toString(),statusType.toString());

        if (localeString != null) {
            // Produces an img tag whose unquoted src is statusType.getIcon() and whose alt is the
            // status name in lower case, then a space and the localized text.
            val =
                    "<img src=" + statusType.getIcon() + " alt='" +
                    statusType.toString().toLowerCase() + "'> " + localeString;
            DebugOutput.log (Reports,
                             
                             25,
                             "systemStatusHandler/mapping disp string =" + val);

        }

        return val;
    }
    
    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        return "";
    }
    
    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }


    private static HashMap ourResourceBeans =
      new HashMap();
}
