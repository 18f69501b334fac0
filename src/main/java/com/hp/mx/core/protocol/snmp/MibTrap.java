package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.partner.services.Service;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * The registered definition of one SNMP trap, as the MIB compiler stored it and as users
 * edit it: the trap (trapItems, trapItemsEx: its ids, severity, MIB file and enabled flag),
 * its alert type ("Trap." + the trap name: category, notice and rule handlers, service
 * enable), and its texts (resource strings of the class "trap": description, type and
 * message format). Setters only mark what changed; writeDatabase stores the changes.
 * <p>
 * Trap severities are stored with the ids of trapSeverityTypes (1 critical, 2 major,
 * 3 minor, 4 informational, 5 warning); the "converted" ids are those of AlertSeverity.
 */
public class MibTrap extends MibTrapCore
{
	/** the resource class of the texts of the traps */
	public static final String TRAP_RESOURCE_CLASS = "trap";

	/** the prefix of the alert type names of traps */
	public static final String TRAP_ALERT_TYPE_PREFIX = "Trap.";

	/** set by an edit file reader when the service provider of this trap is the first of its file */
	public boolean bNewProv = false;

	/** the names found by getTrapsInCategory and getCategoryList */
	private Vector nameList = null;

	public MibTrap()
	{
		initDefaults();
	}

	//------------------------------------------------------------------ fields

	public String getTrapname() { return trapName; }
	/**
	 * No dirty flag is set. The name only selects the rows, texts and alert type that
	 * writeDatabase changes, and it is never stored itself.
	 */
	public void setTrapname(String value) { trapName = value; }

	public String getDescription() { return noticeDescription; }
	public void setDescription(String value) { noticeDescription = value; dirty_description = true; }

	public String getType() { return noticeType; }
	public void setType(String value) { noticeType = value; dirty_type = true; }

	public String getCategory() { return category; }
	public void setCategory(String value) { category = value; dirty_category = true; }

	public String getSeverity() { return severity; }

	/**
	 * @param value a severity type name (CRITICAL, MAJOR, MINOR, WARNING or INFORMATIONAL)
	 */
	public void setSeverity(String value) { severity = value; severityId = -1; dirty_severity = true; }

	/**
	 * @param alertSeverity the severity, as the value of an AlertSeverity
	 */
	public void setSeverityId(Integer alertSeverity)
	{
		// The id is kept and the name cleared, so writeDatabase uses this id and skips the lookup
		// by name. Example: AlertSeverity 5 gives trap id 1 (critical).
		severityId = toTrapSeverityId(alertSeverity.intValue());
		severity = null;
		dirty_severity = true;
	}

	/**
	 * @return "true" or "false": whether the trap is enabled
	 */
	public String getEnable() { return enable; }
	public void setEnable(String value) { enable = value; dirty_enable = true; }

	public String getMsgFormatString() { return msgFormatString; }
	public void setMsgFormatString(String value) { msgFormatString = value; dirty_msgFormatString = true; }

	public String getNoticeHandlerString() { return noticehandler; }
	public void setNoticeHandlerString(String value) { noticehandler = value; dirty_noticehandler = true; }

	public String getRuleHandlerString() { return rulehandler; }
	public void setRuleHandlerString(String value) { rulehandler = value; dirty_rulehandler = true; }

	public void setSvcEventEnable(String value) { svcEventEnable = value; dirty_serviceEnable = true; }

	public String getSvcProvider() { return svcProvider; }
	public void setSvcProvider(String value) { svcProvider = value; dirty_provider = true; }

	public String getSvcProviderUrl() { return svcProviderUrl; }
	public void setSvcProviderUrl(String value) { svcProviderUrl = value; dirty_providerURL = true; }

	public String getSvcEventUrl() { return svcEventUrl; }
	public void setSvcEventUrl(String value) { svcEventUrl = value; dirty_eventURL = true; }

	//------------------------------------------------------------------ severity ids

