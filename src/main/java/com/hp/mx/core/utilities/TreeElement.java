package com.hp.mx.core.utilities;

/**
 * The user object of a DatabaseTree node: the id of the node and the extra data of its row.
 */
public class TreeElement {
  private Object id;
  private Object extraData;

  public TreeElement(Object id, Object extraData) {
    this.id = id;
    this.extraData = extraData;
  }

  public Object getId() {
    return id;
  }

  public Object getExtraData() {
    return extraData;
  }

  /** The id, shown by a tree view. */
  public String toString() {
    // A null id gives the string "null" instead of throwing.
    return String.valueOf(id);
  }
}
