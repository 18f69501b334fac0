package com.hp.mx.core.tools.reporting;

import java.util.Locale;

/**
 * Database initialization step that creates the default report categories, report items and
 * reports. It is ReportInit run over the default files of the REPORTS_XML directory
 * (reportinitcategories.xml, reportinititems.xml, reportlist.xml) with US English display
 * names; like ReportInit, each load logs its own failures and does not throw.
 */
public class InitReport extends ReportInit {

	public InitReport() {
		super();
	}

	/**
	 * Loads the categories first, then the items that refer to them, then the reports that list
	 * the items.
	 */
	public void Initialize() {
		// The locale is fixed instead of using Locale.getDefault(), so the stored display names do
		// not depend on the server's locale.
		Locale locale = new Locale("en", "US");
		doReportCategories(locale, "reportinitcategories.xml");
		doReportItems(locale, "reportinititems.xml");
		doReports("reportlist.xml");
	}
}
