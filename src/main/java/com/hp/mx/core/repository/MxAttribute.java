package com.hp.mx.core.repository;

import java.util.Vector;

/**
 * One persistent attribute of an object: its name, the type its accessor declares and its
 * values (one value for a single-valued attribute, one per element for an array).
 *
 * @see MxPersistentDataManager#getObjectAttrs(MxPersistentObjectIfc, Class)
 */
class MxAttribute
{
    private final String myName;
    private final Class myType;
    /**
     * A single-valued attribute has its value at element 0. An array has one element per entry, in
     * array order.
     */
    private final Vector myValues;

    MxAttribute(String name, Class type, Vector values)
    {
        myName = name;
        myType = type;
        myValues = values;
    }

    String getName()
    {
        return myName;
    }

    Class getType()
    {
        return myType;
    }

    Vector getValues()
    {
        return myValues;
    }
}
