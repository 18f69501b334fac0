package com.hp.mx.portal.list;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.ViewContext;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.table.MxDefaultTablePagingModel;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTablePagingModel;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.tableview.DeviceIconViewRenderer;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class manages the lifecycle of windows in the Systems Pane of the portal
 *
 */
public class MxSystemsListInstance implements ListSelectionListener {

	  public static final String ID_SYSTEM_LIST_TABLE ="ID_SYSTEM_LIST_TABLE";
	    /* Number of milliseconds to wait while for the DataModel to load the Table */
	    private final static long INITIAL_WAIT_TIME_INTERVAL = 250;

	    /* Number of intervals to wait for the DataModel to load the Table */
	    private final static int INITIAL_WAIT_INTERVALS = 1200;

	    /* Default paging size */
	    private final static int DEFAULT_PAGE_SIZE = 500;
	 
	    /* Default paging threshold */
	    private final static int DEFAULT_PAGE_THRESHOLD = 500;

	    /* Default number of columns in Icon View */
	    private final static int DEFAULT_ICONVIEW_COLUMNS = 6;

	    /* true if this window should retain selection across query runs */
	    private boolean m_bRetainSelection = false;

	    /* true if no checkboxes should appear in window */
	    private boolean m_bSelectionOnly = false;

	    /* TRUE if the view is to be launched in grid view mode */
	    private boolean m_bGridView = false;

	    private boolean m_bNoAuthFilter = false;

	    /* Url string used to identify task wizard instance global selection object */
	    private String m_szTaskWizardTimeStamp = null;

	    /* Reference to the login bean (available in the application context)*/
	    private MxLoginBean m_LoginBean = null;

	    /* SelectionObject (available from the MxLoginBean) */
	    private MxObjSelections m_SelectionBean = null;

	    /* The user session being managed by this instance */
	    private UserSession m_UserSession = null;

	    /* The timeStamp key associated with this instance */
	    private String m_szTimeStamp = null;

	    /* The queryId (viewId) associated with this instance */
	    private Integer m_ViewId = null;

	    /* The query associated with this instance */
	    private Query m_Query = null;

	    /* Table model associated with this instance */
	    private WbemTableModel m_WbemTableModel = null;

	    /* View context associated with this instance */
	    private ViewContext m_ViewContext = null;

	    /* Column specific strings */
	      /*Support of Bundle */
	    private UIBundle m_ColumnBundle = null;
   		/* ResourceBundle for UI strings (splash strings  */
  		 private ResourceBundle m_UiTextBundle = null;
	  	  /* The table controller associated to this table model */
	  	  public MxTableController  m_SystemsListTableController = null;

	  	  /* Reference to the table view that we create*/
	      public MxTableView2 m_SystemListTableView = null;

	      /* Selection Model for the device table */
	      public MxTableSelectionModel m_SystemListTableSelectionModel = null;

	      /* Paging Model for the device table */
	      public MxTablePagingModel m_SystemListPagingModel = null;

	    /* Hashtable containing summary information about the devices returned by this query */
	    private Hashtable m_SummaryHashTable = null;

	    /* The Class Specific Debug Subsystem */
	    private static DebugSubsystem debugLogger = new DebugSubsystem(MxSystemsListInstance.class);
	   

	     /**
		  * Constructor for instances used to close all instances
		  */
		 public MxSystemsListInstance(MxLoginBean loginBean)
		 {
		    m_LoginBean = loginBean;
		 }

		 /**
		  * Only the view context is closed here. The constructor that takes just the login bean
		  * leaves it null, so close does nothing for such instances.
		  */
		 public void close()
		 {
			 if (m_ViewContext != null)
			 {
				 m_ViewContext.close();
			 }
		 }

		 /**
		  * Normal constructor
		  */
		 public MxSystemsListInstance(MxLoginBean loginBean, UserSession userSession, Integer viewId, String timeStamp,
		                            String szTaskWizardTimeStamp, boolean bRetainSelection, boolean bSelectionOnly, boolean bNoAuthFilter, boolean bGridView)
		 {
		     m_LoginBean = loginBean;
		     m_UserSession = userSession;
		     m_ViewId = viewId;
		     m_szTimeStamp = timeStamp;
		     m_SummaryHashTable = new Hashtable(1);
		     m_szTaskWizardTimeStamp = szTaskWizardTimeStamp;
		     m_bRetainSelection = bRetainSelection;
		     m_bSelectionOnly = bSelectionOnly;
		     m_bGridView = bGridView;
		     m_bNoAuthFilter = bNoAuthFilter;
		     m_UiTextBundle =ResourceBundle.getBundle("com.hp.mx.portal.applet.view.WbemViewLoader", m_LoginBean.getLocale());
		     // With a task wizard time stamp, this window works on that wizard's own selection
		     // instead of the login's global selection.
		     if(m_szTaskWizardTimeStamp != null)
		     {
		        /* A task wizard is currently running and this view will show up in the task wizard browser */
		        /* let's set the global selection object to be the task wizard selection object */
		        m_SelectionBean = m_LoginBean.getTaskWizardBean().getTaskWizardInstanceGlobalSelection(m_szTaskWizardTimeStamp);
		     }
		     else
		     {
		         m_SelectionBean = m_LoginBean.getSelectionBean();
		     }

		     // The view id is set as the selection's query context here. initializeTableView
		     // expects a non-null selection bean.
		     if(m_SelectionBean != null)
		         m_SelectionBean.setQueryContext(viewId);
		 }


