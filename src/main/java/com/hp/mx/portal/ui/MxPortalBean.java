package com.hp.mx.portal.ui;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.menu.MxMenuView;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * MxPortalBean is to be globally used whenever it is necessary to know or set
 * what is going on with the portal as a whole.
 */
public class MxPortalBean {
  // the XML document that defines the portal structure (workspace, windows, and
  // panels)
  protected Document m_doc = null;

  // has the left side panels/windows changed?
  protected boolean m_bLeftSideModified = false;

  // has the right side panels/windows changed?
  protected boolean m_bRightSideModified = false;

  // what url to snap off
  protected String m_snapOffUrl = null;

  // what window title to snap off
  protected String m_snapOffTitle = null;

  // what window subtitle to snap off
  protected String m_snapOffSubTitle = null;

  // what target frame to snap off
  protected String m_snapOffFrame = null;

  // what help url to use for the snap off
  protected String m_snapOffHelp = null;

  // don't use MxSnapOff.jsp to show the results
  protected boolean m_snapOffBypass = false;

  // for retrieving webapp files
  protected ServletContext m_context = null;

  // the login info
  protected MxLoginBean m_loginBean = null;

  // the action list
  protected MxActionList m_actionList = null;

  // the action manager
  protected MxActionMgr m_actionMgr = null;

  // the manage menu
  protected MxMenuView m_manageMenu = null;

  // what was the last command request sent from the web page to portal
  protected String m_szCmd;

  // the command params
  protected String m_szWinId;
  protected String m_szWinAction;
  protected int m_nSize;

  // used for startUrl and startUrlEx
  protected String m_szTitle;
  protected String m_szSubTitle;

  // search parameters
  protected String m_szSearchId;
  protected String m_szGroupId;

  // the action (or url) to start and its url params
  protected String m_szActionId;
  protected String m_szParams;

  // launch inside the portal workspace?
  protected boolean m_bInsidePortal;

  // force the page to go to a particular frame
  protected String m_szTargetFrame;

  // keep a reference to the last request object
  protected HttpServletRequest m_request;

  protected boolean showFtw = false;

  /**
   * Constructor
   */
  public MxPortalBean()
  {
    // A missing setting counts as "true"; only the exact lowercase "true" enables it.
    String globalShowFtw = GlobalSettings.getProperty("showFtw", "true");
    showFtw = globalShowFtw.equals("true");

    m_manageMenu = new MxMenuView();
    clearParams();
  }

  /**
   * Clear all the xml parameters from last time around.
   */
  public void clearParams()
  {
    // assume there are no changes
    setLeftSideModified(false);
    setRightSideModified(false);

    // no snap off url
    m_snapOffUrl = null;
    m_snapOffTitle = null;
    m_snapOffSubTitle = null;
    m_snapOffFrame = null;
    m_snapOffHelp = null;
    m_snapOffBypass = false;

    // set all the xml parameters to something invalid
    m_szCmd = null;
    m_szWinId = null;
    m_szWinAction = null;
    // -1 marks no size; the resize and splitter handlers ignore negative sizes.
    m_nSize = -1;

    m_szTitle = null;
    m_szSubTitle = null;

    m_szSearchId = null;
    m_szGroupId = null;

    m_szActionId = null;
    m_szParams = null;

    // Defaults to launching inside the portal; portalWorkspaceCreate still snaps off when a target
    // frame is computed.
    m_bInsidePortal = true;
    m_szTargetFrame = null;

    m_request = null;
  }

  /**
   * methods to let other classes set and get the context.
   */
  public ServletContext getContext() { return m_context; }
  public void setContext(ServletContext context) { m_context = context; }

  /**
   * method to let other classes set the login bean and other shared objects
   */
  public void setLoginBean(MxLoginBean loginBean) { m_loginBean = loginBean; }

  public void setActionList(MxActionList actionList) { m_actionList = actionList; }

  public MxActionMgr getActionMgr() { return m_actionMgr; }

  public void setActionMgr(MxActionMgr actionMgr) { m_actionMgr = actionMgr; }

  public void setRequest(HttpServletRequest request) { m_request = request; }

  /**
   * method to retrieve the manage menu.
   */
  public MxMenuView getManageMenu() { return m_manageMenu; }

  /**
   * fetch 'is left side modified' flag.
   */
  public boolean isLeftSideModified() { return m_bLeftSideModified; }

  /**
   * set 'is left side modified' flag.
   */
  public void setLeftSideModified(boolean bModified) { m_bLeftSideModified = bModified; }

  /**
   * fetch 'is right side modified' flag.
   */
  public boolean isRightSideModified() { return m_bRightSideModified; }

  /**
   * set 'is right side modified' flag.
   */
  public void setRightSideModified(boolean bModified) { m_bRightSideModified = bModified; }

