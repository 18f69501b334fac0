<%-- Search of systems by name (type=name) or by their common attributes (type=attrs, the
     default): search=<part of the name or attribute>. MxSystemSearchUI makes a query of it and
     its list opens; a value the query manager refuses is shown. The search panel of the portal's
     left panel (MxSearchPanel.jsp) opens this page in the workspace. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.search.MxSystemSearchUI, java.net.URLEncoder" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxSystemSearchUI search = new MxSystemSearchUI();
    search.init(loginBean);
    int viewId = search.runBasicSystemSearch(request);
    if (viewId > 0) {
        response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&ViewType=DeviceViews&viewid=" + viewId
                + "&queryDisplayName=" + URLEncoder.encode(request.getParameter("search"), "UTF-8"));
        return;
    }
%>
<html>
<body>
<p class='errorText'><%= viewId == 0 ? search.getInvalidValueErrMsg() : "The search failed." %></p>
</body>
</html>
