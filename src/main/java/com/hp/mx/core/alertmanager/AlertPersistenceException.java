package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when an alert or an alert type cannot be stored in, changed in or removed from
 * the repository; the corresponding call has then failed.
 */
public class AlertPersistenceException extends MxObjectPersistenceException
{
  /**
   * @param persistentDataException the exception of the repository.
   * @param failureReason the operation that failed (MxObjectPersistenceException.ADD_ERROR, ...).
   * @param alertName the alert (or alert type) concerned.
   */
  public AlertPersistenceException(MxPersistentDataException persistentDataException,
                                   int failureReason,
                                   String alertName)
  {
    // Alerts and alert types are both reported under the object type ALERT_OBJECT_TYPE, together
    // with the reason and the name.
    super(persistentDataException, failureReason, "ALERT_OBJECT_TYPE", alertName);
  }
}
