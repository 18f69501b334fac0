package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ComputeTaskQueryDeltas {
    /**
     * The class object is looked up once by name and cached in cachedClass for the debug
     * subsystem.
     */
    private static final DebugSubsystem myDebug = new DebugSubsystem((ComputeTaskQueryDeltas.cachedClass == null) ? (cachedClass = classForName("com.hp.mx.core.taskmanager.ComputeTaskQueryDeltas")) : ComputeTaskQueryDeltas.cachedClass);
    private TaskController myTaskController = null;
    private MxGroupController groupController = null;
    private MxQueryController myQueryController;
    MxUserController userController;
    private List myCurTaskList = null;
    private HashMap myCurTaskListHash = null;
    private HashMap lastRunContents;
    private MxNode ourNodeForIds = new MxNode();
    private static long lastVacuumTime;
    /**
     * The flag values 1 and 2 are chosen so their sum (3) marks a pair present in both runs; the
     * string forms are spliced into the insert SQL and must match the int values.
     */
    private static final int OLD_FLAG_PREVIOUS_RESULTS = 1;
    private static final String OLD_FLAG_PREVIOUS_RESULTS_STR = "1";
    private static final int OLD_FLAG_CURRENT_RESULTS = 2;
    private static final String OLD_FLAG_CURRENT_RESULTS_STR = "2";
    private static final String INDEXES = "CREATE INDEX PK_taskcontents ON taskQueryContents(TaskId)";
    /**
     * Stage 1 drops the previous results (OldFlag 1); stage 2 then relabels the current results
     * (OldFlag 2) as previous, so the order of the two stages must not be swapped.
     */
    private static final String CLEANUP_STAGE1 = "delete from taskQueryContents where OldFlag = 1";
    private static final String CLEANUP_STAGE2 = "update taskQueryContents set OldFlag= 1";
    /**
     * Rows from both runs are summed per task, notice and device; a pair present in both runs sums
     * to 1 + 2 = 3 and is dropped, so only rows with sum 1 (previous run only) or 2 (current run
     * only) come back, ordered by task so each task's rows are contiguous.
     */
    private static final String DIFFERENCES = "select TaskId, NoticeId, DeviceKey, sum(OldFlag) from taskQueryContents  group by Noticeid, TaskId, DeviceKey  having  sum(OldFlag) != 3 order by TaskId";
    /*###################*/
    /*## Construtor  ####*/
    /*###################*/

    protected ComputeTaskQueryDeltas() {
        try {
            this.myTaskController = TaskController.getDefaultController();
            this.myQueryController = MxQueryController.getDefaultController();
            this.groupController = MxGroupController.getDefaultController();
            this.userController = MxUserController.getDefaultController();
        } catch (Exception ex) {
            myDebug.error("task query delta cannot get a reference to the user controller ");
        }
    }

    /**
     * 
     * setBaseLine This routine is used to create a baseline of the Task query results for all of the current tasks
     * that have a schedule. It assumes that the items are good to go
     * 
     */
    protected void setBaseLine(List curTasksWithAddOrRemovedSchedules) {

        TaskObject aTask;
        assert curTasksWithAddOrRemovedSchedules != null;
        // reset current list of tasks

        myCurTaskList = curTasksWithAddOrRemovedSchedules;
        // The lock on ourNodeForIds guards lastRunContents, which setBaseLine,
        // resetSingleTaskBaseline and getRunnableTasksThatHaveDeltas all replace or modify.
        synchronized (this.ourNodeForIds) {
        	lastRunContents = runAllTaskDeltaQueries();
        }

        try {
            Iterator iter = myCurTaskList.iterator();
            while (iter.hasNext()) {
                aTask = (TaskObject) iter.next();
                // Only tasks with a query get the has-run flag; a task targeting only a group
                // keeps its flag false here, and getRunnableTasksThatHaveDeltas skips tasks whose
                // flag is not set.
                if (aTask.getQueryId() != 0) {
                    aTask.getSchedule().setHasRunDeltasFlag(true);
                }
            } // end while for each of the tasks in the list of tasks
        } catch (Exception ex) {
            myDebug.error("generate Task Query deltas baseline error on  ");
            myDebug.exception(ex);
        }

    }

    /**
     * 
     * resetSingleTaskBaseline. Re runs a single task to pick up current membership.
     * 
     */
    public void resetSingleTaskBaseline(TaskObject aTask) {

        // only tasks with schedule type 1 or 2 keep a delta baseline

        if (aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS || aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS) {
            synchronized (this.ourNodeForIds) {
            	HashSet aTasksResults = runSingleTaskDelta(aTask);
            	lastRunContents.put(aTask.getObjectID(), aTasksResults);
            	aTask.getSchedule().setHasRunDeltasFlag(true);
            }
        }
    }

    /**
     * 
     * setCurrentTasksToCheck Sets the list of tasks to do the deltas on. The keyed hash map is reset here and
     * filled later so the task can be easily found by its key
     * 
     */
    protected synchronized void setCurrentTasksToCheck(List curTaskList) {
        // The keyed map starts empty and is filled by buildQueries42 on a non-baseline run;
        // getRunnableTasksThatHaveDeltas42 reads it to find a task from its key in the differences
        // result.
        this.myCurTaskList = curTaskList;
        this.myCurTaskListHash = new HashMap();
    }

    /**
     * 
     * This routine runs all of the deltas and puts the results in a HashMap that is returned. The key in the map is
     * the object id of the task and the contents are the HashSet of TaskTargetData that the task is supposed to cover.
     * 
     */
    private final HashMap runAllTaskDeltaQueries() {
        HashMap currentContents = new HashMap();
        TaskObject aTask;
        myDebug.fine("generate Task Query:  Building the current contents/results for results  ");
        /* run each query and add the contents to result hash map */
        Iterator iter = myCurTaskList.iterator();
        while (iter.hasNext()) {
            aTask = (TaskObject) iter.next();
            HashSet aTasksResults = runSingleTaskDelta(aTask);
            // hash map is keyed on the object id of the task
            currentContents.put(aTask.getObjectID(), aTasksResults);
        } // end while for each task

        return currentContents;
    }

    /**
     * 
     * This routine runs the deltas for a particular task It returns a HashSet full of TaskTargetData objects. The
     * returned hash set will be empty if the task has not target or an error occurs.
     * 
     */
    private HashSet runSingleTaskDelta(TaskObject aTask) {
        HashSet aTasksResults = new HashSet(); /* hold results */
        ResultSet rs = null;
        Statement stmt = null;
        Connection conn = null;
        StringBuffer batchSql = new StringBuffer(4096);
        int alertId = 0;
        int nodeKey = 0;
        String sqlStr;

        // A group that is not of class 21 is resolved straight to its node keys with no SQL query;
        // each result has alert id 0, so only the node is compared between runs.
        if (aTask.getGroupLUID() != 0 && !MxGUID.isIdentifiableClass(aTask.getGroupLUID(), MxIdentifiable.MXQUERY_CLASS_ID)) {

            try {

                MxTransaction collectionTransaction = null;
                // A user-defined task resolves the group as its owner, so the members seen are the
                // ones the owner may see; an unknown or badly named owner gives an empty set,
                // which later makes every previous target look removed.
                if (!aTask.getIsSystemDefined()) {
                    String curTaskUser = aTask.getTaskOwner();
                    try {
                        MxObjectID curUserID = new MxObjectID(new MxUserName(curTaskUser));
                        MxUser taskUser = this.userController.getUser(curUserID);
                        collectionTransaction = new MxCoreTransaction(taskUser.getObjectID());
                    } catch (MxUndefinedUserException ex2) {
                        myDebug.exception(ex2);
                        // return no targets for this task (in a delta run)
                        return aTasksResults;
                    } catch (MxInvalidObjectNameException ex2) {
                        myDebug.exception(ex2);
                        return aTasksResults;
                    }

                } else {
                    collectionTransaction = new MxCoreTransaction();
                }

                // Node keys are boxed Integers; each becomes a target with alert id 0.
                Set allNodesKeys = this.groupController.getNodeKeys(collectionTransaction, new MxObjectID(new MxGUID(aTask.getGroupLUID())));
                Iterator iter = allNodesKeys.iterator();
                while (iter.hasNext()) {

                    Integer curNode = (Integer) iter.next();
                    TaskTargetData ttd = new TaskTargetData(curNode.intValue(), 0);
                    aTasksResults.add(ttd);

                }
                return aTasksResults;

            } catch (MxUndefinedGroupException ex1) {
                // the group was removed while the task was active for it
                myDebug.severe("Group no longer defined for task system " + aTask.getGroupLUID());
                myDebug.exception(ex1);
                return aTasksResults;
            } catch (MxInvalidTransactionException ex1) {
                return aTasksResults;
            }

        } else if (aTask.getQueryId() != 0 || aTask.getGroupLUID() != 0) {
            batchSql.setLength(0);
            sqlStr = myTaskController.getSqlStringForTaskQuery(aTask);
            if (sqlStr == null) {
                myDebug.severe("Error query for task was not defined " + aTask);
                // if the query was not defined just go back
                return aTasksResults;
            }
            // The select list must give NoticeId in column 1 and deviceKey in column 2, matching
            // the getInt calls below; DISTINCT removes duplicate pairs.
            batchSql.append("select DISTINCT notices.NoticeId, devices.deviceKey ");
            batchSql.append(sqlStr);
            // now for the magic.. take the results and drop into a hash list
            try {
                conn = DatabaseManager.getDefaultDatabase().getConnection("ComputeTaskQueryDeltas.runSingleTaskDelta()");
                if (myDebug.check(15)) {
                    myDebug.fine("task query is:   " + batchSql.toString());
                }
                stmt = conn.createStatement();
                rs = this.myQueryController.runQueryWithResults(stmt, batchSql.toString());

                while (rs.next()) {
                    alertId = rs.getInt(1);
                    nodeKey = rs.getInt(2);

                    // Hashset takes TaskTargetData Object
                    TaskTargetData ttd = new TaskTargetData(nodeKey, alertId);
                    aTasksResults.add(ttd);

                }

            } catch (SQLException ex) {
                myDebug.exception(ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException myException) {

                    }
                }

                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException myException) {

                    }
                }
                if (conn != null) {
                    try {
                        DatabaseManager.getDefaultDatabase().releaseConnection(conn);

                    } catch (SQLException myException) {

                    }

                }
            }
        } // end if
        return aTasksResults;
    }

    /**
     * 
     * getRunnableTasksThatHaveDeltas This routine generates a List of the MxRunnableTask objects The corresponding
     * targeting and repeatable events have also been added
     * 
     */

    protected final List getRunnableTasksThatHaveDeltas() {

        ArrayList retRunnableTasks = new ArrayList(5);
        if (myDebug.check(8)) {
            myDebug.log(8, "generate Task Query deltas:  Generate Groups start \n");
        }

        // compute the results and drop them into a hash list

        try {
            long stTime = System.currentTimeMillis();

            synchronized (this.ourNodeForIds) {
            	HashMap currentRunContents = runAllTaskDeltaQueries();
            	Iterator iter = myCurTaskList.iterator();
            	while (iter.hasNext()) {
            		TaskObject aTask = (TaskObject) iter.next();
            		// The flag is set only by a baseline run; tasks added since then have no last
            		// contents to compare against and are skipped until they have one.
            		boolean hasRunFlag = aTask.getSchedule().getHasRunDeltasFlag();
            		if (aTask.getQueryId() == 0 && aTask.getGroupLUID() == 0) {
            			// Not the right kind of task
            			continue;
            		}
            		if (!hasRunFlag) {
            			// they should all have run ok for the steady state
            			myDebug.warning("The (modified?) task does not have its run delta flag set, will skip " + aTask.getNameString());
            			continue;
            		}
            		HashSet currentContentsForTask = (HashSet) currentRunContents.get(aTask.getObjectID());
            		HashSet lastRunContentsForTask = (HashSet) lastRunContents.get(aTask.getObjectID());
            		HashSet workSet = null;

            		if (lastRunContentsForTask == null) {
            			myDebug.warning("Task did not have last contents, it really should have " + aTask.getNameString());
            			continue;
            		}
            		// Type 1 (on added) keeps current minus previous; for example current {A,B,C}
            		// and previous {B,C,D} gives {A}. Type 2 (on removed) keeps previous minus
            		// current, giving {D}.
            		if (aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) {
            			// on added the current targets to schedule minus previous targets
            			workSet = (HashSet) currentContentsForTask.clone();
            			workSet.removeAll(lastRunContentsForTask);
            		} else if (aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS) {
            			// on removed the old query contents minus the new ones
            			workSet = (HashSet) lastRunContentsForTask.clone();
            			workSet.removeAll(currentContentsForTask);
            		} else {
            			myDebug.error("Task with wrong schedule type passed on to the delta code " + aTask.getNameString());
            			continue;
            		}

            		myDebug.fine("size is " + workSet.size());
            		// if there is nothing to do on this run just go onto the next iteration of the loop
            		if (workSet.size() == 0) {
            			continue;
            		}

            		MxRunnableTask curRunnableTask = null;
            		HashMap allAuthorizedNodesForUserAndTool = null;

                /*
                 * Create Runnable Task
                 */
            		curRunnableTask = MxRunnableTaskFactory.getInstance(aTask);
            		curRunnableTask.setGUID(aTask.getGUID());
            		curRunnableTask.setName(aTask.getName());
                // the transaction runs as the task owner
            		MxObjectID userObjectId = new MxObjectID(new MxUserName(aTask.getTaskOwner()));
            		MxTransaction transaction = new MxCoreTransaction(userObjectId);
            		curRunnableTask.setTransaction(transaction);

            		// add it to the list user tasks
            		retRunnableTasks.add(curRunnableTask);

            		// System-defined tasks have no authorized node map and so accept every node;
            		// user tasks keep only nodes the owner is authorized for with this tool.
            		if (!aTask.getIsSystemDefined()) {
            			allAuthorizedNodesForUserAndTool = this.myTaskController.buildAuthorizedNodeSet(aTask.getMxTool().getObjectID(), new MxUserName(aTask.getTaskOwner()));
            		}

            		Iterator nodeIterator = workSet.iterator();
            		boolean usesEvents = true;
            		if (aTask.getMxTool().getClientAttribute("targets-are-events") != null) {
            			usesEvents = true;
            		}

                /* Attach the targets and alert id list */
            		while (nodeIterator.hasNext()) {
            			TaskTargetData ttd = (TaskTargetData) nodeIterator.next();

            			if (myDebug.check(50)) {
            				myDebug.log(50, "********** TASK DELTA TaskID = " + aTask.getKey()
                          + " AlertID = " + ttd.getAlertId()
                          + " devKey=" + ttd.getNodeKey());
            			}

                    // build the node id from the device key
                    // but always check for correct task properties/conditions such as authorized nodes
            			MxObjectID aNodeId = new MxObjectID(this.ourNodeForIds, ttd.getNodeKey());

            			if (allAuthorizedNodesForUserAndTool != null) {
            				if (allAuthorizedNodesForUserAndTool.get(aNodeId) == null) {
            					myDebug.fine("Node  is not authorized, skipping adding to task" + ttd.getNodeKey());
            					continue;
            				}
            			}
            			curRunnableTask.addRawTarget(aNodeId);

            			if (usesEvents) {
            				// Alert id 0 marks a group target with no notice, so no alert id is
            				// attached for it.
            				if (ttd.getAlertId() != 0) {
            					Integer noticeIdObj = new Integer(ttd.getAlertId());
            					curRunnableTask.addAlertId(noticeIdObj);
            					if (myDebug.check(50)) {
            						myDebug.log(50, "old task query item added is "
                              + ttd.getAlertId());
            					}
            				}
            			}
            		} // end while for each of the incidents for the current task

            	} // end while for each of the tasks in the list of tasks
        	
            	// for the next run, save off this run contents
            	lastRunContents = currentRunContents;
            	long enTime = System.currentTimeMillis();
            	myDebug.fine("New task compute took {0} ms ", new Long(enTime - stTime));
            }
        } catch (Exception except) {
            myDebug.error("generate Task Query deltas:" + except);
            myDebug.exception(except);
        }

        if (myDebug.check(8)) {
            myDebug.log(8, "generate Task Query:  GenerateGroups finished ");
        }
        return retRunnableTasks;

    }

    /**
     * 
     * performCleanup42 This routine just cleans up the taskContents table, removes the Old=1 (past results) and marks
     * the Old=2 (current query results) as the previous results for the next run. It drops the temporary index first.
     * 
     */
    private final void performCleanup42() {

        myDebug.log(8, "generate Task Query:  performCleanup start ");
        try {
            // first delete the temporary index used to make the compares faster
            if (MxCMS.isMsSQL()) {
                DatabaseUtils.executeUpdate("drop index taskQueryContents.PK_taskcontents");
            } else {
                DatabaseUtils.executeUpdate("drop index PK_taskcontents");
            }
            DatabaseUtils.executeUpdate(ComputeTaskQueryDeltas.CLEANUP_STAGE1);
            DatabaseUtils.executeUpdate(ComputeTaskQueryDeltas.CLEANUP_STAGE2);
            // Postgres is vacuumed at most once per 60,000 ms, with lastVacuumTime shared across
            // all instances.
            if (MxCMS.isPostgreSQL() && ((ComputeTaskQueryDeltas.lastVacuumTime + 60 * 1000) < System.currentTimeMillis())) {
                // only vacuum once per minute
                DatabaseUtils.executeUpdate("vacuum analyse taskQueryContents");
                DatabaseUtils.executeUpdate("vacuum analyse taskQueryContents");
                ComputeTaskQueryDeltas.lastVacuumTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            myDebug.error("generate Task Query CLEANUP:" + e);
        }
        myDebug.log(8, "generate Task Query:  performCleanup finished ");
    }

    /**
     * 
     * getRunnableTasksThatHaveDeltas This routine generates a List of the MxRunnableTask objects The corresponding
     * targeting and event list(s) have also been added
     * 
     */

    protected final synchronized List getRunnableTasksThatHaveDeltas42() {

        ArrayList retRunnableTasks = new ArrayList(5);
        Iterator iter;
        Connection dbConn = null;
        Statement dbStmt = null;
        TaskObject aTask;
        ResultSet rs = null;

        int lastTaskId = -1;

        // This also fills myCurTaskListHash, which the differences loop needs to map task keys
        // back to tasks.
        Vector sqlBatchToRun = buildQueries42(false); // false indicates its an ongoing
        // round of snapshots, not a baseline
        if (myDebug.check(8)) {
            myDebug.log(8, "generate Task Query deltas:  Generate Groups start \n" + sqlBatchToRun);
        }

        // run the current contents query and put results in database
        try {

            // When no SQL is built, the method returns early and skips performCleanup42, so the
            // table keeps the previous baseline.
            if (sqlBatchToRun != null && sqlBatchToRun.size() != 0) {

                myQueryController.runQueryWithOutResults(sqlBatchToRun);

                long stTime = System.currentTimeMillis();

                // compute the results and drop them into a hash list
                HashMap currentRunContents = runAllTaskDeltaQueries();

                iter = myCurTaskList.iterator();
                while (iter.hasNext()) {
                    aTask = (TaskObject) iter.next();
                    if (aTask.getQueryId() != 0) {
                        HashSet currentContentsForTask = (HashSet) currentRunContents.get(aTask.getObjectID());
                        HashSet lastRunContentsForTask = (HashSet) lastRunContents.get(aTask.getObjectID());
                        HashSet workSet = null;

                        if (lastRunContentsForTask == null) {
                            continue;
                        }
                        if (aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) {
                            workSet = (HashSet) currentContentsForTask.clone();
                            workSet.removeAll(lastRunContentsForTask);
                        }
                        if (aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS) {
                            workSet = (HashSet) lastRunContentsForTask.clone();
                            workSet.removeAll(currentContentsForTask);
                        }
                        if (workSet != null) {
                            myDebug.fine("size is " + workSet.size());
                        }
                    }
                }
                // now swap the current results into the last run contents
                lastRunContents = currentRunContents;
                long enTime = System.currentTimeMillis();

                myDebug.fine("New task compute took {0} ms ", new Long(enTime - stTime));
                // now attempt to add the indexes back
                if (!DatabaseUtils.executeUpdate(ComputeTaskQueryDeltas.INDEXES)) {
                    myDebug.error("generate Task Query delta error, creat index ");
                }
                dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskQueryBuilder");
                dbStmt = dbConn.createStatement();
                try {
                    rs = dbStmt.executeQuery(ComputeTaskQueryDeltas.DIFFERENCES);
                } catch (SQLException s2) {
                    myDebug.error("error execute differences!!!");
                    myDebug.exception(s2);
                }

                MxRunnableTask curRunnableTask = null;
                HashMap allAuthorizedNodesForUserAndTool = null;

                // Because the rows are ordered by TaskId, a change of taskId starts a new runnable
                // task; rows for a task that is unknown or has a non-matching flag are skipped
                // until a different task id comes.
                while (rs.next()) {
                    int taskId = rs.getInt(1);
                    int noticeId = rs.getInt(2);
                    int deviceKey = rs.getInt(3);
                    int oldFlag = rs.getInt(4);

                    if (myDebug.check(50)) {
                        myDebug.log(50, "********** TASK DELTA TaskID =" + taskId + " AlertID=" + noticeId + " devKey="
                              + deviceKey + " Old=" + oldFlag);
                    }
                    // check to see if it is a new task?

                    if (taskId != lastTaskId) {
                        aTask = (TaskObject) myCurTaskListHash.get(new Integer(taskId));
                        if (aTask == null) {

                            continue;
                        }

                        allAuthorizedNodesForUserAndTool = null;
                        // skip rows whose flag does not match the task's schedule type
                        if ((aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS && oldFlag != 2)
                            || ((aTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS) && oldFlag != 1)) {
                            continue;

                        }

                        curRunnableTask = MxRunnableTaskFactory.getInstance(aTask);

                        curRunnableTask.setGUID(aTask.getGUID());
                        curRunnableTask.setName(aTask.getName());

                        // the transaction runs as the task owner
                        MxObjectID userObjectId = new MxObjectID(new MxUserName(aTask.getTaskOwner()));
                        MxTransaction transaction = new MxCoreTransaction(userObjectId);
                        curRunnableTask.setTransaction(transaction);

                        retRunnableTasks.add(curRunnableTask);
                        lastTaskId = taskId;

                        myDebug.log(5, "Have a matching task to add deltas to ");
                        if (!aTask.getIsSystemDefined()) {
                            allAuthorizedNodesForUserAndTool = this.myTaskController.buildAuthorizedNodeSet(aTask
                                  .getMxTool().getObjectID(), new MxUserName(aTask.getTaskOwner()));
                        }
                    }

                    // build the node id from the device key
                    // but always check for correct task properties/conditions such as authorized nodes
                    MxObjectID aNodeId = new MxObjectID(this.ourNodeForIds, deviceKey);

                    if (allAuthorizedNodesForUserAndTool != null) {
                        if (allAuthorizedNodesForUserAndTool.get(aNodeId) == null) {
                            myDebug.fine("Node  is not authorized, skipping adding to task" + deviceKey);
                            continue;
                        }
                    }
                    Integer noticeIdObj = new Integer(noticeId);

                    if ((oldFlag == 1) && curRunnableTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS) {
                        // A device can appear with several notices; its target is added once while
                        // every notice id is added.
                        if (!curRunnableTask.getRawTargets().contains(aNodeId)) {
                            curRunnableTask.addRawTarget(aNodeId);
                        }
                        curRunnableTask.addAlertId(noticeIdObj);
                        if (myDebug.check(50)) {
                            myDebug.log(50, "old task query item added is "
                                  + noticeId);
                        }
                    } else if ((oldFlag == 2) && curRunnableTask.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) {
                        // Making sure that for an AddOnly transaction, the targets do not appear more than once
                        if (!curRunnableTask.getRawTargets().contains(aNodeId)) {

                            curRunnableTask.addRawTarget(aNodeId);
                        } else {
                            myDebug.log(20, "Skipped device add, have it already "
                                  + deviceKey);
                        }
                        curRunnableTask.addAlertId(noticeIdObj);
                        if (myDebug.check(50)) {
                            myDebug.log(50, "new task query item added is "
                                  + noticeId + " device= " + deviceKey);
                        }
                    }

                } // end while

                rs.close();
                rs = null;
                dbStmt.close();
                dbStmt = null;

            } else {
                // nothing to compare on this run, so no cleanup either
                return retRunnableTasks;
            }
        } catch (Exception except) {
            myDebug.error("generate Task Query deltas:" + except);
            myDebug.exception(except);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (dbStmt != null) {
                    dbStmt.close();
                }
            } catch (SQLException s2) {
            }

            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
            } catch (SQLException s) {
            }

        }

        if (myDebug.check(8)) {
            myDebug.log(8, "generate Task Query:  GenerateGroups finished ");
        }

        // Cleanup runs after the differences are read, even after an exception, so the current
        // results become the previous ones for the next run.
        performCleanup42();

        return retRunnableTasks;
    } // end getRunnableTasksThatHaveDeltas42

    /**
     * 
     * setBaseLine42 This routine is used to create a baseline of the Task query results for all of the current tasks
     * that have a query. It assumes that the items are good to go
     * 
     */
    protected void setBaseLine42(List curTasksWithAddOrRemovedSchedules) {

        // The table is emptied and the index dropped before the baseline rows are inserted with
        // flag 1.
        assert curTasksWithAddOrRemovedSchedules != null;

        // MS SQL server needs the tableName.indexName syntax
        if (MxCMS.isMsSQL()) {
            DatabaseUtils.executeUpdate("drop index taskQueryContents.PK_taskcontents");
        } else {
            DatabaseUtils.executeUpdate("drop index PK_taskcontents");
        }

        if (!DatabaseUtils.executeUpdate("truncate table taskQueryContents")) {
            myDebug.error("clear Task Query deltas baseline error on update SQL ");
        }

        // reset current list of tasks

        myCurTaskList = curTasksWithAddOrRemovedSchedules;

        // build the insert statements for the baseline

        Vector sqlBatchToRun = buildQueries42(true); /* true indicates set baseline run */

        // The in-memory contents are built from the same task list as the SQL baseline so that
        // both compare against the same starting point.
        lastRunContents = runAllTaskDeltaQueries();

        if (sqlBatchToRun != null && sqlBatchToRun.size() != 0) {
            try {

                myQueryController.runQueryWithOutResults(sqlBatchToRun);

                TaskObject aTask;

                Iterator iter = myCurTaskList.iterator();
                while (iter.hasNext()) {
                    aTask = (TaskObject) iter.next();
                    if (aTask.getQueryId() != 0) {
                        aTask.getSchedule().setHasRunDeltasFlag(true);
                    }
                } // end while for each of the tasks in the list of tasks

            } catch (Exception ex) {
                myDebug.error("generate Task Query deltas baseline error on update SQL "
                      + sqlBatchToRun);
                myDebug.exception(ex);
            }
        }
    }

    /**
     * 
     * buildQueries42 Build the queries to run
     * 
     */

    private final Vector buildQueries42(boolean isCreateBaseLine) {
        myDebug.fine("generate Task Query:  Building the following groups ");
        TaskObject aTask;
        Vector sqlCommands = new Vector();
        StringBuffer batchSql = new StringBuffer(4096);
        String sqlStr;
        Iterator iter = myCurTaskList.iterator();

        while (iter.hasNext()) {
            aTask = (TaskObject) iter.next();
            if (aTask.getQueryId() != 0) {
                if (!isCreateBaseLine) {
                    // The key stored here is the same getKey value inserted as TaskId, which is
                    // how rows are matched back to tasks.
                    this.myCurTaskListHash.put(new Integer(aTask.getKey()), aTask);
                }

                sqlStr = myTaskController.getSqlStringForTaskQuery(aTask);
                if (sqlStr == null) {
                    myDebug.log(1, "Error query for task was not defined " + aTask);
                    continue;
                }
                // The insert column order is NoticeId, deviceKey, task key, OldFlag; sqlStr
                // supplies the rest of the select.
                batchSql.append("insert into taskQueryContents select DISTINCT notices.NoticeId, devices.deviceKey, ");
                batchSql.append(aTask.getKey());
                batchSql.append(", ");
                if (isCreateBaseLine) {
                    batchSql.append(ComputeTaskQueryDeltas.OLD_FLAG_PREVIOUS_RESULTS_STR);
                } else {
                    batchSql.append(ComputeTaskQueryDeltas.OLD_FLAG_CURRENT_RESULTS_STR);
                }

                batchSql.append(sqlStr);
                
                if (myDebug.check(15)) {
                	myDebug.fine("   " + sqlStr);
                }
                
                
                // MS SQL separates statements in one batch with a newline and Postgres with a
                // semicolon; on other databases the statements are simply joined.
                if (MxCMS.isMsSQL()) {
                    batchSql.append(" \n");
                } else if (MxCMS.isPostgreSQL()) {
                    batchSql.append(";\n");
                }
            }

            // On Oracle every task gets its own command, including an empty buffer for a task
            // without a query; the other databases send the whole batch as a single command.
            if (MxCMS.isOracle()) {
                // Oracle gets one command per task
                sqlCommands.add(batchSql);
                batchSql = new StringBuffer(1000);
            }
        } // end while for each of the current tasks

        if (!MxCMS.isOracle()) {
            // other databases run the whole batch as one command
            sqlCommands.add(batchSql);
        }

        return sqlCommands;

    }
    static Class cachedClass;
    static Class classForName(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException cnfex) {
            throw new NoClassDefFoundError(cnfex.getMessage());
        }
        return clazz;
    }
}
