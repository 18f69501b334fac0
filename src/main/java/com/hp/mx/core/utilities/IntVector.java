package com.hp.mx.core.utilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Growable int array with a parallel touchedFlag entry per element. Slots freed by removal are
 * reset to -1 and false.
 */
public class IntVector implements Cloneable, Serializable {
  protected int elementData[];
  protected boolean touchedFlag[];
  protected int elementCount;
  protected int capacityIncrement;
  private static final long serialVersionUID = -2767605614048989439L;

  /**
   * Constructs an integer vector with initial size initialCapacity and
   * capacity increment capacityIncrement.
   *
   * @param   initialCapacity     the initial buffer size.
   * @param   capacityIncrement   the amount by which to increase
   *                              the size of the vector.
   */
  public IntVector(int initialCapacity, int capacityIncrement) {
    elementData = new int[initialCapacity];
    touchedFlag = new boolean[initialCapacity];
    this.capacityIncrement = capacityIncrement;
  }

  public IntVector(int initialCapacity) {
    this(initialCapacity, 0);
  }

  /**
   * Constructs an integer vector with initial size 10 and the 
   * capacity increment 0.
   */
  public IntVector() {
    this(10);
  }

  /**
   * Copies the components of this vector into the 
   * specified array. The item at index k in this
   * vector is copied into component k of anArray.
   *
   * @param   anArray   the array into which the components get copied.
   */
  public final void xcopyInto(int anArray[]) {
    // Copies downward from elementCount - 1, so anArray must hold at least size() entries. Only
    // live elements are copied.
    for (int i = elementCount; --i >= 0; )
      anArray[i] = elementData[i];
  }

  /**
   * Trims the size of the vector.
   */
  public final void xtrimToSize() {
    int oldCapacity = elementData.length;
    if (elementCount < oldCapacity) {
      int oldData[] = elementData;
      elementData = new int[elementCount];
      System.arraycopy(oldData, 0, elementData, 0, elementCount);
    }
  }

  /**
   * Ensures that the vector can hold at least minCapacity
   * components.
   *
   * @param   minCapacity   the preferred minimum capacity.
   */
  public final void ensureCapacity(int minCapacity) {
    int oldCapacity = elementData.length;
    if (minCapacity > oldCapacity) {
      int oldData[] = elementData;
      boolean oldFlags[] = touchedFlag;
      // Growth example: capacity 10 with increment 0 becomes 20, and with increment 5 becomes 15.
      // A request for 50 jumps straight to 50. The minCapacity floor also lets a zero-length
      // array, as left by cloning an empty vector, grow.
      int newCapacity = (capacityIncrement > 0) ?
	(oldCapacity + capacityIncrement) : (oldCapacity * 2);
      if (newCapacity < minCapacity) {
	newCapacity = minCapacity;
      }
      elementData = new int[newCapacity];
      touchedFlag = new boolean[newCapacity];
      // Only the first elementCount entries of both arrays are carried over. Fresh slots start as
      // 0 and false.
      System.arraycopy(oldData, 0, elementData, 0, elementCount);
      System.arraycopy(oldFlags, 0, touchedFlag, 0, elementCount);
    }
  }
  
  /**
   * Sets size of vector so it will have newSize elements
   * 
   * - If newSize > current size, pad out with default values
   * - If newSize < current size, lose elements from end of vector
   * 
   */
  public final void setSize(int newSize) {
    // Shrinking clears the dropped slots to -1 and false. Growing exposes slots holding whatever
    // they already contain: 0 in new capacity, -1 in slots cleared earlier.
    if (newSize <= elementCount) {
      // throw away elements from end
      for (int i=newSize; i<elementCount; i++) {
        elementData[i] = -1;
        touchedFlag[i] = false;
      }
    } else {
      // need to pad vector out to newSize elements
      ensureCapacity(newSize);
    }
    elementCount = newSize;
  }
  

  public final int capacity() {
    return elementData.length;
  }

  public final int size() {
    return elementCount;
  }

  public final boolean isEmpty() {
    return elementCount == 0;
  }
  
  public final Enumeration elements() {
    return new IntVectorEnumerator(this);
  }
  
  public final Enumeration touchedElements() {
    return new TouchedVectorEnumerator(this);
  }

  public final boolean contains(int elem) {
    return indexOf(elem, 0) >= 0;
  }

  public final int indexOf(int elem) {
    return indexOf(elem, 0);
  }

  public final int indexOf(int elem, int index) {
    for (int i = index ; i < elementCount ; i++)
      if (elem == elementData[i])
	return i;
    return -1;
  }
  
  /**
   * Assumes elementData is sorted ascending. Returns the index of a match. On a miss it returns
   * -1, or the insertion point when retInsPos is set. For example, searching 4 in [1, 3, 5] ends
   * with lo = 2.
   */
  private final int bsearch(int searchElem, boolean retInsPos) {
    int lo = 0;
    int hi = elementCount;
    int mid;
    int pos = 0;
    int cur;
    boolean found = false;
    if (hi == 0) {
      pos = 0;
    }
    else {
      do {
        mid = (hi + lo) >> 1;
        cur = elementData[mid];
        if (cur < searchElem) {
          lo = mid + 1;
        }
        else if (cur > searchElem) {
          hi = mid;
        }
        else {
          lo = mid;
          found = true;
          break;
        }
      }  
      while (hi-lo > 0);        
      // double check for repeated elements
      if (lo < hi && elementData[lo] > searchElem) {
        lo = lo + 1;
      }
    }
    pos = lo;
    if (!retInsPos && !found) {
      return -1;
    }
    else {
      return pos;
    }
  }
  

