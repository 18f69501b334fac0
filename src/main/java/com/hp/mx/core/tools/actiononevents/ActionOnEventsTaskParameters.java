package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Holds the per-task choices of which actions run on an event and the settings each action needs.
 * writeXeXmlDataString and readXeXmlData must stay in step: a field added to one without the other
 * is lost on a save and reload.
 */
public class ActionOnEventsTaskParameters extends TaskUserParameters {

	/**
	 * Fixed so that serialized instances stay readable while the field set is unchanged; change it
	 * only when the serialized form changes incompatibly.
	 */
	static final long serialVersionUID = 6135115105027910070L;

	// general parameters 
	private boolean sendPage = false;
	/**
	 * All action flags start false, so a new instance performs no action until one is switched on.
	 */
	private boolean sendMail = false;
	private boolean launchApp = false;
	private boolean clearEvent = false;
	private boolean assignEvent = false;
	private boolean forwardTrap = false;
	private boolean logEvent = false;
	private boolean forwardWbem = false;

	// SendPage parameters
	// paging modes
	public static final int PAGER_ALPHA_NUMERIC_MODE = 1;
	/**
	 * Stored in pagerMode and written to XML as plain ints, so these values must not be renumbered
	 * once saved data exists.
	 */
	public static final int PAGER_NUMERIC_MODE = 0;
	private String pagerMessage = "";
	/**
	 * Replaced wholesale by setPagingUsers and readXeXmlData, so callers holding the list from
	 * getPagingUsers may keep a list that is no longer the one in use.
	 */
	private List pagingUsers = new Vector();
	private int pagerMode = PAGER_ALPHA_NUMERIC_MODE;

	// SendMail parameters
	// email formats
	public static final int EMAIL_FORMAT_STD = 1;
	/**
	 * Saved as ints in mailFormat; renumbering would change how stored tasks are read back.
	 */
	public static final int EMAIL_FORMAT_PAGER = 2;
	public static final int EMAIL_FORMAT_HTML = 3;
	public static final int EMAIL_FORMAT_ENHANCED = 4;

	private String mailTo = "";
	private String mailCC = "";
	private String mailSubject = "";
	/**
	 * Same value readXeXmlData falls back to when mailEncoding is missing from stored XML.
	 */
	private String mailEncoding = "UTF-8";
	private int mailFormat = EMAIL_FORMAT_STD;

	// Launch App parameters
	private String appLaunchTool = "";
	// App Launch Task Name parameter
	private String appLaunchTaskName;

	// Assign Events parameters
	private String assignee = "";

	// Forward Trap parameters
	private List trapRecepients = new Vector(); // recipients

	// Forward WBEM parameters
	private String WbemURL = "";

	// Wizard mode
	public static final int WIZARD_MODE_SELECT_EVENT_LIST = 0;
	/**
	 * The default for new instances and for any stored data without a wizardMode value, including
	 * class version "1.0".
	 */
	public static final int WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA = 1;
	private int wizardMode = WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA; // default


	/**
	 * Set whether a page should be sent on an event
	 * 
	 * @param sendPage true if a page should be sent
	 */

	public void setSendPage(boolean sendPage) {
		this.sendPage = sendPage;
	}

	/**
	 * Set whether a mail should be sent on an event
	 * 
	 * @param sendMail true if a mail should be sent
	 */
	public void setSendMail(boolean sendMail) {
		this.sendMail = sendMail;
	}

	/**
	 * Set whether an app should be launched on an event
	 * 
	 * @param launchApp if an app should be launched
	 */
	public void setLaunchApp(boolean launchApp) {
		this.launchApp = launchApp;
	}

	/**
	 * Set whether an event should be cleared
	 * 
	 * @param clearEvent if an event should be cleared
	 */
	public void setClearEvent(boolean clearEvent) {
		this.clearEvent = clearEvent;
	}

	/**
	 * Return whether an event should be assigned
	 * 
	 * @return if an event should be assigned
	 */
	public boolean isAssignEvent() {
		return assignEvent;
	}

	/**
	 * Set whether an event should be assigned
	 * 
	 * @param assignEvent whether  an event should be assigned
	 */
	public void setAssignEvent(boolean assignEvent) {
		this.assignEvent = assignEvent;
	}

	/**
	 * Set whether a trap should be forwarded
	 * 
	 * @param forwardTrap whether a trap should be forwarded
	 */
	public void setForwardTrap(boolean forwardTrap) {
		this.forwardTrap = forwardTrap;
	}

