package com.hp.mx.core.foldermanager;

import java.io.Serializable;

/**
 * Identifies a live (polled) query of the folder manager: the view polled, the polling
 * rate in minutes and the type of status policy. FolderQueryModule keys its table of
 * polled views by it, so equality and hash code depend on these three values only.
 */
public class QueryId implements Serializable
{
    static final long serialVersionUID = 2301746683470196437L;

    /**
     * -1, 0 and -1 mark a QueryId whose values were not set.
     */
    private int myViewId = -1;
    private int myPollingRate = 0;
    private int myPolicyType = -1;

    public int getViewId()
    {
        return myViewId;
    }

    public void setViewId(int viewId)
    {
        myViewId = viewId;
    }

    /**
     * @return the polling rate in minutes
     */
    public int getPollingRate()
    {
        return myPollingRate;
    }

    /**
     * @param pollingRate the polling rate in minutes
     */
    public void setPollingRates(int pollingRate)
    {
        myPollingRate = pollingRate;
    }

    /**
     * @return the status policy type (a QueryStatusPolicy.QUERYPOLICYTYPE_ value)
     */
    public int getPolicyType()
    {
        return myPolicyType;
    }

    public void setPolicyType(int policyType)
    {
        myPolicyType = policyType;
    }

    /**
     * All three values must match, so the same view at another rate or policy is another query.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof QueryId))
        {
            return false;
        }
        QueryId other = (QueryId) obj;
        return myViewId == other.myViewId && myPollingRate == other.myPollingRate
            && myPolicyType == other.myPolicyType;
    }

    public int hashCode()
    {
        // Built from the same three fields as equals; view 5, rate 1, policy 2 give 31 * (31 * 5 +
        // 1) + 2 = 4838.
        return (31 * ((31 * myViewId) + myPollingRate)) + myPolicyType;
    }
}
