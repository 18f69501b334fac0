// Stand-in for the ObjectSpace JGL collections (not served by Maven Central): a doubly linked list
// over java.util. Not synchronized: its users lock around it.
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class DList {

    private final LinkedList items = new LinkedList();

    /** Adds the object at the back. */
    public void add(Object o) {
        items.addLast(o);
    }

    public void pushFront(Object o) {
        items.addFirst(o);
    }

    /** Removes and returns the last object; throws NoSuchElementException when empty. */
    public Object popBack() {
        // Empty gives NoSuchElementException here, unlike JGL, which throws
        // InvalidOperationException.
        if (items.isEmpty())
            throw new NoSuchElementException("DList is empty");
        return items.removeLast();
    }

    /** Removes every element equal to o and returns how many were removed. */
    public int remove(Object o) {
        int removed = 0;
        while (items.remove(o))
            removed++;
        return removed;
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    /**
     * The objects from front to back, as they are now: the list may be changed while the
     * enumeration is read.
     */
    public Enumeration elements() {
        return Collections.enumeration(new LinkedList(items));
    }
}
