package com.hp.mx.core.tools.datacollection.collectors;

/**
 * A column name and the value to put in that column, as read from the
 * default values of a table.
 */
public class KeyValuePair
{
    private String key;
    private String value;

    /**
     * @param key the column name
     * @param value the column value
     */
    public KeyValuePair( String key, String value )
    {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the column name
     */
    public String getKey()
    {
        return key;
    }

    /**
     * @return the column value
     */
    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        // Prints as key=value; a null key or value prints as null.
        return key + "=" + value;
    }
}
