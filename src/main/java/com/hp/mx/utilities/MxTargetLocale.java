/*
 * Builds target-system character settings from GlobalSettings properties: a character map encoding
 * (TCME), a code page and a LANG string of the form locale.encoding. Each lookup forms a property
 * key from a prefix, a language or encoding, an underscore and an uppercased platform. When the
 * property is missing or blank, it falls back to built-in per-platform defaults.
 * getMxTargetCodePage and getMxLANG first resolve the TCME and then use it in their own key, and
 * getMxLANG also resolves the locale string. On LINUX, an OS name containing "suse" switches the
 * language-specific keys to the platform name SUSELINUX.
 */
package com.hp.mx.utilities;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

/**
 * Determine LANG variable setting. Uses the platform and the locale to
 * determine the LANG based on the property file entries.
 */
public class MxTargetLocale {

    private static final String OS_HPUX = "HPUX";

    private static final String OS_LINUX = "LINUX";

    private static final String OS_WINDOWS = "WINNT";

    /**
     * Prepended to the platform, not appended, so a LINUX host whose OS name contains "suse" is
     * looked up as SUSELINUX.
     */
    private static final String OS_LINUXSUSE = "SUSE";

    private static final String DEFAULT_LOCALE = "en_US";

    /**
     * Code page returned by getMxTargetCodePage on every platform when no TargetCodePage_ property
     * exists for the resolved encoding.
     */
    private static final String DEFAULT_TCP = "437";

    private static final String DEFAULT_TCME_HPUX = "ISO-8859-1";

    private static final String DEFAULT_TCME_LINUX = "UTF-8";

    private static final String DEFAULT_TCME_WINDOWS = "windows-1252";

    private static final String DEFAULT_LANG_ENCODING_HPUX = "iso88591";

    private static final String DEFAULT_LANG_ENCODING_LINUX = "UTF-8";

    private static final String DEFAULT_LANG_ENCODING_WINDOWS = "Cp1252";

    /**
     * Joins the parts of every property key, and also the language and country of a locale string.
     */
    private static final String SEP = "_";

    private static final String ENCODING_PROP_PREFIX = "TargetCharacterMapEncoding_";

    private static final String CODEPAGE_PROP_PREFIX = "TargetCodePage_";

    private static final String LANG_PROP_PREFIX = "TargetLangEncoding_";

    /**
     * Holds a full locale such as the default en_US; callers use either the whole value or only
     * its first two characters as a language.
     */
    private static final String LOCALE_DEFAULT_PROP = "TargetCharacterMapEncoding_DefaultLocale";

    private static final String COUNTRY_PROP_PREFIX = "TargetLangCountry_";

    private static final String TRACER_NAME = "MxTargetLocale";

    private static final MxTracer DEBUG = new MxTracer(MxTargetLocale.class);

    /**
     * Determine Default TCME for the platform when the property file entry is
     * blank.
     */
    private static String getDefaultTCME(String os_platform) {

        // The platform is compared after uppercasing, so "linux" matches LINUX; any other value,
        // such as "windows" or "HP-UX", gets the Windows default.
        String platform = os_platform.toUpperCase();
        String def;

        if (platform.equals(OS_HPUX)) {
            def = DEFAULT_TCME_HPUX;
        } else if (platform.equals(OS_LINUX)) {
            def = DEFAULT_TCME_LINUX;
        } else {
            def = DEFAULT_TCME_WINDOWS;
        }
        return def;
    }

    /**
     * Determine Default LANGENCODING for the platform when the property file
     * entry is blank.
     */
    private static String getDefaultLangEncoding(String os_platform) {

        // Same platform choice as getDefaultTCME: HPUX gives iso88591, LINUX gives UTF-8 and
        // anything else gives Cp1252.
        String platform = os_platform.toUpperCase();
        String def;

        if (platform.equals(OS_HPUX)) {
            def = DEFAULT_LANG_ENCODING_HPUX;
        } else if (platform.equals(OS_LINUX)) {
            def = DEFAULT_LANG_ENCODING_LINUX;
        } else {
            def = DEFAULT_LANG_ENCODING_WINDOWS;
        }
        return def;
    }

