<%-- The navigation tree of the system and event lists (MxMonitorTree: the overview and the lists
     All Systems and All Events, then the tree of the collection System and Event Lists, whose
     branches load when opened). Its links open their page in the portal's workspace. The tree's
     clicks (expand, select, load) come back to this page. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="monitorTree" class="com.hp.mx.portal.monitor.MxMonitorTree" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    if (monitorTree.isFirstTime()) monitorTree.initBean(loginBean, request);
    if (monitorTree.checkUrlForControllerMessages(request, out)) return;
%>
<html>
<head>
<script src='/mxportal/js/MxPortalApi.js' type='text/javascript'></script>
<% monitorTree.dumpHeadContent(out); %>
</head>
<body>
<%
    monitorTree.dumpNavPanelHtmlTags(out);
    monitorTree.dumpExpansionButtons(out);
    monitorTree.dumpTree(out, false);
%>
</body>
</html>
