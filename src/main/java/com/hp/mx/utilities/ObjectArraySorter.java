package com.hp.mx.utilities;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts a list of objects with a quick sort.  The order comes from the SorterCompare given,
 * or, when none is given, from the objects themselves, which then implement SorterCompare.
 */
public class ObjectArraySorter
{
    /**
     * Orders two objects: a negative number when o1 comes first, 0 when they are equal, a
     * positive number when o2 comes first.
     */
    public interface SorterCompare
    {
        public int compare(Object o1, Object o2);
    }

    private Object[] myArray;
    private SorterCompare myComparer;
    private boolean mySorted = false;

    /**
     * @param elements the objects to sort
     * @param comparer the order, or null when the objects implement SorterCompare
     */
    public ObjectArraySorter(Enumeration elements, SorterCompare comparer)
    {
        // This uses up the enumeration. Its objects are copied once, in enumeration order.
        Vector v = new Vector();
        while (elements.hasMoreElements())
            v.addElement(elements.nextElement());
        myArray = v.toArray();
        myComparer = comparer;
    }

    /**
     * @param elements the objects to sort; the vector itself is not changed
     * @param comparer the order, or null when the objects implement SorterCompare
     */
    public ObjectArraySorter(Vector elements, SorterCompare comparer)
    {
        // toArray copies the references, so sorting never reorders the caller's vector.
        myArray = elements.toArray();
        myComparer = comparer;
    }

    /** Sorts the objects. */
    public void quickSort()
    {
        // An empty array gives (0, -1) and a single element gives (0, 0); both return at once.
        // Equal objects may not keep their input order.
        recQuickSort(0, myArray.length - 1);
        mySorted = true;
    }

    /** @return the objects in order, sorting them first if needed */
    public Enumeration getSortedElements()
    {
        return getSortedVector().elements();
    }

    /** @return a new vector of the objects in order, sorting them first if needed */
    public Vector getSortedVector()
    {
        // Sorted only once; later calls reuse the sorted array.
        if (!mySorted)
            quickSort();
        Vector v = new Vector(myArray.length);
        for (int i = 0; i < myArray.length; i++)
            v.addElement(myArray[i]);
        return v;
    }

    private int compare(Object o1, Object o2)
    {
        if (myComparer != null)
            return myComparer.compare(o1, o2);
        // Without a comparer each object must implement SorterCompare, or this cast throws
        // ClassCastException. o1 orders itself against o2.
        return ((SorterCompare) o1).compare(o1, o2);
    }

    private void recQuickSort(int left, int right)
    {
        if (right - left <= 0)
            return;
        // the rightmost element is the pivot
        Object pivot = myArray[right];
        int partition = partitionIt(left, right, pivot);
        recQuickSort(left, partition - 1);
        recQuickSort(partition + 1, right);
    }

    private int partitionIt(int left, int right, Object pivot)
    {
        int leftPtr = left - 1;
        int rightPtr = right;
        while (true) {
            // No bound is needed here: the pivot sits at right, and compare(pivot, pivot) is 0 for
            // a consistent order, so the scan stops there at the latest.
            while (compare(myArray[++leftPtr], pivot) < 0)
                ;
            // rightPtr starts at right and is decremented first, so the pivot's own slot is
            // skipped. The rightPtr > left test keeps the scan inside the range.
            while (rightPtr > left && compare(myArray[--rightPtr], pivot) > 0)
                ;
            if (leftPtr >= rightPtr)
                break;
            swap(leftPtr, rightPtr);
        }
        // This moves the pivot to its final place: everything before leftPtr compares not greater
        // than it, and everything after compares not less.
        swap(leftPtr, right);
        return leftPtr;
    }

    private void swap(int i, int j)
    {
        Object tmp = myArray[i];
        myArray[i] = myArray[j];
        myArray[j] = tmp;
    }
}