		 /**
		  * Method to initialize the Table View for the systems available in this query
		  *
		  **/
		 public void initializeTableView() throws Exception
		 {
		   // Unless selection is retained, the shared selection is emptied before the query is
		   // loaded. This also happens if the query turns out to have been deleted.
		   if(!m_bRetainSelection)
		      m_SelectionBean.clear();

		   //Get the query from the query controller
	  	  	m_Query = MxQueryController.getDefaultController().getQuery(new MxCoreTransaction(),m_ViewId.intValue());
	  	  	
	  	  	// The query lookup returns null for a deleted view. The view fails with an exception
	  	  	// instead of showing an empty table.
	  	  	if(m_Query == null )
	  	  	{
	  	  		/*
	  	  		 * Will get here if the Query was deleted and an Exception will be thrown 
	  	  		 */
	  	  		Exception e = new Exception("Unable to create view. View has been deleted");
	  	  		
	  	  		throw e;
	  	  	}
	  	  		
	  	  	m_ViewContext = m_Query.openView(m_bNoAuthFilter);  	  		
	      
  	  		
	      /* Build the table model for the query */
	   	    m_WbemTableModel = m_ViewContext.build(m_LoginBean);
	   	  	m_ColumnBundle = m_ViewContext.resourceBundleForUi;  	  		

	   	   m_WbemTableModel.setResourceBundleForUi(m_ColumnBundle);
	   	   m_WbemTableModel.setLoginBean(m_LoginBean);
	      if(m_WbemTableModel != null)
	      {    
	     	// Blocks until the model is ready or the wait limit is reached. Everything below reads
	     	// the model's rows and columns.
	     	waitForTableReady();
	       
	        /* Create the table view */
	         m_SystemListTableView = new MxTableView2();
	         m_SystemListTableView.setId(MxSystemsListInstance.ID_SYSTEM_LIST_TABLE);
	         m_SystemListTableView.setOnSelectionChange("mySystemListSelectionChanged");
	         m_SystemListTableView.setOnAutoUpdate("mySystemListAutoUpdate");

	         
	         // The time stamp identifies this instance to the table actions page.
	         m_SystemListTableView.setUrlHandler("/ui/jsp/MxTableViewActions.jsp?systemListTimeStamp=" + m_szTimeStamp);
	         m_SystemListTableView.setInactiveContent(m_bSelectionOnly);
	         m_SystemListTableView.setAutoUpdatePeriodMs(30000);
	         m_SystemListTableView.setEmptyString(m_UiTextBundle.getString("EmptyLabel"));


	         // Grid (icon) view uses a column count from global settings, default 6. A width of -1
	         // selects the normal list layout.
	         if(m_bGridView)
	             m_SystemListTableView.setGridWidth(GlobalSettings.getPropertyAsInt("IconView_NumberOfColumns", DEFAULT_ICONVIEW_COLUMNS));
	         else
	             m_SystemListTableView.setGridWidth(-1);

	         m_SystemListTableSelectionModel = new MxDefaultTableSelectionModel();
	         m_SystemListTableSelectionModel.addSelectionModelListener(this);
	         m_SystemListTableSelectionModel.setSelectionMode(2);

	         m_SystemListPagingModel = new MxDefaultTablePagingModel();
	         // Threshold and page size both come from global settings, with a default of 500 each.
	         m_SystemListPagingModel.setThreshold(GlobalSettings.getPropertyAsInt("PagingThresholdTable", DEFAULT_PAGE_THRESHOLD));
	         m_SystemListPagingModel.setItemsPerPage(GlobalSettings.getPropertyAsInt("PagingSizeTable", DEFAULT_PAGE_SIZE));


	         m_SystemsListTableController = new MxTableController();
	         m_SystemsListTableController.setLocale(m_LoginBean.getLocale());
	         m_SystemsListTableController.setTableModelWithSorting( m_WbemTableModel );
    	     // The icon renderer is placed on the sorting model that setTableModelWithSorting just
    	     // created. It has to be set after that call.
    	     m_SystemsListTableController.getSortingModelOrNull().setGridRenderer(new DeviceIconViewRenderer());
	         m_SystemsListTableController.setSelectionModel( m_SystemListTableSelectionModel );
	         m_SystemsListTableController.setPagingModel( m_SystemListPagingModel );
	         m_SystemsListTableController.setTableView(m_SystemListTableView);
	         m_SystemsListTableController.setAutoUpdating(true);

	         /* Setup Renderers */
	         setupRenderers(   m_SystemsListTableController.getSortingModelOrNull(), 
	                           m_WbemTableModel);

	         /* Order the columns if TableLayout Exists */
	        
	         setupColumnOrder();
	         
	         /* Set Summary Panel Count for this view */
	         setSummaryPanelCount();

	         /* Retain selection if requested */
	         if(m_bRetainSelection)
	        	 retrieveAndSetSelection();
	        
	      }
	 }

