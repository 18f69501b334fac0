package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This exception is thrown when an invalid WMIProxy is used as parameter for a create,
 * modify, or delete call.
 */
public class MxInvalidWMIProxyException extends MxInvalidObjectException
{
  public MxInvalidWMIProxyException()
  {
    // Only the object type key is given; no name or message.
    super("WMIPROXY_OBJECT_TYPE");
  }
}
