<%-- The properties of a system (devId: its device key), the action EDIT_SYSTEM_PROPERTIES of the
     system page: DeviceAttributesBean fills the form from the node; a post (the form's fields,
     systemSubtype0..7 (empty: none), attributeLock and nameLock=true when checked) checks the values and saves
     them to the node. --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="attributes" class="com.hp.mx.portal.device.DeviceAttributesBean" scope="request"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    int devId = Integer.parseInt(request.getParameter("devId"));
    boolean isPost = request.getMethod().equals("POST");
    if (isPost) {
%>
<jsp:setProperty name="attributes" property="*"/>
<%
        for (int i = 0; i < attributes.NUM_SUBTYPES; i++) {
            attributes.setSystemSubtype(request.getParameter("systemSubtype" + i), i);
        }
    }
    boolean saved = attributes.initialize(loginBean, devId, isPost) && isPost && attributes.saveSystemAttributes();
    String[][] fields = { { "displayName", attributes.getDisplayName(), "attrib.displayName" },
                          { "productModel", attributes.getProductModel(), "attrib.productModel" },
                          { "hwDescription", attributes.getHwDescription(), "attrib.hwDescription" },
                          { "osDescription", attributes.getOsDescription(), "attrib.osDescription" },
                          { "osVersion", attributes.getOsVersion(), "attrib.osversion" },
                          { "serialNumber", attributes.getSerialNumber(), "attrib.serialNumber" },
                          { "contact", attributes.getContact(), "attrib.contact" },
                          { "location", attributes.getLocation(), "attrib.location" },
                          { "assetNumber", attributes.getAssetNumber(), "attrib.assetNumber" } };
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2><%= attributes.getResourceString("title.properties") %></h2>
<% attributes.displayErrorMessagesInHtml(out); %>
<% if (saved) { %><p><%= attributes.getResourceString("saved") %> <%= attributes.getDisplayNameChangeWarning() %></p><% } %>
<form method="post" action="SystemProperties.jsp">
<input type="hidden" name="devId" value="<%= devId %>">
<table class="dataTable">
<% for (int i = 0; i < fields.length; i++) { %>
<tr><th class="propertyName"><%= attributes.getResourceString(fields[i][2]) %></th>
<td><input type="text" name="<%= fields[i][0] %>" value="<%= fields[i][1] %>" size="40"></td></tr>
<% } %>
<tr><th class="propertyName"><%= attributes.getResourceString("attrib.systemType") %></th>
<td><select name="systemType"><% attributes.displaySystemTypeTags(out); %></select></td></tr>
<% for (int i = 0; i < attributes.NUM_SUBTYPES; i++) { %>
<tr><th class="propertyName"><%= attributes.getResourceString("attrib.systemSubtype") %> <%= i + 1 %></th>
<td><select name="systemSubtype<%= i %>"><option value=""></option><% attributes.displaySystemSubTypeTags(out, i); %></select></td></tr>
<% } %>
<tr><th class="propertyName"><%= attributes.getResourceString("attrib.osType") %></th>
<td><select name="osType"><option value=""></option><% attributes.displayOSTypeTags(out); %></select></td></tr>
<tr><td colspan="2"><input type="checkbox" name="attributeLock" value="true"<%= attributes.isAttributeLock() ? " checked" : "" %>>
<%= attributes.getResourceString("attrib.attributeLock") %></td></tr>
<tr><td colspan="2"><input type="checkbox" name="nameLock" value="true"<%= attributes.isNameLock() ? " checked" : "" %>>
<%= attributes.getResourceString("attrib.nameLock") %></td></tr>
</table>
<input type="submit" value="<%= attributes.getResourceString("button.save") %>">
</form>
</body>
</html>
