<%-- Opens the web agent's trust settings of a system (deviceId: its key) on the system itself,
     with the single sign-on link of WebAgentTrustCfgBean. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="webAgentTrust" class="com.hp.mx.portal.taskandjob.WebAgentTrustCfgBean" scope="request"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    webAgentTrust.initialize(loginBean);
    String link = webAgentTrust.getSsoLink(Integer.parseInt(request.getParameter("deviceId")));
%>
<html>
<body>
<% if (link.equals("")) { %>
<p>The system's web agent cannot be reached.</p>
<% } else { %>
<script type="text/javascript">document.location.replace('<%= link.replace("\\", "\\\\").replace("'", "\\'") %>');</script>
<a href="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(link) %>">Trust settings of the web agent</a>
<% } %>
</body>
</html>
