<%-- The tree of the target selection page (its URL handler): the system (or event) lists and
     groups with their systems, which the user selects from (MxTreeBuilder, the wizard's tree). --%>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
    com.hp.mx.html.tree.MxTreeController tree = inst.getTreeViewController();
    if (tree.checkUrlForControllerMessages(request, out)) return;
    String listType = request.getParameter("listType");
    if (listType == null || listType.equals(""))
        listType = inst.getToolTargetsEvents() ? "eventLists" : "systemLists";
    MxTreeBuilder builder = inst.getTreeBuilder();
    builder.clearSets();
    builder.setListType(listType);
    builder.setSelectionType(request.getParameter("selectionType"));
    builder.buildTree(false);
    tree.setTreeModel(builder.getTreeModel());
%>
<html>
<head><% inst.getTreeView().dumpHeadContent(out); %></head>
<body><% inst.getTreeView().dumpTree(out); %></body>
</html>
