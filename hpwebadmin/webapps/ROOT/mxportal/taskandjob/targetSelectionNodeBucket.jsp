<%-- The selected targets of the target selection page (its table's URL handler): each system, list
     or group, with whether the tool runs on it. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
    if (inst.getNodeBucketTableController().checkUrlForControllerMessages(request, out)) return;
%>
<html>
<head><% inst.getNodeBucketTableView().dumpHeadContent(out); %></head>
<body><% inst.getNodeBucketTableController().dumpWholeTable(out); %></body>
</html>
