<%-- A link of the system page's "More information" (toolGUID: a web tool): the tool is launched
     on the system of the page (the session's MxDeviceBean) and the browser goes to its URL. --%>
<%@ page import="com.hp.mx.core.objectmodel.MxGUID, com.hp.mx.core.objectmodel.MxObjectID, com.hp.mx.core.toolmanager.MxTool" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="deviceBean" class="com.hp.mx.portal.device.MxDeviceBean" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxTool tool = loginBean.getToolClient().getTool(new MxObjectID(new MxGUID(request.getParameter("toolGUID"))));
    String url = deviceBean.getMoreInfoLinks(tool, loginBean);
    if (url != null) {
        response.sendRedirect(url);
        return;
    }
%>
<html><body><p class="errorText"><%= new com.hp.mx.portal.res.MxResourceBean(loginBean.getLocale(), "DevicePage").getString("NO_LAUNCH") %></p></body></html>
