<%-- The portal's banner (the layout's banner element, included in index.jsp): the logos and the
     links of the actions whose menu path is hidden-banner. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% loginBean.dumpNoLinksBanner(out); %>
<div id="ID_BANNER_LINKS" class="header-links"><% actionMgr.dumpBannerLinks(out); %></div>
