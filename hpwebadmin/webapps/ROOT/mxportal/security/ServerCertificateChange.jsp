<%-- A new server certificate (?changeType=new: a new key pair) or the subject of the current one
     changed (?changeType=modify); ServerCertificate.jsp?op=change makes it. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="serverCert" class="com.hp.mx.portal.security.ServerCertificateBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   serverCert.initBean(out, loginBean); %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<h4><%= serverCert.getChangePageTitle(request) %></h4>
<p><%= serverCert.getChangePageDescription(request) %></p>
<script type="text/javascript">
function confirmChange() {
    return confirm(<% serverCert.showWarning(request, out); %>);
}
</script>
<form method="post" action="ServerCertificate.jsp?op=change" onsubmit="return confirmChange()">
<table>
<% serverCert.showChangeCertificateForm(request, out, null); %>
</table>
<p><input type="submit" value="OK"> <a href="ServerCertificate.jsp">Cancel</a></p>
</form>
</body>
</html>
