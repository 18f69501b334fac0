package com.hp.mx.core.tools.datacollection.plugin;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Merges collector attribute definitions into the collector file for one collector type and OS.
 */
public class DcXmlMergeCollector extends DcXmlMerger
{
    private boolean mergeStatus = true;


    private final String WBEM_COLLECTOR = "WBEM";
    private final String WMI_COLLECTOR = "WMI";
    private final String DMI_COLLECTOR = "DMI";

    private String collectorType = WBEM_COLLECTOR; // default to WBEM


    /**
     * With no existing target file, workingDoc stays null and merge adopts the add-in document as
     * it is.
     */
    public DcXmlMergeCollector(org.jdom.Document document)
    {
        super(document);

        String tmpName = getCollectorName();
        workingName = fullPath(tmpName);

        // if the file exists, load it. else, use the addIn
        File workingFile = new File(workingName);
        if (workingFile.exists())
        {
            workingDoc = loadXmlFile(workingName);
        } else
        {
            workingDoc = null;
        } // no file, start new one.

    } // constructor

    public boolean merge()
    {
        dbg.enter("DcXmlMergeCollector.merge()");

        if (workingDoc == null)
        {
            return createNewCollectorFile();
        }

        // we have a base, so now look for a match. Do this by util routine...
        Element wRoot = workingDoc.getRootElement();
        Element root = addinDoc.getRootElement(); // just checking now...

        if (!checkVersions())
        {
            throw new IllegalArgumentException("Incompatible collector file versions");
        } // version test

        // ASSERTION: versions good

        // Find an attribute by name and replace the contents if found,
        // and append if not found.

        List children = root.getChildren("attribute");
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            Element child = (Element) iter.next();
            String nameValue = child.getChildTextTrim("name");
            // An attribute is matched by its name text; a match has its datasource fields replaced
            // and anything else is appended as a copy.
            Element found = findElement(wRoot, "attribute", "name", nameValue);
            if (found != null)
            {
                mergeAttribute(child, found);
            } else
            { // add the item
                Element newOne = (Element) child.clone();
                wRoot.addContent(newOne);
            }
        } // foreach attribute of interest

        dbg.exit("DcXmlMergeCollector.merge()");

        return mergeStatus;
    } // merge

    /**
     * The datasource component is the meat of the attribute
     */
    private void mergeAttribute(Element addin, Element current)
    {
        Element addDatasource = addin.getChild("datasource");
        Element currentDatasource = current.getChild("datasource");

        // If there's no datasource to add, don't do anything...
        if (addDatasource == null) return;
        currentDatasource = getOrAddChild(current, "datasource");

        // Compares references to the same constant, so it works only because getCollectorName
        // assigns the constants themselves.
        if (collectorType == WBEM_COLLECTOR)
        {
            mergeWbemAttribute(addDatasource, currentDatasource);
        } else
        {
            mergeDmiAttribute(addDatasource, currentDatasource);
        } // else

    } // mergeAttribute

    private void mergeWbemAttribute(Element addDatasource, Element currentDatasource)
    {
        Element addNamespace = addDatasource.getChild("namespace");
        if (addNamespace != null)
        {
            // Uses the current datasource's child with the same name, adding it if it is
            // absent.
            Element currentNamespace = getOrAddChild(currentDatasource, "namespace");
            currentNamespace.setText(addNamespace.getTextTrim());
        } // addins namespace exists

        Element addClassname = addDatasource.getChild("classname");
        if (addClassname != null)
        {
            Element currentClassname = getOrAddChild(currentDatasource, "classname");
            currentClassname.setText(addClassname.getTextTrim());
        } // addins classname exists

        Element addProperty = addDatasource.getChild("property");
        if (addProperty != null)
        {
            Element currentProperty = getOrAddChild(currentDatasource, "property");
            currentProperty.setText(addProperty.getTextTrim());
        } // addins property exists 
    } // mergeWbemAttribute

    private void mergeDmiAttribute(Element addDatasource, Element currentDatasource)
    {
        Element addComponent = addDatasource.getChild("component");
        if (addComponent != null)
        {
            Element currentComponent = getOrAddChild(currentDatasource, "component");
            currentComponent.setText(addComponent.getTextTrim());
        } // addins component exists

        Element addGroup = addDatasource.getChild("group");
        if (addGroup != null)
        {
            Element currentGroup = getOrAddChild(currentDatasource, "group");
            currentGroup.setText(addGroup.getTextTrim());
        } // addins group exists

        Element addId = addDatasource.getChild("id");
        if (addId != null)
        {
            Element currentId = getOrAddChild(currentDatasource, "id");
            currentId.setText(addId.getTextTrim());
        } // addins id exists 
    } // mergeDmiAttribute

    private boolean createNewCollectorFile()
    {
        workingDoc = addinDoc;
        return true;
    } // createNewCollectorFile

    private Element getOrAddChild(Element parent, String name)
    {
        Element child = parent.getChild(name);
        if (child == null)
        {
            child = new Element(name);
            parent.addContent(child);
        }
        return child;
    } // getOrAddChild

    /**
     * Extract the collector type and OS out of the file and map them to an
     * official collector name.
     */
    private String getCollectorName()
    {
        String collectorName = "";

        try
        {
            Element root = addinDoc.getRootElement();
            Element info = root.getChild("info");
            // This read is used only to build the file name; it is then reset to WBEM, or to DMI
            // for HP-UX DMI.
            collectorType = info.getChildTextTrim("collectortype");
            String OS = info.getChildTextTrim("OS");

            String combo = collectorType;
            if (OS != null && (!OS.equals("")))
            {
                combo = combo + "-" + OS;
            }

            // In most cases, the combination is good enough, but some of
            // these are pretty weird and need to be mangled a little...
            collectorType = WBEM_COLLECTOR;
            if ("WMI-Windows".equals(combo))
            {
                collectorName = "collector-wmi.xml";
            } else if ("WBEM-Linux".equalsIgnoreCase(combo))
            {
                collectorName = "collector-linwbem.xml";
            } else if ("WBEM-HP-UX".equals(combo))
            {
                collectorName = "collector-uxwbem.xml";
            } else if ("WBEM-HPNSK".equals(combo))
            {
                collectorName = "collector-nskwbem.xml";
            } else if ("DMI-HP-UX".equals(combo))
            {
                collectorType = DMI_COLLECTOR;
                collectorName = "collector-uxdmi.xml";
            } else
            {
                // Any other combination maps to "collector-<type>-<OS>.xml", or
                // "collector-<type>.xml" when no OS is given.
                collectorName = "collector-" + combo + ".xml";
            }


        } catch (Exception fmtE)
        {
            // A missing info element or other format error becomes a DcPluginException, which
            // addDcDefinitions logs.
            throw new DcPluginException("DcXmlMergeCollector.getCollectorName(): incorrect file format. ", fmtE);
        } // catch

        return collectorName;
    } // getCollectorName 
}
