/*
 * Turns the portal layout held as a JDOM document in MxPortalBean into HTML and JavaScript written
 * to a JspWriter. The public entry points first store the writer, and where given the request,
 * response and login bean, in instance fields, then walk the document. The outer page gets a
 * script block, the banner include and the main iframe. The frameset gets one frame per panel
 * element under body, and each frame reloads the inner page with its panel index. dumpPanel walks
 * that panel's child regions and writes user info, the manage menu, JSP includes or titled windows
 * whose iframes carry their URL in an mxsrc attribute. Because the helpers read the shared fields,
 * one instance must not serve two requests at once, and the static title helpers must run as part
 * one, two and three, since each opens cells the next one closes.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.html.core.MxButton;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxLink;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Renders the Mx portal.
 */
public class MxPortalRender {
	// handy constants for portal control functions:
	public final static String ID_MANAGE_MENU              = "ID_MANAGE_MENU";
	public final static String ID_MANAGE_MENU_FRAME        = "ID_MANAGE_MENU_FRAME";
	public final static String ID_PORTAL_TITLE             = "ID_PORTAL_TITLE";
	public final static String ID_PORTAL_SUBTITLE          = "ID_PORTAL_SUBTITLE";
	public final static String ID_SNAP_OFF_WORKSPACE       = "ID_SNAP_OFF_WORKSPACE";
	/**
	 * dumpJspInclude writes the matching element id itself as the literal "ID_COLLAPSED_" plus the
	 * include name, so that id has an underscore between this prefix and the name.
	 */
	public final static String ID_COLLAPSED                = "ID_COLLAPSED"; // + panel id

	/**
	 * These four fields are null until an entry point sets them, and the protected helpers
	 * dereference them without checks. dumpFrameSet and dumpHiddenFrameScript set only m_out, and
	 * their paths read no other field.
	 */
	protected JspWriter            m_out                   = null;
	protected HttpServletRequest   m_request               = null;
	protected HttpServletResponse  m_response              = null;
	protected MxLoginBean          m_loginBean             = null;

	/**
	 * Writes the two portal stylesheet links and then the button styles, so it belongs inside the
	 * page head, before any portal markup.
	 */
	public static void dumpHeadContent(JspWriter out) throws IOException {
		out.println("<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxPortalEx.css'>");
		out.println("<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxMessageBox.css'>");
		MxButton.dumpHeadContent(out);
	}

	/**
	 * Renders the Mx portal.
	 * @param loginBean MxLoginBean information for this instance of the portal
	 * @param request servlet request
	 * @param response servlet response object
	 * @param out Writer object 
	 * @throws IOException
	 * @throws ServletException
	 */
	public void dumpPortal(MxPortalBean portalBean,
			               MxLoginBean loginBean,
			               HttpServletRequest request,
			               HttpServletResponse response,
					       JspWriter out) throws IOException, ServletException {
		// The fields must be set before any helper runs, because every dump method below writes
		// through m_out and several read m_loginBean or m_request.
		m_loginBean = loginBean;
		m_request   = request;
		m_response  = response;
		m_out       = out;
		// A bean without a document produces no output at all, not even the script block.
		Document doc = portalBean.getDocument();
		if (doc != null) {
			Element root = doc.getRootElement();
			// The script block comes first, so szWorkspaceId and szWorkspaceHelpUrl already exist
			// when later markup, such as the manage menu script, reads them.
			dumpJavaScriptBlock(root, false);
			dumpBanner(root);
			dumpMainIframe();
		}
	}
	/**
	 * iPanel is the zero-based index among body children named panel. Other elements are not
	 * counted, and index 1 also gets the inner script block.
	 */
	public void dumpPanel(int iPanel,
			              MxPortalBean portalBean,
			              MxLoginBean loginBean,
			              HttpServletRequest request,
		                  HttpServletResponse response,
			              JspWriter out) throws IOException, ServletException {
		m_loginBean = loginBean;
		m_request   = request;
		m_response  = response;
		m_out       = out;
		Document doc = portalBean.getDocument();
		if (doc != null) {
			Element root = doc.getRootElement();
			processPanelByIndex(root, iPanel);
		}
	}
	/**
	 * Only the writer is stored, because the frameset path reads just the document and m_out.
	 */
	public void dumpFrameSet(MxPortalBean portalBean, JspWriter out) throws IOException
	{
		m_out = out;
		Document doc = portalBean.getDocument();
		if (doc != null) {
			Element root = doc.getRootElement();
			dumpFrameSet(root);
		}
	}
	public void dumpHiddenFrameScript(String szVar,
			                          MxPortalBean portalBean,
				                      JspWriter out) throws IOException
	{
		m_out = out;
		Document doc = portalBean.getDocument();
		if (doc != null) {
			Element root = doc.getRootElement();
			dumpHiddenFrameScript(root, szVar);
		}
	}
	/**
	 * The fallback name is returned only when there is no document. A document without a
	 * hidden-frame element yields the empty string from the helper instead.
	 */
	public String getHiddenFrameName(MxPortalBean portalBean)
	{
		String szName = "id_set_from_portal_xml";
		Document doc  = portalBean.getDocument();
		if (doc != null) {
			Element root = doc.getRootElement();
			szName = getHiddenFrameName(root);
		}
		return szName;
	}
	/**
	 * Assembles a URL from a URL base and a parameter to append.
	 * @param szUrl the URL base
	 * @param param parameter to append
	 * @return URL with parameter appended
	 */
	public static String addUrlParam(String szUrl, String param)
	{
		// A null parameter returns the base unchanged. The base itself must not be null, because
		// indexOf is called on it.
		if (param == null) {
			return szUrl;
		}
		String ch = "?";
		// Picks the separator from the base: "help.jsp" with "topic=x" gives "help.jsp?topic=x",
		// while "help.jsp?a=1" gives "help.jsp?a=1&topic=x".
		if (szUrl.indexOf('?') > 0) {
			ch = "&";
		}
		return szUrl + ch + param;
	}