	   	 /**
		  * Method to add a query to the selection object
		  */
		  public void addQueryToSelection(String szViewId)
		  {
	   		Query query = null;

	   		if (szViewId != null)
	   		{
	   			try
	   			{
	   				// The view id must parse as an integer. Bad input or a failed lookup is logged
	   				// and the selection is left unchanged.
	   				query = m_LoginBean.getQueryClient().getQuery(Integer.valueOf(szViewId).intValue());
	   				if (query != null)
	   				{
	   					m_LoginBean.getSelectionBean().addQuery(query.getQueryId());
	   				}
	   			}
	   			catch (Exception ex)
	   			{
	   				debugLogger.error("Unable to get the Query from the query client");
	   				debugLogger.exception(ex);
	   			}
	   		}
	  }

	  /**
	   * Method to remove a query to the selection object
	   */
	    public void removeQueryFromSelection(String szViewId)
	    {
	    	Query query = null;

	    	if (szViewId != null)
	    	{
	    		try
	    		{
	    			query = m_LoginBean.getQueryClient().getQuery(Integer.valueOf(szViewId).intValue());
	    			if (query != null)
	    			{
	    				m_LoginBean.getSelectionBean().removeQuery(query.getQueryId());
	    			}
	    		}
	    		catch (Exception ex)
	    		{
	    			debugLogger.error("Unable to get the Query from the query client");
	    			debugLogger.exception(ex);
	    		}
	    	}
	   }

