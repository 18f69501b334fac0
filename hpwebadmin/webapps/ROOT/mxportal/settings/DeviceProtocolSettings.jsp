<%-- System protocol settings (DeviceProtocolSettingsBean) of the system devKey: ping (ICMP), SNMP,
     WBEM and SSH, the defaults of the global settings or the system's own; a section is saved when
     its box is ticked, then the system is identified again when asked --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<jsp:useBean id="protocols" class="com.hp.mx.portal.settings.DeviceProtocolSettingsBean" scope="page"/>
<%
    String devKey = request.getParameter("devKey");
    protocols.idJSP("fromDevicePage");
    protocols.initialize(loginBean, null, devKey, request);
%>
<jsp:setProperty name="protocols" property="*"/>
<% protocols.setRunIdentification(request.getParameter("runIdentification")); %>
<html><head><title>System Protocol Settings</title><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<%= protocols.getPropertyStatusMsg() %>
<h2><%= MxHtmlUtil.encodeHtmlEntities(protocols.getDevName()) %></h2>
<form method="post">
<input type="hidden" name="devKey" value="<%= MxHtmlUtil.encodeHtmlEntities(devKey) %>">
<h3><label><input type="checkbox" name="icmpEnabledState"> Ping (ICMP)</label></h3>
<p><label><input type="radio" name="icmpUseValsOrDefaults" value="default" <%= protocols.getIcmpUseDefault() %>>
  the defaults (time-out <%= protocols.getIcmpTimeOutDefault() %> s, retries <%= protocols.getIcmpRetriesDefault() %>)</label><br>
<label><input type="radio" name="icmpUseValsOrDefaults" value="custom" <%= protocols.getIcmpUseCustom() %>> time-out</label>
  <input name="icmpTimeOut" value="<%= protocols.getIcmpTimeOut() %>" size="4"> s, retries <input name="icmpRetries" value="<%= protocols.getIcmpRetries() %>" size="4"></p>
<h3><label><input type="checkbox" name="snmpEnabledState"> SNMP</label></h3>
<p><label><input type="radio" name="snmpUseValsOrDefaults" value="default" <%= protocols.getSnmpUseDefault() %>>
  the defaults (time-out <%= protocols.getSnmpTimeOutDefault() %> s, retries <%= protocols.getSnmpRetriesDefault() %>,
  communities <%= MxHtmlUtil.encodeHtmlEntities(protocols.getSnmpReadCommStringDefaults()) %>)</label><br>
<label><input type="radio" name="snmpUseValsOrDefaults" value="custom" <%= protocols.getSnmpUseCustom() %>> time-out</label>
  <input name="snmpTimeOut" value="<%= protocols.getSnmpTimeOut() %>" size="4"> s, retries <input name="snmpRetries" value="<%= protocols.getSnmpRetries() %>" size="4">,
  read community <input name="snmpReadCommString" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getSnmpReadCommString()) %>">,
  write community <input name="snmpWriteCommString" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getSnmpWriteCommString()) %>"></p>
<h3><label><input type="checkbox" name="wbemEnabledState"> WBEM</label></h3>
<p><label><input type="radio" name="wbemUseValsOrDefaults" value="default" <%= protocols.getWbemUseDefault() %>>
  the defaults (users <%= MxHtmlUtil.encodeHtmlEntities(protocols.getWbemUserDefaults()) %>)</label><br>
<label><input type="radio" name="wbemUseValsOrDefaults" value="custom" <%= protocols.getWbemUseCustom() %>> these (port, user, password, again):</label></p>
<table>
<% for (int i = 0; i < 5; i++) { %>
<tr><td><input name="wbemPort<%= i %>" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getWbemPort(i)) %>" size="5"></td>
  <td><input name="wbemUser<%= i %>" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getWbemUser(i)) %>"></td>
  <td><input type="password" name="wbemPass<%= i %>" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getWbemPass(i)) %>"></td>
  <td><input type="password" name="wbemPass<%= i %>Confirm" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getWbemPassConfirm(i)) %>"></td></tr>
<% } %>
</table>
<h3><label><input type="checkbox" name="sshEnabledState"> SSH</label></h3>
<p><label><input type="radio" name="sshUseValsOrNA" value="notApplicable" <%= protocols.getSshNotApplicable() %>> the defaults</label><br>
<label><input type="radio" name="sshUseValsOrNA" value="custom" <%= protocols.getSshUseCustom() %>> user</label>
  <input name="sshUser" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getSshUser()) %>">, password
  <input type="password" name="sshPass" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getSshPass()) %>">, again
  <input type="password" name="sshPassConfirm" value="<%= MxHtmlUtil.encodeHtmlEntities(protocols.getSshPassConfirm()) %>"></p>
<p><label><input type="checkbox" name="runIdentification" <%= protocols.getRunIdentification() %>> Identify the system again</label></p>
<input type="submit" value="OK">
</form>
</body></html>
