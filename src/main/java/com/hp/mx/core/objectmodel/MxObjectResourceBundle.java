/*
 * Loads one ResourceBundle per Locale from the messages bundle and returns localized strings from
 * it. The bundles are cached in a static map that all instances share, and each constructor call
 * fills that map for its locale. Because of this, a locale must have had an instance built for it
 * before the lookup methods can find its bundle. The getString overloads fall back to the key
 * itself, or to a caller's default string, when no bundle or no entry exists. stringToKey turns a
 * display name into the key form used for these lookups.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MxObjectResourceBundle implements Serializable {
    /**
     * The name of the tracer for this class
     */
    private static final String TRACER_NAME = "MxObjectResourceBundle";

    /**
     * Debugger
     */
    private static final MxTracer DEBUG = new MxTracer(
            MxObjectResourceBundle.class);

    //			PACKAGE NAME AND BUNDLE NAME FOR OUR LOCALIZED MESSAGES
    //-----------------------------------------------------------------------------------

    // The resource bundle file
    static final String OUR_BUNDLE_FILE = "com.hp.mx.core.objectmodel.resources.messages";

    /**
     * Created lazily by the first constructor call and shared by all instances; values are
     * bundles, or null when a locale's bundle could not be loaded.
     */
    private static Map ourLocaleToRBMap; // map a Locale to a resource bundle

    private static final String KEY_SUFFIX = "_NAME";

    //                        CONSTRUCTOR
    //-----------------------------------------------------------------------------------
    public MxObjectResourceBundle() {
        this(Locale.getDefault());
    }

    public MxObjectResourceBundle(Locale locale) {
        if (null == ourLocaleToRBMap) {
            ourLocaleToRBMap = new HashMap();
        }

        // containsKey rather than get, so a locale whose load returned null is also treated as
        // cached and is not loaded again.
        if (!ourLocaleToRBMap.containsKey(locale)) {
            ResourceBundle rb = getRB(OUR_BUNDLE_FILE, locale);

            ourLocaleToRBMap.put(locale, rb);
        }
    }

    //-----------------------------------------------------------------------------------
    //                        QUERYING FOR STRINGS
    //-----------------------------------------------------------------------------------

    // Read a localized string from the bundle.  Return the key if the
    // key was not found in the bundle.  The bundle for the locale is
    // expected to be present.
    public String getString(String key, Locale locale) {
        final String METHOD_NAME = "getString(String,Locale)";
        DEBUG.enter("getString(String,Locale)");

        String retMsg;
        // Relies on a constructor having run for this locale; otherwise rb is null.
        ResourceBundle rb = (ResourceBundle) ourLocaleToRBMap.get(locale);

        assert rb != null;

        try {
            retMsg = rb.getString(key);
        } catch (MissingResourceException e) {
            // Falling back to the key keeps a caller's text visible rather than failing when an
            // entry is missing.
            retMsg = key;
        }

        DEBUG.exit("getString(String,Locale)");
        return retMsg;
    }

    public String getString(String key) {
        return getString(key, Locale.getDefault());
    }

    /**
     * @param stringKey
     * @param defaultString
     */
    public String getString(String stringKey, String defaultString,
            Locale locale) {
        String retMsg;
        ResourceBundle rb = (ResourceBundle) ourLocaleToRBMap.get(locale);

        // If no instance was built for this locale, the English bundle is tried, but only if an
        // instance was built for Locale.ENGLISH; otherwise the default string is returned.
        if (rb == null) {
            DEBUG
                    .error((new StringBuffer("Null resource bundle for "))
                            .append(locale).toString());
            rb = (ResourceBundle) ourLocaleToRBMap.get(Locale.ENGLISH);
        }

        if (rb == null) {
            retMsg = defaultString;
        } else {
            try {
                retMsg = rb.getString(stringKey);
            } catch (MissingResourceException e) {
                retMsg = defaultString;
            }
        }

        return retMsg;
    }

    public String getString(String stringKey, String defaultString) {
        return getString(stringKey, defaultString, Locale.getDefault());
    }

    /**
     * Upper-cases each character, turns spaces and hyphens into underscores, and appends the
     * suffix; for example "Disk drive-a" becomes "DISK_DRIVE_A_NAME". A null name yields "".
     */
    public static String stringToKey(String objectName) {
        final String METHOD_NAME = "stringToKey(String)";
        DEBUG.enter("stringToKey(String)");

        if (objectName != null) {
            int nameLength = objectName.length();

            // Sized exactly, since each input character yields one output character.
            StringBuffer buf = new StringBuffer(nameLength + KEY_SUFFIX.length());

            for (int i = 0; i < nameLength; i++) {
                char c = objectName.charAt(i);

                if ((c == ' ') || (c == '-')) {
                    c = '_';
                } else {
                    c = Character.toUpperCase(c);
                }

                buf.append(c);
            }

            buf.append(KEY_SUFFIX);
            DEBUG.exit("stringToKey(String)");
            return buf.toString();
        }

        return "";
    }

    public static ResourceBundle getRB() {
        return (ResourceBundle) ourLocaleToRBMap.get(Locale.getDefault());
    }

    public ResourceBundle getRB(String rbname) {
        return getRB(rbname, Locale.getDefault());
    }

    /**
     * Returns null instead of throwing when the bundle cannot be found.
     */
    public ResourceBundle getRB(String rbname, Locale locale) {
        ResourceBundle rb = null;

        try {
            rb = ResourceBundle.getBundle(rbname, locale);
        } catch (MissingResourceException e) {

        }

        return rb;
    }
}
