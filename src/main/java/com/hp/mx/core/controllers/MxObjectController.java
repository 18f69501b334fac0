package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Controller for operations that apply to any object.
 * See MxObject for a description of object functionality.
 * The purpose of this controller is to manage the sessions of operations that apply to any object.
 **/
public class MxObjectController extends MxController 
{
    private final static String TRACER_NAME = "MxObjectController";
    private final static MxTracer DEBUG = new MxTracer(MxObjectController.class);

    // the only instance of this controller
    private static MxObjectController ourController = null;

	/**
	 * The private constructor for this class. this controller only holds static data so
	 * its constructor is of no value.
	 * @throws	MxObjectPersistenceException
	 *			Thrown if the parent constructor call cannot be completed 
	 **/    
    private MxObjectController() throws MxObjectPersistenceException {}

	/**
	 * This static method returns a reference to this controller object, creating it on first use.
	 * @throws	MxObjectPersistenceException
	 *			Thrown if the getDefaultController() cannot be completed 
	 **/    
    public synchronized static MxObjectController getDefaultController() throws MxObjectPersistenceException
	{
		final String METHOD_NAME = "MxObjectController getDefaultController()";

        DEBUG.enter(METHOD_NAME);

        // The class lock on this synchronized method ensures concurrent first callers share one
        // instance rather than each creating their own.
        if(null == ourController)
		{
            ourController = new MxObjectController();
		}
		
        DEBUG.exit(METHOD_NAME);
        
		return ourController;
	}

	/**
     * Gets an object after verifying the transaction, delegating to the controller
     * responsible for the object's class, and then updates the session timer.
	 * @param  guid MxGUID
	 *         the ID of the MxObject
     * @param  transaction  a valid transaction token
     * @return MxObject, or null if the class is not handled or the object cannot be retrieved
	 * @throws	MxInvalidTransactionException
	 *			Thrown if the token provided is invalid
	 **/

	public MxObject getMxObject(MxTransaction transaction, MxGUID guid) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getMxObject(MxTransaction, MxObjectID)";

		DEBUG.enter(METHOD_NAME);

		MxObject retval = null;

        final String OLD_METHOD_NAME = "getMxObject(MxTransaction, MxObjectID)";

        // The transaction is checked before the log object is built or the session is consulted.
        // Index 0 identifies it as the first argument in any resulting error.
        verifyParameter (transaction, OLD_METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        // Create the log
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_OBJECT);
        
		// The outer try exists only to let MxInvalidTransactionException reach the caller. Every
		// other MxException from the lookup is caught by the inner handler instead.
		try
		{
			// verify the transaction
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

                       // log the action
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			try
			{
				/* Dispatch on the classID to the controller responsible
				 * for that kind of object
				 */
				MxObjectID objectId = new MxObjectID(guid);

                // Dispatch is by class ID. Only the toolbox branch receives the raw GUID; every
                // other branch receives the MxObjectID built from it. An ID with no branch leaves
                // the result null.
                if (guid.getClassID() == MxIdentifiable.TOOLBOX_CLASS_ID)
				{				
				    MxToolBoxController toolboxController = MxToolBoxController.getDefaultController();
					retval = toolboxController.getToolBox(transaction, guid);
				}
				else if( guid.getClassID() == MxIdentifiable.NODE_GROUP_CLASS_ID )
				{				
				    MxNodeGroupController nodeGroupController = MxNodeGroupController.getDefaultController();
					retval = nodeGroupController.getNodeGroup(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.NODE_CLASS_ID )
				{				
				    MxNodeController nodeController = MxNodeController.getDefaultController();
					retval = nodeController.getNode( transaction, objectId, true);
				}
				else if( guid.getClassID() == MxIdentifiable.USER_CLASS_ID )
				{			
				    MxUserController userController = MxUserController.getDefaultController();
					retval = userController.getUser(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.TOOL_CLASS_ID )
				{				
				    MxToolController toolController = MxToolController.getDefaultController();
					retval = toolController.getTool(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.AUTHORIZATION_CLASS_ID )
				{				
				    MxAuthController authController = MxAuthController.getDefaultController();
					retval = authController.getAuthorization(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.TASK_CLASS_ID )
				{				
				    TaskController taskController = TaskController.getDefaultController();
					retval = taskController.getTask(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.MXQUERY_CLASS_ID )
				{				
				    MxQueryController queryController = MxQueryController.getDefaultController();
					retval = queryController.getQuery(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.USERGROUP_CLASS_ID )
				{				
				    MxUserController userController = MxUserController.getDefaultController();
					retval = userController.getUserGroup(transaction, objectId);
				}
				else if( guid.getClassID() == MxIdentifiable.COLLECTION_CLASS_ID )
				{				
					// This lookup is given no transaction, so access to collections is checked
					// only by the verification above.
					retval = MxCollectionController.getDefaultCollectionController().getCollection(objectId);
				}
				
            }
            catch (MxException ex)
			{
				// A failed lookup is traced and the method returns null instead of throwing, so
				// callers must check for null.
				DEBUG.exception("error retrieving object - " + ex);
			}
        }
        catch (MxInvalidTransactionException ex)
        {
            throw (ex);
        }
        // update the session timer 
        this.mySessionManager.updateSession(transaction);
		
        DEBUG.exit(METHOD_NAME);

		return (retval);
	}
}
