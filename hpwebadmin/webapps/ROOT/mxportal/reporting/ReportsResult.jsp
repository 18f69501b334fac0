<%-- A report run (?rId=<report id>; the column links of its header add the sort: sC the columns,
     s their order), in the portal's format of the report generator. --%>
<%@ page import="java.io.File, java.nio.file.Files, java.util.Iterator, com.hp.mx.core.reportmanager.MxReport,
                 com.hp.mx.core.tools.reporting.format.formatIfc" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   int id = Integer.parseInt(request.getParameter("rId"));
   MxReport report = null;
   for (Iterator i = loginBean.getReportClient().getReportList(null).iterator(); i.hasNext(); ) {
       MxReport r = (MxReport) i.next();
       if (r.getReportId() == id)
           report = r;
   } %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<% if (report == null) { %>
<p class="error-text">No report <%= id %>.</p>
<% } else {
       // the generator runs in the daemon and writes the report to a file of this machine
       File result = File.createTempFile("report", ".html");
       try {
           loginBean.getReportClient().runReport(report, formatIfc.JSPFORMAT, loginBean.getTimeZone(),
               request.getParameter("sC"), request.getParameter("s"), result.getPath());
           out.print(new String(Files.readAllBytes(result.toPath()), "UTF-8"));
       } finally {
           result.delete();
       }
   } %>
</body>
</html>
