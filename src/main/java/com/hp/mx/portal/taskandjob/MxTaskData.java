/*
 * Wraps one task for the task table. It keeps the task object, its object ID, the IDs of the
 * task's jobs from the job client, and a table row formatted from these. The main constructor and
 * updateTaskData fetch the job IDs first and then format the row, since the row is built from that
 * list. refreshTaskData only refetches the IDs and leaves the row as it was. Two instances are
 * equal when their task IDs are equal.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;
import java.util.Vector;

public class MxTaskData
{
   private MxJobClient myJobClient = null;
   private MxLoginBean myUser = null;
   private TaskObject myTask = null;
   private MxObjectID myTaskID = null;
   private List myJobIDs = new Vector();
   private MxTaskTableEntry myTaskTableEntry = null;


    public MxTaskData(TaskObject taskObj, MxLoginBean user)
   {
      initialize(taskObj, user);
      getJobIDs();
      myTaskTableEntry.formatTaskTableLine(myTask, myJobIDs);
   }

    /**
     * Takes the source's job-ID list and formatted row by reference instead of refetching, so no
     * job-client call is made.
     */
    public MxTaskData(MxTaskData taskData)
   {
      initialize(taskData.myTask, taskData.myUser);
      myJobIDs = taskData.myJobIDs;
      myTaskTableEntry.myTableEntry = taskData.myTaskTableEntry.myTableEntry;
   }

    public boolean equals(Object o)
   {
      if (
            (o != null)
         && (o instanceof MxTaskData)
      )
      {
         MxTaskData other = (MxTaskData)o;

         if (other.myTaskID.equals(myTaskID))
            return true;
      }

      return false;
   }


    private void initialize(TaskObject taskObj, MxLoginBean user)
   {
      myUser = user;
      myTask = taskObj;
      myTaskID = myTask.getObjectID();
      myJobClient = myUser.getJobClient();
      myTaskTableEntry = new MxTaskTableEntry(myUser);
   }


   private void getJobIDs()
   {
      // A null task ID leaves the current list unchanged.
      if (myTaskID == null)
         return;

      try
      {
         myJobIDs = myJobClient.getJobIDListForTask(myTaskID);
      }
      catch (Throwable e)
      {
         // Just set jobIDs to an empty list
         myJobIDs = new Vector();
      }
   }


   public List getJobIDList()
   {
      return myJobIDs;
   }


   public void refreshTaskData()
   {
      getJobIDs();
   }


   public void updateTaskData(TaskObject taskObj)
   {
      myTask = taskObj;
      myTaskID = myTask.getObjectID();
      getJobIDs();
      myTaskTableEntry.formatTaskTableLine(myTask, myJobIDs);
   }


   public List getTaskTableEntry()
   {
      return myTaskTableEntry.getTaskTableLine();
   }


   public TaskObject getTaskObject()
   {
      return myTask;
   }


   public MxObjectID getTaskID()
   {
      return myTaskID;
   }
}
