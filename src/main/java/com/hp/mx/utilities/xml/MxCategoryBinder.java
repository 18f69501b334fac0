/*
 * Converts report categories, together with their items, between MxCategory objects and XML
 * "category" elements. createObjectElement writes one category: its attributes, then group, input,
 * displayName and dbViewName children, one "item" child per item returned by MxItemManager, and a
 * privilege child. unmarshalObject reads the element back into a new MxCategory. It fills in
 * defaults for optional attributes and throws MxReportException when the name, display name, view
 * name or a source for the current database is missing. Items and their semicolon-separated
 * operation lists pass through setItemsInfo and setOperationList on read, and through
 * setXMLfromItemObjects on write; getInteger and getString supply the fallback values.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.reportmanager.MxCategory;
import com.hp.mx.core.reportmanager.MxCategoryGroupManager;
import com.hp.mx.core.reportmanager.MxCategoryName;
import com.hp.mx.core.reportmanager.MxInvalidCategoryNameException;
import com.hp.mx.core.reportmanager.MxInvalidItemNameException;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemManager;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

/** The MxCategoryBinder class and its subclasses implement bindings between Java objects and XML documents.
 */
public class MxCategoryBinder extends reportCategoryBinder {
    
	/**
	 * Shared by every instance; each conversion logs method entry and errors through it.
	 */
	public static DebugSubsystem DEBUG = new DebugSubsystem(MxCategoryBinder.class);

    /**
     * Passed to the superclass constructor with the DTD name, as the root tag of the category
     * document.
     */
    static final String ROOT_ELEMENT_TAG = "categoryList";

    protected String sCurrentUserName = "";


	public MxCategoryBinder ()
    {
		super("mxcategoryitem.dtd", ROOT_ELEMENT_TAG);
    }


