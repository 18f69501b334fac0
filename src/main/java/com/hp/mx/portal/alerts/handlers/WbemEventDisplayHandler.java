/*
 * Writes the generic notice page, then appends a table with one row per PROPERTY element of the
 * stored indication XML, showing its NAME attribute and its trimmed text, both HTML-escaped. Any
 * parse failure is logged. In that case, or when nothing is stored, the table is closed with
 * whatever rows were built so far. Deleting a notice removes the notice first and then its stored
 * indication.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Displays and removes the alerts that WBEM indications make (NimbusIndicationConsumer): the
 * alert, then the properties of its indication, read from the CIM-XML instance stored with the
 * alert (noticeXMLData).
 */
public class WbemEventDisplayHandler extends GenericNoticeHandler {

    public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) {
        super.getHTML(notice, output, locale, tz, user, msgType);

        StringBuffer text = new StringBuffer(2000);
        text.append("<br><br>\n<b>WBEM Indication Details</b>\n<table class=\"dataTable\">\n      <tbody>\n");
        // A null result skips parsing, so the output is an empty table under the heading.
        byte[] xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getId());
        if (xmlData != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity expansion, external entities and external DTD loading are all turned off,
                // so the stored XML cannot make the parser read other files or URLs.
                factory.setExpandEntityReferences(false);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Element instance = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlData)).getDocumentElement();
                // This search covers all descendants in document order, so PROPERTY elements
                // nested below the root are listed as well.
                NodeList properties = instance.getElementsByTagName("PROPERTY");
                for (int i = 0; i < properties.getLength(); i++) {
                    Element property = (Element) properties.item(i);
                    text.append("<tr>\n  <th class=\"propertyName\">" + escapeHtml(property.getAttribute("NAME")) + "</th>");
                    // getTextContent joins the text of every descendant, for example the text of a
                    // VALUE child element.
                    text.append("  <td class=\"propertyValue\">" + escapeHtml(property.getTextContent().trim()) + "</td>\n</tr>\n");
                }
            } catch (Exception e) {
                // Rows appended before the failure stay in the buffer and are still written out.
                HTTPEventDisplayHandler.viewDebug.exception(e);
            }
        }
        text.append("      </tbody>\n</table>");
        try {
            output.write(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the notice and its stored indication.
     */
    public void deleteNotices(int noticeId) {
        // The base class deletes the notice before its stored indication is removed.
        super.deleteNotices(noticeId);
        new HTTPEventDisplayHandler().removeHTTPEvents(noticeId);
    }

    private static String escapeHtml(String text) {
        // The ampersand is replaced first so that the entities made by the later replacements are
        // not escaped again; for example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
