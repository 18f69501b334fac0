package com.hp.mx.portaljob;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the portal data of the web launch jobs started from the portal, by job id, for the pages
 * and services that show them later. The data of the most recent jobs is kept; the oldest is
 * dropped once MAXIMUM_JOBS are held.
 */
public class MxPortalJobManager
{
    private static final MxTracer DEBUG = new MxTracer(MxPortalJobManager.class);

    /** The most jobs whose data is kept. */
    public static final int MAXIMUM_JOBS = 1000;

    /** MxPortalJobData by job id, oldest first; null until portalInit. */
    private static Map ourJobData = null;

    private MxPortalJobManager()
    {
    }

    /**
     * Makes the store of the job data the first time it is called; later calls keep it.
     */
    public static synchronized void portalInit()
    {
        if (null == ourJobData)
        {
            DEBUG.log("Initializing the portal job data store.");
            // Uses insertion order (false), so reading or replacing a job's data does not make it
            // younger; the job put first is dropped first.
            ourJobData = new LinkedHashMap(16, 0.75f, false) {
                protected boolean removeEldestEntry(Map.Entry eldest)
                {
                    // This is checked after each put, so the 1001st job drops the oldest and 1000
                    // are kept.
                    return size() > MAXIMUM_JOBS;
                }
            };
        }
    }

    /**
     * Keeps the data of a job, replacing any data the job had.
     */
    public static synchronized void putJobData(String jobID, MxPortalJobData data)
    {
        // Each access makes the store if needed, so callers need no separate portalInit call.
        portalInit();
        ourJobData.put(jobID, data);
    }

    /**
     * @return the data of the job, or null if none is kept
     */
    public static synchronized MxPortalJobData getJobData(String jobID)
    {
        portalInit();
        return (MxPortalJobData) ourJobData.get(jobID);
    }
}
