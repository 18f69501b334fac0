package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.table.MxTableCellRenderer;

import javax.swing.table.TableModel;

/**
 * StringRenderer: This is the most basic renderer.  It's used when the
 * table returns a STRING type rather than a more complicated WBEM type. 
 * 
 * FORMAT:
 * 
 * Map any object we get as a string and throw it out to the screen. For
 * now, we map the data. If null, we blank it rather than have the string
 * value of Null get thrown out to the user.
 * 
 * Truncate very long strings.
 * 
 */


public class StringRenderer implements MxTableCellRenderer
{
    private int cutOff = 0;

	public StringRenderer()
	{
        // The cut off is read once per renderer instance, defaulting to 22 characters.
        cutOff = GlobalSettings.getPropertyAsInt("Systems_List_Table-Cut_Off",22);   
	}
	
    /**
     * truncateText():  truncates the text if it is longer than the configured
     *					cut off and adds ... at the end.
     * 
     * @param szText the text to truncate
     */
	    private String truncateText( String szText )
	    {
	    	// Strings exactly cutOff long are kept whole; longer ones keep the first cutOff
	    	// characters plus "...", e.g. 30 characters with cutOff 22 gives 22 characters and
	    	// "...".
	    	if (szText.length() > cutOff)
	    	{
	    		// A negative cut off from settings makes this array allocation throw
	    		// NegativeArraySizeException.
	    		char cTemp[] = new char[cutOff];
	    		
	    		szText.getChars( 0, cutOff, cTemp, 0 );
	    		
	    		String szTemp = new String( cTemp );
	    		szTemp = szTemp + "...";
	    		
	    		return szTemp;
	    	}
	    	else
	    		return szText;
	    }
    
    /**
     * Get the contents of the cell as an MxTag to properly handle escaped HTML
     * which may be part of the cell Object
     */
	public MxTag getAsMxTag( TableModel tm, int row, int col, boolean bSuppressLinks )
	{
		MxTag tag = new MxDefaultTag();
		String szStringRendererText = "";

		// Dig down into the TableModel to get the actual data to render. This can
		// be an Object, not just
		// a simple String.
		if( tm.getValueAt(row,col) != null )
		{
			szStringRendererText = tm.getValueAt( row,col ).toString();
		}

		tag.setAttr("align", "left");
		tag.setAttr("label", truncateText( szStringRendererText ) );
		// The title keeps the full text so the truncated label can still be read as a tool tip.
		tag.setAttr("title", szStringRendererText );

		return tag;
	}
}
