package com.hp.mx.portal.applet.view.tableview;

/**
 * Empty class; status rendering is done in StatusRenderer.
 */
public class ServiceStatusRenderer
{
}
