package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.core.MxDrillDown;

import javax.swing.table.TableModel;

/**
 * Renders the performance status icon with a link to the performance
 * status drill down.
 */
public class PerfStatusRenderer extends StatusRenderer implements MxTableCellRenderer
{

    //Custom rendering code for columns that want to specify exact html tags
    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks)
    {

        //Make a tag and then associate the proper link and image with it so it
        // will setup an A tag around the status icon that calls the proper drill
        // down
        MxTag tag = new MxDefaultTag();
        int deviceKey = 0;
        WbemTableModel wbemTableModel = null;
        if (tm instanceof WbemTableModel)
        {
            wbemTableModel = (WbemTableModel) tm;
            Object o = wbemTableModel.getValueAt(row, wbemTableModel.getDeviceKeyCol());
            // The device key column must hold an Integer; any other value throws
            // ClassCastException, and a null throws NullPointerException.
            deviceKey = ((Integer) o).intValue();
        }
        if (tm.getValueAt(row, col) instanceof Integer)
        {
            Integer value = (Integer) tm.getValueAt(row, col);

            //Create a status icon of the appropriate severity level
            MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus(value);
            tag.setAttr("img", statusIcon.getIcon());

            //Create an A tag around the status icon with the appropriate link
            if (!bSuppressLinks)
            {
                String szToolTipText = null;
                // Set up the tool tip for the status Icon
                szToolTipText = getStatusToolTip(value, (wbemTableModel == null) ? null : wbemTableModel.getColumnDataObject(col));
                // The tool tip is null only for non-Integer values, which cannot happen here, but
                // the check keeps the title unset in that case.
                if (szToolTipText != null)
                {
                    tag.setAttr("title", szToolTipText);
                }
                tag.setAttr("url", "javascript:MyDrillDown('"+MxDrillDown.PF_STATUS_DRILL_DOWN + "','" + deviceKey + "')");
            }
            tag.setAttr("align", "center");
            // The sort key uses the status ordering from StatusRenderer, not the raw status
            // number.
            tag.setAttr("sort-key", getMappedValueForSort(value));
        }
        return tag;
    }
}
