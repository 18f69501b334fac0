package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception indicates a WMIProxy manager class failed to perform an operation
 * on the system repository. When this exception occurs, the corresponding CRUD call has failed.
 */
public class MxMpoPersistenceException extends MxObjectPersistenceException
{
  /**
   * This constructor is called to create the exception. It should never be called by anyone other
   * than ourselves.
   *
   * @param persistentDataException The actual exception that has caused this exception.
   * @param failureReason Reason why the WMI proxy could not be persisted to the repository.
   * @param mpoName name of the WMI Proxy that could not be persisted.
   */
  public MxMpoPersistenceException (MxPersistentDataException persistentDataException,
                                    int failureReason,
                                    String mpoName)
  {
    // The repository exception is kept as the cause, and the failure reason and proxy name are
    // passed to the superclass.
    super(persistentDataException, failureReason, "WMIPROXY_OBJECT_TYPE", mpoName);
  }

  /**
   * This constructor is called to create the exception. It should never be called by anyone other
   * than ourselves.
   *
   * @param persistentDataException The actual exception that has caused this exception.
   * @param failureReason Reason why the WMI proxy could not be persisted to the
   * repository.
   */
  public MxMpoPersistenceException (
   MxPersistentDataException persistentDataException, int failureReason
  )
  {
    // Used when no proxy name is available, for example when the initial repository load fails.
    super(persistentDataException, failureReason, "WMIPROXY_OBJECT_TYPE");
  }
}
