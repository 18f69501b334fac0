/*
 * Converts ReportConfigObj instances to report elements under a report-list root and back, and
 * names reportinit.dtd for the DOCTYPE. Unlike MxXMLReportBinder, it carries the numeric query id
 * in a query-id child instead of a query name, alongside the name attribute and the viewoption and
 * itemlist children. Item lists are turned into text and back with the shared ReportUtil.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

import org.jdom.Element;

public class MxXMLReportInitBinder extends MxXMLObjectBinder {

    private static final String TRACER_NAME = "MxXMLReportInitBinder";
    /**
     * Static initializers run in order, so reportInitBinderClass is still null here; classForName
     * fills it once and the later declaration does not reset it.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLReportInitBinder.reportInitBinderClass != null ? MxXMLReportInitBinder.reportInitBinderClass : (MxXMLReportInitBinder.reportInitBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLReportInitBinder")));
    
    static final String DTD_FILE_NAME = "reportinit.dtd";
    static final String ROOT_ELEMENT_TAG = "report-list";
    
    static final String REPORT_ELEMENT_TAG = "report";
    static final String REPORT_NAME_ELEMENT_TAG = "report-name";
    static final String REPORT_QUERY_ID_ELEMENT_TAG = "query-id";
    static final String REPORT_VIEWOPTION_ELEMENT_TAG = "viewoption";
    static final String REPORT_ITEMLIST_ELEMENT_TAG = "itemlist";
    
    ReportUtil rUtil = ReportUtil.instance();
    
    public MxXMLReportInitBinder() {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    protected Element createObjectElement(Object object) {
        String METHOD_NAME = "createObjectElement(MxObject)";
        DEBUG.enter(METHOD_NAME);
        Element queryIdElement = null;
        Element viewOptionElement = null;
        Element itemListElement = null; 
        
        // Any other type fails the cast with ClassCastException. A null skips the console line
        // below and yields a bare report element.
        ReportConfigObj rObj = (ReportConfigObj) object;
        if (rObj != null) {
            List rList = rObj.getItemList();
        
            // For each non-null object written, the name, query id, view option and flattened item
            // list are printed to standard output.
            System.out.println("MxXMLReportInitBinder: name = " + rObj.getReportName() + ","
            + rObj.getQueryId() + "," + rObj.getViewOption() + ","
            + rUtil.listToString(rList) );
        }
        
        Element element = new Element(REPORT_ELEMENT_TAG);
        
        if (rObj != null) {
            if (rObj.getReportName() != null && rObj.getReportName().length() > 0 ) {
                element.setAttribute(NAME_ATTRIBUTE_NAME, rObj.getReportName() );
            }
            // Query ids of 0 or less are not written, so on reading they stay as ReportConfigObj's
            // constructor sets them.
            if (rObj.getQueryId() > 0) {
                queryIdElement = new Element(REPORT_QUERY_ID_ELEMENT_TAG);
                queryIdElement.setText(String.valueOf(rObj.getQueryId()));
                element.addContent(queryIdElement);
            }
            // A view option of 0 is written, while negative values are left out.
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

        String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
    
        // A missing name attribute gives null, and the report name is then left untouched.
        if (nameString != null) {
            rObj.setReportName(nameString);
        }
  
        Element myQueryIdElement = objectElement.getChild(REPORT_QUERY_ID_ELEMENT_TAG);

        if (myQueryIdElement != null) {
            // The text is parsed without trimming, so non-numeric or whitespace-padded content
            // throws NumberFormatException instead of MxException.
            rObj.setQueryId(Integer.parseInt(myQueryIdElement.getText()));
        }

        Element myViewOptionElement = objectElement.getChild(REPORT_VIEWOPTION_ELEMENT_TAG);

        if (myViewOptionElement != null) {
            rObj.setViewOption(Integer.parseInt(myViewOptionElement.getText()));
        }

        Element myItemListElement = objectElement.getChild(REPORT_ITEMLIST_ELEMENT_TAG);

        if (myItemListElement != null) {
            String temp = myItemListElement.getText();
            // This reverses the listToString call made when writing.
            List tList = rUtil.stringToList(temp);
            rObj.setItemList(tList);
        }
        
        return rObj;
    }
    static Class reportInitBinderClass;

    /**
     * This hides the superclass method and converts ClassNotFoundException into the unchecked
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