		/**
		 * Casts the argument to MxCategory, so any other type raises ClassCastException; the
		 * children are added in a fixed order: group, input, displayName, dbViewName, the items,
		 * then privilege.
		 */
		protected Element createObjectElement(Object object) {
       String METHOD_NAME = "MxCategoryBinder: createObjectElement(Object)";
       DEBUG.enter(METHOD_NAME);
       long lTmp;
			 MxCategory category = (MxCategory) object;
       MxCategoryName catName;
			 Element categoryElement = new Element("category");
       Element element;

      // try to set category name into catName element
       catName = category.getName();          
       // A null or empty name leaves out the catName attribute, and unmarshalObject then rejects
       // the element with MxReportException(37).
       if (catName != null && catName.length() != 0)
           setString(categoryElement, "catName", catName.toString());
      // Set the category id, display flag, query type, edit flag, plugin, and displayOrder into their tags
	 		 setInteger(categoryElement, "categoryId", category.getCategoryId());
	 		 setInteger(categoryElement, "displayFlag", category.getDisplayFlag());
	 		 setInteger(categoryElement, "queryType", category.getQueryType());
	 		 setInteger(categoryElement, "editFlag", category.getEditFlag());
	 		 setInteger(categoryElement, "plugin", category.getPlugin());
       setInteger(categoryElement, "displayOrder", category.getDisplayOrder());

      // Set category group and group locale into their tags
       lTmp = category.getGroupLUID();
       // The category stores its group as a numeric LUID, but the XML holds the group name;
       // unmarshalObject reads this "parent" value back with setGroupName.
       String grpParent = findCategoryGroupName(lTmp);
       element = new Element("group");
       setString(element, "parent",  grpParent);
       setString(element, "groupLocale",   category.getGroupLocale());
       categoryElement.addContent(element);

      // Set category source type and source
       element = new Element("input");
       setInteger(element, "sourceType", category.getSourceType());
       // sourceHandler and source are nested inside "input", which is where unmarshalObject and
       // setInputSource look for them.
       Element subElm = new Element("sourceHandler");
       setString(subElm, null, category.getSourceHandler());
       element.addContent(subElm);
       subElm = new Element("source");
       setString(subElm, null, category.getSource());
       // Only one source element is written here, tagged with the category's stored dbType; on
       // reading, setInputSource picks a source by testing the digits of this value.
       setLong(subElm, "dbType",   category.getDbType());
       element.addContent(subElm);
       categoryElement.addContent(element);

      // set category display name and display locale
       element = new Element("displayName");
       setString(element, null, category.getDisplayName());
       setString(element, "displayLocale", category.getDisplayLocale());
       categoryElement.addContent(element);

      // set category db view name
       element = new Element("dbViewName");
       setString(element, null, category.getDbViewName());
       categoryElement.addContent(element);

      // add the item objects associated with this category
       setXMLfromItemObjects(categoryElement, category);

      // set the category privilege
       element = new Element("privilege");
       setInteger(element, null, category.getPrivilege());
			 categoryElement.addContent(element);

			 return categoryElement;
		}

/**
   * This is the callback method for the XML unmarshaller when dealing with
   * category objects.
   * It converts an XML element to a category object.
   *
   * @param objectElement XML element describing category object
   * @return MxCategory object
   */
	protected Object unmarshalObject(Element objectElement) throws MxException {

      // Reads in this order: the name (required), integer attributes with defaults, group, input,
      // displayName (required), dbViewName (required), items, then privilege; the first required
      // part that is missing aborts the whole category with an exception.
      String METHOD_NAME = "MxCategoryBinder: unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);
      DEBUG.log("MxCategoryBinder: Converting a category in XML format to a MxCategory object...");

		  MxCategory category = new MxCategory();
      String tmpStr;

     // category name
      tmpStr = objectElement.getAttributeValue("catName");
      // Both setters get the same string; either can throw MxInvalidCategoryNameException, which
      // is logged and rethrown unchanged.
      if (tmpStr != null && tmpStr.length() > 0) {
         try {
              category.setCatName(tmpStr);
              category.setName(tmpStr);
         } catch (MxInvalidCategoryNameException ex) {
             DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: category name is invalid");
             throw ex;
         }
      }                
      else {
              DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: category name is empty");
              throw new MxReportException(37);
      }
     // category Id
      tmpStr = objectElement.getAttributeValue("categoryId");
      // Missing or non-numeric attributes fall back to the second argument of getInteger, for
      // example categoryId 0, displayFlag 1, plugin 10 and displayOrder 99999.
      category.setCategoryId(getInteger(tmpStr, 0));

     // display flag
      tmpStr = objectElement.getAttributeValue("displayFlag");
      category.setDisplayFlag(getInteger(tmpStr, 1));

     // query type
      tmpStr = objectElement.getAttributeValue("queryType");
      category.setQueryType(getInteger(tmpStr, 1));

     // edit flag
      tmpStr = objectElement.getAttributeValue("editFlag");
      category.setEditFlag(getInteger(tmpStr, 1));

     // plugin
      tmpStr = objectElement.getAttributeValue("plugin");
      category.setPlugin(getInteger(tmpStr, 10));

     // display order
      tmpStr = objectElement.getAttributeValue("displayOrder");
      category.setDisplayOrder(getInteger(tmpStr, 99999));

     // group related information
      String gLocale = "en_US";
      // Used as the parent group when the group child is absent; if the child exists but lacks an
      // attribute, the getString calls below restore the same defaults.
      String parent = MxCategoryGroupManager.CATEGORYGROUP[4];
      Element child = objectElement.getChild("group");
      if (child != null) {
           gLocale = child.getAttributeValue("groupLocale");
           parent  = child.getAttributeValue("parent");
      } 
      else {
           DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing category group Tag");
      }
      category.setGroupName(getString(parent, MxCategoryGroupManager.CATEGORYGROUP[4]));
      category.setGroupLocale(getString(gLocale, "en_US"));

     // source information
      child = objectElement.getChild("input");
      // A missing input child is only logged, not thrown, so the category keeps no source; when
      // input is present, setInputSource throws if no source fits the running database.
      if (child != null) {
          tmpStr = child.getAttributeValue("sourceType");
          category.setSourceType(getInteger(tmpStr, 0));

          Element subChild = child.getChild("sourceHandler");
          if (subChild != null) {
               tmpStr = subChild.getText();
               if (tmpStr != null)
                  category.setSourceHandler(tmpStr);
          }
          else {
               DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing category input sourceHandler Tag");
          }
          setInputSource(child, category);
      } else {
          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing category input Tag");
      }
     // display name and locale
      child = objectElement.getChild("displayName");
      // The display name text must be non-empty; a missing child and an empty text both end in
      // MxReportException(41).
      if (child != null) {
          tmpStr = child.getText();
          if (tmpStr != null && tmpStr.length() > 0) {
             category.setDisplayName(tmpStr);
             String localeStr = child.getAttributeValue("displayLocale");
             category.setDisplayLocale(getString(localeStr, "en_US"));
          } else {
		    DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Category display name is empty");
            throw new MxReportException(41);
          }
      } else {
          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing category input Tag");
          throw new MxReportException(41);
      }

     // db view name
      child = objectElement.getChild("dbViewName");
      // The view name is required; an absent child or empty text raises MxReportException(43).
      if (child != null) {
         tmpStr = child.getText();
         if (tmpStr != null && tmpStr.length() > 0) {
             category.setDbViewName(tmpStr);
         } else {
              DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Category db view name is empty");
              throw new MxReportException(43);
         }
	  } else {
           DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: missing Category dbViewName Tag");
           throw new MxReportException(43);
      }
     // retrieve item information for this category
      setItemsInfo(objectElement, category);

     // set privilege
      child = objectElement.getChild("privilege");
      // A missing privilege child leaves "0", and empty or non-numeric text also ends at 0 through
      // getInteger.
      tmpStr = "0";
      if (child != null) {
        tmpStr = child.getText();
      } else {
             DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: missing Category privilige Tag");
      }
      category.setPrivilege(getInteger(tmpStr, 0));

	  return category;
	}


