package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class extends the GenericNoticeHandler class and displays the alert details found
 * in the XML content received from a CpqHttpEvent notice.
 */
public class SEIntAlertDisplayHandler extends GenericNoticeHandler {
	/** Debug system */
	public static DebugSubsystem viewDebug = new DebugSubsystem(SEIntAlertDisplayHandler.class, "CPQHTTPEvent");

	private ResourceBundle rbTranslatedText = null;
	
	// maps from id of xml number nodes to content of nodes
	private HashMap xmlValues = new HashMap();

	// maps from id of xml number nodes to the xml type value of the node 
	private HashMap xmlTypes = new HashMap();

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
	 * &nbsp;&nbsp;&nbsp;&nbsp; The type of message to output
	 * 
	 * @exception NullPointerException
	 */
	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
		StringBuffer sTaskText = new StringBuffer(2000);
		
		super.getHTML(notice, output, locale, tz, user, msgType);

		try {
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.SEIntAlertDisplayHandler",locale);
		} catch(MissingResourceException mre) {
			viewDebug.error("\nERROR SEIntAlertDisplayHandler - Could not get ResourceBundle file\n" + mre);
			viewDebug.exception(mre);
		}

		// Parsing happens before the title is built, because a sysTitle or labelTitle element in
		// the XML takes precedence over the bundle.
		byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getId());
		if (xmlData != null) {
			processXMLData(xmlData,locale);
		}
		
		String title = getMyString("sysTitle",null);
		if(null == title) {
			title = getMyString("labelTitle","Alert Details");
		}
			
		sTaskText.append("<br><br>\n");
		sTaskText.append("<b>" + escapeHtml(title) + "</b>\n");
		sTaskText.append("<table class=\"dataTable\">\n");
		sTaskText.append("      <tbody>\n");
        
		// Write out the task specific details
		if (xmlData == null) {
			// No xml data
			sTaskText.append("<tr class=\"altRowColor\">\n");
			sTaskText.append("  <td class=\"propertyValue\">" +
            			getMyString("XMLError","Failed to read event XML content") +
            			"</td>");
			sTaskText.append("</tr>\n");
		} else {
			writeEventDetails(sTaskText);
		}
        
        sTaskText.append("      </tbody>\n");
		sTaskText.append("</table>");

		try {
			output.write(sTaskText.toString());
		} catch (IOException e) {
			viewDebug.exception(e);
		}
    }

	/**
	 *  Returns the raw representation of the notice as a Hashtable,
	 *  as provided by the generic handler.
	 */
	public void getRaw(AlertObject notice, Hashtable raw) {
		byte[] xmlData = null;
		super.getRaw(notice, raw);
	}

