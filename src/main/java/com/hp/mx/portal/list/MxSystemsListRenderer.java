package com.hp.mx.portal.list;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.html.core.MxButtons;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Renders the HTML body of a systems or events list page, driven by request parameters that switch
 * sections off; the page scripts find the elements through the ID_ constants.
 */
public class MxSystemsListRenderer  {
    /**
     *  Systems List Renderer config elements.
     */
    public static final String ID_CUSTOMIZE_BUTTON = "ID_CUSTOMIZE_BUTTON";
    public static final String ID_APPLET_TABLE = "ID_APPLET_TABLE";
    public static final String ID_TOP_BUTTON_ROW = "ID_TOP_BUTTON_ROW";
    public static final String ID_SELECT_QUERY_ROW = "ID_SELECT_QUERY_ROW";
    public static final String ID_BOTTOM_BUTTON_ROW = "ID_BOTTOM_BUTTON_ROW";
	public static final String ID_TABLE_ELEMENT = "ID_TABLE_ELEMENT";
    public static final String ID_VIEW_AS_DROP_DOWN = "ID_VIEW_AS_DROP_DOWN";
    public static final String ID_SELECT_ALL_BUTTON = "ID_SELECT_ALL_BUTTON";
    public static final String ID_SAVE_AS_BUTTON = "ID_SAVE_AS_BUTTON";
    public static final String ID_DELETE_BUTTON = "ID_DELETE_BUTTON";
    public static final String ID_PRINT_BUTTON = "ID_PRINT_BUTTON";
    public static final String ID_SELECT_QUERY = "ID_SELECT_QUERY";
    public static final String ID_RESULT_SPACE = "resultSpace";
    public static final String ID_TABLE_ACTION_IFRAME = "ID_TABLE_ACTION_IFRAME";
    public static final String ID_AUTO_UPDATE_IFRAME = "ID_AUTO_UPDATE_IFRAME";
    public static final String ID_STATUS_SUMMARY_PANEL = "ID_STATUS_SUMMARY_PANEL";
    public static final String ID_EDIT_EVENT_SPACE = "ID_EDIT_EVENT_SPACE";
    public static final String ID_CLEAR_BUTTON = "ID_CLEAR_BUTTON";
    public static final String ID_ASSIGN_TO_BUTTON = "ID_ASSIGN_TO_BUTTON";
    public static final String ID_ENTER_COMMENT = "ID_ENTER_COMMENT";
    public static final String ID_UNLOAD_IFRAME = "ID_UNLOAD_IFRAME";

    public boolean m_bHasDeletePriv = false;
	public boolean m_bSuppressCustomize = false;
	public boolean m_bSuppressViewAs = false;
	public boolean m_bSuppressInteractionButtons = false;
	public boolean m_bSuppressSaveAs = false;
	public boolean m_bSelectionOnly = false;
	public boolean m_bEnableBigPictureView = false;
	public boolean m_bIsForCollection = false;
	public boolean m_bIsEventList = false;
	public boolean m_bHasEventModPriv = false;
	public String m_szBigPictureViewParam = null;
	public MxResourceBean m_ResourceBean = null;

	 /**
     *   Query and collection info, if one is passed in
     */
	private String m_QueryName = null;
	private boolean  m_bIsForSvcGuard = false;
	private MxCollection m_Collection = null;
 	private Query m_Query = null;
				
	/**
	* Holds the jsp writer object.
	*
	* @see #MxSystemsListRenderer( HttpServletRequest request, HttpServletResponse response, MxLoginBean loginBean, 		JspWriter out, boolean bIsEventList)
	*/
	protected JspWriter m_out = null;

	/**
	* Holds the MxLoginBean object.
	*
	* @see #MxSystemsListRenderer( HttpServletRequest request, HttpServletResponse response, MxLoginBean loginBean, 		JspWriter out, boolean bIsEventList)
	*/
	protected MxLoginBean m_loginBean = null;

	/**
	* Holds the HTTP request object.

	* @see #MxSystemsListRenderer( HttpServletRequest request, HttpServletResponse response, MxLoginBean loginBean, 		JspWriter out, boolean bIsEventList)
	*/
	protected HttpServletRequest m_request = null;