  /** 
   * Retrieves items information from xml file and places them in the category object 
   *
   * @param  objectElement the category XML element which has item elements as its child
   * @param  category the category object used to store item objects
   *
   * @return void
   */
  public void setItemsInfo(Element objectElement, MxCategory category) throws MxException {

      // Builds one MxItem per "item" child, in document order; any item missing its name, display
      // name, column name or view name aborts with MxReportException(35, 39, 44 or 43). With no
      // item children, the category's item list is left untouched rather than set to an empty
      // list.
      List list = objectElement.getChildren("item");
      int listSize = list.size();
      ArrayList itemList = new ArrayList();
      if (listSize > 0) {
          for (int i=0; i < listSize; i++) {
              Element itemElement = (Element) list.get(i);
              MxItem item = new MxItem();
              String tmpStr;
              String itemname;

             //get the item id
              tmpStr = itemElement.getAttributeValue("itemId");
              item.setItemId(getInteger(tmpStr, 0));

             //get the item name
              itemname = itemElement.getAttributeValue("itemName");
              // The itemName attribute is required; the else branch throws MxReportException(35).
              if (itemname != null && itemname.length() > 0) {

                 // get display flag
                  tmpStr = itemElement.getAttributeValue("displayFlag");
                  item.setDisplayFlag(getInteger(tmpStr, 1));

                 // set the operation list
                  setOperationList(itemElement, item);

                 // get display name and locale
                 // If display name is empty or null, the user will want to terminate the loading process;
                 // we should throw exception.
                  Element child = itemElement.getChild("displayName");
                  if (child != null) {
                      tmpStr = child.getText();
                      if (tmpStr != null && tmpStr.length() > 0) {
                          item.setDisplayName(tmpStr);
                          tmpStr = child.getAttributeValue("displayLocale");
                          item.setDisplayLocale(getString(tmpStr, "en_US"));
                      } else {
                          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Item display name is empty");
                          throw new MxReportException(39);
                      }
                  } else {
                      DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing Item displayName Tag");
                      throw new MxReportException(39);
                  }
                 // get db view column name
                  child = itemElement.getChild("dbViewColName");
                  if (child != null) {
                      tmpStr = child.getText();
                      if (tmpStr != null && tmpStr.length() > 0) {
                          item.setDbViewColName(tmpStr);
                      } else {
                          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Item dbViewColName is null or empty");
                          throw new MxReportException(44);
                      }
                  } else {
                      DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing Item dbViewColName Tag");
                      throw new MxReportException(44);
                  }

                 // get db view name
                  child = itemElement.getChild("dbViewName");
                  if (child != null) {
                      tmpStr = child.getText();
                      if (tmpStr != null && tmpStr.length() > 0) {
                          item.setDbViewName(tmpStr);
                      } else {
                          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Category dbViewName is empty");
					  throw new MxReportException(43);
                      }
                  } else {
                      DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing Category dbViewName Tag");
                      throw new MxReportException(43);
                  }
                 // set item name from db view name and item name
                  StringBuffer buf = new StringBuffer(tmpStr);
                  buf.append(".");
                  buf.append(itemname);
                  try {                
                       item.setItemName(buf.toString());
                       item.setName(buf.toString());
                  } catch (MxInvalidItemNameException ex) {
                       DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: item is invalid");
                       throw ex;
                  }                
                  // display order
                  child = itemElement.getChild("displayOrder");
                  if (child != null) {
                      tmpStr = child.getText();
                  } else {
                      DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Missing Item displayOder Tag");
                  }
                  // When the displayOrder text is missing or not a number, the item's 1-based
                  // position i+1 becomes its order; the third item, for example, gets 3.
                  item.setDisplayOrder(getInteger(tmpStr, i+1));

                  // set privilege
                  child = itemElement.getChild("privilege");
                  tmpStr = "0";
                  if (child != null) {
                      tmpStr = child.getText();
                  } else {
                      DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: warning - Missing Item displayOder Tag");
                  }
                  item.setPrivilege(getInteger(tmpStr, 0));
                  // Each earlier pass has either added an item or thrown, so index i always equals
                  // the list size and this call appends in document order.
                  itemList.add(i, item);
              } else {
                  DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: item name is empty");
                  throw new MxReportException(35);
              }
          }
          // Replaces the category's item list only after every item has been read without error.
          category.setItemList(itemList);
      } //end if 
      return;
  } //setItemsInfo

