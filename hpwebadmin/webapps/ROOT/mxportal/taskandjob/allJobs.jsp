<%-- All the jobs the user may see, newest first (select=<job ID> selects one), also the URL
     handler of their table: the selected job's result and its targets with their output (the job
     formatter's jobTargetsTable.jsp and targetResults.jsp); a running job is cancelled with
     action=cancel. --%>
<%@ include file="/WEB-INF/jspf/MxTaskAndJobPage.jspf" %>
<%
    if (listInstance == null)
        listInstance = viewed(taskAndJob.initializeAllJobs(loginBean, request.getParameter("select"), timeStamp), "/mxportal/taskandjob/allJobs.jsp", timeStamp);
    MxJobList jobs = listInstance.getJobList();
    if (listInstance.getTableController().checkUrlForControllerMessages(request, out)) {
        int[] rows = listInstance.getTableController().getTableView().getSelectionModel().getSelectedIndices();
        if (rows.length > 0) jobs.selectJob(rows[0]);
        return;
    }
    if ("cancel".equals(request.getParameter("action")) && jobs.isSelectedJobRunning()) {
        loginBean.getJobClient().cancelJob(jobs.getSelectedJobObject().getJobID(), false);
        jobs.updateSelectedJob();
    }
%>
<html>
<head>
<% listInstance.getTableController().getTableView().dumpHeadContent(out); %>
<script type="text/javascript">function mySelectionChanged() { document.location.replace('allJobs.jsp?taskAndJobTimeStamp=<%= timeStamp %>'); }</script>
</head>
<body>
<% listInstance.getTableController().dumpWholeTable(out); %>
<% if (jobs.isJobSelected()) { jobs.dumpSelectedJobResultInfo(out); %>
<form method="post" action="allJobs.jsp">
<input type="hidden" name="taskAndJobTimeStamp" value="<%= timeStamp %>">
<button type="submit" name="action" value="cancel" <%= jobs.isSelectedJobRunning() ? "" : "disabled" %>>Cancel</button>
</form>
<% listInstance.getJobFormatter().getHTML(jobs.getSelectedJobObject(), out, loginBean.getLocale(), loginBean.getTimeZone(), loginBean.getMxUser(), 1); } %>
</body>
</html>
