package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxParameterizedString;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Encapsulates common functions for the monitor pages.
 */
public class MxMonitorCommon
{

    private static final DebugSubsystem m_debug = new DebugSubsystem(
        MxMonitorCommon.class, "UINavigation");

    public static final String COLL_MEM_ATTR = "collectionMemberObj";
    public static final String MXMONITOR_IMG_DIR = "/mxportal/monitor/img";
    private static final String LIST_TREE = "ListTree";
    private static final String COLLECTION_TREE = "CollectionTree";

    private MxLoginBean m_loginBean = null;
    private MxCollectionClient m_collectionClient = null;
    private MxQueryClient m_queryClient = null;

    /**
     * Common functions used by more than one monitor portlet.
     */
    public MxMonitorCommon() {
    }

    /**
     * Creates state specific to the request.
     * 
     * @param loginBean See MxPortlet for details.
     */
    public MxMonitorCommon(MxLoginBean loginBean) {
        initBean(loginBean);
    }

    /**
     * Given the collection name and the object ID, build the javascript URL
     * that opens the collection in the workspace.
     * @param collDispName
     * @param collObjID
     * @param whichView
     * @param userName
     */
    public String createCollectionURLMxTag(String collDispName,
        MxObjectID collObjID, String whichView, String userName)
    {
        String urlStr = null;
        StringBuffer tagURL = new StringBuffer(200);
        if (null == whichView)
            whichView = "treeview";
        else if (null != whichView && whichView.equals(""))
            whichView = "treeview";

        urlStr = getCollectionUrl(collObjID, whichView, collDispName, userName);
        if (!urlStr.equals("")) {
            tagURL.append("javascript:MxPortalWorkspaceCreateUrl(\"");
            tagURL.append(escapeJavaScriptString(collDispName));
            tagURL.append("\", \"");
            tagURL.append(escapeJavaScriptString(urlStr));
            tagURL.append("\")");
        }
        m_debug.fine(" createCollectionURLMxTag returns=" + tagURL.toString());
        return tagURL.toString();
    }

    /**
     * Given the node name and the object ID, build the javascript URL that
     * opens the node drill-down page in the workspace.
     * @param nodeName Name of the node.
     * @param nodeObjID  <code>MxObjectID</code> of the node
     */
    public String createNodeURLMxTag(String nodeName, MxObjectID nodeObjID) {
        String urlStr = null;
        StringBuffer tagURL = new StringBuffer(200);

        urlStr = getNodeDrilldownUrl(nodeName, nodeObjID);
        if (!urlStr.equals("")) {
            tagURL.append("javascript:MxPortalWorkspaceCreateUrl(\"");
            tagURL.append(escapeJavaScriptString(nodeName));
            tagURL.append("\", \"");
            tagURL.append(escapeJavaScriptString(urlStr));
            tagURL.append("\")");
        }
        m_debug.fine(" createNodeURLMxTag returns=" + tagURL.toString());
        return tagURL.toString();
    }

    /**
     * Given the query name and the query id, build the javascript URL that
     * opens the query in the workspace.
     * @param queryDisplayName
     * @param queryIdStr
     * @param queryType
     * @param whichView
     * @param userName
     * @param queryGUIDStr
     * @return the javascript URL, or an empty string if there is none
     */

    public String createQueryURLMxTag(String queryDisplayName,
        String queryIdStr, String queryType, String whichView, String userName,
        String queryGUIDStr)
    {
        String urlStr = null;
        StringBuffer tagURL = new StringBuffer(200);

        if (null == whichView)
            whichView = "tableview";
        else if (null != whichView && whichView.equals(""))
            whichView = "tableview";

        urlStr =
            getQueryUrl(queryIdStr, queryType, whichView, queryDisplayName,
                userName, queryGUIDStr);

        if (!urlStr.equals("")) {
            tagURL.append("javascript:MxPortalWorkspaceCreateUrl(\"");
            tagURL.append(escapeJavaScriptString(queryDisplayName));
            tagURL.append("\", \"");
            tagURL.append(escapeJavaScriptString(urlStr));
            tagURL.append("\")");
        }
        m_debug.fine(" createQueryURLMxTag returns=" + tagURL.toString());
        return tagURL.toString();
    }

