<%-- Suspending or resuming the monitoring of a system (devId: its device key), the action
     SUSPEND_RESUME_PROPERTIES of the system page: DeviceAttributesBean shows the node's state; a
     post sets its snooze time (rbSnooze=off resumes, sometimes suspends for snoozeTime minutes,
     always suspends until resumed). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="attributes" class="com.hp.mx.portal.device.DeviceAttributesBean" scope="request"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    int devId = Integer.parseInt(request.getParameter("devId"));
    if (attributes.initialize(loginBean, devId, false) && request.getMethod().equals("POST")
            && attributes.saveSnoozeSettings(request)) {
        attributes.initialize(loginBean, devId, false);
    }
    String[] settings = { attributes.SNOOZE_OFF, attributes.SNOOZE_ON, attributes.SNOOZE_PERMANENT };
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2><%= attributes.getResourceString("title.suspend") %></h2>
<% attributes.displayErrorMessagesInHtml(out); %>
<p><%= attributes.getResourceString("suspend.status") %> <%= attributes.getSnoozeMessage() %></p>
<form method="post" action="SuspendResume.jsp">
<input type="hidden" name="devId" value="<%= devId %>">
<% for (int i = 0; i < settings.length; i++) { %>
<p><input type="radio" name="rbSnooze" value="<%= settings[i] %>"<%= settings[i].equals(attributes.getSnoozeSetting()) ? " checked" : "" %>>
<%= attributes.getResourceString("suspend.choice." + settings[i]) %>
<% if (settings[i].equals(attributes.SNOOZE_ON)) { %><input type="text" name="snoozeTime" size="6"><% } %></p>
<% } %>
<input type="submit" value="<%= attributes.getResourceString("button.save") %>">
</form>
</body>
</html>
