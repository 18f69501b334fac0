package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when an alert type that is asked for is not defined.
 */
public class UndefinedAlertTypeException extends MxUndefinedObjectException
{
  /**
   * @param alertTypeName the name (or id) of the alert type that was not found.
   */
  public UndefinedAlertTypeException(String alertTypeName)
  {
    // Callers may pass a name or an id; either one is used as given, in the text and as the object
    // name.
    super("The alert type \"" + alertTypeName + "\" does not exist. (default)",
          "ALERTTYPE_OBJECT_TYPE", alertTypeName);
  }
}