  /**
   * See what is being requested before loading the initial page.
   */
  protected void loadInitialPage()
  {
    if (m_loginBean.getSelectionBean().isContextLaunching()) {
      MxObjList list = m_loginBean.getSelectionBean().getNodes();
      int nCount = list.size();
      boolean bMultiSystem = nCount > 0;
      boolean bSingleSystem = (nCount == 1);
      MxAction action = m_loginBean.getSelectionBean().getSelectedAction();
      boolean bTool = (action != null);

      if (bSingleSystem && bTool && action.isDefault()) {
        int idNode = list.get(0).getMxNode().getDeviceKey();
        MxDrillDown driller =
            new MxDrillDown(m_loginBean, idNode, MxDrillDown.DEVICE_NAME_DRILL_DOWN);
        String szUrl = driller.getTheDrillDownURL();
        if (szUrl != null) {
          String szTitle = driller.getTheDrillDownToolName(m_loginBean.getLocale());
          portalWorkspaceCreate("startUrlEx", szTitle, null, szUrl, "");
          // The flag is cleared only after portalWorkspaceCreate, because computeTargetFrame
          // returns null while context launching is on, which forces the drill-down page into the
          // portal workspace instead of a separate frame.
          m_loginBean.getSelectionBean().setContextLaunching(false);
          return;
        }
      }

      // A single node counts here too, so a one-node launch with a default tool whose drill-down
      // URL was null above ends up showing the selected-systems query.
      if (bMultiSystem && (!bTool || (bTool && action.isDefault()))) {
        MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
        String szTitle = rb.get("selected-systems");
        String szUrl = m_loginBean.getContextLaunchBean().getUrlQuery();
        portalWorkspaceCreate("startUrlEx", szTitle, null, szUrl, "");
        m_loginBean.getSelectionBean().setContextLaunching(false);
        return;
      }

      if (bTool && !action.isDefault()) {
        portalWorkspaceCreate("start", null, null, action.getId(), "");
        m_loginBean.getSelectionBean().setContextLaunching(false);
        return;
      }
    }

    // Cleared before showHomePage so the startup action uses its normal target frame; zero nodes
    // with no tool also land here.
    m_loginBean.getSelectionBean().setContextLaunching(false);
    showHomePage();
  }

  /**
   * Load the portal document from file.
   */
  synchronized public void setFile(String szFile)
  {
    try {
      if (m_context != null) {
        // With no context or a parse failure, m_doc keeps its previous value, which starts as
        // null, yet loadInitialPage still runs. With no document every findElement returns null,
        // so workspace changes do nothing.
        m_doc = new SAXBuilder().build(getRealPath(szFile));
      }
    } catch (Exception e) {
      MxBean.printExceptionInfo(e, getClass());
    }
    loadInitialPage();
  }

  /**
   * methods to let other classes (e.g. web page) get (and set) portal
   * parameters. Those parameters are remembered from the last time around.
   */
  public String getCmd() { return m_szCmd; }
  public void setCmd(String szCmd) { m_szCmd = szCmd; }
  public void setWinId(String szWinId) { m_szWinId = szWinId; }
  public void setWinAction(String szWinAction) { m_szWinAction = szWinAction; }
  public void setSize(int nSize) { m_nSize = nSize; }
  public void setTitle(String szTitle) { m_szTitle = szTitle; }
  public void setSubTitle(String szSubTitle) { m_szSubTitle = szSubTitle; }
  public void setSearchId(String szSearchId) { m_szSearchId = szSearchId; }
  public void setGroupId(String szGroupId) { m_szGroupId = szGroupId; }
  public void setActionId(String szActionId) { m_szActionId = szActionId; }
  public void setParams(String szParams) { m_szParams = szParams; }
  public void setInsidePortal(boolean bInsidePortal) { m_bInsidePortal = bInsidePortal; }
  public void setTargetFrame(String szTargetFrame) { m_szTargetFrame = szTargetFrame; }

