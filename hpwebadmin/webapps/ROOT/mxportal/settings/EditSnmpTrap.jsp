<%-- SNMP trap settings (EditSnmpTrapUI, bundle com.hp.mx.portal.res.EditSnmpTrap): the traps of the
     registered MIBs, and each trap's event: enabled, type, description, category, severity --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<jsp:useBean id="snmpTrap" class="com.hp.mx.portal.settings.EditSnmpTrapUI" scope="session"/>
<%
    String message = null;
    String action = request.getParameter("action");
    if (action == null) {
        snmpTrap.initBean(out, loginBean);
    } else if (action.equals("mib")) {
        snmpTrap.setSelectedMibName(request.getParameter("mib"));
    } else if (action.equals("trap")) {
        snmpTrap.setSelectedTrapInMib(request.getParameter("trap"));
    } else if (action.equals("save")) {
        snmpTrap.setTrapServiceEnable(request.getParameter("trapServiceEnable") == null ? "false" : "true");
%><jsp:setProperty name="snmpTrap" property="*"/><%
        snmpTrap.update();
        snmpTrap.setSelectedTrapInMib(snmpTrap.getSelectedTrapInMib());
        message = snmpTrap.getResString("saved");
    }
%>
<html><head><title><% snmpTrap.printResString("title", out); %></title><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<h2><% snmpTrap.printResString("title", out); %></h2>
<% if (message != null) { %><p class="message"><%= message %></p><% } %>
<% if (snmpTrap.getMibCount() == 0) { %><p><% snmpTrap.printResString("noMibs", out); %></p><% } else { %>
<form method="post"><input type="hidden" name="action" value="mib">
<% snmpTrap.printResString("mib", out); %> <select name="mib">
<% for (int i = 0; i < snmpTrap.getMibCount(); i++) { String mib = MxHtmlUtil.encodeHtmlEntities(snmpTrap.getMib(i)); %>
  <option value="<%= mib %>" <%= snmpTrap.getMib(i).equals(snmpTrap.getSelectedMibName()) ? "selected" : "" %>><%= mib %></option>
<% } %></select> <input type="submit" value="<% snmpTrap.printResString("show", out); %>">
</form>
<form method="post"><input type="hidden" name="action" value="trap">
<% snmpTrap.printResString("trap", out); %> <select name="trap">
<% for (int i = 0; i < snmpTrap.getTrapCount(); i++) { String trap = MxHtmlUtil.encodeHtmlEntities(snmpTrap.getTrap(i)); %>
  <option value="<%= trap %>" <%= snmpTrap.getTrap(i).equalsIgnoreCase(snmpTrap.getSelectedTrapInMib()) ? "selected" : "" %>><%= trap %></option>
<% } %></select> <input type="submit" value="<% snmpTrap.printResString("show", out); %>">
</form>
<form method="post"><input type="hidden" name="action" value="save">
<h3><%= MxHtmlUtil.encodeHtmlEntities(snmpTrap.getSelectedTrapInMib()) %></h3>
<table>
<tr><td colspan="2"><label><input type="checkbox" name="trapServiceEnable" value="true" <%= "true".equals(snmpTrap.getTrapServiceEnable()) ? "checked" : "" %>> <% snmpTrap.printResString("enabled", out); %></label></td></tr>
<tr><td><% snmpTrap.printResString("type", out); %></td><td><input name="trapType" value="<%= MxHtmlUtil.encodeHtmlEntities(snmpTrap.getTrapType()) %>"></td></tr>
<tr><td><% snmpTrap.printResString("description", out); %></td><td><textarea name="trapDescription" rows="3" cols="50"><%= MxHtmlUtil.encodeHtmlEntities(snmpTrap.getTrapDescription()) %></textarea></td></tr>
<tr><td><% snmpTrap.printResString("category", out); %></td><td><input name="trapCategory" list="categories" value="<%= MxHtmlUtil.encodeHtmlEntities(snmpTrap.getTrapCategory()) %>">
  <datalist id="categories"><% for (int i = 0; i < snmpTrap.getCategoryCount(); i++) { %><option value="<%= MxHtmlUtil.encodeHtmlEntities(snmpTrap.getCategory(i)) %>"><% } %></datalist></td></tr>
<tr><td><% snmpTrap.printResString("severity", out); %></td><td><select name="trapSeverity">
<% for (String severity : new String[] {"5", "4", "3", "2", "100"}) { %>
  <option value="<%= severity %>" <%= severity.equals(snmpTrap.getTrapSeverity()) ? "selected" : "" %>><% snmpTrap.printResString("severity." + severity, out); %></option>
<% } %></select></td></tr>
</table>
<input type="submit" value="<% snmpTrap.printResString("save", out); %>">
</form>
<% } %>
</body></html>
