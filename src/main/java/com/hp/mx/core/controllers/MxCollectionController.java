/*
 * Wraps a collection manager with session checks, audit logging and ownership rules, so callers
 * work on collections through a transaction, not on the manager directly. Most public operations
 * run the same sequence: verify the parameters, build a log object, verify the transaction to get
 * the session user, check the user may modify the target or parent collection where the operation
 * writes, delegate to the manager, then log success and refresh the session. An invalid
 * transaction is logged as a failure, gets the transaction's locale and is rethrown; most other
 * exceptions pass through unlogged. One lazily built instance holds the manager, and static
 * references to the group, query, auth and user controllers are filled once right after that
 * instance is constructed. Private helpers that take an auth flag either filter results by the
 * session user's authorized node names or pass nulls for an unfiltered result.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.devtool.dbinit.InitQueryInfo;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementing the constants interface lets the code use the collection type codes and well-known
 * collection names, such as TYPE_TOOLS_COLLECTION or SYSLISTS_PRIVATE_COLLECTION, without
 * qualifying them.
 */
public class MxCollectionController extends MxController implements com.hp.mx.core.collectionmanager.MxCollectionConstants_t
{
    /**
     * Holds the single shared instance. It stays null until getDefaultCollectionController
     * finishes both construction and controller lookup, and it is put back to null when that
     * lookup fails, so the next call tries again rather than returning a half-initialised
     * controller.
     */
    private static com.hp.mx.core.controllers.MxCollectionController ourController;

    /**
     * Set once by the private constructor, and every operation in this class delegates to it. If
     * the manager lookup throws, the constructor only logs the exception, so this field then stays
     * null.
     */
    private com.hp.mx.core.collectionmanager.MxCollectionManager ourCollectionManager;
    /**
     * These four controller references are static and shared by every caller.
     * initControllerReferences assigns them after the instance exists. Collection adds use the
     * group controller to validate new names, and the member and tree listings use the auth
     * controller to get authorized node names.
     */
    private static MxGroupController ourGroupController;
    private static MxQueryController ourQueryController;
    private static MxAuthController ourAuthController;
    private static com.hp.mx.core.controllers.MxUserController ourUserController;

   // =============================
   // Debug Printing
   // =============================
    private static final DebugSubsystem DEBUG = new DebugSubsystem(MxCollectionController.class);

    //============================
    // Private Constructor
    //============================

    private MxCollectionController()
        throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
        {
        // Any exception from getting the default manager is caught and only logged here, so
        // construction itself does not fail on that path.
        try
        {
        	this.ourCollectionManager = com.hp.mx.core.collectionmanager.MxCollectionManager.getDefaultCollectionManager();
        } catch (Exception ex) {
        	DEBUG.exception(ex);
        	DEBUG.error("in MxCollectionController - error removing member from collection: ");
        }
    }

    /**
     * getDefaultCollectionController - returns an MxCollectionController object to its caller.
     *
     * @exception com.hp.mx.core.objectmodel.MxObjectPersistenceException
     *
     *
    */
    public static synchronized com.hp.mx.core.controllers.MxCollectionController getDefaultCollectionController()
        throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
    {
        // The method is synchronized, so two threads cannot both see null and build two instances.
        // The instance is created before the controller references are fetched. When fetching them
        // throws a persistence exception, the field is cleared and the exception rethrown, so a
        // failed setup is never cached.
        if (ourController == null) {
            ourController = new com.hp.mx.core.controllers.MxCollectionController();
            try {
                initControllerReferences();
            } catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
                ourController = null;
                throw e;
            }
        }

