package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.res.MxResourceBean;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Create an A tag around the status icon to associate a url
 * with the data.  The link jumps to a drill down screen rather
 * than to a specific URL.
 *
 */
public class StatusRenderer extends HotLinkedCell implements Cim7ViewValueMapper
{

    private MxResourceBean myResourceBean = null;
    protected UIBundle dsBundle = null;
    protected  ResourceBundle rb = null;
    /**
     * Get the resource bundle for the table
     */
    public void initViewModelWorks()
    {
        initializeResourceBundles();
        WbemViewModel viewModel = getViewModel();
        if (viewModel != null)
        {
            // Only set when a view model exists; otherwise dsBundle stays null and header tool
            // tips are built without it.
            dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");
        }

    }
    /**
     * Set up a string with the first part of the tool tip
     *
     * @param   colDo The column data object from the table for the column to be rendered
     * @return  String - tool tip with the column name
    */
    protected String getFirstPartOfToolTip(ColumnDataObject colDo)
    {
        String toolTipStartText = null;
        // A null column object gives a null start text, which the tool tip then concatenates as
        // "null".
        if (colDo != null)
        {
            toolTipStartText = colDo.getHeaderToolTipString(dsBundle);
            if (toolTipStartText == null)
            {
                toolTipStartText = "";
            }
        }
        return toolTipStartText;
    }
    /**
     * Customize the tool tip to include the column name, the status description and a phrase
     * that lets the user know that they click the cell to do a drill down.
     *
     * @param   value from the table model cell.
     * @param   colDo The column data object from the table for the column to be rendered
     * @return  String - tool tip to set
     */
    protected String getStatusToolTip(Object value, ColumnDataObject colDo)
    {
        String wholeToolTipText = null;

        // rb is loaded lazily because this may run before initViewModelWorks.
        if( rb ==null)
        {
           initializeResourceBundles();
        }
        if (value instanceof Integer)
        {
            wholeToolTipText = getFirstPartOfToolTip(colDo);
            wholeToolTipText = wholeToolTipText + ": " + convertToRenderedData((Integer) value);
            // Throws NullPointerException if the bundle failed to load; the text is appended with
            // no separator, so the bundle entry must carry its own leading space.
            wholeToolTipText = wholeToolTipText + rb.getString("clickForDetails");
        }
        return wholeToolTipText;
    }
    /**
     * Set up the rendering objects to display the data
     **/
    protected void initializeResourceBundles()
    {
        if (myResourceBean == null)
        {
            myResourceBean = new MxResourceBean(Locale.getDefault(), "DeviceStatusType");
        }
        // The bean was just created above, so this branch is never reached.
        if (myResourceBean == null)
        {
            System.out.println("Did not get the device status  UI bundle.");
        }
        if(rb==null)
        {
             try
             {
                 // Both the software and base status renderers read their tool tip strings from
                 // this one bundle.
                 rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer", Locale.getDefault());
             }
             catch (MissingResourceException e)
             {
                 System.out.println("\nERROR in SoftwareStatusRenderer - Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer properties\n" + e);
             }
         }
    }

    /**
     * Map the passed in status value to a number that can be used for sorting.
     * 
     * @param iNum
     *        The old value
     * @return Object to use for the new value
     */
    public Object getMappedValueForSort(Integer iNum)
    {
        // A null status sorts as 100, the same key as status 0.
        if (iNum == null)
        {
            return new Integer(100);
        }
        // Statuses below 10 map to 100 minus ten times the status, except
        // Unknown (9) which maps to 95; higher statuses map above 100.
        int intStatus = (iNum.intValue()) * 10;
        if (intStatus == 90)
		{
			return new Integer(95); // Choose 95 for Unknown        
        }
		if (intStatus < 100)
        {
            return new Integer(100 - intStatus);
        }
        return new Integer(intStatus + 10);
    }

    /**
     * Uses the device status resource bean to map data from unrenderedData passed
     * in.
     * 
     * @param unrenderedData
     * @return renderedData
     */
    public String convertToRenderedData(Integer unrenderedData)
    {
        if (unrenderedData == null)
        {
            return "";
        }
        if (myResourceBean == null)
        {
            return unrenderedData.toString();
        }
        // The status number doubles as the key and the default text, so an unmapped status shows
        // its number.
        return myResourceBean.getString(unrenderedData.toString(), unrenderedData.toString());
    }

}
