<%-- Users and user groups (MxUserUI, MxUserTableModel): the list, add, delete the selected --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="session"/>
<jsp:useBean id="userTable" class="com.hp.mx.portal.settings.MxUserTableModel" scope="session"/>
<%
    MxTableController table = settingsTable(session, "users", userTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    String action = request.getParameter("action");
    String message = null;
    if ("add".equals(action)) {
        message = userUI.getAddErrorMessageByCode(
            userUI.DoAddUser(loginBean, request, rbsettings.getBundle(), request.getParameter("group") != null), rbsettings);
    } else if ("delete".equals(action)) {
        message = userUI.getDeleteErrorMessageByCode(
            userUI.DoDeleteUsers(loginBean, table.getTableView().getSelectionModel(), userTable), rbsettings);
    }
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
<h3>Add a user or user group</h3>
<form method="post">
<input type="hidden" name="action" value="add">
<table>
<tr><td>Name</td><td><input name="name"> <label><input type="checkbox" name="group"> a user group</label></td></tr>
<tr><td>Full name</td><td><input name="fullname"></td></tr>
<tr><td>Phone</td><td><input name="phone"></td></tr>
<tr><td>E-mail</td><td><input name="email"></td></tr>
<tr><td>Configuration rights</td><td><select name="privilege">
  <option value="full"><%= rbsettings.getString("user.priv.full") %></option>
  <option value="limited"><%= rbsettings.getString("user.priv.limited") %></option>
  <option value="none" selected><%= rbsettings.getString("user.priv.none") %></option></select></td></tr>
<tr><td>Copy authorizations from</td><td><select name="copy_auth_src">
  <% userUI.ListVisibleUsers(loginBean, out, "none", "yes", rbsettings.getBundle(), null, MxUserUI.LIST_MODE_OPTIONS); %></select></td></tr>
<tr><td>IP login inclusion ranges</td><td><input name="iplogininclusion"></td></tr>
<tr><td>IP login exclusion ranges</td><td><input name="iploginexclusion"></td></tr>
</table>
<input type="submit" value="Add">
</form>
</body></html>
