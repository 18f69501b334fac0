<%-- The task wizard's confirmation of a command tool without parameters: what the tool runs, how,
     and on which targets. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<html>
<body>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolBehavior()) %></p>
<table>
<tr><td><b>Tool:</b></td><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %></td></tr>
<tr><td><b>Command:</b></td><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolCommand()) %></td></tr>
<% if (inst.getToolType() == MxTaskWizardInstance.TOOL_TYPE_MSA) { %>
<tr><td><b>Runs on:</b></td><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getExecutionNode()) %></td></tr>
<% } %>
<% if (inst.toolAcceptsTargets()) { %>
<tr><td><b>Targets:</b></td><td><%= inst.getSelectedNodesString() %></td></tr>
<% } %>
</table>
<% if (inst.haveStdout()) { %><p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getStdout()) %></p><% } %>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="button" onclick="parent.nextPage()">Next</button>
</body>
</html>
