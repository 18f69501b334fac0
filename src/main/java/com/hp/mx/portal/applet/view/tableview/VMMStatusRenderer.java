package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.core.MxDrillDown;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**
 * Create an A tag around the status icon to associate a url
 * with the data.  The link jumps to a drill down screen
 *
 */
public class VMMStatusRenderer extends StatusRenderer implements MxTableCellRenderer
{
    /**
     * This static bundle hides the inherited instance field rb, so this class and StatusRenderer
     * each use their own bundle.
     */
    private static ResourceBundle rb = null;
    private void initializeResourceBundle()
    {
        if( rb ==null)
        {
             try
             {
                 rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer", Locale.getDefault());
             }
             catch (MissingResourceException e)
             {
                 System.out.println("\nERROR in VMMStatusRenderer - Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer  properties\n" + e);
             }
         }

    }

	/**
	 * Return the content of a cell as an MxTag so it can be output as
	 * properly formed, escaped HTML.
	 */
	public MxTag getAsMxTag( TableModel tm, int row, int col, boolean bSuppressLinks )
	{
		//Make a tag and then associate the proper link and image with it so it
        //will setup an A tag around the status icon that calls the proper drill
        //down
		MxTag tag = new MxDefaultTag();
        int deviceKey = 0;
        WbemTableModel wbemTableModel = null;
        if (tm instanceof WbemTableModel)
        {
	    	wbemTableModel = (WbemTableModel) tm;
            Object o = wbemTableModel.getValueAt(row, wbemTableModel.getDeviceKeyCol());
            deviceKey = ((Integer) o).intValue();
        }
		// The cell value is read through the generic table model, so models other
		// than a WbemTableModel are rendered as well.
		if( tm.getValueAt(row,col) instanceof Integer )
		{
       		Integer value = (Integer) tm.getValueAt( row, col );

            //Create a status icon of the appropriate severity level
            MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus(value);
            tag.setAttr("img", statusIcon.getIcon());

			//Create an A tag around the status icon with the appropriate link
            if( !bSuppressLinks)
            {
                initializeResourceBundle();
                // The bundle may have failed to load, in which case the link is built without a
                // title.
                if( rb != null)
                {
                    // Unlike the other status renderers, the title holds only the click hint, not
                    // the column name or status text.
                    tag.setAttr("title", rb.getString("clickForDetails"));
                }
                tag.setAttr("url", "javascript:MyDrillDown('"+ MxDrillDown.VMM_STATUS_DRILL_DOWN +"','" + deviceKey + "')");
            }
            tag.setAttr("align", "center");
            tag.setAttr("sort-key", getMappedValueForSort(value));
		}
		return tag;
	}
}
