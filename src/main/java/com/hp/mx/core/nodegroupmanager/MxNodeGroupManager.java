package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * MxNodeGroupManager is the manager of the node groups (MxNodeGroup). It adds, modifies,
 * deletes and reads the node groups, keeps their member nodes, and answers which groups
 * hold which nodes.
 * <p>
 * Two node groups are built in: the "All Managed Systems" group, which holds every node
 * of the system (each is also stored as its member, for the authorizations that the queries
 * join in the database), and the "CMS" group, which holds the node of the
 * central management server. Neither can be deleted.
 * <p>
 * The members of a group are the object IDs of its nodes. The IDs given by callers are
 * resolved through the node manager, so that a node named by its name alone matches the
 * stored member of the same node.
 */
public class MxNodeGroupManager extends MxObjectManager
{
    private static final MxTracer DEBUG = new MxTracer(MxNodeGroupManager.class);

    /**
     * Initial table size handed to the object manager in initialize.
     */
    private static final int INITIAL_NODEGROUP_TABLE_SIZE = 50;

    /** Reason codes of MxObjectPersistenceException, as the other managers use them. */
    private static final int LOAD_FAILED = 0;
    /**
     * These values must stay equal to the codes the other managers pass to
     * MxObjectPersistenceException.
     */
    private static final int ADD_FAILED = 3;
    private static final int MODIFY_FAILED = 4;
    private static final int DELETE_FAILED = 5;

    private static final String NODE_GROUP_OBJECT_TYPE = "NODE_GROUP_OBJECT_TYPE";

    /**
     * Set only inside getDefaultManager under the class lock. It is null again after a failed
     * construction.
     */
    private static MxNodeGroupManager ourNodeGroupManager;

    /** The object ID of the "All Managed Systems" group. */
    private static MxObjectID ourAllNodesGroupID;

    /** The object ID of the "CMS" group. */
    private static MxObjectID ourCMSGroupID;

    /** Whether the nodes that the node manager adds are stored as members of "All Managed Systems". */
    private boolean myAllNodesStored = false;