	/**
	 * An absent attribute yields bDefault. A present one is true only when its value equals "true"
	 * exactly, so "TRUE" or "yes" count as false even when the default is true.
	 */
	protected static boolean isAttribute(Element e, String szAttr, boolean bDefault)
	{
		Attribute a = e.getAttribute(szAttr);
		if (a == null) {
			return bDefault;
		}
		return a.getValue().equals(Boolean.TRUE.toString());
	}
	/**
	 * A src or title starting with '@' is a key into the "MxPortal" resource bundle for the login
	 * locale. Both values must be non-empty when present, because their first character is read.
	 */
	protected String getWindowControl(Element e, String szType, String szWinId)
	{
		String szGif = e.getAttributeValue("src");
		if (szGif != null && szGif.charAt(0) == '@') {
			MxResourceBean rb =
				new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
			szGif = rb.get(szGif.substring(1));
		}
		String szTitle = e.getAttributeValue("title");
		if (szTitle != null && szTitle.charAt(0) == '@') {
			MxResourceBean rb =
				new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
			szTitle = rb.get(szTitle.substring(1));
		}
		// Without a src the control is not drawn. The cell's click calls MxPortalWindowAction with
		// the window id and control type, and the title goes into the markup as it is.
		if (szGif != null) {
			String szAction = "MxPortalWindowAction('" + szWinId + "', " +
			                  "'" + szType + "')";
			return "<td class='window-title-row'>" +
			    "<img onclick=\"" + szAction + "\" border=0 src='" + "/mxportal" + "/images/" + szGif + "' title='" + szTitle + "'>" +
			    "</td>";
		} else {
			return "";
		}
	}
	/**
	 * Writes only the first child whose type matches, so duplicate controls of one type are
	 * ignored. Every control child must carry a type attribute, because getAttribute is
	 * dereferenced directly.
	 */
	protected void dumpControlAsNeeded(List list, String szType, String szWinId)
		throws IOException
	{
		ListIterator iter = list.listIterator();
		while (iter.hasNext()) {
			Element e = (Element) iter.next();
			if (e.getAttribute("type").getValue().equals(szType)) {
				m_out.println(getWindowControl(e, szType, szWinId));
				break;
			}
		}
	}
	/**
	 * The output order is fixed as promote, demote, shrink, expand, close, whatever order the
	 * document uses. Control types outside this set produce no icon here.
	 */
	protected void dumpControlsInOrder(Element e, String szWinId)
		throws IOException
	{
		List list = e.getChildren("control");
		// dump controls in order:
		dumpControlAsNeeded(list, "promote", szWinId);
		dumpControlAsNeeded(list, "demote", szWinId);
		dumpControlAsNeeded(list, "shrink", szWinId);
		dumpControlAsNeeded(list, "expand", szWinId);
		dumpControlAsNeeded(list, "close", szWinId);
	}
	/**
	 * Reports whether any control child has this type. Like the dump loops, it needs a type
	 * attribute on every control child.
	 */
	protected static boolean checkForControl(Element e, String szType)
		throws IOException
	{
		List list = e.getChildren("control");
		ListIterator iter = list.listIterator();
		while (iter.hasNext()) {
			Element eChild = (Element) iter.next();
			if (eChild.getAttribute("type").getValue().equals(szType)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * When bInnerTable is true, the rows go into the caller's open table. When it is false, they
	 * get their own full-width table. Nothing is written when show-title is false or there is no
	 * title child.
	 */
	protected void dumpTitleLeft(Element e, String szId, boolean bInnerTable)
		throws IOException
	{
		if (!isAttribute(e, "show-title", true)) {
			return;
		}
		String szTitle = e.getChildText("title");
		if (szTitle == null) {
			return;
		}
		szTitle = szTitle.trim();
		// The trimmed title must be non-empty because its first character is read. A leading '@'
		// turns the rest into a resource key.
		if (szTitle.charAt(0) == '@') {
			MxResourceBean rb =
				new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
			szTitle = rb.get(szTitle.substring(1));
		}
		if (!bInnerTable) {
			m_out.println("<table border='0' cellpadding='0' cellspacing='0' width='100%'>");
		}
		// The cell id TITLE_ plus the window id lets page script address the title row of a given
		// window.
		m_out.println("<tr><td id='TITLE_"+szId+"'>");
		m_out.println("<table border='0' cellpadding='1' cellspacing='0' width='100%'>");
		m_out.println("<tr>");
		m_out.println("<td class='window-title-row' width='100%'>&nbsp;" +
				MxHtmlUtil.encodeHtmlEntities(szTitle.trim()) +
				"</td>");
		dumpControlsInOrder(e, szId);
		m_out.println("</tr>");
		m_out.println("</table>");
		m_out.println("</td></tr>");
		// The selection summary row, when enabled, goes directly under the title row in the same
		// table.
		dumpNodeCountAsNeeded(e, szId, true);
		if (!bInnerTable) {
			m_out.println("</table>");
		}
	}
	/**
	 * Returns an HTML definition of a streamlined link for a window control.
	 * @param e the Element that defines this control 
	 * @param szType the control type
	 * @param szWinId the ID for this window
	 * @return the html for the streamlined link
	 */
	protected static String getWindowControlLink(Element e, String szType, String szWinId )
	{
		// NOTE: This assumes that title is already resource-bundle substituted
		// as necessary before being passed in here.
		String szTitle = e.getAttributeValue( "title" );
		// The title goes into the link text unencoded, and the href calls the same
		// MxPortalWindowAction as the icon controls in getWindowControl.
		String szAction = "javascript:MxPortalWindowAction('" + szWinId + "', " +
		                  "'" + szType + "')";
		return ( "<a href=\"" + szAction + "\">" + szTitle + "</a>" );
	}

	/**
	 * Finds a property control element having the given type, and formats it
	 * as an html link, if found.
	 * @param list a nodelist of property-control elements
	 * @param szType a control type (promote, demote, snap-off, etc.)
	 * @param szWinId a window name
	 * @param bFirst if true, don't output a &lt;BR&gt; before this control
	 * @return bFirst, if control was not found; false otherwise
	 * @throws IOException
	 */
	protected boolean dumpControlLinksAsNeeded( List list, String szType, String szWinId, boolean bFirst )
		throws IOException
	{
		//each list element is a property-control element; find the first instance having type szType
		ListIterator iter = list.listIterator();
		// Matching stops at the first element of the type, so at most one link per type is
		// written.
		while ( iter != null && iter.hasNext() )
		{
			//examine each child of the node set; if it matches the type parameter, process it:
			Element e = (Element) iter.next();
			if ( e.getAttribute( "type" ).getValue().equals( szType ) )
			{
				//insert <br> as a separator if this is not the first control to be output
				if ( ! bFirst )
				{
					m_out.println( "<br>" );
				}
				m_out.println( getWindowControlLink( e, szType, szWinId ) );
				// Returning false tells the caller that something has been written. For example,
				// with no promote but with demote and snap-off controls, demote gets no br and
				// snap-off is preceded by one.
				return false;	//output the control we found, indicate that it is not the first
			}
		}
		return bFirst;
	}
	/**
	 * The bFirst value is threaded through the calls, so a br goes only between links that were
	 * actually written, in the order promote, demote, snap-off.
	 */
	protected void dumpControlLinksInOrder(Element e, String szWinId)
		throws IOException
	{
		List list = e.getChildren("control");
		// dump controls in order:
		boolean bFirst = true;
		bFirst = dumpControlLinksAsNeeded(list, "promote", szWinId, bFirst);
		bFirst = dumpControlLinksAsNeeded(list, "demote", szWinId, bFirst);
		bFirst = dumpControlLinksAsNeeded(list, "snap-off", szWinId, bFirst);
	}
	/**
	 * The selection summary wins when show-selections is true. Otherwise a non-empty description
	 * is formatted through the "title.description" resource. An empty or missing description falls
	 * back to the plain subtitle, and with neither nothing is written.
	 */
	protected void dumpSubtitle(Element e, String szId) throws IOException
	{
		if (!dumpNodeCountAsNeeded(e, szId, false)) {
			String szDescription = e.getChildText("description");
			if (szDescription != null && szDescription.length() > 0) {
				MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
				m_out.println(rb.getPlusOne("title.description", MxHtmlUtil.encodeHtmlEntities(szDescription)));
			} else {
				String szSubTitle = e.getChildText("subtitle");
				if (szSubTitle != null) {
					m_out.println(MxHtmlUtil.encodeHtmlEntities(szSubTitle));
				}
			}
		}
	}
	/**
	 * Builds the right-hand title block by calling the three static title parts around the control
	 * links and the subtitle. That block only closes correctly if all three parts run.
	 */
	protected void dumpTitleRight(Element e, String szId)
		throws IOException
	{
		if (!isAttribute(e, "show-title", true)) {
			return;
		}
		String szTitle = e.getChildText("title");
		if (szTitle != null) {
			szTitle = MxHtmlUtil.encodeHtmlEntities(szTitle.trim());
		}
		dumpTitlePartOne(szTitle, m_out);
		dumpControlLinksInOrder(e, szId);
		dumpTitlePartTwo(m_out);
		dumpSubtitle(e, szId);
		dumpTitlePartThree(m_out);
	}
	/**
	 * Starts from the help mapper URL with topic=help_unavailable. The text of the first control
	 * of type help overrides it as it stands, untrimmed, and a null element keeps the default.
	 */
	protected static String determineHelpUrl(Element eWorkspace)
	{
		String szHelpUrl =
				addUrlParam(MxActionMgr.getStaticHelpMapperUrl(),
			            		"topic=help_unavailable");
		if (eWorkspace != null) {
			List list = eWorkspace.getChildren("control");
			ListIterator iter = list.listIterator();
			while (iter.hasNext()) {
				Element e = (Element) iter.next();
				if (e.getAttribute("type").getValue().equals("help")) {
					szHelpUrl = e.getText();
					break;
				}
			}
		}
		return szHelpUrl;
	}
	/**
	 * For example, with frame id FRAME_w1 and minimum 50, mousedown becomes windowDragStart(this,
	 * "FRAME_w1", event, 50, 2). szMin is inserted as a bare script value, so it must be numeric
	 * text.
	 */
	protected static String getMouseSizingEvents(String szWinId,
			                                     String szId,
		                                         String szMin)
	{
		String s = "";
		s += " onmousedown='windowDragStart(this, \"" + szId + "\", event, " + szMin + ", " + 2 + ")'";
		s += " onmousemove='windowDragMove(event, " + szMin + ")'";
		s += " onmouseup='windowDragEnd(this, \"" + szWinId + "\")'";
		return s;
	}
	/**
	 * Chooses the workspace window first and falls back to the devices window. With neither, the
	 * id is empty. When bInner is true, the same values are also copied onto the window object
	 * that p_MxPortalGetWindow returns, if there is one.
	 */
	protected void dumpJavaScriptBlock(Element root, boolean bInner) throws IOException
	{
		Element eWorkspace = MxPortalBean.findElement(root, "window", "is-workspace", "true");
		// This method never sets bNeedWarning, so the script always gets false.
		boolean bNeedWarning = false;
		String szWorkspaceId = "";
		if (eWorkspace != null) {
			// The chosen window element must have a name attribute, because its value is read
			// directly.
			szWorkspaceId = eWorkspace.getAttribute("name").getValue();
		} else {
			Element eDevices = MxPortalBean.findElement(root, "window", "is-devices", "true");
			if (eDevices != null) {
				szWorkspaceId = eDevices.getAttribute("name").getValue();
			}
		}
		m_out.println("<script language='JavaScript' type='text/javascript'>");
		m_out.println("var bNeedSetAsideWarning=" + bNeedWarning + ";");
		m_out.println("var szWorkspaceId='" + szWorkspaceId + "';");
		// The help URL is taken only from the workspace element. When the devices window was
		// chosen instead, eWorkspace is null and the default help URL is written.
		m_out.println("var szWorkspaceHelpUrl='" + determineHelpUrl(eWorkspace) + "';");
		if (bInner) {
			m_out.println("var w = p_MxPortalGetWindow();");
			m_out.println("if (w != null) {");
			m_out.println("  w.bNeedSetAsideWarning=" + bNeedWarning + ";");
			m_out.println("  w.szWorkspaceId='" + szWorkspaceId + "';");
			m_out.println("  w.szWorkspaceHelpUrl='" + determineHelpUrl(eWorkspace) + "';");
			m_out.println("}");
		}
		m_out.println("</script>");
	}
	/**
	 * The return value tells callers whether the summary was written, so dumpSubtitle can skip its
	 * other text. When bTable is true, the summary is wrapped in its own table row.
	 */
	protected boolean dumpNodeCountAsNeeded(Element e, String szId, boolean bTable) throws IOException
	{
		if (isAttribute(e, "show-selections", false)) {
			if (bTable) {
				m_out.println("<tr>");
				m_out.println("<td width='100%' class='window-nodelist-row'>");
			}
			m_out.print("<span class='portal-mxlink'>");
			m_out.print("&nbsp;" + MxPortalBean.retrieveSelectionSummary(e));
			m_out.print("</span>");
			if (bTable) {
				m_out.println("</td></tr>");
			}
		}
		return isAttribute(e, "show-selections", false);
	}
	/**
	 * A height of 0 means the window is collapsed and gets no frame. A positive height is used as
	 * given, and a negative height becomes 430. A null content URL also writes nothing.
	 */
	protected void dumpWindowFrame(Element e,
			                       String szId,
			                       int h,
			                       String szUrl,
			                       boolean bLeftMost) throws IOException
	{
		if (h == 0) {
			return;		// frame is collapsed
		}
		if (szUrl == null) {
			return;		// content not defined; this can happen
		}
		String szFrameId = "FRAME_" + szId;
		String szFrameAttr = " scrolling='auto'";
		Attribute a = e.getAttribute("scrolling");
		if (a != null) {
			szFrameAttr = " scrolling='" + a.getValue() + "'";
		}
		String szHeight = "";
		if (h > 0) {
			szHeight = "height='" + h + "'";
		} else if (h < 0) {
			szHeight = "height='" + 430 + "'";
		}
		if (bLeftMost) {
			m_out.println("<tr><td valign='top'>");
		}
		String szStyle = " class='window-frame-ie' frameborder='0' ";
		if (!MxHtmlUtil.isBrowserIe(m_request)) {
			szStyle = " ";
			m_out.println("<div class='window-frame-mozilla'>");
		}
		// The frame's src is a blank page, and the entity-encoded real URL is kept in the mxsrc
		// attribute. Non-IE browsers get the frame inside a styled div, and IE gets a class and
		// frameborder on the frame itself.
		m_out.println("<iframe name='" + szFrameId + "' id='" + szFrameId + "' " +
				        szFrameAttr + szStyle + szHeight + " src='MxBlank.html' " + 
		                "mxsrc='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'></iframe>");
		if (!MxHtmlUtil.isBrowserIe(m_request)) {
			m_out.println("</div>");
		}
		if (bLeftMost) {
			m_out.println("</td></tr>");
		}
		// By default a sizer row appears only for left-most windows with a positive height. An
		// explicit sizer attribute overrides that in either direction.
		if (isAttribute(e, "sizer", bLeftMost && (h > 0))) {
			dumpSizer(e, szId, szFrameId);
		}
	}
	/**
	 * A missing min-height is passed to the drag script as 0.
	 */
	protected void dumpSizer(Element e, String szId, String szFrameId) throws IOException {
		String szMinHeight = "0";
		Attribute a = e.getAttribute("min-height");
		if (a != null) {
			szMinHeight = a.getValue();
		}
		m_out.println("<tr>");
		m_out.println("<td class='window-sizer-cell'" + getMouseSizingEvents(szId, szFrameId, szMinHeight) + ">");
		m_out.println("<img border=0 src='/mxportal/images/win_sizer.gif'></td>");
		m_out.println("</tr>");
	}
	/**
	 * Left-most windows show content-set-aside instead of content when it exists. Their title and
	 * frame rows share the window table, which closes after the frame. Other windows close the
	 * table after the title, so their frame follows outside it.
	 */
	protected void dumpWindow(Element e, int h, boolean bLeftMost)
		throws IOException
	{
		// Windows are titled unless titled is set to a value other than "true".
		boolean bTitled = isAttribute(e, "titled", true);
		String szId = e.getAttribute("name").getValue();
		String szUrl = e.getChildText("content");
		if (szUrl != null) {
			szUrl = szUrl.trim();
		}
		if (bLeftMost) {
			String szUrlCheck = e.getChildText("content-set-aside");
			if (szUrlCheck != null) {
				szUrl = szUrlCheck.trim();
			}
		}
		m_out.println("<table class='window-border-table' id='" + szId + "' " +
				      "cellpadding='0' cellspacing='0'>");
		if (bTitled) {
			if (bLeftMost) {
				dumpTitleLeft(e, szId, true);
			} else {
				m_out.println("<tr><td>");
				dumpTitleRight(e, szId);
				m_out.println("</td></tr>");
			}
		}
		if (!bLeftMost) {
			m_out.println("</table>");
		}
		dumpWindowFrame(e, szId, h, szUrl, bLeftMost);
		if (bLeftMost) {
			m_out.println("</table>");
		}
	}
	/**
	 * Returns false for hidden regions and insertion markers, so processPanel does not count them.
	 * Known region names get their own renderers, and any other element is treated as a window
	 * with an integer height attribute.
	 */
	protected boolean processRegion(Element root, boolean bLeftMost)
		throws IOException, ServletException
	{
		if (isAttribute(root, "hidden", false)) {
			return false;
		}
		if (root.getName().equals("insertion-point")) {
			return false;
		}
		if (root.getName().equals("insertion-point-end")) {
			return false;
		}
		if (bLeftMost) {
			m_out.println("<tr><td valign='top'>");
		}
		if (root.getName().equals("user-info")) {
			dumpUserInfo();
		} else if (root.getName().equals("manage-menu")) {
			dumpManageMenu();
		} else if (root.getName().equals("search-panel")) {
			dumpJspInclude(root);
		} else if (root.getName().equals("status-panel")) {
			dumpJspInclude(root);
		} else {
			// A missing or non-integer height, or any exception thrown while drawing the window,
			// is discarded here. The row is still closed and the region still counts as written.
			try {
				Attribute a = root.getAttribute("height");
				int h = a.getIntValue();
				dumpWindow(root, h, bLeftMost);
			} catch (Exception ex) {
			}
		}
		if (bLeftMost) {
			m_out.println("</td></tr>");
		}
		return true;
	}
	/**
	 * Left-most panels get an outer table, and each region adds a row to it. When no region was
	 * written, one blank row keeps that table non-empty. Other panels write the regions' markup
	 * directly.
	 */
	protected void processPanel(Element ePanel, boolean bLeftMost)
		throws IOException, ServletException
	{
		if (bLeftMost) {
			m_out.println("<table border='0' cellspacing='5' cellpadding='0' width='100%'>");
		}
		int i = 0;
		ListIterator iter = ePanel.getChildren().listIterator();
		while (iter.hasNext()) {
			Element e = (Element) iter.next();
			if (processRegion(e, bLeftMost)) {
				i++;
			}
		}
		if (i == 0 && bLeftMost) {
			m_out.println("<tr><td>&nbsp;</td></tr>");
		}
		if (bLeftMost) {
			m_out.println("</table>");
		}
	}
	/**
	 * The page attribute must be present. An empty page writes nothing, and a path starting with
	 * '/' is prefixed with MxOptions.JSP_BASE.
	 */
	protected void dumpJspInclude(Element e)
		throws IOException, ServletException
	{
		String szName = e.getAttributeValue("name");
		String szPage = e.getAttributeValue("page");
		if (szPage.equals("")) {
			return;
		}
		if (szPage.charAt(0) == '/') {
			szPage = MxOptions.JSP_BASE + szPage;
		}
		m_out.println("<div id='" + szName + "'>");
		dumpTitleLeft(e, szName, false);
		// An expand control means the region starts collapsed, so its included content goes into a
		// hidden ID_COLLAPSED_ div that the expand action can reveal.
		boolean bMakeInvisible = checkForControl(e, "expand");
		if (bMakeInvisible) {
			m_out.println("<div id='ID_COLLAPSED_" + szName + "' style='display:none'>");
		}
		// The page is included into the same writer, with false passed as the flush argument.
		JspRuntimeLibrary.include(m_request, m_response, szPage, m_out, false);
		if (bMakeInvisible) {
			m_out.println("</div>");
		}
		m_out.println("</div>");
	}
	/**
	 * The banner is optional and is rendered as a JSP include with its own title.
	 */
	protected void dumpBanner(Element root) throws IOException, ServletException 
	{
		Element eBanner = root.getChild("banner");
		if (eBanner != null) {
			dumpJspInclude(eBanner);
		}
	}
	/**
	 * Builds the cols list from the width attribute of each panel child of body, which must exist.
	 * For widths 200 and *, this gives cols='200,*' and frames PANEL_0 and PANEL_1.
	 */
	protected void dumpFrameSet(Element root) throws IOException
	{
		Element eBody = root.getChild("body");
		List panels = eBody.getChildren();
		String szWidths = "";
		int n = 0;
		ListIterator iter = panels.listIterator();
		while (iter.hasNext()) {
			Element e = (Element) iter.next();
			if (!e.getName().equals("panel")) {
				continue;
			}
			if (n > 0) {
				szWidths += ",";
			}
			// A panel without a width appends the text "null" to the list.
			szWidths += e.getAttributeValue("width");
			n++;
		}
		m_out.println("<frameset cols='" + szWidths + "'>");
		for (int i = 0; i < n; i++) {
			// Only the first panel frame may scroll, and each frame reloads the inner page with
			// its index.
			String szScroll = (i == 0) ? "auto" : "no";
			m_out.println("<frame id='PANEL_" + i + "' " + 
					"src='MxPortalInner.jsp?panel=" + i + "' " +
					"scrolling='" + szScroll + "'>");
		}
		m_out.println("</frameset>");
	}
	/**
	 * Counts only panel elements while searching, and renders just the panel at iPanel. An index
	 * past the last panel writes nothing beyond the script block.
	 */
	protected void processPanelByIndex(Element root, int iPanel)
		throws IOException, ServletException
	{
		// the JavaScript block is dumped with panel 1 only:
		if (iPanel == 1) {
			dumpJavaScriptBlock(root, true);
		}
		Element eBody = root.getChild("body");
		List panels = eBody.getChildren();
		int i = 0;
		ListIterator iter = panels.listIterator();
		while (iter.hasNext()) {
			Element e = (Element) iter.next();
			if (!e.getName().equals("panel")) {
				continue;
			}
			if (i != iPanel) {
				i++;
				continue;
			}
			boolean bLeftMost = false;
			// Only location="left" makes a panel left-most, which switches on the table layout in
			// processPanel and dumpWindow.
			Attribute a = e.getAttribute("location");
			if (a != null && a.getValue().equals("left")) {
				bLeftMost = true;
			}
			processPanel(e, bLeftMost);
			break;
		}
	}
	/**
	 * The main frame has a fixed height of 430. Its real target, the inner frameset page, is kept
	 * in mxsrc while src stays blank.
	 */
	protected void dumpMainIframe() throws IOException 
	{
		String szFrameId = "ID_MXPORTAL_IFRAME";
		m_out.println("<iframe name='" + szFrameId + "' id='" + szFrameId + "'" +
				      " scrolling='no' frameborder='0' width='100%' " +
				      "height='" + 430 + "'" +
				      " src='MxBlank.html' mxsrc='MxPortalFrames.jsp?inner'></iframe>");
	}
	/**
	 * Writes script statements that give the frame held in the caller's variable szVar the
	 * document's name as both id and name, then point its content window at src. The last
	 * statement has no line break.
	 */
	protected void dumpHiddenFrameScript(Element root, String szVar) throws IOException
	{
		Element e = root.getChild("hidden-frame");
		if (e != null) {
			String szName = e.getAttributeValue("name");
			String szSrc = e.getAttributeValue("src");
			m_out.println(szVar + ".id = '" + szName + "';");
			m_out.println(szVar + ".name = '" + szName + "';");
			m_out.print(szVar + ".contentWindow.document.location.replace('" + szSrc + "');");
		}
	}
	/**
	 * Returns the empty string when the document declares no hidden frame.
	 */
	protected String getHiddenFrameName(Element root)
	{
		Element e = root.getChild("hidden-frame");
		if (e != null) {
			return e.getAttributeValue("name");
		}
		return "";
	}
	/**
	 * The log-off text comes from the resource bundle, and the link runs MxPortalLogout. The
	 * logged-on message has the login bean's user name inserted by getPlusOne.
	 */
	protected void dumpUserInfo() throws IOException 
	{
		MxResourceBean rb =
			new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
		MxDefaultTag tag = new MxDefaultTag(rb.get("header.log-off"));
		tag.setAttr( "url", "javascript:MxPortalLogout()" );
		
		// produce HTML output to display user logged on along with the log-off link:
		m_out.println( "<table width='100%' border='0' cellspacing='0' cellpadding='0'>" );
		m_out.println("<tr>");
		m_out.println("<td class='header-line'>");
		m_out.println("<span class='head-user'>" + rb.getPlusOne("header.logged-on", m_loginBean.getUser()) + "</span>");
		m_out.println("&nbsp;");
		MxLink.dumpLink( tag, m_out );
		m_out.println("</td>");
		m_out.println("</tr>");
		m_out.println("</table>");
	}
	protected void dumpManageMenu() throws IOException
	{
		m_out.println("<script type='text/javascript' language='JavaScript'>");
		// The script reads szWorkspaceId, which dumpJavaScriptBlock declares, so that block has to
		// appear earlier in the same page.
		m_out.println("    setFrameName('FRAME_' + szWorkspaceId);");
		m_out.println("</script>");
		// IE loads the menu into a dedicated frame page. Other browsers get a blank frame, and the
		// menu markup is written inline from the portal bean's manage menu.
		if (MxHtmlUtil.isBrowserIe(m_request)) {
			m_out.println("<iframe id='" + ID_MANAGE_MENU_FRAME + "' src='MxIeMenuFrame.jsp' class='menu_frame_ie' scrolling='no' frameborder='0'></iframe>");
		} else {
			m_out.println("<iframe id='" + ID_MANAGE_MENU_FRAME + "' src='MxBlank.html' class='menu_frame_mozilla'></iframe>");
			m_loginBean.getPortalBean().getManageMenu().dumpMenu(m_out);
		}
	}
	/**
	 * Dumps the JavaScript function that retrieves the workspace help url for the current workspace, the 
	 * default implementation that retrieves the value of the <code>szMxPortalHelpUrl</code> 
	 * javascript variable, and the JavaScript function that opens the workspace help in an associated
	 * help window.
	 * @param szTitle the page title (not part of the mx browser window control)
	 * @param szSubTitle the sub title for the page (not part of the mx browser window control)
	 * @param out the JspWriter used to dump the output html
	 * @throws IOException
	 */
	public static void dumpTitleHtml(String szTitle, String szSubTitle, JspWriter out)
		throws IOException
	{
		// Dump JavaScript functions
		out.println("<script type='text/javascript' language='JavaScript'>");
		// The help URL starts as the help_unavailable topic and can be replaced through
		// MxSnapOffSetHelpUrl. MxPortalOpenPageHelp ignores its argument and opens the named
		// window helpWindow, so repeated calls reuse that window.
		out.println("var szMxPortalHelpUrl = '" + addUrlParam(MxActionMgr.getStaticHelpMapperUrl(), "topic=help_unavailable")+"';");
		out.println("function MxSnapOffGetHelpUrl() {");
		out.println("    return szMxPortalHelpUrl;");
		out.println("}");
		out.println("function MxSnapOffSetHelpUrl(szUrl) {");
		out.println("    szMxPortalHelpUrl = szUrl;");
		out.println("}");
		out.println("function MxPortalOpenPageHelp(bReturnWindow) {");
		out.println("    var oWin = window.open(szMxPortalHelpUrl, 'helpWindow', 'location=0, directories=0, status=0, menubar=0, toolbar=1, scrollbars=1, resizable=1');");
		out.println("    oWin.focus();");
		out.println("}");
		out.println("function MxSnapOffGetWorkspaceFrame() {");
		out.println("    return document.getElementById('" + ID_SNAP_OFF_WORKSPACE + "');");
		out.println("}");
		out.println("</script>");
		// Dump HTML title
		dumpTitlePartOne(szTitle, out);
		dumpTitlePartTwo(out);
		out.println(MxHtmlUtil.encodeHtmlEntities(szSubTitle));
		dumpTitlePartThree(out);
	}
	public static void dumpTitleHtml(String szTitle, JspWriter out)
		throws IOException
	{
		dumpTitleHtml(szTitle, "", out);
	}
	/**
	 * A null or empty title becomes two spaces before encoding, so the title cell always gets
	 * content.
	 */
	public static void dumpTitlePartOne(String szTitle, JspWriter out)
		throws IOException
	{
		if (szTitle == null || szTitle.length() == 0) {
			szTitle = "  ";
		}
		szTitle = MxHtmlUtil.encodeHtmlEntities(szTitle);
		out.println("<table class='title-outer-table' border='0' cellpadding='1' cellspacing='0'>");
		out.println("<tr>");
		out.println("<td id='" + ID_PORTAL_TITLE + "' class='title-name'>" + szTitle + "</td>");
		out.println("<td rowspan='2' class='title-links'>");
	}
	/**
	 * Closes the links cell opened by part one and adds the help button in a cell spanning three
	 * rows. It then opens the subtitle cell in the second row, which part three closes.
	 */
	public static void dumpTitlePartTwo(JspWriter out)
		throws IOException
	{
		// Dump help link:
		MxTag tag = new MxDefaultTag("&nbsp;<span style='font-size:larger'>?</span>&nbsp;");
		tag.setAttr("html", "true");
		tag.setAttr("url", "javascript:MxPortalOpenPageHelp(false)");
		tag.setAttr("no-resize", "true");
		out.println("</td>");
		out.println("<td rowspan='3' style='background:#cccccc'>");
		MxButton.dumpButton(tag, false, new int[] { 0,4,0,0 }, false, false, false, out);	
		out.println("</td>");
		out.println("</tr>");
		out.println("<tr>");
		out.println("<td id='" + ID_PORTAL_SUBTITLE + "' class='title-subtitle'>");
	}
	/**
	 * Closes the subtitle cell, its row and the title table opened in part one.
	 */
	public static void dumpTitlePartThree(JspWriter out)
		throws IOException
	{
		out.println("</td>");
		out.println("</tr>");
		out.println("</table>");
	}
}
