package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportItemObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/******************************************************************************
                                FILE HEADER COMMENT
Title: MxXMLReportItemBinder.java
Input Parameters: None
Return Values: None
*******************************************************************************/

/**
 * MxXMLReportItemBinder is the report item binder implementation based on the DOM object implementation to marshal/unmarshal
 * report items to an xml selecting ReportItem subclass to be output and reading selected report item information
 * in from an xml document.
 * <p> Each report item entry is represented by a
 * <CODE>&lt;category&gt;</CODE> entity tag carrying the category name as its "name" attribute
 * and with 2 potential entries:
 * <ui>
 *  <li> <CODE>&lt;item-name&gt;</CODE> </li>
 * 	<li> <CODE>&lt;item-Id&gt;</CODE> </li>
 * </ui>
 * @see		MxXMLObjectBinder
 */


public class MxXMLReportItemBinder extends MxXMLObjectBinder
{
	/** The tracer reference. Initialized to avoid
	 * a null-pointer if accidentally accessed. */
	private static final String TRACER_NAME = "MxXMLReportItemBinder";
	/**
	 * The tracer is keyed by this class, loaded once through classForName and cached in
	 * binderClass so later reads reuse it.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxXMLReportItemBinder.binderClass==null ? (binderClass= classForName( "com.hp.mx.utilities.xml.MxXMLReportItemBinder" )) : MxXMLReportItemBinder.binderClass);

	// This is the name of the DTD file that is used for report items.
	static final String DTD_FILE_NAME = "reportitemlist.dtd";

	// These are the tags used in the XML representation of report items.
	static final String ROOT_ELEMENT_TAG = "report-item-list";
	static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
	static final String REPORT_ITEM_NAME_ELEMENT_TAG = "item-name";
	static final String REPORT_ITEM_ID_ELEMENT_TAG = "item-Id";

		ReportUtil rUtil = ReportUtil.instance();

	/**
	* The default constructor for this class.
	*/

	public MxXMLReportItemBinder( )
	{
		// The base binder is given the DTD file and root tag that frame the whole list of category
		// entries.
		super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
	}

    /**
     * Create an Element containing information for a report item, as defined in the DTD.
     * @param	object ReportItemObj containing the information about the report item.
     * @return	Element Relevant information stored in an Element for a report item.
     * @see		MxXMLObjectBinder#createObjectElement
     */

	protected Element createObjectElement(Object object)
	{
		final String METHOD_NAME = "createObjectElement(MxObject)";
		DEBUG.enter(METHOD_NAME);

		// Obtain the requisite report item information from the object.
		ReportItemObj iObj = (ReportItemObj) object;

		// Now add all of the attribute and entity information.
		// Create the category element, and set the category name as an attribute.
		Element element = new Element(this.REPORT_CATEGORY_ELEMENT_TAG);
		// A null object still yields an empty category element rather than failing.
		if (iObj != null)
		{
			// An empty category name leaves the "name" attribute off, so reading back gives no
			// category name at all.
			if ((iObj.getCategoryName() != null) && (iObj.getCategoryName().length() > 0))
			{
				element.setAttribute("name", iObj.getCategoryName());
			}

			if ((iObj.getItemName() != null) && (iObj.getItemName().length() > 0))
			{
				// Store the item name as an <item-name> entity.
				Element itemNameElement = new Element(this.REPORT_ITEM_NAME_ELEMENT_TAG);
				itemNameElement.setText(iObj.getItemName());
				element.addContent(itemNameElement);
			}

			// An id of 0 is not written, so 0 and a missing id look the same once read back.
			if ((iObj.getItemId() != 0))
			{
				// Store the item id as an <item-Id> entity.
				Element itemIdElement = new Element(this.REPORT_ITEM_ID_ELEMENT_TAG);
				itemIdElement.setText(String.valueOf(iObj.getItemId()));
				element.addContent(itemIdElement);
			}
		}

		return element;
	}

    /**
     * Create an MxObject based on the information specified in an Element as defined in the DTD.
     * @param	objectElement Element containing the information used to built an MxObject.
     * @return	Object New object created/intialized using the values of the Element.
     * @see		#createObjectElement
     */

    protected Object unmarshalObject(Element objectElement) throws MxException
    {
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);

		ReportItemObj iObj = new ReportItemObj();

		// Reset the category name.
		String nameString = objectElement.getAttributeValue("name");
		// The category name is set only when the attribute is present, otherwise the object keeps
		// its default.
		if (nameString != null)
		{
			iObj.setCategoryName(nameString);
		}

		// Reset the report item name.

		Element myItemNameElement = objectElement.getChild(this.REPORT_ITEM_NAME_ELEMENT_TAG);
		if (myItemNameElement != null)
		{
			iObj.setItemName(myItemNameElement.getText());
		}

		// Reset the Item Id.
		Element myItemIdElement = objectElement.getChild(this.REPORT_ITEM_ID_ELEMENT_TAG);
		if (myItemIdElement != null)
		{
			// The id text must be a plain decimal int; any other text throws NumberFormatException
			// out of this method.
			iObj.setItemId(Integer.parseInt(myItemIdElement.getText()));
		}

		return iObj;
	}

 /**
  * Loads a class by name, turning a missing class into NoClassDefFoundError so it can be used in a
  * static initializer.
  */
 static Class classForName( String className )
 { try { return Class.forName( className );
 } catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
 }

 static Class binderClass;
}
