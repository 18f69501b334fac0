package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.core.MxDrillDown;

import javax.swing.table.TableModel;

/**
 * Create an A tag around the status icon to associate a url with the data.
 * The link jumps to the software status drill down.
 */
public class SoftwareStatusRenderer extends StatusRenderer implements MxTableCellRenderer
{
    private String getSWToolTipString( String extraToolTip, String resource, Integer iNum)
    {
        // Throws NullPointerException if extraToolTip is null, which getFirstPartOfToolTip returns
        // for a null column object.
        StringBuffer buf = new StringBuffer(extraToolTip);
        buf.append(": ");
        buf.append(convertToRenderedData(iNum));
        buf.append(" - "); 
        // rb stays null if the bundle could not be loaded, and this line then throws.
        buf.append( rb.getString(resource));
        return buf.toString();    
    }
    
    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks)
    {
        //Make a tag and then associate the proper link and image with it so it
        //will setup an A tag around the status icon that calls the proper drill
        //down
        MxTag tag = new MxDefaultTag();
        int deviceKey = 0;
        WbemTableModel wbemTableModel = null;
        
        // Called on every cell; it only loads the bundles on the first call since each is guarded
        // by a null check.
        initializeResourceBundles();

        if (tm instanceof WbemTableModel)
        {
            wbemTableModel = (WbemTableModel) tm;
            Object o = wbemTableModel.getValueAt(row, wbemTableModel.getDeviceKeyCol());
            deviceKey = ((Integer) o).intValue();
        }
        if (tm.getValueAt(row, col) instanceof Integer)
        {
            Integer value = (Integer) tm.getValueAt(row, col);

            //Create a status icon of the appropriate severity level
            MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus(value);
            tag.setAttr("img", statusIcon.getIcon());

            // szToolTip is never read.
            String szToolTip = "";
            DeviceStatusType status = DeviceStatusType.getStatusTypeByVal(value);

            //Create an A tag around the status icon with the appropriate link
            if (!bSuppressLinks)
            {
                String szToolTipText = null;
                                        
                // Set up the tool tip for the status Icon
                szToolTipText = getStatusToolTip(value, (wbemTableModel == null) ? null : wbemTableModel.getColumnDataObject(col));
                if (szToolTipText != null)
                {
                    tag.setAttr("title", szToolTipText);
                }
                // Now check special case for No VCA config
                if( status == DeviceStatusType.UNKNOWN && wbemTableModel != null)
                {
                    ColumnDataObject colDo = wbemTableModel.getColumnDataObject(col);
                    szToolTipText = getFirstPartOfToolTip(colDo);
                    szToolTipText = getSWToolTipString(szToolTipText, "VCANoConfig", value);
                }
                if (szToolTipText != null)
                {
                    tag.setAttr("title", szToolTipText);
                }
                
                tag.setAttr("url", "javascript:MyDrillDown('"+MxDrillDown.SW_STATUS_DRILL_DOWN + "','" + deviceKey + "')");
            }
            tag.setAttr("align", "center");
            tag.setAttr("sort-key", getMappedValueForSort(value));
        }
        return tag;
    }
}
