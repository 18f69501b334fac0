package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxReportController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;

/**
 * The MxCollectionManager controls the life cycle of collections in the system
 * and keeps track of which objects belong to which collections.
 */
public class MxCollectionManager extends MxObjectManager
       implements MxCollectionConstants_t
{
   final String[] SYS_STATUS_PANEL_CLIENT_ATTRS =
   {
      "Banner.AlarmList",
      "Banner.Status1List",
      "Banner.Status2List"
   };

   final String HOME_PAGE_LIST_CLIENT_ATTR = "HomePage.List";

   static Class thisClass;

   /**
    * The subsystem is named after this class, which is resolved through loadClass the first time
    * the static initializer runs.
    */
   private static final DebugSubsystem DEBUG =
                   new DebugSubsystem(
                            (thisClass == null) ?
                            (thisClass = loadClass(
                                "com.hp.mx.core.collectionmanager.MxCollectionManager")) :
                            thisClass);

   private static MxCollectionManager myCollectionManager = null;

   private static MxCollection myRootCollection;

   private static MxNodeController     ourNodeController     = null;
   private static MxQueryController    ourQueryController    = null;
   private static MxUserController     ourUserController     = null;
   private static DefaultMutableTreeNode myCachedCollectionTree = null;

   private static Boolean    m_isInitialized = Boolean.FALSE;
   private static MxUser     m_defaultAdminUser = null;

   /**
    * Private singleton constructor.
    */
   private MxCollectionManager()
   {
      initialize();
   }

   /**
    * This method is used to return the default collection cache
    *
    * @return  a pointer to the default MxCollectionManager
    */
   public static synchronized MxCollectionManager getDefaultCollectionManager()
   {
      // Lazy singleton under the class lock; the constructor runs initialize() once per process,
      // or again on the next call if it failed.
      if(myCollectionManager == null)
         myCollectionManager = new MxCollectionManager();

      return myCollectionManager;
   }

   /**
    * Adds a collection to the collection manager.
    *
    * @param   collection   the collection to be add to the collectionmanager
    * @exception MxDuplicateCollectionException
    *                     throws if the collection to be added already exists
    * @exception MxInvalidCollectionException
    *                     throws if the collection to be added failed the basic validation check
    * @exception MxCollectionPersistenceException
    *                     throws if error is encountered during the add collection operation
    */
   public void addCollection(MxCollection collection)
          throws MxDuplicateCollectionException, MxInvalidCollectionException,
                 MxCollectionPersistenceException
   {
      final String METHOD_NAME = "addCollection(MxCollection)";
      DEBUG.enter(METHOD_NAME);

      assert(collection != null);

      DEBUG.log("Adding: " + collection.getObjectID().logString());

      try
      {
         // Validation, storing and the outbound notification happen under the cache lock, so no
         // other cache writer sees a collection that is stored but not yet announced.
         synchronized(myObjectCache)
         {
            this.validateCollection(collection);
            // The inherited add goes through prepareForAdd; an existing object surfaces as
            // MxDuplicateObjectException, which is rethrown as MxDuplicateCollectionException.
            super.add(collection);
            // The following is a pass through call to the Cayenne rules engine.
            this.alertCayenneOfCollectionChange(collection, "addCollection", null, null);
         }
      }
      catch(MxDuplicateObjectException e)
      {
         DEBUG.exception(e);
         MxDuplicateCollectionException e1 = new MxDuplicateCollectionException(
                                             collection.getObjectID().logString());
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }
      catch(MxPersistentDataException e)
      {
         DEBUG.exception(e);
         // Code 3 marks a persistence failure during add; modify uses 4 and delete uses 5.
         MxCollectionPersistenceException rpe = new MxCollectionPersistenceException(e,
                               3,
                               collection.getObjectID().logString());
         DEBUG.exit(METHOD_NAME);
         throw rpe;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Adds a collection as a member of a specified parent collection.  The
    * collection is added to the collectionmanager.  If a parent collection
    * ID is not provided then the collection is assumed to be added to the
    * root collection.
    *
    * @param   parentCollID  name of the parent collection where the collection to be added
    * @param   collection   the collection to be add to the collectionmanager
    * @param   sessionUser   the user in which the execution is done on, usually admin
    * @exception MxUndefinedCollectionException
    *                     throws if the parent collection entered is not defined
    * @exception MxCollectionMemberAddException
    *                     throws if the collection to be added is already a member, or
    *                     if there is a duplicate collection name that is used by the
    *                     other collection
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    * @exception MxUndefinedCollectionMemberException
    *                     throws if the parent collection already has the same member exists
    * @exception MxInvalidCollectionOperationException
    *                     throws if the operation on the collection is invalid
    * @exception MxCollectionTreeLoopException
    *                     throws if the loop exists in the tree
    * @exception MxDuplicateCollectionException
    *                     throws if the collection to be added already exists
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    */
   public void addCollection(MxObjectID parentCollID, MxCollection collection, MxUser sessionUser)
          throws MxUndefinedCollectionException, MxCollectionMemberAddException,
                 MxCollectionPersistenceException, MxInvalidCollectionException,
                 MxUndefinedCollectionMemberException,
                 MxInvalidCollectionOperationException,
                 MxCollectionTreeLoopException, MxDuplicateCollectionException
   {
      final String METHOD_NAME = "addCollection(MxCollection)";
      DEBUG.enter(METHOD_NAME);

      assert(collection != null);

      int numOfMembers = 0;
      MxCollection parentCollection = null;

      try
      {

         // A null parent means the root collection; this relies on initialize() having set
         // myRootCollection.
         if(parentCollID == null)
         {
            parentCollID = myRootCollection.getObjectID();
            parentCollection = myRootCollection;
         }
         else
            parentCollection = this.readFromCache(parentCollID);

      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }

      try
      {
         synchronized(myObjectCache)
         {

            // The type check runs before anything is stored, so a type mismatch leaves both the
            // cache and the parent unchanged.
            this.validateCollectionType(parentCollection, collection);

            // The collection is stored before it becomes a member. If adding the member fails, the
            // collection stays in the cache with no parent.
            this.addCollection(collection);

            // A new subcollection always starts with display status 0 and takes its hidden flag,
            // edit flags and default view from the collection itself.
            this.addMemberToCollection(parentCollID, collection, MEMBER_COLLECTION_OBJECT_TYPE,
                 collection.getIsHidden(), 0,
                 collection.getEditFlags(), sessionUser,
                 collection.getDefaultView());
         }
      }
      catch(MxDuplicateCollectionException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxInvalidCollectionException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxCollectionPersistenceException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxUndefinedCollectionMemberException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxInvalidCollectionOperationException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxCollectionTreeLoopException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * This method read the collection object from the cache.  If the collection
    * doesnt exist in the cache then MxUndefinedCollectionException is
    * thrown
    *
    * @param   collectionID  identifier of the collection to be read
    * @return  a clone of the cached collection
    * @exception MxUndefinedCollectionException
    *                     throws if the collection can't be found
    */
   protected MxCollection readFromCache(MxObjectID collectionID) throws MxUndefinedCollectionException
   {
      final String METHOD_NAME = "readFromCache(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      MxCollection cachedCollection = null;

      try
      {
         cachedCollection = (MxCollection)super.readObject(collectionID);
      }
      catch(MxUndefinedObjectException e)
      {
          DEBUG.log(collectionID.getObjectName() + ":" + collectionID.getGUID());
          DEBUG.exception(e);
          MxUndefinedCollectionException e2 = new MxUndefinedCollectionException(
              collectionID.logString());
          DEBUG.exit(METHOD_NAME);
          throw e2;
      }

      if(cachedCollection == null)
      {
         MxUndefinedCollectionException e = new MxUndefinedCollectionException(collectionID.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      // Callers get a clone, so changing the result never touches the cache; changes are kept only
      // through modify().
      MxCollection retCollection = (MxCollection)cachedCollection.clone();

      DEBUG.exit(METHOD_NAME);
      return retCollection;
   }

   /**
    * Modifies a collection into the collectionmanager.
    *
    * @param   collection   the collection after modification has been done
    * @exception MxCollectionPersistenceException
    *                     if an error is encountered when accessing DB
    * @exception MxInvalidCollectionException
    *                     if the collection failed on basic validation test
    * @exception MxUndefinedCollectionException
    *                     if the collection to be modified doesn't exist
    * @exception MxUndefinedCollectionMemberException
    *                     if a member of the collection is undefined
    * @exception MxDuplicateCollectionException
    *                     if the the collection to be modified has name that already exsits
    * @exception MxInvalidCollectionOperationException
    *                     invalid operation because user is trying to change the GUID
    */
   public void modify(MxCollection collection)
          throws MxCollectionPersistenceException, MxInvalidCollectionException,
                 MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
                 MxDuplicateCollectionException, MxInvalidCollectionOperationException
   {
      final String METHOD_NAME = "modify(MxCollection)";
      DEBUG.enter(METHOD_NAME);
      assert(collection != null);

      String existingName = null;
      String newName = null;
      boolean isNameChanged = false;
      MxCollection currCollection = read(collection.getObjectID());

      // allow for collection object that do not contain the GUID; we would
      // reset them from the current cache collection object
      if(null == collection.getGUID())
      {
         DEBUG.finer("   the modified collection doesn't contain a GUID, reset it");
         collection.setGUID(currCollection.getGUID());
      }

      if(!collection.getGUID().equals(currCollection.getGUID()))
      {
        MxInvalidCollectionOperationException e = new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_MODIFICATION_OPERATION);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
      }

      existingName = currCollection.getName();
      newName = collection.getName();
      // Name uniqueness is checked only when the name changes, so saving a collection under its
      // own name is allowed.
      if(! newName.equals(existingName))
      {
          DEBUG.finer("  user changed the old collection name=" + existingName +
                      " to the new collection name=" + newName);

          if(this.isDefined(new MxObjectName(collection.getName())))
          {
              MxDuplicateCollectionException e = new MxDuplicateCollectionException(
                    collection.getName());
              DEBUG.exception(e);
              DEBUG.exit(METHOD_NAME);
              throw e;
          }
          // the new name is different than the existing name
          isNameChanged = true;

      }

      // The cache receives a clone, so later changes to the caller's object do not leak into the
      // cache.
      MxCollection collectionCopy = (MxCollection)collection.clone();

      try
      {
         synchronized(myObjectCache)
         {
             super.modify(collectionCopy);
         }
      }
      catch(MxInvalidCollectionException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxInvalidObjectException e)
      {
         MxInvalidCollectionException e1 = new MxInvalidCollectionException(collection.getName());
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }
      catch(MxUndefinedObjectException e)
      {
         MxUndefinedCollectionException e1 = new MxUndefinedCollectionException(collection.getName());
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }
      catch(MxPersistentDataException e)
      {
         DEBUG.exception(e);
         MxCollectionPersistenceException ngpe = new MxCollectionPersistenceException(e,
                               4,
                               collectionCopy.getName());
         DEBUG.exit(METHOD_NAME);
         throw ngpe;
      }
      catch(MxInvalidOperationException e)
      {
        // Code 1 is the same code used above for a GUID change.
        MxInvalidCollectionOperationException e1 = new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_MODIFICATION_OPERATION);
        DEBUG.exception(e1);
        DEBUG.exit(METHOD_NAME);
        throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Modifies the createdBy and modifiedBy properties of a Collection
    * in the collectionmanager cache.
    * This method bypass all basic validation.
    *
    * @param   collection   the collection after modification has been done
    * @exception MxCollectionPersistenceException
    *                     if an error is encountered when accessing DB
    * @exception MxInvalidCollectionException
    *                     if the collection failed on basic validation test
    * @exception MxUndefinedCollectionException
    *                     if the collection to be modified doesn't exist
    * @exception MxUndefinedCollectionMemberException
    *                     if a member of the collection is undefined
    * @exception MxDuplicateCollectionException
    *                     if the the collection to be modified has name that already exsits
    * @exception MxInvalidCollectionOperationException
    *                     if the operation on the collection is invalid
    */
   public void modifyCreatedBy(MxCollection collection)
          throws MxCollectionPersistenceException, MxInvalidCollectionException,
                 MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
                 MxDuplicateCollectionException, MxInvalidCollectionOperationException
   {
      final String METHOD_NAME = "modifyCreatedBy(MxCollection)";
      DEBUG.enter(METHOD_NAME);
      assert(collection != null);

      MxCollection currCollection = null;

      try
      {
           synchronized(myObjectCache)
           {
               // This is the cached instance itself, not a clone. Its createdBy and modifiedBy
               // change in memory before the repository write is attempted.
               currCollection = (MxCollection)myObjectCache.get(collection.getObjectID().getGUID());
           }

           currCollection.setCreatedBy(collection.getCreatedBy());
           currCollection.setModifiedBy(collection.getModifiedBy());
           // Bypasses validate() and the name and GUID checks done in modify(). The repository is
           // written first, then the local cache.
           modifyInRepository(collection);
           modifyInLocalCache(collection, collection.getObjectID());
      }
      catch(MxPersistentDataException e)
      {
         DEBUG.exception(e);
         MxCollectionPersistenceException ngpe = new MxCollectionPersistenceException(e,
                               4,
                               currCollection.getName());
         DEBUG.exit(METHOD_NAME);
         throw ngpe;
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Adds a object as a member of a specified parent collection.  Similarly,
    * this member may either be a collection object or a node object.
    *
    *
    * @param  parentCollID   ID of the collection to add the new object
    * @param  memberObj      the object to be added to the collection
    * @param  objectType     the type of object to be added to the collection
    *            ie: a node, or another collection
    * @param  hidden         to mark the collection hidden or not
    * @param  displayStatusFlag  display status flag of the new member
    * @param  editFlags      flag settings set on the collection
    * @param  sessionUser    user object for which the operation is checked
    * @param  defaultView    designer created view in the page designer menu
    *
    * @return the newly added collection member object to the collection
    *
    * @exception MxCollectionMemberAddException
    *                      throws if the collection to be added is already a member, or
    *                      if there is a duplicate collection name that is used by the
    *                      other collection
    * @exception MxUndefinedCollectionException
    *                      throws if the parent collection entered is not defined
    * @exception MxCollectionTreeLoopException
    *                      throws if the loop exists in the tree
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    * @exception MxUndefinedCollectionMemberException
    *                     throws if the parent collection already has the same member exists
    * @exception MxInvalidCollectionOperationException
    *                     throws if the operation on the collection is invalid
    * @exception MxDuplicateCollectionException
    *                     throws if the collection to be added already exists
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    *
    */
   public MxCollectionMember addMemberToCollection(MxObjectID parentCollID, MxObject memberObj,
        String objectType, boolean hidden, int displayStatusFlag,
        int editFlags, MxUser sessionUser, String defaultView)
        throws MxCollectionMemberAddException, MxUndefinedCollectionException,
                MxCollectionPersistenceException, MxUndefinedCollectionMemberException,
                MxInvalidCollectionOperationException, MxInvalidCollectionException,
                MxCollectionTreeLoopException, MxDuplicateCollectionException
   {
      final String METHOD_NAME = "addMemberToCollection(MxObjectID, MxObjectID, String, int, boolean, boolean, int)";
      DEBUG.enter(METHOD_NAME);

      // do some basic validation check
      assert(parentCollID != null);
      assert(memberObj != null);

      MxCollectionMember member = null;
      MxCollection parentColl = null;

      try
      {
          // The permission and loop checks run before the parent is read and before the cache lock
          // is taken.
          this.canMemberBeAdded(parentCollID, memberObj, sessionUser);
          parentColl = this.readFromCache(parentCollID);

      }
      catch(MxCollectionMemberAddException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionTreeLoopException e)
      {
            throw e;
      }

      // Positions are odd numbers starting at 1, and each new member goes after the last one. For
      // example, if the last member is at 5, the new member gets 7. This assumes getMembers()
      // returns members ordered by position.
      int numOfMembers = parentColl.getMembers().length;

      // start position for the collection members is set to 1
      int pos = 1;
      // start position is bumped by 2 for every additional member added
      if(numOfMembers > 0)
      {
          MxCollectionMember[] members = parentColl.getMembers();
          MxCollectionMember lastMem = members[numOfMembers-1];
          pos = lastMem.getPosition() + 2;
      }

      try
      {
         // Reading, cloning and modifying the parent collection must not
         // interleave with other member additions.
         synchronized(myObjectCache)
         {
             // the parent and the next free position are taken under the cache lock
             parentColl = this.readFromCache(parentCollID);
             numOfMembers = parentColl.getMembers().length;
             pos = (numOfMembers > 0) ? parentColl.getMembers()[numOfMembers-1].getPosition() + 2 : 1;
             // Member construction and storing run under the cache lock so that concurrent
             // additions do not overwrite each other's parent copy.
             member = new MxCollectionMember(parentColl, memberObj, objectType, pos,
             hidden, displayStatusFlag, editFlags, defaultView);

             // The private overload clones the parent, adds the member, modifies the cache, sends
             // the notification and rebuilds the tree.
             this.addMemberToCollection(parentColl, member);
         }

         return member;
      }
      catch(MxDuplicateCollectionException e)
      {
            DEBUG.exception(e);
            throw e;
      }
      catch(MxCollectionPersistenceException e)
      {
            DEBUG.exception(e);
            throw e;
      }
      catch(MxUndefinedCollectionMemberException e)
      {
            DEBUG.exception(e);
            throw e;
      }
      catch(MxInvalidCollectionOperationException e)
      {
            DEBUG.exception(e);
            throw e;
      }
      catch(MxInvalidCollectionException e)
      {
            DEBUG.exception(e);
            throw e;
      }
   }

   /**
    * Deletes a collection from the collectionmanager.  The collection is
    * removed from its parent and from the cache.
    *
    * @param   collectionID name of the collection to be deleted
    * @param  sessionUser  user object for collection operation specific user authorization
    *
    * @exception MxInvalidCollectionOperationException throws if the collection cannot be deleted
    * @exception MxInvalidCollectionException          throws if the collection is invalid
    * @exception MxCollectionMemberDeleteException     throws if the collection is not empty or has more than one parent
    * @exception MxDuplicateObjectException            throws on a duplicate object
    * @exception MxUndefinedCollectionException        throws if the collection is not defined
    * @exception MxUndefinedCollectionMemberException  throws if the collection is not a member of its parent
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    */
   public void deleteCollection(MxObjectID collectionID, MxUser sessionUser)
      throws MxCollectionPersistenceException, MxCollectionMemberDeleteException,
             MxDuplicateObjectException, MxUndefinedCollectionException,
             MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
             MxInvalidCollectionException

   {
      final String METHOD_NAME = "deleteCollection(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionID != null);

      MxCollection collection  = null;
      String name = null;
      MxObjectID parentCollID = null;
      boolean isOwnedByCayenne = false;
      boolean safeToDeleteCollection = false;

      try
      {
          collection  = this.readFromCache(collectionID);
          name        = collection.getName();

          // canCollectionBeDeleted either returns true or throws, so the branch below always runs
          // once this call returns.
          safeToDeleteCollection = canCollectionBeDeleted(collectionID, sessionUser);
          if(safeToDeleteCollection)
          {
             // 1. Get the parent of the collection
             // a tools collection (type 3) always belongs to the default tools collection
             if(collection.getType() == TYPE_TOOLS_COLLECTION)
             {
                    MxCollection defaultToolsColl = this.getCollection(TOOLS_COLLECTION,
                                                                Locale.getDefault());
                    parentCollID = defaultToolsColl.getObjectID();
              }
              else
              {
                    // find if the collection to be removed has only one parent
                    // or none
                    Set parentCollMembers = getParents(collectionID, sessionUser);
                    // Repeats the single-parent rule from canCollectionBeDeleted; code 2 means
                    // more than one parent.
                    if(null != parentCollMembers && parentCollMembers.size() > 1)
                    {
                          DEBUG.fine("   -??--> collection has more than one parents, exception thrown");
                          MxCollectionMemberDeleteException memdelexception =
                             new MxCollectionMemberDeleteException(MxCollectionMemberDeleteException.MEMBER_MORE_THAN_ONE_PARENTS_ERROR);
                          throw memdelexception;
                    }
                    Iterator iterator = parentCollMembers.iterator();
                    if(iterator.hasNext())
                    {
                          MxCollectionMember parentCollMember = (MxCollectionMember)iterator.next();
                          parentCollID = parentCollMember.getMemberObjectID();
                    }
              }

             synchronized(myObjectCache)
             {
                // The clone is taken before removal so that the notification carries the
                // collection as it was.
                MxCollection clonedColl = (MxCollection)collection.clone();
                // 2. remove the collection from its parent.
                if(null != parentCollID)
                   removeAndModify(parentCollID, collection);

                // 3. remove the collection from local cache
                super.remove(collection);

                DEBUG.fine("    ---->  collection " + name + " is succussfully deleted and removed from its parent");

                // remove the rules from Cayenne
                this.alertCayenneOfCollectionChange(clonedColl, "deleteCollection", null, null);
             }
          }
      }

      catch(MxInvalidCollectionOperationException e)
      {
            throw e;
      }
      catch(MxInvalidCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionMemberDeleteException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionPersistenceException e)
      {
            throw e;
      }
      catch(MxInvalidOperationException e)
      {
            // Code 2 is the same code used when the cannot-delete flag blocks deletion.
            MxInvalidCollectionOperationException dele = new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_DELETION_OPERATION);
            throw dele;
      }
      catch(MxPersistentDataException e)
      {
         MxCollectionPersistenceException e1 = new MxCollectionPersistenceException(e,
                  5, parentCollID.logString());
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }


      // The tree is rebuilt outside the cache lock, after the deletion is complete.
      this.buildCachedCollectionTree();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Finds the subtree of the cached collection tree for the selected
    * collection and returns a clone of it.
    *
    * Node authorization is enforced in this step.
    *
    * @param     collectionID root collection under which to filter the tree
    * @param     user: user to verify
    * @param     authNodes:  nodes the user is authorized to see
    *
    * @return    the tree of the selected collection, or null if not found
    */
   public DefaultMutableTreeNode findCollectionTree(MxObjectID collectionID, MxUser user, List authNodes)
   {
       MxCollection collTreeNode = null;
       MxObject obj = null;
       DefaultMutableTreeNode retTree = null;

       // The lock is on the current tree object. buildCachedCollectionTree replaces the reference,
       // so a rebuild neither waits for nor blocks this search, which keeps walking the tree it
       // started with.
       synchronized(myCachedCollectionTree)
       {
           // it could be expensive to enumerate the tree node
           Enumeration all = myCachedCollectionTree.breadthFirstEnumeration();

           while (all.hasMoreElements())
           {
              DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)all.nextElement();

              // Only the root node holds an MxCollection; every other node holds an
              // MxCollectionMember. The root is therefore skipped.
              obj = (MxObject)treeNode.getUserObject();
              if(obj instanceof MxCollection)
              {
                    collTreeNode = (MxCollection)treeNode.getUserObject();
                    DEBUG.fine(" root collection=" + collTreeNode.getName());
                    continue;
              }
              else
              {
                    MxCollectionMember treemember = (MxCollectionMember)treeNode.getUserObject();
                    if(treemember.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
                    {
                          // The first match in breadth-first order wins. For a collection with
                          // several parents, this returns the shallowest occurrence.
                          if(treemember.getMemberObjectID().equals(collectionID))
                          {
                                // clone the user object to be set
                                MxCollectionMember clonedUserObj = (MxCollectionMember)treemember.clone();
                                retTree = new DefaultMutableTreeNode(clonedUserObj);

                                // The subtree is copied with cloned user objects, so callers
                                // cannot change the cached tree. Nodes the user is not authorized
                                // on are left out.
                                retTree = this.cloneTreeWithUserObject(treeNode, retTree, user, authNodes);
                                return retTree;
                          }
                    }
              }
           }//while
           // Returns null when the ID is not a collection anywhere in the tree, including when it
           // is the root itself.
           return null;
       }//sync
   }

    /**
    * Checks whether the query can be deleted and removes it from its
    * parent collection.
    *
    *
    * @param   parentCollID  ID of the parent collection of the query
    * @param   queryObj   the query member to be removed from the collectionmanager
    * @param   sessionUser   the user in which the execution is done on, usually admin
    * @exception MxCollectionMemberDeleteException
    *                     throws if member has multiple parent
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    * @exception MxUndefinedCollectionException
    *                     throws if the collection is not defined
    * @exception MxUndefinedCollectionMemberException
    *                     throws if the query is not a member of the collection
    * @exception MxDuplicateCollectionException
    *                     throws if the collection has duplicates
    * @exception MxInvalidCollectionOperationException
    *                     throws if the query is used by other objects
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    */
   public void removeQueryForDeletion(MxObjectID parentCollID, Query queryObj,
            MxUser sessionUser)
      throws MxCollectionMemberDeleteException,
             MxInvalidCollectionOperationException, MxCollectionPersistenceException,
             MxUndefinedCollectionMemberException, MxInvalidCollectionException,
             MxUndefinedCollectionMemberException, MxDuplicateCollectionException,
             MxUndefinedCollectionException
   {
      final String METHOD_NAME = "removeQueryForDeletion(MxObjectID, MxObject)";
      DEBUG.enter(METHOD_NAME);

      assert(parentCollID != null);
      assert(queryObj != null);

      MxCollection collection  = null;
      String name = null;

      boolean usedInRpts = false;
      boolean usedInTasks = false;

      try
      {
            // Throws when the query has more than one parent or is still used by tasks, reports,
            // preferences or node groups.
            this.canQueryBeDeleted(queryObj, sessionUser);
      }

      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionMemberDeleteException e)
      {
            throw e;
      }
      catch(MxInvalidCollectionOperationException e)
      {
            throw e;
      }

      try
      {
            // Unlike removeMemberFromCollection, this removal sends no notification.
            removeAndModify(parentCollID, queryObj);
      }
      catch(MxCollectionMemberDeleteException e)
      {
            throw e;
      }
      catch(MxCollectionPersistenceException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionMemberException e)
      {
            throw e;
      }
      catch(MxInvalidCollectionOperationException e)
      {
            throw e;
      }

      // build the collection tree
      this.buildCachedCollectionTree();
   }

   /**
    * Removes an object from a specified collection.  Similarly,
    * this object may either be a collection object or a node object.
    *
    * @param   parentCollID  collection ID where the object is to be removed
    * @param   memberObj   the object to be removed from the collectionmanager
    * @param   sessionUser   the user in which the execution is done on, usually admin
    * @exception MxCollectionMemberDeleteException
    *                     throws if the member cannot be removed
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    * @exception MxUndefinedCollectionException
    *                     throws if the collection is not defined
    * @exception MxUndefinedCollectionMemberException
    *                     throws if the object is not a member of the collection
    * @exception MxDuplicateCollectionException
    *                     throws if the collection has duplicates
    * @exception MxInvalidCollectionOperationException
    *                     throws if the operation on the collection is invalid
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    */
   public void removeMemberFromCollection(MxObjectID parentCollID, MxObject memberObj,
            MxUser sessionUser)
      throws MxCollectionPersistenceException, MxUndefinedCollectionException,
             MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException,
             MxDuplicateCollectionException, MxInvalidCollectionOperationException,
             MxInvalidCollectionException
   {
      final String METHOD_NAME = "removeMemberFromCollection(MxObjectID, MxCollectionMember)";
      DEBUG.enter(METHOD_NAME);

      assert(parentCollID != null);
      assert(memberObj != null);

      DEBUG.log("Removing member from collection: " + parentCollID.logString());

      boolean safeToRemoveMember = false;
      String memberName = null;
      try
      {
            // check if it is safe to remove a collection member
            safeToRemoveMember = this.canMemberBeRemoved(parentCollID, memberObj, sessionUser);

            // The name is captured before removal for the notification. Member types other than
            // node, collection and query leave it null.
            if(memberObj instanceof MxNode)
            {
                memberName = ((MxNode)memberObj).getNameString();
            }
            else if(memberObj instanceof MxCollection)
            {
                memberName = ((MxCollection)memberObj).getName();
            }
            else if(memberObj instanceof Query)
            {
                memberName = ((Query)memberObj).getName();
            }

            // remove the collection member
            synchronized(myObjectCache)
            {
               // Removal and the reread of the parent run under one lock, so the notification
               // reflects the parent just after this removal.
               this.removeAndModify(parentCollID, memberObj);

               MxCollection parentColl = this.readFromCache(parentCollID);
               this.alertCayenneOfCollectionChange(parentColl, "removeMember", memberName, null);
               // build the collection tree
               this.buildCachedCollectionTree();
            }
      }
      catch(MxCollectionMemberDeleteException e)
      {
            throw e;
      }
      catch(MxInvalidCollectionException e)
      {
            throw e;
      }
      catch(MxDuplicateCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionPersistenceException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxUndefinedCollectionMemberException e)
      {
            throw e;
      }
      catch(MxInvalidCollectionOperationException e)
      {
            throw e;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * This method is used for drag and drop collection operation.  All the current collection
    * members would be removed and replaced with the new collection members as in the passed-in
    * List.
    *
    * @param   parentCollID  the collection whose members shall be changed
    * @param   newMembersList: the new members list to be set to the collection
    * @param   sessionUser   the user in which the execution is done on, usually admin
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    * @exception MxUndefinedCollectionException
    *                     throws if the collection is not defined
    * @exception MxUndefinedCollectionMemberException
    *                     throws if a member is not defined
    * @exception MxCollectionMemberAddException:
    *                   throws if a member cannot be added
    * @exception MxDuplicateCollectionException
    *                     throws if the collection has duplicates
    * @exception MxCollectionTreeLoopException
    *                     throws if the loop exists in the tree
    * @exception MxInvalidCollectionOperationException
    *                     throws if the operation on the collection is invalid
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    */
   public void resetAllMembers(MxObjectID parentCollID, List newMembersList,
            MxUser sessionUser)
      throws MxCollectionPersistenceException, MxUndefinedCollectionException,
             MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException,
             MxDuplicateCollectionException, MxInvalidCollectionOperationException,
             MxCollectionTreeLoopException, MxCollectionMemberAddException,
             MxInvalidCollectionException
   {
      final String METHOD_NAME = "resetAllMembers(MxObjectID, List, MxUser)";
      DEBUG.enter(METHOD_NAME);

      assert(parentCollID != null);
      assert(newMembersList != null);
      assert(sessionUser != null);

      MxCollection parentColl = null;
      MxCollectionMember[] curMembers = null;

      Set removeSet = new HashSet();
      Set addSet = new HashSet();
      boolean foundIt = false;

      // A snapshot of the new list, used for the two membership comparisons.
      Object[] newMembers = newMembersList.toArray();

      try
      {
            parentColl = this.readFromCache(parentCollID);
            curMembers = parentColl.getMembers();

            // first identify all the current members that should be removed from collection
            // the member is removed if it is not found in the passed-in newMembersList
            for(int i=0; i<curMembers.length; i++)
            {
                  MxCollectionMember tmpCollMem = null;

                  foundIt = false;
                  MxCollectionMember curMember = curMembers[i];

                  for(int j=0; j<newMembers.length; j++)
                  {
                        tmpCollMem = (MxCollectionMember)newMembers[j];
                        if(tmpCollMem.getMemberObjectID().equals(curMember.getMemberObjectID()))
                        {
                              foundIt = true;
                              break;
                        }
                  }
                  // this member should be removed from parent collecton
                  if(!foundIt)
                  {
                        removeSet.add(curMember);
                        DEBUG.fine("  <<<<----->>>> member=" + curMember.getMemberObjectID().toString()
                                    + " to be removed");
                  }
            }

            // second, identify all of those members in new member List that should be added
            // to the parentCollection
            for(int i=0; i<newMembers.length; i++)
            {
                  MxCollectionMember member = null;

                  foundIt = false;
                  MxCollectionMember newCollMem = (MxCollectionMember)newMembers[i];

                  // compare the member in the new list with that in the old list to see if
                  // it is the same object
                  for(int j=0; j<curMembers.length; j++)
                  {
                        member = curMembers[j];
                        if(member.getMemberObjectID().equals(newCollMem.getMemberObjectID()))
                        {
                              foundIt = true;
                              break;
                        }
                  }
                  // this member should be added to parent collecton
                  if(!foundIt)
                  {
                        addSet.add(newCollMem);
                        DEBUG.fine("  <<<<----->>>> member=" + newCollMem.getMemberObjectID().toString()
                                    + " to be added");
                  }
            }

            // third, check for user authorization before committing all removal and addition
            // entries
            Iterator rmIter = removeSet.iterator();
            while(rmIter.hasNext())
            {
                  MxCollectionMember rmMember = (MxCollectionMember)rmIter.next();
                  // don't need to check removable member in the addable list
                  if(!addSet.contains(rmMember))
                        canMemberBeRemoved(parentColl.getObjectID(),
                               this.getMemberObject(rmMember.getMemberObjectID()), sessionUser);
            }
            Iterator addIter = addSet.iterator();
            while(addIter.hasNext())
            {
                  MxCollectionMember addMember = (MxCollectionMember)addIter.next();
                  // don't need to check addable member in the removable list
                  if(!removeSet.contains(addMember))
                        canMemberBeAdded(parentColl.getObjectID(),
                               this.getMemberObject(addMember.getMemberObjectID()), sessionUser);
            }

            // fourth, set the correct positions of the new members
            Iterator iter = newMembersList.iterator();
            StringBuffer newMemNames = new StringBuffer();
            int pos = 1;
            while(iter.hasNext())
            {
                  MxCollectionMember tmpCollMem = (MxCollectionMember)iter.next();

                  tmpCollMem.setPosition(pos);
                  DEBUG.fine("   <<<===>>> position=" + pos + " for member=" +
                               tmpCollMem.getMemberObjectID());
                  // The comma goes before every name except the first, for example "a,b,c".
                  if(pos > 1)
                      newMemNames.append(",");
                  newMemNames.append(tmpCollMem.getMemberObjectName());

                  pos += 2;
            }

            synchronized(myObjectCache)
            {
                // parentColl is a clone from readFromCache, so the new member list becomes visible
                // only through modify().
                parentColl.setMemberObjects(newMembersList);
                this.modify(parentColl);

                // The old member array is passed so that the removed names can be sent together
                // with the new ones.
                this.alertCayenneOfCollectionChange(parentColl, "resetAllMembers", newMemNames.toString(), curMembers);
                // build the collection tree at the end of iteration
                this.buildCachedCollectionTree();
            }
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      catch(MxCollectionTreeLoopException e)
      {
            throw e;
      }
      catch(MxCollectionMemberAddException e)
      {
            throw e;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * This method is used for setting the properties (hidden flag, display status
    * flag and default view) for a collection member of a collection.
    *
    * @param   member: the collection member whose properties are set
    * @param   sessionUser   the user in which the execution is done on, usually admin
    * @exception MxInvalidCollectionException
    *                     throws if the collection is invalid
    * @exception MxUndefinedCollectionException
    *                     throws if the collection is not defined
    * @exception MxUndefinedCollectionMemberException
    *                     throws if the member is not defined in the collection
    * @exception MxDuplicateCollectionException
    *                     throws if the collection has duplicates
    * @exception MxInvalidCollectionOperationException
    *                     throws if the operation on the collection is invalid
    * @exception MxCollectionPersistenceException
    *                     throws is thrown when an error occurs during database access
    */
   public void setProperties(MxCollectionMember member, MxUser sessionUser)
      throws MxCollectionPersistenceException, MxUndefinedCollectionException,
             MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException,
             MxDuplicateCollectionException, MxInvalidCollectionOperationException,
             MxInvalidCollectionException
   {
      final String METHOD_NAME = "setProperties(MxCollectionMember, List, MxUser)";
      DEBUG.enter(METHOD_NAME);

      assert(member != null);
      assert(sessionUser != null);

      MxCollection theCollection = null;
      MxCollectionMember theExistingMember = null;

      try
      {
            // The owning collection is located through the LUID stored in the member.
            theCollection = this.readFromCache(
                      new MxObjectID(new MxGUID(member.getCollectionLUID())));
            theExistingMember = this.getCollectionMember(theCollection.getObjectID(),
                                    member.getMemberObjectID());

            theExistingMember.setIsHidden(member.getIsHidden());
            theExistingMember.setDisplayStatusFlag(member.getDisplayStatusFlag());

            // the member could be a node or a collection.  For node, only the parent collection
            // need to be modified to match the one from the UI.  For collection, the collection
            // object also needs to be modified
            if(member.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
            {
                   MxCollection memColl = this.readFromCache(member.getMemberObjectID());
                   // collections of type 2 and tools collections (type 3) have no default view
                   if(memColl.getType() == TYPE_EVENT_COLLECTION ||
                      memColl.getType() == TYPE_TOOLS_COLLECTION)
                   {
                         theExistingMember.setDefaultView(MEMBER_NO_DRILLDOWN);
                         memColl.setDefaultView(COLLECTION_NO_DRILLDOWN);
                   }
                   else
                   {
                         theExistingMember.setDefaultView(member.getDefaultView());
                         memColl.setDefaultView(member.getDefaultView());
                   }
                   // The member collection is saved before its parent.
                   this.modify(memColl);
            }
            else
            {
                   theExistingMember.setDefaultView(member.getDefaultView());
            }

            this.modify(theCollection);

            // so far we just modify the cache collection member
            // we need to build the collection tree for change to take effect
            this.buildCachedCollectionTree();
      }
      catch(MxUndefinedCollectionException e)
      {
            throw e;
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the collection for the specified collection name.
    *
    * @param  aName Name of the collection to retrieve
    * @param  curLocale the current locale
    *
    * @return the complete collection with the specified name
    * @exception MxUndefinedCollectionException
    *                if the collection for the specified name does not exist
    */
   public MxCollection getCollection(String aName, Locale curLocale)
          throws MxUndefinedCollectionException
   {
      final String METHOD_NAME = "getCollection(String)";
      DEBUG.enter(METHOD_NAME);
      assert(aName != null);

      MxCollection retCollection = null;

      DEBUG.fine("  requested Collection name=" + aName);

      synchronized(myObjectCache)
      {
          MxGroupName collectionGrpName = null;
          try
          {
                collectionGrpName = new MxGroupName(aName);
          }
          catch(MxInvalidGroupNameException e)
          {
                MxUndefinedCollectionException ue = new MxUndefinedCollectionException(aName);
                DEBUG.exit(METHOD_NAME);
                throw ue;
          }

          // An exact name lookup is tried first. If it finds nothing, the loop below also matches
          // display names.
          retCollection = (MxCollection)super.readObject(collectionGrpName);
      }

      if(retCollection != null)
         return retCollection;

      // Both the current locale and English display names are accepted, so a name given in either
      // language finds the same collection.
      MxResourceBean rb_curLocale =
               new MxResourceBean(curLocale, "com.hp.mx.core.res.DefaultCollectionNames");
      MxResourceBean rb_en =
               new MxResourceBean(new Locale("en"), "com.hp.mx.core.res.DefaultCollectionNames");

      String displayName_curLocale = null;
      String displayName_en = null;
      String collName = null;

      Iterator iter = this.listObjects().iterator();
      while(iter.hasNext())
      {
         MxCollection collection = (MxCollection)iter.next();
         collName = collection.getNameString();

         // compare the passed-in aName with the English value in the
         // default collection name bundle and also with the one in the
         // current Locale
         displayName_curLocale = rb_curLocale.getDisplayName(collName);
         displayName_en = rb_en.getDisplayName(collName);

         DEBUG.fine("    <+++++>collection in my list objects=" + collName + " dispname=" + displayName_en);

         // The first match in listObjects() order wins; the match is returned as a clone.
         if(aName.equals(collName) || aName.equals(displayName_curLocale) || aName.equals(displayName_en))
         {
            retCollection = (MxCollection)collection.clone();
            break;
         }
      }

      if(null == retCollection)
      {
            MxUndefinedCollectionException e = new MxUndefinedCollectionException(aName);
            DEBUG.exit(METHOD_NAME);
            throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return retCollection;
   }

   /**
    * Returns the complete collection for the specified ID.
    *
    * @param  collectionId ID of the collection to retrieve from the collecionManager
    *
    * @return the complete collection with the specified ID
    * @exception MxUndefinedCollectionException
    *                if the collection for the specified ID does not exist
    */
   public MxCollection getCollection(MxObjectID collectionId)
          throws MxUndefinedCollectionException
   {
      final String METHOD_NAME = "getCollection(collectionId)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionId != null);

      MxCollection collection = null;
      DEBUG.finer("Returning collection: " + collectionId.logString());

      try
      {
          collection = (MxCollection)readObject(collectionId);

      }
      catch(MxUndefinedObjectException e)
      {
          MxUndefinedCollectionException e1 = new MxUndefinedCollectionException(collectionId.toString());
          DEBUG.exit(METHOD_NAME);
          throw e1;
      }

      if(collection == null)
      {
         MxUndefinedCollectionException e = new MxUndefinedCollectionException(collectionId.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return collection;
   }

   /**
    * Updates the specified collection with a new name.  Note that the complete
    * collection is not passed in because this let's other users work with
    * only certain aspects of the collection.
    *
    * @param collectionId the collection ID that we will change
    * @param collectionName the name to which the collection will be changed
    *
    * @exception MxUndefinedCollectionException
    *                 if the collection for the specified ID does not exist
    * @exception MxCollectionPersistenceException
    *                 if an error is encountered when accessing DB
    * @exception MxDuplicateObjectException
    *                 if a collection with the new name already exists
    * @exception MxUndefinedObjectException
    *                 if the object cannot be found in the ObjectManager
    * @exception MxInvalidOperationException
    *                 if the operation is invalid
    * @exception MxInvalidObjectException
    *                 if the modified collection is invalid
    */
   public void setCollectionName(MxObjectID collectionId, String collectionName)
          throws MxUndefinedCollectionException, MxCollectionPersistenceException,
                 MxDuplicateObjectException, MxUndefinedObjectException,
                 MxInvalidOperationException, MxInvalidObjectException
   {
      final String METHOD_NAME = "setCollectionName(collectionId, collectionName)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionId != null);

      MxCollection collection = null;
      try
      {
          // Any existing collection with this name is rejected, including the collection being
          // renamed.
          collection = (MxCollection)readObject(new MxObjectName(collectionName));

          // the collection name must be unique
          if(collection != null)
          {
                MxDuplicateCollectionException e = new MxDuplicateCollectionException(collectionName);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
          }

         collection = getCollection(collectionId);

         MxCollection clonedCollection = (MxCollection)collection.clone();

         String name = clonedCollection.getName();

         if(collection != null)
         {
            clonedCollection.setName(collectionName);
            this.modify(clonedCollection);
            this.alertCayenneOfCollectionChange(clonedCollection, "renameCollection", collectionName, null);
         }
      }
      catch(MxUndefinedObjectException e)
      {
            // An undefined object is only logged, so the method returns normally without renaming.
            DEBUG.exception(e);
      }
      catch(MxInvalidCollectionException e)
      {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
      }
      catch(MxInvalidObjectException e)
      {
            MxInvalidCollectionException e1 = new MxInvalidCollectionException(collection.getName());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the specified collection member.
    *
    * @param  collectionId ID of the collection to retrieve from the collecionManager
    * @param  memberId     ID of the collection's member
    *
    * @return the collection member with the specified ID
    * @exception MxUndefinedCollectionException
    *                if the collection for the specified ID does not exist
    * @exception MxUndefinedCollectionMemberException
    *                if the specified collection member does not exist in the collection
    */
   public MxCollectionMember getCollectionMember(MxObjectID collectionId, MxObjectID memberId)
          throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException
   {
      final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionId != null);
      assert(memberId != null);

      MxCollection collection = null;
      MxCollectionMember collectionMember = null;

      try
      {
            collection = (MxCollection)readObject(collectionId);

            if(collection != null)
                collectionMember = collection.getCollectionMember(memberId);
      }

      catch(MxUndefinedObjectException e)
      {
            MxUndefinedCollectionException e1 = new MxUndefinedCollectionException(collectionId.logString());
            DEBUG.exit(METHOD_NAME);
            throw e1;
      }

      if(collection == null)
      {
         MxUndefinedCollectionException e = new MxUndefinedCollectionException(collectionId.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      if(collectionMember == null)
      {
         MxUndefinedCollectionMemberException e = new MxUndefinedCollectionMemberException(
                                            collectionId.logString(), memberId.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      String memObjName = collectionMember.getMemberObjectName();

      // A stored name equal to the ID string, or empty, counts as not yet resolved and is looked
      // up from the object.
      if(memObjName.equals(collectionMember.getMemberObjectID().toString()) ||
         memObjName.equals(""))
      {
          String name = getMemberObjectName(collectionMember);
          collectionMember.setMemberObjectName(name);
      }
      DEBUG.exit(METHOD_NAME);

      return collectionMember;
   }

   /**
    * Returns the collection member list for the specified collection ID.
    *
    * @param   collectionId the ID of the collection to retrieve from the collectionManager
    * @param   user: user to verify
    * @param   authNodes:  nodes the user is authorized to see
    *
    * @return  the List of collection member objects under this collection
    * @exception MxUndefinedCollectionException
    *                 if the collection for the specified ID does not exist
    * @exception MxUndefinedCollectionMemberException
    *                if the specified collection member does not exist in the collection
    */
   public List getCollectionMemberList(MxObjectID collectionId, MxUser user, List authNodes)
          throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException
   {
      final String METHOD_NAME = "getCollectionMemberList(MxObjectID, MxUser, List)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionId != null);

      MxCollection collection = null;
      MxCollectionMember[] orderedMembers = null;
      List memberList = new ArrayList();

      try
      {
          collection = (MxCollection)readObject(collectionId);

          if(collection != null)
             orderedMembers = collection.getMembers();
      }
      catch(MxUndefinedObjectException e)
      {
          MxUndefinedCollectionException e1 = new MxUndefinedCollectionException(collectionId.logString());
          DEBUG.exception(e1);
          DEBUG.exit(METHOD_NAME);
          throw e1;
      }

      for(int i=0; i< orderedMembers.length; i++)
      {
          MxCollectionMember member = orderedMembers[i];

          // when the member is a node and a non-null user is passed in,
          // we check for authorization for this node to the user
          if(member.getObjectType().equals(MEMBER_NODE_OBJECT_TYPE) && (null != user))
          {
              MxNode tmpNode = (MxNode)this.getMemberObject(member.getMemberObjectID());
              if(! this.isUserAuthOnNode(tmpNode.getName(), authNodes))
              {
                DEBUG.fine(" <<<=====>>> node=" + tmpNode.getNameString() + " is not authorized for user=" + user.getNameString());
                // this node should never appear in the list
                continue;
              }
          }

          String memObjName = member.getMemberObjectName();

          if(memObjName.equals(member.getMemberObjectID().toString()) ||
             memObjName.equals(""))
          {
              String name = getMemberObjectName(member);
              member.setMemberObjectName(name);
          }
          memberList.add(member);
      }
      DEBUG.exit(METHOD_NAME);

      return memberList;
   }

   /**
    * Returns the list of objects of the member list for the specified collection ID.
    * The user in which the collection operation is run is passed in in order to
    * enforce node authorization.
    *
    * @param collectionId the ID of the collection to retrieve from the collectionManager
    * @param user:  user whose node authorization needs to be determined
    * @param authNodes:  the authorized nodes passed in to make the check
    *
    * @return  the List of member objects under this collection
    * @exception MxUndefinedCollectionException
    *                 if the collection for the specified ID does not exist
    * @exception MxUndefinedCollectionMemberException
    *                if the specified collection member does not exist in the collection
    */
   public List getMemberObjectList(MxObjectID collectionId, MxUser user, List authNodes)
          throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException
   {
      final String METHOD_NAME = "getMemberObjectList(MxObjectID, MxUser, List)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionId != null);

      MxCollection collection = null;
      MxCollectionMember[] orderedMembers = null;
      List memObjList = new ArrayList();

      try
      {
          collection = (MxCollection)readObject(collectionId);

          if(collection != null)
             orderedMembers = collection.getMembers();
      }
      catch(MxUndefinedObjectException e)
      {
          MxUndefinedCollectionException e1 = new MxUndefinedCollectionException(collectionId.logString());
          DEBUG.exception(e1);
          DEBUG.exit(METHOD_NAME);
          throw e1;
      }

      for(int i=0; i< orderedMembers.length; i++)
      {
          MxCollectionMember member = orderedMembers[i];
          MxObject memObj = this.getMemberObject(member.getMemberObjectID());

          // when the member is a node and a non-null user is passed in,
          // we check for authorization for this node to the user
          if(member.getObjectType().equals(MEMBER_NODE_OBJECT_TYPE) && (null != user))
          {
              MxNode tmpNode = (MxNode)memObj;
              if(! this.isUserAuthOnNode(tmpNode.getName(), authNodes))
              {
                DEBUG.fine(" <<<=====>>> node=" + tmpNode.getNameString() + " is not authorized for user=" + user.getNameString());
                // this node should never appear in the list
                continue;
              }
          }

          String memObjName = member.getMemberObjectName();

          if(memObjName.equals(member.getMemberObjectID().toString()) ||
             memObjName.equals(""))
          {
              String name = getMemberObjectName(member);
              member.setMemberObjectName(name);
          }

          memObjList.add(memObj);
      }
      DEBUG.exit(METHOD_NAME);

      return(memObjList);
   }

   /**
    * Returns a List of all collections in this manager except the built-in
    * root, sysAndEvLists, sysLists, evLists and private lists collections.
    *
    * @return  the List of collection objects
    */
   public List getCollections()
   {
      List retList = null;
      final String METHOD_NAME = "getCollections()";
      DEBUG.enter(METHOD_NAME);
      DEBUG.fine("======>Returning list of all collections");

      List collIDs = super.listObjectIDs();
      int collIDsSize = collIDs.size();

      String collName = null;
      List collObjects = new ArrayList(collIDsSize);
      // Each ID is read separately. A failure is logged and that collection is skipped, so the
      // list can be shorter than the number of IDs.
      for(int i=0; i<collIDsSize; i++)
      {
          try
          {
              MxCollection aColl = this.readFromCache((MxObjectID)collIDs.get(i));
              collName = aColl.getName();

              // exclude the root collection, the evLists type collections and
              // the sysLists type collections
              if(collName.equals(ROOT_COLLECTION) ||
                 collName.equals(SYSANDEVLISTS_COLLECTION) ||
                 collName.equals(SYSLISTS_COLLECTION) ||
                 collName.equals(EVLISTS_COLLECTION) || 
                 collName.equals(SYSLISTS_PRIVATE_COLLECTION) || 
                 collName.equals(EVLISTS_PRIVATE_COLLECTION))
                 continue;

              DEBUG.fine("    --> collection=" + aColl.getName() + " is returned");
              collObjects.add(aColl);
          }
          catch(MxException e)
          {
              DEBUG.exception(e);
          }
      }

      DEBUG.exit(METHOD_NAME);
      return collObjects;
   }

   /**
    * Returns a List of all collections in this manager that have the same value for a specified attribute name. 
    *
    * @param attrName  the name of the attribute
    * @param attrValue the value of the attribute 
    *
    * @return the list of the collections that have the same attribute value
    */
   public List getCollectionsByAttribute(String attrName, String attrValue)
   {
      List retList = null;
      final String METHOD_NAME = "getCollectionsByAttribute(String, String)";
      DEBUG.enter(METHOD_NAME);
      DEBUG.fine("======>Returning list of all collections with attribute name="
                    + attrName + " value=" + attrValue);

      List collIDs = super.listObjectIDs();
      int collIDsSize = collIDs.size();

      List collObjects = new ArrayList(collIDsSize);

      String tmpAttrValue = null;
      for(int i=0; i<collIDsSize; i++)
      {
          try
          {
              MxCollection aColl = this.readFromCache((MxObjectID)collIDs.get(i));
              tmpAttrValue = aColl.getAttribute(attrName);

              // A missing attribute never matches, even when attrValue is null.
              if(tmpAttrValue != null)
              {
                  if(tmpAttrValue.equals(attrValue))
                  {
                       DEBUG.fine("    --> collection=" + aColl.getName() +
                                  " with attribute name=" + attrName +
                                  " attr value=" + attrValue +
                                  " is returned");
                       collObjects.add(aColl);
                  }
            }
          }
          catch(MxException e)
          {
              DEBUG.exception(e);
          }
      }

      DEBUG.exit(METHOD_NAME);
      return collObjects;
   }

   /**
    * Returns a processor, enumerated from the sysAndEvLists collection,
    * that has collected the parents of the specified object.
    *
    * @param  objectId The ID of a collection
    * @param  user User to verify the read operation is valid.
    *
    * @return  the enumerated parents processor
    */
   private MxCollectionGetParentsProcessor getCollectionParentsProcessor(MxObjectID objectId, MxUser user)
   {
      final String METHOD_NAME = "getCollectionParentsProcessor(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      // do some basic validation check
      assert(objectId != null);
      assert(user != null);

      MxCollection sysEvColl = null;

      DEBUG.log(" ===> getCollectionParentsProcessor");

      MxCollectionGetParentsProcessor parentsProcessor = new MxCollectionGetParentsProcessor(objectId, user);

      try
      {
            // A lookup failure is ignored here, but the enumeration below needs this collection.
            sysEvColl = this.getCollection(SYSANDEVLISTS_COLLECTION, Locale.getDefault());
      }
      catch(MxException e)
      {
      }

      // the enumeration starts at the sysAndEvLists collection
      MxCollectionCoreEnumerator collEnumerator = new MxCollectionCoreEnumerator(user, sysEvColl.getObjectID(), false);
      collEnumerator.enumerate(parentsProcessor);

      return parentsProcessor;
   }

   /**
    * Identifies if the passed-in objID is used by any user in the system
    * status panel or the home page preferences.
    *
    * @param  objID: the objectID whose usage is retrieved from user entries
    * @return  true if this object is used somewhere in the user preferences
    */
   public boolean foundInUserPreference(MxObjectID objID)
   {
       final String METHOD_NAME = "foundInUserPreference(MxObjectID)";
       DEBUG.enter(METHOD_NAME);

       // get a list of user from MxUserController
       boolean foundInSysStatus = false;
       boolean foundInHomePage = false;
       List userList = ourUserController.getUsers();
       int userListSize = userList.size();

       String tmpGroupLUIDStr = null;
       String tmpGroupGUIDStr = null;

       for(int i=0; i<userListSize; i++)
       {
             MxUser user = (MxUser)userList.get(i);
             DEBUG.fine(" ---> foundInUserPreference, cycle through user=" + user.getNameString());
             // The home page is checked only when the status panel has no match. The loop stops at
             // the first user with a match.
             foundInSysStatus = foundInStatusPanelForUser(objID, user);
             if(! foundInSysStatus)
                foundInHomePage = foundInHomePageForUser(objID, user);

             if(foundInSysStatus || foundInHomePage)
             {
                    break;
             }

       }

       if(!foundInSysStatus && !foundInHomePage)
       {
             DEBUG.fine("     ====> not in User Preference");
             return false;
       }
       else
       {
            DEBUG.fine("     ====> used in User Preference");
            return true;
       }
   }

   public boolean foundInHomePageForUser(MxObjectID groupID, MxUser aUser)
   {
             boolean foundIt = false;
             MxGUID groupGUID = groupID.getGUID();
             long theLuid = groupGUID.getLUID();

             String tmpGroupGUIDStr = null;
             tmpGroupGUIDStr = aUser.getUserPreference(HOME_PAGE_LIST_CLIENT_ATTR);
             if(null != tmpGroupGUIDStr)
             {
                   DEBUG.fine("   -----> foundInHomePageForUser, found attr="
                                  + HOME_PAGE_LIST_CLIENT_ATTR + " group GUID=" + tmpGroupGUIDStr);

                   // "-999" marks an empty home page list
                   if(!tmpGroupGUIDStr.equals("-999"))
                   {
                      DEBUG.fine("   -----> foundInUserPreference, found attr="
                                     + HOME_PAGE_LIST_CLIENT_ATTR + " group GUID=" + tmpGroupGUIDStr);
                      try
                      {
                          // The preference holds either a numeric key or a full GUID string. For
                          // example, "1234" matches a GUID whose key is 1234; text that is not a
                          // number is compared with the GUID string.
                          int qID = (Integer.parseInt(tmpGroupGUIDStr));
                          if(qID == groupGUID.getKey())
                          {
                              DEBUG.fine("   --->  found in Home page");
                              foundIt = true;
                          }
                      }
                      catch(NumberFormatException e1)
                      {
                          //fine, this could be a GUID object
                          if(groupGUID.toString().equals(tmpGroupGUIDStr))
                          {
                              DEBUG.fine("   --->  found in Home page");
                              foundIt = true;
                          }
                      }
                  }
             }
             return foundIt;
   }

   /**
    * Determines if the passed-in objID is used by any node group.
    *
    * @param  objID: object ID to be checked
    *
    * @return true if this object is used by a node group
    */
   public boolean foundInAuthorization(MxObjectID objID)
   {
           final String METHOD_NAME = "foundInBanner(MxObjectID)";
           DEBUG.enter(METHOD_NAME);

           boolean usedInNodeGroups = false;
           long theLuid = objID.getGUID().getLUID();

           List nodeGroups = null;
           try
           {
                 MxNodeGroupController nodeGrpController = MxNodeGroupController.getDefaultController();
                 // A new transaction is used for each check. A failure is logged and counts as not
                 // used.
                 nodeGroups = nodeGrpController.getNodeGroupsUsingCollectionLUID(new MxCoreTransaction(), theLuid);
                 if(nodeGroups.isEmpty())
                    usedInNodeGroups = false;
                 else
                    usedInNodeGroups = true;
           }
           catch(MxException e)
           {
                 DEBUG.error(" -- find an exception in canCollectionBeDeleted() checking nodegroup, should never get here e=" + e.getLocalizedMessage());
           }

           return usedInNodeGroups;
   }

   /**
    * Determines if the passed-in objectID is used by any report, either
    * directly or as a member of a tools collection used by a report.
    *
    * @param  objectID: object ID to be checked if it is being used by any report
    *
    * @return true if this object is used in any report
    */
   public boolean foundInReports(MxObjectID objectID)
   {
       final String METHOD_NAME = "foundInReports(MxObjectID)";
       DEBUG.enter(METHOD_NAME);

       assert(objectID != null);

       boolean isUsedInRpt = false;

       String tmpGroupGUIDStr = null;
       MxGUID tmpGroupGUID = null;
       long tmpGroupLuid = 0;

       MxCollection tmpCollection = null;
       MxObjectID tmpCollObjID = null;

       // get the ID of the object under testing
       String objToTestGUIDStr = objectID.getGUID().toString();

       try
       {
            MxReportController rptController = MxReportController.getDefaultController();
            List allRpts = rptController.getReportList(Locale.getDefault());

            Iterator iter = allRpts.iterator();
            // cycle through all reports until a report with the provided
            // objectID is found
            while(iter.hasNext() && !isUsedInRpt)
            {
                  MxReport rptObj = (MxReport)iter.next();

                  // the query name of the report holds the GUID of the group
                  tmpGroupGUIDStr = rptObj.getQueryName();
                  // A report's query name holds a GUID string of the group it uses.
                  tmpGroupGUID = new MxGUID(tmpGroupGUIDStr);

                  if(tmpGroupGUIDStr.equals(objToTestGUIDStr))
                  {
                              DEBUG.fine("  found group object=" + objectID.toString() + " in reports");
                              isUsedInRpt = true;
                              break;
                  }
                  else
                  {
                         // the objectID can be a member of a tools collection used by the report

                         // first we make sure that the group is a collection (class ID 541)
                         if(null != tmpGroupGUIDStr && MxGUID.isIdentifiableClass(tmpGroupGUID.getLUID(), MxIdentifiable.COLLECTION_CLASS_ID))
                         {
                                tmpCollObjID = new MxObjectID(tmpGroupGUID);

                                 // readFromCache throws an exception if the collection
                                 // is not found; such a report is skipped
                                 try
                                 {
                                     tmpCollection = this.readFromCache(tmpCollObjID);
                                 }
                                 catch(MxUndefinedCollectionException e)
                                 {
                                     DEBUG.exception(e);
                                     continue;
                                 }

                                 // tools collection
                                 if(tmpCollection.getType() == TYPE_TOOLS_COLLECTION)
                                 {
                                        MxCollectionMember[] memberList = tmpCollection.getMembers();
                                        for(int i=0; i<memberList.length; i++)
                                        {
                                            MxCollectionMember member = memberList[i];
                                            if(member.getMemberObjectID().equals(objectID))
                                            {
                                                DEBUG.fine("   find group obj=" + objectID.toString() + " in a tools collection");
                                                isUsedInRpt = true;
                                                break;
                                            }
                                       }
                                 }
                         }
                  }
            }//while

         }
         catch(Exception ex)
      	 {
           	// Any exception stops the scan and returns what was found so far, usually false.
           	DEBUG.exception(ex);
      	 }

         return isUsedInRpt;
   }

   /**
    * Determines if the passed-in groupID is used by the user in any alarm,
    * status1, or status2 column in the system status panel.
    *
    * @param  groupID: object ID to be checked
    * @param  aUser:   user whose preferences are checked
    * @return true if this object is used in the system status panel
    */
   public boolean foundInStatusPanelForUser(MxObjectID groupID, MxUser aUser)
   {
             boolean foundIt = false;
             // Status panel preferences hold the LUID as a decimal string, so the match is an
             // exact string comparison.
             long theLuid = groupID.getGUID().getLUID();
             String theLuidStr = Long.toString(theLuid);

             String tmpGroupLUIDStr = null;
             for(int j=0; j<SYS_STATUS_PANEL_CLIENT_ATTRS.length; j++)
             {
                   tmpGroupLUIDStr = aUser.getUserPreference(SYS_STATUS_PANEL_CLIENT_ATTRS[j]);
                   if(null != tmpGroupLUIDStr)
                   {
                           DEBUG.fine("   -----> foundInSystemStatusPanel, found attr="
                                  + SYS_STATUS_PANEL_CLIENT_ATTRS[j] + " group LUID=" + tmpGroupLUIDStr);
                           if(tmpGroupLUIDStr.equals(theLuidStr))
                           {
                              foundIt = true;
                              break;
                           }
                   }
             }//j inner loop
             return foundIt;
   }

   /**
    * Determines if the passed-in objectID is used by any scheduled task, either
    * directly or as a member of a tools collection used by a task.
    *
    * @param  objectID: object ID to be checked
    * @return true if this object is used by a scheduled task
    */
   public boolean foundInTasks(MxObjectID objectID)
   {
       final String METHOD_NAME = "foundInTasks(MxObjectID)";
       DEBUG.enter(METHOD_NAME);

       assert(objectID != null);

       boolean isUsedInTask = false;

       // getScheduledTaskList returns TaskObject with a group LUID, not a
       // GUID String object
       MxGUID tmpTaskGUID = null;
       long tmpTaskLuid = 0;

       MxCollection tmpCollection = null;
       MxObjectID tmpCollObjID = null;

       long objToTestLuid = objectID.getGUID().getLUID();

       try
       {
                   TaskController myTaskController = TaskController.getDefaultController();
                   List allTasks = myTaskController.getScheduledTaskList();

                   Iterator iter = allTasks.iterator();

                   // cycle through all tasks until a task with the provided
                   // objectID is found
                   while(iter.hasNext() && !isUsedInTask)
                   {
                         TaskObject taskObj = (TaskObject)iter.next();
                         tmpTaskLuid =  taskObj.getGroupLUID();
                         tmpTaskGUID = new MxGUID(tmpTaskLuid);

                         // Tasks hold a group LUID; 0 means no group, and a task with 0 is never
                         // expanded.
                         if(tmpTaskLuid ==  objToTestLuid)
                         {
                              DEBUG.fine("  found group object=" + objectID.toString() + " in tasks");
                              isUsedInTask = true;
                              break;
                         }

                         else
                         {
                                 // the group is a collection (class ID 541)
                                 if(tmpTaskLuid != 0 && MxGUID.isIdentifiableClass(tmpTaskLuid, MxIdentifiable.COLLECTION_CLASS_ID))
                                 {
                                        tmpCollObjID = new MxObjectID(tmpTaskGUID);
                                        try
                                        {
                                            tmpCollection = this.readFromCache(tmpCollObjID);
                                        }
                                        catch(MxUndefinedCollectionException e)
                                        {
                                            DEBUG.exception(e);
                                            continue;
                                        }

                                        // tools collection
                                        if(tmpCollection.getType() == TYPE_TOOLS_COLLECTION)
                                        {
                                                MxCollectionMember[] memberList = tmpCollection.getMembers();

                                                for(int i=0; i<memberList.length; i++)
                                                {
                                                    MxCollectionMember member = memberList[i];
                                                    if(member.getMemberObjectID().equals(objectID))
                                                    {
                                                        DEBUG.fine("   find group obj=" + objectID.toString() + " in a tools collection");
                                                        isUsedInTask = true;
                                                        break;
                                                    }
                                            }
                                         }
                                 }
                          }
                   }//while
       	}
       	catch(Exception ex)
       	{
           	DEBUG.exception(ex);
       	}

       return isUsedInTask;
   }

    /**
    * This method is used to determine if the group/node is used in the Shared group
    *
    * @param objectID            the object ID to test if it is used in Shared group
    * @param user              the user associated with the obj to be tested
    *
    * @return true if it is used in the Shared group
    */
   public boolean isInShared(MxObjectID objectID, MxUser user)
   {
      final String METHOD_NAME = "getUsedByUser(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert(objectID != null);
      assert(user != null);

      boolean inShared = false;
      String fullParentPath = null;

      String collectionName = null;

      // get the set of collection parents from the specified user (non-null)
      MxCollectionGetParentsProcessor processor = this.getCollectionParentsProcessor(objectID, user);

      Set tmpOccurrences = processor.getMyOccurrences();

      // Parents are examined in set iteration order. The first occurrence in a built-in shared or
      // private list decides the result.
      if(tmpOccurrences.size() > 0)
      {
            DEBUG.fine("   ----> in canMemberBeAdded(), number of parents= " +
                                tmpOccurrences.size());

          // start testing occurrences
            Iterator iter = tmpOccurrences.iterator();
            while(iter.hasNext())
            {
                  inShared = false;

                  MxCollectionMember tmpMember = (MxCollectionMember)iter.next();

                  collectionName = this.getMemberObjectName(tmpMember);

		          // An occurrence directly in a shared list returns true, and one in a private
		          // list returns false, without looking at later occurrences.
		          if(collectionName.equals(SYSLISTS_SHARED_COLLECTION) ||
                    collectionName.equals(EVLISTS_SHARED_COLLECTION))
                  {// the object is directly in a shared group
                       inShared = true;
                       return inShared;
                  }
		          else if(collectionName.equals(SYSLISTS_PRIVATE_COLLECTION) ||
                    collectionName.equals(EVLISTS_PRIVATE_COLLECTION))
                  {
                       // an occurrence in a private group ends the test
                       return false;
                  }
                  else
                  {
                      // it is not one of the built-in lists collections;
                      // check if a shared collection is one of its ancestors
                      fullParentPath = tmpMember.getFullParentPath();
                      if(null == fullParentPath)
                      {
                            DEBUG.error("   => in isInShared(), parent=" +
                                               getMemberObjectName(tmpMember) + " fullpath is null");
                            continue;
                      }
                      DEBUG.fine("   => in isInShared(), parent=" +
                                               getMemberObjectName(tmpMember) + " fullpath=" + fullParentPath);

                      inShared =
                             this.isCollectionAlreadyAncestor(fullParentPath, SYSLISTS_SHARED_COLLECTION);
                      if(inShared)
                          return true;

                      if(!inShared)
                      {
                            inShared =
                               this.isCollectionAlreadyAncestor(fullParentPath, EVLISTS_SHARED_COLLECTION);

                            if(inShared)
                                 return true;
                      }
                  }
              }
        } // end when the size of occurrences > 0
        return inShared;
   }

   public Set getCollectionsForObject(MxObjectID objectId)
   {
      final String METHOD_NAME = "getCollectionsForObject(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert(objectId != null);

      DEBUG.log("Returning list of all collections that specified ID is part of");

      MxCollection collection;
      MxCollectionMember member;

      // A TreeSet requires the collections to be mutually comparable and drops ones that compare
      // as equal.
      TreeSet collectionSet = new TreeSet();
      Iterator iter = this.listObjects().iterator();

      while(iter.hasNext())
      {
         collection = (MxCollection)iter.next();
         Collection collectionMembers = collection.getMemberObjectList();

         Iterator memberIterator = collectionMembers.iterator();

         while(memberIterator.hasNext())
         {
            member = (MxCollectionMember)memberIterator.next();
            if(member.getMemberObjectID().equals(objectId))
            {
               collectionSet.add(collection);
               break;
            }
         }
      }

      DEBUG.exit(METHOD_NAME);
      return collectionSet;
   }

   /**
    * This method is used to check if the collection can be deleted.
    * It checks for several things:
    * (1) if the collection has its cannot-delete flag set
    * (2) if the collection is empty
    * (3) if the collection has only one parent
    * (4) if the collection is not used by other objects, ie: Report, Tasks,
    *     Node Group, user preferences
    * Tools collections can always be deleted.
    *
    * @param  collObjID      collection name to be deleted
    * @param  sessionUser: user in which the authorization
    *              operation is based on
    *
    * @return  true if the collection can be deleted; otherwise an exception is thrown
    */
   public boolean canCollectionBeDeleted(MxObjectID collObjID, MxUser sessionUser)
         throws MxUndefinedCollectionException, MxCollectionMemberDeleteException,
             MxInvalidCollectionOperationException
   {
        assert(collObjID != null);
        assert(sessionUser != null);

        boolean ret = true;
        MxCollection collectionObj = null;

        boolean usedInRpts = false;
        boolean usedInTasks = false;
        boolean usedInNodeGroups = false;
        boolean usedInBanner = false;

        try
        {
            collectionObj = this.readFromCache(collObjID);

            // 1. check if the collection has the cannot-delete flag set
            if((collectionObj.getEditFlags() & COLLECTION_EDIT_FLAG_CANNOT_DELETE) == COLLECTION_EDIT_FLAG_CANNOT_DELETE)
            {
                  DEBUG.fine("   <===>cannot delete collection=" + collectionObj.getName() +
                                "; cannot delete flag sets");
                  MxInvalidCollectionOperationException e = new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_DELETION_OPERATION);
                  throw e;
            }

            // tools collection
            if(collectionObj.getType() == TYPE_TOOLS_COLLECTION)
            {
                  DEBUG.fine("   <===>deleting a tools collection=" + collectionObj.getName() +
                                " returns true");
                  return true;
            }
        }
        catch(MxUndefinedCollectionException e)
        {
            throw e;
        }

        // 2. check if the collection is not empty
        MxCollectionMember[] collMembers = collectionObj.getMembers();
        // Only an empty collection can be deleted; code 0 means not empty.
        if (collMembers.length > 0)
        {
             // collection is not empty
             DEBUG.fine("   -??--> collection is not empty, exception thrown");
             MxCollectionMemberDeleteException memdelexception =
                 new MxCollectionMemberDeleteException(MxCollectionMemberDeleteException.COLLECTION_DELETE_MEMBER_MESSAGE);
             throw memdelexception;
        }

        // 3. find if the collection to be removed has only one parent
        // or none
        Set parentCollMembers = getParents(collectionObj.getObjectID(), sessionUser);

        if(null != parentCollMembers && parentCollMembers.size() > 1)
        {
            DEBUG.fine("   -??--> collection has more than one parents, exception thrown");
            MxCollectionMemberDeleteException memdelexception =
               new MxCollectionMemberDeleteException(MxCollectionMemberDeleteException.MEMBER_MORE_THAN_ONE_PARENTS_ERROR);
            throw memdelexception;
        }

        // 4. check if the collection is used by other objects
        usedInTasks = this.foundInTasks(collObjID);
        if(!usedInTasks)
        {
            usedInBanner = this.foundInUserPreference(collObjID);
            if(!usedInBanner)
            {
                usedInNodeGroups = this.foundInAuthorization(collObjID);
                if(!usedInNodeGroups)
                {
                      usedInRpts = this.foundInReports(collObjID);
                }
            }
        }

        if(!usedInTasks && !usedInRpts && !usedInNodeGroups && !usedInBanner)
        {
             ret = true;
        }
        else
        {
             DEBUG.fine("   -??--> collection is used by other obejct, exception thrown");
             MxInvalidCollectionOperationException delexception =
              new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_DELETION_USED_IN_OTHER_OBJ);
             throw delexception;
        }

        return ret;
   }

   /**
    * Method is used to test if it is okay to remove a member in a collection
    *
    * @param   parentCollID       parent collection ID to be tested for the member
    * @param   memberObj:        the member object to be removed from the collection
    * @param   user:              the user in which the execution is run on
    *
    * @return true is it is okay to remove this member
    *
    */
   public boolean canMemberBeRemoved(MxObjectID parentCollID, MxObject memberObj, MxUser user)
                 throws MxUndefinedCollectionException,
                        MxUndefinedCollectionMemberException,
                        MxCollectionMemberDeleteException
   {
        assert(parentCollID != null);
        assert(memberObj != null);
        assert(user != null);

        boolean ret = true;
        MxCollection parentColl = null;
        MxObjectID memberObjID = memberObj.getObjectID();

        try
        {
            parentColl = this.readFromCache(parentCollID);
            // 1. check if the this collection is a tools collection
            if(parentColl.getType() == TYPE_TOOLS_COLLECTION)
            {
                  DEBUG.fine("   <===>removing memebers from tools collection=" + parentColl.getName() +
                                " returns true");
                  return true;
            }
        }

        catch(MxUndefinedCollectionException e)
        {
            throw e;
        }

        //2. check if the member is actually in the parent
        if(null == parentColl.getCollectionMember(memberObjID))
        {
                // member doesnot exist in the parent
                DEBUG.fine("   -??--> member doesnot exist in the parent, exception thrown");
                MxUndefinedCollectionMemberException nomemexception =
                   new MxUndefinedCollectionMemberException(parentColl.getName(), memberObj.getNameString());

                throw nomemexception;
        }

        // 3. if the member to be removed is a node, go directly to return true
        if(memberObj instanceof MxNode)
            return true;


        // 4. the member must not be left without a parent after removal
        Set parents = getParents(memberObj.getObjectID(), user);

        // Exactly one parent blocks removal with code 1. An object with no parents found passes.
        if(parents.size() == 1)
        {// the member has only one parent
              MxCollectionMemberDeleteException e =
                     new MxCollectionMemberDeleteException(MxCollectionMemberDeleteException.MEMBER_ONLY_ONE_PARENT_ERROR);
              throw e;
        }

        return ret;
   }

   /**
    * Method is used to test if it is okay to add a member in a collection
    *
    * @param   parentCollID       parent collection ID to be tested for the member
    * @param   memberObj:        the member object to be added to parentCollection
    * @param   user:              the user in which the execution is run on
    *
    * @return true is it is okay to add this member
    *
    */
   public boolean canMemberBeAdded(MxObjectID parentCollID, MxObject memberObj,
         MxUser user)
                 throws MxUndefinedCollectionException,
                         MxCollectionTreeLoopException, MxCollectionMemberAddException
   {
        assert(parentCollID != null);
        assert(memberObj != null);
        assert(user != null);

        boolean ret = true;
        MxCollection parentColl = null;
        MxObjectID memberObjID = memberObj.getObjectID();

        String fullParentPath = null;

        try
        {
            parentColl = this.readFromCache(parentCollID);
            // 1. check if the this collection is a tools collection
            if(parentColl.getType() == TYPE_TOOLS_COLLECTION)
            {
                  DEBUG.fine("   <===>adding memebers to tools collection=" + parentColl.getName() +
                                " returns true");
                  return true;
            }
        }

        catch(MxUndefinedCollectionException e)
        {
            throw e;
        }

        //2. check if the member is already in the parent
        if(null != parentColl.getCollectionMember(memberObjID))
        {
                // member already exists in the parent
                DEBUG.fine("   -??--> collection is already the member in the parent, exception thrown");
                MxCollectionMemberAddException memaddexception =
                   new MxCollectionMemberAddException(MxCollectionMemberAddException.DUPLICATE_COLLECTION_MEMBER_ERROR);
                throw memaddexception;
        }

        // 3. if the member to be added is a node or a query, go directly to return true
        if((memberObj instanceof MxNode) || (memberObj instanceof Query))
            return true;

        // 4. do some checking and validation on the collection object
        MxCollection tmpCollection = (MxCollection)memberObj;
        // Code 1 means the collection has the same name as its intended parent.
        if(parentColl.getName().equals(tmpCollection.getName()))
        {
            DEBUG.error("   --??-->collection name is the same as the parent collection name, throw exception");
            MxCollectionMemberAddException memaddexception =
                   new MxCollectionMemberAddException(MxCollectionMemberAddException.COLLECTION_ADD_LOOPING_ERROR);
            throw memaddexception;
        }

        // The root has no ancestors, so adding under it cannot create a loop.
        if(parentColl.getName().equals(ROOT_COLLECTION))
            return true;

        // 5. drill down all parent collections; if the member collection name
        // is found in one of the ancestors we throw an exception
        DEBUG.fine("<======> checking for collection="
                      + tmpCollection.getName() + " is in the parent collection=" +
                           parentColl.getName());

        // The ancestors of the parent are compared by name. For example, with the path "Root/A/B",
        // adding A under B throws a tree loop exception.
        MxCollectionGetParentsProcessor processor = this.getCollectionParentsProcessor(parentCollID, user);

        Set tmpOccurrences = processor.getMyOccurrences();

        if(tmpOccurrences.size() > 0)
        {
            DEBUG.fine("   ----> in canMemberBeAdded(), number of parents= " +
                                tmpOccurrences.size());

            // start testing occurrences
            Iterator iter = tmpOccurrences.iterator();
            while(iter.hasNext())
            {
                  MxCollectionMember tmpParentMember = (MxCollectionMember)iter.next();
                  fullParentPath = tmpParentMember.getFullParentPath();
                  // Code 2 means a parent path was never filled in by the tree build.
                  if(null == fullParentPath)
                  {
                      DEBUG.error("      fullparentpath is null for parent collection=" +
                             parentColl.getName());
                      MxCollectionMemberAddException memaddexception = new MxCollectionMemberAddException(MxCollectionMemberAddException.COLLECTION_MEMBER_NO_FULLPATH_ERROR);
                      throw memaddexception;
                  }
                  else
                  {
                      DEBUG.fine("   => in canMemberBeAdded(), parent=" +
                                               getMemberObjectName(tmpParentMember) + " fullpath="
                                               + fullParentPath);
                  }

                  if(this.isCollectionAlreadyAncestor(fullParentPath,tmpCollection.getName()))
                  {
                      DEBUG.fine("     ---->>>collection name is one of the ancesters name, exception thrown");
                      MxCollectionTreeLoopException memloopexception =
                          new MxCollectionTreeLoopException (tmpCollection.getName(), memberObj.getNameString());
                      throw memloopexception;
                  }
            }
        }// end when the size of occurrences > 0

        DEBUG.fine("   ----> it is okay to add member collection to the parent collection");
        return ret;
   }

   /**
    * Returns the query, collection or node object for the specified ID.
    *
    * @param  objID  ID of the member object
    *
    * @return the member object, or null if it cannot be retrieved
    */
   public MxObject getMemberObject(MxObjectID objID)
   {
      Query aQuery = null;
      MxCollection aCollection = null;
      MxNode aNode = null;
      MxObject anObj = null;

      // The class ID inside the LUID chooses the source: 21 is a query, 541 a collection, 3 a
      // node. Any other class, or any error, gives null.
      long theLuid = objID.getGUID().getLUID();
      MxCoreTransaction coreTran = new MxCoreTransaction();

      try
      {
         // the class ID in the LUID tells the kind of the object
         if(MxGUID.isIdentifiableClass(theLuid, MxIdentifiable.MXQUERY_CLASS_ID))
         {
               MxQueryController queryController = MxQueryController.getDefaultController();
               aQuery = queryController.getQuery(coreTran, objID);
               anObj = aQuery;
               DEBUG.fine(" MxCollectionManager:getMemberObject() returns a query object");
         }
         else if(MxGUID.isIdentifiableClass(theLuid, MxIdentifiable.COLLECTION_CLASS_ID))
         {
               aCollection = this.read(objID);
               anObj = aCollection;
               DEBUG.fine(" MxCollectionManager:getMemberObject() returns a collection object");
         }
         else if(MxGUID.isIdentifiableClass(theLuid, MxIdentifiable.NODE_CLASS_ID))
         {
               MxNodeController nodeController = MxNodeController.getDefaultController();
               aNode = nodeController.getNode(coreTran, objID, false);
               anObj = aNode;
               DEBUG.fine(" MxCollectionManager:getMemberObject() returns a node object");
         }
      }
      catch(Throwable e)
      {
            DEBUG.error(" MxCollectionManager:getMemberObject() gets an exception=" + e.getLocalizedMessage());
      }

      return anObj;
   }

   /**
    * Checks if the query can be deleted: it must not have more than one
    * parent and must not be used by tasks, reports, user preferences or
    * node groups.
    *
    * @param  queryObj     the query to be checked
    * @param  sessionUser  the user in which the execution is run on
    *
    * @exception MxCollectionMemberDeleteException
    *                 if the query has more than one parent
    * @exception MxInvalidCollectionOperationException
    *                 if the query is used by other objects
    */
   public void canQueryBeDeleted(Query queryObj, MxUser sessionUser)
         throws MxUndefinedCollectionException, MxCollectionMemberDeleteException,
                MxInvalidCollectionOperationException
   {
        assert(queryObj != null);
        assert(sessionUser != null);

        boolean usedInRpts = false;
        boolean usedInTasks = false;
        boolean usedInBanner = false;
        boolean usedInNodeGroups = false;

        MxObjectID queryObjID = queryObj.getObjectID();

        Set parentCollMembers = getParents(queryObj.getObjectID(), sessionUser);
        if(null != parentCollMembers && parentCollMembers.size() > 1)
        {
            DEBUG.fine("   -??--> member has more than one parents, exception thrown");
            MxCollectionMemberDeleteException memdelexception =
               new MxCollectionMemberDeleteException(MxCollectionMemberDeleteException.MEMBER_MORE_THAN_ONE_PARENTS_ERROR);
            throw memdelexception;
        }

        // For hidden queries, the task and user preference checks are skipped. Reports are always
        // checked, and node groups only for queries that are not hidden.
        if(!queryObj.isHidden())
        {
            usedInTasks = this.foundInTasks(queryObjID);
        }

        if(!usedInTasks)
        {
            usedInRpts = this.foundInReports(queryObjID);
            if(!usedInRpts && !queryObj.isHidden())
            {
                usedInBanner = this.foundInUserPreference(queryObjID);
                if(!usedInBanner)
                {
                    usedInNodeGroups = this.foundInAuthorization(queryObjID);
                }
            }
        }

        if(!usedInTasks && !usedInRpts && !usedInBanner && !usedInNodeGroups)
        {
            return;
        }

        DEBUG.fine("   -??--> query is used by other object, exception thrown");
        MxInvalidCollectionOperationException delexception =
           new MxInvalidCollectionOperationException(MxInvalidCollectionOperationException.INVALID_DELETION_USED_IN_OTHER_OBJ);
        throw delexception;
   }

   /**
    * Returns all members found below the specified collection.
    *
    * @param  collObjID   the collection to expand
    * @param  user        the user in which the execution is run on
    * @param  doAuthFlag  whether node authorization is enforced
    *
    * @return the set of expanded members
    */
   public Set getExpandedMembers(MxObjectID collObjID, MxUser user, boolean doAuthFlag)
   {
      final String METHOD_NAME = "getExpandedMembers(String)";
      DEBUG.enter(METHOD_NAME);

      assert(collObjID != null);
      assert(user != null);

      HashSet allExpandedMembers = null;

      DEBUG.log(" ===> getExpandedMembers");

      MxGetExpandedMembersProcessor getExpProcessor = new MxGetExpandedMembersProcessor(user);
      MxCollectionCoreEnumerator collEnumerator = new MxCollectionCoreEnumerator(user, collObjID, doAuthFlag);
      collEnumerator.enumerate(getExpProcessor);

      // The cast relies on the processor returning a HashSet.
      allExpandedMembers = (HashSet)getExpProcessor.getExpandedMembers();

      return allExpandedMembers;
   }

   /**
    * Returns the display name of the object of the collection member.
    *
    * @param  memObj     the collection member
    * @param  theLocale  the locale of the display name
    *
    * @return the display name, or null for an unknown member type
    */
   public String getMemberObjectDisplayName(MxCollectionMember memObj, Locale theLocale)
   {
      String name = null;

      if(memObj.getObjectType().equals(MEMBER_NODE_OBJECT_TYPE))
      {
            MxNode node = (MxNode)this.getMemberObject(memObj.getMemberObjectID());
            name = node.getNameString();
      }
      else if(memObj.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
      {
            MxCollection collection = (MxCollection)this.getMemberObject(memObj.getMemberObjectID());
            name = collection.getDisplayName(theLocale);
      }
      else if(memObj.getObjectType().equals(MEMBER_QUERY_OBJECT_TYPE))
      {
            Query query = (Query)this.getMemberObject(memObj.getMemberObjectID());
            name = query.getDisplayName(theLocale);
      }

      return name;
   }

   /**
    * Returns the name of the object of the collection member.
    *
    * @param  memObj  the collection member
    *
    * @return the name of the member object
    */
   public String getMemberObjectName(MxCollectionMember memObj)
   {
      // The stored name is the fallback and is what gets returned for unknown member types.
      String name = memObj.getMemberObjectName();

      if(memObj.getObjectType().equals(MEMBER_NODE_OBJECT_TYPE))
      {
            MxNode node = (MxNode)this.getMemberObject(memObj.getMemberObjectID());
            name = node.getNameString();
      }
      else if(memObj.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
      {
            MxCollection collection = (MxCollection)this.getMemberObject(memObj.getMemberObjectID());
            name = collection.getName();
      }
      else if(memObj.getObjectType().equals(MEMBER_QUERY_OBJECT_TYPE))
      {
            Query query = (Query)this.getMemberObject(memObj.getMemberObjectID());
            name = query.getName();
      }

      return name;
   }

   /**
    * Returns the parents of the specified object.
    *
    * @param  groupObjID  the object whose parents are returned
    * @param  user        the user in which the execution is run on
    *
    * @return the set of parent collection members
    */
   public Set getParents(MxObjectID groupObjID, MxUser user)
   {
      final String METHOD_NAME = "getExpandedMembers(String)";
      DEBUG.enter(METHOD_NAME);

      assert(groupObjID != null);
      assert(user != null);

      HashSet allParents = null;

      MxCollectionGetParentsProcessor processor = this.getCollectionParentsProcessor(groupObjID, user);
      Set parentCollMembers = processor.getParents();

      // A fresh copy, so callers can change the result without affecting the processor.
      allParents = new HashSet();
      allParents.addAll(parentCollMembers);

      return allParents;
   }

   /**
    * Adds the member to a clone of the parent collection and stores the
    * modified collection.
    *
    * @param  parentColl        the parent collection
    * @param  collectionMember  the member to be added
    */
   private void addMemberToCollection(MxCollection parentColl, MxCollectionMember collectionMember)
          throws MxCollectionPersistenceException, MxDuplicateCollectionException,
                 MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
                 MxInvalidCollectionOperationException, MxInvalidCollectionException
   {
      final String METHOD_NAME = "addMemberToCollection(MxObjectID, MxCollectionMember)";
      DEBUG.enter(METHOD_NAME);

      assert(parentColl != null);
      assert(collectionMember != null);

      DEBUG.log("Adding member to collection: " + parentColl.getObjectID().logString());

      try
      {
         synchronized(myObjectCache)
         {
            // The parent is cloned so that a failing modify leaves the cached parent unchanged.
            MxCollection clonedCollection = (MxCollection)parentColl.clone();
            clonedCollection.addMemberObject(collectionMember);
            this.modify(clonedCollection);

            // The notification carries the parent as passed in, and the member's name.
            this.alertCayenneOfCollectionChange(parentColl, "addMember",
                       this.getMemberObjectName(collectionMember), null);
            this.buildCachedCollectionTree();
         }
      }
      catch(MxInvalidCollectionException e)
      {
         DEBUG.log("Operation attempted on invalid collection");
         MxInvalidCollectionException e1 = new MxInvalidCollectionException(parentColl.getObjectID().logString());
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }
      catch(MxInvalidCollectionOperationException e)
      {
         DEBUG.log("Collection not found in cache");
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxUndefinedCollectionException e)
      {
         DEBUG.log("Collection not found in cache");
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxUndefinedCollectionMemberException e)
      {
         DEBUG.log("Collection not found in cache");
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      catch(MxDuplicateObjectException e)
      {
         DEBUG.log("Collection not found in cache");
         DEBUG.exception(e);
         MxDuplicateCollectionException e1 = new MxDuplicateCollectionException(
                       collectionMember.getMemberObjectID().logString());
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * This method checks to see if this string was already used in the
    * tree as an occurence of collection in it's parent path.
    *
    * @param parentFullPath  the parent path, names separated by "/"
    * @param collName        the name of the collection being tested
    */
   private boolean isCollectionAlreadyAncestor(String parentFullPath, String collName)
   {
          boolean ret = false;
          // construct an array for ancesters name on the path
          String[] ancestersArray = parentFullPath.split("/");
          DEBUG.fine("   ->>> in isCollectionAlreadyAncestor, number of ancesterNames=" + ancestersArray.length);
          for (int i=0; i<ancestersArray.length; i++)
          {
               DEBUG.fine("   ->>> in isCollectionAlreadyAncestor, ancesterNames[" + i + "]=" + ancestersArray[i]);
               if(collName.equals(ancestersArray[i]))
               {
                       DEBUG.fine("    <<<---->>> collection name=" + collName + " is already ancestor");
                       return true;
               }
          }
          return ret;
   }


   /**
    * This method is used to test if the passed-in node is authorized for a
    * certain user with a set of node authorizations
    *
    * @param nodeName: the node name to be tested
    * @param authNodesForUser: the lits of authorized nodes for a certain user
    *
    * @return true if authorized
    */
   private boolean isUserAuthOnNode (MxNodeName nodeName, List authNodesForUser)
   {
          boolean isAuthorized = false;

          // Uses indexOf, so the match depends on MxNodeName.equals and takes linear time.
          if(authNodesForUser.indexOf(nodeName) >= 0)
             isAuthorized = true;

          return isAuthorized;
   }

   /**
    * Returns the complete collection.  This is a clone of the collection in the
    * manager.  This is a copy.
    *
    * @param  collectionID ID of the collection to retrieve from the collectionManager
    *
    * @return the complete collection with the specified ID
    * @exception MxUndefinedCollectionException
    *                if the collection for the specified ID does not exist
    */
   private MxCollection read(MxObjectID collectionID) throws MxUndefinedCollectionException
   {
      final String METHOD_NAME = "read(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert(collectionID != null);

      MxCollection collection;

      try
      {
         collection = readFromCache(collectionID);
      }
      catch(MxUndefinedCollectionException e)
      {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return collection;
   }

   /**
    * A helper method which will remove a member object from its parent and
    * modify the parent in one step.
    *
    *
    * @param    parentCollID:  ID of the parent collection which the collection will removed from
    * @param    memberObj:     the member object to be removed
    *
    * @exception MxCollectionPersistenceException
    *                 if an error is encountered when accessing DB
    * @exception MxUndefinedCollectionException
    *                 if the specified collection does not exist
    * @exception MxUndefinedCollectionMemberException
    *                 if the specified collection member does not exist in the collection
    * @exception MxCollectionMemberDeleteException
    *                 if the member cannot be removed
    * @exception MxDuplicateCollectionException
    *                 thrown from modify when there is a duplicate collection name
    * @exception MxInvalidCollectionException
    *                 if the collection failed on basic validation test
    * @exception MxInvalidCollectionOperationException
    *                 thrown when the modify operation is invalid
    */
   private void removeAndModify(MxObjectID parentCollID, MxObject memberObj)
          throws MxCollectionPersistenceException, MxUndefinedCollectionException,
                 MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException,
                 MxDuplicateCollectionException, MxInvalidCollectionOperationException,
                 MxInvalidCollectionException
   {
      final String METHOD_NAME = "removeAndModify(MxCollection)";
      DEBUG.enter(METHOD_NAME);
      assert(parentCollID != null);
      assert(memberObj != null);

      MxCollection parentCollCopy = null;
      String parentCollName = null;
      MxCollection memberCollection = null;

      MxCollectionMember collectionMember = null;


      // step 1: read the parent collection from cache
      parentCollCopy = this.readFromCache(parentCollID);

      // we clone the parent collection to be modified
      parentCollCopy = (MxCollection)parentCollCopy.clone();
      parentCollName = parentCollCopy.getName();

      collectionMember = parentCollCopy.getCollectionMember(memberObj.getObjectID());
      if(null == collectionMember)
      {
          // member doesnot exist in parent
          MxUndefinedCollectionMemberException e =
              new MxUndefinedCollectionMemberException(parentCollName,
                      memberObj.getNameString());
          throw e;
      }

      //step 2: modify the parent collection to remove the member from the collection
      try
      {
          synchronized(myObjectCache)
          {
             parentCollCopy.removeMemberObject(collectionMember);
             this.modify(parentCollCopy);
          }
      }
      catch(MxInvalidCollectionException e)
      {
         throw e;
      }
      catch(MxDuplicateCollectionException e)
      {
         throw e;
      }
   }

   /**
    * Method is used to check for some basic validation for a collection.
    * A null collection is skipped.
    *
    * @param collection    the collection to be checked for validation
    *
    * @exception MxInvalidCollectionException
    *                thrown when the collection fails validation
    */
   private void validateCollection(MxCollection collection)
                throws MxInvalidCollectionException
   {
         final String METHOD_NAME = "validateCollection(MxCollection)";
         DEBUG.enter(METHOD_NAME);

         // A null collection passes validation without any check.
         if(null == collection)
            return;

         try
         {
               collection.validate();
         }
         catch(MxInvalidCollectionException e)
         {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
         }

         DEBUG.exit(METHOD_NAME);
   }

   /**
   * This method is used to check on the type of the collection when added
   * to the specified parent collection type.  The following is the rule:
   *  (1) the tools collection only accepts tools collections (type 3)
   *  (2) a parent of type 1 only accepts collections of type 1
   *  (3) a parent of type 2 only accepts collections of type 2
   *
   * @param parentColl    parent collection to which the collection will be added as member
   * @param aColl         the collection whose type will be checked
   *
   * @exception MxInvalidCollectionException
   *                if the parent collection and aColl don't match in collection type
   */
  public static void validateCollectionType(MxCollection parentColl, MxCollection aColl)
         throws MxInvalidCollectionException
  {
    assert(parentColl != null);
    assert(aColl != null);

    int parentCollType = parentColl.getType();
    int collType = aColl.getType();

    // A tools parent is recognized by name, while types 1 and 2 are matched by type. Other parent
    // types, such as the root's -1, accept any collection type.
    if(parentColl.getName().equals(TOOLS_COLLECTION) && collType != TYPE_TOOLS_COLLECTION)
    {
        throw new MxInvalidCollectionException(aColl.getName());
    }

    if(parentCollType == TYPE_SYSTEM_COLLECTION &&
       collType != TYPE_SYSTEM_COLLECTION)
    {
        throw new MxInvalidCollectionException(aColl.getName());
    }
    if(parentCollType == TYPE_EVENT_COLLECTION &&
       collType != TYPE_EVENT_COLLECTION)
    {
        throw new MxInvalidCollectionException(aColl.getName());
    }
  }

    /**
    * Called by the ObjectManager add function which is called by the
    * public add function.
    *
    * @param   obj   the object to interrogate
    *
    * @exception MxDuplicateObjectException
    *                 if an object to be added already exists
    */
   protected void prepareForAdd(MxObject obj) throws MxDuplicateObjectException
   {
         final String METHOD_NAME = "MxCollectionManager:prepareForAdd(MxObject)";
         DEBUG.enter(METHOD_NAME);

         DEBUG.fine (" ---> in MxCollectionManager:prepareToAdd()");

         super.prepareForAdd(obj);
   }

    /**
     * Resolves the class that names the DEBUG subsystem; a missing class becomes a
     * NoClassDefFoundError, so loading MxCollectionManager itself fails.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



   /**
    * Rebuilds the cached tree of all the collections, starting at the
    * root collection.
    */
   private void buildCachedCollectionTree()
   {
       final String METHOD_NAME = "buildCachedCollectionTree()";
       DEBUG.enter(METHOD_NAME);

       MxCollection rootCollection = null;

       try
       {
             // A lookup failure is reported through panic, and the tree is then built around a
             // null root.
             rootCollection = (MxCollection)this.readObject(
                                        new MxGroupName(ROOT_COLLECTION));
       }
       catch(Exception e)
       {
             DEBUG.panic(e);
       }

       // Replaces the reference instead of clearing the old tree, so readers already holding the
       // old tree keep a consistent view.
       myCachedCollectionTree = new DefaultMutableTreeNode(rootCollection);
       this.addTreeNodeToCachedCollectionTree(myCachedCollectionTree, 0, null);

       DEBUG.exit(METHOD_NAME);
   }

   /**
    * This is a helper method, adds collection members and subcollections of each
    * collection to the cached collection tree.
    * This method makes use of the MxCollectionMember class which is the user object
    * of the treeNode.
    *
    * @param     treeNode DefaultMutableTreeNode for which this function
    *            will be called for itself and all of its children nodes
    *            recursively.
    * @param     level  relative level of treeNode from the root node
    * @param     fullParentPath  parent's full name path
    */
  private void addTreeNodeToCachedCollectionTree(DefaultMutableTreeNode treeNode,
          int level, StringBuffer fullParentPath)
  {
       String METHOD_NAME = "addTreeNodeToCachedCollectionTree()";
       DEBUG.enter(METHOD_NAME);
       MxCollection collection = null;

       MxObject obj = (MxObject)treeNode.getUserObject();

       // the root collection is different from the collection as the member
       // this special processing is used to get the rootCollection right
      if(obj instanceof MxCollection)
      {
          collection = (MxCollection)treeNode.getUserObject();
      }
      else
      {
           MxCollectionMember member = (MxCollectionMember)treeNode.getUserObject();
           if(member.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
           {
               MxObjectID objectId = member.getMemberObjectID();
               try
               {
                  collection = this.getCollection(objectId);
               }
               catch(MxUndefinedObjectException e)
               {
                     DEBUG.exception(e);
               }
           }
      }

      // The path grows one name per level, for example "Root", then "Root/A", then "Root/A/B".
      String collectionName = collection.getName();
      StringBuffer tmpFullPath = new StringBuffer();
      if(null == fullParentPath)
      {
             tmpFullPath.append(collectionName);
      }
      else
      {
            tmpFullPath.append(fullParentPath.toString());
            tmpFullPath.append("/");
            tmpFullPath.append(collectionName);
      }

      // The level is used only in log output.
      level++;

      // get the collection members from this collection
      MxCollectionMember[] memberList = collection.getMembers();

      for(int i=0; i<memberList.length; i++)
      {

          MxCollectionMember member = memberList[i];
          if(member.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
          {// member is a Collection

              MxObjectID objectId = member.getMemberObjectID();
              MxCollection childCollection = null;

              try
              {
                  childCollection = this.readFromCache(objectId);
              }
              catch(MxUndefinedCollectionException e)
              {
                    DEBUG.exception(e);
              }

              if(null != childCollection)
              {
                    String childCollName = childCollection.getName();

                    // subcollections of the tools collection are not added to the tree
                    if(collectionName.equals(TOOLS_COLLECTION))
                    {
                            continue;
                    }

                    // Path and names are written onto the cached member objects themselves, and
                    // later read by the parent lookups and loop checks.
                    member.setFullParentPath(tmpFullPath.toString());
                    member.setName(childCollName);
                    member.setMemberObjectName(childCollName);

                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(member);
                    treeNode.add(childNode);

                    DEBUG.fine("    in the cached tree: added one collection member = " + childCollName + ", level=" + level +
                                  ", fullpath=" + tmpFullPath.toString());
                    this.addTreeNodeToCachedCollectionTree(childNode, level, tmpFullPath);
              }
          }
          else if(member.getObjectType().equals(MEMBER_NODE_OBJECT_TYPE))
          {
              try
              {
                   MxNode device = ourNodeController.getNode(member.getMemberObjectID());
                   member.setName(device.getNameString());
                   member.setMemberObjectName(device.getNameString());
                   member.setFullParentPath(tmpFullPath.toString());

                   DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(member);
                   treeNode.add(childNode);
                   DEBUG.fine("    in the cached tree: added one node member= " + device.getNameString() +
                          ", level=" + level +
                          ", fullpath=" + tmpFullPath.toString());
              }
              catch(MxUndefinedNodeException e)
              {
                    DEBUG.exception(e);
              }
          }
          else if(member.getObjectType().equals(MEMBER_QUERY_OBJECT_TYPE))
          {
              try
              {
                   MxCoreTransaction coreTran = new MxCoreTransaction();
                   Query query = ourQueryController.getQuery(coreTran, member.getMemberObjectID());
                   member.setName(query.getName());
                   member.setMemberObjectName(query.getName());
                   member.setFullParentPath(tmpFullPath.toString());

                   DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(member);
                   treeNode.add(childNode);
                   DEBUG.fine("    in the cached tree: added one query member= " + query.getName() +
                          ", level=" + level +
                          ", fullpath=" + tmpFullPath.toString());
              }
              catch(UndefinedQueryException e)
              {
                    DEBUG.exception(e);
              }
              catch(MxInvalidTransactionException e)
              {
                    DEBUG.exception(e);
              }
          }
      }

      DEBUG.exit(METHOD_NAME);
  }


   /**
    * Copies the children of rootNode recursively below clonedRoot, cloning
    * each user object.  Nodes the user is not authorized on are left out.
    *
    * @param     rootNode   the tree node whose children are copied
    * @param     clonedRoot the tree node that receives the copies
    * @param     user       the user to verify, or null for no check
    * @param     authNodes  nodes the user is authorized to see
    *
    * @return    clonedRoot
    */
  private DefaultMutableTreeNode cloneTreeWithUserObject(DefaultMutableTreeNode rootNode,
               DefaultMutableTreeNode clonedRoot, MxUser user, List authNodes)
  {
      Enumeration rootChildren = rootNode.children();
      DefaultMutableTreeNode tmpTreeNode = null;
      while (rootChildren.hasMoreElements())
      {
           tmpTreeNode = (DefaultMutableTreeNode)rootChildren.nextElement();
           MxCollectionMember tmpUserObj = (MxCollectionMember)tmpTreeNode.getUserObject();

           if(tmpUserObj.getObjectType().equals(MEMBER_COLLECTION_OBJECT_TYPE))
           {
                 MxCollectionMember clonedUserObj = (MxCollectionMember)tmpUserObj.clone();
                 DefaultMutableTreeNode clonedTreeNode = new DefaultMutableTreeNode(clonedUserObj);
                 clonedRoot.add(clonedTreeNode);

                 DEBUG.fine(" in cloneTreeWithUserObject, member collection=" +
                                this.getMemberObjectName(clonedUserObj) + " fullparentpath=" +
                                clonedUserObj.getFullParentPath());

                 cloneTreeWithUserObject(tmpTreeNode, clonedTreeNode, user, authNodes);
           }
           else if(tmpUserObj.getObjectType().equals(MEMBER_QUERY_OBJECT_TYPE))
           {
                 MxCollectionMember clonedUserObj = (MxCollectionMember)tmpUserObj.clone();
                 DefaultMutableTreeNode clonedTreeNode = new DefaultMutableTreeNode(clonedUserObj);
                 clonedRoot.add(clonedTreeNode);

                 DEBUG.fine(" in cloneTreeWithUserObject, member query=" +
                                this.getMemberObjectName(clonedUserObj) + " fullparentpath=" +
                                clonedUserObj.getFullParentPath());
           }
           else
           {
                 // check for the authorization of this node for the user
                 if(null != user)
                 {
                     MxNode tmpNode = (MxNode)this.getMemberObject(tmpUserObj.getMemberObjectID());
                     if(! this.isUserAuthOnNode(tmpNode.getName(), authNodes))
                     {
                        DEBUG.fine(" <<<=====>>> node=" + tmpNode.getNameString() + " is not authorized for user=" + user.getNameString());
                        // this node should never appear in the list
                        continue;
                     }
                 }


                 MxCollectionMember clonedUserObj = (MxCollectionMember)tmpUserObj.clone();
                 DefaultMutableTreeNode clonedTreeNode = new DefaultMutableTreeNode(clonedUserObj);
                 clonedRoot.add(clonedTreeNode);

                 DEBUG.fine(" in cloneTreeWithUserObject, member node=" +
                                this.getMemberObjectName(clonedUserObj) + " fullparentpath=" +
                                clonedUserObj.getFullParentPath());
           }
      }

      return clonedRoot;
  }

   /**
    * This is a helper method which returns the device name for a node member:
    * (1) if nameOrGUID is not a GUID string, it is returned unchanged
    * (2) if it is the GUID of a node, the device name of the node is returned
    *
    * @param     nameOrGUID    a member name or a GUID string
    *
    * @return   device name for the node member.
    */
  private String getNodeName (String nameOrGUID)
  {
    String nodeName = null;
    // Input that is not a GUID is returned unchanged. A GUID of any class other than a node gives
    // null.
    if(!MxGUID.isValidFormat(nameOrGUID))
    {
         // if the input string is not a GUID, just return the passed-in string back
         DEBUG.fine(" In getNodeName(), return the passed-in name string back");
         return nameOrGUID;
    }

    MxGUID nodeGUID = new MxGUID(nameOrGUID);

    // the GUID must belong to a node (class ID 3)
    if(MxGUID.isIdentifiableClass(nodeGUID.getLUID(), MxIdentifiable.NODE_CLASS_ID))
    {
          MxNode theNode = null;

          try
          {
              theNode = ourNodeController.getNode(new MxObjectID(nodeGUID));
          }
          catch(MxException e)
          {
                // for a non-existing node we just return nameOrGUID
                DEBUG.panic(" node=" + nameOrGUID + " is deleted from db ");
                return nameOrGUID;
          }
          // okay, we got the node
          nodeName = theNode.getDeviceName(); // get the hostname back from the mx node
          DEBUG.fine(" In getNodeName(), node name=" + nodeName + " returned");
    } // end node
    return nodeName;
  }

   /**
    * Initializes the collection manager and creates or updates the root collection.
    */
   private void initialize()
   {
       // m_isInitialized is set to TRUE only at the end, after every step has succeeded.
       synchronized(m_isInitialized)
       {
           // We must initialize the MxObjectManager.
           try
           {
              // The inherited object manager must be set up before any listObjects or readObject
              // call.
              super.initialize(new MxCollection(), 1);
              ourUserController = MxUserController.getDefaultController();

              // With an empty store, a root is created with edit flags 15 (including
              // cannot-delete) and type -1, owned by the default admin user.
              if(this.listObjects() == null || this.listObjects().size() == 0)
              {
                   try
                   {
                         DEBUG.fine("  <<->>In initialize(), adding the internal nimbus collection");
                         String userName = new MxUserName("mxadmin").toString();
                         MxObjectID userObjectId = new MxObjectID(new MxUserName(userName));
                         MxUser user = ourUserController.getUser(userObjectId);
                         myRootCollection = new MxCollection(new MxGroupName(ROOT_COLLECTION),
                                   COLLECTION_NO_DRILLDOWN, false,
                                   15,
                                   MxCollection.TYPE_INTERNAL_COLLECTION);
                         myRootCollection.setCreatedBy(user.getName().toString());
                         myRootCollection.setModifiedBy(user.getName().toString());

                         addCollection(myRootCollection);
                   }
                   catch(Throwable ex)
                   {
                         DEBUG.error("  In initialize(), throw an exception");
                         DEBUG.exception(ex);
                   }
              }
              else
              {
                  DEBUG.fine("  <<->>In initialize(), getting the internal nimbus collection");
                  // A root stored under the older name is renamed and given type -1. Otherwise the
                  // current root is forced to type -1.
                  myRootCollection = (MxCollection)this.readObject(new MxGroupName(OLD_ROOT_COLLECTION));

                  if (null != myRootCollection)
                  {// begin change of Nimbus to Mx
                      DEBUG.fine(" ---> In initialize(), modified the name and the type of the root collection");
                      myRootCollection.setName(ROOT_COLLECTION);
                      myRootCollection.setType(MxCollection.TYPE_INTERNAL_COLLECTION);
                      this.modify(myRootCollection);
                  }// end change of Nimbus to Mx
                  else
                  {
                      myRootCollection = (MxCollection)this.readObject(new MxGroupName(ROOT_COLLECTION));
                      if (myRootCollection.getType() != MxCollection.TYPE_INTERNAL_COLLECTION)
                      {// begin change of Nimbus to Mx
                            DEBUG.fine("    -->In initialize(), modified the root collection type");
                            myRootCollection.setType(MxCollection.TYPE_INTERNAL_COLLECTION);
                            modify(myRootCollection);
                      }// end change of Nimbus to Mx
                  }
              }

              ourNodeController = MxNodeController.getDefaultController();
              ourQueryController = MxQueryController.getDefaultController();

              // A placeholder so that the tree lock has an object before the first build.
              myCachedCollectionTree = new DefaultMutableTreeNode();
              buildCachedCollectionTree();

              try
              {
                  MxUserController usrController = MxUserController.getDefaultController();
                  m_defaultAdminUser = usrController.getDefaultAdminUser(new MxCoreTransaction());
              }
              catch(MxObjectPersistenceException e)
              {
              }
              catch(MxInvalidTransactionException e)
              {
              }

              // Any exception above is rethrown, which leaves the flag FALSE.
              m_isInitialized = Boolean.TRUE;
           }
           catch(Exception e)
           {
              DEBUG.exception(e);
              throw new RuntimeException(e);
           }
       }
   }

    /**
    * This is a pass through call to the Cayenne rules engine.
    * This method tells Cayenne if something has happened to the
    * collection in this core manager which effects the scope of an
    * alert.
    *
    * @param  collection            the changed collection
    * @param  operation             the operation done on the collection
    * @param  additionalParameters  extra value sent with the operation, may be null
    * @param  oldMembers            the former members for "resetAllMembers", may be null
    */
    private void alertCayenneOfCollectionChange(MxCollection collection, String operation, String additionalParameters, MxCollectionMember[] oldMembers) {
        assert(collection != null);
        assert(operation != null);

        String collName = collection.getName();

        // When an owner property is set, only collections whose owner attribute matches are
        // announced. When it is not set, every change is sent.
        if(this.isCayenne2Installed())
        {
             DEBUG.fine("----->> Cayenne 2.0 is installed");
             // check if the collection is a Cayenne collection
             if(!this.isACayenneCollection(collection))
             {
                   DEBUG.fine("  collection=" + collName + " is not a Cayenne collection; no alert sent");
                   return;
             }
        }
        else
        {
            DEBUG.fine("  Cayenne 2.0 is not installed, send oper=" + operation + " for coll=" + collName + " to Cayenne");
        }

        // An empty URL setting turns notifications off.
        StringBuffer urlStr = new StringBuffer(GlobalSettings.getProperty("ServerPoolAlertManagementUrl", ""));
        if (urlStr != null && urlStr.length() > 0)
        {
            try
            {
              urlStr.append("?collectionName=");
              urlStr.append(URLEncoder.encode(collection.getName(), "UTF-8"));

              if(operation != null && operation.length() > 0)
              {
                  urlStr.append("&");
                  // The operation is appended as a bare token, for example
                  // "?collectionName=A&addMember&memberName=n1".
                  urlStr.append(URLEncoder.encode(operation, "UTF-8"));
              }
              if(additionalParameters != null && additionalParameters.length() > 0)
              {
                  urlStr.append("&");
                  if(operation.equalsIgnoreCase("resetAllMembers"))
                  {
                        urlStr.append("newNames=");
                        if(additionalParameters.equals(""))
                           additionalParameters = "";
                  }
                  else if(operation.equalsIgnoreCase("renameCollection"))
                  {
                        urlStr.append("newName=");
                  }
                  else if(operation.equalsIgnoreCase("addMember"))
                  {
                        urlStr.append("memberName=");
                  }
                  else if(operation.equalsIgnoreCase("removeMember"))
                  {
                         urlStr.append("member=");
                  }
                  urlStr.append(URLEncoder.encode(additionalParameters, "UTF-8"));
              }
              else if(operation.equalsIgnoreCase("resetAllMembers"))
              {
                  urlStr.append("&");
                  urlStr.append("newNames=");
                  urlStr.append(URLEncoder.encode("", "UTF-8"));
              }

              if(operation.equalsIgnoreCase("resetAllMembers"))
              {
                  StringBuffer oldNames = new StringBuffer();
                  // additional parameter for the old collection members name
                  urlStr.append("&");
                  urlStr.append("oldNames=");

                  if(oldMembers != null && oldMembers.length > 0)
                  {
                        for(int i = 0 ; i<oldMembers.length; i++)
                        {
                              MxCollectionMember tmpCollMem = oldMembers[i];
                              if(i > 0)
                                 oldNames.append(",");
                              // A member name that is a node GUID is replaced by the device name.
                              String nodeName = this.getNodeName(tmpCollMem.getMemberObjectName());
                              oldNames.append(nodeName);
                        }

                        DEBUG.fine("    --> oldNames=" + oldNames.toString());
                        urlStr.append(URLEncoder.encode(oldNames.toString(), "UTF-8"));
                  }
                  else
                  {
                    urlStr.append(URLEncoder.encode("", "UTF-8"));
                  }
              }

            }
            catch(UnsupportedEncodingException e)
            {
                DEBUG.panic("   -- URLEncoder:encode() with url=" + urlStr + " returns exception");
            }

            DEBUG.fine(" -----> URL sent to Cayenne = " + urlStr.toString());

            // Sent as a POST. Failures are only logged, and the connection is always released.
            HttpMethodBase method = MxHttpClientManager.getMethod("POST", urlStr.toString());
            try {
                MxHttpClientManager.executeMethod(method);
            } catch (HttpException e) {
                DEBUG.exception(e);
            } catch (IOException e) {
                DEBUG.exception(e);
            } finally {
                method.releaseConnection();
            }
        }
    }

    /**
    * This flag checks to see if a collection is to be owned by
    * Cayenne.  If is a Cayenne collection, we want to notify Cayenne
    * of a change that has occurred to this object.
    *
    * @param  collection MxCollection The collection we want to test.
    * @return boolean for if this collection is a Cayenne collection
    */
    private boolean isACayenneCollection(MxCollection collection) {
       boolean ret    = false;
       // look up global properties to determine who owns which collections.
       String peamCollOwnedByStr = GlobalSettings.getProperty("PEAMCollectionOwner", "");

       if(peamCollOwnedByStr != null && peamCollOwnedByStr.length() > 0)
       {
            String clientAttrValue = collection.getAttribute("CollectionOwnedBy");

            // A collection is owned only when its attribute equals the property exactly.
            if(null != clientAttrValue && clientAttrValue.equals(peamCollOwnedByStr))
            {
                   DEBUG.fine("  ---> coll=" + collection.getName() + " is a Cayenne collection");
                   ret = true;
            }
            else
            {
                   DEBUG.fine("  ---> coll=" + collection.getName() + " is not a Cayenne collection");
            }
       }
       return ret;
    }

    /**
    * This flag checks to see if Cayenne can be determined to be installed.
    *
    * @return boolean for if Cayenne 2 is installed
    */
    private boolean isCayenne2Installed() {
       boolean ret    = false;
       // look up global properties to determine who owns which collections.
       String peamCollOwnedByStr = GlobalSettings.getProperty("PEAMCollectionOwner", "");

       // Derived from the same owner property as isACayenneCollection; any non-empty value counts
       // as installed.
       if(peamCollOwnedByStr != null && peamCollOwnedByStr.length() > 0)
       {
              DEBUG.fine("  ---> Cayenne2 is installed");
              ret = true;
       }
       return ret;

    }
}
