package com.hp.mx.core.utilities.resourcestring;

import java.util.ArrayList;

/**
 * A resource string: its resource class, sub class and name, and its value in each language
 * (a list of langList objects).
 */
public class ResourceStringObj
{
    private String resourceClass;
    private String subClass;
    private String resourceName;
    /**
     * Holds langList objects; it is null until setLocoList is called.
     */
    private ArrayList locoList;

    public String getResourceClass()
    {
        return resourceClass;
    }

    public void setResourceClass(String resourceClass)
    {
        this.resourceClass = resourceClass;
    }

    public String getSubClass()
    {
        return subClass;
    }

    public void setsubClass(String subClass)
    {
        this.subClass = subClass;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    /** @return the values by language, as langList objects */
    public ArrayList getLocoList()
    {
        // The list is returned as it is held, so changes made by the caller change this object
        // too.
        return locoList;
    }

    public void setLocoList(ArrayList locoList)
    {
        // The caller's list is stored itself, so later changes to it show here.
        this.locoList = locoList;
    }
}
