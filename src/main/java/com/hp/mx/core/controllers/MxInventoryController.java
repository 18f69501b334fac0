package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.comparison.MxDBWrapper;
import com.hp.mx.core.tools.comparison.MxDiffCategory;
import com.hp.mx.core.tools.comparison.MxDiffReport;
import com.hp.mx.core.tools.comparison.MxDiffReportParams;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/*
 * Controller for all inventory related calls
 *
 */
public class MxInventoryController extends MxController {

    /**
     * Lazily created by getDefaultController under the class lock; stays null after a failed
     * construction, so the next call retries.
     */
    private static MxInventoryController ourController = null;
    private static final MxTracer DEBUG = new MxTracer(MxInventoryController.class);
    private MxDBWrapper myDBWrapper = null;
    // mapping for sessionID --> MxDiffReport
    private Map myDiffReport = Collections.synchronizedMap(new HashMap());
    private MxSessionManager mySessionManager;


    /**
     * Private Constructor
     *
     * @exception MxObjectPersistenceException If unable to create the
     *                                         database wrapper.
     */
    private MxInventoryController()
            throws MxObjectPersistenceException {
        String METHOD_NAME = "MxInventoryController()";
        DEBUG.enter(METHOD_NAME);

        myDBWrapper = new MxDBWrapper();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the shared controller instance, creating it on first use.
     *
     * @return the controller, or null if it could not be created
     */
    public static synchronized MxInventoryController getDefaultController() {
        // A construction failure is swallowed here, so callers must be ready for a null return.
        if (null == ourController) {
           try {
                   ourController = new MxInventoryController();
           } catch (MxObjectPersistenceException ex) {
                   ourController = null;
           }
        }

        return ourController;
    }

    /**
     * This method collects a list of snapshots for the node in its history
     * @param transaction
     * @param nodeObjID
     * @return
     */
    public List getNodeSnapshots(MxTransaction transaction,
                                 MxObjectID nodeObjID) {

        ArrayList snapshots = new ArrayList();

        String METHOD_NAME = "getNodeSnapshots";
        DEBUG.enter(METHOD_NAME);

        if (null == nodeObjID) {
            DEBUG.log("Passed null object of MxObjectID");
            DEBUG.exit(METHOD_NAME);
            return snapshots;
        }

        // The LUID is narrowed to int before the long overload widens it back, so a LUID beyond
        // the int range arrives as a different node ID.
        int nodeID = (int)nodeObjID.getGUID().getLUID();
        String nodeName = nodeObjID.getObjectName().toString();

        return getNodeSnapshots(transaction, nodeID, nodeName);
    }

    /**
     * This method collects a list of snapshots for the node in its history
     * @param transaction
     * @param nodeLUID
     * @param nodeName
     * @return
     */
    public List getNodeSnapshots(MxTransaction transaction,
                                 long nodeLUID, String nodeName) {

        MxNodeSnapshot obj = null;
        ArrayList snapshots = new ArrayList();
        long snapshotID;
        long collectionTime;
        int  returnCode;
        String tag;
        String status;
        String description;
        int  dataAvailable;

        String METHOD_NAME = "getNodeSnapshots(long, String)";
        DEBUG.enter(METHOD_NAME);

        String tableName = "NodeSnapshot";

        try {
            // The node ID is quoted as a string literal here but not in getNodeSnapshot; rows come
            // back sorted by Tag.
            String selectStat = "Select * from " +
                                tableName +
                                " where nodeID ='" +
                                nodeLUID +
                                "' order by Tag;";

            DEBUG.log(selectStat);

            ResultSet rs = myDBWrapper.read(selectStat);

            // One MxNodeSnapshot per row; the node ID and name come from the arguments, not from
            // the row.
            while (rs.next()) {
                obj = new MxNodeSnapshot();

                // retrieve snapshotID
                snapshotID = rs.getLong("SnapshotID");
                obj.setSnapshotID(snapshotID);
                // retrieve tag
                tag = rs.getString("Tag");
                obj.setTag(tag);
                // retrieve description
                description = rs.getString("Description");
                // retrieve collection datatime
                collectionTime = rs.getLong("CollectionDateTime");
                obj.setCollectionDateTime(collectionTime);
                // retrieve return code
                returnCode = rs.getInt("ReturnCode");
                obj.setReturnCode(returnCode);
                // retrieve status
                status = rs.getString("Status");
                obj.setStatus(status);
                // retrieve data available
                dataAvailable = rs.getInt("DataAvailable");
                obj.setDataAvailable(dataAvailable);

                obj.setDescription(description);
                obj.setNodeID(nodeLUID);
                obj.setNodeName(nodeName);

                DEBUG.log("Add snapshot " +
                        snapshotID +
                        " with description: " +
                        description);

                // add obj to the array list
                snapshots.add(obj);
            }

            rs.close();
        } catch (SQLException ex) {
            // Any failure is only logged, so the caller gets whatever rows were read before it,
            // possibly an empty list.
            DEBUG.exception(ex);
        } catch (Exception ex) {
            DEBUG.exception(ex);
        } finally {
            DEBUG.exit(METHOD_NAME);
            // The connection is released on every path, including after an exception.
            myDBWrapper.releaseConnection();
        }

        // return the array list
        return snapshots;
    }


    /**
     * This method retrieves a single snapshot of the node
     * @param transaction
     * @param nodeID
     * @param nodeName
     * @param snapshotID
     * @return
     */
    public MxNodeSnapshot getNodeSnapshot(MxTransaction transaction,
                                 long nodeID, String nodeName, long snapshotID) {

        String  tag;
        String  status;
        String  description;
        int     dataAvailable;
        int     returnCode;
        long    collectionTime;

        String METHOD_NAME = "getNodeSnapshot(long,String,long)";
        DEBUG.enter(METHOD_NAME);

        // The IDs and name are set before the query, so a snapshot carrying them is returned even
        // when no row matches or the read fails.
        MxNodeSnapshot nodeSnapshot = new MxNodeSnapshot();

        String tableName = "NodeSnapshot";

        // set nodeID
        nodeSnapshot.setNodeID(nodeID);
        // set nodeName
        nodeSnapshot.setNodeName(nodeName);
        // set snapshotID
        nodeSnapshot.setSnapshotID(snapshotID);

        // get bundle for theLocale
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.res.SnapshotComparison",
                                                     (transaction.getLocale()));
        try {
            String selectStat = "Select * from " +
                                tableName +
                                " where nodeID =" +
                                nodeID +
                                " AND " +
                                "SnapshotID =" +
                                snapshotID +
                                ";";

            DEBUG.log(selectStat);

            ResultSet rs = myDBWrapper.read(selectStat);

            // Only the first matching row is used; with no match, the other fields keep their
            // defaults.
            if (rs.next()) {
                DEBUG.log("Get the data");
                // retrieve tag
                tag = rs.getString("Tag");
                nodeSnapshot.setTag(tag);
                // retrieve description
                description = rs.getString("Description");
                nodeSnapshot.setDescription(description);
                // retrieve collection datatime
                collectionTime = rs.getLong("CollectionDateTime");
                nodeSnapshot.setCollectionDateTime(collectionTime);
                // retrieve return code
                returnCode = rs.getInt("ReturnCode");
                nodeSnapshot.setReturnCode(returnCode);
                // retrieve status
                status = rs.getString("Status");
                nodeSnapshot.setStatus(status);
                // retrieve data available
                dataAvailable = rs.getInt("DataAvailable");
                nodeSnapshot.setDataAvailable(dataAvailable);

                // if no description, show default description based
                // on mode of operation.
                // if in Single Instance mode
                if ((null == description) || (0 == description.length())) {
                    if (-1 == snapshotID) {
                        nodeSnapshot.setDescription(rb.
                                getString("SNAPSHOT_SINGLE_INSTANCE"));
                    } else {
                        nodeSnapshot.setDescription(rb.
                                getString("SNAPSHOT_HISTORICAL"));
                    }
                }

                DEBUG.log("Get snapshot " +
                        snapshotID +
                        " with description: " +
                        description);
            }

            rs.close();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            // Returning here still runs the finally block, so the connection is released.
            return nodeSnapshot;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            return nodeSnapshot;
        } finally {
            DEBUG.exit(METHOD_NAME);
            myDBWrapper.releaseConnection();
        }

        // return the snapshot
        return nodeSnapshot;
    }

