package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.utilities.cache.ItemCacher;

import java.applet.Applet;

/**
 * Base of the portal applets. init() does the common set-up and then calls initialize(), which
 * each applet implements with its own set-up. The applets and their panels share the named item
 * caches through getCachedItem().
 */
public abstract class WbemApplet extends Applet implements WbemComponentDestroyable {

	/**
	 * Called by init(); the applet's own initialization.
	 */
	public abstract void initialize();

	/**
	 * A subclass that overrides init must call super.init(), or initialize() never runs.
	 */
	public void init() {
		initialize();
	}

	/**
	 * Get an item of a named cache, loading it into the cache if it is not there yet.
	 *
	 * @param cacheName the name of the cache
	 * @param key the key of the item
	 * @return the item, or null if there is no cache of that name or it has no such item
	 */
	public static Object getCachedItem(String cacheName, String key) {
		// Static, so caches are looked up by name through ItemCacher and shared by every applet
		// and panel that uses the same name.
		ItemCacher cache = ItemCacher.findCache(cacheName);
		if (cache == null) {
			return null;
		}
		return cache.getItem(key);
	}
}
