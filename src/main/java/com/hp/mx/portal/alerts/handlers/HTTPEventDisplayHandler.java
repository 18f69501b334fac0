package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is responsible for displaying and removing CPQ HTTP Event alerts.
 **/

public class HTTPEventDisplayHandler extends GenericNoticeHandler {
    /**
     * Debug channel shared by every instance; log levels 5 to 25 are used below, and the higher
     * levels dump the raw event XML.
     */
    public static DebugSubsystem viewDebug = new DebugSubsystem(HTTPEventDisplayHandler.class, "CPQHTTPEvent");
    /**
     * Read by getMyString. It stays null when no bundle could be loaded, so every label then falls
     * back to its English default.
     */
    private ResourceBundle rbTranslatedText = null;

    /**
     * Writes the HTML view of the alert, followed by the HTTP event details.
     *
     * @param notice AlertObject for the alert to display.
     * @param output Stream to write the HTML output to.
     * @param locale Locale for the user.
     * @param tz timezone for the user.
     * @param user the user viewing the alert.
     * @param msgType message type passed on to the generic handler.
     */

    public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
        // typical amount of data in this string is 2K
        StringBuffer sTaskText = new StringBuffer(2000);
        
        // The generic part must be written first so the HTTP event table follows it in the same
        // output.
        super.getHTML(notice, output, locale, tz, user, msgType);  // This is VERY important to display genericTask portion !!!

        // load the translated text bundle for the user's locale
        try             
            { rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.res.httpEventDisplayHandler", locale); }
        catch (MissingResourceException mre)
            { System.out.println("\nERROR httpEventDisplayHandler - Could not get ResourceBundle file\n" + mre); }
     
        // first part of detail to store in the extra area which is a stringbuffer
        String title = getMyString("HTTPEventTitle", "Compaq HTTP Event Details");
        // The table is built in memory and written in a single call, so output gets either the
        // whole section or nothing.
        sTaskText.append("<br><br>\n");
        sTaskText.append("<b>" + title + "</b>\n");
        sTaskText.append("<table class=\"dataTable\">\n");
        sTaskText.append("      <tbody>\n");

        // go get the details of this event and add it to the stringbuffer
        getEventDetails(notice.getId(), sTaskText, rbTranslatedText, locale);

        sTaskText.append("      </tbody>\n");
        sTaskText.append("</table>");

        // Now stream all the data back
        try
            {
                // A write failure is only printed; the caller is not told.
                output.write(sTaskText.toString());
            }
        catch (IOException e)
            { e.printStackTrace();} ;
    }

