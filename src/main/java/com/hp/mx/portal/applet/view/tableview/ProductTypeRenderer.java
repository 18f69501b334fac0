package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import javax.swing.table.TableModel;

/**
 * Renders the numeric product type as the text label from the UI bundle.
 */
public class ProductTypeRenderer implements Cim7ViewValueMapper, MxTableCellRenderer
{

    protected UIBundle dsBundle = null;

    /**
     * Return the product type label used for sorting. Without a bundle the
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
        return dsBundle.getString("NodeTypesEnum", "dynamicOrdMap", iNum.toString());
    }

    public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks)
    {

        MxTag tag = new MxDefaultTag();
        WbemTableModel wbemTableModel = null;
        // Non-Wbem models and non-Integer values leave the tag with no label, align or sort-key.
        Object value = tm.getValueAt(row, col);
        String szProductTypeHtmlText = "";
        if (tm instanceof WbemTableModel)
        {
            wbemTableModel = (WbemTableModel) tm;
            if (dsBundle == null) {
                // The bundle is fetched from the first WbemTableModel seen and reused after that.
                dsBundle = wbemTableModel.getResourceBundleForUi();
            }

            //Make sure the value is an integer and if so, convert it into the
            // string that is shown to the user
            if (value instanceof Integer)
            {
                Integer iNum = (Integer) value;
                szProductTypeHtmlText = dsBundle.getString("NodeTypesEnum","dynamicOrdMap", iNum.toString());
                // A missing entry in the bundle returns null, so the label falls back to the
                // number itself.
                if (szProductTypeHtmlText != null)
                {
                    tag.setAttr("label", szProductTypeHtmlText);
                }
                else
                // default back to the numeric value
                {
                    tag.setAttr("label", iNum.toString());
                }
                tag.setAttr("align", "left");
                tag.setAttr("sort-key", getMappedValueForSort(iNum));
            }
        }
        return tag;
    }
}
