package com.hp.mx.core.utilities;

import java.util.LinkedList;

/**
 * First in, first out queue shared by threads: items are put at the end and taken from the
 * front, and a taker may wait for an item.
 */
public class SynchedQueue {
  private LinkedList items = new LinkedList();

  public synchronized void putItem(Object item) {
    items.addLast(item);
    // notifyAll wakes every taker. Those that find the queue empty again go back to waiting.
    notifyAll();
  }

  /**
   * Takes the item at the front of the queue.
   *
   * @param wait true to wait until there is an item
   * @return the item, or null if the queue is empty and wait is false (or the wait was
   *         interrupted)
   */
  public synchronized Object getItem(boolean wait) {
    // The queue is checked again after each wake-up, because another taker may already have taken
    // the item.
    while (items.isEmpty()) {
      if (!wait)
        return null;
      try {
        wait();
      } catch (InterruptedException e) {
        // The interrupt flag is set again for the caller. A null return cannot be told apart from
        // a null item that was put in the queue.
        Thread.currentThread().interrupt();
        return null;
      }
    }
    return items.removeFirst();
  }
}
