<%-- About: the server's version, its host and operating system, the patches of the PATCH folder
     and the plug-ins (the tools that name their product, as MxAboutBox reads them);
     ?jar=<patch jar> shows the notes of a patch (its version.txt). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.table.MxTableController, com.hp.mx.html.table.MxTableView2, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="aboutBox" class="com.hp.mx.portal.help.MxAboutBox" scope="request"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   if (request.getParameter("jar") != null) { %>
<html><head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><%= aboutBox.readVersionTxt(request.getParameter("jar")) %></body></html>
<%     return;
   }
   aboutBox.initialize(loginBean, new MxResourceBean(loginBean.getLocale(), "com.hp.mx.portal.res.MxAboutBox"));
   MxTableView2 plugins = new MxTableView2();
   plugins.setId("ID_ABOUT_PLUGINS");
   MxTableController table = aboutBox.getTableController();
   table.setTableView(plugins);
   table.setTableModel(aboutBox.getMxAboutBoxModel()); %>
<html>
<head>
<title><%= aboutBox.getTitle() %></title>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% MxHtmlUtil.dumpHeadBegin(out);
   MxTableView2.dumpStaticHeadContent(out); %>
<script type="text/javascript">
function loadVersionInfoPage(jarFileFullPath, jarFileName) {
    window.open("MxAboutBox.jsp?jar=" + jarFileFullPath, jarFileName);
}
</script>
</head>
<body class="portal-panel">
<h3><%= aboutBox.getProduct() %></h3>
<p>Version <%= aboutBox.getDisplayVersion() %> (build <%= aboutBox.getBuildVersion() %>, <%= aboutBox.getBuildDate() %>)</p>
<p><%= aboutBox.getHostname() %>: <%= aboutBox.getOSname() %> <%= aboutBox.getOsversion() %></p>
<%= aboutBox.getPatches() %>
<% table.dumpWholeTable(out); %>
<p><%= aboutBox.getCopyright() %> <%= aboutBox.getRights() %></p>
</body>
</html>
