package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by the MpoName constructor when the name passed in doesn't
 * meet the specifications for WMIProxy names.
 */
public class MxInvalidMpoNameException extends MxInvalidObjectNameException
{
  /**
   * This is the constructor used to create the exception. It should never by called by anyone
   * other than ourselves.
   *
   * @param failureReason The reason why the exception was thrown.
   * @param invalidName String that did not meet requirements.
   */
  public MxInvalidMpoNameException(int failureReason, String invalidName)
  {
    // failureReason follows the codes used by MpoName.validate: 0 for null, 1 for too short, 2 for
    // too long.
    super(failureReason, "WMIPROXY_OBJECT_TYPE", invalidName);
  }

  /**
   * This is an alternate constructor used to create the exception. It should never by called by
   * anyone other than ourselves.
   *
   * @param failureReason The reason why the exception was thrown.
   * @param invalidName String that did not meet requirements.
   * @param sizeLimit Size limit that the name violated.
   */
  public MxInvalidMpoNameException(int failureReason, String invalidName, int sizeLimit)
  {
    // sizeLimit is the bound that was violated, either MINIMUM_LENGTH or MAXIMUM_LENGTH in
    // MpoName.
    super(failureReason, "WMIPROXY_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
