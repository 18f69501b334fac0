<%-- The cluster monitor's resources (menu Options, Cluster Monitor, var/actions/clustermonitor.xml):
     the clusters that the cluster monitor manager answers with, their nodes and All (every
     cluster, every node of a cluster), each with its monitors (CMX) that have properties there
     (NodeResourceTop, bundle CmNodeResource). A monitor links to its property page, the one that
     the cmxType table names: /ui/jsp/XeHdr.jsp?PageName=<alias, capitalized>CmxPropertySheet with
     cluster, clusterAddress, node and nodeAddress. --%>
<%@ page import="java.util.Vector, java.net.URLEncoder, com.hp.clustermonitor.portal.nodeResource.*,
                 com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    NodeResourceTop top = new NodeResourceTop(loginBean.getXeUserSession(), new MxResourceBean(loginBean.getLocale(), "CmNodeResource"));
    top.getClusterNames();
    Vector clusters = top.getNames();
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2>Cluster Monitor Resources</h2>
<% if (top.bNoClusters) { %><p><%= NodeResourceTop.noItem %></p><% } %>
<ul>
<% for (int i = 1; !top.bNoClusters && i < clusters.size(); i++) {
       NodeList cluster = (NodeList) clusters.get(i); %>
<li><%= MxHtmlUtil.encodeHtmlEntities(cluster.getDisplayName()) %><ul>
<%     for (int j = 0; j < cluster.getNodes().size(); j++) {
           CmxList node = (CmxList) cluster.getNode(j);
           if (node.getInternalNames().size() < 2) continue; %>
<li><%= MxHtmlUtil.encodeHtmlEntities(node.getDisplayNodeName()) %>:
<%         for (int k = 1; k < node.getInternalNames().size(); k++) {
               String cmx = node.getInternalName(k); %>
<a href="/ui/jsp/XeHdr.jsp?PageName=<%= cmx.charAt(0) + cmx.substring(1).toLowerCase() %>CmxPropertySheet&cluster=<%= URLEncoder.encode(cluster.getClusterName(), "UTF-8")
   %>&clusterAddress=<%= URLEncoder.encode(cluster.getClusterIP(), "UTF-8") %>&node=<%= URLEncoder.encode(node.getNodeName(), "UTF-8")
   %>&nodeAddress=<%= URLEncoder.encode(node.getNodeIP(), "UTF-8") %>"><%= MxHtmlUtil.encodeHtmlEntities(node.getCMXName(k)) %></a>
<%         } %></li>
<%     } %></ul></li>
<% } %>
</ul>
</body>
</html>
