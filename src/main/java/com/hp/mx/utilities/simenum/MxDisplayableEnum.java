package com.hp.mx.utilities.simenum;

/**
 * A value of a {@link MxDynamicPersistedMap}: its label is the key under which it is stored
 * (toString()), its ordinal the number stored in its place, and it has a text to display.
 */
public class MxDisplayableEnum implements MxEnum
{
    static final long serialVersionUID = 7312894306051337154L;

    private final String myKey;

    private final int myOrdinal;

    private final String myDisplayStr;

    /**
     * Makes a value.
     *
     * @param key the key of the value.
     * @param ordinal the ordinal of the value.
     * @param displayStr the text to display.
     */
    MxDisplayableEnum(String key, int ordinal, String displayStr)
    {
        // Nothing is checked. A null key makes equals and hashCode throw NullPointerException.
        myKey = key;
        myOrdinal = ordinal;
        myDisplayStr = displayStr;
    }

    /**
     * @return the ordinal of this value.
     */
    public int getOrdinal()
    {
        return myOrdinal;
    }

    /**
     * @return the text to display for this value.
     */
    public String getDisplayStrValue()
    {
        return myDisplayStr;
    }

    /**
     * @return the key of this value.
     */
    public String toString()
    {
        return myKey;
    }

    /**
     * Two values are equal when they have the same key and ordinal.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof MxDisplayableEnum)) {
            return false;
        }
        MxDisplayableEnum other = (MxDisplayableEnum) obj;
        // The display text is left out, so copies of a value that carry texts in other locales are
        // equal to it.
        return myOrdinal == other.myOrdinal && myKey.equals(other.myKey);
    }

    public int hashCode()
    {
        // It is built from the same two fields as equals, so equal values hash alike.
        return myKey.hashCode() ^ myOrdinal;
    }
}
