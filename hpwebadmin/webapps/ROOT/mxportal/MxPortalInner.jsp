<%-- One panel of the portal (?panel=<n>, the n-th panel of the layout): its windows, the user,
     the menu, search and status panels. --%>
<%@ page import="com.hp.mx.portal.ui.MxPortalRender, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<html>
<head>
<% MxPortalRender.dumpHeadContent(out);
   portalBean.getManageMenu().setBrowserIsIe(MxHtmlUtil.isBrowserIe(request));
   portalBean.getManageMenu().dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body class="portal-panel" onload="p_MxPortalLoadFrames(document); p_MxPortalFit()" onresize="p_MxPortalFit()">
<% portalBean.dumpHtmlPanel(Integer.parseInt(request.getParameter("panel")), loginBean, request, response, out); %>
</body>
</html>
