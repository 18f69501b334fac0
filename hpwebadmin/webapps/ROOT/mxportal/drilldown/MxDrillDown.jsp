<%-- Drill-down on a system (its name in a list, a tree or an event): MxDrillDown finds the tool
     of the drill-down type for the system, or else its agent's home page or its system page, and
     the browser goes there (in a window of its own when the tool or the link asks for one).
     Parameters: deviceGUID or deviceId, drillDownType, globalselection=true (the system becomes
     the portal's selection). --%>
<%@ page import="com.hp.mx.portal.core.MxDrillDown, com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxDrillDown drillDown = new MxDrillDown();
    String guid = request.getParameter("deviceGUID");
    int deviceId = -1;
    if (guid != null) {
        deviceId = drillDown.getDeviceKeyForGUID(loginBean, guid);
    } else if (request.getParameter("deviceId") != null) {
        deviceId = Integer.parseInt(request.getParameter("deviceId"));
    }
    String url = drillDown.getDrillDownURL(loginBean, deviceId, request.getParameter("drillDownType"));
    if (url != null) {
        if ("true".equals(request.getParameter("globalselection"))) {
            drillDown.setSelection(loginBean, deviceId);
        }
        if (!drillDown.launchInSeparateWindow()) {
            response.sendRedirect(url);
            return;
        }
    }
    MxResourceBean deviceBundle = new MxResourceBean(loginBean.getLocale(), "DevicePage");
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<% if (url != null) { %>
<script type="text/javascript">window.open("<%= MxHtmlUtil.encodeJScriptEntities(url) %>", "_blank");</script>
<a href="<%= MxHtmlUtil.encodeHtmlEntities(url) %>" target="_blank"><%= MxHtmlUtil.encodeHtmlEntities(url) %></a>
<% } else { %>
<p class="errorText"><%= deviceBundle.getString("NO_DRILL_DOWN") %></p>
<% } %>
</body>
</html>
