<%-- A pop-up of the POPUPS server setting (MxPopups: ?url=&id=&w=&h=): the page of the action,
     and a box not to show it again (?stop=<id>, MxPopups.stopUserPopup). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="popups" class="com.hp.mx.portal.ui.MxPopups" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   if (request.getParameter("stop") != null) {
       popups.stopUserPopup(request.getParameter("stop")); %>
<html><body><script type="text/javascript">window.close();</script></body></html>
<%     return;
   } %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-popup">
<iframe src="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("url")) %>" frameborder="0"
        width="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("w")) %>" height="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("h")) %>"></iframe>
<form action="displayPopup.jsp">
<input type="checkbox" name="stop" value="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("id")) %>"> Do not show this again
<input type="submit" value="Close" onclick="if (!this.form.stop.checked) { window.close(); return false; }">
</form>
</body>
</html>