  /**
   * perform an action based on what the current command is (as set by
   * setCmd and the other parameter setters). This method should be called
   * before the script is generated (in dumpCmdScript).
   */
  synchronized public void performCmd()
  {
    // Commands are compared one by one, and an unknown command only reaches the workspace
    // conversion at the end. After "start" the conversion is left to dumpHtmlPanel(1), which runs
    // once the new workspace frame has its URL.
    if (m_szCmd == null)
      return;

    if (m_szCmd.equals("click"))
      portalWindowAction(m_szWinId, m_szWinAction);

    if (m_szCmd.equals("resize"))
      portalWindowResize(m_szWinId, m_nSize);

    if (m_szCmd.equals("start"))
      portalWorkspaceCreate(m_szCmd, null, null, m_szActionId, m_szWinAction);

    if (m_szCmd.equals("startUrl"))
      portalWorkspaceCreate(m_szCmd, m_szTitle, null, m_szActionId, "");

    if (m_szCmd.equals("startUrlEx"))
      portalWorkspaceCreate(m_szCmd, m_szTitle, m_szSubTitle, m_szActionId, "");

    if (m_szCmd.equals("startAction"))
      portalWorkspaceCreate(m_szCmd, null, null, m_szActionId, "");

    if (m_szCmd.equals("splitterMoved"))
      portalSplitterMoved(m_nSize);

    if (m_szCmd.equals("setTitle"))
      setWorkspaceTitle(m_szTitle);

    if (m_szCmd.equals("setSubTitle"))
      setWorkspaceSubTitle(m_szSubTitle);

    // The zone id comes in m_szActionId; TimeZone.getTimeZone falls back to GMT for an id it does
    // not recognize.
    if (m_szCmd.equals("setTimeZone"))
      m_loginBean.setTimeZone(TimeZone.getTimeZone(m_szActionId));

    // don't do this after "start"
    if (!m_szCmd.equals("start"))
      convertWorkspaceToUpdateUrl();
  }

  /**
   * Is this a command that shouldn't cause the portal (right side or left side)
   * to reload?
   */
  protected boolean shouldNotReloadPortal()
  {
    // Resizes and splitter moves are already shown in the browser, so no refresh script is written
    // for them.
    if (m_szCmd != null) {
      if (m_szCmd.equals("resize"))
        return true;
      if (m_szCmd.equals("splitterMoved"))
        return true;
    }
    return false;
  }

