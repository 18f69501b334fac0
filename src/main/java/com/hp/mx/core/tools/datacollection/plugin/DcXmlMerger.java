package com.hp.mx.core.tools.datacollection.plugin;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.filter.ContentFilter;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Base class for data collection XML mergers. Subclasses must override merge(); they fill
 * workingDoc and workingName, while addinDoc holds the document being added in.
 */
public class DcXmlMerger implements DcXmlMergeIfc {

	protected Document workingDoc = null;
	protected Document addinDoc = null;
	protected String workingName = null;
	protected static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DeviceDataCollection", "Core data collection");

	public DcXmlMerger(Document doc) {
		addinDoc = doc;
	}

	/**
	 * Do the merge 
	 * @return success
	 */
	public boolean merge() {
		// Calling merge() on the base class always fails, so each concrete merger has to supply
		// its own.
		throw new IllegalStateException("DcXmlMerger.merge() must be overridden!");
	}
	
	/**
	 * Write the modified XML document to a filename
	 * @param fileName The abs pathname of the output file
	 * @return Success
	 */
	public boolean writeXML(String fileName) {
		try {
			// The stream is closed only on the success path. If output() throws, the file handle
			// stays open until garbage collection.
			OutputStream os = new FileOutputStream(fileName);
			Format f = Format.getPrettyFormat();
			// Pretty format with a four-space indent, so the written file is re-indented rather
			// than kept byte for byte.
			f.setIndent("    ");
			XMLOutputter xo = new XMLOutputter(f);
			// workingDoc must be set before this call. A null document ends up in the generic
			// Exception branch and returns false.
			xo.output(workingDoc, os);
			os.close();
		}
		catch (IOException ioe) {
			dbg.error("DcXmlMerger.writeXML IO error: " + fileName + ": " + ioe);
			return false;
		}
		catch (Exception e) {
			dbg.error("DcXmlMerger.writeXML Exception on " + fileName + ": " + e);
			return false;
		}
		return true;
	}

	/**
	* Return the name of the file being modified
	* @return Name of DOM.
	*/
	public String getName() {
		return workingName;
	}

	/**
	 * Set JDOM object to "addin" to the working model
	 * @param doc JDOM object to "add in" to the working model
	 */
	public void setAddin(Document doc) {
		addinDoc = doc;
	}

	/**
	* Load the DOM from an XML file
	* @param fileName Name of the XML file to load
	* @return The dom object, null if it did not load
	*/
	protected Document loadXmlFile(String fileName) {
		// Stays null on any parse or I/O error. Callers must check for null, because errors are
		// only logged and never rethrown.
		Document doc = null;

		try {
			SAXBuilder builder = new SAXBuilder();
			File inputFile = new File(fileName);
			doc = builder.build(inputFile);
		}
		catch (JDOMException e) {
			dbg.error("DcPluginSupport.loadXmlFile: JDOM error loading " + fileName + ": " + e);
		}
		catch (Exception e) {
            dbg.error("DcPluginSupport.loadXmlFile: error loading " + fileName + ": " +e);
		}
		return doc;
	}

	/**
	* Return the full path for the data collection file.
	*/
	protected String fullPath(String name) {
		// Resolves to <DATACOL>/active/<name>. For example, "x.xml" becomes the absolute path of
		// DATACOL/active/x.xml.
		File datacol = MxPathProperty.getExpandedPath("DATACOL");
		File active = new File(datacol, "active");
		File dst = new File(active, name);
		return dst.getAbsolutePath();
	}

	/**
	* Find an element
	* @param parent Parent Element, caller has obtained
	* @param elementName Element Name being searched for
	* @param subElementName The key for judging whether the current element contains a matched sub-element
	* @param subElementValue The value for judging whether the current element contains a matched sub-element
	*/
	protected Element findElement(Element parent, String elementName,
			String subElementName, String subElementValue) {
		// Only direct children are searched, not deeper descendants. The first match in document
		// order wins.
		List children = parent.getChildren(elementName);
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Element child = (Element) iter.next();
			// The sub-element text is trimmed before comparing, so " abc " matches "abc". Children
			// without that sub-element are skipped.
			String text = child.getChildTextTrim(subElementName);
			if (text != null) {
				if (text.equals(subElementValue)) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Find an element by attribute
	 * @param parent Parent Element, caller has obtained
	 * @param elementName Element Name being searched for
	 * @param attribName Attribute Name being matched
	 * @param attribValue Attribute Value being matched
	 * @return The matched element
	 */
	 protected Element findElementWithAttribute(Element parent, String elementName,
			String attribName, String attribValue) {
		List children = parent.getChildren(elementName);
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Element child = (Element) iter.next();
			String atVal = child.getAttributeValue(attribName);
			// A null attribValue matches only a child that lacks the attribute, not one that has
			// it with an empty value.
			if ( (attribValue != null && attribValue.equals(atVal)) ||
					(attribValue == null && atVal == null) ) {
				return child;
			}
		}
		return null;
	 }
	 
	/**
	 * Find an element by attribute containing
	 * @param parent Parent Element, caller has obtained
	 * @param elementName Element Name being searched for
	 * @param attribName Attribute Name being matched
	 * @param attribValue Attribute Value being matched
	 * @return The matched element
	 */
	 protected Element findElementWithAttributeContaining(Element parent, String elementName,
			String attribName, String attribValue) {
		List children = parent.getChildren(elementName);
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Element child = (Element) iter.next();
			String atVal = child.getAttributeValue(attribName);
			// The match is a substring test, so "ab" matches an attribute value of "xabc". The
			// first such child is returned.
			if ( (attribValue != null && atVal != null && atVal.indexOf(attribValue) > -1) ||
					(attribValue == null && atVal == null) ) {
				return child;
			}
		}
		return null;
	 }
	 
