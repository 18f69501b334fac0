/*
 * Report column handler that maps a sensor type key to text from the SensorType resource bundle
 * for a locale. Both mapping overloads do the same work: a non-empty key is looked up in a
 * per-locale MxResourceBean, created on first use and kept in the static ourResourceBeans map,
 * with the key itself also passed as the second argument to getString. A null or empty key returns
 * null, and each call logs its input and result to the Reports subsystem.
 */
package com.hp.mx.core.tools.reporting.handler;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Locale;

public class sensorTypeHandler implements mappingIfc{

    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public sensorTypeHandler() {

    }

    public String mapping(String colName, String key, String mapTableName,
                          Locale locale) {
        String mString = null;
        if (key != null && key.length() > 0) {
            MxResourceBean theResourceBean;
            // Lookup and insertion share one lock on the map, so two threads asking for a new
            // locale create and store only one bean; getString runs after the lock is released.
            synchronized (ourResourceBeans) {
            theResourceBean =
                (MxResourceBean)ourResourceBeans.get(locale);
            if (theResourceBean == null) {
                theResourceBean =
                                new MxResourceBean(locale, "SensorType");
                ourResourceBeans.put(locale, theResourceBean);
            }
            }
            mString = theResourceBean.getString(key,key);
        } else {
            DebugOutput.log
                (Reports,
                 25,
                 "sensorTypeHandler/mapping input null key  \n");

        }
        DebugOutput.log (Reports,
                         25,
                         "sensorTypeHandler/mapping return key = " + key
                         + "  string =" + mString + "\n");

        return mString;
    }
    
    public String getDisplayName(String colName, Locale locale, String defaultDispName) {
        return defaultDispName;
    }
    
    public String mapping(String colName, String key, Locale locale){
        String mString = null;
        if (key != null && key.length() > 0) {
            MxResourceBean theResourceBean;
            synchronized (ourResourceBeans) {
            theResourceBean =
                (MxResourceBean)ourResourceBeans.get(locale);
            if (theResourceBean == null) {
                theResourceBean =
                                new MxResourceBean(locale, "SensorType");
                ourResourceBeans.put(locale, theResourceBean);
            }
            }
            // The bean comes from the same shared cache, so both overloads reuse one bean per
            // locale.
            mString = theResourceBean.getString(key,key);
        } else {
            DebugOutput.log
                (Reports,
                 25,
                 "sensorTypeHandler/mapping input null key  \n");

        }
        DebugOutput.log (Reports,
                         25,
                         "sensorTypeHandler/mapping return key = " + key
                         + "  string =" + mString + "\n");

        return mString;
    }
    
    /**
     * Shared across all instances and threads; access is synchronized on the map.
     */
    private static HashMap ourResourceBeans =
      new java.util.HashMap();
}
