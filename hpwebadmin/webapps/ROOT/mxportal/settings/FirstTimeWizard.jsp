<%-- First time wizard (FirstTimeWizardUIBean, bundle com.hp.mx.portal.res.FirstTimeWizardUI): the
     e-mail server of event notification and the users; the users added, edited or deleted here
     (MxUserUI with the wizard, in the table of MxUserTableModel) are saved when it finishes, with
     the e-mail settings (global settings) --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<% if (loginBean.checkLogoutConditionForWebPage(pageContext)) return; %>
<%@ include file="/WEB-INF/jspf/SettingsTable.jspf" %>
<%@ page import="com.hp.mx.database.GlobalSettings,com.hp.mx.html.core.MxHtmlUtil" %>
<jsp:useBean id="ftw" class="com.hp.mx.portal.settings.FirstTimeWizardUIBean" scope="session"/>
<jsp:useBean id="ftwTable" class="com.hp.mx.portal.settings.MxUserTableModel" scope="session"/>
<jsp:useBean id="ftwUser" class="com.hp.mx.portal.settings.MxUserUI" scope="page"/>
<jsp:useBean id="rbsettings" class="com.hp.mx.portal.res.MxResourceBean" scope="page"/>
<%
    rbsettings.init(loginBean, "com.hp.mx.portal.res.Settings");
    MxTableController table = settingsTable(session, "ftwusers", ftwTable, request.getRequestURI(), loginBean.getLocale());
    if (table.checkUrlForControllerMessages(request, out)) return;
    int[] selected = table.getTableView().getSelectionModel().getSelectedIndices();
    String action = request.getParameter("action");
    String message = null;
    boolean edit = false;
    if (action == null) {
        ftw.initBean(out, loginBean, "new");
    } else if (action.equals("adduser")) {
        message = ftwUser.getAddErrorMessageByCode(
            ftwUser.DoAddUser(loginBean, request, rbsettings.getBundle(), ftw), rbsettings);
    } else if (action.equals("load") && selected.length > 0) {
        message = ftwUser.getEditErrorMessageByCode(ftwUser.LoadUser(loginBean, ftwTable.getObjectID(selected[0]), ftw), rbsettings);
        edit = message == null;
    } else if (action.equals("edituser")) {
        message = ftwUser.getEditErrorMessageByCode(ftwUser.DoEditUser(loginBean, request, ftw), rbsettings);
    } else if (action.equals("delete")) {
        message = ftwUser.getDeleteErrorMessageByCode(
            ftwUser.DoDeleteUsers(loginBean, table.getTableView().getSelectionModel(), ftwTable, ftw), rbsettings);
    } else if (action.equals("finish")) {
        ftw.setDoNotLaunch("off");
        ftw.setSvrRequiresAuth("false");
        ftw.setUseSecurePwdAuth("false");
%><jsp:setProperty name="ftw" property="*"/><%
        GlobalSettings.setProperty("EmailHostName", ftw.getEmailHostName());
        GlobalSettings.setProperty("EmailFromAddress", ftw.getEmailFromAddress());
        GlobalSettings.setProperty("EmailRequiresAuth", ftw.getSvrRequiresAuth());
        GlobalSettings.setProperty("EmailLogin", ftw.getEmailLogin());
        GlobalSettings.setProperty("EmailUseSecurePasswordAuthentication", ftw.getUseSecurePwdAuth());
        GlobalSettings.setProperty("showFtw", ftw.getDoNotLaunch().equals("on") ? "false" : "true");
        if (ftw.getEmailPassword() != null && ftw.getEmailPassword().length() > 0) {
            new com.hp.mx.portal.settings.ConfigNotificationSettings().updateEmailPassword(ftw.getEmailPassword());
        }
        ftw.updateUsersSetting();
        message = ftw.getErrorMessage() == null ? ftw.getResString("finished") : rbsettings.getString("user.adderr");
    }
    String detail = "finish".equals(action) ? ftw.getErrorMessage() : ftwUser.getErrorMessage();
    ftwTable.loadAllUsers(loginBean, rbsettings, ftw.getUsersList());
    String privilege = edit ? ftwUser.getPrivilege() : "none";
