package com.hp.mx.core.utilities;

/**
 * An int counter that threads can change and read safely.
 */
public class SynchronizedInt {
  private int value;

  public SynchronizedInt(int initialValue) {
    value = initialValue;
  }

  public synchronized int curValue() {
    return value;
  }

  /** @return the new value */
  public synchronized int increment() {
    // There is no overflow check: Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
    return ++value;
  }

  /** @return the new value */
  public synchronized int decrement() {
    return --value;
  }
}
