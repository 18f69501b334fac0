<%-- Home page settings (HomePageBean): the page the portal starts with (the introductory page, the
     overview or a list), and whether the home page shows the first time and did-you-know briefs --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<jsp:useBean id="homePage" class="com.hp.mx.portal.settings.HomePageBean" scope="page"/>
<html><head><title>Home Page Settings</title><script src="/mxportal/js/MxPortalApi.js" type="text/javascript"></script><link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<%
    homePage.initialize(loginBean);
    if ("POST".equals(request.getMethod())) {
        homePage.processPost(request, out);
        homePage.displayErrorMessagesInHtml(out);
    }
    String start = homePage.getHpStartPage();
%>
<form method="post">
<p>The portal starts with<br>
<label><input type="radio" name="hpStartPage" value="<%= homePage.HOME_PAGE_TARGET_INTRO %>" <%= homePage.HOME_PAGE_TARGET_INTRO.equals(start) ? "checked" : "" %>> the introductory page</label><br>
<label><input type="radio" name="hpStartPage" value="<%= homePage.HOME_PAGE_TARGET_OVERVIEW %>" <%= homePage.HOME_PAGE_TARGET_OVERVIEW.equals(start) ? "checked" : "" %>> the overview</label><br>
<label><input type="radio" name="hpStartPage" value="<%= homePage.HOME_PAGE_TARGET_LIST %>" <%= homePage.HOME_PAGE_TARGET_LIST.equals(start) ? "checked" : "" %>> the list</label>
<select name="listChoice"><% homePage.displayListOptionTags(out); %></select></p>
<p><label><input type="checkbox" name="showFta" <%= homePage.showFta() ? "checked" : "" %>> Show the first time brief</label><br>
<label><input type="checkbox" name="showDyk" <%= homePage.showDyk() ? "checked" : "" %>> Show the did-you-know tips</label></p>
<input type="submit" value="OK">
</form>
</body></html>
