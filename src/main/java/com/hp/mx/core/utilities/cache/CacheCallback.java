package com.hp.mx.core.utilities.cache;

/**
 * Registered with an ItemCacher to take part when its algorithm removes items.
 */
public interface CacheCallback {
  /**
   * @return false to keep the item in the cache
   */
  public boolean testCanUnload(Object key, Object value);

  /**
   * Told that an item is being removed from the cache.
   *
   * @return false to keep the item in the cache
   */
  public boolean unloading(Object key, Object value);
}
