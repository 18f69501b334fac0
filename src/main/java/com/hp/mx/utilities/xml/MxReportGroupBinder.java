/*
 * Converts an MxReportGroup to a "reportGroup" element and parses such an element back into a new
 * MxReportGroup, using reportCategoryBinder helpers. Export writes only the group name attribute
 * and a displayName child with its locale. Import also reads the flags, creator id, plugin,
 * display order and a privilege child, with defaults for each. A missing group name throws
 * MxReportException code 46, and a missing or empty display name throws code 47.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.reportmanager.MxReportGroup;
import com.hp.mx.core.reportmanager.MxReportGroupName;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import org.jdom.Element;

public class MxReportGroupBinder extends reportCategoryBinder
{
    /**
     * The class object for the tracer is found by name once and cached in
     * mxReportGroupBinderClass.
     */
    public static DebugSubsystem DEBUG = new DebugSubsystem( (MxReportGroupBinder.mxReportGroupBinderClass == null ? (MxReportGroupBinder.mxReportGroupBinderClass = classForName("com.hp.mx.utilities.xml.MxReportGroupBinder")) : MxReportGroupBinder.mxReportGroupBinderClass) );

    static final String ROOT_ELEMENT_TAG = "reportGroupList";

    protected String sCurrentUserName = "";

    public MxReportGroupBinder()
    {
      // Gives reportCategoryBinder the group DTD and the reportGroupList root tag.
      super( "mxreportgroup.dtd", ROOT_ELEMENT_TAG );
    }

    protected Element createObjectElement( Object object )
    {
      final String METHOD_NAME = "MxReportBinder: createObjectElement(Object)";
      DEBUG.enter( METHOD_NAME );

      MxReportGroup    reportGrp = (MxReportGroup)object;
      Element          reportElement = null;
      Element          element       = null;

      MxReportGroupName reportGrpName = null;
      String str;

      reportElement = new Element( "reportGroup" );

      // report group name
      reportGrpName = reportGrp.getName();
      // The name attribute is left out when the name is null or empty. Import rejects such an
      // element with code 46.
      if (reportGrpName != null && reportGrpName.length() != 0) {
         setString( reportElement, "reportGroupName", reportGrpName.toString() );
      }


      //Add the report group display name
      str = null;
      element = new Element( "displayName" );
      // The display name becomes the text of displayName, and its locale is added as an attribute.
      setString( element, null, reportGrp.getDisplayName() );

      //Add report group display locale
      setString( element, "displayLocale", reportGrp.getDisplayLocale() );

      reportElement.addContent( element );

      return reportElement;
    }


    protected Object unmarshalObject( Element  objectElement )
       throws MxException {
       //Unmarshal the root element

       final String METHOD_NAME = "unmarshalObject(Element)";

       DEBUG.enter( METHOD_NAME );
       DEBUG.log( "MxReportGroupBinder: Converting a ReportGroup in XML format to a MxReportGroup object..." );

       MxReportGroup report = null;


       String   tmpStr;


       DEBUG.log( "MxReportGroupBinder: Creating a MxReportGroup object." );
       report= new MxReportGroup();

       // report name
       tmpStr = objectElement.getAttributeValue( "reportGroupName" );
       // The group name is required and is set as both the group name and the object name.
       if ( tmpStr == null || tmpStr.length() <= 0 ) {
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportGroupBinder: report groupname is empty" );
            throw new MxReportException( 46 );
       }

       report.setGroupName( tmpStr );
       report.setName( tmpStr );


       // display flag
		 tmpStr = objectElement.getAttributeValue( "displayFlag" );
         report.setDisplayFlag( getInteger( tmpStr, 1 ) );

         // edit Flag
		 tmpStr = objectElement.getAttributeValue( "editFlag" );
         report.setEditFlag( getInteger( tmpStr, 1 ) );

         // creator ID
		 tmpStr = objectElement.getAttributeValue( "creatorId" );
         report.setCreatorId( getInteger( tmpStr, 1 ) );

         // Plugin Flag
		 tmpStr = objectElement.getAttributeValue( "plugin" );
         report.setPlugin( getInteger( tmpStr, 10 ) );

         // display Order
		 tmpStr = objectElement.getAttributeValue( "displayOrder" );
         // The display order default is 1 here, while MxReportBinder uses 99999.
         report.setDisplayOrder( getInteger( tmpStr, 1 ) );

         // report displayName
		 Element child = objectElement.getChild( "displayName" );
		 // A missing displayName element and an empty text both throw code 47.
		 if ( child != null ) {
			tmpStr = child.getText();
			if ( tmpStr == null || tmpStr.length() <= 0 ){
					// no empty string allowed for displayName
            		DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportGroupBinder: report group displayName is null or empty" );
              		throw new MxReportException( 47 );
			}
			report.setDisplayName( tmpStr );

			// find the report group display locale
			String localeStr;
			localeStr = child.getAttributeValue( "displayLocale" );
            report.setDisplayLocale( getString( localeStr, "en_US" ) );     // default is US-English
         } else {
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportGroupBinder: Missing Report group displayName Tag" );
            throw new MxReportException( 47 );
         }

         // report group privilege
         child = objectElement.getChild( "privilege" );
         // The text "0" is kept when the privilege element is missing.
         tmpStr = "0";
         if ( null != child ) {
             tmpStr = child.getText();
         } else {
             DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxCategoryGroupBinder: Missing category group privilege Tag" );
         }
         report.setPrivilege( getInteger( tmpStr, 0 ) );

         // completed the report group object initialization

         return report;
    }

    /**
     * A failed class lookup is rethrown as NoClassDefFoundError while DEBUG is being initialised.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Declared without an initializer, so the class object stored while DEBUG is set up is kept.
     */
    static Class mxReportGroupBinderClass;
}

// end of MxReportGroupBinder.java
