/*
 * Renders the notice raised when a device is discovered, adding the device's discovery time and
 * current overall status to the generic notice output. Each output method first lets
 * GenericNoticeHandler write the common information, then appends its own part to the same Writer,
 * so the superclass call must come first for the pieces to appear in order. The HTML view takes
 * its titles from rb, loaded per call by setRB, while the email and pager additions use fixed
 * English labels. Raw output adds the discovery date as formatted text.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class DiscoveredDeviceNoticeHandler extends GenericNoticeHandler
{
    private ResourceBundle rb = null;

    public DiscoveredDeviceNoticeHandler()
    {
    }

    /**
     * Always false, so this handler never reports a discovery notice as removable.
     */
    public boolean canAlertBeRemoved(AlertObject theAlert)
    {
      return false;
    }


    /**
     * Loads this class's translated text into rb; if the bundle is missing, the error is printed
     * and rb keeps its previous value.
     */
    private void setRB(Locale locale)
    {
        try
        {
            rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.DiscoveredDeviceNoticeHandler", locale);
        }
        catch (MissingResourceException mre)
        {
            System.out.println("\nERROR In DiscoveredDeviceNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }


 	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
               throws NullPointerException
    {
        // Instantiate the ResourceBundle
        setRB(locale);

        // Get the general information
        super.getHTML(notice, output, locale, tz, user, msgType);

        StringBuffer sDiscoveredDeviceText = new StringBuffer();

        // information unique to "Device Discovered" notice
        Calendar discoveredTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The device's creation time serves as the discovery time. The GMT calendar only carries
        // this instant: getTime returns the same moment, and MxDateAndTime formats it for the
        // caller's locale and time zone.
        discoveredTime.setTimeInMillis(notice.getDevice().getCreatedTime());

        sDiscoveredDeviceText.append("<br><br>\n");
        sDiscoveredDeviceText.append("<b>"+ rb.getString("DiscoveredDeviceDetails") + "</b>\n");
        sDiscoveredDeviceText.append("<br><br>\n");
        sDiscoveredDeviceText.append("<table class=\"dataTable\">\n");
        sDiscoveredDeviceText.append("     <tbody>\n");
        sDiscoveredDeviceText.append("          <tr class=\"altRowColor\">\n");
        sDiscoveredDeviceText.append("              <th class=\"propertyName\">" +
                                              rb.getString("DiscoveredDate") + "</th>\n");
        sDiscoveredDeviceText.append("              <td class=\"propertyValue\">" +
                       new MxDateAndTime(locale, tz, discoveredTime.getTime()).getDateTimeStringSIMFormatWithSeconds());
        sDiscoveredDeviceText.append("             </td>\n");
        sDiscoveredDeviceText.append("         </tr>\n");
        sDiscoveredDeviceText.append("     </tbody>\n");
        sDiscoveredDeviceText.append("</table>\n");

        try
        {
            output.write(sDiscoveredDeviceText.toString());
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }


    public String getSource(AlertObject notice, String language)
    {
        // Returns the same constant source string for every notice and language.
        return "HP Systems Insight Manager";
    }


    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
    {
        // Get the general information
        super.getEmailText(notice, output, language, user);

        StringBuffer sb = new StringBuffer(512);
        sb.append("\n"); // start display on new line

        // These labels are fixed English text, not read from rb.
        sb.append("Current Device Status: ");
        NodeStatus overallStatus = null;
        try
        {
            overallStatus = NodeStatusManager.getDefaultManager().getNodeStatus(notice.getDevice().getDeviceKey(),
            GenericNoticeHandler.StatusSourceOverall);
        }
        catch (NodeStatusPersistenceException  nspe)
        {
            // If the status lookup fails, the method returns with only the generic text written;
            // neither the status line nor the time line is added.
            return;
        }
        // The overall entry is read with the same StatusSourceOverall key used for the query, and
        // its label is localized with a Locale built from language.
        DeviceStatusType overallStatusType = (DeviceStatusType)overallStatus.getStatusValues()
            .get (GenericNoticeHandler.StatusSourceOverall);
        String statusStrOverall = overallStatusType.getLabel(new Locale(language));
        sb.append(statusStrOverall);
        sb.append("\n");

        // add current system timestamp
        sb.append("Current Time: ");
        sb.append(XeDateAndTime.getXeDateAndTime(new Date(), true));
        sb.append("\n");
        try
        {
            output.write(sb.toString());
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }


    public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user)
    {
        // Get the general information
        super.getPagingText(notice, output, maxLength, language, user);

        StringBuffer sb = new StringBuffer(512);
        // The pager addition reads ",Status,<label>" appended directly after the generic text.
        sb.append(","); // separate from the general information

        sb.append("Status");
        sb.append(",");
        DeviceStatusType overallStatusType = null;
        try
        {
            overallStatusType = NodeStatusManager.getDefaultManager().getNodeStatusType(notice.getDevice().getDeviceKey(),
                GenericNoticeHandler.StatusSourceOverall);
        }
        catch (NodeStatusPersistenceException  nspe)
        {
            // On a lookup failure, nothing beyond the generic text is written.
            return;
        }
        String statusStrOverall = overallStatusType.getLabel(new Locale(language));
        sb.append(statusStrOverall);

        try
        {
            output.write(sb.toString());
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    public void getRaw(AlertObject notice, Hashtable raw)
    {
        // Add device discovered notice data
        super.getRaw(notice, raw);

        Calendar discoveredTime = Calendar.getInstance(TimeZone.getDefault());
        discoveredTime.setTimeInMillis(notice.getDevice().getCreatedTime());
        // The calendar only carries the creation instant; the formatted string is stored under the
        // "Discovered Date" key.
        raw.put("Discovered Date", XeDateAndTime.getXeDateAndTime(discoveredTime.getTime(), true));
    }

    public void deleteNotices(int noticeId)
    {
        super.deleteNotices(noticeId);
    }




}
