<%-- The output of the selected target of a job (select=1 takes the target selected in
     jobTargetsTable.jsp): its standard output, error output or copied files (tab), a page of
     500 lines at a time (pageNum); hdr=1 shows the target's name, state and exit code. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.*,com.hp.mx.core.jobmanager.MxDefaultJobFormatter" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxTaskAndJobInstance tj = (MxTaskAndJobInstance) taskAndJob.getInstance(request.getParameter("taskAndJobTimeStamp"));
    if (tj == null) return;
    MxDefaultJobFormatter formatter = tj.getJobFormatter();
    if (request.getParameter("select") != null)
        formatter.selectTarget();
    else if (request.getParameter("tab") != null)
        formatter.selectTab(request.getParameter("tab"));
    formatter.setPageNum(request.getParameter("pageNum") == null ? 0 : Integer.parseInt(request.getParameter("pageNum")));
%>
<html>
<head><% MxTaskAndJobTabsModel.dumpHeadContent(out); %></head>
<body>
<% if (request.getParameter("hdr") != null) { %>
<table>
<tr><td><b>Target:</b></td><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(formatter.getSelectedTargetName()) %></td>
<td><b>Status:</b></td><td><%= formatter.getSelectedTargetStatus() %></td>
<td><b>Exit code:</b></td><td><%= formatter.getSelectedTargetExitCode() %></td></tr>
</table>
<% } %>
<% formatter.getJobTargetsTabsModel().dumpTabs(out); %>
<% formatter.dumpTargetOutputPagingNumbers(out); %>
<pre id="output"><% formatter.dumpSelectedOutput(out); %></pre>
<% formatter.dumpTargetOutputPagingButtons(out); %>
</body>
</html>
