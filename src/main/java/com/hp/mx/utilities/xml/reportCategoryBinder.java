/*
 * Holds the XML element and attribute names for reports, categories and their groups, plus helpers
 * shared by binders that read and write those documents. The class is abstract, and its
 * constructor passes the DTD and root name on to MxXMLObjectBinder. unmarshal walks the root's
 * direct children and turns each one into an object through unmarshalObject. The
 * getInteger/getString helpers read attribute text with fallbacks, and the set helpers write
 * values back as an attribute or as element text. The find methods look up a report or category
 * group by its numeric id through each manager's getDefaultManager() and return null when the
 * lookup fails.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.reportmanager.MxCategoryGroup;
import com.hp.mx.core.reportmanager.MxCategoryGroupManager;
import com.hp.mx.core.reportmanager.MxReportGroup;
import com.hp.mx.core.reportmanager.MxReportGroupManager;
import com.hp.mx.core.reportmanager.MxUndefinedCategoryGroupException;
import com.hp.mx.core.reportmanager.MxUndefinedReportGroupException;
import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.exceptions.MxException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Several constants below share the same text across the report, category and group sections, for
 * example displayFlag, editFlag and plugin, so an attribute name alone does not show which section
 * it belongs to.
 */
public abstract class reportCategoryBinder extends MxXMLObjectBinder implements reportConstant {
	public static final String REPORTGROUP_ELEMENT_NAME = "reportGroup";
	public static final String REPORTGROUP_ATTRIBUTE_NAME = "reportGroupName";
	public static final String REPORTGROUP_ATTRIBUTE_DISPLAYFLAG = "displayFlag";
	public static final String REPORTGROUP_ATTRIBUTE_CREATORID = "creatorId";
	public static final String REPORTGROUP_ATTRIBUTE_EDITFLAG = "editFlag";
	public static final String REPORTGROUP_ATTRIBUTE_PLUGIN = "plugin";
	public static final String REPORTGROUP_ATTRIBUTE_DISPLAYORDER = "displayOrder";

	/**
	 * A displayName element carries its locale in a displayLocale attribute, so one entry can hold
	 * several localized names.
	 */
	public static final String REPORTGROUP_ELEMENT_DISPLAYNAME = "displayName";
	public static final String REPORTGROUP_ATTRIBUTE_DISPLAYLOCALE = "displayLocale";

	public static final String REPORTGROUP_ELEMENT_PRIVILEGE = "privilege";

	public static final String CATEGORYGROUP_ELEMENT_NAME = "categoryGroup";
	public static final String CATEGORYGROUP_ATTRIBUTE_NAME = "categoryGroupName";
	public static final String CATEGORYGROUP_ATTRIBUTE_DISPLAYFLAG = "displayFlag";
	public static final String CATEGORYGROUP_ATTRIBUTE_CREATORID = "creatorId";
	public static final String CATEGORYGROUP_ATTRIBUTE_EDITFLAG = "editFlag";
	public static final String CATEGORYGROUP_ATTRIBUTE_PLUGIN = "plugin";
	public static final String CATEGORYGROUP_ATTRIBUTE_DISPLAYORDER = "displayOrder";

	public static final String CATEGORYGROUP_ELEMENT_DISPLAYNAME = "displayName";
	public static final String CATEGORYGROUP_ATTRIBUTE_DISPLAYLOCALE = "displayLocale";

	public static final String CATEGORYGROUP_ELEMENT_PRIVILEGE = "privilege";

	public static final String REPORT_ELEMENT_NAME = "report";
	public static final String REPORT_ATTRIBUTE_REPORTNAME = "reportName";
	public static final String REPORT_ATTRIBUTE_REPORTID = "reportId";
	public static final String REPORT_ATTRIBUTE_DISPLAYFLAG = "displayFlag";
	public static final String REPORT_ATTRIBUTE_CREATORID = "creatorId";
	public static final String REPORT_ATTRIBUTE_EDITFLAG = "editFlag";
	public static final String REPORT_ATTRIBUTE_PLUGIN = "plugin";
	public static final String REPORT_ATTRIBUTE_DISPLAYORDER = "displayOrder";

	/**
	 * Reports and categories use the same group, groupLocale, parent and child names, so code that
	 * handles group links can treat both the same way.
	 */
	public static final String REPORT_ELEMENT_GROUP = "group";
	public static final String REPORT_ATTRIBUTE_GROUP_GROUPLOCALE = "groupLocale";
	public static final String REPORT_ATTRIBUTE_GROUP_PARENT = "parent";
	public static final String REPORT_ATTRIBUTE_GROUP_CHILD = "child";
	public static final String REPORT_ELEMENT_DISPLAYNAME = "displayName";
	public static final String REPORT_ATTRIBUTE_DISPLAYLOCALE = "displayLocale";
	public static final String REPORT_ELEMENT_QUERY = "query";
	public static final String REPORT_ATTRIBUTE_QUERYTYPE = "queryType";
	public static final String REPORT_ATTRIBUTE_QUERY_DISPLAYLOCALE = "queryLocale";
	public static final String REPORT_ELEMENT_ITEMLIST = "itemList";
	public static final String REPORT_ELEMENT_ITEM = "item";
	public static final String REPORT_ATTRIBUTE_ITEM_VIEWCOLNAME = "viewColName";
	public static final String REPORT_ATTRIBUTE_ITEM_VIEWNAME = "viewName";
	public static final String REPORT_ATTRIBUTE_ITEM_DISPLAYORDER = "displayOrder";
	public static final String REPORT_ELEMENT_VIEWOPTION = "viewOption";
	public static final String REPORT_ELEMENT_VIEWFORMAT = "viewFormat";
	public static final String REPORT_ELEMENT_PRIVILEGE = "privilege";

