<%-- The portal's menu for Internet Explorer, in a frame of its own (MxPortalRender.dumpManageMenu). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<% portalBean.getManageMenu().setBrowserIsIe(true); %>
<html>
<head>
<% portalBean.getManageMenu().dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body class="portal-menu">
<% portalBean.getManageMenu().dumpMenu(out); %>
</body>
</html>
