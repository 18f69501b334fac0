package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Exception that indicates problems with persistence subsystem when
 * handling report resources
 */
public class MxCategoryPersistenceException
    extends MxObjectPersistenceException {
    /**
     * Initialize a new instance of this Exception.
     * @param persistentDataException The persistent data exception
     *  that caused this exception to be thrown
     * @param errorCode The type of operation which generated the
     *  caused this exception to be thrown
     * @param name Name of the category that caused the exception
     */
    public MxCategoryPersistenceException(MxPersistentDataException persistentDataException,
        int errorCode, String name) {
        // The category object type tag lets the base exception separate category failures from
        // category group failures.
        super(persistentDataException, errorCode, "CATEGORY_OBJECT_TYPE", name);
    }

    /**
     * Initialize a new instance of this Exception for use when name is n/a
     * @param persistentDataException The persistent data exception
     *  that caused this exception to be thrown
     * @param errorCode The type of operation which generated the
     *  caused this exception to be thrown
     */
    public MxCategoryPersistenceException(MxPersistentDataException persistentDataException,
        int errorCode) {
        // Used when no category name applies.
        super(persistentDataException, errorCode, "CATEGORY_OBJECT_TYPE");
    }
}
