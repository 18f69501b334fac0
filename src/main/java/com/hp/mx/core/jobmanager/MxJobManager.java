package com.hp.mx.core.jobmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.repository.MxPersistentDataManagerIfc;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxTaskPersistenceException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.utilities.cache.CacheCallback;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.core.utilities.cache.UncacheOldest;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 *
 * MxJobManager is a repository and access mechanism for MxJobs.  It persists MxJobs and
 * their associated MxTargetStatus objects to its own repository, listens for job completion
 * events for jobs in this repository as received by the event manager, and cleans up MxJobs
 * based on configured job cleanup methods.
 *
 */
public class MxJobManager {

    public static final String TRACER_NAME = "MxJobManager";
    /**
     * Resolves the class object through classForName on first use and keeps it in jobManagerClass,
     * so the tracer is bound to this class.
     */
    private static MxTracer DEBUG =
        new MxTracer(
            MxJobManager.jobManagerClass == null
                ? (MxJobManager.jobManagerClass = classForName("com.hp.mx.core.jobmanager.MxJobManager"))
                : MxJobManager.jobManagerClass);

    // this is the maximum time we allow the repository monitor thread to sleep before
    // wakening to check input queues for changes.
    private static final int MAXIMUM_REPOSITORY_UPDATE_INTERVAL = 120000;
    private static final int CACHE_CHECK_INTERVAL = 5;
    private static final int MAXIMUM_NUMBER_COMPLETE_JOBS = 0;
    private static final int DEFAULT_INITIAL_CACHE_SIZE = 100;
    private static final int MAX_JOBS_PER_TASK_LOGGING_DISABLED = 1;

    private static int CACHE_TIME_COMPLETED_JOBS = 0;
    private static int MAX_JOBS_PER_TASK = 0;
    private static int MIN_JOBS_PER_TASK = 0;
    private static int JOB_RETAIN_DAYS = 0;
    private static int RUN_NOW_JOB_RETAIN_HOURS = 0;

    private static File ourTargetOutputDir;

    private static boolean ourDebugRepositoryDisabled = false;
    private static MxPersistentDataManagerIfc ourRepository = null;

    private static TaskManager ourTaskManager;

    private static ItemCacher ourCache;

    private static Set ourJobIDs;
    private static MxDateToStringSortedMap ourDateToJobMap;
    private static MxObjectIDToStringSetMap ourTaskToJobMap;
    private static final Object ourJobLock = new Object();
    private static List ourEventList;
    private static long ourLastJobCompleteTime;
    private static int ourLastEventListSize;

    private static JobEventListener ourJobEventListener;
    private static Thread ourInternalThread;
    private static List ourJobUpdateList;
    private static List ourTargetUpdateList;

    static Class jobManagerClass;