	/**
	* Holds the HTTP response object.
	*
	* @see #MxSystemsListRenderer( HttpServletRequest request, HttpServletResponse response, MxLoginBean loginBean, 		JspWriter out, boolean bIsEventList)
	*/
	protected HttpServletResponse m_response = null;
	
	/**
     * Ctor
     *
     * @param request The HttpServletRequest
     * @param response The HttpServletResponse
     * @param loginBean  The MxLoginBean
     * @param out the MxSystemsList JspWriter
	 * @param bIsEventList Is the underneath list an Event List?
    */
	public MxSystemsListRenderer(HttpServletRequest request, HttpServletResponse response, MxLoginBean loginBean, JspWriter	out, boolean bIsEventList ) {
		m_request = request;
		m_response = response;
		m_loginBean = loginBean;
		m_bIsEventList = bIsEventList;
		m_out = out;

		// Delete on the systems list is gated on node modification, not on a separate delete
		// privilege.
		m_bHasDeletePriv = m_loginBean.getMxUser().getPrivilege().hasPrivilege( MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);

		// A flag is set whenever the parameter is present, whatever its value;
		// "suppressCustomize=false" still suppresses.
		m_bSuppressCustomize = isParameterPresent("suppressCustomize");
		m_bSuppressViewAs = isParameterPresent("suppressViewAs" );
		m_bSuppressInteractionButtons = isParameterPresent("suppressInteractionButtons" );
		m_bSuppressSaveAs = isParameterPresent("suppressSaveAs");
		m_bSelectionOnly = isParameterPresent("selectionOnly");
		m_bEnableBigPictureView = isParameterPresent("BigPictureView");
		// Kept as text because dumpViewAsBPV parses it as an integer; a value that is not a number
		// throws there, not here.
		m_szBigPictureViewParam = request.getParameter("BigPictureView");
		m_bIsForSvcGuard = isParameterPresent("SvcGuardView");
		m_bIsForCollection = isParameterPresent("collectionLUID");

		// Unlike the delete check, this one asks the user object directly rather than its
		// privilege set.
		m_bHasEventModPriv = m_loginBean.getMxUser().hasPrivilege( MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);
		// Event lists read their strings from the "ViewEvents" bundle, which is why the events
		// code uses getString with "ViewEvents." keys.
		if (m_bIsEventList)
			m_ResourceBean = new MxResourceBean(m_loginBean.getLocale(), "ViewEvents");
		else
			m_ResourceBean = new MxResourceBean(m_loginBean.getLocale(), "com.hp.mx.portal.applet.view.WbemViewLoader");
	}
	
	/**
    * Set the view id. Will need to retrive the associated Query object
    * to do other operations such as set the Table Def Data
    *
    * @param viewId The view Id
	* Note: This is very expensive. Should not call even if not use display name later
    */
	public void setViewId( java.lang.Integer viewId)
	{
		try
		{
			// A failed lookup is only logged, so m_Query and m_QueryName may stay null and the
			// select-query row is then left out.
			m_Query = m_loginBean.getQueryClient().getQuery( viewId.intValue());
			// An explicit display name in the request wins over the query's own localized name.
			m_QueryName = m_request.getParameter( "queryDisplayName" );
			if ( null == m_QueryName)
				m_QueryName = m_Query.getDisplayName( m_loginBean.getLocale());
		}
		catch (Exception ex)
		{
			System.out.println( "Unable to get the Query from the query client" );
			System.out.println( ex );
		}
    }
	
	/**
    * Sets the collection's LUID, will need ot retrieve the collection object
    *
    * @param cLUID The collection's LUID
	* Note: This is very expensive. Should not call even if not use display name later
    */
    public void setCollectionLUID( String cLUID )
    {
		try
		{	
			// The LUID must be a decimal long; a parse failure lands in the catch and leaves the
			// collection null.
			m_Collection = m_loginBean.getCollectionClient().getCollection( new MxObjectID( new MxGUID(Long.parseLong( cLUID )) ));
			// A collection name replaces any query name set earlier, so the later setter wins.
			m_QueryName = m_Collection.getDisplayName( m_loginBean.getLocale());
		}
		catch (Exception ex)
		{
			System.out.println( "Unable to get the Collection from the collection client" );
			System.out.println( ex );
		}
    }