  /**
   * write the script that refreshes the modified sides of the portal and
   * performs a pending snap off.
   */
  public void dumpCmdScript(JspWriter out) throws IOException
  {

    // don't do this for 'resize'
    if (shouldNotReloadPortal())
      return;

    out.println("<script>");
    if (isLeftSideModified()) {
      out.println("  MxPortalRefreshLeftSide()");
    }
    if (isRightSideModified()) {
      out.println("  MxPortalRefreshRightSide()");
    }

    // Expects m_szCmd to be non-null, since shouldNotReloadPortal lets a null command through. A
    // snap-off happens for a "click" with "snap-off", or for any start, startUrl, startUrlEx or
    // startAction command that prepared a snap-off URL.
    boolean bDoSnapOff = (m_szCmd.equals("click") && m_szWinAction != null && m_szWinAction
        .equals("snap-off"));
    if (!bDoSnapOff)
      bDoSnapOff = (m_szCmd.startsWith("start") && m_snapOffUrl != null);
    if (bDoSnapOff) {
      String szTarget = "_blank";
      if (m_snapOffFrame != null) {
        szTarget = m_snapOffFrame;
        // Named frames get the requested session id appended, so "tools" becomes "tools_" plus the
        // id and each session opens its own window. Targets accepted by isSpecialTarget are used
        // unchanged, and without a request the bare name is used.
        if (!MxHtmlUtil.isSpecialTarget(m_snapOffFrame)) {
          if (m_request != null)
            szTarget = szTarget + "_" + m_request.getRequestedSessionId();
        }
      }
      // Each value is embedded in a single-quoted script literal, so it goes through
      // encodeJScriptEntities first; the browser then URL-encodes it again for the MxSnapOff.jsp
      // query.
      if (m_snapOffTitle != null) {
        out.println("var szUrl = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffUrl) + "'");
        out.println("var szTitle = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffTitle) + "'");
        out.println("var szSubTitle = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffSubTitle)
            + "'");
        out.println("var szFrame = '" + MxHtmlUtil.encodeJScriptEntities(szTarget) + "'");
        // Help stays null in the script so the help parameter is left out of the query.
        out.println("var szHelp = null;");
        if (m_snapOffHelp != null)
          out.println("szHelp = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffHelp) + "'");
        out.println("var szSnapOff = 'MxSnapOff.jsp?url=' + encodeURIComponent(szUrl);");
        out.println("szSnapOff += '&title=' + encodeURIComponent(szTitle);");
        out.println("szSnapOff += '&subtitle=' + encodeURIComponent(szSubTitle);");
        out.println("if (szHelp != null)");
        out.println("  szSnapOff += '&help=' + encodeURIComponent(szHelp)");
        out.println("MxSnapOffInit(szSnapOff, szFrame);");
      } else if (m_snapOffBypass) {
        out.println("window.open('" + MxHtmlUtil.encodeJScriptEntities(m_snapOffUrl) + "'");
        out.println(", '" + MxHtmlUtil.encodeJScriptEntities(szTarget) + "')");
      } else {
        // Navigates the whole browser window away from the portal; szTarget is not used on this
        // path.
        out.println("top.location.assign('" + MxHtmlUtil.encodeJScriptEntities(m_snapOffUrl) + "')");
      }
    }
    out.println("</script>");
  }

  /**
   * fetch the underlying XML document
   * 
   * @return The underlying XML document
   */
  public Document getDocument()
  {
    return m_doc;
  }

  /**
   * method to write the document out to a display area (HTML form field) or a
   * web file.
   */
  public void writeContent(PrintStream writer)
  {
    if (m_doc != null) {
      try {
        XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setIndent("  "));
        outputter.output(m_doc, writer);
        outputter = null;
      } catch (Exception e) {
      }
    }

    else {
      writer.println("<error>Document has not been set.</error>");
    }
  }

  /**
   * write the document source to a web file.
   */
  public void dumpContentToWebFile(String szFile)
  {
    try {
      FileOutputStream writer = new FileOutputStream(getRealPath(szFile));
      writeContent(new PrintStream(writer));
    } catch (Exception e) {
    }
  }

  /**
   * convert a file path relative to the wwwroot dir to a full path in the file
   * system.
   */
  public String getRealPath(String szFile)
  {
    // Null without a context; setFile then leaves m_doc unchanged.
    if (m_context == null)
      return null;

    String szPath = m_context.getRealPath(szFile);
    // A path containing "ROOT" anywhere makes the file be looked up again under "/mxportal"
    // instead.
    if (szPath.indexOf("ROOT") >= 0) {
      szPath = m_context.getRealPath("/mxportal" + File.separator + szFile);
    }

    return szPath;
  }

  /**
   * write the full HMTL source for the portal page. This includes the left side
   * and right side panels and windows.
   */
  synchronized public void dumpHtml(MxLoginBean loginBean, HttpServletRequest request,
      HttpServletResponse response, JspWriter out) throws IOException, ServletException
  {
    MxPortalRender render = new MxPortalRender();
    render.dumpPortal(this, loginBean, request, response, out);
  }

  /**
   * write the HMTL source for a panel of the portal page. This includes the
   * windows in that panel.
   * 
   * 
   * @param iPanel
   *          1 means the right-side panel. 0 means a left-side panel.
   */
  synchronized public void dumpHtmlPanel(int iPanel, MxLoginBean loginBean,
      HttpServletRequest request, HttpServletResponse response, JspWriter out) throws IOException,
      ServletException
  {
    MxPortalRender render = new MxPortalRender();
    render.dumpPanel(iPanel, this, loginBean, request, response, out);
    if (iPanel == 1) {
      // need to do this once the url is set and the frame is loaded.
      convertWorkspaceToUpdateUrl();
    }
  }

  synchronized public void dumpFrameSet(JspWriter out) throws IOException
  {
    MxPortalRender render = new MxPortalRender();
    render.dumpFrameSet(this, out);
  }

  synchronized public void dumpHiddenFrameScript(String szVar, JspWriter out) throws IOException
  {
    MxPortalRender render = new MxPortalRender();
    render.dumpHiddenFrameScript(szVar, this, out);
  }

  /**
   * return the hidden frame name
   */
  synchronized public String getHiddenFrameName()
  {
    MxPortalRender render = new MxPortalRender();
    return (render.getHiddenFrameName(this));
  }

  // *************************************************************************************************
  // MODIFY THE PORTAL DOCUMENT METHODS
  // *************************************************************************************************
  /**
   * recursively find elements with a certain name, and (optionally) a
   * particular value for an attribute --but starting from eRoot as a parent.
   */
  static public Element findElement(Element eRoot, String szXmlName, String szAttr, String szValue)
  {
    // Depth-first, pre-order, over descendants only; eRoot itself is never tested and the first
    // match wins. With szAttr and szValue both null any element of that name matches; with only
    // szValue null, any element carrying szAttr matches.
    ListIterator iter = eRoot.getChildren().listIterator();
    while (iter.hasNext()) {
      Element eChild = (Element) iter.next();
      if (eChild.getName().equals(szXmlName)) {
        if (szAttr == null && szValue == null)
          return eChild;
        Attribute attribute = eChild.getAttribute(szAttr);
        if (attribute != null) {
          if (szValue == null || attribute.getValue().equals(szValue))
            return eChild;
        }
      }
      Element result = findElement(eChild, szXmlName, szAttr, szValue);
      if (result != null)
        return result;

      // get rid of reference
      eChild = null;
    }

    return null;
  }

  /**
   * recursively find elements with a certain name, and (optionally) a
   * particular value for an attribute.
   */
  public Element findElement(String szXmlName, String szAttr, String szValue)
  {
    if (m_doc == null)
      return null;

    return findElement(m_doc.getRootElement(), szXmlName, szAttr, szValue);
  }

  /**
   * move the workspace from left side panel to right side panel.
   */
  public boolean demoteWorkspace()
  {
    Element e = getWorkspace();
    if (e != null) {
      setLeftSideModified(true);
      setRightSideModified(true);

      MxXmlWindow oWin = new MxXmlWindow(this, e);
      oWin.demote();

      // get rid of reference
      oWin = null;
    }
    return (e != null);
  }

  /**
   * remove the workspace from the document.
   */
  public boolean closeWorkspace()
  {
    Element e = getWorkspace();
    if (e != null) {
      setRightSideModified(true);
      MxXmlWindow oWin = new MxXmlWindow(this, e);
      oWin.close();
      // get rid of reference
      oWin = null;
    }
    return (e != null);
  }

  /**
   * convert the workspace window to use an update url.
   */
  public void convertWorkspaceToUpdateUrl()
  { // be sure that the workspace is updateurl, not direct url
    Element e = getWorkspace();
    if (e != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, e);
      oWin.convertToUpdateUrl();
      // get rid of references
      oWin = null;
      e = null;
    }
  }

  /**
   * start the startup page in the workspace, if there is one.
   */
  public void showHomePage()
  {
    // startup page
    MxAction action = m_actionMgr.getById("STARTUP_PAGE");
    if (action != null) {
      portalWorkspaceCreate("start", null, null, action.getId(), "");
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // ORGANIZER manipulation methods
  // /////////////////////////////////////////////////////////////////////////////////////////////

  public boolean showFtw()
  {
    // Even if the caller/user has proper privileges, do not show the FTW if
    // they are setting a context
    if (m_loginBean == null) {
      return (false);
    }

    // Checks run in order: no login, context launching or the switch being off each return false
    // before the privilege is checked.
    if ((m_loginBean.getSelectionBean() != null) && m_loginBean.getSelectionBean().isContextLaunching()) {
      return (false);
    }

    if (!showFtw) {
      return (false);
    }

    return (m_loginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS));

  }

  public void setShowFtw(String value)
  {
    // Same exact "true" rule; value must be non-null.
    showFtw = value.equals("true");
  }

  public void adjustOrganizerHeight()
  {
    Element e = getOrganizer();
    if (e != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, e);
      // 300 pixels while something is set aside, -1 otherwise; the left side is flagged only when
      // the height actually changes.
      if (isSomethingSetAside()) {
        if (oWin.getHeight() < 0) {
          setLeftSideModified(true);
          oWin.setHeight(300);
        }
      } else {
        if (oWin.getHeight() >= 0) {
          setLeftSideModified(true);
          oWin.setHeight(-1);
        }
      }
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////
  // WORKSPACE manipulation methods
  // /////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Set a new workspace title
   * 
   * @param szTitle
   *          The workspace title
   */
  public boolean setWorkspaceTitle(String szTitle)
  {
    Element e = getWorkspace();
    if (e != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, e);
      oWin.setTitle(szTitle);
      oWin = null;
    }
    return (e != null);
  }

  /**
   * Set a new workspace subtitle
   * 
   * @param szSubTitle
   *          The new workspace sub title
   */
  public boolean setWorkspaceSubTitle(String szSubTitle)
  {
    Element e = getWorkspace();
    if (e != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, e);
      oWin.setSubTitle(szSubTitle);
      oWin = null;
    }
    return (e != null);
  }

  /**
   * return the <window> element that is for the organizer.
   */
  protected Element getOrganizer()
  {
    return findElement("window", "is-organizer", "true");
  }

  /**
   * return the <window> element that is for the workspace.
   */
  protected Element getWorkspace()
  {
    return findElement("window", "is-workspace", "true");
  }

  /**
   * return the <panel> element that is for the left side of the portal.
   */
  protected Element getLeftSide()
  {
    return findElement("panel", "location", "left");
  }

  /**
   * return the <panel> element that is for the right side of the portal.
   */
  protected Element getRightSide()
  {
    return findElement("panel", "location", "right");
  }

  public Element findTopmostLeftWindow()
  {
    Element eWin = null;

    // Takes the first <panel> in document order, whatever its location attribute, and the first
    // <window> below it.
    Element e = findElement("panel", null, null);
    if (e != null) {
      eWin = findElement(e, "window", null, null);
    }

    return eWin;
  }

  /**
   * resize the left side to a specified pixel width.
   */
  protected void resizeLeftSide(int nWidth)
  {
    Element e = getLeftSide();
    if (e != null) {
      setLeftSideModified(true);
      e.removeAttribute("width");
      // The width is stored as decimal text, so 240 becomes "240".
      e.setAttribute(new Attribute("width", "" + nWidth));
      e = null;
    }
  }

  /**
   * insert the window after the <insertion-point> element near the top of the
   * list of windows on the left side.
   */
  public void prependToLeftSide(Element eWin)
  {
    setLeftSideModified(true);
    Element ePanel = getLeftSide();
    // Precondition: a left panel must exist, otherwise this throws.
    List listOld = ePanel.getChildren();
    List listNew = new Vector();

    // by default, it'll only be the child
    boolean bOnlyChild = true;
    ListIterator iter = listOld.listIterator();
    while (iter.hasNext()) {
      Element e_child = (Element) iter.next();
      listNew.add(e_child);
      if (e_child.getName().equals("insertion-point")) {
        listNew.add(eWin);
        bOnlyChild = false;
      }
    }

    if (bOnlyChild) {
      listNew.add(eWin);
    }

    // Clearing detaches the old children so setContent can re-attach them. Only element children
    // are kept, so text or comments in the panel are dropped. The new window goes right after the
    // <insertion-point>, or last when there is none.
    ePanel.getChildren().clear();
    ePanel.setContent(listNew);
  }

  /**
   * see if the user set aside (un-promoted) anything on the left side
   */
  public boolean isSomethingSetAside()
  {
    Element ePanel = getLeftSide();
    if (ePanel == null)
      return false;

    List list = ePanel.getChildren();
    boolean bSetAside = false;

    // Only the first <insertion-point> counts. For example, insertion-point, window,
    // insertion-point-end gives true; insertion-point, insertion-point-end gives false, and so
    // does an insertion-point with nothing after it.
    ListIterator iter = list.listIterator();
    while (iter.hasNext()) {
      Element e_child = (Element) iter.next();

      // if there is a <insertion-point> element and it's not followed by a
      // <insertion-point-end>, it means something is set aside.
      if (e_child.getName().equals("insertion-point")) {
        if (iter.hasNext()) {
          e_child = (Element) iter.next();
          bSetAside = !e_child.getName().equals("insertion-point-end");
        }
        break;
      }
    }

    return bSetAside;
  }

  /**
   * insert the window (or panel) as a child of the element corresponding to the
   * left side.
   */
  public void appendToLeftSide(Element eWin)
  {
    setLeftSideModified(true);
    // Unlike appendToRightSide there is no null check, so the left panel must exist.
    Element ePanel = getLeftSide();
    // add eWin as the +last+ element
    ePanel.addContent(eWin);
    ePanel = null;
  }

  /**
   * insert the window (or panel) as a child of the element corresponding to the
   * right side.
   */
  public void appendToRightSide(Element eWin)
  {
    Element ePanel = getRightSide();
    if (ePanel != null) {
      setRightSideModified(true);
      // add eWin as the +last+ element
      ePanel.addContent(eWin);
      ePanel = null;
    }
  }

  /**
   * remove the left side panel if it has become empty.
   */
  public void cleanUpLeftSide()
  {
    Element ePanel = getLeftSide();
    if (ePanel != null) {
      List list = ePanel.getChildren();
      if (list.size() == 0) {
        setLeftSideModified(true);
        // Once detached, getLeftSide returns null, so appendToLeftSide and prependToLeftSide fail
        // until a left panel is put back.
        ePanel.detach();
      }
    }
  }

  /**
   * remember a list of selections (e.g. nodes).
   */
  static public void storeSelections(Element eXml, MxLoginBean loginBean, MxObjList selectList)
  {
    // Only the first existing <selections> child is replaced. The summary is added after the <obj>
    // children and uses the window's name attribute, or "" when it has none.
    Element eSelections = eXml.getChild("selections");
    if (eSelections != null) {
      eSelections.detach();
    }

    eSelections = new Element("selections");
    eSelections.setAttribute(new Attribute("count", "" + selectList.size()));
    for (int i = 0; i < selectList.size(); i++) {
      Element e = new Element("obj");
      e.setAttribute(new Attribute("type", "" + selectList.get(i).getType()));
      e.setAttribute(new Attribute("id", selectList.get(i).getGuid()));
      eSelections.addContent(e);
    }

    eXml.addContent(eSelections);

    String szWinId = "";
    Attribute attribute = eXml.getAttribute("name");
    if (attribute != null)
      szWinId = attribute.getValue();

    saveSelectionSummary(szWinId, eSelections, loginBean, selectList);
  }

  /**
   * retrieve a list of selections (e.g. nodes).
   */
  public static MxObjList retrieveSelections(Element eXml, MxLoginBean loginBean)
  {
    MxObjList objList = new MxObjList();

    Element eSelections = eXml.getChild("selections");
    if (eSelections != null) {
      List list = eSelections.getChildren();
      ListIterator iter = list.listIterator();
      while (iter.hasNext()) {
        Element e = (Element) iter.next();
        if (e.getName().equals("summary"))
          continue;

        MxObj obj = new MxObj();
        // Objects that initFromText rejects are skipped, so the result can be shorter than the
        // stored count. No <selections> element gives an empty list.
        if (obj.initFromText(loginBean, e.getAttributeValue("id"), e.getAttributeValue("type"))) {
          objList.add(obj);
        }
      }
      return objList;
    } else {
      return objList;
    }
  }

  /**
   * retrieve a list of selections (e.g. nodes).
   */
  public MxObjList retrieveSelectionsById(String szWinId, MxLoginBean loginBean)
  {
    MxObjList list = new MxObjList();

    Element e = findElement("window", "name", szWinId);
    if (e != null) {
      list = retrieveSelections(e, loginBean);
    }

    return list;
  }

  /**
   * remember summary information for a list of selections
   */
  protected static void saveSelectionSummary(String szWinId, Element eSelections,
      MxLoginBean loginBean, MxObjList list)
  {
    Element eSummary = new Element("summary");
    eSummary.setText(list.getNodeCountStringEx(szWinId, loginBean));
    eSelections.addContent(eSummary);
  }

  /**
   * retrieve summary information for a list of selections
   */
  public static String retrieveSelectionSummary(Element eXml)
  {
    // Returns "" when there is no <selections> or no <summary> inside it.
    String szSummary = "";
    Element eSelections = eXml.getChild("selections");
    if (eSelections != null) {
      List list = eSelections.getChildren();
      ListIterator iter = list.listIterator();
      while (iter.hasNext()) {
        Element e = (Element) iter.next();
        if (e.getName().equals("summary")) {
          // found the element
          szSummary = e.getText();
          break;
        }
      }
    }
    return szSummary;
  }

  // *************************************************************************************************
  // PORTAL MANIPULATION METHODS
  // *************************************************************************************************

  /**
   * promote or demote a window. Remove a window.
   */
  protected void portalWindowAction(String szWinId, String szWinAction)
  {
    if (szWinId == null || szWinAction == null)
      return;

    // Lookup order by name: window, then search-panel, then status-panel.
    Element eWin = findElement("window", "name", szWinId);
    if (eWin == null)
      eWin = findElement("search-panel", "name", szWinId);
    if (eWin == null)
      eWin = findElement("status-panel", "name", szWinId);
    if (eWin != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, eWin);

      // Shrink acts only on a shrinkable window and expand only on one that is not; otherwise
      // nothing is flagged or changed.
      if (szWinAction.equals("shrink") && !oWin.isShrinkable())
        return;

      if (szWinAction.equals("expand") && oWin.isShrinkable())
        return;

      // either "promote" or "demote" or "close"
      if (oWin.isOnLeft())
        setLeftSideModified(true);
      // Sides are flagged from where the window is before the action runs.
      if (oWin.isOnRight())
        setRightSideModified(true);

      // can only do one of these:
      if (szWinAction.equals("promote"))
        oWin.promote();
      if (szWinAction.equals("demote"))
        oWin.demote();
      if (szWinAction.equals("shrink"))
        oWin.shrink();
      if (szWinAction.equals("expand"))
        oWin.expand();

      if (szWinAction.equals("snap-off")) {
        // The startup page is started before the window's URL, titles and help are captured.
        // m_snapOffFrame is not set here.
        showHomePage();

        // flag the snap-off, and what url and title to use
        m_snapOffUrl = oWin.getCurrentUrl();
        m_snapOffTitle = oWin.getTitle();
        m_snapOffSubTitle = oWin.getSubTitle();
        m_snapOffHelp = oWin.getHelpUrl();
      }

      if (szWinAction.equals("close")) {
        // Closing the workspace starts the startup page before the close.
        if (oWin.isWorkspace()) {
          showHomePage();
        }
        oWin.close();
      }

      // get rid of reference
      oWin = null;
    }
  }

