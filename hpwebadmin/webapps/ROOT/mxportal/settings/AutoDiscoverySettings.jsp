<%-- The filters and settings of automatic discovery (AutoDiscoveryFiltersAndSettings): discovery
     on SNMP traps and on management processors, the excluded address ranges, and the filter of
     the system types that discovery adds; action=save checks and stores them. --%>
<%@ include file="/WEB-INF/jspf/MxDiscoveryPage.jspf" %>
<jsp:useBean id="discoverySettings" class="com.hp.mx.portal.discovery.AutoDiscoveryFiltersAndSettings" scope="request"/>
<%
    discoverySettings.initialize(loginBean);
    boolean saved = "save".equals(request.getParameter("action")) && discoverySettings.processPost(request);
    if (saved)
        discoverySettings.saveGlobalDiscoverySettings();
    discoveryTabs.setMxTagSelectionId(DiscoveryTabModel.DISC_AUTOMATIC);
%>
<html>
<head>
<% DiscoveryTabModel.dumpHeadContent(out); %>
<script type="text/javascript">
function enableTypes(on) {
    if (on) {
<%= discoverySettings.getEnableAllCbScriptStr(true) %>
    } else {
<%= discoverySettings.getEnableAllCbScriptStr(false) %>
    }
}
function check() {
    if (document.ConfigForm.cbDiscoverFilter.checked && !(<%= discoverySettings.getCbValidateStr() %>)) {
        alert('Select at least one system type.');
        return false;
    }
    return true;
}
</script>
</head>
<body onload="enableTypes(document.ConfigForm.cbDiscoverFilter.checked)">
<% discoveryTabs.dumpTabs(out); %>
<% if (saved) { %><p id="result">The settings are saved.</p><% } %>
<% discoverySettings.displayErrorMessagesInHtml(out); %>
<form name="ConfigForm" method="post" action="AutoDiscoverySettings.jsp" onsubmit="return check()">
<p><input type="checkbox" name="CBTrapDisc" <%= discoverySettings.isMyDiscOnEventEnableState() ? "checked" : "" %>> Discover a system that sends an SNMP trap</p>
<p><input type="checkbox" name="CBILODisc" <%= discoverySettings.isMyDiscOnILOEnableState() ? "checked" : "" %>> Discover the servers of a management processor</p>
<p>Excluded addresses:<br><textarea name="exclusionTextBox" rows="4" cols="60"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(discoverySettings.getIpExclusionRangeStr()) %></textarea></p>
<p><input type="checkbox" name="cbDiscoverFilter" onclick="enableTypes(this.checked)" <%= discoverySettings.getDiscFilterEnabledState() ? "checked" : "" %>> Add only systems of these types:</p>
<%= discoverySettings.getCbDispString() %>
<p><input type="radio" name="MgmtSel" value="Any" <%= discoverySettings.getDiscFilterAnyCBStr() %>> with any management
<input type="radio" name="MgmtSel" value="OnlyHp" <%= discoverySettings.getDiscFilterHPMgmtCBStr() %>> with HP management only
<input type="radio" name="MgmtSel" value="OnlyMgmt" <%= discoverySettings.getDiscFilterMgmtCBStr() %>> with any management agent only</p>
<button type="submit" name="action" value="save">Save</button>
</form>
<p><a href="AutoDiscoveryList.jsp">Discovery tasks</a></p>
</body>
</html>
