package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * Thrown by the AlertTypeName constructor when the name does not meet the rules for
 * alert type names.
 */
public class InvalidAlertTypeNameException extends MxInvalidObjectNameException
{
  /**
   * @param failureReason why the name is refused (MxInvalidObjectNameException.NAME_NULL, ...).
   * @param invalidName the name refused.
   */
  public InvalidAlertTypeNameException(int failureReason, String invalidName)
  {
    // The object type key is the same one UndefinedAlertTypeException passes, so both exceptions
    // name alert types alike.
    super(failureReason, "ALERTTYPE_OBJECT_TYPE", invalidName);
  }

  /**
   * @param failureReason why the name is refused.
   * @param invalidName the name refused.
   * @param sizeLimit the length limit the name broke.
   */
  public InvalidAlertTypeNameException(int failureReason, String invalidName, int sizeLimit)
  {
    // Use this form for a length failure, so the limit reaches the message.
    super(failureReason, "ALERTTYPE_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
