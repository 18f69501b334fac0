package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.core.MxDrillDown;

import javax.swing.table.TableModel;

/**
 * This class serves as single cell, complex renderer for displaying cluster
 * status information in a table view. It renders a status icon with a drill
 * down link.
 */
public class ClusterStatusRenderer extends StatusRenderer
    implements MxTableCellRenderer
{
    /**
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
        int nDeviceKey = 0;
        String szDrillDownURL = null;

        MxTag mxtTagRet = new MxDefaultTag();
        WbemTableModel WTMFinalTable = null;

        if (tm instanceof WbemTableModel)
        {
            WTMFinalTable = (WbemTableModel) tm;

            // The device key column must hold an Integer for every row, or the cast throws.
            Object oActual = WTMFinalTable.getValueAt(nRow, WTMFinalTable.getDeviceKeyCol());
            nDeviceKey = ((Integer) oActual).intValue();

            // Non-Integer status cells leave the tag empty apart from the device key read above.
            if (tm.getValueAt(nRow, nColumn) instanceof Integer)
            {
                Integer intCount = (Integer) WTMFinalTable.getValueAt(nRow, nColumn);
                MxStatusIcon si = MxStatusIcon.mapFromNodeStatus(intCount);
                mxtTagRet.setAttr("img", si.getIcon());

                if (!bSuppressLinks)
                {
                    String szToolTipText = null;
                    // The tooltip depends on both the status value and the column's data object.
                    szToolTipText = getStatusToolTip(intCount, WTMFinalTable.getColumnDataObject(nColumn));
                    if (szToolTipText != null)
                        mxtTagRet.setAttr("title", szToolTipText);

                    // Builds a javascript link that drills into cluster status for this row's
                    // device key.
                    szDrillDownURL = "javascript:MyDrillDown('"
                            + MxDrillDown.CS_STATUS_DRILL_DOWN + "','"
                            + nDeviceKey + "')";
                    mxtTagRet.setAttr("url", szDrillDownURL);
                }

                mxtTagRet.setAttr("align", "center");
                // Sorting uses the mapped status value rather than the raw integer, so columns
                // order by status rank.
                mxtTagRet.setAttr("sort-key", getMappedValueForSort(intCount));
            }
        }
    
        return mxtTagRet;
    }

}
