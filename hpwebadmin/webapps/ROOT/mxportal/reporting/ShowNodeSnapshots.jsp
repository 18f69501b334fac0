<%-- Snapshot comparison: the snapshots to compare (ShowNodeSnapshots), of the systems posted from
     SnapshotComparison.jsp (SnapshotComparisonBean): one system's snapshots in a table (the
     table's selection posts come back here), or a list of snapshots for each system; and the
     categories that the systems' OS can compare. Compare posts to SnapshotComparisonResult.jsp. --%>
<%@ page import="java.util.ArrayList, java.util.Iterator, java.util.List, com.hp.mx.core.controllers.MxInventoryController,
                 com.hp.mx.core.daemon.MxCoreTransaction, com.hp.mx.html.core.MxHtmlUtil,
                 com.hp.mx.html.table.MxTableView2, com.hp.mx.portal.core.MxObj" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="snapshotComparison" class="com.hp.mx.portal.reporting.SnapshotComparisonBean" scope="session"/>
<jsp:useBean id="showNodeSnapshots" class="com.hp.mx.portal.reporting.ShowNodeSnapshots" scope="session"/>
<jsp:useBean id="snapshotTable" class="com.hp.mx.html.core.MxSnapshotTable" scope="session"/>
<jsp:useBean id="snapshotView" class="com.hp.mx.html.table.MxTableView2" scope="session"/>
<jsp:useBean id="snapshotController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<jsp:useBean id="snapshotSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="rbSnapshot" class="com.hp.mx.portal.res.MxResourceBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   if (snapshotController.checkUrlForControllerMessages(request, out)) return;
   String[] guids = request.getParameterValues("node");
   if (guids != null) {
       List nodes = new ArrayList();
       for (int i = 0; i < guids.length; i++) {
           MxObj node = new MxObj();
           if (node.initFromGuid(loginBean, guids[i]))
               nodes.add(node);
       }
       snapshotComparison.initialize(loginBean);
       snapshotComparison.initBean(out, loginBean);
       snapshotComparison.setCompareNodes(nodes);
   }
   if (snapshotComparison.getNumberOfSelectedNodes() == 0) {
       response.sendRedirect("SnapshotComparison.jsp");
       return;
   }
   rbSnapshot.init(loginBean, "com.hp.mx.portal.res.SnapshotComparison");
   showNodeSnapshots.setLoginBean(loginBean);
   showNodeSnapshots.setJspWriter(out);
   showNodeSnapshots.setRequest(request);
   showNodeSnapshots.setResourceBundle(rbSnapshot);
   showNodeSnapshots.setSnapshotComparisonBean(snapshotComparison);
   showNodeSnapshots.setSnapshotTable(snapshotTable);
   showNodeSnapshots.setTableView(snapshotView);
   showNodeSnapshots.setTableController(snapshotController);
   showNodeSnapshots.setSelectionModel(snapshotSelection);
   showNodeSnapshots.initialize(); %>
<html>
<head>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% MxHtmlUtil.dumpHeadBegin(out);
   MxTableView2.dumpStaticHeadContent(out); %>
<script type="text/javascript">
function singleSnapshotChanged() { document.getElementById('compare').disabled = false; }
</script>
</head>
<body class="portal-panel">
<form method="post" action="SnapshotComparisonResult.jsp">
<% showNodeSnapshots.dumpSnapshots(); %>
<p>Categories:</p>
<% for (Iterator i = MxInventoryController.getDefaultController().getComparableCategory(new MxCoreTransaction(),
           snapshotComparison.getOSName()).iterator(); i.hasNext(); ) {
       String category = (String) i.next(); %>
<input type="checkbox" name="category" value="<%= category %>" checked> <%= category %><br>
<% } %>
<p><input type="submit" id="compare" value="Compare"<%= showNodeSnapshots.isNextButtonEnabled() ? "" : " disabled" %>>
 <a href="SnapshotComparison.jsp">Systems</a></p>
</form>
</body>
</html>
