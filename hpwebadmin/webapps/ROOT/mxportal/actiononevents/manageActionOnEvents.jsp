<%-- The automatic event handling tasks (ActionOnEventsManageBean): the selected task (row) is
     enabled or disabled (action=enable), copied under a new name (copy, newName), deleted
     (delete), or its results shown (results: its jobs; jobRow: the actions of a job on each
     event). New and edited tasks are made in actionOnEventsTask.jsp. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ include file="/WEB-INF/jspf/MxTableModelHtml.jspf" %>
<%@ page import="com.hp.mx.portal.actiononevents.*" %>
<jsp:useBean id="actionOnEventsManage" class="com.hp.mx.portal.actiononevents.ActionOnEventsManageBean" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    actionOnEventsManage.initBean(out, loginBean);
    ActionOnEventsTableModel tasks = new ActionOnEventsTableModel();
    actionOnEventsManage.getColumnNames(tasks);
    actionOnEventsManage.refreshTasks(out, tasks);
    String action = request.getParameter("action");
    int row = (request.getParameter("row") == null) ? -1 : Integer.parseInt(request.getParameter("row"));
    if (row >= tasks.getRowCount()) row = -1;
    if (row >= 0 && action != null) {
        boolean changed = false;
        if (action.equals("enable"))
            changed = actionOnEventsManage.enableDisableActionOnEventsTask(row, out);
        else if (action.equals("copy"))
            changed = actionOnEventsManage.copyActionOnEventsTask(row, request.getParameter("newName"), out);
        else if (action.equals("delete"))
            changed = actionOnEventsManage.deleteActionOnEventsTask(row, out);
        if (changed) {
            actionOnEventsManage.refreshTasks(out, tasks);
            if (row >= tasks.getRowCount()) row = -1;
        }
    }
%>
<html>
<body>
<form method="post" action="manageActionOnEvents.jsp">
<% dumpTableModel(out, tasks, "row", "radio", new int[] { row }); %>
<% if (row >= 0) { %>
<p>Owner: <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(actionOnEventsManage.getTaskOwner(row)) %>,
modified <%= actionOnEventsManage.getTaskModifiedTime(row) %>,
<%= actionOnEventsManage.isTaskEnabled(row) ? "enabled" : "disabled" %>.
<a href="actionOnEventsTask.jsp?task=<%= actionOnEventsManage.getTaskObjectId(row) %>">Edit</a></p>
<% } %>
<button type="submit" name="action" value="enable">Enable or disable</button>
<button type="submit" name="action" value="delete">Delete</button>
<input type="text" name="newName"><button type="submit" name="action" value="copy">Copy</button>
<button type="submit" name="action" value="results">Results</button>
<a href="actionOnEventsTask.jsp">New</a>
<%
    if (row >= 0 && "results".equals(action)) {
        ActionOnEventsTableModel jobs = new ActionOnEventsTableModel();
        actionOnEventsManage.getJobsTableColumnNames(jobs);
        actionOnEventsManage.refreshJobs(out, row, jobs);
        int jobRow = (request.getParameter("jobRow") == null) ? -1 : Integer.parseInt(request.getParameter("jobRow"));
%>
<h4>Jobs of <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(actionOnEventsManage.getTaskName(row)) %></h4>
<% dumpTableModel(out, jobs, "jobRow", "radio", new int[] { jobRow }); %>
<%
        if (jobRow >= 0 && jobRow < jobs.getRowCount()) {
            ActionOnEventsTableModel results = new ActionOnEventsTableModel();
            actionOnEventsManage.getJobResultsTableColumnNames(results);
            actionOnEventsManage.refreshJobResults(jobRow, results);
            dumpTableModel(out, results, "resultRow", "radio", null);
            for (int i = 0; i < results.getRowCount(); i++)
                actionOnEventsManage.dumpResultDetails(out, i);
        }
    }
%>
</form>
</body>
</html>
