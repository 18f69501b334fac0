/*
 * Maps ReportItemObj instances to elements under a report-item-list root and back, and names
 * reportinititems.dtd for the DOCTYPE. Each item is written as a category-tagged element whose
 * name attribute holds the item's category name. It has optional item-name, dbview-name,
 * dbview-col-name and privilege children. Reading mirrors writing, setting only the fields whose
 * parts are present.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportItemObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

public class MxXMLReportInitItemBinder extends MxXMLObjectBinder {

    private static final String TRACER_NAME = "MxXMLReportInitItemBinder";
    /**
     * Static initializers run in order, so reportInitItemBinderClass is null here; classForName
     * fills it once and the later declaration keeps that value.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLReportInitItemBinder.reportInitItemBinderClass != null ? MxXMLReportInitItemBinder.reportInitItemBinderClass : (MxXMLReportInitItemBinder.reportInitItemBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLReportInitItemBinder")));
    
    static final String DTD_FILE_NAME = "reportinititems.dtd";
    static final String ROOT_ELEMENT_TAG = "report-item-list";
    
    static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
    static final String REPORT_ITEM_NAME_ELEMENT_TAG = "item-name";
    static final String REPORT_DBVIEW_NAME_ELEMENT_TAG = "dbview-name";
    static final String REPORT_DBVIEW_COL_NAME_ELEMENT_TAG = "dbview-col-name";
    static final String REPORT_PRIVILEGE_ELEMENT_TAG = "privilege";
      
    ReportUtil rUtil = ReportUtil.instance();
    
    public MxXMLReportInitItemBinder() {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    protected Element createObjectElement(Object object) {
        String METHOD_NAME = "createObjectElement(MxObject)";
        DEBUG.enter(METHOD_NAME);
        Element nameElement = null;
        Element dbViewNameElement = null;
        Element dbViewColNameElement = null;
        Element privilegeElement = null;

        // An argument of another type throws ClassCastException, and a null yields a bare category
        // element.
        ReportItemObj iObj = (ReportItemObj) object;
			// Each item uses the same category tag as the category binder, and only the children
			// and the root tag differ.
			Element element = new Element(REPORT_CATEGORY_ELEMENT_TAG);
        
        if (iObj != null) {
            if (iObj.getCategoryName() != null && iObj.getCategoryName().length() > 0 ) {
                element.setAttribute(NAME_ATTRIBUTE_NAME, iObj.getCategoryName() );
            }
            // Each string field is written only when it is non-null and non-empty, so an empty
            // string is not restored on reading.
            if (iObj.getItemName() != null && iObj.getItemName().length() > 0) {
				    nameElement = new Element(REPORT_ITEM_NAME_ELEMENT_TAG);
				    nameElement.setText(iObj.getItemName());
				    element.addContent(nameElement);
            }
            if (iObj.getDbViewName() != null && iObj.getDbViewName().length() > 0) {
				    dbViewNameElement  = new Element(REPORT_DBVIEW_NAME_ELEMENT_TAG);
				    dbViewNameElement.setText(iObj.getDbViewName());
				    element.addContent(dbViewNameElement);
			   }
	         if (iObj.getDbViewColumnName() != null && iObj.getDbViewColumnName().length() > 0) {
				    dbViewColNameElement = new Element(REPORT_DBVIEW_COL_NAME_ELEMENT_TAG);
				    dbViewColNameElement.setText(iObj.getDbViewColumnName());
				    element.addContent(dbViewColNameElement);
	         }
	         // A privilege of 0 is omitted, while negative and positive values are written.
	         // Reading an item with no privilege child leaves the field as ReportItemObj's
	         // constructor sets it.
	         if (iObj.getAccessPrivilege() != 0) {
	         	privilegeElement = new Element(REPORT_PRIVILEGE_ELEMENT_TAG);
	         	privilegeElement.setText(String.valueOf(iObj.getAccessPrivilege()));
	         	element.addContent(privilegeElement);
	         }       
        }
             
        return element;
    }

    protected Object unmarshalObject(Element objectElement)
    throws MxException {
        String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);
        
        ReportItemObj iObj = new ReportItemObj();

		  // The name attribute maps to the item's category name, not its item name.
		  String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
				
		   if (nameString != null) {
		       iObj.setCategoryName(nameString);
		   }
		   
		   Element myItemNameElement = objectElement.getChild(REPORT_ITEM_NAME_ELEMENT_TAG);

			if (myItemNameElement != null) {
		   	// getText is used untrimmed, so whitespace in the file is kept in the item name.
		   	iObj.setItemName(myItemNameElement.getText());
			}
				  
			Element myDbViewNameElement = objectElement.getChild(REPORT_DBVIEW_NAME_ELEMENT_TAG);

			if (myDbViewNameElement != null) {
		   	iObj.setDbViewName(myDbViewNameElement.getText());
			}

			Element myDbViewColNameElement = objectElement.getChild(REPORT_DBVIEW_COL_NAME_ELEMENT_TAG);

			if (myDbViewColNameElement != null) {
			    iObj.setDbViewColumnName(myDbViewColNameElement.getText());
			}

			Element myPrivilegeElement = objectElement.getChild(REPORT_PRIVILEGE_ELEMENT_TAG);

			if (myPrivilegeElement != null) {
			    // Non-numeric or whitespace-padded text makes Integer.parseInt throw
			    // NumberFormatException, which is not an MxException.
			    iObj.setAccessPrivilege(Integer.parseInt(myPrivilegeElement.getText()));
			}
        
        return iObj;
    }
    static Class reportInitItemBinderClass;

    /**
     * This hides the superclass method and turns a missing class into the unchecked
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
