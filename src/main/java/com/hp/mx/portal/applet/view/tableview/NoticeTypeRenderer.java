package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Create an A tag around the notice type text to associate a url
 * with the data.  The link calls the event type drill down for
 * the notice in that row.
 * 
 */
public class NoticeTypeRenderer implements Cim7ViewValueMapper, MxTableCellRenderer
{

    protected UIBundle dsBundle = null;

    static boolean tmpFlag = false;
    protected JTable table;

    /**
     * Return the notice type label used for sorting. Without a bundle the
     * number itself is returned as a string.
     */
    public Object getMappedValueForSort(Integer iNum)
    {
        if (iNum == null)
        {
            return "";
        }
        if (dsBundle == null)
        {
            return iNum.toString();
        }
        // retrieve the label from the Dataspace properties file
        return dsBundle.getString("AlertType", "label", iNum.toString());
    }
    
    /**
     * Return the content of a cell as an MxTag so it can be output as
     * properly formed, escaped HTML.
     */
    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks)
    {
        MxTag tag = new MxDefaultTag();

        WbemTableModel wbemTableModel = null;
        // The cell value is read before the model type is checked, so any TableModel works; only
        // the drill-down id and bundle need a WbemTableModel.
        Object value = tm.getValueAt(row, col);

        String szNoticeTypeText = "";
        String szNoticeTypeDrillDownText = "";
        Object noticeId = null;

        if (tm instanceof WbemTableModel)
        {
            wbemTableModel = (WbemTableModel) tm;
            // The bundle is fetched once and kept, so a later model's bundle is never picked up by
            // this renderer.
            if (dsBundle == null)
                    dsBundle = wbemTableModel.getResourceBundleForUi();

            // The notice id for the drill down is taken from the first
            // column of the data model.
            noticeId = wbemTableModel.getValueAt(row, 0);
        }

        // Without a bundle an Integer falls through to its plain toString, so the label is the raw
        // number and no sort-key is set.
        if (value instanceof Integer && dsBundle != null)
        {
            Integer noticeType = (Integer) value;
            int x = noticeType.intValue();

            szNoticeTypeText = dsBundle.getString("AlertType", "label", x + "");
            if (szNoticeTypeText == null)
            {
                // A missing label entry yields a placeholder text rather than a null label, e.g.
                // type 7 shows "New Event Type 7 Label ".
                szNoticeTypeText = new String("New Event Type " + x + " Label ");
            }

            tag.setAttr("sort-key", getMappedValueForSort(noticeType));
        }
        else
        {
            if (value == null)
            {
                szNoticeTypeText = "";
            }
            else
            {
                szNoticeTypeText = value.toString();
            }
        }

        if (!bSuppressLinks)
        {
            /**
             * Set up the drill down
             */

            tag.setAttr("title", szNoticeTypeText);
            // With a non-Wbem model noticeId stays null, so the link carries the text 'null' as
            // the id.
            tag.setAttr("url", "javascript:doEventTypeDrillDown('" + noticeId + "')");
        }

        tag.setAttr("align", "left");
        tag.setAttr("label", szNoticeTypeText);
        return tag;
    }
}
