package com.hp.mx.portal.core;

import com.hp.mx.core.alertmanager.AlertManager;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.Serializable;
import java.util.List;

/**
 * This utility class is used to store references to the user's selections.
 */
public class MxObjSelections implements Serializable
{
    static final long serialVersionUID = 6201419891213028663L;
    
    /**
     * The query context is kept apart from m_list. clear() leaves it in place, and only
     * clearEverything resets it.
     */
    protected MxObj m_queryContext; // ONLY one of these at a time!
    protected MxObjList m_list;
    protected MxAction m_action;
    protected boolean m_bContextLaunching;
    /**
     * Transient, so a deserialized instance has no listener until startEventListening is called
     * again.
     */
    protected transient MxEventListener m_eventListener;

    // Constructors:
    public MxObjSelections()
    {
        m_queryContext = new MxObj();
        m_list = new MxObjList();
        m_action = null;
        m_bContextLaunching = false;
        m_eventListener = null;
    }

    /**
     * Clear all contents of the object, leaving it looking new.
     */
    public void clearEverything()
    {
        clear();
        m_queryContext = new MxObj();
        setSelectedAction(null);
        setContextLaunching(false);
    }

    /**
     * Starts up an event listener that takes events from various criteria and automatically purges
     * the selections pane.
     * @param loginBean The login bean
     */
    public void startEventListening(MxLoginBean loginBean)
    {
        // Each call creates a new listener and overwrites the field. A listener already registered
        // can then no longer be removed by stopEventListening.
        m_eventListener = new MxEventListener()
        {
            public synchronized void processEvent(MxEvent e)
            {
                // Events arrive on the clients' threads. handleEvent calls synchronized removers,
                // so it locks this object and not the anonymous listener.
                handleEvent(e);
            }
        };

        // The same listener is registered with the node, alert and collection clients, so
        // handleEvent has to tell payload types apart.
        MxNodeClient nodeClient = loginBean.getNodeClient();
        nodeClient.addListener(m_eventListener);
        AlertClient alertClient = loginBean.getAlertClient();
        alertClient.addListener(m_eventListener);
        MxCollectionClient collectionClient = loginBean.getCollectionClient();
        collectionClient.addListener(m_eventListener);
    }

    /**
     * Stops the event listener started by startEventListening, if any.
     * @param loginBean The login bean
     */
    public void stopEventListening(MxLoginBean loginBean)
    {
        if(m_eventListener != null) {
            // The same loginBean clients must be used here as in startEventListening, or the
            // removals will not match.
            MxNodeClient nodeClient = loginBean.getNodeClient();
            nodeClient.removeListener(m_eventListener);
            AlertClient alertClient = loginBean.getAlertClient();
            alertClient.removeListener(m_eventListener);
            MxCollectionClient collectionClient = loginBean.getCollectionClient();
            collectionClient.removeListener(m_eventListener);
            m_eventListener = null;
        }
    }

