package com.hp.mx.core.alertmanager;

import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/** Implements a typesafe enumeration of Alert Severity.
 */

public final class AlertSeverity 
  implements Serializable, Comparable {

	private String myAlertSeverityStr;
	private final int myAlertSeverityValue;
	private static HashMap ourSeveritiesById = new HashMap();
	private static HashMap ourSeveritiesByName = new HashMap();
	private static HashMap ourResourceBeans = new HashMap();
  
	/**
	 * Registering in the static maps happens inside the constructor, so the maps must be declared
	 * above the constants. Otherwise the maps would still be null when the constants are built.
	 */
	private AlertSeverity(String name, int value, boolean isEnabled) {
		myAlertSeverityStr = name;
		myAlertSeverityValue = value;
		if (isEnabled) {
			ourSeveritiesById.put(new Integer(value), this);
			ourSeveritiesByName.put(name.toUpperCase(), this);
		}
	}

	// Severity constants; DISABLED and UNKNOWN are not registered for lookup
	  
	public static final AlertSeverity CRITICAL = new AlertSeverity("Critical", 5, true);
	public static final AlertSeverity MAJOR = new AlertSeverity("Major", 4, true);
	public static final AlertSeverity MINOR = new AlertSeverity("Minor", 3, true);
	public static final AlertSeverity WARNING = new AlertSeverity("Warning", 2, true);
	public static final AlertSeverity NORMAL = new AlertSeverity("Normal", 1, true);
	/**
	 * DISABLED (9) and UNKNOWN (0) are never registered, so lookups by those ids or names return
	 * null.
	 */
	public static final AlertSeverity DISABLED = new AlertSeverity("Disabled", 9, false);
	public static final AlertSeverity UNKNOWN = new AlertSeverity("Unknown", 0, false);
	public static final AlertSeverity INFORMATIONAL =
	new AlertSeverity("Informational", 100, true);
	/**
	 * OK is an alias for the same instance as NORMAL and adds no new entry.
	 */
	public static final AlertSeverity OK = NORMAL;

	/** Returns a collection of all the available AlertSeverity's
	 */
	public static Collection getAllEntries() {
		// The values are live from the map: the five registered severities, in no set order.
		return ourSeveritiesById.values(); 
	}

	/** Returns a severity instance given its integer representation 
	 * @param value the AlertSeverity number to search for in the map
	 * @return The AlertSeverity that corresponds to the passed in value
	 */
	public static AlertSeverity getSeverity(int value) {
		return (AlertSeverity) ourSeveritiesById.get(new Integer(value));
	}

	/** Returns a severity instance given its string name 
	 * @param value the string name of the severity to search for in the map
	 * @return The AlertSeverity that corresponds to the passed in value
	 */
	public static AlertSeverity getSeverity(String value) {
		assert(value != null);
		// Name lookup ignores case, for example "major" finds MAJOR.
		return (AlertSeverity) ourSeveritiesByName.get(value.toUpperCase());
	}

	/** Returns the rank of this instance relative to other instances,
	 * used for ordering. The INFORMATIONAL Alert is the least serious
	 * of the options and is therefore always sorted first.
	 */
	private int getNormalizedSeverity() {
		if (this == INFORMATIONAL) {
			return 0;
		} else if (this == UNKNOWN) {
			return 1;
		} else if (this == DISABLED) {
			return 2;
		} else if (this == NORMAL) {
			return 3;
		} else if (this == WARNING) {
			return 4;
		} else if (this == MINOR) {
			return 5;
		} else if (this == MAJOR) {
			return 6;
		} else if (this == CRITICAL) {
			return 7;
		}
		else
			return UNKNOWN.getNormalizedSeverity();
	}

	/** Returns true if this instance is "greater than" (i.e., beats out)
	 *  the specified instance in terms of severity.
	 */
	public boolean isGreaterThan(AlertSeverity cmpSev) {
		return getNormalizedSeverity() > cmpSev.getNormalizedSeverity();
	}

	/**
	 * Returns the result of comparing this object to another object.
	 * If this object is greater than the other, the result will be 1.
	 * If the other object is the same, the result will be 0.
	 * If this object is less than the other, the result will be -1.
	 * The objects being compared must both be AlertSeverity 
	 * objects or the result will always be 0.
	 * @param o  the other object to compare to this instance
	 * @return zero or integer value representing the resulting comparison
	 */
	public int compareTo(Object o) {
		if ((o == null) || (!(o instanceof AlertSeverity))) {
			// A null or non-AlertSeverity argument compares as equal rather than throwing.
			return 0;
		}
		return compare((AlertSeverity)o);
	}

	/**
	 * Returns the result of comparing this object to another object.
	 * If this object is greater than the other, the result will be 1.
	 * If the other object is the same, the result will be 0.
	 * If this object is less than the other, the result will be -1.
	 * For Alert Severity, "Greater than" means higher in rank.
	 * @param cmpSev	the other severity to compare to this instance
	 * @return zero or integer value representing the resulting comparison
	 */
	public int compare(AlertSeverity cmpSev) {
		// Equality is tested on the stored value and order on the rank; each instance has a
		// distinct value, so the two agree.
		if(getNoticeSeverity() == cmpSev.getNoticeSeverity()) {
			return 0;
		}
		if(isGreaterThan(cmpSev)) {
			return 1;
		}
		return -1;
  	}

	/** Returns the name of this AlertSeverity.
	 * @return the status string.
	 */
	public String toString() {
		return myAlertSeverityStr;
	}

	/** Returns a String identifier for This AlertSeverity
	 * suitable for XML representations
	 * @return the id string.
	 */
	public String getNoticeSeverityId() {
		return myAlertSeverityStr;
	}

	/**
	 * Returns an int representation of this AlertSeverity
	 *
	 * @return the severity
	 */
	public int getNoticeSeverity() {
		return myAlertSeverityValue;
	}

	/**
	 * Returns a localized String representation of this AlertSeverity
	 * in the default locale.
	 *
	 * @return the severity String
	 */
	public String getNoticeSeverityStr() {
		return getNoticeSeverityStr(Locale.getDefault());
	}

	/**
	 * Returns a localized String representation of this 
	 * AlertSeverity.
	 *
	 * @param locale  The locale needed for the resource bundle
	 * used to localize the String
	 * @return the resulting String (one of the localized values)
	 */
	public String getNoticeSeverityStr(Locale locale) {
		if(locale == null){
			locale = Locale.getDefault();
		}
		// The bean cache is a plain HashMap guarded by locking on itself, and it gains one entry
		// for each locale that is asked for.
		MxResourceBean theResourceBean;
		synchronized (ourResourceBeans) {
			theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);
			if(theResourceBean == null){
				theResourceBean = new MxResourceBean(locale, "AlertSeverity");
				ourResourceBeans.put(locale, theResourceBean);
			}
		}
		// When the resource has no entry, the English name is returned as the fallback.
		return theResourceBean.getString(myAlertSeverityStr, myAlertSeverityStr);
	}
  
	/** Returns the label for this AlertSeverity in terms
	 * appropriate to the specified Locale; same as
	 * getNoticeSeverityStr(Locale).
	 */
	public String getLabel(Locale locale) {
		return getNoticeSeverityStr(locale);
	}
  
	/**
	 * Returns an identifying icon for this instance
	 */
	public String getIcon(){
		return MxStatusIcon.mapFromAlertStatus(myAlertSeverityValue).getIcon();
	}

	/**
	 * Returns a bordered identifying icon for this instance
	 */
	public String getIconWithBorder(){
		return MxStatusIcon.mapFromAlertStatus(myAlertSeverityValue).getIconWithBorder();
	}

	static final long serialVersionUID = 2904329948100749004L;

	private Object readResolve() throws ObjectStreamException {
		if (myAlertSeverityValue == DISABLED.myAlertSeverityValue) {
			return DISABLED;
		}
		if (myAlertSeverityValue == UNKNOWN.myAlertSeverityValue) {
			return UNKNOWN;
		}
		AlertSeverity sev = getSeverity(myAlertSeverityValue);
		return (sev != null) ? sev : this;
	}
	
	static Class alertSeverityClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
  
}
