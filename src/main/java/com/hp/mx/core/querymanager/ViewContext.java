/*
 * Ties one view or query to a WbemTableModel built by TableModelBuilder, and keeps that model
 * alive until its session ends or it goes idle. The constructor resolves the Query and registers
 * for session-list changes and two automation messages. build() is then called with a login bean:
 * it records the session ids the listeners compare against, and it creates or reuses the model
 * under viewSynch. Device-deletion and event-list messages re-run the attached ViewQueryBuilder. A
 * logout, a session-ended event or more than four minutes of inactivity lead to close(), which
 * releases state once under the lock and then unregisters the listeners.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;

public class ViewContext implements SessionListListener, AutomationListener, MxEventListener {
	
	private boolean m_bNoAuthFilter = false;
	
	/** 
	 * Constructor used to turn authentication filter off.
	 */
	public ViewContext(Object inQuery, boolean bNoAuthFilter) {
		// Must be set before initialize(), because initialize() reads it when it creates the
		// builder.
		m_bNoAuthFilter = bNoAuthFilter;
		initialize(inQuery);
	}
	

    /**
     * @param inQuery must be a View or a Query object.
     */
    public ViewContext(Object inQuery) {
    	initialize(inQuery);
    }
    
    private void initialize(Object inQuery) {
    	if ( inQuery instanceof View) {
    		// For pure views, the query creation needs to be done here. 
	    	View view = (View)inQuery;
	    	try {
				// A pure View is resolved to its Query by view id in a fresh transaction; any
				// exception from the lookup is ignored here.
				query = MxQueryController.getDefaultController().getQuery(new MxCoreTransaction(), view.getViewId());
			} catch (Exception e) {
			}
		} else {
			query = (Query)inQuery;
		}
		
		// Only these three query types get a TableModelBuilder; any other type leaves builder
		// null.
		if ( query.getQueryType().equals("DeviceViews") ||
		     query.getQueryType().equals("EventViews") || 
	         query.getQueryType().equals("ClusterViews")) {
	        builder = new TableModelBuilder();
	        if (m_bNoAuthFilter) {
	        	builder.turnOffAuthFilter();
	        }
	    }
	    
	    // Register as a listener for session changes and device deletion / event list refresh messages
	    viewDebug.log(10, "Create view context and listeners for " + query.getName());
	    try {
			SessionList.getSessionList().addSessionListListener(this);
	    	// These message names are also resolved into DeleteDevicesId and RefreshEventListId,
	    	// which eventOccurred(AutomationEvent) compares incoming ids against.
	    	InterconnectEngine.maEngine.addEventSink(this,"compaq.DevicesDeleted");
	    	InterconnectEngine.maEngine.addEventSink(this,"compaq.RefreshEventList");
	    } catch (Exception ex) {
	    	viewDebug.log(10, "Error creating listeners for " + query.getName());
	    	viewDebug.exception(ex);
	    }
    }

    /**
     *
     * Args:
     *      loginBean: A reference to the MxLoginBean object
     *               for which the Viewcontext needs to
     *               be worked on.
     */

    public WbemTableModel build(MxLoginBean loginBean) {
		if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "ViewContext.build() Start view " + query.getQueryId() + " 	" + System.currentTimeMillis());
        theLoginBean = loginBean;
        //create the table model and resource bundle for this view;
		// Add this querymgr to the listener list in the session. 
		
		loginBean.getMxSessionManager().addListener(this);
		// These two ids are what eventOccurred(SessionListEvent) and processEvent() match to
		// decide whether this view's session has ended; until build() runs they stay 0.
		xeUserSessionId = loginBean.getXeUserSession().getSessionId();
		mxSessionId = loginBean.getSessionId();
        // Holding viewSynch keeps close() from nulling wbmTableModel or the bundle while the model
        // is being created or reused.
        synchronized (viewSynch) {
            // A second build() reuses the existing model and only refreshes the UI bundle and the
            // session variable.
            if ( wbmTableModel == null) {
                wbmTableModel = (WbemTableModel)builder.getDataModel(this, loginBean.getXeUserSession());
                if(wbmTableModel == null) {
                    DebugOutput.log(viewDebug, 10, "ViewContext.build: requests invalid dataModel.");
                    // On this early return the UI bundle is not fetched or attached, and the
                    // listeners registered above stay in place.
                    return null;
                }
                wbmTableModel.setQuery(query);
            } else {
				if ( viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "ViewContext.build() View " + query.getQueryId() + " is current active");
			}
        
	        resourceBundleForUi = builder.getUIBundle(this, loginBean.getXeUserSession());
	        
	        // The bundle is stored under a fixed key, so the most recent build() in a session
	        // decides which bundle that session sees.
	        loginBean.getXeUserSession().attachSessionVariable("viewModel.UIBundle", resourceBundleForUi);
        }
		if ( viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "ViewContext.build() done view " + query.getQueryId() + "  	" + System.currentTimeMillis());
        return wbmTableModel;
    }

    public void UpdateGlobalSelection(MxLoginBean loginBean,int DeviceId,boolean bSelected)
    {
        MxObjSelections selectionBean=loginBean.getSelectionBean();
        if(bSelected)
            selectionBean.addNodeByKey(DeviceId);
        else
            selectionBean.removeNodeByKey(DeviceId);
    }


    public void eventOccurred(AutomationEvent ae) {
		int eventId = ae.getEventId();

        // Example: a DevicesDeleted message refreshes DeviceViews and ClusterViews, while a
        // RefreshEventList message refreshes only EventViews; any other event id is ignored.
        if ( eventId == DeleteDevicesId || eventId == RefreshEventListId) {
            DebugOutput.log(viewDebug, 10, "ViewContext received cleared event or delted devices event");
            String queryType = query.getQueryType();
            if (    queryType != null ) {
            	if (	eventId == DeleteDevicesId && "DeviceViews".equalsIgnoreCase(queryType) ||
            			eventId == DeleteDevicesId && "ClusterViews".equalsIgnoreCase(queryType) ||
            			eventId == RefreshEventListId && "EventViews".equalsIgnoreCase(queryType)) {
		            // Only refresh views whose type matches the received event.

					if ( DebugOutput.debugEnabled ) DebugOutput.log(viewDebug, 10, "ViewContext. Received clear event/ deleted device event. Refresh view");
		            // refreshView() starts a new query only when no build is running and the
		            // builder has not been aborted.
		            getViewBuilder().refreshView();
            	} 
            }
        } 
    }

	public void eventOccurred (SessionListEvent e) {
		// 72: session deleted
		if ( e.getEventId() == 72) {
			UserSession session = (UserSession)e.getSource();
			if ( viewDebug.check(10)) DebugOutput.log(viewDebug, 10, "ViewContext received SESSION_DELETED on session " + session);
			if ( session.getLogOutStateDetails() == UserSession.SESSION_LOGGED_OUT ) {
				// Closes only when both hold: the session was logged out, and its id equals the
				// xeUserSessionId captured in build().
				if ( session.getSessionId() == xeUserSessionId) {
				// Session has ended. Clean up 
					close();
				}
			}
		}
	}
	
	public void processEvent(MxEvent event) throws RemoteException {
		// Close the view when its table model has not been touched for more than 4 min.
		if ( wbmTableModel != null  &&  (System.currentTimeMillis() -  wbmTableModel.getLastTouched() > 4*60*1000 )) {
			viewDebug.warning("Hey lets close, inactive request!! the table model " +  wbmTableModel.getModelId());
            close();
			return;
		} else if ( event.getEventType().equals(MxEventType_t.Values.SESSION_ENDED_EVENT)) {
	        viewDebug.warning("Session ID ended " + event.getPayload());
			if ( event.getPayload() instanceof Long) {
				Long sessId = (Long)event.getPayload();
				// The payload must be a Long holding the same id stored in mxSessionId by build();
				// other payload types are ignored.
				if ( mxSessionId == sessId.longValue()) {
                	close();
				}
			}
        }
	        
	}
    
    
    /** 
     * <p>Retrieves the query object associated with this ViewContext.
     * @return the query object associated with this ViewContext.
     */
    public Query getQuery() { return query; }
    
    
    /**
     *
     * Removes the listeners set on this object
    */
    public void close(){
		synchronized(viewSynch) {
			// isClosed makes close() idempotent, since several listeners can trigger it; only the
			// first call releases resources and unregisters.
			if ( isClosed ) return;
			isClosed = true;
			DebugOutput.log(viewDebug, 10, "viewContext close and remove listeners for " + query.getName());
			if( viewBuilder != null) {
				viewBuilder.stop();
				viewBuilder = null;
			}
			resourceBundleForUi = null;
			if ( wbmTableModel != null ) {
				wbmTableModel.close();
			}
			wbmTableModel = null;
		}

		// Unregistration runs outside viewSynch, after the model and builder have already been
		// released.
		InterconnectEngine.maEngine.removeEventSink(this,"compaq.DevicesDeleted");
    	InterconnectEngine.maEngine.removeEventSink(this,"compaq.RefreshEventList");
    	SessionList.getSessionList().removeSessionListListener(this);

		try {
			if ( theLoginBean != null ) {
				// Remove the session manager listener on a separate thread.
				Thread  cleanup = new Thread( new RemoveListenerThread(theLoginBean,this));
				cleanup.start();
			}
		} catch ( Exception ex ) {
		}
		// The cleanup thread received its own reference above, so clearing the field here does not
		// affect that removal.
		theLoginBean = null;
    }

    
    /**
    *
    * Causes the model to get the new
    * data that may have been affected by
    * the monitor.
   */
   public void update(){
       // Asks the builder to reload this view's data into its model.
       builder.updateDataModel(this);
   }
    
	public void setViewBuilder(ViewQueryBuilder viewGenerator) {
		viewBuilder = viewGenerator;
	}
	public ViewQueryBuilder getViewBuilder() {
		return viewBuilder;
	}
    MxLoginBean theLoginBean = null;
    int  xeUserSessionId = 0;
    long mxSessionId = 0;
    // Create the wbmTableModel for this view
    WbemTableModel wbmTableModel = null;
    TableModelBuilder builder = null;
    
    public UIBundle resourceBundleForUi = null;
    private ViewQueryBuilder viewBuilder = null; 
	Query query;
 
    /**
     * Resolved once per instance when the object is constructed, then used only for comparisons in
     * eventOccurred(AutomationEvent).
     */
    int DeleteDevicesId = Message.getMessageId("compaq.DevicesDeleted");
    int RefreshEventListId = Message.getMessageId("compaq.RefreshEventList");
    /**
     * A private per-instance lock object shared by build() and close().
     */
    Object viewSynch = new Integer(0);
    private boolean isClosed = false;
	/**
	 * Static, so one debug subsystem serves every ViewContext.
	 */
	static DebugSubsystem viewDebug = new DebugSubsystem(ViewContext.class, "for details on the system lists that are created " );

}