	/**
	* If an attribute exists in the source element, copy it to exist in the dst as well.
	*/
	protected void moveAttribute(String attribName, Element src, Element dst) {
		String attribValue = src.getAttributeValue(attribName);
		// Missing and empty attributes are both skipped, so an existing value in dst is never
		// overwritten with "".
		if (attribValue != null && !attribValue.equals("")) {
			dst.setAttribute(attribName, attribValue);	
		}
	}
	 
	/**
	 * Add element in sequence
	 * @param newOne New element, which need be added
	 * @param current Current element
	 */
	protected void addContentInSequence(Element newOne, Element current) {
		addContentInSequence(newOne, current, null, null);
	}
	
	/**
	 * Add element in sequence with specifying a pre element
	 * @param newOne New element, which need be added
	 * @param current Current element
	 * @param preTag Pre tag
	 */
	protected void addContentInSequence(Element newOne, Element current, String preTag, String postTag) {
		// Where to insert the element?
		int lastIndex = -1;		// After the last insert of the same element
		int preIndex = -1;		// After the pre element recommended
		int postIndex = -1;		// Before the post element recommended
		
		List contentList = current.getContent();
		ListIterator iter = contentList.listIterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof Element) {
				Element el = (Element)o;
				String thisName = el.getName();
				if (thisName.equals(newOne.getName())) {
					// nextIndex() is the position just after this element. The value keeps
					// updating, so it ends up after the last same-named element.
					lastIndex = iter.nextIndex();
				}
				if (thisName.equals(preTag)) {
					preIndex = iter.nextIndex();
				}
				if (thisName.equals(postTag) && postIndex == -1 ) {
					// previousIndex() is this element's own position, so inserting there places
					// newOne before it. Only the first postTag is recorded.
					postIndex = iter.previousIndex();
				}
			}
		}
		
		if (lastIndex > -1) {
			contentList.add(lastIndex, newOne);
		} else if (preIndex > -1) {
			contentList.add(preIndex, newOne);
		} else if (postIndex > -1) {
			contentList.add(postIndex, newOne);
		} else {
			current.addContent(newOne);
		}
		
	}

	
	/**
	* Check the versions of the old data collection file and the new data collection file
	* to see whether they are all latest version.
	* 
	* @return true if the versions are matched and are the latest version
	*/
	protected boolean checkVersions() {
		// If a document has no hp-sim processing instruction, its version stays "", which fails
		// the comparison below.
		String addinVersion = "";
		String workingVersion = "";
		
		// Get the version of the add-in data collection file
		Filter filter = new ContentFilter(ContentFilter.PI); 
		// Only top-level processing instructions are scanned. If hp-sim appears more than once,
		// the last one wins.
		List addins = addinDoc.getContent(filter);
		Iterator iter = addins.iterator();
		while (iter.hasNext()) {
			ProcessingInstruction pi = (ProcessingInstruction) iter.next();
			// getPseudoAttributeValue may return null when there is no version pseudo-attribute.
			// The equals() call below would then throw.
			if (pi.getTarget().equals("hp-sim")) {
				addinVersion = pi.getPseudoAttributeValue("version");
			}
		}

		// Get the version of the working data collection file
		if (workingDoc != null) {
			List works = workingDoc.getContent(filter);
			iter = works.iterator();
			while (iter.hasNext()) {
				ProcessingInstruction pi = (ProcessingInstruction) iter.next();
				if (pi.getTarget().equals("hp-sim")) {
					workingVersion = pi.getPseudoAttributeValue("version");
				}
			}
		}

		if (addinVersion.equals("5.0.0.0") && workingVersion.equals("5.0.0.0")) {
			return true;
		} else {
			return false;
		}
	}

}
