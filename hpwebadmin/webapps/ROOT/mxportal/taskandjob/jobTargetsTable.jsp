<%-- The targets of a job, with their state, exit code and output (the table of the job formatter
     kept under taskAndJobTimeStamp; the table's URL handler): selecting a target shows its output
     in the targetResults frame of the page around (targetResults.jsp). Refreshes until the job is done. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.*,com.hp.mx.core.jobmanager.MxDefaultJobFormatter" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String timeStamp = request.getParameter("taskAndJobTimeStamp");
    MxTaskAndJobInstance tj = (MxTaskAndJobInstance) taskAndJob.getInstance(timeStamp);
    if (tj == null) return;
    MxDefaultJobFormatter formatter = tj.getJobFormatter();
    if (formatter.getJobTargetTableController().checkUrlForControllerMessages(request, out)) return;
    String jobID = request.getParameter("jobID");
    String msgType = request.getParameter("msgType");
    if (jobID != null && !formatter.initialize(jobID, loginBean.getLocale(), loginBean.getTimeZone(), loginBean.getMxUser(), msgType == null ? "1" : msgType)) return;
    String results = "/mxportal/taskandjob/targetResults.jsp?select=1&taskAndJobTimeStamp=" + timeStamp
        + (formatter.getDisplayHeader() ? "&hdr=1" : "") + (formatter.getDisplayFilesCopied() ? "&files=1" : "");
%>
<html>
<head>
<% if (jobID != null && !loginBean.getJobClient().isJobDone(jobID)) { %><meta http-equiv="refresh" content="5"><% } %>
<% formatter.getJobTargetTableView().dumpHeadContent(out); %>
<script type="text/javascript">
function mySelectionChanged() {
    var frame = parent.document.getElementById('targetResults');
    if (frame != null) frame.src = '<%= results %>';
}
function fitFrame() {
    var frame = parent.document.getElementById('table');
    if (frame != null) frame.style.height = document.body.scrollHeight + 'px';
    mySelectionChanged();
}
</script>
</head>
<body onload="fitFrame()">
<p><%= formatter.getTaskSummary() %></p>
<% formatter.getJobTargetTableController().dumpWholeTable(out); %>
</body>
</html>