    // Creates an MxTag associated with a node object.
    public MxTag createMxTagForNode(String nodeName, MxObjectID nodeObjID,
        int nodeStatus, String uniqueParentPath, int displayStatusFlag)
    {
        // The tag id is built from the parent path plus this node's LUID, so the same node under
        // two parents gets two ids. Only the hash of the path is used, so two different paths
        // could in principle share an id.
        String memUniquePath =
            uniqueParentPath + "/" + nodeObjID.getGUID().getLUID();
        int memUniqueHashCode = memUniquePath.hashCode();
        String tagID = "NODE-" + memUniqueHashCode;
        String tagURL = null;
        MxTag tag = new MxDefaultTag(nodeName);

        tag.setAttr("id", tagID);
        tag.setAttr("label", nodeName);
        tag.setAttr("mx_name", nodeObjID.getGUID().toString());

        // A status is only shown when displayStatusFlag is exactly 1. Any other value forces the
        // status to "0" whatever nodeStatus holds.
        if (displayStatusFlag != 1 /* event status */) {
            tag.setAttr("mx_status_value", "0");
        }
        else
            tag.setAttr("mx_status_value", Integer.toString(nodeStatus));

        tagURL = createNodeURLMxTag(nodeName, nodeObjID);
        m_debug.fine(" createMxTagForNode=" + tagURL);
        if (!tagURL.equals(""))
            tag.setAttr("url", tagURL);

        return tag;
    }

    // Creates an MxTag associated with a query object.
    public MxTag createMxTagForQuery(String queryDispName,
        MxObjectID queryObjID, String queryType, int status,
        String uniqueParentPath, int displayStatusFlag, String memDefaultView,
        String userName)
    {
        String memUniquePath =
            uniqueParentPath + "/" + queryObjID.getGUID().getLUID();
        int memUniqueHashCode = memUniquePath.hashCode();
        String tagID = "QUERY-" + memUniqueHashCode;

        String tagURL = null;
        // This value is overwritten below by the key from the GUID. Only the GUID key reaches the
        // URL.
        String queryIdStr = Integer.toString(queryObjID.getKey());
        MxTag tag = new MxDefaultTag(queryDispName);

        if (null == memDefaultView)
            memDefaultView = "tableview";
        else if (null != memDefaultView && memDefaultView.equals(""))
            memDefaultView = "tableview";

        tag.setAttr("id", tagID);
        tag.setAttr("bold", "true");

        // only the group objects are loaded on demand, event objects are not
        if (!queryType.equals("EventViews")) {
            tag.setAttr("is_branch", "true");
            tag.setAttr("load_on_demand", "true");
        }

        String queryGUIDStr = queryObjID.getGUID().toString();
        queryIdStr = Integer.toString(queryObjID.getGUID().getKey());
        tag.setAttr("mx_name", queryGUIDStr);

        tagURL =
            createQueryURLMxTag(queryDispName, queryIdStr, queryType,
                memDefaultView, userName, queryGUIDStr);

        m_debug.fine(" ccreateMxTagForQuery tagURL=" + tagURL.toString());

        if (!tagURL.equals(""))
            tag.setAttr("url", tagURL);

        // As for nodes, only a flag of 1 shows the real status. Anything else shows "0".
        if (displayStatusFlag != 1 /* event status */) {
            tag.setAttr("mx_status_value", "0");
        }
        else
            tag.setAttr("mx_status_value", Integer.toString(status));

        return tag;
    }

