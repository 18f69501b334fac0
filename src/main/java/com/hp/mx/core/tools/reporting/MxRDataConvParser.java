package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the report data conversion control file (ReportCategories.xml of the DATACOL directory)
 * into MxRCategory objects, each with its MxRGroup list and each group with its MxRAttrib list:
 * <pre>
 * &lt;ReportCategories&gt;
 *   &lt;Category Name="Network"&gt;
 *     &lt;Group Name="NetworkAdapter" Handler="com.hp.mx.core.tools.reporting.MxRNetworkIfcHdl"&gt;
 *       &lt;Attrib FromClass="CIM_NetworkAdapter" ToClass="CIM_NetworkAdapter"
 *               FromAttrib="PermanentAddress" ToAttrib="R_MacAddress"
 *               MapTbl="" DepAttrib="" DepMap=""/&gt;
 *     &lt;/Group&gt;
 *   &lt;/Category&gt;
 * &lt;/ReportCategories&gt;
 * </pre>
 * An attribute left out of an element is null in the object built from it.
 */
public class MxRDataConvParser
{
    /**
     * This uses the same subsystem name as MxRNetworkIfcHdl.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public static final String GROUP = "Group";
    public static final String ATTRIB = "Attrib";
    public static final String NAME = "Name";
    public static final String HANDLER = "Handler";
    public static final String FROMCLASS = "FromClass";
    public static final String TOCLASS = "ToClass";
    public static final String FROMATTRIB = "FromAttrib";
    public static final String TOATTRIB = "ToAttrib";
    public static final String MAPTBL = "MapTbl";
    public static final String DEPATTRIB = "DepAttrib";
    public static final String DEPMAP = "DepMap";

    private Document m_document = null;
    private Element m_rootElement = null;
    /**
     * This list is filled only when the caller passes it to parseAndBuild; otherwise getCategories
     * returns it empty.
     */
    private List m_categories = new ArrayList();

    /**
     * A file that cannot be read or parsed is only logged; the root element then stays null and
     * parseAndBuild builds nothing from it.
     */
    public MxRDataConvParser(File controlFile)
    {
        SAXBuilder saxBuilder = new SAXBuilder();
        // external entities are not resolved while reading the control file
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            // On either failure m_document and m_rootElement stay null, and the constructor does
            // not throw.
            m_document = saxBuilder.build(controlFile);
            m_rootElement = m_document.getRootElement();
        } catch (JDOMException e) {
            DebugOutput.log(Reports, 5, "MxRDataConvParser: " + controlFile
                    + " is not a well formed XML document. " + e);
        } catch (IOException e) {
            DebugOutput.log(Reports, 5, "MxRDataConvParser: " + controlFile + " IO Exception " + e);
        }
    }

    public Element getRootElement()
    {
        return m_rootElement;
    }

    /**
     * The categories built by parseAndBuild when it was given this list.
     */
    public List getCategories()
    {
        return m_categories;
    }

    /**
     * Appends to parentList one MxRCategory, with its groups and their attributes, for each direct
     * child of curElement named parsename, in document order.
     */
    public void parseAndBuild(Element curElement, String parsename, List parentList)
    {
        // This covers a constructor that failed when the caller passes getRootElement().
        if (curElement == null) {
            DebugOutput.log(Reports, 5, "MxRDataConvParser: no control file root, nothing to build");
            return;
        }
        // getChildren takes only direct children with this exact name; deeper or differently named
        // elements are ignored.
        Iterator itr = curElement.getChildren(parsename).iterator();
        while (itr.hasNext()) {
            Element catElement = (Element) itr.next();
            // A missing Name gives a null category name, and the category is still added.
            MxRCategory category = new MxRCategory(catElement.getAttributeValue(NAME));
            // The category is added before its groups are built, so it stays in the list if group
            // building throws.
            parentList.add(category);
            DebugOutput.log(Reports, 30, "MxRDataConvParser: category=" + category.getCatName());
            buildGroups(catElement, category.getGroupList());
        }
    }

    private void buildGroups(Element catElement, List groupList)
    {
        Iterator itr = catElement.getChildren(GROUP).iterator();
        while (itr.hasNext()) {
            Element grpElement = (Element) itr.next();
            // The Handler class name is only stored here; it is not loaded or checked.
            MxRGroup group = new MxRGroup(grpElement.getAttributeValue(NAME),
                                          grpElement.getAttributeValue(HANDLER));
            groupList.add(group);
            DebugOutput.log(Reports, 30, "MxRDataConvParser: group=" + group.getGrpName()
                    + "; handler=" + group.getHandler());
            Iterator attrItr = grpElement.getChildren(ATTRIB).iterator();
            while (attrItr.hasNext()) {
                Element attrElement = (Element) attrItr.next();
                // The arguments follow the MxRAttrib constructor order. MapTbl="" gives "", not
                // null.
                group.getAttribList().add(new MxRAttrib(
                        attrElement.getAttributeValue(FROMCLASS),
                        attrElement.getAttributeValue(TOCLASS),
                        attrElement.getAttributeValue(FROMATTRIB),
                        attrElement.getAttributeValue(TOATTRIB),
                        attrElement.getAttributeValue(MAPTBL),
                        attrElement.getAttributeValue(DEPATTRIB),
                        attrElement.getAttributeValue(DEPMAP)));
            }
        }
    }
}
