<%-- The systems of a list (queryID: its number or its GUID), of a list of names (nodes=a,b,...) or
     of the selections of a portal window (windowID), in a window of their own. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.taskandjob.MxListToSystemNames" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String queryID = request.getParameter("queryID");
    MxListToSystemNames names;
    String nodes = request.getParameter("nodes");
    if (request.getParameter("windowID") != null) {
        com.hp.mx.portal.core.MxObjList selected = portalBean.retrieveSelectionsById(request.getParameter("windowID"), loginBean);
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < selected.size(); i++)
            list.append(i > 0 ? "," : "").append(selected.get(i).getName());
        nodes = list.toString();
    }
    if (queryID == null) {
        names = new MxListToSystemNames(loginBean, nodes);
    } else if (queryID.length() == 32) {
        names = new MxListToSystemNames(loginBean, new com.hp.mx.core.objectmodel.MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(queryID)));
    } else {
        names = new MxListToSystemNames(loginBean, Integer.parseInt(queryID));
    }
    if (queryID != null)
        names.executeQuery();
%>
<html>
<head><title><%= names.getQueryName() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(names.getQueryName()) %></title></head>
<body>
<table><% names.dumpSystemNames(out); %></table>
</body>
</html>
