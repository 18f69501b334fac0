<%-- Create (?function=new) or edit (?function=edit&rId=<report id>) a report (ReportsConfigBean):
     its name, its target systems (a system collection) and its items (the report categories'
     columns); saving adds or changes it in the report list. --%>
<%@ page import="java.util.Iterator, java.util.List, com.hp.mx.html.core.MxHtmlUtil,
                 com.hp.mx.core.objectmodel.MxGUID, com.hp.mx.core.objectmodel.MxObjectID,
                 com.hp.mx.core.querymanager.Query, com.hp.mx.core.reportmanager.MxReport,
                 com.hp.mx.core.tools.reporting.ReportAPIs, com.hp.mx.core.tools.reporting.ReportItemObj" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="reportsConfig" class="com.hp.mx.portal.reporting.ReportsConfigBean" scope="session"/>
<jsp:useBean id="reportsManage" class="com.hp.mx.portal.reporting.ReportsManageBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   String function = request.getParameter("function");
   if (function != null) {
       reportsConfig.setLoginBean(loginBean);
       reportsConfig.init(loginBean.getLocale());
       reportsConfig.setFunction(function);
       if (reportsConfig.getEdit()) {
           int id = Integer.parseInt(request.getParameter("rId"));
           for (Iterator i = loginBean.getReportClient().getReportList(null).iterator(); i.hasNext(); ) {
               MxReport report = (MxReport) i.next();
               if (report.getReportId() == id)
                   reportsConfig.setReportObject(report);
           }
       }
   }
   boolean saved = false;
   if ("POST".equals(request.getMethod())) {
       String[] items = request.getParameterValues("item");
       reportsConfig.setItemList(items == null ? "" : String.join(",", items));
       reportsConfig.setViewOption(Integer.parseInt(request.getParameter("viewOption")));
       reportsConfig.setCurrentSelectionType(1);
       reportsConfig.setCurrentSelectionID(new MxObjectID(new MxGUID(request.getParameter("target"))));
       if (reportsConfig.getEdit()) {
           saved = reportsConfig.reportUpdate(out);
       } else {
           reportsConfig.setNewReportName(request.getParameter("name"));
           saved = reportsConfig.reportAdd(out) != 0;
           if (saved)
               reportsConfig.setReportName(reportsConfig.getNewReportName());
       }
       if (saved) // the report list (ReportsManage.jsp) reads the reports again when opened
           reportsManage.setFirstTime(true);
   }
   String itemList = "," + reportsConfig.getItemList() + ",";
   MxObjectID target = reportsConfig.getSelectionID(); %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<% if (saved) { %><p><%= reportsConfig.getResString("STRING_REPORT_SAVE_SUCCESS") %>
 <a href="ReportsResult.jsp?rId=<%= loginBean.getReportClient().getReportByName(reportsConfig.getReportName()).getReportId() %>">Run</a></p><% } %>
<form method="post" action="ReportsConfig.jsp">
<p>Name: <% if (reportsConfig.getEdit() || saved) { %><b><%= MxHtmlUtil.encodeHtmlEntities(reportsConfig.getReportName()) %></b>
<% } else { %><input type="text" name="name" value=""><% } %></p>
<p>Target systems: <select name="target">
<% for (Iterator i = loginBean.getQueryClient().getQueryList().iterator(); i.hasNext(); ) {
       Query query = (Query) i.next();
       if (query.isHidden() || !"DeviceViews".equals(query.getQueryType()))
           continue; %>
<option value="<%= query.getObjectID() %>"<%= query.getObjectID().equals(target) ? " selected" : "" %>><%= MxHtmlUtil.encodeHtmlEntities(query.getName()) %></option>
<% } %>
</select></p>
<p>Items:</p>
<% for (Iterator i = ReportAPIs.instance().getAllReportItemList(0).iterator(); i.hasNext(); ) {
       ReportItemObj item = (ReportItemObj) i.next(); %>
<input type="checkbox" name="item" value="<%= item.getItemId() %>"<%= itemList.indexOf("," + item.getItemId() + ",") >= 0 ? " checked" : "" %>>
<%= MxHtmlUtil.encodeHtmlEntities(item.getCategoryName() + ": " + item.getItemDisplayName()) %><br>
<% } %>
<p>Layout: <select name="viewOption"><option value="0">one line a system</option><option value="1"<%= reportsConfig.getViewOption() == 1 ? " selected" : "" %>>one table a category</option></select></p>
<p><input type="submit" value="Save"> <a href="ReportsManage.jsp">Report list</a></p>
</form>
</body>
</html>