    /**
     * This method gets a list of categories that are comparable for the
     * given OS.
     * @param transaction
     * @param osType
     * @return
     */
    public List getComparableCategory(MxTransaction transaction,
                                      String osType) {

        return MxDiffCategory.getKnownCategories(osType);
    }

    /**
     * This method determines the OS type of the given set of nodes
     * @param nodeList
     *
     * @return
     */
    public String getNodesOsType(MxTransaction transaction, List nodeList) {

        // Result is null for a null or empty list, the shared OS name when all nodes agree, and an
        // empty string once two names differ.
        String osType = null;

        if (null != nodeList) {
            Iterator it = nodeList.iterator();

            while (it.hasNext()) {
                String currentOS = ((MxNode)it.next()).getOSName();
                
                // check if the current OS is same as the previous ones
                if (null == osType) {
                    osType = currentOS;
                } else if (!osType.equalsIgnoreCase(currentOS)) {
                    // the current OS is not same as previous ones
                    osType = "";
                }
            }

            return osType;
        }
        
        return osType;
    }

    /**
     * This method compares a list of snapshots.
     * @param vCategory
     * @param vSnapshot
     * @return
     */
    public boolean compareSnapshots(MxTransaction transaction,
                                    List vCategory, List vSnapshot,
                                    String osType, int baseLine,
                                    Locale theLocale, int sessionID ) {

        String METHOD_NAME = "compareSnapShots(Vector,Vector)";

        MxDiffReportParams drp = new MxDiffReportParams();

        // set categories
        drp.setFilter(vCategory);

        // set locale
        drp.setLocale(theLocale);

        // set report format
        drp.setOutputType(MxDiffReportParams.OUTPUT_ALL);

        // set snapshots, with the base line first
        if (0 != baseLine) {
            // add the base line to the front
            ArrayList sortedSnapshot = new ArrayList();
            // Example: with 4 snapshots and baseLine 2, the order becomes [2, 0, 1, 3]; an
            // out-of-range baseLine leaves the order unchanged.
            for (int i = 0; i < vSnapshot.size(); i++) {
                if (i == baseLine) {
                    sortedSnapshot.add(0, ((vSnapshot.get(i))));
                } else {
                    sortedSnapshot.add((vSnapshot.get(i)));
                }
            }

            drp.setSnapshots(sortedSnapshot);
        } else {
            drp.setSnapshots(vSnapshot);
        }

        // set OS type
        drp.setOSType(osType);

        // invoke the diff report engine
        MxDiffReport diffReport = new MxDiffReport();
        boolean result = true;
        try {
            // If start throws, the report is marked done with the error text but is not stored, so
            // the status queries for this session fall back to their defaults.
            diffReport.setSessionID( sessionID);
            diffReport.setDiffReportParam(drp);
            diffReport.start();
        } catch (Exception ex) {
            result = false;

            diffReport.setIsDone(true);
            diffReport.setReportStatus("Unexpected Exception: " +
                                        ex.toString());
            return result;
        }

        // save the reference for futher action
        myDiffReport.put(new Integer(sessionID), diffReport);

        return result;
    }

