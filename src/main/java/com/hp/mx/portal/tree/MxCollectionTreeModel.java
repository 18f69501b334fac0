/*
 * Builds and refreshes the server-side model of a DHTML tree of collection members, and writes the
 * HTML and JavaScript that keep the page's tree in step with it. initTree makes an
 * MxCollectionEnumerator walk a collection and call processCollectionMember once per member. Each
 * member (collection, query list or device) is turned into an MxTag-carrying
 * DefaultMutableTreeNode under an id hashed from its parent's id and its GUID. updateTreeView
 * repeats the walk into a separate fresh tree and diffs the two by id into status-change, deleted
 * and new-node sets, then merges the new nodes into the main tree. getNewNodes, getDeletedNodes
 * and getStatusUpdateList are meant to run after updateTreeView, because they only print those
 * sets as script calls on the page's parent frame.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.NodeAssociationsClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxGUID;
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
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.monitor.MxMonitorCommon;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;
import com.hp.mx.utilities.MxStatusMapping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree model that supports collection member population for DHTML trees.
 */
public class MxCollectionTreeModel implements MxCollectionEnumerationProcessor 
{
    /**
     * Lowest enumeration level kept when no collection id is set; members at levels 0 to 2 are
     * skipped, so the first kept member, at level 3, hangs directly under the root.
     */
    private static final int INDENT_START = 3;

    /**
     * Level of the member handled last; setBranchPointers compares each new level with it to
     * decide whether to go down one step, stay, or climb back up.
     */
    private int                           m_CurrentLevel = 0;
    private MxLoginBean                   m_LoginBean = null;
    private MxCollectionClient            m_CollectionClient = null;
    private MxQueryClient                 m_QueryClient = null;
    private MxNodeClient                  m_NodeClient = null;
    private NodeAssociationsClient        m_NodeAssocClient = null;
    private MxCollectionEnumerator        m_CollectionEnumerator = null;
    private MxDynamicStatusClient         m_StatusClient = null;
    private MxGroupClient                 m_GroupClient = null;
    /**
     * Root of the tree the page shows; it is replaced by initTree and receives clones of new nodes
     * from addNewNodesToTree.
     */
    private DefaultMutableTreeNode        m_Tree = null;
    /**
     * Root of the tree being rebuilt during updateTreeView; it is non-null only while a refresh
     * runs, and that non-null state is what sends processCollectionMember and setBranchPointers to
     * the fresh maps and fresh root instead of the main ones.
     */
    private DefaultMutableTreeNode        m_FreshTree = null;
    /**
     * Node that the next enumerated member is added to; it is moved by setBranchPointers and must
     * be reset to null before each enumeration so the first member lands on a root.
     */
    private DefaultMutableTreeNode        m_Parent = null;
    /**
     * Node created for the member handled last; it becomes the new parent when the next member is
     * one level deeper.
     */
    private DefaultMutableTreeNode        m_Branch = null;
    /**
     * Highest-ranked device status found in the query currently expanded by getBranchForList; it
     * is reset to 0 there and raised by setBranchNodeChildTags.
     */
    private int                              m_QueryStatus = 0;
    private TreeModel                     m_TreeModel = null;
    private TreeModel                     m_FreshTreeModel = null;
    private MxObjectID                    m_ObjectID = null;
    /**
     * Maps a tree level, stored as a String, to the tag of the collection whose children sit at
     * that level, so updateStatusTags can raise each enclosing collection's status.
     */
    private HashMap                       m_StatusLevels = new HashMap();
    private MxCollectionUIUtil            m_collUIUtil = null;
    private MxMonitorCommon               m_monitorCommon = null;
    private String                        m_userName = null;
    /**
     * Tag attribute that keeps the original TreeViewDeviceObject of a query result device after
     * its user object is replaced by a tag.
     */
    public static final String TAG_TREEVIEW_ID = "TREEVIEW_OBJ";

    protected MxTreeExpansionModel        m_expansionModel = null;
    protected MxTreeSelectionModel        m_selectionModel = null;
    protected MxTreeView                    m_treeView = null;
    protected MxDynamicStatusClient        m_statusCtrlr = null;
    protected MxObjSelections          m_selections = null;
    /**
     * Hashed node id to tree node for everything in the main tree; getContainedDeviceListByStatus
     * walks it, and compareForDeletedNodes diffs it against the fresh map.
     */
    protected HashMap                     m_nodeForNodeName = null;
    /**
     * Ids of the main tree in the order they were added; during a refresh, an id not found here
     * marks a fresh node as new.
     */
    protected List                        m_nodeList = null;
    /**
     * Fresh-tree counterparts of m_nodeForNodeName and m_nodeList, plus the fresh tags by id; they
     * are filled only while m_FreshTree is set.
     */
    protected HashMap m_freshNodeForNodeName = null;
    protected HashMap m_freshTagForNodeId = null;
    protected List m_freshNodeList = null;
    /**
     * Deleted node id to its parent id (empty when it had no parent), filled by
     * compareForDeletedNodes and printed by getDeletedNodes.
     */
    protected HashMap m_deletedNodeMap = null;
    /**
     * New node id to its node in the fresh tree; getNewNodes reads parent and sibling positions
     * from these fresh-tree nodes.
     */
    protected HashMap                  m_newNodeMap = null;
    /**
     * Fresh-tree nodes not present in the main tree; after addNewNodesToTree it is replaced by the
     * list of their clones now inside m_Tree.
     */
    protected List                        m_newNodeList = null;
    /**
     * Node id to the tag last shown for it; compareForStatusChanges compares these with the fresh
     * tags and writes changed values back, so the next refresh compares against the latest state.
     */
    protected HashMap                  m_tagForNodeId = null;
    /**
     * Node id to the icon for a changed device status, and node id to the icon for a changed
     * overall status; both are rebuilt at each refresh and printed by getStatusUpdateList.
     */
    protected HashMap                  m_deviceStatusUpdateMap = null;
    protected HashMap                  m_overallStatusUpdateMap = null;
    protected MxResourceBean               m_rbTreeView = null;

    /**
     * Binds the clients, helpers, user name, selections and the "MxTreeView" resource bundle from
     * the login bean.
     */
    private void init(MxLoginBean loginBean)
    {
        // Only the first call takes effect; a later call with a different login bean is ignored
        // because m_LoginBean is already set.
        if (m_LoginBean == null) {
            m_LoginBean = loginBean;
            m_CollectionClient = m_LoginBean.getCollectionClient();
            m_QueryClient = m_LoginBean.getQueryClient();
            m_StatusClient = m_LoginBean.getDynamicStatusClient();
            m_GroupClient = m_LoginBean.getGroupClient();
            m_NodeClient = m_LoginBean.getNodeClient();
            m_NodeAssocClient = m_LoginBean.getNodeAssociationsClient();
            m_collUIUtil = new MxCollectionUIUtil(m_LoginBean);
            m_monitorCommon = new MxMonitorCommon(m_LoginBean);
            m_userName = m_LoginBean.getMxUser().getNameString();
            m_selections = m_LoginBean.getSelectionBean();
            m_rbTreeView = new MxResourceBean();
            m_rbTreeView.init(loginBean,"MxTreeView");
        }
    }
    
