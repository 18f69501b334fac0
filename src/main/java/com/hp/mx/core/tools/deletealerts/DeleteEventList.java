/*
 * Handles one automation request whose data is a Vector with a function code in element 0. Code 1
 * replaces the Vector with the ids read from the ServiceNotices table. Code 2 removes each listed
 * alert through the alert controller, acting as the requesting session's user, and leaves the
 * Vector holding either nothing or a single error code. In both cases the Vector is sent back as
 * the payload of a DeleteEventListResponse reply, and a code 2 run also fires a RefreshEventList
 * request. The database connection used by getServiceEventList is opened in constructionStarting
 * and released in constructionCompleted, so queries only work between those two callbacks.
 */
package com.hp.mx.core.tools.deletealerts;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DeleteEventList extends ManagementAutomatableAdapter implements ConstructionStateListener {
    /**
     * Function codes, read from element 0 of the request data.
     */
    public static final int GET_SERVICE_EVENT_LIST = 1;
    public static final int DELETE_EVENT_LIST      = 2;
    
    /**
     * Holds the request data on entry and is reused as the reply payload, so determineOutputState
     * overwrites or clears it.
     */
    private Vector myEventDataListToDelete;
	private transient NetAutomationEventRequest event;
    /**
     * Null outside the window between constructionStarting and constructionCompleted.
     */
    private transient Connection connection;
    private transient Statement statement;
    private int count;
    private int	errCode = 0;
    // errCode == 0 if successful, otherwise one of the error codes below.



    private DebugSubsystem delEventDebug = new DebugSubsystem(DeleteEventList.class,
               "This level is for when users delete events from the UI, logs who did it too");
    // Error Code
    public static final int DELETED_OK                       = 0 ;
    /**
     * InvalidAlertException from getAlert or removeAlert sets code 2. Any other MxException, a
     * cancelled run or an empty list sets OTHER_DELETE_ERROR. Each failure overwrites the previous
     * one, so only the last error in a run is reported.
     */
    public static final int XE_DISCOVERED_DEVICE_DELATTEMPTED     = 1 ;
    public static final int XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY = 2 ;
    public static final int OTHER_DELETE_ERROR                      = 5 ;


    public String ComponentName()
    {
        return "DeleteEventList";
    }

   /**
   * No-argument constructor.
   */
    public DeleteEventList()  // constructor
    {
        if(DebugOutput.debugEnabled) DebugOutput.log(this.delEventDebug, 10, "*****DeleteEventsList/DeleteEventList construction");
    }

//--  ConstructionStateListener methods ------------------------------------------------

    public void constructionStarting(ConstructionStateEvent cse)
    // Opens the DB connection.
    {
        try {
            // A failure to get a connection is swallowed, which leaves the field unchanged; on a
            // first run that means null.
            connection = DatabaseManager.getDefaultDatabase().getConnection("DeleteEventsList()");
            count = 0;
        }
        catch (Exception e) { }
    }

    public void constructionCompleted(ConstructionStateEvent cse)
    // Does cleanup
    {
            try {
                if(statement != null){
                    statement.close();
                }
            }
            catch (Exception c) { /*problem closing statement*/ }
            statement = null;
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(connection);
            }
            catch (Exception c) { /* problem closing connection */ }
            connection=null;
     }

    public void destroy(){
    //cleanup is done in constructionCompleted.
        }

    public void start()
    // Register for all interested construction start/end events
    {
        super.start();
        try {
        	// Any Throwable from either call is only printed, and if the first call throws, the
        	// end listener is never added.
        	getConstruction().addConstructionStart(this);
        	getConstruction().addConstructionEnd(this);
        }
        catch(Throwable e) {
        	System.out.println("in DeleteEventList - attempting to add the same listener multiple times.");
        }
    }
    public void stop()
    // Unregister from all interested construction start/end events
    {
       	getConstruction().removeConstructionStart(this);
    	getConstruction().removeConstructionEnd(this);
    	super.stop();
    }
