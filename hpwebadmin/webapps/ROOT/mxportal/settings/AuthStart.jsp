<%-- Authorizations (MxAuthUI, MxAuthTableModel): the list, add (users x toolboxes x systems or
     system groups, or copied from a user), delete the selected --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<jsp:useBean id="authUI" class="com.hp.mx.portal.settings.MxAuthUI" scope="session"/>
<jsp:useBean id="authTable" class="com.hp.mx.portal.settings.MxAuthTableModel" scope="session"/>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="page"/>
<jsp:useBean id="toolboxUI" class="com.hp.mx.portal.settings.MxToolBoxUI" scope="page"/>
<jsp:useBean id="groupUI" class="com.hp.mx.portal.settings.MxGroupUI" scope="page"/>
<jsp:useBean id="nodeUI" class="com.hp.mx.portal.settings.MxNodeUI" scope="page"/>
<%
    MxTableController table = settingsTable(session, "auths", authTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    groupUI.resetBean();
    authTable.setAddUrlHref(false);
    String action = request.getParameter("action");
    String message = null;
    if ("add".equals(action)) {
        message = authUI.getAddErrorMessageByCode(authUI.DoAddAuth(loginBean, request, groupUI), rbsettings);
    } else if ("delete".equals(action) && authUI.DoDeleteAuths(loginBean, table.getTableView().getSelectionModel(), authTable) != 0) {
        message = "";
    }
    String detail = authUI.getErrorMessage();
    authTable.loadAllAuths(loginBean, rbsettings);
    authTabs.setMxTagSelectionId(MxAuthTabModel.MX_AUTHORIZATIONS_ID);
    java.util.ResourceBundle rb = rbsettings.getBundle();
%>
<html><head><title><%= rbsettings.getString("tabs.authorizations.label") %></title>
<% MxTabs2.dumpHeadContent(out); table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<% authTabs.dumpTabs(out); %>
<%@ include file="/WEB-INF/jspf/SettingsMessage.jspf" %>
<% if (authTable.getErrorMessage() != null) { %><p class="error-text"><%= authTable.getErrorMessage() %></p><% } %>
<% table.dumpTableHiddenPart(out); table.dumpTableVisiblePart(out); %>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<h3>Add authorizations</h3>
<form method="post">
<input type="hidden" name="action" value="add">
<table>
<tr><td>Users and user groups</td><td><select name="available_users" multiple size="6">
  <% userUI.ListVisibleUsers(loginBean, out, null, "no", rb, null, MxUserUI.LIST_MODE_OPTIONS);
     userUI.ListUserGroups(loginBean, out, null, "no", rb, null, MxUserUI.LIST_MODE_OPTIONS); %></select></td></tr>
<tr><td><label><input type="radio" name="copy_auth_opt" value="new" checked> Toolboxes</label></td>
  <td><select name="available_toolboxes" multiple size="6">
  <% toolboxUI.ListToolBoxes(loginBean, out, null, "no", rb, MxToolBoxUI.LIST_MODE_OPTIONS); %></select></td></tr>
<tr><td>on systems and system groups</td><td><select name="availableNodesOrGroups" multiple size="6">
  <% groupUI.ListGroups(loginBean, out, null, "no", rb, MxGroupUI.LIST_MODE_OPTIONS);
     nodeUI.ListNodes(loginBean, out, null, "no", rb, MxNodeUI.LIST_MODE_OPTIONS); %></select></td></tr>
<tr><td><label><input type="radio" name="copy_auth_opt" value="copy"> Or copy those of</label></td>
  <td><select name="copy_auth_src">
  <% userUI.ListVisibleUsers(loginBean, out, null, "no", rb, null, MxUserUI.LIST_MODE_OPTIONS); %></select></td></tr>
</table>
<input type="submit" value="Add">
</form>
</body></html>
