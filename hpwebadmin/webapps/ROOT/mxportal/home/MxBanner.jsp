<%-- The portal's banner (the layout's banner element, included in index.jsp): the logos, the
     links of the actions whose menu path is hidden-banner, and the status of the lists chosen on
     BannerSettings.jsp, which its hidden frame (MxBannerStatus.jsp) writes into it. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.custom.MxBannerSettings" %>
<% loginBean.dumpNoLinksBanner(out); %>
<iframe id="<%= MxBannerSettings.BANNER_IFRAME %>" src="/mxportal/home/MxBannerStatus.jsp" style="display:none"></iframe>
<div id="ID_BANNER_LINKS" class="header-links"><% actionMgr.dumpBannerLinks(out); %></div>
