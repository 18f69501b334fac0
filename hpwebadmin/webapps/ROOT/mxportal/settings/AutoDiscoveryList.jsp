<%-- The automatic discovery tasks (AutoDiscoveryList, AutoDiscoveryTaskListMgr), also the URL
     handler of their table: the selected task is run (mode=toggleRun), enabled or disabled
     (toggleEnable) or deleted (delete); refresh reads the tasks again. Links the filters and
     settings (AutoDiscoverySettings.jsp) and the templates (AutoDiscoveryTemplates.jsp). --%>
<%@ include file="/WEB-INF/jspf/MxDiscoveryPage.jspf" %>
<jsp:useBean id="autoDiscoveryList" class="com.hp.mx.portal.discovery.AutoDiscoveryList" scope="session"/>
<%
    autoDiscoveryList.initialize(loginBean);
    AutoDiscoveryTaskListMgr tasks = autoDiscoveryList.initializeAllTasks();
    tasks.checkTimers();
    if (tasks.getTasksTableController().checkUrlForControllerMessages(request, out)) {
        tasks.selectTask();
        return;
    }
    autoDiscoveryList.clearAllErrorMessages();
    tasks.clearRefreshError();
    String mode = request.getParameter("mode");
    if (mode != null && (mode.equals(AutoDiscoveryList.MODE_REFRESH) || tasks.selectTask())) {
        if (mode.equals(AutoDiscoveryList.MODE_TOGGLE_RUN))
            autoDiscoveryList.runTaskNow();
        else if (mode.equals(AutoDiscoveryList.MODE_TOGGLE_ENABLE))
            autoDiscoveryList.enableDisableDiscoveryTask(out);
        else if (mode.equals(AutoDiscoveryList.MODE_DELETE))
            autoDiscoveryList.deleteDiscoveryTask();
        else
            autoDiscoveryList.refreshNow();
    }
    tasks.selectTask();
    boolean[] buttons = tasks.getButtonStateForSelectedTask();
    discoveryTabs.setMxTagSelectionId(DiscoveryTabModel.DISC_AUTOMATIC);
%>
<html>
<head>
<% DiscoveryTabModel.dumpHeadContent(out); %>
<% tasks.getTasksTableView().dumpHeadContent(out); %>
<script type="text/javascript">function mySelectionChanged() { document.location.replace('AutoDiscoveryList.jsp'); }</script>
</head>
<body>
<% discoveryTabs.dumpTabs(out); %>
<% if (tasks.getMessages().getNumMessages() > 0) { %><p><font color="red"><%= tasks.getMessages().getMessage() %></font></p><% } %>
<% autoDiscoveryList.displayErrorMessagesInHtml(out); %>
<% tasks.getTasksTableController().dumpWholeTable(out); %>
<form method="post" action="AutoDiscoveryList.jsp">
<button type="submit" name="mode" value="<%= AutoDiscoveryList.MODE_TOGGLE_RUN %>" <%= buttons[4] ? "" : "disabled" %>>Run now</button>
<button type="submit" name="mode" value="<%= AutoDiscoveryList.MODE_TOGGLE_ENABLE %>" <%= buttons[2] ? "" : "disabled" %>><%= buttons[2] && autoDiscoveryList.isTaskDisabled() ? "Enable" : "Disable" %></button>
<button type="submit" name="mode" value="<%= AutoDiscoveryList.MODE_DELETE %>" <%= buttons[3] ? "" : "disabled" %>>Delete</button>
<button type="submit" name="mode" value="<%= AutoDiscoveryList.MODE_REFRESH %>">Refresh</button>
</form>
<p><a href="AutoDiscoverySettings.jsp">Filters and settings</a> | <a href="AutoDiscoveryTemplates.jsp">Templates</a></p>
</body>
</html>
