<%-- The page of an event (noticeId): the HTML that the display handler of its event type
     (NoticeHandlerInterface.getHTML, with the links of a browser) writes for it. Its links to
     XeHdr.jsp (PageName=pageDeviceUrls, pageServiceUndeliveredUrl) are relative to this folder. --%>
<%@ page import="com.hp.mx.core.alertmanager.AlertObject, com.hp.mx.core.client.AlertClient, com.hp.mx.html.core.MxHtmlUtil,
                 com.hp.mx.portal.alerts.handlers.GenericNoticeHandler, com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface,
                 com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<%
    AlertClient alerts = loginBean.getAlertClient();
    AlertObject notice = null;
    try {
        notice = alerts.getAlert(Integer.parseInt(request.getParameter("noticeId")));
    } catch (Exception e) {
        out.println("<p class='errorText'>" + new MxResourceBean(loginBean.getLocale(), "ViewEvents").getString("ViewEvents.NoEvent") + "</p>");
    }
    if (notice != null) {
        NoticeHandlerInterface handler = alerts.getAlertType(notice.getType()).getHandlerClass();
        handler.setTaskClient(loginBean.getTaskClient());
        handler.getHTML(notice, out, loginBean.getLocale(), loginBean.getTimeZone(), loginBean.getMxUser(),
                GenericNoticeHandler.HTML_MSG_BROWSER_LINKS);
    }
%>
</body>
</html>
