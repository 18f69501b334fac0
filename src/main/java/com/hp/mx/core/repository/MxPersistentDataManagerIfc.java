package com.hp.mx.core.repository;

import java.util.Collection;
import java.util.List;

/**
 * The operations of the repository on persistent objects: add, read, modify, delete and list
 * the objects of one kind, and keep the secondary objects of an object up to date.
 *
 * @see MxPersistentDataManager#getInstance()
 * @see MxSQLPersistentDataManager
 */
public interface MxPersistentDataManagerIfc
{
    /**
     * Stores a new object.
     *
     * @param obj the object to store.
     * @exception MxDuplicateObjectException the repository already holds an object with the same
     *            key.
     */
    public void addObject(MxPersistentObjectIfc obj)
        throws MxDuplicateObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Removes a stored object, with its secondary objects.
     *
     * @param obj the object to remove; only its key is used.
     * @exception MxUndefinedObjectException the repository holds no object with that key.
     */
    public void deleteObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Stores the attributes of an object that the repository already holds.
     *
     * @param obj the changed object.
     * @exception MxUndefinedObjectException the repository holds no object with that key.
     */
    public void modifyObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Reads a stored object.
     *
     * @param obj an object whose key is set; its other attributes are filled in.
     * @return the object given, with its stored attributes.
     * @exception MxUndefinedObjectException the repository holds no object with that key.
     */
    public MxPersistentObjectIfc readObject(MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException, MxConnectionException,
               MxServerBusyException, MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Reads all the stored objects of one kind.
     *
     * @param prototype an object of the class whose objects are read.
     * @return a new object of that class for each stored one.
     */
    public List getObjectList(MxPersistentObjectIfc prototype)
        throws MxConnectionException, MxServerBusyException,
               MxDBOperationFailedException, MxObjectOperationFailedException;

    /**
     * Stores secondary objects of an object (for example the target statuses of a job): each one
     * replaces the stored secondary object with the same value of the secondary key, or is added.
     *
     * @param obj the object that owns the secondary objects.
     * @param secondaryKeyName the attribute that tells the secondary objects of obj apart.
     * @param secondaryObjs the MxPersistentObjectIfc objects to store.
     */
    public void updateSecondaryObjs(MxPersistentObjectIfc obj, String secondaryKeyName,
                                    Collection secondaryObjs)
        throws MxConnectionException, MxServerBusyException,
               MxDBOperationFailedException, MxObjectOperationFailedException;
}
