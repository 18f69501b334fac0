package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * <code>MxUserManager</code> manages <code>MxUsers</code>.  This manager
 * contains a default <code>MxUser</code> that enables full access to everything
 * in the system.
 */
public class MxUserManager extends MxObjectManager
{
   public static final String DEFAULT_FULL_RIGHTS_USER_NAME;
   static Class userManagerClass;
   /**
    * The tracer needs this class's Class object; class$ loads it by name once and caches it in
    * userManagerClass for later use.
    */
   private static final MxTracer DEBUG = new MxTracer(userManagerClass==null?(userManagerClass = class$("com.hp.mx.core.subjects.usermanager.MxUserManager")):userManagerClass);

   private static final int INITIAL_USER_TABLE_SIZE = 25;
   private static final String DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION =
         "Default Full Rights user added by HP Systems Insight Manager";
   private static final String DEFAULT_ADMINISTRATOR_TEMPLATE_NAME = "administrator-template";
   private static final String DEFAULT_ADMINISTRATOR_TEMPLATE_DESCRIPTION =
         "Template for a user with full rights and All Tools authorization";
   private static final String DEFAULT_OPERATOR_TEMPLATE_NAME = "operator-template";
   private static final String DEFAULT_OPERATOR_TEMPLATE_DESCRIPTION =
         "Template for a user with limited rights and All Tools authorization";
   private static final String DEFAULT_USER_TEMPLATE_NAME = "user-template";
   private static final String DEFAULT_USER_TEMPLATE_DESCRIPTION =
         "Template for a user with no rights and Monitor Tools authorization";
   private static final String DEFAULT_ADMIN_NAME = "mxadmin";

   private static MxUserManager ourUserManager;
   private static MxObjectID ourAdministratorTemplateID;
   private static MxObjectID ourOperatorTemplateID;
   private static MxObjectID ourUserTemplateID;
   private static MxObjectID ourDefaultAdminUserID;

   private MxUserGroupManager myUserGroupMgr;

   static
   {
      String userNameString;

      // On Windows the name goes through MxUserName so its string form matches stored names; if
      // parsing fails the raw constant is used. Elsewhere the full rights user is root.
      if(MxCMS.isWindows())
      {
         try
         {
            MxUserName userName = new MxUserName(MxUser.DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME);
            userNameString = userName.toString();
         }
         catch(MxInvalidObjectNameException e)
         {
            userNameString = MxUser.DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME;
         }
      }
      else
      {
         userNameString = "root";
      }

      DEFAULT_FULL_RIGHTS_USER_NAME = userNameString;
   }