	/**
    * Sets the query's displayName
    *
    * @param szName The query's display name
    */
   public void setQueryName( String  szName )
    {
		m_QueryName = szName;
    }

	public void dumpWholeSystemsListPage() throws IOException, ServletException
	{
		// The body handlers call page functions that the surrounding page must define.
		m_out.println( "<BODY class='body-flush-fit-scrolling' onLoad='myOnLoad()' onResize='myOnResize()' onUnload='myOnUnload()'>" );
		
		// Output order is page layout order: top row, select-query row, table, buttons, then
		// hidden iframes.
		dumpTopElements();
		dumpSelectQuery();
		dumpMxTable();
		dumpActionButtons();
		dumpIframes();
	}

	public void dumpViewAsBPV() throws IOException
	{
		// Writes script statements, not markup, so callers must place it inside a script block.
		if ( !m_bEnableBigPictureView)
			return;

				// Bring up the BPV (drill down tool) from inside the workspace
		MxDrillDown drillDown =  new MxDrillDown();
		// Throws NumberFormatException if the BigPictureView value is not an integer.
		drillDown.searchForDrillDownTool( m_loginBean,
											new Integer( m_szBigPictureViewParam).intValue(),
												"DrillDownType-DeviceName" );

		if (drillDown.drillDownToolFound())
		{
			String szDrillDownURL = drillDown.getTheDrillDownURL();
			m_out.println( "var szTitle = MxPortalWorkspaceGetTitleHtml();");
			// The URL is inserted inside a double-quoted script string without escaping.
			m_out.println( "MxPortalWorkspaceCreateUrl(szTitle, \"" + szDrillDownURL + "\");" );
		}
	}

	/**
	* Returns true if the current login has delete  permission.
	*
	* @return boolean contains the the permission true or false if not.
	*/
	public boolean hasDeletePrivilege() {
		return m_bHasDeletePriv;
	}

	/**
	 * The first two frames have zero height, and the three action frames are hidden with zero
	 * size; all of them serve as request targets rather than visible content.
	 */
	private void dumpIframes()throws IOException
	{	// Dump the iframe for editing events
		m_out.print("<iframe id='" + ID_EDIT_EVENT_SPACE + "' name='" + ID_EDIT_EVENT_SPACE + "' ");
		m_out.println("src='EmptyFrame.jsp' width='100%' height='0' frameborder='0'></iframe>");
				// Dump the iframe for viewing search results
		m_out.print( "<iframe id='" + ID_RESULT_SPACE + "' name='" + ID_RESULT_SPACE + "' ");
        m_out.println( "src='EmptyFrame.jsp' width='100%' height='0' frameborder='0'></iframe>" );

				// Dump the iframes for handling Table actions
		m_out.print ("<iframe id='" + ID_TABLE_ACTION_IFRAME + "' name='" + ID_TABLE_ACTION_IFRAME + "' ");
        m_out.print ("style='position:relative; visibility:hidden; width:0; height:0' ");
        m_out.print ("src='/mxportal/home/MxBlank.html'></iframe>");
        m_out.print ("<iframe id='" + ID_AUTO_UPDATE_IFRAME + "' name='" + ID_AUTO_UPDATE_IFRAME + "' ");
        m_out.print ("style='position:relative; visibility:hidden; width:0; height:0' ");
        m_out.print ("src='/mxportal/home/MxBlank.html'></iframe>");
        m_out.print ("<iframe id='" + ID_UNLOAD_IFRAME + "' name='" + ID_UNLOAD_IFRAME + "' ");
        m_out.print ("style='position:relative; visibility:hidden; width:0; height:0' ");
        m_out.print ("src='/mxportal/home/MxBlank.html'></iframe>");

   }

	// This requires the whole parameter
	private boolean isParameterPresent( String szParamName )
	{
		String szParamVal = m_request.getParameter(szParamName);
		// An empty value still counts as present.
		if( szParamVal != null ) return true;
		return false;
	}

