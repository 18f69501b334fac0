/*
 * Renders an integer alert-severity cell as a centered status icon with a localized tooltip and a
 * numeric sort key. The first getAsMxTag call runs initViewModelWorks, which loads the
 * "AlertSeverity" bundle lazily. Until then the tooltip is just the number's text.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;

import javax.swing.table.TableModel;

public class EventStatusRenderer implements Cim7ViewValueMapper, MxTableCellRenderer  {
    private MxResourceBean myResourceBean =null;


  /**
    * Default constructor.
    */

    public EventStatusRenderer() {
    }

    public void initViewModelWorks() {
        if (myResourceBean == null) {
            myResourceBean = new MxResourceBean(Locale.getDefault(),"AlertSeverity");
        }
        if (myResourceBean == null) {
             System.out.println("Did not get the event severity  UI bundle.");
        }
    }



    /**
     * Reverses values below 10 and shifts the rest up by one, so 0 gives 10, 3 gives 7, 10 gives
     * 11 and 12 gives 13; null gives 10, the same as 0.
     */
    public Object getMappedValueForSort(Integer iNum) {
      if (iNum == null) {
        return new Integer(10);
      } else  {
        int intStatus = iNum.intValue();
        if (intStatus < 10) {
	  return new Integer(10-intStatus);
         } else {
           return new Integer(intStatus+1);
         }
      }

    }

    public String getEventToolTipText(Integer iNum) {
              if (iNum == null) {
		    return "";
		}
                 if (myResourceBean == null) {
		    return iNum.toString();
		} else {
		    // Falls back to the number's text when the bundle has no entry for it.
		    return myResourceBean.getString(iNum.toString(),iNum.toString());
		}
    }

    /**
     * renders as an MxTag; the tooltip is left out when bSuppressLinks is set
     **/
     public MxTag getAsMxTag(TableModel tm, int row, int col, boolean bSuppressLinks) {
	MxTag tag = new MxDefaultTag();
	String szEventStateText = "";

         if( myResourceBean == null ) {
    		initViewModelWorks();
	}
	if( tm.getValueAt( row,col ) instanceof Integer ) {
                        Integer value = (Integer)tm.getValueAt(row,col);

                        // MxStatusIcon.mapFromAlertStatus chooses the icon; the tag records only
                        // its image.
                        MxStatusIcon statusIcon = MxStatusIcon.mapFromAlertStatus( value );
                        tag.setAttr(  "img", statusIcon.getIcon() );
			tag.setAttr( "align", "center" );
                        Object sortKey = getMappedValueForSort((Integer)tm.getValueAt(row,col));
			tag.setAttr( "sort-key", sortKey);

			if( myResourceBean == null ) {
				initViewModelWorks();
			}

			String toolTipText = getEventToolTipText(value);
			if (toolTipText != null) {
			 // With links suppressed the title is left out, while the icon and sort key remain.
			 if (!bSuppressLinks) {
			    tag.setAttr("title",toolTipText);
			   }
		        }


		}

	      return tag;
              }


}
