package com.hp.mx.core.foldermanager;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.ResultSet;

/*
 * QueryStatusPolicy.java
 *
 * A class that defines the status of the elements within a query and allows comparisons between the various sets of statuses obtained
 * when querying the database.
 */
public abstract class QueryStatusPolicy {

    private static final DebugSubsystem DEBUG = new DebugSubsystem(QueryStatusPolicy.class, "Folders");

    /**
     * These are the only values the subclasses accept in setPolicyType; the constructors pick one,
     * and policyType stays -1 otherwise.
     */
    public static final int QUERYPOLICYTYPE_SEVERITY = 1;
    public static final int QUERYPOLICYTYPE_EVENT = 2;
    public static final int QUERYPOLICYTYPE_CLUSTER = 3;

    protected int policyType = -1;
    /**
     * Initial value uses the DeviceStatusType scale even for subclasses that store AlertSeverity
     * values.
     */
    protected int overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
    protected int criticalNumber = 0;

    protected int oldOverallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
    protected int oldCriticalNumber = 0;

    protected boolean firstTime = true;

    public QueryStatusPolicy() {
        super();
    }
    /**
     * This method returns the type of the policy this implementation is
     */
    public int getPolicyType() {
        return policyType;
    }
    /**
     * This method sets the policy that this implementation is, a check is done
     * to ensure that the policy is one of those specified
     */
    public abstract boolean setPolicyType(int pType);
    /**
     * This method is the main user of this class, it
     * calculates the overall status and critical device
     * number from the passed ResultSet
     */
    public abstract boolean extractData(ResultSet rs);
    /**
     * This method takes a view or the query associated with the view and converts it into a filter query string that can be used at the back end
     */
    public abstract String convertViewToQuery(int viewId, int userID);
    /**
     * Shallow copy via Object.clone; it returns null if a subclass does not implement Cloneable,
     * so callers casting the result must expect null.
     */
    public Object clone() {

        Object o = null;

        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * This method finds if the calculated statistics differ from older ones
     * The primary difference is that the overallStatus or whether there are
     * any critical devices in the query have changed
     *
     *  Override this method if you want to provide finer grained notification
     */

    public boolean statusChanged() {
        DEBUG.log("QueryStatusPolicy::Status Changed()");
        boolean changed = false;

        // There is nothing to compare with for the first time! So it is changed
        if (firstTime == true) {
            changed = true;
            firstTime = false;

        }
        else {

            // Check if the policies need an update
            if ((overallStatus == oldOverallStatus)
                && (!((criticalNumber == 0) && (oldCriticalNumber > 0)))
                && (!((criticalNumber > 0) && (oldCriticalNumber == 0))))
                changed = false;
            else
                changed = true;

        }

        DEBUG.log("QueryStatusPolicy::Status Changed() oldoverallstatus=" + oldOverallStatus + "old criticalNumber = " + oldCriticalNumber);

        // Snapshot is updated on every call, so calling this twice after one extractData reports
        // no change on the second call.
        oldOverallStatus = overallStatus;
        oldCriticalNumber = criticalNumber;

        DEBUG.log("QueryStatusPolicy::Status Changed() overallstatus=" + overallStatus + "criticalNumber = " + criticalNumber);

        return changed;
    }
    /**
     * This method provides the status for the query
     */
    public StatusPair getData() {
        DEBUG.log("QueryStatusPolicy::getData() overallStatus=" + overallStatus + "criticalNumber = " + criticalNumber);
        // A new StatusPair is returned on each call, so callers get a snapshot of the current
        // values.
        StatusPair tempStatus = new StatusPair();
        tempStatus.setOverallStatus(overallStatus);
        tempStatus.setCriticalDeviceNumbers(criticalNumber);
        return tempStatus;

    }
}
