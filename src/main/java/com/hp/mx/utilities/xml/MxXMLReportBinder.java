/*
 * Maps ReportConfigObj instances to report elements under a report-list root and back, and names
 * reportlist.dtd for the DOCTYPE. Each report carries its name as an attribute, plus optional
 * query-name, viewoption and itemlist children. The item list is flattened to text by the shared
 * ReportUtil on writing and rebuilt from that text on reading.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

import org.jdom.Element;

public class MxXMLReportBinder extends MxXMLObjectBinder {

    private static final String TRACER_NAME = "MxXMLReportBinder";
    /**
     * Static initializers run in order, so reportBinderClass is still null here; it is filled once
     * by classForName and not reset by its later declaration.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLReportBinder.reportBinderClass != null ? MxXMLReportBinder.reportBinderClass : (MxXMLReportBinder.reportBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLReportBinder")));
    
    static final String DTD_FILE_NAME = "reportlist.dtd";
    static final String ROOT_ELEMENT_TAG = "report-list";
    
    static final String REPORT_ELEMENT_TAG = "report";
    static final String REPORT_NAME_ELEMENT_TAG = "report-name";
    static final String REPORT_QUERY_NAME_ELEMENT_TAG = "query-name";
    static final String REPORT_QUERY_ID_ELEMENT_TAG = "query-Id";
    static final String REPORT_VIEWOPTION_ELEMENT_TAG = "viewoption";
    static final String REPORT_ITEMLIST_ELEMENT_TAG = "itemlist";
    
    ReportUtil rUtil = ReportUtil.instance();
    
    public MxXMLReportBinder() {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    protected Element createObjectElement(Object object) {
        String METHOD_NAME = "createObjectElement(MxObject)";
        DEBUG.enter(METHOD_NAME);
        Element queryNameElement = null;
        Element viewOptionElement = null;
        Element itemListElement = null; 
        
        // An argument of any other type fails with ClassCastException, and a null produces a
        // report element with no attribute or children.
        ReportConfigObj rObj = (ReportConfigObj) object;
        Element element = new Element(REPORT_ELEMENT_TAG);
        
        if (rObj != null) {
            // A null or empty name is left out rather than written as an empty attribute.
            if (rObj.getReportName() != null && rObj.getReportName().length() > 0 ) {
                element.setAttribute(NAME_ATTRIBUTE_NAME, rObj.getReportName() );
            }
            if (rObj.getQueryName() != null && rObj.getQueryName().length() > 0 ) {
                queryNameElement = new Element(REPORT_QUERY_NAME_ELEMENT_TAG);
                queryNameElement.setText(rObj.getQueryName());
                element.addContent(queryNameElement);
            }
            // A view option of 0 is written and only negative values are skipped, so a negative
            // value does not come back on reading.
            if (rObj.getViewOption() >= 0) {
                viewOptionElement = new Element(REPORT_VIEWOPTION_ELEMENT_TAG);
                viewOptionElement.setText(String.valueOf(rObj.getViewOption()));
                element.addContent(viewOptionElement);
            }
            // A null or empty item list produces no itemlist child.
            if (rObj.getItemList()!= null && rObj.getItemList().size() > 0) {
                itemListElement = new Element(REPORT_ITEMLIST_ELEMENT_TAG);
                String temp = rUtil.listToString(rObj.getItemList());
                itemListElement.setText(temp);
                element.addContent(itemListElement);
            }       
        }
             
        return element;
    }

    protected Object unmarshalObject(Element objectElement)
    throws MxException {
        String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);
        
        ReportConfigObj rObj = new ReportConfigObj();

        // Each field is set only when its part is present, so absent parts leave whatever
        // ReportConfigObj's constructor set.
        String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
    
        if (nameString != null) {
            rObj.setReportName(nameString);
        }
  
        Element myQueryNameElement = objectElement.getChild(REPORT_QUERY_NAME_ELEMENT_TAG);

        if (myQueryNameElement != null) {
            rObj.setQueryName(myQueryNameElement.getText());
        }

        Element myViewOptionElement = objectElement.getChild(REPORT_VIEWOPTION_ELEMENT_TAG);

        if (myViewOptionElement != null) {
            // Integer.parseInt throws NumberFormatException, not MxException, on non-numeric text,
            // and also on text with surrounding whitespace because getText returns it untrimmed.
            rObj.setViewOption(Integer.parseInt(myViewOptionElement.getText()));
        }

        Element myItemListElement = objectElement.getChild(REPORT_ITEMLIST_ELEMENT_TAG);

        if (myItemListElement != null) {
            String temp = myItemListElement.getText();
            // The text written by listToString in createObjectElement is read back here by
            // stringToList.
            List tList = rUtil.stringToList(temp);
            rObj.setItemList(tList);
        }
        
        return rObj;
    }
    static Class reportBinderClass;

    /**
     * This hides the superclass method of the same signature and likewise turns a missing class
     * into NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