    /**
     * Returns the URL for the collection identified by collObjID using the
     * requested view type for the collection.
     */
    public String getCollectionUrl(MxObjectID collObjID, String whichView,
        String collDispName, String userName)
    {

        String listUrl = "";
        // "none" means no URL at all. The empty string makes the callers leave the tag without a
        // url attribute.
        if ("none".equals(whichView))
            return listUrl;

        if (null == whichView)
            whichView = "treeview";
        else if (null != whichView && whichView.equals(""))
            whichView = "treeview";

        // Built-in views go to the standard collection page. Any other view name is treated as a
        // plug-in action id.
        if (whichView.equals("treeview") || whichView.equals("tableview")
            || whichView.equals("iconview"))
        {

            String collLUIDStr = Long.toString(collObjID.getGUID().getLUID());

            StringBuffer collURLStrBuf =
                getCollectionStandardURL(collLUIDStr, whichView);

            listUrl = collURLStrBuf.toString();

        }
        else {

            String collGUIDStr = collObjID.getGUID().toString();
            // getSIMURLForPartner always returns a non-empty string, so the treeview fallback
            // below is never reached as the code stands.
            listUrl =
                getSIMURLForPartner(whichView, collDispName, userName,
                    collGUIDStr);
            if (!listUrl.equals("")) {
                m_debug.fine(" getCollectionURL for partner=" + listUrl);

                return listUrl;
            }

            // if we get here, we can't find the URL for the specified
            // plug-in action, so use treeview as the default
            whichView = "treeview";
            String collLUIDStr = Long.toString(collObjID.getGUID().getLUID());

            StringBuffer collURLStrBuf =
                getCollectionStandardURL(collLUIDStr, whichView);

            listUrl = collURLStrBuf.toString();
        }

        m_debug.fine(" getCollectionURL=" + listUrl);
        return listUrl;
    }

    /**
     * Returns the login bean.
     */
    public MxLoginBean getLoginBean() {
        return m_loginBean;
    }

    /**
     * Returns the device drill-down page URL for the node, using the
     * DrillDownType-DeviceName drill-down type.
     * 
     * @param nodeName Name of the node.
     * @param nodeObjID  <code>MxObjectID</code> of the node
     * @return e.g. /mxportal/drilldown/MxDrillDown.jsp?deviceGUID=1.1201700153.11741976&drillDownType=DrillDownType-DeviceName&globalselection=true
     */

    public String getNodeDrilldownUrl(String nodeName, MxObjectID nodeObjID) {
        String jspPage = "/mxportal/drilldown/MxDrillDown.jsp";
        String nodeUrl = null;
        // Despite the variable name, the full GUID string is passed as deviceGUID, not just the
        // LUID.
        String nodeLUIDStr = nodeObjID.getGUID().toString();
        try {
            StringBuffer buf = new StringBuffer(200);
            buf.append(jspPage);
            buf.append("?deviceGUID=");
            buf.append(URLEncoder.encode(nodeLUIDStr, "UTF-8"));
            buf.append("&drillDownType=");
            buf.append(URLEncoder.encode("DrillDownType-DeviceName", "UTF-8"));
            buf.append("&globalselection=");
            buf.append(URLEncoder.encode("true", "UTF-8"));
            nodeUrl = buf.toString();
        } catch(UnsupportedEncodingException e) {
            // nothing, should never happen UTF-8 is okay
        }
        m_debug.fine(" getNodeDrilldownUrl=" + nodeUrl);
        return nodeUrl;
    }

    /**
     * Returns the URL showing the results of an existing defined group or
     * event object in the view specified by whichView.
     */

    public String getQueryUrl(String queryIdStr, String queryType,
        String whichView, String queryDispName, String userName,
        String queryGUIDStr)
    {

        String listUrl = "";

        // the jspPropertiesName is used to look up the properties file related
        // to the view
        String jspPropertiesName = null;
        String groupObjViewType = null;
        String jspPage = null;

        // Unlike getCollectionUrl, an empty whichView is not defaulted here. It falls into the
        // plug-in branch below.
        if ("none".equals(whichView))
            return listUrl;

        if (null == whichView)
            whichView = "tableview";

        if (whichView.equals("treeview") || whichView.equals("tableview")
            || whichView.equals("iconview"))
        {

            StringBuffer buf = new StringBuffer(200);
            buf = getQueryStandardURL(queryIdStr, queryType, whichView);
            listUrl = buf.toString();
        }
        else {

            // As in getCollectionUrl, this result is never empty, so the tableview fallback below
            // is not reached.
            listUrl =
                getSIMURLForPartner(whichView, queryDispName, userName,
                    queryGUIDStr);
            if (!listUrl.equals("")) {
                m_debug.fine(" getQueryURL=" + listUrl);

                return listUrl;
            }

            // if we get here, we can't find the URL for the specified
            // plug-in action, so use tableview as the default
            whichView = "tableview";
            StringBuffer buf = new StringBuffer(200);
            buf = getQueryStandardURL(queryIdStr, queryType, whichView);

            listUrl = buf.toString();
        }

        m_debug.fine(" getQueryURL=" + listUrl);
        return listUrl;
    }

