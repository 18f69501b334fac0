<%-- The picture view of an enclosure or rack (DeviceListUrlGenerator: ?target=<GUID>): its
     drill-down tool, or why there is none. --%>
<%@ page import="com.hp.mx.portal.core.MxDrillDown" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   MxDrillDown drillDown = new MxDrillDown();
   if (drillDown.searchForDrillDownTool(loginBean, request.getParameter("target"), MxDrillDown.DEVICE_NAME_DRILL_DOWN)) {
       response.sendRedirect(drillDown.getTheDrillDownURL());
       return;
   } %>
<html>
<head><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head>
<body class="portal-panel"><p>No picture view tool is registered for this system.</p></body>
</html>
