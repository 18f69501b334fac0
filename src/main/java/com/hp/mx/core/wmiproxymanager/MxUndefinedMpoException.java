package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * MxUndefinedMpoException is thrown when the name provided for an operation
 * does not represent a WMIProxy in this system.
 */
public class MxUndefinedMpoException extends MxUndefinedObjectException
{
  /**
   * This constructor is called to create the exception. It should not be called by anyone other
   * than ourselves.
   *
   * @param mpoName the name of the WMI Proxy for which an operation failed because it was undefined
   * in the system.
   */
  public MxUndefinedMpoException (String mpoName)
  {
    // The message is built from the name before the superclass stores it, so the name appears in
    // both places.
    super(getDefaultMessage(mpoName), "WMIPROXY_OBJECT_TYPE", mpoName);
  }

  /**
   * This method creates a default error message based on the parameters passed to the constructor.
   *
   * @param mpoName the name of the WMI Proxy for which an operation failed because
   * it was undefined in the system.
   */
  public static String getDefaultMessage(String mpoName)
  {
    // The trailing "(default)" marks this text as the fallback message.
    return ("The name \"" + mpoName + "\" does not represent a WMIProxy in this " +
      "system. (default)");
  }
}
