/*
 * Reads a collector configuration XML file into a JDOM document and turns its elements into
 * MxWBEMCollectorElement objects that describe WBEM queries and the node attributes their results
 * map to. A caller constructs the parser, which parses the file and keeps the root element. The
 * caller then calls parseAndBuild with a parent element, an element name and a target vector. Each
 * matching element's query attributes are read by buildAttributes, and its children are handled by
 * buildNodeAttrAndRelatedElements. That method in turn can recurse into itself or back into
 * parseAndBuild to resolve named top-level elements into related elements.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class MxWBEMCollectorParser {

    // ------- START debugs -------------------------------
    public static DebugSubsystem wbemDebug = new DebugSubsystem(MxWBEMCollectorParser.class, "WBEM/WMI debugs ");

    /**
     * Attribute and element names matched against the configuration XML; buildAttributes compares
     * attribute names and buildNodeAttrAndRelatedElements compares child element names.
     */
    public static final String NAMESPACE = "namespace";
    public static final String CLASSNAME = "classname";
    public static final String PROPNAME = "property";
    public static final String QUERYEND = "queryend";
    public static final String PROPATINDEX = "propertyatindex";
    public static final String MATCHEDVALUE = "matchedvalue";
    public static final String XMLATTRNAME = "name";
    public static final String RUNJAVA = "runjava";
    public static final String WBEMQUERY = "wbemquery";
    public static final String WBEMVALUE = "wbemvalue";
    public static final String XMLELEMENT = "xmlelement";
    public static final String HWATTR = "hwattribute";
    public static final String SWATTR = "swattribute";
    public static final String WMIQUERY = "wmiquery";
    private static final String TRACER_NAME = "MxWBEMCollectorParser";

    // ---------- END debugs -------------------------------
    Document m_collectorDocument = null;
    /**
     * Stays null when the constructor fails to parse the file; parseAndBuild resolves every
     * xmlelement reference against this root, so such references only find direct children of the
     * root.
     */
    Element m_rootElement = null;
    DOMOutputter m_domOutputter = null;
    /**
     * Created empty in the constructor; getWbemQueries hands out this same vector, which a caller
     * can pass to parseAndBuild as its target list, and dump walks it.
     */
    Vector m_wbemQueries = null;
    Vector m_wmiQueries = null;

    public MxWBEMCollectorParser(String configFileName) {
        DebugOutput.log(wbemDebug, 5, "MxWBEMCollectorParser: wbem collector config file name="
                + configFileName);
        m_wbemQueries = new Vector();
        DOMBuilder domBuilder = null;
        SAXBuilder saxBuilder = new SAXBuilder();
        // external entities are not resolved while reading the config file
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domBuilder = new DOMBuilder();
        try {
            // Parse failures are only logged, so the constructor never throws and the document and
            // root simply remain null.
            m_collectorDocument = saxBuilder.build(configFileName);
            m_domOutputter = new DOMOutputter();
            m_rootElement = m_collectorDocument.getRootElement();
        } catch (JDOMException e) {
            DebugOutput.log(wbemDebug, 5, "MxWBEMCollectorParser: " + configFileName
                    + " is not a well formed XML document.");
        } catch (IOException e) {
            DebugOutput.log(wbemDebug, 5, "MxWBEMCollectorParser: " + configFileName
                    + " IO Exception ." + e);

        }
    }

    public Element getRootElement() {
        return m_rootElement;
    }

    public Vector getWbemQueries() {
        return m_wbemQueries;
    }

    public Vector getWmiQueries() {
        return m_wbemQueries;
    }

    public Document getCollectorDocument() {
        return m_collectorDocument;
    }

    /*
     * this function build wbemAttribute + inner queries
     */

    public void buildAttributes(Element curJdomElmt, MxWBEMCollectorElement curWbemElmt) {
        String namespace = null;
        String classname = null;
        String propname = null;
        String propatindxstr = null;
        String queryendstr = null;
        int queryend = 0;
        int propatindx = -1;
        // get namespace classname propertyname
        List attributes = curJdomElmt.getAttributes();
        Iterator itr = attributes.iterator();
        while (itr.hasNext()) {
            String matchedValue = null;
            Attribute attr = (Attribute) itr.next();
            String attrname = attr.getName();
            if (NAMESPACE.equals(attrname)) {
                namespace = attr.getValue();
            } else if (CLASSNAME.equals(attrname)) {
                classname = attr.getValue();
            } else if (PROPNAME.equals(attrname)) {
                propname = attr.getValue();
            } else if (PROPATINDEX.equals(attrname)) {
                propatindxstr = attr.getValue();
            } else if (QUERYEND.equals(attrname)) {
                queryendstr = attr.getValue();
            }
        }
        // All three of namespace, classname and property are required for a query; without them no
        // query is set, but the children are still processed below.
        if (namespace != null & classname != null & propname != null) {
            // Index defaults to -1 when propertyatindex is absent; e.g. propertyatindex="2" gives
            // 2, while a non-numeric value makes parseInt throw NumberFormatException out of this
            // method.
            if (propatindxstr == null)
                propatindx = -1;
            else
                propatindx = Integer.parseInt(propatindxstr);
            // Without queryend the four-argument overload is used, and the logged qend stays 0.
            if (queryendstr == null)
                curWbemElmt.setWBEMQuery(namespace, classname, propname, propatindx);
            else {
                queryend = Integer.parseInt(queryendstr);
                curWbemElmt.setWBEMQuery(namespace, classname, propname, propatindx, queryend);
            }
            DebugOutput.log(wbemDebug, 30, "\t ns=" + namespace + ";cl=" + classname
                    + ";pn=" + propname + ";index=" + propatindx + "qend=" + queryend);
        }
        // Child elements carry the attribute mappings, postprocessor and references to other
        // elements.
        if (curJdomElmt.getChildren().size() > 0)
            buildNodeAttrAndRelatedElements(curJdomElmt, curWbemElmt, null);

    }

    /**
     * Walks the direct children of an element, adding attribute mappings keyed by matchedValue to
     * curWbemElmt; wbemvalue and runjava children recurse with their own key, and xmlelement
     * children pull in named top-level elements as related elements.
     */
    public void buildNodeAttrAndRelatedElements(Element curJdomElmt,
            MxWBEMCollectorElement curWbemElmt, String matchedValue) {
        // Go through all the elements
        // wbemvalue
        // hwattribute swattribute = NodeAttr
        // runJava --- postprocessor
        List le = curJdomElmt.getChildren();
        Iterator itr = le.iterator();
        while (itr.hasNext()) {
            String xmlattrvalue = null;
            Element oneLevelDeep = (Element) itr.next();
            String xmlelmtname = oneLevelDeep.getName();
            // The name attribute is required here; without it getAttribute returns null and
            // getValue throws NullPointerException.
            if (HWATTR.equals(xmlelmtname) || SWATTR.equals(xmlelmtname)) {
                Attribute attr = oneLevelDeep.getAttribute(XMLATTRNAME);
                xmlattrvalue = attr.getValue();
                String nodeattrname = xmlattrvalue;
                String nodeattrvalue = oneLevelDeep.getTextTrim();
                int nodeattrtype;
                // Type 2 marks a hardware attribute and 1 a software attribute, e.g. <hwattribute
                // name="model">X</hwattribute> yields type 2, name "model" and the single value
                // "X" (trimmed text).
                if (HWATTR.equals(xmlelmtname))
                    nodeattrtype = 2;
                else if (SWATTR.equals(xmlelmtname))
                    nodeattrtype = 1;
                else {
                    nodeattrtype = 1;
                    DebugOutput
                            .log(
                                    wbemDebug,
                                    5,
                                    "MxWBEMCollectorParser:buildNodeAttrAndRelatedElements error, wrong attribute type"
                                            + nodeattrtype);
                }
                MxCollectorNodeAttr newnodeattr = new MxCollectorNodeAttr();
                Vector tmpvalues = new Vector();
                tmpvalues.add(nodeattrvalue);
                newnodeattr.setNodeAttr(nodeattrtype, nodeattrname, tmpvalues);
                // Mappings outside any wbemvalue element are stored under the empty-string key.
                if (matchedValue == null)
                    matchedValue = "";
                DebugOutput.log(wbemDebug, 30, "\t\t matchedValue=" + matchedValue
                        + "newnodeattr=" + newnodeattr);
                curWbemElmt.addMappedAttr(matchedValue, newnodeattr);
            } else if (WBEMVALUE.equals(xmlelmtname)) {
                // The nested mappings are keyed by this wbemvalue's matchedvalue attribute, e.g.
                // matchedvalue="A" stores its hwattribute and swattribute children under "A".
                xmlattrvalue = oneLevelDeep.getAttributeValue(MATCHEDVALUE);
                buildNodeAttrAndRelatedElements(oneLevelDeep, curWbemElmt, xmlattrvalue);
            } else if (RUNJAVA.equals(xmlelmtname)) {
                // Relies on the query already set on curWbemElmt by buildAttributes; the runjava
                // children are then mapped under the empty key, because null is passed.
                xmlattrvalue = oneLevelDeep.getAttributeValue(XMLATTRNAME);
                curWbemElmt.getWBEMQuery().setPostProcessClassName(xmlattrvalue);
                buildNodeAttrAndRelatedElements(oneLevelDeep, curWbemElmt, null);
            } else if (XMLELEMENT.equals(xmlelmtname)) {
                // Every root child whose element name equals the name attribute is built into a
                // new element and added to curWbemElmt's related elements.
                xmlattrvalue = oneLevelDeep.getAttributeValue(XMLATTRNAME);
                parseAndBuild(m_rootElement, xmlattrvalue, curWbemElmt.getRelatedElements());
            }

        }
    }

    /**
     * For each direct child of curElement named parsename, a fresh MxWBEMCollectorElement is
     * created and built, recursing through buildAttributes.
     */
    public void parseAndBuild(Element curElement, String parsename, Vector parentList) {
        List le = curElement.getChildren(parsename);
        Iterator itr = le.iterator();
        while (itr.hasNext()) {
            Element oneLevelDeep = (Element) itr.next();
            String oneLevelEleName = oneLevelDeep.getName();
            DebugOutput.log(wbemDebug, 30, "**oneLevelEleName="
                    + oneLevelEleName);

            MxWBEMCollectorElement wbemElement = new MxWBEMCollectorElement();
            // Added to the list before it is built, so the list follows document order even when
            // building recurses into further parseAndBuild calls.
            parentList.add(wbemElement);
            buildAttributes(oneLevelDeep, wbemElement);
        }
    }

    /**
     * Delegates to each element's own dump, in list order.
     */
    public void dump() {
        Iterator itr = m_wbemQueries.iterator();
        while (itr.hasNext()) {
            MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement) itr.next();
            wbemElmt.dump();
        }
    }
}