	/**
	 * Return whether an event should be logged
	 * 
	 * @return if an event should be logged
	 */
	public boolean isLogEvent() {
		return logEvent;
	}

	/**
	 * Set whether an event should be logged
	 * 
	 * @param logEvent if an event should be logged
	 */
	public void setLogEvent(boolean logEvent) {
		this.logEvent = logEvent;
	}

	/**
	 * Set whether a WBEM trap should be forwarded
	 * 
	 * @param WbemFlag whether a WBEM trap should be forwarded
	 */
	public void setForwardWbem(boolean WbemFlag) {
		this.forwardWbem = WbemFlag;
	}

	/**
	 * Return whether a page needs to be sent on an event
	 * 
	 * @return: true if a page is to be sent
	 */
	public boolean isSendPage() {
		return sendPage;
	}

	/**
	 * Return whether a mail needs to be sent on an event
	 * 
	 * @return: true if a mail is to be sent
	 */
	public boolean isSendMail() {
		return sendMail;
	}

	/**
	 * Return whether an app needs to be launched on an event
	 * 
	 * @return: true if an app is to be launched
	 */
	public boolean isLaunchApp() {
		return launchApp;
	}

	/**
	 * Return whether an event needs to be cleared
	 * 
	 * @return: true if an event is to be cleared
	 */
	public boolean isClearEvent() {
		return clearEvent;
	}

	/**
	 * Return whether a trap needs to be forwarded on an event
	 * 
	 * @return: true if a trap is to be forwarded
	 */
	public boolean isForwardTrap() {
		return forwardTrap;
	}

	/**
	 * Return whether a Wbem trap needs to be forwarded on an event
	 * 
	 * @return: true if a Wbem trap is to be forwarded
	 */
	public boolean isForwardWbem() {
		return forwardWbem;
	}

	/**
	 * Return the tool to be launched
	 * 
	 * @return The tool to be launched
	 */
	public String getAppLaunchTool() {
		return appLaunchTool;
	}

	/**
	 * Set the tool to be launched
	 * 
	 * @param string The tool to be launched on an event
	 */
	public void setAppLaunchTool(String string) {
		appLaunchTool = string;
	}

	/**
	 * Return the user assignee for the event
	 * 
	 * @return Assignee name
	 */
	public String getAssignee() {
		return assignee;
	}

	/**
	 * Set the user assignee
	 * 
	 * @param string User name to be set as assignee
	 */
	public void setAssignee(String string) {
		assignee = string;
	}

	/**
	 * Return the CC list for an email
	 * 
	 * @return A list of comma separated email ids
	 */
	public String getMailCC() {
		return mailCC;
	}

	/**
	 * Return the format for an email
	 * 
	 * @return Email format flag
	 */
	public int getMailFormat() {
		return mailFormat;
	}

	/**
	 * Return the Encoding for an email
	 * 
	 * @return Email Encoding string
	 */
	public String getMailEncoding() {
		return mailEncoding;
	}

	/**
	 * Return the mail subject for an email to be sent
	 * 
	 * @return Subject of the email to be sent
	 */
	public String getMailSubject() {
		return mailSubject;
	}

	/**
	 * Return the recipients of an email
	 * 
	 * @return The recipients of the email
	 */
	public String getMailTo() {
		return mailTo;
	}

	/**
	 * Return the page message
	 * 
	 * @return The page message
	 */
	public String getPagerMessage() {
		return pagerMessage;
	}

	/**
	 * Return the pager mode
	 * 
	 * @return Pager mode
	 */
	public int getPagerMode() {
		return pagerMode;
	}

	/**
	 * Return a list of users to send the page
	 * 
	 * @return A list of users to send the page
	 */
	public List getPagingUsers() {
		// Returns the live list, not a copy; changes made by the caller change this object.
		return pagingUsers;
	}

	/**
	 * Return a list of trap recepients
	 * 
	 * @return A list of trap recepients
	 */

	public List getTrapRecepients() {
		return trapRecepients;
	}

	/**
	 * Set a list of trap recepients
	 * 
	 * @param list A list of trap recepients
	 */
	public void setTrapRecepients(List list) {
		// Keeps the caller's list itself; later changes to that list show up here and in the saved
		// XML.
		trapRecepients = list;
	}

