<%-- The status overview (the start page): the systems by status and type, and the events that
     are not cleared by severity and the type of their system (OverviewBean). A count opens its
     list: loadList comes back here with the list's kind (DeviceViews, EventViews), the type's code
     and the status, which make a query of the query manager (createOverviewHotLinkQuery) that the
     list page shows. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="java.net.URLEncoder" %>
<jsp:useBean id="overview" class="com.hp.mx.portal.monitor.OverviewBean" scope="page"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String listType = request.getParameter("listType");
    if (listType != null) {
        boolean systems = listType.equals("DeviceViews");
        int viewId = loginBean.getQueryClient().createOverviewHotLinkQuery(Integer.parseInt(request.getParameter("status")),
                Integer.parseInt(request.getParameter("code")), systems);
        response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=" + (systems ? "viewContentsDevices" : "viewContentsEvents")
                + "&ViewType=" + listType + "&viewid=" + viewId
                + "&queryDisplayName=" + URLEncoder.encode(request.getParameter("listName"), "UTF-8"));
        return;
    }
    overview.initialize(loginBean);
%>
<html>
<head>
<link rel='stylesheet' type='text/css' href='/mxhtml/css/default.css'>
<link rel='stylesheet' type='text/css' href='/mxhtml/css/MxTable.css'>
<script type='text/javascript'>
function loadList(listType, code, status, listName) {
    location.href = 'overview.jsp?listType=' + listType + '&code=' + code + '&status=' + status
        + '&listName=' + encodeURIComponent(listName);
}
</script>
</head>
<body>
<% for (int t = 0; t < 2; t++) { %>
<h2><%= t == 0 ? "Systems" : "Events" %></h2>
<table id='<%= t == 0 ? "systemTable" : "eventTable" %>' class='mxtable' cellspacing='0'>
<tr><th class='mxtable-header'>Status</th><th class='mxtable-header'>Servers</th><th class='mxtable-header'>Clusters</th>
<th class='mxtable-header'>Clients</th><th class='mxtable-header'>Networking</th><th class='mxtable-header'>Printers</th>
<th class='mxtable-header'>Other</th><th class='mxtable-header'>Total</th></tr>
<%
    if (t == 0) {
        overview.displayDvcOverviewTable(out);
    } else {
        overview.displayEvntOverviewTable(out);
    }
%>
</table>
<% } %>
</body>
</html>