	public static final String CATEGORY_ELEMENT_NAME = "category";
	public static final String CATEGORY_ATTRIBUTE_CATEGORYNAME = "catName";
	public static final String CATEGORY_ATTRIBUTE_CATEGORYID = "categoryId";
	public static final String CATEGORY_ATTRIBUTE_DISPLAYFLAG = "displayFlag";
	public static final String CATEGORY_ATTRIBUTE_QUERYTYPE = "queryType";
	public static final String CATEGORY_ATTRIBUTE_EDITFLAG = "editFlag";
	public static final String CATEGORY_ATTRIBUTE_PLUGIN = "plugin";
	public static final String CATEGORY_ATTRIBUTE_DISPLAYORDER = "displayOrder";

	public static final String CATEGORY_ELEMENT_GROUP = "group";
	public static final String CATEGORY_ATTRIBUTE_GROUP_GROUPLOCALE = "groupLocale";
	public static final String CATEGORY_ATTRIBUTE_GROUP_PARENT = "parent";
	public static final String CATEGORY_ATTRIBUTE_GROUP_CHILD = "child";
	public static final String CATEGORY_ELEMENT_INPUT = "input";
	public static final String CATEGORY_ATTRIBUTE_INPUT_SOURCETYPE = "sourceType";
	public static final String CATEGORY_ELEMENT_INPUT_SOURCEHANDLER = "sourceHandler";
	public static final String CATEGORY_ELEMENT_INPUT_SOURCE = "source";
	public static final String CATEGORY_ATTRIBUTE_INPUT_SOURCE_DBTYPE = "dbType";
	public static final String CATEGORY_ELEMENT_DISPLAYNAME = "displayName";
	public static final String CATEGORY_ATTRIBUTE_DISPLAYLOCALE = "displayLocale";
	public static final String CATEGORY_ELEMENT_DBVIEWNAME = "dbViewName";
	public static final String CATEGORY_ELEMENT_ITEM = "item";
	public static final String CATEGORY_ATTRIBUTE_ITEM_ITEMID = "itemId";
	public static final String CATEGORY_ATTRIBUTE_ITEM_ITEMNAME = "itemName";
	public static final String CATEGORY_ATTRIBUTE_ITEM_DISPLAYFLAG = "displayFlag";
	public static final String CATEGORY_ELEMENT_ITEM_DISPLAYNAME = "displayName";
	public static final String CATEGORY_ATTRIBUTE_ITEM_DISPLAYLOCALE = "displayLocale";
	public static final String CATEGORY_ELEMENT_ITEM_OPERATION = "operation";
	public static final String CATEGORY_ATTRIBUTE_ITEM_OPERATION_OP = "op";
	public static final String CATEGORY_ATTRIBUTE_ITEM_OPERATION_OPNAME = "opName";
	public static final String CATEGORY_ATTRIBUTE_ITEM_OPERATION_OPHANDLER = "opHandler";
	public static final String CATEGORY_ELEMENT_ITEM_DBVIEWNAME = "dbViewName";
	public static final String CATEGORY_ELEMENT_ITEM_DBVIEWCOLNAME = "dbViewColName";
	public static final String CATEGORY_ELEMENT_DISPLAYORDER = "displayOrder";
	public static final String CATEGORY_ELEMENT_ITEM_PRIVILEGE = "privilege";
	public static final String CATEGORY_ELEMENT_PRIVILEGE = "privilege";

	// Constructor
	public reportCategoryBinder( String dtd, String root ) {
		// Both arguments go to the superclass unchanged and nothing else is set here.
		super( dtd, root );
	}

	/**
	 * The result holds one object per child that converted, in document order, so it can be
	 * shorter than the child list: five children with two failing give three entries. An empty
	 * root gives an empty list.
	 */
	public List unmarshal( Document document )
			throws MxException {
		// Unmarshal the whole MxXML document
		Element objElement;
		Object objObject;
		// The list made here is never filled; objList replaces it before the method returns, and
		// objList is sized to the child count up front.
		List rstList = new ArrayList(), objList;
		int elementIndex, elementCount;
		// JDOM's getChildren returns only the root's direct element children, so text and deeper
		// elements are never passed to unmarshalObject here.
		List childList = document.getRootElement().getChildren();

		elementCount = childList.size();
		objList = new ArrayList( elementCount );
		for (elementIndex = 0; elementIndex < elementCount; elementIndex++) {
			try {
				objElement = (Element)childList.get( elementIndex );
				// An MxException from one element drops only that element and the loop goes on,
				// while any other exception stops the whole unmarshal.
				objObject = unmarshalObject( objElement );
				objList.add( objObject );
			}
			catch (MxException exception) {
				// Do Nothing. Bad Object
			}
		}
		rstList = objList;

		return rstList;

	}


