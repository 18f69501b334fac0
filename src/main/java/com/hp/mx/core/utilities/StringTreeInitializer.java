package com.hp.mx.core.utilities;

/**
 * TreeInitializer for a table whose ids are strings and that has no extra data: ids are
 * compared without the blanks a fixed width column pads them with.
 */
public class StringTreeInitializer implements TreeInitializer {
  public TreeElement createNode(String id, Object extraData) {
    return new TreeElement(id, extraData);
  }

  public boolean equals(String id1, String id2) {
    // Two nulls are equal; a null never equals a string.
    if (id1 == null || id2 == null)
      return id1 == id2;
    // "ab  " and "ab" name the same node.
    return id1.trim().equals(id2.trim());
  }

  public boolean hasExtraData() {
    return false;
  }

  public String fixup(String id, boolean isParent, Object extraData) {
    // Trimming here keeps the ids in the tree in the same form that equals compares.
    return (id == null) ? null : id.trim();
  }

  public Object getDefaultValue() {
    return null;
  }
}
