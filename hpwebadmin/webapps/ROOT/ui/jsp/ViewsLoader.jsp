<%-- The table of a list (included by MxSystemsListRenderer in the list page, with its request:
     viewid, defaultView=iconview for the icon grid, selectionOnly): a new MxSystemsListInstance
     under a new time stamp of the session's lists, which MxTableViewActions.jsp finds by it. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.list.MxSystemsListInstance" %>
<jsp:useBean id="systemsLists" class="com.hp.mx.portal.list.MxSystemsLists" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String timeStamp = systemsLists.getNewTimeStamp();
    MxSystemsListInstance list = new MxSystemsListInstance(loginBean, loginBean.getXeUserSession(),
            Integer.valueOf(request.getParameter("viewid")), timeStamp, request.getParameter("taskWizardTimeStamp"),
            false, request.getParameter("selectionOnly") != null, false, "iconview".equals(request.getParameter("defaultView")));
    list.initializeTableView();
    systemsLists.putInstance(list, timeStamp);
    list.getSystemListTableView().dumpHeadContent(out);
    list.getSystemsListTableController().dumpWholeTable(out);
    list.dumpStatusPanel(out);
%>
<script type='text/javascript'>var systemListTimeStamp = '<%= timeStamp %>';</script>