        return ourController;
    }

    /**
     * Creates a collection from a plain name, with no parent and no modify-privilege check. The
     * name is validated as a new group name, then the collection is built with the session user as
     * creator and modifier and handed to the manager. The object built here is returned as is.
     * Each listed failure is logged, given the transaction's locale and rethrown.
     */
    public com.hp.mx.core.collectionmanager.MxCollection addCollection(com.hp.mx.core.daemon.MxTransaction transaction, String collectionName,
    	        String defaultView, boolean isHidden, int editFlags, int type)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, MxInvalidGroupNameException,
                   MxDuplicateGroupException, com.hp.mx.core.collectionmanager.MxDuplicateCollectionException, MxInvalidCollectionException,
                   com.hp.mx.core.collectionmanager.MxCollectionPersistenceException
    {
    	final String METHOD_NAME = "addCollection(transaction, parentName, collectionName)";
        DEBUG.enter(METHOD_NAME);
        /* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

        verifyParameter(collectionName, METHOD_NAME,2, "java.lang.String");        

        // The log object is built before the try block so every catch clause can record a failure.
        // If verifyTransaction is what fails, the user and transaction fields on the log are still
        // unset when the failure is written.
        com.hp.mx.core.logmanager.MxLog logObject = createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_ADD, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
        com.hp.mx.core.collectionmanager.MxCollection collection = null;
        try
        {
            // Passing null as the second argument still yields the user that owns the session, or
            // throws MxInvalidTransactionException, which the first catch clause handles.
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);

            DEBUG.fine(" adding collection="+collectionName+" by user: "+sessionUser.getNameString());

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(collectionName);
            
            // The boolean this returns is ignored here, so only a thrown group exception stops the
            // add. The check comes before the constructor, which wraps the name in an MxGroupName.
            ourGroupController.isNewGroupValid(transaction, collectionName);
            collection = new com.hp.mx.core.collectionmanager.MxCollection(new MxGroupName(collectionName),
            																defaultView, isHidden, editFlags, type);
            
            // Both creator and modifier are the session user's name string. verifyModifyPrivilege
            // later compares createdBy with that same string to decide ownership of collections
            // outside the shared branch.
            collection.setCreatedBy(sessionUser.getNameString());
			collection.setModifiedBy(sessionUser.getNameString());

            ourCollectionManager.addCollection(collection);

            DEBUG.fine("  -->collection="+collectionName+" successfully added");
            // Success is logged only after the manager has accepted the collection. The session
            // refresh comes last, so a failed add does not extend the session.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e,
                             "addCollection(transaction, parentName, collectionName)");
            e.setLocale(transaction.getLocale());
            throw e;
        } catch (MxInvalidGroupNameException ex) {
        	DEBUG.exception(ex);
        	logFailedResult(logObject,transaction,ex,
        		"addCollection(transaction, parentName, collectionName)");
        	ex.setLocale(transaction.getLocale());
            throw ex;        	
        } catch (MxInvalidCollectionException ex) {
            DEBUG.exception(ex);
            logFailedResult(logObject,transaction,ex,
            		"addCollection(transaction, parentName, collectionName)");
            ex.setLocale(transaction.getLocale());
            throw ex;
            
        } catch (com.hp.mx.core.collectionmanager.MxDuplicateCollectionException ex) {
        	DEBUG.exception(ex);
        	logFailedResult(logObject,transaction,ex,
        		"addCollection(transaction, parentName, collectionName)");
        	ex.setLocale(transaction.getLocale());
            throw ex;

        } catch (com.hp.mx.core.collectionmanager.MxCollectionPersistenceException ex) {
            DEBUG.exception(ex);
            logFailedResult(logObject,transaction,ex,
            "addCollection(transaction, parentName, collectionName)");
            ex.setLocale(transaction.getLocale());
            throw ex;        	
        }
        
        // The result is the object built in this method, not a copy read back from the manager.
        // Compare the parent-taking overload that builds from an MxGroupName, which re-reads the
        // collection after the add.
        DEBUG.exit("addCollection(transaction, parentName, collectionName)");
        return collection;
    }

	/**
	 * Adds the object with the given ID to a collection. getMemberObject resolves the ID to an
	 * object, and the private overload does the privilege check and the add. The log object made
	 * here is not kept, so the only audit entry comes from the private overload. When no object is
	 * resolved, an MxInvalidObjectException is thrown without any log entry.
	 */
	public MxCollectionMember addMemberToCollection(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID parentCollID,
		com.hp.mx.core.objectmodel.MxObjectID memberObjID, String objectType, boolean hidden, int displayStatusFlag,
		int editFlags, String defaultView)
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
			   com.hp.mx.core.collectionmanager.MxDuplicateCollectionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			   com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException, com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
			   com.hp.mx.core.collectionmanager.MxInvalidCollectionException, com.hp.mx.core.objectmodel.MxInvalidObjectException,
			   com.hp.mx.core.collectionmanager.MxCollectionMemberAddException, com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException
	{
    		final String METHOD_NAME = "addMemberToCollection(transaction, MxObjectID, MxObjectID)";
			DEBUG.enter(METHOD_NAME);
			createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_ADD, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
			MxCollection aCollection = null;
			MxNode aNode = null;
			Query aQuery = null;
			MxObject anObj = null;
			MxCollectionMember collectionMember = null;

			// getMemberObject verifies the transaction and refreshes the session on its own, so
			// one add verifies the transaction twice: once here and once in the private overload.
			anObj = getMemberObject(transaction, memberObjID);
			if (anObj == null)
			{
			  // This path throws before the private overload runs, so no privilege check or
			  // failure log happens for an unresolvable member.
			  com.hp.mx.core.objectmodel.MxInvalidObjectException e = new com.hp.mx.core.objectmodel.MxInvalidObjectException();
			  throw e;
			}
			collectionMember = addMemberToCollection(transaction, parentCollID, anObj, objectType, hidden,
			                                           displayStatusFlag, editFlags, defaultView);
			return collectionMember;

		}

	/**
	 * Adds memObj using the member settings carried by collMemObj as a template: object type,
	 * hidden flag, display status flag, edit flags and default view. collMemObj is not checked for
	 * null before its getters are called.
	 */
	public MxCollectionMember addMemberToCollection(MxTransaction transaction, MxObjectID parentCollID,
				MxCollectionMember collMemObj, MxObject memObj)
		throws MxInvalidTransactionException, MxCollectionPersistenceException,MxDuplicateCollectionException,
		MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
		MxInvalidCollectionException, MxInvalidObjectException, MxCollectionMemberAddException,
		MxCollectionTreeLoopException
	{
		MxCollectionMember collectionMember = null;

		final String METHOD_NAME = "addMemberToCollection(transaction, MxObjectID, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		collectionMember = addMemberToCollection(transaction, parentCollID, memObj, collMemObj.getObjectType(),
						collMemObj.getIsHidden(), collMemObj.getDisplayStatusFlag(), collMemObj.getEditFlags(),
						collMemObj.getDefaultView());
		return collectionMember;
	}

	/**
	 * This is the one overload that does the work for both public add-member methods. It verifies
	 * the transaction, loads the parent by ID, checks the session user may modify that parent,
	 * then lets the manager add the member with the given settings and the session user. Each
	 * failure except a tree loop is logged with the transaction's locale and rethrown.
	 */
	private MxCollectionMember addMemberToCollection(MxTransaction transaction, MxObjectID parentCollID,
					MxObject memberObj, String objectType, boolean hidden,
						int displayStatusFlag, int editFlags, String defaultView)
		throws MxInvalidTransactionException, MxCollectionPersistenceException,MxDuplicateCollectionException,
			MxUndefinedCollectionException,MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
			MxInvalidCollectionException, MxCollectionMemberAddException, MxCollectionTreeLoopException
	{
		MxCollectionMember collectionMember = null;

		final String METHOD_NAME = "addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter(parentCollID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject =
				createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_ADD, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
		try
		{
			MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);
			// getCollection(MxObjectID) does no session work of its own. A missing parent raises
			// MxUndefinedCollectionException, which the matching catch clause below logs.
			MxCollection parentColl = getCollection(parentCollID);
			// An unauthorized user is reported as MxInvalidTransactionException with the
			// UNAUTHORIZED_USER code. The first catch clause therefore logs it the same way as an
			// expired or invalid transaction.
			verifyModifyPrivilege(parentColl,sessionUser);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The session user is passed through, so the manager receives the acting user along
			// with the member settings.
			collectionMember = ourCollectionManager.addMemberToCollection(parentCollID, memberObj, objectType,
									hidden, displayStatusFlag, editFlags, sessionUser, defaultView);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);
		}
		catch(com.hp.mx.core.daemon.MxInvalidTransactionException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
										"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxCollectionPersistenceException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
										"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxDuplicateCollectionException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
										"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxUndefinedCollectionException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
										"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxUndefinedCollectionMemberException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
											"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxInvalidCollectionOperationException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
											"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}
		catch(MxInvalidCollectionException e)
		{
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
										"addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;

		} catch(MxCollectionTreeLoopException e)
		{
			// A tree loop exception only gets a debug record and the locale before it is rethrown.
			// No failed result is written to the audit log for it.
			DEBUG.exception(e);
			e.setLocale(transaction.getLocale());
			throw e;

		}

		DEBUG.exit("addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)");
		return collectionMember;
	}

    /**
     * Adds a collection the caller has already built under an existing parent. The parent must be
     * modifiable by the session user and the collection's name must pass the new-group check. The
     * creator and modifier are stamped before the manager links it under the parent. Only an
     * invalid transaction is logged; other failures propagate unlogged.
     */
    public void addCollection(com.hp.mx.core.daemon.MxTransaction transaction, MxObjectID parentCollectionId,
															MxCollection collection)
                 throws com.hp.mx.core.daemon.MxInvalidTransactionException,
                        com.hp.mx.core.collectionmanager.MxDuplicateCollectionException,
                        MxInvalidCollectionException,
                        com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
                        com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
                        com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException,
                        com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
                        com.hp.mx.core.collectionmanager.MxCollectionMemberAddException,
                        MxInvalidGroupNameException,
                        MxDuplicateGroupException,
                        com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException
    {
        final String METHOD_NAME = "addCollection(MxTransaction,MxCollection)";
        DEBUG.enter(METHOD_NAME);
        /* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");        
        verifyParameter(collection,METHOD_NAME,1,"com.hp.mx.core.collectionmanager.MxCollection");        
        com.hp.mx.core.logmanager.MxLog logObject =
              createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_ADD, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);
            MxCollection parentColl = getCollection(parentCollectionId);
            verifyModifyPrivilege(parentColl,sessionUser);

            // The boolean result is ignored, as in the name-only addCollection, so only a thrown
            // exception prevents the add.
            ourGroupController.isNewGroupValid(transaction, collection.getName());

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // The log type name comes from the collection's object ID, so the collection passed in
            // must already carry an ID at this point.
            logObject.setTypeName(collection.getObjectID().logString());

            collection.setCreatedBy(sessionUser.getNameString());
	        collection.setModifiedBy(sessionUser.getNameString());


            ourCollectionManager.addCollection(parentCollectionId, collection, sessionUser);
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e,
                             "addCollection(MxTransaction,MxCollection)");
            e.setLocale(transaction.getLocale());
            throw e;
        }
        DEBUG.exit("addCollection(MxTransaction,MxCollection)");
    }

    /**
     * Builds a new collection from a group name and the given view, hidden flag, edit flags and
     * type, then adds it under the parent after the privilege and name checks. Once the manager
     * has added it, the collection is looked up again by its object ID, so the caller receives the
     * copy the manager now holds.
     */
    public MxCollection addCollection(com.hp.mx.core.daemon.MxTransaction transaction,
		      MxObjectID parentCollectionId,
			  MxGroupName collectionName, String defaultView, boolean isHidden,
			  int editFlags, int type)
						 throws  com.hp.mx.core.daemon.MxInvalidTransactionException,
						  com.hp.mx.core.collectionmanager.MxDuplicateCollectionException,
						  com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
						  com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
						  com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
						  com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException,
						  com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
						  com.hp.mx.core.collectionmanager.MxCollectionMemberAddException,
						  MxDuplicateGroupException,
						  MxInvalidGroupNameException,
						  com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException
	{
		MxCollection collection = null;
		final String METHOD_NAME = "addCollection(MxTransaction,MxCollection)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionName,METHOD_NAME,1,"com.hp.mx.core.group.MxGroupName");
		com.hp.mx.core.logmanager.MxLog logObject =
				createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_ADD, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);
			MxCollection parentColl = getCollection(parentCollectionId);
			verifyModifyPrivilege(parentColl,sessionUser);

		ourGroupController.isNewGroupValid(transaction, collectionName.toString());

		logObject.setUser(sessionUser);
		logObject.setTransaction(transaction);
		logObject.setTypeName(collectionName.toString());

			collection =  new com.hp.mx.core.collectionmanager.MxCollection(collectionName, defaultView,
										isHidden, editFlags, type);
			// This overload records the creator through getName().toString(), while the others use
			// getNameString(). verifyModifyPrivilege compares createdBy with getNameString(), so
			// the two must produce the same text for the creator to be treated as owner.
			collection.setCreatedBy(sessionUser.getName().toString());
			collection.setModifiedBy(sessionUser.getName().toString());

		ourCollectionManager.addCollection(parentCollectionId, collection, sessionUser);

		// This lookup uses the ID the collection carries after the add. If the collection cannot
		// be found, MxUndefinedCollectionException reaches the caller and no success entry is
		// logged.
		collection = getCollection(collection.getObjectID());

		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);

	} catch (MxInvalidTransactionException e) {
		DEBUG.exception(e);
		logFailedResult(logObject, transaction, e,
						 "addCollection(MxTransaction,MxCollection)");
		e.setLocale(transaction.getLocale());
		throw e;
	}
		DEBUG.exit("addCollection(MxTransaction,MxCollection)");
		return collection;
	}

	/**
	 * Builds and registers a dynamic query that selects every node in the collection by node key.
	 * The node keys come from the group controller. The query type comes from the collection type,
	 * and the query is registered through the query controller under the caller's locale. No
	 * success entry is written, and only an invalid transaction is logged as a failure.
	 */
	public Query createDynamicQuery(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionID)
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException,
		       com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.DuplicateQueryException,
		       com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.querymanager.InvalidQueryException,
		       com.hp.mx.core.collectionmanager.MxUndefinedCollectionException, com.hp.mx.exceptions.MxException
	{
		MxCollection collection = null;
		Query dynamicQuery = null;

		final String  METHOD_NAME = "createDynamicQuery(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionID,METHOD_NAME,1,"com.hp.mx.core.objectmodel.MxObjectID");

		com.hp.mx.core.logmanager.MxLog logObject =
				createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(collectionID.logString());

			collection = getCollection(collectionID);

			MxGroupController groupController = com.hp.mx.core.controllers.MxGroupController.getDefaultController();

			// The set is expected to hold Integer node keys, because each element is cast to
			// Integer in the loop below.
			Set allNodeKeys = groupController.getNodeKeys(transaction, collectionID);

			MxQueryController queryController =
									MxQueryController.getDefaultController();
			com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory criteriaFactory = queryController.getCriteriaFactory(transaction);

			com.hp.mx.core.querymanager.criteria.DeviceKeyDataObject nodeKeyCriteria =
						(com.hp.mx.core.querymanager.criteria.DeviceKeyDataObject)
						criteriaFactory.getObject("CriteriaByNodeKey");

			// Starts at -1 and is used as the criteria value only when the collection has no
			// nodes. For example, node keys {5, 9} add the values 5 and 9, while an empty set adds
			// just -1.
			Integer nodeKey = new Integer(-1);

				if (allNodeKeys.size() >= 1) {
						Iterator iter = allNodeKeys.iterator();
						while (iter.hasNext()) {
							nodeKey = (Integer) iter.next();
						  	DEBUG.fine("  <<=>>node key="+nodeKey+" is added to dynamic query criteria");
							nodeKeyCriteria.addCriteriaValue(nodeKey);
						}

					} else {
						// no nodes: a dummy key keeps the criteria non-empty
						nodeKeyCriteria.addCriteriaValue(nodeKey);
						DEBUG.fine("  <<=>>no nodes returned, add a dummy key to criteria for the dynamic query");
					}

		   String queryType = null;
		   // System and tools collections give a DEVICE query and event collections give an EVENT
		   // query. Any other collection type leaves queryType null when it is passed to the Query
		   // constructor.
		   if (collection.getType() == TYPE_SYSTEM_COLLECTION ||
			   collection.getType() == TYPE_TOOLS_COLLECTION)
		   {
			   queryType = com.hp.mx.core.querymanager.QueryType.DEVICE.toString();

			}
		   else if (collection.getType() == TYPE_EVENT_COLLECTION)
		   {
			   queryType = com.hp.mx.core.querymanager.QueryType.EVENT.toString();

		   }

		   // Every query built here is named "Dynamic" and is marked dynamic before it gets its
		   // node-key criteria.
		   dynamicQuery = new Query("Dynamic",queryType);
		   dynamicQuery.setDynamic(true);

		   dynamicQuery.addCriteriaObject(nodeKeyCriteria, transaction.getLocale());

		   // The query controller fetched locally above registers the query, and the caller's
		   // locale is applied to both the criteria and the registration.
		   queryController.addQuery(transaction, dynamicQuery, transaction.getLocale());

		   mySessionManager.updateSession(transaction);

		}
		catch(MxInvalidTransactionException e)
		{
			DEBUG.exception(e);
				logFailedResult(logObject, transaction, e,
										"createDynamicQuery(MxTransaction,MxObjectID)");
				e.setLocale(transaction.getLocale());
				throw e;
		}
		catch(com.hp.mx.core.collectionmanager.MxUndefinedCollectionException e)
		{

			   // The remaining clauses rethrow without logging. Java rejects a catch clause for a
			   // subtype placed after one for its supertype, so the MxException clause has to stay
			   // after any of these types that extend it.
			   throw e;
		}
		catch(com.hp.mx.core.querymanager.DuplicateQueryException e)
		{
		   throw e;

		}
		catch(com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e)
		{
		   throw e;

		}
		catch(com.hp.mx.core.querymanager.InvalidQueryException e)
		{
		   throw e;

		}
		catch(com.hp.mx.exceptions.MxException e)
		{
		   throw e;

		}

		DEBUG.exit("createDynamicQuery(MxTransaction,MxObjectID)");
		return dynamicQuery;
	}

