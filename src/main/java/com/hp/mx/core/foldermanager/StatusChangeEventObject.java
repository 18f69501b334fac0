package com.hp.mx.core.foldermanager;

import java.util.Vector;

/**
 * The data of a "compaq.folders.FoldersStatusChange" event: the status of a polled view
 * changed. It carries the view, its polling rate, the status policy holding the new status
 * and the ids of the sessions interested in the view.
 */
public class StatusChangeEventObject
{
    private int myViewId;
    private int myPollingRate;
    /**
     * This policy holds the new status.
     */
    private QueryStatusPolicy myPolicyObject;
    private Vector mySessionIds;

    /**
     * @param viewId the view whose status changed
     * @param pollingRate its polling rate in minutes
     * @param policyObject the status policy holding the new status
     * @param sessionIds Integer ids of the interested sessions
     */
    public StatusChangeEventObject(int viewId, int pollingRate, QueryStatusPolicy policyObject, Vector sessionIds)
    {
        myViewId = viewId;
        myPollingRate = pollingRate;
        myPolicyObject = policyObject;
        // The Vector is kept as given, not copied, so later changes by the caller show through
        // getSessionIds.
        mySessionIds = sessionIds;
    }

    public int getViewId()
    {
        return myViewId;
    }

    public int getPollingRate()
    {
        return myPollingRate;
    }

    public QueryStatusPolicy getPolicyObject()
    {
        return myPolicyObject;
    }

    /**
     * @return the Integer ids of the interested sessions
     */
    public Vector getSessionIds()
    {
        // The same Vector that was passed in, not a copy.
        return mySessionIds;
    }
}
