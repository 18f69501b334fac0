/*
 * Renders a management-processor status cell as a centered icon that links to the status
 * drill-down. Only rows whose device type is 1 or 2 get this; other rows get an empty tag. When
 * the value equals NOSTATUS, the tooltip is the fixed "NoMgmtProc" message from this class's own
 * bundle. Otherwise it comes from the inherited getStatusToolTip, using the column's data object.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.nodemanager.DeviceStatusType;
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
 * This class renders the status of the mgmt proc in a nice graphical form
 * and serves as a bridge to mgmt proc-specific status drill downs.
 */


public class ManagementProcessorStatusRenderer
    extends StatusRenderer implements MxTableCellRenderer {

  /**
   * Static, so the bundle loads once and is shared by every instance.
   */
  private static ResourceBundle rb = null;


  private void initializeResourceBundle() {
    // A missing bundle is only logged and leaves the field null, so the next call tries again.
    if (rb == null) {
      try {
        rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer", Locale.getDefault());
      } catch (MissingResourceException e) {
        System.out.println(
            "\nERROR in MgmtProcStatusRenderer - Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer"+
            " properties\n" + e);
      }
    }
  }



    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks) {
      MxTag tag = new MxDefaultTag();
      int deviceKey = 0;
      WbemTableModel tablemodel = null;

      if (tm instanceof WbemTableModel) {
          tablemodel = (WbemTableModel)tm;
          Object o = tablemodel.getValueAt(row,tablemodel.getDeviceKeyCol());
          deviceKey = ( (Integer) o).intValue();
      }

      if (tablemodel.getValueAt(row,col) instanceof Integer) {
	  // The device type column must hold an Integer; the check below keeps the icon, link and sort
	  // key off rows of other types.
	  Integer deviceType = (Integer)tablemodel.getValueAt(row,tablemodel.getDeviceTypeCol());
	  //Display only if the device is one where the column applies!
	  if( ( deviceType.intValue() == 1 ) ||
	      ( deviceType.intValue() == 2 ) ) {
              Integer value = (Integer)tablemodel.getValueAt(row,col);
              MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus( value );
              tag.setAttr( "img", statusIcon.getIcon() );
              if (!bSuppressLinks) {
                  String szToolTipText = null;
                  // The bundle is loaded only on this path, since no other tooltip here needs it.
                  if( value.equals( new Integer( DeviceStatusType.NOSTATUS.getStatusValue() ) ) ) {
                       initializeResourceBundle();
                       szToolTipText = rb.getString( "NoMgmtProc" );
                  } else {
                       szToolTipText = getStatusToolTip(value,tablemodel.getColumnDataObject(col) );
                  }
                  if (szToolTipText != null) {
                     tag.setAttr("title",szToolTipText);
                  }
                  // The link carries only the row's device key, read from the device key column.
                  tag.setAttr( "url",   "javascript:MyDrillDown('" + MxDrillDown.MP_STATUS_DRILL_DOWN +
                                                    "','" + deviceKey + "')"   );
               }
               tag.setAttr( "align", "center" );
               // Only rows of type 1 or 2 receive a sort key; other rows have none.
               tag.setAttr( "sort-key", this.getMappedValueForSort( value ) );
            }//end if device type is right
         }

	return tag;
    }
}
