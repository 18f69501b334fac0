package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * MxUndefinedNodeException is thrown when the name, key or other identifier given
 * for an operation does not represent a node in this system.
 */
public class MxUndefinedNodeException extends MxUndefinedObjectException
{
  /**
   * Creates the exception for the identifier that names no node.
   *
   * @param nodeName the node name (or other identifier: host name, IP address, key)
   * that did not resolve to a node.
   */
  public MxUndefinedNodeException(String nodeName)
  {
    super(getDefaultMessage(nodeName), "NODE_OBJECT_TYPE", nodeName);
  }

  /**
   * Creates a default error message for the identifier.
   *
   * @param nodeName the identifier that did not resolve to a node.
   * @return A default error message.
   */
  public static String getDefaultMessage(String nodeName)
  {
    return ("The name \"" + nodeName + "\" does not represent a node in this system. (default)");
  }
}
