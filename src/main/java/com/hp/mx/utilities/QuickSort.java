/*
 * Collects MxUser objects into a fixed-size array and sorts them in place by name with a
 * quicksort. It compares uppercased getNameString values and uses the rightmost element as pivot.
 * Callers insert up to the capacity given to the constructor, call quickSort, and then read the
 * array through display or getSortedElements.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Enumeration;
import java.util.Hashtable;

public class QuickSort {

    private MxUser[] theArray;
    private int nElems;

    public QuickSort(int max) {
        theArray = new MxUser[max];
        nElems = 0;
    }

    /**
     * There is no capacity check, so inserting more than max elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public void insert(MxUser value) {
        theArray[nElems] = value;
        nElems++;
    }

    public void display() {
        for (int j = 0; j < nElems; j++) {
            System.out.print(theArray[j].getNameString() + " ");
        }

        System.out.println("");
    }

    public Enumeration getSortedElements() {
        if (nElems != 0) {
            Hashtable sortedElements = new Hashtable(nElems);

            int j = 0;
            int i = nElems - 1;
            while (j < nElems) {
                // Element j is stored under key nElems-1-j, so with three users index 0 gets key
                // 2. An empty sorter returns null instead of an enumeration.
                sortedElements.put(new Integer(i), theArray[j]);
                j++;
                i--;
            }

            return (sortedElements.elements());
        }
        return null;
    }

    public void quickSort() {
        recQuickSort(0, nElems - 1);
    }

    public void recQuickSort(int left, int right) {
        if (right - left <= 0) {
            return;
        } else {
            String pivot = theArray[right].getNameString().toUpperCase();
            int partition = partitionIt(left, right, pivot);
            recQuickSort(left, partition - 1);
            recQuickSort(partition + 1, right);
        }
    }

    public int partitionIt(int left, int right, String pivot) {
        int leftPtr = left - 1;
        int rightPtr = right;
        while (true) {
            // This scan stops at index right at the latest, because that name equals the pivot;
            // the rightPtr > 0 guard keeps the other scan inside the array.
            while (theArray[++leftPtr].getNameString().toUpperCase().compareTo(
                    pivot) < 0)
                ;
            while (rightPtr > 0
                    && theArray[--rightPtr].getNameString().toUpperCase()
                            .compareTo(pivot) > 0)
                ;

            if (leftPtr >= rightPtr) {
                break;
            } else {
                swap(leftPtr, rightPtr);
            }
        }

        // Moves the pivot into the slot where the scans met, which is its final sorted position,
        // and the recursion then excludes it.
        swap(leftPtr, right);

        return leftPtr;
    }

    public void swap(int dex1, int dex2) {
        MxUser temp = theArray[dex1];
        theArray[dex1] = theArray[dex2];
        theArray[dex2] = temp;
    }
}
