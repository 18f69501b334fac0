package com.hp.mx.portal.tree;

import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeSelectionModel;
import com.hp.mx.html.tree.MxTreeView;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Use this class to manage the tree data model for MxTreeView. The model information contains the information
 * used to render the display view of a tree. This class gives us the data needed to paint the view, but does
 * not do the painting itself.
 */
public class MxTreeDataModel {

    /** The model for all expansions that have occured against this view. */
    protected MxTreeExpansionModel m_expansionModel = null;

    /** The model for all selections that have occured against this view. */
    protected MxTreeSelectionModel m_selectionModel = null;

    /** the view to which this model applies */
    protected MxTreeView m_treeView = null;

    /** attribute key under which a node's TreeViewDeviceObject is stored on its tag */
    public static final String TAG_TREEVIEW_ID = "TREEVIEW_OBJ";

    /** data tree for this model */
    protected DefaultTreeModel m_dataTree = null;

    /** data tree root for this model */
    protected TreeNode m_dataTreeRoot = null;

    /** query for the tree data, used for refreshing the tree */
    protected int m_iQueryId = -1;

    /** query manager interface ref */
    protected MxQueryClient m_queryCtrlr = null;

    /** dynamic status manager interface ref */
    protected MxDynamicStatusClient m_statusCtrlr = null;

    /** bean that holds information about the logged in user */
    protected MxLoginBean m_loginBean = null;

    /** bean that holds the global selections */
    protected MxObjSelections m_selections = null;

    /** overall status for every node in the tree -- key is hashed node id */
    protected HashMap m_overallStatusForNodeMap = null;

    /** device status for every node in the tree -- key is hashed node id */
    protected HashMap m_deviceStatusForNodeMap = null;

    /** all nodes in the tree -- key is hashed node id */
    protected HashMap m_nodeForNodeName = null;

    /** hashed ids of all nodes in the tree */
    protected List    m_nodeList = null;

    /** up-to-date overall status for every node in the tree -- key is hashed node id */
    protected HashMap m_freshOverallStatusForNodeMap = null;

    /** up-to-date device status for every node in the tree -- key is hashed node id */
    protected HashMap m_freshDeviceStatusForNodeMap = null;

    /** up-to-date nodes in the tree -- key is hashed node id */
    protected HashMap m_freshNodeForNodeName = null;

    /** hashed ids of the up-to-date nodes in the tree */
    protected List m_freshNodeList = null;

    /** labels of newly discovered nodes in the tree */
    protected List m_newNodeNameList = null;

    /** deleted nodes in the tree -- key is node id, value is parent node id */
    protected HashMap m_deletedNodeMap = null;

    /** newly discovered nodes in the tree -- key is hashed node id */
    protected HashMap m_newNodeMap = null;

    /** newly discovered nodes in the tree, sorted before being added */
    protected List m_newNodeList = null;

    /** nodes that have changed in status in the tree -- key is hashed node id */
    protected HashMap m_deviceStatusUpdateMap = null;

    /** nodes that have changed in status in the tree -- key is hashed node id */
    protected HashMap m_overallStatusUpdateMap = null;


    /**
     * Set the model that manages expansions for this tree.
     *
     * @param expansionModel The model of expansions
     */
    public void setExpansionModel(MxTreeExpansionModel expansionModel) {
        m_expansionModel = expansionModel;
    }

    /**
     * Set the model that manages selections for this tree.
     *
     * @param selectionModel The model of selections
     */
    public void setSelectionModel(TreeSelectionModel selectionModel) {
        m_selectionModel = (MxTreeSelectionModel) selectionModel;
    }

    /**
     * Set the view to which this model applies and its page size from the global settings.
     *
     * @param treeView The view of the tree
     */
    public void setTreeView(MxTreeView treeView) {
        m_treeView = treeView;
        // The page size defaults to 100 when unset; a non-numeric setting throws
        // NumberFormatException here.
        int iPageSize = Integer.parseInt(GlobalSettings.getProperty("PageSizeTree", "100"));
        m_treeView.setPageSize(iPageSize);
    }