	// Escapes HTML special characters; null stays null
	private static String escapeHtml( String szText )
	{
		if ( szText == null )
			return null;
		// For example, a&"b becomes a&amp;&quot;b; the ampersand is handled like any other listed
		// character, so the output is escaped once.
		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < szText.length(); i++ )
		{
			char c = szText.charAt(i);
			switch ( c )
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	private void dumpTopElements() throws IOException {
 		//	first row is for SV|Customize with spaces in both ends
 			//The whole row could be hided off
		if ( !m_bIsEventList && m_bSuppressViewAs && m_bSuppressCustomize)
				return;

		m_out.println( "<table id='" + ID_TOP_BUTTON_ROW + "' width='100%' border='0' cellspacing='0' cellpadding='0' style='padding:6px 6px 0px 6px'>" );
		m_out.println( "<tr>" );

		m_out.println( "<td valign='center' align='left'>" );
		if ( m_bIsEventList )
		{	m_out.println("<label id='HowToViewEventDetails'>"
							+ m_ResourceBean.getString("ViewEvents.HowToViewEventDetails") + "</label>" );
			m_out.println( "</td>" );
		}
		else
		{
			if (!m_bSuppressViewAs)
			{
				m_out.println(m_ResourceBean.get("viewasdropdown.title") + ":&nbsp;");
				m_out.print  ("<select name='" + ID_VIEW_AS_DROP_DOWN + "' id='" + ID_VIEW_AS_DROP_DOWN + "'");
				// Starts disabled; page script is expected to enable it after loading.
				m_out.print  ("onChange='" + "viewAsDropDownClicked()" + "' disabled>" );
				m_out.println("<option selected='selected' value='list'>"+ m_ResourceBean.get("viewasdropdown.table")+ "</option>");
				m_out.println("<option value='icon'>"+ m_ResourceBean.get("viewasdropdown.icon")+ "</option>");
				m_out.println("<option value='tree'>"+ m_ResourceBean.get("viewasdropdown.tree")+"</option>");
				
				// The picture view option is never offered in the service-guard view.
				if ( m_bEnableBigPictureView &&  !m_bIsForSvcGuard)
					m_out.println("<option value='BPV'>"+ m_ResourceBean.get("viewasdropdown.picture")+"</option>");
				m_out.println( "</select>" );
			}
			m_out.println("</td>" );
		}

		if ( !m_bSuppressCustomize )
		{
			m_out.println( "<td valign='center' align='right'>" );
			m_out.println( "<span name='" + ID_CUSTOMIZE_BUTTON + "' id='" + ID_CUSTOMIZE_BUTTON + "'></span>");
			m_out.println("</td>" );
		}

		m_out.println( "</tr></table>" );
		
	}

	private void dumpSelectQuery() throws IOException
	{
		// The row needs a name to show and is hidden for selection-only pages, big picture view
		// and event lists; when customize is suppressed, a collection is still enough to show it.
		if ( !m_bIsEventList &&
				!m_bSelectionOnly && 
					( !m_bSuppressCustomize || m_Collection != null) &&
						( m_QueryName != null || m_Collection != null) &&
								!m_bEnableBigPictureView)
		{
			m_out.println( "<div id='" + ID_SELECT_QUERY_ROW + "' style='padding:6px 6px 0px 6px'>" );
			m_out.println( "<input type='checkbox' name='" + ID_SELECT_QUERY + 
												"' id='" + ID_SELECT_QUERY + "' onClick='selectQuery()' " + 
												" value='ON' unchecked >");
			m_out.println( m_ResourceBean.getString("selectquery.part1")
							+ " \"" + escapeHtml( m_QueryName ) + "\" "
							+ m_ResourceBean.getString("selectquery.part2") );
			m_out.println( "</div>");
		}
	}


	////////////////////////////////////////////////////
	//
	// Dump the MxTable row
	private void dumpMxTable() throws IOException, ServletException
	{
		m_out.println( "<div id='" + ID_TABLE_ELEMENT + "' style='padding:6px 6px 0px 6px'>" );
		// The false flag means the writer is not flushed before the include, keeping the div and
		// the included table in order.
		JspRuntimeLibrary.include( m_request, m_response, "ViewsLoader.jsp", m_out, false);
	    m_out.println( "</div>");
	}
    
	////////////////////////////////////////////////////
	//
 	//	Dump the buttons for Systems List or Events List
 	private void dumpActionButtons()  throws IOException
 	{
		if ( m_bIsEventList )
			dumpEventsListButtons();
		else
			dumpSystemsListButtons();
	}

	private void dumpSystemsListButtons() throws IOException
	{
		// for SaveSelectionAs buttons
		if (	m_bSuppressSaveAs && m_bSuppressInteractionButtons )
			return;

		MxButtons buttons = new MxButtons();
		//	set padding
		buttons.setId( ID_BOTTOM_BUTTON_ROW);
		buttons.setPadding( new int[] { 6,6,6,6 } );

		// Save selection as
		if ( !m_bSuppressSaveAs)
		{
			MxTag saveAsBtnTag = new MxDefaultTag( ID_SAVE_AS_BUTTON, m_ResourceBean.get("SaveSelectionAs"), "saveSelectionButtonClicked()");
			// All action buttons start disabled until a selection enables them.
			saveAsBtnTag.setAttr("disabled", "true");
			buttons.addMxTag(saveAsBtnTag);
		}

		if ( !m_bSuppressInteractionButtons )
		{
			// Print is always offered when interaction buttons are shown; delete needs the node
			// privilege.
			if ( m_bHasDeletePriv)
			{
				MxTag deleteBtnTag = new MxDefaultTag( ID_DELETE_BUTTON, m_ResourceBean.get("Delete"), "deleteButtonClicked()");
				deleteBtnTag.setAttr("disabled", "true");
				buttons.addMxTag( deleteBtnTag );
			}

			MxTag printBtnTag = new MxDefaultTag( ID_PRINT_BUTTON, m_ResourceBean.get("Print"), "printButtonClicked()");
			printBtnTag.setAttr("disabled", "true");
			buttons.addMxTag(printBtnTag);
		}

		buttons.dumpButtons(m_out);

	}

	private void dumpEventsListButtons() throws IOException
	{
		// Unlike the systems list, save-as does not apply here; suppressing interaction removes
		// the whole row.
		if(m_bSuppressInteractionButtons)
			return;

		MxButtons buttons = new MxButtons();
		buttons.setId( ID_BOTTOM_BUTTON_ROW );
		buttons.setPadding( new int[] { 6,6,6,6 } );

        // Users without event modification still get the print button alone.
        if( m_bHasEventModPriv ) {
            MxTag clearBtnTag = new MxDefaultTag(ID_CLEAR_BUTTON, m_ResourceBean.getString("ViewEvents.ButtonClear"), "clearEvents()");
            MxTag deleteBtnTag = new MxDefaultTag(ID_DELETE_BUTTON, m_ResourceBean.getString("ViewEvents.ButtonDelete"), "deleteEvents()");
            MxTag assignBtnTag = new MxDefaultTag(ID_ASSIGN_TO_BUTTON, m_ResourceBean.getString("ViewEvents.ButtonAssignTo"), "assignEvents()");
            MxTag commentsBtnTag = new MxDefaultTag(ID_ENTER_COMMENT, m_ResourceBean.getString("ViewEvents.ButtonEnterComments"), "enterEventComments()");

            // All buttons start disabled.
            clearBtnTag.setAttr("disabled", "true");
            deleteBtnTag.setAttr("disabled", "true");
            assignBtnTag.setAttr("disabled", "true");
            commentsBtnTag.setAttr("disabled", "true");

            buttons.addMxTag(clearBtnTag);
            buttons.addMxTag(deleteBtnTag);
            buttons.addMxTag(assignBtnTag);
            buttons.addMxTag(commentsBtnTag);
        }

        MxTag printBtnTag = new MxDefaultTag( ID_PRINT_BUTTON, m_ResourceBean.getString("ViewEvents.ButtonViewPrintableReport"), "printButtonClicked()");
        printBtnTag.setAttr("disabled", "true");
        buttons.addMxTag(printBtnTag);

        buttons.dumpButtons(m_out);
    }

}
