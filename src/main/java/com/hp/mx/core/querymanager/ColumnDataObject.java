package com.hp.mx.core.querymanager;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.Serializable;
import java.util.Locale;

/**
 * Holds the basic information about a column of the data that is
 * returned from a query.  This allows for the code base to have a base
 * query where different views can determine which fields to be exposed.
 * TODO: May need to create a ColumnDataModification object.
 *
 */
public class ColumnDataObject implements Serializable, ObjectArraySorter.SorterCompare 
{
	private String cellRenderer;
	private String columnHeaderString;
	private String columnHeaderRenderer;  // holds info about which control to be used for a header value
	private String columnEditor;
	private String columnName;
	private String columnClause=null; // eg. "[" + devices.Product Description " ] ='cell phone' "
	
	private int preferredPos; // preferred position of the column in a column view
	private int actualColPos=0; // used to determine where in a column view to start the column
	private boolean m_bSortOrder=true;
	private boolean visible=true; // should we be identifying with column tag
	private String stringMapId;
	private int    preferredWidth=0; // optional prefered width
	private int		 maxWidth = 0;
	private boolean userHidden = false; //store users hidden prefs
    private boolean	isPdaColumn = false;
	
 
	
    // Set default widths for this tableview column
    // Status column that displays an icon and a text description
    // 'preferredPos=0' is a special case handed by the table model.  
   	// 0 preferredPos means column added to front of view.
   	// Here we assign the default size that we'd like the column set to when first created 
   	public static int COL_POSITION_LAST = 100;
   	
    public static int COL_POSITION_STATUS = 4;

	public static int COL_PREF_SELECTION_COL_WIDTH = 30;  
    
    public static int COL_PREF_WIDTH_STATUS = 27;

    public static int COL_PREF_WIDTH_3LTR_STATUS = 38;  // MAX_WIDTH for 3 letter status text

    public static int COL_PREF_WIDTH_STATUS_PLUS_SORT_ICON = 47;  // MAX_WIDTH for status text + sorting icon
	public static int COL_PREF_WIDTH_EVENT_STATUS = 60;  // MAX_WIDTH for status text 
	public static int COL_PREF_WIDTH_EVENT_STATUS_PLUS_SORT_ICON = 80; // MAX_WIDTH for status text + sorting
    
    // Hard Max for status columns
	public static int COL_MAX_WIDTH_STATUS = 200;
	
   
	public ColumnDataObject()
	{
		// do nothing except init values
	}
	

    public ColumnDataObject (
    	String inColumnName,
    	String inCellRenderer, 
    	int inPreferredPosition,
    	int inColumnWidth,
    	boolean inIsColVisible,
    	String inStringMapId,
    	String inColumnHeaderString
    	)
    {
    	 // need to seperate column name from visible information
    	 // need to change this to be a class
    	 // can't assume only dealing with columns we get from the db
     	this.columnName=inColumnName.trim();
		if(inColumnHeaderString != null)
		{
			this.columnHeaderString = inColumnHeaderString.trim();	
		}
		if (inCellRenderer != null)
		{
			this.cellRenderer = inCellRenderer.trim();
		}
        this.preferredWidth = inColumnWidth;
     	this.preferredPos = inPreferredPosition;
        this.visible = inIsColVisible;
        
        // Need to assign past last column position for user invisible columns
        if(!inIsColVisible && this.preferredPos >= 0 )
        {
    		this.preferredPos = 9999;             
        }

        // assume that timestamps are huge position; i.e. default hidden
        if(this.columnName.toLowerCase().indexOf("timestamp") != -1)
        	this.preferredPos = 999999;


		this.stringMapId =inStringMapId;
    }

    public String getColumnName()
    {
    	return columnName;

	}

    public String getCellRenderer()
    {
		return cellRenderer;
    }

	public String getColumnHdrMapId()
	{
		return columnHeaderString;
	}

	public static void setColHeaderLabel(String strMapId, String theLabel, Locale theLocale)
	{
		// A null locale falls back to English. Only the language code is used as the resource key.
		if (theLocale==null) theLocale=Locale.ENGLISH;
		ApiUtility.addResourceString("tableHeader", strMapId, "label", theLocale.getLanguage(), theLabel, null);
	}

	public static void setColHeaderToolTip(String strMapId, String theToolTip, Locale theLocale)
	{
		if (theLocale==null) theLocale=Locale.ENGLISH;
		ApiUtility.addResourceString("tableHeader", strMapId, "toolTip", theLocale.getLanguage(), theToolTip, null);
	}

	public String getHeaderToolTipString(UIBundle theBundle)
	{
		// With no bundle, or no "toolTip" entry, the header map id is used as the tooltip text.
		if (theBundle==null) return getColumnHdrMapId();
		String ttipText=  theBundle.getString("tableHeader", getColumnHdrMapId(), "toolTip");
		if (ttipText==null) ttipText=getColumnHdrMapId();
		return ttipText;
	}
	public String getColHeaderLabel(UIBundle theBundle)
	{
		// Same fallback as the tooltip, but it looks up the "label" key.
		if (theBundle==null) return getColumnHdrMapId();
		String ttipText= theBundle.getString("tableHeader", getColumnHdrMapId(), "label");
		if (ttipText==null) ttipText=getColumnHdrMapId();
		return ttipText;
	}
    
    public String getStringMapId()
    {
		return stringMapId;
    }

	public void setColEditor(String colEditor)
	{
		columnEditor=colEditor;
	}

	public String getColHdrRendererClass()
	{
		return columnHeaderRenderer;
	}

    public String getColEditor()
    {
		return columnEditor;
    }
   	
    public int getColPosition()
    {
		return preferredPos;
	}
   
	public int getActColPosition()
    {
		return actualColPos;
    }

  
	public boolean getDefaultSortOrder()
    {
		return m_bSortOrder;
    }
	public void setDefaultSortOrder(boolean bSortOrder)
    {
		m_bSortOrder = bSortOrder;
    }    
 
	public void setActColPosition(int pos)
    {
     	this.actualColPos = pos;
        
    }
		
	
	public boolean getIsColVisible()
	{
		return visible;
	}
    
    
    public int getPreferredWidth()
    {
    	return this.preferredWidth;
    }
    
    public int getMaxWidth()
    {
    	return this.maxWidth;
    }
    public void setMaxWidth( int mw)
    {
    	this.maxWidth = mw;
    }
    
    public void setIsPdaColumn(boolean bVal)
    {
    	this.isPdaColumn = bVal;
    }
    
    public boolean getIsPdaColumn()
    {
    	return this.isPdaColumn;
    }
   
    
    public boolean getIsUserHidden()
    {
    	return this.userHidden;
    }
    public void setIsUserHidden(boolean b)
	{
		this.userHidden = b;
	}
    public void setColumnClause(String str)
	{
	columnClause = str;
	}
	
     public String getColumnClause()
    {
    	return columnClause;
    }
    
	// Used by sorter to sort column data objects
    public int compare( Object o1, Object o2 )
    {
		// A null or non-ColumnDataObject argument compares as equal (0) instead of throwing.
		if ( ( o1 == null ) || !( o1 instanceof ColumnDataObject ) )
			return 0;
		if ( ( o2 == null ) || !( o2 instanceof ColumnDataObject ) )
			return 0;

		int col1 = ((ColumnDataObject)o1).getColPosition();
		int col2 = ((ColumnDataObject)o2).getColPosition();

		if ( col1 > col2)
			return (1);
		if ( col1 < col2)
			return (-1);

		return 0;
	}

}
