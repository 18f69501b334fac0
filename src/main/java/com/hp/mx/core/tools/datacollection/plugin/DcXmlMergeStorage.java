/*
 * Merges an add-in WBEMCollection document into one of several working collector files, chosen in
 * the constructor from the add-in's Name text. If that file does not exist, merge adopts the
 * add-in document as the working document. Otherwise it checks versions and updates the working
 * root in a fixed order: profiles, InputClass, InputDescr, derived property handlers, the root
 * ClassPropList, then Traversal elements. Traversals are matched by their AssocName child text and
 * merged recursively by mergeTraversal. That method updates property lists, class and role names,
 * stitches and nested traversals.
 */
package com.hp.mx.core.tools.datacollection.plugin;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class DcXmlMergeStorage extends DcXmlMerger
{
    private boolean mergeStatus = true;

    public DcXmlMergeStorage(Document doc)
    {
        super(doc);
        // An add-in whose Name matches none of the known collector types yields an empty name
        // here, and that empty name is still passed to fullPath.
        String tmpName = getCollectorName();
        workingName = fullPath(tmpName);
        File workingFile = new File(workingName);
        // A missing working file is recorded as a null workingDoc, which merge treats as a
        // brand-new collector.
        if (workingFile.exists())
        {
            workingDoc = loadXmlFile(workingName);
        }
        else
        {
            workingDoc = null;
        }
    }

    public boolean merge()
    {
        dbg.enter("DcXmlMergeStorage.merge()");
        // This return comes before checkVersions, so no version comparison is made when there is
        // no working file.
        if (workingDoc == null)
        {
            // Special case for New collector, simply copy new collector 
            // to work dir
            return createNewCollectorFile();
        }

        // For all other cases, need to do an incremental merge.
        Element wRoot = workingDoc.getRootElement();
        Element root = addinDoc.getRootElement();

        // Compare import and working file versions to handle usual version skew
        if(! checkVersions())
        {
            // Thrown before any change, so the working document is left as loaded.
            throw new IllegalArgumentException("Incompatible WBEMCollection file versions");
        }

        // Add/update Profiles
        Element profileList = root.getChild("ProfileList");
        if (profileList != null) 
        {
            // A working file without a ProfileList gets an empty one to receive the profiles.
            Element wProfileList = wRoot.getChild("ProfileList");
            if (wProfileList == null)
            {
                wProfileList = new Element("ProfileList");
                wRoot.addContent(wProfileList);
            }
            List profiles = profileList.getChildren("Profile");
            Iterator iter = profiles.iterator();
            while (iter.hasNext())
            {
                Element profile = (Element)iter.next();
                String nameValue = profile.getAttributeValue("name");
                // Profiles are matched by name. A match takes the add-in version only when that
                // version is non-empty: add-in "2" over working "1" gives "2", while a blank
                // add-in version keeps "1".
                Element found = findElementWithAttribute(wProfileList, "Profile", "name", nameValue);
                // Update to the version specified in the addIn.
                if(found != null)
                {
                    String newVersionValue = profile.getAttributeValue("version");
                    if (newVersionValue != null && ! newVersionValue.equals(""))
                    {
                        found.setAttribute("version", newVersionValue);
                    }
                }
                else
                {
                    wProfileList.addContent((Element) profile.clone());
                }
            }
        }

        // Update InputClass if present
        String inputClass = root.getChildTextTrim("InputClass");
        // getChildTextTrim returns null when the child is absent, so a missing or blank add-in
        // InputClass leaves the working value unchanged.
        if (inputClass != null && ! inputClass.equals(""))
        {
            // An InputClass element missing from the working root is copied from the add-in.
            Element wInputClass = wRoot.getChild("InputClass");
            if (wInputClass != null)
            {
                wInputClass.setText(inputClass);
            }
            else
            {
                wRoot.addContent((Element) root.getChild("InputClass").clone());
            }
        }

        // Update InputDescr if present
        String inputDescr = root.getChildTextTrim("InputDescr");
        // InputDescr follows the same rule as InputClass: non-blank add-in text overwrites the
        // working text, or the element is cloned in when the working root has none.
        if (inputDescr != null && ! inputDescr.equals(""))
        {
            Element wInputDescr = wRoot.getChild("InputDescr");
            if (wInputDescr != null)
            {
                wInputDescr.setText(inputDescr);
            }
            else
            {
                wRoot.addContent((Element) root.getChild("InputDescr").clone());
            }
        }

        // Add new derived property handlers
        List children = root.getChildren("DerivedPropertyHandler");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameVal = child.getAttributeValue("name");
            // Handlers are matched by name only. An existing handler is kept as it is, and a new
            // one is cloned and placed through addContentInSequence with "InputDescr" and null as
            // its placement arguments.
            Element found = findElementWithAttribute(wRoot, "DerivedPropertyHandler", "name", nameVal);
            if (found != null)
            {
                // already have it... ? Revisit, maybe test for later version?
            }
            else
            {
                Element dph = (Element)child.clone();
                addContentInSequence(dph, wRoot, "InputDescr", null);
            }
        }

        // Add/update ClassPropList
        Element classPropList = root.getChild("ClassPropList");
        Element wClassPropList = wRoot.getChild("ClassPropList");
        // When both roots have a ClassPropList, props are matched by name: a match only takes a
        // non-empty key value, and an unmatched prop is cloned onto the end of the working list.
        // Without a working list, the add-in's whole list is placed through addContentInSequence
        // with null and "Traversal".
        if (classPropList != null)
        {
            if (wClassPropList != null)
            {
                children = classPropList.getChildren("Prop");
                iter = children.iterator();
                while (iter.hasNext())
                {
                    Element prop = (Element)iter.next();
                    String nameValue = prop.getAttributeValue("name");
                    Element found = findElementWithAttribute(wClassPropList, "Prop", "name", nameValue);
                    if (found != null)
                    {
                        // Make sure "key" attrib is set properly. Revisit, maybe remove setting, 
                        // since could conceivably be a key in our version but not in path 
                        // collector...
                        String keyValue = prop.getAttributeValue("key");
                        if (keyValue != null && ! keyValue.equals(""))
                        {
                            found.setAttribute("key", keyValue);
                        }
                    }
                    else
                    {
                        // Add new prop
                        wClassPropList.addContent((Element) prop.clone());
                    }
                }
            }
            else
            {
                // Add entire ClassPropList and contents.
                addContentInSequence(classPropList, wRoot, null, "Traversal");
            }
        }

        // Check each Traversal from the add-in
        children = root.getChildren("Traversal");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getChildTextTrim("AssocName");
            // Top-level traversals are keyed by the trimmed AssocName child text; a new one is
            // cloned onto the end of the working root.
            Element found = findElement(wRoot, "Traversal", "AssocName", nameValue);
            if (found != null)
            {
                mergeTraversal(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                wRoot.addContent(newOne);
            }
        }
        dbg.exit("DcXmlMergeStorage.merge()");
        return mergeStatus;
    }

    /**
     * Merges one add-in Traversal into its working match in this order: AssocPropList, ClassName,
     * ThisRole, ThatRole, ClassPropList, Stitch, then nested Traversal elements. Nested traversals
     * recurse into this method, so a chain such as X containing Y is merged at each depth. If the
     * working X lacks Y, a clone of Y is appended under X.
     */
    private void mergeTraversal(Element addin, Element current)
    {
        // AssocPropList
        Element assocPropList = addin.getChild("AssocPropList");
        Element wAssocPropList = current.getChild("AssocPropList");
        // A missing working AssocPropList receives a clone of the whole add-in list, instead of an
        // empty list filled prop by prop as with ClassPropList below.
        if (assocPropList != null)
        {
            if (wAssocPropList != null)
            {
                // Add new Props to existing AssocProplist
                List children = assocPropList.getChildren("Prop");
                Iterator iter = children.iterator();
                while (iter.hasNext())
                {
                    Element prop = (Element)iter.next();
                    String nameValue = prop.getAttributeValue("name");
                    Element found = findElementWithAttribute(wAssocPropList, "Prop", "name", nameValue);
                    if (found != null)
                    {
                        // Make sure "key" attrib is set properly. Revisit, maybe remove setting, 
                        // since could conceivably be a key in our version but not in path 
                        // collector...
                        String keyValue = prop.getAttributeValue("key");
                        if (keyValue != null && ! keyValue.equals(""))
                        {
                            found.setAttribute("key", keyValue);
                        }
                    }
                    else
                    {
                        wAssocPropList.addContent((Element) prop.clone());
                    }
                }
            }
            else
            {
                // Clone entire AssocPropList and add
                current.addContent((Element) assocPropList.clone());
            }
        }

        // ClassName - takes precedence over PC version.
        String className = addin.getChildTextTrim("ClassName");
        // Blank or missing add-in ClassName text leaves the working ClassName untouched.
        if (className != null && ! className.equals(""))
        {
            // A ClassName element missing from the working traversal is copied from the add-in.
            Element wClassName = current.getChild("ClassName");
            if (wClassName != null)
            {
                wClassName.setText(className);
            }
            else
            {
                current.addContent((Element) addin.getChild("ClassName").clone());
            }
        }

        // ThisRole
        String thisRole = addin.getChildTextTrim("ThisRole");
        // ThisRole and ThatRole follow the ClassName rule: non-blank add-in text overwrites the
        // working text, or the element is cloned in when the working traversal has none.
        if (thisRole != null && ! thisRole.equals(""))
        {
            Element child = current.getChild("ThisRole");
            if (child  != null)
            {
                child.setText(thisRole);
            }
            else
            {
                current.addContent((Element)addin.getChild("ThisRole").clone());
            }
        }

        // ThatRole
        String thatRole = addin.getChildTextTrim("ThatRole");
        if (thatRole != null && ! thatRole.equals(""))
        {
            Element child = current.getChild("ThatRole");
            if (child  != null)
            {
                child.setText(thatRole);
            }
            else
            {
                current.addContent((Element)addin.getChild("ThatRole").clone());
            }
        }

        // ClassPropList
        Element classPropList = addin.getChild("ClassPropList");
        Element wClassPropList = current.getChild("ClassPropList");
        if (classPropList != null)
        {
            // Here a missing list is appended empty and then filled prop by prop, whereas merge
            // places a missing root ClassPropList whole.
            if (wClassPropList == null)
            {
                wClassPropList = new Element("ClassPropList");
                current.addContent(wClassPropList);
            }
            // Add new Props to existing Classproplist
            List children = classPropList.getChildren("Prop");
            Iterator iter = children.iterator();
            while (iter.hasNext())
            {
                Element prop = (Element)iter.next();
                String nameValue = prop.getAttributeValue("name");
                // A working traversal lacking ClassPropList was given an empty one above.
                Element found = findElementWithAttribute(wClassPropList, "Prop", "name", nameValue);
                if (found != null)
                {
                    // Make sure "key" attrib is set properly. Revisit, maybe remove setting, 
                    // since could conceivably be a key in our version but not in path 
                    // collector...
                    String keyValue = prop.getAttributeValue("key");
                    if (keyValue != null && ! keyValue.equals(""))
                    {
                        found.setAttribute("key", keyValue);
                    }
                }
                else
                {
                    wClassPropList.addContent((Element) prop.clone());
                }
            }
        }

        // Stitch
        List children = addin.getChildren("Stitch");
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String sideValue = child.getAttributeValue("side");
            // Stitches are keyed by their side attribute. A match has prop, assoc and role passed
            // to moveAttribute. A new stitch is cloned and placed through addContentInSequence
            // with "ClassPropList" and null.
            Element found = findElementWithAttribute(current, "Stitch", "side", sideValue);
            if (found != null)
            {
                moveAttribute("prop", child, found);
                moveAttribute("assoc", child, found);
                moveAttribute("role", child, found);
            }
            else
            {
                Element stitch = (Element) child.clone();
                addContentInSequence(stitch, current, "ClassPropList", null);
            }
        }

        // Sub-traversals
        children = addin.getChildren("Traversal");
        iter = children.iterator();
        while (iter.hasNext())
        {
            Element child = (Element)iter.next();
            String nameValue = child.getChildTextTrim("AssocName");
            Element found = findElement(current, "Traversal", "AssocName", nameValue);
            if (found != null)
            {
                mergeTraversal(child, found);
            }
            else
            {
                Element newOne = (Element) child.clone();
                current.addContent(newOne);
            }
        }
    }


    /**
     * A collector without a working file needs no merge: the add-in document itself becomes
     * workingDoc, so later edits or writes act on that same document object.
     */
    private boolean createNewCollectorFile()
    {
        // New Collector file:
        // just set workingdoc to addIndoc.  Write can handle the 
        // rest. 
        workingDoc = addinDoc;
        return true;
    }

    /**
     * Maps the add-in's trimmed Name text to a working file name. Each of the five known types has
     * its own file, and any other value returns an empty string. A missing Name element throws
     * inside the try, so that failure and any other exception reach the caller wrapped in
     * DcPluginException.
     */
    private String getCollectorName()
    {
        String collectorName = "";
        try
        {
            Element root = addinDoc.getRootElement();
            String collectorType = root.getChildTextTrim("Name");
            if (collectorType == null)
            {
                dbg.severe("DcXmlMergeStorage -- required Name tag missing");
                throw new IllegalArgumentException("Name tag required");
            }

            if ("Common Storage Data".equals(collectorType))
            {
                collectorName = "SmiCommon.xml";
            }
            else if ("Switch Profile Data".equals(collectorType))
            {
                collectorName = "SmiSwitch.xml";
            }
            else if ("Array Data".equals(collectorType))
            {
                collectorName = "SmiArray.xml";
            }
            else if ("HBA Profile Data".equals(collectorType))
            {
                collectorName = "SmiFcHba.xml";
            }
            else if ("Storage Library Data".equals(collectorType))
            {
                collectorName = "SmiStorageLibrary.xml";
            }
        }
        catch( Exception e )
        {
            throw new DcPluginException("DcXmlMergeCollector.getCollectorName(): incorrect file format. ", e);
        }
        return collectorName;
    }
}
