package com.hp.mx.core.logmanager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localized standard log messages, by the keys of {@link MxLogMessageCodes#MESSAGE_KEYS}.
 * The strings come from the resource bundle "com.hp.mx.core.logmanager.resources.MxLogMsgBundle" for the default locale; a key that
 * the bundle does not hold (or a missing bundle) gives the key itself.
 */
public class MxLogMsgBundle_t
{
    private static final String OUR_BUNDLE_NAME = "com.hp.mx.core.logmanager.resources.MxLogMsgBundle";

    /** The bundle of each locale; a locale whose bundle is missing maps to null. */
    private static final Map ourBundles = new HashMap();

    /**
     * Loads the bundle of the default locale, if not already loaded.
     */
    public MxLogMsgBundle_t()
    {
        getBundle(Locale.getDefault());
    }

    /**
     * Gets the string of a key in the default locale.
     *
     * @param key the key.
     * @return the localized string, or the key if there is none.
     */
    public static String toLocaleMessage(String key)
    {
        ResourceBundle rb = getBundle(Locale.getDefault());
        // A null key is returned as null. A missing bundle returns every key unchanged.
        if (rb != null && key != null) {
            try {
                return rb.getString(key);
            }
            catch (MissingResourceException e) {
                // the key itself is returned below
            }
        }
        return key;
    }

    private static ResourceBundle getBundle(Locale locale)
    {
        // The check and the put share one lock, so concurrent callers load a locale's bundle once.
        synchronized (ourBundles) {
            // A failed load is cached as null, so containsKey is needed to tell "tried and
            // missing" from "not tried".
            if (!ourBundles.containsKey(locale)) {
                ResourceBundle rb = null;
                try {
                    rb = ResourceBundle.getBundle(OUR_BUNDLE_NAME, locale);
                }
                catch (MissingResourceException e) {
                    rb = null;
                }
                ourBundles.put(locale, rb);
            }
            return (ResourceBundle) ourBundles.get(locale);
        }
    }
}
