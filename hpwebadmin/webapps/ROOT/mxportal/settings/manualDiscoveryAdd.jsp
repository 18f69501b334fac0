<%-- Adds a system by hand (ManualDiscoveryBean): by name or by IP address (ipOrName), with its
     system type, subtypes and model, and WBEM and SNMP settings of its own or the defaults;
     action=add discovers it. --%>
<%@ include file="/WEB-INF/jspf/MxDiscoveryPage.jspf" %>
<jsp:useBean id="manualDiscovery" class="com.hp.mx.portal.discovery.ManualDiscoveryBean" scope="request"/>
<jsp:setProperty name="manualDiscovery" property="*"/>
<%
    manualDiscovery.initialize(loginBean);
    discoveryTabs.setMxTagSelectionId(DiscoveryTabModel.DISC_MANUAL);
    boolean added = "add".equals(request.getParameter("action")) && manualDiscovery.addSystem();
%>
<html>
<head><% DiscoveryTabModel.dumpHeadContent(out); %></head>
<body>
<% discoveryTabs.dumpTabs(out); %>
<% if (added) { %>
<p id="result">The system <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(manualDiscovery.getIpOrName().equals("ip") ? manualDiscovery.getSysIp() : manualDiscovery.getSysName()) %> is being added.</p>
<% } %>
<% manualDiscovery.displayErrorMessagesInHtml(out); %>
<form method="post" action="manualDiscoveryAdd.jsp">
<table>
<tr><td><input type="radio" name="ipOrName" value="name" <%= manualDiscovery.getIpOrName().equals("ip") ? "" : "checked" %>> System name</td>
<td><input type="text" name="sysName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(manualDiscovery.getSysName()) %>"></td></tr>
<tr><td><input type="radio" name="ipOrName" value="ip" <%= manualDiscovery.getIpOrName().equals("ip") ? "checked" : "" %>> IP address</td>
<td><input type="text" name="sysIp" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(manualDiscovery.getSysIp()) %>"></td></tr>
<tr><td>System type</td><td><select name="productType"><% manualDiscovery.displaySystemTypeTags(out); %></select></td></tr>
<tr><td>Subtypes</td><td>
<% for (int i = 0; i < ManualDiscoveryBean.NUM_SUBTYPES; i++) { %>
<select name="productSubTypes"><% manualDiscovery.displaySystemSubTypeTags(out, i); %></select>
<% } %></td></tr>
<tr><td>Model</td><td><input type="text" name="productModel" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(manualDiscovery.getProductModel()) %>"></td></tr>
<tr><td>WBEM user</td><td><select name="wbemUserDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="text" name="wbemUser"></td></tr>
<tr><td>WBEM password</td><td><select name="wbemPwdDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="password" name="wbemPassword"> again: <input type="password" name="wbemPasswordVerify"></td></tr>
<tr><td>SNMP timeout (s)</td><td><select name="snmpTimeoutDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="text" name="snmpTimeout"></td></tr>
<tr><td>SNMP retries</td><td><select name="snmpRetriesDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="text" name="snmpRetries"></td></tr>
<tr><td>SNMP read community</td><td><select name="snmpReadStringDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="text" name="snmpReadCommunityString"></td></tr>
<tr><td>SNMP write community</td><td><select name="snmpWriteStringDefaultOrCustom"><option value="default">default</option><option value="custom">custom</option></select>
<input type="text" name="snmpWriteCommunityString"></td></tr>
</table>
<button type="submit" name="action" value="add">Add system</button>
</form>
</body>
</html>
