<%-- Custom command tools (MyCustomToolsUIBean): application launch tools of a command line, its
     parameters and environment variables. action=new makes a tool of the fields, edit fills them
     from the selected tool (row), update saves them to it (tool), delete removes the selected
     tools; addEnv and deleteEnv change the environment variables of the fields (envRow). --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ include file="/WEB-INF/jspf/MxTableModelHtml.jspf" %>
<jsp:useBean id="myCustomTools" class="com.hp.mx.portal.taskandjob.MyCustomToolsUIBean" scope="session"/>
<%!
    static int[] rows(String[] values) {
        int[] rows = new int[values == null ? 0 : values.length];
        for (int i = 0; i < rows.length; i++)
            rows[i] = Integer.parseInt(values[i]);
        return rows;
    }
%>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    myCustomTools.clearAllErrorMessages();
    myCustomTools.initialize(loginBean, new com.hp.mx.portal.res.MxResourceBean(loginBean.getLocale(), "MyCustomTools"));
    String action = request.getParameter("action");
    int[] selected = rows(request.getParameterValues("row"));
    String tool = request.getParameter("tool");
    if ("new".equals(action)) {
        myCustomTools.createNewTool(request);
    } else if ("delete".equals(action)) {
        myCustomTools.deleteTool(selected);
    } else if ("edit".equals(action) && selected.length == 1) {
        com.hp.mx.core.objectmodel.MxObjectID id = myCustomTools.getToolId(selected[0]);
        if (id != null) {
            myCustomTools.editTool(id.toString());
            tool = id.toString();
        }
    } else if ("update".equals(action) && tool != null) {
        myCustomTools.updateTool(request, tool);
    } else if ("addEnv".equals(action)) {
        myCustomTools.updateValuesFromUI(request);
        myCustomTools.setEnvVariable(request.getParameter("envVariable"));
        myCustomTools.setEnvValue(request.getParameter("envValue"));
        myCustomTools.createNewCustomEnvVar();
    } else if ("deleteEnv".equals(action)) {
        myCustomTools.updateValuesFromUI(request);
        myCustomTools.deleteCustomEnvVar(rows(request.getParameterValues("envRow")));
    } else if ("clear".equals(action)) {
        myCustomTools.clearAllInputFields();
        tool = null;
    }
    if (("new".equals(action) || "delete".equals(action)) && !myCustomTools.hasErrorMessages())
        myCustomTools.initialize(loginBean, new com.hp.mx.portal.res.MxResourceBean(loginBean.getLocale(), "MyCustomTools"));
%>
<html>
<body>
<% myCustomTools.displayErrorMessagesInHtml(out); %>
<form method="post" action="myCustomTools.jsp">
<% dumpTableModel(out, myCustomTools.getMyToolsTableModel(), "row", "checkbox", null); %>
<button type="submit" name="action" value="edit">Edit</button>
<button type="submit" name="action" value="delete">Delete</button>
<% if (tool != null) { %><input type="hidden" name="tool" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(tool) %>"><% } %>
<table>
<tr><td>Name</td><td><input type="text" name="toolName" value="<%= myCustomTools.getToolName() %>"></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<%= myCustomTools.getDescription() %>"></td></tr>
<tr><td>Comments</td><td><input type="text" name="comments" value="<%= myCustomTools.getComments() %>"></td></tr>
<tr><td>Command</td><td><input type="text" name="command" value="<%= myCustomTools.getCommand() %>"></td></tr>
<tr><td>Parameters</td><td><input type="text" name="parameters" value="<%= myCustomTools.getParameters() %>"></td></tr>
</table>
<% dumpTableModel(out, myCustomTools.getMyCustomEnvVarsTableModel(), "envRow", "checkbox", null); %>
Variable <input type="text" name="envVariable"> value <input type="text" name="envValue">
<button type="submit" name="action" value="addEnv">Add variable</button>
<button type="submit" name="action" value="deleteEnv">Remove variables</button>
<p>
<button type="submit" name="action" value="new">Make a new tool</button>
<% if (tool != null) { %><button type="submit" name="action" value="update">Save the tool</button><% } %>
<button type="submit" name="action" value="clear">Clear</button>
</p>
</form>
</body>
</html>