    static {
        // A persistence failure is only logged, which leaves ourTaskManager null for later task
        // lookups.
        try {
            ourTaskManager = TaskManager.getDefaultManager();
        } catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
        }
        initializePropertyValues();
        initializeRepositoryFlag();
        initializeCache();
        String outputDirName = MxPathProperty.getExpandedPath("OUTPUT").getPath();
        ourTargetOutputDir = new File(outputDirName);
        ourEventList = Collections.synchronizedList(new LinkedList());
        ourJobUpdateList = Collections.synchronizedList(new LinkedList());
        ourTargetUpdateList = Collections.synchronizedList(new LinkedList());
        ourJobEventListener = new JobEventListener();
        // A daemon thread, so it never keeps the JVM alive; it runs waitForEvent for the life of
        // the process.
        ourInternalThread = new InternalThread();
        ourInternalThread.setDaemon(true);
        ourInternalThread.start();
    }

    /**
     *
     * Initialize internal cache - load from repository if possible.  If the repository is not currently available,
     * or if we're configured not to use the repository, initialize the cache with an empty set.
     *
     */
    private static void initializeCache() {
        // max-age is the completed-job cache time in minutes and max-size is fixed at
        // MAXIMUM_NUMBER_COMPLETE_JOBS; both are passed as strings because the cacher reads them
        // from Properties.
        Properties cacheProperties = new Properties();

        cacheProperties.put("max-age", Integer.toString(CACHE_TIME_COMPLETED_JOBS));
        cacheProperties.put("max-size", Integer.toString(MAXIMUM_NUMBER_COMPLETE_JOBS));
        cacheProperties.put("timer", Integer.toString(CACHE_CHECK_INTERVAL));
        List infoList;

        try {
            if (!isDebugRepositoryDisabled()) {
                // Using the repository. Initialize the cache from there.
                ourRepository = MxPersistentDataManager.getInstance();
                infoList = ourRepository.getObjectList(new MxJob());
                int infoListSize = infoList.size();
                // The cache is sized to at least DEFAULT_INITIAL_CACHE_SIZE: 40 saved jobs give
                // 100, while 250 saved jobs give 250, so loading never evicts a job that is still
                // being read.
                int localCacheSize = infoListSize > DEFAULT_INITIAL_CACHE_SIZE ? infoListSize : DEFAULT_INITIAL_CACHE_SIZE;
                cacheProperties.put("hashtable-size", Integer.toString(localCacheSize));
                // need to create a size large enough for all the saved jobs
                // to prevent flushing them while they are being loaded
                cacheProperties.put("size", Integer.toString(localCacheSize));
                ourJobIDs =
                    new HashSet(infoListSize);

                ourDateToJobMap =
                    new MxDateToStringSortedMap(
                        infoListSize);

                ourTaskToJobMap =
                    new MxObjectIDToStringSetMap(
                        infoListSize);

                // The cache is built only after the sizes are set. If it is never built, because
                // the repository is disabled or getObjectList failed, the finally block below
                // creates an empty one.
                ourCache = new ItemCacher(cacheProperties, new CachedJobLoader(), new UncacheOldest());
                ourCache.setCacheName("JobManager");
                ourCache.addCacheCallback(new JobCacheCallback());
                DEBUG.log("Reading " + infoListSize + " objects");
                // The indexes are filled under ourJobLock, so the worker thread and callers never
                // see them half built.
                synchronized (ourJobLock) {
                    for (int i = 0; i < infoListSize; i++) {
                        MxJob job = (MxJob) infoList.get(i);
                        String jobID = job.getJobID();
                        DEBUG.log("read job ID" + jobID);
                        // recover() reports whether the stored job was changed while being loaded.
                        // Only a changed job is written back.
                        if (job.recover()) {
                            DEBUG.log("recovered " + jobID);
                            ourRepository.modifyObject(job);
                        }
                        // resolveTaskID may delete a job whose task no longer exists. Such a job
                        // is left out of the indexes below.
                        ourJobIDs.add(jobID);
                        job.setTaskID(resolveTaskID(job, job.getTaskID()));
                        if (!ourJobIDs.contains(jobID)) {
                            continue;
                        }
                        MxObjectID taskID = job.getTaskID();
                        ourTaskToJobMap.add(taskID, jobID);
                        // For performance reasons try to save the job in the date to job
                        // sort map without resolving duplicate entries.  If we get duplicate
                        // entries use the slow method to resolve the duplicate entries on the
                        // odd occasion when it happens.
                        try {
                            ourDateToJobMap.add(new Date(job.getEndTime()), jobID);
                        } catch (UnsupportedOperationException e) {
                            Date endDate = new Date(job.getEndTime());
                            Date modified = ourDateToJobMap.getUnusedDateAfter(endDate);
                            job.setEndTime(modified.getTime());
                            DEBUG.log("Duplicate end time " + endDate + " ammended to " + modified);
                            try {
                                ourDateToJobMap.add(new Date(job.getEndTime()), jobID);
                            } catch (UnsupportedOperationException e2) {
                                // If even the moved date collides, the job is left out of the date
                                // map. It then never appears in date queries or age-based cleanup.
                                DEBUG.exception(e2);
                            }
                        }
                    }
                }
            }
        } catch (MxPersistentDataException e) {
            DEBUG.exception(e);
            DEBUG.log("Got a MxPersistentDataException while initializing repository.");
        } finally {
            // Only runs when no cache was built. If a failure came after the cache was built, the
            // partly filled indexes are kept as they are.
            if (null == ourCache) {
                cacheProperties.put("hashtable-size", Integer.toString(DEFAULT_INITIAL_CACHE_SIZE));
                // With no saved jobs to hold, the size falls back to MAXIMUM_NUMBER_COMPLETE_JOBS
                // rather than the larger loading size.
                cacheProperties.put("size", Integer.toString(MAXIMUM_NUMBER_COMPLETE_JOBS));
                // Repository not used or not readable: start with an empty cache.
                ourCache = new ItemCacher(cacheProperties, new CachedJobLoader(), new UncacheOldest());
                ourCache.setCacheName("JobManager");
                ourCache.addCacheCallback(new JobCacheCallback());
                ourJobIDs = new HashSet();
                ourDateToJobMap = new MxDateToStringSortedMap();
                ourTaskToJobMap = new MxObjectIDToStringSetMap();
            }
        }
    }

    /**
     *
     * Read the job retention and cache settings from the server properties.
     *
     */
    private static void initializePropertyValues() {
        final String METHOD_NAME = "initializePropertyValues";
        DEBUG.enter(METHOD_NAME);

        MxServerProperty props = new MxServerProperty();
        // Reads the retention settings: days for completed jobs, minutes for the completed-job
        // cache, the per-task maximum and minimum, and hours for run-now jobs.
        JOB_RETAIN_DAYS = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOB_AGE");
        CACHE_TIME_COMPLETED_JOBS = props.getIntProperty("MX_JOB_CACHE_TIME_COMPLETED_JOBS");
        MAX_JOBS_PER_TASK = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOBS_PER_TASK");
        MIN_JOBS_PER_TASK = props.getIntProperty("MX_JOB_MIN_COMPLETED_JOBS_PER_TASK");
        RUN_NOW_JOB_RETAIN_HOURS = props.getIntProperty("MX_JOB_KEEP_RUN_HOW_HOURS");
        DEBUG.log("Retain jobs for: " + JOB_RETAIN_DAYS + " days, cache for: " + CACHE_TIME_COMPLETED_JOBS
            + " minutes, max jobs per task: " + MAX_JOBS_PER_TASK + " min jobs per task: " + MIN_JOBS_PER_TASK);
        DEBUG.exit(METHOD_NAME);

    }

    private static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    /**
     * Only the exact value "1" disables the repository. A missing property, any other value, or a
     * failure to read the properties leaves the repository in use.
     */
    private static void initializeRepositoryFlag() {
        final String METHOD_NAME = "initializeRepositoryFlag";
        DEBUG.enter(METHOD_NAME);
        try {
            MxServerProperty properties = new MxServerProperty();
            String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            if (value != null && value.equals("1"))
                ourDebugRepositoryDisabled = true;
        } catch (Exception e) {
            DEBUG.log("Could not read properties file");
            DEBUG.exception(e);
        }
        DEBUG.log("DEBUG_REPOSITORY_FLAG: " + ourDebugRepositoryDisabled);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     *
     * Add the job represented by an MxJobIfc to our cache
     *
     * @param jobIfc the MxJobIfc to add to this job cache
     * @throws RemoteException
     */
    public static void addJob(MxJobIfc jobIfc) throws RemoteException {
        final String methodName = "addJob(String)";
        DEBUG.enter(methodName);
        // Holding ourJobLock keeps the cache, the task index and the ID set consistent with each
        // other for readers that take the same lock.
        synchronized (ourJobLock) {
            try {
                // Add the job to our caches.
                String jobID = jobIfc.getJobID();
                MxJob job = jobIfc.getJob();
                MxObjectID taskID = jobIfc.getJob().getTaskID();

                ourTaskToJobMap.add(taskID, jobID);
                ourCache.addItem(jobID, jobIfc);
                // UNCACHE_UNLISTED jobs stay out of ourJobIDs, so listJobs and listJobIDs skip
                // them. They can still be found by job ID and by task.
                if (!job.getLifetime().equals(MxJobLifetime_t.UNCACHE_UNLISTED)) {
                    ourJobIDs.add(jobID);
                }
                // The repository write comes after the in-memory indexes are updated. A write
                // failure is only logged, so the job stays visible in memory either way.
                addJobToRepository(job);
            } catch (RemoteException e) {
                DEBUG.exception(e);
                DEBUG.exit(methodName);
                throw e;
            }
        }
        DEBUG.exit(methodName);
    }

    /**
     *
     * Cancel the specified job.
     *
     * @param jobID The job to cancel.
     * @throws MxInvalidJobIDException The job ID was not valid or not in the cache provided by this manager.
     * @throws MxFailedAuthenticationException The job could not be cancelled because the user could not be authenticated on the specified remote target.
     * @throws RemoteException There was a serious RMI error in communicating with the specified job.
     */
    public static void cancelJob(String jobID) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException {
        final String methodName = "cancelJob(String)";
        DEBUG.enter(methodName);
        MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);

        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }
        tracker.cancel(false);
        DEBUG.exit(methodName);
    }

    /**
     *
     * Delete the completed job specified by jobID.  Further calls to getJob for jobID will throw invalid job ID exceptions.
     *
     * @param jobID The completed job to delete.
     * @throws MxInvalidJobIDException if the job ID is not valid or there is no completed job with this ID in the manager.
     * @throws RemoteException If there was an RMI-related error talking to the job.
     */
    public static void deleteJob(String jobID) throws MxInvalidJobIDException, RemoteException {
        final String methodName = "deleteJob(String)";
        DEBUG.enter(methodName);
        // The lock is reentrant, so the call to deleteJob(MxJob) below, which takes the same lock,
        // does not block.
        synchronized (ourJobLock) {
            MxJobIfc tracker =
                (MxJobIfc) ourCache.getItem(jobID);

            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
            MxJob job = tracker.getJob();
            if (!job.getState().isTerminal() ||
                    !job.isSaved()) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
            deleteJob(job);
        }
        DEBUG.exit(methodName);
    }

    /**
     *
     * Forcefully cancel the specified job.
     *
     * @param jobID The job to kill.
     * @throws MxInvalidJobIDException The job ID was not valid or not in the cache provided by this manager.
     * @throws MxFailedAuthenticationException The job could not be cancelled because the user could not be authenticated on the specified remote target.
     * @throws RemoteException There was a serious RMI error in communicating with the specified job.
     */
    public static void killJob(String jobID) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException {
        final String methodName = "killJob(String)";
        DEBUG.enter(methodName);
        MxJobIfc tracker = null;
        tracker = (MxJobIfc) ourCache.getItem(jobID);

        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }
        tracker.cancel(true);
        DEBUG.exit(methodName);
    }

    /**
     *
     * Retrieve the job specified by jobID from the internal cache.  Further calls to this
     * method with the same ID may throw MxInvalidJobIDExceptions as the completed job may have
     * been "reaped", or removed from the cache as a completed job.
     *
     * @param jobID The job ID desired.
     * @return the requested job
     * @throws MxInvalidJobIDException if the job ID is not valid or there is no job with this ID in the cache provided by this manager.
     * @throws RemoteException If there was an RMI-related error talking to the job.
     */
    public static MxJob getJob(String jobID) throws MxInvalidJobIDException, RemoteException {
        final String methodName = "getJob(String)";
        DEBUG.enter(methodName);
        MxJob job;
        MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);
        if (null == tracker) {
            synchronized (ourJobLock) {
                // Clean up the stale entry
                if (ourJobIDs.contains(jobID)) {
                    DEBUG.log("jobIDs" + jobID);
                    ourJobIDs.remove(jobID);
                }
                // Looking up a job ID in the task index gives that job's task.
                MxObjectID taskID = ourTaskToJobMap.get(jobID);
                if (taskID != null) {
                    DEBUG.log("taskID: " + taskID.logString());
                    ourTaskToJobMap.remove(jobID);
                }
                Date complete = ourDateToJobMap.getDate(jobID);
                if (complete != null) {
                    DEBUG.log("completed at " + complete.toString());
                    ourDateToJobMap.remove(jobID);
                }
            }
            throw new MxInvalidJobIDException(jobID);
        }
        job = tracker.getJob();
        // need to read in the output from saved disk files.
        job.restoreAllOutput(ourTargetOutputDir);
        DEBUG.exit(methodName);
        return job;
    }

    /**
     *
     * Retrieve the MxJobIfc specified by jobID from the internal cache.  Further calls to this
     * method with the same ID may throw MxInvalidJobIDExceptions as the completed job may have
     * been "reaped", or removed from the cache as a completed job.
     *
     * @param jobID The job ID desired.
     * @return the MxJobIfc of the requested job
     * @throws MxInvalidJobIDException if the job ID is not valid or there is no MxJobIfc with this ID in the cache provided by this manager.
     */
    public static MxJobIfc getJobIfc(String jobID) throws MxInvalidJobIDException {
        final String methodName = "getJobIfc(String)";
        DEBUG.enter(methodName);
        MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);

        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }
        DEBUG.log("Job ID: " + jobID);
        DEBUG.exit(methodName);
        return tracker;
    }

    /**
     *
     * Retrieve all the jobs known by this manager.
     *
     * @return An array of all the known jobs in ascending order of their job ID strings.
     * @throws RemoteException If there was an error in RMI communications with one or more constituent MxJobs.
     * @see MxJobManager#getJob(java.lang.String)
     */
    public static MxJob[] listJobs() throws RemoteException {
        final String methodName = "listJobs()";
        DEBUG.enter(methodName);
        MxJob[] returnArray;

        synchronized (ourJobLock) {
            returnArray = new MxJob[ourJobIDs.size()];
            try {
                int i = 0;
                MxJobIfc tracker;
                String jobID;
                for (Iterator iter = ourJobIDs.iterator(); iter.hasNext();) {
                    jobID = (String) iter.next();
                    tracker = (MxJobIfc) ourCache.getItem(jobID);
                    if (null == tracker) {
                        continue;
                    }
                    returnArray[i++] = tracker.getJob();
                    MxJob temp = tracker.getJob();
                    // Restores output on the job object just added to the array. This assumes
                    // getJob returns the same instance on repeated calls.
                    temp.restoreAllOutput(ourTargetOutputDir);
                }
                if (i < returnArray.length) {
                    MxJob[] found = new MxJob[i];
                    System.arraycopy(returnArray, 0, found, 0, i);
                    returnArray = found;
                }
            } catch (RemoteException e1) {
                DEBUG.exception(e1);
                DEBUG.exit(methodName);
                throw e1;
            }
        }
        Arrays.sort(returnArray, new Comparator() {

            public int compare(Object o1, Object o2) {
                MxJob st1 = (MxJob) o1;
                MxJob st2 = (MxJob) o2;

                return MxJobIDUtil.compareJobID(st1.getJobID(), st2.getJobID());
            }
        });
        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
     *
     * Check the status of a specific job by its ID.
     *
     * @param jobID The job ID of the job to check completion status.
     * @return true if the job has completed, false if this job is still in progress.
     * @throws MxInvalidJobIDException if the job doesn't exist in the cache ID space or is otherwise invalid.
     * @throws RemoteException there was an RMI communication failure with the specified job.
     */
    public static boolean isJobComplete(String jobID) throws MxInvalidJobIDException, RemoteException {
        final String methodName = "isJobComplete(String)";
        DEBUG.enter(methodName);
        MxJob temp = getJob(jobID);

        DEBUG.exit(methodName);
        return temp.getState().isTerminal();
    }

    /**
     *
     * Get the target status of the given target in the given job.  The job's saved output
     * for that target is restored first.
     *
     * @param jobID The ID of the job of interest.
     * @param nodeID The target ID within the job that the user is interested in.
     * @param includeTargetOutput not used.
     * @return A MxTargetStatus representing the completion status of the specified target in the specified job.
     * @throws MxInvalidJobIDException if this manager or its completed job repository may not contain the job specified by jobID.
     * @throws MxInvalidTargetException if this job doesn't contain a target with target ID specified by nodeID.
     * @throws RemoteException if there was an error communicating with the specified job.
     */
    public static MxTargetStatus getTargetStatus(String jobID, MxObjectID nodeID, boolean includeTargetOutput)
        throws MxInvalidJobIDException, MxInvalidTargetException, RemoteException {
        final String methodName = "getTargetStatus(String,MxObjectID,boolean)";
        DEBUG.enter(methodName);
        MxTargetStatus temp;
        try {
            temp = lookupTargetStatus(jobID, nodeID);
        } catch (MxInvalidJobIDException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (MxInvalidTargetException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }
        DEBUG.exit(methodName);
        return temp;
    }

    /**
     *
     * Get the output of the given target in the given job.
     *
     * @param jobID identifier of the job containing the target.
     * @param nodeID identifier of the target whose output is requested.
     * @return a MxTargetOutput representing the output of the target.
     * @throws MxInvalidJobIDException if this manager or its completed job repository may not contain the job specified by jobID.
     * @throws MxInvalidTargetException if this job doesn't contain a target with target ID specified by nodeID.
     * @throws RemoteException if there was an error communicating with the specified job.
     */
    public static MxTargetOutput getTargetOutput(String jobID, MxObjectID nodeID) throws MxInvalidJobIDException, MxInvalidTargetException, RemoteException {
        final String methodName = "getTargetOutput(String,MxObjectID)";
        DEBUG.enter(methodName);
        MxTargetStatus temp = lookupTargetStatus(jobID, nodeID);
        MxTargetOutput output = temp.getOutput();
        DEBUG.exit(methodName);
        return output;
    }

    /**
     * Returns null both when the job is unknown and when the job cannot be reached remotely. It
     * never throws.
     */
    private static MxJob lookupJob(String jobID) {
        final String methodName = "lookupJob(String)";
        DEBUG.enter(methodName);
        MxJob job = null;
        MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);

        if (null == tracker) {
            return null;
        }
        try {
            job = tracker.getJob();
        } catch (RemoteException e) {
            DEBUG.exception(e);
        }
        DEBUG.exit(methodName);
        return job;
    }

    private static MxTargetStatus lookupTargetStatus(String jobID, MxObjectID nodeID) throws MxInvalidJobIDException, MxInvalidTargetException, RemoteException {
        final String methodName = "lookupTargetStatus(String,MxObjectID)";
        DEBUG.enter(methodName);
        MxTargetStatus temp;
        MxJob job;
        MxJobIfc tracker;
        // Only the cache lookup is done under ourJobLock. The remote calls and the file reads
        // happen outside it, so they do not block other callers of the lock.
        synchronized (ourJobLock) {
            tracker = (MxJobIfc) ourCache.getItem(jobID);

            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
        }
        try {
            job = tracker.getJob();
            job.restoreOutput(ourTargetOutputDir, nodeID);
            temp = job.getTargetStatus(nodeID);
        } catch (MxInvalidTargetException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }
        DEBUG.exit(methodName);
        return temp;
    }

    /**
     *
     * Get an array of MxTargetStatus objects from the job specified.
     *
     * @param jobID The job ID to list target statuses from.
     * @return An array of the target statuses from the job specified.
     * @throws MxInvalidJobIDException if the job ID specified is in some way invalid in the space managed by this job manager.
     * @throws RemoteException if there was an error in RMI-related communications with the specified job.
     * @see MxJobManager#getTargetStatus(java.lang.String, MxObjectID, boolean)
     */
    public static MxTargetStatus[] listTargetStatuses(String jobID) throws MxInvalidJobIDException, RemoteException {
        final String methodName = "listTargetStatuses(String)";
        DEBUG.enter(methodName);
        MxTargetStatus[] temp;
        MxJobIfc tracker;
        // As in lookupTargetStatus, only the lookup is locked. The exception here is thrown
        // without logging the method exit.
        synchronized (ourJobLock) {
            tracker = (MxJobIfc) ourCache.getItem(jobID);

            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                throw ex;
            }
        }
        try {
            temp = tracker.listTargetStatuses();
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }
        for (int i = 0; i < temp.length; i++) {
        }
        DEBUG.exit(methodName);
        return temp;
    }

    /**
     *
     * Get the job IDs of listed jobs known by this JobManager.
     * The job IDs are guaranteed to be sorted in ascending order.
     *
     * @return an array containing job IDs for all listed jobs known by this job manager.
     */
    public static String[] listJobIDs() {
        final String methodName = "listJobIDs()";
        DEBUG.enter(methodName);
        String[] returnArray;

        synchronized (ourJobLock) {
            // Copies the IDs while holding the lock, then sorts the copy outside the lock.
            returnArray = (String[]) ourJobIDs.toArray(new String[0]);
        }
        returnArray = sortJobIDs(returnArray);
        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
     *
     * Get the job IDs of jobs whose completion time is after sinceWhen.
     *
     * @param sinceWhen the Date after which the desired jobs completed
     * @return an array of job IDs that completed after sinceWhen or an array of zero elements in the case that no jobs are accessible since then.
     */
    public static String[] listJobIDsSince(Date sinceWhen) {
        final String methodName = "listJobIDsSince(Date)";
        DEBUG.enter(methodName);
        int nextJob = 0;
        String[] returnArray;

        synchronized (ourJobLock) {
            Collection jobsSince =
                ourDateToJobMap.getAllAfter(
                    sinceWhen);

            returnArray = (String[]) jobsSince.toArray(new String[0]);
        }
        returnArray = sortJobIDs(returnArray);
        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
     *
     * Get the job IDs of jobs that were submitted for the given task
     *
     * @param taskID the MxObjectID of the task for which the jobIDs are desired.
     * @return an array of job IDs that were submitted for the taskID.
     */
    public static String[] listJobIDsForTask(MxObjectID taskID) {
        final String methodName = "listJobIDsForTask(MxObjectID)";
        DEBUG.enter(methodName);
        String[] returnArray = new String[0];

        synchronized (ourJobLock) {
            // Returns an empty array when the task has no jobs.
            Set resultSet = ourTaskToJobMap.get(taskID);

            if (resultSet != null) {
                returnArray =
                    (String[]) resultSet.toArray(returnArray);
            }
        }
        returnArray = sortJobIDs(returnArray);
        DEBUG.log("Found " + returnArray.length + " jobs ");
        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
     * Removes the job from every index, deletes its output files, deletes the task of a run-now
     * job, deletes the repository record of a persisted job, and finally evicts it from the cache.
     * This is also called from resolveTaskID while the cache is being loaded.
     */
    private static void deleteJob(MxJob job) {
        final String methodName = "deleteJob(MxJob)";
        DEBUG.enter(methodName);
        synchronized (ourJobLock) {
            String jobID = job.getJobID();
            DEBUG.log("delete Job " + jobID);
            ourTaskToJobMap.remove(jobID);
            ourDateToJobMap.remove(jobID);
            ourJobIDs.remove(jobID);
            job.removeFiles(ourTargetOutputDir);
            if (job.isRunNow()) {
                //  for RunNow jobs, delete the task also
                MxObjectID taskID = job.getTaskID();
                try {
                    DEBUG.fine("Delete run now task with old job " + taskID);
                    // A run-now task exists only for its job, so it is deleted with the job. A
                    // failure is logged and the job is removed anyway.
                    ourTaskManager.delete(taskID);
                } catch (MxTaskPersistenceException e) {
                    DEBUG.exception(e);
                    DEBUG.log("Can't delete job " + jobID + " task " + taskID.getObjectName());
                } catch (UndefinedTaskException e) {
                    DEBUG.exception(e);
                    DEBUG.log("Can't delete job " + jobID + " task " + taskID.getObjectName());
                }
            }
            DEBUG.log(jobID);
            if (job.isPersisted() && !isDebugRepositoryDisabled()) {
                try {
                    ourRepository.deleteObject(job);
                } catch (MxPersistentDataException e) {
                    DEBUG.exception(e);
                }
            }
            // Eviction comes last, so the cache entry is still present while the files and
            // repository record are removed.
            ourCache.uncacheItem(jobID);
        }
    }

    /**
     * Worker loop. Events are drained while holding ourEventList; the completed jobs and targets
     * are then written out after that lock is released. The wait uses a timeout, so the emptiness
     * check is repeated at least every 120000 ms (two minutes) even without a notify.
     */
    private static void waitForEvent() {
        try {
            while (true) {
                if (DEBUG.check(5))
                    DEBUG.finer("Thread is active: " + Thread.currentThread().getName());
                // While this block holds the lock, processEvent callers wait. It is kept short:
                // processEventPayload only sorts events into the update lists.
                synchronized (ourEventList) {
                    while (ourEventList.isEmpty()) {
                        ourEventList.wait(MAXIMUM_REPOSITORY_UPDATE_INTERVAL);
                    }
                    if (DEBUG.check(5))
                        DEBUG.finer("Processing event list in thread: " + Thread.currentThread().getName());
                    ourLastEventListSize = ourEventList.size();
                    Iterator iter = ourEventList.iterator();
                    MxEvent event;
                    while (iter.hasNext()) {
                        event = (MxEvent) iter.next();
                        // The event is removed before it is processed, so an event whose payload
                        // throws is not processed again.
                        iter.remove();
                        processEventPayload(event.getPayload());
                    }
                }
                // Jobs are handled before targets. A completed job is then marked saved before its
                // target output is written.
                if (!ourJobUpdateList.isEmpty()) {
                    processCompletedJobs(ourJobUpdateList);
                    ourJobUpdateList.clear();
                }
                if (!ourTargetUpdateList.isEmpty()) {
                    ourTargetUpdateList.size();
                    processCompletedTargets(ourTargetUpdateList);
                    ourTargetUpdateList.clear();
                }
            }
        } catch (InterruptedException e) {
            ourInternalThread.interrupt();
        }
    }

    /**
     * Only terminal job states and terminal target statuses are queued. Other payload types and
     * non-terminal updates are dropped.
     */
    private static void processEventPayload(Object payload) {
        final String METHOD_NAME = "processEventPayload(Object)";
        DEBUG.enter(METHOD_NAME);
        if (payload != null) {
            if (payload instanceof MxJob) {
                MxJob job = (MxJob) payload;
                DEBUG.finer("Processing job status for job ID: " + job.getJobID());
                MxJobState_t jobState = job.getState();
                DEBUG.finer("Job state is : " + jobState);
                // only jobs in a terminal state are queued for update
                if (jobState.isTerminal()) {
                    ourJobUpdateList.add(job);
                }
            } else if (payload instanceof MxTargetStatus) {
                MxTargetStatus targetStatus = (MxTargetStatus) payload;
                DEBUG.finer("Processing target status for job ID: " + targetStatus.getJobID());
                if (targetStatus.isTerminal())
                    ourTargetUpdateList.add(targetStatus);
            }
        } else {
            DEBUG.warning("Payload was null.");
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * For each finished job: ignore it if already saved, otherwise give it a unique end time,
     * write it to the repository, add it to the date map, trim older jobs of its task, and mark it
     * saved. The saved flag is what makes the job deletable and evictable.
     */
    private static void processCompletedJobs(List jobUpdateList) {
        final String METHOD_NAME = "processCompletedJobs(List)";
        DEBUG.enter(METHOD_NAME);
        synchronized (jobUpdateList) {
            Iterator iter = jobUpdateList.iterator();
            DEBUG.fine("Jobs to process: " + jobUpdateList.size());
            MxJob job;
            while (iter.hasNext()) {
                job = (MxJob) iter.next();
                MxJob realJob = lookupJob(job.getJobID());
                MxObjectID taskID;
                if (realJob != null) {
                    // Completion events can repeat; the saved flag makes sure each job is handled
                    // only once.
                    if (realJob.isSaved()) {
                        DEBUG.log("ignoring redundant event for job " + job.getJobID());
                    } else {
                        // The end time is made unique before the repository write and the date map
                        // insert, so both record the same adjusted time.
                        adjustJobCompletionTime(realJob);
                        updateJobInRepository(realJob);
                        DEBUG.fine(
                            "Job: " + realJob.getJobID()
                                + " completes at: "
                                + new Date(realJob.getEndTime()));

                        synchronized (ourJobLock) {
                            try {
                                ourDateToJobMap.add(
                                    new Date(realJob.getEndTime()),
                                    realJob.getJobID());
                            } catch (UnsupportedOperationException e) {
                                DEBUG.log("Duplicate end time");
                                DEBUG.exception(e);
                            }
                            taskID = realJob.getTaskID();
                            DEBUG.fine("taskID " + taskID.getObjectName());
                            // Trimming happens after the date map insert, so the job that just
                            // finished counts toward the retained number. It is the newest, so it is
                            // the last one trimmed.
                            if (realJob.getLifetime().equals(MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION)) {
                                // Retain only max jobs per task
                                deleteOldJobsForTask(MAX_JOBS_PER_TASK, taskID);
                            } else if (
                                realJob.getLifetime().equals(MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION)
                                    || realJob.getLifetime().equals(MxJobLifetime_t.UNCACHE_UNLISTED)) {
                                // Retain only 1 job per task
                                deleteOldJobsForTask(MAX_JOBS_PER_TASK_LOGGING_DISABLED, taskID);
                            }
                        }
                        DEBUG.log("allow deletion");
                        // Marked saved only at the end, so the cache cannot evict the job and
                        // deleteJob cannot remove it while it is still being recorded.
                        realJob.setSaved(true);
                    }
                } else {
                    DEBUG.log("Received update for unknown job id " + job.getJobID());
                }
            }

        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Sorts the statuses by job ID so each job's targets sit next to each other. Each job's group
     * is then written to the repository in one call.
     */
    private static void processCompletedTargets(List targetUpdateList) {
        final String METHOD_NAME = "processCompletedTargets(List)";
        DEBUG.enter(METHOD_NAME);
        synchronized (targetUpdateList) {
            // Process list by jobID
            Collections.sort(targetUpdateList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    MxTargetStatus status1 = (MxTargetStatus) o1;
                    MxTargetStatus status2 = (MxTargetStatus) o2;
                    return MxJobIDUtil.compareJobID(
                        status1.getJobID(),
                        status2.getJobID());
                }
            });

            Iterator iter = targetUpdateList.iterator();
            MxTargetStatus status;
            Vector jobStatuses = new Vector();
            String lastJobID = null;
            DEBUG.log("Targets to process: " + targetUpdateList.size());
            // An empty list writes nothing; lastJobID stays null only when the loop below never
            // runs.
            if (iter.hasNext()) {
                status = (MxTargetStatus) iter.next();
                jobStatuses.add(status);
                // remember the JobID from this event so we can collect all targets from the same
                // job and save them as a block
                lastJobID = status.getJobID();
            }
            while (iter.hasNext()) {
                status = (MxTargetStatus) iter.next();
                if (lastJobID.equals(status.getJobID()) == true) {
                    // this target is from the same job so continue to collect these targets
                    if (jobStatuses.indexOf(status) >= 0) {
                        // remove it in order to get order updated with the new info
                        jobStatuses.remove(jobStatuses.indexOf(status));
                    }
                    jobStatuses.add(status);
                } else {
                    // this target is from the next job
                    // write out what we've got, then reinitialize with collection with this
                    // target as first one
                    updateTargetStatusInRepository(lastJobID, jobStatuses);
                    jobStatuses.clear();
                    jobStatuses.add(status);
                    lastJobID = status.getJobID();
                }
            }
            // update target status of last job
            if (!jobStatuses.isEmpty())
                updateTargetStatusInRepository(lastJobID, jobStatuses);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Keeps the newest retainCount completed jobs of the task and deletes the rest, oldest first.
     * Example: 5 completed jobs and retainCount 1 give removeCount 4, so the 4 earliest are
     * deleted. When removeCount is zero or negative, nothing is deleted.
     */
    private static void deleteOldJobsForTask(int retainCount, MxObjectID taskID) {
        final String METHOD_NAME = "deleteOldJobsForTask(int,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set taskJobIDs = ourTaskToJobMap.get(taskID);
        if (taskJobIDs == null) {
            return;
        }

        // Reduce the collection of all completed jobIDs, ordered by completion,
        // to those of the taskID.
        // Preserve original by making a copy of the sorted collection.
        Collection all = ourDateToJobMap.getAllAfter(new Date(0));
        ArrayList jobsByCompletion = new ArrayList(all);
        jobsByCompletion.retainAll(taskJobIDs);

        // Remove expired jobs for this task.
        int removeCount = jobsByCompletion.size() - retainCount;
        String jobID;
        for (Iterator iter = jobsByCompletion.iterator();
            iter.hasNext() && removeCount > 0;
            removeCount--) {
            jobID = (String) iter.next();
            try {
                DEBUG.log("delete redundant job " + jobID + "for task " + taskID.logString());
                // deleteJob(String) refuses jobs that are not terminal or not yet saved. Such jobs
                // reach the catch below and are dropped from the indexes directly.
                deleteJob(jobID);
            } catch (RemoteException e) {
                DEBUG.exception(e);
            } catch (MxInvalidJobIDException e) {
                // job not deletable through the cache: drop its index entries
                ourTaskToJobMap.remove(jobID);
                ourDateToJobMap.remove(jobID);
                ourJobIDs.remove(jobID);
                // The uncache call evicts the cached entry, so a later lookup goes back to the
                // loader.
                ourCache.uncacheItem(jobID);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    private static String[] sortJobIDs(String[] jobIDs) {
        Arrays.sort(jobIDs, new Comparator() {

            public int compare(Object o1, Object o2) {
                String id1 = (String) o1;
                String id2 = (String) o2;

                return MxJobIDUtil.compareJobID(id1, id2);
            }
        });
        return jobIDs;
    }

    /**
     * Writes the job back only when it is persisted and the repository is enabled. A failure is
     * only logged.
     */
    private static void updateJobInRepository(MxJob job) {
        final String METHOD_NAME = "updateJobInRepository(MxJob)";
        DEBUG.enter(METHOD_NAME);
        String jobID = job.getJobID();
        DEBUG.log("Update job: " + jobID);
        if (!isDebugRepositoryDisabled()) {
            try {
                if (job.isPersisted()) {
                    DEBUG.log("writing " + jobID);
                    ourRepository.modifyObject(job);
                }
            } catch (MxPersistentDataException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error updating job status in repository.");
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Same conditions as updateJobInRepository, but adds a new record instead of modifying one.
     */
    private static void addJobToRepository(MxJob job) {
        final String METHOD_NAME = "addJobToRepository(MxJob)";
        DEBUG.enter(METHOD_NAME);
        String jobID = job.getJobID();
        DEBUG.log("Add job: " + jobID);
        if (!isDebugRepositoryDisabled()) {
            try {
                if (job.isPersisted()) {
                    DEBUG.log("writing " + jobID);
                    ourRepository.addObject(job);
                }
            } catch (MxPersistentDataException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error adding job status in repository.");
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Stores the job's target statuses as secondary objects keyed by Hostname, then saves each
     * target's output file. The output files are written only if the repository update succeeds.
     */
    private static void updateTargetStatusInRepository(String jobID, Vector targetStatuses) {
        final String METHOD_NAME = "updateTargetStatusInRepository(String, Vector)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Update target status for job: " + jobID);
        // A job that is unknown or not persisted gets nothing written, and its statuses are
        // discarded.
        MxJob job = lookupJob(jobID);
        if (job != null && job.isPersisted() && !isDebugRepositoryDisabled()) {
            try {
                ourRepository.updateSecondaryObjs(job, "Hostname", targetStatuses);
                // job was updated, now write the target's output
                MxTargetStatus targetStatus;
                for (Enumeration statuses = targetStatuses.elements();
                    statuses.hasMoreElements();
                    ) {
                    targetStatus = (MxTargetStatus) statuses.nextElement();
                    job.saveOutput(ourTargetOutputDir, targetStatus.getNodeID());
                }

            } catch (MxPersistentDataException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target status to repository.");
            } catch (FileNotFoundException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target output to file.");
            } catch (MxFileIOException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target output to file.");
            }
        } else {
            // there is no job for this target status, this should not happen
            DEBUG.log("Discarding target status for missing Job " + jobID);
        }
        DEBUG.exit(METHOD_NAME);
    }

    // Look up the job's task to get its current task ID and mark the job as run-now
    // when the task has a run-now schedule.  A job whose task no longer exists is deleted.
    private static MxObjectID resolveTaskID(MxJob job, MxObjectID taskID) {
        final String METHOD_NAME = "resolveTaskID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxObjectID result = taskID;
        if (taskID != null) {
            try {
                TaskObject task = ourTaskManager.getTaskById(taskID, Locale.getDefault());
                result = task.getObjectID();
                ScheduleObject sched = task.getSchedule();
                boolean isRunNow = false;
                // schedule type 3: run now
                if (sched.getScheduleType() == ScheduleTypesIfc.SCHEDULE_RUN_NOW) {
                    isRunNow = true;
                }
                job.setRunNow(isRunNow);
            } catch (MxUndefinedObjectException e) {
                DEBUG.log("Can't resolve task GUID: " + taskID.toString() + " delete job " + job.getJobID());
                deleteJob(job);
                DEBUG.exception(e);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    public static MxRemoteEventListener getEventListener() {
        return ourJobEventListener;
    }

    /**
     * Remove jobs that completed before the configured number of days, keeping at least <br>
     * the minimum number of jobs per task, and run now jobs older than the configured number of hours.
     */
    static void removeOldJobs() {
        final String methodName = "removeOldJobs()";
        DEBUG.enter(methodName);

        // oldest here to keep
        Calendar oldestKept = Calendar.getInstance();
        oldestKept.add(Calendar.DATE, - JOB_RETAIN_DAYS);
        Calendar oldestKeptRunNow = Calendar.getInstance();
        oldestKeptRunNow.add(Calendar.HOUR, - RUN_NOW_JOB_RETAIN_HOURS);
        Date oldestKeptDate = oldestKept.getTime();
        List jobsBefore = null;
        // The job lists are built under the lock, but each deletion below takes the lock again per
        // job, so other callers can run in between.
        synchronized (ourJobLock) {
            //  get all jobs before the oldest to keep date, the jobs are in date order.
            jobsBefore = ourDateToJobMap.getAllBefore(oldestKeptDate);
            // keep the jobs needed to stay at the minimum per task
            jobsBefore = filterJobsPerTask(jobsBefore);
            // now filter jobs that are runnow and old
            List runNowJobsBefore = ourDateToJobMap.getAllBefore(oldestKeptRunNow.getTime());
            runNowJobsBefore = filterRunNowJobs(runNowJobsBefore);
            DEBUG.log(" remove old run now jobs, " + runNowJobsBefore.size());
            // A run-now job may appear in both lists. The second delete fails with an invalid job
            // ID, which is ignored below.
            jobsBefore.addAll(runNowJobsBefore);
        }
        DEBUG.log(" remove old jobs, remaining " + jobsBefore.size() + " before " + oldestKeptDate);

        for (Iterator iter = jobsBefore.iterator(); iter.hasNext();) {
            String jobID = (String) iter.next();
            try {
                DEBUG.log("delete old job " + jobID);
                deleteJob(jobID);
            } catch (RemoteException e) {
                DEBUG.exception(e);
            } catch (MxInvalidJobIDException e) {

            }
        }
        DEBUG.exit(methodName);
    }

    /**
     * Select from the given old jobs those to remove: jobs without a known task, old jobs <br>
     * of a task beyond the minimum jobs per task, and old run now jobs of the other tasks.
     *
     * @param oldJobs List of jobs IDs which are before the retention date.
     * @return List of the job IDs to remove.
     */
    private static List filterJobsPerTask(List oldJobs) {
        final String methodName = "filterJobsPerTask(List)";
        DEBUG.enter(methodName);
        // create a list for keeps to remove
        List remove = new ArrayList(oldJobs.size());

        MxObjectIDToStringSetMap oldJobMap = new MxObjectIDToStringSetMap();
        DEBUG.log("old jobs: " + oldJobs.size());
        // create a map of jobs indexed by task
        for (Iterator iter = oldJobs.iterator(); iter.hasNext();) {
            String jobID = (String) iter.next();
            MxObjectID taskID = ourTaskToJobMap.get(jobID);
            if (taskID != null) {
                oldJobMap.add(taskID, jobID);
            } else {
                // job without a known task, remove it
                remove.add(jobID);
                DEBUG.finer("Will remove runnow JOB ID " + jobID);
            }
        }
        // since ourTaskToJobMap is indexed by task it is easy to get the list of
        // jobs for this task.
        for (Iterator iter = oldJobMap.keySet().iterator(); iter.hasNext();) {
            MxObjectID taskID = (MxObjectID) iter.next();
            Set oldJobIDsForTask = oldJobMap.get(taskID);
            Set allJobIDsForTask = ourTaskToJobMap.get(taskID);
            DEBUG.log(
                "task "
                    + taskID.logString()
                    + " old jobs for current task "
                    + oldJobIDsForTask.size()
                    + " all "
                    + allJobIDsForTask.size());

            // case 1: if there are more jobs than minimum
            if (allJobIDsForTask.size() > MIN_JOBS_PER_TASK) {
                // pick jobs from the oldest until we have the minimum number left
                int toRemove = allJobIDsForTask.size() - MIN_JOBS_PER_TASK;
                // oldest are first in list
                for (Iterator iterT = oldJobs.iterator();
                    iterT.hasNext() && toRemove > 0;
                    ) {
                    String jobID = (String) iterT.next();
                    // only old jobs of this task
                    if (oldJobIDsForTask.contains(jobID)) {
                        remove.add(jobID);
                        // one job less to keep, one more to remove
                        toRemove--;
                    }
                }
            }
            // case 2: no more than the minimum, so only remove the old run now jobs
            else {
                // At or below the minimum, old run-now jobs are still removed, because run-now
                // jobs are not covered by the minimum.
                for (Iterator iterT = oldJobIDsForTask.iterator(); iterT.hasNext();) {
                    try {
                        String curJobId = (String) iterT.next();
                        // getJob throws for IDs no longer cached and drops their stale index
                        // entries, so such jobs are simply skipped.
                        MxJob theJob = getJob(curJobId);
                        if (theJob.isRunNow()) {
                            // this is run now so lets remove it
                            DEBUG.fine("Job {0} is run now and old, lets add it ", curJobId);
                            remove.add(curJobId);
                        }
                    } catch (RemoteException ex) {
                        DEBUG.exception(ex);

                    } catch (MxInvalidJobIDException ex) {
                        // nothing to do, we can ignore the exception, the job will
                        // not be deleted and the loop doesn't break.
                        DEBUG.fine("Job already deleted");
                    }
                }
            }
        }
        DEBUG.exit(methodName);
        return remove;
    }

    /*
     * Select the run now jobs from the given job IDs.
     */
    private static List filterRunNowJobs(List oldJobs) {
        final String methodName = "filterRunNowJobs(List)";
        DEBUG.enter(methodName);
        // create a list for keeps to remove
        List remove = new ArrayList(oldJobs.size());
        for (Iterator iterT = oldJobs.iterator(); iterT.hasNext();) {
            try {
                String curJobId = (String) iterT.next();
                MxJob theJob = getJob(curJobId);
                if (theJob.isRunNow()) {
                    // this is run now so lets remove it
                    DEBUG.fine("Job {0} is run now and old, lets add it ", curJobId);
                    remove.add(curJobId);
                }
            } catch (RemoteException ex) {
                DEBUG.exception(ex);

            } catch (MxInvalidJobIDException ex) {
                // nothing to do, we can ignore the exception, the job will
                // not be deleted and the loop doesn't break.
                DEBUG.fine("Job already deleted");
            }
        }
        DEBUG.exit(methodName);
        return remove;
    }

    /**
     * ensure that no two jobs complete at the same instant by adjusting their completion time.
     * This is because the date to job map requires unique end times.
     *
     * @param job - in/out parameter - modifies end time of job necessary.
     */
    private static void adjustJobCompletionTime(MxJob job) {
        final String methodName = "adjustJobCompletionTime(MxJob)";
        DEBUG.enter(methodName);
        if (ourLastJobCompleteTime == 0) {
            // initialize on first call
            ourLastJobCompleteTime = job.getEndTime();
        } else {
            long jobCompleteTime = job.getEndTime();
            if (jobCompleteTime <= ourLastJobCompleteTime) {
                // adjust end time and remember
                jobCompleteTime = ourLastJobCompleteTime + 1;
                ourLastJobCompleteTime = jobCompleteTime;
                DEBUG.log(
                    "adjusting end time of Job "
                        + job.getJobID()
                        + " from "
                        + job.getEndTime()
                        + " to "
                        + jobCompleteTime);
                job.setEndTime(jobCompleteTime);
            } else {
                ourLastJobCompleteTime = jobCompleteTime;
            }
        }
        DEBUG.exit(methodName);
    }

    public static String getNextJobID() {
        return MxJobIDAllocator.getNextJobID();
    }

    /**
     * A missing class is raised as NoClassDefFoundError, so a failure during static setup shows up
     * as a linkage error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            NoClassDefFoundError noClassFound = new NoClassDefFoundError(notFound.getMessage());
            throw noClassFound;
        }
    }

    private static class InternalThread extends Thread {

        public void run() {
            MxJobManager.waitForEvent();
        }
    }

    static class JobCacheCallback implements CacheCallback {

        /**
         * Only jobs that are terminal and already saved may be evicted, since an evicted job is
         * reloaded from the repository. A remote failure returns false, which keeps the job
         * cached.
         */
        public boolean testCanUnload(Object key, Object value) {
            final String METHOD_NAME = "JobCacheCallback::testCanUnload";
            DEBUG.enter(METHOD_NAME);
            MxJobIfc tracker = (MxJobIfc) value;
            boolean result = false;
            try {
                MxJob job = tracker.getJob();
                result = job.getState().isTerminal() && job.isSaved();
                DEBUG.log("testCanJobUnload " + key + ": " + result + " job state = " + job.getState().toString() + " saved " + job.isSaved());
            } catch (RemoteException e) {
                DEBUG.exception(e);
                DEBUG.log("Got a RemoteException getting Job for testCanUnload.");
            }
            DEBUG.exit(METHOD_NAME);
            return result;
        }

        public boolean unloading(Object key, Object value) {
            return true;
        }
    }

    static class CachedJobLoader implements CachedItemLoader {

        /**
         * Reloads an evicted job from the repository and wraps it as a completed job; loaded jobs
         * are marked saved because they came from the repository. Returns null when the repository
         * is disabled or the job is absent, which callers report as an invalid job ID.
         */
        public Object get(Object key) {
            final String METHOD_NAME = "CachedJobLoader::get";
            DEBUG.enter(METHOD_NAME);
            MxJob job = new MxJob();
            String jobID = (String) key;
            job.setJobID(jobID);
            MxJobIfc jobIfc = null;
            if (!isDebugRepositoryDisabled()) {
                try {
                    job = (MxJob) ourRepository.readObject(job);
                    job.setSaved(true);
                    // resolve the task ID to its current value
                    job.setTaskID(MxJobManager.resolveTaskID(job, job.getTaskID()));
                    jobIfc = new MxCompletedJobImpl(job);
                } catch (com.hp.mx.core.repository.MxUndefinedObjectException e) {
                    DEBUG.log("get: undefined jobID " + jobID);
                } catch (MxPersistentDataException e) {
                    DEBUG.exception(e);
                    DEBUG.log("Got a PersistentDataException getting Job.");
                }
            }
            DEBUG.log("read Job ID " + jobID);
            DEBUG.exit(METHOD_NAME);
            return jobIfc;
        }
    }

    static class JobEventListener implements MxRemoteEventListener {

        public void processEvent(MxEvent event) throws RemoteException {
            final String METHOD_NAME = "processEvent(MxEvent)";
            DEBUG.enter(METHOD_NAME);
            if (DEBUG.check(20)) {
                DEBUG.log("Adding event: " + event);
            }
            // Adds the event and wakes the worker under the same lock the worker waits on, so the
            // notify cannot be lost between its emptiness check and its wait.
            synchronized (ourEventList) {
                ourEventList.add(event);
                ourEventList.notifyAll();
            }
            DEBUG.exit(METHOD_NAME);
        }
    }
}