%>
<html><head><title><%= ftw.getResString("title") %></title>
<% table.getTableView().dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxportal/css/MxPortalEx.css"></head><body class="portal-panel">
<h2><%= ftw.getResString("title") %></h2>
<%@ include file="/WEB-INF/jspf/SettingsMessage.jspf" %>
<h3><%= ftw.getResString("users.heading") %></h3>
<% if (ftwTable.getErrorMessage() != null) { %><p class="error-text"><%= ftwTable.getErrorMessage() %></p><% } %>
<% table.dumpTableHiddenPart(out); table.dumpTableVisiblePart(out); %>
<form method="post"><input type="hidden" name="action" value="delete"><input type="submit" value="Delete selected"></form>
<form method="post"><input type="hidden" name="action" value="load"><input type="submit" value="Edit selected"></form>
<form method="post">
<input type="hidden" name="action" value="<%= edit ? "edituser" : "adduser" %>">
<% if (edit) { %><input type="hidden" name="UserGUID" value="<%= ftwUser.getID() %>"><% } %>
<table>
<tr><td>Name</td><td><input name="name" value="<%= value(edit, ftwUser.getName()) %>"></td></tr>
<tr><td>Full name</td><td><input name="fullname" value="<%= value(edit, ftwUser.getFullname()) %>"></td></tr>
<tr><td>Phone</td><td><input name="phone" value="<%= value(edit, ftwUser.getPhone()) %>"></td></tr>
<tr><td>E-mail</td><td><input name="email" value="<%= value(edit, ftwUser.getEmail()) %>"></td></tr>
<tr><td>Configuration rights</td><td><select name="privilege">
  <option value="full" <%= "full".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.full") %></option>
  <option value="limited" <%= "limited".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.limited") %></option>
  <option value="none" <%= "none".equals(privilege) ? "selected" : "" %>><%= rbsettings.getString("user.priv.none") %></option></select></td></tr>
</table>
<input type="hidden" name="copy_auth_src" value="none">
<input type="submit" value="<%= edit ? "Save" : ftw.getResString("users.add") %>">
</form>
<form method="post">
<input type="hidden" name="action" value="finish">
<h3><%= ftw.getResString("email.heading") %></h3>
<table>
<tr><td><%= ftw.getResString("email.host") %></td><td><input name="emailHostName" value="<%= MxHtmlUtil.encodeHtmlEntities(ftw.getEmailHostName()) %>"></td></tr>
<tr><td><%= ftw.getResString("email.from") %></td><td><input name="emailFromAddress" value="<%= MxHtmlUtil.encodeHtmlEntities(ftw.getEmailFromAddress()) %>"></td></tr>
<tr><td colspan="2"><label><input type="checkbox" name="svrRequiresAuth" value="true" <%= "true".equals(ftw.getSvrRequiresAuth()) ? "checked" : "" %>> <%= ftw.getResString("email.requiresAuth") %></label></td></tr>
<tr><td><%= ftw.getResString("email.login") %></td><td><input name="emailLogin" value="<%= MxHtmlUtil.encodeHtmlEntities(ftw.getEmailLogin()) %>"></td></tr>
<tr><td><%= ftw.getResString("email.password") %></td><td><input type="password" name="emailPassword"></td></tr>
<tr><td colspan="2"><label><input type="checkbox" name="useSecurePwdAuth" value="true" <%= "true".equals(ftw.getUseSecurePwdAuth()) ? "checked" : "" %>> <%= ftw.getResString("email.securePwdAuth") %></label></td></tr>
</table>
<p><label><input type="checkbox" name="doNotLaunch" <%= ftw.getDoNotLaunchStr() %>> <%= ftw.getResString("doNotLaunch") %></label></p>
<input type="submit" value="<%= ftw.getResString("finish") %>">
</form>
</body></html>
