package com.hp.mx.core.foldermanager;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the last known status of the polled views (QueryStatus), per view and user, as
 * the folder session manager reports the status changes that the polling threads find.
 */
public class FolderStatusModule
{
    private static final DebugSubsystem debugSubsystem = new DebugSubsystem(FolderStatusModule.class, "Folders");

    /** "viewId:userId" to the last QueryStatus of the view for the user. */
    private final Map myStatusTable = new HashMap();

    /**
     * Stores the status of a view for a user.
     *
     * @param userId the user the status is kept for
     * @param status the new status of the view
     * @param init true to keep a status that is already stored (the status is only an
     *        initial one), false to replace it
     * @return FolderConfigurationModule.FolderNoError
     */
    public synchronized int setQueryStatus(int userId, QueryStatus status, boolean init)
    {
        // For example view 12 and user 7 give the key "12:7".
        String key = key(status.getViewId(), userId);
        // A status is stored unless it is initial and one is already kept, so an initial status
        // never overwrites but does fill an empty slot.
        if (!(init && myStatusTable.containsKey(key)))
        {
            myStatusTable.put(key, status);
            DebugOutput.log(debugSubsystem, 30, "FolderStatusModule.setQueryStatus view,user,status "
                            + status.getViewId() + "," + userId + "," + status.getOverallStatus());
        }
        return FolderConfigurationModule.FolderNoError;
    }

    /**
     * Forgets the statuses kept for a user.
     */
    public synchronized void removeUser(int userId)
    {
        // The leading colon stops a partial match: the suffix ":7" matches "12:7" but not "12:17".
        String suffix = ":" + userId;
        for (Iterator iter = myStatusTable.keySet().iterator(); iter.hasNext();)
        {
            if (((String) iter.next()).endsWith(suffix))
            {
                // Removing through the iterator is what keeps the loop from failing on the changed
                // key set.
                iter.remove();
            }
        }
    }

    private static String key(int viewId, int userId)
    {
        return viewId + ":" + userId;
    }
}
