package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;

/**
 * The view that shows a table model, as the model and its cell renderers see it: it hands out
 * the resource bundles of the user's locale.
 */
public interface WbemViewModel
{
    /**
     * @param bundleName the name of the resource bundle, for example
     *        "com.hp.mx.portal.applet.view.tableview.MapleTable"
     * @return the bundle in the locale of the view
     */
    UIBundle getResourceBundle(String bundleName);
}
