package com.hp.mx.core.alertmanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Typesafe enumeration of the states of an alert: active (new, not handled), in
 * progress (a task works on it) and cleared. The numeric id is what the notices table
 * stores; the id string is the resource key of the localized label.
 */
public final class AlertState implements Serializable
{
	static final long serialVersionUID = -4722091548376120319L;

	private static HashMap ourStatesById = new HashMap();
	private static HashMap ourStatesByName = new HashMap();
	private static HashMap ourResourceBeans = new HashMap();

	private final String myStateIdStr;
	private final int myStateId;
	private final String myDefaultLabel;

	/**
	 * The maps above must be declared before the constants, which register themselves here.
	 */
	private AlertState(String idStr, int id, String defaultLabel)
	{
		myStateIdStr = idStr;
		myStateId = id;
		myDefaultLabel = defaultLabel;
		// Each constant is findable by its id and by its upper case id string as soon as it is
		// made.
		ourStatesById.put(new Integer(id), this);
		ourStatesByName.put(idStr.toUpperCase(), this);
	}

	public static final AlertState ACTIVE = new AlertState("ACTIVE", 1, "Active");
	public static final AlertState INPROGRESS = new AlertState("INPROGRESS", 2, "In Progress");
	public static final AlertState CLEARED = new AlertState("CLEARED", 3, "Cleared");

	/**
	 * @param id the numeric id of a state
	 * @return the state, or null for an unknown id
	 */
	public static AlertState getState(int id)
	{
		return (AlertState) ourStatesById.get(new Integer(id));
	}

	/**
	 * @param idStr the id string of a state, in any case (e.g. "cleared")
	 * @return the state, or null for an unknown name
	 */
	public static AlertState getState(String idStr)
	{
		if (idStr == null)
			return null;
		// The name is trimmed and upper cased, so " cleared " finds CLEARED.
		return (AlertState) ourStatesByName.get(idStr.trim().toUpperCase());
	}

	/**
	 * @return the numeric id, as stored in the notices table
	 */
	public int getEventStateId()
	{
		return myStateId;
	}

	/**
	 * @return the id string, e.g. "CLEARED"
	 */
	public String getEventStateIdStr()
	{
		return myStateIdStr;
	}

	/**
	 * @param locale the locale of the label; null for the default locale
	 * @return the localized label of the state
	 */
	public String getAlertStateStr(Locale locale)
	{
		if (locale == null)
			locale = Locale.getDefault();
		MxResourceBean theResourceBean;
		// The map is shared by all threads, so its lookup and fill are one locked step; each
		// locale gets one bean, made on first use.
		synchronized (ourResourceBeans) {
			theResourceBean = (MxResourceBean) ourResourceBeans.get(locale);
			if (theResourceBean == null) {
				theResourceBean = new MxResourceBean(locale, "AlertState");
				ourResourceBeans.put(locale, theResourceBean);
			}
		}
		// The default label is passed along with the key, e.g. "In Progress" for INPROGRESS.
		return theResourceBean.getString(myStateIdStr, myDefaultLabel);
	}

	public String toString()
	{
		return myStateIdStr;
	}

	public boolean equals(Object obj)
	{
		// States are equal by numeric id alone, matching hashCode.
		return (obj instanceof AlertState) && ((AlertState) obj).myStateId == myStateId;
	}

	public int hashCode()
	{
		return myStateId;
	}

	/** keeps the constants unique when read back from a stream */
	private Object readResolve()
	{
		// Returns the constant of the same id, so == comparisons hold after deserialization.
		return getState(myStateId);
	}
}
