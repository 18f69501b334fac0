package com.hp.mx.core.objectmodel;

import java.io.Serializable;

/**
 * The name of an object of the object model. Each kind of object has its own subclass, which
 * validates the name before passing it on (trimmed) to this class. Two names are equal when
 * their strings are equal; subclasses may compare more loosely (user names ignore case).
 */
public class MxObjectName implements Serializable, Cloneable, Comparable
{
    static final long serialVersionUID = 2797931625426460146L;

    /** The name. */
    private String myName;

    /**
     * Makes a name. The string is kept as given: the subclasses validate it first.
     *
     * @param name the name.
     */
    public MxObjectName(String name)
    {
        // The string is kept as given. A null string makes length, equalsIgnoreCase, equals with
        // another name and hashCode throw NullPointerException, and makes toString return null.
        myName = name;
    }

    /**
     * Makes a copy of a name.
     *
     * @param name the name to copy.
     */
    public MxObjectName(MxObjectName name)
    {
        myName = name.myName;
    }

    /**
     * @return the number of characters of the name.
     */
    public int length()
    {
        return myName.length();
    }

    /**
     * Compares the name with a string, ignoring case.
     *
     * @param name the string.
     * @return true if they are equal apart from case.
     */
    public boolean equalsIgnoreCase(String name)
    {
        return myName.equalsIgnoreCase(name);
    }

    /**
     * Two names are equal when their strings are equal, whatever their classes.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MxObjectName)) {
            return false;
        }
        // The class is not compared, so names of two different subclasses are equal when their
        // strings are equal. A subclass that compares more loosely must also override hashCode.
        return myName.equals(((MxObjectName) obj).myName);
    }

    public int hashCode()
    {
        // Hashing the same string that equals compares keeps equal names in the same hash bucket.
        return myName.hashCode();
    }

    /**
     * Orders names by their strings.
     */
    public int compareTo(Object obj)
    {
        // Case-sensitive order, so "Zed" sorts before "abc". Throws ClassCastException when obj is
        // not an MxObjectName.
        return myName.compareTo(((MxObjectName) obj).myName);
    }

    public Object clone()
    {
        try {
            // The copy shares the string reference, which is harmless since strings are immutable.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * @return the name.
     */
    public String toString()
    {
        return myName;
    }
}
