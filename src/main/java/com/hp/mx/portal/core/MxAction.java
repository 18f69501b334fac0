/*
 * Models one portal menu entry, which is either backed by a tool, a plain action whose values come
 * from its own fields, or a cascade placeholder that holds a submenu list. When a tool is
 * attached, most getters read the tool's client attributes or its localized wrapper, and the
 * setters' fields are ignored. Menu paths are split on "|", and a leading "@name" segment is
 * resolved through the action manager. Web-launch tools start in a pre-launch state and move to
 * post-launch once setRunnableWebLaunchTask stores a running task. The URL getters depend on that
 * state and on any captured launch failure. Actions sort by menu sort key and then by name.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxPortalRender;
import com.hp.mx.portal.ui.MxUserSettings;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class MxAction implements Comparable {
    protected static final String ROOT_TOOL_GROUP = "Root Tools";
    protected static final String DEFAULT_TOOL_STRING = "Tools";
    /**
     * Integer.MAX_VALUE makes actions without a key sort after every keyed action; the same value
     * is the field default and the fallback for an unparsable attribute.
     */
    public static final int DEFAULT_SORT_KEY = Integer.MAX_VALUE;

    /**
     * Keys looked up with getClientAttribute on the backing tool; the boolean ones match only the
     * exact lowercase text "true" or "false", because they are compared with equals.
     */
    public static final String ATTR_I18N = "i18n-attrs";
    public static final String ATTR_MENU_PATH = "menu-path";
    public static final String ATTR_TARGET_FRAME = "target-frame";
    public static final String ATTR_INSERT_SEPARATOR = "insert-separator";
    public static final String ATTR_SHOW_SELECTIONS = "show-selections";
    public static final String ATTR_SHOW_SET_ASIDE = "show-set-aside";
    public static final String ATTR_SHOW_SNAP_OFF = "show-snap-off";
    public static final String ATTR_HELP_URL = "help-url";
    public static final String ATTR_SET_ASIDE_HEIGHT = "set-aside-height";
    public static final String ATTR_TOOLTIP = "tooltip";
    public static final String ATTR_TITLE = "title";
    public static final String ATTR_SHOW_TITLE = "show-title";
    public static final String ATTR_DESCRIPTION = "description";
    public static final String ATTR_TOOL_ID = "tool-id";
    public static final String ATTR_MENU_SORT_KEY = "menu-sort-key";
    public static final String ATTR_TRAIL_BLAZER = "trail-blazer";
    public static final String ATTR_SHOW_ELLIPSIS = "show-ellipsis";
    public static final String ATTR_SYSTEM_PAGE = "system-page-link-group-title";

    protected MxTool m_tool = null;
    /**
     * Null means a web-launch tool is still pre-launch; a non-null value means post-launch, and
     * the URL getters then ask this task for their URLs.
     */
    protected MxRunnableWebLaunchTask m_runnableTask = null;
    /**
     * Holds the failure from the last launch attempt; while it is non-null, all three URL getters
     * return the exception page for this action's id.
     */
    protected Throwable m_exception = null;

    protected MxObjList m_selectList = null;
    /**
     * Static counter shared by every instance; each constructor that runs MxAction(String),
     * including the tool constructor through this(), consumes one value.
     */
    protected static int m_nAutoId = 1;

    protected String m_szId = null;
    protected String m_szName = null;
    protected String m_szDescription = null;
    protected String m_szUrlMain = null;
    protected String m_szUrlCurrent = null;
    protected String m_szToolGroup = ROOT_TOOL_GROUP;
    protected String m_szFrame = null;
    /**
     * Matches the fallback used in getHeightSetAside when the tool's attribute cannot be parsed.
     */
    protected int m_nHeightSetAside = 130;
    protected boolean m_bSeparateBefore = false;
    protected boolean m_bSeparateAfter = false;
    protected boolean m_bShowSelections = false;
    protected String m_szHelpUrl = null;
    protected boolean m_bShowSetAside = false;
    protected boolean m_bShowSnapOff = false;
    protected String m_szMenuPath = null;
    protected boolean m_bVisible = true;
    protected String m_szTooltip = null;
    protected String m_szTitle = null;
    protected boolean m_bShowTitle = true;
    protected int m_nMenuSortKey = Integer.MAX_VALUE;
    protected boolean m_bTrailBlazer = false;
    protected boolean m_bShowEllipsis = true;
    protected String m_szSystemPage = null;

    protected MxTool_i18n m_i18nTool = null;

    protected String m_szUrlParams = null;

    protected String m_szSubTitle = null;

    /**
     * A non-null list marks this action as a cascade, which turns off the ellipsis and lets
     * isEmptyCascade recurse into it.
     */
    protected MxActionList m_cascade = null;

    /**
     * Localized first menu segment used to build the default path "<tools>|<group>" when no menu
     * path is set.
     */
    protected String m_szToolsString = DEFAULT_TOOL_STRING;

    /**
     * Filled lazily by getToolsString with one entry per locale; entries are never removed.
     */
    protected static Map m_hashToolStrings = new Hashtable(); // key=locale, value=szToolsString

    protected MxActionMgr m_actionMgr = null;

    // constructor for a cascade placeholder
    public MxAction(String szMenuPath, boolean bSorted, boolean bExpanded) {
        // The name is the last path segment, so "Tools|Reports" gives the name "Reports". The path
        // must be non-null because hashCode is called on it. Two placeholders with the same path
        // get the same id, which may contain a minus sign, and no auto id is used.
        setName(getMenuTop(szMenuPath));
        setMenuPath(szMenuPath);
        setId("X" + szMenuPath.hashCode());
        m_cascade = new MxActionList();
        m_cascade.setSorted(bSorted);
        m_cascade.setExpanded(bExpanded);
    }

    // constructor for an action that is not backed by a tool
    public MxAction(String szName) {
        setName(szName);
        // Produces ids "a1", "a2" and so on, in the order of construction.
        setId("a" + (m_nAutoId++));
    }

    public MxAction() {
        this("");
    }

    public MxAction(MxTool tool, Locale locale) {
        // this() assigns an auto id, but getId ignores m_szId once m_tool is set.
        this();
        m_tool = tool;

        // get i18n stuff
        m_i18nTool = new MxTool_i18n(tool, locale);
        m_szToolsString = getToolsString(locale);
    }

    public void setActionMgr(MxActionMgr actionMgr) {
        m_actionMgr = actionMgr;
    }

    public boolean isTrueTool() {
        return m_tool != null;
    }

    /**
     * On the first request for a locale, the "tools-menu" resource is loaded with
     * DEFAULT_TOOL_STRING passed as the default and cached; later calls for that locale return the
     * cached value.
     */
    protected static String getToolsString(Locale locale) {
        String szTools = (String)m_hashToolStrings.get(locale);
        if (szTools == null)
        {
            MxResourceBean rb = new MxResourceBean(locale, "MxPortal");
            szTools = rb.get("tools-menu", DEFAULT_TOOL_STRING);
            m_hashToolStrings.put(locale, szTools);
        }
        return szTools;
    }

    public MxTool getMxTool() {
        return m_tool;
    }

    public MxTool_i18n getMxTool_i18n() {
        return m_i18nTool;
    }

    public String getGuid() {
        if (isTrueTool()) {
            // Non-tool actions return an empty string, so getScriptToLaunch passes '' for them.
            return m_tool.getObjectID().getGUID().toString();
        }
        return "";
    }

    /**
     * Precedence for tools is the "tool-id" attribute and then the GUID; other actions use the id
     * set by a constructor or setId.
     */
    public String getId() {
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_TOOL_ID);
            if (attr != null) {
                return attr;
            }
            return getGuid();
        }
        return m_szId;
    }

    public void setId(String szId) {
        m_szId = szId;
    }

    public boolean isDefault() {
        // getId must not return null here; for tools it never does, because getGuid falls back to
        // "".
        return getId().equals("DEFAULT_ACTION");
    }

    public String getName() {
        if (isTrueTool()) {
            return m_i18nTool.getName();
        }
        return m_szName;
    }

    public void setName(String szName) {
        m_szName = szName;
    }

    public String getDescription() {
        if (isTrueTool()) {
            return m_i18nTool.getDescription();
        }
        return m_szDescription;
    }

    public void setDescription(String szDescription) {
        m_szDescription = szDescription;
    }

    /**
     * Falls back to the name when there is no title and strips one trailing ellipsis, so "Run
     * Report..." becomes "Run Report".
     */
    public String getTitleForWorkspace(MxLoginBean loginBean) {
        String s = getTitle(loginBean);
        if (s == null) {
            s = getName();
        }
        // don't show trailing "..."
        if (s.endsWith("...")) {
            s = s.substring(0, s.length() - 3);
        }
        return s;
    }

    public String getNameForToolsMenu() {
        String s = getName();
        // Appends "..." once, so "Run Report" becomes "Run Report..." and "Run Report..." is
        // unchanged; cascades never get it, because isShowEllipsis returns false for them.
        if (isShowEllipsis() && !s.endsWith("...")) {
            s += "...";
        }
        return s;
    }

    public String getToolGroup() {
        if (isTrueTool()) {
            return m_i18nTool.getToolGroup();
        }
        return m_szToolGroup;
    }

    public void setToolGroup(String szGroup) {
        m_szToolGroup = szGroup;
    }

    /**
     * A tool's localized path replaces the field; a null result becomes the default, such as
     * "Tools|Root Tools" for a non-tool with the default group. That default never goes through
     * the "@" substitution below.
     */
    public String getMenuPath() {
        String szPath = m_szMenuPath;

        if (isTrueTool()) {
            szPath = m_i18nTool.getMenuPath();
        }

        if (szPath == null) {
            szPath = m_szToolsString + "|" + getToolGroup();
        }
        else if (m_actionMgr != null) {
            // a leading "@name" is replaced by the trail blazer's menu path
            if (szPath.charAt(0) == '@') {
                String szSubst;
                // For "@MENU_PATH_LOGS|Audit" the name is "MENU_PATH_LOGS"; if the manager returns
                // "Tools|Logs", the result is "Tools|Logs|Audit". A null lookup leaves the "@"
                // path as it is. replaceFirst treats its arguments as a regular expression and a
                // replacement string.
                int iSep = szPath.indexOf('|');
                if (iSep < 0) {
                    szSubst = szPath.substring(1).trim();
                }
                else {
                    szSubst = szPath.substring(1, iSep).trim();
                }
                String szTrail = m_actionMgr.getTrailBlazerMenuPath(szSubst);
                if (szTrail != null) {
                    szPath = szPath.replaceFirst("@" + szSubst, szTrail);
                }
            }
        }

        return szPath;
    }

    public void setMenuPath(String szMenuPath) {
        m_szMenuPath = convertMenuPath(szMenuPath);
    }

    public static String convertMenuPath(String szMenuPath) {
        if (szMenuPath == null) {
            return null;
        }

        final String logs_en = "Logs";
        final String logs_ja = "\u30ed\u30b0";
        final String logs_new = "@MENU_PATH_LOGS";

        if (szMenuPath.equals(logs_en) || szMenuPath.startsWith(logs_en + "|")) {
            szMenuPath = szMenuPath.replaceFirst(logs_en, logs_new);
        }
        else if (szMenuPath.equals(logs_ja) || szMenuPath.startsWith(logs_ja + "|")) {
            szMenuPath = szMenuPath.replaceFirst(logs_ja, logs_new);
        }

        return szMenuPath;
    }

    public String[] getMenuPathArray() {
        return parseMenuPath(getMenuPath());
    }

    public void setUrlParams(String szParams) {
        m_szUrlParams = szParams;
    }

    /**
     * StringTokenizer drops empty tokens and each token is trimmed, so " A || B " gives ["A","B"]
     * and "|" gives an empty array.
     */
    protected static String[] parseMenuPath(String szMenuPath) {
        if (szMenuPath == null) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(szMenuPath, "|");
        String[] szMenuItems = new String[st.countTokens()];
        for (int i=0; st.hasMoreTokens(); i++) {
            szMenuItems[i] = st.nextToken().trim();
        }
        return szMenuItems;
    }

    /**
     * Returns the deepest segment, or "" when the path is null or has no segments.
     */
    public static String getMenuTop(String szMenuPath) {
        String[] szItems = parseMenuPath(szMenuPath);
        if (szItems == null || szItems.length == 0) {
            return "";
        }
        return szItems[szItems.length - 1];
    }

    /**
     * Joins the first n+1 segments, so n=1 with "A|B|C" gives "A|B"; a negative n gives "". A null
     * path throws here because szItems is read without a check.
     */
    public static String getMenuSubset(int n, String szMenuPath) {
        String[] szItems = parseMenuPath(szMenuPath);
        StringBuffer sbResult = new StringBuffer();
        for (int i=0; i <= n && i < szItems.length; i++) {
            if (i > 0) {
                sbResult.append('|');
            }
            sbResult.append(szItems[i]);
        }
        return sbResult.toString();
    }

    public String getTargetFrame() {
        if (isTrueTool()) {
            return m_tool.getClientAttribute(ATTR_TARGET_FRAME);
        }
        return m_szFrame;
    }

    public void setTargetFrame(String szFrame) {
        m_szFrame = szFrame;
    }

    /**
     * A present but unparsable attribute yields 130 rather than the field value; a missing
     * attribute falls through to the field.
     */
    public int getHeightSetAside() {
        // default is 130
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_SET_ASIDE_HEIGHT);
            if (attr != null) {
                int n = 130;
                try {
                    n = Integer.parseInt(attr);
                }
                catch (Exception e) {
                }
                return n;
            }
        }
        return m_nHeightSetAside;
    }

    public void setHeightSetAside(int nHeightSetAside) {
        m_nHeightSetAside = nHeightSetAside;
    }

    /**
     * Both "true" and "before" mean a separator before the entry; "after" is handled only by
     * getSeparatedAfter.
     */
    public boolean getSeparated() {
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_INSERT_SEPARATOR);
            if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                return true;
            }
            if (attr != null && attr.equals("before")) {
                return true;
            }
            return false;
        }
        return m_bSeparateBefore;
    }

    public void setSeparated(boolean bSeparated) {
        m_bSeparateBefore = bSeparated;
    }

    public boolean getSeparatedAfter() {
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_INSERT_SEPARATOR);
            if (attr != null && attr.equals("after")) {
                return true;
            }
            return false;
        }
        return m_bSeparateAfter;
    }

    public void setSeparatedAfter(boolean bSeparated) {
        m_bSeparateAfter = bSeparated;
    }

    /**
     * Command tools show selections by default; the attribute can only turn this on, never off.
     */
    public boolean getShowSelections() {
        if (isTrueTool()) {
            boolean bShow = (m_tool instanceof MxCommandTool);
            String attr = m_tool.getClientAttribute(ATTR_SHOW_SELECTIONS);
            if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                bShow = true;
            }
            return bShow;
        }
        return m_bShowSelections;
    }

    public void setShowSelections(boolean bShowSelections) {
        m_bShowSelections = bShowSelections;
    }

    public String getHelpUrl() {
        if (isTrueTool()) {
            return m_i18nTool.getHelpUrl();
        }
        return m_szHelpUrl;
    }

    public void setHelpUrl(String szHelpUrl) {
        m_szHelpUrl = szHelpUrl;
    }

    public boolean hasHelpUrl() {
        return getHelpUrl() != null;
    }

    public boolean isVisible() {
        if (isTrueTool()) {
            return m_tool.getVisible();
        }
        return m_bVisible;
    }

    public void setVisible(boolean bVisible) {
        m_bVisible = bVisible;
    }

    /**
     * A present but unparsable attribute yields Integer.MAX_VALUE, so the tool sorts last.
     */
    public int getMenuSortKey() {
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_MENU_SORT_KEY);
            if (attr != null) {
                int n = Integer.MAX_VALUE;
                try {
                    n = Integer.parseInt(attr);
                }
                catch (Exception e) {
                }
                return n;
            }
        }
        return m_nMenuSortKey;
    }

    public void setMenuSortKey(int n) {
        m_nMenuSortKey = n;
    }

    public boolean isTrailBlazer() {
        if (isTrueTool()) {
            boolean bBlaze = false;
            String attr = m_tool.getClientAttribute(ATTR_TRAIL_BLAZER);
            if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                bBlaze = true;
            }
            return bBlaze;
        }
        return m_bTrailBlazer;
    }

    public void setTrailBlazer(boolean bTrailBlazer) {
        m_bTrailBlazer = bTrailBlazer;
    }

    /**
     * Cascades are checked first, so they never show an ellipsis. A present attribute decides
     * exactly, so any value other than "true" means false; without one, the field default of true
     * applies.
     */
    public boolean isShowEllipsis() {
        if (isCascade()) {
            return false;
        }
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_SHOW_ELLIPSIS);
            if (attr != null) {
                return attr.equals(Boolean.TRUE.toString());
            }
        }
        return m_bShowEllipsis;
    }

    public void setShowEllipsis(boolean bShowEllipsis) {
        m_bShowEllipsis = bShowEllipsis;
    }

    public MxActionList getCascade() {
        return m_cascade;
    }

    public void setCascade(MxActionList cascade) {
        m_cascade = cascade;
    }

    public boolean isCascade() {
        return m_cascade != null;
    }

    /**
     * True only when every child is itself an empty cascade. A cascade with no children is empty,
     * and so is one that holds only empty cascades; any non-cascade child makes it non-empty.
     */
    public boolean isEmptyCascade() {
        if (!isCascade()) {
            return false;
        }

        MxActionList list = getCascade();
        for (int i=0; i<list.size(); i++) {
            MxAction action = list.get(i);
            if (!action.isCascade()) {
                return false;
            }
            if (!action.isEmptyCascade()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only web-launch tools can have a set-aside URL, and an empty small URL counts as none.
     */
    public boolean hasSetAsideUrl() {
        if (isWebLaunch()) {
            String s = ((MxWebLaunchTool)m_tool).getSmallURL();
            return (s != null && !s.equals(""));
        }
        return false;
    }

    /**
     * A non-empty small URL turns set-aside on whatever the attribute says.
     */
    public boolean getShowSetAside() {
        if (hasSetAsideUrl()) {
            return true;
        }
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_SHOW_SET_ASIDE);
            if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                return true;
            }
            return false;
        }
        return m_bShowSetAside;
    }

    public void setShowSetAside(boolean bShowSetAside) {
        m_bShowSetAside = bShowSetAside;
    }

    public boolean getShowSnapOff() {
        if (isTrueTool()) {
            String attr = m_tool.getClientAttribute(ATTR_SHOW_SNAP_OFF);
            if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                return true;
            }
            return false;
        }
        return m_bShowSnapOff;
    }

    public void setShowSnapOff(boolean bShowSnapOff) {
        m_bShowSnapOff = bShowSnapOff;
    }

    /**
     * With a target frame, the title is hidden unless the attribute is "true"; without one, it is
     * shown unless the attribute is "false".
     */
    public boolean getShowTitle() {
        if (isTrueTool()) {
            if (getTargetFrame() != null) {
                String attr = m_tool.getClientAttribute(ATTR_SHOW_TITLE);
                if (attr != null && attr.equals(Boolean.TRUE.toString())) {
                    return true;
                }
                return false;
            }
            String attr = m_tool.getClientAttribute(ATTR_SHOW_TITLE);
            if (attr != null && attr.equals(Boolean.FALSE.toString())) {
                return false;
            }
            return true;
        }
        return m_bShowTitle;
    }

    public void setShowTitle(boolean bShowTitle) {
        m_bShowTitle = bShowTitle;
    }

    public String getTitle(MxLoginBean loginBean) {
        if (isTrueTool()) {
            return m_i18nTool.getTitle();
        }
        // Only the non-tool action with id "STARTUP_PAGE" has its title translated for the
        // logged-in user, and only when a login bean is given.
        if (loginBean != null && getId().equals("STARTUP_PAGE")) {
            return MxUserSettings.translateTitle(loginBean, m_szTitle);
        }
        return m_szTitle;
    }

    public void setTitle(String szTitle) {
        m_szTitle = szTitle;
    }

    public String getSubTitle() {
        return m_szSubTitle;
    }

    public void setSubTitle(String szSubTitle) {
        m_szSubTitle = szSubTitle;
    }

    public String getTooltip() {
        if (isTrueTool()) {
            return m_i18nTool.getTooltip();
        }
        return m_szTooltip;
    }

    public void setTooltip(String szTooltip) {
        m_szTooltip = szTooltip;
    }

    public String getSystemPageLinkGroupTitle() {
        if (isTrueTool()) {
            return m_i18nTool.getSystemPageLinkGroupTitle();
        }
        return m_szSystemPage;
    }

    public void setSystemPageLinkGroupTitle(String szSystemPage) {
        m_szSystemPage = szSystemPage;
    }

    public Throwable getException() {
        return m_exception;
    }

    public boolean isWebLaunch() {
        if (!isTrueTool()) {
            return false;
        }
        if (!(m_tool instanceof MxWebLaunchTool)) {
            return false;
        }
        return true;
    }

    public void setWebLaunchSelections(MxObjList selectList) {
        m_selectList = selectList;
    }

    public MxObjList getWebLaunchSelections() {
        return m_selectList;
    }

    // launches the tool directly on the CMS node when it takes no targets
    // and its default target is the CMS; returns true if launched
    public boolean bypassWizardIfPossible(MxLoginBean loginBean) {
        // Applies only to a web-launch tool that is still pre-launch and accepts no targets; a
        // null or empty default target counts as "CMS".
        if (!isWebLaunch() || !isWebPreLaunch()) {
            return false;
        }

        if (m_tool.getAcceptsTargets()) {
            return false;
        }

        String szDefaultTarget = m_tool.getDefaultTarget();
        if (szDefaultTarget == null || szDefaultTarget.equals("")) {
            szDefaultTarget = "CMS";
        }

        if (!szDefaultTarget.equals("CMS")) {
            return false;
        }

        MxNode cmsNode = loginBean.getCmsNode();
        if (cmsNode == null) {
            return false;
        }

        // An empty selection list plus the CMS node as the single raw target stand in for the
        // wizard's choices.
        setWebLaunchSelections(new MxObjList());

        MxWebLaunchTool tool = (MxWebLaunchTool)m_tool;
        MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask(tool);
        runnableTask.addRawTarget(cmsNode.getObjectID());
        setRunnableWebLaunchTask(loginBean, runnableTask);
        // Returns true even when the launch failed, since setRunnableWebLaunchTask records the
        // failure instead of throwing it.
        return true;
    }

    public void setRunnableWebLaunchTask(MxLoginBean loginBean, MxRunnableWebLaunchTask runnableTask) {
        // Clearing the old failure first means a successful retry removes the exception page.
        m_exception = null;
        try {
            m_runnableTask = loginBean.getMxWebLauncher().runWebLaunchTaskEx(runnableTask);
        }
        catch (Throwable e) {
            // Any Throwable is kept, and the task is cleared, so the action stays pre-launch but
            // its URLs show the exception page.
            m_exception = e;
            m_runnableTask = null;
        }
    }

    /**
     * Returns a web-launch action to pre-launch, so getUrlMain again gives the task wizard URL.
     */
    public void resetRunnableWebLaunchTask() {
        m_runnableTask = null;
        m_exception = null;
    }

    public boolean isWebPreLaunch() {
        if (isWebLaunch()) {
            return (m_runnableTask == null);
        }
        return false;
    }

    public boolean isWebPostLaunch() {
        if (isWebLaunch()) {
            return (m_runnableTask != null);
        }
        return false;
    }

    /**
     * True for an unlaunched web tool or any non-web tool. Together with isPostLaunchOrAction it
     * splits every action: non-tool actions and launched web tools fall on the other side, so
     * exactly one of the two methods is true.
     */
    public boolean isPreLaunchOrCli() {
        if (isWebPreLaunch()) {
            return true;
        }

        if (isTrueTool()) {
            return !isWebLaunch();
        }

        return false;
    }

    /**
     * True for a launched web tool or any action without a tool.
     */
    public boolean isPostLaunchOrAction() {
        if (isWebPostLaunch()) {
            return true;
        }

        return !isTrueTool();
    }

    /**
     * Checks in order: the exception page, then the field for non-tools, then the task wizard URL
     * for non-web and unlaunched web tools, then the running task's main URL. A throw is logged
     * and leaves szUrl at whatever it held.
     */
    public String getUrlMain() {
        if (m_exception != null) {
            return "/mxportal/home/MxToolException.jsp?id=" + getId();
        }

        String szUrl = m_szUrlMain;

        try {
            if (isTrueTool()) {
                if (isWebLaunch()) {
                    if (isWebPreLaunch()) {
                        szUrl = MxActionMgr.getStaticTaskWizardUrl(getGuid());
                    }
                    else {
                        szUrl = m_runnableTask.getMainURL(MxRunnableWebLaunchTask.URL_SSO_CONVERT_EXECUTE);
                    }
                }
                else {
                    szUrl = MxActionMgr.getStaticTaskWizardUrl(getGuid());
                }
            }
        }
        catch (Throwable e) {
            MxBean.printExceptionInfo(e, getClass());
        }

        // Extra parameters are added after the base URL is chosen, so they apply to every case
        // except the exception page.
        if (m_szUrlParams != null && !m_szUrlParams.equals("")) {
            szUrl = MxPortalRender.addUrlParam(szUrl, m_szUrlParams);
        }

        return szUrl;
    }

    public void setUrlMain(String szUrl) {
        m_szUrlMain = szUrl;
    }

    /**
     * Only web-launch tools replace the field; a null or empty result falls back to getUrlMain,
     * which is where the URL parameters get added.
     */
    public String getUrlCurrent() {
        if (m_exception != null) {
            return "/mxportal/home/MxToolException.jsp?id=" + getId();
        }

        String szUrl = m_szUrlCurrent;

        try {
            if (isWebLaunch()) {
                if (isWebPreLaunch()) {
                    szUrl = ((MxWebLaunchTool)m_tool).getCurrentURL();
                }
                else {
                    szUrl = m_runnableTask.getCurrentURL();
                }
            }
        }
        catch (Throwable e) {
            MxBean.printExceptionInfo(e, getClass());
        }

        if (szUrl == null || szUrl.equals("")) {
            szUrl = getUrlMain();
        }

        return szUrl;
    }

    public void setUrlCurrent(String szUrl) {
        m_szUrlCurrent = szUrl;
    }

    /**
     * There is no field here, so non-web actions and empty small URLs always fall back to
     * getUrlMain.
     */
    public String getUrlSetAside() {
        if (m_exception != null) {
            return "/mxportal/home/MxToolException.jsp?id=" + getId();
        }

        String szUrl = null;

        try {
            if (isWebLaunch()) {
                if (isWebPreLaunch()) {
                    szUrl = ((MxWebLaunchTool)m_tool).getSmallURL();
                }
                else {
                    szUrl = m_runnableTask.getSmallURL();
                }
            }
        }
        catch (Throwable e) {
            MxBean.printExceptionInfo(e, getClass());
        }

        if (szUrl == null || szUrl.equals("")) {
            szUrl = getUrlMain();
        }

        return szUrl;
    }

    public String getScriptToLaunch() {
        // Builds a script call with the GUID in single quotes, which for non-tool actions is ''.
        return "MxPortalWorkspaceTransfer('" + getGuid() + "');";
    }

    /**
     * Orders by ascending sort key, comparing with < and > rather than subtraction, which could
     * overflow with Integer.MAX_VALUE keys. Equal keys fall back to a case-insensitive name
     * comparison, so "alpha" comes before "Beta". Passing anything other than an MxAction throws a
     * ClassCastException.
     */
    public int compareTo(Object o) {
        MxAction action = (MxAction)o;
        if (getMenuSortKey() < action.getMenuSortKey()) {
            return -1;
        }
        else if (getMenuSortKey() > action.getMenuSortKey()) {
            return 1;
        }
        else {
            return getName().compareToIgnoreCase(action.getName());
        }
    }
}
