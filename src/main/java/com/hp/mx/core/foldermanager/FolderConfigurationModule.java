package com.hp.mx.core.foldermanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <P>
 * Entry class to the folder manager.
 * </P>
 * 
 * <P>
 * Folder name format/parsing: Menu id based format, and menu id name is the same as displayed label name.
 * </P>
 * 
 * <P>
 * The menu Id is the full name of the menu hierarchy. For example: Inventory/Folder1/WorkStationResource.
 * </P>
 **/

public class FolderConfigurationModule
{

    /**
     * Maximum length of a menu id (SQL nchar limit).
     */
    public static final int DBNcharMax              = 255;

    /** No error. */
    public static final int FolderNoError           = 0;
    /** Folder tree already exists. */
    public static final int FolderTreeAlreadyCreated = 1;
    /** Invalid char in folder name. */
    public static final int FolderInvalidFormat     = 2;
    /** Folder tree not created yet. */
    public static final int FolderTreeNotCreated    = 3;
    /** Folder already exists. */
    public static final int FolderAlreadyCreated    = 4;
    /** No "MyFavorites" folder for the user. */
    public static final int FolderNoMyFavoritesForUser = 6;
    /** Cannot find user. */
    public static final int FolderErrorNoUser       = 10;
    /** "MyFavorites" folder name error. */
    public static final int FolderErrorFavorites    = 20;
    /** Folder name error. */
    public static final int FolderNameError         = 30;
    /** Folder rename error. */
    public static final int FolderRenameError       = 40;
    /** Add report error. */
    public static final int FolderAddQueryError     = 50;
    /** Wrong user tries modifying folders of others. */
    public static final int FolderWrongUserID       = 60;
    /** Folder already exists. */
    public static final int FolderNameExists        = 70;
    /** Fold not found. */
    public static final int FolderNotFound          = 80;
    /** Menu id longer than DBNcharMax. */
    public static final int FolderMenuIDTooLong     = 90;

    /**
     * Locale of current session.
     */
    private Locale              myLocale  = Locale.getDefault();

    /**
     * Debug for query folder module;
     */
    private static final DebugSubsystem debugFC   = new DebugSubsystem( FolderConfigurationModule.class, "Folders" );

    /**
     * Default Constructor.
     */
    public FolderConfigurationModule ()

    {
    }

    /**
     * Constructor with Locale.
     * 
     * @param loc
     *            Locale for default folder manager
     */
    public FolderConfigurationModule ( Locale loc )

    {

        // A null locale is stored as given; getLocale then returns null.
        myLocale = loc;

    }

    /**
     * Compose sub-folder menu id.
     * 
     * @param parantFolder
     *            menu id of parent folder
     * @param folder
     *            name of subfolder
     * @return menuid
     */

    private String formSubFolderName ( String parantFolder, String folder )

    {

        String folderName = null;
        try
        {
            // Assumes the MenuPath format

            if ( ( parantFolder == null ) || ( parantFolder.trim().equals( "" ) ) || ( folder == null ) || ( folder.trim().equals( "" ) ) )
                folderName = null;
            else
                folderName = parantFolder.concat( "/" ).concat( folder );
        }
        catch ( NullPointerException e )
        {
            DebugOutput.log( debugFC, 50, "Compose sub-folder/query " + folder + " failed, NullPointerException: " + e.toString() );
            folderName = null;
        }

        return folderName;
    }

    /**
     * Get the name of folder at the highest level, i.e., MyFavorites for user user_name.
     * 
     * @param user
     *            User
     * @return menuid, name of MyFavorites folder of this user
     * @see com.hp.mx.core.subjects.usermanager.MxUser
     */
    private static String getFavoritesFolderName ( MxUser user )

    {
        String folderName = null;
        // This call sits outside the try, so a null user throws here instead of returning null.
        String userName = user.getNameString();

        try
        {
            // Assumes the MenuPath format

            if ( userName.trim().equals( "" ) )
                folderName = null;
            else
                // Consider MyFavorites folder as a dummy menu item
                folderName = "MyFavorites".concat( "." ).concat( userName );
        }
        catch ( NullPointerException e )
        {
            DebugOutput.log( debugFC, 50, "Compose MyFavorites folder for user " + user.getNameString() + " failed, NullPointerException: " + e.toString() );
            folderName = null;
        }
        return folderName;
    }

