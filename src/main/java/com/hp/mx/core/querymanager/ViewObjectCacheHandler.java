package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.ItemCacheHandler;
import com.hp.mx.portal.session.UserSession;

/**
 * <p>This {@link ItemCacheHandler} implementation is currently just a fake, not a real implementation
 * of anything functional.  It purely exists b/c the ItemCache class in the MX util package
 * requires a handler be in place to do the appropriate object handling.
 */
public class ViewObjectCacheHandler implements ItemCacheHandler {
	
	/**
	 * Returns the value unchanged.
	 */
	public Object transformObject(Object value, Object xtra) {
		// The casts only test the argument types; the value is returned unchanged either way.
		UserSession user = null;
		ViewContext vc = null;
		try {
			user = (UserSession)xtra;
			vc = (ViewContext)value;
		} catch (ClassCastException cce) {
			return value;
		}
	
		
		return value;
	}

}
