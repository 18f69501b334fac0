<%-- The server certificate (of the server's keystore, CERTSTOR): its subject, issuer and validity;
     replace it by a new one or modify its subject (ServerCertificateChange.jsp), request one
     (a certificate signing request, certreq.csr here), export it (server.cer here) or import one
     signed by an authority (ServerCertificateBean). --%>
<%@ page import="com.hp.mx.portal.security.ServerCertificateBean, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="serverCert" class="com.hp.mx.portal.security.ServerCertificateBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   serverCert.initBean(out, loginBean);
   String op = request.getParameter("op");
   String message = null;
   String file = null;
   if ("import".equals(op)) {
       message = serverCert.importServerCert(request);
   } else if ("change".equals(op)) {
       serverCert.changeServerCert(request, out);
   } else if ("request".equals(op)) {
       message = serverCert.createCSR();
       file = "certreq.csr";
   } else if ("export".equals(op)) {
       message = serverCert.export();
       file = "server.cer";
   } %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<% serverCert.displayErrorMessagesInHtml(out);
   if (message != null) { %><p class="error-text"><%= MxHtmlUtil.encodeHtmlEntities(message) %></p><% }
   else if (file != null) { %><p><a href="<%= file %>"><%= file %></a></p><% } %>
<h4>Subject</h4>
<table><% serverCert.showCertificate(ServerCertificateBean.CERT_SUBJECT, out); %></table>
<h4>Issuer</h4>
<table><% serverCert.showCertificate(ServerCertificateBean.CERT_ISSUER, out); %></table>
<p><% serverCert.showValidity(out); %></p>
<p><a href="ServerCertificateChange.jsp?changeType=new"><%= serverCert.getResString("servercert.new.title") %></a>
 | <a href="ServerCertificateChange.jsp?changeType=modify"><%= serverCert.getResString("servercert.modify.title") %></a>
 | <a href="ServerCertificate.jsp?op=request">Request a certificate</a>
 | <a href="ServerCertificate.jsp?op=export">Export</a></p>
<form method="post" action="ServerCertificate.jsp?op=import" enctype="multipart/form-data">
<p>Import a signed certificate: <input type="file" name="certificate"> <input type="submit" value="Import"></p>
</form>
</body>
</html>