    /**
     * initialize this tree model, set up all structures and build the tree from a query for the data
     *
     * @param loginBean logged in user information
     * @param queryId id of query for tree view data
     * @throws Throwable
     */
    public void initDataTree(MxLoginBean loginBean, String queryId) throws Throwable {
        m_loginBean = loginBean;
        m_selections = m_loginBean.getSelectionBean();
        m_overallStatusForNodeMap = new HashMap();
        m_deviceStatusForNodeMap = new HashMap();
        m_nodeForNodeName = new HashMap();
        m_nodeList = new ArrayList();
        // A non-numeric queryId throws before the try block, after the status and node maps were
        // already reset.
        m_iQueryId = Integer.parseInt(queryId);
        m_queryCtrlr = loginBean.getQueryClient();
        m_statusCtrlr = loginBean.getDynamicStatusClient();
        try {
            TreeNode queryRoot = m_queryCtrlr.runQueryWithTreeResults(m_iQueryId);
            // Tags are set before sorting, because sorting may depend on the tag labels and the id
            // maps are filled during tagging.
            setTreeNodeTags(queryRoot, false);
            m_dataTreeRoot = MxTreeUtil.sortTree(queryRoot, m_loginBean.getLocale());
            m_dataTree = new DefaultTreeModel(m_dataTreeRoot);
        }
        catch (Throwable t) {
            // Any failure is only logged; the tree and root then stay null, getNumChildren returns
            // 0, and loadSelectionsFromGlobalSelections would throw on the null root.
            System.out.println("treeDataModel init error: " + t);
        }
    }


    /**
     * get the # of top-level nodes in the tree
     *
     * @return # of top-level nodes in the tree
     */
    public int getNumChildren() {
        // Returns 0 before a successful initDataTree.
        return m_dataTreeRoot == null ? 0 : m_dataTreeRoot.getChildCount();
    }

    /**
     * replace the user objects of all nodes below the root with tags
     *
     * @param root root of tree to tag
     * @param bUpdate whether this is an update so we can populate the update list
     */
    private void setTreeNodeTags(TreeNode root, boolean bUpdate) {
        // The root itself is never tagged; only its descendants get ids.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;
        for (int i = 0; i < node.getChildCount(); i++) {
            setBranchNodeChildTags(node.getChildAt(i), bUpdate);
        }
    }

