package com.hp.mx.core.foldermanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of a user's "My Favorites" tree as the folder controller hands it out and takes
 * it in: its name (the path below the user's root folder, levels separated by "/"), its
 * owner (the user name; null stands for the session user) and the names of the queries it
 * holds. Folders sort by owner, then by name.
 */
public class FolderValue implements Serializable, Comparable
{
    /**
     * Fixed so serialized folders stay readable when the class changes.
     */
    static final long serialVersionUID = -3530926616153187296L;

    private String myName;
    private String myOwner;
    /**
     * Starts empty and is never replaced, so it is never null.
     */
    private List myQueryList = new ArrayList();

    /**
     * @param name the folder name; the owner is left unset
     */
    public FolderValue(String name)
    {
        myName = name;
    }

    /**
     * @param name the folder name
     * @param owner the name of the user who owns the folder
     */
    public FolderValue(String name, String owner)
    {
        myName = name;
        myOwner = owner;
    }

    public String getName()
    {
        return myName;
    }

    /**
     * @return the name of the owner, or null when it was not set
     */
    public String getOwner()
    {
        return myOwner;
    }

    public void setOwner(String owner)
    {
        myOwner = owner;
    }

    /**
     * Adds the name of a query the folder holds.
     */
    public void addQueryName(String queryName)
    {
        myQueryList.add(queryName);
    }

    /**
     * @return the live list of the names of the queries the folder holds
     */
    public List getQueryList()
    {
        // Callers that change this list change the folder.
        return myQueryList;
    }

    /**
     * @return the name of the folder (as mxfolder lists it)
     */
    public String toString()
    {
        // Only the name; the owner is not shown.
        return myName;
    }

    public int compareTo(Object obj)
    {
        // Throws ClassCastException when given anything but a FolderValue.
        FolderValue other = (FolderValue) obj;
        // Owner first: (null, "b") sorts before ("alice", "a"), so the session user's folders come
        // first.
        int result = compare(myOwner, other.myOwner);
        if (result == 0)
        {
            result = compare(myName, other.myName);
        }
        return result;
    }

    /**
     * Orders two strings of which either may be null; null sorts first.
     */
    private static int compare(String a, String b)
    {
        if (a == null)
        {
            return (b == null) ? 0 : -1;
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        return (b == null) ? 1 : a.compareTo(b);
    }
}
