<%-- XeHdr.jsp?PageName=pageServiceUndeliveredUrl: the service event URL of an event that was not
     delivered to the service provider (GenericTrapNoticeHandler, Service.getUndeliveredEventURL). --%>
<%@ page import="java.util.ResourceBundle, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<p><%= ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler", loginBean.getLocale()).getString("ServiceUndelivered") %></p>
</body>
</html>
