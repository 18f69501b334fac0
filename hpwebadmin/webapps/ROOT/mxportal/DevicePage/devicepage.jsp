<%-- The system page of a node (nodeId: its GUID), for a user who may run the tool System Page
     on it. Its tabs and the groups of its first tab come from systempage.xml, for the kind of
     system (cluster, complex, any other): the first tab shows the status and the groups of data
     of MxDeviceBean (a group whose condition, a SystemPageConditionIF, does not hold for the
     system is left out; a group opens with group=<id>, else the first one), the second the links of
     MxSysLinkBean. Parameters: nodeId, tab (a tab id), group. --%>
<%@ page import="java.util.*, org.jdom.Element, org.jdom.input.SAXBuilder, com.hp.mx.core.nodemanager.MxNode,
                 com.hp.mx.portal.device.*, com.hp.mx.portal.device.conditions.SystemPageConditionIF, com.hp.mx.portal.core.MxDrillDown, com.hp.mx.portal.res.MxResourceBean,
                 com.hp.mx.portal.ui.MxLoginBean, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="deviceBean" class="com.hp.mx.portal.device.MxDeviceBean" scope="session"/>
<%!
    /** The rows (label, value) of a group of the first tab; rows without a value are left out. */
    Map rowsOf(String group, MxDeviceBean d, MxResourceBean rb, MxLoginBean login) throws Exception {
        Map rows = new LinkedHashMap();
        MxDeviceUtilBean util = new MxDeviceUtilBean();
        if (group.endsWith("IDENTIFICATION")) {
            util.addValue(rows, rb.getString("SYSTEM_NAME"), d.getSystemName());
            util.addValue(rows, rb.getString("IP_ADDRESS"), d.getIPAddress());
            util.addValue(rows, rb.getString("NETWORK_NAME"), d.getNetworkName());
            util.addValue(rows, rb.getString("DNS_NAME"), d.getDNSName());
            util.addValue(rows, rb.getString("UUID"), d.getUUID());
            util.addValue(rows, rb.getString("SERIAL_NUMBER"), d.getSerialNumber());
            util.addValue(rows, rb.getString("PARTITION_NAME"), d.getnParPartitionName());
            util.addValue(rows, rb.getString("PARTITION_NUMBER"), d.getnParPartitionNumber());
        } else if (group.equals("GROUPID_PD") || group.equals("GROUPID_CLUSTER_PD")) {
            util.addValue(rows, rb.getString("PRODUCT_ID"), d.getProductID());
            util.addValue(rows, rb.getString("SYSTEM_TYPE"), d.getSystemType());
            util.addValue(rows, rb.getString("SYSTEM_SUBTYPE"), d.getSystemSubtype());
            util.addValue(rows, rb.getString("PRODUCT_MODEL"), d.getProductModel());
            util.addValue(rows, rb.getString("HARDWARE_DESCRIPTION"), d.getHardwareDesc());
            util.addValue(rows, rb.getString("OS_NAME"), d.getOSName());
            util.addValue(rows, rb.getString("OS_DESCRIPTION"), d.getOSDescription());
            util.addValue(rows, rb.getString("OS_VERSION"), d.getOSVersion());
            util.addValue(rows, rb.getString("MANAGEMENT_PROTOCOL"), d.getManagementProtocol());
            util.addValue(rows, rb.getString("SERVER_ROLE"), d.getServerRole());
            util.addValue(rows, rb.getString("HW_STATUS_FAIL_COUNT"), d.getHWStatusFailCount());
            util.addValue(rows, rb.getString("COMMENTS"), d.getComments());
            util.addValue(rows, rb.getString("CURRENT_APPLICATIONS"), d.getCurrentApp());
            util.addValue(rows, rb.getString("CPU_ARCHITECTURE"), d.getnParCPUArchitecture());
            util.addValue(rows, rb.getString("FIRMWARE_REVISION"), d.getnParFirmwareRevision());
            util.addValue(rows, rb.getString("PRIMARY_BOOT_PATH"), d.getnParBootPath(d.PRIMARY_BOOT_PATH));
            util.addValue(rows, rb.getString("HA_ALT_BOOT_PATH"), d.getnParBootPath(d.HA_ALT_BOOT_PATH));
            util.addValue(rows, rb.getString("ALT_BOOT_PATH"), d.getnParBootPath(d.ALT_BOOT_PATH));
        } else if (group.equals("GROUPID_COMPLEX_PD")) {
            util.addValue(rows, rb.getString("COMPLEX_NAME"), d.getComplexProductDescription(d.COMPLEX_NAME));
            util.addValue(rows, rb.getString("PRODUCT_NAME"), d.getComplexProductDescription(d.COMPLEX_PRODUCT_NAME));
            util.addValue(rows, rb.getString("SERIAL_NUMBER"), d.getComplexProductDescription(d.COMPLEX_SERIAL_NUMBER));
            util.addValue(rows, rb.getString("UUID"), d.getComplexProductDescription(d.COMPLEX_UUID));
            util.addValue(rows, rb.getString("CURRENT_PRODUCT_NUMBER"), d.getComplexProductDescription(d.COMPLEX_CURRENT_PN));
            util.addValue(rows, rb.getString("ORIGINAL_PRODUCT_NUMBER"), d.getComplexProductDescription(d.COMPLEX_ORIGINAL_PN));
            util.addValue(rows, rb.getString("PROFILE_REVISION"), d.getComplexProductDescription(d.COMPLEX_PROFILE_REVISION));
            util.addValue(rows, rb.getString("ACTIVE_SERVICE_LOCATION"), d.getActiveServiceLocation());
        } else if (group.equals("GROUPID_CONTACTINFO") || group.equals("GROUPID_CLUSTER_CI")) {
            util.addValue(rows, rb.getString("LOCATION"), d.getLocation());
            util.addValue(rows, rb.getString("CONTACT"), d.getContact());
            util.addValue(rows, rb.getString("ADMINISTRATOR"), d.getAdministrator());
            util.addValue(rows, rb.getString("DEPARTMENT"), d.getDepartment());
        } else if (group.endsWith("ASSETINFO")) {
            util.addValue(rows, rb.getString("ASSET_TYPE"), d.getAssetType());
            util.addValue(rows, rb.getString("ASSET_NUMBER"), d.getAssetNumber());
            util.addValue(rows, rb.getString("ASSET_CLASS"), d.getAssetClass());
            util.addValue(rows, rb.getString("PURCHASE_DATE"), d.getPurchaseDate());
            util.addValue(rows, rb.getString("PURCHASE_PRICE"), d.getPurchasePrice());
            util.addValue(rows, rb.getString("SERVICE_CONTRACT"), d.getServiceContract());
            util.addValue(rows, rb.getString("SERVICE_CONTACT"), d.getServiceContact());
            util.addValue(rows, rb.getString("SERVICE_DATE"), d.getServiceDate());
            util.addValue(rows, rb.getString("SUPPLIER"), d.getSupplier());
            util.addValue(rows, rb.getString("WARRANTY"), d.getWarranty());
        } else if (group.equals("GROUPID_ASSOCIATIONS")) {
            for (int i = 0; i < d.getAssociationSize(); i++) {
                int key = d.getAssociationKey(i);
                MxNode associated = login.getNodeClient().getNodeByKey(key, false);
                util.addValue(rows, d.getAssociationInfo("ASSOCIATION_TYPE_NAME", key, d.getAssociationType(i), rb),
                        util.getDefaultDrilldownLink(associated));
            }
            util.populateManagementProxyLinks(rows, d.getMxNode(), rb);
        }
        return rows;
    }
