package com.hp.mx.core.objectmodel;

import java.io.Serializable;
import java.util.Locale;

/**
 * The name of a client attribute, the key of {@link MxClientAttributesMap}. Attribute names are
 * compared without regard to case, so "Contact" and "contact" name the same attribute; the
 * name keeps the spelling it was first given.
 */
public class MxClientAttributeName implements Serializable
{
    static final long serialVersionUID = -6370434214577512931L;

    private final String myName;

    private final String myKey;

    /**
     * Makes an attribute name.
     *
     * @param name the name.
     */
    public MxClientAttributeName(String name)
    {
        myName = name;
        // Lowering with the English locale makes the key the same on every system; under a Turkish
        // default locale "TITLE" would lower to a dotless i and not match "title". A null name
        // throws NullPointerException here.
        myKey = name.toLowerCase(Locale.ENGLISH);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof MxClientAttributeName)
            && myKey.equals(((MxClientAttributeName) obj).myKey);
    }

    public int hashCode()
    {
        return myKey.hashCode();
    }

    /**
     * @return the name as it was given.
     */
    public String toString()
    {
        return myName;
    }
}
