package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when an alert that is asked for does not exist.
 */
public class UndefinedAlertException extends MxUndefinedObjectException
{
  /**
   * @param alertId the id of the alert that was not found.
   */
  public UndefinedAlertException(String alertId)
  {
    // The id goes into the default text and also, separately, to the superclass with the alert
    // object type key.
    super("The alert \"" + alertId + "\" does not exist. (default)",
          "ALERT_OBJECT_TYPE", alertId);
  }
}
