package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * MxDuplicateMpoException is thrown whenever an attempt is made to add a WMIProxy
 * whose name is already defined for this system.
 */
public class MxDuplicateMpoException extends MxDuplicateObjectException
{
  /**
   * This constructor is called to create the exception. It should not be called by anyone other
   * than ourselves.
   *
   * @param mpoName The WMIProxy that was duplicated, given in name form.
   */
  public MxDuplicateMpoException (String mpoName)
  {
    // The object type key passed to the superclass is a string that is the same for every
    // instance.
    super(getDefaultMessage(mpoName), "WMIPROXY_OBJECT_TYPE", mpoName);
  }

  /**
   * This method creates a default error message based on the parameters passed to the constructor.
   *
   * @param mpoName The WMIProxy that was duplicated, given in name form.
   *
   * @return A default error message.
   */
  public static String getDefaultMessage(String mpoName)
  {
    // The name is quoted in the message as given. A null name appears as "null".
    return ("A WMIProxy named \"" + mpoName + "\" already exists in this system. (default)");
  }
}
