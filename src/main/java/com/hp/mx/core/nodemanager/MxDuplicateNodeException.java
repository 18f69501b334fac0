package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * MxDuplicateNodeException is thrown whenever an attempt is made to add or change a node
 * so that its name, or one of its identifiers (host name, agent UUID, world wide name,
 * durable name), is already used by another node of this system.
 */
public class MxDuplicateNodeException extends MxDuplicateObjectException
{
  /**
   * @param nodeName The node name that is already defined.
   */
  public MxDuplicateNodeException(String nodeName)
  {
    // This one-argument form is for a clash of node names, where the name is both the object and
    // the message subject.
    super(getDefaultMessage(nodeName), "NODE_OBJECT_TYPE", nodeName);
  }

  /**
   * @param existingNodeName The name of the node that already holds the identifier.
   * @param identifier The identifier that is already in use.
   */
  public MxDuplicateNodeException(String existingNodeName, String identifier)
  {
    // The object name passed on is that of the node already holding the identifier; the identifier
    // itself appears only in the message.
    super(getDefaultMessage(existingNodeName, identifier), "NODE_OBJECT_TYPE", existingNodeName);
  }

  /**
   * @param nodeName The node name that is already defined.
   * @return A default error message.
   */
  public static String getDefaultMessage(String nodeName)
  {
    return ("A node named \"" + nodeName + "\" already exists in this system. (default)");
  }

  /**
   * @param existingNodeName The name of the node that already holds the identifier.
   * @param identifier The identifier that is already in use.
   * @return A default error message.
   */
  public static String getDefaultMessage(String existingNodeName, String identifier)
  {
    // ("nodeA", "uuid-1") gives: The identifier "uuid-1" is already used by the node "nodeA" in
    // this system. (default)
    return ("The identifier \"" + identifier + "\" is already used by the node \""
            + existingNodeName + "\" in this system. (default)");
  }
}
