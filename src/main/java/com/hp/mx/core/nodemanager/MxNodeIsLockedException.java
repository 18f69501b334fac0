package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxNodeIsLockedException is thrown when a node is asked for with a modify lock while
 * another transaction already holds the modify lock of that node.
 */
public class MxNodeIsLockedException extends MxInvalidOperationException
{
  /**
   * @param nodeName the name of the node that is locked.
   */
  public MxNodeIsLockedException(String nodeName)
  {
    super(getDefaultMessage(nodeName), "NODE_IS_LOCKED_MESSAGE");
    // The name becomes the only message parameter, so the keyed message can name the node that is
    // locked.
    setMessageParameterList(new String[] { nodeName });
  }

  /**
   * @param nodeName the name of the node that is locked.
   * @return A default error message.
   */
  public static String getDefaultMessage(String nodeName)
  {
    return ("The node \"" + nodeName + "\" is locked for modification by another user. (default)");
  }
}
