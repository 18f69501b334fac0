<%-- The cluster monitor's page of a Microsoft cluster (ClusterName: the name of its device, the
     device link compaq.hmma.CLUSTER_MONITOR): the data that its MSCS monitor last read, in the tab
     chosen (selection: CLUSTER, NODES, NETWORK or RESOURCES; MscsTabCtrlModel), as a table of
     MscsTableModel. --%>
<%@ page import="com.hp.clustermonitor.portal.mscsDV.MscsTabCtrlModel, com.hp.clustermonitor.portal.mscsDV.MxTableViewCm,
                 com.hp.mx.core.nodemanager.MxNode, com.hp.mx.core.nodemanager.MxNodeName, com.hp.mx.core.objectmodel.MxObjectID,
                 com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="mscsTable" class="com.hp.clustermonitor.portal.mscsDV.MscsTableModel" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String clusterName = request.getParameter("ClusterName");
    MxNode cluster = loginBean.getNodeClient().getNode(new MxObjectID(new MxNodeName(clusterName)), false);
    String selection = request.getParameter("selection") != null ? request.getParameter("selection") : "CLUSTER";
    MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "CmMSCS");
    mscsTable.setParms(loginBean.getUser(), clusterName, cluster.getWorkingAddress(), loginBean.getLocale());
    boolean loaded = mscsTable.loadTable(loginBean, rb, selection);
    MscsTabCtrlModel tabs = new MscsTabCtrlModel();
    tabs.initTabs(request, tabs, loginBean.getLocale());
    tabs.setMxTagSelectionId(selection);
    MxTableViewCm table = new MxTableViewCm();
    table.setTableModel(mscsTable);
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); MscsTabCtrlModel.dumpHeadContent(out); table.dumpHeadContent(out); %></head>
<body>
<script type="text/javascript">
function tabClicked(id) {
    location.replace("CmMSCS.jsp?ClusterName=<%= java.net.URLEncoder.encode(clusterName, "UTF-8") %>&selection=" + id);
}
</script>
<h2><%= MxHtmlUtil.encodeHtmlEntities(clusterName) %></h2>
<% tabs.dumpTabs(out); %>
<% if (!loaded) { %><p class="errorText"><%= MxHtmlUtil.encodeHtmlEntities(mscsTable.getErrorMessage()) %></p><% } %>
<% table.dumpTableVisiblePart(out); %>
<p><%= MxHtmlUtil.encodeHtmlEntities(mscsTable.getProblem()) %></p>
<p><%= mscsTable.getTimeStamp(rb, loginBean.getLocale()) %></p>
</body>
</html>
