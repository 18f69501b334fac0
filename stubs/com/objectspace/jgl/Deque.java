// Stand-in for the ObjectSpace JGL collections (not served by Maven Central): a double-ended queue
// over java.util. Not synchronized: its users lock around it.
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class Deque {

    private final LinkedList items = new LinkedList();

    public void pushFront(Object o) {
        items.addFirst(o);
    }

    /** Removes and returns the last object; throws NoSuchElementException when empty. */
    public Object popBack() {
        // Here NoSuchElementException; JGL throws InvalidOperationException when empty.
        if (items.isEmpty())
            throw new NoSuchElementException("Deque is empty");
        return items.removeLast();
    }

    public int size() {
        return items.size();
    }

    /**
     * The objects from front to back, as they are now: the deque may be changed while the
     * enumeration is read.
     */
    public Enumeration elements() {
        return Collections.enumeration(new LinkedList(items));
    }
}
