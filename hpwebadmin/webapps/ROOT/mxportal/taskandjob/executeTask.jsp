<%-- The end of the task wizard: with the schedule's fields (scheduleType, taskName, ...) it saves the
     task (and runs it when runNow is given); without, it runs the tool once on the targets. The
     parameters are param0, param1, ... A run's job is shown as its targets with their output
     (the job formatter's pages jobTargetsTable.jsp and targetResults.jsp). --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
    MxTaskScheduleParams params = new MxTaskScheduleParams(loginBean);
    if (inst.getParameterLen() > 0) {
        String[] args = new String[inst.getParameterLen()];
        for (int i = 0; i < args.length; i++)
            args[i] = (request.getParameter("param" + i) == null) ? "" : request.getParameter("param" + i);
        params.setMxParameterStrings(args);
    }
    boolean valid = params.setXWindowLoc(request.getParameter("xWindowLoc"));
    String scheduleType = request.getParameter("scheduleType");
    int error;
    if (scheduleType == null) {
        error = valid ? inst.executeTask(params) : MxTaskWizardInstance.GENERIC_ERROR;
    } else {
        params.setTaskName(request.getParameter("taskName"));
        params.setScheduleType(scheduleType);
        params.setStartWithCMS(request.getParameter("runOnStartup") != null);
        params.setRunNow(request.getParameter("runNow") != null);
        params.setTaskDisabled(request.getParameter("disableTask") != null);
        if (request.getParameter("owner") != null)
            params.setNewOwner(request.getParameter("owner"));
        if (scheduleType.equals("once")) {
            valid &= params.setIntervalTime(request.getParameter("intervalDate"), request.getParameter("intervalTime"), request.getParameter("intervalAM"));
        } else if (scheduleType.equals("periodical")) {
            params.setInterval(request.getParameter("interval"));
            params.setIntervalType(request.getParameter("intervalType"));
            params.setIntervalDOW(request.getParameter("intervalDOW"));
            params.setIntervalDOM(request.getParameter("intervalDOM"));
            if ("5".equals(request.getParameter("intervalType")))
                valid &= params.setIntervalTime(request.getParameter("intervalDate"), request.getParameter("intervalTime"), request.getParameter("intervalAM"));
            else if (!"0".equals(request.getParameter("intervalType")) && !"1".equals(request.getParameter("intervalType")))
                valid &= params.setIntervalTime(request.getParameter("intervalTime"), request.getParameter("intervalAM"));
            if (request.getParameter("runUntilDate") != null)
                valid &= params.setRunUntilDateTime(request.getParameter("runUntilDate"), request.getParameter("runUntilTime"), request.getParameter("runUntilAM"));
            if (request.getParameter("maxRuns") != null)
                valid &= params.setMaxRunCount(request.getParameter("maxRuns"));
        }
        error = valid ? inst.saveTask(params) : MxTaskWizardInstance.GENERIC_ERROR;
    }
    String jobID = inst.getNewJobID();
    String taskID = inst.getNewTaskID();
%>
<html>
<body>
<% if (!valid) { %>
<p><font color="red">A date, time or number of the schedule is not valid.</font></p>
<% } else if (error != MxTaskWizardInstance.NO_SAVE_ERROR) { %>
<p><font color="red"><%= inst.getMessages().getMessage() %></font></p>
<% } else if (!taskID.equals("")) { %>
<p>The task <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("taskName")) %> is saved.</p>
<% } %>
<% if (!jobID.equals("")) { %>
<p>Job <span id="jobID"><%= jobID %></span></p>
<%
        com.hp.mx.core.jobmanager.MxJob job = loginBean.getJobClient().getJob(jobID);
        taskAndJob.initializeDefaultFormatter(loginBean).getJobFormatter().getHTML(job, out,
            loginBean.getLocale(), loginBean.getTimeZone(), loginBean.getMxUser(), 1);
    }
%>
</body>
</html>
