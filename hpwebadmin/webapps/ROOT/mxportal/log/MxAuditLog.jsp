<%-- The audit log (LOG/mx.log, which the log server of the task agent writes): its last entries,
     or the entries from one number to another (MxAuditLogBean). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="auditLog" class="com.hp.mx.portal.log.MxAuditLogBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   try {
       if ("between".equals(request.getParameter("show")))
           auditLog.setBetweenEntries(Integer.parseInt(request.getParameter("lower")), Integer.parseInt(request.getParameter("upper")));
       else if (request.getParameter("last") != null)
           auditLog.setLastEntries(Integer.parseInt(request.getParameter("last")));
   } catch (NumberFormatException e) {
       // not a number: the display stays as it was
   } %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<form method="post" action="MxAuditLog.jsp">
<p>The log holds <%= auditLog.getLastEntryinLogFile() %> entries.</p>
<p><input type="radio" name="show" value="last"<%= auditLog.getDisplayType() == 0 ? " checked" : "" %>> The last
<input type="text" name="last" size="6" value="<%= auditLog.getLastEntries() %>"> entries</p>
<p><input type="radio" name="show" value="between"<%= auditLog.getDisplayType() == 1 ? " checked" : "" %>> The entries from
<input type="text" name="lower" size="6" value="<%= auditLog.getLowerEntry() %>"> to
<input type="text" name="upper" size="6" value="<%= auditLog.getUpperEntry() %>"></p>
<p><input type="submit" value="View"></p>
</form>
<pre>
<% auditLog.printEntries(out); %>
</pre>
</body>
</html>
