/*
 * Maps ReportCategoryObj instances to category elements under a report-category-list root and
 * back, and names reportinitcategories.dtd for the DOCTYPE. A category carries its name in the
 * name attribute and has an optional dbview-name child, and both directions touch only these two
 * fields.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportCategoryObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

public class MxXMLReportInitCategoryBinder extends MxXMLObjectBinder {

    private static final String TRACER_NAME = "MxXMLReportInitCategoryBinder";
    /**
     * Static initializers run in order, so reportInitCategoryBinderClass is null here; it is
     * filled once by classForName and kept.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLReportInitCategoryBinder.reportInitCategoryBinderClass != null ? MxXMLReportInitCategoryBinder.reportInitCategoryBinderClass : (MxXMLReportInitCategoryBinder.reportInitCategoryBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLReportInitCategoryBinder")));
    
    static final String DTD_FILE_NAME = "reportinitcategories.dtd";
    static final String ROOT_ELEMENT_TAG = "report-category-list";
    
    static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
    static final String REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG = "dbview-name";

      
    ReportUtil rUtil = ReportUtil.instance();
    
    public MxXMLReportInitCategoryBinder() {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    protected Element createObjectElement(Object object) {
        String METHOD_NAME = "createObjectElement(MxObject)";
        DEBUG.enter(METHOD_NAME);
        Element categoryDBViewNameElement = null;

        // An argument of another type throws ClassCastException, and a null yields a category
        // element with no attribute or child.
        ReportCategoryObj cObj = (ReportCategoryObj) object;
        Element element = new Element(REPORT_CATEGORY_ELEMENT_TAG);
        
        if (cObj != null) {
            // A null or empty name is not written, so on reading it is not set and the object
            // keeps its constructor value.
            if (cObj.getCategoryName() != null && cObj.getCategoryName().length() > 0 ) {
                element.setAttribute(NAME_ATTRIBUTE_NAME, cObj.getCategoryName() );
            }
            // The dbview-name child is written only for a non-empty view name.
            if (cObj.getDbViewName() != null && cObj.getDbViewName().length() > 0 ) {
                categoryDBViewNameElement = new Element(REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG);
                categoryDBViewNameElement.setText(cObj.getDbViewName());
                element.addContent(categoryDBViewNameElement);
            }            
        }
             
        return element;
    }

    protected Object unmarshalObject(Element objectElement)
    throws MxException {
        String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);
        
        ReportCategoryObj cObj = new ReportCategoryObj();

        // A missing attribute returns null, and the category name is then left as constructed.
        String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
    
        if (nameString != null) {
            cObj.setCategoryName(nameString);
        }
  
        Element myCategoryDBViewNameElement = objectElement.getChild(REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG);

        if (myCategoryDBViewNameElement != null) {
            // getText returns the text as stored, without trimming, so surrounding whitespace in
            // the file becomes part of the name.
            cObj.setDbViewName(myCategoryDBViewNameElement.getText());
        }
				 
        return cObj;
    }
    static Class reportInitCategoryBinderClass;

    /**
     * This hides the superclass method and converts ClassNotFoundException into
     * NoClassDefFoundError so it can run during static initialization.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
