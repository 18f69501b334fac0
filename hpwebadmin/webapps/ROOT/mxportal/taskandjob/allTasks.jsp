<%-- All the tasks the user may see (the VIEW_TASKS action; select=<task GUID> selects one), also
     the URL handler of their table: the selected task is run at once (action=run), enabled or
     disabled (enable), or deleted (delete); Edit opens the task wizard with it; Results shows the jobs. --%>
<%@ include file="/WEB-INF/jspf/MxTaskAndJobPage.jspf" %>
<%
    if (listInstance == null)
        listInstance = viewed(taskAndJob.initializeAllTasks(loginBean, request.getParameter("select"), timeStamp), "/mxportal/taskandjob/allTasks.jsp", timeStamp);
    MxTaskList tasks = listInstance.getTaskList();
    if (listInstance.getTableController().checkUrlForControllerMessages(request, out)) {
        int[] rows = listInstance.getTableController().getTableView().getSelectionModel().getSelectedIndices();
        if (rows.length > 0) tasks.selectTask(rows[0]);
        return;
    }
    String action = request.getParameter("action");
    com.hp.mx.core.taskmanager.TaskObject task = tasks.isTaskSelected() ? tasks.getSelectedTaskObject() : null;
    String message = null;
    if (task != null && action != null) {
        try {
            if (action.equals("run")) {
                message = "The task runs as job " + loginBean.getTaskClient().manuallyRunTask(task.getObjectID()) + ".";
            } else if (action.equals("delete")) {
                loginBean.getTaskClient().deleteTask(task.getObjectID());
                task = null;
            } else if (action.equals("enable")) {
                task.getSchedule().setScheduleIsDisabled(!task.getSchedule().getScheduleIsDisabled());
                loginBean.getTaskClient().modifyScheduledTask(task);
            }
        } catch (Exception e) {
            message = e.getLocalizedMessage();
        }
        listInstance = viewed(taskAndJob.initializeAllTasks(loginBean, task == null ? null : task.getObjectID().toString(), timeStamp), "/mxportal/taskandjob/allTasks.jsp", timeStamp);
        tasks = listInstance.getTaskList();
    }
%>
<html>
<head>
<% listInstance.getTableController().getTableView().dumpHeadContent(out); %>
<script type="text/javascript">function mySelectionChanged() { document.location.replace('allTasks.jsp?taskAndJobTimeStamp=<%= timeStamp %>'); }</script>
</head>
<body>
<% if (message != null) { %><p id="message"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(message) %></p><% } %>
<% listInstance.getTableController().dumpWholeTable(out); %>
<% if (tasks.isTaskSelected()) { tasks.dumpSelectedTaskResultInfo(out); %>
<form method="post" action="allTasks.jsp">
<input type="hidden" name="taskAndJobTimeStamp" value="<%= timeStamp %>">
<button type="submit" name="action" value="run">Run now</button>
<button type="submit" name="action" value="enable"><%= tasks.isSelectedTaskDisabled() ? "Enable" : "Disable" %></button>
<button type="submit" name="action" value="delete" <%= tasks.isSelectedTaskSystemDefined() ? "disabled" : "" %>>Delete</button>
<a href="taskWizard.jsp?taskID=<%= tasks.getSelectedTaskObject().getObjectID() %>">Edit</a>
<a href="allJobs.jsp">Results</a>
</form>
<% } %>
</body>
</html>
