<%-- Event settings (ConfigNotificationSettings): which SNMP traps make events, by whether their
     MIB knows them, by their severity and by the address that sent them (global settings) --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<jsp:useBean id="notification" class="com.hp.mx.portal.settings.ConfigNotificationSettings" scope="page"/>
<html><head><title>Event Settings</title><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<%
    notification.initBean(out, loginBean);
    if ("POST".equals(request.getMethod())) {
        notification.clearFlags();
%><jsp:setProperty name="notification" property="*"/><%
        notification.updateSettings(out);
    }
    notification.getSettings();
%>
<form method="post">
<p><label><input type="checkbox" name="acceptKnownEvents" <%= "on".equals(notification.getAcceptKnownEvents()) ? "checked" : "" %>>
  Accept the traps that a registered MIB defines, of the severities</label>
<% String[][] severities = {{"acceptKnownCritical", notification.getAcceptKnownCritical(), "critical"},
       {"acceptKnownMajor", notification.getAcceptKnownMajor(), "major"}, {"acceptKnownMinor", notification.getAcceptKnownMinor(), "minor"},
       {"acceptKnownWarning", notification.getAcceptKnownWarning(), "warning"},
       {"acceptKnownInformational", notification.getAcceptKnownInformational(), "informational"}};
   for (String[] severity : severities) { %>
  <label><input type="checkbox" name="<%= severity[0] %>" <%= "on".equals(severity[1]) ? "checked" : "" %>> <%= severity[2] %></label>
<% } %></p>
<p><label><input type="checkbox" name="acceptUnknownEvents" <%= "on".equals(notification.getAcceptUnknownEvents()) ? "checked" : "" %>>
  Accept the traps that no registered MIB defines</label></p>
<p>Accept traps from the addresses (ranges, * for all)<br>
<textarea name="acceptIPRange" rows="4" cols="50"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(notification.getAcceptIPRange()) %></textarea></p>
<p>But not from<br>
<textarea name="discardIPRange" rows="4" cols="50"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(notification.getDiscardIPRange()) %></textarea></p>
<input type="submit" value="OK">
</form>
</body></html>
