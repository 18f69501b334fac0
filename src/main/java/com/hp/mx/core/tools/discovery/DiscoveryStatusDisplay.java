/*
 * Tracks the progress of one discovery run and mirrors it onto a job-manager job. setCurrentTask
 * looks up the task's job and marks it RUNNING, and discoveryStart resets the counters. Worker
 * threads then report through doneOne, incrWillNotIdentifyCount and identifiedOne; the first two
 * push a new weighted percentage to the job whenever one is attached. discoveryDone blocks its
 * caller, polling until every expected device is processed, the job is cancelled or progress
 * stalls, and then closes the job. When the storage connector setting is on, the job is left open
 * and setStorageDiscoveryState closes it instead.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryStatusDisplay implements Serializable {

    public DiscoveryStatusDisplay()
    {
        nodeIdsSuccessfullyProcessed = new ArrayList();
        nodeIdsFailedProcessed = new ArrayList();
        discoveryDebug.fine("New Discovery Status display created "+this);
        // Only the exact string "true" enables storage mode, which keeps the job open after
        // discoveryDone so a later storage state can finish it.
        this.hasStoragePlugin = GlobalSettings.getProperty("StorageEssentialsConnectorInstalled","").equals("true");

    }

    /**
     * A null task detaches the task but leaves any job already attached; otherwise the task's
     * alert and target lists are cleared before the job is looked up.
     */
    public void setCurrentTask(MxRunnableTask theRunnableTask)
    {
        myCurrentTask = theRunnableTask;
        if(theRunnableTask == null) {
            return;
        }
        theRunnableTask.clearAlertList();
        theRunnableTask.clearTargetLists();

        jobId = myCurrentTask.getJobID();

        try
        {
            MxObjectID userObjectId = new MxObjectID(new MxUserName(myCurrentTask.getTaskOwner()));
            // The transaction is built for the task owner before any job manager call; the object
            // itself is not kept.
            new MxCoreTransaction(userObjectId);

            discoveryDebug.log(15, "Discovery has Got Job ID of "+jobId);
            myJobIfc = (MxAutomationJobIfc)MxJobManager.getJobIfc(jobId);
            myJob = myJobIfc.getJob();
            myJob.setStartTimeNow();
            myJob.setState(MxJobState_t.Values.RUNNING);
            // Attaching this object to the job lets job viewers reach the counters and node lists.
            myJob.setUserObject(this);
            myJobIfc.updateJobStatus(myJob);
        }
        catch (Exception ex )
        {
            // On failure myJob can stay null, which turns every later percent update into a no-op
            // and makes getWasDiscoveryCancelled report true.
            discoveryDebug.exception(ex);
        }
    }

    /**
     * Totals and node lists are not reset here; only the counts that workers increment are.
     */
    public void discoveryStart()
    {
        willNotIdentifyCount = 0;
        currentPingAttemptCount = 0;
        identifiedCount = 0;

    }

    /**
     * Returns immediately without a job; otherwise blocks the calling thread, polling every 3.5
     * seconds.
     */
    public void discoveryDone()
    {
        if(myJob == null) {
            return;
        }
        int cnt = 0;
        int lastDoneCnt = 0;
        boolean notStuck = true;
        while( notStuck && !getWasDiscoveryCancelled() ) {
            // The stall counter restarts only when identifiedCount moves; progress in
            // willNotIdentifyCount alone does not reset it.
            if(identifiedCount != lastDoneCnt){
                cnt = 0;
                lastDoneCnt = identifiedCount;
            }
            updatePercentComplete();
            if(getProcessedDeviceCount() >= getTotalDevsToDiscoverCount() )  {
                discoveryDebug.fine("DONE waiting, have finish id ="+identifiedCount
                    +" will not ID "+willNotIdentifyCount  + " totalwait ="+ getTotalDevsToDiscoverCount());
                break;
            }
            try {
                Thread.sleep(3500);
            } catch(Exception ex) {}

            // 500 polls at 3.5 seconds is 1750 seconds, about 29 minutes without a new
            // identification.
            if(++cnt>500 /*i.e 1/2 hour*/) {
                notStuck = false;
                discoveryDebug.log(1, "Discovery was marked as stuck stopping the monitor ");
            }
            discoveryDebug.fine("still waiting, id ="+identifiedCount +" not IDd "+ willNotIdentifyCount  + " totalwait ="+ getTotalDevsToDiscoverCount());
        }
        discoveryDebug.fine("DISCOVERY done, update job wait count was "+cnt);


        try {
            myJob.setEndTimeNow();
            boolean wasCancelled = false;
            // A cancelled job keeps its CANCELLED state; anything else becomes COMPLETE unless
            // storage mode is on.
            if(myJob.getState().equals(MxJobState_t.Values.CANCELLED)) {
                myJob.setState(MxJobState_t.Values.CANCELLED);
                wasCancelled = true;
            } else {
                // In storage mode the job stays RUNNING and referenced so setStorageDiscoveryState
                // can complete it.
                if(!hasStoragePlugin)
                    myJob.setState(MxJobState_t.Values.COMPLETE);
            }
            myJobIfc.updateJobStatus(myJob);
            if(!hasStoragePlugin)
                myJob = null;
        } catch(Exception ex) {
            discoveryDebug.log(5, "discovery complete error");
            discoveryDebug.exception(ex);
        }
    }

    public List getListOfSuccessfullNodes()
    {
        return nodeIdsSuccessfullyProcessed;
    }
    public List getListOfFailedNodes()
    {
        return nodeIdsFailedProcessed;
    }

    public String getJobId()
    {
        return jobId;
    }
    //need to now add the ipx cnt to the total for the true total
    public int getTotalDevsToDiscoverCount()
    {
        return totalCount+myIpxCount;
    }

    public int getPingedDeviceCount()
    {
        return currentPingAttemptCount;
    }

    /**
     * Identified and not-identifiable devices both count as processed; discoveryDone compares this
     * sum with the total.
     */
    public int getProcessedDeviceCount()
    {
        return identifiedCount+ willNotIdentifyCount;
    }

    public void setTotal(long total)
    {
        // The long is narrowed to int; the new total is reflected in the job percentage at once.
        totalCount = (int)total;

        discoveryDebug.log(1,"Discovery IP count is now "+totalCount);
        updatePercentComplete();
    }

    public void setIPXdevCount(int ipxCount)
    {
        myIpxCount = ipxCount;

        discoveryDebug.log(1,"DiscoveryIPX count is now "+myIpxCount);
        updatePercentComplete();
    }

    /**
     * Called once per ping attempt; a device that will not be processed is also counted as
     * processed immediately.
     */
    public synchronized void doneOne(boolean willProcess)
    {
        discoveryDebug.finer("Pinged one for discovery percent completion ");
        currentPingAttemptCount++;
        if (!willProcess)
        {
            incrWillNotIdentifyCount();
        }
        updatePercentComplete();
    }

    public synchronized  void incrWillNotIdentifyCount()
    {
        discoveryDebug.finer("Will Not ID (pingFail) for discovery percent completion");
        willNotIdentifyCount++;
        updatePercentComplete();
    }

    /**
     * The count rises for every call, but only nodes already in the database are recorded in a
     * list. No percent update happens here; the next report or discoveryDone poll picks it up.
     */
    public synchronized void identifiedOne(boolean wasSuccessful, MxNode theNode)
    {
        discoveryDebug.finer("Successful ID for discovery percent completion ");
        identifiedCount++;

        if ((theNode != null) && (theNode.isDeviceInDB()))
        {
            if (wasSuccessful)
            {
                nodeIdsSuccessfullyProcessed.add(theNode.getObjectID());
            } else
            {
                nodeIdsFailedProcessed.add(theNode.getObjectID());
            }
        }
    }

    /**
     * Synchronizing on the job keeps concurrent reporters from interleaving percent writes and
     * status updates.
     */
    public void updatePercentComplete()
    {
        if(myJob == null) {
            return;
        }

        try
        {
            synchronized (myJob) {
                int percentage = 0;

                // With no total set yet, the percentage is reported as 0.
                int realTotal = totalCount+myIpxCount;
                if(realTotal != 0) //so we avoid /0 ;-)
                {
                    //try calculating the percent away, these may be a bit jumpy due to lack of normalization.

                    int percentage1 = ((currentPingAttemptCount * 100) / realTotal);
                    int percentage2 = (((identifiedCount + willNotIdentifyCount) * 100) / realTotal);

                    discoveryDebug.finer("percent1(ping) "+percentage1+ " percent2(id) "+percentage2);

                    // Processed progress weighs nine times ping progress, for example total 200,
                    // 100 pinged (50%) and 40 processed (20%) gives (50 + 180) / 10 = 23%.
                    percentage = (percentage1 + (percentage2 * 9)) / 10;  //the 10 is for weighting
                }

                myJob.setPercentComplete(percentage);
                myJobIfc.updateJobStatus(myJob);

                discoveryDebug.finer("ID Cnt done "+identifiedCount+" ID wont do "+willNotIdentifyCount+" realTotal = "+realTotal);
                discoveryDebug.finer("total "+totalCount+ " current "+currentPingAttemptCount);
                discoveryDebug.fine("Discovery is "+percentage+"% complete (my job is "+myJob+")");
            }
        }
        catch (Exception e)
        {
            discoveryDebug.log(5, "job update error");
            discoveryDebug.exception(e);
        }
    }

    /**
     * Without a job attached this reports not running.
     */
    public boolean isRunning()
    {
        if(myJob == null) {
            return false;
        }
        return (myJob.getState().equals(MxJobState_t.Values.RUNNING));
    }

    //returns true if the job that was being used to follow discovery was cancelled or has been cleared
    public boolean getWasDiscoveryCancelled()
    {
        if(myJob == null) {
            discoveryDebug.log(9,"discovery job is now null - say was cancelled ");
            return true;
        }
        if(myJob.getState().equals(MxJobState_t.Values.CANCELLED)){
            discoveryDebug.log(9,"discovery was cancelled ");
            return true;
        }
        return false;
    }

    /**
     * Only the local job state changes; no status update is sent, and discoveryDone notices it at
     * its next poll.
     */
    public void setCancelled()
    {
        if(myJob == null) {
            discoveryDebug.log(9,"discovery job is now null - cannot cancel ");
            return;
        }
        myJob.setState(MxJobState_t.Values.CANCELLED);
        discoveryDebug.log(9,"discovery force to cancelled ");
    }


    private int willNotIdentifyCount = 0;
    private int currentPingAttemptCount = 0;
    private int totalCount = 0;
    private int myIpxCount = 0;

    private int identifiedCount = 0;

    private List nodeIdsSuccessfullyProcessed;
    private List nodeIdsFailedProcessed;
    private MxRunnableTask myCurrentTask = null;
    private MxJob myJob = null;
    private String jobId = null;
    /**
     * Transient, so a deserialized copy has no job interface and needs setCurrentTask before it
     * can push status.
     */
    private transient MxAutomationJobIfc myJobIfc = null;
    private int storageDiscoveryPercent = 0;
    private MxJobState_t storageDiscoveryState = MxJobState_t.Values.PENDING;

    private String storageDiscoveryUrl = "";
    /**
     * Package-visible and set once in the constructor.
     */
    boolean hasStoragePlugin = false;

    public int getStorageDiscoveryPercent() {
        return storageDiscoveryPercent;
    }

    public String getStorageDiscoveryUrl() {
        return storageDiscoveryUrl;
    }

    public MxJobState_t getStorageDiscoveryState() {
        return storageDiscoveryState;
    }

    public void setStorageDiscoveryPercent(int storageDiscoveryPercent) {
        this.storageDiscoveryPercent = storageDiscoveryPercent;
    }

    public void setStorageDiscoveryUrl(String storageDiscoveryUrl) {
        this.storageDiscoveryUrl = storageDiscoveryUrl;
    }

    /**
     * Any terminal storage state marks the job COMPLETE, unless it was cancelled, and releases it;
     * a status update that fails remotely is ignored and the job is still released.
     */
    public void setStorageDiscoveryState(MxJobState_t storageDiscoveryState) {
        this.storageDiscoveryState = storageDiscoveryState;
        if(this.myJob != null && storageDiscoveryState.isTerminal()) {
            if(!this.myJob.getState().equals(MxJobState_t.Values.CANCELLED))
                this.myJob.setState(MxJobState_t.Values.COMPLETE);
            try {
                this.myJobIfc.updateJobStatus(myJob);
            } catch(RemoteException ex) {}
            this.myJob = null;
        }
    }

    static Class discoveryStatusDisplayClass;
    /**
     * The class object is looked up by name on first initialization and cached in the static field
     * above.
     */
    private static DebugSubsystem discoveryDebug = new DebugSubsystem(discoveryStatusDisplayClass==null?(discoveryStatusDisplayClass=loadClass("com.hp.mx.core.tools.discovery."+"DiscoveryStatusDisplay") ):discoveryStatusDisplayClass );
    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so static initialization
     * fails loudly.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
