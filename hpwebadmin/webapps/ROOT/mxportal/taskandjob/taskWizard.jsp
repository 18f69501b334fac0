<%-- The task wizard (the TASK_WIZARD action, ?id=<tool GUID>, or ?taskID=<task GUID> to edit a
     task): it makes the wizard instance of a new time stamp and shows the tool's pages
     (dumpTaskWizardPageArray) one after another in its frame; each page saves what it asks for
     with saveWizardParameter and goes on with nextPage; after the last, executeTask.jsp gets them all. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.*" %>
<jsp:useBean id="taskWizard" class="com.hp.mx.portal.taskandjob.MxTaskWizard" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String timeStamp = taskWizard.getNewTimeStamp(request.getParameter("timeStamp"));
    boolean ok = (request.getParameter("taskID") != null)
        ? taskWizard.initializeEditTask(loginBean, selectionBean, request, timeStamp)
        : taskWizard.initializeNewTask(loginBean, actionList, selectionBean, request, timeStamp);
    MxTaskWizardInstance inst = (MxTaskWizardInstance) taskWizard.getInstance(timeStamp);
%>
<html>
<head>
<title><%= ok ? com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) : "" %></title>
<script type="text/javascript">
var timeStamp = '<%= timeStamp %>';
var taskWizardPages = new Array();
var wizardParameters = new Object();
var currentPage = 0;
function saveWizardParameter(name, value) { wizardParameters[name] = value; }
function showUrl(url) {
    for (var name in wizardParameters)
        url += '&' + encodeURIComponent(name) + '=' + encodeURIComponent(wizardParameters[name]);
    document.getElementById('wizardPage').src = url;
}
function showPage(i) { currentPage = i; showUrl(taskWizardPages[i] + '?timeStamp=' + timeStamp); }
function nextPage() {
    if (currentPage + 1 < taskWizardPages.length) showPage(currentPage + 1);
    else showUrl('/mxportal/taskandjob/executeTask.jsp?timeStamp=' + timeStamp);
}
function previousPage() { if (currentPage > 0) showPage(currentPage - 1); }
<% if (ok) inst.dumpTaskWizardPageArray(out); %>
</script>
</head>
<body onload="if (taskWizardPages.length > 0) showPage(0)">
<% if (ok) { %>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %></h3>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolDescription()) %></p>
<iframe id="wizardPage" name="wizardPage" style="width:100%; height:600px" frameborder="0"></iframe>
<% } else if (inst != null) { %>
<%= inst.getToolError() %>
<% } %>
</body>
</html>