   /**
    * Initializes a new <code>MxUserManager</code> instance.
    *
    * @throws MxUserPersistenceException if trying to initialize and save an
    * <code>MxDatabaseException</code> occurs.
    */
   private MxUserManager()
      throws MxUserPersistenceException
   {
      final String METHOD_NAME = "MxUserManager()";
      DEBUG.enter(METHOD_NAME);

      // Init the default user table
      initialize();

      // The group manager is fetched after initialize(), yet initialize() can call add(), which
      // validates group based users through myUserGroupMgr; the default users must therefore not
      // be group based during construction.
      myUserGroupMgr = MxUserGroupManager.getDefaultManager();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Returns the default <code>MxUserManager</code> instance.
    *
    * @return The default <code>MxUserManager</code> instance.
    *
    * @throws MxUserPersistenceException if trying to access the persistence
    * mechanisms caused an error.
    */
   public static synchronized MxUserManager getDefaultManager()
      throws MxUserPersistenceException
   {
      final String METHOD_NAME = "getDefaultManager()";
      DEBUG.enter(METHOD_NAME);

      // Lazily builds the single instance; the method is synchronized so concurrent first calls
      // cannot create two managers.
      if (null == ourUserManager)
      {
         try
         {
            // No default user manager exists.  Create one.
            ourUserManager = new MxUserManager();
         }
         catch (MxUserPersistenceException e)
         {
            // Leaves the singleton unset on failure so a later call retries construction instead
            // of returning a half-built manager.
            ourUserManager = null;

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
         }
      }

      DEBUG.exit(METHOD_NAME);
      return ourUserManager;
   }

   public static MxObjectID getAdministratorTemplateID()
   {
      return ourAdministratorTemplateID;
   }

   public static MxObjectID getOperatorTemplateID()
   {
      return ourOperatorTemplateID;
   }

   public static MxObjectID getUserTemplateID()
   {
      return ourUserTemplateID;
   }

   public static boolean isTemplateUser(MxObjectID userID)
   {
      // Each ID is null until initialize() has stored it, so before then no user counts as a
      // template. userID itself must not be null.
      return ((ourAdministratorTemplateID != null && userID.equals(ourAdministratorTemplateID)) ||
            (ourOperatorTemplateID != null && userID.equals(ourOperatorTemplateID)) ||
            (ourUserTemplateID != null && userID.equals(ourUserTemplateID)));
   }

   /**
    * Adds an <code>MxUser</code> to the Manager.
    *
    * @param user <code>MxUser</code> that should be added.
    *
    * @throws MxInvalidUserException if the name and password are not valid.
    * @throws MxDuplicateUserException if that <code>MxUser</code> already exist
    * in the Manager.
    * @throws MxUserPersistenceException if trying to access the persistence
    * mechanisms caused an error.
    *
    * @see #modify
    */
   public void add(MxUser user)
      throws MxDuplicateUserException, MxInvalidUserException,
      MxUserPersistenceException
   {
      final String METHOD_NAME = "add(MxUser)";
      DEBUG.enter(METHOD_NAME);

      assert user != null;
      DEBUG.log("Adding: " + user.getObjectID().logString());

      // Check for valid user info.
      try
      {
         validateUser(user);
      }
      catch (MxUndefinedUserGroupException ex)
      {
         // Rethrow a different type of exception to indicate that the
         // user group doesn't exist.
         MxInvalidUserException iux =
               new MxInvalidUserException(
                  user.getObjectID().logString(), ex.getGroupName());
         DEBUG.exception(iux);
         DEBUG.exit(METHOD_NAME);

         throw iux;
      }

      try
      {
         // Now add the user to the table.
         synchronized(myObjectCache)
         {
            super.add(user);
         }
      }
      // Catch the exception thrown if one already exists.
      catch (MxDuplicateObjectException e)
      {
         MxDuplicateUserException e1 =
            new MxDuplicateUserException(user.getObjectID().logString());
         DEBUG.exception(e1);

         DEBUG.exit(METHOD_NAME);
         throw e1;
      }
      catch (MxPersistentDataException e)
      {
         // The returned name is not used; the error below is built from the object ID.
         user.getName();

         MxUserPersistenceException e1 =
            new MxUserPersistenceException(e, 3,
                                           user.getObjectID().logString());

         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Modifies an already existing <code>MxUser</code>.
    *
    * @param user <code>MxUser</code> that should be modified.
    *
    * @throws MxUndefinedUserException if a user by that name does not exist.
    * @throws MxInvalidUserException if the user is not valid.
    * @throws MxInvalidOperationException if trying to modify this user is not
    * supported.
    * @throws MxDuplicateUserException if the new user name is a duplicate
    * @throws MxUserPersistenceException if trying to access the persistence
    * mechanisms caused an error.
    *
    * @see #add
    */
   public void modify(MxUser user)
      throws MxUndefinedUserException, MxInvalidUserException,
      MxInvalidOperationException, MxDuplicateUserException,
      MxUserPersistenceException
   {
      final String METHOD_NAME = "modify(MxUser)";
      DEBUG.enter(METHOD_NAME);

      assert user != null;

      // Check for valid user info.
      try
      {
         validateUser(user);
      }
      catch (MxUndefinedUserGroupException ex)
      {
         // Rethrow a different type of exception to indicate that the
         // user group doesn't exist.
         MxInvalidUserException iux =
               new MxInvalidUserException(
                  user.getObjectID().logString(), ex.getGroupName());
         DEBUG.exception(iux);
         DEBUG.exit(METHOD_NAME);

         throw iux;
      }

      // Modify the Entry in the user table
      DEBUG.log("Modifying user : " + user.getObjectID().logString());

      try
      {
         MxUser currUser = read(user.getObjectID());

         // always copy the GUID of the user being edited
         if (null == user.getGUID())
         {
            user.setGUID(currUser.getGUID());
         }

         // A GUID that differs from the stored user's GUID refers to a
         // different user, so refuse the modification.
         if(!user.getGUID().equals(currUser.getGUID()))
         {
            MxInvalidUserOperationException e =
               new MxInvalidUserOperationException(MxInvalidUserOperationException.USER_INVALID_MODIFY_OPERATION);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }
         // if the name does not match, then the caller wants to rename this user
         else if(!user.getName().equals(currUser.getName()))
         {
            // however the caller should only rename *this* user, so check if
            // the new name is already defined
            try
            {
               // A successful read means the new name already belongs to another user, so this
               // path always throws; only MxUndefinedUserException, which means the name is free,
               // lets the rename proceed.
               read(new MxObjectID(user.getName()));

               MxDuplicateUserException e =
                  new MxDuplicateUserException(user.getNameString());
               DEBUG.exception(e);
               DEBUG.exit(METHOD_NAME);
               throw e;
            }
            // if the new name is not already defined, then all is good, the
            // caller is renaming *this* user after all
            catch(MxUndefinedUserException e)
            {
               // fire a name change event here
               dispatchEvent(MxEventType_t.Values.OBJECT_RENAMED_EVENT, user);
            }
         }

         // Don't allow any user modification that would remove the only
         // full rights user from the manager.
         if(isLastFullRightsUser(user.getObjectID()) &&
               !user.hasFullRights() && !user.hasDebugRights())
         {
            MxInvalidUserOperationException e =
               new MxInvalidUserOperationException(MxInvalidUserOperationException.USER_LAST_FULL_RIGHTS_USER_MODIFICATION);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }

         super.modify(user);
      }
      catch (MxInvalidObjectException e)
      {
         MxInvalidUserException e1 = new MxInvalidUserException();
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);

         throw e1;
      }
      catch (MxUndefinedObjectException e)
      {
         MxUndefinedUserException e1 =
            new MxUndefinedUserException(user.getObjectID().logString());
         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);

         throw e1;
      }
      catch (MxPersistentDataException e)
      {
         MxUserPersistenceException e1 =
            new MxUserPersistenceException(e, 4,
                  user.getObjectID().logString());

         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);
         throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Retrieves an <code>MxUser</code> from the <code>MxUserManager</code>.
    *
    * @param userID <code>MxObjectID</code> of the <code>MxUser</code> to read.
    *
    * @return The <code>MxUser</code> for the specified name.
    *
    * @throws MxUndefinedUserException if a user by that name does not exist.
    */
   public MxUser read(MxObjectID userID)
      throws MxUndefinedUserException
   {
      final String METHOD_NAME = "read(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert userID != null;

      DEBUG.log("Reading user: " + userID.logString());

      MxUser readUser = null;

      try
      {
         // Read the user.
         readUser = (MxUser)readObject(userID);
      }
      catch (MxUndefinedObjectException e)
      {
         DEBUG.exception(e);
      }

      if (null == readUser)
      {
         MxUndefinedUserException e =
            new MxUndefinedUserException(userID.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return readUser;
   }

   /**
    * Retrieves an <code>MxUser</code> from the <code>MxUserManager</code>
    * without making a copy. THIS SHOULD ONLY BE USED FOR PERFORMANCE AND
    * THREAD SAFETY IS NOT GUARANTEED.
    *
    * @param userID <code>MxObjectID</code> of the <code>MxUser</code> to read.
    *
    * @return The <code>MxUser</code> for the specified ID number.
    *
    * @throws MxUndefinedUserException if a user by that name does not exist.
    */
   public MxUser getReadOnlyUser(MxObjectID userID)
      throws MxUndefinedUserException
   {
      final String METHOD_NAME = "getReadOnlyUser(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert userID != null;

      DEBUG.log("Reading user: " + userID.logString());

      MxUser readUser = null;

      try
      {
         // Read the subject
         readUser = (MxUser)readObjectNoClone(userID);
      }
      catch (MxUndefinedObjectException e)
      {
         DEBUG.exception(e);
      }

      if (null == readUser)
      {
         MxUndefinedUserException e =
            new MxUndefinedUserException(userID.logString());
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return readUser;
   }

   /**
    * Deletes an already existing <code>MxUser</code> from the Manager.
    *
    * @param user <code>MxUser</code> that should be deleted.
    *
    * @throws MxUndefinedUserException if a user by that name does not exist.
    * @throws MxInvalidOperationException if trying to delete the default user
    * or the last user of that type on the system.
    * @throws MxUserPersistenceException if trying to access the persistence
    * mechanisms caused an error.
    */
   public void delete(MxUser user)
      throws MxUndefinedUserException, MxInvalidOperationException,
      MxUserPersistenceException
   {
      final String METHOD_NAME = "delete(MxUser)";
      DEBUG.enter(METHOD_NAME);

      assert user != null;

      // On Windows the name is fully qualified before removal so the lookup matches the stored
      // key; if qualifying fails the original name is kept.
      if(MxCMS.isWindows())
      {
         // ensure the objectID is fully qualified
         MxObjectID userID = user.getObjectID();
         MxUserName userName = (MxUserName)userID.getObjectName();

         if(userName != null)
         {
            String userString =
                  MxUserName.getFullyQualifiedName(userName.toString());

            // This compares an MxUserName with a String, so whether it can ever be equal depends
            // on MxUserName.equals.
            if(!userName.equals(userString))
            {
               // if there is a difference, the initial userID was not fully qualified
               // so fully qualify it and modify to the fullyQualified to the user object
               try
               {
                  MxUserName newUserName = new MxUserName(userString);
                  user.setName(newUserName);
               }
               catch(MxInvalidObjectNameException e)
               {
                 // keep the original name if it cannot be fully qualified
               }
            }
         }
      }

      DEBUG.log("Deleting user: " + user.getObjectID().logString());

      try
      {
         super.remove(user);
      }
      catch (MxPersistentDataException e)
      {
         MxUserPersistenceException e1 =
            new MxUserPersistenceException(e, 5,
                                           user.getObjectID().logString());

         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);

         throw e1;
      }

      DEBUG.exit(METHOD_NAME);
   }

   public void verifyRemovable(MxObjectID userID)
         throws MxInvalidUserOperationException
   {
      final String METHOD_NAME = "verifyRemovable(MxUserID)";
      DEBUG.enter(METHOD_NAME);

      assert userID != null;

      MxInvalidUserOperationException e = null;

      // Don't allow the delete of the last full rights user.
      if(isLastFullRightsUser(userID))
      {
         e = new MxInvalidUserOperationException(MxInvalidUserOperationException.USER_LAST_FULL_RIGHTS_USER_DELETION);
      }
      else if (isTemplateUser(userID) ||
            (ourDefaultAdminUserID != null && userID.equals(ourDefaultAdminUserID)))
      {
         e = new MxInvalidUserOperationException(MxInvalidUserOperationException.USER_TEMPLATE_OR_DEFAULT_USER_DELETION);
      }

      if(e != null)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
  }

   protected void verifyModifyable(MxObjectID userID)
         throws MxInvalidOperationException
   {
      final String METHOD_NAME = "verifyModifyable(MxUserID)";
      DEBUG.enter(METHOD_NAME);

      // Templates and the default administrator may not be modified; the last full rights rule is
      // enforced separately in modify().
      if (isTemplateUser(userID) ||
            (ourDefaultAdminUserID != null && userID.equals(ourDefaultAdminUserID)))
      {
         MxInvalidUserOperationException e = new MxInvalidUserOperationException(MxInvalidUserOperationException.USER_TEMPLATE_OR_DEFAULT_USER_MODIFICATION);

         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Determines whether the passed in MxUserID represents the last full rights user
    * name in the system. Returns <code>true</code> if it does,
    * <code>false</code> if any of the following are true:<br>
    * <ul><li>the user has less than full rights
    * <li>the name is not defined among the names of the active system users
    * <li>the name is defined among the names of the active system users, but at least one
    * other full rights system user exists </ul>
    *
    * @param userID <code>MxUserID</code> to look for in the list of users.
    *
    * @return <code>true</code> if it is the last full rights user.
    */
   public boolean isLastFullRightsUser(MxObjectID userID)
   {
      final String METHOD_NAME = "isLastFullRightsUser(MxObjectID)";
      DEBUG.enter(METHOD_NAME);

      assert userID != null;

      DEBUG.log("Checking user name: " + userID.logString());

      boolean results = false;

      try
      {
         // Get the target user to check its rights and visibility.
         MxUser user = read(userID);

         // Hidden users, such as the templates and default admin created here, never count as the
         // last full rights user.
         if((user.hasFullRights() || user.hasDebugRights()) && !user.isHidden())
         {
            int fullRightsUserCount = 0;
            List userList = listObjects();

            int listSize = userList.size();

            for(int i=0; i<listSize; i++)
            {
               MxUser tmpUser = (MxUser)userList.get(i);

               MxObjectID tmpUserID = tmpUser.getObjectID();
               // The returned object name is not used.
               tmpUserID.getObjectName();

               // Increment the count if we find another user with full rights.
               if((tmpUser.hasFullRights() || tmpUser.hasDebugRights()) &&
                  !MxUserManager.isTemplateUser(userID) &&
                  (ourDefaultAdminUserID == null || !userID.equals(ourDefaultAdminUserID)) &&
                  !tmpUser.isHidden())
               {
                  fullRightsUserCount++;
               }

               // If we have found at least two users with full rights it is assured
               // that we do not have the last full rights user.
               if(fullRightsUserCount > 1)
               {
                  break;
               }
            }

            // If our count is exactly one we have the last full rights user.
            if(1 == fullRightsUserCount)
            {
               results = true;
            }
         }
      }
      catch(MxUndefinedUserException e)
      {
         // An undefined user is never the last full rights user.
      }

      DEBUG.log("Results: " + results);
      DEBUG.exit(METHOD_NAME);
      return results;
   }

   /**
    * Validates the data in the user, throwing an exception if a condition is found that indicates that
    * the user is not in a consistent state.
    *
    * @param user <code>MxUser</code> to validate.
    *
    * @throws MxInvalidUserException if the user is not valid.
    */
   private void validateUser(MxUser user)
         throws MxInvalidUserException, MxUndefinedUserGroupException
   {
      final String METHOD_NAME = "validateUser()";
      DEBUG.enter(METHOD_NAME);

      try
      {
         user.validate();

         if(user.isGroupBased())
         {
            MxObjectID[] groupIDs = user.getGroups();

            // A group based user must name at least one group; this backs up MxUser.validate().
            if(groupIDs == null || groupIDs.length <= 0)
            {
               // Do not allow a group based user with no groups.
               DEBUG.error("MxUser.validate() did not catch missing user groups; throwing.");
               throw new MxInvalidUserException(user.getNameString(), null);
            }

            for(int i=0; i<groupIDs.length; i++)
            {
               MxObjectID groupID = groupIDs[i];
               // Each read throws MxUndefinedUserGroupException for a missing group, which callers
               // turn into MxInvalidUserException.
               myUserGroupMgr.read(groupID);
            }
         }
      }
      catch (MxInvalidUserException ex)
      {
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);

         throw ex;
      }
      catch(MxUndefinedUserGroupException ex)
      {
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);

         throw ex;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Initialize the Manager if it is not already initialized.
    *
    * @throws MxUserPersistenceException if trying to access the persistence
    * mechanisms caused an error.
    */
   private void initialize()
      throws MxUserPersistenceException
   {
      final String METHOD_NAME = "initialize()";
      DEBUG.enter(METHOD_NAME);

      try
      {
         // The table starts sized for 25 users, and must be initialized before any default user is
         // added.
         super.initialize(new MxUser(), INITIAL_USER_TABLE_SIZE);

         addDefaultUser(createDefaultFullRightsUser());

         // The default administrator's stored ID is kept so verifyRemovable and verifyModifyable
         // can protect it.
         ourDefaultAdminUserID = addDefaultUser(createDefaultAdministratorUser());
      }
      catch (MxPersistentDataException e)
      {
         DEBUG.exception(e);

         // Add a default, full rights user so that we don't lock out the system when we force a database rebuild.
         MxUser defaultFullRightsUser = createDefaultFullRightsUser();
         try
         {
            add(defaultFullRightsUser);
         }
         catch(MxException e1)
         {
         }

         MxUserPersistenceException e1 =
            new MxUserPersistenceException(e, 0);

         DEBUG.exception(e1);
         DEBUG.exit(METHOD_NAME);

         throw e1;
      }

      // Templates are added after the try block, so they are only created when the default full
      // rights and administrator users were set up without a persistence error.
      ourAdministratorTemplateID = addDefaultUser(createUserTemplate(DEFAULT_ADMINISTRATOR_TEMPLATE_NAME,
            DEFAULT_ADMINISTRATOR_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.FULL_RIGHTS));
      ourOperatorTemplateID = addDefaultUser(createUserTemplate(DEFAULT_OPERATOR_TEMPLATE_NAME,
            DEFAULT_OPERATOR_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.LIMITED_RIGHTS));
      ourUserTemplateID = addDefaultUser(createUserTemplate(DEFAULT_USER_TEMPLATE_NAME,
            DEFAULT_USER_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.NO_RIGHTS));

      DEBUG.exit(METHOD_NAME);
   }

   private MxObjectID addDefaultUser(MxUser defaultUser)
   {
      final String METHOD_NAME = "addDefaultUser(MxUser)";
      DEBUG.enter(METHOD_NAME);

      MxUserName defaultUserName = defaultUser.getName();

      try
      {
         // If the default user has already been added to the db,
         // nothing to do.
         if(!isDefined(defaultUserName))
         {
            // Add the default user to the db.
            add(defaultUser);
         }
      }
      catch (MxInvalidUserException e)
      {
         // Default users are built from fixed values, so validation failure is not expected; with
         // assertions off it is silently ignored.
         assert false;
      }
      // This will actually never happen due to our isDefined
      // check above, but just in case...
      catch (MxDuplicateUserException e)
      {
      }
      catch (MxUserPersistenceException e)
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
      }

      // Get the stored object from the db; the backend may have added
      // GUID info, etc.
      MxUser user = (MxUser)readObject(defaultUserName);
      MxObjectID userID = user.getObjectID();

      DEBUG.exit(METHOD_NAME);

      return userID;
   }

   private MxUser createDefaultFullRightsUser()
   {
      MxUser defaultFullRightsUser = createDefaultUser(
            DEFAULT_FULL_RIGHTS_USER_NAME, DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION,
            MxSubjectPrivilege.FULL_RIGHTS);

      return defaultFullRightsUser;
   }

   private MxUser createDefaultAdministratorUser()
   {
      MxUser adminUser = createDefaultUser(
            DEFAULT_ADMIN_NAME, DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION,
            MxSubjectPrivilege.FULL_RIGHTS);

      // Set the default admin user to hidden.
      adminUser.setHidden(true);
      
      // Restrict the IP login ranges of this user to 0.0.0.0.
      adminUser.setIPLoginInclusionRanges("0.0.0.0");

      return adminUser;
   }

   private MxUser createUserTemplate(String defaultName, String defaultDescription,
                                     MxSubjectPrivilege rights)
   {
      final String METHOD_NAME = "createUserTemplate(String,String,MxSubjectPrivilege)";
      DEBUG.enter(METHOD_NAME);

      MxUser defaultUser = createDefaultUser(defaultName, defaultDescription, rights);

      // User templates should be hidden.
      defaultUser.setIPLoginInclusionRanges("0.0.0.0");
      defaultUser.setHidden(true);

      DEBUG.exit(METHOD_NAME);

      return defaultUser;
   }

   private MxUser createDefaultUser(String nonLocalizedName, String description,
                                     MxSubjectPrivilege rights)
   {
      final String METHOD_NAME = "createDefaultUser(MxUserName, String, MxSubjectPrivilege)";
      DEBUG.enter(METHOD_NAME);

      MxUser defaultUser = new MxUser();

      try
      {
         // Intialize everything that is common to default users
         defaultUser = (MxUser)initializeDefaultObject(defaultUser, nonLocalizedName, description);

         // Add the user with the specified rights
         defaultUser.setPrivilege(rights);
      }
      // Default users are built from fixed values, so this is not expected.
      catch(MxObjectException e)
      {
         assert false;
      }

      DEBUG.log("Created default user named: " + defaultUser.getName());
      DEBUG.exit(METHOD_NAME);

      return defaultUser;
   }

   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // A missing class here is a fatal linkage problem, so it is rethrown as an Error and
         // class initialization fails.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
