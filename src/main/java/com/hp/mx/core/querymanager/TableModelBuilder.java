package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class talks to the ViewQueryBuilder to create the datamodel for 
 * the ViewManager to populate the device list on whichever table 
 * is being populated. It also creates and starts the ViewQueryBuilder
 * thread which retrieves the data for the table.
 * 
 */
public final class TableModelBuilder  
{
	public static DebugSubsystem viewDebug = new DebugSubsystem(TableModelBuilder.class,
                                       "for details on the queries that are created ");
                                        									   
	/**
	 * Key under which this builder is identified as a data model provider; changing the string
	 * breaks lookups that use it.
	 */
	public static final String DM_IDENTIFIER = "compaq.datamodel.TableModelBuilder";
	private boolean m_bNoAuthFilter = false;
	   
	/**
	 * Once set, every handler built by this instance gets a null session, so getQueryStatement
	 * builds its query with no user session; there is no way to turn it back on.
	 */
	public void turnOffAuthFilter()
	{
		m_bNoAuthFilter = true;
	}
	public TableModelBuilder()
	{
	}
	
	/** This is called when the model is requested from the view server for the
	  * first time. The data model, table model, thread (that does the actual talking
	  * to the server is configured and initiated in this method
	  */
	public Object getDataModel(ViewContext vc,
						         UserSession session)
	{
		if (viewDebug.check(12))
		{
		    DebugOutput.log(viewDebug, 12, "TMB: Enter GetDataModel");
		    DebugOutput.log(viewDebug, 16, "    Thread= " + Thread.currentThread().getName() 
		    		     + " ->\n" 
		    		     + "     THIS WILL"
		    		     + " ULTIMATELY START ANOTHER TableModelBuilder THREAD!!!");
		    if (viewDebug.check(30))
		    {
		    	Thread.dumpStack();
		    }
		}

		
		WbemTableModel table = null;
		Query query = vc.getQuery();
		
		if (viewDebug.check(10))
		{
		    DebugOutput.log(viewDebug, 10,"TMB: Generate new WbemTableModel for " +
				     query.getName());
		}
		// The display name is resolved in the session's locale, so session must not be null here
		// even when the auth filter is turned off.
		table = new WbemTableModel(query.getDisplayName(session.getSessionsLocale()));
		
		FilterBuilder filter = query.getFilterBuilder();
		
		//set the data model properties
		table.setViewType(query.getQueryType());
		table.setColumnsInfo(filter.getListOfColumnData());
		table.setSession(session);
		TableModelHandler viewHandler = null;
		// The session is still stored on the table model above; only the handler, which builds the
		// query, loses it.
		if (m_bNoAuthFilter)
			viewHandler = new TableModelHandler(table, filter, (UserSession) null);
		else
			viewHandler = new TableModelHandler(table, filter,session);
			
		ViewQueryBuilder viewGenerator = new ViewQueryBuilder(viewHandler, query.getQueryId(), vc);
		// The builder is stored on the context before start so updateDataModel can find it for
		// later refreshes.
		vc.setViewBuilder(viewGenerator);
				
		// The interval is fixed at 60 for every view built here.
		viewGenerator.setRefreshInterval(60);
		if (DebugOutput.debugEnabled)
		{
		    DebugOutput.log(viewDebug, 12,"TMB: Start " + viewGenerator);
		}
		viewGenerator.start();
		if (DebugOutput.debugEnabled)
		{
		    DebugOutput.log(viewDebug, 12,"TMB: return from " + viewGenerator);
		}
		// The table is returned straight away while the started builder fills it in the
		// background, so callers may see it empty or partly loaded.
		return table;
	}
	
	/** This method builds a UIBundle object from the property files needed for the defined fields
	  * in the given viewContext
	  * 
	  * Input is the ViewContext for which the UIBundle is requested
	  * and the language for the resultset
	  */
	public UIBundle getUIBundle(ViewContext vc,
		                          UserSession session)
	{
		UIBundle bundle = null;

		String lang = session.getLanguage();
		ViewContext viewContext = vc;
		
		Query query = viewContext.getQuery();
		
		// A context without a query yields null rather than an empty bundle.
		if (query == null)
			return null;
		
		FilterBuilder fb = query.getFilterBuilder();
		
		Vector colVect = fb.getListOfColumnData();
			
		Enumeration e = colVect.elements();
		while (e.hasMoreElements())
		{
			ColumnDataObject colDo = (ColumnDataObject) e.nextElement();
			try
		    {
		        UIBundle rb = null;
		        
		        //name of the resource class holding this column's strings
		        String resourceClass = colDo.getStringMapId();
		        
		        // Columns with a null or empty string map id contribute no strings and are
		        // skipped.
		        if (null != resourceClass && resourceClass.length() > 0)
		            rb = ApiUtility.getResourceClassBundle(resourceClass,lang);
	            
		        if (rb == null)
				{
				    continue;		// Resource bundle could not be found, let's not crash.
				}
				
				// The bundle is created lazily, so if no column has a bundle and tableHeader is
				// missing too, null is returned.
				if (bundle == null)
				{
				    bundle = new UIBundle(null,lang);
				    bundle.mergeBundle(rb);
				} else
				{
				    bundle.mergeBundle(rb);
				}
			} catch (Exception ex)
			{
			    // A failure on one column is only printed; the remaining columns are still merged.
			    ex.printStackTrace();
			}
		}	
		
		
		//This is used for table header translation
        UIBundle rb = null;
        // Header strings are merged after the column strings, on top of whatever the columns
        // supplied.
        rb = ApiUtility.getResourceClassBundle("tableHeader",lang);
        if (rb != null)
        {
            if (bundle == null)
            {
                bundle = new UIBundle(null,lang);
                bundle.mergeBundle(rb);
            } else 
            {
                bundle.mergeBundle(rb);
            }
        }
    
		return bundle;
	}
	
	/** This method handles the refresh request to the query manager
	  */
	public void updateDataModel(ViewContext viewContext)
	{
		Query query = viewContext.getQuery();
		ViewQueryBuilder viewBuilder = viewContext.getViewBuilder();
		
		// A context without a query is logged with a null view name.
		DebugOutput.log(viewDebug, 10,"TMB. Update data model on view " +
				 (query != null ? query.getName() : null));
		
		if (viewBuilder != null && query != null)
		{
		    DebugOutput.log(viewDebug, 10,"TMB:updateDataModel (refresh) on View " +
				     query.getQueryId() + " BuildInProgress " + viewBuilder.IsBuildInProgress());

			TableModelHandler viewHandler = (TableModelHandler) viewBuilder.getViewHandler();
			
			// The handler is given the query's current filter before reload, so the next query
			// statement reflects any column or filter changes made since the view was built.
			viewHandler.setFilterBuilder(query.getFilterBuilder());
			WbemTableModel table = viewHandler.getTableModel();
			
			table.reload(query.getFilterBuilder().getListOfColumnData());
			
			viewBuilder.refreshView();
		}
	}
}
