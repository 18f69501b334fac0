/*
 * Declares an empty class with no fields or methods.
 */
package com.hp.mx.portal.applet.view.tableview;

public class EnabledRenderer {
}
