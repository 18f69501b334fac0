/*
 * Manages each user's favorite folders and the queries filed in them, on top of the folder store
 * FolderSessionModule.fsm and the menu tree returned by MenuApi. Most public methods follow one
 * pattern: check each argument with verifyParameter, verify the caller's session through the
 * session manager, resolve the folder owner (FULL_RIGHTS is needed to act for someone else), call
 * the store, write a success or failure MxLog entry, then refresh the session. Folders are stored
 * under full names of the form "MyFavorites.<owner>/<path>". Reading them back walks the owner's
 * menu tree: folder nodes become FolderValue objects and query nodes attach to their parent
 * folder. A static routine copies every user's folders and queries into collections.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.foldermanager.AddQueryInfo;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderSessionModule;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.WbemMenuItem;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Manages the "MyFavorites" folders of users and the queries associated with them, using the
 * FolderSessionModule.
 */
public class FolderController
    extends MxController
{

    /**
     * Single shared instance, created lazily inside the synchronized getDefaultController.
     */
    private static FolderController ourController;
    /**
     * Resolves owner names to MxUser objects when a folder is handled for a user other than the
     * caller.
     */
    private final MxUserController myUserController;
    /**
     * Verifies each transaction's session before work starts and refreshes the session after a
     * successful operation.
     */
    private MxSessionManager mySessionManager;
    /**
     * These Class caches are filled on first use by loadClass. They only supply the type names
     * passed to verifyParameter.
     */
    static Class folderControllerClass;
    static Class transactionClass;
    static Class folderValueClass;
    static Class localeClass;
    static Class listClass;
    static Class stringClass;
    /**
     * Runs during class initialisation, when folderControllerClass is still null, so the class is
     * loaded here and cached for later use.
     */
    public static DebugSubsystem ourDebug = new DebugSubsystem(folderControllerClass == null ? 
        (folderControllerClass = loadClass("com.hp.mx.core.controllers.FolderController"))
        : folderControllerClass);

    /**
     * Private so that instances are only created through getDefaultController. It captures the
     * default session manager and user controller once, for the controller's lifetime.
     */
    private FolderController()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxFolderController()";
        enter(METHOD_NAME);
        mySessionManager = MxSessionManager.getDefaultManager();
        myUserController = MxUserController.getDefaultController();
        exit(METHOD_NAME);
    }

    /**
     * Creates a controller if none exist. Then return that singleton instance of the controller.
     *
     * @return The controller that manages folder objects
     */
    public static synchronized FolderController getDefaultController()
        throws MxObjectPersistenceException
    {
        // The method is synchronized, so concurrent first calls still create only one controller.
        if (null == ourController)
        {
            ourController = new FolderController();
        }
        return ourController;
    }

    /**
     * Copies every user's favorite folders into collections. Each folder becomes a collection
     * under its parent collection, and each of its queries becomes a displayed member of that
     * collection. A failure on one folder or one query is printed and only that item is skipped.
     * An MxException that reaches the outer handler is printed and ends the whole run, and the
     * work already done stays in place.
     */
    public static void updateMyFavoriteFoldersToQuake(){

		try{

			Collection folderList = null;
			String owner = null;
			String folderName = null;
			String[] parentFolderName = null;
			String parentName = null;
			String collName = null;
			String parentCollSysName = null;
			String parentCollEvName = null;
			MxUser folderUser = null;
			String savedOwner = null;
			MxCoreTransaction folderTran = null;
			MxCollection parentColl = null;
			MxCollection curColl = null;
			MxCollection newColl = null;
			MxCollectionMember curCollMem = null;
			Query curQuery = null;
			String curQueryName = null;
	
			FolderController folderController = FolderController.getDefaultController();
			MxUserController userController = MxUserController.getDefaultController();
			MxCollectionController collController = MxCollectionController.getDefaultCollectionController();
			MxQueryController queryController = MxQueryController.getDefaultController();
	
			System.out.println("List all of the folders.");
	    	// getFolderListForAll verifies the transaction with FULL_RIGHTS and returns every
	    	// user's folders merged in one TreeSet.
	    	folderList = folderController.getFolderListForAll(new MxCoreTransaction());
	    	
	    	Iterator iter = folderList.iterator();
	    	while (iter.hasNext()){
	    		FolderValue aFolderValue = (FolderValue)iter.next();
	    		folderName = aFolderValue.getName();
	    		owner = aFolderValue.getOwner();
	    		
	    		// The owner's user and transaction are looked up again only when the owner differs
	    		// from the previous folder's owner. When consecutive folders share an owner, the
	    		// lookup is reused. When owners alternate, the lookup just repeats, so the results
	    		// stay correct.
	    		if (savedOwner == null){
	    			savedOwner = owner;
	    			// The owner name is wrapped as an MxObjectName here, and the lookup uses no
	    			// caller transaction.
	    			folderUser =  userController.getUser((new MxObjectID(new MxObjectName(savedOwner))));
	    			// Binds later collection and query calls to the folder owner, so they run as
	    			// that user.
	    			folderTran = new MxCoreTransaction(folderUser.getObjectID());
	    		}
	    		else{
	    			if (!savedOwner.equals(owner)){
	    				savedOwner = owner;
	        			folderUser =  userController.getUser((new MxObjectID(new MxObjectName(savedOwner))));
	        			folderTran = new MxCoreTransaction(folderUser.getObjectID());	    				
	    			}
	    		}
	    		
	    		System.out.println("  -------> processing foldername=" + folderName);
				// Keeps only the last two path segments. For example "A/B/C" gives parent "B" and
				// collection "C", and "A" gives parent "" and collection "A". Collections are
				// therefore found by their leaf name alone.
				parentFolderName = folderController.splitParentCollectionFromFolder(folderName);
				parentName = parentFolderName[0];
				collName = parentFolderName[1];
				
				// An empty parent means a top-level folder, which goes under the owner's private
				// "system" collection. parentCollSysName is used only in the printout.
				if (parentName.equals("")){
					parentCollSysName = "SYSPRIVATE--" + folderUser.getKey();
					parentColl = collController.getUserPrivateCollection(folderTran,folderUser.getObjectID(),"system");					
				}
				else{
					parentCollSysName = parentName;
					// This lookup sits outside the inner try. If it fails, the outer handler ends
					// the whole run instead of skipping this folder.
					parentColl = collController.getCollection(folderTran,parentCollSysName);
				}
				System.out.println("    <===> parent name="+parentCollSysName + " collName="+collName + " owner="+owner);
				// Looks up an existing collection first, so a collection that is already present
				// is reused rather than created twice.
				try{
				    curColl = collController.getCollection(folderTran,collName);
				}
				catch(MxUndefinedCollectionException e){
					// A missing collection is created as a system collection under the parent. It
					// is then fetched again so that curColl is the stored instance with its object
					// ID.
					newColl = new MxCollection(new MxGroupName(collName),MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
					collController.addCollection(folderTran, parentColl.getObjectID(), newColl);
					curColl = collController.getCollection(folderTran,collName);								
				}
				catch(MxException e){
					System.out.println(" adding collection="+collName + " to parent=" + parentName + " throws exception="+e.getMessage());
					curQuery = null;
					continue;
				}
				
				
				// The folder's query names are taken as they are. For values built from the menu
				// tree, these are the leaf names of the query nodes under this folder.
				List queryList = aFolderValue.getQueryList();
				Iterator iter2 = queryList.iterator();
				while (iter2.hasNext()){
					
					try{ 
						
						curQueryName = (String)iter2.next();
					
						// Looks up the query under the owner's transaction, so the query name is
						// resolved for that user.
						curQuery = queryController.getQuery(folderTran,curQueryName);
						System.out.println("         >>>>>adding query name="+curQueryName);
						// Each query is wrapped as a query-type member and flagged for display
						// before it is added.
						curCollMem = new MxCollectionMember(curColl,curQuery,MxCollectionConstants_t.MEMBER_QUERY_OBJECT_TYPE);
						curCollMem.setDisplayStatusFlag(MxCollectionConstants_t.DISPLAY_STATUS);
						collController.addMemberToCollection(folderTran,curColl.getObjectID(),curCollMem,curQuery);
						System.out.println("   ----> query name="+curQuery.getName() + " type=" + curQuery.getQueryType() + " has been added to coll="+collName);
					}
					catch(MxException e){ 
						System.out.println(" adding query member ="+curQueryName + " to collection=" + collName + " throws an exception="+e.getMessage());
						curQuery = null;
						continue;
					}
					
					
				}
	    	}
	    	
	    }
	    catch(MxException e2){
	    	System.out.println(e2.getMessage());
	    	return;
	    }
	        
    }
    /**
     * Add a folder. Any parent folders are added first.
     *
     * @param transaction The transactional object that has a session.
     * @param folder The FolderValue object to add to FSM.
     * @param locale The language locale.
     * @exception MxInvalidTransactionException :The user session does not exist.
     * @exception MxInvalidObjectNameException :An object returned from a getter of the instance is
     * invalid.
     * @exception MxUndefinedUserException :An MxUser object with a specified name is not defined.
     * @exception FolderException :The operation was unable to complete with messages generated by
     * the FSM library.
     * @exception UndefinedQueryException :A Query object with a specified name is not defined.
     * @exception MxObjectPersistenceException :The object reported an Exception when interacting
     * with it's persistence data store.
     */
    public void addFolder(final MxTransaction transaction, final FolderValue folder, final Locale locale)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException,
        FolderException, UndefinedQueryException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "addFolder(MxTransaction, FolderValue, Locale)";
        // The remaining public methods share one pattern: enter, check parameters, create a log
        // object, verify the session, work, log the result, update the session, exit.
        enter(METHOD_NAME);
        // Each argument is checked by verifyParameter, which receives the method name, the
        // argument's position (0, 1, 2) and its expected type name.
        verifyParameter(transaction, METHOD_NAME, 0, (transactionClass == null ? (transactionClass =
            loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
        verifyParameter(folder, METHOD_NAME, 1, (folderValueClass == null ? (folderValueClass =
            loadClass("com.hp.mx.core.foldermanager.FolderValue")) : folderValueClass).getName());
        verifyParameter(locale, METHOD_NAME, 2, (localeClass == null ? (localeClass =
            loadClass("java.util.Locale")) : localeClass).getName());
        transaction.getSessionUserID();
        // The log object is created before the try block so that both the success path and every
        // failure handler can record it.
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_FOLDER);
        try
        {
            // A null privilege means any valid session may add folders. Permission to act for
            // another owner is checked separately in determineOwnerAndPrivilege.
            final MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(folder.getName());
            final String folderOwner = folder.getOwner();
            // Returns the owner the folder is stored under. This is the caller when the owner is
            // null or matches the caller; otherwise it is the named user, which requires the
            // caller to hold FULL_RIGHTS.
            final MxUser owner = determineOwnerAndPrivilege(sessionUser, folderOwner);
            // Creates any missing ancestor folders first, then the folder itself, and returns the
            // full stored name that the queries are filed under.
            final String fullFolderName = addFolder(folder, owner, locale);
            final List queryNameList = folder.getQueryList();
            // All of the folder's queries are sent to the store in one addFolderQuery call. An
            // empty list skips that call entirely.
            if (false == queryNameList.isEmpty())
            {
                final Vector queryInfoVector =
                    buildQueryVector(transaction, fullFolderName, owner.getKey(), locale, queryNameList);
                final int status = FolderSessionModule.fsm.addFolderQuery(queryInfoVector);
                // A nonzero status from the query call becomes a FolderException. The folder
                // created just before is not removed.
                if (status != 0)
                {
                    final FolderException e = new FolderException(status);
                    throw e;
                }
            }
            // Success is logged and the session refreshed only after the folder and all of its
            // queries have been added.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }

        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        catch (final MxInvalidObjectNameException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final MxUndefinedUserException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final FolderException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        exit(METHOD_NAME);
    }

    /**
     * Add FolderValue objects, in a list, to FSM.
     *
     * @param transaction The transactional object with an associated session.
     * @param folderList The list of FolderValue objects to add to FSM.
     * @param locale The language locale.
     * @exception MxInvalidTransactionException :The user session does not exist or the user is not
     * authorized to add folders for a specified user.
     * @exception MxInvalidObjectNameException :An object returned from a getter of the instance is
     * invalid.
     * @exception MxUndefinedUserException :An MxUser object with a specified name is not defined.
     * @exception FolderException :The operation was unable to complete with messages generated by
     * the FSM library.
     * @exception UndefinedQueryException :A Query object with a specified name is not defined.
     * @exception MxObjectPersistenceException :The object reported an Exception when interacting
     * with it's persistence data store.
     */
    public void addFolder(final MxTransaction transaction, final List folderList, final Locale locale)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException,
        FolderException, UndefinedQueryException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "addFolder(MxTransaction, List, Locale)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (transactionClass == null ? (transactionClass =
            loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
        verifyParameter(folderList, METHOD_NAME, 1, (listClass == null ? (listClass =
            loadClass("java.util.List")) : listClass).getName());
        verifyParameter(locale, METHOD_NAME, 2, (localeClass == null ? (localeClass =
            loadClass("java.util.Locale")) : localeClass).getName());

        // Adds the folders in list order, each with its own verification, logging and session
        // update. The first exception stops the loop, and folders already added remain.
        final int folderListSize = folderList.size();
        for (int i = 0; i < folderListSize; i++)
        {
            final FolderValue folder = (FolderValue)folderList.get(i);
            addFolder(transaction, folder, locale);
        }
        // Refreshes the session once more after the whole list has been processed, including when
        // the list is empty.
        mySessionManager.updateSession(transaction);
        exit(METHOD_NAME);
    }

    /**
     * Remove all of the FolderValue objects in the list.
     *
     * @param transaction The transactional object with an associated session to use.
     * @param folderList The list of FolderValue objects to remove.
     * @param locale The language locale to use.
     * @exception MxInvalidTransactionException :The user session does not exist.
     * @exception MxInvalidObjectNameException :An object returned from a getter of the instance is
     * invalid.
     * @exception MxUndefinedUserException :An MxUser object with a specified name is not defined.
     * @exception FolderException :The operation was unable to complete with messages generated by
     * the FSM library.
     */
    public void removeFolder(final MxTransaction transaction, final List folderList, final Locale locale)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException,
        FolderException
    {
        final String METHOD_NAME = "removeFolder(MxTransaction,List)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (transactionClass == null ? (transactionClass =
            loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
        verifyParameter(folderList, METHOD_NAME, 1, (listClass == null ? (listClass =
            loadClass("java.util.List")) : listClass).getName());
        verifyParameter(locale, METHOD_NAME, 2, (localeClass == null ? (localeClass =
            loadClass("java.util.Locale")) : localeClass).getName());
        // The batch is logged as MX_MODIFY, while each single removal inside the loop writes its
        // own MX_DELETE entry.
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_FOLDER);
        try
        {
            // Removes the folders in order, and the first exception stops the loop. Folders
            // removed before the failure stay removed.
            final int folderListSize = folderList.size();
            for (int i = 0; i < folderListSize; i++)
            {
                final FolderValue folder = (FolderValue)folderList.get(i);
                removeFolder(transaction, folder, locale);
            }
            logSuccessfulResult(logObject, transaction);
        }

        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        exit(METHOD_NAME);
    }

    /**
     * Remove a folder.
     *
     * @param transaction The transactional object with an associated session to use.
     * @param folder The FolderValue object to remove.
     * @param locale The language locale to use.
     * @exception MxInvalidTransactionException :The user session does not exist.
     * @exception MxInvalidObjectNameException :An object returned from a getter of the instance is
     * invalid.
     * @exception MxUndefinedUserException :An MxUser object with a specified name is not defined.
     * @exception FolderException :The operation was unable to complete with messages generated by
     * the FSM library.
     */
    public void removeFolder(final MxTransaction transaction, final FolderValue folder, final Locale locale)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException,
        FolderException
    {
        final String METHOD_NAME = "removeFolder(MxTransaction, FolderValue, Locale)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (transactionClass == null ? (transactionClass =
            loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
        verifyParameter(folder, METHOD_NAME, 1, (folderValueClass == null ? (folderValueClass =
            loadClass("com.hp.mx.core.foldermanager.FolderValue")) : folderValueClass).getName());
        verifyParameter(locale, METHOD_NAME, 2, (localeClass == null ? (localeClass =
            loadClass("java.util.Locale")) : localeClass).getName());
        transaction.getSessionUserID();
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_FOLDER);
        try
        {
            // Any valid session may remove folders. Removing another owner's folder needs
            // FULL_RIGHTS, which determineOwnerAndPrivilege enforces.
            final MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(folder.getName());
            final String folderOwner = folder.getOwner();
            final String folderName = folder.getName();
            final MxUser owner = determineOwnerAndPrivilege(sessionUser, folderOwner);
            // The folder name is expanded to its stored full form, for example "A/B" owned by
            // "bob" becomes "MyFavorites.bob/A/B".
            final String fullFolderName = buildFullFolderName(folderName, owner.getName().toString());
            log(new String[]
            {
                "Removing folder named ", fullFolderName
            });
            final int status = FolderSessionModule.fsm.deleteFolder(fullFolderName, owner.getKey(), locale);
            // Statuses 0 and 80 both count as success. Any other value becomes a FolderException,
            // which the handler below logs.
            if (status != 0 && status != 80)
            {
                final FolderException e = new FolderException(status);
                throw e;
            }
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }

        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final MxInvalidObjectNameException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final MxUndefinedUserException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final FolderException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        exit(METHOD_NAME);
    }

    /**
     * Get the list of all folders for all users.
     *
     * @param transaction The transactional object with an associated session.
     * @return A list of FolderValue objects for all folders for all users.
     * @exception MxInvalidTransactionException :Thrown if the user session does not exist.
     * @exception MxObjectPersistenceException :The object reported an Exception when interacting
     * with it's persistence data store.
     */
    public Collection getFolderListForAll(final MxTransaction transaction)
        throws MxInvalidTransactionException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "getFolderListForAll(MxTransaction)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0,
            (transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass)
                .getName());
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
        // The TreeSet merges all users' folders in the natural ordering of FolderValue. Values
        // that compare equal are kept only once.
        Collection folderList = new TreeSet();
        try
        {
            // Listing every user's folders requires the caller to hold FULL_RIGHTS.
            final MxUser sessionUser =
                mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.FULL_RIGHTS);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            final MxUserController userController = MxUserController.getDefaultController();
            // Builds a folder list for every defined user and adds each one into the shared set.
            List userList = userController.getUsers(transaction);
            int userListSize = userList.size();
            for (int i = 0; i < userListSize; i++)
            {
                MxUser user = (MxUser)userList.get(i);
                Collection tmpList = buildFolderListForUser(user);
                if (folderList != null)
                {
                    folderList.addAll(tmpList);
                } else
                {
                    folderList = tmpList;
                }
            }
            mySessionManager.updateSession(transaction);
        }

        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (final MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        exit(METHOD_NAME);
        return folderList;
    }

    /**
     * Get the list of folders for a user.
     *
     * @param transaction The transactional object with an associated session.
     * @return The list of FolderValue objects for this user.
     * @exception MxInvalidTransactionException :Thrown if the user session does not exist.
     */
    public Collection getFolderList(final MxTransaction transaction)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getFolderList(MxTransaction)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0,
            (transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass)
                .getName());
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
        Collection folderList = null;
        try
        {
            // Lists only the caller's own folders, so any valid session is enough.
            final MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            final Collection tmpFolderList = buildFolderListForUser(sessionUser);
            // Copies the unordered map values into a TreeSet, which returns them sorted.
            folderList = new TreeSet(tmpFolderList);
            mySessionManager.updateSession(transaction);
        }
        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        exit(METHOD_NAME);
        return folderList;
    }

    /**
     * Get the folder list for a user.
     *
     * @param transaction The transactional object with an associated session.
     * @param userName The name of the user whose folders we want.
     * @return The list of FolderValue objects for this user.
     * @exception MxInvalidTransactionException :The user session does not exist or the user is not
     * authorized to get folders from a specified user.
     * @exception MxInvalidObjectNameException :An object returned from a getter of the instance is
     * invalid.
     * @exception MxUndefinedUserException :An MxUser object with a specified name is not defined.
     */
    public Collection getFolderList(final MxTransaction transaction, final String userName)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException
    {
        final String METHOD_NAME = "getFolderList(MxTransaction,String)";
        enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0,
            (transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass)
                .getName());
        verifyParameter(userName, METHOD_NAME, 1, (stringClass == null ? (stringClass =
            loadClass("java.lang.String")) : stringClass).getName());
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
        Collection folderList = null;
        try
        {
            final MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // The named user is looked up before the rights check, so an unknown name raises
            // MxUndefinedUserException even for an unprivileged caller.
            final MxUser user = myUserController.getUser(transaction, new MxObjectID(new MxUserName(userName)));
            // Reading another user's folders requires FULL_RIGHTS. Reading one's own folders does
            // not.
            if (false == user.equals(sessionUser))
            {
                if (false == sessionUser.getPrivilege().equals(MxSubjectPrivilege.FULL_RIGHTS))
                {
                    final MxInvalidTransactionException e =
                        new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER,
                            sessionUser.getName().toString());
                    throw e;
                }
            }
            final Collection tmpFolderList = buildFolderListForUser(user);
            folderList = new TreeSet(tmpFolderList);
            mySessionManager.updateSession(transaction);
        }
        catch (final MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        exit(METHOD_NAME);
        return folderList;
    }

    /**
     * Recursively creates the folder's ancestors before the folder itself. For "A/B" owned by
     * "bob", the full name "MyFavorites.bob/A/B" splits into "MyFavorites.bob/A" and "B". The
     * parent value "A" recurses: "MyFavorites.bob/A" splits into "MyFavorites.bob" and "A", whose
     * parent value is null, so the recursion stops. The store then receives ("MyFavorites.bob",
     * "A") followed by ("MyFavorites.bob/A", "B").
     */
    private String addFolder(final FolderValue folder, final MxUser owner, final Locale locale)
        throws FolderException
    {
        final String ownerName = owner.getName().toString();
        final String folderName = folder.getName();
        final String fullFolderName = buildFullFolderName(folderName, ownerName);
        final String[] splitFolder = splitParentFolderFromFolder(fullFolderName);
        // Returns null once the parent is the owner's root, which has no '/', and this ends the
        // recursion.
        final FolderValue parentFolder = buildFolderValue(splitFolder[0], ownerName, false);
        if (null != parentFolder)
        {
            addFolder(parentFolder, owner, locale);
        }
        log(new String[]
        {
            "Adding folder named ", folderName
        });
        final int status = FolderSessionModule.fsm.addFolder(splitFolder[0], splitFolder[1], owner.getKey(), locale);
        // Status 4 is accepted as well as 0, so re-adding an ancestor that is already present does
        // not abort the chain. Any other status throws.
        if (status != 0 && status != 4)
        {
            final FolderException e = new FolderException(status);
            throw e;
        }
        return fullFolderName;
    }

    /**
     * Rebuilds one user's folders from the menu tree rooted at "MyFavorites.<user>". If there is
     * no such menu, the result is empty.
     */
    private Collection buildFolderListForUser(final MxUser user)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "buildFolderListForUser(MxUser)";
        enter(METHOD_NAME);
        final Map folderMap = new HashMap();
        final String ownerName = user.getNameString();
        final String rootFolderID = buildFullFolderName(null, ownerName);
        final DefaultMutableTreeNode root = MenuApi.findMenu(rootFolderID);
        if (null != root)
        {
            // Breadth-first order visits each folder node before the nodes beneath it. A query's
            // parent folder is therefore already in the map when the query node is reached.
            final Enumeration all = root.breadthFirstEnumeration();
            while (all.hasMoreElements())
            {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
                final WbemMenuItem menuItem = (WbemMenuItem)node.getUserObject();
                final String fullFolderName = menuItem.getMenuId();
                final boolean queryIndicator;
                final int viewID = menuItem.getViewId();
                // A view ID of -1 marks a folder node. Any other value marks a query node.
                if (-1 == viewID)
                {
                    queryIndicator = false;
                } else
                {
                    queryIndicator = true;
                }
                // The root node itself yields null and is skipped. For a query node, the value is
                // named after the query's parent path rather than the query.
                final FolderValue folder = buildFolderValue(fullFolderName, ownerName, queryIndicator);
                if (null != folder)
                {
                    if (false == queryIndicator)
                    {
                        // Folders are keyed by their name relative to the owner. A later node with
                        // the same name replaces the earlier entry.
                        folderMap.put(folder.getName(), folder);
                    } else
                    {
                        final String queryName = extractLeafName(fullFolderName);
                        // A query whose parent folder is not in the map is dropped. This happens,
                        // for example, for a query directly under the root, whose parent name is
                        // "".
                        final FolderValue value = (FolderValue)folderMap.get(folder.getName());
                        if (null != value)
                        {
                            value.addQueryName(queryName);
                        }
                    }
                }
            }
        }
        final TreeSet folderList = new TreeSet(folderMap.values());
        exit(METHOD_NAME);
        // The returned map values are in hash order. The public callers copy them into a TreeSet
        // or add them to one.
        return folderMap.values();
    }

    private MxUser determineOwnerAndPrivilege(final MxUser sessionUser, String ownerName)
        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException
    {
        final MxUser owner;
        // A null owner, or an owner equal to the caller's toString(), means the caller owns the
        // folder.
        if (null == ownerName || ownerName.equals(sessionUser.toString()))
        {
            owner = sessionUser;
            ownerName = sessionUser.getName().toString();
        } else
        {
            // The named owner is looked up without a transaction. An unknown name raises
            // MxUndefinedUserException before any rights check.
            owner = myUserController.getUser(new MxObjectID(new MxUserName(ownerName)));
        }

        // Acting under any other owner name requires the caller to hold FULL_RIGHTS; without it,
        // UNAUTHORIZED_USER is thrown.
        if (false == ownerName.equals(sessionUser.toString()))
        {
            if (false == sessionUser.getPrivilege().equals(MxSubjectPrivilege.FULL_RIGHTS))
            {
                MxInvalidTransactionException e =
                    new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER,
                        sessionUser.toString());
                throw e;
            }
        }
        return owner;
    }

    private String[] splitParentFolderFromFolder(final String folderName)
    {
        final String[] splitFolder = new String[2];
        // Splits at the last '/'. For example "a/b/c" gives "a/b" and "c", "c" gives "" and "c",
        // and "a/" gives "a" and "".
        final int index = folderName.lastIndexOf("/");
        if (-1 == index)
        {
            splitFolder[0] = "";
            splitFolder[1] = folderName;
        } else
        {
            splitFolder[0] = folderName.substring(0, index);
            splitFolder[1] = folderName.substring(index + 1);
        }
        return splitFolder;
    }
    
    private String[] splitParentCollectionFromFolder(final String folderName)
    {
        final String[] splitFolder = new String[2];
        // Only the presence of a '/' is checked here. The split below then keeps just the last two
        // segments.
        final int index = folderName.indexOf("/");
        if (-1 == index)
        {
            splitFolder[0] = "";
            splitFolder[1] = folderName;
        } else
        {
        	// String.split drops trailing empty strings. So "a/" yields one element, numLevels - 2
        	// is -1, and an ArrayIndexOutOfBoundsException is thrown. "/a" yields "" and "a".
        	String [] splitFolder2 = folderName.split("/");
			int numLevels = splitFolder2.length;
            splitFolder[0] = splitFolder2[numLevels - 2];
            splitFolder[1] = splitFolder2[numLevels - 1];
        }
        System.out.println("  <<<--->>> parent coll=" + splitFolder[0] + " coll=" + splitFolder[1]);
    
    	return splitFolder;
    }

    private String buildFullFolderName(final String partFolderName, final String ownerName)
    {
        // With a null part the result is the owner's root, for example "MyFavorites.bob". With
        // "A/B" it is "MyFavorites.bob/A/B".
        StringBuffer folderBuffer = new StringBuffer("MyFavorites");
        folderBuffer.append(".");
        folderBuffer.append(ownerName);
        if (null != partFolderName)
        {
            folderBuffer.append("/");
            folderBuffer.append(partFolderName);
        }
        return folderBuffer.toString();
    }

    private FolderValue buildFolderValue(final String folderID, final String ownerName,
                                         final boolean queryIndicator)
    {
        FolderValue folder = null;
        // Requiring index > 0 makes a name with no '/' (the owner's root) return null. A name that
        // starts with '/' also returns null.
        final int levelIndex = folderID.indexOf("/");
        if (levelIndex > 0)
        {
            String folderName = folderID.substring(levelIndex + 1);
            // For a query node the leaf is removed, so "MyFavorites.bob/A/Q" gives the folder name
            // "A", while a folder node "MyFavorites.bob/A" gives "A" directly.
            if (queryIndicator)
            {
                final String[] splitName = splitParentFolderFromFolder(folderName);
                folderName = splitName[0];
            }
            folder = new FolderValue(folderName, ownerName);
        }
        return folder;
    }

    private String extractLeafName(String folderName)
    {
        String leafName = null;
        // Returns the text after the last '/', or the whole name when there is none. For example
        // "MyFavorites.bob/A/Q" gives "Q".
        final int index = folderName.lastIndexOf("/");
        if (-1 == index)
        {
            leafName = folderName;
        } else
        {
            leafName = folderName.substring(index + 1);
        }
        return leafName;
    }

    /**
     * Turns query names into AddQueryInfo records filed under the full folder name and the owner's
     * key. An undefined query throws before the store is called, so no query in the list is added.
     */
    private Vector buildQueryVector(final MxTransaction transaction, final String folderName,
                                    final int folderUserID, final Locale locale,
                                    List queryNameList)
        throws MxObjectPersistenceException, MxInvalidTransactionException, UndefinedQueryException
    {
        final MxQueryController queryController = MxQueryController.getDefaultController();
        final Vector queryInfoVector = new Vector();
        final int queryNameListSize = queryNameList.size();
        for (int i = 0; i < queryNameListSize; i++)
        {
            final String queryName = (String)queryNameList.get(i);
            // Queries are looked up under the caller's transaction, while folderUserID carries the
            // owner's key.
            final Query query = queryController.getQuery(transaction, queryName);
            final AddQueryInfo info =
                new AddQueryInfo(folderName, queryName, query.getQueryId(), folderUserID, locale, 1);
            queryInfoVector.add(info);
        }
        return queryInfoVector;
    }

    private void enter(final String methodName)
    {
        // Trace messages for method entry and exit, written through the class-wide debug subsystem
        // at level 10.
        final StringBuffer msgBuffer = new StringBuffer("Entering ");
        msgBuffer.append(methodName);
        ourDebug.log(10, msgBuffer.toString());
    }

    private void exit(final String methodName)
    {
        final StringBuffer msgBuffer = new StringBuffer("Exiting ");
        msgBuffer.append(methodName);
        ourDebug.log(10, msgBuffer.toString());
    }

    /**
     * Logs the message parts joined by single spaces.
     */
    private void log(final String[] messageParts)
    {
        // Written at debug level 30, which differs from the level used for the entry and exit
        // traces.
        final StringBuffer msgBuffer = new StringBuffer();
        for (int i = 0; i < messageParts.length; i++)
        {
            if (i > 0)
            {
                msgBuffer.append(" ");
            }
            msgBuffer.append(messageParts[i]);
        }
        ourDebug.log(30, msgBuffer.toString());
    }

    static Class loadClass(final String className)
    {
        try
        {
            // A missing class is rethrown as NoClassDefFoundError, an Error that callers need not
            // declare. The original message is kept.
            return Class.forName(className);
        }
        catch (final ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
