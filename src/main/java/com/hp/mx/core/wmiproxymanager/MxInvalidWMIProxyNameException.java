package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by the MxWMIProxyName constructor when the name passed in doesn't
 * meet the specifications for WMIProxy names.
 */
public class MxInvalidWMIProxyNameException extends MxInvalidObjectNameException
{
  /**
   * @param failureReason The reason why the exception was thrown (MxInvalidObjectNameException codes).
   * @param invalidName String that did not meet requirements.
   */
  public MxInvalidWMIProxyNameException(int failureReason, String invalidName)
  {
    // failureReason takes the MxInvalidObjectNameException codes; the type key is the same one the
    // other WMIProxy exceptions use.
    super(failureReason, "WMIPROXY_OBJECT_TYPE", invalidName);
  }

  /**
   * @param failureReason The reason why the exception was thrown.
   * @param invalidName String that did not meet requirements.
   * @param sizeLimit Size limit that the name violated.
   */
  public MxInvalidWMIProxyNameException(int failureReason, String invalidName, int sizeLimit)
  {
    // This form is for a length failure, so that the limit the name broke goes with the exception.
    super(failureReason, "WMIPROXY_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
