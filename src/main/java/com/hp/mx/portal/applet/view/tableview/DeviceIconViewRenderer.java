package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.core.MxDrillDown;

import javax.swing.table.TableModel;

/**
 * This class serves as single cell, complex renderer for displaying device icon
 * information for a Compaq Insight Manager table view. This renderer displays an HTML
 * encoded link containing both an image and an anchor. This class is typically
 * tracked by the ComplexRendererModel. The ComplexRendererModel automatically
 * renders HTML entities, otherwise first encoding, then rendering would be required
 * inherently.
 */
public class DeviceIconViewRenderer implements MxTableCellRenderer
{
    /***************************************************************************
     * This interface defines a method for returning HTML tags to describe a cell
     * contained within a MxDataTable.
     * 
     * @param tm Reference to the table model containing the data to display.
     * @param nRow Table row.
     * @param nColumn Table column.
     * @param bSuppressLinks True if anchor links should not be displayed.
     */
    public MxTag getAsMxTag(TableModel tm, int nRow, int nColumn,
            boolean bSuppressLinks)
    {
        String szCellText;
        String szDeviceName;
        MxStatusIcon si = null;
        Integer intCount ;
        int nDeviceKey;
        Object oActual;

        MxTag mxtTagRet = new MxDefaultTag();
        WbemTableModel WTMFinalTable = null;

        if (tm instanceof WbemTableModel)
        {
            WTMFinalTable = (WbemTableModel) tm;

            // Cluster views take the icon status from the cluster status column instead of the
            // device status column.
            if (WTMFinalTable.isClusterView())
            {
                intCount = (Integer) WTMFinalTable.getValueAt(nRow, WTMFinalTable.getClusterStatusColumn());
            }
            else
            {
                intCount = (Integer) WTMFinalTable.getValueAt(nRow, WTMFinalTable.getDeviceStatusCol());
            }
            si = MxStatusIcon.mapFromNodeStatus(intCount);

            // Create hyperlinks
            szDeviceName = null;
            oActual = WTMFinalTable.getValueAt(nRow, WTMFinalTable.getDeviceNameCol());
            // The device name is escaped because it is embedded as HTML in the label.
            szDeviceName = escapeHtml(oActual.toString());

            oActual = WTMFinalTable.getValueAt(nRow, WTMFinalTable.getDeviceKeyCol());
            // The device key column must hold an Integer, or the cast throws.
            nDeviceKey = ((Integer) oActual).intValue();

            // The first link shows the status icon and drills into hardware status; the second
            // shows the name and drills into device details.
            szCellText = getDrillDownHtmlText(szDeviceName, si, nDeviceKey,
                    MxDrillDown.HW_STATUS_DRILL_DOWN, bSuppressLinks);
            szCellText += "&nbsp;";
            szCellText += getDrillDownHtmlText(szDeviceName, null, nDeviceKey,
                    MxDrillDown.DEVICE_NAME_DRILL_DOWN, bSuppressLinks);

            // Marks the label as raw HTML so the table does not escape the markup again.
            mxtTagRet.setAttr("html", "true");
            mxtTagRet.setAttr("label", szCellText);
        }
        
        return mxtTagRet;
    }

    /**
     * Escapes the five HTML special characters, e.g. "a<b" becomes "a&lt;b"; other characters pass
     * through.
     */
    private static String escapeHtml(String szText)
    {
        StringBuffer sb = new StringBuffer(szText.length());
        for (int i = 0; i < szText.length(); i++)
        {
            char c = szText.charAt(i);
            switch (c)
            {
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

    private String getDrillDownHtmlText(String szDeviceName,
            MxStatusIcon si, int nDeviceKey, String szDrillDownType,
            boolean bSuppressLinks)
    {
        String szDrillDownLinkText = null;
        String szDrillDownURL = null;
        
        // A non-null icon renders an image; otherwise the escaped device name is used as the link
        // text.
        if (si != null)
        {
            // With links suppressed only the image or name is emitted, without an anchor.
            if (bSuppressLinks)
            {
                szDrillDownLinkText = "<img align='middle' border='0' src='" + si.getIcon() + "'>";
            }
            else
            {
                szDrillDownURL = "javascript:MyDrillDown('"
                        + szDrillDownType + "','"
                        + nDeviceKey + "')";

                szDrillDownLinkText  = "<a href=\"" + szDrillDownURL + "\">";

                szDrillDownLinkText += "<img align='middle' border='0'src='"
                        + si.getIcon() + "'>"
                        + "</a>";
            }
        }
        else
        {
            if (bSuppressLinks)
            {
                szDrillDownLinkText = szDeviceName;
            }
            else
            {
                szDrillDownURL = "javascript:MyDrillDown('"
                        + szDrillDownType + "','"
                        + nDeviceKey + "')";

                szDrillDownLinkText  = "<a href=\"" + szDrillDownURL + "\">";

                szDrillDownLinkText += szDeviceName
                        + "</a>";
            }
        }
        return szDrillDownLinkText;
    }
}
