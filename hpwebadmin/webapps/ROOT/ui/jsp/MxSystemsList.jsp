<%-- The systems or events of a list (XeHdr.jsp?PageName=viewContentsDevices|viewContentsEvents
     &viewid=<query id>[&defaultView=iconview][&queryDisplayName=]): MxSystemsListRenderer writes
     the body, ViewsLoader.jsp the table. The buttons act on the rows selected in the table,
     through MxTableViewActions.jsp in the hidden frame, which reloads this page when done. A
     system's name opens its drill-down (/mxportal/drilldown/MxDrillDown.jsp), an event's type its
     page (EventDetails.jsp), Customize the list's columns (/mxportal/custom/CustomColumns.jsp). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.list.MxSystemsListRenderer" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    MxSystemsListRenderer renderer = new MxSystemsListRenderer(request, response, loginBean, out,
            "viewContentsEvents".equals(request.getParameter("PageName")));
    String viewId = request.getParameter("viewid");
    if (viewId != null) renderer.setViewId(Integer.valueOf(viewId));
%>
<html>
<head>
<script type='text/javascript'>
function tableAction(action, more) {
    document.getElementById('<%= MxSystemsListRenderer.ID_TABLE_ACTION_IFRAME %>').src =
        '/ui/jsp/MxTableViewActions.jsp?systemListTimeStamp=' + systemListTimeStamp + '&action=' + action + (more || '');
}
function setButtons(enabled) {
    var ids = ['<%= MxSystemsListRenderer.ID_SAVE_AS_BUTTON %>', '<%= MxSystemsListRenderer.ID_DELETE_BUTTON %>',
        '<%= MxSystemsListRenderer.ID_PRINT_BUTTON %>', '<%= MxSystemsListRenderer.ID_CLEAR_BUTTON %>',
        '<%= MxSystemsListRenderer.ID_ASSIGN_TO_BUTTON %>', '<%= MxSystemsListRenderer.ID_ENTER_COMMENT %>'];
    for (var i = 0; i < ids.length; i++) {
        var button = document.getElementById(ids[i]);
        if (button) button.disabled = !enabled;
    }
}
function myOnLoad() {
    var viewAs = document.getElementById('<%= MxSystemsListRenderer.ID_VIEW_AS_DROP_DOWN %>');
    if (viewAs) viewAs.disabled = false;
    document.getElementById('<%= MxSystemsListRenderer.ID_PRINT_BUTTON %>').disabled = false;
    var customize = document.getElementById('<%= MxSystemsListRenderer.ID_CUSTOMIZE_BUTTON %>');
    if (customize) customize.innerHTML = "<a href='/mxportal/custom/CustomColumns.jsp?viewid=<%= viewId %>'>Customize</a>";
}
function MyDrillDown(type, key) {
    location.href = '/mxportal/drilldown/MxDrillDown.jsp?drillDownType=' + type + '&deviceId=' + key + '&globalselection=true';
}
function doEventTypeDrillDown(noticeId) { location.href = 'EventDetails.jsp?noticeId=' + noticeId; }
function myOnResize() {}
function myOnUnload() { new Image().src = '/ui/jsp/MxTableViewActions.jsp?systemListTimeStamp=' + systemListTimeStamp + '&action=close'; }
function mySystemListSelectionChanged(table, row, selected) { setButtons(true); }
function mySystemListAutoUpdate() {}
function viewAsDropDownClicked() {
    var view = document.getElementById('<%= MxSystemsListRenderer.ID_VIEW_AS_DROP_DOWN %>').value;
    location.href = location.pathname + location.search.replace(/&defaultView=[^&]*/, '') + '&defaultView=' + (view == 'icon' ? 'iconview' : 'tableview');
}
function selectQuery() { tableAction('selectQuery', '&viewid=<%= viewId %>&selected=' + document.getElementById('<%= MxSystemsListRenderer.ID_SELECT_QUERY %>').checked); }
function saveSelectionButtonClicked() { location.href = '/mxportal/search/MxSearch.jsp?type=systems&selection=true'; }
function deleteButtonClicked() { if (confirm('Delete the selected systems?')) tableAction('deleteSystems'); }
function printButtonClicked() { window.open('/ui/jsp/MxTableViewActions.jsp?systemListTimeStamp=' + systemListTimeStamp + '&action=print'); }
function deleteEvents() { if (confirm('Delete the selected events?')) tableAction('deleteEvents'); }
function clearEvents() { tableAction('clearEvents'); }
function assignEvents() {
    var name = prompt('Assign the selected events to');
    if (name != null) tableAction('assignEvents', '&assignTo=' + encodeURIComponent(name));
}
function enterEventComments() {
    var comment = prompt('Comment on the selected events');
    if (comment != null) tableAction('addComment', '&comment=' + encodeURIComponent(comment));
}
</script>
</head>
<% renderer.dumpWholeSystemsListPage(); %>
</body>
</html>
