package com.hp.mx.portal.custom;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Holds one user's column layout for one query: the visible columns, which of them the user hid,
 * their order and the sort column and direction. These are read from and saved to client
 * attributes named "view.<queryID>" plus a suffix.
 */
public class MxCustomColumn
{
	private static final String SORT_ORDER_UP = "ascending";
	private static final String SORT_ORDER_DOWN = "descending";
	private static final String CUSTOMIZE_SYSTEM_HELP = "monitor_system_customize";
	private static final String CUSTOMIZE_CLUSTER_HELP = "monitor_cluster_customize";	
	private static final String CUSTOMIZE_EVENT_HELP = "monitor_event_customize";
	private static final String RES_FILE = 
		"com.hp.mx.portal.res.MxCustomColumn";	
	/**
	* String indicating the begining of user column settings in the client attributes.
	*/
	public  final static String ATTR_BEGIN = "view.";
	/**
	* Suffix indicating the sort column.
	*/
	public  final static String ATTR_SORT_COLUMN = ".sortCol";
	/**
	 * Suffix indicating the sort order.
	 */	
	public  final static String ATTR_SORT_ORDER = ".sortOrder";		
	/**
	 * Suffix indicating the column filter.
	 */	
	public  final static  String ATTR_COLUMN_FILTER = ".colFilter";
	/** 
	 * Suffix indicating the column order.
	 */
	public  final static  String ATTR_COLUMN_ORDER = ".colOrder";	
	
	private ResourceBundle myRB = null;
	private MxLoginBean myLoginBean = null;
	private MxQueryClient myQueryClient = null;
	
	// variables for this query
	private int myQueryID = 0;
	private Query myQuery = null;
	private String myQueryType = null;
	private List myVisibleQueryColumns = new Vector();
	private List myUserHiddenColumns = new Vector();
	private List myUserColumnOrder = new Vector();
	
	private String myUserSortColumn = null;
	private int mySortColumn = 0;
	private String myUserSortDirection = null;
	private boolean mySortDirectionUp = true;
	private UIBundle myUIBundle = null;
	
	// error message
	private String myErrorMsg = null;
	
