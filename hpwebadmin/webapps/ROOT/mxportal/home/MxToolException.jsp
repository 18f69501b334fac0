<%-- Why a tool could not be launched (MxAction: ?id=<action id>, the launched action of the menu). --%>
<%@ page import="com.hp.mx.portal.core.MxAction, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   MxAction action = actionList.getById(request.getParameter("id"));
   Throwable e = (action == null) ? null : action.getException(); %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<p class="error-text">The tool could not be launched<%= (action == null) ? "" : ": " + MxHtmlUtil.encodeHtmlEntities(action.getName()) %></p>
<% if (e != null) { %><p><%= MxHtmlUtil.encodeHtmlEntities(e.toString()) %></p><% } %>
</body>
</html>