  /**
   * resize a window based on what was passed on a javascript event.
   */
  protected void portalWindowResize(String szWinId, int nHeight)
  {
    // Negative heights are ignored, including the unset -1. At or below the minimum height the
    // window shrinks: with a minimum of 50, a height of 50 shrinks and 51 sets the height.
    if (szWinId == null || nHeight < 0)
      return;

    Element eWin = findElement("window", "name", szWinId);
    if (eWin != null) {
      MxXmlWindow oWin = new MxXmlWindow(this, eWin);

      if (oWin.isOnLeft())
        setLeftSideModified(true);
      if (oWin.isOnRight())
        setRightSideModified(true);

      // don't let the height be less than the minimum height
      if (nHeight > oWin.getMinHeight()) {
        oWin.setHeight(nHeight);
      } else {
        oWin.shrink();
      }

      oWin = null;
    }
  }

  /**
   * look up an action by id, retrying until it is available.
   */
  protected MxAction lookUpMxAction(String szActionId)
  {
    MxAction action = null;

    // timeout after 30 seconds
    int nRetries = 30;
    int nDelay = 1000;

    // Up to 30 tries one second apart, so an unknown id blocks for about 30 seconds and then
    // returns null; callers such as performCmd and setFile are synchronized, so the bean stays
    // locked that whole time.
    for (int i = 0; i < nRetries; i++) {
      action = m_actionList.getById(szActionId);
      if (action == null) {
        action = MxActionList.getByIdEx(m_loginBean, szActionId);
      }
      if (action != null) {
        break;
      } else {
        try {
          Thread.sleep(nDelay);
        } catch (Throwable e) {
        }
      }
    }

    return action;
  }