    /**
     * Check if user has a valid MyFavorites folder.
     * 
     * @param userId
     *            user id
     * @return boolean found or not
     */
    private static boolean findMyFavoritesForUser ( int userId )
    {
        // If getUser returns null, getFavoritesFolderName throws a NullPointerException, because a
        // null user is dereferenced before its try block.
        MxUser user = getUser( userId );
        String folderName = getFavoritesFolderName( user );
        if ( folderName == null )
            return false;
        else if ( MenuApi.findMenu( folderName ) != null )
            return true;
        else
            return false;
    }

    /**
     * Add the MyFavorites folder for a given user into the tree.
     * 
     * @param user
     *            User
     * @param locale
     *            String Represent a localed value.
     * @return int error MyFavorites folder already exists
     * @see com.hp.mx.core.subjects.usermanager.MxUser
     */

    public synchronized int addFolderUser ( MxUser user, Locale locale )

    {

        int iStatus = FolderNoError;

        if ( user == null )
        {

            DebugOutput.log( debugFC, 50, "addFolderUser(), cannot find user" );
            return FolderErrorNoUser;

        }

        String folderName = getFavoritesFolderName( user );

        if ( folderName == null )
        {
            DebugOutput.log( debugFC, 50, "addFolderUser(), error in forming MyFavorites folder name" );
            return FolderErrorFavorites;
        }

        // DBNcharMax is 255, so the length of the user name plus the 12-character "MyFavorites."
        // prefix must stay within 255.
        if ( folderName.length() > DBNcharMax )
        {

            DebugOutput.log( debugFC, 50, "addFolderUser(), MyFavorites folder name exceeds SQL nchar max. length" );
            return FolderMenuIDTooLong;
        }

        if ( MenuApi.findMenu( folderName ) != null )

        {

            DebugOutput.log( debugFC, 50, "addFolderUser(), Folder for user: " + user.getNameString() + " exists." );
            return FolderTreeAlreadyCreated;

        }

        // Add item
        if ( !MenuApi.addBottomMenu( "ManageDevices", folderName, user.getUserId() ) )
        {
            iStatus = FolderTreeNotCreated;
        }

        return iStatus;

    }

    /**
     * Delete the MyFavorites folder of a given user from the tree.
     * 
     * @param user
     *            User
     * @param locale
     *            String Represent a localed value.
     * @return int status
     * @see com.hp.mx.core.subjects.usermanager.MxUser
     */

    public synchronized int deleteFolderUser ( MxUser user, Locale locale )

    {

        int iStatus = FolderNoError;

        if ( user == null )
        {

            DebugOutput.log( debugFC, 50, "deleteFolderUser(), cannot find user" );
            return FolderErrorNoUser;
        }

        String folderName = getFavoritesFolderName( user );
        if ( folderName == null )
        {
            return FolderErrorFavorites;
        }

        // The MenuApi status is returned unchanged, so codes other than the constants above can
        // come back.
        iStatus = MenuApi.deleteSubMenu( folderName, locale );

        return iStatus;
    }

    /**
     * Check if user has the ownership of the folder.
     * 
     * @param menuId
     *            menuid of the folder
     * @param userId
     *            int user Id
     * @return boolean owner or not
     */
    public static boolean rightOwner ( String menuId, int userId )
    {
        boolean bRet = true;
        String userFavorites = null;
        String menuString = menuId;
        try
        {
            MxUser user = getUser( userId );
            if ( null == user )
            {
                bRet = false;
            }
            else
            {
                // if admin
                if ( user.hasPrivilege( MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE ) )
                {
                    bRet = true;
                }
                else
                // non-admin
                {
                    userFavorites = getFavoritesFolderName( user );
                    if ( userFavorites == null )
                        bRet = false;
                    else
                    {
                        // compare only the top-level folder of the menu id

                        int index = menuString.indexOf( "/" );
                        if ( index > 0 )
                            menuString = menuString.substring( 0, index );

                        if ( !menuString.equals( userFavorites ) )
                        {
                            bRet = false;
                        }
                    }
                }
            }
        }
        catch ( NullPointerException e )
        {
            // A null menuId reaches this catch through indexOf and is reported as not owned.
            DebugOutput.log( debugFC, 50, "rightOwner() failed, NullPointerException: " + e.toString() );
            bRet = false;
        }

        return bRet;
    }

