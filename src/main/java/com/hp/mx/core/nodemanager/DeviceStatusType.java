/*
 * Closed set of device status values, each a singleton with a name, an int value and an
 * AlertSeverity. Each constructor call registers its instance in two static maps, by value and by
 * upper-cased name, and the static lookups read only those maps. The maps are declared above the
 * constants, so they already exist when the static initializers create the instances. Equality and
 * hashing use only the int value. Two comparison methods rank statuses differently for roll-up and
 * overall status, and labels come from per-locale resource beans kept in a third map.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * DeviceStatusType represents the different state values that an
 * MxNode can be in.  Each of the possible states provides a method
 * to return a String or int related to the state, and maps to an
 * AlertSeverity.
 */
public final class DeviceStatusType implements Serializable {

	private String id;
	private final int statusValue;
	private AlertSeverity sevMapping;
    	/**
    	 * These maps are written only by the private constructor during class initialization. A
    	 * second instance with a value or upper-cased name already in use would replace the
    	 * earlier entry.
    	 */
    	private static HashMap ourTypesById = new HashMap();
    	private static HashMap ourTypesByName = new HashMap();
	private static HashMap ourResourceBeans = new HashMap();
	static final long serialVersionUID = 1425058459155088113L;
    
	private DeviceStatusType(String anID, int value, AlertSeverity mapVal) {
	
		this.id         = anID;
		this.statusValue = value;
		this.sevMapping = mapVal;
		ourTypesById.put(new Integer(value), this);
		ourTypesByName.put(anID.toUpperCase(), this); // name lookups are case insensitive
	}
    
	
	/**
	 * Returns null, not UNKNOWN, when no instance has the value; for example 16 or -1 find
	 * nothing, since the values in use are 0 to 15 and 100.
	 */
	public static DeviceStatusType getStatusTypeByVal(int searchVal) {
	
		DeviceStatusType retVal =
			(DeviceStatusType)ourTypesById.get(new Integer(searchVal));
	
		return(retVal);
	}
    
	public static DeviceStatusType getStatusTypeByNumVal(int searchVal) {
			
		return getStatusTypeByVal(searchVal);
	}

	
	/**
	 * Case-insensitive lookup: "warning" upper-cases to WARNING and finds that instance. Null and
	 * unmatched names fall back to UNKNOWN, so this never returns null.
	 */
	public static DeviceStatusType fetchDeviceStatusType(String name) {
		if(name == null) {
			return UNKNOWN;
		}

		DeviceStatusType retVal = (DeviceStatusType)ourTypesByName.get(name.toUpperCase());
		if(retVal==null) {
			retVal = UNKNOWN;
		}

		return retVal;
	}
	
	public AlertSeverity getSeverity() {
        
		return(this.sevMapping);
    }
    
	public String getIcon() {
        
		return(this.getSeverity().getIcon());
	}
    
	public String getIconWithBorder() {
        
		return(this.getSeverity().getIconWithBorder());
	}
	 
	public String toString() {
    
		return this.id;
	}
	 
	public boolean equals(Object o) {
    
		// A null or non-DeviceStatusType argument returns false.
		if (!(o instanceof DeviceStatusType)) {
			return false;
		}
		DeviceStatusType t = (DeviceStatusType)o;
		// Only statusValue is compared, matching hashCode. Two instances with the same value, such
		// as one rebuilt by deserialization, are therefore equal.
		if (t.statusValue == this.statusValue) {
			
			return true;
		}
		
		return false;
	}
    
	public int hashCode() {
    
		return this.statusValue;
	}
	
