package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown to a target that asks for work after its task was cancelled.
 */
public class MxTaskCancelledException extends MxDTFException {

  /**
   * The default message string for the DTF_TASK_CANCELLED_MESSAGE key.
   */
  static final String DEFAULT_MESSAGE = "The task was cancelled. (default)";

  public MxTaskCancelledException() {
    super(DEFAULT_MESSAGE, "DTF_TASK_CANCELLED_MESSAGE");
  }
}