    /**
     * This methods append all the available CPQ HTTP Event detail to a StringBuffer
     *
     * @param noticeId ID for the notice to display and it is always required
     * @param sTaskText StringBuffer which contains all the data
     * @param rbText translated text bundle
     * @param locale Locale for the user.
     */
    public void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale) {
        String idStr = null;
        String descriptionStr = null;
        String eventDataStr = null;
        byte[] xmlData = null;

        // This is null when no row exists, the read fails, or the driver throws
        // NegativeArraySizeException. In each case a single error row is shown instead of the
        // table rows.
        xmlData = getEventInformation (noticeId);

        //if no xml data is available report the error
        if (xmlData == null) {
            sTaskText.append("<tr class=\"altRowColor\">\n");
            sTaskText.append("<td class=\"propertyValue\">" + getMyString("XMLError","Failed to read event XML content") + "</td></tr>");
        }
        else {
           try {
              //create the default instance of the DocumentBuilderFactory
              DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
              // External entities and external DTDs are turned off, so parsing the stored XML
              // never reaches outside the byte array. Parsers that reject these features keep
              // their own defaults.
              docFactory.setExpandEntityReferences(false);
              try {
                  docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
              } catch (ParserConfigurationException pce) {
                  // parser does not support these features; keep its defaults
              }

              //create instance of DocumentBuilder that will be used to create document
              DocumentBuilder docBuilder  = docFactory.newDocumentBuilder();
              ByteArrayInputStream xmlStream = new ByteArrayInputStream (xmlData);

              //parse the stream
              Document doc = docBuilder.parse(xmlStream);

              //return root element of this document
              Element eventElem = doc.getDocumentElement();
              // Keys are looked up by language only, so "fr_CA" and "fr_FR" get the same text.
              String language = locale.getLanguage();
              idStr = CpqEvent.getKeyXlatedValue(eventElem, "id", language);
              descriptionStr = CpqEvent.getKeyXlatedValue(eventElem, "description", language);

           } catch (Exception e) {
              // A parse error is only logged. idStr and descriptionStr stay null and their rows
              // are left out, but the raw event data below is still shown.
              DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error " + e);
           };

           // Every value taken from the event XML is HTML-escaped before it goes into the page.
           if (idStr != null) {
               sTaskText.append("<tr class=\"altRowColor\">\n");
               sTaskText.append("  <th class=\"propertyName\">" + getMyString("IDHeader","Event ID") + "</th>");
               sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + escapeHtml(idStr) + "</td>");
               sTaskText.append("</tr>");
           }
           if (descriptionStr != null) {
               sTaskText.append("<tr class>");
               sTaskText.append("  <th class=\"propertyName\">" + getMyString("DescriptionHeader","Event Description") + "</th>");
               sTaskText.append("  <td class=\"propertyValue\">"  + escapeHtml(descriptionStr) + "</td> ");
               sTaskText.append("</tr>");
           }

          //convert the event data into the string format
          String xmlStr = new String(xmlData);
           //if xml contains the event specific data then extract it
          if (xmlStr != null && xmlStr.indexOf("event_specific") != -1) {
             // The shown text starts at "<event_specific" and stops just before "</event>", or at
             // the end if there is no closing tag. For example,
             // "<event><id>1</id><event_specific>x</event_specific></event>" yields
             // "<event_specific>x</event_specific>".
             int startPos = xmlStr.indexOf("<event_specific");
             int endPos = xmlStr.indexOf("</event>");
             if (endPos == -1)
                endPos = xmlStr.length();
             sTaskText.append("<tr class=\"altRowColor\">\n");
             sTaskText.append("\t<th class=\"propertyName\">" + getMyString("DataHeader","Event Data") + "</th>");
             sTaskText.append("<td class=\"propertyValue\"><pre>" + escapeHtml(xmlStr.substring(startPos,endPos)) + "</pre></td>");
             sTaskText.append("</tr>");
          }
        }
    }

    /**
     * This methods append the text version of the alert to the writer stream
     *
     * @param notice AlertObject for the alert to display.
     * @param output Stream to write the text output to.
     * @param language language for the user.
     * @param user the user receiving the mail.
     */

    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {

        // Handle all generic call 1st..
        super.getEmailText(notice, output, language, user);  // This is VERY important to display genericTask portion !!!
    }

    /**
     * This methods append the text version of the alert to the writer stream for pager
     *
     * @param notice AlertObject for the alert to display.
     * @param output Stream to write the text output to.
     * @param maxLength maximum length of the paging text.
     * @param language language for the user.
     * @param user the user receiving the page.
     */

    public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {

        // Handle all generic call 1st..
        super.getPagingText(notice, output, maxLength, language, user);  // This is VERY important to display genericTask portion !!!
    }

    /**
     * This method fills a raw Hashtable with the alert data.
     *
     * @param notice AlertObject for the alert to describe.
     * @param raw Hashtable to fill the data into
     */

    public void getRaw(AlertObject notice, Hashtable raw) {
        super.getRaw(notice, raw);
    }

    /**
     * Deletes the notice and its stored HTTP event data.
     *
     * @param noticeId Id of the notice to delete.
     */

    public void deleteNotices(int noticeId) {
        // Remove all old generic tasks by calling super class and then remove httpEvents.
        super.deleteNotices(noticeId);

        // Runs after the generic delete, so the XML row is removed even if this handler's own
        // lookup would fail.
        removeHTTPEvents(noticeId);
    }

    /**
     * Remove cpq - only event information from storage
     *
     * @param noticeId An Id of the  event to remove.
     */

    public void removeHTTPEvents(int noticeId) {
        DebugOutput.log(viewDebug, 10,"httpEventDisplayHandler.removeHTTPEvents. remove noticeId " + noticeId);

        Connection  myConnection = null;
        Statement   stmt         = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("httpEventDisplayHandler.remove notice");
            stmt        = myConnection.createStatement();

            // Failures are logged and swallowed, so deleteNotices never throws from here.
            stmt.executeUpdate("delete from noticeXMLData where noticeId=" + noticeId);
        } catch (Exception se) {
            DebugOutput.log(viewDebug, 5,"httpEventDisplayHandler.remove HTTP Events. Error " + se);
        } finally {
            // Runs whether the delete succeeds or not, so the connection and statement are always
            // released.
            CpqEvent.closeConnection(myConnection, stmt, null);
        }
    }

    /**
     * Get cpq - only event information from storage
     *
     * @param noticeId An Id of the  event to retrieve.
     * @return XML data for the event
     */

    public static byte[] getEventInformation(int noticeId) {
      byte[] xmlBytes = null;
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      try {
         con = DatabaseManager.getDefaultDatabase().getConnection("httpEventDisplayHandler.getEventInformation");
         stmt = con.createStatement();
         DebugOutput.log(viewDebug, 5,"httpEventDisplayHandler. Get event " + noticeId + " information");
         rset = stmt.executeQuery("select XMLData from noticeXMLData where noticeId='" + noticeId + "'");
         // Only the first matching row is read.
         if (rset.next()) {
            //get the result
            try {
                xmlBytes = rset.getBytes("XMLData");
            } catch (NegativeArraySizeException naes) {
                xmlBytes = null;
            }
         }
      } catch (Exception se) {
          DebugOutput.log(viewDebug, 5,"httpEventDisplayHandler.Get HTTP Event info. Error " + se);
      } finally {
          CpqEvent.closeConnection(con, stmt, rset);
      }
      // A null result is logged as size 0.
      DebugOutput.log(viewDebug, 15, "httpEventDisplayHandler. event XML size:" + (xmlBytes != null ? xmlBytes.length : 0));
      DebugOutput.log(viewDebug, 25, "httpEventDisplayHandler. XMLData:\n" + (xmlBytes != null ? (new String(xmlBytes)) : null));
      return xmlBytes;
   }
 
    /**
     * Get Translated string from the resource file
     *
     * @param label A label in resource file to get.
     * @param defaultStr Default string to return if getString fails.
     * @return the value from the resource file Or default string
     */

    private static String escapeHtml(String text) {
        // The extra 16 chars leave room for a few entities before the buffer has to grow.
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the translated label. It falls back to defaultStr when no bundle is loaded or the
     * key is missing; a missing key is printed, not thrown.
     */
    private String getMyString(String label, String defaultStr) {
        String retStr = null;
        try {
            if (rbTranslatedText != null)
               retStr = rbTranslatedText.getString(label);
        } catch (Exception e) {
            System.out.println("Get message " + label + " error: " + e);
        }
        if (retStr == null)
           retStr = defaultStr;
        return retStr;
    }
}
