package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Exception that indicates problems with persistence subsystem when
 * handling report resources
 */
public class MxCategoryGroupPersistenceException
    extends  MxObjectPersistenceException {
    /**
     * Initialize a new instance of this Exception.
     * @param persistentDataException The persistent data exception
     *  that caused this exception to be thrown
     * @param errorCode The type of operation which generated the
     *  caused this exception to be thrown
     * @param name Name of the category group that caused the exception
     */
    public MxCategoryGroupPersistenceException(MxPersistentDataException
        persistentDataException, int errorCode,String name) {
		// Tags the failure with the category group object type, so the base class can tell it
		// apart from other managers' persistence errors.
		super(persistentDataException, errorCode,
				                 "CATEGORYGROUP_OBJECT_TYPE", name);
    }

    /**
     * Initialize a new instance of this Exception for use when name is n/a
     * @param persistentDataException The persistent data exception
     *  that caused this exception to be thrown
     * @param errorCode The type of operation which generated the
     *  caused this exception to be thrown
     */
    public MxCategoryGroupPersistenceException(MxPersistentDataException
        persistentDataException, int errorCode) {
		// Same as above, for operations where no group name is available, such as initialization.
		super(persistentDataException, errorCode,
				"CATEGORYGROUP_OBJECT_TYPE");
    }
}
