/*
 * A page bean for the settings that decide which incoming events are accepted. getSettings reads
 * checkbox states and IP range texts from GlobalSettings into the fields as "on"/"off" strings.
 * The page then changes them through the setters, and updateSettings validates the ranges with
 * ParseIpRanges before writing everything back as "checked"/"NOT". initBean must run first,
 * because it supplies the login bean and locale that checkIPRanges and getResString depend on.
 * Validation errors, and any navigation, reach the browser as inline script written to the
 * JspWriter, with every value escaped by escapeScriptString.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPassword;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

public class ConfigNotificationSettings {

	/**
	 * for i18n, e.g. /com/hp/mx/portal/res/ConfigNotificationSettings.properties ...
	 */
	private static final String RES_FILE="com.hp.mx.portal.res.ConfigNotificationSettings";
	/**
	 * Loaded once per instance by getResBundles, using the locale of the first login bean passed
	 * in; later calls keep this bundle.
	 */
	private ResourceBundle resBundle = null;

	/**
	 * Static, so every instance shares this one debug channel.
	 */
	public static DebugSubsystem myDebug = new DebugSubsystem(com.hp.mx.portal.settings.ConfigNotificationSettings.class, "ActionOnEvents");

	/**
	 * Set by initBean; checkIPRanges reads its locale and fails if initBean was never called.
	 */
	private MxLoginBean 	loginBean;

	private String emailHostName;
	private String emailFromAddress;
	private String modemComPort;

	/**
	 * Semicolon-separated range texts, or the lone "*" wildcard for accept; updateSettings stores
	 * them trimmed but not line-feed-stripped.
	 */
	private String acceptIPRange;
	private String discardIPRange;

	/**
	 * Stored-setting values ("checked"/"NOT") differ from form values ("on"/"off"); getSettings
	 * and updateSettings translate between the two.
	 */
	private static final String IS_CHECKED   = "checked";
	private static final String NOT_CHECKED  = "NOT";
	private static final String CHECKBOX_ON  = "on";
	private static final String CHECKBOX_OFF = "off";


  // Checkbox states: "on"/"off", or NOT_CHECKED after clearFlags()
	private String acceptKnownEvents;
	private String acceptUnknownEvents;
	private String acceptKnownWarning;
	private String acceptKnownMinor;
	private String acceptKnownMajor;
	private String acceptKnownInformational;
	private String acceptKnownCritical;

	public ConfigNotificationSettings(){ }

	public String getEmailHostName() {
		return emailHostName;
	}

	public void setEmailHostName(String emailHostName) {
		this.emailHostName = emailHostName;
	}

	public String getEmailFromAddress() {
		return emailFromAddress;
	}

	public void setEmailFromAddress(String emailFromAddress) {
		this.emailFromAddress = emailFromAddress;
	}

	public String getModemComPort() {
		return modemComPort;
	}

	public void setModemComPort(String modemComPort) {
		this.modemComPort = modemComPort;
	}

	public String getAcceptKnownEvents() {
		return acceptKnownEvents;
	}

	public void setAcceptKnownEvents(String acceptKnownEvents) {
		this.acceptKnownEvents = acceptKnownEvents;
	}

	public String getAcceptUnknownEvents() {
		return acceptUnknownEvents;
	}

	public void setAcceptUnknownEvents(String acceptUnknownEvents) {
		this.acceptUnknownEvents = acceptUnknownEvents;
	}

	public String getAcceptKnownCritical() {
		return acceptKnownCritical;
	}

	public void setAcceptKnownCritical(String acceptKnownCritical) {
		this.acceptKnownCritical = acceptKnownCritical;
	}

	public String getAcceptKnownMajor() {
		return acceptKnownMajor;
	}

	public void setAcceptKnownMajor(String acceptKnownMajor) {
		this.acceptKnownMajor = acceptKnownMajor;
	}

	public String getAcceptKnownMinor() {
		return acceptKnownMinor;
	}

	public void setAcceptKnownMinor(String acceptKnownMinor) {
		this.acceptKnownMinor = acceptKnownMinor;
	}

	public String getAcceptKnownWarning() {
		return acceptKnownWarning;
	}

	public void setAcceptKnownWarning(String acceptKnownWarning) {
		this.acceptKnownWarning = acceptKnownWarning;
	}

	public String getAcceptKnownInformational() {
		return acceptKnownInformational;
	}

	public void setAcceptKnownInformational(String acceptKnownInformational) {
		this.acceptKnownInformational = acceptKnownInformational;
	}

	public String getAcceptIPRange() {
		return acceptIPRange;
	}

	public void setAcceptIPRange(String acceptIPRange) {
		this.acceptIPRange = acceptIPRange;
	}

	public String getDiscardIPRange() {
		return discardIPRange;
	}

	public void setDiscardIPRange(String discardIPRange) {
		this.discardIPRange = discardIPRange;
	}

	/**
	 * The writer is not used here.
	 */
	public void initBean(JspWriter out, MxLoginBean loginBean){
		this.loginBean = loginBean;
		getResBundles(loginBean);
	}

	public void getResBundles(MxLoginBean loginBean){
		if (resBundle==null) {
			// Only the first call loads the bundle, so a later login bean with another locale does
			// not change the strings.
			resBundle = ResourceBundle.getBundle(RES_FILE, loginBean.getLocale());
		}
	}

	public String getResString(String ident) {
		String str = null;
		try {
			// If initBean never ran, resBundle is null and the resulting exception is caught the
			// same way as a missing key.
			str = resBundle.getString(ident);
		} catch (Exception e) {
			str = "string not found: " + ident;
		}
		return str;
	}


	/*
	 * True if the text starts with the '*' wildcard and holds no other non-blank
	 * character; nothing but further line feeds may follow a line feed.
	 */
	public boolean IsValidWildcardsIPAddress(String ipAddress)
	{
		// nCount counts characters other than space, CR or LF; bCon is true right after a line
		// feed. For example "*\n\n" gives true, "* \r" gives true, and "**" or "*\n " give false,
		// since the space after the line feed is seen while bCon is set.
		int nCount =0;
		int size =0;
		boolean bFound = true;
		boolean bCon =false;

		if (ipAddress == null || ipAddress.length()==0 || ipAddress.charAt(0) != '*' )
			return false;
		size =ipAddress.length();

		for (int i=0; i < size; i++) {
			char c = ipAddress.charAt(i);
			if ((c != '\n') ) {
				if (( c != ' ') && (c != '\r')) {
					nCount++;
				}

				// bCon is already false whenever the else branch runs, so it only keeps the flag
				// clear.
				if  (bCon || nCount > 1)  {
					bFound =false;
					break;
				} else
				{
					bCon =false;
				}
			} else if (c == '\n' && !bCon ) {
				bCon =true;
			}
		}

		return bFound;
	}

	public boolean IsBlankIPAddress(String ipAddress)
	{
		int size =0;
		boolean bFound = true;

		// Only spaces and line feeds count as blank; a CR or tab makes the text non-blank, so
		// "\r\n" returns false.
		if (ipAddress == null || ipAddress.length()==0  )
			return true;
		size =ipAddress.length();
		for (int i=0; i < size; i++) {
			char c = ipAddress.charAt(i);
			if ((c != '\n') && (c != ' ') ) {
				bFound =false;
				break;
			}
		}
		return bFound;
	}

	/*
	 * Collapses runs of consecutive line feeds into a single one.
	 */
	public String stripLineFeed(String ipAddress)
	{
		// For example "a\n\n\nb" becomes "a\nb", but "\r\n\r\n" is unchanged because each CR
		// resets bCon. A null argument throws.
		StringBuffer endString = new StringBuffer();
		int size =ipAddress.length();
		boolean bCon =false;

		for (int i=0; i < size; i++) {
			char c = ipAddress.charAt(i);
			if (c != '\n')  {
				endString.append(c);
				bCon =false;

			} else if (c == '\n' && !bCon )  {
				endString.append(c);
				bCon =true;
			}
		}

		return endString.toString();
	}

	private String[] checkIPRanges() {
		// Both fields must be non-null; updateSettings guarantees this by trimming them or setting
		// them to empty first.
		String acceptRangeStr = acceptIPRange.trim();
		String discardRangeStr = discardIPRange.trim();
		ParseIpRanges parse = new ParseIpRanges(loginBean.getLocale());
		// File-list input is on when the setting is absent or equals "checked" in any case, and
		// off for any other stored value.
		String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled", IS_CHECKED);
		if (IPListEnable.equalsIgnoreCase(IS_CHECKED))
			parse.setFileInputEnabled(true);
		else
			parse.setFileInputEnabled(false);

		if (acceptRangeStr != null) {
			String str = new String(acceptRangeStr);
			acceptRangeStr = stripLineFeed(str);
		}

		// A wildcard accept range skips parsing completely, so "*" is accepted without ever
		// reaching the parser.
		if (!IsValidWildcardsIPAddress(acceptRangeStr) )
		{
			if (IsBlankIPAddress(acceptRangeStr)  )
			{
				String[] acceptRangeErrorMsg = new String[1];
				acceptRangeErrorMsg[0] = "MSG_ACCEPT_IP_RANGE_BLANK";
				return acceptRangeErrorMsg;
			}
			else if (acceptRangeStr != null && acceptRangeStr.length() > 0)
			{
				if (!parse.add(acceptRangeStr, ';'))
				{
					// Slot 0 is a resource key; slots 1 and 2 carry the parser's message and the
					// offending range for updateSettings to format.
					String[] acceptRangeErrorMsg = new String[3];
					acceptRangeErrorMsg[0] = "MSG_ACCEPT_IP_RANGE_BAD";
					acceptRangeErrorMsg[1] = parse.getErrorMessageString();
						acceptRangeErrorMsg[2] = parse.getErrorRangeString();
						return acceptRangeErrorMsg;
				}
			}
		}
		if (discardRangeStr != null ) {
			String dstr = new String(discardRangeStr);
			discardRangeStr = stripLineFeed(dstr);
		}

		if (discardRangeStr != null && discardRangeStr.length() > 0   )
		{
			// Discard ranges are removed from the same parser that received the accept ranges, so
			// both lists are checked against one parser state.
			if (!parse.delete(discardRangeStr, ';'))
			{
				String[] discardRangeErrorMsg = new String[3];
				discardRangeErrorMsg[0] = "MSG_DISCARD_IP_RANGE_BAD";
				discardRangeErrorMsg[1] = parse.getErrorMessageString();
				discardRangeErrorMsg[2] = parse.getErrorRangeString();
				return discardRangeErrorMsg;
			}
		}
		// Returns null only when every check passed.
		parse.removeAllItems();
		parse = null;;
		return null;
	}


	/*
	 * clears all accept related checkbox fields to NOT checked in the HTML
	 */
	public void clearFlags() {
		    // updateSettings stores NOT_CHECKED for any value other than "on", so after clearing,
		    // each box that is not set again is saved as off.
		    acceptKnownEvents = NOT_CHECKED;
		    acceptUnknownEvents = NOT_CHECKED;
		    acceptKnownWarning = NOT_CHECKED;
		    acceptKnownMinor = NOT_CHECKED;
		    acceptKnownMajor = NOT_CHECKED;
		    acceptKnownInformational = NOT_CHECKED;
		    acceptKnownCritical = NOT_CHECKED;

	}


	public boolean updateSettings(JspWriter out) {
		try {
			// A null field from the page makes trim throw, and the catch substitutes an empty
			// string.
			acceptIPRange = acceptIPRange.trim();
		} catch (Exception e){
			acceptIPRange=""; //allow nulls from jsp
		}
		try {
			discardIPRange = discardIPRange.trim();
		} catch (Exception e){
			discardIPRange=""; //allow nulls from jsp
		}
		String[] errors = checkIPRanges();
		if ( null != errors) {
			// The whole array becomes the pattern arguments, so {0} is the key itself and {1}, {2}
			// are the parser message and range. Line breaks are then replaced by spaces before the
			// text goes into the alert script.
			String err = MessageFormat.format(getResString(errors[0]), (Object[])errors);
			err = err.replace('\r', ' ');
			err = err.replace('\n', ' ');
			alert(out, err);
			return false;
		}

		try{

			// A null checkbox field throws here or further down; the Throwable catch returns
			// false, but any properties written before that point stay written.
			if (acceptKnownEvents.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("accept_known_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("accept_known_check_state", NOT_CHECKED);
			}

			if (acceptUnknownEvents.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("accept_unknown_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("accept_unknown_check_state", NOT_CHECKED);
			}

			// The stored range is the trimmed text, not the line-feed-collapsed copy that was
			// validated.
			GlobalSettings.setProperty("accept_range_string", acceptIPRange);

			GlobalSettings.setProperty("discard_range_string", discardIPRange);

			if (acceptKnownCritical.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("severity_critical_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("severity_critical_check_state", NOT_CHECKED);
			}

			if (acceptKnownInformational.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("severity_informational_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("severity_informational_check_state", NOT_CHECKED);
			}

			if (acceptKnownMajor.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("severity_major_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("severity_major_check_state", NOT_CHECKED);
			}

			if (acceptKnownMinor.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("severity_minor_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("severity_minor_check_state", NOT_CHECKED);
			}

			if (acceptKnownWarning.equalsIgnoreCase(CHECKBOX_ON)) {
				GlobalSettings.setProperty("severity_warning_check_state", IS_CHECKED);
			} else {
				GlobalSettings.setProperty("severity_warning_check_state", NOT_CHECKED);
			}

			return true;
		}
		catch (Throwable t) {
			return false;
		}
	}

	/*
	 * Read settings for the JSP from the global settings database.
	 */
	public boolean getSettings() {
		// Stored "checked" (in any case) maps to "on", anything else to "off"; an absent key has the
		// default that the trap processor (TrapProcessor) takes for it.
		String accept_known_check_state = GlobalSettings.getProperty("accept_known_check_state", IS_CHECKED);
		if ( accept_known_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownEvents=CHECKBOX_ON; else acceptKnownEvents=CHECKBOX_OFF;

		// Unlike the other boxes, accept-unknown defaults to off when the key is absent.
		String accept_unknown_check_state = GlobalSettings.getProperty("accept_unknown_check_state", "");
		if ( accept_unknown_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptUnknownEvents=CHECKBOX_ON; else acceptUnknownEvents=CHECKBOX_OFF;

		// The "*" default is the wildcard that checkIPRanges accepts without parsing.
		String accept_range_string = GlobalSettings.getProperty("accept_range_string", "*");
		acceptIPRange = accept_range_string;

		String discard_range_string = GlobalSettings.getProperty("discard_range_string", "");
		discardIPRange = discard_range_string;

		String severity_critical_check_state = GlobalSettings.getProperty("severity_critical_check_state", IS_CHECKED);
		if ( severity_critical_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownCritical=CHECKBOX_ON; else acceptKnownCritical=CHECKBOX_OFF;

		String severity_informational_check_state = GlobalSettings.getProperty("severity_informational_check_state", IS_CHECKED);
		if ( severity_informational_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownInformational=CHECKBOX_ON; else acceptKnownInformational=CHECKBOX_OFF;

		String severity_major_check_state = GlobalSettings.getProperty("severity_major_check_state", IS_CHECKED);
		if ( severity_major_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownMajor=CHECKBOX_ON; else acceptKnownMajor=CHECKBOX_OFF;

		String severity_minor_check_state = GlobalSettings.getProperty("severity_minor_check_state", IS_CHECKED);
		if ( severity_minor_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownMinor=CHECKBOX_ON; else acceptKnownMinor=CHECKBOX_OFF;

		String severity_warning_check_state = GlobalSettings.getProperty("severity_warning_check_state", IS_CHECKED);
		if ( severity_warning_check_state.equalsIgnoreCase(IS_CHECKED) )
			acceptKnownWarning=CHECKBOX_ON; else acceptKnownWarning=CHECKBOX_OFF;

		return true;
	}

	/**
	 * update email Password
	 * @throws Exception
	 */
	public void updateEmailPassword(String password) throws Exception {

		String smtpPasswordPropertyName = "MxSMTPPassword";

		try {
			MxPassword myPassword = new MxPassword();

			try {
				// Removing first lets addProperty write over an existing password; a failed
				// removal is only logged, and the add is still tried.
				myPassword.removeProperty(smtpPasswordPropertyName);
			} catch( Exception ex) {
				myDebug.exception(ex);
			}
            // Any failure in creating the store or adding the password is logged and then rethrown
            // to the caller.
            myPassword.addProperty(smtpPasswordPropertyName,password);
        } catch( Exception ex) {
			myDebug.exception(ex);
			throw ex;
		}
	}

	public boolean removeEmailPassword() {

		String smtpPasswordPropertyName = "MxSMTPPassword";
		try {
			MxPassword myPassword = new MxPassword();

			// Returns false on any exception from creating the store or removing the property; the
			// caller gets no detail beyond the log.
			myPassword .removeProperty(smtpPasswordPropertyName);
		} catch( Exception ex) {
			myDebug.exception(ex);
			return false;
		}

		return true;
	}


	public void printResString(String ident, JspWriter out) {
		String str = getResString(ident);
		try {
			// Write failures are printed to standard output rather than thrown, so page rendering
			// continues.
			out.print(str);
		} catch (Throwable t) {
			System.out.println(this.getClass().getName()+".printResString error: " + t);
		}
	}


	public boolean showDoc(JspWriter out, String url) {

		try {
			// Each script helper returns false only when writing to the page fails.
			out.print(
				"<script>window.navigate('"+escapeScriptString(url)+"');</script>"
			);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean replaceLocation(JspWriter out, String url) {
    	try {
			  out.print(
				"<script>location.replace('"+escapeScriptString(url)+"');</script>"
			);
			return true;
    	} catch (Exception e) {
    		return false;
    	}
	}

	public boolean replaceParentLocation(JspWriter out, String url) {
    	try {
			  out.print(
				"<script>parent.document.location.replace('"+escapeScriptString(url)+"');</script>"
			);
			return true;
    	} catch (Exception e) {
    		return false;
    	}
	}


	/**
	 * The message is escaped, so quotes and line breaks in it cannot end the script string early.
	 */
	public boolean alert(JspWriter out, String message) {

		try {
			out.print(
				"<script>alert('"+escapeScriptString(message)+"');</script>"
			);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// escapes a value for use inside a single-quoted script string literal
	private static String escapeScriptString(String value) {
		// A null value is returned as null, and string concatenation then places the text "null"
		// in the script. For example "It's" becomes "It\'s".
		if (value == null)
			return null;
		StringBuffer escaped = new StringBuffer();
		for (int i=0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				// Writing angle brackets as \x3c and \x3e keeps a value such as "</script>" from
				// closing the surrounding script element.
				case '<': escaped.append("\\x3c"); break;
				case '>': escaped.append("\\x3e"); break;
				case '\r': escaped.append("\\r"); break;
				case '\n': escaped.append("\\n"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
