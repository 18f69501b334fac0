package com.hp.mx.portal.applet.browsersidedatabase.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This automation component is responsible for executing INSERT, UPDATE,
 * DELETE statements.
 */
public class ExecuteUpdateComponent extends ManagementAutomatableAdapter 
{
	/**
	 * The event that caused this component to execute.
	 */
	transient NetAutomationEventRequest event;
	
	/**
	 * The name of this AtomicAutomationComponent
	 */
	public String ComponentName()
	{
		return new String("ExecuteUpdateComponent");
	}
	
	/**
	 * Set the request event for this Automation Component
	 */
	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;	
	} //end setEvent method
  	  
	public void destroy()
	{
		// do nothing
	} //end destroy method	
	
	public boolean determineOutputState(boolean comingFromPath)
	{
		if(DebugOutput.debugEnabled)
			DebugOutput.log(DatabaseManager.database, 15, "Starting ExecuteUpdateComponent ");
		
		Connection myConnection = null;
		
		String language;
		
		try
		  {
		        UserSession session = event.getSession();
		        language = session.getLanguage();
		  }
        catch(Exception e)
        {
            language = "en";
        }
		// The parameter set must be a String holding the statement. The cast is outside the try,
		// so a wrong type propagates before any connection is taken.
		String updateString = (String)event.getParameterSet();
		   
		try
		{
			// Get a connection to the database
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("ui.BrowserSideDatabase.components.ExecuteUpdateComponent:101");
		
			if(DebugOutput.debugEnabled)
				DebugOutput.log(DatabaseManager.database, 15, "Connection successful. Query is: " + updateString);
			
			Statement stmt = myConnection.createStatement();
			
			// The row count is discarded. The reply is always "done", even when zero rows changed.
			stmt.executeUpdate(updateString);

			stmt.close();
			
			// Fire an event with the result data
			NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.DataBase.ExecuteUpdateResponse","done", event, null);
			// This is reached only after executeUpdate and close have both succeeded.
			InterconnectEngine.maEngine.fireEvent(nae);
			
			if(DebugOutput.debugEnabled)
				DebugOutput.log(DatabaseManager.database, 15, "Firing response event from execute update: ");
		} //end try
		catch(Exception e)
		{
			// Errors are logged only when debugging is enabled. Otherwise a failure leaves no
			// output and sends no reply.
			if(DebugOutput.debugEnabled)
			{
				DebugOutput.log(DatabaseManager.database, 5, "Error in ExecuteUpdateComponent.java " + e.getMessage());
				e.printStackTrace();
			}
		} //end catch
		finally
		{
			// The connection is released on every path, including failure. myConnection may be
			// null here.
			try
			{
				// release the connection
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch(SQLException s)
			{
				// do nothing
			}
		}

        // Returns true whether or not the update succeeded.
        return true;
	} //end determineOutputState method

} //end ExecuteUpdateComponent class