  /**
   * compute the target frame for a specific action.
   */
  protected String computeTargetFrame(MxAction action)
  {
    // Priority: context launching always opens in the portal, then a target set from the page,
    // then the action's own frame. Null means inside the workspace.
    if (m_loginBean.getSelectionBean().isContextLaunching())
      return null; // always do it in the portal for a drill-up/down.

    if (m_szTargetFrame != null)
      return m_szTargetFrame;

    return (action.getTargetFrame());
  }

  /**
   * remember how to do a snap off for an action that is shown outside the
   * portal workspace.
   */
  protected void prepareForSnapOff(MxAction action, boolean bBypass)
  {
    // The title is cleared below for post-launch actions that do not show one. dumpCmdScript then
    // opens the URL directly when bypassed or replaces the top page, instead of going through
    // MxSnapOff.jsp. A null frame here becomes "_blank" there.
    m_snapOffBypass = bBypass;
    m_snapOffUrl = action.getUrlMain();
    m_snapOffTitle = action.getTitleForWorkspace(m_loginBean);

    m_snapOffSubTitle = action.getSubTitle();
    // Without a subtitle, one is built from the description through the "title.description"
    // resource.
    if (m_snapOffSubTitle == null && action.getDescription() != null) {
      MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
      m_snapOffSubTitle = rb.getPlusOne("title.description", action.getDescription());
    }
    if (action.isPostLaunchOrAction() && !action.getShowTitle()) {
      m_snapOffTitle = null;
    }
    m_snapOffFrame = computeTargetFrame(action);
    m_snapOffHelp = action.getHelpUrl();
  }

