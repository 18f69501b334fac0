package com.hp.mx.core.utilities;

/**
 * Tells a DatabaseTree how to make its nodes from the rows of its table.
 */
public interface TreeInitializer {
  /**
   * Makes the user object of a node.
   *
   * @param id the id of the node
   * @param extraData the extra data of its row, or null
   * @return the node, or null to leave the row out of the tree
   */
  public TreeElement createNode(String id, Object extraData);

  /** @return true if two ids name the same node */
  public boolean equals(String id1, String id2);

  /** @return true if the table has an extra data column (the fourth) */
  public boolean hasExtraData();

  /**
   * Brings an id read from the table into the form the tree uses.
   *
   * @param id the id read
   * @param isParent true for the parent id of a row, false for its child id
   * @param extraData the extra data of the row, or null
   */
  public String fixup(String id, boolean isParent, Object extraData);

  /** @return the extra data written for a node that has none */
  public Object getDefaultValue();
}
