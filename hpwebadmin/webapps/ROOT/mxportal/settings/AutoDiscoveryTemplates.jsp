<%-- Discovery templates (AutoDiscoveryTemplateBean): files of address ranges, listed, made new,
     edited and deleted (action=new, edit, delete on the selected row). details=1 is the editor, in
     the frame of this page: its form (multipart) saves the template (newOrEdit=new|edit) or loads
     a file of the user's computer into it (loadNow, uploadFile); a saved template reloads the list. --%>
<%@ include file="/WEB-INF/jspf/MxDiscoveryPage.jspf" %>
<%@ include file="/WEB-INF/jspf/MxTableModelHtml.jspf" %>
<jsp:useBean id="discoveryTemplates" class="com.hp.mx.portal.discovery.AutoDiscoveryTemplateBean" scope="session"/>
<jsp:useBean id="discoveryTemplateSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<%
    discoveryTemplates.initialize(loginBean, discoveryTemplateSelection);
    discoveryTemplates.clearAllErrorMessages();
    if (request.getParameter("details") != null) {
        if (request.getMethod().equals("POST"))
            discoveryTemplates.processDetailsPost(request, out);
        String fileName = discoveryTemplates.getFileName(request);
        String mode = (request.getParameter("newTemplate") != null || "new".equals(request.getParameter("newOrEdit"))) ? "new" : "edit";
%>
<html>
<body>
<% discoveryTemplates.displayErrorMessagesInHtml(out); %>
<form method="post" enctype="multipart/form-data" action="AutoDiscoveryTemplates.jsp?details=1&newOrEdit=<%= mode %>">
<p><%= discoveryTemplates.getResourceString("template.page.details.templatename") %>:
<input type="text" name="fileName" value="<%= fileName == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(fileName) %>" <%= mode.equals("edit") ? "readonly" : "" %>></p>
<textarea name="fileContents" rows="20" cols="80"><% discoveryTemplates.getFileContents(request, out); %></textarea>
<p><input type="file" name="upload">
<button type="submit" formaction="AutoDiscoveryTemplates.jsp?details=1&newOrEdit=<%= mode %>&loadNow=1&uploadFile=1">Load the file</button></p>
<button type="submit">Save</button>
</form>
</body>
</html>
<%
        return;
    }
    String action = request.getParameter("action");
    if (request.getParameter("row") != null) {
        discoveryTemplateSelection.setAllIndicesSelected(false);
        discoveryTemplateSelection.setSelectedIndex(Integer.parseInt(request.getParameter("row")), true);
    }
    if ("delete".equals(action))
        discoveryTemplates.deleteSelectedFile();
    discoveryTemplates.setFileList();
    discoveryTabs.setMxTagSelectionId(DiscoveryTabModel.DISC_AUTOMATIC);
%>
<html>
<head><% DiscoveryTabModel.dumpHeadContent(out); %></head>
<body>
<% discoveryTabs.dumpTabs(out); %>
<% discoveryTemplates.displayErrorMessagesInHtml(out); %>
<form method="post" action="AutoDiscoveryTemplates.jsp">
<% dumpTableModel(out, discoveryTemplates.getTableModel(), "row", "radio", discoveryTemplateSelection.getSelectedIndices()); %>
<button type="submit" name="action" value="new">New</button>
<button type="submit" name="action" value="edit">Edit</button>
<button type="submit" name="action" value="delete">Delete</button>
</form>
<% if ("new".equals(action) || "edit".equals(action)) { %>
<iframe id="details" name="details" style="width:100%; height:500px" frameborder="0"
        src="AutoDiscoveryTemplates.jsp?details=1<%= "new".equals(action) ? "&newTemplate=1" : "" %>"></iframe>
<% } %>
<p><a href="AutoDiscoveryList.jsp">Discovery tasks</a></p>
</body>
</html>
