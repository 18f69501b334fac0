<%-- System groups (MxGroupUI, MxNodeGroupTableModel): the list, add, edit (LoadGroup, DoEditGroup) or
     delete the selected --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<jsp:useBean id="groupUI" class="com.hp.mx.portal.settings.MxGroupUI" scope="session"/>
<jsp:useBean id="groupTable" class="com.hp.mx.portal.settings.MxNodeGroupTableModel" scope="session"/>
<%
    groupTable.setShowMembers(true);
    MxTableController table = settingsTable(session, "groups", groupTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    int[] selected = table.getTableView().getSelectionModel().getSelectedIndices();
    String action = request.getParameter("action");
    String message = null;
    boolean edit = false;
    if ("add".equals(action)) {
        message = groupUI.getAddErrorMessageByCode(groupUI.DoAddGroup(loginBean, request, rbsettings.getBundle()), rbsettings);
    } else if ("delete".equals(action) && groupUI.DoDeleteGroups(loginBean, table.getTableView().getSelectionModel(), groupTable) != 0) {
        message = "";
    } else if ("load".equals(action) && selected.length > 0) {
        message = groupUI.getEditErrorMessageByCode(groupUI.LoadGroup(loginBean, groupTable.getObjectID(selected[0])), rbsettings);
        edit = message == null;
    } else if ("edit".equals(action)) {
        message = groupUI.getEditErrorMessageByCode(groupUI.DoEditGroup(loginBean, request), rbsettings);
    }
    String detail = groupUI.getErrorMessage();
    groupTable.loadAllNodeGroups(loginBean, rbsettings);
    authTabs.setMxTagSelectionId(MxAuthTabModel.MX_GROUPS_ID);
%>
<html><head><title><%= rbsettings.getString("tabs.groups.label") %></title>
<% MxTabs2.dumpHeadContent(out); table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<% authTabs.dumpTabs(out); %>
<%@ include file="/WEB-INF/jspf/SettingsMessage.jspf" %>
<% if (groupTable.getErrorMessage() != null) { %><p class="error-text"><%= groupTable.getErrorMessage() %></p><% } %>
<% table.dumpTableHiddenPart(out); table.dumpTableVisiblePart(out); %>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<form method="post"><input type="hidden" name="action" value="load"><input type="submit" value="Edit selected"></form>
<h3><%= edit ? "Edit the system group" : "Add a system group" %></h3>
<form method="post">
<input type="hidden" name="action" value="<%= edit ? "edit" : "add" %>">
<table>
<tr><td>Name</td><td><input name="name" value="<%= value(edit, groupUI.getName()) %>"></td></tr>
<tr><td>Description</td><td><input name="description" value="<%= value(edit, groupUI.getDescription()) %>"></td></tr>
<tr><td><label><input type="radio" name="copy_group_opt" value="new" checked> Systems (names, separated by |)</label></td>
  <td><input name="nodeAddList" value="<%= value(edit, groupUI.getNodeAddList()) %>"></td></tr>
<% if (!edit) { %><tr><td><label><input type="radio" name="copy_group_opt" value="copy"> Or the systems of</label></td>
  <td><select name="copy_group_src"><% groupUI.ListGroups(loginBean, out, null, "no", rbsettings.getBundle(), MxGroupUI.LIST_MODE_OPTIONS); %></select></td></tr><% } %>
</table>
<input type="submit" value="<%= edit ? "Save" : "Add" %>">
</form>
</body></html>
