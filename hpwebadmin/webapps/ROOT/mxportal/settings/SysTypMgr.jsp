<%-- System type rules (SysTypMgrUI, bundle com.hp.mx.portal.res.SysTypMgr): the SNMP and DMI rules
     that identification gives a system's type, sub type and model by; add an SNMP rule, delete the
     selected rules --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/SettingsTable.jspf" %>
<%@ page import="com.hp.mx.utilities.simenum.MxDisplayableEnum,com.hp.mx.html.core.MxHtmlUtil" %>
<jsp:useBean id="stm" class="com.hp.mx.portal.settings.SysTypMgrUI" scope="session"/>
<jsp:useBean id="stmRules" class="javax.swing.table.DefaultTableModel" scope="session"/>
<%
    stm.initBean(out, loginBean);
    MxTableController table = settingsTable(session, "stmrules", stmRules, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
%>
<html><head><title>System Type Rules</title>
<% table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<%
    String action = request.getParameter("action");
    if ("add".equals(action)) {
        stm.clearData();
%><jsp:setProperty name="stm" property="*"/><%
        stm.createRule(out);
    } else if ("delete".equals(action)) {
        for (int row : table.getTableView().getSelectionModel().getSelectedIndices()) {
            stm.deleteRule(out, row);
        }
    }
    stm.getColumnNames(stmRules);
    stm.refreshRules(999, stmRules, loginBean);
    table.dumpTableHiddenPart(out);
    table.dumpTableVisiblePart(out);
%>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<h3>Add an SNMP rule</h3>
<form method="post">
<input type="hidden" name="action" value="add">
<table>
<tr><td><% stm.printResString("HEADER_LABEL_PRODUCT_MODEL", out); %></td><td><input name="devName"></td></tr>
<% String[][] types = {{"devType", "HEADER_LABEL_PRODUCT_TYPE"}, {"devSubType", "HEADER_LABEL_PRODUCT_SUB_TYPE"}};
   for (String[] type : types) {
       com.hp.mx.utilities.simenum.MxDynamicPersistedMap mapper = type[0].equals("devType")
           ? com.hp.mx.core.nodemanager.NodeTypeMapper.getDefaultMapper() : com.hp.mx.core.nodemanager.NodeSubTypeMapper.getDefaultMapper(); %>
<tr><td><% stm.printResString(type[1], out); %></td><td><select name="<%= type[0] %>">
<% for (Object value : mapper.getLocalizedList(loginBean.getLocale())) { MxDisplayableEnum e = (MxDisplayableEnum) value; %>
  <option value="<%= e.getOrdinal() %>"><%= MxHtmlUtil.encodeHtmlEntities(e.getDisplayStrValue()) %></option>
<% } %></select></td></tr>
<% } %>
<tr><td><% stm.printResString("HEADER_LABEL_SYSOID", out); %></td><td><select name="sysOIDRule"><option value="3">is</option><option value="1">starts with</option></select>
  <input name="sysOID"></td></tr>
<tr><td>and the value of the OID</td><td><input name="oid"> <select name="oidRule"><option value="5">(not checked)</option>
  <option value="3">is</option><option value="1">starts with</option><option value="2">contains</option><option value="4">ends with</option></select>
  <input name="oidVal"></td></tr>
<tr><td><% stm.printResString("HEADER_LABEL_PRIORITY", out); %></td><td><input name="rulePriority" value="1"></td></tr>
<tr><td><% stm.printResString("LBL_STM_URL", out); %></td><td><input name="url"> <input name="url_desc"></td></tr>
</table>
<input type="submit" value="Add">
</form>
</body></html>
