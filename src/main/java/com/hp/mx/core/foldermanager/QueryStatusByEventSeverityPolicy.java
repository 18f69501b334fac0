package com.hp.mx.core.foldermanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxUserController;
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
 * QueryStatusByEventSeverityPolicy.java
 * An implementation of QueryStatusPolicy. Defines the status of the query 
 * as a function of the event severities of the elements that match the query. The aggregated status is defined as following :
 *  If (criticalNumber > 0)
 *      overallStatus = CriticalStatus
 * else if (majorStatus > 0)
 *      overallStatus = MajorStatus
 * else if (minorStatus >0)
 *      overallStatus = MinorStatus
 * else if (warningStatus>0)
 *      overallStatus = WarningStatus
 * else if (inforStatus >0)
 *      overallStatus = InformationalStatus
 * else if (normalStatus >0)
 *      overallStatus = NormalStatus
 * else
 *      overallStatus = UnknownStatus
 *      criticaldevicenumbers can be extracted from the pair/triplets
 */
public class QueryStatusByEventSeverityPolicy extends QueryStatusPolicy implements Cloneable {

    /**
     * These constants come from AlertSeverity notice severities, not DeviceStatusType values, so
     * overallStatus here is on a different scale from QueryStatusBySeverityPolicy even though both
     * share the base field.
     */
    public static final int CRITICALSTATUS = AlertSeverity.CRITICAL.getNoticeSeverity();
    public static final int MAJORSTATUS = AlertSeverity.MAJOR.getNoticeSeverity();
    public static final int MINORSTATUS = AlertSeverity.MINOR.getNoticeSeverity();
    public static final int WARNINGSTATUS = AlertSeverity.WARNING.getNoticeSeverity();
    public static final int NORMALSTATUS = AlertSeverity.OK.getNoticeSeverity();
    public static final int UNKNOWNSTATUS = AlertSeverity.UNKNOWN.getNoticeSeverity();
    public static final int INFORMATIONAL = AlertSeverity.INFORMATIONAL.getNoticeSeverity();

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(QueryStatusByEventSeverityPolicy.class, "Folders");

public QueryStatusByEventSeverityPolicy() {
    super();
    // The type is fixed at construction; setPolicyType only accepts this same value, so a policy
    // can never switch kind after creation.
    policyType = QUERYPOLICYTYPE_EVENT;
    firstTime = true;

}
public boolean setPolicyType(int pType) {
    if (pType != QUERYPOLICYTYPE_EVENT)
        return false;
    else {
        policyType = QUERYPOLICYTYPE_EVENT;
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
        // The user lookup result is never used below; only curUserId is passed on, so a failed
        // lookup does not stop the query from being built.
        curUserId = new MxObjectID(new MxUser(), userID);
        user = MxUserController.getDefaultController().getUser(curUserId);
    }
    catch (MxException e) {
        user = null;
    }

    // Any missing link in the view, group, filter builder chain yields null, and the polling
    // thread then skips the database query entirely.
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
    // Counts start at zero on every call, so each poll reflects only the rows of this ResultSet;
    // criticalNumber is the one counter kept on the object for getData and statusChanged.
    int majorStatus = 0;
    int minorStatus = 0;
    int warningStatus = 0;
    int normalStatus = 0;
    int unknownStatus = 0;
    int inforStatus = 0;

    // Starts at UNKNOWN, but it is overwritten by every row and never read after the loop.
    int status = AlertSeverity.UNKNOWN.getNoticeSeverity();

    // first reset all statuses
    criticalNumber = 0;

    try {

        // An empty ResultSet leaves every count at zero, so the result is UNKNOWN with
        // criticalNumber 0 and the method still returns true.
        while (rs.next()) {

            // The status is read from the second column
            status = rs.getInt(2);

            // Critical rows are counted only in criticalNumber and never in the other counters;
            // for example, 2 critical and 5 major rows give criticalNumber 2 and overall CRITICAL.
            if (status == CRITICALSTATUS) {
                criticalNumber++;

            }
            else {
                // Any value outside the known severities is counted as unknown, and unknown counts
                // never raise the overall status above UNKNOWN.
                if (status == MAJORSTATUS)
                    majorStatus++;
                else if (status == MINORSTATUS)
                    minorStatus++;
                else if (status == WARNINGSTATUS)
                    warningStatus++;
                else if (status == NORMALSTATUS)
                    normalStatus++;
                else if (status == INFORMATIONAL)
                    inforStatus++;
                else if (status == UNKNOWNSTATUS)
                    unknownStatus++;
                else
                    unknownStatus++;
            }
        }

        // Critical status is a special status and should always
        // considered as Critical if provided
        if (criticalNumber > 0) {
            overallStatus = AlertSeverity.CRITICAL.getNoticeSeverity();
        }

        // Now calculate the overall status

        else if (majorStatus > 0)
            overallStatus = AlertSeverity.MAJOR.getNoticeSeverity();
        else if (minorStatus >
            0)
            overallStatus = AlertSeverity.MINOR.getNoticeSeverity();
        else if (warningStatus >
            0)
            overallStatus = AlertSeverity.WARNING.getNoticeSeverity();
        else if (inforStatus >
            0)
            overallStatus = AlertSeverity.INFORMATIONAL.getNoticeSeverity();
        else if (normalStatus >
            0)
            overallStatus = AlertSeverity.OK.getNoticeSeverity();
        else
            overallStatus = AlertSeverity.UNKNOWN.getNoticeSeverity();

        // Level 30 debug output; the message reuses the other policy's class name.
        DebugOutput.log(debugSubsystem, 30, "QueryStatusBySeverityPolicy.extractData overallStatus, criticialstatus" + overallStatus + "," + criticalNumber);

        return true;
    }
    catch (Exception e) {
        // Any failure while reading rows returns false, leaving overallStatus unchanged from the
        // last successful poll but criticalNumber possibly partly counted, so callers must not use
        // the data.
        DebugOutput.log(debugSubsystem, 30, "QueryStatusBySeverityPolicy.extractData failed exception");
        return false;
    }

}
public Object clone() {
    return super.clone();
}
}
