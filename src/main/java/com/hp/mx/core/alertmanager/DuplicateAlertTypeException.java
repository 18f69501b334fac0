package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when an alert type is added with a name that another alert type has.
 */
public class DuplicateAlertTypeException extends MxDuplicateObjectException
{
  /**
   * @param alertTypeName the name that is already used.
   */
  public DuplicateAlertTypeException(String alertTypeName)
  {
    // The name is put in quotes in the default message and passed on with the object type.
    super("An alert type named \"" + alertTypeName + "\" already exists. (default)",
          "ALERTTYPE_OBJECT_TYPE", alertTypeName);
  }
}
