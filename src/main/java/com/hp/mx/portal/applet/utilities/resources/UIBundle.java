package com.hp.mx.portal.applet.utilities.resources;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * UIBundle
 *
 * Holds the localized strings of one or more resource classes for one language.
 * The strings are keyed by "resourceClass_subClass_name", the form the resource
 * loaders build from the stringResource table. A string that is not in the
 * bundle is returned as null. The bundle is kept in user sessions and table
 * models, so it is serializable.
 */

public class UIBundle implements Serializable {

	/** the separator between the parts of a key */
	private static final String KEY_SEPARATOR = "_";

	/** the strings of this bundle by key */
	private Hashtable strings;

	/** the language of the strings */
	private String language;

	/**
	 * Makes a bundle of the given strings.
	 *
	 * @param data the strings by "resourceClass_subClass_name" key; may be null for an empty
	 *             bundle that is filled with mergeBundle.
	 * @param language the language of the strings
	 */
	public UIBundle(Hashtable data, String language) {
		// The entries are copied, so later changes to the given table do not reach the bundle.
		this.strings = new Hashtable();
		if (data != null) {
			// Hashtable rejects null keys and values, so the data must hold none.
			this.strings.putAll(data);
		}
		this.language = language;
	}

	/**
	 * Gets a string by its full key.
	 *
	 * @param key "resourceClass_subClass_name"
	 * @return the string, or null when the bundle does not hold it
	 */
	public String getString(String key) {
		// Hashtable.get throws on a null key, so a null key is answered with null here.
		if (key == null) {
			return null;
		}
		return (String) strings.get(key);
	}

	/**
	 * Gets a string by the parts of its key, in any case: the resource loaders build the keys in
	 * lower case.
	 *
	 * @return the string, or null when the bundle does not hold it
	 */
	public String getString(String resourceClass, String subClass, String name) {
		// The joined key is lower-cased. A full key passed to getString(key) is not, so it must
		// already be lower case to be found.
		return getString((resourceClass + KEY_SEPARATOR + subClass + KEY_SEPARATOR + name).toLowerCase());
	}

	/**
	 * Adds the strings of another bundle to this one. A string of the other bundle
	 * replaces a string of this bundle under the same key.
	 *
	 * @param other the bundle to add; null adds nothing
	 */
	public void mergeBundle(UIBundle other) {
		// Merging a bundle into itself would change nothing, so it is skipped. The other bundle's
		// language is not taken over.
		if (other != null && other != this) {
			strings.putAll(other.strings);
		}
	}

	public String toString() {
		return "UIBundle[" + language + ", " + strings.size() + " strings]";
	}
}
