<%-- The collections of system lists (branch=sysbranch, the default) or event lists
     (branch=evbranch): their tree (MxCustomizeBean) and its buttons New, Edit, Delete and Set
     properties, which act on the row selected. page=new|edit shows the form of a collection (name,
     parent, members taken from the members of a source: source=<value of the source box>);
     page=properties those of a member (default view, status shown, hidden). The forms and Delete
     post the command of MxCustomizePostUI (command=addnewcoll: colName, parentCol, selectedOption
     for each member; editcoll: colId, oldColName, newColName, selectedOption; delcol or dellist:
     selColId; modifycol: selColId, selParentId, selDefaultView, selStatusFlag, selVisibleFlag,
     selColType), whose message, if any, is shown above the tree. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.treetable.*, java.util.Arrays" %>
<jsp:useBean id="customizeBean" class="com.hp.mx.portal.monitor.MxCustomizeBean" scope="session"/>
<jsp:useBean id="customizePost" class="com.hp.mx.portal.monitor.MxCustomizePostUI" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    customizeBean.initBean(loginBean);
    customizePost.initBean(loginBean);
    String message = "";
    if (request.getParameter("branch") != null) {
        customizeBean.setBranchType(request.getParameter("branch"));
        customizeBean.refreshSelection();
    }
    if (request.getParameter("command") != null) {
        message = customizePost.doDBOperation(request);
        customizeBean.refreshSelection();
    }
    MxTreeTableController tree = new MxTreeTableController();
    MxTreeTableView view = new MxTreeTableView();
    view.setId("ID_COLLECTIONS");
    view.setUrlHandler("/mxportal/monitor/MxCustomize.jsp");
    view.setColumnModel(Arrays.asList(new String[] {"Name", "Visible", "Show status"}));
    tree.setTreeTableView(view);
    tree.setLocale(loginBean.getLocale());
    tree.setSelectionModel(customizeBean.getSelectionModel());
    tree.setExpansionModel(customizeBean.getExpansionModel());
    tree.setTreeModel(customizeBean.getCollectionTreeModel());
    if (tree.checkUrlForControllerMessages(request, out)) return;
    String form = request.getParameter("page");
    String source = request.getParameter("source");
