package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception indicates that the node manager failed to load or store a node
 * in the system repository. When this exception occurs, the corresponding call has failed.
 */
public class MxNodePersistenceException extends MxObjectPersistenceException
{
  /**
   * @param persistentDataException The repository exception that caused this exception.
   * @param failureReason Reason why the operation failed (one of the
   * MxObjectPersistenceException codes).
   */
  public MxNodePersistenceException(MxPersistentDataException persistentDataException, int failureReason)
  {
    // The repository exception and reason are passed on, with "NODE_OBJECT_TYPE" naming nodes as
    // the object type that failed to load or store.
    super(persistentDataException, failureReason, "NODE_OBJECT_TYPE");
  }
}
