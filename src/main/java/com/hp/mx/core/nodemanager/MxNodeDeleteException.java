package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxNodeDeleteException is thrown when a node cannot be deleted. The local error code
 * tells why, so that a caller deleting a list of devices can report a status per device.
 */
public class MxNodeDeleteException extends MxInvalidOperationException
{
  /** The node could not be deleted. */
  public static final int DELETE_FAILED = 0;

  /** The node is the local management server, which may not be deleted. */
  public static final int LOCAL_SERVER_DELETE_ATTEMPTED = 1;

  /** The node is a container that still holds other devices. */
  public static final int NONEMPTY_CONTAINER_DELETE_ATTEMPTED = 2;

  /** The node is already marked deleted. */
  public static final int NODE_ALREADY_DELETED = 3;

  // The codes index both arrays, in the same order.
  private static final String[] DEFAULT_MESSAGE_LIST =
  {
    "The node could not be deleted. (default)",
    "The node is the local management server and cannot be deleted. (default)",
    "The node is a container that still holds other systems and cannot be deleted. (default)",
    "The node has already been deleted. (default)"
  };

  private static final String[] MESSAGE_KEY_LIST =
  {
    "NODE_DELETE_FAILED_MESSAGE",
    "NODE_DELETE_LOCAL_SERVER_MESSAGE",
    "NODE_DELETE_NONEMPTY_CONTAINER_MESSAGE",
    "NODE_ALREADY_DELETED_MESSAGE"
  };

  private int myLocalErrorCode;

  /**
   * @param localErrorCode one of the constants of this class.
   */
  public MxNodeDeleteException(int localErrorCode)
  {
    // A code outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before the code is stored.
    super(DEFAULT_MESSAGE_LIST[localErrorCode], MESSAGE_KEY_LIST[localErrorCode]);
    // The code is kept apart from the message, so a caller deleting several devices can map each
    // failure to a status without parsing text.
    myLocalErrorCode = localErrorCode;
  }

  /**
   * @return the code given to the constructor, telling why the node was not deleted.
   */
  public int getLocalErrorCode()
  {
    return myLocalErrorCode;
  }
}
