// Stand-in for the ObjectSpace JGL collections (not served by Maven Central): a first-in first-out
// queue over java.util. Synchronized: the event engine's listeners push and pop from different
// threads without a lock of their own.
package com.objectspace.jgl;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class Queue {

    private final LinkedList items = new LinkedList();

    /** Adds the object at the back. */
    public synchronized void push(Object o) {
        items.addLast(o);
    }

    /** Adds the object at the back, as push does. */
    public synchronized void add(Object o) {
        items.addLast(o);
    }

    /** Removes and returns the object at the front; throws NoSuchElementException when empty. */
    public synchronized Object pop() {
        if (items.isEmpty())
            throw new NoSuchElementException("Queue is empty");
        return items.removeFirst();
    }

    public synchronized int size() {
        return items.size();
    }
}
