package com.hp.mx.database;

import com.hp.mx.config.MxDatabaseProps;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The settings shared by the whole CMS (discovery, protocols, e-mail, paging, thread counts,
 * ...). They are kept in globalsettings.props in the configuration directory, which is created
 * from globalsettings.tpl (or its .rpmsave copy) and brought up to date with
 * globalsettingsupd.tpl by MxDatabaseProps. The file is shared by every process of the CMS: a
 * value set here is written through at once, and a change made by another process is read on
 * the next lookup.
 */
public class GlobalSettings
{
    private static final MxTracer DEBUG = new MxTracer(GlobalSettings.class);

    /** Setting that chooses the name shown in device links. */
    public static final String DEVICE_LINK_FORMAT = "DeviceLinkFormat";
    /** Device links show the discovered name. */
    public static final int DEVICE_LINK_FORMAT_NAME = 1;

    /**
     * Guarded by the lock on the class, through getSettings().
     */
    private static MxDatabaseProps ourSettings = null;

    // All methods are static.
    private GlobalSettings()
    {
    }

    /**
     * The settings file, opened on first use. When it cannot be opened, null is returned and
     * the next call tries again.
     */
    private static synchronized MxDatabaseProps getSettings()
    {
        // Synchronized, so only one MxDatabaseProps is ever made for the file. On a failure the
        // field stays null, and the next call tries again.
        if (ourSettings == null) {
            try {
                ourSettings = new MxDatabaseProps(MxDatabaseProps.GLOBALSETTINGS_FILE,
                                                  MxDatabaseProps.GLOBALSETTINGS_TEMPLATE,
                                                  MxDatabaseProps.GLOBALSETTINGS_UPDATE);
            } catch (RuntimeException e) {
                DEBUG.error("Cannot open " + MxDatabaseProps.GLOBALSETTINGS_FILE + ": " + e);
            }
        }
        return ourSettings;
    }

    /**
     * Returns the value of a setting, or defaultValue when the setting is not defined or the
     * settings cannot be read.
     */
    public static String getProperty(String key, String defaultValue)
    {
        MxDatabaseProps settings = getSettings();
        if (settings == null)
            return defaultValue;
        try {
            String value = settings.getProperty(key);
            // A defined setting with a null value is treated like an undefined one.
            return (value == null) ? defaultValue : value;
        } catch (MxUndefinedPropertyException e) {
            return defaultValue;
        } catch (SecurityException e) {
            DEBUG.error("Cannot read " + MxDatabaseProps.GLOBALSETTINGS_FILE + ": " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Returns the value of a setting as an int, or defaultValue when it is not defined or is
     * not a whole number.
     */
    public static int getPropertyAsInt(String key, int defaultValue)
    {
        String value = getProperty(key, null);
        if (value == null)
            return defaultValue;
        try {
            // Blanks around the value are ignored: " 3 " gives 3, while "2.5" or "" gives
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            DEBUG.warning("Setting " + key + " is not a number: " + value);
            return defaultValue;
        }
    }

    /**
     * Sets a setting and writes the settings file.
     *
     * @return the previous value, or null if the setting was not defined.
     * @throws SecurityException when the settings file cannot be written.
     */
    public static String setProperty(String key, String value)
    {
        MxDatabaseProps settings = getSettings();
        if (settings == null)
            throw new SecurityException("Cannot open " + MxDatabaseProps.GLOBALSETTINGS_FILE);
        DEBUG.fine("Setting " + key + " = " + value);
        // The previous value is cast to String, so every value in the file is expected to be a
        // String.
        return (String) settings.setProperty(key, value);
    }

    /**
     * The name that device links show: 1 the discovered name, 2 the IP address, 3 the host
     * name.
     */
    public static int getDeviceLinkFormat()
    {
        // The stored value is returned as it is; it is not checked against 1 to 3 here.
        return getPropertyAsInt(DEVICE_LINK_FORMAT, DEVICE_LINK_FORMAT_NAME);
    }
}
