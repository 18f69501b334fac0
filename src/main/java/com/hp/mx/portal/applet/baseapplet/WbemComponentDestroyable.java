package com.hp.mx.portal.applet.baseapplet;

/**
 * A component of the applets that holds resources (bundles, listeners) which must be let go of
 * when the applet is destroyed.
 */
public interface WbemComponentDestroyable {

	/**
	 * Let go of the resources held.
	 */
	public void destroy();
}
