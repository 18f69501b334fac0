package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates, as Integer objects, the elements of an IntVector that are marked as touched.
 */
final class TouchedVectorEnumerator implements Enumeration {
  private IntVector vector;
  private int count = 0;

  TouchedVectorEnumerator(IntVector v) {
    vector = v;
  }

  /** moves to the next touched element */
  private void skipUntouched() {
    // This reads the fields of IntVector directly, so it must run under the vector's lock; both
    // callers hold it.
    while (count < vector.elementCount && !vector.touchedFlag[count])
      count++;
  }

  public boolean hasMoreElements() {
    // The lock keeps elementCount and the flags consistent while skipping. Changes made between
    // calls can still shift which element comes next.
    synchronized (vector) {
      skipUntouched();
      return count < vector.elementCount;
    }
  }

  public Object nextElement() {
    synchronized (vector) {
      skipUntouched();
      if (count < vector.elementCount)
        return new Integer(vector.elementData[count++]);
    }
    throw new NoSuchElementException("TouchedVectorEnumerator");
  }
}