    /**
     * This function tells whether the diff report of the session is done
     * @param sessionID
     * @return
     */
    public boolean isDiffReportDone(int sessionID) {

        // Unknown sessions report false, so a failed or removed report looks like one still
        // running.
        MxDiffReport diffEngine = (MxDiffReport)myDiffReport.get(new Integer(sessionID));

        if (null != diffEngine) {
           return diffEngine.isDone();
        }

        return false;
    }

    /**
     * This function returns the diff report status
     * @param sessionID
     * @return
     */
    public String getDiffReportStatus(int sessionID) {
        MxDiffReport diffEngine = (MxDiffReport)myDiffReport.get(new Integer(sessionID));

        if (null != diffEngine) {
           return diffEngine.getReportStatus();
        }

        // Returned for sessions with no stored report, including ones whose start failed.
        return "DIFF_ENGINE_UNKNOWN";
    }

    /**
     * This function returns the diff report time
     * @param sessionID
     * @return
     */
    public long getDiffReportTime(int sessionID) {
        MxDiffReport diffEngine = (MxDiffReport)myDiffReport.get(new Integer(sessionID));

        if (null != diffEngine) {
            return diffEngine.getReportTime();
        }

        // Zero signals that no report is stored for the session.
        return 0;
    }

    /**
     * This method takes care of the cleanup of diff report
     * @param sessionID
     */
    public void removeReports(int sessionID) {
        String METHOD_NAME = "removeReports(int)";
        DEBUG.enter(METHOD_NAME);

        // check if the object exists
        Integer sessionInt = new Integer(sessionID);
        MxDiffReport diffEngine = (MxDiffReport)myDiffReport.get(sessionInt);
        // Report directories are removed only for sessions that still have a stored report; the
        // map entry is removed either way.
        if (null != diffEngine) {
            DEBUG.log("Remove report directory.");
            // remove report directory
            MxDiffReport.removeReports(sessionID);
        }

        // remove the record from the mapping
        myDiffReport.remove(sessionInt);

        // clean up database connection
        myDBWrapper.releaseConnection();

        DEBUG.log(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }
}
