/*
 * Chooses the MxJobIfc implementation for a servicer from the runtime type of its runnable task,
 * giving web-launch jobs the servicer's web launch handler and command jobs its DTF.
 */
package com.hp.mx.core.taskmanager;

import java.rmi.RemoteException;

public class MxJobFactory
{

   public static MxJobIfc getInstance(MxJobServicer servicer)
      throws RemoteException
   {
      MxJobIfc job = null;
      assert servicer != null;
      MxRunnableTask runnableTask = servicer.getRunnableTask();
      if(runnableTask instanceof MxRunnableWebLaunchTask)
      {
         MxRunnableWebLaunchTask webTask = (MxRunnableWebLaunchTask) runnableTask;
         job = new MxWLAJobImpl(webTask, servicer.getWebLaunchHandler());
      }
      else if(runnableTask instanceof MxRunnableAutomationTask)
      {
         MxRunnableAutomationTask automationTask = (MxRunnableAutomationTask) runnableTask;
         job = new MxAutomationJobImpl(automationTask);
      }
      else
      {
         // Every other task is cast to MxRunnableCommandTask, so a task of any other type throws
         // ClassCastException here.
         MxRunnableCommandTask cmdTask = (MxRunnableCommandTask) runnableTask;
         job = new MxDTFJobImpl(cmdTask, servicer.getDTF());
      }
      return job;
   }

}
