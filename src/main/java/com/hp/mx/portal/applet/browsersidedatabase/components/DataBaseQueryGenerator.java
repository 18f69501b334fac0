package com.hp.mx.portal.applet.browsersidedatabase.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This automation component is responsible for executing SQL queries on the 
 * front end database created on the server side.
 */
public class DataBaseQueryGenerator extends ManagementAutomatableAdapter 
{
	NetAutomationEventRequest event;
	
	/**
	 * The name of this AtomicAutomationComponent
	 */
	public String ComponentName()
	{
		return new String("DataBaseQueryGenerator");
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
        

		// The parameter set must be a String holding a query. The cast is outside the try, so a
		// wrong type propagates to the caller before any connection is taken.
		String queryString = (String)event.getParameterSet();
		   
		Connection myConnection = null;
		
		try
		{
			// Get a connection to the database
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("ui.DataBaseQuery.components.DataBaseQueryGenerator:107");

			Statement stmt = myConnection.createStatement();
			
			ResultSet rs = stmt.executeQuery(queryString);
					
			// The reply payload is a Vector of rows, each a Vector of column values. JDBC columns
			// 1..n land at positions 0..n-1. An empty result still sends an empty Vector.
			java.util.Vector resultSetVector= new Vector(10);
			int columnNum = rs.getMetaData().getColumnCount();
			Vector rowData = new Vector(10);
		    while(rs.next())
			{
			    rowData= new Vector(10);
				for(int i=1; i <= columnNum; i++)
				{			    
				    Object tempObj = rs.getObject(i);
				    rowData.addElement(tempObj);
				}
				resultSetVector.addElement(rowData);
				
			}
			
			// Fire an event with the result data
			NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.DataBase.DataBaseQueryResponse",resultSetVector, event, null);
			
			// The reply is fired before the result set and statement are closed; the rows are
			// already copied into Vectors by then.
			InterconnectEngine.maEngine.fireEvent(nae);
			
			rs.close();
			stmt.close();
	
		} //end try
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.out.println("messed up my SQL query inside of DataBaseQueryGenerator" +queryString);
		} //end catch
		finally
		{
			// The connection is released on every path. If getConnection threw, myConnection is
			// still null when it is passed here.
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

        // Returns true even when the query failed. In that case no reply event is fired.
        return true;
	} //end determineOutputState method

} //end DataBaseQueryGenerator class
