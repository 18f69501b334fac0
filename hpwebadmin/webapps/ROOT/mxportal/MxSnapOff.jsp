<%-- A page snapped off the portal into a window of its own (MxPortalBean.dumpCmdScript:
     ?url=&title=&subtitle=&help=): its title, help and the page in a frame. --%>
<%@ page import="com.hp.mx.portal.ui.MxPortalRender, com.hp.mx.html.core.MxHtmlUtil" %>
<% String szHelp = request.getParameter("help"); %>
<html>
<head>
<title><%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("title")) %></title>
<% MxPortalRender.dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body class="portal-panel" onload="p_MxPortalFit()" onresize="p_MxPortalFit()">
<% MxPortalRender.dumpTitleHtml(request.getParameter("title"), request.getParameter("subtitle"), out);
   if (szHelp != null) { %>
<script type="text/javascript">MxSnapOffSetHelpUrl('<%= MxHtmlUtil.encodeJScriptEntities(szHelp) %>');</script>
<% } %>
<iframe id="<%= MxPortalRender.ID_SNAP_OFF_WORKSPACE %>" name="<%= MxPortalRender.ID_SNAP_OFF_WORKSPACE %>" frameborder="0" width="100%" height="430"
        src="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("url")) %>"></iframe>
</body>
</html>