	/**
	 * A null locale falls back to the JVM default. The status id is passed both as the key and as
	 * the second argument, e.g. "MAJOR".
	 */
	public String getLabel(Locale locale) {
    
        	if(locale == null) {
			locale = Locale.getDefault();
		}
        // Resource beans are cached per locale in a map synchronized on itself and never evicted.
        MxResourceBean theResourceBean;
        // Locking the shared cache makes the check and the insert one step, so concurrent callers
        // for the same locale create at most one bean. Entries are never removed.
        synchronized (ourResourceBeans) {
        theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);
        if(theResourceBean == null) {
            theResourceBean = new MxResourceBean(locale, "DeviceStatusType" );
            ourResourceBeans.put(locale, theResourceBean);
        }
        }
        return theResourceBean.getString(this.id, this.id); // the status string is the key
	}
    
   	public boolean greaterThanBubbleUp(DeviceStatusType cmpObj) { // DISABLED ranks below every other status here
    
		int tempStatus    = this.getStatusValue();
		int currentStatus = cmpObj.getStatusValue();
		
		// Ties return true. For example, WARNING against DISABLED compares 2 >= -1, which is true,
		// while DISABLED against NORMAL compares -1 >= 1, which is false. All other values compare
		// numerically, so NOSTATUS (10) outranks CRITICAL (5).
		if (tempStatus == DISABLED.getStatusValue()) {
			tempStatus = -1;
		}
	
		if (currentStatus == DISABLED.getStatusValue()) {
			currentStatus = -1;
		}
	    
		if(tempStatus >= currentStatus)  {
			
			return true;
	    }
	    
		return false;
	}

     	public boolean greaterThanOverall(DeviceStatusType cmpObj) { // Used for the overall status: DISABLED always wins, NOSTATUS and UNKNOWN never outrank by value, and any other status outranks NOSTATUS.
    
		if(equals(DISABLED)) { //Return true, if unit disabled
			return true;
	    }
      
		// For example, CRITICAL against MAJOR gives 5 > 4, so true. NOSTATUS against CRITICAL has
		// 10 > 5 but is excluded here, and it ends up false. Equal values, such as NORMAL against
		// NORMAL, also fall through to false.
		if(((getStatusValue()) > ((cmpObj.getStatusValue()))) && (getStatusValue() != NOSTATUS.getStatusValue()) && (getStatusValue() != UNKNOWN.getStatusValue())) {
		
			return true;
		}
		// For example, MAJOR against NOSTATUS fails the check above (4 > 10) but returns true
		// here, as does UNKNOWN against NOSTATUS.
		if((getStatusValue() != NOSTATUS.getStatusValue()) && (cmpObj.getStatusValue() == NOSTATUS.getStatusValue())) { 
    
			return true;
		}
		
		return false;
	}

	public int getStatusValue() {
        
		return this.statusValue;
	}
    
	/**
	 * Returns the same value as getStatusValue.
	 */
	public int getStatusNumValue() {
        
		return this.statusValue;
	}


	// INSTANCES, MAPPED TO ALERT SEVERITY MAPPINGS
	public static final int UNKNOWN_INT_VAL = 0;
	/**
	 * Each constant's creation runs the constructor's map registration. Values 0 to 10 and 15 have
	 * named int constants, while 11 to 14 are registered with no int constant.
	 */
	public static final DeviceStatusType UNKNOWN =
		new DeviceStatusType("UNKNOWN", UNKNOWN_INT_VAL, AlertSeverity.UNKNOWN);
	public static final int NORMAL_INT_VAL = 1;
	public static final DeviceStatusType NORMAL =
		new DeviceStatusType("NORMAL", NORMAL_INT_VAL, AlertSeverity.NORMAL);
	public static final int WARNING_INT_VAL = 2;
	public static final DeviceStatusType WARNING =
		new DeviceStatusType("WARNING",WARNING_INT_VAL, AlertSeverity.WARNING);
	public static final int MINOR_INT_VAL = 3;
	public static final DeviceStatusType MINOR =
		new DeviceStatusType("MINOR", MINOR_INT_VAL, AlertSeverity.MINOR);
	public static final int MAJOR_INT_VAL = 4;
	public static final DeviceStatusType MAJOR =
		new DeviceStatusType("MAJOR", MAJOR_INT_VAL, AlertSeverity.MAJOR);
	public static final int CRITICAL_INT_VAL = 5;
	public static final DeviceStatusType CRITICAL =
		new DeviceStatusType("CRITICAL", CRITICAL_INT_VAL, AlertSeverity.CRITICAL);
	public static final int UNMANAGED_INT_VAL = 6;
	public static final DeviceStatusType UNMANAGED =
		new DeviceStatusType("UNMANAGED", UNMANAGED_INT_VAL, AlertSeverity.INFORMATIONAL);
	public static final int TESTING_INT_VAL = 7;
	public static final DeviceStatusType TESTING =
		new DeviceStatusType("TESTING", TESTING_INT_VAL, AlertSeverity.INFORMATIONAL);
	public static final int RESTRICTED_INT_VAL = 8;
	public static final DeviceStatusType RESTRICTED =
		new DeviceStatusType("RESTRICTED", RESTRICTED_INT_VAL, AlertSeverity.INFORMATIONAL);
	public static final int DISABLED_INT_VAL = 9;
	public static final DeviceStatusType DISABLED =
		new DeviceStatusType("DISABLED", DISABLED_INT_VAL, AlertSeverity.DISABLED);
	public static final int NOSTATUS_INT_VAL = 10;
	public static final DeviceStatusType NOSTATUS =
		new DeviceStatusType("NOSTATUS", NOSTATUS_INT_VAL, AlertSeverity.INFORMATIONAL);

	// Items under the hood
	public static final DeviceStatusType SW_NOTRUST =
		new DeviceStatusType("SW_NOTRUST", 11, AlertSeverity.INFORMATIONAL);
	public static final DeviceStatusType SW_NOVCA =
		new DeviceStatusType("SW_NOVCA", 12, AlertSeverity.INFORMATIONAL);
	public static final DeviceStatusType SW_NOPOLLDATA =
		new DeviceStatusType("SW_NOPOLLDATA", 13, AlertSeverity.INFORMATIONAL);
	public static final DeviceStatusType SW_SWITCH =
		new DeviceStatusType("SW_SWITCH", 14, AlertSeverity.INFORMATIONAL);
	public static final int ENABLED_INT_VAL = 15;
	public static final DeviceStatusType ENABLED =
		new DeviceStatusType("ENABLED", ENABLED_INT_VAL, AlertSeverity.INFORMATIONAL);

	public static final int NODE_SW_STATUS_INFORMATION_INT = 100;
	/**
	 * Its id SW_INFORMATIONAL differs from the field name, so fetchDeviceStatusType finds it only
	 * by that id.
	 */
	public static final DeviceStatusType NODE_SW_STATUS_INFORMATION =
		new DeviceStatusType("SW_INFORMATIONAL", NODE_SW_STATUS_INFORMATION_INT, AlertSeverity.INFORMATIONAL);

}
