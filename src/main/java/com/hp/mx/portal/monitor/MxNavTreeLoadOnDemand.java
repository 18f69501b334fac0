/*
 * Builds the subtree that a navigation tree shows when one of its nodes is expanded on demand.
 * getChildTreeForTreeNode reads the collection member attached to the expanded node's tag. For a
 * query member it runs the query and converts the result tree in place; for a node member it
 * fetches the node's container device tree and converts that. Each converted node gets an MxTag
 * holding a new "NODE" collection member, so it can be expanded by a later call. The display flag
 * is stored in a field by each expansion call and read while rendering, and the finished tree is
 * sorted for the login locale.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.NodeAssociationsClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeLoadOnDemandHandler;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Defines the <code>MxNavTreeLoadOnDemand</code> class.
 * 
 * @see com.hp.mx.html.tree.MxTreeLoadOnDemandHandler
 * 
 */

public class
MxNavTreeLoadOnDemand implements MxTreeLoadOnDemandHandler,
				   MxCollectionConstants_t //inside, the constants of MX collection type are defined
{
    private static final DebugSubsystem     m_debug = new DebugSubsystem (MxNavTreeLoadOnDemand.class);
    private MxLoginBean                     m_loginBean = null;
    private MxQueryClient                   m_queryClient = null;
    private MxNodeClient                    m_nodeClient = null;
    private MxDynamicStatusClient           m_dynamicStatusClient = null;
    private NodeAssociationsClient          m_nodeRelClient = null;
    private MxMonitorCommon                 m_monitorCommon = null;
    /**
     * Overwritten by every call to getChildTreeForTreeNode and read by both render methods, so it
     * holds the flag of the member being expanded right now.
     */
    private int                             m_displayStatusFlag = 0;
    private String                          m_defaultView = null;
   
    /**
     * Allocate and initialize an instance of this class.
     * 
     * @param loginBean MxLoginBean object
     */
    public MxNavTreeLoadOnDemand (MxLoginBean loginBean)
    {
	// The clients are taken from the login bean here, before any expansion, because every load
	// path dereferences them without a null check.
	init(loginBean);
    }
    
    /**
     * Get childTree
     * 
     * @param treeNodeId tree node ID
     * @param treeNode tree node
     * @return DefaultMutableTreeNode - child tree
     */
    public DefaultMutableTreeNode
    getChildTreeForTreeNode (String treeNodeId, DefaultMutableTreeNode treeNode) {
	DefaultMutableTreeNode  loadOnDemandUITree = null;
	// The expanded node's user object must be an MxTag whose "collectionMemberObj" attribute is an
	// MxCollectionMember, or the casts and calls below fail. The render methods attach exactly
	// this so that their output can be expanded in turn.
	MxTag tagObj = (MxTag) treeNode.getUserObject();
	MxCollectionMember collMember = (MxCollectionMember) tagObj.getAttrObject("collectionMemberObj");
	String memObjType = collMember.getObjectType();
	m_displayStatusFlag	= collMember.getDisplayStatusFlag ();
	m_defaultView		= collMember.getDefaultView ();
	// The member's unique path is its parent path plus its own LUID. For example, parent path
	// "/a/b" and LUID 42 give "/a/b/42", which becomes the parent path of the children built
	// below.
	String	memUniquePath = collMember.getFullParentPath()+"/"+collMember.getMemberObjectID().getGUID().getLUID();
	
	if (memObjType.equals("QUERY")) {
	    try{
		DefaultMutableTreeNode  queryRoot = 
		    m_queryClient.runQueryWithTreeResults(collMember.getMemberObjectID().getKey());
		loadOnDemandUITree =  buildQueryLoadOnDemandTree(queryRoot, memUniquePath, 1);
	    }
	    catch(MxException e){
		// The failure is only logged, so loadOnDemandUITree stays null and that null is what gets
		// sorted.
		m_debug.finer("   ------->getChildTreeForTreeNode()for queries returns exception e="+e.getLocalizedMessage());
	    }
	}
	else if(memObjType.equals("NODE")) {
	    try{
		MxNode aNode = m_nodeClient.getNode(collMember.getMemberObjectID(), false);
		// In this tree each user object is an Integer node key, which renderNodeRelationshipsTree
		// casts and replaces with a tag.
		DefaultMutableTreeNode nodeRelTree = m_nodeRelClient.getContainerDeviceTree(aNode.getKey());
		loadOnDemandUITree = buildNodeRelationsipsUITree(nodeRelTree, memUniquePath);
	    }
	    catch(MxException e){
		m_debug.finer("   ------->getChildTreeForTreeNode() for nodes returns exception e="+e.getLocalizedMessage());
	    }
	}
	else {
	    // Member types other than "QUERY" and "NODE" load nothing, and the tree stays null.
	    m_debug.finer ("  in getChildTreeForTreeNode():got non-query object");
	}
	//sort tree before display
	DefaultMutableTreeNode sortedTree = (DefaultMutableTreeNode)
	    MxTreeUtil.sortBranchNodes(loadOnDemandUITree, m_loginBean.getLocale());
	return sortedTree;
    }

    /**
     * Build node relationship tree
     * 
     * @param nodeRelRootTree root tree
     * @param uniqueParentPath uniqueParentPath
     * @return DefaultMutableTreeNode - node relationship tree
     */
    private DefaultMutableTreeNode
    buildNodeRelationsipsUITree(DefaultMutableTreeNode nodeRelRootTree, String uniqueParentPath) {

	int level = 1;
	DefaultMutableTreeNode  nodeUIRoot = nodeRelRootTree;
	m_debug.fine("<@@@@@> start render the container node load on demand tree with number of child="+nodeUIRoot.getChildCount());
	// Children are visited from last to first because a failed render removes that child from its
	// parent. With three children, removing index 2 leaves indices 1 and 0 still valid for the
	// next steps.
	for(int i = nodeUIRoot.getChildCount()-1; i>=0; i--){
	    m_debug.fine("  <!!!> start render the container node load on demand tree child="+i);
	    renderNodeRelationshipsTree((DefaultMutableTreeNode)nodeUIRoot.getChildAt(i), uniqueParentPath, level);
	}
	return nodeUIRoot;
    }

    /**
     * Render node relationship tree
     * @param uiTagTreeNode uiTagTreeNode
     * @param uniqueParentPath uniqueParentPath
     * @param level need to expand level
     * @return void
     */
    private void
    renderNodeRelationshipsTree (DefaultMutableTreeNode uiTagTreeNode, String uniqueParentPath, int level)	{
	String nodeName = null;
	MxObjectID nodeObjID = null;
	int nodeOVStatus =0;
	
	try{
	    Integer nodeKey = (Integer) uiTagTreeNode.getUserObject();
	    MxNode aNode = m_nodeClient.getNodeByKey(nodeKey, false);
	    nodeName = aNode.getNameString();
	    nodeObjID = aNode.getObjectID();
	    // The node branch looks up live status by the GUID string, while the query branch uses the
	    // status already stored in the query result.
	    nodeOVStatus = m_dynamicStatusClient.getStatusValueForGuidString(nodeObjID.getGUID().toString());
	    // The tag gets the parent's path, not the path extended by this node's LUID; only the
	    // children receive the extended path.
	    MxTag tag	= m_monitorCommon.createMxTagForNode (nodeName, nodeObjID,
							       nodeOVStatus, 
							       uniqueParentPath, 
							       m_displayStatusFlag);
	    //for load on demand object, needs to attach the collection member obj. with it
	    MxCollectionMember collMember = new MxCollectionMember ();
	    collMember.setMemberObjectID (aNode.getObjectID());
	    collMember.setObjectType ("NODE");
	    tag.setAttr ("collectionMemberObj", collMember);
	    uiTagTreeNode.setUserObject (tag);
	    m_debug.fine("      <<-->> added node="+aNode.getNameString()+" to treeNode");
	    if (uiTagTreeNode.getChildCount() >0) {
		// level is used only in the log messages.
		level++;
		m_debug.fine("    <====>node="+nodeName+" has "+
				   uiTagTreeNode.getChildCount()+" children"+" level="+level);
		//set new parentPath for children
		String newParentPath = uniqueParentPath+"/"+aNode.getObjectID().getGUID().getLUID();
		// The loop runs backwards so that a child removed by a failed recursive call does not
		// shift the children still to be visited.
		for (int i = uiTagTreeNode.getChildCount()-1; i >= 0; i--) {
		    DefaultMutableTreeNode treeNode =
			(DefaultMutableTreeNode) uiTagTreeNode.getChildAt(i);
		    renderNodeRelationshipsTree (treeNode, newParentPath, level);
		}
	    }
	}
	catch(MxException e){
	    m_debug.finer("   ------->renderNodeRelationshipsTree() returns exception e="+e.getLocalizedMessage());
	    // On any MxException the node is removed from its parent together with its whole subtree.
	    // A failure deep in the tree removes only the failing descendant.
	    uiTagTreeNode.removeFromParent();
	}
    }

    /**
     * Build query tree.
     * 
     * @param nodeRootTree root tree
     * @param uniqueParentPath uniqueParentPath
     * @param displayStatusFlag displayStatusFlag
     * @return DefaultMutableTreeNode - query tree
     */
    private DefaultMutableTreeNode
    buildQueryLoadOnDemandTree(DefaultMutableTreeNode nodeRootTree,
			    String uniqueParentPath, 
			    int displayStatusFlag){
	int status = 0 , level = 1;
	DefaultMutableTreeNode  nodeUIRoot = nodeRootTree;
	m_debug.fine("<@@@@@> start render the query load on demand tree with number of child="+nodeUIRoot.getChildCount());
	// Forward iteration is enough here because the query render never removes nodes.
	for(int i = 0; i<nodeUIRoot.getChildCount(); i++){
	    m_debug.fine("  <!!!> start render the query load on demand tree child="+i);
	    renderQueryLoadOnDemandTree((DefaultMutableTreeNode)nodeUIRoot.getChildAt(i), uniqueParentPath, level);
	}
	return nodeUIRoot;
    }

    /**
     * Render the query load on demand tree
     * 
     * @param uiTagTreeNode uiTagTreeNode
     * @param uniqueParentPath uniqueParentPath
     * @param level level
     * @return void
     */
    private void
    renderQueryLoadOnDemandTree (DefaultMutableTreeNode  uiTagTreeNode, String uniqueParentPath, int level)	{
	MxObjectID nodeObjID = null;
	String nodeName = null;
	int nodeOVStatus =0;
	String uniqueIdStr = null;
	// Query results carry TreeViewDeviceObject user objects. A null user object is left as it is,
	// and uniqueIdStr stays null; that null is then passed to the children as their parent path.
	TreeViewDeviceObject nodeUserObj = (TreeViewDeviceObject) uiTagTreeNode.getUserObject ();
	if ( null != nodeUserObj ) {
	    nodeObjID	=  nodeUserObj.getObjectID();
	    nodeName	=  nodeUserObj.getObjectName();
	    nodeOVStatus =  nodeUserObj.getOverallStatus();
	    // Children are given this node's path extended by its LUID, while this node's own tag uses
	    // uniqueParentPath.
	    uniqueIdStr = uniqueParentPath+"/"+nodeObjID.getGUID().getLUID();
	    MxTag tag	= m_monitorCommon.createMxTagForNode (nodeName, nodeObjID,
							       nodeOVStatus, 
							       uniqueParentPath, 
							       m_displayStatusFlag);
	    //for load on demand object, needs to attach the collection member obj. with it
	    MxCollectionMember collMember = new MxCollectionMember ();
	    collMember.setMemberObjectID (nodeObjID);
	    collMember.setObjectType ("NODE");
	    tag.setAttr ("collectionMemberObj", collMember);
	    uiTagTreeNode.setUserObject (tag);
	    m_debug.fine("      <<-->> query loadondemand, node="+nodeName+" added to treeNode, level="+level);
	}
	
	if (uiTagTreeNode.getChildCount() >0){
	    level++;
	    m_debug.fine("    <====>query loadondemand, node="+nodeName+" has "+
				   uiTagTreeNode.getChildCount()+" children"+" level="+level);
	    // Recursion goes as deep as the result tree, and every level is converted in this single
	    // call rather than loaded later.
	    for(int i=0; i< uiTagTreeNode.getChildCount(); i++)
		renderQueryLoadOnDemandTree((DefaultMutableTreeNode)uiTagTreeNode.getChildAt(i), uniqueIdStr, level);
	}
    }

    /**
     * Initializes the service clients from the login bean.
     * 
     * @param loginBean loginBean
     * @return void
     */
    private void
    init (MxLoginBean loginBean)
    {
        // The bean is stored first because the clients and MxMonitorCommon are all obtained from
        // it.
        m_loginBean             = loginBean;
        m_dynamicStatusClient   = m_loginBean.getDynamicStatusClient();
	m_nodeRelClient         = m_loginBean.getNodeAssociationsClient();
	m_queryClient           = m_loginBean.getQueryClient();
	m_nodeClient            = m_loginBean.getNodeClient();
	m_monitorCommon         = new MxMonitorCommon (m_loginBean);
	
    }
}