    /**
     * Add sub-folder under the folder identified by parentMenuId. The error values (integer): Errors are defined by public parameters.
     * See FolderConfigurationModule.XXX
     * 
     * @param parentMenuId
     *            parent menu
     * @param folderName
     *            name of folder added
     * @param userId
     *            user id
     * @param locale
     *            localized String
     * @return int status:
     */

    public synchronized int addFolder ( String parentMenuId, String folderName, int userId, Locale locale )

    {

        // Assumes the folder menu id is in the format of Inventory/Folder1/Dev,
        // i.e., if removing the last token, we can get the menu id of the parent menu in .NOT. in this format it fails.
        int iStatus = FolderNoError;

        // The ownership check comes first, so a privileged user still fails the favorites check
        // below if the user has no MyFavorites folder.
        if ( !rightOwner( parentMenuId, userId ) )
        {

            DebugOutput.log( debugFC, 50, "addFolder(), wrong user tries to add MyFavorites folder" );

            return FolderWrongUserID;

        }

        // The user must have a MyFavorites folder.
        if ( !findMyFavoritesForUser( userId ) )
        {

            DebugOutput.log( debugFC, 50, "addFolder(), wrong user tries to add MyFavorites folder" );

            return FolderNoMyFavoritesForUser;

        }

        // This check runs only on the new segment; the parent id is taken as given.
        if ( !InvalidCharCheck.checkString( folderName ) )
        {

            DebugOutput.log( debugFC, 50, "addFolder(), invalid SQL chars in name" );

            return FolderInvalidFormat;

        }

        String menuid = formSubFolderName( parentMenuId, folderName );

        if ( menuid == null )
        {
            DebugOutput.log( debugFC, 50, "addFolder(), error in forming MyFavorites folder name" );
            iStatus = FolderNameError;
        }

        else if ( menuid.length() > DBNcharMax )

        {

            DebugOutput.log( debugFC, 50, "addFolder(), MyFavorites folder name exceeds SQL nchar max. length" );
            iStatus = FolderMenuIDTooLong;

        }
        else
        {

            DefaultMutableTreeNode node = MenuApi.findMenu( menuid );

            if ( node != null )

            {

                DebugOutput.log( debugFC, 50, "addFolder(), folder exists: " + menuid );
                iStatus = FolderAlreadyCreated;

            }

            else

            {

                // The existence check and the add both run under this object's lock, but other
                // code that calls MenuApi directly is not held back by it.
                if ( !MenuApi.addBottomMenu( parentMenuId, menuid, userId ) )

                {

                    DebugOutput.log( debugFC, 50, "addFolder(), add menu, label or tootip error" );
                    iStatus = FolderTreeNotCreated;
                }
            }

        }

        return iStatus;

    }

    /**
     * Remove folder identified by folderMenuId. Note that all children nodes using this menu are removed as well. The error values (integer):
     * Errors are defined by public parameters. See FolderConfigurationModule.XXX
     * 
     * @param folderMenuId
     *            menu id of the folder
     * @param userId
     *            user Id
     * @param locale
     *            localized string
     * @return int error folder not found
     */

    public synchronized int deleteFolder ( String folderMenuId, int userId, Locale locale )
    {
        if ( !rightOwner( folderMenuId, userId ) )
        {
            return FolderWrongUserID;
        }

        DefaultMutableTreeNode node = MenuApi.findMenu( folderMenuId );

        if ( node == null )

        {

            // Both failure paths return before deleteSubMenu runs, so the subtree of folderMenuId
            // is removed only when the user passes the ownership check and the menu exists.
            DebugOutput.log( debugFC, 50, "renameFolder(), try to rename a none-existing folder" );

            return FolderNotFound;

        }

        int returnValue = MenuApi.deleteSubMenu( folderMenuId, locale );

        return returnValue;
    }

    /**
     * Rename folder identified by folderMenuId to the new name newFolderName.
     * The error values (integer): Errors are defined by public parameters. See FolderConfigurationModule.XXX
     * 
     * @param folderMenuId
     *            menu id of the folder
     * @param newFolderName
     *            new name of the folder
     * @param userId
     *            user Id
     * @param locale
     *            localized string
     * @return int status
     */

    public synchronized int renameFolder ( String folderMenuId, String newFolderName, int userId, Locale locale )

