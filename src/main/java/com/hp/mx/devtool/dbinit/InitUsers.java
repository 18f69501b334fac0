/*
 * Creates the default user accounts and gives them node group authorizations. A static initializer
 * runs once when the class loads: it fetches the user and authorization controllers and the
 * default admin and full-rights users, and the public methods depend on those fields. addUsers
 * looks up the all-nodes and CMS node group IDs and the master and monitor toolbox IDs. It does
 * this under a transaction tied to the admin user, then pairs each user with a toolbox and a group
 * through addNodeGroupAuth. addUser creates a user or, if the user already exists, reads it back,
 * and the helpers print MxException failures to standard output rather than passing them on.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.controllers.MxAuthController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxToolBoxController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUIDException;

import java.sql.Connection;

/**
 * This class creates the default users and their node group
 * authorizations in the database.
 */
public class InitUsers
{
    /**
     * Set only by the static initializer; addUsers and initialize_41 use its object ID both as the
     * transaction owner and as an authorization subject.
     */
    protected static MxUser theAdminUser;
    protected static MxUser theFullRightsUser;
    private static MxUserController theUserController;
    private static MxAuthController theAuthController;

    static
    {
        try
        {
            MxUserName userName = new MxUserName(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
            // This transaction is keyed to the default full-rights user name and is used only to
            // fetch the two default users below.
            MxTransaction transaction = new MxCoreTransaction(new MxObjectID(userName));

            theUserController = MxUserController.getDefaultController();
            theAuthController = MxAuthController.getDefaultController();
            // If either lookup throws MxException, the catch below leaves these fields at their
            // null defaults.
            theAdminUser = theUserController.getDefaultAdminUser(transaction);
            theFullRightsUser = theUserController.getDefaultFullRights(transaction);
        }
        catch (MxException ex)
        {
        }
    } // static

    public static MxUser getAdminUser()
    {
        return theAdminUser;
    }

    public static void addUsers(Connection c, boolean releaseCandidateFlag)
    {
        MxObjectID allNodesGroupID = null;
        MxObjectID cmsNodeGroupID = null;
        MxObjectID allToolsBoxID = null;
        MxObjectID monitorToolBoxID = null;
        // Every lookup and authorization in this method runs under this one transaction owned by
        // the admin user.
        MxCoreTransaction tmpTrans = new MxCoreTransaction(theAdminUser.getObjectID());

        // If a lookup throws, that ID and any later ones stay null, and the authorization calls
        // below still receive them.
        try
        {
            allNodesGroupID
                = MxNodeGroupController.getDefaultController()
                    .getAllNodesGroupID(tmpTrans);

            cmsNodeGroupID
                    = MxNodeGroupController.getDefaultController()
                        .getCMSNodeGroupID(tmpTrans);


            allToolsBoxID
                = MxToolBoxController.getDefaultController()
                    .getMasterToolBoxID(tmpTrans);

            monitorToolBoxID
                = MxToolBoxController.getDefaultController()
                    .getMonitorToolBoxID(tmpTrans);

        }
        catch (Exception ex)
        {
            // Only the exception text is printed; execution carries on to the authorization steps.
            System.out.println("ERROR default all node group error " + ex);
        }

        //add auth objects for Admin
        addNodeGroupAuth(tmpTrans, theAdminUser.getObjectID(), allToolsBoxID, allNodesGroupID);
        // Each user gets two authorizations, both with the master toolbox: one for the all-nodes
        // group and one for the CMS group.
        addNodeGroupAuth(tmpTrans, theAdminUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        //add auth objects for FullRights
        addNodeGroupAuth(tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, allNodesGroupID);
        addNodeGroupAuth(tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        MxUser user;
        // add full rights users for every node group:
        // if windows OS: the WindowsServiceUserName setting (or the current login name)
        // and the WindowsInstallUserName setting;
        // if not windows or no install user name: the user name we are running under
        String curUserName = "";
        // On Windows a service account is added first, then the install user name is read from
        // settings; elsewhere curUserName stays empty and the login name is used.
        if (MxCMS.isWindows())
        {
            String serviceUserName = GlobalSettings.getProperty("WindowsServiceUserName","");
            if(serviceUserName.equals(""))
            {
                // An empty setting falls back to the current login name, so the same name can be
                // added again below as the install user.
                serviceUserName = getCurrentLoginName();
            }
            System.out.println("WindowsServiceUserName: " + serviceUserName);
            MxUser serviceUser = addUser ( serviceUserName, "local user",MxSubjectPrivilege.FULL_RIGHTS, null, false );
            //add auth entries
            addNodeGroupAuth(tmpTrans, serviceUser.getObjectID(), allToolsBoxID, allNodesGroupID);
            addNodeGroupAuth(tmpTrans, serviceUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);

            // Example: if both Windows settings are empty, the service user and the install user
            // are both the login name. The second addUser call then hits the duplicate path and
            // returns the stored record.
            curUserName = GlobalSettings.getProperty("WindowsInstallUserName","");
        }
        if(curUserName.equals("")) //not windows or no windows install user name
        {
            curUserName = getCurrentLoginName();
        }
        System.out.println("Install user name: " + curUserName);
        // Both the service user and the install user are created visible with FULL_RIGHTS and no
        // pager info.
        user = addUser ( curUserName, "local user", MxSubjectPrivilege.FULL_RIGHTS, null, false );
        //add auth entries
        addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
        addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        // Hide handyman user
        user = addUser ( "handyman", "default debug user", MxSubjectPrivilege.DEBUG_RIGHTS, null, true);
        //add auth entries
        addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
        addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        // When the flag is false, three more hidden users are added. The last two get only the
        // all-nodes group, and the last of them uses the monitor toolbox in place of the master
        // toolbox.
        if(!releaseCandidateFlag)
        {
            // Hidden admin user for debugging
            user = addUser ( "a", "development admin", MxSubjectPrivilege.FULL_RIGHTS, null, true);
            //add auth entries
            addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
            addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);

            // Hidden operator user for debugging
            user = addUser ( "o", "development operator", MxSubjectPrivilege.LIMITED_RIGHTS, null, true);
            //add auth entries
            addNodeGroupAuth(tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);

            // Hidden user with limited tool rights for debugging
            user = addUser ( "u", "development operator", MxSubjectPrivilege.NO_RIGHTS, null, true);
            //only monitor toolbox
            addNodeGroupAuth(tmpTrans, user.getObjectID(), monitorToolBoxID, allNodesGroupID);

        }
    }

    /**
     * Builds a user with empty trailing string fields and stores it through the user controller.
     * It returns the record as re-read from the controller, or null if creation fails for a reason
     * other than a duplicate.
     */
    private static MxUser addUser
        ( String name, String description, MxSubjectPrivilege privilege, MxPagerInfo pagerInfo, boolean hidden )
    {
        MxUser result = null;
        MxUser user = null;
        MxUserName userName = null;

        try
        {
            userName = new MxUserName(name);

            user = new MxUser(userName, description, privilege, null, "", "" );

            user.setPagerInfo(pagerInfo);

            user.setHidden(hidden);

            theUserController.addUser(user);

            // The stored record is returned rather than the locally built object.
            result = theUserController.getUser(user.getObjectID());

        }
        catch (MxDuplicateUserException mxDUE)
        {
            // For a duplicate, the existing user is read back using the object ID of the locally
            // built user, so repeated runs still return the stored user.
            System.out.println("User already exists: " + name);
            try
            {
                result = theUserController.getUser(user.getObjectID());

            }
            catch (MxException e)
            {
                System.out.println("User read error " + e);
                e.printStackTrace();
            }

        }
        catch (MxException e)
        {
            System.out.println("User creation error " + e);
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Wraps one user–toolbox–group triple in an MxNodeGroupAuthorization and stores it under the
     * caller's transaction. An MxException is printed and does not stop later calls.
     */
    private static void addNodeGroupAuth
        ( MxCoreTransaction trans, MxObjectID userID, MxObjectID toolBoxID, MxObjectID groupID )
    {
        try
        {
            MxNodeGroupAuthorization tmpAuth = new MxNodeGroupAuthorization(userID,
                                                                            toolBoxID,
                                                                            groupID);

            theAuthController.addAuthorization ( trans, tmpAuth );
        }
        catch (MxException e)
        {
            System.out.println("Node group authorization creation error " + e);
            e.printStackTrace();
        }
    }

    /**
     * Prefers the OS-reported login name; when MxOS reports an undefined UID, it falls back to the
     * JVM's user.name system property.
     */
    private static String getCurrentLoginName()
    {
        String user;
        try
        {
            user = MxOS.getCurrentLoginName();
        }
        catch (MxOSUndefinedUIDException ex)
        {
            user = System.getProperty("user.name");
        }
        return user;
    }

    //This method gives the fullRights user authority to the
    //master toolbox for the all nodes and CMS node groups.
    public static void initialize_41()
    {
        MxObjectID allNodesGroupID = null;
        MxObjectID cmsNodeGroupID = null;
        MxObjectID allToolsBoxID = null;
        // Relies on the static initializer having set theAdminUser, just as addUsers does.
        MxCoreTransaction tmpTrans = new MxCoreTransaction(theAdminUser.getObjectID());

        try
        {
            allNodesGroupID
                = MxNodeGroupController.getDefaultController()
                    .getAllNodesGroupID(tmpTrans);

            cmsNodeGroupID
                    = MxNodeGroupController.getDefaultController()
                        .getCMSNodeGroupID(tmpTrans);


            allToolsBoxID
                = MxToolBoxController.getDefaultController()
                    .getMasterToolBoxID(tmpTrans);
        }
        catch (Exception ex)
        {
            System.out.println("ERROR default all node group error " + ex);
        }

        //add auth objects for FullRights
        addNodeGroupAuth(tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, allNodesGroupID);
        addNodeGroupAuth(tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);
    }

} // InitUsers
