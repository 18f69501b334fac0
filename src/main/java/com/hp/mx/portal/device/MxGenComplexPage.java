/*
 * Writes HTML fragments for a complex's device page. It builds collapsible group headers from JDOM
 * group elements and a status table listing the complex's nPartitions, five to a row. Partitions
 * with a positive key get a status image and a drill-down link; the others show only their label.
 */
package com.hp.mx.portal.device;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspWriter;

import org.jdom.Element;

public class MxGenComplexPage {

  String IMG_DIR = MxHtmlUtil.URL_BASE + "/images";

  String EXPAND_IMG = IMG_DIR + "/button_tree_contract.gif";
  String COLLAPSE_IMG = IMG_DIR + "/button_tree_expand.gif";    

  /**
   * Uses the same header layout as the cluster page. The locale picks en_US or ja text with an
   * en_US fallback, only the first header uses EXPAND_IMG, and ids ID_GROUPi and GROUPi_CONTENT
   * tie each header to its content cell by index.
   */
  public void dumpGroups(List groupList, Locale myLocale, JspWriter out) throws IOException {
    out.println("<p></p>");
    out.println("<table cellpadding='0' cellspacing='0' width='100%'>");
    for (int i = 0; i < groupList.size(); i++) {
      Element oneGroup = (Element)groupList.get(i);
      String groupName = null;
      if (myLocale.equals(Locale.US)) {
        groupName = oneGroup.getChild("name").getChild("en_US").getTextTrim();
      }
      if (myLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
        groupName = oneGroup.getChild("name").getChildTextTrim("ja");
        if (groupName == null || groupName.length() == 0) {
          groupName = oneGroup.getChild("name").getChild("en_US").getText();
        }
      }

      out.println("<tr>");
      out.println("<td id='ID_GROUP" + i + "' colspan='2'><b>");
      if (i == 0)
        out.println("<a href='javascript:groupSelectToggle(\"ID_GROUP" + i + "\", " + i + ")'><img src='" + EXPAND_IMG + "' border='0'></a>&nbsp;"  + groupName + "</b></td>");
      else
        out.println("<a href='javascript:groupSelectToggle(\"ID_GROUP" + i + "\", " + i + ")'><img src='" + COLLAPSE_IMG + "' border='0'></a>&nbsp;" + groupName + "</b></td>");
      out.println("</tr>");
      out.println("<tr>");
      out.println("<td id='GROUP" + i + "_CONTENT'></td></tr>");
    }
    out.println("</table>");
  }

  public void dumpStatusInfo(MxDeviceBean deviceBean,
                             MxResourceBean deviceBundle,
                             MxLoginBean loginBean,
                             MxDrillDown drillDown,
                             JspWriter out) throws IOException {
    out.println("<table >");
    out.println("<tr></tr><tr></tr><tr></tr>");

    // HW Status
    out.println("<tr>");
    out.println("<td colspan='2'><img src=" + deviceBean.getHWStatus() +
		">&nbsp;<b>" + deviceBundle.getString("HW_STATUS") + "</b></td></tr>");    
    out.println("<tr></tr><tr></tr>");
       
    // nPartitions of the complex, five per row
    out.println("<tr> ");
    int j = 0;
    for (int i = 0; i < deviceBean.getComplexSize(); i++) {
      // Only a key above zero is linked; zero or less gets a plain label cell with no status
      // image.
      int associationKey = deviceBean.getNParKey(i, loginBean);
      if (associationKey > 0) {
        String szDrilldown = drillDown.getDrillDownURL(loginBean, associationKey, "DrillDownType-DeviceName");
        // The subtitle "name (type)" is JS-escaped because it goes inside a double-quoted
        // JavaScript literal in the href.
        String szSubTitle = deviceBean.getAssociationInfo("ASSOCIATION_NAME", associationKey, null, deviceBundle) + " (" + deviceBean.getAssociationInfo("ASSOCIATION_TYPE", associationKey, null, deviceBundle) + ")";
        out.println("<td style='padding-left:20'><img src='" + deviceBean.getAssociationStatus(associationKey) + "'>"
                    + "<a href='javascript:MxPortalWorkspaceCreateUrlEx(\"System Page\", \""
                    + escapeJsString(szSubTitle) + "\",\""
                    + szDrilldown + "\")'>"
                    + deviceBean.getNParLabel(i) + "</a>&nbsp;&nbsp;&nbsp;</td>");
      }
      else {
        out.println("<td style='padding-left:20'>"
                    + deviceBean.getNParLabel(i) + "</td>");
      }
      // j counts every partition, linked or not, so 12 partitions give rows of 5, 5 and 2.
      j++;
      if (j%5 == 0) {
        out.println("</tr>" +
                    "<tr>");
      }
    }
    out.println("</tr>");
    out.println("<tr></tr><tr></tr><tr></tr>");
    out.println("</table>");
  }

  private static String escapeJsString(String s) {
    String str = String.valueOf(s);
    StringBuffer buf = new StringBuffer(str.length() + 16);
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        buf.append(c);
      } else {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int k = hex.length(); k < 4; k++) {
          buf.append('0');
        }
        buf.append(hex);
      }
    }
    return buf.toString();
  }
}
