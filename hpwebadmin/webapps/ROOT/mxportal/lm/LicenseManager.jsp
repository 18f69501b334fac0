<%-- Licence keys (lmBean): a key entered is decoded and added by the licence manager, whose
     native library (MxLM, or Enigmadll on Windows) decodes the keys; without it no key is taken. --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="licenseManager" class="com.hp.mx.portal.lm.lmBean" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   licenseManager.initBean(out, loginBean);
   String key = request.getParameter("key"); %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel">
<% if (!licenseManager.isLibLoaded()) { %>
<p class="error-text"><% licenseManager.printResString("MSG_NOLIBRARY", out); %></p>
<% } else if (key != null) {
       licenseManager.setKeyString(key.trim());
       int result = licenseManager.createKey(); %>
<p><%= result == 0 ? licenseManager.getResString("MSG_ADDKEY_00", "")
                   : MxHtmlUtil.encodeHtmlEntities(licenseManager.getResString("MSG_ADDKEY_FAILED", "") + " " + result) %></p>
<% } %>
<form method="post" action="LicenseManager.jsp">
<p><% licenseManager.printResString("HEADER_LABEL_KEY_STRING", out); %>:
<input type="text" name="key" size="40"> <input type="submit" value="Add"<%= licenseManager.isLibLoaded() ? "" : " disabled" %>></p>
</form>
</body>
</html>
