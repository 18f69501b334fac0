package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class extends the GenericNoticeHandler class and displays the alert details found
 * in the XML content received from a CpqHttpEvent notice.
 */
public class PpaEventDisplayHandler extends GenericNoticeHandler {
	/** Debug system */
	public static DebugSubsystem viewDebug = new DebugSubsystem(PpaEventDisplayHandler.class, "CPQHTTPEvent");

	/**
	 * Holds the bundle for the locale of the last getHTML call. getEmailText and getPagingText
	 * never reload it, so their labels come from whatever an earlier getHTML call left here, or
	 * from the built-in defaults when it is still null.
	 */
	private ResourceBundle rbTranslatedText = null;


	/**
	 * The status fields are reset to these defaults at the start of each parse, so a key missing
	 * from an event's XML, or a parse that fails partway, leaves the default value.
	 */
	private int prevStatInt = 0;
	private int currStatInt = 0;

	private String currentStatus = "";
	private int overallStatInt = 0;
	private String prevStatus = "";
	private String overallStatus = "";
	private String explanation = "";

	private String descriptionStr = "";
	private String subsysName = "";


	/**
	 * Gets the HTML representation of the notice.
	 * 
	 * @param notice
	 * &nbsp;&nbsp;&nbsp;&nbsp; The notice to write the HTML of
	 * @param output
	 * &nbsp;&nbsp;&nbsp;&nbsp; The location to write the HTML to
	 * @param locale
	 * &nbsp;&nbsp;&nbsp;&nbsp; The locale to use for the output
	 * @param tz
	 * &nbsp;&nbsp;&nbsp;&nbsp; The time zone to use for the output times
	 * @param user
	 * &nbsp;&nbsp;&nbsp;&nbsp; The MxUser to use for the output
	 * @param msgType
	 * &nbsp;&nbsp;&nbsp;&nbsp; type of message, i.e. HTML or Email
	 * 
	 * @exception NullPointerException
	 */
	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
		StringBuffer sTaskText = new StringBuffer(2000);
		
		super.getHTML(notice, output, locale, tz, user, msgType);

		try {
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ppaEventDisplayHandler",locale);
		} catch (MissingResourceException mre) {
			System.out.println("\nERROR ppaEventDisplayHandler - Could not get ResourceBundle file\n" + mre);
		}

		String title = getMyString("PPAEventTitle","HP Performance Event Details");

		sTaskText.append("<br><br>\n");
		sTaskText.append("<b>" + title + "</b>\n");
		sTaskText.append("<table class=\"dataTable\">\n");
		sTaskText.append("      <tbody>\n");

		// Write out the task specific details
		getEventDetails(notice.getId(),sTaskText,rbTranslatedText,locale, msgType);

		sTaskText.append("      </tbody>\n");
		sTaskText.append("</table>");