	   	 /**
	   	  * Method to add a collection to the selection object
	   	  */
		  public void addCollectionToSelection(String szCollectionLUID)
		  {
			  com.hp.mx.core.collectionmanager.MxCollection collection = null;

			  if (szCollectionLUID != null)
			  {
				  try
				  {
					  // The collection id is parsed as a long GUID. Bad input is logged and
					  // ignored.
					  collection = m_LoginBean.getCollectionClient().getCollection(new com.hp.mx.core.objectmodel.MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(Long.parseLong(szCollectionLUID))));
					  if (collection != null)
					  {
						  m_LoginBean.getSelectionBean().addCollection(collection);
					  }
				  }
				  catch (Exception ex)
				  {
					  debugLogger.error("Unable to get the Collection from the collection client");
					  debugLogger.exception(ex);
				  }
			  }
		  }

		  /**
		   * Method to remove a collection from the selection object
		   */
		  public void removeCollectionFromSelection(String szCollectionLUID)
		  {
			  com.hp.mx.core.collectionmanager.MxCollection collection = null;

			  if (szCollectionLUID != null)
			  {
				  try
				  {
					  collection = m_LoginBean.getCollectionClient().getCollection(new com.hp.mx.core.objectmodel.MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(Long.parseLong(szCollectionLUID))));
					  if (collection != null)
					  {
						  m_LoginBean.getSelectionBean().removeCollection(collection);
					  }
				  }
				  catch (Exception ex)
				  {
					  debugLogger.error("Unable to get the Collection from the collection client");
					  debugLogger.exception(ex);
				  }
			  }
		   }

	  	/*
	  	 * Method to add a system to the selection object
	  	 */
	 	  public void addSystemToSelection(String szDevKey)
	 	  {
	 		if (szDevKey != null)
	 		{
	 			try
	 			{
	 				// Device keys must parse as int. Parse or lookup errors are logged only.
	 				m_LoginBean.getSelectionBean().addNodeByKey(Integer.parseInt(szDevKey));
	 			}
	 			catch (Exception ex)
	 			{
	 				debugLogger.error("Unable to add system to selection object");
	 				debugLogger.exception(ex);
	 			}
	 		}
	 	  }

	 	/*
	 	 * Method to remove a system from the selection object
	 	 */
		public void removeSystemFromSelection(String szDevKey)
		{
			if (szDevKey != null)
			{
				try
				{
					m_LoginBean.getSelectionBean().removeNodeByKey(Integer.parseInt(szDevKey));
				}
				catch (Exception ex)
				{
					debugLogger.error("Unable to remove system from selection object");
					debugLogger.exception(ex);
				}
			}
		}	  

		
	/**
	* Method to get the status panel (HTML) for this window
	* Counts for each status are automatically recomputed
	* @return String containing HTML describing status counts
	*/
	public String getStatusPanelHtml()
	{
		Integer key = null;
		Integer value = null;
		int totalCount = 0;
		Integer disabledCounter = null;
		Integer informationalCounter = null;
	  
		/* Status Panel HTML */
		StringBuffer szResult = new StringBuffer();
	  
		// The counts are recomputed from the current model rows on every call, so the panel
		// follows auto-updates.
		setSummaryPanelCount();
	  
		/* Create HTML status panel based on hashtable */  
		szResult.append("<div style='white-space:nowrap'>");
	  
		szResult.append(m_UiTextBundle.getString("Summary") + "&nbsp;");
	  
		/* Go through the Hashtable and calculate the total */  
		Enumeration e = m_SummaryHashTable.keys();
	  
		while(e.hasMoreElements())
		{
			key = (Integer)e.nextElement();
			value = (Integer)m_SummaryHashTable.get(key);
	  
			// The total adds every key in the table, including disabled, informational and any key
			// without a case below. A device counted both as disabled and as another status
			// therefore adds to the total twice.
			totalCount += value.intValue();
	  
			//*
			//* Some devices could be listed as both disabled and some other status, so, in this case,
			//* show both disabled and the other status, with the other status being shown first
			//*
			//* To do this, store away the disabled count in order to show it in the right place
			//*
			if(key.intValue() == DeviceStatusType.DISABLED.getStatusNumValue())
			{    
				disabledCounter = (Integer)m_SummaryHashTable.get(key);
			} //* End DISABLED CASE *//
			
			else if(key.intValue() == DeviceStatusType.UNKNOWN.getStatusNumValue())
			{
				//*
				//* Show the disabled status now before the actual status
				//*
				if(disabledCounter != null)
				{
					szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.DISABLED.getIcon()).append("'>").toString());
					szResult.append(new StringBuffer().append("&nbsp;").append(disabledCounter.intValue()).append("&nbsp;").append(MxStatusIcon.DISABLED.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
					
					// clear the disabled status counter so it is not shown again below
					disabledCounter = null;
				}
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.UNKNOWN.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.UNKNOWN.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
			} //* End UNKNOWN CASE *//
			else if(key.intValue() == AlertSeverity.INFORMATIONAL.getNoticeSeverity())
			{
				informationalCounter = (Integer)m_SummaryHashTable.get(key);
			} //* End INFORMATIONAL CASE *//
			else if(key.intValue() == DeviceStatusType.NORMAL.getStatusNumValue())
			{
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.NORMAL.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.NORMAL.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
				
      		} //* End NORMAL CASE */
			else if(key.intValue() == DeviceStatusType.WARNING.getStatusNumValue())
			{      
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.WARNING.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.WARNING.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
			} //* End WARNING CASE *//
			else if(key.intValue() == DeviceStatusType.MINOR.getStatusNumValue())
			{
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.MINOR.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.MINOR.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
			} //* End MINOR CASE *//
			else if(key.intValue() == DeviceStatusType.MAJOR.getStatusNumValue())
			{
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.MAJOR.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.MAJOR.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
			} //* End MAJOR CASE *//
			else if(key.intValue() == DeviceStatusType.CRITICAL.getStatusNumValue())
			{
				szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.CRITICAL.getIcon()).append("'>").toString());
				szResult.append(new StringBuffer().append("&nbsp;").append(value.intValue()).append("&nbsp;").append(MxStatusIcon.CRITICAL.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());      
			} //* End CRITICAL CASE *//  
		}

		//*
		//* Show the disabled counter if necessary (same logic used above)
		//*
		if(disabledCounter != null && !m_WbemTableModel.isEventView())
		{
			szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.DISABLED.getIcon()).append("'>").toString());
			szResult.append(new StringBuffer().append("&nbsp;").append(disabledCounter.intValue()).append("&nbsp;").append(MxStatusIcon.DISABLED.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
		}

		//*
		//* Show the informational counter if necessary (same logic used above)
		//*
		if(informationalCounter != null)
		{
			szResult.append(new StringBuffer().append("<img src='").append(MxStatusIcon.INFORMATIONAL.getIcon()).append("'>").toString());
			szResult.append(new StringBuffer().append("&nbsp;").append(informationalCounter.intValue()).append("&nbsp;").append(MxStatusIcon.INFORMATIONAL.getLabel(m_LoginBean.getLocale())).append("&nbsp;&nbsp;&nbsp;").toString());
		}

		//*
		//* Now show the total
		//*
		szResult.append(new StringBuffer().append(m_UiTextBundle.getString("Total")).append("&nbsp;").append(totalCount).toString());
		szResult.append("</div>");
	  
	  return szResult.toString();
	}
		
	/**
	* Method to dump status panel(HTML) to a jsp writer object
	* @param out JspWriter object to write html out
	*/
	public void dumpStatusPanel(JspWriter out) throws IOException
	{  
		String szStatusPanelHtml = getStatusPanelHtml();
		out.println("<div id='ID_STATUS_SUMMARY_PANEL'></div>");
		out.println("<script>");
		// The panel HTML is placed inside a double-quoted script string. It uses only single
		// quotes for attributes so the string literal is not cut short.
		out.println(new StringBuffer().append("document.getElementById(\"ID_STATUS_SUMMARY_PANEL\").innerHTML = \"").append(szStatusPanelHtml).append("\"").toString());
		out.println("</script>");
  }
		
	/**
	* Method to set the status panel values for the table instance
	* values in the hashtable to be shown in status panel may
	* either be device status values or
	* a variety of alert severities.
	*/
	private void setSummaryPanelCount()
	{
		int[] statusValuesOfInterest = null;
		int rowCount = m_WbemTableModel.getRowCount();
		Integer tempInteger = null;
		Integer statusValue = null;
		int countPerItemType = 0;

		// this table model has both events and devices...
		Hashtable ht = new Hashtable(1); //this hashtable managed locally and at this point of time has nothing in it

		int statusCol = -1;

		if (m_WbemTableModel.isEventView())
		{
			statusValuesOfInterest = new int[]
				{
				AlertSeverity.INFORMATIONAL.getNoticeSeverity(),
				AlertSeverity.NORMAL.getNoticeSeverity(),
				AlertSeverity.WARNING.getNoticeSeverity(),
				AlertSeverity.MINOR.getNoticeSeverity(),
				AlertSeverity.MAJOR.getNoticeSeverity(),
				AlertSeverity.CRITICAL.getNoticeSeverity()
			};

			if (m_WbemTableModel.getEventSeverityColumn() != -1)
			{
				statusCol = m_WbemTableModel.getEventSeverityColumn();
			}
		}
		else // we have a device list...
		{
			// device status values of interest
			statusValuesOfInterest = new int[]
				{
				0,
				1,
				3,
				4,
				5,
				9
			};

			if (m_WbemTableModel.isDeviceView() && m_WbemTableModel.getOverallStatusColumn() != -1)
			{
				statusCol = m_WbemTableModel.getOverallStatusColumn();
			}
			else if (m_WbemTableModel.isClusterView() && m_WbemTableModel.getClusterStatusColumn() != -1)
			{
				statusCol = m_WbemTableModel.getClusterStatusColumn();
			}
		}

		// When the model has no usable status column, the method returns before the new table is
		// stored. The previous summary, empty after construction, stays in place.
		if (statusCol == -1)
			return;

		/* Create the summary hashtable */
		for (int i = 0; i < statusValuesOfInterest.length; i++)
			ht.put(new Integer(statusValuesOfInterest[i]), new Integer(0));

		for (int i = 0; i < rowCount; i++)
		{
			try
			{
				// A row whose status cell is missing or not an Integer throws here. The empty
				// catch below skips that row, so it is not counted in any status tally.
				statusValue = (Integer)m_WbemTableModel.getValueAt(i, statusCol); // can throw null exception

				// status value 10 is counted as status 0
				if (statusValue.intValue() == 10)
				{
					statusValue = new Integer(0);
				}
		          // A status outside the preset list still gets its own key with a count starting
		          // at 1. getStatusPanelHtml adds it to the total but shows no icon for it.
		          if (ht.containsKey(statusValue))
		          {
		            tempInteger = (Integer)ht.get(statusValue); //get the item
		            tempInteger = new Integer(tempInteger.intValue() + 1); //bump counter by 1
		          }
		          else //key not found in this very limited Hashtable
		            tempInteger = new Integer(1);

		          ht.put(statusValue, tempInteger); //put the value back into the hashtable for the status key
		      }
		      catch (Exception ex) {}
		    }

		// store the tallies for the status panel
		setSummaryHashtable(ht);
	} //setSummaryPanelCount


    //------------------------------------ Private Methods --------------------------------------/
    
    private void setupRenderers(MxTableSortingModel sm, WbemTableModel tm)
    {
        if (sm == null || tm == null)
            return;
        
        for (int i = 0; i < tm.getColumnCount(); i++)
        {
              ColumnDataObject cdo = tm.getColumnDataObject(i);
     
              if(cdo.getIsColVisible())
              {
                  // A column whose default sort order is false has its sort direction flipped
                  // once, at setup time.
                  if(cdo.getDefaultSortOrder() == false)
                  {
                      sm.flipSortOrder(sm.mapFromBaseColumn(i));
                  }
                      
                  sm.setColumnHeaderRenderer(i, new MxHtmlColHdrRenderer(m_ColumnBundle));
                  
                  try
                  {
                      // The renderer class is loaded by name from the column's data. A class that
                      // cannot be loaded or created is logged, and the column keeps its default
                      // renderer.
                      Object cellRenderer = Class.forName( cdo.getCellRenderer() ).newInstance();
                      
                      // METHOD:  setLocale(Locale)
                      try
                      {
                          Method method = cellRenderer.getClass().getMethod("setLocale", Locale.class);
                          method.invoke(cellRenderer, m_LoginBean.getLocale());
                      }
                      catch (Throwable ex) { }
                      

                      // Only objects that implement MxTableCellRenderer are installed. Other
                      // classes are created and then dropped.
                      if(cellRenderer instanceof MxTableCellRenderer)
                         sm.setColumnRenderer( i, ((MxTableCellRenderer) cellRenderer) );
                      
                  }
                  catch (Exception ex)
                  {
                      debugLogger.error("Unable to get cell renderer class for " + cdo.getColumnName());
                  }
             }
        }
    } //setupRenderers
    
    /*
     * Method used to reorder and set up column order, hiding and setting sorting
     */
    private void setupColumnOrder()
    {
        MxTableSortingModel sm = m_SystemsListTableController.getSortingModelOrNull();
        String szColOrder = null;
        String szSortCol = null;
        String szSortOrder = null;
        
        // Per-user layout is read from client attributes keyed "view.<viewId>.colOrder",
        // ".sortCol" and ".sortOrder".
        String baseStr = "view." + m_ViewId ;
       
        m_LoginBean.getMxUser();
 
        		
        int sortCol = 0;    
        boolean bSortOrder = true;
       
        szColOrder = m_LoginBean.getMxUser().getClientAttribute(baseStr + ".colOrder");
        szSortCol = m_LoginBean.getMxUser().getClientAttribute(baseStr + ".sortCol");
        szSortOrder = m_LoginBean.getMxUser().getClientAttribute(baseStr + ".sortOrder");
        
        // The stored sort column comes first. Without one, event views sort by event time
        // descending, and device or cluster views sort by device name ascending. Any other view
        // sorts by column 0.
        if(szSortCol != null)
        {
            // The stored value must be a decimal integer; anything else throws
            // NumberFormatException out of initializeTableView.
            sortCol = (new Integer(szSortCol)).intValue();
        }
        else if(m_WbemTableModel.isEventView())
        {
            sortCol = m_WbemTableModel.getEventTimeColumn();
            bSortOrder = false;
        }
        else if (   (m_WbemTableModel.isDeviceView())
                 || (m_WbemTableModel.isClusterView()))
        {
            sortCol = m_WbemTableModel.getDeviceNameCol();
        }
        
       
  
        // Only the word "descending", in any case, turns the sort to descending. Any other stored
        // value keeps the default chosen above.
        if(szSortOrder != null)
            if((szSortOrder.equalsIgnoreCase("descending") == true))
            {
               bSortOrder = false;
            }
        
        if(szColOrder != null)
            setColOrderByColumnNames(szColOrder, sortCol, bSortOrder);
        else
        {  
           hideColumns(sortCol, bSortOrder);
        }
    }
    
    /*
     * Method used to reorder and set up column order, hiding and setting sorting
     */
    private void setColOrderByColumnNames(String colOrder, int sortCol, boolean bSortOrder)
    {
        MxTableSortingModel sm = m_SystemsListTableController.getSortingModelOrNull();
        // The stored order is a comma-separated list of column names, not indexes, so it survives
        // a change in the model's column positions.
        String[] colOrderArray = colOrder.split(","); //Split the string on the delimiter, return array
        int columnCount = m_WbemTableModel.getColumnCount();
        int k = 0;
        int realSortCol = -1;
        
        // A stored column order listing more names than the model has columns is ignored
        // completely. The view then keeps the order set up by setupRenderers, and no sort is
        // applied.
        if(colOrderArray.length > columnCount) //Check to make sure we're not getting more column info than we actually have, just bail if the arrays don't match
        {
            return;
        }
        
        int [] finalOrder = new int[colOrderArray.length];
        
        // Stored names are matched to model columns without regard to case. Names that match no
        // column are dropped, so k may end up smaller than the stored list. Example: stored
        // "Name,Foo,Status" against a model with Name and Status gives k = 2.
        for (int i = 0; i < colOrderArray.length; i++) //Outer loop
        {
            for (int j = 0; j < columnCount; j++) //Inner loop
            {
                if (colOrderArray[i].equalsIgnoreCase(m_WbemTableModel.getColumnName(j)))//Match!
                {
                    if(j == sortCol) //check if this is the index we sort on
                    {
                        realSortCol = k;
                    }
                    finalOrder[k++] = j;
                } //End if Match
            }
        }
        
        //Instantiate an output array of the proper size
        int[] finalArray = new int[k];
        
        //Now to copy the matched entries out of finalOrder
        for(int i = 0; i < k; i++)
        {
            finalArray[i] = finalOrder[i];
        }
      
        if(sm != null)
        {    
           sm.setColumnOrder(finalArray);
           if(realSortCol != -1)
           {
               sm.sortTable(realSortCol, bSortOrder);
           }
         }
        
    }
    
    /*
     * Method used to hide table view columns where visible
     * is set to false
     */
    private void hideColumns(int sortCol, boolean bSortOrder)
    {
        MxTableSortingModel sm = m_SystemsListTableController.getSortingModelOrNull();
        
        if(sm == null)
        {    
          return;
        }

        for (int i = 0; i<m_WbemTableModel.getColumnCount(); i++)
        {
            if(m_WbemTableModel.getColumnDataObject(i).getIsColVisible() == false) 
            {
               sm.setHiddenColumn(i);
            }
        } //End for loop
        // The sort column is a model column index, so it is mapped into the sorting model's column
        // space before sorting.
        sm.sortTable(sm.mapFromBaseColumn(sortCol), bSortOrder);
    }
	  /**
	    * Method used to check is the DataModel is ready to display data
	    * @return boolean true if the table is loaded and ready to return data
	    */
	   public boolean waitForTableReady()
	   {
	       int i = 0;
	                
	       // Polls up to 1200 times, 250 ms apart, so the caller blocks for at most about 300
	       // seconds (1200 x 250 ms). After that it returns false and the view is still built,
	       // with whatever data the model holds.
	       for (i = 0; i < MxSystemsListInstance.INITIAL_WAIT_INTERVALS; i++)
	       {
	          // Once the model reports ready there is one more 250 ms pause before
	          // displayTableData is called. Interrupts are swallowed, so an interrupted thread
	          // keeps polling instead of stopping early.
	          if (m_WbemTableModel.isTableReady() == true)
	          {
	              try
	        	  {
	            	  Thread.sleep(MxSystemsListInstance.INITIAL_WAIT_TIME_INTERVAL);
	        	  }
	        	  catch (InterruptedException ex1)
	        	  {
	        		  // no action taken
	        	  } // Snooze
	        	  m_WbemTableModel.displayTableData();
	               return true;
	          }
	          
	    	  try
	    	  {
	    		  Thread.sleep(MxSystemsListInstance.INITIAL_WAIT_TIME_INTERVAL);
	    	  }
	    	  catch (InterruptedException ex)
	    	  {
	    		  // no action taken
	    	  } // Snooze
	      }
	      
	       return false;
	   }
	   
    /**
     * Method to retrieve and set the selection for an instance selection
     * retain selection is set to true.
     */
    private void retrieveAndSetSelection()
    {        
		int deviceKeyCol = m_WbemTableModel.getDeviceKeyCol();
		// The stored selection is copied into a list before the bean is cleared. Selecting rows
		// below fires valueChanged, which adds each matching device back. In the end only devices
		// present in this view stay selected.
		List globalSelectionList = m_SelectionBean.getNodes().toListOfNodeKeys();
        
       
        m_SelectionBean.clear();
           
       
       for (int i=0; i<m_WbemTableModel.getRowCount(); i++)
       {                
           Integer currentDeviceKey = (Integer)m_WbemTableModel.getValueAt(i, deviceKeyCol);            
                        
           if (globalSelectionList.contains(currentDeviceKey)) 
           {    
               m_SystemListTableSelectionModel.setSelectedIndex(i, true); 
           }
       }
    }
  
    /** 
     * dumpPrintableTable
     */
   public void dumpPrintableTable(JspWriter out) throws IOException
   {
      // The query display name is escaped because it is written into both the title and the
      // heading as raw HTML.
      String szQueryName = escapeHtml(m_Query.getDisplayName(m_LoginBean.getLocale())); 
      
      out.println("<HTML>");
      out.println("<HEAD>");
      MxHtmlUtil.dumpHeadBegin(out);
      
      m_SystemListTableView.dumpStaticHeadContent(out);
      
      MxHtmlUtil.dumpHeadEnd(out);
      out.println("<TITLE>");
      out.println(szQueryName);
      out.println("</TITLE>");
      out.println("</HEAD>");
      out.println("<BODY>");
      
      out.println("<h1 style='pageTitle' id='title'>" + szQueryName);
      out.println("</h1>");      
      
      // A failure in writing the summary is logged and printing goes on, so the table itself is
      // still printed.
      try
      {
         dumpStatusPanel(out);
      }
      catch (IOException ex)
      {
         debugLogger.error("Unable to dump Summary Panel");
         debugLogger.exception(ex);
      }
             
      m_SystemListTableView.dumpForPrinting(out);
      
      MxHtmlUtil.dumpBodyEnd(out);
      
      out.println("</BODY>");
      out.println("</HTML>");
   }
   
   /*
    * Encodes plain text for inclusion in HTML content
    */
   private static String escapeHtml(String szText)
   {
      // Null input gives null back. The five HTML-sensitive characters are replaced with entities;
      // all other characters pass through unchanged.
      if (szText == null)
         return null;
      StringBuffer sb = new StringBuffer(szText.length());
      for (int i = 0; i < szText.length(); i++)
      {
         char c = szText.charAt(i);
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /* --------------------------------------gets and sets -----------------------------------------*/
   public MxTableView2 getSystemListTableView()
   {
      return m_SystemListTableView;
   }
   
   public WbemTableModel getWbemTableModel()
   {
	   // touch is called on access, presumably to mark the model as in use; this getter, the
	   // controller getter and getViewId all do it.
	   m_WbemTableModel.touch();
	   
      return m_WbemTableModel;
   }

   public MxTableController getSystemsListTableController()
   {
	   m_WbemTableModel.touch();
	   
      return m_SystemsListTableController;
   }
   
   public Integer getViewId()
   {
	   m_WbemTableModel.touch();
	   
      return m_ViewId;
   }
   
   public MxTableSelectionModel getTableSelectionModel()
   {
	   return m_SystemListTableSelectionModel;
   }
   
   public Hashtable getSummaryHashtable()
   {
      return m_SummaryHashTable;
   }

   private void setSummaryHashtable(Hashtable ht)
   {
      m_SummaryHashTable = ht;
   }
   
   public void setSystemListTableView(MxTableView2 tv)
   {
      m_SystemListTableView = tv;
   }
   
   public void setSystemListTableController(MxTableController tc)
   {
      m_SystemsListTableController = tc;
   }
   
   public void setViewId(Integer vId)
   {
      m_ViewId = vId;
   }
   
   public void setTableSelectionModel(MxTableSelectionModel tsm)
   {
       m_SystemListTableSelectionModel = tsm;
   }
      
    /* ---------------------- Interface ListSelectionListener Methods ----------------------------*/
    /**
     * valueChanged, receipt of a ListSelectionEvent that is fired from the
     * table selection model.  These events contain indices of the first row
     * and last row that were changed.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int elementKeyId = m_WbemTableModel.getDeviceKeyCol();
        int firstIndex = e.getFirstIndex();
        int lastIndex = e.getLastIndex();
        boolean bAddNode = false;

        /*
         * If we are event view, then get the hidden column
         * for the NoticeKey else get the hidden column for the DeviceKey
         */
        if(m_WbemTableModel.isEventView())
        {
            elementKeyId = m_WbemTableModel.getNoticeKeyCol();
        }
          
        // Each row in the changed range is added if it is now selected and removed otherwise.
        // For a single row, bAddNode holds that row's current state.
        if(m_SystemListTableSelectionModel.isSelectedIndex(firstIndex)) 
            bAddNode = true;
                  
         // The selection bean can be shared by several windows of the same login, so every add and
         // remove for one event is done while holding its lock. Other code that changes the bean
         // at the same time sees a whole range applied, never half of it.
         synchronized(m_SelectionBean)
         {   
            // A range of several rows and a single row take the same actions. The single-row
            // branch just avoids the loop.
            if(firstIndex != lastIndex)
            {
                for (int i = firstIndex; i <= lastIndex; i++)
                {    
                    Integer elementId = (Integer)m_WbemTableModel.getValueAt(i, elementKeyId);
              
                    if(m_SystemListTableSelectionModel.isSelectedIndex(i))
                    {
                       if (m_WbemTableModel.isEventView() )
                       {
                          m_SelectionBean.addEvent( elementId );
                       }
                       else
                       {
                          m_SelectionBean.addNodeByKey( elementId );
                       }
                    }
                    else
                    {
                    	if (m_WbemTableModel.isEventView() )
                        {
                           m_SelectionBean.removeEvent(elementId );
                         }
                        else
                        {
                           m_SelectionBean.removeNodeByKey(elementId );
                         }
                    	
                    }
                } //end for loop
            }
            else
            {
                Integer elementId = (Integer)m_WbemTableModel.getValueAt(firstIndex, elementKeyId);
              
                if(bAddNode)
                {
                   if(m_WbemTableModel.isEventView())
                   {
                      m_SelectionBean.addEvent( elementId );
                   }
                   else
                   {
                      m_SelectionBean.addNodeByKey(elementId );
                   }
                }
                else
                {
                    if(m_WbemTableModel.isEventView())
                    {
                       m_SelectionBean.removeEvent(elementId );
                    }
                    else
                    {
                        m_SelectionBean.removeNodeByKey(elementId );
                    }
                }
            } //end else
        } //end synchronized block
    } //end valueChanged method
}
