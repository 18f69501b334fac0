package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxInvalidNodeOperationException is thrown when an operation on a node, or on the node
 * manager, breaks one of the constraints that the node manager enforces.
 */
public class MxInvalidNodeOperationException extends MxInvalidOperationException
{
  /** A list was asked for an attribute that holds a single fixed value. */
  public static final int INVALID_GET_LIST_OPERATION = 0;

  /** A list was given for an attribute that holds a single fixed value. */
  public static final int INVALID_SET_LIST_OPERATION = 1;

  /** The node could not be modified. */
  public static final int MODIFY_FAILED = 2;

  /** The node could not be added. */
  public static final int ADD_FAILED = 3;

  /** The node could not be deleted. */
  public static final int DELETE_FAILED = 4;

  /** The node manager was called by a class that may not use it. */
  public static final int INVALID_CALLER = 5;

  /** A preferred serial number was set on a node that already has a discovered one. */
  public static final int SERIAL_NUMBER_ALREADY_SET = 6;

  /** A GUID given for a node carries no device key, so it names no stored node. */
  public static final int INVALID_NODE_GUID = 7;

  // The codes index both arrays, in the same order.
  private static final String[] DEFAULT_MESSAGE_LIST =
  {
    "The attribute of the node holds a single value and cannot be read as a list. (default)",
    "The attribute of the node holds a single value and cannot be set as a list. (default)",
    "The node could not be modified. (default)",
    "The node could not be added. (default)",
    "The node could not be deleted. (default)",
    "The node manager cannot be used from this caller. (default)",
    "The node already has a discovered serial number; a preferred one cannot replace it. (default)",
    "The GUID does not name a stored node. (default)"
  };

  /**
   * A new code must be appended to both arrays at the same index. Otherwise its message and key
   * belong to another code.
   */
  private static final String[] MESSAGE_KEY_LIST =
  {
    "NODE_INVALID_GET_LIST_OPERATION_MESSAGE",
    "NODE_INVALID_SET_LIST_OPERATION_MESSAGE",
    "NODE_MODIFY_FAILED_MESSAGE",
    "NODE_ADD_FAILED_MESSAGE",
    "NODE_DELETE_FAILED_MESSAGE",
    "NODE_INVALID_CALLER_MESSAGE",
    "NODE_SERIAL_NUMBER_ALREADY_SET_MESSAGE",
    "NODE_INVALID_GUID_MESSAGE"
  };

  /**
   * @param operationID one of the constants of this class, naming the invalid operation.
   */
  public MxInvalidNodeOperationException(int operationID)
  {
    // An operationID outside 0 to 7 throws ArrayIndexOutOfBoundsException here, before this
    // exception is built.
    super(DEFAULT_MESSAGE_LIST[operationID], MESSAGE_KEY_LIST[operationID]);
  }
}
