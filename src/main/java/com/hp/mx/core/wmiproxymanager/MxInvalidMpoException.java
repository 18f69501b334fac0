package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This exception is thrown when an invalid ManagementPathObject is used as parameter for a create,
 * modify, or delete call.
 */
public class MxInvalidMpoException extends MxInvalidObjectException
{
  /**
   * This is the constructor used to create the exception. It should never by called by anyone
   * other than ourselves.
   */
  public MxInvalidMpoException()
  {
    // This class uses the "MGMTPATH_OBJECT_TYPE" key, while the other exceptions in this package
    // use "WMIPROXY_OBJECT_TYPE".
    super("MGMTPATH_OBJECT_TYPE");
  }
}
