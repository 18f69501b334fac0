package com.hp.mx.core.utilities.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Decides which items an ItemCacher removes when it cleans up.
 */
public interface CacheAlgorithm {
  /**
   * Stores the default values of the settings the algorithm reads, for those not set.
   */
  public void initialize(Properties props);

  /**
   * Removes items from the cache.
   *
   * @param props the settings of the cache
   * @param items the items of the cache: key to ItemCacher.cachedItem
   * @param callbackList the CacheCallback objects of the cache
   * @return the number of items removed
   */
  public int runAlgorithm(Properties props, Hashtable items, Vector callbackList);
}