  /**
   * Choose the SQL statement based on current database type
   *
   * @param child input child element
   * @param cat  category object to set 
   */ 
  public void setInputSource(Element child, MxCategory cat) throws MxReportException {

      // Picks the first source element whose dbType flags the running database. Reading from the
      // right, the last digit flags MS SQL, the second PostgreSQL and the third Oracle; for
      // example "101" matches MS SQL and Oracle but not PostgreSQL.
      List list = child.getChildren("source");
      int listSize = list.size();
      String tmpStr = null;

      if (listSize > 0) {
          for (int i=0; i < listSize; i++) {
               Element sourceElement = (Element) list.get(i);
               String tmp = sourceElement.getAttributeValue("dbType");
               if (tmp != null && tmp.length() > 0) {
                   int size = tmp.length();
                   // The length checks below stop charAt from going out of range on short values;
                   // for example "1" can only match MS SQL.
                   if (MxCMS.isMsSQL()) {
             		   if (tmp.charAt(size - 1) == '1') {
                           tmpStr = sourceElement.getText();
                           break;
                       }
                   } else if (MxCMS.isPostgreSQL()) {
                   		if (size >=2) {
                   			if (tmp.charAt(size - 2) == '1') {
				                 tmpStr = sourceElement.getText();
                  			     break;
                  		    }
                   		}
                    } else if (MxCMS.isOracle()) {
                   		if (size >= 3) {
                   			if (tmp.charAt(size - 3) == '1') {
				                tmpStr = sourceElement.getText();
                  			    break;
                  		    }
                   		}
                   	}
            	}
        	}
        }
        // Throws MxReportException(42) when there are no source elements, when none is flagged for
        // the current database, or when the database is none of the three checked.
        if (tmpStr != null) {
            cat.setSource(tmpStr);        
        } else {       
            DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryBinder: Create view sql statement is empty");
            throw new MxReportException(42);
        }
        return;
    }