    /**
     * recursively replace each node's TreeViewDeviceObject with a tag that carries name, type, status,
     * drilldown and id information; the id is the hash of the parent's id followed by the node's GUID.
     *
     * @param node node of tree to tag
     * @param bUpdate whether this is an update so we can populate the update list
     */
    private void setBranchNodeChildTags(TreeNode node, boolean bUpdate) {
        Object oNodeUserObject = ((DefaultMutableTreeNode) node).getUserObject();
        if (oNodeUserObject instanceof TreeViewDeviceObject) {
            TreeViewDeviceObject treeDevComp = (TreeViewDeviceObject) oNodeUserObject;
            MxDefaultTag tag = new MxDefaultTag(treeDevComp.getObjectName());
            tag.setAttr("mx_name", treeDevComp.getObjectID().getGUID().toString());
            tag.setAttr("mx_type", treeDevComp.getDeviceType());
            tag.setAttr("mx_system_drilldown", "true");
            tag.setAttr("mx_status_drilldown", "true");
            tag.setAttr("mx_status_value", "" + treeDevComp.getOverallStatus());
            tag.setAttr("mx_device_status_value", "" + treeDevComp.getObjectStatus());
            NodeTypeMapper typeMapper = NodeTypeMapper.getDefaultMapper();
            String szLocalizedType = typeMapper.getLocalizedDisplayString(treeDevComp.getDeviceType(), m_loginBean.getLocale());
            if (szLocalizedType == null) {
                szLocalizedType = "";
            }
            tag.setAttr("mx_type_localized", szLocalizedType);

            // build the node id from the parent's id, so the same device under different parents stays distinct
            TreeNode oParentNode = node.getParent();
            Object oParentNodeUserObject = ((DefaultMutableTreeNode) oParentNode).getUserObject();
            String sParentId = "";
            String sTagId = "";
            if (oParentNodeUserObject != null) {
                sParentId = ((MxTag) oParentNodeUserObject).getAttr("id");
            }
            // A top-level node's parent is the untagged root (null user object), so its id source
            // is its GUID alone; a parent tag without an "id" attribute also falls back to the
            // GUID.
            if (sParentId != null) {
                sTagId = sParentId + tag.getAttr("mx_name");
            }
            else {
                sTagId = tag.getAttr("mx_name");
            }

            // The id is the decimal hashCode of the parent's id plus this node's GUID, so a parent
            // must be tagged before its children; distinct paths can collide on the same hash, and
            // the later one then overwrites the earlier in every id-keyed map.
            String hashedTagId = String.valueOf(sTagId.hashCode());

            tag.setAttr("id", hashedTagId);

            // cache the hashed node id, overall status and device status, so we can detect status changes
            if (bUpdate) {
                m_freshOverallStatusForNodeMap.put(hashedTagId, tag.getAttr("mx_status_value"));
                m_freshDeviceStatusForNodeMap.put(hashedTagId, tag.getAttr("mx_device_status_value"));
                m_freshNodeForNodeName.put(hashedTagId, node);
                m_freshNodeList.add(hashedTagId);
                // A node counts as new only when its hashed id was absent from the current list,
                // so the same device moved under another parent is reported both as deleted and as
                // new.
                if (!m_nodeList.contains(hashedTagId)) {
                    m_newNodeList.add(node);
                    m_newNodeMap.put(hashedTagId, node);
                    String nodeName = tag.getAttr("label");
                    m_newNodeNameList.add(nodeName);
                }
            }
            else {
                m_overallStatusForNodeMap.put(hashedTagId, tag.getAttr("mx_status_value"));
                m_deviceStatusForNodeMap.put(hashedTagId, tag.getAttr("mx_device_status_value"));
                m_nodeForNodeName.put(hashedTagId, node);
                m_nodeList.add(hashedTagId);
            }

            // The original TreeViewDeviceObject stays reachable from the tag after the user object
            // is replaced.
            tag.setAttr(TAG_TREEVIEW_ID, treeDevComp);
            ((DefaultMutableTreeNode) node).setUserObject(tag);
        }

        // Children are visited after the node itself is tagged, which is what lets their ids build
        // on this node's id.
        if (node.getChildCount() > 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                setBranchNodeChildTags(node.getChildAt(i), bUpdate);
            }
        }
    }

    /**
     * get the data tree
     *
     * @return data tree in the model
     */
    public TreeModel getTree() {
        return m_dataTree;
    }

    /**
     * get the root node of the data tree for the model
     *
     * @return root node of the model data tree
     */
    public TreeNode getTreeRoot() {
        return m_dataTreeRoot;
    }

    /**
     * for updating the tree, output the HTML and script for new nodes in the tree
     *
     * @param out writer for the page output
     */
    public void getNewNodes(JspWriter out) {
        // Nothing is written unless an update has collected at least one new node.
        if (m_newNodeMap == null || m_newNodeList == null || m_newNodeList.isEmpty()) {
            return;
        }
        Iterator iter = m_newNodeList.iterator();
        DefaultMutableTreeNode node = null;
        MxTag     tag = null;
        String nodeId = "";
        String parentId = "";
        DefaultMutableTreeNode oNode = null;
        TreeNode[] nodes = null;
        int nodeDepth = 0;
        boolean bBranch = false;
        String szClass = "";
        String szStyle = "";
        TreeNode oParentNode = null;
        String szNodeId = "";
        TreeNode oNextSibling = null;
        TreeNode oPreviousSibling = null;
        String nextSiblingId = "";
        String previousSiblingId = "";
        StringBuffer scriptBuf = new StringBuffer();
        try {
            scriptBuf.append("<script language='JAVASCRIPT'>\n");
            scriptBuf.append("    var oNodeDiv;\n");
            scriptBuf.append("    var oBranchDiv;\n");
            while (iter.hasNext()) {
                node = (DefaultMutableTreeNode) iter.next();
                tag = (MxTag) node.getUserObject();
                nodeId = tag.getAttr("id");
                // The map holds the clone added by addNewNodesToTree, so path, siblings and depth
                // come from the live tree, not the fresh query tree.
                oNode = (DefaultMutableTreeNode) m_newNodeMap.get(nodeId);
                nodes = oNode.getPath();
                // Depth excludes the root and the node itself, so a top-level node is at depth 0
                // (path length 2).
                nodeDepth = nodes.length - 2;
                // A node renders as a branch when it has children or its tag carries the is_branch
                // flag.
                bBranch = !oNode.isLeaf() || MxHtmlUtil.isTagFlagSet(tag, "is_branch") ? true : false;
                szClass = "";
                szStyle = "white-space:nowrap";
                if (bBranch) {
                    szClass = "mxtree-cascade";
                    szStyle = "";
                }

                oParentNode = oNode.getParent();
                if (oParentNode != null) {
                    parentId = MxTreeUtil.getNodeIdForNode(oParentNode);
                }

                // The first child is announced with a fixed marker instead of a next-sibling id;
                // the sibling ids are reset per node, so a missing sibling is sent as empty.
                nextSiblingId = "";
                previousSiblingId = "";
                if (oNode.getPreviousSibling() == null) {
                    nextSiblingId = "MXTREE_FIRST_CHILD";
                }
                else {
                    oNextSibling = oNode.getNextSibling();
                    if (oNextSibling != null) {
                        nextSiblingId = MxTreeUtil.getNodeIdForNode(oNextSibling);
                    }
                }

                oPreviousSibling = oNode.getPreviousSibling();
                if (oPreviousSibling != null) {
                    previousSiblingId = MxTreeUtil.getNodeIdForNode(oPreviousSibling);
                }

                try {
                    m_treeView.dumpHtmlForBranchNode(String.valueOf(nodeDepth), oNode, out);
                    szNodeId = nodeId;
                    // Leaves are addressed through their outer wrapper element, branches by their
                    // own id.
                    if (!bBranch) {
                        szNodeId = "OUTER_DIV_" + nodeId;
                    }
                    scriptBuf.append("    oNodeDiv = document.getElementById('" + szNodeId + "');\n");
                    scriptBuf.append("    oBranchDiv = document.getElementById('MXTREE_" + nodeId + "');\n");
                    scriptBuf.append("    parent.addNode(\"" + parentId + "\", \"" + szNodeId + "\", " +
                                     "\"" + nextSiblingId + "\", \"" + previousSiblingId + "\", oNodeDiv, oBranchDiv, " +
                                     "\"" + szStyle + "\", \"" + szClass + "\");\n\n");
                }
                catch (Throwable t1) {
                    // A failure for one node is written into the page and the loop goes on with
                    // the rest.
                    out.println("dump new node error " + t1);
                }
            }
            scriptBuf.append("</script>\n");
            // All collected script is written once, after every node's HTML has been emitted.
            out.println(scriptBuf);
        }
        catch (Throwable t) {
            System.out.println("getNewNodes error " + t);
            t.printStackTrace(System.out);
        }

    }

    /**
     * for updating the tree, output the script for deleted nodes in the tree
     *
     * @param out writer for the page output
     */
    public void getDeletedNodes(JspWriter out) {
        if (m_deletedNodeMap == null) {
            return;
        }
        Iterator iter = m_deletedNodeMap.keySet().iterator();
        String nodeId = "";
        String parentId = "";
        try {
            out.println("<script language='JAVASCRIPT'>");
            while (iter.hasNext()) {
                nodeId = iter.next().toString();
                // Values are parent ids computed before the node was removed from the tree;
                // top-level nodes carry an empty parent id.
                parentId = m_deletedNodeMap.get(nodeId).toString();
                out.println("parent.deleteNode(\"" + nodeId + "\", \"" + parentId + "\");");
            }
            out.println("</script>");
        }
        catch (Throwable t) {
            // On failure the script block is closed so the rest of the page still parses.
            try {
                out.println("</script>");
            }
            catch (Throwable t1) {}

            System.out.println("getDeletedNodes error " + t);
        }
    }

    /**
     * for updating the tree, output the script for status updates in the tree
     *
     * @param out writer for the page output
     */
    public void getStatusUpdateList(JspWriter out) {
        if (m_deviceStatusUpdateMap == null) {
            return;
        }
        Iterator iter = m_deviceStatusUpdateMap.keySet().iterator();
        String nodeId = "";
        String imgUrl = "";
        try {
            out.println("<script language='JAVASCRIPT'>");
            while (iter.hasNext()) {
                nodeId = iter.next().toString();
                imgUrl = m_deviceStatusUpdateMap.get(nodeId).toString();
                String szIsHidden = "false";
                // A device status of 0 maps to the NONE icon, which the client is told to hide.
                if (imgUrl.equals(MxStatusIcon.NONE.getIcon())) {
                    szIsHidden = "true";
                }
                out.println("parent.updateDeviceStatus(\"" + nodeId + "\", \"" + imgUrl + "\", " + szIsHidden + ");");
            }
            out.println("</script>");
        }
        catch (Throwable t) {
            try {
                out.println("</script>");
            }
            catch (Throwable t1) {}

            System.out.println("getStatusUpdateList error " + t);
        }

        // The overall updates are written in a separate script block even when the device block
        // failed.
        if (m_overallStatusUpdateMap == null) {
            return;
        }
        iter = m_overallStatusUpdateMap.keySet().iterator();
        nodeId = "";
        imgUrl = "";
        try {
            out.println("<script language='JAVASCRIPT'>");
            while (iter.hasNext()) {
                nodeId = iter.next().toString();
                imgUrl = m_overallStatusUpdateMap.get(nodeId).toString();
                out.println("parent.updateOverallStatus(\"" + nodeId + "\", \"" + imgUrl + "\");");
            }
            out.println("</script>");
        }
        catch (Throwable t) {
            try {
                out.println("</script>");
            }
            catch (Throwable t1) {}

            System.out.println("getStatusUpdateList error " + t);
        }
    }

    /**
     * reload (or load for the first time if reloading for page driven refresh) all node selections for this tree. this code
     * does not synchronize the global selections from the tree view selections; the global selections are the master in any
     * synch scenario.
     *
     */
    public void loadSelectionsFromGlobalSelections() {

        // get global selections every time in case user has modified them since last tree load
        List selectedGuidList = m_selections.getNodes().toListOfNodeIDs();
        List selectionList = new ArrayList();
        List loadedList = new ArrayList();
        Iterator iter = selectedGuidList.iterator();
        while (iter.hasNext()) {
            MxObjectID obj = (MxObjectID) iter.next();
            String szGuid = obj.getGUID().toString();
            selectionList.add(szGuid);
        }

        // The walk starts at the root on each pass, so the same full walk repeats once per
        // top-level child; loadedList keeps a node from being added twice.
        for (int i = 0; i < m_dataTreeRoot.getChildCount(); i++) {
            loadSelectionsInBranch((DefaultMutableTreeNode) m_dataTreeRoot, selectionList, loadedList);
        }
    }

    /**
     * recursively add selected state to node, if it is a child node.
     *
     * @param node node in the tree
     * @param selectionList list of child node ids that are selected
     * @param loadedList list of node ids whose selection has already been loaded
     */
    private void loadSelectionsInBranch(DefaultMutableTreeNode node, List selectionList, List loadedList) {
        // Children are processed first, so areAnyChildrenSelected sees their state when the parent
        // is decided.
        boolean bHasChildren = node.getChildCount() > 0;
        if (bHasChildren) {
            for (int i = 0; i < node.getChildCount(); i++) {
                loadSelectionsInBranch((DefaultMutableTreeNode) node.getChildAt(i), selectionList, loadedList);
            }
        }

        Object     oUserObj = node.getUserObject();
        MxTag tag = null;

        if (oUserObj != null && oUserObj instanceof MxTag) {
            tag = (MxTag) oUserObj;
            String nodeId = tag.getAttr("mx_name");

            // check for selection
            if (selectionList.contains(nodeId) && !loadedList.contains(nodeId)) {

                // find parent - is it fully selected or partially?
                // if any children have been previously selected, this node is patially selected
                if (bHasChildren && m_selectionModel.areAnyChildrenSelected(node)) {
                        // "3" marks a node selected in the global selections while some of its
                        // children are also selected; "1" is a plain selection and "2" a parent
                        // with only selected children.
                        m_selectionModel.addSelection(node, "3");
                }
                else {
                        m_selectionModel.addSelection(node, "1");
                }
                loadedList.add(nodeId);
            }
            // a node that is not selected itself is marked as partially selected when any of its children are
            else if (bHasChildren && m_selectionModel.areAnyChildrenSelected(node)) {
                m_selectionModel.addSelection(node, "2");
            }
        }
    }

    /**
     * clear up data collection from last tree update
     */
    protected void clearUpdateData() {
        // The current maps and lists are kept; only the fresh snapshot of the last query is
        // dropped.
        m_freshOverallStatusForNodeMap = null;
        m_freshDeviceStatusForNodeMap = null;
        m_freshNodeForNodeName = null;
        m_freshNodeList  = null;
    }

    /**
     * refresh the tree, since the underlying object status on the tree has changed. the query is run again
     * and compared against the current tree to collect status changes, deleted nodes and new nodes, which
     * are then written to the browser by the javascript update methods.
     *
     * @param out writer for the page output
     * @throws Throwable
     */
    public void updateTreeView(JspWriter out) throws Throwable {

        // All per-update collections are recreated here, so the get*Nodes and getStatusUpdateList
        // writers report only this update's changes.
        m_deviceStatusUpdateMap = new HashMap();
        m_overallStatusUpdateMap = new HashMap();
        m_newNodeMap = new HashMap();
        m_newNodeList = new ArrayList();
        m_deletedNodeMap = new HashMap();
        m_newNodeNameList = new ArrayList();
        m_freshOverallStatusForNodeMap = new HashMap();
        m_freshDeviceStatusForNodeMap = new HashMap();
        m_freshNodeForNodeName = new HashMap();
        m_freshNodeList = new ArrayList();

        DefaultTreeModel freshDataTree = null;
        TreeNode freshTreeRoot = null;
        try {
            TreeNode queryRoot = m_queryCtrlr.runQueryWithTreeResults(m_iQueryId);
            // tag the fresh nodes; this also populates the fresh and new node lists and maps
            setTreeNodeTags(queryRoot, true);

            // compare updated and current tree lists, and prepare lists and maps for update
            freshTreeRoot = MxTreeUtil.sortTree(queryRoot, m_loginBean.getLocale());
            freshDataTree = new DefaultTreeModel(freshTreeRoot);
            // Status comparison runs before deletion so removed nodes are still in the current
            // status maps; new nodes have no current status and are not reported.
            compareForStatusChanges();
            compareForDeletedNodes();
            // The three sorts are applied in order, depth first, so parents are added to the data
            // tree before their children and can be found by id.
            MxTreeUtil.sortNodeListByDepth(m_newNodeList, m_loginBean.getLocale());
            MxTreeUtil.sortNodeListByParentName(m_newNodeList, m_loginBean.getLocale());
            MxTreeUtil.sortNodeListByName(m_newNodeList, m_loginBean.getLocale());
            addNewNodesToTree();

            // clear out update data structures
            clearUpdateData();
        }
        catch (Throwable t) {
            // On failure only the fresh data is dropped; the update maps keep whatever was
            // collected, so writers may emit a partial update.
            clearUpdateData();
            System.out.println("treeDataModel update error: " + t);
        }
    }

    /**
     * compare tree node status (overall/device) with fresh/updated data; we create a list of nodes
     * that have changed status.
     *
     */
    protected void compareForStatusChanges() {
        Iterator iter = m_deviceStatusForNodeMap.keySet().iterator();
        List addStatusList = new ArrayList();
        List removeStatusList = new ArrayList();
        Object obj = null;
        String nodeId = "";
        Object oDeviceStatus = null;
        Object oFreshDeviceStatus = null;
        String deviceStatus = "";
        String freshDeviceStatus = "";
        int iFreshDeviceStatus = 0;
        String freshStatusImg = "";
        Object oOverallStatus = null;
        Object oFreshOverallStatus = null;
        String overallStatus = "";
        String freshOverallStatus = "";
        int  iFreshOverallStatus = 0;
        while (iter.hasNext()) {
            obj = iter.next();
            nodeId = obj.toString();
            oDeviceStatus = m_deviceStatusForNodeMap.get(nodeId);
            oFreshDeviceStatus = m_freshDeviceStatusForNodeMap.get(nodeId);
            if (oDeviceStatus != null && oFreshDeviceStatus != null) {
                deviceStatus = oDeviceStatus.toString();
                freshDeviceStatus = oFreshDeviceStatus.toString();
                if (!deviceStatus.equals(freshDeviceStatus)) {
                    // Status strings come from the query as integers; 0 is treated as no status.
                    iFreshDeviceStatus = Integer.parseInt(freshDeviceStatus);
                    freshStatusImg = "";
                    if (iFreshDeviceStatus == 0) {
                        freshStatusImg = MxStatusIcon.NONE.getIcon();
                    }
                    else {
                        freshStatusImg = MxStatusIcon.mapFromNodeStatus(iFreshDeviceStatus).getIcon();
                    }
                    m_deviceStatusUpdateMap.put(nodeId, freshStatusImg);
                    m_deviceStatusForNodeMap.put(nodeId, freshDeviceStatus);
                }
            }
            // udpate device status list
            else {
                if (oDeviceStatus == null && oFreshDeviceStatus != null) {
                    addStatusList.add(nodeId);
                }
                else if (oDeviceStatus != null && oFreshDeviceStatus == null) {
                    removeStatusList.add(nodeId);
                }
            }
        }
        iter = m_freshDeviceStatusForNodeMap.keySet().iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            if (!m_deviceStatusForNodeMap.containsKey(nodeId)) {
                addStatusList.add(nodeId);
            }
        }
        // now update the current map with any added statuses
        iter = addStatusList.iterator();
        oFreshDeviceStatus = null;
        freshDeviceStatus = "";
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            oFreshDeviceStatus = m_freshDeviceStatusForNodeMap.get(nodeId);
            freshDeviceStatus = oFreshDeviceStatus.toString();
            // Ids present only in the fresh data are adopted into the current map after iteration,
            // avoiding modification of the map while iterating its keys.
            m_deviceStatusForNodeMap.put(nodeId, freshDeviceStatus);
        }
        // .. and now remove any statuses missing from the fresh data
        iter = removeStatusList.iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            m_deviceStatusForNodeMap.remove(nodeId);
        }
        addStatusList.clear();
        removeStatusList.clear();

        // now overall status
        iter = m_overallStatusForNodeMap.keySet().iterator();
        while (iter.hasNext()) {
            obj = iter.next();
            nodeId = obj.toString();
            oOverallStatus = m_overallStatusForNodeMap.get(nodeId);
            oFreshOverallStatus = m_freshOverallStatusForNodeMap.get(nodeId);

            // update status list
            if (oOverallStatus != null && oFreshOverallStatus != null) {
                overallStatus = oOverallStatus.toString();
                freshOverallStatus = oFreshOverallStatus.toString();
                if (!overallStatus.equals(freshOverallStatus)) {
                    iFreshOverallStatus = Integer.parseInt(freshOverallStatus);
                    freshStatusImg = "";
                    if (iFreshOverallStatus == 0) {
                        // An overall status of 0 shows a transparent icon instead of being hidden.
                        freshStatusImg = MxStatusIcon.TRANSPARENT.getIcon();
                    }
                    else {
                        freshStatusImg = MxStatusIcon.mapFromNodeStatus(iFreshOverallStatus).getIcon();
                    }
                    m_overallStatusUpdateMap.put(nodeId, freshStatusImg);
                    m_overallStatusForNodeMap.put(nodeId, freshOverallStatus);
                }
            }
            // udpate status list
            else {
                if (oOverallStatus == null && oFreshOverallStatus != null) {
                    freshOverallStatus = oFreshOverallStatus.toString();
                    addStatusList.add(nodeId);
                }
                else if (oOverallStatus != null && oFreshOverallStatus == null) {
                    removeStatusList.add(nodeId);
                }
            }
        }
        iter = m_freshOverallStatusForNodeMap.keySet().iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            if (!m_overallStatusForNodeMap.containsKey(nodeId)) {
                addStatusList.add(nodeId);
            }
        }
        // now update the current map with any added statuses
        oFreshOverallStatus = null;
        iter = addStatusList.iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            // The value stored for an added overall status is read from the fresh overall status
            // map.
            m_overallStatusForNodeMap.put(nodeId, m_freshOverallStatusForNodeMap.get(nodeId));
        }
        // .. and now remove any statuses missing from the fresh data
        iter = removeStatusList.iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            m_overallStatusForNodeMap.remove(nodeId);
        }
    }

    /**
     * compare tree nodes with nodes in f fresh/updated tree.We create a list of nodes
     * that have been deleted.
     *
     */
    protected void compareForDeletedNodes() {

        // remove any nodes in the old list that have been deleted
        Iterator iter = m_nodeForNodeName.keySet().iterator();
        Object obj = null;
        String nodeId = "";
        Object oNodeObj = null;
        TreeNode node = null;
        TreeNode oParentNode = null;
        String parentId = "";
        List nodesToRemove = new ArrayList();
        while (iter.hasNext()) {
            obj = iter.next();
            nodeId = obj.toString();
            oNodeObj = m_freshNodeForNodeName.get(nodeId);
            // A node whose hashed id is absent from the fresh tree is treated as deleted.
            if (oNodeObj == null) {

                // add to the delete map to update UI
                node = (TreeNode) m_nodeForNodeName.get(nodeId);
                oParentNode = node.getParent();
                parentId = "";
                if (oParentNode != null) {
                    // The parent id is read before removeFromParent, since removal clears the
                    // parent link.
                    parentId = MxTreeUtil.getNodeIdForNode(node.getParent());
                }
                m_deletedNodeMap.put(nodeId, parentId);

                // remove from the selection and expansion models
                TreePath nodePath = new TreePath(((DefaultMutableTreeNode) node).getPath());
                m_selectionModel.removeSelectionPath(nodePath);
                m_expansionModel.setExpanded(nodeId, false);

                // remove from the data tree and respective global lists and maps
                ((DefaultMutableTreeNode) node).removeFromParent();
                nodesToRemove.add(nodeId);
                m_nodeList.remove(nodeId);
            }
        }

        // .. and now remove the deleted nodes from the node map
        iter = nodesToRemove.iterator();
        while (iter.hasNext()) {
            nodeId = iter.next().toString();
            m_nodeForNodeName.remove(nodeId);
        }
    }

    /**
     * adds new nodes to the tree model and model lists and maps
     *
     */
    protected void addNewNodesToTree() {

        // add new nodes to the respective lists and data tree
        Iterator iter = m_newNodeList.iterator();
        List newNodeListForTree = new ArrayList();
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode clone = null;
        DefaultMutableTreeNode parentNode = null;
        DefaultMutableTreeNode parentInTree = null;
        MxTag tag = null;
        MxTag parentTag = null;
        String nodeId = "";
        String parentId = "";
        Object oParentObj = null;
        while (iter.hasNext()) {
            node = (DefaultMutableTreeNode) iter.next();
            // The clone has no parent and no children of its own, so descendants are added
            // individually later from the same sorted list.
            clone = (DefaultMutableTreeNode) node.clone();
            parentNode = (DefaultMutableTreeNode) node.getParent();
            tag =  (MxTag) node.getUserObject();
            nodeId = tag.getAttr("id");
            // parentNode is dereferenced before its null check, so a node without a parent throws
            // here.
            if (parentNode.isRoot()) {
                ((DefaultMutableTreeNode) m_dataTreeRoot).add(clone);
            }
            else {
                if (parentNode != null) {
                    oParentObj = parentNode.getUserObject();
                    if (oParentObj != null && oParentObj instanceof MxTag) {
                        parentTag = (MxTag) parentNode.getUserObject();
                        parentId = parentTag.getAttr("id");
                    }
                }
                // The parent is looked up by id in the live data tree; this relies on depth
                // ordering having added it first, and parentId may still hold the previous node's
                // value if the parent has no tag.
                parentInTree = (DefaultMutableTreeNode) MxTreeUtil.getNodeFromId(m_dataTree, parentId);
                parentInTree.add(clone);
            }
            m_nodeForNodeName.put(nodeId, clone);
            m_nodeList.add(nodeId);
            newNodeListForTree.add(clone);
        }
        // re-populate the list to sync up with the tree hierarchy in the model
        m_newNodeList = new ArrayList(newNodeListForTree);
    }

    /**
     * build a query for the node based on the user-clicked status value
     *
     * @param  szNodeId name of the node, used as the key in the node lists
     * @param  szStatusValue status value of the node cell the user clicked drilldown on
     * @return query that has been definined to the database for running a dynamic status drilldown
     */
    public Query buildQueryForContainerByStatus(String szNodeId, String szStatusValue) {

        int iQueryId = -1;
        Query returnQuery = null;
        List containedDeviceList = new ArrayList();
        getContainedDeviceListByStatus(szNodeId, szStatusValue, containedDeviceList);

        CriteriaDataObjectFactory critFactory;
        try {
            critFactory = m_queryCtrlr.getCriteriaFactory();

            // A dynamic device query is built from the names of contained devices matching the
            // clicked status.
            Query                 newQuery = new Query("Dynamic",  QueryType.DEVICE.toString());
            newQuery.setDynamic(true);
            Iterator critIter = containedDeviceList.iterator();
            String sCriteria = "CriteriaByName";
            // The criteria object's values are cleared first, so no values from an earlier
            // drilldown remain.
            CriteriaDataObject oCriteria = critFactory.getObjectFromCoalesced(sCriteria);
            oCriteria.clearCriteriaDataValueList();
            while (critIter.hasNext()) {
                oCriteria.addCriteriaValue(critIter.next().toString());
            }
            newQuery.addCriteriaObject(oCriteria, m_loginBean.getLocale());
            try {
                iQueryId = m_queryCtrlr.addQuery(newQuery, m_loginBean.getLocale());
            }
            catch (InvalidQueryException e) {
                System.out.println("could not save query for drilldown: " + e);
                // A query the manager rejects gives null to the caller; other failures also return
                // null via the outer catch.
                return null;
            }

            returnQuery = m_queryCtrlr.getQuery(iQueryId);
        }
        catch (Throwable t) {
            System.out.println("build query for container error: " + t);
        }

        return returnQuery;
    }

    /**
     * collect the labels of the node and its descendants whose device status matches the given value
     *
     * @param  szNodeId name of the node, used as the key in the node lists
     * @param  szStatusValue status value of the node cell the user clicked drilldown on
     * @param  deviceList list of contained devices with the given status, in the list container
     */
    public void getContainedDeviceListByStatus(String szNodeId, String szStatusValue, List deviceList) {

        // Only ids in the current node map are followed; an unknown id adds nothing.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_nodeForNodeName.get(szNodeId);
        if (node == null) {
            return;
        }
        Object     oUserObject = node.getUserObject();
        MxTag tag = null;
        String szDeviceStatusValue = "";

        if (oUserObject != null && oUserObject instanceof MxTag) {
            tag = (MxTag) oUserObject;
            szDeviceStatusValue = tag.getAttr("mx_device_status_value");
            if (node.getChildCount() > 0) {
                // A container is included when its own status matches, and its children are
                // searched too.
                if (szDeviceStatusValue.equals(szStatusValue)) {
                    deviceList.add(tag.getAttr("label"));
                }
                for (int i = 0; i < node.getChildCount(); i++) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
                    String childId = MxTreeUtil.getNodeIdForNode(childNode);
                    getContainedDeviceListByStatus(childId, szStatusValue, deviceList);
                }
            }
            else {
                if (szDeviceStatusValue.equals(szStatusValue)) {
                    deviceList.add(tag.getAttr("label"));
                }
            }
        }
        else {
            if (node.getChildCount() > 0) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
                    String childId = MxTreeUtil.getNodeIdForNode(childNode);
                    getContainedDeviceListByStatus(childId, szStatusValue, deviceList);
                }
            }
        }
    }

    /**
     * get the tag name for the node, which is the mx_name attribute of the tag,
     * as opposed to its label
     *
     * @param node node to pull name out of
     * @return tag name for the node
     */
    protected String getNodeNameForNode(TreeNode node) {
        // A user object that is not an MxTag throws ClassCastException here.
        MxTag tag = (MxTag) ((DefaultMutableTreeNode) node).getUserObject();
        if (tag != null) {
            return tag.getAttr("mx_name");
        }
        else {
            return "";
        }
    }
}
