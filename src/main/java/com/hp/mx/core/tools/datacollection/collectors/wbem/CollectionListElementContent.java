package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;

/**
 * One mapped column of a CollectionListElement: the CIM class property it is
 * read from, the column of the target table it is written to, and the
 * original attribute names it stands for (reported as uncollected when the
 * value cannot be had).
 */
public class CollectionListElementContent {
  /**
   * All fields stay null until their setters are called; there is no constructor that fills them.
   */
  private CollectionAttribute collectionAttribute;
  private String targetColumnName;
  private String attributeName;
  private ArrayList originalAttributes;

  /**
   * Shares DcGlobals.detDbug with the other collector classes.
   */
  public static DebugSubsystem dbg = DcGlobals.detDbug;

  /**
   * Returns the namespace, class and property the value is read from.
   * @return collectionAttribute (CollectionAttribute)
   */
  public CollectionAttribute getCollectionAttribute() {
    return collectionAttribute;
  }

  /**
   * Sets the namespace, class and property the value is read from.
   * @param collectionAttribute (CollectionAttribute)
   */
  public void setCollectionAttribute(CollectionAttribute collectionAttribute) {
    this.collectionAttribute = collectionAttribute;
  }

  /**
   * Returns the column of the target table.
   * @return targetColumnName (String)
   */
  public String getTargetColumnName() {
    return targetColumnName;
  }

  /**
   * Sets the column of the target table.
   * @param targetColumnName (String)
   */
  public void setTargetColumnName(String targetColumnName) {
    this.targetColumnName = targetColumnName;
  }

  /**
   * Returns the name of the collected attribute.
   * @return attributeName (String)
   */
  public String getAttributeName() {
    return attributeName;
  }

  /**
   * Sets the name of the collected attribute.
   * @param attributeName (String)
   */
  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  /**
   * Returns the original attribute names this column stands for.
   * @return originalAttributes (ArrayList of String)
   */
  public ArrayList getOriginalAttributes() {
    // Returns the stored list itself, not a copy, so changes made through it change this column's
    // attribute list.
    return originalAttributes;
  }

  /**
   * Sets the original attribute names this column stands for.
   * @param originalAttributes (ArrayList of String)
   */
  public void setOriginalAttributes(ArrayList originalAttributes) {
    // Keeps the caller's list rather than copying it.
    this.originalAttributes = originalAttributes;
  }
}
