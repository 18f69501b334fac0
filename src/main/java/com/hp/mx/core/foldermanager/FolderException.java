/*
 * Turns a folder error code into an exception: the English message names the failure and the code,
 * and the code also travels alone as the single message parameter beside the
 * "FOLDER_ERROR_MESSAGE" key. getDefaultMessage maps each listed FolderConfigurationModule code to
 * a sentence and any other code to a generic one.
 */
package com.hp.mx.core.foldermanager;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a folder operation fails; the status is the error code that the folder
 * modules returned (one of the FolderConfigurationModule codes).
 */
public class FolderException extends MxException
{
    /**
     * @param status the error code of the failed folder operation
     */
    public FolderException(int status)
    {
        // The message comes from a static method because nothing can run before the super call;
        // the exit code is the folder error one for every status.
        super(getDefaultMessage(status), "FOLDER_ERROR_MESSAGE", EXIT_CODE_FOLDER_ERROR);
        // The status is passed as text, so status 5 gives the parameter list {"5"}, separate from
        // the English text built above.
        setMessageParameterList(new String[] { String.valueOf(status) });
    }

    /**
     * @return an English message for a folder error code
     */
    public static String getDefaultMessage(int status)
    {
        String reason;
        // The case labels must be compile-time constants of FolderConfigurationModule, and no two
        // may share a value, or this switch does not compile.
        switch (status)
        {
            case FolderConfigurationModule.FolderTreeAlreadyCreated:
                reason = "The folder tree of the user already exists.";
                break;
            case FolderConfigurationModule.FolderInvalidFormat:
                reason = "The folder name has an invalid format.";
                break;
            case FolderConfigurationModule.FolderTreeNotCreated:
                reason = "The folder tree of the user could not be created.";
                break;
            case FolderConfigurationModule.FolderAlreadyCreated:
                reason = "The folder already exists.";
                break;
            case FolderConfigurationModule.FolderNoMyFavoritesForUser:
                reason = "The user has no favorites folder.";
                break;
            case FolderConfigurationModule.FolderErrorNoUser:
                reason = "The user does not exist.";
                break;
            case FolderConfigurationModule.FolderErrorFavorites:
                reason = "The favorites folder name of the user could not be formed.";
                break;
            case FolderConfigurationModule.FolderNameError:
                reason = "The folder name is not valid.";
                break;
            case FolderConfigurationModule.FolderRenameError:
                reason = "The folder could not be renamed.";
                break;
            case FolderConfigurationModule.FolderAddQueryError:
                reason = "The query could not be added to the folder.";
                break;
            case FolderConfigurationModule.FolderWrongUserID:
                reason = "The folder belongs to another user.";
                break;
            case FolderConfigurationModule.FolderNameExists:
                reason = "A folder of that name already exists.";
                break;
            case FolderConfigurationModule.FolderNotFound:
                reason = "The folder does not exist.";
                break;
            case FolderConfigurationModule.FolderMenuIDTooLong:
                reason = "The folder name is too long.";
                break;
            // Any code not listed, FolderNoError included, falls here rather than failing.
            default:
                reason = "The folder operation failed.";
                break;
        }
        // The code is always appended, so an unknown status 99 gives "The folder operation failed.
        // (error 99) (default)".
        return reason + " (error " + status + ") (default)";
    }
}