	/** the id of trapSeverityTypes for the value of an AlertSeverity */
	static int toTrapSeverityId(int alertSeverity)
	{
		// AlertSeverity 5, 4, 3 and 2 map to 1, 2, 3 and 5. Any other value maps to 4
		// (informational).
		switch (alertSeverity) {
			case 5: return 1;
			case 4: return 2;
			case 3: return 3;
			case 2: return 5;
			default: return 4;
		}
	}

	/** the value of the AlertSeverity of an id of trapSeverityTypes */
	static int toAlertSeverity(int trapSeverityId)
	{
		// This is the reverse of toTrapSeverityId. Informational (4) and any unknown id give 100,
		// and toTrapSeverityId(100) gives 4 again, so informational survives a round trip.
		switch (trapSeverityId) {
			case 1: return 5;
			case 2: return 4;
			case 3: return 3;
			case 5: return 2;
			default: return 100;
		}
	}

	//------------------------------------------------------------------ reading

	private static Vector params(Object p)
	{
		Vector v = new Vector(1);
		v.addElement(p);
		return v;
	}

	/**
	 * Loads the trap of the name: its ids, severity, enabled flag, category and texts.
	 * @return false if there is no such trap
	 */
	public boolean getObject(Locale locale, String name)
	{
		trapName = name;
		// trapId is reset first. If the query leaves it at -1, no trap has this name and nothing
		// else is loaded.
		trapId = -1;
		performQuery("sqlTrapItems_trapInfoByName", params(name), TRAP_INFO);
		if (trapId == -1)
			return false;
		performQuery("sqlTrapSeverityTypes_typeFromId", params(new Integer(severityId)), TRAP_SEVERITY);
		noticeDescription = getTrapNoticeDescription(locale, name);
		noticeType = getTrapNoticeType(locale, name);
		msgFormatString = getResource(locale, name, "trapFormat");
		// A trap without an alert type still loads. category and the handlers then keep whatever
		// values this object held before.
		try {
			AlertTypeObject alertType = getAlertType(name);
			category = alertType.getAlertCategory();
			noticehandler = alertType.getHandlerClassName();
			rulehandler = alertType.getRxRuleHandlerClassName();
		} catch (Exception e) {
			DebugOutput.log(dbSqlDebug, 10, "No alert type for trap " + name + ": " + e);
		}
		// The loaded values count as unchanged, so a writeDatabase right after this stores
		// nothing.
		clearAllDirty();
		return true;
	}

	/**
	 * Loads the service information of the trap: whether its events are sent to the service
	 * provider, and the provider.
	 */
	public void getServiceInfo(String name)
	{
		// The default of "false" stays when the alert type cannot be read.
		svcEventEnable = "false";
		try {
			svcEventEnable = (getAlertType(name).getServiceEnable() == 1) ? "true" : "false";
		} catch (Exception e) {
			DebugOutput.log(dbSqlDebug, 10, "No alert type for trap " + name + ": " + e);
		}
		String provider = Service.getProviderName();
		// An empty provider name, provider URL or event URL is shown as "NONE".
		svcProvider = (provider.length() > 0) ? provider : "NONE";
		String url = Service.getProviderURL();
		svcProviderUrl = (url.length() > 0) ? url : "NONE";
		svcEventUrl = Service.getDefaultEventURL();
		if (svcEventUrl.length() == 0)
			svcEventUrl = "NONE";
	}

	/**
	 * @return the type text of the trap in the language of the locale, or null
	 */
	public String getTrapNoticeType(Locale locale, String name)
	{
		return getResource(locale, name, "trapType");
	}

	/**
	 * @return the description of the trap in the language of the locale, or null
	 */
	public String getTrapNoticeDescription(Locale locale, String name)
	{
		return getResource(locale, name, "trapDesc");
	}

	/**
	 * @return the category of the alert type of the trap
	 * @throws Exception if the trap has no alert type
	 */
	public String getTrapCategory(String name) throws Exception
	{
		return getAlertType(name).getAlertCategory();
	}

