<%-- The status that the banner shows, in its hidden frame (MxBannerSettings.BANNER_IFRAME, made by
     MxBanner.jsp): for each status gadget shown (BannerSettings.jsp, MxBannerSettings) its label
     and the counts of its list's systems by hardware status (type 1) or of its events not cleared
     by severity (type 2), as MxQueryClient.runBannerQuery counts them; the alarm's label with the
     critical icon when its list has what its type names (1-3 any, 4-6 hardware, 7-9 events;
     critical, major, either). The page copies them (ID_BANNER_DATA) into the banner's status area
     and loads again every BANNER_REFRESH seconds. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.custom.MxBannerSettings, com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.core.MxStatusIcon, java.util.Map" %>
<jsp:useBean id="bannerSettings" class="com.hp.mx.portal.custom.MxBannerSettings" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    bannerSettings.initialize(loginBean);
    boolean[] shown = { bannerSettings.getShowStatus1(), bannerSettings.getShowStatus2() };
    String[] types = { bannerSettings.getStatus1Type(), bannerSettings.getStatus2Type() };
    String[] lists = { bannerSettings.getStatus1List(), bannerSettings.getStatus2List() };
    String[] labels = { bannerSettings.getStatus1Label(), bannerSettings.getStatus2Label() };
    int[] statuses = { 5, 4, 3, 1 };
%>
<html>
<head><meta http-equiv="refresh" content="<%= MxBannerSettings.BANNER_REFRESH %>"></head>
<body onload="parent.document.getElementById('ID_BANNER_STATUS_TABLE').rows[0].cells[0].innerHTML = document.getElementById('<%= MxBannerSettings.ID_BANNER_DATA %>').innerHTML">
<div id="<%= MxBannerSettings.ID_BANNER_DATA %>"><table class="header-links">
<% for (int i = 0; i < shown.length; i++) if (shown[i]) {
       Map counts = loginBean.getQueryClient().runBannerQuery(Integer.parseInt(types[i]), Long.parseLong(lists[i])); %>
<tr><td><%= MxHtmlUtil.encodeHtmlEntities(labels[i]) %></td>
<% for (int s = 0; s < statuses.length; s++) { Object count = counts.get(new Integer(statuses[s])); %>
<td><img src="<%= MxStatusIcon.mapFromNodeStatus(statuses[s]).getIcon() %>"> <%= count == null ? 0 : count %></td>
<% } %></tr>
<% }
   if (bannerSettings.getShowAlarm()) {
       int alarm = Integer.parseInt(bannerSettings.getAlarmType());
       boolean on = false;
       for (int type = 1; type <= 2; type++) if (alarm <= 3 || (alarm - 1) / 3 == type) {
           Map counts = loginBean.getQueryClient().runBannerQuery(type, Long.parseLong(bannerSettings.getAlarmList()));
           for (int status = 4; status <= 5; status++) {
               Integer count = (Integer) counts.get(new Integer(status));
               // (alarm - 1) % 3: 0 critical (status 5), 1 major (status 4), 2 either
               on |= (alarm - 1) % 3 != status - 4 && count != null && count.intValue() > 0;
           }
       } %>
<tr><td><%= MxHtmlUtil.encodeHtmlEntities(bannerSettings.getAlarmLabel()) %></td>
<td><img src="<%= (on ? MxStatusIcon.CRITICAL : MxStatusIcon.TRANSPARENT).getIcon() %>"></td></tr>
<% } %>
</table></div>
</body>
</html>
