package com.hp.mx.cli.utilities;

import java.util.Iterator;

/**
 * Class: MxNodeQueueIterator<br/>
 *
 * Iterator over the entries of a node queue (MxNodeQueue).
 */
public class MxNodeQueueIterator
{
    /** iterator of the queue's list */
    private Iterator myIterator;

    /**
     * @param iterator iterator of the queue's list of MxQueueNode objects
     */
    public MxNodeQueueIterator( Iterator iterator )
    {
        myIterator = iterator;
    }

    /**
     * @return true if there are more entries
     */
    public boolean hasNext()
    {
        return myIterator.hasNext();
    }

    /**
     * @return the next entry
     */
    public MxQueueNode next()
    {
        // Fails with ClassCastException if the queue holds anything other than an MxQueueNode.
        // This class offers no remove, so the queue cannot be changed through it.
        return (MxQueueNode) myIterator.next();
    }
}
