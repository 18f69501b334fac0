/*
 * Renders an integer alert-state cell as localized text and supplies a matching sort value.
 * getAsMxTag calls initViewModelWorks on first use, which creates the "AlertState" bundle lazily.
 * Until that bundle exists, both the label and the sort key fall back to the number's text.
 * Non-integer cells yield an empty tag.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;

import javax.swing.table.TableModel;

public class EventStateRenderer  implements Cim7ViewValueMapper, MxTableCellRenderer {

    private MxResourceBean myResourceBean =null;

  /**
   * Default constructor.
   */
    public EventStateRenderer() {
    }

    /**
     * Sorts by the localized text rather than the number, so row order follows the translated
     * wording; null sorts as empty text.
     */
    public Object getMappedValueForSort(Integer iNum) {
	if (iNum == null) {
	    return "";
	}
	if (myResourceBean == null) {
            return iNum.toString();
        } else {
	    return myResourceBean.getString(iNum.toString());
        }
    }




   public void initViewModelWorks() {
        if (myResourceBean == null) {
            myResourceBean = new MxResourceBean(Locale.getDefault(),"AlertState");
        }
        if (myResourceBean == null) {
             System.out.println("Did not get the alert cleared status UI bundle.");
        }
    }



    /**
     * renders as an MxTag
     **/
     public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks) {
	MxTag tag = new MxDefaultTag();
	String szEventStateText = "";

         if( myResourceBean == null ) {
			initViewModelWorks();
		}
		if( tm.getValueAt( row,col ) instanceof Integer ) {
			Integer value = (Integer)tm.getValueAt( row, col );
                        if( myResourceBean != null ) {
				// The number's own text is the fallback when the bundle has no entry for it.
				szEventStateText = myResourceBean.getString( value.toString(), value.toString() );
                         } else {
                                szEventStateText = value.toString();
                        }
			tag.setAttr( "align", "left" );
			tag.setAttr( "label", szEventStateText );
                        Object sortKey = getMappedValueForSort( (Integer)tm.getValueAt( row, col ) );
			tag.setAttr( "sort-key", sortKey );
		}

	return tag;
    }
}
