<%-- The collections whose status the banner shows (MxBannerSettings, kept in the user's
     preferences Banner.*): two status gadgets (type 1 hardware, 2 events) and the alarm (types
     1-9), each shown or not, with its list and label. A post saves the form (firstStatus,
     firstStatusType, firstStatusList, firstStatusLabel, second..., alarm...). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="bannerSettings" class="com.hp.mx.portal.custom.MxBannerSettings" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    bannerSettings.initialize(loginBean);
    if (request.getMethod().equals("POST")) {
        bannerSettings.processPost(request);
    }
    String[] names = { "firstStatus", "secondStatus", "alarm" };
    boolean[] shown = { bannerSettings.getShowStatus1(), bannerSettings.getShowStatus2(), bannerSettings.getShowAlarm() };
    String[] lists = { bannerSettings.getStatus1List(), bannerSettings.getStatus2List(), bannerSettings.getAlarmList() };
    String[] labels = { bannerSettings.getStatus1Label(), bannerSettings.getStatus2Label(), bannerSettings.getAlarmLabel() };
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2><%= bannerSettings.getResourceString("banner.settings.title") %></h2>
<form method="post" action="BannerSettings.jsp">
<table class="dataTable">
<% for (int i = 0; i < names.length; i++) {
       String type = i == 2 ? "alarmType" : names[i] + "Type"; %>
<tr><td><input type="checkbox" name="<%= names[i] %>" value="checked"<%= shown[i] ? " checked" : "" %>>
<%= bannerSettings.getResourceString("banner.settings." + names[i]) %></td>
<td><select name="<%= type %>">
<% for (int t = 1; t <= (i == 2 ? 9 : 2); t++) {
       boolean selected = i == 0 ? bannerSettings.getStatus1TypeSelected(t) : i == 1 ? bannerSettings.getStatus2TypeSelected(t) : bannerSettings.getAlarmTypeSelected(t); %>
<option value="<%= t %>"<%= selected ? " selected" : "" %>><%= bannerSettings.getResourceString("banner.settings." + (i == 2 ? "alarm" : "status") + ".type" + t) %></option>
<% } %>
</select></td>
<td><select name="<%= i == 2 ? "alarmList" : names[i] + "List" %>"><% bannerSettings.displayListOptionTags(lists[i], out); %></select></td>
<td><input type="text" name="<%= i == 2 ? "alarmLabel" : names[i] + "Label" %>" value="<%= MxHtmlUtil.encodeHtmlEntities(labels[i]) %>"></td></tr>
<% } %>
</table>
<input type="submit" value="<%= bannerSettings.getResourceString("banner.settings.save") %>">
</form>
</body>
</html>
