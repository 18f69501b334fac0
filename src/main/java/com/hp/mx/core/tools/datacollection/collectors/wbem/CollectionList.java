/*
 * Groups data-collection attributes by the CIM table they fill and the CIM class they are read
 * from. For each DcAttribute, create looks up its mapping in CollectionTable for the given type.
 * Attributes with no mapping add their names to uncollectedList. Mapped attributes add one content
 * entry per CIM table entry to the element keyed by table name and class name. Both lists are
 * instance state that grows with every call to create, so getUncollectedList is meaningful only
 * after create has run.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class CollectionList {
  /**
   * Holds CollectionListElement objects, one per distinct table/class pair compared without regard
   * to case; 30 is only the starting capacity.
   */
  private ArrayList collectionList = new ArrayList(30);
  /**
   * Holds plain attribute-name Strings, including duplicate names, for attributes that have no
   * mapping for the requested type.
   */
  private ArrayList uncollectedList = new ArrayList();

  public static DebugSubsystem dbg = DcGlobals.detDbug;

  /**
   * The main method that creates the CollectionList object
   * @param collectorControls as CollectorControls
   * @param ca as CollectionTable
   * @param type as int
   */
  public ArrayList create(CollectorControls collectorControls, CollectionTable ca, int type) {
    Vector cimTableAttributes = new Vector(5, 2);
    DcAttribute dcAttribute = null;

    Collection dcItemList = collectorControls.getDcItemList();

    Iterator ItemIterator = dcItemList.iterator();
    while (ItemIterator.hasNext()) {
      dcAttribute = (DcAttribute) ItemIterator.next();
      cimTableAttributes = dcAttribute.getCimTableEntries();
      String categoryName = dcAttribute.getCatName();
      String attribName = dcAttribute.getAttribName();
      // A new list is built for each item and shared by every content entry made for it. For
      // example, duplicate names [A, B] give [A, B], while a null or empty duplicate list gives
      // [attribName].
      ArrayList originalAttributes = new ArrayList();
      
      if (dcAttribute.getDupAttrNames() != null) {
        if (dcAttribute.getDupAttrNames().size() > 0) {
          originalAttributes.addAll(dcAttribute.getDupAttrNames());
        }
        else {
          originalAttributes.add(attribName);
        }
      }
      else {
        originalAttributes.add(attribName);
      }
      
      if (dbg.check(40)) {
        dbg.finest("CollectionList.create()-- Number of items in the original list is {0} for attr {1}"
		                         ,new Object[] {new Integer(originalAttributes.size()), attribName});
      }
      
      // CollectionTable trims the key and picks the map by type; types other than 1 to 4 use the
      // default map.
      CollectionAttribute collectionAttribute = ca.getCollectionAttribute(attribName, type);
      
      if (collectionAttribute == null) {
        // Holds at least one name here, because the branches above always add either the
        // duplicates or attribName.
        if (!originalAttributes.isEmpty()) {
          uncollectedList.addAll(originalAttributes);
          if (dbg.check(40)) {
		    dbg.fine("CollectionList.create()-- added {0} to the uncollected list, whose size became {1}",
            new Object[] {originalAttributes, new Integer(uncollectedList.size())});
          }
        }
        if (dbg.check(40)) {
		  dbg.fine("CollectionList.create()-- Cannot Collect attr {0}", new Object[]{attribName});
        }
        // Skips the table entries, so an unmapped attribute produces no content in collectionList.
        continue;
      }
      if (dbg.check(40)) {
		dbg.finest("CollectionList.create()-- List with #Pollids are available for attr {0}, its collectionAttr classname is {1}, propertyname is {2}",
			                     new Object[] {attribName, collectionAttribute.getClassname(), collectionAttribute.getPropertyname()});
      }
      
      Iterator tableIterator = cimTableAttributes.iterator();
      while (tableIterator.hasNext()) {
        DcAttrCimTableEntry cimTableEntry =(DcAttrCimTableEntry) tableIterator.next();
        String tableName = cimTableEntry.getCimTableName();
        String tableColumnName = cimTableEntry.getCimTableCol();
        if (dbg.check(40)) {
			dbg.finest("CollectionList.create()-- CIM Table and Column Names for attr {0} are {1} & {2}, respectively"
						                   ,new Object[] {attribName,tableName, tableColumnName});
        }

        // Category name is not part of the match, so an element keeps the category of the first
        // attribute that created it.
        CollectionListElement collectionListElement = searchList(tableName, collectionAttribute.getClassname());
        
        if (collectionListElement == null) {
          collectionListElement = new CollectionListElement();
          collectionListElement.setTargetTableName(tableName);
          collectionListElement.setSourceClassName(collectionAttribute.getClassname());
          collectionListElement.setCategoryName(categoryName);
          if (dbg.check(40)) {
		    dbg.finest("CollectionList.create()-- added to collection list");
          }
        } else {
          // Removing the element and adding it again below moves it to the end of the list, so
          // each table/class pair still appears only once.
          collectionList.remove(collectionListElement);
          if (dbg.check(40)) {
			dbg.finest("CollectionList.create()-- updated to collection list");
          }
        }
        // Each table entry gets its own content. An attribute with two columns in the same table
        // therefore adds two contents to the same element.
        CollectionListElementContent cleContent = new CollectionListElementContent();
        cleContent.setCollectionAttribute(collectionAttribute);
        cleContent.setTargetColumnName(tableColumnName);
        cleContent.setOriginalAttributes(originalAttributes);
        cleContent.setAttributeName(attribName);
        collectionListElement.addElementContent(cleContent);

        collectionList.add(collectionListElement);
        collectionListElement = null;
        tableName = null;
        tableColumnName = null;
      }
    }
    // Returns the internal list itself, so later calls to create keep adding to what the caller
    // already holds.
    return collectionList;
  }

  /**
   * An internal method that looks for a table name in the list(Internal)
   * @param tableName as String
   * @param className as String
   * @return collectionListElement as CollectionListElement / null
   */
  private CollectionListElement searchList(String tableName, String className) {
    CollectionListElement collectionListElement=null;
    Iterator it = collectionList.iterator();

    while(it.hasNext()) {
      collectionListElement = (CollectionListElement)it.next();

      // Calls equalsIgnoreCase on tableName and className, so both must be non-null; the stored
      // names may be null.
      if (tableName.equalsIgnoreCase(collectionListElement.getTargetTableName()) &&
          className.equalsIgnoreCase(collectionListElement.getSourceClassName())) {
        if (dbg.check(40)) {
		  dbg.finest("CollectionList.searchList()-- Found Element for tableName={0}, className={1}",
        new Object[] {tableName,className});
        }
        return collectionListElement;
      }
    }
    // This warning is logged on every miss without a level check, including the normal case where
    // an element is created for the first time.
    dbg.warning("CollectionList.searchList()-- No entry found, need to create new entry for tableName={0}, className={1}",
		        new Object[] {tableName,className});
    return null;
  }


  /**
   * Returns the unCollectedList object
   * @return uncollectedList
   */
  public ArrayList getUncollectedList() {
    // Returns the live list, which create fills; it is empty before create runs.
    return uncollectedList;
  }

}
