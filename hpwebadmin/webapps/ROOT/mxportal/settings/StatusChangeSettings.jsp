<%-- Status change events (StatusChangeSettingsBean): whether a system's status change sends an
     event, and whether the next change clears it (global settings SendStatusChangeEvents and
     ClearStatusChangeEvents) --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<jsp:useBean id="statusChange" class="com.hp.mx.portal.settings.StatusChangeSettingsBean" scope="page"/>
<% statusChange.initialize(loginBean, null); %>
<jsp:setProperty name="statusChange" property="*"/>
<html><head><title>Status Change Events</title><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<%= statusChange.getPropertyStatusMsg() %>
<form method="post">
<input type="hidden" name="postSent" value="yes">
<p><label><input type="checkbox" name="statChangeEnabledState" <%= statusChange.getStatChangeEnabledState() %>>
  Send an event when the status of a system changes</label></p>
<p><label><input type="checkbox" name="statClearEnabledState" <%= statusChange.getStatClearEnabledState() %>>
  Clear the status change event when the status changes again</label></p>
<input type="submit" value="OK">
</form>
</body></html>