    /**
     * Builds a link to the launcher page rather than to the plug-in itself. userName is accepted
     * but not put into the URL.
     */
    public String getSIMURLForPartner(String whichview, String objName,
        String userName, String groupGUIDStr)
    {

        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append("/mxportal");
        urlBuf.append("/monitor/LaunchPartnerURL.jsp");

        try {
            urlBuf.append("?groupName=");
            urlBuf.append(URLEncoder.encode(objName, "UTF-8"));
            urlBuf.append("&groupID=");
            urlBuf.append(URLEncoder.encode(groupGUIDStr, "UTF-8"));
            urlBuf.append("&whichView=");
            urlBuf.append(URLEncoder.encode(whichview, "UTF-8"));
        } catch(UnsupportedEncodingException e) {
            // nothing, should never happen UTF-8 is okay
        }
        m_debug.fine(" getSIMURLForPartner=" + urlBuf.toString());
        return urlBuf.toString();
    }

    /**
     * Looks up the "plug-ins" menu action whose id equals whichView and appends the group name,
     * the group id and a logon token for userName to that action's URL. The whole URL is then
     * signed. This needs a login bean, so it cannot be used after the no-argument constructor
     * alone.
     */
    public String createPartnerURL(String objName, String userName,
        String groupGUIDStr, String whichView)
    {

        final String METHOD_NAME =
            "MxMonitorCommon:createPartnerURL(String, String, String)";
        m_debug.enter(METHOD_NAME);
        MxActionMgr actMgr = m_loginBean.getPortalBean().getActionMgr();
        List plugInList = actMgr.getListFromMenuPath("plug-ins");

        String listURL = "";
        String signedURL = null;

        // before we can create the URL, we need to get the URL from the
        // plug-in MxAction object whose id matches the 'whichView' parameter.

        for (int i = 0; i < plugInList.size(); i++) {
            MxAction action = (MxAction) plugInList.get(i);
            String actionId = action.getId();
            if (actionId.equals(whichView)) {
                listURL = action.getUrlMain();
                break;
            }
        }

        // An empty string means no matching action, or an action with an empty URL. Either way
        // nothing is signed.
        if (listURL.equals("")) {
            // no action found
            m_debug.panic(" ---> createPartnerURL, no action is defined");
            return listURL;
        }

        try {
            StringBuffer listURLBuf = new StringBuffer();
            listURLBuf.append(listURL);

            String connectingCharacter = null;
            // The parameters are joined with '?' when the action URL has no query string yet, and
            // with '&' when it already has one.
            if (listURL.indexOf("?") == -1) {
                connectingCharacter = "?";
            }
            else {
                connectingCharacter = "&";
            }
            listURLBuf.append(connectingCharacter);

            listURLBuf.append("groupName=");
            listURLBuf.append(URLEncoder.encode(objName, "UTF-8"));
            listURLBuf.append("&groupID=");
            listURLBuf.append(URLEncoder.encode(groupGUIDStr, "UTF-8"));
            String soapLogonToken =
                MxParameterizedString.getLogonToken(userName, "5.0");
            listURLBuf.append("&soapLogonToken=");
            listURLBuf.append(URLEncoder.encode(soapLogonToken, "UTF-8"));

            // Signing has to come last so the signature covers every appended parameter. Anything
            // added after this line would not be covered.
            signedURL = MxParameterizedString.signURLString(listURLBuf.toString());

        } catch(UnsupportedEncodingException e) {
            // nothing, should never happen UTF-8 is okay
        }

        m_debug.fine(" ---> createPartnerURL, signed URL for action=" + listURL);

        return signedURL;
    }

    /**
     * Static and stateless. theUser must not be null.
     */
    public static boolean hasPubListModPriv(MxUser theUser) {
        final String METHOD_NAME = "MxMonitorCommon:hasPubListModPriv()";
        m_debug.enter(METHOD_NAME);

        // all we have to do is look for
        // MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE
        boolean hasModPriv = false;
        hasModPriv =
            theUser
                .hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);

