package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * MxUndefinedWMIProxyException is thrown when the name provided for an operation
 * does not represent a WMIProxy in this system.
 */
public class MxUndefinedWMIProxyException extends MxUndefinedObjectException
{
  /**
   * @param wmiProxyName the name of the WMI Proxy for which an operation failed because it was
   * undefined in the system.
   */
  public MxUndefinedWMIProxyException (String wmiProxyName)
  {
    // The message is the default text, marked as such; the type key and the name are passed apart
    // from it.
    super("The name \"" + wmiProxyName + "\" does not represent a WMIProxy in this system. (default)",
          "WMIPROXY_OBJECT_TYPE", wmiProxyName);
  }
}