    /**
     * Determine Default Character Encoding for the given locale and platform
     * and OS. Looks directly into global settings for the encoding.
     */
    public static String getMxTargetCharacterMapEncoding(Locale locale, String os_platform, String os_nameString) {
        // Only the locale's language takes part in the lookup; its country and variant do not
        // affect the encoding.
        return getMxTargetCharacterMapEncoding(locale.getLanguage(), os_platform, os_nameString);
    }

    /**
     * Determine Default Character Encoding for the given locale and platform
     * and OS. Looks directly into global settings for the encoding.
     */

    private synchronized static String getMxTargetCharacterMapEncoding(String language, String os_platform, String os_nameString) {

        String prop, tcme, localeString, lang;

        DEBUG.log("getMxTargetCharacterMapEncoding: language=" + language + ", platform=" + os_platform);

        String platform = os_platform.toUpperCase();
        String detailplatform = platform;
        String osNameStr = os_nameString.toLowerCase();

        // matches requires the whole platform string to equal LINUX, while the lowercased OS name
        // only has to contain suse somewhere.
        if (platform.matches(OS_LINUX) && osNameStr.matches(".*suse.*")) {
            detailplatform = (OS_LINUXSUSE + platform);
        }

        // search for the TCME with the exact client locale first
        prop = ENCODING_PROP_PREFIX + language + SEP + detailplatform;

        // A blank and a missing property are treated alike, since the default is the empty string.
        // Example: language ja on linux with OS name SUSE Linux reads
        // TargetCharacterMapEncoding_ja_SUSELINUX.
        tcme = GlobalSettings.getProperty(prop, "");
        DEBUG.log("getMxTargetCharacterMapEncoding: tcme=" + tcme);
        // the TCME for the client locale not found, so search for the TCME for
        // DEFAULT_LOCALE on the same client
        if (tcme.equals("")) {
            localeString = GlobalSettings.getProperty(LOCALE_DEFAULT_PROP, DEFAULT_LOCALE);
            // Takes up to two leading characters as the language, so en_US gives en; a value
            // shorter than two characters is used whole.
            lang = localeString.substring(0, Math.min(2, localeString.length()));
            // The fallback key uses the plain platform, not the SUSE form, so a SUSE host falls
            // back to TargetCharacterMapEncoding_en_LINUX. A missing entry then ends in the
            // platform default TCME.
            prop = ENCODING_PROP_PREFIX + lang + SEP + platform;

            tcme = GlobalSettings.getProperty(prop, getDefaultTCME(platform));
        }
        DEBUG.log("getMxTargetCharacterMapEncoding:final tcme=" + tcme);
        return tcme;
    }

    /**
     * Determine the locale setting for the given locale and platform.
     */
    public synchronized static String getMxTargetCharacterMapEncodingLocaleString(Locale locale, String os_platform, String os_nameString) {

        final String METHODNAME = "getMxTargetCharacterMapEncodingLocaleString(" + locale.toString() + "," + os_platform + ")";
        DEBUG.enter(METHODNAME);

        String prop, localeString, localeCountry;

        String platform = os_platform.toUpperCase();
        String osNameStr = os_nameString.toLowerCase();

        // Applies the same SUSE rule as the encoding lookup, so both methods agree on whether the
        // client language has its own entry.
        if (platform.matches(OS_LINUX) && osNameStr.matches(".*suse.*")) {
            platform = (OS_LINUXSUSE + platform);
        }

        localeCountry = locale.getCountry();
        prop = ENCODING_PROP_PREFIX + locale.getLanguage() + SEP + platform;
        DEBUG.log("getMxTargetCharacterMapEncodingLocaleString prop:" + prop);

        String tcme = GlobalSettings.getProperty(prop, "");
        DEBUG.log("getMxTargetCharacterMapEncodingLocaleString tcme:" + tcme);
        DEBUG.log("getMxTargetCharacterMapEncodingLocaleString locale.getLanguage, locale.getCountry:" + locale.getLanguage() + "," + locale.getCountry());

        // When this branch is taken, the country comes from the property
        // TargetLangCountry_<language>, or stays empty if that is absent.
        if (localeCountry == "") {
            localeCountry = GlobalSettings.getProperty(COUNTRY_PROP_PREFIX + locale.getLanguage(), "");

        }
        DEBUG.log("getMxTargetCharacterMapEncodingLocaleString localeCountry:" + localeCountry);

        // Only a language with its own TCME entry keeps the client's language and country.
        // Otherwise the whole default locale property, for example en_US, is used whatever the
        // client asked for.
        if (!tcme.equals("")) {
            localeString = locale.getLanguage() + SEP + localeCountry;
        } else {
            localeString = GlobalSettings.getProperty(LOCALE_DEFAULT_PROP, DEFAULT_LOCALE);
        }
        DEBUG.log("localestring=" + localeString);
        DEBUG.exit(METHODNAME);
        return localeString;

    }

