<%-- The parameters of a support pack install task, a page of its tool in the task wizard (its
     custom-page-1): the administrator's account on the systems, the support pack and the system
     of its repository (its key), whether to downgrade, install OpenSSH and reboot
     (InitialPSPInstallBean); Next keeps them as the task's parameters, its password encoded by
     the server. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.InitialPSPInstall.*" %>
<jsp:useBean id="pspInstall" class="com.hp.mx.portal.taskandjob.InitialPSPInstall.InitialPSPInstallBean" scope="request"/>
<%
    pspInstall.initialize(loginBean, (InitialPSPInstallCommandToolParameters) inst.getTaskUserParameters());
%>
<jsp:setProperty name="pspInstall" property="*"/>
<%
    String error = null;
    if ("next".equals(request.getParameter("action"))) {
        if (!pspInstall.isUserInfoValid())
            error = "Enter the user name and password of an administrator of the systems.";
        else if (!pspInstall.isSupportPackInfoValid())
            error = "Choose the support pack and its repository.";
        else if (!pspInstall.setArgumentValues())
            error = "The password cannot be encoded: the server's SSH service does not answer.";
        else {
            inst.setTaskUserParameters(pspInstall.getTaskUserParameters());
            out.println("<html><body><script type='text/javascript'>parent.nextPage();</script></body></html>");
            return;
        }
    }
%>
<html>
<body>
<% if (error != null) { %><p><font color="red"><%= error %></font></p><% } %>
<form method="post" action="initialPSPInstall.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<table>
<tr><td>User name</td><td><input type="text" name="username" value="<%= pspInstall.getUsername() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pspInstall.getUsername()) %>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password"></td></tr>
<tr><td>Domain</td><td><input type="text" name="domain" value="<%= pspInstall.getDomain() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pspInstall.getDomain()) %>"></td></tr>
<tr><td>Support pack</td><td><input type="text" name="supportPackName" value="<%= pspInstall.getSupportPackName() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pspInstall.getSupportPackName()) %>"></td></tr>
<tr><td>Repository system (key)</td><td><input type="text" name="repository" value="<%= pspInstall.getRepository() == null ? "" : pspInstall.getRepository().toString() %>"></td></tr>
<tr><td>Location</td><td><input type="text" name="location" value="<%= pspInstall.getLocation() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pspInstall.getLocation()) %>"></td></tr>
<tr><td><input type="checkbox" name="forceDowngrade" value="true" <%= pspInstall.getForceDowngrade() %>> Downgrade a newer version</td></tr>
<tr><td><input type="checkbox" name="installSSH" value="true" <%= pspInstall.getInstallSSH() %>> Install OpenSSH too</td></tr>
<tr><td><input type="checkbox" name="reboot" value="true" <%= pspInstall.getReboot() %>> Reboot when needed</td></tr>
</table>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="submit" name="action" value="next">Next</button>
</form>
</body>
</html>
