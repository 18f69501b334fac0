package com.hp.mx.core.foldermanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.ResultSet;

/*
 * QueryStatusBySeverityPolicy.java
 * An implementation of QueryStatusPolicy. Defines the status of the query 
 * as a function of the status of the elements that match the query. The aggregated status is defined as following :
 *  If (majorStatus > 0)
 *      overallStatus = MajorStatus
 * else if (minorStatus >0)
 *      overallStatus = MinorStatus
 * else if (warningStatus>0)
 *      overallStatus = WarningStatus
 * else if (normalStatus >0)
 *      overallStatus = NormalStatus
 * else if (disabledStatus >0)
 *      overallStatus = DisabledStatus
 * else
 *      overallStatus = UnknownStatus
 *      criticaldevicenumbers can be extracted from the pair/triplets
 */
public class QueryStatusBySeverityPolicy extends QueryStatusPolicy implements Cloneable {

    /**
     * Values come from DeviceStatusType, the same scale as the UNKNOWN default in
     * QueryStatusPolicy.
     */
    public static final int CRITICALSTATUS = DeviceStatusType.CRITICAL.getStatusValue();
    public static final int MAJORSTATUS = DeviceStatusType.MAJOR.getStatusValue();
    public static final int MINORSTATUS = DeviceStatusType.MINOR.getStatusValue();
    public static final int WARNINGSTATUS = DeviceStatusType.WARNING.getStatusValue();
    public static final int NORMALSTATUS = DeviceStatusType.NORMAL.getStatusValue();
    public static final int UNKNOWNSTATUS = DeviceStatusType.UNKNOWN.getStatusValue();
    public static final int DISABLEDSTATUS = DeviceStatusType.DISABLED.getStatusValue();

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(QueryStatusBySeverityPolicy.class, "Folders");

    public QueryStatusBySeverityPolicy() {
        super();
        // The type is fixed at construction; setPolicyType only accepts this same value, so a
        // policy can never switch kind after creation.
        policyType = QUERYPOLICYTYPE_SEVERITY;
        firstTime = true;
    }
    public boolean setPolicyType(int pType) {
        if (pType != QUERYPOLICYTYPE_SEVERITY)
            return false;
        else {
            policyType = QUERYPOLICYTYPE_SEVERITY;
            return true;
        }
    }
    /**
     * This method takes a view or the query associated with the view and converts it into a filter query string that can be used at the back end
     */
    public String convertViewToQuery(int viewId, int userID) {
        String query;
        MxUser user = null;
        MxObjectID curUserId = null;

        // get the current user. This is used by getQueryForFolders
        try {
            // The looked-up user is never used; only curUserId reaches getQueryForFolders, so a
            // lookup failure still lets a query be built.
            curUserId = new MxObjectID(new MxUser(), userID);
            user = MxUserController.getDefaultController().getUser(curUserId);
        }
        catch (MxException e) {
            user = null;
        }

        // Any null in the view, group, filter builder chain returns null, which makes the polling
        // thread skip the query.
        View v = View.getView(viewId);

        if (v != null) {

            GroupObject group = v.getGroup();

            if (group != null) {
                FilterBuilder fb = group.getFilterBuilder();

                if (fb != null) {
                    query = fb.getQueryForFolders(curUserId);

                    return query;
                }
            }
        }

        return null;
    }
    /**
     * This method is the main user of this class, it
     * calculates the overall status and critical device
     * number from the passed ResultSet
     */
    public boolean extractData(ResultSet rs) {
        // Counters are local, so each call counts only the rows of this ResultSet; criticalNumber
        // is reset and kept on the object.
        int majorStatus = 0;
        int minorStatus = 0;
        int warningStatus = 0;
        int normalStatus = 0;
        int unknownStatus = 0;
        // There is no informational counter here, unlike the event policy; disabled is counted
        // instead.
        int disabledStatus = 0;

        int status = DeviceStatusType.UNKNOWN.getStatusValue();

        // first reset all statuses
        criticalNumber = 0;

        try {

            while (rs.next()) {

                // The status is read from the second column
                status = rs.getInt(2);

                // Critical rows only raise criticalNumber. Unlike the event policy, they never
                // affect overallStatus: 3 critical rows alone give overall UNKNOWN with
                // criticalNumber 3.
                if (status == CRITICALSTATUS) {
                    criticalNumber++;

                }
                else {
                    // Unrecognised values fall into unknownStatus, which never raises the overall
                    // status above UNKNOWN.
                    if (status == MAJORSTATUS)
                        majorStatus++;
                    else if (status == MINORSTATUS)
                        minorStatus++;
                    else if (status == WARNINGSTATUS)
                        warningStatus++;
                    else if (status == NORMALSTATUS)
                        normalStatus++;
                    else if (status == UNKNOWNSTATUS)
                        unknownStatus++;
                    else if (status == DISABLEDSTATUS)
                        disabledStatus++;
                    else
                        unknownStatus++;
                }
            }

            // Now calculate the overall status

            if (majorStatus > 0)
                overallStatus = DeviceStatusType.MAJOR.getStatusValue();
            else if (minorStatus >
                0)
                overallStatus = DeviceStatusType.MINOR.getStatusValue();
            else if (warningStatus >
                0)
                overallStatus = DeviceStatusType.WARNING.getStatusValue();
            else if (normalStatus >
                0)
                overallStatus = DeviceStatusType.NORMAL.getStatusValue();
            else if (disabledStatus >
                0)
                overallStatus = DeviceStatusType.DISABLED.getStatusValue();
            else
                overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();

            DebugOutput.log(debugSubsystem, 30, "QueryStatusBySeverityPolicy.extractData overallStatus, criticialstatus" + overallStatus + "," + criticalNumber);

            return true;
        }
        catch (Exception e) {
            // A read failure returns false, and the caller then skips change detection;
            // overallStatus keeps its previous value.
            DebugOutput.log(debugSubsystem, 30, "QueryStatusBySeverityPolicy.extractData failed exception");
            return false;
        }

    }
    public Object clone() {
        return super.clone();
    }
}
