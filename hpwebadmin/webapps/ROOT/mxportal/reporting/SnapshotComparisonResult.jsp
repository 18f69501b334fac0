<%-- Snapshot comparison: a post from ShowNodeSnapshots.jsp starts the comparison of the snapshots
     chosen there (the table's selection, or the list of each system: diff<host name>) in the
     chosen categories, for this portal session (MxInventoryController.compareSnapshots); the page
     then shows its status until the report (WEBAPP/ROOT/mxportal/reports/<session>/report.txt)
     is written, and the report. --%>
<%@ page import="java.io.File, java.nio.file.Files, java.util.ArrayList, java.util.Arrays, java.util.Iterator,
                 java.util.List, com.hp.mx.core.controllers.MxInventoryController, com.hp.mx.core.daemon.MxCoreTransaction,
                 com.hp.mx.core.tools.comparison.MxDiffReportOutputEngine, com.hp.mx.html.core.MxHtmlUtil,
                 com.hp.mx.portal.core.MxObj" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="snapshotComparison" class="com.hp.mx.portal.reporting.SnapshotComparisonBean" scope="session"/>
<jsp:useBean id="snapshotTable" class="com.hp.mx.html.core.MxSnapshotTable" scope="session"/>
<jsp:useBean id="snapshotSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="rbSnapshot" class="com.hp.mx.portal.res.MxResourceBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   MxInventoryController inventory = MxInventoryController.getDefaultController();
   if ("POST".equals(request.getMethod())) {
       List nodes = snapshotComparison.getNodeList();
       if (nodes.size() == 1) {
           snapshotComparison.setNodeSnapshots(snapshotTable.getSelectedSnapshot(snapshotSelection.getSelectedIndices()));
       } else {
           List snapshots = new ArrayList();
           for (Iterator i = nodes.iterator(); i.hasNext(); ) {
               MxObj node = (MxObj) i.next();
               snapshots.add(inventory.getNodeSnapshot(new MxCoreTransaction(), node.getMxNode().getDeviceKey(),
                   node.getHostName(), Long.parseLong(request.getParameter("diff" + node.getHostName()))));
           }
           snapshotComparison.setNodeSnapshots(snapshots);
       }
       String[] chosen = request.getParameterValues("category");
       List categories = Arrays.asList(chosen == null ? new String[0] : chosen);
       snapshotComparison.setCompareCategories(categories);
       snapshotComparison.setSessionID((int) loginBean.getSessionId());
       inventory.compareSnapshots(new MxCoreTransaction(), categories, snapshotComparison.getNodeSnapshots(),
           snapshotComparison.getOSName(), 0, loginBean.getLocale(), snapshotComparison.getSessionID());
   }
   rbSnapshot.init(loginBean, "com.hp.mx.portal.res.SnapshotComparison");
   int sid = snapshotComparison.getSessionID();
   boolean done = inventory.isDiffReportDone(sid);
   String status = inventory.getDiffReportStatus(sid);
   if (status == null)
       status = "DIFF_ENGINE_START"; %>
<html>
<head>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% if (!done && !"DIFF_ENGINE_UNKNOWN".equals(status)) { %><meta http-equiv="refresh" content="2; url=SnapshotComparisonResult.jsp"><% } %>
</head>
<body class="portal-panel">
<% if (inventory.getDiffReportTime(sid) == 0) { %>
<p><%= MxHtmlUtil.encodeHtmlEntities(rbSnapshot.getString(status, status)) %></p>
<% } else {
       File report = new File(MxDiffReportOutputEngine.getOutputPath(sid), "report.txt"); %>
<p><a href="/mxportal/reports/<%= sid %>/report.txt">report.txt</a></p>
<pre><%= MxHtmlUtil.encodeHtmlEntities(new String(Files.readAllBytes(report.toPath()), "UTF-8")) %></pre>
<% } %>
<p><a href="SnapshotComparison.jsp">New comparison</a></p>
</body>
</html>
