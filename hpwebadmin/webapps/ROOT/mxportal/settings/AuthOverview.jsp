<%-- Users and authorizations: the tabs of MxAuthTabModel, each with what it holds --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/AuthPage.jspf" %>
<% authTabs.setMxTagSelectionId(MxAuthTabModel.MX_OVERVIEW_ID); %>
<html><head><title><%= rbsettings.getString("tabs.overview.label") %></title>
<% MxTabs2.dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<% authTabs.dumpTabs(out); %>
<dl>
<% for (int i = 1; i < authTabs.getMxTagCount(); i++) { com.hp.mx.html.core.MxTag tab = authTabs.getMxTag(i); %>
  <dt><a href="<%= tab.getAttr("url") %>"><%= tab.getAttr("label") %></a></dt><dd><%= tab.getAttr("title") %></dd>
<% } %>
</dl>
</body></html>
