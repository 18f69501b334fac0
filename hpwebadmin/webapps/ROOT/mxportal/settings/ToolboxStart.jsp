<%-- Toolboxes (MxToolBoxUI, MxToolboxTableModel; tools by category from MxToolUI): the list, add,
     edit (LoadToolBox, DoEditToolBox) or delete the selected --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<jsp:useBean id="toolboxUI" class="com.hp.mx.portal.settings.MxToolBoxUI" scope="session"/>
<jsp:useBean id="toolboxTable" class="com.hp.mx.portal.settings.MxToolboxTableModel" scope="session"/>
<jsp:useBean id="toolUI" class="com.hp.mx.portal.settings.MxToolUI" scope="page"/>
<%
    toolboxTable.setShowTools(true);
    MxTableController table = settingsTable(session, "toolboxes", toolboxTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    int[] selected = table.getTableView().getSelectionModel().getSelectedIndices();
    String action = request.getParameter("action");
    String message = null;
    boolean edit = false;
    if ("add".equals(action)) {
        message = toolboxUI.getAddErrorMessageByCode(toolboxUI.DoAddToolBox(loginBean, request, rbsettings.getBundle()), rbsettings);
    } else if ("delete".equals(action) && toolboxUI.DoDeleteToolBoxes(loginBean, table.getTableView().getSelectionModel(), toolboxTable) != 0) {
        message = "";
    } else if ("load".equals(action) && selected.length > 0) {
        message = toolboxUI.getEditErrorMessageByCode(toolboxUI.LoadToolBox(loginBean, toolboxTable.getObjectID(selected[0])), rbsettings);
        edit = message == null;
    } else if ("edit".equals(action)) {
        message = toolboxUI.getEditErrorMessageByCode(toolboxUI.DoEditToolBox(loginBean, request), rbsettings);
    }
    String detail = toolboxUI.getErrorMessage();
    toolboxTable.loadAllToolboxes(loginBean, rbsettings);
    authTabs.setMxTagSelectionId(MxAuthTabModel.MX_TOOLBOXES_ID);
%>
<html><head><title><%= rbsettings.getString("tabs.toolboxes.label") %></title>
<% MxTabs2.dumpHeadContent(out); table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<% authTabs.dumpTabs(out); %>
<%@ include file="/WEB-INF/jspf/SettingsMessage.jspf" %>
<% if (toolboxTable.getErrorMessage() != null) { %><p class="error-text"><%= toolboxTable.getErrorMessage() %></p><% } %>
<% table.dumpTableHiddenPart(out); table.dumpTableVisiblePart(out); %>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<form method="post"><input type="hidden" name="action" value="load"><input type="submit" value="Edit selected"></form>
<h3><%= edit ? "Edit the toolbox" : "Add a toolbox" %></h3>
<form method="post">
<input type="hidden" name="action" value="<%= edit ? "edit" : "add" %>">
<table>
<tr><td>Name</td><td><input name="name" value="<%= value(edit, toolboxUI.getName()) %>">
  <label><input type="checkbox" name="enabled" <%= !edit || "YES".equals(toolboxUI.getEnabled()) ? "checked" : "" %>> enabled</label></td></tr>
<tr><td>Description</td><td><input name="description" value="<%= value(edit, toolboxUI.getDescription()) %>"></td></tr>
<tr><td>Tools of the category</td><td><select name="toolsAddList">
<% if (edit) { %><option value="<%= value(edit, toolboxUI.getToolsAddList()) %>" selected>(its tools)</option><% } %><option value="">(none)</option>
<% for (Object category : loginBean.getToolClient().getToolGroupNames()) { %>
  <option value="<% toolUI.ListToolsForCategory(loginBean, out, (String) category); %>"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities((String) category) %></option>
<% } %></select></td></tr>
</table>
<input type="submit" value="<%= edit ? "Save" : "Add" %>">
</form>
</body></html>
