package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxNodeIsNotLockedException is thrown when a node is modified, renamed or unlocked by a
 * transaction that does not hold the modify lock of the node.
 */
public class MxNodeIsNotLockedException extends MxInvalidOperationException
{
  /**
   * @param nodeName the name of the node that is not locked.
   */
  public MxNodeIsNotLockedException(String nodeName)
  {
    super(getDefaultMessage(nodeName), "NODE_IS_NOT_LOCKED_MESSAGE");
    // The name becomes the only message parameter. The same exception is used for modify, rename
    // and unlock by a transaction without the lock.
    setMessageParameterList(new String[] { nodeName });
  }

  /**
   * @param nodeName the name of the node that is not locked.
   * @return A default error message.
   */
  public static String getDefaultMessage(String nodeName)
  {
    return ("The node \"" + nodeName + "\" was not locked for modification by this transaction. (default)");
  }
}
