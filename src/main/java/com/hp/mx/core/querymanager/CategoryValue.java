package com.hp.mx.core.querymanager;

import com.hp.mx.core.subjects.usermanager.MxUserName;

import java.io.Serializable;

/**
 * Value object that describes a query category (a list of queries) to clients: its name, the
 * kind of query it holds, whether it is public or private, and its owner.
 */
public class CategoryValue implements Serializable
{
    private String myName;
    private QueryType myType;
    private QueryAccess myAccess;
    private MxUserName myUserName;

    /**
     * @param name the category name
     * @param type the kind of query the category holds
     * @param access public or private
     * @param userName the owner; may be null
     */
    public CategoryValue(String name, QueryType type, QueryAccess access, MxUserName userName)
    {
        myName = name;
        myType = type;
        myAccess = access;
        // The owner is kept as given. A null owner makes getUserName return null.
        myUserName = userName;
    }

    public String getName()
    {
        return myName;
    }

    public QueryType getType()
    {
        return myType;
    }

    public QueryAccess getAccess()
    {
        return myAccess;
    }

    public MxUserName getUserName()
    {
        return myUserName;
    }

    public String toString()
    {
        // Only the name is shown, so two categories of the same name with different owners or
        // access look alike.
        return myName;
    }

    /**
     * The id is fixed, so serialized instances stay readable as long as the fields stay
     * compatible.
     */
    static final long serialVersionUID = -3300410372212245615L;
}
