package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface: every method declares RemoteException because calls may cross an RMI boundary
 * and their arguments and results must be serializable.
 */
public interface MxJobIfc extends Remote
{
   /**
    * @throws RemoteException  This class may throw this if, for some reason, an
    *         object transferred by the remote object fails to be serialized or
    *         deserialized.
    */
   public void execute() throws MxFailedWebLaunchException,
                                MxFailedAuthenticationException,
                                com.hp.mx.dtf.MxInvalidTargetException,
                                RemoteException;


   /**
    * Attempt to stop the execution of the remote request. May or may not
    * succeed.
    *
    * @throws MxInvalidJobIDException if the Job Manager does not recognize the job id.
    * @throws RemoteException  This class may throw this if, for some reason, an
    *         object transferred by the remote object fails to be serialized or
    *         deserialized.
    */
   public void cancel(boolean force) throws MxInvalidJobIDException,
                                            MxFailedAuthenticationException,
                                            RemoteException;


   
   /**
    * Returns whether the current caller may act on this job.
    */
   public boolean hasPermission() throws RemoteException;

   /**
    * The job id is unset until assigned through setJobID; callers should not assume it exists
    * before execute.
    */
   public String getJobID()
      throws RemoteException;

   public void setJobID(String id)
      throws RemoteException;


   /**
    * Returns the job manager's record for this job, as opposed to this remote handle.
    */
   public MxJob getJob()
      throws RemoteException;
 
   
   /**
    * Return the statuses of the job's targets.
    *
    * @return an array of MxTargetStatuses
    */
   public MxTargetStatus[] listTargetStatuses()
      throws RemoteException;

   /**
    * Return the status of the given target.
    *
    * @return the target's MxTargetStatus
    */
   public MxTargetStatus getTargetStatus(String targetObjectFilterSpecs)
      throws com.hp.mx.dtf.MxInvalidTargetException, 
      RemoteException;

   /**
    * Return the status of the target with the given object id.
    *
    * @return the target's MxTargetStatus
    */
   public MxTargetStatus getTargetStatus(MxObjectID id)
      throws com.hp.mx.dtf.MxInvalidTargetException, 
      RemoteException;
}
