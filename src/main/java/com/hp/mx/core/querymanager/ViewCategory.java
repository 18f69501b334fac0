package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;

/**
 * A category (folder) of views. Categories form a tree under the query types: a top category
 * is named by its query type ("DeviceViews", "EventViews", "ClusterViews", "ToolsViews"), and
 * the full name of any other category is the full name of its parent, the key of its owner
 * and its own name, joined by "|"; for example "DeviceViews|2|PublicViews|2|DevicesByType".
 * The full name is what getViewName and toString return.
 *
 * The categories are kept by View, which loads them from and stores them in the
 * viewCategories table.
 */
public class ViewCategory implements Serializable
{
    /** category type of a public category, seen by every user */
    public static final int PUBLIC_TYPE = 1;

    /** category type of a personal category, seen only by its owner */
    public static final int PRIVATE_TYPE = 3;

    private int myId;
    private String myName;
    private String myFullName;
    private ViewCategory myParent;
    private int myType;
    private String myUserName;
    /**
     * Not serialized, so it is null after deserialization; getUser then looks the owner up again
     * by myUserName.
     */
    private transient MxUser myUser;

    /**
     * @param id the id of the category
     * @param name the name of the category, without its parents
     * @param parent the parent category, or null for a top category
     * @param type PUBLIC_TYPE or PRIVATE_TYPE
     * @param user the owner
     */
    ViewCategory(int id, String name, ViewCategory parent, int type, MxUser user)
    {
        // Uses the parent's full name, which must already be set. With no user the owner name is
        // null and key 0 goes in: parent "DeviceViews", name "PublicViews" gives
        // "DeviceViews|0|PublicViews".
        this(id, name, parent, type, user == null ? null : user.getNameString(),
             buildFullName(parent == null ? null : parent.getViewName(), name, user == null ? 0 : user.getKey()));
        // Set after this(...), because that constructor keeps only the owner's name.
        myUser = user;
    }

    /**
     * A category read from the database, with its stored full name and owner name.
     */
    ViewCategory(int id, String name, ViewCategory parent, int type, String userName, String fullName)
    {
        myId = id;
        myName = name;
        myParent = parent;
        myType = type;
        myUserName = userName;
        myFullName = fullName;
    }

    /**
     * @return the full name of a category with the given parent, owner key and name
     */
    static String buildFullName(String parentName, String name, int userKey)
    {
        // A top category's full name is its bare name; the owner key is dropped.
        if (parentName == null)
        {
            return name;
        }
        return parentName + "|" + userKey + "|" + name;
    }

    public Integer getId()
    {
        return new Integer(myId);
    }

    /**
     * @return the full name of the category
     */
    public String getViewName()
    {
        return myFullName;
    }

    /**
     * @return the name of the category without its parents
     */
    public String getCategoryName()
    {
        return myName;
    }

    public ViewCategory getParent()
    {
        return myParent;
    }

    /**
     * @return PUBLIC_TYPE or PRIVATE_TYPE
     */
    public int getType()
    {
        return myType;
    }

    public boolean getIsPublic()
    {
        // Any type other than PRIVATE_TYPE counts as public, including values that are neither
        // constant.
        return myType != PRIVATE_TYPE;
    }

    /**
     * @return the name of the owner
     */
    String getUserName()
    {
        return myUserName;
    }

    /**
     * @return the owner, or null if the owner is no longer a user
     */
    public MxUser getUser()
    {
        // Looks the owner up only when it is not yet held and a name is known. A failed lookup
        // leaves myUser null, so the next call tries again.
        if (myUser == null && myUserName != null)
        {
            try
            {
                myUser = MxUserController.getDefaultController().getUser(
                    new MxObjectID(new MxUserName(myUserName)));
            }
            catch (MxException e)
            {
                // The failure is logged, not thrown, and the caller gets null.
                View.viewDebug.log(10, "ViewCategory " + myFullName + ": no owner " + myUserName);
            }
        }
        return myUser;
    }

    /**
     * @return the query type this category is under: the name of its top category
     */
    public String getQueryType()
    {
        ViewCategory top = this;
        // The query type is the root's own name, whatever the depth.
        while (top.myParent != null)
        {
            top = top.myParent;
        }
        return top.myName;
    }

    /**
     * @return the name of the category shown to users of the locale
     */
    public String getDisplayName(Locale locale)
    {
        return getDisplayName(myFullName, locale);
    }

    public String toString()
    {
        return myFullName;
    }

    /**
     * @return the full name of the parent of the category of the given full name, or null for
     *         a top category: "DeviceViews|2|PublicViews|2|DevicesByType" gives
     *         "DeviceViews|2|PublicViews"
     */
    public static String getParentName(String fullName)
    {
        if (fullName == null)
        {
            return null;
        }
        int last = fullName.lastIndexOf('|');
        // No separator, or one at index 0, means a top category.
        if (last <= 0)
        {
            return null;
        }
        // Steps back over the owner key. In "DeviceViews|2|PublicViews" last is 13 and
        // keySeparator 11, giving "DeviceViews". This only splits correctly if no name or key
        // contains '|'.
        int keySeparator = fullName.lastIndexOf('|', last - 1);
        if (keySeparator <= 0)
        {
            return null;
        }
        return fullName.substring(0, keySeparator);
    }

    /**
     * @return the name, shown to users of the locale, of the category of the given full name:
     *         the localized last part of the name
     */
    public static String getDisplayName(String fullName, Locale locale)
    {
        return QueryManager.getDisplayName(fullName, locale);
    }

    /**
     * @return the category of the given full name, or null
     */
    public static ViewCategory getCategory(String fullName)
    {
        return View.findCategory(fullName);
    }

    /**
     * @return the first category whose own name (without its parents) is the given name, or
     *         null
     */
    public static ViewCategory getCategoryFromCategoryName(String name)
    {
        Enumeration e = View.categories();
        while (e.hasMoreElements())
        {
            ViewCategory category = (ViewCategory)e.nextElement();
            // Own names can repeat under different parents, so the first in enumeration order
            // wins. A null name never matches.
            if (category.myName.equals(name))
            {
                return category;
            }
        }
        return null;
    }

    /**
     * Reloads the categories and views from the database.
     * @return every category
     */
    public static Enumeration allCategories()
    {
        // Reloads the cache on every call before enumerating.
        View.initializeCache();
        return View.categories();
    }

    static final long serialVersionUID = 3051246098311742520L;
}
