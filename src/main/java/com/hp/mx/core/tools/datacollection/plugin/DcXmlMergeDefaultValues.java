/*
 * Merges an add-in default-values document into the working defaultvalues.xml loaded at
 * construction. After checkVersions passes, each tabledefaults element is matched by the trimmed
 * text of its name child. A match is merged by mergeTabledefault, and anything else is cloned onto
 * the end of the working root. Inside a table, defaultValues and setValues are matched by
 * columnName, protocol by its type child text, and loadValues by their trimmed text. Each level
 * therefore adds what is missing and updates what matches.
 */
package com.hp.mx.core.tools.datacollection.plugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class DcXmlMergeDefaultValues extends DcXmlMerger
{
    private boolean mergeStatus = true;

    public DcXmlMergeDefaultValues(Document doc)
    {
        super(doc);
        workingName = fullPath("defaultvalues.xml");
        workingDoc = loadXmlFile(workingName);
    }

    public boolean merge()
    {
        dbg.enter("DcXmlMergeDefaultvalues.merge()");

        Element wRoot = workingDoc.getRootElement();
        Element root = addinDoc.getRootElement();

        // Compare versions to handle usual version skew
        if(! checkVersions())
        {
            // Thrown before any change, so an incompatible pair leaves the working document as
            // loaded.
            throw new IllegalArgumentException("Incompatible defaultvalues file versions");
        }

        // Check each tabledefaults from the add-in
        List children = root.getChildren("tabledefaults");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getChildTextTrim("name");
            Element found = findElement(wRoot, "tabledefaults", "name", nameValue);
            if (found != null)
            {
                mergeTabledefault(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                wRoot.addContent(newOne);
            }
        }
        dbg.exit("DcXmlMergeDefaultvalues.merge()");
        return mergeStatus;
    }

    /**
     * The luid text is replaced only when both sides have a luid element. A working table without
     * one does not gain the add-in's luid.
     */
    private void mergeTabledefault(Element addin, Element current)
    {
        Element luid, wLuid;
        
        luid = addin.getChild("luid");
        if (luid != null)
        {
            wLuid = current.getChild("luid");
            if (wLuid != null)
            {
                wLuid.setText(luid.getTextTrim());
            }
        }
        List dvals = addin.getChildren("defaultValues");
        Iterator iter = dvals.iterator();
        while (iter.hasNext())
        {
            Element dvItem = (Element)iter.next();
            String colName = dvItem.getAttributeValue("columnName");
            // Example: an add-in defaultValues with columnName "c" and a working entry "c" has its
            // columnValue passed to moveAttribute. A column the working table lacks is cloned onto
            // its end.
            Element wdvItem = findElementWithAttribute(current, "defaultValues", "columnName", colName);
            if (wdvItem != null)
            {
                moveAttribute("columnValue", dvItem, wdvItem);
            }
            else
            {
                current.addContent((Element) dvItem.clone());
            }
        }
        List protos = addin.getChildren("protocol");
        Iterator iter1 = protos.iterator();
        while (iter1.hasNext())
        {
            Element proto = (Element)iter1.next();
            String typeValue = proto.getChildTextTrim("type");
            Element found = findElement(current, "protocol", "type", typeValue);
            if (found != null)
            {
                mergeProtocol(proto, found);
            }
            else
            {
                current.addContent((Element) proto.clone());
            }
        }
    }

    /**
     * setValues follow the same columnName rule as defaultValues, while loadValues are treated as
     * a set of trimmed text values.
     */
    private void mergeProtocol(Element addin, Element current)
    {
        Element wsvItem;
        
        List children = addin.getChildren("setValues");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String columnNameVal = child.getAttributeValue("columnName");
            wsvItem = findElementWithAttribute(current, "setValues", "columnName", columnNameVal);
            if (wsvItem != null)
            {
                moveAttribute("columnValue", child, wsvItem);
            }
            else
            {
                current.addContent( (Element)child.clone() );
            }
        }
        // Snapshot of the working loadValues, taken before any are added. It is not updated while
        // adding, so two identical add-in entries that the working protocol lacks are both
        // appended.
        List values = new ArrayList();
        children = current.getChildren("loadValues");
        Iterator iter1 = children.iterator();
        while (iter1.hasNext())
        {
            Element child = (Element)iter1.next();
            String value = child.getTextTrim();
            values.add(value);
        }
        children = addin.getChildren("loadValues");
        Iterator iter2 = children.iterator();
        while (iter2.hasNext())
        {
            Element child = (Element)iter2.next();
            String value = child.getTextTrim();
            if(! values.contains(value))
            {
                Element newOne = (Element) child.clone();
                current.addContent(newOne);
            }
        }
    }
}
