package com.hp.mx.utilities.xml;

import com.hp.mx.core.utilities.resourcestring.ResourceStringObj;
import com.hp.mx.core.utilities.resourcestring.langList;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/******************************************************************************
                                FILE HEADER COMMENT
* Title: MxXMLResourceStringBinder.java
*
* Input Parameters: langlist-localized values for the selected resource string
*         resourceName-Integer value of the selected resource string's name
*         class- Which class the selected resource string belongs to
*         subclass- Which subclass(if any) the selected resource string belongs to
*
* Return Values: None
********************************************************************************/

/**
 * MxXMLResourceStringBinder is the resource string binder implementation based on the DOM object implementation to
 * marshal/unmarshal resource strings to an xml selecting ResourceString subclass to be output and reading
 * selected resource string information in from an xml document.
 * <p> Each resource string entry is represented by a
 * <CODE>&lt;resourcestring&gt;</CODE> entity tag with 4 potential entries:
 * <ui>
 *         <li> <CODE>&lt;langlist&gt;</CODE> </li>
 * 	<li> <CODE>&lt;resourceName&gt;</CODE> </li>
 *         <li> <CODE>&lt;class&gt;</CODE> </li>
 *         <li> <CODE>&lt;subclass&gt;</CODE> </li>
 * </ui>
 * @see		MxXMLObjectBinder
 */


public class MxXMLResourceStringBinder extends MxXMLObjectBinder
{
	/** The tracer reference. Initialized to avoid
	 * a null-pointer if accidentally accessed. */
	private static final String TRACER_NAME = "MxXMLReportBinder";
	/**
	 * The tracer is keyed by this class, loaded once through classForName and cached in
	 * binderClass.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxXMLResourceStringBinder.binderClass==null ? (binderClass= classForName( "com.hp.mx.utilities.xml.MxXMLResourceStringBinder" )) : MxXMLResourceStringBinder.binderClass);

	// This is the name of the DTD file that is used for resource strings.
	static final String DTD_FILE_NAME = "resourcestringlist.dtd";

	// These are the tags used in the XML representation of resource strings.
	static final String ROOT_ELEMENT_TAG = "resourcestringlist";
	static final String RESOURCE_ELEMENT_TAG = "resourcestring";
	static final String RESOURCE_NAME_ELEMENT_TAG = "resourceName";
	static final String RESOURCE_CLASS_ELEMENT_TAG = "class";
	static final String RESOURCE_SUBCLASS_ELEMENT_TAG = "subclass";
	static final String RESOURCE_LANG_ELEMENT_TAG = "langlist";
	static final String RESOURCE_LANG_NAME_ATTRIBUTE = "name";

    /**
     * These tags name the per-language child elements inside langlist; only these four languages
     * are written.
     */
    public static final String RESOURCE_EN_ELEMENT_TAG = "en";
    public static final String RESOURCE_FR_ELEMENT_TAG = "fr";
    public static final String RESOURCE_JP_ELEMENT_TAG = "jp";
    public static final String RESOURCE_ES_ELEMENT_TAG = "es";

    // Shared database connection used for the noticeType lookups.
    private static Connection ourConnection = null;

	/**
	* The default constructor for this class.
	*/

	public MxXMLResourceStringBinder( )
	{
		super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
	}

    /**
     * Create an Element containing information for a resource string, as defined in the DTD.
     * @param	object ResourceStringObj containing the information about the resource string.
     * @return	Element Relevant information stored in an Element for a resource string.
     * @see		MxXMLObjectBinder#createObjectElement
     */

