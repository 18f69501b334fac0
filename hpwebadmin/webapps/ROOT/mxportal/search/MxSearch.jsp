<%-- Advanced search of systems (type=systems, MxSystemSearchUI), clusters (type=clusters,
     MxClusterSearchUI), events (type=events, MxEventSearchUI) or the events of an automatic event
     handling task (type=actiononevents, MxActionOnEventSearchUI: run keeps the search, on the
     events of all systems, as the hidden query of such a task), with the bundle
     com.hp.mx.portal.res.Search: a criterion, its comparison and value (the beans write the boxes
     and the scripts that change them with the criterion).
     The form posts them as crit0 (the criterion's name), comp0 (the comparison), val0, incl0 and
     action=run (the list of what it finds opens) or action=save with name and selectedCollection
     (the GUID of a collection of lists of that kind: the search is kept there as a list, which
     opens); with selection=true (the list page's Save selection as) it saves the systems selected
     as a list of their names (action=saveSelection). nodeName=<system> (type=events) opens the
     events of that system. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.search.*, com.hp.mx.portal.monitor.MxCustomizeBean, java.net.URLEncoder, java.util.ResourceBundle" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String type = request.getParameter("type");
    boolean events = "events".equals(type) || "actiononevents".equals(type), clusters = "clusters".equals(type);
    MxSearchUI search = "events".equals(type) ? new MxEventSearchUI() : events ? new MxActionOnEventSearchUI() : clusters ? new MxClusterSearchUI() : new MxSystemSearchUI();
    search.init(loginBean, ResourceBundle.getBundle("com.hp.mx.portal.res.Search", loginBean.getLocale()), 1);
    String action = request.getParameter("action");
    int viewId = -2;
    String name = request.getParameter("name");
    if ("run".equals(action) && search instanceof MxActionOnEventSearchUI) {
        search.loadSearchCriteria(request);
        search.loadSearchCriteria(new javax.servlet.http.HttpServletRequestWrapper(request) {
            public String getParameter(String name) { return name.equals("inframe") ? "systems" : name.equals("isAll") ? "true" : super.getParameter(name); }
        });
        viewId = ((MxActionOnEventSearchUI) search).saveActionOnEventsSearch();
    } else if ("run".equals(action) || "save".equals(action)) {
        search.loadSearchCriteria(request);
        viewId = "save".equals(action) ? search.saveSearch(request) : search.runSearch();
    } else if ("saveSelection".equals(action)) {
        viewId = search.saveNodeListSearch(request);
    } else if (events && request.getParameter("nodeName") != null) {
        viewId = ((MxEventSearchUI) search).eventsForNodeSearch(request);
        name = request.getParameter("nodeName");
    }
    if (viewId > 0) {
        response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=" + (events ? "viewContentsEvents&ViewType=EventViews" : clusters ? "viewContentsClusters&ViewType=ClusterViews" : "viewContentsDevices&ViewType=DeviceViews")
                + "&viewid=" + viewId + (name == null ? "" : "&queryDisplayName=" + URLEncoder.encode(name, "UTF-8")));
        return;
    }
    MxCustomizeBean collections = new MxCustomizeBean();
    collections.initBean(loginBean);
    collections.setBranchType(events ? "evbranch" : "sysbranch");
    boolean selection = request.getParameter("selection") != null;
%>
<html>
<head>
<script type='text/javascript'>
var StringValHTML = "<input name='value' size='30'>";
var NumericValHTML = StringValHTML, NumericRangeValHTML = StringValHTML, IPValHTML = StringValHTML,
    IPRangeValHTML = StringValHTML, TimeValHTML = StringValHTML, TimeRangeValHTML = StringValHTML, DaysValHTML = StringValHTML;
var clickedCriteriaValue = null;
<%
    search.loadScriptFunctions(out);
    search.dumpCompSelectionBoxHTMLVariables(out);
    search.dumpValueSelectionBoxHTMLVariables(out);
%>
function storeClickedCriteria(box) { clickedCriteriaValue = box.options[box.selectedIndex].text; }
function setSelectOption(box, text) {
    for (var i = 0; i < box.options.length; i++) if (box.options[i].text == text) box.selectedIndex = i;
}
function setSelectOptionById(box, id) {
    for (var i = 0; i < box.options.length; i++) if (box.options[i].id == id) box.selectedIndex = i;
}
function getFirstChildOfType(node, tag) {
    for (var child = node.firstChild; child; child = child.nextSibling) if (child.nodeName == tag) return child;
    return null;
}
function checkForDuplicateET() { return false; }
function throwDuplicateETError() {}
function checkJoins() {}
function clearWorkSpace() {}
function checkVCStatus() {}
function resizeFrame() {}
function updateCurrentWidth() {}
function autoSizeBox() {}
function fixSizeBox() {}
// a criterion of levels or a tree is given as one value, as the others
function convertToPlainDisplay(oRow, sCrit) {
    oRow.id = 'critRow';
    oRow.cells[1].innerHTML = window[sCrit + '_compBoxHTML'];
    oRow.cells[2].innerHTML = window[sCrit + '_valueBoxHTML'] || StringValHTML;
    return oRow;
}
var convertToHierarchicalDisplay = convertToPlainDisplay, convertToNonHierarchicalDisplay = convertToPlainDisplay,
    convertToTreeDisplay = convertToPlainDisplay;
function toParameters(form) {
    var row = document.getElementById('critRow');
    var crit = getFirstChildOfType(row.cells[0], 'SELECT');
    var comp = getFirstChildOfType(row.cells[1], 'SELECT');
    var value = row.cells[2].firstChild;
    form.crit0.value = crit.options[crit.selectedIndex].id;
    form.comp0.value = comp ? comp.options[comp.selectedIndex].text : 'none';
    form.val0.value = value.nodeName == 'SELECT' ? value.options[value.selectedIndex].text : value.value;
    var collection = form.collection.value.match(/collectionID=([^;]*)/);
    form.selectedCollection.value = collection ? collection[1] : '';
    return true;
}
</script>
</head>
<body>
<% if (viewId != -2) { %>
<p class='errorText'><%= viewId == 0 ? search.getInvalidValueErrMsg() : "The search failed." %></p>
<% } %>
<form method='post' action='MxSearch.jsp?type=<%= events || clusters ? type : "systems" %>' onsubmit='return toParameters(this)'>
<table<%= selection ? " style='display:none'" : "" %>><tr id='critRow'><td><% search.dumpInitCriteriaListBox(out); %></td><td><% search.dumpInitCompListBox(out); %></td><td><% search.dumpInitValueListBox(out); %></td></tr></table>
<input type='hidden' name='crit0'><input type='hidden' name='comp0'><input type='hidden' name='val0'>
<input type='hidden' name='incl0' value='none'><input type='hidden' name='selectedCollection'><input type='hidden' name='inframe' value='events'>
<% if (!selection) { %><p><button type='submit' name='action' value='run'>Search</button></p><% } %>
<p>Save <%= selection ? "the selected systems" : "" %> as the list <input name='name' size='30'> in
<select name='collection'><% collections.dumpCollectionsOnlyInOptionBox(out, null, null); %></select>
<button type='submit' name='action' value='<%= selection ? "saveSelection" : "save" %>'>Save</button></p>
</form>
</body>
</html>
