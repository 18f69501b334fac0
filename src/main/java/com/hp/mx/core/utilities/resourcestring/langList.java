package com.hp.mx.core.utilities.resourcestring;

/**
 * The value of a resource string in one language.
 */
public class langList
{
    /**
     * Both fields stay null until their setters are called.
     */
    private String language;
    private String value;

    /** @return the language code, for example "en" */
    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