  public final int lastIndexOf(int elem) {
    // On an empty vector the start index is -1, so the loop never runs and -1 is returned.
    return lastIndexOf(elem, elementCount - 1);
  }


  public final int lastIndexOf(int elem, int index) {
    for (int i = index ; i >= 0 ; i--)
      if (elem == elementData[i])
	return i;
    return -1;
  }


  public final int elementAt(int index) {
    // Only the upper bound is checked here. A negative index fails on the array access and is
    // rethrown by the catch below.
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    try { 
      return elementData[index];
    }
    catch (ArrayIndexOutOfBoundsException e) { 
      throw new ArrayIndexOutOfBoundsException(index + " < 0"); 
    }
  }

  /* returns the first, i.e. 0 element from the array
   */
  public final int firstElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elementData[0];
  }

  /* returns the 'size-1' element from the array
   */
  public final int lastElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elementData[elementCount - 1];
  }

 /* sets an element in the vector, replaces an existing one
 */
  public final void setElementAt(int obj, int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    elementData[index] = obj;
  }
  
  /* touches element so flag marks it as touched
  */
  public final void touchElementAt(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    touchedFlag[index] = true;    
  }

  /* resets touched flag for element position
  */
  public final void resetTouched(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    touchedFlag[index] = false;    
  }  
  
  /* resets all touched flags to false
  */
  public final void resetTouched() {
    for (int i=0; i< elementCount; i++) {
      touchedFlag[i] = false;
    }
  }  
  
  /* check if element has been touched
   */
  public boolean isTouched(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    return touchedFlag[index];
  } 

  /* removes an element from the vector,
   * throws ArrayIndexOutofBoundsException if index >= size or index < 0
   */
  public final void removeElementAt(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " +
					       elementCount);
    }
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index);
    }	
    // j counts the elements after index. With size 5 and index 1, three elements and their flags
    // shift down by one.
    int j = elementCount - index - 1;
    if (j > 0) {
      System.arraycopy(elementData, index + 1, elementData, index, j);
      System.arraycopy(touchedFlag, index + 1, touchedFlag, index, j);
    }
    elementCount--;
    elementData[elementCount] = -1;
    touchedFlag[elementCount] = false;
  }

  /* inserts an element at position index
   * throws ArrayIndexOutofBoundsException if index > size
   */
  private final void insertElementAt(int obj, int index) {
  	// index may equal elementCount, which appends.
  	if (index >= elementCount+1) {
      throw new ArrayIndexOutOfBoundsException(index + " > " +
    		  elementCount);
  	}
    ensureCapacity(elementCount + 1);
    // The element and flag arrays shift together, so each flag stays paired with its element.
    System.arraycopy(elementData, index, elementData, index + 1,
		     elementCount - index);
    System.arraycopy(touchedFlag, index, touchedFlag, index+1,
		     elementCount - index);
    elementData[index] = obj;
    elementCount++;
  }

  /**
   * Adds the specified component to the end of this vector,
   * increasing its size by one. 
   *
   * @param   obj   the object to be added.
   * @return  the index of added element
   */
  public final int addElement(int obj) {
    int pos = elementCount;
    ensureCapacity(elementCount + 1);
    elementData[elementCount++] = obj;
    return pos;
  }

  /**
   * Removes the first occurrence of the argument from this vector. If the
   * object is found in this vector, each component in the vector with
   * an index greater or equal to the object's index is shifted downward
   * to have an index one smaller than the value it had previously.
   *
   * @param   obj   the component to be removed.
   * @return  <code>true</code> if the argument was a component of this
   *          vector; <code>false</code> otherwise. 
   */
  public final boolean removeElement(int obj) {
    int i = indexOf(obj);
    if (i >= 0) {
      removeElementAt(i);
      return true;
    }
    return false;
  }

  /**
   * Removes all components from this vector and sets its size to zero. 
   */
  public final void removeAllElements() {
    for (int i = 0 ; i < elementCount ; i++) {
      elementData[i] = -1;
      touchedFlag[i] = false;
	}
	elementCount = 0;
  }

  /**
   * Returns a clone of this vector. The copy will contain a
   * reference to a clone of the internal data array, not a 
   * reference to the original internal data array of this object. 
   *
   * @return  a clone of this vector.
   */
  public Object clone() {
    try { 
      IntVector v = (IntVector)super.clone();
      // The copy's capacity equals elementCount, so the clone is trimmed. capacityIncrement comes
      // across through super.clone.
      v.elementData = new int[elementCount];
      v.touchedFlag = new boolean[elementCount];
      System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
      System.arraycopy(touchedFlag, 0, v.touchedFlag, 0, elementCount);
      return v;
    } catch (CloneNotSupportedException e) { 
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }
    
  
  public final String toString() {
    // max keeps the ", " separator off the last element. Two elements print as "[ el 0=7 false,
    // el 1=3 true]".
    int max = size() - 1;
    StringBuffer buf = new StringBuffer(1000);
    buf.append("[");
    for (int i = 0 ; i < elementCount ; i++) {
      buf.append(" el "+i);
      buf.append("="+elementData[i] + " " + touchedFlag[i]);
      if (i < max) {
        buf.append(", ");      
      }
    }
    buf.append("]");
    return buf.toString();

  }
}
