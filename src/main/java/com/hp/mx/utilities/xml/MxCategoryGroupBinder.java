/*
 * Converts category groups between MxCategoryGroup objects and "categoryGroup" XML elements.
 * createObjectElement writes only the group name attribute and a displayName child carrying its
 * locale. unmarshalObject also reads displayFlag, editFlag, creatorId, plugin, displayOrder and a
 * privilege child, giving them integer defaults when absent. A group without a name or display
 * name text is rejected with MxReportException 48 or 49.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.reportmanager.MxCategoryGroup;
import com.hp.mx.core.reportmanager.MxCategoryGroupName;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import org.jdom.Element;

/** The MxCategoryGroupBinder class and its subclasses implement bindings between Java objects and XML documents.
 */
public class MxCategoryGroupBinder extends reportCategoryBinder {
    
	public static DebugSubsystem DEBUG = new DebugSubsystem(MxCategoryGroupBinder.class);

    /**
     * Passed with the DTD name to the superclass constructor as the root tag of the group
     * document.
     */
    static final String ROOT_ELEMENT_TAG = "categoryGroupList";

    protected String sCurrentUserName = "";


	public MxCategoryGroupBinder ()
    {
		super("mxcategorygroup.dtd", ROOT_ELEMENT_TAG);
     }


		protected Element createObjectElement(Object object) {
                   String METHOD_NAME = "MxCategoryGroupBinder: createObjectElement(Object)";
                   DEBUG.enter(METHOD_NAME);
			 MxCategoryGroup catGrp = (MxCategoryGroup) object;
			 Element catElement = new Element("categoryGroup");
                         MxCategoryGroupName catGrpName;
                         Element element;

                        // try to set category group name into categoryGroupName attribute value
                         catGrpName = catGrp.getName();          
                         // A null or empty group name leaves out the attribute, so reading the
                         // element back fails with MxReportException(48).
                         if (catGrpName != null && catGrpName.length() != 0)
                             setString(catElement, "categoryGroupName", catGrpName.toString());

                        // set display name and display locale
                         element = new Element("displayName");
                         setString(element, null, catGrp.getDisplayName());
                         setString(element, "displayLocale", catGrp.getDisplayLocale());
                         catElement.addContent(element);

                   return catElement;
		}

  /**
   * The name is checked first and the display name second, so a group lacking both reports error
   * 48.
   */
  protected Object unmarshalObject(Element objectElement) throws MxException {

      String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);

      DEBUG.log("MxCategoryGroupBinder: Converting a Category group in XML format to a MxCategoryGroup object...");
      DEBUG.log("MxCategoryGroupBinder: Creating a MxCategoryGroup object.");

      String tmpStr;
      // if name is not null or empty, get all the necessary arrtibute values
      // that are used to instantiate the category group object
      MxCategoryGroup categoryGrp = new MxCategoryGroup();

     // category group name
      tmpStr = objectElement.getAttributeValue("categoryGroupName");
      if (tmpStr != null && tmpStr.length() > 0) {
              categoryGrp.setGroupName(tmpStr);
              categoryGrp.setName(tmpStr);
      } else {
              DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryGroupBinder: category group name is empty");
              throw new MxReportException(48);
      }

     // display flag
      tmpStr = objectElement.getAttributeValue("displayFlag");
      // These getInteger calls come from the superclass; each second argument is the fallback
      // value passed for that field.
      categoryGrp.setDisplayFlag(getInteger(tmpStr, 1));

     // edit flag
      tmpStr = objectElement.getAttributeValue("editFlag");
      categoryGrp.setEditFlag(getInteger(tmpStr, 1));

     // creator Id
      tmpStr = objectElement.getAttributeValue("creatorId");
      categoryGrp.setCreatorId(getInteger(tmpStr, 1));

     // plugin
      tmpStr = objectElement.getAttributeValue("plugin");
      categoryGrp.setPlugin(getInteger(tmpStr, 10));

     // display order
      tmpStr = objectElement.getAttributeValue("displayOrder");
      categoryGrp.setDisplayOrder(getInteger(tmpStr, 1));

      // display name

      Element child = objectElement.getChild("displayName");
      // A missing displayName child and empty display name text both raise MxReportException(49).
      if (child != null) {
          tmpStr = child.getText();
          if (tmpStr != null && tmpStr.length() > 0) {
             categoryGrp.setDisplayName(tmpStr);
             String localeStr = child.getAttributeValue("displayLocale");
             categoryGrp.setDisplayLocale(getString(localeStr, "en_US"));
          } else {
		    DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryGroupBinder: category group displayName is null or empty");
            throw new MxReportException(49);
          }
      } else {
          DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryGroupBinder: Missing category Group displayName Tag");
          throw new MxReportException(49);
      }

      // set privilege
      child = objectElement.getChild("privilege");  

      // Starts at "0" so that a missing privilege child passes "0" to getInteger.
      tmpStr = "0";
      if (child != null) {
          tmpStr = child.getText();
      } else { 
             DEBUG.log(DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryGroupBinder: Missing category group privilege Tag");
      }
      categoryGrp.setPrivilege(getInteger(tmpStr, 0)); 

      return categoryGrp;
  } //unmarshalObject(Element objectElement)
}
