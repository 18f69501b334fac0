package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxInvalidWMIProxyOperationException is thrown when a programmatically enforced constraint on
 * WMIProxies is broken.
 */
public class MxInvalidWMIProxyOperationException extends MxInvalidOperationException
{
  /** Invalid addition. */
  public static final int INVALID_ADD_OPERATION = 0;

  /** Invalid modification. */
  public static final int INVALID_MODIFICATION_OPERATION = 1;

  /** Invalid deletion. */
  public static final int INVALID_DELETION_OPERATION = 2;

  /**
   * Indexed by the operation IDs above, so this list and MESSAGE_KEY_LIST must keep the same order
   * and length.
   */
  private static final String[] DEFAULT_MESSAGE_LIST =
  {
    "Invalid WMIProxy operation",
    "Invalid WMIProxy modify",
    "Invalid WMIProxy remove"
  };

  private static final String[] MESSAGE_KEY_LIST =
  {
    "WMIPROXY_INVALID_OPERATION_MESSAGE",
    "WMIPROXY_INVALID_MODIFICATION_OPERATION_MESSAGE",
    "WMIPROXY_INVALID_DELETION_OPERATION_MESSAGE"
  };

  /**
   * @param operationID Represents the invalid operation (0 to 2).
   */
  public MxInvalidWMIProxyOperationException (int operationID)
  {
    // An operationID outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
    super(DEFAULT_MESSAGE_LIST[operationID], MESSAGE_KEY_LIST[operationID]);
  }
}
