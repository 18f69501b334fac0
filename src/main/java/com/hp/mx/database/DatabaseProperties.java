package com.hp.mx.database;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.io.File;

/**
 * The property file of a database (database.props for the CMS database), in the
 * configuration directory.  The file is created with root-only permissions on Windows, as it
 * holds the password of the database user.
 */
public class DatabaseProperties extends MxPropertyFile
{
    /** Path property naming the directory of the file */
    private static final String PROPERTY_PATH = "CONFIG";
    private static final String PROPERTY_HEADER = "--- Database Manager Properties ---";

    /**
     * @param propFileName the name of the file in the configuration directory
     */
    public DatabaseProperties(String propFileName)
    {
        setSecureWindows(true);
        setHeader(PROPERTY_HEADER);
        // The CONFIG path is expanded once, here, so changing it later does not move this file.
        setFile(new File(MxPathProperty.getExpandedPath(PROPERTY_PATH), propFileName));
    }

    /**
     * Returns the value of a property, or defaultValue when it is not defined.
     */
    public String getString(String key, String defaultValue)
    {
        // Both a null value and an undefined property give defaultValue, so the result is null
        // only when defaultValue is.
        try {
            String value = getProperty(key);
            return (value == null) ? defaultValue : value;
        } catch (MxUndefinedPropertyException e) {
            return defaultValue;
        }
    }

    /**
     * Sets the value of a property and writes the file.
     */
    public void putValue(String key, String value)
    {
        setProperty(key, value);
    }
}
