/*
 * Renders the per-device results of a group configuration task, read from GC_TaskResults joined
 * with devices for one notice id, as HTML table rows, padded plain-text columns for email, or a
 * short comma-separated paging line. Each public render method first calls the base handler, which
 * writes its common part to the same Writer, then builds its own text in a StringBuffer and writes
 * it in one call. getAssociatedTaskInformation produces the detail rows and getOverallCount the
 * succeeded and failed device totals; both borrow a pooled connection and return it in their
 * finally blocks. Captions and status texts come from the GroupConfigEvent bundle, and
 * deleteNotices removes this task's result rows after the base deletion.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * GroupConfigTaskNoticeHandler renders the per-device results of a group configuration task
 * as HTML, email text and paging text.
 *
 * Message types: 1 = HTML page, 2 = HTML file, 3 = email text, 4 = paging text.
 */

public class GroupConfigTaskNoticeHandler extends GenericTaskNoticeHandler {

      // instance data
      private int           operationId;
      private int           overallStatus;
      private float         percentComplete;
      private Timestamp  whenStarted;
      private Timestamp  whenCompleted;
      private int           errorCount;
      private int           successCount;
      private String        executingUser;

    /**
    * getHTML places the HTML text for the notice into output.
    *
    * @param notice an object containing all the information needed to display the expanded notice
    * @param output a Writer to place the output in, this is an HTML page
    * @param locale the client Locale
    * @param tz the client TimeZone
    */
    public void getHTML( AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType ) throws NullPointerException {
       // Stays null when the bundle can't be loaded; only the title below checks for that and
       // falls back to the English literal.
       ResourceBundle rbTranslatedText = null;


        // The base handler writes first, so the table follows its output in the same Writer.
        super.getHTML( notice, output, locale, tz, user, msgType );

        // The whole fragment is built in memory and written once at the end; 4000 is only the
        // starting capacity.
        StringBuffer sTaskText = new StringBuffer(4000);
        try {
            // Looked up with the client locale, so captions and status strings follow the client's
            // language.
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", locale);
        }
        catch(MissingResourceException mre) {
            System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        String title = "Group Configuration Task Details";
        if (rbTranslatedText != null) title = rbTranslatedText.getString("GCEventTitle");
        sTaskText.append("<br><br>\n");
        sTaskText.append("<b>" + title +  "</b>\n");
        sTaskText.append("<table class=\"dataTable\">\n");
        sTaskText.append("      <thead>\n");
        // The header declares four columns (device, result, agent, details), so every row from
        // getAssociatedTaskInformation must supply four cells.
        sTaskText.append("          <tr class='captionRow'>");
        sTaskText.append("              <th> " + rbTranslatedText.getString("DeviceTitle") + "</th>\n");
        sTaskText.append("              <th> " + rbTranslatedText.getString("ResultTitle") + "</th>\n");
        sTaskText.append("              <th> " + rbTranslatedText.getString("AgentTitle") + "</th>\n");
        sTaskText.append("              <th> " + rbTranslatedText.getString("DetailsTitle") + "</th>\n");
        sTaskText.append("          </tr>\n");
        sTaskText.append("      </thead>\n");
        sTaskText.append("      <tbody>\n");

        // Data rows land between the tbody tags; msgType decides which cells carry links and
        // icons.
        getAssociatedTaskInformation(notice.getId(), sTaskText, rbTranslatedText, locale, msgType);
        

        sTaskText.append("      </tbody>\n");
        sTaskText.append("</table>\n");

        try {
            output.write(sTaskText.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one row per result row of the notice, grouped by device, using the result row's
     * severity, agent id, status id and extra text. Link types get HTML rows; other types get text
     * lines whose columns are padded by getEmailTabs with the same widths as the email headers.
     * Rows for devices that are missing or deleted are skipped whole.
     */
    public void getAssociatedTaskInformation(int noticeId, StringBuffer sTaskText,
                                                     ResourceBundle rbTranslatedText, Locale locale, int msgType) {
        Connection          connection  = null;
        ResultSet           resultSet   = null;
        Statement           statement   = null;

        // Set for every fetched row, even skipped ones, so the "no devices" message appears only
        // when the query returns nothing.
        boolean             hadOne = false;
        // Flips once per new device, so all rows of one device share a shading; for devices A, A,
        // B the A rows get the plain row and B gets altRowColor.
        boolean             altBkground = false;

        try {
            connection = DatabaseManager.getDefaultDatabase().getConnection("gctaskresults");
            statement = connection.createStatement();
            // Sorting by device name, then time, then hmmoId keeps each device's rows together,
            // which the prevDeviceKey comparison depends on; RTRIM strips trailing blanks from the
            // text columns.
            resultSet = statement.executeQuery("select GC_TaskResults.deviceKey, RTRIM(hmmoId), severity, RTRIM(statusStringId),RTRIM(otherText) from GC_TaskResults,devices where GC_TaskResults.devicekey=devices.devicekey and noticeid=" + noticeId + " order by devices.name, GC_TaskResults.timeStamp, hmmoId");

            // Starts at -1, so the first row opens a new device group for any key other than -1.
            int prevDeviceKey=-1;
            while(resultSet.next()) {
                hadOne = true;
                int         devKey   = resultSet.getInt("deviceKey");
                String      hmmoId   = resultSet.getString(2);
                int         sev = resultSet.getInt(3);
                String      statCodeStr   = resultSet.getString(4);
                String      statStr2   = resultSet.getString(5);

                // Null or deleted devices skip the rest of the body, so they neither toggle
                // shading nor update prevDeviceKey.
                MxNode           curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
                if (curDevice != null && curDevice.isDeviceDeleted() == false) {
                    AlertSeverity sevObj = AlertSeverity.getSeverity(sev);
                    
                    if (prevDeviceKey != devKey)
                        altBkground = !altBkground;

                    // Only the two link types open a table row; every other type starts the row
                    // with a newline, which also separates text rows from each other.
                    if ((msgType == HTML_MSG_BROWSER_LINKS) || (msgType == HTML_MSG_EMAIL_LINKS)) {
                        if (altBkground == false) {
                            sTaskText.append("      <tr class=\"altRowColor\">\n");
                        }
                        else {
                            sTaskText.append("      <tr class>\n");
                        }
                    }
                    else
                        sTaskText.append("\n");
                    
                    // Only a device's first row gets its name or link cell.
                    if (prevDeviceKey != devKey) {

                        String  devLink = "";
                        // For the browser, links are chosen in order: an SSO URL when
                        // getSsoSupport() is 1, https when SSL is enabled, http on port 2301 when
                        // HTTP is supported, otherwise a relative page that lists the device's
                        // URLs by devId.
                        if (msgType == HTML_MSG_BROWSER_LINKS) {
                            if (curDevice.getSsoSupport() == 1) {
                                // The https address is built with the suffix returned by
                                // mapSslPort(2301) and then wrapped by SsoManager together with
                                // the device key.
                                String sslLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
                                devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
                            }
                            else if (curDevice.getSslEnabled()) {
                                devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
                            }
                            else if (curDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) {
                                devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
                            }
                            else {
                                devLink = new String("XeHdr.jsp?PageName=pageDeviceUrls&devId=" + devKey);
                            }
                            // Both the link and the name are escaped, since one lands in an
                            // attribute and the other in text.
                            sTaskText.append("      	<td class=\"propertyValue\" nowrap><a href=\"" + escapeHtml(devLink) + "\">" + escapeHtml(curDevice.getDeviceName()) + "</a></td>\n");
                        }
                        else if (msgType == HTML_MSG_EMAIL_LINKS) {
                            // Email links skip SSO and the protocol check: https when SSL is
                            // enabled, plain http on port 2301 otherwise.
                            if (curDevice.getSslEnabled()) {
                                devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
                            }
                            else{
                                devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
                            }
                            sTaskText.append("      	<td class=\"propertyValue\" nowrap><a href=\"" + escapeHtml(devLink) + "\">" + escapeHtml(curDevice.getDeviceName()) + "</a></td>\n");
                        }
                        else {
                            // The padding width 3 matches the one used for the device header, so
                            // text columns line up.
                            sTaskText.append(curDevice.getDeviceName().trim());
                            sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
                        }

                        // Updated only here, so later rows of the same device take the branch
                        // below.
                        prevDeviceKey = devKey;
                    }
                    else {
                        // HTML continuation rows leave the device cell blank, while text rows
                        // repeat the name on every line.
                        if ((msgType == HTML_MSG_BROWSER_LINKS) || (msgType == HTML_MSG_EMAIL_LINKS))
                            sTaskText.append("      	<td class=\"propertyValue\" nowrap>&nbsp;</td>\n");
                        else {
                            sTaskText.append(curDevice.getDeviceName().trim());
                            sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
                        }
                    }
                    
                    String imageLoc = "";
                    // Only the browser form shows the severity icon; email HTML shows just the
                    // severity text.
                    if (msgType == HTML_MSG_BROWSER_LINKS) {
                        imageLoc = "<img src='" + sevObj.getIcon() + "' align='absmiddle'>";
                    }                        
                    // This test is against MSG_STD_EMAIL, not the two link types, so every other
                    // msgType gets a td cell here.
                    if (msgType != MSG_STD_EMAIL) 
                        sTaskText.append("      	<td class=\"propertyValue\">" + imageLoc + "&nbsp;" + sevObj.getNoticeSeverityStr(locale) + "</td>\n");
                    else {
                        sTaskText.append(sevObj.getNoticeSeverityStr(locale).trim());
                        sTaskText.append(getEmailTabs(sevObj.getNoticeSeverityStr(locale), 2));
                    }
                    
                    // The agent column maps hmmoId to the URL type "compaq.hmmo." plus the id and
                    // shows its description in the locale's language; with no such type the raw id
                    // is shown, so id X with no registered type prints X.
                    if (hmmoId != null && hmmoId.length() > 0) {
                        DeviceUrlType  dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo." + hmmoId);

                        String friendlyHmmoDisplayName = hmmoId;
                        if(dut != null) {
                            friendlyHmmoDisplayName = dut.getUrlDescription(locale.getLanguage());
                        }
                        // Reachable only when a URL type exists but has no description for that
                        // language; the translated GCNotAgentError is shown instead.
                        if(friendlyHmmoDisplayName == null) {
                            if (msgType != MSG_STD_EMAIL) 
                                sTaskText.append("<td class=\"propertyValue\">" + rbTranslatedText.getString("GCNotAgentError") + "</td><td class=\"propertyValue\">");
                            else {
                                sTaskText.append(rbTranslatedText.getString("GCNotAgentError"));
                                sTaskText.append(getEmailTabs(rbTranslatedText.getString("GCNotAgentError"), 4));
                            }
                        }
                        else {
                            if (msgType != MSG_STD_EMAIL) 
                                sTaskText.append("<td class=\"propertyValue\">" + escapeHtml(friendlyHmmoDisplayName) + "</td><td class=\"propertyValue\">");
                            else { 
                                sTaskText.append(friendlyHmmoDisplayName);
                                sTaskText.append(getEmailTabs(friendlyHmmoDisplayName, 4));
                            }
                        }
                    }
                    else {
                       // An empty agent id still opens the details cell in HTML; text gets only
                       // the padding for an empty agent column.
                       if (msgType != MSG_STD_EMAIL) 
                            sTaskText.append("<td>&nbsp;</td><td>");
                        else
                            sTaskText.append(getEmailTabs("", 4));
                    }

                    // A status id is looked up as a bundle key after trimming; a missing key shows
                    // "Error " plus the raw id, and without a bundle the raw id is shown as is.
                    if (statCodeStr != null && statCodeStr.trim().length() > 0) {
                        String statusDisplayStr = statCodeStr;
                        if (rbTranslatedText != null) {
                            try {
                                statusDisplayStr = rbTranslatedText.getString(statCodeStr.trim());
                            }
                            catch (MissingResourceException mre) {
                                statusDisplayStr = null;
                            }
                        }
                        if (statusDisplayStr != null)
                            sTaskText.append(statusDisplayStr);
                        else
                            sTaskText.append("Error " + statCodeStr);
                    }
                    // The extra text follows the status text with no separator, and is escaped
                    // only for the link types.
                    if (statStr2 != null) {
                        if (msgType == HTML_MSG_BROWSER_LINKS || msgType == HTML_MSG_EMAIL_LINKS)
                            sTaskText.append(escapeHtml(statStr2));
                        else
                            sTaskText.append(statStr2);
                    }
                    // Link types close the row; the continue is the last step of the loop body
                    // anyway, so text rows just end and the next row begins with a newline.
                    if (msgType == HTML_MSG_BROWSER_LINKS || msgType == HTML_MSG_EMAIL_LINKS)
                        sTaskText.append("</td></tr>\n");
                    else
                        continue;
                }
            }

            // With no rows at all, the translated GCNoDevicesCfg message appears, as a one-cell
            // table row for every type except MSG_STD_EMAIL.
            if (hadOne == false) {
                if (msgType == MSG_STD_EMAIL) {
                    sTaskText.append(rbTranslatedText.getString("GCNoDevicesCfg"));
                }
                else {
                    sTaskText.append("<tr class=\"altRowColor\">\n");
                    sTaskText.append("  <td class=\"propertyValue\">" + rbTranslatedText.getString("GCNoDevicesCfg") + "</td>\n");
                    sTaskText.append("</tr>\n");
                }
            }
            // Ends the last text line.
            if (msgType == MSG_STD_EMAIL)
                sTaskText.append("\n");
            // Closed and nulled here so the finally block doesn't close them twice.
            resultSet.close();
            resultSet = null;

            statement.close();
            statement = null;
        }

        catch (SQLException sqle) {
        }
        catch (Exception ex) {
            // Rows appended before the exception stay in sTaskText and are still written by the
            // caller.
            System.out.println("Got exception " + ex);
            ex.printStackTrace();
        }
        finally {
            // Closes whatever is still open, ignoring close errors, then hands the connection back
            // to the pool with releaseConnection instead of closing it.
            try {
                if ( resultSet != null )
                    resultSet.close();
                if ( statement != null )
                    statement.close();
            }
            catch ( SQLException sqle ) {
            }

            try {
                if ( connection != null )
                    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
            }
            catch ( SQLException sqle ) {
            }
        }
    }

    // appends the number of devices on which the task succeeded and failed
    public void getOverallCount(AlertObject notice, StringBuffer sTaskText, ResourceBundle rbTranslatedText, int msgType) {

        // Each device counts once, in exactly one of these two totals.
        int                 noErrorCnt = 0;
        int                 errorCnt = 0;

        Connection          connection  = null;
        ResultSet           resultSet   = null;
        Statement           statement   = null;

        try {
            connection = DatabaseManager.getDefaultDatabase().getConnection("gctaskresultsov");
            statement = connection.createStatement();
            // Ordering by deviceKey keeps each device's rows together; rows within one device have
            // no order here, so the deciding row is whichever the database returns first for that
            // device.
            resultSet = statement.executeQuery("select GC_TaskResults.deviceKey, severity from GC_TaskResults,devices where GC_TaskResults.devicekey=devices.devicekey and noticeid=" + notice.getId() + " order by devices.deviceKey");

            int prevDeviceKey = -1;
            while(resultSet.next()) {
                int         curDevKey = resultSet.getInt(1);
                int         curSev = resultSet.getInt(2);

                // count each device once, using its first result row
                if (curDevKey != prevDeviceKey) {
                    prevDeviceKey = curDevKey;
                    // Any severity other than OK counts the device as failed.
                    if (curSev != AlertSeverity.OK.getNoticeSeverity())
                        errorCnt++;
                    else
                        noErrorCnt++;
                }
            }

            resultSet.close();
            resultSet = null;
            statement.close();
            statement = null;
        }

        catch (SQLException sqle) {
        }
        catch (Exception ex) {
            System.out.println("Got exception " + ex);
            ex.printStackTrace();
        }
        finally {
            try {
                if ( resultSet != null )
                    resultSet.close();
                if ( statement != null )
                    statement.close();
            }
            catch ( SQLException sqle ) {
            }

            try {
                if ( connection != null )
                    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
            }
            catch ( SQLException sqle ) {
            }
        }

        // Appended after the finally block, so even a failed query still yields "0 Succeeded, 0
        // Failed"; the labels are fixed English text.
        sTaskText.append(noErrorCnt);
        sTaskText.append(" Succeeded, ");
        sTaskText.append(errorCnt);
        sTaskText.append(" Failed");

    }

    /**
    * getEmailText places the text for notice into output for sending as an email.
    *
    * @param notice an object containing all the information needed to display the expanded notice
    * @param output a Writer to place the output in
    * @param language a String with the language of the template to use
    */
    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {

        // The base email text goes first; this method adds the title, totals and table after it.
        super.getEmailText(notice, output, language, user);

        StringBuffer sTaskText = new StringBuffer(4000);
        ResourceBundle rbTranslatedText = null;
        // Email text uses the JVM default locale for the bundle and for severity names.
        Locale locale = Locale.getDefault();

        try {
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", locale);
        }
        catch(MissingResourceException mre) {
            System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        String title = "Group Configuration Task Details";
        if (rbTranslatedText != null) title = rbTranslatedText.getString("GCEventTitle");
        sTaskText.append("\n");
        sTaskText.append(title);
        sTaskText.append("\n");
        // The literal 3 is passed as the message type; the totals line sits directly under the
        // title.
        getOverallCount(notice, sTaskText, rbTranslatedText, 3);
        sTaskText.append("\n\n");

        // Headers are padded with widths 3, 2 and 4, the same widths getAssociatedTaskInformation
        // uses for its cells, so data lines up under each caption.
        String c1hdr = rbTranslatedText.getString("DeviceTitle");
        sTaskText.append(c1hdr);
        sTaskText.append(getEmailTabs(c1hdr, 3));
        String c2hdr = rbTranslatedText.getString("ResultTitle");
        sTaskText.append(c2hdr);
        sTaskText.append(getEmailTabs(c2hdr, 2));
        String c3hdr = rbTranslatedText.getString("AgentTitle");
        sTaskText.append(c3hdr);
        sTaskText.append(getEmailTabs(c3hdr, 4));
        String c4hdr = rbTranslatedText.getString("DetailsTitle");
        sTaskText.append(c4hdr);
        sTaskText.append("\n");
        // Each caption is underlined with as many dashes as it has characters, so "Device" gets
        // "------", then padded by the same width as the caption.
        for(int i=0; i<c1hdr.length(); i++)
            sTaskText.append("-");
        sTaskText.append(getEmailTabs(c1hdr, 3));
        for(int i=0; i<c2hdr.length(); i++)
            sTaskText.append("-");
        sTaskText.append(getEmailTabs(c2hdr, 2));
        for(int i=0; i<c3hdr.length(); i++)
            sTaskText.append("-");
        sTaskText.append(getEmailTabs(c3hdr, 4));
        for(int i=0; i<c4hdr.length(); i++)
            sTaskText.append("-");

        // Each data row starts with its own newline, so the first row begins on the line after the
        // dashes.
        getAssociatedTaskInformation(notice.getId(), sTaskText, rbTranslatedText, locale, 3);

        try {
            output.write(sTaskText.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
    * getPagingText places the short text describing the task for the AlertObject that can be sent via paging:
    * the notice severity followed by the succeeded and failed device counts.
    *
    * @param notice an object containing all the information needed to display the expanded notice
    * @param output a Writer to place the output in
    * @param maxLength an int with the maximum string length permitted by the pager API
    * @param language a String with the language of the template to use
    */
    public void getPagingText( AlertObject notice, Writer output, int maxLength, String language, MxUser user ) {

        // The bundle is loaded only to pass it on to getOverallCount.
        ResourceBundle rbTranslatedText = null;
        Locale locale = Locale.getDefault();
        StringBuffer sTaskText = new StringBuffer(400);

        // The base paging text is written first; this method then appends ",Severity,<severity>,"
        // followed by the totals, for example ",Severity,<severity>,2 Succeeded, 1 Failed".
        super.getPagingText(notice, output, maxLength, language, user);
        
        try {
            rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", locale);
        }
        catch(MissingResourceException mre) {
            System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        sTaskText.append(",");
        sTaskText.append("Severity");
        sTaskText.append(",");
        sTaskText.append(notice.getSeverity().getNoticeSeverityStr(locale));
        sTaskText.append(",");

        getOverallCount(notice, sTaskText, rbTranslatedText, 4);

        // Truncation covers only this method's part, not what the base handler already wrote; with
        // maxLength 20, only the first 20 characters of the appended text remain.
        if(sTaskText.length() > maxLength)
            sTaskText.setLength(maxLength);
        try {
            output.write(sTaskText.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
    * getRaw fills raw with the notice data of the base handler.
    *
    * @param notice an object containing all the information needed to display the expanded notice
    * @param raw a Hashtable with the raw notice data
    */
    public void getRaw( AlertObject notice, Hashtable raw ) {
        // Adds no fields of its own and relies entirely on the base handler.
        super.getRaw( notice, raw );
    }

    public void deleteNotices(int noticeId) {
        // Base records go first; if deleting the GC_TaskResults rows then fails, the error is
        // printed and the base deletion stands.
        super.deleteNotices(noticeId);

        try {

            DatabaseUtils.executeUpdate("delete from GC_TaskResults where noticeid=" + noticeId);

        }
        catch ( Exception ex ) {
            System.out.println("Error deleting additional event info for GC on " + noticeId);
        }

    }

    /**
     * Escapes the five characters that are special in HTML text and attributes. For example,
     * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null input gives null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        // The extra 16 is only an initial capacity guess for the escapes; the buffer grows as
        // needed.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

}
