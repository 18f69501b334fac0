package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxInvalidMpoOperationException is thrown when an programmatically enforced constraint is
 * broken.
 */
public class MxInvalidMpoOperationException extends MxInvalidOperationException
{
  // Formal Constant Declarations

  /**
   * Invalid ManagementAgentObject set on the ManagementRouteObject.
   */
  public static final int INVALID_MAOFORMRO_OPERATION = 0;

 /**
   * Invalid modification.
   */
  public static final int INVALID_MODIFICATION_OPERATION = 1;

  /**
   * Invalid deletion.
   */
  public static final int INVALID_DELETION_OPERATION = 2;

  // Private Constant Declarations

  // array of default messages.
  private static final String[] DEFAULT_MESSAGE_LIST =
  {
    "Invalid ManagementAgentObject set on the MangagementRouteObject",
    "Invalid ManagementAgentObject modify",
    "Invalid ManagementAgentObject remove"
  };

  // array of message keys.
  private static final String[] MESSAGE_KEY_LIST =
  {
    "WMIPROXY_INVALID_DELETION_OPERATION_MESSAGE",
    "WMIPROXY_INVALID_DELETION_OPERATION_MESSAGE",
    "WMIPROXY_INVALID_DELETION_OPERATION_MESSAGE"
  };

  /**
   * This constructor is called to create the exception. It should not be called by anyone other
   * than ourselves.
   *
    * @param operationID Represents the invalid operation.
   */
  public MxInvalidMpoOperationException (int operationID)
  {
    // operationID indexes both arrays directly. Only 0 to 2 are valid; any other value throws
    // ArrayIndexOutOfBoundsException. Every ID maps to the same message key, so only the default
    // message differs.
    super(DEFAULT_MESSAGE_LIST[operationID], MESSAGE_KEY_LIST[operationID]);
  }
}
