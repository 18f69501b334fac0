<%-- The parameters of an OpenSSH install task, a page of its tool in the task wizard (its
     custom-page-1): the administrator's account on the systems (user, password, domain) and the
     installer's location (MxOpenSSHInstall, bundle OpenSSHInstall); Next keeps them as the task's
     parameters, its password encoded by the server. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.OpenSSHInstall.*" %>
<jsp:useBean id="openSSHInstall" class="com.hp.mx.portal.taskandjob.OpenSSHInstall.MxOpenSSHInstall" scope="request"/>
<%
    openSSHInstall.initialize(loginBean, (MxOpenSSHInstallCommandToolParameters) inst.getTaskUserParameters());
%>
<jsp:setProperty name="openSSHInstall" property="*"/>
<%
    com.hp.mx.portal.res.MxResourceBean rb = openSSHInstall.getRB();
    String error = null;
    if ("next".equals(request.getParameter("action"))) {
        if (!openSSHInstall.isUserInfoValid()) {
            error = rb.getString("error.userInfo");
        } else if (!openSSHInstall.setArgumentValues()) {
            error = rb.getString("error.password");
        } else {
            inst.setTaskUserParameters(openSSHInstall.getToolParameters());
            out.println("<html><body><script type='text/javascript'>parent.nextPage();</script></body></html>");
            return;
        }
    }
%>
<html>
<body>
<% if (error != null) { %><p><font color="red"><%= error %></font></p><% } %>
<form method="post" action="openSSHInstall.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<p><%= rb.getString("intro") %></p>
<table>
<tr><td><%= rb.getString("username") %></td><td><input type="text" name="username" value="<%= openSSHInstall.getUsername() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(openSSHInstall.getUsername()) %>"></td></tr>
<tr><td><%= rb.getString("password") %></td><td><input type="password" name="password"></td></tr>
<tr><td><%= rb.getString("domain") %></td><td><input type="text" name="domain" value="<%= openSSHInstall.getDomain() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(openSSHInstall.getDomain()) %>"></td></tr>
<tr><td><%= rb.getString("location") %></td><td><input type="text" name="location" value="<%= openSSHInstall.getLocation() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(openSSHInstall.getLocation()) %>"></td></tr>
</table>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="submit" name="action" value="next">Next</button>
</form>
</body>
</html>
