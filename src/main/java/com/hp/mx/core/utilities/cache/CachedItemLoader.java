package com.hp.mx.core.utilities.cache;

/**
 * Loads an item that an ItemCacher is asked for and does not hold.
 */
public interface CachedItemLoader {
  /**
   * @param key the key of the item
   * @return the item, or null if there is none for the key
   */
  public Object get(Object key);
}
