package com.hp.mx.core.objectmodel;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A text of an object (a description) that may be shown in the user's language. A text given
 * by a user is kept as it is. The texts of the default objects are kept as a reference to the
 * object resource bundle ({@link MxObjectResourceBundle#OUR_BUNDLE_FILE}): the raw (persisted)
 * form is KEY_PREFIX + key + KEY_SEPARATOR + default text, and such a text can be localized to
 * any locale whose bundle holds the key.
 */
public class MxLocalizedString implements Serializable
{
    static final long serialVersionUID = -5211064101939125430L;

    /** Starts the raw form of a text that refers to the resource bundle. */
    static final String KEY_PREFIX = "@@";

    /** Ends the key in the raw form of a text that refers to the resource bundle. */
    static final String KEY_SEPARATOR = "@@";

    /** The raw text, as it is persisted. */
    private final String myRawString;

    /** The text in the locale it was last localized to, or null. */
    private String myLocalizedString;

    /**
     * Makes a text from its raw (persisted) form.
     *
     * @param rawString the raw text.
     */
    public MxLocalizedString(String rawString)
    {
        // A null raw text is allowed: it has no key, and getLocalizedString then returns null.
        myRawString = rawString;
    }

    /**
     * Makes the raw form of a text that refers to the resource bundle.
     *
     * @param key the key of the text in the bundle.
     * @param defaultText the text to show where the bundle lacks the key.
     * @return the raw form.
     */
    static String toRawString(String key, String defaultText)
    {
        // Example: key "K" and text "Disk" give "@@K@@Disk". A key must not contain "@@", because
        // getKey ends the key at the first separator.
        return KEY_PREFIX + key + KEY_SEPARATOR + defaultText;
    }

    /**
     * @return the key, if the raw text refers to the resource bundle; else null.
     */
    private String getKey()
    {
        if (myRawString != null && myRawString.startsWith(KEY_PREFIX)) {
            int end = myRawString.indexOf(KEY_SEPARATOR, KEY_PREFIX.length());
            // For "@@K@@Disk", end is 3 and the key is "K". An empty key ("@@@@Disk" gives end 2)
            // or a missing separator (end -1) means the text is not a bundle reference and is
            // shown raw.
            if (end > KEY_PREFIX.length()) {
                return myRawString.substring(KEY_PREFIX.length(), end);
            }
        }
        return null;
    }

    /**
     * @return the text to show: the localized text if it was localized, else the default text
     *         of a bundle reference, else the raw text.
     */
    public String getLocalizedString()
    {
        // Once localized, the text stays in that locale; a later localize that fails keeps the
        // earlier text.
        if (myLocalizedString != null) {
            return myLocalizedString;
        }
        String key = getKey();
        if (key != null) {
            // Skips prefix, key and separator: for "@@K@@Disk" that is 2 + 1 + 2 = 5, which leaves
            // "Disk".
            return myRawString.substring(KEY_PREFIX.length() + key.length() + KEY_SEPARATOR.length());
        }
        return myRawString;
    }

    /**
     * @return the raw text, as it is persisted.
     */
    public String getNonLocalizedString()
    {
        return myRawString;
    }

    /**
     * Tells whether the text can be shown in the given locale, that is whether it refers to the
     * resource bundle and the bundle of that locale holds its key.
     *
     * @param locale the locale.
     * @return true if {@link #localize(Locale)} would give a text of that locale.
     */
    public boolean isLocalizable(Locale locale)
    {
        return lookUp(locale) != null;
    }

    /**
     * Localizes the text to the given locale, if it can be.
     *
     * @param locale the locale.
     */
    public void localize(Locale locale)
    {
        String text = lookUp(locale);
        if (text != null) {
            myLocalizedString = text;
        }
    }

    private String lookUp(Locale locale)
    {
        String key = getKey();
        if (key == null) {
            return null;
        }
        try {
            // getBundle falls back to more general locales and to the base bundle, so a key held
            // only in the base bundle still counts as localizable.
            return ResourceBundle.getBundle(MxObjectResourceBundle.OUR_BUNDLE_FILE, locale)
                .getString(key);
        }
        catch (MissingResourceException e) {
            // A missing bundle and a missing key both end here, and both mean the text cannot be
            // localized.
            return null;
        }
    }

    /**
     * @return the text to show.
     */
    public String toString()
    {
        return getLocalizedString();
    }
}
