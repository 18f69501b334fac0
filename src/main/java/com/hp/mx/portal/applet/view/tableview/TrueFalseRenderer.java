package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**
 * Map numeric values to True or False text for the user to see.
 * 
 * Assumes 0 (or negative) is False and anything greater than 0 is True.
 * 
 */


public class TrueFalseRenderer implements MxTableCellRenderer
{
    
    /**
     * Get the contents of the cell as an MxTag to properly handle escaped HTML
     * which may be part of the cell Object
     */
	public MxTag getAsMxTag( TableModel tm, int row, int col, boolean bSuppressLinks )
	{
    	 MxTag tag = new MxDefaultTag();

		// Only Integer values are rendered.
		if( tm.getValueAt(row,col) instanceof Integer )
		{
			 // The bundle is looked up on every Integer cell; a missing bundle throws
			 // MissingResourceException here.
			 ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.TrueFalseRenderer", Locale.getDefault());
             Integer value = (Integer) tm.getValueAt(row,col);

             String trueFalseStr = rb.getString("False");
             // Zero and negative values show False; only values above zero show True.
             if( value.intValue() > 0)
             {
                 trueFalseStr = rb.getString("True");
             }

             tag.setAttr("align", "center");
             tag.setAttr("label", trueFalseStr );
             tag.setAttr("title", trueFalseStr );
		}
		return tag;
	}
}
