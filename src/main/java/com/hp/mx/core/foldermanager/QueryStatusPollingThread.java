package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/*
 * QueryStatusPollingThread.java
 * This class gets the status for a query.
 * The policy class instance passed defines the type of calculation that
 * is done to determine the status of this query
 */
public class QueryStatusPollingThread implements Runnable {

    private QueryStatusPolicy statusPolicy = null;

    /**
     * Never read in the shown code.
     */
    private int queryRunRate = 0;
    private int viewId = -1;
    private int userId = -1;
    private int pollingRate = 0;

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(QueryStatusPollingThread.class, "Folders");

    /**
     * @return int
     */
    public int getViewId() {
        return viewId;
    }

    /**
     * @return int
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @param viewID of type int
     */
    public void setViewId(int viewID) {
        //remember to do a check here for viewID
        viewId = viewID;
    }

    /**
     * @param userID of type int
     */
    public void setUserId(int userID) {
        //remember to do a check here for userID
        userId = userID;
    }

    /**
     * @param QSP of type QueryStatusPolicy
     */
    public void setPolicyClassInstance(QueryStatusPolicy QSP) {
        this.statusPolicy = QSP;
    }

    /**
     * @param rate of type int
     */
    public void setPollingRate(int rate) {
        pollingRate = rate;
    }

    /**
     * Resets to the state where run will not query, since userId is -1; statusPolicy becomes null,
     * so a policy must be set again before reuse.
     */
    public void clearParams() {

        statusPolicy = null;

        viewId = -1;
        userId = -1;
        pollingRate = 0;

    }

    /** When an object implements interface <code>Runnable</code>, it's
     * used to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     */
    public void run() {

        String query = null;

        boolean statusChanged = false;
        boolean extractionWorked = false;

        DebugOutput.log(debugSubsystem, 30, "QueryStatusPollingThread start for userid,viewid:" + userId + "," + viewId);

        // With userId -1 no query is built and run does nothing more, so the all-sessions branch
        // below cannot be reached from this path.
        if (userId != -1)

            query = statusPolicy.convertViewToQuery(viewId, userId);

        if (query != null) {

            Connection con = null;
            Statement s = null;
            ResultSet rSet = null;

            try {

                // The connection must be given back through releaseConnection rather than closed,
                // which the finally block does even when the query throws.
                con = DatabaseManager.getDefaultDatabase().getConnection("hp.mx.core.foldermanager.QueryStatusPollingThread");

                s = con.createStatement();

                rSet = MxQueryController.getDefaultController().runQueryWithResults(s, query);

                if (rSet != null) {
                    // extractionWorked stays false if the query returns no ResultSet or throws, so
                    // change detection is skipped for that poll.
                    extractionWorked = statusPolicy.extractData(rSet);
                }
            }

            catch (Exception e) {

                if (DebugOutput.debugEnabled)
                    DebugOutput.log(debugSubsystem, 0, "hp.mx.core.foldermanager.QueryStatusPollingThread: SQL query exception " + e);
            } finally {
                // Result set and statement are closed in one try, so a failure closing the result
                // set leaves the statement open; the connection release is in its own try so it
                // always runs.
                try {

                    // Close the result set

                    if (rSet != null)

                        rSet.close();

                    // Close the statement

                    if (s != null)

                        s.close();

                }
                catch (Exception ex) { //nothing
                }

                try {
                    // Release the connection

                    if (con != null) {

                        DatabaseManager.getDefaultDatabase().releaseConnection(con);

                    }

                }
                catch (SQLException ex) { //nothing
                }
            }

            DebugOutput.log(debugSubsystem, 0, "hp.mx.core.foldermanager.QueryStatusPollingThread: Query executed for view = " + viewId);

            if (extractionWorked) {

                // extract Data first, then call Policy !
                if (statusPolicy.statusChanged()) {

                    DebugOutput.log(debugSubsystem, 0, "hp.mx.core.foldermanager.QueryStatusPollingThread: Query status has changed for view = " + viewId + ". Sending an event.");

                    QueryId queryInfo = new QueryId();
                    queryInfo.setViewId(viewId);
                    queryInfo.setPollingRates(pollingRate);
                    queryInfo.setPolicyType(statusPolicy.getPolicyType());

                    Vector sessionIds = null;
                    if (userId == -1) {
                        // There is no particular userId associated with this query so we need to get all the sessions
                        // that have the same query
                        sessionIds = FolderQueryModule.getSessionList(queryInfo);
                    }
                    else {
                        sessionIds = new Vector();
                        sessionIds.add(new Integer(userId));
                    }

                    if (sessionIds != null) {
                        // The policy is cloned so the event keeps this poll's values while the
                        // live policy is overwritten by later polls.
                        StatusChangeEventObject eventObject = new StatusChangeEventObject(viewId, pollingRate, (QueryStatusPolicy) statusPolicy.clone(), sessionIds);

                        // build event to send
                        GenericEvent statusEvent = new GenericEvent(eventObject, "compaq.folders.FoldersStatusChange");
                        statusEvent.setData(eventObject);
                        InterconnectEngine.maEngine.fireEvent(statusEvent);
                    }
                }
                else
                    DebugOutput.log(debugSubsystem, 30, "QueryStatusPollingThread: status unchanged");

            }
        }
    }

}