/**
 * Like createDynamicQuery, but the criteria come from the group controller's combined filter for
 * the collection instead of a node-key list. The filter's view type decides the query type. The
 * filter's user criteria objects become the query's criteria list, and the query is registered
 * through the shared query controller.
 */
public Query createDynamicAggregatedQuery(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionID)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException,
		   com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.DuplicateQueryException,
		   com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.querymanager.InvalidQueryException,
		   com.hp.mx.core.collectionmanager.MxUndefinedCollectionException, com.hp.mx.exceptions.MxException
{
	MxCollection collection = null;
	Query dynamicQuery = null;

	final String  METHOD_NAME = "createDynamicAggregatedQuery(MxTransaction,MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	/* Remember first argument is zero-based */
	verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(collectionID,METHOD_NAME,1,"com.hp.mx.core.objectmodel.MxObjectID");

	com.hp.mx.core.logmanager.MxLog logObject =
			createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

	try
	{
		com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);
		logObject.setUser(sessionUser);
		logObject.setTransaction(transaction);
		logObject.setTypeName(collectionID.logString());

		collection = getCollection(collectionID);

		MxGroupController groupController = com.hp.mx.core.controllers.MxGroupController.getDefaultController();

		FilterBuilder filtBuild = groupController.getCombinedQuery(transaction, collectionID);

		String queryType = null;

	   // A view type equal to 1 selects DEVICE no matter what the collection type is. Otherwise,
	   // only an event collection gives EVENT, and every other case leaves queryType null.
	   if (filtBuild.getViewType() == 1)
	   {
		   queryType = QueryType.DEVICE.toString();

	   }
	   else
	   {
		   if (collection.getType() == TYPE_EVENT_COLLECTION)
		   {
			   queryType = QueryType.EVENT.toString();
	   		}
	   }


	   dynamicQuery = new Query("Dynamic",queryType);
	   dynamicQuery.setDynamic(true);

       List curList = filtBuild.getUserCriteriaDataObjects();

       // The list from the filter builder is handed to setCriteriaList as it is, and no criteria
       // are added in this method.
       dynamicQuery.setCriteriaList(curList);
	   ourQueryController.addQuery(transaction, dynamicQuery, transaction.getLocale());
	   mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e)
	{
		DEBUG.exception(e);
        logFailedResult(logObject, transaction, e,
                                        "createDynamicAggregatedQuery(MxTransaction,MxObjectID)");
        e.setLocale(transaction.getLocale());
        throw e;
	}
	catch(MxUndefinedCollectionException e)
	{

        throw e;
	}
	catch(DuplicateQueryException e)
	{
	  throw e;    

	}
	catch(MxUndefinedUserException e)
	{
	  throw e;

	}
	catch(InvalidQueryException e)
	{
	  throw e;

	}
	catch(MxException e)
	{
	  throw e;

	}

	DEBUG.exit("createDynamicAggregatedQuery(MxTransaction,MxObjectID)");
	return dynamicQuery;
}


    /**
     * Deletes a collection by ID. It loads the collection, checks the session user may modify it,
     * then asks the manager to delete it on behalf of that user. Only an invalid transaction,
     * which includes a failed privilege check, is logged; a missing collection and manager
     * failures propagate unlogged.
     */
    public void deleteCollection(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionID)
        throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException, com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException, MxDuplicateObjectException, com.hp.mx.core.objectmodel.MxInvalidOperationException, com.hp.mx.core.objectmodel.MxUndefinedObjectException, com.hp.mx.core.objectmodel.MxInvalidObjectException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException
    {
        final String METHOD_NAME = "deleteCollection(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        /* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction" );

        verifyParameter(collectionID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

        com.hp.mx.core.logmanager.MxLog logObject =
              createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_DELETE, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);


        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(collectionID.logString());

		// get a reference to the collection object
			MxCollection aColl = getCollection(collectionID);
			// The privilege check runs against the collection being deleted, not its parent.
			// Full-rights users and the internal private-list and tools collections skip the
			// ownership rules.
			verifyModifyPrivilege(aColl,sessionUser);

            ourCollectionManager.deleteCollection(collectionID, sessionUser);

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e, "deleteCollection(MxTransaction,MxObjectID)");
            e.setLocale(transaction.getLocale());
            throw e;
        }
        DEBUG.exit("deleteCollection(MxTransaction,MxObjectID)");
    }

    /**
     * Returns the collection's subtree filtered to the nodes the session user is authorized for.
     * The work is done by the private findCollectionTree with the auth flag set.
     */
    public DefaultMutableTreeNode findCollectionTree(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionID)
     throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException
    {
        final String METHOD_NAME = "findCollectionTree(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        DefaultMutableTreeNode collTree = null;

        collTree = findCollectionTree(transaction, collectionID, true);

        return collTree;
    }

    /**
     * Same as findCollectionTree but without node filtering. The transaction is still verified,
     * and the collection must still exist.
     */
    public DefaultMutableTreeNode findCollectionTreeNoAuth(MxTransaction transaction, MxObjectID collectionID)
        throws MxInvalidTransactionException, MxUndefinedCollectionException
    {
        final String METHOD_NAME = "findCollectionTreeNoAuth(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        DefaultMutableTreeNode collTree = null;

        collTree = findCollectionTree(transaction, collectionID, false);

        return collTree;
    }


    /**
     * Looks a collection up by ID with no transaction, logging or session refresh. The other
     * methods here use it for the parent and target lookups that come before privilege checks. A
     * missing collection raises MxUndefinedCollectionException.
     */
    public com.hp.mx.core.collectionmanager.MxCollection getCollection(com.hp.mx.core.objectmodel.MxObjectID collectionId)
               throws com.hp.mx.core.collectionmanager.MxUndefinedCollectionException

    {
        MxCollection collection= null;
        final String METHOD_NAME = "getCollection(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try {
            collection = ourCollectionManager.getCollection(collectionId);
        } catch (com.hp.mx.core.collectionmanager.MxUndefinedCollectionException e) {
            throw e;
        }

        return collection;
    }



    /**
     * Transaction-checked lookup by ID. It verifies the session, records the lookup for the log
     * object, reads the collection from the manager and refreshes the session. A missing
     * collection is rethrown without a failure entry.
     */
    public com.hp.mx.core.collectionmanager.MxCollection getCollection(com.hp.mx.core.daemon.MxTransaction transaction, MxObjectID collectionId)
        throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException
    {
        MxCollection collection= null;
        final String METHOD_NAME = "getCollection(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        /* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

        verifyParameter(collectionId, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

        com.hp.mx.core.logmanager.MxLog logObject =
              createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);


        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(collectionId.logString());

            collection = ourCollectionManager.getCollection(collectionId);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e, "getCollection(MxTransaction,MxObjectID)");
            e.setLocale(transaction.getLocale());
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        }

        DEBUG.exit("getCollection(MxTransaction,MxObjectID)");
        return collection;
    }

	/**
	 * Looks a collection up by name under the transaction's locale, with a fallback. If no
	 * collection has that name, the name is treated as a view category name. The category is
	 * mapped to a standard collection name, and that collection is returned instead. When neither
	 * lookup succeeds, the error reports the name the caller gave.
	 */
	public com.hp.mx.core.collectionmanager.MxCollection getCollection(com.hp.mx.core.daemon.MxTransaction transaction, String collectionName)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException
	{
		MxCollection collection= null;
		final String METHOD_NAME = "getCollection(MxTransaction,String)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionName, METHOD_NAME,1, String.class.getName());

		com.hp.mx.core.logmanager.MxLog logObject =
			createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);


		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(collectionName);

			try {
				collection = ourCollectionManager.getCollection(collectionName, transaction.getLocale());
			} catch (MxUndefinedCollectionException e) {
				// try getting the standard collection by getting the category corresponding to
				// the given view category and looking up  the standard collection name given
				// the category name
				ViewCategory viewCat = ViewCategory.getCategoryFromCategoryName(collectionName);
				if (viewCat == null) {
					// A name that is neither a collection name nor a view category name fails
					// here, without attempting the standard-name mapping.
					throw new MxUndefinedCollectionException(collectionName);
				}
				// The mapping works on the category's string form. A null result means the
				// category has no standard collection, which is handled as not found below.
				String newCollectionName = InitQueryInfo.mapCategoryNameToStandardCollectionName(viewCat.toString());
				if (newCollectionName != null) {
					collection = ourCollectionManager.getCollection(newCollectionName, transaction.getLocale());
				}
				// This check covers both a category with no standard collection name and a mapped
				// lookup that returned nothing. If the mapped lookup throws instead, that
				// exception leaves the inner catch and is rethrown by the outer one.
				if (collection == null) {
					throw new MxUndefinedCollectionException(collectionName);
				}
			}

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
			    			"getCollection(MxTransaction,String)");
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedCollectionException e)
		{
			throw e;
		}

		DEBUG.exit("getCollection(MxTransaction,String)");
		return collection;
	}


	/**
	 * Returns the manager's full collection list after verifying the session. It applies no
	 * per-user filtering.
	 */
	public java.util.List getCollections(com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException
	{
		java.util.List collections= null;

		final String METHOD_NAME = "getCollections(MxTransaction)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");


		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			collections = ourCollectionManager.getCollections();

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"getCollections(MxTransaction)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getCollections(MxTransaction)");
		return collections;
	}

	/**
	 * Returns the collections whose attribute attrName has the value attrValue, as chosen by the
	 * manager. All three parameters must be non-null. The method name used in debug and log output
	 * is the one from getCollections.
	 */
	public java.util.List getCollectionsByAttribute(MxTransaction transaction, String attrName,
									String attrValue)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException
	{
		java.util.List collections= null;

		final String METHOD_NAME = "getCollections(MxTransaction)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(attrName, METHOD_NAME,1, String.class.getName());
		verifyParameter(attrValue, METHOD_NAME,2, String.class.getName());

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
									mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			collections = ourCollectionManager.getCollectionsByAttribute(attrName, attrValue);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"getCollections(MxTransaction)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getCollections(MxTransaction)");
		return collections;
	}

	/**
	 * Asks the manager whether the object with the given ID could be added under the parent for
	 * the session user, without adding it. The object is resolved first through getMemberObject.
	 * Tree loop and add exceptions from the manager propagate unlogged. parentCollID is not
	 * checked by verifyParameter.
	 */
	public boolean canMemberBeAdded(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID parentCollID,
					com.hp.mx.core.objectmodel.MxObjectID memObjID)
			throws MxInvalidTransactionException, MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException, com.hp.mx.core.collectionmanager.MxCollectionMemberAddException
	{
		final String METHOD_NAME = "canMemberBeAdded(MxTransaction,MxObjectID, MxObject)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, MxTransaction.class.getName());

		verifyParameter(memObjID,METHOD_NAME,1, "com.hp.mx.core.objectmanager.MxObjectID");

		boolean canBeRemoved = true;
		MxObject memObj = null;

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memObjID.logString());

			memObj = getMemberObject(transaction, memObjID);
			// The returned value is the manager's answer. Its initial value of true is never
			// returned on its own, because any failure before this line exits by exception.
			canBeRemoved = ourCollectionManager.canMemberBeAdded(parentCollID, memObj, sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "canMemberBeAdded(MxTransaction,MxObjectID, MxObject)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("canMemberBeAdded(MxTransaction,MxObjectID, MxObject)");
		return canBeRemoved;
	}

	/**
	 * Asks the manager whether the member object could be removed from the parent for the session
	 * user. It resolves the object through getMemberObject first, just as canMemberBeAdded does.
	 * Undefined and delete exceptions from the manager pass through unlogged.
	 */
	public boolean canMemberBeRemoved(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID parentCollID,
					com.hp.mx.core.objectmodel.MxObjectID memObjID)
			throws MxInvalidTransactionException, MxUndefinedCollectionException,
			MxUndefinedCollectionMemberException, com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException
	{
		final String METHOD_NAME = "canMemberBeRemoved(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, MxTransaction.class.getName());

		verifyParameter(memObjID,METHOD_NAME,1, "com.hp.mx.core.objectmanager.MxObjectID");
		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		boolean canBeRemoved = true;
		MxObject memObj = null;

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memObjID.logString());

			memObj = getMemberObject(transaction, memObjID);
			canBeRemoved = ourCollectionManager.canMemberBeRemoved(parentCollID, memObj, sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "canMemberBeRemoved(MxTransaction,MxObjectID)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("canMemberBeRemoved(MxTransaction,MxObjectID)");
		return canBeRemoved;
	}

	/**
	 * Has no return value: the manager reports that a query cannot be deleted by throwing a delete
	 * or invalid-operation exception. An invalid transaction is rethrown here without a failure
	 * log entry or locale.
	 */
	public void canQueryBeDeleted(com.hp.mx.core.daemon.MxTransaction transaction, Query queryObj)
			throws MxInvalidTransactionException, MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException, com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException
	{
		final String METHOD_NAME = "canQueryBeDeleted(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, MxTransaction.class.getName());

		verifyParameter(queryObj, METHOD_NAME,1, "com.hp.mx.core.querymanager.Query");

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(queryObj.getObjectID().logString());

			ourCollectionManager.canQueryBeDeleted(queryObj, sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}

		DEBUG.exit("canQueryBeDeleted(MxTransaction,MxObjectID)");
	}

	/**
	 * Sets one attribute on a collection found by name and saves it. The collection is looked up
	 * through the manager directly, so the view-category fallback of getCollection(MxTransaction,
	 * String) does not apply. It then checks the session user may modify the collection, sets the
	 * value on the returned object and persists it with modify. The debug and log method name
	 * reads getCollectionAttribute.
	 */
	public void setCollectionAttribute(com.hp.mx.core.daemon.MxTransaction transaction, String collName, String attrName,
															String attrValue)
			throws MxInvalidTransactionException, MxUndefinedCollectionException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
			com.hp.mx.core.collectionmanager.MxDuplicateCollectionException, com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
			com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		final String METHOD_NAME = "getCollectionAttribute(MxTransaction,String, String)";
		DEBUG.enter(METHOD_NAME);

		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction" );

		verifyParameter(collName, METHOD_NAME,1, String.class.getName());

		verifyParameter(attrName, METHOD_NAME,2, String.class.getName());        
		verifyParameter(attrValue, METHOD_NAME,3, String.class.getName());

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
						mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(collName);

			MxCollection collection = ourCollectionManager.getCollection(collName, transaction.getLocale());
			verifyModifyPrivilege(collection, sessionUser);
			collection.setAttribute(attrName, attrValue);
			ourCollectionManager.modify(collection);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedCollectionException ex)
		{
			// Not-found errors for the collection or a member are rethrown without logging. The
			// persistence, duplicate and invalid-operation errors below are logged with the locale
			// set.
			throw ex;
		} catch (com.hp.mx.core.collectionmanager.MxCollectionPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (com.hp.mx.core.collectionmanager.MxDuplicateCollectionException e)
		{
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;

		}  catch (com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException e)
		{
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;

		} catch (com.hp.mx.core.collectionmanager.MxInvalidCollectionException e)
		{
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException ex)
		{
		   throw ex;
		}

		DEBUG.exit("getCollectionAttribute(MxTransaction,String, String)");
	}


	/**
	 * Renames a collection by ID after the session check and a modify-privilege check on that
	 * collection. The log object is created but not kept, so this method writes no audit entry.
	 * The session is refreshed after the try block, which only runs when the rename succeeded.
	 */
	public void setCollectionName(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionID,
									String collectionName)
			throws MxInvalidTransactionException, MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxCollectionPersistenceException, com.hp.mx.core.objectmodel.MxUndefinedObjectException,
			MxDuplicateObjectException,  com.hp.mx.core.objectmodel.MxInvalidOperationException,  com.hp.mx.core.objectmodel.MxInvalidObjectException
	{
		MxCollection collection= null;
		final String METHOD_NAME = "setCollectionName(MxTransaction,MxObjectID,String)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter(collectionID, METHOD_NAME,1, "com.hp.mx.core.objectmanager.MxObjectID" );

		createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
						mySessionManager.verifyTransaction(transaction, null);

			MxCollection aColl = getCollection(collectionID);
			verifyModifyPrivilege(aColl,sessionUser);
			ourCollectionManager.setCollectionName(collectionID, collectionName);

		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);

		DEBUG.exit("setCollectionName(MxTransaction,MxObjectID,String)");
	}

