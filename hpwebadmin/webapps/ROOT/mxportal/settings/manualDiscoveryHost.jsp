<%-- Hosts files (ManualDiscoveryHostsBean): files of systems in the format of /etc/hosts (with
     ##$IMXE_DEFAULT lines for their type), listed, made new, edited and deleted, and their systems
     added (action=new, edit, delete, add on the selected row). details=1 is the editor, in the
     frame of this page: its form (multipart) saves the file (newOrEdit=new|edit, saveIt) or fills
     it from a file of the user's computer (loadNow, uploadFile, radioSource=client) or from the
     systems of the server (loadFromCMS, in the order of cmsSort); the bean reads the form's
     fields as request attributes. A saved file reloads the list. --%>
<%@ include file="/WEB-INF/jspf/MxDiscoveryPage.jspf" %>
<%@ include file="/WEB-INF/jspf/MxTableModelHtml.jspf" %>
<jsp:useBean id="hostsFiles" class="com.hp.mx.portal.discovery.ManualDiscoveryHostsBean" scope="session"/>
<jsp:useBean id="hostsFileSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<%
    hostsFiles.initialize(loginBean, hostsFileSelection);
    hostsFiles.clearAllErrorMessages();
    if (request.getParameter("details") != null) {
        if (request.getMethod().equals("POST"))
            hostsFiles.processDetailsPost(request, out);
        String fileName = hostsFiles.getFileName(request);
        String mode = (request.getParameter("newTemplate") != null || "new".equals(request.getParameter("newOrEdit"))) ? "new" : "edit";
        String url = "manualDiscoveryHost.jsp?details=1&newOrEdit=" + mode;
%>
<html>
<body>
<% hostsFiles.displayErrorMessages(out); %>
<form method="post" enctype="multipart/form-data" action="<%= url %>&saveIt=1">
<p><%= hostsFiles.getResourceString("mdHosts.list.hfName") %>:
<input type="text" name="fileName" value="<%= fileName == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(fileName) %>" <%= mode.equals("edit") ? "readonly" : "" %>></p>
<textarea name="fileContents" rows="20" cols="80"><% hostsFiles.getFileContents(request, response, out); %></textarea>
<p><input type="file" name="upload">
<button type="submit" formaction="<%= url %>&loadNow=1&uploadFile=1&radioSource=client">Load the file</button>
<button type="submit" formaction="<%= url %>&loadNow=1&loadFromCMS=1">Load the server's systems</button>
<select name="cmsSort"><option value="sortByName">by name</option><option value="sortByIp">by IP address</option>
<option value="sortByTypeAndName">by system type, then name</option><option value="sortByTypeAndIp">by system type, then IP address</option></select></p>
<button type="submit">Save</button>
</form>
</body>
</html>
<%
        return;
    }
    String action = request.getParameter("action");
    if (request.getParameter("row") != null) {
        hostsFileSelection.setAllIndicesSelected(false);
        hostsFileSelection.setSelectedIndex(Integer.parseInt(request.getParameter("row")), true);
    }
    if ("delete".equals(action))
        hostsFiles.deleteFile(request, out);
    else if ("add".equals(action))
        hostsFiles.addSystemsFromHostsFile();
    hostsFiles.setFileList();
    discoveryTabs.setMxTagSelectionId(DiscoveryTabModel.DISC_HOSTS);
%>
<html>
<head><% DiscoveryTabModel.dumpHeadContent(out); %></head>
<body>
<% discoveryTabs.dumpTabs(out); %>
<% hostsFiles.displayErrorMessages(out); %>
<% if ("add".equals(action) && !hostsFiles.hasErrorMessages()) { %><p id="result">The systems of the file are being added.</p><% } %>
<form method="post" action="manualDiscoveryHost.jsp">
<% dumpTableModel(out, hostsFiles.getTableModel(), "row", "radio", hostsFileSelection.getSelectedIndices()); %>
<button type="submit" name="action" value="new">New</button>
<button type="submit" name="action" value="edit">Edit</button>
<button type="submit" name="action" value="delete">Delete</button>
<button type="submit" name="action" value="add">Add the systems</button>
</form>
<% if ("new".equals(action) || "edit".equals(action)) { %>
<iframe id="details" name="details" style="width:100%; height:500px" frameborder="0"
        src="manualDiscoveryHost.jsp?details=1<%= "new".equals(action) ? "&newTemplate=1" : "" %>"></iframe>
<% } %>
</body>
</html>
