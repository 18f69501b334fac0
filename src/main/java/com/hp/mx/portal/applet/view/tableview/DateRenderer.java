package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.html.table.MxTableCellSorter;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Calendar;
import java.util.Date;

import javax.swing.table.TableModel;

/*******************************************************************************
 * This class serves as single cell, complex renderer for displaying date 
 * information for a Compaq Insight Manager table view.
 */
public class DateRenderer implements MxTableCellRenderer, MxTableCellSorter
{
    /**
     * One shared formatter per renderer; its locale and time zone are changed on each call, so the
     * renderer is not meant for concurrent use.
     */
    private MxDateAndTime nimbusDT = new MxDateAndTime();

    /***************************************************************************
     * Formats the given date using Nimbus specific formatting.
     * 
     * @param theDate The date of interest.
     * @param loginBean
     * 
     * @return Specifically formatted date and time string using the logged in
     *  users requested information.
     */
    private String getNimbusDateAndTimeFormat(Date theDate, MxLoginBean loginBean)
    {
        //Set up the date formatter
        if (loginBean != null)
        {
            // Without a login bean the formatter keeps whatever locale and time zone it last had.
            nimbusDT.setLocale(loginBean.getLocale());
            nimbusDT.setTimeZone(loginBean.getTimeZone());
        }
        
        nimbusDT.setDate(theDate);

        // Format style 3 selects the combined date and time form used in table views.
        return (nimbusDT.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_SHORT_FORMAT));
    }

    /***************************************************************************
     * This interface defines a method for returning HTML tags to describe a cell
     * contained within a MxDataTable.
     * 
     * @param tm Reference to the table model containing the data to display.
     * @param nRow Table row.
     * @param nColumn Table column.
     * @param bSuppressLinks True if anchor links should not be displayed.
     * 
     * @return MxDefaultTag constructed (HTML tag encoded date and time string)
     */
    public MxTag getAsMxTag(TableModel tm, int nRow, int nColumn,
            boolean bSuppressLinks)
    {
        MxLoginBean myLoginBean = null;
    	MxTag mxtTagRet = new MxDefaultTag();

        String infoStr = "";
        Object val = null;
        
        val = tm.getValueAt(nRow, nColumn);

        if (tm instanceof WbemTableModel)
        {
            WbemTableModel wTm = (WbemTableModel)tm;
            myLoginBean = wTm.getLoginBean();
        }
        if (val instanceof Long)
        {
            long lVal = ((Long)val).longValue();
            
            // A zero timestamp is treated as no date: the label stays empty and no sort key is
            // set.
            if (lVal != 0)
            {
            	mxtTagRet.setAttr("sort-key", val);
                Calendar cal = Calendar.getInstance();
                // The value is taken as milliseconds since the epoch.
                cal.setTimeInMillis(lVal);
                
                infoStr = getNimbusDateAndTimeFormat(cal.getTime(), myLoginBean);
            }
        }
        else if (val != null)
        {
            // Non-Long values are shown as their text without date formatting.
            infoStr = val.toString();
        }

        mxtTagRet.setAttr("align", "left");
        mxtTagRet.setAttr("label", infoStr);
        
        return mxtTagRet;
    }
    
    /*******************************************************************************
     * This method will return a sort value (Long) for the table cell
     * associated with the renderer.
     *
     * @param tm Reference to the table model containing the data to display.
     * @param nRow Table row.
     * @param nColumn Table column.
     *
     * @return Sort key internal value.
     ******************************************************************************/
    public Object getSortValue(TableModel tm, int nRow, int nColumn)
    {
        Object val = null;
        
        val = tm.getValueAt(nRow, nColumn);

        if (val instanceof Long)
        {
           return val;
        }
        
        // Cells that are not Long sort as 0, together with missing dates.
        return new Long(0);
    }
}
