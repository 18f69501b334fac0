/*
 * Writes HTML fragments for a device's system page straight to a JspWriter. The fragments are a
 * table of collapsible group headers built from XML elements, a status table, and a single line
 * about the device's last data collection. The status table holds hardware, software,
 * management-processor and plug-in rows, followed by links to other tools. The public methods are
 * separate entry points and share no state except the three image URL fields. The data-collection
 * line runs through a chain: a collectability check, times from the data collector, a rounded
 * duration, and a hyperlink built only when the session user has the Data Collection tool for the
 * node.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.tools.datacollection.DataCollectorComponent;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxCMS;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspWriter;

import org.jdom.Element;

public class MxGenSystemPage {

  /**
   * Instance fields holding image URLs under MxHtmlUtil.URL_BASE. EXPAND_IMG points at the
   * tree-contract button and marks groups written open; COLLAPSE_IMG points at the tree-expand
   * button and marks groups written closed.
   */
  String IMG_DIR = MxHtmlUtil.URL_BASE + "/images";
  String EXPAND_IMG = IMG_DIR + "/button_tree_contract.gif";
  String COLLAPSE_IMG = IMG_DIR + "/button_tree_expand.gif";

  /**
   * Each list entry must be a JDOM Element with a "name" child holding an "en_US" child, plus an
   * "id" attribute. If "name" or "en_US" is missing, getChild returns null and the chained call
   * throws a NullPointerException.
   */
  public void dumpGroups(List groupList, String groupToOpen,
    Locale myLocale, JspWriter out) throws IOException {

    out.println("<p></p>");

    out.println("<table cellpadding='0' cellspacing='0' width='100%'>");

    for (int i = 0; i < groupList.size(); i++) {
      Element oneGroup = (Element) groupList.get(i);

      out.println("<tr>");

      // The loop index i gives each group its cell id, ID_GROUPi, and its content cell id,
      // GROUPi_CONTENT, and it is also passed to groupSelectToggle. Reordering the list therefore
      // changes these ids.
      out.println("<td id='ID_GROUP" + i + "' colspan='2'><b>");

      // get the group name for the current locale
      String groupName = null;
      // Locale.equals compares language and country, so only en_US takes this trimmed branch.
      // en_GB, for example, falls through to the untrimmed getText in the final else.
      if (myLocale.equals(Locale.US)) {
        groupName = oneGroup.getChild("name").getChild("en_US").getTextTrim();
      }
      else if (myLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
        // getChildTextTrim returns null when there is no "ja" child; that case and an empty value
        // both fall back to the English text.
        groupName = oneGroup.getChild("name").getChildTextTrim("ja");

        if (groupName == null || groupName.length() == 0){
           // default to english
           groupName = oneGroup.getChild("name").getChild("en_US").getText();
        }
      } else {
        groupName = oneGroup.getChild("name").getChild("en_US").getText();
      }

      // Group 0 is always written open. Any other group is open only when its id matches
      // groupToOpen, ignoring case; a null groupToOpen leaves every group but the first closed.
      String groupId = oneGroup.getAttributeValue("id");

      // the first group and the requested group are shown expanded
      if (i != 0 && (groupToOpen == null || !groupToOpen.equalsIgnoreCase(groupId)))
        out.println("<a href='javascript:groupSelectToggle(\"ID_GROUP"+i + "\", "+i+")'><img src='"
          + COLLAPSE_IMG + "' border='0'></a>&nbsp;" + groupName + "</b></td>");
      else
        out.println("<a href='javascript:groupSelectToggle(\"ID_GROUP"+i + "\", "+i+")'><img src='"
          + EXPAND_IMG + "' border='0'></a>&nbsp;" + groupName + "</b></td>");
      out.println("</tr>");

      out.println("<tr>");
      // The content cell is written empty; only its id ties it to the header row above.
      out.println("<td id='GROUP" + i + "_CONTENT'></td></tr>");

    }
    out.println("</table>");
  }

  /**
   * Rows are added in a fixed order: snooze information when the device is snoozed, hardware
   * status (always), software status, MP status, the three plug-in statuses gated by
   * GlobalSettings flags, and finally the "more info" tool links. Status values are written
   * unquoted as the img src.
   */
  public void dumpStatusInfo(MxDeviceBean deviceBean, MxResourceBean deviceBundle,
    JspWriter out, MxLoginBean loginBean, MxActionList actionList) throws IOException {

    out.println("<table>");
    out.println("<tr></tr>");
    out.println("<tr>");
    out.println("<td><b>" + deviceBundle.getString("STATUS_INFO") + "</b></td></tr>");

    // A snoozed device with a null snooze time gets the single SNOOZE_NEVER_POLL row; otherwise
    // the SNOOZE_MODE label is followed by the time itself.
    if(deviceBean.isSnooze()) {
      out.println("<tr></tr>");
      if (deviceBean.getSnoozeTime() == null) {
        out.println("<tr><td class='suspend-info'>"
            + deviceBundle.getString("SNOOZE_NEVER_POLL") + "</td></tr>");
      }
      else {
        out.println("<tr><td>" + deviceBundle.getString("SNOOZE_MODE") + "</td></tr>");
        out.println("<tr><td >" + deviceBean.getSnoozeTime() + "</td></tr>");
      }
    }
    out.println("</tr><tr></tr>");
    out.println("<tr>");
    // The hardware status image is always written; it becomes a link only when isThereHWStatusUrl
    // is true for this login.
    if (deviceBean.isThereHWStatusUrl(loginBean))
      out.println("<td class='status_link'><img src=" + deviceBean.getHWStatus() +
        ">&nbsp;<a href='javascript:LaunchHWStatus()' >" +
        deviceBundle.getString("HW_STATUS") + "</a></td></tr>");
    else
      out.println("<td class='status_link'><img src=" + deviceBean.getHWStatus() +
        ">&nbsp;" + deviceBundle.getString("HW_STATUS") + "</td></tr>");
    if (deviceBean.getSWStatus() != null) {
      out.println("<tr>");
      if (deviceBean.getSWStatusUrl() != null) {
        out.println("<td class='status_link'><img src=" + deviceBean.getSWStatus() +
          ">&nbsp;<a href=" + deviceBean.getSWStatusUrl() +
          " target='sw_window'>" + deviceBundle.getString("SW_STATUS") + "</a></td></tr>");
      }
      else {
        out.println("<td class='status_link'><img src=" + deviceBean.getSWStatus() +
          ">&nbsp;" + deviceBundle.getString("SW_STATUS") + "</td></tr>");
      }
    }
    // hasMPRelation returns an int key, and any nonzero value both enables this row and selects
    // which MP's status and URL are shown. The row is limited to the system types Server and
    // Desktop, compared without regard to case.
    if (deviceBean.hasMPRelation() != 0 &&
        (deviceBean.getSystemType().equalsIgnoreCase("Server") ||
        deviceBean.getSystemType().equalsIgnoreCase("Desktop"))) {
      // only a single MP status is shown
      int mpKey = deviceBean.hasMPRelation();
      out.println("<tr>");
      if (deviceBean.getMPUrl(mpKey) != null) {
        out.println("<td class='status_link'><img src=" + deviceBean.getMPStatus(mpKey)+
          ">&nbsp;<a href=" + deviceBean.getMPUrl(mpKey) +
          " target='new_window'>" + deviceBundle.getString("MP_STATUS") + "</a></td></tr>");
      }
      else {
        out.println("<td class='status_link'><img src=" + deviceBean.getMPStatus(mpKey) +
          ">&nbsp;" + deviceBundle.getString("MP_STATUS") + "</td></tr>");
      }
    }

    // Check to see if the performance module is installed

    String PerfComponentExistStr = GlobalSettings.getProperty("PerformanceModuleInstalled",
      "no");

    // The flag defaults to "no", so an unset property hides the row. Plug-in index 1 is paired
    // with the PERF_STATUS label.
    if (PerfComponentExistStr.equalsIgnoreCase("YES")) {

      out.println("<tr>");
      if (deviceBean.getPlugInApplicationStatus(1) != null) {
        out.println("<td class='status_link'><img src=" + deviceBean.getPlugInApplicationStatus(
          1) + ">&nbsp;" + deviceBundle.getString("PERF_STATUS") + "</td></tr>");
      }
    }

    // Check whether we have LD data and CMS is Windows
    String LDComponentExistStr = GlobalSettings.getProperty("LockdownModuleInstalled",
      "no");

    // Index 2 is paired with LOCKDOWN_STATUS and its own status URL. It is shown only when the
    // flag is YES and MxCMS.isWindows() is true.
    if (LDComponentExistStr.equalsIgnoreCase("YES") && MxCMS.isWindows()) {
      out.println("<tr>");
      if (deviceBean.getPlugInApplicationStatus(2) != null) {
        out.println("<td class='status_link'><img src=" + deviceBean.getPlugInApplicationStatus(
          2) + ">&nbsp;" + "<a href=" + deviceBean.getPlugInApplicationStatusUrl(
          2) +
          " target='anh_window'>" + deviceBundle.getString("LOCKDOWN_STATUS") + "</a></td></tr>");
      }
    }

     // Check to see if the VMM component exists

    String VMMComponentExistStr  = GlobalSettings.getProperty("VMMInstalled",
      "no");

    if (VMMComponentExistStr.equalsIgnoreCase("YES") && MxCMS.isWindows()) {

      out.println("<tr>");

      if (deviceBean.getPlugInApplicationStatus(3) != null) {
        out.println("<td class='status_link'><img src=" + deviceBean.getPlugInApplicationStatus(
          3) + ">&nbsp;" +
          deviceBundle.getString("VMM_STATUS") + "</td></tr>");
      }
    }

    out.println("</div>");
    out.println("<tr></tr><tr></tr><tr></tr>");

    try {

      // display the more info links
      ArrayList listLink = deviceBean.buildMoreInfoLinks(loginBean, actionList, deviceBundle);

      // the system page itself is one of the links and is not shown
      if ((listLink.size()-1 ) > 0) {
        // Reached only when buildMoreInfoLinks returns at least two tools, for example the System
        // Page tool plus one other. The System Page tool is skipped in the loop below.
        out.println("<tr><td colspan='2'><b>" + deviceBundle.getString("MORE_INFO") +
          "</b></td></tr>");
        out.println("<tr></tr>");

        // Looks up the System Page tool by name so that its GUID can be compared against each
        // link.
        MxToolClient myToolClient = loginBean.getToolClient();
        MxToolName sysPageToolName = new MxToolName("System Page");
        MxObjectID myObjectID = new MxObjectID(sysPageToolName);
        MxTool sysPageTool = myToolClient.getTool(myObjectID);
        MxGUID sysPageGUID = sysPageTool.getGUID();

        for (int i = 0; i < listLink.size(); i++) {
          MxTool myTool = (MxTool) listLink.get(i);
          if(!myTool.getGUID().equals(sysPageGUID)) {
           out.println("<tr>");
           // A tool with a "target-frame" client attribute opens LaunchLinks.jsp in that frame.
           // Any other tool is opened through MxPortalWorkspaceCreateUrlEx with a title and
           // subtitle.
           String frameName = myTool.getClientAttribute("target-frame");
           if (frameName != null) {
            out.println("<td class='status_link'><a href='LaunchLinks.jsp?toolGUID=" +
            myTool.getGUID().toString() + "'" +
            " target='" + frameName + "'" + ">" +
            MxHtmlUtil.encodeHtmlEntities(deviceBean.getDisplayToolName(myTool)) + "</a></td></tr>");
           } else {
              String szLaunch = "/mxportal//DevicePage/LaunchLinks.jsp?toolGUID=" + myTool.getGUID().toString();
              String szToolName = myTool.getNameString();
              String szSubTitle = deviceBean.getSystemName() + " (" + deviceBean.getSystemType() + ")";
              // The tool name and the "system (type)" subtitle go through jsStringContent so that
              // quotes cannot end the JavaScript string literal inside the single-quoted href.
              String szDrilldown = "javascript:MxPortalWorkspaceCreateUrlEx" + "(\"" + ( jsStringContent(szToolName) ) + "\", \"" +
                ( jsStringContent(szSubTitle) ) + "\"," + "\"" + szLaunch + "\")";
              out.println("<td class='status_link'><a href='" + szDrilldown + "'>" +
                   MxHtmlUtil.encodeHtmlEntities(deviceBean.getDisplayToolName(myTool)) + "</a></td></tr>");
           }

          }
        }
      }
    }
    catch(Throwable e){
      // Any failure while building or writing the links is logged to standard output and ends the
      // method early, so the closing rows and table tag after the try are not written.
      System.out.println("MxGenSystemPage::dumpStatus " + e.getLocalizedMessage());

      return;
    }

    out.println("<tr></tr><tr></tr><tr></tr>");
    out.println("</table>");
  }

  ////
  //// Support data collection
  ////

  private boolean isCollectable(MxDeviceBean deviceBean) {

    // SMI devices count as collectable without further checks. Otherwise a device with an IP
    // address is collectable unless its type is exactly "Unmanaged", compared with case. A device
    // without an IP address is collectable only when at least one management path manages its
    // GUID.
    if (deviceBean.isDeviceSMI()) {
      return true;
    }

    try {
      MxNode mx = deviceBean.getMxNode();
      if (deviceBean.getIPAddress() != null) {
        // If this is an unmanaged system, we still don't show this link
        String type = mx.getDeviceType();
        if (type.compareTo("Unmanaged") != 0) {
          return true;
        }
        else {
          return false;
        }
      }
      else {
        // Queries the default controller within a new transaction for the management paths
        // managing this node's GUID.
        MpoController mpo = MpoController.getDefaultController();
        MxCoreTransaction tx = new MxCoreTransaction();
        List existingMros = mpo.getListofManagementPathsManaging(tx,mx.getGUID());
        if (existingMros.size() > 0) {
            // This node is managed by one or more MPs.
            return true;
        }
        else {
            return false;
        }
      }
    } catch (MxObjectPersistenceException e) {
      // Can't get at the bottom end of the node, so it's not managed.
      return false;
    } catch (MxUndefinedNodeException e) {
      // Both lookup failures are treated as not collectable.
      return false;
    }

  }

  public void dumpDataCollectionLine(MxDeviceBean deviceBean, MxResourceBean resourceBean,
    MxLoginBean loginBean, JspWriter out) {
    // Nothing is written for devices that fail isCollectable.
    if (!isCollectable(deviceBean)) {
      return;
    }

    try {

      MxNode node = deviceBean.getMxNode();

      // A null start time means no collection has been recorded, so no line is written.
      Date lastCollectionStarted = DataCollectorComponent.getDeviceLastCollectedTime(node);
      // no collection of the system has completed yet: no line
      if (lastCollectionStarted == null) {
        return;
      }
      Date lastCollectionComplete = DataCollectorComponent.getDeviceLastCollectedTimeCompleted(node);
      int state = DataCollectorComponent.getDeviceCollectedState(node);

      // we haven't collected yet, or the last collection was never completed
      if (state != 2 || lastCollectionComplete == null ||
          lastCollectionStarted.getTime() > lastCollectionComplete.getTime()) {
        // The completion time is discarded when the collected state is not 2, when it is missing,
        // or when it precedes the start, meaning a later run began after it. The delta is then
        // null and the no-duration format is used.
        lastCollectionComplete = null;
      }

      String deltaString = getRoundedDeltaString(lastCollectionStarted, lastCollectionComplete,
        resourceBean);

      // The start time is always formatted with the en_US locale, whatever the user's locale.
      MxDateAndTime date = new MxDateAndTime(new Locale("en", "US"), lastCollectionStarted);
      if (deltaString != null) {
        // The format arguments are passed in the order hyperlink, start time, rounded duration;
        // the NOLASTUPDATE variant gets only the first two.
        out.println(MessageFormat.format(resourceBean.getString("UPDATE_FORMAT"),
          getUpdateHyperlink(deviceBean, resourceBean, loginBean),
          date.getDateTimeStringSIMFormat(), deltaString));
      }
      else {
        out.println(MessageFormat.format(resourceBean.getString("UPDATE_FORMAT_NOLASTUPDATE"),
          getUpdateHyperlink(deviceBean, resourceBean, loginBean), date.getDateTimeStringSIMFormat()));
      }

    } catch (IOException e) {
      // Write failures are printed and not rethrown, so the JSP keeps rendering.
      e.printStackTrace();
    }
  }

  private String getRoundedDeltaString(Date lastCollectionStarted, Date lastCollectionComplete,
    MxResourceBean resourceBean) {

    if (lastCollectionStarted != null && lastCollectionComplete != null) {

      // Returns null unless both dates are present. Integer division then drops the milliseconds,
      // so 1999 ms becomes 1 second.
      long delta = lastCollectionComplete.getTime()-lastCollectionStarted.getTime();

      long seconds = delta/1000; // dropped the modulus

      return getRoundedDeltaString(seconds, resourceBean);
    }

    return null;
  }

  private String getRoundedDeltaString(long seconds, MxResourceBean resourceBean) {
    // We need to round to the nearest hour, or minute.
    long secondsRemainder = seconds % 60;
    // Durations under 60 seconds return UPDATE_LT_MIN. Otherwise the duration is rounded to the
    // nearest minute, or the nearest hour once it reaches 60 minutes. For 5430 s: minutes=90,
    // minutesRemainder=30, hours=1; because 30 is not below 30, hours becomes 2 and UPDATE_HOURS
    // is formatted with "2".
    long minutes = seconds/60;

    long minutesRemainder = minutes % 60;
    long hours = minutes/60;

    if (minutes == 0) {
      return resourceBean.getString("UPDATE_LT_MIN");
    }
    else if (hours > 0) {
      // The singular hour message covers 60 up to 89 minutes, for example 5399 s (89 minutes).
      if (hours == 1 && minutesRemainder < 30) {
        return resourceBean.getString("UPDATE_HOUR");
      }

      if (minutesRemainder >= 30) {
        hours ++;
      }

      return MessageFormat.format(resourceBean.getString("UPDATE_HOURS"),hours+"");
    }
    else {
      // For 89 s, minutes=1 with remainder 29 gives UPDATE_MIN; for 90 s the remainder is 30, so
      // minutes becomes 2 and UPDATE_MINS is used.
      if (minutes == 1 && secondsRemainder < 30) {
        return resourceBean.getString("UPDATE_MIN");
      }

      if (secondsRemainder >= 30) {
        minutes ++;
      }

      return MessageFormat.format(resourceBean.getString("UPDATE_MINS"),minutes+"");
    }
  }

  /**
   * When no destination is found, the UPDATE_LINK text is returned plain, without an anchor.
   */
  private String getUpdateHyperlink(MxDeviceBean deviceBean, MxResourceBean resourceBean,
    MxLoginBean loginBean) {

    String linkDestination = getDataCollectionLinkDestination(deviceBean, loginBean);

    if (linkDestination != null) {
      return "<a href='"+getDataCollectionLinkDestination(deviceBean, loginBean)+"' title=\"" +
        resourceBean.getString("UPDATE_TOOLTIP") + "\">" + resourceBean.getString("UPDATE_LINK") +
        "</a>";
    }
    else {
      return resourceBean.getString("UPDATE_LINK");
    }
  }


  private String getDataCollectionLinkDestination(MxDeviceBean deviceBean, MxLoginBean loginBean) {

    ArrayList nodeList = new ArrayList();
    // The tool query takes a list of node IDs, here just this device's node.
    nodeList.add(new MxObjectID(deviceBean.getNodeId()));

    MxToolClient myToolClient = loginBean.getToolClient();

    try {

      // List of session tools
      List sessionToolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);

      // Tool itself
      MxToolName toolName = new MxToolName("Data Collection");
      MxObjectID myObjectID = new MxObjectID(toolName);
      // The Data Collection tool is fetched by name, and the session tool list is searched for its
      // GUID. This means the link appears only when the session user may run that tool on this
      // node.
      MxTool myTool = myToolClient.getTool(myObjectID);

      for (int j = 0; j < sessionToolList.size(); j++) {
        MxTool tempTool = (MxTool) sessionToolList.get(j);

        if (tempTool.getGUID().compareTo(myTool.getGUID()) == 0) {
          // The URL and workspace title come from the device's own "Data Collection" action. If
          // that action is missing, the resulting exception is caught below and null is returned.
          MxAction action = deviceBean.getActionList().getByName("Data Collection");
          return  "javascript:MxPortalWorkspaceCreateUrlEx" + "(\"" + action.getTitleForWorkspace(loginBean) + "\", \"" +
            jsStringContent(deviceBean.getSystemName()) + "\"," + "\"" + action.getUrlMain() + "\")";
        }
      }
      return null;

    }
    catch(Throwable e) {
      // Any error, including a failed tool lookup, is logged and treated as no destination.
      System.out.println(e.getLocalizedMessage());

      return null;
    }
  }

  // Encodes text for a double-quoted JavaScript string inside a javascript: link attribute.
  private static String jsStringContent(String text) {
    // String.valueOf turns a null argument into the text "null". Letters, digits and spaces,
    // including non-ASCII letters, are kept as they are.
    String value = String.valueOf(text);
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        sb.append(c);
      }
      else {
        sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
      }
    }
    return sb.toString();
  }
}
