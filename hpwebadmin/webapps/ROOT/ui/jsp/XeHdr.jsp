<%-- The pages of /ui/jsp/XeHdr.jsp?PageName=<name>&...: each name is handed to its page here
     (a page of this folder, in the same request). Another name is a line of its own below. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String pageName = request.getParameter("PageName");
    if ("viewContentsDevices".equals(pageName) || "viewContentsEvents".equals(pageName)) {
        pageContext.include("MxSystemsList.jsp");
    } else {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "PageName");
    }
%>
