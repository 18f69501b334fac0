package com.hp.mx.portal.applet.view.tableview;

import java.io.Serializable;

/**********
 * This object is used to pass around the url associated with an Object.
 * For an HTML enabled table (like the grid layout), this object allows
 * the table to render its cell with an associated url.
 */
public class UrlObject implements Serializable
{
	// display mode
    public static final int SAME_BROWSER = 1;
	public static final int SEPARATE_BROWSER = 2;
	// link type
	public static final int DEVICE_STATUS_RENDERER = 1;
    public static final int SOFTWARE_STATUS_RENDERER = 2;
	public static final int PERFORMANCE_STATUS_RENDERER = 3;
    public static final int LOCKDOWN_STATUS_RENDERER = 4;
	public static final int VMM_STATUS_RENDERER = 5;

	public String url = null;
	public String urlTitle = null;
	/**
	 * Zero means no display mode has been set, as it matches neither constant.
	 */
	public int displayMode = 0;
    
    public int associatedNoticeId = 0;

	public int linkType = 0;
}
