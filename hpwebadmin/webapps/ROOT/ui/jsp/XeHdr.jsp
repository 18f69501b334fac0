<%-- The pages of /ui/jsp named by their PageName (XeHdr.jsp?PageName=<name>&...): the pages that
     the event handlers link, pageDeviceUrls (DeviceUrls.jsp) and pageServiceUndeliveredUrl
     (ServiceUndelivered.jsp). --%>
<%
    String pageName = request.getParameter("PageName");
    if ("pageDeviceUrls".equals(pageName)) {
%><jsp:forward page="DeviceUrls.jsp"/><%
    } else if ("pageServiceUndeliveredUrl".equals(pageName)) {
%><jsp:forward page="ServiceUndelivered.jsp"/><%
    }
%>
