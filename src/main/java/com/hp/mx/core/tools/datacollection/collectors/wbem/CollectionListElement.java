package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One target table fed from one source class. There is one content entry per mapped column.
 */
public class CollectionListElement {
  private String targetTableName;
  private String sourceClassName;
  private String categoryName;
  private ArrayList elementContent = new ArrayList();

  public static DebugSubsystem dbg = DcGlobals.detDbug;

  /**
   * MethodName    : getTargetTableName()
   * Description   : Query Method
   * Arguments     : none
   * Return Value  : (String)
   **/
  public String getTargetTableName() {
    return targetTableName;
  }

  /**
   * MethodName    : setTargetTableName()
   * Description   : Mutator Method
   * Arguments     : targetTableName(String)
   * Return Value  : void
   **/
  public void setTargetTableName(String targetTableName) {
    this.targetTableName = targetTableName;
  }

  /**
   * MethodName    : getSourceClassName()
   * Description   : Query Method
   * Arguments     : none
   * Return Value  : (String)
   **/
  public String getSourceClassName() {
    return sourceClassName;
  }

  /**
   * MethodName    : setSourceClassName()
   * Description   : Mutator Method
   * Arguments     : sourceClassName(String)
   * Return Value  : void
   **/
  public void setSourceClassName(String sourceClassName) {
    this.sourceClassName = sourceClassName;
  }

  /**
   * MethodName    : getElementContent()
   * Description   : Query Method
   * Arguments     : none
   * Return Value  : (ArrayList)
   **/
  public ArrayList getElementContent() {
    // Returns the live list, so any changes the caller makes are seen by this element.
    return elementContent;
  }

  /**
   * MethodName    : addElementContent()
   * Description   : Mutator Method
   * Arguments     : collectionListElementContent(CollectionListElementContent)
   * Return Value  : void
   **/
  public void addElementContent(CollectionListElementContent collectionListElementContent) {
    elementContent.add(collectionListElementContent);
    dbg.finest("CollectionListElement.addElementContent() -- The collectionListElementContents are {0}"
      		  ,new Object[] {collectionListElementContent.getTargetColumnName()});
  }

  /**
   * MethodName    : getPropertyList()
   * Description   : Query Method
   * Arguments     : none
   * Return Value  : (String[]) propertyList
   **/
  public String[] getPropertyList() {
    CollectionListElementContent c = null;
    String[] propertyList = new String[elementContent.size()];
    int count=0;

    Iterator it = elementContent.iterator();

    while(it.hasNext())
    {
      c = (CollectionListElementContent) it.next();
      propertyList[count] = c.getCollectionAttribute().getPropertyname();
      count++;
    }

    return propertyList;
  }

  /**
   * Returns the categoryName object.
   * @return categoryName (String)
   */
  public String getCategoryName() {
    return categoryName;
  }

  /**
   * Sets the categoryName object.
   * @param categoryName (String)
   */
  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

}