    /**
     * Determine the TCP for the given locale and platform.
     */
    public static String getMxTargetCodePage(Locale locale, String os_platform, String os_nameString) {

        DEBUG.log("ENTER:MxTargetLocale.getMxTargetCodePage: Locale, Os_platform, OsNameString:" + locale.toString() + "," + os_platform + "," + os_nameString);
        String platform = os_platform.toUpperCase();
        // The resolved TCME becomes part of the key, for example TargetCodePage_UTF-8_LINUX; the
        // SUSE form of the platform is not used here.
        String tcme = getMxTargetCharacterMapEncoding(locale, platform, os_nameString);

        String prop = CODEPAGE_PROP_PREFIX + tcme + SEP + platform;
        String tcp = GlobalSettings.getProperty(prop, DEFAULT_TCP);
        DEBUG.finest("EXIT:MxTargetLocale.getMxTargetCodePage:" + tcp);
        return tcp;
    }

    /**
     * Determine the language encoding for the given locale and platform.
     */
    public static String getMxLANG(Locale locale, String os_platform, String os_nameString) {

        DEBUG.log("ENTER:MxTargetLocale.getLang: Locale, Os_platform, OsNameString:" + locale.toString() + "," + os_platform + "," + os_nameString);
        String platform = os_platform.toUpperCase();

        String prop;

        String tcme = getMxTargetCharacterMapEncoding(locale, platform, os_nameString);
        DEBUG.log("getMxLANG TCME:" + tcme);
        // Receives the already uppercased platform; the called method applies the SUSE rule
        // itself.
        String localeString = getMxTargetCharacterMapEncodingLocaleString(locale, platform, os_nameString);
        DEBUG.log("getMxLANG localestring:" + localeString);

        prop = LANG_PROP_PREFIX + tcme + SEP + platform;
        DEBUG.log("getMxLANG prop:" + prop);
        // Example with no properties on LINUX: the TCME is UTF-8, the locale string is en_US, and
        // key TargetLangEncoding_UTF-8_LINUX is missing, so the result is en_US.UTF-8. On WINNT it
        // would be en_US.Cp1252.
        String langEncoding = GlobalSettings.getProperty(prop, getDefaultLangEncoding(platform));
        DEBUG.log("getMxLANG langencoding:" + langEncoding);
        return localeString + "." + langEncoding;

    }

    /**
     * Prints the TCME for fixed language and platform pairs. These include lowercase and
     * hyphenated names such as "hp-ux", which fall through to the Windows default when no property
     * matches.
     */
    public static void main(String[] args) {

        test("en", "HPUX");
        test("en", "windows");
        test("en", "WINNT");
        test("en", "LINUX");
        test("ja", "HPUX");
        test("ja", "WINNT");
        test("ja", "LINUX");
        test("ja", "hp-ux");
        test("ja", "windows");
    }

    /**
     * Calls the language overload with an empty OS name, so the SUSE form is never chosen.
     */
    public static void test(String lang, String os) {
        System.out.println("Lang: " + lang + "  OS: " + os + "\t " + getMxTargetCharacterMapEncoding(lang, os, ""));
    }

}