		try {
			output.write(sTaskText.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the handler's fields from the event XML. Any exception, including a
	 * NumberFormatException from a non-numeric severity, is logged at level 5 and swallowed,
	 * leaving the remaining fields at their defaults.
	 */
	private void setVarsFromXML(byte[] xmlData, String language) {
		Integer tmpInteger = null;
		String tmpStr = "";
		prevStatInt = 0;
		currStatInt = 0;
		overallStatInt = 0;
		currentStatus = "";
		prevStatus = "";
		overallStatus = "";
		explanation = "";
		descriptionStr = "";
		subsysName = "";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// external entities resolve to nothing
			docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();

			// get the information from the XML Node and store them to local variables for later use
			descriptionStr = CpqEvent.getKeyXlatedValue(eventElem,   "description",  language);
			subsysName =     CpqEvent.getAttribute(eventElem,        "subsystem", 0, "name");

			tmpStr =         CpqEvent.getKeyXlatedValue(eventElem,   "severity",  language);
			AlertSeverity noticeSeverity = null;
			if (tmpStr != null) {
				tmpInteger = new Integer(tmpStr);
				if (tmpInteger != null) {
					currStatInt = tmpInteger.intValue();
					// Codes 2 and above move up by one before the AlertSeverity lookup, so 0 and 1
					// keep their value and 2 becomes 3. The shifted value is also used as the
					// number in the stN.gif icon name.
					if (currStatInt >= 2) {
						currStatInt++;
					}
					noticeSeverity = AlertSeverity.getSeverity(currStatInt);
					if (noticeSeverity != null) {
						// INFORMATIONAL is shown as UNKNOWN for the current status only; the
						// previous and overall statuses keep their mapped severity.
						if (noticeSeverity == AlertSeverity.INFORMATIONAL) {
							noticeSeverity = AlertSeverity.UNKNOWN;
						}
						currentStatus = noticeSeverity.getNoticeSeverityStr();
					}
				}
			}
			tmpStr =         CpqEvent.getKeyXlatedValue(eventElem,   "prev_status",  language);
			if (tmpStr != null) {
				tmpInteger = new Integer(tmpStr);
				if (tmpInteger != null) {
					prevStatInt = tmpInteger.intValue();
					if (prevStatInt >= 2) {
						prevStatInt++;
					}
					noticeSeverity = AlertSeverity.getSeverity(prevStatInt);
					if (noticeSeverity != null) {
						prevStatus = noticeSeverity.getNoticeSeverityStr();
					}
				}
			}
			tmpStr =         CpqEvent.getKeyXlatedValue(eventElem,   "overall_status",  language);
			if (tmpStr != null) {
				tmpInteger = new Integer(tmpStr);
				if (tmpInteger != null) {
					overallStatInt = tmpInteger.intValue();
					if (overallStatInt >= 2) {
						overallStatInt++;
					}
					noticeSeverity = AlertSeverity.getSeverity(overallStatInt);
					if (noticeSeverity != null) {
						overallStatus = noticeSeverity.getNoticeSeverityStr();
					}
				}
			} 
			
			explanation =    CpqEvent.getKeyXlatedValue(eventElem,   "explanation",  language);
		} catch (Exception e) {
			DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error " + e);
		}
	}

	/*********************************************************************
	 * getEventDetails - Append details of the event to the HTML output.
	 *********************************************************************/
	private void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale, int msgType) {
		NodeList subsysNodeList = null;
		String idStr = null;
		byte[] xmlData = null;

		// The language code alone picks the translated XML values; the country and variant are
		// ignored.
		String language = locale.getLanguage();

		// When no XML content is stored for this notice, a single error row replaces all the
		// detail rows.
		xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);
		if (xmlData == null) {
			// No xml data
			sTaskText.append("<tr class=\"altRowColor\">\n");
			sTaskText.append("  <td class=\"propertyValue\">" +
						 getMyString("XMLError","Failed to read event XML content") +
						 "</td>\n");
			sTaskText.append("</tr>\n");
		} else {
			// We have XML data , get the detailed information from the XML Node
			// and store them to local variables for later use
			setVarsFromXML(xmlData,language);

			if (subsysName != null) {
				sTaskText.append("<tr class=\"altRowColor\">\n");
				sTaskText.append("  <th class=\"propertyName\">" +
							 getMyString("SubsystemName","Subsystem Name:") + "</th>\n");
				sTaskText.append("  <td class=\"propertyValue\">");
				// msgType 1 adds the spacer and status icons; any other value gives text-only
				// cells.
				if (msgType == HTML_MSG_BROWSER_LINKS) {
                	sTaskText.append("<IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;");
				}   
				sTaskText.append(escapeHtml(subsysName));
				sTaskText.append("  </td>\n");
				sTaskText.append("</tr>\n");
			}
			if (currentStatus != null) {
				// Rows alternate between the plain and altRowColor classes, and that order is
				// fixed by the sequence of these blocks.
				sTaskText.append("<tr class>\n");
				sTaskText.append("  <th class=\"propertyName\">" +
							 getMyString("CurrSubsysStatus","Current Subsystem Status:") + "</th>\n");
				sTaskText.append(" <td class=\"propertyValue\" align=left>");
				if (msgType == HTML_MSG_BROWSER_LINKS) {
					sTaskText.append("<img src=\"../img/c1/st");
					sTaskText.append(currStatInt);
					sTaskText.append(".gif\" border=0 alt=\"\">");
				}
				sTaskText.append(escapeHtml(currentStatus));
				sTaskText.append("  </td>\n");
				sTaskText.append("</tr>\n");
			}
			if (prevStatus != null) {
				sTaskText.append("<tr class=\"altRowColor\">\n");
				sTaskText.append("  <th class=\"propertyName\">" +
							 getMyString("PrevSubsysStatus","Previous Subsystem Status:") + "</th>\n");
				sTaskText.append(" <td class=\"propertyValue\" align=left>");
				if (msgType == HTML_MSG_BROWSER_LINKS) {
					sTaskText.append("<img src=\"../img/c1/st");
					sTaskText.append(prevStatInt);
					sTaskText.append(".gif\" border=0 alt=\"\">");
				}
				sTaskText.append(escapeHtml(prevStatus));
				sTaskText.append("  </td>\n");
				sTaskText.append("</tr>\n");
			}
			if (overallStatus != null) {
				sTaskText.append("<tr class>\n");
				sTaskText.append("  <th class=\"propertyName\">" +
							 getMyString("OverallPerfStatus","Overall Performance Status:") + "</th>\n");
				sTaskText.append("\t<td class=\"propertyValue\" align=left>");
				if (msgType == HTML_MSG_BROWSER_LINKS) {
					sTaskText.append("<img src=\"../img/c1/st");
					sTaskText.append(overallStatInt);
					sTaskText.append(".gif\" border=0 alt=\"\">");
				}
				sTaskText.append(escapeHtml(overallStatus));
				sTaskText.append("  </td>\n");
				sTaskText.append("</tr>\n");
			}
			if (explanation != null) {
				sTaskText.append("<tr class=\"altRowColor\">\n");
				sTaskText.append("  <th class=\"propertyName\">" +
							 getMyString("Explanation","Explanation:") + "</th>\n");
				sTaskText.append("  <td class=\"propertyValue\">");
				if (msgType == HTML_MSG_BROWSER_LINKS) {
					sTaskText.append("<IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;");
				}
				sTaskText.append(escapeHtml(explanation));
				sTaskText.append("  </td>\n");
				sTaskText.append("</tr>\n");
			}
		}
	}

	/**
	 *  Gets the email version of the notice.
	 * 
	 *  @param notice
	 *			The notice to write the email of
	 *  @param output
	 *			The location to write the email to
	 *  @param language
	 *			The language of the locale
	 *  @param user
	 *			The MxUser of the current user
	 */
	public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {
		// A null from tokenizeEmailEvent skips the XML lookup, but it is still dereferenced by the
		// write below.
		StringBuffer emailText = tokenizeEmailEvent(notice, language, user);
		byte[] xmlData = null;
		if (emailText != null) {
			xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
			if (xmlData != null) {
				setVarsFromXML(xmlData,language);
				// Unlike the HTML view, the email has no current-status line, and a null field is
				// appended as the text "null".
				emailText.append(getMyString("SubsystemName", "Subsystem Name: "));
				emailText.append(subsysName);
				emailText.append("\n");
				emailText.append(getMyString("PrevSubsysStatus", "Previous Subsystem Status: "));
				emailText.append(prevStatus);
				emailText.append("\n");
				emailText.append(getMyString("OverallPerfStatus", "Overall Performance Status: "));
				emailText.append(overallStatus);
				emailText.append("\n");
				emailText.append(getMyString("Explanation", "Explanation: "));
				emailText.append(explanation);
				emailText.append("\n");
			}
		}
		try {
			output.write(emailText.toString());
		} catch (Exception ex) {
			System.out.println("in ppaEventDisplayHandler - error outputing email string");
			ex.printStackTrace();
		}
	}

	/**
	 *  Gets the pager text version of the notice.
	 *  
	 *  @param notice
	 *          The notice to write the pager of
	 *  @param operationName
	 *          The name of the operation
	 *  @param output
	 *          The location to write the pager to
	 *  @param maxLength
	 *          Maximum number of characters in paging text
	 */
	public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user) {

		// The severity on the pager comes from the alert object itself, not from the XML severity.
		String severity = notice.getSeverity().getNoticeSeverityStr();
		StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);
		byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
		if ((pgrText != null) && (xmlData != null)) {
			setVarsFromXML(xmlData,language);
			pgrText.append("-");
			pgrText.append(subsysName);
			pgrText.append(":");
			pgrText.append(severity);
			pgrText.append(",");
			pgrText.append(getMyString("OverallPerfShort", "Overall Perf:"));
			pgrText.append(overallStatus);
		}
		try {
			// If tokenizePagerEvent returned null, this throws; the empty catch discards that
			// along with any write failure.
			output.write(pgrText.toString());
		} catch (Exception ex) {
		}
	}

	/**
	 * Escapes the five HTML-significant characters so that event text can go into element content
	 * or quoted attributes. Null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The bundle value for label wins over defaultStr. A missing key throws, which is logged and
	 * then falls back to defaultStr.
	 */
	private String getMyString(String label, String defaultStr) {
		String retStr = null;
		try {
			if(rbTranslatedText != null)
				retStr = rbTranslatedText.getString(label);
		} catch(Exception e) {
			System.out.println("Get message " + label + " error: " + e);
		}
		if(retStr == null) {
			retStr = defaultStr;
		}
		return retStr;
	}
}
