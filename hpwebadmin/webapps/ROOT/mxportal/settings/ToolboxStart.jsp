<%-- Toolboxes (MxToolBoxUI, MxToolboxTableModel; tools by category from MxToolUI): the list, add,
     delete the selected --%>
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
    String action = request.getParameter("action");
    String message = null;
    if ("add".equals(action)) {
        message = toolboxUI.getAddErrorMessageByCode(toolboxUI.DoAddToolBox(loginBean, request, rbsettings.getBundle()), rbsettings);
    } else if ("delete".equals(action) && toolboxUI.DoDeleteToolBoxes(loginBean, table.getTableView().getSelectionModel(), toolboxTable) != 0) {
        message = "";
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
<h3>Add a toolbox</h3>
<form method="post">
<input type="hidden" name="action" value="add">
<table>
<tr><td>Name</td><td><input name="name"> <label><input type="checkbox" name="enabled" checked> enabled</label></td></tr>
<tr><td>Description</td><td><input name="description"></td></tr>
<tr><td>Tools of the category</td><td><select name="toolsAddList"><option value="">(none)</option>
<% for (Object category : loginBean.getToolClient().getToolGroupNames()) { %>
  <option value="<% toolUI.ListToolsForCategory(loginBean, out, (String) category); %>"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities((String) category) %></option>
<% } %></select></td></tr>
</table>
<input type="submit" value="Add">
</form>
</body></html>
