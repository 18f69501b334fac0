/*
 * Builds the HTML label for a device-name cell. The label is the device's drill-down link, and
 * when the cell holds a MgmtProcPanel it adds one relationship line per associated container.
 * getAsMxTag reads the device key and DNS name from the WbemTableModel and chooses the panel path
 * or the plain-name path. getDrillDownHtmlText escapes each name and wraps it in a javascript
 * link, and getRelationshipText supplies the localized prefix for an association type.
 * getSortValue reads through the table model remembered by getAsMxTag, so at least one render must
 * come first.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.html.table.MxTableCellSorter;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class DeviceStringRenderer implements MxTableCellRenderer, MxTableCellSorter {

  protected UIBundle dsBundle = null;
  protected WbemViewModel viewModel = null;
  protected JTable myTable;
  /**
   * Set by each getAsMxTag call on a WbemTableModel; getSortValue reads device names through it,
   * so it is null until a row has been rendered.
   */
  private WbemTableModel m_WbemTableModel = null;
  /**
   * Holds the relationship labels; setLocale replaces it, so labels follow the last locale set.
   */
  private ResourceBundle uiTextBundle =       ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.tableview",Locale.getDefault());
  /**
   * Combined text length above which the first association moves to its own line; 22 when the
   * setting is absent.
   */
  private int cutOff = 0;

    public DeviceStringRenderer() {
	cutOff = GlobalSettings.getPropertyAsInt("Systems_List_Table-Cut_Off",22);
	MxResourceBean myResourceBean = new MxResourceBean();
        myResourceBean.init(Locale.getDefault(),"com.hp.mx.portal.applet.view.tableview.tableview");
    }

    public void setLocale(Locale locale) {
	MxResourceBean myResourceBean = new MxResourceBean();
        myResourceBean.init(locale,"com.hp.mx.portal.applet.view.tableview.tableview");

        uiTextBundle =
	        ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.tableview",locale);
    }


    /**
     * renders as an MxTag; links are left out when bSuppressLinks is set
     **/
    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks) {
	// Stays an empty tag when the model is not a WbemTableModel, because every attribute is set
	// inside that branch.
	MxTag tag = new MxDefaultTag();
	Object cellComponent = tm.getValueAt(row,col);

	String szCellText = "";
        int deviceKey = 0;
        String dnsString = "";

        if (tm instanceof WbemTableModel) {
            m_WbemTableModel = (WbemTableModel)tm;
            // The device key column must hold an Integer; it becomes the target of the device's
            // own link.
            Object o = m_WbemTableModel.getValueAt(row,m_WbemTableModel.getDeviceKeyCol());
            deviceKey = ( (Integer) o).intValue();

            int dnsCol = m_WbemTableModel.getFullDNSNameCol();
            dnsString = (String) m_WbemTableModel.getValueAt(row,dnsCol);

            if (cellComponent instanceof MgmtProcPanel) {
                //has a microdevice assoc and is not filtered out, add HTML part now
                MgmtProcPanel mpp = (MgmtProcPanel)cellComponent;

                String deviceName = mpp.toString();
                tag.setAttr("sort-key",deviceName);

                // A missing or empty DNS name falls back to the display name, so the link title
                // always has text.
                if (dnsString == null || dnsString.equalsIgnoreCase("")) {
                    dnsString = deviceName;
                }

                szCellText = getDrillDownHtmlText(deviceName,dnsString, deviceKey,MxDrillDown.DEVICE_NAME_DRILL_DOWN,-1,bSuppressLinks);
                //Container.  Use device type to decide what to display
                for (int i=0;i<mpp.getNumAssociations();i++) {
                   int memberDeviceId = -1;
                   int nAssociatedDeviceType = mpp.getAssociatedDeviceType(i);
                   // cluster and complex associations link through the member device
                   if ( (nAssociatedDeviceType == 6) ||
                     (nAssociatedDeviceType == NodeTypeMapper.COMPLEX_TYPE.getOrdinal()) ) {
                        memberDeviceId = deviceKey;
                   }

                   String relationshipText = getRelationshipText(mpp.getAssociatedDeviceType(i),mpp.getAssociationTypeName(i));
                   String drillDownText = getDrillDownHtmlText(mpp.getAssociatedNameStr(i),mpp.getAssociatedNameStr(i),  mpp.getAssocDevKey(i),MxDrillDown.CONTAINER_DRILL_DOWN,memberDeviceId,bSuppressLinks);
                   int stringLength = deviceName.length()+relationshipText.length()+mpp.getAssociatedNameStr(i).length();
                   // Every association after the first starts on a new indented line. The first
                   // one breaks only when the device name is longer than 8 characters and the
                   // three lengths together exceed cutOff. With cutOff 22, an 11-character name,
                   // 9-character relationship text and 6-character associated name total 26, so it
                   // breaks; a 7-character device name never breaks there.
                   if ((i>0)||((deviceName.length() > 8)&&(stringLength > cutOff))) {
                       szCellText = szCellText+"<BR>&nbsp;&nbsp;&nbsp;";
                   }
                   szCellText = szCellText+" "+relationshipText+ drillDownText;
                }
              }
            else {
                 //no microDevice assoc
                 String deviceName = (String)m_WbemTableModel.getValueAt(row, m_WbemTableModel.getDeviceNameCol());
                 tag.setAttr("sort-key",deviceName);
                 if (dnsString == null || dnsString.equalsIgnoreCase("")) {
                     dnsString = deviceName;
                 }
                 szCellText = getDrillDownHtmlText(deviceName, dnsString, deviceKey,MxDrillDown.DEVICE_NAME_DRILL_DOWN,-1,bSuppressLinks);
           }

           // "html" marks the label as markup, which is why every name passed through escapeHtml
           // first.
           tag.setAttr("html","true");
           tag.setAttr("label",szCellText);
       }
       return tag;
   }


   /**
    * Objects that render in table cells should also be able to provide a
    * sort value.
    */
    public Object getSortValue(TableModel tm, int row, int col) {
     // Panel cells sort by the panel's display name, and other cells by the device-name column.
     Object cellComponent = tm.getValueAt(row,col);
     String deviceName = "";
     if (cellComponent instanceof MgmtProcPanel) {
         MgmtProcPanel mpp = (MgmtProcPanel)cellComponent;
         deviceName = mpp.toString();
     }
     else {
         // Reads m_WbemTableModel rather than tm, so an earlier getAsMxTag call on a
         // WbemTableModel is required.
         deviceName = (String)m_WbemTableModel.getValueAt(row, m_WbemTableModel.getDeviceNameCol());
     }
     return deviceName;
    }


    /**
   * Get the relationship relative text for display
   **/
    private String getRelationshipText(int associationType,String assocTypeName) {
     String szRelationshipText = null;
     // Every label gets two trailing spaces to separate it from the link that follows.
     switch (associationType) {
       case 13:
	 szRelationshipText = uiTextBundle.getString("InRack")+"  ";
         break;
      case 1:
	 szRelationshipText = uiTextBundle.getString("InServer")+"  ";
         break;
      case 14:
	 szRelationshipText = uiTextBundle.getString("InEncl")+"  ";
         break;
      case 6:
	 szRelationshipText = uiTextBundle.getString("InCluster")+"  ";
         break;
      case MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VPARHOST:
	 szRelationshipText = uiTextBundle.getString("InVPARHost")+"  ";
         break;
     case MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_HPVMHOST:
	 szRelationshipText = uiTextBundle.getString("InHPVMHost")+"  ";
         break;
     case MgmtProcPanel.DEVICE_PRODUCTSUBTYPE_VMHOST:
         szRelationshipText = uiTextBundle.getString("InVMHost")+"  ";
         break;
     default:
         // The complex type is tested here because its ordinal comes from a method call, which
         // cannot be a case label.
         if (associationType == NodeTypeMapper.COMPLEX_TYPE.getOrdinal()) {
             szRelationshipText = uiTextBundle.getString("InComplex")+"  ";
             break;
         }
         System.out.println("Unknown association type "+associationType+" name "+assocTypeName);
         // Unknown types try the association type name itself as a bundle key; when getString
         // throws, the generic "InCont" label is used instead.
         try {
         szRelationshipText = uiTextBundle.getString(assocTypeName)+"  ";
         } catch (Exception ex) {
         szRelationshipText = uiTextBundle.getString("InCont")+"  ";
         }
     }

     return szRelationshipText;
    }

    private String getDrillDownHtmlText(String szDeviceName,String toolTip, int deviceKey,String szDrillDownType,int memberDeviceId,boolean bSuppressLinks) {
       String szDrillDownLinkText = "";
       // Both the link text and the title are escaped, e.g. "R&D <lab>" becomes "R&amp;D
       // &lt;lab&gt;".
       szDeviceName = escapeHtml(szDeviceName);
       toolTip = escapeHtml(toolTip);
       if (bSuppressLinks) {
           szDrillDownLinkText = szDeviceName;
       }
       else if (memberDeviceId == -1) {
          StringBuffer sb = new StringBuffer("<a title=\"");
          sb.append(toolTip);
          sb.append("\" href=\"javascript:MyDrillDown('");
          sb.append(szDrillDownType);
          sb.append("','");
          sb.append(deviceKey);
          sb.append("')\">");
          sb.append(szDeviceName);
          sb.append("</a>");
          szDrillDownLinkText = sb.toString();
       }
       else {
          StringBuffer sb = new StringBuffer(64);
          sb.append("<a title=\"");
          sb.append(toolTip);
          sb.append("\" href=\"javascript:MyDrillDownEx('");
          sb.append(szDrillDownType);
          sb.append("','");
          sb.append(deviceKey);
          sb.append("','");
          sb.append(memberDeviceId);
          sb.append("')\">");
          sb.append(szDeviceName);
          sb.append("</a>");
          szDrillDownLinkText = sb.toString();
       }
       return szDrillDownLinkText;
    }

    private static String escapeHtml(String text) {
       if (text == null) {
           return null;
       }
       StringBuffer sb = new StringBuffer(text.length() + 16);
       for (int i = 0; i < text.length(); i++) {
           char c = text.charAt(i);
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
}
