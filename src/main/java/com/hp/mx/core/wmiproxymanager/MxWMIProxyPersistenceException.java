package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception indicates the WMIProxy manager failed to perform an operation
 * on the system repository. When this exception occurs, the corresponding CRUD call has failed.
 */
public class MxWMIProxyPersistenceException extends MxObjectPersistenceException
{
  /**
   * @param persistentDataException The actual exception that has caused this exception.
   * @param failureReason Reason why the WMI proxy could not be persisted to the repository
   * (MxObjectPersistenceException codes).
   * @param wmiProxyName name of the WMI Proxy that could not be persisted.
   */
  public MxWMIProxyPersistenceException (MxPersistentDataException persistentDataException,
                                         int failureReason,
                                         String wmiProxyName)
  {
    // The repository failure is kept as the cause and the proxy is named; failureReason takes
    // MxObjectPersistenceException codes.
    super(persistentDataException, failureReason, "WMIPROXY_OBJECT_TYPE", wmiProxyName);
  }

  /**
   * @param persistentDataException The actual exception that has caused this exception.
   * @param failureReason Reason why the WMI proxy could not be persisted to the repository.
   */
  public MxWMIProxyPersistenceException (MxPersistentDataException persistentDataException,
                                         int failureReason)
  {
    // Same as above without a proxy name, for failures that no single proxy can be named for.
    super(persistentDataException, failureReason, "WMIPROXY_OBJECT_TYPE");
  }
}
