<%-- The requests of a list's table (MxSystemsListInstance sets this page as its URL handler,
     with systemListTimeStamp=<the list's time stamp>): the table's own sort, select, page and
     update clicks, and the list page's actions (action=deleteEvents, clearEvents,
     assignEvents&assignTo=<name>, addComment&comment=<text>, deleteSystems, selectQuery&viewid=
     &selected=true|false, print, close) on the rows selected in it, after which the list page is
     loaded again. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.list.*" %>
<jsp:useBean id="systemsLists" class="com.hp.mx.portal.list.MxSystemsLists" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String timeStamp = request.getParameter("systemListTimeStamp");
    MxSystemsListInstance list = (MxSystemsListInstance) systemsLists.getInstance(timeStamp);
    String action = request.getParameter("action");
    if (list == null) {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "systemListTimeStamp");
        return;
    }
    if (action == null) {
        list.getSystemsListTableController().checkUrlForControllerMessages(request, out);
        return;
    }
    int modelId = list.getWbemTableModel().getModelId();
    if (action.equals("close")) {
        systemsLists.removeInstance(timeStamp);
        return;
    } else if (action.equals("print")) {
        list.dumpPrintableTable(out);
        return;
    } else if (action.equals("deleteEvents")) {
        MxDeleteEventsAction delete = new MxDeleteEventsAction();
        delete.initialize(loginBean, modelId);
        delete.removeServiceEventsFromListToDelete();
        delete.deleteListOfEvents();
    } else if (action.equals("clearEvents")) {
        new MxClearEventsAction(loginBean, modelId).clearListOfEvents();
    } else if (action.equals("assignEvents")) {
        new MxAssignEventsTo(loginBean, modelId).assignSelectedEventsTo(request.getParameter("assignTo"));
    } else if (action.equals("addComment")) {
        new MxAddEventsComment(loginBean, modelId).addCommentsToSelectedEvents(request.getParameter("comment"));
    } else if (action.equals("deleteSystems")) {
        MxDeleteDevicesAction delete = new MxDeleteDevicesAction();
        delete.initialize(loginBean);
        delete.deleteListOfNodes();
    } else if (action.equals("selectQuery")) {
        if ("true".equals(request.getParameter("selected"))) {
            list.addQueryToSelection(request.getParameter("viewid"));
        } else {
            list.removeQueryFromSelection(request.getParameter("viewid"));
        }
        return;
    }
%>
<html><body><script type='text/javascript'>parent.location.reload();</script></body></html>