%>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxResourceBean deviceBundle = new MxResourceBean(loginBean.getLocale(), "DevicePage");
    Locale locale = loginBean.getLocale();
    int error = deviceBean.initialize(request.getParameter("nodeId"), loginBean);
%>
<html>
<head>
<% MxHtmlUtil.dumpHeadBegin(out); MxSystemPageTabModel.dumpHeadContent(out); %>
</head>
<body>
<%
    if (error != 0) {
        out.println("<p class='errorText'>" + deviceBundle.getString("ERROR_" + error) + "</p></body></html>");
        return;
    }
    if (actionList.size() == 0) {
        actionList.populate(loginBean);
    }
    deviceBean.setActionList(actionList);
    String kind = deviceBean.isCluster() ? "cluster" : deviceBean.isComplex() ? "complex" : "system";
    Element pageLayout = null;
    List pages = new SAXBuilder().build(application.getRealPath("/mxportal/DevicePage/systempage.xml")).getRootElement().getChildren("page");
    for (int i = 0; i < pages.size(); i++) {
        if (((Element) pages.get(i)).getAttributeValue("kind").equals(kind)) {
            pageLayout = (Element) pages.get(i);
        }
    }
    List tabList = pageLayout.getChildren("tab");
    String tabId = request.getParameter("tab") != null ? request.getParameter("tab") : ((Element) tabList.get(0)).getAttributeValue("id");
    MxSystemPageTabModel tabs = new MxSystemPageTabModel();
    tabs.load(tabList, locale);
    tabs.setMxTagSelectionId(tabId);
    String hwStatusUrl = deviceBean.getHWStatusUrl(loginBean);