	protected Element createObjectElement(Object object)
	{
		final String METHOD_NAME = "createObjectElement(MxObject)";
		DEBUG.enter(METHOD_NAME);

		// Obtain the requisite resource string information from the object.
		ResourceStringObj rObj = (ResourceStringObj) object;


		// create the resources string element, this is the "root"
		Element element = new Element(this.RESOURCE_ELEMENT_TAG);

                // create the initial langElement; the localized strings are added to it later.
                Element langElement = new Element(this.RESOURCE_LANG_ELEMENT_TAG);

                // One element per language is made up front and reused, so several values of one
                // language are appended to the same element.
                Element tempENElement = new Element(this.RESOURCE_EN_ELEMENT_TAG);
                Element tempJPElement = new Element(this.RESOURCE_JP_ELEMENT_TAG);
                Element tempFRElement = new Element(this.RESOURCE_FR_ELEMENT_TAG);
                Element tempESElement = new Element(this.RESOURCE_ES_ELEMENT_TAG);

                PreparedStatement stmt = null;
                ResultSet rs = null;

		// A null object yields an empty resourcestring element with no langlist.
		if (rObj != null)
		{
			 // The class name

			if ((rObj.getResourceClass() != null) && (rObj.getResourceClass().length() > 0))
			{
                                Element tempElement = new Element(this.RESOURCE_CLASS_ELEMENT_TAG);
				tempElement.addContent(rObj.getResourceClass());
                                element.addContent(tempElement);
			}

                        // This is where we are going to have to do a lookup to get the resource from the noticeType table

                        if ((rObj.getResourceName()!= null) && (rObj.getResourceName().length() > 0))
			{
                                Element tempElement = new Element(this.RESOURCE_NAME_ELEMENT_TAG);
                                try
                                {
                                        // The resource name is not written as is; it is looked up
                                        // by typeIdStr and the noticeType column is written in its
                                        // place. The shared connection is taken from the
                                        // pool on first use and kept.
                                        if (ourConnection == null)
                                            ourConnection = DatabaseManager.getDefaultDatabase().getConnection("MxXMLResourceStringBinder.createObjectElement");
                                        stmt = ourConnection.prepareStatement( "select noticeType from noticeType where typeIdStr=?");
                                        stmt.setString(1, rObj.getResourceName());
                                        rs = stmt.executeQuery();
                                        // The value "-1" stays if the driver returns no
                                        // result set or no row matches.
                                        String noticeType ="-1";
                                        if (rs != null && rs.next())
                                        {
                                            noticeType = rs.getString(1);
                                        }
                                tempElement.addContent(noticeType);
                                element.addContent(tempElement);
                                } catch( SQLException e)
                                {
                                    DEBUG.log("Exception in MxXMLResourceStringBinder.class  "+e);
                                } finally
                                {
                                    // Closing the statement closes its result set, so the kept
                                    // connection does not gather statements.
                                    try
                                    {
                                        if (stmt != null)
                                            stmt.close();
                                    } catch( SQLException e)
                                    {
                                        DEBUG.log("Exception in MxXMLResourceStringBinder.class  "+e);
                                    }
                                }

			}

 			// Subclass is written after resourceName, keeping the child order class, resourceName,
 			// subclass, langlist.
 			if  ((rObj.getSubClass() != null) &&(rObj.getSubClass().length() > 0))
			{
				Element tempElement = new Element(this.RESOURCE_SUBCLASS_ELEMENT_TAG);
				tempElement.addContent(rObj.getSubClass());
                                element.addContent(tempElement);
			}

                        //Now populate the element with the localized values
                        if (rObj.getLocoList() != null)
                        {
                                // Get the list of langList objects
                                ArrayList tempList = rObj.getLocoList();
                                int size = tempList.size();
                                if (size > 0)
                                {
                                        for (int i=0; i<size;i++)
                                        {
                                                langList ltemp =(langList)tempList.get(i);


                                                // Null entries in the list are skipped; a language
                                                // other than en, jp, fr or es is dropped without
                                                // notice.
                                                if (ltemp != null)
                                                {

                                                // Add the value under the element of its language.
                                                if(ltemp.getLanguage().equals("en"))
                                                        {
                                                        tempENElement.addContent(ltemp.getValue());
                                                        // The element is added to langElement only once.
                                                        if (tempENElement.getParent() == null) langElement.addContent(tempENElement);

                                                        }
                                                if(ltemp.getLanguage().equals("jp"))
                                                        {
                                                        tempJPElement.addContent(ltemp.getValue());
                                                        if (tempJPElement.getParent() == null) langElement.addContent(tempJPElement);

                                                        }
                                                if(ltemp.getLanguage().equals("fr"))
                                                        {
                                                        tempFRElement.addContent(ltemp.getValue());
                                                        if (tempFRElement.getParent() == null) langElement.addContent(tempFRElement);

                                                        }
                                                if(ltemp.getLanguage().equals("es"))
                                                        {
                                                        tempESElement.addContent(ltemp.getValue());
                                                        if (tempESElement.getParent() == null) langElement.addContent(tempESElement);

                                                        }

                                                }

                                        }
                                }
                        }
                        // langElement is never null here, so langlist is always written, even when
                        // it has no children.
                        if (langElement != null)
                        {
                            element.addContent(langElement);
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

		// Each child element is read only when present; absent ones leave the defaults of
		// ResourceStringObj.
		ResourceStringObj rObj = new ResourceStringObj();



		// Reset the resource name.

		Element name = objectElement.getChild(this.RESOURCE_NAME_ELEMENT_TAG);
		if (name != null)
		{
			// The text read back is the looked-up noticeType written on marshal, not the original
			// resource name.
			rObj.setResourceName(name.getText());
		}


		Element myClassNameElement = objectElement.getChild(this.RESOURCE_CLASS_ELEMENT_TAG);
		if (myClassNameElement != null)
		{
			rObj.setResourceClass(myClassNameElement.getText());
		}

        	Element mySubClassNameElement = objectElement.getChild(this.RESOURCE_SUBCLASS_ELEMENT_TAG);
		if (mySubClassNameElement != null)
		{
			rObj.setsubClass(mySubClassNameElement.getText());
		}

                //Now loop through the langlist and set those values
                ArrayList alist = new ArrayList();

		Element myLangRoot = objectElement.getChild(this.RESOURCE_LANG_ELEMENT_TAG);
		if (myLangRoot != null)
		{
			// Every child of langlist becomes one entry, in document order, whatever its tag.
			List langElemList = myLangRoot.getChildren();
			Iterator iter = langElemList.iterator();
			while (iter.hasNext())
			{
				Element curLangElem = (Element)iter.next();

                                //iterate through the list and set individual values.
				langList ltemp = new langList();
				// The language is taken from a "name" attribute when present, else from the tag
				// name, which is how marshalling writes it.
				String langName = curLangElem.getAttributeValue(RESOURCE_LANG_NAME_ATTRIBUTE);
				ltemp.setLanguage(langName != null ? langName : curLangElem.getName());

				ltemp.setValue(curLangElem.getText());

                                //Add each langList object to the array.
				alist.add(ltemp);

			}
		}

                // Only set the list when it has entries.
                if(!alist.isEmpty())
                {
                    // An empty or missing langlist leaves the loco list unset instead of setting
                    // an empty list.
                    rObj.setLocoList(alist);
                }

		return rObj;

	}

            /**
            * Loads a class by name, failing with NoClassDefFoundError if it is missing.
            */
 static Class classForName( String className )
 { try { return Class.forName( className );
 } catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
 }

 static Class binderClass;

  }
