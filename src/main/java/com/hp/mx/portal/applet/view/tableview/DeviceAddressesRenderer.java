package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.table.TableModel;

/**
 * This class serves as single cell, complex renderer for displaying device
 * address information in a table view. The address is sorted by its numeric
 * IP value.
 */
public class DeviceAddressesRenderer implements MxTableCellRenderer
{
    /***************************************************************************
     * Method converts an IP address (in a dot-notated string) to a long
     * number. Returns 0 if the address is not in the expected format.
     */
    private long convertIP2No(String ip)
    {
        // Each octet is stored as a signed byte and masked back to 0..255 below.
        byte[] barr = new byte[4];
        boolean error = false;
        int i = 0;

        StringTokenizer st = new StringTokenizer(ip, ".");
        // Anything other than exactly four dot-separated parts, such as several addresses in one
        // cell, sorts as 0.
        if (st.countTokens() == 4)
        {
            try
            {
                for (i=0; i<4; i++)
                {
                    try {
                        // Values above 255 wrap when narrowed to a byte, e.g. 256 becomes 0.
                        barr[i] = Integer.valueOf(st.nextToken()).byteValue();
                    }
                    catch (NumberFormatException fe)
                    {
                        error = true;
                        break;
                    }
                }
            }
            catch (NoSuchElementException e)
            {
                error = true;
            }
        }
        else
        {
            error = true;
        }

        if (error)
        {
            return 0;
        }

        long z = ((long)(barr[0]&0xFF)<<24) |
                    ((long)(barr[1]&0xFF)<<16) |
                    ((long)(barr[2]&0xFF)<<8) |
                    ((long)(barr[3]&0xFF)<<0);

        return z;
    }

    /***************************************************************************
     * This interface defines a method for returning HTML tags to describe a cell
     * contained within a MxDataTable.
     * 
     * @param tm Reference to the table model containing the data to display.
     * @param nRow Table row.
     * @param nColumn Table column.
     * @param bSuppressLinks True if anchor links should not be displayed.
     */
    public MxTag getAsMxTag(TableModel tm, int nRow, int nColumn,
            boolean bSuppressLinks)
    {
        String localString, szDeviceAddress = "";

        MxTag mxtTagRet = new MxDefaultTag();

        if (tm.getValueAt(nRow, nColumn) instanceof String)
        {
            localString = (String)tm.getValueAt(nRow, nColumn);

            szDeviceAddress = localString;
          
            // Strip a leading and a trailing comma
            if (szDeviceAddress.startsWith(","))
            {
                szDeviceAddress = szDeviceAddress.substring(1);
            }
            
            if (szDeviceAddress.endsWith(","))
            {
                szDeviceAddress = szDeviceAddress.substring(0,szDeviceAddress.length()-1);
            }
            
            Long lSortValue = new Long(convertIP2No(szDeviceAddress));
            
            mxtTagRet.setAttr("align", "left");
            mxtTagRet.setAttr("label", szDeviceAddress);
            mxtTagRet.setAttr("sort-key", lSortValue);
        }
        else
        {
            // Non-String cells get only a sort key of 0 and no label.
            mxtTagRet.setAttr("sort-key", new Long(0));
        }
        
        return mxtTagRet;
    }
}
