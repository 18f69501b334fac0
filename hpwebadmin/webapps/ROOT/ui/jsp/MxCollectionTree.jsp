<%-- The tree view of a collection (XeHdr.jsp?PageName=viewContentsCollectionTree&collectionLUID=
     <LUID>: its collections, lists and systems, MxCollectionTreeModel) or of a list
     (PageName=viewContentsListTree&viewid=<query id>: the systems it finds, MxTreeDataModel). Each
     tree is an MxCollectionTreeInstance of the session's MxCollectionTreeInstanceManager, kept
     under a time stamp that the tree's clicks (expand, select) bring back to this page; a
     selection is the portal's selection (TreeViewSelectionListener). A system's name or status
     opens its drill-down, a collection or list its own view in the workspace. --%>
<%@ include file="/WEB-INF/jspf/MxSessionBeans.jspf" %>
<%@ page import="com.hp.mx.portal.tree.*, com.hp.mx.html.tree.*" %>
<jsp:useBean id="collectionTrees" class="com.hp.mx.portal.tree.MxCollectionTreeInstanceManager" scope="session"/>
<%
    if (loginBean.checkLogoutConditionForWebPage(pageContext)) return;
    String timeStamp = request.getParameter("treeTimeStamp");
    MxCollectionTreeInstance tree = collectionTrees.getTreeInstance(timeStamp);
    if (tree == null) {
        timeStamp = collectionTrees.initTreeInstance();
        tree = collectionTrees.getTreeInstance(timeStamp);
        MxTreeView view = tree.getTreeViewBean();
        view.setId("COLLECTION_TREE");
        view.setUrlHandler("/ui/jsp/MxCollectionTree.jsp?treeTimeStamp=" + timeStamp);
        view.setSystemDrillDownHandler("systemDrillDown");
        view.setStatusDrillDownHandler("systemDrillDown");
        MxTreeController controller = tree.getTreeController();
        controller.setLocale(loginBean.getLocale());
        controller.setTreeView(view);
        controller.setExpansionModel(tree.getDefaultTreeExpansionModel());
        controller.setSelectionModel(tree.getDefaultTreeSelectionModel());
        tree.getTreeViewSelectionListener().initSelectionListener(loginBean);
        tree.getDefaultTreeSelectionModel().addTreeSelectionListener(tree.getTreeViewSelectionListener());
        if (request.getParameter("collectionLUID") != null) {
            MxCollectionTreeModel model = tree.getTreeDataModel();
            model.setTreeView(view);
            model.setCollectionLUID(request.getParameter("collectionLUID"));
            model.initTree(loginBean);
            controller.setTreeModel(model.getTreeModel());
        } else {
            MxTreeDataModel model = new MxTreeDataModel();
            model.setTreeView(view);
            model.initDataTree(loginBean, request.getParameter("viewid"));
            controller.setTreeModel(model.getTree());
        }
    }
    if (tree.getTreeController().checkUrlForControllerMessages(request, out)) return;
%>
<html>
<head>
<script src='/mxportal/js/MxPortalApi.js' type='text/javascript'></script>
<% tree.getTreeViewBean().dumpHeadContent(out); %>
<script type='text/javascript'>
function systemDrillDown(guid) {
    location.href = '/mxportal/drilldown/MxDrillDown.jsp?deviceGUID=' + guid + '&drillDownType=DrillDownType-DeviceName&globalselection=true';
}
</script>
</head>
<body>
<%
    tree.getTreeViewBean().dumpExpansionButtons(out);
    tree.getTreeViewBean().dumpTree(out);
%>
</body>
</html>
