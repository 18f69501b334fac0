package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by the MxNodeName constructor when the name passed in doesn't
 * meet the specifications for node names.
 */
public class MxInvalidNodeNameException extends MxInvalidObjectNameException
{
  /**
   * @param failureReason The reason why the exception was thrown (one of the
   * MxInvalidObjectNameException codes).
   * @param invalidName String that did not meet requirements.
   */
  public MxInvalidNodeNameException(int failureReason, String invalidName)
  {
    // The "NODE_OBJECT_TYPE" key marks the name failure as concerning a node rather than another
    // object type.
    super(failureReason, "NODE_OBJECT_TYPE", invalidName);
  }

  /**
   * @param failureReason The reason why the exception was thrown.
   * @param invalidName String that did not meet requirements.
   * @param sizeLimit Size limit that the name violated.
   */
  public MxInvalidNodeNameException(int failureReason, String invalidName, int sizeLimit)
  {
    // The limit goes with the length codes: MxNodeName passes 1 for a name that is too short and
    // 256 for one that is too long.
    super(failureReason, "NODE_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