  /**
   * read item objects for current category, extract the nessasary information and
   * add them to the xml document
   * @param categoryElement category XML element to add the item elements to
   * @param category category whose items are read
   * @return void
   */
 public void setXMLfromItemObjects(Element categoryElement, MxCategory category) {
      // Items are looked up by the category's LUID through the default MxItemManager; an
      // MxException from the lookup is swallowed.
      try {
          MxItemManager itemMgr = MxItemManager.getDefaultManager();
          int nTmp;
          String str;
          List list = itemMgr.getItemObjectsInCategory(category.getLUID());
          Iterator itr = list.iterator();

          while(itr.hasNext()) {
              MxItem item = (MxItem) itr.next();
              Element itemElm = new Element("item");
           // Set item id (value)
              setInteger(itemElm, "itemId",    item.getItemId());

           // Set item name
              String tmp = "";
              str = item.getNameString();
              setString(itemElm, "itemName",   str);

           // Set display flag
              setInteger(itemElm, "displayFlag", item.getDisplayFlag());

           // Set display name
              Element subElement;
              if ((str = item.getDisplayName()) != null && str.length() > 0) {
                 subElement = new Element("displayName");
                 setString(subElement, null, str);
                 setString(subElement, "displayLocale", item.getDisplayLocale());
                 itemElm.addContent(subElement);
               }

           // Set operation list (a sequence of access feature)
              String opList = item.getOperationList();
              // The operation list is a semicolon-separated list of "op,opName,opHandler" triples;
              // for example "view,View,h1;edit,," yields two operation elements, the second with
              // an empty name and handler.
              if (opList != null && opList.length() > 0) {
                  StringTokenizer token = new StringTokenizer(opList, ";");
                  Element subElm;
                  String tmpStr;
                  while (token.hasMoreTokens()) {
                      tmpStr = token.nextToken();
                      // keep trailing empty opName/opHandler fields
                      String[] operation = tmpStr.split(",", -1);
                      subElm = new Element("operation");
                      setString(subElm, "op", operation[0]);
                      setString(subElm, "opName", operation[1]);
                      setString(subElm, "opHandler", operation[2]);
                      itemElm.addContent(subElm);
                  }
              }

           // Set db view name
              if ((str = item.getDbViewName()) != null && str.length() > 0) {
                 subElement = new Element("dbViewName");
                 setString(subElement, null, str);
                 itemElm.addContent(subElement);
              }

           // Set db view column name
              if ((str = item.getDbViewColName()) != null && str.length() > 0) {
                 subElement = new Element("dbViewColName");
                 setString(subElement, null, str);
                 itemElm.addContent(subElement);
              }

           // Set display order
              if ((nTmp = item.getDisplayOrder()) > 0) {
                  subElement = new Element("displayOrder");
                  setInteger(subElement, null, nTmp);
                  itemElm.addContent(subElement);
              }
           // Set privilege
              if ((nTmp = item.getPrivilege()) > 0) {
                   subElement = new Element("privilege");
                   setInteger(subElement, null, nTmp);
                   itemElm.addContent(subElement);
              }

           // Append the item tag and its contents into category element
              categoryElement.addContent(itemElm);
          }

      } catch (MxException ex) {}

  }

  /**
   * set a sequence of access operation list
   */
  public void setOperationList(Element itemElement, MxItem item) {

      // Inverse of the operation output in setXMLfromItemObjects: each operation with a non-empty
      // op becomes "op,opName,opHandler", and a missing opName or opHandler is left as an empty
      // field. For example op="view", opName="View" with no handler gives "view,View,".
      List list = itemElement.getChildren("operation");
      int listSize = list.size();
      String str = "";
      if (listSize > 0) {
          StringBuffer buf = new StringBuffer("");
          for (int i=0; i < listSize; i++) {
               Element opElement = (Element) list.get(i);
               String tmpStr = opElement.getAttributeValue("op");
               if (tmpStr != null && tmpStr.length() > 0) {
                   // The separator is added before every entry after index 0, so entries are
                   // joined by ";".
                   if (i > 0) buf.append(";");
                   buf.append(tmpStr);
                   buf.append(",");
                   tmpStr = opElement.getAttributeValue("opName");
                   if (tmpStr != null) buf.append(tmpStr);
                   else  buf.append("");

                   buf.append(",");
                   tmpStr = opElement.getAttributeValue("opHandler");
                   if (tmpStr != null) buf.append(tmpStr);
                   else  buf.append("");
              }
          }
          str = buf.toString();
      }
      // With no operation children the item gets the empty string, not null.
      item.setOperationList(str);
  }

   /**
     *  get a valid integer. If input string is not a number
     *  or string size is zero, return 0
     *
     *@param  str input string
     *@return id integer number
    */
    public int getValidCategoryId(String str) {
        // Same result as getInteger(str, 0): null, empty, non-numeric or out-of-int-range input
        // gives 0, because Integer.parseInt throws NumberFormatException for all of these.
        int nRet = 0;
        try{
           if(str != null && str.length() > 0) {
             nRet = Integer.parseInt(str);
           }
        }catch(NumberFormatException nfe){ }
        return nRet;
    }

  /**
   * convert string into integer, if fail then return default value
   */
  public int getInteger(String str, int defaultValue) {
            
        // For example "12" gives 12, while "", null, "12a" or "99999999999" give defaultValue.
        int nRet = defaultValue;
        try{
           if(str != null && str.length() > 0) {
             nRet = Integer.parseInt(str);
           }
        }catch(NumberFormatException nfe){ }
        return nRet;
    }

  /**
   * return default string if string is empty or null
   */
  public String getString(String str, String defaultValue) {

          // An empty string counts as missing, so "" returns defaultValue just as null does.
          String rStr = defaultValue;
          if(str != null && str.length() > 0)  rStr = str;
          return rStr;

  }
}
