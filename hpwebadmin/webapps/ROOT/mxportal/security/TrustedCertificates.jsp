<%-- The trusted certificates of the server's keystore: import one (a PEM or DER file), delete or
     export (exptrst.cer here) the certificates selected in the table (TrustedCertificateBean). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.table.MxTableView2, com.hp.mx.portal.security.TrustedCertificateTableModel" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="trustedCerts" class="com.hp.mx.portal.security.TrustedCertificateBean" scope="session"/>
<jsp:useBean id="trustedCertsSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="trustedCertsTable" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   trustedCerts.initBean(out, loginBean, trustedCertsSelection);
   TrustedCertificateTableModel model = trustedCerts.getTableModel();
   if (trustedCertsTable.getId() == null) {
       MxTableView2 view = new MxTableView2();
       view.setId("ID_TRUSTED_CERTS");
       view.setUrlHandler("/mxportal/security/TrustedCertificates.jsp");
       trustedCerts.getColumnNames(model);
       trustedCertsTable.setSelectionModel(trustedCertsSelection);
       trustedCertsTable.setTableView(view);
       trustedCertsTable.setTableModel(model);
       trustedCerts.refreshTableModel(model);
   }
   if (trustedCertsTable.checkUrlForControllerMessages(request, out)) return;
   String op = request.getParameter("op");
   int result = 0;
   if ("import".equals(op))
       result = trustedCerts.processDetailsPost(request, out);
   else if ("delete".equals(op))
       result = trustedCerts.delete(request, out);
   else if ("export".equals(op))
       result = trustedCerts.export(request, out);
   if ("import".equals(op) || "delete".equals(op))
       trustedCerts.refreshTableModel(model); %>
<html>
<head>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% MxHtmlUtil.dumpHeadBegin(out);
   MxTableView2.dumpStaticHeadContent(out); %>
</head>
<body class="portal-panel">
<% if (result != 0) { %><p class="error-text"><% trustedCerts.printResString("tcert.error", out); %> <%= result %></p>
<% } else if ("export".equals(op)) { %><p><a href="exptrst.cer">exptrst.cer</a></p><% } %>
<% trustedCertsTable.dumpWholeTable(out); %>
<p><a href="TrustedCertificates.jsp?op=delete">Delete</a> | <a href="TrustedCertificates.jsp?op=export">Export</a></p>
<form method="post" action="TrustedCertificates.jsp?op=import" enctype="multipart/form-data">
<p>Import a certificate: <input type="file" name="certificate"> <input type="submit" value="Import"></p>
</form>
</body>
</html>
