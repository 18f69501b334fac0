/*
 * Walks an IntVector from index 0, returning each int as an Integer; it reads elementCount on
 * every call, so elements added during the walk are also returned.
 */
package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an IntVector as Integer objects.
 */
final class IntVectorEnumerator implements Enumeration {
  private IntVector vector;
  private int count = 0;

  IntVectorEnumerator(IntVector v) {
    vector = v;
  }

  public boolean hasMoreElements() {
    return count < vector.elementCount;
  }

  public Object nextElement() {
    // Holding the vector's lock keeps the bound check and the array read together, so the index
    // cannot pass elementCount between them.
    synchronized (vector) {
      if (count < vector.elementCount)
        return new Integer(vector.elementData[count++]);
    }
    throw new NoSuchElementException("IntVectorEnumerator");
  }
}
