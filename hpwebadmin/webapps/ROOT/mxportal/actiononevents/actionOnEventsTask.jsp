<%-- Makes (or, with task=<task GUID>, edits) an automatic event handling task (ActionOnEventsUIBean): its
     name, the event list whose new events it handles, the actions (send a page or an e-mail,
     launch a tool, assign, forward as a trap, clear or log the event) and a time filter;
     action=save stores it (createActionOnEventsTask or modifyActionOnEventsTask). A check box's
     hidden field sends "off" when it is not checked. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.actiononevents.*" %>
<jsp:useBean id="actionOnEventsUI" class="com.hp.mx.portal.actiononevents.ActionOnEventsUIBean" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String taskID = request.getParameter("task");
    if (taskID != null && !taskID.equals(""))
        actionOnEventsUI.setTaskID(new com.hp.mx.core.objectmodel.MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(taskID)));
    actionOnEventsUI.initBean(out, loginBean, (taskID == null || taskID.equals("")) ? "new" : "edit");
%>
<jsp:setProperty name="actionOnEventsUI" property="*"/>
<%
    boolean saved = false;
    if ("save".equals(request.getParameter("action"))) {
        if (taskID == null || taskID.equals(""))
            saved = actionOnEventsUI.isTaskNameValid(out, actionOnEventsUI.getTaskName(), session.getId())
                && actionOnEventsUI.createActionOnEventsTask(out);
        else
            saved = (actionOnEventsUI.modifyActionOnEventsTask(out) == 0);
    }
%>
<html>
<body>
<% if (saved) { %>
<p id="result">The task <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(actionOnEventsUI.getTaskName()) %> is saved.
<a href="manageActionOnEvents.jsp">Back to the tasks</a></p>
<% } %>
<form method="post" action="actionOnEventsTask.jsp">
<input type="hidden" name="task" value="<%= taskID == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(taskID) %>">
<input type="hidden" name="wizardMode" value="<%= ActionOnEventsUIBean.WIZARD_MODE_SELECT_EVENT_LIST %>">
<table>
<tr><td><% actionOnEventsUI.printResString("SELECT_NAME_LABEL", out); %></td>
<td><input type="text" name="taskName" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getTaskName()) %>"></td></tr>
<tr><td><% actionOnEventsUI.printResString("SELECT_EVENTS_LABEL", out); %></td>
<td><select name="queryId"><% ActionOnEventsUtil.getEventQueryList(out, loginBean, actionOnEventsUI.getQueryId() == null ? "" : actionOnEventsUI.getQueryId()); %></select></td></tr>
<tr><td><input type="checkbox" name="sendPage" value="on" <%= "on".equals(actionOnEventsUI.getSendPage()) ? "checked" : "" %>><input type="hidden" name="sendPage" value="off"> Page</td>
<td><select name="pagingUsers" multiple><% actionOnEventsUI.getUserList(out, loginBean, true); %></select></td></tr>
<tr><td><input type="checkbox" name="sendMail" value="on" <%= "on".equals(actionOnEventsUI.getSendMail()) ? "checked" : "" %>><input type="hidden" name="sendMail" value="off"> E-mail to</td>
<td><input type="text" name="mailTo" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getMailTo()) %>">
CC <input type="text" name="mailCC" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getMailCC()) %>">
Subject <input type="text" name="mailSubject" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getMailSubject()) %>">
<select name="mailFormat">
<% String[] formats = { "MAIL_FORMAT_STD_LABEL", "MAIL_FORMAT_PGR_LABEL", "MAIL_FORMAT_HTML_LABEL" };
   for (int i = 0; i < formats.length; i++) { String label = actionOnEventsUI.getResString(formats[i]); %>
<option <%= label.equals(actionOnEventsUI.getMailFormat()) ? "selected" : "" %>><%= ActionOnEventsUtil.htmlEncode(label) %></option>
<% } %></select>
<input type="hidden" name="mailEncoding" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getMailEncoding()) %>"></td></tr>
<tr><td><input type="checkbox" name="launchApp" value="on" <%= "on".equals(actionOnEventsUI.getLaunchApp()) ? "checked" : "" %>><input type="hidden" name="launchApp" value="off"> Launch</td>
<td><select name="appLaunchTool"><% actionOnEventsUI.getAppLaunchToolList(out, loginBean); %></select></td></tr>
<tr><td><input type="checkbox" name="assignEvent" value="on" <%= "on".equals(actionOnEventsUI.getAssignEvent()) ? "checked" : "" %>><input type="hidden" name="assignEvent" value="off"> Assign to</td>
<td><input type="text" name="assignee" value="<%= ActionOnEventsUtil.htmlEncode(actionOnEventsUI.getAssignee()) %>"></td></tr>
<tr><td><input type="checkbox" name="forwardTrap" value="on" <%= "on".equals(actionOnEventsUI.getForwardTrap()) ? "checked" : "" %>><input type="hidden" name="forwardTrap" value="off"> Forward as a trap to</td>
<td><input type="text" name="trapRecepients"></td></tr>
<tr><td><input type="checkbox" name="clearEvent" value="on" <%= "on".equals(actionOnEventsUI.getClearEvent()) ? "checked" : "" %>><input type="hidden" name="clearEvent" value="off"> Clear the event</td><td></td></tr>
<tr><td><input type="checkbox" name="logEvent" value="on" <%= "on".equals(actionOnEventsUI.getLogEvent()) ? "checked" : "" %>><input type="hidden" name="logEvent" value="off"> Log the event</td><td></td></tr>
<tr><td><% actionOnEventsUI.printResString("SELECT_TIME_FILTER_LABEL", out); %></td>
<td><select name="timeFilter"><option value="">none</option>
<% java.util.List filters = loginBean.getTaskClient().getTimeFilterList();
   for (int i = 0; i < filters.size(); i++) { String name = ((com.hp.mx.core.taskmanager.TimeFilter) filters.get(i)).getName(); %>
<option <%= name.equals(actionOnEventsUI.getTimeFilter()) ? "selected" : "" %>><%= ActionOnEventsUtil.htmlEncode(name) %></option>
<% } %></select></td></tr>
</table>
<button type="submit" name="action" value="save">Save</button>
</form>
</body>
</html>
