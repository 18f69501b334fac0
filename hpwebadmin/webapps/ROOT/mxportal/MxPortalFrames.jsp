<%-- The portal's frames (?inner: one frame a panel of the layout), and the portal's commands
     (the hidden frame, js/MxPortalApi.js: cmd=click|resize|start|startUrl|startUrlEx|startAction
     with winId, winAction, size, title, subTitle, actionId, params): the command changes the
     layout, and the script it answers reloads the changed panels or opens the snapped-off page. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<% if (request.getParameter("inner") != null) { %>
<html>
<% portalBean.dumpFrameSet(out); %>
</html>
<% } else { portalBean.clearParams(); %>
<jsp:setProperty name="portalBean" property="*"/>
<% portalBean.setRequest(request); portalBean.performCmd(); %>
<html>
<head><script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script></head>
<body>
<% if (portalBean.getCmd() != null) portalBean.dumpCmdScript(out); %>
</body>
</html>
<% } %>