	/**
	 * @return the severity of the trap as the value of an AlertSeverity
	 */
	public int getConvertedTrapSeverityId(String name)
	{
		// Example: a stored id of 2 (major) gives 4. Any id other than 1, 2, 3 or 5 gives 100.
		int id = new MibTrapCore().performIntQuery("sqlTrapItems_severityIdByName", params(name), "trap_severity_id");
		return toAlertSeverity(id);
	}

	/**
	 * @return the ids (Integer) of the traps of the registered MIB file, or null if it has none
	 */
	public Vector getTrapIDsInMib(String mibFile)
	{
		// The list is cleared first, so an unknown file returns null and never a previous result.
		objList = null;
		int fileId = performIntQuery("sqlMibFileToId", params(mibFile), "mib_file_id");
		// A negative id is taken as "no such registered file", and the trap ids are then not
		// queried.
		if (fileId > -1)
			performQuery("sqlTrapItemsEx_trapIdsFromFileId", params(new Integer(fileId)), TRAPIDS_BY_FILEID);
		return objList;
	}

	/**
	 * @return the name of the trap of the id, or null
	 */
	public String trapIdToTrapname(Integer id)
	{
		return performStrQuery("sqlTrapItems_trapNameFromId", params(id), "trap_name");
	}

	/**
	 * @param categoryName the category
	 * @param first the position, in name order, of the first trap wanted
	 * @return the names of the traps of the category, from the one at first on
	 */
	public Vector getTrapsInCategory(String categoryName, int first)
	{
		Vector all = performVectorStrQuery("sqlTrapItems_trapNamesInCategory", params(categoryName), "trap_name");
		// A new list is built on each call. A negative first counts as 0, and a first past the end
		// gives an empty list. Example: with five names and first 3, the last two names are
		// returned.
		nameList = new Vector();
		if (all != null)
			for (int i = Math.max(first, 0); i < all.size(); i++)
				nameList.addElement(all.elementAt(i));
		return nameList;
	}

	/**
	 * @return the names of the trap categories
	 */
	public Vector getCategoryList()
	{
		nameList = performVectorStrQuery("sqlTrapCategoryTypes_allCategories", null, "category_type");
		// A null result becomes an empty list, so callers always get a Vector.
		if (nameList == null)
			nameList = new Vector();
		return nameList;
	}

	private String getResource(Locale locale, String name, String identifier)
	{
		// A null locale means English. A language without a bundle falls back to the English
		// bundle.
		String language = (locale == null) ? "en" : locale.getLanguage();
		try {
			UIBundle bundle = ApiUtility.getResourceClassBundle(TRAP_RESOURCE_CLASS, language);
			if (bundle == null)
				bundle = ApiUtility.getResourceClassBundle(TRAP_RESOURCE_CLASS, "en");
			return bundle.getString(TRAP_RESOURCE_CLASS, name, identifier);
		} catch (Exception e) {
			return null;
		}
	}

	private static AlertTypeObject getAlertType(String name) throws Exception
	{
		return AlertController.getDefaultController().getAlertType(TRAP_ALERT_TYPE_PREFIX + name);
	}

	//------------------------------------------------------------------ changing