    /**
     * Prints the HTML of each node added by the last refresh, followed by one script block that
     * calls parent.addNode to place each node's div in the page tree. It does nothing if no
     * refresh ran or if nothing was added.
     */
    public void getNewNodes(JspWriter out)
    {
        if(null == m_newNodeMap ||
           null == m_newNodeList ||
           m_newNodeList.isEmpty()) {
            return;
        }
        Iterator iter = m_newNodeList.iterator();
        String nodeId = "";
        String parentId = "";
        DefaultMutableTreeNode node = null;
        TreeNode oParentNode = null;
        TreeNode oPreviousSibling = null;
        TreeNode oNextSibling = null;
        String previousSiblingId = "";
        String nextSiblingId = "";
        boolean bBranch = false;
        DefaultMutableTreeNode oNode = null;
        StringBuffer scriptBuf = new StringBuffer();
        
        try {
            scriptBuf.append("<script language='JAVASCRIPT'>\n");
            scriptBuf.append("    var oNodeDiv;\n");
            scriptBuf.append("    var oBranchDiv;\n");
            
            while(iter.hasNext()) {
                // Entries are the clones placed in m_Tree, but their tree position is taken from
                // the fresh-tree node stored under the same id in m_newNodeMap.
                node = (DefaultMutableTreeNode)iter.next();
                MxTag tag = (MxTag)node.getUserObject();
                nodeId = tag.getAttr("id");
                oNode = ((DefaultMutableTreeNode)m_newNodeMap.get(nodeId));
                TreeNode[] nodes = oNode.getPath();
                
                // Depth below the root, excluding the root and the node: a child of the root has a
                // path of length 2, so its depth is 0, and a grandchild gets 1.
                int nodeDepth = nodes.length - 2;
                // A node counts as a branch when it has children or when it was flagged is_branch
                // because its collection or list was empty. Branches use the cascade class; leaves
                // keep white-space:nowrap.
                bBranch = !(oNode.isLeaf()) || MxHtmlUtil.isTagFlagSet(tag, "is_branch");
                String szClass = "";
                String szStyle = "white-space:nowrap";
                if(bBranch) {
                    szClass = "mxtree-cascade";
                    szStyle = "";
                }
                
                oParentNode = oNode.getParent();
                if(oParentNode != null) {
                    parentId = MxTreeUtil.getNodeIdForNode(oParentNode);
                }

                // A first child is sent with a next-sibling id of MXTREE_FIRST_CHILD instead of
                // its real next sibling. The id variables are reset for each node, so a missing
                // neighbour is sent as empty.
                nextSiblingId = "";
                previousSiblingId = "";
                if(oNode.getPreviousSibling() == null) {
                    nextSiblingId = "MXTREE_FIRST_CHILD";
                }
                else {
                    oNextSibling = oNode.getNextSibling();
                    if(oNextSibling != null) {
                        nextSiblingId = MxTreeUtil.getNodeIdForNode(oNextSibling);
                    }
                }

                oPreviousSibling = oNode.getPreviousSibling();
                if(oPreviousSibling != null) {
                    previousSiblingId = MxTreeUtil.getNodeIdForNode(oPreviousSibling);
                }

                try {
                    // The node's HTML is written before its script line, so
                    // document.getElementById can find its div when the script block runs after
                    // the loop.
                    m_treeView.dumpHtmlForBranchNode(String.valueOf(nodeDepth), oNode, out);
                    
                    // Leaves are addressed through an outer div whose id is "OUTER_DIV_" plus the
                    // node id; branches are addressed by the id itself. The inner branch div is
                    // always looked up as "MXTREE_" plus the id.
                    String szNodeId = nodeId;
                    if(!bBranch) {
                        szNodeId = "OUTER_DIV_" + nodeId;
                    }
                    
                    // create a new line of dynamic script
                    scriptBuf.append("    oNodeDiv = document.getElementById('" + szNodeId + "');\n");
                    scriptBuf.append("    oBranchDiv = document.getElementById('MXTREE_" + nodeId + "');\n");
                    scriptBuf.append("    parent.addNode(\"" + parentId + "\", \"" + szNodeId + "\", \"" +
                                                     nextSiblingId + "\", \"" + previousSiblingId +
                                                     "\", oNodeDiv, oBranchDiv, \"" + szStyle + 
                                                     "\", \"" + szClass + "\");\n\n");
                }
                catch(Throwable e) {
                    // A failure on one node is written into the page output, and the loop goes on
                    // with the next node.
                    out.println("dump new node error " + e);
                }
            }

            // The script is printed only once, after every node's HTML has been written.
            scriptBuf.append("</script>\n");
            // write out new lines of dynamic script
            out.println(scriptBuf);
        }
        catch(Throwable e) {
            System.out.println("getNewNodes error " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Prints one parent.deleteNode call per entry of m_deletedNodeMap, passing the node id and its
     * former parent id.
     */
    public void getDeletedNodes(JspWriter out)
    {
        if(null == m_deletedNodeMap) {
            return;
        }
        Iterator iter = m_deletedNodeMap.keySet().iterator();
        String nodeId = "";
        String parentId = "";
        
        try {
            out.println("<script language='JAVASCRIPT'>");
            // loop through and dump all deleted nodes
            while(iter.hasNext()) {
                nodeId = iter.next().toString();
                parentId = m_deletedNodeMap.get(nodeId).toString();
                out.println("parent.deleteNode(\"" + nodeId + "\", \"" + parentId + "\");");
            }
            out.println("</script>");
        }
        catch(Throwable e) {
            // Closes the script element even when writing fails partway, so the rest of the page
            // is not read as script.
            try {
                out.println("</script>");
            }
            catch(Throwable ioErr) {
            }
            System.out.println("getDeletedNodes error " + e);
        }
    }
    
    /**
     * Writes two script blocks: one with parent.updateDeviceStatus calls for changed device icons,
     * then one with parent.updateOverallStatus calls for changed overall icons. Each block is
     * skipped if its map was never built.
     */
    public void getStatusUpdateList(JspWriter out)
    {
        String szUpdateList = "";
        if(null == m_deviceStatusUpdateMap) {
            return;
        }
        Iterator iter = m_deviceStatusUpdateMap.keySet().iterator();
        String nodeId = "";
        String imgUrl = "";
        
        try {
            out.println("<script language='JAVASCRIPT'>");
            // loop through and dump all status change images
            while(iter.hasNext()) {
                nodeId = iter.next().toString();
                imgUrl = m_deviceStatusUpdateMap.get(nodeId).toString();
                String szIsHidden = "false";
                
                // compareForStatusChanges stores the NONE icon for a device status of 0, and that
                // icon is sent as hidden=true.
                if(imgUrl.equals(MxStatusIcon.NONE.getIcon())) {
                    szIsHidden = "true";
                }
                
                out.println("parent.updateDeviceStatus(\"" + nodeId + "\", \"" + imgUrl + "\", " + szIsHidden + ");");
            }
            out.println("</script>");
        }
        catch(Throwable e) {
            try {
                out.println("</script>");
            }
            catch(Throwable ioErr) {
            }
            System.out.println("getStatusUpdateList error " + e);
        }
        
        // Checked separately from the device map so that a failure while writing the first block
        // does not stop the overall-status block.
        if(null == m_overallStatusUpdateMap) {
            return;
        }
        iter = m_overallStatusUpdateMap.keySet().iterator();
        nodeId = "";
        imgUrl = "";
        
        try {
            out.println("<script language='JAVASCRIPT'>");
            // loop through and dump all status change images
            while(iter.hasNext()) {
                nodeId = iter.next().toString();
                imgUrl = m_overallStatusUpdateMap.get(nodeId).toString();
                out.println("parent.updateOverallStatus(\"" + nodeId + "\", \"" + imgUrl + "\");");
            }
            out.println("</script>");
        }
        catch(Throwable e) {
            try {
                out.println("</script>");
            }
            catch(Throwable ioErr) {
            }
            System.out.println("getStatusUpdateList error " + e);
        }
    }

    public void setExpansionModel(MxTreeExpansionModel model)
    {
        m_expansionModel = model;
    }
    
    public void setSelectionModel(TreeSelectionModel model)
    {
        m_selectionModel = (MxTreeSelectionModel)model;
    }

    /**
     * Stores the view and sets its page size from the PageSizeTree global setting, using 100 if
     * the setting is absent.
     */
    public void setTreeView(MxTreeView treeView)
    {
        m_treeView = treeView;
        // A non-numeric setting throws NumberFormatException here, before the page size is set.
        int pageSize = Integer.parseInt(GlobalSettings.getProperty("PageSizeTree", "100"));
        m_treeView.setPageSize(pageSize);
    }

    /**
     * Define the MxObjectID for which this tree should be built.
     */
    public void setCollectionGUID(String guid)
    {
        // A null id leaves any previously set object id in place.
        if (guid == null) {
            return;
        }
    
        m_ObjectID = new MxObjectID(new MxGUID(guid));
    }

    /**
     * Define the MxObjectID for which this tree should be built.
     */
    public void setCollectionLUID(String luid)
    {
        if (luid == null) {
            return;
        }
    
        // The LUID is parsed as a decimal long, so a non-numeric string throws
        // NumberFormatException and the old id is kept.
        m_ObjectID = new MxObjectID(new MxGUID(Long.parseLong(luid)));
    }

    /**
     * Clearing the object id makes the next buildTree enumerate the system lists collection
     * instead of a specific collection. It also drops the level-to-status tags.
     */
    public void clearSets()
    {
        m_ObjectID = null;
        m_StatusLevels = new HashMap();
    }


    /**
     * Zero before initTree has run, otherwise the number of top-level members.
     */
    public int getNumChildren()
    {
        return (m_Tree == null) ? 0 : m_Tree.getChildCount();
    }
    
    public TreeModel getTreeModel()
    {
        return m_TreeModel;
    }
    
    public TreeNode getTreeRoot()
    {
        return m_Tree;
    }
    
    /**
     * Marks nodes in the selection model whose mx_name matches a GUID in the global node
     * selections. Codes: "1" selected, "3" selected with selected children, "2" not selected but
     * with selected children.
     */
    public void loadSelectionsFromGlobalSelections()
    {
        List selectedGuidList = m_selections.getNodes().toListOfNodeIDs();
        List selectionList = new ArrayList();
        List loadedList = new ArrayList();
        Iterator iter = selectedGuidList.iterator();
        while(iter.hasNext())
        {
            MxObjectID obj = (MxObjectID)iter.next();
            String szGuid = obj.getGUID().toString();
            selectionList.add(szGuid);
        }
        
        // The whole tree is walked from the root once per top-level child; loadedList keeps a
        // matched id from being added again on later walks.
        for(int i=0;i<m_Tree.getChildCount();i++) {
            loadSelectionsInBranch(m_Tree,selectionList,loadedList);
        }
    }
    
    /**
     * Recursion runs on the children first, so areAnyChildrenSelected sees the children's marks
     * when the parent is decided.
     */
    private void loadSelectionsInBranch(DefaultMutableTreeNode node, List selectionList, List loadedList)
    {
        boolean bHasChildren = node.getChildCount() > 0;
        MxTag tag = null;
        if(bHasChildren) {
            for(int i=0;i<node.getChildCount();i++) {
                loadSelectionsInBranch((DefaultMutableTreeNode)node.getChildAt(i), selectionList, loadedList);
            }
        }
        
        Object oUserObj = node.getUserObject();
        if(oUserObj != null && oUserObj instanceof MxTag) {
            tag = (MxTag)oUserObj;
            String nodeId = tag.getAttr("mx_name");
            // Only the first node seen with a given GUID gets code "1" or "3"; other nodes with
            // the same GUID fall through to the "2" check.
            if(selectionList.contains(nodeId) && !loadedList.contains(nodeId)) {
                if(bHasChildren && m_selectionModel.areAnyChildrenSelected(node)) {
                    m_selectionModel.addSelection(node,"3");
                }
                else {
                    m_selectionModel.addSelection(node,"1");
                }
                loadedList.add(nodeId);
            }
            else {
                if(bHasChildren && m_selectionModel.areAnyChildrenSelected(node)) {
                    m_selectionModel.addSelection(node,"2");
                }
            }
        }
    }

    /**
     * Processes one member of the collection associated with this 
     * object.  If our object is associated with more than one collection,
     * this method can be called multiple times. 
     * @return false if enumeration should stop, true otherwise
     */
    public boolean processCollectionMember(MxCollectionMember member, int treeLevel)
        throws IOException
    {
        // cont is never set to false, so every call that does not throw returns true and the
        // enumeration continues.
        boolean cont = true;
        
        // skip the associated collection itself; without one, skip the levels above INDENT_START
        if (!(((m_ObjectID != null) && (!m_ObjectID.equals(member.getMemberObjectID()))) || 
            ((m_ObjectID == null) && (treeLevel >= INDENT_START))))
        {
            // Skipped when a collection id is set and this member is that collection, or when no
            // id is set and the level is below INDENT_START.
            return cont;
        }
        
        // Moves m_Parent to the node this member belongs under before anything is added.
        setBranchPointers(treeLevel);

        int status = -1;
        String sHashedNodeId = ""; //node ID
        MxTag tag = null;
        MxNode node = null;
        TreeNode newNode = null;
        String tagURL = null;
        
        // The object type is matched case-insensitively against COLLECTION, QUERY and NODE; any
        // other type adds nothing but is still recorded in the id maps under an empty id with a
        // null node.
        if (member.getObjectType().equalsIgnoreCase("COLLECTION"))
        {
            MxCollection collection = 
                (MxCollection) m_collUIUtil.getMemberObject(member.getMemberObjectID());
            String memDefaultView = collection.getDefaultView();

            tag = new MxDefaultTag(collection.getDisplayName(m_LoginBean.getLocale()));
            tag.setAttr("collectionObject", member);
            tag.setAttr("mx_type", "collection");
            tag.setAttr("mx_type_localized", m_rbTreeView.get("collection"));
            tag.setAttr("mx_name", collection.getGUID().toString());
            tag.setAttr("mx_default_drilldown_view", member.getDefaultView());
            
            MxTag parentTag = null;
            Object oParentUserObject = null;
            String sParentId = "";
            String sNodeId = "";
            
            oParentUserObject = m_Parent.getUserObject();
            // The unhashed id is the parent tag's id followed by the GUID; under the root, whose
            // user object is the String "root", it is the GUID alone. The same GUID under two
            // parents therefore gets two ids.
            if((m_Parent != null) && (oParentUserObject instanceof MxTag)) {
                parentTag = (MxTag)m_Parent.getUserObject();
                if(parentTag != null) {
                    sParentId = parentTag.getAttr("id");
                    if(sParentId != null) {
                        sNodeId = sParentId + collection.getGUID().toString();
                    }
                }
            }
            
            if(sNodeId.equals("")) {
                sNodeId = collection.getGUID().toString();
            }
            
            // hash the node ID
            sHashedNodeId = String.valueOf(sNodeId.hashCode());
            // The id is the decimal String of String.hashCode of the unhashed id, for example
            // "ab".hashCode() = 97 * 31 + 98 = 3105, giving id "3105".
            tag.setAttr("id", sHashedNodeId);
            
            String collDispName = collection.getDisplayName(m_LoginBean.getLocale());
            MxObjectID collObjID = collection.getObjectID();
            
            tagURL = m_monitorCommon.createCollectionURLMxTag(collDispName, collObjID, memDefaultView, m_userName);
            tag.setAttr("mx_collection_drilldown", tagURL);
            tag.setAttr("mx_status_drilldown", "true");
            m_Branch = new DefaultMutableTreeNode(tag, true);
            // An empty collection has no children to draw, so it is flagged is_branch to render as
            // an expandable node.
            if (m_collUIUtil.getCollectionMembers(collection.getObjectID()).size() == 0)
            {
                // Set this attribute so that the tree returns an open link when the tree
                // for the collection is later requested.
                tag.setAttr("is_branch", "true");
            }
            tag.setAttr("mx_status_value", "0");
            // Registered at the level of this collection's children, so that updateStatusTags for
            // those children can find this tag and raise its mx_status_value, which starts at "0".
            saveStatusLevelTag(treeLevel+1, tag);
            // The collection's own members arrive in later calls and are added under m_Branch
            // after setBranchPointers moves down a level.
            m_Parent.add(m_Branch);
            newNode = m_Branch;
        }
        else if (member.getObjectType().equalsIgnoreCase("QUERY"))
        {            
            Query query = (Query) m_collUIUtil.getMemberObject(member.getMemberObjectID());
            String queryIdStr = Integer.toString(query.getKey());
            tag = new MxDefaultTag(query.getDisplayName(m_LoginBean.getLocale()));
            String queryDispName = query.getDisplayName(m_LoginBean.getLocale());
            String queryType = query.getQueryType();
            String memDefaultView = member.getDefaultView();
            tag.setAttr("collectionObject", member);
            tag.setAttr("mx_type", "list");
            tag.setAttr("mx_type_localized", m_rbTreeView.get("collection"));
            tag.setAttr("mx_name", query.getGUID().toString());
            
            MxTag parentTag = null;
            Object oParentUserObject = null;
            String sParentId = "";
            String sNodeId = "";
            
            oParentUserObject = m_Parent.getUserObject();
            if((m_Parent != null) && (oParentUserObject instanceof MxTag)) {
                parentTag = (MxTag)m_Parent.getUserObject();
                if(parentTag != null) {
                    sParentId = parentTag.getAttr("id");
                    if(sParentId != null) {
                        sNodeId = sParentId + query.getGUID().toString();
                    }
                }
            }
            
            if(sNodeId.equals("")) {
                sNodeId = query.getGUID().toString();
            }
            
            // hash the node ID
            sHashedNodeId = String.valueOf(sNodeId.hashCode());
            tag.setAttr("id", sHashedNodeId);
            
            try {
                // getBranchForList returns null when its query throws, and an empty branch is then
                // used instead.
                m_Branch = getBranchForList(query.getQueryId(), sHashedNodeId);
            }
            catch(Throwable e) {
                System.out.println("get branch for list error: " + e);
            }
            if(null == m_Branch) {
                m_Branch = new DefaultMutableTreeNode(tag, true);
            }
            // m_QueryStatus holds the highest-ranked device status found in the query result, or 0
            // when the query failed or had no devices.
            status = m_QueryStatus;

            tag.setAttr("mx_status_value", "" + status);
            
            String queryGUIDStr = query.getObjectID().getGUID().toString();
            tagURL = m_monitorCommon.createQueryURLMxTag(queryDispName, queryIdStr, queryType, memDefaultView, m_userName, queryGUIDStr);
            tag.setAttr("mx_list_drilldown", tagURL);
            tag.setAttr("mx_status_drilldown", "true");
            // is_branch keeps an empty list expandable in the page.
            if (m_Branch.getChildCount() == 0)
            {
                // Set this attribute so that the tree returns an open link when
                // the tree for the list is later requested.
                tag.setAttr("is_branch", "true");
            }
            // The tag replaces the user object of the sorted query result root, so that root
            // becomes the list's own node and its children stay as the result devices.
            m_Branch.setUserObject(tag);
            m_Parent.add(m_Branch);
            newNode = m_Branch;
        }
        else if (member.getObjectType().equalsIgnoreCase("NODE"))
        {
            // The device's contained devices come from getBranchForNode. If it throws or returns
            // null, the device becomes a leaf that cannot take children.
            node = (MxNode) m_collUIUtil.getMemberObject(member.getMemberObjectID());
            int devKey = node.getDeviceKey();
            tag = new MxDefaultTag(node.getNetworkName());
            tag.setAttr("collectionObject", member);
            tag.setAttr("mx_type", node.getDeviceType());

            NodeTypeMapper typeMapper = NodeTypeMapper.getDefaultMapper();
            String szLocalizedType = typeMapper.getLocalizedDisplayString(
                node.getDeviceType(), m_LoginBean.getLocale());
            if(null == szLocalizedType) {
                szLocalizedType = "";
            }
            tag.setAttr("mx_type_localized", szLocalizedType);

            tag.setAttr("mx_name", node.getGUID().toString());
            tag.setAttr("mx_default_drilldown_view", member.getDefaultView());
            
            MxTag parentTag = null;
            Object oParentUserObject = null;
            String sParentId = "";
            String sNodeId = "";
            
            oParentUserObject = m_Parent.getUserObject();
            if((m_Parent != null) && (oParentUserObject instanceof MxTag)) {
                parentTag = (MxTag)m_Parent.getUserObject();
                if(parentTag != null) {
                    sParentId = parentTag.getAttr("id");
                    if(sParentId != null) {
                        sNodeId = sParentId + node.getGUID().toString();
                    }
                }
            }
            
            if(sNodeId.equals("")) {
                sNodeId = node.getGUID().toString();
            }
            
            // hash the node ID
            sHashedNodeId = String.valueOf(sNodeId.hashCode());
            tag.setAttr("id", sHashedNodeId);

            tag.setAttr("mx_system_drilldown", "true");
            tag.setAttr("mx_status_drilldown", "true");
            
            try {
                m_Branch = getBranchForNode(sHashedNodeId, node, devKey);
            }
            catch(Throwable e) {
                m_Branch = new DefaultMutableTreeNode(tag, false);
            }
            if(null == m_Branch) {
                m_Branch = new DefaultMutableTreeNode(tag, false);            
            }
            
            // getNodeStatus returns -1 when the status client fails, and then mx_status_value is
            // left unset.
            status = getNodeStatus(node);
            if(status != -1) {
                tag.setAttr("mx_status_value", "" + status);
            }
            
            DeviceStatusType devStatusType = node.getOverallStatus();
            int deviceStatus = devStatusType.getStatusValue();
            // Set the device status value
            tag.setAttr("mx_device_status_value", "" + deviceStatus);
            
            // The member's tag replaces the tag that getBranchForNode gave the container tree
            // root. The children keep the ids already derived from that earlier root tag.
            m_Branch.setUserObject(tag);
            m_Parent.add(m_Branch);
            newNode = m_Branch;
        }
        
        // During a refresh, nodes go into the fresh maps and only unseen ids into the new-node
        // set; during initTree they go into the main maps.
        if(m_FreshTree != null) {
            m_freshNodeForNodeName.put(sHashedNodeId, newNode);
            m_freshNodeList.add(sHashedNodeId);
            m_freshTagForNodeId.put(sHashedNodeId, tag);
            if(node != null) {
                // Only devices carry container children here; query result devices were already
                // recorded by setBranchNodeChildTags. Container children are queued as new only
                // when their device is new, since an existing device's subtree already shows them.
                addContainerNodesToFreshMaps((DefaultMutableTreeNode)newNode, !m_nodeList.contains(sHashedNodeId));
            }
            if(!m_nodeList.contains(sHashedNodeId)) {
                m_newNodeList.add(newNode);
                m_newNodeMap.put(sHashedNodeId, newNode);
                m_tagForNodeId.put(sHashedNodeId, tag);
            }
        }
        else {
            // The tag map is filled for collections, lists and devices, but not for container or
            // query children, so only these tags are compared for status changes.
            m_nodeForNodeName.put(sHashedNodeId, newNode);
            m_nodeList.add(sHashedNodeId);
            m_tagForNodeId.put(sHashedNodeId, tag);
        }

        // Raises the status of the enclosing collections; a collection member passes -1 and
        // changes nothing.
        updateStatusTags(treeLevel, status);
        
        return cont;
    }
    
    /**
     * Records the container devices below a device node in the fresh maps during a refresh, and
     * queues them as new when the device itself is new.
     */
    private void addContainerNodesToFreshMaps(DefaultMutableTreeNode deviceNode, boolean bNewDevice)
    {
        // The breadth-first enumeration starts with deviceNode itself, which the caller has
        // already recorded, so that first element is consumed and ignored.
        Enumeration enumr = deviceNode.breadthFirstEnumeration();
        enumr.nextElement();
        while(enumr.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)enumr.nextElement();
            if(child.getUserObject() instanceof MxTag) {
                String childId = ((MxTag)child.getUserObject()).getAttr("id");
                m_freshNodeForNodeName.put(childId, child);
                m_freshNodeList.add(childId);
                // A child id already in the main tree is not queued again, even under a new
                // device.
                if(bNewDevice && !m_nodeList.contains(childId)) {
                    m_newNodeList.add(child);
                    m_newNodeMap.put(childId, child);
                }
            }
        }
    }

    /**
     * Walks up the saved level tags from treeLevel, raising each tag's mx_status_value while
     * compareSIMStatus ranks the new status higher, until a level has no saved tag.
     */
    private void updateStatusTags(int treeLevel, int status)
    {
        // Unknown (-1) and zero statuses never propagate. Example: a device at level 4 with status
        // 5 reads the tag saved at level 4 by its collection and replaces "0" if 5 ranks higher,
        // then tries level 3.
        if (status <= 0)
        {
            return;
        }

        MxTag statusTag = getStatusLevelTag(treeLevel);
        if (statusTag != null)
        {
            int stat = -1;
            if (statusTag.getAttr("mx_status_value") != null) {
                stat = Integer.parseInt(statusTag.getAttr("mx_status_value"));
            }
            // A tag that lacks mx_status_value is compared as -1.
            if (MxStatusMapping.compareSIMStatus(status,stat) == 1) {
                statusTag.setAttr("mx_status_value", "" + status);
            }
            // The recursion goes on even when this tag kept its own higher value, so ancestors
            // still receive the new status.
            updateStatusTags(treeLevel-1, status);
        }
    }

    /**
     * Assumes members arrive with each parent before its children, and with a child level exactly
     * one above its parent's. Going deeper makes the last added node the parent; going shallower
     * climbs one parent per level.
     */
    private void setBranchPointers(int treeLevel)
    {
        if (treeLevel > m_CurrentLevel)
        {
            // A null parent means the walk has just started, so the root is chosen: the fresh root
            // during a refresh, otherwise the main root.
            if (m_Parent == null) {
                if(m_FreshTree != null) {
                    m_Parent = m_FreshTree;
                }
                else {
                    m_Parent = m_Tree;
                }
            }
            else {
                m_Parent = m_Branch;
            }
        }
        else if (treeLevel < m_CurrentLevel)
        {
            // Example: current level 5, next member at level 3, so m_Parent climbs two steps. At
            // the same level, m_Parent stays and the member becomes a sibling.
            for (int i = 0; i < m_CurrentLevel - treeLevel; i++)
            {
                m_Parent = (DefaultMutableTreeNode) m_Parent.getParent();
            }
        }
        m_CurrentLevel = treeLevel;
    }
    
    private void saveStatusLevelTag(int treeLevel, MxTag statusTag)
    {
        // A later collection at the same level overwrites the entry, so the map holds the most
        // recent collection at each child level.
        m_StatusLevels.put(String.valueOf(treeLevel), statusTag);
    }
    
    private MxTag getStatusLevelTag(int treeLevel)
    {
        MxTag tag = null;
        
        // A failed lookup or cast yields null, which ends the upward status walk.
        try {
            tag = (MxTag) m_StatusLevels.get(String.valueOf(treeLevel));
        }
        catch (Throwable t) {}
        
        return tag;
    }

    /**
     * Resets the main tree, parent pointer and main id maps, fills them through buildTree, and
     * only then wraps the root in a DefaultTreeModel.
     */
    public void initTree(MxLoginBean loginBean)
    {
        init(loginBean);

        m_CurrentLevel = 0;
        m_Tree = new DefaultMutableTreeNode("root", true);
        m_TreeModel = null;
        m_Parent = null;
        m_nodeForNodeName = new HashMap();
        m_nodeList = new ArrayList();
        m_tagForNodeId = new HashMap();
        
        // m_TreeModel is null while the tree is being built.
        buildTree(loginBean);
        m_TreeModel = new DefaultTreeModel(m_Tree);
    }

    /**
     * Builds the collection tree.  This method assumes that the m_Tree
     * data member has been initialized already.
     */
    public void buildTree(MxLoginBean loginBean)
    {
        if(m_ObjectID == null)
        {
            // Enumerate through collections
            m_CurrentLevel = 0;
            m_Parent = null;
            m_CollectionEnumerator = new MxCollectionEnumerator(m_LoginBean, MxCollectionConstants_t.SYSLISTS_COLLECTION);
            m_CollectionEnumerator.enumerate(this);
        }
        else
        {
            String collectionName = null;
            m_CurrentLevel = 0;
            m_Parent = null;
            
            try {
                // The enumerator is addressed by display name, so the collection is looked up
                // first; if that fails nothing is enumerated and the status levels are not reset.
                collectionName = m_CollectionClient.getCollection(m_ObjectID).getDisplayName(m_LoginBean.getLocale());
            }
            catch (Throwable e) {
                System.out.println("buildTree() - " + e);
                return;
            }

            m_CollectionEnumerator = new MxCollectionEnumerator(m_LoginBean, collectionName);
            m_CollectionEnumerator.enumerate(this);
        }
        // Level tags belong to a single walk and are dropped so that stale tags cannot receive
        // status from the next walk.
        m_StatusLevels = new HashMap();
    }
    
    /**
     * Returns -1 when the status client throws for any reason.
     */
    private int getNodeStatus(MxNode node) {
        int status = -1;
        try {
            status = m_StatusClient.getStatusValueForGuidString(node.getObjectID().toString());
        }
        catch(Throwable e) {
        }
        return status;
    }
    
    /**
     * Collects the labels of devices below a node whose device status equals szStatusValue and
     * saves a dynamic device query matching those names. It returns the saved query, or null if
     * saving fails.
     */
    public Query buildQueryForContainerByStatus(String szNodeId, String szStatusValue)
    {
        int iQueryId = -1;
        Query returnQuery = null;

        List containedDeviceList = new ArrayList();
        // A node id missing from the main map leaves the list empty, and the query is still built
        // with no name values.
        getContainedDeviceListByStatus(szNodeId, szStatusValue, containedDeviceList);
        try {
            CriteriaDataObjectFactory critFactory = m_QueryClient.getCriteriaFactory();
            Query newQuery = new Query("Dynamic", QueryType.DEVICE.toString());
            newQuery.setDynamic(true);
            Iterator critIter = containedDeviceList.iterator();
            String sCriteria = "CriteriaByName";
            // The "CriteriaByName" criteria object from the factory is cleared before use, so the
            // query holds only the collected names.
            CriteriaDataObject oCriteria = critFactory.getObjectFromCoalesced(sCriteria);
            oCriteria.clearCriteriaDataValueList();
                
            while(critIter.hasNext()) {
                oCriteria.addCriteriaValue((critIter.next()).toString());
            }

            newQuery.addCriteriaObject(oCriteria, m_LoginBean.getLocale());
            try {
                // An InvalidQueryException returns null at once; any other failure is only logged,
                // and returnQuery stays null.
                iQueryId = m_QueryClient.addQuery(newQuery, m_LoginBean.getLocale());
            }
            catch(InvalidQueryException e) {
                System.out.println("could not save query for drilldown: " + e);
                return null;
            }
            returnQuery = m_QueryClient.getQuery(iQueryId);
        }
        catch(Throwable e) {
            System.out.println("build query for container error: " + e);
        }
        
        return returnQuery;
    }
    
    /**
     * Recursively adds to deviceList the label of every device node, below and including szNodeId,
     * whose mx_device_status_value equals szStatusValue. Collection and list nodes are passed
     * through but not added.
     */
    public void getContainedDeviceListByStatus(String szNodeId, 
                                               String szStatusValue,
                                               List deviceList)
    {
        // Each child is looked up again by id in m_nodeForNodeName; a child whose id is not in the
        // main map ends its own branch of the recursion.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_nodeForNodeName.get(szNodeId);
        if(node == null) {
            return;
        }
        Object oUserObject = node.getUserObject();
        MxTag tag = null;
        if(oUserObject != null && oUserObject instanceof MxTag) {
            tag = (MxTag)oUserObject;
            String szDeviceStatusValue = tag.getAttr("mx_device_status_value");
            String szType = tag.getAttr("mx_type");

            // Branches and leaves apply the same match test; the only difference is that a branch
            // also recurses into its children.
            if(node.getChildCount() > 0) {
                if(szDeviceStatusValue != null && szType != null &&
                   szDeviceStatusValue.equals(szStatusValue) && 
                   !szType.equals("collection") && 
                   !szType.equals("list")) 
                {
                    deviceList.add(tag.getAttr("label"));
                }
                for(int i=0; i<node.getChildCount(); i++) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
                    String childId = MxTreeUtil.getNodeIdForNode(childNode);
                    getContainedDeviceListByStatus(childId, szStatusValue, deviceList);
                }
            }
            else {
                if(szDeviceStatusValue != null && szType != null &&
                   szDeviceStatusValue.equals(szStatusValue) && 
                   !szType.equals("collection") && 
                   !szType.equals("list")) 
                {
                    deviceList.add(tag.getAttr("label"));
                }
            }
        }
        else {
            if(node.getChildCount() > 0) {
                for(int i=0; i<node.getChildCount(); i++) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
                    String childId = MxTreeUtil.getNodeIdForNode(childNode);
                    getContainedDeviceListByStatus(childId, szStatusValue, deviceList);
                }
            }
        }
    }

