/*
 * Holds one job and its formatted table row. The main constructor stores the format, ID and login,
 * picks a basic or full row builder, fetches the job, then formats the row. Fetch failures surface
 * as MxInvalidJobIDException. The copy constructor shares the source's job and row list. The
 * job-wrapping constructor uses CLI format and sets no client, user or row builder. updateJob
 * refetches the job and updateJobData reformats the row, each on its own.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;

public class MxJobData {
  // public constants
  public static final int JOB_FORMAT_BASIC = 0;
  public static final int JOB_FORMAT_FULL  = 1;
  /**
   * Only BASIC and FULL get a row builder in initialize and a formatted row in formatTableLine.
   */
  public static final int JOB_FORMAT_PRINT  = 2;
  public static final int JOB_FORMAT_CLI  = 3;    

  // member variables
  private int myJobFormat = JOB_FORMAT_BASIC;
  private MxJobClient myJobClient = null;
  private MxLoginBean myUser = null;
  private MxJob myJob = null;
  private String myJobID = null;

  //Job Table entry object
  private MxBasicJobTableEntry myJobTableEntry = null;

  // Constructors
  public MxJobData(int jobFormat, String jobID, MxLoginBean user) throws MxInvalidJobIDException {
    // initialize must come first because getMxJob uses the client it sets. The row builder then
    // fetches the job again separately.
    initialize(jobFormat, jobID, user);
    getMxJob();
    formatTableLine();
  }

  public MxJobData(MxJobData jobData) {
    initialize(jobData.myJobFormat, jobData.myJobID, jobData.myUser);
    myJob = jobData.myJob;
    // The row list object itself is shared, not copied, and nothing is refetched.
    myJobTableEntry.myTableEntry = jobData.myJobTableEntry.myTableEntry;
  }

  public MxJobData(MxJob job) {
    myJobFormat = JOB_FORMAT_CLI;
    myJob = job;
    myJobID = myJob.getJobID();
  }

  private void initialize(int jobFormat, String jobID, MxLoginBean user) {
    myJobFormat = jobFormat;
    myUser = user;
    // A null jobID fails here with a NullPointerException.
    myJobID = new String(jobID);
    myJobClient = myUser.getJobClient();      

    switch(jobFormat) {
      case JOB_FORMAT_BASIC:
        myJobTableEntry = new MxBasicJobTableEntry(myUser);
      break;
      case JOB_FORMAT_FULL:
        myJobTableEntry = new MxFullJobTableEntry(myUser);
      break;
      default:
    }
  }

  private void formatTableLine() {
    switch(myJobFormat) {
      case JOB_FORMAT_BASIC:
        myJobTableEntry.formatJobTableLine(myJobID);
        break;
      case JOB_FORMAT_FULL:
        ((MxFullJobTableEntry) myJobTableEntry).formatJobTableLine(myJobID);
        break;
      default:
    }    
  }

  private void getMxJob() throws MxInvalidJobIDException
  {
    MxJob job = null;
    try {
      // Any failure other than an invalid ID is rethrown as an invalid-ID exception, and myJob
      // keeps its previous value.
      job = myJobClient.getJobSmall(myJobID);
      myJob = job;
    } catch (MxInvalidJobIDException ex) {
      // rethrow the exception to the caller
      throw(ex);      
    } catch (Throwable e) {
      // report any other error as an invalid job ID
      throw new MxInvalidJobIDException(myJobID);
    }
  }

  // public methods
  public MxJob getJob() {
    return(myJob);
  }
  public void updateJobData() throws MxInvalidJobIDException { formatTableLine(); }
  public void updateJob() throws MxInvalidJobIDException { getMxJob(); }
  public List getJobTableEntry() { return(myJobTableEntry.getJobTableLine()); }  
  public String getJobID() { return(myJobID); }
}