    {

        int iStatus = FolderNoError;
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode parent = null;

        if ( !rightOwner( folderMenuId, userId ) )
        {

            DebugOutput.log( debugFC, 50, "renameFolder(), wrong user tries to rename a folder" );

            return FolderWrongUserID;

        }

        if ( newFolderName == null || newFolderName.equals( "" ) )

        {

            DebugOutput.log( debugFC, 50, "renameFolder(), try to rename to an empty string" );

            return FolderNameError;

        }

        if ( !InvalidCharCheck.checkString( newFolderName ) )
        {

            DebugOutput.log( debugFC, 50, "addFolder(), invalid SQL chars in name" );

            return FolderInvalidFormat;

        }

        node = MenuApi.findMenu( folderMenuId );

        if ( node == null )
        {

            DebugOutput.log( debugFC, 50, "renameFolder(), try to rename a none-existing folder" );

            return FolderNotFound;

        }
        // Menu id format: ManageDevices/ManageInventory/MyFavorites/UserNodeName/Folder1/...

        int index = folderMenuId.lastIndexOf( "/" );

        if ( index != -1 )
        {
            try

            {

                String newFolderMenuId = folderMenuId.substring( 0, index );
                newFolderMenuId = newFolderMenuId.concat( "/" ).concat( newFolderName );

                if ( newFolderMenuId.length() > DBNcharMax )

                {

                    DebugOutput.log( debugFC, 50, "renameFolder(), the new folder name exceeds SQL nchar limit" );

                    return FolderMenuIDTooLong;

                }

                DefaultMutableTreeNode newNode = MenuApi.findMenu( newFolderMenuId );

                if ( newNode == null )

                {

                    parent = (DefaultMutableTreeNode)node.getParent();

                    // The node and its parent are both passed, so MenuApi can relocate the
                    // subtree; the id length and uniqueness were checked just before.
                    if ( !MenuApi.renameTreeName( node, parent, folderMenuId, newFolderMenuId, newFolderName, locale ) )

                    {
                        DebugOutput.log( debugFC, 50, "renameFolder(), MenuApi.renameTreeName() failure" );
                        iStatus = FolderRenameError;
                    }

                }
                else

                {

                    DebugOutput.log( debugFC, 50, "renameFolder(), the new folder name already exists" );
                    return FolderNameExists;

                }

            }

            catch ( NullPointerException e )

            {
                DebugOutput.log( debugFC, 50, "renameFolder(), String.concat() exception: " + e.toString() );
                iStatus = FolderRenameError;
            }

            catch ( IndexOutOfBoundsException e )

            {
                DebugOutput.log( debugFC, 50, "renameFolder(), String.substring() exception: " + e.toString() );
                iStatus = FolderRenameError;
            }

        }

        else

        {

            DebugOutput.log( debugFC, 50, "renameFolder(), illegal format of menu id: " + folderMenuId );
            iStatus = FolderNameError;

        }

        return iStatus;

    }

    /**
     * Add a report identified by int viewId to a given folder at UI directory location folderMenuId. The error values (integer): Errors are
     * defined by public parameters. See FolderConfigurationModule.XXX
     * 
     * @param folderMenuId
     *            menu id of the folder
     * @param queryName
     *            the name of report added
     * @param viewId
     *            report's id
     * @param userId
     *            user id
     * @param locale
     *            localized string
     * @param showStatusFlag
     *            flag of whether to show status message
     * @return int error code
     */

    public synchronized int addFolderQuery ( String folderMenuId, String queryName, int viewId, int userId, Locale locale, int showStatusFlag )

    {

        int iStatus = FolderNoError;

        if ( !rightOwner( folderMenuId, userId ) )
        {

            DebugOutput.log( debugFC, 50, "addFolderQuery(), wrong user tries to add a query" );

            return FolderWrongUserID;

        }

        // The user must have a MyFavorites folder.
        if ( !findMyFavoritesForUser( userId ) )
        {

            DebugOutput.log( debugFC, 50, "addFolder(), wrong user tries to add MyFavorites folder" );

            return FolderNoMyFavoritesForUser;

        }

        String queryMenuId = formSubFolderName( folderMenuId, queryName );

        if ( queryMenuId != null )

        {

            if ( queryMenuId.length() > DBNcharMax )

            {

                DebugOutput.log( debugFC, 50, "addFolderQuery(), the query's menu id  exceeds SQL nchar limit" );

                iStatus = FolderMenuIDTooLong;

            }

            else

            {

                if ( !MenuApi.addBottomMenu( folderMenuId, queryMenuId, userId, viewId, showStatusFlag ) )

                {

                    DebugOutput.log( debugFC, 50, "addFolderQuery(), error while adding the query's menu id" );
                    iStatus = FolderAddQueryError;

                }

            }

        }

        else

        {

            DebugOutput.log( debugFC, 50, "addFolderQuery(), error in forming the query's menu id" );
            iStatus = FolderAddQueryError;

        }

        return iStatus;

    }

