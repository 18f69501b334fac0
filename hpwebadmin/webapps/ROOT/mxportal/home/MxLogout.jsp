<%-- Log off: ends the portal session (MxLoginBean.logoff); pages reached without a log-on are
     forwarded here too (MxLoginBean.checkLogoutConditionForWebPage). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% loginBean.logoff(session); %>
<html>
<head>
<title>Logged off</title>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
</head>
<body class="portal">
<% loginBean.dumpNoLinksBanner(out); %>
<p id="ID_LOGGED_OFF">You are logged off. <a href="/mxportal/index.jsp" target="_top">Log on</a></p>
</body>
</html>