    /**
     * Runs the query as a tree, turns its result devices into tags and ids, sorts the tree by
     * locale, and returns the sorted root. Returns null if any step throws.
     */
    public DefaultMutableTreeNode getBranchForList(int iQueryId, String sParentId)
        throws Throwable
    {
        TreeNode queryRoot = null;
        TreeNode sortedQueryRoot = null;

        // Reset before the run, so a failed or empty query reports status 0.
        m_QueryStatus = 0;
        try
        {
            boolean bUpdate = false;
            // The presence of the fresh tree tells setBranchNodeChildTags to record devices into
            // the fresh and new-node maps instead of the main maps.
            if(m_FreshTree != null) {
                bUpdate = true;
            }
            queryRoot = m_QueryClient.runQueryWithTreeResults(iQueryId);
            setTreeNodeTags(queryRoot, sParentId, bUpdate);
            sortedQueryRoot = MxTreeUtil.sortTree(queryRoot, m_LoginBean.getLocale());
        }
        catch (Throwable qErr)
        {
            System.out.println("getBranch error: " + qErr);
        }
        return (DefaultMutableTreeNode) sortedQueryRoot;
    }
       
    /**
     * Returns a copy of the container tree below the device with the given key, with each node's
     * Integer device key replaced by a device tag. Returns null for a null device, a key not above
     * 0, or no container tree.
     */
    public DefaultMutableTreeNode getBranchForNode
        (
            String nodeId,
            MxNode devNode, 
            int devKey
        ) 
        throws Throwable
    {
        if((devNode != null) && (devKey > 0)) {
            DefaultMutableTreeNode returnNode = null;
            try {
                DefaultMutableTreeNode treeNode = m_NodeAssocClient.getContainerDeviceTree(devKey);
                
                if(null != treeNode) {
                    // The user objects are rewritten on this copy, built with clone and
                    // MxTreeUtil.cloneTree, rather than on the tree the client returned.
                    returnNode = (DefaultMutableTreeNode)treeNode.clone();
                    MxTreeUtil.cloneTree(treeNode, returnNode);
                
                    MxNode tmpDev  = null;
                    // Breadth-first order tags each parent before its children, so a child can
                    // read its parent's new id.
                    Enumeration enumr = returnNode.breadthFirstEnumeration();
                    
                    while(enumr.hasMoreElements()) {
                        DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)enumr.nextElement();
                        try {
                            // A node whose lookup or tagging fails keeps its Integer user object;
                            // its children then fall back to the device-id prefix.
                            tmpDev = m_NodeClient.getNodeByKey(((Integer)tmpNode.getUserObject()).intValue(), false);
                            MxTag tag = new MxDefaultTag(tmpDev.getNetworkName());
                            tag.setAttr("mx_name", tmpDev.getGUID().toString());
                            tag.setAttr("mx_type", tmpDev.getDeviceType());
                            tag.setAttr("mx_system_drilldown", "true");
                            tag.setAttr("mx_status_drilldown", "true");
                            tag.setAttr("mx_status_value", "" + getNodeStatus(tmpDev));
                            
                            NodeTypeMapper typeMapper = NodeTypeMapper.getDefaultMapper();
                            String szLocalizedType = typeMapper.getLocalizedDisplayString(
                                tmpDev.getDeviceType(), m_LoginBean.getLocale());
                            if(null == szLocalizedType) {
                                szLocalizedType = "";
                            }
                            tag.setAttr("mx_type_localized", szLocalizedType);
                    
                            DeviceStatusType devStatusType = tmpDev.getOverallStatus();
                            int deviceStatus = devStatusType.getStatusValue();
                            // Set the device status value
                            tag.setAttr("mx_device_status_value", "" + deviceStatus);
                            MxTag parentTag = null;
                            DefaultMutableTreeNode oParentNode = (DefaultMutableTreeNode)tmpNode.getParent();
                            Object oParentUserObject = null;
                            if(oParentNode != null) {
                                oParentUserObject = oParentNode.getUserObject();
                            }
                            String sParentId = "";
                            String sNodeId = "";
                            String sHashedNodeId = "";
                            
                            // Below a tagged parent, the unhashed id is the parent's id plus the
                            // GUID. The copied root, or a child of an untagged node, uses the
                            // caller's hashed id plus the GUID.
                            if((oParentNode != null) && (oParentUserObject instanceof MxTag)) {
                                parentTag = (MxTag)oParentNode.getUserObject();
                                if(parentTag != null) {
                                    sParentId = parentTag.getAttr("id");
                                    if(sParentId != null) {
                                        sNodeId = sNodeId + sParentId + tmpDev.getGUID().toString();
                                    }
                                }
                            }
                            else {
                                sNodeId = nodeId + tmpDev.getGUID().toString();
                            }
                            
                            if(sNodeId.equals("")) {
                                sNodeId = tmpDev.getGUID().toString();
                            }
            
                            // hash the node ID
                            sHashedNodeId = String.valueOf(sNodeId.hashCode());
                            tag.setAttr("id", sHashedNodeId);

                            tmpNode.setUserObject(tag);
                        }
                        catch(Exception e) {
                            System.out.println("get tree for node error in enumeration");
                        }
                    }
                }
                else {
                    return null;
                }

            }
            catch(Throwable e) {
                System.out.println("load branch for node error: " + e);
            }
            // A failure after the copy was made returns the partly tagged copy instead of null.
            return returnNode;
        }
        return null;
    }

    /**
     * Only the root's children get the query's id as their prefix; the root itself is left for the
     * caller to tag.
     */
    private void setTreeNodeTags(TreeNode root, String sParentId, boolean bUpdate)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;

        for (int i = 0; i < node.getChildCount(); i++)
        {
            setBranchNodeChildTags(node.getChildAt(i), sParentId, bUpdate);
        }
    }

    /**
     * Replaces each TreeViewDeviceObject in the subtree with a device tag and an id, raises
     * m_QueryStatus, and records the node in the main or fresh maps. Nodes whose user object is
     * something else are left untouched, but their children are still visited.
     */
    private void setBranchNodeChildTags(TreeNode node, String sParentCollectionId, boolean bUpdate)
    {
        Object oNodeUserObject = ((DefaultMutableTreeNode) node).getUserObject();
        String sParentId = "";
        // hash id values
        String sTagId = "";
        String hashedTagId = "";
        TreeNode oParentNode = null;
        Object oParentNodeUserObject = null;

        if (oNodeUserObject instanceof TreeViewDeviceObject)
        {
            TreeViewDeviceObject treeDevComp = (TreeViewDeviceObject) oNodeUserObject;
            
            MxDefaultTag tag = new MxDefaultTag(treeDevComp.getObjectName());
            tag.setAttr("mx_name", treeDevComp.getObjectID().getGUID().toString());
            tag.setAttr("mx_type", treeDevComp.getDeviceType());
            tag.setAttr("mx_system_drilldown", "true");
            tag.setAttr("mx_status_drilldown", "true");
            tag.setAttr("mx_status_value", "" + treeDevComp.getOverallStatus());
            tag.setAttr("mx_device_status_value", "" + treeDevComp.getObjectStatus());

            NodeTypeMapper typeMapper = NodeTypeMapper.getDefaultMapper();
            String szLocalizedType = typeMapper.getLocalizedDisplayString(
                treeDevComp.getDeviceType(), m_LoginBean.getLocale());
            if(null == szLocalizedType) {
                szLocalizedType = "";
            }
            tag.setAttr("mx_type_localized", szLocalizedType);
 
            // m_QueryStatus ends as the overall status that compareSIMStatus ranks highest among
            // the result devices, starting from 0.
            if (MxStatusMapping.compareSIMStatus(treeDevComp.getOverallStatus(),
                                                 m_QueryStatus) == 1)
            {
                m_QueryStatus = treeDevComp.getOverallStatus();
            }
            
            // The parent's user object is read as an MxTag. This works for deeper nodes because a
            // parent is converted before its children are visited.
            oParentNode = node.getParent();
            oParentNodeUserObject = ((DefaultMutableTreeNode) oParentNode).getUserObject();
            
            if(oParentNodeUserObject != null) {
                sParentId = ((MxTag) oParentNodeUserObject).getAttr("id");
            }
            
            // With a parent id, the unhashed id is the query id (top level only, "" deeper), the
            // parent id and the GUID; with no parent id it is the GUID alone.
            if(sParentId != null) {
                sTagId = sParentCollectionId + sParentId + tag.getAttr("mx_name");
            }
            else {
                sTagId = tag.getAttr("mx_name");
            }
            
            // hash the ID
            hashedTagId = String.valueOf(sTagId.hashCode());
            tag.setAttr("id", hashedTagId);
            
            // The same new-node rule as in processCollectionMember: a refreshed device is new only
            // if its id is not in the main list.
            if(bUpdate) {
                m_freshNodeForNodeName.put(hashedTagId, node);
                m_freshNodeList.add(hashedTagId);
                if(!m_nodeList.contains(hashedTagId)) {
                    m_newNodeList.add(node);
                    m_newNodeMap.put(hashedTagId, node);
                }
            }
            else {
                m_nodeForNodeName.put(hashedTagId, node);
                m_nodeList.add(hashedTagId);
            }
            tag.setAttr(TAG_TREEVIEW_ID, treeDevComp);
            ((DefaultMutableTreeNode) node).setUserObject(tag);
        }

        if (node.getChildCount() > 0)
        {
            for (int i = 0; i < node.getChildCount(); i++)
            {
                // Descendants get an empty prefix, so only the first level carries the query id
                // directly; deeper ids inherit it through their parent's id.
                setBranchNodeChildTags(node.getChildAt(i), "", bUpdate);
            }
        }
    }

    /**
     * Adds a leaf for each node the group client returns for the query id under m_Branch, and
     * returns the status that compareSIMStatus ranks highest among them. Returns -1 if there are
     * no nodes or the lookup fails.
     */
    private int addQueryNodes(MxObjectID queryID)
    {
        int ourStatus = -1;
        int thisStatus = -1;
        Set nodes = null;
        try
        {
            nodes = m_GroupClient.getNodes(queryID);
            if (nodes == null)
            {
                return ourStatus;
            }
        }
        catch (Throwable qErr)
        {
            return ourStatus;
        }
        
        Iterator iter = nodes.iterator();
        while (iter.hasNext())
        {
            MxTag tag = null;
            MxNode node = (MxNode) iter.next();
            
            thisStatus = getNodeStatus(node);
            // The first node's status is taken as it is, even -1; later ones replace it only when
            // they rank higher.
            if (ourStatus == -1)
            {
                ourStatus = thisStatus;
            }
            else if (MxStatusMapping.compareSIMStatus(thisStatus,ourStatus) == 1)
            {
                ourStatus = thisStatus;
            }
            tag = new MxDefaultTag(node.getNetworkName());
            
            MxCollectionMember member = new MxCollectionMember();
            member.setMemberObjectID(node.getObjectID());
            member.setObjectType("NODE");
            
            tag.setAttr("collectionObject", member);
            tag.setAttr("mx_type", node.getDeviceType());
            
            NodeTypeMapper typeMapper = NodeTypeMapper.getDefaultMapper();
            String szLocalizedType = typeMapper.getLocalizedDisplayString(
                node.getDeviceType(), m_LoginBean.getLocale());
            if(null == szLocalizedType) {
                szLocalizedType = "";
            }
            tag.setAttr("mx_type_localized", szLocalizedType);

            tag.setAttr("mx_name", node.getGUID().toString());
            tag.setAttr("mx_system_drilldown", "true");
            tag.setAttr("mx_status_drilldown", "true");
            if (thisStatus != -1)
            {
                tag.setAttr("mx_status_value", "" + thisStatus);
            }
            MutableTreeNode newNode = new DefaultMutableTreeNode(tag, false);
            // Each node gets a synthetic NODE collection member so its tag has the same
            // collectionObject attribute as enumerated devices.
            m_Branch.add(newNode);
        }
        return ourStatus;
    }
    
    /**
     * Only the fresh tree, its model and two of the fresh maps are cleared. The new, deleted and
     * status-update sets stay for the get methods, and the null m_FreshTree sends later
     * enumerations back to the main tree.
     */
    public void clearUpdateData() {
        m_FreshTree = null;
        m_FreshTreeModel = null;
        m_freshNodeForNodeName = null;
        m_freshNodeList = null;
    }
    
    /**
     * Rebuilds the tree from the enumerator into a fresh root, diffs it against the main tree,
     * applies deletions and additions to the main tree, and keeps the diff for the get methods. A
     * failure is logged, and the fresh data is cleared.
     */
    public void updateTreeView(JspWriter out)
        throws Throwable
    {
        // Setting the fresh root before buildTree is what routes the enumeration into the fresh
        // maps.
        m_FreshTree = new DefaultMutableTreeNode("root", true);
        m_FreshTreeModel = new DefaultTreeModel(m_FreshTree);
        m_deviceStatusUpdateMap = new HashMap();
        m_overallStatusUpdateMap = new HashMap();
        m_newNodeMap = new HashMap();
        m_newNodeList = new ArrayList();
        m_deletedNodeMap = new HashMap();
        
        m_freshNodeForNodeName = new HashMap();
        m_freshNodeList = new ArrayList();
        m_freshTagForNodeId = new HashMap();

        try {
            // needs to build fresh tree
            buildTree(m_LoginBean);
            // get list of status updates from last view
            compareForStatusChanges();
            // Deletions are applied before additions, so a node removed and re-added under the
            // same id is not removed right after it is added.
            compareForDeletedNodes();
            // New nodes are sorted by depth, then by parent name, then by name before being
            // merged, so that nodes can be matched with their parents when they are added.
            MxTreeUtil.sortNodeListByDepth(m_newNodeList, m_LoginBean.getLocale());
            MxTreeUtil.sortNodeListByParentName(m_newNodeList, m_LoginBean.getLocale());
            MxTreeUtil.sortNodeListByName(m_newNodeList, m_LoginBean.getLocale());
            // addNewNodesToTree looks parents up in m_TreeModel, so initTree must have run first.
            addNewNodesToTree();
            // Also called in the catch block, so a failed refresh does not leave m_FreshTree set
            // and route the next initTree walk into the fresh maps.
            clearUpdateData();
        }
        catch(Throwable e) {
            clearUpdateData();
            System.out.println("treeDataModel update error: " + e);
        }
    }
    
    /**
     * For each tag shown before, compares device and overall status with the fresh tag of the same
     * id. Differences are recorded as icons and written back into the shown tag; ids missing from
     * the fresh tree are skipped.
     */
    protected void compareForStatusChanges()
    {
        Iterator iter = m_tagForNodeId.keySet().iterator();
        while(iter.hasNext()) {
            String nodeId = iter.next().toString();
            String sDeviceStatus = null;
            String sFreshDeviceStatus = null;
            String sOverallStatus = null;
            String sFreshOverallStatus = null;
            MxTag tag = (MxTag)m_tagForNodeId.get(nodeId);
            sDeviceStatus = tag.getAttr("mx_device_status_value");
            sOverallStatus = tag.getAttr("mx_status_value");
            Object freshObj = m_freshTagForNodeId.get(nodeId);
            MxTag freshTag = null;

            if(null != freshObj && freshObj instanceof MxTag) {
                freshTag = (MxTag)freshObj;
                sFreshDeviceStatus = freshTag.getAttr("mx_device_status_value");
                sFreshOverallStatus = freshTag.getAttr("mx_status_value");
            }
            
            // Check the last saved off device status against the current
            // device status.  If they differ, then a status icon update is
            // needed.
            if(null != sDeviceStatus && 
               null != sFreshDeviceStatus &&
               !sDeviceStatus.equals(sFreshDeviceStatus))
            {
                // Status strings are compared as text, and only a differing value is parsed, so a
                // non-numeric value throws here and aborts the refresh.
                int iFreshDeviceStatus = Integer.parseInt(sFreshDeviceStatus);
                String freshStatusImg = "";
                if (iFreshDeviceStatus == 0)
                {
                    // the device has no status value, hide the icon
                    freshStatusImg = MxStatusIcon.NONE.getIcon();
                }
                else
                {
                    // the device has a status value, set the icon for display
                    freshStatusImg = MxStatusIcon.mapFromNodeStatus(iFreshDeviceStatus).getIcon();
                }
                m_deviceStatusUpdateMap.put(nodeId, freshStatusImg);
                tag.setAttr("mx_device_status_value", sFreshDeviceStatus);
            }

            // Check the overall status against the last checked overall
            // status.  If they differ, then an update for the overall status
            // is required.
            if(null != sOverallStatus &&
               null != sFreshOverallStatus &&
               !sOverallStatus.equals(sFreshOverallStatus))
            {
                // An overall status of 0 maps to the transparent icon rather than NONE, so
                // getStatusUpdateList does not send it as hidden.
                int iFreshOverallStatus = Integer.parseInt(sFreshOverallStatus);
                String freshStatusImg = "";
                
                if(iFreshOverallStatus == 0) {
                    // the device has no status value, hide the icon
                    freshStatusImg = MxStatusIcon.TRANSPARENT.getIcon();
                }
                else {
                    // the device has a status value, set the icon for display
                    freshStatusImg = MxStatusIcon.mapFromNodeStatus(iFreshOverallStatus).getIcon();
                }
                m_overallStatusUpdateMap.put(nodeId, freshStatusImg);
                tag.setAttr("mx_status_value", sFreshOverallStatus);
            }
        }
    }
    
    /**
     * Removes from the main tree every node whose id is absent from the fresh tree. For each one
     * it records the parent id, clears its selection and expansion, and drops it from the id list
     * and map.
     */
    protected void compareForDeletedNodes()
    {
        // loop through current list / nodes checking for missing nodes in
        // the fresh list.
        Iterator iter = m_nodeForNodeName.keySet().iterator();
        Object obj = null;
        String nodeId = "";
        Object oNodeObj = null;
        TreePath nodePath = null;
        List nodesToRemove = new ArrayList();
        
        while(iter.hasNext()) {
            obj = iter.next();
            nodeId = obj.toString();
            oNodeObj = m_freshNodeForNodeName.get(nodeId);
            if(oNodeObj == null) {
                // node has been deleted
                TreeNode node = (TreeNode)m_nodeForNodeName.get(nodeId);
                // The parent id is taken before removeFromParent detaches the node.
                TreeNode parentNode = node.getParent();
                String parentId = "";
                if(parentNode != null) {
                    parentId = MxTreeUtil.getNodeIdForNode(parentNode);
                }
                m_deletedNodeMap.put(nodeId, parentId);
                
                // remove any residual selection of the node
                nodePath = new TreePath(((DefaultMutableTreeNode)node).getPath());
                m_selectionModel.removeSelectionPath(nodePath);
                
                // remove any residual expansion state
                m_expansionModel.setExpanded(nodeId, false);
                
                // now remove node from tree.
                ((DefaultMutableTreeNode)node).removeFromParent();
                // Ids are collected and removed from m_nodeForNodeName after the loop, because
                // removing them while iterating its keySet would throw
                // ConcurrentModificationException.
                nodesToRemove.add(nodeId);
                m_nodeList.remove(nodeId);
            }
        }
        
        iter = nodesToRemove.iterator();
        while(iter.hasNext()) {
            nodeId = iter.next().toString();
            m_nodeForNodeName.remove(nodeId);
        }
    }
    
    /**
     * Adds a shallow clone (DefaultMutableTreeNode.clone has no parent or children) of each new
     * fresh node to the main tree, under the root or under the main node with the parent's id. It
     * registers the clone and replaces m_newNodeList with the clones.
     */
    protected void addNewNodesToTree() 
    {
        Iterator iter = m_newNodeList.iterator();
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode clone = null;
        DefaultMutableTreeNode parentNode = null;
        DefaultMutableTreeNode parentInTree = null;
        MxTag tag = null;
        MxTag parentTag = null;
        String nodeId = "";
        String parentId = "";
        Object oParentObj = null;
        List newNodeListForTree = new ArrayList();
        
        while(iter.hasNext()) {
            node = (DefaultMutableTreeNode)iter.next();
            // The clone shares the tag with the fresh node but has no children, so descendants are
            // added only through their own entries in the new-node list.
            clone = (DefaultMutableTreeNode)node.clone();
            parentNode = (DefaultMutableTreeNode)node.getParent();
            tag = (MxTag)node.getUserObject();
            nodeId = tag.getAttr("id");
            
            // A fresh node whose parent is the fresh root goes straight under the main root.
            if(parentNode.isRoot()) {
                m_Tree.add(clone);
            }
            else {
                if(parentNode != null) {
                    oParentObj = parentNode.getUserObject();
                    if(oParentObj != null && oParentObj instanceof MxTag) {
                        parentTag = (MxTag)parentNode.getUserObject();
                        parentId = parentTag.getAttr("id");
                    }
                    // The parent is found by id in the main model; it may be an existing node or a
                    // clone added earlier in this loop.
                    parentInTree = (DefaultMutableTreeNode)MxTreeUtil.getNodeFromId(m_TreeModel, parentId);
                    parentInTree.add(clone);
                }
            }
            
            m_nodeForNodeName.put(nodeId, clone);
            m_nodeList.add(nodeId);
            newNodeListForTree.add(clone);
        }
        // From here on m_newNodeList holds nodes of m_Tree, while m_newNodeMap still points at the
        // fresh-tree nodes used by getNewNodes.
        m_newNodeList = new ArrayList(newNodeListForTree);
    }
    
    /**
     * Returns the GUID string stored as mx_name, or "" when the node has no user object. A user
     * object that is not an MxTag throws ClassCastException.
     */
    protected String getNodeNameForNode(TreeNode node)
    {
        MxTag tag = (MxTag)((DefaultMutableTreeNode)node).getUserObject();
        if(tag != null) {
            return tag.getAttr("mx_name");
        }
        else return "";
    }
}
