<%-- The settings of a hardware status polling task, a page of its tool in the task wizard (its
     custom-page-1): the SNMP timeout and retries (the defaults or values of the task's own) and
     the protocols polled (HardwareStatusPollingBean); Next keeps them as the task's parameters. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%@ page import="com.hp.mx.core.tools.polling.*" %>
<jsp:useBean id="statusPolling" class="com.hp.mx.portal.taskandjob.HardwareStatusPollingBean" scope="request"/>
<%
    statusPolling.initialize(loginBean, new com.hp.mx.portal.res.MxResourceBean(loginBean.getLocale(), "HardwareStatusPolling"),
        (HardwareStatusPollingTaskModel) inst.getTaskUserParameters());
    if ("next".equals(request.getParameter("action"))) {
        statusPolling.getUIInputFromRequest(request);
        if (statusPolling.isDataValid()) {
            inst.setTaskUserParameters(statusPolling.updateDataModelValues());
            out.println("<html><body><script type='text/javascript'>parent.nextPage();</script></body></html>");
            return;
        }
    }
    java.util.Vector protocols = statusPolling.getPollingProtocols();
%>
<html>
<body>
<% statusPolling.displayErrorMessagesInHtml(out); %>
<form method="post" action="hardwareStatusPolling.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<p>SNMP timeout (s):
<input type="radio" name="radioSnmpTimeout" value="default" <%= statusPolling.isTimeoutDefaultEnabled() ? "checked" : "" %>> default (<%= statusPolling.getTimeoutDefault() %>)
<input type="radio" name="radioSnmpTimeout" value="custom" <%= statusPolling.isTimeoutDefaultEnabled() ? "" : "checked" %>>
<input type="text" name="snmpTimeoutTextField" size="3" value="<%= statusPolling.getPollingTimeout() %>"></p>
<p>SNMP retries:
<input type="radio" name="radioSnmpRetries" value="default" <%= statusPolling.isRetriesDefaultEnabled() ? "checked" : "" %>> default (<%= statusPolling.getRetriesDefault() %>)
<input type="radio" name="radioSnmpRetries" value="custom" <%= statusPolling.isRetriesDefaultEnabled() ? "" : "checked" %>>
<input type="text" name="snmpRetriesTextField" size="3" value="<%= statusPolling.getPollingRetries() %>"></p>
<p>Protocols:
<% for (int i = 0; i < protocols.size(); i++) {
       PollingProtocols protocol = (PollingProtocols) protocols.get(i);
       if (protocol.getProtocolName().indexOf("No UI") != -1) continue; %>
<input type="checkbox" name="protocolName<%= protocol.getProtocolName() %>" <%= protocol.isEnabled() ? "checked" : "" %>
 title="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(protocol.getToolTip()) %>"> <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(protocol.getProtocolName()) %>
<% } %></p>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="submit" name="action" value="next">Next</button>
</form>
</body>
</html>