    /**
     * Removes nodes, alerts and collections from the selections when they are removed.
     */
    protected void handleEvent(MxEvent e)
    {
        if (e.getEventType().equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT)) {
            if (e.getPayload() instanceof MxNode)
                removeNode((MxNode)(e.getPayload()));
            else if (e.getPayload() instanceof AlertObject)
                removeEvent(((AlertObject)(e.getPayload())).getId());
            else if (e.getPayload() instanceof MxCollection)
                removeCollection((MxCollection)(e.getPayload()));
        }
    }

    /**
     * ONLY for the current query id!
     * @return the query (view) ID.
     */
    public synchronized MxObj getQueryContext() { return m_queryContext; }

    /**
     * ONLY for the current query id!
     * @param viewId the id for the current query.
     */
    public synchronized void setQueryContext(int viewId) { m_queryContext = new MxObj(viewId, MxObj.TYPE_QUERY); }

    /**
     * @return the selected action.
     */
    public synchronized MxAction getSelectedAction() { return m_action; }

    /**
     * @param action The action.
     */
    public synchronized void setSelectedAction(MxAction action) { m_action = action; }

    /**
     * @return the context launching flag.
     */
    public synchronized boolean isContextLaunching() { return m_bContextLaunching; }

    /**
     * @param b The context launching flag.
     */
    public synchronized void setContextLaunching(boolean b) { m_bContextLaunching = b; }

    /**
     * @return true if and only if the only objects in this class are either collections or queries.
     */
    public synchronized boolean comprisesListsOnly()
    {
        // Any node or event makes this false. An empty selection is also false.
        if(this.getByType(MxObj.TYPE_NODE).size() > 0)
            return false;
        if(this.getByType(MxObj.TYPE_EVENT).size() > 0)
            return false;
        if(this.getByType(MxObj.TYPE_COLLECTION).size() > 0)
            return true;
        if(this.getByType(MxObj.TYPE_QUERY).size() > 0)
            return true;
        return false;
    }

    /**
     * Clears the entire list.  Does NOT clear the MxQueryContext.
     */
    public synchronized void clear() { m_list.clear(); }

    /**
     * Clears the entire list of a given type.
     */
    public synchronized void clearByType(int nType)
    {
        // Passes an MxObjList and removes each of its items in turn, because the MxObjList
        // overload of remove is chosen.
        m_list.remove(this.getByType(nType));
    }

    /**
     * Directly add a MxObj to the list
     * @param obj The MxObj to add to the list
     */
    public synchronized void add(MxObj obj) { m_list.add(obj); }

    /**
     * Directly remove a MxObj from the list
     * @param obj The MxObj to remove from the list
     */
    public synchronized void remove(MxObj obj) { m_list.remove(obj); }

    /**
     * Wraps the node and adds it to the list.
     * @param node The node to add to the list.
     */
    public synchronized void addNode(MxNode node) { m_list.add(new MxObj(node)); }

    /**
     * Wraps the node and removes just it, if found.
     * @param node The node to remove from the list.
     */
    public synchronized void removeNode(MxNode node) { m_list.remove(new MxObj(node)); }

    /**
     * Wraps the collection and adds it to the list.
     * @param collect The collection to add to the list.
     */
    public synchronized void addCollection(MxCollection collect) { m_list.add(new MxObj(collect)); }

    /**
     * Wraps the collection and removes it from the list, if found.
     * @param collect The collection to remove from the list.
     */
    public synchronized void removeCollection(MxCollection collect) { m_list.remove(new MxObj(collect)); }

    /**
     * Looks up the node for the device key and adds it to the list
     * @param key The device key to append.
     */
    public synchronized void addNodeByKey(int key) 
    {
        MxNode node = convertDeviceKeyToNode(key);
        if (node != null)
            m_list.add(new MxObj(node));
    }

    /**
     * Looks up the node for the device key and removes it from the list
     * @param key The device key to remove.
     */
    public synchronized void removeNodeByKey(int key) 
    {
        MxNode node = convertDeviceKeyToNode(key);
        if (node != null)
            m_list.remove(new MxObj(node));
    }

    /**
     * Wraps the viewId and adds it to the list as a query
     * @param viewId The view (query) key to append.
     * @return The MxObj created.
     */
    public synchronized MxObj addQuery(int viewId) 
    {
        MxObj o = new MxObj(viewId, MxObj.TYPE_QUERY);
        m_list.add(o);
        return o;
    }

    /**
     * Wraps the viewId and removes it from the list
     * @param viewId The view (query) key to remove.
     */
    public synchronized void removeQuery(int viewId) 
    {
        m_list.remove(new MxObj(viewId, MxObj.TYPE_QUERY));
    }

    /**
     * Wraps the noticeId and appends it to the list.
     * @param noticeId The noticeId to add to the list
     */
    public synchronized void addEvent(int noticeId) 
    {
        m_list.add(new MxObj(noticeId, MxObj.TYPE_EVENT));
    }

    /**
     * Wraps and removes the noticeId from the list, though not the underlying device.
     * @param noticeId The noticeId to remove from the list
     */
    public synchronized void removeEvent(int noticeId) 
    {
        m_list.remove(new MxObj(noticeId, MxObj.TYPE_EVENT));
    }

    /**
     * Evolves the GUID into an MxObj and adds it.
     * @param loginBean The bean to get access to the database
     * @param szGuid The GUID for the node to look up
     */
    public synchronized void addNodeByGuid(MxLoginBean loginBean, String szGuid)
    {
        this.addByGuid(loginBean, szGuid);
    }

    /**
     * Evolves the GUID into an MxObj and removes it, if found.
     * @param loginBean The bean to get access to the database
     * @param szGuid The GUID for the node to look up
     */
    public synchronized void removeNodeByGuid(MxLoginBean loginBean, String szGuid)
    {
        this.removeByGuid(loginBean, szGuid);
    }

    /**
     * Evolves the GUID into an MxObj and adds it.
     * @param loginBean The bean to get access to the database
     * @param szGuid The GUID for the node or collection to look up
     */
    public synchronized void addByGuid(MxLoginBean loginBean, String szGuid)
    {
        MxObj obj = new MxObj();
        if(obj.initFromGuid(loginBean, szGuid))
            m_list.add(obj);
    }

    /**
     * Evolves the GUID into an MxObj and removes it, if found.
     * @param loginBean The bean to get access to the database
     * @param szGuid The GUID for the node or collection to look up
     */
    public synchronized void removeByGuid(MxLoginBean loginBean, String szGuid)
    {
        MxObj obj = new MxObj();
        // Removal resolves the GUID against the store first, so an entry whose node or collection
        // can no longer be found cannot be removed this way.
        if(obj.initFromGuid(loginBean, szGuid))
            m_list.remove(obj);
    }

    /**
     * Directly appends the objects in an MxObjList to the list.
     * @param list A list of MxObjs to append.
     */
    public synchronized void addObjList(MxObjList list)
    {
        // Uses the MxObjList overload, so items are appended one by one and duplicates and nulls
        // are skipped.
        m_list.add(list);
    }

    /**
     * Directly removes the objects in an MxObjList from the list
     * @param list A list of MxObjs to remove.
     */
    public synchronized void removeObjList(MxObjList list)
    {
        m_list.remove(list);
    }

    /**
     * Looks up the nodes for the device keys and appends each to the list as a node
     * @param list A list of device keys to append.
     */
    public synchronized void addNodesByKey(List list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            // Each element must be an Integer. Any other element throws ClassCastException, and
            // the earlier keys stay added.
            int key = ((Integer) list.get(i)).intValue();
            addNodeByKey(key);
        }
    }

    /**
     * Wraps the noticeIds and appends each to the list as an event
     * @param list A list of notice IDs to append.
     */
    public synchronized void addEventsById(List list)
    {
        for(int i = 0; i < list.size(); i++)
        {
            int id = ((Integer) list.get(i)).intValue();
            addEvent(id);
        }
    }

    /**
     * Removes both the node and any alerts referring to that node from the list
     * @param node The node to remove.
     */
    public synchronized void removeNodeAndEvents(MxNode node)
    {
        // Remove the node:
        removeNode(node);

        // Remove the events related to the node:
        MxObjList events = this.getByType(MxObj.TYPE_EVENT);

        try {
            for(int i = 0; i < events.size(); i++)
            {
                int noticeId = events.get(i).getAsId(MxObj.TYPE_EVENT);
                MxNode node2 = convertNoticeIdToNode(noticeId);
                // An exception from one event ends the whole loop, so later matching events are
                // left in place.
                if((node2 != null) && node2.equals(node))
                    removeEvent(noticeId);
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
    }

    /**
     * @return the list of MXOBJS.
     */
    public synchronized MxObjList getObjList() { return m_list; }

    /**
     * @return a hard copy of the list of MXOBJS.
     */
    public synchronized MxObjList getObjListCopy() { return m_list.myClone(); }

    /**
     * @param nType The type to filter for.
     * @return a new list of MXOBJS of the given type.
     */
    public synchronized MxObjList getByType(int nType) { return m_list.getFiltered(nType); }

    /**
     * @return a new list of the selected nodes plus the nodes referenced by the selected events.
     */
    public synchronized MxObjList getNodes() 
    {
        // First, get all the nodes:
        MxObjList list = this.getByType(MxObj.TYPE_NODE);

        // Now append the nodes referenced by events, avoiding duplicates
        MxObjList events = this.getByType(MxObj.TYPE_EVENT);
        if(events.size() > 0) {
            // An exception here leaves the list with only the nodes found so far.
            try {
                for(int i = 0; i < events.size(); i++)
                {
                    int noticeId = events.get(i).getAsId(MxObj.TYPE_EVENT);
                    MxNode node2 = convertNoticeIdToNode(noticeId);
                    if(node2 != null)
                        list.add(new MxObj(node2));
                }
            } catch (Throwable e) {
                MxBean.printExceptionInfo(e, this.getClass());
            }
        }
        return list;
    }


    /**
     * Given a notice ID, look up the node of the alert's device.
     */
    protected static MxNode convertNoticeIdToNode(int id)
    {
        MxNode node = null;
        try {
            AlertManager mgrAlert = AlertManager.getDefaultManager();
            // If the alert is not found, the exception is logged and null is returned, and the
            // caller skips that event.
            AlertObject alert = mgrAlert.getEventById(id);
            int key = alert.getDeviceKey();
            MxNodeController ctrlNode = MxNodeController.getDefaultController();
            node = ctrlNode.getNodeByKey(key);
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, MxObjSelections.class);
        }
        return node;
    }

    /**
     * Given a device key, look up the corresponding node.
     */
    protected static MxNode convertDeviceKeyToNode(int key)
    {
        MxNode node = null;
        try {
            MxNodeController ctrlNode = MxNodeController.getDefaultController();
            // Returns null on failure, and the add and remove methods by key then do nothing.
            node = ctrlNode.getNodeByKey(key);
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, MxObjSelections.class);
        }
        return node;
    }

}
