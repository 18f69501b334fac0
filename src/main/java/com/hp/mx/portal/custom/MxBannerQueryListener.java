package com.hp.mx.portal.custom;

import com.hp.mx.core.foldermanager.QueryEnumerationProcessor;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * Code that runs when the banner page is created.
 */
public class MxBannerQueryListener implements QueryEnumerationProcessor {

  /**
   * Constructor.
   */
  public MxBannerQueryListener(MxUser user, String selection, MxLoginBean loginBean, JspWriter out) {
    myUser = user;
    mySelection = selection;
    myLoginBean = loginBean;
    myOut = out;
  }


  /**
   * This case is used by the banner page to decide what 
   * to do with queries of various types.
   *
   * @return false if the  folder should not be laid out,
   *         and true if it should.
   */
  public boolean processViewType( ViewCategory viewCat, boolean first ) {
    String viewType;
    if ( viewCat == null ) {
      return ( false );
    }

    // Folders named ToolsViews, EventViews and ClusterViews (any case) are never laid out in the
    // banner.
    viewType = viewCat.getViewName();
    if ( viewType.equalsIgnoreCase( "ToolsViews" ) ) {
      return ( false );
    } else if ( viewType.equalsIgnoreCase( "EventViews" ) ) {
      return ( false );
    } else if ( viewType.equalsIgnoreCase( "ClusterViews" ) ) {
      return ( false );
    }

      
    return ( true );
  }


  /**
   * Whether to process a class of queries.
   *
   * @return true unless the category is null
   */
  public boolean processViewClass( ViewCategory viewCat, boolean first ) {
    if ( viewCat == null ) {
      return ( false );
    }
    // Accept every class
    return ( true );
  }


  /**
   * Whether or not to process the sub-folder view tree
   *
   * @return true normally, false if the folder is a personal folder
   *         of another user, or if it is a first-level folder that is not public.
   */
  public boolean processViewCategory( ViewCategory viewCat, boolean first, int viewCount ) throws IOException { 
    if ( viewCat == null ) {
      return ( false );
    }

    // If it is a personal folder (type 3) but not the current user then continue on.
    if ( viewCat.getType() == ViewCategory.PRIVATE_TYPE &&
         viewCat.getUser().getKey() != myUser.getKey() ) {
      return ( false );
    } else if ( first && viewCat.getType() != ViewCategory.PUBLIC_TYPE ) {
      return ( false );
    }
 
    viewCat.getId().toString();
    String catText = viewCat.getDisplayName( myLoginBean.getLocale() );
    try {              
      // Category options take the running option number as their value, which processView also
      // advances, so values stay unique across categories and views.
      myOut.println( "<option value='" + (myOptionNum++) + "' class='list-category'>" +
                     escapeHtml( catText ) + "</option>" );
    } catch ( Throwable e ) {
      System.out.println( "myOut.println() failed " + e );
      e.printStackTrace();
    }
    return ( true ); 
  }

  /**
   * Writes an option element for a view, marked as selected when its id
   * matches the current selection.
   */
  public boolean processView( View view, boolean first ) throws IOException {
    if ( view == null ) {
      return ( false );
    }

    int viewInt = view.getViewTypeInt();
    // Type 3 views are left out but true is returned so enumeration continues; the option counter
    // is not advanced for them.
    if ( viewInt == 3 ) {
      // Views of this type are not listed
      return ( true );
    }
    myOptionNum++;
    int viewID = view.getViewId();
    String viewName = view.getDisplayName( myLoginBean.getLocale() );

    String viewType = view.getViewType();

    try{
      String value = "queryID=" + viewID + ",queryName=" + viewName + ",queryType=" + viewType;
      myOut.println( "<option " );
      // A selection that is missing or not an integer selects nothing.
      if ( isSelected( viewID ) ) {
        myOut.println( "selected " );
      }
      myOut.println( "value='" + escapeHtml( value ) + "' class='list-view'>" +
                     "&nbsp;&nbsp;&nbsp;" + escapeHtml( viewName ) + "</option>" );

    } catch ( Throwable e ) {
       System.out.println( "myOut.println() failed " + e );
       e.printStackTrace();
    }
    return ( true );  
  }


  /**
   * Strings without two consecutive spaces come back unchanged; otherwise every space, single ones
   * included, becomes &nbsp;.
   */
  public static String nbsp( String str )
  {
    if ( str == null || str.indexOf( "  " ) == -1 ) // Not a instance of 2 spaces
      return ( str );  

    StringBuffer sb = new StringBuffer( str.length() * 2 );
    for ( int i = 0; i < str.length(); i++ ) {
      char c = str.charAt( i );
      if ( c == ' ' ) {
        sb.append( "&nbsp;" );
      } else {
        sb.append( c );
      }
    }
    return ( sb.toString() );
  }


  // True when the current selection parses to the given view id.
  private boolean isSelected( int viewID )
  {
    try {
      return ( Integer.parseInt( mySelection ) == viewID );
    } catch ( NumberFormatException e ) {
      return ( false );
    }
  }


  // Escapes text for use in HTML content and quoted attribute values.
  private static String escapeHtml( String str )
  {
    if ( str == null )
      return ( str );

    StringBuffer sb = new StringBuffer( str.length() );
    for ( int i = 0; i < str.length(); i++ ) {
      char c = str.charAt( i );
      switch ( c ) {
        case '&':  sb.append( "&amp;" );  break;
        case '<':  sb.append( "&lt;" );   break;
        case '>':  sb.append( "&gt;" );   break;
        case '\'': sb.append( "&#39;" );  break;
        case '"':  sb.append( "&quot;" ); break;
        default:   sb.append( c );
      }
    }
    return ( sb.toString() );
  }

  
  private MxLoginBean myLoginBean = null;
  private JspWriter   myOut       = null;
  private int         myOptionNum = 0;
  private String      mySelection = null;
  private MxUser      myUser      = null;
}
