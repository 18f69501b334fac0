<%-- The report list (ReportsManageBean): the reports with their target systems; run, edit,
     copy (under a new name) or delete the report selected in the table, or make a new one. --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.table.MxTableView2" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="reportsManage" class="com.hp.mx.portal.reporting.ReportsManageBean" scope="session"/>
<jsp:useBean id="reportsModel" class="com.hp.mx.portal.reporting.ReportsManageTableModel" scope="session"/>
<jsp:useBean id="reportsSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="reportsTable" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   reportsManage.initBean(out, loginBean);
   if (reportsTable.getId() == null) {
       MxTableView2 view = new MxTableView2();
       view.setId("ID_REPORTS");
       view.setUrlHandler("/mxportal/reporting/ReportsManage.jsp");
       reportsManage.getColumnNames(reportsModel);
       reportsSelection.setSelectionMode(0);
       reportsTable.setSelectionModel(reportsSelection);
       reportsTable.setTableView(view);
       reportsTable.setTableModel(reportsModel);
   }
   if (reportsTable.checkUrlForControllerMessages(request, out)) return;
   String op = request.getParameter("op");
   int[] selected = reportsSelection.getSelectedIndices();
   int row = selected.length > 0 ? selected[0] : -1;
   String message = null;
   if (op != null && row < 0) {
       message = "Select a report first.";
   } else if ("run".equals(op)) {
       response.sendRedirect("ReportsResult.jsp?rId=" + reportsManage.getReportID(row));
       return;
   } else if ("edit".equals(op)) {
       response.sendRedirect("ReportsConfig.jsp?function=edit&rId=" + reportsManage.getReportID(row));
       return;
   } else if ("delete".equals(op)) {
       reportsManage.deleteSelectedReport(row);
   } else if ("copy".equals(op)) {
       String name = request.getParameter("newName");
       if (name == null || name.trim().length() == 0 || !reportsManage.checkInvalidChars(name))
           message = reportsManage.getResString("MSG_INVALID_NAME");
       else if (reportsManage.checkForDuplicateName(name))
           message = reportsManage.getResString("MSG_DUPLICATE_NAME");
       else {
           reportsManage.copySelectedReport(row, name, out);
           reportsManage.setNewRptName(name);
       }
   }
   if (reportsManage.isFirstTime() || "delete".equals(op) || "copy".equals(op)) {
       reportsManage.setFirstTime(false);
       reportsManage.refreshTableModel(reportsModel, reportsSelection);
   } %>
<html>
<head>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% MxHtmlUtil.dumpHeadBegin(out);
   MxTableView2.dumpStaticHeadContent(out); %>
</head>
<body class="portal-panel">
<% if (message != null) { %><p class="error-text"><%= MxHtmlUtil.encodeHtmlEntities(message) %></p><% } %>
<% reportsTable.dumpWholeTable(out); %>
<p><a href="ReportsManage.jsp?op=run">Run</a> | <a href="ReportsManage.jsp?op=edit">Edit</a>
 | <a href="ReportsManage.jsp?op=delete">Delete</a> | <a href="ReportsConfig.jsp?function=new">New</a></p>
<form method="post" action="ReportsManage.jsp?op=copy">
<p>Copy as <input type="text" name="newName"> <input type="submit" value="Copy"></p>
</form>
</body>
</html>
