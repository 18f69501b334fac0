/*
 * Defines a fixed set of job states as shared instances held in the nested Values interface, each
 * with a name, a terminal flag and a status icon. Each instance takes an integer value from a
 * static counter in creation order, and fromValue maps that number back to the instance. Equality
 * and hashing go by name, and getLabel turns the name into a localized label through a resource
 * bean cached per locale.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public class MxJobState_t implements Serializable {
    /**
     * Each constructor call bumps this counter, and the Values constants are created in
     * declaration order, so PENDING gets 0, RUNNING 1, LAUNCHED 2 and so on up to INVALID 7.
     * Reordering or inserting constants changes these numbers.
     */
    private static int ourNextValue = 0;
    /**
     * Caches one resource bean per locale. Access is synchronized on the map.
     */
    private static HashMap ourResourceBeans = new HashMap();

    /**
     * Every state here is terminal except PENDING and RUNNING.
     */
    public interface Values {
        public static final MxJobState_t PENDING = new MxJobState_t("Pending", false, MxStatusIcon.NORMAL);
        public static final MxJobState_t RUNNING = new MxJobState_t("Running", false, MxStatusIcon.NORMAL);
        public static final MxJobState_t LAUNCHED = new MxJobState_t("Launched", true, MxStatusIcon.NORMAL);
        public static final MxJobState_t COMPLETE = new MxJobState_t("Complete", true, MxStatusIcon.NORMAL);
        public static final MxJobState_t FAILED = new MxJobState_t("Failed", true, MxStatusIcon.CRITICAL);
        public static final MxJobState_t CANCELLED = new MxJobState_t("Cancelled", true, MxStatusIcon.INFORMATIONAL);
        public static final MxJobState_t SOME_FAILURES = new MxJobState_t("Some-Failures", true, MxStatusIcon.WARNING);
        public static final MxJobState_t INVALID = new MxJobState_t("Invalid", true, MxStatusIcon.CRITICAL);
    }

    private String myName;
    private boolean myTerminal;
    private MxStatusIcon myIcon;
    private int myValue;

    private MxJobState_t(String name, boolean terminal, MxStatusIcon icon) {
        myName = name;
        myTerminal = terminal;
        myIcon = icon;
        myValue = ourNextValue;
        ++ourNextValue;
    }

    public String getIcon() {
        return myIcon.getIcon();
    }

    public String getIconWithBorder() {
        return myIcon.getIconWithBorder();
    }

    public boolean isTerminal() {
        return myTerminal;
    }

    /**
     * Equality is by name only. Passing a non-MxJobState_t object or null returns false;
     * hashCode is overridden to match.
     */
    public boolean equals(Object obj) {
        // The argument's name is read through toString, which returns the name.
        if (!(obj instanceof MxJobState_t)) {
            return false;
        }
        return myName.equals(((MxJobState_t) obj).toString());
    }

    public int hashCode() {
        return myName.hashCode();
    }

    public String toString() {
        return myName;
    }

    public String getLabel(Locale locale) {
        // A null locale falls back to the JVM default locale, so the cache holds one entry for
        // each distinct locale actually used.
        if (locale == null) {
            locale = Locale.getDefault();
        }

        MxResourceBean theResourceBean;
        // Lookup and insertion share one lock, so two threads asking for the same new locale
        // cannot both create and store a bean.
        synchronized (ourResourceBeans) {
            theResourceBean = (MxResourceBean) ourResourceBeans.get(locale);
            if (theResourceBean == null) {
                theResourceBean = new MxResourceBean(locale, "MxStatus");
                ourResourceBeans.put(locale, theResourceBean);
            }
        }

        // The state name is used as the resource key.
        return theResourceBean.getString(myName, myName);
    }

    public int getValue() {
        return myValue;
    }

    public static MxJobState_t fromValue(int value) {
        // Any value not matched below, such as -1 or 8, yields INVALID; INVALID's own value 7 also
        // ends up here.
        MxJobState_t result = MxJobState_t.Values.INVALID;
        
        if (MxJobState_t.Values.PENDING.getValue() == value) {
            result = MxJobState_t.Values.PENDING;
        } else if (MxJobState_t.Values.COMPLETE.getValue() == value) {
            result = MxJobState_t.Values.COMPLETE;
        } else if (MxJobState_t.Values.FAILED.getValue() == value) {
            result = MxJobState_t.Values.FAILED;
        } else if (MxJobState_t.Values.LAUNCHED.getValue() == value) {
            result = MxJobState_t.Values.LAUNCHED;
        } else if (MxJobState_t.Values.RUNNING.getValue() == value) {
            result = MxJobState_t.Values.RUNNING;
        } else if (MxJobState_t.Values.SOME_FAILURES.getValue() == value) {
            result = MxJobState_t.Values.SOME_FAILURES;            
        } else if (MxJobState_t.Values.CANCELLED.getValue() == value) {
        	result = MxJobState_t.Values.CANCELLED;
        }

        return result;
    }
}
