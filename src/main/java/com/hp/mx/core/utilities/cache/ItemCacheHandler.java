package com.hp.mx.core.utilities.cache;

/**
 * Turns a cached item into what is handed out for it.
 */
public interface ItemCacheHandler {
  /**
   * @param item the cached item
   * @param extra what the caller gave with its request
   * @return the object handed out for the item
   */
  public Object transformObject(Object item, Object extra);
}
