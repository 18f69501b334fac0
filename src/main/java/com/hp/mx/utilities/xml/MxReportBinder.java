/*
 * Converts an MxReport to a "report" element and parses such an element back into a new MxReport,
 * extending reportCategoryBinder. Export writes the name, id and flags as attributes, then group,
 * displayName and query children, one "item" child per item GUID, and viewOption and privilege
 * children. Import reads the same attributes and children, throwing MxReportException for a
 * missing name, display name, query or item list. On import the "item" children are rebuilt into a
 * "view.column" name list, while an "itemList" child supplies an ID list, so an exported report
 * comes back with name-based items. Missing optional values fall back to fixed defaults.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemManager;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportGroupManager;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.core.reportmanager.MxReportName;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

public class MxReportBinder extends reportCategoryBinder 
{
    /**
     * Built from the class object cached in mxReportBinderClass, which is looked up by name on
     * first use.
     */
    public static DebugSubsystem DEBUG = new DebugSubsystem( (MxReportBinder.mxReportBinderClass == null ? (MxReportBinder.mxReportBinderClass = classForName("com.hp.mx.utilities.xml.MxReportBinder")) : MxReportBinder.mxReportBinderClass) );

    static final String ROOT_ELEMENT_TAG = "reportList";
    
    protected String sCurrentUserName = "";

    public MxReportBinder()
    {
      // Passes the DTD file name and the root element tag to reportCategoryBinder.
      super( "mxReports.dtd", ROOT_ELEMENT_TAG );
    }

    protected Element createObjectElement( Object object )
    {

      final String METHOD_NAME = "MxReportBinder: createObjectElement(Object)";
      DEBUG.enter( METHOD_NAME );

      // The caller must pass an MxReport, or this cast throws ClassCastException.
      MxReport report = (MxReport)object;

      Element reportElement = null;
      Element element       = null;

      MxReportName reportName = null;
      String str;
      StringTokenizer token;
      String itemList;
      long grpLUID;

      reportElement = new Element( "report" );

      // Add the report name
      reportName = report.getName();
      // The name attribute is left out when the name is null or empty.
      if (reportName != null && reportName.length() != 0)
         setString( reportElement, "reportName", reportName.toString() );

      // Add reportId
      setInteger( reportElement, "reportId",   report.getReportId() );

      // Add display flag
      setInteger( reportElement, "displayFlag",   report.getDisplayFlag() );

      // Add creatorID
      setInteger( reportElement, "creatorId",   report.getCreatorId() );

      // Add editFlag
      setInteger( reportElement, "editFlag",   report.getEditFlag() );

      // Add plugin
      setInteger( reportElement, "plugin",   report.getPlugin() );

      // Add display order
      setInteger( reportElement, "displayOrder",   report.getDisplayOrder() );


      //Add the report group
      // First find the report group info
      String grpParent = null;
      grpLUID   = report.getGroupLUID();
      // The group is stored on the report as a LUID and written out as a parent group name.
      grpParent = findReportGroupName( grpLUID );
      // The group element is always added, even when no group name is found and it has no
      // attributes.
      element = new Element( "group" );

      // When findReportGroupName returns null, groupLocale is left out as well as parent.
      if( grpParent != null ) {
          setString( element, "parent",  grpParent );
          setString( element, "groupLocale", report.getGroupLocale() );
      }
      reportElement.addContent( element );


      //Add the report display name
      str = null;
      element = new Element( "displayName" );
      // The display name becomes the element text (null attribute name), and the locale becomes an
      // attribute.
      setString( element, null, report.getDisplayName() );

      //Add report display locale
      setString( element, "displayLocale", report.getDisplayLocale() );

      reportElement.addContent( element );

      //Add the report query info
      element = new Element( "query" );

      //Add query type
      final int type = report.getQueryType();
      setInteger( element, "queryType",   type );

      //Add query locale
      setString( element, "queryLocale", report.getQueryLocale() );

      //Add query string
      final String tmp = report.getQueryName();
      String queryName = null;
      MxReportManager reportMgr = null;
      try  {
         reportMgr = MxReportManager.getDefaultManager();
         // Turns the stored query name into a string for the query type. Any exception leaves
         // queryName null, so the query element is still added but has no text.
         queryName = reportMgr.getQueryNameString( type, tmp, null, false);
      }
      catch( MxObjectPersistenceException eop) {
       	  // do nothing
      }
      catch( Exception e) {
       	  // do nothing
      }
      if( queryName != null ) {
         setString( element, null, queryName );
      }

      reportElement.addContent( element );


      //Look up the item
      itemList = report.getItemList();
      if( itemList != null && itemList.length() > 0 ) {
          // The item list is read as comma-separated GUIDs. StringTokenizer skips empty tokens, so
          // "a,,b" gives two lookups.
          token = new StringTokenizer( itemList, "," );
          while( token.hasMoreTokens() ) {
              String guidStr = token.nextToken(); 
              try  {
                    MxItemManager itemMgr = MxItemManager.getDefaultManager();
                    element = new Element( "item" );
                    // If reading an item fails with MxObjectPersistenceException, only that item
                    // is skipped. Any other exception leaves the method.
                    MxItem item = (MxItem)itemMgr.readObject( new MxGUID(guidStr) );
                    setString( element, "viewColName", item.getDbViewColName() );
                    setString( element, "viewName", item.getDbViewName() );
                    reportElement.addContent( element );
              }
              catch( MxObjectPersistenceException eop) {
                    // do nothing
              }
          }
      }  


      // reportOption
      element = new Element( "viewOption" );
      setInteger( element, null,   report.getViewOption() );
      reportElement.addContent( element );

      // Add privilege
      element = new Element( "privilege" );
      setInteger( element, null,   report.getPrivilege() );
      reportElement.addContent( element );

      return reportElement;
    }


    /**
     * Builds a new MxReport from one report element. Required parts are checked in order (name,
     * display name, query text, item list), and the first missing one throws MxReportException
     * with codes 37, 41, 34 or 33.
     */
    protected Object unmarshalObject( Element  objectElement )
       throws MxException
    {
       //Unmarshal the root element
       final String METHOD_NAME = "unmarshalObject(Element)";
       DEBUG.enter( METHOD_NAME );
       DEBUG.log( "MxReportBinder: Converting a Report in XML format to a MxReport object..." );

       MxReport report = null;
       String   tmpStr;

       DEBUG.log( "MxReportBinder: Creating a MxReport object." );
       report= new MxReport();

       // report name
       tmpStr = objectElement.getAttributeValue( "reportName" );
       // The report name is required. A missing or empty reportName attribute throws code 37
       // before any other field is read.
       if ( tmpStr == null || tmpStr.length() <= 0 ) {
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: report name is empty" );
            throw new MxReportException( 37 );
       }

       // The same string is set as both the report name and the object name.
       report.setReportName( tmpStr );
       report.setName( tmpStr );

         // report ID
		 tmpStr = objectElement.getAttributeValue( "reportId" );
         report.setReportId( getInteger( tmpStr, 0 ) );

         // report display Flag
		 tmpStr = objectElement.getAttributeValue( "displayFlag" );
         report.setDisplayFlag( getInteger( tmpStr, 1 ) );

         // report Creator ID
		 tmpStr = objectElement.getAttributeValue( "creatorId" );
         report.setCreatorId( getInteger( tmpStr, 1 ) );

         // report EditFlag Flag
		 tmpStr = objectElement.getAttributeValue( "editFlag" );
         report.setEditFlag( getInteger( tmpStr, 1 ) );

         // report Plugin Flag
		 tmpStr = objectElement.getAttributeValue( "plugin" );
         report.setPlugin( getInteger( tmpStr, 10 ) );

         // report Display Order
		 tmpStr = objectElement.getAttributeValue( "displayOrder" );
         // The default order of 99999 differs from the group binder's default of 1.
         report.setDisplayOrder( getInteger( tmpStr, 99999 ) );


         // report group info
		 Element child = objectElement.getChild( "group" );
         
         // These defaults are used only when there is no group element. When the element is there
         // but an attribute is absent, the value is null and getString is given the same defaults.
         String gLocale = "en_US";
         // The default parent is the fourth entry of MxReportGroupManager.REPORTGROUP.
         String parent = MxReportGroupManager.REPORTGROUP[3];
         if( child != null ) {
             gLocale = child.getAttributeValue( "groupLocale" );
             parent = child.getAttributeValue( "parent" );
         }
         else {
             DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report Group Tag");
         }
         report.setGroupName( getString( parent, MxReportGroupManager.REPORTGROUP[3] ) );
         report.setGroupLocale( getString( gLocale, "en_US" ) );

         // report displayName
		 child = objectElement.getChild( "displayName" );
         if ( child != null ) 
		 {
			tmpStr = child.getText();
            // The display name is required. An empty text and a missing element both give code 41.
            if ( tmpStr == null || tmpStr.length() <= 0 ){
              // no empty string allowed for displayName
              DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: report displayName is null or empty" );
              throw new MxReportException( 41 );
            }
            report.setDisplayName( tmpStr );

            String localeStr;
            localeStr = child.getAttributeValue( "displayLocale" );
            report.setDisplayLocale( getString( localeStr, "en_US" ));    // default is US-English
         }
         else {
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report displayName Tag" );
            throw new MxReportException( 41 );
         }


         // report query
	     child = objectElement.getChild( "query" );
         // tmpStr still holds the display name here, already checked to be non-empty, so only a
         // missing query element leads to code 34.
         if ( child == null || tmpStr.length() <= 0 ){
              DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report query Tag" );
              throw new MxReportException( 34 );
         }
		 tmpStr = child.getText();
         // The element text is the query name. An empty text is rejected with the same code 34.
         if ( tmpStr == null || tmpStr.length() <= 0 ){
              DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: MxCollection or query Name is null or empty" );
              throw new MxReportException( 34 );
         }

         // query name
         report.setQueryName(tmpStr);

         // query type
		 tmpStr = child.getAttributeValue( "queryType" );
         report.setQueryType( getInteger( tmpStr, 0 ) );

         // query locale
         tmpStr = child.getAttributeValue( "queryLocale" );
         report.setQueryLocale( getString( tmpStr, "en_US" ) );


         //Item List which is the item id string

         boolean bItemIDList = false;
	     // The itemList text is kept as is, with item list type 2. It is the form that
	     // createObjectElement splits on commas into GUIDs.
	     child = objectElement.getChild( "itemList" );

         if( child != null )  {
            tmpStr = child.getText();

            if ( tmpStr != null && tmpStr.length() > 0 ){
              report.setItemList( tmpStr );
              report.setItemListType( 2 );
              bItemIDList = true;
            } else {
              DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: warnning - item ID list is null or empty (IM7 - 4.2 old version)" );
            }
         }
         else {
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report itemList Tag - still Ok" );
         }



         //Item name list
         int listSize = 0;
         // Starts true and is cleared only when there are no item children, so a single item child
         // is enough to pass the check below.
         boolean bItemNameList = true;
	     List itemList = objectElement.getChildren( "item" );
         if( itemList != null && (listSize = itemList.size()) > 0 ) {
            // Builds "view.col,view.col". For example, items (V,C1) and (V,C2) give "V.C1,V.C2".
            StringBuffer   itemName = new StringBuffer("");     // dbviewname.dbviewcolname,dbviewname.dbviewcolname,  ......
            for( int i = 0; i < listSize; i++ ){
               child = (Element)itemList.get(i);
               if( child != null ) {
			    String viewName = child.getAttributeValue( "viewName" );
				String colName  = child.getAttributeValue( "viewColName" );
                if( viewName != null && viewName.length() > 0 &&
                    colName  != null && colName.length() > 0
                  )  {
                    itemName.append(viewName);
                    itemName.append(".");
                    itemName.append(colName);
                    // The comma is skipped only after the last index, so the separators come out
                    // right as long as every item is valid.
                    if( i < listSize - 1 ) itemName.append(",");  // it is not a last one
                } else {
                    // Only a null viewName gives code 43. An empty viewName, or a missing or empty
                    // viewColName, gives code 44.
                    if( viewName == null ) {
                        DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: warnning - item dbViewName is null or empty." );
                        throw new MxReportException( 43 );
                    } else {
                        DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: warnning - item dbViewColName is null or empty." );
                        throw new MxReportException( 44 );
                    }
                }
            } else {
                DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: warnning - item Name list is null or empty." );
            }
		}
        // When item children exist, this name list with type 1 replaces any ID list set from
        // itemList above.
        report.setItemList( itemName.toString() );
        report.setItemListType( 1 );
        } else {
            bItemNameList = false;
        }

        // At least one of the two forms must be present, or the parse fails with code 33.
        if( !bItemNameList && !bItemIDList ){
            // neither an item name list nor an item ID list was given
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: item list is null or empty" );
            throw new MxReportException( 33 );
        }



         // report reportoption
         tmpStr = "0";
	     child = objectElement.getChild( "viewOption" );
         if( child != null ) {
            tmpStr = child.getText();      
         }
         else {
             DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report viewOption Tag" );
         }
		 report.setViewOption( getInteger( tmpStr, 0 ) );



         // report viewFormat
	     child = objectElement.getChild( "viewFormat" );
         if( child != null ) {
			tmpStr = child.getText();
         }
         else {
            // viewFormat is only read on import. A missing element gives the value 0.
            tmpStr = Integer.toString( 0 );
            DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report viewFormat Tag" );
         }
		 report.setViewFormat( getInteger( tmpStr, 0 ) );


         // privilege
	     child = objectElement.getChild( "privilege" );
         tmpStr = "0";
         if( child != null ) {
             tmpStr = child.getText();
         }
         else {
             DEBUG.log( DebugSubsystem.DEBUG_LEVEL_ERROR, "MxReportBinder: Missing Report privilege Tag" );
         }
         report.setPrivilege( getInteger( tmpStr, 0 ) );


         // completed the report object initialization

         return report;
    }

    /**
     * Returns 0 for null, empty or non-numeric input. For example, "42" gives 42 and "12a" gives
     * 0.
     */
    public int getValidReportId( String str ) {
        int nRet = 0;
        try {
            if( str != null && str.length() > 0 ) nRet = Integer.parseInt( str );
        }
        catch( NumberFormatException e ){
        }
        return nRet;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup surfaces as an
     * Error while DEBUG is initialised.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Has no initializer, so the value set while DEBUG is initialised above is not reset
     * afterwards.
     */
    static Class mxReportBinderClass;
}


// end of MxReportBinder.java
