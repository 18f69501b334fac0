/*
 * Renders an integer lockdown status as a centered icon that links to the status drill-down. Its
 * tooltip starts from the column header. getAsMxTag reads the device key, maps the value through
 * mapFromNodeStatus, and loads this class's bundle on demand along with the inherited ones. It
 * then composes the tooltip. The title and link appear only when links are not suppressed, and the
 * sort key comes from the inherited getMappedValueForSort.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.core.MxDrillDown;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public class LockdownStatusRenderer  extends StatusRenderer implements MxTableCellRenderer {

  /**
   * Get the ResourceBundles.  This has to be done here so that the
   * rb static variables can be initialized on first use.
   **/
  private void initializeResourceBundle() {
    // Fetched only while unset; a MissingResourceException is just logged, so later calls try
    // again.
    if (rb == null) {
      try {
        rb =
          ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer",Locale.getDefault());
      } catch (MissingResourceException e) {
        System.out.println("\nERROR in LockdownStatusRenderer - Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer"+
                           " properties\n" + e);
      }
    }
    // Runs on every call, even when the bundle above was already loaded.
    initializeResourceBundles();
  }

    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks) {
      int deviceKey = 0;
      MxTag tag = new MxDefaultTag();

      WbemTableModel tablemodel = null;

      if (tm instanceof WbemTableModel) {
          tablemodel = (WbemTableModel)tm;
          Object o = tablemodel.getValueAt(row,tablemodel.getDeviceKeyCol());
          deviceKey = ( (Integer) o).intValue();
      }

      if (tablemodel.getValueAt(row,col) instanceof Integer) {
	  Integer value = (Integer)tablemodel.getValueAt(row,col);

          MxStatusIcon statusIcon = MxStatusIcon.mapFromNodeStatus( value );
          initializeResourceBundle();
          ColumnDataObject myCdo = tablemodel.getColumnDataObject( col );
          String szToolTip = "";
          UIBundle displayBundle = tablemodel.getResourceBundleForUi();
          // The column's header tooltip is the starting text; a missing column data object or a
          // null tooltip leaves it empty.
          if (!(myCdo == null)) {
              szToolTip = myCdo.getHeaderToolTipString(displayBundle);
              if (szToolTip == null) {
                  szToolTip = "";
              }
          }

               // 100 and 0 replace the header text with fixed messages. Any other value gives the
               // header, ": ", the text convertToRenderedData returns, then the "clickForDetails"
               // text; e.g. header "Lockdown" with value 50 gives "Lockdown: " plus the rendered
               // 50 and that suffix.
               if ( 100 == value.intValue() ) {
                    // OK in all cases
                    szToolTip = rb.getString("okForPVM");
               } else if ( 0 == value.intValue() ) {
                    // BAD in all cases
                    szToolTip = rb.getString("badForPVM");
               } else {
                    String text = convertToRenderedData(value);
                    szToolTip = szToolTip+": "+text+rb.getString("clickForDetails");
               }


          tag.setAttr( "img", statusIcon.getIcon() );
          if (!bSuppressLinks) {
              tag.setAttr("title",szToolTip);
              tag.setAttr( "url",
                     "javascript:MyDrillDown('" +MxDrillDown.VPM_STATUS_DRILL_DOWN+
                     "','" + deviceKey + "')" );
          }
          tag.setAttr( "align", "center" );
          tag.setAttr( "sort-key",getMappedValueForSort(value) );
      }
      return tag;
    }

}
