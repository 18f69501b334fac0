package com.hp.mx.core.foldermanager;

import java.io.Serializable;
import java.util.Locale;

/**
 * The data of one query to put into a folder (see FolderSessionModule.addFolderQuery):
 * the menu id of the folder, the query's name and view id, the owner's user id, the
 * locale and whether the folder shows the status of the query.
 */
public class AddQueryInfo implements Serializable
{
    /**
     * Fixed so that instances serialized by another build of this class still deserialize;
     * changing it makes them fail with InvalidClassException.
     */
    static final long serialVersionUID = -4731204873151927714L;

    private String myFolderMenuId;
    private String myQueryName;
    private int myViewId;
    private int myUserId;
    private Locale myLocale;
    private int myShowStatusFlag;

    /**
     * @param folderMenuId the full menu id of the folder
     * @param queryName the name of the query
     * @param viewId the view id of the query
     * @param userId the key of the user who owns the folder
     * @param locale the locale of the request
     * @param showStatusFlag 1 when the folder shows the status of the query, else 0
     */
    public AddQueryInfo(String folderMenuId, String queryName, int viewId, int userId, Locale locale,
                        int showStatusFlag)
    {
        // Values are stored as given: nulls and a show-status flag other than 0 or 1 are not
        // rejected.
        myFolderMenuId = folderMenuId;
        myQueryName = queryName;
        myViewId = viewId;
        myUserId = userId;
        myLocale = locale;
        myShowStatusFlag = showStatusFlag;
    }

    /**
     * Getters only; the fields are set once, in the constructor.
     */
    public String getFolderMenuId()
    {
        return myFolderMenuId;
    }

    public String getQueryName()
    {
        return myQueryName;
    }

    public int getViewId()
    {
        return myViewId;
    }

    public int getUserId()
    {
        return myUserId;
    }

    public Locale getLocale()
    {
        return myLocale;
    }

    public int getShowStatusFlag()
    {
        return myShowStatusFlag;
    }
}