%>
<script type="text/javascript">
function tabClicked(id, index) {
    location.replace("devicepage.jsp?nodeId=<%= deviceBean.getNodeId() %>&tab=" + id);
}
function groupSelectToggle(id, index) {
    var data = document.getElementById("GROUP" + index + "_DATA");
    data.style.display = (data.style.display == "none") ? "" : "none";
}
function LaunchHWStatus() {
    window.open("<%= MxHtmlUtil.encodeJScriptEntities(hwStatusUrl) %>", "hw_window");
}
</script>
<h2><%= deviceBean.getSystemName() %> (<%= deviceBean.getSystemType() %>)</h2>
<% tabs.dumpTabs(out); %>
<table width="100%"><tr>
<%
    if (tabId.equals("LINKS")) {
        MxSysLinkBean linkBean = new MxSysLinkBean();
        linkBean.init(loginBean, deviceBean.getNodeId().toString(), deviceBean, actionMgr);
        linkBean.dumpSystemManageLinks(deviceBean, deviceBundle, out);
        linkBean.dumpSystemWebAppLinks(deviceBean, deviceBundle, out);
        for (int i = 0; i < linkBean.getLinkGroupSize(); i++) {
            linkBean.dumpActionToolLinks(deviceBean, out, i);
        }
    } else {
        List groups = new ArrayList();
        List allGroups = ((Element) tabList.get(0)).getChildren("group");
        for (int i = 0; i < allGroups.size(); i++) {
            String condition = ((Element) allGroups.get(i)).getAttributeValue("condition");
            if (deviceBean.shouldDisplayGroup(((Element) allGroups.get(i)).getAttributeValue("id")) && (condition == null
                    || ((SystemPageConditionIF) Class.forName(condition).newInstance()).meetsCondition(deviceBean.getMxNode()))) {
                groups.add(allGroups.get(i));
            }
        }
        String groupToOpen = request.getParameter("group");
        out.println("<td valign='top' width='30%'>");
        if (kind.equals("cluster")) {
            new MxGenClusterPage().dumpStatusInfo(deviceBean, deviceBundle, loginBean, new MxDrillDown(), out);
        } else if (kind.equals("complex")) {
            new MxGenComplexPage().dumpStatusInfo(deviceBean, deviceBundle, loginBean, new MxDrillDown(), out);
        } else {
            new MxGenSystemPage().dumpStatusInfo(deviceBean, deviceBundle, out, loginBean, actionList);
        }
        String[] actions = { deviceBean.getEditSystemPropertyURL(actionMgr, "URL"), deviceBean.getEditSystemPropertyURL(actionMgr, "NAME"),
                             deviceBean.getSuspendURL(actionMgr, "URL"), deviceBean.getSuspendURL(actionMgr, "NAME") };
        for (int i = 0; i < actions.length; i += 2) {
            if (actions[i] != null) {
                out.println("<p><a href='" + actions[i] + "?devId=" + deviceBean.getDeviceKey() + "'>" + actions[i + 1] + "</a></p>");
            }
        }
        out.println("</td><td valign='top'>");
        new MxGenSystemPage().dumpDataCollectionLine(deviceBean, deviceBundle, loginBean, out);
        if (kind.equals("cluster")) {
            new MxGenClusterPage().dumpGroups(groups, locale, out);
        } else if (kind.equals("complex")) {
            new MxGenComplexPage().dumpGroups(groups, locale, out);
        } else {
            new MxGenSystemPage().dumpGroups(groups, groupToOpen, locale, out);
        }
        for (int i = 0; i < groups.size(); i++) {
            String groupId = ((Element) groups.get(i)).getAttributeValue("id");
            boolean open = i == 0 || groupId.equalsIgnoreCase(groupToOpen);
            out.println("<div id='GROUP" + i + "_DATA'" + (open ? "" : " style='display:none'") + "><table class='dataTable'>");
            Map rows = rowsOf(groupId, deviceBean, deviceBundle, loginBean);
            for (Iterator it = rows.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry row = (Map.Entry) it.next();
                out.println("<tr><th class='propertyName'>" + row.getKey() + "</th><td class='propertyValue'>" + row.getValue() + "</td></tr>");
            }
            out.println("</table></div>");
            out.println("<script type='text/javascript'>document.getElementById('GROUP" + i
                    + "_CONTENT').appendChild(document.getElementById('GROUP" + i + "_DATA'));</script>");
        }
        out.println("</td>");
    }
%>
</tr></table>
</body>
</html>
