<%-- Snapshot comparison: the systems to compare (the user's systems); next, ShowNodeSnapshots.jsp
     shows the snapshots of one system, or a list of the snapshots of each of several systems. --%>
<%@ page import="java.util.Iterator, com.hp.mx.core.nodemanager.MxNode, com.hp.mx.html.core.MxHtmlUtil,
                 com.hp.mx.portal.core.MxObj" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<form method="post" action="ShowNodeSnapshots.jsp">
<p>Systems to compare (one system's snapshots, or one snapshot of each system):</p>
<% for (Iterator i = loginBean.getNodeClient().getNodesForSessionUser().iterator(); i.hasNext(); ) {
       MxObj node = new MxObj((MxNode) i.next()); %>
<input type="checkbox" name="node" value="<%= node.getGuid() %>"> <%= MxHtmlUtil.encodeHtmlEntities(node.getName()) %><br>
<% } %>
<p><input type="submit" value="Next"></p>
</form>
</body>
</html>
