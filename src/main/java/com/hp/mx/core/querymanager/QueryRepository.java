/*
 * Stores Query objects through the SQL persistent data manager it extends. Its adding and deleting
 * of objects pass straight to the superclass, so all SQL work and error reporting happen there.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.repository.MxConnectionException;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxDuplicateObjectException;
import com.hp.mx.core.repository.MxObjectOperationFailedException;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.core.repository.MxSQLPersistentDataManager;
import com.hp.mx.core.repository.MxServerBusyException;
import com.hp.mx.core.repository.MxUndefinedObjectException;

/**
 *  This class contains the repository for Query objects.
 */
public class QueryRepository extends MxSQLPersistentDataManager
{

    
    /**
     * Package-private, so only this package can create a repository; the body is empty, so only
     * the implicit superclass constructor call can raise the declared MxConnectionException.
     */
    QueryRepository ()
        throws MxConnectionException
    {
        // empty constructor -- calls superclass
    } // constructor    

    /* (non-Javadoc)
     * @see com.hp.mx.core.repository.MxSQLPersistentDataManager#addObject(com.hp.mx.core.repository.MxPersistentObjectIfc)
     */
    public void addObject (MxPersistentObjectIfc obj)
        throws MxDuplicateObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException
    {
        // Each superclass exception, such as a duplicate object or a busy server, reaches the
        // caller unchanged.
        super.addObject (obj);        
    }


    /* (non-Javadoc)
     * @see com.hp.mx.core.repository.MxSQLPersistentDataManager#deleteObject(com.hp.mx.core.repository.MxPersistentObjectIfc)
     */
    public void deleteObject (MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException,
                   MxConnectionException,
                   MxServerBusyException,
                   MxDBOperationFailedException,
                   MxObjectOperationFailedException
    {
        // Deleting an unknown object raises MxUndefinedObjectException from the superclass,
        // unchanged.
        super.deleteObject (obj);
    }


} //QueryRepository
