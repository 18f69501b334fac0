<%-- The pages of /ui/jsp/XeHdr.jsp?PageName=<name>&...: each name is handed to its page here
     (a page of this folder, in the same request): the lists viewContentsDevices,
     viewContentsEvents and viewContentsClusters (MxSystemsList.jsp), the tree views
     viewContentsCollectionTree and viewContentsListTree (MxCollectionTree.jsp), and the pages
     that the event handlers link, pageDeviceUrls (DeviceUrls.jsp) and pageServiceUndeliveredUrl
     (ServiceUndelivered.jsp), and the property pages of the cluster monitor's node monitors that
     the cmxType table names, CpuCmxPropertySheet and DiskCmxPropertySheet (CmxPropertySheet.jsp).
     Another name is a line of its own below. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String pageName = request.getParameter("PageName");
    if ("viewContentsDevices".equals(pageName) || "viewContentsEvents".equals(pageName) || "viewContentsClusters".equals(pageName)) {
        pageContext.include("MxSystemsList.jsp");
    } else if ("viewContentsCollectionTree".equals(pageName) || "viewContentsListTree".equals(pageName)) {
        pageContext.include("MxCollectionTree.jsp");
    } else if ("pageDeviceUrls".equals(pageName)) {
        pageContext.forward("DeviceUrls.jsp");
    } else if ("pageServiceUndeliveredUrl".equals(pageName)) {
        pageContext.forward("ServiceUndelivered.jsp");
    } else if ("CpuCmxPropertySheet".equals(pageName) || "DiskCmxPropertySheet".equals(pageName)) {
        pageContext.forward("CmxPropertySheet.jsp");
    } else {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "PageName");
    }
%>
