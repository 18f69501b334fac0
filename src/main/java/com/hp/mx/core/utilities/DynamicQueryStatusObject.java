package com.hp.mx.core.utilities;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.components.DynamicObjectStatus;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DynamicQueryStatusObject is a generic class which can be used to calculate
 * status dynamically.  It will fire a background thread to continously get 
 * status from the query and then return a comprehensive status. 
 */

public final class DynamicQueryStatusObject {
  private MxQueryController           myQueryController      = null;
  private static final DebugSubsystem DEBUG                 = new DebugSubsystem(DynamicQueryStatusObject.class);
  HashMap                             retStatusCounts        = new HashMap();
  Connection                          dbConnection           = null;
  Statement                           stmt                   = null;
  ResultSet                           rSet                   = null;
  DefaultMutableTreeNode              resultTree             = new DefaultMutableTreeNode();
  MxSessionManager                    mySessionManager;
  // Number of milliseconds to execute task.  Default time is 15 minutes
  int                                 timeout                = 900000;
  // Number of milliseconds between each execution of task.  Default time
  // is 1 minute
  int                                 timeinterval           = 60000;
  Timer                               timer;
  DeviceStatusType                    bubbleupstatus         = null;
  DynamicQueryTask                    dt                     = null;
  MxTransaction                       transaction;
  int                                 qId;

  /**
   * Constructs a DynamicQueryStatusObject with default
   * timeinterval and timeout values of 1 minute and 15
   * minutes respectively
   */
  public DynamicQueryStatusObject(MxSessionManager sessionManager, MxTransaction trans, int Id) {
    // set the query controller
    if (myQueryController == null) {
      // A failure here is swallowed and myQueryController stays null. Every determineStatus call
      // then falls into its generic catch and yields UNKNOWN.
      try {
        myQueryController = MxQueryController.getDefaultController();
      }
      catch (Exception ex) {
      }
    }
    mySessionManager = sessionManager;
    transaction = trans;
    qId = Id;
    timeinterval = 60000;
    timeout = 900000;
    if (dt == null) {
      startDynamicQueryStatusObject(timeinterval, timeout);
    }
  }

  /**
   * Constructs a DynamicQueryStatusObject
   * @param sessionManager - Session Manager Object
   * @param trans - Transcation Object
   * @param Id - External Query Id
   * @param seconds - Time Interval in seconds
   * @param timeoutseconds - Time out in seconds
   */
  public DynamicQueryStatusObject(MxSessionManager sessionManager, MxTransaction trans, int Id, int seconds, int timeoutseconds) {
    // set the query controller
    if (myQueryController == null) {
      try {
        myQueryController = MxQueryController.getDefaultController();
      }
      catch (Exception ex) {
      }
    }
    mySessionManager = sessionManager;
    transaction = trans;
    qId = Id;
    // Seconds become milliseconds in int arithmetic, so values above 2147483 seconds overflow.
    timeinterval = seconds * 1000;
    timeout = timeoutseconds * 1000;
    if (dt == null) {
      startDynamicQueryStatusObject(timeinterval, timeout);
    }
  }

  /**
   * Start a instance of DynamicObjectStatus which repeats continually with a 
   * time delay between each iteration and an overall time to live  
   *
   * @param interval number of miliseconds in between each run of method.
   * @param timeoutMillis number of miliseconds that this method should
   * continue running.
   */
  public void startDynamicQueryStatusObject(int interval, int timeoutMillis) {
    timeout = timeoutMillis;
    timer = new Timer();
    dt = new DynamicQueryTask();
    // The first run starts at once (delay 0). The period comes from the timeinterval field, which
    // both constructors set before calling this.
    timer.schedule(dt, 0, timeinterval);
  }

  /**
   * Sets the timeinterval for running the DynamicQueryStatusObject
   * @param seconds - Time Interval in seconds
   */
  public synchronized void setTimeInterval(int seconds) {
    // Only the per-run budget in run() sees this change; the Timer keeps the period it was
    // scheduled with.
    timeinterval = seconds * 1000;
  }
  
  /**
   * Sets the timeout for the total running of the DynamicQueryStatusObject
   * @param seconds - Time out in seconds
   */
  public synchronized void setTimeOut(int seconds) {
    timeout = seconds * 1000;
  }

  /**
   * Get method to return the current status
   * @return DeviceStatusType 
   */
  public synchronized DeviceStatusType getStatus() {
    // Once any run has finished, the last computed status is returned. Before that, the query runs
    // on the caller's thread.
    if (bubbleupstatus != null) {
      // return the previous status
      return bubbleupstatus;
    }
    // just query the status again
    return dt.determineStatus();
  }
  
  final class DynamicQueryTask extends TimerTask {
    public void run() {
      // Each run spends one interval from the timeout budget. With 900000 and 60000 the first 15
      // runs query; the 16th finds 0 < 60000, clears the cached query and cancels the timer.
      if (timeout >= timeinterval) {
        timeout -= timeinterval;
        determineStatus();
      }
      else {
        // cleanup the cachedQueries
        MxQueryController.removeFromCache(qId, transaction);
        // cancel the timer
        timer.cancel();
      }
    }

    public DeviceStatusType determineStatus() {
      try {
        DefaultMutableTreeNode dnode = myQueryController.runQueryWithTreeResults(transaction,qId);
        bubbleupstatus = DynamicObjectStatus.getDynamicStatusForTree(dnode);
        return bubbleupstatus;
      }
      catch (MxInvalidTransactionException intx) {
        // An invalid transaction stops all later runs. The status stays UNKNOWN from then on.
        timer.cancel();
        bubbleupstatus = DeviceStatusType.UNKNOWN;
        return bubbleupstatus;
      }
      catch (Exception e) {
        bubbleupstatus = DeviceStatusType.UNKNOWN;
        return bubbleupstatus;
      }
    }
  }
}
