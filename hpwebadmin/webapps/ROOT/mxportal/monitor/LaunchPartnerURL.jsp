<%-- A list or collection shown in a partner's view (a default view that is an action of the menu
     path plug-ins, MxMonitorCommon.getSIMURLForPartner: groupName, groupID, whichView=<action id>):
     the browser goes to the action's URL with the group, a logon token of the SOAP API for the
     user and the server's signature (createPartnerURL). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.monitor.MxMonitorCommon" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String url = new MxMonitorCommon(loginBean).createPartnerURL(request.getParameter("groupName"), loginBean.getUser(),
            request.getParameter("groupID"), request.getParameter("whichView"));
    if (!url.equals("")) {
        response.sendRedirect(url);
        return;
    }
%>
<html><body><p class='errorText'>No view <%= request.getParameter("whichView") %> is defined.</p></body></html>
