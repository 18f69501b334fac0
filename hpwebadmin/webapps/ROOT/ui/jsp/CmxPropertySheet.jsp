<%-- The property page of a node monitor of the cluster monitor, XeHdr.jsp?PageName=CpuCmxPropertySheet
     (CpuThresholds) or DiskCmxPropertySheet (DiskThresholds), as NodeResources.jsp links it: for
     the cluster and node (cluster, clusterAddress, node, nodeAddress; All: every cluster or every
     node of the cluster) the thresholds of each resource (a CPU, a file system) in percent, and for
     all clusters the monitor's polling interval, read from the monitor's properties and saved to
     them (action=save with w<row>, wr<row>, c<row>, cr<row>: warning, its reset, critical, its
     reset; minutes, seconds), checked by PropertyData first. --%>
<%@ page import="java.util.Vector, com.hp.clustermonitor.portal.*, com.hp.clustermonitor.portal.nodeResource.*,
                 com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String pageName = request.getParameter("PageName");
    Thresholds bean = (Thresholds) session.getAttribute(pageName);
    if (bean == null) {
        bean = "CpuCmxPropertySheet".equals(pageName) ? (Thresholds) new CpuThresholds() : new DiskThresholds();
        session.setAttribute(pageName, bean);
    }
    MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "CmNodeResource");
    String cluster = request.getParameter("cluster"), clusterAddress = request.getParameter("clusterAddress");
    String node = request.getParameter("node"), nodeAddress = request.getParameter("nodeAddress");
    boolean all = "All".equals(cluster);
    bean.initVariables();
    bean.retrieveData(loginBean.getXeUserSession(), rb, cluster, clusterAddress, node, nodeAddress);
    String message = null;
    if ("save".equals(request.getParameter("action"))) {
        Vector shown = bean.getThresholds(), saved = new Vector();
        for (int i = 0; i < shown.size(); i++) {
            saved.addElement(new ThresholdData(((ThresholdData) shown.elementAt(i)).getResName(), request.getParameter("w" + i),
                    request.getParameter("wr" + i), request.getParameter("c" + i), request.getParameter("cr" + i)));
        }
        PropertyData data = new PropertyData(all ? new PollingData(request.getParameter("minutes"), request.getParameter("seconds")) : null, saved);
        if (data.isThresholdDataValid().getCol() != 0 || data.isPollingDataValid().getCol() != 0) {
            message = "The thresholds or the polling interval are not valid.";
        } else {
            bean.setSavedThresholds(saved);
            bean.setPollingData(data.getPollingData());
            message = bean.save() == 0 ? "The properties were saved." : bean.isDeviceDeleted() ? "The system has been deleted." : "The properties were not saved.";
        }
    }
    Vector thresholds = bean.getThresholds();
%>
<html>
<head><% MxHtmlUtil.dumpHeadBegin(out); %></head>
<body>
<h2><%= MxHtmlUtil.encodeHtmlEntities(pageName.substring(0, pageName.indexOf("Cmx")) + ": " + cluster + ", " + node) %></h2>
<% if (message != null) { %><p class="errorText"><%= message %></p><% } %>
<form method="post" action="XeHdr.jsp">
<% for (String name : new String[] { "PageName", "cluster", "clusterAddress", "node", "nodeAddress" }) { %>
<input type="hidden" name="<%= name %>" value="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter(name)) %>">
<% } %>
<table>
<tr><th>Resource</th><th>Warning</th><th>Warning reset</th><th>Critical</th><th>Critical reset</th></tr>
<% for (int i = 0; i < thresholds.size(); i++) {
       ThresholdData t = (ThresholdData) thresholds.elementAt(i); %>
<tr><td><%= MxHtmlUtil.encodeHtmlEntities(String.valueOf(t.getResName())) %></td><td><input name="w<%= i %>" value="<%= t.getWarning() %>"></td>
<td><input name="wr<%= i %>" value="<%= t.getWarnReset() %>"></td><td><input name="c<%= i %>" value="<%= t.getCritical() %>"></td>
<td><input name="cr<%= i %>" value="<%= t.getCriticalReset() %>"></td></tr>
<% } %>
</table>
<p><%= bean.getSaved(rb, loginBean.getLocale(), true) %></p>
<% if (all) { %>
<p>Polling interval: <input name="minutes" value="<%= bean.getPollingData().getMinutes() %>"> min
<input name="seconds" value="<%= bean.getPollingData().getSeconds() %>"> s</p>
<p><%= bean.getSaved(rb, loginBean.getLocale(), false) %></p>
<% } %>
<p><button type="submit" name="action" value="save">Save</button></p>
</form>
</body>
</html>