/** 
 * Creates a buffer of text for the details 
 */
    public void writeEventDetails(StringBuffer sTaskText){
        // Keys starting with "sys" are paired with a label key formed by swapping the prefix. For
        // example, sysHost uses labelHost as its header. Any other key foo uses labelfoo.
        final String SYS_PREFIX = "sys",LABEL_PREFIX="label";
        String sysName = null, sysValue = null, sysType = null;
        String labelName = null, labelValue = null;
        boolean odd = true;
        // Iteration follows HashMap order, so the order of the rows is not the order of the
        // elements in the XML.
        for (Iterator it = xmlValues.keySet().iterator(); it.hasNext(); ){
            String name = (String) it.next();
            String url = null;
            // Title and label keys are display text for other rows and never get a row of their
            // own. The "lableTitle" check is already covered by the label prefix test.
            if (name.equals("sysTitle") || 
                name.equals("lableTitle") ||
                name.startsWith(LABEL_PREFIX)){
                continue;
            }
            if (name.startsWith(SYS_PREFIX)){
                sysName = name;
                sysType = (String) xmlTypes.get(name);
                labelName = LABEL_PREFIX + name.substring(SYS_PREFIX.length(), name.length());
            } else {
                sysName = name;
                sysType = (String) xmlTypes.get(name);
                labelName = LABEL_PREFIX + name;
            }
            
            if (odd) {
                sTaskText.append("<tr class>\n");
            } else {
                sTaskText.append("<tr class=\"altRowColor\">\n");
            }
            odd = !odd;
            // The SSOURL type, or any key containing "SSO", wraps the value in an SSO page URL.
            // The plain URL type uses the value as it stands.
            if ("SSOURL".equalsIgnoreCase(sysType) || (sysName != null && sysName.indexOf("SSO") > -1)) {
                url = SsoManager.createCmsPageSsoUrl(getMyString(sysName, null), 2);
            } else if ("URL".equalsIgnoreCase(sysType)) {
                url = getMyString(sysName, null);
            }
            // Only http, https or scheme-less URLs become links; any other scheme falls back to
            // plain text.
            if (url != null && !isWebUrl(url)) {
                url = null;
            }
            sTaskText.append("  <th class=\"propertyName\">" +
                    escapeHtml(getMyString(labelName, labelName.substring(LABEL_PREFIX.length(), labelName.length()))) +
                    "</th>\n");
            if (url == null) {
                sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + 
                    escapeHtml(getMyString(sysName, "")) + 
                    "</td>\n");
            } else {
				sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&" +
					"nbsp;<A TARGET=\"_blank\" HREF=\"" + 
						 escapeHtml(url) +
						 "\">" +
						 escapeHtml(getMyString(sysName, "")) +
						 "</a>");
				sTaskText.append("</td>\n");
            }
            sTaskText.append("</tr>\n");
        } 
    }
    
	/**
	 *  Gets the email version of the notice.
	 *  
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
	    // The email always uses the JVM default locale, not the language parameter, for both the
	    // bundle and the choice of XML value.
	    try {
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.SEIntAlertDisplayHandler",
                Locale.getDefault());
        } catch(MissingResourceException mre) {
            viewDebug.error("\nERROR SEIntAlertDisplayHandler - Could not get ResourceBundle file\n" + mre);
        }
        
		StringBuffer emailText = tokenizeEmailEvent(notice, language, user);
        if (emailText != null){
            // Only try if the tokenize went ok
    		byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
    		if (xmlData != null) {
    			processXMLData(xmlData, Locale.getDefault());
                for (Iterator it = xmlValues.keySet().iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    // Elements typed "hidden" appear in HTML but are left out of email and pager
                    // text.
                    if (key.startsWith("label") || "hidden".equals((String) xmlTypes.get(key))) 
                    {
                        continue;
                    }
                    String labelName = null;
                    if (key.startsWith("sys")) {
                        labelName = "label" + key.substring("sys".length(), key.length());
                    } else { 
                        labelName = "label" + key;
                    }
                    String value = getMyString(key, null);
                    if (value != null) {
                        emailText.append(getMyString(labelName, key));
                        emailText.append(": ");
                        emailText.append(value);
                        emailText.append("\n");
                    }
                } 
    		}
        }
		try {
			output.write(emailText.toString());
		} catch (Exception ex) {
			viewDebug.error("in SEIntAlertDisplayHandler - error outputing email string");
            viewDebug.exception(ex);
		}
	}

	/**
	 *  Gets the pager text version of the notice.
	 *  
	 * 
	 *  @param notice
	 *          The notice to write the pager of
	 *  @param output
	 *          The location to write the pager to
	 *  @param maxLength
	 *          Maximum number of characters in paging text
	 */
	public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {
		StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);
		byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
		if ((pgrText != null) && (xmlData != null)) {
            processXMLData(xmlData, Locale.getDefault());
            for (Iterator it = xmlValues.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                if (key.startsWith("label") || "hidden".equals((String) xmlTypes.get(key))) continue;
                String value = getMyString(key, null);
                if (value != null) {
                    pgrText.append(value);
                    pgrText.append(":");
                }
            }    		    
		}
		try {
			output.write(pgrText.toString());
		} catch (Exception ex) {
            viewDebug.exception(ex);
		}
	}
	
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
     * A string with no colon, or with a '/', '?' or '#' before the first colon, is treated as
     * relative and accepted. For example, "a/b:c" is accepted and "javascript:x" is rejected.
     */
    private static boolean isWebUrl(String url) {
        int colon = url.indexOf(':');
        if (colon < 0) {
            return true;
        }
        for (int i = 0; i < colon; i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return true;
            }
        }
        String scheme = url.substring(0, colon).trim().toLowerCase(Locale.ENGLISH);
        return scheme.equals("http") || scheme.equals("https");
    }

    private String getMyString(String label, String defaultStr){
        String retStr = null;
        try{
            // Values from the event XML shadow bundle entries that have the same key.
            retStr = (String)xmlValues.get(label);
            
            if (retStr == null && rbTranslatedText != null){
                retStr = rbTranslatedText.getString(label);
            }
        } catch (Exception e){
            viewDebug.error("Get message " + label + " error: " + e);
            viewDebug.exception(e);
        }
        if (retStr == null){
            retStr = defaultStr;
        }
        return retStr;
    }

    public void processXMLData(byte[] message, Locale loc){
        // This buffer is filled but never read.
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<message.length;i++){
            sb.append(message[i]);
        }
        try{

		    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		    DocumentBuilder docBuilder = null;

            ByteArrayInputStream xmlStream = new ByteArrayInputStream(message);

            docBuilder = docFactory.newDocumentBuilder();
            // external entities resolve to nothing
            docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document doc = docBuilder.parse(xmlStream);

            // Only the direct children of the first document node are read; nested elements are
            // not descended into.
            NodeList nl = doc.getChildNodes().item(0).getChildNodes();
            boolean matchesLocale = false;
            for (int i = 0; i < nl.getLength(); i++) {
                String name = null;
                String value = null;
                String type = null;
                Node n = nl.item(i);
                name = n.getNodeName();
                
                // check to see if we need to override the node's value with a 
                // localized version
                matchesLocale = true;
                if (n.getAttributes() != null && n.getAttributes().getLength() > 0) {
                    NamedNodeMap atts = n.getAttributes();
                    for (int j=0; j < n.getAttributes().getLength(); j++){
                        if (atts.item(j).getNodeName().equalsIgnoreCase("lang")) {
                            matchesLocale = atts.item(j).getNodeValue().equalsIgnoreCase(loc.getLanguage()); 
                        } else if (atts.item(j).getNodeName().equalsIgnoreCase("type")) {
                            type = atts.item(j).getNodeValue();
                        }
                    }
                }
                if (matchesLocale && n.getChildNodes().getLength() > 0) {
                    // Takes the first child's text. Nodes with no children, such as empty elements
                    // and whitespace text, are skipped.
                    value = n.getChildNodes().item(0).getNodeValue();
                } 
                if (type != null) {
                    xmlTypes.put(name, type);
                }
                if (value != null) {
                    xmlValues.put(name, value);
                }
            }
        } catch (ParserConfigurationException e) {
            viewDebug.exception(e);
        } catch (IOException e) {
            viewDebug.exception(e);
        } catch (SAXException e) {
            viewDebug.exception(e);
        } catch (Exception e){
            viewDebug.exception(e);
        }
    }
}