    /**
     * Private constructor; the shared instance comes only from getDefaultManager.
     */
    private MxNodeGroupManager() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxNodeGroupManager()";
        DEBUG.enter(METHOD_NAME);
        initialize();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return the node group manager of the process
     * @throws MxObjectPersistenceException if the node groups cannot be read
     */
    public static synchronized MxNodeGroupManager getDefaultManager() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);
        // The class lock makes sure only one manager is built. A failure leaves the field null, so
        // the next call tries again.
        if (null == ourNodeGroupManager) {
            try {
                ourNodeGroupManager = new MxNodeGroupManager();
            }
            catch (MxObjectPersistenceException e) {
                // A later call tries again.
                ourNodeGroupManager = null;
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return ourNodeGroupManager;
    }

    /**
     * @return the object ID of the "All Managed Systems" group
     */
    public static MxObjectID getAllNodesGroupID()
    {
        // Null until the first manager has been built, so a static caller that runs earlier gets
        // null.
        return ourAllNodesGroupID;
    }

    /**
     * @return the object ID of the "CMS" group
     */
    public static MxObjectID getCMSGroupID()
    {
        return ourCMSGroupID;
    }

    /**
     * Loads the node groups and makes sure the "All Managed Systems" and "CMS" groups exist.
     */
    private void initialize() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);
        try {
            // Must run before readBuiltinGroup, which reads from the cache this loads.
            super.initialize(new MxNodeGroup(), INITIAL_NODEGROUP_TABLE_SIZE);
        }
        catch (MxPersistentDataException e) {
            MxObjectPersistenceException e1 =
                new MxObjectPersistenceException(e, LOAD_FAILED, NODE_GROUP_OBJECT_TYPE);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        // Looked up by name only, so the stored built-in group is found whatever GUID it was
        // given.
        MxNodeGroup allNodesGroup = readBuiltinGroup(MxNodeGroup.ALL_NODES_GROUP_NAME);
        if (allNodesGroup == null) {
            // A new "All Managed Systems" group starts empty. Its members are stored later by
            // storeAllNodesMembers.
            allNodesGroup = addBuiltinGroup(MxNodeGroup.ALL_NODES_GROUP_NAME,
                                            MxNodeGroup.ALL_NODES_GROUP_DESCRIPTION, null);
        }
        ourAllNodesGroupID = allNodesGroup.getObjectID();

        MxNodeGroup cmsGroup = readBuiltinGroup(MxNodeGroup.CMS_GROUP_NAME);
        if (cmsGroup == null) {
            // Its member, the server's node, is set by initializeBuiltinNodeGroups.
            cmsGroup = addBuiltinGroup(MxNodeGroup.CMS_GROUP_NAME,
                                       MxNodeGroup.CMS_GROUP_DESCRIPTION, null);
        }
        ourCMSGroupID = cmsGroup.getObjectID();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Makes sure the "CMS" group exists and holds the node of the central management server.
     *
     * @param cmsNodeID the object ID of the node of the central management server
     * @throws MxObjectPersistenceException if the group cannot be stored
     */
    public void initializeBuiltinNodeGroups(MxObjectID cmsNodeID) throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "initializeBuiltinNodeGroups(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // The repository keeps a member by its GUID alone: the groups loaded from it get the
        // current IDs (GUID and name) of their nodes, which the node manager now has.
        for (Iterator iter = listObjectIDs().iterator(); iter.hasNext();) {
            try {
                // The no-clone read resolves the cached group in place, so later copies carry the
                // current IDs. Undefined members are kept. One group's failure is logged and the
                // rest still run.
                resolveMembers((MxNodeGroup) readObjectNoClone((MxObjectID) iter.next()), true);
            }
            catch (MxException e) {
                DEBUG.exception(e);
            }
        }

        MxNodeGroup cmsGroup = readBuiltinGroup(MxNodeGroup.CMS_GROUP_NAME);
        if (cmsGroup == null) {
            cmsGroup = addBuiltinGroup(MxNodeGroup.CMS_GROUP_NAME, MxNodeGroup.CMS_GROUP_DESCRIPTION, cmsNodeID);
        }
        else if (cmsNodeID != null
                 && (cmsGroup.getMemberObjectList().size() != 1 || !isMember(cmsGroup, cmsNodeID))) {
            // The server's node was rediscovered under another ID: the group holds it alone.
            List members = new ArrayList();
            // The server's node is known (cmsNodeID is not null) but is missing from the group or
            // has company. Resetting gives the group exactly that one node.
            members.add(cmsNodeID);
            cmsGroup.setMemberObjects(members);
            try {
                // Every failure to store is only logged, so startup goes on either way.
                storeModified(cmsGroup);
            }
            catch (MxDuplicateObjectException e) {
                DEBUG.exception(e);
            }
            catch (MxUndefinedObjectException e) {
                DEBUG.exception(e);
            }
            catch (MxInvalidObjectException e) {
                DEBUG.exception(e);
            }
            catch (MxInvalidOperationException e) {
                DEBUG.exception(e);
            }
        }
        // Read again because the group may have been added just now.
        ourCMSGroupID = cmsGroup.getObjectID();
        // Runs after the members were resolved, so the contains checks there compare current IDs.
        storeAllNodesMembers();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Stores every node as a member of the "All Managed Systems" group, and from then on each
     * node that the node manager adds: the query scoping joins the group's stored members.
     */
    private synchronized void storeAllNodesMembers()
    {
        MxNodeManager nodeManager = getNodeManager();
        // A null node manager leaves the flag false, so a later call can still register the
        // listener.
        if (nodeManager == null || myAllNodesStored) {
            return;
        }
        // Set before anything else, so a failed store below cannot lead to a second listener.
        myAllNodesStored = true;
        nodeManager.addListener(new MxEventListener() {
            public void processEvent(MxEvent event)
            {
                // Only node additions are handled here; other events leave the stored members as
                // they are.
                if (event.getEventType().equals(MxEventType_t.Values.OBJECT_ADDED_EVENT)
                    && event.getPayload() instanceof MxNode) {
                    storeAllNodesMembers(java.util.Collections.singletonList(
                        ((MxNode) event.getPayload()).getObjectID()));
                }
            }
        });
        // The listener is registered before the nodes are listed. A node added in between is
        // caught by one path or both, and the contains check keeps it from being stored twice.
        storeAllNodesMembers(nodeManager.listObjectIDs());
    }

    /**
     * Adds the nodes that it does not list yet to the stored members of "All Managed Systems".
     */
    private void storeAllNodesMembers(List nodeIDs)
    {
        try {
            // readObject gives a copy; the change reaches the cache only through storeModified.
            MxNodeGroup allNodesGroup = (MxNodeGroup) readObject(ourAllNodesGroupID);
            // The size before the loop tells whether anything was added, so an unchanged group is
            // not stored again.
            int count = allNodesGroup.getMemberObjectList().size();
            for (Iterator iter = nodeIDs.iterator(); iter.hasNext();) {
                // A separate ID object is stored rather than the one the caller passed.
                MxObjectID nodeID = new MxObjectID((MxObjectID) iter.next());
                // Each ID is checked against the list as it grows, so an ID repeated in nodeIDs is
                // added once.
                if (!allNodesGroup.getMemberObjectList().contains(nodeID)) {
                    allNodesGroup.addMemberObject(nodeID);
                }
            }
            if (allNodesGroup.getMemberObjectList().size() != count) {
                storeModified(allNodesGroup);
            }
        }
        catch (MxException e) {
            DEBUG.exception(e);
        }
    }

    /**
     * @return a copy of the stored built-in group of the name, or null
     */
    private MxNodeGroup readBuiltinGroup(String groupName)
    {
        try {
            return (MxNodeGroup) readObject(new MxObjectID(new MxObjectName(groupName)));
        }
        catch (MxUndefinedObjectException e) {
            // Null tells initialize to add the group.
            return null;
        }
    }

    /**
     * Adds a built-in group.
     *
     * @param memberNodeID its only member, or null for none
     * @return a copy of the stored group
     */
    private MxNodeGroup addBuiltinGroup(String groupName, String description, MxObjectID memberNodeID)
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "addBuiltinGroup(String,String,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            MxNodeGroup group = (MxNodeGroup) initializeDefaultObject(new MxNodeGroup(), groupName, description);
            if (memberNodeID != null) {
                group.addMemberObject(memberNodeID);
            }
            super.add(group);
            DEBUG.exit(METHOD_NAME);
            // Read again to return a copy of what was stored, with its assigned object ID.
            return (MxNodeGroup) readObject(group.getObjectID());
        }
        catch (MxPersistentDataException e) {
            MxObjectPersistenceException e1 =
                new MxObjectPersistenceException(e, ADD_FAILED, NODE_GROUP_OBJECT_TYPE, groupName);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxObjectException e) {
            // The built-in names are valid and not yet used.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // An unchecked exception escapes both initialize and getDefaultManager, so
            // ourNodeGroupManager stays null.
            throw new IllegalStateException(e.toString());
        }
    }

    //------------------------------------------------------------------------
    // Changes
    //------------------------------------------------------------------------

    /**
     * Adds a node group. Its members must be defined nodes.
     */
    public void add(MxNodeGroup nodeGroup)
        throws MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
               MxUndefinedNodeException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "add(MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);
        // Checked only when assertions are on. Otherwise a null group fails at validate.
        assert nodeGroup != null;

        // Validation and member resolution both run before the store, so an undefined member
        // throws MxUndefinedNodeException and nothing is stored. resolveMembers rewrites the
        // caller's group members.
        nodeGroup.validate();
        resolveMembers(nodeGroup, false);
        try {
            // Holding the cache lock keeps the duplicate-name check and the store from
            // interleaving with another change.
            synchronized (myObjectCache) {
                super.add(nodeGroup);
            }
        }
        catch (MxDuplicateObjectException e) {
            MxDuplicateNodeGroupException e1 = new MxDuplicateNodeGroupException(nodeGroup.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxPersistentDataException e) {
            MxObjectPersistenceException e1 = new MxObjectPersistenceException(
                e, ADD_FAILED, NODE_GROUP_OBJECT_TYPE, nodeGroup.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Stores a changed node group. Its members must be defined nodes, and a new name must
     * not be the name of another group.
     */
    public void modify(MxNodeGroup nodeGroup)
        throws MxObjectPersistenceException, MxInvalidNodeGroupException, MxUndefinedNodeException,
               MxDuplicateNodeGroupException, MxUndefinedNodeGroupException, MxInvalidOperationException
    {
        final String METHOD_NAME = "modify(MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);
        assert nodeGroup != null;

        nodeGroup.validate();
        // The caller's group gets its members replaced by the current IDs, even when the store
        // fails afterwards.
        resolveMembers(nodeGroup, false);
        try {
            storeModified(nodeGroup);
        }
        catch (MxDuplicateObjectException e) {
            MxDuplicateNodeGroupException e1 = new MxDuplicateNodeGroupException(nodeGroup.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxUndefinedObjectException e) {
            MxUndefinedNodeGroupException e1 = new MxUndefinedNodeGroupException(nodeGroup.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxInvalidObjectException e) {
            MxInvalidNodeGroupException e1 = new MxInvalidNodeGroupException();
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks the name and stores the group (repository and cache).
     */
    private void storeModified(MxNodeGroup nodeGroup)
        throws MxObjectPersistenceException, MxDuplicateObjectException,
               MxUndefinedObjectException, MxInvalidObjectException, MxInvalidOperationException
    {
        try {
            synchronized (myObjectCache) {
                // The name check and the store share one lock, so no other change can take the
                // name in between.
                prepareForModify(nodeGroup);
                super.modify(nodeGroup);
            }
        }
        catch (MxPersistentDataException e) {
            MxObjectPersistenceException e1 = new MxObjectPersistenceException(
                e, MODIFY_FAILED, NODE_GROUP_OBJECT_TYPE, nodeGroup.getNameString());
            DEBUG.exception(e1);
            throw e1;
        }
    }

    /**
     * Deletes a node group; the built-in groups cannot be deleted.
     */
    public void delete(MxNodeGroup nodeGroup)
        throws MxUndefinedNodeGroupException, MxInvalidOperationException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "delete(MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);
        assert nodeGroup != null;

        // Runs before the remove, so a built-in group throws MxInvalidOperationException and
        // nothing is removed.
        verifyRemovable(nodeGroup.getObjectID());
        try {
            synchronized (myObjectCache) {
                super.remove(nodeGroup);
            }
        }
        catch (com.hp.mx.core.repository.MxUndefinedObjectException e) {
            // This catch is for the repository's MxUndefinedObjectException, a different class
            // from the imported object-model one.
            MxUndefinedNodeGroupException e1 = new MxUndefinedNodeGroupException(nodeGroup.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxPersistentDataException e) {
            MxObjectPersistenceException e1 = new MxObjectPersistenceException(
                e, DELETE_FAILED, NODE_GROUP_OBJECT_TYPE, nodeGroup.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Ensures that the node group may be deleted: the built-in groups may not.
     *
     * @throws MxInvalidOperationException if the group is a built-in group
     */
    public void verifyRemovable(MxObjectID nodeGroupID) throws MxInvalidOperationException
    {
        final String METHOD_NAME = "verifyRemovable(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // A null nodeGroupID throws a NullPointerException here. ourCMSGroupID is checked for null
        // because a null argument to equals is not allowed to match.
        if (nodeGroupID.equals(ourAllNodesGroupID)
            || (ourCMSGroupID != null && nodeGroupID.equals(ourCMSGroupID))) {
            MxInvalidOperationException e = new MxInvalidOperationException(
                "The node group " + nodeGroupID.logString() + " is built in and cannot be deleted. (default)",
                "NODE_GROUP_BUILTIN_DELETION_MESSAGE");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds a node to a node group and stores the group.
     */
    public void addNodeToNodeGroup(MxObjectID nodeID, MxNodeGroup nodeGroup)
        throws MxUndefinedNodeException, MxInvalidNodeGroupException, MxObjectPersistenceException,
               MxUndefinedNodeGroupException, MxInvalidOperationException
    {
        // An undefined node throws before the group is touched. Storing the resolved ID lets a
        // name-only ID match the stored member.
        MxObjectID resolvedNodeID = resolveNode(nodeID);
        // Skips duplicates. For "All Managed Systems" isMember is true for any node with a GUID,
        // so nothing is added there, though the group is still stored.
        if (!isMember(nodeGroup, resolvedNodeID)) {
            nodeGroup.addMemberObject(resolvedNodeID);
        }
        // modify validates again and resolves every member again, so any undefined member fails
        // the whole call.
        storeMembers(nodeGroup);
    }

    /**
     * Removes a node from a node group and stores the group.
     */
    public void removeNodeFromNodeGroup(MxObjectID nodeID, MxNodeGroup nodeGroup)
        throws MxUndefinedNodeException, MxInvalidNodeGroupException, MxObjectPersistenceException,
               MxUndefinedNodeGroupException, MxInvalidOperationException
    {
        // The node must still be defined. A node that is being deleted goes through
        // removeNodeGroupMember instead.
        removeMember(nodeGroup, resolveNode(nodeID));
        storeMembers(nodeGroup);
    }

    /**
     * Stores a group whose members were changed by this manager.
     *
     * @throws MxInvalidOperationException if the group's name was changed to the name of
     *         another group as well
     */
    private void storeMembers(MxNodeGroup nodeGroup)
        throws MxUndefinedNodeException, MxInvalidNodeGroupException, MxObjectPersistenceException,
               MxUndefinedNodeGroupException, MxInvalidOperationException
    {
        try {
            modify(nodeGroup);
        }
        catch (MxDuplicateNodeGroupException e) {
            // Reported as an invalid operation because the caller asked for a member change, not a
            // rename.
            MxInvalidOperationException e1 = new MxInvalidOperationException(e.getMessage(), e.getMessageKey());
            DEBUG.exception(e1);
            throw e1;
        }
    }

    /**
     * Removes a node that is being deleted from a node group and stores the group. The
     * node need not be defined any more.
     */
    public void removeNodeGroupMember(MxObjectID nodeID, MxNodeGroup nodeGroup)
        throws MxUndefinedNodeGroupException, MxInvalidNodeGroupException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "removeNodeGroupMember(MxObjectID,MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);
        // The ID is not resolved, since the node may already be gone. It must equal the stored
        // member as given.
        removeMember(nodeGroup, nodeID);
        nodeGroup.validate();
        try {
            storeModified(nodeGroup);
        }
        catch (MxUndefinedObjectException e) {
            MxUndefinedNodeGroupException e1 = new MxUndefinedNodeGroupException(nodeGroup.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxDuplicateObjectException e) {
            // Only the members changed, so the name is still the group's own.
            MxInvalidNodeGroupException e1 = new MxInvalidNodeGroupException();
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxInvalidObjectException e) {
            MxInvalidNodeGroupException e1 = new MxInvalidNodeGroupException();
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxInvalidOperationException e) {
            // The group may not be changed.
            MxInvalidNodeGroupException e1 = new MxInvalidNodeGroupException();
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    //------------------------------------------------------------------------
    // Reading
    //------------------------------------------------------------------------

    /**
     * @return a copy of the node group of the ID
     * @throws MxUndefinedNodeGroupException if there is no such node group
     */
    public MxNodeGroup read(MxObjectID nodeGroupID) throws MxUndefinedNodeGroupException
    {
        final String METHOD_NAME = "read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert nodeGroupID != null;
        MxNodeGroup nodeGroup = null;
        try {
            // An undefined group is logged and then thrown below as MxUndefinedNodeGroupException.
            nodeGroup = (MxNodeGroup) readObject(nodeGroupID);
        }
        catch (MxUndefinedObjectException e) {
            DEBUG.exception(e);
        }
        if (null == nodeGroup) {
            MxUndefinedNodeGroupException e = new MxUndefinedNodeGroupException(
                (nodeGroupID == null) ? null : nodeGroupID.logString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return nodeGroup;
    }

    /**
     * @return a new list of copies of the node groups whose associated collection or query
     *         has the LUID
     */
    public List getIsCollectionLuidUsed(long collectionLuid)
    {
        List nodeGroups = new ArrayList();
        for (Iterator iter = listObjects().iterator(); iter.hasNext();) {
            MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();
            if (nodeGroup.getAssocCollLuid() == collectionLuid) {
                nodeGroups.add(nodeGroup);
            }
        }
        return nodeGroups;
    }

    /**
     * @param nodeIDs object IDs of nodes
     * @return a new list of the IDs of the node groups that hold at least one of the nodes
     */
    public List listByMemberNodes(Collection nodeIDs)
    {
        return getGroupsContainingNodes(nodeIDs);
    }

    /**
     * @param nodes object IDs (MxObjectID) or names (MxNodeName) of nodes
     * @return a new list of the IDs of the node groups that hold at least one of the nodes
     */
    public List getGroupsContainingNodes(Collection nodes)
    {
        final String METHOD_NAME = "getGroupsContainingNodes(Collection)";
        DEBUG.enter(METHOD_NAME);

        List nodeIDs = new ArrayList(nodes.size());
        for (Iterator iter = nodes.iterator(); iter.hasNext();) {
            Object node = iter.next();
            // A node name is turned into an ID so it resolves through the node manager. Any other
            // element type throws ClassCastException.
            MxObjectID nodeID = (node instanceof MxNodeName)
                ? new MxObjectID((MxNodeName) node) : (MxObjectID) node;
            // Nodes that are not defined are matched by the ID as given.
            nodeIDs.add(resolveNodeIfDefined(nodeID));
        }

        List groupIDs = new ArrayList();
        for (Iterator iter = listObjects().iterator(); iter.hasNext();) {
            MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();
            for (Iterator nodeIter = nodeIDs.iterator(); nodeIter.hasNext();) {
                if (isMember(nodeGroup, (MxObjectID) nodeIter.next())) {
                    groupIDs.add(nodeGroup.getObjectID());
                    // Stops at the first match, so each group is listed at most once.
                    break;
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return groupIDs;
    }

    /**
     * @return a new list of copies of the node groups that hold the node
     */
    public List getGroupsContainingNode(MxObjectID nodeID)
    {
        MxObjectID resolvedNodeID = resolveNodeIfDefined(nodeID);
        List nodeGroups = new ArrayList();
        for (Iterator iter = listObjects().iterator(); iter.hasNext();) {
            MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();
            if (isMember(nodeGroup, resolvedNodeID)) {
                nodeGroups.add(nodeGroup);
            }
        }
        return nodeGroups;
    }

    /**
     * Works out the nodes a node group holds now: every defined node for the "All Managed
     * Systems" group, else the members that are defined nodes.
     *
     * @param nodeGroupID the node group
     * @return a new list of the current object IDs (GUID and name) of the nodes; empty when
     *         the group is not defined
     */
    public List listMemberNodeIDs(MxObjectID nodeGroupID)
    {
        List nodeIDs = new ArrayList();
        MxNodeManager nodeManager = getNodeManager();
        // Without a node manager the list is empty, even for "All Managed Systems".
        if (nodeManager == null) {
            return nodeIDs;
        }
        // Answered from the node manager rather than the stored members, so nodes not yet stored
        // still count.
        if (nodeGroupID.equals(ourAllNodesGroupID)) {
            return nodeManager.listObjectIDs();
        }
        MxNodeGroup nodeGroup;
        try {
            nodeGroup = (MxNodeGroup) readObjectNoClone(nodeGroupID);
        }
        catch (MxUndefinedObjectException e) {
            return nodeIDs;
        }
        List members;
        // The group is the cached object itself, so its members are copied under the list's lock
        // before the slower resolving.
        synchronized (nodeGroup.getMemberObjectList()) {
            members = new ArrayList(nodeGroup.getMemberObjectList());
        }
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            try {
                // Members whose node is no longer defined are skipped.
                nodeIDs.add(nodeManager.resolveObjectID((MxObjectID) iter.next()));
            }
            catch (MxUndefinedObjectException e) {
                // a member that is no longer a node grants nothing
            }
        }
        return nodeIDs;
    }

    //------------------------------------------------------------------------
    // Members
    //------------------------------------------------------------------------

    /**
     * @return true if the node is a member of the group; every node is a member of the
     *         "All Managed Systems" group
     */
    private boolean isMember(MxNodeGroup nodeGroup, MxObjectID nodeID)
    {
        if (nodeGroup.getObjectID().equals(ourAllNodesGroupID)) {
            // An ID without a GUID, such as a name that resolved to no node, is not a member of
            // "All Managed Systems".
            return nodeID.getGUID() != null;
        }
        synchronized (nodeGroup.getMemberObjectList()) {
            for (Iterator iter = nodeGroup.getMemberObjectList().iterator(); iter.hasNext();) {
                if (nodeID.equals(iter.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the members of the group that are the node.
     */
    private void removeMember(MxNodeGroup nodeGroup, MxObjectID nodeID)
    {
        List members;
        synchronized (nodeGroup.getMemberObjectList()) {
            // Copied first because removeMemberObject changes the live list. Every equal member is
            // removed, duplicates included.
            members = new ArrayList(nodeGroup.getMemberObjectList());
        }
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            Object member = iter.next();
            if (nodeID.equals(member)) {
                nodeGroup.removeMemberObject(member);
            }
        }
    }

    /**
     * Replaces the members of the group by the current IDs of their nodes.
     *
     * @param keepUndefined whether a member that is not a defined node stays as it is
     * @throws MxUndefinedNodeException if a member is not a defined node, unless kept
     */
    private void resolveMembers(MxNodeGroup nodeGroup, boolean keepUndefined) throws MxUndefinedNodeException
    {
        List members;
        synchronized (nodeGroup.getMemberObjectList()) {
            members = new ArrayList(nodeGroup.getMemberObjectList());
        }
        List resolved = new ArrayList(members.size());
        for (Iterator iter = members.iterator(); iter.hasNext();) {
            MxObjectID member = (MxObjectID) iter.next();
            // Without keepUndefined, the first undefined member throws and the group's members
            // stay as they were.
            resolved.add(keepUndefined ? resolveNodeIfDefined(member) : resolveNode(member));
        }
        // Members keep their order; only the IDs are replaced.
        nodeGroup.setMemberObjects(resolved);
    }

    /**
     * @return the current ID (GUID and name) of the node
     * @throws MxUndefinedNodeException if the node is not defined
     */
    private MxObjectID resolveNode(MxObjectID nodeID) throws MxUndefinedNodeException
    {
        MxNodeManager nodeManager = getNodeManager();
        if (nodeManager == null) {
            // A node manager that cannot be had counts as an undefined node.
            throw new MxUndefinedNodeException(nodeID.logString());
        }
        MxNode node = nodeManager.readNoClone(nodeID);
        // A new ID object is returned rather than the node's own.
        return new MxObjectID(node.getObjectID());
    }

    /**
     * @return the current ID of the node, or the given ID when the node is not defined
     */
    private MxObjectID resolveNodeIfDefined(MxObjectID nodeID)
    {
        try {
            return resolveNode(nodeID);
        }
        catch (MxUndefinedNodeException e) {
            // Falls back to the ID given, unchanged.
            return nodeID;
        }
    }

    /**
     * @return the node manager, or null if it cannot be had
     */
    private MxNodeManager getNodeManager()
    {
        try {
            return MxNodeManager.getDefaultManager();
        }
        catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
        }
        catch (MxInvalidNodeOperationException e) {
            DEBUG.exception(e);
        }
        // Both failures are logged. Callers treat null as having no nodes.
        return null;
    }
}
