<%-- The task wizard's parameters of a tool without pages of its own: one field a parameter
     (param0, param1, ...), the required ones marked and checked before going on. --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<html>
<head>
<script type="text/javascript">
<% inst.dumpReqParamString(out); %>
function saveParameters() {
    for (var i = 0; i < aParam.length; i++) {
        var value = document.getElementById('param' + i).value;
        if (aParam[i] == 1 && value == '') { alert('Please fill in the required parameters.'); return; }
        parent.saveWizardParameter('param' + i, value);
    }
    <% if (inst.isXwindow()) { %>parent.saveWizardParameter('xWindowLoc', document.getElementById('xWindowLoc').value);<% } %>
    parent.nextPage();
}
</script>
</head>
<body>
<table>
<% for (int i = 0; i < inst.getParameterLen(); i++) { %>
<tr><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getPrompt(i)) %><%= inst.getReqField(i) ? " *" : "" %></td>
<td><input type="text" id="param<%= i %>" name="param<%= i %>"></td></tr>
<% } %>
<% if (inst.isXwindow()) { %>
<tr><td>X display:</td><td><input type="text" id="xWindowLoc" name="xWindowLoc"></td></tr>
<% } %>
</table>
<button type="button" onclick="parent.previousPage()">Back</button>
<button type="button" onclick="saveParameters()">Next</button>
</body>
</html>