        m_debug.exit(METHOD_NAME);
        return hasModPriv;
    }

    /**
     * Creates state specific to the request.
     * 
     * @param loginBean See MxPortlet for details.
     */
    public void initBean(MxLoginBean loginBean) {
        m_loginBean = loginBean;
        m_collectionClient = m_loginBean.getCollectionClient();
        m_queryClient = m_loginBean.getQueryClient();
    }

    /**
     * Sets the login bean.
     * 
     * @param loginBean See MxPortlet for details.
     */
    public void setLoginBean(MxLoginBean loginBean) {
        m_loginBean = loginBean;
    }

    private static String escapeJavaScriptString(String value) {
        if (value == null)
            return null;
        StringBuffer out = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<'
                || c == '>' || c == '&' || c == '%' || c == '\u2028'
                || c == '\u2029')
            {
                out.append("\\u");
                out.append(Integer.toHexString(c | 0x10000).substring(1));
            }
            else
                out.append(c);
        }
        return out.toString();
    }

    /**
     * Every built-in view uses the CollectionTree page type. whichView only chooses the default
     * view inside that page.
     */
    private StringBuffer getCollectionStandardURL(String collLUIDStr,
        String whichView)
    {
        String jspPage = "/ui/jsp/XeHdr.jsp";
        String groupObjViewType = COLLECTION_TREE;
        StringBuffer buf = new StringBuffer(200);
        try {
            buf.append(jspPage);
            buf.append("?PageName=");
            buf.append(URLEncoder.encode("viewContentsCollectionTree",
                "UTF-8"));
            buf.append("&ViewType=");
            buf.append(URLEncoder.encode(groupObjViewType, "UTF-8"));
            buf.append("&collectionLUID=");
            buf.append(URLEncoder.encode(collLUIDStr, "UTF-8"));
            buf.append("&defaultView=");
            buf.append(URLEncoder.encode(whichView, "UTF-8"));
            buf.append("&suppressCustomize=");
            buf.append(URLEncoder.encode("1", "UTF-8"));
        } catch(UnsupportedEncodingException e) {
        }

        return buf;
    }

    private StringBuffer getQueryStandardURL(String queryIdStr,
        String queryType, String whichView)
    {

        StringBuffer buf = new StringBuffer(200);

        String jspPage = "/ui/jsp/XeHdr.jsp";
        String groupObjViewType = null;
        String jspPropertiesName = null;

        // Tree view always uses the list tree page, whatever the queryType.
        if (whichView.equals("treeview")) {

            groupObjViewType = LIST_TREE;
            jspPropertiesName = "viewContentsDevices";
            try {
                buf.append(jspPage);
                buf.append("?PageName=");
                buf.append(URLEncoder.encode("viewContentsListTree",
                    "UTF-8"));
                buf.append("&ViewType=");
                buf.append(URLEncoder.encode(groupObjViewType, "UTF-8"));
                buf.append("&viewid=");
                buf.append(URLEncoder.encode(queryIdStr, "UTF-8"));
                buf.append("&defaultView=");
                buf.append(URLEncoder.encode(whichView, "UTF-8"));
            } catch(UnsupportedEncodingException e) {

            }

            return buf;
        }

        if (whichView.equals("tableview") || whichView.equals("iconview")) {
            // the jspPropertiesName is used to look up the properties file
            // related
            // to the view
            if (queryType.equals("DeviceViews"))
                jspPropertiesName = "viewContentsDevices";
            else if (queryType.equals("EventViews"))
                jspPropertiesName = "viewContentsEvents";
            else if (queryType.equals("ClusterViews"))
                jspPropertiesName = "viewContentsClusters";

            try {
                buf.append(jspPage);
                buf.append("?PageName=");
                buf.append(URLEncoder.encode(jspPropertiesName, "UTF-8"));
                buf.append("&ViewType=");
                buf.append(URLEncoder.encode(queryType, "UTF-8"));
                buf.append("&viewid=");
                buf.append(URLEncoder.encode(queryIdStr, "UTF-8"));
                buf.append("&defaultView=");
                buf.append(URLEncoder.encode(whichView, "UTF-8"));
            } catch(UnsupportedEncodingException e) {
            }
        }

        // If whichView is none of the three built-in views, the buffer is returned empty.
        return buf;
    }

}
