package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The folder operations of the folder controller and the folder session manager, done
 * through one shared instance (fsm): the folders and their queries (through
 * FolderConfigurationModule), the status polling of the queries of the users' folders for
 * their open sessions (through FolderQueryModule), and the statuses it reports (through
 * FolderStatusModule). The int results are the FolderConfigurationModule error codes.
 */
public class FolderSessionModule
{
    /** The instance the folder controller and the folder session manager use. */
    public static FolderSessionModule fsm = new FolderSessionModule();

    /** Polling rate, in minutes, of the queries of a user's folders. */
    private static final int DEFAULT_POLLING_RATE = 1;

    /**
     * Uses the same subsystem name, "Folders", as FolderStatusModule, so both trace under one
     * switch.
     */
    private static final DebugSubsystem debugSubsystem = new DebugSubsystem(FolderSessionModule.class, "Folders");

    private final FolderConfigurationModule myConfigurationModule = new FolderConfigurationModule();

    private final FolderStatusModule myStatusModule = new FolderStatusModule();

    /** Integer session id to the Vector of QueryIds polled for the session. */
    private final Map mySessionQueries = new HashMap();

    /**
     * Adds a folder under a parent folder.
     */
    public int addFolder(String parentMenuId, String folderName, int userId, Locale locale)
    {
        return myConfigurationModule.addFolder(parentMenuId, folderName, userId, locale);
    }

    /**
     * Deletes a folder, with what it holds.
     */
    public int deleteFolder(String folderMenuId, int userId, Locale locale)
    {
        return myConfigurationModule.deleteFolder(folderMenuId, userId, locale);
    }

    /**
     * Adds queries to folders.
     *
     * @param queryInfoVector AddQueryInfo of each query to add
     * @return FolderNoError, or the error of the first query that could not be added (the
     *         queries after it are not added)
     */
    public int addFolderQuery(Vector queryInfoVector)
    {
        // Stops at the first failure; queries added before it stay added and are not rolled back.
        for (Iterator iter = queryInfoVector.iterator(); iter.hasNext();)
        {
            AddQueryInfo info = (AddQueryInfo) iter.next();
            int status = myConfigurationModule.addFolderQuery(info.getFolderMenuId(), info.getQueryName(),
                info.getViewId(), info.getUserId(), info.getLocale(), info.getShowStatusFlag());
            if (status != FolderConfigurationModule.FolderNoError)
            {
                DebugOutput.log(debugSubsystem, 10, "FolderSessionModule.addFolderQuery failed for "
                                + info.getQueryName() + " status " + status);
                return status;
            }
        }
        return FolderConfigurationModule.FolderNoError;
    }

    /**
     * Adds the folder tree of a new user.
     */
    public int addFolderUser(MxUser user, Locale locale)
    {
        return myConfigurationModule.addFolderUser(user, locale);
    }

    /**
     * Deletes the folder tree and the kept query statuses of a user that was removed.
     */
    public int deleteFolderUser(MxUser user, int userId, Locale locale)
    {
        // The statuses are dropped before the folder tree and even when deleteFolderUser then
        // returns an error.
        myStatusModule.removeUser(userId);
        return myConfigurationModule.deleteFolderUser(user, locale);
    }

    /**
     * Starts polling the status of the queries in the folders of the user of a session that
     * was opened.
     *
     * @param sessionId the id of the session
     * @param user the user of the session
     */
    public void addFolderSession(int sessionId, MxUser user)
    {
        // With no user nothing is polled or recorded, so deleteFolderSession later takes its
        // deleteQueriesForSession path.
        if (user == null)
        {
            return;
        }
        // The list holds view ids as Numbers, hence the cast below; no views means nothing to poll
        // and no entry.
        Vector viewIds = myConfigurationModule.getQueryList(user.getUserId());
        if (viewIds == null || viewIds.isEmpty())
        {
            return;
        }
        Vector queries = new Vector(viewIds.size());
        for (Iterator iter = viewIds.iterator(); iter.hasNext();)
        {
            QueryId queryId = new QueryId();
            queryId.setViewId(((Number) iter.next()).intValue());
            // Every folder query is polled each minute with the severity policy; QueryId equality
            // includes both, so a lookup must use the same values.
            queryId.setPollingRates(DEFAULT_POLLING_RATE);
            queryId.setPolicyType(QueryStatusPolicy.QUERYPOLICYTYPE_SEVERITY);
            queries.add(queryId);
        }
        // The session is recorded only when addQuery succeeded, so the map holds exactly the
        // QueryIds that were registered.
        if (FolderQueryModule.addQuery(sessionId, queries))
        {
            // mySessionQueries is a plain HashMap; every read and write of it is done under its
            // own lock.
            synchronized (mySessionQueries)
            {
                mySessionQueries.put(new Integer(sessionId), queries);
            }
        }
        else
        {
            DebugOutput.log(debugSubsystem, 10, "FolderSessionModule.addFolderSession could not poll the queries of session "
                            + sessionId);
        }
    }

    /**
     * Stops polling the queries of a session that was closed.
     *
     * @param sessionId the id of the session
     * @param user the user of the session
     */
    public void deleteFolderSession(int sessionId, MxUser user)
    {
        Vector queries;
        synchronized (mySessionQueries)
        {
            // The entry is taken out under the lock and FolderQueryModule is called after it, so
            // that call never runs while the map is locked.
            queries = (Vector) mySessionQueries.remove(new Integer(sessionId));
        }
        if (queries != null)
        {
            FolderQueryModule.deleteQuery(sessionId, queries);
        }
        else
        {
            // No recorded queries (no user, no views, or a failed addQuery): falls back to
            // whatever is registered under the session id.
            FolderQueryModule.deleteQueriesForSession(sessionId);
        }
    }

    /**
     * Stores the new status of a polled view for a user.
     *
     * @param cnt the number of times the status was reported before (kept with the status
     *        only for tracing)
     * @param init true when the status is an initial one that does not replace a stored one
     */
    public int addQueryStatus(int viewId, int userId, int pollingRate, int policyType, int status,
                              int critStatus, int cnt, boolean init)
    {
        // cnt goes only into this trace; it is not stored.
        DebugOutput.log(debugSubsystem, 30, "FolderSessionModule.addQueryStatus view " + viewId + " user " + userId
                        + " report " + cnt);
        // init true keeps a status already stored; the result is always FolderNoError.
        return myStatusModule.setQueryStatus(userId,
            new QueryStatus(viewId, pollingRate, policyType, status, critStatus), init);
    }

    /**
     * Sends the new status of a view to the user's sessions as an automation event.
     *
     * @param user the user whose sessions are notified
     * @param event the name of the event
     * @param qStatus the new status
     */
    public void sendChangeNotification(MxUser user, String event, QueryStatus qStatus)
    {
        // A missing user is logged and the event dropped; qStatus must not be null, as the log
        // reads its view id.
        if (user == null)
        {
            DebugOutput.log(debugSubsystem, 10, "FolderSessionModule.sendChangeNotification: no user for view "
                            + qStatus.getViewId());
            return;
        }
        GenericEvent statusEvent = new GenericEvent(user, event, qStatus);
        InterconnectEngine.maEngine.fireEvent(statusEvent);
    }
}