  /**
   * create a workspace window based on what was passed on a javascript event.
   */
  protected void portalWorkspaceCreate(String szCmd, String szTitle, String szSubTitle,
      String szActionId, String szWinAction)
  {
    MxAction action = null;

    // "start" and "startAction" look up a registered action. The URL commands build an ad-hoc
    // action whose main URL is szActionId. Any other command leaves action null and is only
    // logged.
    if (szCmd.equals("start") || szCmd.equals("startAction")) {
      action = lookUpMxAction(szActionId);
    } else if (szCmd.equals("startUrl") || szCmd.equals("startUrlEx")) {
      action = new MxAction(szTitle);
      action.setSubTitle(szSubTitle);
      action.setUrlMain(szActionId);
    }

    if (action != null) {
      // if the params are to be set, add them in
      action.setUrlParams(m_szParams);

      // need to reset the "task" query parameter, if the intention is to reset
      if ("reset".equals(szWinAction))
        action.resetRunnableWebLaunchTask();

      // start with the current selections
      MxObjList selectList = m_loginBean.getSelectionBean().getObjList();

      // Passed to prepareForSnapOff; dumpCmdScript reads it only when the snap-off title is null.
      boolean bBypass = false;
      if (action.isPreLaunchOrCli()) {
        // hand the selections to the action and skip its wizard if possible;
        // a bypassed wizard may change the selections.
        action.setWebLaunchSelections(selectList);
        bBypass = action.bypassWizardIfPossible(m_loginBean);
        if (bBypass)
          selectList = action.getWebLaunchSelections();
      }

      // A null target frame means the portal workspace. The old workspace is closed first so only
      // one exists, and the new one goes last on the right panel, or nowhere if there is no right
      // panel. Any other target prepares a snap-off, which dumpCmdScript writes only for commands
      // starting with "start".
      if (m_bInsidePortal && computeTargetFrame(action) == null) {
        closeWorkspace();
        Element eWin = MxXmlWindow.createWorkspace(m_loginBean, action, selectList);
        appendToRightSide(eWin);
        // get rid of reference
        eWin = null;
      } else {
        prepareForSnapOff(action, bBypass);
      }
    } else {
      System.out.println("portalWorkspaceCreate failed: " + szCmd + " : " + szTitle + " : "
          + szActionId + " : " + szWinAction);
    }
  }

  /**
   * handle a splitter window move event.
   */
  protected void portalSplitterMoved(int nWidth)
  {
    // Negative widths are ignored, including the unset -1 from clearParams.
    if (nWidth >= 0)
      resizeLeftSide(nWidth);
  }
}