	/**
	* Constructor.
	 */
	public MxCustomColumn()
	{
	}
	/**
	* Get the error message.
	* @return String - error message, otherwise null.
	 */
	public String getError()
	{
		return myErrorMsg;
	}
	/**
	 * Get the query id.
	 * @return int - query id.
	 */
	public int getQueryID()
	{
		return myQueryID;
	}
	/**
	* Get the query name.
	* @return String - query name.
	*/
	public String getQueryName()
	{
		return myQuery.getDisplayName(myLoginBean.getLocale());
	}
	/**
	* Get the xe header URL.
	* @return String - xe header URL.
	 */
	public String getXeHdrURL()
	{
		StringBuffer url = new StringBuffer(100);
		StringBuffer params = new StringBuffer(100);		
		String pageName = null;
		
		// build url
		if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString()))
			pageName = "viewContentsDevices";
		else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString()))
			pageName = "viewContentsClusters";	
		else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString()))
			pageName = "viewContentsEvents";	
		url.append("/ui/jsp/XeHdr.jsp");
		params.append("PageName=");	
		params.append(pageName);
		params.append("&viewid=");
		params.append(myQueryID);
		params.append("&topMenuIndex=1");
		params.append("&ViewType=");
		params.append(myQueryType);
		url.append("?");
		url.append(params);
		url.append("&suppressHeader=1");
		return url.toString();
	}
	/**
	* Get the  resource file.
	* @return ResourceBundle - resource file.
	*/
	public ResourceBundle getRB()
	{
		return myRB;
	}	
	/**
	 * Initialize this bean.
	 * @param loginBean - handle to login bean.
	 * @param queryID - query id.
	 */
    public void initialize(MxLoginBean loginBean, int queryID)
    {
		// Counts the reads of the UI bundle session variable. "attempt++ < 5" allows at most five
		// reads, and the bundle may still be null after them.
		int attempt = 0;
		
		// save info
		myLoginBean = loginBean;	
		myQueryID = queryID;
		// bundle
		if (myRB == null)
			myRB = ResourceBundle.getBundle(RES_FILE, myLoginBean.getLocale());	
		// get ui bundle
		while (myUIBundle == null && attempt++ < 5)
		{
			myUIBundle = (UIBundle)myLoginBean.getXeUserSession().
                retrieveSessionVariable("viewModel.UIBundle");
		}
		// get the query info
		if (myQueryClient == null)
			myQueryClient = myLoginBean.getQueryClient();
		// If the query cannot be fetched, both query and type stay null so the steps below see "no
		// query".
		try
		{
			myQuery = myQueryClient.getQuery(myQueryID);
		}
		catch(Throwable e)
		{
			myQuery = null;
			myQueryType = null;
		}
		if (myQuery != null)
		{
			try
			{
				myQueryType = myQuery.getQueryType();
			}
			catch(Throwable e){}
			
		}
		// Runs last, because every loader needs the login bean, query and query ID set above.
		if (myQuery != null)
			getFreshData();
    }
    /**
    * Get fresh data for the appropriate query.
    */
    private void getFreshData()
    {
		// The order of these calls matters. The column order skips hidden columns, so hidden
		// columns load first. The display sort index looks up the column order, so the order loads
		// before the sort column. The default direction reads mySortColumn, so the sort column
		// loads before the direction.
		getVisibleColumnData();
		getUserHiddenColumns();
		getUserColumnOrder();
		getUserSortColumn();
		getUserSortDirection();
		
	}
	/**
	 * Get user sort direction.
	 */
	private void getUserSortDirection()
	{
		// init value
		myUserSortDirection = "";
		// build user attribute string for retrieving user attributes
		StringBuffer attrName = new StringBuffer(100);
		attrName.append(ATTR_BEGIN);	
		attrName.append(myQueryID);
		attrName.append(ATTR_SORT_ORDER);
		myUserSortDirection = myLoginBean.getMxUser().
				getClientAttribute(attrName.toString());
        // With no saved direction, the sort column's own default order decides: true means
        // ascending.
        if (myUserSortDirection == null || myUserSortDirection.equals("")) {
            ColumnDataObject column = 
                 (ColumnDataObject)myVisibleQueryColumns.get(mySortColumn);
            if (column.getDefaultSortOrder())
                myUserSortDirection = SORT_ORDER_UP;
            else
                myUserSortDirection = SORT_ORDER_DOWN;
        }
		// The match ignores case, so "Ascending" also counts as up. Any other saved text means
		// down.
		mySortDirectionUp = myUserSortDirection.equalsIgnoreCase(SORT_ORDER_UP);
	}
	/**
	 * Get sort column.
	 */
	private void getUserSortColumn()
	{
		// init value
		myUserSortColumn = "";
		// build user attribute string for retrieving user attributes
		StringBuffer attrName = new StringBuffer(100);
		attrName.append(ATTR_BEGIN);	
		attrName.append(myQueryID);
		attrName.append(ATTR_SORT_COLUMN);		
		myUserSortColumn = myLoginBean.getMxUser().
				getClientAttribute(attrName.toString());
        // With no saved value, the default column's zero-based index becomes the one-based string.
        // For example, index 2 gives "3". mySortColumn holds the zero-based visible index.
        if (myUserSortColumn == null || myUserSortColumn.equals(""))
        {
			// determine the default sort column
			mySortColumn = getDefaultSortColumn();
			myUserSortColumn = String.valueOf(mySortColumn+1);
		}
		else 
		{
			// The saved value is a one-based index among the visible columns. It becomes a
			// one-based position in the user column order.
			mySortColumn = Integer.parseInt(myUserSortColumn)-1;
			myUserSortColumn = getSortColumnDisplayIndex(myUserSortColumn);
		}
		
	}
	/**
	 * Determine the default sort column
	 * @return int - index into array of columns.
	 */
	private int getDefaultSortColumn()
	{
		// Stays 0 when no column matches. When several match, the last one wins.
		int index = 0;

		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
					(ColumnDataObject)myVisibleQueryColumns.get(i);
			if ( (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString())) ||
                     (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString())) )
			{
				if (column.getColumnName().equalsIgnoreCase("devices.Name"))
					index = i;
			}
			else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString()))
			{
				if (column.getColumnName().equalsIgnoreCase("notices.generated"))
					index = i;
			}	
		}
	    return index;
	}
	/**
	 * Get user defined column order.
	 */	
	private void getUserColumnOrder()
	{
		myUserColumnOrder = new Vector();
		// build user attribute string for retrieving user attributes
		StringBuffer attrName = new StringBuffer(100);
		attrName.append(ATTR_BEGIN);	
		attrName.append(myQueryID);
		attrName.append(ATTR_COLUMN_ORDER);		
		// get user defined column order
		String columnOrder = myLoginBean.getMxUser().
				getClientAttribute(attrName.toString());
		// if user defined column order, then process it
		if (columnOrder != null && !columnOrder.equals(""))
		{
			// temp vars
			int i = 0;
			int j = 0;
			
			// user defined col order, init vector with suggested column order
			String[] strs = columnOrder.split(",");
			for (i=0; i < strs.length; i++)
				myUserColumnOrder.add(strs[i]);
		
			// see if any new columns have been added
			for (i=0; i < myVisibleQueryColumns.size();)
			{
				boolean found = false;
				ColumnDataObject column = 
					(ColumnDataObject)myVisibleQueryColumns.get(i);						
				// see if there exists on the user defined order
				for (j=0; j < myUserColumnOrder.size(); j++)
				{
					// already listed in the user column order
					if (column.getColumnName().
						equalsIgnoreCase((String)myUserColumnOrder.get(j)))
					{
						// found one that matches
						found = true;
						break;
					}
				}
				// see if not hidden
				for (j=0; j < myUserHiddenColumns.size(); j++)
				{
					// hidden by the user
					if (column.getColumnName().
						equalsIgnoreCase((String)myUserHiddenColumns.get(j)))
					{
						// found one that matches
						found = true;
						break;
					}
				}
				
				// not found, it is a new column, add it to end of order list
				if (!found)
					myUserColumnOrder.add(column.getColumnName());
				else
					i++;
			}
		}
		// default column order
		else
		{
			for (int i=0; i < myVisibleQueryColumns.size(); i++)
			{
				ColumnDataObject column = 
						(ColumnDataObject)myVisibleQueryColumns.get(i);							
				myUserColumnOrder.add(column.getColumnName());
			}
		}
	}
    /**
     * Get list of user hidden columns.
     */
	private void getUserHiddenColumns()
	{
		myUserHiddenColumns = new Vector();
		// build user attribute string for retrieving user attributes
		StringBuffer attrName = new StringBuffer(100);	
		attrName.append(ATTR_BEGIN);	
		attrName.append(myQueryID);
		attrName.append(ATTR_COLUMN_FILTER);
		String hiddenColumns = myLoginBean.getMxUser().
				getClientAttribute(attrName.toString());
		// add hidden columns
		if (hiddenColumns != null)
		{
			// An empty saved value splits into one empty name, which matches no column.
			String[] strs = hiddenColumns.split(",");
			for (int i=0; i < strs.length; i++)
				myUserHiddenColumns.add(strs[i]);
		}
	}
	/**
	 * Get all column data of this query.
	 * @return Vector - column data, or null if not available.
	 */
	private Vector getColumnData()
	{
		FilterBuilder filterBuilder = null;	
		Vector columns = null;
		
		if (myQuery != null)
			filterBuilder = myQuery.getFilterBuilder();
		if (filterBuilder != null)
			columns = filterBuilder.getListOfColumnData();
		return columns;
	}	
	/**
	 * Get visible column data for this query.
	 */
	private void getVisibleColumnData()
	{
		myVisibleQueryColumns = new Vector();
		List allColumns = getColumnData();
		// getColumnData returns null when there is no query or filter builder, so this loop needs
		// a loaded query.
		for (int i=0; i < allColumns.size(); i++)
		{
			ColumnDataObject column = 
							(ColumnDataObject)allColumns.get(i);
			if (column.getIsColVisible())
				myVisibleQueryColumns.add(column);
		}
	}
	/** 
	* Print available columns to a list box.
	* @param out - JspWriter.
	*/
	public void listAvailableColumns(JspWriter out)
	{
		// Lists only the columns the user has hidden, which are the columns available to add back.
		// The name match here is case sensitive.
		StringBuffer buf = new StringBuffer(300);
		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
							(ColumnDataObject)myVisibleQueryColumns.get(i);
			if (column != null)
			{
				String colName = column.getColumnName();
				boolean found = false;				
				for (int j=0; j < myUserHiddenColumns.size(); j++)
				{
					if (colName.equals((String)myUserHiddenColumns.get(j)))
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					buf.append("<option value=");
					buf.append(colName);
					buf.append(">");
					buf.append(column.getColHeaderLabel(myUIBundle));
					buf.append("</option>\n");	
				}
			}
		}	
		// print to the jspwriter
		try { out.println(buf.toString()); } catch (Throwable ignore) { }
	}
    /**
	* Dump to a hidden list box/text all available columns for sorting.
    * @param out - JspWriter.
	*/
    public void dumpAllAvailableColumns(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(500);
        // One entry per visible column, by visible position. The current sort column gets the
        // current direction and every other column gets its default order. The page reads these
        // values as the JavaScript array "sort".
        boolean[] sort = new boolean[myVisibleQueryColumns.size()];
        buf.append("<select size='0' id='sortByColumnBase' " +
                   "style='visibility:hidden'>\n");	
		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
							(ColumnDataObject)myVisibleQueryColumns.get(i);
			if (column != null)
			{
				buf.append("<option value=");
				buf.append(column.getColumnName());
				buf.append(">");
				buf.append(column.getColHeaderLabel(myUIBundle));
				buf.append("</option>\n");	
			}
            if (mySortColumn == i)
                sort[i] = mySortDirectionUp;
            else
                sort[i] = column.getDefaultSortOrder();
		}    
        buf.append("</select>\n");
        buf.append("<script language='javascript' type='text/javascript'>\n");
        buf.append("var sort = new Array();\n");
        for (int i=0; i < sort.length; i++) {
            buf.append("sort[" + i + "] = " + sort[i] + ";\n");
        }
        buf.append("</script>");
		// print to the jspwriter
		try { out.println(buf.toString()); } catch (Throwable ignore) { }  
    }
	/**
	* Print user columns to a list box with the appropriate sort column 
	* selected.
	* @param out - JspWriter.
	 */
	public void listUserColumnsWithSortColumnSelected(JspWriter out)
	{
		List options = new Vector();
		List name = new Vector();
		// Counts only the options actually emitted, so each stored index points at the matching
		// entry in options even when some names in the order have no column.
		int j = 0;
	
		// loop thru array of strings for column order
		for (int i=0; i < myUserColumnOrder.size(); i++)
		{
			// get corresponding column
			ColumnDataObject column = 
					getColumnDataObject((String)myUserColumnOrder.get(i));
			if (column != null)
			{
				StringBuffer buf = new StringBuffer(100);
				buf.append("<option ");
				// if the column is the sort column then select it
				if (myUserSortColumn.equals(""+(i+1)))
					buf.append("selected ");
				// add column info
				buf.append("value=");
				buf.append(column.getColumnName());
				buf.append(">");
				buf.append(column.getColHeaderLabel(myUIBundle));
				Vector temp = new Vector(2);
				temp.add(""+(j++));
				temp.add(column.getColHeaderLabel(myUIBundle));
				name.add(temp);
				buf.append("</option>");	
				options.add(buf.toString());
			}	
		}	
		//options consist of the string option SELECTED value=x>Name</option>
		// name consists of a vector with the index into the options object
		//   in vector(0), and the name in vector(1)
		alphabetize(name);
		List newOptions = new Vector();
		
		// populate options with the new order;
		for(int i = 0; i < name.size(); i++)
		{
			newOptions.add(options.get(Integer.parseInt((String)
						   ((Vector)(name.get(i))).get(0))));
		}
		// print to the jspwriter
		try 
		{ 
			for(int i = 0; i < newOptions.size(); i++)
				out.println((String)newOptions.get(i));
		} 
		catch (Throwable ignore) { }
	
	}

   /**
    * Alphabetize a vector containing vectors.
    * @param list - list of vectors
    */
   	private void alphabetize(List list)
   	{
	   	//initialize compare rules
	   	boolean changeMade = true;
	   	// The collator follows the user's locale, so labels sort in that language's order rather
	   	// than by raw character codes.
	   	RuleBasedCollator c = (RuleBasedCollator)
	   	                      Collator.getInstance(myLoginBean.getLocale());
	   	// Swaps neighbours until a full pass makes no change. Entries with equal labels keep their
	   	// relative order.
	   	while (changeMade)
	   	{
		   	changeMade = false;
		   	for (int i = 0; i < list.size() - 1; i++)
		   	{
		   		Vector v1 = (Vector)list.get(i);
		   		Vector v2 = (Vector)list.get(i+1);
		   		String name1 = (String)v1.get(1);
		   		String name2 = (String)v2.get(1);
		   		if (c.compare(name1, name2) > 0)
		   		{
			   		list.set(i,v2);
			   		list.set(i+1,v1);
			   		changeMade = true;
		   		}
		   	}
	   	}
   	}

	/**
	 * Get column data.
	 * @param columnName - name of column.
	 * @return ColumnDataObject - return column data consisting the column name
	 */
	private ColumnDataObject getColumnDataObject(String columnName)
	{
		ColumnDataObject ret = null;
		
		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
							(ColumnDataObject)myVisibleQueryColumns.get(i);
			// Names match ignoring case, the same way the column order was built.
			if (column.getColumnName().equalsIgnoreCase(columnName))
			{
				ret = column;
				break;
			}
		}
		return ret;
	}
	/**
	 * Print user columns to a list box.
	 * @param out - JspWriter.
	 */
	public void listUserColumns(JspWriter out)
	{
		StringBuffer buf = new StringBuffer(300);
		
		// loop thru array of strings for column order
		for (int i=0; i < myUserColumnOrder.size(); i++)
		{
			// get corresponding column
			ColumnDataObject column = 
					getColumnDataObject((String)myUserColumnOrder.get(i));
			if (column != null)
			{
				buf.append("<option value=");
				buf.append(column.getColumnName());
				buf.append(">");
				buf.append(column.getColHeaderLabel(myUIBundle));
				buf.append("</option>\n");	
			}	
		}	
		// print to the jspwriter
		try { out.println(buf.toString()); } catch (Throwable ignore) { }
	}
	/** 
	* Is the sort direction ascending.
	* @return boolean - true for ascending order.
	 */
	public boolean isSortUp()
	{
		return mySortDirectionUp;
	}

	/** 
	 * Save users custom column settings.
	 * @param colsToShow - list of columns to be shown.
	 * @param sortColumn - name of the column to sort by.
	 * @param sortOrder - up or down.
	 * @param applyToAll - apply changes to all queries or just the selected.
	 */
	public void saveCustomColumns(List colsToShow, String sortColumn, 
							      String sortOrder, boolean applyToAll)
	{
		String colName;
		StringBuffer colFilter = new StringBuffer(100);
		StringBuffer colOrder = new StringBuffer(100);
		
		
		// col order
		for (int i=0; i < colsToShow.size(); i++)
		{
			// The order is saved as names joined by commas in the order given, for example
			// "a,b,c".
			if (colOrder.length() > 0)
				colOrder.append(",");
			colOrder.append(colsToShow.get(i));
		}
		
		// loop thru all columns and build column filter
		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
					(ColumnDataObject)myVisibleQueryColumns.get(i);
			colName = column.getColumnName();
			boolean found = false;
			
			for (int j=0; j < colsToShow.size(); j++)
			{
				if (colName.equals((String)colsToShow.get(j)))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				if (colFilter.length() > 0)
					colFilter.append(",");			
				colFilter.append(colName);
			}
		}
		// save settings
		saveClientAttributes(colFilter.toString(), colOrder.toString(), 
							 sortColumn, sortOrder, applyToAll);
	}
	
	/**
	* Save client attributes
	* @param colFilter - column filter
	* @param colOrder - column order.
	* @param sortColumn - sort column.
	* @param sortOrder - sort order.
	* @param applyToAll - apply to all queries or just the selected.
	 */
	private void saveClientAttributes(String colFilter, String colOrder, 
					String sortColumn, String sortOrder, boolean applyToAll)
	{
		Query q;
		List queries = new Vector();
		
		// apply to all / selected
		if (!applyToAll)
			queries.add(myQuery);
		else
			queries = getAllQueriesOfType();
		
	// build a list of client attribute to set
	Map userSettingsMap = new HashMap();
	for (int i=0; i < queries.size(); i++)
	{
		q = (Query)queries.get(i);
		
		// build user attribute string for saving user settings
		StringBuffer name = new StringBuffer(100);
		name.append(ATTR_BEGIN);		
		name.append(q.getQueryId());
		name.append(ATTR_COLUMN_FILTER);
		userSettingsMap.put(name.toString(), colFilter.toString());
		// sort column
		name = new StringBuffer(100);
		name.append(ATTR_BEGIN);
		name.append(q.getQueryId());
		name.append(ATTR_SORT_COLUMN);	
		// Saves the one-based visible index, or null when the name matches no visible column.
		userSettingsMap.put(name.toString(), getSortColumnSaveIndex(sortColumn));
			// sort direction
		name = new StringBuffer(100);
		name.append(ATTR_BEGIN);		
		name.append(q.getQueryId());
		name.append(ATTR_SORT_ORDER);
		userSettingsMap.put(name.toString(), sortOrder);
		// column order
		name = new StringBuffer(100);
		name.append(ATTR_BEGIN);		
		name.append(q.getQueryId());
		name.append(ATTR_COLUMN_ORDER);
		userSettingsMap.put(name.toString(), colOrder.toString());
	}
		// save
		MxUserSettings userSettings = new MxUserSettings(myLoginBean);
		// All attributes are written in one call after the map is complete.
		userSettings.setClientAttributes(userSettingsMap);
	}
	/**
	 * Get sort column index needed for saving.
	 * @param sortColumn - column name to sort on.
	 * @return String - sort column index.
	 */
	private String getSortColumnSaveIndex(String sortColumn)
	{
		String sortIndex = null;
		
		for (int i=0; i < myVisibleQueryColumns.size(); i++)
		{
			ColumnDataObject column = 
					(ColumnDataObject)myVisibleQueryColumns.get(i);
			if (column.getColumnName().equalsIgnoreCase(sortColumn))
			{
				sortIndex = Integer.toString(i+1);
				break;
			}
		}	
		return sortIndex;	
	}
	/**
	 * Get sort column index needed for display.
	 * @param sortColumn - one based index of the sort column among the visible columns.
	 * @return String - sort column index.
	 */	
	private String getSortColumnDisplayIndex(String sortColumn)
	{
        String sortIndex = "";
        // Converts from one-based to zero-based. For example, visible a,b,c with saved "2" gives
        // b, and an order of c,a,b then returns "3". An empty string results when the name is not
        // in the order.
        int index = Integer.parseInt(sortColumn)-1;
        String columnName =((ColumnDataObject)myVisibleQueryColumns.get(index)).
            getColumnName();
        for (int i=0; i < myUserColumnOrder.size(); i++)
        {
            String column = 
                (String)myUserColumnOrder.get(i);
            if (column.equalsIgnoreCase(columnName))
            {
                sortIndex = Integer.toString(i+1);
                break;
            }
        }	

        return sortIndex;	        
		
	}
	/**
	 * Get text that is to be displayed next to apply changes to all device/
	 * clusters/events.
	 * @return String - apply to all device/clusters/events
	 */
	public String getApplyToText()
	{
		// Any type other than the three known ones returns an empty string.
		String str = "";
		
		if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString()))
			str = myRB.getString("APPLY_TO_ALL_DEVICE");
		else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString()))
			str = myRB.getString("APPLY_TO_ALL_EVENT");
		else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString()))
			str = myRB.getString("APPLY_TO_ALL_CLUSTER");
		return str;
	}
	/**
	 * Get the help id.
	 * @return String - help id.
	 */
	public String getHelpID()
	{
		String str = "";
		
		if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString()))
			str = CUSTOMIZE_SYSTEM_HELP;
		else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString()))
			str = CUSTOMIZE_EVENT_HELP;
		else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString()))
			str = CUSTOMIZE_CLUSTER_HELP;
		return str; 
	}
	/**
	 * Get a list of all the queries that exists for the selected query type.
	 * @return List - all queries of selected type.
	 */
	private List getAllQueriesOfType()
	{
		List allQueries = null;
		List typeQueries = new Vector();
		
		// If the list cannot be fetched it is treated as empty, so no query is returned and
		// nothing is saved for "apply to all".
		try
		{
			allQueries = myQueryClient.getQueryList();
		}
		catch(Throwable e)
		{
			allQueries = new Vector();
		}
		// loop thru queries and add to the result list if same type
		for (int i=0; i < allQueries.size(); i++)
		{
			Query q = (Query)allQueries.get(i);
			if(q.getQueryType().equalsIgnoreCase(myQueryType))
				typeQueries.add(q);
		}
		return typeQueries;
	}	
}
