package com.hp.mx.core.foldermanager;

import java.io.Serializable;

/**
 * The last known status of a polled view, as it is stored for a user and sent to the
 * user's sessions in a "compaq.folders.FoldersStatusChangeResult" event.
 */
public class QueryStatus implements Serializable
{
    static final long serialVersionUID = -5299415062419432810L;

    /**
     * There are no setters, so a stored status changes only by being replaced with a new
     * QueryStatus.
     */
    private int myViewId;
    private int myPollingRate;
    private int myPolicyType;
    private int myOverallStatus;
    private int myCriticalDeviceNumbers;

    /**
     * @param viewId the view
     * @param pollingRate its polling rate in minutes
     * @param policyType the type of status policy that worked the status out
     * @param overallStatus the overall status of the view's elements
     * @param criticalDeviceNumbers the number of critical elements
     */
    public QueryStatus(int viewId, int pollingRate, int policyType, int overallStatus, int criticalDeviceNumbers)
    {
        // The values are kept as given; nothing is checked or worked out here.
        myViewId = viewId;
        myPollingRate = pollingRate;
        myPolicyType = policyType;
        myOverallStatus = overallStatus;
        myCriticalDeviceNumbers = criticalDeviceNumbers;
    }

    public int getViewId()
    {
        return myViewId;
    }

    public int getPollingRate()
    {
        return myPollingRate;
    }

    public int getPolicyType()
    {
        return myPolicyType;
    }

    public int getOverallStatus()
    {
        return myOverallStatus;
    }

    public int getCriticalDeviceNumbers()
    {
        return myCriticalDeviceNumbers;
    }
}
