package com.hp.mx.dtf;

/**
 * @exclude
 * Exception that is thrown when a target is not listed in a task, or when
 * the target node list is empty.
 */
public class MxInvalidTargetException extends MxDTFException {

  /** Creates a new instance of MxInvalidTargetException */
  public MxInvalidTargetException(String taskId, String hostname) {
    // The key and its arguments are passed along with an English default text, built first because
    // super must be the first statement.
    super(MxInvalidTargetException.getDefaultMessage(taskId, hostname),
          "DTF_INVALID_TARGET_MESSAGE", 
          new String[] { taskId, hostname });
  }

  private static String getDefaultMessage(String taskId, String hostname) {
    StringBuffer msgBuffer = new StringBuffer("Target ");
    // A null hostname means that no target node could run the tool, not that a host was missing
    // from the task.
    if (hostname == null) {
      msgBuffer.append(" node list is empty. None of the target nodes has the ability to run the tool.");
    } else {
      msgBuffer.append(hostname);
      msgBuffer.append(" not listed in task: ");
      msgBuffer.append(taskId);
      msgBuffer.append(" (default)");
    }
    return msgBuffer.toString();
  }
}
