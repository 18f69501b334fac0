/*
 * Receives the rows of one view query and applies them to a table model in three phases:
 * preProcess opens an update, processData writes each row under its integer key, and endProcess
 * calls notifyTableChanges, findDeleted and updateComplete in that order. Before a pass,
 * preProcess may rebuild the associated device table from the device associations view. A static
 * flag shared by every handler decides this; it starts true, is set by notifyViewTopoHasChanged
 * and is cleared after one attempt. getQueryStatement builds the SQL from the current filter and
 * session, and the session may be null.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.datamodel.ServerQueryViewHandler;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/*This handler implements the server query view handler in order to retrieve and process
 * the data from the VMS. The table model is updated on the onstart (preprocess), processdata
 * (the actual processing) and the onEnd (endProcess)
 */

public class TableModelHandler implements ServerQueryViewHandler
{
	   public static DebugSubsystem viewDebug = new DebugSubsystem(
                TableModelHandler.class,
                "for details on the queries that are created ");
	   
    protected WbemTableModel table = null;
    protected FilterBuilder filter = null;
    
    protected UserSession session = null;
    
    /**
     * Cleared at the start of preProcess and set at the end of endProcess, so it is true only once
     * a pass has ended and before the next one starts.
     */
    protected boolean processDone = false;
    /**
     * Passed negated to startUpdate, so a refresh session opens the update with false.
     */
    protected boolean refreshSession = false;
    protected int startColumn = 3;
    
    
    /**
     * Copies every row of view_deviceAssociations into associated_device_data; it runs right after
     * the truncate, so the table holds only the rows from this build.
     */
    private static String insertQuery = "insert into associated_device_data (" +
															"deviceKey, " +
															"associatedDeviceKey, " +
															"associatedDeviceName, " +
															"associatedDeviceStatus, " +
															"associatedDeviceType, " +
															"AssociationTypeNumber) " +
									"select deviceKey, " +
										   "associatedDeviceKey, " +
										   "associatedDeviceName, " +
										   "associatedDeviceStatus, " +
										   "associatedDeviceType, " +
										   "AssociationTypeNumber " +
									"from view_deviceAssociations";
    
    /**
     * Static, so one flag covers all handlers: whichever handler runs preProcess first after a
     * change does the rebuild for everyone.
     */
    private static boolean needToReRunAssociationQuery = true;  // force the pre-query on the first pass in.
    
	public TableModelHandler(WbemTableModel table,
                             FilterBuilder filter,
    			             UserSession session)
	{
		super();
		
		this.table = table;
        this.filter = filter;
        
        this.session = session;
	}
    
	public boolean isProcessDone() 
	{
		return processDone;
	}
	
	/**
	 * Makes the next preProcess of any handler rebuild the association table.
	 */
	public static void notifyViewTopoHasChanged()
	{
		needToReRunAssociationQuery = true;
	}
	
	public boolean isRefreshSession() {
		return refreshSession;
	}
	
	public void setRefreshSession(boolean val) {
		refreshSession = val;
	}
	
	public void setFilterBuilder( FilterBuilder filter )
	{
                DebugOutput.log(viewDebug, 15,"TMHandler.Set filterBuilder to " + filter);
		this.filter = filter;
	}
	
	public WbemTableModel getTableModel()
	{
		return table;
	}
        

        /** @see ServerQueryViewHandler */
	public void preProcess() 
	{
		// Reset before the rebuild and update begin, so isProcessDone reports false for the whole
		// pass.
		processDone = false;
        if (viewDebug.check(15))
        {
	   		DebugOutput.log(viewDebug, 15, "TMHandler.enter preProcess Session " + session);
		}
        // Rebuild the associated device data before the view query runs.
		if ( needToReRunAssociationQuery )
		{
			Connection c = null;
			Statement s = null;
			try
			{
				c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.TabelModelHandler:112"); 
				s = c.createStatement();
				// Emptied first so the insert below does not add rows on top of an earlier build.
				s.executeUpdate("truncate table associated_device_data");
				// Each statement is closed and then nulled, so the finally block closes only a
				// statement left open by a failure.
				s.close();
				s = null;
				s = c.createStatement();
				s.executeUpdate(TableModelHandler.insertQuery);
				s.close();
				s = null;
				if (viewDebug.check(15))
				{
					DebugOutput.log(viewDebug, 15, "Executed preprocess query " + TableModelHandler.insertQuery);
				}
			}
			catch (SQLException sqle)
			{
				// An SQL failure is only logged; the pass goes on and the view query reads
				// whatever the table then holds.
				if (viewDebug.check(15))
				{
					DebugOutput.log(viewDebug, 15, "Got an exception while preprocessing for associated device information : " + sqle);
				}				
			}
			finally
			{
				if (s != null)
				{
					try
					{
						s.close();
					}
					catch (SQLException myException) {}	// Don't care.  Automatically discarded.
				}
				if (c != null)
				{
					try
					{
						// The connection is handed back to the database manager, not closed.
						DatabaseManager.getDefaultDatabase().releaseConnection(c); 
					}
					catch (SQLException myException) {}	// Don't care.
				}
			}
			// Cleared even when the rebuild failed, so it is not tried again until
			// notifyViewTopoHasChanged sets the flag.
			needToReRunAssociationQuery = false;
		}

            // Called after the rebuild so the view query that follows sees the new association
            // rows.
            table.startUpdate(!refreshSession);
            if (viewDebug.check(15))
            {
	   		   DebugOutput.log(viewDebug, 15, "TMHandler.exit preProcess Session " + session);
	   	    }
	}
	
	/** @see ServerQueryViewHandler */
	public String getQueryStatement()
	{
		// An empty string is returned when no filter is set.
		String retStr = "";
		
		if (filter != null)
		{
			// The session may be null here, as TableModelBuilder passes null when the auth filter
			// is off.
			retStr = filter.getFullQuery32(true,session);
		}
		
		if ( viewDebug.check(10) )
		{
			DebugOutput.log(viewDebug, 10, "TMHandler.GetQuery device / event Query is " + retStr);
			DebugOutput.log(viewDebug, 15, "TMHandler.GetQuery Session " + session);
		}
		
		return retStr;
	}

	/** @see ServerQueryViewHandler */
	public void processData(Vector update)
	{
                long startTime =  System.currentTimeMillis();
        	// Element 0 must be an Integer row key; any other value drops the whole row.
        	Object keyVal = update.elementAt(0);
                if (keyVal instanceof Integer)
                {
			int key = ( (Integer) keyVal).intValue();
			// The row is copied into a new vector of the same size with the key still first; for
			// example [42, "srv1", 3] gives key 42 and rowData [42, "srv1", 3].
			Vector rowData = new Vector(update.size());
			rowData.addElement(keyVal);
			for ( int i = 1; i < update.size(); i++ )
			{
				rowData.addElement(update.elementAt(i));	
			}

			table.updateTableModel(key, rowData);
               		 }
              		  else if (viewDebug.check(15))
               		 {
	   		DebugOutput.log(viewDebug, 5, "TMHandler.processData: Invalid row data. Session " + session);
               		 }

	}
	
	
        /**@see ServerQueryViewHandler */
	public void endProcess(int opStatus)
	{
      		// Runs whatever the opStatus, so a pass always ends the update and sets processDone.
      		table.notifyTableChanges();
      		table.findDeleted();
      		table.updateComplete();
      		processDone = true;
      		if (viewDebug.check(15))
      		{
	   		DebugOutput.log(viewDebug, 15, "TMHandler.ProcessCompleted Session " + session);
      		}
	}
	
	
}
