/*
 * Builds a Swing tree model of the collections, queries and nodes found under the
 * systems-and-event-lists collection, with an MxTag on every tree node. buildTreeModel makes a
 * fresh root and passes this object to an MxCollectionEnumerator as its processor, which calls
 * processCollectionMember with a member and its tree level. Each call moves the m_parent/m_branch
 * cursor through setBranchPointers, adds one node, and pushes any positive status up into the tags
 * of enclosing collections, which m_statusLevels keeps per depth. Callers read the finished model
 * and the ids to expand first through the getters after buildTreeModel returns.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.NodeAssociationsClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.core.MxCollectionEnumerator;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MxNavTreeModelGenerator implements MxCollectionEnumerationProcessor, MxCollectionConstants_t {
    private MxLoginBean m_loginBean;
    private DefaultTreeModel m_treeModel;
    /**
     * Root of the tree being built; all nodes from level 2 downward hang below it.
     */
    private DefaultMutableTreeNode m_tree;
    /**
     * Node that new members are added under; null until the first member at level 2 or deeper
     * arrives.
     */
    private DefaultMutableTreeNode m_parent;
    /**
     * Most recently added node, which becomes the parent when the next member is one level deeper.
     */
    private DefaultMutableTreeNode m_branch;
    private MxCollectionClient m_collClient;
    private MxQueryClient m_queryClient;
    private MxNodeClient m_nodeClient;
    private MxDynamicStatusClient m_dynamicStatusClient;
    private NodeAssociationsClient m_nodeRelClient;
    private MxCollectionEnumerator m_collectionEnumerator;
    /**
     * Tag ids of the user's private lists, the shared lists and systems-by-type collections, which
     * the view should open initially.
     */
    private List m_initialExpansionTreeNodes;
    private String m_userSysPrivCollName;
    private String m_userEvPrivCollName;
    /**
     * Maps a tree level, as a decimal string, to the tag of the last collection whose children sit
     * at that level.
     */
    private HashMap m_statusLevels;
    private static final DebugSubsystem m_debug = new DebugSubsystem(MxNavTreeModelGenerator.class);
    private static final int INDENT_START = 2;
    /**
     * Level of the previously processed member, compared against each new level to move m_parent.
     */
    private int m_currentLevel = 0;
    private String m_userName = null;
    private MxMonitorCommon m_monitorCommon = null;
    private MxStatusMapping m_statusMapping = null;

    public MxNavTreeModelGenerator(MxLoginBean bean) {
        init(bean);
    }

    public DefaultTreeModel getTreeModel() {
        return this.m_treeModel;
    }

    public List getInitialExpansionTreeNodes() {
        return this.m_initialExpansionTreeNodes;
    }

    /**
     * Synchronized because the build runs through shared cursor fields (m_parent, m_branch,
     * m_currentLevel) that two concurrent builds would corrupt.
     */
    public synchronized void buildTreeModel() {
        final String METHOD_NAME = "MxNavTreeModelGenerator:buildTreeModel()";
        m_debug.enter(METHOD_NAME);
        this.m_currentLevel = 0;
        this.m_tree = new DefaultMutableTreeNode("root", true);
        this.m_treeModel = null;
        this.m_parent = null;
        // Passing this makes the enumerator call processCollectionMember; the tree is filled
        // entirely through those callbacks before the next line runs.
        this.m_collectionEnumerator = new MxCollectionEnumerator(this.m_loginBean, MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION);
        this.m_collectionEnumerator.enumerate(this);
        // The model is created only after enumeration, so getTreeModel returns null while a build
        // is in progress.
        this.m_treeModel = new DefaultTreeModel(this.m_tree);
        m_debug.exit(METHOD_NAME);
    }

    public boolean processCollectionMember(MxCollectionMember thisCollectionMember, int treeLevel) throws IOException {
        String objType = thisCollectionMember.getObjectType();
        int displayStatus = thisCollectionMember.getDisplayStatusFlag();
        boolean isHiddenMember = thisCollectionMember.getIsHidden();
        String defaultView = thisCollectionMember.getDefaultView();
        // The tag id is the object type plus the hash of the member's full path and LUID, so the
        // same object in two collections gets two ids; a COLLECTION whose path hashes to 987 gets
        // "COLLECTION-987".
        String uniquePath = thisCollectionMember.getFullParentPath() + "/" + thisCollectionMember.getMemberObjectID().getGUID().getLUID();
        int hashedUniquePath = uniquePath.hashCode();
        MxObjectID memberObjectID = thisCollectionMember.getMemberObjectID();
        String aGUIDString = memberObjectID.getGUID().toString();
        String objID = objType + "-" + hashedUniquePath;
        String url = null;
        int status = 0;
        // Members at levels 0 and 1 add no node and no status, so the first visible nodes sit
        // directly under the root.
        if (treeLevel >= 2) {
            setBranchPointers(treeLevel);
            if (objType.equals("COLLECTION")) {
                try {
                    MxCollection aColl = this.m_collClient.getCollection(thisCollectionMember.getMemberObjectID());
                    String aName = aColl.getName();
                    m_debug.finest("     in MxNavTreeModelGenerator, collection=" + aColl.getName() + " default view=" + thisCollectionMember.getDefaultView() + " tree level=" + treeLevel);
                    // Matching the names built in init marks this collection for initial
                    // expansion.
                    if (aName.equals(this.m_userSysPrivCollName) || aName.equals(MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION) || aName.equals(MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION) || aName.equals(MxCollectionConstants_t.SYSTEMS_BY_TYPE) || aName.equals(this.m_userEvPrivCollName)) {
                        this.m_initialExpansionTreeNodes.add(objID);
                    }
                    MxTag aBranchTag = new MxDefaultTag(aColl.getDisplayName(this.m_loginBean.getLocale()));
                    aBranchTag.setAttr("id", objID);
                    aBranchTag.setAttr("bold", "true");
                    aBranchTag.setAttr("is_branch", "true");
                    aBranchTag.setAttr("mx_name", aGUIDString);
                    // Starts at 0 so that updateStatusTags always finds a number to compare
                    // children's status against.
                    aBranchTag.setAttr("mx_status_value", "0");
                    if (isHiddenMember) {
                        aBranchTag.setAttr("hidden", "true");
                    }
                    String displayName = aColl.getDisplayName(this.m_loginBean.getLocale());
                    MxObjectID objectID = aColl.getObjectID();
                    url = this.m_monitorCommon.createCollectionURLMxTag(displayName, objectID, defaultView, this.m_userName);
                    // An empty URL from MxMonitorCommon means the branch gets no url attribute.
                    if (!url.equals("")) {
                        aBranchTag.setAttr("url", url);
                    }
                    aBranchTag.setAttr("collectionMemberObj", thisCollectionMember);
                    this.m_branch = new DefaultMutableTreeNode(aBranchTag, true);
                    // Stored under treeLevel + 1 because the children of this collection report
                    // their status with their own level, which is one deeper.
                    saveStatusLevelTag(treeLevel + 1, aBranchTag);
                    this.m_parent.add(this.m_branch);
                } catch (MxException e) {
                    m_debug.error(" getCollection() gets an exception");
                    m_debug.exception(e);
                }
            } else if (thisCollectionMember.getObjectType().equals("QUERY")) {
                try {
                    Query aQuery = this.m_queryClient.getQueryWithoutCriteria(thisCollectionMember.getMemberObjectID());
                    m_debug.finest("     in MxNavTreeModelGenerator, query=" + aQuery.getName() + " defaultView=" + thisCollectionMember.getDefaultView() + " tree level=" + treeLevel);
                    String queryDisplayName = aQuery.getDisplayName(this.m_loginBean.getLocale());
                    String queryType = aQuery.getQueryType();
                    // Running the query for its dynamic status happens only when the member is
                    // flagged to display status; otherwise status stays 0 and nothing propagates.
                    if (displayStatus == DISPLAY_STATUS) {
                        DeviceStatusType dynamicStatus = this.m_queryClient.runQueryWithDynamicObjectStatus(aQuery.getQueryId());
                        status = dynamicStatus.getStatusValue();
                        m_debug.fine("     ----> query=" + queryDisplayName + " dynamic status=" + status);
                    } else {
                        status = 0;
                    }
                    MxTag aLeafTag = this.m_monitorCommon.createMxTagForQuery(queryDisplayName, memberObjectID, queryType, status, thisCollectionMember.getFullParentPath(), displayStatus, defaultView, this.m_userName);
                    if (isHiddenMember) {
                        aLeafTag.setAttr("hidden", "true");
                    }
                    aLeafTag.setAttr("collectionMemberObj", thisCollectionMember);
                    if (isHiddenMember) {
                        aLeafTag.setAttr("hidden", "true");
                    }
                    this.m_branch = new DefaultMutableTreeNode(aLeafTag, true);
                    this.m_parent.add(this.m_branch);
                } catch (MxException e) {
                    m_debug.error(" getMxQuery() gets an exception");
                    m_debug.exception(e);
                }
            } else if (thisCollectionMember.getObjectType().equals("NODE")) {
                try {
                    MxNode aNode = this.m_nodeClient.getNode(thisCollectionMember.getMemberObjectID(), false);
                    String nodeName = aNode.getNameString();
                    m_debug.finest("     in MxNavTreeModelGenerator, node=" + nodeName + " tree level=" + treeLevel);
                    if (displayStatus == DISPLAY_STATUS) {
                        status = this.m_dynamicStatusClient.getStatusValueForGuidString(aGUIDString);
                    } else {
                        status = 0;
                    }
                    MxTag aTag = this.m_monitorCommon.createMxTagForNode(nodeName, memberObjectID, status, thisCollectionMember.getFullParentPath(), displayStatus);
                    if (isHiddenMember) {
                        aTag.setAttr("hidden", "true");
                    }
                    aTag.setAttr("collectionMemberObj", thisCollectionMember);
                    // A node with contained devices is marked as a branch to be loaded on demand;
                    // its child devices are not added to this tree here.
                    DefaultMutableTreeNode nodeRelTree = this.m_nodeRelClient.getContainerDeviceTree(aNode.getKey());
                    if (null != nodeRelTree && nodeRelTree.getChildCount() > 0) {
                        aTag.setAttr("bold", "true");
                        aTag.setAttr("is_branch", "true");
                        aTag.setAttr("load_on_demand", "true");
                    }
                    this.m_branch = new DefaultMutableTreeNode(aTag);
                    this.m_parent.add(this.m_branch);
                } catch (MxException e) {
                    m_debug.error(" getNode() gets an exception");
                    m_debug.exception(e);
                }
            }
            // Collections and unknown types reach this with status 0, which updateStatusTags
            // ignores; only queries and nodes can raise parent status.
            updateStatusTags(treeLevel, status);
        }
        // Always returns true, also after a caught exception or an unknown object type.
        return true;
    }

    /**
     * Moves m_parent to match the new level: deeper means the last added node (or the root the
     * first time), shallower climbs one parent per level. Trace: level 2 sets parent to root,
     * level 3 sets it to the level-2 node, a later level 2 climbs once back to root.
     */
    private void setBranchPointers(int treeLevel) {
        if (treeLevel > this.m_currentLevel) {
            if (this.m_parent == null) {
                this.m_parent = this.m_tree;
            } else {
                // A jump of more than one level still descends only one node, since only m_branch
                // is available.
                this.m_parent = this.m_branch;
            }
        } else if (treeLevel < this.m_currentLevel) {
            for (int i = 0; i < this.m_currentLevel - treeLevel; i++) {
                this.m_parent = (DefaultMutableTreeNode) this.m_parent.getParent();
            }
        }
        this.m_currentLevel = treeLevel;
    }

    /**
     * Takes all service clients from the login bean, so the bean must already hold a logged-in
     * user with a name and key.
     */
    private void init(MxLoginBean theLoginBean) {
        this.m_statusLevels = new HashMap();
        this.m_loginBean = theLoginBean;
        this.m_userName = this.m_loginBean.getMxUser().getNameString();
        this.m_collClient = this.m_loginBean.getCollectionClient();
        this.m_dynamicStatusClient = this.m_loginBean.getDynamicStatusClient();
        this.m_nodeRelClient = this.m_loginBean.getNodeAssociationsClient();
        this.m_queryClient = this.m_loginBean.getQueryClient();
        this.m_nodeClient = this.m_loginBean.getNodeClient();
        this.m_monitorCommon = new MxMonitorCommon(this.m_loginBean);
        this.m_initialExpansionTreeNodes = new ArrayList();
        // The private collection names end in the user's key, so key 42 gives SYS_PRIVATE_FOR_USER
        // + "42" and EV_PRIVATE_FOR_USER + "42".
        String loginIDString = Integer.toString(this.m_loginBean.getMxUser().getKey());
        this.m_userSysPrivCollName = MxCollectionConstants_t.SYS_PRIVATE_FOR_USER + loginIDString;
        this.m_userEvPrivCollName = MxCollectionConstants_t.EV_PRIVATE_FOR_USER + loginIDString;
        this.m_statusMapping = new MxStatusMapping();
    }

    /**
     * A later collection at the same depth replaces the earlier entry, so each level holds the
     * most recently added collection tag.
     */
    private void saveStatusLevelTag(int treeLevel, MxTag aTag) {
        this.m_statusLevels.put(String.valueOf(treeLevel), aTag);
        m_debug.fine("  <***> putting status tag at level=" + treeLevel);
    }

    /**
     * Returns null when no collection tag was stored for the level, which ends the upward climb in
     * updateStatusTags.
     */
    private MxTag getStatusLevelTag(int treeLevel) {
        MxTag aTag = null;
        try {
            aTag = (MxTag) this.m_statusLevels.get(String.valueOf(treeLevel));
        } catch (Exception e) {
            m_debug.panic("  <***> putting status tag at level=" + treeLevel);
        }
        return aTag;
    }

    // Raises the status of the enclosing collection tags level by level while a tag exists.
    private void updateStatusTags(int treeLevel, int status) {
        // Zero or negative status never changes a tag and stops the climb immediately.
        if (status <= 0) {
            return;
        }
        MxTag aStatusTag = getStatusLevelTag(treeLevel);
        if (aStatusTag != null) {
            // -1 stands for a tag with no status attribute, so any positive status can be compared
            // against it.
            int oldStatus = -1;
            if (aStatusTag.getAttr("mx_status_value") != null) {
                oldStatus = Integer.parseInt(aStatusTag.getAttr("mx_status_value"));
                m_debug.fine("   --> status returned from statustag=" + oldStatus + " at tree level=" + treeLevel);
            } else {
                m_debug.fine("   --> no status value defined at tree level" + treeLevel);
            }
            // The tag is overwritten only when compareSIMStatus reports 1, ranking the new status
            // above the old one.
            if (MxStatusMapping.compareSIMStatus(status, oldStatus) == 1) {
                aStatusTag.setAttr("mx_status_value", "" + status);
            }
            // Recursing one level up reaches the tag of the next enclosing collection; tags are
            // stored only at level 3 and deeper, so the climb ends at level 2 at the latest.
            updateStatusTags(treeLevel - 1, status);
            return;
        }
        m_debug.fine("   --> no status tag defined at tree level" + treeLevel);
    }
}