%>
<html>
<head>
<% MxHtmlUtil.dumpHeadBegin(out); view.dumpHeadContent(out); %>
<script type='text/javascript'>
// an attribute of the row whose box is checked (its cell of the same id as the row's mxid)
function attr(name) {
    var box = document.querySelector('#ID_COLLECTIONS input[rowselector]:checked');
    return box ? document.getElementById(box.closest('tr').getAttribute('mxid')).getAttribute(name) : null;
}
function isCollection() { return attr('collType') == 'COLLECTION'; }
function loadNewPage() { location.href = 'MxCustomize.jsp?page=new' + (isCollection() ? '&parent=' + attr('collID') : ''); }
function loadEditPage() {
    if (isCollection()) location.href = 'MxCustomize.jsp?page=edit&colId=' + attr('collID') + '&colName=' + encodeURIComponent(attr('collName'));
}
function loadSetPropertiesPage() {
    if (attr('collID')) location.href = 'MxCustomize.jsp?page=properties&selColId=' + attr('collMemID') + '&selParentId=' + attr('collParentID')
        + '&selColType=' + attr('collType') + '&selDefaultView=' + attr('collDefaultView') + '&selStatusFlag=' + attr('collDisplayFlag');
}
function confirmDeletion() {
    if (attr('collID') && confirm('Delete ' + attr('collName') + '?'))
        location.href = 'MxCustomize.jsp?command=' + (isCollection() ? 'delcol' : 'dellist') + '&selColId=' + attr('collID');
}
function clearSelection(box) { if (box) box.selectedIndex = -1; }
function configBtnsForAvailableOption(box) {}
function configBtnsForSelectedOption(box) {}
function move(from, to) {
    var a = document.getElementById(from), b = document.getElementById(to);
    for (var i = a.options.length - 1; i >= 0; i--) if (a.options[i].selected) b.appendChild(a.options[i]);
}
function toMembers(form) {
    var box = document.getElementById('selectedOptions');
    for (var i = 0; i < box.options.length; i++) {
        var input = document.createElement('input');
        input.type = 'hidden'; input.name = 'selectedOption'; input.value = box.options[i].value;
        form.appendChild(input);
    }
    return true;
}
</script>
</head>
<body>
<p class='errorText'><%= message %></p>
<% if ("new".equals(form) || "edit".equals(form)) {
       boolean edit = "edit".equals(form);
       customizeBean.setSelectedId(edit ? request.getParameter("colId") : "");
       customizeBean.setSelectedItems(null);
       if (source != null) {
           String[] fields = source.split("[=;]");
           customizeBean.setAvailableItems(fields[1], fields[0].equals("queryID") ? "query" : "collection", fields[3]);
       }
%>
<form method='get' action='MxCustomize.jsp'>
<input type='hidden' name='page' value='<%= form %>'>
<% if (edit) { %><input type='hidden' name='colId' value='<%= request.getParameter("colId") %>'>
<input type='hidden' name='colName' value='<%= request.getParameter("colName") %>'><% } %>
<input type='hidden' name='parent' value='<%= request.getParameter("parent") %>'>
Members of <select name='source' onchange='this.form.submit()'><option></option><% customizeBean.dumpCollectionsInOptionBox(out, null, null); %></select>
</form>
<form method='post' action='MxCustomize.jsp' onsubmit='return toMembers(this)'>
<% if (edit) { %>
<input type='hidden' name='command' value='editcoll'><input type='hidden' name='colId' value='<%= request.getParameter("colId") %>'>
<input type='hidden' name='oldColName' value='<%= request.getParameter("colName") %>'>
Name <input name='newColName' value='<%= request.getParameter("colName") %>'>
<% } else { %>
<input type='hidden' name='command' value='addnewcoll'>
Name <input name='colName'> in <select name='parentCol'><% customizeBean.dumpCollectionsOnlyInOptionBox(out, request.getParameter("parent"), "collection"); %></select>
<% } %>
<table><tr><td><% customizeBean.dumpAvailableItems(out); %></td>
<td><button type='button' onclick="move('availableOptions', 'selectedOptions')">&gt;&gt;</button><br>
<button type='button' onclick="move('selectedOptions', 'availableOptions')">&lt;&lt;</button></td>
<td><% customizeBean.dumpSelectedItems(out); %></td></tr></table>
<button type='submit'>OK</button>
</form>
<% } else if ("properties".equals(form)) { %>
<form method='post' action='MxCustomize.jsp'>
<input type='hidden' name='command' value='modifycol'>
<% for (String name : new String[] {"selColId", "selParentId", "selColType"}) { %>
<input type='hidden' name='<%= name %>' value='<%= request.getParameter(name) %>'>
<% } %>
Default view <select name='selDefaultView'><% customizeBean.dumpDefaultViewOptions(request.getParameter("selColType"), out, request.getParameter("selDefaultView")); %></select>
<select name='selStatusFlag'><option value='1'>Show status</option><option value='0'<%= "1".equals(request.getParameter("selStatusFlag")) ? "" : " selected" %>>Show no status</option></select>
<select name='selVisibleFlag'><option value='false'>Visible</option><option value='true'>Hidden</option></select>
<button type='submit'>OK</button>
</form>
<% } else { %>
<a href='MxCustomize.jsp?branch=sysbranch'>System collections</a> | <a href='MxCustomize.jsp?branch=evbranch'>Event collections</a>
<table><tr><td valign='top'><% view.dumpExpansionButtons(out); tree.dumpWholeTreeTable(out); %></td>
<td valign='top'><% customizeBean.dumpDefCustomizeBtns(out); %></td></tr></table>
<% } %>
</body>
</html>
