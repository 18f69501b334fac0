package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * MxInvalidCustomAttributeException is thrown when a custom (user field) attribute of the
 * nodes cannot be registered because every field is taken, or cannot be unregistered
 * because it was never registered.
 */
public class MxInvalidCustomAttributeException extends MxException
{
  private static final String DEFAULT_MESSAGE =
    "The custom attribute is not registered, or no free custom attribute field is left. (default)";

  public MxInvalidCustomAttributeException()
  {
    // One message covers both failures, the full field set and the unregistered attribute, as the
    // constructor takes no detail of which happened.
    super(DEFAULT_MESSAGE, "NODE_INVALID_CUSTOM_ATTRIBUTE_MESSAGE", EXIT_CODE_INVALID_OPERATION);
  }
}
