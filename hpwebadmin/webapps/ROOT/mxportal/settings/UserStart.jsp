<%-- Users and user groups (MxUserUI, MxUserTableModel): the list, add, edit (LoadUser, DoEditUser) or
     delete the selected --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="session"/>
<jsp:useBean id="userTable" class="com.hp.mx.portal.settings.MxUserTableModel" scope="session"/>
<%
    MxTableController table = settingsTable(session, "users", userTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    int[] selected = table.getTableView().getSelectionModel().getSelectedIndices();
    String action = request.getParameter("action");
    String message = null;
    boolean edit = false, group = false, groupBased = false;
    if ("add".equals(action)) {
        message = userUI.getAddErrorMessageByCode(
            userUI.DoAddUser(loginBean, request, rbsettings.getBundle(), request.getParameter("group") != null), rbsettings);
    } else if ("delete".equals(action)) {
        message = userUI.getDeleteErrorMessageByCode(
            userUI.DoDeleteUsers(loginBean, table.getTableView().getSelectionModel(), userTable), rbsettings);
    } else if ("load".equals(action) && selected.length > 0) {
        group = userTable.getIsUserGroup(selected[0]);
        groupBased = userTable.getIsGroupBased(selected[0]);
        message = userUI.getEditErrorMessageByCode(userUI.LoadUser(loginBean, userTable.getObjectID(selected[0]), group), rbsettings);
        edit = message == null;
    } else if ("edit".equals(action)) {
        message = userUI.getEditErrorMessageByCode(userUI.DoEditUser(loginBean, request,
            request.getParameter("group") != null, request.getParameter("groupbased") != null), rbsettings);
    }
    String privilege = edit ? userUI.getPrivilege() : "none";
    String detail = userUI.getErrorMessage();
    userTable.loadAllUsers(loginBean, rbsettings);
    authTabs.setMxTagSelectionId(MxAuthTabModel.MX_USERS_ID);
%>
<html><head><title><%= rbsettings.getString("tabs.users.label") %></title>
<% MxTabs2.dumpHeadContent(out); table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<% authTabs.dumpTabs(out); %>
<%@ include file="/WEB-INF/jspf/SettingsMessage.jspf" %>
<% if (userTable.getErrorMessage() != null) { %><p class="error-text"><%= userTable.getErrorMessage() %></p><% } %>
<% table.dumpTableHiddenPart(out); table.dumpTableVisiblePart(out); %>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<form method="post"><input type="hidden" name="action" value="load"><input type="submit" value="Edit selected"></form>
<h3><%= edit ? "Edit the user or user group" : "Add a user or user group" %></h3>
<form method="post">
<input type="hidden" name="action" value="<%= edit ? "edit" : "add" %>">
<% if (edit) { %><input type="hidden" name="UserGUID" value="<%= userUI.getID() %>"><% } %>
<table>
<tr><td>Name</td><td><input name="name" value="<%= value(edit, userUI.getName()) %>">
  <% if (!edit) { %><label><input type="checkbox" name="group"> a user group</label><% } else if (group) { %><input type="hidden" name="group" value="on"><% } %></td></tr>
<% if (edit && groupBased) { %><tr><td>Member of the groups</td><td><input type="hidden" name="groupbased" value="on">
  <label><input type="checkbox" name="membergroups_cb" checked> <%= value(edit, userUI.getMemberGroups()) %></label></td></tr><% } %>
<tr><td>Full name</td><td><input name="fullname" value="<%= value(edit, userUI.getFullname()) %>"></td></tr>
<tr><td>Phone</td><td><input name="phone" value="<%= value(edit, userUI.getPhone()) %>"></td></tr>
<tr><td>E-mail</td><td><input name="email" value="<%= value(edit, userUI.getEmail()) %>"></td></tr>
<tr><td>Configuration rights</td><td><select name="privilege">
  <option value="full" <%= "full".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.full") %></option>
  <option value="limited" <%= "limited".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.limited") %></option>
  <option value="none" <%= "none".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.none") %></option></select></td></tr>
<% if (!edit) { %><tr><td>Copy authorizations from</td><td><select name="copy_auth_src">
  <% userUI.ListVisibleUsers(loginBean, out, "none", "yes", rbsettings.getBundle(), null, MxUserUI.LIST_MODE_OPTIONS); %></select></td></tr><% } %>
<tr><td>IP login inclusion ranges</td><td><input name="iplogininclusion" value="<%= value(edit, userUI.getIpLoginInclusionRange()) %>"></td></tr>
<tr><td>IP login exclusion ranges</td><td><input name="iploginexclusion" value="<%= value(edit, userUI.getIpLoginExclusionRange()) %>"></td></tr>
</table>
<input type="submit" value="<%= edit ? "Save" : "Add" %>">
</form>
</body></html>