	/**
	 * Stores what was changed with the setters: the texts in the language of the locale,
	 * the severity and enabled flag of the trap, and the category, handlers, default
	 * severity and service enable of its alert type.
	 */
	public void writeDatabase(Locale locale)
	{
		// Texts are stored only under the locale's language. Other languages keep their strings.
		String language = (locale == null) ? "en" : locale.getLanguage();
		// A null text is skipped even when it is marked changed, so these setters cannot remove a
		// text.
		if (dirty_description && noticeDescription != null)
			ApiUtility.addResourceString(TRAP_RESOURCE_CLASS, trapName, "trapDesc", language, noticeDescription, null);
		if (dirty_type && noticeType != null)
			ApiUtility.addResourceString(TRAP_RESOURCE_CLASS, trapName, "trapType", language, noticeType, null);
		if (dirty_msgFormatString && msgFormatString != null)
			ApiUtility.addResourceString(TRAP_RESOURCE_CLASS, trapName, "trapFormat", language, msgFormatString, null);

		if (dirty_severity) {
			// setSeverity and setSeverityId each clear the other value, so the last one called
			// decides. The name is trimmed and upper-cased, so " major" matches MAJOR. severityId
			// is reset, so an unknown name leaves it at -1.
			if (severity != null) {
				severityId = -1;
				performQuery("sqlTrapSeverityTypes_idFromType", params(severity.trim().toUpperCase()), TRAP_SEVERITY_ID);
			}
			// Only a positive id is stored. An unknown severity name changes nothing.
			if (severityId > 0) {
				Vector p = new Vector(2);
				p.addElement(new Integer(severityId));
				p.addElement(trapName);
				performQuery("sqlTrapItems_updateSeverity", p, NO_ACTION);
			}
		}
		if (dirty_enable && enable != null) {
			Vector p = new Vector(2);
			// Any value other than "true" (ignoring case and spaces) stores N.
			p.addElement(enable.trim().equalsIgnoreCase("true") ? "Y" : "N");
			p.addElement(trapName);
			performQuery("sqlTrapItemsEx_updateEnabledByName", p, NO_ACTION);
		}

		// The alert type is read and rewritten only when one of its own fields changed.
		if (dirty_category || dirty_noticehandler || dirty_rulehandler || dirty_serviceEnable
		    || (dirty_severity && severityId > 0)) {
			try {
				AlertController controller = AlertController.getDefaultController();
				AlertTypeObject alertType = controller.getAlertType(TRAP_ALERT_TYPE_PREFIX + trapName);
				if (dirty_category && category != null)
					alertType.setAlertCategory(category.trim());
				// A blank notice handler is ignored, but the rule handler can be set to an empty
				// string.
				if (dirty_noticehandler && noticehandler != null && noticehandler.trim().length() > 0)
					alertType.setHandlerClassName(noticehandler);
				if (dirty_rulehandler && rulehandler != null)
					alertType.setRxRuleHandlerClassName(rulehandler.trim());
				if (dirty_serviceEnable && svcEventEnable != null)
					alertType.setServiceEnable(svcEventEnable.trim().equalsIgnoreCase("true") ? 1 : 0);
				// Example: trap id 5 (warning) is stored as AlertSeverity 2.
				if (dirty_severity && severityId > 0)
					alertType.setDefaultSeverity(AlertSeverity.getSeverity(toAlertSeverity(severityId)));
				controller.modifyAlertType(alertType);
			} catch (Exception e) {
				DebugOutput.log(dbSqlDebug, 5, "Cannot change the alert type of trap " + trapName + ": " + e);
				dbSqlDebug.exception(e);
			}
		}
		clearAllDirty();
	}

	/**
	 * Removes the trap: its varbinds, its rows, its texts and its alert type.
	 */
	public void deleteTrap(String name)
	{
		int id = performIntQuery("sqlTrapItems_trapIdByName", params(name), "trap_id");
		// An unknown name deletes nothing and prints nothing.
		if (id < 0)
			return;
		Vector p = params(new Integer(id));
		// The varbinds go first, then the trapItemsEx rows, then the trapItems row. All three are
		// selected by the same trap id.
		performQuery("sqlTrapVarbinds_deleteByTrapId", p, NO_ACTION);
		performQuery("sqlTrapItemsEx_deleteByTrapId", p, NO_ACTION);
		performQuery("sqlTrapItems_deleteByTrapId", p, NO_ACTION);
		ApiUtility.removeStringClass(TRAP_RESOURCE_CLASS, name, "en", null);
		try {
			AlertController.getDefaultController().removeAlertType(TRAP_ALERT_TYPE_PREFIX + name);
		} catch (Exception e) {
			DebugOutput.log(dbSqlDebug, 10, "No alert type removed for trap " + name + ": " + e);
		}
		if (invokedStandalone)
			System.out.println("Deleted trap " + name);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("Trap " + trapName + " id " + trapId + " severity " + severity);
		if (varbinds != null)
			for (Enumeration e = varbinds.elements(); e.hasMoreElements();)
				sb.append(' ').append(e.nextElement());
		return sb.toString();
	}
}
