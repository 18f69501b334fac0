package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * MxInvalidOsRevisionException is thrown when an OS revision given for a node cannot be
 * parsed as a revision (dot separated numbers).
 */
public class MxInvalidOsRevisionException extends MxException
{
  private static final String DEFAULT_MESSAGE =
    "The OS revision of the node is not a valid revision. (default)";

  public MxInvalidOsRevisionException()
  {
    // Unlike the custom attribute exception, this reports the invalid-object exit code, not the
    // invalid-operation one.
    super(DEFAULT_MESSAGE, "NODE_INVALID_OS_REVISION_MESSAGE", EXIT_CODE_INVALID_OBJECT);
  }
}
