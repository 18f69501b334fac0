package com.hp.mx.cli.utilities;

import java.util.Iterator;

/**
 * Class: MxCollectorsIterator<br/>
 *
 * Iterator over the collectors of a collector list (MxCollectors).
 */
public class MxCollectorsIterator
{
    /** iterator of the collectors' list */
    private Iterator myIterator;

    /**
     * @param iterator iterator of a list of MxCollector objects
     */
    public MxCollectorsIterator( Iterator iterator )
    {
        myIterator = iterator;
    }

    /**
     * @return true if there are more collectors
     */
    public boolean hasNext()
    {
        return myIterator.hasNext();
    }

    /**
     * @return the next collector
     */
    public MxCollector next()
    {
        // Fails with ClassCastException if the list holds anything other than an MxCollector.
        return (MxCollector) myIterator.next();
    }

    /**
     * Removes the collector last returned by next() from the list.
     */
    public void remove()
    {
        // Follows the Iterator contract: call it at most once after each next(), and only if the
        // underlying list allows removal.
        myIterator.remove();
    }
}