	/**
	 * Returns the parsed value or the default: "42" gives 42, while null, "", "4x" and " 7"
	 * (parseInt does not trim) give the default. "3000000000" also gives the default, because it
	 * overflows int and throws NumberFormatException.
	 */
	public int getInteger(String str, int defaultValue) {
		int  nRet = defaultValue;

		try {
			if( (str!=null) && (str.length() > 0) ) {
				nRet = Integer.parseInt(str);
			}
			else {
				nRet = defaultValue;
			}
		}
		catch( NumberFormatException e ) {
			nRet = defaultValue;
		}

		return nRet;
	}

	/**
	 * Only null and the empty string fall back to the default; whitespace such as " " is returned
	 * as it is.
	 */
	public String getString(String str, String defaultValue) {
		String  rStr = defaultValue;

		if( (str!=null) && (str.length() > 0) ) {
			rStr = str;
		}
		else {
			rStr = defaultValue;
		}

		return rStr;
	}


	/**
	 * With a non-null name the value is written as that attribute, for example displayOrder="3".
	 * With a null name it becomes the element's text instead.
	 */
	public void setInteger(Element elmt, String name, int value) {
		String str="";
		try {
			str = Integer.toString(value);
		}
		catch(Exception e) {
			str = "";
		}
		if( name != null ) {
			elmt.setAttribute(name, str );
		}
		else {
			// In JDOM, setText replaces all existing content of the element, including any child
			// elements, with this one text node.
			elmt.setText(str);
		}

	}

	/**
	 * Works like setInteger, but keeps the full long range, so 5000000000L is written as
	 * "5000000000" with no overflow.
	 */
	public void setLong(Element elmt, String name, long value) {
		String str="";
		try {
			str = Long.toString(value);
		}
		catch(Exception e) {
			str = "";
		}
		if( name != null ) {
			elmt.setAttribute(name, str );
		}
		else {
			elmt.setText(str);
		}

	}

	/**
	 * A null value is written as an empty string, so the attribute or text is always present:
	 * setString(e, "plugin", null) gives plugin="".
	 */
	public void setString(Element elmt, String name, String value) {
		String str="";
		if( value!=null ) {
			str = value;
		}

		if( name != null ) {
			elmt.setAttribute(name, str );
		}
		else {
			elmt.setText(str);
		}

	}

	/**
	 * Reads the report group for gLuid and returns its name. Null comes back if the read returns
	 * null or throws a persistence or undefined-group exception, so callers must handle null.
	 * Other runtime exceptions still propagate.
	 */
	public String findReportGroupName(long gLuid) {
		String bStr=null;
	
		try {
			MxReportGroupManager rGrpMgr = MxReportGroupManager.getDefaultManager();
			MxReportGroup grpObj = rGrpMgr.read(gLuid);

			if(grpObj != null) {
				bStr=grpObj.getNameString();
			}
		}
		catch(MxObjectPersistenceException  e) { }
		catch(MxUndefinedReportGroupException  e) {  }
	
		return bStr;
	}

	/**
	 * Same lookup as findReportGroupName, but returns the group's display locale, with the same
	 * null results.
	 */
	public String findReportGroupLocale(long gLuid) {
		String bStr=null;
	
		try {
			MxReportGroupManager rGrpMgr = MxReportGroupManager.getDefaultManager();
			MxReportGroup grpObj = rGrpMgr.read(gLuid);

			if(grpObj != null) {
				bStr=grpObj.getDisplayLocale();
			}
		}
		catch(MxObjectPersistenceException  e) { }
		catch(MxUndefinedReportGroupException  e) {  }
	
		return bStr;
	}

	/**
	 * The category-group version of findReportGroupName: a null read or either caught exception
	 * gives null.
	 */
	public String findCategoryGroupName(long gLuid) {
		String bStr=null;
	
		try {
			MxCategoryGroupManager rGrpMgr = MxCategoryGroupManager.getDefaultManager();
			MxCategoryGroup grpObj = rGrpMgr.read(gLuid);

			if(grpObj != null) {
				bStr=grpObj.getNameString();
			}
		}
		catch(MxObjectPersistenceException  e) { }
		catch(MxUndefinedCategoryGroupException  e) {  }
	
		return bStr;
	}

	/**
	 * Returns the category group's display locale, or null on the same failures as
	 * findCategoryGroupName.
	 */
	public String findCategoryGroupLocale(long gLuid) {
		String bStr=null;
	
		try {
			MxCategoryGroupManager rGrpMgr = MxCategoryGroupManager.getDefaultManager();
			MxCategoryGroup grpObj = rGrpMgr.read(gLuid);

			if(grpObj != null) {
				bStr=grpObj.getDisplayLocale();
			}
		}
		catch(MxObjectPersistenceException  e) { }
		catch(MxUndefinedCategoryGroupException  e) {  }

		return bStr;
	}
}
