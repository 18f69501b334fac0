package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;
import java.util.Vector;

public class DiscoveryTaskData {
    
    private MxJobClient myJobClient = null;
    private MxLoginBean myUser = null;
    private TaskObject myTask = null;
    private MxObjectID myTaskID = null;
    private List myJobIDs = new Vector();
    private DiscoveryTaskTableEntry myTaskTableEntry = null;

    /**
     * Used to create a single TaskData object
     * @param taskObj the TaskObject this data is built from
     * @param loginBean the user right now logged into the portal
     * @param bStoragePlugin true if the storage plug-in is present
     */
    public DiscoveryTaskData(TaskObject taskObj, MxLoginBean loginBean, boolean bStoragePlugin) {
      
        // Order matters: initialize creates the table entry and task ID that getJobIDs and
        // formatting rely on.
        initialize(taskObj, loginBean, bStoragePlugin);
        getJobIDs();
        myTaskTableEntry.formatDiscoveryTableLine(myTask, myJobIDs);
    }

    /**
     * Used to create a copy of another <code>DiscoveryTaskData</code> object
     * @param taskData - the <code>DiscoveryTaskData</code> object that I am
     * to emulate
     * @param bStoragePlugin - true if Storage plug-in is present
     */
     public DiscoveryTaskData(DiscoveryTaskData taskData, boolean bStoragePlugin){
        
        initialize(taskData.myTask, taskData.myUser, bStoragePlugin);
        // Shares the source's job ID list and table line rather than copying them, so changes made
        // through one are seen by the other.
        myJobIDs = taskData.myJobIDs;
        myTaskTableEntry.myTableEntry = taskData.myTaskTableEntry.myTableEntry;
    }

    /**
     * Used to test if an object is the same as another TaskData object by using
     * the two taskIDs to determine if they are the same
     * @param o - the object that I am comparing myself to
     * @return true if the task IDs match, else false
     */
    public boolean equals(Object o){
        if(o != null && o instanceof DiscoveryTaskData){
            
            DiscoveryTaskData other = (DiscoveryTaskData)o;
            
            // Throws if the other object has a null task ID; two objects with the same ID are
            // equal even when their job lists differ.
            if(other.myTaskID.equals(myTaskID)){
                return true;
            }
        }
        return false;
    }

    private void initialize(TaskObject taskObj, MxLoginBean loginBean, boolean hasStoragePlugin){

        myUser = loginBean;
        myTask = taskObj;
        myTaskID = myTask.getObjectID();
        myJobClient = myUser.getJobClient();
        myTaskTableEntry = new DiscoveryTaskTableEntry(myUser, hasStoragePlugin);
    }

    private void getJobIDs(){

        // With no task ID the previous job list is kept.
        if (myTaskID == null) return;

        try{
            myJobIDs = myJobClient.getJobIDListForTask(myTaskID);
            
        }catch(Throwable e){
            
            // Any failure, including errors, leaves an empty list so the table line still formats.
            myJobIDs = new Vector();
        }
    }

    public List getJobIDList(){
        return myJobIDs;
    }

    /**
     * Refreshes the job IDs only; the table line keeps its earlier values until updateTaskData
     * runs.
     */
    public void refreshTaskData(){
        getJobIDs();
    }

    public void updateTaskData(TaskObject taskObj){
        myTask = taskObj;
        myTaskID = myTask.getObjectID();
        getJobIDs();
        myTaskTableEntry.formatDiscoveryTableLine(myTask, myJobIDs);
    }

    public List getTaskTableEntry(){
        return myTaskTableEntry.getTaskTableLine();
    }
    public TaskObject getTaskObject(){
        return myTask;
    }
    public MxObjectID getTaskID(){
        return myTaskID;
    }
}
