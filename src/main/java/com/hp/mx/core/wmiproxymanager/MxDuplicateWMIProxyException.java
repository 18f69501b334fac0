package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * MxDuplicateWMIProxyException is thrown whenever an attempt is made to add a WMIProxy
 * whose name (or address) is already defined for this system.
 */
public class MxDuplicateWMIProxyException extends MxDuplicateObjectException
{
  /**
   * @param wmiProxyName The WMIProxy that was duplicated, given in name form.
   */
  public MxDuplicateWMIProxyException (String wmiProxyName)
  {
    // The message is the default text, marked as such; the type key and the proxy name are passed
    // to the superclass apart from it.
    super("A WMIProxy named \"" + wmiProxyName + "\" already exists in this system. (default)",
          "WMIPROXY_OBJECT_TYPE", wmiProxyName);
  }
}
