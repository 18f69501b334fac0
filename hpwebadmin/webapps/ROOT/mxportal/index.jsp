<%-- The portal's entry: logs the user of the container's log-on on (portalInit), builds the menu
     of the actions and tools, reads the layout (MxPortal.xml, with the start page in the
     workspace) and draws the portal: banner, frames of the panels, hidden command frame. --%>
<%@ page import="com.hp.mx.portal.ui.MxPortalRender" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="popups" class="com.hp.mx.portal.ui.MxPopups" scope="session"/>
<%
    loginBean.portalInit(request, session, application, portalBean, selectionBean, actionList, actionMgr, XEUtil);
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    actionList.populate(loginBean);
    portalBean.getManageMenu().setTreeModel(actionList.getTreeModel());
    portalBean.setFile("MxPortal.xml");
%>
<html>
<head>
<title>Portal</title>
<% MxPortalRender.dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
<script type="text/javascript">
var bMxPortal = true;
var szMxPortalHiddenFrame = '<%= portalBean.getHiddenFrameName() %>';
</script>
</head>
<body class="portal" onload="p_MxPortalLoadFrames(document); p_MxPortalFit()" onresize="p_MxPortalFit()">
<% portalBean.dumpHtml(loginBean, request, response, out); %>
<iframe id="ID_MXPORTAL_HIDDEN_FRAME" src="MxBlank.html" style="display:none"></iframe>
<% popups.dumpIFrame(out); %>
<script type="text/javascript">
var oHidden = document.getElementById('ID_MXPORTAL_HIDDEN_FRAME');
<% portalBean.dumpHiddenFrameScript("oHidden", out); %>
<% popups.dumpPopups(loginBean, actionMgr, out); %>
</script>
</body>
</html>