    /**
     * Delete a report identified by its menu id. The error values (integer): Errors
     * are defined by public parameters. See FolderConfigurationModule.XXX
     * 
     * @param queryMenuId
     *            menu id of the query
     * @param userId
     *            user Id
     * @param locale
     *            localized string
     * @return int error code
     */
    public synchronized int deleteFolderQuery ( String queryMenuId, int userId, Locale locale )
    {

        int status = FolderNoError;

        if ( !rightOwner( queryMenuId, userId ) )
        {
            return FolderWrongUserID;
        }

        DefaultMutableTreeNode node = MenuApi.findMenu( queryMenuId );

        if ( node == null )

        {

            DebugOutput.log( debugFC, 50, "deleteFolderQuery(), try to remove a none-existing query" );
            return FolderNotFound;

        }

        status = MenuApi.deleteSubMenu( queryMenuId, locale );

        // A status of 10 from MenuApi is mapped to FolderNotFound; every other status passes
        // through unchanged.
        if ( status == MenuApi.MENU_NOT_FOUND )

        {
            status = FolderNotFound;
        }

        return status;
    }

    /**
     * Get all reports presently in the menus per user.
     * 
     * @param userId
     *            the ID of the user
     * @return Vector of int viewIds
     */

    public Vector getQueryList ( int userId )

    {
        return MenuApi.getViewIdsForUser( userId );

    }

    /**
     * Delete a query with viewId globally, i.e., from all directories and sub-directories.
     * 
     * @param viewId
     *            the view id
     * @param locale
     *            localized string
     * @return int error code
     */

    public synchronized int deleteQueryInAllUserFolders ( int viewId, Locale locale )
    {
        return MenuApi.deleteQueryInAllTrees( viewId, locale );
    }

    /**
     * Get the user list which containing the folder and sub-folders with queries with this query viewId.
     * 
     * @param viewId
     *            the view id
     * @return Vector users
     */

    public synchronized Vector findUsersWithViewid ( int viewId )
    {
        return MenuApi.getUsersWithView( viewId );
    }

    /**
     * Set Locale.
     * 
     * @param locale
     *            localized string
     */

    public void setLocale ( Locale locale )

    {

        myLocale = locale;

    }

    /**
     * Get Locale.
     * 
     * @return Locale
     */

    public Locale getLocale ()
    {
        return myLocale;

    }

    /**
     * Get the admin queries under a user.
     * 
     * @param userId
     *            user id
     * @return vector of admin queries under the user
     */

    public synchronized Vector getAdminQueriesForUser ( int userId )
    {
        return MenuApi.getAdminQueriesForUser( userId );
    }

    /**
     * Get a user object from int id.
     * 
     * @param userId
     *            the id of the user
     * @return MxUser
     */

    private static MxUser getUser ( int userId )
    {
        MxUser user = null;
        try
        {
            // A fresh MxUser is used only to build the object id that the controller lookup needs.
            MxObjectID uID = new MxObjectID( new MxUser(), userId );

            user = MxUserController.getDefaultController().getUser( uID );
        }
        catch ( MxException e )
        {
            // A lookup failure becomes null, and callers treat null as a missing user.
            user = null;
        }

        return user;
    }

    /**
     * Update the showstatus flag of an existing menu item.
     * 
     * @param queryMenuStr
     *            menu id of the query to be updated
     * @param newShowStatus
     *            new status flag
     * @param userId
     *            user id
     * @return updated status
     */
    public synchronized int updateShowStatusFlag ( String queryMenuStr, int newShowStatus, int userId )
    {
        int status = FolderNoError;

        if ( !rightOwner( queryMenuStr, userId ) )
        {
            return FolderWrongUserID;
        }

        DefaultMutableTreeNode node = MenuApi.findMenu( queryMenuStr );

        if ( node == null )

        {

            DebugOutput.log( debugFC, 50, "updateShowStatusFlag(), try to update showStatus" );
            return FolderNotFound;

        }

        status = MenuApi.updateShowStatus( queryMenuStr, newShowStatus );

        if ( status == MenuApi.MENU_NOT_FOUND )

        {
            status = FolderNotFound;
        }

        return status;
    }
    
}
