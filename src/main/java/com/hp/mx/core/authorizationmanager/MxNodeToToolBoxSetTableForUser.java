package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.usermanager.MxUserName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The derived authorizations of one user, as MxAuthInfoQueryEngine caches them: for each
 * node the user may see, the set of GUIDs of the toolboxes the user may use on it.
 */
public class MxNodeToToolBoxSetTableForUser {

    /** The user whose authorizations the table holds. */
    private MxUserName myUserName;

    /** MxNodeName to the Set of toolbox MxGUIDs, in the order the nodes were added. */
    private Map myNodeToToolBoxSet = new LinkedHashMap();

    /**
     * @param userName the user whose authorizations the table holds
     */
    public MxNodeToToolBoxSetTableForUser(MxUserName userName) {
        myUserName = userName;
    }

    /**
     * Records that the user may use a toolbox on a node.
     */
    public synchronized void add(MxNodeName nodeName, MxGUID toolboxGUID) {
        // A node gets its set on its first toolbox, and the toolbox is always added at once, so
        // every node in the table has at least one toolbox.
        Set toolboxes = (Set) myNodeToToolBoxSet.get(nodeName);
        if (toolboxes == null) {
            toolboxes = new LinkedHashSet();
            myNodeToToolBoxSet.put(nodeName, toolboxes);
        }
        // The set keeps one entry, so adding the same node and toolbox twice changes nothing.
        toolboxes.add(toolboxGUID);
    }

    /**
     * @return a new list of the names of the nodes the user may see
     */
    public synchronized List getNodeList() {
        // A copy, so the caller can change or walk the list without holding this lock or touching
        // the table.
        return new ArrayList(myNodeToToolBoxSet.keySet());
    }

    /**
     * @return a new list of the names of the nodes on which the user may use the toolbox
     */
    public synchronized List listNodesWithToolBox(MxGUID toolboxGUID) {
        List nodes = new ArrayList();
        for (Iterator iter = myNodeToToolBoxSet.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (((Set) entry.getValue()).contains(toolboxGUID)) {
                nodes.add(entry.getKey());
            }
        }
        return nodes;
    }

    /**
     * @return a new list of the GUIDs of all toolboxes the user may use, on any node,
     *         each listed once
     */
    public synchronized List listToolBoxs() {
        // The set drops a toolbox allowed on several nodes and keeps the order first seen: nodes A
        // {t1, t2} and B {t2, t3} give [t1, t2, t3].
        Set toolboxes = new LinkedHashSet();
        for (Iterator iter = myNodeToToolBoxSet.values().iterator(); iter.hasNext();) {
            toolboxes.addAll((Set) iter.next());
        }
        return new ArrayList(toolboxes);
    }

    /**
     * @return a new list of the GUIDs of the toolboxes the user may use on the node; empty
     *         when the user may not see the node
     */
    public synchronized List getToolBoxList(MxNodeName nodeName) {
        Set toolboxes = (Set) myNodeToToolBoxSet.get(nodeName);
        if (toolboxes == null) {
            return new ArrayList();
        }
        return new ArrayList(toolboxes);
    }

    /**
     * @return true if the user may use at least one of the toolboxes on the node
     */
    public synchronized boolean isAuthorized(MxNodeName nodeName, List toolboxGUIDList) {
        // A node not in the table gives false for any list; an empty list also gives false.
        Set toolboxes = (Set) myNodeToToolBoxSet.get(nodeName);
        if (toolboxes == null) {
            return false;
        }
        for (Iterator iter = toolboxGUIDList.iterator(); iter.hasNext();) {
            if (toolboxes.contains(iter.next())) {
                return true;
            }
        }
        return false;
    }
}
