<%-- XeHdr.jsp?PageName=pageDeviceUrls&devId=<device key>: the links of a system that has no web
     protocol of its own to link to (a task event's systems link here): its agents' and its web
     applications' pages (MxSysLinkBean). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.device.MxSysLinkBean, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="deviceBean" class="com.hp.mx.portal.device.MxDeviceBean" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxResourceBean deviceBundle = new MxResourceBean(loginBean.getLocale(), "DevicePage");
    String nodeId = loginBean.getNodeClient().getNodeByKey(Integer.parseInt(request.getParameter("devId")), false).getGUID().toString();
    int error = deviceBean.initialize(nodeId, loginBean);
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<% if (error != 0) { %>
<p class="errorText"><%= deviceBundle.getString("ERROR_" + error) %></p>
<% } else { %>
<table><tr>
<% MxSysLinkBean links = new MxSysLinkBean(); links.dumpSystemManageLinks(deviceBean, deviceBundle, out); links.dumpSystemWebAppLinks(deviceBean, deviceBundle, out); %>
</tr></table>
<% } %>
</body>
</html>
