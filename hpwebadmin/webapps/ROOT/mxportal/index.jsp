<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    loginBean.portalInit(request, session, application, portalBean, selectionBean, actionList, actionMgr, XEUtil);
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
%>
<html><body><%= loginBean.getUser() %></body></html>