	/**
	 * Set a list of paging users
	 * 
	 * @param list A list of users
	 */
	public void setPagingUsers(List list) {
		// Keeps the caller's list itself, as setTrapRecepients does.
		pagingUsers = list;
	}

	/**
	 * Set the pager mode
	 * 
	 * @param mode The desired paging mode
	 */
	public void setPagerMode(int mode) {
		pagerMode = mode;
	}

	/**
	 * Set a page message
	 * 
	 * @param string The message to be paged
	 */
	public void setPagerMessage(String string) {
		pagerMessage = string;
	}

	/**
	 * Set the Mail recepients
	 * 
	 * @param string The recepients list
	 */
	public void setMailTo(String string) {
		mailTo = string;
	}

	/**
	 * Set the Mail subject
	 * 
	 * @param string The Mail subject
	 */
	public void setMailSubject(String string) {
		mailSubject = string;
	}

	/**
	 * Set the Mail Encoding
	 * 
	 * @param string The Mail Encoding
	 */
	public void setMailEncoding(String string) {
		mailEncoding = string;
	}

	/**
	 * Set the Mail Format
	 * 
	 * @param format The Mail Format
	 */
	public void setMailFormat(int format) {
		mailFormat = format;
	}

	/**
	 * Set the Mail CC
	 * 
	 * @param string The Mail CC
	 */
	public void setMailCC(String string) {
		mailCC = string;
	}

	/**
	 * return wbem url to forward trap to
	 * 
	 * @return String wbem server url
	 */
	public String getWbemUrl() {
		return WbemURL;
	}

	/**
	 * Set the WBEM server URL
	 * 
	 * @param wURL The WBEM server URL
	 */
	public void setWbemUrl(String wURL) {
		WbemURL = wURL;
	}

	/**
	 * Writes the class header with version "2" so readXeXmlData can tell this layout from version
	 * "1.0" data, which has no wizardMode or WBEM properties. Element order here need not match
	 * the read order, since readXeXmlData looks properties up by name.
	 */
	public String writeXeXmlDataString() {
		StringBuffer sb = new StringBuffer("");
		// class header
		sb.append(XeXmlHelper.classHeader(getClass().getName(), "2"));
		// wizard mode
		sb.append(XeXmlHelper.simpleIntProperty("wizardMode", wizardMode));
		// paging properties
		sb.append(XeXmlHelper.simpleBooleanProperty("sendPage", sendPage));
		sb.append(XeXmlHelper.simpleIntProperty("pagerMode", pagerMode));
		sb.append(XeXmlHelper.simpleStringProperty("pagerMessage",
			pagerMessage));
		sb.append(XeXmlHelper.stringListProperty("pagingUsers", pagingUsers));
		// mailing properties
		sb.append(XeXmlHelper.simpleBooleanProperty("sendMail", sendMail));
		sb.append(XeXmlHelper.simpleStringProperty("mailTo", mailTo));
		sb.append(XeXmlHelper.simpleStringProperty("mailCC", mailCC));
		sb
			.append(XeXmlHelper.simpleStringProperty("mailSubject",
				mailSubject));
		sb
			.append(XeXmlHelper.simpleIntProperty("mailFormat", mailFormat));
		sb.append(XeXmlHelper.simpleStringProperty("mailEncoding",
			mailEncoding));
		// other execution options
		sb.append(XeXmlHelper.simpleBooleanProperty("launchApp", launchApp));
		sb.append(XeXmlHelper.simpleStringProperty("appLaunchTool",
			appLaunchTool));
		// appLaunchTaskName has no initial value, so it may be null here until set or read back.
		sb.append(XeXmlHelper.simpleStringProperty("appLaunchTaskName",
			appLaunchTaskName));
		sb.append(XeXmlHelper.simpleBooleanProperty("forwardTrap",
			forwardTrap));
		sb
			.append(XeXmlHelper.stringListProperty("trapRecepients",
				trapRecepients));
		sb.append(XeXmlHelper.simpleBooleanProperty("assignEvent",
			assignEvent));
		sb.append(XeXmlHelper.simpleStringProperty("assignee", assignee));
		sb.append(XeXmlHelper.simpleBooleanProperty("clearEvent",
			clearEvent));
		sb.append(XeXmlHelper.simpleBooleanProperty("logEvent", logEvent));
		// WBEM trap forward
		sb.append(XeXmlHelper.simpleBooleanProperty("forwardWbem",
			forwardWbem));
		sb.append(XeXmlHelper.simpleStringProperty("WbemURL",
			this.WbemURL));

		// class trailer
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}

