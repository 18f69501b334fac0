/*
 * Merges an add-in DC attribute document into the working DC_attribute.xml loaded at construction,
 * editing the working tree in place. merge first requires checkVersions to pass, then walks the
 * add-in hierarchy level by level: topCategory keyed by topCatName, category by CatName, and
 * within a category attribute by attribName and set by setName. At each level a working match is
 * merged recursively, and an unmatched add-in element is cloned into the working tree, so the
 * add-in document itself is not rearranged. Sets reuse the attribute merge and then add their
 * ingredientAttrib handling.
 */
package com.hp.mx.core.tools.datacollection.plugin;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class DcXmlMergeDcAttributes extends DcXmlMerger
{
    /**
     * Value that merge returns; it is initialized to true.
     */
    private boolean mergeStatus = true;

    public DcXmlMergeDcAttributes(Document doc)
    {
        super(doc);
        // The working copy is resolved and loaded here, so every later merge call edits the
        // document chosen at construction.
        workingName = fullPath("DC_attribute.xml");
        workingDoc = loadXmlFile(workingName);
    }

    /**
     * Only the in-memory workingDoc is changed here; nothing in this method writes it back out.
     */
    public boolean merge()
    {
        dbg.enter("DcXmlMergeDcAttributes.merge()");
        Element wRoot = workingDoc.getRootElement();
        Element root = addinDoc.getRootElement();

        // Compare versions to handle usual version skew
        if(! checkVersions())
        {
            // Thrown before any element is touched, so an incompatible pair leaves the working
            // document exactly as loaded.
            throw new IllegalArgumentException("Incompatible DC_attribute file versions");
        }

        // Check each top category from the add-in
        List children = root.getChildren("topCategory");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("topCatName");
            // Matching uses the topCatName value alone, so the order of top categories in the two
            // documents does not matter.
            Element found = findElementWithAttribute(wRoot, "topCategory", "topCatName", nameValue);
            if (found != null) 
            {
                mergeTopCategory(child, found);
            }
            else
            {
                // A new top category is cloned and appended at the end of the working root.
                Element newOne = (Element) child.clone();
                wRoot.addContent(newOne);
            }
        }
        dbg.exit("DcXmlMergeDcAttributes.merge()");
        return mergeStatus;
    }

    /**
     * Merges the categories of one add-in top category into its working counterpart, matching on
     * CatName. Example: add-in categories A and B against a working top category holding only A
     * merge A recursively and append a copy of B.
     */
    private void mergeTopCategory(Element addin, Element current)
    {
        List children = addin.getChildren("category");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("CatName");
            Element found = findElementWithAttribute(current, "category", "CatName", nameValue);
            if (found != null)
            {
                mergeCategory(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                current.addContent(newOne);
            }
        }
    }

    /**
     * Attributes are handled before sets. Unmatched attributes are placed through
     * addContentInSequence, while unmatched sets are simply appended to the end of the category.
     */
    private void mergeCategory(Element addin, Element current)
    {
        List children = addin.getChildren("attribute");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("attribName");
            Element found = findElementWithAttribute(current, "attribute", "attribName", nameValue);
            if (found != null)
            {
                mergeAttribute(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
        children = addin.getChildren("set");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("setName");
            Element found = findElementWithAttribute(current, "set", "setName", nameValue);
            if (found != null)
            {
                mergeSet(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                current.addContent(newOne);
            }
        }
    }

    /**
     * Updates a matched attribute in place. The five listed XML attributes are each passed to
     * moveAttribute, then the child lists memberOf, CIMOM, cimtable and updateObj are matched by
     * their key attribute and either merged or cloned in. mergeSet also calls this, so the same
     * rules apply to a set element.
     */
    private void mergeAttribute(Element addin, Element current)
    {
        moveAttribute("KeyData", addin, current);
        moveAttribute("Historical", addin, current);
        moveAttribute("pollId", addin, current);
        moveAttribute("hpuxdmi", addin, current);
        moveAttribute("preferredProtocol", addin, current);
        // memberOf entries are only ever added; a working entry found for the same topCatName is
        // never modified.
        List children = addin.getChildren("memberOf");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("topCatName");
            Element found = findElementWithAttributeContaining(current, "memberOf", "topCatName", nameValue);
            if (found != null)
            {
                // Already a member, nothing to merge
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
        children = addin.getChildren("CIMOM");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("type");
            Element found = findElementWithAttributeContaining(current, "CIMOM", "type", nameValue);
            if (found != null)
            {
                mergeCIMOM(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
        children = addin.getChildren("cimtable");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("ctabName");
            Element found = findElementWithAttribute(current, "cimtable", "ctabName", nameValue);
            if (found != null)
            {
                mergeCimtable(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
        children = addin.getChildren("updateObj");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("objName");
            Element found = findElementWithAttribute(current, "updateObj", "objName", nameValue);
            if (found != null)
            {
                mergeUpdateObj(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
    }

    /**
     * A set carries the same children as an attribute, so mergeAttribute runs first.
     * ingredientAttrib elements, matched by attribName, are handled afterwards.
     */
    private void mergeSet(Element addin, Element current)
    {
        mergeAttribute(addin, current);

        List children = addin.getChildren("ingredientAttrib");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getAttributeValue("attribName");
            Element found = findElementWithAttribute(current, "ingredientAttrib", "attribName", nameValue);
            if (found != null)
            {
                mergeIngredientAttrib(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                addContentInSequence(newOne, current);
            }
        }
    }

    /**
     * Unions the comma-separated ostype lists of two matching CIMOM elements into the working one.
     * Example: working "a,b" and add-in "b,c" give "a,b,c". An empty or missing add-in ostype
     * leaves the working element untouched. An empty or missing working ostype takes the add-in
     * value whole.
     */
    private void mergeCIMOM(Element addin, Element current)
    {
        String mergedOstype;
        String addinOstype, currentOstype;

        addinOstype = addin.getAttributeValue("ostype");
        if (addinOstype == null || addinOstype.equals(""))
        {
            return;
        }
        currentOstype = current.getAttributeValue("ostype");
        mergedOstype = currentOstype;   // Gets initialized if currentOstype is not null
        if (mergedOstype == null || mergedOstype.equals(""))
        {
            mergedOstype = addinOstype;
        }
        else
        {
            String[] parts = addinOstype.split(",");
            for (int i = 0; i < parts.length; i++)
            {
                // indexOf tests for the part anywhere in the merged string. A part that occurs
                // inside an existing entry is therefore not appended: merged "ab" with part "a"
                // stays "ab".
                if (mergedOstype.indexOf(parts[i]) == -1)
                {
                    mergedOstype += ("," + parts[i]);
                }
            }
        }
        current.setAttribute("ostype", mergedOstype);
    }

    /**
     * A matching cimtable only has cimAttrib, handler and operation passed to moveAttribute; its
     * children are not merged.
     */
    private void mergeCimtable(Element addin, Element current)
    {
        moveAttribute("cimAttrib", addin, current);
        moveAttribute("handler", addin, current);
        moveAttribute("operation", addin, current);
    }

    /**
     * A matching updateObj only has its four listed attributes passed to moveAttribute; its
     * children are not merged.
     */
    private void mergeUpdateObj(Element addin, Element current)
    {
        moveAttribute("objAttrib", addin, current);
        moveAttribute("objMethod", addin, current);
        moveAttribute("handler", addin, current);
        moveAttribute("operation", addin, current);
    }

    /**
     * A matching ingredientAttrib only has KeyData, handler and operation passed to moveAttribute.
     */
    private void mergeIngredientAttrib(Element addin, Element current)
    {
        moveAttribute("KeyData", addin, current);
        moveAttribute("handler", addin, current);
        moveAttribute("operation", addin, current);
    }

}
