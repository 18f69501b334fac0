/*
 * Builds the header cell of a table column as a tag with a centered label. The label starts as the
 * model's column name and is replaced, along with a title tooltip, by bundle text when the model
 * is a WbemTableModel with column data.
 */
package com.hp.mx.portal.list;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import javax.swing.table.TableModel;

public class MxHtmlColHdrRenderer implements MxTableCellRenderer
{

  private UIBundle m_ColHdrBundle;

  public MxHtmlColHdrRenderer(UIBundle colHdrBundle)
  {
    // A null bundle leaves the field null, so later lookups receive null.
    if ( colHdrBundle != null )
      m_ColHdrBundle = colHdrBundle;
  }

  /**
   * Implement the MxTableCellRenderer interface
   */
  public MxTag getAsMxTag( TableModel tm, int row, int col, boolean bSuppressLinks )
  {
    MxTag tag = new MxDefaultTag();

    String szColHdr = tm.getColumnName(col);

    if ( tm instanceof WbemTableModel )
    {
      // For the Query Manager column data, get the col hdr string from the bundle
      WbemTableModel wbemTableModel = (WbemTableModel) tm;
      ColumnDataObject cdo = wbemTableModel.getColumnDataObject( col );
      // Without column data, the model's column name stays the label and no title is set.
      if ( cdo != null )
      {
        szColHdr = cdo.getColHeaderLabel(m_ColHdrBundle);
        tag.setAttr("title", cdo.getHeaderToolTipString(m_ColHdrBundle) );
      }
    }

    tag.setAttr("align", "center" );
    tag.setAttr("label", szColHdr );

    return tag;
  }
}
