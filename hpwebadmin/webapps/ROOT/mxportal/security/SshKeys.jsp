<%-- The known SSH host keys of the task agent (config/sshtools/known_hosts): import a file of
     "host type key" lines, delete or export (sshkeys.txt here) the keys selected in the table, and
     whether the agent takes the key of an unknown host (MX_SSH_ADD_UNKNOWN_HOSTS) (SshKeysBean). --%>
<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.html.table.MxTableView2, com.hp.mx.portal.security.SshKeysTableModel" %>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<jsp:useBean id="sshKeys" class="com.hp.mx.portal.security.SshKeysBean" scope="session"/>
<jsp:useBean id="sshKeysSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="sshKeysTable" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
   sshKeys.initBean(out, loginBean, sshKeysSelection);
   SshKeysTableModel model = sshKeys.getTableModel();
   if (sshKeysTable.getId() == null) {
       MxTableView2 view = new MxTableView2();
       view.setId("ID_SSH_KEYS");
       view.setUrlHandler("/mxportal/security/SshKeys.jsp");
       sshKeys.getColumnNames(model);
       sshKeysTable.setSelectionModel(sshKeysSelection);
       sshKeysTable.setTableView(view);
       sshKeysTable.setTableModel(model);
       sshKeys.refreshTableModel(model);
   }
   if (sshKeysTable.checkUrlForControllerMessages(request, out)) return;
   String op = request.getParameter("op");
   int result = 0;
   if ("import".equals(op) && sshKeys.processDetailsPost(request, out) == 21)
       result = 21; // otherwise the number of keys added
   else if ("delete".equals(op))
       result = sshKeys.delete(request, out);
   else if ("export".equals(op))
       result = sshKeys.export(request, out);
   else if ("behavior".equals(op))
       sshKeys.setSshKeysBehavior(request.getParameter("behavior"));
   if ("import".equals(op) || "delete".equals(op))
       sshKeys.refreshTableModel(model); %>
<html>
<head>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css">
<% MxHtmlUtil.dumpHeadBegin(out);
   MxTableView2.dumpStaticHeadContent(out); %>
</head>
<body class="portal-panel">
<% if (result != 0) { %><p class="error-text"><% sshKeys.printResString("ssh.error", out); %> <%= result %></p>
<% } else if ("export".equals(op)) { %><p><a href="sshkeys.txt">sshkeys.txt</a></p><% } %>
<% sshKeysTable.dumpWholeTable(out); %>
<p><a href="SshKeys.jsp?op=delete">Delete</a> | <a href="SshKeys.jsp?op=export">Export</a></p>
<form method="post" action="SshKeys.jsp?op=import" enctype="multipart/form-data">
<p>Import host keys: <input type="file" name="keys"> <input type="submit" value="Import"></p>
</form>
<form method="post" action="SshKeys.jsp?op=behavior">
<p>The key of an unknown host is taken: <select name="behavior">
<% String behavior = sshKeys.getSshKeysBehavior();
   String[] choices = { "always", "at first use only", "never" };
   for (int i = 0; i < choices.length; i++) { %>
<option value="<%= i %>"<%= behavior.equals(String.valueOf(i)) ? " selected" : "" %>><%= choices[i] %></option>
<% } %>
</select> <input type="submit" value="Save"></p>
</form>
</body>
</html>
