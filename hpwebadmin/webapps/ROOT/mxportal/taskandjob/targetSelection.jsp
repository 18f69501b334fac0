<%-- Target selection of the task wizard: the systems selected in the tree (displayGroupContents.jsp)
     become the targets (action=select), shown in the bucket (targetSelectionNodeBucket.jsp), where
     selected rows (action=remove) or the targets the tool does not run on (action=removeInvalid)
     are taken out; action=next keeps the targets and goes on. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
    String action = request.getParameter("action");
    if ("select".equals(action)) {
        inst.saveSelectedItemsToGlobalSelection();
    } else if ("remove".equals(action)) {
        inst.removeSelectedNodes();
        inst.saveSelectedNodes();
    } else if ("removeInvalid".equals(action)) {
        inst.removeInvalidTargets();
    }
    taskWizard.initTargetSelection(selectionBean, loginBean, true, timeStamp, inst.getMaxTargets(), request.getParameter("snapoff"));
    if ("next".equals(action)) {
        inst.saveSelectedNodes();
        out.println("<html><body><script type='text/javascript'>parent.nextPage();</script></body></html>");
        return;
    }
    String lists = "&listType=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("listType")), "UTF-8")
        + "&selectionType=" + java.net.URLEncoder.encode(String.valueOf(request.getParameter("selectionType")), "UTF-8");
%>
<html>
<body>
<form method="post" action="targetSelection.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<input type="hidden" name="listType" value="<%= request.getParameter("listType") == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("listType")) %>">
<input type="hidden" name="selectionType" value="<%= request.getParameter("selectionType") == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("selectionType")) %>">
<p><b><%= inst.getToolTargetsEvents() ? inst.getToolTargetEventSelectString() : inst.getToolTargetSystemSelectString() %></b></p>
<iframe id="groupContents" name="groupContents" style="width:100%; height:250px" frameborder="0"
        src="displayGroupContents.jsp?timeStamp=<%= timeStamp %><%= lists.replace("=null", "=") %>"></iframe>
<button type="submit" name="action" value="select">Select</button>
<p><b><%= inst.getToolTargetsEvents() ? inst.getToolTargetEventVerifyString() : inst.getToolTargetSystemVerifyString() %></b></p>
<% inst.displayBucket(out); %>
<% if (inst.getNumInvalidTargets() > 0) { %>
<p><font color="red"><%= inst.buildInvalidTargetsError() %></font>
<button type="submit" name="action" value="removeInvalid">Remove the invalid targets</button></p>
<% } %>
<% if (!inst.checkToolAuth() || !inst.checkNodeAuth()) { %>
<p><font color="red">You are not authorized to run this tool on these targets.</font></p>
<% } %>
<button type="submit" name="action" value="remove">Remove</button>
<button type="submit" name="action" value="next">Next</button>
</form>
</body>
</html>
