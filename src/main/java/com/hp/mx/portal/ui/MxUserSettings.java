/*
 * Reads and writes per-user portal settings, chiefly the startup page URL and title, which are
 * kept as client attributes of the logged-in MxUser. Writes are collected into a Hashtable that
 * maps attribute names to values, and that map is handed to the login bean in a single call.
 * Setting the startup page also updates the in-memory STARTUP_PAGE action, so the change shows up
 * in the current session. A title can be stored as a view reference, VIEW_ID followed by a number,
 * and translateTitle turns it back into the query name.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObj;

import java.util.Hashtable;
import java.util.Map;

public class MxUserSettings {
	/**
	 * Stored in place of null when a setting is cleared, because a Hashtable cannot hold null
	 * values.
	 */
	public static String REMOVE = "{MxUserSettings}";
	public static String VIEW_ID = "@VIEWID=";
	//____________________________________
	// attributes
	//
	protected static String STARTUP_PAGE_URL = "startup-page";
	protected static String STARTUP_PAGE_TITLE = "startup-page-title";
	protected MxLoginBean m_loginBean = null;

	//____________________________________
	// constructor
	//
	public MxUserSettings(MxLoginBean loginBean) { m_loginBean = loginBean; }

	//____________________________________
	// public methods
	//

	public synchronized boolean setClientAttributes(Map attrs) {
		// Returns false without writing anything when no login bean was given; otherwise the login
		// bean's own result is passed back.
		boolean bSuccess = false;
		if (m_loginBean != null) {
			bSuccess = m_loginBean.setMxUserClientAttributes(attrs);
		}
		return bSuccess; }
	public synchronized boolean setClientAttribute(String name, String value) {
		Map settings = new Hashtable();
		settings.put(name, value);
		return setClientAttributes(settings); }
	//---------------------------------------------------------------
	public static String translateTitle(MxLoginBean loginBean, String szTitle) {
		if ((szTitle != null) && (szTitle.startsWith(VIEW_ID))) {
			int id = -1;
			try {
				// For "@VIEWID=12" the text after the prefix is "12", so id is 12. A non-numeric
				// remainder throws, is caught below and leaves the title unchanged, and a negative
				// id also leaves it as it was.
				id = Integer.parseInt(szTitle.substring(VIEW_ID.length()));
				if (id >= 0) {
					MxObj obj = new MxObj(id, MxObj.TYPE_QUERY);
					obj.initQueryName(loginBean);
					szTitle = obj.getName();
				}
			} catch (Throwable t) { MxBean.printExceptionInfo(t, MxUserSettings.class); }
		}
		return szTitle; }
	//---------------------------------------------------------------
	public synchronized String getStartupPageUrl() {
		String szUrl = null;
		// Returns null when no user is logged in, when the user object is missing, or when the
		// attribute is unset.
		if ((m_loginBean != null) && m_loginBean.isLoggedIn()) {
			try {
				MxUser user = m_loginBean.getMxUser();
				if (user != null) {
					szUrl = user.getClientAttribute(STARTUP_PAGE_URL);
				}
			} catch (Throwable t) { MxBean.printExceptionInfo(t, getClass()); }
		}
		return szUrl; }
	//---------------------------------------------------------------
	public synchronized String getStartupPageTitle() {
		String szTitle = null;
		if ((m_loginBean != null) && m_loginBean.isLoggedIn()) {
			try {
				MxUser user = m_loginBean.getMxUser();
				if (user != null) {
					szTitle = user.getClientAttribute(STARTUP_PAGE_TITLE);
				}
			} catch (Throwable t) { MxBean.printExceptionInfo(t, getClass()); }
		}
		return szTitle; }
	//---------------------------------------------------------------
	public synchronized boolean setStartupPage(String szTitle, String szUrl) {
		Map settings = new Hashtable();
		// When no user is logged in the batch adds nothing, so an empty map is passed on and the
		// result comes from setClientAttributes.
		setStartupPageBatch(settings, szTitle, szUrl);
		return setClientAttributes(settings); }
	//---------------------------------------------------------------
	public synchronized boolean setStartupPage(int viewId, String szUrl) {
		// Encodes the view as a title reference; for example view 7 becomes "@VIEWID=7".
		return setStartupPage(VIEW_ID + viewId, szUrl); }
	//---------------------------------------------------------------
	public synchronized void setStartupPageBatch(Map settings, String szTitle, String szUrl) {
		if ((m_loginBean != null) && m_loginBean.isLoggedIn()) {
			if (szTitle == null) {
				settings.put(STARTUP_PAGE_TITLE, MxUserSettings.REMOVE);
			} else {
				settings.put(STARTUP_PAGE_TITLE, szTitle);
			}
			// Clearing the URL also clears the title, replacing any title put just above.
			if (szUrl == null) {
				settings.put(STARTUP_PAGE_URL, MxUserSettings.REMOVE);
				settings.put(STARTUP_PAGE_TITLE, MxUserSettings.REMOVE);
			} else {
				settings.put(STARTUP_PAGE_URL, szUrl);
			}
			// Update the startup template.
			propagateStartupSettings(szUrl, szTitle);
		}
	}

	/**
	 * Changes only the in-memory STARTUP_PAGE action. A null URL restores the static defaults from
	 * MxActionMgr, and the default title is set only when that default says to show it. A given
	 * URL is used as is, and the title is shown only when one was supplied.
	 */
	protected void propagateStartupSettings(String szUrl, String szTitle) {
		if ((m_loginBean != null) && m_loginBean.isLoggedIn()) {
			MxAction action = m_loginBean.getPortalBean().getActionMgr().getById("STARTUP_PAGE");
			if (action != null) {
				if (szUrl == null) {
					action.setUrlMain(MxActionMgr.getStaticStartupPageUrl());
					action.setShowTitle(MxActionMgr.getStaticStartupPageShowTitle());
					if (action.getShowTitle()) {
						action.setTitle(MxActionMgr.getStaticStartupPageTitle());
					}
				} else {
					action.setUrlMain(szUrl);
					action.setShowTitle((szTitle != null));
					if (szTitle != null) {
						action.setTitle(szTitle);
					}
				}
			}
		}
	}
}
