/*
 * Answers a request event with a tree of the distinct AssignedTo values in the notices table.
 * determineOutputState works out the session language, falling back to "en". It then reads the
 * values over a pooled connection and builds a root node with one child per non-null value.
 * Finally it fires the tree back as a reply tied to the request stored by setEvent, so setEvent
 * must be called first. Errors are printed and swallowed, and the method returns true whether or
 * not the query succeeded.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class AssignedToGenerator extends ManagementAutomatableAdapter{

	/**
	 * Request being answered. It supplies the session for the language lookup and is the request
	 * the reply refers to; transient, so it is not serialized with the component.
	 */
	transient NetAutomationEventRequest event;
	static final long serialVersionUID = 5284915395250018438L;

	public String ComponentName() {
		return new String("AssignedToGenerator");
	}
	
	public void setEvent(NetAutomationEventRequest aEvent) {
	    this.event = aEvent;
	}


	public void destroy () {}	
	
	public boolean determineOutputState(boolean lastCondition) {

		String language = null;
    // A missing session, or any failure reading it, leaves the language as "en".
    try {
	    UserSession session = event.getSession();
			language = session.getLanguage();
    } 
    catch (Exception e) {
			language = "en";
    }

		ApiUtility.getResourceClassBundle(
					"FilterStr.AssignedTo", language);

		java.sql.Connection myConnection = null;
		Vector resourceText = new Vector();

		//Get a choices from the DB using a Query statement
		try {
	    myConnection = DatabaseManager.getDefaultDatabase().getConnection(
					"ui.FilterDisplayer.criteria.components.AssignedToGenerator:116");
	    Statement stmt = myConnection.createStatement();
	    ResultSet rs = stmt.executeQuery(
					"SELECT DISTINCT AssignedTo FROM notices");
	    String AssignedTo = null;
	    DefaultMutableTreeNode AssignedToNode = null;
	    DefaultMutableTreeNode root = new DefaultMutableTreeNode("AsignedTo");
	    
	        // Reads until the result set is exhausted and skips null values, so a table with no
	        // rows or only nulls still gets a reply, with a childless root.
	        for(int i=0; rs.next(); i++) {
		    AssignedTo = rs.getString("AssignedTo");
		    				    
		    if(AssignedTo != null)
		    {
			    AssignedToNode = new DefaultMutableTreeNode(AssignedTo);
			    root.add(AssignedToNode);
		    }
	    }
	    rs.close();			
	    NetAutomationEvent nae = 
				new NetAutomationEventReply (this, 
						"compaq.Filter.criteria.AssignedToResponse",			
						root, event,null);
	    // Reached only when the query and tree building succeeded; after an exception no reply is
	    // fired for this request.
	    InterconnectEngine.maEngine.fireEvent(nae);
	    stmt.close();
   	} 
   	catch (Exception e) {
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	    System.out.println("messed up my SQL query inside of AssignedToGenerator");
   	}
   	finally {
			// Runs even when the query failed. If getConnection threw, myConnection is still null
			// here, and any SQLException from the release is ignored.
			try {
	    	DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} 
			catch (SQLException e) {}
   	}

		return true;			
	}		
	
}
