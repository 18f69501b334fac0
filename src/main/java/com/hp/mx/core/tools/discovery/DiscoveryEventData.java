/*
 * Wraps one node to be discovered together with its options: whether identification should follow,
 * whether to wait for the add, the source, the triggering event, the transaction and a status
 * display. Events can be combined: each keeps a list that starts with itself, and mergeData moves
 * another event's whole list onto the end of this one and leaves the other's list empty, so one
 * event ends up standing for a batch.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionEventMerge;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sunw.io.Serializable;

public class DiscoveryEventData implements Serializable,
                                    ConstructionEventMerge {

    private MxNode myDiscoveredNode;
    private boolean myShouldRunId = true;
    private boolean myWaitForAdd = false;
    private String myDiscoverySource = null;
    private AutomationEvent myOrigEventData = null;
    private DiscoveryStatusDisplay discoveryStatusObject = null;
    private MxTransaction myInititatingTransaction = null;

    // This event followed by all events merged into it
    private List myCombinedListOfEvents;

    /**
     * Master constructor for discovery event data.
     *
     * @param aNode                MxNode
     * @param runIdentification    boolean
     * @param waitForAdd           boolean
     * @param discSource           String
     * @param oriEvent             AutomationEvent
     * @param transaction          MxTransaction
     * @param autoDiscoveryStatus  DiscoveryStatusDisplay
     */
    public DiscoveryEventData(MxNode aNode,
                              boolean runIdentification,
                              boolean waitForAdd,
                              String discSource,
                              AutomationEvent oriEvent,
                              MxTransaction transaction,
                              DiscoveryStatusDisplay autoDiscoveryStatus) {
        myDiscoveredNode = aNode;
        myShouldRunId = runIdentification;
        myDiscoverySource = discSource;
        myOrigEventData = oriEvent;
        myInititatingTransaction = transaction;
        myWaitForAdd = waitForAdd;
        discoveryStatusObject = autoDiscoveryStatus;

        // Seeding the list with this event means an unmerged event reports a batch of one, and a
        // merge carries over the other event itself, not only what it absorbed earlier.
        myCombinedListOfEvents = new ArrayList();
        myCombinedListOfEvents.add(this);
    }

    /**
     * getNodeToDiscover
     *
     * @return MxNode
     */
    public MxNode getNodeToDiscover() {
        return myDiscoveredNode;
    }

    public DiscoveryStatusDisplay getAutoDiscoveryStatusObj() {
        return discoveryStatusObject;
    }

    /**
     * getDiscoverySource
     *
     * @return String
     */
    public String getDiscoverySource() {
        return myDiscoverySource;
    }

    /**
     * getSourceEventData
     *
     * @return AutomationEvent
     */
    public AutomationEvent getSourceEventData() {
        return myOrigEventData;
    }

    public boolean getShouldRunId() {
        return myShouldRunId;
    }

    /**
     * getWaitForAdd
     *
     * @return boolean
     */
    public boolean getWaitForAdd() {
        return myWaitForAdd;
    }

    /**
     * Returns the live list rather than a copy; mergeData depends on this to empty the list of the
     * event it absorbs.
     */
    public List getDiscList() {
        return myCombinedListOfEvents;
    }

    // merge logic for discovery events
    public boolean mergeData(Object data) {
        // Only discovery events can be merged
        if (!(data instanceof DiscoveryEventData))
            return false;

        DiscoveryEventData dataToMerge = (DiscoveryEventData) data;

        // Appends in order, e.g. this=[A] and other=[B,C] after an earlier merge gives [A,B,C].
        Iterator iter = dataToMerge.getDiscList().iterator();
        while (iter.hasNext()) {
            DiscoveryEventData oneItem = (DiscoveryEventData) iter.next();
            myCombinedListOfEvents.add(oneItem);
        }

        // Emptying the source afterwards keeps each event in just one list; merging the same
        // source again adds nothing, yet still returns true.
        dataToMerge.getDiscList().clear();

        return true;

    }
}
