package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown for a target whose task was lost because the task agent restarted while it ran.
 */
public class MxTaskAgentRestartException extends MxDTFException {

  /**
   * @param taskId the task that was lost
   */
  public MxTaskAgentRestartException(String taskId) {
    super("The task " + taskId + " was stopped because the task agent restarted. (default)",
          "DTF_TASK_AGENT_RESTART_MESSAGE", taskId);
  }
}
