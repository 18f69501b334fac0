package com.hp.mx.core.utilities.cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Algorithm that keeps every item in the cache: a clean-up removes nothing and only starts
 * the touch count of each item again.
 */
public class CacheAll implements CacheAlgorithm {

  public String toString() {
    return "CacheAll";
  }

  /**
   * This algorithm reads no settings.
   */
  public void initialize(Properties props) {
  }

  /**
   * @return 0, as no item is removed
   */
  public int runAlgorithm(Properties props, Hashtable items, Vector callbackList) {
    // Every value must be an ItemCacher.cachedItem, or the cast throws. The callbacks are never
    // asked, as nothing is removed.
    Enumeration all = items.elements();
    while (all.hasMoreElements())
      ((ItemCacher.cachedItem) all.nextElement()).clearTouches();
    return 0;
  }
}
