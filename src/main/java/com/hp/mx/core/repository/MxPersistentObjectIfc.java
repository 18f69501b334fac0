package com.hp.mx.core.repository;

/**
 * An object that the repository can store. The repository keeps each object as one row of the
 * table named by its category; the columns are the persistent attributes, whose values are read
 * and written through the object's get/is and set methods of the same names.
 *
 * @see MxPersistentDataManager
 */
public interface MxPersistentObjectIfc
{
    /**
     * @return the names of the persistent attributes of the object.
     */
    public String[] getPersistentAttrs();

    /**
     * @return the name of the table that holds the objects of this kind.
     */
    public String getCategoryName();

    /**
     * @return the name of the attribute that identifies the object in its table.
     */
    public String getKeyName();
}
