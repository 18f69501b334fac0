/*
 * Applies a snooze setting to one managed device as a task step. setDataModel keeps the task's
 * SnoozeTaskModel, and determineOutputState later reads its suspend state, writes it onto the
 * device node and saves the node through the default node controller. The target status starts at
 * RUNNING and ends at FAILED, CANCELLED or COMPLETE, and the method returns true only for
 * COMPLETE.
 */
package com.hp.mx.core.tools.systemattributes;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Task component that applies the snooze time of a SnoozeTaskModel to a device.
 *
 */

public class SnoozeComponent extends DefaultDeviceAutomationTask

{

  /**
   * The Class object is looked up by name once and cached in snoozeComponentClass; a class that
   * cannot be found surfaces as NoClassDefFoundError from classForName.
   */
  public static DebugSubsystem myDebug = new DebugSubsystem(SnoozeComponent.snoozeComponentClass == null ? SnoozeComponent.snoozeComponentClass = SnoozeComponent.classForName("com.hp.mx.core.tools.systemattributes.SnoozeComponent") : SnoozeComponent.snoozeComponentClass);
  // Private member variables
  private transient SnoozeTaskModel theSnoozeTaskModel;
  public void setDataModel(TaskUserParameters theDataModel) {
    super.setDataModel(theDataModel);
    // The cast assumes the task was built with a SnoozeTaskModel; any other parameter type throws
    // ClassCastException after the superclass has already received it.
    this.theSnoozeTaskModel = ((SnoozeTaskModel) theDataModel);
  }

  public String ComponentName()
  {
    return "Snooze Component";
  }

  public boolean determineOutputState(boolean comingFromPath)
  {
      super.determineOutputState(comingFromPath);

      updateCurrentTargetStatus(MxTargetState_t.RUNNING);
      MxNode myNode;
      // The device check runs before the cancel check, so a deleted device reports FAILED even
      // when the task was also cancelled.
      if ((this.getDevice() == null) || (this.getDevice().isDeviceDeleted()))
      {
        DebugOutput.log(myDebug,15,"SnoozeComponent: Device no longer exists.");
        updateCurrentTargetStatus(MxTargetState_t.FAILED);
        return(false);
      }
      if ((!comingFromPath) || this.getIsTaskCancelled())
      {
        updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
        return(false);
      }

      myNode = this.getDevice();

DebugOutput.log(myDebug,10,"SnoozeComponent: Setting szooze time for "+myNode.getDeviceName()+" to " + theSnoozeTaskModel.getSuspendState());
      // The node receives the numeric suspend state from the model, not its string form.
      myNode.setSnoozeTime(theSnoozeTaskModel.getSuspendState());

      boolean success = true;

      try
      {
        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),myNode,false);
      }
      catch(MxException ex1)
      {
          myDebug.exception(ex1);
          updateCurrentTargetStatus(MxTargetState_t.FAILED);
          success = false;
      }
      if (success)
      {
        updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
      }
      return(success);
  }

  static Class classForName(String cname) {try {return Class.forName(cname);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
      static Class snoozeComponentClass;
}
