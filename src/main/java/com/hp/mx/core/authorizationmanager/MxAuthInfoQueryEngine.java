package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * This class is responsible for managing a cached view of user ternaries: n.n.n
 * user.toolbox.node Implements java.util.Observer
 */
public class MxAuthInfoQueryEngine implements Observer {

    private static final MxTracer DEBUG = new MxTracer(MxAuthInfoQueryEngine.class);

    /**
     * List of pointers to the MxNodeAuthProviders
     */
    private Vector myNodeAuthorizationProviders;

    /**
     * Table of pointers to MxNodeToToolBoxSetTable
     */
    private Hashtable myTableOfNodeToToolBoxSetTables;

    /**
     * Dirty bit indicates whether the cached view is out of date.
     */
    private boolean myDirtyBit;

    public MxAuthInfoQueryEngine() {

        // Providers are added only by update(), so the engine starts with none and every query
        // returns empty until a provider notifies it.
        myNodeAuthorizationProviders = new Vector();
        myTableOfNodeToToolBoxSetTables = new Hashtable();
        // Starts dirty so the first query always runs a rebuild, even before any provider has
        // reported.
        myDirtyBit = true;
    }

    /**
     * Indicates that the cached view of user ternaries is out of date and needs
     * to be refreshed.
     */
    public void update(Observable observable, Object object) {

        final String METHOD_NAME = "update(Observable,Object)";
        DEBUG.enter(METHOD_NAME);

        // Only the Observable is used; the second argument is ignored, so any notification from a
        // provider makes the whole cache stale.
        assert observable != null;
        assert observable instanceof MxNodeAuthorizationProvider;

        // 1. update the list of providers
        // - make sure the object is in the list (add if not in the list)

        if (!myNodeAuthorizationProviders.contains(observable))
            myNodeAuthorizationProviders.addElement(observable);

        // 2. Set the dirty bit for the hashtables

        synchronized (myTableOfNodeToToolBoxSetTables) {
            myDirtyBit = true;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Lists only the node names for a user
     * 
     * @param userName
     * @return A list of nodes that this user can "see"
     */
    public List listNodeNames(MxUserName userName) {
        final String METHOD_NAME = "listNodeNames(MxUserName)";
        DEBUG.enter(METHOD_NAME);
        assert userName != null;

        // update the hashtables

        updateHashtables();

        // A user with no entry gets an empty list, not null; the same holds for the other list
        // queries.
        List nodeNameList = new ArrayList();

        // check for user name
        DEBUG.log("Check if this table contains user name: " + userName.toString());

        // 1. go to table of table of user names and get MxNodeToToolBoxSetTable
        // create a wrapper to sync on the table itself
        synchronized (myTableOfNodeToToolBoxSetTables) {
            // 2. check if we have the user name in the table
            if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {

                DEBUG.log("Table contains user name: " + userName.toString());

                // The table for this user is reached only inside the lock, because
                // updateHashtables() clears and refills the map under the same monitor.
                MxNodeToToolBoxSetTableForUser toolboxIdTable =
                    (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables.get(userName);
                // 3. get local list of node names
                nodeNameList = toolboxIdTable.getNodeList();

                DEBUG.log("Got this number of nodes from table: " + nodeNameList.size());

            }
        }

        DEBUG.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * @param userName
     * @param toolboxGUID
     * @return List of node names for the userName and toolboxGUID
     */
    public List listNodeNamesForToolBox(MxUserName userName, MxGUID toolboxGUID) {
        final String METHOD_NAME = "listNodeNamesForToolBox(MxUserName,MxGUID)";
        DEBUG.enter(METHOD_NAME);

        assert userName != null;
        assert toolboxGUID != null;

        // update the hashtables
        updateHashtables();

        List nodeNameList = new ArrayList();
        synchronized (myTableOfNodeToToolBoxSetTables) {
            if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {
                MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable =
                    (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables.get(userName);
                nodeNameList = nodeToToolBoxSetTable.listNodesWithToolBox(toolboxGUID);

            }
        }

        DEBUG.exit(METHOD_NAME);

        return nodeNameList;
    }

    /**
     * @return List of IDs of all toolboxes this userName has been granted permmission to
     *         use
     */
    public List listToolBoxGUIDs(MxUserName userName) {
        final String METHOD_NAME = "listToolBoxGUIDs(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        assert userName != null;

        // update the hashtables
        updateHashtables();

        List toolboxList = new ArrayList();
        synchronized (myTableOfNodeToToolBoxSetTables) {
            if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {
                MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable =
                    (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables.get(userName);
                toolboxList = nodeToToolBoxSetTable.listToolBoxs();

            }
        }

        DEBUG.exit(METHOD_NAME);

        return toolboxList;
    }

    /**
     * @return a List of valid toolbox guids given user name and node name
     */
    public List listToolBoxGUIDsByNode(MxUserName userName, MxNodeName nodeName) {
        final String METHOD_NAME = "listToolBoxGUIDsByNode(MxUserName,MxNodeName)";
        DEBUG.enter(METHOD_NAME);
        assert userName != null;
        assert nodeName != null;

        // update the hashtables
        updateHashtables();

        List toolboxList = new ArrayList();
        synchronized (myTableOfNodeToToolBoxSetTables) {
            if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {
                MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable =
                    (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables.get(userName);

                toolboxList = nodeToToolBoxSetTable.getToolBoxList(nodeName);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return toolboxList;

    }

    public boolean isUserAuthorized(MxUserName userName, List nodeNameList, List toolboxGUIDList)
        throws MxUnauthorizedUserException {

        final String METHOD_NAME = "isUserAuthorized(MxUserName, List, List)";
        DEBUG.enter(METHOD_NAME);
        assert userName != null;
        assert nodeNameList != null;
        assert toolboxGUIDList != null;

        // update the hashtables
        updateHashtables();

        boolean authorized = false;
        // An empty node list or an empty toolbox list is never authorized, so the method throws
        // instead of returning true vacuously.
        if ((nodeNameList.size() > 0) && (toolboxGUIDList.size() > 0)) {
            synchronized (myTableOfNodeToToolBoxSetTables) {
                if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {
                    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable =
                        (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables.get(userName);

                    // Starts true so the loop can AND across nodes; the first node that fails
                    // stops the loop and leaves the result false.
                    authorized = true;
                    int nodeNameListSize = nodeNameList.size();
                    for (int i = 0; authorized && i < nodeNameListSize; i++) {
                        MxNodeName nodeName = (MxNodeName) nodeNameList.get(i);
                        authorized = nodeToToolBoxSetTable.isAuthorized(nodeName, toolboxGUIDList);
                    }

                }
            }

        }

        // This method never returns false: a refused check always throws, so callers see true or
        // an exception.
        if (!authorized) {

            MxUnauthorizedUserException e =
                new MxUnauthorizedUserException(userName);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return authorized;
    }

    /**
     * Rebuilds the per-user tables from the providers if the cached view is out of date.
     */
    protected void updateHashtables() {

        final String METHOD_NAME = "updateHashtables()";
        DEBUG.enter(METHOD_NAME);
        if (DEBUG.check(15))
            DEBUG.fine("The dirty bit is set to : " + myDirtyBit);

        // create a wrapper to sync on the table of tables
        synchronized (myTableOfNodeToToolBoxSetTables) {
            // Writes to the dirty bit in update() are made under this lock, so a notification
            // during a rebuild waits for it to finish and is not cleared by the reset at the end.
            if (myDirtyBit == true) {
                // 1. reset the table
                myTableOfNodeToToolBoxSetTables.clear();

                // 2. walk the list of providers
                Enumeration e = myNodeAuthorizationProviders.elements();

                // When several providers report the same user, their entries go into one shared
                // per-user table, because each user key maps to a single table.
                while (e.hasMoreElements()) {
                    MxNodeAuthorizationProvider provider =
                        (MxNodeAuthorizationProvider) e.nextElement();
                    // - get the cached view of the authorization objects

                    Vector authorizations = provider.getNodeAuthorizations();

                    Enumeration authEnum = authorizations.elements();

                    // - fill up the hashtables
                    while (authEnum.hasMoreElements()) {

                        MxNodeAuthorization authorization =
                            (MxNodeAuthorization) authEnum.nextElement();
                        // A null user name would make Hashtable throw on containsKey(), so every
                        // authorization must carry a user ID.
                        MxUserName userName = authorization.getUserName();

                        MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = null;
                        // - get the table set table for this user name
                        if (myTableOfNodeToToolBoxSetTables.containsKey(userName)) {

                            if (DEBUG.check(15))
                                DEBUG
                                    .fine("Fetching an MxNodeToToolBoxSetTableForUser with user name: "
                                        + userName.toString());

                            nodeToToolBoxSetTable =
                                (MxNodeToToolBoxSetTableForUser) myTableOfNodeToToolBoxSetTables
                                    .get(userName);
                        } else {
                            if (DEBUG.check(15))
                                DEBUG.fine("Creating an MxNodeToToolBoxSetTableForUser with user name: "
                                    + userName.toString());

                            // user doesn't exist, create new map and add to Hashtable
                            nodeToToolBoxSetTable = new MxNodeToToolBoxSetTableForUser(userName);
                        }

                        // - finally, add guid
                        MxNodeName nodeName = authorization.getNodeName();
                        // A null toolbox ID here throws a NullPointerException partway through a
                        // rebuild; the dirty bit then stays set and the map is left partly filled.
                        MxGUID toolboxGUID = authorization.getToolBoxID().getGUID();

                        if (DEBUG.check(15))
                            DEBUG.fine("Adding node name: " + nodeName.toString()
                                + " with toolbox ID: " + toolboxGUID.toString());

                        nodeToToolBoxSetTable.add(nodeName, toolboxGUID);

                        // - pop the user table into a table
                        myTableOfNodeToToolBoxSetTables.put(userName, nodeToToolBoxSetTable);

                    }
                }
                // 3. reset dirty bit
                myDirtyBit = false;
            }
        }
        DEBUG.exit(METHOD_NAME);
    }
}
