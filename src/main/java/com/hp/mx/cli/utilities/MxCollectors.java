package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxCollectorsCircularDependencyException;
import com.hp.mx.cli.exceptions.MxMissingCollectorException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class: MxCollectors<br/>
 *
 * List of identify collectors that can be sorted by their sort-after dependencies.
 */
public class MxCollectors
{
    /** DEBUG the debugging tracer object
	 * <pre>
 	* MxTracer DEBUG = new MxTracer( MxCollectors.class );
 	* </pre>
 	*/
	private static final MxTracer DEBUG = new MxTracer( MxCollectors.class );
	
    /**
     * Holds MxCollector objects; sort replaces this list with a new, ordered one.
     */
    protected List	myList = new LinkedList();

    /**
     * add() add the collector object to this MxCollectors list
     *
     * @param trigger Java object containing the collector information.
     *
     * @return boolean true if added is successful, false if added failed.
     */
    public boolean add( MxCollector trigger )
    {
        // Duplicate names are not checked here; when sorting, the first collector with a matching
        // name settles a dependency check.
        return myList.add(trigger);
    }

    /**
     * iterator() return the list iterator of the collector Java objects
     *
     * @return list iterator
     */
    public MxCollectorsIterator iterator()
    {
        return new MxCollectorsIterator( myList.iterator() );
    }

    /**
     * sort() sort the entire collectors database so that all nodes that are to
     * be sorted before other nodes are listed before its sortAfter peers.
     *
     * @throws MxCollectorsCircularDependencyException if circular dependency occurs
     * @throws MxMissingCollectorException if missing collector
     */
    public void sort()
                throws MxCollectorsCircularDependencyException, MxMissingCollectorException
    {
        // A topological sort: collectors with no dependencies go first, then on each pass one
        // collector whose dependencies are all placed is added. This is quadratic or worse in the
        // number of collectors.
        String METHOD_NAME = "sort()";
        DEBUG.enter( METHOD_NAME );
        List sortedCollectors = new LinkedList();
        // This is the same list as myList, so removing from it also empties myList as the sort
        // goes on.
        List unsortedCollectors = myList;

        // Check each node in the unsorted list
        MxCollectorsIterator i = new MxCollectorsIterator( unsortedCollectors.iterator() );
        while ( i.hasNext() )
        {
            MxCollector node = i.next();

            // If the node doesn't have any sort children make it the head of the list
            List sortAfter = node.getSortAfter();
            // A collector with no sort-after names is placed at once, keeping its original order.
            if ( sortAfter.size() == 0 )
            {
                sortedCollectors.add(node);

                // clear this node from the unsorted list ;
                // now that we know it's sort-able.
                i.remove();
            }
        }

        // Repeat this until the list of unsorted collectors is
        // completely empty, or we hit an error
        sorting:
        while (unsortedCollectors.size() > 0)
        {
            // Check each node in the rest of the unsorted list
            i = new MxCollectorsIterator( unsortedCollectors.iterator() );
            while ( i.hasNext() )
            {
                MxCollector node = i.next();

                // Check whether all sort-after children have already been sorted
                List sortAfter = node.getSortAfter();
                boolean allSortAfterSorted = true;
                Iterator j = sortAfter.iterator();
                // A dependency is still pending if any collector left in the unsorted list has
                // that name.
                while (j.hasNext() && allSortAfterSorted)
                {
                    String sortAfterName = (String)j.next();

                    // Iterate the entire unsorted collector list
                    // and find out if this sort after collector is in there.
                    MxCollectorsIterator k = new MxCollectorsIterator( unsortedCollectors.iterator() );
                    while (k.hasNext() && allSortAfterSorted)
                    {
                        MxCollector iCollector = k.next();
                        // getName must not be null, or this throws a NullPointerException.
                        if (iCollector.getName().equals(sortAfterName))
                        {
                            allSortAfterSorted = false;
                        }
                    }

                    if (allSortAfterSorted)
                    {
                        // Not unsorted, so it must already be in the sorted list;
                        // raise an exception if it is not
                        boolean sawSortAfter = false;
                        k = new MxCollectorsIterator( sortedCollectors.iterator() );
                        while (k.hasNext() && !sawSortAfter)
                        {
                            MxCollector iCollector = k.next();
                            if (iCollector.getName().equals(sortAfterName))
                            {
                                sawSortAfter = true;
                            }
                        }
                        
                        // A name that is neither placed nor pending does not exist at all, so it
                        // is reported as missing instead of as a cycle.
                        if ( !sawSortAfter ) 
                        {
                            // There is a collector that is not in the list. raise exception.
                            MxMissingCollectorException e = new MxMissingCollectorException( sortAfterName );
                            DEBUG.exception( e );
                            DEBUG.exit( METHOD_NAME );
                            throw e;
                        }
                    }
                }

                if (allSortAfterSorted)
                {
                    // Sort this one
                    sortedCollectors.add(node);
                    i.remove();
                    // Restarts the scan from the beginning after each placement, since the
                    // iterator is no longer valid after the remove.
                    continue sorting;
                }
            }

            // if we made it here, it means there were nodes in
            // the unsorted list that couldn't be sorted
            // (circular reference)
            // Raise an exception
            MxCollectorsCircularDependencyException e = new MxCollectorsCircularDependencyException();
            // Reached when a full pass places nothing. For example, A after B and B after A leaves
            // both unsorted, and the list is left holding only the unsorted collectors.
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        // Set ourselves to be these sorted collectors.
        myList = sortedCollectors;
        DEBUG.exit( METHOD_NAME );
    }

} // end of MxCollectors class