/**
 * Reads one attribute from a collection found by name, with no privilege check and no
 * view-category fallback. The result is whatever the collection's getAttribute returns for
 * attrName.
 */
public String getCollectionAttribute(com.hp.mx.core.daemon.MxTransaction transaction, String collName, String attrName)
			throws MxInvalidTransactionException, MxUndefinedCollectionException
	{
		final String METHOD_NAME = "getCollectionAttribute(MxTransaction,String, String)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction" );

		verifyParameter(collName, METHOD_NAME,1, String.class.getName());

		verifyParameter(attrName, METHOD_NAME,2, String.class.getName());

		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
		String attrValue = null;

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
						mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(collName);

			MxCollection collection = ourCollectionManager.getCollection(collName, transaction.getLocale());
			attrValue = collection.getAttribute(attrName);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getCollectionAttribute(MxTransaction,String, String)");
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedCollectionException ex)
		{
            throw ex;
		}


		DEBUG.exit("getCollectionAttribute(MxTransaction,String, String)");
		return attrValue;
	}

	/**
	 * Fetches the membership entry that links memberId into the collection collectionId. memberId
	 * is used for the log type name without passing through verifyParameter. The debug and log
	 * method name reads setCollectionName.
	 */
	public com.hp.mx.core.collectionmanager.MxCollectionMember getCollectionMember(com.hp.mx.core.daemon.MxTransaction transaction,
													com.hp.mx.core.objectmodel.MxObjectID collectionId, com.hp.mx.core.objectmodel.MxObjectID memberId)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		MxCollectionMember collectionMember = null;

		final String METHOD_NAME = "setCollectionName(MxTransaction,String)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction" );        
		verifyParameter(collectionId, METHOD_NAME,1, "com.hp.mx.core.objectmanager.MxObjectID" );

		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memberId.logString());

			collectionMember = ourCollectionManager.getCollectionMember(collectionId, memberId);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "setCollectionName(MxTransaction,String)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("setCollectionName(MxTransaction,String)");
		return collectionMember;
	}

	/**
	 * Returns the collection's expanded member set from the manager. The boolean given to the
	 * manager is the auth flag, and both branches otherwise make the same call. The result is cast
	 * to HashSet, so the manager must return a HashSet, and the debug line needs it to be
	 * non-null.
	 */
	public java.util.Set getExpandedMemberObjects(com.hp.mx.core.daemon.MxTransaction transaction, MxObjectID collID,boolean doAuthFlag)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		final String METHOD_NAME = "getCollectionExpandedMembers(MxTransaction, collectionName)";
		DEBUG.enter(METHOD_NAME);
		HashSet memberList = null;
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
						mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(collID.toString());


			if (doAuthFlag) {
				memberList = (HashSet)ourCollectionManager.getExpandedMembers(collID, sessionUser, true);
			} else {
				memberList = (HashSet)ourCollectionManager.getExpandedMembers(collID,sessionUser,false);
			}

			DEBUG.fine(" getExpandedMembers() returns "+memberList.size()+" members for collection="+collID.toString());

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getCollectionExpandedMembers(MxTransaction, collectionName)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getCollectionExpandedMembers(MxTransaction, collectionName)");
		return memberList;
	}

	/**
	 * Resolves an object ID to the object the manager holds for it, after verifying the session.
	 * Both add-member paths and both can-member checks use it. Every call writes its own session
	 * refresh.
	 */
	public MxObject getMemberObject(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID objID)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException
	{
		final String METHOD_NAME = "getMemberObject(MxTransaction, MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter(objID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID" );
		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		MxObject anObj = null;

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(objID.logString());

			anObj = ourCollectionManager.getMemberObject(objID);
			DEBUG.fine(" got member object ="+anObj.getClassType());

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getMemberObject(MxTransaction, MxObjectID)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getMemberObject(MxTransaction, MxObjectID)");
		return anObj;
	}

	/**
	 * Returns the member's display name in the transaction's locale, as the manager formats it.
	 */
	public String getMemberObjectDisplayName(com.hp.mx.core.daemon.MxTransaction transaction, MxCollectionMember memObj)
			throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getMemberObjectDisplayName(MxTransaction, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(memObj, METHOD_NAME,0, "com.hp.mx.core.collectionmanager.MxCollectionMember");


		String memObjDispName = null;

		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memObj.getObjectID().logString());

			memObjDispName = ourCollectionManager.getMemberObjectDisplayName(memObj,transaction.getLocale());

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getMemberObjectDisplayName(MxTransaction, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getMemberObjectDisplayName(MxTransaction, MxCollectionMember)");
		return memObjDispName;
	}


	/**
	 * Returns the member objects of the collection, filtered by the session user's authorized
	 * nodes through the private helper with the auth flag set.
	 */
	public java.util.List getMemberObjectList(MxTransaction transaction, MxObjectID collectionId)
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
		com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		final String METHOD_NAME = "getMemberObjects(MxTransaction,MxObjectId)";
		DEBUG.enter(METHOD_NAME);

		java.util.List memObjList = null;
		memObjList = getMemberObjectList(transaction,collectionId,true);

		return memObjList;
	}

	/**
	 * Returns the member's name as the manager gives it. Unlike getMemberObjectDisplayName, no
	 * locale is passed.
	 */
	public String getMemberObjectName(com.hp.mx.core.daemon.MxTransaction transaction, MxCollectionMember memObj)
			throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getMemberObjectName(MxTransaction, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);
		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(memObj, METHOD_NAME,0, "com.hp.mx.core.collectionmanager.MxCollectionMember");
		String memObjName = null;
		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memObj.getObjectID().logString());

			memObjName = ourCollectionManager.getMemberObjectName(memObj);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getMemberObjectName(MxTransaction, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getMemberObjectName(MxTransaction, MxCollectionMember)");
		return memObjName;
	}

	/**
	 * Returns the parent entries for the given object as the manager sees them for the session
	 * user. removeQueryForDeletion reads each element as an MxCollectionMember whose member object
	 * ID names a parent collection.
	 */
	public java.util.Set getParents(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID groupObjID)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		final String METHOD_NAME = "getParents(MxTransaction,MxObjectId)";
		DEBUG.enter(METHOD_NAME);
		Set memberList = null;

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter( groupObjID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID" );

		com.hp.mx.core.logmanager.MxLog logObject  =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(groupObjID.logString());

			memberList =  ourCollectionManager.getParents(groupObjID,sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getParents(MxTransaction,MxObjectId)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getParents(MxTransaction,MxObjectId)");
		return memberList;
	}

	/**
	 * Removes a member given only by its ID, so the method first has to find out what kind of
	 * object the ID names. It tries a node, then a collection, then a query, and the first one
	 * found wins. If none is found it throws MxInvalidObjectException. It then checks the session
	 * user may modify the parent and asks the manager to remove the resolved object.
	 */
	public void removeMemberFromCollection(MxTransaction transaction, MxObjectID parentCollID,
		MxObjectID memberObjID)
		throws MxInvalidTransactionException, MxUndefinedObjectException,
			   MxUndefinedCollectionException, MxInvalidObjectException,
			   MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
			   MxInvalidCollectionException, MxCollectionPersistenceException,
			   MxDuplicateCollectionException, MxCollectionMemberDeleteException
	{
		final String METHOD_NAME = "removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter(parentCollID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		MxCollection aCollection = null;
		MxNode aNode = null;
		Query aQuery = null;
		MxObject anObj = null;
		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								   mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(memberObjID.logString());

			// only the id of the member is given, so its type is unknown:
			// try to get a node, then a collection and then a query object

			try
			{
				// Any MxException from the node lookup is taken to mean "not a node", and the
				// error is discarded.
				MxNodeController nodeController = com.hp.mx.core.controllers.MxNodeController.getDefaultController();
				aNode = nodeController.getNode(memberObjID);
				anObj = aNode;
			} catch (com.hp.mx.exceptions.MxException ex)
			{
			}

			if (null == anObj)  // not a node, try to get collection
			{
				try {
					aCollection = getCollection(memberObjID);
					anObj = aCollection;
				} catch (MxUndefinedCollectionException uce)
				{
					DEBUG.fine(" memeber is not a collection object");
				} catch (com.hp.mx.exceptions.MxException ex1)
				{
					// Other MxException types from the collection lookup are also only recorded.
					// The search still goes on to the query lookup.
					DEBUG.error(" getCollection() returns a serious error");
				}
				if (null == anObj) // neither node nor collection
				{
					try {
						MxQueryController queryController = com.hp.mx.core.controllers.MxQueryController.getDefaultController();
						// The query lookup takes the transaction, so it can fail on session
						// grounds too. Any such failure is swallowed like a missing query.
						aQuery = queryController.getQuery(transaction,memberObjID);
						anObj = aQuery;
					} catch (com.hp.mx.exceptions.MxException ex2)
					{
					}
				}

			}
			// anObj is still null only when all three lookups failed. This exception is thrown
			// inside the try block but is not caught by it, so it leaves without a failure log
			// entry.
			if (null == anObj)
			{
			    MxInvalidObjectException e = new MxInvalidObjectException();
			    throw e;
			}


		  // The parent is loaded and checked only after the member has been resolved, so an
		  // unknown member ID is reported before any privilege problem.
		  MxCollection parentColl = getCollection(parentCollID);
		  verifyModifyPrivilege(parentColl,sessionUser);
		  ourCollectionManager.removeMemberFromCollection(parentCollID, anObj, sessionUser);

		  logSuccessfulResult(logObject, transaction);
		  mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)");


	}
	/**
	 * Removes a query from the collection that holds it so that the query can be deleted. A hidden
	 * query's parent is taken to be the tools collection. Any other query must have exactly one
	 * parent, found through getParents. The session user must be able to modify that parent before
	 * the manager removes the query from it.
	 */
	public void removeQueryForDeletion(com.hp.mx.core.daemon.MxTransaction transaction, Query queryObj)
		throws MxInvalidTransactionException, MxUndefinedObjectException,
			   MxUndefinedCollectionException, MxInvalidObjectException,
			   MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
			   MxInvalidCollectionException, MxCollectionPersistenceException,
			   MxDuplicateCollectionException, MxCollectionMemberDeleteException
	{
		final String METHOD_NAME = "removeQueryForDeletion(MxTransaction,MxObjectId, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		com.hp.mx.core.logmanager.MxLog logObject =
			createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_DELETE, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								   mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(queryObj.getObjectID().logString());

			MxCollection parentColl = null;
			// The tools collection is found by name through the transaction-checked getCollection,
			// which runs its own session verification and refresh.
			if (queryObj.isHidden())
			{
				// hidden queries live in the tools collection
				parentColl = getCollection(transaction, MxCollectionConstants_t.TOOLS_COLLECTION);
			}
			else
			{
				Set parentColls = getParents(transaction, queryObj.getObjectID());
				// A null parent set, or one with two or more entries, fails with
				// MEMBER_MORE_THAN_ONE_PARENTS_ERROR. For example, a query listed under two
				// collections cannot be removed through this method.
				if ((null != parentColls && parentColls.size()> 1)|| (null == parentColls))
				{
					DEBUG.fine("   -??--> member has more than one parents, exception thrown");
					com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException memdelexception =
							   new com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException(com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException.MEMBER_MORE_THAN_ONE_PARENTS_ERROR);
					throw memdelexception;
				}
				Iterator iterator = parentColls.iterator();
				MxCollectionMember parentCollMember = (MxCollectionMember)iterator.next();
				// The single parent entry gives the parent's ID as its member object ID. That ID
				// is resolved through getMemberObject, and the result is cast to MxCollection.
				parentColl = (MxCollection) (getMemberObject(transaction, parentCollMember.getMemberObjectID()));
			}

			verifyModifyPrivilege(parentColl,sessionUser);
			// The manager is given the parent's ID together with the query object passed in by the
			// caller.
			ourCollectionManager.removeQueryForDeletion(parentColl.getObjectID(),queryObj,sessionUser);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"removeQueryForDeletion(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("removeQueryForDeletion(MxTransaction,MxObjectId, MxCollectionMember)");
	}

    	// updates all the members of the collection while removing the old ones.
	public void resetAllMembers(com.hp.mx.core.daemon.MxTransaction transaction, MxObjectID parentCollID,
		java.util.List collMembers)
		throws MxInvalidTransactionException, MxUndefinedCollectionException,
			   MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
			   MxInvalidCollectionException, MxCollectionPersistenceException,
			   MxDuplicateCollectionException, com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException, com.hp.mx.core.collectionmanager.MxCollectionMemberAddException, com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException
	{
		// The parent must exist and be modifiable by the session user. The new member list must be
		// non-null, and the manager replaces the members with it. The method name in debug and log
		// output is the one from removeMemberFromCollection.
		final String METHOD_NAME = "removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter(parentCollID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(collMembers, METHOD_NAME,2, "java.util.List");

		com.hp.mx.core.logmanager.MxLog logObject =
						createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								   mySessionManager.verifyTransaction(transaction, null);
			MxCollection parentColl = getCollection(parentCollID);
			verifyModifyPrivilege(parentColl, sessionUser);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(parentCollID.logString());

		  ourCollectionManager.resetAllMembers(parentCollID, collMembers, sessionUser);
		  logSuccessfulResult(logObject, transaction);
		  mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)");


	}

	/**
	 * Updates the stored settings of one membership entry. The parent collection is derived from
	 * the entry, and the session user must be able to modify it before the manager applies the
	 * change. No success entry is written to the log.
	 */
	public void setProperties(com.hp.mx.core.daemon.MxTransaction transaction, MxCollectionMember modifiedMember)
		throws MxInvalidTransactionException, MxUndefinedCollectionException,
			   MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
			   MxInvalidCollectionException, MxCollectionPersistenceException,
			   MxDuplicateCollectionException, MxCollectionMemberDeleteException
	{
		final String METHOD_NAME = "setProperties(MxTransaction,MxObjectId, MxCollectionMember)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");

		verifyParameter(modifiedMember, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxCollectionMember");

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								   mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(modifiedMember.getMemberObjectID().logString());



			// The entry records its parent only as a collection LUID. That value is wrapped in an
			// MxGUID and then an MxObjectID, so the ordinary ID lookup can load the parent for the
			// privilege check.
			MxCollection parentColl = getCollection(new MxObjectID(new MxGUID(modifiedMember.getCollectionLUID())));
			verifyModifyPrivilege(parentColl,sessionUser);
			ourCollectionManager.setProperties(modifiedMember, sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e,
								"setProperties(MxTransaction,MxObjectId, MxCollectionMember)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("setProperties(MxTransaction,MxObjectId, MxCollectionMember)");
	}


	/**
	 * Returns the collections the manager finds holding the given object, after the session check.
	 * removeNodeFromCollection uses the same manager call and reads each element as an
	 * MxCollection.
	 */
	public java.util.Set getCollectionsForObject(MxTransaction transaction, MxObjectID objectId)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException
	{
		final String METHOD_NAME = "getCollectionsForObject(MxTransaction, MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		Set collectionSet = null;

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );        
		verifyParameter( objectId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(objectId.logString());

			collectionSet = ourCollectionManager.getCollectionsForObject(objectId);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "getCollectionsForObject(MxTransaction, MxObjectID)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("getCollectionsForObject(MxTransaction, MxObjectID)");
		return collectionSet;
	}

	/**
	 * Returns the membership entries of the collection, filtered by the session user's authorized
	 * nodes through the private synchronized helper.
	 */
	public java.util.List getCollectionMembers(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID collectionId)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		
		final String METHOD_NAME = "getCollectionMembers(MxTransaction,MxObjectId)";
		DEBUG.enter(METHOD_NAME);
		java.util.List memberList = null;

		memberList = getCollectionMembers(transaction, collectionId, true);
		return memberList;
	}

    /**
     * Returns the membership entries unfiltered: the helper passes null for both the user and the
     * node list. The session is still verified.
     */
    public List getCollectionMembersNoAuth(MxTransaction transaction, MxObjectID collectionId)
        throws MxInvalidTransactionException, MxUndefinedCollectionException,
        MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getCollectionMembers(MxTransaction,MxObjectId)";
        DEBUG.enter(METHOD_NAME);
        java.util.List memberList = null;

        memberList = getCollectionMembers(transaction, collectionId, false);
        return memberList;
    }

    /**
     * Persists changes the caller has already made to the collection, after a modify-privilege
     * check on that collection. The check compares against the collection object as passed, so it
     * uses the createdBy value carried by that object.
     */
    public void persistCollection(com.hp.mx.core.daemon.MxTransaction transaction, MxCollection coll)
        throws MxInvalidTransactionException, MxDuplicateObjectException,
           MxUndefinedObjectException, MxInvalidOperationException,
           MxInvalidObjectException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException
    {
        final String METHOD_NAME = "persistCollection(MxTransaction, MxCollection)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");        
        verifyParameter(coll, METHOD_NAME,1, MxCollection.class.getName());

        com.hp.mx.core.logmanager.MxLog logObject =
                createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
        try
        {
            MxUser sessionUser =
                                mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            verifyModifyPrivilege(coll,sessionUser);
            ourCollectionManager.modify(coll);


            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            throw e;
        }
            mySessionManager.updateSession(transaction);
        DEBUG.exit("persistCollection(MxTransaction, MxCollection)");
    }

    /**
     * Takes a node out of every collection that holds it, for a session user the caller supplies.
     * It does no transaction check and no privilege check. Each removal is attempted separately,
     * so one failed collection does not stop the rest.
     */
    public void removeNodeFromCollection(com.hp.mx.core.nodemanager.MxNode node,MxUser sessionUser)
    {
        final String METHOD_NAME = "removeNodeFromCollection(MxNode, MxObjectID)";
        DEBUG.enter(METHOD_NAME);
		// Each element of this set is cast to MxCollection in the loop, so the manager's result is
		// expected to hold collection objects.
		Set collectionSet = ourCollectionManager.getCollectionsForObject(node.getObjectID());

		Iterator collectionIter = collectionSet.iterator();
		while(collectionIter.hasNext())
		{
			com.hp.mx.core.collectionmanager.MxCollection collection = (com.hp.mx.core.collectionmanager.MxCollection) collectionIter.next();
			DEBUG.fine(" node="+node.getDeviceNameStandard()+" are in collection="+collection.getName());
			try {
				ourCollectionManager.removeMemberFromCollection(collection.getObjectID(), node, sessionUser);
			} catch (Exception ex) {
				// only log, so the node is still removed from the remaining collections
				// instead of being left in a possible orphan state
				DEBUG.exception(ex);
				DEBUG.error("in MxCollectionController - error removing member from collection: ");
			}
		}
        DEBUG.exit("removeNodeFromCollection(MxNode, MxObjectID)");
    }

    // Returns the user's private system or event collection. When it does not
    // exist yet, it is created and added below the private system or event
    // list collection, and the created one is returned.

	public MxCollection getUserPrivateCollection(MxTransaction transaction, MxObjectID userObjID, String collectionType)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
		// Both private collections are named by joining a constant prefix with the user's key. For
		// example, a user whose key is 7 gets SYS_PRIVATE_FOR_USER followed by 7 for the system
		// collection and EV_PRIVATE_FOR_USER followed by 7 for the event collection.
		final String  METHOD_NAME = "getUserPrivateCollection(MxTransaction, MxObjectID, String)";
		DEBUG.enter(METHOD_NAME);

		MxCollection myOwnSysColl = null;
		MxCollection myOwnEvColl = null;

		/* Remember first argument is zero-based */
		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(userObjID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(collectionType, METHOD_NAME,1, "java.lang.String");

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			MxCollection sysPrivateColl = null;
			MxCollection evPrivateColl = null;
			MxCollection userSysPrivateColl = null;
			MxCollection userEvPrivateColl = null;

			boolean isOkayToAdd = false;
			String userSysPrivCollName = null;
			String userEvPrivCollName = null;

			MxObjectID resolvedUserID = null;
			MxCoreTransaction resolvedUserTran = null;
			MxCollection userCollection=null;

			// get user name from user id (GUID or in type int)
			int userKey = 1;
			// A null GUID means the ID is a plain numeric key. In that case the user is loaded
			// through the user controller so that the resolved object ID supplies the key used in
			// the names.
			MxGUID userGUID  = userObjID.getGUID();

			try {
				if (null == userGUID)   // means this is in form 1,2,3...
				{
					// resolve the user object to build the collection names from its id
					MxUser resolvedUser= ourUserController.getUser(transaction, userObjID);
					resolvedUserID = resolvedUser.getObjectID();
					userSysPrivCollName = SYS_PRIVATE_FOR_USER + resolvedUserID.getKey();
					userEvPrivCollName = EV_PRIVATE_FOR_USER +resolvedUserID.getKey();

					// create a transaction from the resolvedUser
					resolvedUserTran = new MxCoreTransaction(resolvedUserID);
				}
				else {
					userSysPrivCollName = SYS_PRIVATE_FOR_USER + userObjID.getKey();
					userEvPrivCollName = EV_PRIVATE_FOR_USER+ userObjID.getKey();
					resolvedUserTran = new MxCoreTransaction(userObjID);
				}
			} catch (MxException ex) {
				// When the user cannot be resolved, the method returns null at once. It writes no
				// failed log entry and does no session refresh.
				DEBUG.panic("  ?????>>>>> can't get the user objectID from userObjectID");
				userSysPrivCollName = SYS_PRIVATE_FOR_USER + userKey;
				userEvPrivCollName = EV_PRIVATE_FOR_USER+ userKey;
				return null;
			}

			try {
				// The type is matched without regard to case, either against the prefix constant
				// or the words "system" and "event". Unrecognized type values fall back to the
				// system collection name in this lookup.
				if (collectionType.equalsIgnoreCase(SYS_PRIVATE_FOR_USER) || collectionType.equalsIgnoreCase("system"))
				{
					userCollection =  getCollection(transaction, userSysPrivCollName);
				} else if (collectionType.equalsIgnoreCase(EV_PRIVATE_FOR_USER) || collectionType.equalsIgnoreCase("event"))
				{
					userCollection =  getCollection(transaction, userEvPrivCollName);
				} else
				{
					userCollection =  getCollection(transaction, userSysPrivCollName);
				}

				return userCollection;

			} catch (MxException ex) { // collection for user does not exist, create ones

				DEBUG.fine("collection does not exist");

				try
				{
					sysPrivateColl = getCollection(resolvedUserTran, SYSLISTS_PRIVATE_COLLECTION);
					// isOkayToAdd decides between creating the collection and fetching an existing
					// one below. If getting the private-lists parent or the name check throws, the
					// flag stays false and the code goes on to fetch.
					isOkayToAdd = ourGroupController.isNewGroupValid(resolvedUserTran, userSysPrivCollName);
				}
				catch (MxException ex1)
				{
					DEBUG.error(" collection does not exist - create one");
				}

				try
				{
					// A new collection gets COLLECTION_NO_DRILLDOWN as its view, is not hidden,
					// gets edit flags 14 and the system type. When the name is not free, the
					// existing collection is read back with the caller's transaction instead.
					if (isOkayToAdd)
						myOwnSysColl = addCollection(resolvedUserTran, userSysPrivCollName, COLLECTION_NO_DRILLDOWN, false, 14, TYPE_SYSTEM_COLLECTION);
					else
						myOwnSysColl = getCollection(transaction,userSysPrivCollName);
				} catch (MxException ex1)
				{
					DEBUG.error(" collection="+userSysPrivCollName+"  exists ");
				}
				try {
					// The user's system collection is linked under the private system-lists
					// collection as a collection-type member with AGGREGATE_STATUS display status.
					// A failure here is logged as an existing member and ignored.
					addMemberToCollection(resolvedUserTran, sysPrivateColl.getObjectID(),
						 myOwnSysColl.getObjectID(), MEMBER_COLLECTION_OBJECT_TYPE, false, AGGREGATE_STATUS, 14, MEMBER_NO_DRILLDOWN);

				}
				catch (MxException ex1)
				{
					DEBUG.error(" collection member already exists");
				}

				// the same thing for event private collection

				try
				{
					evPrivateColl = getCollection(resolvedUserTran, EVLISTS_PRIVATE_COLLECTION);
					// isOkayToAdd is reassigned for the event name. If this check throws before
					// assigning, the flag still holds the system-side result.
					isOkayToAdd = ourGroupController.isNewGroupValid(resolvedUserTran, userEvPrivCollName);
				}
				catch (MxException ex1)
				{
					DEBUG.error(" collection="+userEvPrivCollName+" exists");
				}
				try
				{

						if (isOkayToAdd)  // this ev collection for this user
							myOwnEvColl = addCollection(resolvedUserTran, userEvPrivCollName, COLLECTION_NO_DRILLDOWN, false, 14, TYPE_EVENT_COLLECTION);
						else
							myOwnEvColl = getCollection(resolvedUserTran, userEvPrivCollName);

				} catch (MxException ex1)
				{
					DEBUG.error(" collection exists");
				}
				try {
					// The event collection is linked the same way as the system one, but with a
					// display status of 0 rather than AGGREGATE_STATUS.
					addMemberToCollection(resolvedUserTran, evPrivateColl.getObjectID(),
							myOwnEvColl.getObjectID(), MEMBER_COLLECTION_OBJECT_TYPE, false, 0, 14, MEMBER_NO_DRILLDOWN);

				}
				catch (MxException ex1)
				{
					DEBUG.error(" collection member already exists");
				}
			}

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e,
				"getUserPrivateCollection(MxTransaction, MxObjectID, String)");
			throw e;
		}

		// This runs only on the creation path, because the lookup path returned early after
		// getCollection had already refreshed the session.
		mySessionManager.updateSession(transaction);
		DEBUG.exit("getUserPrivateCollection(MxTransaction, MxObjectID, String)");

		// Only the system type names return myOwnSysColl. Every other type value, including
		// unrecognized ones, returns the event collection built or fetched above, and that value
		// is null if its creation and fetch both failed.
		if (collectionType.equalsIgnoreCase(SYS_PRIVATE_FOR_USER) || collectionType.equalsIgnoreCase("system"))
		{
			return myOwnSysColl;
		} else
		{
			return myOwnEvColl;
		}
	}

	/**
	 * Replaces both createdBy and modifiedBy with the given value and saves it through the
	 * manager's modifyCreatedBy. No privilege check is made. For collections outside the shared
	 * branch, verifyModifyPrivilege treats createdBy as the owner, so this changes who may modify
	 * them.
	 */
	protected void modifyCreatedBy( com.hp.mx.core.daemon.MxTransaction transaction,
		MxCollection coll, String newCreatedByUser)
		throws MxInvalidTransactionException, MxDuplicateObjectException,
			   MxUndefinedObjectException, MxInvalidOperationException,
			   MxInvalidObjectException, com.hp.mx.core.collectionmanager.MxCollectionPersistenceException
	{
		final String METHOD_NAME = "modifyCreatedBy(MxTransaction,MxCollection, String)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");        
		verifyParameter(coll, METHOD_NAME,1, "com.hp.mx.core.collectionmanager.MxCollection");

		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_MODIFY, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			coll.setCreatedBy(newCreatedByUser);
			coll.setModifiedBy(newCreatedByUser);
			ourCollectionManager.modifyCreatedBy(coll);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		DEBUG.exit("modifyCreatedBy(MxTransaction,MxCollection, String)");
	}


    //***************************************************************
    //
    // Private methods
    //
    //***************************************************************
    private synchronized java.util.List getCollectionMembers(com.hp.mx.core.daemon.MxTransaction transaction,
				MxObjectID collectionId,boolean doAuthFlag)
			throws MxInvalidTransactionException, MxUndefinedCollectionException,
			MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getCollectionMembers(MxTransaction,MxObjectId)";
        DEBUG.enter(METHOD_NAME);

        java.util.List memberList = null;

        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(collectionId, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

         com.hp.mx.core.logmanager.MxLog logObject =
             createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(collectionId.logString());

            if (doAuthFlag) {
                List authNodes = ourAuthController.getNodeNamesForUser(sessionUser.getObjectID());
                memberList = ourCollectionManager.getCollectionMemberList(collectionId,sessionUser,authNodes);
            } else {
                memberList = ourCollectionManager.getCollectionMemberList(collectionId,null,null);
            }

            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e, "getCollectionMembers(MxTransaction,MxObjectId)");
            e.setLocale(transaction.getLocale());
            throw e;
        }

        DEBUG.exit("getCollectionMembers(MxTransaction,MxObjectId)");
        return memberList;
    }

    /**
     * Same pattern as getCollectionMembers but it returns member objects instead of membership
     * entries, and it is not synchronized.
     */
    private java.util.List getMemberObjectList(com.hp.mx.core.daemon.MxTransaction transaction, MxObjectID collectionId,boolean doAuthFlag)
        throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
               com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getMemberObjectList(MxTransaction,MxObjectId, boolean)";
        DEBUG.enter(METHOD_NAME);
        java.util.List memberList = null;

        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");        
        verifyParameter(collectionId, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");

        com.hp.mx.core.logmanager.MxLog logObject =
            createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                                   mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(collectionId.logString());

            if (doAuthFlag) {
                List authNodes = ourAuthController.getNodeNamesForUser(sessionUser.getObjectID());
                memberList = ourCollectionManager.getMemberObjectList(collectionId,sessionUser,authNodes);
            } else {
                memberList = ourCollectionManager.getMemberObjectList(collectionId,null,null);
            }

            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e, "getMemberObjectList(MxTransaction,MxObjectId, boolean)");
            e.setLocale(transaction.getLocale());
            throw e;
        }

        DEBUG.exit("getMemberObjectList(MxTransaction,MxObjectId, boolean)");
        return memberList;
    }



    /**
     * Reports whether the object lies in the shared branch for the session user, as decided by the
     * manager. verifyModifyPrivilege makes the same call to choose between the public-privilege
     * rule and the creator rule.
     */
    public boolean isInShared(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID groupObjID)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException
	{
		final String METHOD_NAME = "isIhShared(MxTransaction,MxObjectId)";
		DEBUG.enter(METHOD_NAME);
		boolean isInSharedBranch = false;

		verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(groupObjID, METHOD_NAME,1, "com.hp.mx.core.objectmodel.MxObjectID");
		com.hp.mx.core.logmanager.MxLog logObject =
					createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);

		try
		{
			com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
								mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(groupObjID.logString());


			isInSharedBranch = ourCollectionManager.isInShared(groupObjID,sessionUser);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			logFailedResult(logObject, transaction, e, "isIhShared(MxTransaction,MxObjectId)");
			e.setLocale(transaction.getLocale());
			throw e;
		}

		DEBUG.exit("isIhShared(MxTransaction,MxObjectId)");
		return isInSharedBranch;
	}

	/**
	 * Throws MxInvalidTransactionException with UNAUTHORIZED_USER unless the session user may
	 * modify the object. The full-rights account names skip every check. So do the private
	 * system-lists, private event-lists and tools collections, and any tools-type collection. The
	 * four static list collections need the public list modification privilege. Other
	 * shared-branch objects also need that privilege, and objects outside the shared branch need
	 * the user as creator. Every caller in this class passes an MxCollection, which the name
	 * checks below rely on, since collName is only set for collections.
	 */
	private void verifyModifyPrivilege(MxObject obj, com.hp.mx.core.subjects.usermanager.MxUser sessionUser)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException
	{
		final String METHOD_NAME = "verifyModifyPrivilege(MxObjectID, MxUser)";
		DEBUG.enter(METHOD_NAME);

		String collName = null;
		String sessionUserStr = sessionUser.getNameString();

		// Two literal account names and the user manager's default full-rights user name bypass
		// every rule below, including the ownership check.
		if ( sessionUserStr.equals("mxadmin") ||
			    sessionUserStr.equals(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME)   ||sessionUserStr.equals("handyman"))
		{
			DEBUG.fine("  ----> no need to verify the privilege for default full right user="+sessionUserStr);
			return;
		}

		// verify the priviledge
			if (obj instanceof com.hp.mx.core.collectionmanager.MxCollection)
			{
				com.hp.mx.core.collectionmanager.MxCollection	coll = (com.hp.mx.core.collectionmanager.MxCollection)obj;
				collName = coll.getName();
				if (collName.equals(com.hp.mx.core.collectionmanager.MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION) ||
					collName.equals(com.hp.mx.core.collectionmanager.MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION) ||
					collName.equals(com.hp.mx.core.collectionmanager.MxCollectionConstants_t.TOOLS_COLLECTION) )

				{
					// internal collections are always modifiable
					DEBUG.fine(" -- skip verifying modify privilege for internal collection");
					return;

				} else
				{
					// tools collections (type 3) need no verification either
					if (coll.getType() == TYPE_TOOLS_COLLECTION)
					{
						DEBUG.fine(" -- skip verifying modify privilege for tools collection");
						return;
					}
				}
			}

			// Both answers are computed before the branch, although each branch uses only what it
			// needs.
			boolean inSharedBranch = ourCollectionManager.isInShared(obj.getObjectID(),sessionUser);
			boolean hasModPubPriv =
				sessionUser.hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);

			// The root collection, the combined system-and-event lists collection and the separate
			// system and event lists collections form the static set handled by the final else
			// branch.
			if (!collName.equals(ROOT_COLLECTION) && !collName.equals(SYSANDEVLISTS_COLLECTION) &&
				!collName.equals(SYSLISTS_COLLECTION) && !collName.equals(EVLISTS_COLLECTION)) {

				// In the shared branch, holding PUBLIC_LIST_MODIFICATION_PRIVILEGE is enough,
				// whoever created the object.
				if (inSharedBranch)  {
					if (hasModPubPriv) {
				 		return;
					} else {
						com.hp.mx.core.daemon.MxInvalidTransactionException e =
							  new com.hp.mx.core.daemon.MxInvalidTransactionException(com.hp.mx.core.daemon.MxInvalidTransactionException.UNAUTHORIZED_USER, sessionUser.getName().toString());
						DEBUG.exception(e);
						DEBUG.exit("verifyModifyPrivilege(MxObjectID, MxUser)");
						throw e;
					}
				} else
				{
					// Outside the shared branch only the creator may modify. For example, a user
					// whose name string equals createdBy passes, while any other user is refused
					// even when holding the public modification privilege.
					String objCreatedBy = obj.getCreatedBy();

					// createdBy holds either a GUID or a user name
					if (MxGUID.isValidFormat(objCreatedBy)) {
						// When createdBy has GUID format it is compared with the string form of
						// the session user's GUID. Otherwise, the next branch compares it with the
						// user's name string.
						if ( !objCreatedBy.equals(String.valueOf(sessionUser.getObjectID().getGUID()))) {
							com.hp.mx.core.daemon.MxInvalidTransactionException e =
							  new com.hp.mx.core.daemon.MxInvalidTransactionException(com.hp.mx.core.daemon.MxInvalidTransactionException.UNAUTHORIZED_USER, sessionUser.getName().toString());
							DEBUG.exception(e);
							DEBUG.exit("verifyModifyPrivilege(MxObjectID, MxUser)");
							throw e;
						}
					}  else if (!objCreatedBy.equals(sessionUser.getNameString()))
					{
						com.hp.mx.core.daemon.MxInvalidTransactionException e =
						  new com.hp.mx.core.daemon.MxInvalidTransactionException(com.hp.mx.core.daemon.MxInvalidTransactionException.UNAUTHORIZED_USER, sessionUser.getName().toString());
						DEBUG.exception(e);
						DEBUG.exit("verifyModifyPrivilege(MxObjectID, MxUser)");
						throw e;
					}
				}
			} else // static collections - sysandevlist, syslist, evlist, root collection verification
			{
				// The static collections ignore createdBy: only the public list modification
				// privilege grants changes to them.
				if (hasModPubPriv)
				{
					DEBUG.fine("  --> user="+sessionUserStr+" is authrorized to modify coll="+collName);
					return;
				}
				else
				{
					com.hp.mx.core.daemon.MxInvalidTransactionException e =
						new com.hp.mx.core.daemon.MxInvalidTransactionException(com.hp.mx.core.daemon.MxInvalidTransactionException.UNAUTHORIZED_USER, sessionUser.getName().toString());
					DEBUG.exception(e);
					DEBUG.fine("  --> user="+sessionUserStr+" is not authrorized to modify coll="+collName);
					DEBUG.exit("verifyModifyPrivilege(MxObjectID, MxUser)");
					throw e;

				}
			} // end else static collections
		DEBUG.exit("verifyModifyPrivilege(MxObjectID, MxUser)");
	}

    /**
     * Loads the collection through the transaction-checked getCollection first, so an unknown ID
     * fails before any tree is built. That call also verifies and refreshes the session on its
     * own. The tree comes from the manager, filtered by authorized node names when authFlag is
     * true and unfiltered otherwise. The method is synchronized, like getCollectionMembers.
     */
    private synchronized DefaultMutableTreeNode findCollectionTree(MxTransaction transaction, MxObjectID collectionID,  boolean authFlag)
            throws MxInvalidTransactionException, MxUndefinedCollectionException
    {
        final String METHOD_NAME = "findCollectionTree(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        /* Remember first argument is zero-based */
        verifyParameter(transaction, METHOD_NAME,0, "com.hp.mx.core.daemon.MxTransaction");


        com.hp.mx.core.logmanager.MxLog logObject =
        createDefaultLogObject(com.hp.mx.core.logmanager.MxLogAction_t.MX_LIST, com.hp.mx.core.logmanager.MxLogType_t.MX_COLLECTION);
        DefaultMutableTreeNode collTree = null;

        try
        {
            com.hp.mx.core.subjects.usermanager.MxUser sessionUser =
                              mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            logObject.setTypeName(collectionID.logString());

            getCollection(transaction, collectionID);

            if (authFlag) {
                List authNodes = ourAuthController.getNodeNamesForUser(sessionUser.getObjectID());
                collTree = ourCollectionManager.findCollectionTree(collectionID,sessionUser,authNodes);
            } else {
                collTree = ourCollectionManager.findCollectionTree(collectionID,null,null);
            }

            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            DEBUG.exception(e);
            logFailedResult(logObject, transaction, e, "findCollectionTree(MxTransaction,MxObjectID)");
            e.setLocale(transaction.getLocale());
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;

        }

        DEBUG.exit("findCollectionTree(MxTransaction,MxObjectID)");
        return collTree;
    }

	/**
	 * Fills the four shared controller references from their default controllers, in group, query,
	 * auth, user order. getDefaultCollectionController calls it once, just after construction. If
	 * any lookup throws, the singleton is cleared, but any references already assigned keep their
	 * values.
	 */
	private static void initControllerReferences()
			throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
	{
		ourGroupController = MxGroupController.getDefaultController();
		ourQueryController = MxQueryController.getDefaultController();
		ourAuthController = MxAuthController.getDefaultController();
		ourUserController = MxUserController.getDefaultController();        
	}
}