	/**
	 * Restores every field from a node written by writeXeXmlDataString. Only mailEncoding,
	 * wizardMode and the WBEM properties have fallbacks; any other missing property goes to the
	 * XeXmlHelper call unguarded.
	 */
	public void readXeXmlData(Node parent) throws XeXmlException {
		// get the class version
		String classVer = XeXmlHelper.getAttribute("classVersion", parent);

		// paging properties
		sendPage = XeXmlHelper.getSimplebooleanPropertyByName("sendPage",
			parent);
		pagerMode = XeXmlHelper.getSimpleIntPropertyByName("pagerMode",
			parent);
		pagerMessage = XeXmlHelper.getSimplePropertyByName("pagerMessage",
			parent);
		pagingUsers = XeXmlHelper.getStringListByName("pagingUsers", parent);
		// mailing properties
		sendMail =
			XeXmlHelper.getSimplebooleanPropertyByName("sendMail", parent);
		mailTo = XeXmlHelper.getSimplePropertyByName("mailTo", parent);
		mailCC = XeXmlHelper.getSimplePropertyByName("mailCC", parent);
		mailSubject =
			XeXmlHelper.getSimplePropertyByName("mailSubject", parent);
		mailFormat =
			XeXmlHelper.getSimpleIntPropertyByName("mailFormat", parent);
		// The fallback lets a node with no mailEncoding still load, with the same default as a new
		// instance.
		try {
			mailEncoding =
				XeXmlHelper.getSimplePropertyByName("mailEncoding", parent);
		}
		catch (Exception ex) {
			mailEncoding = "UTF-8";
		}

		// wizard mode
		if (!classVer.equals("1.0")) {
			try {
				wizardMode =
					XeXmlHelper.getSimpleIntPropertyByName("wizardMode", parent);
			}
			catch (Exception ex) {
				// A later-version node that still lacks wizardMode is read with the default mode
				// rather than failing the whole load.
				wizardMode = WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA;
			}
		}
		else {
			wizardMode = WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA;
		}

		// other execution options
		launchApp =
			XeXmlHelper.getSimplebooleanPropertyByName("launchApp", parent);
		appLaunchTool =
			XeXmlHelper.getSimplePropertyByName("appLaunchTool", parent);
		appLaunchTaskName =
			XeXmlHelper.getSimplePropertyByName("appLaunchTaskName", parent);
		forwardTrap =
			XeXmlHelper.getSimplebooleanPropertyByName("forwardTrap", parent);
		trapRecepients =
			XeXmlHelper.getStringListByName("trapRecepients", parent);
		assignEvent =
			XeXmlHelper.getSimplebooleanPropertyByName("assignEvent", parent);
		assignee = XeXmlHelper.getSimplePropertyByName("assignee", parent);
		clearEvent =
			XeXmlHelper.getSimplebooleanPropertyByName("clearEvent", parent);
		logEvent =
			XeXmlHelper.getSimplebooleanPropertyByName("logEvent", parent);

		// WBEM trap forward properties
		if (!classVer.equals("1.0")) {
			// Both WBEM values share one try, so if either lookup throws, both are reset, even
			// when forwardWbem was already read.
			try {
				forwardWbem =
					XeXmlHelper.getSimplebooleanPropertyByName("forwardWbem", parent);
				WbemURL =
					XeXmlHelper.getSimplePropertyByName("WbemURL", parent);
			}
			catch (Exception ex) {
				forwardWbem = false;
				WbemURL = "";
			}
		}
		else { // version 1: no wbem properties at all
			forwardWbem = false;
			WbemURL = "";
		}
	}

	/**
	 * get the task name if existent used to launch an App task on events.
	 * 
	 * @return name of the task.
	 */
	public String getAppLaunchTaskName() {
		return appLaunchTaskName;
	}

	/**
	 * set the task name to be used if configuring a task to launch a task on event.
	 * 
	 * @param string
	 *            task name
	 */
	public void setAppLaunchTaskName(String string) {
		appLaunchTaskName = string;
	}

	/**
	 * Getter method for wizardMode
	 * 
	 * @return Wizard mode
	 */
	public int getWizardMode() {
		return wizardMode;
	}

	/**
	 * Setter method for wizardMode
	 * 
	 * @param wizardMode
	 *            Wizard mode
	 */
	public void setWizardMode(int wizardMode) {
		this.wizardMode = wizardMode;
	}
}
