<%-- The columns and sort of a list (viewid: its query id; MxCustomColumn, kept in the user's
     attributes view.<id>.colFilter, .colOrder, .sortCol, .sortOrder, which the list reads). A
     post (colsToShow: the columns shown, in order; sortColumn; sortOrder ascending|descending;
     applyToAll=true for every list of the kind) saves them and goes back to the list. --%>
<%@ page import="java.util.Arrays, com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    com.hp.mx.portal.custom.MxCustomColumn columns = new com.hp.mx.portal.custom.MxCustomColumn();
    columns.initialize(loginBean, Integer.parseInt(request.getParameter("viewid")));
    if (request.getMethod().equals("POST") && request.getParameterValues("colsToShow") != null) {
        columns.saveCustomColumns(Arrays.asList(request.getParameterValues("colsToShow")), request.getParameter("sortColumn"),
                request.getParameter("sortOrder"), "true".equals(request.getParameter("applyToAll")));
        response.sendRedirect(columns.getXeHdrURL());
        return;
    }
    java.util.ResourceBundle rb = columns.getRB();
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2><%= MxHtmlUtil.encodeHtmlEntities(columns.getQueryName()) %></h2>
<% if (request.getMethod().equals("POST")) { %><p class="errorText"><%= rb.getString("NO_COLUMNS") %></p><% } %>
<script type="text/javascript">
function moveColumns(from, to) {
    var f = document.forms[0][from], t = document.forms[0][to];
    for (var i = 0; i < f.options.length; ) {
        if (f.options[i].selected) { t.appendChild(f.options[i]); } else { i++; }
    }
}
function moveUp(down) {
    var s = document.forms[0].colsToShow, n = s.options.length;
    for (var k = 1; k < n; k++) {
        var i = down ? n - 1 - k : k, j = down ? i + 1 : i - 1;
        if (s.options[i].selected && !s.options[j].selected) { s.insertBefore(s.options[down ? j : i], s.options[down ? i : j]); }
    }
}
function selectShown() {
    var s = document.forms[0].colsToShow;
    for (var i = 0; i < s.options.length; i++) { s.options[i].selected = true; }
}
</script>
<form method="post" action="CustomColumns.jsp" onsubmit="selectShown()">
<input type="hidden" name="viewid" value="<%= columns.getQueryID() %>">
<table><tr>
<td><%= rb.getString("AVAILABLE_COLUMNS") %><br><select name="available" size="10" multiple><% columns.listAvailableColumns(out); %></select></td>
<td><input type="button" value="<%= rb.getString("ADD") %>" onclick="moveColumns('available', 'colsToShow')"><br>
<input type="button" value="<%= rb.getString("REMOVE") %>" onclick="moveColumns('colsToShow', 'available')"></td>
<td><%= rb.getString("SHOWN_COLUMNS") %><br><select name="colsToShow" size="10" multiple><% columns.listUserColumns(out); %></select></td>
<td><input type="button" value="<%= rb.getString("UP") %>" onclick="moveUp(false)"><br>
<input type="button" value="<%= rb.getString("DOWN") %>" onclick="moveUp(true)"></td>
</tr></table>
<p><%= rb.getString("SORT_BY") %> <select name="sortColumn"><% columns.listUserColumnsWithSortColumnSelected(out); %></select>
<input type="radio" name="sortOrder" value="ascending"<%= columns.isSortUp() ? " checked" : "" %>><%= rb.getString("ASCENDING") %>
<input type="radio" name="sortOrder" value="descending"<%= columns.isSortUp() ? "" : " checked" %>><%= rb.getString("DESCENDING") %></p>
<p><input type="checkbox" name="applyToAll" value="true"><%= columns.getApplyToText() %></p>
<% columns.dumpAllAvailableColumns(out); %>
<input type="submit" value="<%= rb.getString("SAVE") %>">
</form>
</body>
</html>
