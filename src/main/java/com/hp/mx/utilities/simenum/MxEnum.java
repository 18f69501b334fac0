package com.hp.mx.utilities.simenum;

/**
 * A value of an enumerated type: it has a label, given by toString(), and an ordinal, a number
 * that identifies it among the values of its type (and is what gets stored, for example in the
 * database).
 */
public interface MxEnum extends java.io.Serializable
{
    /**
     * @return the ordinal of this value.
     */
    public int getOrdinal();

    /**
     * @return the label of this value.
     */
    public String toString();
}
