package com.hp.mx.portal.menu;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

import java.io.Serializable;

/**
 * A menu of the portal (such as the applications folder) as drawn for one language: it gives
 * the strings of the "appmenu" resource class, which hold the labels and URLs of the menu items.
 */
public class UIMenu implements Serializable {

    /** the resource class of the menu strings */
    public static final String RESOURCE_CLASS = "appmenu";

    /**
     * Language code, as passed to the resource lookup.
     */
    private String myLanguage;

    private UIBundle myBundle = null;

    /**
     * @param language the language of the menu ("en", "ja"...)
     */
    public UIMenu(String language) {
        myLanguage = language;
    }

    /**
     * @return the menu strings of the language; read on first use. Null if there are none.
     */
    public UIBundle getBundle() {
        if (myBundle == null) {
            // A null result is kept as unread, so every call asks again while the language has no
            // strings.
            myBundle = ApiUtility.getResourceClassBundle(RESOURCE_CLASS, myLanguage);
        }
        return myBundle;
    }
}
