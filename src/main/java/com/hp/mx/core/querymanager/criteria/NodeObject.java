package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A value of a list criteria that has a name used in the query and a name shown to the user,
 * for example cluster management software "MSCS" shown as "Microsoft Cluster Service".
 */
public class NodeObject implements Serializable
{
    private String myQueryName;
    private String myDisplayName;

    public NodeObject(String queryName, String displayName)
    {
        myQueryName = queryName;
        myDisplayName = displayName;
    }

    /**
     * @return the name that the query compares
     */
    public String getQueryName()
    {
        return myQueryName;
    }

    /**
     * @return the name shown to the user
     */
    public String toString()
    {
        // No equals is defined, so two objects with the same names are still different values.
        return myDisplayName;
    }

    static final long serialVersionUID = -1955278163842021104L;
}
