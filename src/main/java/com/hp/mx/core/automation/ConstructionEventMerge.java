package com.hp.mx.core.automation;

/**
 * Implemented by the data of events that a construction may combine: when a
 * construction that allows it finds more events queued, the data of the event it
 * is about to run takes in the data of the queued ones, which are then dropped.
 */
public interface ConstructionEventMerge {

    /**
     * @param data the data of a queued event
     * @return true if the data was taken in, so that its event can be dropped
     */
    public boolean mergeData(Object data);
}