//-- Data Manipulation Methods ---------------------------------------------------

    public void setDeleteEventsList (Object eventData)
    {
		try
		{
			// A non-Vector argument makes the cast throw; the trace is printed and the previous
			// list is kept.
			myEventDataListToDelete = (Vector) eventData;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
    }

    public Vector getDeleteEventsList()
    {
		return myEventDataListToDelete;
    }
	public void setEvent(NetAutomationEventRequest nae)
	{
		this.event = nae;
		// The request is kept as well, because each deletion uses its session user and the reply
		// is tied to it.
		this.myEventDataListToDelete = (Vector) nae.getData();
	}

    public int getErroCode (){
        return errCode;
    }

//-- end of Data Manipulation Methods------------------------------------------



	/**
	 * Execute the states of the task.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
        AlertObject delAlertObj;
        boolean bRet = true;
        // Sent with the refresh request so that only the proper client is refreshed
        Integer viewModelId = new Integer(0);
        // When not coming from the path, the run counts as a cancel: it returns false before any
        // reply or refresh is fired.
        if(!comingFromPath)
        {
            if(DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 15, "delete event list was cancelled..");
                        errCode = OTHER_DELETE_ERROR ;
			return false;
        }
        errCode = DELETED_OK ;
        // An empty list fails the run without sending a reply.
        if (myEventDataListToDelete.size() == 0)
        {
            errCode = OTHER_DELETE_ERROR ;
            return(false);
        }
        int nFunction = ((Integer) myEventDataListToDelete.elementAt(0)).intValue();
        try
        {

            if (nFunction == this.GET_SERVICE_EVENT_LIST)
            {    // call this to get the service event id list in db
                myEventDataListToDelete = getServiceEventList();
            }  // end of "if (nFunction == this.GET_SERVICE_EVENT_LIST)"
            else if (nFunction == this.DELETE_EVENT_LIST)
            {
                // The delete layout is [2, count, Integer[] alert ids, Integer view model id], and
                // count bounds the loop. For example, [2, 2, {17, 42}, 5] removes alerts 17 and 42
                // and then fires a refresh carrying 5.
                int nSize = ((Integer) myEventDataListToDelete.elementAt(1)).intValue();
                Integer [] indexList = (Integer []) myEventDataListToDelete.elementAt(2);
                // Sent with the refresh request so that only the proper client is refreshed
                viewModelId = (Integer) myEventDataListToDelete.elementAt(3);
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(delEventDebug, 10, "Deleting Event list, nSize =  " + nSize);
                for (int i =0; i < nSize; i++)
                {
                    int noticeId = indexList[i].intValue ();
                    boolean bret = false;
                    //Security is handled by the alertcontroller
                    try {
                        // A fresh transaction is built from the requesting user's object id for
                        // each alert, so the controller applies that user's rights. A failure on
                        // one id does not stop the loop.
                        MxUser delUser = event.getSession().getUser();
                        MxTransaction transaction = new MxCoreTransaction(delUser.getObjectID());
                        delAlertObj = AlertController.getDefaultController().getAlert(noticeId);
                        AlertController.getDefaultController().removeAlert(transaction, delAlertObj);
						bret = true;
                    }
                    catch(InvalidAlertException invalex)
                    {
                        delEventDebug.log(5,"Error on alert removal ");
                        delEventDebug.exception(invalex);
                        errCode = XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY;
                    }						
                    catch(MxException ex)
                    {
                        delEventDebug.log(5,"Error on alert removal ");
                        delEventDebug.exception(ex);
                        errCode = OTHER_DELETE_ERROR ;
                    }
                    // A failure while closing only sets OTHER_DELETE_ERROR; the loop goes on to
                    // the next id.
                    try {
                    	if (statement != null)
                    		statement.close();
                    	statement = null;
                    }
                    catch(Exception c) {
                    	DebugOutput.log(delEventDebug, 5, "error delete notices " + c);
                    	errCode = OTHER_DELETE_ERROR ;
                    }
                }  //end of "for (int i = 0;  .... loop
                // The payload becomes empty on success, or a single Integer error code. For
                // example, if only id 42 raised InvalidAlertException, the reply carries [2].
                myEventDataListToDelete.clear ();
                if(DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 10, "DeleteEvent: deleteEventList size = " + myEventDataListToDelete.size ());
                if (errCode != DELETED_OK){
                    myEventDataListToDelete.addElement(new Integer(errCode));
                    if(DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 10, "DeleteEvent: ErrorCode = " + errCode );
                }
            }   //end of "if (nFunction == this.DELETE_EVENT_LIST)""
        }
        catch (Exception e)
        {
            // Any other exception, such as a bad cast or an index out of range, makes the reply
            // payload [OTHER_DELETE_ERROR]. errCode is left as it was, so the return value still
            // follows errCode.
            DebugOutput.log(delEventDebug, 5, "error delete notices2 " + e);
            myEventDataListToDelete.clear ();
            myEventDataListToDelete.addElement(new Integer(OTHER_DELETE_ERROR));
        }
        // The reply is fired for every function code; for an unknown code the request data is sent
        // back unchanged.
        NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.DeleteEventListResponse", this.myEventDataListToDelete, this.event, null);
        InterconnectEngine.maEngine.fireEvent(nae);

        // The literal 2 is DELETE_EVENT_LIST. The refresh is fired even when some deletions
        // failed.
        if (nFunction == 2)
        {   //fire a request to refresh the event lists for UI clients.
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.RefreshEventList", viewModelId);
            InterconnectEngine.maEngine.fireEvent(rm);
            if(DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 10, " time stamp after fire refresheventlist event :" + java.lang.System.currentTimeMillis());
        }
        // Returns true only when errCode stayed DELETED_OK through the whole run.
        if (errCode==DELETED_OK)
        	return bRet;
        else 
			return false;
	}

    public Vector getServiceEventList()
    {
        // Only column 1 of each row is read, as an int id.
        String sqlstr = "select * from ServiceNotices";
        Statement stmt = null;
        ResultSet rs = null;
        Vector list = null;
        int	SnoticeId = 0;
    // query ServiceNotices for serviceid and save in a vector
        try
        {
            // Uses the shared connection, so this call needs constructionStarting to have run
            // first.
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sqlstr);
            list = new Vector();
            while(rs.next())
            {
                SnoticeId = rs.getInt(1);
                list.addElement(new Integer(SnoticeId));
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(delEventDebug, 10, "Service event Id = " + SnoticeId);
            }
        }
        catch (SQLException e)
        {
            DebugOutput.log(delEventDebug, 15, "Select Service Notice from table. \n");
            // On a query failure the method returns null, and that null becomes the reply payload
            // for function code 1.
            list = null;
        }
		finally {
			// The result set is closed before its statement. A failure while closing is logged and
			// does not change the returned list.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException e) {
				DebugOutput.log(delEventDebug, 15,
								"Select Service Notice from table. \n");
			}
		}
        return (list);
    }

}
